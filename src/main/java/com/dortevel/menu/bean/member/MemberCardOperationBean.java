/*
 * Builds the card operations offered to a member. The labels come from a string-array resource,
 * each tagged with its array position as its id. getList filters them by position against the
 * member's status and card category. The static list is shared by all instances and rebuilt on
 * every getList call.
 */
package com.dortevel.menu.bean.member;

import com.dortevel.mango.R;
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.model.cache.member.MemberCategoryCache;
import com.dortevel.menu.support.view.text.SpinnerItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 会员卡操作
 */
public class MemberCardOperationBean implements SpinnerItem, Serializable {

    public int id;
    public String name;
    private static ArrayList<MemberCardOperationBean> mList;

    public MemberCardOperationBean(int id, String name) {
        this.id = id;
        this.name = name;
    }

    private static void initData() {
        ArrayList<MemberCardOperationBean> list = new ArrayList<MemberCardOperationBean>();
        String[] operationIds = ZimeApp.getInstance().getResources().getStringArray(R.array.member_card_operations);
        for (int i = 0; i < operationIds.length; i++) {
            list.add(new MemberCardOperationBean(i, operationIds[i]));
        }
        mList = list;
    }

    /**
     * 根据会员卡状态信息显示可用的会员卡操作选项
     */
    public static ArrayList<MemberCardOperationBean> getList(MemberBean member) {
        // Rebuilding first means a prior clear() never leaves getList working on an empty list.
        initData();
        ArrayList<MemberCardOperationBean> list = new ArrayList<MemberCardOperationBean>();
        for (int i = 0; i < mList.size(); i++) {
            switch (i) {
                // Positions are fixed: 0 needs a rechargeable category and a member who is not
                // disabled, 1 any status but normal, 2 not disabled, 3 loss reported only, 4
                // normal only, and no later position is ever offered. E.g. a loss-reported member
                // on a preferential card gets positions 1, 2 and 3.
                case 0:
                    // 仅充值卡且未禁用时可用
                    if (MemberCategoryCache.getCategoryById(member.type_id).type == MemberCategoryBean.CardType.RECHARGEABLE_CARD && member.status != MemberBean.Status.DISABLED) {
                        list.add(mList.get(i));
                    }
                    break;
                case 1:
                    if (member.status != MemberBean.Status.NORMAL)
                        list.add(mList.get(i));
                    break;
                case 2:
                    if (member.status != MemberBean.Status.DISABLED) {
                        list.add(mList.get(i));
                    }
                    break;
                case 3:
                    if (member.status == MemberBean.Status.LOSS_REPORTING) {
                        list.add(mList.get(i));
                    }
                    break;
                case 4:
                    if (member.status == MemberBean.Status.NORMAL) {
                        list.add(mList.get(i));
                    }
                    break;
            }
        }
        return list;
    }

    public void clear() {
        mList.clear();
    }

    @Override
    public String toSpinnerName() {
        return name;
    }

}
