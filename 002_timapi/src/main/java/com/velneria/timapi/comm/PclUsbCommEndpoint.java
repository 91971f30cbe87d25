package com.velneria.timapi.comm;

import com.velneria.timapi.Terminal;
import com.velneria.timapi.TerminalSettings;
import com.velneria.timapi.TerminalSettingsImmutable;
import com.velneria.timapi.constants.ConnectionMode;
import com.velneria.timapi.constants.ResultCode;
import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Structure;
import com.sun.jna.ptr.IntByReference;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

public class PclUsbCommEndpoint implements CommEndpoint {

	/**
	 * startPclBridge treats startPclService as successful only when it returns 1, and it
	 * interprets the return codes of addDynamicBridge.
	 */
	private interface LibPclService extends Library {
		int startPclService();

		int stopPclService();

		int addDynamicBridge(int socketPort, int comPort);
	}

	private interface LibPclUtilitiesLinux extends Library {
		/**
		 * JNA mirror of the Linux device record. The field order and the fixed array lengths
		 * decide the native layout, so the arrays are allocated at PORT_SIZE and MAX_NAME_SIZE
		 * before any native call and must not be resized.
		 */
		public static class UsbCompanionInfo extends Structure {
			public byte szPort[] = new byte[PORT_SIZE];
			public int fActivated;
			public byte szName[];
			public byte szSymbPort[];

			public UsbCompanionInfo() {
				super();

				Arrays.fill(szPort, (byte) 0);
				fActivated = 0;
				szName = new byte[MAX_NAME_SIZE];
				Arrays.fill(szName, (byte) 0);
				szSymbPort = new byte[PORT_SIZE];
				Arrays.fill(szSymbPort, (byte) 0);
			}

			protected List<String> getFieldOrder() {
				return Arrays.asList(new String[] { "szPort", "fActivated", "szName", "szSymbPort" });
			}

			/**
			 * Passing this type makes JNA hand the native function a pointer to the first record
			 * of the contiguous block built with toArray.
			 */
			public static class ByReference extends UsbCompanionInfo implements Structure.ByReference {
			}
		}

		/**
		 * On Linux SUCCESS is 1 and 0 means the name is null, which is the reverse of the Windows
		 * interface, where SUCCESS is 0.
		 */
		int PORT_SIZE = 16;
		int MAX_NAME_SIZE = 248;
		int SUCCESS = 1;
		int ERROR_NAME_IS_NULL = 0;
		int ERROR_NOT_ENOUGH_MEMORY = 2;
		int ERROR_UNABLE_TO_READ_COM_PORT = 3;
		int ERROR_READ_NOTHING = 4;
		int ERROR_UNABLE_TO_WRITE_PROPERTIES_FILE = 6;

		/**
		 * activateDevice calls this twice: once with a null buffer to learn the size and count,
		 * then again with the allocated records.
		 */
		int getUSBDevices(UsbCompanionInfo.ByReference pBuffer, IntByReference nBufferSize, IntByReference nDevices);

		int activateUSBDevice(byte szPort[]);
	};

	private interface LibPclUtilitiesWindows extends Library {
		/**
		 * Windows variant of the device record. It uses char arrays, which convString(char[])
		 * reads, and has no szSymbPort field.
		 */
		public static class UsbCompanionInfo extends Structure {
			public char szPort[] = new char[PORT_SIZE];
			public int fActivated;
			public char szName[];

			public UsbCompanionInfo() {
				super();

				Arrays.fill(szPort, '\0');
				fActivated = 0;
				szName = new char[MAX_NAME_SIZE];
				Arrays.fill(szName, '\0');
			}

			protected List<String> getFieldOrder() {
				return Arrays.asList(new String[] { "szPort", "fActivated", "szName" });
			}

			public static class ByReference extends UsbCompanionInfo implements Structure.ByReference {
			}
		}

		int PORT_SIZE = 7;
		int MAX_NAME_SIZE = 248;
		int SUCCESS = 0;
		int ERROR_NOT_ENOUGH_MEMORY = 8;
		/**
		 * activateDevice divides the byte size reported by the first getUSBDevices call by this
		 * value to get a record count.
		 */
		int SIZE_USBCOMPANIONINFO = 260;

		int getUSBDevices(UsbCompanionInfo.ByReference pBuffer, IntByReference nBufferSize, IntByReference nDevices);

		int activateUSBDevice(char szPort[]);
	};

