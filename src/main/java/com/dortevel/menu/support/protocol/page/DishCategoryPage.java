/*
 * Models a category page made of separately placed dish slots and cover images, and turns it into
 * Android views and JSON. fromXml fills the category, the dish slots and the covers in element
 * order. loadFromJson then overwrites the existing slots by index, and toJson writes them back.
 * buildLayout makes each dish open a dish selection dialog when tapped, while buildPreviewLayout
 * draws read-only detail views instead. getDishes and setDishes exchange slot assignments as
 * position, id and image beans, and setDishes checks each id against the dish cache.
 */
package com.dortevel.menu.support.protocol.page;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.menu.PageDishBean;
import com.dortevel.menu.model.cache.category.DishCache;
import com.dortevel.menu.support.protocol.ViewProtocol;
import com.dortevel.menu.support.protocol.dish.DishProtocol;
import com.dortevel.menu.support.protocol.image.BlankElement;
import com.dortevel.menu.support.protocol.unit.CategoryProtocol;
import com.dortevel.menu.ui.data.dish.SelectDishDialog;

import org.dom4j.Element;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 包含普通菜品和封面的分类页面
 */
public class DishCategoryPage extends DishPage implements Cloneable {

    /**
     * Dish slots in XML order. A slot's index is the pos that getDishes reports and setDishes
     * reads, and it is also the index that loadFromJson matches against.
     */
    public ArrayList<DishProtocol> dishes = new ArrayList<DishProtocol>();
    /**
     * Cover images, drawn above the dish images and below the dish views in both layouts.
     */
    public ArrayList<BlankElement> covers = new ArrayList<BlankElement>();
    public int pageNo;

    /** 返回本对象的拷贝 */
    public ViewProtocol copy() throws CloneNotSupportedException {
        return deepCopy();
    }

    /**
     * clone is routed to deepCopy as well, so cloning gives the copy its own dish and cover lists.
     */
    public Object clone() throws CloneNotSupportedException {
        return deepCopy();
    }

    /**
     * 判断页面中的菜品是否都有效
     */
    public boolean isAvailable(String type) {
        // Stops at the first dish that is unavailable for the given type. A page with no dishes
        // counts as available.
        for (DishProtocol item: this.dishes)
            if (!item.isAvailable(type))
                return false;
        return true;
    }

    /**
     * 为页面中的所有菜品显示提示
     *
     * @param context      调用上下文
     * @param pageType     菜单类型
     */
    public void prepare(Context context, String pageType) {
        for (DishProtocol element : dishes)
            element.showTip(context, pageType);
    }

    public void refresh() {
        for (DishProtocol element : dishes)
            element.refreshUnits();
    }

    public JSONObject toJson() {
        JSONObject result = super.toJson();
        // A page with no dishes writes no "dishes" key, and loadFromJson reads that as nothing to
        // load.
        if (dishes.size() > 0) {
            JSONArray dishesJson = new JSONArray();
            for (DishProtocol element : dishes)
                dishesJson.add(element.toJson());
            result.put("dishes", dishesJson);
        }
        return result;
    }

    public void loadFromJson(JSONObject json) {
        super.loadFromJson(json);

        JSONArray dishJson = json.getJSONArray("dishes");
        // 没有菜品时toJson不写入"dishes"
        if (dishJson == null)
            return;
        // Array entries are matched to existing slots by index, so the page must already hold at
        // least as many dishes as the array has entries, as fromXml builds them. Slots beyond the
        // array keep their current values.
        for (int i = 0; i < dishJson.size(); i++) {
            JSONObject element = dishJson.getJSONObject(i);
            DishProtocol dish = dishes.get(i);
            dish.fromJson(element);
        }
    }

    /**
     * 返回此页面的拷贝，菜品和封面逐个复制
     *
     * @return 此页面的拷贝
     */
    public Page deepCopy() throws CloneNotSupportedException {
        DishCategoryPage result = (DishCategoryPage) super.deepCopy();

        result.dishes = new ArrayList<DishProtocol>();
        for (DishProtocol element : dishes) {
            DishProtocol copy = element.deepCopy();
            // Each copied dish is pointed at the new page, so it no longer refers to the source
            // page.
            copy.page = result;
            result.dishes.add(copy);
        }

        result.covers = new ArrayList<BlankElement>();
        for (BlankElement element : covers)
            result.covers.add(element.copyBlank());
        return result;
    }

