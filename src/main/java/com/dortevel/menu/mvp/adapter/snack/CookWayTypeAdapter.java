/*
 * Feeds cooking-method categories to a paged selector, one label per entry. The list is padded
 * with blank entries up to one page, so a short list still fills a whole page of cells.
 */
package com.dortevel.menu.mvp.adapter.snack;

import com.dortevel.menu.bean.basic.dish.CookWayTypeBean;

import java.util.ArrayList;
import java.util.List;

public class CookWayTypeAdapter extends PagedSelectorAdapter {

	private List<CookWayTypeBean> cookWayTypes;

	@Override
	public Object getItem(int position) {
		return getCookWayType(position);
	}

	/**
	 * Copies the given types into a new list and pads it. For example, 3 types with a pageSize of
	 * 8 gives 5 blank beans and a count of 8. When there are at least pageSize types, nothing is
	 * added and the count equals the input size.
	 */
	public CookWayTypeAdapter(List<CookWayTypeBean> types, int currentPage,
			int pageSize) {
		super(currentPage, pageSize);
		List<CookWayTypeBean> paddedList = new ArrayList<>();
		paddedList.addAll(types);

		if (types.size() < pageSize) {
			int min = pageSize - types.size();
			for (int i = 0; i < min; i++) {
				// Blank entries are default-constructed beans, so bindView shows whatever default
				// name a new bean holds.
				CookWayTypeBean type = new CookWayTypeBean();
				paddedList.add(type);
			}
		}
		cookWayTypes = paddedList;
	}

	@Override
	protected void bindView(int position, ItemHolder holder) {
		CookWayTypeBean type = getCookWayType(position);
		holder.label.setText(type.name);
	}

	@Override
	public int getCount() {
		return cookWayTypes.size();
	}

	public CookWayTypeBean getCookWayType(int position) {
		return cookWayTypes.get(position);
	}

}