	/**
	 * Registered with the inner socket endpoint, so its connection and message events reach the
	 * caller's listener unchanged, as if this endpoint raised them.
	 */
	private class InternalListener implements CommListener {

		@Override
		public void disconnected() {
			listener.disconnected();
		}

		@Override
		public void connected() {
			listener.connected();
		}

		@Override
		public void connectionFailed(ResultCode errorCode) {
			listener.connectionFailed(errorCode);
		}

		@Override
		public void messageReceived(byte[] data) {
			listener.messageReceived(data);
		}
	}

	/**
	 * Each step depends on the one before it: the libraries are loaded before devices can be
	 * listed, a device is activated before the service and bridge start, and the socket endpoint
	 * comes last. The socket endpoint is not connected until connect is called. Any failing step
	 * throws a RuntimeException out of the constructor.
	 */
	public PclUsbCommEndpoint(Terminal terminal, TerminalSettingsImmutable terminalSettings, CommListener listener) {
		// The package name minus the Terminal.LOGGER_NAME prefix is appended to the terminal's
		// logger name, so this endpoint logs under a child of the terminal's logger.
		this.logger = Logger.getLogger(terminal.getLoggerName() + this.getClass().getPackage().getName().substring(Terminal.LOGGER_NAME.length()));

		if (listener == null) {
			throw new IllegalArgumentException("terminal is null");
		}

		this.listener = listener;
		this.terminal = terminal;
		this.terminalSettings = terminalSettings;

		loadLibraries();
		activateDevice();
		startPclBridge();

		createSocketEndpoint();
	}

	@Override
	public void dispose() {
		// The socket endpoint is disposed first so that it fires no more callbacks. Because the
		// field is then null, connect, disconnect and sendMessage must not be called on this
		// instance afterwards.
		if (socketEndpoint != null) {
			socketEndpoint.dispose();
			socketEndpoint = null;
		}

		// The flag is static, so stopping the service here affects every instance in the process.
		// The next constructor restarts the service and recreates the bridge, but keeps the loaded
		// libraries and the activated device.
		if (isServiceStarted) {
			libPclService.stopPclService();
			isServiceStarted = false;

			logger.info("PCL service stopped");
		}

		isBridgeCreated = false;
	}

	@Override
	public void connect(boolean blocking) throws IOException {
		// Delegates to the loopback socket endpoint, where blocking has the same meaning.
		socketEndpoint.connect(blocking);
	}

	@Override
	public void disconnect() {
		socketEndpoint.disconnect();
	}

	@Override
	public void sendMessage(int dataLen, byte[] data) throws IOException {
		socketEndpoint.sendMessage(dataLen, data);
	}

	private void loadLibraries() {
		// Only the first instance in the process loads the utilities library. The OS comes from
		// the lower-cased os.name property: "win" selects the Windows interface, "nix", "nux" or
		// "aix" select the Linux one, and anything else throws.
		if ((libPclUtilitiesLinux == null) && (libPclUtilitiesWindows == null)) {
			String operatingSystem = System.getProperty("os.name").toLowerCase();
			if (operatingSystem.contains("win")) {
				if (libPclUtilitiesWindows == null) {
					logger.info("Loading library PclUtilities");
					libPclUtilitiesWindows = (LibPclUtilitiesWindows) Native.load("PclUtilities", LibPclUtilitiesWindows.class);
				}
			} else if (operatingSystem.contains("nix") || operatingSystem.contains("nux") || operatingSystem.contains("aix")) {
				if (libPclUtilitiesLinux == null) {
					logger.info("Loading library PclUtilities");
					libPclUtilitiesLinux = (LibPclUtilitiesLinux) Native.load("PclUtilities", LibPclUtilitiesLinux.class);
				}
			} else {
				throw new RuntimeException("Unsupported OS: " + operatingSystem);
			}
		}

		// On Windows the resource dllsign is extracted to disk and renamed to dllsign.dll in the
		// same directory before PCLService is loaded. An IOException there becomes a
		// RuntimeException that carries only its message.
		if (libPclService == null) {
			String operatingSystem = System.getProperty("os.name").toLowerCase();
			if (operatingSystem.contains("win")) {
				logger.info("Ready library dllsign");

				try {
					File libFile = Native.extractFromResourcePath("dllsign");
					libFile.renameTo(new File(libFile.getParent(), "dllsign.dll"));
				} catch (IOException e) {
					e.printStackTrace();
					throw new RuntimeException(e.getMessage());
				}
			}

			logger.info("Loading library PCLService");
			libPclService = (LibPclService) Native.load("PCLService", LibPclService.class);
		}
	}

