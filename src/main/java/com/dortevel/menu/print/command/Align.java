/*
 * Pads a cell string with spaces for a given gap count: LEFT appends the gap, RIGHT prepends it,
 * and CENTER prepends only half, rounded down.
 */
package com.dortevel.menu.print.command;

public enum Align{
		LEFT, CENTER, RIGHT;
		public String fillBlank(String text, int spaceCount){
			switch(this){
			case LEFT : 
				text = text + spaces(spaceCount);
				break;
			case CENTER : 
				text = spaces(spaceCount / 2) + text;
				break;
			case RIGHT : 
				text = spaces(spaceCount) + text;
				break;
			default:
				break;
			}
			return text;
		}
		private static String spaces(int count){
			StringBuilder builder = new StringBuilder();
			for(int i = 0; i < count; i++)
				builder.append(" ");
			return builder.toString();
		}
	}
