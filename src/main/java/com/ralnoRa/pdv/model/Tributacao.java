/*
 * Holds one tax profile as a Serializable bean that a Produto references, so it is serialized
 * along with any product holding it. The fields fall into groups by name: the ICMS settings with
 * their codes, bases and rates, then IPI, PIS and COFINS, each with a code and a rate. Codes are
 * Strings, counts are Integers and rates are BigDecimal. Nothing here computes a tax or checks
 * that the fields agree.
 */
package com.ralnoRa.pdv.model;

import com.ralnoRa.pdv.model.enums.TipoICMS;
import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Tax settings of a product. Rates are percentages (18.00 means 18%) and stay null when not given.
 */
public class Tributacao implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null until assigned; the Long constructor sets only this, leaving every code and rate null.
     */
    private Long id;
    private String codigo;
    private String codigoReferencia;
    private String descricao;
    /**
     * An enum, so only its declared constants or null can be stored.
     */
    private TipoICMS tipoICMS;
    /**
     * cstIcms and csosn are separate Strings, both null until set, and this class does not enforce
     * that only one of them is used.
     */
    private String cstIcms;
    private String csosn;
    /**
     * origem and the two modalidade fields are text codes kept exactly as given, leading zeros
     * included.
     */
    private String origem;
    private String modalidadeBC;
    private String modalidadeBCST;
    /**
     * Because an unset rate is null, arithmetic on it such as aliquotaIcms.multiply(base) throws
     * NullPointerException; for a set rate of 18.00 on a base of 250.00, 250.00 × 18.00 / 100
     * gives 45.
     */
    private BigDecimal aliquotaIcms;
    private BigDecimal aliquotaIcmsST;
    /**
     * aliquotaIcmsEfet and aliquotaRedBCEfet are kept apart from aliquotaIcms and aliquotaRedBC;
     * nothing here derives one pair from the other.
     */
    private BigDecimal aliquotaIcmsEfet;
    /**
     * Like every rate here, it is stored with whatever scale the caller gives: equals treats 40.0
     * and 40.00 as different, while compareTo finds them equal.
     */
    private BigDecimal aliquotaMVAST;
    private BigDecimal aliquotaRedBC;
    private BigDecimal aliquotaRedBCST;
    private BigDecimal aliquotaRedBCEfet;
    private BigDecimal aliquotaCredSN;
    /**
     * cstIpi, cnpjProd and seloIpi are text; as a String, cnpjProd keeps any leading zeros and
     * formatting.
     */
    private String cstIpi;
    private String cnpjProd;
    private String seloIpi;
    /**
     * qtdSelo and codEnqIpi are Integer wrappers, so both can be null, and unboxing them then
     * throws NullPointerException.
     */
    private Integer qtdSelo;
    private Integer codEnqIpi;
    private BigDecimal aliquotaIpi;
    /**
     * PIS and COFINS each pair a String code with a BigDecimal rate, both null until set.
     */
    private String cstPis;
    private BigDecimal aliquotaPis;
    private String cstCofins;
    private BigDecimal aliquotaCofins;

    public Tributacao() {
    }

    /**
     * Creates a profile carrying only its id, which identifies a profile without its codes and
     * rates.
     */
    public Tributacao(Long id) {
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

    public String getCodigoReferencia() {
        return codigoReferencia;
    }

    public void setCodigoReferencia(String codigoReferencia) {
        this.codigoReferencia = codigoReferencia;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public TipoICMS getTipoICMS() {
        return tipoICMS;
    }

    public void setTipoICMS(TipoICMS tipoICMS) {
        this.tipoICMS = tipoICMS;
    }

    public String getCstIcms() {
        return cstIcms;
    }

    public void setCstIcms(String cstIcms) {
        this.cstIcms = cstIcms;
    }

    public String getCsosn() {
        return csosn;
    }

    public void setCsosn(String csosn) {
        this.csosn = csosn;
    }

    public String getOrigem() {
        return origem;
    }

    public void setOrigem(String origem) {
        this.origem = origem;
    }

    public String getModalidadeBC() {
        return modalidadeBC;
    }

    public void setModalidadeBC(String modalidadeBC) {
        this.modalidadeBC = modalidadeBC;
    }

    public String getModalidadeBCST() {
        return modalidadeBCST;
    }

    public void setModalidadeBCST(String modalidadeBCST) {
        this.modalidadeBCST = modalidadeBCST;
    }

    public BigDecimal getAliquotaIcms() {
        return aliquotaIcms;
    }

    public void setAliquotaIcms(BigDecimal aliquotaIcms) {
        this.aliquotaIcms = aliquotaIcms;
    }

    public BigDecimal getAliquotaIcmsST() {
        return aliquotaIcmsST;
    }

    public void setAliquotaIcmsST(BigDecimal aliquotaIcmsST) {
        this.aliquotaIcmsST = aliquotaIcmsST;
    }

    public BigDecimal getAliquotaIcmsEfet() {
        return aliquotaIcmsEfet;
    }

    public void setAliquotaIcmsEfet(BigDecimal aliquotaIcmsEfet) {
        this.aliquotaIcmsEfet = aliquotaIcmsEfet;
    }

    public BigDecimal getAliquotaMVAST() {
        return aliquotaMVAST;
    }

    public void setAliquotaMVAST(BigDecimal aliquotaMVAST) {
        this.aliquotaMVAST = aliquotaMVAST;
    }

    public BigDecimal getAliquotaRedBC() {
        return aliquotaRedBC;
    }

    public void setAliquotaRedBC(BigDecimal aliquotaRedBC) {
        this.aliquotaRedBC = aliquotaRedBC;
    }

    public BigDecimal getAliquotaRedBCST() {
        return aliquotaRedBCST;
    }

    public void setAliquotaRedBCST(BigDecimal aliquotaRedBCST) {
        this.aliquotaRedBCST = aliquotaRedBCST;
    }

    public BigDecimal getAliquotaRedBCEfet() {
        return aliquotaRedBCEfet;
    }

    public void setAliquotaRedBCEfet(BigDecimal aliquotaRedBCEfet) {
        this.aliquotaRedBCEfet = aliquotaRedBCEfet;
    }

    public BigDecimal getAliquotaCredSN() {
        return aliquotaCredSN;
    }

    public void setAliquotaCredSN(BigDecimal aliquotaCredSN) {
        this.aliquotaCredSN = aliquotaCredSN;
    }

    public String getCstIpi() {
        return cstIpi;
    }

    public void setCstIpi(String cstIpi) {
        this.cstIpi = cstIpi;
    }

    public String getCnpjProd() {
        return cnpjProd;
    }

    public void setCnpjProd(String cnpjProd) {
        this.cnpjProd = cnpjProd;
    }

    public String getSeloIpi() {
        return seloIpi;
    }

    public void setSeloIpi(String seloIpi) {
        this.seloIpi = seloIpi;
    }

    public Integer getQtdSelo() {
        return qtdSelo;
    }

    public void setQtdSelo(Integer qtdSelo) {
        this.qtdSelo = qtdSelo;
    }

    public Integer getCodEnqIpi() {
        return codEnqIpi;
    }

    public void setCodEnqIpi(Integer codEnqIpi) {
        this.codEnqIpi = codEnqIpi;
    }

    public BigDecimal getAliquotaIpi() {
        return aliquotaIpi;
    }

    public void setAliquotaIpi(BigDecimal aliquotaIpi) {
        this.aliquotaIpi = aliquotaIpi;
    }

    public String getCstPis() {
        return cstPis;
    }

    public void setCstPis(String cstPis) {
        this.cstPis = cstPis;
    }

    public BigDecimal getAliquotaPis() {
        return aliquotaPis;
    }

    public void setAliquotaPis(BigDecimal aliquotaPis) {
        this.aliquotaPis = aliquotaPis;
    }

    public String getCstCofins() {
        return cstCofins;
    }

    public void setCstCofins(String cstCofins) {
        this.cstCofins = cstCofins;
    }

    public BigDecimal getAliquotaCofins() {
        return aliquotaCofins;
    }

    public void setAliquotaCofins(BigDecimal aliquotaCofins) {
        this.aliquotaCofins = aliquotaCofins;
    }

}
