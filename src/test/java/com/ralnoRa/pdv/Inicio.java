/*
 * Runs the first-start flow by hand and prints screens instead of asserting. imprime walks the
 * decor view tree depth-first and prints each visible view's text, selection or hint. The key
 * comes from the system property "chave" when it is set, and otherwise InicioAppTest.CHAVE is
 * used. If no next screen opens, the latest toast is printed and the run stops. The API is stopped
 * on every path.
 */
package com.ralnoRa.pdv;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralnoRa.pdv.enums.DispositivoEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backoffice.ApiStandIn;

/**
 * The README's start command (not part of the test suite): starts the API stand-in on a free port
 * of 127.0.0.1, launches MainActivity in Robolectric, the app's host here, prints what it shows,
 * registers with the seeded key and prints the screen it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class Inicio {

    @Test
    public void inicia() throws Exception {
        // Port 0 lets ApiStandIn choose a free port; getUrl reports the port it chose.
        ApiStandIn api = new ApiStandIn(0).start();
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            imprime("MainActivity", main);
            ((EditText) main.findViewById(R.id.et_url)).setText(api.getUrl());
            ((EditText) main.findViewById(R.id.et_chave)).setText(System.getProperty("chave", InicioAppTest.CHAVE));
            ((Spinner) main.findViewById(R.id.tipo_dispositivo)).setSelection(DispositivoEnum.ANDROID.ordinal());
            System.out.println("URL " + api.getUrl() + ", confirmando...");
            main.findViewById(R.id.terminal_btn_confirmar).performClick();
            // Null means a toast appeared, or the wait timed out with nothing started.
            Intent proxima = InicioAppTest.esperaProxima(main);
            if (proxima == null) {
                System.out.println("Mensagem: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
                return;
            }
            // Home is built from the intent MainActivity started, so it sees what the registration
            // passed on.
            Activity aberta = Robolectric.buildActivity(Home.class, proxima).setup().get();
            imprime("Home", aberta);
        } finally {
            api.stop();
        }
    }

    private static void imprime(String tela, Activity act) {
        System.out.println("== " + tela + " ==");
        imprime(act.getWindow().getDecorView());
    }

    private static void imprime(View view) {
        // An invisible view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) return;
        // A Spinner shows as "[item v]", as a drop-down would.
        if (view instanceof Spinner && ((Spinner) view).getSelectedItem() != null) {
            System.out.println("[" + ((Spinner) view).getSelectedItem() + " v]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(view instanceof EditText ? "[" + ((TextView) view).getText() + "]" : ((TextView) view).getText());
        } else if (view instanceof EditText) {
            System.out.println("[" + ((EditText) view).getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) imprime(((ViewGroup) view).getChildAt(i));
        }
    }
}
