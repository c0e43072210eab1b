/*
 * Adapts a Retrofit Callback to the two-method RespostaCallback. A successful HTTP response hands
 * its body to quandoSucesso. A non-2xx response or a transport failure becomes a single message
 * prefixed with "ERRO: " and goes to quandoFalha. For non-2xx responses the message is taken, in
 * order, from the HTTP reason phrase, then the "message" field of a JSON error body, then a fixed
 * text. A ParseException thrown by quandoFalha is rethrown unchecked on the thread Retrofit uses
 * to deliver the callback.
 */
package com.ralnoRa.pdv.base.base.callback;

import com.google.gson.JsonParser;

import java.text.ParseException;
import java.util.Collection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.internal.EverythingIsNonNull;

public class BaseCallback<T> implements Callback<T> {

    private final RespostaCallback<T> respostaCallback;

    public BaseCallback(RespostaCallback<T> respostaCallback) {
        this.respostaCallback = respostaCallback;
    }

    @EverythingIsNonNull
    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            // body() can be null here, for example on a response with no content, and is passed on
            // unchanged.
            respostaCallback.quandoSucesso(response.body());
        } else {
            String mensagem;
            if (!isEmpty(response.message())) {
                mensagem = response.message();
            } else {
                try {
                    if (!isEmpty(response.errorBody())) {
                        // Parsing expects a JSON object with a string "message" field; any other
                        // shape throws and lands in the catch below.
                        String errorBodyJson = response.errorBody().string();
                        if (!isEmpty(errorBodyJson))
                            mensagem = new JsonParser().parse(errorBodyJson).getAsJsonObject().get("message").getAsString();
                        else
                            mensagem = "ERRO AO EFETUAR REQUISIÇÃO! VERIFIQUE A URL!";
                    } else
                        mensagem = "ERRO AO EFETUAR REQUISIÇÃO! VERIFIQUE A URL!";
                } catch (Exception e) {
                    // getMessage() may be null, which produces the message "ERRO: null".
                    mensagem = e.getMessage();
                }
            }
            try {
                respostaCallback.quandoFalha("ERRO: " + mensagem);
            } catch (ParseException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @EverythingIsNonNull
    @Override
    public void onFailure(Call<T> call, Throwable t) {
        try {
            respostaCallback.quandoFalha("ERRO: " + t.getMessage());
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    private boolean isEmpty(Object object) {

        if (object == null) {
            return true;
        } else if (object instanceof Collection<?>) {
            return ((Collection<?>) object).isEmpty();
        } else {

            String str = String.valueOf(object).trim();

            return str.length() == 0 || str.equalsIgnoreCase("null");
        }
    }

    public interface RespostaCallback<T> {

        void quandoSucesso(T resposta);

        void quandoFalha(String erro) throws ParseException;

    }

}
