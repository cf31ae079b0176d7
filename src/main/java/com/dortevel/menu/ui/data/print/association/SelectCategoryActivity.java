/*
 * Shows the cached dish categories in a dialog list and returns the tapped category's index to the
 * caller. The adapter keeps no list of its own and asks CategoryCache for the count and for each
 * row, so the returned position is an index into the cached category list.
 */
package com.dortevel.menu.ui.data.print.association;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.lib.utils.common.DensityUtils;
import com.dortevel.menu.model.cache.category.CategoryCache;
import com.dortevel.menu.ui.RightWrapDialog;

public class SelectCategoryActivity extends RightWrapDialog implements AdapterView.OnItemClickListener {

    private ListView listView;
    private CategoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shifts the window horizontally by 50 dp, converted to pixels for the current screen
        // density, before the content view is set.
        getWindow().getAttributes().x = DensityUtils.dpToPx(this, 50.0F);
        setContentView(R.layout.basic_dish_print_select_category_layout);
        // Touches outside the window do not close it, so it ends only through a row tap or
        // onClick.
        setFinishOnTouchOutside(false);
        listView = (ListView) findViewById(R.id.listview);
        adapter = new CategoryAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Finishing here sets no result, so the caller receives RESULT_CANCELED and no position.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                this.finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 means the first category in CategoryCache, the same index DishPrintFragment
        // uses for its categories.
        setResult(RESULT_OK, new Intent().putExtra("position", position));
        this.finish();
    }

    class CategoryAdapter extends BaseAdapter {

        LayoutInflater inflater = LayoutInflater.from(getContext());

        public CategoryAdapter() {

        }

        @Override
        public int getCount() {
            return CategoryCache.getCategories().size();
        }

        @Override
        public Object getItem(int position) {
            return CategoryCache.getCategory(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, since each row maps to a cache index.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only a freshly inflated row gets a ViewHolder; recycled rows reuse their tag and
            // only have their text reset.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.basic_dish_print_select_category_list_item, parent, false);
                ViewHolder holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.nameView.setText(CategoryCache.getCategory(position).first_name);
            return convertView;
        }

        class ViewHolder {
            TextView nameView;
        }
    }
}
