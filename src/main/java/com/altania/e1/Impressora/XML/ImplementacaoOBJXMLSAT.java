/*
 * Extends the shared path reader with four cached values. ConstruirObj reads them once from the
 * parsed XML into fields, and the getters only return those fields, so every getter gives "" until
 * ConstruirObj has returned true.
 */
package com.altania.e1.Impressora.XML;

import com.altania.e1.Impressora.Utilidades.Utilidades;

/**
 * A CF-e SAT sale XML (root CFe): the key, the software house CNPJ, the AC signature and the QR
 * code signature that a cancellation and the printed extract need.
 */
public class ImplementacaoOBJXMLSAT extends ImplementacaoOBJXML {
    private String codigoBarras = "",
    cnpjSH = "",
    signAC = "",
    codQRCode = "";

    public ImplementacaoOBJXMLSAT(byte[] xml) {
        super(xml);
    }

    /**
     * Fills the fields from the XML; false when it holds no CFe/infCFe with an Id. The key is the
     * Id without its "CFe" prefix.
     */
    public boolean ConstruirObj() {
        // getProp yields "" when the root is not CFe, infCFe is missing, the Id is absent or the
        // XML did not parse. All of these return false and leave every field as it was.
        String id = getProp("CFe|infCFe|Id");
        if (id.isEmpty())
            return false;
        // An Id without the "CFe" prefix is kept whole as the key.
        codigoBarras = id.startsWith("CFe") ? Utilidades.mid(id, 3, id.length()) : id;
        cnpjSH = getValue("CFe|infCFe|ide|CNPJ");
        signAC = getValue("CFe|infCFe|ide|signAC");
        codQRCode = getValue("CFe|infCFe|ide|assinaturaQRCODE");
        return true;
    }

    public String GetCodigoBarras() { return this.codigoBarras; }

    public String GetCNPJSH() { return this.cnpjSH; }

    public String GetSignAC() { return this.signAC; }

    public String GetCodQRCode() { return this.codQRCode; }

    /**
     * "path=" reads the rest as a file name, and "base64=" decodes the rest, both read as
     * UTF-8. Any other text is returned as is. An empty result throws.
     */
    public static String TradutorXMLSAT(String dados) throws Exception {
        // Sharing the NFC-e translator means a change there changes SAT input handling too.
        return ImplementacaoOBJXMLNFCE.TradutorXMLNFCe(dados);
    }
}
