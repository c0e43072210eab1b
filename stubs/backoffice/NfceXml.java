/*
 * Part of the back-office HTTP API stand-in (see ApiStandIn): writes the NFC-e nfeProc XML (layout
 * 4.00: NFe/infNFe with ide, emit, dest, det/prod/imposto, total/ICMSTot, transp, pag/detPag,
 * infAdic, then infNFeSupl, Signature/DigestValue and protNFe/infProt) from the built Java-NFe
 * objects, as the API hands it to the printer's XML path.
 */
package backoffice;

import br.com.swconsultoria.nfe.schema_4.enviNFe.TNFe;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TNfeProc;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TProtNFe;

import com.ralnoRa.pdv.model.Tributacao;
import com.ralnoRa.pdv.model.enums.TipoICMS;

import java.math.BigDecimal;
import java.util.List;

final class NfceXml {

    private static final String NS = "http://www.portalfiscal.inf.br/nfe";

    private NfceXml() {
    }

    static String nfeProc(TNfeProc proc, List<NfceEmissor.Imposto> impostos, String digest) {
        TProtNFe.InfProt p = proc.getProtNFe().getInfProt();
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        x.append("<nfeProc xmlns=\"").append(NS).append("\" versao=\"4.00\">");
        x.append(nfe(proc.getNFe(), impostos, digest));
        x.append("<protNFe versao=\"4.00\"><infProt>");
        tag(x, "tpAmb", p.getTpAmb());
        tag(x, "verAplic", p.getVerAplic());
        tag(x, "chNFe", p.getChNFe());
        tag(x, "dhRecbto", p.getDhRecbto());
        tag(x, "nProt", p.getNProt());
        tag(x, "digVal", digest);
        tag(x, "cStat", p.getCStat());
        tag(x, "xMotivo", p.getXMotivo());
        return x.append("</infProt></protNFe></nfeProc>").toString();
    }

