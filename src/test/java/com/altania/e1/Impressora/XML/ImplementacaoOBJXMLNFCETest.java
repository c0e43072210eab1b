/*
 * Builds ImplementacaoOBJXMLNFCE objects from the NFC-e XML that TermicaTest.nfceXml supplies,
 * then checks what its getters return: the fixed-width product line, the payment list and the QR
 * code payload. Every note goes through constroi, which requires ConstroiOBJ to return true before
 * any getter is read. The second test removes the infNFeSupl block, so the consultation URL and
 * the QR code have to be built from the state code and the CSC. That includes the contingency form
 * that tpEmis 9 selects.
 */
package com.altania.e1.Impressora.XML;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.altania.e1.Impressora.TermicaTest;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class ImplementacaoOBJXMLNFCETest {
    /**
     * Access key of the fixture note; the QR code payload must carry it right after "?p=" and
     * before the pipe-separated fields.
     */
    private static final String CHAVE = "35240512345678000195650010000001231123456789";

    private static String xml() throws Exception {
        return TermicaTest.nfceXml();
    }

    /**
     * The constructor takes bytes, so the XML is encoded as UTF-8 first. The test fails at once if
     * building the object returns false.
     */
    private static ImplementacaoOBJXMLNFCE constroi(String xml) {
        ImplementacaoOBJXMLNFCE nfce = new ImplementacaoOBJXMLNFCE(xml.getBytes(StandardCharsets.UTF_8));
        assertTrue(nfce.ConstroiOBJ());
        return nfce;
    }

    @Test
    public void readsNoteItemsPaymentsAndKeyFromNfeProc() throws Exception {
        ImplementacaoOBJXMLNFCE nfce = constroi(xml());

        assertEquals("123", nfce.GetNNF());
        assertEquals("35", nfce.GetCUF());
        assertEquals("CNPJ 12.345.678/0001-95", nfce.GetCNPJEmit());
        assertEquals("Rua das Flores, 100  Centro Sao Paulo SP", nfce.GetEndereco());
        assertEquals("123.456.789-09", nfce.GetCPFConsumidor());
        assertEquals("", nfce.GetCNPJConsumidor());
        assertEquals("https://www.homologacao.nfce.fazenda.sp.gov.br/consulta\n"
                + "3524 0512 3456 7800 0195 6500 1000 0001 2311 2345 6789 ", nfce.GetChaveConsulta());
        assertEquals("15.50", nfce.GetVNF());
        assertEquals("4.50", nfce.GetVTroco());
        assertEquals("135240000000001", nfce.GetNProtocolo());
        assertEquals("q1w2e3r4t5y6u7i8o9p0a1s2d3f=", nfce.GetDigestValue());

        ArrayList<ImplementacaoOBJPRODUTOXMLNFCE> prods = nfce.GetProdutos();
        assertEquals(2, prods.size());
        // get(1) is the second det entry, so its item number reads "2".
        assertEquals("2", prods.get(1).GetNItem());
        assertEquals("7891234567895", prods.get(1).GetEAN13());
        assertEquals("Pao de Queijo", prods.get(1).GetDescricao());
        // 64 columns: code 7, description 26, quantity 5, unit 3, unit price 9, total 10.
        assertEquals("001     Cafe 500g                  2,000 UN      5,00      10,00",
                new String(nfce.PreencheLinhaProduto(prods.get(0), 0, 64)));

        ArrayList<ImplementacaoOBJXML.infoPag> pags = nfce.GetInfoPag();
        assertEquals(2, pags.size());
        assertEquals("PIX", pags.get(0).meioPgto);
        assertEquals("Dinheiro", pags.get(1).meioPgto);
        // valorPago is a double, so it is compared within 0.001 rather than exactly.
        assertEquals(10.0, pags.get(1).valorPago, 0.001);
        // a later code with no label in the table gets none, not the label of the entry before
        assertEquals("", constroi(xml().replace("<tPag>01</tPag>", "<tPag>15</tPag>")).GetInfoPag().get(1).meioPgto);

        // Only the suffix is compared: the key, two fields of 2, the CSC index 1 passed here, and
        // a 40-character hex value.
        assertTrue(nfce.ConstroiInfQRCode(1, "CSC").endsWith("?p=" + CHAVE + "|2|2|1|3F6A2C1B9E8D7C6B5A4F3E2D1C0B9A8F7E6D5C4B"));
    }

    @Test
    public void withoutInfNFeSuplTheUrlAndQrCodeAreBuiltFromTheStateAndCsc() throws Exception {
        // Without DOTALL, '.' does not match line breaks, so this removal needs the whole
        // infNFeSupl element to sit on one line of the fixture.
        String semSupl = xml().replaceAll("<infNFeSupl>.*</infNFeSupl>", "");
        ImplementacaoOBJXMLNFCE nfce = constroi(semSupl);
        assertTrue(nfce.GetChaveConsulta().startsWith("https://www.homologacao.nfce.fazenda.sp.gov.br/consulta\n3524 "));
        String qr = nfce.ConstroiInfQRCode(1, "CSCTESTE123");
        assertTrue(qr.endsWith(CHAVE + "|2|2|1|ACB742B7EFB08D129510C99667B778220A5B685E"));
        // The CSC passed in must not appear literally anywhere in the returned payload.
        assertFalse(qr.contains("CSCTESTE123"));
        // a state with no consultation URL (42) leaves the note unfilled, and says so
        assertFalse(new ImplementacaoOBJXMLNFCE(semSupl.replace("NFe35", "NFe42").getBytes(StandardCharsets.UTF_8)).ConstroiOBJ());

        // In contingency the day of issue, vNF and the digest in hex also go in, before the CSC id.
        nfce = constroi(semSupl.replace("<tpEmis>1</tpEmis>", "<tpEmis>9</tpEmis>"));
        // In this form the fields after the key are 2, 2, the day 17, vNF 15.50, then the digest
        // as two hex digits per character (56 digits for the 28-character DigestValue checked in
        // the first test), then CSC id 1 and the 40-digit hash.
        assertTrue(nfce.ConstroiInfQRCode(1, "CSCTESTE123").endsWith(CHAVE + "|2|2|17|15.50|"
                + "713177326533723474357936753769386f397030613173326433663d|1|21F1E78FA465BD3E37A5CA544B88DA7FD69CC271"));
    }
}
