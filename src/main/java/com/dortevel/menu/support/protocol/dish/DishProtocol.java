/*
 * Base model for one dish cell on a menu page. It holds the cell's sub-elements (image, name,
 * detail text, sign, price unit and label tag) plus runtime state, and subclasses turn it into
 * views. fromXml builds the concrete type and its children from a layout element, then clones the
 * parsed unit into three price slots. bindDish or fromJson later fill the name, detail and slot
 * data from a DishBean. deepCopy gives each copy its own children, points their back-references at
 * the copy and clears the dish id, so copies start unbound. toJson and fromJson save only the id
 * and tag; the rest is reloaded from the dish cache.
 */
package com.dortevel.menu.support.protocol.dish;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.basic.dish.UnitPriceBean;
import com.dortevel.menu.model.cache.category.DishCache;
import com.dortevel.menu.support.protocol.ViewProtocol;
import com.dortevel.menu.support.protocol.text.EditField;
import com.dortevel.menu.support.protocol.image.DishImageElement;
import com.dortevel.menu.support.protocol.image.LabelTag;
import com.dortevel.menu.support.protocol.image.PlaceholderElement;
import com.dortevel.menu.support.protocol.page.DishPage;
import com.dortevel.menu.support.protocol.unit.DishNameProtocol;
import com.dortevel.menu.support.protocol.unit.UnitPriceElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import junit.framework.Assert;

import org.dom4j.Element;

/**
 * 菜品基类
 */
public abstract class DishProtocol extends ViewProtocol implements Cloneable {
    /**
     * 菜品ID
     */
    public String dishId;
    /*---------------------------------
     * 菜品子元素
     *--------------------------------*/
    public DishImageElement image;
    public DishNameProtocol name;
    public EditField detail;
    public PlaceholderElement sign;

    public UnitPriceElement unit; //单价选择

    public LabelTag tag; // 菜品标签

    /*---------------------------------
     * 以下运行时相关
     *--------------------------------*/
    /**
     * 是否被选中
     */
    public boolean checked = false;

    /**
     * 单价数量
     */
    public int unitCount = 1;

    /**
     * 单价模板列表
     */
    public ArrayList<UnitPriceElement> units;

    /**
     * Not set by the DishProtocol constructor; the subclass constructors store it.
     */
    public DishPage page;

    /**
     * 暂存视图
     */
    public View view;

    /**
     * 当前选中的菜品
     */
    public static DishProtocol current;

    /**
     * Creates the empty slot list and a default tag; the page argument is not stored here.
     */
    public DishProtocol(DishPage page) {
        this.units = new ArrayList<UnitPriceElement>();
        tag = new LabelTag();
    }

    /**
     * 处理单价数量
     * @param units
     */
    public void setUnitCount(List<UnitPriceBean> units) {
        // Records the full list size, which can exceed the three slots fromXml creates; subclasses
        // also bind the slots.
        unitCount = units.size();
    }

    /**
     * 绑定菜品
     * @param dish
     */
    public void bindDish(DishBean dish) {
        // name must already exist, which fromXml ensures only when the element had a DishName
        // child.
        this.dishId = dish.id;
        this.name.setNames(dish.name, dish.name_en);
        if (this.detail != null) {
            this.detail.setText(dish.detail);
        }
        setUnitCount(dish.units);
    }

    public boolean isAvailable(String fileName) {
        return image.hasImageFile(fileName);
    }

    /**
     * 保存图片
     * @param context
     */
    public void showTip(Context context, String message) {
        // Passes the message straight to the image element's saveImage.
        image.saveImage(context, message);
    }


    /**
     * 刷新单价数据
     */
    public void refreshUnits() {
        // Updates only the first unitCount slots; unitCount must not exceed units.size(), or
        // get(i) throws.
        for (int i = 0; i < unitCount; i++) {
            units.get(i).updateStatus();
        }
    }

