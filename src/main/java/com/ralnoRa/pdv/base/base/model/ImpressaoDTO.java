/*
 * Holds one line of print output as plain fields with getters and setters: its text, position
 * (ordem), size, alignment and font type. It is Serializable, so instances can go through Java
 * serialization. TAMANHO and ALINHAMENTO name the int codes for size and alignment; tipoFonte has
 * no named codes.
 */
package com.ralnoRa.pdv.base.base.model;

import java.io.Serializable;

public class ImpressaoDTO implements Serializable {
    /**
     * Kept fixed so serialized instances stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 124545572121L;
    private int ordem;
    private String texto;
    private int tamanho;
    private int alinhamento;
    private int tipoFonte;

    public ImpressaoDTO() {
    }


    /**
     * The boxed parameters are unboxed on assignment, so passing null for any of the three throws
     * NullPointerException; ordem stays 0.
     */
    public ImpressaoDTO(String texto, Integer alinhamento, Integer tipoFonte, Integer tamanho) {
        this.texto = texto;
        this.alinhamento = alinhamento;
        this.tipoFonte = tipoFonte;
        this.tamanho = tamanho;
    }

    public ImpressaoDTO(int ordem, String texto, int tamanho, int alinhamento) {
        this.ordem = ordem;
        this.texto = texto;
        this.tamanho = tamanho;
        this.alinhamento = alinhamento;
    }

    /**
     * Leaves ordem and tipoFonte at 0, and 0 is also the value of PEQUENO and ESQUERDA.
     */
    public ImpressaoDTO(String texto, int alinhamento, int tamanho) {
        this.texto = texto;
        this.alinhamento = alinhamento;
        this.tamanho = tamanho;
    }

    public int getOrdem() {
        return ordem;
    }

    public void setOrdem(int ordem) {
        this.ordem = ordem;
    }

    public String getTexto() {
        return texto;
    }

    public void setTexto(String texto) {
        this.texto = texto;
    }

    public int getTamanho() {
        return tamanho;
    }

    public void setTamanho(int tamanho) {
        this.tamanho = tamanho;
    }

    public int getAlinhamento() {
        return alinhamento;
    }

    public void setAlinhamento(int alinhamento) {
        this.alinhamento = alinhamento;
    }

    public int getTipoFonte() {
        return tipoFonte;
    }

    public void setTipoFonte(int tipoFonte) {
        this.tipoFonte = tipoFonte;
    }

    public interface TAMANHO {

        int PEQUENO = 0;
        int MEDIO = 1;
        int GRANDE = 2;
    }

    public interface ALINHAMENTO {
        int ESQUERDA = 0;
        int CENTRO = 1;
        int DIREITA = 2;
    }
}
