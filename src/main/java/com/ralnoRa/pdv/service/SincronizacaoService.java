/*
 * Fetches the terminal's app data from the server and copies it into the local database.
 * sincronizaDados sends the terminal id and token without blocking and hands the resulting
 * DadosAppDTO to the caller's callback. The caller then passes that DTO to atualizaDb, which opens
 * the database, inserts each tributação, produto, cliente and operador, then the empresa and
 * terminal, and closes it. The six service fields supply the insert methods.
 */
package com.ralnoRa.pdv.service;

import android.app.Activity;
import android.content.Context;

import com.ralnoRa.pdv.base.base.callback.BaseCallback;
import com.ralnoRa.pdv.base.base.callback.BaseCallback.RespostaCallback;
import com.ralnoRa.pdv.db.ConfigDb;
import com.ralnoRa.pdv.dto.dados.DadosAppDTO;
import com.ralnoRa.pdv.model.Credenciais;
import com.ralnoRa.pdv.retrofit.RetrofitService;
import com.ralnoRa.pdv.retrofit.api.SincronizacaoAPI;

import java.text.ParseException;

import retrofit2.Call;

public class SincronizacaoService {

    private final ClienteService clienteService = new ClienteService();
    private final EmpresaService empresaService = new EmpresaService();
    private final TributacaoService tributacaoService = new TributacaoService();
    private final ProdutoService produtoService = new ProdutoService();
    private final TerminalService terminalService = new TerminalService();
    private final OperadorService operadorService = new OperadorService();

    /**
     * Returns at once, and the result or error arrives later through callback, relayed unchanged
     * by the inner callback. A ParseException thrown by the caller's failure handler is rethrown
     * unchecked, because the inner override cannot declare it.
     */
    public void sincronizaDados(RespostaCallback<DadosAppDTO> callback, Credenciais credenciais, Context activity) {
        SincronizacaoAPI sincronizacaoAPI = new RetrofitService(activity, true).getSincronizacaoAPI();
        Call<DadosAppDTO> call = sincronizacaoAPI.recuperarDadosApp(credenciais.getIdTerminal(), credenciais.getToken());
        call.enqueue(new BaseCallback<>(new RespostaCallback<DadosAppDTO>() {
            @Override
            public void quandoSucesso(DadosAppDTO resultado) {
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

    /**
     * The four lists are read with isEmpty directly, so each must be non-null, and an empty list
     * only skips its loop. Empresa and terminal are single objects and are skipped when null.
     */
    public void atualizaDb(DadosAppDTO dadosAppDTO, Activity act) {
        ConfigDb.abrirBanco(act);

        if (!dadosAppDTO.getTributacoes().isEmpty())
            dadosAppDTO.getTributacoes().forEach(tributacao -> tributacaoService.inserirTributacoes(act, tributacao));


        if (!dadosAppDTO.getProdutos().isEmpty())
            dadosAppDTO.getProdutos().forEach(produto -> produtoService.inserirProduto(act, produto));


        if (!dadosAppDTO.getClientes().isEmpty())
            dadosAppDTO.getClientes().forEach(cliente -> clienteService.inserirCliente(act, cliente));

        if (!dadosAppDTO.getOperadores().isEmpty())
            dadosAppDTO.getOperadores().forEach(operador -> operadorService.inserirOperador(act, operador));

        if (dadosAppDTO.getEmpresa() != null)
            empresaService.inserirEmpresa(act, dadosAppDTO.getEmpresa());

        if (dadosAppDTO.getTerminal() != null)
            terminalService.inserirTerminal(act, dadosAppDTO.getTerminal());

        ConfigDb.fecharDB();
    }
}
