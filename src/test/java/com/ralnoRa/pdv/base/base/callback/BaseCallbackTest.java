/*
 * Checks how BaseCallback turns Retrofit outcomes into calls on its RespostaCallback. Each case
 * builds a fresh callback, feeds it a response or failure, and reads the text the callback
 * recorded in the shared field. Failures are reported with an "ERRO: " prefix, and successes pass
 * the body through.
 */
package com.ralnoRa.pdv.base.base.callback;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Response;

public class BaseCallbackTest {

    private String resultado;

    /**
     * Clearing resultado first means each assertion sees only what the newly built callback wrote.
     */
    private BaseCallback<String> callback() {
        resultado = null;
        return new BaseCallback<>(new BaseCallback.RespostaCallback<String>() {
            @Override
            public void quandoSucesso(String resposta) {
                resultado = "sucesso: " + resposta;
            }

            @Override
            public void quandoFalha(String erro) {
                resultado = erro;
            }
        });
    }

    /**
     * Builds a 400 response whose status message and JSON body can be varied separately, since
     * BaseCallback chooses between them.
     */
    private static Response<String> erro(String mensagemHttp, String corpo) {
        okhttp3.Response raw = new okhttp3.Response.Builder()
                .request(new Request.Builder().url("http://127.0.0.1/").build())
                .protocol(Protocol.HTTP_1_1).code(400).message(mensagemHttp).build();
        return Response.error(ResponseBody.create(MediaType.get("application/json"), corpo), raw);
    }

    @Test
    public void falhaUsaMensagemHttpDepoisCorpoDepoisTextoPadrao() {
        // The HTTP message wins over the body's "message" field when it is present.
        callback().onResponse(null, erro("Bad Request", "{\"message\":\"chave\"}"));
        assertEquals("ERRO: Bad Request", resultado);

        callback().onResponse(null, erro("", "{\"message\":\"Terminal nao encontrado\"}"));
        assertEquals("ERRO: Terminal nao encontrado", resultado);

        // A message of "null" with an empty body falls through to the fixed default text.
        callback().onResponse(null, erro("null", ""));
        assertEquals("ERRO: ERRO AO EFETUAR REQUISIÇÃO! VERIFIQUE A URL!", resultado);

        callback().onFailure(null, new java.io.IOException("Failed to connect"));
        assertEquals("ERRO: Failed to connect", resultado);

        callback().onResponse(null, Response.success("ok"));
        assertEquals("sucesso: ok", resultado);
    }
}
