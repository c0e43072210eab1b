/*
 * Dialog that edits the observation of a Venda it was given and, on either button, sends that same
 * object back in a broadcast limited to the app's own package, then closes. Confirm writes the
 * typed text into the sale first; cancel sends it as it came in.
 */
package com.ralnoRa.pdv;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * Edits the sale's observation and hands the sale back by broadcast.
 */
public class DialogObservacaoVenda extends Dialog implements View.OnClickListener {

    public Activity act;
    /**
     * The caller's own object: setObservacao changes it in place.
     */
    public com.ralnoRa.pdv.model.Venda venda;
    public Button confirmar, cancelar;
    public EditText etObservacao;

    public DialogObservacaoVenda(Activity a, com.ralnoRa.pdv.model.Venda venda) {
        super(a);
        this.act = a;
        this.venda = venda;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_observacao_venda);
        // Views are looked up here, after setContentView, because findViewById returns null before
        // the layout is set.
        iniciaVariaveis();
    }

    private void iniciaVariaveis() {
        confirmar = findViewById(R.id.dialog_btn_observacao_venda_confirmar);
        cancelar = findViewById(R.id.dialog_btn_observacao_venda_cancelar);
        etObservacao = findViewById(R.id.dialog_observacao_et_venda);
        // Opens with the observation already on the sale, so it can be edited.
        etObservacao.setText(venda.getObservacao());

        confirmar.setOnClickListener(this);
        cancelar.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_btn_observacao_venda_confirmar:
                // Must come before navegaFinalizarVenda so the broadcast carries the new text.
                venda.setObservacao(etObservacao.getText().toString());
                navegaFinalizarVenda();
                dismiss();
                break;
            case R.id.dialog_btn_observacao_venda_cancelar:
                // The sale goes back unchanged.
                navegaFinalizarVenda();
                dismiss();
                break;
            default:
                break;
        }
    }

    public void navegaFinalizarVenda() {
        // The action is this class's full name, the one FinalizarVenda registers for.
        Intent itFinalizarVenda = new Intent("com.ralnoRa.pdv.DialogObservacaoVenda");
        // Limits delivery to receivers in this app's package.
        itFinalizarVenda.setPackage(act.getPackageName());
        // The receiver reads the sale under the key "venda".
        itFinalizarVenda.putExtra("venda", venda);
        act.sendBroadcast(itFinalizarVenda);
    }
}
