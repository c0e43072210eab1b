/*
 * Asks whether to print the NFC-e and prints on yes. Online, it downloads the authorised TNfeProc
 * for idNfce and prints it with ImpressaoNfce. Offline, it builds the note locally through
 * NfeService.criaNfe and prints it. The gerarTxt flag is set on one offline branch and travels to
 * the Venda screen as an Intent extra. Whenever printing completes, the spinner is closed and
 * Venda is restarted in a fresh task. On no, it goes straight back to Venda.
 */
package com.ralnoRa.pdv;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import br.com.swconsultoria.nfe.schema_4.enviNFe.TNfeProc;

import com.ralnoRa.pdv.base.base.callback.BaseCallback;
import com.ralnoRa.pdv.enums.DispositivoEnum;
import com.ralnoRa.pdv.service.NfeService;
import com.ralnoRa.pdv.service.StatusApiService;
import com.ralnoRa.pdv.util.AlertProgress;
import com.ralnoRa.pdv.util.ImpressaoNfce;
import com.ralnoRa.pdv.util.SharedPreferencesUtil;
import com.ralnoRa.pdv.util.Util;

import java.text.ParseException;

public class DialogImprimirNfce extends Dialog implements View.OnClickListener {

    public Activity act;
    public Button nao, sim;
    /**
     * Null when the dialog was opened offline. It is only read on the online path.
     */
    public Long idNfce;
    public Boolean online;
    private AlertProgress alertProgress;
    private final NfeService nfeService = new NfeService();
    private final StatusApiService statusApiService = new StatusApiService();
    /**
     * Set only in recuperaNfceXml's first offline branch. abrirVenda reads it.
     */
    private boolean gerarTxt;

    public DialogImprimirNfce(Activity a, Long idNfce, Boolean online) {
        super(a);
        this.act = a;
        this.idNfce = idNfce;
        this.online = online;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_imprimir_nfce);
        iniciaVariaveis();

    }

    private void iniciaVariaveis() {
        sim = findViewById(R.id.dialog_btn_imprimir_nfce_sim);
        nao = findViewById(R.id.dialog_btn_imprimir_nfce_nao);

        sim.setOnClickListener(this);
        nao.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.dialog_btn_imprimir_nfce_sim:
                // The dialog is not dismissed here. The print paths restart Venda with CLEAR_TASK.
                recuperaNfceXml();
                break;
            case R.id.dialog_btn_imprimir_nfce_nao:
                dismiss();
                abrirVenda();
                break;
            default:
                break;
        }

    }

    public void recuperaNfceXml() {
        alertProgress = new AlertProgress(this.act);
        alertProgress.startLoadingDialog();

        if (online) {
            // Online printing needs a non-null idNfce, both for the lookup and for imprimeNfce.
            buscaNfeProcApi(idNfce);
        } else {

            // The note is built locally from criaNfe with a null argument. The constructor's third
            // argument is true here, while the online path passes false.
            ImpressaoNfce impressaoNfce = new ImpressaoNfce(act, nfeService.criaNfe(act, null), true);
            // Offline has three cases. No connection on a device other than ALTANIA_M10 prints and
            // flags gerarTxt. No connection on ALTANIA_M10 only prints. With a connection, printing
            // waits for the API status check.
            if (!Util.verificaConexao(this.act) && DispositivoEnum.fromString(SharedPreferencesUtil
                    .retornaDispositivo(this.act)) != DispositivoEnum.ALTANIA_M10) {
                gerarTxt = true;
                try {
                    impressaoNfce.imprimeNfce(null);
                } catch (ParseException e) {
                    // imprimeNfce declares ParseException. It is wrapped unchecked here, so a
                    // parse failure propagates and the spinner and screen change below are
                    // skipped.
                    throw new RuntimeException(e);
                }
                dismiss();
                alertProgress.dismissDialog();
                abrirVenda();
            } else if (!Util.verificaConexao(act)) {
                try {
                    impressaoNfce.imprimeNfce(null);
                    alertProgress.dismissDialog();
                    abrirVenda();
                } catch (ParseException e) {
                    throw new RuntimeException(e);
                }
            } else {
                // Both outcomes of the status check print the same way. The check only delays
                // printing until the API has answered, whatever the answer.
                statusApiService.verificaStatusApi(new BaseCallback.RespostaCallback<Void>() {
                    @Override
                    public void quandoSucesso(Void resultado) {
                        try {
                            impressaoNfce.imprimeNfce(null);
                            alertProgress.dismissDialog();
                            abrirVenda();
                        } catch (ParseException e) {
                            throw new RuntimeException(e);
                        }
                    }

                    @Override
                    public void quandoFalha(String erro) {
                        try {
                            impressaoNfce.imprimeNfce(null);
                            alertProgress.dismissDialog();
                            abrirVenda();
                        } catch (ParseException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }, act);
            }
        }
    }

    private void buscaNfeProcApi(Long idNfce) {
        nfeService.buscarNfeProc(new BaseCallback.RespostaCallback<TNfeProc>() {
            @Override
            public void quandoSucesso(TNfeProc resultado) {
                // Built from the downloaded TNfeProc with false as the third argument, unlike the
                // offline path.
                ImpressaoNfce impressaoNfce = new ImpressaoNfce(act, resultado, false);
                try {
                    impressaoNfce.imprimeNfce(idNfce);
                    alertProgress.dismissDialog();
                    abrirVenda();
                } catch (ParseException e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void quandoFalha(String erro) {
                // On a failed lookup the error is toasted and the spinner closed, but this dialog
                // stays open, so yes can be tried again.
                Util.showToaster(erro, act);
                alertProgress.dismissDialog();
            }
        }, idNfce, (AppCompatActivity) act);
    }

    public void abrirVenda() {
        Intent itVenda = new Intent(act, Venda.class);
        itVenda.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (gerarTxt) {
            // The extra is added only when gerarTxt is true. The receiver must treat a missing
            // extra as false.
            itVenda.putExtra("gerarTxt", true);
        }
        act.startActivity(itVenda);
    }
}
