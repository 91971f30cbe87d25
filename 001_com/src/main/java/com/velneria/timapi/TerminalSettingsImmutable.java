/*
 * Holds a fixed snapshot of a TerminalSettings object, taken once when the constructor reads every
 * getter of the settings and stores the result. After construction nothing here reassigns a field,
 * so each getter returns the stored value unchanged. The two collection getters return new copies,
 * so callers cannot change this object's sets through a returned set. toString builds a one-line
 * description for logging and prints only a placeholder in place of the Saferpay credential text.
 */
package com.velneria.timapi;

import com.velneria.timapi.constants.ConnectionMode;
import com.velneria.timapi.constants.Guides;
import com.velneria.timapi.constants.ProtocolType;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

/**
 * High level terminal and process setting
 * which are frozen when Terminal is created.
 * See TerminalSettings for more details.
 */
public final class TerminalSettingsImmutable {

    //
    // Logging
    // ------------------------------------------------------------------------

    /**
     * log output dir
     */
    private final String logDir;

    /**
     * maximum number of files to store in a directory
     */
    private int logRetainFileCount = 7;

    /**
     * files per archive before compressing
     */
    private int logFileCountPerArchive = 30;

    /**
     * how many archive files to keep
     */
    private int logRetainArchiveCount = 3;

    //
    // Connection
    // ------------------------------------------------------------------------

    /**
     * Terminal Id of physically connected card processing device.
     */
    private final String terminalId;

    /**
     * ConnectionMode used to reach the terminal
     */
    private final ConnectionMode connectionMode;

    /**
     * IP address in string format
     */
    private final String connectionIPString;

    /**
     * IP port
     */
    private final int connectionIPPort;

    /**
     * Interface used for UDP broadcast in broadcast mode.
     */
    private String broadcastInterface = "";

    //
    // Registration
    // ------------------------------------------------------------------------

    /**
     * Protocol type used in communication with the card processing device.
     */
    private final ProtocolType protocolType;

    /**
     * the integrator id of the manufacturer
     */
    private final String integratorId;

    /**
     * controls brands delivered by guide
     */
    private final EnumSet<Guides> guides;

    /**
     * controls who is responsible for certain actions like shutterOpen
     */
    private final int manufacturerFlags;

    //
    // Processes
    // ------------------------------------------------------------------------

    private final boolean autoConnect;

    /**
     * Like the other process flags in this block, this is set once from the matching is-getter of
     * the settings and is then only read back by its getter; nothing in this class combines or
     * checks the flags.
     */
    private final boolean autoLogin;

    private final boolean fetchBrands;

    private final boolean autoActivate;

    private final boolean autoCommit;

    private final boolean autoDeactivate;

    private final boolean autoLogout;

    private final boolean autoDisconnect;

    private final boolean autoShiftManagement;

    private final boolean autoShutterManagement;

    /**
     * The timeouts are copied unchecked, with no range test and no unit conversion, so zero or
     * negative values from the settings pass through as they are.
     */
    private final int cardInsertionTimeout;

    private final int cardRemovalTimeout;

    private final int commitTimeout;

    private final boolean dcc;

    private final boolean partialApproval;

    private final int proceedTimeout;

    /**
     * The initial true is never visible, because the constructor always overwrites it with
     * settings.isAllowClosedCardInsert(); the field is not final, but nothing after construction
     * assigns it.
     */
    private boolean allowClosedCardInsert = true;

    private final boolean tipAllowed;

    /**
     * Copied unchecked from the settings, like the timeouts, so any int value, including zero or a
     * negative number, is kept as it is.
     */
    private final int requestRepetition;

    /**
     * enable Keep Alive
     */
    private final boolean enableKeepAlive;

    //
    // Saferpay
    // ------------------------------------------------------------------------

    private final String saferpayTerminalId;

    /**
     * Kept in plain form and returned unchanged by getSaferpayCredentials; only toString hides it.
     */
    private final String saferpayCredentials;

    private final String saferpayCustomerId;

    private final String saferpayBaseUrl;

    //
    // Hacks
    // ------------------------------------------------------------------------

    /**
     * Activated hacks for the current terminals
     */
    private final Set<Integer> enabledHacks;

