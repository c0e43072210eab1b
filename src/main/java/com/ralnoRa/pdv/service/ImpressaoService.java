package com.ralnoRa.pdv.service;

import com.altania.e1.Impressora.Termica;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class ImpressaoService {

    /**
     * Defaults to false, so jumpLine advances 10 lines until this is set.
     */
    public boolean impressoraInternaSelecionada;

    /**
     * Método utilizado para abrir a conexão com a impressora via SDK do fabricante
     */
    public void abreConexaoImpressora() {
        // Closing first means each open starts from a closed connection, so this can be called
        // repeatedly.
        fechaConexaoImpressora();
        int tipo = 5;
        String modelo = "";
        String conexao = "";
        int param = 0;
        Termica.AbreConexaoImpressora(tipo, modelo, conexao, param);
    }

    /**
     * Método utilizado para fechar a conexão com a impressora via SDK do fabricante
     */
    public void fechaConexaoImpressora() {
        Termica.FechaConexaoImpressora();
    }

    /**
     * Realiza o salto de linha seguindo a configuração
     * impressoraInternaSelecionada
     */
    public void jumpLine() {
        Map<String, Object> mapValues = new HashMap<>();
        if (this.impressoraInternaSelecionada) {
            // The internal printer advances 5 lines; any other printer advances 10.
            mapValues.put("quant", 5);
        } else {
            mapValues.put("quant", 10);
        }
        avancaLinhas(mapValues);
    }

    /**
     * Método utilizado para avançar as linhas via SDK do fabricante
     */
    public void avancaLinhas(Map<String, Object> map) {
        // "quant" must be present and hold an Integer. A missing key throws NullPointerException
        // with message "quant"; any other type throws ClassCastException.
        int lines = (int) Objects.requireNonNull(map.get("quant"), "quant");
        Termica.AvancaPapel(lines);
    }

    /**
     * Método utilizado para cortar o papel via SDK do fabricante
     */
    public void cutPaper() {
        Map<String, Object> map = new HashMap<>();
        map.put("quant", 1);
        // Always passes 1 to Corte.
        int lines = (int) Objects.requireNonNull(map.get("quant"), "quant");
        Termica.Corte(lines);
    }


}
