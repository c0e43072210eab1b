/*
 * Lays out the item part of an NFC-e note for 42-column paper. PreencheLegendaProduto gives the
 * header that matches the bits LinhaProduto uses for each item. Both decode config with
 * Utilidades.intToBits and return a char array for the caller to send. Money values pass through
 * moeda, which rounds to two decimals and uses a comma.
 */
package com.altania.e1.Impressora.Impressoras;

import com.altania.e1.Comunicacao.Conexao;
import com.altania.e1.Impressora.Utilidades.Utilidades;
import com.altania.e1.Impressora.XML.ImplementacaoOBJPRODUTOXMLNFCE;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.BitSet;

/**
 * NFC-e item layout for the narrow paper of 42 columns (58 mm in font B): each item takes two lines, the code and
 * description first, then quantity, unit, unit price and total. The config bits are those of
 * ImplementacaoOBJXMLNFCE: bit 8 puts nItem first, bit 1 prints the EAN (cProd when it is
 * "SEM GTIN") instead of cProd, bit 2 prints the whole description, however long.
 */
public class ImplementacaoBematech {
    public static final int COLUNAS = 42;
    /** con is the link the note goes to; this layout is the same on every link. */
    public ImplementacaoBematech(Conexao con) {
    }

    public char[] PreencheLegendaProduto(int config) {
        BitSet cFlags = Utilidades.intToBits(config);
        String out = (cFlags.get(8) ? "N   " : "") + (cFlags.get(1) ? "Código/EAN" : "Código") + " Descrição\n";
        // 30 plus 12 columns fill the 42 of one line, and labels longer than their column are cut.
        out += Utilidades.rightJustified("Qtde UN x Vl Unit", 30, ' ', true) + Utilidades.rightJustified("Vl Total", 12, ' ', true);
        return out.toCharArray();
    }

    public char[] LinhaProduto(int config, ImplementacaoOBJPRODUTOXMLNFCE prod) {
        BitSet cFlags = Utilidades.intToBits(config);
        String codigo = prod.GetCodProduto();
        if (cFlags.get(1) && !prod.GetEAN13().isEmpty() && !prod.GetEAN13().equals("SEM GTIN"))
            codigo = prod.GetEAN13();
        String linha = (cFlags.get(8) ? Utilidades.leftJustified(prod.GetNItem(), 3, ' ', true) + " " : "") + codigo + " " + prod.GetDescricao();
        // Without bit 2 the first line is cut to 42 columns, so a long description loses its end.
        // The second line is never cut.
        if (!cFlags.get(2))
            linha = Utilidades.left(linha, COLUNAS);
        String qtd = prod.GetQTD().replace(".", ",");
        String valores = qtd + " " + prod.GetUnidadeMed() + " x " + moeda(prod.GetValorUnit());
        linha += "\n" + Utilidades.rightJustified(valores, 30, ' ', false) + Utilidades.rightJustified(moeda(prod.GetValorBrutoProduto()), 12, ' ', false);
        return linha.toCharArray();
    }

    private static String moeda(String valor) {
        try {
            // "3.456" comes out as "3,46". Text that is not a number is printed as it came.
            return new BigDecimal(valor.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString().replace('.', ',');
        } catch (NumberFormatException e) {
            return valor;
        }
    }
}
