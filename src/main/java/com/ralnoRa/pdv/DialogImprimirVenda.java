/*
 * Asks whether to print a receipt for a sale that has no NFC-e. Both answers close this dialog and
 * end on DialogVendaConcluida with the change amount. Only yes runs the VendaService print first.
 */
package com.ralnoRa.pdv;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ralnoRa.pdv.service.VendaService;
import com.ralnoRa.pdv.util.AlertProgress;

import java.math.BigDecimal;

public class DialogImprimirVenda extends Dialog implements View.OnClickListener {

    public Activity act;
    public Button nao, sim;
    public com.ralnoRa.pdv.model.Venda venda;
    public BigDecimal valorTroco;
    private final VendaService vendaService = new VendaService();

    public DialogImprimirVenda(Activity a, com.ralnoRa.pdv.model.Venda venda, BigDecimal valorTroco) {
        super(a);
        this.act = a;
        this.venda = venda;
        this.valorTroco = valorTroco;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_imprimir_venda);
        iniciaVariaveis();

    }

    private void iniciaVariaveis() {
        sim = findViewById(R.id.dialog_btn_imprimir_venda_sim);
        nao = findViewById(R.id.dialog_btn_imprimir_venda_nao);

        sim.setOnClickListener(this);
        nao.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.dialog_btn_imprimir_venda_sim:
                // dismiss() comes first, so the progress spinner and the next dialog are not shown
                // on top of this one.
                dismiss();
                imprimirComprovante();
                // Called after imprimirComprovante returns, so the completion dialog appears once
                // the print call has come back.
                dlgVendaConcluida();
                break;
            case R.id.dialog_btn_imprimir_venda_nao:
                dismiss();
                dlgVendaConcluida();
                break;
            default:
                break;
        }

    }

    public void imprimirComprovante() {
        AlertProgress alertProgress = new AlertProgress(act);
        alertProgress.startLoadingDialog();

        // The spinner is closed as soon as montaImprimeVenda returns, so it stays up only as long
        // as that call blocks.
        vendaService.montaImprimeVenda(venda, act, valorTroco);

        alertProgress.dismissDialog();
    }

    /**
     * Starts an Intent aimed at the model class com.ralnoRa.pdv.model.Venda, not the screen class
     * named Venda in this package.
     */
    public void abrirVenda() {
        Intent itVenda = new Intent(act, com.ralnoRa.pdv.model.Venda.class);
        act.startActivity(itVenda);
    }

    private void dlgVendaConcluida() {
        DialogVendaConcluida dlgVendaConc = new DialogVendaConcluida(act, valorTroco);
        dlgVendaConc.show();

        // Same 90% by 70% sizing of the screen as the other dialogs, applied after show().
        int width = (int) (act.getResources().getDisplayMetrics().widthPixels * 0.9);
        int height = (int) (act.getResources().getDisplayMetrics().heightPixels * 0.7);

        dlgVendaConc.getWindow().setLayout(width, height);
    }
}
