/*
 * Gathers static helpers for the printer code: substring helpers that clip instead of throwing,
 * padding to a column width, bit and number conversions, file and Base64 reading, and DOM lookups
 * that match element names without their namespace prefix. None of them keeps state. Base64 comes
 * from android.util, so this class needs the Android runtime.
 */
package com.altania.e1.Impressora.Utilidades;

import android.util.Base64;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.BitSet;
import java.util.Locale;

/**
 * String, XML and file helpers. Positions are 0-based; a position or count past the end is cut
 * to the string's length instead of throwing.
 */
public class Utilidades {

    /** s with ins put at pos; a pos past the end appends. */
    public static String insert(String s, int pos, String ins) {
        // A negative pos inserts at the start: insert("abc", -2, "x") gives "xabc".
        pos = Math.max(0, Math.min(pos, s.length()));
        return s.substring(0, pos) + ins + s.substring(pos);
    }

    public static String prepend(String s, String prefixo) {
        return prefixo + s;
    }

    /** n characters from pos on (fewer at the end of s); "" when pos is past the end. */
    public static String mid(String s, int pos, int n) {
        // mid("abcdef", 4, 5) gives "ef". A negative pos gives "" rather than counting from the
        // end.
        if (pos < 0 || pos >= s.length() || n <= 0)
            return "";
        return s.substring(pos, Math.min(s.length(), pos + n));
    }

    /** The first n characters, or all of s when n is negative or larger than s. */
    public static String left(String s, int n) {
        if (n < 0 || n >= s.length())
            return s;
        return s.substring(0, n);
    }

    /** The last n characters, or all of s when n is negative or larger than s. */
    public static String right(String s, int n) {
        if (n < 0 || n >= s.length())
            return s;
        return s.substring(s.length() - n);
    }

    /** s padded on the right with preenche to largura; when corta is true a longer s is cut to largura. */
    public static String leftJustified(String s, int largura, char preenche, boolean corta) {
        // A negative largura with corta gives "", because the cut length is held at 0.
        if (s.length() >= largura)
            return corta ? s.substring(0, Math.max(largura, 0)) : s;
        StringBuilder sb = new StringBuilder(s);
        while (sb.length() < largura)
            sb.append(preenche);
        return sb.toString();
    }

    /** s padded on the left with preenche to largura; when corta is true a longer s keeps its first largura characters. */
    public static String rightJustified(String s, int largura, char preenche, boolean corta) {
        if (s.length() >= largura)
            return corta ? s.substring(0, Math.max(largura, 0)) : s;
        StringBuilder sb = new StringBuilder();
        // rightJustified("7", 3, '0', false) gives "007".
        while (sb.length() + s.length() < largura)
            sb.append(preenche);
        return sb.append(s).toString();
    }

    /** Bit i of the result is bit i of valor. */
    public static BitSet intToBits(int valor) {
        // The loop covers all 32 bits, so a negative int sets bit 31; -1 sets every bit from 0 to
        // 31.
        BitSet bits = new BitSet(32);
        for (int i = 0; i < 32; i++) {
            if ((valor & (1 << i)) != 0)
                bits.set(i);
        }
        return bits;
    }

    /** The decimal integer in s, or 0 when s holds none. */
    public static int getInt(String s) {
        try {
            // Surrounding blanks are ignored, so " 42 " gives 42. "4.5", null and "2147483648",
            // which overflows int, all give 0.
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    /** Two hex digits per byte, upper case when maiusculas; "" for null. */
    public static String toHex(byte[] dados, boolean maiusculas) {
        if (dados == null)
            return "";
        StringBuilder sb = new StringBuilder();
        for (byte b : dados)
            sb.append(String.format(maiusculas ? "%02X" : "%02x", b & 0xFF));
        return sb.toString();
    }

    /** Two decimals with a dot, as in the fiscal XMLs. */
    public static String numFmt(double valor) {
        // Locale.US keeps the dot whatever the device locale is, so 1.5 gives "1.50".
        return String.format(Locale.US, "%.2f", valor);
    }

    public static String readFromFile(String caminho) throws IOException {
        // The whole file is read into memory and decoded as UTF-8. A missing file raises an
        // IOException to the caller.
        return new String(Files.readAllBytes(new File(caminho).toPath()), StandardCharsets.UTF_8);
    }

    public static byte[] decodeBase64(String dados) {
        // DEFAULT accepts line breaks in the input, and malformed Base64 throws
        // IllegalArgumentException.
        return Base64.decode(dados, Base64.DEFAULT);
    }

    /**
     * The first child element of pai named nome (a namespace prefix is ignored); with recursivo
     * the whole subtree is searched, depth first. null when there is none.
     */
    public static Node namedItem(Node pai, String nome, boolean recursivo) {
        if (pai == null)
            return null;
        NodeList filhos = pai.getChildNodes();
        // Children are checked in document order, and with recursivo each child's subtree is
        // searched before the next sibling, so the first match in document order wins.
        for (int i = 0; i < filhos.getLength(); i++) {
            Node n = filhos.item(i);
            if (n.getNodeType() != Node.ELEMENT_NODE)
                continue;
            // Names are compared without their prefix, so nome "prod" also finds "ns:prod".
            if (nomeLocal(n).equals(nome))
                return n;
            if (recursivo) {
                Node achado = namedItem(n, nome, true);
                if (achado != null)
                    return achado;
            }
        }
        return null;
    }

    /** The value of attribute nome of no, or "" when it has none. */
    public static String attribute(Node no, String nome) {
        // Non-element nodes have no attribute map, so getAttributes returns null, which gives ""
        // just as a missing attribute does.
        if (no == null || no.getAttributes() == null)
            return "";
        Node a = no.getAttributes().getNamedItem(nome);
        return a == null ? "" : a.getNodeValue();
    }

    static String nomeLocal(Node n) {
        // The text after the first ':' is the local name; a name without ':' is returned whole.
        String nome = n.getNodeName();
        int i = nome.indexOf(':');
        return i < 0 ? nome : nome.substring(i + 1);
    }
}
