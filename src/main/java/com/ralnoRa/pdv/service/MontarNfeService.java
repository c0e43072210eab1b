/*
 * Assembles the TEnviNFe request for one sale. It draws a random numeric code, builds the access
 * key and stores it on the Nfe passed in, then fills one TNFe with identification, issuer,
 * recipient, items, totals, technician, payment, transport and additional info. Each item passes
 * through montaItens, which loads the product and its full taxation, runs the tax calculation that
 * writes ICMS, PIS and COFINS amounts onto the VendaItem, and builds the ICMS group by CST or
 * CSOSN plus the PIS and COFINS groups. montaTotal then sums those per-item amounts, so it must
 * run after every item is built. All lookups go through the service fields using the Activity
 * handed to montar.
 */
package com.ralnoRa.pdv.service;

import android.app.Activity;

import br.com.swconsultoria.nfe.dom.enuns.EstadosEnum;
import br.com.swconsultoria.nfe.schema_4.enviNFe.ObjectFactory;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TEnderEmi;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TEndereco;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TEnviNFe;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TInfRespTec;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TNFe;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TUf;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TUfEmi;
import br.com.swconsultoria.nfe.util.ObjetoUtil;

import com.ralnoRa.pdv.base.base.model.enums.FormaPagamentoEnum;
import com.ralnoRa.pdv.model.Cliente;
import com.ralnoRa.pdv.model.Empresa;
import com.ralnoRa.pdv.model.Nfe;
import com.ralnoRa.pdv.model.Produto;
import com.ralnoRa.pdv.model.Terminal;
import com.ralnoRa.pdv.model.Venda;
import com.ralnoRa.pdv.model.VendaItem;
import com.ralnoRa.pdv.model.enums.AmbienteEnum;
import com.ralnoRa.pdv.model.enums.TipoICMS;
import com.ralnoRa.pdv.util.BigDecimalUtil;
import com.ralnoRa.pdv.util.CalculosImpostoUtil;
import com.ralnoRa.pdv.util.Util;
import com.ralnoRa.pdv.util.UtilString;

import java.math.BigDecimal;
import java.util.Objects;
import java.util.Random;

public class MontarNfeService {
    /**
     * The four lookup services are created once per MontarNfeService and shared by every montar
     * call on that instance; each lookup receives the Activity passed to montar.
     */
    private final ClienteService clienteService = new ClienteService();
    private final ProdutoService produtoService = new ProdutoService();
    private final EmpresaService empresaService = new EmpresaService();
    private final TributacaoService tributacaoService = new TributacaoService();

    /**
     * Entry point. The Nfe argument is changed in place, because its key is set here, so a caller
     * reading nfe.getChave() afterwards sees the key used in infNFe's Id. Returns a batch that
     * holds exactly one TNFe, with version 4.00 and lot id 1.
     */
    public TEnviNFe montar(Terminal terminal, Venda venda, Nfe nfe, Activity act) {
        Empresa empresa = empresaService.retornaEmpresa(act);
        // Random numeric code for both the key and cNF: nextInt(99999999) yields 0 to 99999998,
        // and lpadTo is given width 8 and '0'. A new code is drawn on every call, so calling
        // montar twice for the same Nfe produces a different key each time.
        String codigoNota = UtilString.lpadTo(String.valueOf(new Random().nextInt(99999999)), 8, '0');
        // The same codigoNota is later passed to montaIde as cnf, so cNF and the key are built
        // from one value.
        nfe.setChave(Util.geraChave(empresa, terminal, "65", nfe.getNumero(), codigoNota, nfe.getDataEmissao()));
        TEnviNFe enviNFe = new TEnviNFe();
        // indSinc is assigned here and again after the UF check further down, and the later
        // assignment is the one that is sent.
        enviNFe.setVersao("4.00");
        enviNFe.setIdLote("1");
        enviNFe.setIndSinc("1");
        TNFe tnfe = new TNFe();
        TNFe.InfNFe infNFe = new TNFe.InfNFe();
        // The check digit is read from the key itself. substring(43, 44) is the 44th character, so
        // the key must be at least 44 characters long and that character must be a digit.
        // Otherwise this throws StringIndexOutOfBoundsException or NumberFormatException before
        // any group is built.
        Integer dv = Integer.valueOf(nfe.getChave().substring(43, 44));
        // The Id is the literal prefix NFe followed by the full key.
        infNFe.setId("NFe" + nfe.getChave());
        infNFe.setVersao("4.00");
        // Ide and Emit reuse the single Empresa loaded above, so both groups describe the same
        // company and the same state.
        infNFe.setIde(montaIde(nfe, empresa, terminal.getAmbienteNfce(), codigoNota, dv));
        infNFe.setEmit(montaEmit(empresa));
        // This may set null when the sale has neither a customer id nor a document; see montaDest.
        infNFe.setDest(montaDest(venda, terminal.getAmbienteNfce(), act));
        // Item numbers start at 1 and rise by one per VendaItem in list order, so three items get
        // nItem 1, 2 and 3.
        Integer sequencia = 1;
        for (VendaItem item : venda.getItens()) {
            // Each call also runs the tax calculation that writes the item's ICMS, PIS and COFINS
            // amounts. montaTotal reads those amounts from the same VendaItem objects, so it has
            // to stay after this loop.
            infNFe.getDet().add(montaItens(item, sequencia, terminal.getAmbienteNfce(), act));
            sequencia++;
        }
        infNFe.setTotal(montaTotal(venda));
        // montaPag attaches its group to infNFe itself, while the other builders return theirs.
        infNFe.setInfRespTec(montaResponsavelTecnico());
        montaPag(venda, infNFe);
        infNFe.setTransp(montaTransp());
        infNFe.setInfAdic(montaInfAdic(venda));
        tnfe.setInfNFe(infNFe);
        // The UF is read back from the Emit group built above, so this must stay after setEmit;
        // value() gives the state text compared below.
        String uf = infNFe.getEmit().getEnderEmit().getUF().value();
        // Envio assíncrono para emitentes de SP e BA
        if (uf.equals("SP") || uf.equals("BA")) {
            enviNFe.setIndSinc("0");
        } else {
            enviNFe.setIndSinc("1");
        }
        enviNFe.getNFe().add(tnfe);
        return enviNFe;
    }

