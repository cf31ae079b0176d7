/*
 * Writes messages at four levels to the kds log file. Loggers are named "kds." plus the class
 * name, so they stay separate from the same class's loggers for the other files.
 */
package com.dortevel.menu.lib.utils.common.log;

import org.apache.log4j.Logger;

public class KdsLog {

    /** 输出Debug日志 */
    public static void debug(Class clazz, Object message) {
        Logger logger = LogFactory.getKdsLogger(clazz);
        // No message is written when the factory returns null. The factory sets Level.ALL, so
        // debug messages pass as well.
        if (logger != null) {
            logger.debug(message);
        }
    }

    /** 输出Info日志 */
    public static void info(Class clazz, Object message) {
        Logger logger = LogFactory.getKdsLogger(clazz);
        if (logger != null) {
            logger.info(message);
        }
    }

    /** 输出Warn日志 */
    public static void warn(Class clazz, Object message) {
        Logger logger = LogFactory.getKdsLogger(clazz);
        if (logger != null) {
            logger.warn(message);
        }
    }

    /** 输出Error日志 */
    public static void error(Class clazz, Object message) {
        Logger logger = LogFactory.getKdsLogger(clazz);
        if (logger != null) {
            logger.error(message);
        }
    }

}
