/*
 * Adapts TerminalListener so that a subclass overrides only printReceipts and requestCompleted.
 * Each method named as a completion hands its event and result to requestCompleted, passing null
 * when the callback carries no result. Many of them first pass print data to printReceipts, but
 * only when that data is non-null and holds at least one receipt, and always before
 * requestCompleted runs. Notifications not tied to a request either do nothing or, for
 * errorNotification and deferredAuth, only print receipts and never reach requestCompleted.
 */
package com.velneria.timapi;

import com.velneria.timapi.constants.Reason;
import com.velneria.timapi.constants.UpdateStatus;

import java.util.List;

/**
 * A default implementation of {@link TerminalListener}.
 * <p>
 * You can implement {@link TerminalListener} directly, but you must implement all methods of that interface and as a
 * result some methods may remain unimplemented by mistake. This class intends to solve this problem, because every
 * completion method forwards its result to {@link #requestCompleted(TimEvent, Object)}, so you should override only
 * the methods that interest you.
 * <p>
 * Receipts contained in responses are passed to {@link #printReceipts(Terminal, PrintData)}. Override that method to
 * print them.
 */
public class DefaultTerminalListener implements TerminalListener {

  @Override
  public void rebootCompleted(TimEvent timEvent) {
    // A reboot yields no result object, so requestCompleted receives null and must accept a null
    // result.
    requestCompleted(timEvent, null);
  }

  @Override
  public void softwareUpdateCompleted(TimEvent timEvent, UpdateStatus updateStatus) {
    // The update status travels as an untyped Object, so a subclass must cast it back inside
    // requestCompleted.
    requestCompleted(timEvent, updateStatus);
  }

  @Override
  public void changeSettingsCompleted(TimEvent timEvent) {
    requestCompleted(timEvent, null);
  }

  @Override
  public void connectCompleted(TimEvent timEvent) {
    requestCompleted(timEvent, null);
  }

  @Override
  public void loginCompleted(TimEvent timEvent) {
    requestCompleted(timEvent, null);
  }

  @Override
  public void logoutCompleted(TimEvent timEvent) {
    requestCompleted(timEvent, null);
  }

  /**
   * A disconnect has no pending request, so nothing is forwarded to requestCompleted.
   */
  @Override
  public void disconnected(Terminal term, TimException e) {}

  @Override
  public void openReaderCompleted(TimEvent tevt) {
    requestCompleted(tevt, null);
  }

  @Override
  public void closeReaderCompleted(TimEvent tevt) {
    requestCompleted(tevt, null);
  }

  @Override
  public void errorNotification(Terminal term, TimException e) {
    // Receipts attached to an unsolicited error are printed here, because no completion callback
    // follows to handle them.
    PrintData printData = e.getPrintData();
    // The check on an empty receipt list keeps printReceipts from running when there is nothing to
    // print.
    if (printData != null && !printData.getReceipts().isEmpty()) {
      printReceipts(term, printData);
    }
  }

  @Override
  public void ejectCardCompleted(TimEvent tevt) {
    requestCompleted(tevt, null);
  }

  @Override
  public void screenshot(Terminal term, ScreenshotInformation ssi) {}

  @Override
  public void terminalStatusChanged(Terminal term) {}

  @Override
  public void keyPressed(Terminal term, Reason keyPressedReason) {}

  @Override
  public void licenseChanged(Terminal term) { }

    @Override
  public void vasInfo(Terminal term, VasCheckoutInformation additionalData) {}

  @Override
  public void receiptRequestCompleted(TimEvent tevt, ReceiptRequestResponse result) {
    // A null result skips printing but still reaches requestCompleted below.
    if (result != null) {
      PrintData printData = result.getPrintData();
      if (printData != null && !printData.getReceipts().isEmpty()) {
        // The terminal comes from the event, since this callback is given no terminal argument.
        printReceipts(tevt.getTerminal(), printData);
      }
    }
    requestCompleted(tevt, result);
  }

