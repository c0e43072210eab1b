/*
 * Saves and reads two string settings, the server URL and the device type, each in its own private
 * SharedPreferences file. Readers return "" when a value was never stored.
 */
package com.ralnoRa.pdv.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {


    /**
     * Uses the "preferencias" file under key "url". apply() updates memory at once and writes to
     * disk in the background.
     */
    public static void adicionaUrlSharedPreferences(Context act, String url) {
        SharedPreferences sharedPreferences = act.getSharedPreferences("preferencias", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove("url");
        editor.putString("url", url);

        editor.apply();
    }

    public static String retornaUrl(Context act) {
        SharedPreferences sharedPreferences = act.getSharedPreferences("preferencias", Context.MODE_PRIVATE);
        return sharedPreferences.getString("url", "");
    }


    /**
     * Uses the "dispositivo" file and key. ImpressaoNfce reads this value through
     * retornaDispositivo to choose its output path.
     */
    public static void adicionaDispositivoSharedPreferences(Context act, String dispositivo) {
        SharedPreferences sharedPreferences = act.getSharedPreferences("dispositivo", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove("dispositivo");
        editor.putString("dispositivo", dispositivo);

        editor.apply();
    }

    public static String retornaDispositivo(Context act) {
        SharedPreferences sharedPreferences = act.getSharedPreferences("dispositivo", Context.MODE_PRIVATE);
        return sharedPreferences.getString("dispositivo", "");
    }
}
