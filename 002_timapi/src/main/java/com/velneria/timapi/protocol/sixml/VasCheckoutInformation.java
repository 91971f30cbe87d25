/*
 * Holds a checkout's basket flag, optional loyalty coupon and loyalty information lists, and any
 * number of VAS information lists. They are parsed from a sixml:VasCheckoutInformation element and
 * written back by toXmlNode in the same order: attribute, coupon list, information list, then each
 * VAS list. The copy constructor copies each nested object through its own copy constructor. Only
 * getters are offered, but getVasInformationList returns the live list, so callers fill it in
 * place.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class VasCheckoutInformation extends SixmlContainer
{
	public VasCheckoutInformation()
	{
	}

	public VasCheckoutInformation(VasCheckoutInformation other)
	{
		super(other);
		m_ProvideBasketFlag = other.m_ProvideBasketFlag;
		// Nested lists are rebuilt rather than shared with the source; a null list stays null.
		m_LoyaltyCouponList = other.m_LoyaltyCouponList != null ? new LoyaltyCouponList(other.m_LoyaltyCouponList) : null;
		m_LoyaltyInformationList = other.m_LoyaltyInformationList != null ? new LoyaltyInformationList(other.m_LoyaltyInformationList) : null;
		// Null entries are kept as null, so the copy has the same size and order as the source.
		for (VasInformationList item : other.m_VasInformationList)
			m_VasInformationList.add(item != null ? new VasInformationList(item) : null);
	}

	public VasCheckoutInformation(XmlNode node)
	{
		if (xmlHasAttribute(node, "ProvideBasketFlag"))
			m_ProvideBasketFlag = xmlGetAttribute(node, "ProvideBasketFlag").equals("1");
		if (xmlHasChild(node, "sixml:LoyaltyCouponList"))
			m_LoyaltyCouponList = new LoyaltyCouponList(xmlGetChild(node, "sixml:LoyaltyCouponList"));
		if (xmlHasChild(node, "sixml:LoyaltyInformationList"))
			m_LoyaltyInformationList = new LoyaltyInformationList(xmlGetChild(node, "sixml:LoyaltyInformationList"));
		for (XmlNode item : xmlGetChildren(node, "sixml:VasInformationList"))
			m_VasInformationList.add(new VasInformationList(item));
	}

	public Boolean getProvideBasketFlag()
	{
		return m_ProvideBasketFlag;
	}

	public LoyaltyCouponList getLoyaltyCouponList()
	{
		return m_LoyaltyCouponList;
	}

	public LoyaltyInformationList getLoyaltyInformationList()
	{
		return m_LoyaltyInformationList;
	}

	public List<VasInformationList> getVasInformationList()
	{
		return m_VasInformationList;
	}

	private Boolean m_ProvideBasketFlag = null;
	private LoyaltyCouponList m_LoyaltyCouponList = null;
	private LoyaltyInformationList m_LoyaltyInformationList = null;
	/**
	 * Final and never null, so the loops in the copy constructor and toXmlNode need no null check;
	 * an element without VasInformationList children leaves it empty.
	 */
	private final List<VasInformationList> m_VasInformationList = new ArrayList<VasInformationList>();

	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node = new XmlNode("sixml:VasCheckoutInformation");
		if (m_ProvideBasketFlag != null)
			xmlSetAttribute(node, "ProvideBasketFlag", m_ProvideBasketFlag ? "1" : "0");
		if (m_LoyaltyCouponList != null)
			xmlAddChild(node, "sixml:LoyaltyCouponList", m_LoyaltyCouponList);
		if (m_LoyaltyInformationList != null)
			xmlAddChild(node, "sixml:LoyaltyInformationList", m_LoyaltyInformationList);
		for (VasInformationList item : m_VasInformationList)
			xmlAddChild(node, "sixml:VasInformationList", item);
		return node;
	}
}
