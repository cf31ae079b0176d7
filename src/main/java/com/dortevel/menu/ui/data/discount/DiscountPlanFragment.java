/*
 * Shows the discount plans as a list, with a delete mode for picking several plans and removing
 * them together. On start it fetches plans from the server, merges them into the local database,
 * and always fills the list from a fresh database read rather than from the raw response. The same
 * database read refills the list after an add or edit screen returns OK and after a delete
 * succeeds. selectedPlans, keyed by plan id, together with isDeleteMode, decides how each row is
 * drawn. While binding a row, the adapter rebuilds that plan's per-category items against the
 * cached categories and writes the rebuilt plan back to the database.
 */
package com.dortevel.menu.ui.data.discount;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.dortevel.menu.bean.basic.dish.CategoryBean;
import com.dortevel.menu.bean.business.common.discount.DiscountPlanBean;
import com.dortevel.menu.bean.business.common.discount.DiscountPlanItemBean;
import com.dortevel.menu.dao.utils.CategoryDBUtils;
import com.dortevel.menu.dao.utils.DiscountPlanDBUtils;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.basic.discount.DeleteDiscountPlanRequest;
import com.dortevel.menu.model.cloud.basic.discount.DeleteDiscountPlanResponse;
import com.dortevel.menu.model.cloud.basic.discount.GetDiscountPlanRequest;
import com.dortevel.menu.model.cloud.basic.discount.GetDiscountPlanResponse;
import com.dortevel.menu.ui.ZimeFragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 优惠方案管理
 */
