/*
 * Declares the events a state accepts, plus the enterState and exitState hooks that
 * AbstractContext.setState calls during transitions.
 */
package com.velneria.timapi.statemachine.ogone;

public interface AbstractState {

	void refund() throws Exception;

	void responseRequest() throws Exception;

	void responseError() throws Exception;

	void responseInvalid() throws Exception;

	void refundWithoutGetPayment() throws Exception;

	void timeout() throws Exception;

	void enterState() throws Exception;

	void exitState() throws Exception;
}
