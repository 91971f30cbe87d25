package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Class representing a <Request Function="SoftwareUpdate"> item
 */
public class Request_SoftwareUpdate extends SixmlMessage
{
    /**
     * Constructor
     */
    public Request_SoftwareUpdate()
    {
        // A new request carries only these two names. The sequence number stays null, so toXmlNode
        // leaves it out until one is set.
        setFunctionGroup("Admin");
        setFunction("SoftwareUpdate");
    }

    /**
     * Copy constructor
     *
     * @param src
     *            Instance to copy
     */
    public Request_SoftwareUpdate(final Request_SoftwareUpdate src)
    {
        // Field initializers run first, so each field starts null before being copied from src.
        // All three values are immutable, so sharing the references is enough.
        super(src);
        // Fields
        this.m_FunctionGroup = src.m_FunctionGroup;
        this.m_Function = src.m_Function;
        this.m_SequenceNumber = src.m_SequenceNumber;
    }

    /**
     * Constructor taking an XML node
     *
     * @param item
     *            XML node
     */
    public Request_SoftwareUpdate(final XmlNode item)
    {
        // Attributes absent from item keep their fields null; the names set by the no-argument
        // constructor are not filled in here.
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
            // Empty text becomes 0, not null. Anything else must parse as a long, e.g. "7" gives
            // 7, or NumberFormatException is thrown.
            this.m_SequenceNumber = !this.xmlGetAttribute(item, "SequenceNumber").isEmpty() ? Long.parseLong(this.xmlGetAttribute(item, "SequenceNumber")) : 0;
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
     * Factory for creating Request_SoftwareUpdate instances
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
            return new Request_SoftwareUpdate(item);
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
        // Only non-null fields become attributes; this request has no child elements.
        final XmlNode ret = new XmlNode("sixml:Request");
        // Declares the sixml prefix used by the element name.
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
        return ret;
    }
}
