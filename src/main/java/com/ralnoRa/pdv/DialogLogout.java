/*
 * Confirms leaving the app. Yes finishes the current activity together with the activities below
 * it in its task that share its affinity. No only closes the dialog.
 */
package com.ralnoRa.pdv;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.core.app.ActivityCompat;

public class DialogLogout extends Dialog implements android.view.View.OnClickListener {

    public Activity act;
    /**
     * Never assigned in this class, so it stays null.
     */
    public Dialog dialog;
    public Button nao, sim;

    public DialogLogout(Activity a) {
        super(a);
        this.act = a;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_logout);

        sim = findViewById(R.id.dialog_btn_logout_sim);
        nao = findViewById(R.id.dialog_btn_logout_nao);
        sim.setOnClickListener(this);
        nao.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_btn_logout_sim:
                // logout() runs before dismiss(), so the dialog is closed while its activity is
                // already finishing.
                logout();
                dismiss();
                break;
            case R.id.dialog_btn_logout_nao :
                dismiss();
                break;
            default:
                break;
        }
    }

    public void logout() {
        // finishAffinity closes every activity below act in the same task that shares its
        // affinity, which normally exits the app's task.
        ActivityCompat.finishAffinity(act);
    }

    /**
     * Not called from this class. It would start MainActivity as the only activity in a fresh
     * task.
     */
    public void abrirMain(){
        Intent itMain = new Intent(act, MainActivity.class);
        itMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        act.startActivity(itMain);
    }
}
