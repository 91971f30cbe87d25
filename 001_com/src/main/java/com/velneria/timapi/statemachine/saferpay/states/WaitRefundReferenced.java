package com.velneria.timapi.statemachine.saferpay.states;

import com.velneria.timapi.statemachine.saferpay.AbstractContext;

import java.util.logging.Logger;

/**
 * This class represents the State "WAIT_REFUND_REFERENCED".
 * <p>
 * After a refundReferenced request, this state is entered until the response arrives;
 * on success the state machine then waits for a commit.
 * 
 */
public class WaitRefundReferenced extends DefaultState {
	static final String LOGGER_NAME = WaitRefundReferenced.class.getPackage().getName();
	static final String CLASS_NAME = WaitRefundReferenced.class.getCanonicalName();
	private static final Logger logger = Logger.getLogger(LOGGER_NAME);

	/**
	 * Constructor. Calls {@link DefaultState#DefaultState(AbstractContext)}.
	 * 
	 * @param context State machine context.
	 */
	public WaitRefundReferenced(AbstractContext context) {
		super(context);
	}

	/**
	 * In this state not possible.
	 */
	@Override
	public void balance() throws Exception {
		// While the refund response is pending, every request is rejected as in progress and the
		// state stays the same. This includes commit and another refund.
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * In this state not possible.
	 */
	@Override
	public void commit() throws Exception {
		// A commit sent before the refund response arrives is rejected, not queued.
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
		// Referenced refunds use actionProcessResponseRefund, not the
		// actionProcessResponseRefundDirect used by WaitRefundDirect. On success the machine waits
		// for a commit, and failures return to Idle.
		getContext().actionProcessResponseRefund();
		getContext().setState(new WaitForCommit(getContext()));
	}

	@Override
	public void responseError() throws Exception {
		getContext().actionProcessResponseError();
		getContext().setState(new Idle(getContext()));
	}

	@Override
	public void responseInvalid() throws Exception {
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
