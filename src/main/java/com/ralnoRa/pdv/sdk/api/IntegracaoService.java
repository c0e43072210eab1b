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
     * Ação do app de pagamento do POS-TEF. Ele recebe valor e forma de pagamento e devolve, no
     * Intent de resultado, os extras lidos por getRetornoPagamento.
     */
    public static final String ACAO_PAGAMENTO = "com.ralnoRa.pdv.sdk.PAGAMENTO";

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
        // Nothing is approved unless the payment app's result says so.
        TransacaoPosTef transacao = new TransacaoPosTef();
        transacao.setSucesso(data.getBooleanExtra("sucesso", false));
        transacao.setMsg(data.getStringExtra("msg"));
        transacao.setBandeira(data.getStringExtra("bandeira"));
        transacao.setCodAutorizacao(data.getStringExtra("codAutorizacao"));
        transacao.setNSU(data.getStringExtra("NSU"));
        transacao.setParcelas(data.getIntExtra("parcelas", 1));
        return transacao;
    }


    public static void efetuaPagamento(TransacaoPosTef pagar, Context act, final BaseCallback.RespostaCallback<Intent> callback) {
        Intent iPag = new Intent(ACAO_PAGAMENTO);
        iPag.putExtra("valor", pagar.getValor());
        iPag.putExtra("formaPagamento", pagar.getFormaPagamento());
        callback.quandoSucesso(iPag);
    }

}
