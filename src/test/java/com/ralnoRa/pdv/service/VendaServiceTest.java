/*
 * Exercises VendaService against a Robolectric database and a local HTTP server: splitting
 * discount and surcharge over items, the 32-column sale receipt, the cancellation receipt written
 * to a printer output file, and moving an offline sale to the id the API returns. preparaBanco
 * resets DadosService.dados, creates the tables, stores the company and two products and closes
 * the handle. venda() builds the same sale for each test, 53.30 − 1.30 = 52.00. The sync test
 * stores the credentials and the API address before calling sincronizaSalvarVendaOnline, then
 * waits with espera until no unsynced sale is left.
 */
package com.ralnoRa.pdv.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ralnoRa.pdv.base.base.model.enums.FormaPagamentoEnum;
import com.ralnoRa.pdv.db.ConfigDb;
import com.ralnoRa.pdv.model.Credenciais;
import com.ralnoRa.pdv.model.Empresa;
import com.ralnoRa.pdv.model.Movimento;
import com.ralnoRa.pdv.model.Operador;
import com.ralnoRa.pdv.model.Produto;
import com.ralnoRa.pdv.model.Tributacao;
import com.ralnoRa.pdv.model.Venda;
import com.ralnoRa.pdv.model.VendaItem;
import com.ralnoRa.pdv.model.enums.TipoEmissao;
import com.ralnoRa.pdv.repository.CredencialRepository;
import com.ralnoRa.pdv.repository.VendaItemRepository;
import com.ralnoRa.pdv.util.SharedPreferencesUtil;
import com.ralnoRa.pdv.util.Util;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class VendaServiceTest {

    private Activity act;
    private final VendaService vendaService = new VendaService();
    private HttpServer api;

    @Before
    public void preparaBanco() throws Exception {
        RaizesFileProvider.limpa();
        act = Robolectric.buildActivity(Activity.class).setup().get();
        // A static field, reset so that data left by a previous test does not carry over.
        DadosService.dados = null;
        SharedPreferencesUtil.adicionaDispositivoSharedPreferences(act, "Android");
        ConfigDb.abrirBanco(act);
        vendaService.abrirCriarTabelaVenda(act);
        new VendaItemRepository().abrirCriarTabelaVendaItem(act);
        new EmpresaService().abrirCriarTabelaEmpresa(act);
        new ProdutoService().abrirOuCriarTabelaProdutos(act);
        Empresa empresa = new Empresa();
        empresa.setId(1L);
        empresa.setRazaoSocialNome("MERCADO BOA VISTA COMERCIO DE ALIMENTOS LTDA");
        empresa.setCpfCnpj("11222333000181");
        empresa.setTipoEmissao(TipoEmissao.OFFLINE);
        new EmpresaService().inserirEmpresa(act, empresa);
        produto(1L, "ARROZ INTEGRAL TIPO 1 5KG", "24.90");
        produto(2L, "SAL", "3.50");
        ConfigDb.fecharDB();
    }

    @After
    public void paraApi() {
        // stop(0) shuts the server down without waiting; only the sync test starts one.
        if (api != null) api.stop(0);
    }

    private void produto(Long id, String descricao, String preco) {
        Produto produto = new Produto(id, "P" + id, descricao, new BigDecimal(preco), null);
        produto.setTributacao(new Tributacao(1L));
        new ProdutoService().inserirProduto(act, produto);
    }

    private static VendaItem item(long produto, String preco, String quantidade) {
        VendaItem item = new VendaItem();
        item.setIdProduto(produto);
        item.setPrecoUnitario(new BigDecimal(preco));
        item.setQuantidade(new BigDecimal(quantidade));
        item.setDesconto(BigDecimal.ZERO);
        return item;
    }

    private static Venda venda() {
        Venda venda = new Venda();
        venda.setOperador(new Operador(1L));
        venda.setMovimento(new Movimento(1L));
        venda.setData("10/05/2024");
        venda.setFormaPagamento(FormaPagamentoEnum.DINHEIRO);
        venda.getItens().add(item(1, "24.90", "2"));
        venda.getItens().add(item(2, "3.50", "1"));
        venda.setDesconto(new BigDecimal("1.30"));
        venda.setAdicional(BigDecimal.ZERO);
        venda.setTotal(new BigDecimal("52.00"));
        return venda;
    }

    @Test
    public void rateioDeixaASobraNoPrimeiroItem() {
        // Each later item takes 10.00 / 3 rounded to 3.33, and the first item takes the rest,
        // 10.00 − 6.66 = 3.34; the 0.05 surcharge gives shares of 0.02 and a first item of 0.05 −
        // 0.04 = 0.01.
        List<VendaItem> itens = new ArrayList<>(Arrays.asList(item(1, "1", "1"), item(2, "1", "1"), item(3, "1", "1")));
        vendaService.realizaRateio(new BigDecimal("10.00"), new BigDecimal("0.05"), itens);
        assertEquals(Arrays.asList("3.34", "3.33", "3.33"), Arrays.asList(itens.get(0).getDesconto().toPlainString(),
                itens.get(1).getDesconto().toPlainString(), itens.get(2).getDesconto().toPlainString()));
        assertEquals(Arrays.asList("0.01", "0.02", "0.02"), Arrays.asList(itens.get(0).getAdicional().toPlainString(),
                itens.get(1).getAdicional().toPlainString(), itens.get(2).getAdicional().toPlainString()));

        List<VendaItem> dois = new ArrayList<>(Arrays.asList(item(1, "1", "1"), item(2, "1", "1")));
        // 0.05 over two items: the share of 0.025 rounds up to 0.03 for the second item, and the
        // first item takes the remaining 0.02.
        vendaService.realizaRateio(new BigDecimal("0.05"), new BigDecimal("0.05"), dois);
        assertEquals("0.02", dois.get(0).getAdicional().toPlainString());
        assertEquals("0.03", dois.get(1).getAdicional().toPlainString());
        assertEquals("0.02", dois.get(0).getDesconto().toPlainString());

        // 0.15 over 10 items: the share rounds up to 0.02, and no item ends negative.
        List<VendaItem> dez = new ArrayList<>();
        for (int i = 0; i < 10; i++) dez.add(item(i, "1", "1"));
        vendaService.realizaRateio(new BigDecimal("0.15"), new BigDecimal("0.15"), dez);
        assertEquals("0.01", dez.get(0).getDesconto().toPlainString());
        assertEquals("0.01", dez.get(0).getAdicional().toPlainString());
        // compareTo checks the sums as values, so they match 0.15 whatever their scale.
        assertEquals(0, new BigDecimal("0.15").compareTo(dez.stream().map(VendaItem::getDesconto).reduce(BigDecimal.ZERO, BigDecimal::add)));
        assertEquals(0, new BigDecimal("0.15").compareTo(dez.stream().map(VendaItem::getAdicional).reduce(BigDecimal.ZERO, BigDecimal::add)));
    }

    @Test
    public void comprovanteDaVendaTem32Colunas() throws Exception {
        Venda venda = venda();
        venda.setId(12L);

        // The third argument comes out as the TROCO line, 8,00.
        vendaService.montaImprimeVenda(venda, act, new BigDecimal("8"));

        File[] arquivos = act.getCacheDir().listFiles((dir, nome) -> nome.startsWith("arquivo_"));
        assertEquals(1, arquivos.length);
        List<String> linhas = Files.readAllLines(arquivos[0].toPath(), StandardCharsets.UTF_8);
        for (String linha : linhas) assertTrue(linha, linha.length() <= 32);
        assertEquals("VENDA", linhas.get(0));
        // The 44-character company name is cut to its first 32 characters.
        assertEquals("MERCADO BOA VISTA COMERCIO DE AL", linhas.get(1));
        assertEquals("CÓDIGO: 12      DATA: 10/05/2024", linhas.get(3));
        int cabecalho = linhas.indexOf("DESCRICAO           QTD    TOTAL");
        // The description is cut to 18 characters, then the quantity and total are right-aligned
        // so the line is exactly 32 wide: 24.90 × 2 = 49,80 with a decimal comma.
        assertEquals("ARROZ INTEGRAL TIP  2      49,80", linhas.get(cabecalho + 1));
        assertEquals("SAL                 1       3,50", linhas.get(cabecalho + 2));
        assertTrue(linhas.contains("FORMA DE PAGAMENTO      DINHEIRO"));
        assertTrue(linhas.contains("DESCONTO                    1,30"));
        assertTrue(linhas.contains("TROCO                       8,00"));
        assertTrue(linhas.contains("VALOR TOTAL                52,00"));
    }

    @Test
    public void comprovanteDeCancelamentoNaImpressoraAltania() throws Exception {
        File saida = File.createTempFile("impressora", ".bin");
        // With this property set, the printed bytes go to the temporary file read below; the
        // finally block clears it so later tests are not redirected.
        System.setProperty("e1.impressora.saida", saida.getPath());
        ShadowBuild.setModel("ALTANIA M10");
        Venda venda = venda();
        venda.setId(12L);
        Operador operador = new Operador(1L);
        operador.setNome("Maria");
        venda.setOperador(operador);
        try {
            vendaService.comprovanteVendaCancelada(venda, act);
        } finally {
            System.clearProperty("e1.impressora.saida");
        }

        // ISO-8859-1 maps each byte to one char, so the text can be searched whatever bytes the
        // printer commands contain.
        String impresso = new String(Files.readAllBytes(saida.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(impresso, impresso.contains("VENDA CANCELADA"));
        // The cancellation line shows today's date, not the sale's, after four spaces of padding.
        assertTrue(impresso, impresso.contains("DATA CANCELAMENTO:" + " ".repeat(4) + Util.formataDataDDMMYYYY(new Date())));
        // The operator name is printed in upper case, at the end of its line.
        assertTrue(impresso, impresso.contains("OPERADOR:" + " ".repeat(18) + "MARIA\n"));
    }

    /**
     * Runs pending main-looper work and sleeps 25 ms between checks, for up to 200 tries, about 5
     * s; it returns quietly on timeout and leaves the failure to the asserts that follow.
     */
    static void espera(BooleanSupplier condicao) throws InterruptedException {
        for (int i = 0; i < 200 && !condicao.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    @Test
    public void sincronizacaoLevaAVendaOfflineParaOIdDaApi() throws Exception {
        List<String> recebidas = new ArrayList<>();
        // Port 0 lets the system choose a free port; the real one is read back when the URL is
        // stored.
        api = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        api.createContext("/api/v1/healthcheck/status", troca -> {
            // A length of -1 sends the 200 status with no body.
            troca.sendResponseHeaders(200, -1);
            troca.close();
        });
        api.createContext("/api/v1/venda", troca -> {
            recebidas.add(new String(troca.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // Every posted sale gets id 500 back, which the assertions below expect to find as the
            // sale's new id.
            byte[] resposta = "{\"id\":500}".getBytes(StandardCharsets.UTF_8);
            troca.getResponseHeaders().add("Content-Type", "application/json");
            troca.sendResponseHeaders(200, resposta.length);
            troca.getResponseBody().write(resposta);
            troca.close();
        });
        api.start();
        SharedPreferencesUtil.adicionaUrlSharedPreferences(act, "http://127.0.0.1:" + api.getAddress().getPort() + "/");
        Credenciais credenciais = new Credenciais();
        credenciais.setIdTerminal("4");
        credenciais.setToken("Bearer t0k3n");
        ConfigDb.abrirBanco(act);
        new CredencialRepository().abrirOuCriarTabelaCredenciais(act);
        new CredencialRepository().inserirCredenciais(act, credenciais);
        // The local id is kept to show later that no row remains under it once the API id replaces
        // it.
        Long local = vendaService.inserirVenda(act, venda());
        ConfigDb.fecharDB();

        vendaService.sincronizaSalvarVendaOnline(vendaService.retornaVendasNaoSincronizadas(act), act);
        // The condition queries the database on each poll, so the loop ends once the sync has
        // marked the sale.
        espera(() -> vendaService.retornaVendasNaoSincronizadas(act).isEmpty());

        assertEquals(1, recebidas.size());
        assertTrue(recebidas.get(0), recebidas.get(0).contains("\"formaPagamento\":\"DINHEIRO\""));
        // Synced later, the sale keeps its own day.
        assertTrue(recebidas.get(0), recebidas.get(0).contains("\"data\":\"2024-05-10T00:00\""));
        assertTrue(vendaService.retornaVendasNaoSincronizadas(act).isEmpty());
        assertEquals(Long.valueOf(500), vendaService.retornaUltimaVenda(act).getId());
        assertEquals(2, vendaService.retornaUltimaVenda(act).getItens().size());
        // Nothing remains under the old local id: the row now has id 500 and keeps both items.
        assertEquals(null, vendaService.retornaUltimaVendaPorId(act, local));
    }
}
