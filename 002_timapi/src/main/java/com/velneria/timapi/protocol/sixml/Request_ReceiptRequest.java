/*
 * Represents an Admin / ReceiptRequest request whose only payload is a ReceiptRequestType text
 * child. The class converts between fields and an XmlNode. The no-argument constructor presets the
 * function names for sending, the XmlNode constructor fills fields from a received node, and
 * toXmlNode writes non-null fields back out under the same names. A copy constructor and a nested
 * Factory also create instances.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_ReceiptRequest extends SixmlMessage{	
	private String m_FunctionGroup = null;
	private String m_Function = null;
	private Long m_SequenceNumber = null;
	/**
	 * Sent as the text of a ReceiptRequestType child element. The value is held as a plain string
	 * and is not checked against any fixed set here.
	 */
	private String m_ReceiptRequestType = null;
	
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
	
	public String getReceiptRequestType() {
		return m_ReceiptRequestType;
	}
	public void setReceiptRequestType(String value) {
		m_ReceiptRequestType = value;
	}
	
	/**
	 * Presets only the function names. The sequence number and receipt type stay null, and are
	 * omitted from the XML, until set.
	 */
	public Request_ReceiptRequest() {
		setFunctionGroup("Admin");
		setFunction("ReceiptRequest");
	}
	/**
	 * All four fields are immutable values, so copying their references is enough to keep the two
	 * objects independent.
	 */
	public Request_ReceiptRequest(Request_ReceiptRequest other) {
		super(other);
		
		m_FunctionGroup = other.m_FunctionGroup;
		m_Function = other.m_Function;
		m_SequenceNumber = other.m_SequenceNumber;
		m_ReceiptRequestType = other.m_ReceiptRequestType;
	}
	public Request_ReceiptRequest(XmlNode node) {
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
			// An empty attribute becomes 0 and "9" becomes 9. Non-numeric text throws
			// NumberFormatException out of the constructor.
			m_SequenceNumber = !xmlGetAttribute(node, "SequenceNumber").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "SequenceNumber")) : 0;
		}
		if(xmlHasChild(node, "sixml:ReceiptRequestType"))
		{
			// An empty element yields an empty string rather than null, and that empty child is
			// written again by toXmlNode.
			m_ReceiptRequestType = xmlGetChild(node, "sixml:ReceiptRequestType").getTextContent();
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
		if(m_SequenceNumber != null)
		{
			xmlSetAttribute(node, "SequenceNumber", m_SequenceNumber.toString());
		}
		if(m_ReceiptRequestType != null)
		{
			// The child is added only when a type has been set or read. Without one, the request
			// carries header attributes only.
			xmlAddChild(node, "sixml:ReceiptRequestType", m_ReceiptRequestType);
		}
		
		return node;
	}
	
	public static class Factory implements SixmlMessageFactories.Factory {
        public SixmlMessage createMessage(XmlNode node) {
            return new Request_ReceiptRequest(node);
        }
    }
}
