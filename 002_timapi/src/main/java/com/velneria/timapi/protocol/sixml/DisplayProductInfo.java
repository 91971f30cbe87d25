/*
 * Moves one sixml:DisplayProductInfo element between XML and Java objects. The element text is
 * turned into a byte array through ConversionHelper, and the image format, height, width,
 * background colour and display name come from optional attributes. toXmlNode reverses this: it
 * encodes the bytes back to text with ConversionHelper and writes each attribute only when it is
 * non-null. The copy constructor copies every field by reference.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.ConversionHelper;
import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Product image and name shown for a loyalty item. The element text is the image data in Base64.
 */
public class DisplayProductInfo extends SixmlContainer
{
	public DisplayProductInfo()
	{
	}

	public DisplayProductInfo(DisplayProductInfo other)
	{
		super(other);
		// The byte array itself is shared, not copied, so writing into it through one object
		// changes the other object's image data too.
		m_value = other.m_value;
		m_BackgroundColor = other.m_BackgroundColor;
		m_ImageFileFormat = other.m_ImageFileFormat;
		m_ImageHeight = other.m_ImageHeight;
		m_ImageWidth = other.m_ImageWidth;
		m_ProductDisplayName = other.m_ProductDisplayName;
	}

	public DisplayProductInfo(XmlNode node)
	{
		m_value = ConversionHelper.base64StringToByte(node.getTextContent());
		if (xmlHasAttribute(node, "BackgroundColor"))
			m_BackgroundColor = xmlGetAttribute(node, "BackgroundColor");
		if (xmlHasAttribute(node, "ImageFileFormat"))
			m_ImageFileFormat = xmlGetAttribute(node, "ImageFileFormat");
		if (xmlHasAttribute(node, "ImageHeight"))
			m_ImageHeight = !xmlGetAttribute(node, "ImageHeight").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "ImageHeight")) : 0L;
		if (xmlHasAttribute(node, "ImageWidth"))
			m_ImageWidth = !xmlGetAttribute(node, "ImageWidth").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "ImageWidth")) : 0L;
		if (xmlHasAttribute(node, "ProductDisplayName"))
			m_ProductDisplayName = xmlGetAttribute(node, "ProductDisplayName");
	}

	public void setValue(byte[] value)
	{
		m_value = value;
	}

	public void setBackgroundColor(String value)
	{
		m_BackgroundColor = value;
	}

	public void setImageFileFormat(String value)
	{
		m_ImageFileFormat = value;
	}

	public void setImageHeight(Long value)
	{
		m_ImageHeight = value;
	}

	public void setImageWidth(Long value)
	{
		m_ImageWidth = value;
	}

	public void setProductDisplayName(String value)
	{
		m_ProductDisplayName = value;
	}

	/**
	 * Starts as an empty array rather than null, so a default-built object still has bytes to
	 * encode as element text.
	 */
	private byte[] m_value = new byte[0];
	private String m_BackgroundColor = null;
	private String m_ImageFileFormat = null;
	private Long m_ImageHeight = null;
	private Long m_ImageWidth = null;
	private String m_ProductDisplayName = null;

	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node = new XmlNode("sixml:DisplayProductInfo");
		// The element text is produced on every call, even when there are zero bytes.
		node.setTextContent(ConversionHelper.byteToBase64String(m_value));
		if (m_BackgroundColor != null)
			xmlSetAttribute(node, "BackgroundColor", m_BackgroundColor);
		if (m_ImageFileFormat != null)
			xmlSetAttribute(node, "ImageFileFormat", m_ImageFileFormat);
		if (m_ImageHeight != null)
			xmlSetAttribute(node, "ImageHeight", m_ImageHeight.toString());
		if (m_ImageWidth != null)
			xmlSetAttribute(node, "ImageWidth", m_ImageWidth.toString());
		if (m_ProductDisplayName != null)
			xmlSetAttribute(node, "ProductDisplayName", m_ProductDisplayName);
		return node;
	}
}
