/*
 * Turns a JsonNode tree into compact JSON text with no whitespace: writeJson starts a
 * StringBuilder, and write walks the tree depth-first, sending value nodes to writeValue and
 * writing other nodes as an object or array of recursively written children, while writeString
 * quotes member names and string values.
 */
package com.velneria.timapi.protocol;

/**
 * Writes a JsonNode tree as JSON text. A node with children or no value is written as an object
 * (dictionary) or array; a node with a value as that value.
 */
public class JsonWriter {
	public String writeJson(JsonNode node) {
		StringBuilder builder = new StringBuilder();
		write(builder, node);
		return builder.toString();
	}

	private void write(StringBuilder builder, JsonNode node) {
		Object value = node.getValue();
		// A value wins over children: a node with both is written as its value alone, and its
		// children are dropped.
		if (value != null) {
			writeValue(builder, value);
			return;
		}
		builder.append(node.getIsDictionary() ? '{' : '[');
		// first puts commas between entries only, so an empty dictionary gives {} and three
		// children give two commas.
		boolean first = true;
		for (JsonNode child : node.getChildren()) {
			if (!first) {
				builder.append(',');
			}
			first = false;
			if (node.getIsDictionary()) {
				writeString(builder, child.getName());
				builder.append(':');
			}
			write(builder, child);
		}
		builder.append(node.getIsDictionary() ? '}' : ']');
	}

	private void writeValue(StringBuilder builder, Object value) {
		if (value == null) {
			builder.append("null");
		} else if (value instanceof Number || value instanceof Boolean) {
			builder.append(value.toString());
		} else {
			writeString(builder, value.toString());
		}
	}

	private void writeString(StringBuilder builder, String text) {
		builder.append('"');
		for (char c : text.toCharArray()) {
			switch (c) {
			case '"': builder.append("\\\""); break;
			case '\\': builder.append("\\\\"); break;
			case '\n': builder.append("\\n"); break;
			case '\r': builder.append("\\r"); break;
			case '\t': builder.append("\\t"); break;
			default:
				if (c < 0x20) {
					builder.append(String.format("\\u%04x", (int) c));
				} else {
					builder.append(c);
				}
			}
		}
		builder.append('"');
	}
}
