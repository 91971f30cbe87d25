package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayContainer;

/**
 * Header of every Saferpay response. It echoes the RequestId of the request it answers.
 */
public class ResponseHeader extends SaferpayContainer
{
	public ResponseHeader(ResponseHeader old)
	{
		super(old);

		m_RequestId = old.m_RequestId;

	}

	public ResponseHeader(JsonNode node)
	{
		// <RequestId> - mandatory
		m_RequestId = (String)jsonGetChild(node, "RequestId").getValue();

	}

	private String m_RequestId = null ;

	@Override
	public JsonNode toJsonNode()
	{
		JsonNode node = new JsonNode("ResponseHeader");

		// <RequestId>
		jsonAddChild(node, "RequestId", m_RequestId);

		return node;
	}
}
