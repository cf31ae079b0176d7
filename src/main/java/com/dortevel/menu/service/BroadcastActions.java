/*
 * Intent action strings shared between the code that sends a broadcast or service intent and the
 * code that handles it.
 */
package com.dortevel.menu.service;

public class BroadcastActions {
  public static final String UPDATE_PRINTER_STATUS_ACTION = "com.dortevel.mango.UPDATE_PRINTER_STATUS";
  public static final String CHECK_APP_VERSION_ACTION = "com.dortevel.mango.CHECK_APP_VERSION";
  public static final String DOWNLOAD_APP_ACTION = "com.dortevel.mango.DOWNLOAD_APP";
  public static final String USB_PERMISSION_ACTION = "com.dortevel.menu.USB_PERMISSION";
}
