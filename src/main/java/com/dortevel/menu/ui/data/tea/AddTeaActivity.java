/*
 * Collects a tea-position setup in a dialog. The user ticks markets and areas, which are loaded
 * from the local database and tracked in two maps keyed by id, and fills a list of dish-and-type
 * rows. Tapping a row's dish or type field launches a picker for result, and onActivityResult
 * writes the pick back into that row before refreshing the adapter. Save and save-and-continue
 * both validate, post the input to the server and store the returned records locally on success.
 * Save then closes; continue resets the form for another entry and records that something was
 * added, so a later close still reports RESULT_OK.
 */
package com.dortevel.menu.ui.data.tea;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.basic.market.MarketBean;
import com.dortevel.menu.bean.basic.tea.DishAndTypeBean;
import com.dortevel.menu.bean.basic.tea.TeaBean;
import com.dortevel.menu.bean.business.dinner.table.AreaBean;
import com.dortevel.menu.dao.utils.MarketDBUtils;
import com.dortevel.menu.dao.utils.TableDBUtils;
import com.dortevel.menu.dao.utils.TeaDBUtils;
import com.dortevel.menu.lib.utils.autolayout.utils.AutoLayoutUtils;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.model.cache.category.DishCache;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.basic.tea.AddTeaRequest;
import com.dortevel.menu.model.cloud.basic.tea.AddTeaResponse;
import com.dortevel.menu.support.view.AutoNewLineViewGroup;
import com.dortevel.menu.ui.RightBottomDialog;
import com.dortevel.menu.ui.dialog.SelectDishActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 茶位添加界面
 *
 */
public class AddTeaActivity extends RightBottomDialog {

    /**
     * Request codes let onActivityResult tell the dish picker apart from the tea type picker.
     */
    private static final int REQUEST_SELECT_DISH = 100;
    private static final int REQUEST_SELECT_TEA_TYPE = 101;

    private AutoNewLineViewGroup marketContainer;

    private AutoNewLineViewGroup areaContainer;

