/*
 * Models a category page whose dishes come from a single DishListProtocol in single-list or
 * double-list form. It builds that list inside a page layout that is wrapped in a vertical scroll
 * view when ratio is at least 1. Each build method creates contentLayout and keeps it, so the dish
 * list can later add or remove dish views on it. For that reason, those view methods need a build
 * to have run first. JSON uses "singleList" or "doubleList" depending on the list's runtime class.
 * A touch-down on the scroll view notifies touchHandler before normal scrolling handles the event.
 */
package com.dortevel.menu.support.protocol.page;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSONObject;
import com.dortevel.menu.bean.menu.PageDishBean;
import com.dortevel.menu.support.protocol.ViewProtocol;
import com.dortevel.menu.support.protocol.dish.DishListLayout;
import com.dortevel.menu.support.protocol.dish.DishListProtocol;
import com.dortevel.menu.support.protocol.image.ImageElement;
import com.dortevel.menu.support.protocol.unit.CategoryProtocol;

import org.dom4j.Element;

import java.util.ArrayList;
import java.util.Iterator;

public class ListDishPage extends DishPage {

    private static final String TAG = "ListDishPage";

    /**
     * Outermost layout from the most recent build. It is null before any build and in a fresh
     * copy.
     */
    private PageLayout contentLayout;
    public DishListProtocol dishList;

    /**
     * 返回本对象的拷贝
     *
     * @return 单规格列表版或双规格列表版的拷贝
     */
    public ViewProtocol copy() throws CloneNotSupportedException {
        // copy, deepCopy and clone all go through copyList.
        return copyList();
    }

    @Override
    public Page deepCopy() throws CloneNotSupportedException {
        return copyList();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copyList();
    }

    @Override
    public void refresh() {
        // Requires dishList, which fromXml leaves null when there is neither a SingleList nor a
        // DoubleList element.
        dishList.refreshDishes();
    }

    /**
     * 为列表中的菜品创建布局
     */
    public void layoutDishes(Context context, float ratio) {
        dishList.layoutDishes(context, ratio);
    }

    public JSONObject toJson() {
        JSONObject result = super.toJson();
        // The key is chosen by runtime class: a DishListLayout writes "singleList", any other list
        // writes "doubleList". loadFromJson uses the same rule, so saved and loaded keys stay
        // paired.
        if (dishList instanceof DishListLayout)
            result.put("singleList", dishList.toJson());
        else
            result.put("doubleList", dishList.toJson());
        return result;
    }

    public void loadFromJson(JSONObject json) {
        super.loadFromJson(json);

        if (dishList instanceof DishListLayout)
            dishList.fromJson(json.getJSONObject("singleList"));
        else
            dishList.fromJson(json.getJSONObject("doubleList"));
    }

    public ListDishPage copyList() throws CloneNotSupportedException {
        ListDishPage result = (ListDishPage) super.deepCopy();
        // The copy starts with no content layout and gets its own only when a build method runs.
        result.contentLayout = null;
        if (dishList != null) {
            result.dishList = dishList.copyList();
            // The copied list is pointed at the new page through both its page field and setPage.
            result.dishList.page = result;
            result.dishList.setPage(result);
        }
        return result;
    }

    public void addContentView(View view) {
        // Needs a prior build, because contentLayout is null until one runs.
        contentLayout.addView(view);
    }

    @Override
    public void addDishView(View view, FrameLayout.LayoutParams params) {
        contentLayout.addView(view, params);
    }

    public void removeLastView() {
        // Removes the most recently added child of contentLayout, so there must be at least one
        // child.
        int count = contentLayout.getChildCount();
        contentLayout.removeViewAt(count - 1);
    }

    @Override
    public void removeDishView(View view) {
        contentLayout.removeView(view);
    }

    public PageLayout buildLayout(Context context, float ratio) {
        contentLayout = new PageLayout(context);
        FrameLayout main = new FrameLayout(context);
        applyBackground(context, main);
        // With a ratio below 1 the frame goes straight into the page. Otherwise it is wrapped in a
        // TouchScrollView with the scroll bar hidden, so the content scrolls vertically.
        if (ratio < 1) {
            contentLayout.addView(main);
        } else {
            TouchScrollView scrollView = new TouchScrollView(context);
            scrollView.setVerticalScrollBarEnabled(false);
            scrollView.addView(main);
            contentLayout.addView(scrollView);
        }

        // 创建装饰元素
        for (ImageElement decoration : decorations) {
            // Decorations go in first, so the dish list and the category row are drawn above them.
            View view = decoration.createView(context, ratio);
            main.addView(view, decoration.createFrameLayoutParams(ratio));
        }

        // 创建单规格或双规格菜谱
        if (dishList != null)
            main.addView(dishList.createView(context, ratio), dishList.createFrameLayoutParams(ratio));

        // The edit layout uses the category's input row, while the preview uses its label row.
        main.addView(category.createInputRow(context, ratio), category.createFrameLayoutParams(ratio));
        return contentLayout;
    }

    public PageLayout buildPreviewLayout(Context context, float ratio) {
        contentLayout = new PageLayout(context);
        FrameLayout main = new FrameLayout(context);
        applyBackground(context, main);
        if (ratio < 1) {
            contentLayout.addView(main);
        } else {
            TouchScrollView scrollView = new TouchScrollView(context);
            scrollView.setVerticalScrollBarEnabled(false);
            // In the preview, the background is applied to the scroll view as well as to the
            // frame.
            applyBackground(context, scrollView);
            scrollView.addView(main);
            contentLayout.addView(scrollView);
        }

        // 创建装饰图片元素
        for (ImageElement decoration : decorations)
            main.addView(decoration.createDisplayView(context, ratio), decoration.createFrameLayoutParams(ratio));

        // 创建单规格或双规格菜谱
        if (dishList != null)
            main.addView(dishList.createAltView(context, ratio), dishList.createFrameLayoutParams(ratio));

        // 创建分类名称
        main.addView(category.createLabelRow(context, ratio), category.createFrameLayoutParams(ratio));
        return contentLayout;
    }

    public static ListDishPage fromXml(Context context, Element element) {
        ListDishPage result = new ListDishPage();
        Iterator<Element> subElements = element.elementIterator();
        while (subElements.hasNext()) {
            Element sub = subElements.next();
            if (sub.getName().equals("Category")) {
                result.category = CategoryProtocol.fromXml(context, sub, result);
            } else if (sub.getName().equals("SingleList") || sub.getName().equals("DoubleList")) {
                result.dishList = DishListProtocol.fromXml(context, sub, result);
            }
        }
        return result;
    }

    @Override
    public ArrayList<PageDishBean> getDishes() {
        return null;
    }

    @Override
    public void setDishes(ArrayList<PageDishBean> dishList) {
    }

    public class TouchScrollView extends ScrollView {
        public TouchScrollView(Context context) {
            super(context);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only ACTION_DOWN sends message 0 to touchHandler, and only when touchHandler is set.
            // Every event still goes to ScrollView, and its result is returned.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    if (touchHandler != null)
                        touchHandler.sendEmptyMessage(0);
                    break;
                }
                default:
                    break;
            }
            return super.onTouchEvent(event);
        }
    }
}
