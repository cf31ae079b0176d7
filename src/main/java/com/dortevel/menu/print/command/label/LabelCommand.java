/*
 * Builds label printer commands as text, each a keyword with comma-separated arguments ended by
 * CRLF. Text cells are measured by GBK byte length with TextMeasure, then cut or padded by
 * formatCell, and placed with TEXT commands at x 0 with a fixed font argument. setup, size, clear,
 * box and print supply the page and output commands around the text lines.
 */
package com.dortevel.menu.print.command.label;

import com.dortevel.menu.print.command.Align;
import com.dortevel.menu.print.command.TextMeasure;
import com.dortevel.menu.print.printer.LabelType;

/**
 * 标签打印机指令生成器.
 */
public class LabelCommand {
	
	private static final String NEWLINE = "\r\n";

	public static final int DEFAULT_HEIGHT = 52;
	public static final int DEFAULT_WIDTH = 56;
	public static final int DEFAULT_GAP = 30;
	private static final int ZERO_OFFSET = 0;

	/**
	 * Appends a comma, so each command writes its last argument without this helper so that no
	 * trailing comma appears.
	 */
	private static String numberArg(int number) {
		return number + ",";
	}

	private static String stringArg(String str) {
		return str + ",";
	}

	private static String quote(String string) {
		return "\"" + string + "\"";
	}

	/**
	 * 指令：纸张大小
	 */
	public static String size(int widthMm, int heightMm) {
		// For example, size(56, 52) yields "SIZE 56 mm,52 mm" followed by CRLF.
		return "SIZE " + widthMm + " mm," + heightMm + " mm" + NEWLINE;
	}

	/**
	 * 指令：初始化打印机参数：间隙、浓度、速度、方向、原点。
	 */
	public static String setup() {
		// Yields five lines: GAP 2 mm,0 mm; DENSITY 8; SPEED 5; DIRECTION 1; REFERENCE 0,0.
		return gap(2) + density(8) + speed(5) + direction(1)
				+ reference(ZERO_OFFSET,ZERO_OFFSET);
	}

	/**
	 * 指令：纸张间隙
	 */
	private static String gap(int mm) {
		return "GAP " + mm + " mm,0 mm" + NEWLINE;
	}

	private static String density(int density) {
		return "DENSITY " + density +NEWLINE;
	}

	private static String speed(int speed) {
		return "SPEED " + speed +NEWLINE;
	}

	private static String direction(int direction) {
		return "DIRECTION " + direction + NEWLINE;
	}

	private static String reference(int x, int y) {
		return "REFERENCE " + numberArg(x) + y + NEWLINE;
	}

	/**
	 * 指令：打印行
	 */
	public static String textLine(int y, String text) {
		return textCommand(ZERO_OFFSET, y, 1, 1, text);
	}

	/**
	 * 指令：打印中号字体
	 */
	public static String textDoubleHeight(int y, String text) {
		return textCommand(ZERO_OFFSET, y, 1, 2, text);
	}

	/**
	 * 指令：打印
	 */
	private static String textCommand(int x, int y, int xMultiplication, int yMultiplication, String text) {
		// For x 0, y 40, factors 1 and 2 and text AB, this yields TEXT
		// 0,40,"TSS24.BF2",0,1,2,"AB".
		return new StringBuilder("TEXT ")
		.append(numberArg(x))
		.append(numberArg(y))
		.append(quote("TSS24.BF2"))
		.append(numberArg(0))
		.append(numberArg(xMultiplication))
		.append(numberArg(yMultiplication))
		.append(quote(text)).append(NEWLINE).toString();
	}

	public static String centeredText(LabelType type, String text){
		return formatCell(text, type.byteCount(1), Align.CENTER);
	}
	public static String centeredTextWide(LabelType type, String text){
		return formatCell(text, type.byteCount(2), Align.CENTER);
	}

	
	public static String centerTextAt(int y, String text, LabelType type){
		// Pads to byteCount(1) but prints at width 1 and height 2; centerTextAtWide pads to
		// byteCount(2) and doubles both factors.
		return textCommand(ZERO_OFFSET, y, 1, 2, centeredText(type, text));
	}

	public static String centerTextAtWide(int y, String text, LabelType type){
		return textCommand(ZERO_OFFSET, y, 2, 2, centeredTextWide(type, text));
	}
	
	/**
	 * 指令：打印多少纸
	 */
	public static String print(int number, int copies) {
		// For example, print(1, 2) yields "PRINT 1,2".
		return "PRINT " + numberArg(number) + copies + NEWLINE;
	}

	/**
	 * 指令：清空纸张，重新开始新的一页
	 */
	public static String clear() {
		return "CLS" + NEWLINE;
	}

	/**
	 * 指令：画盒子
	 */
	public static String box(int x, int y, int xend, int yend, int linethickness) {
		return "BOX " + numberArg(x) + numberArg(y) + numberArg(xend) + numberArg(yend) + linethickness+NEWLINE;
	}

	public static String labelPair(LabelType type, String left, String right){
		TextMeasure leftMeasure = new TextMeasure(left), rightMeasure = new TextMeasure(right);
		// The gap uses raw GBK byte lengths with no paper adjustment; if byteCount(1) is 30, "合计"
		// (4 bytes) and "12.00" (5 bytes) get 21 spaces between them, and no CRLF is added.
		int nSpaces = type.byteCount(1) - leftMeasure.byteLength - rightMeasure.byteLength;
		return (nSpaces > 0) ? (left + spaces(nSpaces) + right) : (left + right);
	}
	
	private static String spaces(int size) {
		StringBuilder builder = new StringBuilder();
		for(int i = 0 ; i<size ;i++)
			builder.append(" ");		// 一个空格
		return builder.toString();
	}
	/**
	 * 指令：格式化数据
	 */
	public static String formatCell(String text, int columnWidth, Align align) {
		TextMeasure measure = new TextMeasure(text);
		if(measure.bytes.length > columnWidth){
			text = measure.truncate(columnWidth);
		} else{
			// Padding is the column width minus the GBK byte length, so each double-byte character
			// takes two columns.
			text = align.fillBlank(text, columnWidth - measure.byteLength);
		}
		return text;
	}
	
}
