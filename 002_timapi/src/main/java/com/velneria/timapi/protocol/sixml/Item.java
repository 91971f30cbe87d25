/*
 * Holds one line item for the sixml protocol and converts it to and from a sixml:Item element.
 * Four plain values and two numeric values are XML attributes, while the eight amount and quantity
 * values are nested child elements, each read and written by its own container type. The XML
 * constructor fills only what is present, getters and setters expose each field, and toXmlNode
 * emits only non-null fields, so null consistently means "absent" across the class.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class Item extends SixmlContainer
{
	public Item()
	{
	}

	/**
	 * Unlike a shallow copy, each nested container is rebuilt through its own copy constructor, so
	 * editing an amount on the copy leaves ctx unchanged. A null nested value stays null. The Long
	 * and String fields are shared, which needs no copy since those types cannot change.
	 */
	public Item(Item ctx)
	{
		super(ctx);
		m_ItemAuthResult = ctx.m_ItemAuthResult;
		m_ItemId = ctx.m_ItemId;
		m_ProdDescription = ctx.m_ProdDescription;
		m_LoyaltyId = ctx.m_LoyaltyId;
		m_Amount = ctx.m_Amount != null ? new Amount(ctx.m_Amount) : null;
		m_AmountTotal = ctx.m_AmountTotal != null ? new AmountTotal(ctx.m_AmountTotal) : null;
		m_AmountDiscount = ctx.m_AmountDiscount != null ? new AmountDiscount(ctx.m_AmountDiscount) : null;
		m_AmountGross = ctx.m_AmountGross != null ? new AmountGross(ctx.m_AmountGross) : null;
		m_UnitAmountGross = ctx.m_UnitAmountGross != null ? new UnitAmountGross(ctx.m_UnitAmountGross) : null;
		m_UnitAmountDiscount = ctx.m_UnitAmountDiscount != null ? new UnitAmountDiscount(ctx.m_UnitAmountDiscount) : null;
		m_AmountTax = ctx.m_AmountTax != null ? new AmountTax(ctx.m_AmountTax) : null;
		m_ItemQuantity = ctx.m_ItemQuantity != null ? new ItemQuantity(ctx.m_ItemQuantity) : null;
		m_PetrolPumpNumber = ctx.m_PetrolPumpNumber;
	}

	/**
	 * Attributes and child elements are looked up by name, so their order in the input does not
	 * matter; anything missing keeps its null default.
	 */
	public Item(XmlNode node)
	{
		if (xmlHasAttribute(node, "ItemAuthResult"))
			m_ItemAuthResult = !xmlGetAttribute(node, "ItemAuthResult").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "ItemAuthResult")) : 0;
		if (xmlHasAttribute(node, "ItemId"))
			m_ItemId = xmlGetAttribute(node, "ItemId");
		if (xmlHasAttribute(node, "ProdDescription"))
			m_ProdDescription = xmlGetAttribute(node, "ProdDescription");
		if (xmlHasAttribute(node, "LoyaltyId"))
			m_LoyaltyId = xmlGetAttribute(node, "LoyaltyId");
		// Each nested element found is handed to its container type's XML constructor, which reads
		// that subtree.
		if (xmlHasChild(node, "sixml:Amount"))
			m_Amount = new Amount(xmlGetChild(node, "sixml:Amount"));
		if (xmlHasChild(node, "sixml:AmountTotal"))
			m_AmountTotal = new AmountTotal(xmlGetChild(node, "sixml:AmountTotal"));
		if (xmlHasChild(node, "sixml:AmountDiscount"))
			m_AmountDiscount = new AmountDiscount(xmlGetChild(node, "sixml:AmountDiscount"));
		if (xmlHasChild(node, "sixml:AmountGross"))
			m_AmountGross = new AmountGross(xmlGetChild(node, "sixml:AmountGross"));
		if (xmlHasChild(node, "sixml:UnitAmountGross"))
			m_UnitAmountGross = new UnitAmountGross(xmlGetChild(node, "sixml:UnitAmountGross"));
		if (xmlHasChild(node, "sixml:UnitAmountDiscount"))
			m_UnitAmountDiscount = new UnitAmountDiscount(xmlGetChild(node, "sixml:UnitAmountDiscount"));
		if (xmlHasChild(node, "sixml:AmountTax"))
			m_AmountTax = new AmountTax(xmlGetChild(node, "sixml:AmountTax"));
		if (xmlHasChild(node, "sixml:ItemQuantity"))
			m_ItemQuantity = new ItemQuantity(xmlGetChild(node, "sixml:ItemQuantity"));
		if (xmlHasAttribute(node, "PetrolPumpNumber"))
			m_PetrolPumpNumber = !xmlGetAttribute(node, "PetrolPumpNumber").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "PetrolPumpNumber")) : 0;
	}

	public Long getItemAuthResult()
	{
		return m_ItemAuthResult;
	}

	public void setItemAuthResult(Long ctx)
	{
		m_ItemAuthResult = ctx;
	}

	public String getItemId()
	{
		return m_ItemId;
	}

	public void setItemId(String ctx)
	{
		m_ItemId = ctx;
	}

	public String getProdDescription()
	{
		return m_ProdDescription;
	}

	public void setProdDescription(String ctx)
	{
		m_ProdDescription = ctx;
	}

	public String getLoyaltyId()
	{
		return m_LoyaltyId;
	}

	public void setLoyaltyId(String ctx)
	{
		m_LoyaltyId = ctx;
	}

	public Amount getAmount()
	{
		return m_Amount;
	}

	public void setAmount(Amount ctx)
	{
		m_Amount = ctx;
	}

	public AmountTotal getAmountTotal()
	{
		return m_AmountTotal;
	}

	public void setAmountTotal(AmountTotal ctx)
	{
		m_AmountTotal = ctx;
	}

	public AmountDiscount getAmountDiscount()
	{
		return m_AmountDiscount;
	}

	public void setAmountDiscount(AmountDiscount ctx)
	{
		m_AmountDiscount = ctx;
	}

	public AmountGross getAmountGross()
	{
		return m_AmountGross;
	}

	public void setAmountGross(AmountGross ctx)
	{
		m_AmountGross = ctx;
	}

	public UnitAmountGross getUnitAmountGross()
	{
		return m_UnitAmountGross;
	}

	public void setUnitAmountGross(UnitAmountGross ctx)
	{
		m_UnitAmountGross = ctx;
	}

	public UnitAmountDiscount getUnitAmountDiscount()
	{
		return m_UnitAmountDiscount;
	}

	public void setUnitAmountDiscount(UnitAmountDiscount ctx)
	{
		m_UnitAmountDiscount = ctx;
	}

	public AmountTax getAmountTax()
	{
		return m_AmountTax;
	}

	public void setAmountTax(AmountTax ctx)
	{
		m_AmountTax = ctx;
	}

	public ItemQuantity getItemQuantity()
	{
		return m_ItemQuantity;
	}

	public void setItemQuantity(ItemQuantity ctx)
	{
		m_ItemQuantity = ctx;
	}

	public Long getPetrolPumpNumber()
	{
		return m_PetrolPumpNumber;
	}

	public void setPetrolPumpNumber(Long ctx)
	{
		m_PetrolPumpNumber = ctx;
	}

	/**
	 * Numeric attributes use the boxed Long so null can stand for "absent", which a primitive long
	 * could not express.
	 */
	private Long m_ItemAuthResult = null;
	private String m_ItemId = null;
	private String m_ProdDescription = null;
	private String m_LoyaltyId = null;
	private Amount m_Amount = null;
	private AmountTotal m_AmountTotal = null;
	private AmountDiscount m_AmountDiscount = null;
	private AmountGross m_AmountGross = null;
	private UnitAmountGross m_UnitAmountGross = null;
	private UnitAmountDiscount m_UnitAmountDiscount = null;
	private AmountTax m_AmountTax = null;
	private ItemQuantity m_ItemQuantity = null;
	private Long m_PetrolPumpNumber = null;

	/**
	 * Output order is fixed by this method: attributes ItemAuthResult, ItemId, ProdDescription and
	 * LoyaltyId, then the child elements in the sequence listed, then PetrolPumpNumber as an
	 * attribute. Numbers are written with Long.toString, so 42 becomes "42".
	 */
	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node = new XmlNode("sixml:Item");
		if (m_ItemAuthResult != null)
			xmlSetAttribute(node, "ItemAuthResult", m_ItemAuthResult.toString());
		if (m_ItemId != null)
			xmlSetAttribute(node, "ItemId", m_ItemId);
		if (m_ProdDescription != null)
			xmlSetAttribute(node, "ProdDescription", m_ProdDescription);
		if (m_LoyaltyId != null)
			xmlSetAttribute(node, "LoyaltyId", m_LoyaltyId);
		// Nested containers are added as child elements under the given element name rather than
		// as attributes.
		if (m_Amount != null)
			xmlAddChild(node, "sixml:Amount", m_Amount);
		if (m_AmountTotal != null)
			xmlAddChild(node, "sixml:AmountTotal", m_AmountTotal);
		if (m_AmountDiscount != null)
			xmlAddChild(node, "sixml:AmountDiscount", m_AmountDiscount);
		if (m_AmountGross != null)
			xmlAddChild(node, "sixml:AmountGross", m_AmountGross);
		if (m_UnitAmountGross != null)
			xmlAddChild(node, "sixml:UnitAmountGross", m_UnitAmountGross);
		if (m_UnitAmountDiscount != null)
			xmlAddChild(node, "sixml:UnitAmountDiscount", m_UnitAmountDiscount);
		if (m_AmountTax != null)
			xmlAddChild(node, "sixml:AmountTax", m_AmountTax);
		if (m_ItemQuantity != null)
			xmlAddChild(node, "sixml:ItemQuantity", m_ItemQuantity);
		if (m_PetrolPumpNumber != null)
			xmlSetAttribute(node, "PetrolPumpNumber", m_PetrolPumpNumber.toString());
		return node;
	}
}
