/*
 * Runs HTTP work as a started service that hands requests to per-group worker threads. Each start
 * intent becomes a CONNECTION_REQUEST message on one background HandlerThread, whose handler
 * creates an HttpConnectionHandler worker for the group when HttpConnectionHelper's thread limit
 * allows and gives it the first pending id. Workers report back through notifyWorkerIdle, which
 * queues a THREAD_IDLE message; the worker then either gets the group's next pending id or has its
 * looper quit and is removed. connectionHandlers maps each group to its workers by id, and the
 * service stops itself once no pending work and no workers remain.
 */
package com.beltarex.guessword.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import java.util.HashMap;

public class HttpService extends Service {
	/**
	 * Values carried in Message.arg1 that tell HttpServiceHandler what kind of event a message is;
	 * a start intent's "type" extra is also compared with THREAD_IDLE.
	 */
	private static final int CONNECTION_REQUEST = 0;
	private static final int THREAD_IDLE = 1;

	private HttpServiceHandler serviceHandle;

	/**
	 * Workers per group, keyed by the id chosen in createNewHttpConnectionHandler; the map object
	 * itself is the lock held around changes to it.
	 */
	private HashMap<String, SparseArray<HttpConnectionHandler>> connectionHandlers;

	/**
	 * Single background thread running HttpServiceHandler, so request and idle messages are
	 * handled one at a time in arrival order.
	 */
	private HandlerThread mainThread;

	/**
	 * The newest start id, so that stopping leaves the service running when a later start came in.
	 */
	private volatile int lastStartId;

	/**
	 * With nothing pending for the group, the worker is removed before isAllWorkersEmpty is
	 * checked, so the last worker already counts as gone; otherwise the same worker is given the
	 * next pending id.
	 */
	private synchronized void threadIdle(String group, int threadNumber) {
		synchronized (connectionHandlers) {
			if (HttpConnectionHelper.getInstance().isEmpty(group)) {
				HttpConnectionHandler handle = connectionHandlers.get(group).get(threadNumber);
				connectionHandlers.get(group).remove(threadNumber);
				handle.getLooper().quit();

				if (HttpConnectionHelper.getInstance().isEmpty() && isAllWorkersEmpty()) {
					stopSelf(lastStartId);
				}
			} else {
				assignConnectionToWorker(getHttpConnectionHandler(group, threadNumber), group);
			}
		}
	}

	/**
	 * True when every group's array is null or empty, and also when the map holds no groups.
	 */
	private boolean isAllWorkersEmpty() {
		boolean result = true;
		synchronized (connectionHandlers) {
			for (String key : connectionHandlers.keySet()) {
				SparseArray<HttpConnectionHandler> sparseArray = connectionHandlers.get(key);

				if (sparseArray != null && sparseArray.size() > 0) {
					result = false;
					break;
				}
			}
		}

		return result;
	}

	/**
	 * Sends the group under "HttpGroup" and the id taken from getFirstAndMarkAtProcess under
	 * "HttpId" to the worker's own thread.
	 */
	private  synchronized void assignConnectionToWorker(HttpConnectionHandler handle, String url) {
		Message message = handle.obtainMessage();
		Bundle d = new Bundle();
		d.putString("HttpGroup", url);
		d.putInt("HttpId", HttpConnectionHelper.getInstance().getFirstAndMarkAtProcess(url));
		message.setData(d);
		handle.sendMessage(message);
	}

	private final class HttpServiceHandler extends Handler {

		public HttpServiceHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// A request starts a worker only if the group has pending work and a new handler can
			// be created under the thread limit; otherwise the work waits for an existing worker's
			// idle report.
			if (msg.arg1 == CONNECTION_REQUEST) {
				String group = msg.getData().getString("HttpGroup");
				if (!HttpConnectionHelper.getInstance().isEmpty(group)) {

					HttpConnectionHandler handle = getHttpConnectionHandler(group);
					if (handle != null) {
						assignConnectionToWorker(handle, msg.getData().getString("HttpGroup"));
					}
				}
			} else if (msg.arg1 == THREAD_IDLE) {
				// arg2 holds the worker id that notifyWorkerIdle put there.
				threadIdle(msg.getData().getString("HttpGroup"), msg.arg2);
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is only started.
		return null;
	}

