/*
 * Declares the sale endpoints. POST creates a sale from a VendaCadastroDTO, and PUT replaces the
 * sale addressed by id and terminal id. Both calls return a VendaListagemDTO and send the caller's
 * Authorization header.
 */
package com.ralnoRa.pdv.retrofit.api;

import com.ralnoRa.pdv.dto.venda.VendaCadastroDTO;
import com.ralnoRa.pdv.dto.venda.VendaListagemDTO;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface VendaAPI {

    @POST("/api/v1/venda")
    Call<VendaListagemDTO> salvarVenda(@Body VendaCadastroDTO dto,
                                       @Header("Authorization") String auth);

    @PUT("/api/v1/venda/{id}/{idTerminal}")
    Call<VendaListagemDTO> atualizarVenda(@Path("id") Long id,
                                          @Path("idTerminal") Long idTerminal,
                                          @Body VendaCadastroDTO dto,
                                          @Header("Authorization") String auth);

}
