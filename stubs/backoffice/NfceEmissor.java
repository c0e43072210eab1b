/*
 * Part of the back-office HTTP API stand-in (see ApiStandIn): builds the NFC-e (model 65) of a
 * stored sale from the seed data with the Java-NFe schema classes and ChaveUtil, computes its taxes
 * and totals from the products' tax rules, writes its nfeProc XML, and authorizes it as the tax
 * authority's stand-in would (receipt time and a protocol number).
 */
package backoffice;

import br.com.swconsultoria.nfe.dom.enuns.EstadosEnum;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TEnderEmi;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TNFe;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TNfeProc;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TProtNFe;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TUfEmi;
import br.com.swconsultoria.nfe.util.ChaveUtil;

import com.ralnoRa.pdv.dto.venda.VendaCadastroDTO;
import com.ralnoRa.pdv.model.Cliente;
import com.ralnoRa.pdv.model.Empresa;
import com.ralnoRa.pdv.model.Produto;
import com.ralnoRa.pdv.model.Terminal;
import com.ralnoRa.pdv.model.Tributacao;
import com.ralnoRa.pdv.model.VendaItem;
import com.ralnoRa.pdv.model.enums.AmbienteEnum;
import com.ralnoRa.pdv.model.enums.TipoICMS;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Random;

final class NfceEmissor {

    static final String HOMOLOGACAO_TEXTO = "NOTA FISCAL EMITIDA EM AMBIENTE DE HOMOLOGACAO - SEM VALOR FISCAL";
    private static final DateTimeFormatter DATA_DFE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX");
    private static final ZoneOffset FUSO = ZoneOffset.ofHours(-3);
    private static final Random RANDOM = new Random();
    private static final BigDecimal ZERO = new BigDecimal("0.00");

    private NfceEmissor() {
    }

    /** The taxes of one item, computed from its tax rule. */
    static class Imposto {
        Tributacao regra;
        BigDecimal base = ZERO, icms = ZERO, pis = ZERO, cofins = ZERO;
    }

