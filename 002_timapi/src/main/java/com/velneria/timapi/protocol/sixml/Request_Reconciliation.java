/*
 * Represents an Admin / Reconciliation request whose optional payload is a
 * ReconciliationParameters child. The class converts between fields and an XmlNode. The
 * no-argument constructor presets the function names for sending, the XmlNode constructor reads a
 * received node, and toXmlNode writes non-null fields back out under the same attribute and child
 * names. A copy constructor and a nested Factory also create instances.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_Reconciliation extends SixmlMessage{	
	private String m_FunctionGroup = null;
	private String m_Function = null;
	private Long m_SequenceNumber = null;
	/**
	 * Carried as a nested sixml child element. When null, the request goes out with header
	 * attributes only.
	 */
	private ReconciliationParameters m_ReconciliationParameters = null;
	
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
	
	public ReconciliationParameters getReconciliationParameters() {
		return m_ReconciliationParameters;
	}
	public void setReconciliationParameters(ReconciliationParameters value) {
		m_ReconciliationParameters = value;
	}
	
	/**
	 * Presets only the function names. An instance parsed from a node gets them only if the node
	 * carries those attributes.
	 */
	public Request_Reconciliation() {
		setFunctionGroup("Admin");
		setFunction("Reconciliation");
	}
	public Request_Reconciliation(Request_Reconciliation other) {
		super(other);
		
		m_FunctionGroup = other.m_FunctionGroup;
		m_Function = other.m_Function;
		m_SequenceNumber = other.m_SequenceNumber;
		// The parameters object is rebuilt through its own copy constructor so the copy can be
		// changed without touching the original. The header values are immutable and are shared.
		m_ReconciliationParameters = other.m_ReconciliationParameters != null ? new ReconciliationParameters(other.m_ReconciliationParameters) : null;
	}
	public Request_Reconciliation(XmlNode node) {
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
			// An empty attribute becomes 0 and "3" becomes 3. Text that is not a valid long makes
			// Long.parseLong throw NumberFormatException.
			m_SequenceNumber = !xmlGetAttribute(node, "SequenceNumber").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "SequenceNumber")) : 0;
		}
		if(xmlHasChild(node, "sixml:ReconciliationParameters"))
		{
			// The child is found by its prefixed name, so an element written without the sixml
			// prefix is not picked up.
			m_ReconciliationParameters = new ReconciliationParameters(xmlGetChild(node, "sixml:ReconciliationParameters"));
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
		if(m_ReconciliationParameters != null)
		{
			// The child is emitted only when parameters are present, under the same name the
			// XmlNode constructor looks up.
			xmlAddChild(node, "sixml:ReconciliationParameters", m_ReconciliationParameters);
		}
		
		return node;
	}
	
	public static class Factory implements SixmlMessageFactories.Factory {
        /**
         * Delegates to the XmlNode constructor so generic code can build this type from a parsed
         * node.
         */
        public SixmlMessage createMessage(XmlNode node) {
            return new Request_Reconciliation(node);
        }
    }
}
