/*
 * Builds the menu's first page from HotelName and Summary XML elements. It shows editor views in
 * the edit layout and label views in the preview, and stores both parts under the "name" and
 * "summary" JSON keys.
 */
package com.dortevel.menu.support.protocol.page;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.dortevel.mango.R;
import com.dortevel.menu.support.protocol.ViewProtocol;
import com.dortevel.menu.support.protocol.unit.RestaurantNameProtocol;
import com.dortevel.menu.support.protocol.unit.RestaurantProfileProtocol;

import org.dom4j.Element;

import java.util.Iterator;

/**
 * 菜谱第一页，包含餐厅名称和餐厅介绍两个元素。
 */
public class HeadPage extends Page {

    public RestaurantNameProtocol hotelName;
    public RestaurantProfileProtocol summary;

    /** 返回本对象的拷贝 */
    public ViewProtocol copy() throws CloneNotSupportedException {
        return deepCopy();
    }

    /**
     * Both copy and clone return a deep copy that includes the name and summary parts.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return deepCopy();
    }

    public HeadPage() {
        // Sets the page type, and fromXml creates each head page through this constructor.
        type = Type.HEAD_PAGE;
    }

    public static HeadPage fromXml(Context context, Element element) {
        HeadPage result = new HeadPage();
        Iterator<Element> subElements = element.elementIterator();
        while (subElements.hasNext()) {
            Element sub = subElements.next();
            // A repeated element replaces the earlier one.
            if (sub.getName().equals("HotelName")) {
                result.hotelName = RestaurantNameProtocol.fromXml(context, sub);
                // The parsed title texts are replaced: the Chinese one comes from resources and the
                // English one is fixed.
                result.hotelName.nameField.text = context.getString(R.string.restaurant_profile);
                // The title is fixed no matter what the XML held for it.
                result.hotelName.englishNameField.text = "Restaurant Profile";
            } else if (sub.getName().equals("Summary")) {
                result.summary = RestaurantProfileProtocol.fromXml(context, sub);
            }
        }
        return result;
    }

    /**
     * 返回此页面的拷贝，餐厅名称和介绍一并复制
     *
     * @return 页面的拷贝
     */
    public Page deepCopy() throws CloneNotSupportedException {
        // Both parts are dereferenced, so the page needs both a HotelName and a Summary before it
        // is copied. The same holds for the layout and JSON methods.
        HeadPage result = (HeadPage) super.deepCopy();
        result.hotelName = hotelName.deepCopy();
        result.summary = summary.deepCopy();
        return result;
    }

    public PageLayout buildLayout(Context context, float ratio) {
        // The name editors are added before the summary editors, so the summary is drawn above the
        // name where they overlap.
        PageLayout main = super.buildLayout(context, ratio);

        // 创建餐厅名称
        main.addView(hotelName.createEditors(context, ratio), hotelName.createFrameLayoutParams(ratio));

        // 创建餐厅介绍
        main.addView(summary.createEditors(context, ratio), summary.createFrameLayoutParams(ratio));
        return main;
    }

    public PageLayout buildPreviewLayout(Context context, float ratio) {
        PageLayout main = super.buildPreviewLayout(context, ratio);
        main.addView(hotelName.createLabels(context, ratio), hotelName.createFrameLayoutParams(ratio));
        main.addView(summary.createLabels(context, ratio), summary.createFrameLayoutParams(ratio));
        return main;
    }

    public void loadFromJson(JSONObject json) {
        super.loadFromJson(json);
        // getJSONObject returns null for an absent key, and that null is handed to readJson.
        hotelName.readJson(json.getJSONObject("name"));
        summary.readJson(json.getJSONObject("summary"));
    }

    public JSONObject toJson() {
        JSONObject result = super.toJson();
        result.put("name", hotelName.toJson());
        result.put("summary", summary.toJson());
        return result;
    }
}
