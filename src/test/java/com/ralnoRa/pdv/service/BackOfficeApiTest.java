/*
 * Drives the app's online services against a local ApiStandIn HTTP server, checking real request
 * and response paths end to end. Each test starts the server on a free port, stores its URL in the
 * shared preferences that the services read, and creates the credential and terminal tables. Most
 * tests first register the terminal with the known key, which saves credentials that later calls
 * use for authorization. Retrofit delivers callbacks on the main looper, so Resultado.espera idles
 * that looper until an answer arrives. The tests cover registration, data sync, sale upload with
 * NFC-e transmit, XML, print and cancel, and closing a movement into a PDF statement.
 */
package com.ralnoRa.pdv.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import br.com.swconsultoria.nfe.schema_4.enviNFe.TNfeProc;

import com.ralnoRa.pdv.base.base.callback.BaseCallback;
import com.ralnoRa.pdv.base.base.model.enums.FormaPagamentoEnum;
import com.ralnoRa.pdv.db.ConfigDb;
import com.ralnoRa.pdv.dto.dados.DadosAppDTO;
import com.ralnoRa.pdv.dto.movimento.MovimentoCadastroDTO;
import com.ralnoRa.pdv.dto.movimento.MovimentoListagemDTO;
import com.ralnoRa.pdv.dto.nfe.NfeListagemDTO;
import com.ralnoRa.pdv.dto.nfe.XmlDTO;
import com.ralnoRa.pdv.dto.terminal.TerminalRegistroDTO;
import com.ralnoRa.pdv.dto.terminal.TerminalRetornoBuscaDTO;
import com.ralnoRa.pdv.dto.terminal.TerminalRetornoRegistroDTO;
import com.ralnoRa.pdv.dto.venda.VendaListagemDTO;
import com.ralnoRa.pdv.model.Credenciais;
import com.ralnoRa.pdv.model.Movimento;
import com.ralnoRa.pdv.model.Operador;
import com.ralnoRa.pdv.model.Terminal;
import com.ralnoRa.pdv.model.Venda;
import com.ralnoRa.pdv.model.VendaItem;
import com.ralnoRa.pdv.model.enums.AmbienteEnum;
import com.ralnoRa.pdv.model.enums.Status;
import com.ralnoRa.pdv.util.ImpressaoNfce;
import com.ralnoRa.pdv.util.SharedPreferencesUtil;
import com.ralnoRa.pdv.util.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

import backoffice.ApiStandIn;

