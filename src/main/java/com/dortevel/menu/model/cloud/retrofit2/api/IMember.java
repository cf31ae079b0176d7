package com.dortevel.menu.model.cloud.retrofit2.api;

import com.dortevel.menu.model.cloud.member.GetMemberLogsRequest;
import com.dortevel.menu.model.cloud.member.GetMemberLogsResponse;
import com.dortevel.menu.model.cloud.member.category.AddMemberCategoryRequest;
import com.dortevel.menu.model.cloud.member.category.AddMemberCategoryResponse;
import com.dortevel.menu.model.cloud.member.category.DeleteMemberCategoryRequest;
import com.dortevel.menu.model.cloud.member.category.DeleteMemberCategoryResponse;
import com.dortevel.menu.model.cloud.member.category.UpdateMemberCategoryRequest;
import com.dortevel.menu.model.cloud.member.category.UpdateMemberCategoryResponse;
import com.dortevel.menu.model.cloud.member.recharge.CreateMemberRechargeRequest;
import com.dortevel.menu.model.cloud.member.recharge.CreateMemberRechargeResponse;
import com.dortevel.menu.model.cloud.member.recharge.GetMemberRechargeDetailRequest;
import com.dortevel.menu.model.cloud.member.recharge.MemberRechargeDetailResponse;
import com.dortevel.menu.model.cloud.member.recharge.ReverseMemberRechargeRequest;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * <pre>
 * description: 会员相关请求
 * </pre>
 */
public interface IMember {

    /**
     * 获取会员历史
     */
    @POST("member/log")
    Observable<GetMemberLogsResponse> getMemberLogs(@Body GetMemberLogsRequest request);

    /**
     * 添加会员类型
     */
    @POST("member/type/add")
    Observable<AddMemberCategoryResponse> addMemberCategory(@Body AddMemberCategoryRequest request);

    /**
     * 修改会员类型
     */
    @POST("member/type/modify")
    Observable<UpdateMemberCategoryResponse> updateMemberCategory(@Body
            UpdateMemberCategoryRequest request);

    /**
     * 删除会员类型
     */
    @POST("member/type/del")
    Observable<DeleteMemberCategoryResponse> delMemberCategory(
            @Body DeleteMemberCategoryRequest request);

    /**
     * 创建会员充值订单
     */
    @POST("v3/member_recharge/create")
    Observable<CreateMemberRechargeResponse> createMemberRecharge(
            @Body CreateMemberRechargeRequest request);

    /**
     * 会员充值金额撤回
     */
    @POST("v3/member_recharge/reverse")
    Observable<MemberRechargeDetailResponse> reverseMemberRecharge(
            @Body ReverseMemberRechargeRequest request);

    /**
     * 查询会员充值详情
     */
    @POST("v3/member_recharge/details")
    Observable<MemberRechargeDetailResponse> getMemberRechargeDetail(
            @Body GetMemberRechargeDetailRequest request);
}
