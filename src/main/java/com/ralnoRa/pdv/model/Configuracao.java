/*
 * Plain mutable holder for one configuration record: a Long id, six int flags and one text field,
 * motivoNome. The flags are named for printing a sale, printing and transmitting an NFC-e, and
 * asking before each of those three. There are only getters and setters and no validation, so any
 * int is accepted, and the code that reads a flag decides what each number means.
 */
package com.ralnoRa.pdv.model;

public class Configuracao {

    /**
     * Boxed Long, so it stays null until set, while the int fields default to 0.
     */
    private Long id;
    private int imprimirVenda;
    private int imprimirNfce;
    private int transmitirNfce;
    private String motivoNome;
    private int perguntarImprimirVenda;
    private int perguntarImprimirNfce;
    private int perguntarTransmitirNfce;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getImprimirVenda() {
        return imprimirVenda;
    }

    public void setImprimirVenda(int imprimirVenda) {
        this.imprimirVenda = imprimirVenda;
    }

    public int getImprimirNfce() {
        return imprimirNfce;
    }

    public void setImprimirNfce(int imprimirNfce) {
        this.imprimirNfce = imprimirNfce;
    }

    public int getTransmitirNfce() {
        return transmitirNfce;
    }

    public void setTransmitirNfce(int transmitirNfce) {
        this.transmitirNfce = transmitirNfce;
    }

    public String getMotivoNome() {
        return motivoNome;
    }

    public void setMotivoNome(String motivoNome) {
        this.motivoNome = motivoNome;
    }

    public int getPerguntarImprimirVenda() {
        return perguntarImprimirVenda;
    }

    public void setPerguntarImprimirVenda(int perguntarImprimirVenda) {
        this.perguntarImprimirVenda = perguntarImprimirVenda;
    }

    public int getPerguntarImprimirNfce() {
        return perguntarImprimirNfce;
    }

    public void setPerguntarImprimirNfce(int perguntarImprimirNfce) {
        this.perguntarImprimirNfce = perguntarImprimirNfce;
    }

    public int getPerguntarTransmitirNfce() {
        return perguntarTransmitirNfce;
    }

    public void setPerguntarTransmitirNfce(int perguntarTransmitirNfce) {
        this.perguntarTransmitirNfce = perguntarTransmitirNfce;
    }
}