	private void activateDevice() {
		// Runs once per process: if either static device field is set, listing and activation are
		// skipped entirely.
		if ((activatedDeviceLinux == null) && (activatedDeviceWindows == null)) {
			IntByReference pnBufferSize = new IntByReference(0);
			IntByReference pnDevices = new IntByReference(0);

			if (libPclUtilitiesWindows != null) {
				// This first call passes no buffer, so the library only reports the size and
				// device count. SUCCESS or ERROR_NOT_ENOUGH_MEMORY both lead to the second,
				// filling call, and any other code throws.
				int ret = libPclUtilitiesWindows.getUSBDevices(null, pnBufferSize, pnDevices);

				switch (ret) {
				case LibPclUtilitiesWindows.SUCCESS:
				case LibPclUtilitiesWindows.ERROR_NOT_ENOUGH_MEMORY:
					// Allocate number of devices to avoid memory re-allocation
					LibPclUtilitiesWindows.UsbCompanionInfo.ByReference arrDevices = null;
					LibPclUtilitiesWindows.UsbCompanionInfo[] arrItems = null;

					// The record count is the reported bytes divided by SIZE_USBCOMPANIONINFO,
					// plus one. For example, 520 bytes gives 520 / 260 + 1 = 3 records, and 0
					// bytes still gives 1.
					int nBufferSize = (pnBufferSize.getValue() / LibPclUtilitiesWindows.SIZE_USBCOMPANIONINFO) + 1;
					arrDevices = new LibPclUtilitiesWindows.UsbCompanionInfo.ByReference();
					// toArray allocates one contiguous native block of nBufferSize records
					// starting at arrDevices, so the second call can write all of them through the
					// one pointer.
					arrItems = (LibPclUtilitiesWindows.UsbCompanionInfo[]) arrDevices.toArray(nBufferSize);

					ret = libPclUtilitiesWindows.getUSBDevices(arrDevices, pnBufferSize, pnDevices);

					switch (ret) {
					case LibPclUtilitiesWindows.SUCCESS:
						logger.info(String.format("Found PCL devices: %d", pnDevices.getValue()));
						// Every allocated record is logged, so the log can list more entries than
						// pnDevices reports.
						for (LibPclUtilitiesWindows.UsbCompanionInfo item : arrItems) {
							logger.info(String.format("- port='%s' name='%s' activated=%s", convString(item.szPort), convString(item.szName), item.fActivated != 0 ? "yes" : "no"));
						}

						// A zero count after a successful listing ends construction. Otherwise the
						// first record is the device that gets used.
						if (pnDevices.getValue() == 0) {
							logger.severe("No PCL device found.");
							throw new RuntimeException("No PCL device found");
						} else {
							logger.info(String.format("Using PCL device '%s', port '%s'", convString(arrItems[0].szName), convString(arrItems[0].szPort)));
							libPclUtilitiesWindows.activateUSBDevice(arrItems[0].szPort);
							// The result of the activation is not evaluated; activation is treated as successful
							int activeCode = LibPclUtilitiesWindows.SUCCESS;
							switch (activeCode) {
							case LibPclUtilitiesWindows.SUCCESS:
								logger.info("PCL device activated");

								// Remember the activated item
								activatedDeviceWindows = arrItems[0];

								break;
							default: {
								logger.severe(String.format("PCL activate device failed: Unknown PCL error %d", activeCode));
								throw new RuntimeException(String.format("PCL activate device failed: Unknown PCL error %d", activeCode));
							}
							}
						}
						break;

					default:
						throw new RuntimeException("Listing devices failed: " + ret);
					}
					break;

				default:
					throw new RuntimeException("Listing devices failed: " + ret);
				}
			} else {
				// Same two-call listing as on Windows, using the Linux interface and its own
				// SUCCESS and error values.
				int ret = libPclUtilitiesLinux.getUSBDevices(null, pnBufferSize, pnDevices);

				switch (ret) {
				case LibPclUtilitiesLinux.SUCCESS:
				case LibPclUtilitiesLinux.ERROR_NOT_ENOUGH_MEMORY:
					// Allocate number of devices to avoid memory re-allocation
					LibPclUtilitiesLinux.UsbCompanionInfo.ByReference arrDevices = null;
					LibPclUtilitiesLinux.UsbCompanionInfo[] arrItems = null;

					arrDevices = new LibPclUtilitiesLinux.UsbCompanionInfo.ByReference();
					// Sized by the device count from the first call (at least one entry), not by
					// bytes as on Windows.
					arrItems = (LibPclUtilitiesLinux.UsbCompanionInfo[]) arrDevices.toArray(Math.max(1, pnDevices.getValue()));

					// The second call fills the Math.max(1, count) records. If the first call
					// reported a count of 0, one record is still allocated so the pointer is
					// valid, and a count still 0 after this call throws below.
					ret = libPclUtilitiesLinux.getUSBDevices(arrDevices, pnBufferSize, pnDevices);

					switch (ret) {
					case LibPclUtilitiesLinux.SUCCESS:
						logger.info(String.format("Found PCL devices: %d", pnDevices.getValue()));
						for (LibPclUtilitiesLinux.UsbCompanionInfo item : arrItems) {
							logger.info(String.format("- port='%s' name='%s' activated=%s", convString(item.szPort), convString(item.szName), item.fActivated != 0 ? "yes" : "no"));
						}

						if (pnDevices.getValue() == 0) {
							logger.severe("No PCL device found.");
							throw new RuntimeException("No PCL device found");
						} else {
							logger.info(String.format("Using PCL device '%s', port '%s'", convString(arrItems[0].szName), convString(arrItems[0].szPort)));
							libPclUtilitiesLinux.activateUSBDevice(arrItems[0].szPort);
							// The result of the activation is not evaluated; activation is treated as successful
							int activeCode = LibPclUtilitiesLinux.SUCCESS;
							switch (activeCode) {
							case LibPclUtilitiesLinux.SUCCESS:
								logger.info("PCL device activated");

								// Remember the activated item
								activatedDeviceLinux = arrItems[0];

								break;
							case LibPclUtilitiesLinux.ERROR_NAME_IS_NULL:
								logger.severe("PCL activate device failed: Name of terminal is null. This may be due to trace activated or no terminal on some port.");
								throw new RuntimeException("PCL activate device failed: Name of terminal is null. This may be due to trace activated or no terminal on some port.");
							case LibPclUtilitiesLinux.ERROR_UNABLE_TO_READ_COM_PORT:
								logger.severe("PCL activate device failed: This may be due to port which is doesn't mounted");
								throw new RuntimeException("PCL activate device failed: This may be due to port which is doesn't mounted");
							case LibPclUtilitiesLinux.ERROR_READ_NOTHING:
								logger.severe("PCL activate device failed: This may be due to port which is doesn't mounted");
								throw new RuntimeException("PCL activate device failed: This may be due to port which is doesn't mounted");
							case LibPclUtilitiesLinux.ERROR_UNABLE_TO_WRITE_PROPERTIES_FILE:
								logger.severe("PCL activate device failed: COM port can't be write in properties file. This may be due to issue during creation of directory in home.");
								throw new RuntimeException("PCL activate device failed: COM port can't be write in properties file. This may be due to issue during creation of directory in home.");
							default: {
								logger.severe(String.format("PCL activate device failed: Unknown PCL error %d", activeCode));
								throw new RuntimeException(String.format("PCL activate device failed: Unknown PCL error %d", activeCode));
							}
							}
						}
						break;

					default:
						throw new RuntimeException("Listing devices failed: " + ret);
					}
					break;

				default:
					throw new RuntimeException("Listing devices failed: " + ret);
				}
			}
		}
	}

