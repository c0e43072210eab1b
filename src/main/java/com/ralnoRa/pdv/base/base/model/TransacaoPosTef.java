/*
 * Plain getters and setters with no checks; being Serializable, the whole object can be put into
 * an Intent extra or a Bundle.
 */
package com.ralnoRa.pdv.base.base.model;

import com.ralnoRa.pdv.base.base.model.enums.FormaPagamentoEnum;
import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A card/PIX payment handed to the POS-TEF SDK (valor, formaPagamento) and its answer (sucesso, msg and the card data).
 */
public class TransacaoPosTef implements Serializable {

    /**
     * Fixed, so serialized copies are not rejected for a mismatched UID after the class changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * false until set, so an untouched object reads as a failed payment.
     */
    private boolean sucesso;
    private String msg;
    /**
     * BigDecimal keeps the amount exact.
     */
    private BigDecimal valor;
    private FormaPagamentoEnum formaPagamento;
    private String bandeira;
    private String codAutorizacao;
    /**
     * Named in capitals, so its accessors are getNSU and setNSU.
     */
    private String NSU;
    /**
     * Integer, so null when no instalment count was set, unlike the primitive sucesso.
     */
    private Integer parcelas;

    public TransacaoPosTef() {
    }

    public boolean isSucesso() {
        return sucesso;
    }

    public void setSucesso(boolean sucesso) {
        this.sucesso = sucesso;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public BigDecimal getValor() {
        return valor;
    }

    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

    public FormaPagamentoEnum getFormaPagamento() {
        return formaPagamento;
    }

    public void setFormaPagamento(FormaPagamentoEnum formaPagamento) {
        this.formaPagamento = formaPagamento;
    }

    public String getBandeira() {
        return bandeira;
    }

    public void setBandeira(String bandeira) {
        this.bandeira = bandeira;
    }

    public String getCodAutorizacao() {
        return codAutorizacao;
    }

    public void setCodAutorizacao(String codAutorizacao) {
        this.codAutorizacao = codAutorizacao;
    }

    public String getNSU() {
        return NSU;
    }

    public void setNSU(String NSU) {
        this.NSU = NSU;
    }

    public Integer getParcelas() {
        return parcelas;
    }

    public void setParcelas(Integer parcelas) {
        this.parcelas = parcelas;
    }

}
