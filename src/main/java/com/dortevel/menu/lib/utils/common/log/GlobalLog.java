/*
 * Static entry points that write debug, info, warn or error messages to the global log file. Each
 * call looks up, or creates on first use, the logger that LogFactory.getGlobalLogger keeps for
 * that class.
 */
package com.dortevel.menu.lib.utils.common.log;

import org.apache.log4j.Logger;

public class GlobalLog {

    /** 输出Debug日志 */
    public static void debug(Class clazz, Object message) {
        Logger logger = LogFactory.getGlobalLogger(clazz);
        // The message is skipped when the factory returns no logger, so logging cannot throw a
        // NullPointerException here.
        if (logger != null) {
            logger.debug(message);
        }
    }

    /** 输出Info日志 */
    public static void info(Class clazz, Object message) {
        Logger logger = LogFactory.getGlobalLogger(clazz);
        if (logger != null) {
            logger.info(message);
        }
    }

    /** 输出Warn日志 */
    public static void warn(Class clazz, Object message) {
        Logger logger = LogFactory.getGlobalLogger(clazz);
        if (logger != null) {
            logger.warn(message);
        }
    }

    /** 输出Error日志 */
    public static void error(Class clazz, Object message) {
        Logger logger = LogFactory.getGlobalLogger(clazz);
        if (logger != null) {
            logger.error(message);
        }
    }
}
