/*
 * Dialog built with the sale's change amount, which it formats into one line of text; its OK
 * button starts a fresh Venda screen on a cleared task and closes itself.
 */
package com.ralnoRa.pdv;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Shows the change of the finished sale. OK starts a new sale.
 */
public class DialogVendaConcluida extends Dialog implements View.OnClickListener {

    public Activity act;
    public Button ok;
    public TextView tvTroco;
    public BigDecimal troco;

    public DialogVendaConcluida(Activity a, BigDecimal troco) {
        super(a);
        this.act = a;
        this.troco = troco;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_venda_concluida);

        ok = findViewById(R.id.dialog_btn_venda_realiza_ok);
        ok.setOnClickListener(this);
        // For troco 2.345 the text reads "TROCO: R$ 2,35"; a null troco fails here.
        tvTroco = findViewById(R.id.tv_venda_concluida_troco);
        // Same money format as FinalizarVenda: two decimals, half up, comma separator.
        tvTroco.setText("TROCO: R$ " + troco.setScale(2, RoundingMode.HALF_UP).toString().replace('.', ','));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_btn_venda_realiza_ok) {
            abrirVenda();
            dismiss();
        }
    }

    public void abrirVenda() {
        Intent itVenda = new Intent(act, Venda.class);
        // Clearing the task drops the finished sale's screens, so Back from the new sale does not
        // return to them.
        itVenda.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        act.startActivity(itVenda);
    }
}
