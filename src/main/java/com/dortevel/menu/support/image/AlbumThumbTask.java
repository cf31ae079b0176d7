/*
 * Each task decodes one ImageItem's file on a shared two-thread pool and posts the result through
 * a main-looper handler. It decodes twice: the first pass reads only the dimensions to pick a
 * power-of-two sample size, and the second decodes at that reduced size. start queues the task,
 * and run does the work on a pool thread.
 */
package com.dortevel.menu.support.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes a small picture of a gallery image off the main thread and hands it to the callback on
 * the main thread. Nothing is handed over when the file cannot be decoded.
 */
public class AlbumThumbTask implements Runnable {
    private static final int THUMB_SIZE = 200;
    private static final ExecutorService executor = Executors.newFixedThreadPool(2);
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private final Context context;
    private final ImageItem item;
    private final ThumbCallback callback;

    public AlbumThumbTask(Context context, ImageItem item, ThumbCallback callback) {
        this.context = context;
        this.item = item;
        this.callback = callback;
    }

    public void start() {
        executor.execute(this);
    }

    @Override
    public void run() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(item.path, options);
        int sample = 1;
        // Doubles the sample while one more halving still leaves both sides at least THUMB_SIZE.
        // For 1600x1200 the sample goes 1 to 2 to 4 and stops there, because 1200/8 = 150 < 200,
        // so the decode is 400x300. If no size could be read, the loop never runs and the sample
        // stays 1.
        while (options.outWidth / (sample * 2) >= THUMB_SIZE && options.outHeight / (sample * 2) >= THUMB_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        final Bitmap bitmap = BitmapFactory.decodeFile(item.path, options);
        if (bitmap != null && callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(bitmap);
                }
            });
        }
    }

    public interface ThumbCallback {
        void onResult(Bitmap bitmap);
    }
}