	/**
	 * Starts the service only if this process has not already done so, then asks for a bridge on
	 * socket port 7784 with a COM port argument of 0. This port must match the one
	 * createSocketEndpoint connects to.
	 */
	private void startPclBridge() {
		if (!isServiceStarted) {
			if (libPclService.startPclService() != 1) {
				throw new RuntimeException("Failed starting PCL service");
			}

			logger.info("PCL service started");

			isServiceStarted = true;
		}

		if (!isBridgeCreated) {
			int retry = 0;

			int createBridge = libPclService.addDynamicBridge(7784, 0);
			// A return of -5 is retried up to five more times with 200 ms pauses: at most six
			// calls and about one second of waiting. An interrupt during a pause is printed and
			// the loop continues.
			while ((createBridge == -5) && (retry < 5)) {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				createBridge = libPclService.addDynamicBridge(7784, 0);

				retry++;
			}

			// Both 0 and -2 (bridge already exists) mark the bridge as created, so an existing
			// bridge is reused. Every other code throws, including -5 once the retries run out.
			switch (createBridge) {
			case 0:
				logger.severe("PCL bridge created");
				isBridgeCreated = true;
				break;
			case -1: {
				logger.severe("PCL bridge failed: No more dynamic bridges available");
				throw new RuntimeException("PCL bridge failed: No more dynamic bridges available");
			}
			case -2: {
				logger.info("PCL bridge failed: Bridge already exists");
				isBridgeCreated = true;
				break;
			}
			case -3: {
				logger.severe("PCL bridge failed: Issue during thread creation");
				throw new RuntimeException("PCL bridge failed: Issue during thread creation");
			}
			case -4: {
				logger.severe("PCL bridge failed: Bridge initialization failed");
				throw new RuntimeException("PCL bridge failed: Bridge initialization failed");
			}
			case -5: {
				logger.severe("PCL bridge failed: PCL service is not started");
				throw new RuntimeException("PCL bridge failed: PCL service is not started");
			}
			default:
				logger.severe("PCL bridge failed: Unknown PCL error");
				throw new RuntimeException("PCL bridge failed: Unknown PCL error");
			}
		}
	}

