package com.dortevel.menu.ui.business.takeout;

import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortevel.mango.R;
import com.dortevel.menu.AppTestBase;
import com.dortevel.menu.ShopSession;
import com.dortevel.menu.bean.business.takeout.TakeoutOrderBean;
import com.dortevel.menu.dao.orm.TakeoutDeliveryStaffBean;
import com.dortevel.menu.bean.setting.DisplayModuleBean;
import com.dortevel.menu.dao.config.ShopInfo;
import com.dortevel.menu.dao.config.TakeoutSetting;
import com.dortevel.menu.print.Printers;
import com.dortevel.menu.ui.business.BusinessCenterActivity;
import com.dortevel.menu.ui.business.BusinessSetup;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Takeout jobs through BC ▸ Takeout against the cloud stand-in. */
public class TakeoutJobsTest extends AppTestBase {

    /**
     * Set by openTakeoutWithOrder; screen(), accept() and statusTab() dereference it, so they
     * cannot run before that helper.
     */
    private BusinessCenterActivity center;
    /**
     * Cloud id of the seeded order T-901, read from the record that BusinessSetup.outside returns;
     * order() looks the record up by it.
     */
    private long orderId;

    /** A logged-in shop with takeout on and one platform order waiting; the takeout tab open and refreshed. */
    private void openTakeoutWithOrder() {
        ShopSession.loggedIn(cloud);
        BusinessSetup.enableModes(DisplayModuleBean.TAKE_OUT);
        orderId = BusinessSetup.outside(cloud, "delivery_order", JSON.parseObject("{sn:'T-901',source:1,total:36,"
                + "subtotal:36,payment_type:1,recipient:{name:'王五',phone:'13811112222',address1:'一路1号'},"
                + "items:[{id:71,name:'牛肉面',qty:2,price:18,dish:{id:7,name:'牛肉面'},unit:{id:1,name:'碗',price:18}}]}"))
                .getLongValue("id");
        center = start(BusinessCenterActivity.class);
        click(center, R.id.ll_takeout);
        // Refresh is clicked after the order was stored, so the list asks the cloud again rather
        // than relying on what the tab loaded on opening.
        click(center, R.id.btn_refresh);
        // The order's serial number showing anywhere in the window is the sign that the fetch
        // reached the list.
        waitFor("the order in the list", () -> screen().contains("T-901"));
    }

    private String screen() {
        // describe flattens the whole decor view, so a check matches text in any visible view,
        // including the tab counts.
        return describe(center.getWindow().getDecorView());
    }

    private JSONObject order() {
        // Reads under the logged-in shop's id, so assertions see what the app sent to the cloud,
        // not what the screen shows.
        return BusinessSetup.record(cloud, ShopInfo.getShopID(), "delivery_order", orderId);
    }

    private void accept() {
        click(center, R.id.btn_accept_order);
        // Waits for both the stored status 6 and a to-deliver count of exactly one, so the cloud
        // write and the screen update are finished; the fixed count fits only the first accepted
        // order.
        waitFor("the acceptance", () -> order().getIntValue("status") == 6 && screen().contains("待配送(1)"));
    }

    /** Picks a tab of the status strip (0 to accept, 1 to deliver, 2 delivering). */
    private void statusTab(int position) {
        AdapterView<?> strip = (AdapterView<?>) center.findViewById(R.id.hlv_order_status);
        // getChildAt indexes visible children, so the position is right only while the strip shows
        // its tabs from the first; the id passed is the position too.
        strip.performItemClick(strip.getChildAt(position), position, position);
        // Runs the queued main-looper work so the list has switched to the chosen tab before the
        // caller reads it.
        idle();
    }

    private String receipt() {
        // Scans every job the printer stub received and returns the first whose text holds the
        // takeout note string, or null while none has printed, which is the condition the callers
        // poll.
        for (int i = 0; i < printer.getJobs().size(); i++) {
            if (printer.getText(i).contains(app.getString(R.string.takeout_note))) {
                return printer.getText(i);
            }
        }
        return null;
    }

    @Test
    public void platformOrderIsListedAndAccepted() throws Exception {
        openTakeoutWithOrder();
        assertTrue(screen().contains("待接单(1)"));
        assertTrue(screen().contains("王五"));
        // the takeout print scheme, as the takeout settings sync stores it
        TakeoutSetting.setTakeoutPrintScheme(Integer.parseInt(Printers.addNetScheme("前台").id));
        // The stub is started before accepting, so the receipt that acceptance prints lands in it.
        printer = Printers.startPrinterStub();
        accept();
        // After acceptance the stored order's own field is 1.
        assertEquals(1, order().getIntValue("own"));
        // The to-accept count drops from one to zero once the order moves on.
        assertTrue(screen().contains("待接单(0)"));
        // the receipt carries the order's running label of the day
        waitFor("the receipt", () -> receipt() != null);
        // The receipt text is the failure message; the space after #1 keeps a label such as #10
        // from matching.
        assertTrue(receipt(), receipt().contains("#1 "));
    }

