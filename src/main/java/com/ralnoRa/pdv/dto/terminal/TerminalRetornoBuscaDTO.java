/*
 * A terminal as found by a search: id, description, the device it is tied to and whether it is in
 * use.
 */
package com.ralnoRa.pdv.dto.terminal;

public class TerminalRetornoBuscaDTO {

    private Long id;
    private String descricao;
    private String aparelho;
    /**
     * Primitive, so false when not set, unlike the nullable id.
     */
    private boolean emUso;

    public TerminalRetornoBuscaDTO() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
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
