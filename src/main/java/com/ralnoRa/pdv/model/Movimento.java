/*
 * Records a cash movement as a Serializable bean linking a Terminal and an Operador, both
 * Serializable too, so a Movimento serializes together with them. Opening and closing times are
 * text fields, and the sync flag starts at 0 whichever constructor is used.
 */
package com.ralnoRa.pdv.model;

import java.io.Serializable;

/**
 * A cash movement. dataAbertura and dataFechamento hold yyyy-MM-ddTHH:mm:ss text; sincronizado is 0 until the
 * movement reaches the API, so the background sync picks it up.
 */
public class Movimento implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String codigo;
    private String dataAbertura;
    /**
     * Null until set, since no constructor fills it.
     */
    private String dataFechamento;
    /**
     * Holds the Terminal object itself, not an id, so its fields are serialized with this
     * movement.
     */
    private Terminal terminal;
    private Operador operador;
    /**
     * The initializer runs for both constructors, so a new instance is 0 here; setSincronizado can
     * still store null.
     */
    private Integer sincronizado = 0;

    public Movimento() {
    }

    /**
     * Sets only the id; terminal, operador and both dates stay null.
     */
    public Movimento(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getDataAbertura() {
        return dataAbertura;
    }

    public void setDataAbertura(String dataAbertura) {
        this.dataAbertura = dataAbertura;
    }

    public String getDataFechamento() {
        return dataFechamento;
    }

    public void setDataFechamento(String dataFechamento) {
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

    public Integer getSincronizado() {
        return sincronizado;
    }

    public void setSincronizado(Integer sincronizado) {
        this.sincronizado = sincronizado;
    }

}
