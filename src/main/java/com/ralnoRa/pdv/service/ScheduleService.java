/*
 * Android Service that, once started, runs a loop every 60 seconds on its Handler. When the device
 * has a connection, the loop pushes unsynchronised movements and then unsynchronised sales to the
 * server, and it reschedules itself whether or not anything was sent. The first start command
 * starts the loop, and onDestroy removes it. Separately, sincronizar performs a one-off download
 * of reference data that replaces the local client, product, tax, terminal and operator tables.
 */
package com.ralnoRa.pdv.service;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.ralnoRa.pdv.base.base.callback.BaseCallback;
import com.ralnoRa.pdv.db.ConfigDb;
import com.ralnoRa.pdv.dto.dados.DadosAppDTO;
import com.ralnoRa.pdv.model.Credenciais;
import com.ralnoRa.pdv.model.Movimento;
import com.ralnoRa.pdv.model.Venda;
import com.ralnoRa.pdv.util.AlertProgress;
import com.ralnoRa.pdv.util.Util;

import java.util.List;

public class ScheduleService extends Service {
    private Context activity;
    private final VendaService vendaService = new VendaService();
    private final MovimentoService movimentoService = new MovimentoService();
    private final SincronizacaoService sincronizacaoService = new SincronizacaoService();
    private final CredencialService credencialService = new CredencialService();
    private final ClienteService clienteService = new ClienteService();
    private final OperadorService operadorService = new OperadorService();
    private final ProdutoService produtoService = new ProdutoService();
    private final TributacaoService tributacaoService = new TributacaoService();
    private final TerminalService terminalService = new TerminalService();
    /**
     * Created without a Looper argument, so it uses the thread that builds the service, the main
     * thread on which Android creates services, and the sync loop runs there.
     */
    private final Handler handler = new Handler();
    /**
     * Set by the first start command, once the self-rescheduling runnable is posted.
     */
    private boolean iniciado;
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            System.out.println("[LOG_APP] - VERIFICANDO NAO SINCRONIZADOS");
            // Without a connection nothing is read or sent, but the repost below still happens, so
            // the check repeats a minute later.
            if (Util.verificaConexao(getApplicationContext())) {
                final List<Movimento> movimentos = movimentoService.retornaMovimentosNaoSincronizados(getApplicationContext());
                // Movements are sent before sales; an empty or null list skips its send.
                if (movimentos != null && !movimentos.isEmpty()) {
                    System.out.println("[LOG_APP] - SINCRONIZANDO " + movimentos.size() + " MOVIMENTOS.");
                    movimentoService.sincronizaSalvarMovimentosOnline(getApplicationContext(), movimentos);
                }
                final List<Venda> vendas = vendaService.retornaVendasNaoSincronizadas(getApplicationContext());
                if (vendas != null && !vendas.isEmpty()) {
                    System.out.println("[LOG_APP] - SINCRONIZANDO " + vendas.size() + " VENDAS.");
                    vendaService.sincronizaSalvarVendaOnline(vendas, getApplicationContext());
                }
            }
            // Reposting with a 60000 ms delay makes the runnable repeat every minute until
            // onDestroy removes it.
            handler.postDelayed(this, 60000);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only the first start command posts the runnable. A later one finds the loop already
        // running and starts no second one. onDestroy removes the pending copy.
        if (!iniciado) {
            iniciado = true;
            handler.post(runnable);
        }
        // START_STICKY asks the system to recreate the service after it is killed; a recreated
        // instance starts with iniciado false, so the loop starts again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service only works through start commands.
        return null;
    }

    public Context getActivity() {
        return activity;
    }

    public void setActivity(Context activity) {
        this.activity = activity;
    }

    /**
     * Full resync of reference data: once the server answers, drops and recreates the client,
     * product, tax, terminal and operator tables, then refills them. If the request fails, the
     * local data stays as it was.
     */
    public void sincronizar(final Activity activity) {
        final AlertProgress alertProgress = new AlertProgress(activity);
        // The dialog stays up until one of the two callbacks dismisses it.
        alertProgress.startLoadingDialog();

        final Credenciais credenciais = credencialService.recuperaCredencial(activity);

        // The database is opened only inside the success callback.
        sincronizacaoService.sincronizaDados(new BaseCallback.RespostaCallback<DadosAppDTO>() {
            @Override
            public void quandoSucesso(DadosAppDTO resultado) {
                // Existing tables are removed first, then recreated, then refilled from resultado.
                ConfigDb.abrirBanco(activity);
                clienteService.deletarTabelaCliente(activity);
                produtoService.deletarProduto(activity);
                ConfigDb.executaSql(activity, "DROP TABLE IF EXISTS tributacoes;");
                ConfigDb.executaSql(activity, "DROP TABLE IF EXISTS terminal;");
                ConfigDb.executaSql(activity, "DROP TABLE IF EXISTS operador;");

                clienteService.abrirCriarTabelaCliente(activity);
                produtoService.abrirOuCriarTabelaProdutos(activity);
                tributacaoService.abrirOuCriarTabelaTributacoes(activity);
                terminalService.abrirOuCriarTabelaTerminal(activity);
                operadorService.abrirCriarTabelaOperador(activity);

                if (!resultado.getClientes().isEmpty())
                    resultado.getClientes().forEach((cliente -> clienteService.inserirCliente(activity, cliente)));

                if (!resultado.getProdutos().isEmpty())
                    resultado.getProdutos().forEach((produto -> produtoService.inserirProduto(activity, produto)));

                if (!resultado.getTributacoes().isEmpty())
                    resultado.getTributacoes().forEach((tributacao -> tributacaoService.inserirTributacoes(activity, tributacao)));

                // Only one terminal row is inserted, and only when the response carries one; a
                // missing terminal leaves the recreated table empty.
                if (resultado.getTerminal() != null)
                    terminalService.inserirTerminal(activity, resultado.getTerminal());

                if (!resultado.getOperadores().isEmpty())
                    resultado.getOperadores().forEach((operador -> operadorService.inserirOperador(activity, operador)));

                // The database is closed after the last insert and before the dialog goes away.
                ConfigDb.fecharDB();
                alertProgress.dismissDialog();
            }

            @Override
            public void quandoFalha(String erro) {
                Util.showToaster(erro, activity);
                alertProgress.dismissDialog();
            }
        }, credenciais, activity);
    }
}
