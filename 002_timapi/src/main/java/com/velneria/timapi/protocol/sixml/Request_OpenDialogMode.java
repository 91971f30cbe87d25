/*
 * Represents the Admin/OpenDialogMode request, which adds an optional SilentFlag carried as a
 * child element whose text is "1" or "0". A new instance presets function group and function. The
 * XmlNode constructor reads the attributes and the flag only when they are present. toXmlNode
 * writes the non-null fields back and turns the Boolean into "1" or "0". Factory creates this type
 * from a parsed node.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_OpenDialogMode extends SixmlMessage {

    public Request_OpenDialogMode() {
        super();
        setFunctionGroup("Admin");
        setFunction("OpenDialogMode");
    }

    /**
     * All four fields hold immutable values, so copying the references is enough.
     */
    public Request_OpenDialogMode( Request_OpenDialogMode src)
    {
        super( src);
        m_FunctionGroup = src.m_FunctionGroup;
        m_Function = src.m_Function;
        m_SequenceNumber = src.m_SequenceNumber;
        m_SilentFlag = src.m_SilentFlag;
    }


    /**
     * No defaults are applied here, so a node without Function leaves that field null.
     */
    public Request_OpenDialogMode(XmlNode node) {
        if( xmlHasAttribute( node, "FunctionGroup")) {
            this.m_FunctionGroup = xmlGetAttribute( node, "FunctionGroup");
        }
        if( xmlHasAttribute( node, "Function")) {
            this.m_Function = xmlGetAttribute( node, "Function");
        }
        if( xmlHasAttribute( node, "SequenceNumber")) {
            // Empty SequenceNumber text yields 0 and "3" yields 3; non-numeric text throws
            // NumberFormatException.
            this.m_SequenceNumber = !xmlGetAttribute( node, "SequenceNumber").isEmpty()
                    ? Long.parseLong( xmlGetAttribute( node, "SequenceNumber")) : 0;
        }

        // Only the exact text "1" means true. "0", "true" or an empty element all give false, so
        // an input of "true" is written back as "0".
        if( xmlHasChild( node, "sixml:SilentFlag")) {
            this.m_SilentFlag = xmlGetChild( node, "sixml:SilentFlag").getTextContent().equals("1");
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
    public Boolean getSilentFlag()
    {
        return m_SilentFlag;
    }
    public void setSilentFlag(Boolean value)
    {
        m_SilentFlag = value;
    }

    private String m_FunctionGroup = null;
    private String m_Function = null;
    private Long m_SequenceNumber = null;
    /**
     * Null means unset, which is distinct from false: only a non-null flag produces the SilentFlag
     * element.
     */
    private Boolean m_SilentFlag = null;

    @Override
    public XmlNode toXmlNode() {
        XmlNode node = new XmlNode("sixml:Request");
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
        // Mirrors the parsing rule, so a flag that was set round-trips as "1" or "0".
        if(m_SilentFlag != null) {
            String str = m_SilentFlag.booleanValue() ? "1" : "0";
            xmlAddChild( node, "sixml:SilentFlag", str);
        }

        return node;
    }

    public static class Factory implements SixmlMessageFactories.Factory {
        @Override
        public SixmlMessage createMessage(XmlNode node) {
            return new Request_OpenDialogMode(node);
        }
    }
}
