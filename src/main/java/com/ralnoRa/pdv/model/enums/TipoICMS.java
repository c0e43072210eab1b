/*
 * Two-value choice, ICMS_NORMAL or ICMS_SN, with no fields or behavior.
 */
package com.ralnoRa.pdv.model.enums;

public enum TipoICMS {
    ICMS_NORMAL,
    ICMS_SN
}
