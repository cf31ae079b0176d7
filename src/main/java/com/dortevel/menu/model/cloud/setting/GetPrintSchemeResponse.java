/*
 * Carries the list of print-scheme fields returned by the server.
 */
package com.dortevel.menu.model.cloud.setting;

import com.dortevel.menu.bean.basic.print.PrintSchemeBean;

import java.util.ArrayList;

/**
 * 获取打印方案里的打印字段响应类
 */
public class GetPrintSchemeResponse {
    public ArrayList<PrintSchemeBean> list;
}
