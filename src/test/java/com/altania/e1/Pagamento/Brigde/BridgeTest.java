/*
 * Drives the static Bridge API against a TerminalPagamento that listens on local ports, and checks
 * both the JSON each call returns and the requests the terminal records. Every JSON reply carries
 * e1_bridge_code, 0 on success or a negative error code, which codigo extracts. Before each test
 * SetServer points the bridge at the fresh terminal, and after it the terminal is closed, so every
 * test relies on that setup order. Many tests check that input errors are caught before anything
 * reaches the terminal: its requisicoes list stays empty. Robolectric supplies Environment for the
 * variants that write their reply to a file.
 */
package com.altania.e1.Pagamento.Brigde;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.altania.e1.Impressora.Utilidades.StringRef;
import com.altania.e1.Pagamento.Utils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import terminal.TerminalPagamento;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

    /**
     * A new terminal per test, so recorded requests, queued approvals and print jobs start empty
     * in each test.
     */
    private TerminalPagamento terminal;

    @Before
    public void conectar() throws Exception {
        terminal = new TerminalPagamento();
        // SetServer must succeed here: every test afterwards assumes the bridge already targets
        // this terminal's transaction and status ports.
        assertEquals(0, codigo(Bridge.SetServer("127.0.0.1", terminal.portaTransacao(), terminal.portaStatus())));
    }

    @After
    public void desligar() throws Exception {
        terminal.close();
    }

    private static JSONObject json(String s) throws Exception {
        return new JSONObject(s);
    }

    /**
     * Reads e1_bridge_code from a reply; a reply that is not JSON, or that lacks the key, throws
     * and so fails the test.
     */
    private static int codigo(String s) throws Exception {
        return json(s).getInt("e1_bridge_code");
    }

    /**
     * The terminal records requests in the order received, so the last entry belongs to the most
     * recent bridge call that reached it; with no requests the get throws.
     */
    private JSONObject ultimaRequisicao() {
        return terminal.requisicoes().get(terminal.requisicoes().size() - 1);
    }

    @Test
    public void servidorETimeoutFicamGravadosEValemParaUmaNovaInstancia() throws Exception {
        // GetServer reports the host and both ports joined by '|', in the order they were given to
        // SetServer.
        assertEquals("127.0.0.1|" + terminal.portaTransacao() + "|" + terminal.portaStatus(),
                json(Bridge.GetServer()).getString("e1_bridge_msg"));
        assertEquals(0, codigo(Bridge.SetTimeout(120)));
        assertEquals("120", json(Bridge.GetTimeout()).getString("e1_bridge_msg"));

        // a new bridge reads what the setters wrote to the config file
        ImplementacaoBridge outra = new ImplementacaoBridge();
        // Comparing whole replies also checks that both instances return the same code, not only
        // the same message.
        assertEquals(Bridge.GetServer(), outra.GetServer());
        assertEquals("120", json(outra.GetTimeout()).getString("e1_bridge_msg"));

        // 0 selects the default; outside 60..600 s is refused and the value kept
        assertEquals(0, codigo(Bridge.SetTimeout(0)));
        // 30 s is below the 60..600 range, so the call gives -1205 and keeps the value from
        // SetTimeout(0), which the next line shows to be 180.
        assertEquals(-1205, codigo(Bridge.SetTimeout(30)));
        assertEquals("180", json(Bridge.GetTimeout()).getString("e1_bridge_msg"));
    }

    @Test
    public void servidorInvalidoRetornaErroSemTocarNoTerminal() throws Exception {
        String antes = Bridge.GetServer();
        // A hostname and an octet of 256 both give -1201. Equal transaction and status ports give
        // -1204, and 70000, outside the port range, gives -1202.
        assertEquals(-1201, codigo(Bridge.SetServer("localhost", 3000, 3001)));
        assertEquals(-1201, codigo(Bridge.SetServer("256.1.1.1", 3000, 3001)));
        assertEquals(-1204, codigo(Bridge.SetServer("127.0.0.1", 4000, 4000)));
        assertEquals(-1202, codigo(Bridge.SetServer("127.0.0.1", 70000, 4000)));
        // None of the refused calls changed the stored server.
        assertEquals(antes, Bridge.GetServer());
        // 0 ports fall back to 3000/3001
        assertEquals(0, codigo(Bridge.SetServer("127.0.0.1", 0, 0)));
        assertEquals("127.0.0.1|3000|3001", json(Bridge.GetServer()).getString("e1_bridge_msg"));
        // Setting the server never sends anything to the terminal.
        assertTrue(terminal.requisicoes().isEmpty());
    }

    @Test
    public void parametrosDeTransacaoInvalidosNaoChegamAoTerminal() throws Exception {
        // Amounts are digit strings in cents ("1050" comes back as valorTotal 1050). "10,50" gives
        // -1212 and "0" gives -1213. A PDV with a hyphen gives -1227, and sale id 1000000 gives
        // -1225.
        assertEquals(-1212, codigo(Bridge.IniciaVendaDebito(1, "PDV1", "10,50")));
        assertEquals(-1213, codigo(Bridge.IniciaVendaDebito(1, "PDV1", "0")));
        assertEquals(-1227, codigo(Bridge.IniciaVendaDebito(1, "PDV-1", "1050")));
        assertEquals(-1225, codigo(Bridge.IniciaVendaDebito(1000000, "PDV1", "1050")));
        // For credit, installments -3 give -1216 and financing type 4 gives -1215.
        assertEquals(-1216, codigo(Bridge.IniciaVendaCredito(1, "PDV1", "1050", 2, -3)));
        assertEquals(-1215, codigo(Bridge.IniciaVendaCredito(1, "PDV1", "1050", 4, 0)));
        // NSU "12a" with an empty date gives -1218. A date with dashes and an empty NSU gives
        // -1220. Admin operation 6 gives -1221.
        assertEquals(-1218, codigo(Bridge.IniciaCancelamentoVenda(1, "PDV1", "1050", "", "12a")));
        assertEquals(-1220, codigo(Bridge.IniciaCancelamentoVenda(1, "PDV1", "1050", "31-12-2024", "")));
        assertEquals(-1221, codigo(Bridge.IniciaOperacaoAdministrativa(1, "PDV1", 6)));
        assertTrue(terminal.requisicoes().isEmpty());
    }

    @Test
    public void statusMostraOcupadoEBloqueioETelaBloqueadaRecusaVenda() throws Exception {
        // The reply's message joins the busy state and the screen-lock state with '|'.
        JSONObject livre = json(Bridge.ConsultarStatus());
        assertEquals(0, livre.getInt("e1_bridge_code"));
        assertEquals("Terminal livre|Tela desbloqueada", livre.getString("e1_bridge_msg"));

        terminal.bloquearTela(true);
        JSONObject bloqueado = json(Bridge.ConsultarStatus());
        // A locked screen changes the code to 2 even though the query itself worked.
        assertEquals(2, bloqueado.getInt("e1_bridge_code"));
        assertEquals("Terminal livre|Tela bloqueada", bloqueado.getString("e1_bridge_msg"));
        // An approval is queued, so a sale that reached the terminal would succeed. Getting -1247
        // with no recorded request shows the bridge refused it because of the lock.
        terminal.aprovarProximoPagamento();
        assertEquals(-1247, codigo(Bridge.IniciaVendaDebito(1, "PDV1", "1050")));
        assertTrue(terminal.requisicoes().isEmpty());

        terminal.close();
        // Once the terminal is closed the status query fails with -1232.
        assertEquals(-1232, codigo(Bridge.ConsultarStatus()));
    }

    @Test
    public void vendaDebitoECreditoSaoNegadasSemAprovacaoEAprovadasQuandoOTerminalAprova() throws Exception {
        JSONObject negada = json(Bridge.IniciaVendaDebito(7, "PDV1", "1050"));
        // With no queued approval the terminal declines, and the declined reply carries no nsu.
        assertEquals(TerminalPagamento.NEGADA, negada.getInt("e1_bridge_code"));
        assertFalse(negada.has("nsu"));
        assertEquals(TerminalPagamento.NEGADA, codigo(Bridge.IniciaVendaCredito(8, "PDV1", "1050", 2, 3)));

        terminal.aprovarProximoPagamento();
        JSONObject debito = json(Bridge.IniciaVendaDebito(9, "PDV1", "1050"));
        assertEquals(0, debito.getInt("e1_bridge_code"));
        assertEquals("Sucesso", debito.getString("e1_bridge_msg"));
        assertEquals(1050, debito.getLong("valorTotal"));
        assertFalse(debito.getString("nsu").isEmpty());
        // Debit goes out as operation 1 with tipoCartao 2 and no numParcelas field.
        JSONObject params = ultimaRequisicao().getJSONObject("params");
        assertEquals(1, ultimaRequisicao().getInt("operation"));
        assertEquals(2, params.getInt("tipoCartao"));
        assertFalse(params.has("numParcelas"));

        terminal.aprovarProximoPagamento();
        JSONObject credito = json(Bridge.IniciaVendaCredito(10, "PDV1", "2000", 2, 3));
        assertEquals(0, credito.getInt("e1_bridge_code"));
        // Credit goes out with tipoCartao 1, and passes the financing type and installment count
        // through unchanged.
        params = ultimaRequisicao().getJSONObject("params");
        assertEquals(1, params.getInt("tipoCartao"));
        assertEquals(2, params.getInt("tipoFinanciamento"));
        assertEquals(3, params.getInt("numParcelas"));
        // approval was for one payment only
        assertEquals(TerminalPagamento.NEGADA, codigo(Bridge.IniciaVendaDebito(11, "PDV1", "1050")));
    }

    @Test
    public void cancelamentoOperacaoAdministrativaEUltimaTransacao() throws Exception {
        terminal.aprovarProximoPagamento();
        // The NSU of the approved sale is reused below to cancel that same sale.
        String nsu = json(Bridge.IniciaVendaDebito(1, "PDV2", "1500")).getString("nsu");

        JSONObject cancelamento = json(Bridge.IniciaCancelamentoVenda(2, "PDV2", "1500", "15/12/2026", nsu));
        assertEquals(0, cancelamento.getInt("e1_bridge_code"));
        assertEquals(nsu, cancelamento.getString("nsuCancelado"));
        JSONObject params = ultimaRequisicao().getJSONObject("params");
        assertEquals(4, ultimaRequisicao().getInt("operation"));
        // A date given without a time is sent with midnight appended.
        assertEquals("15/12/2026 00:00:00", params.getString("dataHora"));
        // A second cancellation of the same NSU, with an empty date, gets NAO_ENCONTRADA from the
        // terminal.
        assertEquals(TerminalPagamento.NAO_ENCONTRADA, codigo(Bridge.IniciaCancelamentoVenda(3, "PDV2", "1500", "", nsu)));

        // Administrative operation 1 reaches the terminal as operation 15.
        assertEquals(0, codigo(Bridge.IniciaOperacaoAdministrativa(4, "PDV2", 1)));
        assertEquals(15, ultimaRequisicao().getInt("operation"));

        // The last transaction arrives as JSON nested inside e1_bridge_msg, so it is parsed a
        // second time. It reports the admin operation 15 sent just before. The query itself goes
        // out as operation 100 with the pdv, and an unknown PDV gets NAO_ENCONTRADA.
        JSONObject ultima = json(Bridge.ConsultarUltimaTransacao("PDV2"));
        assertEquals(0, ultima.getInt("e1_bridge_code"));
        assertEquals(15, json(ultima.getString("e1_bridge_msg")).getInt("operacao"));
        assertEquals(100, ultimaRequisicao().getInt("operation"));
        assertEquals("PDV2", ultimaRequisicao().getJSONObject("params").getString("pdv"));
        assertEquals(TerminalPagamento.NAO_ENCONTRADA, codigo(Bridge.ConsultarUltimaTransacao("PDV9")));
    }

    @Test
    public void senhaDoServidorEDoTerminal() throws Exception {
        // Enabling the bridge password with an empty string is refused with -1208.
        assertEquals(-1208, codigo(Bridge.SetSenha("", true)));
        assertEquals(0, codigo(Bridge.SetSenhaServer("s3nha", true)));
        // The new server password is sent as its SHA-256 hex digest in novaSenha.
        assertEquals(Utils.sha256hex("s3nha"), ultimaRequisicao().getJSONObject("params").getString("novaSenha"));
        // the terminal now wants the password, which the bridge does not send yet
        assertEquals(TerminalPagamento.SENHA_INCORRETA, codigo(Bridge.IniciaVendaDebito(1, "PDV1", "100")));

        // Enabling the same password a second time gives -1209. From then on each request carries
        // the same SHA-256 hex digest in its password field, so the sale is only declined, not
        // refused. An empty password with false turns it off.
        assertEquals(0, codigo(Bridge.SetSenha("s3nha", true)));
        assertEquals(-1209, codigo(Bridge.SetSenha("s3nha", true)));
        assertEquals(TerminalPagamento.NEGADA, codigo(Bridge.IniciaVendaDebito(2, "PDV1", "100")));
        assertEquals(Utils.sha256hex("s3nha"), ultimaRequisicao().getString("password"));
        assertEquals(0, codigo(Bridge.SetSenha("", false)));
    }

    @Test
    public void imprimeNfceNoTerminal() throws Exception {
        // A minimal nfeProc is enough here; the terminal stores the XML text exactly as the bridge
        // sent it.
        String xml = "<nfeProc><NFe><infNFe Id=\"NFe35241200000000000191650010000000011000000010\"/></NFe></nfeProc>";
        assertEquals(0, codigo(Bridge.ImprimirCupomNfce(xml, 1, "CSC123")));
        JSONObject params = ultimaRequisicao().getJSONObject("params");
        assertEquals(103, ultimaRequisicao().getInt("operation"));
        assertEquals(1, params.getInt("indexcsc"));
        assertEquals("CSC123", params.getString("csc"));
        assertEquals(xml, terminal.impressoes().get(0));

        // An empty CSC (-1254) and a short SAT cancellation payload (-1252) are refused locally,
        // so the terminal still holds only the first request.
        assertEquals(-1254, codigo(Bridge.ImprimirCupomNfce(xml, 1, "")));
        assertEquals(-1252, codigo(Bridge.ImprimirCupomSatCancelamento(xml, "curta")));
        assertEquals(1, terminal.requisicoes().size());
    }

    @Test
    public void layoutEStatusDaImpressoraDoTerminal() throws Exception {
        // The layout calls return plain ints, not JSON. IniciarConfigLayout opens a layout, the
        // Adicionar calls append to it, and ImprimirLayout sends it as HTML with operation 106.
        assertEquals(0, Bridge.IniciarConfigLayout());
        // The text is HTML-escaped, so '<' and '>' arrive as entities. These options produce
        // centred bold text, while options 3 and 0 are refused with -1262.
        assertEquals(0, Bridge.AdicionarTexto("Total <R$ 10>", 1, 8));
        assertEquals(-1262, Bridge.AdicionarTexto("x", 3, 0));
        assertEquals(0, Bridge.AdicionarQRCode("https://exemplo.com/nfce?p=1", 4, 2));
        assertEquals(0, Bridge.AdicionarCodigoBarras(8, "123456", 50, 2, 2));
        // Barcode type 2 with data "ABC" gives -1264, while type 8 with "123456" is accepted.
        assertEquals(-1264, Bridge.AdicionarCodigoBarras(2, "ABC", 50, 2, 0));
        assertEquals(0, Bridge.AdicionarQuebraDeLinha(2));

        assertEquals(0, codigo(Bridge.ImprimirLayout()));
        assertEquals(106, ultimaRequisicao().getInt("operation"));
        String html = terminal.impressoes().get(0);
        assertTrue(html.contains("text-align:center;\"><span style=\"font-weight:bold;\">Total &lt;R$ 10&gt;</span>"));
        assertTrue(html.contains("<svg"));
        // AdicionarQuebraDeLinha(2) leaves two br tags right before the closing body tag.
        assertTrue(html.contains("<br/><br/></body>"));

        // printed layouts are closed, and kept for a reprint
        assertEquals(-1261, Bridge.AdicionarTexto("x", 0, 0));
        // ReimprimirLayout resends the same HTML as a second print job.
        assertEquals(0, codigo(Bridge.ReimprimirLayout()));
        assertEquals(html, terminal.impressoes().get(1));

        JSONObject status = json(Bridge.StatusImpressora());
        assertEquals(0, status.getInt("e1_bridge_code"));
        // Printer status is its own terminal request, operation 105.
        assertEquals(105, ultimaRequisicao().getInt("operation"));
    }

    @Test
    public void personalizacaoEnviaOValorEParametroNuloRetornaErro() throws Exception {
        // Personalization values reach the terminal as strings, so font 2 is stored as "2".
        assertEquals(0, codigo(Bridge.PersonalizarCorBotao("#FF0000")));
        assertEquals(0, codigo(Bridge.PersonalizarPagamentoFonte(2)));
        assertEquals("#FF0000", terminal.personalizacao().get("persoCorBotao"));
        assertEquals("2", terminal.personalizacao().get("persoPagFonte"));

        int antes = terminal.requisicoes().size();
        // A null value is refused with -1255 before any request is sent.
        assertEquals(-1255, codigo(Bridge.PersonalizarCorFonte(null)));
        assertEquals(antes, terminal.requisicoes().size());
    }

    @Test
    public void formasRefEArq() throws Exception {
        // The Ref variant returns the code and puts the full JSON reply in the StringRef; a null
        // ref gives -1224.
        StringRef ref = new StringRef();
        assertEquals(0, Bridge.ConsultarStatusRef(ref));
        assertEquals("Terminal livre|Tela desbloqueada", json(ref.getValor()).getString("e1_bridge_msg"));
        assertEquals(-1224, Bridge.ConsultarStatusRef(null));

        // The Arq variant returns the code and writes the JSON reply to the named file under the
        // external storage directory. A path whose folders do not exist gives -1222.
        assertEquals(TerminalPagamento.NEGADA, Bridge.IniciaVendaDebitoArq(1, "PDV1", "1050", "venda.json"));
        String arquivo = new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "venda.json").toPath()));
        assertEquals(TerminalPagamento.NEGADA, codigo(arquivo));
        assertEquals(-1222, Bridge.GetServerArq("pasta/que/nao/existe/x.json"));
    }
}
