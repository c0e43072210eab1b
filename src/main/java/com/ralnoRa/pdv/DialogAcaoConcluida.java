/*
 * Shows a completion message passed in by the caller; tapping OK opens Home and closes the dialog.
 */
package com.ralnoRa.pdv;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class DialogAcaoConcluida extends Dialog implements View.OnClickListener {
    public Activity act;
    public String msg;
    public Button ok;
    public TextView tvMsg;

    public DialogAcaoConcluida( Activity act, String msg ) {
        super( act );
        this.act = act;
        this.msg = msg;
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_dialog_acao_concluida );

        iniciaVariaveis();
    }

    /**
     * Runs after setContentView so the views exist; the text comes from the msg given to the
     * constructor.
     */
    private void iniciaVariaveis() {
        ok = findViewById( R.id.dialog_acao_concluida_ok );
        ok.setOnClickListener( this );
        tvMsg = findViewById( R.id.dialog_acao_concluida_tv );
        tvMsg.setText( msg );
    }

    @Override
    public void onClick( View view ) {
        switch( view.getId() ) {
            case R.id.dialog_acao_concluida_ok:
                abrirHome();
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Starts Home through the activity that opened the dialog, without any flags.
     */
    public void abrirHome() {
        Intent itHome = new Intent( act, Home.class );
        act.startActivity( itHome );
    }
}
