/*
 * Receives broadcasts from the push SDK and turns them into app actions. The "action" extra
 * selects either registering the client id with the session or handling a payload message. A
 * payload is acknowledged through PushManager, logged, parsed into a PushMessage, and dropped
 * unless it belongs to the current shop and a user is logged in. Each message type is routed to a
 * handler that posts events, plays a sound, or starts a background refresh. clientId and
 * unreceiptedTableCount are static, so any code in the app can read the latest values.
 */
package com.dortevel.menu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.igexin.sdk.PushManager;
import com.dortevel.mango.R;
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.event.AppEventBus;
import com.dortevel.menu.bean.EventMessage;
import com.dortevel.menu.bean.PushMessage;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.business.common.discount.DiscountMarkingActivityBean;
import com.dortevel.menu.bean.business.dinner.order.OrderStatusBean;
import com.dortevel.menu.bean.business.mobile.confirm.ClientOrderListItem;
import com.dortevel.menu.bean.setting.DisplayModuleBean;
import com.dortevel.menu.dao.config.SettingInfo;
import com.dortevel.menu.dao.config.ShopInfo;
import com.dortevel.menu.dao.config.UserInfo;
import com.dortevel.menu.lib.utils.common.log.PushLog;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.lib.utils.common.EventBus;
import com.dortevel.menu.lib.utils.easypermissions.EasyPermissions;
import com.dortevel.menu.model.SessionModel;
import com.dortevel.menu.model.cloud.mobile.GetClientOrderListResponse;
import com.dortevel.menu.model.cloud.retrofit2.adapter.rxjava.NetworkSubscriber;
import com.dortevel.menu.service2.ResponseSubscriber;
import com.dortevel.menu.ui.sendorder.OrderActivity;

import java.util.List;

import rx.schedulers.Schedulers;

/**
 * 推送服务消息接收器
 */
public class PushReceiver extends BroadcastReceiver {
    // 订单变更推送通知
    public static final String clientOrderNewCountAction = PushReceiver.class.getName() + "client_order_new_count";
    // 会员充值明细更新EventBus
    public static final String memberRechargeDetailAction = PushReceiver.class.getName() + "member_recharge_detail";
    // 优惠打折活动更新EventBus
    public static final String updateMarkingActivityAction = PushReceiver.class.getName() + "update_marking_activity";

    // 客户端id
    public static String clientId = "";
    // 手机端客户下单数量
    public static int unreceiptedTableCount = 0;
    /**
     * Created on the first new-order sound and reused afterwards within this receiver instance.
     */
    private MediaPlayer mediaPlayer;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent must carry extras; every branch reads the "action" int from them.
        Bundle bundle = intent.getExtras();
        int type = bundle.getInt("action");
        LogUtils.logDebug("onReceive() action=" + type);
        writeLog(context, "PushReceiver action:" + type);
        switch (type) {
            case 10002: // 获取ClientID(PushId)
                clientId = bundle.getString("clientid");
                LogUtils.logDebug("received client_id:" + clientId);
                // The push id is stored in a static field before the session registers it.
                SessionModel.getInstance().registerClientId(clientId);
                break;

            case 10001: // 透传消息
                byte[] content = bundle.getByteArray("payload");
                String taskId = bundle.getString("taskid");
                String messageId = bundle.getString("messageid");
                writeLog(context, "taskid:" + taskId + ",meessageid:" + messageId);
                // 第三方回执调用接口
                boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskId, messageId, 90001);
                LogUtils.logDebug("第三方回执接口调用" + (result ? "成功" : "失败"));
                if (content != null) {
                    String str = new String(content);
                    LogUtils.logJson(str);
                    writeLog(context, str);
                    // fastjson parses the raw payload bytes straight into PushMessage, which
                    // carries the shop id, the message type and a JSON content object.
                    PushMessage pushMessage = JSON.parseObject(content, PushMessage.class);
                    // 不是本店或者未登录的消息过滤掉不处理
                    if (pushMessage.shop_id != ShopInfo.getShopID() || TextUtils.isEmpty(UserInfo.getAccessToken())) {
                        break;
                    }
                    switch (pushMessage.type) {
                        case PushMessage.TYPE_CLIENT_ORDER: // 手机端客户下单
                            handleClientOrders(context, pushMessage.content);
                            break;
                        case PushMessage.TYPE_MEMBER_RECHARGE_RESULT:
                            handleOrderPush(context, pushMessage.content);
                            break;
                        case PushMessage.TYPE_MOBILE_SELF_ORDER: // 预点菜订单更新
                            refreshMobileOrders(pushMessage.content);
                            break;
                        case PushMessage.TYPE_TAKEOUT_ORDER: // 外卖订单更新
                            refreshTakeOutOrders(pushMessage.content);
                            break;
                        case PushMessage.TYPE_MARKING_ACTIVITY_UPDATED: // 优惠打折活动更新
                            refreshMarkingActivities();
                            break;
                        default:
                            LogUtils.logError("unknown push type:" + pushMessage.type);
                            break;
                    }
                }
                break;

