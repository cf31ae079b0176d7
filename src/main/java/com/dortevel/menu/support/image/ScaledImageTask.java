/*
 * Decodes an image file sampled to a requested width and height on a shared pool of 10 threads. It
 * reuses and fills ImageLoader's shared cache, then posts the bitmap to the callback through a
 * Handler.
 */
package com.dortevel.menu.support.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import com.dortevel.menu.lib.utils.common.BitmapUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ScaledImageTask implements Runnable {

  protected static ExecutorService executor = Executors.newFixedThreadPool(10);
  /**
   * Created at class initialisation, so callbacks run on the thread that first loaded this class.
   */
  protected static Handler handler = new Handler();

  public Context context;
  public String path;
  public int width;     //图片所需的宽
  public int height;    //图片所需的高
  public LoadCallback callback;

  public ScaledImageTask(Context context, String url, int width, int height, LoadCallback callback) {
    this.context = context;
    this.path = url;
    this.width = width;
    this.height = height;
    this.callback = callback;
  }

  public void start() {
    executor.execute(this);
  }

  @Override
  public void run() {
    if (!TextUtils.isEmpty(path)) {
      // The cache key joins path, width and height: "/a.jpg" at 200 by 100 becomes "/a.jpg200100",
      // so each size of a file is cached separately.
      final Bitmap cacheBitmap = ImageLoader.getBitmap(path + width + height);
      if (cacheBitmap != null) {
        if (callback != null) {
          handler.post(new Runnable() {
            @Override
            public void run() {
              callback.onLoaded(cacheBitmap);
            }
          });
        }
      } else {
        // A failed decode is neither cached nor reported; the callback is simply not called.
        final Bitmap scaleBitmap = BitmapUtils.decodeSampledFile(path, width, height);
        if (scaleBitmap != null) {
          ImageLoader.putBitmap(path + width + height, scaleBitmap);
        }
        if (callback != null && scaleBitmap != null) {
          handler.post(new Runnable() {
            @Override
            public void run() {
              callback.onLoaded(scaleBitmap);
            }
          });
        }
      }
    }
  }

  public interface LoadCallback {

    public void onLoaded(Bitmap bitmap);
  }
}
