/*
 * Models one sixml:DisplayLine: the element text becomes m_value and the optional LineNum
 * attribute becomes a Long.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class DisplayLine extends SixmlContainer {

    public DisplayLine() {
    
    }

    public DisplayLine (final DisplayLine original) {
        super(original);
	   
        this.m_value  = original.m_value;
        this.m_LineNum = original.m_LineNum;
    
    }
    
    public DisplayLine(final XmlNode xmlnode) {
        this.m_value = xmlnode.getTextContent();
        if (this.xmlHasAttribute(xmlnode, "LineNum")) {
            // A present but empty LineNum becomes 0, so LineNum="" gives 0L and is written back as
            // LineNum="0". An absent LineNum leaves null and is omitted from toXmlNode output,
            // while a non-numeric one makes Long.parseLong throw.
            this.m_LineNum = !this.xmlGetAttribute(xmlnode, "LineNum").isEmpty() ? Long.parseLong(this.xmlGetAttribute(xmlnode, "LineNum")) : 0L;
        }
    }

    @Override
    public XmlNode toXmlNode() {
        final XmlNode xmlnode = new XmlNode("sixml:DisplayLine");
        xmlnode.setTextContent(this.m_value);
        if (this.m_LineNum != null) {
            this.xmlSetAttribute(xmlnode, "LineNum", this.m_LineNum.toString());
        }
        return xmlnode;
    }

    public String getValue() {
        return this.m_value;
    }

    public void setValue(final String value) {
        this.m_value = value;
    }

    public Long getLineNum() {
        return this.m_LineNum;
    }

    public void setLineNum(final Long lineNum) {
        this.m_LineNum = lineNum;
    }
    
    /**
     * Defaults to the empty string, so a new DisplayLine writes empty text until setValue is
     * called.
     */
    private String m_value = "";
    private Long m_LineNum = null;
    
}
