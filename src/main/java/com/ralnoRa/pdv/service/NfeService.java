/*
 * Handles NFC-e work for the point of sale: four Retrofit requests (cancel, fetch processed
 * document, transmit a sale, fetch XML) each take the token from the stored credentials, run
 * asynchronously, and relay the server's result or error unchanged to the caller's callback.
 * criaNfe instead builds the document locally: it numbers it from the terminal's counter, attaches
 * a QR code derived from the company's CSC and saves the advanced counter. The printing methods
 * send a cancellation receipt or the NFC-e XML to the Termica printer, and on other devices the
 * receipt goes through IntegracaoService.
 */
package com.ralnoRa.pdv.service;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import br.com.swconsultoria.nfe.schema_4.enviNFe.TEnviNFe;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TNFe;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TNfeProc;

import com.altania.e1.Impressora.Termica;
import com.ralnoRa.pdv.base.base.callback.BaseCallback;
import com.ralnoRa.pdv.base.base.model.ImpressaoDTO;
import com.ralnoRa.pdv.db.ConfigDb;
import com.ralnoRa.pdv.dto.nfe.NfeListagemDTO;
import com.ralnoRa.pdv.dto.nfe.XmlDTO;
import com.ralnoRa.pdv.model.Credenciais;
import com.ralnoRa.pdv.model.Empresa;
import com.ralnoRa.pdv.model.Nfe;
import com.ralnoRa.pdv.model.Terminal;
import com.ralnoRa.pdv.model.Venda;
import com.ralnoRa.pdv.model.enums.Status;
import com.ralnoRa.pdv.retrofit.RetrofitService;
import com.ralnoRa.pdv.retrofit.api.NfeAPI;
import com.ralnoRa.pdv.sdk.api.IntegracaoService;
import com.ralnoRa.pdv.util.Util;
import com.ralnoRa.pdv.util.UtilString;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import retrofit2.Call;

public class NfeService {

    private final CredencialService credencialService = new CredencialService();
    private final TerminalService terminalService = new TerminalService();
    private final MontarNfeService montarNfeService = new MontarNfeService();
    private final EmpresaService empresaService = new EmpresaService();
    private final ImpressaoService impressaoService = new ImpressaoService();
    /**
     * Passed as the font-type argument of Termica.ImpressaoTexto for every receipt line, so the
     * per-item values only choose alignment and size.
     */
    private final Integer TIPO_FONTE_NEGRITO = 8;

    /**
     * Asks the server to cancel NFC-e idNfce for the terminal in the stored credentials, always
     * with the same fixed justification text. The call runs asynchronously, so this returns at
     * once and the outcome arrives later through callback.
     */
    public void cancelarNfce(final BaseCallback.RespostaCallback<NfeListagemDTO> callback,
                             final Long idNfce, final AppCompatActivity activity) {
        final Credenciais credenciais = getCredenciais(activity);
        final NfeAPI nfeAPI = new RetrofitService(activity).getNfeAPI();
        final Call<NfeListagemDTO> call = nfeAPI.cancelaNfce(idNfce,
                Long.valueOf(credenciais.getIdTerminal()),
                "CANCELAMENTO DE DOCUMENTO FISCAL",
                credenciais.getToken());
        call.enqueue(new BaseCallback<>(new BaseCallback.RespostaCallback<NfeListagemDTO>() {
            @Override
            public void quandoSucesso(NfeListagemDTO resultado) {
                callback.quandoSucesso(resultado);
            }

            @Override
            public void quandoFalha(String erro) throws ParseException {
                callback.quandoFalha(erro);
            }
        }));
    }

    private Credenciais getCredenciais(AppCompatActivity activity) {
        return this.credencialService.recuperaCredencial(activity);
    }

