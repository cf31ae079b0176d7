/*
 * Builds report test data by driving the app's own requests. It creates a dish category and
 * dishes, adds tables by name, syncs the basic data and the table list into the app component, and
 * then settles each bill. To settle a bill it opens the table, sends the items into the table's
 * order, fetches the bill and pays it in one payment. twoPaidBills and the oneBill variants differ
 * only in the items they put on the bill, and all of them end in the list-taking paidBill. The
 * dishes and tables must exist before the two awaited syncs, so that the table cache read in
 * paidBill holds the new tables.
 */
package com.dortevel.menu.ui.report;

import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.basic.payment.PayWayBean;
import com.dortevel.menu.bean.basic.payment.PaymentBean;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.bean.business.dinner.table.TableType;
import com.dortevel.menu.di.component.AppComponent;
import com.dortevel.menu.model.cloud.basic.table.AddTableRequest;
import com.dortevel.menu.model.cloud.basic.table.AddTableResponse;
import com.dortevel.menu.model.cloud.dinner.bill.GetBillInfoRequest;
import com.dortevel.menu.model.cloud.dinner.bill.GetBillInfoResponse;
import com.dortevel.menu.model.cloud.dinner.bill.PayBillRequest;
import com.dortevel.menu.model.cloud.dinner.order.SendOrderInfoRequest;

import java.util.ArrayList;
import java.util.List;

import static com.dortevel.menu.ui.business.DinnerBillFixture.await;
import static com.dortevel.menu.ui.business.DinnerBillFixture.category;
import static com.dortevel.menu.ui.business.DinnerBillFixture.dish;
import static com.dortevel.menu.ui.business.DinnerBillFixture.post;

/** Business for the report tests, made through the app's own requests: a day's two paid dinner bills. */
final class ReportBusiness {

    /**
     * Only static helpers, so no instances are made.
     */
    private ReportBusiness() {
    }

    /**
     * 宫保鸡丁 28 and 酸梅汤 6 (category 热菜); table A1 for two: 2 + 1 = 62, paid with the first pay way;
     * table A2 for three: 1 + 3 = 46, paid with the second. 108 in all.
     */
    static void twoPaidBills(ZimeApp zimeApp) {
        String hot = category("热菜");
        DishBean chicken = dish("宫保鸡丁", 28f, 28f, true, hot);
        DishBean drink = dish("酸梅汤", 6f, 6f, true, hot);
        // Both tables are added before the table list is fetched below, so the fetched list
        // contains them.
        long first = table("A1");
        long second = table("A2");
        AppComponent app = zimeApp.getAppComponent();
        await("the basic data", app.discountModel().syncBasicData());
        await("the table list", app.tableService().getTableList());
        // At least two pay ways are needed, because the second bill pays with get(1).
        List<PayWayBean> ways = ReportUtil.getPayWays();
        // Two chickens and one drink: 2 × 28 + 1 × 6 = 62.
        paidBill(app, first, 2, chicken, 2, drink, 1, ways.get(0), 62f);
        // One chicken and three drinks: 1 × 28 + 3 × 6 = 46, which with 62 gives the 108 in all.
        paidBill(app, second, 3, chicken, 1, drink, 3, ways.get(1), 46f);
    }

    /** One paid bill of the given number of dishes, 菜1 at 1 to 菜n at n, one of each. */
    static void oneBillOfDishes(ZimeApp zimeApp, int count) {
        oneBill(zimeApp, count, false);
    }

    /** The same bill with each dish in a category of its own, 类1 to 类n. */
    static void oneBillOfCategories(ZimeApp zimeApp, int count) {
        oneBill(zimeApp, count, true);
    }

    private static void oneBill(ZimeApp zimeApp, int count, boolean ownCategories) {
        // With its own categories each dish gets one below, so the shared category is neither
        // created nor used and stays null.
        String hot = ownCategories ? null : category("热菜");
        List<OrderItemBean> items = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            // Dish i is priced i, so the bill's total only depends on count.
            items.add(OrderItemBean.toOrderItem(dish("菜" + i, i, i, true, ownCategories ? category("类" + i) : hot)));
        }
        long tableId = table("A1");
        AppComponent app = zimeApp.getAppComponent();
        await("the basic data", app.discountModel().syncBasicData());
        await("the table list", app.tableService().getTableList());
        // The amount is 1 + 2 + … + count. For count 15 that is 15 × 16 / 2 = 120, and dividing by
        // 2f keeps it a float.
        paidBill(app, tableId, 2, items, ReportUtil.getPayWays().get(0), count * (count + 1) / 2f);
    }

    /**
     * The table's sn and name are the same, it seats 4, and the id the cloud gave it is returned
     * for opening it later.
     */
    private static long table(String name) {
        TableBean table = new TableBean();
        table.sn = name;
        table.name = name;
        table.capacity = 4;
        AddTableResponse added = post("the table " + name, l -> AddTableRequest.execute(table, l));
        return added.id;
    }

    /**
     * Quantities are set after toOrderItem, replacing whatever quantity it gives each item.
     */
    private static void paidBill(AppComponent app, long tableId, int customers, DishBean a, float qtyA, DishBean b,
                                 float qtyB, PayWayBean way, float amount) {
        List<OrderItemBean> items = new ArrayList<>();
        items.add(OrderItemBean.toOrderItem(a));
        items.get(0).qty = qtyA;
        items.add(OrderItemBean.toOrderItem(b));
        items.get(1).qty = qtyB;
        paidBill(app, tableId, customers, items, way, amount);
    }

    private static void paidBill(AppComponent app, long tableId, int customers, List<OrderItemBean> items, PayWayBean way,
                                 float amount) {
        // The open must finish first, because the order id is read back from the table cache on
        // the next line.
        await("the table to open", app.tableService().openTable(tableId, customers, "", ""));
        long orderId = app.getTableCache().getById(tableId).order_id;
        await("the order", app.orderApi().sendOrderInfo(
                new SendOrderInfoRequest(tableId, items, TableType.SINGLE).setOrderId(orderId).setCustomers(customers)));
        // The bill is fetched after the order is awaited, so that it covers the sent items, and
        // its id is what the payment is made against.
        GetBillInfoResponse bill = post("the bill", l -> new GetBillInfoRequest(tableId, null).execute(l));
        // A single payment of the whole expected amount through the one pay way.
        post("the payment", l -> new PayBillRequest(bill.billing_info.id, new PaymentBean(way.id, way.name, amount)).execute(l));
    }
}
