/*
 * Represents the Admin/MobileTopupIssuerInfo request and converts it to and from XmlNode form. A
 * new instance is preset with its function group and function. The XmlNode constructor fills
 * fields only from attributes the node carries. toXmlNode writes back just the non-null fields
 * under a sixml:Request element. The nested Factory turns a parsed node into this type.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_MobileTopupIssuerInfo extends SixmlMessage {

    /**
     * The sequence number stays null here, so toXmlNode omits it until setSequenceNumber is
     * called.
     */
    public Request_MobileTopupIssuerInfo() {
        super();
        setFunctionGroup("Admin");
        setFunction("MobileTopupIssuerInfo");
    }

    public Request_MobileTopupIssuerInfo( Request_MobileTopupIssuerInfo src)
    {
        super( src);
        m_FunctionGroup = src.m_FunctionGroup;
        m_Function = src.m_Function;
        m_SequenceNumber = src.m_SequenceNumber;
    }


    /**
     * Fields the node lacks keep their null initializers, so a node without Function parses to a
     * null Function rather than the default of the no-argument constructor.
     */
    public Request_MobileTopupIssuerInfo(XmlNode node) {
        if( xmlHasAttribute( node, "FunctionGroup")) {
            this.m_FunctionGroup = xmlGetAttribute( node, "FunctionGroup");
        }
        if( xmlHasAttribute( node, "Function")) {
            this.m_Function = xmlGetAttribute( node, "Function");
        }
        // An empty value becomes 0 and "42" becomes 42; a non-numeric value makes Long.parseLong
        // throw NumberFormatException.
        if( xmlHasAttribute( node, "SequenceNumber")) {
            this.m_SequenceNumber = !xmlGetAttribute( node, "SequenceNumber").isEmpty()
                    ? Long.parseLong( xmlGetAttribute( node, "SequenceNumber")) : 0;
        }
    }


    @Override
    public String getFunctionGroup()
    {
        return m_FunctionGroup;
    }
    public void setFunctionGroup(String value)
    {
        m_FunctionGroup = value;
    }

    @Override
    public String getFunction()
    {
        return m_Function;
    }
    public void setFunction(String value)
    {
        m_Function = value;
    }

    @Override
    public Long getSequenceNumber()
    {
        return m_SequenceNumber;
    }
    public void setSequenceNumber(Long value)
    {
        m_SequenceNumber = value;
    }

    private String m_FunctionGroup = null;
    private String m_Function = null;
    private Long m_SequenceNumber = null;

    @Override
    public XmlNode toXmlNode() {
        XmlNode node = new XmlNode("sixml:Request");
        xmlSetAttribute( node, "xmlns:sixml", "http://www.worldline.com/");

        // Each attribute is written only when set, so an attribute absent on input stays absent on
        // a round trip.
        if(m_FunctionGroup != null) {
            xmlSetAttribute( node, "FunctionGroup", m_FunctionGroup);
        }
        if(m_Function != null) {
            xmlSetAttribute( node, "Function", m_Function);
        }
        if(m_SequenceNumber != null) {
            xmlSetAttribute( node, "SequenceNumber", m_SequenceNumber.toString());
        }

        return node;
    }

    public static class Factory implements SixmlMessageFactories.Factory {
        @Override
        public SixmlMessage createMessage(XmlNode node) {
            return new Request_MobileTopupIssuerInfo(node);
        }
    }
}
