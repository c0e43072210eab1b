/*
 * Declares the movimento endpoints for creating, fetching, closing and exporting a record as PDF.
 * Every call takes the full Authorization header value from the caller. Leading slashes make each
 * path resolve against the server root.
 */
package com.ralnoRa.pdv.retrofit.api;

import com.ralnoRa.pdv.dto.movimento.MovimentoCadastroDTO;
import com.ralnoRa.pdv.dto.movimento.MovimentoListagemDTO;
import com.ralnoRa.pdv.dto.nfe.ImpressaoDTO;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface MovimentoAPI {

    @POST("/api/v1/movimento")
    Call<MovimentoListagemDTO> salvarMovimento(@Body MovimentoCadastroDTO dto,
                                               @Header("Authorization") String auth);

    @GET("/api/v1/movimento/{id}")
    Call<MovimentoCadastroDTO> buscaMovimento(@Path("id") Long id,
                                              @Header("Authorization") String auth);

    /**
     * Closing uses PUT with both the path id and a full MovimentoCadastroDTO body, and it returns
     * the listing form of the record.
     */
    @PUT("/api/v1/movimento/{id}")
    Call<MovimentoListagemDTO> fecharMovimento(@Path("id") Long id,
                                               @Body MovimentoCadastroDTO dto,
                                               @Header("Authorization") String auth);

    @GET("/api/v1/movimento/extrato/pdf/{id}")
    Call<ImpressaoDTO> pdfMovimento(@Path("id") Long id,
                                    @Header("Authorization") String auth);
}
