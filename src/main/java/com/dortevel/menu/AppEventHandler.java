/*
 * Routes app-wide messages to at most one Android Handler at a time, reached through a lazily
 * created singleton. Callers register with setHandler, post through the send methods and
 * unregister with removeHandler. All of these share one lock, so a send never races a swap or a
 * removal. With no Handler registered, every send method does nothing and returns false.
 */
package com.dortevel.menu;

import android.os.Handler;
import android.os.Message;

/**
 * 整个应用程序的消息处理器，将消息转发给当前注册的Handler
 */
public class AppEventHandler {

	private AppEventHandler() {
	}

	/**
	 * The holder class is loaded only on the first getInstance call, and class initialization
	 * makes the single construction thread-safe.
	 */
	private static class SingletonHolder {
		public static final AppEventHandler INSTANCE = new AppEventHandler();
	}

	public static AppEventHandler getInstance() {
		return SingletonHolder.INSTANCE;
	}

	// handler之类对线程保持并发安全
	private Handler handler = null;
	private final Object lock = new Object();

	public void setHandler(Handler handler) {
		synchronized (lock) {
			this.handler = handler;
		}
	}

	public void removeHandler(Handler handler) {
		synchronized (lock) {
			// Only the Handler that is currently registered is cleared, so a stale caller cannot
			// unregister a newer one; the removed Handler's queued messages are dropped as well.
			if (this.handler == handler) {
				this.handler.removeCallbacksAndMessages(null);
				this.handler = null;
			}
		}
	}

	public boolean sendEmptyMessage(int what) {
		synchronized (lock) {
			boolean result = false;
			result = handler != null && handler.sendEmptyMessage(what);
			return result;
		}
	}

	public boolean sendMessage(int what, Object obj) {
		synchronized (lock) {
			boolean result = false;
			if (handler != null) {
				Message message = Message.obtain();
				message.what = what;
				message.obj = obj;
				result = handler.sendMessage(message);
			}
			return result;
		}
	}

	public boolean sendMessage(int what, int arg1, int arg2) {
		synchronized (lock) {
			boolean result = false;
			if (handler != null) {
				Message message = Message.obtain();
				message.what = what;
				message.arg1 = arg1;
				message.arg2 = arg2;
				result = handler.sendMessage(message);
			}
			return result;
		}
	}

	public boolean sendMessage(int what, int arg1, int arg2, Object obj) {
		synchronized (lock) {
			boolean result = false;
			if (handler != null) {
				Message message = Message.obtain();
				message.what = what;
				message.arg1 = arg1;
				message.arg2 = arg2;
				message.obj = obj;
				result = handler.sendMessage(message);
			}
			return result;
		}
	}
}