    /**
     * Builds the identification group. cnf and dv must come from the key that montar generated.
     * cUF is looked up with EstadosEnum.valueOf on the company UF, which throws
     * IllegalArgumentException when the stored text matches no constant name.
     */
    public TNFe.InfNFe.Ide montaIde(Nfe nfe, Empresa empresa, AmbienteEnum ambienteEnum, String cnf, Integer dv) {
        TNFe.InfNFe.Ide ide = new TNFe.InfNFe.Ide();
        ide.setCUF(EstadosEnum.valueOf(empresa.getEnderecoUf()).getCodigoUF());
        ide.setCNF(cnf);
        ide.setNatOp("VENDA");
        ide.setMod(String.valueOf(nfe.getModelo()));
        ide.setSerie(nfe.getSerie());
        ide.setNNF(String.valueOf(nfe.getNumero()));
        ide.setDhEmi(Util.dataPadraoDFe());
        // tpImp, tpNF, idDest, finNFe, indFinal, indPres, procEmi and verProc are constant for
        // every note. Apart from the two timestamps, only cUF, cNF, mod, serie, nNF, cMunFG, cDV
        // and tpAmb vary with input.
        ide.setTpImp("4");
        ide.setTpNF("1");//0 entrada, 1 saída
        ide.setIdDest("1");//1-Operação interna 2-Operação interestadual 3-Operação com exterior
        ide.setCMunFG(empresa.getEnderecoMunicipioCodigo());
        // tpEmis is always set together with dhCont and the fixed xJust text on every note built
        // here.
        ide.setTpEmis("9");
        ide.setDhCont(Util.dataPadraoDFe());
        ide.setXJust("EMISSOR SEM INTERNET");
        ide.setCDV(dv.toString());
        // The app's AmbienteEnum is mapped to the library enum of the same simple name by constant
        // name. Both must declare matching names such as HOMOLOGACAO, or valueOf throws
        // IllegalArgumentException.
        ide.setTpAmb(br.com.swconsultoria.nfe.dom.enuns.AmbienteEnum.valueOf(ambienteEnum.name()).getCodigo());
        ide.setFinNFe("1");
        ide.setIndFinal("1");
        ide.setIndPres("1");  //Consumidor Final = Sim (1) Tipo de Atendimento = Operação Presencial (1)
        ide.setProcEmi("0");//Aplicativo do contribuinte
        ide.setVerProc("4.00");
        return ide;
    }

    /**
     * Builds the issuer group from the Empresa record. cpfCnpj is copied into CNPJ as stored, and
     * the optional IM, complement and phone go through nullSeVazio.
     */
    private TNFe.InfNFe.Emit montaEmit(Empresa empresa) {
        TNFe.InfNFe.Emit emit = new TNFe.InfNFe.Emit();
        emit.setCNPJ(empresa.getCpfCnpj());
        emit.setIE(empresa.getIe());
        emit.setXNome(empresa.getRazaoSocialNome());
        emit.setIM(Util.nullSeVazio(empresa.getIm()));
        emit.setCRT(empresa.getCrt());
        TEnderEmi enderEmit = new TEnderEmi();
        enderEmit.setXLgr(empresa.getEnderecoLogradouro());
        enderEmit.setNro(empresa.getEnderecoNumero());
        enderEmit.setXCpl(Util.nullSeVazio(empresa.getEnderecoComplemento()));
        enderEmit.setXBairro(empresa.getEnderecoBairro());
        enderEmit.setCMun(empresa.getEnderecoMunicipioCodigo());
        enderEmit.setXMun(empresa.getEnderecoMunicipioNome());
        // Only the CEP is passed through manterApenasNumeros, so 12345-678 becomes 12345678.
        enderEmit.setCEP(Util.manterApenasNumeros(empresa.getEnderecoCep()));
        // TUfEmi.valueOf needs the stored UF to be an exact constant name such as SP. Lowercase or
        // padded text throws IllegalArgumentException.
        enderEmit.setUF(TUfEmi.valueOf(empresa.getEnderecoUf()));
        enderEmit.setFone(Util.nullSeVazio(empresa.getTelefone()));
        emit.setEnderEmit(enderEmit);
        return emit;
    }

    /**
     * Selects the recipient. A customer id of null or 0 means no registered customer. In that case
     * a blank sale document returns null, leaving the note without a recipient. A filled document
     * builds a transient Cliente that holds only document and name, so its email and address stay
     * unset. Any other id loads the customer through clienteService.
     */
    private TNFe.InfNFe.Dest montaDest(Venda venda, AmbienteEnum ambienteEnum, Activity act) {
        Cliente cliente;
        if (venda.getIdCliente() == null || venda.getIdCliente() == 0) {
            if (UtilString.isBlank(venda.getCpfCnpj())) {
                return null;
            } else {
                cliente = new Cliente();
                cliente.setCpfCnpj(venda.getCpfCnpj());
                cliente.setRazaoSocialNome(venda.getNome());
            }
        } else {
            cliente = clienteService.buscaClientePorId(act, venda.getIdCliente());
        }
        TNFe.InfNFe.Dest dest = new TNFe.InfNFe.Dest();

        // The digit-stripped document goes to CNPJ when isPJByDocumento accepts it, otherwise to
        // CPF when isPFByDocumento does. If neither accepts it, dest carries no document at all.
        if (Util.isPJByDocumento(cliente.getCpfCnpj())) {
            dest.setCNPJ(Util.manterApenasNumeros(cliente.getCpfCnpj()));
        } else if (Util.isPFByDocumento(cliente.getCpfCnpj())) {
            dest.setCPF(Util.manterApenasNumeros(cliente.getCpfCnpj()));
        }

        // indIEDest has the same fixed value for every recipient, whether registered or transient.
        dest.setIndIEDest("9");
        // In homologation the real name is replaced by the fixed test notice, whatever the
        // customer.
        if (ambienteEnum.equals(AmbienteEnum.HOMOLOGACAO)) {
            dest.setXNome("NF-E EMITIDA EM AMBIENTE DE HOMOLOGACAO - SEM VALOR FISCAL");
        } else {
            dest.setXNome(cliente.getRazaoSocialNome());
        }

        dest.setEmail(cliente.getEmail());

        // The address is included only when Util.verifica reports a street. A transient Cliente
        // built from the sale has none, so it never gets enderDest. The UF must again match a TUf
        // constant name, or valueOf throws.
        if (Util.verifica(cliente.getEnderecoLogradouro()).isPresent()) {
            TEndereco enderDest = new TEndereco();

            enderDest.setXLgr(cliente.getEnderecoLogradouro());
            enderDest.setNro(cliente.getEnderecoNumero());
            enderDest.setXCpl(cliente.getEnderecoComplemento());
            enderDest.setXBairro(cliente.getEnderecoBairro());
            enderDest.setCMun(cliente.getEnderecoMunicipioCodigo());
            enderDest.setXMun(cliente.getEnderecoMunicipioNome());
            enderDest.setUF(TUf.valueOf(cliente.getEnderecoUf()));
            enderDest.setCEP(cliente.getEnderecoCep());
            enderDest.setFone(cliente.getTelefone());
            dest.setEnderDest(enderDest);
        }

        return dest;
    }

