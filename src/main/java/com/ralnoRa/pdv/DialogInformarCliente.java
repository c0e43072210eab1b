/*
 * Collects an optional customer name and CPF/CNPJ for the sale. The sale is sent back by broadcast
 * instead of a return value. Both buttons send the broadcast, so the listener always receives the
 * sale, changed or not.
 */
package com.ralnoRa.pdv;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class DialogInformarCliente extends Dialog implements View.OnClickListener{

    public Activity act;
    public com.ralnoRa.pdv.model.Venda venda;
    public Button confirmar, cancelar;
    public EditText etNome, etDocumento;

    public DialogInformarCliente(Activity a, com.ralnoRa.pdv.model.Venda venda) {
        super(a);
        this.act = a;
        this.venda = venda;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dialog_informar_cliente);
        iniciaVariaveis();
    }

    private void iniciaVariaveis(){
        confirmar = findViewById(R.id.dialog_btn_cliente_venda_confirmar);
        cancelar = findViewById(R.id.dialog_btn_cliente_venda_cancelar);
        etNome = findViewById(R.id.dialog_informar_cliente_nome);
        etDocumento = findViewById(R.id.dialog_informar_cliente_documento);

        confirmar.setOnClickListener(this);
        cancelar.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_btn_cliente_venda_confirmar:
                // Fields are copied as typed, with no validation, so empty inputs become empty
                // strings on the sale.
                venda.setNome(etNome.getText().toString());
                venda.setCpfCnpj(etDocumento.getText().toString());
                navegaVenda();
                dismiss();
                break;
            case R.id.dialog_btn_cliente_venda_cancelar :
                // Cancel still broadcasts, sending the sale with its name and document left as
                // they were.
                navegaVenda();
                dismiss();
                break;
            default:
                break;
        }
    }

    public void navegaVenda(){
        // The action string matches this class's full name, and setPackage limits delivery to
        // receivers inside this app. The sale travels as the extra "venda".
        Intent itVenda = new Intent("com.ralnoRa.pdv.DialogInformarCliente");
        itVenda.setPackage(act.getPackageName());
        itVenda.putExtra("venda", venda);
        act.sendBroadcast(itVenda);
    }
}
