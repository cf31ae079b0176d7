/*
 * Runs the receiving side of the LAN production link. A socket server accepts packets from service
 * pads and stores incoming orders in the production order cache. After each change it posts the
 * cache's active order list on the event bus under ORDER_LIST_KEY. It handles three client packet
 * types: orders to produce, business-day settlement and returned bills. When an order is finished,
 * produceOrder queues a produced notice to the pad that sent it and marks the order produced in
 * the cache.
 */
package com.dortevel.menu.service2;

import com.snappydb.SnappydbException;
import com.dortevel.mango.R;
import com.dortevel.menu.bean.production.ProduceOrderBean;
import com.dortevel.menu.bean.production.ProductionOrderBean;
import com.dortevel.menu.bean.production.ProductionProtocol;
import com.dortevel.menu.bean.production.ReturnedProductionBillBean;
import com.dortevel.menu.lib.utils.common.EventBus;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.lib.utils.common.SpeechUtils;
import com.dortevel.menu.lib.utils.protocol.Packet;
import com.dortevel.menu.lib.utils.protocol.Payload;
import com.dortevel.menu.lib.utils.server.LanServerManager;
import com.dortevel.menu.lib.utils.server.ServerListener;
import com.dortevel.menu.model.cache.ProductionOrderCache;
import com.dortevel.menu.model.cloud.function.BusinessDaySettleResponse;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 出品订单接收端
 */
public class ProductionOrderDispatcher {

    /**
     * Event bus key for each refreshed active-order list; subscribers receive the full list, not
     * only the change.
     */
    public static final String ORDER_LIST_KEY = ProductionOrderDispatcher.class.getName() + "order_list";

    private final LanServerManager socketServer;
    private final ProductionOrderCache productionOrderStore;

    public ProductionOrderDispatcher(LanServerManager socketServer, ProductionOrderCache productionOrderStore) {
        this.socketServer = socketServer;
        this.productionOrderStore = productionOrderStore;
    }

    public void startServer(int port) {
        socketServer.restart(port, new ServerListener() {
            @Override
            public void onConnected(int padNum, String remoteIp) {

            }

            @Override
            public void onDisconnected(int padNum, String remoteIp) {

            }

            @Override
            public void onTestReply(int padNum, String remoteIp) {
                // A connection test reply is announced by speech; connect and disconnect events
                // are ignored.
                SpeechUtils.getInstance().speak(ResourceUtils
                        .getString(R.string.speech_connect_test_success));
            }

            @Override
            public void onReceive(int padNum, String remoteIp, Payload pkg) {
                LogUtils.logDebug(JsonUtils.toJson(pkg));
                // pkg.content is JSON whose shape depends on pkg.type; unknown types are only
                // logged.
                switch (pkg.type) {

                    case ProductionProtocol.Client.TYPE_ORDER_TO_PRODUCE:
                        // One packet may carry several orders, saved together.
                        List<ProductionOrderBean> mpOrders = JsonUtils.fromJsonList(pkg.content, ProductionOrderBean.class);
                        saveOrders(remoteIp, mpOrders);
                        break;
                    case ProductionProtocol.Client.TYPE_SETTLE_BUSINESS_DAY:
                        BusinessDaySettleResponse business = (BusinessDaySettleResponse) JsonUtils.fromJson(pkg.content, (Type) BusinessDaySettleResponse.class);
                        saveDaySettle(business);
                        break;
                    case ProductionProtocol.Client.TYPE_RETURN_BILL:
                        ReturnedProductionBillBean bill = (ReturnedProductionBillBean) JsonUtils.fromJson(pkg.content, (Type) ReturnedProductionBillBean.class);
                        handleReturnedBill(bill);
                        break;
                    default:
                        LogUtils.logError("unknown pkg:" + remoteIp + "," + JsonUtils.toJson(pkg));
                        break;
                }
            }
        });
    }

    public void stopServer() {
        socketServer.stopServer();
    }

    /**
     * 通知服务终端(Pad)订单已完成出品
     */
    public void produceOrder(ProductionOrderBean mpOrder) {
        ProduceOrderBean pkgContent = new ProduceOrderBean();
        pkgContent.id = mpOrder.id;
        pkgContent.business_type = mpOrder.business_type;
        pkgContent.source = mpOrder.source;
        pkgContent.brand = mpOrder.brand;
        // This one timestamp is both sent to the pad and stored as updated_at, so both sides hold
        // the same production time.
        pkgContent.produced_at = System.currentTimeMillis();

        Payload pkg = new Payload(ProductionProtocol.Server.TYPE_ORDER_PRODUCED, JsonUtils.toJson(pkgContent));
        // Addressed by the order's pad_num so the notice goes back to the pad that sent the order.
        Packet msg = new Packet(mpOrder.pad_num, pkg);
        // The notice is queued before the local save, so if the save below throws, the notice is
        // still sent while the order stays unmarked locally.
        socketServer.enqueue(msg);

        try {
            mpOrder.is_produced = true;
            mpOrder.updated_at = pkgContent.produced_at;
            productionOrderStore.saveOrder(mpOrder);
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    public void deleteOrder(long deleteBeforeTime) {
        // Only moves the cache's cutoff; unlike saveDaySettle, no refreshed list is posted, so
        // listeners see the change only at the next post.
        productionOrderStore.setLastUpdated(deleteBeforeTime);
    }

    private void saveOrders(String remoteIp, List<ProductionOrderBean> mpOrders) {
        try {
            productionOrderStore.saveAll(mpOrders);
            List<ProductionOrderBean> orders = productionOrderStore.listActive();

            // Posts the whole active list, not just the new orders; on a store failure nothing is
            // posted.
            EventBus.getInstance().post(ORDER_LIST_KEY, orders);
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    private void saveDaySettle(BusinessDaySettleResponse business) {
        // The settled day's end time becomes the cache cutoff, then the active list is reposted.
        long deleteBeforeTime = business.end;
        productionOrderStore.setLastUpdated(deleteBeforeTime);
        try {
            List<ProductionOrderBean> orders = productionOrderStore.listActive();
            EventBus.getInstance().post(ORDER_LIST_KEY, orders);
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    private void handleReturnedBill(ReturnedProductionBillBean bill) {
        // The key combines id, pad number, business type and source, so removal matches a stored
        // order only when all four agree with how it was stored.
        String key = ProductionProtocol.generateProductionKey(bill.id, bill.pad_num, bill.business_type, bill.source);
        try {
            boolean removed = productionOrderStore.removeByKey(key);
            // Nothing is posted when no order had that key.
            if (removed) {
                List<ProductionOrderBean> orders = productionOrderStore.listActive();
                EventBus.getInstance().post(ORDER_LIST_KEY, orders);
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }

    }

}
