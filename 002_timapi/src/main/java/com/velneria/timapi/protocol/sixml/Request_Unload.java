/*
 * Models a FinTransaction/Unload request and converts it to and from an XmlNode. The no-arg
 * constructor presets the function group and function for an outgoing request, setters fill in the
 * rest, and toXmlNode writes each non-null field as an attribute or child element. For incoming
 * data the Factory hands a received node to the parsing constructor, which fills only the fields
 * present in it. Scalar values sit in attributes or text, while Amount, TransactionData and
 * MerchantOptionList are nested objects built from their child nodes and copied through their own
 * constructors.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Request with function group FinTransaction and function Unload.
 */
public class Request_Unload extends SixmlMessage {

    /**
     * SequenceNumber, Amount and the other fields stay null here, so a request built this way
     * carries only the two attributes until setters are called.
     */
    public Request_Unload() {
        super();
        setFunctionGroup("FinTransaction");
        setFunction("Unload");
    }

    /**
     * Strings, Longs and Booleans are shared because they are immutable. Nested objects are rebuilt
     * through their own copy constructors, and null stays null.
     */
    public Request_Unload(Request_Unload src) {
        super(src);
        m_FunctionGroup = src.m_FunctionGroup;
        m_Function = src.m_Function;
        m_SequenceNumber = src.m_SequenceNumber;
        // A fresh Amount is made so that changing the copy's nested object leaves the source's
        // untouched; the next two lines do the same for TransactionData and MerchantOptionList.
        m_Amount = (src.m_Amount != null) ? new Amount(src.m_Amount) : null;
        m_TransactionData = (src.m_TransactionData != null) ? new TransactionData(src.m_TransactionData) : null;
        m_MerchantOptionList = (src.m_MerchantOptionList != null) ? new MerchantOptionList(src.m_MerchantOptionList) : null;
        m_Language = src.m_Language;
    }

    /**
     * The presets of the no-arg constructor are not applied here: a missing attribute or child
     * leaves its field null. An empty number becomes 0, other non-numeric text throws
     * NumberFormatException.
     */
    public Request_Unload(XmlNode node) {
        if (xmlHasAttribute(node, "FunctionGroup")) m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
        if (xmlHasAttribute(node, "Function")) m_Function = xmlGetAttribute(node, "Function");
        // The attribute text is fetched twice: an empty value yields 0, "42" yields 42L, and text
        // such as "4x" throws before the field is assigned.
        if (xmlHasAttribute(node, "SequenceNumber")) m_SequenceNumber = !xmlGetAttribute(node, "SequenceNumber").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "SequenceNumber")) : 0;
        if (xmlHasChild(node, "sixml:Amount")) m_Amount = new Amount(xmlGetChild(node, "sixml:Amount"));
        if (xmlHasChild(node, "sixml:TransactionData")) m_TransactionData = new TransactionData(xmlGetChild(node, "sixml:TransactionData"));
        if (xmlHasChild(node, "sixml:MerchantOptionList")) m_MerchantOptionList = new MerchantOptionList(xmlGetChild(node, "sixml:MerchantOptionList"));
        // Language is taken as the child's text, so an empty element gives an empty string rather
        // than null.
        if (xmlHasChild(node, "sixml:Language")) m_Language = xmlGetChild(node, "sixml:Language").getTextContent();
    }

    @Override
    public String getFunctionGroup() {
        return m_FunctionGroup;
    }

    public void setFunctionGroup(String value) {
        m_FunctionGroup = value;
    }

    @Override
    public String getFunction() {
        return m_Function;
    }

    public void setFunction(String value) {
        m_Function = value;
    }

    @Override
    public Long getSequenceNumber() {
        return m_SequenceNumber;
    }

    public void setSequenceNumber(Long value) {
        m_SequenceNumber = value;
    }

    public Amount getAmount() {
        return m_Amount;
    }

    /**
     * Stores the given object itself, not a copy, so later changes to it show up in this request's
     * XML.
     */
    public void setAmount(Amount value) {
        m_Amount = value;
    }

    public TransactionData getTransactionData() {
        return m_TransactionData;
    }

    public void setTransactionData(TransactionData value) {
        m_TransactionData = value;
    }

    public MerchantOptionList getMerchantOptionList() {
        return m_MerchantOptionList;
    }

    public void setMerchantOptionList(MerchantOptionList value) {
        m_MerchantOptionList = value;
    }

    public String getLanguage() {
        return m_Language;
    }

    public void setLanguage(String value) {
        m_Language = value;
    }

    private String m_FunctionGroup = null;
    private String m_Function = null;
    private Long m_SequenceNumber = null;
    private Amount m_Amount = null;
    private TransactionData m_TransactionData = null;
    private MerchantOptionList m_MerchantOptionList = null;
    private String m_Language = null;

    /**
     * Null fields are left out, so absent elements stay absent when written back.
     */
    @Override
    public XmlNode toXmlNode() {
        XmlNode node = new XmlNode("sixml:Request");
        // The namespace attribute is written even when every field is null.
        xmlSetAttribute(node, "xmlns:sixml", "http://www.terminal-vendor.example/");
        if (m_FunctionGroup != null) xmlSetAttribute(node, "FunctionGroup", m_FunctionGroup);
        if (m_Function != null) xmlSetAttribute(node, "Function", m_Function);
        // A value of 42 becomes the text "42", which the parsing constructor reads back as 42.
        if (m_SequenceNumber != null) xmlSetAttribute(node, "SequenceNumber", m_SequenceNumber.toString());
        if (m_Amount != null) xmlAddChild(node, "sixml:Amount", m_Amount);
        if (m_TransactionData != null) xmlAddChild(node, "sixml:TransactionData", m_TransactionData);
        if (m_MerchantOptionList != null) xmlAddChild(node, "sixml:MerchantOptionList", m_MerchantOptionList);
        // Language goes out as element text, mirroring the getTextContent read in the parsing
        // constructor.
        if (m_Language != null) xmlAddChild(node, "sixml:Language", m_Language);
        return node;
    }

    /**
     * Builds the message from a received node through the parsing constructor.
     */
    public static class Factory implements SixmlMessageFactories.Factory {
        @Override
        public SixmlMessage createMessage(XmlNode node) {
            return new Request_Unload(node);
        }
    }
}
