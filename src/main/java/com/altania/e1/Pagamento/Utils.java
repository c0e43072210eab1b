/*
 * Static helpers for the payment classes: two log helpers that prefix a method name or a
 * comma-joined parameter list, a SHA-256 hex digest, and whole-string character checks.
 */
package com.altania.e1.Pagamento;

import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Log helpers and text checks shared by the payment classes.
 */
public class Utils {

    public static void logarEntrada(String tag, String metodo) {
        Log.i(tag, String.format("Entrada: %s", metodo));
    }

    public static void logarParametros(String tag, String... parametros) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parametros.length; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            // A null entry is appended as "null"; calling with no parameters logs an empty list.
            sb.append(parametros[i]);
        }
        Log.d(tag, String.format("Parametros: %s", sb));
    }

    /**
     * SHA-256 of the UTF-8 bytes, as 64 lowercase hex characters.
     */
    public static String sha256hex(String input) throws NoSuchAlgorithmException {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(input.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : hash) {
            // %02x on a byte pads to two digits and treats negatives as unsigned, so -1 gives "ff"
            // and 10 gives "0a".
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    public static boolean isNumeric(String input) {
        // matches needs the whole string to fit and + needs at least one character, so "" and
        // "12a" are false while "0042" is true.
        return input != null && input.matches("[0-9]+");
    }

    public static boolean isAlphaNumeric(String input) {
        return input != null && input.matches("[A-Za-z0-9]+");
    }

    public static boolean isHex(String input) {
        return input != null && input.matches("[0-9A-Fa-f]+");
    }
}
