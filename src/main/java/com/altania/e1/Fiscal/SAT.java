/*
 * Stores the last service-mode SAT reply as text in one static field shared by the whole process.
 * Each setter overwrites it: a null reply becomes empty, and an int becomes its decimal digits.
 */
package com.altania.e1.Fiscal;

import java.nio.charset.StandardCharsets;

/**
 * SAT calls made in service mode return -406 at once; the reply the service sent back (or the
 * write's own result when nothing was sent) is kept here.
 */
public class SAT {
    private static String serviceResult = "";

    static void setServiceResult(byte[] resposta) {
        // Same one-byte-per-character charset the commands are forwarded in.
        serviceResult = resposta == null ? "" : new String(resposta, StandardCharsets.ISO_8859_1);
    }

    static void setServiceResult(int resultado) {
        serviceResult = Integer.toString(resultado);
    }
}
