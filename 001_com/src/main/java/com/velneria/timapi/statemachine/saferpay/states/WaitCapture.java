/*
 * State of the Saferpay machine while a capture is outstanding. Each request method overridden
 * here answers with actionErrorRequestInProgress and leaves the state unchanged, so only the four
 * reply events move the machine on. Each of these, a success, an error reply, an invalid reply or
 * a timeout, reports its outcome through the context and then returns to Idle. Only a successful
 * reply also processes the capture and notifies completion.
 */
package com.velneria.timapi.statemachine.saferpay.states;

import com.velneria.timapi.statemachine.saferpay.AbstractContext;

import java.util.logging.Logger;

/**
 * Waits for the capture that finishes a reservation, sent from Idle or, after the lookup, from
 * WaitCaptureLookup. All requests are refused while it is pending.
 */
public class WaitCapture
    extends
    DefaultState
{
  static final String         LOGGER_NAME = WaitCapture.class.getPackage().getName();

  static final String         CLASS_NAME  = WaitCapture.class.getCanonicalName();

  private static final Logger logger      = Logger.getLogger(LOGGER_NAME);

  public WaitCapture(AbstractContext context)
  {
    super(context);
  }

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

  /**
   * A second capture is refused too; the one in flight must finish before another can start.
   */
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
   * The capture is the whole request here, so its reply completes the transaction, as in
   * WaitCommitAutomatic.
   */
  @Override
  public void responseRequest() throws Exception
  {
    // Processing comes before the notification, and the switch to Idle comes last, after both
    // actions have run.
    getContext().actionProcessResponseCapture();
    getContext().actionNotifyTransactionCompleted();
    getContext().setState(new Idle(getContext()));
  }

  @Override
  public void responseError() throws Exception
  {
    // The context turns the error reply into the result; no completion is notified, and the
    // machine goes back to Idle.
    getContext().actionProcessResponseError();
    getContext().setState(new Idle(getContext()));
  }

  @Override
  public void responseInvalid() throws Exception
  {
    // An invalid reply is reported as a failed request, not processed as an error response.
    getContext().actionErrorRequestFailed();
    getContext().setState(new Idle(getContext()));
  }

  @Override
  public void timeout() throws Exception
  {
    // Reports the timeout and returns to Idle; no retry or lookup is started from here.
    getContext().actionErrorTimeout();
    getContext().setState(new Idle(getContext()));
  }
}
