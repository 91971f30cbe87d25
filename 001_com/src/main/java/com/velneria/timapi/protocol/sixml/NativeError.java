/*
 * Carries an error record with a numeric ErrorCode, a message and a source, each an optional
 * attribute of a sixml:NativeError node that is parsed into nullable fields and written back only
 * when set.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class NativeError extends SixmlContainer {

	public NativeError() {
		super();
	}
	
	public NativeError(NativeError that) {
		super(that);
		m_ErrorCode = that.m_ErrorCode;
		m_ErrorMessage = that.m_ErrorMessage;
		m_ErrorSource = that.m_ErrorSource;
	}
	
	public NativeError(XmlNode xmlNode) {
		super();
		if (xmlHasAttribute(xmlNode, "ErrorCode")) {
			// An empty ErrorCode becomes 0 instead of failing in Long.parseLong, while any other
			// non-numeric text throws NumberFormatException; for example "42" gives 42, "" gives
			// 0, and an absent attribute leaves null.
			m_ErrorCode = !xmlGetAttribute(xmlNode, "ErrorCode").isEmpty() ? Long.parseLong(xmlGetAttribute(xmlNode, "ErrorCode")) : 0;
		}
		if (xmlHasAttribute(xmlNode, "ErrorMessage")) {
			m_ErrorMessage = xmlGetAttribute(xmlNode, "ErrorMessage");
		}
		if (xmlHasAttribute(xmlNode, "ErrorSource")) {
			m_ErrorSource = xmlGetAttribute(xmlNode, "ErrorSource");
		}
	}
	
	public Long getErrorCode() {
		return m_ErrorCode;
	}

	public void setErrorCode(Long value) {
		m_ErrorCode = value;
	}

	public String getErrorMessage() {
		return m_ErrorMessage;
	}

	public void setErrorMessage(String value) {
		m_ErrorMessage = value;
	}

	public String getErrorSource() {
		return m_ErrorSource;
	}

	public void setErrorSource(String value) {
		m_ErrorSource = value;
	}

	private Long m_ErrorCode = null;
	private String m_ErrorMessage = null;
	private String m_ErrorSource = null;
	
	public XmlNode toXmlNode() {
		XmlNode xmlNode = new XmlNode("sixml:NativeError");
		// The Long is written in decimal via toString, so a parsed 42 is written back as "42".
		if (m_ErrorCode != null) {
			xmlSetAttribute(xmlNode, "ErrorCode", m_ErrorCode.toString());
		}
		if (m_ErrorMessage != null) {
			xmlSetAttribute(xmlNode, "ErrorMessage", m_ErrorMessage);
		}
		if (m_ErrorSource != null) {
			xmlSetAttribute(xmlNode, "ErrorSource", m_ErrorSource);
		}
		return xmlNode;
	}
	
}
