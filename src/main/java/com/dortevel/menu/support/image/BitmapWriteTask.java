/*
 * Each task compresses one bitmap to a path on a shared single-thread executor, so writes queued
 * with start run one at a time, in queue order. run creates any missing parent folders, picks the
 * format from the extension and writes at quality 90, which PNG ignores because it is lossless.
 * The bitmap is posted back to the main looper only after the stream has been written and closed
 * without an IOException.
 */
package com.dortevel.menu.support.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.dortevel.menu.lib.utils.common.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Writes a bitmap to a file off the main thread (PNG for a .png path, otherwise JPEG), creating
 * the folders, then hands the bitmap to the callback on the main thread. A failed write is logged
 * and the callback is not called; a null bitmap writes nothing.
 */
public class BitmapWriteTask implements Runnable {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private final Context context;
    private final Bitmap bitmap;
    private final String path;
    private final WriteCallback callback;

    public BitmapWriteTask(Context context, Bitmap bitmap, String path, WriteCallback callback) {
        this.context = context;
        this.bitmap = bitmap;
        this.path = path;
        this.callback = callback;
    }

    public void start() {
        executor.execute(this);
    }

    @Override
    public void run() {
        if (bitmap == null) {
            return;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        // If making the folders fails, the FileOutputStream below throws FileNotFoundException, an
        // IOException, and the catch logs it.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // The extension check ignores case, so "a.PNG" is written as PNG; every other name,
        // ".webp" included, is written as JPEG.
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        // try-with-resources closes the stream before the callback can be posted, and an exception
        // thrown while closing also lands in the catch.
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 90, out);
        } catch (IOException e) {
            LogUtils.logError("BitmapWriteTask: " + path + ": " + e.getMessage());
            return;
        }
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onWritten(bitmap);
                }
            });
        }
    }

    public interface WriteCallback {
        void onWritten(Bitmap bitmap);
    }
}
