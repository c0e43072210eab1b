/*
 * Holds a changeable result code and a special-operation flag. The shorter constructors default to
 * code 0 and flag false, and the setters let a callee fill in a RetornoPOS the caller passed in.
 */
package com.altania.e1.Impressora.Utilidades;

/**
 * Result code of a payment terminal exchange, and whether it was a special operation.
 */
public class RetornoPOS {
    private int valor;
    private boolean specialOperation;

    public RetornoPOS() {
        this(0, false);
    }

    public RetornoPOS(int valor) {
        this(valor, false);
    }

    public RetornoPOS(int valor, boolean specialOperation) {
        this.valor = valor;
        this.specialOperation = specialOperation;
    }

    public int getValor() { return this.valor; }

    public void setValor(int valor) { this.valor = valor; }

    public boolean isSpecialOperation() { return this.specialOperation; }

    public void setSpecialOperation(boolean specialOperation) { this.specialOperation = specialOperation; }
}
