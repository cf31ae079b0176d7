/*
 * Implements print-scheme access by reading bill schemes through the local database helpers and
 * calling the cloud settings repository for everything else. Each cloud call is wrapped in the
 * shared io scheduler transformer. Saving note formats is the involved path. saveNoteFormats finds
 * bill logos that still point at local files and uploads them in one call. uploadLogosThenSave
 * then rewrites each matching logo to its uploaded name and saves the whole list. With no local
 * logos the formats are saved as they are, and every read or save unwraps the response to its
 * print_format_settings list.
 */
package com.dortevel.menu.service2;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortevel.menu.bean.basic.print.PrintSchemeBean;
import com.dortevel.menu.bean.print.BillFormatBean;
import com.dortevel.menu.bean.print.NoteFormatBean;
import com.dortevel.menu.dao.MenuDBHelper;
import com.dortevel.menu.dao.utils.PrintSchemeDBUtils;
import com.dortevel.menu.lib.utils.common.FileUtils;
import com.dortevel.menu.lib.utils.schedulers.SchedulerTransformers;
import com.dortevel.menu.model.cloud.setting.GetPrintFormatResponse;
import com.dortevel.menu.model.cloud.setting.GetPrintSchemeResponse;
import com.dortevel.menu.model.order.SettingRepository;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.functions.Func1;

public class PrintSchemeRepository implements PrintSchemeApi {

    private SettingRepository printCloudApi;
    private MenuDBHelper dbHelper;

    public PrintSchemeRepository(MenuDBHelper dbHelper, SettingRepository printCloudApi) {
        this.dbHelper = dbHelper;
        this.printCloudApi = printCloudApi;
    }

    @Override
    public List<PrintSchemeBean> getAllBillPrintSchemes() {
        // Unlike getLocalBillPrintSchemes, this query is static and is not given dbHelper.
        return PrintSchemeDBUtils.queryAllBill();
    }

    @Override
    public List<PrintSchemeBean> getLocalBillPrintSchemes() {
        return PrintSchemeDBUtils.queryBill(dbHelper);
    }

    @Override
    public Observable<GetPrintSchemeResponse> fetchPrintSchemes() {
        return printCloudApi.getPrintScheme()
                .compose(SchedulerTransformers.<GetPrintSchemeResponse>io());

    }

    @Override
    public Observable<List<NoteFormatBean>> getNoteFormats(int id) {
        return printCloudApi.getPrintFormatById(id)
                .compose(SchedulerTransformers.<GetPrintFormatResponse>io())
                .map(new Func1<GetPrintFormatResponse, List<NoteFormatBean>>() {
                    @Override
                    public List<NoteFormatBean> call(GetPrintFormatResponse getPrintFormatResponse) {
                        // Callers get only the settings list; any other fields of the response are
                        // dropped.
                        return getPrintFormatResponse.print_format_settings;
                    }
                });
    }


    @Override
    public Observable<List<NoteFormatBean>> saveNoteFormats(int id, List<NoteFormatBean> noteFormats) {
        // Only type 0 formats whose logo_image is a non-empty local file path are collected, and
        // both maps are keyed by that path. If two formats share one path, only the last of them
        // is remembered in the map, but every format with that path is later rewritten.
        HashMap<String, NoteFormatBean> logoKeyFormat = new HashMap<String, NoteFormatBean>();
        // Keyed by local path so the upload reply can be matched back to the formats that use each
        // file.
        HashMap<String, File> logoFiles = new HashMap<String, File>();
        for (int i = 0; i < noteFormats.size(); i++) {
            NoteFormatBean format = noteFormats.get(i);
            if (format.type != NoteFormatBean.TYPE_BILL_NOTE) {
                continue;
            }
            BillFormatBean content = BillFormatBean.valueOf(format.content);
            if (!TextUtils.isEmpty(content.logo_image) && (FileUtils.isLocalFile(content.logo_image))) {
                logoKeyFormat.put(content.logo_image, format);
                logoFiles.put(content.logo_image, new File(content.logo_image));
            }
        }

        Observable<List<NoteFormatBean>> o;
        // Upload and rewrite happen before the save, so the cloud receives uploaded names instead
        // of device-local paths.
        if (logoFiles.size() > 0) {
            o = printCloudApi.uploadFiles(logoFiles)
                    .flatMap(new Func1<String, Observable<GetPrintFormatResponse>>() {
                        @Override
                        public Observable<GetPrintFormatResponse> call(String s) {
                            // Runs only after the upload emits its JSON reply string; the save it
                            // returns becomes the stream's next step.
                            return uploadLogosThenSave(logoFiles, logoKeyFormat, id, noteFormats, s);
                        }
                    })
                    .compose(SchedulerTransformers.<GetPrintFormatResponse>io())
                    .map(new Func1<GetPrintFormatResponse, List<NoteFormatBean>>() {
                        @Override
                        public List<NoteFormatBean> call(GetPrintFormatResponse getPrintFormatResponse) {
                            return getPrintFormatResponse.print_format_settings;
                        }
                    });
        } else {
            // No local logos: the formats, including any logo whose value is not a local file, are
            // saved unchanged.
            o = printCloudApi.getPrintFormat(id, noteFormats)
                    .compose(SchedulerTransformers.<GetPrintFormatResponse>io())
                    .map(new Func1<GetPrintFormatResponse, List<NoteFormatBean>>() {
                        @Override
                        public List<NoteFormatBean> call(GetPrintFormatResponse getPrintFormatResponse) {
                            return getPrintFormatResponse.print_format_settings;
                        }
                    });
        }

        return o;
    }

    /**
     * Mutates the content of formats in the caller's list in place before saving them, so the list
     * passed to saveNoteFormats holds the rewritten logos afterwards.
     */
    final Observable uploadLogosThenSave(HashMap<String, File> uploadFiles, HashMap<String, NoteFormatBean> logoKeyFormat,
                                          int id, List<NoteFormatBean> formats, String s) {
        JSONObject res = JSON.parseObject(s);
        // The reply is read as a JSON object holding a prefix and one entry per uploaded local
        // path. For example, with prefix P and an entry mapping local/logo.png to a.png, a format
        // whose logo_image is local/logo.png gets Pa.png.
        String prefix = res.getString("prefix");
        Set<String> logoKeys = uploadFiles.keySet();
        for (NoteFormatBean format : formats) {
            if (format.type != NoteFormatBean.TYPE_BILL_NOTE) {
                continue;
            }
            BillFormatBean content = BillFormatBean.valueOf(format.content);
            // Only uploaded logos are rewritten; other bill formats keep their logo value.
            if (content.logo_image != null && logoKeys.contains(content.logo_image)) {
                content.logo_image = prefix + res.getString(content.logo_image);
                // The content is reserialized so the change reaches the saved request.
                format.content = content.toString();
            }
        }
        return printCloudApi
                .getPrintFormat(id, formats);
    }

}
