/*
 * Generic callback that delivers a typed result on success, or a response code and text on
 * failure.
 */
package com.beltarex.guessword.service.data;

public interface getDataCallback<V> {
	void success(V data);
	void failed(int response, String data);
}
