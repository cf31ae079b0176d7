/*
 * Turns an Android Bitmap into ESC/POS printer bytes by reducing each pixel to a black or white
 * dot. toBitImage encodes the image as bands of 24 dot rows, each sent as an ESC * column image
 * followed by a line feed. Centering and zero line spacing are set before the bands so they print
 * flush, and alignment and spacing are reset afterwards. A second encoder writes the whole image
 * as one GS v 0 raster block with a chosen alignment.
 */
package com.dortevel.menu.print.command;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

public class BitmapCommand {
	
	private BitmapCommand() {}

	public static byte[] toBitImage(Bitmap image) throws IOException {
		return 
			encodeBitImage(image, 12 + 21, 24);
	}
	

	private static byte[] encodeBitImage(Bitmap bitmap, int mode, int nL) throws IOException {
		byte nH2;
		// Width is split into low and high bytes for the ESC * header; for example, width 300
		// gives 44 and 1.
		byte nL2 = (byte) (bitmap.getWidth() % 256);
		nH2 = (byte) (bitmap.getWidth() / 256);
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		writeAll(buffer, 0x1B, 0x61, 49);// 居中
		
		// 行距设为 0
		writeAll(buffer, 0x1B, 0x33, 0);

		int heightPixels = bitmap.getHeight();
		// Holds one band: nL/8 bytes per column, which is 3 bytes per column for nL 24. It is
		// zeroed before each band.
		int[] imageBytes = new int[bitmap.getWidth() * (nL / 8)];
		// Band count is the height divided by nL, rounded up; for example, 50 rows give 3 bands,
		// and the last one is partly filled.
		int densityApexHeight = (heightPixels + nL - 1) / nL;

		for (int n = 0; n < densityApexHeight; n++) {

			// ESC * <M=33><nL><nH>[data]
			writeAll(buffer, 0x1B, 0x2a, mode, nL2, nH2);
			int offset = 0;
			Arrays.fill(imageBytes, 0);

			for (int w = 0; w < bitmap.getWidth(); w++) {
				for (int v = 0; v < (nL / 8); v++) {
					for (int z = 0; z < 8; z++) {
						// Row of the bitmap for bit z of byte v in band n; rows past the bottom
						// leave their bits at zero, and the top row of each byte is bit 7.
						int apex = n * nL + v * 8 + z;
						if (apex < bitmap.getHeight()) {
							byte byteB = pixelBit(w, apex, bitmap);
							if (byteB == 1) {
								imageBytes[offset] |= 128 >> z;
							}
						} else
							break;
					}
					// Advances once per byte even when the inner loop broke early, so every column
					// still takes exactly nL/8 bytes.
					offset++;
				}
			}
			writeAll(buffer, imageBytes);
			// Line feed
			writeAll(buffer, 0x0A);
		}
		/* 左对齐，行距复位 */
		writeAll(buffer, 0x1B, 0x61, 0x30);
		writeAll(buffer, 0x1B, 0x32);
		
		return buffer.toByteArray();
	}

	/**
	 * Returns 1 for a dark pixel and 0 otherwise, including coordinates outside the bitmap; alpha
	 * is ignored, so only the colour channels decide.
	 */
	public static byte pixelBit(int x, int y, Bitmap bitmap) {
		int pixel;
		int luminance;
		int red, green, blue;
		byte bit;

		bit = 0;
		if (x < bitmap.getWidth() && y < bitmap.getHeight()) {
			pixel = bitmap.getPixel(x, y);
			red = (pixel & 0x00FF0000) >> 16; 
			green = (pixel & 0x0000FF00) >> 8; 
			blue = pixel & 0x000000FF; 
			luminance = luminance(red, green, blue);
			if (luminance < 128) {
				bit = 1;
			}
		}

		return bit;
	}

	private static int luminance(int red, int green, int blue) {
		// The weights sum to 128, so shifting right by 7 gives a weighted mean in 0..255; for
		// example, pure red gives 9690 >> 7 = 75, which counts as dark.
		return (red * 38 + green * 75 + blue * 15) >> 7;
	}

	/**
	 * OutputStream.write keeps only the low eight bits of each int, so a negative byte such as a
	 * width low byte above 127 is still sent correctly.
	 */
	private static void writeAll(OutputStream os, int... bytes)
		throws IOException {
		for (int b: bytes)
			os.write(b);
	}

	
	private static byte[] toRasterImage(Bitmap b,int mode,int align) throws IOException {
		int w = b.getWidth();
		int h = b.getHeight();
		if (w > 384) {
			b = Bitmap.createScaledBitmap(b, 832, b.getHeight() * 832/ b.getWidth(), true);
			w = 384;
			h = b.getHeight();
		}
		int n = 0;
		// Rounds the row width up to a multiple of 32 dots so each row is whole bytes; for
		// example, w 100 gives 131/8 = 16, then 16/4 = 4, then 4 << 5 = 128.
		n = (w + 31) / 8 / 4 << 2 << 3;
		int w1 = n;
		
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		
		buffer.write(0x1B);
		buffer.write('a');
		buffer.write(align + 48);// 对齐方式
		
		buffer.write(0x1D);
		buffer.write('v'); // 打印光栅位图
		buffer.write('0');
		buffer.write(mode);
		buffer.write(w1 / 8 % 256); // xL
		buffer.write(w1 / 8 / 256); // xH
		buffer.write(h % 256); // yL
		buffer.write(h / 256); // yH

		int[] pixels = new int[8];
		int color, red, green, blue, alpha;
		for (int y = 0; y < h; ++y) {
			for (int x = 0; x < w1 / 8; ++x) {
				for (int x8 = 0; x8 < 8; ++x8) {
					if(x*8+x8 < w){
						color = b.getPixel(x * 8 + x8, y);
					}else{
						// Padding columns use -1, which is opaque white, so they always become bit
						// 0.
						color = -1;
					}
					alpha = Color.alpha(color);
					red = Color.red(color);
					green = Color.green(color);
					blue = Color.blue(color);
					// A dot is printed only for exact opaque black or for a fully opaque pixel
					// with all channels below 128; any translucent pixel stays blank.
					if (color == Color.BLACK ||
							(alpha == 255 && 
							(red < 128 && green < 128 && blue < 128)))
						pixels[x8] = 1;
					else
						pixels[x8] = 0;
				}
				// The leftmost of the eight pixels becomes the most significant bit.
				byte value = (byte)
				((pixels[0] << 7) +
						(pixels[1] << 6) +
						(pixels[2] << 5) +
						(pixels[3] << 4) +
						(pixels[4] << 3) +
						(pixels[5] << 2) +
						(pixels[6] << 1) +
						pixels[7]);
				buffer.write(value);
			}
			
		}
		buffer.write(0x1B);
		buffer.write('a');
		buffer.write('0');// 左对齐
		
		return buffer.toByteArray();
	}
}
