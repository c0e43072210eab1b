/*
 * Pairs a terminal id with a token under an Integer id, as a plain mutable bean whose fields stay
 * null until set; unlike most models here it is not Serializable.
 */
package com.ralnoRa.pdv.model;

public class Credenciais {

    private Integer id;
    private String idTerminal;
    private String token;

    public Credenciais() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getIdTerminal() {
        return idTerminal;
    }

    public void setIdTerminal(String idTerminal) {
        this.idTerminal = idTerminal;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
