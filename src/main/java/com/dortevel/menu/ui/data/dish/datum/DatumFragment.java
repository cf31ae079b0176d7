/*
 * Shows and edits the dish master data. At the top is a horizontal strip of categories, each with
 * its dish count. Below it is the list of dishes in the selected category, filtered to all,
 * price-variable or disabled dishes. Buttons open the add, edit, property, unit, department,
 * category and sort dialogs. Loading is a network chain: units first, then categories, then
 * dishes. Each step rewrites local database tables and the in-memory caches before the adapters
 * read from DishCache and CategoryCache. Changes made by the dialogs come back as messages to the
 * handler, which is registered with AppEventHandler between onStart and onStop. The per-category
 * propertyMap is shared by the loaders, the handler and the dialogs.
 */
package com.dortevel.menu.ui.data.dish.datum;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.AppEventHandler;
import com.dortevel.menu.bean.BasicDataBean;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.basic.dish.CategoryBean;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.basic.dish.DishProperty;
import com.dortevel.menu.bean.basic.dish.UnitBean;
import com.dortevel.menu.bean.basic.dish.UnitPriceBean;
import com.dortevel.menu.dao.utils.CategoryDBUtils;
import com.dortevel.menu.dao.utils.DishDBUtils;
import com.dortevel.menu.dao.utils.UnitDBUtils;
import com.dortevel.menu.lib.utils.autolayout.utils.AutoLayoutUtils;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.lib.utils.schedulers.SchedulerTransformers;
import com.dortevel.menu.model.DishModel;
import com.dortevel.menu.model.cache.category.CategoryCache;
import com.dortevel.menu.model.cache.category.DishCache;
import com.dortevel.menu.model.cache.category.UnitCache;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.basic.dish.DeleteDishRequest;
import com.dortevel.menu.model.cloud.basic.dish.DeleteDishResponse;
import com.dortevel.menu.model.cloud.basic.dish.GetDishRequest;
import com.dortevel.menu.model.cloud.basic.dish.GetDishResponse;
import com.dortevel.menu.model.cloud.basic.dish.SortDishesRequest;
import com.dortevel.menu.model.cloud.basic.dish.SortDishesResponse;
import com.dortevel.menu.model.cloud.basic.dish.category.GetDishCategoryRequest;
import com.dortevel.menu.model.cloud.basic.dish.category.GetDishCategoryResponse;
import com.dortevel.menu.model.cloud.basic.dish.unit.GetDishUnitRequest;
import com.dortevel.menu.model.cloud.basic.dish.unit.GetDishUnitResponse;
import com.dortevel.menu.model.cloud.retrofit2.ZimeServer;
import com.dortevel.menu.model.cloud.retrofit2.adapter.rxjava.NetworkSubscriber;
import com.dortevel.menu.mvp.vus.dialog.TwoButtonAlertDialog;
import com.dortevel.menu.mvp.vus.dialog.SortItemDialog;
import com.dortevel.menu.support.view.scroll.HorizontalListView;
import com.dortevel.menu.ui.BaseActivity;
import com.dortevel.menu.ui.ProgressFragment;
import com.dortevel.menu.ui.adapter.DraggableGridAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import rx.Observable;

/**
 * 菜品资料。
 * <p>
 */
public class DatumFragment extends ProgressFragment {
    /**
     * Handler: 设置菜品属性。
     */
    public static final int MSG_PUT_PROPERTY = 0x0101;
    /**
     * Handler: 刷新菜品类型列表。
     */
    public static final int MSG_REFRESH_CATEGORY = 0x0102;
    /**
     * Handler: 清除菜品属性。
     */
    public static final int MSG_REMOVE_PROPERTY = 0x0103;
    /**
     * Handler: 重新加载全部分类。
     */
    public static final int MSG_RELOAD_CATEGORIES = 0x0104;
    /**
     * Handler: 编辑菜品。
     */
    public static final int MSG_DISH_CHANGED = 0x0201;
    /**
     * Handler: 刷新数据库中菜品。
     */
    public static final int MSG_DISH_LOADED = 0x0202;
    /**
     * Handler: 刷新菜品列表。
     */
    public static final int MSG_REFRESH_DISH_LIST = 0x0203;
    /**
     * Handler: 更新菜品属性。
     */
    public static final int MSG_UPDATE_PROPERTY = 0x0301;
    /**
     * Handler: 更新菜品列表。
     */
    public static final int MSG_NOTIFY_DATA = 0x0302;

    /**
     * Inflated in onCreateView but attached only in onActivityCreated through setContentView,
     * because the base progress fragment builds its own container first.
     */
    private View rootView;
    /**
     * Holds the categories, their dish counts, the selected index and the per-category count of
     * dishes marked for deletion.
     */
    private TopCategorySelectAdapter categoryAdapter;
    private DishAdapter dishAdapter;

    /**
     * Filter tabs are visible outside delete mode and swapped with deletePanel by enterDeleteMode
     * and exitDeleteMode.
     */
    private View filterPanel;
    private TextView totalView;
    private TextView priceVariableView;
    private TextView disableView;

    /**
     * Its label flips between select-all and select-none by comparing the selected category's
     * marked count with the number of dishes currently visible in dishAdapter.
     */
    private Button selectAllButton;
    private View deletePanel;
    /**
     * Keyed by category id. loadCategories fills it with DishProperty(true) for each category,
     * updateDishProperty folds each dish into its category's entry, and the handler adds, replaces
     * or removes entries. The same map is handed to the add-dish and set-property dialogs.
     */
    private HashMap<String, DishProperty> propertyMap = new HashMap<>();

