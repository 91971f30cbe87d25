package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayContainer;

/**
 * Header of every Saferpay request. The state machine sets RequestId to the next sequence number
 * and RetryIndicator to 0 right before sending.
 */
public class RequestHeader extends SaferpayContainer
{
	public RequestHeader()
	{
	}

	public RequestHeader(RequestHeader old)
	{
		super(old);

		m_CustomerId = old.m_CustomerId;

		m_RequestId = old.m_RequestId;

		m_RetryIndicator = old.m_RetryIndicator;

	}

	public RequestHeader(JsonNode node)
	{
		// <CustomerId> - mandatory
		m_CustomerId = (String)jsonGetChild(node, "CustomerId").getValue();

		// <RequestId> - mandatory
		m_RequestId = (String)jsonGetChild(node, "RequestId").getValue();

		// <RetryIndicator> - mandatory
		m_RetryIndicator = (Long)jsonGetChild(node, "RetryIndicator").getValue();

	}

	public void setCustomerId( String value ) {
		this.m_CustomerId = value ;
	}

	public void setRequestId( String value ) {
		this.m_RequestId = value ;
	}

	public void setRetryIndicator( Long value ) {
		this.m_RetryIndicator = value ;
	}

	private String m_CustomerId = null ;
	private String m_RequestId = null ;
	private Long m_RetryIndicator = null ;

	@Override
	public JsonNode toJsonNode()
	{
		JsonNode node = new JsonNode("RequestHeader");

		// <CustomerId>
		jsonAddChild(node, "CustomerId", m_CustomerId);

		// <RequestId>
		jsonAddChild(node, "RequestId", m_RequestId);

		// <RetryIndicator>
		jsonAddChild(node, "RetryIndicator", m_RetryIndicator);

		return node;
	}
}