    /**
     * Builds one det entry. The product is reloaded by id, and its taxation object is replaced by
     * the complete one looked up by the id it already carries, so produto.getTributacao() must be
     * non-null with an id. The CST, CSOSN and rates that montaImposto reads come from that
     * complete record.
     */
    private TNFe.InfNFe.Det montaItens(VendaItem vendaItem, Integer sequencia, AmbienteEnum ambienteEnum, Activity act) {
        TNFe.InfNFe.Det det = new TNFe.InfNFe.Det();
        det.setNItem(sequencia.toString());
        Produto produto = produtoService.buscaProdutoCompleto(act, vendaItem.getIdProduto());
        produto.setTributacao(tributacaoService.buscaTributacaoCompleta(act, produto.getTributacao().getId()));
        det.setProd(montaProd(produto, vendaItem, ambienteEnum));
        det.setImposto(montaImposto(produto, vendaItem));
        det.setInfAdProd(Util.nullSeVazio(produto.getInfAdProd()));
        return det;
    }

    /**
     * The commercial and taxable columns get the same values. Code, unit, quantity and unit price
     * are copied to both, and the GTIN, or the literal SEM GTIN when it is blank, goes to both
     * cEAN and cEANTrib.
     */
    private TNFe.InfNFe.Det.Prod montaProd(Produto produto, VendaItem vendaItem, AmbienteEnum ambienteEnum) {
        TNFe.InfNFe.Det.Prod prod = new TNFe.InfNFe.Det.Prod();
        prod.setCProd(produto.getCodigo());
        if (UtilString.isNotBlank(produto.getGtin())) {
            prod.setCEAN(produto.getGtin());
            prod.setCEANTrib(produto.getGtin());
        } else {
            prod.setCEAN("SEM GTIN");
            prod.setCEANTrib("SEM GTIN");
        }

        prod.setXProd(produto.getDescricao());
        // The description is set first and overwritten in homologation, so every item of a test
        // note carries the fixed notice.
        if (ambienteEnum.equals(AmbienteEnum.HOMOLOGACAO)) {
            prod.setXProd("NOTA FISCAL EMITIDA EM AMBIENTE DE HOMOLOGACAO - SEM VALOR FISCAL");
        }

        prod.setNCM(produto.getNcm());

        prod.setCFOP(produto.getCfop());

        prod.setUCom(produto.getUnidade());
        prod.setUTrib(produto.getUnidade());

        // Quantity and unit price use the 4-place helper and vProd uses the 2-place one. vProd is
        // the item's stored gross value and is not recomputed from quantity times price here.
        prod.setQCom(BigDecimalUtil.bigDecimal4Casas(vendaItem.getQuantidade(), false));
        prod.setQTrib(BigDecimalUtil.bigDecimal4Casas(vendaItem.getQuantidade(), false));

        prod.setVUnCom(BigDecimalUtil.bigDecimal4Casas(vendaItem.getPrecoUnitario(), false));
        prod.setVUnTrib(BigDecimalUtil.bigDecimal4Casas(vendaItem.getPrecoUnitario(), false));
        prod.setVProd(BigDecimalUtil.bigDecimal2Casas(vendaItem.getValorBruto(), false));

        // Discount and extra charge go through nullSeZero and the helper with true, unlike the
        // required fields, which pass false. montaTotal sums these same two item fields and skips
        // nulls.
        prod.setVDesc(BigDecimalUtil.bigDecimal2Casas(BigDecimalUtil.nullSeZero(vendaItem.getDesconto()), true));
        prod.setVOutro(BigDecimalUtil.bigDecimal2Casas(BigDecimalUtil.nullSeZero(vendaItem.getAdicional()), true));
        prod.setIndTot("1");  //participa do total da nota
        // CEST and the benefit code are copied as stored, null included.
        prod.setCEST(produto.getCest());
        prod.setCBenef(produto.getCodigoBeneficio());

        return prod;
    }

    private TNFe.InfNFe.Det.Imposto montaImposto(Produto produto, VendaItem vendaItem) {
        TNFe.InfNFe.Det.Imposto imposto = new TNFe.InfNFe.Det.Imposto();
        // The tax amounts must be calculated first, because the ICMS, PIS and COFINS builders
        // below read values from vendaItem, such as getValorIcms, getValorIcmsSt, getValorPis and
        // getValorCofins. The groups go into the item's imposto content in schema order.
        CalculosImpostoUtil.calculaImpostos(vendaItem, produto);
        // Each group is wrapped by ObjectFactory because imposto's content is a list of JAXB
        // elements rather than bare group objects.
        ObjectFactory fabrica = new ObjectFactory();
        imposto.getContent().add(fabrica.createTNFeInfNFeDetImpostoICMS(montaICMS(produto, vendaItem)));
        imposto.getContent().add(fabrica.createTNFeInfNFeDetImpostoPIS(montaPIS(produto, vendaItem)));
        imposto.getContent().add(fabrica.createTNFeInfNFeDetImpostoCOFINS(montaCofins(produto, vendaItem)));
        return imposto;
    }

    /**
     * Chooses the table by taxation type: ICMS_NORMAL goes to the CST table, and any other
     * TipoICMS value goes to the CSOSN table. Exactly one ICMS subgroup is set per item, and an
     * unknown code throws RuntimeException, which aborts the whole montar call.
     */
    private TNFe.InfNFe.Det.Imposto.ICMS montaICMS(Produto produto, VendaItem vendaItem) {

        TNFe.InfNFe.Det.Imposto.ICMS icms = new TNFe.InfNFe.Det.Imposto.ICMS();
        if (produto.getTributacao().getTipoICMS().equals(TipoICMS.ICMS_NORMAL)) {
            montaIcmsNormal(produto, vendaItem, icms);
        } else {
            montaIcmsSN(produto, vendaItem, icms);
        }
        return icms;
    }

