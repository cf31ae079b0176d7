/*
 * Serves snack bills and snack settings by combining a local store with server calls, exposing
 * each operation as an rx Observable. Steps that touch local state are wrapped in OnSubscribe
 * classes of this package. These call back into package-private methods or static access helpers
 * only when subscribed, so nothing runs at call time and each subscription runs again. Settings
 * loads and saves write the returned values into SnackSetting and the snackCache counter before
 * emitting. Doc lists read local docs from snappyDb first and top up from the server; details and
 * refunds take a local or server path chosen by a flag.
 */
package com.dortevel.menu.model.order;

import com.snappydb.SnappydbException;
import com.dortevel.mango.R;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.business.dinner.AuthUserBean;
import com.dortevel.menu.bean.business.dinner.bill.BusinessDocSnackItemBean;
import com.dortevel.menu.bean.business.mobile.selfhelp.MpSelfOrderBean;
import com.dortevel.menu.bean.business.snack.ReturnItemBean;
import com.dortevel.menu.bean.business.snack.SnackLocalDocBean;
import com.dortevel.menu.bean.business.snack.SnackServerDocBean;
import com.dortevel.menu.bean.business.snack.SnackSettingBean;
import com.dortevel.menu.dao.config.ShopInfo;
import com.dortevel.menu.dao.config.SnackSetting;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.model.SnackCacheKeys;
import com.dortevel.menu.model.cache.MpSelfOrderCache;
import com.dortevel.menu.model.cache.PendingSnackCache;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.BlockingPostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.retrofit2.api.ISnack;
import com.dortevel.menu.model.cloud.snack.GetSnackDocDetailRequest;
import com.dortevel.menu.model.cloud.snack.GetSnackDocListRequest;
import com.dortevel.menu.model.cloud.snack.GetSnackDocListResponse;
import com.dortevel.menu.model.cloud.snack.GetSnackSettingRequest;
import com.dortevel.menu.model.cloud.snack.RefundSnackBillRequest;
import com.dortevel.menu.model.cloud.snack.RefundSnackBillResponse;
import com.dortevel.menu.model.cloud.snack.ReturnSnackItemsRequest;
import com.dortevel.menu.model.cloud.snack.ReturnSnackItemsResponse;
import com.dortevel.menu.model.cloud.snack.SetSnackSettingRequest;
import com.dortevel.menu.model.cloud.snack.UploadSnackDocRequest;
import com.dortevel.menu.model.cloud.snack.UploadSnackDocResponse;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class SnackRepository implements SnackService {

    /**
     * Holds local docs, the bill serial counter set from the settings, and the per-bill uploading
     * flag that the local refund checks and sets.
     */
    private final PendingSnackCache snackCache;
    private final ISnack snackApi;

    /**
     * Key-value store queried by key range to page through local docs; its keys are built by
     * SnackCacheKeys.
     */
    private final com.snappydb.DB snappyDb;
    /**
     * Cache of self orders, read by markSelfOrderRefunded.
     */
    private final MpSelfOrderCache selfOrderCache;

    public SnackRepository(com.snappydb.DB snappyDb, PendingSnackCache snackCache, MpSelfOrderCache selfOrderCache,
                          ISnack snackApi) {
        this.snappyDb = snappyDb;
        this.snackCache = snackCache;
        this.selfOrderCache = selfOrderCache;
        this.snackApi = snackApi;
    }

    @Override
    public Observable<SnackSettingBean> loadSnackSetting() {
        // The OnSubscribe calls back into fetchSnackSetting, so the request runs per subscription,
        // not when this method is called.
        return Observable.create(SnackSettingFetcher.create(this));
    }

    private void fetchSnackSetting(Subscriber subscriber) {
        // On success the server's setting is written to SnackSetting and to the cache counter
        // before anything is emitted.
        new GetSnackSettingRequest().execute(new BlockingPostTask.Listener() {
            @Override
            public void onSuccess(Object obj) {
                SnackSettingBean settingBean = (SnackSettingBean) obj;
                applySetting(settingBean);
            }

            private void applySetting(SnackSettingBean settingBean) {
                SnackSetting.setSnackBrandType(settingBean.card_no_mode);
                SnackSetting.setSnackStartSerial(settingBean.start_running_no);
                SnackSetting.setSnackSnPrintNoteName(settingBean.running_no_name);
                try {
                    // If saving the counter throws, the three SnackSetting values above are
                    // already written, but the subscriber gets onError and no value.
                    snackCache.setCounter(settingBean.fast_food_bill_next_sn_no);
                    subscriber.onNext(settingBean);
                    subscriber.onCompleted();
                } catch (SnappydbException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }

            @Override
            public void onFailed(Response res) {
                // Server failures reach the subscriber wrapped in ResponseError, and no local
                // setting is changed.
                subscriber.onError(new ResponseError(res));
            }
        });
    }

    @Override
    public Observable<SnackSettingBean> saveSnackSetting(SnackSettingBean bean) {
        // The bean is captured by SnackSettingPusher, so each subscription sends the same bean
        // again.
        return Observable.create(SnackSettingPusher.create(this, bean));
    }

    private void pushSnackSetting(SnackSettingBean bean, Subscriber subscriber) {
        // The setting the server returns, not the input bean, is what gets stored locally and
        // emitted.
        new SetSnackSettingRequest(bean).execute(new BlockingPostTask.Listener() {
            @Override
            public void onSuccess(Object obj) {
                SnackSettingBean setting = (SnackSettingBean) obj;
                applySetting(setting);
            }

            private void applySetting(SnackSettingBean setting) {

                SnackSetting.setSnackBrandType(setting.card_no_mode);
                SnackSetting.setSnackStartSerial(setting.start_running_no);
                SnackSetting.setSnackSnPrintNoteName(setting.running_no_name);

                try {
                    snackCache.setCounter(setting.fast_food_bill_next_sn_no);
                    subscriber.onNext(setting);
                    subscriber.onCompleted();
                } catch (SnappydbException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }

            @Override
            public void onFailed(Response res) {
                subscriber.onError(new ResponseError(res));
            }
        });
    }

    @Override
    public Observable<List<BusinessDocSnackItemBean>> loadDocList(long startTime, long endTime, int offset, int limit, String keyword) {
        return Observable.create(SnackDocListFetcher.create(this, startTime, endTime, offset, limit, keyword));
    }

    /**
     * Local docs fill the page first and the server supplies the rest. Local items stay ahead of
     * server items in the emitted list.
     */
    final void fetchDocList(long startTime, long endTime, int offset, int limit, String keyword, Subscriber subscriber) {
        // Declared final so the anonymous listener below can append server docs to the same list.
        final List items = new ArrayList();
        int localCount = 0;
        // Keys built from the current shop id and each time bound mark the local key range
        // searched.
        String startKey = SnackCacheKeys.snackDocKeyAt(ShopInfo.getShopID(), startTime);
        String endKey = SnackCacheKeys.snackDocKeyAt(ShopInfo.getShopID(), endTime);
        try {
            // The local page follows offset and limit, while countKeysBetween gives the total
            // number of keys in range, which the server offset is worked out from below.
            String[] ids = snappyDb.findKeysBetween(startKey, endKey, offset, limit);
            localCount = snappyDb.countKeysBetween(startKey, endKey);
            for (String id : ids) {
                SnackLocalDocBean localDoc = snappyDb.get(id, SnackLocalDocBean.class);
                BusinessDocSnackItemBean bean = BusinessDocSnackItemBean.copyFromLocalDoc(localDoc);
                items.add(bean);
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
            subscriber.onError(e);
        }

        // A page shorter than limit means the local docs in range ran out, so the server is asked
        // for the rest.
        if (items.size() < limit) {
            int serverOffset = 0;
            // Example: offset 10, limit 20 and 15 local docs give 5 local items; since 10 < 15,
            // the server is asked from offset 0 for 15 more. With offset 30 instead, no local
            // items come back and the server is asked from offset 30 - 15 = 15 for 20.
            if (offset < localCount) {
                // The page began inside the local docs, so limit shrinks to the missing count and
                // serverOffset stays 0.
                limit -= items.size();
            } else {
                serverOffset = offset - localCount;
            }

            // keyword is sent only with the server request; the local range query above does not
            // take it.
            new GetSnackDocListRequest(startTime, endTime, serverOffset, limit, keyword)
                    .execute(new PostTask.OnPostListener() {

                        @Override
                        public void onSuccess(Response res) {
                            GetSnackDocListResponse listRes = (GetSnackDocListResponse) res;
                            if (listRes.isSuccess()) {
                                for (GetSnackDocListResponse.SnackBillDocItem serverDoc : listRes.bills) {
                                    BusinessDocSnackItemBean bean = BusinessDocSnackItemBean.copyFromServerDoc(serverDoc);
                                    items.add(bean);
                                }
                                subscriber.onNext(items);
                                subscriber.onCompleted();
                            } else if(items.size() > 0) {
                                subscriber.onNext(items);
                                subscriber.onCompleted();
                            } else {
                                subscriber.onError(new ResponseError(listRes.resultCode, listRes.getMessage()));
                            }
                        }

                        @Override
                        public void onFail(ResponseError e) {
                            // A transport failure is treated the same way: any local items already
                            // collected are emitted, and only an empty page reports the error.
                            if(items.size() > 0) {
                                subscriber.onNext(items);
                                subscriber.onCompleted();
                            } else {
                                subscriber.onError(e);
                            }
                        }
                    });
        } else {
            // A full local page needs no server call.
            subscriber.onNext(items);
            subscriber.onCompleted();
        }
    }

    @Override
    public Observable<SnackLocalDocBean> loadDocDetail(long billId, boolean local) {
        // The server path maps the detail response through DocDetailToLocalMapper, so both paths
        // emit a SnackLocalDocBean.
        return local ? Observable.create(SnackLocalDocFetcher.create(this, billId))
                : snackApi.getDocDetails(new GetSnackDocDetailRequest(billId))
                .map(DocDetailToLocalMapper.instance());
    }

    final void loadLocalDoc(long billId, Subscriber subscriber) {
        // A doc missing from snackCache is reported as error code -1 with a localized message, not
        // as an empty stream.
        SnackLocalDocBean localDoc = snackCache.getLocalDoc(billId);
        if(localDoc == null) {
            subscriber.onError(new ResponseError(-1, ResourceUtils.getString(R.string.toast_error_snack_local_is_uploaded)));
        } else {
            subscriber.onNext(localDoc);
            subscriber.onCompleted();
        }
    }

    @Override
    public Observable<RefundSnackBillResponse> refundBill(long billId, boolean local, @android.support.annotation.Nullable AuthUserBean oper_by) {
        // Local refunds go through SnackLocalRefunder to refundLocal. Server refunds pass each
        // response to a RefundSnackBillAction built for this repository before subscribers receive
        // it.
        return local ? Observable.create(SnackLocalRefunder.create(this, billId))
                : snackApi.refundBill(new RefundSnackBillRequest(billId, oper_by)).doOnNext(RefundSnackBillAction.create(this));
    }

    private void refundLocal(long billId, Subscriber subscriber) {
        try {
            // A bill flagged as uploading cannot be refunded locally and fails with code -1.
            if (snackCache.isUploading(billId)) {
                subscriber.onError(new ResponseError(-1, ResourceUtils.getString(R.string.toast_error_snack_local_is_uploading)));
            } else {
                SnackLocalDocBean doc = snackCache.getLocalDoc(billId);
                if (doc == null) {
                    subscriber.onError(new ResponseError(-1, ResourceUtils.getString(R.string.toast_error_snack_local_is_uploaded)));
                    return;
                }
                // The doc is flagged as uploading while it is rewritten, and the flag is cleared
                // after the save; this is the same flag checked at the top.
                snackCache.markUploading(doc);

                // 标记快餐单作废
                doc.status = SnackLocalDocBean.STATUS_RETURNED;
                // refund_at and updated_at get the same millisecond timestamp.
                doc.refund_at = System.currentTimeMillis();
                doc.updated_at = doc.refund_at;
                snackCache.saveLocalDoc(doc);

                snackCache.restoreUploading(billId);

                // The response is built from the local doc so callers receive the same type as a
                // server refund. Both id and local_id carry the local doc id.
                RefundSnackBillResponse response = new RefundSnackBillResponse();
                response.id = doc.id;
                response.local_id = doc.id;
                response.sn = doc.bill_detail.getSn();
                response.billed_at = doc.created_at;
                response.status = doc.status;
                subscriber.onNext(response);
                subscriber.onCompleted();
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
            subscriber.onError(e);
        }
    }

    /**
     * Only a self order already in selfOrderCache is changed, by setting the status on the cached
     * bean; an order that is not there is ignored.
     */
    void markSelfOrderRefunded(RefundSnackBillResponse res) {
        MpSelfOrderBean bean = selfOrderCache.getOrder(res.id);
        if (bean != null) {
            bean.status = MpSelfOrderBean.ORDER_RETURNED_ALL;
        }
    }

    @Override
    public Observable<ReturnSnackItemsResponse> returnItems(long id, List<ReturnItemBean> items, @android.support.annotation.Nullable AuthUserBean oper_by) {
        // returnItems and uploadDocs go straight to the API, with no local cache step.
        return snackApi.returnItems(new ReturnSnackItemsRequest(id, items, oper_by));
    }

    @Override
    public Observable<UploadSnackDocResponse> uploadDocs(List<SnackServerDocBean> docs) {
        return snackApi.uploadDoc(new UploadSnackDocRequest(docs));
    }

    // 供本包中的回调类访问私有方法
    static void accessPushSnackSetting(SnackRepository repository, SnackSettingBean bean, Subscriber subscriber) {
        repository.pushSnackSetting(bean, subscriber);
    }

    /**
     * markSelfOrderRefunded is already package-private, so this helper only forwards to it.
     */
    static void accessMarkSelfOrderRefunded(SnackRepository repository, RefundSnackBillResponse res) {
        repository.markSelfOrderRefunded(res);
    }

    static void accessFetchSnackSetting(SnackRepository repository, Subscriber subscriber) {
        repository.fetchSnackSetting(subscriber);
    }

    /**
     * Used by SnackLocalRefunder, since refundLocal is private.
     */
    static void accessRefundLocal(SnackRepository repository, long billId, Subscriber subscriber) {
        repository.refundLocal(billId, subscriber);
    }
}
