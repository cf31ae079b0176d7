/*
 * Builds receipt text as Java strings with embedded ESC/POS control bytes, sized to a PaperType's
 * column count. Line helpers measure each cell with TextMeasure, then pad or cut it with
 * formatCell, wrap it in size or emphasis codes through styledText, and end it with CRLF. Control
 * arrays become characters through new String(byte[]), which decodes with the platform default
 * charset.
 */
package com.dortevel.menu.print.command.format;

import android.text.TextUtils;

import com.dortevel.menu.print.command.Align;
import com.dortevel.menu.print.command.TextMeasure;
import com.dortevel.menu.print.printer.PaperType;

/**
 * 小票文本打印命令生成器.
 */
public class EscPosTextBuilder implements EscPosCommands {

	public static final String FEED_AND_CUT = new String(Feed.FEED_LINES) + new String(Feed.CUT);
	public static final String NEWLINE = "\r\n";
	public static final String AMPERSAND = "&";
	public static final String INDENT = "  ";
	public static final String INDENT_WIDE = "    ";
	public static final String COLON = ":";
	public static final String LOGO_START_TAG = "<logo>";
	public static final String LOGO_END_TAG = "</logo>";
	
	public static String removeAmpersand(String text) {
		return text.replace(AMPERSAND, "");
	}

	/**
	 * 生成分割线
	 */
	public static String divider(PaperType type) {
		// Any paper type other than the two handled below keeps this wider rule.
		String hr = "----------------------------------------------"+ NEWLINE;
		switch (type) {
		case PAPER_58:
			hr = "--------------------------------"+ NEWLINE;
			break;
		case PAPER_76:
			hr = "---------------------------------"+ NEWLINE;
			break;
		default:
			break;
		}
		return hr;
	}
	
	/**
	 * 大字体：倍宽又倍高
	 */
	public static String bigCenteredLine(PaperType type, String text) {
		// The cell is padded to type.byteCount(2) columns before the style codes wrap it, so the
		// codes do not count toward the width.
		return invertedDoubleSize(formatCell(type, text, type.byteCount(2), Align.CENTER))+NEWLINE;
	}
	
	/**
	 * 中号字体：倍高
	 */
	public static String mediumCenteredLine(PaperType type, String text) {
		return doubleHeight(formatCell(type, text, type.byteCount(1), Align.CENTER))+NEWLINE;
	}
	
	/**
	 * 小字体：居中对齐
	 */
	public static String centeredLine(PaperType type, String text) {
		return formatCell(type, text, type.byteCount(1), Align.CENTER)+NEWLINE;
	}

	public static String styled(String text, int widthFactor, int heightFactor) {
		return styledText(text, widthFactor, heightFactor, false);
	}
	
	public static String normal(String text) {
		return styled(text, 1, 1);
	}

	public static String doubleHeight(String text) {
		return styled(text, 1, 2);
	}

	public static String doubleSize(String text) {
		return styled(text, 2, 2);
	}
	
	private static String invertedStyled(String text, int widthFactor, int heightFactor) {
		return styledText(text, widthFactor, heightFactor, true);
	}

	public static String inverted(String text) {
		return invertedStyled(text, 1, 1);
	}

	public static String invertedDoubleHeight(String text) {
		return invertedStyled(text, 1, 2);
	}

	public static String invertedDoubleSize(String text) {
		return invertedStyled(text, 2, 2);
	}
	
	private static String styledText(String text, int widthFactor, int heightFactor, boolean inverted) {
		// Only width 2 with height 2 and any height 2 send a size code; for example, width 2 with
		// height 1 prints at normal size, and height 2 with width 1 sends the DOUBLE_WIDTH array.
		StringBuilder builder = new StringBuilder();
		// 设置样式
		if(widthFactor == 2 && heightFactor == 2){
			builder.append(new String(TextStyle.DOUBLE_SIZE_BOTH));
		} else if(heightFactor == 2){
			builder.append(new String(TextStyle.DOUBLE_WIDTH));
		} 
		// Here the inverted style means wrapping the text in BOLD_MODE and NORMAL_MODE;
		// NORMAL_SIZE follows in every case.
		if(inverted) {
			builder.append(new String(TextStyle.BOLD_MODE)); 
			builder.append(text);
			builder.append(new String(TextStyle.NORMAL_MODE));
		} else {
			builder.append(text);
		}
		builder.append(new String(TextStyle.NORMAL_SIZE)); // 恢复默认字体模式
		return builder.toString();
	}
	
	public static String columnLine(PaperType type, String leftColumn, String rightColumn){
		// Both columns are padded or cut to the same byteCount(2) width, so the right column
		// always starts at that offset.
		return leftAligned(type, leftColumn) + leftAligned(type, rightColumn) + NEWLINE;
	}
	
	public static String alignedPair(PaperType type, int spaceCount, String left, String right){
		TextMeasure leftMeasure = new TextMeasure(left), rightMeasure = new TextMeasure(right);
		// The gap is the line width minus both measured widths; for example, width 32 with widths
		// 10 and 6 leaves 16 spaces. With no room, the texts are joined directly.
		int nSpaces = type.byteCount(spaceCount) - leftMeasure.columnWidth(type) - rightMeasure.columnWidth(type);
		return (nSpaces > 0) ? (left + spaces(nSpaces) + right+NEWLINE) : (left + right+NEWLINE);
	}

	protected static String leftAligned(PaperType type, String text) {
		return formatCell(type, text, type.byteCount(2), Align.LEFT);
	}

	public static String logo(String logo) {
		// A null or empty logo yields an empty string, so no charset switch is emitted.
		if( TextUtils.isEmpty(logo) ){
			return "";
		}
		StringBuilder builder = new StringBuilder();
		builder.append(new String(TextStyle.CHARSET_1));
		builder.append(logo);
		builder.append(new String(TextStyle.CHARSET_0));
		return builder.toString();
	}

	public static String formatCell(PaperType type, String text, int columnWidth, Align align) {
		// Null becomes empty. Text longer in GBK bytes than the column is cut by truncate;
		// otherwise it is padded by the paper-specific remaining width. For example, "ab"
		// left-aligned in 8 columns gets 6 trailing spaces.
		text = text == null ? "" : text;
		TextMeasure measure = new TextMeasure(text);
		if(measure.bytes.length > columnWidth){
			text = measure.truncate(columnWidth);
		} else{
			text = align.fillBlank(text, measure.remainingSpaces(type, columnWidth));
		}
		return text;
	}
	
	private static String spaces(int size) {
		StringBuilder builder = new StringBuilder();
		for(int i = 0 ; i<size ;i++)
			builder.append(" ");		// 一个空格
		return builder.toString();
	}
}
