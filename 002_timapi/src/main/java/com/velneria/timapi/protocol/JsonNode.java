package com.velneria.timapi.protocol;

import java.util.ArrayList;
import java.util.List;

/**
 * One JSON value: a leaf holding a String, Long, Double, Boolean or null, or a dictionary or array
 * of ordered children. Members of a dictionary have names; array entries have a null name. A new
 * node is a dictionary.
 */
public class JsonNode {
	private String name;
	private Object value = null;
	private boolean isDictionary = true;
	private final List<JsonNode> children = new ArrayList<JsonNode>();

	public JsonNode(String name) {
		this.name = name;
	}

	public JsonNode(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public boolean getIsDictionary() {
		return isDictionary;
	}

	public void setIsDictionary(boolean isDictionary) {
		this.isDictionary = isDictionary;
	}

	public List<JsonNode> getChildren() {
		return children;
	}
}
