package com.velneria.timapi;

import com.velneria.timapi.backends.Backend;
import com.velneria.timapi.backends.BackendOgone;
import com.velneria.timapi.backends.BackendRouting;
import com.velneria.timapi.backends.BackendSaferpay;
import com.velneria.timapi.backends.BackendSixml;
import com.velneria.timapi.comm.CommEndpoint;
import com.velneria.timapi.comm.CommEndpointFactories;
import com.velneria.timapi.comm.CommEndpointFactory;
import com.velneria.timapi.comm.CommListener;
import com.velneria.timapi.comm.PclUsbCommEndpoint;
import com.velneria.timapi.comm.SocketCommEndpoint;
import com.velneria.timapi.constants.AdditionalInfoItem;
import com.velneria.timapi.constants.ConnectionMode;
import com.velneria.timapi.constants.CounterType;
import com.velneria.timapi.constants.CustomerDataType;
import com.velneria.timapi.constants.EcrInfoType;
import com.velneria.timapi.constants.FunctionHint;
import com.velneria.timapi.constants.LoyaltyFunctionType;
import com.velneria.timapi.constants.MaintenanceType;
import com.velneria.timapi.constants.MobileTopupType;
import com.velneria.timapi.constants.PrintFlag;
import com.velneria.timapi.constants.PrintFormat;
import com.velneria.timapi.constants.ReceiptRequestType;
import com.velneria.timapi.constants.Recipient;
import com.velneria.timapi.constants.SettingType;
import com.velneria.timapi.constants.ThirdPartyApps;
import com.velneria.timapi.constants.TransactionType;
import com.velneria.timapi.constants.UpdateStatus;
import com.velneria.timapi.internal.TimSavedState;
import com.velneria.timapi.receipts.CustomReceiptFormatter;
import com.velneria.timapi.receipts.ReceiptFormatter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * One instance wraps one set of terminal settings. It validates them, picks a backend from the
 * connection mode and the configured online credentials, and forwards nearly every operation to
 * that backend after a disposal check and logging. Each instance has its own logger and, when a
 * log directory is configured, its own rotating log files.
 */
public class Terminal {

	/**
	 * Get the {@link Logger} name for this {@link Terminal} class. Each terminal class instance has an own logger
	 * field, therefore get logger name from field.
	 * 
	 * @return the {@link Logger} name.
	 */
	public String getLoggerName() {
		// The name differs per instance because it includes the hash code. LOGGER_NAME is the
		// shared parent name.
		return logger.getName();
	}

	/**
	 * Used as the source class in entering and exiting records and in SEVERE messages. It stays
	 * Terminal even for subclasses, whose logger names use the runtime class.
	 */
	private static final String CLASS_NAME = Terminal.class.getCanonicalName();
	/**
	 * Instance logger names extend this package name with a dot-separated suffix, so handlers
	 * attached to the logger of this name also receive records from every Terminal instance
	 * logger. The level is not shared this way, because initLogging sets each instance level
	 * explicitly.
	 */
	public static final String LOGGER_NAME = Terminal.class.getPackage().getName();

	static {
		// Runs once when the class is loaded, so the "socket" and "pcl" endpoint factories are
		// registered before any Terminal is constructed.
		CommEndpointFactories.addFactory("socket", new CommEndpointFactory() {
			@Override
			public CommEndpoint createEndpoint(Terminal terminal, TerminalSettingsImmutable settings,
					CommListener commListener) {
				return new SocketCommEndpoint(terminal, settings, commListener);
			}
		});
		CommEndpointFactories.addFactory("pcl", new CommEndpointFactory() {
			@Override
			public CommEndpoint createEndpoint(Terminal terminal, TerminalSettingsImmutable settings,
					CommListener commListener) {
				return new PclUsbCommEndpoint(terminal, settings, commListener);
			}
		});
	}

	public static final String COMM_DRIVER_TCPIP = "tcpip";

	private static Properties buildInfo = null;

	protected final Backend backend;

	private final TerminalSettingsImmutable settings;
	/**
	 * posId "0" and userId 0 are the defaults that the setter documentation names. Both are
	 * replaced from saved state when present.
	 */
	private String posId = "0";
	private int userId = 0;
	private EnumSet<ThirdPartyApps> allowedThirdPartyApps = EnumSet.noneOf(ThirdPartyApps.class);
	private List<EcrInfo> ecrData = new ArrayList<>();
	private List<PrintOption> printOptions = new ArrayList<>();
	private List<MerchantOption> merchantOptions = new ArrayList<>();
	private Map<CustomerDataType, String> customerData = new HashMap<>();
	private TransactionData transactionData;
	private ReceiptFormatter receiptFormatter = new CustomReceiptFormatter();
	/**
	 * Once true, every method that calls assertNotDisposed throws IllegalStateException. dispose,
	 * getLoggerName, the third-party app accessors and the text-code helpers do not check this
	 * flag.
	 */
	private boolean isDisposed = false;
	/**
	 * Assigned in initLogging, the first step of construction.
	 */
	private Logger logger = null;

	public Terminal(TerminalSettings settings) {
		this(settings, null);
	}

