/*
 * Describes a client as a Serializable bean of text fields around a Long id, with no behaviour
 * beyond getters and setters. Everything, documents and address codes included, is held as a
 * String, so values keep whatever formatting or leading zeros they arrive with, and nothing here
 * checks them.
 */
package com.ralnoRa.pdv.model;

import java.io.Serializable;

/**
 * A client. The sale screen uses id -1 for its "INFORMAR CLIENTE" entry and -2 for a client typed by hand.
 */
public class Cliente implements Serializable {

    /**
     * Fixed so that Java serialization still matches instances written before a compatible edit;
     * changing it makes older serialized forms fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Null until assigned; real ids and the negative sentinel values share this same field.
     */
    private Long id;
    private String codigo;
    private String codigoReferencia;
    /**
     * A single name field; the class has no separate trade name.
     */
    private String razaoSocialNome;
    /**
     * One field for either document kind; its length and formatting are not checked here.
     */
    private String cpfCnpj;
    private String im;
    private String ie;
    /**
     * email and telefone are free text with no format check.
     */
    private String email;
    private String telefone;
    private String enderecoLogradouro;
    private String enderecoNumero;
    private String enderecoComplemento;
    private String enderecoBairro;
    /**
     * Kept as text rather than a number, so any leading zero in the code survives.
     */
    private String enderecoMunicipioCodigo;
    private String enderecoMunicipioNome;
    private String enderecoUf;
    /**
     * Stored as typed; nothing here strips punctuation or pads it.
     */
    private String enderecoCep;

    public Cliente() {
    }

    /**
     * Sets only the id and leaves every other field null, giving an instance that identifies a
     * client without its details.
     */
    public Cliente(Long id) {
        this.id = id;
    }

    /**
     * Returns the wrapper as stored, so it can be null, and unboxing it to long then throws
     * NullPointerException.
     */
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

    public String getRazaoSocialNome() {
        return razaoSocialNome;
    }

    public void setRazaoSocialNome(String razaoSocialNome) {
        this.razaoSocialNome = razaoSocialNome;
    }

    public String getCpfCnpj() {
        return cpfCnpj;
    }

    public void setCpfCnpj(String cpfCnpj) {
        this.cpfCnpj = cpfCnpj;
    }

    public String getIm() {
        return im;
    }

    public void setIm(String im) {
        this.im = im;
    }

    public String getIe() {
        return ie;
    }

    public void setIe(String ie) {
        this.ie = ie;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTelefone() {
        return telefone;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public String getEnderecoLogradouro() {
        return enderecoLogradouro;
    }

    public void setEnderecoLogradouro(String enderecoLogradouro) {
        this.enderecoLogradouro = enderecoLogradouro;
    }

    public String getEnderecoNumero() {
        return enderecoNumero;
    }

    public void setEnderecoNumero(String enderecoNumero) {
        this.enderecoNumero = enderecoNumero;
    }

    public String getEnderecoComplemento() {
        return enderecoComplemento;
    }

    public void setEnderecoComplemento(String enderecoComplemento) {
        this.enderecoComplemento = enderecoComplemento;
    }

    public String getEnderecoBairro() {
        return enderecoBairro;
    }

    public void setEnderecoBairro(String enderecoBairro) {
        this.enderecoBairro = enderecoBairro;
    }

    public String getEnderecoMunicipioCodigo() {
        return enderecoMunicipioCodigo;
    }

    public void setEnderecoMunicipioCodigo(String enderecoMunicipioCodigo) {
        this.enderecoMunicipioCodigo = enderecoMunicipioCodigo;
    }

    public String getEnderecoMunicipioNome() {
        return enderecoMunicipioNome;
    }

    public void setEnderecoMunicipioNome(String enderecoMunicipioNome) {
        this.enderecoMunicipioNome = enderecoMunicipioNome;
    }

    public String getEnderecoUf() {
        return enderecoUf;
    }

    public void setEnderecoUf(String enderecoUf) {
        this.enderecoUf = enderecoUf;
    }

    public String getEnderecoCep() {
        return enderecoCep;
    }

    public void setEnderecoCep(String enderecoCep) {
        this.enderecoCep = enderecoCep;
    }

}
