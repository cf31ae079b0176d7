/*
 * Shows one order as a single list: items still being sent come first, then a title row, then
 * items already sent. The title row and sent part are left out when nothing has been sent. Sending
 * rows get plus, minus, delete, count and row-click listeners, while sent rows show the same dish
 * data read-only. Small listener classes capture this adapter plus a position or item at bind time
 * and call the package-private methods here, which change quantities or lists, redraw, and notify
 * OnOrderChangedListener. Dish-set items nest a SetItemAdapter that lists each group's selected
 * dishes.
 */
package com.dortevel.menu.ui.sendorder.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.bean.basic.dish.CookWayBean;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.basic.dish.UnitPriceBean;
import com.dortevel.menu.bean.business.dinner.order.OrderGroup;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.order.OrderPkgDish;
import com.dortevel.menu.dao.config.CookBookInfo;
import com.dortevel.menu.dao.utils.DishDBUtils;
import com.dortevel.menu.lib.utils.common.DensityUtils;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.StoragePaths;
import com.dortevel.menu.model.cache.OrderItemCart;
import com.dortevel.menu.model.cache.category.DishCache;
import com.dortevel.menu.model.cache.category.SoldOutDishCache;
import com.dortevel.menu.support.library.image.ImageLoader;
import com.dortevel.menu.support.library.image.cache.ImageCacheConfig;
import com.dortevel.menu.support.util.DialogLauncher;
import com.dortevel.menu.support.view.scroll.NoScrollListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;

public class OrderAdapter extends BaseAdapter {
    /**
     * Shared by every OrderAdapter instance. It is built once by the first constructor call and
     * reused afterwards, so it keeps the context from that first call.
     */
    private static ImageLoader imageLoader;

    private Context context;

    /**
     * Holds the items not yet sent; these rows are editable and come first. removeItem deletes
     * from this list in place, and because the list is stored by reference, the caller's list
     * changes too.
     */
    private List<OrderItemBean> sendingOrders;
    /**
     * Holds the items already sent, shown after the title row and never editable.
     */
    private List<OrderItemBean> sentOrders;

    private AdapterView.OnItemClickListener itemClickListener;
    private OnOrderChangedListener orderChangedListener;
    private OnSetItemClickListener setItemClickListener;
    private OnDishSetClickListener dishSetClickListener;
    private OnCountClickListener countClickListener;

