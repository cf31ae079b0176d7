/*
 * A popup that lists the dish categories held in CategoryCache and lets the user add, edit, delete
 * and reorder them. Add and edit open EditCategoryDialog, and delete opens InquiryDialog, each for
 * a result. onActivityResult sends each result to a server call. On success that call updates the
 * cache, usually the local database, and the list, then posts an AppEventHandler message so
 * DatumFragment can catch up. editMode switches the bottom-right button between adding a category
 * and sending the sort order. selectedPosition carries the clicked row's index from the click to
 * the result handler.
 */
package com.dortevel.menu.ui.data.dish.datum;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.AppEventHandler;
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.basic.dish.CategoryBean;
import com.dortevel.menu.bean.basic.market.MarketBean;
import com.dortevel.menu.dao.utils.CategoryDBUtils;
import com.dortevel.menu.lib.utils.autolayout.utils.AutoLayoutUtils;
import com.dortevel.menu.lib.utils.common.DensityUtils;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.lib.utils.RxTransformers;
import com.dortevel.menu.model.DishModel;
import com.dortevel.menu.model.cache.category.CategoryCache;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.basic.dish.category.AddDishCategoryRequest;
import com.dortevel.menu.model.cloud.basic.dish.category.AddDishCategoryResponse;
import com.dortevel.menu.model.cloud.basic.dish.category.DeleteDishCategoryRequest;
import com.dortevel.menu.model.cloud.basic.dish.category.ModifyDishCategoryRequest;
import com.dortevel.menu.model.cloud.basic.dish.category.ModifyDishCategoryResponse;
import com.dortevel.menu.model.cloud.basic.dish.category.SortCategoriesRequest;
import com.dortevel.menu.model.cloud.basic.dish.category.SortCategoriesResponse;
import com.dortevel.menu.model.cloud.retrofit2.ZimeServer;
import com.dortevel.menu.model.cloud.retrofit2.adapter.rxjava.NetworkSubscriber;
import com.dortevel.menu.ui.PopupActivity;
import com.dortevel.menu.ui.adapter.DraggableGridAdapter;
import com.dortevel.menu.ui.dialog.InquiryDialog;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 分类信息维护
 * 
 */
public class CategoryDialog extends PopupActivity {

    /* ************************************* STATIC VARIABLES ************************************* */
    private static final int REQUEST_ADD = 102;         // 添加菜品分类
    private static final int REQUEST_EDIT = 103;        // 编辑菜品分类
    private static final int REQUEST_DELETE = 104;      // 删除菜品分类
    /* ************************************ MEMBER VARIABLES ************************************** */
    private CategoryAdapter adapter;
    /**
     * Index into CategoryCache of the row last clicked for edit or delete. It stays -1 until a row
     * is clicked, and it is read later in onActivityResult and in the modify callback.
     */
    private int selectedPosition = -1;
    private Button bottomRightButton;
    private View editLayout, sortLayout;
    private GridView sortGridView;
    private DraggableGridAdapter<CategoryBean> sortAdapter;
    private Button actionButton;
    /**
     * When true, the bottom-right button adds a category. When false, the sort grid is shown and
     * the button sends the order.
     */
    private boolean editMode = true;


    /* ********************************** CONSTRUCTION METHODS ********************************** */

    public static Intent createIntent() {
        return new Intent(ZimeApp.getInstance(), CategoryDialog.class);
    }

