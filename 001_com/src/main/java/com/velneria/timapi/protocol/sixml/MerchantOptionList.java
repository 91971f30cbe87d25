/*
 * Wraps an ordered list of MerchantOption entries for a sixml:MerchantOptionList element: parsing
 * adds one entry per sixml:MerchantOption child, and serialization emits them back in list order.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class MerchantOptionList extends SixmlContainer {

	public MerchantOptionList() {
		super();
	}
	
	public MerchantOptionList(MerchantOptionList that) {
		super(that);
		// Null entries stay null in the copy, so positions match the source.
		for (MerchantOption item : that.m_MerchantOption) {
			m_MerchantOption.add((item != null) ? new MerchantOption(item) : null);
		}
	}
	
	public MerchantOptionList(XmlNode xmlNode) {
		super();
		for (XmlNode item : xmlGetChildren(xmlNode, "sixml:MerchantOption")) {
			m_MerchantOption.add(new MerchantOption(item));
		}
	}
	
	/**
	 * There is no setter; callers edit the returned live list directly.
	 */
	public List<MerchantOption> getMerchantOption() {
		return m_MerchantOption;
	}

	private final List<MerchantOption> m_MerchantOption = new ArrayList<MerchantOption>();
	
	public XmlNode toXmlNode() {
		XmlNode xmlNode = new XmlNode("sixml:MerchantOptionList");
		for (MerchantOption item : m_MerchantOption) {
			xmlAddChild(xmlNode, "sixml:MerchantOption", item);
		}
		return xmlNode;
	}
	
}
