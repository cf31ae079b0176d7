/*
 * Declares print-scheme access: two synchronous queries for bill print schemes, plus Observable
 * calls that fetch cloud schemes and read or save a scheme's note formats.
 */
package com.dortevel.menu.service2;

import com.dortevel.menu.bean.basic.print.PrintSchemeBean;
import com.dortevel.menu.bean.print.NoteFormatBean;
import com.dortevel.menu.model.cloud.setting.GetPrintSchemeResponse;

import java.util.List;

import rx.Observable;

/**
 * The List methods answer directly, while the Observable methods deliver results only once
 * subscribed.
 */
public interface PrintSchemeApi {

    /**
     * 查询所有本地账单打印方案
     */
    List<PrintSchemeBean> getAllBillPrintSchemes();
    
    /**
     * 查询本地账单打印方案
     */
    List<PrintSchemeBean> getLocalBillPrintSchemes();
    
    /**
     * 获取云端打印方案
     */
    Observable<GetPrintSchemeResponse> fetchPrintSchemes();

    /**
     * 获取打印联
     */
    Observable<List<NoteFormatBean>> getNoteFormats(int id);

    /**
     * 保存打印联
     */
    Observable<List<NoteFormatBean>> saveNoteFormats(int type, List<NoteFormatBean> noteFormats);

}
