/*
 * Measures a string by its GBK bytes, counting single-byte characters as half width and
 * double-byte ones as full width, in order to size, pad and cut printer columns.
 */
package com.dortevel.menu.print.command;

import com.dortevel.menu.print.printer.PaperType;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class TextMeasure{
	public String text;
	public byte[] bytes = new byte[0];
	public int halfWidthCount;
	public int fullWidthCount;
	public int byteLength;
	public TextMeasure(String text){
		this.text = text;
		try{
			this.bytes = text.getBytes("GBK");
			this.byteLength = this.bytes.length;
			// Each double-byte character adds one extra byte, so "a中" (3 bytes, 2 chars) gives 1
			// full-width and 1 half-width character.
			this.fullWidthCount = this.bytes.length - text.length();
			this.halfWidthCount = text.length() * 2 - this.bytes.length;
		}catch (UnsupportedEncodingException e){
			e.printStackTrace();
		}
	}
	public int columnWidth(PaperType paperType){
		return paperType == PaperType.PAPER_76 ? this.halfWidthCount + (int)(this.fullWidthCount * 1.5) : this.byteLength;
	}
	public String truncate(int columnWidth){
		if(this.bytes.length > columnWidth){
			//计算行的实际字符串实际字符数，解决全角字符截取出现乱码
			if(this.bytes.length != this.text.length() || this.bytes.length != this.text.length() * 2){
				int j = 0;
				do{
					if(this.bytes[j] > 0){
						j ++;
					}else{
						j += 2;
					}
				}while(j < columnWidth);
				// The walk steps one byte for a positive byte and two for a negative lead byte;
				// overshooting by exactly one means a double-byte character straddles the cut, so
				// its kept byte is overwritten with a space in the shared bytes array. For
				// example, "中中" at width 3 becomes "中 ".
				if(j == columnWidth + 1){
					this.bytes[columnWidth - 1] = 0x20;
				}
			}
			return new String(this.bytes, 0, columnWidth, Charset.forName("GBK"));
		}
		return "";
	}
	public int remainingSpaces(PaperType paperType, int width){
		  return paperType == PaperType.PAPER_76 ? width - (this.text.length() * 2 - this.bytes.length) - (int)((this.bytes.length - this.text.length()) * 1.5) : width - this.bytes.length;
	}
}
