/*
 * Data for registering a movimento: its code, opening and closing times, and the terminal and
 * operator it belongs to. Plain fields with getters and setters and no checks.
 */
package com.ralnoRa.pdv.dto.movimento;

import com.ralnoRa.pdv.model.Operador;
import com.ralnoRa.pdv.model.Terminal;
import java.time.LocalDateTime;

public class MovimentoCadastroDTO {

    private String codigo;
    /**
     * LocalDateTime carries no zone or offset, so sender and receiver must agree on which local
     * time is meant.
     */
    private LocalDateTime dataAbertura;
    private LocalDateTime dataFechamento;
    /**
     * Whole Terminal and Operador objects, not just their ids.
     */
    private Terminal terminal;
    private Operador operador;

    public MovimentoCadastroDTO() {
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public LocalDateTime getDataAbertura() {
        return dataAbertura;
    }

    public void setDataAbertura(LocalDateTime dataAbertura) {
        this.dataAbertura = dataAbertura;
    }

    public LocalDateTime getDataFechamento() {
        return dataFechamento;
    }

    public void setDataFechamento(LocalDateTime dataFechamento) {
        this.dataFechamento = dataFechamento;
    }

    public Terminal getTerminal() {
        return terminal;
    }

    public void setTerminal(Terminal terminal) {
        this.terminal = terminal;
    }

    public Operador getOperador() {
        return operador;
    }

    public void setOperador(Operador operador) {
        this.operador = operador;
    }

}
