/*
 * Models the NonFinTransaction/BalanceInquiry request: three header attributes plus optional
 * TransactionData, CustomerData and Language children. Values come in through the setters or the
 * XmlNode constructor and go out through toXmlNode. A null field means the item is absent in both
 * directions: it is not written, and a missing node leaves it null. Factory lets the
 * SixmlMessageFactories.Factory interface build this type through the XmlNode constructor.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_BalanceInquiry extends SixmlMessage {
    public Request_BalanceInquiry() {
        setFunctionGroup("NonFinTransaction");
        setFunction("BalanceInquiry");
    }

    /**
     * TransactionData and CustomerData are rebuilt through their own copy constructors, so later
     * changes to src's nested objects do not reach the copy. String and Long are immutable, so
     * sharing those references is enough.
     */
    public Request_BalanceInquiry(Request_BalanceInquiry src) {
        super(src);
        m_FunctionGroup = src.m_FunctionGroup;
        m_Function = src.m_Function;
        m_SequenceNumber = src.m_SequenceNumber;
        m_TransactionData = src.m_TransactionData != null ? new TransactionData(src.m_TransactionData) : null;
        m_CustomerData = src.m_CustomerData != null ? new CustomerData(src.m_CustomerData) : null;
        m_Language = src.m_Language;
    }

    /**
     * Only the implicit superclass constructor runs and the presets are not applied, so a node
     * without FunctionGroup or Function leaves those fields null. SequenceNumber "" gives 0L and
     * "5" gives 5, while non-numeric text throws NumberFormatException.
     */
    public Request_BalanceInquiry(XmlNode src) {
        if (xmlHasAttribute(src, "FunctionGroup"))
            m_FunctionGroup = xmlGetAttribute(src, "FunctionGroup");
        if (xmlHasAttribute(src, "Function"))
            m_Function = xmlGetAttribute(src, "Function");
        if (xmlHasAttribute(src, "SequenceNumber"))
            m_SequenceNumber = (!xmlGetAttribute(src, "SequenceNumber").isEmpty() ? Long.parseLong(xmlGetAttribute(src, "SequenceNumber")) : 0L);
        if (xmlHasChild(src, "sixml:TransactionData"))
            m_TransactionData = new TransactionData(xmlGetChild(src, "sixml:TransactionData"));
        if (xmlHasChild(src, "sixml:CustomerData"))
            m_CustomerData = new CustomerData(xmlGetChild(src, "sixml:CustomerData"));
        // The text is kept unchanged, so an empty sixml:Language element yields an empty string
        // rather than null, and toXmlNode then writes the element back.
        if (xmlHasChild(src, "sixml:Language"))
            m_Language = xmlGetChild(src, "sixml:Language").getTextContent();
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

    /**
     * Returns the held object itself, so changes made through it appear in the next toXmlNode
     * output.
     */
    public TransactionData getTransactionData() {
        return m_TransactionData;
    }

    @SuppressWarnings("unused")
    public void setTransactionData(TransactionData _TransactionData) {
        m_TransactionData = _TransactionData;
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

    /**
     * Attributes are set first, then non-null children are appended in a fixed order:
     * TransactionData, CustomerData, Language.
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
        if (m_TransactionData != null)
            xmlAddChild(xmlSixmlRequest, "sixml:TransactionData", m_TransactionData);
        if (m_CustomerData != null)
            xmlAddChild(xmlSixmlRequest, "sixml:CustomerData", m_CustomerData);
        if (m_Language != null)
            xmlAddChild(xmlSixmlRequest, "sixml:Language", m_Language);
        return xmlSixmlRequest;
    }

    private String m_FunctionGroup = null;
    private String m_Function = null;
    private Long m_SequenceNumber = null;
    private TransactionData m_TransactionData = null;
    private CustomerData m_CustomerData = null;
    private String m_Language = null;

    public static class Factory implements SixmlMessageFactories.Factory {
        @Override
        public SixmlMessage createMessage(XmlNode src) {
            return new Request_BalanceInquiry(src);
        }
    }
}
