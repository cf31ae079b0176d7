/*
 * Builds QR code bitmaps with zxing's QRCodeWriter: the text is encoded to a BitMatrix, each
 * module is copied into an ARGB pixel array, and the array is written into a new Bitmap. Encoding
 * errors are logged and reported as null rather than thrown.
 */
package com.dortevel.menu.lib.utils.common;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * QR code bitmaps through zxing.
 */
public final class AmountFormatUtils {

    private static final int DEFAULT_SIZE = 256;

    private AmountFormatUtils() {
    }

    public static Bitmap createQrCode(String content) {
        // Produces a 256 x 256 code.
        return createQrCode(DEFAULT_SIZE, DEFAULT_SIZE, content);
    }

    public static Bitmap encodeQrCode(String content) {
        return createQrCode(content);
    }

    /** A black-on-white QR code of the text, or null when the text is empty or cannot be encoded. */
    public static Bitmap createQrCode(int width, int height, String content) {
        if (content == null || content.isEmpty()) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Leaves a one-module quiet border around the code; the UTF-8 hint lets non-ASCII text be
        // encoded.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // The size is read back from the matrix, because zxing returns a larger matrix than
            // requested when the code does not fit the requested size.
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Set modules become opaque black and all others opaque white.
                    pixels[y * w + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            return bitmap;
        } catch (WriterException e) {
            LogUtils.logError("qr code failed: " + e.getMessage());
            return null;
        }
    }
}
