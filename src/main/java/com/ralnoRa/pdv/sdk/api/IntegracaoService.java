package com.ralnoRa.pdv.sdk.api;

import android.content.Context;
import android.content.Intent;

import com.ralnoRa.pdv.base.base.callback.BaseCallback;
import com.ralnoRa.pdv.base.base.model.ImpressaoDTO;
import com.ralnoRa.pdv.base.base.model.TransacaoPosTef;

import java.util.List;

/**
 * <b>Classe de integração sem código, apenas assinaturas e retornos fictícios.</b>
 */
public class IntegracaoService {


    public static String DISPOSITIVO = "ANDROID";

    /**
     * Método de inicialização customizada do SDK utilizado para integração
     */
    public static void inicializaAPI(final BaseCallback.RespostaCallback<String> inited, Context act) {
        // The callback runs synchronously, before this method returns, always with "OK". The
        // Context is not used.
        inited.quandoSucesso("OK");
    }


    /**
     * Método de impressão customizada NFC-e; retorna sempre sucesso.
     * @param impressao Dados Impressora
     * @param impresso retorno impressão
     * @param act Activity pai
     */
    public static void imprimirNFCe(final BaseCallback.RespostaCallback<Boolean> impresso, List<ImpressaoDTO> impressao, Context act) {
        // Always reports success. The list is not read.
        impresso.quandoSucesso(true);
    }

    /**
     * Recupera o retorno da transação PosTEF
     */
    public static TransacaoPosTef getRetornoPagamento(Intent data, Context act) {
        // Always returns a new, empty TransacaoPosTef, whatever the Intent holds.
        return new TransacaoPosTef();
    }


    public static void efetuaPagamento(TransacaoPosTef pagar, Context act, final BaseCallback.RespostaCallback<Intent> calback) {
        Intent iPag = null;
        // Callers receive a null Intent here and must handle null.
        calback.quandoSucesso(iPag);
    }

}
