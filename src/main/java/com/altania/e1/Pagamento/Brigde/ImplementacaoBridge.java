/*
 * Drives a payment terminal over TCP. Each public operation validates its arguments, builds a JSON
 * request and exchanges it with the terminal on two ports, one for status queries and one for
 * transactions. Settings live in fields: terminal IP, both ports, response timeout, password and
 * its enabled flag. They are loaded from ConfigFile at construction, changed by the Set methods,
 * and written back only when persistence is asked for. A transaction first asks the status port
 * whether the terminal is busy or locked, then sends the request framed by STX/ETX on the
 * transaction port, reads a confirmation, and waits up to the timeout for the final reply. Results
 * are JSON strings carrying e1_bridge_code and e1_bridge_msg; the Ref and Arq variants copy that
 * string into a StringRef or a file and return the code as an int.
 */
package com.altania.e1.Pagamento.Brigde;

import android.os.Environment;
import android.util.Log;

import com.altania.e1.Impressora.Utilidades.RetornoPOS;
import com.altania.e1.Impressora.Utilidades.StringRef;
import com.altania.e1.Impressora.XML.ImplementacaoOBJXMLCANCELAMENTO;
import com.altania.e1.Impressora.XML.ImplementacaoOBJXMLNFCE;
import com.altania.e1.Impressora.XML.ImplementacaoOBJXMLSAT;
import com.altania.e1.Pagamento.Utils;

import java.io.File;
import java.io.FileWriter;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps one terminal's settings and one socket per port. checkSocket refuses a second transaction
 * while transactionSocket is connected, and a second status query while statusSocket is connected,
 * so one instance runs at most one exchange of each kind at a time.
 */
class ImplementacaoBridge implements InterfaceBridge {
    public static final String TAG = "ImplementacaoBridge";
    /**
     * An empty ipTerminal means no server has been configured; checkSocket then rejects every
     * operation with -1206 before any socket is opened.
     */
    private String ipTerminal;
    /**
     * Defaults to 3000 and can only be replaced through SetServer, which requires it to differ
     * from portaStatus.
     */
    private int portaTransacao;
    /**
     * Defaults to 3001; queryStatus connects here to read the busy and locked bits before each
     * transaction.
     */
    private int portaStatus;
    /**
     * Held in milliseconds but set and read in seconds: SetTimeout multiplies by 1000 and
     * GetTimeout divides by 1000. comm2terminal passes it when reading the final transaction
     * reply.
     */
    private int timeoutResposta;
    /**
     * Either empty or the 64-character hex SHA-256 digest produced when SetSenha persists a plain
     * password. It is sent as "password" in every request, but only while senhaHabilitada is true.
     */
    private String senha;
    private boolean senhaHabilitada;

    /**
     * Backing store for the settings; it is read once in the constructor and written by the Set
     * methods when persistConfig is true.
     */
    private final ConfigFile configFile = new ConfigFile();


    /**
     * Used only by queryStatus, which connects, reads one reply and closes it within a single
     * call.
     */
    private final TcpSocket statusSocket = new TcpSocket();


    /**
     * Used only by comm2terminal; it stays connected from the send until the final reply is read,
     * and that connected state is what checkSocket(false) tests.
     */
    private final TcpSocket transactionSocket = new TcpSocket();

    /**
     * Defaults are assigned before the file is read, so any setting the file lacks or that fails
     * validation keeps its default value.
     */
    ImplementacaoBridge () {

        this.ipTerminal = "";
        this.portaTransacao = 3000;
        this.portaStatus = 3001;
        this.timeoutResposta = 180000;
        this.senha = "";
        this.senhaHabilitada = false;

        // Ler e aplicar configurações do arquivo de configuração
        if (configFile.readConfigs()) {
            // Each setting is pushed through the same validating setter a caller would use, rather
            // than being copied into the fields directly.
            Log.d(TAG, "Arquivo de configuracao lido com sucesso");

            String ipTerminal = configFile.getIpTerminal();
            int portaTransacao = configFile.getPortaTransacao();
            int portaStatus = configFile.getPortaStatus();
            int timeoutResposta = configFile.getTimeoutResposta();
            String senha = configFile.getSenha();
            boolean senhaHabilitada = configFile.isSenhaHabilitada();

            // persistConfig is false so values just read from the file are not written back. The
            // same false flag makes SetSenha accept only a stored 64-character hex digest, which
            // is the form the persisting path writes.
            String retorno = SetServer(ipTerminal, portaTransacao, portaStatus, false);
            // A rejected value is only logged. For example, a file with equal ports makes
            // SetServer return -1204, so ipTerminal stays "" and every operation fails with -1206
            // until SetServer succeeds.
            if (getCodeFromJson(retorno) != 0) {
                Log.d(TAG, retorno);
            }

            // A stored timeout outside 60 to 600 seconds is rejected with -1205 here, leaving the
            // 180000 ms default in place.
            retorno = SetTimeout(timeoutResposta, false);
            if (getCodeFromJson(retorno) != 0) {
                Log.d(TAG, retorno);
            }

            retorno = SetSenha(senha, senhaHabilitada, false);
            if (getCodeFromJson(retorno) != 0) {
                Log.d(TAG, retorno);
            }

            // Logs the fields rather than the values read from the file, so the output shows what
            // actually took effect after validation.
            Log.d(TAG, String.format("ipTerminal: %s", this.ipTerminal));
            Log.d(TAG, String.format("portaTransacao: %d", this.portaTransacao));
            Log.d(TAG, String.format("portaStatus: %d", this.portaStatus));
            Log.d(TAG, String.format("timeoutResposta: %d", this.timeoutResposta));
            // Only whether a password is set is shown; the digest itself is masked as *** and
            // never logged.
            Log.d(TAG, String.format("senha: %s", this.senha.isEmpty() ? "" : "***"));
            Log.d(TAG, String.format("senhaHabilitada: %s", this.senhaHabilitada ? "true" : "false"));
        }
        else {
            Log.e(TAG, "Erro ao ler arquivo de configuracao");
        }
    }

    /**
     * The pipe-separated triple goes in e1_bridge_msg with code 0, for example "ip|3000|3001" for
     * the default ports.
     */
    public String GetServer() {
        return getJsonString(0, ipTerminal + "|" + portaTransacao + "|" + portaStatus, null);
    }

    /**
     * Checks run in a fixed order and each one returns at its first failure. None of the three
     * fields is changed unless every check passes, so a rejected call leaves the previous server
     * intact.
     */
    public String SetServer(String ipTerminal, int portaTransacao, int portaStatus, boolean persistConfig) {
        Utils.logarParametros(TAG, ipTerminal, String.valueOf(portaTransacao), String.valueOf(portaStatus));
        // Each of the four dot-separated octets must be a number from 0 to 255 written with at
        // most three digits; a hostname or IPv6 text fails with -1201.
        Pattern IPv4_PATTERN = Pattern.compile(
                "^(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)$");

        Matcher matcher = IPv4_PATTERN.matcher(ipTerminal);
        if (!matcher.matches()) {
            return getJsonString(-1201, "IP informado para o terminal não é um IPv4 válido", null);
        }
        // Portas podem ser 0, porém devem ser corrigidas para 3000 e 3001
        if (portaTransacao == 0) {
            portaTransacao = 3000;
        }
        if (portaStatus == 0) {
            portaStatus = 3001;
        }
        // 0xFFFF is 65535, the largest TCP port number.
        if (portaTransacao < 1 || portaTransacao > 0xFFFF) {
            return getJsonString(-1202, "Porta de transação informada é inválida", null);
        }
        if (portaStatus < 1 || portaStatus > 0xFFFF) {
            return getJsonString(-1203, "Porta de status informada é inválida", null);
        }
        if (portaTransacao == portaStatus) {
            return getJsonString(-1204, "Portas de transação e de status não são distintas", null);
        }
        this.ipTerminal = ipTerminal;
        this.portaTransacao = portaTransacao;
        this.portaStatus = portaStatus;
        // Only the three server settings are written, but writeConfigs is called immediately so
        // they reach the file.
        if (persistConfig) {
            configFile.setIpTerminal(ipTerminal);
            configFile.setPortaTransacao(this.portaTransacao);
            configFile.setPortaStatus(this.portaStatus);
            configFile.writeConfigs();

            Log.d(TAG, "Arquivo de configuracao atualizado com sucesso");
        }
        return getJsonString(0, "Sucesso", null);
    }

