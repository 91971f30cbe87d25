package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * <b>Name:</b> Request_Combined<br>
 * <b>Class:</b> Request<br>
 */
public class Request_Combined extends SixmlMessage {

    /**
     * Constructor.
     */
    public Request_Combined() {
        // Only this constructor sets these two values. The copy and XML constructors take them
        // from their source, which may leave them null.
        setFunctionGroup("FinTransaction");
        setFunction("Combined");
    }

    /**
     * Constructor.
     *
     * @param other Object whose content will be copied.
     */
    public Request_Combined(Request_Combined other) {
        // The String and Long fields are shared since they are immutable. Amount, AmountOther,
        // TransactionData, MerchantOptionList and SubTransactionList are deep-copied below, so
        // edits to the copy leave the source untouched.
        super(other);
        m_FunctionGroup = other.m_FunctionGroup;
        m_Function = other.m_Function;
        m_SequenceNumber = other.m_SequenceNumber;
        // Each nested copy is guarded so a null field stays null rather than reaching a copy
        // constructor.
        m_Amount = other.m_Amount != null ? new Amount(other.m_Amount) : null;
        m_AmountOther = other.m_AmountOther != null ? new AmountOther(other.m_AmountOther) : null;
        m_Language = other.m_Language;
        m_TransactionData = other.m_TransactionData != null ? new TransactionData(other.m_TransactionData) : null;
        m_MerchantOptionList = other.m_MerchantOptionList != null ? new MerchantOptionList(other.m_MerchantOptionList) : null;
        // SubTransactionList is copied as a whole through its own copy constructor, so both
        // messages get separate lists.
        m_SubTransactionList = other.m_SubTransactionList != null ? new SubTransactionList(other.m_SubTransactionList) : null;
    }

    /**
     * Constructor.
     *
     * @param xml Object whose content will be copied.
     */
    public Request_Combined(XmlNode xml) {
        // Attribute FunctionGroup
        if (xmlHasAttribute(xml, "FunctionGroup"))
            m_FunctionGroup = xmlGetAttribute(xml, "FunctionGroup");
        // Attribute Function
        if (xmlHasAttribute(xml, "Function"))
            m_Function = xmlGetAttribute(xml, "Function");
        // Attribute SequenceNumber
        if (xmlHasAttribute(xml, "SequenceNumber")) {
            // An empty attribute gives 0L and an absent one null. "3" gives 3L. Text that
            // Long.parseLong rejects, including values outside the long range, throws
            // NumberFormatException and no children are parsed.
            m_SequenceNumber = !xmlGetAttribute(xml, "SequenceNumber").isEmpty() ? Long.parseLong(xmlGetAttribute(xml, "SequenceNumber")) : 0L;
        }
        // Field Amount : Amount
        if (xmlHasChild(xml, "sixml:Amount"))
            m_Amount = new Amount(xmlGetChild(xml, "sixml:Amount"));
        // Field AmountOther : AmountOther
        if (xmlHasChild(xml, "sixml:AmountOther"))
            m_AmountOther = new AmountOther(xmlGetChild(xml, "sixml:AmountOther"));
        // Field Language : String
        if (xmlHasChild(xml, "sixml:Language"))
            m_Language = xmlGetChild(xml, "sixml:Language").getTextContent();
        // Field TransactionData : TransactionData
        if (xmlHasChild(xml, "sixml:TransactionData"))
            m_TransactionData = new TransactionData(xmlGetChild(xml, "sixml:TransactionData"));
        // Field MerchantOptionList : MerchantOptionList
        if (xmlHasChild(xml, "sixml:MerchantOptionList"))
            m_MerchantOptionList = new MerchantOptionList(xmlGetChild(xml, "sixml:MerchantOptionList"));
        // Field SubTransactionList : SubTransactionList
        if (xmlHasChild(xml, "sixml:SubTransactionList"))
            m_SubTransactionList = new SubTransactionList(xmlGetChild(xml, "sixml:SubTransactionList"));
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
        // Returns the stored object, not a copy, so changes through it affect this message.
        return m_Amount;
    }

    /**
     * Set Amount.
     *
     * @param amount Amount
     */
    public void setAmount(Amount amount) {
        // The reference is kept as passed, so the caller and this message share one Amount
        // afterwards.
        m_Amount = amount;
    }

    /**
     * Get AmountOther.
     *
     * @return AmountOther
     */
    public AmountOther getAmountOther() {
        return m_AmountOther;
    }

    /**
     * Set AmountOther.
     *
     * @param amountOther AmountOther
     */
    public void setAmountOther(AmountOther amountOther) {
        m_AmountOther = amountOther;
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
     * Get SubTransactionList.
     * <br>[Type]:SubTransactionList
     *
     * @return SubTransactionList
     */
    public SubTransactionList getSubTransactionList() {
        // Returns the stored list itself, so modifying it modifies this request.
        return m_SubTransactionList;
    }

    /**
     * Set SubTransactionList.
     * <br>[Type]:SubTransactionList
     *
     * @param subTransactionList SubTransactionList
     */
    public void setSubTransactionList(SubTransactionList subTransactionList) {
        m_SubTransactionList = subTransactionList;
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
    private AmountOther m_AmountOther = null;
    // Field
    private String m_Language = null;
    // Field
    private TransactionData m_TransactionData = null;
    // Field
    private MerchantOptionList m_MerchantOptionList = null;
    // Field
    private SubTransactionList m_SubTransactionList = null;

    /**
     * Serialize object into an XML node.
     *
     * @return Xml node.
     */
    @Override
    public XmlNode toXmlNode() {
        // Null fields produce neither an attribute nor a child element, and the namespace
        // attribute is always written.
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
        // Field AmountOther
        if (m_AmountOther != null) {
            xmlAddChild(xmlNode, "sixml:AmountOther", m_AmountOther);
        }
        // Field Language
        if (m_Language != null) {
            // Here Language is written between AmountOther and TransactionData, the same order in
            // which the fields are declared and parsed. In Request_CollectPoints it comes last.
            xmlAddChild(xmlNode, "sixml:Language", m_Language);
        }
        // Field TransactionData
        if (m_TransactionData != null) {
            xmlAddChild(xmlNode, "sixml:TransactionData", m_TransactionData);
        }
        // Field MerchantOptionList
        if (m_MerchantOptionList != null) {
            xmlAddChild(xmlNode, "sixml:MerchantOptionList", m_MerchantOptionList);
        }
        // Field SubTransactionList
        if (m_SubTransactionList != null) {
            xmlAddChild(xmlNode, "sixml:SubTransactionList", m_SubTransactionList);
        }
        return xmlNode;
    }

    /**
     * This factory creates an instance of Request_Combined.
     */
    public static class Factory implements SixmlMessageFactories.Factory {
        @Override
        public SixmlMessage createMessage(XmlNode xml) {
            // Nested children are parsed by their own XML constructors, and any exception they
            // throw passes through this factory.
            return new Request_Combined(xml);
        }
    }
}
