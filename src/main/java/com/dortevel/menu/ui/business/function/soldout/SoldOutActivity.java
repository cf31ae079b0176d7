/*
 * Shows the sold-out dishes fetched from the server in a pull-to-refresh list, paged 14 at a time,
 * and opens dialogs to edit one or add one. Attaching to the window runs the first load, which
 * replaces the list and rebuilds the shared SoldOutDishCache. Pulling up appends the next page
 * from offset, and pulling down refetches page one and merges it in. The list, its adapter and
 * offset are shared by all these callbacks. The static needReload flag makes onResume repeat the
 * first load.
 */
package com.dortevel.menu.ui.business.function.soldout;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.basic.dish.SoldOutDishBean;
import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.model.cache.category.SoldOutDishCache;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.function.GetSoldOutDishListRequest;
import com.dortevel.menu.model.cloud.function.GetSoldOutDishListResponse;
import com.dortevel.menu.support.library.pulltorefresh.PullToRefreshBase;
import com.dortevel.menu.support.library.pulltorefresh.PullToRefreshListView;
import com.dortevel.menu.ui.BaseActivity;
import com.dortevel.menu.ui.business.adapter.lists.SoldOutDishAdapter;

import java.util.ArrayList;

public class SoldOutActivity extends BaseActivity implements View.OnClickListener {

    private SoldOutDishAdapter adapter;
    private PullToRefreshListView listView;
    private TextView emptyView;

    /**
     * Start index of the next page request: the first load resets it to 0 and then adds the page
     * size, pull-up adds each page's size (pages of 14 and 5 give 19), and pull-down sets it to
     * the merged list's size.
     */
    private int offset = 0;

    /**
     * Static, so it is shared across instances; onResume reruns the first load while it is true,
     * and each successful response clears it.
     */
    public static boolean needReload = false;

