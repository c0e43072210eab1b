/*
 * Adds nothing to the path readers of ImplementacaoOBJXML. Its only addition, input translation,
 * is the NFC-e one, so cancellations accept exactly the same input forms as NFC-e notes.
 */
package com.altania.e1.Impressora.XML;

/**
 * A CF-e SAT cancellation XML (root CFeCanc), read by paths like its sale.
 */
public class ImplementacaoOBJXMLCANCELAMENTO extends ImplementacaoOBJXML {

    public ImplementacaoOBJXMLCANCELAMENTO(byte[] xml) {
        super(xml);
    }

    /**
     * "path=" reads the rest as a file name, and "base64=" decodes the rest, both read as
     * UTF-8. Any other text is returned as is. An empty result throws.
     */
    public static String TradutorXMLCancelamentoSAT(String dados) throws Exception {
        return ImplementacaoOBJXMLNFCE.TradutorXMLNFCe(dados);
    }
}
