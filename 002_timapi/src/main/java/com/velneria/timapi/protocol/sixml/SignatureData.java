/*
 * Collects the parameters for a signature capture and converts them to a sixml:SignatureData
 * element and back. Every scalar is an optional attribute held in a nullable field: the XML
 * constructor sets a field only when its attribute is present, and toXmlNode writes an attribute
 * only when its field is non-null. The watermark list is the one child element. The class exposes
 * setters but no getters, so an instance is built up field by field and then serialized.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Parameters of a signature capture. Colors are six hex digits, e.g. "FF8000".
 */
public class SignatureData extends SixmlContainer
{
	public SignatureData()
	{
	}

	public SignatureData(SignatureData other)
	{
		super(other);
		m_BackgroundColor = other.m_BackgroundColor;
		m_ImageFileFormat = other.m_ImageFileFormat;
		m_ImageHeight = other.m_ImageHeight;
		m_ImageWidth = other.m_ImageWidth;
		m_Language = other.m_Language;
		m_ResourceId = other.m_ResourceId;
		m_SignatureColor = other.m_SignatureColor;
		m_Theme = other.m_Theme;
		m_Timeout = other.m_Timeout;
		m_WatermarkColor = other.m_WatermarkColor;
		// The watermark list gets a new object from its copy constructor instead of a shared
		// reference. The other fields hold strings and Longs, which are immutable, so assigning
		// them directly is enough.
		m_WatermarkItemList = other.m_WatermarkItemList != null ? new WatermarkItemList(other.m_WatermarkItemList) : null;
	}

	public SignatureData(XmlNode node)
	{
		if (xmlHasAttribute(node, "BackgroundColor"))
			m_BackgroundColor = xmlGetAttribute(node, "BackgroundColor");
		if (xmlHasAttribute(node, "ImageFileFormat"))
			m_ImageFileFormat = xmlGetAttribute(node, "ImageFileFormat");
		if (xmlHasAttribute(node, "ImageHeight"))
			m_ImageHeight = !xmlGetAttribute(node, "ImageHeight").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "ImageHeight")) : 0L;
		if (xmlHasAttribute(node, "ImageWidth"))
			m_ImageWidth = !xmlGetAttribute(node, "ImageWidth").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "ImageWidth")) : 0L;
		if (xmlHasAttribute(node, "Language"))
			m_Language = xmlGetAttribute(node, "Language");
		if (xmlHasAttribute(node, "ResourceId"))
			m_ResourceId = !xmlGetAttribute(node, "ResourceId").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "ResourceId")) : 0L;
		if (xmlHasAttribute(node, "SignatureColor"))
			m_SignatureColor = xmlGetAttribute(node, "SignatureColor");
		if (xmlHasAttribute(node, "Theme"))
			m_Theme = xmlGetAttribute(node, "Theme");
		if (xmlHasAttribute(node, "Timeout"))
			m_Timeout = !xmlGetAttribute(node, "Timeout").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "Timeout")) : 0L;
		if (xmlHasAttribute(node, "WatermarkColor"))
			m_WatermarkColor = xmlGetAttribute(node, "WatermarkColor");
		// The watermark list is a nested element rather than an attribute, so it is detected with
		// xmlHasChild and parsed by WatermarkItemList's own XML constructor.
		if (xmlHasChild(node, "sixml:WatermarkItemList"))
			m_WatermarkItemList = new WatermarkItemList(xmlGetChild(node, "sixml:WatermarkItemList"));
	}

	/**
	 * Setting any field to null removes its attribute from the next toXmlNode output.
	 */
	public void setBackgroundColor(String value)
	{
		m_BackgroundColor = value;
	}

	public void setImageFileFormat(String value)
	{
		m_ImageFileFormat = value;
	}

	/**
	 * Dimensions are written with Long.toString, so a value of 640 becomes the attribute text
	 * "640".
	 */
	public void setImageHeight(Long value)
	{
		m_ImageHeight = value;
	}

	public void setImageWidth(Long value)
	{
		m_ImageWidth = value;
	}

	public void setLanguage(String value)
	{
		m_Language = value;
	}

	public void setResourceId(Long value)
	{
		m_ResourceId = value;
	}

	public void setSignatureColor(String value)
	{
		m_SignatureColor = value;
	}

	public void setTheme(String value)
	{
		m_Theme = value;
	}

	public void setTimeout(Long value)
	{
		m_Timeout = value;
	}

	public void setWatermarkColor(String value)
	{
		m_WatermarkColor = value;
	}

	public void setWatermarkItemList(WatermarkItemList value)
	{
		m_WatermarkItemList = value;
	}

	private String m_BackgroundColor = null;
	private String m_ImageFileFormat = null;
	private Long m_ImageHeight = null;
	private Long m_ImageWidth = null;
	private String m_Language = null;
	private Long m_ResourceId = null;
	private String m_SignatureColor = null;
	private String m_Theme = null;
	private Long m_Timeout = null;
	private String m_WatermarkColor = null;
	private WatermarkItemList m_WatermarkItemList = null;

	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node = new XmlNode("sixml:SignatureData");
		if (m_BackgroundColor != null)
			xmlSetAttribute(node, "BackgroundColor", m_BackgroundColor);
		if (m_ImageFileFormat != null)
			xmlSetAttribute(node, "ImageFileFormat", m_ImageFileFormat);
		if (m_ImageHeight != null)
			xmlSetAttribute(node, "ImageHeight", m_ImageHeight.toString());
		if (m_ImageWidth != null)
			xmlSetAttribute(node, "ImageWidth", m_ImageWidth.toString());
		if (m_Language != null)
			xmlSetAttribute(node, "Language", m_Language);
		if (m_ResourceId != null)
			xmlSetAttribute(node, "ResourceId", m_ResourceId.toString());
		if (m_SignatureColor != null)
			xmlSetAttribute(node, "SignatureColor", m_SignatureColor);
		if (m_Theme != null)
			xmlSetAttribute(node, "Theme", m_Theme);
		if (m_Timeout != null)
			xmlSetAttribute(node, "Timeout", m_Timeout.toString());
		if (m_WatermarkColor != null)
			xmlSetAttribute(node, "WatermarkColor", m_WatermarkColor);
		// An unset list produces no sixml:WatermarkItemList child at all, not an empty one.
		if (m_WatermarkItemList != null)
			xmlAddChild(node, "sixml:WatermarkItemList", m_WatermarkItemList);
		return node;
	}
}
