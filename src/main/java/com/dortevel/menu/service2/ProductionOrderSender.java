/*
 * Runs the pad side of the LAN production link. It connects a socket client to the production host
 * and reports connection changes on the event bus under CONNECTION_KEY. It sends orders to
 * produce, returned bills and business-day settlements as packets tagged with this pad's number.
 * The only message it handles from the host is the produced notice. handleProduced stores that
 * notice in the produce-order cache, and syncProducedOrders then drains the cache and reports the
 * produced orders to the cloud. That cache is the state shared between the socket callback and the
 * cloud upload.
 */
package com.dortevel.menu.service2;

import com.snappydb.SnappydbException;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.business.BusinessType;
import com.dortevel.menu.bean.business.OrderSource;
import com.dortevel.menu.bean.business.mobile.selfhelp.MpSelfOrderBean;
import com.dortevel.menu.bean.business.snack.SnackLocalDocBean;
import com.dortevel.menu.bean.production.ProduceOrderBean;
import com.dortevel.menu.bean.production.ProductionOrderBean;
import com.dortevel.menu.bean.production.ProductionProtocol;
import com.dortevel.menu.bean.production.ReturnedProductionBillBean;
import com.dortevel.menu.dao.config.ShopInfo;
import com.dortevel.menu.lib.utils.common.EventBus;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.lib.utils.net.ConnectionListener;
import com.dortevel.menu.lib.utils.net.LanClientHolder;
import com.dortevel.menu.lib.utils.protocol.Packet;
import com.dortevel.menu.lib.utils.protocol.Payload;
import com.dortevel.menu.model.cache.ProduceOrderCache;
import com.dortevel.menu.model.cloud.function.BusinessDaySettleResponse;
import com.dortevel.menu.model.cloud.production.ProducedOrderRequest;
import com.dortevel.menu.model.cloud.production.ProducedOrderResponse;
import com.dortevel.menu.model.cloud.retrofit2.adapter.rxjava.NetworkSubscriber;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

/**
 * 出品通知发送端
 */
public class ProductionOrderSender {

    /**
     * Posted with true on connect and false on disconnect.
     */
    public static final String CONNECTION_KEY = ProductionOrderSender.class.getName() + "Connection";

    private final LanClientHolder socketClient;
    /**
     * Consulted only for snack orders from a pad, to swap a produced notice's id for a stored
     * remote id.
     */
    private final com.dortevel.menu.model.cache.PendingSnackCache productionIdCache;
    private final ProduceOrderCache productionOrderCache;
    private final com.dortevel.menu.model.order.ProductionRepository productionCloudApi;

    public ProductionOrderSender(LanClientHolder socketHolder,
                                 com.dortevel.menu.model.cache.PendingSnackCache productionIdCache,
                                 ProduceOrderCache produceOrderCache,
                                 com.dortevel.menu.model.order.ProductionRepository productionCloudApi) {
        this.socketClient = socketHolder;
        this.productionIdCache = productionIdCache;
        this.productionOrderCache = produceOrderCache;
        this.productionCloudApi = productionCloudApi;
    }

    public boolean isConnected() {
        return socketClient.isConnected();
    }

    public boolean isConnecting() {
        // Reports the result of ping rather than a separate connecting state.
        return socketClient.ping();
    }

    public boolean isConnectedTo(String host) {
        return !socketClient.isDifferentHost(host);
    }

    public void connect(int port, int timeout, String host) {
        LogUtils.logDebug("connect to ip:" + host);
        socketClient.connect(port, timeout, host, new ConnectionListener() {
            @Override
            public void onConnected() {
                EventBus.getInstance().post(CONNECTION_KEY, true);
            }

            @Override
            public void onDisconnected() {
                EventBus.getInstance().post(CONNECTION_KEY, false);
            }

            @Override
            public void onMessage(Payload pkg) {
                // Only produced notices are handled; any other type is logged as unknown.
                switch (pkg.type) {
                    case ProductionProtocol.Server.TYPE_ORDER_PRODUCED:
                        handleProduced((ProduceOrderBean) JsonUtils.fromJson(pkg.content, (Type) ProduceOrderBean.class));
                        break;
                    default:
                        LogUtils.logError("unknown pkg:" + JsonUtils.toJson(pkg));
                        break;
                }
            }
        });
    }

    public void disconnect() {
        socketClient.disconnect();
    }

    public void sendSnackOrder(SnackLocalDocBean snackOrder) {
        List<ProductionOrderBean> productionList = new ArrayList<ProductionOrderBean>();
        // A snack order becomes a single production order stamped with this pad's number.
        productionList.add(ProductionOrderBean.copyFromSnackOrder(snackOrder, ShopInfo.getPadNum()));
        sendProductionOrders(productionList);
    }

