package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayContainer;

/**
 * Pending-notification block of a refund request. Nothing sets or reads it, so it carries no
 * members.
 */
public class PendingNotification extends SaferpayContainer
{
	public PendingNotification(PendingNotification old)
	{
		super(old);
	}

	public PendingNotification(JsonNode node)
	{
	}

	@Override
	public JsonNode toJsonNode()
	{
		return new JsonNode("PendingNotification");
	}
}
