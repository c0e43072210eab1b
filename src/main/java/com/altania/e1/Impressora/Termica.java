/*
 * Builds each printout as ESC/POS bytes in a Comando buffer and sends it in a single write through
 * one static Conexao. A call therefore either sends all its bytes or reports the link's error.
 * Every public call except opening and closing checks Conexao.getTipo first and returns -4 without
 * building anything, then checks its arguments and returns -2 on a bad one. The three XML calls
 * parse the note through its Implementacao class and turn any parse failure into -8. They lay out
 * header, items, totals and footer with linha, whose width is colunas as set at open time.
 */
package com.altania.e1.Impressora;

import com.altania.e1.Comunicacao.Conexao;
import com.altania.e1.Impressora.Impressoras.ImplementacaoBematech;
import com.altania.e1.Impressora.Utilidades.ESCPOS;
import com.altania.e1.Impressora.Utilidades.Utilidades;
import com.altania.e1.Impressora.XML.ImplementacaoOBJPRODUTOXMLNFCE;
import com.altania.e1.Impressora.XML.ImplementacaoOBJXML;
import com.altania.e1.Impressora.XML.ImplementacaoOBJXMLCANCELAMENTO;
import com.altania.e1.Impressora.XML.ImplementacaoOBJXMLNFCE;
import com.altania.e1.Impressora.XML.ImplementacaoOBJXMLSAT;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Thermal printer API. Each call turns into ESC/POS bytes written to the link opened by
 * AbreConexaoImpressora; text goes in code page 850. Return codes: 0 success, -1 the write or
 * the status read failed, -2 an invalid argument, -3 a link is already open, -4 no link is open,
 * -5 the link could not be opened, -8 the XML is empty or lacks the note's data.
 */
public class Termica {
    /**
     * IBM850 must be a charset the runtime supports, or loading Termica fails.
     */
    private static final Charset CP850 = Charset.forName("IBM850");
    /**
     * Conexao keeps its state in static fields, so this instance only routes calls to the link
     * shared by the whole process.
     */
    private static final Conexao con = new Conexao();
    /** Columns of the fiscal layouts in font B: 42 on the device's own 58 mm printer (types 5 and 6), 64 on the others (80 mm). */
    private static int colunas = 64;

    /**
     * tipo: 1 USB, 2 serial, 3 TCP/IP, 4 Bluetooth, 5 the device's own printer, 6 the link shared
     * with the SAT. The printer is reset (ESC @) and set to code page 850.
     */
    public static int AbreConexaoImpressora(int tipo, String modelo, String conexao, int param) {
        // When the open fails, colunas and the printer are left untouched and the Conexao code
        // (-2, -3 or -5) is returned.
        int ret = con.AbreConexao(tipo, modelo, conexao, param);
        if (ret != 0)
            return ret;
        // colunas is static and changes only here, so it keeps its value after
        // FechaConexaoImpressora until the next open.
        colunas = (tipo == 5 || tipo == 6) ? ImplementacaoBematech.COLUNAS : 64;
        // If the reset write fails, the call returns -1 but the link stays open, so
        // FechaConexaoImpressora must come before another open.
        return envia(new Comando().bytes(ESCPOS.INICIALIZA).bytes(ESCPOS.PAGINA_CODIGO_850));
    }

    public static int FechaConexaoImpressora() {
        return con.FechaConexao();
    }