  @Override
  public void transactionInfoRequestCompleted(TimEvent tevt, TransactionInfoRequestResponse result) {
    requestCompleted(tevt, result);
  }

  @Override
  public void counterRequestCompleted(TimEvent tevt, Counters result) {
    if (result != null) {
      // Same null and empty test as the inline checks elsewhere, done through the shared helper.
      processPrintReceipts(tevt.getTerminal(), result.getPrintData());
    }
    requestCompleted(tevt, result);
  }

  @Override
  public void openDialogModeCompleted(TimEvent timEvent) {
    requestCompleted(timEvent, null);
  }

  @Override
  public void closeDialogModeCompleted(TimEvent timEvent) {
    requestCompleted(timEvent, null);
  }

  @Override
  public void showSignatureCaptureCompleted(TimEvent timEvent, ShowSignatureCaptureResponse signatureCapture) {
    requestCompleted(timEvent, signatureCapture);
  }

  @Override
  public void showDialogCompleted(TimEvent timEvent, ShowDialogResponse showDialogResponse) {
    requestCompleted(timEvent, showDialogResponse);
  }

  @Override
  public void sendCardCommandCompleted(TimEvent timEvent, List<CommandResponse> commandResponses) {
    // The whole list of command responses is forwarded as one result object.
    requestCompleted(timEvent, commandResponses);
  }

  /**
   * Called with print data sent by the terminal. Override to print the receipts.
   * @param terminal the terminal object
   * @param printData the print data
   */
  public void printReceipts(Terminal terminal, PrintData printData) {}

  /**
   * Called by the completion methods when an asynchronous request completed, implement with your specific logic.
   * @param timEvent the timEvent
   * @param result the result
   */
  public void requestCompleted(TimEvent timEvent, Object result) {}

  /**
   * Prints only non-empty print data and returns its argument unchanged, so a caller can print and
   * keep using the value in one expression.
   */
  protected PrintData processPrintReceipts(Terminal terminal, PrintData printData) {
    if (printData != null && !printData.getReceipts().isEmpty()) {
      printReceipts(terminal, printData);
    }
    return printData;
  }

  /**
   * Returns the class name of the implementer.
   */
  @Override
  public String toString() {
    // getCanonicalName yields null for anonymous or local classes; getName then gives a binary
    // name such as "Outer$1".
    String name = getClass().getCanonicalName();
    if (name == null) {
      name = getClass().getName();
    }
    return name;
  }

  @Override
  public void openMaintenanceWindowCompleted(TimEvent tevt) {
    requestCompleted(tevt, null);
  }

  @Override
  public void closeMaintenanceWindowCompleted(TimEvent tevt) {
    requestCompleted(tevt, null);
  }

  @Override
  public void activateServiceMenuCompleted(TimEvent timEvent) {
    requestCompleted(timEvent, null);
  }

  @Override
  public void printOnTerminal(TimEvent timEvent) {
    // Printing on the terminal carries no result, so null is forwarded.
    requestCompleted(timEvent, null);
  }

  @Override
  public void transactionCompleted(TimEvent timEvent, TransactionResponse tim3Response) {
    // The response receipts are checked first; a null response skips only this block.
    if (tim3Response != null) {
      PrintData printData = tim3Response.getPrintData();
      if (printData != null && !printData.getReceipts().isEmpty()) {
        printReceipts(timEvent.getTerminal(), printData);
      }
    }
    // Exception print data is checked on its own, so when both response and exception carry
    // receipts, printReceipts runs twice, response first.
    if (timEvent.getException() != null) {
      PrintData printData = timEvent.getException().getPrintData();
      if (printData != null && !printData.getReceipts().isEmpty()) {
        printReceipts(timEvent.getTerminal(), printData);
      }
    }
    requestCompleted(timEvent, tim3Response);
  }

