/*
 * Lets the user move the current order to another table and returns the resulting table to the
 * caller. onCreate asks the repository for tables and, on the first response, fills an area strip
 * from the local database and a table grid from the cache. Area taps and the search box refill the
 * shared `tables` list in place, and a grid tap records `selectedTable`. Confirm sends one of two
 * requests, depending on whether the target is in use, rewrites the shared OrderItemCart, and
 * returns through finishWithResult under the same "table_bean" key that newIntent uses for input.
 */
package com.dortevel.menu.ui.sendorder.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.service2.TableRepository;
import com.dortevel.menu.di.component.ActivityComponentBuilder;
import com.dortevel.menu.di.PresenterModule;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.business.dinner.table.AreaBean;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.dao.config.PrintSetting;
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.dao.utils.StaffDBUtils;
import com.dortevel.menu.dao.utils.TableDBUtils;
import com.dortevel.menu.model.cache.OrderItemCart;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.basic.table.GetTableListResponse;
import com.dortevel.menu.model.cloud.basic.table.OpenTableRequest;
import com.dortevel.menu.model.cloud.basic.table.OpenTableResponse;
import com.dortevel.menu.model.cloud.dinner.order.GetOrderDetailsRequest;
import com.dortevel.menu.model.cloud.dinner.order.GetOrderDetailsResponse;
import com.dortevel.menu.print.api.PrintActions;
import com.dortevel.menu.support.view.scroll.HorizontalListView;
import com.dortevel.menu.ui.PopupActivity;
import com.dortevel.menu.ui.adapter.TableAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 转台界面
 *
 */
public class ChangeTableDialog extends PopupActivity implements AdapterView.OnItemClickListener {
    /**
     * Network-side loader whose getTables() stream triggers the first fill of the screen; it is
     * built from a fresh component on each creation.
     */
    private TableRepository tableLoader;
    /**
     * In-memory table store. It supplies the initial grid list and the fallback table in the
     * no-order branch of confirm.
     */
    private com.dortevel.menu.model.cache.table.TableRepository tableCache;
    private HorizontalListView areaList;
    private EditText searchInput;
    private GridView tableGrid;

    private ArrayList<AreaBean> areas;
    private AreaAdapter areaAdapter;
    /**
     * The same list object is handed to tableAdapter, so every refill clears and re-adds into it
     * rather than assigning a new list.
     */
    private List<TableBean> tables;
    private TableAdapter tableAdapter;
    /**
     * Table tapped in the grid; null until the first tap, and confirm refuses to proceed while it
     * is null.
     */
    private TableBean selectedTable;
    /**
     * Starts as the table passed in through the intent and is replaced by the target table once
     * the switch succeeds.
     */
    private TableBean currentTable;

    /**
     * Uses the application context, so the caller needs only the table; the result comes back
     * under the same "table_bean" key.
     */
    public static Intent newIntent(TableBean table) {
        Intent intent = new Intent(ZimeApp.getInstance(), ChangeTableDialog.class);
        intent.putExtra("table_bean", table);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cart_order_change_table);
        setTitle(R.string.cart_activity_select_table);

        tableLoader = ActivityComponentBuilder.builder().cacheHub(getAppComponent()).presenterModule(new PresenterModule()).build().tableRepository();
        tableCache = getAppComponent().getTableCache();
        initViews();

