/*
 * Handles dinner bills offline against local caches: it builds a bill from the orders of one table
 * or of a merged group, records and reverses payments, and locks the orders for settlement.
 * getBillInfo has to come first, because it creates or refreshes the cached bill and writes its id
 * onto every table in the group. Payment, payment list, rollback and lock all find the bill by
 * that id. A payment that leaves nothing unpaid writes the bill, its tables and their orders to
 * the business document store and releases the tables. The reject methods only ever emit the
 * offline-unsupported error.
 */
package com.dortevel.menu.model.order;

import android.support.annotation.Nullable;

import com.dortevel.menu.bean.basic.payment.PayWayBean;
import com.dortevel.menu.bean.basic.payment.PaymentBean;
import com.dortevel.menu.bean.business.dinner.AuthUserBean;
import com.dortevel.menu.bean.business.dinner.BusinessDocDetailSuccess;
import com.dortevel.menu.bean.business.dinner.BusinessDocDetailsBean;
import com.dortevel.menu.bean.business.dinner.OrderDetailsBean;
import com.dortevel.menu.bean.business.dinner.OrdersWithTableBean;
import com.dortevel.menu.bean.business.dinner.bill.BillDetailsBean;
import com.dortevel.menu.bean.business.dinner.bill.BillInfoBean;
import com.dortevel.menu.bean.business.dinner.bill.BusinessDocForHereItemBean;
import com.dortevel.menu.bean.business.dinner.order.OrderInfoBean;
import com.dortevel.menu.bean.business.dinner.table.MergeTableInfo;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.dao.orm.BusinessDocBean;
import com.dortevel.menu.dao.orm.BusinessDocBeanDao;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.model.OrderModel;
import com.dortevel.menu.model.cache.BillDetailsCache;
import com.dortevel.menu.model.cache.OrderDetailsCache;
import com.dortevel.menu.model.cache.table.TableRepository;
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

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import junit.framework.Assert;

import rx.Observable;
import rx.Subscriber;

/**
 * 账单服务
 */
public class BillService extends BaseOrderPresenter implements BillRepository {
    /**
     * Source of tables. A table's order_id and bill_id link it to its order and bill, and
     * is_billing marks the table the bill was requested from.
     */
    private final TableRepository tableCache;
    /**
     * Orders by id. Their items feed the bill total, and their order_info status decides whether
     * an existing bill is recalculated.
     */
    private final OrderDetailsCache orderCache;
    /**
     * Bills by id. It also issues new bill serial numbers, and save persists payment changes.
     */
    private final BillDetailsCache billCache;
    /**
     * Receives the record written when a bill is fully paid.
     */
    private final BusinessDocBeanDao businessDocDao;

    @Inject
    public BillService(TableRepository tableCache, OrderDetailsCache orderCache, BillDetailsCache billCache,
                       BusinessDocBeanDao businessDocDao) {
        this.tableCache = tableCache;
        this.orderCache = orderCache;
        this.billCache = billCache;
        this.businessDocDao = businessDocDao;
    }

    /**
     * 获取账单信息
     * <p/>
     * 如果之前没有获取过账单，则从相关的订单中生成账单；
     * 之前获取过账单且订单未锁定时，重新计算总价。
     */
    @Override
    public Observable<GetBillInfoResponse> getBillInfo(long table_id, @Nullable MergeTableInfo mergeTableInfo) {
        // Observable.create defers the work, so nothing is read or changed until a subscriber
        // arrives, and each subscription runs it again.
        return Observable.create(BuildBillInfoAction.create(this, mergeTableInfo, table_id));
    }

