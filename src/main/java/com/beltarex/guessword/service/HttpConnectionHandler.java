/*
 * A worker of HttpService on its own thread: runs the request whose id it is given through
 * HttpConnectionUtility, hands the reply to the request's callbacks on the main thread, and then
 * reports itself idle to the service.
 */
package com.beltarex.guessword.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.beltarex.guessword.HttpConnectionUtility;

public class HttpConnectionHandler extends Handler {
	private final int id;
	private final String group;
	private final HttpService service;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public HttpConnectionHandler(Looper looper, int id, String group, HttpService service) {
		super(looper);
		this.id = id;
		this.group = group;
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		final HttpRequestSample<?, ?> request = HttpConnectionHelper.getInstance().takeRequest(msg.getData().getInt("HttpId"));
		if (request != null)
			run(request);
		service.notifyWorkerIdle(group, id);
	}

	private void run(final HttpRequestSample<?, ?> request) {
		int code = -1;
		String body = null;
		try {
			HttpUtilityResponse response = HttpConnectionUtility.getDataFromUrl(request.getUrl(),
					HttpConnectionUtility.REQUEST_GET, request.getData(), request.getHeaders());
			code = response.getResponceCode();
			if (response.getResponse() != null) {
				body = HttpConnectionUtility.getStringFromStream(response.getResponse());
				response.getConnection().disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		final int responseCode = code;
		final String raw = body;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (raw != null)
					request.successfull(raw, null);
				else
					request.failed(responseCode, null);
			}
		});
	}
}
