package com.velneria.timapi;

import com.velneria.timapi.constants.ConnectionMode;
import com.velneria.timapi.constants.Guides;
import com.velneria.timapi.constants.ProtocolType;
import com.velneria.timapi.constants.TransactionType;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * Immutable variant of {@link TerminalSettings}
 */
public final class TerminalSettingsImmutable {

    /**
     * Values are read once in the constructor. Later changes to the source TerminalSettings do not
     * show here for any field assigned directly.
     */
    public String getLogDir() {
        return logDir;
    }

    /**
     * Log retention counts are copied as given. No range check is applied to them here.
     */
    public int getLogRetainFileCount() {
        return logRetainFileCount;
    }

    public int getLogFileCountPerArchive() {
        return logFileCountPerArchive;
    }

    public int getLogRetainArchiveCount() {
        return logRetainArchiveCount;
    }

    /**
     * Returns the unique identifier of the terminal.
     *
     * @return the terminal id
     */
    public String getTerminalId() {
        return terminalId;
    }

    /**
     * Returns the connection mode.
     *
     * @return the connection mode
     */
    public ConnectionMode getConnectionMode() {
        return connectionMode;
    }

    /**
     * Returns the IP address to connect to.
     *
     * @return the IP address
     */
    public String getConnectionIPString() {
        return connectionIPString;
    }

    /**
     * Returns the IP port to connect to.
     *
     * @return the IP port
     */
    public int getConnectionIPPort() {
        return connectionIPPort;
    }

    /**
     * Returns the IP address to listen.
     *
     * @return the IP address
     */
    public String getConnectionListenIPString() {
        return this.connectionListenIPString;
    }

    /**
     * Returns the IP port to listen.
     *
     * @return the IP port
     */
    public int getConnectionListenIPPort() {
        return this.connectionListenIPPort;
    }

    /**
     * Returns the interface on which to scan for terminals.
     *
     * @return the interface
     */
    public String getBroadcastInterface() {
        return broadcastInterface;
    }

    /**
     * Returns the connection listen setting.
     *
     * @return the connection listen setting
     */
    public boolean isConnectionListen() {
        return this.connectionListen;
    }

    /**
     * Returns the protocol type.
     *
     * @return the protocol type
     */
    public ProtocolType getProtocolType() {
        return protocolType;
    }

    /**
     * Returns the integrator id.
     *
     * @return the integrator id
     */
    public String getIntegratorId() {
        return integratorId;
    }

    /**
     * Returns the guide types to use.
     *
     * @return the guide types
     */
    public EnumSet<Guides> getGuides() {
        // Hands out a fresh copy on every call, so callers cannot alter the stored guides.
        return EnumSet.copyOf(guides);
    }

    /**
     * Returns the manufacturer flags.
     *
     * @return the manufacturer flags
     */
    public int getManufacturerFlags()
    {
	return manufacturerFlags;
    }
    
    /**
     * Returns the auto connect setting.
     *
     * @return the auto connect setting
     */
    public boolean isAutoConnect() {
        return autoConnect;
    }

    /**
     * Returns the auto login setting.
     *
     * @return the auto login setting
     */
    public boolean isAutoLogin() {
        return autoLogin;
    }

    /**
     * Returns the fetch brands setting.
     *
     * @return the fetch brands setting
     */
    public boolean isFetchBrands() {
        return fetchBrands;
    }

    /**
     * Returns the auto system info setting.
     *
     * @return the auto system info setting
     */
    public boolean isAutoSysInfo() {
        return autoSysInfo;
    }

    /**
     * Returns the auto activate setting.
     *
     * @return the auto activate setting
     */
    public boolean isAutoActivate() {
        return autoActivate;
    }

    /**
     * Returns the auto commit setting.
     *
     * @return the auto commit settings
     */
    public boolean isAutoCommit() {
        return autoCommit;
    }

    /**
     * Returns the auto deactivate setting.
     *
     * @return the auto deactivate setting
     */
    public boolean isAutoDeactivate() {
        return autoDeactivate;
    }