    /**
     * Gathers the tables to bill and copies each one's order items into the response. It then
     * creates a new bill or recalculates the existing one, links every gathered table to it and
     * emits the bill summary. A non-null mergeTableInfo only selects the merged lookup; its
     * contents are not read.
     */
    void buildBillInfo(@Nullable MergeTableInfo mergeTableInfo, long table_id, Subscriber subscriber) {
        long now = System.currentTimeMillis();

        // With merge info, the group is every table merged with table_id. Otherwise the requested
        // table alone is the group.
        List<TableBean> tables = new ArrayList<>();
        if (mergeTableInfo != null) {
            tables = tableCache.getMerged(table_id);
        } else {
            tables.add(tableCache.getById(table_id));
        }

        GetBillInfoResponse billInfo = new GetBillInfoResponse();
        billInfo.orders = new ArrayList<>();
        for (TableBean each : tables) {
            OrderDetailsBean order = orderCache.getOrder(each.order_id);
            // Each table must hold a cached order and be in use or locked. A failed check throws
            // junit's AssertionFailedError from this method.
            Assert.assertTrue(order != null);
            Assert.assertTrue(each.isUsing() || each.isOutStanding());

            GetBillInfoResponse.Orders ordersInfo = new GetBillInfoResponse.Orders();
            ordersInfo.id = order.id;
            ordersInfo.items = new ArrayList<>();
            ordersInfo.items.addAll(order.getItems());
            // The response keeps the table's clone, not the cached instance that is modified
            // further down.
            ordersInfo.table = each.clone();

            billInfo.orders.add(ordersInfo);
        }

        // The bill is found through the requested table only; the other tables' bill_id values are
        // not consulted here.
        TableBean currentTable = tableCache.getById(table_id);
        BillDetailsBean billCache = this.billCache.getBill(currentTable.bill_id);

        if (null == billCache) {
            // 第1次获取账单
            billCache = new BillDetailsBean();
            // New bill ids continue from the largest cached key. For example, a largest key of 7
            // gives bill 8, and billing_info shares that id.
            billCache.id = this.billCache.getMaxKey() + 1;
            billCache.created_at = now;
            billCache.updated_at = now;
            billCache.billing_info.id = billCache.id;
            billCache.billing_info.sn = this.billCache.nextBillSn();

            // The total is computed into the new billing_info from the orders of every table in
            // the group.
            OrderModel.getInstance().calculateBill(billCache.billing_info, billInfo.orders);
        } else {
            // 已经获取过账单
            if (orderCache.getOrder(currentTable.order_id).order_info.status != OrderInfoBean.STATUS_OUTSTANDING) {
                // 如果不是锁单，就重新计算总价
                billCache.updated_at = now;
                // An unlocked order may have changed since the last call, so the summary is
                // rebuilt from a blank BillInfoBean that keeps only the old id and sn. A locked
                // (outstanding) order leaves the cached bill and its payments exactly as they
                // were.
                BillInfoBean freshBillInfo = new BillInfoBean();
                freshBillInfo.id = billCache.billing_info.id;
                freshBillInfo.sn = billCache.billing_info.sn;
                OrderModel.getInstance().calculateBill(freshBillInfo, billInfo.orders);
                billCache.billing_info = freshBillInfo;

                // Earlier payments are discarded along with the replaced summary.
                billCache.payments.clear();
            }
        }

        // Every table in the group now points at this bill, and only the requested table is
        // flagged is_billing. doPayBill later uses that flag to choose the table id of the
        // business record.
        for (TableBean each : tables) {
            each.is_billing = each.id == currentTable.id;
            each.bill_id = billCache.id;
            this.tableCache.update(each);
        }

        // addBill is called on both branches, including when the bill was already cached.
        this.billCache.addBill(billCache);

        billInfo.billing_info = billCache.billing_info;
        // 1 is the success code in these responses. Rollback uses 0 with a message when it
        // refuses.
        billInfo.resultCode = 1;
        subscriber.onNext(billInfo);
        subscriber.onCompleted();

    }

    // 获取支付项列表
    @Override
    public Observable<GetPaymentListResponse> getPaymentList(long bill_id) {
        return Observable.create(LoadPaymentListAction.create(this, bill_id));
    }

    /**
     * A bill id with no cached bill fails with a NullPointerException when its payments are read.
     * Otherwise one response lists every payment.
     */
    void loadPaymentList(long bill_id, Subscriber subscriber) {
        GetPaymentListResponse paymentList = new GetPaymentListResponse();
        paymentList.resultCode = 1;
        paymentList.payment_details = new ArrayList<>();
        BillDetailsBean billDetailsBean = billCache.getBill(bill_id);

        // Each payment is cloned, so the response does not hand out the cached PaymentBean
        // objects.
        for (PaymentBean each : billDetailsBean.payments) {
            paymentList.payment_details.add(each.clone());
        }

        subscriber.onNext(paymentList);
        subscriber.onCompleted();
    }

