/*
 * Loads an image file, passes it to BitmapUtils.scaleToMax with 72, and saves the result to the
 * output path through FileIoUtils. Work runs on a shared pool of 10 threads and finishes with an
 * optional done callback.
 */
package com.dortevel.menu.support.image;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.dortevel.menu.lib.utils.common.FileIoUtils;
import com.dortevel.menu.lib.utils.common.BitmapUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThumbnailSaveTask implements Runnable{
  protected static ExecutorService executor = Executors.newFixedThreadPool(10);

  public String outputPath;
  public String inputPath;

  public DoneCallback callback;

  public ThumbnailSaveTask(String output, String input, DoneCallback callback) {
    this.outputPath = output;
    this.inputPath = input;
    this.callback = callback;
  }

  public void start(){
    executor.execute(this);
  }

  @Override
  public void run() {
    // Nothing happens, not even the callback, unless both paths are non-empty.
    if ( !TextUtils.isEmpty(outputPath) && !TextUtils.isEmpty(inputPath) ) {
      Bitmap bitmap = BitmapUtils.loadBitmap(inputPath);
      bitmap = BitmapUtils.scaleToMax(bitmap, 72);
      FileIoUtils.saveBitmap(outputPath, bitmap);
      if (callback != null){
        // onDone runs on the pool thread rather than through a Handler, so a callback that updates
        // views must switch threads itself.
        callback.onDone();
      }
    }
  }

  public interface DoneCallback {
    public void onDone();
  }
}
