/*
 * Integer theme values accepted by ThemeManager.setTheme and passed on to its listeners.
 */
package com.dortevel.menu.support.theme;

/**
 * 主题模式
 */
public class ThemeMode {
    public static final int LIGHT = 0;          //明亮
    public static final int DARK  = 1;          // 深夜
}
