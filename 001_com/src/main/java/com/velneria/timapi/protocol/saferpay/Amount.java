package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayContainer;

/**
 * Amount of a Saferpay message. Value holds the minor units as a decimal string, e.g. "1250" for
 * 12.50 CHF, and CurrencyCode the ISO 4217 letter code.
 */
public class Amount extends SaferpayContainer
{
	public Amount()
	{
	}

	public Amount(JsonNode node)
	{
		// <Value> - mandatory
		m_Value = (String)jsonGetChild(node, "Value").getValue();

		// <CurrencyCode> - mandatory
		m_CurrencyCode = (String)jsonGetChild(node, "CurrencyCode").getValue();

	}

	public String getValue() {
		return this.m_Value ;
	}

	public void setValue( String value ) {
		this.m_Value = value ;
	}

	public String getCurrencyCode() {
		return this.m_CurrencyCode ;
	}

	public void setCurrencyCode( String value ) {
		this.m_CurrencyCode = value ;
	}

	private String m_Value = null ;
	private String m_CurrencyCode = null ;

	@Override
	public JsonNode toJsonNode()
	{
		JsonNode node = new JsonNode("Amount");

		// <Value>
		jsonAddChild(node, "Value", m_Value);

		// <CurrencyCode>
		jsonAddChild(node, "CurrencyCode", m_CurrencyCode);

		return node;
	}
}
