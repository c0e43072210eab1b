/*
 * Dialog with a single OK button that only closes it; nothing is returned to the caller and no
 * state changes.
 */
package com.ralnoRa.pdv;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Tells that the paid amount is below the sale total. OK only dismisses.
 */
public class DialogTrocoInvalido extends Dialog implements View.OnClickListener {

    public Activity act;
    public Button ok;

    public DialogTrocoInvalido(Activity a) {
        super(a);
        this.act = a;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_troco_invalido);

        // Needs setContentView above to have run, since the button is looked up in that layout.
        ok = findViewById(R.id.dialog_btn_troco_invalido_ok);
        ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_btn_troco_invalido_ok) {
            dismiss();
        }
    }
}