    /** The NFe element; with a digest it carries the Signature block that holds it. */
    static String nfe(TNFe nfe, List<NfceEmissor.Imposto> impostos, String digest) {
        TNFe.InfNFe inf = nfe.getInfNFe();
        StringBuilder x = new StringBuilder("<NFe xmlns=\"" + NS + "\">");
        x.append("<infNFe Id=\"").append(inf.getId()).append("\" versao=\"4.00\">");
        TNFe.InfNFe.Ide ide = inf.getIde();
        x.append("<ide>");
        tag(x, "cUF", ide.getCUF());
        tag(x, "cNF", ide.getCNF());
        tag(x, "natOp", ide.getNatOp());
        tag(x, "mod", ide.getMod());
        tag(x, "serie", ide.getSerie());
        tag(x, "nNF", ide.getNNF());
        tag(x, "dhEmi", ide.getDhEmi());
        tag(x, "tpNF", ide.getTpNF());
        tag(x, "idDest", ide.getIdDest());
        tag(x, "cMunFG", ide.getCMunFG());
        tag(x, "tpImp", ide.getTpImp());
        tag(x, "tpEmis", ide.getTpEmis());
        tag(x, "cDV", ide.getCDV());
        tag(x, "tpAmb", ide.getTpAmb());
        tag(x, "finNFe", ide.getFinNFe());
        tag(x, "indFinal", ide.getIndFinal());
        tag(x, "indPres", ide.getIndPres());
        tag(x, "procEmi", ide.getProcEmi());
        tag(x, "verProc", ide.getVerProc());
        x.append("</ide><emit>");
        TNFe.InfNFe.Emit emit = inf.getEmit();
        tag(x, "CNPJ", emit.getCNPJ());
        tag(x, "xNome", emit.getXNome());
        x.append("<enderEmit>");
        tag(x, "xLgr", emit.getEnderEmit().getXLgr());
        tag(x, "nro", emit.getEnderEmit().getNro());
        tag(x, "xCpl", emit.getEnderEmit().getXCpl());
        tag(x, "xBairro", emit.getEnderEmit().getXBairro());
        tag(x, "cMun", emit.getEnderEmit().getCMun());
        tag(x, "xMun", emit.getEnderEmit().getXMun());
        tag(x, "UF", emit.getEnderEmit().getUF().value());
        tag(x, "CEP", emit.getEnderEmit().getCEP());
        tag(x, "cPais", "1058");
        tag(x, "xPais", "BRASIL");
        tag(x, "fone", emit.getEnderEmit().getFone());
        x.append("</enderEmit>");
        tag(x, "IE", emit.getIE());
        tag(x, "CRT", emit.getCRT());
        x.append("</emit>");
        if (inf.getDest() != null) {
            x.append("<dest>");
            tag(x, "CNPJ", inf.getDest().getCNPJ());
            tag(x, "CPF", inf.getDest().getCPF());
            tag(x, "xNome", inf.getDest().getXNome());
            tag(x, "indIEDest", inf.getDest().getIndIEDest());
            tag(x, "email", inf.getDest().getEmail());
            x.append("</dest>");
        }
        for (int i = 0; i < inf.getDet().size(); i++) {
            TNFe.InfNFe.Det det = inf.getDet().get(i);
            TNFe.InfNFe.Det.Prod prod = det.getProd();
            x.append("<det nItem=\"").append(det.getNItem()).append("\"><prod>");
            tag(x, "cProd", prod.getCProd());
            tag(x, "cEAN", prod.getCEAN());
            tag(x, "xProd", prod.getXProd());
            tag(x, "NCM", prod.getNCM());
            tag(x, "CEST", prod.getCEST());
            tag(x, "CFOP", prod.getCFOP());
            tag(x, "uCom", prod.getUCom());
            tag(x, "qCom", prod.getQCom());
            tag(x, "vUnCom", prod.getVUnCom());
            tag(x, "vProd", prod.getVProd());
            tag(x, "cEANTrib", prod.getCEANTrib());
            tag(x, "uTrib", prod.getUTrib());
            tag(x, "qTrib", prod.getQTrib());
            tag(x, "vUnTrib", prod.getVUnTrib());
            tag(x, "vDesc", prod.getVDesc());
            tag(x, "vOutro", prod.getVOutro());
            tag(x, "indTot", prod.getIndTot());
            x.append("</prod>");
            imposto(x, impostos.get(i));
            x.append("</det>");
        }
        TNFe.InfNFe.Total.ICMSTot t = inf.getTotal().getICMSTot();
        x.append("<total><ICMSTot>");
        tag(x, "vBC", t.getVBC());
        tag(x, "vICMS", t.getVICMS());
        tag(x, "vICMSDeson", t.getVICMSDeson());
        tag(x, "vFCP", t.getVFCP());
        tag(x, "vBCST", t.getVBCST());
        tag(x, "vST", t.getVST());
        tag(x, "vFCPST", t.getVFCPST());
        tag(x, "vFCPSTRet", t.getVFCPSTRet());
        tag(x, "vProd", t.getVProd());
        tag(x, "vFrete", t.getVFrete());
        tag(x, "vSeg", t.getVSeg());
        tag(x, "vDesc", t.getVDesc());
        tag(x, "vII", t.getVII());
        tag(x, "vIPI", t.getVIPI());
        tag(x, "vIPIDevol", t.getVIPIDevol());
        tag(x, "vPIS", t.getVPIS());
        tag(x, "vCOFINS", t.getVCOFINS());
        tag(x, "vOutro", t.getVOutro());
        tag(x, "vNF", t.getVNF());
        tag(x, "vTotTrib", t.getVTotTrib());
        x.append("</ICMSTot></total><transp>");
        tag(x, "modFrete", inf.getTransp().getModFrete());
        x.append("</transp><pag>");
        for (TNFe.InfNFe.Pag.DetPag d : inf.getPag().getDetPag()) {
            x.append("<detPag>");
            tag(x, "tPag", d.getTPag());
            tag(x, "vPag", d.getVPag());
            if (d.getCard() != null) x.append("<card><tpIntegra>").append(d.getCard().getTpIntegra()).append("</tpIntegra></card>");
            x.append("</detPag>");
        }
        x.append("</pag>");
        if (inf.getInfAdic() != null) {
            x.append("<infAdic>");
            tag(x, "infCpl", inf.getInfAdic().getInfCpl());
            x.append("</infAdic>");
        }
        x.append("</infNFe><infNFeSupl><qrCode><![CDATA[").append(nfe.getInfNFeSupl().getQrCode()).append("]]></qrCode>");
        tag(x, "urlChave", nfe.getInfNFeSupl().getUrlChave());
        x.append("</infNFeSupl>");
        // This Signature holds only a Reference and its DigestValue. A real XML-DSig Signature
        // also carries CanonicalizationMethod, SignatureMethod, Transforms, DigestMethod,
        // SignatureValue and a KeyInfo with the signer's certificate.
        if (digest != null) {
            x.append("<Signature xmlns=\"http://www.w3.org/2000/09/xmldsig#\"><SignedInfo><Reference URI=\"#")
                    .append(inf.getId()).append("\"><DigestValue>").append(digest)
                    .append("</DigestValue></Reference></SignedInfo></Signature>");
        }
        return x.append("</NFe>").toString();
    }