    public static DishProtocol fromXml(Context context, Element element, DishPage page) {
        DishProtocol dish = null;
        if (element.getName().equals("TextDish")) {
            dish = new PriceRowItem(page);
        } else if (element.getName().equals("NormalDish")) {
            dish = new NormalDishProtocol(page);
        } else if (element.getName().equals("SimpleDish")) {
            dish = new SimpleDishProtocol(page);
        }

        Assert.assertNotNull(dish);
        dish.parseAttributes(element);

        // A freshly parsed dish has no id until bindDish or fromJson sets one.
        dish.dishId = null;

        Iterator iter = element.elementIterator();
        while (iter.hasNext()) {
            Element item = (Element) iter.next();

            if (item.getName().equals("DishImage")) {
                dish.image = DishImageElement.fromXml(item, dish);

            } else if (item.getName().equals("DishName")) {
                dish.name = DishNameProtocol.fromXml(context, item, dish);
            } else if (item.getName().equals("Unit")) {
                dish.unit = UnitPriceElement.fromXml(context, item, dish);

            } else if (item.getName().equals("Detail")) {
                dish.detail = EditField.create(context, item, dish);

            } else if (item.getName().equals("Sign")) {
                dish.sign = PlaceholderElement.fromXml(item);
            }
        }

        // Three independent copies of the parsed unit become the price slots that the subclass
        // layouts index as 0 to 2. A Unit child is required, since dish.unit is dereferenced here.
        for (int i = 0; i < 3; i++) {
            try {
                UnitPriceElement priceSlot = dish.unit.duplicate();
                dish.units.add(priceSlot);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }

        return dish;
    }


    public abstract View createView(Context context, float scale);

    public abstract View createDetailView(Context context, float scale);

    public abstract LinearLayout getUnitRow();

    /**
     * 生成JSON
     * @return JSONObject
     */
    public JSONObject toJson() {
        JSONObject data = new JSONObject();
        // Null or empty ids are left out, so an unbound or unavailable dish saves only its tag.
        if(!TextUtils.isEmpty(dishId)){
            data.put("id", dishId); //菜品ID
        }
        data.put("tag", tag.toJson());//标签JSON
        return data;
    }
    /**
     * 读取数据
     *
     * @param json
     */
    public void fromJson(JSONObject json) {
        this.dishId = json.getString("id");
        this.tag.readJson(json.getJSONObject("tag"));

        // The cached dish is applied only when it exists, is visible in the menu (is_menu_visible
        // 1) and is not disabled (is_disabled 0). Otherwise the id becomes "", so the next toJson
        // omits it, while name, detail and slots keep their earlier contents.
        DishBean dishBean = DishCache.getDishById(dishId);
        if (dishBean != null && dishBean.is_menu_visible == 1 && dishBean.is_disabled == 0) {
            this.name.setNames(dishBean.name, dishBean.name_en);
            if (this.detail != null) {
                this.detail.setText(dishBean.detail);
            }
            setUnitCount(dishBean.getUnitsByDeepClone());
        } else {
            this.dishId = "";//菜品不存在、已停用或菜单中不可见
        }
    }

    @Override
    public ViewProtocol copy() throws CloneNotSupportedException {
        return this.deepCopy();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.deepCopy();
    }

    public DishProtocol deepCopy() throws CloneNotSupportedException {
        // super.copy gives the starting object; each child below is then replaced by its own copy,
        // so the copy and the original do not share these parts.
        DishProtocol obj = (DishProtocol) super.copy();

        // Copies start unbound: a set id becomes null, while a null or empty id is carried over as
        // it is.
        if (!TextUtils.isEmpty(this.dishId)) {
            obj.dishId = null;
        }

        if (sign != null) {
            obj.sign = sign.copyPlaceholder();
        }

        if (detail != null) {
            obj.detail = detail.copyEditField();
            // The detail, image, unit and slot copies have their back-reference moved to the new
            // dish; the name and tag copies get no such reassignment here.
            obj.detail.source = obj;
        }

        if (this.name != null) {
            obj.name = this.name.deepCopy();
        }

        if (this.image != null) {
            obj.image = this.image.copyDish();
            obj.image.dishItem = obj;
        }

        if (this.tag != null) {
            obj.tag = this.tag.copySelf();
        }

        if (this.unit != null) {
            obj.unit = this.unit.duplicate();
            obj.unit.dishSlot = obj;
        }
        
        // Slots are rebuilt one for one from this dish's list, keeping the same size and
        // unitCount.
        obj.units = new ArrayList<UnitPriceElement>();
        obj.unitCount = this.unitCount;
        for (UnitPriceElement element : units) {
            UnitPriceElement slotCopy = element.duplicate();
            slotCopy.dishSlot = obj;
            obj.units.add(slotCopy);
        }
        
        return obj;
    }

}
