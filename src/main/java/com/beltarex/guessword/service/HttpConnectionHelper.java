/*
 * Queue of pending HTTP requests per group, shared by the callers and HttpService. A request gets
 * an id when queued; getFirstAndMarkAtProcess moves a group's oldest id from pending to in process,
 * and the worker that runs it takes it with takeRequest.
 */
package com.beltarex.guessword.service;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.LinkedList;

public class HttpConnectionHelper {
	/** Workers HttpService may run at once for one group. */
	public static final int MAX_THREAD_COUNT = 2;
	/** The "type" extra HttpService treats as a new request. */
	private static final int REQUEST_TYPE = 1;

	private static final HttpConnectionHelper instance = new HttpConnectionHelper();

	private final HashMap<String, LinkedList<Integer>> pending = new HashMap<String, LinkedList<Integer>>();
	private final HashMap<Integer, HttpRequestSample<?, ?>> requests = new HashMap<Integer, HttpRequestSample<?, ?>>();
	private int nextId;

	public static HttpConnectionHelper getInstance() {
		return instance;
	}

	public void makeHttpConnection(HttpRequestSample<?, ?> request, Context context) {
		String group = request.getGroup();
		synchronized (this) {
			int id = nextId++;
			requests.put(id, request);
			if (!pending.containsKey(group))
				pending.put(group, new LinkedList<Integer>());
			pending.get(group).add(id);
		}
		Intent intent = new Intent(context, HttpService.class);
		intent.putExtra("HttpGroup", group);
		intent.putExtra("type", REQUEST_TYPE);
		context.startService(intent);
	}

	public synchronized boolean isEmpty(String group) {
		return !pending.containsKey(group) || pending.get(group).isEmpty();
	}

	public synchronized boolean isEmpty() {
		for (String group : pending.keySet())
			if (!isEmpty(group))
				return false;
		return true;
	}

	/**
	 * The group's oldest pending id, now in process; -1 when the group has none.
	 */
	public synchronized int getFirstAndMarkAtProcess(String group) {
		return isEmpty(group) ? -1 : pending.get(group).removeFirst();
	}

	/**
	 * The request of an id in process, handed over once; null for any other id.
	 */
	public synchronized HttpRequestSample<?, ?> takeRequest(int id) {
		return requests.remove(id);
	}

	public int getMaxThreadCount(String group) {
		return MAX_THREAD_COUNT;
	}
}
