/*
 * Decodes an image file off the calling thread and delivers the bitmap through a Handler. All
 * instances share one pool of 10 threads; a caller builds a task with a path and a callback, then
 * calls start().
 */
package com.dortevel.menu.support.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import com.dortevel.menu.lib.utils.common.BitmapUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileBitmapTask implements Runnable {

  protected static ExecutorService executor = Executors.newFixedThreadPool(10);
  /**
   * The Handler is created during class initialisation, so callbacks are posted to the Looper of
   * the thread that first loads this class, and that thread needs a Looper.
   */
  protected static Handler handler = new Handler();

  public Context context;
  public String path;

  public LoadCallback callback;

  public FileBitmapTask(Context context, String url, LoadCallback callback) {
    this.context = context;
    this.path = url;
    this.callback = callback;
  }

  public void start() {
    executor.execute(this);
  }

  @Override
  public void run() {
    // An empty path or a failed decode ends the task without calling the callback.
    if (!TextUtils.isEmpty(path)) {
      final Bitmap bitmap = BitmapUtils.loadBitmap(path);
      if (callback != null && bitmap != null) {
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
