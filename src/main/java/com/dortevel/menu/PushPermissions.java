/*
 * Builds the push service permission by appending the application ID, e.g.
 * getui.permission.GetuiService.com.dortevel.mango.
 */
package com.dortevel.menu;

/**
 * 定义推送使用的相关的权限
 */
public final class PushPermissions {

    public static final class Getui {
        public static final String GETUI_SERVICE_PERMISSION = "getui.permission.GetuiService."+BuildConfig.APPLICATION_ID;
    }
   
}
