/*
 * Account verification request: a sixml:Request message whose no-argument constructor presets
 * FunctionGroup NonFinTransaction and Function AccountVerification, carrying optional
 * TransactionData and CustomerData child containers. Parsing reads the three header attributes and
 * builds each nested container from its child element when present. toXmlNode writes the header
 * attributes, then the TransactionData and CustomerData children, skipping any that are null. The
 * copy constructor deep-copies the nested containers, so editing the copy's TransactionData or
 * CustomerData does not touch the source.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_AccountVerification  extends SixmlMessage 
{

    public Request_AccountVerification() 
    {
        super();
        // These setters run after the field initialisers, so the presets survive. The XmlNode
        // constructor does not set them and relies on the element's own attributes.
        setFunctionGroup("NonFinTransaction");
        setFunction("AccountVerification");
    }

    public Request_AccountVerification(Request_AccountVerification source) 
    {
        super(source);
        m_FunctionGroup = source.m_FunctionGroup;
        m_Function = source.m_Function;
        m_SequenceNumber = source.m_SequenceNumber;
        // Each nested container is copied through its own copy constructor, while a null in the
        // source stays null rather than becoming an empty container.
        m_TransactionData = (source.m_TransactionData != null ? new TransactionData(source.m_TransactionData) : null);
        m_CustomerData = (source.m_CustomerData != null ? new CustomerData(source.m_CustomerData) : null);
    }
    
    /**
     * A child element absent from the node leaves its field null, and toXmlNode then emits no
     * child for it.
     */
    public Request_AccountVerification(XmlNode node) 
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
    
        if (xmlHasChild(node, "sixml:TransactionData"))
        {
            m_TransactionData = new TransactionData(xmlGetChild(node, "sixml:TransactionData"));
        }
    
        if (xmlHasChild(node, "sixml:CustomerData"))
        {
            m_CustomerData = new CustomerData(xmlGetChild(node, "sixml:CustomerData"));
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

    /**
     * Returns the stored instance itself, so changes made through it show up in later toXmlNode
     * output.
     */
    public TransactionData getTransactionData() 
    {
        return m_TransactionData;
    }
    
    public void setTransactionData(TransactionData value) 
    {
        m_TransactionData = value;
    }

    public CustomerData getCustomerData() 
    {
        return m_CustomerData;
    }
    
    public void setCustomerData(CustomerData value) 
    {
        m_CustomerData = value;
    }

    private String m_FunctionGroup = null;

    private String m_Function = null;

    private Long m_SequenceNumber = null;

    private TransactionData m_TransactionData = null;

    private CustomerData m_CustomerData = null;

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
    
        if (m_TransactionData != null)
        {
            // Nested containers are serialized by passing the object to xmlAddChild under the
            // given element name; TransactionData is added before CustomerData.
            xmlAddChild(node, "sixml:TransactionData", m_TransactionData);
        }
    
        if (m_CustomerData != null)
        {
            xmlAddChild(node, "sixml:CustomerData", m_CustomerData);
        }
    
        return node;
    }

    public static class Factory implements SixmlMessageFactories.Factory
    {
    
        @Override
        public SixmlMessage createMessage(XmlNode node)
        {
            // Builds the message from a parsed element. Header fields come only from that element,
            // not from the presets of the no-argument constructor.
            return new Request_AccountVerification(node);
        }
    
    }

}
