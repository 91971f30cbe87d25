/*
 * Represents a cancel notification as a message object that can be built with defaults, copied,
 * parsed from an XML node, or written back with toXmlNode. The no-argument constructor fills in
 * the function group and function. The node constructor reads whichever attributes and flag
 * elements are present. toXmlNode emits only fields that are not null, so null means "absent"
 * throughout.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Notification_Cancel
 * 
 * Cancel the current transaction.
 */
public class Notification_Cancel extends SixmlMessage
{
    /**
     * Ctor.
     */
    public Notification_Cancel()
    {
        // Field initializers have already run when this body starts, so these calls leave both
        // attributes set. The node constructor makes no such calls, so a parsed message keeps null
        // when the node lacks them.
        setFunctionGroup("NonFinTransaction");
        setFunction("Cancel");
    }

    /**
     * Copy constructor.
     */
    public Notification_Cancel(final Notification_Cancel other)
    {
        // Every field is a String or a Boolean, both immutable, so sharing the references yields
        // an independent copy.
        super(other);
        m_FunctionGroup = other.m_FunctionGroup;
        m_Function = other.m_Function;
        m_RetainCardFlag = other.m_RetainCardFlag;
        m_SilentFlag = other.m_SilentFlag;
    }

    /**
     * Message factory.
     */
    public static class Factory implements SixmlMessageFactories.Factory
    {
        @Override
        public SixmlMessage createMessage(XmlNode node)
        {
            // Each call parses the given node into a fresh message; nothing is kept between calls.
            return new Notification_Cancel(node);
        }
    }

    /**
     * Ctor from XML node.
     */
    public Notification_Cancel(XmlNode node)
    {
        if (xmlHasAttribute(node, "FunctionGroup"))
        {
            m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
        }

        if (xmlHasAttribute(node, "Function"))
        {
            m_Function = xmlGetAttribute(node, "Function");
        }

        if (xmlHasChild(node, "sixml:RetainCardFlag"))
        {
            // Only the exact text 1 reads as true; 0, an empty element, or text such as true all
            // read as false. A missing element therefore stays null, while a present non-1 element
            // becomes false.
            m_RetainCardFlag = xmlGetChild(node, "sixml:RetainCardFlag").getTextContent().equals("1");
        }

        if (xmlHasChild(node, "sixml:SilentFlag"))
        {
            m_SilentFlag = xmlGetChild(node, "sixml:SilentFlag").getTextContent().equals("1");
        }

    }

    /**
     * Getter/setter for attribute FunctionGroup.
     */
    @Override
    public String getFunctionGroup()
    {
        return m_FunctionGroup;
    }

    public void setFunctionGroup(String v)
    {
        m_FunctionGroup = v;
    }

    /**
     * Getter/setter for attribute Function.
     */
    @Override
    public String getFunction()
    {
        return m_Function;
    }

    public void setFunction(String v)
    {
        m_Function = v;
    }

    /**
     * Getter/setter for element RetainCardFlag.
     */
    public Boolean getRetainCardFlag()
    {
        return m_RetainCardFlag;
    }

    public void setRetainCardFlag(Boolean v)
    {
        m_RetainCardFlag = v;
    }

    /**
     * Getter/setter for element SilentFlag.
     */
    public Boolean getSilentFlag()
    {
        return m_SilentFlag;
    }

    public void setSilentFlag(Boolean v)
    {
        m_SilentFlag = v;
    }

    /**
     * Instance members.
     */
    private String m_FunctionGroup = null;
    private String m_Function = null;
    private Boolean m_RetainCardFlag = null;
    private Boolean m_SilentFlag = null;

    /**
     * {see SixmlMessage#toXmlNode}
     */
    @Override
    public XmlNode toXmlNode()
    {
        XmlNode node = new XmlNode("sixml:Notification");
        xmlSetAttribute(node, "xmlns:sixml", "http://www.worldline.com/");

        if (m_FunctionGroup != null)
        {
            xmlSetAttribute(node, "FunctionGroup", m_FunctionGroup);
        }

        if (m_Function != null)
        {
            xmlSetAttribute(node, "Function", m_Function);
        }

        if (m_RetainCardFlag != null)
        {
            // Booleans are written as 1 or 0, which matches the reading rule in the node
            // constructor, so a parsed true or false survives a round trip.
            xmlAddChild(node, "sixml:RetainCardFlag", m_RetainCardFlag ? "1" : "0");
        }

        if (m_SilentFlag != null)
        {
            xmlAddChild(node, "sixml:SilentFlag", m_SilentFlag ? "1" : "0");
        }

        return node;
    }

}
