package com.velneria.timapi;

import com.velneria.timapi.constants.CardReaderStatus;
import com.velneria.timapi.constants.ConnectionStatus;
import com.velneria.timapi.constants.ManagementStatus;
import com.velneria.timapi.constants.SleepModeStatus;
import com.velneria.timapi.constants.TransactionStatus;

import java.util.Collections;
import java.util.List;

/**
 * Contains all attributes that are exchanged as part of the terminal status data transfer object. This is an immutable object.
 */
public class TerminalStatus {

    /**
     * List of strings that give the status text on the display, e.g. ["Please insert",
     * "a valid card","Deca Card Demo 01"].
     */
    private final List<String> displayContent;

    /**
     * Provides information about the status of the connection between terminal and terminal server. See: {@link ConnectionStatus}
     */
    private final ConnectionStatus connectionStatus;

    /**
     * Provides information about the relevant management status. See: {@link ManagementStatus}
     */
    private final ManagementStatus managementStatus;

    /**
     * Provides information about the status of an inserted card. See: {@link CardReaderStatus}
     */
    private final CardReaderStatus cardReaderStatus;

    /**
     * Provides information about the current status of transaction processing. See: {@link TransactionStatus}
     */
    private final TransactionStatus transactionStatus;

    /**
     * Provides information whether the terminal is in the sleep mode. See: {@link SleepModeStatus}
     */
    private final SleepModeStatus sleepModeStatus;

    /**
     * Indicates whether receipt data is available.
     */
    private final boolean receiptInformation;

    /**
     * Data related to the card. See: {@link CardData}
     */
    private final CardData cardData;

    /**
     * Indicates, that software update is available.
     */
    private final boolean swUpdateAvailable;

    /**
     * Final amount of the last transaction with its adjustment result. See: {@link AmountFinal}
     */
    private final AmountFinal finalAmount;

    /**
     * Indicates whether own risk 2 is active.
     */
    private final boolean ownRisk2ActivationStatus;

    /**
     * Constructor assigning all attributes.
     *
     * @param displayContent       requests content for display
     * @param connectionStatus     status of the connection between terminal and terminal server
     * @param managementStatus     status of the terminal regarding management functions
     * @param cardReaderStatus     status of an inserted card
     * @param transactionStatus    status of current transaction process
     * @param sleepModeStatus      status concerning terminal is in the sleep mode
     * @param receiptInformation   true if there is still unprocessed receipt data
     * @param cardData             card data read from a card
     * @param swUpdateAvailable    indicates, that software update is available
     */
    public TerminalStatus(final List<String> displayContent, final ConnectionStatus connectionStatus,
            final ManagementStatus managementStatus, final CardReaderStatus cardReaderStatus,
            final TransactionStatus transactionStatus, final SleepModeStatus sleepModeStatus,
            final boolean receiptInformation, final CardData cardData, final boolean swUpdateAvailable) {
        this(displayContent, connectionStatus, managementStatus, cardReaderStatus, transactionStatus, sleepModeStatus,
                receiptInformation, cardData, swUpdateAvailable, null, false);
    }

    /**
     * Constructor assigning all attributes, including the final amount and the own risk 2 status.
     */
    public TerminalStatus(final List<String> displayContent, final ConnectionStatus connectionStatus,
            final ManagementStatus managementStatus, final CardReaderStatus cardReaderStatus,
            final TransactionStatus transactionStatus, final SleepModeStatus sleepModeStatus,
            final boolean receiptInformation, final CardData cardData, final boolean swUpdateAvailable,
            final AmountFinal finalAmount, final boolean ownRisk2ActivationStatus) {

        // unmodifiableList wraps the given list rather than copying it. Later changes the caller
        // makes to that list still show through getDisplayContent. A null list throws
        // NullPointerException here.
        this.displayContent = Collections.unmodifiableList(displayContent);
        // The status values and cardData are stored without null checks. Any of them may be null,
        // and toString then prints "null" for it.
        this.connectionStatus = connectionStatus;
        this.managementStatus = managementStatus;
        this.cardReaderStatus = cardReaderStatus;
        this.transactionStatus = transactionStatus;
        this.sleepModeStatus = sleepModeStatus;
        this.receiptInformation = receiptInformation;
        this.cardData = cardData;
        this.swUpdateAvailable = swUpdateAvailable;
        this.finalAmount = finalAmount;
        this.ownRisk2ActivationStatus = ownRisk2ActivationStatus;
    }

