package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Request with function group Status and function TransactionInfoRequest.
 */
public class Request_TransactionInfoRequest extends SixmlMessage {

    /**
     * Presets FunctionGroup and Function. Every other field starts null and is not written out
     * until it is set.
     */
    public Request_TransactionInfoRequest() {
        super();
        setFunctionGroup("Status");
        setFunction("TransactionInfoRequest");
    }

    /**
     * Every field is immutable, so copying the references is enough.
     */
    public Request_TransactionInfoRequest(Request_TransactionInfoRequest src) {
        super(src);
        m_FunctionGroup = src.m_FunctionGroup;
        m_Function = src.m_Function;
        m_SequenceNumber = src.m_SequenceNumber;
    }

    /**
     * The presets of the no-arg constructor are not applied here: a missing attribute or child
     * leaves its field null. An empty number becomes 0, other non-numeric text throws
     * NumberFormatException.
     */
    public Request_TransactionInfoRequest(XmlNode node) {
        if (xmlHasAttribute(node, "FunctionGroup")) m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
        if (xmlHasAttribute(node, "Function")) m_Function = xmlGetAttribute(node, "Function");
        if (xmlHasAttribute(node, "SequenceNumber")) m_SequenceNumber = !xmlGetAttribute(node, "SequenceNumber").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "SequenceNumber")) : 0;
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

    private String m_FunctionGroup = null;
    private String m_Function = null;
    private Long m_SequenceNumber = null;

    /**
     * Null fields are left out, so absent elements stay absent when written back.
     */
    @Override
    public XmlNode toXmlNode() {
        XmlNode node = new XmlNode("sixml:Request");
        xmlSetAttribute(node, "xmlns:sixml", "http://www.terminal-vendor.example/");
        if (m_FunctionGroup != null) xmlSetAttribute(node, "FunctionGroup", m_FunctionGroup);
        if (m_Function != null) xmlSetAttribute(node, "Function", m_Function);
        if (m_SequenceNumber != null) xmlSetAttribute(node, "SequenceNumber", m_SequenceNumber.toString());
        return node;
    }

    /**
     * Builds the message from a received node through the parsing constructor.
     */
    public static class Factory implements SixmlMessageFactories.Factory {
        @Override
        public SixmlMessage createMessage(XmlNode node) {
            return new Request_TransactionInfoRequest(node);
        }
    }
}