    /** Fills nota (document, XML) or throws IllegalArgumentException with the rejection reason. */
    static void emite(ApiStandIn api, ApiStandIn.NotaEmitida nota, VendaCadastroDTO venda, Terminal terminal) {
        Empresa empresa = api.seed.empresa;
        EstadosEnum estado = EstadosEnum.valueOf(empresa.getEnderecoUf().toUpperCase());
        boolean homologacao = terminal.getAmbienteNfce() == AmbienteEnum.HOMOLOGACAO;
        String tpAmb = homologacao ? "2" : "1";
        int numero = terminal.getNumeroNfce() + 1;
        LocalDateTime agora = LocalDateTime.now().withNano(0);
        String cnf = String.format("%08d", RANDOM.nextInt(99999999));
        String chave = new ChaveUtil(estado, empresa.getCpfCnpj(), "65", Integer.parseInt(terminal.getSerieNfce()),
                numero, "1", cnf, agora).getChaveNF().substring(3);

        TNFe.InfNFe inf = new TNFe.InfNFe();
        inf.setId("NFe" + chave);
        inf.setVersao("4.00");
        TNFe.InfNFe.Ide ide = new TNFe.InfNFe.Ide();
        ide.setCUF(estado.getCodigoUF());
        ide.setCNF(cnf);
        ide.setNatOp("VENDA");
        ide.setMod("65");
        ide.setSerie(terminal.getSerieNfce());
        ide.setNNF(String.valueOf(numero));
        ide.setDhEmi(agora.atOffset(FUSO).format(DATA_DFE));
        ide.setTpNF("1");
        ide.setIdDest("1");
        ide.setCMunFG(empresa.getEnderecoMunicipioCodigo());
        ide.setTpImp("4");
        ide.setTpEmis("1");
        ide.setCDV(chave.substring(43));
        ide.setTpAmb(tpAmb);
        ide.setFinNFe("1");
        ide.setIndFinal("1");
        ide.setIndPres("1");
        ide.setProcEmi("0");
        ide.setVerProc("4.00");
        inf.setIde(ide);

        TNFe.InfNFe.Emit emit = new TNFe.InfNFe.Emit();
        emit.setCNPJ(empresa.getCpfCnpj());
        emit.setXNome(empresa.getRazaoSocialNome());
        emit.setIE(empresa.getIe());
        emit.setCRT(empresa.getCrt());
        TEnderEmi ender = new TEnderEmi();
        ender.setXLgr(empresa.getEnderecoLogradouro());
        ender.setNro(empresa.getEnderecoNumero());
        ender.setXCpl(empresa.getEnderecoComplemento());
        ender.setXBairro(empresa.getEnderecoBairro());
        ender.setCMun(empresa.getEnderecoMunicipioCodigo());
        ender.setXMun(empresa.getEnderecoMunicipioNome());
        ender.setUF(TUfEmi.valueOf(empresa.getEnderecoUf().toUpperCase()));
        ender.setCEP(empresa.getEnderecoCep().replaceAll("\\D", ""));
        ender.setFone(empresa.getTelefone());
        emit.setEnderEmit(ender);
        inf.setEmit(emit);
        inf.setDest(destinatario(api, venda, homologacao));

        List<Imposto> impostos = new ArrayList<>();
        BigDecimal vProd = ZERO, vDesc = ZERO, vOutro = ZERO;
        int n = 1;
        for (VendaItem item : venda.getItens()) {
            Produto produto = api.produto(item.getIdProduto());
            if (produto == null) throw new IllegalArgumentException("Produto nao cadastrado: " + item.getIdProduto());
            if (item.getQuantidade() == null || item.getQuantidade().signum() <= 0)
                throw new IllegalArgumentException("Quantidade invalida no item " + n);
            BigDecimal unitario = item.getPrecoUnitario() != null ? item.getPrecoUnitario() : produto.getPrecoUnitario();
            BigDecimal bruto = dois(unitario.multiply(item.getQuantidade()));
            BigDecimal desconto = dois(ApiStandIn.zeroSeNulo(item.getDesconto()));
            BigDecimal adicional = dois(ApiStandIn.zeroSeNulo(item.getAdicional()));
            TNFe.InfNFe.Det det = new TNFe.InfNFe.Det();
            det.setNItem(String.valueOf(n));
            TNFe.InfNFe.Det.Prod prod = new TNFe.InfNFe.Det.Prod();
            prod.setCProd(produto.getCodigo());
            prod.setCEAN(produto.getGtin() == null || produto.getGtin().isEmpty() ? "SEM GTIN" : produto.getGtin());
            // The authority requires this text in the first item's description in homologation.
            prod.setXProd(homologacao && n == 1 ? HOMOLOGACAO_TEXTO : produto.getDescricao());
            prod.setNCM(produto.getNcm());
            prod.setCEST(produto.getCest());
            prod.setCFOP(produto.getCfop());
            prod.setUCom(produto.getUnidade());
            prod.setQCom(quatro(item.getQuantidade()));
            prod.setVUnCom(quatro(unitario));
            prod.setVProd(bruto.toPlainString());
            prod.setCEANTrib(prod.getCEAN());
            prod.setUTrib(produto.getUnidade());
            prod.setQTrib(prod.getQCom());
            prod.setVUnTrib(prod.getVUnCom());
            if (desconto.signum() > 0) prod.setVDesc(desconto.toPlainString());
            if (adicional.signum() > 0) prod.setVOutro(adicional.toPlainString());
            prod.setIndTot("1");
            det.setProd(prod);
            inf.getDet().add(det);
            Tributacao regra = produto.getTributacao() == null ? null : api.tributacao(produto.getTributacao().getId());
            if (regra == null) throw new IllegalArgumentException("Produto sem tributacao: " + produto.getCodigo());
            impostos.add(calculaImposto(regra, bruto.subtract(desconto).add(adicional)));
            vProd = vProd.add(bruto);
            vDesc = vDesc.add(desconto);
            vOutro = vOutro.add(adicional);
            n++;
        }
        if (n == 1) throw new IllegalArgumentException("Venda sem itens");

        BigDecimal vBC = ZERO, vICMS = ZERO, vPIS = ZERO, vCOFINS = ZERO;
        for (Imposto i : impostos) {
            if (i.icms.signum() > 0) vBC = vBC.add(i.base);
            vICMS = vICMS.add(i.icms);
            vPIS = vPIS.add(i.pis);
            vCOFINS = vCOFINS.add(i.cofins);
        }
        BigDecimal vNF = vProd.subtract(vDesc).add(vOutro);
        if (vNF.signum() <= 0) throw new IllegalArgumentException("Valor total da NF-e invalido: " + vNF);
        TNFe.InfNFe.Total.ICMSTot tot = new TNFe.InfNFe.Total.ICMSTot();
        tot.setVBC(vBC.toPlainString());
        tot.setVICMS(vICMS.toPlainString());
        tot.setVICMSDeson("0.00");
        tot.setVFCP("0.00");
        tot.setVBCST("0.00");
        tot.setVST("0.00");
        tot.setVFCPST("0.00");
        tot.setVFCPSTRet("0.00");
        tot.setVProd(vProd.toPlainString());
        tot.setVFrete("0.00");
        tot.setVSeg("0.00");
        tot.setVDesc(vDesc.toPlainString());
        tot.setVII("0.00");
        tot.setVIPI("0.00");
        tot.setVIPIDevol("0.00");
        tot.setVPIS(vPIS.toPlainString());
        tot.setVCOFINS(vCOFINS.toPlainString());
        tot.setVOutro(vOutro.toPlainString());
        tot.setVNF(vNF.toPlainString());
        tot.setVTotTrib(vICMS.add(vPIS).add(vCOFINS).toPlainString());
        TNFe.InfNFe.Total total = new TNFe.InfNFe.Total();
        total.setICMSTot(tot);
        inf.setTotal(total);

        TNFe.InfNFe.Transp transp = new TNFe.InfNFe.Transp();
        transp.setModFrete("9");
        inf.setTransp(transp);

        TNFe.InfNFe.Pag pag = new TNFe.InfNFe.Pag();
        TNFe.InfNFe.Pag.DetPag detPag = new TNFe.InfNFe.Pag.DetPag();
        String tPag = venda.getFormaPagamento() == null ? "01" : venda.getFormaPagamento().getCodigo();
        detPag.setTPag(tPag);
        detPag.setVPag(vNF.toPlainString());
        if (!tPag.equals("01")) {
            TNFe.InfNFe.Pag.DetPag.Card card = new TNFe.InfNFe.Pag.DetPag.Card();
            card.setTpIntegra("2");
            detPag.setCard(card);
        }
        pag.getDetPag().add(detPag);
        inf.setPag(pag);
        if (venda.getObservacao() != null && !venda.getObservacao().trim().isEmpty()) {
            TNFe.InfNFe.InfAdic infAdic = new TNFe.InfNFe.InfAdic();
            infAdic.setInfCpl(venda.getObservacao().trim());
            inf.setInfAdic(infAdic);
        }

        TNFe nfe = new TNFe();
        nfe.setInfNFe(inf);
        TNFe.InfNFeSupl supl = new TNFe.InfNFeSupl();
        supl.setUrlChave(api.seed.urlConsulta);
        supl.setQrCode(qrCode(api.seed.urlQrCode, chave, tpAmb, empresa));
        nfe.setInfNFeSupl(supl);

        // The authority's side: receipt time, protocol number and the digest of what it received.
        String semProtocolo = NfceXml.nfe(nfe, impostos, null);
        // Every sale that gets this far is authorized here with cStat 100 and a protocol numbered
        // locally, without sending anything or checking schema, signature or business rules. The
        // tax authority's web service does validate what it receives and can answer with rejection
        // codes instead.
        TProtNFe prot = new TProtNFe();
        prot.setVersao("4.00");
        TProtNFe.InfProt infProt = new TProtNFe.InfProt();
        infProt.setTpAmb(tpAmb);
        infProt.setVerAplic("API-STANDIN-1.0");
        infProt.setChNFe(chave);
        infProt.setDhRecbto(LocalDateTime.now().withNano(0).atOffset(FUSO).format(DATA_DFE));
        infProt.setNProt(protocolo(api, ide.getCUF()));
        infProt.setCStat("100");
        infProt.setXMotivo("Autorizado o uso da NF-e");
        prot.setInfProt(infProt);
        // This digest is SHA-1 over the whole unsigned NFe string as this stub writes it,
        // infNFeSupl included and without canonicalization, and no certificate signs anything. In
        // a real NF-e signature, the XML-DSig reference digests the canonicalized infNFe element
        // after the enveloped-signature transform, and a certificate signs the SignedInfo.
        String digest = Base64.getEncoder().encodeToString(hash("SHA-1", semProtocolo.getBytes(StandardCharsets.UTF_8)));

        TNfeProc proc = new TNfeProc();
        proc.setVersao("4.00");
        proc.setNFe(nfe);
        proc.setProtNFe(prot);
        nota.nfeProc = proc;
        nota.xml = NfceXml.nfeProc(proc, impostos, digest);
        terminal.setNumeroNfce(numero);
    }

