/*
 * Drives a member management screen made of a horizontal category strip, a searchable member list
 * with status filter tabs, and two action bars: one for batch deletion and one for points and gift
 * operations, each shown in place of the status tabs. After the activity is created, the fragment
 * hides its content and chains three network requests, for categories, then members, then gifts,
 * each filling a static cache before the next one starts. Content appears after the last request
 * succeeds, and an error appears after the first failure. The list adapter reads those caches.
 * Dialogs started for a result report back through onActivityResult, which relies on
 * selectedPosition, selectedCategory and the adapter's current selection.
 */
package com.dortevel.menu.ui.member;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.member.GiftBean;
import com.dortevel.menu.bean.member.MemberBean;
import com.dortevel.menu.bean.member.MemberCategoryBean;
import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.model.cache.member.GiftCache;
import com.dortevel.menu.model.cache.member.MemberCache;
import com.dortevel.menu.model.cache.member.MemberCategoryCache;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.member.DeleteMemberListRequest;
import com.dortevel.menu.model.cloud.member.GetMemberListRequest;
import com.dortevel.menu.model.cloud.member.GetMemberListResponse;
import com.dortevel.menu.model.cloud.member.category.GetMemberCategoryListRequest;
import com.dortevel.menu.model.cloud.member.category.GetMemberCategoryListResponse;
import com.dortevel.menu.model.cloud.member.gift.GetGiftListRequest;
import com.dortevel.menu.model.cloud.member.gift.GetGiftListResponse;
import com.dortevel.menu.support.view.scroll.HorizontalListView;
import com.dortevel.menu.ui.ProgressFragment;
import com.dortevel.menu.ui.dialog.DeleteConfirmActivity;
import com.dortevel.menu.ui.member.adapter.MemberCategoryListAdapter;
import com.dortevel.menu.ui.member.adapter.MemberListAdapter;
import com.dortevel.menu.ui.member.add.MemberEditDialog;
import com.dortevel.menu.ui.member.points.ChangePointsDialog;
import com.dortevel.menu.ui.member.points.ExchangeGiftDialog;
import com.dortevel.menu.ui.member.points.MemberPointsDetailsDialog;

import java.util.ArrayList;

/**
 * Member list with category tabs, status filters, points management and batch delete.
 */
public class MemberCenterFragment extends ProgressFragment implements View.OnClickListener {
	/**
	 * Request codes passed to startActivityForResult. onActivityResult switches on them, so they
	 * must stay distinct from each other.
	 */
	private static final int REQUEST_EDIT_MEMBER = 111;
	private static final int REQUEST_CHANGE_POINTS = 112;
	private static final int REQUEST_EXCHANGE_GIFT = 113;
	private static final int REQUEST_DELETE_MEMBER = 114;
	private HorizontalListView categoryListView;
	private ListView memberListView;
	private View statusContainer;
	private View deleteContainer;
	private TextView tvAll;
	private TextView tvNormal;
	private TextView tvDisable;
	private TextView tvReportLoss;
	private EditText searchEdit;
	private MemberListAdapter memberAdapter;
	private MemberCategoryListAdapter categoryAdapter;
	private View pointsContainer;

	private View contentView;

	private Button selectAllButton;

	/**
	 * true when every member in the list is selected for deletion
	 */
	private boolean allSelected;

	/**
	 * Adapter position of the member handed to the change-points or gift dialog. onActivityResult
	 * writes the returned member back at this position, so it must be recorded before that dialog
	 * starts.
	 */
	private int selectedPosition;

	/**
	 * true while loading or while a delete/points mode is active
	 */
	private boolean editing;

	/**
	 * Category whose members the list shows. It stays null if the category cache was empty when
	 * the views were built, until a tab click, selectCategoryOf or the post-edit refresh sets it.
	 */
	private MemberCategoryBean selectedCategory;

	/**
	 * true when the member list is reloaded after an edit
	 */
	private boolean refreshPending;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated layout is held in contentView and attached through setContentView in
		// onActivityCreated. The view returned here is whatever the base class builds.
		contentView = inflater.inflate(R.layout.member_center_fragment, container, false);

		initViews(contentView);

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setContentView(contentView);

		// The content is hidden until the load chain started by reload calls showContent or
		// showLoadError.
		setContentShown(false);

