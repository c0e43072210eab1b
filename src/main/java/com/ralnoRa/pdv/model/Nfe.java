/*
 * Holds one fiscal note as a plain mutable bean: the XML as text, its identifying and
 * authorization values, a Status and a message. It refers to its company only through the Long
 * idEmpresa, and Venda holds a Long idNfe of the same type. Unlike Venda and Movimento it keeps
 * its date as a LocalDateTime, and it is not Serializable.
 */
package com.ralnoRa.pdv.model;

import com.ralnoRa.pdv.model.enums.Status;
import java.time.LocalDateTime;

public class Nfe {

    private Long id;
    private Long idEmpresa;
    /**
     * The whole document is held in one String, so loading an Nfe brings the full XML into memory.
     */
    private String xml;
    private String chave;
    /**
     * numero is an Integer while serie is a String, matching numeroNfce and serieNfce on Terminal.
     */
    private Integer numero;
    private String serie;
    private Integer modelo;
    private String protocolo;
    private String recibo;
    /**
     * Null until set; no constructor gives a default status.
     */
    private Status status;
    private LocalDateTime dataEmissao;
    private String mensagem;

    public Nfe() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdEmpresa() {
        return idEmpresa;
    }

    public void setIdEmpresa(Long idEmpresa) {
        this.idEmpresa = idEmpresa;
    }

    public String getXml() {
        return xml;
    }

    public void setXml(String xml) {
        this.xml = xml;
    }

    public String getChave() {
        return chave;
    }

    public void setChave(String chave) {
        this.chave = chave;
    }

    public Integer getNumero() {
        return numero;
    }

    public void setNumero(Integer numero) {
        this.numero = numero;
    }

    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public Integer getModelo() {
        return modelo;
    }

    public void setModelo(Integer modelo) {
        this.modelo = modelo;
    }

    public String getProtocolo() {
        return protocolo;
    }

    public void setProtocolo(String protocolo) {
        this.protocolo = protocolo;
    }

    public String getRecibo() {
        return recibo;
    }

    public void setRecibo(String recibo) {
        this.recibo = recibo;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public LocalDateTime getDataEmissao() {
        return dataEmissao;
    }

    public void setDataEmissao(LocalDateTime dataEmissao) {
        this.dataEmissao = dataEmissao;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

}
