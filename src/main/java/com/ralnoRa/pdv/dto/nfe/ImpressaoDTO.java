/*
 * Plain holder with getters and setters; nothing here decodes or checks base64, so callers must
 * decode it before use.
 */
package com.ralnoRa.pdv.dto.nfe;

/**
 * A file sent by the API for printing or sharing: base64 holds the bytes of a PDF, nome its file name.
 */
public class ImpressaoDTO {

    private String base64;
    private String nome;

    public ImpressaoDTO() {
    }

    public String getBase64() {
        return base64;
    }

    public void setBase64(String base64) {
        this.base64 = base64;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

}
