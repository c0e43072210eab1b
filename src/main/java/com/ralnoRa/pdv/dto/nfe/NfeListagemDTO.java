/*
 * One NF-e entry for listing: id, number, Status, a message and the XML text. All fields are
 * objects with no checks, so any that is not set stays null.
 */
package com.ralnoRa.pdv.dto.nfe;

import com.ralnoRa.pdv.model.enums.Status;

public class NfeListagemDTO {

    private Long id;
    private Integer numero;
    private Status status;
    private String mensagem;
    private String xml;

    public NfeListagemDTO() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getNumero() {
        return numero;
    }

    public void setNumero(Integer numero) {
        this.numero = numero;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    public String getXml() {
        return xml;
    }

    public void setXml(String xml) {
        this.xml = xml;
    }

}
