package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Class representing a <Request Function="SendCardCommand"> item
 */
public class Request_SendCardCommand extends SixmlMessage
{
    /**
     * Constructor
     */
    public Request_SendCardCommand()
    {
        // Pre-fills the names that identify this request; toXmlNode writes each one only while it
        // is non-null.
        setFunctionGroup("Dialog");
        setFunction("SendCardCommand");
    }

    /**
     * Copy constructor
     *
     * @param src
     *            Instance to copy
     */
    public Request_SendCardCommand(final Request_SendCardCommand src)
    {
        // Field initializers run before this body, so each field starts null and is then
        // overwritten from src.
        super(src);
        // Fields
        this.m_FunctionGroup = src.m_FunctionGroup;
        this.m_Function = src.m_Function;
        this.m_SequenceNumber = src.m_SequenceNumber;
        this.m_Language = src.m_Language;
        // The list gets its own copy, so edits to one message's list do not reach the other. The
        // strings and the Long are immutable and can be shared.
        this.m_CommandRequestList = src.m_CommandRequestList != null ? new CommandRequestList(src.m_CommandRequestList) : null;
    }

    /**
     * Constructor taking an XML node
     *
     * @param item
     *            XML node
     */
    public Request_SendCardCommand(final XmlNode item)
    {
        // No defaults are applied here: anything missing from item leaves its field null, and
        // toXmlNode then omits it.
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
            // An empty attribute gives 0, not null, and is written back as "0". Other text must
            // parse as a long, e.g. "17" gives 17, or NumberFormatException is thrown.
            this.m_SequenceNumber = !this.xmlGetAttribute(item, "SequenceNumber").isEmpty() ? Long.parseLong(this.xmlGetAttribute(item, "SequenceNumber")) : 0;
        }
        if (this.xmlHasChild(item, "sixml:Language"))
        {
            // Only the child's text content is kept.
            this.m_Language = this.xmlGetChild(item, "sixml:Language").getTextContent();
        }
        if (this.xmlHasChild(item, "sixml:CommandRequestList"))
        {
            this.m_CommandRequestList = new CommandRequestList(this.xmlGetChild(item, "sixml:CommandRequestList"));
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
     * Returns the CommandRequestList element
     *
     * @return CommandRequestList data
     */
    public CommandRequestList getCommandRequestList()
    {
        return this.m_CommandRequestList;
    }

    /**
     * Sets the CommandRequestList element to a new value
     *
     * @param CommandRequestList
     *            New value
     */
    public void setCommandRequestList(final CommandRequestList CommandRequestList)
    {
        // Stores the caller's reference, so later changes to that list show up in this message's
        // output.
        this.m_CommandRequestList = CommandRequestList;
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
     * CommandRequestList element
     */
    private CommandRequestList m_CommandRequestList = null;

    /**
     * Factory for creating Request_SendCardCommand instances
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
            return new Request_SendCardCommand(item);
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
        // Attributes come first, then children in a fixed order, Language before
        // CommandRequestList. Null fields are skipped, not written empty.
        final XmlNode ret = new XmlNode("sixml:Request");
        // Declares the sixml prefix used by the element name and every child name.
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
            xmlAddChild(ret, "sixml:Language", this.m_Language);
        }
        if (this.m_CommandRequestList != null)
        {
            xmlAddChild(ret, "sixml:CommandRequestList", this.m_CommandRequestList);
        }
        return ret;
    }
}