    /**
     * Returns a list of strings that give the status text on the display. Example: [ "Please insert", "a valid card","Deca Card Demo 01"].
     *
     * @return an unmodifiable list of strings that give the status text on the display
     */
    public List<String> getDisplayContent() {
        // Returns the read-only view built in the constructor. add, set and remove on it throw
        // UnsupportedOperationException.
        return displayContent;
    }

    /**
     * Provides information about the status of the connection between terminal and terminal server.
     *
     * @return the status of the connection
     */
    public ConnectionStatus getConnectionStatus() {
        return connectionStatus;
    }

    /**
     * Returns the status of the terminal regarding management functions.
     *
     * @return the management status of the terminal
     */
    public ManagementStatus getManagementStatus() {
        return managementStatus;
    }

    /**
     * Provides information about the status of an inserted card.
     *
     * @return the status of an inserted card
     */
    public CardReaderStatus getCardReaderStatus() {
        return cardReaderStatus;
    }

    /**
     * Provides information about the current status of transaction processing.
     *
     * @return the status of current transaction process
     */
    public TransactionStatus getTransactionStatus() {
        return transactionStatus;
    }

    /**
     * Provides information, whether terminal is in the sleep mode.
     *
     * @return status of the Sleep Mode
     */
    public SleepModeStatus getSleepModeStatus() {
        return sleepModeStatus;
    }

    /**
     * Returns true if there is still unprocessed receipt data, otherwise false.
     *
     * @return true = receipt data may not be processed before next process, false = no (more) receipt data
     */
    public boolean isReceiptInformation() {
        return receiptInformation;
    }

    /**
     * The object with card data.
     *
     * @return instance of {@link CardData} with data read by the card reader
     */
    public CardData getCardData() {
        // Returned as stored; it may be null when the constructor received null.
        return cardData;
    }

    /**
     * Returns true when terminal has pending software update
     *
     * @return true when terminal has pending software update
     */
    public boolean getSwUpdateAvailable() {
        // Named get rather than is, unlike isReceiptInformation; callers depend on this exact
        // name.
        return swUpdateAvailable;
    }

    /**
     * Returns the final amount of the last transaction, or null.
     *
     * @return the final amount
     */
    public AmountFinal getFinalAmount() {
        return finalAmount;
    }

    /**
     * Returns true when own risk 2 is active.
     *
     * @return the own risk 2 activation status
     */
    public boolean getOwnRisk2ActivationStatus() {
        return ownRisk2ActivationStatus;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();

        // The canonical class name prefixes the text, followed by all fields in parentheses,
        // whether or not they are null.
        sb.append(this.getClass().getCanonicalName());
        sb.append("(");
        sb.append("displayContent=").append(displayContent);
        sb.append(" connectionStatue=").append(connectionStatus);
        sb.append(" managementStatus=").append(managementStatus);
        sb.append(" cardReaderStatus=").append(cardReaderStatus);
        sb.append(" transactionStatus=").append(transactionStatus);
        sb.append(" sleepModeStatus=").append(sleepModeStatus);
        sb.append(" receiptInformation=").append(receiptInformation);
        sb.append(" cardData=").append(cardData);
        sb.append(" swUpdateAvailable=").append(swUpdateAvailable);
        sb.append(" finalAmount=").append(finalAmount);
        sb.append(" ownRisk2ActivationStatus=").append(ownRisk2ActivationStatus);
        sb.append(")");

        return sb.toString();
    }
}
