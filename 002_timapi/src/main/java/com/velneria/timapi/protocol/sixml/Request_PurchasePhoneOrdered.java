/*
 * Represents a FinTransaction request with function PurchasePhoneOrdered and maps it to and from
 * an XmlNode tree. A request built in code starts with the function group and function preset,
 * gets its other parts through setters, and is turned into a sixml:Request element by toXmlNode. A
 * received node reaches the XmlNode constructor through the nested Factory and fills only the
 * fields whose attribute or child exists. Unlike the phone-authorized request, this one has no tip
 * amount field.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_PurchasePhoneOrdered extends SixmlMessage
{
    /**
     * Adapts this class to the SixmlMessageFactories.Factory interface, so a generic lookup can
     * create it from a parsed node by calling the XmlNode constructor.
     */
    public static class Factory implements SixmlMessageFactories.Factory
    {
        @Override
        public SixmlMessage createMessage(XmlNode xmlNode)
        {
            return new Request_PurchasePhoneOrdered(xmlNode);
        }
    }

    /**
     * Only the two identifying attributes are preset, so an otherwise empty request still
     * serializes with FunctionGroup FinTransaction and Function PurchasePhoneOrdered.
     */
    public Request_PurchasePhoneOrdered()
    {
        setFunctionGroup("FinTransaction");
        setFunction("PurchasePhoneOrdered");
    }

    /**
     * Deep-copies each nested part through its copy constructor, while the immutable String and
     * Long values are shared. Null parts stay null.
     */
    public Request_PurchasePhoneOrdered(Request_PurchasePhoneOrdered src)
    {
        super(src);
        m_FunctionGroup = src.m_FunctionGroup;
        m_Function = src.m_Function;
        m_SequenceNumber = src.m_SequenceNumber;
        m_UsrId = src.m_UsrId;
        m_Amount = (src.m_Amount != null) ? new Amount(src.m_Amount) : null;
        m_TransactionData = (src.m_TransactionData != null) ? new TransactionData(src.m_TransactionData) : null;
        m_MerchantOptionList = (src.m_MerchantOptionList != null) ? new MerchantOptionList(src.m_MerchantOptionList) : null;
        m_CustomerData = (src.m_CustomerData != null) ? new CustomerData(src.m_CustomerData) : null;
        m_Language = src.m_Language;
        m_Basket = (src.m_Basket != null) ? new Basket(src.m_Basket) : null;
    }

    /**
     * Leaves a field null when the node lacks the matching attribute or child, and does not fall
     * back to the preset function names.
     */
    public Request_PurchasePhoneOrdered(XmlNode xmlNode)
    {
        if (xmlHasAttribute(xmlNode, "FunctionGroup")) {
            m_FunctionGroup = xmlGetAttribute(xmlNode, "FunctionGroup");
        }
        if (xmlHasAttribute(xmlNode, "Function")) {
            m_Function = xmlGetAttribute(xmlNode, "Function");
        }
        if (xmlHasAttribute(xmlNode, "SequenceNumber")) {
            // An empty attribute gives 0, so an empty value read here becomes "0" when serialized
            // again. A non-numeric value makes Long.parseLong throw NumberFormatException.
            m_SequenceNumber = (!xmlGetAttribute(xmlNode, "SequenceNumber").isEmpty()) ? Long.parseLong(xmlGetAttribute(xmlNode, "SequenceNumber")) : 0;
        }
        if (xmlHasChild(xmlNode, "sixml:UsrId")) {
            // Same parsing rule as the sequence number: empty text gives 0, and anything that is
            // not a decimal long throws.
            m_UsrId = (!xmlGetChild(xmlNode, "sixml:UsrId").getTextContent().isEmpty()) ? Long.parseLong(xmlGetChild(xmlNode, "sixml:UsrId").getTextContent()) : 0;
        }
        if (xmlHasChild(xmlNode, "sixml:Amount")) {
            m_Amount = new Amount(xmlGetChild(xmlNode, "sixml:Amount"));
        }
        if (xmlHasChild(xmlNode, "sixml:TransactionData")) {
            m_TransactionData = new TransactionData(xmlGetChild(xmlNode, "sixml:TransactionData"));
        }
        if (xmlHasChild(xmlNode, "sixml:MerchantOptionList")) {
            m_MerchantOptionList = new MerchantOptionList(xmlGetChild(xmlNode, "sixml:MerchantOptionList"));
        }
        if (xmlHasChild(xmlNode, "sixml:CustomerData")) {
            m_CustomerData = new CustomerData(xmlGetChild(xmlNode, "sixml:CustomerData"));
        }
        if (xmlHasChild(xmlNode, "sixml:Language")) {
            // An empty Language element yields an empty string rather than null, and it is written
            // back as an empty child.
            m_Language = xmlGetChild(xmlNode, "sixml:Language").getTextContent();
        }
        if (xmlHasChild(xmlNode, "sixml:Basket")) {
            m_Basket = new Basket(xmlGetChild(xmlNode, "sixml:Basket"));
        }
    }

    @Override
    public XmlNode toXmlNode()
    {
        // Builds the element fresh on every call, so later setter changes are picked up by the
        // next call. Children come out in the order of the checks below.
        XmlNode node = new XmlNode("sixml:Request");

        // Declared on every serialized request so the sixml-prefixed child names resolve.
        xmlSetAttribute(node, "xmlns:sixml", "http://www.worldline.com/");

        if (m_FunctionGroup != null) {
            xmlSetAttribute(node, "FunctionGroup", m_FunctionGroup);
        }
        if (m_Function != null) {
            xmlSetAttribute(node, "Function", m_Function);
        }
        if (m_SequenceNumber != null) {
            xmlSetAttribute(node, "SequenceNumber", m_SequenceNumber.toString());
        }
        // UsrId is written as its decimal text, for example 42 becomes "42". A null UsrId omits
        // the child.
        if (m_UsrId != null) {
            xmlAddChild(node, "sixml:UsrId", m_UsrId.toString());
        }
        if (m_Amount != null) {
            xmlAddChild(node, "sixml:Amount", m_Amount);
        }
        if (m_TransactionData != null) {
            xmlAddChild(node, "sixml:TransactionData", m_TransactionData);
        }
        if (m_MerchantOptionList != null) {
            xmlAddChild(node, "sixml:MerchantOptionList", m_MerchantOptionList);
        }
        if (m_CustomerData != null) {
            xmlAddChild(node, "sixml:CustomerData", m_CustomerData);
        }
        if (m_Language != null) {
            xmlAddChild(node, "sixml:Language", m_Language);
        }
        if (m_Basket != null) {
            xmlAddChild(node, "sixml:Basket", m_Basket);
        }

        return node;
    }


    //--------------------------------------------------------------------------------------------------------
    // Property accessors

    @Override
    public String getFunctionGroup()
    {
        // Overrides the base-class accessor so generic code working with SixmlMessage sees this
        // request's function group.
        return m_FunctionGroup;
    }

    /**
     * Stores the value without checking it. A null value drops the FunctionGroup attribute from
     * the output.
     */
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
     * Returns the stored Amount itself, so mutating it changes what the next toXmlNode writes.
     */
    public Amount getAmount()
    {
        return m_Amount;
    }

    /**
     * Keeps the caller's object rather than a copy, so the caller and this request share it
     * afterwards.
     */
    public void setAmount(Amount value)
    {
        m_Amount = value;
    }


    public TransactionData getTransactionData()
    {
        return m_TransactionData;
    }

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


    public CustomerData getCustomerData()
    {
        return m_CustomerData;
    }

    public void setCustomerData(CustomerData value)
    {
        m_CustomerData = value;
    }


    public String getLanguage()
    {
        return m_Language;
    }

    public void setLanguage(String value)
    {
        m_Language = value;
    }


    public Basket getBasket()
    {
        return m_Basket;
    }

    public void setBasket(Basket value)
    {
        m_Basket = value;
    }


    /**
     * Null in any of these fields means the part is absent and is skipped by toXmlNode.
     */
    private String m_FunctionGroup = null;
    private String m_Function = null;
    private Long m_SequenceNumber = null;
    private Long m_UsrId = null;
    private Amount m_Amount = null;
    private TransactionData m_TransactionData = null;
    private MerchantOptionList m_MerchantOptionList = null;
    private CustomerData m_CustomerData = null;
    private String m_Language = null;
    private Basket m_Basket = null;
}
