package com.velneria.timapi;

import com.velneria.timapi.constants.Reason;
import com.velneria.timapi.constants.UpdateStatus;

import java.util.List;

/**
 * <p>The {@code TerminalListener} is used to receive events from the POS terminal.
 */
public interface TerminalListener {

    /**
     * Receives connect completed events.
     * @param responseData
     *            the response
     */
    void connectCompleted(TimEvent responseData);

    /**
     * Receives activate completed events.
     * @param responseData
     *            the response
     */
    void activateCompleted(TimEvent responseData, ActivateResponse activateResponse);

    /**
     * Receives application information completed events.
     * @param responseData
     *            the response
     */
    void applicationInformationCompleted(TimEvent responseData);

    /**
     * Receives balance completed events.
     * @param responseData
     *            the response
     */
    void balanceCompleted(TimEvent responseData, BalanceResponse balanceResponse);

    /**
     * Receives change settings completed events.
     * @param responseData
     *            the response
     */
    void changeSettingsCompleted(TimEvent responseData);

    /**
     * Receives commit completed events.
     * @param responseData
     *            the response
     */
    void commitCompleted(TimEvent responseData, PrintData printData);

    /**
     * Receives counter request completed events.
     * @param responseData
     *            the response
     */
    void counterRequestCompleted(TimEvent responseData, Counters counters);

    /**
     * Receives deactivate completed events.
     * @param responseData
     *            the response
     */
    void deactivateCompleted(TimEvent responseData, DeactivateResponse deactivateResponse);

    /**
     * Receives DccRates completed events.
     * @param responseData
     *            the response
     */
    void dccRatesCompleted(TimEvent responseData, PrintData printData);

    /**
     * Receives hardware information completed events.
     * @param responseData
     *            the response
     */
    void hardwareInformationCompleted(TimEvent responseData, HardwareInformationResponse hardwareInfo);

    /**
     * Receives init transaction completed events.
     * @param responseData
     *            the response
     */
    void initTransactionCompleted(TimEvent responseData, CardData cardData);

    /**
     * Receives init transaction with dialog completed events.
     * @param responseData
     *            the response
     */
    void initTransactionWithDialogCompleted(TimEvent responseData, InitTransactionResponse initTransactionResponse);

    /**
     * Receives login completed events.
     * @param responseData
     *            the response
     */
    void loginCompleted(TimEvent responseData);

    /**
     * Receives logout completed events.
     * @param responseData
     *            the response
     */
    void logoutCompleted(TimEvent responseData);

    /**
     * Receives reboot completed events.
     * @param responseData
     *            the response
     */
    void rebootCompleted(TimEvent responseData);

    /**
     * Receives reconciliation completed events.
     * @param responseData
     *            the response
     */
    void reconciliationCompleted(TimEvent responseData, ReconciliationResponse reconciliationResponse);

    /**
     * Receives receipt request completed events.
     * @param responseData
     *            the response
     */
    void receiptRequestCompleted(TimEvent responseData, ReceiptRequestResponse receiptRequestResponse);

    /**
     * Receives transaction info request completed events.
     * @param e
     *            the response
     */
    void transactionInfoRequestCompleted(TimEvent e, TransactionInfoRequestResponse response);

    /**
     * Receives reconfig completed events.
     * @param responseData
     *            the response
     */
    void reconfigCompleted(TimEvent responseData, PrintData printData);

    /**
     * Receives rollback completed events.
     * @param responseData
     *            the response
     */
    void rollbackCompleted(TimEvent responseData, PrintData printData);

    /**
     * Receives software update completed events.
     * @param responseData
     *            the response
     */
    void softwareUpdateCompleted(TimEvent responseData, UpdateStatus update);

    /**
     * Receives system information completed events.
     * @param responseData
     *            the response
     */
    void systemInformationCompleted(TimEvent responseData, SystemInformationResponse systemInfo);

    /**
     * Receives transaction completed events.
     * @param responseData
     *            the response
     */
    void transactionCompleted(TimEvent responseData, TransactionResponse transactionResponse);

    /**
     * Receives client identification completed events.
     * @param e
     *            the response
     */
    void clientIdentificationCompleted(TimEvent e, ClientIdentificationResponse response);

    /**
     * Receives terminal status changed events.
     */
    void terminalStatusChanged(Terminal terminal);

    /**
     * Receives disconnected events.
     */
    void disconnected(Terminal terminal, TimException e);

    /**
     * Receives close reader completed events.
     *
     * @param e the response
     */
    void closeReaderCompleted(TimEvent e);

    /**
     * Receives open reader completed events.
     *
     * @param e the response
     */
    void openReaderCompleted(TimEvent e);

