/*
 * Supplies the static log wrappers in this package with their loggers. Each getter asks LogManager
 * whether a logger of that name exists, and only on the first request attaches a size-capped
 * rolling appender for one of six fixed files and opens the logger to all levels. Later calls
 * return the same logger, so appenders are not stacked. isNotStandardLogPath tells those six files
 * apart from any other path.
 */
package com.dortevel.menu.lib.utils.common.log;

import android.text.TextUtils;

import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.lib.utils.common.StoragePaths;

import java.io.IOException;

import org.apache.log4j.Appender;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;

/**
 * Builds one log4j logger per log file and class name, each writing to a rolling file under the log
 * directory.
 */
class LogFactory {

    /** 单个日志文件最大字节数 */
    private static final long MAX_FILE_SIZE = 512 * 1024;
    /** 日志备份文件最大数量 */
    private static final int MAX_BACKUP_INDEX = 6;
    /** 日志输出格式 */
    private static final String PATTERN = "%d %-5p [%c{2}]-[%L] %m%n";
    
    /** 日志文件路径 */
    private static final String GLOBAL_LOG_PATH = StoragePaths.getLogDir() + "global.log";
    /**
     * Each path is the log directory with the file name appended directly, with no separator
     * added. The paths are fixed once when the class loads.
     */
    private static final String POLLING_LOG_PATH = StoragePaths.getLogDir() + "polling.log";
    private static final String PUSH_LOG_PATH = StoragePaths.getLogDir() + "push.log";
    private static final String PRINT_LOG_PATH = StoragePaths.getLogDir() + "print.log";
    private static final String PRODUCTION_LOG_PATH = StoragePaths.getLogDir() + "production.log";
    private static final String KDS_LOG_PATH = StoragePaths.getLogDir() + "kds.log";

    public static boolean isNotStandardLogPath(String path) {
        LogUtils.logDebug("file path:" + path);
        // Returns true only when path equals none of the six files. TextUtils.equals treats a null
        // path as unequal to each, so null returns true. For example, the log directory plus
        // "other.log" gives true, and plus "kds.log" gives false.
        return !TextUtils.equals(GLOBAL_LOG_PATH, path) &&
                !TextUtils.equals(POLLING_LOG_PATH, path) &&
                !TextUtils.equals(PUSH_LOG_PATH, path) &&
                !TextUtils.equals(PRINT_LOG_PATH, path) &&
                !TextUtils.equals(PRODUCTION_LOG_PATH, path) &&
                !TextUtils.equals(KDS_LOG_PATH, path);
    }

    /** 输出日志到日志目录下的 "global.log" */
    public static Logger getGlobalLogger(Class clazz) {
        // The global logger uses the bare class name, while the other getters add a prefix such as
        // "polling.". Without the prefix, the same class would get one shared logger, and the
        // exists check would return the one wired to another file.
        String name = clazz.getName();
        // exists returns null only for a name not yet created, so the appender is attached once
        // per name. Attaching it on every call would write each message once for every call made
        // so far.
        Logger logger = LogManager.exists(name);
        if (logger == null) {
            try {
                // getLogger runs before the appender is built. If createFileAppender throws, the
                // logger is still returned without a file appender, and because it now exists,
                // later calls return it unchanged.
                logger = LogManager.getLogger(name);
                logger.addAppender(createFileAppender(GLOBAL_LOG_PATH));
                // Level.ALL lets every level through this logger, whatever level its parent has.
                logger.setLevel(Level.ALL);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return logger;
    }
    
    /** 输出日志到日志目录下的 "polling.log" */
    public static Logger getPollingLogger(Class clazz) {
        // Example: class com.dortevel.menu.Foo gets the logger "polling.com.dortevel.menu.Foo",
        // which %c{2} in PATTERN prints as "menu.Foo".
        String name = "polling." + clazz.getName();
        Logger logger = LogManager.exists(name);
        if (logger == null) {
            try {
                logger = LogManager.getLogger(name);
                logger.addAppender(createFileAppender(POLLING_LOG_PATH));
                logger.setLevel(Level.ALL);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return logger;
    }
    
    /** 输出日志到日志目录下的 "push.log" */
    public static Logger getPushLogger(Class clazz) {
        String name = "push." + clazz.getName();
        Logger logger = LogManager.exists(name);
        if (logger == null) {
            try {
                logger = LogManager.getLogger(name);
                
                logger.addAppender(createFileAppender(PUSH_LOG_PATH));
                logger.setLevel(Level.ALL);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return logger;
    }
    
    /** 输出日志到日志目录下的 "print.log" */
    public static Logger getPrintLogger(Class clazz) {
        String name = "print." + clazz.getName();
        Logger logger = LogManager.exists(name);
        if (logger == null) {
            try {
                logger = LogManager.getLogger(name);
                logger.addAppender(createFileAppender(PRINT_LOG_PATH));
                logger.setLevel(Level.ALL);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return logger;
    }

    /** 输出日志到日志目录下的 "production.log" */
    public static Logger getProductionLogger(Class clazz) {
        String name = "production." + clazz.getName();
        Logger logger = LogManager.exists(name);
        if (logger == null) {
            try {
                logger = LogManager.getLogger(name);
                logger.addAppender(createFileAppender(PRODUCTION_LOG_PATH));
                logger.setLevel(Level.ALL);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return logger;
    }

    /** 输出日志到日志目录下的 "kds.log" */
    public static Logger getKdsLogger(Class clazz) {
        String name = "kds." + clazz.getName();
        Logger logger = LogManager.exists(name);
        if (logger == null) {
            try {
                logger = LogManager.getLogger(name);
                logger.addAppender(createFileAppender(KDS_LOG_PATH));
                logger.setLevel(Level.ALL);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return logger;
    }

    private static Appender createFileAppender(String path) throws IOException {
        // PATTERN prints the date, the level padded to five characters, the last two parts of the
        // logger name, the caller's line number and the message.
        PatternLayout layout = new PatternLayout(PATTERN);
        // The constructor opens the file for appending, which is why it can throw IOException.
        RollingFileAppender appender = new RollingFileAppender(layout, path);
        // When the file passes 512 KiB it rolls over to ".1", older backups shift up, and anything
        // beyond ".6" is deleted. One log therefore takes at most seven files, about 3.5 MiB.
        appender.setMaxBackupIndex(MAX_BACKUP_INDEX);
        appender.setMaximumFileSize(MAX_FILE_SIZE);
        // Each event is flushed at once, so lines written before a crash survive, at the cost of
        // one write per message.
        appender.setImmediateFlush(true);
        return appender;
    }

}
