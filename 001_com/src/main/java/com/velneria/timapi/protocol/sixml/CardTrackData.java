/*
 * Carries one card track as raw bytes plus an optional track number, written as a
 * sixml:CardTrackData element whose text is the bytes in hex and read back from that text.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.ConversionHelper;
import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class CardTrackData extends SixmlContainer {
	/**
	 * Starts as an empty array rather than null, so toXmlNode can hex-encode it without a null
	 * check when no value was set.
	 */
	private byte[] m_value = new byte[0];

	public byte[] getValue() {
		return m_value;
	}

	public void setValue(byte[] _value) {
		this.m_value = _value;
	}

	private Long m_TrackNum = null;

	public Long getTrackNum() {
		return m_TrackNum;
	}

	public void setTrackNum(Long _TrackNum) {
		this.m_TrackNum = _TrackNum;
	}

	public CardTrackData() {
	}

	public CardTrackData(CardTrackData _other) {
		super(_other);
		{
			m_value = _other.m_value;
			m_TrackNum = _other.m_TrackNum;
		}
	}

	@Override
	public XmlNode toXmlNode() {
		XmlNode _node = new XmlNode("sixml:CardTrackData");
		{
			// The text content is always written, even for an empty value; only TrackNum is
			// optional.
			_node.setTextContent(ConversionHelper.byteToHexString(m_value));
			if (m_TrackNum != null) {
				xmlSetAttribute(_node, "TrackNum", m_TrackNum.toString());
			}
		}
		return _node;
	}

	public CardTrackData(XmlNode _node) {
		{
			// The text content is always decoded, whether or not TrackNum is present.
			m_value = ConversionHelper.hexStringToByte(_node.getTextContent());
			if (xmlHasAttribute(_node, "TrackNum")) {
				// An empty TrackNum becomes 0; a non-numeric one throws NumberFormatException.
				m_TrackNum = (!xmlGetAttribute(_node, "TrackNum").isEmpty()) ? Long
						.parseLong(xmlGetAttribute(_node, "TrackNum")) : 0;
			}
		}
	}
}
