/*
 * Mutable holder for a server address and a port, both kept as strings, and two Boolean options,
 * usaTag and semIdentifid. The options are boxed, so they start as null rather than false, and
 * unboxing them before they are set throws a NullPointerException.
 */
package com.ralnoRa.pdv.model;

public class Dados {

    private String enderecoServidor;
    private String portaServidor;
    private Boolean usaTag;
    private Boolean semIdentifid;

    public String getEnderecoServidor() {
        return enderecoServidor;
    }

    public void setEnderecoServidor(String enderecoServidor) {
        this.enderecoServidor = enderecoServidor;
    }

    public String getPortaServidor() {
        return portaServidor;
    }

    public void setPortaServidor(String portaServidor) {
        this.portaServidor = portaServidor;
    }

    public Boolean getUsaTag() {
        return usaTag;
    }

    public void setUsaTag(Boolean usaTag) {
        this.usaTag = usaTag;
    }

    public Boolean getSemIdentifid() {
        return semIdentifid;
    }

    public void setSemIdentifid(Boolean semIdentifid) {
        this.semIdentifid = semIdentifid;
    }
}
