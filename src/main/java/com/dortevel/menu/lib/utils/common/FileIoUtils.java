/*
 * Reads and writes UTF-8 text, asset text, streams and PNG bitmaps, and deletes files or whole
 * folders through FileUtils.deleteRecursively. Writers create missing parent folders first and
 * always overwrite. The private readAll and writeBytes hold the shared stream loops. Methods that
 * return a boolean or null log the IOException through LogUtils instead of throwing, while
 * readFile, writeFile and writeStream let it propagate.
 */
package com.dortevel.menu.lib.utils.common;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * File reading and writing: text files, assets, streams, bitmaps, and deleting files and folders.
 */
public final class FileIoUtils {

    private FileIoUtils() {
    }

    /** Deletes the file or folder (with its contents); true when it existed and is gone. */
    public static boolean delete(String path) {
        File file = new File(path);
        // The exists check keeps a missing path at false; the result only tells whether the top
        // file or folder itself was deleted, after its contents.
        return file.exists() && FileUtils.deleteRecursively(file);
    }

    public static boolean deleteDir(String path) {
        return delete(path);
    }

    public static String readText(String path) throws IOException {
        return readFile(path);
    }

    public static String readFile(String path) throws IOException {
        InputStream in = new FileInputStream(path);
        try {
            return readAll(in);
        } finally {
            // Closing in finally releases the file handle even when reading fails.
            in.close();
        }
    }

    /** The text of an asset, or null when it cannot be read. */
    public static String readText(Context context, String assetPath) {
        try {
            InputStream in = context.getAssets().open(assetPath);
            try {
                return readAll(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // An IOException from close is also caught here, so a read failure of any kind gives
            // null.
            LogUtils.logError("read asset failed: " + assetPath + ", " + e.getMessage());
            return null;
        }
    }

    public static String readAsset(Context context, String assetPath) {
        return readText(context, assetPath);
    }

    /** Writes the text (UTF-8), replacing the file; false when it cannot be written. */
    public static boolean writeText(String path, String text) {
        try {
            // Only IOException becomes false; a null text throws from getBytes.
            writeBytes(new File(path), text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            LogUtils.logError("write failed: " + path + ", " + e.getMessage());
            return false;
        }
    }

    public static void writeFile(String dir, String name, String text) throws IOException {
        writeBytes(new File(dir, name), text.getBytes(StandardCharsets.UTF_8));
    }

    /** Copies the stream into the file; the stream is not closed. */
    public static void writeStream(String path, InputStream in) throws IOException {
        File file = new File(path);
        if (file.getParentFile() != null) {
            // The mkdirs result is ignored; a parent that cannot be created surfaces as an
            // IOException from FileOutputStream.
            file.getParentFile().mkdirs();
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
        }
    }

    /** Saves the bitmap as PNG; false when it is null or cannot be written. */
    public static boolean saveBitmap(String path, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        try {
            File file = new File(path);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            OutputStream out = new FileOutputStream(file);
            try {
                // PNG is lossless, so the quality of 100 is ignored. The result is compress's own
                // success flag, and the stream is closed whatever it returns.
                return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            LogUtils.logError("save bitmap failed: " + path + ", " + e.getMessage());
            return false;
        }
    }

    private static void writeBytes(File file, byte[] bytes) throws IOException {
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        // FileOutputStream without append truncates an existing file, which is what makes
        // writeText and writeFile replace it.
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        // Decoding all bytes at once keeps a multi-byte UTF-8 character from being split across
        // two 8 KB buffers.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
