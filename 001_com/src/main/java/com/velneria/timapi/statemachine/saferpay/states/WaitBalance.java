/*
 * Waits for the reply to a balance request. Every request method from balance through
 * refundReferenced is refused with the request-in-progress error while it is pending. A successful
 * reply is processed as a batch close, and the machine returns to Idle with no
 * transaction-completed notice. Error replies, invalid replies and timeouts each run their own
 * error action and then also return to Idle.
 */
package com.velneria.timapi.statemachine.saferpay.states;

import com.velneria.timapi.statemachine.saferpay.AbstractContext;

import java.util.logging.Logger;

public class WaitBalance
    extends
    DefaultState
{
  /**
   * Package-derived logger name, shared by the other state classes shown.
   */
  static final String         LOGGER_NAME = WaitBalance.class.getPackage().getName();

  static final String         CLASS_NAME  = WaitBalance.class.getCanonicalName();

  private static final Logger logger      = Logger.getLogger(LOGGER_NAME);

  public WaitBalance(AbstractContext context)
  {
    super(context);
  }

  /**
   * A repeated balance call is refused like any other request. It neither restarts nor replaces
   * the pending one.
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
   * The balance reply goes to the batch-close processor, and unlike the transaction states no
   * actionNotifyTransactionCompleted follows. If processing throws, setState is skipped and the
   * machine stays in WaitBalance.
   */
  @Override
  public void responseRequest() throws Exception
  {
    getContext().actionProcessResponseBatchClose();
    getContext().setState(new Idle(getContext()));
  }

  /**
   * Each non-success outcome leaves WaitBalance for Idle once its action returns.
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
    // An unreadable reply is reported as a failed request, and no batch data is processed.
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
