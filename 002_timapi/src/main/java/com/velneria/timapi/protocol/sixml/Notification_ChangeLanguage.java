/*
 * Models a status notification carrying one language value, with the same entry points as its
 * sibling notifications: defaults, copy, parse from an XML node, and write back through toXmlNode.
 * The language is kept as the raw text of its child element and written back unchanged. Any field
 * left null is left out of the output node.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Notification_ChangeLanguage
 * 
 * Changes the current language.
 */
public class Notification_ChangeLanguage extends SixmlMessage
{
    /**
     * Ctor.
     */
    public Notification_ChangeLanguage()
    {
        // These defaults apply only to messages built from scratch; a message parsed from XML gets
        // these values only if the node carries them.
        setFunctionGroup("Status");
        setFunction("ChangeLanguage");
    }

    /**
     * Copy constructor.
     */
    public Notification_ChangeLanguage(final Notification_ChangeLanguage other)
    {
        super(other);
        m_FunctionGroup = other.m_FunctionGroup;
        m_Function = other.m_Function;
        // All three fields are immutable Strings, so copying the references is enough.
        m_Language = other.m_Language;
    }

    /**
     * Message factory.
     */
    public static class Factory implements SixmlMessageFactories.Factory
    {
        @Override
        public SixmlMessage createMessage(XmlNode node)
        {
            return new Notification_ChangeLanguage(node);
        }
    }

    /**
     * Ctor from XML node.
     */
    public Notification_ChangeLanguage(XmlNode node)
    {
        if (xmlHasAttribute(node, "FunctionGroup"))
        {
            m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
        }

        if (xmlHasAttribute(node, "Function"))
        {
            m_Function = xmlGetAttribute(node, "Function");
        }

        if (xmlHasChild(node, "sixml:Language"))
        {
            // The text is stored as-is, with no trimming and no check against any set of allowed
            // languages.
            m_Language = xmlGetChild(node, "sixml:Language").getTextContent();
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
     * Getter/setter for element Language.
     */
    public String getLanguage()
    {
        return m_Language;
    }

    public void setLanguage(String v)
    {
        m_Language = v;
    }

    /**
     * Instance members.
     */
    private String m_FunctionGroup = null;
    private String m_Function = null;
    private String m_Language = null;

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

        // Attributes are set before any child is added. Only null suppresses the Language child;
        // an empty string is still passed to xmlAddChild.
        if (m_Language != null)
        {
            xmlAddChild(node, "sixml:Language", m_Language);
        }

        return node;
    }

}
