/*
 * Carries a configuration-changed status notification whose payload is two optional nested
 * structures, Features and LogProviders. Parsing hands each present child element to that type's
 * own node constructor. toXmlNode passes each non-null object back to xmlAddChild, so the nested
 * types control their own XML layout. The copy constructor builds new nested instances rather than
 * sharing them.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Notification_ConfigurationChanged
 * 
 * Configuration has changed.
 */
public class Notification_ConfigurationChanged extends SixmlMessage
{
    /**
     * Ctor.
     */
    public Notification_ConfigurationChanged()
    {
        setFunctionGroup("Status");
        setFunction("ConfigurationChanged");
    }

    /**
     * Copy constructor.
     */
    public Notification_ConfigurationChanged(final Notification_ConfigurationChanged other)
    {
        super(other);
        m_FunctionGroup = other.m_FunctionGroup;
        m_Function = other.m_Function;
        // Nested objects are rebuilt through their copy constructors, so later changes to the
        // copy's Features or LogProviders do not reach the original. A null field stays null.
        m_Features = other.m_Features == null ? null : new Features(other.m_Features);
        m_LogProviders = other.m_LogProviders == null ? null : new LogProviders(other.m_LogProviders);
    }

    /**
     * Message factory.
     */
    public static class Factory implements SixmlMessageFactories.Factory
    {
        @Override
        public SixmlMessage createMessage(XmlNode node)
        {
            return new Notification_ConfigurationChanged(node);
        }
    }

    /**
     * Ctor from XML node.
     */
    public Notification_ConfigurationChanged(XmlNode node)
    {
        if (xmlHasAttribute(node, "FunctionGroup"))
        {
            m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
        }

        if (xmlHasAttribute(node, "Function"))
        {
            m_Function = xmlGetAttribute(node, "Function");
        }

        if (xmlHasChild(node, "sixml:Features"))
        {
            // The whole child node goes to the Features constructor. A missing child leaves the
            // field null, and toXmlNode then skips it.
            m_Features = new Features(xmlGetChild(node, "sixml:Features"));
        }

        if (xmlHasChild(node, "sixml:LogProviders"))
        {
            m_LogProviders = new LogProviders(xmlGetChild(node, "sixml:LogProviders"));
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
     * Getter/setter for element Features.
     */
    public Features getFeatures()
    {
        // Returns the stored object itself, not a copy, so changes made through it alter this
        // message and its later XML output.
        return m_Features;
    }

    /**
     * Stores the reference as given. Passing null removes the Features element from the next
     * toXmlNode output.
     */
    public void setFeatures(Features v)
    {
        m_Features = v;
    }

    /**
     * Getter/setter for element LogProviders.
     */
    public LogProviders getLogProviders()
    {
        return m_LogProviders;
    }

    public void setLogProviders(LogProviders v)
    {
        m_LogProviders = v;
    }

    /**
     * Instance members.
     */
    private String m_FunctionGroup = null;
    private String m_Function = null;
    private Features m_Features = null;
    private LogProviders m_LogProviders = null;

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

        if (m_Features != null)
        {
            // Children are appended in a fixed order, Features before LogProviders, whatever order
            // they had in a parsed node.
            xmlAddChild(node, "sixml:Features", m_Features);
        }

        if (m_LogProviders != null)
        {
            xmlAddChild(node, "sixml:LogProviders", m_LogProviders);
        }

        return node;
    }

}
