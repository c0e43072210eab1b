/*
 * Declares what a printable NFC-e object supplies. The layout methods return char arrays shaped by
 * config and colunaB, and product lines are laid out one ImplementacaoOBJPRODUTOXMLNFCE at a time.
 */
package com.altania.e1.Impressora.XML;

/**
 * Reading an NFC-e XML and laying out its printed form (DANFE NFC-e).
 */
public interface InterfaceOBJXMLNFCE {
    boolean PreencheOBJ(int tag);

    boolean ConstroiOBJ();

    char[] PreencheCabecalho(int config, boolean aut);

    char[] PreencheLegendaProduto(int config, int colunaB);

    char[] PreencheLinhaProduto(ImplementacaoOBJPRODUTOXMLNFCE prod, int config, int colunaB);

    String ObtemURL(int uf, int tipo);

    String ConstroiInfQRCode(int indexCSC, String csc);
}
