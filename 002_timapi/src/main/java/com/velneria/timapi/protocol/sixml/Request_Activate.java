/*
 * Activation request sent as a sixml:Request, with FunctionGroup Admin and Function Activate
 * preset by the no-argument constructor. Besides the three header attributes it holds UsrId, a
 * number carried as the text of a child element, and an optional MerchantOptionList container. The
 * XmlNode constructor and toXmlNode mirror each other: attributes first, then the UsrId text
 * child, then the MerchantOptionList child, each only when present or non-null.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_Activate  extends SixmlMessage 
{

    public Request_Activate() 
    {
        super();
        setFunctionGroup("Admin");
        setFunction("Activate");
    }

    public Request_Activate(Request_Activate source) 
    {
        super(source);
        m_FunctionGroup = source.m_FunctionGroup;
        m_Function = source.m_Function;
        m_SequenceNumber = source.m_SequenceNumber;
        // UsrId is an immutable Long and is shared. MerchantOptionList is duplicated through its
        // copy constructor so the two messages can be edited separately.
        m_UsrId = source.m_UsrId;
        m_MerchantOptionList = (source.m_MerchantOptionList != null ? new MerchantOptionList(source.m_MerchantOptionList) : null);
    }
    
    public Request_Activate(XmlNode node) 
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
            m_SequenceNumber = (0 < xmlGetAttribute(node, "SequenceNumber").length() ? Long.parseLong(xmlGetAttribute(node, "SequenceNumber")) : 0L);
        }
    
        if (xmlHasChild(node, "sixml:UsrId"))
        {
            // Unlike the attribute fields, UsrId is read from the child's text content. An element
            // with text 42 gives 42L, an empty element gives 0L, and non-numeric text throws
            // NumberFormatException.
            m_UsrId = (0 < xmlGetChild(node, "sixml:UsrId").getTextContent().length() ? Long.parseLong(xmlGetChild(node, "sixml:UsrId").getTextContent()) : 0L);
        }
    
        if (xmlHasChild(node, "sixml:MerchantOptionList"))
        {
            m_MerchantOptionList = new MerchantOptionList(xmlGetChild(node, "sixml:MerchantOptionList"));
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

    public Long getUsrId() 
    {
        return m_UsrId;
    }
    
    public void setUsrId(Long value) 
    {
        m_UsrId = value;
    }

    /**
     * Returns the stored list itself, so edits through it change what toXmlNode emits.
     */
    public MerchantOptionList getMerchantOptionList() 
    {
        return m_MerchantOptionList;
    }
    
    public void setMerchantOptionList(MerchantOptionList value) 
    {
        m_MerchantOptionList = value;
    }

    private String m_FunctionGroup = null;

    private String m_Function = null;

    private Long m_SequenceNumber = null;

    private Long m_UsrId = null;

    private MerchantOptionList m_MerchantOptionList = null;

    @Override
    public XmlNode toXmlNode() 
    {
        XmlNode node = new XmlNode("sixml:Request");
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
    
        if (m_UsrId != null)
        {
            // The number is written as a string child, the counterpart of the text parsing in the
            // XmlNode constructor, so 42L round-trips as element text "42".
            xmlAddChild(node, "sixml:UsrId", m_UsrId.toString());
        }
    
        if (m_MerchantOptionList != null)
        {
            xmlAddChild(node, "sixml:MerchantOptionList", m_MerchantOptionList);
        }
    
        return node;
    }

    public static class Factory implements SixmlMessageFactories.Factory
    {
    
        @Override
        public SixmlMessage createMessage(XmlNode node)
        {
            // Factory hook that turns a parsed element into a Request_Activate.
            return new Request_Activate(node);
        }
    
    }

}
