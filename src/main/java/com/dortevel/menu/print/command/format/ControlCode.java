package com.dortevel.menu.print.command.format;

/**
 * ESC/POS 指令集
 */
public interface ControlCode {

	/**
	 * ASCII control codes and letters that are combined into ESC/POS command sequences.
	 */
	byte EOT = 0x04;
	byte ENQ = 0x05;
	byte HT = 0x09; // 水平制表
	byte LF = 0x0a; //换行
	byte FF = 0x0c; //换页
	byte CR = 0x0d;
	byte SI = 0x0f;
	byte DLE = 0x10;
	byte DC2 = 0x12;
	byte DC4 = 0x14;
	byte CAN = 0x18;
	byte ESC = 0x1b; //换码
	byte FS = 0x1c;
	byte GS = 0x1d;
	byte SP = 0x20; //空格
	byte CHAR_E = 0x45; // 'E'
	byte CHAR_T = 0x54; // 'T'
	byte CHAR_P = 0x70; // 'p'
	byte CHAR_R = 0x72; // 'r'
}
