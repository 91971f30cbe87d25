/*
 * Keeps an ordered list of LoyaltyInformation objects and converts it to and from a
 * sixml:LoyaltyInformationList node, with one sixml:LoyaltyInformation child per entry.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class LoyaltyInformationList extends SixmlContainer {

	public LoyaltyInformationList() {
		super();
	}

	public LoyaltyInformationList(LoyaltyInformationList source) {
		super(source);
		// Copies each entry with LoyaltyInformation's copy constructor, and null entries stay
		// null. Those copies still share their byte arrays with the source entries.
		for(LoyaltyInformation item : source.m_LoyaltyInformation) {
			m_LoyaltyInformation.add((item != null) ? new LoyaltyInformation(item) : null);
		}
	}

	public LoyaltyInformationList(XmlNode node) {
		for(XmlNode item : xmlGetChildren(node, "sixml:LoyaltyInformation")) {
			m_LoyaltyInformation.add(new LoyaltyInformation(item));
		}
	}

	/**
	 * Returns the live list, which toXmlNode walks in order.
	 */
	public List<LoyaltyInformation> getLoyaltyInformation() {
		return m_LoyaltyInformation;
	}

	private final List<LoyaltyInformation> m_LoyaltyInformation = new ArrayList<LoyaltyInformation>();

	// Transform to XML node
	public XmlNode toXmlNode() {
		XmlNode node = new XmlNode("sixml:LoyaltyInformationList");
		for(LoyaltyInformation item : m_LoyaltyInformation)
			xmlAddChild(node, "sixml:LoyaltyInformation", item);
		return node;
	}
}
