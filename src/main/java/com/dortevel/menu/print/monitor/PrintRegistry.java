/*
 * Class-wide registry of print state shared by all threads, with every method synchronized on the
 * class. activeKeys flags keys that are printing. timedEntries maps a printer key to each pad's
 * lock expiry, stored as an absolute time in milliseconds. PrintCommandListener adds and removes
 * locks, and isLockExpired tells whether any other pad still holds the printer.
 */
package com.dortevel.menu.print.monitor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * 接受广播打印消息的应答注册机
 */
public class PrintRegistry {

	/** 打印过程中的标志 */
	private static volatile Set<String> activeKeys = new HashSet<>();
	/** 打印锁定的结束时间，单位毫秒 */
	private static volatile HashMap<String, HashMap<String, Long>> timedEntries = new HashMap<>();

	// ------ 打印活动状态 ------

	/**
	 * 标记成正在打印
	 */
	public static synchronized void markActive(String key) {
		activeKeys.add(key);
	}

	/**
	 * 标记成没有打印
	 */
	public static synchronized void markInactive(String key) {
		activeKeys.remove(key);
	}

	/**
	 * 判断是否正在打印
	 */
	public static synchronized boolean isActive(String key) {
		return activeKeys.contains(key);
	}

	// ------ 锁定注册 ------

	/**
	 * 注册锁定信息，duration毫秒后过期
	 */
	public static synchronized void lockFor(String printerKey, String padKey, long duration) {
		HashMap<String, Long> map = timedEntries.get(printerKey);
		if (map == null) {
			map = new HashMap<>();
			timedEntries.put(printerKey, map);
		}
		long expireTime = System.currentTimeMillis() + duration;
		// A repeated lock from the same pad replaces its earlier expiry.
		map.put(padKey, expireTime);
	}

	/**
	 * 移除指定的锁定
	 */
	public static synchronized void unlock(String printerKey, String padKey) {

		HashMap<String, Long> map = timedEntries.get(printerKey);
		if (map != null) {
			map.remove(padKey);
		}

	}

	/**
	 * 打印完成时移除指定的锁定
	 */
	public static synchronized void cancelLock(String printerKey, String padKey) {
		HashMap<String, Long> map = timedEntries.get(printerKey);
		if (map != null) {
			map.remove(padKey);
		}
	}

	/**
	 * 判断其他端的锁定是否均已结束
	 */
	public static synchronized boolean isLockExpired(String printerKey, String padKey) {
		long latestExpiration = latestExpiry(printerKey, padKey);
		// Example: with another pad expiring at 1500 and the clock at 1000, 1000 - 1500 is
		// negative, so the lock still holds. An expiry exactly equal to the current time also
		// counts as held.
		return latestExpiration == 0 || System.currentTimeMillis() - latestExpiration > 0;
	}

	/**
	 * 除padKey自身外最晚的锁定结束时间
	 */
	private static synchronized long latestExpiry(String printerKey, String padKey) {
		long latestExpiration = 0;
		HashMap<String, Long> map = timedEntries.get(printerKey);
		if (map != null) {
			// The caller's own entry is removed during the scan so it cannot block itself, then
			// restored. Expired entries of other pads stay stored but no longer block.
			Long ownExpiry = map.remove(padKey);
			Set<String> keys = map.keySet();
			for (String key : keys) {
				long value = map.get(key);
				latestExpiration = value > latestExpiration ? value : latestExpiration;
			}
			if (ownExpiry != null) {
				map.put(padKey, ownExpiry);
			}
		}
		return latestExpiration;
	}
}
