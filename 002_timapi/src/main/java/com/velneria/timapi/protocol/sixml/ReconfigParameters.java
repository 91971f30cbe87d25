/*
 * Holds an optional reconfiguration mode string and an optional AcqId number, reading both from
 * attributes of a sixml:ReconfigParameters element and writing back only those that are non-null.
 * The copy constructor duplicates base state via super(source) and shares the immutable field
 * values.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class ReconfigParameters  extends SixmlContainer 
{

    public ReconfigParameters() 
    {
        super();
    }

    public ReconfigParameters(ReconfigParameters source) 
    {
        super(source);
        m_ReconfigMode = source.m_ReconfigMode;
        m_AcqId = source.m_AcqId;
    }
    
    public ReconfigParameters(XmlNode node) 
    {
        super();
        if (xmlHasAttribute(node, "ReconfigMode"))
        {
            m_ReconfigMode = xmlGetAttribute(node, "ReconfigMode");
        }
    
        if (xmlHasAttribute(node, "AcqId"))
        {
            // An empty AcqId attribute gives 0L, not null, so it reappears as AcqId="0" after
            // toXmlNode; non-numeric text throws NumberFormatException.
            m_AcqId = (0 < xmlGetAttribute(node, "AcqId").length() ? Long.parseLong(xmlGetAttribute(node, "AcqId")) : 0L);
        }
    
    }

    public String getReconfigMode() 
    {
        return m_ReconfigMode;
    }
    
    public void setReconfigMode(String value) 
    {
        m_ReconfigMode = value;
    }

    public Long getAcqId() 
    {
        return m_AcqId;
    }
    
    public void setAcqId(Long value) 
    {
        m_AcqId = value;
    }

    private String m_ReconfigMode = null;

    private Long m_AcqId = null;

    @Override
    public XmlNode toXmlNode() 
    {
        XmlNode node = new XmlNode("sixml:ReconfigParameters");
        
        if (m_ReconfigMode != null)
        {
            xmlSetAttribute(node, "ReconfigMode", m_ReconfigMode);
        }
    
        // A null AcqId produces no attribute at all, which differs from an AcqId of 0.
        if (m_AcqId != null)
        {
            xmlSetAttribute(node, "AcqId", m_AcqId.toString());
        }
    
        return node;
    }

}
