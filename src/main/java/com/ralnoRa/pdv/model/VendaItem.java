/*
 * Holds one sale line: its product and sale ids, unit price, quantity, its share of the sale's
 * discount and addition, and its tax amounts. getSubtotal returns getValorLiquido, which builds on
 * getValorBruto, so all three are derived from the current fields at call time and nothing is
 * stored. The tax fields start at zero, so they can be summed before CalculosImpostoUtil has
 * filled them.
 */
package com.ralnoRa.pdv.model;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One item of a sale. desconto and adicional are the item's share of the sale's discount and
 * addition (VendaService.realizaRateio); the tax values are filled by CalculosImpostoUtil.
 */
public class VendaItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long idProduto;
    private Long vendaId;
    private BigDecimal precoUnitario;
    private BigDecimal quantidade;
    /**
     * desconto and adicional may stay null, and the no-arg constructor leaves them so;
     * getValorLiquido reads null as zero, while the getters hand the null back.
     */
    private BigDecimal desconto;
    private BigDecimal adicional;
    /**
     * The tax amounts start at ZERO rather than null, so a total over items needs no null check
     * unless a setter stores null.
     */
    private BigDecimal valorIcms = BigDecimal.ZERO;
    private BigDecimal valorIcmsSt = BigDecimal.ZERO;
    private BigDecimal valorPis = BigDecimal.ZERO;
    private BigDecimal valorCofins = BigDecimal.ZERO;
    private BigDecimal valorCreditoSN = BigDecimal.ZERO;

    /**
     * Leaves every field but the tax amounts null; precoUnitario and quantidade must be set before
     * any value getter is called.
     */
    public VendaItem() {
    }

    public VendaItem(Long id, Long idProduto, Long vendaId, BigDecimal precoUnitario, BigDecimal quantidade, BigDecimal desconto, BigDecimal adicional) {
        this.id = id;
        this.idProduto = idProduto;
        this.vendaId = vendaId;
        this.precoUnitario = precoUnitario;
        this.quantidade = quantidade;
        this.desconto = desconto;
        this.adicional = adicional;
    }

    /**
     * Unit price times quantity, before discount and addition.
     */
    public BigDecimal getValorBruto() {
        // BigDecimal keeps the sum of the operands' scales, so 5.00 times 2.000 gives 10.00000 and
        // callers round when they format. A null price or quantity throws NullPointerException.
        return precoUnitario.multiply(quantidade);
    }

    /**
     * Gross value less the item's discount plus its addition; an unset share counts as zero.
     */
    public BigDecimal getValorLiquido() {
        // Example: price 5.00, quantity 2, desconto 1.00 and adicional 0.50 give 10.00 - 1.00 +
        // 0.50 = 9.50.
        return getValorBruto()
                .subtract(desconto == null ? BigDecimal.ZERO : desconto)
                .add(adicional == null ? BigDecimal.ZERO : adicional);
    }

    /**
     * The item total shown in the sale list.
     */
    public BigDecimal getSubtotal() {
        return getValorLiquido();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdProduto() {
        return idProduto;
    }

    public void setIdProduto(Long idProduto) {
        this.idProduto = idProduto;
    }

    public Long getVendaId() {
        return vendaId;
    }

    public void setVendaId(Long vendaId) {
        this.vendaId = vendaId;
    }

    public BigDecimal getPrecoUnitario() {
        return precoUnitario;
    }

    public void setPrecoUnitario(BigDecimal precoUnitario) {
        this.precoUnitario = precoUnitario;
    }

    public BigDecimal getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(BigDecimal quantidade) {
        this.quantidade = quantidade;
    }

    public BigDecimal getDesconto() {
        return desconto;
    }

    public void setDesconto(BigDecimal desconto) {
        this.desconto = desconto;
    }

    public BigDecimal getAdicional() {
        return adicional;
    }

    public void setAdicional(BigDecimal adicional) {
        this.adicional = adicional;
    }

    public BigDecimal getValorIcms() {
        return valorIcms;
    }

    public void setValorIcms(BigDecimal valorIcms) {
        this.valorIcms = valorIcms;
    }

    public BigDecimal getValorIcmsSt() {
        return valorIcmsSt;
    }

    public void setValorIcmsSt(BigDecimal valorIcmsSt) {
        this.valorIcmsSt = valorIcmsSt;
    }

    public BigDecimal getValorPis() {
        return valorPis;
    }

    public void setValorPis(BigDecimal valorPis) {
        this.valorPis = valorPis;
    }

    public BigDecimal getValorCofins() {
        return valorCofins;
    }

    public void setValorCofins(BigDecimal valorCofins) {
        this.valorCofins = valorCofins;
    }

    public BigDecimal getValorCreditoSN() {
        return valorCreditoSN;
    }

    public void setValorCreditoSN(BigDecimal valorCreditoSN) {
        this.valorCreditoSN = valorCreditoSN;
    }
}
