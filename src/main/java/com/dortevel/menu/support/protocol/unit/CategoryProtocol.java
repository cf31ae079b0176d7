/*
 * Models a category heading as two linked names, primaryName and secondaryName, plus the category
 * id and owning page. fromXml fills the pair from Name child elements, bindCategory and readJson
 * fill their text from a CategoryBean or JSON, and toJson writes it back under name_cn and
 * name_en. createInputRow and createLabelRow render the pair as editors or labels, putting
 * secondaryName first when englishFirst is set. copy and clone both go through deepCopy. Every
 * method here except fromXml and the constructors dereferences both names, so both must be set.
 */
package com.dortevel.menu.support.protocol.unit;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.CategoryBean;
import com.dortevel.menu.support.protocol.ViewProtocol;
import com.dortevel.menu.support.protocol.text.Linked;
import com.dortevel.menu.support.protocol.page.DishPage;

import java.util.Iterator;

/**
 * 菜类扩展模块
 */
public class CategoryProtocol extends ViewProtocol {
    public Linked primaryName;
    public Linked secondaryName;
    public String categoryId;
    public DishPage parentPage;
    /**
     * 如果先显示英文则为true
     */
    public boolean englishFirst = false;

    @Override
    public ViewProtocol copy() throws CloneNotSupportedException {
        return deepCopy();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return deepCopy();
    }

    public CategoryProtocol() {

    }

    public CategoryProtocol(DishPage parentPage) {
        this.parentPage = parentPage;
    }

    public static CategoryProtocol fromXml(Context context, org.dom4j.Element element, DishPage parentPage) {
        CategoryProtocol protocol = new CategoryProtocol(parentPage);
        protocol.parseAttributes(element);

        // Only the exact attribute value "en" switches the order; any other value, or no
        // attribute, leaves the default false.
        if ("en".equals(element.attributeValue("front"))) {
            protocol.englishFirst = true;
        }

        // The first Name child fills the slot shown on top: secondaryName when englishFirst is
        // set, primaryName otherwise. Every later Name child fills the other slot, so a third one
        // overwrites the second. Children with other tags are skipped, and with fewer than two
        // Name children one slot stays null. Each name takes the gravity the protocol holds after
        // parseAttributes.
        for (Iterator iter = element.elementIterator(); iter.hasNext(); ) {
            org.dom4j.Element enter = (org.dom4j.Element) iter.next();
            if (enter.getName().equals("Name")) {
                if (protocol.englishFirst) {
                    if (protocol.secondaryName == null) {
                        // 英文名在上面
                        protocol.secondaryName = Linked.parseLinked(enter);
                        protocol.secondaryName.gravity = protocol.gravity;
                        protocol.secondaryName.hint = "category name";
                    } else {
                        // 中文名在下面
                        protocol.primaryName = Linked.parseLinked(enter);
                        protocol.primaryName.gravity = protocol.gravity;
                        protocol.primaryName.hint = context.getString(R.string.dish_category);
                    }
                } else {
                    if (protocol.primaryName == null) {
                        // 中文名在上面
                        protocol.primaryName = Linked.parseLinked(enter);
                        protocol.primaryName.gravity = protocol.gravity;
                        protocol.primaryName.hint = context.getString(R.string.dish_category);
                    } else {
                        // 英文名在下面
                        protocol.secondaryName = Linked.parseLinked(enter);
                        protocol.secondaryName.gravity = protocol.gravity;
                        protocol.secondaryName.hint = "category name";
                    }
                }
            }
        }
        return protocol;
    }

    /**
     * A null category is ignored, so the previous id and text stay as they were.
     */
    public void bindCategory(CategoryBean category) {
        if (category == null) {
            return;
        }
        categoryId = category.id;
        primaryName.setText(category.first_name);
        secondaryName.setText(category.second_name);
    }

