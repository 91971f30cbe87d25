/*
 * Card activation request sent as sixml:Request, with FunctionGroup FinTransaction and Function
 * ActivateCard preset by the no-argument constructor. It carries optional TransactionData and
 * MerchantOptionList containers and a Language string held as the text of a child element. Parsing
 * and serialization follow the same fixed sequence: header attributes, then the TransactionData,
 * MerchantOptionList and Language children. Any null field is simply omitted. The copy constructor
 * deep-copies the two containers and shares the Language string.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_ActivateCard  extends SixmlMessage 
{

    public Request_ActivateCard() 
    {
        super();
        // The presets are applied after super() and the field initialisers have run. A message
        // built from an XmlNode gets FunctionGroup and Function only from the element.
        setFunctionGroup("FinTransaction");
        setFunction("ActivateCard");
    }

    public Request_ActivateCard(Request_ActivateCard source) 
    {
        super(source);
        m_FunctionGroup = source.m_FunctionGroup;
        m_Function = source.m_Function;
        m_SequenceNumber = source.m_SequenceNumber;
        m_TransactionData = (source.m_TransactionData != null ? new TransactionData(source.m_TransactionData) : null);
        m_MerchantOptionList = (source.m_MerchantOptionList != null ? new MerchantOptionList(source.m_MerchantOptionList) : null);
        m_Language = source.m_Language;
    }
    
    public Request_ActivateCard(XmlNode node) 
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
            // An empty SequenceNumber attribute yields 0L, and a later toXmlNode writes
            // SequenceNumber="0" rather than an empty value.
            m_SequenceNumber = (0 < xmlGetAttribute(node, "SequenceNumber").length() ? Long.parseLong(xmlGetAttribute(node, "SequenceNumber")) : 0L);
        }
    
        if (xmlHasChild(node, "sixml:TransactionData"))
        {
            m_TransactionData = new TransactionData(xmlGetChild(node, "sixml:TransactionData"));
        }
    
        if (xmlHasChild(node, "sixml:MerchantOptionList"))
        {
            m_MerchantOptionList = new MerchantOptionList(xmlGetChild(node, "sixml:MerchantOptionList"));
        }
    
        if (xmlHasChild(node, "sixml:Language"))
        {
            // Language is taken from the child element's text, not an attribute. An empty element
            // gives an empty string rather than null, so the child is written again on output.
            m_Language = xmlGetChild(node, "sixml:Language").getTextContent();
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

    public TransactionData getTransactionData() 
    {
        return m_TransactionData;
    }
    
    /**
     * Stores the reference without copying, so the caller and this message share one
     * TransactionData.
     */
    public void setTransactionData(TransactionData value) 
    {
        m_TransactionData = value;
    }

    public MerchantOptionList getMerchantOptionList() 
    {
        return m_MerchantOptionList;
    }
    
    public void setMerchantOptionList(MerchantOptionList value) 
    {
        m_MerchantOptionList = value;
    }

    public String getLanguage() 
    {
        return m_Language;
    }
    
    public void setLanguage(String value) 
    {
        m_Language = value;
    }

    private String m_FunctionGroup = null;

    private String m_Function = null;

    private Long m_SequenceNumber = null;

    private TransactionData m_TransactionData = null;

    private MerchantOptionList m_MerchantOptionList = null;

    private String m_Language = null;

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
    
        // Children are added in the same order the constructor reads them. The nested containers
        // are passed as objects, while Language goes in as a plain string child.
        if (m_TransactionData != null)
        {
            xmlAddChild(node, "sixml:TransactionData", m_TransactionData);
        }
    
        if (m_MerchantOptionList != null)
        {
            xmlAddChild(node, "sixml:MerchantOptionList", m_MerchantOptionList);
        }
    
        if (m_Language != null)
        {
            xmlAddChild(node, "sixml:Language", m_Language);
        }
    
        return node;
    }

    public static class Factory implements SixmlMessageFactories.Factory
    {
    
        @Override
        public SixmlMessage createMessage(XmlNode node)
        {
            // Lets factory callers create this message from a parsed sixml:Request element.
            return new Request_ActivateCard(node);
        }
    
    }

}
