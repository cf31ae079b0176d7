/*
 * Uploads one cookbook page to the cloud as a multipart form, with its thumbnail and dish images
 * attached. execute copies the page's fields from a CookPageBean and collects each local image
 * file that exists. It also turns the dish list and the related list into JSON strings, then posts
 * the request with PostTask to the upload-page URL, expecting an UploadCookPageResponse. toParts
 * later turns the fields into string parts after the ShopRequest base parts and adds each
 * collected file under the repeated form name "file".
 */
package com.dortevel.menu.model.cloud.menu;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.annotation.JSONField;
import com.dortevel.menu.bean.menu.CookPageBean;
import com.dortevel.menu.lib.utils.common.StoragePaths;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * 云服务 - 上传页面
 */
public class UploadCookPageRequest extends ShopRequest {

    /* [file] 图片文件*/
    @JSONField(serialize = false)
    public ArrayList<File> file = new ArrayList<File>();
    /* [string] 菜谱ID*/
    public String cookbook_id;
    /* [string] 页面主键*/
    public String cookpage_id;
    /* [string] 菜谱模板内置页面ID*/
    public String template_page_id;
    /* [string] 模板ID*/
    public String template_id;
    /* [int] 页面类型*/
    public int type;
    /* [int] 页面顺序号*/
    public int seqno;
    /**
     * Copied from the page bean's content and sent unchanged as the content part.
     */
    public String content;
    /* [string] 缩略图文件名*/
    public String thumb;
    /* [string] JSON菜品数组*/
    public String list;
    /* [string] JSON其他关联数组*/
    public String other_list;
    /* [string] 栏目ID*/
    @JSONField(name = "type_id")
    public String category_id;

    @Override
    protected List<Part> toParts() {
        List<Part> parts = super.toParts();
        parts.add(toStringPart("cookpage_id", cookpage_id));
        parts.add(toStringPart("cookbook_id", cookbook_id));
        parts.add(toStringPart("template_page_id", template_page_id));
        parts.add(toStringPart("template_id", template_id));
        // The type_id part is left out when the category ID is null or empty, so no blank category
        // reaches the server. other_list below follows the same rule.
        if (!TextUtils.isEmpty(category_id))
            parts.add(toStringPart("type_id", category_id));
        parts.add(toStringPart("type", type + ""));
        parts.add(toStringPart("seqno", seqno));
        parts.add(toStringPart("content", content));
        parts.add(toStringPart("thumb", thumb));
        parts.add(toStringPart("list", list));
        if (!TextUtils.isEmpty(other_list))
            parts.add(toStringPart("other_list", other_list));
        // Each file goes under the same name "file". If FilePart throws FileNotFoundException for
        // a file, the stack trace is printed, that file is skipped, and the rest of the form is
        // still returned.
        for (int i = 0; i < file.size(); i++) {
            try {
                parts.add(new FilePart("file", file.get(i)));

            } catch (FileNotFoundException exception) {
                exception.printStackTrace();
            }
        }
        return parts;
    }

    public static void execute(CookPageBean cookPage, PostTask.OnPostListener postListener) {
        UploadCookPageRequest request = new UploadCookPageRequest();
        request.cookbook_id = cookPage.cookbook_id;
        request.cookpage_id = cookPage.cookpage_id;
        request.template_page_id = cookPage.template_page_id;
        // Every page uploaded through execute carries the fixed template ID "00001", not a value
        // taken from the page bean.
        request.template_id = "00001";
        request.content = cookPage.content;
        request.seqno = cookPage.seqno;
        request.thumb = cookPage.thumb;
        request.type = cookPage.type;
        request.category_id = cookPage.category_id;

        // The thumbnail is attached first, and only when StoragePaths yields a non-empty path to a
        // file that exists. Without that file, the page is still sent and still names its thumb.
        String thumbPath = StoragePaths.getThumbFile(cookPage.cookbook_id, cookPage.thumb);
        if (!TextUtils.isEmpty(thumbPath) && new File(thumbPath).exists()) {
            request.file.add(new File(thumbPath));
        }

        // Dish JSON and dish images are gathered in one pass, so the files follow dish order after
        // the thumbnail. A dish whose image file is missing still adds its cloud JSON to list.
        JSONArray dishListJson = new JSONArray();
        for (int i = 0; i < cookPage.dishList.size(); i++) {
            dishListJson.add(cookPage.dishList.get(i).toCloudJSON());
            File menuThumbFile = new File(StoragePaths.getMenuThumbFile(cookPage.cookbook_id, cookPage.dishList.get(i).image_id));
            if (menuThumbFile.exists()) {
                request.file.add(menuThumbFile);
            }
        }
        request.list = dishListJson.toJSONString();

        // The null check sits in the loop condition, so a page with no related list skips the loop
        // instead of failing.
        for (int i = 0; cookPage.other_list != null && i < cookPage.other_list.size(); i++) {
            File otherThumbFile = new File(StoragePaths.getMenuThumbFile(cookPage.cookbook_id, cookPage.other_list.get(i)));
            if (otherThumbFile.exists()) {
                request.file.add(otherThumbFile);
            }
        }

        // other_list stays null for a null or empty list, which makes toParts leave out the part.
        // The true argument asks fastjson for pretty-formatted output.
        if (cookPage.other_list != null && cookPage.other_list.size() > 0) {
            request.other_list = JSON.toJSONString(cookPage.other_list, true);
        }

        new PostTask(ZimeURL.MenuV3.Menu.UPLOAD_MENU_PAGE_URL, request,
                UploadCookPageResponse.class, postListener).execute();
    }
}
