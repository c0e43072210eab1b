/*
 * Checks that CRC16X.crc_16_CCITT_False reads only the length given: nine bytes yield the standard
 * check value, zero bytes the initial 0xFFFF.
 */
package com.ralveza.utils;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class CRC16XTest {

    @Test
    public void crcCcittFalseDaOValorDeConferenciaEUsaSoOTamanhoDado() {
        byte[] dados = "123456789 e mais".getBytes(StandardCharsets.US_ASCII);
        assertEquals(0x29B1, CRC16X.crc_16_CCITT_False(dados, 9));
        assertEquals(0xFFFF, CRC16X.crc_16_CCITT_False(dados, 0));
    }
}
