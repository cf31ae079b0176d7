/*
 * Holds an editable, growable list of dish placeholders copied from one template, and turns it
 * into Android views, JSON, and position/dish-id pairs. fromXml parses the template and seeds the
 * list with one copy, and fromJson rebuilds the list from template copies. createLayout or
 * createReadonlyLayout then builds the views and stores the row container (and, in createLayout,
 * the plus button) that addItem and removeItem later change, so one of those two methods must run
 * first. The plus button and the rows call back through AddDishListener, SelectDishListener and
 * DeleteDishListener into addItemFromClick, selectDish and removeItem. The plus button is shown or
 * hidden by comparing items.size() with maxNumber.
 */
package com.dortevel.menu.support.protocol.dish2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.menu.PageDishBean;
import com.dortevel.menu.lib.utils.common.NumberParser;
import com.dortevel.menu.model.cache.category.DishCache;
import com.dortevel.menu.support.protocol.ViewProtocol;
import com.dortevel.menu.support.protocol.dish.DishProtocol;
import com.dortevel.menu.support.protocol.image.PlusElement;
import com.dortevel.menu.support.protocol.page.DishListPage;
import com.dortevel.menu.ui.data.dish.SelectDishDialog;

import org.dom4j.Element;

import java.util.ArrayList;
import java.util.Iterator;

public class DishGroup extends ViewProtocol
{
    // for override
    @Override public ViewProtocol copy() throws CloneNotSupportedException { return copyGroup(); }
    @Override public Object clone() throws CloneNotSupportedException { return copyGroup(); }

    /**
     * Prototype that every new item is deep-copied from. fromXml sets it from the last TextDish or
     * NormalDish child, and it must be non-null before setPage, fromJson or addItem run.
     */
    public DishProtocol template;

    /**
     * 属性：maxNumber
     * 本页菜占位最大个数
     */
    public int maxNumber = 0;

    public int dividerColor;

    public ArrayList<DishProtocol> items = new ArrayList<DishProtocol>();;

    /**
     * Supplies the categoryId sent to the dish dialog, and is handed to the PlusElement.
     */
    public DishListPage pageInfo;

    public DishGroup(DishListPage page) {
        this.pageInfo = page;
    }

    public void resetItems() {
        for (DishProtocol item : items) item.refreshUnits();
    }

    public void setPage(DishListPage page) {
        // Sets the page on the template as well, so items copied from it later also carry the new
        // page.
        this.template.page = page;
        for (DishProtocol item : items) item.page = page;
    }

    // for covariance
    public DishGroup copyGroup() throws CloneNotSupportedException {
        // Copies the group shallowly through ViewProtocol.copy, then gives the copy its own list
        // holding a deep copy of only the first item. The copy's template is deep-copied from that
        // item. Needs items to be non-empty, or get(0) throws IndexOutOfBoundsException.
        DishGroup retval = (DishGroup) super.copy();
        retval.items = new ArrayList<DishProtocol>();
        DishProtocol copy = this.items.get(0).deepCopy();
        retval.items.add(copy);
        retval.template = copy.deepCopy();
        return retval;
    }

    public ArrayList<PageDishBean> collectDishes() {
        ArrayList<PageDishBean> beans = new ArrayList<PageDishBean>();
        int size = items.size();
        for (int i = 0; i < size; i++) {
            DishProtocol item = items.get(i);
            // Records each item with a non-empty dishId as (index in items, dishId). For example,
            // ids [a, "", c] give (0,a) and (2,c): blank placeholders are skipped, but the
            // positions stay those of the full list.
            if (!TextUtils.isEmpty(item.dishId)) {
                PageDishBean bean = new PageDishBean(i, item.dishId);
                beans.add(bean);
            }
        }
        return beans;
    }

    public void applyDishes(ArrayList<PageDishBean> beans) {
        int size = beans.size();
        for (int i = 0; i < size; i++) {
            PageDishBean bean = beans.get(i);
            // bean.pos indexes straight into items, so items must already be at least pos+1 long,
            // for example after fromJson. A larger pos throws IndexOutOfBoundsException.
            DishProtocol item = this.items.get(bean.pos);
            item.dishId = bean.dish_id;
            item.image.foreground = bean.image_id;
            // Binding happens only when the id is non-empty and DishCache finds the dish.
            // Otherwise the item keeps the id and image but has no bound dish data.
            if (!TextUtils.isEmpty(item.dishId)) {
                DishBean dish = DishCache.getDishById(item.dishId);
                if (dish != null) item.bindDish(dish);
            }
        }
    }

