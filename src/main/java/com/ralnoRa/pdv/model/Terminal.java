/*
 * Describes a sale terminal as a Serializable bean: identification, the owning company's id, NFC-e
 * series, number and environment, a device text and an in-use flag. A Movimento holds a Terminal
 * object, so serializing the movement carries these fields.
 */
package com.ralnoRa.pdv.model;

import com.ralnoRa.pdv.model.enums.AmbienteEnum;
import java.io.Serializable;

public class Terminal implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String codigo;
    private String codigoReferencia;
    /**
     * Only the Long value is kept, not an Empresa object.
     */
    private Long idEmpresa;
    private String serieNfce;
    private String descricao;
    /**
     * An Integer, so it is null until set; this class never advances it.
     */
    private Integer numeroNfce;
    /**
     * An enum, so only its constants or null can be stored.
     */
    private AmbienteEnum ambienteNfce;
    private String aparelho;
    /**
     * A primitive boolean, false on a new instance from either constructor.
     */
    private boolean emUso;

    public Terminal() {
    }

    /**
     * Sets only the id, leaving the NFC-e settings null.
     */
    public Terminal(Long id) {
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

    public Long getIdEmpresa() {
        return idEmpresa;
    }

    public void setIdEmpresa(Long idEmpresa) {
        this.idEmpresa = idEmpresa;
    }

    public String getSerieNfce() {
        return serieNfce;
    }

    public void setSerieNfce(String serieNfce) {
        this.serieNfce = serieNfce;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public Integer getNumeroNfce() {
        return numeroNfce;
    }

    public void setNumeroNfce(Integer numeroNfce) {
        this.numeroNfce = numeroNfce;
    }

    public AmbienteEnum getAmbienteNfce() {
        return ambienteNfce;
    }

    public void setAmbienteNfce(AmbienteEnum ambienteNfce) {
        this.ambienteNfce = ambienteNfce;
    }

    public String getAparelho() {
        return aparelho;
    }

    public void setAparelho(String aparelho) {
        this.aparelho = aparelho;
    }

    public boolean isEmUso() {
        return emUso;
    }

    public void setEmUso(boolean emUso) {
        this.emUso = emUso;
    }

}