    /**
     * CSOSN table. Every branch copies the origin as String.valueOf(getOrigem()) and the CSOSN
     * itself. Bases are the item's liquid value, rates come from taxation with 4 places, and
     * amounts come from the item with 2 places. A null CSOSN throws NullPointerException at the
     * switch, and any code not listed throws RuntimeException.
     */
    private static void montaIcmsSN(Produto produto, VendaItem vendaItem, TNFe.InfNFe.Det.Imposto.ICMS icms) {
        switch (produto.getTributacao().getCsosn()) {
            case "101":
                TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN101 icmsSN101 = new TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN101();
                icmsSN101.setOrig(String.valueOf(produto.getTributacao().getOrigem()));
                icmsSN101.setCSOSN(produto.getTributacao().getCsosn());
                // In this branch the credit amount is the item's ICMS value.
                icmsSN101.setPCredSN(BigDecimalUtil.bigDecimal4Casas(produto.getTributacao().getAliquotaCredSN(), false));
                icmsSN101.setVCredICMSSN(BigDecimalUtil.bigDecimal2Casas(vendaItem.getValorIcms(), false));
                icms.setICMSSN101(icmsSN101);
                break;
            // Four codes share one group that carries only origin and CSOSN. For example, a
            // product with CSOSN 300 produces ICMSSN102 holding the code 300 and no values.
            case "102":
            case "103":
            case "300":
            case "400":
                TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN102 icmsSN102 = new TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN102();
                icmsSN102.setOrig(String.valueOf(produto.getTributacao().getOrigem()));
                icmsSN102.setCSOSN(produto.getTributacao().getCsosn());
                icms.setICMSSN102(icmsSN102);
                break;
            // 201 equals 202 plus the credit pair. Both send ST mode, MVA, ST reduction, ST base,
            // ST rate and ST amount, and only 201 adds pCredSN and vCredICMSSN taken from
            // getValorCreditoSN.
            case "201":
                TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN201 icmsSN201 = new TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN201();
                icmsSN201.setOrig(String.valueOf(produto.getTributacao().getOrigem()));
                icmsSN201.setCSOSN(produto.getTributacao().getCsosn());
                icmsSN201.setModBCST(produto.getTributacao().getModalidadeBCST());
                icmsSN201.setPMVAST(BigDecimalUtil.bigDecimal4Casas(produto.getTributacao().getAliquotaMVAST(), false));
                icmsSN201.setPRedBCST(BigDecimalUtil.bigDecimal4Casas(produto.getTributacao().getAliquotaRedBCST(), false));
                icmsSN201.setVBCST(BigDecimalUtil.bigDecimal2Casas(vendaItem.getValorLiquido(), false));//Valor líquido eu estou utilizando como base.
                icmsSN201.setPICMSST(BigDecimalUtil.bigDecimal4Casas(produto.getTributacao().getAliquotaIcmsST(), false));
                icmsSN201.setVICMSST(BigDecimalUtil.bigDecimal2Casas(vendaItem.getValorIcmsSt(), false));
                icmsSN201.setPCredSN(BigDecimalUtil.bigDecimal4Casas(produto.getTributacao().getAliquotaCredSN(), false));
                icmsSN201.setVCredICMSSN(BigDecimalUtil.bigDecimal2Casas(vendaItem.getValorCreditoSN(), false));
                icms.setICMSSN201(icmsSN201);
                break;
            case "202":
            case "203":
                TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN202 icmsSN202 = new TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN202();
                icmsSN202.setOrig(String.valueOf(produto.getTributacao().getOrigem()));
                icmsSN202.setCSOSN(produto.getTributacao().getCsosn());
                icmsSN202.setModBCST(produto.getTributacao().getModalidadeBCST());
                icmsSN202.setPMVAST(BigDecimalUtil.bigDecimal4Casas(produto.getTributacao().getAliquotaMVAST(), false));
                icmsSN202.setPRedBCST(BigDecimalUtil.bigDecimal4Casas(produto.getTributacao().getAliquotaRedBCST(), false));
                icmsSN202.setVBCST(BigDecimalUtil.bigDecimal2Casas(vendaItem.getValorLiquido(), false));
                icmsSN202.setPICMSST(BigDecimalUtil.bigDecimal4Casas(produto.getTributacao().getAliquotaIcmsST(), false));
                icmsSN202.setVICMSST(BigDecimalUtil.bigDecimal2Casas(vendaItem.getValorIcmsSt(), false));
                icms.setICMSSN202(icmsSN202);
                break;
            case "500":
                TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN500 icmsSN500 = new TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN500();
                icmsSN500.setOrig(String.valueOf(produto.getTributacao().getOrigem()));
                icmsSN500.setCSOSN(produto.getTributacao().getCsosn());
                // 500 sends zero for the retained base and the retained ST amount, and the ST rate
                // with 2 places instead of the 4 used for rates elsewhere.
                icmsSN500.setVBCSTRet(BigDecimalUtil.bigDecimal2Casas(BigDecimal.ZERO, false));
                icmsSN500.setPST(BigDecimalUtil.bigDecimal2Casas(produto.getTributacao().getAliquotaIcmsST(), false));
                icmsSN500.setVICMSSTRet(BigDecimalUtil.bigDecimal2Casas(BigDecimal.ZERO, false));
                icms.setICMSSN500(icmsSN500);
                break;
            // 900 is the full group: own base, reduction, rate and amount, the ST set, and the
            // credit pair. Both vBC and vBCST are the same liquid value.
            case "900":
                TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN900 icmsSN900 = new TNFe.InfNFe.Det.Imposto.ICMS.ICMSSN900();
                icmsSN900.setOrig(String.valueOf(produto.getTributacao().getOrigem()));
                icmsSN900.setCSOSN(produto.getTributacao().getCsosn());
                icmsSN900.setModBC(produto.getTributacao().getModalidadeBC());
                icmsSN900.setVBC(BigDecimalUtil.bigDecimal2Casas(vendaItem.getValorLiquido(), false));
                icmsSN900.setPRedBC(BigDecimalUtil.bigDecimal4Casas(produto.getTributacao().getAliquotaRedBC(), false));
                icmsSN900.setPICMS(BigDecimalUtil.bigDecimal4Casas(produto.getTributacao().getAliquotaIcms(), false));
                icmsSN900.setVICMS(BigDecimalUtil.bigDecimal2Casas(vendaItem.getValorIcms(), false));
                icmsSN900.setModBCST(produto.getTributacao().getModalidadeBCST());
                icmsSN900.setPMVAST(BigDecimalUtil.bigDecimal4Casas(produto.getTributacao().getAliquotaMVAST(), false));
                icmsSN900.setPRedBCST(BigDecimalUtil.bigDecimal4Casas(produto.getTributacao().getAliquotaRedBCST(), false));
                icmsSN900.setVBCST(BigDecimalUtil.bigDecimal2Casas(vendaItem.getValorLiquido(), false));
                icmsSN900.setPICMSST(BigDecimalUtil.bigDecimal4Casas(produto.getTributacao().getAliquotaIcmsST(), false));
                icmsSN900.setVICMSST(BigDecimalUtil.bigDecimal2Casas(vendaItem.getValorIcmsSt(), false));
                icmsSN900.setPCredSN(BigDecimalUtil.bigDecimal4Casas(produto.getTributacao().getAliquotaCredSN(), false));
                icmsSN900.setVCredICMSSN(BigDecimalUtil.bigDecimal2Casas(vendaItem.getValorCreditoSN(), false));
                icms.setICMSSN900(icmsSN900);
                break;
            default:
                throw new RuntimeException("CSOSN não encontrado");
        }
    }

