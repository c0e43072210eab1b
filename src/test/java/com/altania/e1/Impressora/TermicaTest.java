package com.altania.e1.Impressora;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class TermicaTest {
    private static final Charset CP850 = Charset.forName("IBM850");
    private static final String INIT = "\u001B@\u001Bt\u0002";
    private File saida, entrada;

    @Before
    public void setUp() throws Exception {
        Termica.FechaConexaoImpressora(); // a link left open elsewhere in this JVM
        saida = File.createTempFile("impressora-saida", ".bin");
        entrada = File.createTempFile("impressora-entrada", ".bin");
        saida.delete();
        entrada.delete();
        System.setProperty("e1.impressora.saida", saida.getPath());
        System.setProperty("e1.impressora.entrada", entrada.getPath());
    }

    @After
    public void tearDown() {
        Termica.FechaConexaoImpressora();
        saida.delete();
        entrada.delete();
    }

    private String impresso() throws Exception {
        return saida.exists() ? new String(Files.readAllBytes(saida.toPath()), CP850) : "";
    }

    public static String nfceXml() throws Exception {
        try (InputStream in = TermicaTest.class.getResourceAsStream("/com/altania/e1/Impressora/nfce-35.xml")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; )
                out.write(buf, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void receiptLinesAndCutReachThePrinterAsEscPos() throws Exception {
        // As VendaService.imprimeVenda: built-in printer, bold lines, then a full cut.
        assertEquals(0, Termica.AbreConexaoImpressora(5, "", "", 0));
        assertEquals(0, Termica.ImpressaoTexto("VALOR TOTAL 10,00", 0, 8, 0));
        assertEquals(0, Termica.ImpressaoTexto("CARTÃO", 1, 8, 16));
        assertEquals(0, Termica.CorteTotal(17));
        assertEquals(0, Termica.FechaConexaoImpressora());

        byte[] esperado = (INIT
                + "\u001Ba\u0000\u001BM\u0000\u001B-\u0000\u001DB\u0000\u001BE\u0001\u001D!\u0000VALOR TOTAL 10,00\n"
                + "\u001Ba\u0001\u001BM\u0000\u001B-\u0000\u001DB\u0000\u001BE\u0001\u001D!\u0002CARTÃO\n"
                + "\u001Bd\u0011\u001DV\u0000").getBytes(CP850);
        assertArrayEquals(esperado, Files.readAllBytes(saida.toPath()));
        assertEquals((byte) 0xC7, esperado[esperado.length - 9]); // Ã in code page 850
    }

    @Test
    public void callsWithoutLinkOrWithBadArgumentsFailAndPrintNothing() throws Exception {
        assertEquals(-4, Termica.ImpressaoTexto("x", 0, 0, 0));
        assertEquals(-4, Termica.CorteTotal(1));
        assertEquals(-4, Termica.ImprimeXMLNFCe(nfceXml(), 1, "CSC", 0));
        assertEquals(-4, Termica.FechaConexaoImpressora());
        assertEquals(-2, Termica.AbreConexaoImpressora(9, "", "", 0));

        assertEquals(0, Termica.AbreConexaoImpressora(5, "", "", 0));
        assertEquals(-3, Termica.AbreConexaoImpressora(5, "", "", 0));
        assertEquals(-2, Termica.ImpressaoTexto("x", 3, 0, 0));
        assertEquals(-2, Termica.AvancaPapel(256));
        assertEquals(-2, Termica.ImpressaoQRCode("", 4, 1));
        assertEquals(-8, Termica.ImprimeXMLNFCe("<nfeProc/>", 1, "CSC", 0));
        assertEquals(-8, Termica.ImprimeXMLNFCe("", 1, "CSC", 0));
        assertEquals(INIT, impresso());
    }

    @Test
    public void nfceFromXmlPrintsItemsTotalsKeyAndQrCode() throws Exception {
        // As NfeService.imprimeNfce: open, print the XML, feed (jumpLine) and cut (cutPaper).
        assertEquals(0, Termica.AbreConexaoImpressora(5, "", "", 0));
        assertEquals(0, Termica.ImprimeXMLNFCe(nfceXml(), 1, "CSCTESTE123", 0));
        assertEquals(0, Termica.AvancaPapel(10));
        assertEquals(0, Termica.Corte(1));
        String t = impresso();

        assertTrue(t.contains("CNPJ 12.345.678/0001-95\u001BE\u0001 Mercado Exemplo Ltda\n\u001BE\u0000Rua das Flores, 100  Centro Sao Paulo SP\n"));
        assertTrue(t.contains("001 Cafe 500g\n" + pad("2,0000 UN x 5,00", 30) + pad("10,00", 12) + "\n"));
        assertTrue(t.contains("002 Pao de Queijo\n" + pad("0,5000 KG x 11,00", 30) + pad("5,50", 12) + "\n"));
        assertTrue(t.contains("Qtde. total de itens" + pad("2", 22) + "\nValor total R$" + pad("15,50", 28) + "\n"));
        assertTrue(t.contains("Valor a Pagar R$" + pad("15,50", 26)));
        assertTrue(t.contains("PIX" + pad("10,00", 39) + "\nDinheiro" + pad("10,00", 34) + "\nTroco R$" + pad("4,50", 34)));
        assertTrue(t.contains("https://www.homologacao.nfce.fazenda.sp.gov.br/consulta\n"
                + "3524 0512 3456 7800 0195 6500 1000 0001 2311 2345 6789 \n"));
        assertTrue(t.contains("CONSUMIDOR CPF: 123.456.789-09\nMaria Souza\n"));
        assertTrue(t.contains("NFC-e nº 123 Série 1 17/05/2024 10:15:30"));
        assertTrue(t.contains("Protocolo de Autorização: 135240000000001\n"));
        assertTrue(t.contains("EMITIDA EM AMBIENTE DE HOMOLOGAÇÃO - SEM VALOR FISCAL"));

        String qr = "https://www.homologacao.nfce.fazenda.sp.gov.br/qrcode?p=35240512345678000195650010000001231123456789|2|2|1|3F6A2C1B9E8D7C6B5A4F3E2D1C0B9A8F7E6D5C4B";
        assertTrue(t.contains("\u001D(k\u0003\u00001E1\u001D(k" + new String(new byte[]{(byte) (qr.length() + 3)}, CP850) + "\u00001P0" + qr + "\u001D(k\u0003\u00001Q0"));
        assertTrue(t.endsWith("\u001Bd\n\u001Bd\u0001\u001DV\u0001"));
    }

    @Test
    public void paperStatusComesFromThePrinterReply() throws Exception {
        assertEquals(0, Termica.AbreConexaoImpressora(1, "", "USB", 0));
        Files.write(entrada.toPath(), new byte[]{0x72, 0x12});
        assertEquals(7, Termica.StatusImpressora(3));
        assertEquals(5, Termica.StatusImpressora(3));
        assertEquals(-1, Termica.StatusImpressora(3));
        assertEquals(INIT + "\u0010\u0004\u0004\u0010\u0004\u0004\u0010\u0004\u0004", impresso());
    }

    @Test
    public void satSaleAndCancellationExtractsCarryItemsTotalKeysAndQrCodes() throws Exception {
        String emit = "<emit><CNPJ>12345678000195</CNPJ><xNome>Mercado Exemplo Ltda</xNome><IE>123456789012</IE></emit>"
                + "<dest><CPF>12345678909</CPF></dest>";
        String venda = "<CFe><infCFe Id=\"CFe35240512345678000195599000012340000011234560\"><ide><nserieSAT>900001234</nserieSAT>"
                + "<nCFe>000001</nCFe><dEmi>20240517</dEmi><hEmi>101530</hEmi><assinaturaQRCODE>QRSIG==</assinaturaQRCODE></ide>" + emit
                + "<det nItem=\"1\"><prod><cProd>001</cProd><xProd>Cafe 500g</xProd><uCom>UN</uCom><qCom>2.0000</qCom>"
                + "<vUnCom>5.00</vUnCom><vProd>10.00</vProd></prod></det><total><vCFe>10.00</vCFe></total>"
                + "<pgto><MP><cMP>01</cMP><vMP>20.00</vMP></MP><vTroco>10.00</vTroco></pgto></infCFe></CFe>";
        String canc = "<CFeCanc><infCFe Id=\"CFe35240512345678000195599000012340000021234561\" chCanc=\"CFe35240512345678000195599000012340000011234560\">"
                + "<dEmi>20240517</dEmi><hEmi>101530</hEmi><ide><nCFe>000002</nCFe><dEmi>20240517</dEmi><hEmi>103000</hEmi>"
                + "<assinaturaQRCODE>CANCSIG==</assinaturaQRCODE></ide>" + emit + "<total><vCFe>10.00</vCFe></total></infCFe></CFeCanc>";
        assertEquals(0, Termica.AbreConexaoImpressora(5, "", "", 0));
        assertEquals(0, Termica.ImprimeXMLSAT(venda, 0));
        assertEquals(0, Termica.ImprimeXMLCancelamentoSAT(canc, "QRSIG==", 0));
        assertEquals(-8, Termica.ImprimeXMLSAT("<CFe/>", 0));
        String t = impresso();

        assertTrue(t.contains("1 001 Cafe 500g\n2,0000 UN X 5,00" + pad("10,00", 26) + "\n"));
        assertTrue(t.contains("TOTAL R$" + pad("10,00", 34) + "\n\u001BE\u0000Dinheiro" + pad("20,00", 34) + "\nTroco R$"));
        assertTrue(t.contains("3524 0512 3456 7800 0195 5990 0001 2340 0000 1123 4560\n"));
        assertTrue(t.contains("1P035240512345678000195599000012340000011234560|20240517101530|10.00|12345678909|QRSIG==\u001D"));
        assertEquals(2, t.split("1123 4560\n").length - 1);
        assertTrue(t.contains("1P035240512345678000195599000012340000021234561|20240517103000|10.00|12345678909|CANCSIG==\u001D"));
    }

    private static String pad(String s, int n) {
        return String.format("%" + n + "s", s);
    }
}
