/*
 * Decodes a bitmap from the app's assets through BitmapUtils.loadAsset on a shared pool of 10
 * threads, and posts it to the callback through a Handler. ImageLoader uses it to load template
 * backgrounds.
 */
package com.dortevel.menu.support.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import com.dortevel.menu.lib.utils.common.BitmapUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TemplateImageTask implements Runnable {

    protected static ExecutorService executor = Executors.newFixedThreadPool(10);
    protected static Handler handler = new Handler();

    public Context context;
    public String path;

    public LoadCallback callback;

    public TemplateImageTask(Context context, String path, LoadCallback callback) {
        this.context = context;
        this.path = path;
        this.callback = callback;
    }

    public void start() {
        executor.execute(this);
    }

    @Override
    public void run() {
        if ( !TextUtils.isEmpty(path) ) {
            // An empty path or a failed asset decode ends the task without a callback, so any
            // placeholder the caller set stays shown.
            final Bitmap bitmap = BitmapUtils.loadAsset(context, path);
            if ( callback != null && bitmap != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLoaded(bitmap);
                    }
                });
            }
        }
    }

    public interface LoadCallback {

        public void onLoaded(Bitmap bitmap);
    }
}
