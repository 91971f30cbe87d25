/*
 * Holds the reply to a capture: a response header, a transaction id and a status, plus an optional
 * order id, date and invoice, read from and written to JSON under a node named "Response". The
 * JsonNode constructor fills the fields from named children and checks for each optional child
 * before reading it. toJsonNode writes the mandatory fields unconditionally and the optional ones
 * only when they are non-null. The date is parsed and formatted with the same pattern string.
 */
package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayMessage;
import com.velneria.timapi.protocol.TimeDate;

public class Response_Capture extends SaferpayMessage
{
	public Response_Capture()
	{
	}
	
	/**
	 * ResponseHeader and Invoice are rebuilt through their copy constructors, while the String and
	 * TimeDate fields are assigned directly, so the copy refers to the same String and TimeDate
	 * objects as the original.
	 */
	public Response_Capture(Response_Capture old)
	{
		super(old);

		m_ResponseHeader = (old.m_ResponseHeader != null ? new ResponseHeader(old.m_ResponseHeader) : null);

		m_TransactionId = old.m_TransactionId;

		m_OrderId = old.m_OrderId;

		m_Status = old.m_Status;

		m_Date = old.m_Date;

		m_Invoice = (old.m_Invoice != null ? new Invoice(old.m_Invoice) : null);

	}

	/**
	 * Scalar children are read with getValue and cast to String, so a child whose value is not a
	 * String throws ClassCastException here.
	 */
	public Response_Capture(JsonNode node)
	{
		// <ResponseHeader> - mandatory
		m_ResponseHeader = new ResponseHeader( jsonGetChild(node, "ResponseHeader") );
		
		// <TransactionId> - mandatory
		m_TransactionId = (String)jsonGetChild(node, "TransactionId").getValue();

		// <OrderId> - optional
		if ( jsonHasChild(node, "OrderId") )
			m_OrderId = (String)jsonGetChild(node, "OrderId").getValue();
		
		// <Status> - mandatory
		m_Status = (String)jsonGetChild(node, "Status").getValue();

		// <Date> - optional
		if ( jsonHasChild(node, "Date") ) {
			// This pattern must match the one in toJsonNode; if the two diverge, a date read here
			// is written back in a different shape.
			m_Date = new TimeDate( "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", (String)jsonGetChild(node, "Date").getValue() );
		}

		// <Invoice> - optional
		if ( jsonHasChild(node, "Invoice") )
			m_Invoice = new Invoice( jsonGetChild(node, "Invoice") );

	}

	public ResponseHeader getResponseHeader() {
		return this.m_ResponseHeader ;
	}

	public void setResponseHeader( ResponseHeader value ) {
		this.m_ResponseHeader = value ;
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

	public String getStatus() {
		return this.m_Status ;
	}

	public void setStatus( String value ) {
		this.m_Status = value ;
	}

	public TimeDate getDate() {
		return this.m_Date ;
	}

	public void setDate( TimeDate value ) {
		this.m_Date = value ;
	}

	public Invoice getInvoice() {
		return this.m_Invoice ;
	}

	public void setInvoice( Invoice value ) {
		this.m_Invoice = value ;
	}

	private ResponseHeader m_ResponseHeader = null ;
	private String m_TransactionId = null ;
	private String m_OrderId = null ;
	private String m_Status = null ;
	private TimeDate m_Date = null ;
	private Invoice m_Invoice = null ;

	@Override
	public JsonNode toJsonNode()
	{
		JsonNode node = new JsonNode("Response");

		// <ResponseHeader>
		jsonAddChild(node, "ResponseHeader", m_ResponseHeader);

		// <TransactionId>
		jsonAddChild(node, "TransactionId", m_TransactionId);

		// <OrderId>
		if ( m_OrderId != null )
			jsonAddChild(node, "OrderId", m_OrderId);

		// <Status>
		jsonAddChild(node, "Status", m_Status);

		// <Date>
		if ( m_Date != null )
			jsonAddChild(node, "Date", m_Date.format("yyyy-MM-dd'T'HH:mm:ss.SSSXXX"));

		// <Invoice>
		if ( m_Invoice != null )
			jsonAddChild(node, "Invoice", m_Invoice);

		return node;
	}
}
