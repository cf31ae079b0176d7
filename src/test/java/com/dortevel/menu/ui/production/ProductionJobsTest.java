/*
 * Runs the kitchen display activity and the pad's order sender in one process, linked over the
 * loopback address, and checks the display's text and the `cloud` data. Each test opens the
 * display first, since its activity hosts the LAN server, and then calls connectPad. connectPad
 * enables production, sets the server address, connects and waits for the link. Orders are built
 * as beans, sent from the pad and checked in the display's views. Produced self-orders are also
 * checked in the kds_produced collection. stopLink tears down whichever of the two each test
 * created, so no link outlives a test.
 */
package com.dortevel.menu.ui.production;

import android.view.View;
import android.view.ViewGroup;

import com.dortevel.mango.R;
import com.dortevel.menu.AppTestBase;
import com.dortevel.menu.ShopSession;
import com.dortevel.menu.bean.business.mobile.selfhelp.MpSelfOrderBean;
import com.dortevel.menu.bean.business.mobile.selfhelp.MpSelfOrderItemBean;
import com.dortevel.menu.bean.business.snack.SnackBillDetailBean;
import com.dortevel.menu.bean.business.snack.SnackLocalDocBean;
import com.dortevel.menu.bean.business.snack.SnackOrderDetailBean;
import com.dortevel.menu.bean.business.snack.SnackOrderItemBean;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.basic.dish.UnitPriceBean;
import com.dortevel.menu.dao.config.SettingInfo;
import com.dortevel.menu.dao.config.ShopInfo;
import com.dortevel.menu.service2.ProductionOrderSender;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The kitchen display and the pad side of its LAN link, both in this process on 127.0.0.1:12389,
 * against the cloud stand-in.
 */
public class ProductionJobsTest extends AppTestBase {

    /**
     * These fields stay null until a test opens the display or connects the pad, which is why
     * stopLink checks them.
     */
    private ActivityController<ProductionActivity> displayScreen;
    private ProductionActivity display;
    private ProductionOrderSender pad;

    @After
    public void stopLink() {
        if (pad != null) {
            // The pad disconnects before the display's server stops.
            pad.disconnect();
        }
        if (displayScreen != null) {
            // the display's activity ends: it stops its LAN server
            displayScreen.pause().stop().destroy();
        }
    }

    /** Home ▸ Production. */
    private ProductionActivity openDisplay() {
        // setup takes the display to resumed, which is when it serves the pad's connection.
        displayScreen = Robolectric.buildActivity(ProductionActivity.class).setup();
        return displayScreen.get();
    }

    /** The pad side as ZimeApp starts it when production is enabled, pointed at this machine. */
    private ProductionOrderSender connectPad() {
        // Both settings are written before the service is taken from the app component, and
        // connect then reads the address back from the settings.
        SettingInfo.setEnableProductionService(true);
        SettingInfo.setProductionServerIp("127.0.0.1");
        pad = app.getAppComponent().productionService();
        pad.connect(ShopInfo.getShopID(), ShopInfo.getPadNum(), SettingInfo.getProductionServerIp());
        // Orders are sent only after isConnected reports true.
        waitFor("the pad to connect", pad::isConnected);
        return pad;
    }

    /** A snack bill with one dish, as the snack counter stores it after checkout. */
    private static SnackLocalDocBean snackBill(long id, String brand, String dish) {
        SnackLocalDocBean doc = new SnackLocalDocBean();
        // The id links a bill to later messages: the returned-bill test sends 502 for the bill it
        // created with id 502.
        doc.id = id;
        doc.created_at = System.currentTimeMillis();
        doc.updated_at = doc.created_at;
        // The brand, such as "A12", is the text the tests wait for on the display.
        doc.bill_detail = new SnackBillDetailBean(brand, 1);
        doc.order_detail = new SnackOrderDetailBean();
        SnackOrderItemBean item = new SnackOrderItemBean();
        item.dish_id = "9";
        item.name = dish;
        item.qty = 2;
        item.unit = new UnitPriceBean();
        item.unit.name = "碗";
        doc.order_detail.items.add(item);
        return doc;
    }

    private String screen() {
        return describe(display.getWindow().getDecorView());
    }

    private View orderCard(int index) {
        // Each order card is a direct child of this layout, so index 0 is the first and only order
        // queued in these tests.
        return ((ViewGroup) display.findViewById(R.id.ll_production_orders)).getChildAt(index);
    }

