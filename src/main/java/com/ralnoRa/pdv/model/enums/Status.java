/*
 * Four NFC-e states, each with the descricao text that getDescricao returns; for example,
 * CANCELADA gives "Cancelada".
 */
package com.ralnoRa.pdv.model.enums;

/**
 * State of an NFC-e. The API answers a transmission with SUCESSO (descricao "Sucesso") when the
 * note was authorized; a note built on the device starts as PENDENTE.
 */
public enum Status {
    PENDENTE("Pendente"),
    SUCESSO("Sucesso"),
    ERRO("Erro"),
    CANCELADA("Cancelada");

    private final String descricao;

    Status(String descricao) {
        this.descricao = descricao;
    }

    public String getDescricao() {
        return descricao;
    }
}
