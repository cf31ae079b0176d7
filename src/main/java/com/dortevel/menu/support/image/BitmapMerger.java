/*
 * Combines a canvas bitmap with a brush bitmap pixel by pixel. The brush is first scaled to the
 * canvas size. For each pixel, the brush's semi-transparent pixels along the pixel's row (portrait
 * brush) or column (otherwise) decide the outcome. The pixel keeps the canvas colour when such
 * brush pixels lie on both sides of it. It takes the brush colour when it is itself
 * semi-transparent in the brush. In every other case it becomes transparent. mergeBitmaps is the
 * only entry point; the private helpers all read the brush pixel array with stride w.
 */
package com.dortevel.menu.support.image;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;

/**
 * 图片合成
 */
public class BitmapMerger {


  /**
   * These are the per-pixel outcomes returned by the classifiers: keep the canvas pixel, take the
   * brush pixel, or make the pixel transparent.
   */
  public static final int PIXEL_KEEP      = 0;
  public static final int PIXEL_USE_OTHER = 1;
  public static final int PIXEL_CLEAR     = 2;

  /**
   * Portrait brushes (w < h) are scanned along the pixel's row; square and landscape brushes are
   * scanned along its column.
   */
  private static int classifyPixel(int x, int y, int w, int h, int[] src) {
    if (w < h) {
      return classifyHorizontal(x, y, w, h, src);
    }
    return classifyVertical(x, y, w, h, src);
  }

  /**
   * Example with w = 3 and brush alphas 100, 0, 200 in a row. At x = 1 there are semi-transparent
   * pixels on both sides, so the canvas pixel is kept. At x = 0 nothing lies to the left, so the
   * pixel would be cleared, but its own alpha of 100 makes it take the brush pixel.
   */
  private static int classifyHorizontal(int x, int y, int w, int h, int[] src) {
    boolean hasEdgeLeft = hasEdgeLeft(x, y, w, h, src);
    boolean hasEdgeRight = hasEdgeRight(x, y, w, h, src);
    int result = hasEdgeLeft && hasEdgeRight ? PIXEL_KEEP : PIXEL_CLEAR;
    if (isSemiTransparent(y * w + x, src)) {
      result = PIXEL_USE_OTHER;
    }
    return result;
  }


  /**
   * Scans columns 0 to x-1 of row y, so at x = 0 nothing is scanned and the result is false.
   */
  private static boolean hasEdgeLeft(int x, int y, int w, int h, int[] src) {
    for (int i = 0; i < x; i++) {
      if (isSemiTransparent(y * w + i, src)) {
        return true;
      }
    }
    return false;
  }

  private static boolean hasEdgeRight(int x, int y, int w, int h, int[] src) {
    for (int i = x + 1; i < w; i++) {
      if (isSemiTransparent(y * w + i, src)) {
        return true;
      }
    }
    return false;
  }

  private static int classifyVertical(int x, int y, int w, int h, int[] src) {
    boolean hasEdgeAbove = hasEdgeAbove(x, y, w, h, src);
    boolean hasEdgeBelow = hasEdgeBelow(x, y, w, h, src);
    int result = hasEdgeAbove && hasEdgeBelow ? PIXEL_KEEP : PIXEL_CLEAR;
    if (isSemiTransparent(y * w + x, src)) {
      result = PIXEL_USE_OTHER;
    }
    return result;
  }

  /**
   * Scans the rows above y in column x. Row 0 has none, so its pixels are cleared unless they are
   * semi-transparent themselves.
   */
  private static boolean hasEdgeAbove(int x, int y, int w, int h, int[] src) {
    for (int i = 0; i < y; i++) {
      if (isSemiTransparent(i * w + x, src)) {
        return true;
      }
    }
    return false;
  }

  private static boolean hasEdgeBelow(int x, int y, int w, int h, int[] src) {
    for (int i = y + 1; i < h; i++) {
      if (isSemiTransparent(i * w + x, src)) {
        return true;
      }
    }
    return false;
  }


  /**
   * Semi-transparent means an alpha from 94 to 254 inclusive. Fully opaque pixels and pixels with
   * lower alpha count neither as edges nor as brush pixels.
   */
  private static boolean isSemiTransparent(int idx, int[] src) {
    int alpha = Color.alpha(src[idx]);
    return alpha >= 94
        && alpha < 255;
  }

  public static Bitmap mergeBitmaps(Bitmap canvasBitmap, Bitmap brushBitmap) {
    int w = canvasBitmap.getWidth();
    int h = canvasBitmap.getHeight();
    // The result always has the canvas size and is ARGB_4444 with alpha enabled, so cleared pixels
    // stay transparent.
    Bitmap mergedBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
    mergedBitmap.setHasAlpha(true);

    int brushWidth = brushBitmap.getWidth();
    int brushHeight = brushBitmap.getHeight();
    Matrix scale = new Matrix();
    // Scaling the brush to w by h lets both pixel arrays share stride w and the index y * w + x.
    scale.postScale(w * 1f / brushWidth,
        h * 1f / brushHeight);
    brushBitmap = Bitmap.createBitmap(brushBitmap, 0, 0,
        brushWidth, brushHeight, scale, true);

    int[] colors = new int[w * h];
    int[] brush = new int[w * h];
    canvasBitmap.getPixels(colors, 0, w, 0, 0, w, h);
    brushBitmap.getPixels(brush, 0, w, 0, 0, w, h);
    // Each pixel rescans part of its row or column, so the work grows with w * h times the scan
    // length.
    for (int y = 0; y < h; y++) {
      for (int x = 0; x < w; x++) {
        int pos = y * w + x;
        int pixel = classifyPixel(x, y, w, h, brush);
        switch (pixel) {
          case PIXEL_KEEP:
            break;
          case PIXEL_USE_OTHER:
            colors[pos] = brush[pos];
            break;
          case PIXEL_CLEAR:
            colors[pos] = Color.TRANSPARENT;
            break;
        }
      }
    }
    mergedBitmap.setPixels(colors, 0, w, 0, 0, w, h);
    return mergedBitmap;
  }
}
