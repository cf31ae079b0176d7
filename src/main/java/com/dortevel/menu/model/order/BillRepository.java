package com.dortevel.menu.model.order;

import android.support.annotation.Nullable;

import com.dortevel.menu.bean.basic.payment.PaymentBean;
import com.dortevel.menu.bean.business.dinner.AuthUserBean;
import com.dortevel.menu.bean.business.dinner.BusinessDocDetailSuccess;
import com.dortevel.menu.bean.business.dinner.bill.BusinessDocForHereItemBean;
import com.dortevel.menu.bean.business.dinner.table.MergeTableInfo;
import com.dortevel.menu.model.cloud.dinner.bill.BillDiscountDishesRequest;
import com.dortevel.menu.model.cloud.dinner.bill.BillDiscountDishesResponse;
import com.dortevel.menu.model.cloud.dinner.bill.BillDiscountPlanResponse;
import com.dortevel.menu.model.cloud.dinner.bill.BillDiscountResponse;
import com.dortevel.menu.model.cloud.dinner.bill.GetBillInfoResponse;
import com.dortevel.menu.model.cloud.dinner.bill.GetPaymentListResponse;
import com.dortevel.menu.model.cloud.dinner.bill.LockBillResponse;
import com.dortevel.menu.model.cloud.dinner.bill.MemberBillResponse;
import com.dortevel.menu.model.cloud.dinner.bill.PayBillSuccess;
import com.dortevel.menu.model.cloud.dinner.bill.RollBackPaymentResponse;
import com.dortevel.menu.model.cloud.function.ReverseBillResponse;
import com.dortevel.menu.model.cloud.function.RoundOffBillResponse;

import java.util.List;

import rx.Observable;

/**
 * 账单数据接口
 */
public interface BillRepository {

    /**
     * 获取账单的支付记录
     *
     * @param bill_id
     * @return
     */
    Observable<GetPaymentListResponse> getPaymentList(long bill_id);

    /**
     * 账单折扣
     *
     * @param bill_id
     * @param rate
     * @param memberBean
     * @return
     */
    Observable<BillDiscountResponse> billDiscount(long bill_id, float rate, @Nullable AuthUserBean memberBean);

    /**
     * 按优惠方案给账单打折
     *
     * @param rate_id
     * @param bill_id
     * @return
     */
    Observable<BillDiscountPlanResponse> billDiscountPlan(long bill_id, int rate_id, @Nullable AuthUserBean memberBean);

    /**
     * 撤销支付
     *
     * @param bill_id    账单id
     * @param payment_id 支付id
     * @return
     */
    Observable<RollBackPaymentResponse> rollBackPayment(long bill_id, long payment_id);

    /**
     * 请求堂点清单
     *
     * @param bill_id     账单id
     * @param business_id
     * @param period      期数
     * @param status      状态
     * @param filter_cate 过滤分类
     * @return
     */
    Observable<List<BusinessDocForHereItemBean>> getHereItems(long bill_id, long business_id, int period, int status, String filter_cate);

    /**
     * 重新计算账单及返回账单锁定
     *
     * @param bill_id    账单id
     * @param staff_id   服务员id
     * @param tableGroup 合台信息
     * @return
     */
    Observable<LockBillResponse> lockBill(long bill_id, long staff_id, @Nullable MergeTableInfo tableGroup);

    /**
     * 结账
     *
     * @param bill_id
     * @return
     */
    Observable<PayBillSuccess> payBill(long bill_id, PaymentBean paymentBean);

    /**
     * 查询会员账单
     *
     * @param bill_id  账单id
     * @param memberBean 会员设置
     * @return
     */
    Observable<MemberBillResponse> getMemberBill(long bill_id, @Nullable AuthUserBean memberBean);

    /**
     * 查询账单
     *
     * @param bill_id 账单id
     * @return
     */
    Observable<GetBillInfoResponse> getBillInfo(long bill_id, @Nullable MergeTableInfo tableGroup);

    /**
     * 账单扣点
     *
     * @param bill_id      账单id
     * @param rates        扣点 折扣dto
     * @param authUserBean
     * @return
     */
    Observable<BillDiscountDishesResponse> discountDishes(long bill_id, List<BillDiscountDishesRequest.DishDiscountRateItem> rates, @Nullable AuthUserBean authUserBean);

    /**
     * 账单抹零
     *
     * @param bill_id 账单id
     * @param enable  是否抹零
     * @return
     */
    Observable<RoundOffBillResponse> roundOffBill(long bill_id, boolean enable);

    /**
     * 单据拉起
     * @param bill_id
     * @return
     */
    Observable<BusinessDocDetailSuccess> getBusinessDocDetail(long bill_id);

    /**
     * 反结账
     * @param bill_id
     * @param authUserBean
     */
    Observable<ReverseBillResponse> reverseBill(long bill_id, @Nullable AuthUserBean authUserBean);
}
