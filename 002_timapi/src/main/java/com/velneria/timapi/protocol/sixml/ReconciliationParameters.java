/*
 * Wraps a single optional string, ReconciliationMode, and maps it to and from the attribute of the
 * same name on a sixml:ReconciliationParameters element; a null value means the attribute is
 * absent, and it is omitted on output.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class ReconciliationParameters  extends SixmlContainer 
{

    public ReconciliationParameters() 
    {
        super();
    }

    public ReconciliationParameters(ReconciliationParameters source) 
    {
        super(source);
        m_ReconciliationMode = source.m_ReconciliationMode;
    }
    
    public ReconciliationParameters(XmlNode node) 
    {
        super();
        // An element without the attribute leaves the field null. An empty attribute is kept as
        // the empty string and is written back as such.
        if (xmlHasAttribute(node, "ReconciliationMode"))
        {
            m_ReconciliationMode = xmlGetAttribute(node, "ReconciliationMode");
        }
    
    }

    public String getReconciliationMode() 
    {
        return m_ReconciliationMode;
    }
    
    public void setReconciliationMode(String value) 
    {
        m_ReconciliationMode = value;
    }

    private String m_ReconciliationMode = null;

    @Override
    public XmlNode toXmlNode() 
    {
        XmlNode node = new XmlNode("sixml:ReconciliationParameters");
        
        if (m_ReconciliationMode != null)
        {
            xmlSetAttribute(node, "ReconciliationMode", m_ReconciliationMode);
        }
    
        return node;
    }

}
