package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayMessage;

/**
 * Cancel response. It is only parsed to validate the answer.
 */
public class Response_Cancel extends SaferpayMessage
{
	public Response_Cancel(JsonNode node)
	{
		// <ResponseHeader> - mandatory
		m_ResponseHeader = new ResponseHeader( jsonGetChild(node, "ResponseHeader") );

	}

	private ResponseHeader m_ResponseHeader = null ;

	@Override
	public JsonNode toJsonNode()
	{
		JsonNode node = new JsonNode("Response");

		// <ResponseHeader>
		jsonAddChild(node, "ResponseHeader", m_ResponseHeader);

		return node;
	}
}
