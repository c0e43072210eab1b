/*
 * Describes a sellable product as a Serializable bean: identification and fiscal codes as text,
 * price and stock as BigDecimal, a Tributacao object and an active flag. A serialized Produto
 * carries its Tributacao and the full image text with it. Two constructors exist, and neither sets
 * ativo, so a new product is inactive until setAtivo(true) is called.
 */
package com.ralnoRa.pdv.model;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A product. imagem holds the picture as Base64 text.
 */
public class Produto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String codigo;
    private String codigoReferencia;
    /**
     * gtin, ncm, cest and cfop are Strings, so leading zeros are kept and no length is checked.
     */
    private String gtin;
    private String unidade;
    private String descricao;
    private String categoria;
    private String infAdProd;
    private String ncm;
    private String cest;
    private String codigoBeneficio;
    private String cfop;
    private String imagem;
    /**
     * Null unless set, and the five-argument constructor never fills it, so reading a tax field
     * through it on such a product throws NullPointerException.
     */
    private Tributacao tributacao;
    /**
     * BigDecimal keeps cents exact: for example 3 units at 2.10 multiply to exactly 6.30, where
     * double arithmetic gives 6.300000000000001.
     */
    private BigDecimal precoUnitario;
    /**
     * A BigDecimal, so fractional quantities can be stored; nothing here stops it from going
     * negative.
     */
    private BigDecimal estoque;
    /**
     * A primitive boolean, so it defaults to false and can never be null.
     */
    private boolean ativo;

    public Produto() {
    }

    /**
     * Fills only id, codigo, descricao, precoUnitario and imagem; every other field is null and
     * ativo is false.
     */
    public Produto(Long id, String codigo, String descricao, BigDecimal precoUnitario, String imagem) {
        this.id = id;
        this.codigo = codigo;
        this.descricao = descricao;
        this.precoUnitario = precoUnitario;
        this.imagem = imagem;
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

    public String getCodigoReferencia() {
        return codigoReferencia;
    }

    public void setCodigoReferencia(String codigoReferencia) {
        this.codigoReferencia = codigoReferencia;
    }

    public String getGtin() {
        return gtin;
    }

    public void setGtin(String gtin) {
        this.gtin = gtin;
    }

    public String getUnidade() {
        return unidade;
    }

    public void setUnidade(String unidade) {
        this.unidade = unidade;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getCategoria() {
        return categoria;
    }

    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }

    public String getInfAdProd() {
        return infAdProd;
    }

    public void setInfAdProd(String infAdProd) {
        this.infAdProd = infAdProd;
    }

    public String getNcm() {
        return ncm;
    }

    public void setNcm(String ncm) {
        this.ncm = ncm;
    }

    public String getCest() {
        return cest;
    }

    public void setCest(String cest) {
        this.cest = cest;
    }

    public String getCodigoBeneficio() {
        return codigoBeneficio;
    }

    public void setCodigoBeneficio(String codigoBeneficio) {
        this.codigoBeneficio = codigoBeneficio;
    }

    public String getCfop() {
        return cfop;
    }

    public void setCfop(String cfop) {
        this.cfop = cfop;
    }

    public String getImagem() {
        return imagem;
    }

    public void setImagem(String imagem) {
        this.imagem = imagem;
    }

    public Tributacao getTributacao() {
        return tributacao;
    }

    public void setTributacao(Tributacao tributacao) {
        this.tributacao = tributacao;
    }

    public BigDecimal getPrecoUnitario() {
        return precoUnitario;
    }

    public void setPrecoUnitario(BigDecimal precoUnitario) {
        this.precoUnitario = precoUnitario;
    }

    public BigDecimal getEstoque() {
        return estoque;
    }

    public void setEstoque(BigDecimal estoque) {
        this.estoque = estoque;
    }

    public boolean isAtivo() {
        return ativo;
    }

    public void setAtivo(boolean ativo) {
        this.ativo = ativo;
    }

}
