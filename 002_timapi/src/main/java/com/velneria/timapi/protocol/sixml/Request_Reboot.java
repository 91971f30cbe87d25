/*
 * Represents an Admin / Reboot request and converts it to and from an XmlNode. The request carries
 * only the three header values, all as attributes. The no-argument constructor presets the
 * function names for sending, the XmlNode constructor reads them back from a received node, and
 * toXmlNode writes each non-null one out. A copy constructor and a nested Factory also create
 * instances.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_Reboot extends SixmlMessage{	
	private String m_FunctionGroup = null;
	private String m_Function = null;
	private Long m_SequenceNumber = null;
		
	public String getFunctionGroup() {
		return m_FunctionGroup;
	}
	public void setFunctionGroup(String value) {
		m_FunctionGroup = value;
	}
	
	public String getFunction() {
		return m_Function;
	}
	public void setFunction(String value) {
		m_Function = value;
	}
	
	public Long getSequenceNumber() {
		return m_SequenceNumber;
	}
	public void setSequenceNumber(Long value) {
		m_SequenceNumber = value;
	}
		
	/**
	 * Only this constructor presets Admin and Reboot. An instance built from a node without those
	 * attributes keeps them null.
	 */
	public Request_Reboot() {
		setFunctionGroup("Admin");
		setFunction("Reboot");
	}
	public Request_Reboot(Request_Reboot other) {
		super(other);
		
		m_FunctionGroup = other.m_FunctionGroup;
		m_Function = other.m_Function;
		m_SequenceNumber = other.m_SequenceNumber;
	}
	public Request_Reboot(XmlNode node) {
		if(xmlHasAttribute(node, "FunctionGroup"))
		{
			m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
		}
		if(xmlHasAttribute(node, "Function"))
		{
			m_Function = xmlGetAttribute(node, "Function");
		}
		if(xmlHasAttribute(node, "SequenceNumber"))
		{
			// An empty attribute becomes 0 and "12" becomes 12. Non-numeric text throws
			// NumberFormatException from Long.parseLong.
			m_SequenceNumber = !xmlGetAttribute(node, "SequenceNumber").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "SequenceNumber")) : 0;
		}
	}
	
	public XmlNode toXmlNode() {
		XmlNode node = new XmlNode("sixml:Request");
		
		xmlSetAttribute(node, "xmlns:sixml", "http://www.worldline.com/");
		
		if(m_FunctionGroup != null)
		{
			xmlSetAttribute(node, "FunctionGroup", m_FunctionGroup);
		}
		if(m_Function != null)
		{
			xmlSetAttribute(node, "Function", m_Function);
		}
		// A null sequence number is left out entirely rather than written as an empty attribute.
		if(m_SequenceNumber != null)
		{
			xmlSetAttribute(node, "SequenceNumber", m_SequenceNumber.toString());
		}
		
		return node;
	}
	
	public static class Factory implements SixmlMessageFactories.Factory {
        /**
         * Delegates to the XmlNode constructor so generic code can build this type from a parsed
         * node.
         */
        public SixmlMessage createMessage(XmlNode node) {
            return new Request_Reboot(node);
        }
    }
}
