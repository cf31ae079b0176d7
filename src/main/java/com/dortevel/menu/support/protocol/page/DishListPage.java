/*
 * Models a category page holding up to two dish groups, built from successive DishList XML
 * elements, and maps them to views and to the "list1" and "list2" JSON keys. Each copy re-points
 * the copied groups and their dishes at the new page. getDishes concatenates the beans from the
 * first group, then the second.
 */
package com.dortevel.menu.support.protocol.page;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.dortevel.menu.bean.menu.PageDishBean;
import com.dortevel.menu.support.protocol.ViewProtocol;
import com.dortevel.menu.support.protocol.dish2.DishGroup;
import com.dortevel.menu.support.protocol.unit.CategoryProtocol;

import org.dom4j.Element;

import java.util.ArrayList;
import java.util.Iterator;

public class DishListPage extends DishPage {

    /**
     * Filled from the first DishList element. secondList takes the next one.
     */
    public DishGroup firstList;
    public DishGroup secondList;

    /** 返回本对象的拷贝 */
    public ViewProtocol copy() throws CloneNotSupportedException {
        return copyLists();
    }

    /**
     * 返回此页面的拷贝，并同时拷贝菜品清单
     *
     * @return 页面的拷贝
     */
    public Page deepCopy() throws CloneNotSupportedException {
        return copyLists();
    }

    public Object clone() throws CloneNotSupportedException {
        return copyLists();
    }

    /**
     * copy, deepCopy and clone all go through this method, so all three copy both groups.
     */
    public DishListPage copyLists() throws CloneNotSupportedException {
        DishListPage result = (DishListPage) super.deepCopy();
        if (firstList != null) {
            result.firstList = firstList.copyGroup();
            // The copied group and its dishes are pointed at the new page, so they no longer refer to
            // the source page.
            result.firstList.pageInfo = result;
            // Both the group's pageInfo field and setPage are updated, so the group itself and its
            // dishes refer to the copy.
            result.firstList.setPage(result);
        }
        if (secondList != null) {
            result.secondList = secondList.copyGroup();
            result.secondList.pageInfo = result;
            result.secondList.setPage(result);
        }
        return result;
    }

    public static DishListPage fromXml(Context context, Element element) {
        DishListPage result = new DishListPage();
        Iterator<Element> subElements = element.elementIterator();
        while (subElements.hasNext()) {
            Element sub = subElements.next();
            if (sub.getName().equals("Category"))
                result.category = CategoryProtocol.fromXml(context, sub, result);
            else if (sub.getName().equals("DishList")) {
                // Any DishList after the second overwrites secondList.
                if (result.firstList == null)
                    result.firstList = DishGroup.fromXml(context, sub, result);
                else
                    result.secondList = DishGroup.fromXml(context, sub, result);
            }
        }
        return result;
    }

    public PageLayout buildLayout(Context context, float ratio) {
        PageLayout main = super.buildLayout(context, ratio);
        // Groups are added before the category label row, so the label is drawn above them.
        if (firstList != null)
            main.addView(firstList.createLayout(context, ratio), firstList.createFrameLayoutParams(ratio));
        if (secondList != null)
            main.addView(secondList.createLayout(context, ratio), secondList.createFrameLayoutParams(ratio));
        main.addView(category.createLabelRow(context, ratio), category.createFrameLayoutParams(ratio));
        return main;
    }

    public PageLayout buildPreviewLayout(Context context, float ratio) {
        PageLayout main = super.buildPreviewLayout(context, ratio);
        if (firstList != null)
            main.addView(firstList.createReadonlyLayout(context, ratio), firstList.createFrameLayoutParams(ratio));
        if (secondList != null)
            main.addView(secondList.createReadonlyLayout(context, ratio), secondList.createFrameLayoutParams(ratio));
        main.addView(category.createLabelRow(context, ratio), category.createFrameLayoutParams(ratio));
        return main;
    }

    public void loadFromJson(JSONObject json) {
        super.loadFromJson(json);
        // Only groups that XML built are filled. If a key is absent, fastjson's getJSONObject
        // returns null, and that null is passed on to the group.
        if (firstList != null)
            firstList.fromJson(json.getJSONObject("list1"));
        if (secondList != null)
            secondList.fromJson(json.getJSONObject("list2"));
    }

    public JSONObject toJson() {
        JSONObject result = super.toJson();
        if (firstList != null)
            result.put("list1", firstList.toJson());
        if (secondList != null)
            result.put("list2", secondList.toJson());
        return result;
    }

    public void refresh() {
        // Each group resets its own items; nothing is reloaded from JSON.
        if (firstList != null)
            firstList.resetItems();
        if (secondList != null)
            secondList.resetItems();
    }

    @Override
    public ArrayList<PageDishBean> getDishes() {
        ArrayList<PageDishBean> dishList = new ArrayList<PageDishBean>();
        if (firstList != null) {
            // Beans keep the positions their groups give them. They are not renumbered across the
            // two groups.
            for (PageDishBean dish : firstList.collectDishes())
                dishList.add(dish);
        }
        if (secondList != null) {
            for (PageDishBean dish : secondList.collectDishes())
                dishList.add(dish);
        }
        return dishList;
    }

    @Override
    public void setDishes(ArrayList<PageDishBean> dishList) {
    }
}
