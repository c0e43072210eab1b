/*
 * Shows a success message for a movement with one OK button. OK opens Home on top of the current
 * back stack and then closes the dialog. Any other click only closes it.
 */
package com.ralnoRa.pdv;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class DialogMovimentoSucesso extends Dialog implements View.OnClickListener {

	public Activity act;
	public Button ok;
	public TextView tvMsg;
    public String msg;

    public DialogMovimentoSucesso(Activity a, String msg) {
		super(a);
		this.act = a;
        this.msg = msg;
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_movimento_sucesso);
        iniciaVariaveis();
    }

	private void iniciaVariaveis() {
		ok = findViewById(R.id.dialog_movimento_sucesso_ok);
		ok.setOnClickListener(this);

        tvMsg = findViewById(R.id.dialog_movimento_sucesso_tv_msg);
        tvMsg.setText(msg);
	}

	@Override
	public void onClick(View v) {
		// Only the OK button opens Home. Any other view routed here just closes the dialog.
		if (v.getId() == R.id.dialog_movimento_sucesso_ok) {
            abrirHome();
			dismiss();
		} else {
            dismiss();
        }
	}

	public void abrirHome(){
        // No flags are set, so Home is pushed on top of the existing stack and Back returns to the
        // previous screen.
        Intent itHome = new Intent(act, Home.class);
        act.startActivity(itHome);
    }
}
