/*
 * Stand-in for the thermal printer device behind Conexao (the device's built-in printer and the
 * USB, serial, TCP/IP and Bluetooth links): every byte written is appended to the file named by
 * the system property e1.impressora.saida (default java.io.tmpdir/e1-impressora-saida.bin), and
 * the bytes the printer would send back (status replies) are taken, and removed, from the file
 * named by e1.impressora.entrada (default java.io.tmpdir/e1-impressora-entrada.bin).
 */
package com.altania.e1.Comunicacao;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;

class PortaImpressora {
    private final File saida;
    private final File entrada;
    private OutputStream out;

    PortaImpressora(int tipo, String modelo, String conexao, int param) {
        String tmp = System.getProperty("java.io.tmpdir");
        saida = new File(System.getProperty("e1.impressora.saida", new File(tmp, "e1-impressora-saida.bin").getPath()));
        entrada = new File(System.getProperty("e1.impressora.entrada", new File(tmp, "e1-impressora-entrada.bin").getPath()));
    }

    boolean abrir() {
        try {
            out = new FileOutputStream(saida, true);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    void fechar() {
        try {
            out.close();
        } catch (IOException ignored) {
        }
    }

    boolean escrever(byte[] dados) {
        try {
            out.write(dados);
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    byte[] ler(int max) {
        try {
            if (!entrada.isFile())
                return new byte[0];
            byte[] tudo = Files.readAllBytes(entrada.toPath());
            int n = Math.min(max, tudo.length);
            Files.write(entrada.toPath(), Arrays.copyOfRange(tudo, n, tudo.length));
            return Arrays.copyOf(tudo, n);
        } catch (IOException e) {
            return new byte[0];
        }
    }
}
