/*
 * Reads and writes the four header attributes of a sixml:Response root element: FunctionGroup,
 * Function, SequenceNumber and ResultCode. The XmlNode constructor sets a field only when its
 * attribute is present. toXmlNode writes the namespace declaration and then only the fields that
 * are not null. The nested Factory lets a factory table build one from a node. Each response class
 * shown here writes the same element name, so only these attributes tell the message types apart.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Generic response message carrying only its header. Read first when the function of a received
 * response picks the concrete Response_ class. No defaults are set, unlike the Response_ classes.
 */
public class Response extends SixmlMessage
{

    public Response()
    {
        super();
    }

    public Response(Response source)
    {
        // Copies the four header fields, which are all immutable, so sharing them is enough.
        super(source);
        m_FunctionGroup = source.m_FunctionGroup;
        m_Function = source.m_Function;
        m_SequenceNumber = source.m_SequenceNumber;
        m_ResultCode = source.m_ResultCode;
    }

    /**
     * Missing attributes stay null. An empty SequenceNumber or ResultCode becomes 0. Any other
     * non-decimal text throws NumberFormatException.
     */
    public Response(XmlNode node)
    {
        super();
        if (xmlHasAttribute(node, "FunctionGroup"))
        {
            m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
        }

        if (xmlHasAttribute(node, "Function"))
        {
            m_Function = xmlGetAttribute(node, "Function");
        }

        if (xmlHasAttribute(node, "SequenceNumber"))
        {
            // Long.parseLong turns "42" into 42 and "-1" into -1, and "9223372036854775808", one
            // past Long.MAX_VALUE, throws. An empty value that was parsed as 0 comes back out of
            // toXmlNode as "0".
            m_SequenceNumber = (0 < xmlGetAttribute(node, "SequenceNumber").length() ? Long.parseLong(xmlGetAttribute(node, "SequenceNumber")) : 0L);
        }

        if (xmlHasAttribute(node, "ResultCode"))
        {
            m_ResultCode = (0 < xmlGetAttribute(node, "ResultCode").length() ? Long.parseLong(xmlGetAttribute(node, "ResultCode")) : 0L);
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

    @Override
    public Long getResultCode()
    {
        return m_ResultCode;
    }

    public void setResultCode(Long value)
    {
        m_ResultCode = value;
    }

    /**
     * Each header field stays null until it is parsed or set, and toXmlNode reads null as "leave
     * the attribute out".
     */
    private String m_FunctionGroup = null;

    private String m_Function = null;

    private Long m_SequenceNumber = null;

    private Long m_ResultCode = null;

    @Override
    public XmlNode toXmlNode()
    {
        XmlNode node = new XmlNode("sixml:Response");
        // The namespace is declared on every root that is written, because nested containers such
        // as ResourceData add sixml: children without declaring the prefix themselves.
        xmlSetAttribute(node, "xmlns:sixml", "http://www.terminal-vendor.example/");

        if (m_FunctionGroup != null)
        {
            xmlSetAttribute(node, "FunctionGroup", m_FunctionGroup);
        }

        if (m_Function != null)
        {
            xmlSetAttribute(node, "Function", m_Function);
        }

        if (m_SequenceNumber != null)
        {
            xmlSetAttribute(node, "SequenceNumber", m_SequenceNumber.toString());
        }

        if (m_ResultCode != null)
        {
            xmlSetAttribute(node, "ResultCode", m_ResultCode.toString());
        }

        return node;
    }

    /**
     * Turns a parsed node into a new Response on every call.
     */
    public static class Factory implements SixmlMessageFactories.Factory
    {

        @Override
        public SixmlMessage createMessage(XmlNode node)
        {
            return new Response(node);
        }

    }

}