    @Test
    public void orderAcceptedFromTheSearchLeavesNoneToAccept() {
        openTakeoutWithOrder();
        type(center, R.id.et_search, "T-901");
        // Gives the main looper 200 ms of simulated time so any delayed search filtering has run
        // before the accept click.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        accept();
        assertTrue(screen().contains("待接单(0)"));
    }

    @Test
    public void acceptedOrderGoesOutWithItsDeliveryManAndArrives() {
        openTakeoutWithOrder();
        // a delivery man, added the way the delivery-staff screen adds one
        AtomicReference<TakeoutDeliveryStaffBean> staff = new AtomicReference<>();
        // The bean arrives through the subscription, and the wait below holds until it has been
        // set.
        app.getAppComponent().getTakeoutService().findDeliveryStaff("赵六", "13700001111").subscribe(staff::set);
        waitFor("the delivery man", () -> staff.get() != null);
        accept();
        statusTab(1);
        // Deliver opens a dialog whose confirm button sends the order out with the staff member.
        click(center, R.id.btn_deliver_order);
        click(center, R.id.btn_confirm);
        waitFor("the order to go out", () -> order().getIntValue("delivery_status") == 1);
        // The delivery man stored on the order must be the one created above, matched by id.
        assertEquals(staff.get().getId(), order().getJSONObject("deliveryman").getLong("id"));
        waitFor("the delivering tab", () -> screen().contains("配送中(1)"));

        statusTab(2);
        assertTrue(screen().contains("赵六"));
        click(center, R.id.btn_arrive_order);
        waitFor("the arrival", () -> order().getIntValue("delivery_status") == 2);
        // Arrival sets delivery_status to 2 and the order status to 4.
        assertEquals(4, order().getIntValue("status"));
    }

    @Test
    public void twoAcceptedOrdersAreListedToDeliver() {
        openTakeoutWithOrder();
        // A second order stored after the list already shows the first, so another refresh is
        // needed.
        BusinessSetup.outside(cloud, "delivery_order", JSON.parseObject("{sn:'T-612',source:1,total:12,subtotal:12,"
                + "payment_type:1,"
                + "recipient:{name:'钱七',phone:'13833334444',address1:'二路2号'},"
                + "items:[{id:72,name:'酸辣汤',qty:1,price:12,dish:{id:8,name:'酸辣汤'},unit:{id:1,name:'份',price:12}}]}"));
        click(center, R.id.btn_refresh);
        waitFor("both orders to accept", () -> screen().contains("待接单(2)"));
        // Each click accepts one order; waiting for the count in between lets the second click act
        // on the updated list.
        click(center, R.id.btn_accept_order);
        waitFor("the first acceptance", () -> screen().contains("待配送(1)"));
        click(center, R.id.btn_accept_order);
        waitFor("the second acceptance", () -> screen().contains("待配送(2)"));
        statusTab(1);
        ListView list = (ListView) center.findViewById(R.id.lv_takeout_order_list);
        assertEquals(2, list.getCount());
        // The two serial numbers are joined so the check holds whatever order the list uses.
        String sns = ((TakeoutOrderBean) list.getItemAtPosition(0)).sn + ((TakeoutOrderBean) list.getItemAtPosition(1)).sn;
        assertTrue(sns, sns.contains("T-901") && sns.contains("T-612"));
    }

    @Test
    public void deliveringWithoutAnyDeliveryManSendsNothing() {
        openTakeoutWithOrder();
        accept();
        statusTab(1);
        click(center, R.id.btn_deliver_order);
        click(center, R.id.btn_confirm);
        String hint = center.getString(R.string.toast_select_one_delivery_staff);
        // The hint toast appearing is the sign the confirm was refused.
        waitFor("the hint", () -> hint.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // Lets any late work run before checking that no delivery reached the cloud.
        idle();
        assertEquals(0, order().getIntValue("delivery_status"));
        assertTrue(screen().contains("待配送(1)"));
    }

    @Test
    public void acceptedOrderIsReturnedWithAReason() {
        openTakeoutWithOrder();
        accept();
        statusTab(1);
        click(center, R.id.btn_return_order);
        type(center, R.id.et_reason, "客户取消");
        click(center, R.id.btn_confirm);
        // A return sets status 3 and stores the typed reason.
        waitFor("the return", () -> order().getIntValue("status") == 3);
        assertEquals("客户取消", order().getString("returned_reason"));
        // The returned order leaves the to-deliver tab, whose count falls back to zero.
        waitFor("the lists to move on", () -> screen().contains("待配送(0)"));
    }
}
