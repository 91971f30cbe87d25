/*
 * Stand-in for the stringtree JSON library, which no package registry serves: a small JSON parser
 * written from protocol.JsonReader's calls. Objects become LinkedHashMaps, arrays ArrayLists,
 * integers Longs, other numbers Doubles.
 */
package org.stringtree.json;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JSONReader {
	/** A syntax error and the offset where it was found. */
	static class SyntaxException extends RuntimeException {
		final int location;

		SyntaxException(String message, int location) {
			super(message);
			this.location = location;
		}
	}

	private String text;
	private int pos;

	/**
	 * @throws RuntimeException if the text is no valid JSON
	 */
	public Object read(String string) {
		text = string;
		pos = 0;
		Object value = value();
		skipSpace();
		if (pos != text.length()) {
			throw new SyntaxException("unexpected text after the value", pos);
		}
		return value;
	}

	private Object value() {
		skipSpace();
		if (pos >= text.length()) {
			throw new SyntaxException("unexpected end of text", pos);
		}
		char c = text.charAt(pos);
		switch (c) {
		case '{': return object();
		case '[': return array();
		case '"': return string();
		case 't': return literal("true", Boolean.TRUE);
		case 'f': return literal("false", Boolean.FALSE);
		case 'n': return literal("null", null);
		default:
			if (c == '-' || Character.isDigit(c)) {
				return number();
			}
			throw new SyntaxException("unexpected character '" + c + "'", pos);
		}
	}

	private Map<String, Object> object() {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		pos++;
		skipSpace();
		if (peek() == '}') {
			pos++;
			return map;
		}
		while (true) {
			skipSpace();
			if (peek() != '"') {
				throw new SyntaxException("member name expected", pos);
			}
			String key = string();
			skipSpace();
			expect(':');
			map.put(key, value());
			skipSpace();
			if (peek() == ',') {
				pos++;
			} else {
				expect('}');
				return map;
			}
		}
	}

	private List<Object> array() {
		List<Object> list = new ArrayList<Object>();
		pos++;
		skipSpace();
		if (peek() == ']') {
			pos++;
			return list;
		}
		while (true) {
			list.add(value());
			skipSpace();
			if (peek() == ',') {
				pos++;
			} else {
				expect(']');
				return list;
			}
		}
	}

	private String string() {
		StringBuilder builder = new StringBuilder();
		pos++;
		while (true) {
			if (pos >= text.length()) {
				throw new SyntaxException("unterminated string", pos);
			}
			char c = text.charAt(pos++);
			if (c == '"') {
				return builder.toString();
			}
			if (c != '\\') {
				builder.append(c);
				continue;
			}
			char e = pos < text.length() ? text.charAt(pos++) : 0;
			switch (e) {
			case '"': case '\\': case '/': builder.append(e); break;
			case 'b': builder.append('\b'); break;
			case 'f': builder.append('\f'); break;
			case 'n': builder.append('\n'); break;
			case 'r': builder.append('\r'); break;
			case 't': builder.append('\t'); break;
			case 'u':
				if (pos + 4 > text.length()) {
					throw new SyntaxException("bad unicode escape", pos);
				}
				builder.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16));
				pos += 4;
				break;
			default:
				throw new SyntaxException("bad escape", pos - 1);
			}
		}
	}

	private Object number() {
		int start = pos;
		if (peek() == '-') {
			pos++;
		}
		boolean integer = true;
		while (pos < text.length()) {
			char c = text.charAt(pos);
			if (Character.isDigit(c)) {
				pos++;
			} else if (c == '.' || c == 'e' || c == 'E' || c == '+' || c == '-') {
				integer = false;
				pos++;
			} else {
				break;
			}
		}
		String number = text.substring(start, pos);
		try {
			return integer ? (Object) Long.valueOf(number) : (Object) Double.valueOf(number);
		} catch (NumberFormatException e) {
			throw new SyntaxException("bad number " + number, start);
		}
	}

	private Object literal(String word, Object value) {
		if (!text.startsWith(word, pos)) {
			throw new SyntaxException("unexpected text", pos);
		}
		pos += word.length();
		return value;
	}

	private void expect(char c) {
		if (peek() != c) {
			throw new SyntaxException("'" + c + "' expected", pos);
		}
		pos++;
	}

	private char peek() {
		return pos < text.length() ? text.charAt(pos) : 0;
	}

	private void skipSpace() {
		while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
			pos++;
		}
	}
}
