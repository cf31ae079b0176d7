/*
 * Builds one row of the pending-order pick list. inflate creates the layout and caches its child
 * views, bind fills in the index, time and user name from a PendingInfoBean, and setHighlighted
 * switches between two visual styles. inflate must run before bind, setPickListener or
 * setHighlighted, because all three use the cached views. Clicks on the pick button reach a
 * ValueCallback that receives the clicked View.
 */
package com.dortevel.menu.mvp.vus.snack;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.snack.PendingInfoBean;
import com.dortevel.menu.lib.utils.common.DateUtils;
import com.dortevel.menu.mvp.view.InflatableView;
import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * 快速挂单/取单布局类
 */

public class PendingOrderItemView implements InflatableView {

    private View rootView;
    private TextView indexText;
    private TextView pendOrderTimeHeadText;
    private TextView pendOrderTimeText;
    private TextView pendOrderManHeadText;
    private TextView pendOrderManText;
    private Button pickButton;

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup root) {
        // Passing false for attachToRoot returns the row detached, so the list container that owns
        // it can add it.
        rootView = inflater.inflate(R.layout.snack_pick_order_item, root, false);
        bindViews(rootView);
    }

    private void bindViews(View root) {
        indexText = (TextView) root.findViewById(R.id.tv_index);
        pendOrderManText = (TextView) root.findViewById(R.id.tv_pend_order_man);
        pendOrderManHeadText = (TextView) root.findViewById(R.id.tv_pend_order_man_head);
        pendOrderTimeHeadText = (TextView) root.findViewById(R.id.tv_pend_order_time_head);
        pendOrderTimeText = (TextView) root.findViewById(R.id.tv_pend_order_time);
        pickButton = (Button) root.findViewById(R.id.btn_pick_order);
    }

    @Override
    public View getView() {
        return rootView;
    }

    public void bind(PendingInfoBean data) {
        indexText.setText(String.valueOf(data.id));
        // create_at goes through DateUtils.parseTime with an hours, minutes and seconds pattern,
        // so only the time of day is shown, not the date.
        pendOrderTimeText.setText(DateUtils.parseTime("HH:mm:ss", data.create_at));
        pendOrderManText.setText(String.valueOf(data.user_name));
    }

    // 取单按钮点击
    static void onPickClick(ValueCallback callback, View view) {
        // Passes the clicked view itself as the callback value; the callback is raw-typed, so
        // nothing checks the type here.
        callback.accept(view);
    }

    public void setPickListener(ValueCallback<View> callback) {
        pickButton.setOnClickListener(PendingOrderPickClickListener.create(callback));
    }

    /**
     * Highlighted means a soft-blue solid background with white text, and otherwise a gray outline
     * with dark-gray text. Both branches recolor all five labels, headers included, so a reused
     * row never keeps the other style's colors.
     */
    public void setHighlighted(boolean highlight) {
        if (highlight) {
            rootView.setBackgroundResource(R.drawable.shape_round_corner_solid_soft_blue);
            int color = ContextCompat.getColor(rootView.getContext(), R.color.white);
            indexText.setTextColor(color);
            pendOrderManText.setTextColor(color);
            pendOrderTimeText.setTextColor(color);
            pendOrderManHeadText.setTextColor(color);
            pendOrderTimeHeadText.setTextColor(color);
        } else {
            rootView.setBackgroundResource(R.drawable.shape_round_corner_stroke_gray);
            int color = ContextCompat.getColor(rootView.getContext(), R.color.dark_gray);
            indexText.setTextColor(color);
            pendOrderManText.setTextColor(color);
            pendOrderTimeText.setTextColor(color);
            pendOrderManHeadText.setTextColor(color);
            pendOrderTimeHeadText.setTextColor(color);
        }
    }
}
