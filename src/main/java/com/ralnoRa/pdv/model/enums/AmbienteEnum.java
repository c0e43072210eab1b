/*
 * Fixed two-value choice, PRODUCAO or HOMOLOGACAO, with no fields or behavior.
 */
package com.ralnoRa.pdv.model.enums;

public enum AmbienteEnum {
    PRODUCAO,
    HOMOLOGACAO;
}
