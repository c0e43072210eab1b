/*
 * Builds a company, a terminal, a tax rule and two products in the local database, then checks
 * what criaNfe makes from the last saved sale and how ImpressaoNfce prints it. preparaBanco opens
 * the database, creates every table, inserts the fixtures and closes the handle, so each test
 * starts with it closed and the services open and close it themselves. salvaVenda follows a
 * checkout: realizaRateio spreads the sale discount over the items before the insert, and the
 * NFC-e item values checked below depend on that split. bancoAberto reads ConfigDb's static field
 * by reflection to show that a lookup closed what it opened.
 */
package com.ralnoRa.pdv.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;

import br.com.swconsultoria.nfe.schema_4.enviNFe.TNFe;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TNfeProc;

import com.ralnoRa.pdv.base.base.model.enums.FormaPagamentoEnum;
import com.ralnoRa.pdv.db.ConfigDb;
import com.ralnoRa.pdv.model.Empresa;
import com.ralnoRa.pdv.model.Movimento;
import com.ralnoRa.pdv.model.Operador;
import com.ralnoRa.pdv.model.Produto;
import com.ralnoRa.pdv.model.Terminal;
import com.ralnoRa.pdv.model.Tributacao;
import com.ralnoRa.pdv.model.Venda;
import com.ralnoRa.pdv.model.VendaItem;
import com.ralnoRa.pdv.model.enums.AmbienteEnum;
import com.ralnoRa.pdv.model.enums.TipoEmissao;
import com.ralnoRa.pdv.model.enums.TipoICMS;
import com.ralnoRa.pdv.repository.VendaItemRepository;
import com.ralnoRa.pdv.util.ImpressaoNfce;
import com.ralnoRa.pdv.util.SharedPreferencesUtil;
import com.ralnoRa.pdv.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.List;

import javax.xml.bind.JAXBElement;

@RunWith(RobolectricTestRunner.class)
public class NfeServiceTest {

    private Activity act;
    private final VendaService vendaService = new VendaService();

    @Before
    public void preparaBanco() throws Exception {
        // Cleared first, so a FileProvider root cached by an earlier test does not point at that
        // test's old data folder.
        RaizesFileProvider.limpa();
        act = Robolectric.buildActivity(Activity.class).setup().get();
        SharedPreferencesUtil.adicionaDispositivoSharedPreferences(act, "Android");
        ConfigDb.abrirBanco(act);
        vendaService.abrirCriarTabelaVenda(act);
        new VendaItemRepository().abrirCriarTabelaVendaItem(act);
        new EmpresaService().abrirCriarTabelaEmpresa(act);
        new ProdutoService().abrirOuCriarTabelaProdutos(act);
        new TributacaoService().abrirOuCriarTabelaTributacoes(act);
        new TerminalService().abrirOuCriarTabelaTerminal(act);

        Empresa empresa = new Empresa();
        empresa.setId(1L);
        empresa.setRazaoSocialNome("MERCADO BOA VISTA LTDA");
        empresa.setCpfCnpj("11222333000181");
        empresa.setIe("123456789");
        empresa.setCrt("1");
        empresa.setEnderecoLogradouro("RUA DAS FLORES");
        empresa.setEnderecoNumero("10");
        empresa.setEnderecoBairro("CENTRO");
        empresa.setEnderecoMunicipioCodigo("3550308");
        empresa.setEnderecoMunicipioNome("SAO PAULO");
        empresa.setEnderecoUf("SP");
        empresa.setEnderecoCep("01234-567");
        // This idToken appears in the QR parameters as 1, with its leading zeros dropped.
        empresa.setIdToken("000001");
        empresa.setCsc("CSCTESTE123");
        empresa.setTipoEmissao(TipoEmissao.OFFLINE);
        new EmpresaService().inserirEmpresa(act, empresa);

        Terminal terminal = new Terminal(4L);
        terminal.setIdEmpresa(1L);
        terminal.setSerieNfce("1");
        // Stored with 7; the NFC-e below must come out as number 8 and leave the stored terminal
        // at 8.
        terminal.setNumeroNfce(7);
        // HOMOLOGACAO appears as the tpAmb value 2 in the QR parameters checked below.
        terminal.setAmbienteNfce(AmbienteEnum.HOMOLOGACAO);
        new TerminalService().inserirTerminal(act, terminal);

        Tributacao tributacao = new Tributacao(1L);
        tributacao.setTipoICMS(TipoICMS.ICMS_NORMAL);
        tributacao.setCstIcms("00");
        tributacao.setOrigem("0");
        tributacao.setModalidadeBC("3");
        tributacao.setAliquotaIcms(new BigDecimal("18.00"));
        tributacao.setCstPis("01");
        tributacao.setAliquotaPis(new BigDecimal("1.65"));
        tributacao.setCstCofins("01");
        tributacao.setAliquotaCofins(new BigDecimal("7.60"));
        new TributacaoService().inserirTributacoes(act, tributacao);
        produto(1L, "ARROZ 5KG", "24.90");
        produto(2L, "SAL", "3.50");
        // Closed here so each test starts with no open handle, which the bancoAberto checks rely
        // on.
        ConfigDb.fecharDB();
    }

