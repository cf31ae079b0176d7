/*
 * Static bitmap helpers; none of them recycles its input except saveBitmap when asked.
 * blurBackground uses a private two-pass box blur: the source is shrunk to a quarter, blurred by
 * rows into a temporary array and then by columns back, and the small result is stretched by the
 * background drawable to fill the view.
 */
package com.dortevel.menu.lib.utils.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap loading, scaling, capture, blur and greyscale.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    public static Bitmap loadBitmap(String path) {
        // Returns null when the file cannot be decoded; no sampling is applied.
        return BitmapFactory.decodeFile(path);
    }

    /** An asset decoded as a bitmap, or null when it cannot be read. */
    public static Bitmap loadAsset(Context context, String assetPath) {
        try {
            InputStream in = context.getAssets().open(assetPath);
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                // Closed even when decoding throws; an IOException from close is caught like a
                // read failure and also gives null.
                in.close();
            }
        } catch (IOException e) {
            LogUtils.logError("load asset failed: " + assetPath + ", " + e.getMessage());
            return null;
        }
    }

    /** Decodes the file sampled down by a power of two so it still covers width x height. */
    public static Bitmap decodeSampledFile(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        if (width > 0 && height > 0) {
            // Doubles the sample only while the halved image still covers both sides. Example:
            // 4000 x 3000 for a 1000 x 700 target gives sample 4 (1000 x 750), because sample 8
            // would give 500 x 375.
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            // Null input or a non-positive size returns the input itself, not a copy.
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** Scales down so the longer side is at most max, keeping the aspect ratio. */
    public static Bitmap scaleToMax(Bitmap bitmap, int max) {
        if (bitmap == null) {
            return null;
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= max) {
            return bitmap;
        }
        // Example: 2000 x 1000 with max 500 gives ratio 0.25 and a 500 x 250 result.
        float ratio = max / (float) longer;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)),
                Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
    }

    /** Saves the bitmap as PNG, recycling it afterwards when asked. */
    public static boolean saveBitmap(Bitmap bitmap, String path, boolean recycle) {
        boolean saved = FileIoUtils.saveBitmap(path, bitmap);
        // Recycling happens whether or not the save succeeded.
        if (recycle && bitmap != null) {
            bitmap.recycle();
        }
        return saved;
    }

    /** Draws the view, laid out at width x height, into a new bitmap. */
    public static Bitmap captureView(View view, int width, int height) {
        // Re-measures and lays out only when the current size differs; otherwise the view is drawn
        // as it is. A re-layout here changes the view's own layout.
        if (view.getWidth() != width || view.getHeight() != height) {
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap toGrayscale(Bitmap bitmap) {
        // Saturation 0 keeps only each pixel's luminance and preserves alpha; the source is left
        // untouched.
        Bitmap grey = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(grey).drawBitmap(bitmap, 0, 0, paint);
        return grey;
    }

    /** Sets a blurred copy of the bitmap (box blur of the given radius) as the view's background. */
    public static void blurBackground(Context context, View view, Bitmap bitmap, int radius) {
        if (bitmap == null) {
            return;
        }
        view.setBackground(new BitmapDrawable(context.getResources(), blur(bitmap, radius)));
    }

    private static Bitmap blur(Bitmap source, int radius) {
        // Blurs a quarter-size copy, which is faster and blurs wider for the same radius.
        int w = Math.max(1, source.getWidth() / 4);
        int h = Math.max(1, source.getHeight() / 4);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        // The radius shrinks with the image and is floored at 1: radius 10 becomes 2 at quarter
        // size, about 8 full-size pixels once stretched back.
        int r = Math.max(1, radius / 4);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        // Rows then columns give the same result as a square box average, but each pixel reads
        // 2r+1 values per pass instead of (2r+1)^2.
        boxPass(pixels, tmp, w, h, r, true);
        boxPass(tmp, pixels, w, h, r, false);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    private static void boxPass(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges and n counts only the pixels read, so border
                // pixels average fewer neighbours.
                for (int k = Math.max(0, i - r); k <= Math.min(length - 1, i + r); k++) {
                    int p = horizontal ? in[line * w + k] : in[k * w + line];
                    a += p >>> 24;
                    red += (p >> 16) & 0xFF;
                    g += (p >> 8) & 0xFF;
                    b += p & 0xFF;
                    n++;
                }
                // Integer division truncates each channel mean. Every mean stays within 0..255, so
                // the repacked channels never overlap.
                int value = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
                if (horizontal) {
                    out[line * w + i] = value;
                } else {
                    out[i * w + line] = value;
                }
            }
        }
    }
}