public class DiscountPlanFragment extends ZimeFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * 菜单项点击事件跳转到修改界面标识
     */
    private static final int REQUEST_EDIT_ITEM = 100;
    /**
     * Request code for the add screen; onActivityResult handles it the same way as
     * REQUEST_EDIT_ITEM.
     */
    private static final int REQUEST_ADD_ITEM = 101;

    /**
     * Intent extra keys read by DiscountPlanEditActivity: whether it opens for a new plan and,
     * when editing, the clicked row's list position.
     */
    public static final String IS_ADD_EXTRA = "isAdd";
    public static final String POSITION_EXTRA = "position";

    private ListView listView;
    private TextView addButton;
    private TextView deleteButton;
    private RelativeLayout deleteLayout;
    private TextView selectAllView;
    private TextView deleteConfirmView;
    private TextView finishView;
    private DiscountPlanAdapter adapter;

    /**
     * The adapter holds this same list instance, so every refresh clears and refills it in place
     * instead of replacing it.
     */
    private ArrayList<DiscountPlanBean> planList;
    /**
     * Selected plans keyed by plan id, so selecting the same plan twice keeps one entry; its size
     * is compared with planList size to decide the select-all label.
     */
    private HashMap<Integer, DiscountPlanBean> selectedPlans;
    private boolean isDeleteMode = false;
    /**
     * Drives the select-all toggle; change it only through setAllSelected so the button label
     * stays in step.
     */
    private boolean isAllSelected = false;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.basic_discount_plan_layout, container, false);
        listView = (ListView) contentView.findViewById(R.id.listView);
        addButton = (TextView) contentView.findViewById(R.id.addDiscountPlan);
        deleteButton = (TextView) contentView.findViewById(R.id.deleteDiscountPlan);
        deleteLayout = (RelativeLayout) contentView.findViewById(R.id.dicount_plan_setting_delete_layout);
        finishView = (TextView) contentView.findViewById(R.id.finish);
        selectAllView = (TextView) contentView.findViewById(R.id.all_select);
        deleteConfirmView = (TextView) contentView.findViewById(R.id.delete);
        addButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        finishView.setOnClickListener(this);
        selectAllView.setOnClickListener(this);
        deleteConfirmView.setOnClickListener(this);
        planList = new ArrayList<DiscountPlanBean>();
        selectedPlans = new HashMap<Integer, DiscountPlanBean>();
        adapter = new DiscountPlanAdapter(getActivity(), planList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Categories are read once, when the view is created; the add guard and the adapter's
        // fillItems both use this snapshot.
        categories = CategoryDBUtils.query(dbHelper);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        showLoading(getResources().getString(R.string.discount_plan_getting));
        // The request starts before super.onActivityCreated; a failure or an unsuccessful response
        // leaves the list empty and shows the error text after the fixed prefix.
        GetDiscountPlanRequest.execute(getActivity(), new PostTask.OnPostListener() {

            @Override
            public void onSuccess(Response response) {
                GetDiscountPlanResponse discountPlanResponse = (GetDiscountPlanResponse) response;
                if (discountPlanResponse.isSuccess()) {
                    // The fetched plans are merged into the database first, then the list shows
                    // the whole database contents.
                    DiscountPlanDBUtils.insertOrUpdateDiscountPlan(dbHelper, discountPlanResponse.list);
                    planList.clear();
                    planList.addAll(DiscountPlanDBUtils.queryAllDiscountPlan(dbHelper));
                    adapter.notifyDataSetChanged();
                    hideLoading();
                } else {
                    showLoadFailed(getResources().getString(R.string.discount_plan_get_fail) + discountPlanResponse.errorMsg);
                }

            }

            @Override
            public void onFail(ResponseError error) {
                showLoadFailed(getResources().getString(R.string.discount_plan_get_fail) + error.getMessage());
            }
        });
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, or any other request code, leaves the list untouched.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_EDIT_ITEM:
                case REQUEST_ADD_ITEM:
                    planList.clear();
                    ArrayList<DiscountPlanBean> array = DiscountPlanDBUtils.queryAllDiscountPlan(dbHelper);
                    planList.addAll(array);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addDiscountPlan:
                // While delete mode is on, the add button only leaves delete mode and does not
                // open the add screen.
                if (isDeleteMode) {
                    exitDeleteMode();
                    return;
                }
                // Adding is refused when no categories are cached, because plan items are built
                // per category.
                if (categories == null || categories.size() <= 0) {
                    ((DiscountPlanActivity) getActivity()).showToast(getResources().getString(R.string.discount_plan_category_is_empty));
                    return;
                }
                Intent addIntent = new Intent(getActivity(), DiscountPlanEditActivity.class);
                addIntent.putExtra(IS_ADD_EXTRA, true);
                startActivityForResult(addIntent, REQUEST_ADD_ITEM);
                break;
            case R.id.deleteDiscountPlan:
                enterDeleteMode();
                break;
            case R.id.finish:
                exitDeleteMode();
                break;
            case R.id.all_select:
                // Toggles between selecting every row and clearing the selection, based on the
                // current isAllSelected state.
                int len;
                if (!isAllSelected) {
                    len = 0;
                    if (planList != null) {
                        len = planList.size();
                    }
                    setAllSelected(true);
                    for (int i = 0; i < len; i++) {
                        DiscountPlanBean dish = planList.get(i);
                        // Keys by plan id, so plans sharing an id collapse into one entry.
                        selectedPlans.put(planList.get(i).id, dish);
                    }
                } else {
                    setAllSelected(false);
                    selectedPlans.clear();
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.delete:
                // Copies the selection into a final list so the callback deletes exactly what was
                // sent, even if the selection changes while the request runs.
                final ArrayList<DiscountPlanBean> deleteBeans = new ArrayList<DiscountPlanBean>(selectedPlans.values());
                if (deleteBeans.size() == 0) {
                    ToastUtils.showShortToast(getResources().getString(R.string.discount_plan_select_delete_item));
                    break;
                }
                activity.showMessage(getResources().getString(R.string.discount_plan_deleting));
                DeleteDiscountPlanRequest.execute(getActivity(), deleteBeans, new PostTask.OnPostListener() {

                    @Override
                    public void onSuccess(Response response) {
                        DeleteDiscountPlanResponse deleteDiscountPlanResponse = (DeleteDiscountPlanResponse) response;
                        if (deleteDiscountPlanResponse.isSuccess()) {
                            // Delete mode stays on after a successful delete; only the selection
                            // and the select-all label are reset before reloading from the
                            // database.
                            setAllSelected(false);
                            DiscountPlanDBUtils.deleteDiscountPlanBean(dbHelper, deleteBeans);
                            selectedPlans.clear();
                            planList.clear();
                            planList.addAll(DiscountPlanDBUtils.queryAllDiscountPlan(dbHelper));
                            adapter.notifyDataSetChanged();
                            activity.dismissMessage();
                        } else {
                            // On failure the selection and the list are left as they were, so the
                            // user can retry.
                            activity.hideMessageWithText(getResources().getString(R.string.discount_plan_delete_fail) + deleteDiscountPlanResponse.errorMsg);
                        }
                    }

                    @Override
                    public void onFail(ResponseError error) {
                        activity.hideMessageWithText(getResources().getString(R.string.discount_plan_delete_fail) + error.getMessage());
                    }
                });
                break;
        }
    }

    /**
     * Does not clear selectedPlans; it only resets the select-all label and shows the delete bar.
     */
    private void enterDeleteMode() {
        isDeleteMode = true;
        setAllSelected(false);
        adapter.notifyDataSetChanged();
        deleteLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the selection and hides the delete bar; the adapter redraw removes the check icons.
     */
    private void exitDeleteMode() {
        isDeleteMode = false;
        selectedPlans.clear();
        adapter.notifyDataSetChanged();
        deleteLayout.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        DiscountPlanBean discountPlanBean = planList.get(position);
        if (isDeleteMode) {
            // In delete mode a click toggles that plan's selection. Example: with 3 plans and 2
            // already selected, selecting the third gives 3 == 3, so the label switches to
            // non_select.
            if (selectedPlans.containsKey(discountPlanBean.id)) {
                selectedPlans.remove(discountPlanBean.id);
                setAllSelected(false);
            } else {
                selectedPlans.put(discountPlanBean.id, discountPlanBean);
                setAllSelected(planList.size() == selectedPlans.size());
            }
            adapter.notifyDataSetChanged();
        } else {
            Intent intent = new Intent(getActivity(), DiscountPlanEditActivity.class);
            intent.putExtra(IS_ADD_EXTRA, false);
            // Only the row position is passed to the edit screen, so it must read plans in the
            // same order as queryAllDiscountPlan returns them.
            intent.putExtra(POSITION_EXTRA, position);
            startActivityForResult(intent, REQUEST_EDIT_ITEM);
        }
    }

    /**
     * Keeps the select-all button text in step with the flag: select_all when false, non_select
     * when true.
     */
    private void setAllSelected(boolean selected) {
        isAllSelected = selected;
        if (!isAllSelected) {
            selectAllView.setText(getResources().getString(R.string.select_all));
        } else {
            selectAllView.setText(getResources().getString(R.string.non_select));
        }
    }

    ArrayList<CategoryBean> categories;

    class DiscountPlanAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private ArrayList<DiscountPlanBean> plans;
        private Context context;

        public DiscountPlanAdapter(Context context, ArrayList<DiscountPlanBean> plans) {
            super();
            this.context = context;
            this.plans = plans;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return plans.size();
        }

        public DiscountPlanBean getPlan(int position) {
            return plans.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply positions, not plan ids.
            return position;
        }

        @Override
        public Object getItem(int position) {
            return getPlan(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Standard holder reuse: views are looked up once when inflated and then fetched from
            // the tag on recycled rows.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.basic_discount_plan_list_item_layout, parent, false);
                holder = new ViewHolder();
                holder.titleLayout = (RelativeLayout) convertView.findViewById(R.id.title_rl);
                holder.ordinalView = (TextView) convertView.findViewById(R.id.tv_ordinal);
                holder.checkView = (ImageView) convertView.findViewById(R.id.check_im);
                holder.nameView = (TextView) convertView.findViewById(R.id.name_tv);
                holder.contentView = (DiscountListView) convertView.findViewById(R.id.discount_content_lv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            DiscountPlanBean plan = plans.get(position);
            holder.nameView.setText(plan.name);
            // Ordinals are 1-based; position 0 shows "1".
            holder.ordinalView.setText(position + 1 + "");
            ArrayList<DiscountPlanItemBean> items = new ArrayList<DiscountPlanItemBean>();

            fillItems(items, plan);

            // A new inner adapter is built on every bind, so the nested list always shows the
            // items rebuilt by fillItems just above.
            DiscountContentAdapter adapter = new DiscountContentAdapter(context);
            adapter.setItems(items);
            holder.contentView.setAdapter(adapter);
            // Only in delete mode is the check icon shown, with the selected state taken from
            // selectedPlans by plan id; selected rows also get a different name background.
            if (isDeleteMode) {
                holder.checkView.setClickable(false);
                holder.checkView.setVisibility(View.VISIBLE);
                if (selectedPlans.containsKey(plan.id)) {
                    holder.nameView.setBackgroundColor(Color.parseColor("#cccccc"));
                    holder.checkView.setImageResource(R.drawable.ic_delete_select);
                } else {
                    holder.nameView.setBackgroundColor(Color.parseColor("#ffffff"));
                    holder.checkView.setImageResource(R.drawable.ic_delete_unselect);
                }
            } else {
                holder.nameView.setBackgroundColor(Color.parseColor("#ffffff"));
                holder.checkView.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * Builds the row's items in category order, one entry per category. A plan item whose
         * type_id matches the category id is reused and renamed to the category's first_name. A
         * category with no matching item gets a new entry at rate 100. Example: categories "3","5"
         * and plan items [type 5, rate 80] give [type 3 rate 100, type 5 rate 80]. When the plan
         * has no items, the inner loop never runs, so nothing is added for any category.
         */
        private void fillItems(ArrayList<DiscountPlanItemBean> items, DiscountPlanBean discountPlanBean) {
            // A copy is saved so the rebuilt items are written to the database without replacing
            // the items list on the bean shown in the list.
            DiscountPlanBean tem_discountPlanBean = new DiscountPlanBean();
            tem_discountPlanBean.id = discountPlanBean.id;
            tem_discountPlanBean.name = discountPlanBean.name;
            tem_discountPlanBean.fee_discount_rate = discountPlanBean.fee_discount_rate;
            tem_discountPlanBean.scope = discountPlanBean.scope;
            if (categories != null) {
                items.clear();
                // 通过分类表进行匹配，针对直接修改数据库中的数据
                for (CategoryBean category : categories) {
                    int len = 0;
                    for (DiscountPlanItemBean item : discountPlanBean.items) {
                        String type_id = category.id;
                        // type_id is an int while category.id is a String, so the int is turned
                        // into text before comparing.
                        if (type_id.equals(item.type_id + "")) {
                            String name = category.first_name;
                            // This renames the plan's own item object, not a copy.
                            item.name = name;
                            items.add(item);
                            break;
                        }
                        len++;
                        // len reaches the item count only after every item has failed to match
                        // this category, which is when the default entry is added.
                        if (len == discountPlanBean.items.size()) {
                            DiscountPlanItemBean bean = new DiscountPlanItemBean();
                            // Assumes the category id is numeric text; parseInt throws otherwise.
                            bean.type_id = Integer.parseInt(category.id);
                            bean.name = category.first_name;
                            bean.rate = 100f;
                            items.add(bean);
                        }
                    }
                }

                tem_discountPlanBean.items = items;
                // Runs on every bind of this row, writing the rebuilt plan back to the database.
                DiscountPlanDBUtils.insertOrUpdateDiscountPlan(dbHelper, tem_discountPlanBean);
            }
        }

        class ViewHolder {
            RelativeLayout titleLayout; // 标题
            TextView ordinalView; // 序号
            ImageView checkView; // 选中
            TextView nameView; // 方案名称
            DiscountListView contentView; // 方案内容
        }
    }

}
