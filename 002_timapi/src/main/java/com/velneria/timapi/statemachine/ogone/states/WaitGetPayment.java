package com.velneria.timapi.statemachine.ogone.states;

import com.velneria.timapi.statemachine.ogone.AbstractContext;

/**
 * Waits for the GetPayment answer, then sends the refund itself. A failed GetPayment does not end
 * the request: the refund is sent without the payment data.
 */
public class WaitGetPayment extends DefaultState {

	public WaitGetPayment(AbstractContext context) {
		super(context);
	}

	@Override
	public void refund() throws Exception {
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * The payment is stored before the refund is sent, so the completion notice can take the card
	 * from it.
	 */
	@Override
	public void responseRequest() throws Exception {
		getContext().actionProcessResponseGetpayment();
		sendRefund();
	}

	/**
	 * actionProcessResponseErrorGetpayment raises refundWithoutGetPayment itself, which sends the
	 * refund and moves on to WaitRefund, so no state change follows here.
	 */
	@Override
	public void responseError() throws Exception {
		getContext().actionProcessResponseErrorGetpayment();
	}

	@Override
	public void refundWithoutGetPayment() throws Exception {
		sendRefund();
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

	/**
	 * The timeout of the GetPayment is replaced by a new one armed before the refund goes out.
	 */
	private void sendRefund() throws Exception {
		getContext().actionCancelTimeout();
		getContext().actionArmTimeoutRequest();
		getContext().actionRefund();
		getContext().setState(new WaitRefund(getContext()));
	}

}