    /* *********************************** LIFECYCLE METHODS ************************************* */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyPosition(new Position(PosGravity.RightBottom));
        setContentView(R.layout.basic_data_category);
        setTitle(R.string.dish_category);
        initViews();
    }

    /* ********************************** INITIALIZE METHODS ************************************* */

    private void initViews() {
        ListView lvName = (ListView) findViewById(R.id.lv_name);
        actionButton = (Button) findViewById(R.id.btn_action);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setText(R.string.action_sort);
        // The action button starts in the edit state showing the sort label. Clicking it switches
        // to sort mode.
        actionButton.setOnClickListener(this::enterSortMode);
        editLayout = findViewById(R.id.ll_edit_category);
        sortLayout = findViewById(R.id.ll_sort_category);
        sortGridView = (GridView) findViewById(R.id.dg_sort_grid_view);
        // The draggable grid used in sort mode is built from the cached category list.
        sortAdapter = new DraggableGridAdapter<>(this, CategoryCache.getCategories());
        sortGridView.setAdapter(sortAdapter);
        initHeader();
        adapter = new CategoryAdapter();
        lvName.setAdapter(adapter);
        bottomRightButton = (Button) findViewById(R.id.btn_bottom_right);
        bottomRightButton.setText(R.string.add_category);
        // Both modes share this one button. onBottomRightClick picks the action from editMode at
        // click time.
        ViewClicks.clicks(bottomRightButton).subscribe(this::onBottomRightClick);
    }

    /**
     * Hiding the action button stops sort mode from being entered twice. Only a successful sort
     * response brings back the edit layout, so a failed sort leaves the dialog in sort mode.
     */
    private void enterSortMode(View button) {
        actionButton.setVisibility(View.INVISIBLE);
        bottomRightButton.setText(R.string.action_complete_order);
        editLayout.setVisibility(View.GONE);
        sortLayout.setVisibility(View.VISIBLE);
        editMode = false;
    }

    /**
     * Close click, as CategoryDialogClickListener calls it; PopupActivity's own one is not
     * visible from this package.
     */
    void onCloseClicked(View v) {
        closeActivity();
    }

    void onBottomRightClick(Void a) {
        if (editMode) {
            // A null category tells EditCategoryDialog to create a new one. Its result comes back
            // under REQUEST_ADD.
            startActivityForResult(EditCategoryDialog.createIntent(getContext(), null), REQUEST_ADD);
        } else {
            final ArrayList<SortCategoriesRequest.SortCategoryKeyBean> sortKeys = new ArrayList<>();
            // One key is built per cached category, in cache order, and each key carries only the
            // id. For example, a cache of [A(id 7), B(id 3)] gives keys [7, 3].
            Observable.from(CategoryCache.getCategories()).forEach(category -> addSortKey(sortKeys, category));
            submitSort(sortKeys);
        }
    }

    /**
     * Adds a single id-only sort key for the category to the given list.
     */
    static void addSortKey(List sortKeys, CategoryBean categoryBean) {
        final SortCategoriesRequest.SortCategoryKeyBean sortItem = new SortCategoriesRequest.SortCategoryKeyBean();
        sortItem.id = categoryBean.id;
        sortKeys.add(sortItem);
    }

    private void submitSort(List<SortCategoriesRequest.SortCategoryKeyBean> sortKeys) {
        // With no categories there is nothing to send, so only a toast is shown and the dialog
        // stays in sort mode.
        if (sortKeys.size() == 0) {
            ToastUtils.showShortToast(R.string.no_dish_category_to_sort);
        } else {
            showMessageResource(R.string.net_in_commit);
            // The response is delivered through the io transformer and bound to this activity's
            // lifecycle.
            ZimeServer.getSetting().sortDishCategories(new SortCategoriesRequest(sortKeys))
                .compose(RxTransformers.io())
                .compose(bindToLifecycle())
                .subscribe(new NetworkSubscriber<SortCategoriesResponse>() {
                    @Override
                    public void onResponse(SortCategoriesResponse response) {
                        // This undoes what enterSortMode did: it restores the buttons and layouts
                        // and sets editMode back. It then refreshes the list and asks
                        // DatumFragment to reload its categories.
                        dismissMessage();
                        actionButton.setVisibility(View.VISIBLE);
                        bottomRightButton.setText(R.string.add_category);
                        editLayout.setVisibility(View.VISIBLE);
                        sortLayout.setVisibility(View.GONE);
                        editMode = true;
                        adapter.notifyDataSetChanged();
                        AppEventHandler.getInstance().sendEmptyMessage(DatumFragment.MSG_RELOAD_CATEGORIES);
                    }
                    @Override
                    public void onFailure(ResponseError error) {
                        // On failure the progress message is replaced by the error text, and sort
                        // mode stays on so the user can retry.
                        hideMessageWithText(error.getMessage());
                    }
                });
        }
    }

    /**
     * The header row uses the same column views as list rows, but only to put fixed titles in
     * them. Its holder is not stored, and the hide icon is not looked up here.
     */
    private void initHeader() {
        View view = findViewById(R.id.category_head_layout);
        view.setBackgroundColor(getResources().getColor(R.color.very_light_gray));
        ViewHolder holder = new ViewHolder();
        holder.tvSeqNo = (TextView) view.findViewById(R.id.tv_seq_no);
        holder.tvName = (TextView) view.findViewById(R.id.tv_name);
        holder.tvNameEn = (TextView) view.findViewById(R.id.tv_name_en);
        holder.tvLinkedMarket = (TextView) view.findViewById(R.id.tv_linked_market);
        holder.ivDelete = (ImageView) view.findViewById(R.id.delete);
        holder.tvSeqNo.setText(R.string.serial_number);
        holder.tvName.setText(R.string.category_name);
        holder.tvNameEn.setText(R.string.english_name);
        holder.tvLinkedMarket.setText(R.string.link_market);
        holder.ivDelete.setImageResource(R.drawable.ic_del_list_item);
    }


    /* ************************************ METHODS OVERRIDE ************************************* */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancel, is ignored, so nothing is sent to the server.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_ADD:
                    // EditCategoryDialog returns the category under the same "category" extra key
                    // it was given.
                    CategoryBean category = (CategoryBean) data.getSerializableExtra("category");
                    addCategory(category);
                    break;
                case REQUEST_EDIT:
                    category = (CategoryBean) data.getSerializableExtra("category");
                    modifyCategory(category);
                    break;
                case REQUEST_DELETE:
                    // The confirmation result carries no category, so the row index saved when the
                    // delete icon was clicked picks the category.
                    deleteCategory(selectedPosition);
                    break;
            }
        }
    }

    /* *********************************** PRIVATE METHODS *************************************** */

    private void addCategory(final CategoryBean category) {
        showMessageResource(R.string.net_in_add);
        // The new category is sent without an id. The server's reply supplies the id used below.
        ZimeServer.getSetting().addDishCategory(new AddDishCategoryRequest(category))
            .compose(RxTransformers.io())
            .compose(bindToLifecycle())
            .subscribe(new NetworkSubscriber<AddDishCategoryResponse>() {
                @Override
                public void onResponse(AddDishCategoryResponse response) {
                    dismissMessage();
                    // The server id is set before caching, inserting into the database and posting
                    // the message, so all three carry it.
                    category.id = response.id;
                    CategoryCache.addCategory(category);
                    CategoryDBUtils.insert(dbHelper, category);
                    adapter.notifyDataSetChanged();
                    AppEventHandler.getInstance().sendMessage(DatumFragment.MSG_PUT_PROPERTY, category.id);
                }
                @Override
                public void onFailure(ResponseError error) {
                    hideMessageWithText(error.getMessage());
                }
            });
    }

    private void modifyCategory(final CategoryBean category) {
        showMessageResource(R.string.net_in_mod);
        ZimeServer.getSetting().modifyDishCategory(new ModifyDishCategoryRequest(category))
            .compose(RxTransformers.io())
            .compose(bindToLifecycle())
            .subscribe(new NetworkSubscriber<ModifyDishCategoryResponse>() {
                @Override
                public void onResponse(ModifyDishCategoryResponse response) {
                    dismissMessage();
                    // The edited copy replaces the cached entry at the row index saved when the
                    // row was clicked.
                    CategoryCache.setCategory(selectedPosition, category);
                    CategoryDBUtils.update(dbHelper, category);
                    adapter.notifyDataSetChanged();
                    AppEventHandler.getInstance().sendEmptyMessage(DatumFragment.MSG_REFRESH_CATEGORY);
                }
                @Override
                public void onFailure(ResponseError error) {
                    hideMessageWithText(error.getMessage());
                }
            });
    }

    private void deleteCategory(int index) {
        // The category is read from the cache before the request. The callback then works on this
        // object, not on whatever sits at the index later.
        final CategoryBean category = CategoryCache.getCategory(index);
        showMessageResource(R.string.net_in_del);
        // This request uses the PostTask listener rather than an Rx subscription. A delivered
        // response still has to pass isSuccess before anything is removed.
        DeleteDishCategoryRequest.execute(this, category.id, new PostTask.OnPostListener() {
            @Override
            public void onFail(ResponseError error) {
                hideMessageWithText(error.getMessage());
            }
            @Override
            public void onSuccess(Response response) {
                if (response.isSuccess()) {
                    // The true flag performs the removal. The same call with false was used as the
                    // gate before confirmation was asked. The list is refreshed after it.
                    DishModel.getInstance().deleteCategory(category, true);
                    adapter.notifyDataSetChanged();
                    AppEventHandler.getInstance().sendMessage(DatumFragment.MSG_REMOVE_PROPERTY, category.id);
                    dismissMessage();
                } else {
                    hideMessageWithText(response.errorMsg);
                }
            }
        });
    }


    /* ********************************* INNER CLASS DEFINITION ********************************** */

    private class CategoryAdapter extends BaseAdapter {

        /**
         * Reads CategoryCache directly and keeps no copy, so every cache change needs
         * notifyDataSetChanged to show.
         */
        @Override
        public Object getItem(int position) {
            return getCategory(position);
        }

        @Override
        public int getCount() {
            return CategoryCache.getCount();
        }

        public CategoryBean getCategory(int index) {
            return CategoryCache.getCategory(index);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable id, so the position is used as the id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New rows are inflated and given a holder in their tag. Recycled rows reuse the
            // holder from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.basic_data_category_item, parent, false);
                holder = new ViewHolder();
                holder.ivHide = (ImageView) convertView.findViewById(R.id.iv_hide);
                holder.tvSeqNo = (TextView) convertView.findViewById(R.id.tv_seq_no);
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tvNameEn = (TextView) convertView.findViewById(R.id.tv_name_en);
                holder.tvLinkedMarket = (TextView) convertView.findViewById(R.id.tv_linked_market);
                holder.ivDelete = (ImageView) convertView.findViewById(R.id.delete);
                convertView.setTag(holder);
                AutoLayoutUtils.applyAutoLayout(convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final CategoryBean category = getCategory(position);
            holder.ivHide.setVisibility(category.hide ? View.VISIBLE : View.INVISIBLE);
            // Sequence numbers start at 1, so position 0 shows "1".
            holder.tvSeqNo.setText(String.valueOf(position + 1));
            holder.tvName.setText(category.first_name);
            holder.tvNameEn.setText(category.second_name);
            // A hidden category shows an empty market column. Otherwise the market names are
            // joined with commas and the trailing comma is dropped, and an empty market list shows
            // the all-day label. For example, "Lunch","Dinner" becomes "Lunch,Dinner," and then
            // "Lunch,Dinner".
            String strLinkedMarket = "";
            if (!category.hide) {
                for (MarketBean market : category.served_markets) {
                    strLinkedMarket += market.name + ",";
                }
                strLinkedMarket = strLinkedMarket.length() > 1 ?
                    strLinkedMarket.substring(0, strLinkedMarket.length() - 1): getString(R.string.all_day);
            }
            holder.tvLinkedMarket.setText(strLinkedMarket);
            holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Called with false as a gate: only a true result opens the confirmation, and
                    // a false one shows a toast instead.
                    boolean flag = DishModel.getInstance().deleteCategory(category, false);
                    if (flag) {
                        // The index is saved only when confirmation is actually asked.
                        // REQUEST_DELETE then reads it.
                        selectedPosition = position;
                        startActivityForResult(InquiryDialog.createIntent(
                            getString(R.string.delete_category),
                            getString(R.string.confirm_del_category) + category.first_name + "?",
                            DensityUtils.dp2px(CategoryDialog.this, 50.0F)), REQUEST_DELETE);
                    } else {
                        showToastResource(R.string.toast_cant_del_category);
                    }
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    selectedPosition = position;
                    // A clone is handed to the editor, and the edited version comes back in the
                    // result for modifyCategory.
                    startActivityForResult(EditCategoryDialog.createIntent(getContext(), category.clone()), REQUEST_EDIT);
                }
            });
            return convertView;
        }

    }

    /**
     * Holds a row's child views in the row's tag, so recycled rows skip findViewById.
     */
    private static class ViewHolder {

        ImageView ivHide;

        TextView tvSeqNo;

        TextView tvName;

        TextView tvNameEn;

        TextView tvLinkedMarket;

        ImageView ivDelete;

    }

}
