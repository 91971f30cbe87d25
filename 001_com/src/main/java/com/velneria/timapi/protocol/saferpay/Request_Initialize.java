package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayMessage;

/**
 * Initialize request. The state machine keeps a slot for it but never sends it, so it carries no
 * members.
 */
public class Request_Initialize extends SaferpayMessage
{
	@Override
	public JsonNode toJsonNode()
	{
		return new JsonNode("Request");
	}
}
