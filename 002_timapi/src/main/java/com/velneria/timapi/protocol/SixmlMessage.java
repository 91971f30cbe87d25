package com.velneria.timapi.protocol;

/**
 * Base of the SIXml requests, responses and notifications. Subclasses hold the header attributes
 * (FunctionGroup, Function, SequenceNumber and, for responses, ResultCode) in their own fields.
 */
public abstract class SixmlMessage extends SixmlContainer {
	public SixmlMessage() {
	}

	public SixmlMessage(SixmlMessage source) {
		super(source);
	}

	public abstract String getFunctionGroup();

	public abstract String getFunction();

	/**
	 * Null for messages without a sequence number (notifications).
	 */
	public Long getSequenceNumber() {
		return null;
	}

	/**
	 * Null for messages without a result code (requests and most notifications).
	 */
	public Long getResultCode() {
		return null;
	}
}
