/*
 * Turns an NFC-e (TNfeProc) into receipt text lines and sends them to whatever output the device
 * supports. imprimeNfce(Long) runs the preenche steps in a fixed sequence, and each step appends
 * ImpressaoDTO lines to listaImpressao, numbered through getOrdem(). The QR code line is tagged
 * with the fixed order 999 instead. The finished list then goes to the list-taking imprimeNfce.
 * Depending on the stored device type, connectivity and an API status check, that method prints on
 * the Termica printer, fetches a server PDF, hands the lines to the integration printer, or shares
 * them as text. The list and counter are never cleared, so an instance serves one print.
 */
package com.ralnoRa.pdv.util;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;

import br.com.swconsultoria.nfe.schema_4.enviNFe.TNFe;
import br.com.swconsultoria.nfe.schema_4.enviNFe.TNfeProc;

import com.altania.e1.Impressora.Termica;
import com.ralnoRa.pdv.base.base.callback.BaseCallback;
import com.ralnoRa.pdv.base.base.model.ImpressaoDTO;
import com.ralnoRa.pdv.base.base.model.ImpressaoDTO.ALINHAMENTO;
import com.ralnoRa.pdv.base.base.model.ImpressaoDTO.TAMANHO;
import com.ralnoRa.pdv.enums.DispositivoEnum;
import com.ralnoRa.pdv.model.Credenciais;
import com.ralnoRa.pdv.retrofit.RetrofitService;
import com.ralnoRa.pdv.retrofit.api.NfeAPI;
import com.ralnoRa.pdv.sdk.api.IntegracaoService;
import com.ralnoRa.pdv.service.CredencialService;
import com.ralnoRa.pdv.service.StatusApiService;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class ImpressaoNfce {

    /**
     * Lines in print order. The Altania branch walks this list, so list position decides what
     * prints first, not the ordem value.
     */
    private final List<ImpressaoDTO> listaImpressao = new ArrayList<>();
    private final TNfeProc nfe;
    private final Activity activity;
    /**
     * When true, the protocol block is left out and the contingency notice is added.
     */
    private final boolean contingencia;
    private final StatusApiService statusApiService = new StatusApiService();
    /**
     * Next number handed out by getOrdem, starting at 1.
     */
    private int ordem = 1;

    public ImpressaoNfce(Activity activity, TNfeProc nfe, boolean contingencia) {
        this.activity = activity;
        this.nfe = nfe;
        this.contingencia = contingencia;
    }

    /**
     * The order of these calls is the order of the receipt. ParseException comes from the date
     * conversions in preencheInformacoes and preencheProtocolo. Dispatch is the last step, so
     * nothing is printed if either one throws.
     */
    public void imprimeNfce(Long idNfe) throws ParseException {
        preencheCabecalho();
        preencheCabecalhoProdutos();
        preencheProdutos();
        preencheTotalProdutos();
        preencheFormasPagamento();
        preencheChave();
        preencheConsumidor();
        preencheInformacoes();
        // Contingency notes print no protocol or receipt date. preencheContingencia adds the
        // pending-authorization notice in their place.
        if (!contingencia) {
            preencheProtocolo();
        }
        preencheQrCode();
        preencheContingencia();
        preencheObservacoes();
        imprimeNfce(listaImpressao, activity, idNfe);
    }

    private void preencheCabecalho() {

        // Header text is cut to 32 characters, the same width the padding math in the totals and
        // payment lines targets.
        String razaoSocial = UtilString.limitaString(32, nfe.getNFe().getInfNFe().getEmit().getXNome());
        String cnpj = "CNPJ: " + nfe.getNFe().getInfNFe().getEmit().getCNPJ();

        // A missing complement becomes "", so the street line then ends with ", ".
        String complemento = !Util.isEmpty(this.nfe.getNFe().getInfNFe().getEmit().getEnderEmit().getXCpl()) ? this.nfe.getNFe().getInfNFe().getEmit().getEnderEmit().getXCpl() : "";

        String logradouro = UtilString.limitaString(32, this.nfe.getNFe().getInfNFe().getEmit().getEnderEmit().getXLgr() + ", " + complemento);
        String bairro = UtilString.limitaString(32, this.nfe.getNFe().getInfNFe().getEmit().getEnderEmit().getXBairro()
                + " - " + this.nfe.getNFe().getInfNFe().getEmit().getEnderEmit().getXMun() + " - " + this.nfe.getNFe().getInfNFe().getEmit().getEnderEmit().getUF().toString());
        // A missing phone leaves "Fone: " with nothing after it.
        String fone = !Util.isEmpty(this.nfe.getNFe().getInfNFe().getEmit().getEnderEmit().getFone()) ? this.nfe.getNFe().getInfNFe().getEmit().getEnderEmit().getFone() : "";
        String cepFone = "CEP: " + this.nfe.getNFe().getInfNFe().getEmit().getEnderEmit().getCEP() + ", Fone: " + fone;
        listaImpressao.add(new ImpressaoDTO(getOrdem(), razaoSocial, TAMANHO.PEQUENO, ALINHAMENTO.CENTRO));
        listaImpressao.add(new ImpressaoDTO(getOrdem(), cnpj, TAMANHO.PEQUENO, ALINHAMENTO.CENTRO));
        listaImpressao.add(new ImpressaoDTO(getOrdem(), logradouro, TAMANHO.PEQUENO, ALINHAMENTO.CENTRO));
        listaImpressao.add(new ImpressaoDTO(getOrdem(), bairro, TAMANHO.PEQUENO, ALINHAMENTO.CENTRO));
        listaImpressao.add(new ImpressaoDTO(getOrdem(), cepFone, TAMANHO.PEQUENO, ALINHAMENTO.CENTRO));
        listaImpressao.add(new ImpressaoDTO(getOrdem(), " ", TAMANHO.PEQUENO, ALINHAMENTO.CENTRO));

        String linha1 = "DOCUMENTO AUXILIAR DA NOTA FISCAL DE";
        String linha2 = "CONSUMIDOR ELETRONICA";

        listaImpressao.add(new ImpressaoDTO(getOrdem(), linha1, TAMANHO.PEQUENO, ALINHAMENTO.CENTRO));
        listaImpressao.add(new ImpressaoDTO(getOrdem(), linha2, TAMANHO.PEQUENO, ALINHAMENTO.CENTRO));
        listaImpressao.add(new ImpressaoDTO(getOrdem(), " ", TAMANHO.PEQUENO, ALINHAMENTO.ESQUERDA));
    }

    private void preencheCabecalhoProdutos() {
        String linha1 = "CODIGO         DESCRICAO";
        String linha2 = "  QTDE    UN  x  VL UNIT   TOTAL";

        listaImpressao.add(new ImpressaoDTO(getOrdem(), linha1, TAMANHO.PEQUENO, ALINHAMENTO.ESQUERDA));
        listaImpressao.add(new ImpressaoDTO(getOrdem(), linha2, TAMANHO.PEQUENO, ALINHAMENTO.ESQUERDA));
    }

    private void preencheProdutos() {
        StringBuilder dados = null;
        for (TNFe.InfNFe.Det det : nfe.getNFe().getInfNFe().getDet()) {
            String codItem = det.getProd().getCProd();
            // The description is shifted right by 7 spaces and cut to 21 characters. It is joined
            // to the item code with three spaces when the line is added.
            String descItem = UtilString.preencheEspacoVazio(7) + UtilString.limitaString(21, det.getProd().getXProd());
            // Quantity, unit price and total are parsed from the XML strings, rounded to 2 places
            // HALF_UP and shown with a comma. For example, "10.995" becomes "11.00" and then
            // "11,00". A non-numeric string throws NumberFormatException.
            String qItem = "    " + new BigDecimal(det.getProd().getQCom()).setScale(2, RoundingMode.HALF_UP).toString().replace(".", ",");
            String undItem = "  " + det.getProd().getUCom();
            String unitItem = "   " + new BigDecimal(det.getProd().getVUnCom()).setScale(2, RoundingMode.HALF_UP).toString().replace(".", ",");
            String totalItem = "  " + new BigDecimal(det.getProd().getVProd()).setScale(2, RoundingMode.HALF_UP).toString().replace(".", ",");

            listaImpressao.add(new ImpressaoDTO(getOrdem(), codItem + "   " + descItem, TAMANHO.PEQUENO, ALINHAMENTO.ESQUERDA));

            // Each item takes two lines: first code and description, then quantity, unit, unit
            // price and total.
            dados = new StringBuilder();
            dados.append(qItem);
            dados.append(undItem);
            dados.append(" x ");
            dados.append(unitItem);
            dados.append(totalItem);

            listaImpressao.add(new ImpressaoDTO(getOrdem(), dados.toString(), TAMANHO.PEQUENO, ALINHAMENTO.ESQUERDA));
        }
        listaImpressao.add(new ImpressaoDTO(getOrdem(), " ", TAMANHO.PEQUENO, ALINHAMENTO.ESQUERDA));
    }

    private void preencheTotalProdutos() {
        // The label is 21 characters long and the padding fills to 32. With 3 items: 32-(21+1) =
        // 10 spaces, then "3", for 32 characters in all.
        String linha1 = "Qtde Total de Itens: " + UtilString.preencheEspacoVazio(32 - (21 + String.valueOf(nfe.getNFe().getInfNFe().getDet().size()).length())) + nfe.getNFe().getInfNFe().getDet().size();
        // The label is 16 characters long, so the value is right-aligned in the remaining 16. For
        // example, vNF "125.50" becomes "125,50" (6 characters), giving 10 spaces.
        String linha2 = "Valor Total R$: " + UtilString.preencheEspacoVazio(16 - nfe.getNFe().getInfNFe().getTotal().getICMSTot().getVNF().replace(".", ",").length()) + nfe.getNFe().getInfNFe().getTotal().getICMSTot().getVNF().replace(".", ",");

        listaImpressao.add(new ImpressaoDTO(getOrdem(), linha1, TAMANHO.PEQUENO, ALINHAMENTO.ESQUERDA));
        listaImpressao.add(new ImpressaoDTO(getOrdem(), linha2, TAMANHO.PEQUENO, ALINHAMENTO.ESQUERDA));
    }

    private void preencheFormasPagamento() {

        String linha = "FORMAS PAGAMENTO   VALOR PAGO R$";

        listaImpressao.add(new ImpressaoDTO(getOrdem(), linha, TAMANHO.PEQUENO, ALINHAMENTO.ESQUERDA));

        // Only the first payment entry is printed. An empty detPag list throws
        // IndexOutOfBoundsException.
        String formaPgto = getFormaPagamento(nfe.getNFe().getInfNFe().getPag().getDetPag().get(0).getTPag());

        // The amount is right-aligned to 32 characters after the label. For example, "DINHEIRO"
        // (8) plus "20,00" (5) gives 19 spaces.
        String valPgto = UtilString.preencheEspacoVazio(32 - (formaPgto.length() + nfe.getNFe().getInfNFe().getPag().getDetPag().get(0).getVPag().replace(".", ",").length())) + nfe.getNFe().getInfNFe().getPag().getDetPag().get(0).getVPag().replace(".", ",");

        listaImpressao.add(new ImpressaoDTO(getOrdem(), formaPgto + valPgto, TAMANHO.PEQUENO, ALINHAMENTO.ESQUERDA));
        listaImpressao.add(new ImpressaoDTO(getOrdem(), " ", TAMANHO.PEQUENO, ALINHAMENTO.ESQUERDA));
    }

    private void preencheChave() {

        String linha1 = "Consulte pela Chave de acesso em";
        String linha2 = nfe.getNFe().getInfNFeSupl().getUrlChave();

        // Drops the three-character prefix of the infNFe Id, leaving only the access key.
        String chave = nfe.getNFe().getInfNFe().getId().substring(3);

        listaImpressao.add(new ImpressaoDTO(getOrdem(), linha1, TAMANHO.PEQUENO, ALINHAMENTO.CENTRO));
        listaImpressao.add(new ImpressaoDTO(getOrdem(), linha2, TAMANHO.PEQUENO, ALINHAMENTO.CENTRO));
        listaImpressao.add(new ImpressaoDTO(getOrdem(), chave, TAMANHO.PEQUENO, ALINHAMENTO.CENTRO));
        listaImpressao.add(new ImpressaoDTO(getOrdem(), " ", TAMANHO.PEQUENO, ALINHAMENTO.CENTRO));
    }

    private void preencheConsumidor() {

        // A CNPJ takes precedence over a CPF. The printed line looks like "Cpf/Cnpj:<doc>-<name>".
        // If both documents are empty, only "-<name>" prints, or an empty line if the name is also
        // absent.
        if (!Util.isEmpty(nfe.getNFe().getInfNFe().getDest())) {
            String documento = "";

            if (!Util.isEmpty(nfe.getNFe().getInfNFe().getDest().getCNPJ())) {
                documento = nfe.getNFe().getInfNFe().getDest().getCNPJ();
            } else {
                documento = nfe.getNFe().getInfNFe().getDest().getCPF();
            }
            String destinatario = "";
            if (!Util.isEmpty(documento)) {
                destinatario = "Cpf/Cnpj:" + documento;
            }
            // A one-element array is used because the lambda below can only capture effectively
            // final variables.
            final String[] nome = {""};
            Util.verifica(nfe.getNFe().getInfNFe().getDest().getXNome()).ifPresent(n -> nome[0] = "-" + n);
            listaImpressao.add(new ImpressaoDTO(getOrdem(), destinatario + nome[0], TAMANHO.PEQUENO, ALINHAMENTO.CENTRO));
        } else {
            listaImpressao.add(new ImpressaoDTO(getOrdem(), "CONSUMIDOR NAO IDENTIFICADO", TAMANHO.PEQUENO, ALINHAMENTO.CENTRO));
        }
        listaImpressao.add(new ImpressaoDTO(getOrdem(), " ", TAMANHO.PEQUENO, ALINHAMENTO.CENTRO));
    }

    private void preencheInformacoes() throws ParseException {

        // The note number and series go through lpadTo with widths 9 and 3 and the fill character
        // '0'.
        String nNota = UtilString.lpadTo(nfe.getNFe().getInfNFe().getIde().getNNF(), 9, '0');
        String serie = UtilString.lpadTo(nfe.getNFe().getInfNFe().getIde().getSerie(), 3, '0');
        String dataHora = UtilString.converteDateTimeComprovante(nfe.getNFe().getInfNFe().getIde().getDhEmi());
        String linha = "NFCe n. " + nNota + " Serie " + serie + " - " + dataHora;
        listaImpressao.add(new ImpressaoDTO(getOrdem(), linha, TAMANHO.PEQUENO, ALINHAMENTO.CENTRO));
        listaImpressao.add(new ImpressaoDTO(getOrdem(), " ", TAMANHO.PEQUENO, ALINHAMENTO.CENTRO));
    }

    private void preencheProtocolo() throws ParseException {
        // These values are read from protNFe, and this method is reached only when contingencia is
        // false.
        String linha1 = "Protocolo: " + nfe.getProtNFe().getInfProt().getNProt();
        String dataAut = "Recebida: " + UtilString.converteDateTimeComprovante(nfe.getProtNFe().getInfProt().getDhRecbto());

        listaImpressao.add(new ImpressaoDTO(getOrdem(), linha1, TAMANHO.PEQUENO, ALINHAMENTO.CENTRO));
        listaImpressao.add(new ImpressaoDTO(getOrdem(), dataAut, TAMANHO.PEQUENO, ALINHAMENTO.CENTRO));
    }

    private void preencheObservacoes() {
        // infAdic is null-checked first because getInfCpl is called on it.
        if (this.nfe.getNFe().getInfNFe().getInfAdic() != null &&
                !Util.isEmpty(this.nfe.getNFe().getInfNFe().getInfAdic().getInfCpl())) {
            String observacao = "Obs: " + this.nfe.getNFe().getInfNFe().getInfAdic().getInfCpl();
            listaImpressao.add(new ImpressaoDTO(getOrdem(), observacao, TAMANHO.PEQUENO, ALINHAMENTO.CENTRO));
            listaImpressao.add(new ImpressaoDTO(getOrdem(), " ", TAMANHO.PEQUENO, ALINHAMENTO.CENTRO));
        }
    }

    private void preencheContingencia() {
        if (contingencia) {
            String linha1 = "EMITIDA EM CONTINGENCIA";
            String linha2 = "Pendente de Autorizacao";
            listaImpressao.add(new ImpressaoDTO(getOrdem(), linha1, TAMANHO.MEDIO, ALINHAMENTO.CENTRO));
            listaImpressao.add(new ImpressaoDTO(getOrdem(), linha2, TAMANHO.PEQUENO, ALINHAMENTO.CENTRO));
            listaImpressao.add(new ImpressaoDTO(getOrdem(), " ", TAMANHO.PEQUENO, ALINHAMENTO.ESQUERDA));
        }
    }

    private void preencheQrCode() {
        // The QR content bypasses getOrdem. The fixed order 999 is what the Altania branch tests
        // to print it as a QR code rather than as text.
        listaImpressao.add(new ImpressaoDTO(999, nfe.getNFe().getInfNFeSupl().getQrCode(), TAMANHO.PEQUENO, ALINHAMENTO.CENTRO));
    }

    private String getFormaPagamento(String codigo) {
        System.out.println("Codigo da forma de pagamento: " + codigo);
        // "99" and any unlisted code both map to "OUTROS". A null codigo throws
        // NullPointerException in the string switch.
        switch (codigo) {
            case "01":
                return "DINHEIRO";
            case "02":
                return "CHEQUE";
            case "03":
                return "CARTÃO DE CRÉDITO";
            case "04":
                return "CARTÃO DE DÉBITO";
            case "05":
                return "NOTAS";
            case "17":
                return "PIX";
            case "99":
                return "OUTROS";
            default:
                return "OUTROS";
        }
    }

    private int getOrdem() {
        // Post-increment, so the first call returns 1 and leaves ordem at 2.
        return ordem++;
    }

    /**
     * Altania devices print directly. ANDROID devices that are online and have an idNfe fetch the
     * PDF. Offline ANDROID devices share the text. All other cases check the API first. A
     * connected ANDROID device with a null idNfe falls into that last branch and shares text.
     */
    public void imprimeNfce(final List<ImpressaoDTO> itensImpressao, final Activity context, Long idNfe) {
        // The Altania path prints synchronously, line by line, in list order, then cuts the paper
        // once after the last item.
        if (Util.isDispositivoAltania()) {
            abreConexaoImpressora();
            itensImpressao.forEach((itemImpressao) -> {
                if (itemImpressao.getOrdem() == 999) {
                    // The position setting is changed only for the QR code and reset to 0
                    // afterward, so the text lines that follow keep the default.
                    Termica.DefinePosicao(1);
                    Termica.ImpressaoQRCode(itemImpressao.getTexto(), 4, 1);
                    Termica.DefinePosicao(0);
                } else {
                    Termica.ImpressaoTexto(itemImpressao.getTexto(), itemImpressao.getAlinhamento(), 0, itemImpressao.getTamanho());
                }
            });
            Termica.CorteTotal(25);
        } else if (DispositivoEnum.fromString(SharedPreferencesUtil.retornaDispositivo(activity)) == DispositivoEnum.ANDROID && idNfe != null && Util.verificaConexao(context)) {
            statusApiService.verificaStatusApi(new BaseCallback.RespostaCallback<Void>() {
                @Override
                public void quandoSucesso(Void resultado) {
                    recuperaBase64Pdf(context, idNfe);
                }

                @Override
                public void quandoFalha(String erro) {
                    // On failure this branch tests the static IntegracaoService.DISPOSITIVO, not
                    // the stored preference. If that is not "ANDROID", nothing is output.
                    if (IntegracaoService.DISPOSITIVO.equals("ANDROID")) {
                        Util.compartilhaTxt(itensImpressao, activity);
                    }
                }
            }, activity);
        } else if (!Util.verificaConexao(context) && DispositivoEnum.fromString(SharedPreferencesUtil.retornaDispositivo(activity)) == DispositivoEnum.ANDROID) {
            Util.compartilhaTxt(itensImpressao, context);
        } else {
            // Everything else ends up here, including a connected ANDROID device with a null
            // idNfe. Only POS_TEF prints through the integration; any other device shares text
            // when the API responds.
            statusApiService.verificaStatusApi(new BaseCallback.RespostaCallback<Void>() {
                @Override
                public void quandoSucesso(Void resultado) {
                    if (DispositivoEnum.fromString(SharedPreferencesUtil.retornaDispositivo(activity)) == DispositivoEnum.POS_TEF) {
                        imprimeIntegracao(itensImpressao, context);
                    } else {
                        Util.compartilhaTxt(itensImpressao, context);
                    }
                }

                @Override
                public void quandoFalha(String erro) {
                    // When the API check fails, only ANDROID devices share the text. Other device
                    // types get no output.
                    if (DispositivoEnum.fromString(SharedPreferencesUtil.retornaDispositivo(activity)) == DispositivoEnum.ANDROID) {
                        Util.compartilhaTxt(itensImpressao, context);
                    }
                }
            }, activity);
        }
    }

    private void imprimeIntegracao(final List<ImpressaoDTO> itensImpressao, final Activity context) {
        // Success needs no action. A failure is only reported as a toast, with no fallback to
        // sharing text.
        IntegracaoService.imprimirNFCe(new BaseCallback.RespostaCallback<Boolean>() {
            @Override
            public void quandoSucesso(Boolean resultado) {
            }

            @Override
            public void quandoFalha(String erro) {
                Util.showToaster(erro, activity);
            }
        }, itensImpressao, context);
    }

    public void abreConexaoImpressora() {
        // Any existing connection is closed before opening a new one, so repeated prints start
        // from a fresh connection.
        fechaConexaoImpressora();
        Termica.AbreConexaoImpressora(5, "", "", 0);
    }

    public void fechaConexaoImpressora() {
        Termica.FechaConexaoImpressora();
    }

    public void recuperaBase64Pdf(Context activity, Long idNfe) {
        // The Context parameter shadows the activity field, so the credential lookup, the Retrofit
        // setup and both callbacks use the Context that was passed in. A null Credenciais would
        // throw on getToken.
        CredencialService credencialService = new CredencialService();
        Credenciais credenciais = credencialService.recuperaCredencial(activity);

        NfeAPI nfeAPI = new RetrofitService(activity).getNfeAPI();
        Call<com.ralnoRa.pdv.dto.nfe.ImpressaoDTO> call = nfeAPI.pdfNfe(idNfe, credenciais.getToken());

        // The request is asynchronous. This method returns at once, and the PDF is shared or the
        // error toasted later, from the callback.
        call.enqueue(new BaseCallback<>(new BaseCallback.RespostaCallback<com.ralnoRa.pdv.dto.nfe.ImpressaoDTO>() {
            @Override
            public void quandoSucesso(com.ralnoRa.pdv.dto.nfe.ImpressaoDTO resultado) {
                // The decoded bytes are shared as a PDF under the name the server returned.
                Util.compartilhaPdf(Base64.decode(resultado.getBase64(), Base64.DEFAULT), resultado.getNome(), activity);
            }

            @Override
            public void quandoFalha(String erro) {
                Util.showToaster(erro, activity);
            }
        }));
    }

}
