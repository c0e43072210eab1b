/*
 * Fixed list of the four payment types, each with a tax code and a receipt label read through
 * getters.
 */
package com.ralnoRa.pdv.base.base.model.enums;

/**
 * Payment types of a sale. getCodigo is the NFC-e tPag code, getDescricao the text printed on the
 * receipt. Sales store the constant name.
 */
public enum FormaPagamentoEnum {
    DINHEIRO("01", "DINHEIRO"),
    CARTAO_CREDITO("03", "CARTAO CREDITO"),
    CARTAO_DEBITO("04", "CARTAO DEBITO"),
    PIX("17", "PIX");

    /**
     * Kept as text so leading zeros such as "01" survive.
     */
    private final String codigo;
    private final String descricao;

    FormaPagamentoEnum(String codigo, String descricao) {
        this.codigo = codigo;
        this.descricao = descricao;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getDescricao() {
        return descricao;
    }
}
