package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Notification from the terminal that a key was pressed; Reason names the key.
 */
public class Notification_KeyPress extends SixmlMessage {

    /**
     * Presets FunctionGroup and Function. Every other field starts null and is not written out
     * until it is set.
     */
    public Notification_KeyPress() {
        super();
        setFunctionGroup("Status");
        setFunction("KeyPress");
    }

    /**
     * Every field is immutable, so copying the references is enough.
     */
    public Notification_KeyPress(Notification_KeyPress src) {
        super(src);
        m_FunctionGroup = src.m_FunctionGroup;
        m_Function = src.m_Function;
        m_Reason = src.m_Reason;
    }

    /**
     * The presets of the no-arg constructor are not applied here: a missing attribute or child
     * leaves its field null. An empty number becomes 0, other non-numeric text throws
     * NumberFormatException.
     */
    public Notification_KeyPress(XmlNode node) {
        if (xmlHasAttribute(node, "FunctionGroup")) m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
        if (xmlHasAttribute(node, "Function")) m_Function = xmlGetAttribute(node, "Function");
        if (xmlHasChild(node, "sixml:Reason")) m_Reason = xmlGetChild(node, "sixml:Reason").getTextContent();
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

    public String getReason() {
        return m_Reason;
    }

    public void setReason(String value) {
        m_Reason = value;
    }

    private String m_FunctionGroup = null;
    private String m_Function = null;
    private String m_Reason = null;

    /**
     * Null fields are left out, so absent elements stay absent when written back.
     */
    @Override
    public XmlNode toXmlNode() {
        XmlNode node = new XmlNode("sixml:Notification");
        xmlSetAttribute(node, "xmlns:sixml", "http://www.terminal-vendor.example/");
        if (m_FunctionGroup != null) xmlSetAttribute(node, "FunctionGroup", m_FunctionGroup);
        if (m_Function != null) xmlSetAttribute(node, "Function", m_Function);
        if (m_Reason != null) xmlAddChild(node, "sixml:Reason", m_Reason);
        return node;
    }

    /**
     * Builds the message from a received node through the parsing constructor.
     */
    public static class Factory implements SixmlMessageFactories.Factory {
        @Override
        public SixmlMessage createMessage(XmlNode node) {
            return new Notification_KeyPress(node);
        }
    }
}
