/*
 * Builds the JSON body of a batch close from two settable members, the request header and the
 * terminal id, which toJsonNode writes as children of a node named Request.
 */
package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayMessage;

/**
 * Batch close request for one terminal.
 */
public class Request_BatchClose extends SaferpayMessage
{
	public Request_BatchClose()
	{
	}

	public RequestHeader getRequestHeader() {
		return this.m_RequestHeader ;
	}

	public void setRequestHeader( RequestHeader value ) {
		this.m_RequestHeader = value ;
	}

	/**
	 * Boxed Long, so the id stays null until it is set.
	 */
	public void setTerminalId( Long value ) {
		this.m_TerminalId = value ;
	}

	private RequestHeader m_RequestHeader = null ;
	private Long m_TerminalId = null ;

	@Override
	public JsonNode toJsonNode()
	{
		JsonNode node = new JsonNode("Request");

		// <RequestHeader>
		jsonAddChild(node, "RequestHeader", m_RequestHeader);

		// <TerminalId>
		jsonAddChild(node, "TerminalId", m_TerminalId);

		return node;
	}
}
