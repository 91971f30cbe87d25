package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Class representing a <Request Function="ShowDialog"> item
 */
public class Request_ShowDialog extends SixmlMessage
{
    /**
     * Constructor
     */
    public Request_ShowDialog()
    {
        // Pre-fills the group and function names of this request. toXmlNode emits them only while
        // they are non-null, so setting either to null removes that attribute.
        setFunctionGroup("Dialog");
        setFunction("ShowDialog");
    }

    /**
     * Copy constructor
     *
     * @param src
     *            Instance to copy
     */
    public Request_ShowDialog(final Request_ShowDialog src)
    {
        // Field initializers have already set every field to null when this body runs; each is
        // then taken from src.
        super(src);
        // Fields
        this.m_FunctionGroup = src.m_FunctionGroup;
        this.m_Function = src.m_Function;
        this.m_SequenceNumber = src.m_SequenceNumber;
        // Each nested element is duplicated through its own copy constructor, so the two messages
        // do not share a ResourceParameterList, ResourceData or BrandBar. A null source field
        // stays null.
        this.m_ResourceParameterList = src.m_ResourceParameterList != null ? new ResourceParameterList(src.m_ResourceParameterList) : null;
        this.m_ResourceData = src.m_ResourceData != null ? new ResourceData(src.m_ResourceData) : null;
        this.m_BrandBar = src.m_BrandBar != null ? new BrandBar(src.m_BrandBar) : null;
    }

    /**
     * Constructor taking an XML node
     *
     * @param item
     *            XML node
     */
    public Request_ShowDialog(final XmlNode item)
    {
        // Attributes and children missing from item leave their fields null; the defaults of the
        // no-argument constructor are not applied here.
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
            // Empty text maps to 0 rather than null, so an empty attribute comes back out as "0".
            // Otherwise Long.parseLong must accept the text, e.g. "-3" gives -3, or
            // NumberFormatException escapes this constructor.
            this.m_SequenceNumber = !this.xmlGetAttribute(item, "SequenceNumber").isEmpty() ? Long.parseLong(this.xmlGetAttribute(item, "SequenceNumber")) : 0;
        }
        if (this.xmlHasChild(item, "sixml:ResourceParameterList"))
        {
            // Each child present in item is parsed by its own class; an absent child leaves the
            // field null.
            this.m_ResourceParameterList = new ResourceParameterList(this.xmlGetChild(item, "sixml:ResourceParameterList"));
        }
        if (this.xmlHasChild(item, "sixml:ResourceData"))
        {
            this.m_ResourceData = new ResourceData(this.xmlGetChild(item, "sixml:ResourceData"));
        }
        if (this.xmlHasChild(item, "sixml:BrandBar"))
        {
            this.m_BrandBar = new BrandBar(this.xmlGetChild(item, "sixml:BrandBar"));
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
     * Returns the ResourceParameterList element
     *
     * @return ResourceParameterList data
     */
    public ResourceParameterList getResourceParameterList()
    {
        return this.m_ResourceParameterList;
    }

    /**
     * Sets the ResourceParameterList element to a new value
     *
     * @param ResourceParameterList
     *            New value
     */
    public void setResourceParameterList(final ResourceParameterList ResourceParameterList)
    {
        this.m_ResourceParameterList = ResourceParameterList;
    }

    /**
     * Returns the ResourceData element
     *
     * @return ResourceData data
     */
    public ResourceData getResourceData()
    {
        return this.m_ResourceData;
    }

    /**
     * Sets the ResourceData element to a new value
     *
     * @param ResourceData
     *            New value
     */
    public void setResourceData(final ResourceData ResourceData)
    {
        // The given object is stored, not copied, so the caller and this message share it.
        this.m_ResourceData = ResourceData;
    }

    /**
     * Returns the BrandBar element
     *
     * @return BrandBar data
     */
    public BrandBar getBrandBar()
    {
        return this.m_BrandBar;
    }

    /**
     * Sets the BrandBar element to a new value
     *
     * @param BrandBar
     *            New value
     */
    public void setBrandBar(final BrandBar BrandBar)
    {
        this.m_BrandBar = BrandBar;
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
     * ResourceParameterList element
     */
    private ResourceParameterList m_ResourceParameterList = null;
    /**
     * ResourceData element
     */
    private ResourceData m_ResourceData = null;
    /**
     * BrandBar element
     */
    private BrandBar m_BrandBar = null;

    /**
     * Factory for creating Request_ShowDialog instances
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
            return new Request_ShowDialog(item);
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
        // Attributes are set before children, and children go in the order ResourceParameterList,
        // ResourceData, BrandBar. Null fields are skipped.
        final XmlNode ret = new XmlNode("sixml:Request");
        // Declares the sixml prefix carried by the element and child names.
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
        if (this.m_ResourceParameterList != null)
        {
            xmlAddChild(ret, "sixml:ResourceParameterList", this.m_ResourceParameterList);
        }
        if (this.m_ResourceData != null)
        {
            xmlAddChild(ret, "sixml:ResourceData", this.m_ResourceData);
        }
        if (this.m_BrandBar != null)
        {
            xmlAddChild(ret, "sixml:BrandBar", this.m_BrandBar);
        }
        return ret;
    }
}
