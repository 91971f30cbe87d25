/*
 * Holds a list of PrintOptions read from the sixml:PrintOptions children of a node and writes them
 * back in list order under a sixml:PrintOptionList element.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class PrintOptionList extends SixmlContainer {

	public PrintOptionList() {
	}
	
	/**
	 * Each entry is copied through the PrintOptions copy constructor, so changes to the copy do
	 * not reach the source; null entries are preserved.
	 */
	public PrintOptionList(PrintOptionList init) {
		super(init);
		for (PrintOptions current : init.m_PrintOptions) {
			this.m_PrintOptions.add(current != null ? new PrintOptions(current) : null);
		}
	}

   public PrintOptionList(XmlNode node) {
		super();
		for (XmlNode current : xmlGetChildren(node, "sixml:PrintOptions")) {
			this.m_PrintOptions.add(new PrintOptions(current));
		}
	}

	/**
	 * No setter exists; callers change the options by editing this live list.
	 */
	public List<PrintOptions> getPrintOptions() {
		return m_PrintOptions;
	}

	private final List<PrintOptions> m_PrintOptions = new ArrayList<PrintOptions>();

	@Override
	public XmlNode toXmlNode() {
		XmlNode node = new XmlNode("sixml:PrintOptionList");
		for (PrintOptions x : m_PrintOptions) {
			xmlAddChild(node, "sixml:PrintOptions", x);
		}

		return node;
	}
}
