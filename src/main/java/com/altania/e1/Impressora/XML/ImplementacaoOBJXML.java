/*
 * Parses the XML bytes once, in the constructor, into a DOM document and answers every later query
 * by walking it with elemento. getValue, getProp and getList split a pipe-separated path and walk
 * from the root through all the names or all but the last. They then read text, an attribute or
 * the matching direct children. A failed parse leaves documento null, which elemento checks first,
 * so every reader gives its empty answer. FormatarMoeda uses no document at all.
 */
package com.altania.e1.Impressora.XML;

import com.altania.e1.Comunicacao.Conexao;
import com.altania.e1.Impressora.Impressoras.ImplementacaoBematech;
import com.altania.e1.Impressora.Utilidades.Utilidades;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * A parsed fiscal XML read by paths such as "nfeProc|NFe|infNFe|ide|nNF": the first name is the
 * root element and each next one a child element (namespace prefixes are ignored). XML that does
 * not parse leaves an empty object whose every value is "".
 */
public class ImplementacaoOBJXML {

    /** One payment of the note: its kind, as printed, and the amount paid. */
    public static class infoPag {
        public String meioPgto = "";
        public double valorPago = 0;
    }

    protected ImplementacaoBematech ib;
    protected Conexao con;
    private Document documento;

    public ImplementacaoOBJXML(byte[] xml) {
        con = new Conexao();
        try {
            // The factory's default is not namespace aware, so node names keep any prefix; that is
            // why every name comparison below strips it.
            documento = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml));
        } catch (Exception e) {
            // A bad parse is printed rather than thrown, so the object is still built and simply
            // answers empty.
            e.printStackTrace();
            documento = null;
        }
    }

    /**
     * The first name must equal the root's local name. Each later name, up to quantos, is looked
     * up under the node reached so far with Utilidades.namedItem, and a null at any step ends the
     * walk with null. For "nfeProc|NFe|infNFe" with quantos 3 it returns infNFe under NFe under
     * the nfeProc root.
     */
    private Node elemento(String[] nomes, int quantos) {
        if (documento == null || quantos < 1)
            return null;
        Node no = documento.getDocumentElement();
        // The greedy pattern removes everything through the last colon, so "nfe:NFe" compares as
        // "NFe" and a name without a prefix is left unchanged.
        if (!nomes[0].equals(no.getNodeName().replaceFirst("^.*:", "")))
            return null;
        for (int i = 1; i < quantos && no != null; i++)
            no = Utilidades.namedItem(no, nomes[i], false);
        return no;
    }

    /** The text of the element at caminho, or "" when it is absent. */
    public String getValue(String caminho) {
        String[] nomes = caminho.split("\\|");
        Node no = elemento(nomes, nomes.length);
        // getTextContent joins the text of all descendants, so a path that ends at an element with
        // children returns their texts run together.
        return no == null ? "" : no.getTextContent();
    }

    /** The attribute named by the last part of caminho, of the element named by the rest; "" when absent. */
    public String getProp(String caminho) {
        String[] nomes = caminho.split("\\|");
        // For "CFe|infCFe|Id" the walk covers CFe and infCFe, and Id is read as an attribute of
        // infCFe.
        return Utilidades.attribute(elemento(nomes, nomes.length - 1), nomes[nomes.length - 1]);
    }

    /** Every child named by the last part of caminho, of the element named by the rest; null when there is none. */
    public NodeList getList(String caminho) {
        String[] nomes = caminho.split("\\|");
        Node pai = elemento(nomes, nomes.length - 1);
        if (pai == null)
            return null;
        final ArrayList<Node> lista = new ArrayList<Node>();
        NodeList filhos = pai.getChildNodes();
        for (int i = 0; i < filhos.getLength(); i++) {
            Node n = filhos.item(i);
            // Only direct element children count, compared by local name, so text nodes and deeper
            // matches are skipped.
            if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().replaceFirst("^.*:", "").equals(nomes[nomes.length - 1]))
                lista.add(n);
        }
        if (lista.isEmpty())
            return null;
        // The list is fixed when built, so later DOM changes do not show in it. An index outside
        // it returns null, as a DOM NodeList does.
        return new NodeList() {
            public Node item(int i) { return i < 0 || i >= lista.size() ? null : lista.get(i); }
            public int getLength() { return lista.size(); }
        };
    }

    /** "1234.5" becomes "1.234,50". Text that is not a number is returned as it came. */
    public String FormatarMoeda(String valor) {
        try {
            // Trimmed text is rounded half up to two places before grouping: "0.005" becomes
            // "0,01" and " -3" becomes "-3,00". An empty string throws NumberFormatException and
            // comes back as "".
            BigDecimal v = new BigDecimal(valor.trim()).setScale(2, RoundingMode.HALF_UP);
            return new DecimalFormat("#,##0.00", new DecimalFormatSymbols(new Locale("pt", "BR"))).format(v);
        } catch (NumberFormatException e) {
            return valor;
        }
    }
}
