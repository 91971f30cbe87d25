/*
 * Represents a generic sixml:Notification message carrying only its FunctionGroup and Function
 * attributes, whose getters override those of SixmlMessage, so code working on a SixmlMessage
 * reads these fields.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Notification extends SixmlMessage {

	public Notification() {
		super();
	}
	
	public Notification(Notification that) {
		super(that);
		m_FunctionGroup = that.m_FunctionGroup;
		m_Function = that.m_Function;
	}
	
	public Notification(XmlNode xmlNode) {
		super();
		// Unlike the default constructor of Notification_LicenseChanged, nothing here fills in
		// defaults; missing attributes stay null.
		if (xmlHasAttribute(xmlNode, "FunctionGroup")) {
			m_FunctionGroup = xmlGetAttribute(xmlNode, "FunctionGroup");
		}
		if (xmlHasAttribute(xmlNode, "Function")) {
			m_Function = xmlGetAttribute(xmlNode, "Function");
		}
	}
	
	@Override
	public String getFunctionGroup() {
		return m_FunctionGroup;
	}

	public void setFunctionGroup(String value) {
		m_FunctionGroup = value;
	}

	@Override
	public String getFunction() {
		return m_Function;
	}

	public void setFunction(String value) {
		m_Function = value;
	}

	private String m_FunctionGroup = null;
	private String m_Function = null;
	
	public XmlNode toXmlNode() {
		XmlNode xmlNode = new XmlNode("sixml:Notification");
		// The namespace declaration for the sixml prefix is always set, even when both attributes
		// are null, so the element carries its own prefix binding.
		xmlSetAttribute(xmlNode, "xmlns:sixml", "http://www.six-payment-services.com/");
		if (m_FunctionGroup != null) {
			xmlSetAttribute(xmlNode, "FunctionGroup", m_FunctionGroup);
		}
		if (m_Function != null) {
			xmlSetAttribute(xmlNode, "Function", m_Function);
		}
		return xmlNode;
	}
	
}
