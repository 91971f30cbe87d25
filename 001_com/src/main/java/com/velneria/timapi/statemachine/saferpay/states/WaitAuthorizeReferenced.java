/*
 * Waits for the reply to a referenced authorization whose successful result ends the transaction
 * at once, unlike the commit variant. While the reply is outstanding, every request method from
 * balance through refundReferenced is refused with the context's request-in-progress error. Only
 * one request is in flight at a time. A successful reply is processed, the transaction is reported
 * complete and the machine returns to Idle. Error replies, invalid replies and timeouts also end
 * in Idle, each through its own context action.
 */
package com.velneria.timapi.statemachine.saferpay.states;

import com.velneria.timapi.statemachine.saferpay.AbstractContext;

import java.util.logging.Logger;

public class WaitAuthorizeReferenced
    extends
    DefaultState
{
  /**
   * Derived from the package, so each state class shown here logs under the shared name
   * com.velneria.timapi.statemachine.saferpay.states rather than under its own class name.
   */
  static final String         LOGGER_NAME = WaitAuthorizeReferenced.class.getPackage()
                                                                         .getName();

  static final String         CLASS_NAME  = WaitAuthorizeReferenced.class.getCanonicalName();

  private static final Logger logger      = Logger.getLogger(LOGGER_NAME);

  /**
   * The context goes to DefaultState and is read back through getContext() by every handler, and
   * each transition builds the next state with that same context.
   */
  public WaitAuthorizeReferenced(AbstractContext context)
  {
    super(context);
  }

  /**
   * Refusing leaves the state unchanged, so the pending authorization reply is still dispatched
   * here when it arrives.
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
   * The reply is processed before the completion notice is sent, and setState comes last; if
   * either action throws, setState is never reached and the machine stays in this state.
   */
  @Override
  public void responseRequest() throws Exception
  {
    getContext().actionProcessResponseAuthorizeReferenced();
    getContext().actionNotifyTransactionCompleted();
    getContext().setState(new Idle(getContext()));
  }

  /**
   * An error reply returns to Idle with no completion notice.
   */
  @Override
  public void responseError() throws Exception
  {
    getContext().actionProcessResponseError();
    getContext().setState(new Idle(getContext()));
  }

  /**
   * A reply that could not be understood is reported as a failed request, and no response data is
   * processed.
   */
  @Override
  public void responseInvalid() throws Exception
  {
    getContext().actionErrorRequestFailed();
    getContext().setState(new Idle(getContext()));
  }

  /**
   * The timeout is reported first, then the state is reset to Idle.
   */
  @Override
  public void timeout() throws Exception
  {
    getContext().actionErrorTimeout();
    getContext().setState(new Idle(getContext()));
  }
}
