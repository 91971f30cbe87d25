package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Keep-alive notification the ECR sends to the terminal. It carries only its header.
 */
public class Notification_KeepAlive extends SixmlMessage {

    /**
     * Presets FunctionGroup and Function. Every other field starts null and is not written out
     * until it is set.
     */
    public Notification_KeepAlive() {
        super();
        setFunctionGroup("Status");
        setFunction("KeepAlive");
    }

    /**
     * Every field is immutable, so copying the references is enough.
     */
    public Notification_KeepAlive(Notification_KeepAlive src) {
        super(src);
        m_FunctionGroup = src.m_FunctionGroup;
        m_Function = src.m_Function;
    }

    /**
     * The presets of the no-arg constructor are not applied here: a missing attribute or child
     * leaves its field null. An empty number becomes 0, other non-numeric text throws
     * NumberFormatException.
     */
    public Notification_KeepAlive(XmlNode node) {
        if (xmlHasAttribute(node, "FunctionGroup")) m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
        if (xmlHasAttribute(node, "Function")) m_Function = xmlGetAttribute(node, "Function");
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

    private String m_FunctionGroup = null;
    private String m_Function = null;

    /**
     * Null fields are left out, so absent elements stay absent when written back.
     */
    @Override
    public XmlNode toXmlNode() {
        XmlNode node = new XmlNode("sixml:Notification");
        xmlSetAttribute(node, "xmlns:sixml", "http://www.terminal-vendor.example/");
        if (m_FunctionGroup != null) xmlSetAttribute(node, "FunctionGroup", m_FunctionGroup);
        if (m_Function != null) xmlSetAttribute(node, "Function", m_Function);
        return node;
    }

    /**
     * Builds the message from a received node through the parsing constructor.
     */
    public static class Factory implements SixmlMessageFactories.Factory {
        @Override
        public SixmlMessage createMessage(XmlNode node) {
            return new Notification_KeepAlive(node);
        }
    }
}