    // 支付  和  缓存
    @Override
    public Observable<PayBillSuccess> payBill(long bill_id, PaymentBean payment) {
        return Observable.create(PayBillAction.create(this, payment, bill_id));
    }

    /**
     * Gives the payment the next id and appends it to the bill, then applies its amount to the
     * summary according to its method and saves the bill. Once nothing is unpaid, it closes the
     * bill out. The PaymentBean passed in is the object that is stored and returned, with its id
     * overwritten.
     */
    void doPayBill(PaymentBean payment, long bill_id, Subscriber subscriber) {
        // 离线模式下不支持的支付方式
        if (payment.payment_method_id == PayWayBean.ID_CREDIT
                || payment.payment_method_id == PayWayBean.ID_WECHAT
                || payment.payment_method_id == PayWayBean.ID_ALIPAY
                || payment.payment_method_id == PayWayBean.ID_MEMBER) {
            // These methods are rejected before the bill is read, so nothing is recorded for them.
            subscriber.onError(offlineUnsupportedError());
            return;
        }


        long now = System.currentTimeMillis();

        BillDetailsBean bill = billCache.getBill(bill_id);
        // Payment ids continue from the largest existing one. For example, payments 1 and 4 give
        // the new payment id 5, and an empty list gives 1.
        long max_payment_id = 0;
        for (PaymentBean each : bill.payments) {
            max_payment_id = Math.max(max_payment_id, each.id);
        }
        payment.id = max_payment_id + 1;

        bill.payments.add(payment);

        BillInfoBean billInfo = bill.billing_info;

        switch (payment.payment_method_id) {
            // Cash may exceed what is owed. With 80 unpaid, paying 100 raises paid by 100, goes to
            // unpaid -20, and is clamped to unpaid 0 with change 20.
            case PayWayBean.ID_CASH:
                // 超付部分记为找零
                billInfo.paid += payment.amount;
                billInfo.unpaid -= payment.amount;

                if (billInfo.unpaid < 0) {
                    billInfo.change = Math.abs(billInfo.unpaid);
                    billInfo.unpaid = 0;
                }
                break;
            case PayWayBean.ID_WECHAT:
            case PayWayBean.ID_MEMBER:
            case PayWayBean.ID_ALIPAY:
                throw new RuntimeException("unsupported");
            // A waived amount may not exceed what is still owed. billInfo.free takes this
            // payment's amount, and unpaid drops by it.
            case PayWayBean.ID_FREE:
                // 记为免单金额
                if (payment.amount > billInfo.unpaid) {
                    throw new RuntimeException("amount:" + payment.amount + ",unpaid:" + billInfo.unpaid);
                }
                billInfo.free = payment.amount;
                billInfo.unpaid -= payment.amount;
                break;
            default:
                // Other methods may not overpay. With 50 unpaid, 60 throws a RuntimeException
                // naming both figures, while 50 brings unpaid to 0.
                if (payment.amount > billInfo.unpaid) {
                    throw new RuntimeException("amount:" + payment.amount + ",unpaid:" + billInfo.unpaid);
                }
                billInfo.paid += payment.amount;
                billInfo.unpaid -= payment.amount;
                break;

        }

        // Both timestamps are set before save, so the saved bill carries this payment's time.
        bill.updated_at = now;
        bill.billing_info.updated_at = now;

        billCache.save(bill_id);

        // Only an exact zero closes the bill. A cash overpay was clamped to 0 above, so it closes
        // the bill as well.
        if (bill.billing_info.unpaid == 0) {
            // 如果这个是最后一次支付,那么这里认为这个桌台被清除了
            bill.billing_info.status = BillInfoBean.STATUS_PAID;

            // These are the tables that buildBillInfo linked to this bill, each paired with its
            // cached order in the record.
            List<TableBean> tables = tableCache.getByBillId(bill_id);
            BusinessDocDetailsBean businessDocDetailsBean = new BusinessDocDetailsBean();
            businessDocDetailsBean.created_at = now;
            businessDocDetailsBean.user_id = UserInfo.getUserID();
            businessDocDetailsBean.orders = new ArrayList<>();
            for (TableBean each : tables) {
                if (each.is_billing) {
                    businessDocDetailsBean.table_id = each.id;
                }
                OrdersWithTableBean ot = new OrdersWithTableBean();
                ot.table = each;
                ot.order_details = orderCache.getOrder(each.order_id);
                businessDocDetailsBean.orders.add(ot);
            }

            businessDocDetailsBean.bill_details = bill;
            // The whole record is stored as JSON, and its timestamp, table id and user id are also
            // copied into their own columns.
            BusinessDocBean businessDocBean = new BusinessDocBean();
            businessDocBean.setTimestamp(businessDocDetailsBean.created_at);
            businessDocBean.setTable_id(businessDocDetailsBean.table_id);
            businessDocBean.setUser_id(businessDocDetailsBean.user_id);
            businessDocBean.setObject(JsonUtils.toJson(businessDocDetailsBean));
            businessDocDao.insert(businessDocBean);

            // The record was serialized before this call, so it captures the tables as they stood
            // at payment.
            tableCache.releaseTables(tables, now);
        }

        // The response carries the stored payment with its new id, plus the updated summary.
        PayBillSuccess payment_done = new PayBillSuccess();
        payment_done.payment = payment;
        payment_done.billing_info = bill.billing_info;

        subscriber.onNext(payment_done);
        subscriber.onCompleted();
    }