    /**
     * Receives eject card completed events.
     *
     * @param e the response
     */
    void ejectCardCompleted(TimEvent e);

    /**
     * Receives open maintenance window completed events.
     *
     * @param e the response
     */
    void openMaintenanceWindowCompleted(TimEvent e);

    /**
     * Receives close maintenance window completed events.
     *
     * @param e the response
     */
    void closeMaintenanceWindowCompleted(TimEvent e);

    /**
     * Receives activateServiceMenuCompleted events.
     *
     * @param e the response
     */
    void activateServiceMenuCompleted(TimEvent e);

    /**
     * Receives openDialogModeCompleted events.
     *
     * @param e the response
     */
    void openDialogModeCompleted(TimEvent e);

    /**
     * Receives closeDialogModeCompleted events.
     *
     * @param e the response
     */
    void closeDialogModeCompleted(TimEvent e);

    /**
     * Receives showSignatureCaptureCompleted events.
     *
     * @param e the response
     */
    void showSignatureCaptureCompleted(TimEvent e, ShowSignatureCaptureResponse showSignatureCaptureResponse);

    /**
     * Receives showDialogCompleted events.
     *
     * @param e the response
     */
    void showDialogCompleted(TimEvent e, ShowDialogResponse showDialogResponse);

    /**
     * Receives sendCardCommandCompleted events.
     *
     * @param e the response
     */
    void sendCardCommandCompleted(TimEvent e, List<CommandResponse> commandResponse);

    /**
     * Receives printOnTerminal events.
     *
     * @param e the response
     */
    void printOnTerminal(TimEvent e);

    /**
     * Receives balanceInquiryCompleted events.
     *
     * @param e                      the response
     */
    void balanceInquiryCompleted(TimEvent e, BalanceInquiryResponse balanceInquiryResponse);

    /**
     * Receives deferredAuth events.
     *
     * @param terminal the source terminal
     * @param transactionResponse the transaction response
     */
    void deferredAuth(Terminal terminal, TransactionResponse transactionResponse);

    /**
     * Receives key pressed events.
     *
     * @param terminal the source terminal
     * @param keyPressed the pressed key
     */
    void keyPressed(Terminal terminal, Reason keyPressed);

    /**
     * Receives screenshots of the payment terminal.
     *
     * @param terminal the source terminal
     * @param screenshotInformation the screenshot
     */
    void screenshot(Terminal terminal, ScreenshotInformation screenshotInformation);

    /**
     * Receives error notification messages.
     */
    void errorNotification(Terminal terminal, TimException tidaSourceException);

    /**
     * Receives license changed events.
     */
    void licenseChanged(Terminal terminal);

    /**
     * Receives value added service info events.
     * @param terminal the source terminal
     * @param vasCheckoutInformation the checkout information
     */
    void vasInfo (Terminal terminal, VasCheckoutInformation vasCheckoutInformation);

    /**
     * Receives loyalty data completed events.
     * @param responseData the response
     */
    void loyaltyDataCompleted(TimEvent responseData, CardData cardData);

    /**
     * Receives start checkout completed events.
     * @param responseData the response
     */
    void startCheckoutCompleted(TimEvent responseData);

    /**
     * Receives finish checkout completed events.
     * @param responseData the response
     */
    void finishCheckoutCompleted(TimEvent responseData, VasCheckoutInformation info);

    /**
     * Receives provide loyalty basket completed events.
     * @param responseData the response
     */
    void provideLoyaltyBasketCompleted(TimEvent responseData, List<LoyaltyItem> loyaltyItems);

    /**
     * Receives provide value added service result completed events.
     * @param responseData the response
     */
    void provideVasResultCompleted(TimEvent responseData, VasResult vasResult);

    /**
     * Receives mobile top up issuer info completed events.
     * @param responseData the response
     */
    void mobileTopupIssuerInfoCompleted(TimEvent responseData, List<MobileTopupValue> mobileTopupValues);

    /**
     * Receives mobile top up completed events.
     * @param responseData the response
     */
    void mobileTopupCompleted(TimEvent responseData, MobileTopupData mobileTopupData);

    /**
     * Receives third party application data.
     *
     * @param terminal the source terminal
     * @param payload the payload
     */
    void thirdPartyAppData(Terminal terminal, ThirdPartyAppPayload payload);

    /**
     * Receives request alias completed events.
     *
     * @param e     the response
     * @param alias the alias
     */
    void requestAliasCompleted(TimEvent e, String alias);

    /**
     * Receives device maintenance completed events.
     * @param e
     *            the response
     */
    void deviceMaintenanceCompleted(TimEvent e);

    /**
     * Receives age check completed events.
     * @param e
     *            the response
     */
    void ageCheckCompleted(TimEvent e, TransactionInformation info);
}
