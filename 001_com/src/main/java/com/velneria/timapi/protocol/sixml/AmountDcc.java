/*
 * Represents an amount element with currency, exponent, rate and markup fields and their regulated
 * counterparts, converted between XmlNode form and typed fields. The XmlNode constructor parses
 * the element text into m_value and each numeric attribute into a Long. toXmlNode writes the text
 * and every non-null attribute back as a "sixml:AmountDcc" element. An absent attribute leaves its
 * field null and is omitted on output, so whether an attribute is present survives a round trip.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class AmountDcc extends SixmlContainer
{
	public AmountDcc()
	{
	}
	
	/**
	 * Every field is a String or a Long, both immutable, so assigning the references gives a copy
	 * whose values cannot be changed through the original.
	 */
	public AmountDcc(AmountDcc old)
	{
		super(old);

		m_value = old.m_value;

		m_Currency = old.m_Currency;

		m_Exponent = old.m_Exponent;

		m_Rate = old.m_Rate;

		m_RateExponent = old.m_RateExponent;

		m_Markup = old.m_Markup;

		m_MarkupExponent = old.m_MarkupExponent;

		m_RateRegulated = old.m_RateRegulated;

		m_RateExponentRegulated = old.m_RateExponentRegulated;

		m_MarkupRegulated = old.m_MarkupRegulated;

		m_MarkupExponentRegulated = old.m_MarkupExponentRegulated;

	}

	public AmountDcc(XmlNode node)
	{
		// Empty text becomes 0 instead of failing. Otherwise Long.parseLong is used, which does
		// not trim, so text such as " 12" or "1.5" throws NumberFormatException.
		m_value = node.getTextContent().isEmpty() ? 0 : Long.parseLong(node.getTextContent()) ;
		
		if ( xmlHasAttribute(node, "Currency") )
			this.m_Currency = xmlGetAttribute(node, "Currency");

		// Each numeric attribute follows one rule: an absent attribute leaves the field null, an
		// empty one becomes 0, and otherwise the decimal text is parsed. For example, Exponent="2"
		// gives 2, while Exponent="" gives 0, which toXmlNode then writes back as Exponent="0".
		if ( xmlHasAttribute(node, "Exponent") )
			this.m_Exponent = xmlGetAttribute(node, "Exponent").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "Exponent"));

		if ( xmlHasAttribute(node, "Rate") )
			this.m_Rate = xmlGetAttribute(node, "Rate").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "Rate"));

		if ( xmlHasAttribute(node, "RateExponent") )
			this.m_RateExponent = xmlGetAttribute(node, "RateExponent").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "RateExponent"));

		if ( xmlHasAttribute(node, "Markup") )
			this.m_Markup = xmlGetAttribute(node, "Markup").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "Markup"));

		if ( xmlHasAttribute(node, "MarkupExponent") )
			this.m_MarkupExponent = xmlGetAttribute(node, "MarkupExponent").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "MarkupExponent"));

		// The regulated values have getters but no setters in this class, so they are set only
		// here or by the copy constructor.
		if ( xmlHasAttribute(node, "RateRegulated") )
			this.m_RateRegulated = xmlGetAttribute(node, "RateRegulated").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "RateRegulated"));

		if ( xmlHasAttribute(node, "RateExponentRegulated") )
			this.m_RateExponentRegulated = xmlGetAttribute(node, "RateExponentRegulated").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "RateExponentRegulated"));

		if ( xmlHasAttribute(node, "MarkupRegulated") )
			this.m_MarkupRegulated = xmlGetAttribute(node, "MarkupRegulated").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "MarkupRegulated"));

		if ( xmlHasAttribute(node, "MarkupExponentRegulated") )
			this.m_MarkupExponentRegulated = xmlGetAttribute(node, "MarkupExponentRegulated").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "MarkupExponentRegulated"));

	}

	public Long getValue() {
		return this.m_value ;
	}

	public void setValue( Long value ) {
		this.m_value = value ;
	}

	public String getCurrency() {
		return this.m_Currency ;
	}

	public void setCurrency( String value ) {
		this.m_Currency = value ;
	}

	public Long getExponent() {
		return this.m_Exponent ;
	}

	public void setExponent( Long value ) {
		this.m_Exponent = value ;
	}

	public Long getRate() {
		return this.m_Rate ;
	}

	public void setRate( Long value ) {
		this.m_Rate = value ;
	}

	public Long getRateExponent() {
		return this.m_RateExponent ;
	}

	public void setRateExponent( Long value ) {
		this.m_RateExponent = value ;
	}

	public Long getMarkup() {
		return this.m_Markup ;
	}

	public void setMarkup( Long value ) {
		this.m_Markup = value ;
	}

	public Long getMarkupExponent() {
		return this.m_MarkupExponent ;
	}

	public void setMarkupExponent( Long value ) {
		this.m_MarkupExponent = value ;
	}

	public Long getRateRegulated() {
		return this.m_RateRegulated ;
	}

	public Long getRateExponentRegulated() {
		return this.m_RateExponentRegulated ;
	}

	public Long getMarkupRegulated() {
		return this.m_MarkupRegulated ;
	}

	public Long getMarkupExponentRegulated() {
		return this.m_MarkupExponentRegulated ;
	}

	/**
	 * m_value starts at 0 rather than null because toXmlNode always calls toString on it, while
	 * the other Longs start as null to mean the attribute is absent.
	 */
	private Long m_value = 0L ;
	private String m_Currency = null ;
	private Long m_Exponent = null ;
	private Long m_Rate = null ;
	private Long m_RateExponent = null ;
	private Long m_Markup = null ;
	private Long m_MarkupExponent = null ;
	private Long m_RateRegulated = null ;
	private Long m_RateExponentRegulated = null ;
	private Long m_MarkupRegulated = null ;
	private Long m_MarkupExponentRegulated = null ;

	@Override
	public XmlNode toXmlNode()
	{
		// Trace for an input with text "1250" and only the Currency and Exponent attributes:
		// m_value is 1250 and those two fields are set. The output carries the text "1250" with
		// just Currency and Exponent, and the other eight attributes are skipped because their
		// fields are null.
		XmlNode node = new XmlNode("sixml:AmountDcc");

		node.setTextContent(m_value.toString());

		if ( m_Currency != null )
			xmlSetAttribute(node, "Currency", m_Currency);

		if ( m_Exponent != null )
			xmlSetAttribute(node, "Exponent", m_Exponent.toString());

		if ( m_Rate != null )
			xmlSetAttribute(node, "Rate", m_Rate.toString());

		if ( m_RateExponent != null )
			xmlSetAttribute(node, "RateExponent", m_RateExponent.toString());

		if ( m_Markup != null )
			xmlSetAttribute(node, "Markup", m_Markup.toString());

		if ( m_MarkupExponent != null )
			xmlSetAttribute(node, "MarkupExponent", m_MarkupExponent.toString());

		if ( m_RateRegulated != null )
			xmlSetAttribute(node, "RateRegulated", m_RateRegulated.toString());

		if ( m_RateExponentRegulated != null )
			xmlSetAttribute(node, "RateExponentRegulated", m_RateExponentRegulated.toString());

		if ( m_MarkupRegulated != null )
			xmlSetAttribute(node, "MarkupRegulated", m_MarkupRegulated.toString());

		if ( m_MarkupExponentRegulated != null )
			xmlSetAttribute(node, "MarkupExponentRegulated", m_MarkupExponentRegulated.toString());

		return node;
	}
}