    /**
     * CST table for the normal regime, following the same copying pattern as the CSOSN table. A
     * null CST throws NullPointerException at the switch, and an unlisted one throws
     * RuntimeException.
     */
    private static void montaIcmsNormal(Produto produto, VendaItem vendaItem, TNFe.InfNFe.Det.Imposto.ICMS icms) {
        switch (produto.getTributacao().getCstIcms()) {
            case "00":
                TNFe.InfNFe.Det.Imposto.ICMS.ICMS00 icms00 = new TNFe.InfNFe.Det.Imposto.ICMS.ICMS00();
                icms00.setOrig(String.valueOf(produto.getTributacao().getOrigem()));
                icms00.setCST(produto.getTributacao().getCstIcms());
                icms00.setModBC(produto.getTributacao().getModalidadeBC());
                icms00.setVBC(BigDecimalUtil.bigDecimal2Casas(vendaItem.getValorLiquido(), false));
                icms00.setPICMS(BigDecimalUtil.bigDecimal4Casas(produto.getTributacao().getAliquotaIcms(), false));
                icms00.setVICMS(BigDecimalUtil.bigDecimal2Casas(vendaItem.getValorIcms(), false));
                icms.setICMS00(icms00);
                break;
            // 10 is 00 plus the ST set. 70 further adds the base reduction, and 90 carries the
            // same fields as 70.
            case "10":
                TNFe.InfNFe.Det.Imposto.ICMS.ICMS10 icms10 = new TNFe.InfNFe.Det.Imposto.ICMS.ICMS10();
                icms10.setOrig(String.valueOf(produto.getTributacao().getOrigem()));
                icms10.setCST(produto.getTributacao().getCstIcms());
                icms10.setModBC(produto.getTributacao().getModalidadeBC());
                icms10.setVBC(BigDecimalUtil.bigDecimal2Casas(vendaItem.getValorLiquido(), false));
                icms10.setPICMS(BigDecimalUtil.bigDecimal4Casas(produto.getTributacao().getAliquotaIcms(), false));
                icms10.setVICMS(BigDecimalUtil.bigDecimal2Casas(vendaItem.getValorIcms(), false));
                icms10.setModBCST(produto.getTributacao().getModalidadeBCST());
                icms10.setPMVAST(BigDecimalUtil.bigDecimal4Casas(produto.getTributacao().getAliquotaMVAST(), false));
                icms10.setPRedBCST(BigDecimalUtil.bigDecimal4Casas(produto.getTributacao().getAliquotaRedBCST(), false));
                icms10.setVBCST(BigDecimalUtil.bigDecimal2Casas(vendaItem.getValorLiquido(), false));
                icms10.setPICMSST(BigDecimalUtil.bigDecimal4Casas(produto.getTributacao().getAliquotaIcmsST(), false));
                icms10.setVICMSST(BigDecimalUtil.bigDecimal2Casas(vendaItem.getValorIcmsSt(), false));
                icms.setICMS10(icms10);
                break;
            case "20":
                TNFe.InfNFe.Det.Imposto.ICMS.ICMS20 icms20 = new TNFe.InfNFe.Det.Imposto.ICMS.ICMS20();
                icms20.setOrig(String.valueOf(produto.getTributacao().getOrigem()));
                icms20.setCST(produto.getTributacao().getCstIcms());
                icms20.setModBC(produto.getTributacao().getModalidadeBC());
                icms20.setPRedBC(BigDecimalUtil.bigDecimal4Casas(produto.getTributacao().getAliquotaRedBC(), false));
                icms20.setVBC(BigDecimalUtil.bigDecimal2Casas(vendaItem.getValorLiquido(), false));
                icms20.setPICMS(BigDecimalUtil.bigDecimal4Casas(produto.getTributacao().getAliquotaIcms(), false));
                icms20.setVICMS(BigDecimalUtil.bigDecimal2Casas(vendaItem.getValorIcms(), false));
                icms.setICMS20(icms20);
                break;
            // 30 has no own-ICMS fields, only origin, CST and the ST set.
            case "30":
                TNFe.InfNFe.Det.Imposto.ICMS.ICMS30 icms30 = new TNFe.InfNFe.Det.Imposto.ICMS.ICMS30();
                icms30.setOrig(String.valueOf(produto.getTributacao().getOrigem()));
                icms30.setCST(produto.getTributacao().getCstIcms());

                icms30.setModBCST(produto.getTributacao().getModalidadeBCST());
                icms30.setPMVAST(BigDecimalUtil.bigDecimal4Casas(produto.getTributacao().getAliquotaMVAST(), false));
                icms30.setPRedBCST(BigDecimalUtil.bigDecimal4Casas(produto.getTributacao().getAliquotaRedBCST(), false));
                icms30.setVBCST(BigDecimalUtil.bigDecimal2Casas(vendaItem.getValorLiquido(), false));
                icms30.setPICMSST(BigDecimalUtil.bigDecimal4Casas(produto.getTributacao().getAliquotaIcmsST(), false));
                icms30.setVICMSST(BigDecimalUtil.bigDecimal2Casas(vendaItem.getValorIcmsSt(), false));
                icms.setICMS30(icms30);
                break;
            // 40, 41 and 50 share one group with origin and CST only, and each keeps its own code
            // in CST.
            case "40":
            case "41":
            case "50":
                TNFe.InfNFe.Det.Imposto.ICMS.ICMS40 icms40 = new TNFe.InfNFe.Det.Imposto.ICMS.ICMS40();
                icms40.setOrig(String.valueOf(produto.getTributacao().getOrigem()));
                icms40.setCST(produto.getTributacao().getCstIcms());
                icms.setICMS40(icms40);
                break;
            case "51":
                TNFe.InfNFe.Det.Imposto.ICMS.ICMS51 icms51 = new TNFe.InfNFe.Det.Imposto.ICMS.ICMS51();
                icms51.setOrig(String.valueOf(produto.getTributacao().getOrigem()));
                icms51.setCST(produto.getTributacao().getCstIcms());
                icms51.setModBC(produto.getTributacao().getModalidadeBC());
                icms51.setPRedBC(BigDecimalUtil.bigDecimal4Casas(produto.getTributacao().getAliquotaRedBC(), false));
                icms51.setVBC(BigDecimalUtil.bigDecimal2Casas(vendaItem.getValorLiquido(), false));
                icms51.setPICMS(BigDecimalUtil.bigDecimal4Casas(produto.getTributacao().getAliquotaIcms(), false));
                // vICMSOp and vICMS both take the item's ICMS value, so they are always equal
                // here.
                icms51.setVICMSOp(BigDecimalUtil.bigDecimal2Casas(vendaItem.getValorIcms(), false));
                icms51.setVICMS(BigDecimalUtil.bigDecimal2Casas(vendaItem.getValorIcms(), false));
                icms.setICMS51(icms51);
                break;
            // 60 has the same shape as CSOSN 500: zero retained base and amount, and the ST rate
            // with 2 places.
            case "60":
                TNFe.InfNFe.Det.Imposto.ICMS.ICMS60 icms60 = new TNFe.InfNFe.Det.Imposto.ICMS.ICMS60();
                icms60.setOrig(String.valueOf(produto.getTributacao().getOrigem()));
                icms60.setCST(produto.getTributacao().getCstIcms());
                icms60.setPST(BigDecimalUtil.bigDecimal2Casas(produto.getTributacao().getAliquotaIcmsST(), false));
                icms60.setVBCSTRet(BigDecimalUtil.bigDecimal2Casas(BigDecimal.ZERO, false));
                icms60.setVICMSSTRet(BigDecimalUtil.bigDecimal2Casas(BigDecimal.ZERO, false));
                icms.setICMS60(icms60);
                break;
            case "70":
                TNFe.InfNFe.Det.Imposto.ICMS.ICMS70 icms70 = new TNFe.InfNFe.Det.Imposto.ICMS.ICMS70();
                icms70.setOrig(String.valueOf(produto.getTributacao().getOrigem()));
                icms70.setCST(produto.getTributacao().getCstIcms());
                icms70.setModBC(produto.getTributacao().getModalidadeBC());
                icms70.setPRedBC(BigDecimalUtil.bigDecimal4Casas(produto.getTributacao().getAliquotaRedBC(), false));
                icms70.setVBC(BigDecimalUtil.bigDecimal2Casas(vendaItem.getValorLiquido(), false));
                icms70.setPICMS(BigDecimalUtil.bigDecimal4Casas(produto.getTributacao().getAliquotaIcms(), false));
                icms70.setVICMS(BigDecimalUtil.bigDecimal2Casas(vendaItem.getValorIcms(), false));
                icms70.setModBCST(produto.getTributacao().getModalidadeBCST());
                icms70.setPMVAST(BigDecimalUtil.bigDecimal4Casas(produto.getTributacao().getAliquotaMVAST(), false));
                icms70.setPRedBCST(BigDecimalUtil.bigDecimal4Casas(produto.getTributacao().getAliquotaRedBCST(), false));
                icms70.setVBCST(BigDecimalUtil.bigDecimal2Casas(vendaItem.getValorLiquido(), false));
                icms70.setPICMSST(BigDecimalUtil.bigDecimal4Casas(produto.getTributacao().getAliquotaIcmsST(), false));
                icms70.setVICMSST(BigDecimalUtil.bigDecimal2Casas(vendaItem.getValorIcmsSt(), false));
                icms.setICMS70(icms70);
                break;
            case "90":
                TNFe.InfNFe.Det.Imposto.ICMS.ICMS90 icms90 = new TNFe.InfNFe.Det.Imposto.ICMS.ICMS90();
                icms90.setOrig(String.valueOf(produto.getTributacao().getOrigem()));
                icms90.setCST(produto.getTributacao().getCstIcms());
                icms90.setModBC(produto.getTributacao().getModalidadeBC());
                icms90.setPRedBC(BigDecimalUtil.bigDecimal4Casas(produto.getTributacao().getAliquotaRedBC(), false));
                icms90.setVBC(BigDecimalUtil.bigDecimal2Casas(vendaItem.getValorLiquido(), false));
                icms90.setPICMS(BigDecimalUtil.bigDecimal4Casas(produto.getTributacao().getAliquotaIcms(), false));
                icms90.setVICMS(BigDecimalUtil.bigDecimal2Casas(vendaItem.getValorIcms(), false));
                icms90.setModBCST(produto.getTributacao().getModalidadeBCST());
                icms90.setPMVAST(BigDecimalUtil.bigDecimal4Casas(produto.getTributacao().getAliquotaMVAST(), false));
                icms90.setPRedBCST(BigDecimalUtil.bigDecimal4Casas(produto.getTributacao().getAliquotaRedBCST(), false));
                icms90.setVBCST(BigDecimalUtil.bigDecimal2Casas(vendaItem.getValorLiquido(), false));
                icms90.setPICMSST(BigDecimalUtil.bigDecimal4Casas(produto.getTributacao().getAliquotaIcmsST(), false));
                icms90.setVICMSST(BigDecimalUtil.bigDecimal2Casas(vendaItem.getValorIcmsSt(), false));
                icms.setICMS90(icms90);
                break;
            default:
                throw new RuntimeException("CST não encontrado");
        }
    }


