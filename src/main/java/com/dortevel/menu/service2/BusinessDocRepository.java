/*
 * Gives CloudApi callers one place for business documents: shift and business-day queries, day
 * settlement and reversal, dine-in, snack and takeout document lists and details, refunds, item
 * returns, log and feedback upload, and print-task polling. Most methods hand the call to one
 * injected service and add RxTransformers.ioTransformer. Before the shift-check and business-day
 * queries, the snack documents cached in PendingSnackCache are uploaded in batches of ten, and the
 * cloud is queried only after every batch has finished. Snack refunds, item returns and discards
 * work on currentSnackDoc, which getSnackDocDetail sets, so a detail must be loaded before any of
 * them is called.
 */
package com.dortevel.menu.service2;

import com.snappydb.SnappydbException;
import com.dortevel.mango.R;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.ResponseSuccess;
import com.dortevel.menu.bean.business.BusinessType;
import com.dortevel.menu.bean.business.OrderSource;
import com.dortevel.menu.bean.business.common.shift.ShiftCheckInfoBean;
import com.dortevel.menu.bean.business.dinner.AuthUserBean;
import com.dortevel.menu.bean.business.dinner.BusinessDocDetailSuccess;
import com.dortevel.menu.bean.business.dinner.bill.BusinessDocForHereItemBean;
import com.dortevel.menu.bean.business.dinner.bill.BusinessDocSnackItemBean;
import com.dortevel.menu.bean.business.dinner.bill.BusinessDocTakeoutItemBean;
import com.dortevel.menu.bean.business.snack.ReturnItemBean;
import com.dortevel.menu.bean.business.snack.SnackLocalDocBean;
import com.dortevel.menu.bean.business.snack.SnackServerDocBean;
import com.dortevel.menu.model.cache.PendingSnackCache;
import com.dortevel.menu.model.cache.ProduceOrderCache;
import com.dortevel.menu.model.cloud.function.BusinessDayQueryResponse;
import com.dortevel.menu.model.cloud.function.BusinessDaySettleResponse;
import com.dortevel.menu.model.cloud.function.GetPrintTaskRequest;
import com.dortevel.menu.model.cloud.function.GetPrintTaskResponse;
import com.dortevel.menu.model.cloud.function.ReverseBillResponse;
import com.dortevel.menu.model.cloud.function.ReverseBusinessDayResponse;
import com.dortevel.menu.model.cloud.function.UpdatePrintTaskRequest;
import com.dortevel.menu.model.cloud.function.UpdatePrintTaskResponse;
import com.dortevel.menu.model.cloud.others.FeedBackResponse;
import com.dortevel.menu.model.cloud.others.UploadLogResponse;
import com.dortevel.menu.model.cloud.retrofit2.adapter.rxjava.NetworkSubscriber;
import com.dortevel.menu.model.cloud.snack.GetSnackDocDetailResponse;
import com.dortevel.menu.model.cloud.snack.RefundSnackBillResponse;
import com.dortevel.menu.model.cloud.snack.ReturnSnackItemsResponse;
import com.dortevel.menu.model.cloud.snack.UploadSnackDocResponse;
import com.dortevel.menu.model.cloud.takeout.GetTakeoutDocDetailResponse;
import com.dortevel.menu.model.cloud.takeout.ReturnTakeoutBillResponse;
import com.dortevel.menu.model.order.BillRepository;
import com.dortevel.menu.model.order.CloudBusinessService;
import com.dortevel.menu.model.order.SnackService;
import com.dortevel.menu.model.order.TakeoutService;
import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.lib.utils.RxTransformers;
import com.dortevel.menu.print.api.PrintActions;
import com.dortevel.menu.print.api.PrintFlows;
import com.dortevel.menu.print.task.PrintTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import junit.framework.Assert;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class BusinessDocRepository implements CloudApi {

    private final CloudBusinessService cloudService;

    private final BillRepository forHereDocService;

    private final SnackService snackDocService;

    private final TakeoutService takeoutDocService;

    /**
     * Holds locally cached snack documents; uploads read them from here, mark them while in
     * flight, and confirm them once the server returns bills.
     */
    private final PendingSnackCache localDocCache;

    /**
     * Also confirms the bills returned by a snack upload, right after localDocCache does.
     */
    private final ProduceOrderCache billCache;

    /**
     * Told about day settlement and about refunded snack bills, either the WeChat order id or the
     * pad number.
     */
    private final ProductionOrderSender docEventHandler;

    /**
     * The snack document last loaded by getSnackDocDetail, or rebuilt by returnSnackItems;
     * refundSnackBill, onSnackRefunded and discardDoc read it and expect its id to match the one
     * they are given.
     */
    private SnackLocalDocBean currentSnackDoc = null;

    /**
     * Parameter order puts docEventHandler before billCache; BusinessDocRepositoryFactory passes
     * its providers in that same order.
     */
    @Inject
    public BusinessDocRepository(
            CloudBusinessService cloudService,
            BillRepository forHereDocService,
            SnackService snackDocService,
            TakeoutService takeoutDocService,
            PendingSnackCache localDocCache,
            ProductionOrderSender docEventHandler,
            ProduceOrderCache billCache
    ) {
        this.cloudService = cloudService;
        this.forHereDocService = forHereDocService;
        this.snackDocService = snackDocService;
        this.takeoutDocService = takeoutDocService;
        this.localDocCache = localDocCache;
        this.billCache = billCache;
        this.docEventHandler = docEventHandler;
    }

    /**
     * Built with Observable.create, so no upload or query happens until subscription, and each new
     * subscription runs the whole upload-then-query sequence again.
     */
    @Override
    public Observable<ShiftCheckInfoBean> getShiftCheckInfo() {
        Observable<ShiftCheckInfoBean> observable = Observable.create(new Observable.OnSubscribe<ShiftCheckInfoBean>() {
            @Override
            public void call(Subscriber subscriber) {
                streamShiftCheck(subscriber);
            }
        });
        return observable.compose(RxTransformers.<ShiftCheckInfoBean>ioTransformer());
    }

    /**
     * flatMap subscribes to one upload per batch as the batches arrive, so the outer onCompleted
     * fires only after every batch upload has completed; only then is the shift-check info
     * fetched.
     */
    private void streamShiftCheck(final Subscriber subscriber) {
        loadLocalSnackDocs()
                .flatMap(new Func1() {
                    @Override
                    public Object call(Object batch) {
                        return uploadBatch((List) batch);
                    }
                })
                .subscribe(new ResponseSubscriber<Boolean>() {

                    @Override
                    public void onCompleted() {
                        super.onCompleted();

                        // Starting the cloud query inside onCompleted is what orders it after the
                        // uploads; an upload error goes to onError below instead, and the query is
                        // then never made.
                        BusinessDocRepository.this.cloudService
                                .getShiftCheckInfo()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ResponseSubscriber() {

                                    @Override
                                    public void onNext(Object o) {
                                        // Casts the untyped item and passes it on through
                                        // emitShiftCheck.
                                        this.emitShiftCheck((ShiftCheckInfoBean) o);
                                    }

                                    @Override
                                    public void onCompleted() {
                                        super.onCompleted();
                                        subscriber.onCompleted();
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // A failure of the cloud query itself is passed to the
                                        // caller's subscriber.
                                        super.onError(e);
                                        subscriber.onError(e);
                                    }

                                    // Calls the ResponseSubscriber's own onNext first, then passes
                                    // the bean to the caller's subscriber.
                                    public void emitShiftCheck(ShiftCheckInfoBean bean) {
                                        super.onNext(bean);
                                        subscriber.onNext(bean);
                                    }
                                });
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failed batch upload ends the sequence here, so the caller gets the
                        // upload error and no shift-check info.
                        super.onError(e);
                        subscriber.onError(e);
                    }
                });
    }

    /**
     * Only forwards to uploadSnackDocs; streamShiftCheck uses it for each batch.
     */
    final Observable uploadBatch(List batch) {
        return this.uploadSnackDocs(batch);
    }


    @Override
    public Observable<BusinessDayQueryResponse> queryBusinessDay() {
        return Observable.create(new Observable.OnSubscribe<BusinessDayQueryResponse>() {
            @Override
            public void call(Subscriber subscriber) {
                BusinessDocRepository.this.streamBusinessDay(subscriber);
            }
        }).compose(RxTransformers.<BusinessDayQueryResponse>ioTransformer());
    }

    /**
     * Same sequence as streamShiftCheck: upload every cached snack batch, then query the business
     * day only after all uploads complete. Upload errors reach the caller without any query being
     * made.
     */
    private void streamBusinessDay(final Subscriber subscriber) {
        loadLocalSnackDocs()
                .flatMap(new Func1() {
                    @Override
                    public Object call(Object batch) {
                        return uploadPendingBatch((List) batch);
                    }
                })
                .subscribe(new ResponseSubscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();

                        BusinessDocRepository.this.cloudService
                                .queryBusinessDay()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ResponseSubscriber() {

                                    @Override
                                    public void onNext(Object o) {
                                        this.emitBusinessDay((BusinessDayQueryResponse) o);
                                    }

                                    @Override
                                    public void onCompleted() {
                                        super.onCompleted();
                                        subscriber.onCompleted();
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        super.onError(e);
                                        subscriber.onError(e);
                                    }

                                    // Calls the ResponseSubscriber's own onNext first, then passes
                                    // the response to the caller's subscriber.
                                    public void emitBusinessDay(BusinessDayQueryResponse response) {
                                        super.onNext(response);
                                        subscriber.onNext(response);
                                    }
                                });
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        subscriber.onError(e);
                    }
                });
    }

    /**
     * Only forwards to uploadSnackDocs; streamBusinessDay uses it for each batch.
     */
    private Observable uploadPendingBatch(List batch) {
        return this.uploadSnackDocs(batch);
    }

    @Override
    public Observable<BusinessDaySettleResponse> settleBusinessDay(Calendar calendar, long totalReceivable, long totalDiscount, long cash) {
        // The three long amounts go to the cloud unchanged; this method does no arithmetic on
        // them.
        Observable<BusinessDaySettleResponse> observable = this.cloudService
                .settleBusinessDay(calendar, totalReceivable, totalDiscount, cash)
                .compose(RxTransformers.<BusinessDaySettleResponse>ioTransformer());
        // doOnNext is chained after the compose, so the day-settle notice is sent for each
        // response before the subscriber receives it.
        final ProductionOrderSender sender = this.docEventHandler;
        return observable.doOnNext(new Action1() {
            @Override
            public void call(Object response) {
                sender.sendDaySettle((BusinessDaySettleResponse) response);
            }
        });

    }

    @Override
    public Observable<ReverseBusinessDayResponse> reverseBusinessDay(int type, Calendar calendar, long deposit, long reason) {
        // Calls the cloud service directly; no local cache is touched and no notice is sent.
        return this.cloudService
                .reverseBusinessDay(type, calendar, deposit, reason)
                .compose(RxTransformers.<ReverseBusinessDayResponse>ioTransformer());
    }

    @Override
    public Observable<ResponseSuccess> confirmSync() {
        // Unlike the other methods, this returns the cloud observable without composing
        // ioTransformer, so threading is left to the cloud service.
        return this.cloudService.uploadOfflineData();
    }


    @Override
    public Observable<List<BusinessDocForHereItemBean>> getHereItems(long from_time, long to_time, int start, int count, String state) {
        return this.forHereDocService
                .getHereItems(from_time, to_time, start, count, state)
                .compose(RxTransformers.<List<BusinessDocForHereItemBean>>ioTransformer());
    }

    @Override
    public Observable<List<BusinessDocSnackItemBean>> getSnackItems(long from_time, long to_time, int start, int count, String state) {
        return this.snackDocService
                .loadDocList(from_time, to_time, start, count, state)
                .compose(RxTransformers.<List<BusinessDocSnackItemBean>>ioTransformer());
    }

    @Override
    public Observable<List<BusinessDocTakeoutItemBean>> getTakeoutItems(final long from_time, final long to_time, int start, int count, final String state) {
        return this.takeoutDocService
                .getDocItems(from_time, to_time, start, count, state)
                .compose(RxTransformers.<List<BusinessDocTakeoutItemBean>>ioTransformer());
    }

    @Override
    public Observable<BusinessDocDetailSuccess> getDocDetail(long bill_id) {
        return this.forHereDocService
                .getBusinessDocDetail(bill_id)
                .compose(RxTransformers.<BusinessDocDetailSuccess>ioTransformer());
    }


    @Override
    public Observable<ReverseBillResponse> reverseBill(final long bill_id, @android.support.annotation.Nullable AuthUserBean user) {
        return this.forHereDocService
                .reverseBill(bill_id, user)
                .compose(RxTransformers.<ReverseBillResponse>ioTransformer());
    }


    @Override
    public Observable<GetSnackDocDetailResponse> getSnackDocDetail(final long id, boolean loadFromLocal) {
        // doOnNext sees the local bean before map turns it into a response, so currentSnackDoc is
        // set before the caller gets the detail.
        return this.snackDocService
                .loadDocDetail(id, loadFromLocal)
                .doOnNext(new Action1() {
                    @Override
                    public void call(Object doc) {
                        BusinessDocRepository.this.setCurrentSnackDoc((SnackLocalDocBean) doc);
                    }
                })
                .map(new Func1() {
                    @Override
                    public Object call(Object doc) {
                        return GetSnackDocDetailResponse.copyFromLocalDoc((SnackLocalDocBean) doc);
                    }
                })
                .compose(RxTransformers.<GetSnackDocDetailResponse>ioTransformer());
    }

    /**
     * The only setter for currentSnackDoc apart from onSnackItemsReturned.
     */
    private void setCurrentSnackDoc(SnackLocalDocBean doc) {
        this.currentSnackDoc = doc;
    }

    /**
     * A junit Assert throws AssertionFailedError before any request when no detail has been loaded
     * or local_id names another document. The refund handling runs in doOnNext, so it happens for
     * each response before the subscriber sees it.
     */
    @Override
    public Observable<RefundSnackBillResponse> refundSnackBill(final long local_id, final boolean isPending, final OrderSource orderSource,
                                                               final Long local_order_id, @android.support.annotation.Nullable AuthUserBean user) {
        // precondition
        Assert.assertTrue(currentSnackDoc != null && local_id == currentSnackDoc.id);

        return this.snackDocService
                .refundBill(local_id, isPending, user)
                .doOnNext(new Action1() {
                    @Override
                    public void call(Object response) {
                        onSnackRefunded(local_id, orderSource, local_order_id, isPending, (RefundSnackBillResponse) response);
                    }
                })
                .compose(RxTransformers.<RefundSnackBillResponse>ioTransformer());
    }

    private void onSnackRefunded(long local_id, OrderSource orderSource, Long local_order_id, boolean isPending, RefundSnackBillResponse response) {
        // Stops with AssertionFailedError if the server answered for another bill; the receipt and
        // notices below are then skipped.
        Assert.assertEquals(response.id, local_id);

        // 1. 打小票
        PrintActions.printSnackReturnReceipt(currentSnackDoc.returnOrder(System.currentTimeMillis()));

        // 2. 回传pad订单号 || 发送退货消息
        if (orderSource == OrderSource.WECHAT) {
            // WeChat orders report the refund by their order id, so local_order_id must be
            // non-null here or unboxing throws NullPointerException.
            docEventHandler.sendReturnedBill(local_order_id.longValue(), BusinessType.SNACK);
        } else {
            // The pad number comes from the two characters just before the last four of sn. For
            // example, sn "ABC1230405" has length 10, substring(4, 6) gives "23", and pad_num
            // becomes 23. An sn shorter than six characters throws
            // StringIndexOutOfBoundsException, and non-digits throw NumberFormatException.
            String sn = response.sn;
            int len = sn.length();
            String num_index = sn.substring(len - 6, len - 4);
            int pad_num = Integer.valueOf(num_index);
            LogUtils.logDebug("pad_num:" + pad_num + ",local_id:" + response.local_id);
            // A pending bill is still known by the local id the caller passed. Otherwise, the
            // server id is first mapped to the server's local_id in the cache, and that local_id
            // goes with the notice.
            if (isPending) {
                docEventHandler.sendPadReturnedBill(local_id, pad_num);
            } else {
                localDocCache.putRemoteId(response.id, response.local_id.longValue());
                docEventHandler.sendPadReturnedBill(response.local_id.longValue(), pad_num);
            }
        }
    }

    /**
     * On success, the returned document replaces currentSnackDoc and is printed, so later refund
     * or discard calls see the document after the items were returned.
     */
    @Override
    public Observable<ReturnSnackItemsResponse> returnSnackItems(long id, List<ReturnItemBean> returnItems,
                                                                 @android.support.annotation.Nullable AuthUserBean user) {
        return this.snackDocService
                .returnItems(id, returnItems, user)
                .doOnNext(new Action1() {
                    @Override
                    public void call(Object response) {
                        onSnackItemsReturned((ReturnSnackItemsResponse) response);
                    }
                })
                .compose(RxTransformers.<ReturnSnackItemsResponse>ioTransformer());
    }

    private void onSnackItemsReturned(ReturnSnackItemsResponse response) {
        // Rebuilds the document from the server response instead of editing the old bean, so every
        // field comes from the server.
        currentSnackDoc = response.toLocalDoc();
        PrintActions.printSnackReturnDoc(currentSnackDoc);
    }

    @Override
    public Observable<ResponseSuccess> discardDoc(long docId) {
        // Throws before printing if the id does not match the loaded document. A
        // NullPointerException is thrown if no detail has been loaded yet.
        if (currentSnackDoc.id != docId) {
            throw new RuntimeException("this id is error!");
        }
        // Returns the print flow's observable as-is, without ioTransformer.
        return PrintFlows.printSnackDocAsync(currentSnackDoc);
    }


    @Override
    public Observable<GetTakeoutDocDetailResponse> getTakeoutDocDetail(long id) {
        return this.takeoutDocService
                .getDocDetail(id)
                .compose(RxTransformers.<GetTakeoutDocDetailResponse>ioTransformer());
    }


    @Override
    public Observable<ReturnTakeoutBillResponse> refundTakeoutBill(long id, @android.support.annotation.Nullable AuthUserBean user) {
        return this.takeoutDocService
                .returnBill(id, user)
                .compose(RxTransformers.<ReturnTakeoutBillResponse>ioTransformer());
    }


    @Override
    public Observable<UploadLogResponse> uploadLog(String content, File log) {
        return this.cloudService
                .uploadLog(content, log)
                .compose(RxTransformers.<UploadLogResponse>ioTransformer());
    }

    @Override
    public Observable<FeedBackResponse> submitFeedback(String email, String content) {
        return this.cloudService
                .submitFeedBack(email, content)
                .compose(RxTransformers.<FeedBackResponse>ioTransformer());
    }


    /**
     * Deferred, so the cache is read again on each subscription, not when the observable is built.
     */
    private Observable<List<SnackLocalDocBean>> loadLocalSnackDocs() {
        return Observable.create(new Observable.OnSubscribe<List<SnackLocalDocBean>>() {
            @Override
            public void call(Subscriber subscriber) {
                emitLocalDocBatches(subscriber);
            }
        });
    }

    // emits the cached local docs in batches of ten, followed by one empty batch
    private void emitLocalDocBatches(Subscriber subscriber) {
        // The list is read once per subscription; documents added to the cache while batches are
        // going out wait for the next run.
        List docs = this.localDocCache.listLocalDocs();
        int size = docs.size();
        int offset = 0;

        while (true) {
            while (offset < size) {
                List batch = new ArrayList();

                // Takes at most ten items from offset. With 23 documents the batches are 0–9,
                // 10–19 and 20–22, after which offset becomes 30 and the loop ends.
                for (int i = 0; i < 10 && i + offset < size; ++i) {
                    batch.add(docs.get(i + offset));
                }

                subscriber.onNext(batch);
                offset += 10;
            }

            // The trailing empty batch reaches uploadSnackDocsAndEmit, which emits true without
            // any network call, so every run emits at least one item even when the cache is empty.
            subscriber.onNext(new ArrayList());
            subscriber.onCompleted();
            return;
        }
    }

    /**
     * Deferred; the batch is marked and uploaded only when flatMap subscribes.
     */
    private Observable<Boolean> uploadSnackDocs(final List<SnackLocalDocBean> docs) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber subscriber) {
                uploadSnackDocsAndEmit(docs, subscriber);
            }
        });
    }

    private void uploadSnackDocsAndEmit(final List docs, final Subscriber subscriber) {
        // An empty batch counts as success at once: no documents are marked and no request is
        // sent.
        if (docs.size() == 0) {
            subscriber.onNext(true);
            subscriber.onCompleted();
        } else {
            Iterator iterator = docs.iterator();

            while (iterator.hasNext()) {
                SnackLocalDocBean doc = (SnackLocalDocBean) iterator.next();
                // Every document in the batch is marked as uploading before the request is built.
                // Both the success and failure paths below call restoreUploading for each of them.
                this.localDocCache.markUploading(doc);
            }

            List<SnackServerDocBean> serverDocs = new ArrayList();
            iterator = docs.iterator();

            while (iterator.hasNext()) {
                SnackLocalDocBean doc = (SnackLocalDocBean) iterator.next();
                serverDocs.add(SnackServerDocBean.copyFromLocalDoc(doc));
            }
            // The request runs on the io scheduler, and its callbacks, including the cache writes,
            // run on the computation scheduler.
            this.snackDocService
                    .uploadDocs(serverDocs)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .subscribe(new NetworkSubscriber() {
                        @Override
                        public void onResponse(Object response) {
                            this.onUploaded((UploadSnackDocResponse) response);
                        }

                        public void onUploaded(UploadSnackDocResponse response) {
                            try {
                                // Both caches are updated from the bills the server returned, not
                                // from the documents sent.
                                BusinessDocRepository.this.localDocCache.confirmUploaded(response.bills);
                                BusinessDocRepository.this.billCache.confirmUploaded(response.bills);

                                Iterator docIterator = docs.iterator();

                                while (docIterator.hasNext()) {
                                    SnackLocalDocBean doc = (SnackLocalDocBean) docIterator.next();
                                    // Runs for every document sent, including any the server did
                                    // not return.
                                    BusinessDocRepository.this.localDocCache.restoreUploading(Long.valueOf(doc.id));
                                }

                                // Success requires one returned bill per document sent. For
                                // example, sending 10 and getting back 9 bills emits an error with
                                // the localized upload-failure message in place of true, which
                                // stops the outer sequence.
                                if (response.bills.size() == docs.size()) {
                                    subscriber.onNext(true);
                                } else {
                                    subscriber.onError(new Throwable(ResourceUtils.getString(R.string.toast_error_fail_to_upload_billing_data)));
                                }
                            } catch (SnappydbException e) {
                                e.printStackTrace();

                                subscriber.onError(e);
                            }

                            subscriber.onCompleted();
                        }

                        @Override
                        public void onFailure(ResponseError error) {
                            // On a network failure, restoreUploading is called for every document
                            // in the batch, as in the success path, before the error is passed on.
                            Iterator docIterator = docs.iterator();

                            while (docIterator.hasNext()) {
                                SnackLocalDocBean doc = (SnackLocalDocBean) docIterator.next();
                                BusinessDocRepository.this.localDocCache.restoreUploading(Long.valueOf(doc.id));
                            }

                            subscriber.onError(error);
                        }
                    });
        }
    }

    @Override
    public Observable<GetPrintTaskResponse> getPrintTasks(String printer_sn, String key, int task_num, int timeout) {
        // Wraps the printer serial, key, task count and timeout into one request object for the
        // cloud call.
        return this.cloudService
                .getPrintTask(new GetPrintTaskRequest(printer_sn, key, task_num, timeout))
                .compose(RxTransformers.<GetPrintTaskResponse>ioTransformer());
    }


    @Override
    public Observable<UpdatePrintTaskResponse> updatePrintTasks(List<PrintTask> tasks) {
        // Sends the whole task list in a single update request.
        return this.cloudService
                .updatePrintTask(new UpdatePrintTaskRequest(tasks))
                .compose(RxTransformers.<UpdatePrintTaskResponse>ioTransformer());
    }


}