    /**
     * Constructor based upon a TerminalSettings instance.
     * All settings are copied over to the new instance
     * and set to immutable.
     *
     * @param settings from a complete TerminalSettings instance
     */
    public TerminalSettingsImmutable(final TerminalSettings settings) {
        // The check runs before any getter is read, so a null argument ends in
        // IllegalArgumentException with no message rather than a NullPointerException partway
        // through the copying.
        if (settings == null) {
            throw new IllegalArgumentException();
        }

        // log
        this.logDir = settings.getLogDir();
        // These three assignments replace the field initializers 7, 30 and 3, so the stored counts
        // always come from the settings, including a zero or negative count it reports.
        this.logRetainFileCount = settings.getLogRetainFileCount();
        this.logFileCountPerArchive = settings.getLogFileCountPerArchive();
        this.logRetainArchiveCount = settings.getLogRetainArchiveCount();
        // connection
        this.terminalId = settings.getTerminalId();
        this.connectionMode = settings.getConnectionMode();
        this.connectionIPString = settings.getConnectionIPString();
        this.connectionIPPort = settings.getConnectionIPPort();
        // Replaces the "" initializer; if the settings return null, null is stored and toString
        // prints "broadcastInterface=null".
        this.broadcastInterface = settings.getBroadcastInterface();
        // registration
        this.protocolType = settings.getProtocolType();
        this.integratorId = settings.getIntegratorId();
        // Stores the set reference the settings return, without copying it here; getGuides copies
        // on every read instead.
        this.guides = settings.getGuides();
        this.manufacturerFlags = settings.getManufacturerFlags();
        // processes
        this.autoConnect = settings.isAutoConnect();
        this.autoLogin = settings.isAutoLogin();
        this.fetchBrands = settings.isFetchBrands();
        this.autoActivate = settings.isAutoActivate();
        this.autoCommit = settings.isAutoCommit();
        this.autoDeactivate = settings.isAutoDeactivate();
        this.autoLogout = settings.isAutoLogout();
        this.autoDisconnect = settings.isAutoDisconnect();
        this.autoShiftManagement = settings.isAutoShiftManagement();
        this.autoShutterManagement = settings.isAutoShutterManagement();
        this.cardInsertionTimeout = settings.getCardInsertionTimeout();
        this.cardRemovalTimeout = settings.getCardRemovalTimeout();
        this.commitTimeout = settings.getCommitTimeout();
        this.dcc = settings.isDcc();
        this.partialApproval = settings.isPartialApproval();
        this.proceedTimeout = settings.getProceedTimeout();
        // This is the only way allowClosedCardInsert gets its value, which is why its true
        // initializer has no effect.
        this.allowClosedCardInsert = settings.isAllowClosedCardInsert();
        this.tipAllowed = settings.isTipAllowed();
        this.requestRepetition = settings.getRequestRepetition();
        // The settings getter isEnabledKeepAlive feeds the field enableKeepAlive, and this class
        // exposes it under the same getter name.
        this.enableKeepAlive = settings.isEnabledKeepAlive();
        // saferpay
        this.saferpayTerminalId = settings.getSaferpayTerminalId();
        this.saferpayCredentials = settings.getSaferpayCredentials();
        this.saferpayCustomerId = settings.getSaferpayCustomerId();
        // The Saferpay strings are stored as returned, so any of the four may be null; toString
        // prints null for the three shown in the clear.
        this.saferpayBaseUrl = settings.getSaferpayBaseUrl();
        // hacks
        this.enabledHacks = new HashSet<>(settings.getEnabledHacks());
    }

    public String getLogDir() {
        return logDir;
    }

    public int getLogRetainFileCount() {
        return logRetainFileCount;
    }

    public int getLogFileCountPerArchive() {
        return logFileCountPerArchive;
    }

