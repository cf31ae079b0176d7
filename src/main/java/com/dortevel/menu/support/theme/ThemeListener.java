/*
 * Notified by ThemeManager with the new theme value after it is stored.
 */
package com.dortevel.menu.support.theme;

/**
 * 主题变化监听器
 */
public interface ThemeListener {
    void onThemeChanged(int theme);
}
