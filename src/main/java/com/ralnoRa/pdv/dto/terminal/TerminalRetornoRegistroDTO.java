/*
 * MainActivity copies idTerminal and token from this object into a new Credenciais and stores it.
 * Both are Strings, null until set.
 */
package com.ralnoRa.pdv.dto.terminal;

/**
 * Answer to a registration: the credentials the terminal stores (see Credenciais).
 */
public class TerminalRetornoRegistroDTO {

    private String idTerminal;
    private String token;

    public TerminalRetornoRegistroDTO() {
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
