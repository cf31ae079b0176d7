/*
 * Holds a restaurant's two names as linked text items, nameField stored in JSON under cn and
 * englishNameField under en. fromXml fills them from child elements, readJson and toJson move
 * their text to and from JSON, and createEditors and createLabels render them stacked in the
 * protocol's orientation. copy and clone both delegate to deepCopy. Every method except fromXml
 * dereferences both fields, so both must be set.
 */
package com.dortevel.menu.support.protocol.unit;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.dortevel.mango.R;
import com.dortevel.menu.support.protocol.ViewProtocol;
import com.dortevel.menu.support.protocol.text.Linked;

import java.util.Iterator;

/**
 * 餐厅名称扩展模块
 */
public class RestaurantNameProtocol extends ViewProtocol {
    public Linked nameField;
    public Linked englishNameField;

    @Override
    public ViewProtocol copy() throws CloneNotSupportedException {
        return deepCopy();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return deepCopy();
    }

    /**
     * Editors take the full background through applyBackground, while labels use
     * applyBackgroundColor. Input is capped at 16 characters for nameField and 32 for
     * englishNameField, and gravity is set on each editor as well as on the row. The width goes
     * through scaleDimension and scale with no check for layout flags.
     */
    public LinearLayout createEditors(final Context context, final float scale) {
        LinearLayout layoutRoot = new LinearLayout(context);
        layoutRoot.setGravity(gravity.toGravity());

        applyBackground(context, layoutRoot);
        applyOrientation(layoutRoot);

        EditText nameView = (EditText) nameField.createEditText(
                context, scale);
        nameView.setGravity(gravity.toGravity());
        nameView.setHint(nameField.hint);
        nameView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});

        EditText englishNameView = (EditText) englishNameField.createEditText(
                context, scale);
        englishNameView.setGravity(gravity.toGravity());
        englishNameView.setHint(englishNameField.hint);
        englishNameView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});

        LinearLayout.LayoutParams nameParam = new LinearLayout.LayoutParams(
                (int) (scaleDimension(width) * scale), LinearLayout.LayoutParams.WRAP_CONTENT);
        nameParam.bottomMargin = 2;
        layoutRoot.addView(nameView, nameParam);
        layoutRoot.addView(englishNameView, nameParam);
        return layoutRoot;
    }

    public LinearLayout createLabels(final Context context, final float scale) {
        LinearLayout layoutRoot = new LinearLayout(context);
        layoutRoot.setGravity(gravity.toGravity());

        applyBackgroundColor(context, layoutRoot);
        applyOrientation(layoutRoot);

        View nameView = nameField.createTextView(
                context, scale);
        View englishNameView = englishNameField.createTextView(
                context, scale);
        // Applies 10 scaled units of padding. The first name is padded at top and sides and the
        // second at bottom and sides, so when both show, the pair is padded around its outside and
        // not between them. For example, scaleDimension(10) of 20 at scale 0.5 gives 10 pixels.
        int padding10 = (int) (scaleDimension(10) * scale);
        nameView.setPadding(padding10, padding10, padding10, 0);
        englishNameView.setPadding(padding10, 0, padding10, padding10);

        LinearLayout.LayoutParams nameParam = new LinearLayout.LayoutParams(
                (int) (scaleDimension(width) * scale), LinearLayout.LayoutParams.WRAP_CONTENT);
        nameParam.bottomMargin = 2;
        // A name with null or empty text is left out; with both empty, the row holds only its
        // background.
        if (!TextUtils.isEmpty(nameField.text)) {
            layoutRoot.addView(nameView, nameParam);
        }
        if (!TextUtils.isEmpty(englishNameField.text)) {
            layoutRoot.addView(englishNameView, nameParam);
        }
        return layoutRoot;
    }

    public static RestaurantNameProtocol fromXml(Context context,
                                                 org.dom4j.Element element) {
        RestaurantNameProtocol p = new RestaurantNameProtocol();
        p.parseAttributes(element);

        for (Iterator iter = element.elementIterator(); iter.hasNext(); ) {
            org.dom4j.Element enter = (org.dom4j.Element) iter.next();
            // The first Name child becomes nameField. Every other child, whatever its tag, is
            // parsed into englishNameField, so the last such child wins.
            if (enter.getName().equals("Name") && p.nameField == null) {

                p.nameField = Linked.parseLinked(enter);
                p.nameField.gravity = p.gravity;
                p.nameField.hint = context.getString(R.string.restaurant_name);
            } else {
                p.englishNameField = Linked.parseLinked(enter);
                p.englishNameField.gravity = p.gravity;
                p.englishNameField.hint = "Restaurant Name";
            }
        }
        return p;
    }

    // 读JSON
    public void readJson(JSONObject jObject) {
        // A missing key yields null from getString, which becomes the text.
        nameField.text = jObject.getString("cn");
        englishNameField.text = jObject.getString("en");
    }

    // 转换成JSON
    public JSONObject toJson() {
        JSONObject jObject = new JSONObject();
        jObject.put("en", englishNameField.text);
        jObject.put("cn", nameField.text);
        return jObject;
    }

    public RestaurantNameProtocol deepCopy() throws CloneNotSupportedException {
        RestaurantNameProtocol copy = (RestaurantNameProtocol) super.copy();
        copy.nameField = this.nameField.copyLinked();
        copy.englishNameField = this.englishNameField.copyLinked();
        return copy;
    }

}
