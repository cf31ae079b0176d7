/*
 * Backs an AdapterView with a list of members, loaded per category from MemberCache, and keeps a
 * displayed subset that may be the whole category, one status group, or a keyword match. Every
 * notifyDataSetChanged first re-sorts allMembers into normal, loss-reported and disabled lists and
 * rewrites the bound count labels, then redraws. Two selection modes share the rows: delete mode
 * marks beans through their operate_type and reports a running count to the listener, while points
 * mode remembers one position in displayedMembers. Plain row clicks reach the listener only when
 * neither mode is on.
 */
package com.dortevel.menu.ui.member.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.BasicDataBean;
import com.dortevel.menu.bean.member.MemberBean;
import com.dortevel.menu.bean.member.MemberCategoryBean;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.model.cache.member.MemberCache;
import com.dortevel.menu.model.cache.member.MemberCategoryCache;

import java.util.ArrayList;
import java.util.List;

public class MemberListAdapter extends BaseAdapter {

	/**
	 * Members of the current category, or every cached member after filterByKeyword; the source
	 * for classifyMembers and the all-count.
	 */
	private ArrayList<MemberBean> allMembers = new ArrayList<MemberBean>();
	/**
	 * Status groups built by classifyMembers; null until it first runs from bindCountViews or
	 * notifyDataSetChanged.
	 */
	private ArrayList<MemberBean> normalMembers;
	private ArrayList<MemberBean> lossMembers;
	private ArrayList<MemberBean> disabledMembers;

	/** 当前列表中的会员，可以是所有分类的会员，也可以是一部分分类的会员，还可以是 根据状态、关键字等条件过滤后的一部分会员 **/
	private ArrayList<MemberBean> displayedMembers;

	private Context context;
	private OnMemberActionListener listener;
	/** 标识是否进入选择要删除的会员状态，默认没有选择 */
	private boolean deleteMode;
	/** 积分管理，标识是否进入单选会员状态，默认没有选择 */
	private boolean pointsMode;
	private TextView allCountView;
	private TextView normalCountView;
	private TextView disabledCountView;
	private TextView lossCountView;

	/** 积分管理中选中会员的位置，默认没有选中 */
	private int selectedPosition = -1;
	/**
	 * Number of members marked DELETE in delete mode, changed by row clicks, selectAllForOperation
	 * and deselectAll, and reset to 0 by setAllMembers.
	 */
	private int selectedCount;

	public MemberListAdapter(Context context, MemberCategoryBean category) {
		this.context = context;
		if (category != null) {
			// With a null category the list stays empty.
			this.allMembers = MemberCache.getMembersByTypeId(category.id);
		}
		// displayedMembers starts as the same list object as allMembers, so in-place changes to
		// one show in the other.
		this.displayedMembers = this.allMembers;
	}

	public ArrayList<MemberBean> getAllMembers() {
		return allMembers;
	}

	public void setAllMembers(ArrayList<MemberBean> allMembers) {
		this.allMembers = allMembers;
		this.displayedMembers = allMembers;
		// Positions from the old list mean nothing in the new one, so the points selection and the
		// delete count are cleared.
		this.selectedPosition = -1;
		this.selectedCount = 0;
		this.notifyDataSetChanged();
	}

	// 全部
	public void showAllMembers() {
		selectedPosition = -1;
		displayedMembers = allMembers;
		notifyDataSetChanged();
	}

	// 正常
	public void showNormalMembers() {
		// notifyDataSetChanged rebuilds the status lists as new objects, so displayedMembers keeps
		// the list built before this call.
		displayedMembers = normalMembers;
		selectedPosition = -1;
		notifyDataSetChanged();
	}

	// 挂失
	public void showLossMembers() {
		displayedMembers = lossMembers;
		selectedPosition = -1;
		notifyDataSetChanged();
	}

	// 停用
	public void showDisabledMembers() {
		displayedMembers = disabledMembers;
		selectedPosition = -1;
		notifyDataSetChanged();
	}

	/** 显示指定分类下的会员 */
	public void showCategory(MemberCategoryBean category) {
		selectedPosition = -1;
		if (category != null) {
			// A null category keeps the current allMembers.
			allMembers = MemberCache.getMembersByTypeId(category.id);
		}
		displayedMembers = allMembers;
		notifyDataSetChanged();
	}