    /**
     * Builds a model-65 NFC-e from the terminal's series and counter, using vendaOffline when it
     * is given and otherwise the last stored sale. The document takes the counter plus one, and
     * that same value is then saved to the terminal: with a counter of 41 this NFC-e is number 42
     * and the next call yields 43. Only the first NFe of the built batch ends up in the returned
     * TNfeProc.
     */
    public TNfeProc criaNfe(final Activity activity, final Venda vendaOffline) {
        final Nfe nfe = new Nfe();
        ConfigDb.fecharDB();
        final Terminal terminal = terminalService.retornaTerminal(activity);

        nfe.setSerie(terminal.getSerieNfce());
        nfe.setNumero(terminal.getNumeroNfce() + 1);
        nfe.setModelo(65);
        nfe.setDataEmissao(LocalDateTime.now());
        nfe.setStatus(Status.PENDENTE);
        nfe.setIdEmpresa(terminal.getIdEmpresa());

        Venda venda;
        VendaService vendaService = new VendaService();

        if (vendaOffline != null) venda = vendaOffline;
        else venda = vendaService.retornaUltimaVenda(activity);

        TEnviNFe tEnviNFe = montarNfeService.montar(terminal, venda, nfe, activity);

        // A missing SHA-1 digest surfaces as an unchecked RuntimeException, before the terminal
        // counter is touched.
        try {
            preencheQRCode(tEnviNFe, empresaService.retornaEmpresa(activity));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }

        TNfeProc nfeProc = new TNfeProc();
        nfeProc.setVersao("4.00");
        nfeProc.setNFe(tEnviNFe.getNFe().get(0));
        // The counter is advanced and persisted only after the document and QR code were built, so
        // an exception above leaves the terminal's number unchanged.
        terminal.setNumeroNfce(terminal.getNumeroNfce() + 1);

        terminalService.atualizaNumeroTerminal(activity, terminal.getId(), terminal.getNumeroNfce());
        return nfeProc;
    }

    /**
     * Fills InfNFeSupl of the first NFe, reusing an existing one when present. The QR code is the
     * state/environment URL, then the version 2 parameters (access key|2|tpAmb|CSC id without
     * leading zeros) and the SHA-1 of those parameters with the company's CSC appended, in hex.
     * urlChave is that same URL.
     */
    private void preencheQRCode(TEnviNFe enviNFe, Empresa empresa) throws NoSuchAlgorithmException {
        TNFe.InfNFeSupl infNFeSupl = Optional.ofNullable(enviNFe.getNFe().get(0).getInfNFeSupl()).orElse(new TNFe.InfNFeSupl());
        String url = Util.retornaUrlUf(Integer.valueOf(enviNFe.getNFe().get(0).getInfNFe().getIde().getCUF()), Integer.valueOf(enviNFe.getNFe().get(0).getInfNFe().getIde().getTpAmb()));
        // substring(3) drops the NFe prefix of the infNFe Id so only the access key remains, and
        // parseInt turns the stored CSC id into a plain integer.
        String parametros = enviNFe.getNFe().get(0).getInfNFe().getId().substring(3) + "|2|" + enviNFe.getNFe().get(0).getInfNFe().getIde().getTpAmb() + "|" + Integer.parseInt(empresa.getIdToken());
        byte[] hash = MessageDigest.getInstance("SHA-1").digest((parametros + empresa.getCsc()).getBytes(StandardCharsets.UTF_8));
        // BigInteger with signum 1 reads the 20-byte digest as positive, and %040X pads it to
        // exactly 40 uppercase hex digits, keeping leading zero bytes that a plain toString(16)
        // would lose.
        infNFeSupl.setQrCode(url + parametros + "|" + String.format("%040X", new BigInteger(1, hash)));
        infNFeSupl.setUrlChave(url);

        // Needed when orElse created a fresh InfNFeSupl, which is not attached to the NFe until it
        // is set here.
        enviNFe.getNFe().get(0).setInfNFeSupl(infNFeSupl);
    }

