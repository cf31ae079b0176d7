/*
 * Holds one shared list of theme listeners. setTheme stores the theme through Config first, then
 * notifies each listener in the order it was added.
 */
package com.dortevel.menu.support.theme;

import com.dortevel.menu.dao.config.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题管理
 */
public class ThemeManager {

    private static ThemeManager instance = new ThemeManager();

    private List<ThemeListener> listeners = new ArrayList<ThemeListener>();

    private ThemeManager() {}

    public static ThemeManager getInstance() {
        return instance;
    }

    public void addListener(ThemeListener listener) {
        // Duplicates are kept, so a listener added twice is notified twice; removeListener drops
        // one occurrence.
        listeners.add(listener);
    }

    public void removeListener(ThemeListener listener) {
        listeners.remove(listener);
    }


    /**
     * 设置主题
     * @param theme 参见：ThemeMode
     */
    public void setTheme(int theme) {
        Config.setTheme(theme);
        for (ThemeListener listener : listeners) {
            listener.onThemeChanged(theme);
        }
    }
}
