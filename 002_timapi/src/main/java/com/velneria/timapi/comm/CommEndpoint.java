package com.velneria.timapi.comm;

import java.io.IOException;

/**
 * Transport used by a terminal. Implementations report connection events and received data through
 * callbacks, and stop doing so once dispose() has run.
 */
public interface CommEndpoint {

	/**
	 * Releases all resources held by this endpoint. In case of an open connection it is closed.
	 * The endpoint doesn't fire any more call backs after dispose() has been called.
	 */
	void dispose();

	/**
	 * Connect the endpoint to its target
	 * 
	 * @param blocking
	 *            true means a blocking connect
	 * @throws IOException
	 */
	void connect(boolean blocking) throws IOException;

	/**
	 * Disconnect the endpoint from its target.
	 */
	void disconnect();

	/**
	 * Write a message to the endpoint.
	 * 
	 * @param dataLen
	 *            the length of data to send
	 * @param data
	 *            the data to send
	 * @throws IOException
	 */
	void sendMessage(int dataLen, byte[] data) throws IOException;
}
