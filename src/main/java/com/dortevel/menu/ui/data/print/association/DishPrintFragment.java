/*
 * Shows dish categories in a horizontal list and the dishes of the selected category below them,
 * and opens screens that link one dish, or a whole category in batch, to print schemes. When the
 * activity is created, it fetches the dish-to-scheme associations from the server, replaces the
 * local association table with them, and then fills the dish list with the first category's
 * dishes. Typing in the search box switches the dish list to search results, and clearing the box
 * falls back to the selected category. The dishes field is read by the search watcher, the item
 * click handler and the adapter construction, so the list it currently points to is what row
 * positions index into.
 */
package com.dortevel.menu.ui.data.print.association;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.basic.dish.CategoryBean;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.basic.print.DishPrintBean;
import com.dortevel.menu.dao.utils.DishDBUtils;
import com.dortevel.menu.dao.utils.DishPrintDBUtils;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.model.cache.category.CategoryCache;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.basic.print.association.GetDishPrintRequest;
import com.dortevel.menu.model.cloud.basic.print.association.GetDishPrintResponse;
import com.dortevel.menu.support.view.scroll.HorizontalListView;
import com.dortevel.menu.ui.ZimeFragment;
import com.dortevel.menu.ui.adapter.print.DishPrintAdapter;
import com.dortevel.menu.ui.adapter.print.DishPrintCategoryAdapter;

import java.util.ArrayList;

/**
 * 菜品和打印方案关联
 */
