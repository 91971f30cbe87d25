/*
 * Models a FinTransaction request with function PurchasePhoneAuthorized as a mutable set of
 * optional fields, and converts it to and from an XmlNode tree. The no-arg constructor sets only
 * the two identifying attributes. Callers fill in the rest through setters and then call
 * toXmlNode, which writes one attribute or child for each field that is not null. Incoming XML
 * takes the reverse path: the nested Factory passes the node to the XmlNode constructor, which
 * leaves a field null whenever its attribute or child is missing. Null in any field means the part
 * is left out of the output.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_PurchasePhoneAuthorized extends SixmlMessage
{
    /**
     * Lets code that holds only a SixmlMessageFactories.Factory build this request type from a
     * parsed node without naming the class. It passes the node straight to the XmlNode
     * constructor.
     */
    public static class Factory implements SixmlMessageFactories.Factory
    {
        @Override
        public SixmlMessage createMessage(XmlNode xmlNode)
        {
            return new Request_PurchasePhoneAuthorized(xmlNode);
        }
    }

    /**
     * Presets FunctionGroup to FinTransaction and Function to PurchasePhoneAuthorized, so a fresh
     * request serializes with both attributes even if nothing else is set. Every other field stays
     * null until a setter assigns it.
     */
    public Request_PurchasePhoneAuthorized()
    {
        setFunctionGroup("FinTransaction");
        setFunction("PurchasePhoneAuthorized");
    }

    /**
     * Each nested part is rebuilt through its own copy constructor, so editing the copy's Amount
     * or Basket leaves the source untouched. String and Long fields share the same objects, which
     * is harmless because those types are immutable. A null part in the source stays null in the
     * copy.
     */
    public Request_PurchasePhoneAuthorized(Request_PurchasePhoneAuthorized src)
    {
        super(src);
        m_FunctionGroup = src.m_FunctionGroup;
        m_Function = src.m_Function;
        m_SequenceNumber = src.m_SequenceNumber;
        m_UsrId = src.m_UsrId;
        m_Amount = (src.m_Amount != null) ? new Amount(src.m_Amount) : null;
        m_AmountTip = (src.m_AmountTip != null) ? new AmountTip(src.m_AmountTip) : null;
        m_TransactionData = (src.m_TransactionData != null) ? new TransactionData(src.m_TransactionData) : null;
        m_MerchantOptionList = (src.m_MerchantOptionList != null) ? new MerchantOptionList(src.m_MerchantOptionList) : null;
        m_CustomerData = (src.m_CustomerData != null) ? new CustomerData(src.m_CustomerData) : null;
        m_Language = src.m_Language;
        m_Basket = (src.m_Basket != null) ? new Basket(src.m_Basket) : null;
    }

    /**
     * Reads only the attributes and children that are present, and does not apply the no-arg
     * constructor's defaults. For example, a node without a Function attribute yields a request
     * whose getFunction returns null, and that request serializes without the attribute.
     */
    public Request_PurchasePhoneAuthorized(XmlNode xmlNode)
    {
        if (xmlHasAttribute(xmlNode, "FunctionGroup")) {
            m_FunctionGroup = xmlGetAttribute(xmlNode, "FunctionGroup");
        }
        if (xmlHasAttribute(xmlNode, "Function")) {
            m_Function = xmlGetAttribute(xmlNode, "Function");
        }
        // An empty SequenceNumber attribute becomes 0 rather than null, so SequenceNumber="" is
        // written back by toXmlNode as "0". Text that is not a decimal long, such as "12a", makes
        // Long.parseLong throw NumberFormatException, and construction fails.
        if (xmlHasAttribute(xmlNode, "SequenceNumber")) {
            m_SequenceNumber = (!xmlGetAttribute(xmlNode, "SequenceNumber").isEmpty()) ? Long.parseLong(xmlGetAttribute(xmlNode, "SequenceNumber")) : 0;
        }
        // UsrId follows the same rule as the sequence number: empty text gives 0, and non-numeric
        // text throws NumberFormatException.
        if (xmlHasChild(xmlNode, "sixml:UsrId")) {
            m_UsrId = (!xmlGetChild(xmlNode, "sixml:UsrId").getTextContent().isEmpty()) ? Long.parseLong(xmlGetChild(xmlNode, "sixml:UsrId").getTextContent()) : 0;
        }
        if (xmlHasChild(xmlNode, "sixml:Amount")) {
            m_Amount = new Amount(xmlGetChild(xmlNode, "sixml:Amount"));
        }
        if (xmlHasChild(xmlNode, "sixml:AmountTip")) {
            m_AmountTip = new AmountTip(xmlGetChild(xmlNode, "sixml:AmountTip"));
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
        // Keeps the raw text content, so an empty Language element gives an empty string, not
        // null, and is written back as an empty child.
        if (xmlHasChild(xmlNode, "sixml:Language")) {
            m_Language = xmlGetChild(xmlNode, "sixml:Language").getTextContent();
        }
        if (xmlHasChild(xmlNode, "sixml:Basket")) {
            m_Basket = new Basket(xmlGetChild(xmlNode, "sixml:Basket"));
        }
    }

    @Override
    public XmlNode toXmlNode()
    {
        // Children are appended in the order of the checks below, so the output order is fixed no
        // matter in which order the setters were called.
        XmlNode node = new XmlNode("sixml:Request");

        // The namespace declaration is added on every call, so each serialized request binds the
        // sixml prefix that its child names use.
        xmlSetAttribute(node, "xmlns:sixml", "http://www.worldline.com/");

        if (m_FunctionGroup != null) {
            xmlSetAttribute(node, "FunctionGroup", m_FunctionGroup);
        }
        if (m_Function != null) {
            xmlSetAttribute(node, "Function", m_Function);
        }
        // A null sequence number leaves the attribute out entirely, while 0 is written as "0".
        if (m_SequenceNumber != null) {
            xmlSetAttribute(node, "SequenceNumber", m_SequenceNumber.toString());
        }
        if (m_UsrId != null) {
            xmlAddChild(node, "sixml:UsrId", m_UsrId.toString());
        }
        if (m_Amount != null) {
            xmlAddChild(node, "sixml:Amount", m_Amount);
        }
        if (m_AmountTip != null) {
            xmlAddChild(node, "sixml:AmountTip", m_AmountTip);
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
        // Overrides the base-class accessor, so code holding only a SixmlMessage reads the value
        // set here or parsed from the node.
        return m_FunctionGroup;
    }

    /**
     * Setters store the given reference as it is, with no check or copy. Passing null removes that
     * part from the next toXmlNode output.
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
     * Getters return the live nested object, not a copy, so changes made through it appear in the
     * next serialization.
     */
    public Amount getAmount()
    {
        return m_Amount;
    }

    public void setAmount(Amount value)
    {
        m_Amount = value;
    }


    public AmountTip getAmountTip()
    {
        return m_AmountTip;
    }

    public void setAmountTip(AmountTip value)
    {
        m_AmountTip = value;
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
     * Every field starts as null, meaning absent, until a constructor or setter assigns it.
     */
    private String m_FunctionGroup = null;
    private String m_Function = null;
    private Long m_SequenceNumber = null;
    private Long m_UsrId = null;
    private Amount m_Amount = null;
    private AmountTip m_AmountTip = null;
    private TransactionData m_TransactionData = null;
    private MerchantOptionList m_MerchantOptionList = null;
    private CustomerData m_CustomerData = null;
    private String m_Language = null;
    private Basket m_Basket = null;
}