    // 四舍五入
    @Override
    public Observable<RoundOffBillResponse> roundOffBill(long bill_id, boolean round_off) {
        return null;
    }

    /**
     * A bill discount is reported as unsupported offline.
     */
    final void rejectBillDiscount(Subscriber subscriber) {
        subscriber.onError(offlineUnsupportedError());
    }


    // 折扣
    @Override
    public Observable<BillDiscountResponse> billDiscount(long bill_id, float discount,
                                                         @Nullable AuthUserBean authUserBean) {
        return Observable.create(RejectBillDiscountAction.create(this));
    }

    /**
     * Like the other reject methods, it emits only the offline-unsupported error and never onNext.
     */
    final void rejectBillDiscountPlan(Subscriber subscriber) {
        subscriber.onError(offlineUnsupportedError());
    }

    @Override
    public Observable<BillDiscountPlanResponse> billDiscountPlan(long bill_id, int plan_id,
                                                                 @Nullable AuthUserBean authUserBean) {
        return Observable.create(RejectBillDiscountPlanAction.create(this));
    }

    void rejectMemberBill(Subscriber subscriber) {
        subscriber.onError(offlineUnsupportedError());
    }


    @Override
    public Observable<BillDiscountDishesResponse> discountDishes(long bill_id,
                                                                 List<BillDiscountDishesRequest.DishDiscountRateItem> items,
                                                                 @Nullable AuthUserBean authUserBean) {
        return Observable.create(RejectDiscountDishesAction.create(this));
    }

    void rejectDiscountDishes(Subscriber subscriber) {
        subscriber.onError(offlineUnsupportedError());
    }

    @Override
    public Observable<MemberBillResponse> getMemberBill(long bill_id, @Nullable AuthUserBean authUserBean) {
        return Observable.create(RejectMemberBillAction.create(this));
    }

    // 取消支付
    @Override
    public Observable<RollBackPaymentResponse> rollBackPayment(long bill_id, long payment_id) {
        return Observable.create(RollBackPaymentAction.create(this, bill_id, payment_id));
    }