  @Override
  public void clientIdentificationCompleted(TimEvent timEvent, ClientIdentificationResponse clientIdentificationResponse) {
    // Only receipts from a failed identification are printed; the response itself is not searched
    // for print data.
    if (timEvent.getException() != null) {
      PrintData printData = timEvent.getException().getPrintData();
      if (printData != null && !printData.getReceipts().isEmpty()) {
        printReceipts(timEvent.getTerminal(), printData);
      }
    }
    requestCompleted(timEvent, clientIdentificationResponse);
  }

  @Override
  public void balanceInquiryCompleted(TimEvent timEvent, BalanceInquiryResponse balanceInquiryResponse) {
    // The short-circuit && stops before getReceipts when the response or its print data is null.
    if (balanceInquiryResponse != null && balanceInquiryResponse.getPrintData() != null &&
            !balanceInquiryResponse.getPrintData().getReceipts().isEmpty()) {
      printReceipts(timEvent.getTerminal(), balanceInquiryResponse.getPrintData());
    }
    requestCompleted(timEvent, balanceInquiryResponse);
  }

  @Override
  public void deferredAuth(Terminal term, TransactionResponse result) {
    // Deferred authorisation arrives without a TimEvent, so receipts go to the given terminal and
    // requestCompleted is not called.
    if (result != null) {
      PrintData printData = result.getPrintData();
      if (printData != null && !printData.getReceipts().isEmpty()) {
        printReceipts(term, printData);
      }
    }
  }

  @Override
  public void loyaltyDataCompleted(TimEvent timEvent, CardData data) {
    // Card data is passed on without any printing.
    requestCompleted(timEvent, data);
  }

  @Override
  public void startCheckoutCompleted(TimEvent timEvent) {
    requestCompleted(timEvent, null);
  }

  @Override
  public void finishCheckoutCompleted(TimEvent timEvent, VasCheckoutInformation additionalData) {
    // The checkout information is forwarded as the result, while vasInfo with the same type does
    // nothing.
    requestCompleted(timEvent, additionalData);
  }

  @Override
  public void provideLoyaltyBasketCompleted(TimEvent timEvent, List<LoyaltyItem> items) {
    requestCompleted(timEvent, items);
  }

  @Override
  public void provideVasResultCompleted(TimEvent timEvent, VasResult result) {
    requestCompleted(timEvent, result);
  }

  @Override
  public void mobileTopupIssuerInfoCompleted(TimEvent timEvent, List<MobileTopupValue> values) {
    requestCompleted(timEvent, values);
  }

  @Override
  public void thirdPartyAppData(Terminal term, ThirdPartyAppPayload payload) {}

  @Override
  public void requestAliasCompleted(TimEvent timEvent, String alias) {
    // The alias string itself is the result object.
    requestCompleted(timEvent, alias);
  }

  @Override
  public void deviceMaintenanceCompleted(TimEvent timEvent) {
    requestCompleted(timEvent, null);
  }

  @Override
  public void mobileTopupCompleted(TimEvent timEvent, MobileTopupData data) {
    // Top-up receipts are printed only when the data and its print data exist and the list is
    // non-empty.
    if (data != null && data.getPrintData() != null && !data.getPrintData().getReceipts().isEmpty()) {
      printReceipts(timEvent.getTerminal(), data.getPrintData());
    }
    requestCompleted(timEvent, data);
  }

  @Override
  public void commitCompleted(TimEvent tevt, PrintData printData) {
    // Commit returns bare print data, which is printed and then also forwarded as the result.
    if (printData != null && !printData.getReceipts().isEmpty()) {
      printReceipts(tevt.getTerminal(), printData);
    }
      requestCompleted(tevt, printData);
  }

  @Override
  public void rollbackCompleted(TimEvent tevt, PrintData printData) {
    // Rollback uses the same print-then-forward order as commit.
    if (printData != null && !printData.getReceipts().isEmpty()) {
      printReceipts(tevt.getTerminal(), printData);
    }
    requestCompleted(tevt, printData);
  }