            default:
                LogUtils.logDebug("unhandled message:" + type);
                break;
        }

    }

    private void writeLog(Context context, Object text) {
        // Log lines are written only when the app holds external-storage write permission;
        // otherwise they are dropped without an error.
        if (EasyPermissions.hasPermissions(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
            PushLog.info(PushReceiver.class, text);
    }

    /**
     * 手机客户下单播放声音
     */
    private void playNewOrderSound(Context context) {
        // The sound is loaded only on the first call; later calls restart the same player.
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(context, R.raw.new_order);
        }
        mediaPlayer.start();
    }

    /**
     * 处理客户下单消息
     */
    private void handleClientOrders(Context context, JSONObject content) {
        // Does nothing unless orders must be confirmed on the device. The count is unboxed from
        // getInteger, so the payload must contain "unreceipted_table_count".
        if (SettingInfo.isMobileConfirmOrder()) {
            // The static count is updated even when OrderActivity is in the foreground, but the
            // event, the sound and the count broadcast below are sent only when it is not.
            unreceiptedTableCount = content.getInteger("unreceipted_table_count");
            if (!OrderActivity.isInForeground) {

                List<ClientOrderListItem> orderItemList = GetClientOrderListResponse.getClientOrderList(content.getJSONArray("tables"));
                // 发送事件给订单界面去刷新界面
                AppEventBus.getInstance().post(EventMessage.obtain(EventMessage.MSG_CLIENT_ORDER_UPDATE, orderItemList));
                // Counts tables whose status is new; for example, three tables with one new order
                // make the count 1, which plays the sound once.
                int unreceipedCount = 0;
                for (ClientOrderListItem orderItem : orderItemList) {
                    if (orderItem.status.id == OrderStatusBean.STATUS_NEW) {
                        unreceipedCount++;
                    }
                }
                if (unreceipedCount > 0) {
                    playNewOrderSound(context);
                }
                // Posts the table count from the payload, not the local count of new orders, under
                // clientOrderNewCountAction.
                EventBus.getInstance().post(clientOrderNewCountAction, unreceiptedTableCount);
            }
        }
    }

    private void handleOrderPush(Context context, JSONObject content) {
    }

    /**
     * 预点菜订单处理
     */
    private void refreshMobileOrders(JSONObject content) {
        // Refreshes only when the mobile module is shown. In confirm-order mode client orders
        // arrive through handleClientOrders, so no refresh happens here.
        if (SettingInfo.getModuleDisplay(DisplayModuleBean.MOBILE)) {
            // 非手机确认下单模式下才刷新预点菜列表
            if (!SettingInfo.isMobileConfirmOrder()) {
                // The refresh runs on a new thread; the result is only logged, and the super calls
                // keep ResponseSubscriber's own handling.
                ZimeApp.getInstance().getAppComponent().mobileOrderModel().observeRefresh()
                        .subscribeOn(Schedulers.newThread())
                        .subscribe(new ResponseSubscriber<Boolean>() {

                            @Override
                            public void onCompleted() {
                                super.onCompleted();
                                LogUtils.logDebug("onCompleted");
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                LogUtils.logError("onError");
                            }
                        });
            }
        }
    }

    /**
     * 外卖订单处理
     */
    private void refreshTakeOutOrders(JSONObject content) {
        // Unlike the mobile order refresh, this one depends only on whether the take-out module is
        // shown, not on the confirm-order setting.
        if (SettingInfo.getModuleDisplay(DisplayModuleBean.TAKE_OUT)) {
            ZimeApp.getInstance().getAppComponent().takeOutOrderModel().observeRefresh()
                    .subscribeOn(Schedulers.newThread())
                    .subscribe(new ResponseSubscriber<Boolean>() {
                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                            LogUtils.logDebug("onCompleted");
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            LogUtils.logError("onError");
                        }
                    });
        }
    }

    /**
     * 优惠打折活动更新处理
     */
    private void refreshMarkingActivities() {

        // Fetches the current discount activities and posts them under
        // updateMarkingActivityAction, then shows a toast; a failure shows the error message as a
        // toast instead.
        ZimeApp.getInstance().getAppComponent().discountModel().getDiscountMarkingActivities().subscribe(new NetworkSubscriber() {
            @Override
            public void onResponse(Object object) {
                // The response object is cast without a check, so it must be a list of
                // DiscountMarkingActivityBean.
                saveMarkingActivities((List<DiscountMarkingActivityBean>) object);
            }

            public void saveMarkingActivities(List<DiscountMarkingActivityBean> dataSource) {
                EventBus.getInstance().post(updateMarkingActivityAction, dataSource);
                ToastUtils.showShortToast(R.string.toast_updated_marking_activity);
            }

            @Override
            public void onFailure(ResponseError error) {
                ToastUtils.showShortToast(error.getMessage());
            }
        });


    }
}
