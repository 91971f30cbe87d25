/*
 * Holds the attributes of an OriginalTrxInformation element: five strings and one numeric country
 * code. The XML constructor reads each attribute that is present and parses CardCountryCode into a
 * Long. toXmlNode writes back only the non-null values. The element has no child elements in
 * either direction, and null means "absent" for every field.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

// <sixml:OriginalTrxInformation ...>
public class OriginalTrxInformation extends SixmlContainer {

	// ------------------------------------------------------------
	// construction

	// default constructor
	public OriginalTrxInformation() {
	}

	// copy constructor
	public OriginalTrxInformation(final OriginalTrxInformation other) {
		// The superclass copy constructor handles the base part first.
		super(other);

		// Every field is a String or a Long, both immutable, so copying field by field makes a
		// fully independent copy.
		this.m_Aid                = other.m_Aid;
		this.m_CardNumberPrintable = other.m_CardNumberPrintable;
		this.m_BrandName          = other.m_BrandName;
		this.m_AcqTransRef        = other.m_AcqTransRef;
		this.m_TenderName         = other.m_TenderName;
		this.m_CardCountryCode    = other.m_CardCountryCode;
	}

	// create from XML node
	public OriginalTrxInformation(final XmlNode node) {

		// attributes
		if (this.xmlHasAttribute(node, "Aid"))
			this.m_Aid = this.xmlGetAttribute(node, "Aid");

		// CardNumberPrintable is stored exactly as given; no formatting is applied while reading
		// or writing.
		if (this.xmlHasAttribute(node, "CardNumberPrintable"))
			this.m_CardNumberPrintable = this.xmlGetAttribute(node, "CardNumberPrintable");

		if (this.xmlHasAttribute(node, "BrandName"))
			this.m_BrandName = this.xmlGetAttribute(node, "BrandName");

		if (this.xmlHasAttribute(node, "AcqTransRef"))
			this.m_AcqTransRef = this.xmlGetAttribute(node, "AcqTransRef");

		if (this.xmlHasAttribute(node, "TenderName"))
			this.m_TenderName = this.xmlGetAttribute(node, "TenderName");

		// An empty CardCountryCode becomes 0L and a missing one stays null. For example, "123"
		// gives 123L. Non-numeric text makes Long.parseLong throw NumberFormatException, and the
		// exception leaves the constructor.
		if (this.xmlHasAttribute(node, "CardCountryCode"))
			this.m_CardCountryCode = !this.xmlGetAttribute(node, "CardCountryCode").isEmpty() ? Long.parseLong(this.xmlGetAttribute(node, "CardCountryCode")) : 0L;
	}

	// ------------------------------------------------------------
	// attribute accesssors

	public String getAid() {
		return this.m_Aid;
	}

	public void setAid(final String value) {
		this.m_Aid = value;
	}

	public String getCardNumberPrintable() {
		return this.m_CardNumberPrintable;
	}

	public void setCardNumberPrintable(final String value) {
		this.m_CardNumberPrintable = value;
	}

	public String getBrandName() {
		return this.m_BrandName;
	}

	public void setBrandName(final String value) {
		this.m_BrandName = value;
	}

	public String getAcqTransRef() {
		return this.m_AcqTransRef;
	}

	public void setAcqTransRef(final String value) {
		this.m_AcqTransRef = value;
	}

	public String getTenderName() {
		return this.m_TenderName;
	}

	public void setTenderName(final String value) {
		this.m_TenderName = value;
	}

	/**
	 * The result may be null when the attribute was absent, so callers must check before unboxing
	 * it.
	 */
	public Long getCardCountryCode() {
		return this.m_CardCountryCode;
	}

	public void setCardCountryCode(final Long value) {
		this.m_CardCountryCode = value;
	}

	private String m_Aid = null;
	private String m_CardNumberPrintable = null;
	private String m_BrandName = null;
	private String m_AcqTransRef = null;
	private String m_TenderName = null;
	private Long m_CardCountryCode = null;

	// ------------------------------------------------------------
	// create XML representation

	@Override
	public XmlNode toXmlNode() {
		// Only attributes are written, because this element has no child elements.
		final XmlNode node = new XmlNode("sixml:OriginalTrxInformation");

		// attributes
		if (null != this.m_Aid)
			this.xmlSetAttribute(node, "Aid", this.m_Aid);

		if (null != this.m_CardNumberPrintable)
			this.xmlSetAttribute(node, "CardNumberPrintable", this.m_CardNumberPrintable);

		if (null != this.m_BrandName)
			this.xmlSetAttribute(node, "BrandName", this.m_BrandName);

		if (null != this.m_AcqTransRef)
			this.xmlSetAttribute(node, "AcqTransRef", this.m_AcqTransRef);

		if (null != this.m_TenderName)
			this.xmlSetAttribute(node, "TenderName", this.m_TenderName);

		// The country code is written through Long.toString, so a value read from an empty
		// attribute comes back as "0".
		if (null != this.m_CardCountryCode)
			this.xmlSetAttribute(node, "CardCountryCode", this.m_CardCountryCode.toString());

		// A new node is built on each call.
		return node;
	}
}
