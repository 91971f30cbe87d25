package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Notification from the terminal carrying VAS checkout information.
 */
public class Notification_VasInfo extends SixmlMessage {

    /**
     * Presets FunctionGroup and Function. Every other field starts null and is not written out
     * until it is set.
     */
    public Notification_VasInfo() {
        super();
        setFunctionGroup("Status");
        setFunction("VasInfo");
    }

    /**
     * Strings, Longs and Booleans are shared because they are immutable. Nested objects are rebuilt
     * through their own copy constructors, and null stays null.
     */
    public Notification_VasInfo(Notification_VasInfo src) {
        super(src);
        m_FunctionGroup = src.m_FunctionGroup;
        m_Function = src.m_Function;
        m_VasCheckoutInformation = (src.m_VasCheckoutInformation != null) ? new VasCheckoutInformation(src.m_VasCheckoutInformation) : null;
    }

    /**
     * The presets of the no-arg constructor are not applied here: a missing attribute or child
     * leaves its field null. An empty number becomes 0, other non-numeric text throws
     * NumberFormatException.
     */
    public Notification_VasInfo(XmlNode node) {
        if (xmlHasAttribute(node, "FunctionGroup")) m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
        if (xmlHasAttribute(node, "Function")) m_Function = xmlGetAttribute(node, "Function");
        if (xmlHasChild(node, "sixml:VasCheckoutInformation")) m_VasCheckoutInformation = new VasCheckoutInformation(xmlGetChild(node, "sixml:VasCheckoutInformation"));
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

    public VasCheckoutInformation getVasCheckoutInformation() {
        return m_VasCheckoutInformation;
    }

    public void setVasCheckoutInformation(VasCheckoutInformation value) {
        m_VasCheckoutInformation = value;
    }

    private String m_FunctionGroup = null;
    private String m_Function = null;
    private VasCheckoutInformation m_VasCheckoutInformation = null;

    /**
     * Null fields are left out, so absent elements stay absent when written back.
     */
    @Override
    public XmlNode toXmlNode() {
        XmlNode node = new XmlNode("sixml:Notification");
        xmlSetAttribute(node, "xmlns:sixml", "http://www.terminal-vendor.example/");
        if (m_FunctionGroup != null) xmlSetAttribute(node, "FunctionGroup", m_FunctionGroup);
        if (m_Function != null) xmlSetAttribute(node, "Function", m_Function);
        if (m_VasCheckoutInformation != null) xmlAddChild(node, "sixml:VasCheckoutInformation", m_VasCheckoutInformation);
        return node;
    }

    /**
     * Builds the message from a received node through the parsing constructor.
     */
    public static class Factory implements SixmlMessageFactories.Factory {
        @Override
        public SixmlMessage createMessage(XmlNode node) {
            return new Notification_VasInfo(node);
        }
    }
}
