package com.dortevel.menu.service2;

import com.dortevel.menu.bean.ResponseSuccess;
import com.dortevel.menu.bean.business.OrderSource;
import com.dortevel.menu.bean.business.common.shift.ShiftCheckInfoBean;
import com.dortevel.menu.bean.business.dinner.AuthUserBean;
import com.dortevel.menu.bean.business.dinner.BusinessDocDetailSuccess;
import com.dortevel.menu.bean.business.dinner.bill.BusinessDocForHereItemBean;
import com.dortevel.menu.bean.business.dinner.bill.BusinessDocSnackItemBean;
import com.dortevel.menu.bean.business.dinner.bill.BusinessDocTakeoutItemBean;
import com.dortevel.menu.bean.business.snack.ReturnItemBean;
import com.dortevel.menu.model.cloud.function.BusinessDayQueryResponse;
import com.dortevel.menu.model.cloud.function.BusinessDaySettleResponse;
import com.dortevel.menu.model.cloud.function.GetPrintTaskResponse;
import com.dortevel.menu.model.cloud.function.ReverseBillResponse;
import com.dortevel.menu.model.cloud.function.ReverseBusinessDayResponse;
import com.dortevel.menu.model.cloud.function.UpdatePrintTaskResponse;
import com.dortevel.menu.model.cloud.others.FeedBackResponse;
import com.dortevel.menu.model.cloud.others.UploadLogResponse;
import com.dortevel.menu.model.cloud.snack.GetSnackDocDetailResponse;
import com.dortevel.menu.model.cloud.snack.RefundSnackBillResponse;
import com.dortevel.menu.model.cloud.snack.ReturnSnackItemsResponse;
import com.dortevel.menu.model.cloud.takeout.GetTakeoutDocDetailResponse;
import com.dortevel.menu.model.cloud.takeout.ReturnTakeoutBillResponse;
import com.dortevel.menu.print.task.PrintTask;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import rx.Observable;

/**
 * Cloud requests for shifts, business days, bills, printing, logs and feedback. Each method
 * returns an Observable that sends nothing until it is subscribed. For getSnackItems and
 * getTakeoutItems, billId must be the pay_bill_id even for a returned draft bill. getPrintTasks
 * takes several order ids joined by half-width commas. settleBusinessDay with shiftNo 0 settles
 * the whole business day instead of a single shift.
 */
public interface CloudApi {
    // 同步班次结算信息
    Observable<ShiftCheckInfoBean> getShiftCheckInfo();
    // 营业日反结
    Observable<ReverseBusinessDayResponse> reverseBusinessDay(int shift, Calendar date, long startTime, long endTime);

    /**
     * Unlike getSnackDocDetail, this takes no flag controlling whether payment information is
     * returned.
     */
    Observable<BusinessDocDetailSuccess> getDocDetail(long docId);

    /**
     * 直接获取订单内菜品项
     * @param docId 此单号id, 灵活用途
     * @param billId 订单id
     * @param page 页数
     * @param pageSize 页数尺寸
     */
    Observable<List<BusinessDocForHereItemBean>> getHereItems(long docId, long billId, int page, int pageSize, String keyword);

    /**
     * 反结指定单据
     *
     * @param billId 账单id
     * @param authUser 授权用户信息
     * @return 返回关于反结的信息
     */
    Observable<ReverseBillResponse> reverseBill(long billId, @android.support.annotation.Nullable AuthUserBean authUser);

    /**
     * 快餐退单
     */
    Observable<ReturnSnackItemsResponse> returnSnackItems(long billId, List<ReturnItemBean> returnItems,
            @android.support.annotation.Nullable AuthUserBean authUser);

    /**
     * 获取单据内的快餐项(以分页的形式)
     * @param docId 并非单号id, 灵活用途
     * @param billId 必须传pay_bill_id(即正结账单id), 即使是被退的草账单也要传pay_bill_id
     * @param page 页数
     * @param pageSize 页数尺寸
     */
    Observable<List<BusinessDocSnackItemBean>> getSnackItems(long docId, long billId, int page, int pageSize, String keyword);

    /**
     * 获取快餐订单详情
     * @param docId 单据编号
     * @param withPayment 是否查询支付信息
     */
    Observable<GetSnackDocDetailResponse> getSnackDocDetail(long docId, boolean withPayment);

    /**
     * 快餐退款
     */
    Observable<RefundSnackBillResponse> refundSnackBill(long docId, boolean isRefundServiceFee, OrderSource orderSource
            , Long orderSkey, @android.support.annotation.Nullable AuthUserBean authUser);

    /**
     * 上传日志
     */
    Observable<UploadLogResponse> uploadLog(String content, File uploadFile);

    /**
     * 提交反馈
     */
    Observable<FeedBackResponse> submitFeedback(String contact, String text);

    /**
     * 获取打印任务列表
     * @param orderId 订单ID(多个ID用半角逗号分开)
     * @param printerId 打印机ID
     * @param page 当前页
     * @param perPage 每页数量
     */
    Observable<GetPrintTaskResponse> getPrintTasks(String orderId, String printerId, int page, int perPage);

    /**
     * 营业日结算
     * @param settlementDate 结算日期
     * @param closeTime 结算收市时间
     * @param nextLogicBusinessDayOpenTime 下一营业逻辑日开始营业时间(即上一营业逻辑日收市时间)
     * @param shiftNo 需要结算的班次号，传0为按营业日结算
     */
    Observable<BusinessDaySettleResponse> settleBusinessDay(Calendar settlementDate, long closeTime, long nextLogicBusinessDayOpenTime, long shiftNo);

    /**
     * 更新打印任务,标记为处理中、已打印、已删除
     * @param printTasks 打印任务（参数结构与返回结构保持一致。）
     */
    Observable<UpdatePrintTaskResponse> updatePrintTasks(List<PrintTask> printTasks);

    /**
     * 查询单据是否收市
     */
    Observable<BusinessDayQueryResponse> queryBusinessDay();

    /**
     * 用于已结账但还未同步回来的单据弃单
     */
    Observable<ResponseSuccess> discardDoc(long docId);

    /**
     * 在单据未同步回来前保持单据始终在线
     */
    Observable<ResponseSuccess> confirmSync();

    /**
     * 获取带`账单信息`的外卖单据详情
     */
    Observable<GetTakeoutDocDetailResponse> getTakeoutDocDetail(long docId);

    /**
     * 获取外卖单据内的菜品项(以分页的形式)
     * @param docId 此单号id, 灵活用途
     * @param billId 必须传pay_bill_id(即正结账单id), 即使是被退的草账单也要传pay_bill_id
     * @param page 页数
     * @param pageSize 页数尺寸
     */
    Observable<List<BusinessDocTakeoutItemBean>> getTakeoutItems(long docId, long billId, int page, int pageSize, String keyword);

    /**
     * 外卖反结
     */
    Observable<ReturnTakeoutBillResponse> refundTakeoutBill(long docId, @android.support.annotation.Nullable AuthUserBean authUser);
}
