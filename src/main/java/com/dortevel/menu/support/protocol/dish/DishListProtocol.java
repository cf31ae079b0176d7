/*
 * Holds a list of dish rows parsed from a list element of the menu layout XML, keeps one template
 * dish from which new rows are copied, and saves and restores the rows as JSON. fromXml picks the
 * concrete list type, reads spacing and line colour, takes the NormalDish child as template and
 * seeds dishes with one copy of it. fromJson later reuses that first copy and appends a further
 * template copy for each extra saved entry. Subclasses supply the views; here createView and
 * createAltView return null and layoutDishes does nothing.
 */
package com.dortevel.menu.support.protocol.dish;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortevel.menu.lib.utils.common.NumberParser;
import com.dortevel.menu.support.protocol.ViewProtocol;
import com.dortevel.menu.support.protocol.page.ListDishPage;

import java.util.ArrayList;
import java.util.Iterator;

import junit.framework.Assert;

import org.dom4j.Element;

/**
 * 表格基类
 */
public class DishListProtocol extends ViewProtocol {

    public ListDishPage page;
    public ArrayList<DishProtocol> dishes = new ArrayList<>();
    public int horizontalSpace;
    public int lineColor;
    public int verticalSpace;
    /**
     * Prototype for rows added after the first; it is a separate deep copy, so edits to visible
     * rows do not reach it.
     */
    public DishProtocol template; // 菜品行模板

    public DishListProtocol(ListDishPage page) {
        this.page = page;
    }

    public void layoutDishes(Context context, float scale) {

    }

    /**
     * 刷新菜品数据
     */
    public void refreshDishes() {
        for (DishProtocol dish : dishes) {
            dish.refreshUnits();
        }
    }

    public View createView(Context context, float scale) {
        return null;
    }

    public View createAltView(Context context, float scale) {
        return null;
    }

    @Override
    public ViewProtocol copy() throws CloneNotSupportedException {
        return this.copyList();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.copyList();
    }

    /**
     * Produces a list with exactly one row and a fresh template, both deep copies of this list's
     * first dish, so any extra rows are dropped. dishes must hold at least one entry, because
     * get(0) throws on an empty list. Both copies have this list's page set on them explicitly.
     */
    public DishListProtocol copyList() throws CloneNotSupportedException {
        DishListProtocol obj = (DishListProtocol) super.copy();
        obj.dishes = new ArrayList<>();
        DishProtocol tmp = dishes.get(0).deepCopy();
        tmp.page = this.page;
        obj.dishes.add(tmp);
        obj.template = tmp.deepCopy();
        obj.template.page = this.page;
        return obj;
    }

    /**
     * 重置page
     * 
     * @param page
     */
    public void setPage(ListDishPage page) {
        // Points the list, its template and every row at the same page; template must not be null
        // here.
        this.page = page;
        template.page = page;
        for (DishProtocol dish : dishes) {
            dish.page = page;
        }
    }

    /**
     * 生成JSON
     *
     * @return JSONObject
     */
    public JSONObject toJson() {
        JSONObject root = new JSONObject();

        // An empty list writes {} with no "dishes" key.
        if (dishes.size() > 0) {
            JSONArray dishesArray = new JSONArray();
            for (DishProtocol dish : dishes) {
                dishesArray.add(dish.toJson());
            }
            root.put("dishes", dishesArray);
        }

        return root;
    }

    /**
     * Expects a "dishes" array and at least one existing row. Entry 0 is read into the row that
     * fromXml already created, and each later entry first appends a new template copy so that
     * dishes.get(i) exists. For example, three saved entries on a fresh list give one reused row
     * plus two copies.
     */
    public void fromJson(JSONObject root) {
        JSONArray dishesArray = root.getJSONArray("dishes");
        for (int i = 0; i < dishesArray.size(); i++) {
            JSONObject dishJson = dishesArray.getJSONObject(i);
            if (i > 0) {
                try {
                    dishes.add(template.deepCopy());
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
            dishes.get(i).fromJson(dishJson);
        }
    }

    public static DishListProtocol fromXml(Context context, Element element, ListDishPage page) {
        DishListProtocol list = null;
        // The element name chooses the subclass; any other name leaves list null and the assertion
        // fails.
        if (element.getName().equals("SingleList")) {
            list = new DishListLayout(page);
        } else if (element.getName().equals("DoubleList")) {
            list = new DoubleListProtocol(page);
        }

        Assert.assertNotNull(list);
        list.parseAttributes(element);

        list.verticalSpace = NumberParser.toInt(element.attributeValue("vertical_space"));
        list.horizontalSpace = NumberParser.toInt(element.attributeValue("horizontal_space"));
        list.lineColor = Color.parseColor(element.attributeValue("line_color"));

        Iterator iter = element.elementIterator();
        while (iter.hasNext()) {
            Element item = (Element) iter.next();

            // Only NormalDish children become the template; if several appear, the last one wins.
            if (item.getName().equals("NormalDish")) {
                list.template = DishProtocol.fromXml(context, item, page);
            }
        }
        try {
            // Seeds the list with one row, so that copyList and fromJson find a dishes.get(0).
            list.dishes.add(list.template.deepCopy());
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return list;
    }

}
