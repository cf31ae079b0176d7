/*
 * Writes messages at four levels to the push log file. Each call fetches the class's
 * "push."-prefixed logger, which LogFactory builds on first use with a rolling file appender.
 */
package com.dortevel.menu.lib.utils.common.log;

import org.apache.log4j.Logger;

public class PushLog {

    /** 输出Debug日志 */
    public static void debug(Class clazz, Object message) {
        Logger logger = LogFactory.getPushLogger(clazz);
        // Guards against a null logger so that logging never throws from this point.
        if (logger != null) {
            logger.debug(message);
        }
    }

    /** 输出Info日志 */
    public static void info(Class clazz, Object message) {
        Logger logger = LogFactory.getPushLogger(clazz);
        if (logger != null) {
            logger.info(message);
        }
    }

    /** 输出Warn日志 */
    public static void warn(Class clazz, Object message) {
        Logger logger = LogFactory.getPushLogger(clazz);
        if (logger != null) {
            logger.warn(message);
        }
    }

    /** 输出Error日志 */
    public static void error(Class clazz, Object message) {
        Logger logger = LogFactory.getPushLogger(clazz);
        if (logger != null) {
            logger.error(message);
        }
    }
}
