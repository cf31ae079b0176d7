/*
 * Shows credit members grouped by category: a horizontal tab list of categories from
 * CreditMemberCache, a search box, and a member list with a select mode for deleting. loadMembers
 * is the central refresh; it runs at start, on cache changes, after dialog results and after a
 * successful delete, reloading the tabs and reapplying the selected tab and search text. Deleting
 * goes from selecting members, to confirming in DeleteConfirmActivity, to posting their ids and
 * removing them from the cache. The allSelected flag and the select-all button label are kept in
 * step on each tab change, toggle and selection change.
 */
package com.dortevel.menu.ui.member.credit;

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
import android.widget.ListView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.dao.orm.CreditMemberBean;
import com.dortevel.menu.dao.orm.CreditMemberCategoryBean;
import com.dortevel.menu.model.cache.member.CreditMemberCache;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.ZimeURL;
import com.dortevel.menu.model.cloud.member.credit.DeleteCreditMemberRequest;
import com.dortevel.menu.support.view.scroll.HorizontalListView;
import com.dortevel.menu.ui.ProgressFragment;
import com.dortevel.menu.ui.dialog.DeleteConfirmActivity;
import com.dortevel.menu.ui.member.adapter.CreditMemberCategoryTabAdapter;
import com.dortevel.menu.ui.member.adapter.CreditMemberListAdapter;

import java.util.ArrayList;

