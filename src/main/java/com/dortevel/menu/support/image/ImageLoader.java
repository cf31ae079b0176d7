/*
 * Keeps a process-wide LruCache of bitmaps keyed by strings and uses it to show template
 * thumbnails and backgrounds. The show methods check the cache first. On a miss they load the
 * image through FileBitmapTask or TemplateImageTask and fill the cache from the callbacks.
 * showTemplateImage also saves the image to the current template path through BitmapWriteTask.
 * ScaledImageTask shares the same cache through putBitmap and getBitmap. loadNetworkImage bypasses
 * the cache and hands display to the app-wide image loader.
 */
package com.dortevel.menu.support.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.dortevel.mango.R;
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.dao.config.AssetsFilePathConfig;
import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.lib.utils.common.StoragePaths;

import java.io.File;

public class ImageLoader {
  private static LruCache<String, Bitmap> bitmapCache;

  static {
    // The limit is one eighth of the heap cap, counted in kilobytes: a 256 MB cap gives 262144 KB
    // and a 32768 KB cache.
    int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
    int cacheSize = maxMemory / 8;
    bitmapCache = new LruCache<String, Bitmap>(cacheSize){
      @Override
      protected int sizeOf(String key, Bitmap bitmap) {
        return bitmapSizeKb(key, bitmap);
      }

      protected int bitmapSizeKb(String key, Bitmap bitmap) {
        // Size in KB: a 100x100 ARGB_8888 bitmap has 400 row bytes, so 40000 / 1024 = 39. Bitmaps
        // under 1 KB count as 0.
        return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
      }
    };
  }

  /**
   * Putting under an existing key replaces that entry, and the LruCache evicts the least recently
   * used entries once the total size passes the limit.
   */
  public static void putBitmap(String key, Bitmap bitmap) {
    bitmapCache.put(key, bitmap);
  }

  public static Bitmap getBitmap(String key) {
    return bitmapCache.get(key);
  }

  public static void removeBitmap(String bitmapKey) {
    bitmapCache.remove(bitmapKey);
  }

  /**
   * 载入模板图片
   * @param context Context
   * @param rootBuildId String
   * @param buildId String
   * @param remoteUrl String
   * @param imageView ImageView
   */
  public static void showTemplateImage(final Context context,final String rootBuildId, final String buildId, final String remoteUrl,
                                        final ImageView imageView) {
    // localUrl is the stored thumbnail file; targetFilePath is where BitmapWriteTask writes the
    // image for the current template.
    String localUrl = StoragePaths.getMenuThumbFile(rootBuildId, buildId);
    final String targetFilePath = AssetsFilePathConfig.getCurTemplateImagePath(context, remoteUrl);
    // There are three cases. A cached bitmap is written to targetFilePath and shown once written.
    // Otherwise an existing thumbnail file is loaded, written, cached under buildId and shown.
    // With neither, the view is left unchanged.
    Bitmap bitmapFromCache = getBitmap(buildId);
    if (bitmapFromCache != null) {
      BitmapWriteTask.WriteCallback writeCallback = new BitmapWriteTask.WriteCallback() {
        @Override
        public void onWritten(Bitmap bitmap) {
          imageView.setImageBitmap(bitmap);
        }
      };
      BitmapWriteTask writeTask = new BitmapWriteTask(context, bitmapFromCache, targetFilePath, writeCallback);
      writeTask.start();
    } else if (new  File(localUrl).exists()){
      // The dotted placeholder stays visible until both the load and the write callbacks have run.
      imageView.setImageResource(R.drawable.bg_dotted_line);
      FileBitmapTask bitmapTask = new FileBitmapTask(context, localUrl, new FileBitmapTask.LoadCallback() {
        @Override
        public void onLoaded(final Bitmap bitmap) {
          BitmapWriteTask.WriteCallback writeCallback = new BitmapWriteTask.WriteCallback() {
            @Override
            public void onWritten(Bitmap writtenBitmap) {
              // Only this branch fills the cache; the cached branch reuses the entry without
              // putting it again.
              putBitmap(buildId, writtenBitmap);
              imageView.setImageBitmap(writtenBitmap);
            }
          };
          BitmapWriteTask writeTask = new BitmapWriteTask(context, bitmap, targetFilePath, writeCallback);
          writeTask.start();
        }
      });
      bitmapTask.start();
    }
  }


  public static void loadNetworkImage(Context context,final String rootBuildId, final String buildId,
                                       final ImageView imageView,
                                       int width, int height){
    LogUtils.logDebug("loadNetworkBitmap");
    String localUrl = StoragePaths.getMenuThumbFile(rootBuildId, buildId);
    // Shows the thumbnail file at localUrl at the requested size through the app-wide loader, with
    // the dotted drawable as placeholder.
    ZimeApp.getImageLoader().setPlaceholder(R.drawable.bg_dotted_line);
    ZimeApp.getImageLoader().display(localUrl, imageView, width, height);
  }


  public static void showTemplateBackground(final Context context, final String buildId, final View imageView) {
    // Backgrounds use buildId as the cache key. On a hit the drawable is set at once and no task
    // starts.
    Bitmap bitmapFromCache = getBitmap(buildId);
    if (bitmapFromCache != null){
      imageView.setBackgroundDrawable(new BitmapDrawable(bitmapFromCache));
      return;
    }
    imageView.setBackgroundResource(R.drawable.bg_dotted_line);
    // On a miss, the asset at the current template image path for buildId is decoded in the
    // background, set as the background and cached under buildId.
    TemplateImageTask imageTask = new TemplateImageTask(context,
        AssetsFilePathConfig.getCurTemplateImagePath(context, buildId),
        new TemplateImageTask.LoadCallback() {
          @Override
          public void onLoaded(Bitmap bitmap) {
            if (bitmap == null){
              LogUtils.logError("bitmap==null");
            }
            imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
            putBitmap(buildId, bitmap);
          }
        });
    imageTask.start();
  }
}