    /**
     * Builds the PIS group by CST, matched as exact two-character strings. 01 and 02 send base,
     * percentage and amount; 03 sends quantity; 04 to 09 send only the CST. Every other code, such
     * as 49 or 99, falls into PISOutr with base, rate and amount. Unlike ICMS, unknown codes never
     * throw, but a null CST throws NullPointerException at the switch.
     */
    private TNFe.InfNFe.Det.Imposto.PIS montaPIS(Produto produto, VendaItem vendaItem) {
        TNFe.InfNFe.Det.Imposto.PIS pis = new TNFe.InfNFe.Det.Imposto.PIS();
        switch (produto.getTributacao().getCstPis()) {
            case "01":
            case "02":
                TNFe.InfNFe.Det.Imposto.PIS.PISAliq pisAliq = new TNFe.InfNFe.Det.Imposto.PIS.PISAliq();
                pisAliq.setCST(produto.getTributacao().getCstPis());
                pisAliq.setVBC(BigDecimalUtil.bigDecimal2Casas(vendaItem.getValorLiquido(), false));
                pisAliq.setPPIS(BigDecimalUtil.bigDecimal4Casas(produto.getTributacao().getAliquotaPis(), false));
                pisAliq.setVPIS(BigDecimalUtil.bigDecimal2Casas(vendaItem.getValorPis(), false));
                pis.setPISAliq(pisAliq);
                break;
            case "03":
                TNFe.InfNFe.Det.Imposto.PIS.PISQtde pisQtde = new TNFe.InfNFe.Det.Imposto.PIS.PISQtde();
                pisQtde.setCST(produto.getTributacao().getCstPis());
                // For 03 the item quantity is the base and getAliquotaPis is sent as vAliqProd.
                // The same taxation field therefore fills a per-unit value here and a percentage
                // in the other branches.
                pisQtde.setQBCProd(BigDecimalUtil.bigDecimal4Casas(vendaItem.getQuantidade(), false));
                pisQtde.setVAliqProd(BigDecimalUtil.bigDecimal4Casas(produto.getTributacao().getAliquotaPis(), false));
                pisQtde.setVPIS(BigDecimalUtil.bigDecimal2Casas(vendaItem.getValorPis(), false));
                pis.setPISQtde(pisQtde);
                break;
            case "04":
            case "05":
            case "06":
            case "07":
            case "08":
            case "09":
                TNFe.InfNFe.Det.Imposto.PIS.PISNT pisNT = new TNFe.InfNFe.Det.Imposto.PIS.PISNT();
                pisNT.setCST(produto.getTributacao().getCstPis());
                pis.setPISNT(pisNT);
                break;
            default:
                TNFe.InfNFe.Det.Imposto.PIS.PISOutr pisOutr = new TNFe.InfNFe.Det.Imposto.PIS.PISOutr();
                pisOutr.setCST(produto.getTributacao().getCstPis());
                pisOutr.setVBC(BigDecimalUtil.bigDecimal2Casas(vendaItem.getValorLiquido(), false));
                pisOutr.setPPIS(BigDecimalUtil.bigDecimal4Casas(produto.getTributacao().getAliquotaPis(), false));
                pisOutr.setVPIS(BigDecimalUtil.bigDecimal2Casas(vendaItem.getValorPis(), false));
                pis.setPISOutr(pisOutr);
        }
        return pis;
    }

