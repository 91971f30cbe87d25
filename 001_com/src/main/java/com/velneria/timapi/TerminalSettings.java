package com.velneria.timapi;

import com.velneria.timapi.constants.ConnectionMode;
import com.velneria.timapi.constants.Guides;
import com.velneria.timapi.constants.ProtocolType;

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

/**
 * Terminal settings class.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class TerminalSettings {
    /**
     * Constructs new settings, applying the "global" section of TimApi.cfg if present.
     */
    public TerminalSettings() {
        Map<String, Map<String, String>> map = loadConfigFile("TimApi.cfg");
        // Only "global" is read here; any other section in the file is ignored.
        Map<String, String> section = map.get("global");

        if (section != null) {
            applyLoadedConfig(section);
        }
    }

    /**
     * Constructs new settings from TimApi.cfg.
     *
     * @param section load the settings from this ini section, falls back to "global"
     */
    public TerminalSettings(String section) {
        Map<String, Map<String, String>> map = loadConfigFile("TimApi.cfg");

        // A named section replaces "global" rather than adding to it: when the section exists,
        // only its keys are applied. A null name finds no entry in the map and so also falls back
        // to "global".
        Map<String, String> currentSection = map.get(section);
        if (currentSection == null) {
            currentSection = map.get("global");
        }

        if (currentSection != null) {
            applyLoadedConfig(currentSection);
        }
    }

    /**
     * Constructs new settings by read from config file content.
     *
     * @param isr config file content
     */
    public TerminalSettings(InputStreamReader isr) {
        Map<String, Map<String, String>> map = loadConfigFile(isr);
        Map<String, String> section = map.get("global");

        if (section != null) {
            applyLoadedConfig(section);
        }
    }

    /**
     * Constructs new settings by read from config file content.
     *
     * @param isr     config file content
     * @param section load the settings from this ini section, falls back to "global"
     */
    public TerminalSettings(InputStreamReader isr, String section) {
        Map<String, Map<String, String>> map = loadConfigFile(isr);

        // Same fallback as the file-based constructor: the named section alone, else "global",
        // else defaults.
        Map<String, String> currentSection = map.get(section);
        if (currentSection == null) {
            currentSection = map.get("global");
        }

        if (currentSection != null) {
            applyLoadedConfig(currentSection);
        }
    }

    /**
     * Copies given settings.
     *
     * @param src source settings
     */
    public TerminalSettings(TerminalSettings src) {
        // Copies every field and reads no config file. A new field has to be added here as well,
        // or copies quietly keep its default.
        logDir = src.logDir;
        logRetainFileCount = src.logRetainFileCount;
        logFileCountPerArchive = src.logFileCountPerArchive;
        logRetainArchiveCount = src.logRetainArchiveCount;

        terminalId = src.terminalId;
        connectionMode = src.connectionMode;
        connectionIPString = src.connectionIPString;
        connectionIPPort = src.connectionIPPort;
        broadcastInterface = src.broadcastInterface;
        protocolType = src.protocolType;
        integratorId = src.integratorId;
        // The EnumSet is shared with src. That holds up because this class never changes guides in
        // place: setGuides stores a copy and getGuides returns one.
        guides = src.guides;
        manufacturerFlags = src.manufacturerFlags;

        autoConnect = src.autoConnect;
        autoLogin = src.autoLogin;
        fetchBrands = src.fetchBrands;
        autoActivate = src.autoActivate;
        autoCommit = src.autoCommit;
        autoDeactivate = src.autoDeactivate;
        autoLogout = src.autoLogout;
        autoDisconnect = src.autoDisconnect;

        autoShiftManagement = src.autoShiftManagement;
        autoShutterManagement = src.autoShutterManagement;

        cardInsertionTimeout = src.cardInsertionTimeout;
        cardRemovalTimeout = src.cardRemovalTimeout;
        commitTimeout = src.commitTimeout;
        dcc = src.dcc;
        partialApproval = src.partialApproval;
        proceedTimeout = src.proceedTimeout;
        allowClosedCardInsert = src.allowClosedCardInsert;
        tipAllowed = src.tipAllowed;

        requestRepetition = src.requestRepetition;

        enableKeepAlive = src.enableKeepAlive;

        saferpayTerminalId = src.saferpayTerminalId;
        saferpayCredentials = src.saferpayCredentials;
        saferpayCustomerId = src.saferpayCustomerId;
        saferpayBaseUrl = src.saferpayBaseUrl;

        // A fresh set, so that changes made through getEnabledHacks on one instance do not reach
        // the other.
        enabledHacks = new HashSet<>(src.enabledHacks);
    }

    /**
     * Gets path to log directory.
     *
     * @return path to log directory
     */
    public String getLogDir() {
        return logDir;
    }

    /**
     * Sets path to log directory.
     *
     * @param logDir path to log directory
     */
    public void setLogDir(String logDir) {
        this.logDir = logDir;
    }

    /**
     * Gets how many log files should be kept.
     *
     * @return how many log files should be kept
     */
    public int getLogRetainFileCount() {
        return logRetainFileCount;
    }

    /**
     * Sets how many log files should be kept.
     *
     * @param count how many log files should be kept
     */
    public void setLogRetainFileCount(int count) {
        // 0 is accepted; only negative counts are refused. The other two log counts follow the
        // same rule.
        if (count < 0) {
            throw new IllegalArgumentException();
        }
        logRetainFileCount = count;
    }

    /**
     * Gets how many log files before log archive file is triggered.
     *
     * @return how many log files before log archive file is triggered
     */
    public int getLogFileCountPerArchive() {
        return logFileCountPerArchive;
    }

    /**
     * Sets how many log files before log archive file is triggered.
     *
     * @param count how many log files before log archive file is triggered
     */
    public void setLogFileCountPerArchive(int count) {
        if (count < 0) {
            throw new IllegalArgumentException();
        }
        logFileCountPerArchive = count;
    }

    /**
     * Gets how many log archive files should be kept.
     *
     * @return how many log archive files should be kept
     */
    public int getLogRetainArchiveCount() {
        return logRetainArchiveCount;
    }

    /**
     * Sets how many log archive files should be kept.
     *
     * @param count how many log archive files should be kept
     */
    public void setLogRetainArchiveCount(int count) {
        if (count < 0) {
            throw new IllegalArgumentException();
        }
        logRetainArchiveCount = count;
    }

    /**
     * Gets terminal ID.
     *
     * @return terminal ID
     */
    public String getTerminalId() {
        return terminalId;
    }

    /**
     * Sets terminal ID.
     *
     * @param terminalId terminal ID
     */
    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    /**
     * Gets connection mode.
     *
     * @return connection mode
     */
    public ConnectionMode getConnectionMode() {
        return connectionMode;
    }

    /**
     * Sets connection mode.
     *
     * @param connectionMode connection mode
     */
    public void setConnectionMode(ConnectionMode connectionMode) {
        this.connectionMode = connectionMode;
    }

    /**
     * Gets connection IP string.
     *
     * @return connection IP string
     */
    public String getConnectionIPString() {
        return connectionIPString;
    }

    /**
     * Sets connection IP string.
     *
     * @param connectionIPString connection IP string
     */
    public void setConnectionIPString(String connectionIPString) {
        this.connectionIPString = connectionIPString;
    }

    /**
     * Gets connection IP port.
     *
     * @return connection IP port
     */
    public int getConnectionIPPort() {
        return connectionIPPort;
    }

    /**
     * Sets connection IP port.
     *
     * @param connectionIPPort connection IP port
     */
    public void setConnectionIPPort(int connectionIPPort) {
        this.connectionIPPort = connectionIPPort;
    }

    /**
     * Gets broadcast interface.
     *
     * @return broadcast interface
     */
    public String getBroadcastInterface() {
        return broadcastInterface;
    }

    /**
     * Sets broadcast interface.
     *
     * @param broadcastInterface broadcast interface
     */
    public void setBroadcastInterface(String broadcastInterface) {
        this.broadcastInterface = broadcastInterface;
    }

    /**
     * Gets protocol type.
     *
     * @return protocol type
     */
    public ProtocolType getProtocolType() {
        return protocolType;
    }

    /**
     * Sets protocol type.
     *
     * @param protocolType protocol type
     */
    public void setProtocolType(ProtocolType protocolType) {
        this.protocolType = protocolType;
    }

    /**
     * Gets integrator ID.
     *
     * @return integrator ID
     */
    public String getIntegratorId() {
        return integratorId;
    }

    /**
     * Sets integrator ID.
     *
     * @param integratorId integrator ID
     */
    public void setIntegratorId(String integratorId) {
        this.integratorId = integratorId;
    }

    /**
     * Gets guides.
     *
     * @return guides
     */
    public EnumSet<Guides> getGuides() {
        // A copy, so callers cannot get round the RETAIL check in setGuides by editing the
        // returned set.
        return EnumSet.copyOf(guides);
    }

    /**
     * Sets guides. The set must contain {@link Guides#RETAIL}.
     *
     * @param guides guides
     */
    public void setGuides(EnumSet<Guides> guides) {
        // Every guides set must hold RETAIL. The default set starts with it, so the rule holds
        // from construction onward. A null argument fails with NullPointerException on contains.
        if (!guides.contains(Guides.RETAIL)) {
            throw new IllegalArgumentException();
        }
        // Stored as a copy, so later changes to the caller's set do not reach these settings.
        this.guides = EnumSet.copyOf(guides);
    }

    /**
     * Gets manufacturer flag.
     *
     * @return manufacturer flag
     */
    public int getManufacturerFlags() {
        return manufacturerFlags;
    }

    /**
     * Sets manufacturer flag.
     *
     * @param manufacturerFlags manufacturer flag
     */
    public void setManufacturerFlags(int manufacturerFlags) {
        this.manufacturerFlags = manufacturerFlags;
    }

    /**
     * Gets if TIMAPI should connect automatically.
     *
     * @return if TIMAPI should connect automatically
     */
    boolean isAutoConnect() {
        return autoConnect;
    }

    /**
     * Sets if TIMAPI should connect automatically.
     *
     * @param autoConnect if TIMAPI should connect automatically
     */
    void setAutoConnect(boolean autoConnect) {
        this.autoConnect = autoConnect;
    }

    /**
     * Gets if TIMAPI should log in automatically.
     *
     * @return if TIMAPI should log in automatically
     */
    boolean isAutoLogin() {
        return autoLogin;
    }

    /**
     * Sets if TIMAPI should log in automatically.
     *
     * @param autoLogin if TIMAPI should log in automatically
     */
    void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    /**
     * Gets if TIMAPI fetches brands automatically.
     *
     * @return if TIMAPI fetches brands automatically
     */
    public boolean isFetchBrands() {
        return fetchBrands;
    }

    /**
     * Sets if TIMAPI fetches brands automatically.
     *
     * @param fetchBrands if TIMAPI fetches brands automatically
     */
    public void setFetchBrands(boolean fetchBrands) {
        this.fetchBrands = fetchBrands;
    }

    /**
     * Gets if TIMAPI activates automatically.
     *
     * @return if TIMAPI activates automatically
     */
    boolean isAutoActivate() {
        return autoActivate;
    }

    /**
     * Sets if TIMAPI activates automatically.
     *
     * @param autoActivate if TIMAPI activates automatically
     */
    void setAutoActivate(boolean autoActivate) {
        this.autoActivate = autoActivate;
    }

    /**
     * Gets if TIMAPI commits transactions automatically.
     *
     * @return if TIMAPI commits transactions automatically
     */
    public boolean isAutoCommit() {
        return autoCommit;
    }

    /**
     * Sets if TIMAPI commits transactions automatically.
     *
     * @param autoCommit if TIMAPI commits transactions automatically
     */
    public void setAutoCommit(boolean autoCommit) {
        this.autoCommit = autoCommit;
    }

    /**
     * Gets if TIMAPI deactivates automatically.
     *
     * @return if TIMAPI deactivates automatically
     */
    boolean isAutoDeactivate() {
        return autoDeactivate;
    }

    /**
     * Sets if TIMAPI deactivates automatically.
     *
     * @param autoDeactivate if TIMAPI deactivates automatically
     */
    void setAutoDeactivate(boolean autoDeactivate) {
        this.autoDeactivate = autoDeactivate;
    }

    /**
     * Gets if TIMAPI logs out automatically.
     *
     * @return if TIMAPI logs out automatically
     */
    boolean isAutoLogout() {
        return autoLogout;
    }

    /**
     * Sets if TIMAPI logs out automatically.
     *
     * @param autoLogout if TIMAPI logs out automatically
     */
    void setAutoLogout(boolean autoLogout) {
        this.autoLogout = autoLogout;
    }

    /**
     * Gets if TIMAPI disconnects automatically.
     *
     * @return if TIMAPI disconnects automatically
     */
    boolean isAutoDisconnect() {
        return autoDisconnect;
    }

    /**
     * Sets if TIMAPI disconnects automatically.
     *
     * @param autoDisconnect if TIMAPI disconnects automatically
     */
    void setAutoDisconnect(boolean autoDisconnect) {
        this.autoDisconnect = autoDisconnect;
    }

    /**
     * Gets if TIMAPI does automatic shift management.
     *
     * @return if TIMAPI does automatic shift management
     */
    public boolean isAutoShiftManagement() {
        return autoShiftManagement;
    }

    /**
     * Sets if TIMAPI does automatic shift management.
     *
     * @param autoShiftManagement if TIMAPI does automatic shift management
     */
    public void setAutoShiftManagement(boolean autoShiftManagement) {
        this.autoShiftManagement = autoShiftManagement;
    }

    /**
     * Gets if TIMAPI does automatic shutter management.
     *
     * @return if TIMAPI does automatic shutter management
     */
    public boolean isAutoShutterManagement() {
        return autoShutterManagement;
    }

    /**
     * Sets if TIMAPI does automatic shutter management.
     *
     * @param autoShutterManagement if TIMAPI does automatic shutter management
     */
    public void setAutoShutterManagement(boolean autoShutterManagement) {
        this.autoShutterManagement = autoShutterManagement;
    }

    /**
     * Gets card insertion timeout.
     *
     * @return card insertion timeout
     */
    public int getCardInsertionTimeout() {
        return cardInsertionTimeout;
    }

    /**
     * Sets card insertion timeout. Values below 1 are rejected.
     *
     * @param cardInsertionTimeout card insertion timeout
     */
    public void setCardInsertionTimeout(int cardInsertionTimeout) {
        // The lower bound for all four timeouts is 1, not 0, and the same check applies to values
        // from the config file.
        if (cardInsertionTimeout < 1) {
            throw new IllegalArgumentException();
        }
        this.cardInsertionTimeout = cardInsertionTimeout;
    }

    /**
     * Gets card removal timeout.
     *
     * @return card removal timeout
     */
    public int getCardRemovalTimeout() {
        return cardRemovalTimeout;
    }

    /**
     * Sets card removal timeout. Values below 1 are rejected.
     *
     * @param cardRemovalTimeout card removal timeout
     */
    public void setCardRemovalTimeout(int cardRemovalTimeout) {
        if (cardRemovalTimeout < 1) {
            throw new IllegalArgumentException();
        }
        this.cardRemovalTimeout = cardRemovalTimeout;
    }

    /**
     * Gets commit timeout.
     *
     * @return commit timeout
     */
    public int getCommitTimeout() {
        return commitTimeout;
    }

    /**
     * Sets commit timeout.
     *
     * @param commitTimeout commit timeout
     */
    public void setCommitTimeout(int commitTimeout) {
        if (commitTimeout < 1) {
            throw new IllegalArgumentException();
        }
        this.commitTimeout = commitTimeout;
    }

    /**
     * Gets if TIMAPI should use DCC.
     *
     * @return if TIMAPI should use DCC
     */
    public boolean isDcc() {
        return dcc;
    }

    /**
     * Sets if TIMAPI should use DCC.
     *
     * @param dcc if TIMAPI should use DCC
     */
    public void setDcc(boolean dcc) {
        this.dcc = dcc;
    }

    /**
     * Gets if partial approval is allowed.
     *
     * @return if partial approval is allowed
     */
    public boolean isPartialApproval() {
        return partialApproval;
    }

    /**
     * Sets if partial approval is allowed.
     *
     * @param partialApproval if partial approval is allowed
     */
    public void setPartialApproval(boolean partialApproval) {
        this.partialApproval = partialApproval;
    }

    /**
     * Gets proceed timeout.
     *
     * @return proceed timeout
     */
    public int getProceedTimeout() {
        return proceedTimeout;
    }

    /**
     * Sets proceed timeout.
     *
     * @param proceedTimeout proceed timeout
     */
    public void setProceedTimeout(int proceedTimeout) {
        if (proceedTimeout < 1) {
            throw new IllegalArgumentException();
        }
        this.proceedTimeout = proceedTimeout;
    }

    /**
     * Gets if closed cards can be inserted.
     *
     * @return if closed cards can be inserted
     */
    public boolean isAllowClosedCardInsert() {
        return allowClosedCardInsert;
    }

    /**
     * Sets if closed cards can be inserted.
     *
     * @param allowClosedCardInsert if closed cards can be inserted
     */
    public void setAllowClosedCardInsert(boolean allowClosedCardInsert) {
        this.allowClosedCardInsert = allowClosedCardInsert;
    }

    /**
     * gets if tip is allowed.
     *
     * @return if tip is allowed
     */
    public boolean isTipAllowed() {
        return tipAllowed;
    }

    /**
     * Sets if tip is allowed.
     *
     * @param tipAllowed if tip is allowed
     */
    public void setTipAllowed(boolean tipAllowed) {
        this.tipAllowed = tipAllowed;
    }

    /**
     * Gets how much a request shall be retransmitted in case timeout is reached.
     *
     * @return how often a request shall be retransmitted
     */
    public int getRequestRepetition() {
        return requestRepetition;
    }

    /**
     * Sets how much a request shall be retransmitted in case timeout is reached.
     *
     * @param requestRepetition how often a request shall be retransmitted
     */
    public void setRequestRepetition(int requestRepetition) {
        // 0 is accepted and is also the default; only negative values are refused.
        if (requestRepetition < 0) {
            throw new IllegalArgumentException();
        }
        this.requestRepetition = requestRepetition;
    }

    /**
     * Gets if keep alive should be used.
     *
     * @return if keep alive should be used
     */
    public boolean isEnabledKeepAlive() {
        return enableKeepAlive;
    }

    /**
     * Sets if keep alive should be used.
     *
     * @param enableKeepAlive if keep alive should be used
     */
    public void setEnableKeepAlive(boolean enableKeepAlive) {
        this.enableKeepAlive = enableKeepAlive;
    }

    /**
     * Gets Saferpay terminal ID.
     *
     * @return Saferpay terminal ID
     */
    public String getSaferpayTerminalId() {
        return saferpayTerminalId;
    }

    /**
     * Sets Saferpay terminal ID.
     *
     * @param saferpayTerminalId Saferpay terminal ID
     */
    public void setSaferpayTerminalId(String saferpayTerminalId) {
        this.saferpayTerminalId = saferpayTerminalId;
    }

    /**
     * Gets Saferpay authentication credentials.
     *
     * @return Saferpay authentication credentials
     */
    public String getSaferpayCredentials() {
        return saferpayCredentials;
    }

    /**
     * Sets Saferpay authentication credentials.
     *
     * @param saferpayCredentials Saferpay authentication credentials
     */
    public void setSaferpayCredentials(String saferpayCredentials) {
        this.saferpayCredentials = saferpayCredentials;
    }

    /**
     * Gets Saferpay customer identifier.
     *
     * @return Saferpay customer identifier
     */
    public String getSaferpayCustomerId() {
        return saferpayCustomerId;
    }

    /**
     * Sets Saferpay customer identifier.
     *
     * @param saferpayCustomerId Saferpay customer identifier
     */
    public void setSaferpayCustomerId(String saferpayCustomerId) {
        this.saferpayCustomerId = saferpayCustomerId;
    }

    /**
     * Gets Saferpay HTTP base url.
     *
     * @return Saferpay HTTP base url
     */
    public String getSaferpayBaseUrl() {
        return saferpayBaseUrl;
    }

    /**
     * Sets Saferpay HTTP base url.
     *
     * @param saferpayBaseUrl Saferpay HTTP base url
     */
    public void setSaferpayBaseUrl(String saferpayBaseUrl) {
        this.saferpayBaseUrl = saferpayBaseUrl;
    }

    /**
     * INTERNAL
     *
     * @return list of enabled hacks
     */
    Set<Integer> getEnabledHacks() {
        // Returns the live set, not a copy; adding or removing through it changes these settings.
        return enabledHacks;
    }

    //region Config file loader
    @SuppressWarnings("SameParameterValue")
    private Map<String, Map<String, String>> loadConfigFile(String filename) {
        Map<String, Map<String, String>> result;

        // Is file valid?
        File file = new File(filename);
        // "TimApi.cfg" is resolved against the working directory. A missing file or a directory is
        // not an error: the empty map leaves every setting at its default.
        if (!file.exists() || file.isDirectory()) {
            return new HashMap<>();
        }

        // Load file
        try {
            // FileReader reads with the platform default charset. A failure to open it, for
            // instance if the file vanished after the check above, is caught and treated like a
            // missing file. The overload it is passed to closes it.
            result = loadConfigFile(new FileReader(filename));
        } catch (Exception e) {
            e.printStackTrace();
            result = new HashMap<>();
        }

        return result;
    }

    private Map<String, Map<String, String>> loadConfigFile(InputStreamReader isr) {
        // Compile patterns
        Pattern sectionPattern = Pattern.compile("\\s*\\[([^]]*)]\\s*");
        // The key is everything before the first '=' and the value is everything after it, both
        // trimmed. So "SaferpayBaseUrl = a=b" gives key "SaferpayBaseUrl" and value "a=b". Lines
        // without '=' are dropped without notice, and text after a value is kept as part of the
        // value, not treated as a comment.
        Pattern keyValPattern = Pattern.compile("\\s*([^=]*)=(.*)");

        // Prepare result
        Map<String, Map<String, String>> result = new HashMap<>();

        // Parse
        String currentSection = null;
        BufferedReader br = null;
        try {
            br = new BufferedReader(isr);
            String line = br.readLine();
            while (line != null) {
                // Only a '#' in the very first column marks a comment. An indented "#..." line is
                // matched like any other, and if it holds '=' it becomes a key. Lines of spaces
                // only match neither pattern and are skipped.
                if (line.isEmpty() || line.charAt(0) == '#') {
                    line = br.readLine();
                    continue;
                }

                // Lines before the first header are ignored, because pairs are only kept once a
                // section is open.
                Matcher matcher = sectionPattern.matcher(line);
                // The whole line must be a bracketed name with optional spaces around it, so "[
                // global ]" gives section "global". A header followed by other text is not a
                // header.
                if (matcher.matches()) {
                    // Got new section
                    currentSection = matcher.group(1).trim();
                } else if (currentSection != null) {
                    // Look for key-value pair
                    matcher = keyValPattern.matcher(line);
                    if (matcher.matches()) {
                        // Got key-value pair (line is only associated to a section)

                        // Get current section
                        Map<String, String> section = result.get(currentSection);
                        // A section only gets a map entry once it holds a key-value pair. A header
                        // with no valid pairs under it is absent from the result, so the
                        // constructors fall back to "global" for it. A header that appears twice
                        // merges into one map, and a key repeated within a section keeps its last
                        // value.
                        if (section == null) {
                            // First entry in this section
                            section = new HashMap<>();
                            result.put(currentSection, section);
                        }

                        // Add key-value pair
                        section.put(matcher.group(1).trim(), matcher.group(2).trim());
                    }
                }

                // Read next line
                line = br.readLine();
            }
        } catch (Exception e) {
            // A read error discards everything parsed so far. The caller then sees an empty map
            // and every setting keeps its default rather than a partial load.
            e.printStackTrace();
            result = new HashMap<>();
        } finally {
            // Close reader
            if (br != null) {
                try {
                    // Closing the BufferedReader also closes the reader it wraps, so the
                    // InputStreamReader passed to a constructor is closed once loading ends.
                    br.close();
                } catch (Exception e) {
                    // Ignore
                }
            }
        }

        return result;
    }

    // Keys are matched exactly and case-sensitively. An unknown key, an unknown enum value, an
    // unparsable number or a value a setter rejects throws out of the constructor, unlike read
    // errors, which are swallowed. Entries are applied in HashMap order rather than file order.
    // Each key occurs once per section and each case sets its own field, so the order does not
    // change the outcome.
    private void applyLoadedConfig(Map<String, String> section) {
        for (Map.Entry<String, String> e : section.entrySet()) {
            switch (e.getKey()) {
                case "LogDir": {
                    setLogDir(e.getValue());
                    break;
                }
                case "LogRetainFileCount": {
                    // Integer.parseInt rejects text such as "7 files" or a number beyond int range
                    // with NumberFormatException. A negative count is refused by the setter.
                    // Either way the constructor ends with an exception.
                    setLogRetainFileCount(Integer.parseInt(e.getValue()));
                    break;
                }
                case "LogFileCountPerArchive": {
                    setLogFileCountPerArchive(Integer.parseInt(e.getValue()));
                    break;
                }
                case "LogRetainArchiveCount": {
                    setLogRetainArchiveCount(Integer.parseInt(e.getValue()));
                    break;
                }
                case "TerminalId": {
                    setTerminalId(e.getValue());
                    break;
                }
                case "ConnectionMode": {
                    switch (e.getValue()) {
                        // Mode names must match exactly: "OnFixIP" or "Broadcast"; any other
                        // spelling throws.
                        case "OnFixIP": {
                            setConnectionMode(ConnectionMode.ON_FIX_IP);
                            break;
                        }
                        case "Broadcast": {
                            setConnectionMode(ConnectionMode.BROADCAST);
                            break;
                        }
                        default: {
                            throw new IllegalArgumentException("Unknown value '" + e.getValue() + "'");
                        }
                    }
                    break;
                }
                case "ConnectionIPString": {
                    setConnectionIPString(e.getValue());
                    break;
                }
                case "ConnectionIPPort": {
                    setConnectionIPPort(Integer.parseInt(e.getValue()));
                    break;
                }
                case "BroadcastInterface": {
                    setBroadcastInterface(e.getValue());
                    break;
                }
                case "ProtocolType": {
                    switch (e.getValue()) {
                        // The config spelling "SIXMLTCP" maps to ProtocolType.SIXML; no other
                        // spelling is accepted.
                        case "SIXMLTCP": {
                            setProtocolType(ProtocolType.SIXML);
                            break;
                        }
                        default: {
                            throw new IllegalArgumentException("Unknown value '" + e.getValue() + "'");
                        }
                    }
                    break;
                }
                case "FetchBrands": {
                    // Only the exact strings "On" and "Yes" mean true. "on", "true", "1" or an
                    // empty value all give false. The same rule holds for every boolean key below.
                    setFetchBrands(e.getValue().equals("On") || e.getValue().equals("Yes"));
                    break;
                }
                case "AutoCommit": {
                    setAutoCommit(e.getValue().equals("On") || e.getValue().equals("Yes"));
                    break;
                }
                case "AutoShiftManagement": {
                    setAutoShiftManagement(e.getValue().equals("On") || e.getValue().equals("Yes"));
                    break;
                }
                case "AutoShutterManagement": {
                    setAutoShutterManagement(e.getValue().equals("On") || e.getValue().equals("Yes"));
                    break;
                }
                // The parsed value still passes the setter check, so "CardInsertionTimeout=0"
                // throws just as a direct call would.
                case "CardInsertionTimeout": {
                    setCardInsertionTimeout(Integer.parseInt(e.getValue()));
                    break;
                }
                case "CardRemovalTimeout": {
                    setCardRemovalTimeout(Integer.parseInt(e.getValue()));
                    break;
                }
                case "CommitTimeout": {
                    setCommitTimeout(Integer.parseInt(e.getValue()));
                    break;
                }
                case "Dcc": {
                    setDcc(e.getValue().equals("On") || e.getValue().equals("Yes"));
                    break;
                }
                case "PartialApproval": {
                    setPartialApproval(e.getValue().equals("On") || e.getValue().equals("Yes"));
                    break;
                }
                case "ProceedTimeout": {
                    setProceedTimeout(Integer.parseInt(e.getValue()));
                    break;
                }
                case "AllowClosedCardInsert": {
                    setAllowClosedCardInsert(e.getValue().equals("On") || e.getValue().equals("Yes"));
                    break;
                }
                case "TipAllowed": {
                    setTipAllowed(e.getValue().equals("On") || e.getValue().equals("Yes"));
                    break;
                }
                case "RequestRepetition": {
                    setRequestRepetition(Integer.parseInt(e.getValue()));
                    break;
                }
                case "EnableKeepAlive": {
                    setEnableKeepAlive(e.getValue().equals("On") || e.getValue().equals("Yes"));
                    break;
                }
                case "SaferpayTerminalId": {
                    setSaferpayTerminalId(e.getValue());
                    break;
                }
                case "SaferpayCredentials": {
                    setSaferpayCredentials(e.getValue());
                    break;
                }
                case "SaferpayCustomerId": {
                    setSaferpayCustomerId(e.getValue());
                    break;
                }
                case "SaferpayBaseUrl": {
                    setSaferpayBaseUrl(e.getValue());
                    break;
                }
                // The set is replaced rather than extended, so any hacks held before are dropped.
                case "_EnableHacks_": {
                    // Comma separated list of hack numbers
                    enabledHacks = new HashSet<>();
                    // "1, 2 ,3" gives {1, 2, 3}, and "1,2," gives {1, 2} because split drops
                    // trailing empty pieces. An empty value, ",1" or "1,,2" throws
                    // NumberFormatException on the empty piece.
                    String[] hacks = e.getValue().split(",");
                    for (String s : hacks) {
                        enabledHacks.add(Integer.parseInt(s.trim()));
                    }
                    break;
                }
                default:
                    // Keys in sections that are not applied never reach this switch, so only the
                    // chosen section has to be free of unknown keys.
                    throw new IllegalArgumentException("Unknown key '" + e.getKey() + "'");
            }
        }
    }
    //endregion

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append(getClass().getCanonicalName());
        sb.append("(logdir='");
        sb.append(logDir).append('\'');
        sb.append(" logRetainFileCount=").append(logRetainFileCount);
        sb.append(" logFileCountPerArchive=").append(logFileCountPerArchive);
        sb.append(" logRetainArchiveCount=").append(logRetainArchiveCount);
        sb.append(" terminalId='").append(terminalId).append('\'');
        sb.append(" connectionMode=").append(connectionMode);
        sb.append(" connectionIPString='").append(connectionIPString).append('\'');
        sb.append(" connectionIPPort=").append(connectionIPPort);
        sb.append(" broadcastInterface=").append(broadcastInterface);
        sb.append(" protocolType=").append(protocolType);
        sb.append(" integratorId=").append(integratorId);
        sb.append(" guides=").append(guides);
        sb.append(" manufacturerFlags=").append(manufacturerFlags);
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
        // Credentials are masked so they do not end up in logs
        sb.append(" saferpayCredentials=").append(saferpayCredentials == null ? null : "***");
        sb.append(" saferpayCustomerId=").append(saferpayCustomerId);
        sb.append(" saferpayBaseUrl=").append(saferpayBaseUrl);
        // Hacks appear in the text only when at least one is enabled.
        if (!enabledHacks.isEmpty()) {
            sb.append(" hacks=").append(enabledHacks);
        }
        sb.append(')');

        return sb.toString();
    }

    // Field initializers run before any constructor body, so these are the values for every key
    // the config file leaves out, and loaded keys override them.
    private String logDir = "";
    private int logRetainFileCount = 7;
    private int logFileCountPerArchive = 30;
    private int logRetainArchiveCount = 3;

    private String terminalId = "";
    private ConnectionMode connectionMode = ConnectionMode.BROADCAST;
    private String connectionIPString = "";
    private int connectionIPPort = 7784;
    private String broadcastInterface = "";

    private ProtocolType protocolType = ProtocolType.SIXML;

    // integratorId, guides and manufacturerFlags have no config keys and are set only through
    // their setters.
    private String integratorId = "0";
    // Starts with RETAIL so the rule enforced by setGuides holds before any setter call.
    private EnumSet<Guides> guides = EnumSet.of(Guides.RETAIL);
    private int manufacturerFlags = 0;

    // Of these flags only fetchBrands and autoCommit have config keys; the others change only
    // through their package-private setters.
    private boolean autoConnect = false;
    private boolean autoLogin = false;
    private boolean fetchBrands = false;
    private boolean autoActivate = false;
    private boolean autoCommit = true;
    private boolean autoDeactivate = false;
    private boolean autoLogout = false;
    private boolean autoDisconnect = false;

    private boolean autoShiftManagement = true;
    private boolean autoShutterManagement = true;

    private int cardInsertionTimeout = 60;
    private int cardRemovalTimeout = 60;
    private int commitTimeout = 60;
    private boolean dcc = true;
    private boolean partialApproval = false;
    private int proceedTimeout = 60;
    private boolean allowClosedCardInsert = false;
    private boolean tipAllowed = true;

    private int requestRepetition = 0;

    private boolean enableKeepAlive = true;

    private String saferpayTerminalId = null;
    private String saferpayCredentials = null;
    private String saferpayCustomerId = null;
    private String saferpayBaseUrl = "https://www.saferpay.com/api";

    private Set<Integer> enabledHacks = new HashSet<>();
}
