/*
 * Holds an ordered list of KernelVersion objects and converts it to and from an XML element with
 * one sixml:KernelVersion child per entry.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class KernelVersionList extends SixmlContainer {

	public KernelVersionList() {
		super();
	}

	/**
	 * Deep-copies each entry through KernelVersion's copy constructor, and a null entry stays null
	 * at the same index.
	 */
	public KernelVersionList(KernelVersionList source) {
		super(source);
		for(KernelVersion item : source.m_KernelVersion) {
			m_KernelVersion.add((item != null) ? new KernelVersion(item) : null);
		}
	}

	public KernelVersionList(XmlNode node) {
		for(XmlNode item : xmlGetChildren(node, "sixml:KernelVersion")) {
			m_KernelVersion.add(new KernelVersion(item));
		}
	}

	/**
	 * Returns the live list, so callers add or remove entries here because there is no setter.
	 */
	public List<KernelVersion> getKernelVersion() {
		return m_KernelVersion;
	}

	private final List<KernelVersion> m_KernelVersion = new ArrayList<KernelVersion>();

	// Transform to XML node
	public XmlNode toXmlNode() {
		XmlNode node = new XmlNode("sixml:KernelVersionList");
		for(KernelVersion item : m_KernelVersion)
			xmlAddChild(node, "sixml:KernelVersion", item);
		return node;
	}
}
