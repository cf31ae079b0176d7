/*
 * Lists pending snack orders through PresenterAdapter, with one PendingOrderItemView presenter per
 * row. bindItem binds the item, highlights the row at selectedPosition, and attaches a
 * PendingItemClickListener that calls onItemClick, which reports the item id to the listener. A
 * tap does not move the highlight; the caller must call setSelectedPosition to move it.
 */
package com.dortevel.menu.ui.business.adapter;

import android.view.View;

import com.dortevel.menu.bean.business.snack.PendingInfoBean;
import com.dortevel.menu.mvp.adapter.PresenterAdapter;
import com.dortevel.menu.mvp.vus.snack.PendingOrderItemView;

import java.util.List;

public class PendingInfoAdapter extends PresenterAdapter<PendingOrderItemView> {

    /**
     * Starts at 0, so the first row is highlighted before any selection is made.
     */
    private int selectedPosition = 0;

    private List<PendingInfoBean> pendingInfos;

    private OnPendingItemSelectListener listener;

    public interface OnPendingItemSelectListener {
        /**
         * 选中了某项待开台信息
         *
         * @param pendingId 已选中的待开台信息ID
         */
        void onPendingItemSelected(long pendingId);
    }

    public PendingInfoAdapter(List<PendingInfoBean> pendingInfos) {
        this.pendingInfos = pendingInfos;
    }

    @Override
    protected void bindItem(int position) {
        PendingInfoBean item = getPendingInfo(position);
        presenter.bind(item);
        presenter.setPickListener(PendingItemClickListener.of(this, item));
        presenter.setHighlighted(position == selectedPosition);
    }

    /**
     * Forwards only the item id; without a listener, the tap has no effect.
     */
    final void onItemClick(PendingInfoBean item, View view) {
        if (listener != null) {
            listener.onPendingItemSelected(item.id);
        }
    }

    @Override
    protected Class<PendingOrderItemView> getPresenterClass() {
        return PendingOrderItemView.class;
    }

    /**
     * 对外提供设置选中项的方法
     */
    public void setSelectedPosition(int position) {
        // Rebinds every row, so the old highlight is cleared and the new one drawn.
        this.selectedPosition = position;
        // 刷新显示
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pendingInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return getPendingInfo(position);
    }

    public PendingInfoBean getPendingInfo(int position) {
        return pendingInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from the pending order id rather than the position.
        return getPendingInfo(position).id;
    }

    /**
     * 设置每项选中事件监听
     */
    public void setOnItemSelectListener(OnPendingItemSelectListener listener) {
        this.listener = listener;
    }
}
