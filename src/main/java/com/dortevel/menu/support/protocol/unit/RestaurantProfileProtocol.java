/*
 * Holds a restaurant's two profile texts as text elements, profileField stored in JSON under cn
 * and englishProfileField under en. fromXml fills them from child elements, readJson and toJson
 * move the text to and from JSON, and createEditors and createLabels render them stacked in the
 * protocol's orientation. copy and clone both delegate to deepCopy, which replaces both fields
 * with copyText results. Every method but fromXml dereferences both fields, so both must be set.
 */
package com.dortevel.menu.support.protocol.unit;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.dortevel.mango.R;
import com.dortevel.menu.support.protocol.ViewProtocol;
import com.dortevel.menu.support.protocol.text.TextElement;

import java.util.Iterator;

/**
 * 餐厅简介扩展模块
 */
public class RestaurantProfileProtocol extends ViewProtocol{
    public TextElement profileField;
    public TextElement englishProfileField;

    @Override
    public ViewProtocol copy() throws CloneNotSupportedException {
        return deepCopy();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return deepCopy();
    }

    /**
     * Input is capped at 256 characters for profileField and 512 for englishProfileField;
     * setFilters replaces any filters already on the created editor. Both editors share one params
     * object with a scaled width, 20 scaled units of space above each, and 2 pixels below.
     */
    public LinearLayout createEditors(final Context context, final float scale) {
        LinearLayout layoutRoot = new LinearLayout(context);
        layoutRoot.setGravity(gravity.toGravity());

        applyOrientation(layoutRoot);

        EditText profileView = (EditText) profileField.createEditText(
                context, scale);
        profileView.setHint(profileField.hint);
        profileView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(256)});

        EditText englishProfileView = (EditText) englishProfileField.createEditText(
                context, scale);
        englishProfileView.setHint(englishProfileField.hint);
        englishProfileView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(512)});

        LinearLayout.LayoutParams nameParam = new LinearLayout.LayoutParams(
                (int) (scaleDimension(width) * scale), LinearLayout.LayoutParams.WRAP_CONTENT);
        nameParam.topMargin = (int) (scaleDimension(20) * scale);
        nameParam.bottomMargin = 2;
        layoutRoot.addView(profileView, nameParam);
        layoutRoot.addView(englishProfileView, nameParam);
        return layoutRoot;
    }

    /**
     * Labels use the same width and spacing as the editors and are added even when their text is
     * empty.
     */
    public LinearLayout createLabels(final Context context, final float scale) {
        LinearLayout layoutRoot = new LinearLayout(context);
        layoutRoot.setGravity(gravity.toGravity());

        applyOrientation(layoutRoot);

        LinearLayout.LayoutParams nameParam = new LinearLayout.LayoutParams(
                (int) (scaleDimension(width) * scale), LinearLayout.LayoutParams.WRAP_CONTENT);
        nameParam.topMargin = (int) (scaleDimension(20) * scale);
        nameParam.bottomMargin = 2;

        View profileView = profileField.createTextView(context, scale);
        layoutRoot.addView(profileView, nameParam);

        View englishProfileView = englishProfileField.createTextView(context, scale);
        layoutRoot.addView(englishProfileView, nameParam);
        return layoutRoot;
    }

    public static RestaurantProfileProtocol fromXml(Context context,
                                                    org.dom4j.Element element) {
        RestaurantProfileProtocol p = new RestaurantProfileProtocol();
        p.parseAttributes(element);

        for (Iterator iter = element.elementIterator(); iter.hasNext(); ) {
            org.dom4j.Element enter = (org.dom4j.Element) iter.next();
            // The first Text child becomes profileField. Every other child, whatever its tag, is
            // parsed into englishProfileField, so the last one wins. No gravity is copied onto the
            // text elements here.
            if (enter.getName().equals("Text") && p.profileField == null) {

                p.profileField = TextElement.parseElement(enter);
                p.profileField.hint = context.getString(R.string.restaurant_profile);
            } else {
                p.englishProfileField = TextElement.parseElement(enter);
                p.englishProfileField.hint = "Restaurant Profile";
            }
        }
        return p;
    }

    // 读JSON
    public void readJson(JSONObject jObject) {
        // A missing key yields null from getString, which becomes the text.
        profileField.text = jObject.getString("cn");
        englishProfileField.text = jObject.getString("en");
    }

    // 转换成JSON
    public JSONObject toJson() {
        JSONObject jObject = new JSONObject();
        jObject.put("en", englishProfileField.text);
        jObject.put("cn", profileField.text);
        return jObject;
    }

    public RestaurantProfileProtocol deepCopy() throws CloneNotSupportedException {
        RestaurantProfileProtocol copy = (RestaurantProfileProtocol) super.copy();
        copy.profileField = this.profileField.copyText();
        copy.englishProfileField = this.englishProfileField.copyText();
        return copy;
    }
}
