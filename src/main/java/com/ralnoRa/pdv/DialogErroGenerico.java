/*
 * Shows a message in upper case with a single OK button that only closes the dialog.
 */
package com.ralnoRa.pdv;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class DialogErroGenerico extends Dialog implements View.OnClickListener {

	public Activity act;
	public Button ok;
	public TextView tvMsg;
    public String msg;

    public DialogErroGenerico(Activity a, String msg) {
		super(a);
		this.act = a;
        this.msg = msg;
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_erro_generico);
        iniciaVariaveis();
       
    }

	private void iniciaVariaveis() {
		ok = findViewById(R.id.dialog_erro_generico_ok);
		tvMsg = findViewById(R.id.dialog_erro_generico_tv);

		ok.setOnClickListener(this);
		// msg must not be null. toUpperCase() without an argument uses the device's default
		// locale, e.g. "erro de rede" becomes "ERRO DE REDE".
		tvMsg.setText(msg.toUpperCase());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_erro_generico_ok:

			// OK only closes the dialog. The activity underneath stays as it was.
			dismiss();

			break;
		default:
			break;
		}
		
	}
	
}
