/*
 * Fetches a DadosAppDTO for the given id string, sent as a path segment with the caller's
 * Authorization header.
 */
package com.ralnoRa.pdv.retrofit.api;

import com.ralnoRa.pdv.dto.dados.DadosAppDTO;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

public interface SincronizacaoAPI {

    @GET("/api/v1/sincronizacao/dadosApp/{id}")
    Call<DadosAppDTO> recuperarDadosApp(@Path("id") String id,
                                        @Header("Authorization") String auth);

}
