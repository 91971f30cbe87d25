/*
 * Waits for the reply to the capture that WaitForCommit sends when commit is called. Request
 * methods are refused with the request-in-progress error. On success the capture reply is
 * processed and a commit-completed notice is issued, then the machine returns to Idle. The
 * transaction-completed notice was already sent when WaitForCommit was entered in explicit mode.
 * Error replies, invalid replies and timeouts return to Idle.
 */
package com.velneria.timapi.statemachine.saferpay.states;

import com.velneria.timapi.statemachine.saferpay.AbstractContext;

import java.util.logging.Logger;

public class WaitCommitExplicit
    extends
    DefaultState
{
  /**
   * Package-derived logger name, shared with the other state classes shown.
   */
  static final String         LOGGER_NAME = WaitCommitExplicit.class.getPackage().getName();

  static final String         CLASS_NAME  = WaitCommitExplicit.class.getCanonicalName();

  private static final Logger logger      = Logger.getLogger(LOGGER_NAME);

  public WaitCommitExplicit(AbstractContext context)
  {
    super(context);
  }

  /**
   * Refusing keeps the capture pending, so its reply still reaches responseRequest.
   */
  @Override
  public void balance() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /**
   * commit is refused, so a repeated commit cannot send a second capture while the first is
   * outstanding.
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
   * The capture reply is processed before the commit-completed notice. The state becomes Idle only
   * after both actions return, so an exception keeps WaitCommitExplicit current.
   */
  @Override
  public void responseRequest() throws Exception
  {
    getContext().actionProcessResponseCapture();
    getContext().actionNotifyCommitCompleted();
    getContext().setState(new Idle(getContext()));
  }

  /**
   * A failed capture sends no commit-completed notice, only the error processing.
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
    // A timeout on the capture returns to Idle with no cancel.
    getContext().actionErrorTimeout();
    getContext().setState(new Idle(getContext()));
  }
}