    /**
     * Same branch layout as montaPIS, using the COFINS fields of taxation and item; the two
     * switches list the same codes, so one product lands in matching PIS and COFINS groups.
     */
    private TNFe.InfNFe.Det.Imposto.COFINS montaCofins(Produto produto, VendaItem vendaItem) {
        TNFe.InfNFe.Det.Imposto.COFINS cofins = new TNFe.InfNFe.Det.Imposto.COFINS();
        switch (produto.getTributacao().getCstCofins()) {
            case "01":
            case "02":
                TNFe.InfNFe.Det.Imposto.COFINS.COFINSAliq cofinsAliq = new TNFe.InfNFe.Det.Imposto.COFINS.COFINSAliq();
                cofinsAliq.setCST(produto.getTributacao().getCstCofins());
                cofinsAliq.setVBC(BigDecimalUtil.bigDecimal2Casas(vendaItem.getValorLiquido(), false));
                cofinsAliq.setPCOFINS(BigDecimalUtil.bigDecimal4Casas(produto.getTributacao().getAliquotaCofins(), false));
                cofinsAliq.setVCOFINS(BigDecimalUtil.bigDecimal2Casas(vendaItem.getValorCofins(), false));
                cofins.setCOFINSAliq(cofinsAliq);
                break;
            case "03":
                TNFe.InfNFe.Det.Imposto.COFINS.COFINSQtde cofinsQtde = new TNFe.InfNFe.Det.Imposto.COFINS.COFINSQtde();
                cofinsQtde.setCST(produto.getTributacao().getCstCofins());
                cofinsQtde.setQBCProd(BigDecimalUtil.bigDecimal4Casas(vendaItem.getQuantidade(), false));
                cofinsQtde.setVAliqProd(BigDecimalUtil.bigDecimal4Casas(produto.getTributacao().getAliquotaCofins(), false));
                cofinsQtde.setVCOFINS(BigDecimalUtil.bigDecimal2Casas(vendaItem.getValorCofins(), false));
                cofins.setCOFINSQtde(cofinsQtde);
                break;
            case "04":
            case "05":
            case "06":
            case "07":
            case "08":
            case "09":
                TNFe.InfNFe.Det.Imposto.COFINS.COFINSNT cofinsNT = new TNFe.InfNFe.Det.Imposto.COFINS.COFINSNT();
                cofinsNT.setCST(produto.getTributacao().getCstCofins());
                cofins.setCOFINSNT(cofinsNT);
                break;
            default:
                TNFe.InfNFe.Det.Imposto.COFINS.COFINSOutr cofinsOutr = new TNFe.InfNFe.Det.Imposto.COFINS.COFINSOutr();
                cofinsOutr.setCST(produto.getTributacao().getCstCofins());
                cofinsOutr.setVBC(BigDecimalUtil.bigDecimal2Casas(vendaItem.getValorLiquido(), false));
                cofinsOutr.setPCOFINS(BigDecimalUtil.bigDecimal4Casas(produto.getTributacao().getAliquotaCofins(), false));
                cofinsOutr.setVCOFINS(BigDecimalUtil.bigDecimal2Casas(vendaItem.getValorCofins(), false));
                cofins.setCOFINSOutr(cofinsOutr);
        }
        return cofins;
    }

