package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayMessage;

/**
 * Insert alias request: registers an alias, with the Id the caller asked for when one is
 * given.
 */
public class Request_InsertAlias extends SaferpayMessage
{
	public Request_InsertAlias()
	{
	}

	public RequestHeader getRequestHeader() {
		return this.m_RequestHeader ;
	}

	public void setRequestHeader( RequestHeader value ) {
		this.m_RequestHeader = value ;
	}

	public void setAlias( Alias value ) {
		this.m_Alias = value ;
	}

	private RequestHeader m_RequestHeader = null ;
	private Alias m_Alias = null ;

	@Override
	public JsonNode toJsonNode()
	{
		JsonNode node = new JsonNode("Request");

		// <RequestHeader>
		jsonAddChild(node, "RequestHeader", m_RequestHeader);

		// <Alias>
		jsonAddChild(node, "Alias", m_Alias);

		return node;
	}
}