    /**
     * Returns the auto logout setting.
     *
     * @return the auto logout setting
     */
    public boolean isAutoLogout() {
        return autoLogout;
    }

    /**
     * Returns the auto disconnect setting.
     *
     * @return the auto disconnect setting
     */
    public boolean isAutoDisconnect() {
        return autoDisconnect;
    }

    /**
     * Returns the partial commit setting.
     *
     * @return the partial commit setting
     */
    public boolean isPartialCommit() {
        return partialCommit;
    }

    /**
     * Returns the auto shift management setting.
     *
     * @return the auto shift management setting
     */
    public boolean isAutoShiftManagement() {
        return autoShiftManagement;
    }

    /**
     * Returns the auto shutter management setting.
     *
     * @return the auto shutter management setting
     */
    public boolean isAutoShutterManagement() {
        return autoShutterManagement;
    }

    /**
     * Returns the card insertion timeout setting.
     *
     * @return the card insertion timeout
     */
    public int getCardInsertionTimeout() {
        return cardInsertionTimeout;
    }

    /**
     * Returns the card removal timeout setting.
     *
     * @return the card removal timeout
     */
    public int getCardRemovalTimeout() {
        return cardRemovalTimeout;
    }

    /**
     * Returns the commit timeout setting.
     *
     * @return the commit timeout setting.
     */
    public int getCommitTimeout() {
        return commitTimeout;
    }

    /**
     * Returns the dynamic currency conversion setting.
     *
     * @return the dynamic currency conversion setting
     */
    public boolean isDcc() {
        return dcc;
    }

    /**
     * Returns the partial approval setting.
     *
     * @return the partial approval setting
     */
    public boolean isPartialApproval() {
        return partialApproval;
    }

    /**
     * Returns the proceed timeout setting.
     *
     * @return the proceed timeout
     */
    public int getProceedTimeout() {
        return proceedTimeout;
    }

    /**
     * Returns \"true\" if the Insertion of closed cards should be allowed
     *
     * @return <code>true</code> or <code>false</code>
     */
    public boolean isAllowClosedCardInsert() {
        return allowClosedCardInsert;
    }

    /**
     * Returns \"true\" if the tip is allowed
     *
     * @return <code>true</code> or <code>false</code>
     */
    public boolean isTipAllowed() {
        return tipAllowed;
    }

    public boolean isFastNtfMode() {
        return fastNtfMode;
    }

    public int getQRCTimeout() {
        return qrcTimeout;
    }

    public int getLateCheckinTimeout() {
        return lateCheckinTimeout;
    }

    /**
     * Returns the repetition setting.
     *
     * @return the repetition setting
     */
    public int getRequestRepetition() {
        return requestRepetition;
    }

    /**
     * Returns true if the keep alive option is enabled.
     *
     * @return true if this option is enabled
     */
    public boolean isEnabledKeepAlive() {
        return enableKeepAlive;
    }

    /**
     * Returns true if the persistent state option is enabled.
     *
     * @return true if persistence is enabled
     */
    public boolean isPersistentState() {
        return persistentState;
    }

    /**
     * Returns the wakeup timeout.
     *
     * @return the wakeup timeout
     */
    public int getWakeupTimeout() {
        return wakeupTimeout;
    }


    public String getSaferpayTerminalId() {
        return saferpayTerminalId;
    }

    /**
     * Returns the credentials in full. Only toString() masks them.
     */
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
     * Returns the read-only view built in the constructor. Calling add or remove on it throws
     * UnsupportedOperationException.
     */
    public Set<TransactionType> getPreferOmniChannel() {
        return preferOmniChannel;
    }

    /**
     * The key and the secret are returned unmasked, while toString() prints **** for both.
     */
    public String getOmnichannelAPIKey() {
        return omnichannelAPIKey;
    }

    public String getOmnichannelAPISecret() {
        return omnichannelAPISecret;
    }

    public String getOmnichannelHostURL() {
        return omnichannelHostURL;
    }