    /**
     * Finds the payment by id and undoes its effect on the summary according to its method. Only
     * if the response is still successful does it remove the payment from the bill and save. An
     * unknown id throws a RuntimeException instead of emitting a response.
     */
    void doRollBackPayment(long bill_id, long payment_id, Subscriber subscriber) {
        BillDetailsBean bill = billCache.getBill(bill_id);

        // 根据id获取到支付对象
        PaymentBean payment = null;
        for (PaymentBean each : bill.payments) {
            if (each.id == payment_id) {
                payment = each;
                break;
            }
        }

        if (payment == null) {
            throw new RuntimeException("不存在该支付项, id:" + payment_id);
        }

        RollBackPaymentResponse rollback = new RollBackPaymentResponse();
        rollback.resultCode = 1;

        BillInfoBean billInfo = bill.billing_info;
        // 根据支付方式回退已付金额
        switch (payment.payment_method_id) {
            case PayWayBean.ID_BANK:
                rollback.resultCode = 0;
                rollback.errorMsg = "抱歉，该支付方式不支持取消";
                break;
            case PayWayBean.ID_WECHAT:
            case PayWayBean.ID_MEMBER:
            case PayWayBean.ID_ALIPAY:
                throw new RuntimeException("离线模式不支持该支付方式");
            // Waived amounts go straight back to unpaid. For example, with 0 unpaid, reversing a
            // 10 waiver lowers free by 10 and leaves unpaid at 10.
            case PayWayBean.ID_FREE:
                billInfo.free -= payment.amount;
                billInfo.unpaid += payment.amount;
                break;
            default:
                // E.g. reversing a 30 payment when unpaid is 20 takes paid down by 30 and leaves
                // unpaid at 50. Change given on a cash overpay was never owed, so only the part of
                // the amount beyond it goes back to unpaid.
                billInfo.paid -= payment.amount;
                // Cash example: after paying 100 against 80, change is 20. Reversing it lowers
                // paid by 100, raises unpaid by 100 − 20 = 80, and sets change to max(0, 20 − 100)
                // = 0.
                billInfo.unpaid += Math.max(0, payment.amount - billInfo.change);
                billInfo.change = Math.max(0, billInfo.change - payment.amount);
                break;
        }

        // A refused bank rollback leaves the payment in place, skips the save and returns no
        // billing_info.
        if (rollback.isSuccess()) {
            bill.payments.remove(payment);
            billCache.save(bill.getKey());

            rollback.billing_info = bill.billing_info;
        }

        subscriber.onNext(rollback);
        subscriber.onCompleted();
    }

    // 锁定订单
    @Override
    public Observable<LockBillResponse> lockBill(long bill_id, long table_id, @Nullable MergeTableInfo mergeTableInfo) {
        return Observable.create(LockBillAction.create(this, mergeTableInfo, table_id, bill_id));
    }

    /**
     * Marks the order of each table in the group as outstanding, with the lock time and the
     * current user, and copies that order_info onto the table. It also sets each table's linked
     * bill to unpaid, updating all three caches. Each table's own bill_id is used, so the tables
     * must already have been linked by getBillInfo. The response returns the summary of the
     * bill_id argument.
     */
    final void doLockBill(@Nullable MergeTableInfo mergeTableInfo, long table_id, long bill_id, Subscriber subscriber) {
        // 修改订单状态  和  账单状态
        long now = System.currentTimeMillis();

        List<TableBean> tables = new ArrayList<>();

        if (mergeTableInfo != null) {
            tables = tableCache.getMerged(table_id);
        } else {
            tables.add(tableCache.getById(table_id));
        }

        for (TableBean each : tables) {
            OrderDetailsBean orderDetails = orderCache.getOrder(each.order_id);
            // Once the order is outstanding, a later getBillInfo keeps this bill and its payments
            // instead of recalculating.
            orderDetails.order_info.status = OrderInfoBean.STATUS_OUTSTANDING;
            orderDetails.order_info.locked_at = now;
            orderDetails.order_info.locked_by_user_id = String.valueOf(UserInfo.getUserID());
            // The table takes the same order_info object as the order, so both report the same
            // status.
            each.order_info = orderDetails.order_info;
            tableCache.update(each);
            orderCache.update(orderDetails);

            BillDetailsBean billDetailsBean = billCache.getBill(each.bill_id);
            billDetailsBean.billing_info.status = BillInfoBean.STATUS_UNPAID;
            billCache.update(billDetailsBean);
        }

        LockBillResponse lockOrder = new LockBillResponse();
        lockOrder.timestamp = System.currentTimeMillis();
        lockOrder.billing_info = billCache.getBill(bill_id).billing_info;
        subscriber.onNext(lockOrder);
        subscriber.onCompleted();
    }

    @Override
    public Observable<List<BusinessDocForHereItemBean>> getHereItems(long bill_id, long table_id, int page_no, int page_size, String search_key) {
        return null;
    }

    @Override
    public Observable<BusinessDocDetailSuccess> getBusinessDocDetail(long business_doc_id) {
        return null;
    }

    /**
     * 反结算
     *
     * @param bill_id      账单id
     * @param authUserBean 授权人
     */
    @Override
    public Observable<ReverseBillResponse> reverseBill(long bill_id,
                                                       @Nullable AuthUserBean authUserBean) {
        return null;
    }

}
