package com.dortevel.menu.dao.utils;

/**
 * Debug 开关类
 */
public class ZimeDebug {
    /**
     * 生命周期调试,默认关闭
     */
    public static final boolean DEBUG_LIFE_CYCLE = false;
}
