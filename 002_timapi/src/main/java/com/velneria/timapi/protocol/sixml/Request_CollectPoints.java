package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * <b>Name:</b> Request_CollectPoints<br>
 * <b>Class:</b> Request<br>
 */
public class Request_CollectPoints extends SixmlMessage {

    /**
     * Constructor.
     */
    public Request_CollectPoints() {
        // Only the default constructor sets these. A message parsed from XML without the
        // attributes keeps them null.
        setFunctionGroup("FinTransaction");
        setFunction("CollectPoints");
    }

    /**
     * Constructor.
     *
     * @param other Object whose content will be copied.
     */
    public Request_CollectPoints(Request_CollectPoints other) {
        // Strings and the Long are shared because they are immutable. The nested objects below are
        // rebuilt through their copy constructors, so changing the copy does not alter the source.
        super(other);
        m_FunctionGroup = other.m_FunctionGroup;
        m_Function = other.m_Function;
        m_SequenceNumber = other.m_SequenceNumber;
        // A null nested field stays null instead of being passed to a copy constructor.
        m_Amount = other.m_Amount != null ? new Amount(other.m_Amount) : null;
        m_TransactionData = other.m_TransactionData != null ? new TransactionData(other.m_TransactionData) : null;
        m_MerchantOptionList = other.m_MerchantOptionList != null ? new MerchantOptionList(other.m_MerchantOptionList) : null;
        m_Language = other.m_Language;
    }

    /**
     * Constructor.
     *
     * @param xml Object whose content will be copied.
     */
    public Request_CollectPoints(XmlNode xml) {
        // Attribute FunctionGroup
        if (xmlHasAttribute(xml, "FunctionGroup"))
            m_FunctionGroup = xmlGetAttribute(xml, "FunctionGroup");
        // Attribute Function
        if (xmlHasAttribute(xml, "Function"))
            m_Function = xmlGetAttribute(xml, "Function");
        // Attribute SequenceNumber
        if (xmlHasAttribute(xml, "SequenceNumber")) {
            // Present but empty gives 0L and absent gives null. "15" gives 15L. Non-numeric or
            // out-of-long-range text throws NumberFormatException before any child element is
            // read.
            m_SequenceNumber = !xmlGetAttribute(xml, "SequenceNumber").isEmpty() ? Long.parseLong(xmlGetAttribute(xml, "SequenceNumber")) : 0L;
        }
        // Field Amount : Amount
        if (xmlHasChild(xml, "sixml:Amount"))
            m_Amount = new Amount(xmlGetChild(xml, "sixml:Amount"));
        // Field TransactionData : TransactionData
        if (xmlHasChild(xml, "sixml:TransactionData"))
            m_TransactionData = new TransactionData(xmlGetChild(xml, "sixml:TransactionData"));
        // Field MerchantOptionList : MerchantOptionList
        if (xmlHasChild(xml, "sixml:MerchantOptionList"))
            m_MerchantOptionList = new MerchantOptionList(xmlGetChild(xml, "sixml:MerchantOptionList"));
        // Field Language : String
        if (xmlHasChild(xml, "sixml:Language"))
            m_Language = xmlGetChild(xml, "sixml:Language").getTextContent();
    }

    /**
     * Get FunctionGroup.
     *
     * @return FunctionGroup
     */
    @Override
    public String getFunctionGroup() {
        return m_FunctionGroup;
    }

    /**
     * Set FunctionGroup.
     *
     * @param functionGroup FunctionGroup
     */
    public void setFunctionGroup(String functionGroup) {
        m_FunctionGroup = functionGroup;
    }

    /**
     * Get Function.
     *
     * @return Function
     */
    @Override
    public String getFunction() {
        return m_Function;
    }

    /**
     * Set Function.
     *
     * @param function Function
     */
    public void setFunction(String function) {
        m_Function = function;
    }

    /**
     * Get SequenceNumber.
     *
     * @return SequenceNumber
     */
    @Override
    public Long getSequenceNumber() {
        return m_SequenceNumber;
    }

    /**
     * Set SequenceNumber.
     *
     * @param sequenceNumber SequenceNumber
     */
    public void setSequenceNumber(Long sequenceNumber) {
        m_SequenceNumber = sequenceNumber;
    }

