package com.velneria.timapi.comm;

import com.velneria.timapi.constants.ResultCode;

/**
 * Receives the events of a {@link CommEndpoint}. The endpoint calls these from its own thread.
 */
public interface CommListener {

	/**
	 * The connection to the target is established.
	 */
	void connected();

	/**
	 * Connecting failed.
	 * 
	 * @param resultCode
	 *            the reason reported by the endpoint
	 */
	void connectionFailed(ResultCode resultCode);

	/**
	 * An established connection was lost.
	 */
	void disconnected();

	/**
	 * One complete message arrived, without the framing of the endpoint.
	 * 
	 * @param data
	 *            the message content
	 */
	void messageReceived(byte[] data);
}
