/*
 * Holds one merchant option as element text plus an optional MerchantOptionType attribute, parsed
 * from and written back to a sixml:MerchantOption node.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class MerchantOption extends SixmlContainer {

	public MerchantOption() {
		super();
	}
	
	public MerchantOption(MerchantOption that) {
		super(that);
		m_value = that.m_value;
		m_MerchantOptionType = that.m_MerchantOptionType;
	}
	
	public MerchantOption(XmlNode xmlNode) {
		super();
		// The text is taken without a presence check, while the attribute stays null when absent.
		m_value = xmlNode.getTextContent();
		if (xmlHasAttribute(xmlNode, "MerchantOptionType")) {
			m_MerchantOptionType = xmlGetAttribute(xmlNode, "MerchantOptionType");
		}
	}
	
	public String getValue() {
		return m_value;
	}

	public void setValue(String value) {
		m_value = value;
	}

	public String getMerchantOptionType() {
		return m_MerchantOptionType;
	}

	public void setMerchantOptionType(String value) {
		m_MerchantOptionType = value;
	}

	/**
	 * Defaults to an empty string rather than null, so toXmlNode writes text content even for a
	 * never-set option.
	 */
	private String m_value = "";
	private String m_MerchantOptionType = null;
	
	public XmlNode toXmlNode() {
		XmlNode xmlNode = new XmlNode("sixml:MerchantOption");
		xmlNode.setTextContent(m_value);
		if (m_MerchantOptionType != null) {
			xmlSetAttribute(xmlNode, "MerchantOptionType", m_MerchantOptionType);
		}
		return xmlNode;
	}
	
}