    public static DatumFragment newInstance() {
        return new DatumFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the view is passed later to setContentView. Its lists and
        // buttons are wired here, before the base class wraps it.
        rootView = inflater.inflate(R.layout.basic_data_dish_datum, container, false);

        initLists(rootView);
        // Returns the base class's progress container, not rootView. Content appears only after
        // setContentView and setContentShown(true).
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentView(rootView);
        // Loading state starts here. Each end of the units, categories and dishes chain calls
        // setContentShown(true), whether it succeeds or fails.
        setContentShown(false);
        // Categories are requested only after units succeed, and dishes only after at least one
        // category is returned.
        loadUnits();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The handler must be registered here and removed in onStop with the same instance, so
        // that these two calls stay paired.
        AppEventHandler.getInstance().setHandler(handler);
    }

    @Override
    public void onStop() {
        super.onStop();
        AppEventHandler.getInstance().removeHandler(handler);
    }

    /**
     * Order matters: initFilterTabs calls selectFilterAll, which uses dishAdapter, so the adapters
     * must exist before the filter tabs are initialised. selectAllButton is assigned later in
     * initDeletePanel but is read only when a click happens.
     */
    private void initLists(View root) {
        HorizontalListView scrollList = (HorizontalListView) root.findViewById(R.id.lv_datum_top_select);
        ListView dishList = (ListView) root.findViewById(R.id.lv_datum_dish);
        // 初始化表头。
        initHeader(root);
        // 初始化顶部分类列表。
        categoryAdapter = new TopCategorySelectAdapter(getActivity());
        scrollList.setAdapter(categoryAdapter);
        // 初始化菜品列表。
        dishAdapter = new DishAdapter(getActivity());
        dishList.setAdapter(dishAdapter);
        // 绑定顶部分类列表项点击监听器。
        scrollList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the category that is already selected does nothing. Otherwise
                // setCategory reloads the dish list with the current filter, and the button label
                // is recomputed. Example: 4 visible dishes with 4 marked gives select-none.
                if (position != categoryAdapter.getSelectedIndex()) {
                    categoryAdapter.setSelectedIndex(position);
                    dishAdapter.setCategory(categoryAdapter.getSelectedId());
                    if (categoryAdapter.getSelectedCount() == dishAdapter.getCount()) {
                        selectAllButton.setText(R.string.select_none);
                    } else {
                        selectAllButton.setText(R.string.select_all);
                    }
                }
            }
        });

        // 绑定菜品列表项点击监听器。
        dishList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // isFastClick drops rapid repeated taps, so a double tap neither toggles a dish
                // twice nor opens two edit dialogs.
                if (!ViewClicks.isFastClick()) {
                    DishBean dish = (DishBean) parent.getAdapter().getItem(position);
                    if (dishAdapter.isSelectMode()) {
                        // Marking is stored on the DishBean itself as operate_type DELETE, and the
                        // category counter tracks it. On deselect, the all-selected check runs
                        // before the decrement. Example: 3 of 3 marked, tap one: 3 equals 3 so the
                        // label becomes select-all, then the count drops to 2. On select, the
                        // check runs after the increment.
                        if (dish.operate_type == BasicDataBean.DELETE) {  // 如果菜品已选中，取消选中状态。
                            dish.operate_type = BasicDataBean.DEFAULT;
                            if (categoryAdapter.getSelectedCount() == dishAdapter.getCount()) {
                                selectAllButton.setText(R.string.select_all);
                            }
                            categoryAdapter.decreaseSelectedCount();
                        } else { // 如果菜品未选中，设置为选中状态。
                            dish.operate_type = BasicDataBean.DELETE;
                            categoryAdapter.increaseSelectedCount();
                            if (categoryAdapter.getSelectedCount() == dishAdapter.getCount()) {
                                selectAllButton.setText(R.string.select_none);
                            }
                        }
                        dishAdapter.notifyDataSetChanged();
                    } else { // 编辑菜品。
                        // Outside select mode a tap opens the edit dialog for that dish; its
                        // result returns as MSG_DISH_CHANGED.
                        startActivity(EditDishDialog.newIntentForEdit(dish));
                    }
                }
            }
        });
        // 初始化功能按钮。
        initActionButtons(root);
        // 初始化过滤选项卡。
        initFilterTabs(root);
        // 初始化删除面板。
        initDeletePanel(root);
    }

    /**
     * The header row reuses the item-row holder, so its column ids must match the item layout. The
     * dish_datum string array must hold at least nine entries, in column order.
     */
    private void initHeader(View root) {
        View headerView = root.findViewById(R.id.datum_dish_header);
        headerView.setBackgroundColor(getResources().getColor(R.color.very_light_gray));
        DishHeaderHolder holder = DishHeaderHolder.bind(headerView);

        String[] headers = getResources().getStringArray(R.array.dish_datum);

        holder.seqView.setText(headers[0]);
        holder.nameZhView.setText(headers[1]);
        holder.nameEnView.setText(headers[2]);
        holder.pinyinView.setText(headers[3]);
        holder.departmentView.setText(headers[4]);
        holder.unitView.setText(headers[5]);
        holder.priceView.setText(headers[6]);
        holder.memberPriceView.setText(headers[7]);
        holder.propertyView.setText(headers[8]);
    }

    private void initActionButtons(View rootView) {
        // Every action button leaves delete mode before opening its dialog, so the list returns in
        // normal mode; the marked flags on the dishes are not cleared.
        rootView.findViewById(R.id.tv_datum_category).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDeleteMode();
                startActivity(CategoryDialog.createIntent());
            }
        });
        rootView.findViewById(R.id.tv_datum_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Adding a dish needs at least one category. The dialog receives the selected
                // category and propertyMap.
                if (categoryAdapter.getCount() > 0) {
                    exitDeleteMode();
                    int currentCatIndex = categoryAdapter.getSelectedIndex();
                    CategoryBean category = categoryAdapter.getCategory(currentCatIndex);
                    startActivity(EditDishDialog.newIntentForAdd(category, propertyMap));
                } else {
                    showToast(getString(R.string.toast_dish_need_type));
                }
            }
        });
        // Same category precondition as adding a dish; the property dialog's result returns as
        // MSG_UPDATE_PROPERTY.
        rootView.findViewById(R.id.tv_datum_property).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (categoryAdapter.getCount() > 0) {
                    exitDeleteMode();
                    int currentCatIndex = categoryAdapter.getSelectedIndex();
                    CategoryBean category = categoryAdapter.getCategory(currentCatIndex);
                    startActivity(SetDishPropertyDialog.newIntent(getContext(), category, propertyMap));
                } else {
                    showToast(getString(R.string.toast_dish_need_type));
                }
            }
        });
        // Units are independent of categories, so this button has no category check.
        rootView.findViewById(R.id.tv_datum_unit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDeleteMode();
                startActivity(SetUnitDialog.newIntent(getContext()));
            }
        });
        rootView.findViewById(R.id.tv_datum_department).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (categoryAdapter.getCount() > 0) {
                    exitDeleteMode();
                    startActivity(SetCategoryDepartmentDialog.newIntent(getContext()));
                } else {
                    showToast(getString(R.string.toast_dish_need_type));
                }
            }
        });
        rootView.findViewById(R.id.tv_datum_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enterDeleteMode();
            }
        });
    }

    /**
     * The sort button shares the filter panel and is forced visible here. selectFilterAll sets the
     * initial tab and applies FILTER_ALL. Each click stream emits Void and is routed to the method
     * references below.
     */
    private void initFilterTabs(View rootView) {
        filterPanel = rootView.findViewById(R.id.rl_filter_dish_panel);
        totalView = (TextView) rootView.findViewById(R.id.tv_total);
        priceVariableView = (TextView) rootView.findViewById(R.id.price_variable);
        disableView = (TextView) rootView.findViewById(R.id.disable);
        Button sort = (Button) rootView.findViewById(R.id.btn_action);
        sort.setVisibility(View.VISIBLE);
        selectFilterAll();

        // 绑定总按钮点击监听器。
        ViewClicks.clicks(totalView).subscribe(this::onTotalClick);
        // 绑定时价菜按钮点击监听器。
        ViewClicks.clicks(priceVariableView).subscribe(this::onPriceVariableClick);
        // 绑定停用按钮点击监听器。
        ViewClicks.clicks(disableView).subscribe(this::onDisabledClick);
        // 绑定排序按钮点击监听器。
        ViewClicks.clicks(sort).subscribe(this::onSortClick);
    }

    /**
     * The Void parameter only matches the click stream's item type; it carries no data.
     */
    void onTotalClick(Void msg) {
        selectFilterAll();
    }

    void onPriceVariableClick(Void msg) {
        selectFilterPriceVariable();
    }

    void onDisabledClick(Void msg) {
        selectFilterDisabled();
    }

    void onSortClick(Void msg) {
        showSortDialog();
    }

    /**
     * The dialog is built before the category check, but it is shown only when a category exists.
     * The list comes from DishCache for the selected category and is given to the draggable
     * adapter. On confirm, copyList reads that same list object, so the ids are sent in whatever
     * order it holds at that moment.
     */
    private void showSortDialog() {
        final SortItemDialog dialog = new SortItemDialog((BaseActivity) getActivity());
        if (categoryAdapter.getCount() <= 0) {
            ToastUtils.showShortToast(R.string.no_dish_to_sort);
        } else {
            final CategoryBean category = categoryAdapter.getCategory(categoryAdapter.getSelectedIndex());
            dialog.create();
            dialog.setTitle(ResourceUtils.getFormattedString(R.string.title_dish_sort, category.first_name));
            dialog.setSubtitle(R.string.hint_long_click_and_drag_to_sort);
            final ArrayList<DishBean> list = DishCache.getDishesByTypeId(category.id);
            dialog.setAdapter(new DraggableGridAdapter(getActivity(), list));
            dialog.confirmClicks()
                    .map(ignored -> copyList(list, ignored))
                    .doOnNext(this::showCommitting)
                    .subscribe(sortKeys -> sendSortRequest(category, dialog, sortKeys));
            dialog.setCloseListener(view -> dismissSortDialog(dialog, view));
            dialog.show();
        }
    }

    /**
     * Turns each dish into a SortDishKeyBean carrying only its id, keeping list order. Example:
     * dishes [A, B, C] give keys with ids A, B, C in that order. The Void argument exists only to
     * fit the map call.
     */
    static List copyList(List list, Void root) {
        ArrayList sortKeys = new ArrayList<>();
        Observable.from(list).forEach(dish -> addSortKey(sortKeys, (DishBean) dish));
        return sortKeys;
    }

    static void addSortKey(List sortKeys, DishBean dishBean) {
        SortDishesRequest.SortDishKeyBean sortKey = new SortDishesRequest.SortDishKeyBean();
        sortKey.id = dishBean.id;
        sortKeys.add(sortKey);
    }

    /**
     * Shows the committing message before the request is sent; sortKeys is unused here.
     */
    void showCommitting(List sortKeys) {
        this.showMessageRes(R.string.net_in_commit);
    }

    /**
     * Runs the request through the io scheduler transformer, bound to the fragment's lifecycle. On
     * success it closes the loading view and the dialog, then broadcasts MSG_REFRESH_DISH_LIST
     * with the category id so the handler reloads the dish list. On failure only the error title
     * is shown and the dialog stays open.
     */
    void sendSortRequest(final CategoryBean categoryBean, final SortItemDialog dialog, List sortKeys) {
        ZimeServer.getSetting()
                .sortDishes(new SortDishesRequest(categoryBean.id, sortKeys))
                .compose(SchedulerTransformers.<SortDishesResponse>io())
                .compose(this.<SortDishesResponse>bindToLifecycle())
                .subscribe(new NetworkSubscriber<SortDishesResponse>() {
                    @Override
                    public void onResponse(SortDishesResponse response) {
                        DatumFragment.this.dismissLoading();
                        dialog.dismiss();

                        AppEventHandler
                                .getInstance()
                                .sendMessage(MSG_REFRESH_DISH_LIST, categoryBean.id);
                    }

                    @Override
                    public void onFailure(ResponseError error) {
                        DatumFragment.this.showTitle(error.getMessage());
                    }
                });
    }

    static void dismissSortDialog(SortItemDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * selectAllButton and btn_panel_all are the same view; the field is used to change the label
     * from other listeners.
     */
    private void initDeletePanel(View rootView) {
        deletePanel = rootView.findViewById(R.id.rlayout_dish_del_panel);
        selectAllButton = (Button) rootView.findViewById(R.id.btn_panel_all);

        // 绑定全选按钮点击监听器。
        rootView.findViewById(R.id.btn_panel_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no categories there are no dishes and no counter to update.
                if (categoryAdapter.getCount() == 0) {
                    return;
                }
                // Acts only on the dishes visible under the current filter. Example: 2 of 5
                // marked, so not all, sets all 5 to DELETE and the counter to 5. Pressing again
                // sets all 5 to DEFAULT and the counter to 0.
                if (categoryAdapter.getSelectedCount() == dishAdapter.getCount()) { // 取消当前分类中全部菜品的选中状态。
                    for (int i = 0; i < dishAdapter.getCount(); i++) {
                        DishBean dish = dishAdapter.getDish(i);
                        dish.operate_type = BasicDataBean.DEFAULT;
                    }
                    categoryAdapter.setSelectedCount(0);
                    selectAllButton.setText(R.string.select_all);
                } else { // 选中当前分类中所有菜品。
                    for (int i = 0; i < dishAdapter.getCount(); i++) {
                        DishBean dish = dishAdapter.getDish(i);
                        dish.operate_type = BasicDataBean.DELETE;
                    }
                    categoryAdapter.setSelectedCount(dishAdapter.getCount());
                    selectAllButton.setText(R.string.select_none);
                }
                dishAdapter.notifyDataSetChanged();
            }
        });

        // 绑定删除按钮点击监听器。
        rootView.findViewById(R.id.btn_panel_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collects the marked dishes and asks for confirmation before any request is sent.
                deleteSelectedDishes();
            }
        });

        // 绑定完成按钮点击监听器。
        rootView.findViewById(R.id.btn_panel_complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDeleteMode();
            }
        });
    }

    /**
     * setSelectMode redraws the list only when the mode actually changes. Marked flags and
     * selected counts are left as they are.
     */
    private void exitDeleteMode() {
        dishAdapter.setSelectMode(false);
        filterPanel.setVisibility(View.VISIBLE);
        deletePanel.setVisibility(View.GONE);
    }

    private void enterDeleteMode() {
        dishAdapter.setSelectMode(true);
        filterPanel.setVisibility(View.GONE);
        deletePanel.setVisibility(View.VISIBLE);
    }

    // 选中“全部”选项卡，显示全部菜品。
    private void selectFilterAll() {
        // The active tab gets white text on common_btn_selector and is made unclickable, so
        // tapping it again does nothing. The other two tabs go black on transparent and clickable,
        // then the adapter reapplies the filter.
        totalView.setTextColor(Color.WHITE);
        totalView.setBackgroundResource(R.drawable.common_btn_selector);
        priceVariableView.setTextColor(Color.BLACK);
        priceVariableView.setBackgroundColor(Color.TRANSPARENT);
        disableView.setTextColor(Color.BLACK);
        disableView.setBackgroundColor(Color.TRANSPARENT);
        totalView.setClickable(false);
        priceVariableView.setClickable(true);
        disableView.setClickable(true);
        dishAdapter.applyFilter(DishAdapter.FILTER_ALL);
    }

    // 选中“时价”选项卡，仅显示时价菜。
    private void selectFilterPriceVariable() {
        // Same tab styling as the all tab, with the price-variable tab active.
        totalView.setTextColor(Color.BLACK);
        totalView.setBackgroundColor(Color.TRANSPARENT);
        priceVariableView.setTextColor(Color.WHITE);
        priceVariableView.setBackgroundResource(R.drawable.common_btn_selector);
        disableView.setTextColor(Color.BLACK);
        disableView.setBackgroundColor(Color.TRANSPARENT);
        totalView.setClickable(true);
        priceVariableView.setClickable(false);
        disableView.setClickable(true);
        dishAdapter.applyFilter(DishAdapter.FILTER_PRICE_VARIABLE);
    }

    // 选中“停用”选项卡，仅显示停用菜。
    private void selectFilterDisabled() {
        // Same tab styling as the all tab, with the disabled tab active.
        totalView.setTextColor(Color.BLACK);
        totalView.setBackgroundColor(Color.TRANSPARENT);
        priceVariableView.setTextColor(Color.BLACK);
        priceVariableView.setBackgroundColor(Color.TRANSPARENT);
        disableView.setTextColor(Color.WHITE);
        disableView.setBackgroundResource(R.drawable.common_btn_selector);
        totalView.setClickable(true);
        priceVariableView.setClickable(true);
        disableView.setClickable(false);
        dishAdapter.applyFilter(DishAdapter.FILTER_DISABLED);
    }

    /**
     * 菜品列表项的ViewHolder。
     * <p>
     */
    private static class DishHeaderHolder {
        /**
         * Used for both the header row and every dish row. selectIcon is only changed for dish
         * rows.
         */
        ImageView selectIcon;

        TextView seqView;
        TextView nameZhView;
        TextView nameEnView;
        TextView pinyinView;
        TextView departmentView;
        TextView unitView;
        TextView priceView;
        TextView memberPriceView;
        TextView propertyView;

        /**
         * Looks up every column by id, so any layout passed here must contain all ten ids.
         */
        public static DishHeaderHolder bind(View headerView) {
            DishHeaderHolder holder = new DishHeaderHolder();
            holder.selectIcon = (ImageView) headerView.findViewById(R.id.tv_select);
            holder.seqView = (TextView) headerView.findViewById(R.id.tv_seq);
            holder.nameZhView = (TextView) headerView.findViewById(R.id.tv_name_zh);
            holder.nameEnView = (TextView) headerView.findViewById(R.id.tv_name_en);
            holder.pinyinView = (TextView) headerView.findViewById(R.id.tv_pinyin);
            holder.departmentView = (TextView) headerView.findViewById(R.id.tv_department);
            holder.unitView = (TextView) headerView.findViewById(R.id.tv_unit);
            holder.priceView = (TextView) headerView.findViewById(R.id.tv_price);
            holder.memberPriceView = (TextView) headerView.findViewById(R.id.tv_member_price);
            holder.propertyView = (TextView) headerView.findViewById(R.id.tv_property);

            return holder;
        }
    }

    /**
     * 菜品列表的适配器。
     * <p>
     */
    private class DishAdapter extends BaseAdapter {
        /**
         * 过滤类型：全部。
         */
        public static final int FILTER_ALL = 0x0000;
        /**
         * 过滤类型：仅时价。
         */
        public static final int FILTER_PRICE_VARIABLE = 0x0001;
        /**
         * 过滤类型：仅停用。
         */
        public static final int FILTER_DISABLED = 0x0002;

        /**
         * The adapter keeps a filtered copy of the cached dishes of categoryId. The copy is
         * rebuilt from DishCache on every applyFilter call, so the cache is the source and this
         * list only reflects it.
         */
        private LayoutInflater inflater;
        /**
         * 菜品列表。
         */
        private ArrayList<DishBean> dishes;
        /**
         * 是否为可选中状态。
         */
        private boolean selectMode = false;
        /**
         * 当前过滤类型，参见：
         * <p>{@link #FILTER_ALL}，</p>
         * <p>{@link #FILTER_PRICE_VARIABLE}，</p>
         * <p>{@link #FILTER_DISABLED}。</p>
         */
        private int filterType = FILTER_ALL;
        /**
         * 当前分类ID。
         */
        private String categoryId = null;

        public boolean isSelectMode() {
            return selectMode;
        }

        public void setSelectMode(boolean selectMode) {
            // Redraws only on an actual change, so repeated exitDeleteMode calls cost nothing.
            if (selectMode != this.selectMode) {
                this.selectMode = selectMode;
                notifyDataSetChanged();
            }
        }

        /**
         * 创建适配器。
         *
         * @param context 上下文。
         */
        public DishAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            dishes = new ArrayList<>();
        }

        /**
         * 设置显示的分类。
         *
         * @param categoryId 分类ID。
         */
        public void setCategory(String categoryId) {
            // Reapplies the remembered filter, so switching category keeps the active tab.
            // categoryId is null when there is no category.
            this.categoryId = categoryId;
            applyFilter(filterType);
        }

        /**
         * 应用菜品过滤器。
         *
         * @param filterType 过滤类型，参见：
         *                   <p>{@link #FILTER_ALL}，</p>
         *                   <p>{@link #FILTER_PRICE_VARIABLE}，</p>
         *                   <p>{@link #FILTER_DISABLED}。</p>
         */
        public void applyFilter(int filterType) {
            // Refills from the cache, then collects the non-matching dishes into a separate
            // collection and removes them with removeAll, so the list is never modified while
            // being iterated. Only a flag value of exactly 1 counts as set. Example: A with
            // is_price_variable 1 and B with 0 leave only A under FILTER_PRICE_VARIABLE. An
            // unknown filter type keeps every dish.
            dishes.clear();
            // 从DishCache中加载菜品数据。
            dishes.addAll(DishCache.getDishesByTypeId(categoryId));
            switch (filterType) {
                case FILTER_ALL:
                    // 显示所有菜品，无需过滤
                    break;
                case FILTER_PRICE_VARIABLE:
                    // 过滤出时价菜，其它删除
                    Collection<DishBean> others = new ArrayList<>();
                    for (DishBean dish : dishes) {
                        if (dish.is_price_variable != 1) {
                            others.add(dish);
                        }
                    }
                    dishes.removeAll(others);
                    break;
                case FILTER_DISABLED:
                    // 过滤出停用菜，其它删除
                    Collection<DishBean> enabledDishes = new ArrayList<>();
                    for (DishBean dish : dishes) {
                        if (dish.is_disabled != 1) {
                            enabledDishes.add(dish);
                        }
                    }
                    dishes.removeAll(enabledDishes);
                    break;
            }
            this.filterType = filterType;
            notifyDataSetChanged();
        }

        /**
         * 删除菜品。
         *
         * @param deletedDishes 要删除的菜品列表。
         */
        public void removeDishes(Collection<DishBean> deletedDishes) {
            // Removes from the shared cache first, then from the visible copy, so a later
            // applyFilter will not bring the dishes back.
            DishCache.removeDishes(deletedDishes);
            dishes.removeAll(deletedDishes);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Counts only the dishes visible under the current filter; the select-all logic
            // compares the selected count against this number.
            return dishes.size();
        }

        @Override
        public Object getItem(int position) {
            return getDish(position);
        }

        public DishBean getDish(int position) {
            return dishes.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows are identified by position, since the list is rebuilt on every filter change.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated, bound, tagged and scaled by AutoLayoutUtils once; recycled
            // rows reuse the holder stored in their tag.
            DishHeaderHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.basic_data_dish_datum_item, parent, false);
                holder = DishHeaderHolder.bind(convertView);
                convertView.setTag(holder);
                AutoLayoutUtils.layout(convertView);
            } else {
                holder = (DishHeaderHolder) convertView.getTag();
            }

            // 检查菜品，如果已选中，那么显示其状态。
            DishBean dish = getDish(position);
            // INVISIBLE, not GONE, keeps the icon's space so the columns stay aligned with the
            // header.
            if (selectMode) {
                holder.selectIcon.setVisibility(View.VISIBLE);
                if (dish.operate_type == BasicDataBean.DELETE) {
                    holder.selectIcon.setImageResource(R.drawable.ic_delete_select);
                } else {
                    holder.selectIcon.setImageResource(R.drawable.ic_delete_unselect);
                }
            } else {
                holder.selectIcon.setVisibility(View.INVISIBLE);
            }

            // The sequence number is the 1-based position in the filtered list, not a stored
            // order.
            holder.seqView.setText(String.valueOf(position + 1));
            holder.nameZhView.setText(dish.name);
            holder.nameEnView.setText(dish.name_en);
            holder.pinyinView.setText(dish.spell);
            holder.departmentView.setText(dish.department.name);
            UnitPriceBean unitPrice = dish.getDefaultUnit();
            holder.unitView.setText(unitPrice.name);
            holder.priceView.setText(String.valueOf(unitPrice.price));
            // Temporary and price-variable dishes show a blank member price; the other dishes show
            // the member price of their default unit.
            if (dish.is_temporary == 1 || dish.is_price_variable == 1) {
                holder.memberPriceView.setText("");
            } else {
                holder.memberPriceView.setText(String.valueOf(unitPrice.member_price));
            }
            // 属性
            StringBuilder properties = new StringBuilder();
            if (1 == dish.is_price_variable) {
                properties.append(getString(R.string.time_dish)).append(',');
            }
            if (1 == dish.is_disabled) {
                properties.append(getString(R.string.disable_dish)).append(',');
            }
            if (1 == dish.is_menu_visible) {
                properties.append(getString(R.string.dish_paper_show)).append(',');
            }
            if (1 == dish.is_weight) {
                properties.append(getString(R.string.weight_dish)).append(',');
            }
            if (1 == dish.is_temporary) {
                properties.append(getString(R.string.temp_dish)).append(',');
            }
            if (1 == dish.type) {
                properties.append(getString(R.string.dishset)).append(',');
            }
            if (1 == dish.is_discountable) {
                properties.append(getString(R.string.discountable)).append(',');
            }
            if (1 == dish.is_deliverable) {
                properties.append(getString(R.string.is_deliverable)).append(',');
            }
            if (properties.length() > 1) {
                char lastChar = properties.charAt(properties.length() - 1);
                if (lastChar == ',') {
                    properties.deleteCharAt(properties.length() - 1);
                }
            }
            holder.propertyView.setText(properties.toString());

            return convertView;
        }
    }

    /**
     * 顶部分类列表的适配器。
     */
    public static class TopCategorySelectAdapter extends BaseAdapter {
        /**
         * Dish count per category index, taken from DishCache at each reload and shown in the
         * strip labels.
         */
        private int[] counts;
        /**
         * Reset to 0 by reload when the new category list is shorter than the old index.
         */
        private int selectedIndex = 0;
        private LayoutInflater inflater;
        private List<CategoryBean> categories;
        /**
         * One entry per category holding the number of dishes marked for deletion. Every reload,
         * and so every refresh, resets all entries to zero, even though the marks on the DishBeans
         * remain.
         */
        private List<Integer> selectedCounts;

        @Override
        public Object getItem(int position) {
            return getCategory(position);
        }

        /**
         * Reads the caches at construction, so the strip shows whatever they hold before the
         * network load replaces them.
         */
        public TopCategorySelectAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            categories = new ArrayList<>();
            selectedCounts = new ArrayList<>();
            reload();
        }

        /**
         * Rebuilds categories, counts and selectedCounts together so the three stay parallel, all
         * indexed by category position.
         */
        private void reload() {
            categories.clear();
            categories.addAll(CategoryCache.getCategories());
            counts = new int[categories.size()];
            selectedCounts.clear();
            if (selectedIndex >= counts.length) {
                selectedIndex = 0;
            }
            for (int i = 0; i < counts.length; i++) {
                counts[i] = DishCache.getDishesByTypeId(categories.get(i).id).size();
                selectedCounts.add(0);
            }
        }

        public void refresh() {
            reload();
            notifyDataSetChanged();
        }

        public int[] getCounts() {
            return counts;
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }

        /**
         * Out-of-range indices are ignored; the old selection stays.
         */
        public void setSelectedIndex(int selectedIndex) {
            if (selectedIndex >= 0 && selectedIndex < getCount()) {
                this.selectedIndex = selectedIndex;
                notifyDataSetChanged();
            }
        }

        /**
         * Returns null when there are no categories, which makes setCategory load with a null id.
         */
        public String getSelectedId() {
            String selectedId = null;
            if (selectedIndex >= 0 && selectedIndex < getCount()) {
                CategoryBean category = getCategory(selectedIndex);
                if (category != null) {
                    selectedId = category.id;
                }
            }
            return selectedId;
        }

        /**
         * Needs at least one category, since selectedCounts is empty otherwise; callers check the
         * category count or have dishes to act on.
         */
        public int getSelectedCount() {
            return selectedCounts.get(selectedIndex);
        }

        public void setSelectedCount(int selectedCount) {
            selectedCounts.set(selectedIndex, selectedCount);
        }

        /**
         * Reads the boxed count, increments it and stores it back, because Integer values cannot
         * be changed in place.
         */
        public void increaseSelectedCount() {
            Integer selected = selectedCounts.get(selectedIndex);
            selected++;
            selectedCounts.set(selectedIndex, selected);
        }

        public void decreaseSelectedCount() {
            Integer selected = selectedCounts.get(selectedIndex);
            selected--;
            selectedCounts.set(selectedIndex, selected);
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        public CategoryBean getCategory(int position) {
            return categories.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CategoryHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.basic_data_dish_datum_category_item, parent, false);
                holder = new CategoryHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.selectedView = convertView.findViewById(R.id.v_selected);
                holder.hideIcon = (ImageView) convertView.findViewById(R.id.iv_hide);
                convertView.setTag(holder);
                AutoLayoutUtils.layout(convertView);
            } else {
                holder = (CategoryHolder) convertView.getTag();
            }

            CategoryBean category = getCategory(position);
            // Label is the category's first_name followed by its dish count, for example
            // "Soups(12)".
            holder.nameView.setText(category.first_name + "(" + counts[position] + ")");
            holder.hideIcon.setVisibility(category.hide ? View.VISIBLE : View.GONE);
            // The selected category gets yellow text and a visible yellow indicator; the others
            // get white text and a hidden indicator.
            if (selectedIndex == position) {
                holder.nameView.setTextColor(ResourceUtils.getColor(R.color.vivid_yellow));
                holder.selectedView.setBackgroundColor(ResourceUtils.getColor(R.color.vivid_yellow));
                holder.selectedView.setVisibility(View.VISIBLE);
            } else {
                holder.nameView.setTextColor(Color.WHITE);
                holder.selectedView.setBackgroundColor(Color.WHITE);
                holder.selectedView.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

        private static class CategoryHolder {
            /**
             * 名称。
             */
            TextView nameView;
            /**
             * 选中指示符。
             */
            View selectedView;
            /**
             * 隐藏指示符。
             */
            ImageView hideIcon;
        }
    }

    /**
     * 菜品资料Handler。
     * <p>
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Each message type carries its own payload: a DishBean, a category id string, or a
            // DishProperty with the category id in arg1.
            switch (msg.what) {
                // The dish list is reloaded only when the changed dish belongs to the selected
                // category. The dish is folded into its category's property, and refresh recounts
                // all categories.
                case MSG_DISH_CHANGED:
                    DishBean newDish = (DishBean) msg.obj;
                    String selectedId = categoryAdapter.getSelectedId();
                    if (TextUtils.equals(newDish.type_id, selectedId)) {
                        dishAdapter.setCategory(selectedId);
                    }
                    updateDishProperty(newDish);
                    categoryAdapter.refresh();
                    break;
                // obj must be the category id string; setCategory reloads the list with the
                // current filter.
                case MSG_REFRESH_DISH_LIST:
                    String categoryId = (String) msg.obj;
                    dishAdapter.setCategory(categoryId);
                    dishAdapter.notifyDataSetChanged();
                    break;
                // Reloads the selected category, then replaces the loaded dish's category property
                // with a fresh DishProperty(true). Every cached dish of that category is replayed
                // through updateDishProperty, so the property is recomputed from the cache.
                case MSG_DISH_LOADED:
                    String curCatId = categoryAdapter.getSelectedId();
                    dishAdapter.setCategory(curCatId);
                    DishBean dish = (DishBean) msg.obj;
                    ArrayList<DishBean> list = DishCache.getDishesByTypeId(dish.type_id);
                    DishProperty property = new DishProperty(true);
                    propertyMap.put(dish.type_id, property);
                    for (DishBean cachedDish : list) {
                        updateDishProperty(cachedDish);
                    }
                    categoryAdapter.refresh();
                    break;
                // Gives the category named by obj a DishProperty(false) entry.
                case MSG_PUT_PROPERTY:
                    String emptyCategoryId = msg.obj.toString();
                    propertyMap.put(emptyCategoryId, new DishProperty(false));
                    categoryAdapter.refresh();
                    break;
                // After the entry is removed, refresh may move the selection to index 0 if the
                // list shrank, so the dish list is reloaded for the possibly changed selection.
                case MSG_REMOVE_PROPERTY:
                    String removedCategoryId = msg.obj.toString();
                    propertyMap.remove(removedCategoryId);
                    categoryAdapter.refresh();
                    dishAdapter.setCategory(categoryAdapter.getSelectedId());
                    break;
                case MSG_REFRESH_CATEGORY:
                    categoryAdapter.refresh();
                    break;
                // The category key comes from arg1 as an int converted to a string; obj is the new
                // DishProperty.
                case MSG_UPDATE_PROPERTY:
                    String currentId = categoryAdapter.getSelectedId();
                    dishAdapter.setCategory(currentId);
                    int updatedCategoryId = msg.arg1;
                    propertyMap.put(String.valueOf(updatedCategoryId), (DishProperty) msg.obj);
                    break;
                case MSG_NOTIFY_DATA:
                    dishAdapter.notifyDataSetChanged();
                    break;
                // Selects the first category after reloading, then rewrites the category table
                // from CategoryCache so the database matches memory.
                case MSG_RELOAD_CATEGORIES:
                    categoryAdapter.refresh();
                    categoryAdapter.setSelectedIndex(0);
                    dishAdapter.setCategory(categoryAdapter.getSelectedId());
                    CategoryDBUtils.deleteAll(dbHelper);
                    CategoryDBUtils.insert(dbHelper, CategoryCache.getCategories());
                    break;
            }
            // Returning true marks every message as consumed, including unknown types.
            return true;
        }
    });

    /**
     * On success the unit table and UnitCache are replaced with the response list before
     * categories are requested. Both a transport failure and an unsuccessful response end loading
     * with the error and the empty view.
     */
    private void loadUnits() {
        GetDishUnitRequest.execute(getActivity(), new PostTask.OnPostListener() {
            @Override
            public void onFail(ResponseError error) {
                showError(error.getMessage());
                DatumFragment.this.setEmptyShown(true);
                DatumFragment.this.setContentShown(true);
            }

            @Override
            public void onSuccess(Response response) {
                if (response.isSuccess()) {
                    GetDishUnitResponse unitResponse = (GetDishUnitResponse) response;
                    UnitDBUtils.deleteAll(dbHelper);
                    UnitDBUtils.insert(dbHelper, unitResponse.list);
                    UnitCache.clear();
                    for (UnitBean unitBean : unitResponse.list) {
                        UnitCache.addUnit(unitBean);
                    }
                    loadCategories();
                } else {
                    showError(response.errorMsg);
                    DatumFragment.this.setEmptyShown(true);
                    DatumFragment.this.setContentShown(true);
                }
            }
        });
    }

    /**
     * A successful response clears the dish and category tables and both caches, so no dishes from
     * an earlier load remain. Each category gets a DishProperty(true). An empty category list ends
     * loading without the empty view.
     */
    private void loadCategories() {
        new GetDishCategoryRequest(getActivity()).execute(new PostTask.OnPostListener() {
            @Override
            public void onFail(ResponseError error) {
                showError(error.getMessage());
                DatumFragment.this.setEmptyShown(true);
                DatumFragment.this.setContentShown(true);
            }

            @Override
            public void onSuccess(Response response) {
                GetDishCategoryResponse categoryResponse = (GetDishCategoryResponse) response;
                if (categoryResponse.isSuccess()) {
                    DishDBUtils.deleteAll(dbHelper);
                    CategoryDBUtils.deleteAll(dbHelper);
                    CategoryCache.clear();
                    DishCache.clear();
                    for (CategoryBean categoryBean : categoryResponse.items) {
                        CategoryCache.addCategory(categoryBean);
                        propertyMap.put(categoryBean.id, new DishProperty(true));
                    }
                    CategoryDBUtils.insert(dbHelper, CategoryCache.getCategories());
                    if (categoryResponse.items.size() > 0) {
                        categoryAdapter.setSelectedIndex(0);
                        loadDishes();
                    } else {
                        DatumFragment.this.setContentShown(true);
                    }
                } else {
                    showError(categoryResponse.errorMsg);
                    DatumFragment.this.setEmptyShown(true);
                    DatumFragment.this.setContentShown(true);
                }
            }
        });
    }

    /**
     * Each dish goes into DishCache and its category's property; then all cached dishes are
     * written to the database. Categories with a count of zero have their property cleared. This
     * needs propertyMap entries created by loadCategories for every category.
     */
    private void loadDishes() {
        new GetDishRequest().execute(new PostTask.OnPostListener() {
            @Override
            public void onFail(ResponseError error) {
                showError(error.getMessage());
                DatumFragment.this.setEmptyShown(true);
                DatumFragment.this.setContentShown(true);
            }

            @Override
            public void onSuccess(Response response) {
                GetDishResponse dishResponse = (GetDishResponse) response;
                if (dishResponse.isSuccess()) {
                    for (DishBean dishBean : dishResponse.list) {
                        DishCache.addDish(dishBean);
                        updateDishProperty(dishBean);
                    }
                    DishDBUtils.insert(dbHelper, DishCache.getDishes());
                    categoryAdapter.refresh();
                    int[] counts = categoryAdapter.getCounts();
                    for (int i = 0; i < counts.length; i++) {
                        int count = counts[i];
                        if (count == 0) {
                            CategoryBean category = categoryAdapter.getCategory(i);
                            DishProperty property = propertyMap.get(category.id);
                            property.clear();
                        }
                    }
                    String currentId = categoryAdapter.getSelectedId();
                    dishAdapter.setCategory(currentId);
                    DatumFragment.this.setContentShown(true);
                } else {
                    showError(dishResponse.errorMsg);
                    DatumFragment.this.setEmptyShown(true);
                    DatumFragment.this.setContentShown(true);
                }
            }
        });
    }

    /**
     * Requires propertyMap to already hold an entry for the dish's type_id.
     */
    private void updateDishProperty(DishBean dishBean) {
        propertyMap.get(dishBean.type_id).updateValue(dishBean);
    }

    /**
     * Only dishes visible under the current filter are collected, so marked dishes hidden by a
     * filter are not deleted.
     */
    private void deleteSelectedDishes() {
        ArrayList<DishBean> selectedDishes = new ArrayList<>();
        for (int i = 0; i < dishAdapter.getCount(); i++) {
            DishBean dish = dishAdapter.getDish(i);
            if (dish.operate_type == BasicDataBean.DELETE) {
                selectedDishes.add(dish);
            }
        }
        if (selectedDishes.size() == 0) {
            showToast(getText(R.string.toast_delete_dish_need_type).toString());
        } else {
            TwoButtonAlertDialog deleteDialog = new TwoButtonAlertDialog(activity);
            deleteDialog.create();
            deleteDialog.setTitleRes(R.string.dish_delete);
            deleteDialog.setContent(ResourceUtils.getString(R.string.toast_confirm_to_delete_selected_dishes));
            deleteDialog.showCancelButton(ignored -> dismissConfirm(deleteDialog, ignored));
            deleteDialog.showConfirmButton(ignored -> deleteDishes(deleteDialog, selectedDishes, ignored));
            deleteDialog.show();
        }
    }

    /**
     * The Void argument only matches the button callback.
     */
    static void dismissConfirm(TwoButtonAlertDialog dialog, Void ignored) {
        dialog.dismiss();
    }

    /**
     * On success the dishes leave DishModel, the adapter's cache and list, and the category counts
     * are recomputed; that refresh also resets every selected count to zero. On failure only the
     * error title is shown and the local data stays as it was.
     */
    void deleteDishes(TwoButtonAlertDialog deleteDialog, final ArrayList<DishBean> selectedDishes, Void ignored) {
        deleteDialog.dismiss();
        this.showMessage(getText(R.string.deleting_dish).toString());
        new DeleteDishRequest(getActivity())
                .addDishes(selectedDishes)
                .execute(new PostTask.OnPostListener() {
                    @Override
                    public void onFail(ResponseError error) {
                        showTitle(error.getMessage());
                    }

                    @Override
                    public void onSuccess(Response response) {
                        DeleteDishResponse deleteDishResponse = (DeleteDishResponse) response;
                        if (deleteDishResponse.isSuccess()) {
                            DishModel.getInstance().deleteDishes(selectedDishes, true);
                            dishAdapter.removeDishes(selectedDishes);
                            categoryAdapter.refresh();
                            dismissLoading();
                        } else {
                            showTitle(deleteDishResponse.getMessage());
                        }
                    }
                });
    }
}