    private static void imposto(StringBuilder x, NfceEmissor.Imposto i) {
        Tributacao r = i.regra;
        x.append("<imposto>");
        tag(x, "vTotTrib", i.icms.add(i.pis).add(i.cofins).toPlainString());
        x.append("<ICMS>");
        String orig = r.getOrigem() == null ? "0" : r.getOrigem();
        if (r.getTipoICMS() == TipoICMS.ICMS_NORMAL) {
            String cst = r.getCstIcms();
            // Any CST other than 00, 20, 40, 41 and 50 gets a group named after it (for example
            // CST 10 gives ICMS10) that holds only orig and CST, because ICMS is only computed for
            // 00 and 20. The published layout requires ICMS fields, and for groups such as ICMS10
            // also ST fields, which this stub never writes.
            String grupo = "ICMS" + (cst.equals("41") || cst.equals("50") ? "40" : cst);
            x.append('<').append(grupo).append('>');
            tag(x, "orig", orig);
            tag(x, "CST", cst);
            if (i.icms.signum() > 0) {
                tag(x, "modBC", r.getModalidadeBC() == null ? "3" : r.getModalidadeBC());
                if (cst.equals("20")) tag(x, "pRedBC", valor(r.getAliquotaRedBC()));
                tag(x, "vBC", i.base.toPlainString());
                tag(x, "pICMS", valor(r.getAliquotaIcms()));
                tag(x, "vICMS", i.icms.toPlainString());
            }
            x.append("</").append(grupo).append('>');
        } else {
            String csosn = r.getCsosn();
            // CSOSN 101, 201, 202, 500 and 900 get their own groups here with only orig and CSOSN.
            // In the published layout, ICMSSN101, for one, also requires pCredSN and vCredICMSSN.
            String grupo = "ICMSSN" + (csosn.equals("103") || csosn.equals("300") || csosn.equals("400") ? "102" : csosn);
            x.append('<').append(grupo).append('>');
            tag(x, "orig", orig);
            tag(x, "CSOSN", csosn);
            x.append("</").append(grupo).append('>');
        }
        x.append("</ICMS>");
        contribuicao(x, "PIS", r.getCstPis(), i.base, r.getAliquotaPis(), i.pis);
        contribuicao(x, "COFINS", r.getCstCofins(), i.base, r.getAliquotaCofins(), i.cofins);
        x.append("</imposto>");
    }

    private static void contribuicao(StringBuilder x, String nome, String cst, BigDecimal base, BigDecimal aliquota, BigDecimal valor) {
        if (cst == null) cst = "99";
        boolean aliq = cst.equals("01") || cst.equals("02");
        boolean nt = cst.compareTo("04") >= 0 && cst.compareTo("09") <= 0;
        // Only 01/02 (Aliq) and 04 to 09 (NT) are told apart here, so CST 03 falls into the Outr
        // group with zero base and rate. The published layout puts 03 in its own quantity-based
        // group, PISQtde or COFINSQtde.
        String grupo = nome + (aliq ? "Aliq" : nt ? "NT" : "Outr");
        x.append('<').append(nome).append("><").append(grupo).append('>');
        tag(x, "CST", cst);
        if (!nt) {
            tag(x, "vBC", aliq ? base.toPlainString() : "0.00");
            tag(x, "p" + nome, aliq ? valor(aliquota) : "0.0000");
            tag(x, "v" + nome, valor.toPlainString());
        }
        x.append("</").append(grupo).append("></").append(nome).append('>');
    }

    private static String valor(BigDecimal v) {
        return ApiStandIn.zeroSeNulo(v).setScale(4, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    private static void tag(StringBuilder x, String nome, String valor) {
        if (valor == null || valor.isEmpty()) return;
        x.append('<').append(nome).append('>')
                .append(valor.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
                .append("</").append(nome).append('>');
    }
}