    public PageLayout buildLayout(Context context, float ratio) {
        PageLayout layout = super.buildLayout(context, ratio);

        // 创建菜品图片
        for (DishProtocol dish : dishes) {
            // Dish images are added first, so the covers and dish views added after them are drawn
            // on top in the frame's child order.
            if (dish.image != null)
                layout.addView(dish.image.createView(context, ratio), dish.image.createFrameLayoutParams(ratio));
        }

        // 创建菜品封面
        for (BlankElement cover : covers)
            layout.addView(cover.createView(context, ratio), cover.createFrameLayoutParams(ratio));

        // 创建所有菜品
        for (final DishProtocol dish : dishes) {
            if (dish != null) {
                View dishView = dish.createView(context, ratio);
                // A tap stores the dish in the static DishProtocol.current. Only the page's
                // category id travels in the intent to SelectDishDialog.
                dishView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DishProtocol.current = dish;
                        Intent dialogIntent = new Intent(context, SelectDishDialog.class);
                        dialogIntent.putExtra("CategoryId", categoryId);
                        context.startActivity(dialogIntent);
                    }
                });
                layout.addView(dishView, dish.createFrameLayoutParams(ratio));
            }
        }

        // The category label row is added last, so it is drawn above every dish.
        layout.addView(category.createLabelRow(context, ratio), category.createFrameLayoutParams(ratio));
        return layout;
    }

    public PageLayout buildPreviewLayout(Context context, float ratio) {
        PageLayout layout = super.buildPreviewLayout(context, ratio);

        // 创建菜品图片
        for (DishProtocol dish : dishes) {
            if (dish.image != null) {
                // Unlike buildLayout, this method also stores the display view on the dish.
                dish.view = dish.image.createDisplayView(context, ratio);
                layout.addView(dish.view, dish.image.createFrameLayoutParams(ratio));
            }
        }

        // 创建菜品封面
        for (BlankElement cover : covers)
            layout.addView(cover.createView(context, ratio), cover.createFrameLayoutParams(ratio));

        // 创建所有菜品
        for (DishProtocol dish : dishes) {
            if (dish != null)
                layout.addView(dish.createDetailView(context, ratio), dish.createFrameLayoutParams(ratio));
        }

        layout.addView(category.createLabelRow(context, ratio), category.createFrameLayoutParams(ratio));
        return layout;
    }

    /**
     * Unknown child elements are skipped. A repeated Category replaces the earlier one, while each
     * NormalDish and each Cover is appended in order.
     */
    public static DishCategoryPage fromXml(Context context, Element element) {
        DishCategoryPage result = new DishCategoryPage();
        Iterator<Element> subElements = element.elementIterator();
        while (subElements.hasNext()) {
            Element sub = subElements.next();
            if (sub.getName().equals("Category")) {
                result.category = CategoryProtocol.fromXml(context, sub, result);
            } else if (sub.getName().equals("NormalDish")) {
                result.dishes.add(DishProtocol.fromXml(context, sub, result));
            } else if (sub.getName().equals("Cover")) {
                result.covers.add(BlankElement.fromXml(sub));
            }
        }
        return result;
    }

    @Override
    public ArrayList<PageDishBean> getDishes() {
        ArrayList<PageDishBean> dishList = new ArrayList<PageDishBean>();
        int count = dishes.size();
        for (int i = 0; i < count; i++) {
            DishProtocol dish = dishes.get(i);
            // Slots with an empty id are left out, but each bean keeps its slot index. For
            // example, ids in slots 0 and 2 give beans with pos 0 and 2. A slot that has an id
            // must also have an image.
            if (!TextUtils.isEmpty(dish.dishId)) {
                dishList.add(new PageDishBean(i, dish.dishId, dish.image.foreground));
            }
        }
        return dishList;
    }

    @Override
    public void setDishes(ArrayList<PageDishBean> dishList) {
        int count = dishList.size();
        for (int i = 0; i < count; i++) {
            PageDishBean item = dishList.get(i);
            // item.pos must be a valid index into dishes. A bean with an empty id leaves its slot
            // untouched.
            DishProtocol dish = dishes.get(item.pos);
            if (!TextUtils.isEmpty(item.dish_id)) {
                DishBean dishInfo = DishCache.getDishById(item.dish_id);
                // The check uses the bean's dish id. A dish missing from the cache, hidden from
                // the menu or disabled has its slot cleared to an empty id; otherwise the slot
                // takes the bean's id and image.
                if (dishInfo == null || dishInfo.is_menu_visible !=1 || dishInfo.is_disabled != 0) {
                    dish.dishId = "";
                } else {
                    dish.dishId = item.dish_id;
                    dish.image.foreground = item.image_id;
                    dish.bindDish(dishInfo);
                }
            }
        }
    }
}
