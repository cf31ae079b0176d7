/*
 * Implements the snack repository on top of a local SnappyDB-backed pending cache, the snack cloud
 * service, the member API and a production-order sender. Pending orders are stored in and taken
 * from the cache through Observable.create sources, which emit one value and complete, or else
 * report a SnappydbException through onError. Billing is a three-step chain. buildLocalDoc stamps
 * the document and its serial number, settleMemberCredit charges a member payment if there is one,
 * and saveLocalDoc persists the bill, sends it to production and starts a background upload of up
 * to ten stored documents. Member queries and setting saves go straight to the remote services.
 */
package com.dortevel.menu.service2;

import android.support.annotation.Nullable;

import com.snappydb.SnappydbException;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.account.BasicUserBean;
import com.dortevel.menu.bean.basic.payment.PayWayBean;
import com.dortevel.menu.bean.basic.payment.PaymentDetailBean;
import com.dortevel.menu.bean.business.snack.PendingInfoBean;
import com.dortevel.menu.bean.business.snack.SnackBillDetailBean;
import com.dortevel.menu.bean.business.snack.SnackLocalDocBean;
import com.dortevel.menu.bean.business.snack.SnackOrderDetailBean;
import com.dortevel.menu.bean.business.snack.SnackServerDocBean;
import com.dortevel.menu.bean.business.snack.SnackSettingBean;
import com.dortevel.menu.bean.member.MemberBean;
import com.dortevel.menu.dao.config.ShopInfo;
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.lib.utils.common.DateUtils;
import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.lib.utils.RxTransformers;
import com.dortevel.menu.model.cache.PendingSnackCache;
import com.dortevel.menu.model.cache.ProduceOrderCache;
import com.dortevel.menu.model.cloud.retrofit2.adapter.rxjava.NetworkSubscriber;
import com.dortevel.menu.model.cloud.snack.UploadSnackDocResponse;
import com.dortevel.menu.model.order.MemberApi;
import com.dortevel.menu.model.order.SnackService;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SnackRepositoryImpl implements SnackRepository {
  private final SnackService cloudApi;
  private final PendingSnackCache snackCache;
  private final MemberApi memberApi;
  private final ProductionOrderSender localBillWriter;
  private final ProduceOrderCache billCache;

  @Inject
  public SnackRepositoryImpl(PendingSnackCache snackCache,
                             SnackService cloudApi,
                             MemberApi memberApi,
                             ProductionOrderSender localBillWriter,
                             ProduceOrderCache billCache) {
    this.cloudApi = cloudApi;
    this.snackCache = snackCache;
    this.memberApi = memberApi;
    this.localBillWriter = localBillWriter;
    this.billCache = billCache;
  }

  @Override
  public Observable<List<PendingInfoBean>> loadPendingInfos() {
    Observable<List<PendingInfoBean>> observable = Observable.<List<PendingInfoBean>>create(this::emitPendingInfos);
    // The scheduled copy is discarded; the returned Observable runs on the subscriber's thread.
    observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    return observable;
  }

  private void emitPendingInfos(Subscriber<? super List<PendingInfoBean>> subscriber) {
    // Emits the cache's current list in a single onNext; nothing is read until a subscriber
    // attaches.
    subscriber.onNext(snackCache.listPendingInfos());
    subscriber.onCompleted();
  }

  @Override
  public Observable<PendingInfoBean> savePending(SnackOrderDetailBean orderDetail) {
    Observable<PendingInfoBean> observable =
        Observable.create(subscriber -> savePendingInfo(orderDetail, subscriber));
    // The scheduled copy is discarded; the returned Observable runs on the subscriber's thread.
    observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    return observable;
  }

  private void savePendingInfo(SnackOrderDetailBean orderDetail, Subscriber<? super PendingInfoBean> subscriber) {
    PendingInfoBean pendingInfo = new PendingInfoBean();
    // The timestamp and user fields are taken when the Observable is subscribed, not when
    // savePending is called.
    pendingInfo.create_at = System.currentTimeMillis();
    pendingInfo.user_id = UserInfo.getUserID();
    pendingInfo.user_name = UserInfo.getUserName();
    pendingInfo.order_detail = orderDetail;
    try {
      // If the cache write throws, no value is emitted and the subscriber receives only the
      // SnappydbException.
      snackCache.addPendingInfo(pendingInfo);

      subscriber.onNext(pendingInfo);
      subscriber.onCompleted();
    } catch (SnappydbException e) {
      e.printStackTrace();
      subscriber.onError(e);
    }
  }

  @Override
  public Observable<SnackOrderDetailBean> getOrderDetail(long pending_id) {
    Observable<SnackOrderDetailBean> observable =
        Observable.create(subscriber -> emitOrderDetail(pending_id, subscriber));
    // The scheduled copy is discarded; the returned Observable runs on the subscriber's thread.
    observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    return observable;
  }

  private void emitOrderDetail(long pending_id, Subscriber<? super SnackOrderDetailBean> subscriber) {
    // Reading the detail also removes the pending entry, so restoring a parked order consumes it
    // from the cache; if the removal throws, no detail is emitted.
    PendingInfoBean pendingInfo = snackCache.getPendingInfo(pending_id);
    try {
      snackCache.removePendingInfo(pending_id);
      subscriber.onNext(pendingInfo.order_detail);
      subscriber.onCompleted();
    } catch (SnappydbException e) {
      e.printStackTrace();
      subscriber.onError(e);
    }
  }

  @Override
  public Observable<MemberBean> queryMember(String searchType, @Nullable String searchText) {
    // Passed through unchanged, so threading and errors are whatever MemberApi returns.
    return memberApi.queryMember(searchType, searchText);
  }

  @Override
  public int getPendingCount() {
    // The same counter is appended to bill serial numbers in buildLocalDoc.
    return snackCache.getCounter();
  }

  @Override
  public Observable<SnackLocalDocBean> createBill(
      SnackOrderDetailBean orderDetail, SnackBillDetailBean billDetail, boolean is_supplement_bill) {
    // The steps run in order for each subscription: if member credit settlement emits an error,
    // flatMap passes it on and saveLocalDoc never runs, so nothing is stored, sent or uploaded.
    return buildLocalDoc(orderDetail, billDetail, is_supplement_bill)
        .flatMap(localDoc -> settleMemberCredit(localDoc))
        .flatMap(localDoc -> saveLocalDoc(localDoc));
  }

  private Observable<SnackLocalDocBean> buildLocalDoc(
      SnackOrderDetailBean orderDetail, SnackBillDetailBean billDetail, boolean is_supplement_bill) {
    // One timestamp serves as created_at, updated_at and the date part of the serial, so all three
    // agree.
    long created_at = System.currentTimeMillis();
    SnackLocalDocBean localDoc = new SnackLocalDocBean();
    localDoc.created_at = created_at;
    localDoc.updated_at = created_at;
    localDoc.user = new BasicUserBean();
    localDoc.user.id = UserInfo.getUserID();
    localDoc.user.name = UserInfo.getUserName();
    localDoc.order_detail = orderDetail;
    localDoc.bill_detail = billDetail;
    localDoc.status = SnackLocalDocBean.STATUS_BILLED;
    localDoc.is_supplement_bill = is_supplement_bill;
    // The serial is "P", then the eight-digit yyyyMMdd date, the pad number string, and the
    // counter padded to at least four digits: counter 7 gives "0007", counter 12345 gives "12345".
    // setSn writes into the caller's billDetail object itself.
    int counter = getPendingCount();
    String sn = "P" + DateUtils.formatTime("yyyyMMdd", created_at) + ShopInfo.getPadNumString()
        + String.format(Locale.getDefault(), "%04d", counter);
    localDoc.bill_detail.setSn(sn);
    return Observable.just(localDoc);
  }

  private Observable<SnackLocalDocBean> settleMemberCredit(SnackLocalDocBean localDoc) {
    PaymentDetailBean memberCredit = null;
    // Only the first payment that uses the member method is settled; any later member payments are
    // not settled here.
    for (PaymentDetailBean payment : localDoc.bill_detail.getPayments()) {
      if (payment.payment_method_id == PayWayBean.ID_MEMBER) {
        memberCredit = payment;
        break;
      }
    }
    // Without a member payment the document passes through unchanged and no remote call is made.
    if (memberCredit == null) {
      return Observable.just(localDoc);
    }
    // Example: a total of 50 with 20 paid by member sends (member_id, serial, 50, 20). The
    // response is discarded and the same document continues down the chain.
    return memberApi.creditSettle(
        memberCredit.member_id, localDoc.bill_detail.getSn(), localDoc.bill_detail.getTotal(), memberCredit.amount)
        .map(response -> localDoc);
  }

  private Observable<SnackLocalDocBean> saveLocalDoc(SnackLocalDocBean localDoc) {
    return Observable.create(subscriber -> emitLocalDoc(localDoc, subscriber));
  }

  private void emitLocalDoc(SnackLocalDocBean localDoc, Subscriber<? super SnackLocalDocBean> subscriber) {
    try {
      // The bill is persisted first; if this throws, nothing is sent or uploaded and the
      // subscriber gets onError.
      snackCache.addLocalDoc(localDoc);
      // Supplement bills skip the production send and are only stored and uploaded.
      if (!localDoc.is_supplement_bill) {
        localBillWriter.sendSnackOrder(localDoc);
      }
      List<SnackLocalDocBean> localDocs = snackCache.listLocalDocs();
      List<SnackServerDocBean> serverDocs = new ArrayList<>();
      // At most the first ten stored documents go into each upload, and each is marked as
      // uploading before it is converted.
      for (int i=0; i < 10 && i < localDocs.size(); i++) {
        SnackLocalDocBean doc = localDocs.get(i);
        snackCache.markUploading(doc);
        serverDocs.add(SnackServerDocBean.copyFromLocalDoc(doc));
      }
      // The upload runs on an io thread and its result never reaches this method's subscriber,
      // which receives the bill as soon as the request has started.
      cloudApi.uploadDocs(serverDocs)
          .subscribeOn(Schedulers.io())
          .observeOn(Schedulers.io())
          .subscribe(new NetworkSubscriber<UploadSnackDocResponse>() {
            @Override
            public void onResponse(UploadSnackDocResponse response) {
              try {
                // Both caches confirm the bills the server reports. A SnappydbException here is
                // only printed, and the uploading marks are still cleared below.
                snackCache.confirmUploaded(response.bills);
                billCache.confirmUploaded(response.bills);
              } catch (SnappydbException e) {
                e.printStackTrace();
              }
              LogUtils.logDebug("bill upload completed!");

              // Clears the uploading mark by id for every listed document, whether or not it was
              // among the ten sent.
              for (SnackLocalDocBean doc : localDocs) {
                snackCache.restoreUploading(doc.id);
              }
            }

            @Override
            public void onFailure(ResponseError e) {
              // On failure the marks are cleared in the same way and only the error message is
              // logged.
              for (SnackLocalDocBean doc : localDocs) {
                snackCache.restoreUploading(doc.id);
              }
              LogUtils.logError(e.getMessage());
            }
          });
      subscriber.onNext(localDoc);
      subscriber.onCompleted();
    } catch (SnappydbException e) {
      e.printStackTrace();
      subscriber.onError(e);
    }
  }

  @Override
  public Observable<SnackSettingBean> saveSetting(SnackSettingBean snackSettingBean) {
    // Unlike the cache-backed methods, this applies the shared RxTransformers.io() transformer to
    // the cloud call.
    return cloudApi.saveSnackSetting(snackSettingBean)
        .compose(RxTransformers.io());
  }
}
