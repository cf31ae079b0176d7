/*
 * Lists gifts from GiftCache as rows showing a name and a points value, and reports a tapped row
 * to a GiftClickListener. The list is fetched once in the constructor, with the constructor's int
 * argument passed to GiftCache.getGiftsWithPointsAtMost. It is never reloaded, so showing changed
 * data needs a new adapter.
 */
package com.dortevel.menu.ui.member.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.member.GiftBean;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.model.cache.member.GiftCache;

import java.util.ArrayList;

public class GiftListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<GiftBean> gifts;
    private GiftClickListener listener;

    public GiftListAdapter(Context context, int activityId) {
        this.context = context;
        // Fetched once: the gifts costing at most the given points (SelectGiftDialog passes the
        // member's points).
        this.gifts = GiftCache.getGiftsWithPointsAtMost(activityId);
    }

    @Override
    public int getCount() {
        return this.gifts.size();
    }

    @Override
    public Object getItem(int position) {
        return this.gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GiftHolder holder;
        if (null == convertView) {
            holder = new GiftHolder();
            convertView = ViewClicks.inflate(this.context, R.layout.select_gift_list_item, null);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.tv_gift_name);
            holder.pointsText = (TextView) convertView
                    .findViewById(R.id.tv_gift_points);
            convertView.setTag(holder);
        } else {
            holder = (GiftHolder) convertView.getTag();
        }
        this.bindView(position, holder);
        // Set on each bind so the captured position matches the recycled view's current row. Taps
        // are ignored while no listener is registered.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(position, gifts.get(position));
                }
            }
        });
        return convertView;
    }

    private void bindView(int position, GiftHolder holder) {
        GiftBean gift = this.gifts.get(position);
        holder.nameText.setText(gift.gift_name);
        // The points value is passed as a String, so the format resource needs a placeholder that
        // accepts one. For example, 150 points is formatted with "150".
        holder.pointsText.setText(String.format(this.context.getText(R.string.points_value_hint).toString(),
                gift.points + ""));
    }

    public void setListener(GiftClickListener listener) {
        this.listener = listener;
    }

    public interface GiftClickListener {
        void onClick(int position, GiftBean gift);
    }

    private class GiftHolder {
        TextView nameText;
        TextView pointsText;
    }
}
