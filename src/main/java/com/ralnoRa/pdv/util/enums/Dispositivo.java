/*
 * A single constant, ALTANIA, whose getModelo value "Altania" is the text compared with the device
 * model.
 */
package com.ralnoRa.pdv.util.enums;

/**
 * Devices with their own hardware support, matched against Build.MODEL.
 */
public enum Dispositivo {
    ALTANIA("Altania");

    private final String modelo;

    Dispositivo(String modelo) {
        this.modelo = modelo;
    }

    public String getModelo() {
        return modelo;
    }
}
