/*
 * Popup that lists the orderable dishes of one category and, on a tap, binds the chosen dish to
 * DishProtocol.current and closes. createIntent passes the category id. onCreate filters that
 * category's dishes from DishCache into the dishes field before the list is built, and DishAdapter
 * renders from that field. Each row gets a DishClickListener that calls back into the adapter's
 * selectDish.
 */
package com.dortevel.menu.ui.data.dish;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.lib.utils.common.DensityUtils;
import com.dortevel.menu.model.cache.category.DishCache;
import com.dortevel.menu.support.protocol.dish.DishProtocol;
import com.dortevel.menu.ui.PopupActivity;

import java.util.ArrayList;

/**
 * 选择商品对话框
 */
public class SelectDishDialog extends PopupActivity {

    /**
     * 创建构造intent
     */
    public static Intent createIntent(String categoryId) {
        Intent intent = new Intent(ZimeApp.getInstance(), SelectDishDialog.class);
        intent.putExtra("CategoryId", categoryId);
        return intent;
    }

    /**
     * The filtered dishes shown by DishAdapter, filled once in onCreate before the adapter is
     * created.
     */
    private ArrayList<DishBean> dishes = new ArrayList<DishBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();

        WindowManager.LayoutParams params = window.getAttributes();
        // A horizontal window offset of 50 dp, converted to pixels for the device density; the
        // window is then sized to wrap its content.
        params.x = DensityUtils.dp2px(this, 50.0F);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        String categoryId = getIntent().getStringExtra("CategoryId");
        ArrayList<DishBean> alldishes = DishCache.getDishesByTypeId(categoryId);
        // A dish is kept only if all three flags match. For example, a visible, non-temporary dish
        // with is_disabled 1 is dropped.
        for (DishBean dish : alldishes) {
            if (dish.is_menu_visible == 1 //点菜栏显示
                    && dish.is_disabled == 0//商品未停供
                    && dish.is_temporary == 0) {//非临时商品
                dishes.add(dish);
            }
        }

        setContentView(R.layout.basic_data_select_dish);
        setTitle(R.string.title_select_dish);

        initViews();
    }

    private void initViews() {
        ListView list = (ListView) findViewById(R.id.dish_container);
        list.setAdapter(new DishAdapter());
    }

    class DishAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dishes.size();
        }

        @Override
        public Object getItem(int position) {
            return dishes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DishViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.common_list_category_select_item, parent, false);
                holder = new DishViewHolder();
                holder.nameView = (TextView) convertView
                        .findViewById(R.id.tv_category);

                convertView.setTag(holder);
            } else {
                holder = (DishViewHolder) convertView.getTag();
            }
            final DishBean bean = dishes.get(position);

            holder.nameView.setText(bean.name);

            // The listener is replaced on every bind, not only on inflate, so a recycled row
            // reports the dish it now shows instead of the one it was first made for.
            convertView.setOnClickListener(DishClickListener.create(this, bean));

            return convertView;
        }

        /**
         * The choice is handed over through DishProtocol.current rather than setResult, so current
         * must be non-null when a row is tapped; the activity then finishes.
         */
        final void selectDish(DishBean dishBean, View v) {
            DishProtocol.current.bindDish(dishBean);
            finish();
        }

        class DishViewHolder {
            TextView nameView;
        }

    }

}