    public JSONObject toJson() {
        JSONObject retval = new JSONObject();
        // An empty list writes no "dishes" key, and fromJson treats a missing key as "leave items
        // unchanged".
        if (this.items.size() > 0) {
            JSONArray dishes = new JSONArray();
            for (DishProtocol dish : this.items) {
                JSONObject json = dish.toJson();
                dishes.add(json);
            }
            retval.put("dishes", dishes);
        }
        return retval;
    }

    public void fromJson(JSONObject obj) {
        JSONArray dishes = obj.getJSONArray("dishes");
        if (dishes != null) {
            // Rebuilds items so that entry i is a fresh template copy filled from dishes[i]. The
            // first copy is added before the loop and the loop adds one only for i > 0, so three
            // array elements give three items. An empty array still leaves one blank item.
            this.items.clear();
            try {
                this.items.add(template.deepCopy());
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            for (int i = 0; i < dishes.size(); i++) {
                JSONObject dish = dishes.getJSONObject(i);
                if (i > 0) {
                    try {
                        this.items.add(template.deepCopy());
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                }
                this.items.get(i).fromJson(dish);
            }
        }
    }

    public static DishGroup fromXml(Context context, Element node, DishListPage page) {
        DishGroup group = new DishGroup(page);

        group.parseAttributes(node);

        // attributes
        group.maxNumber = NumberParser.toInt(node.attributeValue("maxNumber"));
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        group.dividerColor = Color.parseColor(node.attributeValue("dividerColor"));

        Iterator it = node.elementIterator();
        while (it.hasNext()) {
            Element elem = (Element) it.next();
            // Each matching child overwrites template, so the last one wins. Both kinds go through
            // the same DishProtocol.fromXml.
            if (elem.getName().equals("TextDish")) {
                group.template = DishProtocol.fromXml(context, elem, page);
            } else if (elem.getName().equals("NormalDish")) {
                group.template = DishProtocol.fromXml(context, elem, page);
            }
        }

        try {
            // Seeds the list with one blank copy, so a freshly parsed group shows one placeholder
            // row. This needs a template child to have been found.
            group.items.add(group.template.deepCopy());
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return group;
    }

    /** 添加一道菜后，如果达到了maxNumber则隐藏添加按钮 */
    public void addItem(Context context, float scale) {
        try {
            DishProtocol newItem = this.template.deepCopy();
            this.items.add(newItem);
            // Built as removable, so the new row gets a delete icon. itemContainer must already
            // exist from a layout call.
            View newItemV = this.createItemView(context, newItem, scale, true);
            this.itemContainer.addView(newItemV);
            bindSelect(context, newItem, newItemV);
            // Uses ==, so the button hides exactly when the count reaches maxNumber. With
            // maxNumber 3, adding the third item hides it.
            if (this.items.size() == this.maxNumber) this.hideAddButton();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    void addItemFromClick(Context context, float scale, View addButton) {
        // Entry point for AddDishListener; it delegates straight to addItem.
        addItem(context, scale);
    }

    private void showAddButton() {
        // addButton exists only after createLayout, so in a read-only layout show and hide do
        // nothing.
        if (this.addButton != null) this.addButton.setVisibility(View.VISIBLE);
    }

    private void hideAddButton() {
        if (this.addButton != null) this.addButton.setVisibility(View.GONE);
    }

    public View createLayout(Context context, float scale) {

        LinearLayout retval = new LinearLayout(context);

        retval.setOrientation(LinearLayout.VERTICAL);
        addDivider(context, retval);

        // add items container
        addItemsContainer(context, retval);
        // Order matters: addItemsContainer assigns itemContainer, which fillItems then fills. The
        // result is top divider, rows, bottom divider, then the plus button.
        fillItems(context, itemContainer, scale, true);

        addDivider(context, retval);

        addAddButton(context, retval, scale);

        return retval;
    }

    /**
     * Like createLayout, but rows come from createDetailView, get no click handlers, and there is
     * no plus button. itemContainer is still replaced by the new container.
     */
    public View createReadonlyLayout(Context context,float scale) {
        LinearLayout retval = new LinearLayout(context);
        retval.setOrientation(LinearLayout.VERTICAL);
        addDivider(context, retval);

        // add items container
        addItemsContainer(context, retval);
        fillItems(context, itemContainer, scale, false);

        addDivider(context, retval);
        return retval;
    }

    private void fillItems(Context context, LinearLayout container, float scale, boolean addable) {
        int size = this.items.size();
        // Clearing first keeps a repeated call from duplicating rows.
        container.removeAllViews();
        for (int i = 0; i < size; i++) {
            DishProtocol item = this.items.get(i);
            View itemView = createItemView(context, item, scale, addable);
            if (addable) bindSelect(context, item, itemView);
            container.addView(itemView);
        }
    }

    private void bindSelect(Context context, DishProtocol item, View itemView) {
        itemView.setOnClickListener(SelectDishListener.create(this, item, context));
    }

    void selectDish(DishProtocol item, Context context, View view) {
        // The tapped item is passed through the static DishProtocol.current, because the Intent
        // carries only the category id. A later selection replaces it.
        DishProtocol.current = item;
        Intent intent = new Intent(context, SelectDishDialog.class);
        intent.putExtra("CategoryId", pageInfo.categoryId);
        context.startActivity(intent);
    }

    /** item 的容器 */
    private LinearLayout itemContainer;

    private void addItemsContainer(Context context, LinearLayout parent) {
        itemContainer = new LinearLayout(context);
        itemContainer.setOrientation(LinearLayout.VERTICAL);
        itemContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        itemContainer.setDividerDrawable(new ColorDrawable(Color.parseColor("#ffbfbfbf")));
        parent.addView(itemContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 添加 + 号按钮
     */
    private View addButton;
    private void addAddButton(Context context, LinearLayout parent, float scale) {
        PlusElement knob = new PlusElement(pageInfo);
        // Sized to the group's width with fixed height 60 and top margin 10; createView and
        // createLinearLayoutParams apply scale to these.
        knob.width = this.width;
        knob.height = 60;
        knob.marginTop = 10;

        addButton = knob.createView(context, scale);
        addButton.setOnClickListener(AddDishListener.create(this, context, scale));

        parent.addView(addButton, knob.createLinearLayoutParams(scale));

        // Uses >=, so the button starts hidden when the list is already full. With the default
        // maxNumber of 0 it always starts hidden.
        if (this.items.size() >= this.maxNumber) addButton.setVisibility(View.GONE);
    }

    private void addDivider(Context context, LinearLayout parent) {
        // Full-width line, one pixel tall.
        LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        View dividerView = new View(context);
        dividerView.setBackgroundColor(Color.parseColor("#ffbfbfbf"));
        parent.addView(dividerView, lParam);
    }

    /**
     * @param removable 是否带删除按钮
     */
    private View createItemView(Context context, DishProtocol dish, float scale, boolean removable) {
        View retval;
        if (removable) {
            LinearLayout ll = new LinearLayout(context);
            ll.setOrientation(LinearLayout.HORIZONTAL);

            // 删除
            ImageView delete = new ImageView(context);
            delete.setImageResource(R.drawable.ic_delete);
            delete.setOnClickListener(DeleteDishListener.create(this, dish, ll));

            // Square icon, scaleDimension(30) times scale, truncated to int.
            int delWidth = (int) (this.scaleDimension(30) * scale);
            LinearLayout.LayoutParams delParam = new LinearLayout.LayoutParams(delWidth, delWidth);
            delParam.gravity = Gravity.CENTER_VERTICAL;
            ll.addView(delete, delParam);

            View dishView = dish.createView(context, scale);
            ll.addView(dishView);

            // The first item's icon is INVISIBLE rather than GONE. It cannot be tapped but still
            // takes its width, so every row's dish view lines up. The match is by reference.
            if (this.items.get(0) == dish) delete.setVisibility(View.INVISIBLE);
            retval = ll;

        } else {
            // Read-only rows use the dish's detail view with no delete icon.
            retval = dish.createDetailView(context, scale);
        }
        return retval;
    }

    void removeItem(DishProtocol item, LinearLayout parent, View deleteButton) {
        // remove item from data list
        this.items.remove(item);
        this.itemContainer.removeView(parent);
        // Shows the plus button again once the count drops below maxNumber, for example from 3 to
        // 2 with maxNumber 3.
        if (this.items.size() < this.maxNumber) this.showAddButton();
    }
}
