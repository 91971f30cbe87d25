package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Class representing a <Request Function="ShowSignatureCapture"> item
 */
public class Request_ShowSignatureCapture extends SixmlMessage
{
    /**
     * Constructor
     */
    public Request_ShowSignatureCapture()
    {
        // Sets the names that identify this request. They are the only values a new instance
        // carries, and toXmlNode writes them only while they are non-null.
        setFunctionGroup("Dialog");
        setFunction("ShowSignatureCapture");
    }

    /**
     * Copy constructor
     *
     * @param src
     *            Instance to copy
     */
    public Request_ShowSignatureCapture(final Request_ShowSignatureCapture src)
    {
        // Field initializers run before this body, so each field is null until it is assigned from
        // src below.
        super(src);
        // Fields
        this.m_FunctionGroup = src.m_FunctionGroup;
        this.m_Function = src.m_Function;
        this.m_SequenceNumber = src.m_SequenceNumber;
        // SignatureData and BrandBar are copied through their own copy constructors, keeping src
        // and the copy independent; null stays null.
        this.m_SignatureData = src.m_SignatureData != null ? new SignatureData(src.m_SignatureData) : null;
        this.m_BrandBar = src.m_BrandBar != null ? new BrandBar(src.m_BrandBar) : null;
    }

    /**
     * Constructor taking an XML node
     *
     * @param item
     *            XML node
     */
    public Request_ShowSignatureCapture(final XmlNode item)
    {
        // Missing attributes or children leave their fields null, with none of the no-argument
        // constructor's defaults.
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
            // "" becomes 0 rather than null. Other text goes through Long.parseLong, so "42" gives
            // 42, while "4 2" or a value beyond the long range throws NumberFormatException.
            this.m_SequenceNumber = !this.xmlGetAttribute(item, "SequenceNumber").isEmpty() ? Long.parseLong(this.xmlGetAttribute(item, "SequenceNumber")) : 0;
        }
        // The child names read here are the same ones toXmlNode writes.
        if (this.xmlHasChild(item, "sixml:SignatureData"))
        {
            this.m_SignatureData = new SignatureData(this.xmlGetChild(item, "sixml:SignatureData"));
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
     * Returns the SignatureData element
     *
     * @return SignatureData data
     */
    public SignatureData getSignatureData()
    {
        return this.m_SignatureData;
    }

    /**
     * Sets the SignatureData element to a new value
     *
     * @param SignatureData
     *            New value
     */
    public void setSignatureData(final SignatureData SignatureData)
    {
        // Keeps the caller's reference, so changes made to that object later also change what this
        // message serializes.
        this.m_SignatureData = SignatureData;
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
     * SignatureData element
     */
    private SignatureData m_SignatureData = null;
    /**
     * BrandBar element
     */
    private BrandBar m_BrandBar = null;

    /**
     * Factory for creating Request_ShowSignatureCapture instances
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
            return new Request_ShowSignatureCapture(item);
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
        // Children follow the attributes in a fixed order, SignatureData before BrandBar; null
        // fields produce nothing.
        final XmlNode ret = new XmlNode("sixml:Request");
        // The sixml prefix declared here is used by the element and child names.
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
        if (this.m_SignatureData != null)
        {
            xmlAddChild(ret, "sixml:SignatureData", this.m_SignatureData);
        }
        if (this.m_BrandBar != null)
        {
            xmlAddChild(ret, "sixml:BrandBar", this.m_BrandBar);
        }
        return ret;
    }
}
