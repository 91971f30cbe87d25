/*
 * Holds a byte array carried as hexadecimal element text plus optional LoyaltyDataType and
 * LoyaltyFunctionType attributes. It converts to and from a sixml:LoyaltyData node, and
 * ConversionHelper does the hex conversion in both directions.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.ConversionHelper;
import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class LoyaltyData extends SixmlContainer {

	public LoyaltyData() {
		super();
	}

	public LoyaltyData(LoyaltyData source) {
		super(source);
		// The byte array is assigned, not cloned, so the copy and the source share it and a change
		// to its bytes shows in both.
		m_value = source.m_value;
		m_LoyaltyDataType = source.m_LoyaltyDataType;
		m_LoyaltyFunctionType = source.m_LoyaltyFunctionType;
	}

	public LoyaltyData(XmlNode node) {
		m_value = ConversionHelper.hexStringToByte(node.getTextContent());
		if (xmlHasAttribute(node, "LoyaltyDataType"))
			m_LoyaltyDataType = xmlGetAttribute(node, "LoyaltyDataType");
		if (xmlHasAttribute(node, "LoyaltyFunctionType"))
			m_LoyaltyFunctionType = xmlGetAttribute(node, "LoyaltyFunctionType");
	}

	/**
	 * Returns the stored array itself rather than a copy.
	 */
	public byte[] getValue() {
		return m_value;
	}

	public void setValue(byte[] value) {
		m_value = value;
	}

	public String getLoyaltyDataType() {
		return m_LoyaltyDataType;
	}

	public void setLoyaltyDataType(String value) {
		m_LoyaltyDataType = value;
	}

	public String getLoyaltyFunctionType() {
		return m_LoyaltyFunctionType;
	}

	public void setLoyaltyFunctionType(String value) {
		m_LoyaltyFunctionType = value;
	}

	/**
	 * Starts as an empty array rather than null, so toXmlNode has an array to encode even when
	 * setValue was never called.
	 */
	private byte[] m_value = new byte[0];
	private String m_LoyaltyDataType = null;
	private String m_LoyaltyFunctionType = null;

	// Transform to XML node
	public XmlNode toXmlNode() {
		XmlNode node = new XmlNode("sixml:LoyaltyData");
		node.setTextContent(ConversionHelper.byteToHexString(m_value));
		if (m_LoyaltyDataType != null) {
			xmlSetAttribute(node, "LoyaltyDataType", m_LoyaltyDataType);
		}
		if (m_LoyaltyFunctionType != null) {
			xmlSetAttribute(node, "LoyaltyFunctionType", m_LoyaltyFunctionType);
		}
		return node;
	}
}
