/*
 * Shared networking constants: the listening port, millisecond timings for authentication,
 * acknowledgement waits, monitoring and queue retries, and the heartbeat limits.
 */
package com.dortevel.menu.lib.utils.protocol;

public class NetConfig {
    public static final int PORT = 12389;
    public static final int AUTH_TIMEOUT_MS = 1500;
    public static final int RETRY_INTERVAL_MS = 1500;
    public static final int ACK_WAIT_MS = 3000;
    public static final int RESEND_DELAY_MS = 3000;
    public static final int SOCKET_TIMEOUT_MS = 3000;
    public static final int MONITOR_INTERVAL_MS = 1000;
    public static final int QUEUE_RETRY_MS = 3000;
    public static final int HEARTBEAT_INTERVAL_MS = 10000;
    /**
     * Multiplying before dividing keeps the integer math exact: 10000 * 85 / 100 = 8500 ms,
     * whereas 85 / 100 alone would truncate to 0.
     */
    public static final int HEARTBEAT_TIMEOUT_MS = HEARTBEAT_INTERVAL_MS * 85 / 100;
    public static final String CONNECTION_STATUS_ACTION = "connection_status_changed";
    public static final int TOKEN_LENGTH = 32;

    private NetConfig() {
    }
}