    /**
     * Builds the editable pair. The primary editor is capped at 16 characters; the secondary one
     * at 48 and a single line. setFilters replaces any filters the created EditText already had.
     * Both editors share one params object with an unscaled 2-pixel bottom margin.
     */
    public LinearLayout createInputRow(final Context context, float scale) {
        LinearLayout layoutRoot = new LinearLayout(context);
        layoutRoot.setGravity(gravity.toGravity());

        applyOrientation(layoutRoot);

        EditText primaryInput = (EditText) primaryName.createEditText(
                context, scale);
        primaryInput.setHint(primaryName.hint);
        primaryInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});

        EditText secondaryInput = (EditText) secondaryName.createEditText(
                context, scale);
        secondaryInput.setSingleLine();
        secondaryInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(48)});
        secondaryInput.setHint(secondaryName.hint);

        int width = this.width;
        // MATCH_PARENT and WRAP_CONTENT are negative layout flags, not sizes, so they pass through
        // unchanged. Any other width is a design size scaled like the rest, e.g. 200 becomes
        // scaleDimension(200) × scale.
        if (width != LinearLayout.LayoutParams.MATCH_PARENT && width != LinearLayout.LayoutParams.WRAP_CONTENT) {
            width = (int) (scaleDimension(width) * scale);
        }
        LinearLayout.LayoutParams nameParam =
                new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        nameParam.bottomMargin = 2;
        nameParam.gravity = gravity.toGravity();

        if (englishFirst) {
            layoutRoot.addView(secondaryInput, nameParam);
            layoutRoot.addView(primaryInput, nameParam);
        } else {
            layoutRoot.addView(primaryInput, nameParam);
            layoutRoot.addView(secondaryInput, nameParam);
        }

        return layoutRoot;
    }

    /**
     * The primary label is always added. The secondary one is added only when its text is neither
     * null nor empty, and it keeps its place before or after the primary label per englishFirst.
     * Its padding of 5 pixels at the sides and bottom is not scaled.
     */
    public LinearLayout createLabelRow(final Context context, float scale) {
        LinearLayout layoutRoot = new LinearLayout(context);
        layoutRoot.setGravity(gravity.toGravity());

        applyOrientation(layoutRoot);

        LinearLayout.LayoutParams nameParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        nameParam.bottomMargin = 2;
        nameParam.gravity = gravity.toGravity();

        TextView primaryView = (TextView) primaryName.createTextView(context, scale);

        TextView secondaryView = (TextView) secondaryName.createTextView(context, scale);
        secondaryView.setPadding(5, 0, 5, 5);

        if (englishFirst) {
            if (!TextUtils.isEmpty(secondaryName.text)) {
                layoutRoot.addView(secondaryView, nameParam);
            }
            layoutRoot.addView(primaryView, nameParam);
        } else {
            layoutRoot.addView(primaryView, nameParam);
            if (!TextUtils.isEmpty(secondaryName.text)) {
                layoutRoot.addView(secondaryView, nameParam);
            }
        }

        return layoutRoot;
    }

    /**
     * fastjson's getString returns null for a missing key, and that null becomes the name text.
     */
    public void readJson(JSONObject jObject) {
        primaryName.text = jObject.getString("name_cn");
        secondaryName.text = jObject.getString("name_en");
    }

    public JSONObject toJson() {
        JSONObject jObject = new JSONObject();
        jObject.put("name_en", secondaryName.text);
        jObject.put("name_cn", primaryName.text);
        return jObject;
    }

    /**
     * super.copy() calls ViewProtocol's copy, not the override above, so this does not recurse.
     * The names are then replaced by copyLinked results.
     */
    public CategoryProtocol deepCopy() throws CloneNotSupportedException {
        CategoryProtocol copy = (CategoryProtocol) super.copy();
        copy.primaryName = this.primaryName.copyLinked();
        copy.secondaryName = this.secondaryName.copyLinked();
        return copy;
    }
}
