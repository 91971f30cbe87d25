/*
 * Holds a byte array carried as hexadecimal element text, plus optional LoyaltyInfoType and
 * LoyaltyFunctionType strings and an optional LoyaltyNumber byte array that is also hex-encoded,
 * as an attribute. ConversionHelper decodes both hex values when a sixml:LoyaltyInformation node
 * is parsed and encodes them again in toXmlNode.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.ConversionHelper;
import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class LoyaltyInformation extends SixmlContainer {

	public LoyaltyInformation() {
		super();
	}

	public LoyaltyInformation(LoyaltyInformation source) {
		super(source);
		// Both byte arrays are assigned, not cloned, so the copy shares them with the source.
		m_value = source.m_value;
		m_LoyaltyInfoType = source.m_LoyaltyInfoType;
		m_LoyaltyFunctionType = source.m_LoyaltyFunctionType;
		m_LoyaltyNumber = source.m_LoyaltyNumber;
	}

	public LoyaltyInformation(XmlNode node) {
		m_value = ConversionHelper.hexStringToByte(node.getTextContent());
		if (xmlHasAttribute(node, "LoyaltyInfoType"))
			m_LoyaltyInfoType = xmlGetAttribute(node, "LoyaltyInfoType");
		if (xmlHasAttribute(node, "LoyaltyFunctionType"))
			m_LoyaltyFunctionType = xmlGetAttribute(node, "LoyaltyFunctionType");
		if (xmlHasAttribute(node, "LoyaltyNumber"))
			m_LoyaltyNumber = ConversionHelper.hexStringToByte(xmlGetAttribute(node, "LoyaltyNumber"));
	}

	public byte[] getValue() {
		return m_value;
	}

	public void setValue(byte[] value) {
		m_value = value;
	}

	public String getLoyaltyInfoType() {
		return m_LoyaltyInfoType;
	}

	public void setLoyaltyInfoType(String value) {
		m_LoyaltyInfoType = value;
	}

	public String getLoyaltyFunctionType() {
		return m_LoyaltyFunctionType;
	}

	public void setLoyaltyFunctionType(String value) {
		m_LoyaltyFunctionType = value;
	}

	public byte[] getLoyaltyNumber() {
		return m_LoyaltyNumber;
	}

	public void setLoyaltyNumber(byte[] value) {
		m_LoyaltyNumber = value;
	}

	private byte[] m_value = new byte[0];
	private String m_LoyaltyInfoType = null;
	private String m_LoyaltyFunctionType = null;
	/**
	 * Null means no LoyaltyNumber attribute is written. m_value starts as an empty array, so the
	 * element text has an array to encode without a setValue call.
	 */
	private byte[] m_LoyaltyNumber = null;

	// Transform to XML node
	public XmlNode toXmlNode() {
		XmlNode node = new XmlNode("sixml:LoyaltyInformation");
		node.setTextContent(ConversionHelper.byteToHexString(m_value));
		if (m_LoyaltyInfoType != null) {
			xmlSetAttribute(node, "LoyaltyInfoType", m_LoyaltyInfoType);
		}
		if (m_LoyaltyFunctionType != null) {
			xmlSetAttribute(node, "LoyaltyFunctionType", m_LoyaltyFunctionType);
		}
		if (m_LoyaltyNumber != null) {
			xmlSetAttribute(node, "LoyaltyNumber", ConversionHelper.byteToHexString(m_LoyaltyNumber));
		}
		return node;
	}
}
