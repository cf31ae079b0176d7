/*
 * Builds preview pages for a pager from a list of menu page records. For each page it looks up a
 * template, loads the record's JSON content into the template's page object, binds the category,
 * dishes and touch handler, then lets the page build a preview layout at scale 1.0. The template
 * link on a record is cleared when its page is destroyed and looked up again when the page is
 * recreated.
 */
package com.dortevel.menu.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortevel.menu.bean.basic.dish.CategoryBean;
import com.dortevel.menu.bean.menu.CookPageBean;
import com.dortevel.menu.model.cache.menu.TemplateCache;
import com.dortevel.menu.model.cache.category.CategoryCache;
import com.dortevel.menu.support.protocol.page.CatalogPage;
import com.dortevel.menu.support.protocol.page.DishPage;
import com.dortevel.menu.support.protocol.page.Page;

import java.util.ArrayList;

/**
 * 文件夹的Viewpager Adapter
 */
public class MenuPagerAdapter extends PagerAdapter {

    /**
     * 显示的菜谱页面
     */
    private ArrayList<CookPageBean> cookPages;
    /**
     * 事件处理器
     */
    private Handler handler;

    /**
     * context
     */
    private Context context;

    /**
     * 构造函数
     *
     * @param cookPages 展示的菜谱页面列表，每个对应一页
     * @param context   context
     * @param handler   处理事件的Handler
     */
    public MenuPagerAdapter(ArrayList<CookPageBean> cookPages, Context context, Handler handler) {
        this.cookPages = cookPages;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return cookPages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // The bounds check tolerates a destroy call that arrives after the list has shrunk.
        if (position < cookPages.size() && position >= 0) {
            // Clearing the link makes the next instantiateItem fetch the template from
            // TemplateCache again.
            cookPages.get(position).templatePage = null;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        CookPageBean cookPage = cookPages.get(position);

        // 查找模板页
        if (cookPage.templatePage == null) {
            // The id is converted to text before the cache lookup.
            cookPage.templatePage = TemplateCache.getTemplateById("" + cookPage.template_page_id);
        }
        // 加载内容
        if (!TextUtils.isEmpty(cookPage.content)) {
            // Type 3 content is a JSON array loaded into a catalog page; any other type is parsed
            // as one JSON object. Empty content skips loading and leaves the page object as it
            // was.
            if (cookPage.type == 3) {
                JSONArray jsonArray = JSONArray.parseArray(cookPage.content);
                ((CatalogPage) cookPage.templatePage.page).loadCategoryListFromJson(jsonArray);
            } else {
                JSONObject json = JSONObject.parseObject(cookPage.content);
                cookPage.templatePage.page.loadFromJson(json);
            }
        }
        CategoryBean categoryBean = CategoryCache.getCategoryById(cookPage.category_id);
        // A category is bound on every instantiation, even when there is no content to load.
        cookPage.templatePage.page.bindCategory(categoryBean);
        // 菜品页面需要绑定菜品
        if (cookPage.templatePage.page instanceof DishPage && cookPage.dishList != null) {
            ((DishPage) cookPage.templatePage.page).setDishes(cookPage.dishList);
        }
        cookPage.templatePage.page.setTouchHandler(handler);
        // The returned layout is both the page view and the key object the pager compares in
        // isViewFromObject.
        Page.PageLayout layout = cookPage.templatePage.page.buildPreviewLayout(context, 1.0F);
        container.addView(layout);
        return layout;
    }

    /**
     * 刷新所有菜品页面，并通知数据变化。
     */
    public void releasePages() {
        // Only dish pages whose template is still attached are refreshed; records whose page was
        // destroyed have a null templatePage and are skipped. getItemPosition is not overridden,
        // so the notification leaves existing page views in place.
        for (CookPageBean cookPage : cookPages) {
            if (cookPage.templatePage != null && cookPage.templatePage.page instanceof DishPage) {
                ((DishPage) cookPage.templatePage.page).refresh();
            }
        }
        notifyDataSetChanged();
    }
}
