/*
 * Models the license-changed notification: the same sixml:Notification root as Notification, with
 * FunctionGroup and Function attributes plus an optional numeric sixml:License child element. The
 * default constructor presets the attributes to Status and LicenseChanged, while the XmlNode
 * constructor takes them only from the node.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Notification_LicenseChanged extends SixmlMessage {

	public Notification_LicenseChanged() {
		super();
		// These setters run after the field initializers have set the fields to null, so the
		// preset values stick.
		setFunctionGroup("Status");
		setFunction("LicenseChanged");
	}
	
	public Notification_LicenseChanged(Notification_LicenseChanged that) {
		super(that);
		m_FunctionGroup = that.m_FunctionGroup;
		m_Function = that.m_Function;
		m_License = that.m_License;
	}
	
	public Notification_LicenseChanged(XmlNode xmlNode) {
		super();
		if (xmlHasAttribute(xmlNode, "FunctionGroup")) {
			m_FunctionGroup = xmlGetAttribute(xmlNode, "FunctionGroup");
		}
		if (xmlHasAttribute(xmlNode, "Function")) {
			m_Function = xmlGetAttribute(xmlNode, "Function");
		}
		if (xmlHasChild(xmlNode, "sixml:License")) {
			// Empty License text becomes 0 rather than an exception; for example a License child
			// with text 7 yields 7, an empty one yields 0, and no child leaves null.
			m_License = !xmlGetChild(xmlNode, "sixml:License").getTextContent().isEmpty() ? Long.parseLong(xmlGetChild(xmlNode, "sixml:License").getTextContent()) : 0;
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

	public Long getLicense() {
		return m_License;
	}

	public void setLicense(Long value) {
		m_License = value;
	}

	private String m_FunctionGroup = null;
	private String m_Function = null;
	private Long m_License = null;
	
	public XmlNode toXmlNode() {
		XmlNode xmlNode = new XmlNode("sixml:Notification");
		xmlSetAttribute(xmlNode, "xmlns:sixml", "http://www.six-payment-services.com/");
		if (m_FunctionGroup != null) {
			xmlSetAttribute(xmlNode, "FunctionGroup", m_FunctionGroup);
		}
		if (m_Function != null) {
			xmlSetAttribute(xmlNode, "Function", m_Function);
		}
		if (m_License != null) {
			xmlAddChild(xmlNode, "sixml:License", m_License.toString());
		}
		return xmlNode;
	}
	
}