    public int getOmnichannelHostTimeout() {
        return omnichannelHostTimeout;
    }

    public int getSIXmlRequestTimeout() {
        return sixmlRequestTimeout;
    }

    public int getMaxWaitForIdleAfterBusy() {
        return maxWaitForIdleAfterBusy;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    /**
     * Read-only view, like preferOmniChannel. toString() lists it only when it is non-empty.
     */
    public Set<Integer> getEnabledHacks() {
        return enabledHacks;
    }

    /**
     * The output also serves as hash input. Adding, removing or reordering entries changes
     * hashCode().
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(getClass().getCanonicalName());
        sb.append("(");
        sb.append("logDir=\'" + logDir + "\'");
        sb.append(" logRetainFileCount=" + logRetainFileCount);
        sb.append(" logFileCountPerArchive=" + logFileCountPerArchive);
        sb.append(" logRetainArchiveCount=" + logRetainArchiveCount);
        sb.append(" terminalId='").append(terminalId).append('\'');
        sb.append(" connectionMode=").append(connectionMode);
        sb.append(" connectionIPString='").append(connectionIPString).append('\'');
        sb.append(" connectionIPPort=").append(connectionIPPort);
        sb.append(" broadcastInterface=").append(broadcastInterface);
        sb.append(" connectionListen=").append(connectionListen);
        sb.append(" protocolType=").append(protocolType);
        sb.append(" logDir=\'" + logDir + "\'");
        sb.append(" fetchBrands=" + fetchBrands);
        sb.append(" autoSysInfo=" + autoSysInfo);
        sb.append(" autoCommit=" + autoCommit);
        sb.append(" partialCommit=" + partialCommit);
        sb.append(" autoShiftManagement=" + autoShiftManagement);
        sb.append(" autoShutterManagement=" + autoShutterManagement);
        sb.append(" cardInsertionTimeout=" + cardInsertionTimeout);
        sb.append(" cardRemovalTimeout=" + cardRemovalTimeout);
        sb.append(" commitTimeout=" + commitTimeout);
        sb.append(" dcc=" + dcc);
        sb.append(" partialApproval=" + partialApproval);
        sb.append(" proceedTimeout=" + proceedTimeout);
        sb.append(" allowClosedCardInsert=" + allowClosedCardInsert);
        sb.append(" tipAllowed=" + tipAllowed);
        sb.append(" fastNtfMode=" + fastNtfMode);
        sb.append(" qrcTimeout=" + qrcTimeout);
        sb.append(" lateCheckinTimeout=" + lateCheckinTimeout);
        sb.append(" requestRepetition=" + requestRepetition);
        sb.append(" enableKeepAlive=" + enableKeepAlive);
        sb.append(" persistentState=" + persistentState);
        sb.append(" wakeupTimeout=" + wakeupTimeout);

        sb.append(" saferpayTerminalId=" + saferpayTerminalId);
        // Credentials, API key and API secret always print as a fixed ****, whatever their value,
        // null included, so this text can go to logs.
        sb.append(" saferpayCredentials=" + "****");
        sb.append(" saferpayCustomerId=" + saferpayCustomerId);
        sb.append(" saferpayBaseUrl=" + saferpayBaseUrl);
        sb.append(" preferOmniChannel=" + preferOmniChannel);
        sb.append(" omnichannelAPIKey=" + "****");
        sb.append(" omnichannelAPISecret=" + "****");
        sb.append(" omnichannelHostURL=" + omnichannelHostURL);
        sb.append(" omnichannelHostTimeout=" + omnichannelHostTimeout);
        sb.append(" sixmlRequestTimeout=" + sixmlRequestTimeout);
        sb.append(" maxWaitForIdleAfterBusy=" + maxWaitForIdleAfterBusy);
        sb.append(" connectTimeout=" + connectTimeout);

        // An empty set adds no key, so the output then ends with connectTimeout.
        if (!enabledHacks.isEmpty()) {
            sb.append(" hacks=" + enabledHacks);
        }

        sb.append(")");

        return sb.toString();
    }

    /**
     * The hash is taken from toString(), so it covers only what toString() prints. Fields left out
     * there, such as integratorId, guides, autoConnect or the listen address, and the masked
     * secrets do not change it: two instances that differ only in omnichannelAPISecret hash alike.
     * Any edit to toString() changes every hash.
     */
    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    /**
     * Creates a new instance.
     *
     * @param terminalSettings the source {@link TerminalSettings} instance.
     */
    public TerminalSettingsImmutable(TerminalSettings terminalSettings) {
        // Rejects null up front with IllegalArgumentException instead of failing on the first
        // getter call.
        if (terminalSettings == null) {
            throw new java.lang.IllegalArgumentException();
        }
        logDir = terminalSettings.getLogDir();
        logRetainFileCount = terminalSettings.getLogRetainFileCount();
        logFileCountPerArchive = terminalSettings.getLogFileCountPerArchive();
        logRetainArchiveCount = terminalSettings.getLogRetainArchiveCount();
        terminalId = terminalSettings.getTerminalId();
        connectionMode = terminalSettings.getConnectionMode();
        connectionIPString = terminalSettings.getConnectionIPString();
        connectionIPPort = terminalSettings.getConnectionIPPort();
        connectionListenIPString = terminalSettings.getConnectionListenIPString();
        connectionListenIPPort = terminalSettings.getConnectionListenIPPort();
        broadcastInterface = terminalSettings.getBroadcastInterface();
        connectionListen = terminalSettings.isConnectionListen();
        protocolType = terminalSettings.getProtocolType();
        integratorId = terminalSettings.getIntegratorId();
        // getGuides() of the source must not return null: the autoCommit and partialCommit
        // fallbacks call contains on it, and getGuides() of this class copies it with
        // EnumSet.copyOf.
        this.guides = terminalSettings.getGuides();
        manufacturerFlags = terminalSettings.getManufacturerFlags();
        autoConnect = terminalSettings.isAutoConnect();
        autoLogin = terminalSettings.isAutoLogin();
        fetchBrands = terminalSettings.isFetchBrands();
        this.autoSysInfo = terminalSettings.isAutoSysInfo();
        this.autoActivate = terminalSettings.isAutoActivate();
        // isAutoCommit() returns a Boolean where null means unset. Unset falls back to the guides:
        // true when UNATTENDED is absent, false when it is present. Unboxing happens only after
        // the null check.
        if (terminalSettings.isAutoCommit() != null) {
            this.autoCommit = terminalSettings.isAutoCommit();
        } else {
            this.autoCommit = !terminalSettings.getGuides().contains(Guides.UNATTENDED);
        }
        this.autoDeactivate = terminalSettings.isAutoDeactivate();
        this.autoLogout = terminalSettings.isAutoLogout();
        this.autoDisconnect = terminalSettings.isAutoDisconnect();
        // Partial commit is kept only together with the UNATTENDED guide. For example, true with
        // guides {UNATTENDED} gives true, true without UNATTENDED gives false, and unset gives
        // false.
        if (terminalSettings.isPartialCommit() != null) {
            this.partialCommit = terminalSettings.isPartialCommit() && terminalSettings.getGuides().contains(Guides.UNATTENDED);
        } else {
            this.partialCommit = false;
        }
        autoShiftManagement = terminalSettings.isAutoShiftManagement();
        autoShutterManagement = terminalSettings.isAutoShutterManagement();
        // Timeouts are copied as given, with no unit conversion or range check in this class.
        cardInsertionTimeout = terminalSettings.getCardInsertionTimeout();
        cardRemovalTimeout = terminalSettings.getCardRemovalTimeout();
        commitTimeout = terminalSettings.getCommitTimeout();
        this.dcc = terminalSettings.isDcc();
        this.partialApproval = terminalSettings.isPartialApproval();
        this.proceedTimeout = terminalSettings.getProceedTimeout();
        this.allowClosedCardInsert = terminalSettings.isAllowClosedCardInsert();
        this.tipAllowed = terminalSettings.isTipAllowed();
        this.fastNtfMode = terminalSettings.isFastNtfMode();
        this.qrcTimeout = terminalSettings.getQRCTimeout();
        this.lateCheckinTimeout = terminalSettings.getLateCheckinTimeout();
        requestRepetition = terminalSettings.getRequestRepetition();
        enableKeepAlive = terminalSettings.isEnabledKeepAlive();
        persistentState = terminalSettings.isPersistentState();
        wakeupTimeout = terminalSettings.getWakeupTimeout();

        saferpayTerminalId = terminalSettings.getSaferpayTerminalId();
        saferpayCredentials = terminalSettings.getSaferpayCredentials();
        saferpayCustomerId = terminalSettings.getSaferpayCustomerId();
        saferpayBaseUrl = terminalSettings.getSaferpayBaseUrl();

        // Wraps the source set in a read-only view. A null set from the source throws
        // NullPointerException here and aborts construction.
        preferOmniChannel = Collections.unmodifiableSet(terminalSettings.getPreferOmniChannel());
        omnichannelAPIKey = terminalSettings.getOmnichannelAPIKey();
        omnichannelAPISecret = terminalSettings.getOmnichannelAPISecret();
        omnichannelHostURL = terminalSettings.getOmnichannelHostURL();
        omnichannelHostTimeout = terminalSettings.getOmnichannelHostTimeout();

        sixmlRequestTimeout = terminalSettings.getSIXmlRequestTimeout();
        maxWaitForIdleAfterBusy = terminalSettings.getMaxWaitForIdleAfterBusy();
        connectTimeout = terminalSettings.getConnectTimeout();
        // Same read-only wrapping as preferOmniChannel. The source set must not be null.
        enabledHacks = Collections.unmodifiableSet(terminalSettings.getEnabledHacks());
    }
    
    private final String logDir;

    private int logRetainFileCount = 7;
    private int logFileCountPerArchive = 30;
    private int logRetainArchiveCount = 3;

    private final String terminalId;
    private final ConnectionMode connectionMode;
    private final String connectionIPString;
    private final int connectionIPPort;
    private final String connectionListenIPString;
    private final int connectionListenIPPort;
    private final String broadcastInterface;
    private final boolean connectionListen;
    private final ProtocolType protocolType;
    private final String integratorId;
    private final EnumSet<Guides> guides;
    private final int manufacturerFlags;
    private final boolean autoConnect;
    private final boolean autoLogin;
    private final boolean fetchBrands;
    private final boolean autoSysInfo;
    private final boolean autoActivate;
    private final boolean autoCommit;
    private final boolean autoDeactivate;
    private final boolean autoLogout;
    private final boolean autoDisconnect;
    private final boolean partialCommit;
    private final boolean autoShiftManagement;
    private final boolean autoShutterManagement;
    private final int cardInsertionTimeout;
    private final int cardRemovalTimeout;
    private final int commitTimeout;
    private final boolean dcc;
    private final boolean partialApproval;
    private final int proceedTimeout;
    private boolean allowClosedCardInsert = true;
    private final boolean tipAllowed;
    private boolean fastNtfMode;
    private int qrcTimeout = 600;
    private int lateCheckinTimeout;
    private final int requestRepetition;
    private final boolean enableKeepAlive;
    private final boolean persistentState;
    private final int wakeupTimeout;
    private final String saferpayTerminalId;
    private final String saferpayCredentials;
    private final String saferpayCustomerId;
    private final String saferpayBaseUrl;
    private Set<TransactionType> preferOmniChannel;
    private String omnichannelAPIKey = null;
    private String omnichannelAPISecret = null;
    private String omnichannelHostURL = null;
    private int omnichannelHostTimeout = 20;
    private int sixmlRequestTimeout = 300;
    private int maxWaitForIdleAfterBusy = 10;
    private int connectTimeout = 30;
    private final Set<Integer> enabledHacks;

}