/** The app's online calls (services over RetrofitService) against the back-office API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BackOfficeApiTest {

    /**
     * The key the ApiStandIn server accepts for terminal registration, which yields terminal id
     * "1".
     */
    private static final String CHAVE = "PDV-7F3A-91C2-TERM01";

    private ApiStandIn api;
    private AppCompatActivity act;

    @Before
    public void inicia() throws Exception {
        // Port 0 lets the system pick a free port, and api.getUrl() then reports the address
        // actually bound.
        api = new ApiStandIn(0).start();
        act = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        // Resetting the static data holder keeps data loaded in one test from leaking into the
        // next.
        DadosService.dados = null;
        // Robolectric gives each test a new data folder, while FileProvider keeps its roots in a static cache.
        RaizesFileProvider.limpa();
        SharedPreferencesUtil.adicionaUrlSharedPreferences(act, api.getUrl());
        ConfigDb.abrirBanco(act);
        new CredencialService().abrirOuCriarTabelaCredenciais(act);
        new TerminalService().abrirOuCriarTabelaTerminal(act);
        ConfigDb.fecharDB();
    }

    @After
    public void para() {
        api.stop();
    }

    /** Collects what a RespostaCallback receives. */
    static class Resultado<T> implements BaseCallback.RespostaCallback<T> {
        /**
         * Atomic references hold the answers because the tests poll them from a wait loop.
         */
        final AtomicReference<T> sucesso = new AtomicReference<>();
        final AtomicReference<String> falha = new AtomicReference<>();

        @Override
        public void quandoSucesso(T resposta) {
            sucesso.set(resposta);
        }

        @Override
        public void quandoFalha(String erro) {
            falha.set(erro);
        }

        /** Idles the main looper, where the Retrofit callbacks run, until an answer arrives. */
        Resultado<T> espera() throws InterruptedException {
            // At most 200 passes of 25 ms, about five seconds, before the assertion below fails
            // with "no answer".
            for (int i = 0; i < 200 && sucesso.get() == null && falha.get() == null; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue("no answer", sucesso.get() != null || falha.get() != null);
            return this;
        }
    }

    /** Idles the main looper until the shared file is written. */
    private static File espera(File arquivo) throws InterruptedException {
        // The file is written from a main-looper callback, so the looper must be idled for it to
        // appear. The method returns after five seconds even if the file never appears, and the
        // caller's later read fails then.
        for (int i = 0; i < 200 && !arquivo.exists(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return arquivo;
    }

    /**
     * Registers the terminal and, on success, stores the returned id and token as credentials,
     * which later authenticated calls read back.
     */
    private TerminalRetornoRegistroDTO registra(String chave) throws InterruptedException {
        TerminalRegistroDTO dto = new TerminalRegistroDTO();
        dto.setChave(chave);
        dto.setAparelho("ANDROID");
        Resultado<TerminalRetornoRegistroDTO> r = new Resultado<>();
        new TerminalService().salvaTerminal(r, dto, act);
        r.espera();
        if (r.sucesso.get() != null) {
            Credenciais credenciais = new Credenciais();
            credenciais.setIdTerminal(r.sucesso.get().getIdTerminal());
            credenciais.setToken(r.sucesso.get().getToken());
            ConfigDb.abrirBanco(act);
            new CredencialService().inserirCredenciais(act, credenciais);
            ConfigDb.fecharDB();
        } else {
            // An unknown key must fail with this exact message, so any other failure also breaks
            // the test.
            assertEquals("ERRO: Chave de terminal nao cadastrada: " + chave, r.falha.get());
        }
        return r.sucesso.get();
    }

    @Test
    public void registroAceitaChaveConhecidaERecusaDesconhecida() throws Exception {
        // The rejected key leaves no credentials behind, so the later lookup sees only the
        // successful registration.
        assertEquals(null, registra("CHAVE-INEXISTENTE"));
        TerminalRetornoRegistroDTO retorno = registra(CHAVE);
        assertEquals("1", retorno.getIdTerminal());
        // The token already carries its "Bearer " scheme and is stored as is.
        assertTrue(retorno.getToken().startsWith("Bearer "));
        Credenciais credenciais = new CredencialService().recuperaCredencial(act);
        assertEquals(retorno.getToken(), credenciais.getToken());
        Resultado<TerminalRetornoBuscaDTO> busca = new Resultado<>();
        // The lookup uses the stored credentials and must report the terminal in use on the device
        // registered above.
        new TerminalService().buscaTerminal(busca, 1L, credenciais, act);
        assertTrue(busca.espera().sucesso.get().isEmUso());
        assertEquals("ANDROID", busca.sucesso.get().getAparelho());
    }

    @Test
    public void sincronizacaoGravaOsDadosDoTerminal() throws Exception {
        registra(CHAVE);
        Resultado<DadosAppDTO> r = new Resultado<>();
        new SincronizacaoService().sincronizaDados(r, new CredencialService().recuperaCredencial(act), act);
        DadosAppDTO dados = r.espera().sucesso.get();
        // The five products and the company's tax id come from the server's fixed data.
        assertEquals(5, dados.getProdutos().size());
        assertEquals("11222333000181", dados.getEmpresa().getCpfCnpj());

        // The tables that atualizaDb writes to must exist before it runs, because setup creates
        // only the credential and terminal tables.
        ConfigDb.abrirBanco(act);
        new TributacaoService().abrirOuCriarTabelaTributacoes(act);
        new ProdutoService().abrirOuCriarTabelaProdutos(act);
        new ClienteService().abrirCriarTabelaCliente(act);
        new OperadorService().abrirCriarTabelaOperador(act);
        new EmpresaService().abrirCriarTabelaEmpresa(act);
        ConfigDb.fecharDB();
        // Before the company is saved the lookup gives an empty one.
        assertNull(new EmpresaService().retornaEmpresa(act).getCpfCnpj());
        // Writes the downloaded terminal, company, product and tax data into the local tables.
        new SincronizacaoService().atualizaDb(dados, act);

        Terminal terminal = new TerminalService().retornaTerminal(act);
        // The terminal's stored NFC-e number and environment come from the synced data.
        assertEquals(Integer.valueOf(41), terminal.getNumeroNfce());
        assertEquals(AmbienteEnum.HOMOLOGACAO, terminal.getAmbienteNfce());
        assertEquals("MERCADINHO BOA VISTA LTDA", new EmpresaService().retornaEmpresa(act).getRazaoSocialNome());
        // Two of the five products fall in the BEBIDAS category.
        assertEquals(2, new ProdutoService().buscaProdutosPorCategoria(act, "BEBIDAS").size());
        // A field the tax rule lacks stays absent.
        assertNull(new TributacaoService().buscaTributacaoCompleta(act, 1L).getCstIcms());
    }

    @Test
    public void semTokenValidoAApiRespondeNaoAutorizado() throws Exception {
        // Terminal id "1" exists on the server, but the made-up token must still be refused.
        Credenciais falsas = new Credenciais();
        falsas.setIdTerminal("1");
        falsas.setToken("Bearer inventado");
        Resultado<DadosAppDTO> r = new Resultado<>();
        new SincronizacaoService().sincronizaDados(r, falsas, act);
        assertEquals("ERRO: Unauthorized", r.espera().falha.get());
    }

    /**
     * The items come in triples of product id, quantity and unit price. The sale is saved through
     * the API, and the id the API returns becomes the sale's id.
     */
    private Venda salvaVenda(Long idMovimento, FormaPagamentoEnum forma, String... itens) throws InterruptedException {
        Venda venda = new Venda();
        venda.setData(Util.formataDataDDMMYYYY(new Date()));
        venda.setOperador(new Operador(1L));
        venda.setMovimento(new Movimento(idMovimento));
        venda.setFormaPagamento(forma);
        BigDecimal total = BigDecimal.ZERO;
        // With no discount or addition, each item's net value is quantity times price.
        for (int i = 0; i < itens.length; i += 3) {
            VendaItem item = new VendaItem();
            item.setIdProduto(Long.valueOf(itens[i]));
            item.setQuantidade(new BigDecimal(itens[i + 1]));
            item.setPrecoUnitario(new BigDecimal(itens[i + 2]));
            item.setDesconto(BigDecimal.ZERO);
            item.setAdicional(BigDecimal.ZERO);
            venda.getItens().add(item);
            total = total.add(item.getValorLiquido());
        }
        venda.setTotal(total);
        venda.setDesconto(BigDecimal.ZERO);
        venda.setAdicional(BigDecimal.ZERO);
        Resultado<VendaListagemDTO> r = new Resultado<>();
        new VendaService().salvarVenda(r, venda, act);
        venda.setId(r.espera().sucesso.get().getId());
        return venda;
    }

    @Test
    public void vendaOnlineGeraNfceAutorizadaComXmlEProc() throws Exception {
        registra(CHAVE);
        // Items 3 (2 × 9.99 = 19.98) and 5 (1 × 3.25) give a total of 23.23, which the NFC-e must
        // carry as vNF.
        Long idVenda = salvaVenda(1L, FormaPagamentoEnum.PIX, "3", "2", "9.99", "5", "1", "3.25").getId();
        NfeService nfeService = new NfeService();

        Resultado<NfeListagemDTO> inexistente = new Resultado<>();
        // An unknown sale id still arrives as a success callback, carrying Status.ERRO and a
        // rejection message, not as a failure.
        nfeService.transmiteNfce(inexistente, idVenda + 100, act);
        assertEquals(Status.ERRO, inexistente.espera().sucesso.get().getStatus());
        assertEquals("Rejeicao: Venda nao encontrada: " + (idVenda + 100), inexistente.sucesso.get().getMensagem());

        Resultado<NfeListagemDTO> r = new Resultado<>();
        nfeService.transmiteNfce(r, idVenda, act);
        NfeListagemDTO nfce = r.espera().sucesso.get();
        assertEquals("Sucesso", nfce.getStatus().getDescricao());
        // The API numbers this NFC-e 42.
        assertEquals(Integer.valueOf(42), nfce.getNumero());

        Resultado<XmlDTO> xml = new Resultado<>();
        nfeService.recuperaXmlNfce(xml, nfce.getId(), act);
        String texto = xml.espera().sucesso.get().getXml();
        assertTrue(texto.contains("<nNF>42</nNF>"));
        assertTrue(texto.contains("<vNF>23.23</vNF>"));
        // The PIX payment appears as tPag 17 in the stored XML.
        assertTrue(texto.contains("<tPag>17</tPag>"));

        Resultado<TNfeProc> proc = new Resultado<>();
        nfeService.buscarNfeProc(proc, nfce.getId(), act);
        TNfeProc nfeProc = proc.espera().sucesso.get();
        assertNotNull(proc.falha.get(), nfeProc);
        assertEquals("DETERGENTE NEUTRO 500ML", nfeProc.getNFe().getInfNFe().getDet().get(1).getProd().getXProd());
        assertEquals("23.23", nfeProc.getNFe().getInfNFe().getTotal().getICMSTot().getVNF());
        assertEquals("17", nfeProc.getNFe().getInfNFe().getPag().getDetPag().get(0).getTPag());
        // The Id attribute is "NFe" followed by the 44-digit access key, so dropping three
        // characters leaves the key itself.
        String chave = nfeProc.getNFe().getInfNFe().getId().substring(3);
        assertEquals(44, chave.length());
        // The key and protocol number of the parsed nfeProc must match the raw XML, so both views
        // describe the same authorized document.
        assertTrue(texto.contains("<chNFe>" + chave + "</chNFe><dhRecbto>"));
        assertTrue(texto.contains("<nProt>" + nfeProc.getProtNFe().getInfProt().getNProt() + "</nProt>"));

        // The ANDROID device prints the online NFC-e by sharing the API's PDF.
        SharedPreferencesUtil.adicionaDispositivoSharedPreferences(act, "Android");
        // Printing runs asynchronously, so the test waits for the PDF named after the NFC-e number
        // to land in the cache folder.
        new ImpressaoNfce(act, nfeProc, false).imprimeNfce(nfce.getId());
        String danfe = new String(Files.readAllBytes(espera(new File(act.getCacheDir(), "nfce-42.pdf")).toPath()),
                StandardCharsets.ISO_8859_1);
        // The access key appears as a PDF string literal, inside parentheses, in the shared file.
        assertTrue(danfe.contains("(" + chave + ")"));

        Resultado<NfeListagemDTO> cancelada = new Resultado<>();
        // Cancelling answers with the NFC-e marked as CANCELADA.
        nfeService.cancelarNfce(cancelada, nfce.getId(), act);
        assertEquals(Status.CANCELADA, cancelada.espera().sucesso.get().getStatus());
    }

    @Test
    public void fechamentoDoMovimentoCompartilhaExtratoPdf() throws Exception {
        registra(CHAVE);
        ConfigDb.abrirBanco(act);
        // Inserts a local terminal row with id 1, which registration alone does not do.
        new TerminalService().inserirTerminal(act, new Terminal(1L));
        ConfigDb.fecharDB();
        MovimentoService movimentoService = new MovimentoService();
        MovimentoCadastroDTO movimento = new MovimentoCadastroDTO();
        // Nanos are dropped so the opening time has a plain form when sent.
        movimento.setDataAbertura(LocalDateTime.now().withNano(0));
        movimento.setOperador(new Operador(1L));
        Resultado<MovimentoListagemDTO> aberto = new Resultado<>();
        movimentoService.salvarMovimento(aberto, movimento, act);
        Long id = aberto.espera().sucesso.get().getId();

        salvaVenda(id, FormaPagamentoEnum.DINHEIRO, "1", "1", "18.90");
        salvaVenda(id, FormaPagamentoEnum.CARTAO_DEBITO, "4", "3", "2.50");
        // This sale belongs to the next movement id, so it must not appear in the statement for
        // this one.
        salvaVenda(id + 1, FormaPagamentoEnum.DINHEIRO, "2", "1", "6.49");
        // The PIX sale is cancelled through an update to the API, so it is counted as cancelled
        // and adds nothing to the totals.
        Venda cancelada = salvaVenda(id, FormaPagamentoEnum.PIX, "3", "1", "9.99");
        cancelada.setCancelada(true);
        Resultado<VendaListagemDTO> atualizada = new Resultado<>();
        new VendaService().atualizarVenda(atualizada, cancelada, act, cancelada.getId());
        assertEquals(cancelada.getId(), atualizada.espera().sucesso.get().getId());

        MovimentoCadastroDTO fechamento = new MovimentoCadastroDTO();
        fechamento.setDataFechamento(LocalDateTime.now().withNano(0));
        Resultado<MovimentoListagemDTO> fechado = new Resultado<>();
        // The movement has to be closed on the API before its statement PDF is requested.
        movimentoService.fecharMovimentoApi(fechado, fechamento, id, act);
        assertEquals(id, fechado.espera().sucesso.get().getId());

        // The PDF arrives asynchronously and is written to the cache folder under the movement id.
        movimentoService.recuperaBase64Pdf(act, id);
        File pdf = espera(new File(act.getCacheDir(), "extrato-movimento-" + id + ".pdf"));
        String conteudo = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(conteudo.startsWith("%PDF-1.4"));
        // Cash is the single 18.90 sale, debit is 3 × 2.50 = 7.50, PIX is 0.00 because its only
        // sale was cancelled, and the total is 18.90 + 7.50 = 26.40 across 2 sales and 1
        // cancellation.
        assertTrue(conteudo.contains("(DINHEIRO: R$ 18,90)"));
        assertTrue(conteudo.contains("(CARTAO DEBITO: R$ 7,50)"));
        assertTrue(conteudo.contains("(PIX: R$ 0,00)"));
        assertTrue(conteudo.contains("(Vendas: 2   Canceladas: 1)"));
        assertTrue(conteudo.contains("(TOTAL: R$ 26,40)"));
        assertTrue(conteudo.trim().endsWith("%%EOF"));
    }
}
