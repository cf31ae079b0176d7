/*
 * Backs a two-page pager of cookbook covers: each page shows one cookbook's cover, name, in-use
 * flag and last sync time, and when fewer than two cookbooks exist the second page becomes an add
 * page with a plus button. Clicks and long clicks go to caller-set listeners, the add button using
 * the onItemClick overload without a position. Created page views are tracked by position in
 * pageViews and dropped in destroyItem, and setPrimaryItem records the visible page for
 * getCurrentView. Because getItemPosition returns POSITION_NONE, notifyDataSetChanged rebuilds
 * both pages from the current list and stored settings.
 */
package com.dortevel.menu.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.menu.CookBookBean;
import com.dortevel.menu.dao.config.CookBookInfo;
import com.dortevel.menu.lib.utils.common.BitmapUtils;
import com.dortevel.menu.lib.utils.common.StoragePaths;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import junit.framework.Assert;

/**
 * 文件夹viewpager adapter
 */
@SuppressLint("UseSparseArrays")
public class CookbookPagerAdapter extends PagerAdapter {

    /**
     * 文件夹图标点击监听器
     */
    private ItemClickListener itemClickListener;
    /**
     * 文件夹长按监听器
     */
    private ItemLongClickListener longClickListener;

    private LayoutInflater inflater;

    /**
     * 文件夹列表
     */
    private ArrayList<CookBookBean> cookBooks;
    /**
     * 当前页面
     */
    private View currentView;
    /**
     * Page view hash map.
     */
    private HashMap<Integer, View> pageViews = new HashMap<>();

    /**
     * Context.
     */
    private Context context;


    /**
     * Construct with cookbooks.
     *
     * @param cookBooks cookBook list.
     * @param context   context.
     */
    public CookbookPagerAdapter(ArrayList<CookBookBean> cookBooks, Context context) {
        this.cookBooks = cookBooks;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }


    /**
     * Gets item click listener.
     *
     * @return item click listener.
     */
    public ItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    /**
     * Sets the item click listener.
     *
     * @param itemClickListener item click listener.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Gets long click listener.
     *
     * @return long click listener.
     */
    public ItemLongClickListener getLongClickListener() {
        return longClickListener;
    }

