/*
 * Mutable static state shared app-wide: density and ratio start at 1, and the three menu-mode
 * flags start false.
 */
package com.dortevel.menu.dao.config;

public class Global {
	public static float density = 1.0f;
	public static float ratio = 1.0f;

	public static boolean isPreviewMenu = false;
	public static boolean isEditMenu = false;
	public static boolean isShowMenu = false;
}