    /**
     * Fetches the processed NFC-e (document plus protocol) for idNfce using only the credentials'
     * token, and relays the result or error to callback asynchronously.
     */
    public void buscarNfeProc(final BaseCallback.RespostaCallback<TNfeProc> callback,
                              final Long idNfce, final AppCompatActivity activity) {
        final Credenciais credenciais = getCredenciais(activity);
        final NfeAPI nfeAPI = new RetrofitService(activity).getNfeAPI();
        Call<TNfeProc> call = nfeAPI.buscaNfeProc(idNfce, credenciais.getToken());
        call.enqueue(new BaseCallback<>(new BaseCallback.RespostaCallback<TNfeProc>() {
            @Override
            public void quandoSucesso(TNfeProc resultado) {
                callback.quandoSucesso(resultado);
            }

            @Override
            public void quandoFalha(String erro) throws ParseException {
                callback.quandoFalha(erro);
            }
        }));
    }

    /**
     * Builds six receipt lines for a cancelled NFC-e, alternating content with blank spacer lines,
     * and prints them through imprimeCancelamentoVenda.
     */
    public void comprovanteVendaCancelada(NfeListagemDTO nfe, Activity act) {
        List<ImpressaoDTO> itensImpressao = new ArrayList<>();
        final int ALINHAMENTO_CENTRO = 1, TIPO_TAMANHO_FONTE_8 = 8;
        itensImpressao.add(new ImpressaoDTO("NOTA FISCAL CANCELADA", ALINHAMENTO_CENTRO, TIPO_TAMANHO_FONTE_8));
        itensImpressao.add(new ImpressaoDTO(" ", ALINHAMENTO_CENTRO, TIPO_TAMANHO_FONTE_8));
        final int ALINHAMENTO_ESQUERDA = 0, TIPO_TAMANHO_FONTE_NORMAL = 0;
        // Pads between label and number so the line is 32 characters wide: for number 1234, 32 -
        // (8 + 4) gives 20 spaces.
        itensImpressao.add(new ImpressaoDTO("NUMERO: " + UtilString.preencheEspacoVazio(32 - ("NUMERO: ".length() + nfe.getNumero().toString().length())) + nfe.getNumero(), ALINHAMENTO_ESQUERDA, TIPO_TAMANHO_FONTE_NORMAL));
        itensImpressao.add(new ImpressaoDTO(" ", ALINHAMENTO_CENTRO, TIPO_TAMANHO_FONTE_8));
        // The time shown is the device clock at printing, not a value taken from nfe.
        itensImpressao.add(new ImpressaoDTO("CANCELAMENTO:" + Util.localDateFormataDDMMYYYYHHMMSS(LocalDateTime.now()), ALINHAMENTO_ESQUERDA, TIPO_TAMANHO_FONTE_NORMAL));
        itensImpressao.add(new ImpressaoDTO(" ", ALINHAMENTO_CENTRO, TIPO_TAMANHO_FONTE_8));
        imprimeCancelamentoVenda(itensImpressao, act);
    }

