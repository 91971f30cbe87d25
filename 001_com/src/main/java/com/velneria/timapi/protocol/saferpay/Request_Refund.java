/*
 * Models a refund request as a tree of Saferpay containers that is read from and written back to
 * JSON. The JsonNode constructor takes three mandatory children and one optional child from a
 * parsed node. The accessors let callers build or change a request field by field, and toJsonNode
 * emits the fields under a node named "Request". The copy constructor rebuilds each non-null
 * nested container through that container's own copy constructor, so the copy holds its own
 * container objects and null fields stay null.
 */
package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayMessage;

public class Request_Refund extends SaferpayMessage
{
	public Request_Refund()
	{
	}
	
	public Request_Refund(Request_Refund old)
	{
		super(old);

		m_RequestHeader = (old.m_RequestHeader != null ? new RequestHeader(old.m_RequestHeader) : null);

		m_Refund = (old.m_Refund != null ? new Refund(old.m_Refund) : null);

		m_TransactionReference = (old.m_TransactionReference != null ? new TransactionReference(old.m_TransactionReference) : null);

		m_PendingNotification = (old.m_PendingNotification != null ? new PendingNotification(old.m_PendingNotification) : null);

	}

	/**
	 * Mandatory children are fetched without a presence check, while PendingNotification is looked
	 * up first, so a message without it leaves the field null.
	 */
	public Request_Refund(JsonNode node)
	{
		// <RequestHeader> - mandatory
		m_RequestHeader = new RequestHeader( jsonGetChild(node, "RequestHeader") );
		
		// <Refund> - mandatory
		m_Refund = new Refund( jsonGetChild(node, "Refund") );
		
		// <TransactionReference> - mandatory
		m_TransactionReference = new TransactionReference( jsonGetChild(node, "TransactionReference") );
		
		// <PendingNotification> - optional
		if ( jsonHasChild(node, "PendingNotification") )
			m_PendingNotification = new PendingNotification( jsonGetChild(node, "PendingNotification") );

	}

	public RequestHeader getRequestHeader() {
		return this.m_RequestHeader ;
	}

	public void setRequestHeader( RequestHeader value ) {
		this.m_RequestHeader = value ;
	}

	public Refund getRefund() {
		return this.m_Refund ;
	}

	public void setRefund( Refund value ) {
		this.m_Refund = value ;
	}

	public TransactionReference getTransactionReference() {
		return this.m_TransactionReference ;
	}

	public void setTransactionReference( TransactionReference value ) {
		this.m_TransactionReference = value ;
	}

	public PendingNotification getPendingNotification() {
		return this.m_PendingNotification ;
	}

	public void setPendingNotification( PendingNotification value ) {
		this.m_PendingNotification = value ;
	}

	private RequestHeader m_RequestHeader = null ;
	private Refund m_Refund = null ;
	private TransactionReference m_TransactionReference = null ;
	private PendingNotification m_PendingNotification = null ;

	@Override
	public JsonNode toJsonNode()
	{
		// Children are added in the same order they are parsed. PendingNotification is written
		// only when it is set, so parsing a message without it and serialising again produces no
		// such child.
		JsonNode node = new JsonNode("Request");

		// <RequestHeader>
		jsonAddChild(node, "RequestHeader", m_RequestHeader);

		// <Refund>
		jsonAddChild(node, "Refund", m_Refund);

		// <TransactionReference>
		jsonAddChild(node, "TransactionReference", m_TransactionReference);

		// <PendingNotification>
		if ( m_PendingNotification != null )
			jsonAddChild(node, "PendingNotification", m_PendingNotification);

		return node;
	}
}
