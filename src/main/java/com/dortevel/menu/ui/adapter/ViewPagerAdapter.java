/*
 * Builds full-size menu pages for a pager and reports which page is shown. Each page resolves its
 * template from TemplateCache, loads the record's JSON content, binds the category, dishes and a
 * touch Handler, builds its layout at scale 0.78125 and is tagged with its template.
 * setPrimaryItem tracks the visible view and forwards its position to an optional listener, and
 * getItemPosition returning POSITION_NONE rebuilds every page on notifyDataSetChanged.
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
import com.dortevel.menu.bean.menu.TemplatePageBean;
import com.dortevel.menu.model.cache.menu.TemplateCache;
import com.dortevel.menu.model.cache.category.CategoryCache;
import com.dortevel.menu.support.protocol.page.CatalogPage;
import com.dortevel.menu.support.protocol.page.DishPage;

import java.util.ArrayList;

import junit.framework.Assert;

public class ViewPagerAdapter extends PagerAdapter {

    private ArrayList<CookPageBean> pages;

    private Handler handler;

    private Context context;

    /**
     * current Page view.
     */
    private View currentView;

    /**
     * Optional; when null, page changes are only recorded in currentView.
     */
    private OnPageSelectedListener pageSelectedListener;

    public void setPageSelectedListener(OnPageSelectedListener pageSelectedListener) {
        this.pageSelectedListener = pageSelectedListener;
    }

    /**
     * Construct with pages.
     *
     * @param pages   pages of menu.
     * @param handler used for click event.
     * @param context context.
     */
    public ViewPagerAdapter(ArrayList<CookPageBean> pages, Handler handler, Context context) {
        this.pages = pages;
        this.handler = handler;
        this.context = context;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Forces every page to be destroyed and rebuilt on each data-set change, so edited content
        // or dishes are loaded again.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // ViewPager can call this many times for the same position during layout passes, so the
        // listener may hear about one page more than once.
        if (pageSelectedListener != null) {
            pageSelectedListener.onPageSelected(position);
        }
        currentView = (View) object;
    }

    /**
     * Gets current Page view.
     *
     * @return current page view.
     */
    public View getCurrentView() {
        return currentView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // The range check guards a destroy that arrives after pages were removed; clearing
        // templatePage makes the page look its template up again next time.
        if (position < pages.size() && position >= 0) {
            pages.get(position).templatePage = null;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        CookPageBean cookPage = pages.get(position);

        TemplatePageBean templatePage = cookPage.templatePage;
        if (templatePage == null) {
            // Unlike the preview adapter, the id is passed to the cache as it is.
            templatePage = TemplateCache.getTemplateById(cookPage.template_page_id);
            cookPage.templatePage = templatePage;
        }
        // Stops with an assertion failure if the cache has no template for this id.
        Assert.assertNotNull(templatePage);

        if (!TextUtils.isEmpty(cookPage.content)) {
            // Type 3 content is a JSON array of categories for a catalog page; any other type is
            // parsed as a single JSON object. Empty content leaves the page object as it was.
            if (cookPage.type == 3) {
                JSONArray jsonArray = JSONArray.parseArray(cookPage.content);
                ((CatalogPage) templatePage.page).loadCategoryListFromJson(jsonArray);
            } else {
                JSONObject json = JSONObject.parseObject(cookPage.content);
                templatePage.page.loadFromJson(json);
            }
        }
        CategoryBean categoryBean = CategoryCache.getCategoryById(cookPage.category_id);
        templatePage.page.bindCategory(categoryBean);

        if (templatePage.page instanceof DishPage && cookPage.dishList != null) {
            ((DishPage) templatePage.page).setDishes(cookPage.dishList);
        }
        templatePage.page.setTouchHandler(handler);

        View layout = templatePage.page.buildLayout(context, 0.78125F);
        // The tag lets a caller go from getCurrentView back to the template and its page object.
        layout.setTag(templatePage);
        container.addView(layout);
        return layout;
    }

    /**
     * Listener notified when a page becomes the primary item.
     */
    public interface OnPageSelectedListener {

        /**
         * On page selected.
         *
         * @param position the position
         */
        void onPageSelected(int position);
    }
}