  @Override
  public void ageCheckCompleted(TimEvent timEvent, TransactionInformation transactionInformation) {
    // As with client identification, only receipts from a failed age check are printed.
    if (timEvent.getException() != null) {
      PrintData printData = timEvent.getException().getPrintData();
      if (printData != null && !printData.getReceipts().isEmpty()) {
        printReceipts(timEvent.getTerminal(), printData);
      }
    }
    requestCompleted(timEvent, transactionInformation);
  }

  @Override
  public void hardwareInformationCompleted(TimEvent timEvent, HardwareInformationResponse hardwareInfo) {
    requestCompleted(timEvent, hardwareInfo);
  }

  @Override
  public void systemInformationCompleted(TimEvent timEvent, SystemInformationResponse systemInfo) {
    requestCompleted(timEvent, systemInfo);
  }

    @Override
  public void balanceCompleted(TimEvent timEvent, BalanceResponse balanceResponse) {
    // Balance responses follow the same guarded printing as balance inquiry.
    if (balanceResponse != null && balanceResponse.getPrintData() != null &&
            !balanceResponse.getPrintData().getReceipts().isEmpty()) {
      printReceipts(timEvent.getTerminal(), balanceResponse.getPrintData());
    }
    requestCompleted(timEvent, balanceResponse);
  }

  @Override
  public void reconciliationCompleted(TimEvent timEvent, ReconciliationResponse reconciliationResponse) {
    // Reconciliation receipts are printed before the response is forwarded.
    if (reconciliationResponse != null && reconciliationResponse.getPrintData() != null &&
            !reconciliationResponse.getPrintData().getReceipts().isEmpty()) {
      printReceipts(timEvent.getTerminal(), reconciliationResponse.getPrintData());
    }
    requestCompleted(timEvent, reconciliationResponse);
  }

    @Override
  public void dccRatesCompleted(TimEvent timEvent, PrintData printData) {
    // The print data doubles as the result passed to requestCompleted.
    if (printData != null && !printData.getReceipts().isEmpty()) {
      printReceipts(timEvent.getTerminal(), printData);
    }
    requestCompleted(timEvent, printData);
  }

  @Override
  public void activateCompleted(TimEvent timEvent, ActivateResponse activateResponse) {
    // Activation receipts are printed only when present and non-empty.
    if (activateResponse != null && activateResponse.getPrintData() != null &&
            !activateResponse.getPrintData().getReceipts().isEmpty()) {
      printReceipts(timEvent.getTerminal(), activateResponse.getPrintData());
    }
    requestCompleted(timEvent, activateResponse);
  }

  @Override
  public void deactivateCompleted(TimEvent timEvent, DeactivateResponse deactivateResponse) {
    // Deactivation mirrors activation.
    if (deactivateResponse != null && deactivateResponse.getPrintData() != null &&
            !deactivateResponse.getPrintData().getReceipts().isEmpty()) {
      printReceipts(timEvent.getTerminal(), deactivateResponse.getPrintData());
    }
    requestCompleted(timEvent, deactivateResponse);
  }

  @Override
  public void initTransactionCompleted(TimEvent timEvent, CardData cardData) {
    requestCompleted(timEvent, cardData);
  }

  @Override
  public void initTransactionWithDialogCompleted(TimEvent timEvent, InitTransactionResponse initTransactionResponse) {
    // No printing is done for init transaction with dialog; its response goes straight to
    // requestCompleted.
    requestCompleted(timEvent, initTransactionResponse);
  }

  @Override
  public void applicationInformationCompleted(TimEvent timEvent) {
    // Application information yields no result object, so null is forwarded.
    requestCompleted(timEvent, null);
  }

  @Override
  public void reconfigCompleted(TimEvent timEvent, PrintData printData) {
    // Reconfiguration print data is printed and then also forwarded as the result.
    if (printData != null && !printData.getReceipts().isEmpty()) {
      printReceipts(timEvent.getTerminal(), printData);
    }
    requestCompleted(timEvent, printData);
  }
}
