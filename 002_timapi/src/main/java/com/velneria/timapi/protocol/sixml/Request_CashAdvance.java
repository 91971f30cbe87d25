/*
 * Models the FinTransaction/CashAdvance request: three header attributes plus optional UsrId,
 * Amount, TransactionData, MerchantOptionList, CustomerData, Language and Basket children. Callers
 * either start from the no-argument constructor and fill fields through the setters, or parse a
 * node with the XmlNode constructor. toXmlNode writes each non-null field, attributes first and
 * then the children in declaration order. A null field means absent in both directions, and
 * Factory builds instances from nodes through the XmlNode constructor.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_CashAdvance extends SixmlMessage {
    /**
     * UsrId, Amount and the other body fields start null and are left out of the XML until set.
     */
    public Request_CashAdvance() {
        setFunctionGroup("FinTransaction");
        setFunction("CashAdvance");
    }

    /**
     * The four nested objects (Amount, TransactionData, MerchantOptionList, CustomerData) and
     * Basket are rebuilt through their copy constructors, so the copy can be changed independently
     * of src. The Long and String fields are immutable and are shared.
     */
    public Request_CashAdvance(Request_CashAdvance src) {
        super(src);
        m_FunctionGroup = src.m_FunctionGroup;
        m_Function = src.m_Function;
        m_SequenceNumber = src.m_SequenceNumber;
        m_UsrId = src.m_UsrId;
        m_Amount = src.m_Amount != null ? new Amount(src.m_Amount) : null;
        m_TransactionData = src.m_TransactionData != null ? new TransactionData(src.m_TransactionData) : null;
        m_MerchantOptionList = src.m_MerchantOptionList != null ? new MerchantOptionList(src.m_MerchantOptionList) : null;
        m_CustomerData = src.m_CustomerData != null ? new CustomerData(src.m_CustomerData) : null;
        m_Language = src.m_Language;
        m_Basket = src.m_Basket != null ? new Basket(src.m_Basket) : null;
    }

    /**
     * Each field is set only when its attribute or child is present, so missing ones stay null;
     * the FinTransaction/CashAdvance presets are not applied on this path. An empty SequenceNumber
     * becomes 0L ("" gives 0, "8" gives 8), and non-numeric text throws NumberFormatException.
     */
    public Request_CashAdvance(XmlNode src) {
        if (xmlHasAttribute(src, "FunctionGroup"))
            m_FunctionGroup = xmlGetAttribute(src, "FunctionGroup");
        if (xmlHasAttribute(src, "Function"))
            m_Function = xmlGetAttribute(src, "Function");
        if (xmlHasAttribute(src, "SequenceNumber"))
            m_SequenceNumber = (!xmlGetAttribute(src, "SequenceNumber").isEmpty() ? Long.parseLong(xmlGetAttribute(src, "SequenceNumber")) : 0L);
        // UsrId is read from the child's text rather than from an attribute: an empty element
        // gives 0L, "1001" gives 1001, and text that is not a whole number throws
        // NumberFormatException.
        if (xmlHasChild(src, "sixml:UsrId"))
            m_UsrId = (!xmlGetChild(src, "sixml:UsrId").getTextContent().isEmpty() ? Long.parseLong(xmlGetChild(src, "sixml:UsrId").getTextContent()) : 0L);
        if (xmlHasChild(src, "sixml:Amount"))
            m_Amount = new Amount(xmlGetChild(src, "sixml:Amount"));
        if (xmlHasChild(src, "sixml:TransactionData"))
            m_TransactionData = new TransactionData(xmlGetChild(src, "sixml:TransactionData"));
        if (xmlHasChild(src, "sixml:MerchantOptionList"))
            m_MerchantOptionList = new MerchantOptionList(xmlGetChild(src, "sixml:MerchantOptionList"));
        if (xmlHasChild(src, "sixml:CustomerData"))
            m_CustomerData = new CustomerData(xmlGetChild(src, "sixml:CustomerData"));
        // The text is stored unchanged, so an empty element yields an empty string rather than
        // null and is written back on output.
        if (xmlHasChild(src, "sixml:Language"))
            m_Language = xmlGetChild(src, "sixml:Language").getTextContent();
        if (xmlHasChild(src, "sixml:Basket"))
            m_Basket = new Basket(xmlGetChild(src, "sixml:Basket"));
    }

    @Override
    public String getFunctionGroup() {
        return m_FunctionGroup;
    }

    @SuppressWarnings("unused")
    public void setFunctionGroup(String _FunctionGroup) {
        m_FunctionGroup = _FunctionGroup;
    }

    @Override
    public String getFunction() {
        return m_Function;
    }

    @SuppressWarnings("unused")
    public void setFunction(String _Function) {
        m_Function = _Function;
    }

    @Override
    public Long getSequenceNumber() {
        return m_SequenceNumber;
    }

    @SuppressWarnings("unused")
    public void setSequenceNumber(Long _SequenceNumber) {
        m_SequenceNumber = _SequenceNumber;
    }

    public Long getUsrId() {
        return m_UsrId;
    }

    @SuppressWarnings("unused")
    public void setUsrId(Long _UsrId) {
        m_UsrId = _UsrId;
    }

    /**
     * Returns the held Amount itself, so changes made through it alter the next toXmlNode result.
     */
    public Amount getAmount() {
        return m_Amount;
    }

    @SuppressWarnings("unused")
    public void setAmount(Amount _Amount) {
        m_Amount = _Amount;
    }

    public TransactionData getTransactionData() {
        return m_TransactionData;
    }

    @SuppressWarnings("unused")
    public void setTransactionData(TransactionData _TransactionData) {
        m_TransactionData = _TransactionData;
    }

    public MerchantOptionList getMerchantOptionList() {
        return m_MerchantOptionList;
    }

    @SuppressWarnings("unused")
    public void setMerchantOptionList(MerchantOptionList _MerchantOptionList) {
        m_MerchantOptionList = _MerchantOptionList;
    }

    public CustomerData getCustomerData() {
        return m_CustomerData;
    }

    @SuppressWarnings("unused")
    public void setCustomerData(CustomerData _CustomerData) {
        m_CustomerData = _CustomerData;
    }

    public String getLanguage() {
        return m_Language;
    }

    @SuppressWarnings("unused")
    public void setLanguage(String _Language) {
        m_Language = _Language;
    }

    public Basket getBasket() {
        return m_Basket;
    }

    @SuppressWarnings("unused")
    public void setBasket(Basket _Basket) {
        m_Basket = _Basket;
    }

    /**
     * Child order is fixed: UsrId, Amount, TransactionData, MerchantOptionList, CustomerData,
     * Language, Basket. Any null field is skipped without leaving a placeholder element.
     */
    @Override
    public XmlNode toXmlNode() {
        XmlNode xmlSixmlRequest = new XmlNode("sixml:Request");
        xmlSetAttribute(xmlSixmlRequest, "xmlns:sixml", "http://www.worldline.com/");
        if (m_FunctionGroup != null)
            xmlSetAttribute(xmlSixmlRequest, "FunctionGroup", m_FunctionGroup);
        if (m_Function != null)
            xmlSetAttribute(xmlSixmlRequest, "Function", m_Function);
        if (m_SequenceNumber != null)
            xmlSetAttribute(xmlSixmlRequest, "SequenceNumber", m_SequenceNumber.toString());
        // Written as decimal text, which the XmlNode constructor parses back with Long.parseLong,
        // so 1001 round-trips as 1001.
        if (m_UsrId != null)
            xmlAddChild(xmlSixmlRequest, "sixml:UsrId", m_UsrId.toString());
        if (m_Amount != null)
            xmlAddChild(xmlSixmlRequest, "sixml:Amount", m_Amount);
        if (m_TransactionData != null)
            xmlAddChild(xmlSixmlRequest, "sixml:TransactionData", m_TransactionData);
        if (m_MerchantOptionList != null)
            xmlAddChild(xmlSixmlRequest, "sixml:MerchantOptionList", m_MerchantOptionList);
        if (m_CustomerData != null)
            xmlAddChild(xmlSixmlRequest, "sixml:CustomerData", m_CustomerData);
        if (m_Language != null)
            xmlAddChild(xmlSixmlRequest, "sixml:Language", m_Language);
        if (m_Basket != null)
            xmlAddChild(xmlSixmlRequest, "sixml:Basket", m_Basket);
        return xmlSixmlRequest;
    }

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

    /**
     * Parsing goes through the XmlNode constructor, so missing fields stay null and empty numbers
     * become 0L here as well.
     */
    public static class Factory implements SixmlMessageFactories.Factory {
        @Override
        public SixmlMessage createMessage(XmlNode src) {
            return new Request_CashAdvance(src);
        }
    }
}
