/*
 * Keeps one shared Dados in a static field, filled from the URL read by SharedPreferencesUtil, and
 * delivers it through the caller's success callback.
 */
package com.ralnoRa.pdv.service;

import android.content.Context;

import com.ralnoRa.pdv.base.base.callback.BaseCallback;
import com.ralnoRa.pdv.model.Dados;
import com.ralnoRa.pdv.util.SharedPreferencesUtil;

public class DadosService {

    public static Dados dados;

    public static void getDados(final BaseCallback.RespostaCallback<Dados> callback, Context act, boolean atualiza) {
        // Rebuilds when nothing is cached, the cached server address is empty, or atualiza
        // requests a refresh.
        if (dados == null || dados.getEnderecoServidor().equals("") || atualiza) {
            iniciaDados(callback, act);
        } else {
            callback.quandoSucesso(dados);
        }
    }

    private static void iniciaDados(final BaseCallback.RespostaCallback<Dados> callback, Context act) {
        // Replaces the shared instance, so later calls reuse it.
        dados = new Dados();

        dados.setEnderecoServidor(SharedPreferencesUtil.retornaUrl(act));

        callback.quandoSucesso(dados);
    }

}
