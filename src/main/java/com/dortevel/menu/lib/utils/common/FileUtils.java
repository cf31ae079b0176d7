/*
 * Validates typed text with precompiled anchored regular expressions, each test going through
 * matches, which treats null as no match. The file helpers delete single files and empty
 * directories of their contents. They also provide deleteRecursively, which FileIoUtils.delete
 * uses to remove a tree children first.
 */
package com.dortevel.menu.lib.utils.common;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.regex.Pattern;

/**
 * Input checks (phone, password, numbers, IP, e-mail) and a few file helpers.
 */
public final class FileUtils {

    /**
     * A 1 followed by ten digits; a country-code prefix or spaces fail.
     */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,16}$");
    /**
     * The whole group is optional, so "" matches; "-3.5" and "7" match, while "+3", ".5" and "3."
     * do not.
     */
    private static final Pattern NUMERIC = Pattern.compile("^(-?\\d+(\\.\\d+)?)?$");
    private static final Pattern INTEGER = Pattern.compile("^\\d+$");
    /**
     * No sign is allowed here or in INTEGER, so "-2" fails both.
     */
    private static final Pattern DECIMAL = Pattern.compile("^\\d+(\\.\\d+)?$");
    /** A price: up to 6 integer digits and at most 2 decimals. */
    private static final Pattern PRICE = Pattern.compile("^\\d{1,6}(\\.\\d{1,2})?$");
    private static final Pattern IP = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");
    /**
     * The domain needs at least one dot, so "a@b" fails and "a.b+c@d-e.com" matches.
     */
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    private FileUtils() {
    }

    /** An 11-digit mainland mobile number starting with 1. */
    public static boolean isMobileNumber(String text) {
        return matches(MOBILE, text);
    }

    public static boolean isMobile(String text) {
        return isMobileNumber(text);
    }

    /** 6 to 16 letters or digits. */
    public static boolean isValidPassword(String text) {
        return matches(PASSWORD, text);
    }

    public static boolean isPassword(String text) {
        return isValidPassword(text);
    }

    /** A plain number, optionally negative and with decimals, or empty (which callers take as 0). */
    public static boolean isNumeric(String text) {
        return matches(NUMERIC, text);
    }

    public static boolean isInteger(String text) {
        return matches(INTEGER, text);
    }

    public static boolean isDecimal(String text) {
        return matches(DECIMAL, text);
    }

    public static boolean isReasonablePrice(String text) {
        return matches(PRICE, text);
    }

    public static boolean isValidIp(String text) {
        return matches(IP, text);
    }

    public static boolean isValidEmail(String text) {
        return matches(EMAIL, text);
    }

    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }

    /** True when the path names an existing file on this device (not a URL). */
    public static boolean isLocalFile(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // File.delete removes a directory only when it is empty; use deleteRecursively for trees.
        return file.exists() && file.delete();
    }

    /** Empties each given directory (null entries are skipped); the directories themselves stay. */
    public static void clearDirs(Context context, String[] paths) {
        if (paths == null) {
            return;
        }
        for (String path : paths) {
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            // listFiles returns null for a path that is missing or not a directory, which skips
            // it.
            File[] children = new File(path).listFiles();
            if (children == null) {
                continue;
            }
            for (File child : children) {
                deleteRecursively(child);
            }
        }
    }

    static boolean deleteRecursively(File file) {
        // Children are deleted first because File.delete fails on a non-empty directory. A failed
        // child is not reported; it shows only as the parent's delete returning false.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    private static boolean matches(Pattern pattern, String text) {
        return text != null && pattern.matcher(text).matches();
    }
}
