/*
 * Shows the rejection message returned for an NFC-e as given, without changing its case.
 * Confirming restarts the Venda screen in a fresh task, so after a failed transmission the user
 * returns to a new sale.
 */
package com.ralnoRa.pdv;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class DialogErroNfce extends Dialog implements View.OnClickListener {

	public Activity act;
	public Button ok;
	public TextView tvErro;
	public String msg;

	/**
	 * Package-private, so it can only be built from inside com.ralnoRa.pdv, as DialogConfirmarNfce
	 * does.
	 */
	DialogErroNfce(Activity a, String m) {
		super(a);
		this.act = a;
		this.msg = m;
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_erro_nfce);
        iniciaVariaveis();
       
    }

	private void iniciaVariaveis() {
		ok = findViewById(R.id.dialog_erro_nfce_ok);
		ok.setOnClickListener(this);
		tvErro = findViewById(R.id.dialog_erro_nfce_tv);
		tvErro.setText(msg);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_erro_nfce_ok:
			// Venda is started before dismiss(), which is why act has to stay usable here.
			abrirVenda();
			dismiss();
			break;
		default:
			break;
		}
		
	}

	public void abrirVenda() {
		Intent itVenda = new Intent(act, Venda.class);
		itVenda.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		act.startActivity(itVenda);
	}

}
