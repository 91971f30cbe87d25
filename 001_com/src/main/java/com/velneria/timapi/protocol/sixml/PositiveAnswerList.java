/*
 * Keeps the text of each sixml:PositiveAnswer child in a string list and writes the strings back,
 * in the same order, as children of a sixml:PositiveAnswerList element.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class PositiveAnswerList extends SixmlContainer {

	public PositiveAnswerList() {
	}
	
	/**
	 * Strings are immutable, so copying the references is enough to give an independent list.
	 */
	public PositiveAnswerList(PositiveAnswerList init) {
		super(init);
		for (String current : init.m_PositiveAnswer) {
			this.m_PositiveAnswer.add(current);
		}
	}

   public PositiveAnswerList(XmlNode node) {
		super();
		for (XmlNode current : xmlGetChildren(node, "sixml:PositiveAnswer")) {
			this.m_PositiveAnswer.add(current.getTextContent());
		}
	}

	/**
	 * The returned list is the one toXmlNode iterates, so edits made through it are serialized.
	 */
	public List<String> getPositiveAnswer() {
		return m_PositiveAnswer;
	}

	private final List<String> m_PositiveAnswer = new ArrayList<String>();

	@Override
	public XmlNode toXmlNode() {
		XmlNode node = new XmlNode("sixml:PositiveAnswerList");
		for (String x : m_PositiveAnswer) {
			xmlAddChild(node, "sixml:PositiveAnswer", x);
		}

		return node;
	}
}
