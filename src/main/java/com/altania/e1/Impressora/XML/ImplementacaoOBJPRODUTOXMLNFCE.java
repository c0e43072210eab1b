/*
 * Holds one product line of an NFC-e as raw text. Each setter stores the value exactly as given,
 * with no trimming, parsing or checks, and each getter hands it back unchanged. Numbers such as
 * quantity and unit value stay strings, so any formatting, for example through FormatarMoeda, is
 * left to the reader.
 */
package com.altania.e1.Impressora.XML;

/**
 * One item (det) of an NFC-e. Every field is "" until set from the XML.
 */
public class ImplementacaoOBJPRODUTOXMLNFCE {
    /**
     * The "" defaults mean a getter on an unset field returns empty text, not null. A setter given
     * null replaces that default, and the getter then returns null.
     */
    private String nItem = "",
    codProduto = "",
    descricao = "",
    qtd = "",
    unidadeMed = "",
    valorUnit = "",
    valorBrutoProduto = "",
    ean13 = "",
    vOutrosProd = "",
    vDescProd = "";

    public String GetNItem() { return this.nItem; }

    public String GetCodProduto() { return this.codProduto; }

    public String GetDescricao() { return this.descricao; }

    public String GetQTD() { return this.qtd; }

    public String GetUnidadeMed() { return this.unidadeMed; }

    public String GetValorUnit() { return this.valorUnit; }

    public String GetValorBrutoProduto() { return this.valorBrutoProduto; }

    public String GetEAN13() { return this.ean13; }

    public void SetNItem(String valor) { this.nItem = valor; }

    public void SetCodProduto(String valor) { this.codProduto = valor; }

    public void SetDescricao(String valor) { this.descricao = valor; }

    public void SetQTD(String valor) { this.qtd = valor; }

    public void SetUnidadeMed(String valor) { this.unidadeMed = valor; }

    public void SetValorUnit(String valor) { this.valorUnit = valor; }

    public void SetValorBrutoProduto(String valor) { this.valorBrutoProduto = valor; }

    public void SetEAN13(String valor) { this.ean13 = valor; }

    public void SetVOutrosProd(String valor) { this.vOutrosProd = valor; }

    public void SetVDescProd(String valor) { this.vDescProd = valor; }
}