    @Test
    public void displayShowsAPadOrderAndMarksItProduced() {
        ShopSession.loggedIn(cloud);
        display = openDisplay();
        connectPad().sendSnackOrder(snackBill(501, "A12", "牛肉面"));
        waitFor("the order on the display", () -> screen().contains("A12"));
        assertTrue(screen().contains("牛肉面"));

        // Completing the card takes the order off the queue view, so the dish's name disappears
        // from the screen.
        orderCard(0).findViewById(R.id.btn_complete).performClick();
        waitFor("the order to leave the queue", () -> !screen().contains("牛肉面"));
    }

    @Test
    public void cancelledManualCallKeepsTheProducedOrdersShown() {
        ShopSession.loggedIn(cloud);
        display = openDisplay();
        connectPad().sendSnackOrder(snackBill(503, "A14", "牛肉面"));
        waitFor("the order on the display", () -> screen().contains("牛肉面"));
        orderCard(0).findViewById(R.id.btn_complete).performClick();
        waitFor("the order to leave the queue", () -> !screen().contains("牛肉面"));
        // the produced tab lists it
        android.widget.AdapterView<?> status = (android.widget.AdapterView<?>) display.findViewById(R.id.hlv_production_status);
        // Position 1 of the status list is the produced tab.
        status.performItemClick(null, 1, 1);
        waitFor("the produced order", () -> screen().contains("牛肉面"));
        // manual call, then cancel: the produced tab stays selected with its orders
        display.findViewById(R.id.btn_manual_call).performClick();
        display.findViewById(R.id.btn_cancel_call).performClick();
        idle();
        // Checked after idle, so the cancel click has been handled before the text is read.
        assertTrue(screen().contains("牛肉面"));
    }

    @Test
    public void returnedBillLeavesTheDisplay() {
        ShopSession.loggedIn(cloud);
        display = openDisplay();
        ProductionOrderSender pad = connectPad();
        pad.sendSnackOrder(snackBill(502, "A13", "炒饭"));
        waitFor("the order on the display", () -> screen().contains("炒饭"));
        // The same bill id, 502, and the same pad number as the sent order make the display drop
        // it.
        pad.sendPadReturnedBill(502, ShopInfo.getPadNum());
        waitFor("the returned order to leave", () -> !screen().contains("炒饭"));
    }

    /** A WeChat self-order (card mode) with one dish, as the self-order poll gets it from the cloud. */
    private static MpSelfOrderBean selfOrder(long id, String card, String dish) {
        MpSelfOrderBean order = new MpSelfOrderBean();
        order.id = id;
        order.created_at = System.currentTimeMillis();
        // Card mode, with card_no as the label the display shows.
        order.mode = MpSelfOrderBean.MODE_CARD_NO;
        order.card_no = card;
        MpSelfOrderItemBean item = new MpSelfOrderItemBean();
        // Item ids are derived from the order id, so order 701 gets item 7010.
        item.id = id * 10;
        item.dish = new DishBean();
        item.dish.id = "9";
        item.name = dish;
        item.qty = 1;
        item.unit = new UnitPriceBean();
        item.unit.name = "杯";
        order.setItems(java.util.Collections.singletonList(item));
        return order;
    }

    @Test
    public void producedSelfOrderIsRecordedOnTheCloudByThePad() {
        ShopSession.loggedIn(cloud);
        display = openDisplay();
        connectPad().sendSelfOrders(java.util.Collections.singletonList(selfOrder(701, "B7", "拿铁")));
        waitFor("the order on the display", () -> screen().contains("拿铁"));

        orderCard(0).findViewById(R.id.btn_complete).performClick();
        // The produced record is keyed by the order id as a string, "701", and records WECHAT as
        // its source.
        waitFor("the produced record", () -> stored("kds_produced").containsKey("701"));
        assertEquals("WECHAT", stored("kds_produced").getJSONObject("701").getString("source"));
    }

    private JSONObject stored(String collection) {
        JSONObject all = JSON.parseObject(cloud.snapshot(ShopInfo.getShopID())).getJSONObject("collections")
                .getJSONObject(collection);
        // Returns an empty object while no record exists, so containsKey stays false while waitFor
        // polls.
        return all == null ? new JSONObject() : all;
    }
}
