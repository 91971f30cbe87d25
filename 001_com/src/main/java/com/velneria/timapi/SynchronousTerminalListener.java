package com.velneria.timapi;

import com.velneria.timapi.constants.RequestType;
import com.velneria.timapi.constants.UpdateStatus;

import java.util.List;

/**
 * Listener that lets a caller wait for an asynchronous request to complete.
 * <p>
 * The caller announces the request with {@link #prepareWait(RequestType)}, starts it, then blocks in
 * {@link #waitForRequestCompleted()}. Every completion method of {@link DefaultTerminalListener}
 * forwards to {@link #requestCompleted(TimEvent, Object)}; a completion whose request type matches
 * the announced one records its exception and result and releases the waiter. Completions of other
 * requests are ignored.
 */
public class SynchronousTerminalListener extends DefaultTerminalListener {

    private final Object lock = new Object();

    private RequestType waitRequestType = null;

    private boolean completed = false;

    private TimException lastException = null;

    private Object lastResult = null;

    /**
     * Announces the request to wait for and clears the result of the previous one. Must be called
     * before the request is started, so an early completion is not missed.
     */
    public void prepareWait(RequestType requestType) {
        synchronized (lock) {
            waitRequestType = requestType;
            completed = false;
            lastException = null;
            lastResult = null;
        }
    }

    /**
     * Blocks until the announced request completed. Returns at once if it already has. If the
     * thread is interrupted, the interrupt flag is set again and the method returns.
     */
    public void waitForRequestCompleted() {
        synchronized (lock) {
            while (!completed) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    @Override
    public void requestCompleted(TimEvent timEvent, Object result) {
        synchronized (lock) {
            if (completed || waitRequestType == null || timEvent.getRequestType() != waitRequestType) {
                return;
            }
            lastException = timEvent.getException();
            lastResult = result;
            completed = true;
            lock.notifyAll();
        }
    }

    /**
     * The exception the last awaited request completed with, or null if it succeeded.
     */
    public TimException getLastException() {
        synchronized (lock) {
            return lastException;
        }
    }

    private Object getLastResult() {
        synchronized (lock) {
            return lastResult;
        }
    }

    public ActivateResponse getLastActivateResponse() {
        return (ActivateResponse) getLastResult();
    }

    public BalanceResponse getLastBalanceResponse() {
        return (BalanceResponse) getLastResult();
    }

    public BalanceInquiryResponse getLastBalanceInquiryResponse() {
        return (BalanceInquiryResponse) getLastResult();
    }

    public CardData getLastCardData() {
        return (CardData) getLastResult();
    }

    public ClientIdentificationResponse getLastClientIdentificationResponse() {
        return (ClientIdentificationResponse) getLastResult();
    }

    @SuppressWarnings("unchecked")
    public List<CommandResponse> getLastCommandResponses() {
        return (List<CommandResponse>) getLastResult();
    }

    public Counters getLastCounters() {
        return (Counters) getLastResult();
    }

    public DeactivateResponse getLastDeactivateResponse() {
        return (DeactivateResponse) getLastResult();
    }

    public HardwareInformationResponse getLastHardwareInformationResponse() {
        return (HardwareInformationResponse) getLastResult();
    }

    public InitTransactionResponse getLastInitTransactionResponse() {
        return (InitTransactionResponse) getLastResult();
    }

    @SuppressWarnings("unchecked")
    public List<LoyaltyItem> getLastLoyaltyItems() {
        return (List<LoyaltyItem>) getLastResult();
    }

    public MobileTopupData getLastMobileTopupData() {
        return (MobileTopupData) getLastResult();
    }

    @SuppressWarnings("unchecked")
    public List<MobileTopupValue> getLastMobileTopupValues() {
        return (List<MobileTopupValue>) getLastResult();
    }

    /**
     * The print data of commit, DCC rates, reconfig and rollback.
     */
    public PrintData getLastPrintData() {
        return (PrintData) getLastResult();
    }

    public ReceiptRequestResponse getLastReceiptRequestResponse() {
        return (ReceiptRequestResponse) getLastResult();
    }

    public ReconciliationResponse getLastReconciliationResponse() {
        return (ReconciliationResponse) getLastResult();
    }

    public String getLastAlias() {
        return (String) getLastResult();
    }

    public ShowDialogResponse getLastShowDialogResponse() {
        return (ShowDialogResponse) getLastResult();
    }

    public ShowSignatureCaptureResponse getLastShowSignatureCaptureResponse() {
        return (ShowSignatureCaptureResponse) getLastResult();
    }

    public SystemInformationResponse getLastSystemInformationResponse() {
        return (SystemInformationResponse) getLastResult();
    }

    public TransactionInfoRequestResponse getLastTransactionInfoRequestResponse() {
        return (TransactionInfoRequestResponse) getLastResult();
    }

    /**
     * The transaction information of an age check.
     */
    public TransactionInformation getLastTransactionInformation() {
        return (TransactionInformation) getLastResult();
    }

    public TransactionResponse getLastTransactionResponse() {
        return (TransactionResponse) getLastResult();
    }

    public UpdateStatus getLastUpdateStatus() {
        return (UpdateStatus) getLastResult();
    }

    public VasCheckoutInformation getLastVasCheckoutInformation() {
        return (VasCheckoutInformation) getLastResult();
    }

    public VasResult getLastVasResult() {
        return (VasResult) getLastResult();
    }

}
