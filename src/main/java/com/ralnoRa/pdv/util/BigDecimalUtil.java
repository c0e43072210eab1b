/*
 * Formats and sums BigDecimal amounts. formata applies the rounding and the null and zero rules
 * for both public formatters, and the remaining helpers compute percentages, test for positive
 * values and add streams.
 */
package com.ralnoRa.pdv.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.stream.Stream;

/**
 * Amounts as the NFC-e layout writes them: plain text with a dot and a fixed number of decimals.
 */
public class BigDecimalUtil {

    private BigDecimalUtil() {
    }

    /**
     * valor with 2 decimals, HALF_UP. When opcional is true a null or zero value gives null, so the
     * optional tag is left out; otherwise null is written as 0.00.
     */
    public static String bigDecimal2Casas(BigDecimal valor, boolean opcional) {
        return formata(valor, 2, opcional);
    }

    /**
     * Same as bigDecimal2Casas with 4 decimals.
     */
    public static String bigDecimal4Casas(BigDecimal valor, boolean opcional) {
        return formata(valor, 4, opcional);
    }

    private static String formata(BigDecimal valor, int casas, boolean opcional) {
        // Examples: (0.00, 2, opcional=true) gives null; (null, 2, opcional=false) gives "0.00";
        // (null, 2, true) gives null.
        if (valor == null || (opcional && valor.signum() == 0)) {
            return opcional ? null : BigDecimal.ZERO.setScale(casas).toPlainString();
        }
        // HALF_UP turns 1.005 into 1.01. toPlainString avoids exponent form, so 1E+3 prints as
        // 1000.00.
        return valor.setScale(casas, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * percentual % of valor, rounded to 2 decimals HALF_UP: (100.00, 18) gives 18.00.
     */
    public static BigDecimal calcularPorcentagem(BigDecimal valor, BigDecimal percentual) {
        // Another case: 10.00 at 7.5 gives 75.000 / 100 = 0.75.
        return valor.multiply(percentual).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
    }

    public static boolean maiorQZero(BigDecimal valor) {
        return valor != null && valor.compareTo(BigDecimal.ZERO) > 0;
    }

    public static BigDecimal nullSeZero(BigDecimal valor) {
        return valor == null || valor.signum() == 0 ? null : valor;
    }

    public static BigDecimal somar(Stream<BigDecimal> valores) {
        // An empty stream gives ZERO; a null element throws NullPointerException.
        return valores.reduce(BigDecimal.ZERO, BigDecimal::add);
    }
}