	private void classifyMembers() {
		normalMembers = new ArrayList<>();
		disabledMembers = new ArrayList<>();
		lossMembers = new ArrayList<>();

		// A member whose status matches none of the three cases joins no group but still counts in
		// allMembers.size().
		for (MemberBean member : allMembers) {
			switch (member.status) {
			case MemberBean.Status.NORMAL:
				normalMembers.add(member);
				break;
			case MemberBean.Status.LOSS_REPORTING:
				lossMembers.add(member);
				break;
			case MemberBean.Status.DISABLED:
				disabledMembers.add(member);
				break;
			}

		}
		refreshCountTexts();
	}

	/** 绑定显示会员数量的文本控件 */
	public void bindCountViews(TextView allCountView, TextView normalCountView, TextView disabledCountView, TextView lossCountView) {
		this.allCountView = allCountView;
		this.normalCountView = normalCountView;
		this.disabledCountView = disabledCountView;
		this.lossCountView = lossCountView;
		// Classifying right away creates the status lists and fills the newly bound labels.
		classifyMembers();
	}

	private void refreshCountTexts() {
		// Only allCountView is checked because bindCountViews sets all four views together.
		if (allCountView != null) {
			allCountView.setText(formatCountText(R.string.all, allMembers.size()));
			normalCountView.setText(formatCountText(R.string.normal, normalMembers.size()));
			disabledCountView.setText(formatCountText(R.string.disabled, disabledMembers.size()));
			lossCountView.setText(formatCountText(R.string.loss_reporting, lossMembers.size()));
		}
	}

	/**
	 * Gives the label text followed by the count run through the parentheses_parameter_one format
	 * string.
	 */
	private String formatCountText(int textRes, int count) {
		return context.getText(textRes).toString() + String.format(context.getText(R.string.parentheses_parameter_one).toString(), count);
	}

	@Override
	public void notifyDataSetChanged() {
		// Regrouping comes before super.notifyDataSetChanged so the count labels match the data
		// the list redraws.
		classifyMembers();
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return displayedMembers.size();
	}