    /**
     * Works in two modes. With persistConfig, a plain password is hashed and stored. Without it,
     * the value must already be a 64-character hex digest, which is how the constructor reloads
     * the digest from the file. senha itself is left out of the logged parameters.
     */
    public String SetSenha(String senha, boolean habilitada, boolean persistConfig) {
        Utils.logarParametros(TAG, String.valueOf(habilitada));
        if (senha == null) {
            return getJsonString(-1207, "Parâmetro senha não pode ser null", null);
        }
        // An empty password is allowed only when it is disabled; habilitada=true with "" returns
        // -1208.
        if (senha.isEmpty() && habilitada) {
            return getJsonString(-1208, "Senha do terminal não foi informada", null);
        }
        // Applies only to the non-persisting path. For example, SetSenha("1234", true, false)
        // returns -9999 because "1234" is not 64 hex characters, while an empty password skips
        // this check.
        if (!persistConfig && !senha.isEmpty() && (senha.length() != 64 || !isHex(senha))) {
            return getJsonString(-9999, "Senha do terminal indefinida", null);
        }
        String mSenha = senha;
        // An empty password stays empty instead of being hashed, so disabling the password stores
        // "" rather than the digest of an empty string.
        if (persistConfig) {
            try {
                mSenha = senha.isEmpty() ? senha : Utils.sha256hex(senha);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                Log.e(TAG, "Error: " + e.toString());
                return getJsonString(-9999, e.toString(), null);
            }
            // Compares the new digest and flag with the stored ones, so repeating the current
            // configuration returns -1209 and leaves the config file untouched.
            if (this.senha.equals(mSenha) && this.senhaHabilitada == habilitada) {
                return getJsonString(-1209, "Configuração de senha solicitada já está em uso", null);
            }
        }

        // On the non-persisting path mSenha is the caller's digest unchanged; on the persisting
        // path it is the freshly computed digest.
        this.senha = mSenha;
        this.senhaHabilitada = habilitada;
        if (persistConfig) {
            configFile.setSenha(this.senha);
            configFile.setSenhaHabilitada(this.senhaHabilitada);
            configFile.writeConfigs();

            Log.d(TAG, "Arquivo de configuracao atualizado com sucesso");
        }
        return getJsonString(0, "Sucesso", null);
    }

    /**
     * Reported in seconds, so the 180000 ms default reads as "180".
     */
    public String GetTimeout() {
        return getJsonString(0, Integer.toString(timeoutResposta / 1000), null);
    }

    /**
     * Takes seconds; 0 selects the 180-second default. For example, 30 becomes 30000 and fails
     * with -1205, while 600 becomes 600000 and is the largest accepted value.
     */
    public String SetTimeout(int timeout, boolean persistConfig) {
        Utils.logarParametros(TAG, String.valueOf(timeout));
        int t = timeout * 1000;
        if (t == 0) {
            t = 180000;
        }
        // The accepted range is 60000 to 600000 ms, which is 1 to 10 minutes, inclusive at both
        // ends.
        if (t < 60000 || t > 600000) {
            return getJsonString(-1205, "Timeout informado não está entre 1 e 10 minutos", null);
        }
        timeoutResposta = t;
        if (persistConfig) {
            // The config file holds seconds, and the constructor feeds that value back through
            // SetTimeout, which multiplies by 1000 again.
            configFile.setTimeoutResposta(t / 1000);
            configFile.writeConfigs();

            Log.d(TAG, "Arquivo de configuracao atualizado com sucesso");
        }
        return getJsonString(0, "Sucesso", null);
    }

    /**
     * queryStatus sets result to the terminal's status code, or -1 on any failure, in which case
     * its own error JSON is returned. Otherwise the raw bitmask becomes e1_bridge_code. For
     * example, code 1 returns e1_bridge_code 1 with "Terminal ocupado|Tela desbloqueada", so a
     * busy terminal yields a nonzero code.
     */
    public String ConsultarStatus() {
        RetornoPOS result = new RetornoPOS(-1);
        String retorno = queryStatus(result);
        if (result.getValor() < 0) {
            return retorno;
        }
        String descricao = queryStatus(result.getValor());
        return getJsonString(result.getValor(), descricao, null);
    }

    /**
     * Special operation 100, which places only pdv in params. The XML, QR and csc arguments are
     * there because parseRequest validates every field whatever the operation.
     */
    public String ConsultarUltimaTransacao(String pdv) {
        Utils.logarParametros(TAG, pdv);
        // The dot string goes through checkAssQRCode like any other assQRCode, so its length must
        // stay at 344 characters or the request fails with -1252.
        return doSpecialOperation(
                100,
                pdv,
                "</>",
                "........................................................................................................................................................................................................................................................................................................................................................",
                0,
                ".",
                "",
                false
        );
    }

    /**
     * Runs the SAT XML through ImplementacaoOBJXMLSAT first. If that translation throws, the
     * exception is only printed and the untranslated xml is sent as is. Type 1 maps to special
     * operation 101, which carries only the xml.
     */
    public String ImprimirCupomSat(String xml) {
        Utils.logarParametros(TAG, xml);
        try {
            xml = ImplementacaoOBJXMLSAT.TradutorXMLSAT(xml);
        }catch (Exception e) {
                e.printStackTrace();
            }

        return imprimirCupomFiscal(
                xml,
                "........................................................................................................................................................................................................................................................................................................................................................",
                0,
                ".",
                1
        );
    }

    /**
     * Cancellation receipt, sent as type 2 / operation 102. It is the only receipt whose assQRCode
     * reaches params, and that value must be exactly 344 characters long.
     */
    public String ImprimirCupomSatCancelamento(String xml, String assQRCode) {
        Utils.logarParametros(TAG, xml, assQRCode);

        try {
            xml = ImplementacaoOBJXMLCANCELAMENTO.TradutorXMLCancelamentoSAT(xml);
        }catch (Exception e) {
            e.printStackTrace();
        }


        return imprimirCupomFiscal(
                xml,
                assQRCode,
                0,
                ".",
                2
        );
    }

