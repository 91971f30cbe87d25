/*
 * Waits for the lookup reply that comes before a capture. Request methods are refused with the
 * request-in-progress error while the lookup is pending. A successful reply is processed as an
 * acquired transaction, the capture is sent immediately and the machine moves to WaitCapture. One
 * capture lookup thus becomes two requests in a row. Error replies, invalid replies and timeouts
 * return to Idle without sending the capture.
 */
package com.velneria.timapi.statemachine.saferpay.states;

import com.velneria.timapi.statemachine.saferpay.AbstractContext;

import java.util.logging.Logger;

public class WaitCaptureLookup
    extends
    DefaultState
{
  /**
   * Package-derived logger name, shared with the other state classes shown.
   */
  static final String         LOGGER_NAME = WaitCaptureLookup.class.getPackage().getName();

  static final String         CLASS_NAME  = WaitCaptureLookup.class.getCanonicalName();

  private static final Logger logger      = Logger.getLogger(LOGGER_NAME);

  public WaitCaptureLookup(AbstractContext context)
  {
    super(context);
  }

  /**
   * Refusing leaves the lookup in progress, so its reply is still dispatched to this state.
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

  /**
   * capture is refused as well, because the capture is sent only from responseRequest once the
   * lookup succeeds.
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
   * Order is required: the lookup data is processed first, then actionCapture sends the capture,
   * and only then does the state become WaitCapture. If actionCapture throws, the machine stays
   * here.
   */
  @Override
  public void responseRequest() throws Exception
  {
    getContext().actionProcessResponseAcquireTransaction();
    getContext().actionCapture();
    getContext().setState(new WaitCapture(getContext()));
  }

  /**
   * A failed lookup never reaches actionCapture.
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
    // A timeout also ends the chain before any capture is sent.
    getContext().actionErrorTimeout();
    getContext().setState(new Idle(getContext()));
  }
}
