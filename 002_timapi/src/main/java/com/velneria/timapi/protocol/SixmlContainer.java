package com.velneria.timapi.protocol;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the SIXml data classes. Each converts itself to an XmlNode, and reads itself from one
 * through the static xml* helpers. Names carry their "sixml:" prefix.
 */
public abstract class SixmlContainer {
	public SixmlContainer() {
	}

	public SixmlContainer(SixmlContainer source) {
	}

	public abstract XmlNode toXmlNode();

	public static boolean xmlHasAttribute(XmlNode node, String name) {
		return node.getAttributes().containsKey(name);
	}

	/**
	 * A missing attribute gives null, so callers check xmlHasAttribute first.
	 */
	public static String xmlGetAttribute(XmlNode node, String name) {
		return node.getAttributes().get(name);
	}

	public static void xmlSetAttribute(XmlNode node, String name, String value) {
		node.getAttributes().put(name, value);
	}

	public static boolean xmlHasChild(XmlNode node, String name) {
		return xmlGetChild(node, name) != null;
	}

	/**
	 * The first child of that name, or null when there is none.
	 */
	public static XmlNode xmlGetChild(XmlNode node, String name) {
		for (XmlNode child : node.getChildren()) {
			if (child.getName().equals(name)) {
				return child;
			}
		}
		return null;
	}

	public static List<XmlNode> xmlGetChildren(XmlNode node, String name) {
		List<XmlNode> result = new ArrayList<XmlNode>();
		for (XmlNode child : node.getChildren()) {
			if (child.getName().equals(name)) {
				result.add(child);
			}
		}
		return result;
	}

	public static void xmlAddChild(XmlNode node, String name, String text) {
		XmlNode child = new XmlNode(name);
		child.setTextContent(text);
		node.getChildren().add(child);
	}

	/**
	 * Adds the container's own node, renamed to the given element name.
	 */
	public static void xmlAddChild(XmlNode node, String name, SixmlContainer container) {
		XmlNode child = container.toXmlNode();
		child.setName(name);
		node.getChildren().add(child);
	}
}
