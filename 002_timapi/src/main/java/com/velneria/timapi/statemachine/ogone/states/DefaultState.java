package com.velneria.timapi.statemachine.ogone.states;

import com.velneria.timapi.statemachine.ogone.AbstractContext;
import com.velneria.timapi.statemachine.ogone.AbstractState;

/**
 * Base state: refund reports a wrong-state error through the context, while responses, timeout and
 * refundWithoutGetPayment throw IllegalStateException. Subclasses override every event that is
 * valid for them.
 */
public class DefaultState implements AbstractState {

	private final AbstractContext context;

	public DefaultState(AbstractContext context) {
		// The context is checked once here, so action calls never need a null check.
		if (context == null) {
			throw new IllegalArgumentException("context is null");
		}
		this.context = context;
	}

	@Override
	public void enterState() throws Exception {
		// empty
	}

	@Override
	public void exitState() throws Exception {
		// empty
	}

	@Override
	public void refund() throws Exception {
		getContext().actionErrorWrongState();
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
