/*
 * Exposes SAT fiscal-device operations through InterfaceSAT, and every public method follows the
 * same three-way dispatch. When the E1 service is open, the call name and its arguments are sent
 * as JSON or delimited text through a Conexao in ISO-8859-1, and process stores the reply. When
 * the connection type is 10, the method returns -403. Otherwise it calls the Sat library directly
 * and returns that library's pipe-separated reply. The two printed operations chain a sale or
 * cancellation on the device with the Termica printer (open, status, print of the decoded XML,
 * close) and append each step's code to the reply. Separe, getData and DecodificaBase64 pick reply
 * fields, resolve file or base64 payload arguments and decode returned XML text.
 */
package com.altania.e1.Fiscal;

import android.util.Base64;

import br.com.altania.Sat;

import com.altania.e1.Comunicacao.Conexao;
import com.altania.e1.Impressora.Config.dsSAT;
import com.altania.e1.Impressora.Termica;
import com.altania.e1.Impressora.Utilidades.Utilidades;
import com.altania.e1.Impressora.XML.ImplementacaoOBJXMLSAT;
import com.altania.e1.Servico.ServicoE1;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Random;

/**
 * Between calls, an instance keeps only the last write result in result; con and ds are created
 * once in the constructor and reused by every call.
 */
class ImplementacaoSAT implements InterfaceSAT {
    /**
     * Return value of the most recent con.Escrever in service mode; process reads it right after
     * it is set.
     */
    private int result;
    /**
     * Reported by GetVersaoDLL only in local mode, that is, with the service closed and a
     * connection type other than 10.
     */
    private final String VERSION = "02.16.00";
    private Conexao con;
    /**
     * Table of status indexes and log search keys; only ConsultarStatusEspecifico reads it, for
     * indexes above 23.
     */
    private dsSAT ds;
    private Charset serviceCharset;

    ImplementacaoSAT(){
        con = new Conexao();
        ds = new dsSAT();
        // Outgoing service requests are encoded with this charset, so characters it cannot
        // represent are replaced during getBytes.
        serviceCharset = StandardCharsets.ISO_8859_1;
    }

    @SuppressWarnings("Duplicates")
    @Override
    public String VendaImpressaSAT(int tipoCP, String modelo, String conexao, int param, int nSessao, String codATV, String dadosVenda) {
        // semFechamento (-6) is the value reported for the close step when tipoCP is 6, because no
        // printer connection was opened by this method in that case.
        int impressao, semFechamento = -6;
        String resp;
        String[] campos;

        // Service mode forwards the call with every argument as a string: JSON when GetTipoComando
        // is 0, delimited text when it is 1. The caller then gets the code from process, and no
        // local SAT or printer work happens.
        if(ServicoE1.isAberto()) {
            if (ServicoE1.GetTipoComando() == 0) {
                this.result = con.Escrever(ServicoE1.getJSON("SAT", "VendaImpressaSAT", Integer.toString(tipoCP), modelo, conexao, Integer.toString(param), Integer.toString(nSessao), codATV, dadosVenda).getBytes(serviceCharset));
            }
            else if(ServicoE1.GetTipoComando() == 1){
                this.result = con.Escrever(ServicoE1.getDelimitado("SAT", "VendaImpressaSAT", Integer.toString(tipoCP), modelo, conexao, Integer.toString(param), Integer.toString(nSessao), codATV, dadosVenda).getBytes(serviceCharset));
            }
            return Integer.toString(process(this.result));
        }
        else if (Conexao.getTipo() == 10)
            return Integer.toString(-403);

        // Local path: the sale goes straight to the device, and its pipe-separated reply is
        // returned unchanged unless it reports a completed sale.
        resp = Sat.enviarDadosVenda(nSessao, codATV, dadosVenda);

        // The -1 limit keeps trailing empty fields, so positions stay fixed; the seventh field,
        // campos[6], is decoded from base64 and printed below.
        campos = resp.split("\\|", -1);
        if(campos.length == 1)
            return resp; // Retorno esta incorreto
        if(!campos[1].equals("06000")) // Se o erro nao foi de venda completa
            return resp;

        // tipoCP 6 opens no printer here, and the code comes from the current Conexao type: 0
        // gives -4, 6 gives 0 so printing goes on, and any other type gives -6.
        if(tipoCP == 6) {
            if (Conexao.getTipo() == 0)
                impressao = -4;
            else if (Conexao.getTipo() == 6)
                impressao = 0;
            else
                impressao = -6;
        }else
            impressao = Termica.AbreConexaoImpressora(tipoCP, modelo, conexao, param);

        // From here four fields are appended to the device reply, in order: open result, status,
        // print result, close result, with empty fields for skipped steps. Example: an open
        // failing with code n yields reply|n|||.
        resp += "|";
        resp += impressao;
        if (impressao != 0) {
            resp += "|||";
            return resp;
        }

        // Status is queried with argument 3 only after a successful open; a status of 7 skips
        // printing but still closes the connection.
        impressao = Termica.StatusImpressora(3);

        resp += "|";
        resp += impressao;
        // Example: status 7 with tipoCP 1 gives reply|0|7||c, where c is the close result and the
        // print field is left empty.
        if (impressao == 7) {
            if (tipoCP != 6)
                impressao = Termica.FechaConexaoImpressora();
            else
                impressao = semFechamento;

            resp += "||";
            return resp + impressao;
        }

        // Reached only after open returned 0 and status was not 7; the XML field is decoded from
        // base64 before it is handed to the printer.
        impressao = Termica.ImprimeXMLSAT(DecodificaBase64(campos[6]), 0);

        resp += "|";
        resp += impressao;

        // Close runs even when printing returned an error, so a full run ends as reply|0|s|p|c.
        if (tipoCP != 6)
            impressao = Termica.FechaConexaoImpressora();
        else
            impressao = semFechamento;

        resp += "|";
        resp += impressao;

        return resp;
    }