    /**
     * Recomputes note totals from the items after montaItens has filled their tax values. Each sum
     * is formatted with 2 places, and totals with no source in the sale (deson, FCP, freight,
     * insurance, II, IPI) are fixed at zero.
     */
    private TNFe.InfNFe.Total montaTotal(Venda venda) {
        TNFe.InfNFe.Total total = new TNFe.InfNFe.Total();
        TNFe.InfNFe.Total.ICMSTot icmstot = new TNFe.InfNFe.Total.ICMSTot();
        icmstot.setVICMS(BigDecimalUtil.bigDecimal2Casas(BigDecimalUtil.somar(venda.getItens().stream().map(VendaItem::getValorIcms)), false));
        // The ICMS base total is conditional. The formatted vICMS is parsed back to BigDecimal,
        // and only when it is above zero does vBC become the sum of all item liquid values.
        // Example: items with ICMS 1.80 and 0.90 and liquid values 10.00 and 5.00 give vICMS 2.70
        // and vBC 15.00; if every item's ICMS is zero, vBC is 0.00.
        icmstot.setVBC(BigDecimalUtil.bigDecimal2Casas(BigDecimalUtil.maiorQZero(new BigDecimal(icmstot.getVICMS())) ? BigDecimalUtil.somar(venda.getItens().stream().map(VendaItem::getValorLiquido)) : BigDecimal.ZERO, false));
        icmstot.setVICMSDeson(BigDecimalUtil.bigDecimal2Casas(BigDecimal.ZERO, false));
        icmstot.setVICMSUFDest(BigDecimalUtil.bigDecimal2Casas(BigDecimal.ZERO, true));
        icmstot.setVICMSUFRemet(BigDecimalUtil.bigDecimal2Casas(BigDecimal.ZERO, true));
        icmstot.setVFCP(BigDecimalUtil.bigDecimal2Casas(BigDecimal.ZERO, false));
        icmstot.setVST(BigDecimalUtil.bigDecimal2Casas(BigDecimalUtil.somar(venda.getItens().stream().map(VendaItem::getValorIcmsSt)), false));
        // The ST base follows the same rule from vST: a non-zero ST total makes vBCST the sum of
        // the liquid values, and otherwise it is zero.
        icmstot.setVBCST(BigDecimalUtil.bigDecimal2Casas(BigDecimalUtil.maiorQZero(new BigDecimal(icmstot.getVST())) ? BigDecimalUtil.somar(venda.getItens().stream().map(VendaItem::getValorLiquido)) : BigDecimal.ZERO, false));
        icmstot.setVFCPST(BigDecimalUtil.bigDecimal2Casas(BigDecimal.ZERO, false));
        icmstot.setVFCPSTRet(BigDecimalUtil.bigDecimal2Casas(BigDecimal.ZERO, false));
        icmstot.setVProd(BigDecimalUtil.bigDecimal2Casas(BigDecimalUtil.somar(venda.getItens().stream().map(VendaItem::getValorBruto)), false));//valor bruto dos itens
        icmstot.setVFrete(BigDecimalUtil.bigDecimal2Casas(BigDecimal.ZERO, false));
        icmstot.setVSeg(BigDecimalUtil.bigDecimal2Casas(BigDecimal.ZERO, false));
        // The discount and extra sums drop null item values first. The other sums pass every item
        // value to somar without filtering.
        icmstot.setVDesc(BigDecimalUtil.bigDecimal2Casas(BigDecimalUtil.somar(venda.getItens().stream().map(VendaItem::getDesconto).filter(Objects::nonNull)), false));//valor de desconto dos itens
        icmstot.setVII(BigDecimalUtil.bigDecimal2Casas(BigDecimal.ZERO, false));
        icmstot.setVIPI(BigDecimalUtil.bigDecimal2Casas(BigDecimal.ZERO, false));
        icmstot.setVIPIDevol(BigDecimalUtil.bigDecimal2Casas(BigDecimal.ZERO, false));
        icmstot.setVPIS(BigDecimalUtil.bigDecimal2Casas(BigDecimalUtil.somar(venda.getItens().stream().map(VendaItem::getValorPis)), false));
        icmstot.setVCOFINS(BigDecimalUtil.bigDecimal2Casas(BigDecimalUtil.somar(venda.getItens().stream().map(VendaItem::getValorCofins)), false));
        icmstot.setVOutro(BigDecimalUtil.bigDecimal2Casas(BigDecimalUtil.somar(venda.getItens().stream().map(VendaItem::getAdicional).filter(Objects::nonNull)), false));
        // vNF is the sale total as stored and is not derived from the sums above.
        icmstot.setVNF(BigDecimalUtil.bigDecimal2Casas(venda.getTotal(), false));
        icmstot.setVTotTrib(BigDecimalUtil.bigDecimal2Casas(BigDecimal.ZERO, true));
        total.setICMSTot(icmstot);
        return total;
    }

    /**
     * Responsible-technician group with fixed contact data. It takes no input and is identical on
     * every note.
     */
    private TInfRespTec montaResponsavelTecnico() {
        TInfRespTec tInfRespTec = new TInfRespTec();
        tInfRespTec.setCNPJ("00000000000000");
        tInfRespTec.setEmail("contato@responsavel.example");
        tInfRespTec.setFone("00000000000");
        tInfRespTec.setXContato("RESPONSAVEL TECNICO");
        return tInfRespTec;
    }

    /**
     * One detPag covers the whole sale: the payment code comes from the sale's FormaPagamento and
     * vPag equals the sale total. Credit and debit add a card group holding only tpIntegra 2, and
     * other payment forms send no card group. A null FormaPagamento throws NullPointerException at
     * getCodigo.
     */
    private void montaPag(Venda nota, TNFe.InfNFe infNFe) {
        TNFe.InfNFe.Pag pag = new TNFe.InfNFe.Pag();
        TNFe.InfNFe.Pag.DetPag detPag = new TNFe.InfNFe.Pag.DetPag();
        detPag.setTPag(nota.getFormaPagamento().getCodigo());
        detPag.setVPag(BigDecimalUtil.bigDecimal2Casas(nota.getTotal(), false));

        if (nota.getFormaPagamento().equals(FormaPagamentoEnum.CARTAO_CREDITO) || nota.getFormaPagamento().equals(FormaPagamentoEnum.CARTAO_DEBITO)) {
            TNFe.InfNFe.Pag.DetPag.Card card = new TNFe.InfNFe.Pag.DetPag.Card();
            card.setTpIntegra("2");
            detPag.setCard(card);
        }

        pag.getDetPag().add(detPag);
        infNFe.setPag(pag);
    }

    /**
     * The transport group always carries only modFrete, whatever the sale.
     */
    private TNFe.InfNFe.Transp montaTransp() {
        TNFe.InfNFe.Transp transp = new TNFe.InfNFe.Transp();

        transp.setModFrete("9"); //9-Sem ocorrência de transporte
        return transp;
    }

    /**
     * Returns null when ObjetoUtil.verifica reports no observation, which leaves the note without
     * additional info. Otherwise the observation is sent trimmed, so '  Entregar  ' becomes
     * 'Entregar'.
     */
    private TNFe.InfNFe.InfAdic montaInfAdic(Venda nota) {
        if (ObjetoUtil.verifica(nota.getObservacao()).isPresent()) {
            TNFe.InfNFe.InfAdic infAdic = new TNFe.InfNFe.InfAdic();

            infAdic.setInfCpl(nota.getObservacao().trim());
            return infAdic;
        } else {
            return null;
        }
    }
}
