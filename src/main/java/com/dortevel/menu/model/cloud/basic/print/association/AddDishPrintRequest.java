/*
 * Saves one dish's print settings to the server. execute copies the dish id and the order-slip,
 * kitchen and label printer choices from a DishPrintBean into a new request, then hands it to
 * PostTask with AddDishPrintResponse as the result type. toParts turns those fields into form
 * parts, added after the parts from the parent class. Each print type field is always sent, while
 * each scheme field is sent only when it holds text.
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
 * 单个保存菜品打印设置请求对象
 */
public class AddDishPrintRequest extends ShopRequest {

    public String category_id;  // 菜品id
    /**
     * Stays 0 for this request, because execute never assigns it; BatchAddDishPrintRequest starts
     * at 1 and posts to the same URL constant.
     */
    public int type = 0;                // 类型

    /**
     * -1 is what goes out when no type has been assigned, because toParts adds every print type
     * field without a check.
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
        // The parent's parts come first, and this method only appends to that list.
        List<Part> list = super.toParts();
        list.add(toStringPart("category_id", category_id));
        list.add(toStringPart("type", type + ""));

        // 点菜单设置
        list.add(toStringPart("cd_print_type", cd_print_type + ""));
        // TextUtils.isEmpty is true for both null and "", so an unset scheme is left out instead
        // of being sent empty. For example, a bean with only cd_scheme_1 = "A" produces a single
        // cd_scheme part.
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
     * 新增保存菜品打印设置
     */
    public static void execute(DishPrintBean dishPrintBean, PostTask.OnPostListener listener) {
        AddDishPrintRequest request = new AddDishPrintRequest();

        // The bean's dish_id is sent under the form name category_id.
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

        // Nothing here sets type, so every call sends the default 0.
        new PostTask(ZimeURL.MenuV3.PrintLink.ADD_DISH_PRINT_URL, request, AddDishPrintResponse.class, listener).execute();
    }
}
