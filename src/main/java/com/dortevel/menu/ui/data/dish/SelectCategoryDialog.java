/*
 * Popup that lists every category held in CategoryCache and returns the tapped one to its caller.
 * createIntent packs two offsets, which onCreate reads back to place the window at
 * PosGravity.RightCenter shifted by them. A tap puts the CategoryBean under CATEGORY_EXTRA, sets
 * RESULT_OK and closes the popup, so the caller has to start it for a result.
 */
package com.dortevel.menu.ui.data.dish;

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
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.bean.basic.dish.CategoryBean;
import com.dortevel.menu.model.cache.category.CategoryCache;
import com.dortevel.menu.ui.PopupActivity;

/**
 * 选择分类对话框
 */
public class SelectCategoryDialog extends PopupActivity {
    /**
     * Key under which the chosen CategoryBean comes back in the result intent; callers read it
     * with this same constant.
     */
    public static final String CATEGORY_EXTRA = "Category";

    /**
     * 构造intent
     */
    public static Intent createIntent(int offsetX, int offsetY) {
        Intent intent = new Intent(ZimeApp.getInstance(), SelectCategoryDialog.class);
        intent.putExtra("offX", offsetX);
        intent.putExtra("offY", offsetY);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing offsets default to 0, so an intent built without createIntent opens at the
        // unshifted RightCenter position.
        int offsetX = getIntent().getIntExtra("offX", 0);
        int offsetY = getIntent().getIntExtra("offY", 0);
        applyPosition(new Position(PosGravity.RightCenter, offsetX, offsetY));

        setContentView(R.layout.basic_data_select_category);
        setTitle(R.string.title_select_category);

        // Must run after setContentView, since findViewById only finds views of the layout already
        // set.
        initViews();
    }

    /**
     * 初始化列表
     */
    private void initViews() {

        ListView list = (ListView) findViewById(R.id.lv_name);
        list.setAdapter(new CategoryAdapter());
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent data = new Intent();
                // The item comes from the adapter, which reads CategoryCache at tap time rather
                // than from a stored list.
                CategoryBean category = (CategoryBean) parent.getAdapter().getItem(position);
                data.putExtra(CATEGORY_EXTRA, category);
                setResult(RESULT_OK, data);
                finish();
            }
        });

    }

    /**
     * 适配器
     */
    class CategoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The count and the items are read live from CategoryCache and not copied, so the list
            // shows whatever the cache holds when it lays out.
            return CategoryCache.getCount();
        }

        @Override
        public Object getItem(int position) {
            return getCategory(position);
        }

        public CategoryBean getCategory(int position) {
            return CategoryCache.getCategory(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            CategoryViewHolder holder = null;
            // A row is inflated only when no recycled view is offered; the holder stored in the
            // tag avoids repeated findViewById calls on reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.common_list_category_select_item, parent, false);
                holder = new CategoryViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_category);
                convertView.setTag(holder);
            } else {
                holder = (CategoryViewHolder) convertView.getTag();
            }

            CategoryBean bean = getCategory(position);
            holder.nameView.setText(bean.first_name);

            return convertView;
        }

        class CategoryViewHolder {
            TextView nameView;
        }

    }

}
