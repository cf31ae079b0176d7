/*
 * Holds a dish's main name and an optional alternate name as linked text items, taking width and
 * gravity from the owning dish when parsed from XML. createEditors renders the names as stacked
 * editors and createLabels as stacked labels; setNames fills their text. copy and clone both
 * delegate to deepCopy, which also re-points the copied alternate name at the copy.
 */
package com.dortevel.menu.support.protocol.unit;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.support.protocol.ViewProtocol;
import com.dortevel.menu.support.protocol.dish.DishProtocol;
import com.dortevel.menu.support.protocol.text.Linked;

import java.util.Iterator;

/**
 * 菜名扩展模块
 */
public class DishNameProtocol extends ViewProtocol {
    /** 基本名字 */
    public Linked nameField;
    /** 辅助名字 */
    public Linked altNameField;

    @Override
    public ViewProtocol copy() throws CloneNotSupportedException {
        return deepCopy();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return deepCopy();
    }

    /**
     * nameField must be set. The alternate name is written only when its field exists; otherwise
     * altName is dropped.
     */
    public void setNames(String name, String altName) {
        nameField.setText(name);
        if (altNameField != null) {
            altNameField.setText(altName);
        }
    }

    /**
     * Needs nameField set. Input is capped at 32 characters for the main name and 64 for the
     * alternate one. Both editors share nameParam, whose width passes layout flags through
     * unchanged and scales real sizes. Its top margin, scaleDimension(3), omits the scale factor.
     */
    public LinearLayout createEditors(final Context context, final float scale) {
        LinearLayout layoutRoot = new LinearLayout(context);
        layoutRoot.setOrientation(LinearLayout.VERTICAL);
        layoutRoot.setGravity(gravity.toGravity());

        LinearLayout.LayoutParams nameParam = new LinearLayout.LayoutParams(
                (width == LinearLayout.LayoutParams.MATCH_PARENT
                        || width == LinearLayout.LayoutParams.WRAP_CONTENT)
                        ? width : (int) (scaleDimension(width) * scale),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        nameParam.topMargin = scaleDimension(3);
        nameParam.gravity = gravity.toGravity();

        EditText nameView = (EditText) nameField.createEditText(context, scale);
        nameView.setHint(nameField.hint);
        nameView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
        layoutRoot.addView(nameView, nameParam);

        if (altNameField != null) {
            EditText editText = (EditText) altNameField.createEditText(
                    context, scale);
            editText.setHint(altNameField.hint);
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(64)});
            layoutRoot.addView(editText, nameParam);
        }
        return layoutRoot;
    }

    /**
     * Each name is shown only if its field exists, at wrap-content size, so either may be missing.
     */
    public LinearLayout createLabels(final Context context, final float scale) {
        LinearLayout layoutRoot = new LinearLayout(context);
        layoutRoot.setOrientation(LinearLayout.VERTICAL);
        layoutRoot.setGravity(gravity.toGravity());

        LinearLayout.LayoutParams nameParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        if (nameField != null) {
            View nameView = nameField.createTextView(context, scale);
            nameView.setVisibility(View.VISIBLE);
            layoutRoot.addView(nameView, nameParam);
        }

        if (altNameField != null) {
            TextView altNameView = (TextView) altNameField.createTextView(context, scale);
            layoutRoot.addView(altNameView, nameParam);
        }

        return layoutRoot;
    }

    public static DishNameProtocol fromXml(Context context,
                                           org.dom4j.Element element,
                                           DishProtocol parent) {
        DishNameProtocol p = new DishNameProtocol();
        p.parseAttributes(element);
        // Width and gravity are copied from the parent after parseAttributes, so they override any
        // values the element's own attributes gave.
        p.width = parent.width;
        p.gravity = parent.gravity;

        for (Iterator iter = element.elementIterator(); iter.hasNext(); ) {
            org.dom4j.Element item = (org.dom4j.Element) iter.next();
            // The first Name child becomes the main name. Every other child, whatever its tag,
            // goes through Linked.createFrom into the alternate slot, so a later one replaces an
            // earlier one and a null result clears it.
            if (item.getName().equals("Name") && p.nameField == null) {
                p.nameField = Linked.createFrom(item, p);
                p.nameField.gravity = p.gravity;
                p.nameField.hint = context.getString(R.string.dish_name);
            } else {
                p.altNameField = Linked.createFrom(item, p);
                if (p.altNameField != null) {
                    p.altNameField.gravity = p.gravity;
                    p.altNameField.hint = "dish name";
                }
            }
        }
        return p;
    }

    /**
     * 菜名协议深复制
     */
    public DishNameProtocol deepCopy() throws CloneNotSupportedException {
        DishNameProtocol copy = (DishNameProtocol) super.copy();
        if (this.nameField != null) {
            copy.nameField = this.nameField.copyLinked();
        }
        if (this.altNameField != null) {
            copy.altNameField = this.altNameField.copyLinked();
            // The copied alternate name's source is set to the copy so it refers to the protocol
            // that now holds it.
            copy.altNameField.source = copy;
        }
        return copy;
    }
}
