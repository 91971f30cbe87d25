/*
 * Models the Admin request Reconfig, which carries only a function group, a function name and a
 * sequence number. The request is built with presets, copied, or parsed from an XmlNode, and
 * toXmlNode emits a sixml:Request that carries the non-null fields as attributes.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_Reconfig extends SixmlMessage {
	public Request_Reconfig() {
		setFunctionGroup("Admin");
		setFunction("Reconfig");
	}


	/**
	 * The three fields hold immutable values, so copying the references is enough for an
	 * independent copy.
	 */
	public Request_Reconfig(Request_Reconfig other) {
		super(other);
		m_FunctionGroup = other.m_FunctionGroup;
		m_Function = other.m_Function;
		m_SequenceNumber = other.m_SequenceNumber;
	}



	/**
	 * No defaults are applied here, so a node without the Function attribute yields null instead
	 * of Reconfig.
	 */
	public Request_Reconfig(XmlNode xmlNode) {
		if (xmlHasAttribute(xmlNode, "FunctionGroup")) {
			m_FunctionGroup = xmlGetAttribute(xmlNode, "FunctionGroup");
		}
		if (xmlHasAttribute(xmlNode, "Function")) {
			m_Function = xmlGetAttribute(xmlNode, "Function");
		}
		if (xmlHasAttribute(xmlNode, "SequenceNumber")) {
			// SequenceNumber="" parses to 0 and "8" to 8. Non-numeric text throws
			// NumberFormatException.
			m_SequenceNumber = !xmlGetAttribute(xmlNode, "SequenceNumber").isEmpty() ? Long.parseLong(xmlGetAttribute(xmlNode, "SequenceNumber")) : 0;
		}
	}



	@Override
	public String getFunctionGroup() {
		return m_FunctionGroup;
	}
	public void setFunctionGroup(String v) {
		m_FunctionGroup = v;
	}

	@Override
	public String getFunction() {
		return m_Function;
	}
	public void setFunction(String v) {
		m_Function = v;
	}

	@Override
	public Long getSequenceNumber() {
		return m_SequenceNumber;
	}
	public void setSequenceNumber(Long v) {
		m_SequenceNumber = v;
	}




	private String m_FunctionGroup = null;
	private String m_Function = null;
	private Long m_SequenceNumber = null;




	@Override
	public XmlNode toXmlNode() {
		// A field that is null produces no attribute at all, not an empty one.
		XmlNode xmlNode = new XmlNode("sixml:Request");
		xmlSetAttribute(xmlNode, "xmlns:sixml", "http://www.six-payment-services.com/");
		if (m_FunctionGroup != null) {
			xmlSetAttribute(xmlNode, "FunctionGroup", m_FunctionGroup);
		}
		if (m_Function != null) {
			xmlSetAttribute(xmlNode, "Function", m_Function);
		}
		if (m_SequenceNumber != null) {
			xmlSetAttribute(xmlNode, "SequenceNumber", m_SequenceNumber.toString());
		}
		return xmlNode;
	}

}
