/*
 * Models the wait for the reply to an alias request. Each request method overridden here reports
 * actionErrorRequestInProgress and stays in this state, because no setState call follows. Only the
 * three reply callbacks and the timeout leave the state. Each of them first runs a context action
 * and then installs a new Idle state.
 */
package com.velneria.timapi.statemachine.saferpay.states;

import com.velneria.timapi.statemachine.saferpay.AbstractContext;

import java.util.logging.Logger;

/**
 * This class represents the State "WAIT_INSERT_ALIAS".
 * <p>
 * No triggered events are possible other than response of requested Alias
 * 
 */
public class WaitInsertAlias extends DefaultState {
	/**
	 * The logger name is the package name, so every state class set up this way in the package
	 * logs through the same Logger.
	 */
	static final String LOGGER_NAME = WaitInsertAlias.class.getPackage().getName();
	static final String CLASS_NAME = WaitInsertAlias.class.getCanonicalName();
	private static final Logger logger = Logger.getLogger(LOGGER_NAME);

	/**
	 * Constructor. Calls {@link DefaultState#DefaultState(AbstractContext)}.
	 * 
	 * @param context State machine context.
	 */
	public WaitInsertAlias(AbstractContext context) {
		super(context);
	}

	/**
	 * In this state not possible.
	 */
	@Override
	public void balance() throws Exception {
		// The request is rejected and no state change follows, so the pending reply still reaches
		// this state.
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * In this state not possible.
	 */
	@Override
	public void commit() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * In this state not possible.
	 */
	@Override
	public void requestAlias() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * In this state not possible.
	 */
	@Override
	public void authorizeDirectCommit() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void authorizeReferencedCommit() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void authorizeDirect() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void authorizeReferenced() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void capture() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void captureLookup() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void cancel() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void cancelLookup() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void refundDirect() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void refundReferenced() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void responseRequest() throws Exception {
		// The insert-alias result is processed before the state change, so the action runs while
		// this state is still current. On success the machine goes straight to Idle, with no
		// commit wait as in the refund states.
		getContext().actionProcessResponseInsertAlias();
		getContext().setState(new Idle(getContext()));
	}

	@Override
	public void responseError() throws Exception {
		// An error reply is processed as such and still returns the machine to Idle, so a new
		// request can be started.
		getContext().actionProcessResponseError();
		getContext().setState(new Idle(getContext()));
	}

	@Override
	public void responseInvalid() throws Exception {
		// A reply that cannot be used is reported as a failed request rather than as an error
		// reply, but it ends in Idle the same way.
		getContext().actionErrorRequestFailed();
		getContext().setState(new Idle(getContext()));
	}

	@Override
	public void timeout() throws Exception {
		// A timeout also ends the wait, so a reply arriving later is handled by the Idle state
		// instead of this one.
		getContext().actionErrorTimeout();
		getContext().setState(new Idle(getContext()));
	}
}