    /**
     * Prints dados as one line (a line feed is added unless it ends with one). alinhamento: 0
     * left, 1 center, 2 right. stilo adds up: 1 font B, 2 underline, 4 reverse, 8 bold. tamanho:
     * 1..7 add to the width, 8, 16 .. 56 add to the height (8 is double height, 16 triple).
     */
    public static int ImpressaoTexto(String dados, int alinhamento, int stilo, int tamanho) {
        if (Conexao.getTipo() == 0)
            return -4;
        // stilo 0..15 and tamanho 0..63 are exactly the values the bit fields below can hold.
        if (dados == null || alinhamento < 0 || alinhamento > 2 || stilo < 0 || stilo > 15 || tamanho < 0 || tamanho > 63)
            return -2;
        // Every mode is sent on each call, so settings from a previous call are switched off;
        // stilo 9, for example, gives font B and bold with underline and reverse off. The size
        // byte is ((tamanho & 7) << 4) | (tamanho >> 3): tamanho 9 (width 1, height 8) gives 0x11,
        // and 63 gives 0x77.
        Comando c = new Comando().esc('a', alinhamento).esc('M', stilo & 1).esc('-', (stilo >> 1) & 1)
                .gs('B', (stilo >> 2) & 1).esc('E', (stilo >> 3) & 1)
                .gs('!', ((tamanho & 7) << 4) | (tamanho >> 3));
        return envia(c.texto(dados.endsWith("\n") ? dados : dados + "\n"));
    }

    /** Feeds avanco lines (0..255), then cuts the paper through. */
    public static int CorteTotal(int avanco) {
        return corta(avanco, ESCPOS.CORTE_TOTAL);
    }

    /** Feeds avanco lines (0..255), then cuts leaving a point uncut. */
    public static int Corte(int avanco) {
        return corta(avanco, ESCPOS.CORTE_PARCIAL);
    }

    /** Feeds linhas lines (0..255). */
    public static int AvancaPapel(int linhas) {
        if (Conexao.getTipo() == 0)
            return -4;
        if (linhas < 0 || linhas > 255)
            return -2;
        return envia(new Comando().esc('d', linhas));
    }

    /** Alignment of what follows: 0 left, 1 center, 2 right. */
    public static int DefinePosicao(int posicao) {
        if (Conexao.getTipo() == 0)
            return -4;
        if (posicao < 0 || posicao > 2)
            return -2;
        return envia(new Comando().esc('a', posicao));
    }

    /**
     * Prints dados as a model 2 QR code. tamanho is the module size in dots (1..16); nivel the
     * error correction, 1 L, 2 M, 3 Q, 4 H.
     */
    public static int ImpressaoQRCode(String dados, int tamanho, int nivel) {
        if (Conexao.getTipo() == 0)
            return -4;
        // Empty text is refused along with out-of-range size or level.
        if (dados == null || dados.isEmpty() || tamanho < 1 || tamanho > 16 || nivel < 1 || nivel > 4)
            return -2;
        return envia(new Comando().qrcode(dados, tamanho, nivel));
    }

    /**
     * Asks the printer for a status (DLE EOT) and waits for its one-byte reply. Only param 3, the
     * paper, is known: 5 paper present, 6 paper near its end, 7 no paper.
     */
    public static int StatusImpressora(int param) {
        if (Conexao.getTipo() == 0)
            return -4;
        if (param != 3)
            return -2;
        // The request goes out through envia, so a failed write returns its error before any read
        // is tried.
        int ret = envia(new Comando().bytes(new byte[]{0x10, 0x04, 4}));
        if (ret != 0)
            return ret;
        // An empty reply is reported as -1.
        byte[] resp = con.Ler(1);
        if (resp.length == 0)
            return -1;
        // For 7 both bits of 0x60 must be set, and for 6 both bits of 0x0C. The check for 7 comes
        // first, so a byte with all four bits set reports 7.
        if ((resp[0] & 0x60) == 0x60)
            return 7;
        if ((resp[0] & 0x0C) == 0x0C)
            return 6;
        return 5;
    }

