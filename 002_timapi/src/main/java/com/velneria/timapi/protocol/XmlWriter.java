/*
 * Serialises an XmlNode tree into one XML string with no indentation. writeXml prepends the
 * declaration, and write walks the tree depth-first, printing attributes in map order and the
 * node's text before its children. escape is shared by attribute values and text.
 */
package com.velneria.timapi.protocol;

import java.util.Map;

/**
 * Writes an XmlNode tree as XML text with an XML declaration, escaping text and attribute values.
 */
public class XmlWriter {
	public String writeXml(XmlNode node) {
		StringBuilder builder = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		write(builder, node);
		return builder.toString();
	}

	private void write(StringBuilder builder, XmlNode node) {
		builder.append('<').append(node.getName());
		for (Map.Entry<String, String> attribute : node.getAttributes().entrySet()) {
			builder.append(' ').append(attribute.getKey()).append("=\"")
				.append(escape(attribute.getValue(), true)).append('"');
		}
		// An element with no children and empty text is self-closed, e.g. <sixml:A/>.
		if (node.getChildren().isEmpty() && node.getTextContent().isEmpty()) {
			builder.append("/>");
			return;
		}
		builder.append('>');
		builder.append(escape(node.getTextContent(), false));
		for (XmlNode child : node.getChildren()) {
			write(builder, child);
		}
		builder.append("</").append(node.getName()).append('>');
	}

	private static String escape(String value, boolean attribute) {
		StringBuilder builder = new StringBuilder(value.length());
		for (char c : value.toCharArray()) {
			switch (c) {
			case '&': builder.append("&amp;"); break;
			case '<': builder.append("&lt;"); break;
			case '>': builder.append("&gt;"); break;
			// Double quotes are escaped only in attributes, whose values are written inside double
			// quotes.
			case '"': builder.append(attribute ? "&quot;" : "\""); break;
			default: builder.append(c);
			}
		}
		return builder.toString();
	}
}
