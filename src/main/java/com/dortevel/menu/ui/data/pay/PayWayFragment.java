/*
 * Shows the payment methods in a list where each can be enabled or disabled, opened in the
 * add/edit screen, or, if not a system default, selected and deleted. On start the list is fetched
 * from the server, sorted, written over the local database and copied into payWays. The inner
 * adapter shares that same list object, so every refresh clears and refills it and then calls
 * notifyDataSetChanged. Later refreshes, after a delete or a return from the add/edit screen, read
 * the local database instead of the server. The deleteMode flag and the id-keyed selectedPayWays
 * map are read by both the click handlers and getView, and updateAllSelectState keeps the
 * select-all label in step with the selection.
 */
package com.dortevel.menu.ui.data.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.basic.payment.PayWayBean;
import com.dortevel.menu.dao.utils.PayWayDBUtils;
import com.dortevel.menu.lib.utils.autolayout.utils.AutoLayoutUtils;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.basic.pay.DeletePayWayRequest;
import com.dortevel.menu.model.cloud.basic.pay.GetPayWayStatusRequest;
import com.dortevel.menu.model.cloud.basic.pay.GetPayWayStatusResponse;
import com.dortevel.menu.model.cloud.basic.pay.ModifyPayWayStatusRequest;
import com.dortevel.menu.model.cloud.basic.pay.ModifyPayWayStatusResponse;
import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.mvp.vus.dialog.TwoButtonAlertDialog;
import com.dortevel.menu.ui.BaseActivity;
import com.dortevel.menu.ui.ProgressFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * 付款方式页面
 */
