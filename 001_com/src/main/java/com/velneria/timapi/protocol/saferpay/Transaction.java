package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayContainer;
import com.velneria.timapi.protocol.TimeDate;

/**
 * Transaction block of a response. Its Id is the reference that a later capture or cancel names.
 */
public class Transaction extends SaferpayContainer
{
	/**
	 * All three members are mandatory, because the receipt and the transaction information are
	 * built from them.
	 */
	public Transaction(JsonNode node)
	{
		// <Id> - mandatory
		m_Id = (String)jsonGetChild(node, "Id").getValue();

		// <Amount> - mandatory
		m_Amount = new Amount( jsonGetChild(node, "Amount") );

		// <Date> - mandatory
		// Same pattern as the Date of Response_Capture: milliseconds and an offset.
		m_Date = new TimeDate( "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", (String)jsonGetChild(node, "Date").getValue() );

	}

	public String getId() {
		return this.m_Id ;
	}

	public Amount getAmount() {
		return this.m_Amount ;
	}

	public TimeDate getDate() {
		return this.m_Date ;
	}

	private String m_Id = null ;
	private Amount m_Amount = null ;
	private TimeDate m_Date = null ;

	@Override
	public JsonNode toJsonNode()
	{
		JsonNode node = new JsonNode("Transaction");

		// <Id>
		jsonAddChild(node, "Id", m_Id);

		// <Amount>
		jsonAddChild(node, "Amount", m_Amount);

		// <Date>
		if ( m_Date != null )
			jsonAddChild(node, "Date", m_Date.format("yyyy-MM-dd'T'HH:mm:ss.SSSXXX"));

		return node;
	}
}
