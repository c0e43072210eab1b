/*
 * Keeps a single printer port in static fields, so every caller shares it. AbreConexao checks the
 * type and refuses while a link is open, and FechaConexao clears both fields. Escrever and Ler
 * reach the port only while tipo is nonzero. tipo is set last, after the port has opened, so a
 * failed open leaves the state at none.
 */
package com.altania.e1.Comunicacao;

/**
 * Link to the printer. One link is open at a time for the whole process: the type and the port
 * are static, so every Conexao instance writes to and reads from the link that
 * Termica.AbreConexaoImpressora opened. Types: 0 none, 1 USB, 2 serial, 3 TCP/IP, 4 Bluetooth,
 * 5 printer built into the device, 6 link shared with the SAT.
 */
public class Conexao {
    private static int tipo = 0;
    private static PortaImpressora porta;

    public Conexao() {
    }

    public static int getTipo() {
        return tipo;
    }

    /**
     * 0 when opened, -2 for an unknown type, -3 when a link is already open, -5 when the port
     * cannot be opened.
     */
    public int AbreConexao(int tipo, String modelo, String conexao, int param) {
        if (tipo < 1 || tipo > 6)
            return -2;
        if (Conexao.tipo != 0)
            return -3;
        PortaImpressora p = new PortaImpressora(tipo, modelo, conexao, param);
        if (!p.abrir())
            return -5;
        porta = p;
        Conexao.tipo = tipo;
        return 0;
    }

    /**
     * 0 when closed, -4 when no link was open.
     */
    public int FechaConexao() {
        if (tipo == 0)
            return -4;
        // The state goes back to none whatever porta.fechar does, so a new AbreConexao is accepted
        // afterwards.
        porta.fechar();
        porta = null;
        tipo = 0;
        return 0;
    }

    /**
     * Returns the number of bytes written, -4 without an open link, -1 when the write fails.
     */
    public int Escrever(byte[] dados) {
        if (tipo == 0)
            return -4;
        // A null or empty array sends nothing and counts as 0 bytes written, not as an error.
        if (dados == null || dados.length == 0)
            return 0;
        return porta.escrever(dados) ? dados.length : -1;
    }

    /**
     * Reads what the device has sent: at most tamanho bytes, or all of it when tamanho is null.
     * Empty when nothing came or no link is open.
     */
    public byte[] Ler(Integer tamanho) {
        if (tipo == 0)
            return new byte[0];
        return porta.ler(tamanho == null ? Integer.MAX_VALUE : tamanho);
    }
}
