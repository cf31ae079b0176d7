/*
 * Carries the list of print format settings returned for the print format request.
 */
package com.dortevel.menu.model.cloud.setting;

import com.dortevel.menu.bean.print.NoteFormatBean;

import java.util.List;

/**
 * 获取打印格式响应类
 */
public class GetPrintFormatResponse {
    public List<NoteFormatBean> print_format_settings;
}
