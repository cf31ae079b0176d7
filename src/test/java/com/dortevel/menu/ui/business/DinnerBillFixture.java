/*
 * Builds dinner-side fixtures by sending the requests the app's own screens send, then blocking
 * until the answers arrive. openTableWithOrder chains them: add a table, add two dishes, sync
 * basic data, load the table list, open the table, then send an order under the order id read
 * after the open. post adapts callback-style PostTask requests and await adapts RxJava
 * observables; both wait through waitFor and turn a failure into AssertionError. options and
 * option drive the order screen's option list.
 */
package com.dortevel.menu.ui.business;

import android.app.Activity;
import android.widget.ListView;

import com.dortevel.mango.R;
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.bean.basic.dish.CategoryBean;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.basic.dish.UnitPriceBean;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.bean.business.dinner.table.TableType;
import com.dortevel.menu.di.component.AppComponent;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.basic.dish.AddDishRequest;
import com.dortevel.menu.model.cloud.basic.dish.AddDishResponse;
import com.dortevel.menu.model.cloud.basic.dish.category.AddDishCategoryRequest;
import com.dortevel.menu.model.cloud.basic.dish.category.AddDishCategoryResponse;
import com.dortevel.menu.model.cloud.basic.table.AddTableRequest;
import com.dortevel.menu.model.cloud.basic.table.AddTableResponse;
import com.dortevel.menu.model.cloud.dinner.order.SendOrderInfoRequest;
import com.dortevel.menu.model.cloud.retrofit2.ZimeServer;
import com.dortevel.menu.ui.business.adapter.TableOptionAdapter;
import com.dortevel.menu.ui.business.order.options.TableOptions.TableOption;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;

import static com.dortevel.menu.AppTestBase.idle;
import static com.dortevel.menu.AppTestBase.waitFor;
import static org.robolectric.Shadows.shadowOf;

/** A table with a dinner order on it, made through the app's own requests (table, dishes, open, order). */
public final class DinnerBillFixture {

    private DinnerBillFixture() {
    }

    /** Table A1 opened for two with 红烧肉 (38, member 30, discountable) and 米饭 (2.5, member 2); its id. */
    public static long openTableWithOrder(ZimeApp zimeApp) {
        TableBean table = new TableBean();
        table.sn = "A1";
        table.name = "A1";
        table.capacity = 4;
        // The table's id comes only from the server's answer; the bean itself is not updated with
        // it.
        AddTableResponse added = post("the table", l -> AddTableRequest.execute(table, l));
        long tableId = added.id;
        List<OrderItemBean> items = new ArrayList<>();
        // Each dish call has already posted the dish to the server before it is turned into an
        // order item.
        items.add(OrderItemBean.toOrderItem(dish("红烧肉", 38f, 30f, true)));
        items.add(OrderItemBean.toOrderItem(dish("米饭", 2.5f, 2f, false)));
        AppComponent app = zimeApp.getAppComponent();
        await("the basic data", app.discountModel().syncBasicData());
        await("the table list", app.tableService().getTableList());
        // The table list is loaded before the open, and the open completes before the cache is
        // read, because the order id used next comes from the cached table.
        await("the table to open", app.tableService().openTable(tableId, 2, "", ""));
        long orderId = app.getTableCache().getById(tableId).order_id;
        // The two dishes total 38 + 2.5 = 40.5, the figure the bill tests start from.
        await("the order", app.orderApi().sendOrderInfo(
                new SendOrderInfoRequest(tableId, items, TableType.SINGLE).setOrderId(orderId).setCustomers(2)));
        return tableId;
    }

    /** A dish with one unit, added through AddDishRequest as the dish screen adds it. */
    public static DishBean dish(String name, float price, float memberPrice, boolean discountable) {
        // No category, so type_id stays null.
        return dish(name, price, memberPrice, discountable, null);
    }

    /** The same in the given category (a dish is offered for ordering only in a category). */
    public static DishBean dish(String name, float price, float memberPrice, boolean discountable, String categoryId) {
        DishBean dish = new DishBean();
        dish.name = name;
        dish.type_id = categoryId;
        dish.is_discountable = discountable ? 1 : 0;
        UnitPriceBean unit = new UnitPriceBean();
        // One unit per dish, with id 1 and a default quantity of 1; price and member price sit on
        // this unit, not on the dish.
        unit.id = 1;
        unit.name = "份";
        unit.price = price;
        unit.member_price = memberPrice;
        unit.default_qty = 1;
        dish.units.add(unit);
        AddDishResponse added = post("the dish " + name, l -> new AddDishRequest().setDish(dish).execute(l));
        // The server assigns the id; it is copied back so the returned bean can be ordered or
        // looked up.
        dish.id = added.dish.id;
        return dish;
    }

    /** A category, added the way the category dialog adds it; returns its id. */
    public static String category(String name) {
        CategoryBean category = new CategoryBean();
        category.code = name;
        category.first_name = name;
        AddDishCategoryResponse added = await("the category " + name,
                ZimeServer.getSetting().addDishCategory(new AddDishCategoryRequest(category)));
        // Category ids are strings, matching the String categoryId that dish() takes.
        return added.id;
    }

    /**
     * Lets post() take any request that reports through a PostTask listener, usually a lambda that
     * hands the listener to the request's execute.
     */
    public interface Poster {
        void post(PostTask.OnPostListener listener);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Response> T post(String what, Poster poster) {
        // Holds the Response on success or the ResponseError on failure; null means no answer yet.
        AtomicReference<Object> got = new AtomicReference<>();
        poster.post(new PostTask.OnPostListener() {
            @Override
            public void onSuccess(Response response) {
                got.set(response);
            }

            @Override
            public void onFail(ResponseError error) {
                got.set(error);
            }
        });
        waitFor(what, () -> got.get() != null);
        // Fails when an error arrived, or when a Response came back with isSuccess false; the
        // message carries what arrived.
        if (!(got.get() instanceof Response) || !((Response) got.get()).isSuccess()) {
            throw new AssertionError(what + " failed: " + got.get());
        }
        // Unchecked: the caller's T must match the response class the request produces, otherwise
        // the cast fails where the result is assigned.
        return (T) got.get();
    }

    @SuppressWarnings("unchecked")
    public static <T> T await(String what, Observable<T> observable) {
        AtomicReference<Object> got = new AtomicReference<>();
        // The first value and an error land in the same slot; an observable that completes without
        // emitting never satisfies the wait below.
        observable.subscribe(got::set, got::set);
        waitFor(what, () -> got.get() != null);
        // An error fails the test with the Throwable as its cause.
        if (got.get() instanceof Throwable) {
            throw new AssertionError(what + " failed", (Throwable) got.get());
        }
        return (T) got.get();
    }

    /** The order screen's option list. */
    public static ListView options(Activity order) {
        return (ListView) order.findViewById(R.id.lv_table_options);
    }

    /** Picks an option in the order screen's option list. */
    public static void option(Activity order, TableOption option) {
        ListView list = options(order);
        TableOptionAdapter adapter = (TableOptionAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Rows are matched by the option their button carries, not by position.
            if (adapter.getOptionBtn(i).getOption() == option) {
                // The click goes through the shadow so the list's item-click listener runs, and
                // idle() lets the work it starts finish before returning.
                shadowOf(list).performItemClick(i);
                idle();
                return;
            }
        }
        throw new AssertionError("no option " + option);
    }
}