	@Override
	public Object getItem(int position) {
		return displayedMembers.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, so it changes whenever the displayed list is filtered or
		// shrinks.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ItemHolder holder;
		// Rows are inflated once and reused; their child views are cached in an ItemHolder stored
		// as the view tag.
		if (convertView == null) {
			holder = new ItemHolder();
			convertView = ViewClicks.inflate(context, R.layout.member_info_item, null);
			holder.selectView = (ImageView) convertView.findViewById(R.id.iv_select);
			holder.idView = (TextView) convertView.findViewById(R.id.tv_id);
			holder.phoneView = (TextView) convertView.findViewById(R.id.tv_phone_number);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_person_name);
			holder.typeView = (TextView) convertView.findViewById(R.id.tv_member_type);
			holder.cardNumberView = (TextView) convertView.findViewById(R.id.tv_card_number_out);
			holder.amountView = (TextView) convertView.findViewById(R.id.tv_amount);
			holder.pointsView = (TextView) convertView.findViewById(R.id.tv_member_points);
			holder.validityView = (TextView) convertView.findViewById(R.id.tv_period_of_validity);
			holder.statusView = (TextView) convertView.findViewById(R.id.tv_status);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		bindRow(position, holder);

		convertView.setBackgroundColor(Color.WHITE);
		// Set on every bind so the click uses this row's current position, not the one a recycled
		// view had before.
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View clicked) {
				if (!deleteMode && !pointsMode) {
					if (listener != null) {
						listener.onClick(position, displayedMembers.get(position));
					}
				}
			}
		});
		return convertView;
	}

	private void bindRow(final int position, final ItemHolder holder) {
		final MemberBean bean = displayedMembers.get(position);
		// The check mark shows whether the bean is marked DELETE, so the mark lives on the bean
		// and survives scrolling and view reuse.
		if (deleteMode) {
			holder.selectView.setImageResource(R.drawable.member_info_selector);
			holder.selectView.setVisibility(View.VISIBLE);
			holder.selectView.setSelected(bean.operate_type == BasicDataBean.DELETE);
		} else if (pointsMode) {
			holder.selectView.setVisibility(View.VISIBLE);
			holder.selectView.setImageResource(R.drawable.member_points_management_selector);
			// Disabled members get a non-activated mark and can never become the points selection.
			if (bean.status != MemberBean.Status.DISABLED) {
				holder.selectView.setActivated(true);
				holder.selectView.setSelected(selectedPosition == position);
			} else {
				holder.selectView.setActivated(false);
				holder.selectView.setSelected(false);
			}
		} else {
			holder.selectView.setVisibility(View.INVISIBLE);
		}

		OnClickListener l = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (deleteMode) {
					// A member with a card code, a positive balance or positive points refuses the
					// mark, and the count is left unchanged.
					if (!TextUtils.isEmpty(bean.card_code) || bean.balance > 0 || bean.points > 0) {
						ToastUtils.showShortToast(R.string.member_can_not_be_deleted);
						return;
					} else {
						// isSelected still holds the state drawn by bindRow, so the click flips
						// it: a marked bean returns to DEFAULT and the count drops, an unmarked
						// one becomes DELETE and the count rises. With 3 marked of 10 shown,
						// unmarking one reports 2 of 10.
						bean.operate_type = holder.selectView.isSelected() ? BasicDataBean.DEFAULT : BasicDataBean.DELETE;
						// 刷新计数显示
						selectedCount = holder.selectView.isSelected() ? selectedCount - 1 : selectedCount + 1;
						if (listener != null) {
							listener.onSelectChanged(position, bean, selectedCount, displayedMembers.size());
						}
					}
				} else {
					if (pointsMode) {
						if (bean.status != MemberBean.Status.DISABLED) {
							// Only the newest position is kept, giving single selection; the
							// redraw below clears the mark on the previously chosen row.
							selectedPosition = position;
						}
					}
				}
				notifyDataSetChanged();
			}
		};
		holder.selectView.setOnClickListener(l);
		holder.idView.setOnClickListener(l);

		// Numbering follows the displayed list, so a filtered row shows its place in the filter
		// result.
		holder.idView.setText(String.valueOf(position + 1));
		holder.phoneView.setText(bean.phone);
		holder.nameView.setText(bean.name);
		holder.typeView.setText(MemberCategoryCache.getCategoryById(bean.type_id).name);
		holder.cardNumberView.setText(bean.card_code);
		holder.amountView.setText(MoneyFormatter.format(bean.balance));
		holder.pointsView.setText(String.valueOf(bean.points));
		holder.validityView.setText(bean.formatExpiration());
		holder.statusView.setText(MemberBean.Status.getStatusName(bean.status));
		applyStatusColor(holder.statusView, bean.status);
	}

	private class ItemHolder {
		private ImageView selectView;
		private TextView idView;
		private TextView phoneView;
		private TextView nameView;
		private TextView typeView;
		private TextView cardNumberView;
		private TextView amountView;
		private TextView pointsView;
		private TextView validityView;
		private TextView statusView;
	}

	/**
	 * Disabled and loss-reported members get their own status colors; every other status uses dark
	 * gray.
	 */
	private void applyStatusColor(TextView statusView, int status) {
		int colorRes;
		switch (status) {
		case MemberBean.Status.DISABLED:
			colorRes = R.color.soft_red;
			break;

		case MemberBean.Status.LOSS_REPORTING:
			colorRes = R.color.vivid_blue;
			break;

		default:
			colorRes = R.color.dark_gray;
			break;
		}
		statusView.setTextColor(context.getResources().getColor(colorRes));
	}

	/** 设置积分管理状态 */
	public void setPointsMode(boolean pointsMode) {
		this.pointsMode = pointsMode;
		if (pointsMode) {
			// Entering points mode starts with no member chosen; leaving through this method keeps
			// selectedPosition.
			selectedPosition = -1;
		}
		notifyDataSetChanged();
	}

	/** 标识某个会员选中 **/
	public void setSelectedPosition(int position) {
		// Does not redraw; the mark appears on the next notifyDataSetChanged.
		selectedPosition = position;
	}

	/** 退出积分管理 */
	public void disablePointsMode() {
		this.pointsMode = false;
		notifyDataSetChanged();
	}

	/** 获取积分管理中选中的会员位置 */
	public int getSelectedPosition() {
		return selectedPosition;
	}

	/** 获取积分管理中选中的会员 */
	public MemberBean getSelectedMember() {
		// selectedPosition indexes displayedMembers; the show methods, filterByKeyword and
		// setAllMembers reset it to -1 when that list changes.
		return selectedPosition == -1 ? null : displayedMembers.get(selectedPosition);
	}

	public void setDeleteMode(boolean deleteMode) {
		// Only stores the flag; rows show the new mode after the next notifyDataSetChanged.
		this.deleteMode = deleteMode;
	}

	public void selectAllForOperation() {
		// Marks every displayed member DELETE and sets the count to match, without redrawing.
		selectedCount = displayedMembers.size();
		setOperateType(displayedMembers, BasicDataBean.DELETE);
	}

	public void deselectAll() {
		selectedCount = 0;
		setOperateType(displayedMembers, BasicDataBean.DEFAULT);
	}

	private void setOperateType(List<MemberBean> beans, int operate) {
		for (MemberBean bean : beans) {
			bean.operate_type = operate;
		}
	}

	/**
	 * Reads the displayed list only, so marked members hidden by a filter or status view are left
	 * out.
	 */
	public ArrayList<MemberBean> getSelectedMembers() {
		ArrayList<MemberBean> list = new ArrayList<MemberBean>();
		for (MemberBean bean : displayedMembers) {
			if (bean.operate_type == BasicDataBean.DELETE) {
				list.add(bean);
			}
		}
		return list;
	}

	/** 在缓存中删除选中的会员 */
	public void removeSelectedMembers() {
		// Marked members are dropped from MemberCache and allMembers and the unmarked rest stay on
		// display; nothing is redrawn and selectedCount is not reset here.
		if (displayedMembers != null) {
			ArrayList<MemberBean> unselectMembers = new ArrayList<MemberBean>();
			ArrayList<MemberBean> selectedMembers = new ArrayList<MemberBean>();
			for (MemberBean member : displayedMembers) {
				if (member.operate_type == BasicDataBean.DELETE) {
					selectedMembers.add(member);
				} else {
					unselectMembers.add(member);
				}
			}
			MemberCache.removeMembers(selectedMembers);
			allMembers.removeAll(selectedMembers);
			displayedMembers = unselectMembers;
		}
	}

	/**
	 * Searches every cached member, not only the current category, and replaces allMembers with
	 * that full list, so the counts then cover all categories. A member matches when the keyword
	 * occurs in its phone, card code or card info; an empty keyword matches all. Does not redraw.
	 */
	public void filterByKeyword(String keyword) {
		ArrayList<MemberBean> filtered = new ArrayList<MemberBean>();
		allMembers = MemberCache.getMembers();
		for (MemberBean bean : allMembers) {
			if (bean.phone.contains(keyword)) {
				filtered.add(bean);
				continue;
			}
			if (bean.card_code != null && bean.card_code.contains(keyword)) {
				filtered.add(bean);
				continue;
			}
			if (bean.card_info != null && bean.card_info.contains(keyword)) {
				filtered.add(bean);
			}
		}
		displayedMembers = filtered;
		selectedPosition = -1;
	}

	public void replaceMember(int position, MemberBean member) {
		MemberBean oldMember = displayedMembers.get(position);
		// A member moved to another category leaves the displayed list; otherwise it is replaced
		// at the same position.
		if (oldMember.type_id.equals(member.type_id)) {
			displayedMembers.set(position, member);
		} else {
			displayedMembers.remove(position);
		}
		// allMembers is searched by id because the new bean is a different object from the old
		// one.
		for (int i = 0; i < allMembers.size(); i++) {
			if (allMembers.get(i).id.equals(member.id)) {
				allMembers.set(i, member);
			}
		}
		MemberCache.replaceMember(oldMember, member);
		notifyDataSetChanged();
	}

	/** 列表操作回调接口 **/
	public interface OnMemberActionListener {
		/**
		 * Called for a row click when neither selection mode is on.
		 */
		void onClick(int position, MemberBean member);

		/**
		 * Called after each delete-mode mark change with the new marked count and the size of the
		 * displayed list.
		 */
		void onSelectChanged(int position, MemberBean member, int selectedItemCount, int totalItemCount);
	}

	public void reloadFromCache() {
		// Falls back to the first cached category; with none, the current list is emptied in
		// place.
		if (MemberCategoryCache.getCategoryCount() > 0) {
			allMembers = MemberCache.getMembersByTypeId(MemberCategoryCache.getCategoryAt(0).id);
		} else {
			allMembers.clear();
		}
		displayedMembers = allMembers;
		notifyDataSetChanged();
	}

	public void setListener(OnMemberActionListener listener) {
		this.listener = listener;
	}
}
