/*
 * Declares the terminal lookup and registration endpoints, both sent with a fixed JSON
 * Content-Type header.
 */
package com.ralnoRa.pdv.retrofit.api;

import com.ralnoRa.pdv.dto.terminal.TerminalRegistroDTO;
import com.ralnoRa.pdv.dto.terminal.TerminalRetornoBuscaDTO;
import com.ralnoRa.pdv.dto.terminal.TerminalRetornoRegistroDTO;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface TerminalAPI {

    @Headers("Content-Type: application/json")
    @GET("/api/v1/terminal/{id}")
    Call<TerminalRetornoBuscaDTO> buscarTerminal(@Path("id") Long id,
                                                 @Header("Authorization") String auth);

    /**
     * Registration is the only call in this interface without an Authorization parameter, so it
     * can be made before any token exists.
     */
    @Headers("Content-Type: application/json")
    @POST("/api/v1/terminal/registro")
    Call<TerminalRetornoRegistroDTO> salvarTerminal(@Body TerminalRegistroDTO dto);
}
