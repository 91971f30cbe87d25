/*
 * Carries payment-protocol details entirely as attributes of a single sixml:PpInfo element: two
 * text values and three numeric ones. The XML constructor reads each attribute only if it is
 * present, and the setters let callers change any of them. toXmlNode writes back only the non-null
 * fields, so a parsed node with missing attributes serializes without them.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

@SuppressWarnings("unused")
public class PpInfo extends SixmlContainer {

	public PpInfo() {
	}
	
	/**
	 * All five fields are immutable String or Long values, so copying the references gives an
	 * independent object.
	 */
	public PpInfo(PpInfo init) {
		super(init);
		this.m_PaymentProtocol = init.m_PaymentProtocol;
		this.m_PpEp2TransSeqCntOrig = init.m_PpEp2TransSeqCntOrig;
		this.m_PpEp2TransSeqCnt = init.m_PpEp2TransSeqCnt;
		this.m_PpEp2AuthReslt = init.m_PpEp2AuthReslt;
		this.m_PpEp2AuthRespC = init.m_PpEp2AuthRespC;
	}

   public PpInfo(XmlNode node) {
		super();
		if (xmlHasAttribute(node, "PaymentProtocol")) { m_PaymentProtocol = xmlGetAttribute(node, "PaymentProtocol"); }
		// The numeric attributes share one rule: an empty value becomes 0 (PpEp2TransSeqCnt=""
		// gives 0L), an absent attribute leaves null, and text that is not a decimal long makes
		// Long.parseLong throw NumberFormatException, which stops construction.
		if (xmlHasAttribute(node, "PpEp2TransSeqCntOrig")) { m_PpEp2TransSeqCntOrig = Long.parseLong(xmlGetAttribute(node, "PpEp2TransSeqCntOrig").isEmpty() ? "0" : xmlGetAttribute(node, "PpEp2TransSeqCntOrig")); }
		if (xmlHasAttribute(node, "PpEp2TransSeqCnt")) { m_PpEp2TransSeqCnt = Long.parseLong(xmlGetAttribute(node, "PpEp2TransSeqCnt").isEmpty() ? "0" : xmlGetAttribute(node, "PpEp2TransSeqCnt")); }
		if (xmlHasAttribute(node, "PpEp2AuthReslt")) { m_PpEp2AuthReslt = Long.parseLong(xmlGetAttribute(node, "PpEp2AuthReslt").isEmpty() ? "0" : xmlGetAttribute(node, "PpEp2AuthReslt")); }
		if (xmlHasAttribute(node, "PpEp2AuthRespC")) { m_PpEp2AuthRespC = xmlGetAttribute(node, "PpEp2AuthRespC"); }
	}

	public String getPaymentProtocol() {
		return m_PaymentProtocol;
	}
	public void setPaymentProtocol(String value) {
		m_PaymentProtocol = value;
	}

	public Long getPpEp2TransSeqCntOrig() {
		return m_PpEp2TransSeqCntOrig;
	}
	public void setPpEp2TransSeqCntOrig(Long value) {
		m_PpEp2TransSeqCntOrig = value;
	}

	public Long getPpEp2TransSeqCnt() {
		return m_PpEp2TransSeqCnt;
	}
	public void setPpEp2TransSeqCnt(Long value) {
		m_PpEp2TransSeqCnt = value;
	}

	public Long getPpEp2AuthReslt() {
		return m_PpEp2AuthReslt;
	}
	public void setPpEp2AuthReslt(Long value) {
		m_PpEp2AuthReslt = value;
	}

	public String getPpEp2AuthRespC() {
		return m_PpEp2AuthRespC;
	}
	public void setPpEp2AuthRespC(String value) {
		m_PpEp2AuthRespC = value;
	}

	/**
	 * Null means absent; toXmlNode omits the matching attribute.
	 */
	private String m_PaymentProtocol = null;
	private Long m_PpEp2TransSeqCntOrig = null;
	private Long m_PpEp2TransSeqCnt = null;
	private Long m_PpEp2AuthReslt = null;
	private String m_PpEp2AuthRespC = null;

	/**
	 * Long values are written with toString, so a value read from an empty attribute comes back
	 * out as "0" rather than empty.
	 */
	@Override
	public XmlNode toXmlNode() {
		XmlNode node = new XmlNode("sixml:PpInfo");
		if (m_PaymentProtocol != null) xmlSetAttribute(node, "PaymentProtocol", m_PaymentProtocol);
		if (m_PpEp2TransSeqCntOrig != null) xmlSetAttribute(node, "PpEp2TransSeqCntOrig", m_PpEp2TransSeqCntOrig.toString());
		if (m_PpEp2TransSeqCnt != null) xmlSetAttribute(node, "PpEp2TransSeqCnt", m_PpEp2TransSeqCnt.toString());
		if (m_PpEp2AuthReslt != null) xmlSetAttribute(node, "PpEp2AuthReslt", m_PpEp2AuthReslt.toString());
		if (m_PpEp2AuthRespC != null) xmlSetAttribute(node, "PpEp2AuthRespC", m_PpEp2AuthRespC);

		return node;
	}
}
