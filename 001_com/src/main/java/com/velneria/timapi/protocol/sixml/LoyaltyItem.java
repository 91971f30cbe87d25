/*
 * Maps one sixml:LoyaltyItem element to and from a Java object. The XmlNode constructor reads two
 * string attributes and six optional child elements into fields, setters let callers change them,
 * and toXmlNode writes back only the fields that are not null. Each child element goes to its own
 * container type, which parses and serializes that subtree itself, so this class only decides
 * presence and order. A null field means the element or attribute is absent, so a parse followed
 * by toXmlNode keeps which parts were present.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class LoyaltyItem extends SixmlContainer {

	public LoyaltyItem() {
		super();
	}
	
	/**
	 * Strings are shared because they are immutable, while each nested container is rebuilt
	 * through its own copy constructor, so editing the copy's Amount or lists does not reach the
	 * source; null members stay null.
	 */
	public LoyaltyItem(LoyaltyItem that) {
		super(that);
		m_ItemId = that.m_ItemId;
		m_ProdDescription = that.m_ProdDescription;
		m_Amount = (that.m_Amount != null) ? new Amount(that.m_Amount) : null;
		m_ItemQuantity = (that.m_ItemQuantity != null) ? new ItemQuantity(that.m_ItemQuantity) : null;
		m_AmountTotal = (that.m_AmountTotal != null) ? new AmountTotal(that.m_AmountTotal) : null;
		m_LoyaltyDiscountList = (that.m_LoyaltyDiscountList != null) ? new LoyaltyDiscountList(that.m_LoyaltyDiscountList) : null;
		m_LoyaltyCouponList = (that.m_LoyaltyCouponList != null) ? new LoyaltyCouponList(that.m_LoyaltyCouponList) : null;
		m_DisplayProductInfo = (that.m_DisplayProductInfo != null) ? new DisplayProductInfo(that.m_DisplayProductInfo) : null;
	}
	
	/**
	 * Each attribute or child is read only when present, so a missing one leaves its field null
	 * rather than empty; for example, a node with only ItemId and a sixml:Amount child yields a
	 * null ProdDescription, quantity, totals and lists.
	 */
	public LoyaltyItem(XmlNode xmlNode) {
		super();
		if (xmlHasAttribute(xmlNode, "ItemId")) {
			m_ItemId = xmlGetAttribute(xmlNode, "ItemId");
		}
		if (xmlHasAttribute(xmlNode, "ProdDescription")) {
			m_ProdDescription = xmlGetAttribute(xmlNode, "ProdDescription");
		}
		if (xmlHasChild(xmlNode, "sixml:Amount")) {
			m_Amount = new Amount(xmlGetChild(xmlNode, "sixml:Amount"));
		}
		if (xmlHasChild(xmlNode, "sixml:ItemQuantity")) {
			m_ItemQuantity = new ItemQuantity(xmlGetChild(xmlNode, "sixml:ItemQuantity"));
		}
		if (xmlHasChild(xmlNode, "sixml:AmountTotal")) {
			m_AmountTotal = new AmountTotal(xmlGetChild(xmlNode, "sixml:AmountTotal"));
		}
		if (xmlHasChild(xmlNode, "sixml:LoyaltyDiscountList")) {
			m_LoyaltyDiscountList = new LoyaltyDiscountList(xmlGetChild(xmlNode, "sixml:LoyaltyDiscountList"));
		}
		if (xmlHasChild(xmlNode, "sixml:LoyaltyCouponList")) {
			m_LoyaltyCouponList = new LoyaltyCouponList(xmlGetChild(xmlNode, "sixml:LoyaltyCouponList"));
		}
		if (xmlHasChild(xmlNode, "sixml:DisplayProductInfo")) {
			m_DisplayProductInfo = new DisplayProductInfo(xmlGetChild(xmlNode, "sixml:DisplayProductInfo"));
		}
		
	}
	
	public String getItemId() {
		return m_ItemId;
	}

	public void setItemId(String value) {
		m_ItemId = value;
	}

	public String getProdDescription() {
		return m_ProdDescription;
	}

	public void setProdDescription(String value) {
		m_ProdDescription = value;
	}
	
	/**
	 * Returns the stored object itself, not a copy.
	 */
	public Amount getAmount() {
		return m_Amount;
	}

	public void setAmount(Amount value) {
		m_Amount = value;
	}

	public ItemQuantity getItemQuantity() {
		return m_ItemQuantity;
	}

	public void setItemQuantity(ItemQuantity value) {
		m_ItemQuantity = value;
	}

	public AmountTotal getAmountTotal() {
		return m_AmountTotal;
	}

	public void setAmountTotal(AmountTotal value) {
		m_AmountTotal = value;
	}

	public LoyaltyDiscountList getLoyaltyDiscountList() {
		return m_LoyaltyDiscountList;
	}

	public void setLoyaltyDiscountList(LoyaltyDiscountList value) {
		m_LoyaltyDiscountList = value;
	}
	
	public LoyaltyCouponList getLoyaltyCouponList() {
		return m_LoyaltyCouponList;
	}

	public void setLoyaltyCouponList(LoyaltyCouponList value) {
		m_LoyaltyCouponList = value;
	}

	public DisplayProductInfo getDisplayProductInfo() {
		return m_DisplayProductInfo;
	}

	public void setDisplayProductInfo(DisplayProductInfo value) {
		m_DisplayProductInfo = value;
	}

	/**
	 * Every field starts null, meaning not present, and toXmlNode skips each null field.
	 */
	private String m_ItemId = null;
	private String m_ProdDescription = null;
	private Amount m_Amount = null;
	private ItemQuantity m_ItemQuantity = null;
	private AmountTotal m_AmountTotal = null;
	private LoyaltyDiscountList m_LoyaltyDiscountList = null;
	private LoyaltyCouponList m_LoyaltyCouponList = null;
	private DisplayProductInfo m_DisplayProductInfo = null;
	
	/**
	 * Children are appended in this fixed order: Amount, ItemQuantity, AmountTotal, discount list,
	 * coupon list, product info. Reordering these blocks changes the element order of the output.
	 */
	public XmlNode toXmlNode() {
		// Attributes are set before any child is added; the two attributes are plain strings,
		// while each child is serialized by its nested container under the given element name.
		XmlNode xmlNode = new XmlNode("sixml:LoyaltyItem");
		if (m_ItemId != null) {
			xmlSetAttribute(xmlNode, "ItemId", m_ItemId);
		}
		if (m_ProdDescription != null) {
			xmlSetAttribute(xmlNode, "ProdDescription", m_ProdDescription);
		}
		if (m_Amount != null) {
			xmlAddChild(xmlNode, "sixml:Amount", m_Amount);
		}
		if (m_ItemQuantity != null) {
			xmlAddChild(xmlNode, "sixml:ItemQuantity", m_ItemQuantity);
		}
		if (m_AmountTotal != null) {
			xmlAddChild(xmlNode, "sixml:AmountTotal", m_AmountTotal);
		}
		if (m_LoyaltyDiscountList != null) {
			xmlAddChild(xmlNode, "sixml:LoyaltyDiscountList", m_LoyaltyDiscountList);
		}
		if (m_LoyaltyCouponList != null) {
			xmlAddChild(xmlNode, "sixml:LoyaltyCouponList", m_LoyaltyCouponList);
		}
		if (m_DisplayProductInfo != null) {
			xmlAddChild(xmlNode, "sixml:DisplayProductInfo", m_DisplayProductInfo);
		}
		return xmlNode;
	}
	
}
