/*
 * Polls the host's output file every 2 ms as a daemon thread, rereads the whole file on each pass
 * and appends answers to the input file. Pairs registered with responde are matched only against
 * bytes written after registration. The picture header is handled separately: once a full header
 * line is seen, respostaAbrir goes out once, and the CRC goes out once when all announced bytes
 * are present. para ends the loop and waits for the thread.
 */
package com.ralveza.commands;

import com.ralveza.utils.CRC16X;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The display at the other end of a stand-in line: watches what the host wrote to the device file
 * and appends its answers to the answer file. It answers a query once its bytes arrive, and a
 * picture upload with the open answer and then the CRC of the bytes it received (plus crcErro).
 */
class OutroLado extends Thread {

    private final File saida;
    private final File entrada;
    private final List<byte[]> perguntas = new ArrayList<>();
    private final List<byte[]> respostas = new ArrayList<>();
    /**
     * For each pair, the length of saida when it was registered, so earlier bytes never trigger
     * it.
     */
    private final List<Integer> desde = new ArrayList<>();
    String respostaAbrir = "OK\n";
    boolean respondeCrc = true;
    int crcErro = 0;
    private volatile boolean parar;

    OutroLado(File saida, File entrada) {
        this.saida = saida;
        this.entrada = entrada;
        setDaemon(true);
        start();
    }

    /** Answers resposta when pergunta arrives after this call. */
    synchronized void responde(byte[] pergunta, byte[] resposta) {
        perguntas.add(pergunta);
        respostas.add(resposta);
        desde.add(saida.exists() ? (int) saida.length() : 0);
    }

    void para() throws InterruptedException {
        parar = true;
        join();
    }

    @Override
    public void run() {
        boolean abriu = false;
        boolean crc = false;
        try {
            while (!parar) {
                byte[] out = saida.exists() ? Files.readAllBytes(saida.toPath()) : new byte[0];
                synchronized (this) {
                    for (int i = 0; i < perguntas.size(); i++) {
                        if (respostas.get(i) != null && indice(out, perguntas.get(i), desde.get(i)) >= 0) {
                            envia(respostas.get(i));
                            // Nulling the answer marks the pair done, so it is sent at most once
                            // although the file is searched again on every pass.
                            respostas.set(i, null);
                        }
                    }
                }
                // Example: if out is 2,7,5,1 then "x,3\n" then three data bytes, cab is 0 and fim
                // is 7.
                int cab = indice(out, new byte[]{2, 7, 5, 1}, 0);
                int fim = cab < 0 ? -1 : indice(out, new byte[]{'\n'}, cab);
                if (fim > 0 && !abriu) {
                    abriu = true;
                    envia(respostaAbrir.getBytes(StandardCharsets.US_ASCII));
                }
                if (fim > 0 && !crc && respondeCrc) {
                    // The second comma-separated header field is the data length ("3" in the
                    // example); a missing field or non-number throws and ends the thread.
                    int tamanho = Integer.parseInt(new String(out, cab + 4, fim - cab - 4, StandardCharsets.US_ASCII).split(",")[1]);
                    // In the example 7+1+3 = 11 bytes must be present, so the CRC is sent on the
                    // first pass that sees the last data byte.
                    if (out.length >= fim + 1 + tamanho) {
                        crc = true;
                        byte[] dados = new byte[tamanho];
                        System.arraycopy(out, fim + 1, dados, 0, tamanho);
                        // crcErro is added to the CRC value, so a nonzero crcErro makes the sent
                        // decimal CRC disagree with the data.
                        envia(((CRC16X.crc_16_CCITT_False(dados, tamanho) + crcErro) + "\n").getBytes(StandardCharsets.US_ASCII));
                    }
                }
                Thread.sleep(2);
            }
        } catch (IOException | InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    private void envia(byte[] bytes) throws IOException {
        try (FileOutputStream in = new FileOutputStream(entrada, true)) {
            in.write(bytes);
        }
    }

    /**
     * Returns the first index at or after de where procura occurs whole, or -1; a start past the
     * end gives -1.
     */
    static int indice(byte[] em, byte[] procura, int de) {
        for (int i = de; i <= em.length - procura.length; i++) {
            int j = 0;
            while (j < procura.length && em[i + j] == procura[j]) {
                j++;
            }
            if (j == procura.length) {
                return i;
            }
        }
        return -1;
    }
}
