/*
 * Represents the FinTransaction/MobileTopupReversal request. Its fields and XML layout match the
 * purchase request, and only the Function value differs. A new instance presets function group and
 * function, and the XmlNode constructor takes over only what the node holds. toXmlNode emits the
 * non-null fields as attributes plus an optional sixml:MobileTopupValue child. Factory maps a
 * parsed node to this class.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_MobileTopupReversal extends SixmlMessage {

    public Request_MobileTopupReversal() {
        super();
        setFunctionGroup("FinTransaction");
        setFunction("MobileTopupReversal");
    }

    /**
     * The MobileTopupValue is rebuilt from the source's value instead of being shared, and null
     * stays null.
     */
    public Request_MobileTopupReversal( Request_MobileTopupReversal src)
    {
        super( src);
        m_FunctionGroup = src.m_FunctionGroup;
        m_Function = src.m_Function;
        m_SequenceNumber = src.m_SequenceNumber;
        m_MobileTopupValue = (src.m_MobileTopupValue != null) ? new MobileTopupValue( src.m_MobileTopupValue) : null;
    }


    /**
     * Field initializers run before this body, so anything the node lacks stays null rather than
     * taking the defaults of the no-argument constructor.
     */
    public Request_MobileTopupReversal(XmlNode node) {
        if( xmlHasAttribute( node, "FunctionGroup")) {
            this.m_FunctionGroup = xmlGetAttribute( node, "FunctionGroup");
        }
        if( xmlHasAttribute( node, "Function")) {
            this.m_Function = xmlGetAttribute( node, "Function");
        }
        if( xmlHasAttribute( node, "SequenceNumber")) {
            // SequenceNumber="" gives 0 and "15" gives 15; text such as "abc" makes Long.parseLong
            // throw NumberFormatException.
            this.m_SequenceNumber = !xmlGetAttribute( node, "SequenceNumber").isEmpty()
                    ? Long.parseLong( xmlGetAttribute( node, "SequenceNumber")) : 0;
        }

        // The child subtree is parsed by MobileTopupValue itself.
        if( xmlHasChild( node, "sixml:MobileTopupValue")) {
            m_MobileTopupValue = new MobileTopupValue(xmlGetChild( node, "sixml:MobileTopupValue"));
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
    public MobileTopupValue getMobileTopupValue()
    {
        return m_MobileTopupValue;
    }
    public void setMobileTopupValue(MobileTopupValue value)
    {
        m_MobileTopupValue = value;
    }

    private String m_FunctionGroup = null;
    private String m_Function = null;
    private Long m_SequenceNumber = null;
    private MobileTopupValue m_MobileTopupValue = null;

    @Override
    public XmlNode toXmlNode() {
        XmlNode node = new XmlNode("sixml:Request");
        // The namespace declaration is written on every output, so the sixml: prefix on this
        // element and on its child resolves.
        xmlSetAttribute( node, "xmlns:sixml", "http://www.worldline.com/");

        if(m_FunctionGroup != null) {
            xmlSetAttribute( node, "FunctionGroup", m_FunctionGroup);
        }
        if(m_Function != null) {
            xmlSetAttribute( node, "Function", m_Function);
        }
        if(m_SequenceNumber != null) {
            xmlSetAttribute( node, "SequenceNumber", m_SequenceNumber.toString());
        }
        // A null value leaves the child out entirely rather than writing an empty element.
        if(m_MobileTopupValue != null) {
            xmlAddChild( node, "sixml:MobileTopupValue", m_MobileTopupValue);
        }

        return node;
    }

    public static class Factory implements SixmlMessageFactories.Factory {
        @Override
        public SixmlMessage createMessage(XmlNode node) {
            return new Request_MobileTopupReversal(node);
        }
    }
}
