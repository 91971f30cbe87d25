/*
 * Generic sixml:Request message holding FunctionGroup, Function, SequenceNumber and Repeat as
 * optional attributes. The XmlNode constructor, used by the nested Factory, fills whichever
 * attributes the element carries. toXmlNode rebuilds a sixml:Request element that always declares
 * the sixml namespace and then adds each non-null field as an attribute. The getters for
 * FunctionGroup, Function and SequenceNumber override SixmlMessage, so code holding the base type
 * reads the values stored here. Unlike the specialised request classes, the no-argument
 * constructor leaves the function group and function null.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request  extends SixmlMessage 
{

    public Request() 
    {
        super();
    }

    public Request(Request source) 
    {
        super(source);
        m_FunctionGroup = source.m_FunctionGroup;
        m_Function = source.m_Function;
        m_SequenceNumber = source.m_SequenceNumber;
        m_Repeat = source.m_Repeat;
    }
    
    public Request(XmlNode node) 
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
            // Empty SequenceNumber or Repeat text becomes 0L. Anything Long.parseLong rejects,
            // such as "1.5", throws NumberFormatException out of the constructor.
            m_SequenceNumber = (0 < xmlGetAttribute(node, "SequenceNumber").length() ? Long.parseLong(xmlGetAttribute(node, "SequenceNumber")) : 0L);
        }
    
        if (xmlHasAttribute(node, "Repeat"))
        {
            m_Repeat = (0 < xmlGetAttribute(node, "Repeat").length() ? Long.parseLong(xmlGetAttribute(node, "Repeat")) : 0L);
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

    public Long getRepeat() 
    {
        return m_Repeat;
    }
    
    public void setRepeat(Long value) 
    {
        m_Repeat = value;
    }

    private String m_FunctionGroup = null;

    private String m_Function = null;

    private Long m_SequenceNumber = null;

    private Long m_Repeat = null;

    @Override
    public XmlNode toXmlNode() 
    {
        XmlNode node = new XmlNode("sixml:Request");
        // The namespace declaration is set before any optional attribute and regardless of field
        // values, so even an empty Request carries it.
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
    
        if (m_Repeat != null)
        {
            xmlSetAttribute(node, "Repeat", m_Repeat.toString());
        }
    
        return node;
    }

    /**
     * Adapter that lets SixmlMessageFactories.Factory callers turn a parsed element into a Request
     * without naming the class.
     */
    public static class Factory implements SixmlMessageFactories.Factory
    {
    
        @Override
        public SixmlMessage createMessage(XmlNode node)
        {
            return new Request(node);
        }
    
    }

}