    private ArrayList<MarketBean> markets;
    private ArrayList<AreaBean> areas;
    private ArrayList<DishAndTypeBean> dishes;
    /**
     * Keyed by market id; the checkbox listeners add an entry on check and remove it on uncheck.
     */
    private HashMap<String, MarketBean> selectedMarkets;
    private HashMap<Long, AreaBean> selectedAreas;
    private TeaDishAdapter dishAdapter;
    /**
     * Set after a successful save-and-continue, because the form is reset then and closing would
     * otherwise report nothing was added.
     */
    private boolean hasAdded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basic_tea_setting_add_tea_dialog);
        setFinishOnTouchOutside(false);
        marketContainer = (AutoNewLineViewGroup) findViewById(R.id.market);
        areaContainer = (AutoNewLineViewGroup) findViewById(R.id.area);
        ListView listView = (ListView) findViewById(R.id.listview);

        // Either query may return null; the populate methods treat null as an empty list.
        markets = MarketDBUtils.queryAllMarket(dbHelper);
        areas = TableDBUtils.queryAllArea(dbHelper);
        dishes = new ArrayList<>();
        // The list starts with one blank row, and the adapter never offers delete on row 0, so
        // that row can't be removed by the user.
        DishAndTypeBean dish = new DishAndTypeBean();
        dishes.add(dish);

        // Must be created before the populate calls below, which call clear on these maps.
        selectedMarkets = new HashMap<>();
        selectedAreas = new HashMap<>();
        populateMarkets(markets);
        populateAreas(areas);

        dishAdapter = new TeaDishAdapter(this, dishes);
        listView.setAdapter(dishAdapter);
    }

    /**
     * Rebuilds the market checkboxes from scratch and clears the selection, which is why
     * save-and-continue reuses it to reset the form. Each listener captures its own market, so
     * toggling a box changes only that market's map entry.
     */
    private void populateMarkets(ArrayList<MarketBean> markets) {
        marketContainer.removeAllViews();
        selectedMarkets.clear();
        int size = markets == null ? 0 : markets.size();
        for (int i = 0; i < size; i++) {
            final MarketBean market = markets.get(i);
            // Inflated against the container for layout params but not attached, since addView
            // attaches it below.
            CheckBox child = (CheckBox) getLayoutInflater().inflate(R.layout.basic_tea_setting_checkbox, marketContainer,
                    false);
            child.setText(market.name);
            child.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        selectedMarkets.put(market.id, market);
                    } else {
                        selectedMarkets.remove(market.id);
                    }
                }
            });
            marketContainer.addView(child);
        }
    }

    /**
     * Same scheme as the markets, keyed by the area's Long id.
     */
    private void populateAreas(ArrayList<AreaBean> areas) {
        areaContainer.removeAllViews();
        selectedAreas.clear();
        int size = areas == null ? 0 : areas.size();
        for (int i = 0; i < size; i++) {
            final AreaBean area = areas.get(i);
            CheckBox child = (CheckBox) getLayoutInflater().inflate(R.layout.basic_tea_setting_checkbox, areaContainer, false);
            child.setText(area.name);
            child.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        selectedAreas.put(area.id, area);
                    } else {
                        selectedAreas.remove(area.id);
                    }
                }
            });
            areaContainer.addView(child);
        }
    }

    public void onClick(View v) {
        // Dispatches by view id; any other id is ignored.
        switch (v.getId()) {
            case R.id.close:
                // Reports RESULT_OK only if an earlier save-and-continue succeeded; otherwise the
                // caller gets the default canceled result.
                if (hasAdded) {
                    setResult(RESULT_OK);
                }
                finish();
                break;
            case R.id.save: //保存
                if (validateInput(selectedMarkets, selectedAreas, dishes)) {
                    // Snapshots the checked markets and areas into lists for the request; the
                    // dishes list is passed as is.
                    ArrayList<MarketBean> selectedMarket = new ArrayList<>(selectedMarkets.values());
                    ArrayList<AreaBean> selectedArea = new ArrayList<>(selectedAreas.values());
                    // The progress message stays up until one of the listener branches hides or
                    // dismisses it.
                    showMessageResource(R.string.net_in_add);
                    AddTeaRequest.execute(selectedMarket, selectedArea, dishes, new PostTask.OnPostListener() {
                        @Override
                        public void onFail(ResponseError error) {
                            hideMessageWithText(error.getMessage());
                        }

                        @Override
                        public void onSuccess(Response response) {
                            AddTeaResponse res = (AddTeaResponse) response;
                            // A response can arrive yet report failure; its message then replaces
                            // the progress text and the dialog stays open for another try.
                            if (res.isSuccess()) {
                                // Stores the records returned by the server locally before
                                // closing.
                                TeaDBUtils.insertTeaAfterGetTeaFromNetwork(dbHelper, res.list);
                                dismissMessage();
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                hideMessageWithText(res.getMessage());
                            }
                        }
                    });
                }
                break;
            case R.id.continue_add: //保存并继续添加
                if (validateInput(selectedMarkets, selectedAreas, dishes)) {
                    ArrayList<MarketBean> selectedMarket = new ArrayList<>(selectedMarkets.values());
                    ArrayList<AreaBean> selectedArea = new ArrayList<>(selectedAreas.values());
                    showMessageResource(R.string.net_in_add);
                    AddTeaRequest.execute(selectedMarket, selectedArea, dishes, new PostTask.OnPostListener() {
                        @Override
                        public void onFail(ResponseError error) {
                            hideMessageWithText(error.getMessage());
                        }

                        @Override
                        public void onSuccess(Response response) {
                            AddTeaResponse res = (AddTeaResponse) response;
                            if (res.isSuccess()) {
                                TeaDBUtils.insertTeaAfterGetTeaFromNetwork(dbHelper, res.list);
                                // Resets the form: clears selections and rows, restores the single
                                // blank row, rebuilds both checkbox groups unchecked and refreshes
                                // the list.
                                selectedMarkets.clear();
                                selectedAreas.clear();
                                dishes.clear();
                                DishAndTypeBean dish = new DishAndTypeBean();
                                dishes.add(dish);
                                populateAreas(areas);
                                populateMarkets(markets);
                                dishAdapter.notifyDataSetChanged();
                                hasAdded = true;
                                dismissMessage();
                            } else {
                                hideMessageWithText(res.getMessage());
                            }
                        }
                    });
                }
                break;
            case R.id.iv_add_dish:
                // Appends a blank row, which fails validation until both its dish and its type are
                // picked.
                DishAndTypeBean d = new DishAndTypeBean();
                dishes.add(d);
                dishAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A canceled picker leaves the rows unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SELECT_DISH:
                    String id = data.getStringExtra("dish_id");
                    // The dish picker returns no row position, so the row comes from
                    // selectedPosition, which the adapter set when that row's dish field was
                    // tapped.
                    dishes.get(dishAdapter.selectedPosition).dish_id = id;
                    dishAdapter.notifyDataSetChanged();
                    break;
                case REQUEST_SELECT_TEA_TYPE:
                    int type = data.getIntExtra("type", -1);
                    // The type picker echoes back the row position it was launched with, so the
                    // row is found without selectedPosition.
                    int position = data.getIntExtra("position", 0);
                    dishes.get(position).tea_type = type;
                    dishAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Checks in order: at least one market, at least one area, at least one row, then that every
     * row has a non-negative tea type and a non-empty dish id; the first failure shows its toast
     * and returns false. Example: two markets, one area and rows (tea, dish set) and (type -1,
     * dish set) fail on the second row with the tea type prompt.
     */
    private boolean validateInput(HashMap<String, MarketBean> selectedMarkets, HashMap<Long, AreaBean> selectedAreas, ArrayList<DishAndTypeBean> dishes) {
        if (selectedMarkets == null || selectedMarkets.size() < 1) {
            ToastUtils.showShortToast(R.string.please_select_market);
            return false;
        } else if (selectedAreas == null || selectedAreas.size() < 1) {
            ToastUtils.showShortToast(R.string.please_select_table_type);
            return false;
        } else if (dishes == null || dishes.size() < 1) {
            ToastUtils.showShortToast(R.string.please_select_dish);
            return false;
        } else {
            for (int i = 0, oldSize = dishes.size(); i < oldSize; i++) {
                DishAndTypeBean dish = dishes.get(i);
                if (dish.tea_type < 0 || TextUtils.isEmpty(dish.dish_id)) {
                    ToastUtils.showShortToast(R.string.please_select_tea_type);
                    return false;
                }
            }
        }
        return true;
    }

    class TeaDishAdapter extends BaseAdapter {
        /**
         * Row whose dish field was tapped last, read by onActivityResult; -1 until any row is
         * tapped.
         */
        private int selectedPosition = -1;

        class ViewHolder {
            TextView dishView;
            TextView typeView;
            ImageView deleteView;
        }

        private Context context;
        private LayoutInflater inflater;
        private List<DishAndTypeBean> dishes;

        public TeaDishAdapter(Context context, List<DishAndTypeBean> list) {
            this.context = context;
            this.dishes = list;
            this.inflater = LayoutInflater.from(context);
        }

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
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Inflates and caches child views only for new rows; recycled rows reuse the holder
            // stored in the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.basic_tea_setting_add_tea_dish_list_item_layout, parent, false);
                holder.dishView = (TextView) convertView.findViewById(R.id.dish);
                holder.typeView = (TextView) convertView.findViewById(R.id.tv_type);
                holder.deleteView = (ImageView) convertView.findViewById(R.id.delete);
                convertView.setTag(holder);
                // Applied once per newly inflated row; recycled rows already had it applied.
                AutoLayoutUtils.apply(convertView);
            } else {
                holder = (TeaDishAdapter.ViewHolder) convertView.getTag();
            }
            // Text and listeners are set on every bind because a recycled view still carries those
            // of the row it showed before.
            final DishAndTypeBean dish = dishes.get(position);
            if (TextUtils.isEmpty(dish.dish_id)) {
                holder.dishView.setText("");
            } else {
                // A dish id missing from the cache shows blank rather than failing.
                DishBean dishObj = DishCache.getDishById(dish.dish_id);
                if (dishObj == null) {
                    holder.dishView.setText("");
                } else {
                    holder.dishView.setText(dishObj.name);
                }
            }
            holder.dishView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = position;
                    AddTeaActivity.this.startActivityForResult(SelectDishActivity.newIntent(), REQUEST_SELECT_DISH);
                }
            });
            // Any type other than snack or tea, such as an unset -1, shows blank.
            if (dish.tea_type == TeaBean.SNACK) {
                holder.typeView.setText(R.string.tea_setting_snack);
            } else if (dish.tea_type == TeaBean.TEA) {
                holder.typeView.setText(R.string.tea_setting_tea);
            } else {
                holder.typeView.setText("");
            }
            holder.typeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SelectTeaTypeActivity.class);
                    intent.putExtra("position", position);
                    AddTeaActivity.this.startActivityForResult(intent, REQUEST_SELECT_TEA_TYPE);
                }
            });

            // The listener is cleared as well as hidden, since a recycled view may carry a delete
            // listener from another row.
            if (position == 0) {
                holder.deleteView.setOnClickListener(null);
                holder.deleteView.setVisibility(View.GONE);
            } else {
                holder.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes by the position captured at bind time; notifyDataSetChanged
                        // rebinds every row, so later rows pick up their shifted positions.
                        dishes.remove(position);
                        notifyDataSetChanged();
                    }
                });
                holder.deleteView.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }
}
