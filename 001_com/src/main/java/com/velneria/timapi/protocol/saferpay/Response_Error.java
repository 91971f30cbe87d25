package com.velneria.timapi.protocol.saferpay;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.SaferpayMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Error response, the body of every answer with an HTTP error status. ErrorName selects the
 * result code; the other members are passed on as server data.
 */
public class Response_Error extends SaferpayMessage
{
	/**
	 * Only ErrorName and ErrorMessage are mandatory. ErrorDetail is a JSON array of strings.
	 */
	public Response_Error(JsonNode node)
	{
		// <ResponseHeader> - optional
		if ( jsonHasChild(node, "ResponseHeader") )
			m_ResponseHeader = new ResponseHeader( jsonGetChild(node, "ResponseHeader") );

		// <Behavior> - optional
		if ( jsonHasChild(node, "Behavior") )
			m_Behavior = (String)jsonGetChild(node, "Behavior").getValue();

		// <ErrorName> - mandatory
		m_ErrorName = (String)jsonGetChild(node, "ErrorName").getValue();

		// <ErrorMessage> - mandatory
		m_ErrorMessage = (String)jsonGetChild(node, "ErrorMessage").getValue();

		// <TransactionId> - optional
		if ( jsonHasChild(node, "TransactionId") )
			m_TransactionId = (String)jsonGetChild(node, "TransactionId").getValue();

		// <ErrorDetail> - optional
		if ( jsonHasChild(node, "ErrorDetail") ) {
			m_ErrorDetail = new ArrayList<String>();
			for ( JsonNode child : jsonGetChild(node, "ErrorDetail").getChildren() )
				m_ErrorDetail.add( (String)child.getValue() );
		}

		// <ProcessorName> - optional
		if ( jsonHasChild(node, "ProcessorName") )
			m_ProcessorName = (String)jsonGetChild(node, "ProcessorName").getValue();

		// <ProcessorResult> - optional
		if ( jsonHasChild(node, "ProcessorResult") )
			m_ProcessorResult = (String)jsonGetChild(node, "ProcessorResult").getValue();

		// <ProcessorMessage> - optional
		if ( jsonHasChild(node, "ProcessorMessage") )
			m_ProcessorMessage = (String)jsonGetChild(node, "ProcessorMessage").getValue();

	}

	public String getBehavior() {
		return this.m_Behavior ;
	}

	public String getErrorName() {
		return this.m_ErrorName ;
	}

	public String getErrorMessage() {
		return this.m_ErrorMessage ;
	}

	public String getTransactionId() {
		return this.m_TransactionId ;
	}

	public List<String> getErrorDetail() {
		return this.m_ErrorDetail ;
	}

	public String getProcessorName() {
		return this.m_ProcessorName ;
	}

	public String getProcessorResult() {
		return this.m_ProcessorResult ;
	}

	public String getProcessorMessage() {
		return this.m_ProcessorMessage ;
	}

	private ResponseHeader m_ResponseHeader = null ;
	private String m_Behavior = null ;
	private String m_ErrorName = null ;
	private String m_ErrorMessage = null ;
	private String m_TransactionId = null ;
	private List<String> m_ErrorDetail = null ;
	private String m_ProcessorName = null ;
	private String m_ProcessorResult = null ;
	private String m_ProcessorMessage = null ;

	@Override
	public JsonNode toJsonNode()
	{
		JsonNode node = new JsonNode("Response");

		// <ResponseHeader>
		jsonAddChild(node, "ResponseHeader", m_ResponseHeader);

		// <Behavior>
		jsonAddChild(node, "Behavior", m_Behavior);

		// <ErrorName>
		jsonAddChild(node, "ErrorName", m_ErrorName);

		// <ErrorMessage>
		jsonAddChild(node, "ErrorMessage", m_ErrorMessage);

		// <TransactionId>
		jsonAddChild(node, "TransactionId", m_TransactionId);

		// <ErrorDetail>
		if ( m_ErrorDetail != null ) {
			// Array entries are unnamed, like the nodes JsonReader builds from arrays.
			JsonNode list = new JsonNode("ErrorDetail");
			list.setIsDictionary(false);
			for ( String detail : m_ErrorDetail ) {
				JsonNode entry = new JsonNode(null);
				entry.setValue(detail);
				list.getChildren().add(entry);
			}
			node.getChildren().add(list);
		}

		// <ProcessorName>
		jsonAddChild(node, "ProcessorName", m_ProcessorName);

		// <ProcessorResult>
		jsonAddChild(node, "ProcessorResult", m_ProcessorResult);

		// <ProcessorMessage>
		jsonAddChild(node, "ProcessorMessage", m_ProcessorMessage);

		return node;
	}
}