    public int getLogRetainArchiveCount() {
        return logRetainArchiveCount;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public ConnectionMode getConnectionMode() {
        return connectionMode;
    }

    public String getConnectionIPString() {
        return connectionIPString;
    }

    public int getConnectionIPPort() {
        return connectionIPPort;
    }

    public String getBroadcastInterface() {
        return broadcastInterface;
    }

    public ProtocolType getProtocolType() {
        return protocolType;
    }

    public String getIntegratorId() {
        return integratorId;
    }

    /**
     * EnumSet.copyOf called on an EnumSet builds a new set even when the source is empty, so
     * callers can change the result freely; if the settings gave a null set, the
     * NullPointerException appears here rather than at construction.
     */
    public EnumSet<Guides> getGuides() {
        return EnumSet.copyOf(guides);
    }

    public int getManufacturerFlags() {
        return manufacturerFlags;
    }

    public boolean isAutoConnect() {
        return autoConnect;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public boolean isFetchBrands() {
        return fetchBrands;
    }

    public boolean isAutoActivate() {
        return autoActivate;
    }

    public boolean isAutoCommit() {
        return autoCommit;
    }

    public boolean isAutoDeactivate() {
        return autoDeactivate;
    }

    public boolean isAutoLogout() {
        return autoLogout;
    }

    public boolean isAutoDisconnect() {
        return autoDisconnect;
    }

    public boolean isAutoShiftManagement() {
        return autoShiftManagement;
    }

    public boolean isAutoShutterManagement() {
        return autoShutterManagement;
    }

    public int getCardInsertionTimeout() {
        return cardInsertionTimeout;
    }

    public int getCardRemovalTimeout() {
        return cardRemovalTimeout;
    }

    public int getCommitTimeout() {
        return commitTimeout;
    }

    public boolean isDcc() {
        return dcc;
    }

    public boolean isPartialApproval() {
        return partialApproval;
    }

    public int getProceedTimeout() {
        return proceedTimeout;
    }

    public boolean isAllowClosedCardInsert() {
        return allowClosedCardInsert;
    }

    public boolean isTipAllowed() {
        return tipAllowed;
    }

    public int getRequestRepetition() {
        return requestRepetition;
    }

    public boolean isEnabledKeepAlive() {
        return enableKeepAlive;
    }

    public String getSaferpayTerminalId() {
        return saferpayTerminalId;
    }

    public String getSaferpayCredentials() {
        return saferpayCredentials;
    }

    public String getSaferpayCustomerId() {
        return saferpayCustomerId;
    }

    public String getSaferpayBaseUrl() {
        return saferpayBaseUrl;
    }

    /**
     * Returns a copy of the HashSet built in the constructor from the settings' hacks. Later changes to the
     * source TerminalSettings do not show here. A null hack collection from settings fails
     * construction with NullPointerException.
     */
    public Set<Integer> getEnabledHacks() {
        return new HashSet<>(enabledHacks);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();

        // The canonical class name comes first, so the output has the form
        // com.velneria.timapi.TerminalSettingsImmutable(logDir='...' logRetainFileCount=7 ...).
        sb.append(this.getClass().getCanonicalName());
        sb.append("(logDir='").append(logDir).append('\'');
        sb.append(" logRetainFileCount=").append(logRetainFileCount);
        sb.append(" logFileCountPerArchive=").append(logFileCountPerArchive);
        sb.append(" logRetainArchiveCount=").append(logRetainArchiveCount);
        sb.append(" terminalId='").append(terminalId).append('\'');
        sb.append(" connectionMode=").append(connectionMode);
        // String fields are quoted with single quotes, so an empty address shows as '' and a null
        // address as 'null'.
        sb.append(" connectionIPString='").append(connectionIPString).append('\'');
        sb.append(" connectionIPPort=").append(connectionIPPort);
        sb.append(" broadcastInterface=").append(broadcastInterface);
        sb.append(" protocolType=").append(protocolType);
        sb.append(" logDir='").append(logDir).append('\'');
        sb.append(" fetchBrands=").append(fetchBrands);
        sb.append(" autoCommit=").append(autoCommit);
        sb.append(" autoShiftManagement=").append(autoShiftManagement);
        sb.append(" autoShutterManagement=").append(autoShutterManagement);
        sb.append(" cardInsertionTimeout=").append(cardInsertionTimeout);
        sb.append(" cardRemovalTimeout=").append(cardRemovalTimeout);
        sb.append(" commitTimeout=").append(commitTimeout);
        sb.append(" dcc=").append(dcc);
        sb.append(" partialApproval=").append(partialApproval);
        sb.append(" proceedTimeout=").append(proceedTimeout);
        sb.append(" allowClosedCardInsert=").append(allowClosedCardInsert);
        sb.append(" tipAllowed=").append(tipAllowed);
        sb.append(" requestRepetition=").append(requestRepetition);
        sb.append(" enableKeepAlive=").append(enableKeepAlive);
        sb.append(" saferpayTerminalId=").append(saferpayTerminalId);
        // A null credential prints as null, and any non-null value prints as ***, so the log line
        // shows whether a credential was set without including its text.
        sb.append(" saferpayCredentials=").append(saferpayCredentials == null ? null : "***");
        sb.append(" saferpayCustomerId=").append(saferpayCustomerId);
        sb.append(" saferpayBaseUrl=").append(saferpayBaseUrl);
        // The hacks segment is left out when the set is empty; when present, its numbers follow
        // HashSet iteration order, which is not sorted.
        if (!enabledHacks.isEmpty()) {
            sb.append(" hacks=").append(enabledHacks);
        }
        sb.append(")");

        return sb.toString();
    }
}
