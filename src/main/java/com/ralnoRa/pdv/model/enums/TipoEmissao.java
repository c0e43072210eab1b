/*
 * Two-value choice, ONLINE or OFFLINE, with no fields or behavior.
 */
package com.ralnoRa.pdv.model.enums;

public enum TipoEmissao {
    ONLINE,
    OFFLINE
}
