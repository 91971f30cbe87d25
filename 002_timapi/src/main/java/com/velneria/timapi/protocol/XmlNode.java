package com.velneria.timapi.protocol;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One XML element: its name (with namespace prefix, e.g. "sixml:Request"), text content,
 * attributes in insertion order and child elements in document order.
 */
public class XmlNode {
	private String name;
	private String textContent = "";
	private final Map<String, String> attributes = new LinkedHashMap<String, String>();
	private final List<XmlNode> children = new ArrayList<XmlNode>();

	public XmlNode(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Never null: an element without text gives the empty string.
	 */
	public String getTextContent() {
		return textContent;
	}

	public void setTextContent(String textContent) {
		this.textContent = (textContent == null) ? "" : textContent;
	}

	public Map<String, String> getAttributes() {
		return attributes;
	}

	public List<XmlNode> getChildren() {
		return children;
	}
}