    /**
     * Get Amount.
     *
     * @return Amount
     */
    public Amount getAmount() {
        // Returns the held object itself, so changes made through it alter this message.
        return m_Amount;
    }

    /**
     * Set Amount.
     *
     * @param amount Amount
     */
    public void setAmount(Amount amount) {
        // Stores the reference without copying, so later changes by the caller show up in this
        // message.
        m_Amount = amount;
    }

    /**
     * Get TransactionData.
     * <br>[Type]:TransactionData
     *
     * @return TransactionData
     */
    public TransactionData getTransactionData() {
        return m_TransactionData;
    }

    /**
     * Set TransactionData.
     * <br>[Type]:TransactionData
     *
     * @param transactionData TransactionData
     */
    public void setTransactionData(TransactionData transactionData) {
        // Stored as given, not copied; only the copy constructor makes a separate TransactionData.
        m_TransactionData = transactionData;
    }

    /**
     * Get MerchantOptionList.
     * <br>[Type]:MerchantOptionList
     *
     * @return MerchantOptionList
     */
    public MerchantOptionList getMerchantOptionList() {
        return m_MerchantOptionList;
    }

    /**
     * Set MerchantOptionList.
     * <br>[Type]:MerchantOptionList
     *
     * @param merchantOptionList MerchantOptionList
     */
    public void setMerchantOptionList(MerchantOptionList merchantOptionList) {
        m_MerchantOptionList = merchantOptionList;
    }

    /**
     * Get Language.
     * <br>[Type]:[Reference=SIXML].[String]
     *
     * @return Language
     */
    public String getLanguage() {
        return m_Language;
    }

    /**
     * Set Language.
     * <br>[Type]:[Reference=SIXML].[String]
     *
     * @param language Language
     */
    public void setLanguage(String language) {
        m_Language = language;
    }

    // Attribute
    private String m_FunctionGroup = null;
    // Attribute
    private String m_Function = null;
    // Attribute
    private Long m_SequenceNumber = null;
    // Field
    private Amount m_Amount = null;
    // Field
    private TransactionData m_TransactionData = null;
    // Field
    private MerchantOptionList m_MerchantOptionList = null;
    // Field
    private String m_Language = null;

    /**
     * Serialize object into an XML node.
     *
     * @return Xml node.
     */
    @Override
    public XmlNode toXmlNode() {
        // Children are written in this order and null fields are omitted. The XML constructor
        // looks children up by name, so it reads them in any order.
        final XmlNode xmlNode = new XmlNode("sixml:Request");
        // Namespace definition
        xmlSetAttribute(xmlNode, "xmlns:sixml", "http://www.worldline.com/");
        // Attribute FunctionGroup
        if (m_FunctionGroup != null) {
            xmlSetAttribute(xmlNode, "FunctionGroup", m_FunctionGroup);
        }
        // Attribute Function
        if (m_Function != null) {
            xmlSetAttribute(xmlNode, "Function", m_Function);
        }
        // Attribute SequenceNumber
        if (m_SequenceNumber != null) {
            xmlSetAttribute(xmlNode, "SequenceNumber", m_SequenceNumber.toString());
        }
        // Field Amount
        if (m_Amount != null) {
            xmlAddChild(xmlNode, "sixml:Amount", m_Amount);
        }
        // Field TransactionData
        if (m_TransactionData != null) {
            xmlAddChild(xmlNode, "sixml:TransactionData", m_TransactionData);
        }
        // Field MerchantOptionList
        if (m_MerchantOptionList != null) {
            xmlAddChild(xmlNode, "sixml:MerchantOptionList", m_MerchantOptionList);
        }
        // Field Language
        if (m_Language != null) {
            xmlAddChild(xmlNode, "sixml:Language", m_Language);
        }
        return xmlNode;
    }

    /**
     * This factory creates an instance of Request_CollectPoints.
     */
    public static class Factory implements SixmlMessageFactories.Factory {
        @Override
        public SixmlMessage createMessage(XmlNode xml) {
            // Amount, TransactionData and MerchantOptionList are parsed by their own XML
            // constructors, so their failures also propagate from here.
            return new Request_CollectPoints(xml);
        }
    }
}
