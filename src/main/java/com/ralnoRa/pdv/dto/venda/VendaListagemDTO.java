/*
 * Holds only a sale id for listings; it is null until setId is called.
 */
package com.ralnoRa.pdv.dto.venda;

public class VendaListagemDTO {

    private Long id;

    public VendaListagemDTO() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
