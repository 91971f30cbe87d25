package com.velneria.timapi.statemachine.saferpay.states;

import com.velneria.timapi.statemachine.saferpay.AbstractContext;

import java.util.logging.Logger;

/**
 * This class represents the State "WAIT_ROLLBACK".
 * <p>
 * After a rollback request, this state is entered until the response arrives;
 * afterwards the state machine returns to idle.
 * 
 */
public class WaitRollback extends DefaultState {
	static final String LOGGER_NAME = WaitRollback.class.getPackage().getName();
	static final String CLASS_NAME = WaitRollback.class.getCanonicalName();
	private static final Logger logger = Logger.getLogger(LOGGER_NAME);

	/**
	 * Constructor. Calls {@link DefaultState#DefaultState(AbstractContext)}.
	 * 
	 * @param context State machine context.
	 */
	public WaitRollback(AbstractContext context) {
		super(context);
	}

	/**
	 * In this state not possible.
	 */
	@Override
	public void balance() throws Exception {
		// While the rollback response is pending, every request is rejected as in progress and the
		// state stays the same. This includes commit and another refund.
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * In this state not possible.
	 */
	@Override
	public void commit() throws Exception {
		// A commit during a rollback is rejected like any other request.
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
		// The rollback response is processed by the cancel handler. Unlike a refund, the machine
		// then returns to Idle instead of waiting for a commit.
		getContext().actionProcessResponseCancel();
		getContext().setState(new Idle(getContext()));
	}

	@Override
	public void responseError() throws Exception {
		getContext().actionProcessResponseError();
		getContext().setState(new Idle(getContext()));
	}

	@Override
	public void responseInvalid() throws Exception {
		// An invalid response is reported as a failed request. Like every response and timeout
		// here, it returns the machine to Idle.
		getContext().actionErrorRequestFailed();
		getContext().setState(new Idle(getContext()));
	}

	@Override
	public void timeout() throws Exception {
		// Without this switch to Idle, a lost response would leave every later request rejected as
		// in progress.
		getContext().actionErrorTimeout();
		getContext().setState(new Idle(getContext()));
	}
}
