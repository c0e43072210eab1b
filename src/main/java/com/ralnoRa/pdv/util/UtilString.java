/*
 * String helpers for laying out receipt text. They truncate and pad to fixed widths, treat the
 * text "null" as missing, and reformat ISO date-times for printing.
 */
package com.ralnoRa.pdv.util;

import java.text.ParseException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

/**
 * Text helpers for the fixed-width receipt lines.
 */
public class UtilString {

    private UtilString() {
    }

    /**
     * Cuts the text to at most tamanho characters; null gives "".
     */
    public static String limitaString(int tamanho, String texto) {
        if (texto == null) return "";
        // For any non-null text, a negative tamanho throws StringIndexOutOfBoundsException from
        // substring.
        return texto.length() > tamanho ? texto.substring(0, tamanho) : texto;
    }

    /**
     * A run of quantidade spaces; zero or less gives "".
     */
    public static String preencheEspacoVazio(int quantidade) {
        StringBuilder espacos = new StringBuilder();
        for (int i = 0; i < quantidade; i++) espacos.append(' ');
        return espacos.toString();
    }

    /**
     * Left-pads the text with caractere up to tamanho, e.g. ("123", 9, '0') gives "000000123".
     */
    public static String lpadTo(String texto, int tamanho, char caractere) {
        StringBuilder resultado = new StringBuilder(texto == null ? "" : texto);
        while (resultado.length() < tamanho) resultado.insert(0, caractere);
        return resultado.toString();
    }

    /**
     * True for null, blank text or the text "null", which is how the local tables keep a missing
     * value.
     */
    public static boolean isBlank(String texto) {
        // The check trims first, so " NULL " counts as blank as well.
        return texto == null || texto.trim().isEmpty() || texto.trim().equalsIgnoreCase("null");
    }

    public static boolean isNotBlank(String texto) {
        return !isBlank(texto);
    }

    /**
     * Turns an ISO date-time such as 2024-05-10T14:30:00 or 2024-05-10T14:30:00-03:00 into
     * 10/05/2024 14:30:00.
     */
    public static String converteDateTimeComprovante(String dataHora) throws ParseException {
        if (isBlank(dataHora)) return "";
        // Only a trailing Z or a ±hh:mm offset is removed, and the clock time is kept as written,
        // not shifted. An offset like +0300 stays and makes the parse fail.
        String semFuso = dataHora.trim().replaceFirst("(Z|[+-]\\d{2}:\\d{2})$", "");
        try {
            return LocalDateTime.parse(semFuso).format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss"));
        } catch (DateTimeParseException e) {
            // The error index points into the text after the offset was stripped.
            throw new ParseException(dataHora, e.getErrorIndex());
        }
    }
}
