/*
 * Listing entry of a movimento that carries only its Long id, null until set.
 */
package com.ralnoRa.pdv.dto.movimento;

public class MovimentoListagemDTO {

    private Long id;

    public MovimentoListagemDTO() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
