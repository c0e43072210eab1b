/*
 * Request built in MainActivity.confirmar: chave is the trimmed key from the form, and aparelho
 * comes from Util.recuperaIdTelefone.
 */
package com.ralnoRa.pdv.dto.terminal;

/**
 * Registration request of a terminal: the key typed on the first screen and the device it runs on.
 */
public class TerminalRegistroDTO {

    private String chave;
    private String aparelho;

    public TerminalRegistroDTO() {
    }

    public String getChave() {
        return chave;
    }

    public void setChave(String chave) {
        this.chave = chave;
    }

    public String getAparelho() {
        return aparelho;
    }

    public void setAparelho(String aparelho) {
        this.aparelho = aparelho;
    }

}
