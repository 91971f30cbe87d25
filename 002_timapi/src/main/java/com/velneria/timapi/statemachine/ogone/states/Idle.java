package com.velneria.timapi.statemachine.ogone.states;

import com.velneria.timapi.statemachine.ogone.AbstractContext;

/**
 * The only state that starts a request. A refund first fetches the payment it refers to, so that
 * the receipt can show its card.
 */
public class Idle extends DefaultState {

	public Idle(AbstractContext context) {
		super(context);
	}

	@Override
	public void enterState() throws Exception {
		// Runs on every entry, so a timeout or data left by a finished or failed request does not
		// carry into the next one.
		super.enterState();
		getContext().actionCancelTimeout();
		getContext().actionClearStoredData();
	}

	/**
	 * The timeout is armed before the request goes out, so an answer that arrives at once always
	 * finds it armed.
	 */
	@Override
	public void refund() throws Exception {
		getContext().actionArmTimeoutRequest();
		getContext().actionGetPayment();
		getContext().setState(new WaitGetPayment(getContext()));
	}

}
