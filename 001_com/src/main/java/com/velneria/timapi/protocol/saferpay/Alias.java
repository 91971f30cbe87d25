package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayContainer;

/**
 * Alias of a stored payment means: the Id that later direct authorizations and refunds name in
 * their PaymentMeans.
 */
public class Alias extends SaferpayContainer
{
	public Alias()
	{
	}

	public Alias(JsonNode node)
	{
		// <Id> - mandatory
		m_Id = (String)jsonGetChild(node, "Id").getValue();

	}

	public String getId() {
		return this.m_Id ;
	}

	public void setId( String value ) {
		this.m_Id = value ;
	}

	private String m_Id = null ;

	@Override
	public JsonNode toJsonNode()
	{
		JsonNode node = new JsonNode("Alias");

		// <Id>
		jsonAddChild(node, "Id", m_Id);

		return node;
	}
}
