/*
 * Waits for the reply to the capture that WaitForCommit sends by itself when auto-commit is
 * enabled. Request methods are refused with the request-in-progress error. A successful capture
 * reply is processed and reported as a completed transaction, then the machine returns to Idle.
 * The automatic path sends its only completion notice here, because WaitForCommit's auto-commit
 * branch sends none. Error replies, invalid replies and timeouts return to Idle.
 */
package com.velneria.timapi.statemachine.saferpay.states;

import com.velneria.timapi.statemachine.saferpay.AbstractContext;

import java.util.logging.Logger;

public class WaitCommitAutomatic
    extends
    DefaultState
{
  /**
   * Package-derived logger name, shared with the other state classes shown.
   */
  static final String         LOGGER_NAME = WaitCommitAutomatic.class.getPackage().getName();

  static final String         CLASS_NAME  = WaitCommitAutomatic.class.getCanonicalName();

  private static final Logger logger      = Logger.getLogger(LOGGER_NAME);

  public WaitCommitAutomatic(AbstractContext context)
  {
    super(context);
  }

  /**
   * Refusing keeps the capture pending, so its reply is still handled here.
   */
  @Override
  public void balance() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /**
   * An explicit commit is refused: in automatic mode the capture is already under way, and
   * accepting commit would start a second request.
   */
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
   * Unlike WaitCommitExplicit, which sends a commit-completed notice, this path sends a
   * transaction-completed notice, because no earlier completion notice was sent in automatic mode.
   */
  @Override
  public void responseRequest() throws Exception
  {
    getContext().actionProcessResponseCapture();
    getContext().actionNotifyTransactionCompleted();
    getContext().setState(new Idle(getContext()));
  }

  /**
   * A failed automatic capture returns to Idle with no completion notice at all.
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
    // The capture timeout returns to Idle; no cancel is sent here.
    getContext().actionErrorTimeout();
    getContext().setState(new Idle(getContext()));
  }
}