public class DishPrintFragment extends ZimeFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Request codes for the single-dish and batch link screens; onActivityResult handles both the
     * same way.
     */
    private static final int REQUEST_CODE_ITEM = 100;
    private static final int REQUEST_CODE_BATCH = 101;

    private HorizontalListView categoryListView;
    private ListView dishListView;
    private EditText searchEdit;
    private TextView batchAddButton;

    // 菜品类别
    private ArrayList<CategoryBean> categories;

    // 菜品列表
    private ArrayList<DishBean> dishes = new ArrayList<DishBean>();

    private DishPrintAdapter dishAdapter;
    private DishPrintCategoryAdapter categoryAdapter;
    // 已选择的菜品类别编号
    private int selectedCategoryIndex = -1;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.basic_dish_print_layout, container, false);
        batchAddButton = (TextView) contentView.findViewById(R.id.batchAddPrintScheme);
        categoryListView = (HorizontalListView) contentView.findViewById(R.id.category_listview);
        dishListView = (ListView) contentView.findViewById(R.id.listview);
        searchEdit = (EditText) contentView.findViewById(R.id.search);

        batchAddButton.setOnClickListener(this);
        // Categories come from the in-memory cache, and index 0 is selected even when that list is
        // empty, which is why later reads check the size first.
        categories = CategoryCache.getCategories();
        // 选中第一个列表项
        selectedCategoryIndex = 0;

        categoryAdapter = new DishPrintCategoryAdapter(getActivity(), categories);
        categoryAdapter.setSelectedPosition(selectedCategoryIndex);
        categoryListView.setAdapter(categoryAdapter);
        dishes = new ArrayList<DishBean>();
        dishAdapter = new DishPrintAdapter(getActivity(), dishes);
        dishListView.setAdapter(dishAdapter);
        categoryListView.setOnItemClickListener(this);
        dishListView.setOnItemClickListener(this);

        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The trimmed text picks the source. Non-empty text searches all dishes by word.
                // Empty text reloads the selected category when its index is in range; for
                // example, index 0 with 0 categories fails the check. Otherwise the list is
                // emptied.
                String s = editable.toString().trim();
                if (!TextUtils.isEmpty(s)) {// 查询符合搜索条件的菜品列表
                    ArrayList<DishBean> searchDishes = DishDBUtils.queryDishBySearchWord(dbHelper, s);
                    dishes.clear();
                    dishes.addAll(searchDishes);
                    dishAdapter.notifyDataSetChanged();

                } else if (selectedCategoryIndex != -1 && selectedCategoryIndex < categories.size()) {
                    // 查询指定类别下的菜品列表
                    CategoryBean category = categories.get(selectedCategoryIndex);
                    dishes.clear();
                    dishes.addAll(DishDBUtils.queryDishByCategoryId(dbHelper, category.id));
                    dishAdapter.notifyDataSetChanged();

                } else {
                    dishes.clear();
                    dishAdapter.notifyDataSetChanged();
                }

            }
        });

        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The loading state lasts until the server replies; on failure it becomes a failure
        // message and no dishes are loaded.
        showLoading("正在获取关联方案");

        // 获取菜品打印方案列表
        GetDishPrintRequest.execute(getActivity(), new PostTask.OnPostListener() {

            @Override
            public void onSuccess(Response response) {
                GetDishPrintResponse res = (GetDishPrintResponse) response;
                if (res.isSuccess()) {// 请求获取菜品打印方案成功
                    ArrayList<DishPrintBean> schemes = res.list;
                    // The local association table is wiped and rewritten from the server list, so
                    // dish rows are read against the latest links.
                    DishPrintDBUtils.deleteAll(dbHelper);
                    DishPrintDBUtils.insert(dbHelper, schemes);
                    if (categories.size() > 0) {
                        // Only the first category's dishes are loaded, matching the
                        // selectedCategoryIndex of 0; nothing is added when there are no
                        // categories.
                        dishes.addAll(DishDBUtils.queryDishByCategoryId(dbHelper, categories.get(0).id));
                    }
                    dishAdapter.notifyDataSetChanged();
                    categoryAdapter.notifyDataSetChanged();
                    hideLoading();
                } else {
                    showLoadFailed("获取关联方案失败:" + res.errorMsg);
                }
            }

            @Override
            public void onFail(ResponseError fail) {
                showLoadFailed("获取关联方案失败:" + fail.getMessage());
            }
        });
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results matter, and both request codes just redraw the current dish rows
        // without re-querying the dish list.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_ITEM:// 添加菜品和打印方案的关联关系
                case REQUEST_CODE_BATCH:// 批量添加关联
                    dishAdapter.notifyDataSetChanged();
                    break;
            }

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both lists share this listener, so the parent's view id tells a category tap from a dish
        // tap.
        switch (parent.getId()) {
            // 菜品类别
            case R.id.category_listview:
                selectedCategoryIndex = position;
                categoryAdapter.setSelectedPosition(selectedCategoryIndex);
                categoryAdapter.notifyDataSetChanged();
                CategoryBean category = categories.get(position);
                // The dishes field is pointed at a fresh list and a new adapter is built on it;
                // the search watcher and dish clicks read the field, so they follow the new list.
                dishes = DishDBUtils.queryDishByCategoryId(dbHelper, category.id);
                dishAdapter = new DishPrintAdapter(getActivity(), dishes);
                dishListView.setAdapter(dishAdapter);
                break;
            // 菜品
            case R.id.listview:
                Intent intent = new Intent(getActivity(), AddDishPrintSchemeActivity.class);
                // The row position indexes dishes, the list the current adapter was built with.
                intent.putExtra("dishId", dishes.get(position).id);
                startActivityForResult(intent, REQUEST_CODE_ITEM);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.batchAddPrintScheme:// 批量添加
                // With no categories a toast is shown instead; otherwise the selected category
                // index, 0 if none was tapped, is passed under the key position.
                if (categories.size() > 0) {
                    Intent batchIntent = new Intent(getActivity(), BatchAddDishPrintSchemeActivity.class);
                    batchIntent.putExtra("position", selectedCategoryIndex);
                    startActivityForResult(batchIntent, REQUEST_CODE_ITEM);
                } else {
                    ToastUtils.showShortToast(getString(R.string.add_print_scheme_error_hint_seven));
                }

                break;
        }

    }

}