    /**
     * Cancels the sale described by xmlRetornoVenda and prints the cancellation, reporting its
     * steps in the same four appended fields as VendaImpressaSAT.
     */
    @SuppressWarnings("Duplicates")
    @Override
    public String CancelaVendaImpressaSAT(int tipo, String modelo, String conexao, int param, String codAtivacao, String xmlRetornoVenda) {
        int semFechamento = -6, impressao;
        String resp;
        String[] campos;
        ImplementacaoOBJXMLSAT xmlVenda;

        if(ServicoE1.isAberto()) {
            if (ServicoE1.GetTipoComando() == 0) {
                this.result = con.Escrever(ServicoE1.getJSON("SAT", "CancelaVendaImpressaSAT", Integer.toString(tipo), modelo, conexao, Integer.toString(param), codAtivacao, xmlRetornoVenda).getBytes(serviceCharset));
            }
            else if(ServicoE1.GetTipoComando() == 1)
                this.result = con.Escrever(ServicoE1.getDelimitado("SAT", "CancelaVendaImpressaSAT", Integer.toString(tipo), modelo, conexao, Integer.toString(param), codAtivacao, xmlRetornoVenda).getBytes(serviceCharset));
            return Integer.toString(process(this.result));
        }
        else if (Conexao.getTipo() == 10)
            return Integer.toString(-403);

        // The sale XML is built from the platform-default bytes of xmlRetornoVenda; a constructor
        // failure is returned as a text message, not as a numeric code.
        try {
            xmlVenda = new ImplementacaoOBJXMLSAT(xmlRetornoVenda.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
            return "Erro ao instanciar OBJXMLSAT";
        }
        // When ConstruirObj returns false, control falls to the generic XML error at the end of
        // the method.
        if (xmlVenda.ConstruirObj()) {
            // A null or empty barcode, CNPJSH or signAC aborts before any device call, because all
            // three go into the cancellation request.
            if (((xmlVenda.GetCodigoBarras() == null) || xmlVenda.GetCodigoBarras().equals("")) || ((xmlVenda.GetCNPJSH() == null) || xmlVenda.GetCNPJSH().equals("")) || ((xmlVenda.GetSignAC() == null) || xmlVenda.GetSignAC().equals(""))) {
                return "XML RECEBIDO NAO CONTEM CHAVE, CNPJSH E/OU SIGN_AC";
            }
            String retorno = "";
            // Builds the same XML layout as CriaXMLCancelamentoSAT but skips its length checks;
            // chCanc is CFe followed by the barcode from the sale.
            retorno = (retorno + "<CFeCanc>") + "<infCFe chCanc=\"CFe";
            retorno = retorno + xmlVenda.GetCodigoBarras();
            retorno = (retorno + "\"><ide><CNPJ>") + xmlVenda.GetCNPJSH();
            retorno = (retorno + "</CNPJ><signAC>") + xmlVenda.GetSignAC();
            retorno = retorno + "</signAC><numeroCaixa>001</numeroCaixa></ide><emit/><dest></dest><total/></infCFe></CFeCanc>";

            String retXmlCanc;
            String retXmlCancDecode;
            // nextInt excludes its bound, so the session number falls in 0 to 999998 and cannot be
            // chosen by the caller.
            int numeroSessao = new Random().nextInt(999999);
            String chave = "CFe" + xmlVenda.GetCodigoBarras();

            // The key passed on its own is the same CFe-prefixed value that is embedded in the
            // XML.
            retXmlCanc = Sat.cancelarUltimaVenda(numeroSessao, codAtivacao, chave, retorno);

            // Same -1 split as in the sale path, so the seventh field keeps its position even when
            // trailing fields are blank.
            campos = retXmlCanc.split("\\|", -1);
            if(campos.length == 1)
                return retXmlCanc; // Retorno esta incorreto
            if(!campos[1].equals("07000")) // Se o erro nao foi de cancelamento completo
                return retXmlCanc;

            resp = retXmlCanc;
            // Decoded before the printer is touched; DecodificaBase64 returns malformed input
            // unchanged, so that raw text is what gets printed.
            retXmlCancDecode = DecodificaBase64(campos[6]);


            // Same tipo 6 handling as in the sale path: no connection is opened, and the code
            // depends on the current Conexao type.
            if(tipo == 6) {
                if (Conexao.getTipo() == 0)
                    impressao = -4;
                else if (Conexao.getTipo() == 6)
                    impressao = 0;
                else
                    impressao = -6;
            }else
                impressao = Termica.AbreConexaoImpressora(tipo, modelo, conexao, param);

            resp += "|";
            resp += impressao;
            if (impressao != 0) {
                resp += "|||";
                return resp;
            }

            impressao = Termica.StatusImpressora(3);

            resp += "|";
            resp += impressao;
            if (impressao == 7) {
                if (tipo != 6)
                    impressao = Termica.FechaConexaoImpressora();
                else
                    impressao = semFechamento;

                resp += "||";
                return resp + impressao;
            }

            // Prints the decoded cancellation XML together with the QR code data read from the
            // original sale XML.
            impressao = Termica.ImprimeXMLCancelamentoSAT(retXmlCancDecode, xmlVenda.GetCodQRCode(), 0);

            resp += "|";
            resp += impressao;

            // As in the sale path, close always follows the print attempt and its code is appended
            // last.
            if (tipo != 6)
                impressao = Termica.FechaConexaoImpressora();
            else
                impressao = semFechamento;

            resp += "|";
            resp += impressao;

            return resp;
        }
        // Reached only when ConstruirObj failed to parse the sale XML.
        return "Erro ao obter dados do xml";

    }

    /**
     * Returns one field of the operational status for indexes 1 to 23, or the newest matching
     * device log line for 24 to 29.
     */
    @Override
    public String ConsultarStatusEspecifico(int indStatus, int numSessao, String codAtivacao) {
        String texto, chave = "";
        String[] lista;
        int logboot;

        if(ServicoE1.isAberto()) {
            if (ServicoE1.GetTipoComando() == 0) {
                this.result = con.Escrever(ServicoE1.getJSON("SAT", "ConsultarStatusEspecifico", Integer.toString(indStatus), Integer.toString(numSessao), codAtivacao).getBytes(serviceCharset));
            }
            else if(ServicoE1.GetTipoComando() == 1)
                this.result = con.Escrever(ServicoE1.getDelimitado("SAT", "ConsultarStatusEspecifico", Integer.toString(indStatus), Integer.toString(numSessao), codAtivacao).getBytes(serviceCharset));
            return Integer.toString(process(this.result));
        }
        else if (Conexao.getTipo() == 10)
            return Integer.toString(-403);

        if((indStatus > 29) || (indStatus < 1))
            return "Index de status invalido";
        // indStatus+4 maps indexes 1 to 23 onto reply fields 5 to 27.
        if(indStatus <= 23){
            texto = Sat.consultarStatusOperacional(numSessao, codAtivacao);
            // Separe reads the second field; any value other than 10000 sends the status reply
            // back untouched.
            if(!Separe(texto, 1).equals("10000"))
                return texto;//Erro
            lista = texto.split("\\|");
            // Example: indStatus 1 reads lista[5], and indStatus 23 reads lista[27].
            texto = lista[indStatus+4];
            // Fields 17, 23 and 24 (indStatus 13, 19 and 20) are reformatted. Each offset counts
            // the characters already inserted, so 12345678901234 becomes 1234/56/78  90:12:34.
            if((indStatus+4 == 17) || (indStatus+4 == 23) || (indStatus+4 == 24)) {
                texto = Utilidades.insert(texto, 4, "/");
                texto = Utilidades.insert(texto, 7, "/");
                texto = Utilidades.insert(texto, 10, "  ");
                texto = Utilidades.insert(texto, 14, ":");
                texto = Utilidades.insert(texto, 17, ":");
            }
            // Fields 25 and 26 (indStatus 21 and 22) get only the two slashes, so 12345678 becomes
            // 1234/56/78.
            if((indStatus+4 == 25) || (indStatus+4 == 26)) {
                texto = Utilidades.insert(texto, 4, "/");
                texto = Utilidades.insert(texto, 7, "/");
            }
            return texto;
        }else{
            // Indexes 24 to 29 search the device log instead; 15000 in the second field marks a
            // good extraction, and the sixth field holds the base64 log text.
            texto = Sat.extrairLogs(numSessao, codAtivacao);
            if(!Separe(texto, 1).equals("15000"))
                return texto;//Erro
            texto = DecodificaBase64(Separe(texto, 5));
            // logboot picks which of the two keys in the matching ds entry is searched: 0 when
            // either marker text appears anywhere in the log, otherwise 1.
            if(texto.contains("(boot)") || texto.contains("nvl 2 info"))
                logboot = 0;
            else
                logboot = 1;
            lista = texto.split("\n");
            // If no entry in ds has this index, chave stays "". Every line contains "", so the
            // last log line is returned.
            for (int i=0;i<ds.getChavesSize();i++){
                // The first entry whose index equals indStatus is used, and the loop stops there.
                if(indStatus == ds.getChaves(i).index){
                    chave = ds.getChaves(i).chave[logboot];
                    break;
                }
            }
            // Scanning from the last line returns the most recent entry that contains the key;
            // with no match, the text Nao encontrado is returned.
            for(int i=lista.length-1;i>=0;i--){
                if(lista[i].contains(chave))
                    return lista[i];
            }
            return "Nao encontrado";
        }
    }

    /**
     * Builds a cancellation request locally without contacting the device; the string returned is
     * either the XML or a validation message.
     */
    @Override
    public String CriaXMLCancelamentoSAT(String cnpjSH, String signAC, String numeroCFe) {
        String cliSitec = "SGR-SAT SISTEMA DE GESTAO E RETAGUARDA DO SAT",
                retorno;

        if(ServicoE1.isAberto()) {
            if (ServicoE1.GetTipoComando() == 0) {
                this.result = con.Escrever(ServicoE1.getJSON("SAT", "CriaXMLCancelamentoSAT", cnpjSH, signAC, numeroCFe).getBytes(serviceCharset));
            }
            else if(ServicoE1.GetTipoComando() == 1)
                this.result = con.Escrever(ServicoE1.getDelimitado("SAT", "CriaXMLCancelamentoSAT", cnpjSH, signAC, numeroCFe).getBytes(serviceCharset));
            return Integer.toString(process(this.result));
        }
        else if (Conexao.getTipo() == 10)
            return Integer.toString(-403);

        // The CNPJ is checked by length alone: exactly 14 characters, so a value formatted with
        // dots and slashes is rejected.
        if (cnpjSH.length() != 14) {
            return "CNPJ Inválido.";
        }
        // signAC must be 344 characters long, unless it equals the fixed cliSitec text, which is
        // accepted as it stands.
        if (!(signAC.length() == 344 || signAC.equals(cliSitec))) {
            return "Assinatura AC não possui 344 caracteres";
        }
        // The check uses contains, so 123 becomes CFe123, while a value holding CFe anywhere is
        // left as given.
        if (!numeroCFe.contains("CFe")) {
            numeroCFe = "CFe" + numeroCFe;
        }
        // The register number is fixed at 001, and the emit, dest and total elements are left
        // empty.
        retorno = "<CFeCanc><infCFe chCanc=\"" + numeroCFe + "\">";
        retorno = retorno + "<ide><CNPJ>" + cnpjSH + "</CNPJ>";
        retorno = retorno + "<signAC>" + signAC + "</signAC>";
        retorno = retorno + "<numeroCaixa>001</numeroCaixa></ide>";
        retorno = retorno + "<emit/><dest></dest><total/></infCFe>";
        retorno = retorno + "</CFeCanc>";
        return retorno;
    }

    /**
     * Decodes base64 text; the printed operations call it directly on device reply fields.
     */
    @Override
    public String DecodificaBase64(String dados) {
        if(ServicoE1.isAberto()) {
            if (ServicoE1.GetTipoComando() == 0) {
                this.result = con.Escrever(ServicoE1.getJSON("SAT", "DecodificaBase64", dados).getBytes(serviceCharset));
            }
            else if(ServicoE1.GetTipoComando() == 1)
                this.result = con.Escrever(ServicoE1.getDelimitado("SAT", "DecodificaBase64", dados).getBytes(serviceCharset));
            return Integer.toString(process(this.result));
        }
        else if (Conexao.getTipo() == 10)
            return Integer.toString(-403);

        // null or empty input returns an empty string instead of raising an error.
        if (dados == null || dados.isEmpty())
            return "";

        try {
            // Both the input bytes and the decoded result use the platform default charset.
            byte[] buf = dados.getBytes();
            buf = Base64.decode(buf, Base64.DEFAULT);
            return new String(buf);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return dados;
        }

    }

    @Override
    public String AtivarSAT(int numSessao, int subComando, String codAtivacao, String cnpj, int cUF) {
        if(ServicoE1.isAberto()) {
            if (ServicoE1.GetTipoComando() == 0) {
                this.result = con.Escrever(ServicoE1.getJSON("SAT", "AtivarSAT", Integer.toString(numSessao), Integer.toString(subComando), codAtivacao, cnpj, Integer.toString(cUF)).getBytes(serviceCharset));
            }
            else if(ServicoE1.GetTipoComando() == 1)
                this.result = con.Escrever(ServicoE1.getDelimitado("SAT", "AtivarSAT", Integer.toString(numSessao), Integer.toString(subComando), codAtivacao, cnpj, Integer.toString(cUF)).getBytes(serviceCharset));
            return Integer.toString(process(this.result));
        }
        else if (Conexao.getTipo() == 10)
            return Integer.toString(-403);

        // The arguments are not validated here; the library reply is returned as it comes.
        return Sat.ativarSat(numSessao, subComando, codAtivacao, cnpj, cUF);
    }

    @Override
    public String EnviarDadosVenda(int numSessao, String codAtivacao, String dadosVenda) {
        // Resolves the path= and base64= forms before dispatch, so the service also receives the
        // loaded content rather than the prefix.
        try {
            dadosVenda = getData(dadosVenda);
        }catch (Exception e){
            e.printStackTrace();
        }

        if(ServicoE1.isAberto()) {
            if (ServicoE1.GetTipoComando() == 0) {
                this.result = con.Escrever(ServicoE1.getJSON("SAT", "EnviarDadosVenda", Integer.toString(numSessao), codAtivacao, dadosVenda).getBytes(serviceCharset));
            }
            else if(ServicoE1.GetTipoComando() == 1)
                this.result = con.Escrever(ServicoE1.getDelimitado("SAT", "EnviarDadosVenda", Integer.toString(numSessao), codAtivacao, dadosVenda).getBytes(serviceCharset));
            return Integer.toString(process(this.result));
        }
        else if (Conexao.getTipo() == 10)
            return Integer.toString(-403);

        return Sat.enviarDadosVenda(numSessao, codAtivacao, dadosVenda);
    }

    @Override
    public String CancelarUltimaVenda(int numSessao, String codAtivacao, String numeroCFe, String dadosCancelamento) {
        try {
            // Same payload resolution as EnviarDadosVenda, applied only to the cancellation data;
            // numeroCFe is passed on as given.
            dadosCancelamento = getData(dadosCancelamento);
        }catch (Exception e){
            e.printStackTrace();
        }

        if(ServicoE1.isAberto()) {
            if (ServicoE1.GetTipoComando() == 0) {
                this.result = con.Escrever(ServicoE1.getJSON("SAT", "CancelarUltimaVenda", Integer.toString(numSessao), codAtivacao, numeroCFe, dadosCancelamento).getBytes(serviceCharset));
            }
            else if(ServicoE1.GetTipoComando() == 1)
                this.result = con.Escrever(ServicoE1.getDelimitado("SAT", "CancelarUltimaVenda", Integer.toString(numSessao), codAtivacao, numeroCFe, dadosCancelamento).getBytes(serviceCharset));
            return Integer.toString(process(this.result));
        }
        else if (Conexao.getTipo() == 10)
            return Integer.toString(-403);

        return Sat.cancelarUltimaVenda(numSessao, codAtivacao, numeroCFe, dadosCancelamento);
    }

    @Override
    public String ConsultarSat(int numSessao) {
        if(ServicoE1.isAberto()) {
            if (ServicoE1.GetTipoComando() == 0) {
                this.result = con.Escrever(ServicoE1.getJSON("SAT", "ConsultarSat", Integer.toString(numSessao)).getBytes(serviceCharset));
            } else if (ServicoE1.GetTipoComando() == 1)
                this.result = con.Escrever(ServicoE1.getDelimitado("SAT", "ConsultarSat", Integer.toString(numSessao)).getBytes(serviceCharset));
            return Integer.toString(process(this.result));
        }
        else if (Conexao.getTipo() == 10)
            return Integer.toString(-403);

        // Only the session number reaches the library; no activation code is involved.
        return Sat.consultarSat(numSessao);
    }

    @Override
    public String TesteFimAFim(int numSessao, String codAtivacao, String dadosVenda) {
        try {
            // The test data goes through getData just like a real sale, so the file and base64
            // forms work here too.
            dadosVenda = getData(dadosVenda);
        }catch (Exception e){
            e.printStackTrace();
        }

        if(ServicoE1.isAberto()) {
            if (ServicoE1.GetTipoComando() == 0) {
                this.result = con.Escrever(ServicoE1.getJSON("SAT", "TesteFimAFim", Integer.toString(numSessao), codAtivacao, dadosVenda).getBytes(serviceCharset));
            } else if (ServicoE1.GetTipoComando() == 1)
                this.result = con.Escrever(ServicoE1.getDelimitado("SAT", "TesteFimAFim", Integer.toString(numSessao), codAtivacao, dadosVenda).getBytes(serviceCharset));
            return Integer.toString(process(this.result));
        }
        else if (Conexao.getTipo() == 10)
            return Integer.toString(-403);

        return Sat.testeFimAFim(numSessao, codAtivacao, dadosVenda);
    }

    @Override
    public String ConsultarStatusOperacional(int numSessao, String codAtivacao) {
        if(ServicoE1.isAberto()) {
            if (ServicoE1.GetTipoComando() == 0) {
                this.result = con.Escrever(ServicoE1.getJSON("SAT", "ConsultarStatusOperacional", Integer.toString(numSessao), codAtivacao).getBytes(serviceCharset));
            }
            else if(ServicoE1.GetTipoComando() == 1)
                this.result = con.Escrever(ServicoE1.getDelimitado("SAT", "ConsultarStatusOperacional", Integer.toString(numSessao), codAtivacao).getBytes(serviceCharset));
            return Integer.toString(process(this.result));
        }
        else if (Conexao.getTipo() == 10)
            return Integer.toString(-403);

        // Returns the raw pipe-separated status; ConsultarStatusEspecifico parses the same reply
        // to pick out a single field.
        return Sat.consultarStatusOperacional(numSessao, codAtivacao);
    }

    @Override
    public String ConsultarNumeroSessao(int numSessao, String codAtivacao, int cNumeroDeSessao) {
        if(ServicoE1.isAberto()) {
            if (ServicoE1.GetTipoComando() == 0) {
                this.result = con.Escrever(ServicoE1.getJSON("SAT", "ConsultarNumeroSessao", Integer.toString(numSessao), codAtivacao, Integer.toString(cNumeroDeSessao)).getBytes(serviceCharset));
            }
            else if(ServicoE1.GetTipoComando() == 1)
                this.result = con.Escrever(ServicoE1.getDelimitado("SAT", "ConsultarNumeroSessao", Integer.toString(numSessao), codAtivacao, Integer.toString(cNumeroDeSessao)).getBytes(serviceCharset));
            return Integer.toString(process(this.result));
        }
        else if (Conexao.getTipo() == 10)
            return Integer.toString(-403);

        // Both session numbers are forwarded unchanged.
        return Sat.consultarNumeroSessao(numSessao, codAtivacao, cNumeroDeSessao);
    }

    @Override
    public String ConsultarUltimaSessaoFiscal(int numSessao, String codAtivacao) {
        if(ServicoE1.isAberto()) {
            if (ServicoE1.GetTipoComando() == 0) {
                this.result = con.Escrever(ServicoE1.getJSON("SAT", "ConsultarUltimaSessaoFiscal", Integer.toString(numSessao), codAtivacao).getBytes(serviceCharset));
            }
            else if(ServicoE1.GetTipoComando() == 1)
                this.result = con.Escrever(ServicoE1.getDelimitado("SAT", "ConsultarUltimaSessaoFiscal", Integer.toString(numSessao), codAtivacao).getBytes(serviceCharset));
            return Integer.toString(process(this.result));
        }
        else if (Conexao.getTipo() == 10)
            return Integer.toString(-403);

        return Sat.consultarUltimaSessaoFiscal(numSessao, codAtivacao);
    }

    @Override
    public String ConfigurarInterfaceDeRede(int numSessao, String codAtivacao, String dadosConfiguracao) {
        try {
            // The network configuration text can also be given in the path= or base64= form.
            dadosConfiguracao = getData(dadosConfiguracao);
        }catch (Exception e){
            e.printStackTrace();
        }

        if(ServicoE1.isAberto()) {
            if (ServicoE1.GetTipoComando() == 0) {
                this.result = con.Escrever(ServicoE1.getJSON("SAT", "ConfigurarInterfaceDeRede", Integer.toString(numSessao), codAtivacao, dadosConfiguracao).getBytes(serviceCharset));
            }
            else if(ServicoE1.GetTipoComando() == 1)
                this.result = con.Escrever(ServicoE1.getDelimitado("SAT", "ConfigurarInterfaceDeRede", Integer.toString(numSessao), codAtivacao, dadosConfiguracao).getBytes(serviceCharset));
            return Integer.toString(process(this.result));
        }
        else if (Conexao.getTipo() == 10)
            return Integer.toString(-403);

        return Sat.configurarInterfaceDeRede(numSessao, codAtivacao, dadosConfiguracao);
    }

    @Override
    public String AssociarAssinatura(int numSessao, String codAtivacao, String cnpjSH, String assinaturaAC) {
        if(ServicoE1.isAberto()) {
            if (ServicoE1.GetTipoComando() == 0) {
                this.result = con.Escrever(ServicoE1.getJSON("SAT", "AssociarAssinatura", Integer.toString(numSessao), codAtivacao, cnpjSH, assinaturaAC).getBytes(serviceCharset));
            }
            else if(ServicoE1.GetTipoComando() == 1)
                this.result = con.Escrever(ServicoE1.getDelimitado("SAT", "AssociarAssinatura", Integer.toString(numSessao), codAtivacao, cnpjSH, assinaturaAC).getBytes(serviceCharset));
            return Integer.toString(process(this.result));
        }
        else if (Conexao.getTipo() == 10)
            return Integer.toString(-403);

        // cnpjSH and assinaturaAC are forwarded without the length checks that
        // CriaXMLCancelamentoSAT applies.
        return Sat.associarAssinatura(numSessao, codAtivacao, cnpjSH, assinaturaAC);
    }

    @Override
    public String AtualizarSoftwareSAT(int numSessao, String codAtivacao) {
        if(ServicoE1.isAberto()) {
            if (ServicoE1.GetTipoComando() == 0) {
                this.result = con.Escrever(ServicoE1.getJSON("SAT", "AtualizarSoftwareSAT", Integer.toString(numSessao), codAtivacao).getBytes(serviceCharset));
            }
            else if(ServicoE1.GetTipoComando() == 1)
                this.result = con.Escrever(ServicoE1.getDelimitado("SAT", "AtualizarSoftwareSAT", Integer.toString(numSessao), codAtivacao).getBytes(serviceCharset));
            return Integer.toString(process(this.result));
        }
        else if (Conexao.getTipo() == 10)
            return Integer.toString(-403);

        return Sat.atualizarSoftwareSat(numSessao, codAtivacao);
    }

    @Override
    public String ExtrairLogs(int numSessao, String codAtivacao) {
        if(ServicoE1.isAberto()) {
            if (ServicoE1.GetTipoComando() == 0) {
                this.result = con.Escrever(ServicoE1.getJSON("SAT", "ExtrairLogs", Integer.toString(numSessao), codAtivacao).getBytes(serviceCharset));
            }
            else if(ServicoE1.GetTipoComando() == 1)
                this.result = con.Escrever(ServicoE1.getDelimitado("SAT", "ExtrairLogs", Integer.toString(numSessao), codAtivacao).getBytes(serviceCharset));
            return Integer.toString(process(this.result));
        }
        else if (Conexao.getTipo() == 10)
            return Integer.toString(-403);

        // Returns the log reply undecoded; ConsultarStatusEspecifico decodes its sixth field
        // itself.
        return Sat.extrairLogs(numSessao, codAtivacao);
    }

    @Override
    public String BloquearSAT(int numSessao, String codAtivacao) {
        if(ServicoE1.isAberto()) {
            if (ServicoE1.GetTipoComando() == 0) {
                this.result = con.Escrever(ServicoE1.getJSON("SAT", "BloquearSAT", Integer.toString(numSessao), codAtivacao).getBytes(serviceCharset));
            }
            else if(ServicoE1.GetTipoComando() == 1)
                this.result = con.Escrever(ServicoE1.getDelimitado("SAT", "BloquearSAT", Integer.toString(numSessao), codAtivacao).getBytes(serviceCharset));
            return Integer.toString(process(this.result));
        }
        else if (Conexao.getTipo() == 10)
            return Integer.toString(-403);

        return Sat.bloquearSat(numSessao, codAtivacao);
    }

    @Override
    public String DesbloquearSAT(int numSessao, String codAtivacao) {
        if(ServicoE1.isAberto()) {
            if (ServicoE1.GetTipoComando() == 0) {
                this.result = con.Escrever(ServicoE1.getJSON("SAT", "DesbloquearSAT", Integer.toString(numSessao), codAtivacao).getBytes(serviceCharset));
            }
            else if(ServicoE1.GetTipoComando() == 1)
                this.result = con.Escrever(ServicoE1.getDelimitado("SAT", "DesbloquearSAT", Integer.toString(numSessao), codAtivacao).getBytes(serviceCharset));
            return Integer.toString(process(this.result));
        }
        else if (Conexao.getTipo() == 10)
            return Integer.toString(-403);

        return Sat.desbloquearSat(numSessao, codAtivacao);
    }

    @Override
    public String TrocarCodigoDeAtivacao(int numSessao, String codAtivacao, int opcao, String novoCodigo, String confNovoCodigo) {
        if(ServicoE1.isAberto()) {
            if (ServicoE1.GetTipoComando() == 0) {
                this.result = con.Escrever(ServicoE1.getJSON("SAT", "TrocarCodigoDeAtivacao", Integer.toString(numSessao), codAtivacao, Integer.toString(opcao), novoCodigo, confNovoCodigo).getBytes(serviceCharset));
            }
            else if(ServicoE1.GetTipoComando() == 1)
                this.result = con.Escrever(ServicoE1.getDelimitado("SAT", "TrocarCodigoDeAtivacao", Integer.toString(numSessao), codAtivacao, Integer.toString(opcao), novoCodigo, confNovoCodigo).getBytes(serviceCharset));
            return Integer.toString(process(this.result));
        }
        else if (Conexao.getTipo() == 10)
            return Integer.toString(-403);

        // The new code and its confirmation are not compared here; both are forwarded as given.
        return Sat.trocarCodigoDeAtivacao(numSessao, codAtivacao, opcao, novoCodigo, confNovoCodigo);
    }

    @Override
    public String GetVersaoDLL() {
        if(ServicoE1.isAberto()) {
            if (ServicoE1.GetTipoComando() == 0) {
                this.result = con.Escrever(ServicoE1.getJSON("SAT", "GetVersaoDLL").getBytes(serviceCharset));
            }
            else if(ServicoE1.GetTipoComando() == 1)
                this.result = con.Escrever(ServicoE1.getDelimitado("SAT", "GetVersaoDLL").getBytes(serviceCharset));
            // Service mode returns the code from process, as every other method does; only local
            // mode returns VERSION.
            return Integer.toString(process(this.result));
        }
        else if (Conexao.getTipo() == 10)
            return Integer.toString(-403);
        else
            return VERSION;
    }

    ///////////////////////////////////////////////
    ////////////// Funcoes auxiliares /////////////
    ///////////////////////////////////////////////
    private String Separe(String resposta, int indice){
        // Returns field indice of a pipe-separated reply, or the whole reply when it has too few
        // fields, so an error text without pipes is compared as a whole. Example:
        // Separe("7|10000|x", 1) gives 10000.
        String[] campos;
        // Without a -1 limit, trailing empty fields are dropped, so a blank last field counts as
        // missing and the whole reply is returned.
        campos = resposta.split("\\|");
        if((campos.length-1) < indice)
            return resposta;
        return campos[indice];
    }

    /**
     * Keeps the service outcome through SAT.setServiceResult: the reply read from con after a
     * positive write result, otherwise the write code itself. The return is always -406, which
     * each public method passes back as a string.
     */
    private int process(int ret) {
        if (ret > 0) SAT.setServiceResult(con.Ler(null));
        else SAT.setServiceResult(ret);
        return -406;
    }

    /**
     * Resolves a payload argument: path= loads the named file, base64= decodes the rest as UTF-8,
     * and anything else passes through. Example: base64=YWJj gives abc.
     */
    private String getData(String dados) throws Exception {
        // Because startsWith matched, replaceFirst removes exactly the leading prefix; neither
        // prefix contains regex special characters.
        if(dados.startsWith("path="))
            dados = Utilidades.readFromFile(dados.replaceFirst("path=", ""));
        else if(dados.startsWith("base64=")){
            dados = dados.replaceFirst("base64=", "");
            dados = new String(Utilidades.decodeBase64(dados), "UTF-8");
        }
        // The empty check runs after loading, so an empty file or empty decoded text also throws.
        // A null argument fails at startsWith, and callers catch both cases and keep the
        // unresolved value.
        if (dados.isEmpty())
            throw new Exception("Nenhum dado recebido");

        return dados;
    }
}
