/*
 * Checks MovimentoService's offline handling of a cash movement. Setup builds the terminal,
 * movement, sale and item tables and opens one movement locally with no API. One test uses a small
 * JDK HttpServer to check that a pending movement is first created on the API and then closed
 * there in a later pass. The other closes the movement with no network and reads the plain-text
 * statement written to the cache folder.
 */
package com.ralnoRa.pdv.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.ralnoRa.pdv.base.base.model.enums.FormaPagamentoEnum;
import com.ralnoRa.pdv.db.ConfigDb;
import com.ralnoRa.pdv.dto.movimento.MovimentoCadastroDTO;
import com.ralnoRa.pdv.model.Movimento;
import com.ralnoRa.pdv.model.Operador;
import com.ralnoRa.pdv.model.Terminal;
import com.ralnoRa.pdv.model.Venda;
import com.ralnoRa.pdv.model.enums.AmbienteEnum;
import com.ralnoRa.pdv.repository.MovimentoRepository;
import com.ralnoRa.pdv.repository.VendaItemRepository;
import com.ralnoRa.pdv.util.SharedPreferencesUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MovimentoServiceTest {

    private Activity act;
    private final MovimentoService movimentoService = new MovimentoService();
    private HttpServer api;

    @Before
    public void abreMovimento() throws Exception {
        // FileProvider caches its roots statically, while each test gets a new data folder, so the
        // cache is cleared first.
        RaizesFileProvider.limpa();
        act = Robolectric.buildActivity(Activity.class).setup().get();
        DadosService.dados = null;
        // Sets the device type to "Android", under which a closing is shared as a file.
        SharedPreferencesUtil.adicionaDispositivoSharedPreferences(act, "Android");
        ConfigDb.abrirBanco(act);
        new TerminalService().abrirOuCriarTabelaTerminal(act);
        Terminal terminal = new Terminal(4L);
        terminal.setAmbienteNfce(AmbienteEnum.HOMOLOGACAO);
        new TerminalService().inserirTerminal(act, terminal);
        // The movement, sale and item tables are needed both for the local opening and for the
        // sales the statement sums.
        movimentoService.abrirCriarTabelaMovimento(act);
        new VendaService().abrirCriarTabelaVenda(act);
        new VendaItemRepository().abrirCriarTabelaVendaItem(act);
        ConfigDb.fecharDB();

        // As MovimentoAbrir does: the opening time without nanos, here on a whole minute.
        MovimentoCadastroDTO dto = new MovimentoCadastroDTO();
        // A whole-minute time of 14:30 on 10/05/2024, which later shows up in the POST body and in
        // the statement's ABERTO line.
        dto.setDataAbertura(LocalDateTime.of(2024, 5, 10, 14, 30));
        dto.setOperador(new Operador(30L));
        movimentoService.inserirMovimento(act, dto);
    }

    @After
    public void paraApi() {
        if (api != null) api.stop(0);
    }

    @Test
    public void movimentoAbertoOfflineSobeParaAApi() throws Exception {
        List<String> recebidos = new ArrayList<>();
        api = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The health check answers 200 with no body (length -1), which is enough for the service
        // to go ahead online.
        api.createContext("/api/v1/healthcheck/status", troca -> {
            troca.sendResponseHeaders(200, -1);
            troca.close();
        });
        // Records each method, path and body, then answers with id 77 for both the POST and the
        // PUT.
        api.createContext("/api/v1/movimento", troca -> {
            recebidos.add(troca.getRequestMethod() + " " + troca.getRequestURI().getPath() + " "
                    + new String(troca.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] corpo = "{\"id\":77}".getBytes(StandardCharsets.UTF_8);
            troca.getResponseHeaders().add("Content-Type", "application/json");
            troca.sendResponseHeaders(200, corpo.length);
            troca.getResponseBody().write(corpo);
            troca.close();
        });
        api.start();
        // The port is read after start() because port 0 was asked for.
        SharedPreferencesUtil.adicionaUrlSharedPreferences(act, "http://127.0.0.1:" + api.getAddress().getPort());
        ConfigDb.abrirBanco(act);
        new CredencialService().abrirOuCriarTabelaCredenciais(act);
        // Empty credentials are enough here, because this handler does not check authorization.
        new CredencialService().inserirCredenciais(act, new com.ralnoRa.pdv.model.Credenciais());
        ConfigDb.fecharDB();

        // Closed too before it reached the API: the first pass saves it, the next closes it there.
        new MovimentoRepository().fecharMovimento(act, movimentoService.retornaIdUltimoMovimento(act), 0);
        // The movement was closed locally before it reached the API, so it stays on the pending
        // list.
        List<Movimento> pendentes = movimentoService.retornaMovimentosNaoSincronizados(act);
        assertEquals(1, pendentes.size());
        movimentoService.sincronizaSalvarMovimentosOnline(act, pendentes);
        // After the first pass the local row should exist under the server's id 77.
        VendaServiceTest.espera(() -> movimentoService.retornaMovimento(act, 77L) != null);
        // The second pass finds the same movement, now with a server id, and sends its closing as
        // a PUT.
        movimentoService.sincronizaSalvarMovimentosOnline(act, movimentoService.retornaMovimentosNaoSincronizados(act));
        VendaServiceTest.espera(() -> movimentoService.retornaMovimentosNaoSincronizados(act).isEmpty());

        assertEquals(2, recebidos.size());
        // LocalDateTime prints 14:30 with zero seconds as "2024-05-10T14:30", so the body must
        // carry exactly that text.
        assertTrue(recebidos.get(0), recebidos.get(0).startsWith("POST /api/v1/movimento ") && recebidos.get(0).contains("\"dataAbertura\":\"2024-05-10T14:30\""));
        assertTrue(recebidos.get(1), recebidos.get(1).startsWith("PUT /api/v1/movimento/77 "));
        assertTrue(movimentoService.retornaMovimentosNaoSincronizados(act).isEmpty());
        assertEquals("77", movimentoService.retornaMovimento(act, 77L).getCodigo());
    }

    /**
     * Stores a sale with only its movement, payment method and total, which is all the statement
     * sums.
     */
    private void venda(Long movimento, FormaPagamentoEnum forma, String total) {
        Venda venda = new Venda();
        venda.setOperador(new Operador(30L));
        venda.setMovimento(new Movimento(movimento));
        venda.setFormaPagamento(forma);
        venda.setTotal(new BigDecimal(total));
        ConfigDb.abrirBanco(act);
        new VendaService().inserirVenda(act, venda);
        ConfigDb.fecharDB();
    }

    @Test
    public void fechamentoSemRedeCompartilhaOExtrato() throws Exception {
        // Clearing the active network makes the closing take the offline path.
        shadowOf((ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Long id = movimentoService.retornaIdUltimoMovimento(act);
        venda(id, FormaPagamentoEnum.DINHEIRO, "10.50");
        venda(id, FormaPagamentoEnum.PIX, "4.00");
        venda(id, FormaPagamentoEnum.DINHEIRO, "2.00");

        // Closing offline writes a text statement into the cache folder, in a file whose name
        // starts with "arquivo_".
        movimentoService.fecharMovimento(act, id, 0);

        File[] arquivos = act.getCacheDir().listFiles((dir, nome) -> nome.startsWith("arquivo_"));
        assertEquals(1, arquivos.length);
        List<String> linhas = Files.readAllLines(arquivos[0].toPath(), StandardCharsets.UTF_8);
        // Each statement line is 32 characters wide, with the label on the left and the value
        // padded to the right.
        assertEquals("ABERTO:      10/05/2024 14:30:00", linhas.get(1));
        assertTrue(linhas.get(2).startsWith("FECHADO: ") && linhas.get(2).length() == 32);
        // Cash is 10.50 + 2.00 = 12.50, PIX is 4.00, and the total is 16.50.
        assertEquals("DINHEIRO:                  12,50", linhas.get(4));
        assertEquals("PIX:                        4,00", linhas.get(7));
        assertEquals("TOTAL:                     16,50", linhas.get(9));
        // With no network the closing is not sent, so the movement is still pending sync.
        assertEquals(1, movimentoService.retornaMovimentosNaoSincronizados(act).size());
    }
}