public class CreditCenterFragment extends ProgressFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener, CreditMemberCache.CacheChangeListener,
        CreditMemberListAdapter.CreditMemberListListener {

    /**
     * Both codes are at least 100 (101 and 102), so the host activity forwards their results here
     * instead of only reloading.
     */
    private static final int REQUEST_MEMBER_DETAILS = 0x65;
    private static final int REQUEST_DELETE_MEMBER = 0x66;
    private ListView memberList;

    private CreditMemberListAdapter memberAdapter;
    private CreditMemberCategoryTabAdapter categoryAdapter;

    private HorizontalListView categoryList;
    private EditText searchEdit;

    private View contentView;

    /**
     * 删除控制按钮
     */
    private View deleteContainer;
    private Button selectAllButton;
    private boolean isDeleteMode = false;

    private int clickedPosition;
    /**
     * True when every member in the adapter is selected; decides whether the select-all button
     * selects or deselects on its next press.
     */
    private boolean allSelected;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated before super.onCreateView so it exists when onActivityCreated hands it to
        // setContentView; the view returned is the one built by the superclass.
        contentView = inflater.inflate(R.layout.credit_member_center_fragment, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setContentView(contentView);
        initViews(contentView);

        // While the view exists, every cache add or remove reloads the member list through
        // onCacheAdded and onCacheRemoved.
        CreditMemberCache.getInstance().registerListener(this);
        // The first load runs after all views exist and the listener is registered, since
        // loadMembers works on both adapters, the tab list and the search box.
        loadMembers();
    }

    private void initViews(View contentView) {
        // The header step also finds the member ListView, so it has to run before initMemberList,
        // which sets the adapter on that list.
        initCategoryList(contentView);
        initMemberHeader(contentView);
        initMemberList();
        initDeleteBar(contentView);
    }

    private void initCategoryList(View contentView) {
        categoryList = (HorizontalListView) contentView.findViewById(R.id.lv_member_category_list);
        categoryAdapter = new CreditMemberCategoryTabAdapter(getActivity(), false);
        categoryList.setAdapter(categoryAdapter);
        categoryList.setOnItemClickListener(this);
    }

    private void initSearch(View contentView) {
        searchEdit = (EditText) contentView.findViewById(R.id.et_search_info);
        searchEdit.addTextChangedListener(searchTextWatcher);
    }

    private void initMemberHeader(View contentView) {
        initSearch(contentView);

        View memberListHeader = contentView.findViewById(R.id.include_member_info_header);
        memberListHeader.setBackgroundColor(getResources().getColor(R.color.very_light_gray));

        TextView tvUserNumber;
        TextView tvCreditType;
        TextView tvCreditUserName;
        TextView tvRespondPerson;
        TextView tvIdNumber;
        TextView tvPhoneNumber;

        tvUserNumber = (TextView) memberListHeader.findViewById(R.id.tv_line_number);
        tvCreditUserName = (TextView) memberListHeader.findViewById(R.id.tv_credit_user);
        tvCreditType = (TextView) memberListHeader.findViewById(R.id.tv_credit_type);
        tvRespondPerson = (TextView) memberListHeader.findViewById(R.id.tv_respond_person);
        tvIdNumber = (TextView) memberListHeader.findViewById(R.id.tv_id_number);
        tvPhoneNumber = (TextView) memberListHeader.findViewById(R.id.tv_phone_number);

        tvUserNumber.setText(R.string.serial_number);
        tvCreditUserName.setText(R.string.credit_user_name);
        tvCreditType.setText(R.string.credit_type);
        tvRespondPerson.setText(R.string.respond_person);
        tvIdNumber.setText(R.string.id_number);
        tvPhoneNumber.setText(R.string.phone_number);

        // The member ListView is looked up here, and initMemberList relies on it being set
        // already.
        memberList = (ListView) contentView.findViewById(R.id.lv_member_info_list);
    }

    private void initMemberList() {
        memberAdapter = new CreditMemberListAdapter(getActivity());
        memberList.setAdapter(memberAdapter);
        memberAdapter.setListener(this);
    }

    private void initDeleteBar(View contentView) {
        deleteContainer = contentView.findViewById(R.id.ic_delete_views_container);
        selectAllButton = (Button) deleteContainer.findViewById(R.id.btn_select_all);
        selectAllButton.setOnClickListener(this);

        deleteContainer.findViewById(R.id.btn_delete).setOnClickListener(this);
        deleteContainer.findViewById(R.id.btn_complete).setOnClickListener(this);
        // The delete bar starts hidden; enterDeleteMode shows it and exitDeleteMode or the
        // complete button hides it again.
        deleteContainer.setVisibility(View.GONE);
    }

    public boolean isDeleteMode() {
        return this.isDeleteMode;
    }

    public void refreshCategories() {
        categoryAdapter.notifyDataSetChanged();
    }

    public void enterDeleteMode() {
        deleteContainer.setVisibility(View.VISIBLE);
        memberAdapter.setSelectMode(true);
        memberAdapter.notifyDataSetChanged();
        isDeleteMode = true;
    }

    public void exitDeleteMode() {
        deleteContainer.setVisibility(View.GONE);
        memberAdapter.setSelectMode(false);
        memberAdapter.notifyDataSetChanged();
        isDeleteMode = false;
    }

    public void loadMembers() {
        // The category count is read before loadCategories runs in this call, so it reflects the
        // previous load. When the cache reports its members loaded and that count is zero, the
        // content is hidden and nothing is reloaded.
        if (CreditMemberCache.getInstance().membersLoaded && categoryAdapter.getCount() == 0) {// No member category
            setContentShown(false);
        } else {
            // Reloads the tabs before counting them, so a category added to or removed from the
            // cache since the last load shows up here.
            categoryAdapter.loadCategories();
            categoryAdapter.notifyDataSetChanged();
            setContentShownAnimated(true, false);

            if (categoryAdapter.getCount() > 0) {
                // Re-selecting the current tab refills the member list for that category and
                // clears the selection, as a tab click would; the view argument is null because
                // onItemClick only checks the parent.
                onItemClick(categoryList, null, categoryAdapter.getSelectedPosition(), 0);
                // Replays the current search text: empty text keeps the category's full list just
                // loaded, and any other text filters it by name. Only the first argument is read.
                searchTextWatcher.onTextChanged(searchEdit.getText().toString(), 0, 0, 0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_delete:
            confirmDelete();
            break;

        case R.id.btn_select_all:

            toggleSelectAll();
            break;

        case R.id.btn_complete:

            completeDeleteMode();
            break;

        default:
            break;
        }
    }

    private boolean validateSelection() {
        boolean isValid = true;

        CreditMemberBean member = memberAdapter.getSelectedMember();
        if (member == null) {
            isValid = false;
            showToastRes(R.string.select_member_hint);
        }
        return isValid;
    }

    private void completeDeleteMode() {
        deleteContainer.setVisibility(View.GONE);
        memberAdapter.setSelectMode(false);
        memberAdapter.notifyDataSetChanged();
        isDeleteMode = false;
    }

    private void confirmDelete() {

        // Asks for confirmation only when something is selected; the delete itself starts in
        // onActivityResult under REQUEST_DELETE_MEMBER.
        if (memberAdapter.getSelectedMembers().size() > 0) {
            Intent intent = DeleteConfirmActivity.createIntent(getActivity(),
                    getText(R.string.member_delete).toString(),
                    getText(R.string.member_delete_confirm_hint) + "", true);
            startActivityForResult(intent, REQUEST_DELETE_MEMBER);
        } else {
            showToastRes(R.string.select_delete_member_hint);
        }
    }

    /**
     * 全选或取消全选
     */
    private void toggleSelectAll() {
        // The button shows what the next press will do: after selecting all it reads "select
        // none", and after deselecting it reads "all".
        if (allSelected) {
            selectAllButton.setText(R.string.all);
            memberAdapter.deselectAll();
            allSelected = false;
        } else {
            selectAllButton.setText(R.string.select_none);
            memberAdapter.selectAll();
            allSelected = true;
        }
        memberAdapter.notifyDataSetChanged();
    }

    private void showError(String message) {
        showError((CharSequence) message);
        setEmptyShown(true);
        setContentShown(true);
    }

    private void resetDeleteMode() {
        setContentShown(true);
        isDeleteMode = false;
    };

    /** 重新加载会员列表 */
    private void reloadAfterDelete() {
        loadMembers();
    }

    private void showWarning(String message) {
        showTitle(message);
    }

    TextWatcher searchTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // With no search text the list falls back to all members of the selected tab. The
            // category id is turned into a string because the cache looks members up by a string
            // type id, and the count check keeps getSelectedCategory from running with no tabs.
            if (TextUtils.isEmpty(s)) {
                if (categoryAdapter.getCount() > 0) {
                    CreditMemberCategoryBean category = categoryAdapter.getSelectedCategory();
                    memberAdapter.setMembers(CreditMemberCache.getInstance().getMembersByTypeId(""
                            + category.getId()));
                }
            } else {
                // Non-empty text filters by name through the adapter, which is then redrawn.
                memberAdapter.filterByName(s + "");
                memberAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public void onCacheAdded(int type, String id) {
        // Reloads only while the fragment has a view, since loadMembers works on views and
        // adapters set up with it.
        if (getView() != null) loadMembers();// 缓存有修改后重新加载
    }

    @Override
    public void onCacheRemoved(int type, String id) {
        if (getView() != null) loadMembers();// 缓存有修改后重新加载
    }

    @Override
    public void onClick(int position, CreditMemberBean member) {
        clickedPosition = position;
        // The details dialog's OK result comes back under REQUEST_MEMBER_DETAILS and makes
        // onActivityResult reload the members.
        Intent intent = CreditMemberDetailsDialog.createIntent(getActivity(), member);
        startActivityForResult(intent, REQUEST_MEMBER_DETAILS);
    }

    @Override
    public void onSelectChanged(int position, CreditMemberBean member, int selectedNumber,
            int totalNumber) {
        // With 3 members, the third selection gives 3 == 3, so the button switches to "select
        // none" and the next press deselects all.
        if (selectedNumber == totalNumber) {
            selectAllButton.setText(R.string.select_none);
            allSelected = true;
        } else {
            allSelected = false;
            selectAllButton.setText(R.string.all);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the category tab list is handled here; member rows report clicks through the
        // adapter listener instead.
        if (parent == categoryList) {
            // 会员类别列表的点击事件
            categoryAdapter.setSelectedPosition(position);

            memberAdapter.setMembers(CreditMemberCache.getInstance().getMembersByTypeId(""
                    + categoryAdapter.getSelectedCategory().getId()));
            // A new tab starts with nothing selected, so the button and the flag go back to the
            // select-all state.
            selectAllButton.setText(R.string.all);
            memberAdapter.deselectAll();
            allSelected = false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (REQUEST_DELETE_MEMBER == requestCode) {
            // The members deleted are whatever the adapter has selected when the confirmation
            // returns.
            deleteMembers(memberAdapter.getSelectedMembers());
        } else {
            loadMembers();
        }
    }

    private void deleteMembers(final ArrayList<CreditMemberBean> members) {
        showMessageRes(R.string.please_wait_a_moment);
        final DeleteCreditMemberRequest request = new DeleteCreditMemberRequest();
        // Every selected member's id goes into one request, so the whole selection is deleted with
        // a single post.
        for (CreditMemberBean creditMember : members) {
            request.addID(creditMember.getId().intValue());
        }
        request.execute(ZimeURL.MenuV3.Member.Credit.DELETE_MEMBER_LIST_URL, new PostTask.OnPostListener() {

            @Override
            public void onSuccess(Response response) {
                dismissLoading();
                if (response.isSuccess()) {
                    // The cache changes only after the server reports success, and the list is
                    // then rebuilt from it. On a non-success response or a failure, the cache and
                    // selection stay as they were and only the message is shown.
                    CreditMemberCache.getInstance().removeMembers(members);
                    reloadAfterDelete();
                } else {
                    showToast(response.getMessage());
                }
            }

            @Override
            public void onFail(ResponseError error) {
                dismissLoading();
                showToast(error.getMessage());
            }
        });
    }
}
