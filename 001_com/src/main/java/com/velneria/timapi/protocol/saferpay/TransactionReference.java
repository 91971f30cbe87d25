/*
 * Carries the transaction id and order id that identify an earlier transaction, parsed from and
 * serialised to a JSON node named "TransactionReference". Both children are treated as mandatory:
 * the JsonNode constructor reads each without a presence check, and toJsonNode adds each whether
 * or not it is null. The copy constructor assigns both Strings directly.
 */
package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayContainer;

public class TransactionReference extends SaferpayContainer
{
	public TransactionReference()
	{
	}
	
	public TransactionReference(TransactionReference old)
	{
		super(old);

		m_TransactionId = old.m_TransactionId;

		m_OrderId = old.m_OrderId;

	}

	public TransactionReference(JsonNode node)
	{
		// <TransactionId> - mandatory
		m_TransactionId = (String)jsonGetChild(node, "TransactionId").getValue();
		
		// <OrderId> - mandatory
		m_OrderId = (String)jsonGetChild(node, "OrderId").getValue();

	}

	public String getTransactionId() {
		return this.m_TransactionId ;
	}

	public void setTransactionId( String value ) {
		this.m_TransactionId = value ;
	}

	public String getOrderId() {
		return this.m_OrderId ;
	}

	public void setOrderId( String value ) {
		this.m_OrderId = value ;
	}

	private String m_TransactionId = null ;
	private String m_OrderId = null ;

	@Override
	public JsonNode toJsonNode()
	{
		JsonNode node = new JsonNode("TransactionReference");

		// <TransactionId>
		jsonAddChild(node, "TransactionId", m_TransactionId);

		// <OrderId>
		jsonAddChild(node, "OrderId", m_OrderId);

		return node;
	}
}
