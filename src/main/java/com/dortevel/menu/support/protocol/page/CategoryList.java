/*
 * Keeps one template category parsed from XML and a list of entries cloned from it, one per
 * category shown. parseCategoryList seeds the list with a single clone. loadFromJson then reads
 * each JSON object into an entry, cloning the template to add more. buildLayout shows the entries
 * as input rows and buildListView shows them as label rows. A click on any row posts message 1
 * with the row index to the parent page's touchHandler.
 */
package com.dortevel.menu.support.protocol.page;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.support.protocol.ViewProtocol;
import com.dortevel.menu.support.protocol.unit.CategoryProtocol;

import java.util.ArrayList;
import java.util.Iterator;

import org.dom4j.Element;

public class CategoryList extends ViewProtocol {
    public Page page;
    public CategoryProtocol category;
    public ArrayList<CategoryProtocol> categories;

    @Override
    public ViewProtocol copy() throws CloneNotSupportedException {
        return deepCopy();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return deepCopy();
    }

    public CategoryList(Page parentPage){
        super();

        categories = new ArrayList<CategoryProtocol>();

        page = parentPage;
    }

    /**
     * The template and every entry are copied, so the copy shares none of them. page is not
     * reassigned here, so the caller sets it, as CatalogPage.deepCopy does.
     */
    public CategoryList deepCopy() throws CloneNotSupportedException {
        CategoryList categoryList = (CategoryList) super.copy();

        categoryList.category = category.deepCopy();
        categoryList.categories = new ArrayList<CategoryProtocol>();

        for (CategoryProtocol item : categories) {
            categoryList.categories.add(item.deepCopy());
        }

        return categoryList;
    }

    /**
     * Index 0 reuses the seed entry, and each later index first appends a template clone. Starting
     * from one entry, a three-item array reads into entry 0, then appends and reads entry 1, then
     * appends and reads entry 2, leaving three entries. The index stays aligned with the appended
     * entry only when the list starts with exactly one entry.
     */
    public void loadFromJson(JSONArray json) {
        for (int i = 0; i < json.size(); i++) {
            JSONObject categoryJson = json.getJSONObject(i);
            if (i > 0) {
                try {
                    CategoryProtocol dish = category.deepCopy();
                    categories.add(dish);
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }

            // This local shadows the template field and names the entry at i.
            CategoryProtocol category = categories.get(i);
            category.readJson(categoryJson);
        }
    }

    /**
     * If several Category children exist, the last one becomes the template.
     */
    public static CategoryList parseCategoryList(Context context, Page page,Element element) {
        CategoryList catalog = new CategoryList(page);

        catalog.parseAttributes(element);

        Iterator<Element> it = element.elementIterator();
        while (it.hasNext()) {
            Element el = it.next();
            if (el.getName().equals("Category")) {
                catalog.category = CategoryProtocol.fromXml(context, el, null);
            }
        }

        try {
            // The seed entry that loadFromJson fills from index 0.
            catalog.categories.add(catalog.category.deepCopy());
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return catalog;
    }

    public View buildLayout(Context context, float scale) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        for (int i = 0; i < categories.size(); i++) {
            CategoryProtocol categoryItem = categories.get(i);
            LinearLayout categoryView = categoryItem.createInputRow(context, scale);

            ViewClicks.clicks(categoryView)
            .subscribe(CategoryItemClick.create(this, i));

            LinearLayout.LayoutParams layoutParams = categoryItem
                    .createLinearLayoutParams(scale);
            layout.addView(categoryView, layoutParams);
        }

        return layout;
    }

    /**
     * Sends what 1, arg1 the position and arg2 0. page and its touchHandler must be set before a
     * row is clicked.
     */
    final void onCategoryClicked(int position,
            Void aVoid) {
        page.touchHandler.sendMessage(Message.obtain(page.touchHandler, 1,
                position, 0));
    }

    public View buildListView(Context context, float scale){
        ListView listView = new ListView(context);
        listView.setDivider(null);
        listView.setVerticalScrollBarEnabled(false);
        listView.setAdapter(new CategoryAdapter(context,scale));
        return listView;
    }

    class CategoryAdapter extends BaseAdapter{

        Context context;
        float scale;

        public CategoryAdapter(Context context,float scale){
            super();
            this.context = context;
            this.scale = scale;
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public Object getItem(int position) {
            return categories.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is not reused: each call inflates a new row and subscribes a new click
            // action bound to this position.
            LinearLayout elementView  = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.catelog_item, parent,false);
            View categoryView = categories.get(position).createLabelRow(context, scale);
            elementView.addView(categoryView);

            ViewClicks.clicks(elementView)
            .subscribe(CategoryAdapterClick.create(this, position));

            return elementView;
        }

        final void onItemClicked(int position,
                Void aVoid) {
            page.touchHandler.sendMessage(Message.obtain(page.touchHandler, 1,
                    position, 0));
        }
    }

}
