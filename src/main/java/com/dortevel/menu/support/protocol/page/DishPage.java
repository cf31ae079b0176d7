/*
 * Abstract base for pages that show the dishes of one category. It keeps the category id and
 * display block, and saves whichever layout was built last so subclasses can add or remove dish
 * views on it. It writes category_id and category to JSON. Subclasses supply the dish list and
 * refresh.
 */
package com.dortevel.menu.support.protocol.page;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.dortevel.menu.bean.basic.dish.CategoryBean;
import com.dortevel.menu.bean.menu.PageDishBean;
import com.dortevel.menu.model.cache.category.CategoryCache;
import com.dortevel.menu.support.protocol.ViewProtocol;
import com.dortevel.menu.support.protocol.unit.CategoryProtocol;

import java.util.ArrayList;

public abstract class DishPage extends Page implements Cloneable {

    public String categoryId;
    public CategoryProtocol category;
    /**
     * Null until buildLayout or buildPreviewLayout runs, and null again in a copy. addDishView and
     * removeDishView need it set.
     */
    private PageLayout pageLayout;

    @Override
    public ViewProtocol copy() throws CloneNotSupportedException {
        return deepCopy();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return deepCopy();
    }

    public abstract void setDishes(ArrayList<PageDishBean> dishes);

    public abstract ArrayList<PageDishBean> getDishes();

    public void addDishView(View view, FrameLayout.LayoutParams layoutParams) {
        pageLayout.addView(view, layoutParams);
    }
    public void removeDishView(View view){
        pageLayout.removeView(view);
    }

    @Override
    public CategoryProtocol getCategory() {
        return category;
    }

    @Override
    public void bindCategory(CategoryBean categoryBean) {
        // A null bean leaves everything unchanged; otherwise the id and both names are taken from
        // it.
        if (categoryBean != null) {
            categoryId = categoryBean.id;

            category.primaryName.text = categoryBean.first_name;
            category.secondaryName.text = categoryBean.second_name;
        }
    }

    public void prepare(Context context,String language){}

    /**
     * Default for subclasses: the page is reported available for any user id.
     */
    public boolean isAvailable(String userId){
        return true;
    }

    public abstract void refresh();

    public DishPage() {
        super();

        type = Type.DISH_PAGE;
    }

    @Override
    public Page deepCopy() throws CloneNotSupportedException {
        DishPage dishPage = (DishPage) super.deepCopy();

        // deep copy parts
        dishPage.category = category.deepCopy();
        dishPage.category.parentPage = dishPage;

        // The copy has built no layout of its own, so it must not add dish views into the
        // original's layout.
        dishPage.pageLayout = null;

        return dishPage;
    }

    @Override
    public PageLayout buildLayout(Context context, float scale) {
        pageLayout = super.buildLayout(context, scale);

        return pageLayout;
    }

    @Override
    public PageLayout buildPreviewLayout(Context context, float scale) {
        pageLayout = super.buildPreviewLayout(context, scale);

        return pageLayout;
    }

    @Override
    public void loadFromJson(JSONObject json) {
        super.loadFromJson(json);

        categoryId = json.getString("category_id");

        // category
        JSONObject categoryJson = json.getJSONObject("category");
        category.readJson(categoryJson);

        // After the stored names are read, a cached category with the same id, when present, is
        // bound onto category through CategoryProtocol.bindCategory, not through this page's
        // bindCategory.
        CategoryBean categoryBean = CategoryCache
                .getCategoryById(categoryId);
        if (categoryBean != null)
            category.bindCategory(categoryBean);
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();

        json.put("category_id", categoryId);
        json.put("category", category.toJson());

        return json;
    }

}
