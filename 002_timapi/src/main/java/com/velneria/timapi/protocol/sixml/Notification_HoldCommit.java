/*
 * Represents a hold-commit notification that carries nothing beyond its FunctionGroup and Function
 * attributes. Building it from scratch fills both in, and parsing copies them from a node when
 * present. toXmlNode produces a sixml:Notification element with those attributes and no children.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Notification_HoldCommit
 * 
 * Hold commit notification.
 */
public class Notification_HoldCommit extends SixmlMessage
{
    /**
     * Ctor.
     */
    public Notification_HoldCommit()
    {
        // The node constructor does not make these calls, so only messages built from scratch get
        // these two values by default.
        setFunctionGroup("NonFinTransaction");
        setFunction("HoldCommit");
    }

    /**
     * Copy constructor.
     */
    public Notification_HoldCommit(final Notification_HoldCommit other)
    {
        // Both fields are immutable Strings, so copying the references is enough.
        super(other);
        m_FunctionGroup = other.m_FunctionGroup;
        m_Function = other.m_Function;
    }

    /**
     * Message factory.
     */
    public static class Factory implements SixmlMessageFactories.Factory
    {
        @Override
        public SixmlMessage createMessage(XmlNode node)
        {
            // Returns a new instance for each node; nothing is cached or reused.
            return new Notification_HoldCommit(node);
        }
    }

    /**
     * Ctor from XML node.
     */
    public Notification_HoldCommit(XmlNode node)
    {
        // An absent attribute leaves its field null, since the no-argument constructor's defaults
        // are not applied on this path.
        if (xmlHasAttribute(node, "FunctionGroup"))
        {
            m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
        }

        if (xmlHasAttribute(node, "Function"))
        {
            m_Function = xmlGetAttribute(node, "Function");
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
     * Instance members.
     */
    private String m_FunctionGroup = null;
    private String m_Function = null;

    /**
     * {see SixmlMessage#toXmlNode}
     */
    @Override
    public XmlNode toXmlNode()
    {
        // The namespace declaration is always written, even when both attributes are null and the
        // element would otherwise be bare.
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

        return node;
    }

}