    public OrderAdapter(Context context, List<OrderItemBean> sentOrders,
                        List<OrderItemBean> sendingOrders) {
        this.context = context;
        // Only the first instance sets up the loader: a cache config named thumbs with memory
        // percent 0.25, a size argument of 87dp in pixels, and the dotted-line placeholder.
        if (imageLoader == null) {
            ImageCacheConfig cacheConfig = new ImageCacheConfig(context, "thumbs");
            cacheConfig.setMemoryCachePercent(0.25f);
            imageLoader = new ImageLoader(context, DensityUtils.dpToPx(context, 87.0F));
            imageLoader.setPlaceholder(R.drawable.bg_dotted_line);
            imageLoader.setCacheConfig(cacheConfig);
        }

        this.sendingOrders = sendingOrders;
        this.sentOrders = sentOrders;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOrderChangedListener(OnOrderChangedListener orderChangedListener) {
        this.orderChangedListener = orderChangedListener;
    }

    public void setSetItemClickListener(OnSetItemClickListener setItemClickListener) {
        this.setItemClickListener = setItemClickListener;
    }

    public void setDishSetClickListener(OnDishSetClickListener dishSetClickListener) {
        this.dishSetClickListener = dishSetClickListener;
    }

    public void setCountClickListener(OnCountClickListener countClickListener) {
        this.countClickListener = countClickListener;
    }

    @Override
    public int getCount() {
        // When items have been sent, one extra position holds the title row, so 3 sending and 2
        // sent give 3 + 2 + 1 = 6 rows. With no sent items, only the sending rows are counted and
        // no title appears.
        return sentOrders.size() < 1 ? sendingOrders.size() : sendingOrders.size() + sentOrders.size() + 1;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the three ItemViewType values, whose ordinals are the view types returned by
        // getItemViewType.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions below the sending count are sending rows, the position equal to it is the
        // title, and all later positions are sent rows. With 3 sending, position 3 is the title
        // and positions from 4 on are sent.
        return position < sendingOrders.size() ? ItemViewType.SENDING_ORDER.ordinal() : position == sendingOrders.size() ? ItemViewType.TITLE.ordinal() : ItemViewType.SENT_ORDER.ordinal();
    }

    @Override
    public boolean isEnabled(int position) {
        // Only sending rows are enabled; the title and sent rows cannot be selected in the list.
        return position < sendingOrders.size();
    }

    @Override
    public Object getItem(int position) {
        return getOrderItem(position);
    }

    public OrderItemBean getOrderItem(int position) {
        // Maps a position back to its list. The title position yields null, and sent rows subtract
        // the sending count plus one, so with 3 sending, position 5 reads sentOrders index 1.
        return position < sendingOrders.size() ? sendingOrders.get(position) : position == sendingOrders.size() ? null : sentOrders.get(position - (sendingOrders.size() + 1));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        // The title row is inflated again on every call, ignoring convertView. It gets no holder
        // and skips all dish binding.
        if (viewType == ItemViewType.TITLE.ordinal())
            convertView = View.inflate(context, R.layout.cart_list_title_item, null);
        else {
            DishHolder holder;
            // A dish row view is set up only once, with its child views cached in a DishHolder in
            // the tag; recycled views reuse that holder.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.cart_list_dish_item, null);
                holder = new DishHolder();
                holder.deleteView = (ImageView) convertView.findViewById(R.id.iv_delete);
                holder.dishImageView = (ImageView) convertView.findViewById(R.id.iv_dish_img);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_dishName);
                holder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
                holder.subCountView = (TextView) convertView.findViewById(R.id.tv_count_sub);
                holder.countView = (TextView) convertView.findViewById(R.id.tv_dinner_count);
                holder.addCountView = (TextView) convertView.findViewById(R.id.tv_count_add);
                holder.statusView = (TextView) convertView.findViewById(R.id.tv_status);
                holder.cookwayView = (TextView) convertView.findViewById(R.id.tv_cookway);
                holder.dishSetView = (TextView) convertView.findViewById(R.id.tv_dishset_change);
                holder.moreView = (ImageView) convertView.findViewById(R.id.iv_more);
                holder.setListView = (NoScrollListView) convertView.findViewById(R.id.lv_group_item);
                convertView.setTag(holder);
            } else
                holder = (DishHolder) convertView.getTag();
            final OrderItemBean orderItem = getOrderItem(position);
            // Temporary dishes are not looked up in DishCache. Their name and unit price come
            // straight from the order item, and the image is cleared.
            if (orderItem.is_temporary == 1) {// 临时菜
                holder.nameView.setText(orderItem.name);
                holder.priceView.setText(String.valueOf(orderItem.unit_price));
                holder.dishImageView.setImageResource(R.drawable.empty);
            } else {
                // Other items take their name, unit and picture from the cached dish. If the dish
                // is not cached, the row falls back to an empty name, the item's unit price and no
                // image.
                DishBean dish = DishCache.getDishById(orderItem.dish_id);
                if (dish != null) {
                    holder.nameView.setText(dish.name);
                    UnitPriceBean unitPriceBean = dish.getUnitById(orderItem.unit_id);
                    float unitPrice;
                    // When the dish has no unit matching the item's unit_id, the unit price is
                    // derived from the item's total, so price 30 with qty 2 shows 15. The
                    // assertion requires a positive quantity before dividing.
                    if (unitPriceBean == null) {
                        Assert.assertTrue(orderItem.qty > 0);
                        unitPrice = orderItem.price / orderItem.qty;
                    } else
                        unitPrice = unitPriceBean.price;
                    holder.priceView.setText(MoneyFormatter.format(unitPrice));
                    // The picture is chosen in three steps, and each step is used only if its name
                    // is non-empty and the thumbnail file exists for the current cookbook. The
                    // order is the item's own image name, then the image stored for the dish in
                    // the database, then the cached dish's image name; if none matches, the empty
                    // drawable is shown.
                    String path = StoragePaths.getMenuThumbFile(CookBookInfo.getUseCookBookID(), orderItem.image_name);
                    File file = new File(path);
                    if (!TextUtils.isEmpty(orderItem.image_name) && file.exists())
                        imageLoader.display(path, holder.dishImageView, DensityUtils.dpToPx(context, 78.0F), DensityUtils.dpToPx(context, 78.0F));
                    else {
                        String dishImg = DishDBUtils.queryDishImageFromCookBookByDishId(ZimeApp.getDbHelper(), orderItem.dish_id);
                        String dishImagePath = StoragePaths.getMenuThumbFile(CookBookInfo.getUseCookBookID(), dishImg);
                        File dishImageFile = new File(dishImagePath);
                        if (!TextUtils.isEmpty(dishImg) && dishImageFile.exists())
                            imageLoader.display(dishImagePath, holder.dishImageView, DensityUtils.dpToPx(context, 78.0F), DensityUtils.dpToPx(context, 78.0F));
                        else {
                            String pathNew = StoragePaths.getMenuThumbFile(CookBookInfo.getUseCookBookID(), dish.image_name);
                            File fileNew = new File(pathNew);
                            if (!TextUtils.isEmpty(dish.image_name) && fileNew.exists())
                                imageLoader.display(pathNew,holder.dishImageView,DensityUtils.dpToPx(context,78.0F),DensityUtils.dpToPx(context,78.0F));
                            else
                                holder.dishImageView.setImageResource(R.drawable.empty);
                        }
                    }
                } else {
                    holder.nameView.setText("");
                    holder.priceView.setText(MoneyFormatter.format(orderItem.unit_price));
                    holder.dishImageView.setImageResource(R.drawable.empty);
                }
            }
            // The shown count is what remains after returns, so qty 3 with 1 returned shows 2.
            holder.countView.setText(MoneyFormatter.format(orderItem.qty - orderItem.returned_qty, 1));
            showServeMode(holder.statusView, orderItem.service_mode);
            // Dish sets list their chosen dishes in a nested list instead of showing cook ways and
            // serve mode. A new SetItemAdapter is built on every bind because it reads this
            // particular order item.
            if (orderItem.type == DishBean.DISHSET) {
                final SetItemAdapter setItemAdapter = new SetItemAdapter(context, orderItem);
                holder.setListView.setAdapter(setItemAdapter);
                if (viewType == ItemViewType.SENDING_ORDER.ordinal()) {
                    // Only sending rows let a set dish be clicked. The callback reports the outer
                    // row position together with the group and selection indices stored in the
                    // SetItem.
                    holder.setListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int setPosition, long id) {
                            if (setItemClickListener != null) {
                                SetItemAdapter.SetItem setItem = setItemAdapter.getSetItem(setPosition);
                                setItemClickListener.onSetItemClick(position, setItem.groupIndex, setItem.selectedIndex);
                            }
                        }
                    });
                    holder.dishSetView.setVisibility(View.VISIBLE);
                    // The change button is shown and wired only for sending rows.
                    holder.dishSetView.setOnClickListener(DishSetClickListener.create(this, position));
                } else {
                    holder.dishSetView.setVisibility(View.GONE);
                    holder.dishSetView.setOnClickListener(null);
                    holder.setListView.setOnItemClickListener(null);
                }
                holder.setListView.setVisibility(View.VISIBLE);
                holder.cookwayView.setVisibility(View.GONE);
                // INVISIBLE rather than GONE hides the serve mode for sets while keeping the
                // status view's space in the layout.
                holder.statusView.setVisibility(View.INVISIBLE);
            } else {
                // Non-set rows undo anything the set branch may have left on a recycled view of
                // the same type. The nested list and change button are hidden with their listeners
                // removed, and the status and cook-way views are shown again.
                holder.statusView.setVisibility(View.VISIBLE);
                holder.setListView.setVisibility(View.GONE);
                holder.setListView.setOnItemClickListener(null);
                holder.dishSetView.setVisibility(View.GONE);
                holder.dishSetView.setOnClickListener(null);
                holder.cookwayView.setVisibility(View.VISIBLE);
                // The cook-way line is the remark followed by each cook way name after two spaces.
                // For example, remark "less salt" with cook ways spicy and large gives "less salt
                // spicy  large"; unlike the set rows, this text is not trimmed.
                String txtCookWay = orderItem.remark;
                for (CookWayBean cookWay : orderItem.cookways) {
                    txtCookWay += "  " + cookWay.name;
                }
                holder.cookwayView.setText(txtCookWay);
            }
            // Sending rows get the editing controls plus fresh listeners bound to this position
            // and item. Each rebind replaces these listeners, so their positions stay current
            // after notifyDataSetChanged.
            if (viewType == ItemViewType.SENDING_ORDER.ordinal()) {
                holder.subCountView.setVisibility(View.VISIBLE);
                holder.addCountView.setVisibility(View.VISIBLE);
                holder.countView.setBackgroundResource(R.drawable.common_gray_stroke_white_solid_bg);
                holder.deleteView.setVisibility(View.VISIBLE);
                holder.moreView.setVisibility(View.VISIBLE);
                holder.addCountView.setOnClickListener(IncreaseQtyListener.create(this, orderItem, holder));
                holder.subCountView.setOnClickListener(DecreaseQtyListener.create(this, orderItem, holder));
                holder.deleteView.setOnClickListener(RemoveItemListener.create(this, position));
                holder.countView.setOnClickListener(CountClickListener.create(this, position));
                convertView.setOnClickListener(ItemClickListener.create(this, position));
            } else {
                // Sent rows hide the controls with INVISIBLE so the row keeps its spacing, and all
                // click handlers are dropped.
                holder.subCountView.setVisibility(View.INVISIBLE);
                holder.addCountView.setVisibility(View.INVISIBLE);
                holder.countView.setBackgroundColor(Color.TRANSPARENT);
                holder.deleteView.setVisibility(View.INVISIBLE);
                holder.moreView.setVisibility(View.INVISIBLE);
                holder.subCountView.setOnClickListener(null);
                holder.addCountView.setOnClickListener(null);
                holder.deleteView.setOnClickListener(null);
                holder.countView.setOnClickListener(null);
                convertView.setOnClickListener(null);
            }
        }
        return convertView;

    }

    /**
     * Called from DishSetClickListener. It does nothing when no dish-set listener is registered,
     * and the view argument is not read.
     */
    final void onDishSetClick(int position, View v) {
        if (dishSetClickListener != null)
            dishSetClickListener.onDishSetClick(position);
    }

    final void increaseQty(OrderItemBean orderItem, DishHolder holder, View v) {
        // A step up is allowed only if the sold-out cache's remaining count covers the new
        // quantity. With 3 left and qty 2, the quantity goes to 3, and the next click shows the
        // alert instead.
        if (SoldOutDishCache.getLeftCount(orderItem.dish_id) >= orderItem.qty + 1) {
            orderItem.qty += 1;
            // Writes the raw quantity into the clicked row right away. notifyDataSetChanged then
            // rebinds the visible rows, where the count is redrawn as qty minus returned_qty.
            holder.countView.setText(MoneyFormatter.format(orderItem.qty, 1));
            notifyDataSetChanged();
            if (orderChangedListener != null)
                orderChangedListener.onOrderChanged();
        } else {
            // The alert fills the sold-out hint with the remaining count and the item's unit,
            // using an empty string when the unit is empty.
            float count = SoldOutDishCache.getLeftCount(orderItem.dish_id);
            String unitName = TextUtils.isEmpty(orderItem.unit) ? "" : orderItem.unit;
            String text = context.getString(R.string.cart_menu_sold_out_count_hint, MoneyFormatter.format(count, 1), unitName);
            DialogLauncher.showAlertDialog(context, text);
        }
    }

    final void decreaseQty(OrderItemBean orderItem, DishHolder holder, View v) {
        // The quantity never drops below 1 here. At 1 the click is ignored and no change listener
        // is called; taking the row out goes through the delete icon and removeItem.
        if (orderItem.qty > 1) {
            orderItem.qty -= 1;
            holder.countView.setText(MoneyFormatter.format(orderItem.qty, 1));
            notifyDataSetChanged();
            if (orderChangedListener != null)
                orderChangedListener.onOrderChanged();
        }
    }

    final void removeItem(int position, View v) {
        // The same index is removed from sendingOrders and from the OrderItemCart item list, so
        // both lists must hold the same items in the same order. The position is the one captured
        // when the clicked row was bound, and the redraw afterwards rebinds every listener with
        // the shifted positions.
        sendingOrders.remove(position);
        OrderItemCart.getItems().remove(position);
        notifyDataSetChanged();
        if (orderChangedListener != null)
            orderChangedListener.onOrderChanged();
    }

    final void onCountClick(int position, View v) {
        if (countClickListener != null)
            countClickListener.onCountClick(position);
    }

    /**
     * Passes null as the AdapterView and the position as both position and id, which matches
     * getItemId.
     */
    void dispatchItemClick(int position, View v) {
        if (itemClickListener != null)
            itemClickListener.onItemClick(null, v, position, position);
    }

    /**
     * Service mode 0 shows now, 1 shows wait and 2 shows urgent; any other value shows a slash.
     */
    private void showServeMode(TextView textView, int serviceMode) {
        switch (serviceMode) {
            case 0:
                textView.setText(R.string.serve_mode_now);
                break;
            case 1:
                textView.setText(R.string.serve_mode_wait);
                break;
            case 2:
                textView.setText(R.string.serve_mode_urgent);
                break;

            default:
                textView.setText("/");
                break;
        }
    }

    /**
     * Caches the child views of cart_list_dish_item so getView looks them up once per inflated
     * row. The increase and decrease listeners keep a reference to it so they can update the count
     * field.
     */
    class DishHolder {
        ImageView dishImageView;
        TextView nameView;
        TextView priceView;
        TextView subCountView;
        TextView countView;
        TextView addCountView;
        TextView statusView;
        TextView cookwayView;
        NoScrollListView setListView;
        TextView dishSetView;
        ImageView deleteView;
        ImageView moreView;
    }

    /**
     * Turns a dish set's groups into one row per selected dish, for the nested list inside a set
     * row. When binding, it reads quantities from the outer order item.
     */
    public class SetItemAdapter extends BaseAdapter {
        private Context context;
        private List<SetItem> setItems;
        public OrderItemBean orderItem;

        public SetItemAdapter(Context context, OrderItemBean orderItem) {
            this.context = context;
            this.orderItem = orderItem;
            setItems = new ArrayList<>();

            // i counts every group, including groups with nothing selected, and j counts
            // selections within a group. Group 0 with two choices and group 1 with one give rows
            // (0,0), (0,1) and (1,0).
            int i = 0;
            for (OrderGroup group : orderItem.groups) {
                int selectedSize = group.getSelectedSize();
                for (int j = 0; j < selectedSize; j++) {
                    OrderPkgDish pkgDish = group.getSelectedAt(j);
                    SetItem item = new SetItem(pkgDish);
                    item.groupIndex = i;
                    item.selectedIndex = j;
                    setItems.add(item);
                }
                i++;
            }

        }

        @Override
        public int getCount() {
            return setItems.size();
        }

        @Override
        public Object getItem(int position) {
            return getSetItem(position);
        }

        public SetItem getSetItem(int position) {
            return setItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SetItemHolder holder;
            if (convertView == null) {
                holder = new SetItemHolder();
                convertView = View.inflate(context, R.layout.cart_list_dish_set_item, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_dishName);
                holder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
                holder.countView = (TextView) convertView.findViewById(R.id.tv_dinner_count);
                holder.statusView = (TextView) convertView.findViewById(R.id.tv_status);
                holder.cookwayView = (TextView) convertView.findViewById(R.id.tv_cookway);
                holder.moreView = (ImageView) convertView.findViewById(R.id.iv_more);
                convertView.setTag(holder);
            } else
                holder = (SetItemHolder) convertView.getTag();
            SetItem setItem = getSetItem(position);
            // A dish missing from DishCache leaves the name empty. Set members always show price
            // 0.
            DishBean dish = DishCache.getDishById(setItem.pkgDish.dish_id);
            holder.nameView.setText(dish == null ? "" : dish.name);
            holder.priceView.setText("0");
            // A member's count is its quantity per set times the remaining sets, so 2 per set with
            // qty 3 and 1 returned shows 4.
            holder.countView.setText(MoneyFormatter.format(setItem.pkgDish.qty * (orderItem.qty - orderItem.returned_qty), 1));
            showServeMode(holder.statusView, setItem.pkgDish.service_mode);
            // Builds the remark plus each selected cook way after two spaces, then trims the
            // result, so an empty remark leaves no leading spaces.
            String cookway = setItem.pkgDish.remark;
            for (CookWayBean cookWay : setItem.pkgDish.selectedCookways) {
                cookway += "  " + cookWay.name;
            }
            holder.cookwayView.setText(TextUtils.isEmpty(cookway) ? "" : cookway.trim());
            return convertView;
        }

        class SetItemHolder {
            TextView nameView;
            TextView priceView;
            TextView countView;
            TextView statusView;
            ImageView moreView;
            TextView cookwayView;
        }

        /**
         * Keeps the group and selection indices of its dish so a click can be reported back
         * through OnSetItemClickListener.
         */
        public class SetItem {
            public OrderPkgDish pkgDish;
            public int groupIndex;
            public int selectedIndex;

            public SetItem(OrderPkgDish pkgDish) {
                this.pkgDish = pkgDish;
            }
        }
    }

    /**
     * Called after every quantity change or removal made through this adapter.
     */
    public interface OnOrderChangedListener {
        public void onOrderChanged();
    }

    /**
     * position is the outer order row; groupIndex and selectedIndex point at the clicked dish
     * inside that set.
     */
    public interface OnSetItemClickListener {
        public void onSetItemClick(int position, int groupIndex, int selectedIndex);
    }

    public interface OnDishSetClickListener {
        public void onDishSetClick(int position);
    }

    public interface OnCountClickListener {
        public void onCountClick(int position);
    }

    /**
     * The ordinals are used as view types, so this order fixes the view type numbers, which must
     * stay below getViewTypeCount.
     */
    private enum ItemViewType {
        SENDING_ORDER, TITLE, SENT_ORDER
    }
}
