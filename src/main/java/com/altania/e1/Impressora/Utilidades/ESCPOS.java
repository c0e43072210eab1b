/*
 * Holds ESC/POS byte sequences as shared public arrays that Termica writes unchanged. In the bold
 * and cut commands, the third byte selects on or off, or full or partial.
 */
package com.altania.e1.Impressora.Utilidades;

/**
 * ESC/POS command bytes.
 */
public class ESCPOS {
    public static final byte[] NEGRITO = {0x1B, 0x45, 1};
    public static final byte[] CANC_NEGRITO = {0x1B, 0x45, 0};
    /** ESC @: clears the print buffer and the modes. */
    public static final byte[] INICIALIZA = {0x1B, 0x40};
    /** ESC t 2: code page 850, the one Termica encodes text in. */
    public static final byte[] PAGINA_CODIGO_850 = {0x1B, 0x74, 2};
    public static final byte[] CORTE_TOTAL = {0x1D, 0x56, 0};
    public static final byte[] CORTE_PARCIAL = {0x1D, 0x56, 1};
}
