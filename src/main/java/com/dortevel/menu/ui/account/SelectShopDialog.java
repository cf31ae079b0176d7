/*
 * Popup shown after login that lets the user pick which shop to sign in to. createIntent passes
 * the shop list and user as parcelable extras; onCreate reads the user, and initViews feeds the
 * shops to ShopListAdapter. Row taps only move the adapter's selected position, which is the
 * selection state shared by the list and selectShop. The confirm button calls selectShop, which
 * sends the chosen shop id and user id to the account server. On success it stores the shop's
 * permission ids and a ShopBean with the returned access token and pad number through
 * SessionModel, then closes.
 */
package com.dortevel.menu.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.account.ShopBean;
import com.dortevel.menu.bean.account.UserBean;
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.lib.utils.autolayout.utils.AutoLayoutUtils;
import com.dortevel.menu.lib.utils.RxTransformers;
import com.dortevel.menu.model.SessionModel;
import com.dortevel.menu.model.cloud.account.SelectShopRequest;
import com.dortevel.menu.model.cloud.account.SelectShopResponse;
import com.dortevel.menu.model.cloud.account.ShopItemBean;
import com.dortevel.menu.model.cloud.retrofit2.ZimeServer;
import com.dortevel.menu.model.cloud.retrofit2.adapter.rxjava.NetworkSubscriber;
import com.dortevel.menu.ui.PopupActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择门店界面。
 */
public class SelectShopDialog extends PopupActivity {

    /**
     * Holds both the shop list and the current selection; selectShop reads the chosen shop from
     * it.
     */
    private ShopListAdapter shopAdapter;

    /** 店铺列表。 */
    private ListView shopListView;

    /** 用户信息。 */
    private UserBean currentUser;


    /**
     * 创建一个Intent，登录后的门店选择界面。
     * @param shops 门店列表
     */
    public static Intent createIntent(ArrayList<ShopItemBean> shops, UserBean user) {
        // Uses the application instance as context, so callers need no Context. The keys "shops"
        // and "user" must match the reads in initViews and onCreate.
        Intent intent = new Intent(ZimeApp.getInstance(), SelectShopDialog.class);
        intent.putParcelableArrayListExtra("shops", shops);
        intent.putExtra("user", user);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        applyPosition(new Position(PopupActivity.PosGravity.Center));
        setContentView(R.layout.dlg_select_shop);
        // currentUser supplies the user id to selectShop and is later given the shop's user name
        // before the session is saved.
        currentUser = getIntent().getParcelableExtra("user");
        setTitle(R.string.title_account_select_shop);

        initViews(getWindow().getDecorView());
    }

    private void initViews(View root) {

        shopListView = (ListView) root.findViewById(R.id.select_shop_listview);
        ArrayList<ShopItemBean> shops = getIntent().getParcelableArrayListExtra("shops");
        shopAdapter = new ShopListAdapter(this, shops);
        shopListView.setAdapter(shopAdapter);
        shopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A tap only marks the row; nothing is sent until the confirm button is pressed.
                shopAdapter.setSelectedPosition(i);
            }
        });

        View btnOk = root.findViewById(R.id.select_shop_ok_btn);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectShop();
            }
        });
    }

    /**
     * 选择登录的门店。
     */
    private void selectShop() {
        // The selection starts at 0, so confirming without a tap picks the first shop; this relies
        // on the list holding at least one shop.
        final ShopItemBean selected = (ShopItemBean) shopAdapter.getItem(shopAdapter.getSelectedPosition());
        SelectShopRequest request = new SelectShopRequest(selected.shop_id, currentUser.user_id);

        ZimeServer.getAccount()
                .selectLoginShop(request)
                .compose(RxTransformers.<SelectShopResponse>fromExecutor())
                .subscribe(new NetworkSubscriber<SelectShopResponse>() {
                    @Override
                    public void onResponse(SelectShopResponse response) {
                        // Copies each permission's id, in order, into an int array; for example,
                        // permissions with ids 3 and 7 give [3, 7]. The same array goes to
                        // UserInfo and into the ShopBean.
                        final int[] permissions = new int[selected.permissions.size()];
                        for (int i = 0; i < selected.permissions.size(); i++) {
                            permissions[i] = selected.permissions.get(i).id;
                        }
                        UserInfo.setPermission(permissions);

                        ShopBean shop = new ShopBean(selected.shop_id, selected.shop_name, response.accessToken,
                                permissions, response.pad_number);
                        // The user name comes from the chosen shop entry and replaces whatever the
                        // passed-in user held, before the session is saved.
                        currentUser.username = selected.user_name;
                        SessionModel.getInstance().saveLoginInfo(shop, currentUser);
                        finish();
                    }

                    @Override
                    public void onFailure(ResponseError error) {
                        // On failure the dialog stays open, so the user can confirm again with the
                        // same or another shop.
                        showToast(error.getMessage());
                    }
                });
    }

    /**
     * Single-choice list adapter in which selectedPosition decides which row shows the selected
     * icon.
     */
    private static class ShopListAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        private List<ShopItemBean> shops;

        /**
         * Starts at 0, so the first row appears selected before any tap.
         */
        private int selectedPosition = 0;

        /**
         * 门店列表适配器。
         * @param context 上下文
         * @param shops 门店。
         */
        public ShopListAdapter(Context context, List<ShopItemBean> shops) {
            this.inflater = LayoutInflater.from(context);
            this.shops = shops;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        /**
         * notifyDataSetChanged makes the visible rows rebind, so the old row loses the selected
         * icon and the new row gains it.
         */
        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return shops.size();
        }

        @Override
        public Object getItem(int i) {
            return shops.get(i);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ShopViewHolder holder;
            // Child views are inflated and looked up only for new rows, and adjustView runs once
            // per inflated view. Recycled rows reuse the holder stored in their tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.dlg_select_shop_item, parent, false);
                holder = new ShopViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_shop_name);
                holder.selectView = (ImageView) convertView.findViewById(R.id.iv_shop_select);
                convertView.setTag(holder);
                AutoLayoutUtils.adjustView(convertView);
            } else {
                holder = (ShopViewHolder) convertView.getTag();
            }

            ShopItemBean shop = (ShopItemBean) getItem(position);
            holder.nameView.setText(shop.shop_name);

            // Both branches set an image because a recycled row may still show the previous row's
            // icon. For example, with selection 2, row 2 shows the green selected icon and every
            // other row shows the unselected one.
            if (position == selectedPosition) {
                holder.selectView.setImageResource(R.drawable.ic_cb_green_select);
            } else {
                holder.selectView.setImageResource(R.drawable.ic_cb_green_unselect);
            }
            return convertView;
        }

        /**
         * 门店项目视图缓冲类。
         */
        private static class ShopViewHolder {
            public TextView nameView;
            public ImageView selectView;
        }
    }
}
