/*
 * Fixed set of three sale-level action constants, with ordinals in declaration order.
 */
package com.ralnoRa.pdv.model.enums;

public enum AcaoVenda {
    CANCELAR_ULTIMA_VENDA,
    CANCELAR_ULTIMA_NFCE,
    FECHAR_MOVIMENTO
}