    private void produto(Long id, String descricao, String preco) {
        Produto produto = new Produto(id, "P" + id, descricao, new BigDecimal(preco), null);
        produto.setNcm("10063021");
        produto.setCfop("5102");
        produto.setUnidade("UN");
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

    /** Saves a sale as FinalizarVenda does: rateio over the items, then the local insert. */
    private void salvaVenda(FormaPagamentoEnum forma) {
        Venda venda = new Venda();
        venda.setOperador(new Operador(1L));
        venda.setMovimento(new Movimento(1L));
        venda.setData("10/05/2024");
        venda.setFormaPagamento(forma);
        venda.getItens().add(item(1, "24.90", "2"));
        venda.getItens().add(item(2, "3.50", "1"));
        venda.setDesconto(new BigDecimal("1.30"));
        venda.setAdicional(BigDecimal.ZERO);
        venda.setTotal(new BigDecimal("52.00"));
        // realizaRateio writes each item's share into the items themselves: 1.30 over two items
        // gives 0.65 each, so the stored items already carry their discounts.
        vendaService.realizaRateio(venda.getDesconto(), venda.getAdicional(), venda.getItens());
        // The insert runs between abrirBanco and fecharDB, leaving the handle closed, as
        // preparaBanco does.
        ConfigDb.abrirBanco(act);
        vendaService.inserirVenda(act, venda);
        ConfigDb.fecharDB();
    }

    /** Whether the database handle that ConfigDb opened last is still open. */
    private static boolean bancoAberto() throws Exception {
        // get(null) works because the field is static; a null value there would make isOpen throw
        // instead of returning false.
        Field db = ConfigDb.class.getDeclaredField("db");
        db.setAccessible(true);
        return ((SQLiteDatabase) db.get(null)).isOpen();
    }

    @Test
    public void tributacaoSincronizadaVoltaCompleta() throws Exception {
        // Called with the database closed; the assert after it shows that the lookup opens and
        // closes the handle itself.
        Tributacao lida = new TributacaoService().buscaTributacaoCompleta(act, 1L);
        assertFalse(bancoAberto());
        assertEquals(TipoICMS.ICMS_NORMAL, lida.getTipoICMS());
        // compareTo ignores scale, so the stored 18.00 matches 18 whatever scale the read returns;
        // equals would also compare the scale.
        assertEquals(0, new BigDecimal("18").compareTo(lida.getAliquotaIcms()));
        assertEquals(0, new BigDecimal("7.6").compareTo(lida.getAliquotaCofins()));
        assertEquals("01", lida.getCstPis());

        // The product lookup of each NFC-e item closes what it opened too.
        assertEquals("P1", new ProdutoService().buscaProdutoCompleto(act, 1L).getCodigo());
        assertFalse(bancoAberto());
    }

    @Test
    public void nfceOfflineDaUltimaVenda() throws Exception {
        // Two sales with different payment forms, so the payment group checked at the end shows
        // which one criaNfe used.
        salvaVenda(FormaPagamentoEnum.DINHEIRO);
        salvaVenda(FormaPagamentoEnum.PIX);

        TNfeProc proc = new NfeService().criaNfe(act, null);

        TNFe.InfNFe inf = proc.getNFe().getInfNFe();
        // The Id has a three-character prefix in front of the 44-character access key.
        String chave = inf.getId().substring(3);
        assertEquals(44, chave.length());
        assertEquals("8", inf.getIde().getNNF());
        assertEquals("65", inf.getIde().getMod());
        // Index 34 of the key holds tpEmis, indexes 35 to 42 the eight cNF digits and index 43 the
        // check digit, so the key must agree with the ide group.
        assertEquals(inf.getIde().getTpEmis(), chave.substring(34, 35));
        assertEquals(inf.getIde().getCNF(), chave.substring(35, 43));
        assertEquals(inf.getIde().getCDV(), chave.substring(43));
        // QR code version 2: key|2|tpAmb|CSC id, then the SHA-1 of those with the CSC appended.
        String parametros = chave + "|2|2|1";
        // Signum 1 reads the 20-byte digest as a positive number; %040X restores, as uppercase
        // hex, any leading zeros that the number form drops.
        String hash = String.format("%040X", new BigInteger(1, MessageDigest.getInstance("SHA-1")
                .digest((parametros + "CSCTESTE123").getBytes(StandardCharsets.UTF_8))));
        assertEquals("https://www.homologacao.nfce.fazenda.sp.gov.br/qrcode" + parametros + "|" + hash,
                proc.getNFe().getInfNFeSupl().getQrCode());
        Terminal terminal = new TerminalService().retornaTerminal(act);
        // criaNfe already stored 8, the number it used; acrescentaNumeroNfceTerminal then raises
        // it once more, to 9.
        assertEquals(Integer.valueOf(8), terminal.getNumeroNfce());
        assertNull(terminal.getCodigo());
        new TerminalService().acrescentaNumeroNfceTerminal(act, terminal);
        assertEquals(Integer.valueOf(9), new TerminalService().retornaTerminal(act).getNumeroNfce());

        assertNull(inf.getDest());
        assertEquals(2, inf.getDet().size());
        // 24.90 × 2 = 49.80, before the discount.
        assertEquals("49.80", inf.getDet().get(0).getProd().getVProd());
        // The second item gets half of the 1.30 discount.
        assertEquals("0.65", inf.getDet().get(1).getProd().getVDesc());
        // Each item carries its ICMS, PIS and COFINS groups; COFINS with its own rate.
        List<JAXBElement<?>> imposto = inf.getDet().get(0).getImposto().getContent();
        // 18% of 49.80 − 0.65 = 49.15 is 8.847, rounded to 8.85.
        assertEquals("8.85", ((TNFe.InfNFe.Det.Imposto.ICMS) imposto.get(0).getValue()).getICMS00().getVICMS());
        assertEquals("1.6500", ((TNFe.InfNFe.Det.Imposto.PIS) imposto.get(1).getValue()).getPISAliq().getPPIS());
        assertEquals("7.6000", ((TNFe.InfNFe.Det.Imposto.COFINS) imposto.get(2).getValue()).getCOFINSAliq().getPCOFINS());
        String xml = Util.jaxbObjectToXML(proc);
        assertTrue(xml, xml.contains("<serie>1</serie>") && xml.contains("<IE>123456789</IE>") && xml.contains("<UF>SP</UF>"));
        TNFe.InfNFe.Total.ICMSTot tot = inf.getTotal().getICMSTot();
        // 53.30 = 49.80 + 3.50; less the 1.30 discount this gives vNF 52.00, and vBC 52.00 = 49.15
        // + 2.85.
        assertEquals("53.30", tot.getVProd());
        assertEquals("1.30", tot.getVDesc());
        assertEquals("52.00", tot.getVNF());
        // 18% of 49.15 and of 2.85, each rounded: 8.85 + 0.51.
        assertEquals("9.36", tot.getVICMS());
        assertEquals("52.00", tot.getVBC());
        // These totals match rounding per item: 1.65% gives 0.81 + 0.05 = 0.86, and 7.6% gives
        // 3.74 + 0.22 = 3.96, where 7.6% of 52.00 taken at once would round to 3.95.
        assertEquals("0.86", tot.getVPIS());
        assertEquals("3.96", tot.getVCOFINS());
        assertEquals("17", inf.getPag().getDetPag().get(0).getTPag());
        assertEquals("52.00", inf.getPag().getDetPag().get(0).getVPag());
    }

    @Test
    public void nfceEmContingenciaCompartilhadaSemRede() throws Exception {
        // With no active network the note must be printed as issued in contingency.
        shadowOf((ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        salvaVenda(FormaPagamentoEnum.CARTAO_CREDITO);

        new ImpressaoNfce(act, new NfeService().criaNfe(act, null), true).imprimeNfce(null);

        // The receipt is written as a text file in the cache folder, with a name starting
        // arquivo_; each test has a new folder, so exactly one must exist.
        File[] arquivos = act.getCacheDir().listFiles((dir, nome) -> nome.startsWith("arquivo_"));
        assertEquals(1, arquivos.length);
        List<String> linhas = Files.readAllLines(arquivos[0].toPath(), StandardCharsets.UTF_8);
        assertTrue(linhas.contains("Qtde Total de Itens:           2"));
        assertTrue(linhas.contains("Valor Total R$:            52,00"));
        assertTrue(linhas.contains("CARTÃO DE CRÉDITO          52,00"));
        assertTrue(linhas.contains("EMITIDA EM CONTINGENCIA"));
        assertTrue(linhas.contains("CONSUMIDOR NAO IDENTIFICADO"));
        // The QR link sits on the line just before the contingency notice.
        assertTrue(linhas.get(linhas.indexOf("EMITIDA EM CONTINGENCIA") - 1).startsWith("https://"));
    }
}
