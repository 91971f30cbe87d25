/*
 * Models the NonFinTransaction/CancelReservation request: three header attributes plus optional
 * TransactionData, MerchantOptionList and Language children. The no-argument constructor presets
 * the group and function names, while the XmlNode constructor fills only what the node contains.
 * toXmlNode serialises every non-null field, and a null field means absent on both the read and
 * the write path. Factory exposes the XmlNode constructor through the
 * SixmlMessageFactories.Factory interface.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_CancelReservation extends SixmlMessage {
    /**
     * No sequence number is set here, so the request is serialised without that attribute until
     * one is supplied.
     */
    public Request_CancelReservation() {
        setFunctionGroup("NonFinTransaction");
        setFunction("CancelReservation");
    }

    /**
     * TransactionData and MerchantOptionList are deep-copied through their copy constructors, so
     * changes to src's nested objects do not reach this copy; the immutable String and Long values
     * are shared.
     */
    public Request_CancelReservation(Request_CancelReservation src) {
        super(src);
        m_FunctionGroup = src.m_FunctionGroup;
        m_Function = src.m_Function;
        m_SequenceNumber = src.m_SequenceNumber;
        m_TransactionData = src.m_TransactionData != null ? new TransactionData(src.m_TransactionData) : null;
        m_MerchantOptionList = src.m_MerchantOptionList != null ? new MerchantOptionList(src.m_MerchantOptionList) : null;
        m_Language = src.m_Language;
    }

    /**
     * Fields whose attribute or child is missing stay null, including FunctionGroup and Function,
     * because the presets run only in the no-argument constructor. An empty SequenceNumber becomes
     * 0L, for example "" gives 0 and "12" gives 12, and non-numeric text throws
     * NumberFormatException.
     */
    public Request_CancelReservation(XmlNode src) {
        if (xmlHasAttribute(src, "FunctionGroup"))
            m_FunctionGroup = xmlGetAttribute(src, "FunctionGroup");
        if (xmlHasAttribute(src, "Function"))
            m_Function = xmlGetAttribute(src, "Function");
        if (xmlHasAttribute(src, "SequenceNumber"))
            m_SequenceNumber = (!xmlGetAttribute(src, "SequenceNumber").isEmpty() ? Long.parseLong(xmlGetAttribute(src, "SequenceNumber")) : 0L);
        if (xmlHasChild(src, "sixml:TransactionData"))
            m_TransactionData = new TransactionData(xmlGetChild(src, "sixml:TransactionData"));
        if (xmlHasChild(src, "sixml:MerchantOptionList"))
            m_MerchantOptionList = new MerchantOptionList(xmlGetChild(src, "sixml:MerchantOptionList"));
        // An empty element yields an empty string, not null, so toXmlNode writes the Language
        // element back.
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

    public TransactionData getTransactionData() {
        return m_TransactionData;
    }

    @SuppressWarnings("unused")
    public void setTransactionData(TransactionData _TransactionData) {
        m_TransactionData = _TransactionData;
    }

    /**
     * The list object itself is returned, not a copy, so editing it changes what toXmlNode emits.
     */
    public MerchantOptionList getMerchantOptionList() {
        return m_MerchantOptionList;
    }

    @SuppressWarnings("unused")
    public void setMerchantOptionList(MerchantOptionList _MerchantOptionList) {
        m_MerchantOptionList = _MerchantOptionList;
    }

    public String getLanguage() {
        return m_Language;
    }

    @SuppressWarnings("unused")
    public void setLanguage(String _Language) {
        m_Language = _Language;
    }

    /**
     * Attributes come first, then non-null children are added in this order: TransactionData,
     * MerchantOptionList, Language.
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
        if (m_MerchantOptionList != null)
            xmlAddChild(xmlSixmlRequest, "sixml:MerchantOptionList", m_MerchantOptionList);
        if (m_Language != null)
            xmlAddChild(xmlSixmlRequest, "sixml:Language", m_Language);
        return xmlSixmlRequest;
    }

    private String m_FunctionGroup = null;
    private String m_Function = null;
    private Long m_SequenceNumber = null;
    private TransactionData m_TransactionData = null;
    private MerchantOptionList m_MerchantOptionList = null;
    private String m_Language = null;

    public static class Factory implements SixmlMessageFactories.Factory {
        @Override
        public SixmlMessage createMessage(XmlNode src) {
            return new Request_CancelReservation(src);
        }
    }
}
