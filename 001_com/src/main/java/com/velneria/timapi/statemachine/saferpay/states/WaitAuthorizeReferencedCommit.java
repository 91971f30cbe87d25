/*
 * Waits for the reply to a referenced authorization that must still be committed or rolled back.
 * Request methods are refused with the request-in-progress error while the reply is outstanding. A
 * successful reply is processed with the same referenced-authorization action as
 * WaitAuthorizeReferenced. Instead of ending the transaction, the machine moves to WaitForCommit,
 * whose enterState decides between automatic capture and waiting for an explicit commit or
 * rollback. Error replies, invalid replies and timeouts return to Idle.
 */
package com.velneria.timapi.statemachine.saferpay.states;

import com.velneria.timapi.statemachine.saferpay.AbstractContext;

import java.util.logging.Logger;

public class WaitAuthorizeReferencedCommit
    extends
    DefaultState
{
  /**
   * Package-derived name, shared by all the state classes shown here.
   */
  static final String         LOGGER_NAME = WaitAuthorizeReferencedCommit.class.getPackage()
                                                                               .getName();

  static final String         CLASS_NAME  = WaitAuthorizeReferencedCommit.class.getCanonicalName();

  private static final Logger logger      = Logger.getLogger(LOGGER_NAME);

  public WaitAuthorizeReferencedCommit(AbstractContext context)
  {
    super(context);
  }

  /**
   * Refusing keeps this state current, so the outstanding reply can still reach responseRequest.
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

  /**
   * A second referenced authorization with commit cannot start until this one resolves.
   */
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
   * No completion notice is sent here. It comes later, either from WaitForCommit's entry in
   * explicit mode or from WaitCommitAutomatic once the automatic capture reply is processed.
   */
  @Override
  public void responseRequest() throws Exception
  {
    getContext().actionProcessResponseAuthorizeReferenced();
    getContext().setState(new WaitForCommit(getContext()));
  }

  /**
   * Only responseRequest leads to WaitForCommit. A failed authorization therefore goes back to
   * Idle and is never offered for commit or rollback.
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
    getContext().actionErrorTimeout();
    getContext().setState(new Idle(getContext()));
  }
}