    /** 15 digits: type 1, the UF code, the two-digit year and a running sequence. */
    static String protocolo(ApiStandIn api, String cUF) {
        return "1" + cUF + String.valueOf(LocalDateTime.now().getYear()).substring(2)
                + String.format("%010d", api.sequenciaProtocolo.incrementAndGet());
    }

    private static TNFe.InfNFe.Dest destinatario(ApiStandIn api, VendaCadastroDTO venda, boolean homologacao) {
        String documento = venda.getCpfCnpj();
        String nome = venda.getNome();
        String email = null;
        if (venda.getIdCliente() != null && venda.getIdCliente() != 0) {
            Cliente cliente = api.cliente(venda.getIdCliente());
            if (cliente == null) throw new IllegalArgumentException("Cliente nao cadastrado: " + venda.getIdCliente());
            documento = cliente.getCpfCnpj();
            nome = cliente.getRazaoSocialNome();
            email = cliente.getEmail();
        }
        if (documento == null || documento.replaceAll("\\D", "").isEmpty()) return null;
        documento = documento.replaceAll("\\D", "");
        TNFe.InfNFe.Dest dest = new TNFe.InfNFe.Dest();
        if (documento.length() == 14) dest.setCNPJ(documento);
        else if (documento.length() == 11) dest.setCPF(documento);
        else throw new IllegalArgumentException("CPF/CNPJ do destinatario invalido: " + documento);
        dest.setXNome(homologacao ? HOMOLOGACAO_TEXTO : nome);
        dest.setIndIEDest("9");
        dest.setEmail(email);
        return dest;
    }

