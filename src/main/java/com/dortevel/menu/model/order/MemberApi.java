/*
 * Declares member operations as RxJava Observables. They cover querying and saving parameters,
 * recharge records and creation, member lookup, credit settlement queries and settlement, and
 * adding, updating, deleting and checking member categories. Only the signatures are fixed here,
 * and each result arrives through the returned Observable. Where the data comes from and on which
 * thread it arrives is left to the implementing class.
 */
package com.dortevel.menu.model.order;

import android.support.annotation.Nullable;

import com.dortevel.menu.bean.ResponseSuccess;
import com.dortevel.menu.bean.member.MemberBean;
import com.dortevel.menu.bean.member.MemberCategoryBean;
import com.dortevel.menu.bean.member.MemberParameterBean;
import com.dortevel.menu.model.cloud.member.category.AddMemberCategoryResponse;
import com.dortevel.menu.model.cloud.member.category.DeleteMemberCategoryResponse;
import com.dortevel.menu.model.cloud.member.category.UpdateMemberCategoryResponse;
import com.dortevel.menu.model.cloud.member.credit.CreditSettleDetailInfoSuccess;
import com.dortevel.menu.model.cloud.member.credit.CreditSettleInfoSuccess;
import com.dortevel.menu.model.cloud.member.recharge.CreateMemberRechargeResponse;
import com.dortevel.menu.model.cloud.member.recharge.MemberRechargeDetailResponse;

import java.util.List;

import rx.Observable;

public interface MemberApi {

    Observable<MemberParameterBean> queryParameters();

    Observable<ResponseSuccess> saveParameters(MemberParameterBean memberParameter);

    Observable<MemberRechargeDetailResponse> queryRechargeRecord(int memberId);

    Observable<MemberRechargeDetailResponse> queryRechargeDetail(int billId);

    /**
     * Only creditSetting is marked nullable; integration has no such marking.
     */
    Observable<MemberBean> queryMember(String integration, @Nullable String creditSetting);

    Observable<MemberBean> queryMemberById(String memberId);

    /**
     * Amounts mix types: recharge_amount is an int while sent_amount and real_received_amount are
     * floats. memberId and billId may be null.
     */
    Observable<CreateMemberRechargeResponse> createRecharge(String pay_form, int recharge_amount, float sent_amount, float real_received_amount, @Nullable String memberId, @Nullable String billId);

    Observable<ResponseSuccess> creditSettle(String integration, String member_id, float pay_amount, float discount);

    Observable<CreditSettleInfoSuccess> queryCreditSettle();

    /**
     * Results are paged by an int page number.
     */
    Observable<CreditSettleDetailInfoSuccess> queryCreditSettleDetail(int page);

    Observable<UpdateMemberCategoryResponse> updateMemberCategory(MemberCategoryBean memberBeen);

    Observable<AddMemberCategoryResponse> addMemberCategory(MemberCategoryBean memberCategoryBean);

    /**
     * Answers with a Boolean rather than a response bean; the status list is passed as Integer
     * values.
     */
    Observable<Boolean> checkCategoryUsage(String categoryName, List<Integer> statusList);

    Observable<DeleteMemberCategoryResponse> deleteMemberCategory(String categoryId);
}