    /**
     * Prints the DANFE NFC-e of an NFC-e XML (nfeProc, or the "path="/"base64=" forms). param holds
     * the layout bits of ImplementacaoOBJXMLNFCE. When the XML carries no qrCode, it is built from
     * indexcsc and csc. The paper is not cut.
     */
    public static int ImprimeXMLNFCe(String dados, int indexcsc, String csc, int param) {
        if (Conexao.getTipo() == 0)
            return -4;
        ImplementacaoOBJXMLNFCE nfce;
        try {
            // The translated XML text is encoded as UTF-8 for the parser. Any exception, from a
            // bad file or from bad XML alike, becomes -8.
            nfce = new ImplementacaoOBJXMLNFCE(ImplementacaoOBJXMLNFCE.TradutorXMLNFCe(dados).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            return -8;
        }
        // ConstroiOBJ fills the getters. An empty access key afterwards is taken to mean the XML
        // has no note.
        nfce.ConstroiOBJ();
        if (nfce.GetChaveConsulta().isEmpty())
            return -8;

        // Font B (ESC M 1) stays on for the whole note and is switched off only by the final
        // esc('M', 0).
        Comando c = new Comando().esc('a', 1).esc('M', 1).texto(new String(nfce.PreencheCabecalho(param, true)))
                .texto("Documento Auxiliar da Nota Fiscal de Consumidor Eletrônica\n")
                .esc('a', 0).bytes(ESCPOS.NEGRITO).texto(new String(nfce.PreencheLegendaProduto(param, colunas)) + "\n")
                .bytes(ESCPOS.CANC_NEGRITO);
        // One line pair is printed per product, in the order GetProdutos returns them, laid out
        // for colunas.
        for (ImplementacaoOBJPRODUTOXMLNFCE prod : nfce.GetProdutos())
            c.texto(new String(nfce.PreencheLinhaProduto(prod, param, colunas)) + "\n");

        c.texto(linha("Qtde. total de itens", Integer.toString(nfce.GetProdutos().size())))
                .texto(linha("Valor total R$", nfce.FormatarMoeda(nfce.GetVProd())));
        // The discount and surcharge lines appear only when the value parses as a nonzero number.
        // Empty or non-numeric text hides them.
        if (naoZero(nfce.GetVDesc()))
            c.texto(linha("Desconto R$", nfce.FormatarMoeda(nfce.GetVDesc())));
        if (naoZero(nfce.GetVOutros()))
            c.texto(linha("Acréscimos R$", nfce.FormatarMoeda(nfce.GetVOutros())));
        c.bytes(ESCPOS.NEGRITO).texto(linha("Valor a Pagar R$", nfce.FormatarMoeda(nfce.GetVNF()))).bytes(ESCPOS.CANC_NEGRITO)
                .texto(linha("FORMA PAGAMENTO", "VALOR PAGO R$"));
        // valorPago is a number, so numFmt first writes it with a dot and two decimals, as the
        // values read as text already are, before FormatarMoeda.
        for (ImplementacaoOBJXML.infoPag pag : nfce.GetInfoPag())
            c.texto(linha(pag.meioPgto, nfce.FormatarMoeda(Utilidades.numFmt(pag.valorPago))));
        // The change line is printed whenever the value is present, even when it is zero, unlike
        // discount and surcharge.
        if (!nfce.GetVTroco().isEmpty())
            c.texto(linha("Troco R$", nfce.FormatarMoeda(nfce.GetVTroco())));

        c.esc('a', 1).bytes(ESCPOS.NEGRITO).texto("Consulte pela Chave de Acesso em\n").bytes(ESCPOS.CANC_NEGRITO)
                .texto(nfce.GetChaveConsulta() + "\n");
        // Only the first identification found is printed, checked in the order CPF, CNPJ, foreign
        // id.
        if (!nfce.GetCPFConsumidor().isEmpty())
            c.texto("CONSUMIDOR CPF: " + nfce.GetCPFConsumidor() + "\n");
        else if (!nfce.GetCNPJConsumidor().isEmpty())
            c.texto("CONSUMIDOR CNPJ: " + nfce.GetCNPJConsumidor() + "\n");
        else if (!nfce.GetIDEstrConsumidor().isEmpty())
            c.texto("CONSUMIDOR Id. Estrangeiro: " + nfce.GetIDEstrConsumidor() + "\n");
        else
            c.texto("CONSUMIDOR NÃO IDENTIFICADO\n");
        if (!nfce.GetNomeDest().isEmpty())
            c.texto(nfce.GetNomeDest() + "\n");
        if (!nfce.GetEnderecoDest().isEmpty())
            c.texto(nfce.GetEnderecoDest() + "\n");

        c.bytes(ESCPOS.NEGRITO).texto("NFC-e nº " + nfce.GetNNF() + " Série " + nfce.GetSerie() + " " + dataHora(nfce.GetDHEmi()) + "\n")
                .bytes(ESCPOS.CANC_NEGRITO);
        // Any emission type other than "1" prints the contingency notice in place of the
        // authorization protocol.
        if (!nfce.GetTpEmis().equals("1"))
            c.bytes(ESCPOS.NEGRITO).texto("EMITIDA EM CONTINGÊNCIA\nPendente de autorização\n").bytes(ESCPOS.CANC_NEGRITO);
        else
            c.texto("Protocolo de Autorização: " + nfce.GetNProtocolo() + "\nData de Autorização: " + dataHora(nfce.GetDHRecpto()) + "\n");
        if (nfce.GetTpAmb().equals("2"))
            c.bytes(ESCPOS.NEGRITO).texto("EMITIDA EM AMBIENTE DE HOMOLOGAÇÃO - SEM VALOR FISCAL\n").bytes(ESCPOS.CANC_NEGRITO);

        // Module size 4 and error level 2 (M) are fixed for fiscal notes.
        c.qrcode(nfce.ConstroiInfQRCode(indexcsc, csc), 4, 2).texto("\n");
        if (!nfce.GetVTotTrib().isEmpty())
            c.texto("Tributos Totais Incidentes (Lei Federal 12.741/2012): R$ " + nfce.FormatarMoeda(nfce.GetVTotTrib()) + "\n");
        c.esc('a', 0);
        if (!nfce.GetInfAdFisco().isEmpty())
            c.texto(nfce.GetInfAdFisco() + "\n");
        if (!nfce.GetInfCpl().isEmpty())
            c.texto(nfce.GetInfCpl() + "\n");
        // The whole note goes out in one write; a failure returns -1 and nothing is retried.
        return envia(c.esc('M', 0));
    }

    /** Prints the extract of a CF-e SAT sale XML (or its "path="/"base64=" forms). */
    public static int ImprimeXMLSAT(String dados, int param) {
        if (Conexao.getTipo() == 0)
            return -4;
        ImplementacaoOBJXMLSAT sat;
        try {
            sat = new ImplementacaoOBJXMLSAT(ImplementacaoOBJXMLSAT.TradutorXMLSAT(dados).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            return -8;
        }
        // ConstruirObj returning false is treated as a missing note.
        if (!sat.ConstruirObj())
            return -8;
        // Paths for getValue and getList are element names joined by '|', starting at the CFe
        // root.
        String infCFe = "CFe|infCFe|";
        Comando c = cabecalhoSAT(sat, infCFe, "");
        c.esc('a', 0).bytes(ESCPOS.NEGRITO).texto("#  COD  DESC  QTD  UN  VL UN R$  VL ITEM R$\n").bytes(ESCPOS.CANC_NEGRITO);
        NodeList dets = sat.getList(infCFe + "det");
        // getList may return null, in which case no items are printed and the call does not fail.
        for (int i = 0; dets != null && i < dets.getLength(); i++) {
            // A det without prod gives valor a null node, so its fields print empty.
            Node prod = Utilidades.namedItem(dets.item(i), "prod", false);
            c.texto(Utilidades.attribute(dets.item(i), "nItem") + " " + valor(prod, "cProd") + " " + valor(prod, "xProd") + "\n")
                    .texto(linha(valor(prod, "qCom").replace('.', ',') + " " + valor(prod, "uCom") + " X "
                            + sat.FormatarMoeda(valor(prod, "vUnCom")), sat.FormatarMoeda(valor(prod, "vProd"))));
        }
        c.bytes(ESCPOS.NEGRITO).texto(linha("TOTAL R$", sat.FormatarMoeda(sat.getValue(infCFe + "total|vCFe")))).bytes(ESCPOS.CANC_NEGRITO);
        NodeList mps = sat.getList(infCFe + "pgto|MP");
        // meioPagamentoSAT names each payment's cMP code, and unknown codes print as Outros.
        for (int i = 0; mps != null && i < mps.getLength(); i++)
            c.texto(linha(meioPagamentoSAT(valor(mps.item(i), "cMP")), sat.FormatarMoeda(valor(mps.item(i), "vMP"))));
        if (!sat.getValue(infCFe + "pgto|vTroco").isEmpty())
            c.texto(linha("Troco R$", sat.FormatarMoeda(sat.getValue(infCFe + "pgto|vTroco"))));
        // The sale's date and time are read under ide, unlike the cancellation's reference to the
        // sale.
        rodapeSAT(c, sat, infCFe, infCFe + "ide|", sat.GetCodigoBarras(), sat.GetCodQRCode());
        return envia(c.esc('M', 0));
    }

    /**
     * Prints the extract of a CF-e SAT cancellation XML. assQRCode is the QR code signature of the
     * cancelled sale, which goes in that sale's QR code.
     */
    public static int ImprimeXMLCancelamentoSAT(String dados, String assQRCode, int param) {
        if (Conexao.getTipo() == 0)
            return -4;
        ImplementacaoOBJXMLCANCELAMENTO canc;
        try {
            canc = new ImplementacaoOBJXMLCANCELAMENTO(ImplementacaoOBJXMLCANCELAMENTO.TradutorXMLCancelamentoSAT(dados).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            return -8;
        }
        String infCFe = "CFeCanc|infCFe|";
        // If either value is empty the call returns -8 with nothing sent.
        String id = canc.getProp("CFeCanc|infCFe|Id"), chCanc = canc.getProp("CFeCanc|infCFe|chCanc");
        if (id.isEmpty() || chCanc.isEmpty())
            return -8;
        Comando c = cabecalhoSAT(canc, infCFe, " CANCELAMENTO");
        c.esc('a', 0).bytes(ESCPOS.NEGRITO).texto("DADOS DO CUPOM FISCAL ELETRÔNICO CANCELADO\n").bytes(ESCPOS.CANC_NEGRITO)
                .texto(linha("TOTAL R$", canc.FormatarMoeda(canc.getValue(infCFe + "total|vCFe"))));
        // The date and time of the cancelled sale stand beside its key, straight under infCFe.
        rodapeSAT(c, canc, infCFe, infCFe, chCanc.replaceFirst("^CFe", ""), assQRCode);
        c.esc('a', 0).bytes(ESCPOS.NEGRITO).texto("DADOS DO CUPOM FISCAL ELETRÔNICO DE CANCELAMENTO\n").bytes(ESCPOS.CANC_NEGRITO);
        // The footer is printed twice: first for the cancelled sale with assQRCode, then for the
        // cancellation itself with its own key and signature. The leading "CFe" is dropped from
        // both ids, so only the key's digits are printed and encoded.
        rodapeSAT(c, canc, infCFe, infCFe + "ide|", id.replaceFirst("^CFe", ""), canc.getValue(infCFe + "ide|assinaturaQRCODE"));
        return envia(c.esc('M', 0));
    }

    ///////////////////////////////////////////////
    ////////////// Funcoes auxiliares /////////////
    ///////////////////////////////////////////////

    private static Comando cabecalhoSAT(ImplementacaoOBJXML xml, String infCFe, String titulo) {
        // All fields are read below emit. xFant is printed, in bold, only when present.
        String emit = infCFe + "emit|";
        Comando c = new Comando().esc('a', 1).esc('M', 1);
        if (!xml.getValue(emit + "xFant").isEmpty())
            c.bytes(ESCPOS.NEGRITO).texto(xml.getValue(emit + "xFant") + "\n").bytes(ESCPOS.CANC_NEGRITO);
        // An empty address part leaves its separator behind, but trim removes the blanks at both
        // ends.
        c.texto(xml.getValue(emit + "xNome") + "\n")
                .texto((xml.getValue(emit + "enderEmit|xLgr") + ", " + xml.getValue(emit + "enderEmit|nro") + " "
                        + xml.getValue(emit + "enderEmit|xBairro") + " " + xml.getValue(emit + "enderEmit|xMun")).trim() + "\n")
                .texto("CNPJ " + xml.getValue(emit + "CNPJ") + " IE " + xml.getValue(emit + "IE") + "\n");
        // tpAmb 2 marks the extract as a test.
        if (xml.getValue(infCFe + "ide|tpAmb").equals("2"))
            c.texto("= T E S T E =\n");
        c.bytes(ESCPOS.NEGRITO).texto("Extrato No. " + xml.getValue(infCFe + "ide|nCFe") + "\nCUPOM FISCAL ELETRÔNICO - SAT" + titulo + "\n")
                .bytes(ESCPOS.CANC_NEGRITO);
        // CPF and CNPJ are concatenated, so whichever is present is printed; when both are empty
        // the line reads "não informado".
        String dest = xml.getValue(infCFe + "dest|CPF") + xml.getValue(infCFe + "dest|CNPJ");
        return c.esc('a', 0).texto("CPF/CNPJ do Consumidor: " + (dest.isEmpty() ? "não informado" : dest) + "\n");
    }

    /** SAT number, date and time (dEmi and hEmi under data), the key in groups of 4 and the QR code of chave. */
    private static void rodapeSAT(Comando c, ImplementacaoOBJXML xml, String infCFe, String data, String chave, String assinatura) {
        // dEmi is taken as yyyyMMdd and hEmi as HHmmss, printed as dd/MM/yyyy - HH:mm:ss. Shorter
        // text yields empty parts rather than an exception.
        String dEmi = xml.getValue(data + "dEmi"), hEmi = xml.getValue(data + "hEmi");
        // The key gets a space after every fourth character, and trim drops the trailing one after
        // the last full group.
        c.esc('a', 1).texto("SAT No. " + xml.getValue(infCFe + "ide|nserieSAT") + "\n")
                .texto(Utilidades.mid(dEmi, 6, 2) + "/" + Utilidades.mid(dEmi, 4, 2) + "/" + Utilidades.left(dEmi, 4) + " - "
                        + Utilidades.left(hEmi, 2) + ":" + Utilidades.mid(hEmi, 2, 2) + ":" + Utilidades.mid(hEmi, 4, 2) + "\n")
                .texto(chave.replaceAll("(.{4})", "$1 ").trim() + "\n");
        String dest = xml.getValue(infCFe + "dest|CPF") + xml.getValue(infCFe + "dest|CNPJ");
        // The QR content joins the key, then date and time run together, then the total, the
        // consumer document and the signature, all separated by '|'.
        c.qrcode(chave + "|" + dEmi + hEmi + "|" + xml.getValue(infCFe + "total|vCFe") + "|" + dest + "|" + assinatura, 4, 2).texto("\n")
                .esc('a', 0);
    }

    private static String meioPagamentoSAT(String cMP) {
        // getInt gives 0 for empty or non-numeric cMP, which falls through to Outros; "03" parses
        // as 3.
        switch (Utilidades.getInt(cMP)) {
            case 1: return "Dinheiro";
            case 2: return "Cheque";
            case 3: return "Cartão de Crédito";
            case 4: return "Cartão de Débito";
            case 5: return "Crédito Loja";
            case 10: return "Vale Alimentação";
            case 11: return "Vale Refeição";
            case 12: return "Vale Presente";
            case 13: return "Vale Combustível";
            case 17: return "PIX";
            default: return "Outros";
        }
    }

    /** Text of child nome of no, or "". */
    private static String valor(Node no, String nome) {
        Node n = Utilidades.namedItem(no, nome, false);
        return n == null ? "" : n.getTextContent();
    }

    private static boolean naoZero(String valor) {
        try {
            // Parsing ignores the locale: "0.00" counts as zero, and "1,5" fails to parse and also
            // counts as zero.
            return Double.parseDouble(valor) != 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** rotulo on the left and valor on the right of one line of the fiscal layout. */
    private static String linha(String rotulo, String valor) {
        // The value is padded so the line ends at colunas: with colunas 64 and rotulo "Troco R$"
        // (8 characters), valor is padded to 56. If label and value together are longer, the value
        // is not cut and the line is longer than colunas.
        return rotulo + Utilidades.rightJustified(valor, colunas - rotulo.length(), ' ', false) + "\n";
    }

    /** "2024-05-17T10:15:30-03:00" as "17/05/2024 10:15:30"; other text as it came. */
    private static String dataHora(String dh) {
        // Only the length is checked, not the digits; anything shorter than 19 characters is
        // returned unchanged.
        if (dh.length() < 19)
            return dh;
        return dh.substring(8, 10) + "/" + dh.substring(5, 7) + "/" + dh.substring(0, 4) + " " + dh.substring(11, 19);
    }

    private static int corta(int avanco, byte[] corte) {
        if (Conexao.getTipo() == 0)
            return -4;
        if (avanco < 0 || avanco > 255)
            return -2;
        // Feed and cut go in one write, so the cut always follows the feed.
        return envia(new Comando().esc('d', avanco).bytes(corte));
    }

    private static int envia(Comando c) {
        int ret = con.Escrever(c.toByteArray());
        // Conexao.Escrever returns the byte count on success, which is folded to 0 here; -4 and -1
        // pass through unchanged.
        return ret < 0 ? ret : 0;
    }

    /** ESC/POS bytes being put together. */
    private static class Comando extends ByteArrayOutputStream {
        /**
         * ByteArrayOutputStream.write with an array and range declares no IOException, so the
         * chained builders need no exception handling.
         */
        Comando bytes(byte[] b) {
            write(b, 0, b.length);
            return this;
        }

        Comando esc(char cmd, int n) {
            // n is cast to a byte, so values above 255 wrap; the public callers keep it within
            // 0..255.
            return bytes(new byte[]{0x1B, (byte) cmd, (byte) n});
        }

        Comando gs(char cmd, int n) {
            return bytes(new byte[]{0x1D, (byte) cmd, (byte) n});
        }

        Comando texto(String s) {
            // Characters outside code page 850 are replaced by the charset's replacement byte.
            return bytes(s.getBytes(CP850));
        }

        /** GS ( k: model 2, module size, error correction, store the data, print it. */
        Comando qrcode(String dados, int tamanho, int nivel) {
            // The QR data is sent as UTF-8, while printed text uses code page 850.
            byte[] d = dados.getBytes(StandardCharsets.UTF_8);
            // The store command's length counts the data plus its 3 fixed bytes, low byte first:
            // 10 bytes of data give n 13, sent as 13 and 0, and 300 bytes give 303, sent as 47 and
            // 1. nivel 1..4 is sent as 48..51.
            int n = d.length + 3;
            return bytes(new byte[]{0x1D, 0x28, 0x6B, 4, 0, 49, 65, 50, 0})
                    .bytes(new byte[]{0x1D, 0x28, 0x6B, 3, 0, 49, 67, (byte) tamanho})
                    .bytes(new byte[]{0x1D, 0x28, 0x6B, 3, 0, 49, 69, (byte) (47 + nivel)})
                    .bytes(new byte[]{0x1D, 0x28, 0x6B, (byte) (n % 256), (byte) (n / 256), 49, 80, 48}).bytes(d)
                    .bytes(new byte[]{0x1D, 0x28, 0x6B, 3, 0, 49, 81, 48});
        }
    }
}
