/*
 * Groups ESC/POS byte sequences into nested holder classes by purpose: initialization, feeding and
 * cutting, line spacing, text size and emphasis, logo and rotation. The control bytes come from
 * ControlCode, which this interface extends, so the arrays can name them unqualified.
 */
package com.dortevel.menu.print.command.format;

/**
 * ESC/POS 指令集
 */
public interface EscPosCommands extends ControlCode {
	
	/**
	 * 初始化
	 */
	static class Init {
		/**
		 * 重置打印机
		 */
		public byte[] reset = { ControlCode.ESC, 0x40 };
		public static byte[] STATUS_PRINTER = { DLE, EOT, 2 };	//状态回送
		public static byte[] ALIGN_CENTER = { GS, 0x61, 1};
	}
	
	static class Feed {
		public static byte[] FEED_LINES = { ESC, 0x64, 5, LF };
		public static byte[] CUT = { ESC, 0x69 };
	}

	static class Font {
		 public static byte[] DEFAULT_SPACING = { ESC, 0x32 }; // 默认
		 public static byte[] LINE_SPACING = { ESC, 0x33 }; // 设置行距
	}

	static class TextStyle {
		 public static byte[] DOUBLE_SIZE_BOTH = {  GS, 0x21, 17  }; // 两倍高度加宽，两倍
		 public static byte[] DOUBLE_WIDTH = {  GS, 0x21, 1   };     // 两倍高度，相同宽度
		
		/**
		 * EscPosTextBuilder appends this after every styled text, so the size is reset even when
		 * no size code was sent.
		 */
		public static byte[] NORMAL_SIZE = { GS, 0x21, 0 };
		public static byte[] BOLD_MODE = { ESC, 0x21, 56 };
		public static byte[] NORMAL_MODE = { ESC, 0x21, 0 };
		/**
		 * EscPosTextBuilder.logo wraps its text between CHARSET_1 and CHARSET_0, so the setting is
		 * switched only for that text.
		 */
		public static byte[] CHARSET_0 = { ESC, CHAR_R, 48 };
		public static byte[] CHARSET_1 = { ESC, CHAR_R, 49 };
	}

	static class Logo {
		public static final byte[] STATUS_REQUEST = new byte[] { DLE, EOT, 1 };
		public static final byte[] LOGO_PRINT = new byte[]{ ESC, CHAR_P, 0, 16, (byte) 255 };
	}

	static class Rotation {
		public static final byte[] ROTATE_0 = { ESC, CHAR_T, 0 };
		public static final byte[] ROTATE_90 = { ESC, CHAR_T, 1 };
		public static final byte[] ROTATE_180 = { ESC, CHAR_T, 2 };
		public static final byte[] ROTATE_270 = { ESC, CHAR_T, 3 };
	}

	// Barcode setup: height, module width, HRI position, barcode type
	static byte[] BARCODE_SETUP = { GS, 104, 120, GS, 119, 3, GS, 72, 0, GS, 107, 3 };
}
