package com.dortevel.menu.service2;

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

/**
 * 会员
 */
public interface MemberApi {

    /**
     * 添加会员类别
     */
    Observable<AddMemberCategoryResponse> addMemberCategory(MemberCategoryBean category);

    /**
     * 修改会员类别
     */
    Observable<UpdateMemberCategoryResponse> updateMemberCategory(MemberCategoryBean category);

    /**
     * 删除会员类别
     */
    Observable<DeleteMemberCategoryResponse> deleteMemberCategory(String category_id);

    /**
     * 判断所选会员类别是否被会员使用
     */
    Observable<Boolean> isMemberInCategories(String category_str, List<Integer> card_type_line_ids);

    /**
     * 通过二维码查询会员信息
     */
    Observable<MemberBean> getMemberByCode(String member_code);

    /**
     * 查询会员
     */
    Observable<MemberBean> getMember(String where_type, @android.support.annotation.Nullable String where_value);

    /**
     * 获取会员参数
     */
    Observable<MemberParameterBean> getMemberParameters();

    /**
     * 保存会员参数
     */
    Observable<ResponseSuccess> saveMemberParameters(MemberParameterBean rules);

    /**
     * 创建充值
     */
    Observable<CreateMemberRechargeResponse> createMemberRecharge(String member_no, int charge_type, float real_price, float account_price, @android.support.annotation.Nullable String card_password, @android.support.annotation.Nullable String reference_no);

    /**
     * 获取充值明细
     */
    Observable<MemberRechargeDetailResponse> getRechargeDetail(int card_log_id);

    /**
     * 获取充值记录
     */
    Observable<MemberRechargeDetailResponse> getRechargeRecord(int card_log_id);

    /**
     * 获取已结算的挂账
     */
    Observable<CreditSettleInfoSuccess> getCreditSettleInfo();

    /**
     * 获取已结算的挂账详情
     */
    Observable<CreditSettleDetailInfoSuccess> getCreditSettleDetail(int credit_settle_id);

}