    /**
     * Devices where Util.isDispositivoAltania is true print directly through Termica. All others
     * hand the items to IntegracaoService, and its outcome is ignored.
     */
    public void imprimeCancelamentoVenda(List<ImpressaoDTO> itensImpressao, Context context) {
        if (Util.isDispositivoAltania()) {
            impressaoService.abreConexaoImpressora();
            itensImpressao.forEach(vendaImpressaoDTO -> {
                Termica.ImpressaoTexto(vendaImpressaoDTO.getTexto(),
                        vendaImpressaoDTO.getAlinhamento(),
                        TIPO_FONTE_NEGRITO,
                        vendaImpressaoDTO.getTamanho());
            });
            Termica.CorteTotal(17);
        } else {
            IntegracaoService.imprimirNFCe(new BaseCallback.RespostaCallback<Boolean>() {
                @Override
                public void quandoSucesso(Boolean resultado) {}

                @Override
                public void quandoFalha(String erro) {}
            }, itensImpressao, context);
        }
    }
    /**
     * Asks the server to transmit the NFC-e of sale idVenda for the credentials' terminal; like
     * the other requests it returns immediately and reports through callback.
     */
    public void transmiteNfce(final BaseCallback.RespostaCallback<NfeListagemDTO> callback, Long idVenda, Context activity) {
        final Credenciais credenciais = this.credencialService.recuperaCredencial(activity);
        final NfeAPI nfeAPI = new RetrofitService(activity).getNfeAPI();
        final Call<NfeListagemDTO> call = nfeAPI.transmitirNfce(idVenda, credenciais.getIdTerminal(), credenciais.getToken());
        call.enqueue(new BaseCallback<>(new BaseCallback.RespostaCallback<NfeListagemDTO>() {
            @Override
            public void quandoSucesso(NfeListagemDTO resultado) {
                callback.quandoSucesso(resultado);
            }

            @Override
            public void quandoFalha(String erro) throws ParseException {
                callback.quandoFalha(erro);
            }
        }));
    }

    /**
     * Prints an NFC-e XML on the Termica printer with the company's CSC and its numeric id, then
     * feeds a line and cuts. Failures inside the map overload are only logged there, so the feed
     * and cut still run. A failure in the company lookup or the id parse instead escapes as a
     * RuntimeException.
     */
    public void imprimeNfce(final String xmlNfce, Activity act) {
        try {
            final Empresa empresa = this.empresaService.retornaEmpresa(act);
            // idToken must be numeric text; otherwise parseInt throws and the catch below rethrows
            // the exception unchecked.
            final int INDEXCSC = Integer.parseInt(empresa.getIdToken()), PARAM = 0;
            final String CSC = empresa.getCsc();
            Map<String,Object> mapValues = new HashMap<String,Object>();
            mapValues.put("xmlNFCe",xmlNfce);
            mapValues.put("indexcsc",INDEXCSC);
            mapValues.put("csc",CSC);
            mapValues.put("param",PARAM);
            this.imprimeNfce(mapValues);
            this.impressaoService.jumpLine();
            this.impressaoService.cutPaper();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Expects the four keys xmlNFCe, indexcsc, csc and param, holding String or Integer values as
     * the overload above fills them. A missing key throws a NullPointerException naming it and a
     * wrong type throws a ClassCastException. Both, like printer errors, are caught and only
     * logged, so callers get no signal.
     */
    public void imprimeNfce(final Map<String,Object> map) {
        try {
            final String xmlNFCe = Objects.requireNonNull((String) map.get("xmlNFCe"),"xmlNFCe");
            final int indexcsc = Objects.requireNonNull((Integer) map.get("indexcsc"),"indexcsc");
            final String csc = Objects.requireNonNull((String) map.get("csc"),"csc");
            final int param = Objects.requireNonNull((Integer) map.get("param"),"param");
            this.impressaoService.abreConexaoImpressora();
            Termica.ImprimeXMLNFCe(xmlNFCe, indexcsc, csc, param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the stored XML of NFC-e idNfce with the credentials' token and passes the XmlDTO or
     * the error to callback.
     */
    public void recuperaXmlNfce(final BaseCallback.RespostaCallback<XmlDTO> callback, Long idNfce, AppCompatActivity activity) {
        final Credenciais credenciais = getCredenciais(activity);
        final NfeAPI nfeAPI = new RetrofitService(activity).getNfeAPI();
        Call<XmlDTO> call = nfeAPI.buscaXmlNfce(idNfce, credenciais.getToken());
        call.enqueue(new BaseCallback<>(new BaseCallback.RespostaCallback<XmlDTO>() {
            @Override
            public void quandoSucesso(XmlDTO resultado) {
                callback.quandoSucesso(resultado);
            }

            @Override
            public void quandoFalha(String erro) throws ParseException {
                callback.quandoFalha(erro);
            }
        }));
    }
}