    /**
     * Sets long click listener.
     *
     * @param longClickListener long click listener.
     */
    public void setLongClickListener(ItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * {@inheritDoc}
     * <p/>
     * Always returns 2.
     */
    @Override
    public int getCount() {
        // The pager has two pages whatever the list size: with three or more cookbooks only the
        // first two are reachable, and with one cookbook the second page is the add page.
        return 2;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The object passed in is the page view returned by instantiateItem, so the cast holds.
        currentView = (View) object;
    }

    /**
     * Gets current display page view.
     *
     * @return current page view.
     */
    public View getCurrentView() {
        return currentView;
    }

    /**
     * Gets page view by position.
     *
     * @param position page position.
     * @return page view, or null if not instantiated.
     */
    public View getPageView(int position) {
        // Returns null for a position whose page has not been created yet or has been destroyed.
        return pageViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Keeps pageViews in step with the pages actually attached to the container.
        pageViews.remove(position);
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view;
        // Example: with one cookbook, position 0 shows it and position 1 shows the add page; with
        // two, both positions show cookbooks. Position 0 always reads index 0 of the list, so at
        // least one cookbook is expected.
        if (position == 1 && cookBooks.size() < 2) {
            AddHolder holder = createAddHolder();
            view = holder.view;
            holder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v);
                    }
                }
            });
        } else {
            ItemHolder holder = createItemHolder();
            view = holder.view;
            final CookBookBean bean = cookBooks.get(position);
            // Fails at once if the list holds null at this position.
            Assert.assertNotNull(bean);

            // The flag shows only for the cookbook whose non-empty id equals the stored in-use id;
            // INVISIBLE keeps the flag's space in the layout so the page does not shift.
            if (!TextUtils.isEmpty(bean.cookbook_id) && bean.cookbook_id.equals(CookBookInfo.getUseCookBookID())) {
                holder.flagView.setVisibility(View.VISIBLE);
            } else {
                holder.flagView.setVisibility(View.INVISIBLE);
            }

            if (!TextUtils.isEmpty(bean.name)) {
                holder.nameView.setVisibility(View.VISIBLE);
                holder.nameView.setText(bean.name);
            } else {
                holder.nameView.setVisibility(View.INVISIBLE);
            }

            // 类型不为1时显示最后同步时间
            if (bean.type != 1) {
                // Reached only for cookbooks whose type is not 1; type 1 never shows a sync time.
                // A stored value of -1 hides the info line, and any other value is treated as
                // milliseconds and shown through the updated string resource.
                long syncTime = CookBookInfo.getCookBookLastSyncTime(bean.cookbook_id);
                if (syncTime != -1) {
                    // HH is the 24-hour field, so a mid-afternoon sync shows as something like
                    // 14:05:09.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    holder.infoView.setVisibility(View.VISIBLE);
                    holder.infoView.setText(context.getString(R.string.updated, format.format(new Date(syncTime))));
                } else {
                    holder.infoView.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.infoView.setVisibility(View.INVISIBLE);
            }

            if (!TextUtils.isEmpty(bean.thumb)) {
                // The thumbnail path depends on both the cookbook id and the thumb name; if thumb
                // is empty or the file is absent the cover keeps whatever image the layout gives
                // it.
                String imagePath = StoragePaths.getMenuThumbFile(bean.cookbook_id, bean.thumb);
                File file = new File(imagePath);
                if (file.exists()) {
                    // Decodes through BitmapUtils with target bounds of 768 by 1024, written as
                    // 2*384 and 2*512.
                    Bitmap bitmap = BitmapUtils.decodeSampledFile(imagePath, 2*384, 2*512);
                    holder.coverView.setImageBitmap(bitmap);
                }
            }

            holder.coverView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The position is captured when the page is built; since every data change
                        // rebuilds the pages, it matches the cookbook on screen.
                        itemClickListener.onItemClick(v, position);
                    }
                }
            });

            holder.coverView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longClickListener != null) {
                        longClickListener.onItemLongClick(v, position);
                        // Returning true consumes the long press so it is not also handled as a
                        // click; with no listener, false lets the event continue.
                        return true;
                    }
                    return false;
                }
            });
        }
        container.addView(view);
        // Recorded after the view is attached, so getPageView returns only pages present in the
        // container.
        pageViews.put(position, view);
        return view;
    }

    /**
     * Creates item holder.
     *
     * @return new item holder.
     */
    public ItemHolder createItemHolder() {
        ItemHolder holder = new ItemHolder();
        // With a null root the layout's root layout_ attributes are not turned into layout params;
        // the container supplies params when the view is added.
        holder.view = inflater.inflate(R.layout.select_menu_item, null);
        holder.coverView = (RoundedImageView) holder.view
                .findViewById(R.id.cover);
        // CENTER_CROP fills the rounded cover and crops the overflow instead of leaving empty
        // bands.
        holder.coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.flagView = (ImageView) holder.view
                .findViewById(R.id.customerFlag);
        holder.nameView = (TextView) holder.view.findViewById(R.id.tv_name);
        holder.infoView = (TextView) holder.view.findViewById(R.id.info);
        return holder;
    }

    /**
     * Creates add holder.
     *
     * @return new add holder.
     */
    public AddHolder createAddHolder() {
        AddHolder holder = new AddHolder();
        holder.view = inflater
                .inflate(R.layout.select_menu_item_add, null);
        holder.addButton = (ImageView) holder.view
                .findViewById(R.id.plus);
        return holder;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and re-create every page, which is how
        // changes to the list, the in-use id or sync times reach the screen.
        return POSITION_NONE;
    }

    /**
     * The Interface ItemClickListener.
     */
    public interface ItemClickListener {

        /**
         * On add item click.
         *
         * @param view the view
         */
        public void onItemClick(View view);

        /**
         * On item click.
         *
         * @param view     the view
         * @param position the position
         */
        public void onItemClick(View view, int position);
    }

    /**
     * The Interface ItemLongClickListener.
     */
    public interface ItemLongClickListener {

        /**
         * On item long click.
         *
         * @param view     the view
         * @param position the position
         */
        public void onItemLongClick(View view, int position);
    }

    /**
     * The Class ItemHolder.
     */
    class ItemHolder {

        /**
         * The view.
         */
        View view;

        /**
         * The cover view.
         */
        RoundedImageView coverView;

        /**
         * The flag view.
         */
        ImageView flagView;

        /**
         * The name view.
         */
        TextView nameView;

        /**
         * The info view.
         */
        TextView infoView;
    }

    /**
     * The Class AddHolder.
     */
    class AddHolder {

        /**
         * The view.
         */
        View view;

        /**
         * The add button.
         */
        ImageView addButton;
    }
}
