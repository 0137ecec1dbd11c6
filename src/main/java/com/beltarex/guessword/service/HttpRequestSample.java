/*
 * One HTTP request and what to do with its reply: successfull gets the body of a 2xx reply, failed
 * gets any other status code, or -1 when no reply came. Requests queue by group, their URL.
 */
package com.beltarex.guessword.service;

import java.util.Map;

public abstract class HttpRequestSample<K, V> {
	private final String url;
	private final Map<String, String> headers;
	private final Map<String, String> data;

	public HttpRequestSample(String url, Map<String, String> headers, Map<String, String> data) {
		this.url = url;
		this.headers = headers;
		this.data = data;
	}

	public abstract V successfull(String raw, K k);

	public abstract V failed(int responseCode, K k);

	public String getGroup() {
		return url;
	}

	public String getUrl() {
		return url;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public Map<String, String> getData() {
		return data;
	}
}
