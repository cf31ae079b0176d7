/*
 * Implements the service-layer MemberApi by forwarding each call, with its arguments unchanged, to
 * the model-layer MemberApi held in memberModel. Each returned Observable is passed through
 * SchedulerTransformers.io(). The class keeps no state besides that delegate. As with any RxJava 1
 * Observable chain, no request runs when a method is called; work starts only when a caller
 * subscribes.
 */
package com.dortevel.menu.service2;

import com.dortevel.menu.bean.ResponseSuccess;
import com.dortevel.menu.bean.member.MemberBean;
import com.dortevel.menu.bean.member.MemberCategoryBean;
import com.dortevel.menu.bean.member.MemberParameterBean;
import com.dortevel.menu.lib.utils.schedulers.SchedulerTransformers;
import com.dortevel.menu.model.cloud.member.category.AddMemberCategoryResponse;
import com.dortevel.menu.model.cloud.member.category.DeleteMemberCategoryResponse;
import com.dortevel.menu.model.cloud.member.category.UpdateMemberCategoryResponse;
import com.dortevel.menu.model.cloud.member.credit.CreditSettleDetailInfoSuccess;
import com.dortevel.menu.model.cloud.member.credit.CreditSettleInfoSuccess;
import com.dortevel.menu.model.cloud.member.recharge.CreateMemberRechargeResponse;
import com.dortevel.menu.model.cloud.member.recharge.MemberRechargeDetailResponse;

import java.util.List;

import rx.Observable;

/**
 * 会员
 */
public class MemberApiImpl implements MemberApi {

    /**
     * The model-layer interface has the same simple name, MemberApi, as the interface this class
     * implements, so it is written fully qualified here and in the constructor. Every method in
     * the class gets its data from it.
     */
    private final com.dortevel.menu.model.order.MemberApi memberModel;

    /**
     * Stores the delegate as given without a null check, so a null model only fails, with a
     * NullPointerException, when a method is first called.
     */
    public MemberApiImpl(com.dortevel.menu.model.order.MemberApi memberModel) {
        this.memberModel = memberModel;
    }

    @Override
    public Observable<AddMemberCategoryResponse> addMemberCategory(MemberCategoryBean category) {
        return memberModel.addMemberCategory(category)
            .compose(SchedulerTransformers.io());
    }

    @Override
    public Observable<UpdateMemberCategoryResponse> updateMemberCategory(MemberCategoryBean category) {
        return memberModel.updateMemberCategory(category)
            .compose(SchedulerTransformers.io());
    }

    @Override
    public Observable<DeleteMemberCategoryResponse> deleteMemberCategory(String category_id) {
        return memberModel.deleteMemberCategory(category_id)
            .compose(SchedulerTransformers.io());
    }

    /**
     * The scanned member code is looked up through queryMemberById, so it is passed as the id
     * argument of the model call.
     */
    @Override
    public Observable<MemberBean> getMemberByCode(String member_code) {
        return memberModel.queryMemberById(member_code)
            .compose(SchedulerTransformers.io());
    }

    /**
     * where_value may be null; it is handed to queryMember as is, and the model decides how a null
     * is treated.
     */
    @Override
    public Observable<MemberBean> getMember(String where_type, @android.support.annotation.Nullable String where_value) {
        return memberModel.queryMember(where_type, where_value)
            .compose(SchedulerTransformers.io());
    }

    @Override
    public Observable<MemberParameterBean> getMemberParameters() {
        return memberModel.queryParameters()
            .compose(SchedulerTransformers.io());
    }

    @Override
    public Observable<ResponseSuccess> saveMemberParameters(MemberParameterBean rules) {
        return memberModel.saveParameters(rules)
            .compose(SchedulerTransformers.io());
    }

    /**
     * The amounts are passed as float, so values such as 0.1 are not held exactly. card_password
     * and reference_no may be null and are forwarded untouched.
     */
    @Override
    public Observable<CreateMemberRechargeResponse> createMemberRecharge(String member_no, int charge_type, float real_price, float account_price, @android.support.annotation.Nullable String card_password, @android.support.annotation.Nullable String reference_no) {
        return memberModel.createRecharge(member_no, charge_type, real_price, account_price, card_password, reference_no)
            .compose(SchedulerTransformers.io());
    }

    @Override
    public Observable<MemberRechargeDetailResponse> getRechargeDetail(int card_log_id) {
        // The detail and record lookups take the same card_log_id and yield the same response
        // type, but they call different model methods: queryRechargeDetail here and
        // queryRechargeRecord below.
        return memberModel.queryRechargeDetail(card_log_id)
            .compose(SchedulerTransformers.io());
    }

    @Override
    public Observable<MemberRechargeDetailResponse> getRechargeRecord(int card_log_id) {
        return memberModel.queryRechargeRecord(card_log_id)
            .compose(SchedulerTransformers.io());
    }

    @Override
    public Observable<CreditSettleInfoSuccess> getCreditSettleInfo() {
        return memberModel.queryCreditSettle()
            .compose(SchedulerTransformers.io());
    }

    @Override
    public Observable<CreditSettleDetailInfoSuccess> getCreditSettleDetail(int credit_settle_id) {
        return memberModel.queryCreditSettleDetail(credit_settle_id)
            .compose(SchedulerTransformers.io());
    }

    /**
     * The category string and the card type line id list both go to checkCategoryUsage unchanged,
     * and the Boolean the model emits is passed through as the answer.
     */
    @Override
    public Observable<Boolean> isMemberInCategories(String category_str, List<Integer> card_type_line_ids) {
        return memberModel.checkCategoryUsage(category_str, card_type_line_ids)
            .compose(SchedulerTransformers.io());
    }
}