public class PayWayFragment extends ProgressFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * All three request codes are handled alike in onActivityResult: any of them with RESULT_OK
     * reloads the list from the local database.
     */
    private static final int REQUEST_PAY_WAY = 100;

    private static final int REQUEST_ADD_PAY_WAY = 101; // 新增付款方式请求

    private static final int REQUEST_EDIT_PAY_WAY = 102; // 编辑付款方式请求

    /**
     * Inflated in onCreateView but only handed to setContentView in onActivityCreated, so it must
     * stay set between those two callbacks.
     */
    private View rootView;

    /**
     * 删除按钮布局
     */
    private RelativeLayout deleteLayout;

    private TextView allSelectView; // 全选按钮

    /**
     * The adapter holds this exact list object, so refreshes must refill it in place with clear
     * and addAll; assigning a new list here would leave the adapter drawing the old one.
     */
    private ArrayList<PayWayBean> payWays; // 付款方式数据源
    private PayWayAdapter adapter; // 付款方式适配器
    /**
     * 选中的方式集合
     */
    private HashMap<Integer, PayWayBean> selectedPayWays;

    /**
     * 是否处于删除模式
     */
    private boolean deleteMode = false;
    /**
     * 点击全选按钮时是否全选
     */
    private boolean allSelected = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.basic_pay_way_layout, container, false);
        initViews(rootView);
        // The inflated layout is kept in rootView and only attached in onActivityCreated via
        // setContentView. initViews must run here first, so that the list and adapter exist before
        // the load in loadPayWays() can fill them.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentView(rootView);
        // The progress state stays until loadPayWays calls setContentShown(true), which it does on
        // success, on a failed response and on a request failure.
        setContentShown(false);
        loadPayWays();
    }

    /**
     * The fragment is registered as the adapter's item listener, not the ListView's, so
     * onItemClick is reached only through the row click handler that getView installs, and getView
     * installs it only in delete mode.
     */
    private void initViews(View view) {
        ListView listView = (ListView) view.findViewById(R.id.lv_pay);
        deleteLayout = (RelativeLayout) view.findViewById(R.id.rl_delete_layout);
        allSelectView = (TextView) view.findViewById(R.id.all_select);
        view.findViewById(R.id.tv_add_pay).setOnClickListener(this);
        view.findViewById(R.id.tv_delete_pay).setOnClickListener(this);
        view.findViewById(R.id.finish).setOnClickListener(this);
        allSelectView.setOnClickListener(this);
        view.findViewById(R.id.delete).setOnClickListener(this);
        payWays = new ArrayList<>();
        selectedPayWays = new HashMap<>();
        adapter = new PayWayAdapter(payWays);
        adapter.setItemClickListener(this);
        listView.setAdapter(adapter);
    }

    /**
     * 从服务器加载付款方式
     */
    private void loadPayWays() {
        // Both failure paths, a failed request and a response that is not successful, show the
        // empty view and an error message before revealing the content.
        new GetPayWayStatusRequest().execute(new PostTask.OnPostListener() {

            @Override
            public void onFail(ResponseError error) {
                setEmptyShown(true);
                setContentShown(true);
                showError(error.getMessage());
            }

            @Override
            public void onSuccess(Response response) {
                GetPayWayStatusResponse r = (GetPayWayStatusResponse) response;
                if (r.isSuccess()) {
                    ArrayList<PayWayBean> list = r.list;
                    // Sorting uses PayWayBean's natural ordering. This order is what gets saved
                    // and what the 1-based serial numbers in getView follow.
                    Collections.sort(list);
                    // 更新数据
                    PayWayDBUtils.deleteAll(dbHelper);
                    // Together with the deleteAll just before it, this replaces the whole local
                    // table with the server list, so entries gone from the server do not linger
                    // locally. Later reloads through queryPayWays read this copy.
                    PayWayDBUtils.insertOrUpdatePayWayBean(dbHelper, list);
                    // 设置数据
                    payWays.clear();
                    payWays.addAll(list);
                    adapter.notifyDataSetChanged();
                    setContentShown(true);
                } else {
                    setEmptyShown(true);
                    setContentShown(true);
                    showError(r.getMessage());
                }
            }
        });
    }

    /**
     * Used after a delete and on return from the add/edit screen, so those refreshes show what the
     * local database holds, not a fresh server copy.
     */
    private ArrayList<PayWayBean> queryPayWays() {
        return PayWayDBUtils.queryAllPayWayBean(dbHelper);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_pay:// 新增付款方式
                // In delete mode the add button works as a cancel and only leaves delete mode.
                // onEnableClick and onConfigClick follow the same rule.
                if (deleteMode) {
                    exitDeleteMode();
                } else {
                    // 跳转到新增付款方式页面
                    startActivityForResult(AddPayWayActivity.createIntent(true), REQUEST_ADD_PAY_WAY);
                }
                break;
            case R.id.tv_delete_pay:
                // 进入删除模式
                enterDeleteMode();
                break;
            case R.id.all_select: // 全选
                // allSelected being true means the label reads select_all, so this click selects
                // every non-system entry. When it is false the label reads non_select and the
                // click clears the selection. System-default entries never enter the map here,
                // matching onItemClick and getView.
                if (allSelected) {
                    // 全选情况下,选中全部付款方式
                    for (PayWayBean bean : payWays) {
                        if (!bean.isSystemDefault()) {
                            selectedPayWays.put(bean.id, bean);
                        }
                    }
                } else {
                    // 不是全选,则清空集合
                    selectedPayWays.clear();
                }
                updateAllSelectState();
                adapter.notifyDataSetChanged();
                break;
            case R.id.delete: // 删除
                // A snapshot of the selected beans is taken, because the map is cleared on success
                // while the request callback still needs toDelete. An empty selection only shows a
                // toast and sends nothing.
                ArrayList<PayWayBean> list = new ArrayList<PayWayBean>(selectedPayWays.values());
                if (list.size() > 0) {
                    deletePayWays(list);
                } else {
                    showToastRes(R.string.select_delete_pay_way);
                }
                break;
            case R.id.finish: // 完成
                exitDeleteMode();
                break;
        }
    }

    /**
     * 进入删除模式
     */
    private void enterDeleteMode() {
        // Entering and leaving delete mode both clear the selection and refresh the list. The
        // refresh makes getView show or hide the check icons and row click handlers, and
        // updateAllSelectState then resets the label to select_all.
        deleteMode = true;
        // 清空数据
        selectedPayWays.clear();
        adapter.notifyDataSetChanged();
        deleteLayout.setVisibility(View.VISIBLE);
        updateAllSelectState();
    }

    /**
     * 退出删除模式
     */
    private void exitDeleteMode() {
        deleteMode = false;
        // 清空数据
        selectedPayWays.clear();
        adapter.notifyDataSetChanged();
        deleteLayout.setVisibility(View.GONE);
        updateAllSelectState();
    }

    /**
     * 切换全选状态
     */
    private void updateAllSelectState() {
        // The selection counts as complete when its size equals payWays.size() minus COUNT_SYSTEM.
        // The isEmpty check stops an empty selection from counting as complete when that
        // difference is zero. For example, if payWays held 6 entries and COUNT_SYSTEM were 2,
        // selecting 4 would switch the label to non_select, while 3 would leave select_all.
        if (selectedPayWays.size() == payWays.size() - PayWayBean.COUNT_SYSTEM && !selectedPayWays.isEmpty()) {
            allSelected = false;
            allSelectView.setText(R.string.non_select);
        } else {
            allSelected = true;
            allSelectView.setText(R.string.select_all);
        }
    }

    /**
     * 删除选中的付款方式
     */
    private void deletePayWays(final ArrayList<PayWayBean> toDelete) {
        // On failure, delete_pay_way_failed is shown with the server's errorMsg or the
        // ResponseError message appended, and the local data is left untouched.
        showMessageRes(R.string.deleting_pay_way);
        DeletePayWayRequest.execute(getActivity(), toDelete, new PostTask.OnPostListener() {
            @Override
            public void onSuccess(Response response) {
                if (response.isSuccess()) {
                    // Local rows are removed only after the server accepts, then the list is
                    // reloaded from the database. The selection is cleared before
                    // updateAllSelectState so the empty map resets the label to select_all.
                    // deleteMode is not changed, so the user stays in delete mode.
                    PayWayDBUtils.deletePayWayBean(dbHelper, toDelete);

                    selectedPayWays.clear();
                    payWays.clear();
                    payWays.addAll(queryPayWays());
                    updateAllSelectState();
                    adapter.notifyDataSetChanged();
                    dismissLoading();
                } else {
                    showTitle(getString(R.string.delete_pay_way_failed) + response.errorMsg);
                }
            }

            @Override
            public void onFail(ResponseError error) {
                showTitle(getString(R.string.delete_pay_way_failed) + error.getMessage());
            }
        });
    }

    /**
     * 更改付款方式启用状态
     */
    private void togglePayWayStatus(final PayWayBean bean) {
        // 0禁用 1启用
        final int newStatus = (bean.enable + 1) % 2;
        // newStatus is the other of 0 and 1: enable 1 gives (1+1)%2 = 0 and enable 0 gives 1. The
        // bean is changed only in onSuccess, so a failed request leaves the row as it was.
        if (newStatus == PayWayBean.ENABLE) {
            showMessageRes(R.string.enabling_pay_way);
        } else {
            showMessageRes(R.string.disabling_pay_way);
        }

        // newStatus is final so both callbacks can read it and pick the enable or disable failure
        // message.
        ModifyPayWayStatusRequest.execute(getActivity(), bean.id, newStatus, new PostTask.OnPostListener() {
            @Override
            public void onFail(ResponseError error) {
                if (newStatus == PayWayBean.ENABLE) {
                    showTitle(getString(R.string.enable_pay_way_failed) + error.getMessage());
                } else {
                    showTitle(getString(R.string.disable_pay_way_failed) + error.getMessage());
                }
            }

            @Override
            public void onSuccess(Response response) {
                ModifyPayWayStatusResponse r = (ModifyPayWayStatusResponse) response;
                if (r.isSuccess()) {
                    // The bean is the same object held in payWays, so setting its status here
                    // updates the list without a reload. notifyDataSetChanged then redraws the
                    // row's button.
                    bean.enable = newStatus;
                    PayWayDBUtils.insertOrUpdatePayWayBean(dbHelper, bean);
                    dismissLoading();
                    adapter.notifyDataSetChanged();
                } else {
                    if (newStatus == PayWayBean.ENABLE) {
                        showTitle(getString(R.string.enable_pay_way_failed) + r.errorMsg);
                    } else {
                        showTitle(getString(R.string.disable_pay_way_failed) + r.errorMsg);
                    }
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK triggers a reload; a cancelled add or edit leaves the list as it is.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PAY_WAY:
                case REQUEST_ADD_PAY_WAY:
                case REQUEST_EDIT_PAY_WAY:
                    payWays.clear();
                    payWays.addAll(queryPayWays());
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Called from the adapter's notifyItemSelected with a null parent and id equal to
        // position; only position is used. A tap adds or removes the bean by id, and
        // system-default entries are ignored.
        PayWayBean bean = adapter.getPayWay(position);
        if (!bean.isSystemDefault()) {
            if (selectedPayWays.containsKey(bean.id)) {
                selectedPayWays.remove(bean.id);
            } else {
                selectedPayWays.put(bean.id, bean);
            }
            updateAllSelectState();
            adapter.notifyDataSetChanged();
        }
    }

    public class PayWayAdapter extends BaseAdapter {

        /**
         * This is the fragment's payWays object itself, passed in by the constructor.
         */
        public ArrayList<PayWayBean> payWays; // 付款方式数据
        public AdapterView.OnItemClickListener itemClickListener;

        public PayWayAdapter(ArrayList<PayWayBean> payWays) {
            this.payWays = payWays;
        }

        public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        @Override
        public int getCount() {
            return payWays.size();
        }

        @Override
        public Object getItem(int position) {
            return getPayWay(position);
        }

        public PayWayBean getPayWay(int index) {
            return payWays.get(index);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so it is not stable across refreshes that reorder or
            // remove entries.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled through the ViewHolder tag, so every branch below sets or clears
            // the text, visibility and listeners. Otherwise a reused view could keep another
            // bean's state or click handler.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.basic_pay_way_list_item_layout, parent, false);
                holder = new ViewHolder();
                holder.serialNumberText = (TextView) convertView.findViewById(R.id.tv_serial_number);
                holder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_check);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_pay_name);
                holder.typeText = (TextView) convertView.findViewById(R.id.tv_type);
                holder.enableIcon = (ImageView) convertView.findViewById(R.id.iv_whether_enable);
                holder.configText = (TextView) convertView.findViewById(R.id.tv_config);
                holder.enableText = (TextView) convertView.findViewById(R.id.tv_enable);
                convertView.setTag(holder);
                AutoLayoutUtils.autoSize(convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final PayWayBean bean = getPayWay(position);
            // 填充数据
            holder.serialNumberText.setText(String.valueOf(position + 1));
            holder.nameText.setText(bean.name);
            // The cash entry always shows the enabled icon and has no enable button, whatever
            // bean.enable holds.
            if (bean.id == PayWayBean.ID_CASH) {
                holder.enableIcon.setImageResource(R.drawable.ic_pay_way_enable);
                holder.enableText.setVisibility(View.GONE);
                holder.enableText.setOnClickListener(null);
            }
            // 付款方式 3 和 8 未配置时显示未配置按钮
            else if ((bean.id == PayWayBean.ID_WECHAT || bean.id == PayWayBean.ID_ALIPAY) && !bean.isConfig()) {
                holder.enableIcon.setImageResource(R.drawable.ic_pay_way_disenable);
                holder.enableText.setVisibility(View.VISIBLE);
                holder.enableText.setText(R.string.not_config);
                holder.enableText.setBackgroundResource(R.drawable.btn_green_stroke_selector);
                holder.enableText.setTextColor(getResources().getColor(R.color.dark_gray));
                holder.enableText.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showContactSupportDialog(v);
                    }
                });
            } else {
                // Any status other than DISABLE is drawn as enabled. The button style is the
                // opposite of the state, and tapping it flips the state through onEnableClick.
                holder.enableText.setVisibility(View.VISIBLE);
                if (bean.enable == PayWayBean.DISABLE) {// 未启用
                    holder.enableIcon.setImageResource(R.drawable.ic_pay_way_disenable);
                    holder.enableText.setText(R.string.enable);
                    holder.enableText.setBackgroundResource(R.drawable.btn_green_solid_selector);
                    holder.enableText.setTextColor(getResources().getColor(R.color.white));
                } else {// 启用
                    holder.enableIcon.setImageResource(R.drawable.ic_pay_way_enable);
                    holder.enableText.setText(R.string.disabled);
                    holder.enableText.setBackgroundResource(R.drawable.btn_green_stroke_selector);
                    holder.enableText.setTextColor(getResources().getColor(R.color.dark_gray));
                }
                holder.enableText.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onEnableClick(bean, v);
                    }
                });
            }

            setTypeText(holder.typeText, bean.type);

            // Check icons appear only in delete mode and only for entries that can be deleted.
            if (deleteMode && !bean.isSystemDefault()) {
                holder.checkIcon.setVisibility(View.VISIBLE);
                if (selectedPayWays.containsKey(bean.id)) {
                    holder.checkIcon.setImageResource(R.drawable.ic_delete_select);
                } else {
                    holder.checkIcon.setImageResource(R.drawable.ic_delete_unselect);
                }
            } else {
                holder.checkIcon.setVisibility(View.GONE);
            }
            // 系统预制的付款方式不可以配置
            if (bean.isSystemDefault()) {
                holder.configText.setVisibility(View.GONE);
                holder.configText.setOnClickListener(null);
            } else {
                holder.configText.setVisibility(View.VISIBLE);
                holder.configText.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onConfigClick(bean, v);
                    }
                });
            }

            // Non-system rows get a row click handler only in delete mode. In every other case it
            // is set to null, so a recycled view cannot keep a handler tied to an old position.
            if (deleteMode && itemClickListener != null && !bean.isSystemDefault()) {
                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        notifyItemSelected(position, v);
                    }
                });
            } else {
                convertView.setOnClickListener(null);
            }
            return convertView;
        }

        // 付款方式未配置时弹出提示
        private void showContactSupportDialog(View view) {
            // The cast requires the host activity to be a BaseActivity; any other host throws
            // ClassCastException here.
            final TwoButtonAlertDialog dialog = new TwoButtonAlertDialog((BaseActivity) getActivity());
            dialog.create();
            dialog.setTitleRes(R.string.title_reminder);
            dialog.setTitleBackground(getResources().getColor(R.color.soft_red));
            dialog.setContent(getString(R.string.toast_contact_zime));
            // The confirm button's callback only closes the dialog.
            dialog.showConfirmButton(new ValueCallback<Void>() {
                @Override
                public void accept(Void o) {
                    dismissReminderDialog(dialog, o);
                }
            });

            dialog.show();
        }

        private void dismissReminderDialog(TwoButtonAlertDialog dialog, Void o) {
            dialog.dismiss();
        }

        /**
         * 启用状态按钮点击事件
         */
        private void onEnableClick(PayWayBean bean, View view) {
            // In delete mode the first tap on any row button only leaves delete mode; a second tap
            // is needed to toggle the status.
            if (deleteMode) {
                exitDeleteMode();
            } else {
                togglePayWayStatus(bean);
            }
        }

        /**
         * 配置按钮点击事件
         */
        private void onConfigClick(PayWayBean bean, View view) {
            // As with the enable button, delete mode is left first. Otherwise the edit screen
            // opens with this bean's id, and its RESULT_OK return reloads the list.
            if (deleteMode) {
                exitDeleteMode();
            } else {
                // 跳转到付款方式编辑界面
                startActivityForResult(AddPayWayActivity.createIntent(false, bean.id), REQUEST_EDIT_PAY_WAY);
            }
        }

        /**
         * 更改选中的位置
         */
        private void notifyItemSelected(int position, View v) {
            if (itemClickListener != null) {
                // Forwards the row tap to the fragment's onItemClick as if the ListView had sent
                // it, using the position as the id.
                itemClickListener.onItemClick(null, v, position, position);
            }
        }

        public void setTypeText(TextView typeText, int type) {
            switch (type) {
                case PayWayBean.TYPE_SYSTEM:
                    typeText.setText(R.string.system_default);
                    break;
                case PayWayBean.TYPE_VOUCHERS:
                    typeText.setText(R.string.vouchers);
                    break;
                case PayWayBean.TYPE_OTHERS:
                    typeText.setText(R.string.others);
                    break;
                default:
                    // Unknown types clear the text so a recycled row does not keep the previous
                    // row's type label.
                    typeText.setText("");
                    break;
            }
        }

        /**
         * Created once per inflated row and stored as its tag, so later getView calls skip
         * findViewById.
         */
        class ViewHolder {
            public TextView serialNumberText; // 序号
            public ImageView checkIcon; // 选择状态
            public TextView nameText; // 名字
            public TextView typeText; // 类型
            public ImageView enableIcon; // 启用状态
            public TextView configText; // 配置
            public TextView enableText; // 启用状态
        }
    }
}
