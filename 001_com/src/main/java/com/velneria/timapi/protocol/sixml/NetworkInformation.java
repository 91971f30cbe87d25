/*
 * Holds four terminal network settings (address, mask, gateway and DNS) as plain strings read from
 * and written to attributes of a sixml:NetworkInformation node. Values are neither parsed nor
 * checked, so whatever text an attribute carries is kept as is and written back unchanged.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class NetworkInformation extends SixmlContainer {

	public NetworkInformation() {
		super();
	}
	
	/**
	 * All four fields are strings, so copying the references gives an independent object.
	 */
	public NetworkInformation(NetworkInformation that) {
		super(that);
		m_TerminalIp = that.m_TerminalIp;
		m_TerminalIpMask = that.m_TerminalIpMask;
		m_TerminalIpGw = that.m_TerminalIpGw;
		m_TerminalIpDns = that.m_TerminalIpDns;
	}
	
	public NetworkInformation(XmlNode xmlNode) {
		super();
		// Absent attributes leave their field null, and toXmlNode omits null fields, so parsing
		// then serializing keeps the same set of attributes.
		if (xmlHasAttribute(xmlNode, "TerminalIp")) {
			m_TerminalIp = xmlGetAttribute(xmlNode, "TerminalIp");
		}
		if (xmlHasAttribute(xmlNode, "TerminalIpMask")) {
			m_TerminalIpMask = xmlGetAttribute(xmlNode, "TerminalIpMask");
		}
		if (xmlHasAttribute(xmlNode, "TerminalIpGw")) {
			m_TerminalIpGw = xmlGetAttribute(xmlNode, "TerminalIpGw");
		}
		if (xmlHasAttribute(xmlNode, "TerminalIpDns")) {
			m_TerminalIpDns = xmlGetAttribute(xmlNode, "TerminalIpDns");
		}
	}
	
	public String getTerminalIp() {
		return m_TerminalIp;
	}

	public void setTerminalIp(String value) {
		m_TerminalIp = value;
	}

	public String getTerminalIpMask() {
		return m_TerminalIpMask;
	}

	public void setTerminalIpMask(String value) {
		m_TerminalIpMask = value;
	}

	public String getTerminalIpGw() {
		return m_TerminalIpGw;
	}

	public void setTerminalIpGw(String value) {
		m_TerminalIpGw = value;
	}

	public String getTerminalIpDns() {
		return m_TerminalIpDns;
	}

	public void setTerminalIpDns(String value) {
		m_TerminalIpDns = value;
	}

	private String m_TerminalIp = null;
	private String m_TerminalIpMask = null;
	private String m_TerminalIpGw = null;
	private String m_TerminalIpDns = null;
	
	/**
	 * Attributes are written in the same order the parser reads them; only non-null ones appear,
	 * so a default-constructed object yields a bare element.
	 */
	public XmlNode toXmlNode() {
		XmlNode xmlNode = new XmlNode("sixml:NetworkInformation");
		if (m_TerminalIp != null) {
			xmlSetAttribute(xmlNode, "TerminalIp", m_TerminalIp);
		}
		if (m_TerminalIpMask != null) {
			xmlSetAttribute(xmlNode, "TerminalIpMask", m_TerminalIpMask);
		}
		if (m_TerminalIpGw != null) {
			xmlSetAttribute(xmlNode, "TerminalIpGw", m_TerminalIpGw);
		}
		if (m_TerminalIpDns != null) {
			xmlSetAttribute(xmlNode, "TerminalIpDns", m_TerminalIpDns);
		}
		return xmlNode;
	}
	
}
