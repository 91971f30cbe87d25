/*
 * Keeps one framed TCP connection to a terminal and reports its life cycle through a CommListener.
 * connect creates the sockets and starts a daemon reader thread (HandlerClient). That thread can
 * first find the terminal's address by UDP broadcast. It then either connects out or accepts an
 * inbound connection, calls connected or connectionFailed, and loops reading frames made of an
 * 8-byte header (six fixed bytes plus a big-endian 16-bit length) and a body. sendMessage builds
 * the same frame and writes it on a single-thread scheduler. disconnect clears keepThreadRunning
 * before closing the sockets, so the reader's resulting IOException is not reported as a
 * disconnect; the shared fields are read and written under the instance monitor.
 */
package com.velneria.timapi.comm;

import com.velneria.timapi.Terminal;
import com.velneria.timapi.TerminalSettingsImmutable;
import com.velneria.timapi.constants.ConnectionMode;
import com.velneria.timapi.constants.ResultCode;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SocketCommEndpoint implements CommEndpoint {

	/**
	 * Rejects a null listener or null settings. The remote address is fixed here unless the
	 * connection mode is BROADCAST.
	 */
	public SocketCommEndpoint(Terminal terminal,
			TerminalSettingsImmutable terminalSettings, CommListener listener) {
		super();

		if (listener == null) {
			throw new IllegalArgumentException("listener is null");
		}
		if (terminalSettings == null) {
			throw new IllegalArgumentException("terminalSettings is null");
		}

		this.listener = listener;

		this.terminalSettings = terminalSettings;

		// address already calculated; in broadcast mode it is determined later
		if (terminalSettings.getConnectionMode() == ConnectionMode.BROADCAST) {
			// In broadcast mode the reader thread keeps the discovered address in a local
			// variable, so this field stays null.
			this.address = null;
		} else {
			this.address = new InetSocketAddress(
					terminalSettings.getConnectionIPString(),
					terminalSettings.getConnectionIPPort());
		}
	}

	/**
	 * Closes the connection when the endpoint is garbage-collected without an explicit dispose.
	 */
	@Override
	protected void finalize() throws Throwable {
		dispose();

		super.finalize();
	}

	public void dispose() {
		disconnect();
	}

	/**
	 * Returns at once. The outcome arrives later on the reader thread as connected,
	 * connectionFailed or disconnected. A second call is a no-op while a reader thread or socket
	 * exists.
	 */
	public void connect(boolean blocking) throws IOException {
		Thread threadComm;
		synchronized (this) {
			threadComm = this.threadComm;
		}

		if ((threadComm != null) || (this.socket != null)) {
			// already connected
			return;
		}
		// A fresh Socket is made on each connect because a closed socket cannot connect again.
		// SO_LINGER off means close does not wait for unsent data.
		this.socket = new Socket();
		this.socket.setSoLinger(false, 0);
		// inverse connection mode: the terminal connects to the listen address
		this.serverSocket = terminalSettings.isConnectionListen() ? new ServerSocket() : null;

		// cancelThread nulls the scheduler and shuts it down, so a connect after a disconnect
		// needs a new one.
		if (this.scheduler == null) {
			this.scheduler = newScheduler();
		}

		// Set before the thread starts, because the reader's loop and the broadcast loop both end
		// as soon as this reads false.
		keepThreadRunning = true;

		// start clientHandler
		this.threadComm = new Thread(new HandlerClient());
		this.threadComm.setDaemon(true);
		this.threadComm.start();

		// Connection status will be reported via listener asynchronously
	}

	public void disconnect() {
		// The flag must be cleared before the sockets are closed. Otherwise the reader would see
		// the close as an error and call listener.disconnected.
		cancelThread();

		if (this.serverSocket != null) {
			try {
				this.serverSocket.close();
			} catch (IOException e) { // NOSONAR ignore exception
			}
			this.serverSocket = null;
		}

		if (this.socket == null) {
			// already disconnected
			return;
		}
		try {
			this.socket.close();
		} catch (IOException e) { // NOSONAR ignore exception
		}
		this.socket = null;
	}

	/**
	 * Frames the message as the 6-byte header, a 2-byte big-endian length, then the body. For
	 * example, a 300-byte message gives a 308-byte buffer with bytes 6 and 7 set to 0x01 and 0x2C.
	 * Bodies over 0x7FFF (32767) bytes are rejected. Only message.length is used. The write
	 * happens later on the scheduler, so this method never blocks on the network.
	 */
	public void sendMessage(final int dataLen, byte[] message) // NOSONAR
	{
		if (message.length > 0x7FFF) {
			throw new IllegalArgumentException("SixmlMessage length too long");
		}

		final byte[] buffer = new byte[8 + message.length];
		System.arraycopy(SIXML_CHANNEL_HEADER, 0, buffer, 0,
				SIXML_CHANNEL_HEADER.length);
		buffer[6] = (byte) (message.length >> 8);
		buffer[7] = (byte) (message.length);
		System.arraycopy(message, 0, buffer, 8, message.length);

		// The scheduler has a single thread and runs tasks in order, so frames from concurrent
		// senders are never interleaved on the stream.
		scheduler.submit(new Runnable() {

			public void run() {
				OutputStream outputStream = null;
				try {
					synchronized (SocketCommEndpoint.this) {
						if (socket != null) {
							outputStream = socket.getOutputStream();
						}
					}
					if (outputStream == null) {
						throw new IOException("Not connected");
					}

					outputStream.write(buffer);
				} catch (IOException e) {
					logger.log(Level.SEVERE, "Send failed with exception: ", e);
					// Closing the socket makes the reader's blocked read fail, and that path
					// reports disconnected if the endpoint was not cancelled.
					Socket safeClientSocket = null;
					synchronized (SocketCommEndpoint.this) {
						safeClientSocket = socket;
					}
					if (safeClientSocket != null) {
						try {
							safeClientSocket.close();
						} catch (IOException e1) { // NOSONAR ignore exception
						}
					}
				}
			}
		});
	}

	/**
	 * Runs on the reader thread: resolve the address, establish the connection, then read frames
	 * until cancelled or until an I/O error.
	 */
	private class HandlerClient implements Runnable {

		public void run() {
			logger.entering(HandlerClient.class.getCanonicalName(), "run");

			InetSocketAddress safeAddress;
			safeAddress = address;
			try {
				if (terminalSettings.getConnectionMode() == ConnectionMode.BROADCAST) {
					logger.info("Broadcast for connection parameters to connect to "
							+ terminalSettings.getTerminalId());
					safeAddress = broadcastForConnParam();
					if (safeAddress == null) {
						// broadcastForConnParam returns null only when it was cancelled; a timeout
						// throws instead. So a disconnect during discovery ends the thread without
						// a listener callback.
						return;
					}
				}

				logger.info("Begin connecting to "
						+ terminalSettings.getTerminalId());

				Socket safeClientSocket;
				synchronized (SocketCommEndpoint.this) {
					safeClientSocket = socket;
				}
				// In listen mode the roles are reversed. The endpoint binds the listen address and
				// waits up to connectTimeout seconds for the terminal to connect; for example, 20
				// becomes 20000 ms. On timeout accept throws SocketTimeoutException, which takes
				// the failure path below.
				if (terminalSettings.isConnectionListen()) {
					ServerSocket safeServerSocket;
					synchronized (SocketCommEndpoint.this) {
						safeServerSocket = serverSocket;
					}
					safeServerSocket.bind(new InetSocketAddress(
							terminalSettings.getConnectionListenIPString(),
							terminalSettings.getConnectionListenIPPort()));
					safeServerSocket.setSoTimeout(terminalSettings.getConnectTimeout() * 1000);
					safeClientSocket = safeServerSocket.accept();
					safeClientSocket.setSoLinger(false, 0);
					// Publishes the accepted socket so sendMessage, readData and cancelThread use
					// it instead of the unconnected one.
					synchronized (SocketCommEndpoint.this) {
						socket = safeClientSocket;
					}
				} else {
					safeClientSocket.connect(safeAddress,
							terminalSettings.getConnectTimeout() * 1000);
				}

				listener.connected();
			} catch (IOException e) {
				logger.log(Level.SEVERE, "Failed to connect", e);
				// Clears threadComm only if it still refers to this thread, so a later connect's
				// thread is not cleared. The listener is called after the lock is released.
				synchronized (SocketCommEndpoint.this) {
					if (socket != null) {
						try {
							socket.close();
						} catch (IOException e1) { // NOSONAR ignore exception
						}
					}
					socket = null;
					if (serverSocket != null) {
						try {
							serverSocket.close();
						} catch (IOException e1) { // NOSONAR ignore exception
						}
						serverSocket = null;
					}
					if (threadComm == Thread.currentThread()) {
						threadComm = null;
					}
				}

				listener.connectionFailed(ResultCode.API_CONNECT_FAIL_TERMINAL);
				return;
			}

			// loop listening incoming messages
			try {
				// Reused for every header. Body buffers are allocated per frame at their exact
				// length.
				byte[] readBuffer = new byte[8];
				while (keepThreadRunning()) {
					// get header
					readData(readBuffer);
					// readData returns early with partial data when cancelled, so the flag is
					// checked again before the buffer is used.
					if (!keepThreadRunning()) {
						break;
					}

					// check header
					if (!Arrays.equals(
							Arrays.copyOfRange(readBuffer, 0,
									SIXML_CHANNEL_HEADER.length),
							SIXML_CHANNEL_HEADER)) {
						throw new IOException(
								"SixmlMessage has incorrect header"); // NOSONAR
					}

					// get rest of message
					int messageLen = ((readBuffer[6] & 0xFF) << 8)
							| (readBuffer[7] & 0xFF);
					byte[] messageBuffer = new byte[messageLen];
					readData(messageBuffer);
					if (!keepThreadRunning()) {
						break;
					}
					listener.messageReceived(messageBuffer);
				}
			} catch (IOException e) {
				// A cleared flag means the socket was closed by disconnect, so the error is
				// expected and stays silent.
				if (keepThreadRunning) {
					logger.log(Level.SEVERE, "Failed to read from terminal", e);
				}
				if (keepThreadRunning) {
					listener.disconnected();
				}
			}

			logger.exiting(HandlerClient.class.getCanonicalName(), "run");
		}

		/**
		 * Fills the whole buffer, because a single read may return fewer bytes than asked. End of
		 * stream becomes EOFException. The stream is fetched under the lock but read outside it,
		 * so cancelThread can close the socket to unblock the read.
		 */
		private void readData(byte[] buffer) throws IOException {
			InputStream safeInputStream;
			synchronized (SocketCommEndpoint.this) {
				safeInputStream = socket.getInputStream();
			}

			int pos = 0;
			int totalLen = buffer.length;
			while (pos < totalLen) {
				int readLen = safeInputStream.read(buffer, pos, totalLen - pos);
				if (!keepThreadRunning()) {
					return;
				}

				if (readLen < 0) {
					throw new EOFException();
				}
				pos += readLen;
			}
		}

		/**
		 * Try to find a terminal on the network using a UDP broadcast. The
		 * request is sent repeatedly; after each broadcast, replies are
		 * awaited for 5 seconds. If no valid terminal response is received
		 * within 30 seconds, an exception is thrown.
		 * 
		 * @return InetSocketAddress
		 * @throws IOException
		 */
		private InetSocketAddress broadcastForConnParam() throws IOException {
			// In case of logging, determine all supported broadcast interfaces
			// to help troubleshooting
			if (logger.isLoggable(Level.INFO)) {
				// Diagnostic only: lists interfaces that have a broadcast address, naming each
				// interface once.
				String msg = "";
				List<InetAddress> broadcastAddresses = new ArrayList<>();
				Enumeration<NetworkInterface> interfaces = NetworkInterface
						.getNetworkInterfaces();
				while (interfaces.hasMoreElements()) {
					NetworkInterface networkInterface = interfaces.nextElement();
					for (InterfaceAddress interfaceAddress : networkInterface
							.getInterfaceAddresses()) {
						if (interfaceAddress.getBroadcast() == null) {
							continue;
						}

						broadcastAddresses.add(interfaceAddress.getBroadcast());
						if (!msg.isEmpty()) {
							msg += ", ";
						}
						msg += networkInterface.getName();
						// take only one broadcast interface per network
						// interface
						break;
					}
				}
				logger.info("Supported broadcast interfaces: " + msg);
			}

			// Create list of addresses to broadcast to. If none could be
			// determined, fallback to 255.255.255.255
			String broadcastInterfaceName = terminalSettings
					.getBroadcastInterface();
			// A non-empty configured interface name limits the targets to that interface. Every
			// broadcast address of each matching interface is used.
			List<InetAddress> broadcastAddresses = new ArrayList<>();
			Enumeration<NetworkInterface> interfaces = NetworkInterface
					.getNetworkInterfaces();
			while (interfaces.hasMoreElements()) {
				NetworkInterface networkInterface = interfaces.nextElement();
				if (!broadcastInterfaceName.isEmpty()
						&& !networkInterface.getName().equals(
								broadcastInterfaceName)) {
					continue;
				}

				for (InterfaceAddress interfaceAddress : networkInterface
						.getInterfaceAddresses()) {
					if (interfaceAddress.getBroadcast() == null) {
						continue;
					}

					broadcastAddresses.add(interfaceAddress.getBroadcast());
				}
			}

			if (broadcastAddresses.isEmpty()) {
				// Falls back to the limited broadcast address when no interface offers one, for
				// example if the configured name matches nothing.
				broadcastAddresses.add(InetAddress.getByName("255.255.255.255"));
			}

			if (logger.isLoggable(Level.INFO)) {
				String msg = "";
				for (InetAddress currAddr : broadcastAddresses) {
					if (!msg.isEmpty()) {
						msg += ", ";
					}
					msg += currAddr.toString();
				}
				logger.info("Broadcast address: " + msg);
			}

			// Create the broadcast message
			String broadcastMsg = "SIXml\r\n" + "TerminalRequest\r\n" + "TID: "
					+ terminalSettings.getTerminalId() + "\r\n"
					+ "Connect: false\r\n";
			// ISO-8859-1 turns each character into exactly one byte.
			byte[] broadcastBuffer = broadcastMsg
					.getBytes(charsetByteToString);

			// Create the socket to receive answer
			byte[] receiveBuffer = new byte[256];
			DatagramPacket receivePacket = new DatagramPacket(receiveBuffer,
					receiveBuffer.length);
			InetSocketAddress safeAddress = null;

			// Replies are received on the port one above the request port. The 1-second receive
			// timeout lets the 5-second window be checked again even when nothing arrives.
			DatagramSocket broadcastSocket = new DatagramSocket(
					BROADCAST_DEFAULT_PORT + 1);
			try {
				broadcastSocket.setReuseAddress(true);
				broadcastSocket.setBroadcast(true);
				broadcastSocket.setSoTimeout(1000);

				long tsStart = System.nanoTime();

				// Each round broadcasts once and then listens for about five seconds. A round
				// starts only if under 30 seconds have passed since the start, so there are
				// roughly six rounds before IOException("Timeout").
				while (safeAddress == null && keepThreadRunning()) {
					// Don't exceed timeout: throw exception if broadcast timed-out
					long tsCur = System.nanoTime();
					if ((tsCur - tsStart) >= BROADCAST_TIMEOUT_SEC * 1000000000L) {
						throw new IOException("Timeout");
					}

					// Broadcast our messages
					logger.info("Send broadcast terminal request:\n"
							+ new String(broadcastBuffer, charsetByteToString)
									.replace("\r", ""));
					for (InetAddress currBroadcastAddress : broadcastAddresses) {
						DatagramPacket broadcastPacket = new DatagramPacket(
								broadcastBuffer, broadcastBuffer.length,
								currBroadcastAddress, BROADCAST_DEFAULT_PORT);
						broadcastSocket.send(broadcastPacket);
					}

					// Listen to answer for 5 seconds
					tsCur = System.nanoTime();
					while ((System.nanoTime() - tsCur) < 5000000000L) {
						try {
							broadcastSocket.receive(receivePacket);

							logger.info("Received broadcast response:\n"
									+ new String(receiveBuffer, 0,
											receivePacket.getLength(),
											charsetByteToString).replace("\r", ""));
							// Parse the response
							String[] lines = new String(receiveBuffer, 0,
									receivePacket.getLength(), charsetByteToString)
									.split("\r\n");
							// A valid reply has at least three CRLF-separated lines, the first two
							// fixed. Anything else is skipped and listening continues.
							if (lines.length < 3) {
								continue;
							}

							if (!lines[0].equals("SIXml")
									|| !lines[1].equals("TerminalInfo")) {
								continue;
							}

							// Get interesting params from the answer
							String tid = null;
							String ip = null;
							Integer port = null;
							boolean parseForVerifoneBugOnly = true;

							String[] linesParam = Arrays.copyOfRange(lines, 2,
									lines.length);
							for (String currParamLine : linesParam) {
								// Parameter lines have the form "key: value". Unknown keys and SSL
								// are ignored, and an unparsable Port leaves port null.
								String[] currParts = currParamLine.split(": ");
								if (currParts.length == 2) {
									// Now we know it is not Verifone bug
									parseForVerifoneBugOnly = false;

									// handle param
									switch (currParts[0]) {
									case "TID":
										tid = currParts[1];
										break;
									case "IP":
										ip = currParts[1];
										break;
									case "Port":
										try {
											port = Integer.parseInt(currParts[1]);
										} catch (NumberFormatException e) { // NOSONAR ignore invalid port
											port = null;
										}
										break;
									case "SSL":
									default:
										break;
									}
								} else if (parseForVerifoneBugOnly
										&& (currParts.length == 1)) {
									tid = currParts[0];
									ip = receivePacket.getAddress().getHostAddress();
									port = 7784; // old-style responses carry no port
									logger.warning("HACK USED: Assuming old version broadcast response. Using sender IP '"
											+ ip + "' instead.");
									break;
								}
							}

							// HACK fixes bug in Verifone: Uses empty IP in
							// broadcast, so assume sender address
							if ((ip == null) || ip.isEmpty()) {
								// A missing or empty IP is replaced by the packet's source
								// address.
								ip = receivePacket.getAddress().getHostAddress();
								logger.warning("HACK USED: Verifone sends empty IP in broadcast. Using sender IP '"
										+ ip + "' instead.");
							}

							// Replies from other terminals, or replies without a usable port, are
							// skipped and listening continues in the same window.
							if (!terminalSettings.getTerminalId().equals(tid)) {
								continue;
							}
							if ((ip == null) || (port == null)) {
								continue;
							}
							// The non-null address ends both the inner window and the outer round
							// loop.
							safeAddress = new InetSocketAddress(ip, port);
							break;
						} catch (SocketTimeoutException e) { // NOSONAR ignore
																// exception
						}
					}
				}

			} finally {
				// Closing here frees the reply port for the next discovery attempt, including when
				// a timeout or error was thrown.
				broadcastSocket.close();
			}

			return safeAddress;
		}

	}

	/**
	 * Synchronized so the reader thread sees the update made by cancelThread on another thread.
	 */
	private synchronized boolean keepThreadRunning() {
		return keepThreadRunning;
	}

	/**
	 * Clears the run flag and closes the client socket, which unblocks the reader. It then hands
	 * the old scheduler a task that joins the reader thread and shuts the scheduler down, so the
	 * caller does not wait. Queued sends run before that task because the scheduler is FIFO.
	 */
	private void cancelThread() {
		final Thread safeThread;
		Socket safeClientSocket = null;
		ScheduledExecutorService safeThreadPool = null;

		synchronized (this) {
			safeThread = threadComm;
			safeClientSocket = socket;
			keepThreadRunning = false;
		}

		// With no reader thread there is nothing to stop; disconnect still closes the sockets
		// itself.
		if (safeThread == null) {
			return;
		}

		// handle safeClientSocket

		if (safeClientSocket != null) {
			try {
				safeClientSocket.close();
			} catch (IOException e) { // NOSONAR ignore exception
			}
		}

		synchronized (this) {
			threadComm = null;
		}

		// wait for thread termination
		safeThreadPool = scheduler;
		scheduler = null;

		final ScheduledExecutorService safeScheduler = safeThreadPool;
		safeScheduler.execute(new Runnable() {
			public void run() {
				logger.entering(CLASS_NAME, "<cleanup>.run");
				try {
					safeThread.join();
				} catch (InterruptedException e1) { // NOSONAR ignore exception
				}
				safeScheduler.shutdown();
				logger.exiting(CLASS_NAME, "<cleanup>.run");
			}
		});
	}

	private Socket socket = null;
	private ServerSocket serverSocket = null;
	private Thread threadComm = null;
	private boolean keepThreadRunning = false;

	private final CommListener listener;
	private final InetSocketAddress address;
	private final TerminalSettingsImmutable terminalSettings;

	/**
	 * Created at construction, so sendMessage can queue work before the first connect.
	 */
	private ScheduledExecutorService scheduler = newScheduler();

	/**
	 * One daemon thread, so pending sends or cleanup never keep the JVM alive.
	 */
	private static ScheduledExecutorService newScheduler() {
		return Executors
				.newScheduledThreadPool(1, runnable -> { Thread thread = new Thread(runnable); thread.setDaemon(true); return thread; });
	}

	private static final Charset charsetByteToString = Charset
			.forName("ISO-8859-1");
	/**
	 * Fixed prefix of every frame header. It fills bytes 0 to 5; bytes 6 and 7 carry the body
	 * length.
	 */
	private static final byte[] SIXML_CHANNEL_HEADER = { 0x53, 0x49, 0x58,
			0x6d, 0x6c, 0x02 };
	/**
	 * Broadcast requests go to this port. Replies are awaited on the next port up.
	 */
	private static final int BROADCAST_DEFAULT_PORT = 33334;
	private static final int BROADCAST_TIMEOUT_SEC = 30;

	public static final String LOGGER_NAME = SocketCommEndpoint.class
			.getPackage().getName();
	private static final Logger logger = Logger.getLogger(LOGGER_NAME);
	public static final String COMM_DRIVER_TCPIP = "tcpip";

	public static final String CLASS_NAME = SocketCommEndpoint.class.getCanonicalName();
}
