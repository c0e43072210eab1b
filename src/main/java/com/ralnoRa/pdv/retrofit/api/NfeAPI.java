/*
 * Declares the NFC-e endpoints for fetching the processed note, its XML or its PDF, for
 * transmitting a sale and for cancelling. Each call carries the caller's Authorization header.
 * TNfeProc responses rely on the TNfeDeserializer registered in RetrofitService.
 */
package com.ralnoRa.pdv.retrofit.api;

import br.com.swconsultoria.nfe.schema_4.enviNFe.TNfeProc;

import com.ralnoRa.pdv.dto.nfe.ImpressaoDTO;
import com.ralnoRa.pdv.dto.nfe.NfeListagemDTO;
import com.ralnoRa.pdv.dto.nfe.XmlDTO;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface NfeAPI {

    @GET("/api/v1/nfe/nfeProc/{idNfce}")
    Call<TNfeProc> buscaNfeProc(@Path("idNfce") Long idNfce,
                          @Header("Authorization") String auth);

    @GET("/api/v1/nfe/xml/{idNfce}")
    Call<XmlDTO> buscaXmlNfce(@Path("idNfce") Long idNfce,
                          @Header("Authorization") String auth);

    /**
     * Transmission is a GET whose terminal id is a String, while cancelaNfce takes the terminal id
     * as Long. Both values are written into the path as text.
     */
    @GET("/api/v1/nfe/venda/{idVenda}/{idTerminal}")
    Call<NfeListagemDTO> transmitirNfce(@Path("idVenda") Long idVenda,
                                        @Path("idTerminal") String idTerminal,
                                        @Header("Authorization") String auth);

    /**
     * The parameter named idVenda fills the {idNfce} segment. Through the Gson converter the
     * justificativa String is sent as a quoted JSON string literal, not as raw text.
     */
    @POST("/api/v1/nfe/{idNfce}/cancela/{idTerminal}")
    Call<NfeListagemDTO> cancelaNfce(@Path("idNfce") Long idVenda,
                                     @Path("idTerminal") Long idTerminal,
                                     @Body String justificativa,
                                     @Header("Authorization") String auth);

    @GET("/api/v1/nfe/pdf/{idNfce}")
    Call<ImpressaoDTO> pdfNfe(@Path("idNfce") Long idNfce,
                              @Header("Authorization") String auth);

}
