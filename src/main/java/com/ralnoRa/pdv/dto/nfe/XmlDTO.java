/*
 * Wraps one XML document as an unparsed String.
 */
package com.ralnoRa.pdv.dto.nfe;

public class XmlDTO {

    private String xml;

    public XmlDTO() {
    }

    public String getXml() {
        return xml;
    }

    public void setXml(String xml) {
        this.xml = xml;
    }

}
