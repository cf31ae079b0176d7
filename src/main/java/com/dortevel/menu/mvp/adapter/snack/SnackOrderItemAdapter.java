/*
 * Backs the editable list of snack order items. It tracks a selected row and an edit row, where -1
 * means none. Each row's presenter is given this adapter, the order view, and delete and select
 * callbacks that capture the row position. Deleting a row removes it from the held list, clears an
 * affected selection, refreshes the view and then notifies the remove listener.
 */
package com.dortevel.menu.mvp.adapter.snack;

import com.dortevel.menu.bean.business.snack.SnackOrderItemBean;
import com.dortevel.menu.mvp.adapter.PresenterAdapter;
import com.dortevel.menu.mvp.vus.snack.SnackOrderItemView;
import com.dortevel.menu.mvp.vus.snack.SnackOrderView;

import java.util.ArrayList;
import java.util.List;

public class SnackOrderItemAdapter extends PresenterAdapter<SnackOrderItemView> {

	private SnackOrderView listener;
	private List<SnackOrderItemBean> items;
	/**
	 * Selection and edit position are both -1 when unset. Any change of selection also clears the
	 * edit position.
	 */
	private int selectedPos;
	private int editPos;
	private boolean editable;
	private boolean selectable;

	private RemoveListener removeListener;

	public SnackOrderItemAdapter() {
		items = new ArrayList<SnackOrderItemBean>();
		selectedPos = -1;
		editPos = -1;
	}

	@Override
	public Object getItem(int position) {
		return getOrderItem(position);
	}

	public void setListener(SnackOrderView listener) {
		this.listener = listener;
	}

	/**
	 * Keeps the caller's list, so removeItem removes entries from that same list.
	 */
	public void setItems(List<SnackOrderItemBean> items, boolean editable,
			boolean selectable) {
		this.items = items;
		this.editable = editable;
		this.selectable = selectable;
		notifyDataSetChanged();
	}

	public void setRemoveListener(RemoveListener removeListener) {
		this.removeListener = removeListener;
	}

	@Override
	protected void bindItem(int position) {
		final SnackOrderItemBean item = getOrderItem(position);
		presenter.setOrderView(listener);
		presenter.setShowSelection(selectedPos == position);
		presenter.setAdapter(this);
		presenter.bind(item, editable, selectable);
		presenter.setPosition(position);
		// The position and item are captured when the row binds, so removeItem checks that the
		// captured position is still in range.
		presenter.setDeleteListener(unused -> removeItem(position, item, unused));
		presenter.setCallback(() -> selectItem(position));
		presenter.highlight(selectedPos == position);
	}

	private void removeItem(int position, final SnackOrderItemBean item,
			Void unused) {
		if (position < getCount()) {
			items.remove(position);
			// A selection at or after the removed row is cleared rather than shifted. For example,
			// with row 3 selected, removing row 1 leaves nothing selected.
			if (position <= selectedPos)
				selectedPos = -1;
			// The view is refreshed before the remove listener runs, so the listener sees the
			// shortened list.
			notifyDataSetChanged();

			removeListener.onRemoved(item);
		}
	}

	final void selectItem(int position) {
		setSelectedPos(position);
	}

	@Override
	protected Class<SnackOrderItemView> getPresenterClass() {
		return SnackOrderItemView.class;
	}

	public int getSelectedPos() {
		return selectedPos;
	}

	/**
	 * Selecting a row resets editPos to -1, so editing never carries over to a different row.
	 */
	public void setSelectedPos(int selectedPos) {
		this.selectedPos = selectedPos;
		editPos = -1;
	}

	public int getEditPos() {
		return editPos;
	}

	public void setEditPos(int editPos) {
		this.editPos = editPos;
	}

	public int getCount() {
		return items.size();
	}

	public SnackOrderItemBean getOrderItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public static interface RemoveListener {
		public void onRemoved(SnackOrderItemBean orderItem) ;
	}
}
