/*
 * Shared constants; PrintCommandListener implements this interface to bind its socket to UDP_PORT.
 */
package com.dortevel.menu.print.monitor;

public interface PrintMonitorConfig {

	// 监听打印指令的UDP端口号
	public static final int UDP_PORT = 12365;

	public static final int RETRY_DELAY = 200;

	public static final int LOCK_TIMEOUT = 1500;

	public static final int CHECK_STEP = 100;
}