	private void createSocketEndpoint() {
		TerminalSettings socketSettings = new TerminalSettings();
		socketSettings.setConnectionMode(ConnectionMode.ON_FIX_IP);
		socketSettings.setConnectionIPPort(7784);
		socketSettings.setLogFileCountPerArchive(terminalSettings.getLogFileCountPerArchive());
		socketSettings.setLogRetainArchiveCount(terminalSettings.getLogRetainArchiveCount());
		socketSettings.setLogRetainFileCount(terminalSettings.getLogRetainFileCount());
		socketSettings.setConnectionIPString("127.0.0.1");
		socketSettings.setLogDir(terminalSettings.getLogDir());

		this.socketEndpoint = new SocketCommEndpoint(terminal, new TerminalSettingsImmutable(socketSettings), new InternalListener());
	}

	/**
	 * Reads up to the first zero byte or the end of the array and decodes that prefix as UTF-8.
	 * For example, the bytes 'A','B',0,'C' give "AB", and an array with no zero byte is decoded in
	 * full.
	 */
	private String convString(byte[] input) {

		int i = 0;
		// Make sure if input length more
		// than actual string length then,
		// input is processed till null character only.
		while ((i < input.length) && (input[i] != 0)) {
			i++;
		}

		String result = new String(input, 0, i, Charset.forName("UTF-8"));
		return result;
	}

	/**
	 * Cuts the Windows char arrays at the first '\0' in the same way; no charset decoding is
	 * needed.
	 */
	private String convString(char[] input) {
		int i = 0;

		while ((i < input.length) && (input[i] != '\0')) {
			i++;
		}

		String result = new String(input, 0, i);
		return result;
	}

	/**
	 * Process-wide flags. dispose clears both. startPclBridge sets the first only after
	 * startPclService returned 1, and the second only when the bridge call returned 0 or -2.
	 */
	private static boolean isServiceStarted = false;
	private static boolean isBridgeCreated = false;

	/**
	 * Loaded at most once per process. Once loadLibraries succeeds, only one of the two utilities
	 * handles is set, matching the detected OS.
	 */
	private static LibPclService libPclService;
	private static LibPclUtilitiesLinux libPclUtilitiesLinux;
	private static LibPclUtilitiesWindows libPclUtilitiesWindows;
	/**
	 * Holds the first listed device so that later instances skip activation. dispose does not
	 * clear it.
	 */
	private static LibPclUtilitiesLinux.UsbCompanionInfo activatedDeviceLinux = null;
	private static LibPclUtilitiesWindows.UsbCompanionInfo activatedDeviceWindows = null;

	/**
	 * Created in the constructor and set to null by dispose; all I/O goes through it.
	 */
	private SocketCommEndpoint socketEndpoint;

	protected Logger logger;

	private final CommListener listener;
	private final Terminal terminal;
	private final TerminalSettingsImmutable terminalSettings;

	public static final String CLASS_NAME = PclUsbCommEndpoint.class.getCanonicalName();
}
