/*
 * Holds an authorized transaction until it is committed or rolled back. On entry it branches on
 * the auto-commit condition. When that condition is enabled, it sends the capture itself and hands
 * over to WaitCommitAutomatic. Otherwise it arms a commit timeout, reports the transaction
 * complete and waits: commit captures and goes to WaitCommitExplicit, rollback cancels and goes to
 * WaitRollback, and the timeout cancels and goes to CommitTimeout. The other request methods shown
 * are refused with request-in-progress.
 */
package com.velneria.timapi.statemachine.saferpay.states;

import com.velneria.timapi.statemachine.saferpay.AbstractContext;

import java.util.logging.Logger;

public class WaitForCommit
    extends
    DefaultState
{
  /**
   * Package-derived logger name, shared with the other state classes shown.
   */
  static final String         LOGGER_NAME = WaitForCommit.class.getPackage().getName();

  static final String         CLASS_NAME  = WaitForCommit.class.getCanonicalName();

  private static final Logger logger      = Logger.getLogger(LOGGER_NAME);

  public WaitForCommit(AbstractContext context)
  {
    super(context);
  }

  /**
   * super.enterState() runs first, so the base-class entry work happens before any branch. In the
   * auto-commit branch, setState is called from inside enterState, so this state is left before
   * its own entry returns.
   */
  @Override
  public void enterState() throws Exception
  {
    super.enterState();
    // With auto-commit enabled, actionCapture runs and the state becomes WaitCommitAutomatic, with
    // no completion notice from here. With it disabled, no request is sent and the state stays
    // WaitForCommit.
    if (getContext().conditionIsEnabledAutoCommit())
    {
      getContext().actionCapture();
      getContext().setState(new WaitCommitAutomatic(getContext()));
    } else
    {
      // actionCancelTimeout runs before actionArmTimeoutCommit, and the transaction-completed
      // notice is sent only after the commit timeout is armed.
      getContext().actionCancelTimeout();
      getContext().actionArmTimeoutCommit();
      getContext().actionNotifyTransactionCompleted();
    }
  }

  @Override
  public void balance() throws Exception
  {
    getContext().actionErrorRequestInProgress();
  }

  /**
   * Among the states shown, this is the only commit handler that does not refuse. It sends the
   * capture and waits for the reply in WaitCommitExplicit.
   */
  @Override
  public void commit() throws Exception
  {
    getContext().actionCapture();
    getContext().setState(new WaitCommitExplicit(getContext()));
  }

  /**
   * rollback sends a cancel for the authorized transaction and waits in WaitRollback.
   */
  @Override
  public void rollback() throws Exception
  {
    getContext().actionCancel();
    getContext().setState(new WaitRollback(getContext()));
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
   * An error or invalid reply while waiting goes to Idle without sending a cancel, unlike timeout.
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

  /**
   * Instead of going to Idle like the other waiting states, a timeout here sends a cancel and
   * moves to CommitTimeout. In explicit mode this is the timeout armed by actionArmTimeoutCommit.
   */
  @Override
  public void timeout() throws Exception
  {
    getContext().actionCancel();
    getContext().setState(new CommitTimeout(getContext()));
  }
}
