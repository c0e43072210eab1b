/*
 * Asks whether to send the sale's NFC-e and then carries out the choice. On yes, transmiteNfce
 * sends the sale through NfeService when online. On success it stores the returned note id on the
 * latest sale in the local database. It then prints, asks about printing, or reopens the Venda
 * screen, according to the Configuracao flags. A rejected note opens DialogErroNfce with the
 * server message. Offline, it marks the sale through updateNfceOnline and goes straight to
 * DialogImprimirNfce. On no, the note is skipped and DialogImprimirVenda offers a plain receipt.
 * One AlertProgress spinner is shared by the callbacks and is closed on each result path.
 */
package com.ralnoRa.pdv;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.ralnoRa.pdv.base.base.callback.BaseCallback;
import com.ralnoRa.pdv.db.ConfigDb;
import com.ralnoRa.pdv.dto.nfe.NfeListagemDTO;
import com.ralnoRa.pdv.dto.nfe.XmlDTO;
import com.ralnoRa.pdv.service.NfeService;
import com.ralnoRa.pdv.service.VendaService;
import com.ralnoRa.pdv.util.AlertProgress;
import com.ralnoRa.pdv.util.Util;

import java.math.BigDecimal;

public class DialogConfirmarNfce extends Dialog implements View.OnClickListener {

    public Activity act;
    public Button nao, sim;
    public Long idVenda;
    public BigDecimal valorTroco;
    public com.ralnoRa.pdv.model.Venda venda;
    public com.ralnoRa.pdv.model.Configuracao configuracao;
    /**
     * Unboxed in transmiteNfce and dialogPerguntarImprimirNfce, so it must not be null.
     */
    public Boolean online;
    /**
     * Created anew on each transmiteNfce call, then read and closed from inside the asynchronous
     * callbacks.
     */
    private AlertProgress alertProgress;
    private final VendaService vendaService = new VendaService();
    private final NfeService nfeService = new NfeService();