	@Override
	public void onCreate() {
		connectionHandlers = new HashMap<String, SparseArray<HttpConnectionHandler>>();

		mainThread = new HandlerThread("HttpConnectionMainThread", android.os.Process.THREAD_PRIORITY_BACKGROUND);
		mainThread.start();

		serviceHandle = new HttpServiceHandler(mainThread.getLooper());

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		lastStartId = startId;
		if (intent != null) {
			Bundle extras = intent.getExtras();

			// Only a "type" extra equal to THREAD_IDLE (1) leads to a request. The group's queue
			// is created first, so createNewHttpConnectionHandler finds it when the message is
			// handled.
			int type = (Integer) extras.get("type");
			if (type == THREAD_IDLE) {
				makeSureQueueExists(extras, startId);
				connectionRequestReceived(extras, startId);
			}
		}

		// The system may restart the service with a null intent, which the check above skips.
		return START_STICKY;
	}

	private void connectionRequestReceived(Bundle extras, int startId) {
		Message msg = serviceHandle.obtainMessage();
		msg.setData(extras);
		msg.arg1 = CONNECTION_REQUEST;
		msg.arg2 = startId;
		serviceHandle.sendMessage(msg);
	}

	private void makeSureQueueExists(Bundle extras, int startId) {
		String group = extras.getString("HttpGroup");

		if (!queueExists(group)) {
			synchronized (connectionHandlers) {
				connectionHandlers.put(group, new SparseArray<HttpConnectionHandler>());
			}
		}
	}

	public boolean queueExists( String group) {
		return connectionHandlers.containsKey(group);
	}

	public synchronized HttpConnectionHandler createNewHttpConnectionHandler(String group) {
		synchronized (connectionHandlers) {
			if (queueExists(group)) {
				SparseArray<HttpConnectionHandler> list = connectionHandlers.get(group);
				// A negative limit means no cap; with a limit of 2 and two workers present, null
				// is returned and no thread is started.
				if (HttpConnectionHelper.getInstance().getMaxThreadCount(group) < 0 || list.size() < HttpConnectionHelper.getInstance().getMaxThreadCount(group)) {
					HandlerThread newThread = new HandlerThread("HttpConnectionWorker " + group + " " + list.size(), android.os.Process.THREAD_PRIORITY_BACKGROUND);
					newThread.start();
					// SparseArray keys are sorted, so the new id is one past the largest; with
					// workers 0 and 2 left after 1 quit, the next id is 3.
					int id = 0;
					if (list.size() > 0) {
						id = (list.keyAt(list.size() - 1)) + 1;
					}

					HttpConnectionHandler handler = new HttpConnectionHandler(newThread.getLooper(), id, group, HttpService.this);

					list.put(id, handler);
					return handler;
				}
			}
			return null;
		}
	}

	public synchronized HttpConnectionHandler getHttpConnectionHandler(String group, int threadNumber) {
		if (queueExists(group)) {
			return connectionHandlers.get(group).get(threadNumber);
		}

		return null;
	}

	/**
	 * Takes only a group and always tries to create a new worker, returning null when the group
	 * has no queue or is at its limit.
	 */
	public synchronized HttpConnectionHandler getHttpConnectionHandler(String url) {
		return createNewHttpConnectionHandler(url);
	}

	/**
	 * Safe to call from any thread because it only posts a THREAD_IDLE message; the idle handling
	 * itself runs on the main handler thread.
	 */
	public void notifyWorkerIdle(String group, int ID) {
		Message msg = serviceHandle.obtainMessage();

		msg.arg1 = THREAD_IDLE;
		msg.arg2 = ID;

		Bundle b = new Bundle();
		b.putString("HttpGroup", group);

		msg.setData(b);
		serviceHandle.sendMessage(msg);
	}

	@Override
	public void onDestroy() {
		// Quits the main looper and then every worker's looper; quitting drops messages still
		// queued.
		mainThread.getLooper().quit();

		for (String key : connectionHandlers.keySet()) {
			SparseArray<HttpConnectionHandler> sparseArray = connectionHandlers.get(key);

			if (sparseArray != null) {
				for (int i = 0; i < sparseArray.size(); i++) {
					sparseArray.get(sparseArray.keyAt(i)).getLooper().quit();
				}
			}
		}

		super.onDestroy();
	}
}
