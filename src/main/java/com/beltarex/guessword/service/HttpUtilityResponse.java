/*
 * Holds the result of one HTTP call: the status code, the body stream and the HttpURLConnection it
 * came from, so the stream and its connection can be handled together after reading.
 */
package com.beltarex.guessword.service;

import java.io.InputStream;
import java.net.HttpURLConnection;

public class HttpUtilityResponse {
	private int responceCode;
	private InputStream response;
	private HttpURLConnection connection;

	public HttpUtilityResponse(int responceCode, InputStream response, HttpURLConnection connection) {
		setResponceCode(responceCode);
		setResponse(response);
		setConnection(connection);
	}

	public int getResponceCode() {
		return responceCode;
	}

	public void setResponceCode(int responceCode) {
		this.responceCode = responceCode;
	}

	public InputStream getResponse() {
		return response;
	}

	public void setResponse(InputStream response) {
		this.response = response;
	}

	public HttpURLConnection getConnection() {
		return connection;
	}

	public void setConnection(HttpURLConnection connection) {
		this.connection = connection;
	}
}
