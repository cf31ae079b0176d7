/*
 * Shows credit members as numbered rows and lets the user mark several of them for a bulk
 * operation. allMembers holds the current source set. displayList holds the rows shown, which are
 * either allMembers itself or a name-filtered copy, and filterByName, filterByCategory, setMembers
 * and resetFilter switch between the two. In select mode, tapping a row's number toggles the
 * member's operate_type between 0 and 2, updates selectedCount and reports it through
 * CreditMemberListListener. Outside select mode, a tap on the row reports a plain click.
 * getSelectedMembers later gathers the shown members whose operate_type is 2.
 */
package com.dortevel.menu.ui.member.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.dao.orm.CreditMemberBean;
import com.dortevel.menu.dao.orm.CreditMemberCategoryBean;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.model.cache.member.CreditMemberCache;
import com.dortevel.menu.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class CreditMemberListAdapter extends BaseAdapter {

    private Context context;
    private List<CreditMemberBean> displayList = new ArrayList<>();// 显示的列表
    private List<CreditMemberBean> allMembers = new ArrayList<>();// 所有会员
    private boolean selectMode = false;
    private int selectedPosition = -1;
    /**
     * Running count of members marked with operate_type 2. It is kept in step by the row toggle,
     * selectAll, deselectAll and setMembers rather than recounted from the list.
     */
    private int selectedCount;
    private CreditMemberListListener listener;

    public CreditMemberListAdapter(Context context) {
        this.context = context;
        // Both fields point at the same list until a filter replaces displayList.
        this.displayList = this.allMembers;
    }

    @Override
    public int getCount() {
        return this.displayList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.displayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CreditMemberHolder holder;
        if (null == convertView) {
            convertView = ViewClicks.inflate(context, R.layout.credit_member_info_item, null);
            holder = new CreditMemberHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CreditMemberHolder) convertView.getTag();
        }
        bindView(position, holder);
        // A new listener is set on each bind so the captured position matches the row a recycled
        // view now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In select mode a row tap does nothing; marking goes through the number cell
                // instead.
                if (!selectMode && listener != null) {
                    listener.onClick(position, displayList.get(position));
                }
            }
        });
        return convertView;
    }

    private void bindView(final int position, final CreditMemberHolder holder) {
        final CreditMemberBean member = this.displayList
                .get(position);
        // The selector drawable is drawn with the view's selected flag, set here from operate_type
        // == 2, so the icon follows the member's mark after every redraw.
        if (this.selectMode) {
            holder.lineNumberText
                    .setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.member_info_selector, 0, 0, 0);
            holder.lineNumberText
                    .setSelected(member.getOperate_type() == 2 ? true
                            : false);
        } else {
            // Clearing the drawable outside select mode leaves only the row number in the cell.
            holder.lineNumberText.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, 0, 0);
        }
        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Example: with selectedCount 3, tapping an unmarked deletable member sets
                // operate_type 2 and the count to 4, and tapping it again sets 0 and 3. isSelected
                // is read before the view changes, so the new state shows only after
                // notifyDataSetChanged redraws the row.
                if (selectMode) {
                    // A member that cannot be deleted gets a toast and an early return, so nothing
                    // is marked or redrawn.
                    if (member.getIs_deletable() != 1) {
                        ((BaseActivity) context)
                                .showToastResource(R.string.member_can_not_be_deleted);
                        return;
                    }
                    member.setOperate_type(holder.lineNumberText
                            .isSelected() ? 0 : 2);
                    selectedCount = holder.lineNumberText.isSelected() ? selectedCount - 1
                            : selectedCount + 1;
                    if (listener != null) {
                        listener.onSelectChanged(position, member, selectedCount, displayList.size());
                    }
                }
                // Runs in both modes. Outside select mode it is the only effect of tapping the
                // number cell.
                notifyDataSetChanged();
            }
        };
        // Because it has its own click listener, the number cell takes its own taps, and they do
        // not reach the row's listener.
        holder.lineNumberText.setOnClickListener(clickListener);

        // A member whose type_id has no category in the cache shows an empty type.
        CreditMemberCategoryBean category = CreditMemberCache
                .getInstance()
                .getCategoryById(member.getType_id() + "");

        // Row numbers start at 1 and follow the displayed position, so they change when a filter
        // is applied.
        holder.lineNumberText.setText("" + (position + 1));
        holder.phoneText.setText(member.getPhone());
        holder.creditUserText.setText(member.getName());
        holder.idNumberText.setText(member.getCredential_number());
        holder.creditTypeText.setText(category != null ? category.getName() : "");
        holder.respondPersonText.setText(member.getPrincipal());
    }

    /**
     * 获取选中的会员（只能选中一个）
     *
     * @return 选中的会员
     */
    public CreditMemberBean getSelectedMember() {
        return this.selectedPosition == -1 ? null : this.displayList
                .get(selectedPosition);
    }

    public void setSelectMode(boolean select) {
        this.selectMode = select;
    }

    /**
     * 全选
     */
    public void selectAll() {
        int count = 0;
        // Only displayed deletable members change. Members hidden by a filter keep their
        // operate_type. The list is not redrawn here.
        for (CreditMemberBean member : this.displayList) {
            if (member.getIs_deletable() == 1) {
                member.setOperate_type(2);
                count++;
            }
        }
        // Replaced rather than added to, because every displayed deletable member is now marked.
        this.selectedCount = count;
    }

    /**
     * 全不选
     */
    public void deselectAll() {
        this.selectedCount = 0;
        // Unlike selectAll, this also clears the marks of displayed members that cannot be
        // deleted. Members hidden by a filter keep theirs.
        this.setOperateType(this.displayList, 0);
    }

    /**
     * Reads marks from the displayed rows only, so a marked member hidden by a later filter is not
     * returned.
     */
    public ArrayList<CreditMemberBean> getSelectedMembers() {
        ArrayList<CreditMemberBean> selectedList = new ArrayList<>();
        for (CreditMemberBean member : this.displayList) {
            if (member.getOperate_type() == 2) {
                selectedList.add(member);
            }
        }
        return selectedList;
    }

    public void filterByName(String name) {
        List<CreditMemberBean> newDisplayList = new ArrayList<>();
        // Reloads allMembers from the cache on each call, replacing any list given by setMembers
        // or filterByCategory. It then keeps members whose name contains the text, so an empty
        // string keeps every member. Callers call notifyDataSetChanged to show the result.
        allMembers = CreditMemberCache.getInstance().getMembers();
        for (CreditMemberBean memberBean : allMembers) {
            if (memberBean.getName().contains(name)) {
                newDisplayList.add(memberBean);
            }
        }
        this.displayList = newDisplayList;
    }

    /**
     * 设置会员的选中状态
     *
     * @param operate
     *            选中状态:0，未选中;2，被选中
     */
    private void
    setOperateType(List<CreditMemberBean> members, int operate) {
        for (CreditMemberBean member : members) {
            member.setOperate_type(operate);
        }
    }

    public void filterByCategory(CreditMemberCategoryBean category) {
        // A null category keeps the current allMembers, so the call then only drops a name filter
        // and redraws.
        if (category != null) {
            allMembers = CreditMemberCache.getInstance()
                    .getMembersByTypeId(category.getId() + "");
        }
        this.displayList = allMembers;
        this.notifyDataSetChanged();
    }

    public void setMembers(ArrayList<CreditMemberBean> members) {
        this.allMembers = members;
        this.displayList = members;
        // Resets the selection counters but not the operate_type values already set on the given
        // members.
        this.selectedPosition = -1;
        this.selectedCount = 0;
        this.notifyDataSetChanged();
    }

    public void resetFilter() {
        // Restores the unfiltered list without reloading it from the cache.
        this.displayList = this.allMembers;
        this.notifyDataSetChanged();
    }

    public void setListener(CreditMemberListListener listener) {
        this.listener = listener;
    }

    public class CreditMemberHolder {
        public final View rootView;
        public final TextView lineNumberText;
        public final TextView creditUserText;
        public final TextView creditTypeText;
        public final TextView respondPersonText;
        public final TextView idNumberText;
        public final TextView phoneText;

        public CreditMemberHolder(View root) {
            this.lineNumberText = (TextView) root.findViewById(R.id.tv_line_number);
            this.creditUserText = (TextView) root.findViewById(R.id.tv_credit_user);
            this.creditTypeText = (TextView) root.findViewById(R.id.tv_credit_type);
            this.respondPersonText = (TextView) root.findViewById(R.id.tv_respond_person);
            this.idNumberText = (TextView) root.findViewById(R.id.tv_id_number);
            this.phoneText = (TextView) root.findViewById(R.id.tv_phone_number);
            this.rootView = root;
        }
    }

    public interface CreditMemberListListener {
        void onSelectChanged(int position, CreditMemberBean member, int selectCount, int totalCount);
        void onClick(int position, CreditMemberBean member);
    }
}