    /**
     * Backing list for the adapter, so changes show only after notifyDataSetChanged; the cache is
     * rebuilt from it.
     */
    private ArrayList<SoldOutDishBean> soldOutDishes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shift_sold_out);
        // The adapter is built around this same object, so it is only cleared and refilled, never
        // reassigned.
        soldOutDishes = new ArrayList<SoldOutDishBean>();
        initViews();
    }

    /**
     * Starts the first load and wires the list here; Mode.BOTH enables both pulls, down to reload
     * page one and up to fetch the next page.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils.logInfo("onAttachedToWindow");
        hideListAndLoad();
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new SoldOutDishAdapter(this, soldOutDishes);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(refreshListener);
    }

    private void initViews() {
        emptyView = (TextView) findViewById(R.id.tv_no_data);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.add_sold_out).setOnClickListener(this);
        listView = (PullToRefreshListView) findViewById(R.id.lv_sold_out_dishes);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks that report no row view are ignored.
                if (view == null) {
                    return;
                }
                // Positions here are one past the dish index, so position 1 selects
                // soldOutDishes.get(0).
                SoldOutDishBean clickSoldOutDishes = soldOutDishes.get(position - 1);
                Intent intent = new Intent(SoldOutActivity.this, EditSoldOutDialog.class);
                // The dish goes under the key sold_out_dish with no is_add extra, which is what
                // separates an edit from the add path.
                intent.putExtra("sold_out_dish", clickSoldOutDishes.clone());
                startActivity(intent);
            }
        });
    }

    /**
     * Holding fewer than 14 items (one page), the server page simply replaces the list. With 14 or
     * more, the page's dishes not among the first 14 held are prepended instead, so the later pages
     * already loaded are kept.
     */
    public void mergeSoldOutDishes(ArrayList<SoldOutDishBean> serverData) {
        // With 14 held and a page of 14 that has 2 ids absent from the first 14, 2 dishes are
        // prepended and the list holds 16.
        if (soldOutDishes.size() >= 14) {
            ArrayList<SoldOutDishBean> data = new ArrayList<>();
            for (int i = 0; i < serverData.size(); i++) {
                SoldOutDishBean dish = serverData.get(i);
                boolean found = false;
                for (int j = 0; j < 14; j++) {
                    if (dish.id == soldOutDishes.get(j).id) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    data.add(dish);
                }
            }
            soldOutDishes.addAll(0, data);
            // The cache is cleared and refilled so it mirrors the merged list in order.
            SoldOutDishCache.clear();
            for (int i = 0; i < soldOutDishes.size(); i++) {
                SoldOutDishCache.putSoldOutDish(soldOutDishes.get(i));
            }
        } else {
            soldOutDishes.clear();
            soldOutDishes.addAll(serverData);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.add_sold_out:
                startActivity(new Intent(this, SoldOutSelectDishDialog.class));
                break;
        }
    }

    /**
     * Shows either the list or the empty-data text, never both.
     */
    private void setListVisible(boolean visible) {
        if (visible) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The list stays hidden until the first response decides between the list and the empty text.
     */
    private void hideListAndLoad() {
        listView.setVisibility(View.GONE);
        loadSoldOutDishes();
    }

    private void loadSoldOutDishes() {
        offset = 0;
        // The progress message stays up until success dismisses it or a failure replaces it with
        // the error text.
        showMessage(getResources().getString(R.string.business_sold_out_query));
        new GetSoldOutDishListRequest(14, offset).execute(new PostTask.OnPostListener() {

            @Override
            public void onFail(ResponseError error) {
                hideMessageWithText(error.getMessage());
            }

            @Override
            public void onSuccess(Response response) {
                GetSoldOutDishListResponse res = (GetSoldOutDishListResponse) response;
                if (res.isSuccess()) {
                    dismissMessage();
                    needReload = false;
                    // The list is cleared on any successful response, so an empty or null result
                    // leaves no stale rows behind the empty text.
                    soldOutDishes.clear();
                    if (res.sellouts != null) {
                        if (res.sellouts.size() > 0) {
                            setListVisible(true);
                            listView.setVisibility(View.VISIBLE);
                            soldOutDishes.addAll(res.sellouts);
                            // The cache is rebuilt only when the page has dishes.
                            SoldOutDishCache.clear();
                            for (int i = 0; i < soldOutDishes.size(); i++) {
                                SoldOutDishCache.putSoldOutDish(soldOutDishes.get(i));
                            }
                            offset += soldOutDishes.size();
                        } else {
                            setListVisible(false);
                            listView.setVisibility(View.GONE);
                        }
                    } else {
                        setListVisible(false);
                        listView.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                    // Restores pull-up, which a short page switches off by setting
                    // PULL_FROM_START.
                    listView.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    // A response the server marks as failed shows the empty text along with the
                    // response message.
                    setListVisible(false);
                    hideMessageWithText(response.getMessage());
                }
            }
        });
    }

    /**
     * Pull-up pages forward from offset; pull-down always refetches offset 0. Each callback
     * completes the refresh before handling the result.
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        // loads the next page after the current offset
        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            new GetSoldOutDishListRequest(14, offset).execute(new PostTask.OnPostListener() {

                @Override
                public void onFail(ResponseError error) {
                    listView.onRefreshComplete();
                    showToast(error.getMessage());
                }

                @Override
                public void onSuccess(Response response) {
                    listView.onRefreshComplete();
                    GetSoldOutDishListResponse res = (GetSoldOutDishListResponse) response;
                    if (res.isSuccess()) {
                        needReload = false;
                        if (res.sellouts != null && res.sellouts.size() >= 0) {
                            soldOutDishes.addAll(res.sellouts);
                            // Advances by the page size actually returned, e.g. offset 14 plus a
                            // page of 9 gives 23.
                            offset += res.sellouts.size();
                            // A page shorter than 14 is treated as the last one, so only pull-down
                            // stays enabled until the next first load restores BOTH.
                            if (res.sellouts.size() < 14) {
                                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                            if (soldOutDishes.size() > 0) {
                                setListVisible(true);
                                listView.setVisibility(View.VISIBLE);
                            } else {
                                setListVisible(false);
                                listView.setVisibility(View.GONE);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            setListVisible(false);
                        }
                    } else {
                        // A rejected request leaves the list as it is and only shows a toast.
                        showToast(res.getMessage());
                    }
                }
            });
        }

        // reloads the first page and merges it into the list
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            new GetSoldOutDishListRequest(14, 0).execute(new PostTask.OnPostListener() {

                @Override
                public void onFail(ResponseError error) {
                    listView.onRefreshComplete();
                    showToast(error.getMessage());
                }

                @Override
                public void onSuccess(Response response) {
                    listView.onRefreshComplete();
                    GetSoldOutDishListResponse res = (GetSoldOutDishListResponse) response;
                    if (res.isSuccess()) {
                        needReload = false;
                        if (res.sellouts != null && res.sellouts.size() > 0) {
                            // mergeSoldOutDishes decides between replacing the list and prepending
                            // unseen dishes.
                            mergeSoldOutDishes(res.sellouts);
                            setListVisible(true);
                            // Offset follows the merged size, e.g. 14 held plus 2 new gives 16, so
                            // the next pull-up continues after them.
                            offset = soldOutDishes.size();
                            if (soldOutDishes.size() > 0) {
                                listView.setVisibility(View.VISIBLE);
                            } else {
                                setListVisible(true);
                                listView.setVisibility(View.GONE);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty or null first page shows the empty text but keeps the held
                            // dishes in the list.
                            setListVisible(false);
                        }
                    } else {
                        showToast(res.getMessage());
                    }
                }
            });
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the screen reloads only when flagged; otherwise the held pages stay as they
        // are.
        if (needReload) {
            loadSoldOutDishes();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
