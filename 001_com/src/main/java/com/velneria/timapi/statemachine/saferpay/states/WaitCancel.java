/*
 * Waits for the reply to a cancel request. WaitCancelLookup enters this state right after calling
 * actionCancel. Request methods are refused with the request-in-progress error. On success the
 * cancel reply is processed, the transaction is reported complete and the machine returns to Idle.
 * Error replies, invalid replies and timeouts go to Idle through their own actions, with no
 * completion notice.
 */
package com.velneria.timapi.statemachine.saferpay.states;

import com.velneria.timapi.statemachine.saferpay.AbstractContext;

import java.util.logging.Logger;

public class WaitCancel
    extends
    DefaultState
{
  /**
   * Package-derived logger name, the same for the state classes shown.
   */
  static final String         LOGGER_NAME = WaitCancel.class.getPackage().getName();

  static final String         CLASS_NAME  = WaitCancel.class.getCanonicalName();

  private static final Logger logger      = Logger.getLogger(LOGGER_NAME);

  public WaitCancel(AbstractContext context)
  {
    super(context);
  }

  /**
   * Refusing leaves this state in place, so the cancel reply is still handled here.
   */
  @Override
  public void balance() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  @Override
  public void commit() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  @Override
  public void requestAlias() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  @Override
  public void authorizeDirectCommit() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  @Override
  public void authorizeReferencedCommit() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  @Override
  public void authorizeDirect() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  @Override
  public void authorizeReferenced() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  @Override
  public void capture() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  @Override
  public void captureLookup() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /**
   * A second cancel is refused: the one already sent must resolve before another can start.
   */
  @Override
  public void cancel() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  @Override
  public void cancelLookup() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  @Override
  public void refundDirect() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  @Override
  public void refundReferenced() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /**
   * The cancel reply is processed before the completion notice, and Idle is set only after both
   * actions return; an exception from either keeps the machine in WaitCancel.
   */
  @Override
  public void responseRequest() throws Exception
  {
    getContext().actionProcessResponseCancel();
    getContext().actionNotifyTransactionCompleted();
    getContext().setState(new Idle(getContext()));
  }

  /**
   * A failed cancel is not reported as a completed transaction.
   */
  @Override
  public void responseError() throws Exception
  {
    getContext().actionProcessResponseError();
    getContext().setState(new Idle(getContext()));
  }

  @Override
  public void responseInvalid() throws Exception
  {
    getContext().actionErrorRequestFailed();
    getContext().setState(new Idle(getContext()));
  }

  @Override
  public void timeout() throws Exception
  {
    // A timeout here gives up on the cancel and returns to Idle.
    getContext().actionErrorTimeout();
    getContext().setState(new Idle(getContext()));
  }
}
