package com.velneria.timapi.statemachine.ogone.states;

import com.velneria.timapi.statemachine.ogone.AbstractContext;

/**
 * Waits for the refund answer. Every path returns to Idle.
 */
public class WaitRefund extends DefaultState {

	public WaitRefund(AbstractContext context) {
		super(context);
	}

	@Override
	public void refund() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * The refund is stored before the completion notice, which builds the response from it.
	 */
	@Override
	public void responseRequest() throws Exception {
		getContext().actionProcessResponseRefund();
		getContext().actionNotifyTransactionCompleted();
		getContext().setState(new Idle(getContext()));
	}

	@Override
	public void responseError() throws Exception {
		getContext().actionProcessResponseError();
		getContext().setState(new Idle(getContext()));
	}

	@Override
	public void responseInvalid() throws Exception {
		getContext().actionProcessResponseInvalid();
		getContext().setState(new Idle(getContext()));
	}

	@Override
	public void timeout() throws Exception {
		getContext().actionErrorTimeout();
		getContext().setState(new Idle(getContext()));
	}

}