    /**
     * NFC-e receipt, sent as type 3 / operation 103, which adds indexcsc and csc to params.
     * indexcsc is not range-checked, but csc must be non-null and non-empty (-1253/-1254).
     */
    public String ImprimirCupomNfce(String xml, int indexcsc, String csc) {
        Utils.logarParametros(TAG,xml,String.valueOf(indexcsc),csc);
        try {
            xml = ImplementacaoOBJXMLNFCE.TradutorXMLNFCe(xml);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imprimirCupomFiscal(
                xml,
                "........................................................................................................................................................................................................................................................................................................................................................",
                indexcsc,
                csc,
                3
        );
    }

    /**
     * Sends operation 104 so the terminal changes its password. checkSenha hashes a non-empty
     * senha before it is sent. The local senha fields are not touched, so the request is
     * authenticated with the password currently stored here.
     */
    public String SetSenhaServer(String senha, boolean habilitada) {
        Utils.logarParametros(TAG, String.valueOf(habilitada));
        return doSpecialOperation(
                104,
                "0",
                "</>",
                "........................................................................................................................................................................................................................................................................................................................................................",
                0,
                ".",
                senha,
                habilitada);
    }

    /**
     * tipoCartao 0 means parseRequest omits the tipoCartao key, and therefore financing and
     * installments as well.
     */
    public String IniciaVenda(int idTransacao, String pdv, String valorTotal) {
        Utils.logarParametros(TAG, String.valueOf(idTransacao), pdv, valorTotal);
        return vendaIn(
                idTransacao,
                pdv,
                valorTotal,
                0,
                0,
                0
        );
    }

    /**
     * tipoCartao 2 is sent without tipoFinanciamento or numParcelas, because parseRequest adds
     * those only when tipoCartao is 1.
     */
    public String IniciaVendaDebito(int idTransacao, String pdv, String valorTotal) {
        Utils.logarParametros(TAG, String.valueOf(idTransacao), pdv, valorTotal);
        return vendaIn(
                idTransacao,
                pdv,
                valorTotal,
                2,
                0,
                0
        );
    }

    /**
     * tipoCartao 1 enables financing: tipoFinanciamento is sent when nonzero, and numParcelas only
     * when tipoFinanciamento is 2 or 3.
     */
    public String IniciaVendaCredito(int idTransacao, String pdv, String valorTotal, int tipoFinanciamento, int numParcelas) {
        Utils.logarParametros(TAG, String.valueOf(idTransacao), pdv, valorTotal, String.valueOf(tipoFinanciamento), String.valueOf(numParcelas));
        return vendaIn(
                idTransacao,
                pdv,
                valorTotal,
                1,
                tipoFinanciamento,
                numParcelas
        );
    }

    /**
     * Operation 4. nsu, dataHora and valorTotal are each optional and sent only when non-empty or
     * nonzero. A date-only dataHora is normalised to the full "dd/MM/yyyy HH:mm:ss" form.
     */
    public String IniciaCancelamentoVenda(int idTransacao, String pdv, String valorTotal, String dataHora, String nsu) {
        Utils.logarParametros(TAG, String.valueOf(idTransacao), pdv, valorTotal, dataHora, nsu);
        return transacionar(
                4,
                idTransacao,
                pdv,
                valorTotal,
                0,
                0,
                0,
                nsu,
                dataHora
        );
    }

    public String IniciaOperacaoAdministrativa(int idTransacao, String pdv, int operacao) {
        Utils.logarParametros(TAG, String.valueOf(idTransacao), pdv, String.valueOf(operacao));
        // Translates the public operation index 0 to 5 into the terminal's operation code; any
        // other index returns -1221 before any socket work.
        int codigoOperacao;
        switch (operacao) {
            case 0:
                codigoOperacao = 2;
                break;
            case 1:
                codigoOperacao = 15;
                break;
            case 2:
                codigoOperacao = 23;
                break;
            case 3:
                codigoOperacao = 24;
                break;
            case 4:
                codigoOperacao = 19;
                break;
            case 5:
                codigoOperacao = 16;
                break;
            default:
                return getJsonString(-1221, "Parâmetro operacao inválido", null);
        }
        // With valorTotal "" and operation codes other than 1 and 4, params carries only
        // idTransacao and pdv.
        return transacionar(
                codigoOperacao,
                idTransacao,
                pdv,
                "",
                0,
                0,
                0,
                "",
                ""
        );
    }

    /**
     * Wraps the JSON in a StringRef. The int return is the operation's e1_bridge_code, or -1224
     * when retorno is null.
     */
    public int GetServerRef(StringRef retorno) {
        String retornoE1 = GetServer();
        return doCpy2Ref(retornoE1, retorno);
    }

    /**
     * The Ref and Arq setters always pass persistConfig=true, so a successful call is written to
     * the config file.
     */
    public int SetServerRef(String ipTerminal, int portaTransacao, int portaStatus, StringRef retorno) {
        String retornoE1 = SetServer(ipTerminal, portaTransacao, portaStatus, true);
        return doCpy2Ref(retornoE1, retorno);
    }

    /**
     * Because this persists, senha here is a plain password that SetSenha hashes, not a
     * precomputed digest.
     */
    public int SetSenhaRef(String senha, boolean habilitada, StringRef retorno) {
        String retornoE1 = SetSenha(senha, habilitada, true);
        return doCpy2Ref(retornoE1, retorno);
    }

    public int GetTimeoutRef(StringRef retorno) {
        String retornoE1 = GetTimeout();
        return doCpy2Ref(retornoE1, retorno);
    }

    public int SetTimeoutRef(int timeout, StringRef retorno) {
        String retornoE1 = SetTimeout(timeout, true);
        return doCpy2Ref(retornoE1, retorno);
    }

    /**
     * The returned int is the status bitmask itself when the query succeeds, so 0 means free and
     * unlocked.
     */
    public int ConsultarStatusRef(StringRef retorno) {
        String retornoE1 = this.ConsultarStatus();
        return doCpy2Ref(retornoE1, retorno);
    }

    public int ConsultarUltimaTransacaoRef(String pdv, StringRef retorno) {
        String retornoE1 = ConsultarUltimaTransacao(pdv);
        return doCpy2Ref(retornoE1, retorno);
    }

    public int ImprimirCupomSatRef(String xml, StringRef retorno) {
        String retornoE1 = ImprimirCupomSat(xml);
        return doCpy2Ref(retornoE1, retorno);
    }

    public int ImprimirCupomSatCancelamentoRef(String xml, String assQRCode, StringRef retorno) {
        String retornoE1 = ImprimirCupomSatCancelamento(xml, assQRCode);
        return doCpy2Ref(retornoE1, retorno);
    }

    public int ImprimirCupomNfceRef(String xml, int indexcsc, String csc, StringRef retorno) {
        String retornoE1 = ImprimirCupomNfce(xml, indexcsc, csc);
        return doCpy2Ref(retornoE1, retorno);
    }

    public int SetSenhaServerRef(String senha, boolean habilitada, StringRef retorno) {
        String retornoE1 = SetSenhaServer(senha, habilitada);
        return doCpy2Ref(retornoE1, retorno);
    }

    public int IniciaVendaRef(int idTransacao, String pdv, String valorTotal, StringRef retorno) {
        String retornoE1 = IniciaVenda(idTransacao, pdv, valorTotal);
        return doCpy2Ref(retornoE1, retorno);
    }

    public int IniciaVendaDebitoRef(int idTransacao, String pdv, String valorTotal, StringRef retorno) {
        String retornoE1 = IniciaVendaDebito(idTransacao, pdv, valorTotal);
        return doCpy2Ref(retornoE1, retorno);
    }

    public int IniciaVendaCreditoRef(int idTransacao, String pdv, String valorTotal, int tipoFinanciamento, int numParcelas, StringRef retorno) {
        String retornoE1 = IniciaVendaCredito(idTransacao, pdv, valorTotal, tipoFinanciamento, numParcelas);
        return doCpy2Ref(retornoE1, retorno);
    }

    public int IniciaCancelamentoVendaRef(int idTransacao, String pdv, String valorTotal, String dataHora, String nsu, StringRef retorno) {
        String retornoE1 = IniciaCancelamentoVenda(idTransacao, pdv, valorTotal, dataHora, nsu);
        return doCpy2Ref(retornoE1, retorno);
    }

    public int IniciaOperacaoAdministrativaRef(int idTransacao, String pdv, int operacao, StringRef retorno) {
        String retornoE1 = IniciaOperacaoAdministrativa(idTransacao, pdv, operacao);
        return doCpy2Ref(retornoE1, retorno);
    }

    /**
     * The Arq variants write the result JSON to path under external storage and return its
     * e1_bridge_code, or -1222/-1223 if the file cannot be opened or written.
     */
    public int GetServerArq(String path) {
        String retornoE1 = GetServer();
        return doCpy2Arq(retornoE1, path);
    }

    /**
     * Persists as well, like SetServerRef.
     */
    public int SetServerArq(String ipTerminal, int portaTransacao, int portaStatus, String path) {
        String retornoE1 = SetServer(ipTerminal, portaTransacao, portaStatus, true);
        return doCpy2Arq(retornoE1, path);
    }

    public int SetSenhaArq(String senha, boolean habilitada, String path) {
        String retornoE1 = SetSenha(senha, habilitada, true);
        return doCpy2Arq(retornoE1, path);
    }

    public int GetTimeoutArq(String path) {
        String retornoE1 = GetTimeout();
        return doCpy2Arq(retornoE1, path);
    }

    public int SetTimeoutArq(int timeout, String path) {
        String retornoE1 = SetTimeout(timeout, true);
        return doCpy2Arq(retornoE1, path);
    }

    public int ConsultarStatusArq(String path) {
        String retornoE1 = this.ConsultarStatus();
        return doCpy2Arq(retornoE1, path);
    }

    public int ConsultarUltimaTransacaoArq(String pdv, String path) {
        String retornoE1 = ConsultarUltimaTransacao(pdv);
        return doCpy2Arq(retornoE1, path);
    }

    public int ImprimirCupomSatArq(String xml, String path) {
        String retornoE1 = ImprimirCupomSat(xml);
        return doCpy2Arq(retornoE1, path);
    }

    public int ImprimirCupomSatCancelamentoArq(String xml, String assQRCode, String path) {
        String retornoE1 = ImprimirCupomSatCancelamento(xml, assQRCode);
        return doCpy2Arq(retornoE1, path);
    }

    public int ImprimirCupomNfceArq(String xml, int indexcsc, String csc, String path) {
        String retornoE1 = ImprimirCupomNfce(xml, indexcsc, csc);
        return doCpy2Arq(retornoE1, path);
    }

    public int SetSenhaServerArq(String senha, boolean habilitada, String path) {
        String retornoE1 = SetSenhaServer(senha, habilitada);
        return doCpy2Arq(retornoE1, path);
    }

    public int IniciaVendaArq(int idTransacao, String pdv, String valorTotal, String path) {
        String retornoE1 = IniciaVenda(idTransacao, pdv, valorTotal);
        return doCpy2Arq(retornoE1, path);
    }

    public int IniciaVendaDebitoArq(int idTransacao, String pdv, String valorTotal, String path) {
        String retornoE1 = IniciaVendaDebito(idTransacao, pdv, valorTotal);
        return doCpy2Arq(retornoE1, path);
    }

    public int IniciaVendaCreditoArq(int idTransacao, String pdv, String valorTotal, int tipoFinanciamento, int numParcelas, String path) {
        String retornoE1 = IniciaVendaCredito(idTransacao, pdv, valorTotal, tipoFinanciamento, numParcelas);
        return doCpy2Arq(retornoE1, path);
    }

    public int IniciaCancelamentoVendaArq(int idTransacao, String pdv, String valorTotal, String dataHora, String nsu, String path) {
        String retornoE1 = IniciaCancelamentoVenda(idTransacao, pdv, valorTotal, dataHora, nsu);
        return doCpy2Arq(retornoE1, path);
    }

    public int IniciaOperacaoAdministrativaArq(int idTransacao, String pdv, int operacao, String path) {
        String retornoE1 = IniciaOperacaoAdministrativa(idTransacao, pdv, operacao);
        return doCpy2Arq(retornoE1, path);
    }

    //----------------------------------------------------------------------------------------

    private String vendaIn(int idTransacao, String pdv, String valorTotal,
                           int tipoCartao, int tipoFinanciamento, int numParcelas) {
        // Every sale is operation 1; the card type selects credit, debit or neither. nsu and
        // dataHora are empty, which their checks accept.
        return transacionar(
                1,
                idTransacao,
                pdv,
                valorTotal,
                tipoCartao,
                tipoFinanciamento,
                numParcelas,
                "",
                ""
        );
    }

    /**
     * Checks only the local transaction socket here; comm2terminal later asks the terminal itself
     * whether it is busy. codigoEspecial -1 and isEspecial false make parseRequest use
     * codigoOperacao as the operation.
     */
    private String transacionar(int operacao, int idTransacao, String pdv, String valorTotal,
                                int tipoCartao, int tipoFinanciamento, int numParcelas,
                                String nsu, String dataHora) {
        String retorno = checkSocket(false);
        if (getCodeFromJson(retorno) != 0) {
            return retorno;
        }

        RetornoPOS result = new RetornoPOS(-1);
        // The xml, dot string and "." must pass checkXml, checkAssQRCode and checkCsc even though
        // none of them reaches params for a non-special operation.
        String jsonSaida = parseRequest(
                -1,
                operacao,
                idTransacao,
                pdv,
                "</>",
                "........................................................................................................................................................................................................................................................................................................................................................",
                0,
                ".",
                "",
                false,
                valorTotal,
                tipoCartao,
                tipoFinanciamento,
                numParcelas,
                nsu,
                dataHora,
                false,
                "",
                result
        );
        // The field-specific code, such as -1213 for a valorTotal below 1, is returned with a
        // generic message, so the code is what identifies the bad argument.
        if (result.getValor() != 0) {
            return getJsonString(result.getValor(), "Parâmetro inválido", null);
        }
        return comm2terminal(jsonSaida);
    }

    /**
     * Maps receipt types 1, 2 and 3 to special operations 101, 102 and 103; pdv is fixed at "0"
     * because these operations do not send it.
     */
    private String imprimirCupomFiscal(String xml, String assQRCode, int indexcsc, String csc, int tipoCupom) {
        int codigoEspecial;
        switch (tipoCupom) {
            case 1:
                codigoEspecial = 101;
                break;
            case 2:
                codigoEspecial = 102;
                break;
            case 3:
                codigoEspecial = 103;
                break;
            default:
                return getJsonString(-1228, "Parâmetro tipoCupom inválido", null);
        }
        return doSpecialOperation(
                codigoEspecial,
                "0",
                xml,
                assQRCode,
                indexcsc,
                csc,
                "",
                false
        );
    }

    /**
     * Special requests reuse parseRequest with codigoOperacao -1, idTransacao 0 and valorTotal "",
     * all of which pass validation. isEspecial=true makes the operation number codigoEspecial, and
     * comm2terminal then returns the terminal's content as the message.
     */
    private String doSpecialOperation(int operacao, String pdv, String xml, String assQRCode, int indexcsc, String csc, String novaSenha, boolean novaSenhaHabilitada) {
        String retorno = checkSocket(false);
        if (getCodeFromJson(retorno) != 0) {
            return retorno;
        }
        RetornoPOS result = new RetornoPOS(-1);
        String jsonSaida = parseRequest(
                operacao,
                -1,
                0,
                pdv,
                xml,
                assQRCode,
                indexcsc,
                csc,
                novaSenha,
                novaSenhaHabilitada,
                "",
                0,
                0,
                0,
                "",
                "",
                true,
                "",
                result
        );
        if (result.getValor() != 0) {
            return getJsonString(result.getValor(), "Parâmetro inválido", null);
        }
        return comm2terminal(jsonSaida);
    }

    /**
     * Tests only local preconditions: a configured IP and no exchange already open on the socket
     * being requested. It returns the same JSON format as the public methods so callers can test
     * it with getCodeFromJson.
     */
    private String checkSocket(boolean isStatusSocket) {
        if (ipTerminal.isEmpty())
            return getJsonString(-1206, "IP do terminal não foi informado", null);

        // Status queries and transactions use different sockets, so a status query may run while a
        // transaction is still waiting for its reply.
        if (isStatusSocket && statusSocket.isConnected())
            return getJsonString(-1231, "Já existe uma consulta de status em andamento", null);

        if (!isStatusSocket && transactionSocket.isConnected())
            return getJsonString(-1241, "Já existe uma transação em andamento", null);

        return getJsonString(0, "Sucesso", null);
    }

    /**
     * Expects a JSON object with an int "code", a string "content" and an optional boolean
     * "is_special_operation". For example, {"code":0,"content":"ok"} sets result to 0 and special
     * to false and returns "ok". The bytes are decoded with the platform default charset.
     */
    private String parseResponse(byte[] response, RetornoPOS result) {
        int code;
        String content;
        boolean isSpecialOperation = false;
        try {
            JSONObject obj = new JSONObject(new String(response));
            // A missing or non-int code, or a missing content, sets result to -1 and returns
            // "Invalid JSON" instead of the content.
            try {
                code = obj.getInt("code");
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "jsonCode invalido ou nao encontrado");
                result.setValor(-1);
                return "Invalid JSON";
            }
            try {
                content = obj.getString("content");
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "jsonContent invalido ou nao encontrado");
                result.setValor(-1);
                return "Invalid JSON";
            }
            // The flag is optional; without it isSpecialOperation stays false and parsing
            // continues.
            try {
                isSpecialOperation = obj.getBoolean("is_special_operation");
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "isSpecialOperation invalido ou nao encontrado");
            }
        } catch (JSONException err) {
            err.printStackTrace();
            Log.e(TAG, "Error: " + err.toString());
            result.setValor(-1);
            return err.toString();
        }
        Log.d(TAG, "code: " + code);
        // The terminal's own code is passed through unchanged, so negative codes from the terminal
        // flow back to the caller as e1_bridge_code.
        result.setValor(code);
        result.setSpecialOperation(isSpecialOperation);
        return content;
    }

    /**
     * Validates every field in a fixed order whatever the operation, and stops at the first
     * failure with result set to that field's code and "" returned. Only when all checks pass does
     * it build {"operation","params","password"}, set result to 0 with the special flag, and
     * return the JSON text.
     */
    private String parseRequest(int codigoEspecial, int codigoOperacao, int idTransacao,
                                String pdv, String xml, String assQRCode, int indexcsc, String csc,
                                String novaSenha, boolean novaSenhaHabilitada, String valorTotal,
                                int tipoCartao, int tipoFinanciamento, int numParcelas,
                                String nsu, String dataHora, boolean isEspecial, String parametro,
                                RetornoPOS result) {


        String mSenha;
        long mValorTotal;
        int mTipoCartao;
        int mTipoFinanciamento;
        int mNumParcelas;


        // Credit paid in a single installment (numParcelas 1, tipoFinanciamento 1) is turned into
        // numParcelas 0 here, because checkNumParcelas rejects 1 with -1216.
        if (numParcelas == 1 && tipoFinanciamento == 1) {
            numParcelas = 0;
        }

        // Each check writes result even on success, so result must be re-read after every call; a
        // later check resets an earlier 0 only by setting its own code.
        int mIdTransacao = checkIdTransacao(idTransacao, result);
        if (result.getValor() != 0) {
            Log.e(TAG, "Error validating idTransacao: " + result);
            return "";
        }
        String mPdv = checkPdv(pdv, result);
        if (result.getValor() != 0) {
            Log.e(TAG, "Error validating pdv: " + result);
            return "";
        }

        String mXml = checkXml(xml, result);
        if (result.getValor() != 0) {
            Log.e(TAG, "Error validating xml: " + result);
            return "";
        }

        String mAssQRCode = checkAssQRCode(assQRCode, result);
        if (result.getValor() != 0) {
            Log.e(TAG, "Error validating assQRCode: " + result);
            return "";
        }
        int mIndexcsc = checkIndexcsc(indexcsc, result);
        if (result.getValor() != 0) {
            Log.e(TAG, "Error validating indexcsc: " + result);
            return "";
        }
        String mCsc = checkCsc(csc, result);
        if (result.getValor() != 0) {
            Log.e(TAG, "Error validating csc: " + result);
            return "";
        }
        mSenha = checkSenha(novaSenha, novaSenhaHabilitada, result);
        if (result.getValor() != 0) {
            Log.e(TAG, "Error validating senha: " + result);
            return "";
        }
        mValorTotal = checkValorTotal(valorTotal, result);
        if (result.getValor() != 0) {
            Log.e(TAG, "Error validating valorTotal: " + result);
            return "";
        }
        mTipoCartao = checkTipoCartao(tipoCartao, result);
        if (result.getValor() != 0) {
            Log.e(TAG, "Error validating tipoCartao: " + result);
            return "";
        }
        mTipoFinanciamento = checkTipoFinanciamento(tipoFinanciamento, result);
        if (result.getValor() != 0) {
            Log.e(TAG, "Error validating tipoFinanciamento: " + result);
            return "";
        }
        mNumParcelas = checkNumParcelas(numParcelas, result);
        if (result.getValor() != 0) {
            Log.e(TAG, "Error validating numParcelas: " + result);
            return "";
        }
        String mNsu = checkNsu(nsu, result);
        if (result.getValor() != 0) {
            Log.e(TAG, "Error validating nsu: " + result);
            return "";
        }
        String mDataHora = checkDataHora(dataHora, result);
        if (result.getValor() != 0) {
            Log.e(TAG, "Error validating dataHora: " + result);
            return "";
        }

        String mParametro = checkParametro(parametro, result);
        if (result.getValor() != 0) {
            Log.e(TAG, "Error validating parametro: " + result);
            return "";
        }

        // The values placed in params are the validated m* copies, not the raw arguments;
        // valorTotal goes as a number, not a string.
        JSONObject root = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            // Special operations select their params purely by codigoEspecial. Codes 105 to 122
            // each carry parametro under their own key, and a code matching none of the branches
            // is sent with empty params.
            if (isEspecial) {
                if( codigoEspecial == 100) {
                    params.put("pdv", mPdv);
                }

                if(codigoEspecial == 101
                        || codigoEspecial == 102
                        || codigoEspecial == 103) {
                    params.put("xml", mXml);
                    if(codigoEspecial == 102) {
                        params.put("assQRCode", mAssQRCode);
                    }
                    if(codigoEspecial == 103) {
                        params.put("indexcsc", mIndexcsc);
                        params.put("csc", mCsc);
                    }
                }

                if(codigoEspecial == 104) {
                    params.put("novaSenha", mSenha);
                    // The flag is sent as given, next to the hashed new password produced by
                    // checkSenha.
                    params.put("novaSenhaHabilitada", novaSenhaHabilitada);
                }

                if(codigoEspecial == 106) {
                    params.put("html", mParametro);
                }

                if(codigoEspecial == 105) {
                    params.put("status", mParametro);
                }

                if (codigoEspecial == 110) {
                    params.put("persoCorBackground", mParametro);
                }

                if (codigoEspecial == 107) {
                    params.put("persoCorBotao", mParametro);
                }

                if (codigoEspecial == 108) {
                    params.put("persoCorFonte", mParametro);
                }

                if (codigoEspecial == 111) {
                    params.put("persoFonte", mParametro);
                }

                if (codigoEspecial == 109) {
                    params.put("persoLogo", mParametro);
                }

                if (codigoEspecial == 112) {
                    params.put("persoPagIconeToolbar", mParametro);
                }

                if (codigoEspecial == 113) {
                    params.put("persoPagFonte", mParametro);
                }

                if (codigoEspecial == 114) {
                    params.put("persoPagCorFonte", mParametro);
                }

                if (codigoEspecial == 115) {
                    params.put("persoPagCorFonteTeclado", mParametro);
                }

                if (codigoEspecial == 116) {
                    params.put("persoPagCorFundoToolbar", mParametro);
                }

                if (codigoEspecial == 117) {
                    params.put("persoPagCorFundoTela", mParametro);
                }

                if (codigoEspecial == 118) {
                    params.put("persoPagCorTeclaLibTeclado", mParametro);
                }

                if (codigoEspecial == 119) {
                    params.put("persoPagCorFundoTeclado", mParametro);
                }

                if (codigoEspecial == 120) {
                    params.put("persoPagTextoCxEdicao", mParametro);
                }

                if (codigoEspecial == 121) {
                    params.put("persoPagSeparadorMenu", mParametro);
                }

                if (codigoEspecial == 122) {
                    params.put("persoPagComprovante", mParametro);
                }
            }
            else {
                // Every non-special request carries idTransacao and pdv; the operation codes from
                // IniciaOperacaoAdministrativa add nothing else.
                params.put("idTransacao", mIdTransacao);
                params.put("pdv", mPdv);
                if(codigoOperacao == 1) {
                    // Zero is the value checkValorTotal returns for an empty string, so an absent
                    // amount is omitted rather than sent as 0.
                    if (mValorTotal != 0L) {
                        params.put("valorTotal", mValorTotal);
                    }
                    if (mTipoCartao != 0) {
                        params.put("tipoCartao", mTipoCartao);
                    }
                    // Financiamento e parcelas somente para cartao de credito
                    if (params.has("tipoCartao") && params.getInt("tipoCartao") == 1) {
                        if (mTipoFinanciamento != 0) {
                            params.put("tipoFinanciamento", mTipoFinanciamento);
                        }
                        if (params.has("tipoFinanciamento")
                                && (params.getInt("tipoFinanciamento") == 2
                                    || params.getInt("tipoFinanciamento") == 3)) {
                            if (mNumParcelas != 0) {
                                params.put("numParcelas", mNumParcelas);
                            }
                        }
                    }
                }
                else if(codigoOperacao == 4) {
                    if(!mNsu.equals("")) {
                        params.put("nsu", mNsu);
                    }
                    if(!mDataHora.equals("")) {
                        params.put("dataHora", mDataHora);
                    }
                    if(mValorTotal != 0L) {
                        params.put("valorTotal", mValorTotal);
                    }
                }
            }

            // The terminal receives a single "operation" number, so special codes (100 and up) and
            // transaction codes share one field and are told apart by value.
            int operacaoEnvio;
            if (isEspecial) {
                operacaoEnvio = codigoEspecial;
            }
            else {
                operacaoEnvio = codigoOperacao;
            }
            root.put("operation", operacaoEnvio);
            root.put("params", params);
            String senhaEnvio;
            // The "password" key is always present and is "" while the password is disabled, even
            // if a digest is stored.
            if (this.senhaHabilitada) {
                senhaEnvio = this.senha;
            }
            else {
                senhaEnvio = "";
            }
            root.put("password", senhaEnvio);
            String jsonSaida = root.toString();
            // Loga o JSON sem as senhas
            JSONObject rootLog = new JSONObject(jsonSaida);
            rootLog.put("password", "***");
            if (params.has("novaSenha")) {
                rootLog.getJSONObject("params").put("novaSenha", "***");
            }
            Log.i(TAG, rootLog.toString());
            result.setValor(0);
            result.setSpecialOperation(isEspecial);
            return jsonSaida;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "Error: " + e.toString());
            result.setValor(-1);
            return "";
        }
    }

    /**
     * Accepts 0 through 999999 inclusive; anything else, including negative ids, sets -1225 and
     * returns 0.
     */
    private int checkIdTransacao(int idTransacao, RetornoPOS result) {
        if (idTransacao < 0 || idTransacao > 999999) {
            result.setValor(-1225);
            return 0;
        }
        result.setValor(0);
        return idTransacao;
    }

    /**
     * Null gives -1226 and a value that Utils.isAlphaNumeric rejects gives -1227; in both cases
     * "0" is returned, but the caller discards it because result is nonzero.
     */
    private String checkPdv(String pdv, RetornoPOS result) {
        if (pdv == null) {
            result.setValor(-1226);
            return "0";
        }
        if (!isAlphaNumeric(pdv)) {
            result.setValor(-1227);
            return "0";
        }
        result.setValor(0);
        return pdv;
    }

    /**
     * Only null (-1229) and empty (-1230) are rejected; the content is not parsed as XML here.
     */
    String checkXml(String xml, RetornoPOS result) {
        if (xml == null) {
            result.setValor(-1229);
            return "</>";
        }
        if (xml.isEmpty()) {
            result.setValor(-1230);
            return "</>";
        }
        result.setValor(0);
        return xml;
    }

    /**
     * The only rule is an exact length of 344 characters; null gives -1251 and any other length
     * gives -1252.
     */
    String checkAssQRCode(String assQRCode, RetornoPOS result) {
        if (assQRCode == null) {
            result.setValor(-1251);
            return "........................................................................................................................................................................................................................................................................................................................................................";
        }
        if (assQRCode.length() != 344) {
            result.setValor(-1252);
            return "........................................................................................................................................................................................................................................................................................................................................................";
        }
        result.setValor(0);
        return assQRCode;
    }

    /**
     * Any int passes, including negative values, and it is sent as is for operation 103.
     */
    int checkIndexcsc(int indexcsc, RetornoPOS result) {
        result.setValor(0);
        return indexcsc;
    }

    /**
     * Rejects null (-1253) and the empty string (-1254); any non-empty text passes.
     */
    String checkCsc(String csc, RetornoPOS result) {
        if (csc == null) {
            result.setValor(-1253);
            return ".";
        }
        if(csc.isEmpty()) {
            result.setValor(-1254);
            return ".";
        }
        result.setValor(0);
        return csc;
    }

    /**
     * Uses the same hashing rule as the persisting path of SetSenha, so the terminal receives a
     * 64-character hex digest, or "" when the password is being cleared and disabled.
     */
    private String checkSenha(String novaSenha, boolean novaSenhaHabilitada, RetornoPOS result) {
        // A senha pode ser vazia, mas deve ocorrer erro se novaSenhaHabilitada
        if (novaSenha == null) {
            result.setValor(-1207);
            return "";
        }
        if (novaSenha.isEmpty() && novaSenhaHabilitada) {
            result.setValor(-1208);
            return "";
        }
        // Enviar a senha em claro se ela estiver vazia
        String mSenha;
        try {
            mSenha = novaSenha.isEmpty() ? novaSenha : Utils.sha256hex(novaSenha);
        } catch (NoSuchAlgorithmException e) {
            // Reports a missing SHA-256 provider as -9999, the same code SetSenha uses for that
            // failure.
            result.setValor(-9999);
            return "";
        }
        result.setValor(0);
        return mSenha;
    }

    /**
     * Parses a whole number with Long.parseLong. For example, "1250" returns 1250, "12.50" fails
     * with -1212, "0" fails with -1213 and "" returns 0 with success. Null is rejected with -1211.
     */
    private long checkValorTotal(String valorTotal, RetornoPOS result) {
        long val;
        // O valorTotal pode ser vazio, mas não pode ser menor que 1 (um)
        if (valorTotal == null) {
            result.setValor(-1211);
            return 0L;
        }
        if (valorTotal.equals("")) {
            result.setValor(0);
            return 0L;
        }
        try {
            val = Long.parseLong(valorTotal);
        } catch (Exception e) {
            result.setValor(-1212);
            return 0L;
        }
        if (val < 1) {
            result.setValor(-1213);
            return 0L;
        }
        result.setValor(0);
        return val;
    }

    /**
     * Only 0, 1 and 2 are valid; any other value sets -1214.
     */
    private int checkTipoCartao(int tipoCartao, RetornoPOS result) {
        switch (tipoCartao) {
            case 0:
                result.setValor(0);
                return 0;
            case 1:
                result.setValor(0);
                return 1;
            case 2:
                result.setValor(0);
                return 2;
        }
        result.setValor(-1214);
        return 0;
    }

    /**
     * Only 0 to 3 are valid; any other value sets -1215. Whether the value is sent depends on
     * tipoCartao in parseRequest.
     */
    private int checkTipoFinanciamento(int tipoFinanciamento, RetornoPOS result) {
        switch (tipoFinanciamento) {
            case 0:
                result.setValor(0);
                return 0;
            case 1:
                result.setValor(0);
                return 1;
            case 2:
                result.setValor(0);
                return 2;
            case 3:
                result.setValor(0);
                return 3;
        }
        result.setValor(-1215);
        return 0;
    }

    /**
     * Valid counts are 0, meaning not given, or 2 and up with no upper bound; 1 and negative
     * numbers set -1216.
     */
    private int checkNumParcelas(int numParcelas, RetornoPOS result) {
        if (numParcelas == 0) {
            result.setValor(0);
            return 0;
        }
        if (numParcelas < 2) {
            result.setValor(-1216);
            return 0;
        }
        result.setValor(0);
        return numParcelas;
    }

    private String checkNsu(String nsu, RetornoPOS result) {
        // O nsu pode ser vazio, mas deve ser um nsu válido se informado
        if (nsu == null) {
            result.setValor(-1217);
            return "";
        }
        if (nsu.equals("")) {
            result.setValor(0);
            return "";
        }
        // Must satisfy Utils.isNumeric; the value is sent as a string, so leading zeros are kept.
        if (!isNumeric(nsu)) {
            result.setValor(-1218);
            return "";
        }
        result.setValor(0);
        return nsu;
    }

    /**
     * Tries "dd/MM/yyyy HH:mm:ss" first, then "dd/MM/yyyy", and always returns the full format, so
     * a date-only input gains 00:00:00. SimpleDateFormat is lenient by default, so out-of-range
     * day or hour values roll over instead of failing.
     */
    private String checkDataHora(String dataHora, RetornoPOS result) {
        // O dataHora pode ser vazio, mas deve ser uma data/hora válida se informado
        if (dataHora == null) {
            result.setValor(-1219);
            return "";
        }

        if (dataHora.equals("")) {
            result.setValor(0);
            return "";
        }
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        DateFormat shortDateFormat = new SimpleDateFormat("dd/MM/yyyy");

        try {
            Date dVal = dateFormat.parse(dataHora);
            result.setValor(0);
            return dateFormat.format(dVal);
        }
        catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "Error: " + e.getMessage());
        }

        // Reached only when the full pattern fails; a failure here too falls through to -1220.
        try {
            Date dVal = shortDateFormat.parse(dataHora);
            result.setValor(0);
            return dateFormat.format(dVal);
        }
        catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "Error: " + e.getMessage());
        }

        result.setValor(-1220);
        return "";
    }

    /**
     * Null is the only rejected value (-1255); empty and non-empty strings pass unchanged for the
     * special operations that send them.
     */
    private String checkParametro(String parametro, RetornoPOS result) {
        if (parametro == null) {
            result.setValor(-1255);
            return "";
        }

        if (parametro.equals("")) {
            result.setValor(0);
            return "";
        }
        result.setValor(0);
        return parametro;
    }

    /**
     * First reads the status port and refuses to start while the terminal reports busy (-1241) or
     * a locked screen (-1247). It then opens the transaction socket, sends the framed request,
     * requires a code-0 confirmation, and waits up to timeoutResposta for the final reply. The
     * socket is closed on every path once it has been connected.
     */
    private String comm2terminal(String jsonSaida) {
        RetornoPOS result = new RetornoPOS();
        result.setValor(-1);
        boolean isOcupado, isBloqueado;
        String retorno = queryStatus(result);
        if (result.getValor() < 0) {
            return retorno;
        }
        // Bit 0 of the status code marks busy and bit 1 marks locked. For example, code 2 lets the
        // busy check pass but stops at the lock check.
        isOcupado = queryStatus(result.getValor(), 0) != 0;
        isBloqueado = queryStatus(result.getValor(), 1) != 0;
        if (isOcupado) {
            return getJsonString(-1241, "Já existe uma transação em andamento", null);
        }
        if (isBloqueado) {
            return getJsonString(-1247, "Terminal está com a tela bloqueada, não é possível iniciar a transação", null);
        }
        // The socket is closed even when connect fails, which keeps the transaction socket from
        // reporting connected and blocking later calls.
        if (!transactionSocket.connect(ipTerminal, portaTransacao)){
            transactionSocket.close();
            return getJsonString(-1242, "Erro ao se conectar com o serviço de transação", null);
        }
        byte[] baJsonSaida = jsonSaida.getBytes();
        int bytesWritten = 0;
        // The expected total is the JSON bytes plus one STX and one ETX byte; a short total means
        // part of the frame was not written.
        int bytesToWrite = baJsonSaida.length + 2;
        // Mensagem delimitada por STX (0x02) e ETX (0x03)
        bytesWritten += transactionSocket.write(new byte[]{TcpSocket.STX});
        bytesWritten += transactionSocket.write(baJsonSaida);
        bytesWritten += transactionSocket.write(new byte[]{TcpSocket.ETX});
        if (bytesWritten < bytesToWrite) {
            transactionSocket.close();
            return getJsonString(-1243, "Erro ao enviar dados da transação ao terminal", null);
        }
        // The first reply is the terminal's acknowledgement and uses the same code/content shape;
        // any nonzero code there ends the exchange and is returned with its content as the
        // message.
        byte[] confirmacao = transactionSocket.readAll(false, -1);
        if (confirmacao == null) {
            transactionSocket.close();
            return getJsonString(-1244, "Terminal não confirmou o recebimento da transação", null);
        }
        result.setValor(-1);
        String contentConfirmacao = parseResponse(confirmacao, result);
        Log.d(TAG, contentConfirmacao);
        if (result.getValor() != 0) {
            transactionSocket.close();
            return getJsonString(result.getValor(), contentConfirmacao, null);
        }
        byte[] transacao = transactionSocket.readAll(true, timeoutResposta);
        // Closed before parsing, so checkSocket(false) allows the next transaction even if this
        // reply turns out to be invalid.
        transactionSocket.close();
        if (transacao == null) {
            return getJsonString(-1245, "Erro ao ler o retorno da transação", null);
        }
        result.setValor(-1);
        String contentTransacao = parseResponse(transacao, result);
        // Special operations return the terminal's content as e1_bridge_msg. Regular transactions
        // pass the content to getJsonString, which merges it when it is a JSON object and adds
        // code 0 and "Sucesso".
        if (result.getValor() == 0){
            if (result.isSpecialOperation()) {
                return getJsonString(result.getValor(), contentTransacao, null);
            }
            else {
                return getJsonString(0, "Sucesso", contentTransacao);
            }
        }
        return getJsonString(result.getValor(), contentTransacao, null);
    }

    /**
     * Opens the status port, reads a single reply and closes the socket before parsing it. result
     * ends as the terminal's status code, or -1 if the socket check, connect, read or parse fails.
     * The returned JSON carries that same value as e1_bridge_code.
     */
    private String queryStatus(RetornoPOS result) {
        String content;
        String retorno = checkSocket(true);
        if (getCodeFromJson(retorno) != 0) {
            result.setValor(-1);
            return retorno;
        }
        if (!statusSocket.connect(ipTerminal, portaStatus)) {
            statusSocket.close();
            result.setValor(-1);
            return getJsonString(-1232, "Erro ao se conectar com o serviço de status", null);
        }
        byte[] status = statusSocket.readAll(false, -1);
        statusSocket.close();
        if (status == null) {
            result.setValor(-1);
            return getJsonString(-1233, "Erro ao ler o retorno do status", null);
        }
        content = parseResponse(status, result);
        return getJsonString(result.getValor(), content, null);
    }

    // status 0: bit 0 do code (terminal ocupado); status 1: bit 1 do code (tela bloqueada)
    private int queryStatus(int code, int status) {
        int result;
        if (code < 0) {
            return -1;
        }
        result = 0;
        switch (status) {
            case 0:
                if ((code & 1) != 0)
                    result = 1;
                break;
            case 1:
                if ((code & 2) != 0)
                    result = 1;
                break;
            default:
                result = -1;
                break;
        }
        return result;
    }

    /**
     * Builds the "busy|lock" text from the two bits, for example code 3 gives "Terminal
     * ocupado|Tela bloqueada"; a negative code gives "".
     */
    private String queryStatus(int code) {
        String transacaoOn = "Terminal ocupado";
        String transacaoOff = "Terminal livre";
        String bloqueioOn = "Tela bloqueada";
        String bloqueioOff = "Tela desbloqueada";
        boolean isOcupado = false;
        boolean isBloqueado = false;

        if (code < 0) {
            return "";
        }

        isOcupado = queryStatus(code, 0) != 0;
        isBloqueado = queryStatus(code, 1) != 0;
        return (isOcupado ? transacaoOn : transacaoOff) + '|' + (isBloqueado ? bloqueioOn : bloqueioOff);
    }

    /**
     * When saidaTransacao parses as a JSON object, the two keys are added to it and replace any
     * keys of the same name. Otherwise a fresh object is used. For example, (0, "Sucesso",
     * "{\"nsu\":\"1\"}") yields nsu plus e1_bridge_code 0 and e1_bridge_msg "Sucesso".
     */
    private String getJsonString(int code, String msg, String saidaTransacao) {
        JSONObject obj = new JSONObject();

        try {
            if (saidaTransacao != null){
                try {
                    obj = new JSONObject(saidaTransacao);
                } catch (JSONException err) {
                    err.printStackTrace();
                    Log.i(TAG,"Error: " + err.toString());
                }
            }

            obj.put("e1_bridge_code", code);
            obj.put("e1_bridge_msg", msg);

        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG,"Error: " + e.toString());
        }

        return obj.toString();
    }

    /**
     * Reads e1_bridge_code back from one of this class's result strings. Text that is not JSON, or
     * lacks the key, gives -9999.
     */
    private int getCodeFromJson(String json) {
        JSONObject obj;
        try {
            obj = new JSONObject(json);
        }
        catch (Exception err) {
            err.printStackTrace();
            Log.e(TAG,"Error: " + err.toString());
            return -9999;
        }

        try {
            return obj.getInt("e1_bridge_code");
        }
        catch (Exception err) {
            err.printStackTrace();
            Log.e(TAG,"extraKeyCode invalido ou nao encontrado");
            return -9999;
        }
    }


    /**
     * A failed copy returns the copy's own error code (-1224) in place of the operation's code;
     * otherwise the operation's e1_bridge_code is returned.
     */
    private int doCpy2Ref(String retornoE1, StringRef retorno) {
        int result = cpy2ref(retornoE1, retorno);
        int code = getCodeFromJson(retornoE1);
        return ((result == 0) ? code : result);
    }

    /**
     * The same precedence as doCpy2Ref: a file error (-1222 or -1223) hides the operation's code.
     */
    private int doCpy2Arq(String retornoE1, String path) {
        int result = cpy2arq(retornoE1, path);
        int code = getCodeFromJson(retornoE1);
        return ((result == 0) ? code : result);
    }

    private int cpy2ref(String input, StringRef output) {
        if (output == null) {
            return -1224;
        }
        output.setValor(input);
        return 0;
    }

    private int cpy2arq(String input, String path) {
        FileWriter fw;

        try {
            // path is resolved relative to the external storage root, and FileWriter replaces any
            // existing file of that name.
            fw = new FileWriter(new File(Environment.getExternalStorageDirectory(), path));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "Error: " + e.getMessage());
            return -1222;
        }

        try {
            fw.write(input);
            fw.flush();
            fw.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "Error: " + e.getMessage());
            try {
                fw.close();
            } catch (Exception ignored) {
            }
            return -1223;
        }

        return 0;
    }

    private boolean isNumeric(String input) {
        return Utils.isNumeric(input);
    }

    private boolean isAlphaNumeric(String input) {
        return Utils.isAlphaNumeric(input);
    }

    private boolean isHex(String input) {
        return Utils.isHex(input);
    }

    /**
     * A code of 0 is logged at info level and any other code at error level.
     */
    void logarRetorno(int retorno) {
        if (retorno == 0) {
            Log.i(TAG, String.format("Resultado: %d", retorno));
        }
        else {
            Log.e(TAG, String.format("Resultado: %d", retorno));
        }
    }

    /**
     * Logs the e1_bridge_code of a result string, which is -9999 when the string cannot be parsed.
     */
    void logarRetorno(String retorno) {
        logarRetorno(getCodeFromJson(retorno));
    }

    void logarRetorno(int retorno, StringRef processamento) {
        String msg;
        // A null StringRef is logged as the text "null" instead of being dereferenced.
        if (processamento == null) {
            msg = "null";
        }
        else {
            msg = processamento.getValor();
        }
        Log.i(TAG, String.format("Processamento: %s", msg));
        logarRetorno(retorno);
    }

    /**
     * Logs the target file path before the result code, with null shown as "null".
     */
    void logarRetorno(int retorno, String path) {
        String msg;
        if (path == null) {
            msg = "null";
        }
        else {
            msg = path;
        }
        Log.i(TAG, String.format("Path: %s", msg));
        logarRetorno(retorno);
    }


    /**
     * Sends special operation codigoEspecial carrying parametro. The other arguments are
     * placeholders chosen to pass validation, such as "x" for pdv and "1" for valorTotal. The
     * stored senha is passed as novaSenha but only reaches params for code 104.
     */
    String abstractParseRequestSpecial(int codigoEspecial, String parametro){
        // Goes straight to parseRequest without checkSocket(false). comm2terminal still queries
        // the status port, which applies checkSocket(true) and so rejects an empty ipTerminal.
        RetornoPOS result = new RetornoPOS(-1, true);

        // Because the stored senha is passed through checkSenha, it is hashed again before code
        // 104 would send it. With senhaHabilitada true it must be non-empty, or the request fails
        // with -1208.
        String jsonSaida = parseRequest(
                codigoEspecial,
                -1,
                0,
                "x",
                "</>",
                "........................................................................................................................................................................................................................................................................................................................................................",
                0,
                ".",
                senha,
                senhaHabilitada,
                "1",
                0,
                0,
                0,
                "",
                "",
                true,
                parametro,
                result
        );
        // As in transacionar, the failing field's code is returned with the generic message, and
        // nothing is sent.
        if (result.getValor() != 0) {
            return getJsonString(result.getValor(), "Parâmetro inválido", null);
        }
        return comm2terminal(jsonSaida);
    }
}
