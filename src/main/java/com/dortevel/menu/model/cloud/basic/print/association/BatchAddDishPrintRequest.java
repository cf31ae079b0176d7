/*
 * Saves print settings in batch mode. The fields and part-building are the same as in
 * AddDishPrintRequest, but type starts at 1 instead of 0. execute fills a new request from a
 * DishPrintBean, mapping dish_id to category_id, and posts it through PostTask with
 * BatchAddDishPrintResponse as the result type. toParts always sends category_id, type and the
 * three print types, and sends a scheme only when it is non-empty.
 */
package com.dortevel.menu.model.cloud.basic.print.association;

import android.text.TextUtils;

import com.dortevel.menu.bean.basic.print.DishPrintBean;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * 批量保存打印设置请求对象
 */
public class BatchAddDishPrintRequest extends ShopRequest {

    public String category_id;  // 菜品id
    /**
     * 1 marks the batch form; execute leaves it unchanged, so this is the value sent.
     */
    public int type = 1;                // 类型

    /**
     * Sent as -1 unless execute copies a type from the bean, since toParts adds it
     * unconditionally.
     */
    public int cd_print_type = -1;     // 点菜单打印机类型
    public String cd_scheme_1;          // 点菜单打印机1
    public String cd_scheme_2;          // 点菜单打印机2
    public String cd_scheme_3;          // 点菜单打印机3

    public int cp_print_type = -1;     // 厨打打印机类型
    public String cp_scheme_1;          // 厨打打印机1
    public String cp_scheme_2;          // 厨打打印机2

    public int label_print_type = -1;  // 标签打印机类型
    public String label_scheme_1;       // 标签打印机1


    @Override
    public List<Part> toParts() {
        // Parts from the parent class come first; the batch fields are appended after them.
        List<Part> list = super.toParts();
        list.add(toStringPart("category_id", category_id));
        list.add(toStringPart("type", type + ""));

        // 点菜单设置
        list.add(toStringPart("cd_print_type", cd_print_type + ""));
        // A null or "" scheme is skipped. With cd_scheme_1 and cd_scheme_3 set and cd_scheme_2
        // null, two cd_scheme parts are sent.
        if (!TextUtils.isEmpty(cd_scheme_1)) {
            list.add(toStringPart("cd_scheme_1", cd_scheme_1));
        }
        if (!TextUtils.isEmpty(cd_scheme_2)) {
            list.add(toStringPart("cd_scheme_2", cd_scheme_2));
        }
        if (!TextUtils.isEmpty(cd_scheme_3)) {
            list.add(toStringPart("cd_scheme_3", cd_scheme_3));
        }

        // 厨打设置
        list.add(toStringPart("cp_print_type", cp_print_type + ""));
        if (!TextUtils.isEmpty(cp_scheme_1)) {
            list.add(toStringPart("cp_scheme_1", cp_scheme_1));
        }
        if (!TextUtils.isEmpty(cp_scheme_2)) {
            list.add(toStringPart("cp_scheme_2", cp_scheme_2));
        }

        // 标签打印设置
        list.add(toStringPart("label_print_type", label_print_type + ""));
        if (!TextUtils.isEmpty(label_scheme_1)) {
            list.add(toStringPart("label_scheme_1", label_scheme_1));
        }

        return list;
    }


    /**
     * 批量新增保存打印设置
     */
    public static void execute(DishPrintBean dishPrintBean, PostTask.OnPostListener listener) {
        BatchAddDishPrintRequest request = new BatchAddDishPrintRequest();

        request.category_id = dishPrintBean.dish_id;

        // 点菜单设置
        request.cd_print_type = dishPrintBean.cd_print_type;
        request.cd_scheme_1 = dishPrintBean.cd_scheme_1;
        request.cd_scheme_2 = dishPrintBean.cd_scheme_2;
        request.cd_scheme_3 = dishPrintBean.cd_scheme_3;

        // 厨打设置
        request.cp_print_type = dishPrintBean.cp_print_type;
        request.cp_scheme_1 = dishPrintBean.cp_scheme_1;
        request.cp_scheme_2 = dishPrintBean.cp_scheme_2;

        // 标签打印设置
        request.label_print_type = dishPrintBean.label_print_type;
        request.label_scheme_1 = dishPrintBean.label_scheme_1;

        // The URL constant is the same one the single save uses, so type is the only field that
        // separates the two requests.
        new PostTask(ZimeURL.MenuV3.PrintLink.ADD_DISH_PRINT_URL, request, BatchAddDishPrintResponse.class, listener).execute();
    }
}
