/*
 * Base for objects that turn themselves into a JsonNode tree: subclasses implement toJsonNode and
 * use the protected helpers to find named children of a parsed node or to append named or unnamed
 * children. Every add helper returns at once on a null value, so an absent field adds no child at
 * all.
 */
package com.velneria.timapi.protocol;

import java.util.NoSuchElementException;

public abstract class OgoneContainer {
	public OgoneContainer() {
	}

	public OgoneContainer(OgoneContainer source) {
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
	 * Unlike jsonHasChild, this throws NoSuchElementException when no child has the name, so an
	 * optional field needs a jsonHasChild check first.
	 */
	protected JsonNode jsonGetChild(JsonNode node, String name) {
		for (JsonNode child : node.getChildren())
			if (child.getName().equals(name)) {
				return child;
			}
		throw new NoSuchElementException();
	}

	protected void jsonAddChild(JsonNode node, String name, Object value) {
		if (value == null)
			return;
		JsonNode newNode = new JsonNode(name);
		newNode.setValue(value);
		node.getChildren().add(newNode);
	}

	/**
	 * Java picks this overload over the Object one only when the argument's static type is
	 * OgoneContainer; the nested container builds its own subtree, and its root is then renamed to
	 * the field name.
	 */
	protected void jsonAddChild(JsonNode node, String name, OgoneContainer value) {
		if (value == null)
			return;
		JsonNode newNode = value.toJsonNode();
		newNode.setName(name);
		node.getChildren().add(newNode);
	}

	protected void jsonAddListChild(JsonNode node, Object value) {
		if (value == null)
			return;
		// A null name marks an array element, the same way JsonReader names the entries of a
		// collection.
		JsonNode newNode = new JsonNode(null);
		newNode.setValue(value);
		node.getChildren().add(newNode);
	}

	protected void jsonAddListChild(JsonNode node, OgoneContainer value) {
		if (value == null)
			return;
		JsonNode newNode = value.toJsonNode();
		newNode.setName(null);
		node.getChildren().add(newNode);
	}
}
