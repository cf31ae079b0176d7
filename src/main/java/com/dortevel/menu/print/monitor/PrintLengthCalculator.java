/*
 * Estimates a weighted print length for a batch of tasks by summing a per-segment cost over each
 * task's message.
 */
package com.dortevel.menu.print.monitor;

import com.dortevel.menu.print.task.PrintTask;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.util.ArrayList;

/**
 * 打印总长度计算工具类
 */
public class PrintLengthCalculator {

	// 行数超过这个门限时才计入额外长度
	private static final int LINE_THRESHOLD = 10;
	// 每一块数据的固定长度
	private static final int BASE_LENGTH = 1100;
	// 每额外一行的换算系数（乘数）
	private static final int CHARS_PER_LINE = 8;
	// 每额外一行的换算系数（除数）
	private static final int DIVISOR = 200;

	/**
	 * 计算换算后的打印总字符数
	 */
	public static int totalLength(ArrayList<PrintTask> taskList) {
		int totalLength = 0;
		for (PrintTask printTask : taskList) {
			totalLength += segmentLength(printTask.print_msg);
		}
		return totalLength;
	}

	private static int segmentLength(String msg) {
		int length = 0;
		// Segments are separated by '&'. Each costs 1100, plus 40 for every line beyond ten,
		// because 8 * 1000 / 200 is 40. A 15-line segment costs 1100 + 5 * 40 = 1300.
		String[] segments = msg.split("&");
		for (String line : segments) {
			int lines = countLines(line);
			length += BASE_LENGTH;// 额外加上一个固定冗余长度
			if (lines > LINE_THRESHOLD) {
				length += (lines - LINE_THRESHOLD) * CHARS_PER_LINE * 1000 / DIVISOR;
			}
		}
		return length;
	}

	private static int countLines(String msg) {
		LineNumberReader reader = null;
		int totalLine = 0;
		try {
			reader = new LineNumberReader(new StringReader(msg));
			while (reader.readLine() != null) {
			}
			// After every line has been read, the line number equals the count of lines; on an
			// IOException the method returns 0.
			totalLine = reader.getLineNumber();
			reader.close();
		} catch (IOException e) {
			try {
				reader.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		return totalLine;
	}
}
