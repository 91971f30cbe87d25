package com.velneria.timapi.protocol;

import java.util.NoSuchElementException;

/**
 * Base of the Saferpay JSON data classes, with the json* helpers they read and write themselves by.
 */
public abstract class SaferpayContainer {
	public SaferpayContainer() {
	}

	public SaferpayContainer(SaferpayContainer source) {
	}

	public abstract JsonNode toJsonNode();

	protected boolean jsonHasChild(JsonNode node, String name) {
		for (JsonNode child : node.getChildren())
			if (child.getName().equals(name)) {
				return true;
			}
		return false;
	}

	/**
	 * Returns the first child with that name and throws NoSuchElementException when none matches,
	 * so optional members need a jsonHasChild check first.
	 */
	protected JsonNode jsonGetChild(JsonNode node, String name) {
		for (JsonNode child : node.getChildren())
			if (child.getName().equals(name)) {
				return child;
			}
		throw new NoSuchElementException();
	}

	/**
	 * A null value adds nothing, so an unset field is left out rather than written as a JSON null.
	 */
	protected void jsonAddChild(JsonNode node, String name, Object value) {
		if (value == null)
			return;
		JsonNode newNode = new JsonNode(name);
		newNode.setValue(value);
		node.getChildren().add(newNode);
	}

	protected void jsonAddChild(JsonNode node, String name, SaferpayContainer value) {
		if (value == null)
			return;
		// The container's own node is reused and renamed to the member name.
		JsonNode newNode = value.toJsonNode();
		newNode.setName(name);
		node.getChildren().add(newNode);
	}
}