		reload();
	}

	/**
	 * Selects the category of the given member and shows that category's members.
	 */
	public void selectCategoryOf(MemberBean bean) {
		// Unlike a tab click, this path leaves the select-all label, allSelected and the adapter's
		// row selection as they were.
		int position = MemberCategoryCache.indexOfCategory(bean.type_id);
		categoryAdapter.setSelectedPosition(position);
		selectedCategory = categoryAdapter.getSelectedCategory();
		ArrayList<MemberBean> list = MemberCache.getMembersByTypeId(selectedCategory.id);
		memberAdapter.setAllMembers(list);
	}

	private void initViews(View rootView) {
		// Order matters here. initMemberList passes selectedCategory, which initCategoryList may
		// set, to the adapter. initButtons binds the status tabs to memberAdapter, which exists
		// only after initMemberInfo has run.
		initCategoryList(rootView);
		initMemberInfo(rootView);
		initButtons(rootView);
	}

	private void initCategoryList(View rootView) {
		categoryListView = (HorizontalListView) rootView.findViewById(R.id.lv_member_category_list);
		categoryAdapter = new MemberCategoryListAdapter(getContext());
		categoryListView.setAdapter(categoryAdapter);
		categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Switching category also clears any delete selection and resets the select-all
				// toggle, so the selection state does not carry over into another category's list.
				categoryAdapter.setSelectedPosition(position);
				selectedCategory = categoryAdapter.getSelectedCategory();
				memberAdapter.setAllMembers(MemberCache.getMembersByTypeId(selectedCategory.id));
				selectAllButton.setText(R.string.all);
				memberAdapter.deselectAll();
				allSelected = false;
			}
		});
		// With an empty category cache there is nothing to select, so selectedCategory stays null.
		// The caches can still be empty at this point because the network load starts only in
		// onActivityCreated.
		if(MemberCategoryCache.getCategoryCount() > 0) {
			selectedCategory = categoryAdapter.getSelectedCategory();
		}
	}

	private void initSearch(View rootView) {
		searchEdit = (EditText) rootView.findViewById(R.id.et_search_info);
		searchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// If the text becomes empty while no categories are cached, the list is left as it
				// was.
				if(TextUtils.isEmpty(s)) {
					// empty search restores the selected category's members
					if(MemberCategoryCache.getCategoryCount() > 0) {
						selectedCategory = categoryAdapter.getSelectedCategory();
						memberAdapter.setAllMembers(MemberCache.getMembersByTypeId(selectedCategory.id));
					}
				} else {
					// Appending an empty string turns the CharSequence into a String for the
					// adapter.
					memberAdapter.filterByKeyword(s + "");
					memberAdapter.notifyDataSetChanged();
				}

				// Every text change, whether it empties the field or not, moves the highlight to
				// the All tab.
				selectStatusTab(R.id.tv_all);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private void initMemberInfo(View rootView) {
		initSearch(rootView);

		// the header row reuses the list item layout with column titles
		View includeMemberInfoHeader = rootView.findViewById(R.id.include_member_info_header);
		includeMemberInfoHeader.setBackgroundColor(getResources().getColor(R.color.very_light_gray));
		ImageView ivSelect = (ImageView)includeMemberInfoHeader.findViewById(R.id.iv_select);
		TextView tvId = (TextView) includeMemberInfoHeader.findViewById(R.id.tv_id);
		TextView tvPhoneNumber = (TextView) includeMemberInfoHeader.findViewById(R.id.tv_phone_number);
		TextView tvPersonName = (TextView) includeMemberInfoHeader.findViewById(R.id.tv_person_name);
		TextView tvMemberType = (TextView) includeMemberInfoHeader.findViewById(R.id.tv_member_type);
		TextView tvCardNumber = (TextView) includeMemberInfoHeader.findViewById(R.id.tv_card_number_out);
		TextView tvAmount = (TextView) includeMemberInfoHeader.findViewById(R.id.tv_amount);
		TextView tvMemberPoints = (TextView)includeMemberInfoHeader.findViewById(R.id.tv_member_points);
		TextView tvPeriodOfValidity = (TextView)includeMemberInfoHeader.findViewById(R.id.tv_period_of_validity);
		TextView tvStatus = (TextView)includeMemberInfoHeader.findViewById(R.id.tv_status);

		// INVISIBLE rather than GONE keeps the icon's space, so the header columns stay aligned
		// with the rows below.
		ivSelect.setVisibility(View.INVISIBLE);
		tvId.setText(R.string.serial_number);
		tvPhoneNumber.setText(R.string.phone_number);
		tvPersonName.setText(R.string.person_name);
		tvMemberType.setText(R.string.member_type);
		tvCardNumber.setText(R.string.card_number_out);
		tvAmount.setText(R.string.label_member_balance);
		tvMemberPoints.setText(R.string.member_points);
		tvPeriodOfValidity.setText(R.string.period_of_validity);
		tvStatus.setText(R.string.status);

		memberListView = (ListView)rootView.findViewById(R.id.lv_member_info_list);

		initMemberList();
	}

	private void initMemberList() {
		// selectedCategory may still be null here, because the categories are usually fetched
		// later.
		memberAdapter = new MemberListAdapter(getContext(), selectedCategory);
		memberListView.setAdapter(memberAdapter);
		memberAdapter.setListener(new MemberListAdapter.OnMemberActionListener() {

			@Override
			public void onClick(int position, MemberBean bean) {
				// The position is recorded, but an edit result triggers a full member refetch
				// instead of replacing this row.
				selectedPosition = position;
				Intent intent = new Intent(getContext(), MemberEditDialog.class);
				intent.putExtra("memberEditType", MemberEditDialog.TYPE_EDIT);
				intent.putExtra("memberBean", bean);
				startActivityForResult(intent, REQUEST_EDIT_MEMBER);
			}

			@Override
			public void onSelectChanged(int position, MemberBean memberBean, int selectedCount, int totalCount) {
				// The select-all label follows the adapter's counts. At 5 of 5 selected it offers
				// select none and sets allSelected. At 4 of 5 it offers all. An empty list reports
				// 0 of 0, which also counts as all selected.
				if(selectedCount == totalCount) {
					selectAllButton.setText(R.string.select_none);
					allSelected = true;
				} else {
					allSelected = false;
					selectAllButton.setText(R.string.all);
				}
			}
		});
	}

	private void initButtons(View rootView) {
		// status filter tabs
		statusContainer = rootView.findViewById(R.id.ic_status_views_container);
		tvAll = (TextView) statusContainer.findViewById(R.id.tv_all);
		tvNormal = (TextView) statusContainer.findViewById(R.id.tv_nomal);
		tvDisable = (TextView) statusContainer.findViewById(R.id.tv_disable);
		tvReportLoss = (TextView) statusContainer.findViewById(R.id.tv_report_loss);

		tvAll.setOnClickListener(this);
		tvNormal.setOnClickListener(this);
		tvDisable.setOnClickListener(this);
		tvReportLoss.setOnClickListener(this);

		// The All tab starts highlighted, matching a list that is not filtered by status.
		tvAll.setSelected(true);

		memberAdapter.bindCountViews(tvAll, tvNormal, tvDisable, tvReportLoss);

		// points management buttons
		pointsContainer = rootView.findViewById(R.id.ic_points_management_container);
		View btnBack = pointsContainer.findViewById(R.id.btn_back);
		View btnDetails = pointsContainer.findViewById(R.id.btn_member_points_details);
		View btnCharge = pointsContainer.findViewById(R.id.btn_charge_reduced_points);
		View btnExchange = pointsContainer.findViewById(R.id.btn_exchange_gift);

		btnBack.setOnClickListener(this);
		btnDetails.setOnClickListener(this);
		btnCharge.setOnClickListener(this);
		btnExchange.setOnClickListener(this);

		// delete mode buttons
		deleteContainer = rootView.findViewById(R.id.ic_delete_views_container);
		selectAllButton = (Button) deleteContainer.findViewById(R.id.btn_select_all);
		selectAllButton.setOnClickListener(this);

		View btnDelete = deleteContainer.findViewById(R.id.btn_delete);
		btnDelete.setOnClickListener(this);
		deleteContainer.findViewById(R.id.btn_complete).setOnClickListener(this);
	}

	public boolean isEditing() {
		return editing;
	}

	public void refreshCategories() {
		categoryAdapter.notifyDataSetChanged();
	}

	/**
	 * Despite its name, this rebuilds the adapter's rows from MemberCache. fetchMembers calls it
	 * after refilling the cache during the initial load.
	 */
	public void deselectAll() {
		memberAdapter.reloadFromCache();
	}

	/**
	 * Shows the delete mode bar.
	 */
	public void enterEditMode() {
		pointsContainer.setVisibility(View.GONE);
		statusContainer.setVisibility(View.GONE);
		deleteContainer.setVisibility(View.VISIBLE);
		// editing stays true until exitEditMode, finishEditing or goBack clears it.
		memberAdapter.setDeleteMode(true);
		memberAdapter.notifyDataSetChanged();
		editing = true;
	}

	/**
	 * Leaves delete and points mode and shows the status tabs.
	 */
	public void exitEditMode() {
		// This clears both adapter modes at once, whereas finishEditing clears only delete mode
		// and goBack clears only points mode.
		pointsContainer.setVisibility(View.GONE);
		statusContainer.setVisibility(View.VISIBLE);
		deleteContainer.setVisibility(View.GONE);
		memberAdapter.setDeleteMode(false);
		memberAdapter.setPointsMode(false);
		memberAdapter.notifyDataSetChanged();
		editing = false;
	}

	public void refreshMemberList() {
		// memberAdapter is null until onCreateView has run, so an earlier call only logs an error.
		if(memberAdapter != null) {
			if(selectedCategory != null) {
				// When a category is chosen, the adapter is pointed at it again. Otherwise the
				// current rows are only redrawn.
				memberAdapter.showCategory(selectedCategory);

			} else {
				memberAdapter.notifyDataSetChanged();
			}
		} else {
			LogUtils.logError("mMemberListAdapter is null");
		}
	}

	/**
	 * Shows the points management bar when the list is not empty.
	 */
	public void showPointsMode() {
		// With an empty list, the bars, the adapter mode and the editing flag are all left
		// unchanged.
		if(memberAdapter.getCount() != 0) {
			pointsContainer.setVisibility(View.VISIBLE);
			statusContainer.setVisibility(View.GONE);
			deleteContainer.setVisibility(View.GONE);
			memberAdapter.setPointsMode(true);
			editing = true;
		}
	}

	@Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Dialogs closed without RESULT_OK change nothing here.
		if(resultCode == Activity.RESULT_OK) {
			MemberBean member;
			switch(requestCode) {
			case REQUEST_EDIT_MEMBER:
				// An edited member may have changed category or status, so the whole member list
				// is fetched again behind the progress view instead of one row being patched.
				// refreshPending sends fetchMembers down its refresh branch, which skips reloading
				// gifts.
				setContentView(contentView);
				setContentShown(false);
				editing = true;
				refreshPending = true;
				fetchMembers();
				break;
			case REQUEST_DELETE_MEMBER:
				// The confirmation dialog returns no data. The members sent for deletion are
				// whatever the adapter has selected when this reply arrives.
				deleteMembers(memberAdapter.getSelectedMembers());
				break;
			case REQUEST_CHANGE_POINTS:
			case REQUEST_EXCHANGE_GIFT:
				// The points and gift dialogs return the updated member under the same memberBean
				// key used to send it. It replaces the row at selectedPosition, which changePoints
				// or exchangeGift recorded beforehand.
				member = (MemberBean) data.getSerializableExtra("memberBean");
				memberAdapter.replaceMember(selectedPosition, member);
				break;
			}
		}
	}

	/**
	 * Marks only the status tab with the given id as selected.
	 */
	private void selectStatusTab(int id) {
		// All four tabs are cleared first, so an id not listed below leaves no tab highlighted.
		tvAll.setSelected(false);
		tvNormal.setSelected(false);
		tvDisable.setSelected(false);
		tvReportLoss.setSelected(false);

		switch(id) {
		case R.id.tv_all:
			tvAll.setSelected(true);
			break;
		case R.id.tv_nomal:
			tvNormal.setSelected(true);
			break;
		case R.id.tv_disable:
			tvDisable.setSelected(true);
			break;
		case R.id.tv_report_loss:
			tvReportLoss.setSelected(true);
			break;
		}
	}

	@Override public void onClick(View v) {
		// The status tabs both move the highlight and filter the list. The three points buttons
		// act only once a member row is selected.
		switch(v.getId()) {
		case R.id.btn_delete:
			deleteSelected();
			break;
		case R.id.btn_select_all:
			toggleSelectAll();
			break;
		case R.id.btn_complete:
			finishEditing();
			break;
		case R.id.tv_all:
			selectStatusTab(R.id.tv_all);
			filterAll();
			break;
		case R.id.tv_nomal:
			selectStatusTab(R.id.tv_nomal);
			filterNormal();
			break;
		case R.id.tv_disable:
			selectStatusTab(R.id.tv_disable);
			filterDisabled();
			break;
		case R.id.tv_report_loss:
			selectStatusTab(R.id.tv_report_loss);
			filterReportLoss();
			break;
		case R.id.btn_back:
			goBack();
			break;
		case R.id.btn_member_points_details:
			if(checkMemberSelected()) {
				showPointsDetails();
			}
			break;
		case R.id.btn_charge_reduced_points:
			if(checkMemberSelected()) {
				changePoints();
			}
			break;
		case R.id.btn_exchange_gift:
			if(checkMemberSelected()) {
				exchangeGift();
			}
			break;
		}
	}

	private void exchangeGift() {
		// member is non-null here because onClick calls this method only after checkMemberSelected
		// passes. Two hints can stop the dialog: first when no gifts are cached at all, then when
		// GiftCache.getGiftsWithPointsAtMost returns an empty list for the member's points.
		selectedPosition = memberAdapter.getSelectedPosition();
		MemberBean member = memberAdapter.getSelectedMember();
		if(GiftCache.getGiftCount() == 0) {
			showToastRes(R.string.no_gift_for_exchange_hint);
		} else if(GiftCache.getGiftsWithPointsAtMost(member.points).size() == 0) {
			showToastRes(R.string.not_enough_points_to_exchange_gift_hint);
		} else {
			Intent intent = new Intent(getContext(), ExchangeGiftDialog.class);
			intent.putExtra("memberBean", member);
			startActivityForResult(intent, REQUEST_EXCHANGE_GIFT);
		}
	}

	private void changePoints() {
		// The position is saved so that the member returned by the dialog replaces this row in
		// onActivityResult.
		selectedPosition = memberAdapter.getSelectedPosition();
		Intent intent = new Intent(getContext(), ChangePointsDialog.class);
		intent.putExtra("memberBean", memberAdapter.getSelectedMember());
		startActivityForResult(intent, REQUEST_CHANGE_POINTS);
	}

	private void showPointsDetails() {
		// This dialog is started without a request code, so nothing is refreshed when it closes.
		Intent intent = new Intent(getContext(), MemberPointsDetailsDialog.class);
		intent.putExtra("memberBean", memberAdapter.getSelectedMember());
		startActivity(intent);
	}

	/**
	 * Shows a hint when no member is selected.
	 * @return true if a member is selected
	 */
	private boolean checkMemberSelected() {
		MemberBean member = memberAdapter.getSelectedMember();
		if(member == null) {
			showToastRes(R.string.select_member_hint);
			return false;
		}
		return true;
	}

	/**
	 * Leaves points mode.
	 */
	private void goBack() {
		statusContainer.setVisibility(View.VISIBLE);
		deleteContainer.setVisibility(View.GONE);
		pointsContainer.setVisibility(View.GONE);
		memberAdapter.disablePointsMode();
		editing = false;
	}

	/**
	 * Leaves delete mode.
	 */
	private void finishEditing() {
		statusContainer.setVisibility(View.VISIBLE);
		deleteContainer.setVisibility(View.GONE);
		pointsContainer.setVisibility(View.GONE);
		memberAdapter.setDeleteMode(false);
		memberAdapter.notifyDataSetChanged();
		editing = false;
	}

	/**
	 * Asks for confirmation before deleting the selected members.
	 */
	private void deleteSelected() {
		// The confirmation dialog opens only when at least one row is selected. The actual delete
		// request is sent from onActivityResult after the user confirms.
		if(memberAdapter.getSelectedMembers().size() > 0) {
			startActivityForResult(DeleteConfirmActivity.createIntent(getContext(),
					getText(R.string.member_delete).toString(),
					getText(R.string.member_delete_confirm_hint) + "",
					true), REQUEST_DELETE_MEMBER);
		} else {
			showToastRes(R.string.select_delete_member_hint);
		}
	}

	private void toggleSelectAll() {
		// Tapping flips between selecting every row and selecting none. The label is set to name
		// the action the next tap will perform.
		if(allSelected) {
			selectAllButton.setText(R.string.all);
			memberAdapter.deselectAll();
			allSelected = false;
		} else {
			selectAllButton.setText(R.string.select_none);
			memberAdapter.selectAllForOperation();
			allSelected = true;
		}
		memberAdapter.notifyDataSetChanged();
	}

	/**
	 * Each status filter delegates to the adapter. The tab highlight is set separately in onClick
	 * through selectStatusTab.
	 */
	private void filterNormal() {
		memberAdapter.showNormalMembers();
	}

	private void filterDisabled() {
		memberAdapter.showDisabledMembers();
	}

	private void filterReportLoss() {
		memberAdapter.showLossMembers();
	}

	private void filterAll() {
		memberAdapter.showAllMembers();
	}

	private void reload() {
		// editing is raised for the whole category, member and gift chain, so isEditing reports
		// busy until showContent clears it.
		editing = true;
		fetchCategories();
	}

	private void showLoadError(String error) {
		// Ends the loading state by showing the content area in its empty state together with the
		// error text.
		showError(error);
		setEmptyShown(true);
		setContentShown(true);
	}

	private void showContent() {
		setContentShown(true);
		// The load chain calls this after the gifts are stored, and the refresh branch of
		// fetchMembers calls it too. It is the only place in those chains where editing is
		// cleared.
		editing = false;
	}

	// categories, then members, then gifts are loaded in sequence
	private void fetchCategories() {
		GetMemberCategoryListRequest.execute(new PostTask.OnPostListener() {
			@Override public void onSuccess(Response result) {
				if(result.isSuccess()) {
					// Categories are cached before members are requested, so the member step can
					// look up categories by type and fall back to the first one.
					MemberCategoryCache.setCategories(((GetMemberCategoryListResponse) result).list);
					fetchMembers();
				} else {
					showLoadError(result.errorMsg);
				}
			}

			@Override public void onFail(ResponseError error) {
				showLoadError(error.getMessage());
			}
		});
	}

	private void fetchMembers() {
		GetMemberListRequest.execute(new PostTask.OnPostListener() {
			@Override public void onSuccess(Response result) {
				if(result.isSuccess()) {
					ArrayList<MemberBean> members = ((GetMemberListResponse) result).list;
					// The cache is cleared before the new list is added, so members deleted on the
					// server do not linger from an earlier fetch.
					MemberCache.clear();
					MemberCache.addMembers(members);
					// A refresh after an edit shows content right away and reloads only the
					// selected category's rows. The initial load instead rebuilds the list and
					// goes on to fetch gifts before showing content.
					if(refreshPending) {
						showContent();
						if(selectedCategory == null) {
							selectedCategory = MemberCategoryCache.getCategoryAt(0);
						}
						ArrayList<MemberBean> categoryMembers = MemberCache.getMembersByTypeId(selectedCategory.id);
						memberAdapter.setAllMembers(categoryMembers);
					} else {
						deselectAll();
						fetchGifts();
					}
				} else {
					// Clearing the flag on failure means a later fetch takes the initial-load
					// branch unless an edit sets it again.
					refreshPending = false;
					showLoadError(result.errorMsg);
				}
			}

			@Override public void onFail(ResponseError error) {
				refreshPending = false;
				showLoadError(error.getMessage());
			}
		});
	}

	private void fetchGifts() {
		GetGiftListRequest.execute(new PostTask.OnPostListener() {
			@Override public void onSuccess(Response result) {
				if(result.isSuccess()) {
					ArrayList<GiftBean> gifts = ((GetGiftListResponse) result).list;
					// The gift list replaces the cache wholesale, which is what the exchange
					// checks in exchangeGift read.
					GiftCache.clear();
					GiftCache.addGifts(gifts);
					showContent();
				} else {
					showLoadError(result.errorMsg);
				}
			}

			@Override public void onFail(ResponseError error) {
				showLoadError(error.getMessage());
			}
		});
	}

	private void clearDeletedMembers() {
		// The selected rows are removed locally only after the server reports success, so the list
		// and the server stay in step.
		memberAdapter.removeSelectedMembers();
		memberAdapter.notifyDataSetChanged();
	}

	private void showDeleteError(String error) {
		showTitle(error);
	}

	private void deleteMembers(ArrayList<MemberBean> selectedMembers) {
		// A loading message is shown while the request runs.
		showMessageRes(R.string.net_in_del);
		DeleteMemberListRequest.execute(selectedMembers, new PostTask.OnPostListener() {
			@Override public void onSuccess(Response result) {
				if(result.isSuccess()) {
					// Only the success path calls dismissLoading here. The failure paths pass the
					// message to showDeleteError and keep the selected rows.
					dismissLoading();
					clearDeletedMembers();
				} else {
					showDeleteError(result.getMessage());
				}
			}

			@Override public void onFail(ResponseError error) {
				showDeleteError(error.getMessage());
			}
		});
	}
}