	/**
	 * Validates the settings, builds the default state, applies the saved state when one is given,
	 * and then chooses the backend. Any exception in that sequence is logged and rethrown wrapped
	 * in RuntimeException, including the IllegalArgumentException from the checks, so callers find
	 * the original as the cause. Exceptions from initLogging occur before the try and propagate
	 * unwrapped and unlogged.
	 */
	protected Terminal(TerminalSettings settings, TimSavedState savedState) {
		// Must run first because every later line uses the instance logger, including the error
		// path. Since validation comes after it, a log file can already be opened for settings
		// that are then rejected.
		initLogging(settings);
		// Records only whether a saved state was given, not its contents.
		logger.entering(CLASS_NAME, "<constructor>", new Object[] { settings, (savedState != null ? true : false) });
		logger.info("TimApiBuildInfo: Version='" + Terminal.getBuildInfo().getProperty("buildVersion") + "' Date='"
				+ Terminal.getBuildInfo().getProperty("buildDate") + "'");
		logger.info("JavaInfo: version='" + System.getProperty("java.version") + "' vm.name='"
				+ System.getProperty("java.vm.name") + "' vm.version='" + System.getProperty("java.vm.version")
				+ "' runtime.name='" + System.getProperty("java.runtime.name") + "' runtime.version='"
				+ System.getProperty("java.runtime.version") + "'");
		logger.info("<constructor>(" + settings + ")");
		try {
			// BROADCAST mode rejects an empty terminal ID. initLogging has already used that ID in
			// the log file prefix by this point.
			if (settings.getConnectionMode() == ConnectionMode.BROADCAST
					&& settings.getTerminalId().isEmpty() == true) {
				throw new IllegalArgumentException("Terminal ID can not be empty if broadcast connection mode is used");
			}
			// The listen flag decides which address must be non-empty in ON_FIX_IP mode. It is the
			// listen IP when listening and the connection IP otherwise; the other one may stay
			// empty.
			if (settings.isConnectionListen()) {
				if (settings.getConnectionMode() == ConnectionMode.ON_FIX_IP
						&& settings.getConnectionListenIPString().isEmpty()) {
					throw new IllegalArgumentException(
							"Connection Listen IP can not be empty if IP connection mode is used");
				}
			} else {
				if (settings.getConnectionMode() == ConnectionMode.ON_FIX_IP
						&& settings.getConnectionIPString().isEmpty()) {
					throw new IllegalArgumentException("Connection IP can not be empty if IP connection mode is used");
				}
			}
			// Only this immutable form is stored in the instance. The argument is still read below
			// to choose the backend.
			this.settings = new TerminalSettingsImmutable(settings);
			// The defaults are built before the saved state is read. Each restore call receives
			// the current value as its fallback, so a key missing from the saved state keeps its
			// default.
			transactionData = new TransactionData();
			initEcrData();
			initPrintOptions();
			// Print options and allowed third-party apps are not restored here, and
			// createSavedState does not write them. After a restore they therefore hold their
			// defaults.
			if (savedState != null) {
				posId = savedState.getString("posId", posId);
				userId = savedState.getInteger("userId", userId);
				// Reads children named "ecrInfo" under an "ecrData" node. createSavedState must
				// produce these same names for a round trip to find them.
				ecrData = savedState.getSavedState("ecrData", new TimSavedState.SavedStateLoader<List<EcrInfo>>() {
					@Override
					public List<EcrInfo> load(TimSavedState root) {
						return root.allSavedState("ecrInfo", new TimSavedState.SavedStateLoader<EcrInfo>() {
							@Override
							public EcrInfo load(TimSavedState savedState) {
								return new EcrInfo(savedState);
							}
						});
					}
				}, ecrData);
				merchantOptions = savedState.getSavedState("merchantOptions",
						new TimSavedState.SavedStateLoader<List<MerchantOption>>() {
							@Override
							public List<MerchantOption> load(TimSavedState root) {
								return root.allSavedState("merchantOption",
										new TimSavedState.SavedStateLoader<MerchantOption>() {
											@Override
											public MerchantOption load(TimSavedState savedState) {
												return new MerchantOption(savedState);
											}
										});
							}
						}, merchantOptions);
				customerData = savedState.getSavedState("customerData",
						new TimSavedState.SavedStateLoader<Map<CustomerDataType, String>>() {
							@Override
							public Map<CustomerDataType, String> load(TimSavedState root) {
								Map<CustomerDataType, String> map = new HashMap<>();
								// Entries are collected into a HashMap, so a key that appears
								// twice keeps the value that comes later.
								for (TimSavedState savedState : root.allSavedState("customerData")) {
									map.put(savedState.getEnum("key", CustomerDataType.class),
											savedState.getString("value"));
								}
								return map;
							}
						}, customerData);
				transactionData = savedState.getSavedState("transactionData",
						new TimSavedState.SavedStateLoader<TransactionData>() {
							@Override
							public TransactionData load(TimSavedState root) {
								return new TransactionData(root);
							}
						}, transactionData);
			}
			// All fields above are assigned before this point because the backend constructors
			// below receive "this" while construction is still running. Each online option counts
			// as configured only when all three of its values are non-null and non-empty; a
			// partial set counts as absent.
			boolean useSaferpay = settings.getSaferpayTerminalId() != null
					&& !settings.getSaferpayTerminalId().isEmpty()
						&& settings.getSaferpayCredentials() != null && !settings.getSaferpayCredentials().isEmpty()
						&& settings.getSaferpayCustomerId() != null && !settings.getSaferpayCustomerId().isEmpty();
			boolean useOmnichannel = settings.getOmnichannelAPIKey() != null
					&& !settings.getOmnichannelAPIKey().isEmpty()
						&& settings.getOmnichannelAPISecret() != null && !settings.getOmnichannelAPISecret().isEmpty()
						&& settings.getOmnichannelHostURL() != null && !settings.getOmnichannelHostURL().isEmpty();
			logger.info("useSaferpay=" + useSaferpay + " useOmnichannel=" + useOmnichannel);
			// ConnectionMode.NONE requires a Saferpay or an Omnichannel configuration, and
			// Saferpay wins when both are present. These two backends receive the whole saved
			// state, while the routing and Sixml backends receive only their own named child, or
			// null.
			if (settings.getConnectionMode() == ConnectionMode.NONE) {
				if (useSaferpay) {
					backend = new BackendSaferpay(this, savedState);
				} else if (useOmnichannel) {
					backend = new BackendOgone(this, savedState);
				} else {
					throw new IllegalArgumentException(
							"Saferpay and Omnichannel parameters can not be empty if None connection mode is used");
				}
			} else {
				// In every other mode, either online configuration selects the routing backend;
				// with neither, the Sixml backend is used. backend is final, so each branch must
				// assign it or throw.
				if (useSaferpay || useOmnichannel) {
					backend = new BackendRouting(this, (savedState != null ? savedState.getSavedState("backendRouting") : null));
				} else {
					backend = new BackendSixml(this, (savedState != null ? savedState.getSavedState("backendSixml") : null));
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".<constructor>() exception", e);
			throw new RuntimeException(e);
		}
		logger.exiting(CLASS_NAME, "<constructor>");
	}

	/**
	 * Detaches and closes every handler from this instance's logger when the object is finalized,
	 * so a later Terminal whose logger name matches does not inherit them and log files are
	 * released. logger is null only if initLogging failed before assigning it.
	 */
	@Override
	@SuppressWarnings("deprecation")
	protected void finalize() throws Throwable {
		if (logger != null) {
			// getHandlers returns a snapshot array, so it is read again on each pass until none
			// remain.
			while (logger.getHandlers().length > 0) {
				Handler handler = logger.getHandlers()[0];
				logger.removeHandler(handler);
				handler.close();
			}
		}
		super.finalize();
	}

	/**
	 * Dispose the {@link Terminal} instance and free all resources acquired by the instance.
	 * <p>
	 * <b>The behavior of the other instance methods is undefined after a dispose() call!</b>
	 */
	public void dispose() {
		logger.entering(CLASS_NAME, "dispose");
		logger.info("dispose()");
		try {
			// The flag makes repeated dispose calls do nothing. It is set only after
			// backend.dispose returns, so if that throws, the instance is still marked live and a
			// later dispose tries again. dispose does not call assertNotDisposed.
			if (!isDisposed) {
				backend.dispose();
				isDisposed = true;
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".dispose() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "dispose");
	}

	/**
	 * Get the TIM API version number.
	 * 
	 * @return TIM API version number as raw string
	 */
	public static final String getTimApiVersion() {
		return getBuildInfo().getProperty("buildVersion");
	}

	/**
	 * Get the TIM API build date.
	 * 
	 * @return TIM API build date as raw string
	 */
	public static final String getTimApiBuildDate() {
		return getBuildInfo().getProperty("buildDate");
	}

	/**
	 * Return immutable {@code TerminalSettings} for this {@link Terminal} instance.
	 * 
	 * @return immutable settings associated with this {@link Terminal} instance.
	 */
	public TerminalSettingsImmutable getSettings() {
		assertNotDisposed("getSettings");
		return settings;
	}

	/**
	 * Get terminal ID string as provided by server. The terminal ID string is only available after a successful call
	 * to the {@link #login()} method.
	 * 
	 * @return the terminal ID
	 */
	public String getTerminalId() {
		assertNotDisposed("getTerminalId");
		return backend.getTerminalId();
	}

	public byte[] getLicense() {
		assertNotDisposed("getLicense");
		// A new array is built on every call, so changes a caller makes to it do not carry over to
		// later calls.
		return new byte[] { 0, 0, 0, 0, 0, 0, 0, 0 };
	}

	public String getPosId() {
		assertNotDisposed("getPosId");
		return posId;
	}

	/**
	 * Set POS ID to be used for POS part of rapidRequest XML document. Default value is '0'.
	 * 
	 * @param posId
	 *            the POS ID string to be used for POS part of rapidRequest XML document
	 */
	public void setPosId(String posId) {
		logger.entering(CLASS_NAME, "setPosId", posId);
		logger.info("setPosId(" + posId + ")");
		assertNotDisposed("setPosId");
		this.posId = posId;
		logger.exiting(CLASS_NAME, "setPosId");
	}

	public int getUserId() {
		assertNotDisposed("getUserId");
		return userId;
	}

	/**
	 * Set User ID to be used for POS part of rapidRequest XML document. Default value is 0.
	 * 
	 * @param userId
	 *            the User ID string to be used for POS part of rapidRequest XML document
	 */
	public void setUserId(int userId) {
		logger.entering(CLASS_NAME, "setUserId", userId);
		logger.info("setUserId(" + userId + ")");
		assertNotDisposed("setUserId");
		this.userId = userId;
		logger.exiting(CLASS_NAME, "setUserId");
	}

	/**
	 * Returns a copy, so the allowed set can only be changed through the setter. Neither accessor
	 * checks disposal, and the set is not part of the saved state.
	 */
	public EnumSet<ThirdPartyApps> getAllowedThirdPartyApps() {
		return EnumSet.copyOf(allowedThirdPartyApps);
	}

	public void setAllowedThirdPartyApps(EnumSet<ThirdPartyApps> allowedThirdPartyApps) {
		// The argument is copied, so later changes to the caller's set have no effect here. A null
		// argument throws NullPointerException.
		this.allowedThirdPartyApps = EnumSet.copyOf(allowedThirdPartyApps);
	}

	/**
	 * Returns the live list, not a copy. Changes made through it alter what this terminal holds
	 * and what createSavedState writes.
	 */
	public List<EcrInfo> getEcrData() {
		assertNotDisposed("getEcrData");
		return ecrData;
	}

	/**
	 * Set ECR data list for POS part of rapidRequest XML document.
	 * 
	 * @param ecrData
	 *            the ECR data to be used for POS part of rapidRequest XML document
	 */
	public void setEcrData(List<EcrInfo> ecrData) {
		logger.entering(CLASS_NAME, "setEcrData", ecrData);
		logger.info("setEcrData(" + ecrData + ")");
		assertNotDisposed("setEcrData");
		// Stores the caller's list itself, so later changes by the caller show up here. The list
		// must support add and remove, because addEcrData uses both.
		this.ecrData = ecrData;
		logger.exiting(CLASS_NAME, "setEcrData");
	}

	/**
	 * Add ECR data item for POS part of rapidRequest XML document.
	 * <p>
	 * There can be only one {@link EcrInfo} per {@link EcrInfoType} in the list of {@link EcrInfo}. Therefore when an
	 * {@link EcrInfo} is added with a {@link EcrInfoType} that is already present, then the old {@link EcrInfo} with
	 * the same {@link EcrInfoType} is removed before the new one is added.
	 * 
	 * @param ecrInfo
	 *            the ECR data item to be added to the ECR data list for POS part of rapidRequest XML document
	 */
	public void addEcrData(EcrInfo ecrInfo) {
		logger.entering(CLASS_NAME, "addEcrData", ecrInfo);
		logger.info("addEcrData(" + ecrInfo + ")");
		try {
			// Checked inside the try so a disposed-instance error is logged by the catch below.
			assertNotDisposed();
			// Only the first entry of the same type is removed. The loop must stop right after
			// remove, because continuing a for-each over a list modified inside it throws
			// ConcurrentModificationException. Duplicates already present from a list passed to
			// setEcrData stay in place.
			for (EcrInfo ecrInfoItem : ecrData) {
				if (ecrInfoItem.getType() == ecrInfo.getType()) {
					ecrData.remove(ecrInfoItem);
					break;
				}
			}
			ecrData.add(ecrInfo);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".addEcrData() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "addEcrData");
	}

	/**
	 * Get the print options list.
	 * 
	 * @return print options list
	 */
	public List<PrintOption> getPrintOptions() {
		assertNotDisposed("getPrintOptions");
		// Returns the live list. It is not part of the saved state.
		return printOptions;
	}

	/**
	 * Set the print options list to be used for POS part of rapidRequest XML document. The default print options can be
	 * overwritten at each method invocation instead.
	 * 
	 * @param printOptions
	 *            the print options list to be used for POS part of rapidRequest XML document
	 */
	public void setPrintOptions(List<PrintOption> printOptions) {
		logger.entering(CLASS_NAME, "setPrintOptions", printOptions);
		logger.info("setPrintOptions(" + printOptions + ")");
		assertNotDisposed("setPrintOptions");
		// Stored by reference. After a restore from saved state, the two defaults from
		// initPrintOptions apply again.
		this.printOptions = printOptions;
		logger.exiting(CLASS_NAME, "setPrintOptions");
	}

	/**
	 * Get merchant options list for POS part of rapidRequest XML document.
	 * 
	 * @return merchant options list
	 */
	public List<MerchantOption> getMerchantOptions() {
		assertNotDisposed("getMerchantOptions");
		// Returns the live list, which createSavedState writes as it stands.
		return merchantOptions;
	}

	/**
	 * Set merchant options list for POS part of rapidRequest XML document. Default is an empty list.
	 * 
	 * @param merchantOptions
	 *            the merchant options list to be used for POS part of rapidRequest XML document
	 */
	public void setMerchantOptions(List<MerchantOption> merchantOptions) {
		logger.entering(CLASS_NAME, "setMerchantOptions", merchantOptions);
		logger.info("setMerchantOptions(" + merchantOptions + ")");
		assertNotDisposed("setMerchantOptions");
		this.merchantOptions = merchantOptions;
		logger.exiting(CLASS_NAME, "setMerchantOptions");
	}

	/**
	 * Get customer data map for POS part of rapidRequest XML document.
	 * 
	 * @return customer data map
	 */
	public Map<CustomerDataType, String> getCustomerData() {
		assertNotDisposed("getCustomerData");
		// Returns the live map. createSavedState writes one child per entry.
		return customerData;
	}

	/**
	 * Set customer data map for POS part of rapidRequest XML document. Default is an empty map.
	 * 
	 * @param customerData
	 *            the customer data map to be used for POS part of rapidRequest XML document
	 */
	public void setCustomerData(Map<CustomerDataType, String> customerData) {
		logger.entering(CLASS_NAME, "setCustomerData", customerData);
		logger.info("setCustomerData(" + customerData + ")");
		assertNotDisposed("setCustomerData");
		this.customerData = customerData;
		logger.exiting(CLASS_NAME, "setCustomerData");
	}

	/**
	 * Get transaction data object for POS part of rapidRequest XML document.
	 * 
	 * @return transaction data object
	 */
	public TransactionData getTransactionData() {
		assertNotDisposed("getTransactionData");
		return transactionData;
	}

	/**
	 * Set transaction data object for POS part of rapidRequest XML document.
	 * 
	 * @param transactionData
	 *            the transaction data object to be used for POS part of rapidRequest XML document
	 */
	public void setTransactionData(TransactionData transactionData) {
		logger.entering(CLASS_NAME, "setTransactionData", transactionData);
		logger.info("setTransactionData(" + transactionData + ")");
		assertNotDisposed("setTransactionData");
		// Replaced wholesale. The object in place when createSavedState runs is the one written.
		this.transactionData = transactionData;
		logger.exiting(CLASS_NAME, "setTransactionData");
	}

	/**
	 * Get receipt formatter object.
	 * 
	 * @return receipt formatter object
	 */
	public ReceiptFormatter getReceiptFormatter() {
		assertNotDisposed("getReceiptFormatter");
		return receiptFormatter;
	}

	/**
	 * Set receipt formatter object. The receipt formatter object is responsible for formatting receipt print contents.
	 * 
	 * @param receiptFormatter
	 *            the receipt formatter object
	 */
	public void setReceiptFormatter(ReceiptFormatter receiptFormatter) {
		assertNotDisposed("setReceiptFormatter");
		// Unlike the other setters, this one does not log.
		this.receiptFormatter = receiptFormatter;
	}

	/**
	 * Get terminal status. Information is available after a successful {@link #connect()} method call.
	 * 
	 * @return current status information for terminal
	 */
	public TerminalStatus getTerminalStatus() {
		assertNotDisposed("getTerminalStatus");
		return backend.getTerminalStatus();
	}

	/**
	 * Get brand list of the terminal with key request status. Information is available after a successful
	 * {@link #connect()} method call.
	 * 
	 * @return list of brands
	 */
	public List<Brands> getBrands() {
		assertNotDisposed("getBrands");
		return backend.getBrands();
	}

	/**
	 * Get extended information about indivial features of the terminal. Information is available after a successful
	 * {@link #connect()} method call.
	 * 
	 * @return extended information about indivial features of the terminal
	 */
	public Features getFeatures() {
		assertNotDisposed("getFeatures");
		return backend.getFeatures();
	}

	/**
	 * Get activation sequence counter.
	 * 
	 * @return activation sequence counter
	 */
	public int getActSeqCounter() {
		assertNotDisposed("getActSeqCounter");
		return backend.getActSeqCounter();
	}

	/**
	 * Get config data. Information is available after a successful {@link #connect()} method call.
	 * 
	 * @return current config data for terminal
	 */
	public ConfigData getConfigData() {
		assertNotDisposed("getConfigData");
		return backend.getConfigData();
	}

	/**
	 * Setup the terminal according to merchant parameters. The terminal can be paired with host and/or loyalty
	 * applications. The terminal is ready for payment immediately.
	 * 
	 * @return the information regarding the outcome of the activation, such as the new terminal ID assigned by the
	 *         processing cloud.
	 * @throws TimException
	 * @see ActivateResponse
	 */
	public ActivateResponse activate() throws TimException {
		logger.entering(CLASS_NAME, "activate");
		logger.info("activate()");
		ActivateResponse activateResponse;
		// Every operation below follows this pattern. The disposal check sits inside the try so
		// its IllegalStateException is logged at SEVERE like any backend failure, and then
		// rethrown unchanged. The exit record is written only on success.
		try {
			assertNotDisposed();
			activateResponse = backend.activate();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".activate() exception", e);
			// Rethrowing the Exception variable compiles under the precise-rethrow rule, because
			// the try can throw only TimException or unchecked exceptions. A call added to the try
			// that throws another checked exception would have to be declared too.
			throw e;
		}
		logger.exiting(CLASS_NAME, "activate", activateResponse);
		return activateResponse;
	}

	/**
	 * Asynchronous method counterpart to {@link #activate}
	 * 
	 * @throws TimException
	 */
	public void activateAsync() throws TimException {
		logger.entering(CLASS_NAME, "activateAsync");
		logger.info("activateAsync()");
		try {
			assertNotDisposed();
			backend.activateAsync();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".activateAsync() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "activateAsync");
	}

	/**
	 * Query host application for information (capabilities) about its vendor and supported features.
	 * 
	 * @throws TimException
	 */
	public void applicationInformation() throws TimException {
		logger.entering(CLASS_NAME, "applicationInformation");
		logger.info("applicationInformation()");
		try {
			assertNotDisposed();
			backend.applicationInformation();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".applicationInformation() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "applicationInformation");
	}

	/**
	 * Asynchronous method counterpart to {@link #applicationInformation}
	 * 
	 * @throws TimException
	 */
	public void applicationInformationAsync() throws TimException {
		logger.entering(CLASS_NAME, "applicationInformationAsync");
		logger.info("applicationInformationAsync()");
		try {
			assertNotDisposed();
			backend.applicationInformationAsync();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".applicationInformationAsync() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "applicationInformationAsync");
	}

	/**
	 * Request amount and count per each brand currently on the card.
	 * 
	 * @return various infos about the card
	 * @throws TimException
	 */
	public BalanceResponse balance() throws TimException {
		logger.entering(CLASS_NAME, "balance");
		logger.info("balance()");
		BalanceResponse balanceResponse;
		try {
			assertNotDisposed();
			balanceResponse = backend.balance();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".balance() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "balance", balanceResponse);
		return balanceResponse;
	}

	/**
	 * Asynchronous method counterpart to {@link #balance}
	 * 
	 * @throws TimException
	 */
	public void balanceAsync() throws TimException {
		logger.entering(CLASS_NAME, "balanceAsync");
		logger.info("balanceAsync()");
		try {
			assertNotDisposed();
			backend.balanceAsync();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".balanceAsync() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "balanceAsync");
	}

	/**
	 * Cancel the current transaction.
	 * 
	 * @throws TimException
	 */
	public void cancel() throws TimException {
		logger.entering(CLASS_NAME, "cancel");
		logger.info("cancel()");
		try {
			assertNotDisposed();
			backend.cancel();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".cancel() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "cancel");
	}

	/**
	 * Allows to interrupt a running USB transaction in the server thread.
	 * 
	 * @param storno
	 *            true: cancel transaction / false: repeat or remove alias
	 * @param toServer
	 *            true: initialize cancel / false: cancel in progress
	 * @throws TimException
	 */
	public void cancel(boolean storno, boolean toServer) throws TimException {
		logger.entering(CLASS_NAME, "cancel(boolean,boolean)", new Object[] { storno, toServer });
		logger.info("cancel(" + storno + "," + toServer + ")");
		try {
			assertNotDisposed();
			backend.cancel(storno, toServer);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".cancel(boolean,boolean) exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "cancel(boolean,boolean)");
	}

	/**
	 * This command is used to change certain settings of the terminal.
	 * 
	 * @param changeSettings
	 *            Map filled with value that is to be changed, null if no setting is to be changed
	 * @throws TimException
	 */
	public void changeSettings(Map<SettingType, String> changeSettings) throws TimException {
		logger.entering(CLASS_NAME, "changeSettings", changeSettings);
		logger.info("changeSettings(" + changeSettings + ")");
		try {
			assertNotDisposed();
			backend.changeSettings(changeSettings);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".changeSettings() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "changeSettings");
	}

	/**
	 * Asynchronous method counterpart to {@link #changeSettings(Map)}
	 * 
	 * @throws TimException
	 */
	public void changeSettingsAsync(Map<SettingType, String> changeSettings) throws TimException {
		logger.entering(CLASS_NAME, "changeSettingsAsync", changeSettings);
		logger.info("changeSettingsAsync(" + changeSettings + ")");
		try {
			assertNotDisposed();
			backend.changeSettingsAsync(changeSettings);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".changeSettingsAsync() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "changeSettingsAsync");
	}

	/**
	 * Allows to complete a transaction after using the {@link #holdCommit} method. During the management of the
	 * transaction, fixing the residual value is possible, which would take place when using the {@link #commit()}
	 * method.
	 * 
	 * @throws TimException
	 */
	public void commit() throws TimException {
		logger.entering(CLASS_NAME, "commit");
		logger.info("commit()");
		try {
			assertNotDisposed();
			backend.commit();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".commit() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "commit");
	}

	/**
	 * Asynchronous method counterpart to {@link #commit()}
	 * 
	 * @throws TimException
	 */
	public void commitAsync() throws TimException {
		logger.entering(CLASS_NAME, "commitAsync");
		logger.info("commitAsync()");
		try {
			assertNotDisposed();
			backend.commitAsync();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".commitAsync() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "commitAsync");
	}

	/**
	 * Allows to complete a transaction after using the {@link #holdCommit} method. During the management of the
	 * transaction, fixing the residual value is possible, which would take place when using the {@link #commit()}
	 * method.
	 * 
	 * @param payedAmount
	 *            Residual value of the transaction.
	 * @return The receipt of the import request.
	 * @throws TimException
	 */
	public PrintData commit(Amount payedAmount) throws TimException {
		logger.entering(CLASS_NAME, "commit", payedAmount);
		logger.info("commit(" + payedAmount + ")");
		PrintData printData;
		try {
			assertNotDisposed();
			printData = backend.commit(payedAmount);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".commit() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "commit");
		return printData;
	}

	/**
	 * Asynchronous method counterpart to {@link #commit(Amount)}
	 */
	public void commitAsync(Amount payedAmount) throws TimException {
		logger.entering(CLASS_NAME, "commitAsync", payedAmount);
		logger.info("commitAsync(" + payedAmount + ")");
		try {
			assertNotDisposed();
			backend.commitAsync(payedAmount);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".commitAsync() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "commitAsync");
	}

	/**
	 * Initialize the terminal for processing. The terminal has to be activated first (see {@link #activate()} ). The
	 * terminal is ready for payment afterwards.
	 */
	public void connect() throws TimException {
		logger.entering(CLASS_NAME, "connect");
		logger.info("connect()");
		try {
			assertNotDisposed();
			backend.connect();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".connect() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "connect");
	}

	/**
	 * Asynchronous method counterpart to {@link #connect()}
	 * 
	 * @throws TimException
	 */
	public void connectAsync() throws TimException {
		logger.entering(CLASS_NAME, "connectAsync");
		logger.info("connectAsync()");
		try {
			assertNotDisposed();
			backend.connectAsync();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".connectAsync() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "connectAsync");
	}

	/**
	 * Request transmission and content of current Z counters.
	 * 
	 * @param counterType
	 *            the counter type
	 * @return the counters
	 * @throws TimException
	 */
	public Counters counterRequest(CounterType counterType) throws TimException {
		logger.entering(CLASS_NAME, "counterRequest", counterType);
		logger.info("called: type=" + counterType);
		logger.info("counterRequest(" + counterType + ")");
		Counters counters;
		try {
			assertNotDisposed();
			counters = backend.counterRequest(counterType);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".counterRequest() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "counterRequest", counters);
		return counters;
	}

	/**
	 * Asynchronous method counterpart to {@link #counterRequest(CounterType)}
	 * 
	 * @throws TimException
	 */
	public void counterRequestAsync(CounterType counterType) throws TimException {
		logger.entering(CLASS_NAME, "counterRequestAsync", counterType);
		logger.info("counterRequestAsync(" + counterType + ")");
		try {
			assertNotDisposed();
			backend.counterRequestAsync(counterType);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".counterRequestAsync() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "counterRequestAsync");
	}

	/**
	 * Deactivate the terminal. The terminal is no longer ready to be used for payment afterwards.
	 * 
	 * @return information about the outcome of the deactivation
	 * @throws TimException
	 */
	public DeactivateResponse deactivate() throws TimException {
		logger.entering(CLASS_NAME, "deactivate");
		logger.info("deactivate()");
		DeactivateResponse deactivateResponse;
		try {
			assertNotDisposed();
			deactivateResponse = backend.deactivate();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".deactivate() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "deactivate", deactivateResponse);
		return deactivateResponse;
	}

	/**
	 * Asynchronous method counterpart to {@link #deactivate}
	 * 
	 * @throws TimException
	 */
	public void deactivateAsync() throws TimException {
		logger.entering(CLASS_NAME, "deactivateAsync");
		logger.info("deactivateAsync()");
		try {
			assertNotDisposed();
			backend.deactivateAsync();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".deactivateAsync() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "deactivateAsync");
	}

	/**
	 * Disconnect from a terminal, even if it is not connected any longer. The command is used to close the
	 * communication with the terminal.
	 * 
	 * @throws TimException
	 */
	public void disconnect() throws TimException {
		logger.entering(CLASS_NAME, "disconnect");
		logger.info("disconnect()");
		try {
			assertNotDisposed();
			backend.disconnect();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".disconnect() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "disconnect");
	}

	/**
	 * Asynchronous method counterpart to {@link #disconnect()}
	 * 
	 * @throws TimException
	 */
	public void disconnectAsync() throws TimException {
		logger.entering(CLASS_NAME, "disconnectAsync");
		logger.info("disconnectAsync()");
		try {
			assertNotDisposed();
			backend.disconnectAsync();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".disconnectAsync() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "disconnectAsync");
	}

	/**
	 * Request Dynamic Currency Conversion Rates Info. The terminal prints a receipt asking for DCC Acceptance.
	 * 
	 * @return the host response
	 * @throws TimException
	 */
	public PrintData dccRates() throws TimException {
		logger.entering(CLASS_NAME, "dccRates");
		logger.info("dccRates()");
		PrintData printData;
		try {
			assertNotDisposed();
			printData = backend.dccRates();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".dccRates() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "dccRates", printData);
		return printData;
	}

	/**
	 * Asynchronous method counterpart to {@link #dccRates()}
	 * 
	 * @throws TimException
	 */
	public void dccRatesAsync() throws TimException {
		logger.entering(CLASS_NAME, "dccRatesAsync");
		logger.info("dccRatesAsync()");
		try {
			assertNotDisposed();
			backend.dccRatesAsync();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".dccRatesAsync() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "dccRatesAsync");
	}

	/**
	 * Request hardware specific information.
	 * 
	 * @return the hardware information
	 * @throws TimException
	 */
	public HardwareInformationResponse hardwareInformation() throws TimException {
		logger.entering(CLASS_NAME, "hardwareInformation");
		logger.info("hardwareInformation()");
		HardwareInformationResponse hardwareInformationResponse;
		try {
			assertNotDisposed();
			hardwareInformationResponse = backend.hardwareInformation();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".hardwareInformation() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "hardwareInformation", hardwareInformationResponse);
		return hardwareInformationResponse;
	}

	/**
	 * Asynchronous method counterpart to {@link #hardwareInformation}
	 * 
	 * @throws TimException
	 */
	public void hardwareInformationAsync() throws TimException {
		logger.entering(CLASS_NAME, "hardwareInformationAsync");
		logger.info("hardwareInformationAsync()");
		try {
			assertNotDisposed();
			backend.hardwareInformationAsync();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".hardwareInformationAsync() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "hardwareInformationAsync");
	}

	/**
	 * Initiates the card reading on the terminal.
	 * 
	 * @param isShowCurrencyConversionDialog
	 *            triggers dynamic currency conversion (DCC) if set
	 * @param paymentAmount
	 *            The amount of money which is to be transferred - this value is not printed on the terminal screen
	 *            during card registration.
	 * @return card data
	 * @throws TimException
	 */
	public CardData initTransaction(boolean isShowCurrencyConversionDialog, Amount paymentAmount) throws TimException {
		logger.entering(CLASS_NAME, "initTransaction(boolean,Amount)",
				new Object[] { isShowCurrencyConversionDialog, paymentAmount });
		logger.info("initTransaction(" + isShowCurrencyConversionDialog + "," + paymentAmount + ")");
		CardData cardData;
		try {
			assertNotDisposed();
			// Passes null for both paymentAmountOther and functionHint. The overloads below fill
			// in more of these four arguments.
			cardData = backend.initTransaction(isShowCurrencyConversionDialog, paymentAmount, null, null);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".initTransaction(boolean,Amount) exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "initTransaction(boolean,Amount)", cardData);
		return cardData;
	}

	/**
	 * Initiates the card reading on the terminal.
	 * 
	 * @param isShowCurrencyConversionDialog
	 *            triggers dynamic currency conversion (DCC) if set
	 * @param paymentAmount
	 *            The amount of money which is to be transferred - this value is not printed on the terminal screen
	 *            during card registration.
	 * @param functionHint
	 *            indicates function to the terminal
	 * @return card data
	 * @throws TimException
	 */
	public CardData initTransaction(boolean isShowCurrencyConversionDialog, Amount paymentAmount,
			FunctionHint functionHint) throws TimException {
		logger.entering(CLASS_NAME, "initTransaction(boolean,Amount,FunctionHint)",
				new Object[] { isShowCurrencyConversionDialog, paymentAmount, functionHint });
		logger.info("initTransaction(" + isShowCurrencyConversionDialog + "," + paymentAmount + "," + functionHint
				+ ")");
		CardData cardData;
		try {
			assertNotDisposed();
			cardData = backend.initTransaction(isShowCurrencyConversionDialog, paymentAmount, null, functionHint);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".initTransaction(boolean,Amount,FunctionHint) exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "initTransaction(boolean,Amount,FunctionHint)", cardData);
		return cardData;
	}

	/**
	 * Initiates the card reading on the terminal.
	 * 
	 * @param isShowCurrencyConversionDialog
	 *            triggers dynamic currency conversion (DCC) if set
	 * @param paymentAmount
	 *            The amount of money which is to be transferred - this value is not printed on the terminal screen
	 *            during card registration.
	 * @param paymentAmountOther
	 *            The additional amount the card holder would like to take (relevant only to DebitAuth)
	 * @param functionHint
	 *            indicates function to the terminal
	 * @return card data
	 * @throws TimException
	 */
	public CardData initTransaction(boolean isShowCurrencyConversionDialog, Amount paymentAmount,
			Amount paymentAmountOther, FunctionHint functionHint) throws TimException {
		logger.entering(CLASS_NAME, "initTransaction(boolean,Amount,FunctionHint)",
				new Object[] { isShowCurrencyConversionDialog, paymentAmount, paymentAmountOther, functionHint });
		logger.info("initTransaction(" + isShowCurrencyConversionDialog + "," + paymentAmount + ","
				+ paymentAmountOther + "," + functionHint + ")");
		CardData cardData;
		try {
			assertNotDisposed();
			cardData = backend.initTransaction(isShowCurrencyConversionDialog, paymentAmount, paymentAmountOther,
					functionHint);
		} catch (Exception e) {
			logger.log(Level.SEVERE,
					CLASS_NAME + ".initTransaction(boolean,Amount,AmountOther,FunctionHint) exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "initTransaction(boolean,Amount,AmountOther,FunctionHint)", cardData);
		return cardData;
	}

	/**
	 * Asynchronous method counterpart to {@link #initTransaction(boolean,Amount)}
	 * 
	 * @throws TimException
	 */
	public void initTransactionAsync(boolean isShowCurrencyConversionDialog, Amount paymentAmount)
			throws TimException {
		logger.entering(CLASS_NAME, "initTransactionAsync(boolean,Amount)",
				new Object[] { isShowCurrencyConversionDialog, paymentAmount });
		logger.info("initTransactionAsync(" + isShowCurrencyConversionDialog + "," + paymentAmount + ")");
		try {
			assertNotDisposed();
			backend.initTransactionAsync(isShowCurrencyConversionDialog, paymentAmount, null, null);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".initTransactionAsync(boolean,Amount) exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "initTransactionAsync(boolean,Amount)");
	}

	/**
	 * Asynchronous method counterpart to {@link #initTransaction(boolean,Amount,FunctionHint)}
	 * 
	 * @throws TimException
	 */
	public void initTransactionAsync(boolean isShowCurrencyConversionDialog, Amount paymentAmount,
			FunctionHint functionHint) throws TimException {
		logger.entering(CLASS_NAME, "initTransactionAsync(boolean,Amount,FunctionHint)",
				new Object[] { isShowCurrencyConversionDialog, paymentAmount, functionHint });
		logger.info("initTransactionAsync(" + isShowCurrencyConversionDialog + "," + paymentAmount + "," + functionHint
				+ ")");
		try {
			assertNotDisposed();
			backend.initTransactionAsync(isShowCurrencyConversionDialog, paymentAmount, null, functionHint);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".initTransactionAsync(boolean,Amount,FunctionHint) exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "initTransactionAsync(boolean,Amount,FunctionHint)");
	}

	/**
	 * Asynchronous method counterpart to
	 * {@link #initTransaction(boolean,Amount,Amount,FunctionHint)}
	 * 
	 * @throws TimException
	 */
	public void initTransactionAsync(boolean isShowCurrencyConversionDialog, Amount paymentAmount,
			Amount paymentAmountOther, FunctionHint functionHint) throws TimException {
		logger.entering(CLASS_NAME, "initTransactionAsync(boolean,Amount,AmountOther,FunctionHint)",
				new Object[] { isShowCurrencyConversionDialog, paymentAmount, paymentAmountOther, functionHint });
		logger.info("initTransactionAsync(" + isShowCurrencyConversionDialog + "," + paymentAmount + ","
				+ paymentAmountOther + "," + functionHint + ")");
		try {
			assertNotDisposed();
			backend.initTransactionAsync(isShowCurrencyConversionDialog, paymentAmount, paymentAmountOther,
					functionHint);
		} catch (Exception e) {
			logger.log(Level.SEVERE,
					CLASS_NAME + ".initTransactionAsync(boolean,Amount,AmountOther,FunctionHint) exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "initTransactionAsync(boolean,Amount,AmountOther,FunctionHint)");
	}
	
	/**
	 * This command initiates the check-in on the terminal and displays merchant and/or customer dialogs as specified
	 * in the {@link ShowDialogRequest} parameters. For E+ this method supports functionHints.
	 *
	 * @param amount
	 *            The amount of money of the requested payment
	 * @param functionHint
	 *            indicates function to the terminal
	 * @param showDialog
	 *            display dialog to user
	 * @return the swipe request response and user dialog sub response
	 * @throws TimException
	 */
	public InitTransactionResponse initTransactionWithDialog(Amount amount, FunctionHint functionHint,
			ShowDialogRequest showDialog) throws TimException {
		logger.entering(CLASS_NAME, "initTransactionWithDialog", new Object[] { amount, functionHint, showDialog });
		logger.info("initTransactionWithDialog(" + amount + "," + functionHint + "," + showDialog + ")");
		InitTransactionResponse initTransactionResponse;
		try {
			assertNotDisposed();
			initTransactionResponse = backend.initTransactionWithDialog(amount, null, functionHint, showDialog);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".initTransactionWithDialog() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "initTransactionWithDialog", initTransactionResponse);
		return initTransactionResponse;
	}

	/**
	 * This command initiates the check-in on the terminal and displays merchant and/or customer dialogs as specified
	 * in the {@link ShowDialogRequest} parameters. For E+ this method supports functionHints.
	 *
	 * @param amount
	 *            The amount of money of the requested payment
	 * @param totalAmountOther
	 *            part of the total that belongs to other goods (e.g. special taxes) relevant only to payments
	 * @param functionHint
	 *            indicates function to the terminal
	 * @param showDialog
	 *            display dialog to user
	 * @return the swipe request response and user dialog sub response
	 * @throws TimException
	 */
	public InitTransactionResponse initTransactionWithDialog(Amount amount, Amount totalAmountOther,
			FunctionHint functionHint, ShowDialogRequest showDialog) throws TimException {
		logger.entering(CLASS_NAME, "initTransactionWithDialog",
				new Object[] { amount, totalAmountOther, functionHint, showDialog });
		logger.info(
				"initTransactionWithDialog(" + amount + "," + totalAmountOther + "," + functionHint + "," + showDialog + ")");
		InitTransactionResponse initTransactionResponse;
		try {
			assertNotDisposed();
			initTransactionResponse = backend.initTransactionWithDialog(amount, totalAmountOther, functionHint, showDialog);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".initTransactionWithDialog() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "initTransactionWithDialog", initTransactionResponse);
		return initTransactionResponse;
	}

	/**
	 * Asynchronous method counterpart to
	 * {@link #initTransactionWithDialog(Amount,FunctionHint,ShowDialogRequest)}
	 * 
	 * @throws TimException
	 */
	public void initTransactionWithDialogAsync(Amount amount, FunctionHint functionHint,
			ShowDialogRequest showDialog) throws TimException {
		logger.entering(CLASS_NAME, "initTransactionWithDialogAsync", new Object[] { amount, functionHint, showDialog });
		logger.info("initTransactionWithDialogAsync(" + amount + "," + functionHint + "," + showDialog + ")");
		try {
			assertNotDisposed();
			backend.initTransactionWithDialogAsync(amount, null, functionHint, showDialog);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".initTransactionWithDialogAsync() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "initTransactionWithDialogAsync");
	}

	/**
	 * Asynchronous method counterpart to
	 * {@link #initTransactionWithDialog(Amount,Amount,FunctionHint,ShowDialogRequest)}
	 * 
	 * @throws TimException
	 */
	public void initTransactionWithDialogAsync(Amount amount, Amount totalAmountOther,
			FunctionHint functionHint, ShowDialogRequest showDialog) throws TimException {
		logger.entering(CLASS_NAME, "initTransactionWithDialogAsync",
				new Object[] { amount, totalAmountOther, functionHint, showDialog });
		logger.info("initTransactionWithDialogAsync(" + amount + "," + totalAmountOther + "," + functionHint + ","
				+ showDialog + ")");
		try {
			assertNotDisposed();
			backend.initTransactionWithDialogAsync(amount, totalAmountOther, functionHint, showDialog);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".initTransactionWithDialogAsync() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "initTransactionWithDialogAsync");
	}

	/**
	 * Do the login for the processing cloud synchronously.
	 * 
	 * @throws TimException
	 */
	public void login() throws TimException {
		logger.entering(CLASS_NAME, "login");
		logger.info("login()");
		try {
			assertNotDisposed();
			backend.login();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".login() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "login");
	}

	/**
	 * Asynchronous method counterpart to {@link #login()}
	 * 
	 * @throws TimException
	 */
	public void loginAsync() throws TimException {
		logger.entering(CLASS_NAME, "loginAsync");
		logger.info("loginAsync()");
		try {
			assertNotDisposed();
			backend.loginAsync();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".loginAsync() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "loginAsync");
	}

	/**
	 * Do a logout for the processing cloud synchronously.
	 * 
	 * @throws TimException
	 */
	public void logout() throws TimException {
		logger.entering(CLASS_NAME, "logout");
		logger.info("logout()");
		try {
			assertNotDisposed();
			backend.logout();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".logout() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "logout");
	}

	/**
	 * Asynchronous method counterpart to {@link #logout()}
	 * 
	 * @throws TimException
	 */
	public void logoutAsync() throws TimException {
		logger.entering(CLASS_NAME, "logoutAsync");
		logger.info("logoutAsync()");
		try {
			assertNotDisposed();
			backend.logoutAsync();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".logoutAsync() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "logoutAsync");
	}

	/**
	 * Perform the reboot of the terminal.
	 * 
	 * @throws TimException
	 */
	public void reboot() throws TimException {
		logger.entering(CLASS_NAME, "reboot");
		logger.info("reboot()");
		try {
			assertNotDisposed();
			backend.reboot();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".reboot() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "reboot");
	}

	/**
	 * Asynchronous method counterpart to {@link #reboot()}
	 * 
	 * @throws TimException
	 */
	public void rebootAsync() throws TimException {
		logger.entering(CLASS_NAME, "rebootAsync");
		logger.info("rebootAsync()");
		try {
			assertNotDisposed();
			backend.rebootAsync();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".rebootAsync() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "rebootAsync");
	}

	/**
	 * This command allows to start the reconciliation over the EFTAPI interface. Pre-condition for successful execution
	 * of the profile is a successful initialization of the line.
	 * 
	 * <p>
	 * When an Acquiring host line is initialized and reconciliation is active the process of initializing will trigger
	 * reconciliation on the server side.
	 * <p>
	 * IMPORTANT: Reconciliation doesn't do anything in the case when the {@link ConnectionMode} is NONE!
	 * 
	 * @return result of reconciliation
	 * @throws TimException
	 */
	public ReconciliationResponse reconciliation() throws TimException {
		logger.entering(CLASS_NAME, "reconciliation");
		logger.info("reconciliation()");
		ReconciliationResponse reconciliationResponse;
		try {
			assertNotDisposed();
			reconciliationResponse = backend.reconciliation();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".reconciliation() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "reconciliation", reconciliationResponse);
		return reconciliationResponse;
	}

	/**
	 * Asynchronous method counterpart to {@link #reconciliation()}
	 * 
	 * <p>
	 * When an Acquiring host line is initialized and reconciliation is active the process of initializing will trigger
	 * reconciliation on the server side.
	 * <p>
	 * IMPORTANT: Reconciliation doesn't do anything in the case when the {@link ConnectionMode} is NONE!
	 * 
	 * @throws TimException
	 */
	public void reconciliationAsync() throws TimException {
		logger.entering(CLASS_NAME, "reconciliationAsync");
		logger.info("reconciliationAsync()");
		try {
			assertNotDisposed();
			backend.reconciliationAsync();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".reconciliationAsync() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "reconciliationAsync");
	}
	
	/**
	 * This command allows to request a second 'electronic cash register' receipt (a three party receipt) for transaction
	 * data from the previous transaction.
	 *
	 * @param type the {@link ReceiptRequestType}
	 * @return the receipt request response if the receipt text recall was not successful the response is empty
	 * @throws TimException
	 */
	public ReceiptRequestResponse receiptRequest(ReceiptRequestType type) throws TimException {
		logger.entering(CLASS_NAME, "receiptRequest", type);
		logger.info("receiptRequest()");
		ReceiptRequestResponse receiptRequestResponse;
		try {
			assertNotDisposed();
			receiptRequestResponse = backend.receiptRequest(type);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".receiptRequest() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "receiptRequest", receiptRequestResponse);
		return receiptRequestResponse;
	}

	/**
	 * Asynchronous method counterpart to {@link #receiptRequest(ReceiptRequestType)}
	 *
	 * @throws TimException
	 */
	public void receiptRequestAsync(ReceiptRequestType type) throws TimException {
		logger.entering(CLASS_NAME, "receiptRequestAsync", type);
		logger.info("receiptRequestAsync()");
		try {
			assertNotDisposed();
			backend.receiptRequestAsync(type);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".receiptRequestAsync() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "receiptRequestAsync");
	}

	/**
	 * This command allows to request a second 'electronic cash register' receipt (a three party receipt) for the
	 * details of the last transaction for a specific transaction ID.
	 *
	 * @return information about the transaction and the merchant
	 * @throws TimException
	 */
	public TransactionInfoRequestResponse transactionInfoRequest() throws TimException {
		logger.entering(CLASS_NAME, "transactionInfoRequest");
		logger.info("transactionInfoRequest()");
		TransactionInfoRequestResponse transactionInfoRequestResponse;
		try {
			assertNotDisposed();
			transactionInfoRequestResponse = backend.transactionInfoRequest();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".transactionInfoRequest() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "transactionInfoRequest", transactionInfoRequestResponse);
		return transactionInfoRequestResponse;
	}

	/**
	 * Asynchronous method counterpart to {@link #transactionInfoRequest()}
	 * 
	 * @throws TimException
	 */
	public void transactionInfoRequestAsync() throws TimException {
		logger.entering(CLASS_NAME, "transactionInfoRequestAsync");
		logger.info("transactionInfoRequestAsync()");
		try {
			assertNotDisposed();
			backend.transactionInfoRequestAsync();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".transactionInfoRequestAsync() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "transactionInfoRequestAsync");
	}

	/**
	 * Start Eft terminal config (it is not allowed to initiate a transaction during that time).
	 * 
	 * @return the current configuration parameter in text form for printer
	 * @throws TimException
	 */
	public PrintData reconfig() throws TimException {
		logger.entering(CLASS_NAME, "reconfig");
		logger.info("reconfig()");
		PrintData printData;
		try {
			assertNotDisposed();
			printData = backend.reconfig();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".reconfig() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "reconfig", printData);
		return printData;
	}

	/**
	 * Start Eft terminal config (it is not allowed to initiate a transaction during that time).
	 * 
	 * @return the current configuration parameter in text form for printer
	 * @throws TimException
	 */
	public PrintData reconfig(ReconfigParameters reconfigParameters) throws TimException {
		logger.entering(CLASS_NAME, "reconfig");
		logger.info("reconfig(reconfigParameters)");
		PrintData printData;
		try {
			assertNotDisposed();
			printData = backend.reconfig(reconfigParameters);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".reconfig(reconfigParameters) exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "reconfig", printData);
		return printData;
	}

	/**
	 * Asynchronous method counterpart to {@link #reconfig()}
	 * 
	 * @throws TimException
	 */
	public void reconfigAsync() throws TimException {
		logger.entering(CLASS_NAME, "reconfigAsync");
		logger.info("reconfigAsync()");
		try {
			assertNotDisposed();
			backend.reconfigAsync();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".reconfigAsync() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "reconfigAsync");
	}

	/**
	 * Asynchronous method counterpart to {@link #reconfig(ReconfigParameters)}
	 * 
	 * @throws TimException
	 */
	public void reconfigAsync(ReconfigParameters reconfigParameters) throws TimException {
		logger.entering(CLASS_NAME, "reconfigAsync");
		logger.info("reconfigAsync(reconfigParameters)");
		try {
			assertNotDisposed();
			backend.reconfigAsync(reconfigParameters);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".reconfigAsync(reconfigParameters) exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "reconfigAsync");
	}

	/**
	 * Use this to reverse the balance and print the receipt.
	 * 
	 * @return The receipt of the import request.
	 * @throws TimException
	 */
	public PrintData rollback() throws TimException {
		logger.entering(CLASS_NAME, "rollback");
		logger.info("rollback()");
		PrintData printData;
		try {
			assertNotDisposed();
			printData = backend.rollback();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".rollback() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "rollback", printData);
		return printData;
	}

	/**
	 * Asynchronous method counterpart to {@link #rollback()}
	 * 
	 * @throws TimException
	 */
	public void rollbackAsync() throws TimException {
		logger.entering(CLASS_NAME, "rollbackAsync");
		logger.info("rollbackAsync()");
		try {
			assertNotDisposed();
			backend.rollbackAsync();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".rollbackAsync() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "rollbackAsync");
	}

	/**
	 * Start eft terminal software update.
	 * 
	 * @return
	 * @throws TimException
	 */
	public UpdateStatus softwareUpdate() throws TimException {
		logger.entering(CLASS_NAME, "softwareUpdate");
		logger.info("softwareUpdate()");
		UpdateStatus updateStatus;
		try {
			assertNotDisposed();
			updateStatus = backend.softwareUpdate();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".softwareUpdate() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "softwareUpdate", updateStatus);
		return updateStatus;
	}

	/**
	 * Asynchronous method counterpart to {@link #softwareUpdate()}
	 * 
	 * @throws TimException
	 */
	public void softwareUpdateAsync() throws TimException {
		logger.entering(CLASS_NAME, "softwareUpdateAsync");
		logger.info("softwareUpdateAsync()");
		try {
			assertNotDisposed();
			backend.softwareUpdateAsync();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".softwareUpdateAsync() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "softwareUpdateAsync");
	}

	/**
	 * Request host software information from Terminal.
	 * 
	 * @return
	 * @throws TimException
	 */
	public SystemInformationResponse systemInformation() throws TimException {
		logger.entering(CLASS_NAME, "systemInformation");
		logger.info("systemInformation()");
		SystemInformationResponse systemInformationResponse;
		try {
			assertNotDisposed();
			systemInformationResponse = backend.systemInformation();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".systemInformation() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "systemInformation", systemInformationResponse);
		return systemInformationResponse;
	}

	/**
	 * Asynchronous method counterpart to {@link #systemInformation()}
	 * 
	 * @throws TimException
	 */
	public void systemInformationAsync() throws TimException {
		logger.entering(CLASS_NAME, "systemInformationAsync");
		logger.info("systemInformationAsync()");
		try {
			assertNotDisposed();
			backend.systemInformationAsync();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".systemInformationAsync() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "systemInformationAsync");
	}

	/**
	 * Allows to perform a new transaction, maintenance request or loyalty function request.
	 * 
	 * @param transactionType
	 *            type of transaction
	 * @param requestedAmount
	 *            the amount of money of the requested payment
	 * @return the transaction response
	 * @throws TimException
	 */
	public TransactionResponse transaction(TransactionType transactionType, Amount requestedAmount)
			throws TimException {
		logger.entering(CLASS_NAME, "transaction(TransactionType,Amount)", new Object[] { transactionType, requestedAmount });
		logger.info("transaction(" + transactionType + "," + requestedAmount + ")");
		TransactionResponse transactionResponse;
		try {
			assertNotDisposed();
			transactionResponse = backend.transaction(transactionType, requestedAmount);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".transaction(TransactionType,Amount) exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "transaction(TransactionType,Amount)", transactionResponse);
		return transactionResponse;
	}

	/**
	 * Allows to perform a new transaction, maintenance request or loyalty function request.
	 * 
	 * @param transactionType
	 *            type of transaction
	 * @param transactionRequest
	 *            parameters of the transaction
	 * @return the transaction response
	 * @throws TimException
	 */
	public TransactionResponse transaction(TransactionType transactionType, TransactionRequest transactionRequest)
			throws TimException {
		logger.entering(CLASS_NAME, "transaction(TransactionType,TransactionRequest)",
				new Object[] { transactionType, transactionRequest });
		logger.info("transaction(" + transactionType + "," + transactionRequest + ")");
		TransactionResponse transactionResponse;
		try {
			assertNotDisposed();
			transactionResponse = backend.transaction(transactionType, transactionRequest);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".transaction(TransactionType,TransactionRequest) exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "transaction(TransactionType,TransactionRequest)", transactionResponse);
		return transactionResponse;
	}

	/**
	 * Asynchronous method counterpart to {@link #transaction(TransactionType,Amount)}
	 * 
	 * @throws TimException
	 */
	public void transactionAsync(TransactionType transactionType, Amount requestedAmount) throws TimException {
		logger.entering(CLASS_NAME, "transactionAsync(TransactionType,Amount)",
				new Object[] { transactionType, requestedAmount });
		logger.info("transactionAsync(" + transactionType + "," + requestedAmount + ")");
		try {
			assertNotDisposed();
			backend.transactionAsync(transactionType, requestedAmount);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".transactionAsync(TransactionType,Amount) exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "transactionAsync(TransactionType,Amount)");
	}

	/**
	 * Asynchronous method counterpart to {@link #transaction(TransactionType,TransactionRequest)}
	 * 
	 * @throws TimException
	 */
	public void transactionAsync(TransactionType transactionType, TransactionRequest transactionRequest)
			throws TimException {
		logger.entering(CLASS_NAME, "transactionAsync(TransactionType,TransactionRequest)",
				new Object[] { transactionType, transactionRequest });
		logger.info("transactionAsync(" + transactionType + "," + transactionRequest + ")");
		try {
			assertNotDisposed();
			backend.transactionAsync(transactionType, transactionRequest);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".transactionAsync(TransactionType,TransactionRequest) exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "transactionAsync(TransactionType,TransactionRequest)");
	}

	/**
	 * Allows to perform a new transaction with a tip amount set.
	 * 
	 * @param transactionType
	 *            {@link TransactionType} DEBIT_TIP for a debit tip transaction, CREDIT_TIP for a credit tip transaction
	 * @param transactionAmount
	 *            the amount of money of the requested payment
	 * @param tipAmount
	 *            the amount among the transaction amount payed as a tip
	 * @return the transaction response
	 * @throws TimException
	 */
	public TransactionResponse transactionTip(TransactionType transactionType, Amount transactionAmount,
			Amount tipAmount) throws TimException {
		logger.entering(CLASS_NAME, "transactionTip", new Object[] { transactionType, transactionAmount, tipAmount });
		logger.info("transactionTip(" + transactionType + "," + transactionAmount + "," + tipAmount + ")");
		TransactionResponse transactionResponse;
		try {
			assertNotDisposed();
			transactionResponse = backend.transactionTip(transactionType, transactionAmount, tipAmount);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".transactionTip() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "transactionTip", transactionResponse);
		return transactionResponse;
	}

	/**
	 * Asynchronous method counterpart to {@link #transactionTip(TransactionType,Amount,Amount)}
	 * 
	 * @throws TimException
	 */
	public void transactionTipAsync(TransactionType transactionType, Amount transactionAmount, Amount tipAmount)
			throws TimException {
		logger.entering(CLASS_NAME, "transactionTipAsync", new Object[] { transactionType, transactionAmount, tipAmount });
		logger.info("transactionTipAsync(" + transactionType + "," + transactionAmount + "," + tipAmount + ")");
		try {
			assertNotDisposed();
			backend.transactionTipAsync(transactionType, transactionAmount, tipAmount);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".transactionTipAsync() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "transactionTipAsync");
	}

	/**
	 * Allows to perform a new transaction with a cashback amount set.
	 * 
	 * @param transactionType
	 *            {@link TransactionType} DEBIT for a debit transaction, CREDIT for a credit transaction
	 * @param transactionAmount
	 *            the amount of money of the requested payment
	 * @param cashbackAmount
	 *            the amount among the transaction amount to be paid out as cash
	 * @return the transaction response
	 * @throws TimException
	 */
	public TransactionResponse transactionCashback(TransactionType transactionType, Amount transactionAmount,
			Amount cashbackAmount) throws TimException {
		logger.entering(CLASS_NAME, "transactionCashback", new Object[] { transactionType, transactionAmount, cashbackAmount });
		logger.info("transactionCashback(" + transactionType + "," + transactionAmount + "," + cashbackAmount + ")");
		TransactionResponse transactionResponse;
		try {
			assertNotDisposed();
			transactionResponse = backend.transactionCashback(transactionType, transactionAmount, cashbackAmount);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".transactionCashback() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "transactionCashback", transactionResponse);
		return transactionResponse;
	}

	/**
	 * Asynchronous method counterpart to {@link #transactionCashback(TransactionType,Amount,Amount)}
	 * 
	 * @throws TimException
	 */
	public void transactionCashbackAsync(TransactionType transactionType, Amount transactionAmount, Amount cashbackAmount)
			throws TimException {
		logger.entering(CLASS_NAME, "transactionCashbackAsync", new Object[] { transactionType, transactionAmount, cashbackAmount });
		logger.info("transactionCashbackAsync(" + transactionType + "," + transactionAmount + "," + cashbackAmount + ")");
		try {
			assertNotDisposed();
			backend.transactionCashbackAsync(transactionType, transactionAmount, cashbackAmount);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".transactionCashback() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "transactionCashbackAsync()");
	}

	/**
	 * Sends client identification to host.
	 * 
	 * @return
	 * @throws TimException
	 */
	public ClientIdentificationResponse clientIdentification() throws TimException {
		logger.entering(CLASS_NAME, "clientIdentification");
		logger.info("clientIdentification()");
		ClientIdentificationResponse clientIdentificationResponse;
		try {
			assertNotDisposed();
			clientIdentificationResponse = backend.clientIdentification();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".clientIdentification() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "clientIdentification", clientIdentificationResponse);
		return clientIdentificationResponse;
	}

	/**
	 * Asynchronous method counterpart to {@link #clientIdentification()}
	 * 
	 * @throws TimException
	 */
	public void clientIdentificationAsync() throws TimException {
		logger.entering(CLASS_NAME, "clientIdentificationAsync");
		logger.info("clientIdentificationAsync()");
		try {
			assertNotDisposed();
			backend.clientIdentificationAsync();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".clientIdentificationAsync() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "clientIdentificationAsync");
	}

	/**
	 * Close the Reader
	 * 
	 * @throws TimException
	 */
	public void closeReader() throws TimException {
		logger.entering(CLASS_NAME, "closeReader");
		logger.info("closeReader()");
		try {
			assertNotDisposed();
			backend.closeReader();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".closeReader() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "closeReader");
	}

	/**
	 * Asynchronous method counterpart to {@link #closeReader()}
	 * 
	 * @throws TimException
	 */
	public void closeReaderAsync() throws TimException {
		logger.entering(CLASS_NAME, "closeReaderAsync");
		logger.info("closeReaderAsync()");
		try {
			assertNotDisposed();
			backend.closeReaderAsync();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".closeReaderAsync() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "closeReaderAsync");
	}

	/**
	 * open the Reader
	 * 
	 * @throws TimException
	 */
	public void openReader() throws TimException {
		logger.entering(CLASS_NAME, "openReader");
		logger.info("openReader()");
		try {
			assertNotDisposed();
			backend.openReader();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".openReader() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "openReader");
	}

	/**
	 * Asynchronous method counterpart to {@link #openReader()}
	 * 
	 * @throws TimException
	 */
	public void openReaderAsync() throws TimException {
		logger.entering(CLASS_NAME, "openReaderAsync");
		logger.info("openReaderAsync()");
		try {
			assertNotDisposed();
			backend.openReaderAsync();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".openReaderAsync() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "openReaderAsync");
	}

	/**
	 * eject the card
	 * 
	 * @throws TimException
	 */
	public void ejectCard() throws TimException {
		logger.entering(CLASS_NAME, "ejectCard");
		logger.info("ejectCard()");
		try {
			assertNotDisposed();
			backend.ejectCard();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".ejectCard() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "ejectCard");
	}

	/**
	 * Asynchronous method counterpart to {@link #ejectCard()}
	 * 
	 * @throws TimException
	 */
	public void ejectCardAsync() throws TimException {
		logger.entering(CLASS_NAME, "ejectCardAsync");
		logger.info("ejectCardAsync()");
		try {
			assertNotDisposed();
			backend.ejectCardAsync();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".ejectCardAsync() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "ejectCardAsync");
	}

	/**
	 * This command is triggered by a POS to get maintenance parameters and start loading the maintenance window inside
	 * the e+ application.
	 * 
	 * @throws TimException
	 */
	public void openMaintenanceWindow() throws TimException {
		logger.entering(CLASS_NAME, "openMaintenanceWindow");
		logger.info("openMaintenanceWindow()");
		try {
			assertNotDisposed();
			backend.openMaintenanceWindow();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".openMaintenanceWindow() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "openMaintenanceWindow");
	}

	/**
	 * Asynchronous method counterpart to {@link #openMaintenanceWindow()}
	 * 
	 * @throws TimException
	 */
	public void openMaintenanceWindowAsync() throws TimException {
		logger.entering(CLASS_NAME, "openMaintenanceWindowAsync");
		logger.info("openMaintenanceWindowAsync()");
		try {
			assertNotDisposed();
			backend.openMaintenanceWindowAsync();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".openMaintenanceWindowAsync() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "openMaintenanceWindowAsync");
	}

	/**
	 * This command is triggered be the POS to close the eft internal "maintenance Window".
	 * 
	 * @throws TimException
	 */
	public void closeMaintenanceWindow() throws TimException {
		logger.entering(CLASS_NAME, "closeMaintenanceWindow");
		logger.info("closeMaintenanceWindow()");
		try {
			assertNotDisposed();
			backend.closeMaintenanceWindow();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".closeMaintenanceWindow() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "closeMaintenanceWindow");
	}

	/**
	 * Asynchronous method counterpart to {@link #closeMaintenanceWindow()}
	 * 
	 * @throws TimException
	 */
	public void closeMaintenanceWindowAsync() throws TimException {
		logger.entering(CLASS_NAME, "closeMaintenanceWindowAsync");
		logger.info("closeMaintenanceWindowAsync()");
		try {
			assertNotDisposed();
			backend.closeMaintenanceWindowAsync();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".closeMaintenanceWindowAsync() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "closeMaintenanceWindowAsync");
	}

	/**
	 * Allows to start a hold-commit transaction.<br>
	 * This method is used in the same way as a regular initTransaction method. However, the specific property is in
	 * the explicit confirmation prompt: "Repress OK to confirm the transaction. Press another key to reverse." instead
	 * of "Press OK to confirm the transaction".<br>
	 * Moreover, after entering the code the payment service does not produce the goods. It waits for
	 * the request to complete the transaction, if the {@link #commit()} method is not requested, after a preset time
	 * the payment service will cancel the transaction. You can specify the time of automatic cancellation by
	 * configuring the host. Some products do not support the hold-commit transaction type. In such cases the
	 * EFT.API.USB Host generates an error message or decides to agree it as a simple online transaction.<br>
	 * Completion: After using the commit() method the POS is ready for the next transaction.<br>
	 * See:<br>
	 * {@link #initTransaction(boolean, Amount)}<br>
	 * {@link #initTransaction(boolean, Amount, FunctionHint)}<br>
	 * {@link #initTransaction(boolean, Amount, Amount, FunctionHint)}<br>
	 *
	 * @throws TimException
	 */
	public void holdCommit() throws TimException {
		logger.entering(CLASS_NAME, "holdCommit");
		logger.info("holdCommit()");
		try {
			assertNotDisposed();
			backend.holdCommit();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".holdCommit() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "holdCommit");
	}

	/**
	 * Initialize service menu on terminal.
	 * 
	 * @throws TimException
	 */
	public void activateServiceMenu() throws TimException {
		logger.entering(CLASS_NAME, "activateServiceMenu");
		logger.info("activateServiceMenu()");
		try {
			assertNotDisposed();
			backend.activateServiceMenu();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".activateServiceMenu() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "activateServiceMenu");
	}

	/**
	 * Asynchronous method counterpart to {@link #activateServiceMenu()}
	 * 
	 * @throws TimException
	 */
	public void activateServiceMenuAsync() throws TimException {
		logger.entering(CLASS_NAME, "activateServiceMenuAsync");
		logger.info("activateServiceMenuAsync()");
		try {
			assertNotDisposed();
			backend.activateServiceMenuAsync();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".activateServiceMenuAsync() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "activateServiceMenuAsync");
	}

	/**
	 * Do a cash adjustment.
	 * 
	 * @param adjustedAmount
	 * @throws TimException
	 */
	public void amtAdjustment(Amount adjustedAmount) throws TimException {
		logger.entering(CLASS_NAME, "amtAdjustment(Amount)", adjustedAmount);
		logger.info("amtAdjustment(" + adjustedAmount + ")");
		try {
			assertNotDisposed();
			backend.amtAdjustment(adjustedAmount);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".amtAdjustment(Amount) exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "amtAdjustment(Amount)");
	}

	/**
	 * Do a cash adjustment.
	 * 
	 * @param adjustedAmount
	 * @param approvedDiscount
	 * @param loyaltyCoupons
	 * @param loyaltyInformations
	 * @throws TimException
	 */
	public void amtAdjustment(Amount adjustedAmount, AmountDiscount approvedDiscount,
			List<LoyaltyCoupon> loyaltyCoupons, List<LoyaltyInformation> loyaltyInformations) throws TimException {
		logger.entering(CLASS_NAME, "amtAdjustment(Amount,AmountDiscount,List<LoyaltyCoupon>,List<LoyaltyInformation>)",
				new Object[] { adjustedAmount, approvedDiscount, loyaltyCoupons, loyaltyInformations });
		logger.info("amtAdjustment(" + adjustedAmount + "," + approvedDiscount + "," + loyaltyCoupons + ","
				+ loyaltyInformations + ")");
		try {
			assertNotDisposed();
			backend.amtAdjustment(adjustedAmount, approvedDiscount, loyaltyCoupons, loyaltyInformations);
		} catch (Exception e) {
			logger.log(Level.SEVERE,
					CLASS_NAME + ".amtAdjustment(Amount,AmountDiscount,List<LoyaltyCoupon>,List<LoyaltyInformation>) exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "amtAdjustment(Amount,AmountDiscount,List<LoyaltyCoupon>,List<LoyaltyInformation>)");
	}

	/**
	 * Set the language to be used for presented receipt and user interaction.
	 * 
	 * @param language
	 * @throws TimException
	 */
	public void changeLanguageForRequest(String language) throws TimException {
		logger.entering(CLASS_NAME, "changeLanguageForRequest", language);
		logger.info("changeLanguageForRequest(" + language + ")");
		try {
			assertNotDisposed();
			backend.changeLanguageForRequest(language);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".changeLanguageForRequest() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "changeLanguageForRequest");
	}

	/**
	 * Perform a loyalty function request triggered only by Transaction Server. The request data may be a barcode or
	 * other values, manually entered or read from Card or Module. This command can be started any time and does not
	 * require any preceding processing stages.
	 * 
	 * @param loyaltyFunctionType
	 * @param requestData
	 * @param cardRequestData
	 * @param assumptionOfGoodWill
	 * @return
	 * @throws TimException
	 */
	public CardData loyaltyData(LoyaltyFunctionType loyaltyFunctionType, String requestData, byte[] cardRequestData,
			boolean assumptionOfGoodWill) throws TimException {
		logger.entering(CLASS_NAME, "loyaltyData",
				new Object[] { loyaltyFunctionType, requestData, cardRequestData, assumptionOfGoodWill });
		// A byte array in string concatenation prints its type and identity hash, not its
		// contents, so the card request bytes never appear in this line.
		logger.info("loyaltyData(" + loyaltyFunctionType + "," + requestData + "," + cardRequestData + ","
				+ assumptionOfGoodWill + ")");
		CardData cardData;
		try {
			assertNotDisposed();
			cardData = backend.loyaltyData(loyaltyFunctionType, requestData, cardRequestData, assumptionOfGoodWill);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".loyaltyData() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "loyaltyData", cardData);
		return cardData;
	}

	/**
	 * Asynchronous method counterpart to
	 * {@link #loyaltyData(LoyaltyFunctionType,String, byte[],boolean)}
	 * 
	 * @throws TimException
	 */
	public void loyaltyDataAsync(LoyaltyFunctionType loyaltyFunctionType, String requestData, byte[] cardRequestData,
			boolean assumptionOfGoodWill) throws TimException {
		logger.entering(CLASS_NAME, "loyaltyDataAsync",
				new Object[] { loyaltyFunctionType, requestData, cardRequestData, assumptionOfGoodWill });
		logger.info("loyaltyDataAsync(" + loyaltyFunctionType + "," + requestData + "," + cardRequestData + ","
				+ assumptionOfGoodWill + ")");
		try {
			assertNotDisposed();
			backend.loyaltyDataAsync(loyaltyFunctionType, requestData, cardRequestData, assumptionOfGoodWill);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".loyaltyDataAsync() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "loyaltyDataAsync");
	}

	/**
	 * Query host application to start checkout.
	 * 
	 * @throws TimException
	 */
	public void startCheckout() throws TimException {
		logger.entering(CLASS_NAME, "startCheckout");
		logger.info("startCheckout()");
		try {
			assertNotDisposed();
			backend.startCheckout();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".startCheckout() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "startCheckout");
	}

	/**
	 * Asynchronous method counterpart to {@link #startCheckout()}
	 * 
	 * @throws TimException
	 */
	public void startCheckoutAsync() throws TimException {
		logger.entering(CLASS_NAME, "startCheckoutAsync");
		logger.info("startCheckoutAsync()");
		try {
			assertNotDisposed();
			backend.startCheckoutAsync();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".startCheckoutAsync() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "startCheckoutAsync");
	}

	/**
	 * Query host application to finish checkout.
	 * 
	 * @return
	 * @throws TimException
	 */
	public VasCheckoutInformation finishCheckout() throws TimException {
		logger.entering(CLASS_NAME, "finishCheckout");
		logger.info("finishCheckout()");
		VasCheckoutInformation vasCheckoutInformation;
		try {
			assertNotDisposed();
			vasCheckoutInformation = backend.finishCheckout();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".finishCheckout() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "finishCheckout", vasCheckoutInformation);
		return vasCheckoutInformation;
	}

	/**
	 * Asynchronous method counterpart to {@link #finishCheckout()}
	 * 
	 * @throws TimException
	 */
	public void finishCheckoutAsync() throws TimException {
		logger.entering(CLASS_NAME, "finishCheckoutAsync");
		logger.info("finishCheckoutAsync()");
		try {
			assertNotDisposed();
			backend.finishCheckoutAsync();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".finishCheckoutAsync() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "finishCheckoutAsync");
	}

	/**
	 * Get information about discounts or products from Host Application
	 * 
	 * @return
	 * @throws TimException
	 */
	public List<LoyaltyItem> provideLoyaltyBasket(List<LoyaltyItem> parameters) throws TimException {
		logger.entering(CLASS_NAME, "provideLoyaltyBasket", parameters);
		logger.info("provideLoyaltyBasket(" + parameters + ")");
		List<LoyaltyItem> loyaltyItems;
		try {
			assertNotDisposed();
			loyaltyItems = backend.provideLoyaltyBasket(parameters);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".provideLoyaltyBasket() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "provideLoyaltyBasket", loyaltyItems);
		return loyaltyItems;
	}

	/**
	 * Asynchronous method counterpart to {@link #provideLoyaltyBasket(List)}
	 * 
	 * @throws TimException
	 */
	public void provideLoyaltyBasketAsync(List<LoyaltyItem> parameters) throws TimException {
		logger.entering(CLASS_NAME, "provideLoyaltyBasketAsync", parameters);
		logger.info("provideLoyaltyBasketAsync(" + parameters + ")");
		try {
			assertNotDisposed();
			backend.provideLoyaltyBasketAsync(parameters);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".provideLoyaltyBasketAsync() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "provideLoyaltyBasketAsync");
	}

	/**
	 * Send information about VAS modules that could be applied during Actual checkout sequence
	 * 
	 * @return
	 * @throws TimException
	 */
	public VasResult provideVasResult(VasResult loyaltyResponse) throws TimException {
		logger.entering(CLASS_NAME, "provideVasResult", loyaltyResponse);
		logger.info("provideVasResult(" + loyaltyResponse + ")");
		VasResult vasResult;
		try {
			assertNotDisposed();
			vasResult = backend.provideVasResult(loyaltyResponse);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".provideVasResult() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "provideVasResult", vasResult);
		return vasResult;
	}

	/**
	 * Asynchronous method counterpart to {@link #provideVasResult(VasResult)}
	 * 
	 * @throws TimException
	 */
	public void provideVasResultAsync(VasResult loyaltyResponse) throws TimException {
		logger.entering(CLASS_NAME, "provideVasResultAsync", loyaltyResponse);
		logger.info("provideVasResultAsync(" + loyaltyResponse + ")");
		try {
			assertNotDisposed();
			backend.provideVasResultAsync(loyaltyResponse);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".provideVasResultAsync() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "provideVasResultAsync");
	}

	/**
	 * This command opens the interaction dialog mode. In this mode you can initiate and process payment transaction
	 * that contain several sequences interacting with the terminal (e.g. valuegard specials like voucher accept and
	 * start activation)
	 * 
	 * @throws TimException
	 */
	public void openDialogMode() throws TimException {
		// Delegates with forceUpdate set to false.
		openDialogMode(false);
	}

	public void openDialogMode(boolean forceUpdate) throws TimException {
		logger.entering(CLASS_NAME, "openDialogMode");
		logger.info("openDialogMode()");
		try {
			assertNotDisposed();
			backend.openDialogMode(forceUpdate);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".openDialogMode() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "openDialogMode");
	}

	/**
	 * Asynchronous method counterpart to {@link #openDialogMode()}
	 * 
	 * @throws TimException
	 */
	public void openDialogModeAsync() throws TimException {
		// Delegates with forceUpdate set to false.
		openDialogModeAsync(false);
	}

	public void openDialogModeAsync(boolean forceUpdate) throws TimException {
		logger.entering(CLASS_NAME, "openDialogModeAsync");
		logger.info("openDialogModeAsync()");
		try {
			assertNotDisposed();
			backend.openDialogModeAsync(forceUpdate);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".openDialogModeAsync() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "openDialogModeAsync");
	}

	/**
	 * This command closes the interaction dialog mode.
	 * 
	 * @throws TimException
	 */
	public void closeDialogMode() throws TimException {
		logger.entering(CLASS_NAME, "closeDialogMode");
		logger.info("closeDialogMode()");
		try {
			assertNotDisposed();
			backend.closeDialogMode();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".closeDialogMode() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "closeDialogMode");
	}

	/**
	 * Asynchronous method counterpart to {@link #closeDialogMode()}
	 * 
	 * @throws TimException
	 */
	public void closeDialogModeAsync() throws TimException {
		logger.entering(CLASS_NAME, "closeDialogModeAsync");
		logger.info("closeDialogModeAsync()");
		try {
			assertNotDisposed();
			backend.closeDialogModeAsync();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".closeDialogModeAsync() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "closeDialogModeAsync");
	}

	/**
	 * This command makes it possible to capture the signature of a card holder by means of the card terminal.
	 * 
	 * @param parameter
	 * @return
	 * @throws TimException
	 */
	public ShowSignatureCaptureResponse showSignatureCapture(ShowSignatureCaptureRequest parameter) throws TimException {
		logger.entering(CLASS_NAME, "showSignatureCapture", parameter);
		logger.info("showSignatureCapture(" + parameter + ")");
		ShowSignatureCaptureResponse showSignatureCaptureResponse;
		try {
			assertNotDisposed();
			showSignatureCaptureResponse = backend.showSignatureCapture(parameter);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".showSignatureCapture() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "showSignatureCapture", showSignatureCaptureResponse);
		return showSignatureCaptureResponse;
	}

	/**
	 * Asynchronous method counterpart to {@link #showSignatureCapture(ShowSignatureCaptureRequest)}
	 * 
	 * @throws TimException
	 */
	public void showSignatureCaptureAsync(ShowSignatureCaptureRequest parameter) throws TimException {
		logger.entering(CLASS_NAME, "showSignatureCaptureAsync", parameter);
		logger.info("showSignatureCaptureAsync(" + parameter + ")");
		try {
			assertNotDisposed();
			backend.showSignatureCaptureAsync(parameter);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".showSignatureCaptureAsync() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "showSignatureCaptureAsync");
	}

	/**
	 * This command is used to display dialog-texts on the screen of the terminal. The type of the dialog text is
	 * determined in the control-code.
	 * 
	 * @param dialog
	 * @return
	 * @throws TimException
	 */
	public ShowDialogResponse showDialog(ShowDialogRequest dialog) throws TimException {
		logger.entering(CLASS_NAME, "showDialog", dialog);
		logger.info("showDialog(" + dialog + ")");
		ShowDialogResponse showDialogResponse;
		try {
			assertNotDisposed();
			showDialogResponse = backend.showDialog(dialog);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".showDialog() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "showDialog", showDialogResponse);
		return showDialogResponse;
	}

	/**
	 * Asynchronous method counterpart to {@link #showDialog(ShowDialogRequest)}
	 * 
	 * @throws TimException
	 */
	public void showDialogAsync(ShowDialogRequest dialog) throws TimException {
		logger.entering(CLASS_NAME, "showDialogAsync", dialog);
		logger.info("showDialogAsync(" + dialog + ")");
		try {
			assertNotDisposed();
			backend.showDialogAsync(dialog);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".showDialogAsync() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "showDialogAsync");
	}

	/**
	 * This command is used by the POS to transmit (send) card commands.
	 * 
	 * @param cardCommandFrameAPDU
	 * @return
	 * @throws TimException
	 */
	public List<CommandResponse> sendCardCommand(List<CommandRequest> cardCommandFrameAPDU) throws TimException {
		logger.entering(CLASS_NAME, "sendCardCommand", cardCommandFrameAPDU);
		logger.info("sendCardCommand(" + cardCommandFrameAPDU + ")");
		List<CommandResponse> list;
		try {
			assertNotDisposed();
			list = backend.sendCardCommand(cardCommandFrameAPDU);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".sendCardCommand() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "sendCardCommand", list);
		return list;
	}

	/**
	 * Asynchronous method counterpart to {@link #sendCardCommand(List)}
	 * 
	 * @throws TimException
	 */
	public void sendCardCommandAsync(List<CommandRequest> cardCommandFrameAPDU) throws TimException {
		logger.entering(CLASS_NAME, "sendCardCommandAsync", cardCommandFrameAPDU);
		logger.info("sendCardCommandAsync(" + cardCommandFrameAPDU + ")");
		try {
			assertNotDisposed();
			backend.sendCardCommandAsync(cardCommandFrameAPDU);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".sendCardCommandAsync() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "sendCardCommandAsync");
	}

	/**
	 * Print a text message on the screen of the Card Terminal.
	 * 
	 * @param problemText
	 * @throws TimException
	 */
	public void printOnTerminal(String problemText) throws TimException {
		logger.entering(CLASS_NAME, "printOnTerminal", problemText);
		logger.info("printOnTerminal(" + problemText + ")");
		try {
			assertNotDisposed();
			backend.printOnTerminal(problemText);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".printOnTerminal() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "printOnTerminal");
	}

	/**
	 * Asynchronous method counterpart to {@link #printOnTerminal(String)}
	 * 
	 * @throws TimException
	 */
	public void printOnTerminalAsync(String problemText) throws TimException {
		logger.entering(CLASS_NAME, "printOnTerminalAsync", problemText);
		logger.info("printOnTerminalAsync(" + problemText + ")");
		try {
			assertNotDisposed();
			backend.printOnTerminalAsync(problemText);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".printOnTerminalAsync() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "printOnTerminalAsync");
	}

	/**
	 * This command allows to request the balance of all cards that fit any of the brands configured in the payment
	 * product configuration.
	 * 
	 * @return
	 * @throws TimException
	 */
	public BalanceInquiryResponse balanceInquiry() throws TimException {
		logger.entering(CLASS_NAME, "balanceInquiry");
		logger.info("balanceInquiry()");
		BalanceInquiryResponse balanceInquiryResponse;
		try {
			assertNotDisposed();
			balanceInquiryResponse = backend.balanceInquiry();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".balanceInquiry() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "balanceInquiry", balanceInquiryResponse);
		return balanceInquiryResponse;
	}

	/**
	 * Asynchronous method counterpart to {@link #balanceInquiry()}
	 * 
	 * @throws TimException
	 */
	public void balanceInquiryAsync() throws TimException {
		logger.entering(CLASS_NAME, "balanceInquiryAsync");
		logger.info("balanceInquiryAsync()");
		try {
			assertNotDisposed();
			backend.balanceInquiryAsync();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".balanceInquiryAsync() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "balanceInquiryAsync");
	}

	/**
	 * This command allows to request any payment alias.
	 * 
	 * @param requestText
	 * @return
	 * @throws TimException
	 */
	public String requestAlias(String requestText) throws TimException {
		logger.entering(CLASS_NAME, "requestAlias", requestText);
		logger.info("requestAlias(" + requestText + ")");
		String newAlias;
		try {
			assertNotDisposed();
			newAlias = backend.requestAlias(requestText);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".requestAlias() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "requestAlias", newAlias);
		return newAlias;
	}

	/**
	 * Asynchronous method counterpart to {@link #requestAlias(String)}
	 * 
	 * @throws TimException
	 */
	public void requestAliasAsync(String requestText) throws TimException {
		logger.entering(CLASS_NAME, "requestAliasAsync", requestText);
		logger.info("requestAliasAsync(" + requestText + ")");
		try {
			assertNotDisposed();
			backend.requestAliasAsync(requestText);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".requestAliasAsync() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "requestAliasAsync");
	}

	/**
	 * This command instructs the terminal to perform a device maintenance of the requested type.
	 * 
	 * @param maintenanceType
	 * @throws TimException
	 */
	public void deviceMaintenance(MaintenanceType maintenanceType) throws TimException {
		logger.entering(CLASS_NAME, "deviceMaintenance", maintenanceType);
		logger.info("deviceMaintenance(" + maintenanceType + ")");
		try {
			assertNotDisposed();
			backend.deviceMaintenance(maintenanceType);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".deviceMaintenance() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "deviceMaintenance");
	}

	/**
	 * Asynchronous method counterpart to {@link #deviceMaintenance(MaintenanceType)}
	 * 
	 * @throws TimException
	 */
	public void deviceMaintenanceAsync(MaintenanceType maintenanceType) throws TimException {
		logger.entering(CLASS_NAME, "deviceMaintenanceAsync", maintenanceType);
		logger.info("deviceMaintenanceAsync(" + maintenanceType + ")");
		try {
			assertNotDisposed();
			backend.deviceMaintenanceAsync(maintenanceType);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".deviceMaintenanceAsync() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "deviceMaintenanceAsync");
	}

	/**
	 * This command is used for manual screenshot.
	 * 
	 * @throws TimException
	 */
	public void screenshot() throws TimException {
		logger.entering(CLASS_NAME, "screenshot");
		logger.info("screenshot()");
		try {
			assertNotDisposed();
			backend.screenshot();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".screenshot() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "screenshot");
	}

	/**
	 * This command allows to retrieve the list of available mobile top-up frontends for the top-up service message
	 * specified. Each set of merchant-presented data will contain its own prefixes and formatting parameters.
	 * 
	 * @return
	 * @throws TimException
	 */
	public List<MobileTopupValue> mobileTopupIssuerInfo() throws TimException {
		logger.entering(CLASS_NAME, "mobileTopupIssuerInfo");
		logger.info("mobileTopupIssuerInfo()");
		List<MobileTopupValue> list = null;
		try {
			assertNotDisposed();
			list = backend.mobileTopupIssuerInfo();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".mobileTopupIssuerInfo() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "mobileTopupIssuerInfo");
		return list;
	}

	/**
	 * Asynchronous method counterpart to {@link #mobileTopupIssuerInfo()}
	 * 
	 * @throws TimException
	 */
	public void mobileTopupIssuerInfoAsync() throws TimException {
		logger.entering(CLASS_NAME, "mobileTopupIssuerInfoAsync");
		logger.info("mobileTopupIssuerInfoAsync()");
		try {
			assertNotDisposed();
			backend.mobileTopupIssuerInfoAsync();
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".mobileTopupIssuerInfoAsync() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "mobileTopupIssuerInfoAsync");
	}

	/**
	 * This command sends a top-up request to the host to top-up mobile phone, calling card, etc.
	 * 
	 * @param mobileTopupType
	 *            type of transaction
	 * @param mobileTopupIssuer
	 *            mobile top-up issuer name string
	 * @param topupAmount
	 *            payment value for the top-up
	 * @return top-up response informations
	 * @throws TimException
	 */
	public MobileTopupData mobileTopup(MobileTopupType mobileTopupType, String mobileTopupIssuer, Amount topupAmount)
			throws TimException {
		// Only the signature is logged, not the issuer or the amount.
		logger.entering(CLASS_NAME, "mobileTopup(TransactionType,String,Amount)");
		logger.info("mobileTopup(TransactionType,String,Amount)");
		MobileTopupData mobileTopupData = null;
		// The issuer and amount are wrapped in a MobileTopupValue before the disposal check and
		// outside the try. An exception while building the value is therefore not logged by the
		// catch below.
		MobileTopupValue mobileTopupValue = new MobileTopupValue();
		mobileTopupValue.setIssuerName(mobileTopupIssuer);
		// The single amount becomes the only entry added to the value's amount collection.
		mobileTopupValue.getAmount().add(topupAmount);
		try {
			assertNotDisposed();
			mobileTopupData = backend.mobileTopup(mobileTopupType, mobileTopupValue);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".mobileTopup(TransactionType,String,Amount) exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "mobileTopup(TransactionType,String,Amount)");
		return mobileTopupData;
	}

	/**
	 * This command sends a top-up request to the host to top-up mobile phone, calling card, etc.
	 * 
	 * @param mobileTopupType
	 *            type of transaction
	 * @param mobileTopupValue
	 *            mobile top-up value containing all possible information
	 * @return top-up response informations
	 * @throws TimException
	 */
	public MobileTopupData mobileTopup(MobileTopupType mobileTopupType, MobileTopupValue mobileTopupValue)
			throws TimException {
		logger.entering(CLASS_NAME, "mobileTopup(TransactionType,MobileTopupValue)");
		logger.info("mobileTopup(TransactionType,MobileTopupValue)");
		MobileTopupData mobileTopupData = null;
		try {
			assertNotDisposed();
			mobileTopupData = backend.mobileTopup(mobileTopupType, mobileTopupValue);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".mobileTopup(TransactionType,MobileTopupValue) exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "mobileTopup(TransactionType,MobileTopupValue)");
		return mobileTopupData;
	}

	/**
	 * Asynchronous method counterpart to {@link #mobileTopup(MobileTopupType,String, Amount)}
	 * 
	 * @throws TimException
	 */
	public void mobileTopupAsync(MobileTopupType mobileTopupType, String mobileTopupIssuer, Amount topupAmount)
			throws TimException {
		logger.entering(CLASS_NAME, "mobileTopup(TransactionType,String,Amount)");
		logger.info("mobileTopup(TransactionType,String,Amount)");
		// Wraps the issuer and amount the same way as mobileTopup(MobileTopupType,String,Amount).
		MobileTopupValue mobileTopupValue = new MobileTopupValue();
		mobileTopupValue.setIssuerName(mobileTopupIssuer);
		mobileTopupValue.getAmount().add(topupAmount);
		try {
			assertNotDisposed();
			backend.mobileTopupAsync(mobileTopupType, mobileTopupValue);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".mobileTopup(TransactionType,String,Amount) exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "mobileTopup(TransactionType,String,Amount)");
	}

	/**
	 * Asynchronous method counterpart to {@link #mobileTopup(MobileTopupType,MobileTopupValue)}
	 * 
	 * @throws TimException
	 */
	public void mobileTopupAsync(MobileTopupType mobileTopupType, MobileTopupValue mobileTopupValue)
			throws TimException {
		logger.entering(CLASS_NAME, "mobileTopup(TransactionType,MobileTopupValue)");
		logger.info("mobileTopup(TransactionType,MobileTopupValue)");
		try {
			assertNotDisposed();
			backend.mobileTopupAsync(mobileTopupType, mobileTopupValue);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".mobileTopup(TransactionType,MobileTopupValue) exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "mobileTopup(TransactionType,MobileTopupValue)");
	}

	/**
	 * All messages submitted from third party app to host app.
	 * 
	 * @param payload
	 * @throws TimException
	 */
	public void thirdPartyAppData(ThirdPartyAppPayload payload)
			throws TimException {
		logger.entering(CLASS_NAME, "thirdPartyAppData", payload);
		// Only the method name is logged at INFO. The payload appears only in the FINER entering
		// record, which the INFO level set in initLogging drops.
		logger.info("thirdPartyAppData()");
		try {
			assertNotDisposed();
			backend.thirdPartyAppData(payload);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".thirdPartyAppData() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "thirdPartyAppData");
	}

	/**
	 * This command allows to start an age-check transaction.
	 * 
	 * @param minimumAge
	 * @throws TimException
	 */
	public TransactionInformation ageCheck(long minimumAge) throws TimException {
		logger.entering(CLASS_NAME, "ageCheck(long)", new Object[] { minimumAge });
		// The minimum age appears only in the FINER entering record, not in this INFO line.
		logger.info("ageCheck(long)");
		TransactionInformation ageCheck;
		try {
			assertNotDisposed();
			ageCheck = backend.ageCheck(minimumAge);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".ageCheck() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "ageCheck()", ageCheck);
		return ageCheck;
	}

	/**
	 * Asynchronous method counterpart to {@link #ageCheck(long)}
	 * 
	 * @throws TimException
	 */
	public void ageCheckAsync(long minimumAge) throws TimException {
		logger.entering(CLASS_NAME, "ageCheckAsync(long)", new Object[] { minimumAge });
		logger.info("ageCheckAsync()");
		try {
			assertNotDisposed();
			backend.ageCheckAsync(minimumAge);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".ageCheckAsync() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "ageCheckAsync()");
	}

	/**
	 * Check if Terminal can handle DCC from the terminal features and the general TIM API setting.
	 * 
	 * @return true if the terminal can handle DCC
	 */
	public boolean canDcc() {
		// The settings flag turns DCC off regardless of terminal features. It is read before
		// getFeatures, so on a disposed instance with DCC off this returns false instead of
		// throwing.
		if (!settings.isDcc()) {
			return false;
		}
		Features features = getFeatures();
		// Before features are available, the answer defaults to true.
		if (features == null) {
			return true;
		}
		return features.getPayment().canDcc() || features.getPayment().canEp2Dcc();
	}

	/**
	 * Check if Terminal can handle declined receipts from terminal features.
	 * 
	 * @return true if the terminal can handle declined receipts.
	 */
	public boolean canDeclinedReceipts() {
		Features features = getFeatures();
		// Also defaults to true while features are unknown. getFeatures throws
		// IllegalStateException on a disposed instance.
		if (features == null) {
			return true;
		}
		return features.getPayment().canDeclinedReceipts() || features.getPayment().canEp2DeclinedReceipts();
	}

	/**
	 * Check if Terminal can handle multiAccountSelection from terminal features.
	 *
	 * @return true if the terminal can handle multi account selection.
	 */
	public boolean canMultiAccountSelection() {
		Features features = getFeatures();
		if (features == null) {
			return true;
		}
		// Only the EP2 flag is consulted here, unlike the DCC and declined-receipt checks above.
		return features.getPayment().canEp2MultiAccountSelection();
	}

	/**
	 * Get hint about software update. This is updated each time the terminal status info from the terminal is updated,
	 * i.e. after each activate, connect and transaction methods.
	 * 
	 * @return true if the terminal software update is available.
	 */
	public boolean hasSwUpdate() {
		TerminalStatus terminalStatus = getTerminalStatus();
		// Without a status yet, the answer defaults to false, which is the opposite of the feature
		// checks above.
		if (terminalStatus == null) {
			return false;
		}
		return terminalStatus.getSwUpdateAvailable();
	}

	/**
	 * Maps the numeric text codes 100 to 109 to their AdditionalInfoItem. Both null and any other
	 * code give null.
	 */
	public AdditionalInfoItem getItemTextcode(Long textCode) {
		if (textCode == null) {
			return null;
		}
		// intValue keeps only the low 32 bits, so a code outside the int range can wrap onto a
		// known one. For example, 4294967396 (2^32 + 100) maps to MILEAGE exactly like 100.
		switch (textCode.intValue()) {
		case 100: return AdditionalInfoItem.MILEAGE;
		case 101: return AdditionalInfoItem.CAR_NUMBER;
		case 102: return AdditionalInfoItem.DRIVER_CODE;
		case 103: return AdditionalInfoItem.FLEET_ID;
		case 104: return AdditionalInfoItem.ADDITIONAL_INFORMATION;
		case 105: return AdditionalInfoItem.EMPLOYEE_NO;
		case 106: return AdditionalInfoItem.COST_CENTER;
		case 107: return AdditionalInfoItem.PROJECT_NO;
		case 108: return AdditionalInfoItem.LICENSE_PLATE;
		case 109: return AdditionalInfoItem.REFERENCE;
		default: return null;
		}
	}

	/**
	 * Returns the prompt text for an item. Both null and an item without a case here give an empty
	 * string, never null.
	 */
	public String getItemTextcodeDescription(AdditionalInfoItem itemValue) {
		if (itemValue == null) {
			return "";
		}
		switch (itemValue) {
		case MILEAGE: return "Enter Mileage + OK";
		case CAR_NUMBER: return "Enter your car number + OK";
		case DRIVER_CODE: return "Enter drivercode + OK";
		case FLEET_ID: return "Enter fleet ID + OK";
		case ADDITIONAL_INFORMATION: return "Enter additional information + OK";
		case EMPLOYEE_NO: return "Enter employee no + OK";
		case COST_CENTER: return "Enter cost center + OK";
		case PROJECT_NO: return "Enter project no + OK";
		case LICENSE_PLATE: return "Enter license plate + OK";
		case REFERENCE: return "Enter reference no + OK";
		default: return "";
		}
	}
	
	public static String convertSIXTransRefToLegacy(String ref) {
		// String.split drops trailing empty strings, so "12:34:4:" yields three segments and is
		// returned as is. A colon inside the fourth part yields five segments and is also left
		// alone. A null reference throws NullPointerException here.
		String segments[] = ref.split(":");
		// Rewrites a four-part reference whose third part is "4" into the legacy form with third
		// part "1", keeping only what follows the first 16 characters of the fourth part. The
		// length test allows a fourth part of 17 to 27 characters, so the kept tail is 1 to 11
		// characters and never empty. Example: "12:34:4:ABCDEFGHIJKLMNOPQRS" has a 19-character
		// fourth part, so the result is "12:34:1:QRS". A fourth part of 16 characters or fewer, or
		// of more than 27, leaves the reference unchanged.
		if (segments.length == 4 && segments[2].equals("4")
				&& segments[3].length() > 16 && segments[3].length() - 16 <= 11) { // at most 11 characters after the first 16
			return String.format("%s:%s:1:%s", segments[0], segments[1], segments[3].substring(16));
		}
		return ref;
	}

	public void addListener(TerminalListener terminalListener) {
		logger.entering(CLASS_NAME, "addListener", terminalListener);
		logger.info("addListener(" + terminalListener + ")");
		try {
			assertNotDisposed();
			backend.addListener(terminalListener);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".addListener() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "addListener");
	}

	public void removeListener(TerminalListener terminalListener) {
		logger.entering(CLASS_NAME, "removeListener", terminalListener);
		logger.info("removeListener(" + terminalListener + ")");
		try {
			assertNotDisposed();
			backend.removeListener(terminalListener);
		} catch (Exception e) {
			logger.log(Level.SEVERE, CLASS_NAME + ".removeListener() exception", e);
			throw e;
		}
		logger.exiting(CLASS_NAME, "removeListener");
	}

	/**
	 * Writes what the protected constructor reads back: the backend node, posId, userId, ecrData,
	 * merchantOptions, customerData and transactionData. Names written here must match the keys
	 * read there. Print options and allowed third-party apps are not included.
	 */
	protected TimSavedState createSavedState() {
		assertNotDisposed("createSaveState");
		TimSavedState savedState = new TimSavedState("terminal");
		if (backend != null) {
			// For the routing and Sixml backends, the constructor looks this node up as
			// "backendRouting" or "backendSixml". The Saferpay and Omnichannel backends receive
			// the whole terminal node instead.
			savedState.addSavedState(backend.createSavedState());
		}
		savedState.addString("posId", posId);
		savedState.addInteger("userId", userId);
		TimSavedState s1 = new TimSavedState("ecrData");
		for (EcrInfo ecrInfo : ecrData) {
			s1.addSavedState(ecrInfo.createSavedState());
		}
		savedState.addSavedState(s1);
		s1 = new TimSavedState("merchantOptions");
		for (MerchantOption merchantOption : merchantOptions) {
			s1.addSavedState(merchantOption.createSavedState());
		}
		savedState.addSavedState(s1);
		// Each map entry becomes its own "customerData" child holding a "key" enum and a "value"
		// string, which is the shape the constructor's loader expects.
		s1 = new TimSavedState("customerData");
		for (Map.Entry<CustomerDataType, String> customerDataItem : customerData.entrySet()) {
			TimSavedState s2 = new TimSavedState("customerData");
			s2.addEnum("key", customerDataItem.getKey());
			s2.addString("value", customerDataItem.getValue());
			s1.addSavedState(s2);
		}
		savedState.addSavedState(s1);
		// The constructor reads this node back under the name "transactionData", so
		// transactionData must be non-null when state is saved.
		s1 = transactionData.createSavedState();
		savedState.addSavedState(s1);
		return savedState;
	}

	@Override
	public String toString() {
		// toString also checks disposal, so string concatenation or logging of a disposed Terminal
		// throws IllegalStateException. The number is the same hashCode that names the logger,
		// shown in decimal here and in hex there. For example, 255 gives "Terminal[255]" and a
		// logger name ending in "@ff".
		assertNotDisposed("toString");
		return "Terminal[" + hashCode() + "]";
	}

	/** init java logging
	 * 
	 * @param settings
	 */
	private void initLogging(TerminalSettings settings) {
        String logDir = settings.getLogDir();
        int n = settings.getLogRetainFileCount();
        // Each instance gets its own logger, named from the runtime class and the hashCode in hex,
        // such as "com.velneria.timapi.Terminal@ff". Logger.getLogger returns the existing logger when
        // a name is already in use, which is why handlers already attached are removed below
        // before a new one is added.
        logger = Logger.getLogger(String.format("%s@%x", getClass().getName(), hashCode()));
        // At INFO, the entering and exiting records throughout this class are dropped, because
        // they log at FINER. Parameters that appear only in those records therefore do not reach
        // the log unless this level is lowered.
        logger.setLevel(Level.INFO);
        // A file handler is added only when a log directory is given and the retain count is not
        // zero. In every case, records still pass to the parent loggers' handlers.
        if (logDir.isEmpty() == false && n != 0) {
			try {
				// Set below as the header for new log files, so each file can identify the build,
				// the Java runtime and the settings in use.
				String data =
					"TimApiBuildInfo: Version='" + getBuildInfo().getProperty("buildVersion") + "' Date='" + getBuildInfo().getProperty("buildDate") + "'\n" +
					"JavaInfo: version='" + System.getProperty("java.version") + "' vm.name='" + System.getProperty("java.vm.name") +
						"' vm.version='" + System.getProperty("java.vm.version") + "' runtime.name='" + System.getProperty("java.runtime.name") +
						"' runtime.version='" + System.getProperty("java.runtime.version") + "'\n" +
					"settings=" + settings;
				// close and remove all handlers
				while (logger.getHandlers().length > 0) {
					Handler handler = logger.getHandlers()[0];
					logger.removeHandler(handler);
					handler.close();
				}
				// The prefix keeps log files of different terminals apart within one directory.
				// For ON_FIX_IP, every character other than a letter or digit becomes "_", so
				// "host-1:7784" gives "TimApi-host_1_7784-". The fixed parts already begin with a
				// dash, so PCL gives "TimApi--pcl-". A mode without a case here keeps only
				// "TimApi-".
				String prefix = "TimApi-";
				switch (settings.getConnectionMode()) {
				// Broadcast files carry the terminal ID. Because this runs before the constructor
				// validates the ID, an empty ID gives "TimApi--".
				case BROADCAST:
					prefix += settings.getTerminalId() + '-';
					break;
				case ON_FIX_IP:
					if (settings.isConnectionListen()) {
						// Uses the same listen flag as the constructor's checks, so the file name
						// follows whichever address was required.
						prefix += settings.getConnectionListenIPString().replaceAll("[^a-zA-Z0-9]", "_") + '-';
					} else {
						prefix += settings.getConnectionIPString().replaceAll("[^a-zA-Z0-9]", "_") + '-';
					}
					break;
				case PCL:
					prefix += "-pcl-";
					break;
				case INTENT:
					prefix += "-intent-";
					break;
				case NONE:
					// String concatenation turns a null Saferpay terminal ID into "null". An
					// Omnichannel-only setup therefore gives "TimApi--none-null-".
					prefix += "-none-" + settings.getSaferpayTerminalId() + '-';
					break;
				}
				try {
					// Probes for java.nio.file; where it is missing, ClassNotFoundException leads
					// to the older handler. The catch takes any Exception, so a failure while
					// building the newer handler also ends up with the older one.
					Class.forName("java.nio.file.Files");
					FileRotationHandler fileHandler = new FileRotationHandler(logDir, prefix, null);
					fileHandler.setRetainFileCount(n);
					fileHandler.setFileCountPerArchive(settings.getLogFileCountPerArchive());
					fileHandler.setRetainArchiveCount(settings.getLogRetainArchiveCount());
					fileHandler.setNewFileHeader(data);
					logger.addHandler(fileHandler);
				} catch (Exception e) {
					FileRotationHandlerDeprecated fileHandler = new FileRotationHandlerDeprecated(logDir, prefix, null);
					fileHandler.setRetainFileCount(n);
					fileHandler.setFileCountPerArchive(settings.getLogFileCountPerArchive());
					fileHandler.setRetainArchiveCount(settings.getLogRetainArchiveCount());
					fileHandler.setNewFileHeader(data);
					logger.addHandler(fileHandler);
					// Written through the logger itself so the log records which handler variant
					// is active.
					logger.log(Level.INFO, "Using Deprecated File Rotation Handler");
				}
			} catch (IOException | ClassNotFoundException e) {
				// Setup failures caught here go only to standard error and do not stop
				// construction. If the older handler cannot be built, the terminal runs without a
				// file handler.
				e.printStackTrace();
			}
        }
	}

	/**
	 * Clears first so the list holds exactly two default entries: one for this API and one for the
	 * operating system, taken from the system properties.
	 */
	private void initEcrData() {
		ecrData.clear();
		EcrInfo e = new EcrInfo();
		e.setType(EcrInfoType.EFT_API);
		e.setName("TIM API");
		// Taken from build info, so it reads "?" when the build properties could not be read.
		e.setVersion(getTimApiVersion());
		e.setArchitecture("Java");
		e.setManufacturerName("Example Vendor");
		ecrData.add(e);
		e = new EcrInfo();
		e.setType(EcrInfoType.OS);
		e.setName(System.getProperty("os.name"));
		e.setVersion(System.getProperty("os.version"));
		e.setArchitecture(System.getProperty("os.arch"));
		ecrData.add(e);
	}

	private void initPrintOptions() {
		// Clears first so the defaults are exactly two normal-format entries, one for the merchant
		// and one for the cardholder, each with 40 and an empty flag set.
		printOptions.clear();
		printOptions.add(new PrintOption(Recipient.MERCHANT, PrintFormat.NORMAL, 40, EnumSet.noneOf(PrintFlag.class)));
		printOptions.add(new PrintOption(Recipient.CARDHOLDER, PrintFormat.NORMAL, 40, EnumSet.noneOf(PrintFlag.class)));
	}

	/**
	 * Does not log, because every caller wraps it in a try whose catch logs at SEVERE. Calling it
	 * outside such a block would leave a disposed-instance error unlogged.
	 */
	private void assertNotDisposed() {
		if (isDisposed) {
			throw new IllegalStateException("Terminal instance has been disposed");
		}
	}

	/**
	 * This variant logs the exception itself because its callers call it outside any try block.
	 * The unnamed variant is for callers whose own catch already logs and rethrows. The name
	 * appears only in the log message.
	 */
	private void assertNotDisposed(String name) {
		if (isDisposed) {
			try {
				// Thrown and caught here only so the same exception object, with its stack trace,
				// is logged before it propagates unchanged.
				throw new IllegalStateException("Terminal instance has been disposed");
			} catch (Exception e) {
				logger.log(Level.SEVERE, CLASS_NAME + "." + name + "() exception", e);
				throw e;
			}
		}
	}

	/**
	 * Read once and cached in a static field; later calls return the same Properties object. On an
	 * IOException while reading, buildVersion and buildDate are both set to "?", so the version
	 * getters and the log headers show "?" instead of failing.
	 */
	private static Properties getBuildInfo() {
		if (buildInfo == null) {
			buildInfo = new Properties();
			try {
				try (InputStream in = Terminal.class.getResourceAsStream("/resources/buildInfo.properties")) {
					buildInfo.load(in);
				}
			} catch (IOException e) {
				buildInfo.setProperty("buildVersion", "?");
				buildInfo.setProperty("buildDate", "?");
			}
		}
		return buildInfo;
	}
	
}
