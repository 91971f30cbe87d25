/*
 * Carries an amount and a currency code and converts them to and from a JsonNode named
 * "amountOfMoney", always reading and always writing both children.
 */
package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.OgoneContainer;

public class AmountOfMoney extends OgoneContainer
{
	public AmountOfMoney()
	{		
	}

	public AmountOfMoney(AmountOfMoney money)
	{
		super(money);
		m_Amount = money.m_Amount;
		m_CurrencyCode = money.m_CurrencyCode;
	}
	
	// ////////////////////////////////////////////////////////////////////////
	// converters

	public AmountOfMoney(JsonNode jsonNode)
	{
		// The child value must be a Long object; any other numeric type throws ClassCastException,
		// and the unboxed long is boxed again when stored in the Long field.
		m_Amount = ((Long)jsonGetChild(jsonNode, "amount").getValue()).longValue();
		m_CurrencyCode = (String)jsonGetChild(jsonNode, "currencyCode").getValue();
	}
	
	@Override
	public JsonNode toJsonNode()
	{
		JsonNode node = new JsonNode("amountOfMoney");		
		// Written even when null, since this class does not skip unset fields.
		jsonAddChild(node, "amount", m_Amount);
		jsonAddChild(node, "currencyCode", m_CurrencyCode);
		
		return node;				
	}

	// ////////////////////////////////////////////////////////////////////////
	// accessors
	
	public Long getAmount()
	{
		return m_Amount;
	}

	public void setAmount(Long value)
	{
		this.m_Amount = value;
	}

	public String getCurrencyCode() {
		return m_CurrencyCode;
	}

	public void setCurrencyCode(String value) {
		this.m_CurrencyCode = value;
	}
	
	// ////////////////////////////////////////////////////////////////////////
	// Json properties
	
	private Long m_Amount = null;
		
	private String m_CurrencyCode = null;
	

}
