/*
 * Holds a terminal screenshot as raw bytes and converts it to and from a
 * sixml:ScreenshotInformation element. The XML constructor decodes the element text from Base64
 * and reads the three optional attributes. toXmlNode encodes the bytes back into the text and
 * writes each attribute only when its field is non-null, so a parsed element keeps the same set of
 * attributes when written out again.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.ConversionHelper;
import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Screenshot image sent by the terminal. The element text is the image data in Base64.
 */
public class ScreenshotInformation extends SixmlContainer
{
	public ScreenshotInformation()
	{
	}

	public ScreenshotInformation(ScreenshotInformation other)
	{
		super(other);
		// The copy refers to the same byte array as the source, so a change to the array's
		// contents made through either getValue shows in both.
		m_value = other.m_value;
		m_ImageFileFormat = other.m_ImageFileFormat;
		m_ImageWidth = other.m_ImageWidth;
		m_ImageHeight = other.m_ImageHeight;
	}

	public ScreenshotInformation(XmlNode node)
	{
		m_value = ConversionHelper.base64StringToByte(node.getTextContent());
		if (xmlHasAttribute(node, "ImageFileFormat"))
			m_ImageFileFormat = xmlGetAttribute(node, "ImageFileFormat");
		if (xmlHasAttribute(node, "ImageWidth"))
			m_ImageWidth = !xmlGetAttribute(node, "ImageWidth").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "ImageWidth")) : 0L;
		if (xmlHasAttribute(node, "ImageHeight"))
			m_ImageHeight = !xmlGetAttribute(node, "ImageHeight").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "ImageHeight")) : 0L;
	}

	public byte[] getValue()
	{
		return m_value;
	}

	public String getImageFileFormat()
	{
		return m_ImageFileFormat;
	}

	public Long getImageWidth()
	{
		return m_ImageWidth;
	}

	public Long getImageHeight()
	{
		return m_ImageHeight;
	}

	private byte[] m_value = new byte[0];
	private String m_ImageFileFormat = null;
	private Long m_ImageWidth = null;
	private Long m_ImageHeight = null;

	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node = new XmlNode("sixml:ScreenshotInformation");
		node.setTextContent(ConversionHelper.byteToBase64String(m_value));
		if (m_ImageFileFormat != null)
			xmlSetAttribute(node, "ImageFileFormat", m_ImageFileFormat);
		if (m_ImageWidth != null)
			xmlSetAttribute(node, "ImageWidth", m_ImageWidth.toString());
		if (m_ImageHeight != null)
			xmlSetAttribute(node, "ImageHeight", m_ImageHeight.toString());
		return node;
	}
}
