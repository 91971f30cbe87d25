/*
 * Holds print settings as nullable fields and converts them to and from a sixml:PrintOptions XML
 * element. The XmlNode constructor copies each attribute present on the element and parses the
 * three numeric ones with Long.parseLong. toXmlNode writes back only the fields that are non-null,
 * so an unset field is left out rather than written empty. The copy constructor and the setters
 * let an instance be built or adjusted between parsing and serializing.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class PrintOptions  extends SixmlContainer 
{

    public PrintOptions() 
    {
        super();
    }

    /**
     * Copies the base-class state through super(source), then the five fields; String and Long
     * values are immutable, so sharing the references leaves the two instances independent.
     */
    public PrintOptions(PrintOptions source) 
    {
        super(source);
        m_Recipient = source.m_Recipient;
        m_PrintFormat = source.m_PrintFormat;
        m_PrintWidth = source.m_PrintWidth;
        m_PrintFlags = source.m_PrintFlags;
        m_ReceiptItemsVersion = source.m_ReceiptItemsVersion;
    }
    
    /**
     * Reads only attributes of the given element, and any attribute it lacks leaves the matching
     * field null. The base class is initialised with super(), not from the node.
     */
    public PrintOptions(XmlNode node) 
    {
        super();
        if (xmlHasAttribute(node, "Recipient"))
        {
            m_Recipient = xmlGetAttribute(node, "Recipient");
        }
    
        if (xmlHasAttribute(node, "PrintFormat"))
        {
            m_PrintFormat = xmlGetAttribute(node, "PrintFormat");
        }
    
        if (xmlHasAttribute(node, "PrintWidth"))
        {
            // An empty attribute yields 0L rather than null, so PrintWidth="" becomes 0 and is
            // written back as "0". Text such as " 80" or "8O" makes Long.parseLong throw
            // NumberFormatException, and the constructor fails.
            m_PrintWidth = (0 < xmlGetAttribute(node, "PrintWidth").length() ? Long.parseLong(xmlGetAttribute(node, "PrintWidth")) : 0L);
        }
    
        if (xmlHasAttribute(node, "PrintFlags"))
        {
            m_PrintFlags = (0 < xmlGetAttribute(node, "PrintFlags").length() ? Long.parseLong(xmlGetAttribute(node, "PrintFlags")) : 0L);
        }
    
        if (xmlHasAttribute(node, "ReceiptItemsVersion"))
        {
            m_ReceiptItemsVersion = (0 < xmlGetAttribute(node, "ReceiptItemsVersion").length() ? Long.parseLong(xmlGetAttribute(node, "ReceiptItemsVersion")) : 0L);
        }
    
    }

    public String getRecipient() 
    {
        return m_Recipient;
    }
    
    public void setRecipient(String value) 
    {
        m_Recipient = value;
    }

    public String getPrintFormat() 
    {
        return m_PrintFormat;
    }
    
    public void setPrintFormat(String value) 
    {
        m_PrintFormat = value;
    }

    public Long getPrintWidth() 
    {
        return m_PrintWidth;
    }
    
    public void setPrintWidth(Long value) 
    {
        m_PrintWidth = value;
    }

    public Long getPrintFlags() 
    {
        return m_PrintFlags;
    }
    
    public void setPrintFlags(Long value) 
    {
        m_PrintFlags = value;
    }

    public Long getReceiptItemsVersion() 
    {
        return m_ReceiptItemsVersion;
    }
    
    public void setReceiptItemsVersion(Long value) 
    {
        m_ReceiptItemsVersion = value;
    }

    /**
     * All fields start null, meaning absent; toXmlNode tests each one against null to decide
     * whether to emit its attribute.
     */
    private String m_Recipient = null;

    private String m_PrintFormat = null;

    private Long m_PrintWidth = null;

    private Long m_PrintFlags = null;

    private Long m_ReceiptItemsVersion = null;

    @Override
    public XmlNode toXmlNode() 
    {
        XmlNode node = new XmlNode("sixml:PrintOptions");
        
        if (m_Recipient != null)
        {
            xmlSetAttribute(node, "Recipient", m_Recipient);
        }
    
        if (m_PrintFormat != null)
        {
            xmlSetAttribute(node, "PrintFormat", m_PrintFormat);
        }
    
        // Numeric fields are written with Long.toString, so 0L becomes "0" and a negative value
        // keeps its minus sign.
        if (m_PrintWidth != null)
        {
            xmlSetAttribute(node, "PrintWidth", m_PrintWidth.toString());
        }
    
        if (m_PrintFlags != null)
        {
            xmlSetAttribute(node, "PrintFlags", m_PrintFlags.toString());
        }
    
        if (m_ReceiptItemsVersion != null)
        {
            xmlSetAttribute(node, "ReceiptItemsVersion", m_ReceiptItemsVersion.toString());
        }
    
        return node;
    }

}
