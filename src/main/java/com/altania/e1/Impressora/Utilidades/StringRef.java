/*
 * Starts as an empty string rather than null, so getValor returns a string even when the callee
 * never sets one.
 */
package com.altania.e1.Impressora.Utilidades;

/**
 * A String passed by reference: the callee puts its reply in it.
 */
public class StringRef {
    private String valor;

    public StringRef() {
        this.valor = "";
    }

    public String getValor() { return this.valor; }

    public void setValor(String valor) { this.valor = valor; }
}
