/*
 * Checks whether the server's health endpoint answers and reports the outcome through a callback
 * without blocking.
 */
package com.ralnoRa.pdv.service;

import android.content.Context;

import com.ralnoRa.pdv.base.base.callback.BaseCallback;
import com.ralnoRa.pdv.base.base.callback.BaseCallback.RespostaCallback;
import com.ralnoRa.pdv.retrofit.RetrofitService;
import com.ralnoRa.pdv.retrofit.api.HealthStatusAPI;

import java.text.ParseException;

import retrofit2.Call;

public class StatusApiService {

    /**
     * The call returns at once. The response has no body, so success delivers null and only
     * signals that the request succeeded. Failures arrive as an error text, and a ParseException
     * from the caller's handler is rethrown unchecked.
     */
    public void verificaStatusApi(RespostaCallback<Void> callback, Context activity) {
        HealthStatusAPI healthStatusAPI = new RetrofitService(activity).getHealthAPI();
        Call<Void> call = healthStatusAPI.healthStatus();
        call.enqueue(new BaseCallback<>(new RespostaCallback<Void>() {
            @Override
            public void quandoSucesso(Void resultado) {
                callback.quandoSucesso(resultado);
            }

            @Override
            public void quandoFalha(final String erro) {
                try {
                    callback.quandoFalha(erro);
                } catch (ParseException e) {
                    throw new RuntimeException(e);
                }
            }
        }));
    }
}
