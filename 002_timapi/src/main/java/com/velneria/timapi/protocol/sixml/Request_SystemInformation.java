package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Class representing a <Request Function="SystemInformation"> item
 */
public class Request_SystemInformation extends SixmlMessage
{
    /**
     * Constructor
     */
    public Request_SystemInformation()
    {
        // Pre-fills the names that identify this request; toXmlNode writes each one only while it
        // is non-null.
        setFunctionGroup("Status");
        setFunction("SystemInformation");
    }

    /**
     * Copy constructor
     *
     * @param src
     *            Instance to copy
     */
    public Request_SystemInformation(final Request_SystemInformation src)
    {
        // Field initializers run before this body, so each field is null until it is set from src.
        super(src);
        // Fields
        this.m_FunctionGroup = src.m_FunctionGroup;
        this.m_Function = src.m_Function;
        this.m_SequenceNumber = src.m_SequenceNumber;
        // EcrData is copied through its own copy constructor, so the two messages do not share it.
        // The strings and the Long are immutable and are shared as is.
        this.m_EcrData = src.m_EcrData != null ? new EcrData(src.m_EcrData) : null;
    }

    /**
     * Constructor taking an XML node
     *
     * @param item
     *            XML node
     */
    public Request_SystemInformation(final XmlNode item)
    {
        // A missing attribute or child leaves its field null; the default names are not applied
        // here.
        if (this.xmlHasAttribute(item, "FunctionGroup"))
        {
            this.m_FunctionGroup = this.xmlGetAttribute(item, "FunctionGroup");
        }
        if (this.xmlHasAttribute(item, "Function"))
        {
            this.m_Function = this.xmlGetAttribute(item, "Function");
        }
        if (this.xmlHasAttribute(item, "SequenceNumber"))
        {
            // An empty attribute yields 0 rather than null and is written back as "0". Other text
            // must parse as a long, e.g. "5" gives 5, or NumberFormatException is thrown.
            this.m_SequenceNumber = !this.xmlGetAttribute(item, "SequenceNumber").isEmpty() ? Long.parseLong(this.xmlGetAttribute(item, "SequenceNumber")) : 0;
        }
        if (this.xmlHasChild(item, "sixml:EcrData"))
        {
            this.m_EcrData = new EcrData(this.xmlGetChild(item, "sixml:EcrData"));
        }
    }

    /**
     * Returns the FunctionGroup attribute value
     *
     * @return FunctionGroup value
     */
    public String getFunctionGroup()
    {
        return this.m_FunctionGroup;
    }

    /**
     * Sets the FunctionGroup attribute to a new value
     *
     * @param FunctionGroup
     *            New value for attribute
     */
    public void setFunctionGroup(final String FunctionGroup)
    {
        this.m_FunctionGroup = FunctionGroup;
    }

    /**
     * Returns the Function attribute value
     *
     * @return Function value
     */
    public String getFunction()
    {
        return this.m_Function;
    }

    /**
     * Sets the Function attribute to a new value
     *
     * @param Function
     *            New value for attribute
     */
    public void setFunction(final String Function)
    {
        this.m_Function = Function;
    }

    /**
     * Returns the SequenceNumber attribute value
     *
     * @return SequenceNumber value
     */
    public Long getSequenceNumber()
    {
        return this.m_SequenceNumber;
    }

    /**
     * Sets the SequenceNumber attribute to a new value
     *
     * @param SequenceNumber
     *            New value for attribute
     */
    public void setSequenceNumber(final Long SequenceNumber)
    {
        this.m_SequenceNumber = SequenceNumber;
    }

    /**
     * Returns the EcrData element
     *
     * @return EcrData data
     */
    public EcrData getEcrData()
    {
        return this.m_EcrData;
    }

    /**
     * Sets the EcrData element to a new value
     *
     * @param EcrData
     *            New value
     */
    public void setEcrData(final EcrData EcrData)
    {
        // Stores the given reference without copying, so later changes to that EcrData reach this
        // message.
        this.m_EcrData = EcrData;
    }

    /**
     * FunctionGroup attribute
     */
    private String m_FunctionGroup = null;
    /**
     * Function attribute
     */
    private String m_Function = null;
    /**
     * SequenceNumber attribute
     */
    private Long m_SequenceNumber = null;
    /**
     * EcrData element
     */
    private EcrData m_EcrData = null;

    /**
     * Factory for creating Request_SystemInformation instances
     */
    public static class Factory implements SixmlMessageFactories.Factory
    {
        /**
         * Create a specific SIXML message based on a generic XML node
         *
         * @param item
         *            XML node
         * @return Newly created message
         */
        public SixmlMessage createMessage(final XmlNode item)
        {
            return new Request_SystemInformation(item);
        }
    }

    /**
     * Create XML node from instance
     *
     * @return XML node , instance converted to Xml
     */
    @Override
    public XmlNode toXmlNode()
    {
        // Attributes come first, then the optional EcrData child; each null field is skipped
        // rather than written empty.
        final XmlNode ret = new XmlNode("sixml:Request");
        // Declares the sixml prefix used by the element and child names.
        xmlSetAttribute(ret, "xmlns:sixml", "http://www.worldline.com/");
        if (this.m_FunctionGroup != null)
        {
            xmlSetAttribute(ret, "FunctionGroup", this.m_FunctionGroup);
        }
        if (this.m_Function != null)
        {
            xmlSetAttribute(ret, "Function", this.m_Function);
        }
        if (this.m_SequenceNumber != null)
        {
            xmlSetAttribute(ret, "SequenceNumber", this.m_SequenceNumber.toString());
        }
        if (this.m_EcrData != null)
        {
            xmlAddChild(ret, "sixml:EcrData", this.m_EcrData);
        }
        return ret;
    }
}