    public DialogConfirmarNfce(Activity a, Long idVenda, BigDecimal valorTroco, com.ralnoRa.pdv.model.Venda venda,
                               com.ralnoRa.pdv.model.Configuracao configuracao, Boolean online) {
        super(a);
        this.act = a;
        this.idVenda = idVenda;
        this.valorTroco = valorTroco;
        this.venda = venda;
        this.configuracao = configuracao;
        this.online = online;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_confirmar_nfce);
        iniciaVariaveis();

    }

    private void iniciaVariaveis() {
        sim = findViewById(R.id.dialog_btn_transmitir_nfce_sim);
        nao = findViewById(R.id.dialog_btn_transmitir_nfce_nao);

        sim.setOnClickListener(this);
        nao.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.dialog_btn_transmitir_nfce_sim:
                // The dialog is dismissed right after the request starts. The callbacks only use
                // act, not this dialog's views, so they still work after dismissal.
                transmiteNfce(act);
                dismiss();
                break;
            case R.id.dialog_btn_transmitir_nfce_nao:
                dismiss();
                dlgImprimirComprovante();
                break;
            default:
                break;
        }

    }

    private void dlgImprimirComprovante() {
        DialogImprimirVenda dlgImprimirVenda = new DialogImprimirVenda(act, venda, valorTroco);
        dlgImprimirVenda.show();

        // The receipt dialog is sized to 90% of the screen width and 70% of its height, e.g. a
        // 1080x1920 screen gives 972x1344. setLayout is applied to the window after show().
        int width = (int) (act.getResources().getDisplayMetrics().widthPixels * 0.9);
        int height = (int) (act.getResources().getDisplayMetrics().heightPixels * 0.7);

        dlgImprimirVenda.getWindow().setLayout(width, height);
    }

    public void transmiteNfce(final Activity act) {
        alertProgress = new AlertProgress(act);
        alertProgress.startLoadingDialog();

        if (online) {
            nfeService.transmiteNfce(new BaseCallback.RespostaCallback<NfeListagemDTO>() {
                @Override
                public void quandoSucesso(NfeListagemDTO resultado) {
                    // Only the exact, case-sensitive description "Sucesso" counts as accepted. Any
                    // other status goes to the error dialog with the server's message.
                    if (resultado.getStatus().getDescricao().equals("Sucesso")) {

                        alertProgress.dismissDialog();
                        // The database is opened before the two VendaService calls and closed
                        // after them, so both run inside one open/close pair.
                        ConfigDb.abrirBanco(act);
                        // This local shadows the idVenda field. It holds the id of the last sale
                        // stored in the database, not the id that was sent to NfeService.
                        Long idVenda = vendaService.retornaIdUltimaVenda(act);
                        vendaService.updateVenda(act, resultado.getId(), idVenda);
                        ConfigDb.fecharDB();

                        // With no configuration, the user is always asked whether to print.
                        if (configuracao != null) {
                            // Printing without asking: the XML is fetched by note id, printed, and
                            // then the Venda screen is reopened.
                            if (configuracao.getImprimirNfce() == 1) {

                                nfeService.recuperaXmlNfce(new BaseCallback.RespostaCallback<XmlDTO>() {
                                    @Override
                                    public void quandoSucesso(XmlDTO resultado) {
                                        nfeService.imprimeNfce(resultado.getXml(), act);
                                        abrirVenda();
                                    }

                                    @Override
                                    public void quandoFalha(String erro) {
                                        Util.showToaster(erro, act);
                                        alertProgress.dismissDialog();
                                    }
                                }, resultado.getId(), (AppCompatActivity) act);

                            } else if (configuracao.getPerguntarImprimirNfce() == 0
                                    && configuracao.getImprimirNfce() == 0 ||
                                    configuracao.getPerguntarImprimirNfce() == 1) {
                                // Only reached when imprimirNfce is not 1. The condition groups as
                                // (perguntar 0 and imprimir 0) or perguntar 1. So 0/0 asks, and
                                // 1/anything asks.
                                dialogPerguntarImprimirNfce(resultado);
                            } else {
                                // Example: perguntarImprimirNfce 0 with imprimirNfce 2 fails both
                                // tests and goes straight back to the sale screen.
                                abrirVenda();
                            }
                        } else {
                            dialogPerguntarImprimirNfce(resultado);
                        }

                    } else {
                        alertProgress.dismissDialog();
                        DialogErroNfce dlgErroNfce = new DialogErroNfce(act, resultado.getMensagem());
                        dlgErroNfce.show();

                        int width = (int) (act.getResources().getDisplayMetrics().widthPixels * 0.9);
                        int height = (int) (act.getResources().getDisplayMetrics().heightPixels * 0.7);

                        dlgErroNfce.getWindow().setLayout(width, height);
                    }
                }

                @Override
                public void quandoFalha(String erro) {
                    Util.showToaster("Erro ao transmitir NFCe:" + erro + "!", act);
                    alertProgress.dismissDialog();
                }
            }, idVenda, (AppCompatActivity) act);
        } else {
            alertProgress.dismissDialog();
            // Offline, nothing is sent. The sale is flagged by its model id, and the print
            // question opens with no result.
            vendaService.updateNfceOnline(act, venda.getId());
            dialogPerguntarImprimirNfce(null);
        }
    }

    private void dialogPerguntarImprimirNfce(NfeListagemDTO resultado) {
        // resultado is null on the offline path, so its id is read only when online. Offline, a
        // null id is passed instead.
        DialogImprimirNfce dlgImprimirNfce = new DialogImprimirNfce(act, online ? resultado.getId() : null, online);
        dlgImprimirNfce.show();

        int width = (int) (act.getResources().getDisplayMetrics().widthPixels * 0.9);
        int height = (int) (act.getResources().getDisplayMetrics().heightPixels * 0.7);

        dlgImprimirNfce.getWindow().setLayout(width, height);
    }

    public void abrirVenda() {
        Intent itVenda = new Intent(act, Venda.class);
        // NEW_TASK together with CLEAR_TASK wipes the current task, so Venda becomes its only
        // activity and Back does not return to these dialogs.
        itVenda.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        act.startActivity(itVenda);
    }
}