    /** ICMS from the CST/CSOSN of the rule (00/20 are taxed, the rest carry no ICMS); PIS/COFINS 01/02 are taxed. */
    private static Imposto calculaImposto(Tributacao regra, BigDecimal base) {
        Imposto imposto = new Imposto();
        imposto.regra = regra;
        imposto.base = base;
        if (regra.getTipoICMS() == TipoICMS.ICMS_NORMAL && ("00".equals(regra.getCstIcms()) || "20".equals(regra.getCstIcms()))) {
            BigDecimal reducao = ApiStandIn.zeroSeNulo(regra.getAliquotaRedBC());
            imposto.base = dois(base.multiply(BigDecimal.valueOf(100).subtract(reducao)).divide(BigDecimal.valueOf(100)));
            imposto.icms = percentual(imposto.base, regra.getAliquotaIcms());
        }
        if ("01".equals(regra.getCstPis()) || "02".equals(regra.getCstPis()))
            imposto.pis = percentual(base, regra.getAliquotaPis());
        if ("01".equals(regra.getCstCofins()) || "02".equals(regra.getCstCofins()))
            imposto.cofins = percentual(base, regra.getAliquotaCofins());
        return imposto;
    }

    static BigDecimal percentual(BigDecimal base, BigDecimal aliquota) {
        return dois(base.multiply(ApiStandIn.zeroSeNulo(aliquota)).divide(BigDecimal.valueOf(100)));
    }

    /** QR code version 2 (online): url?p=key|2|tpAmb|CSC id|SHA-1 of those fields plus the CSC. */
    private static String qrCode(String url, String chave, String tpAmb, Empresa empresa) {
        String idCsc = String.valueOf(Integer.parseInt(empresa.getIdToken()));
        String parametros = chave + "|2|" + tpAmb + "|" + idCsc;
        StringBuilder hex = new StringBuilder();
        for (byte b : hash("SHA-1", (parametros + empresa.getCsc()).getBytes(StandardCharsets.UTF_8)))
            hex.append(String.format("%02X", b));
        return url + "?p=" + parametros + "|" + hex;
    }

    static byte[] hash(String algoritmo, byte[] dados) {
        try {
            return MessageDigest.getInstance(algoritmo).digest(dados);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static BigDecimal dois(BigDecimal valor) {
        return valor.setScale(2, RoundingMode.HALF_UP);
    }

    private static String quatro(BigDecimal valor) {
        return valor.setScale(4, RoundingMode.HALF_UP).toPlainString();
    }
}
