package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Class representing a <Request Function="StartCheckout"> item
 */
public class Request_StartCheckout extends SixmlMessage
{
    /**
     * Constructor
     */
    public Request_StartCheckout()
    {
        // Pre-fills the identifying names. Language and the sequence number stay null and are left
        // out of the XML until set.
        setFunctionGroup("NonFinTransaction");
        setFunction("StartCheckout");
    }

    /**
     * Copy constructor
     *
     * @param src
     *            Instance to copy
     */
    public Request_StartCheckout(final Request_StartCheckout src)
    {
        // Field initializers have run before this body, so each field is null until assigned from
        // src. All four values are immutable and can be shared.
        super(src);
        // Fields
        this.m_FunctionGroup = src.m_FunctionGroup;
        this.m_Function = src.m_Function;
        this.m_SequenceNumber = src.m_SequenceNumber;
        this.m_Language = src.m_Language;
    }

    /**
     * Constructor taking an XML node
     *
     * @param item
     *            XML node
     */
    public Request_StartCheckout(final XmlNode item)
    {
        // Anything missing from item leaves its field null; this constructor does not apply the
        // default names.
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
            // "" maps to 0 and is later written as "0". Other text must be a valid long, e.g. "12"
            // gives 12, or Long.parseLong throws NumberFormatException.
            this.m_SequenceNumber = !this.xmlGetAttribute(item, "SequenceNumber").isEmpty() ? Long.parseLong(this.xmlGetAttribute(item, "SequenceNumber")) : 0;
        }
        if (this.xmlHasChild(item, "sixml:Language"))
        {
            // Only the text content of the Language child is kept.
            this.m_Language = this.xmlGetChild(item, "sixml:Language").getTextContent();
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
     * Returns the Language element
     *
     * @return Language data
     */
    public String getLanguage()
    {
        return this.m_Language;
    }

    /**
     * Sets the Language element to a new value
     *
     * @param Language
     *            New value
     */
    public void setLanguage(final String Language)
    {
        this.m_Language = Language;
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
     * Language element
     */
    private String m_Language = null;

    /**
     * Factory for creating Request_StartCheckout instances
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
            return new Request_StartCheckout(item);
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
        // Attributes are set first, then the single optional child; null fields are skipped.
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
        if (this.m_Language != null)
        {
            // Written as a child element, not an attribute, matching how the XML constructor reads
            // it.
            xmlAddChild(ret, "sixml:Language", this.m_Language);
        }
        return ret;
    }
}
