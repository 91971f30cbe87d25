package com.velneria.timapi.statemachine.ogone.states;

import com.velneria.timapi.statemachine.ogone.AbstractContext;
import com.velneria.timapi.statemachine.ogone.AbstractState;

/**
 * Transient state: entering it fails the running request and moves straight on to Idle. It does
 * not extend DefaultState, so every event throws.
 */
public class ErrorState implements AbstractState {

	private final AbstractContext context;

	public ErrorState(AbstractContext context) {
		if (context == null) {
			throw new IllegalArgumentException("context is null");
		}
		this.context = context;
	}

	@Override
	public void enterState() throws Exception {
		// The failure is reported before the switch, because Idle on entry clears the stored data.
		getContext().actionErrorRequestFailed();
		getContext().setState(new Idle(getContext()));
	}

	@Override
	public void exitState() throws Exception {
		// empty
	}

	@Override
	public void refund() throws Exception {
		// enterState has already left for Idle, so any event arriving here throws.
		throw new IllegalStateException("...");
	}

	@Override
	public void responseRequest() throws Exception {
		throw new IllegalStateException("...");
	}

	@Override
	public void responseError() throws Exception {
		throw new IllegalStateException("...");
	}

	@Override
	public void responseInvalid() throws Exception {
		throw new IllegalStateException("...");
	}

	@Override
	public void refundWithoutGetPayment() throws Exception {
		throw new IllegalStateException("...");
	}

	@Override
	public void timeout() throws Exception {
		throw new IllegalStateException("...");
	}

	public AbstractContext getContext() {
		return context;
	}

	@Override
	public String toString() {
		return this.getClass().getCanonicalName();
	}

}
