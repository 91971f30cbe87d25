/*
 * Waits for the lookup reply that comes before a cancel. Request methods are refused with the
 * request-in-progress error. A successful reply is processed as an acquired transaction, then the
 * cancel request is sent at once and the machine moves to WaitCancel. One cancel lookup thus
 * becomes two requests in sequence. Error replies, invalid replies and timeouts stop the chain in
 * Idle, and no cancel is sent.
 */
package com.velneria.timapi.statemachine.saferpay.states;

import com.velneria.timapi.statemachine.saferpay.AbstractContext;

import java.util.logging.Logger;

public class WaitCancelLookup
    extends
    DefaultState
{
  /**
   * Package-derived logger name shared with the other states shown.
   */
  static final String         LOGGER_NAME = WaitCancelLookup.class.getPackage().getName();

  static final String         CLASS_NAME  = WaitCancelLookup.class.getCanonicalName();

  private static final Logger logger      = Logger.getLogger(LOGGER_NAME);

  public WaitCancelLookup(AbstractContext context)
  {
    super(context);
  }

  /**
   * Refusing keeps the lookup pending, so its reply still lands in responseRequest.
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

  @Override
  public void cancel() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /**
   * A new lookup cannot start until this one has resolved.
   */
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
   * The acquired-transaction data is processed before actionCancel sends the cancel, and the
   * switch to WaitCancel follows the send. If actionCancel throws, the state stays
   * WaitCancelLookup.
   */
  @Override
  public void responseRequest() throws Exception
  {
    getContext().actionProcessResponseAcquireTransaction();
    getContext().actionCancel();
    getContext().setState(new WaitCancel(getContext()));
  }

  /**
   * When the lookup fails, actionCancel is never called, so no cancel goes out.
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
    // A timeout on the lookup likewise sends no cancel.
    getContext().actionErrorTimeout();
    getContext().setState(new Idle(getContext()));
  }
}
