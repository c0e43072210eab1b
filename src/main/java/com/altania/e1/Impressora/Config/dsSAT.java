/*
 * Builds, for each instance, a fixed list of six status keys in index order 24..29. Callers read
 * them back by position through getChavesSize and getChaves.
 */
package com.altania.e1.Impressora.Config;

import java.util.ArrayList;

/**
 * The text searched for in the SAT logs for each status index read from them (24..29). Each
 * index has two keys: chave[0] for logs in the boot style, chave[1] for the other style.
 */
public class dsSAT {

    public static class Chave {
        public final int index;
        public final String[] chave;

        Chave(int index, String chaveBoot, String chave) {
            this.index = index;
            this.chave = new String[]{chaveBoot, chave};
        }
    }

    private final ArrayList<Chave> chaves = new ArrayList<Chave>();

    public dsSAT() {
        chaves.add(new Chave(24, "(boot)", "Inicializando"));
        chaves.add(new Chave(25, "comunicacao sefaz", "Comunicacao com a SEFAZ"));
        chaves.add(new Chave(26, "envio de lote", "Envio de lote"));
        chaves.add(new Chave(27, "certificado", "Certificado"));
        chaves.add(new Chave(28, "atualizacao", "Atualizacao de software"));
        chaves.add(new Chave(29, "bloqueio", "Bloqueio"));
    }

    public int getChavesSize() {
        return chaves.size();
    }

    public Chave getChaves(int i) {
        // i is a list position from 0 to 5, not the status index. Position 0 holds index 24, and a
        // position outside the list throws IndexOutOfBoundsException.
        return chaves.get(i);
    }
}