        showProgress();
        // bindToLifecycle ties the subscription to this screen's lifecycle, and the progress view
        // stays up until onCompleted or onError.
        tableLoader.getTables().compose(this.<Response>bindToLifecycle()).subscribe(new Subscriber<Response>() {
            @Override
            public void onNext(Response response) {
                handleResponse((GetTableListResponse) response);
            }

            @Override
            public void onCompleted() {
                showContent();
            }

            @Override
            public void onError(Throwable e) {
                showLoadFailed(e.getMessage());
            }

            // The response fields are not read here; areas come from the local database and tables
            // from the cache, so a failed load leaves both lists unset.
            public void handleResponse(GetTableListResponse response) {
                loadAreas();
                loadTables();
            }

        });
    }

    private void initViews() {
        areaList = (HorizontalListView) findViewById(R.id.hlv_area);
        searchInput = (EditText) findViewById(R.id.et_input);
        tableGrid = (GridView) findViewById(R.id.gv_tables);
        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            // A blank keyword, after trimming, restores the area filter, or all tables when "All"
            // is selected. A non-blank keyword searches every table and ignores the selected area,
            // so " 12 " searches for "12" across all areas.
            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    AreaBean area = areaAdapter.getSelectedArea();
                    if (area != null) {
                        tables.clear();
                        tables.addAll(TableDBUtils.queryTableByAreaID(dbHelper, area.id));
                        tableAdapter.notifyDataSetChanged();
                    } else {
                        tables.clear();
                        tables.addAll(TableDBUtils.queryAllTable(dbHelper));
                        tableAdapter.notifyDataSetChanged();
                    }
                } else {
                    tables.clear();
                    tables.addAll(TableDBUtils.queryAllTable(dbHelper, keyword));
                    tableAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 加载餐台区域
     */
    private void loadAreas() {
        areas = TableDBUtils.queryAllArea(dbHelper);
        areaAdapter = new AreaAdapter(this, areas);
        areaList.setAdapter(areaAdapter);
        // A null selection stands for the synthetic "All" row at position 0 of AreaAdapter.
        areaAdapter.setSelectedArea(null); // 默认全部分区
        areaList.setOnItemClickListener(this);
    }

    /**
     * 加载餐台列表
     */
    private void loadTables() {
        Intent intent = getIntent();
        // The table being moved from is read only here, so it is set only after a successful load.
        currentTable = (TableBean) intent.getSerializableExtra("table_bean");

        tables = tableCache.getAll();
        tableAdapter = new TableAdapter(this, tables);
        tableGrid.setAdapter(tableAdapter);
        tableGrid.setOnItemClickListener(this);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm: {
                // 验证选择的餐台
                if (selectedTable == null) {
                    showToast(getString(R.string.please_select_change_of_table));
                    return;
                }

                // Three paths follow: an in-use target with a valid order id fetches that order,
                // an in-use target without one resets locally, and a free target is opened with a
                // request.
                if (selectedTable.isUsing()) { // 目标餐台已开台
                    // 尝试获取并更新本地缓存
                    if (selectedTable.order_info != null && selectedTable.order_info.id != -1) {
                        showMessage(getString(R.string.switching_table));
                        // 转台
                        GetOrderDetailsRequest request = new GetOrderDetailsRequest(selectedTable.id);
                        request.execute(new PostTask.OnPostListener() {

                            @Override
                            public void onSuccess(Response response) {
                                GetOrderDetailsResponse resp = (GetOrderDetailsResponse) response;
                                if (resp.isSuccess()) {
                                    // The cart's pending items are replaced rather than merged, so
                                    // it ends up holding exactly the target order's items.
                                    OrderItemCart.getPendingItems().clear();
                                    OrderItemCart.getPendingItems().addAll(resp.items); // 保存订单数信息
                                    currentTable = selectedTable; // 转台成功后再更新为当前餐台
                                    currentTable.order_info = resp.order_info;
                                    OrderItemCart.setRemark(resp.remark); // 设置订单备注
                                    dismissMessage();
                                    finishWithResult(currentTable);
                                } else if (resp.resultCode == 1031) {
                                    OrderItemCart.getPendingItems().clear(); // 保存订单数信息
                                    currentTable = selectedTable; // 转台成功后再更新为当前餐台
                                    currentTable.order_info = null;
                                    OrderItemCart.setRemark(""); // 设置订单备注
                                    dismissMessage();
                                    finishWithResult(currentTable);
                                } else {
                                    // Any other code shows the server's message and leaves the
                                    // dialog open, so currentTable still points at the original
                                    // table.
                                    hideMessageWithText(getString(R.string.switch_table_failed) + resp.errorMsg);
                                }
                            }

                            @Override
                            public void onFail(ResponseError error) {
                                hideMessageWithText(getString(R.string.switch_table_failed) + error.getMessage());
                            }
                        });
                    } else {
                        // No request is made here; the target is taken from the cache by id and
                        // marked as having no order before it is returned.
                        OrderItemCart.getPendingItems().clear();
                        OrderItemCart.setRemark("");
                        currentTable = tableCache.getById(selectedTable.id);
                        currentTable.order_info = null; // 将缓存中信息初始化为未开台状态
                        finishWithResult(currentTable);
                    }
                } else { // 目标餐台未开台
                    // The head count is copied from the table being left before the request is
                    // built, so the open request carries it to the new table.
                    selectedTable.customer_count = currentTable.customer_count; // 保存当前餐台的人数
                    showMessage(getString(R.string.switching_table));
                    // 转台
                    OpenTableRequest request = new OpenTableRequest(selectedTable.id, selectedTable.customer_count,
                            selectedTable.manual_id, selectedTable.remark);
                    request.execute(new PostTask.OnPostListener() {

                        @Override
                        public void onFail(ResponseError error) {
                            hideMessageWithText(getString(R.string.switch_table_failed) + error.getMessage());
                        }

                        @Override
                        public void onSuccess(Response response) {
                            OpenTableResponse resp = (OpenTableResponse) response;
                            // 判断返回结果
                            if (resp.isSuccess()) {
                                OrderItemCart.getPendingItems().clear();
                                OrderItemCart.getPendingItems().addAll(resp.order.items); // 保存已点菜信息
                                // The switch is recorded by pointing currentTable at the selected
                                // table object, which then receives the staff member, head count
                                // and new order info.
                                ChangeTableDialog.this.currentTable = ChangeTableDialog.this.selectedTable; // 转台成功后更新当前餐台
                                // 转台成功后修改缓存中餐台状态
                                ChangeTableDialog.this.currentTable.user = StaffDBUtils.getStaffById(dbHelper,
                                        UserInfo.getUserID() + "");
                                ChangeTableDialog.this.currentTable.customer_count = ChangeTableDialog.this.selectedTable.customer_count;
                                // The returned table carries the newly opened order's info; the
                                // open-table slip is printed only when printing is enabled and the
                                // order has at least one item.
                                ChangeTableDialog.this.currentTable.order_info = resp.order.order_info;
                                // Printing needs the open-table print setting plus a non-empty
                                // item list, so an order opened with no items prints nothing.
                                if (PrintSetting.isOpenTablePrint() && resp.order != null && resp.order.items != null
                                        && resp.order.items.size() > 0) {
                                    PrintActions.printTotalDinnerDoc(ChangeTableDialog.this.currentTable, ChangeTableDialog.this.currentTable.order_info, resp.order.items, null);
                                }
                                dismissMessage();
                                finishWithResult(currentTable);
                            } else if (resp.resultCode == 1012) {
                                hideMessageWithText(getString(R.string.switch_table_failed_table_opened));
                            } else {
                                hideMessageWithText(getString(R.string.switch_table_failed) + resp.errorMsg);
                            }
                        }
                    });
                } // if
            } // case
            break;
        } // switch
    }

    /**
     * Handles clicks from both the area strip and the table grid, told apart by the parent's view
     * id.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.hlv_area) { // 选择区域切换
            // Area rows are offset by one for the "All" row: position 3 maps to areas.get(2). Area
            // taps replace the list even while search text is present, and the search box keeps
            // its text.
            if (position > 0) { // 某个餐台区域
                AreaBean area = areas.get(position-1);
                areaAdapter.setSelectedArea(area);
                areaAdapter.notifyDataSetChanged();

                tables.clear();
                tables.addAll(TableDBUtils.queryTableByAreaID(dbHelper, area.id));
                tableAdapter.notifyDataSetChanged();
            } else { // 全部
                areaAdapter.setSelectedArea(null);
                areaAdapter.notifyDataSetChanged();
                tables.clear();
                tables.addAll(TableDBUtils.queryAllTable(dbHelper));
                tableAdapter.notifyDataSetChanged();
            }
        }

        if (parent.getId() == R.id.gv_tables) { // 选择餐台
            // Reads from the currently filtered list, so the position is only meaningful against
            // the list the grid is showing.
            selectedTable = tables.get(position);
            tableAdapter.setSelectedTable(selectedTable);
            tableAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 转台成功后返回当前界面,并返回餐台对象
     */
    private void finishWithResult(TableBean table) {
        // Returns RESULT_OK with the table under "table_bean", the key newIntent uses for input.
        Intent data = new Intent();
        data.putExtra("table_bean", table);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Adds a synthetic "All" row at position 0 ahead of the real areas; a null selection means
     * that row is highlighted.
     */
    public static class AreaAdapter extends BaseAdapter {
        private List<AreaBean> areas;
        private AreaBean selectedArea;
        private LayoutInflater inflater;

        public AreaAdapter(Context context, List<AreaBean> areas) {
            this.areas = areas;
            inflater = LayoutInflater.from(context);
        }

        public AreaBean getSelectedArea() {
            return selectedArea;
        }

        public void setSelectedArea(AreaBean selectedArea) {
            this.selectedArea = selectedArea;
        }

        @Override
        public int getCount() {
            // One extra row for "All": four areas give five rows.
            return areas.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return getAreaAt(position);
        }

        public AreaBean getAreaAt(int position) {
            return position > 0 ? areas.get(position-1) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Views are recycled through a ViewHolder stored in the tag, so every branch below
            // must reset both the selected state and the icon visibility.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.basic_table_setting_area_list_item, parent, false);
                holder.label = (TextView) convertView.findViewById(R.id.text);
                holder.icon = (TextView) convertView.findViewById(R.id.icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (position > 0) {
                AreaBean area = areas.get(position-1);
                holder.label.setText(area.name);
                // Selection is matched by id rather than by reference, so another AreaBean
                // instance with the same id still highlights. INVISIBLE keeps the icon's space so
                // row widths do not shift.
                if (selectedArea != null && selectedArea.id == area.id) {
                    holder.label.setSelected(true);
                    holder.icon.setVisibility(View.VISIBLE);
                } else {
                    holder.label.setSelected(false);
                    holder.icon.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.label.setText(R.string.all);
                if (selectedArea == null) {
                    holder.label.setSelected(true);
                    holder.icon.setVisibility(View.VISIBLE);
                } else {
                    holder.label.setSelected(false);
                    holder.icon.setVisibility(View.INVISIBLE);
                }
            }
            return convertView;
        }

        class ViewHolder {
            TextView label;
            TextView icon;
        }
    }
}
