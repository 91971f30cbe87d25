package com.velneria.timapi;

import com.velneria.timapi.constants.ConnectionMode;
import com.velneria.timapi.constants.Guides;
import com.velneria.timapi.constants.ProtocolType;
import com.velneria.timapi.constants.TransactionType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TerminalSettings {
	
	/*
	 * Terminal configuration file (default: "TimApi.cfg").
	 * 
	 * Sections start with a line "[name]". The section "global" holds the default settings,
	 * other sections are looked up by name. Lines inside a section have the form Key=Value,
	 * keys and values are trimmed. Empty lines and lines starting with '#' are ignored.
	 * 
	 * Boolean values are true for "On" or "Yes" and false otherwise. AutoCommit and
	 * PartialCommit also accept "Off" or "No" for false; any other value means null.
	 * Unknown keys or enumeration values raise an IllegalArgumentException.
	 */
	
	public static String pathTimApiCfg = "TimApi.cfg";
	
	/**
	 * Creates terminal settings from global settings from the global settings configuration file.
	 */
	public TerminalSettings() {
		// The static path is read at construction time, so changing pathTimApiCfg affects only
		// instances created afterwards. A relative path resolves against the process working
		// directory.
		Map<String, Map<String, String>> cfg = loadConfigFile(pathTimApiCfg);
		Map<String, String> settings = cfg.get("global");
		if (settings != null) {
			applyLoadedConfig(settings);
		}
	}

	/**
	 * Creates terminal settings for given OBP-Number, base on content from global settings configuration file.
	 * <br/>
	 * @param obpNumber obpNumber to be used for creating settings from global settings configuration file
	 */
	public TerminalSettings(String obpNumber) {
		Map<String, Map<String, String>> cfg = loadConfigFile(pathTimApiCfg);

		// A section named after the OBP number replaces "global" entirely. Keys missing from it
		// keep the field defaults, not the values from "global". A null obpNumber finds no section
		// in the HashMap and falls back to "global".
		Map<String, String> settings = cfg.get(obpNumber);
		if (settings == null) {
			settings = cfg.get("global");
		}
		if (settings != null) {
			applyLoadedConfig(settings);
		}
	}

	/**
     * Creates terminal configuration based on settings from an {@link InputStreamReader} configuration.
     * <p>
     * @param configuration to be read.
     */
	public TerminalSettings(InputStreamReader configuration) {
		// The reader is read to the end and closed. Without a "global" section every field keeps
		// its default.
		Map<String, Map<String, String>> cfg = loadConfigFile(configuration);
		Map<String, String> settings = cfg.get("global");
		if (settings != null) {
			applyLoadedConfig(settings);
		}
	}

	/**
     * Creates terminal settings for terminalId, based on settings from an {@link InputStreamReader} configuration.
     * <p>
     * @param configuration to be read.
     * @param obpNumber to be used for settings extraction 
     */
	public TerminalSettings(InputStreamReader configuration, String obpNumber) {
		Map<String, Map<String, String>> cfg = loadConfigFile(configuration);

		// As in the file-based constructor, a matching section replaces "global" rather than
		// merging with it; a null or unknown obpNumber falls back to "global".
		Map<String, String> settings = cfg.get(obpNumber);
		if (settings == null) {
			settings = cfg.get("global");
		}
		if (settings != null) {
			applyLoadedConfig(settings);
		}
	}

	/**
	 * Creates a copy of the supplied terminalSettings.
	 * @param terminalSettings instance from {@link TerminalSettings} to be copied into new object.
	 */
	public TerminalSettings(TerminalSettings terminalSettings) {
		logDir = terminalSettings.logDir;
		logRetainFileCount = terminalSettings.logRetainFileCount;
		logFileCountPerArchive = terminalSettings.logFileCountPerArchive;
		logRetainArchiveCount = terminalSettings.logRetainArchiveCount;
		terminalId = terminalSettings.terminalId;
		connectionMode = terminalSettings.connectionMode;
		connectionIPString = terminalSettings.connectionIPString;
		connectionIPPort = terminalSettings.connectionIPPort;
		connectionListenIPString = terminalSettings.connectionListenIPString;
		connectionListenIPPort = terminalSettings.connectionListenIPPort;
		broadcastInterface = terminalSettings.broadcastInterface;
		connectionListen = terminalSettings.connectionListen;
		protocolType = terminalSettings.protocolType;
		integratorId = terminalSettings.integratorId;
		guides = terminalSettings.guides;
		manufacturerFlags = terminalSettings.manufacturerFlags;
		autoConnect = terminalSettings.autoConnect;
		autoLogin = terminalSettings.autoLogin;
		fetchBrands = terminalSettings.fetchBrands;
		autoSysInfo = terminalSettings.autoSysInfo;
		autoActivate = terminalSettings.autoActivate;
		autoCommit = terminalSettings.autoCommit;
		autoDeactivate = terminalSettings.autoDeactivate;
		autoLogout = terminalSettings.autoLogout;
		autoDisconnect = terminalSettings.autoDisconnect;
		partialCommit = terminalSettings.partialCommit;
		autoShiftManagement = terminalSettings.autoShiftManagement;
		autoShutterManagement = terminalSettings.autoShutterManagement;
		cardInsertionTimeout = terminalSettings.cardInsertionTimeout;
		cardRemovalTimeout = terminalSettings.cardRemovalTimeout;
		commitTimeout = terminalSettings.commitTimeout;
		dcc = terminalSettings.dcc;
		partialApproval = terminalSettings.partialApproval;
		proceedTimeout = terminalSettings.proceedTimeout;
		allowClosedCardInsert = terminalSettings.allowClosedCardInsert;
		tipAllowed = terminalSettings.tipAllowed;
		fastNtfMode = terminalSettings.fastNtfMode;
		qrcTimeout = terminalSettings.qrcTimeout;
		lateCheckinTimeout = terminalSettings.lateCheckinTimeout;
		requestRepetition = terminalSettings.requestRepetition;
		enableKeepAlive = terminalSettings.enableKeepAlive;
		persistentState = terminalSettings.persistentState;
		wakeupTimeout = terminalSettings.wakeupTimeout;
		saferpayTerminalId = terminalSettings.saferpayTerminalId;
		saferpayCredentials = terminalSettings.saferpayCredentials;
		saferpayCustomerId = terminalSettings.saferpayCustomerId;
		saferpayBaseUrl = terminalSettings.saferpayBaseUrl;
		omnichannelAPIKey = terminalSettings.getOmnichannelAPIKey();
		omnichannelAPISecret = terminalSettings.getOmnichannelAPISecret();
		omnichannelHostURL = terminalSettings.getOmnichannelHostURL();
		omnichannelHostTimeout = terminalSettings.getOmnichannelHostTimeout();
		// Both sets are copied because getPreferOmniChannel and getEnabledHacks hand out the live
		// sets and PreferOmniChannel is filled in place. guides is only ever replaced in this
		// class, never changed in place, so its reference is shared.
		enabledHacks = new HashSet<Integer>(terminalSettings.enabledHacks);
		preferOmniChannel = EnumSet.copyOf(terminalSettings.preferOmniChannel);
		sixmlRequestTimeout = terminalSettings.sixmlRequestTimeout;
		maxWaitForIdleAfterBusy = terminalSettings.maxWaitForIdleAfterBusy;
		connectTimeout = terminalSettings.connectTimeout;
	}

	/**
	 * Gets the log's storage directory.
	 * @return <b>String</b>: The log's storage directory.
	 */
	public String getLogDir() {
		return logDir;
	}

	/**
	 * Sets the log's storage directory.
	 * @param logDir The directory to store TIMAPI's logfiles in.
	 */
	public void setLogDir(String logDir) {
		this.logDir = logDir;
	}

	/**
	 * Gets the number of log files being retained within the log directory.
	 * @return <b>int</b>: The number of TIMAPI's log files to retain.
	 */
	public int getLogRetainFileCount() {
		return logRetainFileCount;
	}

	/**
	 * Sets the number of log files being retained within the log directory.
	 * @param logRetainFileCount The number of TIMAPI's log files to retain. Must not be negative.
	 */
	public void setLogRetainFileCount(int logRetainFileCount) {
		if (logRetainFileCount < 0) {
			throw new IllegalArgumentException();
		}
		this.logRetainFileCount = logRetainFileCount;
	}

	/**
	 * Gets the number of files to keep within a single log file archive.
	 * @return <b>int</b>: The number of TIMAPI's log files to put into a single archive.
	 */
	public int getLogFileCountPerArchive() {
		return logFileCountPerArchive;
	}

	/**
	 * Sets the number of files to keep within a single log file archive.
	 * @param logFileCountPerArchive The number of TIMAPI's log files to put into a single archive.
	 */
	public void setLogFileCountPerArchive(int logFileCountPerArchive) {
		if (logFileCountPerArchive < 0) {
			throw new IllegalArgumentException();
		}
		this.logFileCountPerArchive = logFileCountPerArchive;
	}

	/**
	 * Gets the number of log file archives to keep within the log directory.
	 * @return <b>int</b>: The number of TIMAPI's archives to retain.
	 */
	public int getLogRetainArchiveCount() {
		return logRetainArchiveCount;
	}

	/**
	 * Sets the number of log file archives to keep within the log directory.
	 * @param logRetainArchiveCount The number of TIMAPI's archives to retain.
	 */
	public void setLogRetainArchiveCount(int logRetainArchiveCount) {
		if (logRetainArchiveCount < 0) {
			throw new IllegalArgumentException();
		}
		this.logRetainArchiveCount = logRetainArchiveCount;
	}

	/**
	 * Gets the terminal ID.
	 * @return <b>String</b>: The terminal ID.
	 */
	public String getTerminalId() {
		return terminalId;
	}

	/**
	 * Sets the terminal ID.
	 * @param terminalId The terminal ID.
	 */
	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	/**
	 * Gets the connection mode.
	 * @return <b>ConnectionMode</b>: The connection mode used to establish connections with the payment terminal.
	 */
	public ConnectionMode getConnectionMode() {
		return connectionMode;
	}

	/**
	 * Sets the connection mode.
	 * <p>
	 * This is by default {@link ConnectionMode#BROADCAST}.
	 * @param connectionMode The connection mode to use to establish connections with the payment terminal.
	 */
	public void setConnectionMode(ConnectionMode connectionMode) {
		this.connectionMode = connectionMode;
	}

	/**
	 * Gets the IP-address of the payment terminal device.
	 * @return <b>String</b>: The terminals IP-address.
	 */
	public String getConnectionIPString() {
		return connectionIPString;
	}

	/**
	 * Sets the IP-address of the payment terminal device.
	 * @param connectionIPString The terminals IP-address to be used to establish connections.
	 */
	public void setConnectionIPString(String connectionIPString) {
		this.connectionIPString = connectionIPString;
	}

	/**
	 * Gets the port to connect to the payment terminal device.
	 * @return <b>int</b>: The TCP port to connect to.
	 */
	public int getConnectionIPPort() {
		return connectionIPPort;
	}

	/**
	 * Sets the port to connect to the payment terminal device.
	 * @param connectionIPPort The TCP port to be used to establish connections.
	 */
	public void setConnectionIPPort(int connectionIPPort) {
		this.connectionIPPort = connectionIPPort;
	}

	/**
	 * Gets the IP-address to listen for incoming connections from a payment terminal device.
	 * @return <b>String</b>: The IP-address to listen for (default: Empty string).
	 */
	public String getConnectionListenIPString() {
		return connectionListenIPString;
	}

	/**
	 * Sets the IP-address to listen for incoming connections from a payment terminal device.
	 * @param connectionListenIPString The IP-address to listen for.
	 */
	public void setConnectionListenIPString(String connectionListenIPString) {
		this.connectionListenIPString = connectionListenIPString;
	}

	/**
	 * Gets the port number to open the listen socket on for incoming connections from a payment terminal device.
	 * @return <b>int</b>: The local port to listen for incoming TCP-connections (inverse connection mode).
	 */
	public int getConnectionListenIPPort() {
		return connectionListenIPPort;
	}

	/**
	 * Sets the port number to open the listen socket on for incoming connections from a payment terminal device.
	 * @param connectionListenIPPort The port number to be used to open the listen socket for incoming TCP connections
	 *                               (inverse connection mode).
	 */
	public void setConnectionListenIPPort(int connectionListenIPPort) {
		this.connectionListenIPPort = connectionListenIPPort;
	}

	/**
	 * Gets the network interface to use for broadcast based connections.
	 * @return <b>String</b>: The network interface used to establish broadcast based connections with the payment
	 *                        terminal device.
	 */
	public String getBroadcastInterface() {
		return broadcastInterface;
	}

	/**
	 * Sets the network interface to use for broadcast based for connections.
	 * @param broadcastInterface The network interface to be used to establish broadcast based connections.
	 */
	public void setBroadcastInterface(String broadcastInterface) {
		this.broadcastInterface = broadcastInterface;
	}

	/**
	 * Gets the flag to determine if the TCP connections to the payment terminal devices will be initiated from the
	 * terminal-side instead of ECR-side.
	 * @return <b>boolean</b>: `true` if TCP connections to payment terminal devices will be initiated from the payment
	 *                         terminal device, `false` otherwise (default).
	 */
	public boolean isConnectionListen() {
		return connectionListen;
	}

	/**
	 * Sets the flag to determine if the TCP connections to the payment terminal devices will be initiated from the
	 * terminal-side instead of ECR-side.
	 * @param connectionListen `true` to accept TCP connections from the payment terminal side, `false` otherwise.
	 */
	public void setConnectionListen(boolean connectionListen) {
		this.connectionListen = connectionListen;
	}

	/**
	 * Gets the protocol type to establish connections with.
	 * @return <b>ProtocolType</b>: The protocol type to use for connections with payment terminal devices.
	 */
	public ProtocolType getProtocolType() {
		return protocolType;
	}

	/**
	 * Sets the protocol type to establish connections with.
	 * @param protocolType The protocol type to use for connections with payment terminal devices.
	 */
	public void setProtocolType(ProtocolType protocolType) {
		this.protocolType = protocolType;
	}

	/**
	 * Gets the integrator ID.
	 * @return <b>String</b>: The integrator ID (default: "0").
	 */
	public String getIntegratorId() {
		return integratorId;
	}

	/**
	 * Sets the integrator ID.
	 * @param integratorId The integrator ID.
	 */
	public void setIntegratorId(String integratorId) {
		this.integratorId = integratorId;
	}

	/**
	 * Gets the guides supported by the integrator system.
	 * <p>
	 * Note: Mind that at least `Retail` must be present.
	 * @return <b>EnumSet<Guides></b>: A copy of the guides supported (default: {@code [Retail]}).
	 */
	public EnumSet<Guides> getGuides() {
		// Returns a copy, so callers cannot remove RETAIL past the check in setGuides.
		return EnumSet.copyOf(guides);
	}

	/**
	 * Sets the guides supported by the integrator system.
	 * <p>
	 * Note: Mind that at least `Retail` must be present, otherwise an {@link IllegalArgumentException} is thrown.
	 * @param guides An instance of {@code Guides} enumeration set.
	 */
	public void setGuides(EnumSet<Guides> guides) {
		// A null set throws NullPointerException here, and a set without RETAIL, including an
		// empty one, throws IllegalArgumentException. The stored value is a copy, so later changes
		// to the argument do not affect this object.
		if (!guides.contains(Guides.RETAIL)) {
			throw new IllegalArgumentException();
		}
		this.guides = EnumSet.copyOf(guides);
	}

	/**
	 * Gets the manufacturer flags.
	 * @return <b>int</b>: The manufacturer flags used in this {@code TerminalSettings} object.
	 */
	public int getManufacturerFlags() {
		return manufacturerFlags;
	}

	/**
	 * Sets the Manufacturer flags.
	 * @param manufacturerFlags The Manufacturer flags used in this {@code TerminalSettings} object.
	 */
	public void setManufacturerFlags(int manufacturerFlags) {
		this.manufacturerFlags = manufacturerFlags;
	}

	/**
	 * No configuration key sets this or the other package-private auto flags, and toString leaves
	 * them out, so they never influence hashCode.
	 */
	boolean isAutoConnect() {
		return autoConnect;
	}

	void setAutoConnect(boolean autoConnect) {
		this.autoConnect = autoConnect;
	}

	boolean isAutoLogin() {
		return autoLogin;
	}

	void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}

	/**
	 * Gets the flag to determine if Brands should be fetched.
	 * @return <b>boolean</b>: `true` if Brands should be fetched, `false` otherwise.
	 */
	public boolean isFetchBrands() {
		return fetchBrands;
	}

	/**
	 * Sets the flag to determine if Brands should be fetched.
	 * @param fetchBrands `true` to fetch the brands, `false` otherwise.
	 */
	public void setFetchBrands(boolean fetchBrands) {
		this.fetchBrands = fetchBrands;
	}

	/**
	 * Gets the flag to determine if "SYS_INFO" is sent automatically.
	 * @return <b>boolean</b>: `true` (default) if "SYS_INFO" is sent automatically, `false` otherwise.
	 */
	public boolean isAutoSysInfo() {
		return autoSysInfo;
	}

	/**
	 * Sets the flag to determine if "SYS_INFO" is sent automatically.
	 * @param autoSysInfo `true` to send "SYS_INFO" automatically, `false` otherwise.
	 */
	public void setAutoSysInfo(boolean autoSysInfo) {
		this.autoSysInfo = autoSysInfo;
	}

	boolean isAutoActivate() {
		return autoActivate;
	}

	void setAutoActivate(boolean autoActivate) {
		this.autoActivate = autoActivate;
	}

	/**
	 * Gets the flag to determine if financial transactions will be committed automatically.
	 * @return <b>Boolean</b>: `true` if committed automatically, `false` if not and `null` if not set (default).
	 */
	public Boolean isAutoCommit() {
		return autoCommit;
	}

	/**
	 * Sets the flag to determine if financial transactions will be committed automatically.
	 * @param autoCommit `true` if committed automatically, `false` if not and `null` to leave it unset.
	 */
	public void setAutoCommit(Boolean autoCommit) {
		this.autoCommit = autoCommit;
	}

	boolean isAutoDeactivate() {
		return autoDeactivate;
	}

	void setAutoDeactivate(boolean autoDeactivate) {
		this.autoDeactivate = autoDeactivate;
	}

	boolean isAutoLogout() {
		return autoLogout;
	}

	void setAutoLogout(boolean autoLogout) {
		this.autoLogout = autoLogout;
	}

	boolean isAutoDisconnect() {
		return autoDisconnect;
	}

	void setAutoDisconnect(boolean autoDisconnect) {
		this.autoDisconnect = autoDisconnect;
	}

	/**
	 * Gets the flag to determine if automatic shift-management will be used.
	 * @return <b>boolean</b>: `true` (default) if automatic shift-management will be used, `false` if not.
	 */
	public boolean isAutoShiftManagement() {
		return autoShiftManagement;
	}

	/**
	 * Sets the flag to determine if automatic shift-management will be used.
	 * @param autoShiftManagement `true` if automatic shift-management will be used, `false` if not.
	 */
	public void setAutoShiftManagement(boolean autoShiftManagement) {
		this.autoShiftManagement = autoShiftManagement;
	}

	/**
	 * Gets the flag to determine if automatic shutter-management will be used.
	 * @return <b>boolean</b>: `true` (default) if automatic shutter-management will be used, `false` if not.
	 */
	public boolean isAutoShutterManagement() {
		return autoShutterManagement;
	}

	/**
	 * Sets the flag to determine if automatic shutter-management will be used.
	 * @param autoShutterManagement `true` if automatic shutter-management will be used, `false` if not.
	 */
	public void setAutoShutterManagement(boolean autoShutterManagement) {
		this.autoShutterManagement = autoShutterManagement;
	}

	/**
	 * Gets the flag to determine if financial transactions will be partially committed.
	 * @return <b>Boolean</b>: `true` if partially committed, `false` if not and `null` if not set (default).
	 */
	public Boolean isPartialCommit() {
		return partialCommit;
	}

	/**
	 * Sets the flag to determine if financial transactions will be partially committed.
	 * @param partialCommit `true` if partially committed, `false` if not and `null` to leave it unset.
	 */
	public void setPartialCommit(Boolean partialCommit) {
		this.partialCommit = partialCommit;
	}

	public int getCardInsertionTimeout() {
		return cardInsertionTimeout;
	}

	public void setCardInsertionTimeout(int cardInsertionTimeout) {
		// 0 is accepted here; only negative values are rejected.
		if (cardInsertionTimeout < 0) {
			throw new IllegalArgumentException();
		}
		this.cardInsertionTimeout = cardInsertionTimeout;
	}

	public int getCardRemovalTimeout() {
		return cardRemovalTimeout;
	}

	public void setCardRemovalTimeout(int cardRemovalTimeout) {
		// Must be at least 1. Unlike the card insertion timeout, 0 is rejected.
		if (cardRemovalTimeout < 1) {
			throw new IllegalArgumentException();
		}
		this.cardRemovalTimeout = cardRemovalTimeout;
	}

	public int getCommitTimeout() {
		return commitTimeout;
	}

	public void setCommitTimeout(int commitTimeout) {
		// Must be at least 1; 0 is rejected.
		if (commitTimeout < 1) {
			throw new IllegalArgumentException();
		}
		this.commitTimeout = commitTimeout;
	}

	public boolean isDcc() {
		return dcc;
	}

	public void setDcc(boolean dcc) {
		this.dcc = dcc;
	}

	public boolean isPartialApproval() {
		return partialApproval;
	}

	public void setPartialApproval(boolean partialApproval) {
		this.partialApproval = partialApproval;
	}

	public int getProceedTimeout() {
		return proceedTimeout;
	}

	public void setProceedTimeout(int proceedTimeout) {
		// Must be at least 1; 0 is rejected.
		if (proceedTimeout < 1) {
			throw new IllegalArgumentException();
		}
		this.proceedTimeout = proceedTimeout;
	}

	public boolean isAllowClosedCardInsert() {
		return allowClosedCardInsert;
	}

	public void setAllowClosedCardInsert(boolean allowClosedCardInsert) {
		this.allowClosedCardInsert = allowClosedCardInsert;
	}

	public boolean isTipAllowed() {
		return tipAllowed;
	}

	public void setTipAllowed(boolean tipAllowed) {
		this.tipAllowed = tipAllowed;
	}

	/**
	 * Gets whether the FastNtfMode should be enabled.
	 * @return <b>boolean</b>: **`true`**: The FastNTF mode will be enabled, otherwise not.
	 */
	public boolean isFastNtfMode() {
		return fastNtfMode;
	}

	/**
	 * Sets whether the FastNtfMode should be enabled.
	 * @param fastNtfMode **`true`**: The FastNTF mode will be enabled, otherwise not.
	 */
	public void setFastNtfMode(boolean fastNtfMode) {
		this.fastNtfMode = fastNtfMode;
	}

	public int getLateCheckinTimeout() {
		return lateCheckinTimeout;
	}

	public void setLateCheckinTimeout(int lateCheckinTimeout) {
		// No range check, so negative values are stored as given.
		this.lateCheckinTimeout = lateCheckinTimeout;
	}

	public int getQRCTimeout() {
		return qrcTimeout;
	}

	public void setQRCTimeout(int qrcTimeout) {
		// No range check, so negative values are stored as given.
		this.qrcTimeout = qrcTimeout;
	}

	public int getRequestRepetition() {
		return requestRepetition;
	}

	public void setRequestRepetition(int requestRepetition) {
		// 0 is allowed; only negative values are rejected.
		if (requestRepetition < 0) {
			throw new IllegalArgumentException();
		}
		this.requestRepetition = requestRepetition;
	}

	public boolean isEnabledKeepAlive() {
		return this.enableKeepAlive;
	}

	public void setEnableKeepAlive(boolean enableKeepAlive) {
		this.enableKeepAlive = enableKeepAlive;
	}

	public boolean isPersistentState() {
		return persistentState;
	}

	public void setPersistentState(boolean persistentState) {
		this.persistentState = persistentState;
	}

	public int getWakeupTimeout() {
		return wakeupTimeout;
	}

	public void setWakeupTimeout(int wakeupTimeout) {
		// 0 is allowed; only negative values are rejected.
		if (wakeupTimeout < 0) {
			throw new IllegalArgumentException();
		}
		this.wakeupTimeout = wakeupTimeout;
	}

	public String getSaferpayTerminalId() {
		return saferpayTerminalId;
	}

	public void setSaferpayTerminalId(String saferpayTerminalId) {
		this.saferpayTerminalId = saferpayTerminalId;
	}

	public String getSaferpayCredentials() {
		return saferpayCredentials;
	}

	public void setSaferpayCredentials(String saferpayCredentials) {
		this.saferpayCredentials = saferpayCredentials;
	}

	public String getSaferpayCustomerId() {
		return saferpayCustomerId;
	}

	public void setSaferpayCustomerId(String saferpayCustomerId) {
		this.saferpayCustomerId = saferpayCustomerId;
	}

	public String getSaferpayBaseUrl() {
		return saferpayBaseUrl;
	}

	public void setSaferpayBaseUrl(String saferpayBaseUrl) {
		this.saferpayBaseUrl = saferpayBaseUrl;
	}

	/**
	 * Returns the live set, unlike getGuides. Changes made by the caller alter this object's
	 * settings, its toString and its hashCode.
	 */
	public EnumSet<TransactionType> getPreferOmniChannel() {
		return preferOmniChannel;
	}

	public void setPreferOmniChannel(EnumSet<TransactionType> preferOmniChannel) {
		// Stores a copy; an empty EnumSet is accepted.
		this.preferOmniChannel = EnumSet.copyOf(preferOmniChannel);
	}

	public String getOmnichannelAPIKey() {
		return omnichannelAPIKey;
	}

	public void setOmnichannelAPIKey(String omnichannelAPIKey) {
		this.omnichannelAPIKey = omnichannelAPIKey;
	}

	public String getOmnichannelAPISecret() {
		return omnichannelAPISecret;
	}

	public void setOmnichannelAPISecret(String omnichannelAPISecret) {
		this.omnichannelAPISecret = omnichannelAPISecret;
	}

	public String getOmnichannelHostURL() {
		return omnichannelHostURL;
	}

	public void setOmnichannelHostURL(String omnichannelHostURL) {
		this.omnichannelHostURL = omnichannelHostURL;
	}

	public int getOmnichannelHostTimeout() {
		return omnichannelHostTimeout;
	}

	public void setOmnichannelHostTimeout(int omnichannelHostTimeout) {
		// Values below 10 are raised to 10, negatives included: 3 gives 10 and 45 stays 45. No
		// value is rejected.
		this.omnichannelHostTimeout = Math.max(omnichannelHostTimeout, 10);
	}

	public int getSIXmlRequestTimeout() {
		return sixmlRequestTimeout;
	}
	
	public void setSIXmlRequestTimeout(int sixmlRequestTimeout) {
		// Negatives are rejected, then 0 to 2 are raised to 3: 1 gives 3 and 300 stays 300.
		if (sixmlRequestTimeout < 0) {
			throw new IllegalArgumentException();
		}
		this.sixmlRequestTimeout = Math.max(sixmlRequestTimeout, 3);
	}

	public int getMaxWaitForIdleAfterBusy() {
		return maxWaitForIdleAfterBusy;
	}
	
	/**
	 * Negative values are rejected and the rest are rounded down to an even number: 7 becomes 6
	 * and 1 becomes 0.
	 */
	public void setMaxWaitForIdleAfterBusy(int maxWaitForIdleAfterBusy) {
		if (maxWaitForIdleAfterBusy < 0) {
			throw new IllegalArgumentException();
		}
		// rounded down to an even number
		this.maxWaitForIdleAfterBusy = Math.max(maxWaitForIdleAfterBusy, 0) / 2 * 2;
	}

	public int getConnectTimeout() {
		return connectTimeout;
	}
	
	public void setConnectTimeout(int connectTimeout) {
		// 0 is allowed; only negative values are rejected.
		if (connectTimeout < 0) {
			throw new IllegalArgumentException();
		}
		this.connectTimeout = Math.max(connectTimeout, 0);
	}

	/**
	 * Returns the live set. It is filled only from the "_EnableHacks_" key.
	 */
	Set<Integer> getEnabledHacks() {
		return enabledHacks;
	}

	private Map<String, Map<String, String>> loadConfigFile(String fileName) {
		Map<String,Map<String,String>> res;
		File f = new File(fileName);
		// A missing path or a directory yields an empty map and therefore the field defaults; no
		// exception reaches the constructor.
		if (f.exists() && !f.isDirectory()) {
			try {
				// FileReader is an InputStreamReader, and the reader overload closes it once
				// parsing ends.
				res = loadConfigFile(new FileReader(fileName));
			}
			catch (Exception ex) {
				ex.printStackTrace();
				res = new HashMap<String,Map<String,String>>();
			}
		}
		else {
			res = new HashMap<String,Map<String,String>>();
		}
		return res;
	}

	private Map<String, Map<String, String>> loadConfigFile(InputStreamReader reader) {
	    // The section name is the bracketed text, trimmed, with only whitespace allowed around the
	    // brackets; "[ global ]" selects "global".
	    Pattern sectionPattern = Pattern.compile("\\s*\\[([^]]*)\\]\\s*");
	    // matches() must cover the whole line. Leading whitespace before the key is allowed, and
	    // the key and value are trimmed afterwards.
	    Pattern keyValuePattern = Pattern.compile("\\s*([^=]*)=(.*)");
		Map<String,Map<String,String>> res = new HashMap<String,Map<String,String>>();
		BufferedReader br = null;
		try {
			br = new BufferedReader(reader);
			String line = br.readLine();
			// Stays null until the first section header, which is why earlier key/value lines are
			// ignored.
			String section = null;
			while (line != null) {
				// Only a '#' in the very first column marks a comment line. An indented "# a=b"
				// falls through to the key/value pattern and is stored under the key "# a", which
				// applyLoadedConfig later rejects as unknown if it sits in the selected section.
				if (!line.isEmpty() && (line.charAt(0) != '#')) {
					Matcher matcher = sectionPattern.matcher(line);
					if (matcher.matches()) {
						section = matcher.group(1).trim();
					} else if (section != null) {
						matcher = keyValuePattern.matcher(line);
						if (matcher.matches()) {
							Map<String,String> sectionMap = res.get(section);
							if (sectionMap == null) {
								sectionMap = new HashMap<String,String>();
								res.put(section, sectionMap);
							}
							// The key ends at the first '=', so the value may itself contain '='.
							// For "A = b=c" the key is "A" and the value "b=c". A repeated key
							// overwrites the earlier value, and a repeated section header merges
							// into the same map, so the last value wins.
							sectionMap.put(matcher.group(1).trim(), matcher.group(2).trim());
						}
					}
				}
				line = br.readLine();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			res = new HashMap<String,Map<String,String>>();
		} finally {
			if (br != null) {
				try {
					// Closing the BufferedReader also closes the wrapped reader, so the
					// InputStreamReader given to a constructor is consumed and closed and cannot
					// be reused.
					br.close();
				} catch (Exception e) {
					// ignored
				}
			}
		}
		return res;
	}

	/**
	 * Entries come from a HashMap, so they are applied in no fixed order. Unknown keys, unknown
	 * enumeration values, unparsable numbers and values a setter rejects all throw
	 * IllegalArgumentException out of the calling constructor; NumberFormatException is a subclass
	 * of it. Read errors never reach this point.
	 */
	private void applyLoadedConfig(Map<String, String> settings) {
		for (Map.Entry<String, String> settingEntry : settings.entrySet()) {
			switch (settingEntry.getKey()) {
			case "LogDir":
				setLogDir(settingEntry.getValue());
				break;
			case "LogRetainFileCount":
				setLogRetainFileCount(Integer.parseInt(settingEntry.getValue()));
				break;
			case "LogFileCountPerArchive":
				setLogFileCountPerArchive(Integer.parseInt(settingEntry.getValue()));
				break;
			case "LogRetainArchiveCount":
				setLogRetainArchiveCount(Integer.parseInt(settingEntry.getValue()));
				break;
			case "TerminalId":
				setTerminalId(settingEntry.getValue());
				break;
			case "ConnectionMode":
				// Values are matched case-sensitively, so "broadcast" throws.
				switch (settingEntry.getValue()) {
				case "Broadcast": setConnectionMode(ConnectionMode.BROADCAST); break;
				case "OnFixIP": setConnectionMode(ConnectionMode.ON_FIX_IP); break;
				case "Pcl": setConnectionMode(ConnectionMode.PCL); break;
				case "Intent": setConnectionMode(ConnectionMode.INTENT); break;
				case "None": setConnectionMode(ConnectionMode.NONE); break;
				default:
					throw new IllegalArgumentException("Unknown value '" + settingEntry.getValue() + "'");
				}
				break;
			case "ConnectionIPString":
				setConnectionIPString(settingEntry.getValue());
				break;
			case "ConnectionIPPort":
				setConnectionIPPort(Integer.parseInt(settingEntry.getValue()));
				break;
			case "ConnectionListenIPString":
				setConnectionListenIPString(settingEntry.getValue());
				break;
			case "ConnectionListenIPPort":
				setConnectionListenIPPort(Integer.parseInt(settingEntry.getValue()));
				break;
			case "BroadcastInterface":
				setBroadcastInterface(settingEntry.getValue());
				break;
			case "ConnectionListen":
				// Matching is case-sensitive: only "On" or "Yes" give true, while "on", "true" or
				// "1" give false. All the plain boolean keys below follow this rule.
				setConnectionListen(settingEntry.getValue().equals("On") || settingEntry.getValue().equals("Yes"));
				break;
			case "ProtocolType":
				switch (settingEntry.getValue()) {
					// "SIXMLTCP" is the only accepted spelling and maps to ProtocolType.SIXML.
					case "SIXMLTCP": setProtocolType(ProtocolType.SIXML); break;
				default:
					throw new IllegalArgumentException("Unknown value '" + settingEntry.getValue() + "'");
				}
				break;
			case "FetchBrands":
				setFetchBrands(settingEntry.getValue().equals("On") || settingEntry.getValue().equals("Yes"));
				break;
			case "AutoSysInfo":
				setAutoSysInfo(settingEntry.getValue().equals("On") || settingEntry.getValue().equals("Yes"));
				break;
			// Unlike the plain booleans this keeps three states. An unrecognised value such as ""
			// or "maybe" resets it to null rather than false.
			case "AutoCommit":
				if (settingEntry.getValue().equals("On") || settingEntry.getValue().equals("Yes")) {
					setAutoCommit(Boolean.TRUE);
				} else if (settingEntry.getValue().equals("Off") || settingEntry.getValue().equals("No")) {
					setAutoCommit(Boolean.FALSE);
				} else {
					setAutoCommit(null);
				}
				break;
			case "AutoShiftManagement":
				setAutoShiftManagement(settingEntry.getValue().equals("On") || settingEntry.getValue().equals("Yes"));
				break;
			case "AutoShutterManagement":
				setAutoShutterManagement(settingEntry.getValue().equals("On") || settingEntry.getValue().equals("Yes"));
				break;
			// Same three-state rule as AutoCommit: only "Off" or "No" give false, and anything
			// unrecognised gives null.
			case "PartialCommit":
				if (settingEntry.getValue().equals("On") || settingEntry.getValue().equals("Yes")) {
					setPartialCommit(Boolean.TRUE);
				} else if (settingEntry.getValue().equals("Off") || settingEntry.getValue().equals("No")) {
					setPartialCommit(Boolean.FALSE);
				} else {
					setPartialCommit(null);
				}
				break;
			case "CardInsertionTimeout":
				setCardInsertionTimeout(Integer.parseInt(settingEntry.getValue()));
				break;
			case "CardRemovalTimeout":
				setCardRemovalTimeout(Integer.parseInt(settingEntry.getValue()));
				break;
			case "CommitTimeout":
				setCommitTimeout(Integer.parseInt(settingEntry.getValue()));
				break;
			case "Dcc":
				setDcc(settingEntry.getValue().equals("On") || settingEntry.getValue().equals("Yes"));
				break;
			case "PartialApproval":
				setPartialApproval(settingEntry.getValue().equals("On") || settingEntry.getValue().equals("Yes"));
				break;
			case "ProceedTimeout":
				setProceedTimeout(Integer.parseInt(settingEntry.getValue()));
				break;
			case "AllowClosedCardInsert":
				setAllowClosedCardInsert(settingEntry.getValue().equals("On") || settingEntry.getValue().equals("Yes"));
				break;
			case "TipAllowed":
				setTipAllowed(settingEntry.getValue().equals("On") || settingEntry.getValue().equals("Yes"));
				break;
			case "FastNtfMode":
				setFastNtfMode(settingEntry.getValue().equals("On") || settingEntry.getValue().equals("Yes"));
				break;
			case "QRCTimeout":
				setQRCTimeout(Integer.parseInt(settingEntry.getValue()));
				break;
			case "LateCheckinTimeout":
				setLateCheckinTimeout(Integer.parseInt(settingEntry.getValue()));
				break;
			case "RequestRepetition":
				setRequestRepetition(Integer.parseInt(settingEntry.getValue()));
				break;
			case "EnableKeepAlive":
				setEnableKeepAlive(settingEntry.getValue().equals("On") || settingEntry.getValue().equals("Yes"));
				break;
			case "PersistentState":
				setPersistentState(settingEntry.getValue().equals("On") || settingEntry.getValue().equals("Yes"));
				break;
			case "WakeupTimeout":
				setWakeupTimeout(Integer.parseInt(settingEntry.getValue()));
				break;
			case "SaferpayTerminalId":
				setSaferpayTerminalId(settingEntry.getValue());
				break;
			case "SaferpayCredentials":
				setSaferpayCredentials(settingEntry.getValue());
				break;
			case "SaferpayCustomerId":
				setSaferpayCustomerId(settingEntry.getValue());
				break;
			case "SaferpayBaseUrl":
				setSaferpayBaseUrl(settingEntry.getValue());
				break;
			case "PreferOmniChannel":
				String[] s = settingEntry.getValue().split(",");
				for (String str : s) {
					// Entries are added to the current set, which starts empty. Names must match
					// TransactionType constants exactly. An unknown name, or an empty entry such
					// as one from a trailing comma, makes Enum.valueOf throw
					// IllegalArgumentException.
					preferOmniChannel.add(Enum.valueOf(TransactionType.class, str.trim()));
				}
				break;
			case "OmnichannelAPIKey":
				// These three are assigned directly; their setters do no checking, so the result
				// is the same as calling them.
				omnichannelAPIKey = settingEntry.getValue();
				break;
			case "OmnichannelAPISecret":
				omnichannelAPISecret = settingEntry.getValue();
				break;
			case "OmnichannelHostURL":
				omnichannelHostURL = settingEntry.getValue();
				break;
			case "OmnichannelHostTimeout":
				// Goes through the setter, so a configured 5 is stored as 10.
				setOmnichannelHostTimeout(Integer.parseInt(settingEntry.getValue()));
				break;
			case "IntegratorId":
				setIntegratorId(settingEntry.getValue());
				break;
			case "SIXmlRequestTimeout":
				setSIXmlRequestTimeout(Integer.parseInt(settingEntry.getValue()));
				break;
			case "MaxWaitForIdleAfterBusy":
				setMaxWaitForIdleAfterBusy(Integer.parseInt(settingEntry.getValue()));
				break;
			case "ConnectTimeout":
				setConnectTimeout(Integer.parseInt(settingEntry.getValue()));
				break;
			case "_EnableHacks_":
				// Each occurrence starts a fresh set. An empty value or a trailing comma yields an
				// empty entry, and Integer.parseInt then throws NumberFormatException.
				enabledHacks = new HashSet<Integer>();
				String[] hacks = settingEntry.getValue().split(",");
				for (String hack : hacks) {
					enabledHacks.add(Integer.parseInt(hack.trim()));
				}
				break;
			default:
				throw new IllegalArgumentException("Unknown key '" + settingEntry.getKey() + "'");
			}
		}
	}

	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		// getClass() reports the runtime class, so a subclass prints and hashes under its own
		// name.
		buf.append(getClass().getCanonicalName());
		buf.append("(logdir='").append(logDir).append('\'');
		buf.append(" logRetainFileCount=").append(logRetainFileCount);
		buf.append(" logFileCountPerArchive=").append(logFileCountPerArchive);
		buf.append(" logRetainArchiveCount=").append(logRetainArchiveCount);
		buf.append(" terminalId='").append(terminalId).append('\'');
		buf.append(" connectionMode=").append(connectionMode);
		buf.append(" connectionIPString='").append(connectionIPString).append('\'');
		buf.append(" connectionIPPort=").append(connectionIPPort);
		buf.append(" connectionListenIPString='").append(connectionListenIPString).append('\'');
		buf.append(" connectionListenIPPort=").append(connectionListenIPPort);
		buf.append(" broadcastInterface=").append(broadcastInterface);
		buf.append(" connectionListen=").append(connectionListen);
		buf.append(" protocolType=").append(protocolType);
		buf.append(" integratorId=").append(integratorId);
		buf.append(" guides=").append(guides);
		buf.append(" manufacturerFlags=").append(manufacturerFlags);
		buf.append(" fetchBrands=").append(fetchBrands);
		buf.append(" autoSysInfo=").append(autoSysInfo);
		buf.append(" autoCommit=").append(autoCommit);
		buf.append(" partialCommit=").append(partialCommit);
		buf.append(" autoShiftManagement=").append(autoShiftManagement);
		buf.append(" autoShutterManagement=").append(autoShutterManagement);
		buf.append(" cardInsertionTimeout=").append(cardInsertionTimeout);
		buf.append(" cardRemovalTimeout=").append(cardRemovalTimeout);
		buf.append(" commitTimeout=").append(commitTimeout);
		buf.append(" dcc=").append(dcc);
		buf.append(" partialApproval=").append(partialApproval);
		buf.append(" proceedTimeout=").append(proceedTimeout);
		buf.append(" allowClosedCardInsert=").append(allowClosedCardInsert);
		buf.append(" tipAllowed=").append(tipAllowed);
		buf.append(" fastNtfMode=").append(fastNtfMode);
		buf.append(" qrcTimeout=").append(qrcTimeout);
		buf.append(" lateCheckinTimeout=").append(lateCheckinTimeout);
		buf.append(" requestRepetition=").append(requestRepetition);
		buf.append(" enableKeepAlive=").append(enableKeepAlive);
		buf.append(" persistentState=").append(persistentState);
		buf.append(" wakeupTimeout=").append(wakeupTimeout);
		buf.append(" saferpayTerminalId=").append(saferpayTerminalId);
		// The credentials, API key and secret are always printed as "****", so their values never
		// reach the string or the hash.
		buf.append(" saferpayCredentials=").append("****");
		buf.append(" saferpayCustomerId=").append(saferpayCustomerId);
		buf.append(" saferpayBaseUrl=").append(saferpayBaseUrl);
		buf.append(" preferOmniChannel=").append(preferOmniChannel);
		buf.append(" omnichannelAPIKey=").append("****");
		buf.append(" omnichannelAPISecret=").append("****");
		buf.append(" omnichannelHostURL=").append(omnichannelHostURL);
		buf.append(" omnichannelHostTimeout=").append(omnichannelHostTimeout);
		buf.append(" sixmlRequestTimeout=").append(sixmlRequestTimeout);
		buf.append(" maxWaitForIdleAfterBusy=").append(maxWaitForIdleAfterBusy);
		buf.append(" connectTimeout=").append(connectTimeout);
		// Hacks are appended only when some are enabled, so an empty set adds nothing to the
		// string or the hash.
		if (!enabledHacks.isEmpty()) {
			buf.append(" hacks=").append(enabledHacks);
		}
		buf.append(')');

		return buf.toString();
	}

	@Override
	public int hashCode() {
		// Derived from toString. Instances that differ only in masked secrets, or in fields
		// toString leaves out, hash alike, and a new field affects the hash only once it is
		// appended there.
		return this.toString().hashCode();
	}

	/**
	 * Field initialisers run before any constructor body, so these values remain for every key the
	 * chosen section does not set.
	 */
	private String logDir = "";
	private int logRetainFileCount = 7;
	private int logFileCountPerArchive = 30;
	private int logRetainArchiveCount = 3;
	private String terminalId = "";
	private ConnectionMode connectionMode = ConnectionMode.BROADCAST;
	private String connectionIPString = "";
	private int connectionIPPort = 7784;
	private String connectionListenIPString = "";
	private int connectionListenIPPort = 7784;
	private String broadcastInterface = "";
	private boolean connectionListen = false;
	private ProtocolType protocolType = ProtocolType.SIXML;
	private String integratorId = "0";
	/**
	 * Starts with RETAIL to satisfy the rule setGuides enforces.
	 */
	private EnumSet<Guides> guides = EnumSet.of(Guides.RETAIL);
	private int manufacturerFlags = 0;
	private boolean autoConnect = false;
	private boolean autoLogin = false;
	private boolean fetchBrands = false;
	private boolean autoSysInfo = true;
	private boolean autoActivate = false;
	private Boolean autoCommit = null;
	private boolean autoDeactivate = false;
	private boolean autoLogout = false;
	private boolean autoDisconnect = false;
	private boolean autoShiftManagement = true;
	private boolean autoShutterManagement = true;
	private Boolean partialCommit = null;
	private int cardInsertionTimeout = 60;
	private int cardRemovalTimeout = 60;
	private int commitTimeout = 60;
	private boolean dcc = true;
	private boolean partialApproval = false;
	private int proceedTimeout = 60;
	private boolean allowClosedCardInsert = false;
	private boolean tipAllowed = true;
	private boolean fastNtfMode = false;
	private int qrcTimeout = 600;
	private int lateCheckinTimeout = 0;
	private int requestRepetition = 0;
	private boolean enableKeepAlive = true;
	private boolean persistentState = false;
	private int wakeupTimeout = 20;
	private String saferpayTerminalId = null;
	private String saferpayCredentials = null;
	private String saferpayCustomerId = null;
	private String saferpayBaseUrl = "https://www.saferpay.com/api";
	/**
	 * Starts empty; PreferOmniChannel entries are added to it.
	 */
	private EnumSet<TransactionType> preferOmniChannel = EnumSet.noneOf(TransactionType.class);
	private String omnichannelAPIKey = null;
	private String omnichannelAPISecret = null;
	private String omnichannelHostURL = null;
	private int omnichannelHostTimeout = 20;
	private int sixmlRequestTimeout = 300;
	/**
	 * An even value, matching the rounding setMaxWaitForIdleAfterBusy applies.
	 */
	private int maxWaitForIdleAfterBusy = 10;
	private int connectTimeout = 30;
	private Set<Integer> enabledHacks = new HashSet<Integer>();

}
