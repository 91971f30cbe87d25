/*
 * Defines the contract for each state of the Saferpay machine: a pair of enter and exit hooks that
 * AbstractContext.setState calls around each transition, and one method for each event that the
 * context forwards from its eventX() methods.
 */
package com.velneria.timapi.statemachine.saferpay;

public interface AbstractState
{
	/**
	 * Called after the context has stored this state as current, so a transition made from here
	 * exits this state first.
	 */
	void enterState() throws Exception;
	
	void exitState() throws Exception;
	
	// Events

	void balance() throws Exception;

	void commit() throws Exception;

	void rollback() throws Exception;

	void requestAlias() throws Exception;

	void authorizeDirectCommit() throws Exception;
	
	void authorizeReferencedCommit() throws Exception;
	
	void authorizeDirect() throws Exception;
	
	void authorizeReferenced() throws Exception;
	
	void captureTransaction() throws Exception;
	
	void cancel() throws Exception;
	
	void refundDirect() throws Exception;
	
	void refundReferenced() throws Exception;
	
	void refundLookup() throws Exception;
	
	void responseRequest() throws Exception;

	void responseError() throws Exception;

	void responseInvalid() throws Exception;

	void timeout() throws Exception;
}