    public void sendSelfOrders(List<MpSelfOrderBean> mpSelfOrders) {
        List<ProductionOrderBean> productionList = new ArrayList<ProductionOrderBean>();
        for (MpSelfOrderBean mpSelfOrder : mpSelfOrders) {
            ProductionOrderBean productionOrderBean
                    = ProductionOrderBean.copyFromMpSelfOrder(mpSelfOrder, ShopInfo.getPadNum());
            productionList.add(productionOrderBean);
            LogUtils.logDebug("send brand:" + productionOrderBean.brand);
        }
        // The logged size is the input count; an empty input logs 0 and sends nothing, since
        // sendProductionOrders skips empty lists.
        LogUtils.logDebug("send MpOrder to produce, size:" + mpSelfOrders.size());
        sendProductionOrders(productionList);
    }


    public void sendReturnedBill(long orderId, BusinessType businessType) {
        ReturnedProductionBillBean content = new ReturnedProductionBillBean();
        content.id = orderId;
        content.business_type = businessType;
        // Returned bills sent here are marked as WECHAT orders and leave pad_num unset, while
        // sendPadReturnedBill fills pad_num for PAD snack orders. The dispatcher builds its
        // removal key from these fields.
        content.source = OrderSource.WECHAT;

        Payload pkg = new Payload(ProductionProtocol.Client.TYPE_RETURN_BILL, JsonUtils.toJson(content));
        Packet message = new Packet(ShopInfo.getPadNum(), pkg);
        socketClient.enqueue(message);
    }

    public void sendPadReturnedBill(long orderId, int padNum) {
        ReturnedProductionBillBean content = new ReturnedProductionBillBean();
        content.id = orderId;
        content.business_type = BusinessType.SNACK;
        content.source = OrderSource.PAD;
        // pad_num here is the pad that placed the order, while the packet header below carries
        // this pad's own number.
        content.pad_num = padNum;

        Payload pkg = new Payload(ProductionProtocol.Client.TYPE_RETURN_BILL, JsonUtils.toJson(content));
        Packet message = new Packet(ShopInfo.getPadNum(), pkg);
        socketClient.enqueue(message);
    }

    public void sendDaySettle(BusinessDaySettleResponse business) {
        // The settlement is forwarded as is; the dispatcher side uses its end time as the cutoff
        // for old orders.
        Payload pkg = new Payload(ProductionProtocol.Client.TYPE_SETTLE_BUSINESS_DAY, JsonUtils.toJson(business));
        Packet message = new Packet(ShopInfo.getPadNum(), pkg);
        socketClient.enqueue(message);
    }

    private void sendProductionOrders(List<ProductionOrderBean> orderBeanList) {
        // An empty list sends no packet at all.
        if (orderBeanList.size() > 0) {
            Payload pkg = new Payload(ProductionProtocol.Client.TYPE_ORDER_TO_PRODUCE, JsonUtils.toJson(orderBeanList));
            Packet message = new Packet(ShopInfo.getPadNum(), pkg);
            socketClient.enqueue(message);
        }
    }

    private void handleProduced(ProduceOrderBean receivedLog) {
        LogUtils.logDebug("(" + receivedLog.brand + ")完成出品");
        try {
            // 快餐PAD订单：缓存中有对应ID时替换为该ID
            if (receivedLog.business_type == BusinessType.SNACK
                    && receivedLog.source == OrderSource.PAD) {
                // A null result means no remote id is held for this id, and the notice is stored
                // under its own id through addOrderById.
                Long remoteId = productionIdCache.takeRemoteId(receivedLog.id);
                if (remoteId == null) {
                    productionOrderCache.addOrderById(receivedLog);
                } else {
                    receivedLog.id = remoteId;
                    productionOrderCache.addOrder(receivedLog);
                }
            } else {
                // Orders of every other business type or source keep the id the host sent.
                productionOrderCache.addOrder(receivedLog);
            }

            // Each notice triggers an upload attempt for everything cached so far, not just this
            // one.
            syncProducedOrders();
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    public void syncProducedOrders() {
        // drainOrders hands over the cached orders as one batch; the list is final so both
        // callbacks can pass it back to the cache.
        final List<ProduceOrderBean> producedOrders = productionOrderCache.drainOrders();
        if (producedOrders.size() == 0) {
            return;
        }
        productionCloudApi
                .producedOrder(new ProducedOrderRequest(producedOrders))
                .observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
                .subscribe(new NetworkSubscriber<ProducedOrderResponse>() {
                    @Override
                    public void onResponse(ProducedOrderResponse response) {
                        // The drained batch is handed back to the cache together with the server's
                        // produced_order_logs.
                        removeProduced(response);
                    }

                    @Override
                    public void onFailure(ResponseError error) {
                        try {
                            // On failure the same batch goes back with an empty list in place of
                            // the server's logs.
                            productionOrderCache.removeProduced(producedOrders, new ArrayList());
                        } catch (SnappydbException e) {
                            e.printStackTrace();
                        }
                    }

                    @SuppressWarnings("unchecked")
                    private void removeProduced(ProducedOrderResponse response) {
                        try {
                            productionOrderCache.removeProduced(producedOrders, response.produced_order_logs);
                        } catch (SnappydbException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


}
