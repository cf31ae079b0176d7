/*
 * Produces a bitmap scaled to a requested width and height, either from an image file or from a
 * bitmap in memory. The result gets a new build ID, is posted with that ID to the caller's
 * callback and is saved through BitmapWriteTask as a thumbnail of the cookbook being edited. Tasks
 * run on a shared pool of 5 threads, with callbacks posted through a Handler.
 */
package com.dortevel.menu.support.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import com.dortevel.menu.dao.config.Config;
import com.dortevel.menu.dao.config.CookBookInfo;
import com.dortevel.menu.lib.utils.common.BitmapUtils;
import com.dortevel.menu.lib.utils.common.StoragePaths;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageScaleTask implements Runnable{

  protected static ExecutorService executor = Executors.newFixedThreadPool(5);
  protected static Handler handler = new Handler();

  public Context context;
  public String buildId;
  public String cachePath;
  public String sourcePath;
  public Bitmap bitmap;
  public int width;
  public int height;

  public ResultCallback callback;

  public ImageScaleTask(Context context, String path, int width, int height, ResultCallback callback) {
    this.context = context;
    // Each task takes a fresh ID from Config.buildId. The thumbnail path is fixed at construction
    // from that ID and the edited cookbook ID.
    buildId = Config.buildId();
    cachePath = StoragePaths.getMenuThumbFile(CookBookInfo.getEditCookBookID(), buildId);
    this.sourcePath = path;
    this.width = width;
    this.height = height;
    this.callback = callback;
  }

  public ImageScaleTask(Context context, Bitmap bitmap, int width, int height, ResultCallback callback) {
    this.context = context;
    buildId = Config.buildId();
    cachePath = StoragePaths.getMenuThumbFile(CookBookInfo.getEditCookBookID(), buildId);
    this.bitmap = bitmap;
    this.width = width;
    this.height = height;
    this.callback = callback;
  }

  public void start(){
    executor.execute(this);
  }

  @Override
  public void run() {
    if (!TextUtils.isEmpty(cachePath)) {
      if (!TextUtils.isEmpty(sourcePath)) {
        // The full bitmap is loaded only to check that the file is readable. If it fails, the task
        // stops: no callback runs and the source file stays in place.
        bitmap = BitmapUtils.loadBitmap(sourcePath);
        if (bitmap == null) {
          return ;
        }
      }
      // A file source is decoded again with sampling for width and height; a bitmap source is
      // scaled to exactly width by height.
      final Bitmap decodeFile = !TextUtils.isEmpty(sourcePath)
          ? BitmapUtils.decodeSampledFile(sourcePath, width, height)
          : bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, width, height, true);
      if (callback != null && decodeFile != null) {
        handler.post(new Runnable() {
          @Override
          public void run() {
            callback.onResult(buildId, decodeFile);
          }
        });
      }
      // The write starts whether or not a callback was given.
      new BitmapWriteTask(context, decodeFile, cachePath, null).start();
      if (!TextUtils.isEmpty(sourcePath)) {
        File file = new File(sourcePath);
        if (file.exists()) {
          // The source file is deleted after decoding, so only a file that can be discarded should
          // be passed to the path constructor.
          file.delete();
        }
      }
    }
  }

  public interface ResultCallback {

    public void onResult(String buildId, Bitmap bitmap);
  }
}
