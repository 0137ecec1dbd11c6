/*
 * Callback for a service operation that either succeeds or fails with a status code and message.
 */
package com.beltarex.guessword.service;

public interface ServiceCallBack {
	void success();

	void failed(int statusCode, String message);
}
