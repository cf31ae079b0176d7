/*
 * Part of the stand-in for the app's cloud server (see CloudServerStub): one shop's data, kept in memory,
 * and the handlers that answer the shop's paths from it.
 */
package com.dortevel.menu.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static com.dortevel.menu.stub.CloudServerStub.FAIL;
import static com.dortevel.menu.stub.CloudServerStub.Fail;
import static com.dortevel.menu.stub.CloudServerStub.Req;

class CloudShop {

    /**
     * Plain record paths: path prefix -> {collection, list field of the answer, record wrapper field,
     * field holding several records on add/set, id field}. The verb is the last path segment.
     */
    private static final Map<String, String[]> RESOURCES = new LinkedHashMap<>();

    static {
        res("v3/employee", "employee", "list", "employee", null, "id");
        res("v3/department", "department", "departments", null, null, "id");
        res("v3/market", "market", "list", null, null, "id");
        res("v3/discountplan", "discountplan", "list", null, null, "id");
        res("v3/teaseat", "teaseat", "list", null, "list", "id");
        res("v3/tabletype", "tabletype", "tabletypes", null, null, "id");
        res("v3/cookwaytype", "cookwaytype", "list", null, "list", "id");
        res("v3/cookway", "cookway", "cookways", null, null, "id");
        res("v3/dishunit", "dishunit", "list", null, null, "id");
        res("v3/dishes", "dishes", "list", "dish", null, "id");
        res("v3/category", "category", "items", null, null, "id");
        res("v3/payment_method", "payment_method", "list", null, null, "payment_method_id");
        res("v3/paytype", "payment_method", "list", null, null, "payment_method_id");
        res("v3/printscheme", "printscheme", "list", null, null, "id");
        res("v3/categorylink", "categorylink", "list", null, null, "id");
        res("v3/deliveryman", "deliveryman", "deliverymen", null, null, "id");
        res("v3/sellout", "sellout", "sellouts", null, null, "id");
        res("v3/petty_cash", "petty_cash", "records", null, null, "id");
        res("v3/print_task", "print_task", "items", null, "items", "id");
        res("v3/invoice", "invoice", "list", null, null, "id");
        res("v3/cookbook", "cookbook", "list", null, null, "cookbook_id");
        res("v3/cookpage", "cookpage", "list", null, null, "cookpage_id");
        res("member/gift", "member/gift", "list", "member_gift", null, "id");
        res("member/type", "member/type", "list", "member_type", null, "id");
        res("member", "member", "list", "member", null, "id");
        res("credit/member", "credit/member", "list", "member", null, "id");
        res("credit/type", "credit/type", "list", null, null, "id");
    }

    private static void res(String prefix, String coll, String listKey, String wrapper, String multi, String idKey) {
        RESOURCES.put(prefix, new String[]{coll, listKey, wrapper, multi, idKey});
    }

    /** Key-value documents: path prefix of a get/set pair -> document name. */
    private static final String[] DOCS = {"v3/settings/business", "v3/settings/model", "v3/settings/authentication",
            "v3/mobile_setting", "v3/delivery_setting", "v3/fast_food_setting", "v3/print_format", "v3/baling_charge",
            "member/param", "v3/ad_image", "v3/wx"};

    /**
     * What a document holds before anything was set: its object fields empty (lists inside them
     * empty), so a shop that never saved the setting reads as "nothing set".
     */
    private static final Map<String, String> DOC_EMPTY = Map.of(
            "v3/delivery_setting", "{business_setting:{business_days:[],time_periods:[]},"
                    + "dispatch_setting:{delivery_distances:[]},baling_charges_setting:{}}",
            "v3/baling_charge", "{baling_charges_setting:{},dish_categories:[]}",
            "member/param", "{member_param:{}}",
            // a new shop's business settings: the app's defaults (SettingInfo, PrintSetting) by the item ids
            // SettingRepositoryImpl.parseBusinessSetting reads (22-25: PrintNoteType.PRINT_DETAIL; 30: no server IP)
            "v3/settings/business", "{customer_display:{},list:[{item_id:3,set_value:1},{item_id:4,set_value:1},"
                    + "{item_id:5,set_value:15},{item_id:6,set_value:1},{item_id:9,set_value:0},{item_id:21,set_value:1},"
                    + "{item_id:22,set_value:2},{item_id:23,set_value:2},{item_id:24,set_value:2},{item_id:25,set_value:2},"
                    + "{item_id:26,set_value:1},{item_id:27,set_value:0},{item_id:28,set_value:1},{item_id:29,set_value:0},"
                    + "{item_id:30,set_value:0}]}",
            "v3/mobile_setting", "{weixin_order_config:{},related_tables:[]}");

    /** Verbs of the plain record paths; any other last segment (links and the like) is kept as a document. */
    private static final java.util.Set<String> VERBS = java.util.Set.of("add", "create", "batchadd", "upload", "modify",
            "edit", "update", "set", "rename", "del", "delete", "disable", "get", "list", "get_all", "history", "status/get");

    /** System payment methods every shop is created with (ids the app names: PayWayBean.ID_*). */
    private static final String[] SYSTEM_PAY = {"现金", "银行卡", "微信支付", "免单", "会员卡", "记账", "优惠劵", "支付宝"};

    final CloudServerStub server;
    final long id;
    final JSONObject info = new JSONObject(true);
    final Map<String, LinkedHashMap<String, JSONObject>> colls = new LinkedHashMap<>();
    final Map<String, JSONObject> docs = new LinkedHashMap<>();
    final Map<String, Integer> pads = new LinkedHashMap<>();
    /** table id -> dining state (status, order_id, bill_id, customer_count, user, manual_id, remark, ...) */
    final Map<Long, JSONObject> tableState = new LinkedHashMap<>();
    final Map<Long, JSONObject> orders = new LinkedHashMap<>();
    /** dinner bills: id, sn, status, order ids, payments, discounts, member; settled ones are the documents */
    final Map<Long, JSONObject> bills = new LinkedHashMap<>();
    /** scan-pay trades: out_trade_no -> {bill_id, amount, payment id, snack} */
    final Map<String, JSONObject> trades = new LinkedHashMap<>();
    private int orderSn;
    private int billSn;
    private int mergeSn;
    private int snackSn;

    CloudShop(CloudServerStub server, long id, JSONObject create) {
        this.server = server;
        this.id = id;
        info.put("shop_id", id);
        info.put("account_phone", create.getString("account_phone"));
        info.put("shop_name", create.getString("name"));
        info.put("tel", create.getString("account_phone"));
        for (String k : new String[]{"address", "country", "province", "city", "region"}) {
            info.put(k, create.get(k));
        }
        routes();
        for (int i = 0; i < SYSTEM_PAY.length; i++) {
            JSONObject p = new JSONObject(true);
            p.put("payment_method_id", i + 1);
            p.put("id", i + 1);
            p.put("name", SYSTEM_PAY[i]);
            p.put("type", 0);
            p.put("enable", 1);
            p.put("is_config", 0);
            p.put("rank", i + 1);
            coll("payment_method").put(String.valueOf(i + 1), p);
        }
    }

    /** The answer to a path nothing here serves: success with empty lists. */
    static JSONObject empty() {
        JSONObject out = new JSONObject(true);
        for (String k : new String[]{"list", "items", "bills", "orders", "tables", "records"}) {
            out.put(k, new JSONArray());
        }
        out.put("count", 0);
        out.put("is_business", 0);
        return out;
    }

    LinkedHashMap<String, JSONObject> coll(String name) {
        return colls.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    JSONObject doc(String name) {
        return docs.computeIfAbsent(name, k -> new JSONObject(true));
    }

    int padNumber(String mac) {
        String k = mac == null ? "" : mac;
        Integer n = pads.get(k);
        if (n == null) {
            n = pads.size() + 1;
            pads.put(k, n);
        }
        return n;
    }

    JSONObject snapshot() {
        JSONObject s = new JSONObject(true);
        s.put("info", info);
        s.put("collections", colls);
        s.put("documents", docs);
        s.put("tables", tableState);
        s.put("orders", orders);
        s.put("bills", bills);
        return s;
    }

    private long nextId() {
        return server.ids.incrementAndGet();
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    private static JSONArray array(Object v) {
        if (v instanceof JSONArray) {
            return (JSONArray) v;
        }
        JSONArray a = new JSONArray();
        if (v instanceof String && !((String) v).isEmpty()) {
            for (String s : ((String) v).split(",")) {
                a.add(s.trim());
            }
        } else if (v != null && !(v instanceof String)) {
            a.add(v);
        }
        return a;
    }

    private static JSONObject object(Object v) {
        return v instanceof JSONObject ? (JSONObject) v : null;
    }

    private static float round(double v) {
        return Math.round(v * 100) / 100f;
    }

    // ---------------------------------------------------------------- dispatch

    /** The paths with their own handler. */
    private final Map<String, Function<Req, JSONObject>> handlers = new java.util.HashMap<>();

    private void on(Function<Req, JSONObject> handler, String... paths) {
        for (String path : paths) {
            handlers.put(path, handler);
        }
    }

    private void routes() {
        on(r -> basicData(), "v3/sync/basic_data");
        on(r -> info.clone(), "v3/shop/info/get");
        on(r -> {
            info.putAll(CloudServerStub.ownFields(r.f));
            return null;
        }, "v3/shop/info/update");
        on(r -> obj("discount_marketing_activities", list("marketing_activity")),
                "v3/marketing_activity/current_nth_discount");
        on(r -> obj("tabletypes", list("tabletype"), "tables", list("table")), "v3/table/get");
        on(r -> addTable(CloudServerStub.ownFields(r.f)), "v3/table/add");
        on(r -> modifyTable(r), "v3/table/modify");
        on(r -> deleteTables(r.f), "v3/table/del");
        on(r -> batchAddTables(r.f), "v3/table/batchadd");
        on(r -> tableList(r.f), "v3/table/list");
        on(r -> openTable(r), "v3/table/open");
        on(r -> editTable(r.f), "v3/table/edit");
        on(r -> closeTable(r), "v3/table/close");
        on(r -> transferTable(r), "v3/table/transfer");
        on(r -> mergeTables(r.f), "v3/table/merge");
        on(r -> createOrder(r),
                "v3/order/create", "v3/reserved_client_order/edit_then_order");
        on(r -> clientOrdersTo(r, 2), "v3/client_order/edit_then_order");
        on(r -> orderDetails(r.f), "v3/order/details");
        on(r -> billingInfo(r, r.path.endsWith("lock")), "v3/order/billing_info", "v3/order/lock");
        on(r -> unlock(r.f), "v3/order/unlock");
        on(r -> lockBill(r), "v3/bill/lock");
        on(r -> flagOrder(r.f, r.path.endsWith("urge")), "v3/order/call", "v3/order/urge");
        on(r -> returnOrder(r), "v3/order/return");
        on(r -> flagItem(r.f, r.path.endsWith("urge")), "v3/order_item/call", "v3/order_item/urge");
        on(r -> present(r), "v3/order_item/present");
        on(r -> cancelPresent(r.f), "v3/order_item/cancel_present");
        on(r -> returnItems(r), "v3/order_item/return", "v3/order_item/return_cover_charge");
        on(r -> weigh(r.f), "v3/order_item/weigh");
        on(r -> transferItems(r), "v3/order_item/transfer");
        on(r -> changeItem(r.f), "v3/order_item/change");
        on(r -> pay(r), "v3/bill/pay");
        on(r -> cashierCollect(r.f), "v3/report/cashier_collect");
        on(r -> CloudReports.answer(this, r.path, r.f), CloudReports.PATHS);
        on(r -> obj("payment_details", bill(r.f.getLongValue("id")).getJSONArray("payments")), "v3/bill/payments");
        on(r -> rollback(r.f), "v3/bill/rollback_payment");
        on(r -> discount(r, "discount_rate", r.f.get("discount_rate")), "v3/bill/discount");
        on(r -> discount(r, "discount_plan_id", r.f.get("discount_plan_id")), "v3/bill/discount_plan");
        on(r -> discount(r, "item_discounts", r.f.get("items")), "v3/bill/discount_items");
        on(r -> discount(r, "use_member_price", 1), "v3/bill/use_member_price");
        on(r -> discount(r, "rounding_off", r.f.getIntValue("rounding_off")), "v3/bill/rounding_off");
        on(r -> scanPay(r),
                "v3/bill/wxpay/micropay", "v3/bill/alipay/f2fpay", "v3/fast_food_bill/wxpay/micropay",
                "v3/fast_food_bill/alipay/f2fpay");
        on(r -> scanQuery(r, false),
                "v3/bill/wxpay/query_order", "v3/bill/alipay/query", "v3/fast_food_bill/wxpay/query_order",
                "v3/fast_food_bill/alipay/query");
        on(r -> scanQuery(r, true),
                "v3/bill/wxpay/reverse", "v3/bill/alipay/cancel", "v3/fast_food_bill/wxpay/reverse",
                "v3/fast_food_bill/alipay/cancel");
        on(r -> billList(r.f, false), "v3/bill/list");
        on(r -> billList(r.f, true), "v3/bill/list_no_invoice_ones");
        on(r -> billDetails(r.f.getLongValue("id")), "v3/bill/details");
        on(r -> reverseBill(r), "v3/bill/reverse");
        on(r -> invoice(r.f), "v3/invoice/batch_create");
        on(r -> snackUpload(r.f), "v3/fast_food_bill/upload");
        on(r -> snackList(r.f), "v3/fast_food_bill/list");
        on(r -> snack(r.f.getLongValue("id")), "v3/fast_food_bill/details_1");
        on(r -> snackRefund(r), "v3/fast_food_bill/refund");
        on(r -> snackReturn(r), "v3/fast_food_bill/return_items");
        on(r -> snackSetting(), "v3/fast_food_setting/get");
        on(r -> {
            document("v3/fast_food_setting", "set", r.f);
            return snackSetting();
        }, "v3/fast_food_setting/set");
        on(r -> since("delivery_order", "orders", r.f.getLongValue("since")), "v3/delivery_order/list");
        on(r -> takeout(r, r.path.substring("v3/delivery_order/".length())),
                "v3/delivery_order/accept", "v3/delivery_order/deliver", "v3/delivery_order/arrived",
                "v3/delivery_order/return", "v3/delivery_order/return_items");
        on(r -> takeoutBills(r.f), "v3/delivery_bill/list");
        on(r -> takeoutOrder(r.f.getLongValue("id")), "v3/delivery_bill/details");
        on(r -> takeout(r, "refund"), "v3/delivery_bill/refund");
        on(r -> since("shop_mp_order", "orders", r.f.getLongValue("since")), "v3/shop_mp_order/list");
        on(r -> printable(r.f), "v3/shop_mp_order/query_printable");
        on(r -> printFeedback(r.f), "v3/shop_mp_order/feedback_printable");
        on(r -> mpReturn(r), "v3/shop_mp_order/return_items");
        on(r -> clientOrders(), "v3/client_order/list");
        on(r -> clientOrderDetails(r.f), "v3/client_order/details");
        on(r -> clientOrdersTo(r, 1), "v3/client_order/receipt");
        on(r -> clientOrdersTo(r, 2), "v3/client_order/order");
        on(r -> clientOrdersTo(r, 3), "v3/client_order/cancel", "v3/client_order/reject");
        on(r -> obj("member", withType(memberByCard(r.f.getString("card_phone")))), "member/search");
        on(r -> memberLogin(r), "member/login");
        on(r -> memberAccountLogin(r.f), "v3/member/login");
        on(r -> memberSpend(r), "v3/member/spend");
        on(r -> memberTake(r), "member/take");
        on(r -> obj("list", memberLogs(r.f.getString("id"), null)), "member/log");
        on(r -> points(r), "member/point/modify");
        on(r -> obj("list", memberLogs(r.f.getString("id"), "points")), "member/point/detail");
        on(r -> exchangeGift(r), "member/gift/exchange");
        on(r -> recharge(r), "v3/member_recharge/create");
        on(r -> recharge(r.f.getString("id")), "v3/member_recharge/details");
        on(r -> reverseRecharge(r), "v3/member_recharge/reverse");
        on(r -> creditList(), "v3/credit_info/list");
        on(r -> obj("credit_records", creditRecords(r.f.getString("id"), false)), "v3/credit_info/details");
        on(r -> creditSettle(r.f), "v3/credit_info/settle");
        on(r -> creditDocuments(r.f), "credit/document/list");
        on(r -> businessDay(null), "v3/business_hour/get");
        on(r -> settleDay(r), "v3/business_hour/set");
        on(r -> reverseDay(r.f), "v3/business_hour/return_set");
        on(r -> shift(r), "v3/shift_work/get");
        on(r -> takeover(r), "v3/takeoverclass/set");
        on(r -> pettyCash(r), "v3/petty_cash/create");
        on(r -> sellout(r, null), "v3/sellout/create");
        on(r -> sellout(r, r.f.getString("id")), "v3/sellout/edit");
        on(r -> sellouts(), "v3/sellout/list");
        on(r -> dishProperties(r.f), "v3/dishes/property/set");
        on(r -> menuImage(r.f), "v3/dishes/update_menu_image");
        on(r -> rank("category", r.f.getJSONArray("categories"), "categories", null), "v3/category/rank");
        on(r -> rank("dishes", r.f.getJSONArray("dishes"), "dishes", r.f.get("category_id")), "v3/dish/rank");
        on(r -> mealSet(r.f), "v3/meal/set");
        on(r -> categoryLink(r.f), "v3/categorylink/set");
        on(r -> teaSeats(r), "v3/teaseat/set");
        on(r -> cookwayLink(r.f), "v3/cookway/modifylink", "v3/cookway/batchlink");
        on(r -> obj("print_format_settings", printFormats(r.f.containsKey("type") ? r.f.getInteger("type") : null)),
                "v3/print_format/get");
        on(r -> setPrintFormats(r.f), "v3/print_format/set");
        on(r -> obj("list", cookbookActions(array(r.f.get("list")))), "v3/cookbook/prepare/sync");
        on(r -> obj("list", cookpageActions(array(r.f.get("list")), r.f.getString("cookbook_id"))),
                "v3/cookpage/prepare/sync");
        on(r -> obj("pages", missing("cookpage", null, "cookpage_id", r.f.getString("cookbook_id"))),
                "v3/cookpages/get");
        on(r -> printTaskModify(r.f), "v3/print_task/modify");
        on(r -> {
            doc("seqno/" + r.f.getString("cookbook_id")).putAll(CloudServerStub.ownFields(r.f));
            return null;
        }, "v3/seqno/reset");
        on(r -> {
            JSONObject d = doc("seqno/" + r.f.getString("cookbook_id"));
            return obj("cookpage_list", d.containsKey("list") ? d.get("list") : new JSONArray(),
                    "category_list", d.containsKey("category_list") ? d.get("category_list") : new JSONArray());
        }, "v3/seqno/get");
        on(r -> obj("id", r.f.get("id"), "source", r.f.get("source"), "business_type", r.f.get("business_type")),
                "v3/kds/notify_order");
        on(r -> {
            for (Object x : array(r.f.get("produced_order_logs"))) {
                coll("kds_produced").put(((JSONObject) x).getString("order_id"), (JSONObject) x);
            }
            return obj("produced_order_logs", r.f.get("produced_order_logs"));
        }, "v3/kds/produced_order");
        on(r -> {
            doc("clientid").put(String.valueOf(r.f.get("str_client_mac")), r.f.get("client_id"));
            return null;
        }, "v3/clientid/save");
    }

    JSONObject handle(Req r) {
        String p = r.path;
        if (p.startsWith("stub/")) {
            return outside(r);
        }
        Function<Req, JSONObject> h = handlers.get(p);
        if (h != null) {
            return h.apply(r);
        }
        for (String d : DOCS) {
            if (p.startsWith(d + "/")) {
                return document(d, p.substring(d.length() + 1), r.f);
            }
        }
        for (Map.Entry<String, String[]> e : RESOURCES.entrySet()) {
            String prefix = e.getKey() + "/";
            if (p.startsWith(prefix)) {
                String verb = p.substring(prefix.length());
                if (VERBS.contains(verb)) {
                    return generic(r, e.getValue(), verb);
                }
                if (verb.indexOf('/') < 0) {
                    doc(p).putAll(CloudServerStub.ownFields(r.f));
                    return null;
                }
            }
        }
        return empty();
    }

    // ---------------------------------------------------------------- generic records and documents

    private JSONArray list(String coll) {
        return new JSONArray(new ArrayList<>(coll(coll).values()));
    }

    private JSONObject generic(Req r, String[] res, String verb) {
        String coll = res[0];
        String listKey = res[1];
        String wrapper = res[2];
        String multi = res[3];
        String idKey = res[4];
        JSONObject f = r.f;
        switch (verb) {
            case "get":
            case "list":
            case "get_all":
            case "history":
            case "status/get": {
                JSONArray all = list(coll);
                return obj(listKey, page(all, f), "count", all.size());
            }
            case "del":
            case "delete":
            case "disable": {
                for (String key : idsOf(f, idKey)) {
                    JSONObject gone = coll(coll).remove(key);
                    if (gone != null && coll.equals("employee")) {
                        server.unlinkEmployee(this, gone);
                    }
                }
                return obj("ids", f.get("ids"));
            }
            default:
                break;
        }
        boolean insert = verb.equals("add") || verb.equals("create");
        List<JSONObject> recs = new ArrayList<>();
        if (multi != null && f.get(multi) instanceof JSONArray) {
            for (Object o : f.getJSONArray(multi)) {
                if (o instanceof JSONObject) {
                    recs.add((JSONObject) o);
                }
            }
        } else if (wrapper != null && object(f.get(wrapper)) != null) {
            recs.add(f.getJSONObject(wrapper));
        } else {
            JSONObject own = CloudServerStub.ownFields(f);
            if (verb.equals("modify") && coll.equals("payment_method") && own.containsKey("payment_method_id")) {
                own.put("id", own.get("payment_method_id"));
            }
            recs.add(own);
        }
        JSONArray saved = new JSONArray();
        for (JSONObject rec : recs) {
            if (coll.equals("employee")) {
                checkCard(rec);
            }
            saved.add(upsert(coll, idKey, rec, insert, r));
        }
        if (saved.isEmpty()) {
            return obj(listKey, saved);
        }
        JSONObject out = new JSONObject(true);
        JSONObject first = saved.getJSONObject(0);
        out.putAll(first);
        if (wrapper != null) {
            out.put(wrapper, first);
        }
        if (multi != null) {
            out.put(listKey, saved);
        }
        if (coll.equals("tabletype")) {
            out.put("tabletype_id", first.get("id"));
        }
        return out;
    }

    /** Inserts (new id) or merges by id; a merge of an unknown id inserts. */
    private JSONObject upsert(String coll, String idKey, JSONObject rec, boolean insert, Req r) {
        String key = rec.getString(idKey);
        if (key == null && !idKey.equals("id")) {
            key = rec.getString("id");
        }
        JSONObject old = key == null ? null : coll(coll).get(key);
        if (insert || old == null) {
            if (key == null || key.isEmpty() || key.equals("0") || key.equals("-1") || (insert && old != null)) {
                key = String.valueOf(nextId());
            }
            JSONObject created = new JSONObject(true);
            created.putAll(rec);
            created.put(idKey, num(key));
            if (!idKey.equals("id")) {
                created.put("id", num(key));
            }
            created.put("create_at", now());
            created.put("created_at", now());
            created.put("updated_at", now());
            defaults(coll, created, r);
            coll(coll).put(key, created);
            old = created;
        } else {
            old.putAll(rec);
            old.put(idKey, num(key));
            old.put("updated_at", now());
        }
        if (coll.equals("cookbook") || coll.equals("cookpage")) {
            old.put("version", old.getIntValue("version") + 1);
        }
        if (coll.equals("dishunit") && rec.containsKey("unit_name")) {
            old.put("name", rec.get("unit_name")); // sent as unit_name, read back (UnitBean) as name
        }
        if (coll.equals("discountplan") && rec.containsKey("list")) {
            old.put("items", JSON.parse(String.valueOf(old.remove("list")))); // sent as list, read back (DiscountPlanBean) as items
        }
        if (coll.equals("cookbook") && rec.containsKey("name_cn")) {
            old.put("name", rec.get("name_cn")); // sent as name_cn, read back (CookBookBean) as name
        }
        if (coll.equals("employee")) {
            CloudServerStub.Account a = server.linkEmployee(this, old);
            if (a != null) {
                old.put("user_id", a.userId);
            }
        }
        return old;
    }

    private void defaults(String coll, JSONObject rec, Req r) {
        switch (coll) {
            case "member":
                rec.putIfAbsent("balance", 0);
                rec.putIfAbsent("points", 0);
                rec.putIfAbsent("status", 1);
                break;
            case "petty_cash":
                rec.put("user", operator(r));
                rec.put("handover", 0);
                break;
            case "employee":
                rec.putIfAbsent("status", 1);
                break;
            default:
                break;
        }
    }

    private static Object num(String key) {
        try {
            return Long.parseLong(key);
        } catch (NumberFormatException e) {
            return key;
        }
    }

    private static List<String> idsOf(JSONObject f, String idKey) {
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, Object> e : f.entrySet()) {
            String k = e.getKey();
            if (CloudServerStub.isClientKey(k)) {
                continue;
            }
            Object v = e.getValue();
            if (k.equals("id") || k.equals(idKey) || k.equals("cookbook_id") && idKey.equals("cookbook_id")) {
                out.add(String.valueOf(v));
            } else if (v instanceof JSONArray || k.equals("ids") || k.equals("list")) {
                for (Object o : array(v)) {
                    JSONObject jo = object(o);
                    if (jo == null) {
                        out.add(String.valueOf(o));
                    } else if (jo.containsKey(idKey)) {
                        out.add(jo.getString(idKey));
                    } else if (jo.containsKey("id")) {
                        out.add(jo.getString("id"));
                    }
                }
            }
        }
        return out;
    }

    private static JSONArray page(JSONArray all, JSONObject f) {
        int offset = f.getIntValue("offset");
        int limit = f.getIntValue("limit");
        if (offset <= 0 && limit <= 0) {
            return all;
        }
        JSONArray out = new JSONArray();
        for (int i = Math.max(0, offset); i < all.size() && (limit <= 0 || out.size() < limit); i++) {
            out.add(all.get(i));
        }
        return out;
    }

    /** get returns the stored document; set merges what was sent (lists merged item by item). */
    private JSONObject document(String name, String verb, JSONObject f) {
        JSONObject d = doc(name);
        if (verb.startsWith("set") || verb.equals("update") || verb.equals("modify")) {
            for (Map.Entry<String, Object> e : CloudServerStub.ownFields(f).entrySet()) {
                Object old = d.get(e.getKey());
                if (old instanceof JSONArray && e.getValue() instanceof JSONArray) {
                    mergeList((JSONArray) old, (JSONArray) e.getValue());
                } else {
                    d.put(e.getKey(), e.getValue());
                }
            }
            d.put("updated_at", now());
        }
        JSONObject out = new JSONObject(true);
        for (String k : new String[]{"list", "print_format_settings", "ad_image_urls", "dish_categories"}) {
            out.put(k, new JSONArray());
        }
        if (DOC_EMPTY.containsKey(name)) {
            out.putAll(JSON.parseObject(DOC_EMPTY.get(name)));
        }
        out.putAll(d);
        return out;
    }

    private static void mergeList(JSONArray old, JSONArray add) {
        for (Object o : add) {
            JSONObject n = object(o);
            boolean merged = false;
            if (n != null) {
                for (Object x : old) {
                    JSONObject e = object(x);
                    if (e != null && sameKey(e, n)) {
                        e.putAll(n);
                        merged = true;
                        break;
                    }
                }
            }
            if (!merged) {
                old.add(o);
            }
        }
    }

    private static boolean sameKey(JSONObject a, JSONObject b) {
        for (String k : new String[]{"item_id", "id", "type", "category_id", "set_item"}) {
            if (a.containsKey(k) && b.containsKey(k)) {
                return String.valueOf(a.get(k)).equals(String.valueOf(b.get(k)));
            }
        }
        return false;
    }

    private JSONObject basicData() {
        JSONObject out = new JSONObject(true);
        out.put("table_types", list("tabletype"));
        out.put("tables", list("table"));
        out.put("payment_methods", list("payment_method"));
        out.put("market", list("market"));
        out.put("tea_settings", list("teaseat"));
        out.put("employees", list("employee"));
        out.put("print_schemes", list("printscheme"));
        out.put("dish_print_schemes", list("categorylink"));
        out.put("dish_unit", list("dishunit"));
        out.put("cookway_types", list("cookwaytype"));
        out.put("cookways", list("cookway"));
        out.put("dishes_category", list("category"));
        out.put("dishes", list("dishes"));
        out.put("discount_plans", list("discountplan"));
        out.put("departments", list("department"));
        out.put("credit_types", list("credit/type"));
        out.put("credit_members", list("credit/member"));
        return out;
    }

    void addEmployee(JSONObject employee) {
        String key = String.valueOf(nextId());
        employee.put("id", num(key));
        employee.put("created_at", now());
        coll("employee").put(key, employee);
    }

    /**
     * The employee whose card is the one sent. Card reads arrive encrypted by the app's CardCrypto;
     * staff records hold the card number, so when the app's class is loaded (in-process runs) the
     * sent text is decrypted with it, else it is compared as sent.
     */
    JSONObject employeeByCard(String card) {
        if (card == null || card.isEmpty()) {
            return null;
        }
        String plain = decryptCard(card);
        for (JSONObject e : coll("employee").values()) {
            String own = e.getString("card");
            if (own != null && !own.isEmpty() && (own.equals(card) || own.equals(plain))) {
                return e;
            }
        }
        return null;
    }

    private static String decryptCard(String card) {
        try {
            Class<?> c = Class.forName("com.dortevel.menu.lib.utils.common.CardCrypto");
            Object plain = c.getMethod("decrypt", String.class).invoke(null, card);
            return plain == null ? card : plain.toString();
        } catch (ReflectiveOperationException | LinkageError e) {
            return card;
        }
    }

    /** 1029: the card is already bound to another employee. */
    private void checkCard(JSONObject employee) {
        String card = employee.getString("card");
        if (card == null || card.isEmpty()) {
            return;
        }
        for (JSONObject e : coll("employee").values()) {
            if (card.equals(e.getString("card")) && !String.valueOf(e.get("id")).equals(employee.getString("id"))) {
                throw new Fail(1029, "the card is bound to " + e.getString("name"));
            }
        }
    }

    /** The employee record of the caller, as the "user" the app shows. */
    private JSONObject operator(Req r) {
        if (r.session != null) {
            for (JSONObject e : coll("employee").values()) {
                if (r.session.account.phone.equals(e.getString("account_phone"))) {
                    return obj("id", r.session.account.userId, "user_id", r.session.account.userId, "name", e.getString("name"));
                }
            }
            return obj("id", r.session.account.userId, "user_id", r.session.account.userId, "name", r.session.account.name);
        }
        return obj("id", 0, "name", "");
    }

    private String operatorName(Req r) {
        return operator(r).getString("name");
    }

    /** Records from outside the pad (platform takeout orders, mini-program orders...) a test sends in. */
    private JSONObject outside(Req r) {
        String[] seg = r.path.split("/");
        if (seg.length < 3) {
            throw new Fail(FAIL, "stub/<collection>/create");
        }
        String coll = r.path.substring(5, r.path.lastIndexOf('/'));
        JSONObject rec = object(r.f.get("order")) != null ? r.f.getJSONObject("order") : CloudServerStub.ownFields(r.f);
        rec = upsert(coll, "id", rec, true, r);
        rec.putIfAbsent("sn", String.valueOf(coll(coll).size()));
        if (coll.equals("delivery_order")) {
            rec.putIfAbsent("status", 5);
            rec.putIfAbsent("delivery_status", 0);
            // the business day's running label (#1, #2, ...)
            int label = 0;
            for (JSONObject o : coll(coll).values()) {
                if (o != rec && o.getLongValue("created_at") > dayBegin()) {
                    label = Math.max(label, o.getIntValue("label"));
                }
            }
            rec.putIfAbsent("label", label + 1);
        }
        if (coll.equals("client_order") && state(rec.getLongValue("table_id")).getIntValue("status") == 0) {
            // a guest's order on a free table opens it (新开台), the guest as its opener: the phone-order
            // ticket and the order screen read the table's order sn and opener (TableOrderPrint, TableOrderView)
            occupy(rec.getLongValue("table_id"), obj("dinners_count", rec.get("customers")), r);
            state(rec.getLongValue("table_id")).put("user", obj("id", "", "name", object(rec.get("customer")).getString("name")));
        }
        return rec;
    }

    // ---------------------------------------------------------------- tables

    private JSONObject tableRecord(long tableId) {
        JSONObject t = coll("table").get(String.valueOf(tableId));
        if (t == null) {
            throw new Fail(FAIL, "no such table " + tableId);
        }
        return t;
    }

    private JSONObject state(long tableId) {
        tableRecord(tableId);
        return tableState.computeIfAbsent(tableId, k -> obj("status", 0));
    }

    private JSONObject addTable(JSONObject own) {
        checkTableSn(own.getString("table_id"), null);
        JSONObject rec = new JSONObject(true);
        rec.putAll(own);
        rec.put("name", own.getString("table_name"));
        rec.put("sn", own.getString("table_id"));
        rec.remove("table_id");
        rec = upsert("table", "id", rec, true, null);
        return obj("id", rec.get("id"), "table_id", rec.get("sn"));
    }

    /** 1026: a table in use is not deleted. */
    private JSONObject deleteTables(JSONObject f) {
        List<String> ids = idsOf(f, "id");
        for (String key : ids) {
            JSONObject s = tableState.get((Long) num(key));
            if (s != null && s.getIntValue("status") == 1) {
                throw new Fail(1026, "table " + key + " is in use");
            }
        }
        for (String key : ids) {
            coll("table").remove(key);
            tableState.remove((Long) num(key));
        }
        return null;
    }

    /** 1022: a table number is used once in a shop. */
    private void checkTableSn(String sn, Object exceptId) {
        for (JSONObject t : coll("table").values()) {
            if (sn != null && sn.equals(t.getString("sn")) && !String.valueOf(t.get("id")).equals(String.valueOf(exceptId))) {
                throw new Fail(1022, "table number " + sn + " is used", obj("table", t));
            }
        }
    }

    private JSONObject modifyTable(Req r) {
        JSONObject own = CloudServerStub.ownFields(r.f);
        JSONObject rec = tableRecord(own.getLongValue("id"));
        if (own.containsKey("table_name")) {
            rec.put("name", own.getString("table_name"));
        }
        if (own.containsKey("table_id")) {
            checkTableSn(own.getString("table_id"), rec.get("id"));
            rec.put("sn", own.getString("table_id"));
            own.remove("table_id");
        }
        rec.putAll(own);
        rec.put("updated_at", now());
        return obj("id", rec.get("id"));
    }

    private JSONObject batchAddTables(JSONObject f) {
        int start = f.getIntValue("startNo");
        int end = f.getIntValue("endNo");
        int len = f.getIntValue("length");
        String prefix = f.getString("prefix") == null ? "" : f.getString("prefix");
        String filter = f.getString("filterNo");
        List<String> numbers = new ArrayList<>();
        for (int n = start; n <= end; n++) {
            String no = String.valueOf(n);
            while (no.length() < len) {
                no = "0" + no;
            }
            String plain = String.valueOf(n);
            if (filter == null || filter.isEmpty() || filter.chars().noneMatch(c -> plain.indexOf(c) >= 0)) {
                checkTableSn(prefix + no, null);
                numbers.add(prefix + no);
            }
        }
        JSONArray made = new JSONArray();
        for (String sn : numbers) {
            made.add(upsert("table", "id", obj("type_id", f.get("type_id"), "capacity", f.get("capacity"),
                    "sn", sn, "name", sn, "table_name", sn), true, null));
        }
        return obj("tables", made, "table", made.isEmpty() ? null : made.get(0));
    }

    private JSONObject tableView(long tableId) {
        JSONObject t = new JSONObject(true);
        t.putAll(tableRecord(tableId));
        JSONObject s = state(tableId);
        t.putAll(s);
        JSONObject order = orders.get(s.getLongValue("order_id"));
        if (order != null && s.getIntValue("status") == 1) {
            t.put("order_info", orderInfo(order));
            t.put("is_billing", bills.containsKey(s.getLongValue("bill_id"))
                    && bill(s.getLongValue("bill_id")).get("locked_at") != null);
        }
        return t;
    }

    private JSONObject tableList(JSONObject f) {
        JSONArray out = new JSONArray();
        for (JSONObject t : coll("table").values()) {
            JSONObject v = tableView(t.getLongValue("id"));
            if (f.containsKey("id") && f.getLongValue("id") > 0 && f.getLongValue("id") != v.getLongValue("id")
                    || f.containsKey("type_id") && f.getLongValue("type_id") > 0 && f.getLongValue("type_id") != v.getLongValue("type_id")
                    || f.containsKey("status") && f.getIntValue("status") >= 0 && f.getIntValue("status") != v.getIntValue("status")
                    || f.containsKey("capacity") && f.getIntValue("capacity") > v.getIntValue("capacity")) {
                continue;
            }
            out.add(v);
        }
        return obj("tables", out);
    }

    private JSONObject newOrder(long tableId, int type, Req r) {
        long oid = nextId();
        String sn = serial(r == null || r.session == null ? 0 : r.session.padNumber, ++orderSn);
        JSONObject o = obj("id", oid, "sn", sn, "shop_id", id, "type", type, "table_id", tableId,
                "user_id", r.session == null ? 0 : r.session.account.userId, "created_at", now(), "updated_at", now(),
                "status", 0, "items", new JSONArray());
        orders.put(oid, o);
        return o;
    }

    /** The app reads order and bill sns as 15 characters: a 9-character prefix (date, pad) and a 6-digit sequence. */
    private static String serial(int pad, int seq) {
        return new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()) + pad % 10 + String.format("%06d", seq);
    }

    private JSONObject newBill(List<Long> orderIds) {
        long bid = nextId();
        JSONObject b = obj("id", bid, "sn", serial(0, ++billSn), "status", 0, "orders", new JSONArray(new ArrayList<>(orderIds)),
                "payments", new JSONArray(), "created_at", now(), "updated_at", now());
        bills.put(bid, b);
        return b;
    }

    private JSONObject occupy(long tableId, JSONObject f, Req r) {
        JSONObject s = state(tableId);
        if (s.getIntValue("status") == 1) {
            throw new Fail(FAIL, "the table is in use");
        }
        JSONObject o = newOrder(tableId, 0, r);
        JSONObject b = newBill(List.of(o.getLongValue("id")));
        s.clear();
        s.put("status", 1);
        s.put("order_id", o.get("id"));
        s.put("bill_id", b.get("id"));
        s.put("customer_count", f.getIntValue("dinners_count"));
        s.put("manual_id", f.getString("manual_id"));
        s.put("remark", f.getString("remark"));
        s.put("opened_at", now());
        s.put("user", operator(r));
        return o;
    }

    private JSONObject openTable(Req r) {
        long tableId = r.f.getLongValue("id");
        JSONObject o = occupy(tableId, r.f, r);
        JSONArray tea = teaItems(tableRecord(tableId).getLongValue("type_id"), r.f.getIntValue("dinners_count"));
        if (!tea.isEmpty()) {
            Req add = new Req(r.path, obj("table_id", tableId, "items", tea), r.files);
            add.session = r.session;
            createOrder(add);
        }
        JSONObject order = orderView(o);
        return obj("status", 1, "user", state(tableId).get("user"), "order", order);
    }

    /**
     * The table's default items from the stored tea settings (OrderModel.buildTableDefaultItems): for the market the time
     * of day falls in and the table's area, each tea seat (tea_type 1) for every guest, each snack (0) in its default qty.
     */
    private JSONArray teaItems(long areaId, int guests) {
        String now = new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date());
        List<JSONObject> markets = new ArrayList<>(coll("market").values());
        markets.sort(java.util.Comparator.comparing(m -> String.valueOf(m.get("start_time"))));
        JSONObject market = markets.isEmpty() ? null : markets.get(markets.size() - 1);
        for (JSONObject m : markets) {
            if (markets.size() > 1 && String.valueOf(m.get("start_time")).compareTo(now) <= 0) {
                market = m; // the last one started; before the first start, the day's last
            }
        }
        JSONArray out = new JSONArray();
        for (JSONObject t : coll("teaseat").values()) {
            JSONObject dish = coll("dishes").get(t.getString("category_id"));
            JSONObject unit = dish == null ? null : object(array(dish.get("units")).stream().findFirst().orElse(null));
            if (market == null || unit == null || !String.valueOf(market.get("id")).equals(t.getString("market_id"))
                    || t.getLongValue("table_type") != areaId) {
                continue;
            }
            boolean seat = t.getIntValue("tea_type") == 1;
            float qty = seat ? guests : unit.getFloatValue("default_qty");
            out.add(obj("dish_id", dish.getString("id"), "name", dish.get("name"), "category", dish.get("type_id"),
                    "type", dish.getIntValue("type"), "unit_id", unit.get("id"), "unit", unit.get("name"),
                    "unit_price", unit.getFloatValue("price"), "default_price", unit.getFloatValue("price"), "qty", qty,
                    "price", unit.getFloatValue("price") * unit.getFloatValue("default_qty"),
                    "member_price", unit.getFloatValue("member_price"), "cover_charge", seat ? 1 : 0));
        }
        return out;
    }

    private JSONObject editTable(JSONObject f) {
        JSONObject s = state(f.getLongValue("id"));
        if (f.containsKey("dinners_count")) {
            s.put("customer_count", f.getIntValue("dinners_count"));
        }
        for (String k : new String[]{"manual_id", "remark"}) {
            if (f.containsKey(k)) {
                s.put(k, f.get(k));
            }
        }
        s.put("updated_at", now());
        return obj("updated_at", now());
    }

    private void free(long tableId) {
        JSONObject s = state(tableId);
        s.clear();
        s.put("status", 0);
        s.put("updated_at", now());
    }

    private JSONObject closeTable(Req r) {
        long tableId = r.f.getLongValue("id");
        JSONObject s = state(tableId);
        JSONObject o = orders.get(s.getLongValue("order_id"));
        if (o != null) {
            for (Object x : o.getJSONArray("items")) {
                if (leftQty((JSONObject) x) > 0) {
                    throw new Fail(FAIL, "the table still has dishes");
                }
            }
            o.put("status", 2);
        }
        bills.remove(s.getLongValue("bill_id"));
        free(tableId);
        return obj("updated_at", now(), "status", 0, "user", operator(r), "table_id", tableId);
    }

    private JSONObject transferTable(Req r) {
        long from = r.f.getLongValue("source_table_id");
        long to = r.f.getLongValue("target_table_id");
        JSONObject src = state(from);
        JSONObject dst = state(to);
        if (src.getIntValue("status") != 1) {
            throw new Fail(FAIL, "the source table is not in use");
        }
        if (dst.getIntValue("status") == 1) {
            throw new Fail(1012, "the target table is in use");
        }
        dst.clear();
        dst.putAll(src);
        free(from);
        JSONObject o = orders.get(dst.getLongValue("order_id"));
        o.put("table_id", to);
        o.put("updated_at", now());
        JSONObject order = orderView(o);
        order.put("table_name", tableRecord(to).getString("name"));
        order.put("customer_count", dst.get("customer_count"));
        order.put("table_remark", dst.get("remark"));
        order.put("table_capacity", tableRecord(to).get("capacity"));
        return obj("order", order, "source_table", obj("id", from, "status", 0), "target_table", obj("id", to, "status", 1));
    }

    private JSONObject mergeTables(JSONObject f) {
        JSONArray tables = f.getJSONArray("tables");
        long groupId = nextId();
        int sn = ++mergeSn;
        List<Long> orderIds = new ArrayList<>();
        JSONArray out = new JSONArray();
        for (Object o : tables) {
            long tid = ((JSONObject) o).getLongValue("id");
            JSONObject s = state(tid);
            if (s.getIntValue("status") != 1) {
                throw new Fail(FAIL, "table " + tid + " is not in use");
            }
            JSONObject oldBill = bills.remove(s.getLongValue("bill_id"));
            if (oldBill != null) {
                for (Object x : oldBill.getJSONArray("orders")) {
                    if (!orderIds.contains(((Number) x).longValue())) {
                        orderIds.add(((Number) x).longValue());
                    }
                }
            }
        }
        JSONObject b = newBill(orderIds);
        for (Object o : tables) {
            long tid = ((JSONObject) o).getLongValue("id");
            JSONObject s = state(tid);
            s.put("bill_id", b.get("id"));
            s.put("merged_table", obj("id", groupId, "sn", sn));
            out.add(obj("id", tid, "merged_table", s.get("merged_table"), "bill_id", b.get("id")));
        }
        b.put("merged_table_id", groupId);
        return obj("sn", sn, "id", groupId, "tables", out);
    }

    // ---------------------------------------------------------------- orders and items

    private JSONObject orderOfTable(long tableId) {
        JSONObject s = state(tableId);
        JSONObject o = s.getIntValue("status") == 1 ? orders.get(s.getLongValue("order_id")) : null;
        if (o == null) {
            throw new Fail(CloudServerStub.NO_ORDER, "the table has no order");
        }
        return o;
    }

    /** The order a bill_id/order id names (item operations send the order id under bill_id). */
    private JSONObject order(long id) {
        JSONObject o = orders.get(id);
        if (o == null && bills.containsKey(id)) {
            o = orders.get(bills.get(id).getJSONArray("orders").getLongValue(0));
        }
        if (o == null) {
            throw new Fail(CloudServerStub.NO_ORDER, "no such order " + id);
        }
        return o;
    }

    private JSONObject item(JSONObject order, long itemId) {
        for (Object x : order.getJSONArray("items")) {
            if (((JSONObject) x).getLongValue("id") == itemId) {
                return (JSONObject) x;
            }
        }
        throw new Fail(FAIL, "no such item " + itemId);
    }

    private JSONObject itemAnywhere(long itemId) {
        for (JSONObject o : orders.values()) {
            for (Object x : o.getJSONArray("items")) {
                if (((JSONObject) x).getLongValue("id") == itemId) {
                    return o;
                }
            }
        }
        throw new Fail(FAIL, "no such item " + itemId);
    }

    private JSONObject createOrder(Req r) {
        JSONObject f = r.f;
        // an order with presents is authorised by a holder of the present right (7); the cart's check needs none
        boolean presents = false;
        for (Object x : array(f.get("items"))) {
            presents |= object(x) != null && object(x).getFloatValue("presented_qty") > 0;
        }
        server.checkAuthUser(this, object(f.get("auth_user")), presents ? 7 : 0);
        long tableId = f.getLongValue("table_id");
        JSONObject s = state(tableId);
        JSONObject o = s.getIntValue("status") == 1 ? orders.get(s.getLongValue("order_id")) : occupy(tableId, f, r);
        if (f.containsKey("remark")) {
            o.put("remark", f.getString("remark"));
        }
        JSONArray items = f.getJSONArray("items");
        if (items == null) {
            items = new JSONArray();
        }
        // sold-out dishes: refuse the whole order when any dish has fewer left than ordered
        JSONArray shortDishes = new JSONArray();
        for (Object x : items) {
            JSONObject it = (JSONObject) x;
            JSONObject so = it.getLongValue("id") > 0 ? null : selloutOf(it.getString("dish_id"));
            if (so != null && so.getFloatValue("left_count") < it.getFloatValue("qty")) {
                shortDishes.add(so);
            }
        }
        if (!shortDishes.isEmpty()) {
            throw new Fail(CloudServerStub.SOLD_OUT, "dishes sold out", obj("sellouts", shortDishes));
        }
        JSONArray added = new JSONArray();
        for (Object x : items) {
            JSONObject it = (JSONObject) x;
            JSONObject sent = null;
            for (Object y : o.getJSONArray("items")) {
                if (it.getLongValue("id") > 0 && ((JSONObject) y).getLongValue("id") == it.getLongValue("id")) {
                    sent = (JSONObject) y;
                }
            }
            if (sent != null) { // an item sent before: its changes are kept, it is not added twice
                sent.putAll(it);
                continue;
            }
            JSONObject so = selloutOf(it.getString("dish_id"));
            if (so != null) {
                so.put("left_count", round(so.getFloatValue("left_count") - it.getFloatValue("qty")));
            }
            it.put("id", nextId());
            // each dish chosen in a combo gets its order-side id too
            for (Object g : array(it.get("groups"))) {
                for (Object c : array(object(g).get("combos"))) {
                    object(c).putIfAbsent("id", nextId());
                }
            }
            // the app sends neither is_discountable nor member_price on order items; the dish record holds them
            JSONObject dish = it.getString("dish_id") == null ? null : coll("dishes").get(it.getString("dish_id"));
            if (dish != null) {
                // the dish as it stood when ordered; the order screen checks it against its menu on a tap
                it.put("dish_updated_at", dish.get("updated_at"));
                it.put("is_discountable", dish.getIntValue(dish.containsKey("p_discountable") ? "p_discountable" : "is_discountable"));
                if (dish.getIntValue("is_weight") == 1) {
                    it.put("need_to_be_weighed", 1); // the app sends 0; the server sets it from the dish
                }
                for (Object u : array(dish.get("units"))) {
                    JSONObject unit = object(u);
                    if (unit != null && unit.getIntValue("id") == it.getIntValue("unit_id") && !it.containsKey("member_price")) {
                        it.put("member_price", unit.getFloatValue("member_price"));
                    }
                }
            }
            it.put("created_at", now());
            it.put("created_by_user_name", operatorName(r));
            it.putIfAbsent("returned_qty", 0);
            it.putIfAbsent("presented_qty", 0);
            o.getJSONArray("items").add(it);
            added.add(it);
        }
        o.put("updated_at", now());
        JSONObject out = orderView(o);
        out.put("items", added); // the app adds these to the order it holds
        out.put("table_id", tableId);
        out.put("remark", o.get("remark"));
        out.put("timestamp", now());
        return out;
    }

    private JSONObject selloutOf(String dishId) {
        if (dishId == null) {
            return null;
        }
        for (JSONObject so : coll("sellout").values()) {
            if (dishId.equals(so.getString("dish_id"))) {
                return so;
            }
        }
        return null;
    }

    private JSONObject orderView(JSONObject o) {
        JSONObject v = new JSONObject(true);
        for (Map.Entry<String, Object> e : o.entrySet()) {
            if (!e.getKey().equals("status")) {
                v.put(e.getKey(), e.getValue());
            }
        }
        v.put("order_info", orderInfo(o));
        return v;
    }

    private JSONObject orderInfo(JSONObject o) {
        float total = 0;
        for (Object x : o.getJSONArray("items")) {
            total += subtotal((JSONObject) x);
        }
        JSONObject info = obj("id", o.get("id"), "sn", o.get("sn"), "total", round(total), "erased", 0, "fee", 0,
                "status", o.getIntValue("status"), "reverse", o.getIntValue("reverse"), "remark", o.get("remark"));
        for (String k : new String[]{"locked_by_user_id", "locked_bill_id", "locked_at"}) {
            if (o.containsKey(k)) {
                info.put(k, o.get(k));
            }
        }
        return info;
    }

    private static float leftQty(JSONObject it) {
        return it.getFloatValue("qty") - it.getFloatValue("returned_qty");
    }

    private static float unitPrice(JSONObject it) {
        float real = it.getFloatValue("real_unit_price");
        return real == 0 ? it.getFloatValue("unit_price") : real;
    }

    private static float cookwayPrice(JSONArray cookways, float qty) {
        float p = 0;
        if (cookways != null) {
            for (Object c : cookways) {
                JSONObject cw = (JSONObject) c;
                float add = cw.getFloatValue("value");
                p += cw.getIntValue("num_price") == 0 ? add : add * qty;
            }
        }
        return p;
    }

    /** An item's amount: unit price times portions not returned, plus cook-way and set add-ons; presented ones 0. */
    private static float subtotal(JSONObject it) {
        if (it.getFloatValue("presented_qty") > 0) {
            return 0;
        }
        float qty = leftQty(it);
        if (qty <= 0) {
            return 0;
        }
        float p = unitPrice(it) * qty + cookwayPrice(it.getJSONArray("cookways"), qty);
        JSONArray groups = it.getJSONArray("groups");
        if (it.getIntValue("type") == 1 && groups != null) {
            for (Object g : groups) {
                JSONArray combos = ((JSONObject) g).getJSONArray("combos");
                if (combos == null) {
                    continue;
                }
                for (Object c : combos) {
                    JSONObject d = (JSONObject) c;
                    float q = qty * d.getFloatValue("qty");
                    p += d.getFloatValue("unit_price") * q + cookwayPrice(d.getJSONArray("cookways"), q);
                }
            }
        }
        return round(p);
    }

    private JSONObject orderDetails(JSONObject f) {
        long tableId = f.getLongValue("table_id");
        JSONObject o = orderOfTable(tableId);
        if (o.getJSONArray("items").isEmpty()) {
            // opened, nothing sent yet: no order, as the order screens read it (order_info null, a new order)
            throw new Fail(CloudServerStub.NO_ORDER, "the table has no order");
        }
        JSONObject s = state(tableId);
        JSONObject v = orderView(o);
        v.put("customer_count", s.get("customer_count"));
        v.put("table_capacity", tableRecord(tableId).get("capacity"));
        v.put("table_remark", s.get("remark"));
        v.put("manual_id", s.get("manual_id"));
        v.put("timestamp", o.getLongValue("updated_at"));
        return v;
    }

    private JSONObject flagOrder(JSONObject f, boolean urge) {
        JSONObject o = order(f.getLongValue("bill_id"));
        for (Object x : o.getJSONArray("items")) {
            ((JSONObject) x).put(urge ? "is_urged" : "service_mode", urge ? true : 0);
        }
        return obj("order_info", orderInfo(o));
    }

    private JSONObject flagItem(JSONObject f, boolean urge) {
        JSONObject o = order(f.getLongValue("bill_id"));
        JSONObject it = item(o, f.getLongValue("id"));
        it.put(urge ? "is_urged" : "service_mode", urge ? true : 0);
        return obj("id", it.get("id"), "order_info", orderInfo(o));
    }

    private JSONObject present(Req r) {
        server.checkAuthUser(this, object(r.f.get("auth_user")), 7);
        JSONObject o = order(r.f.getLongValue("bill_id"));
        JSONObject it = item(o, r.f.getLongValue("id"));
        float q = r.f.getFloatValue("presented_qty");
        if (q <= 0 || q > leftQty(it)) {
            throw new Fail(FAIL, "present quantity out of range");
        }
        it.put("presented_qty", q);
        it.put("reason_of_present", r.f.getString("reason"));
        o.put("updated_at", now());
        return obj("presented_qty", q, "remain_amount", subtotal(it), "order_info", orderInfo(o), "items", List.of(it));
    }

    private JSONObject cancelPresent(JSONObject f) {
        JSONObject o = order(f.getLongValue("bill_id"));
        JSONObject it = item(o, f.getLongValue("id"));
        it.put("presented_qty", 0);
        it.remove("reason_of_present");
        return obj("id", it.get("id"), "qty", it.get("qty"), "presented_qty", 0, "returned_qty", it.get("returned_qty"),
                "order_info", orderInfo(o));
    }

    private JSONObject returnItems(Req r) {
        server.checkAuthUser(this, object(r.f.get("auth_user")), 8);
        JSONObject o = order(r.f.getLongValue("bill_id"));
        JSONArray changed = new JSONArray();
        for (Object x : array(r.f.get("items"))) {
            JSONObject ret = object(x);
            long itemId = ret == null ? Long.parseLong(String.valueOf(x)) : ret.getLongValue("id");
            JSONObject it = item(o, itemId);
            float q = ret != null && ret.containsKey("returned_qty") ? ret.getFloatValue("returned_qty") : leftQty(it);
            if (q <= 0 || q > leftQty(it)) {
                throw new Fail(FAIL, "return quantity out of range");
            }
            it.put("returned_qty", round(it.getFloatValue("returned_qty") + q));
            it.put("returned_at", now());
            it.put("reason_of_return", r.f.getString("reason"));
            it.put("returned_by_user_name", operatorName(r));
            changed.add(it);
        }
        o.put("updated_at", now());
        return obj("order_info", orderInfo(o), "timestamp", now(), "items", changed);
    }

    private JSONObject returnOrder(Req r) {
        server.checkAuthUser(this, object(r.f.get("auth_user")), 8);
        JSONObject o = order(r.f.getLongValue("id"));
        for (Object x : o.getJSONArray("items")) {
            JSONObject it = (JSONObject) x;
            if (leftQty(it) > 0) {
                it.put("returned_qty", it.get("qty"));
                it.put("returned_at", now());
                it.put("reason_of_return", r.f.getString("reason"));
                it.put("returned_by_user_name", operatorName(r));
            }
        }
        o.put("updated_at", now());
        return obj("order_info", orderInfo(o), "timestamp", now());
    }

    private JSONObject weigh(JSONObject f) {
        JSONObject o = order(f.getLongValue("bill_id"));
        JSONObject it = item(o, f.getLongValue("id"));
        it.put("qty", f.getFloatValue("qty"));
        it.put("need_to_be_weighed", 0);
        if (f.containsKey("unit_id")) {
            it.put("unit_id", f.getIntValue("unit_id"));
        }
        return obj("order_info", orderInfo(o));
    }

    private JSONObject transferItems(Req r) {
        long from = r.f.getLongValue("source_table_id");
        long to = r.f.getLongValue("target_table_id");
        JSONObject src = orderOfTable(from);
        JSONObject dstState = state(to);
        JSONObject dst = dstState.getIntValue("status") == 1 ? orders.get(dstState.getLongValue("order_id"))
                : occupy(to, obj("dinners_count", 0), r);
        for (Object x : r.f.getJSONArray("items")) {
            JSONObject tr = (JSONObject) x;
            JSONObject it = item(src, tr.getLongValue("id"));
            float q = tr.getFloatValue("qty");
            if (q <= 0 || q > leftQty(it)) {
                throw new Fail(FAIL, "transfer quantity out of range");
            }
            JSONObject moved = it.clone();
            moved.put("id", nextId());
            moved.put("qty", q);
            moved.put("returned_qty", 0);
            dst.getJSONArray("items").add(moved);
            if (q == it.getFloatValue("qty")) {
                src.getJSONArray("items").remove(it);
            } else {
                it.put("qty", round(it.getFloatValue("qty") - q));
            }
        }
        src.put("updated_at", now());
        dst.put("updated_at", now());
        return obj("target_order_details", orderView(dst), "source_order_info", orderInfo(src), "target_order_info", orderInfo(dst));
    }

    private JSONObject changeItem(JSONObject f) {
        JSONObject o = order(f.getLongValue("order_id"));
        JSONObject posted = object(f.get("item"));
        JSONObject it = item(o, f.containsKey("id") ? f.getLongValue("id") : posted.getLongValue("id"));
        if (posted != null) {
            long keep = it.getLongValue("id");
            it.putAll(posted);
            it.put("id", keep);
        }
        o.put("updated_at", now());
        return obj("timestamp", o.getLongValue("updated_at"), "order_info", orderInfo(o));
    }

    // ---------------------------------------------------------------- bills

    private JSONObject bill(long billId) {
        JSONObject b = bills.get(billId);
        if (b == null) {
            // item-level calls may name the order; find its bill
            for (JSONObject x : bills.values()) {
                if (x.getJSONArray("orders").contains(billId) && x.getIntValue("status") == 0) {
                    return x;
                }
            }
            throw new Fail(FAIL, "no such bill " + billId);
        }
        return b;
    }

    private JSONObject billOfTable(long tableId, long mergedId) {
        if (mergedId > 0) {
            for (JSONObject b : bills.values()) {
                if (b.getLongValue("merged_table_id") == mergedId && b.getIntValue("status") == 0) {
                    return b;
                }
            }
        }
        JSONObject s = state(tableId);
        if (s.getIntValue("status") != 1) {
            throw new Fail(CloudServerStub.NO_ORDER, "the table has no order");
        }
        return bill(s.getLongValue("bill_id"));
    }

    private List<JSONObject> billOrders(JSONObject b) {
        List<JSONObject> out = new ArrayList<>();
        for (Object x : b.getJSONArray("orders")) {
            JSONObject o = orders.get(((Number) x).longValue());
            if (o != null) {
                out.add(o);
            }
        }
        return out;
    }

    private static float rate(Object v) {
        if (v == null) {
            return 1;
        }
        float r = Float.parseFloat(String.valueOf(v));
        if (r <= 0 || r >= 100) {
            return 1;
        }
        return r > 1 ? r / 100f : r;
    }

    /** The discount rate that applies to one item of the bill (item rate, plan rate, bill rate). */
    private float itemRate(JSONObject b, JSONObject it) {
        JSONArray itemRates = b.getJSONArray("item_discounts");
        if (itemRates != null) {
            for (Object x : itemRates) {
                JSONObject ir = (JSONObject) x;
                if (ir.getLongValue("id") == it.getLongValue("id") && rate(ir.get("discount_rate")) < 1) { // a dish left at 100 keeps the plan
                    return rate(ir.get("discount_rate"));
                }
            }
        }
        if (it.containsKey("is_discountable") && it.getIntValue("is_discountable") == 0) {
            return 1;
        }
        JSONObject plan = b.containsKey("discount_plan_id") ? coll("discountplan").get(b.getString("discount_plan_id")) : null;
        if (plan != null) {
            JSONArray planItems = plan.getJSONArray("list") != null ? plan.getJSONArray("list") : plan.getJSONArray("items");
            if (planItems != null) {
                for (Object x : planItems) {
                    JSONObject pi = object(x);
                    if (pi == null) {
                        continue;
                    }
                    String target = pi.containsKey("category_id") ? pi.getString("category_id")
                            : pi.containsKey("type_id") ? pi.getString("type_id") : pi.getString("id");
                    JSONObject dish = coll("dishes").get(it.getString("dish_id"));
                    if (target != null && (target.equals(it.getString("category")) || target.equals(it.getString("dish_id"))
                            || target.equals(it.getString("category_id")) || dish != null && target.equals(dish.getString("type_id")))) {
                        return rate(pi.containsKey("discount_rate") ? pi.get("discount_rate") : pi.get("rate"));
                    }
                }
            }
            if (plan.containsKey("discount_rate")) {
                return rate(plan.get("discount_rate"));
            }
        }
        return b.containsKey("discount_rate") ? rate(b.get("discount_rate")) : 1;
    }

    /** billing_info summed from the items the bill's orders hold and the payments made on it. */
    private JSONObject billingInfo(JSONObject b) {
        float total = 0;
        float discount = 0;
        float offer = 0;
        boolean memberPrice = b.getIntValue("use_member_price") == 1;
        for (JSONObject o : billOrders(b)) {
            for (Object x : o.getJSONArray("items")) {
                JSONObject it = (JSONObject) x;
                float sub = subtotal(it);
                if (it.getFloatValue("presented_qty") > 0) {
                    offer += unitPrice(it) * Math.min(it.getFloatValue("presented_qty"), leftQty(it));
                }
                total += sub;
                float after = sub * itemRate(b, it);
                if (memberPrice && it.containsKey("member_price") && it.getFloatValue("member_price") > 0 && leftQty(it) > 0
                        && sub > 0) {
                    after = Math.min(after, it.getFloatValue("member_price") * leftQty(it));
                }
                discount += sub - after;
            }
        }
        total = round(total);
        discount = round(discount);
        float payable = round(total - discount);
        float erased = b.getIntValue("rounding_off") == 1 ? round(payable - (float) Math.floor(payable)) : 0;
        float pay = payable; // the app's pay is before rounding (BillInfoBean prints pay - erased)
        float due = round(payable - erased);
        float paid = 0;
        float free = 0;
        for (Object x : b.getJSONArray("payments")) {
            JSONObject p = (JSONObject) x;
            paid += p.getFloatValue("amount");
            if (p.getIntValue("payment_method_id") == 4) {
                free += p.getFloatValue("amount");
            }
        }
        paid = round(paid);
        JSONObject info = obj("id", b.get("id"), "sn", b.get("sn"), "total", total, "discount", discount, "offer", round(offer),
                "free", round(free), "erased", erased, "fee", 0, "pay", pay, "paid", paid,
                "unpaid", round(Math.max(0, due - paid)), "change", round(Math.max(0, paid - due)),
                "proceeds", round(Math.min(paid, due)),
                "status", b.getIntValue("status"), "rounding_off", b.getIntValue("rounding_off"),
                "created_at", b.get("created_at"), "updated_at", b.get("updated_at"));
        if (b.containsKey("discount_rate") || b.containsKey("discount_plan_id")) {
            JSONObject plan = b.containsKey("discount_plan_id") ? coll("discountplan").get(b.getString("discount_plan_id")) : null;
            info.put("discount_info", obj("type", plan != null ? 2 : 1, "rate", b.get("discount_rate"), "plan_id", b.get("discount_plan_id"),
                    "plan_name", plan == null ? null : plan.get("name")));
        }
        if (b.containsKey("member_id")) {
            info.put("member", coll("member").get(b.getString("member_id")));
        }
        return info;
    }

    private JSONArray ordersOfBill(JSONObject b) {
        JSONArray out = new JSONArray();
        for (JSONObject o : billOrders(b)) {
            long tid = o.getLongValue("table_id");
            out.add(obj("id", o.get("id"), "table", coll("table").containsKey(String.valueOf(tid)) ? tableView(tid) : null,
                    "items", o.get("items"), "order_info", orderInfo(o)));
        }
        return out;
    }

    private JSONObject billingInfo(Req r, boolean lock) {
        JSONObject b = billOfTable(r.f.getLongValue("table_id"), r.f.getLongValue("merged_table_id"));
        if (lock) {
            lock(b, r);
        }
        return obj("billing_info", billingInfo(b), "orders", ordersOfBill(b));
    }

    private void lock(JSONObject b, Req r) {
        b.put("locked_at", now());
        for (JSONObject o : billOrders(b)) {
            o.put("locked_by_user_id", r.session == null ? null : String.valueOf(r.session.account.userId));
            o.put("locked_bill_id", b.get("id"));
            o.put("locked_at", now());
            if (o.getIntValue("status") == 0) {
                o.put("status", 3); // outstanding (TableBean.isOutStanding)
            }
        }
    }

    private JSONObject unlock(JSONObject f) {
        JSONObject b = billOfTable(f.getLongValue("table_id"), f.getLongValue("merged_table_id"));
        b.remove("locked_at");
        for (JSONObject o : billOrders(b)) {
            o.remove("locked_by_user_id");
            o.remove("locked_bill_id");
            o.remove("locked_at");
            if (o.getIntValue("status") == 3) {
                o.put("status", 0);
            }
        }
        return obj("table_id", f.getLongValue("table_id"), "merged_table_id", f.get("merged_table_id"));
    }

    private JSONObject lockBill(Req r) {
        JSONObject b = r.f.getLongValue("id") > 0 ? bill(r.f.getLongValue("id"))
                : billOfTable(r.f.getLongValue("table_id"), r.f.getLongValue("merged_table_id"));
        lock(b, r);
        return obj("timestamp", now(), "billing_info", billingInfo(b));
    }

    private JSONObject discount(Req r, String key, Object value) {
        server.checkAuthUser(this, object(r.f.get("auth_user")), 9);
        JSONObject b = bill(r.f.getLongValue("id"));
        if (b.getIntValue("status") != 0) {
            throw new Fail(FAIL, "the bill is settled");
        }
        if (value == null) {
            b.remove(key);
        } else {
            b.put(key, value);
        }
        b.put("updated_at", now());
        return obj("billing_info", billingInfo(b), "discount_threshold", 0, "timestamp", now());
    }

    private String payName(int methodId) {
        JSONObject m = coll("payment_method").get(String.valueOf(methodId));
        return m == null ? "" : m.getString("name");
    }

    private JSONObject addPayment(JSONObject b, JSONObject f, int method, float amount, Req r) {
        if (b.getIntValue("status") != 0) {
            throw new Fail(FAIL, "the bill is settled");
        }
        JSONObject member = null;
        if (method == 5) {
            String mid = f.getString("member_id") != null ? f.getString("member_id") : b.getString("member_id");
            member = mid == null ? null : coll("member").get(mid);
            if (member == null) {
                throw new Fail(FAIL, "no member card");
            }
            if (member.getFloatValue("balance") < amount) {
                throw new Fail(FAIL, "member balance not enough");
            }
            member.put("balance", round(member.getFloatValue("balance") - amount));
            memberLog(member, 1, -amount, 0, b.getString("sn"), r);
        }
        JSONObject before = billingInfo(b);
        JSONObject p = obj("id", nextId(), "payment_method_id", method, "payment_method_name", payName(method),
                "amount", amount, "voucher", f.get("voucher"), "member_id", member == null ? null : member.get("id"),
                "created_at", now(), "updated_at", now(), "user_id", r.session == null ? 0 : r.session.account.userId);
        p.put("cashier", operator(r));
        p.put("pay", Math.min(amount, before.getFloatValue("unpaid")));
        p.put("change", round(Math.max(0, amount - before.getFloatValue("unpaid"))));
        p.put("proceeds", p.get("pay"));
        if (f.containsKey("credit_member_id") && f.getLongValue("credit_member_id") > 0) {
            JSONObject cm = coll("credit/member").get(f.getString("credit_member_id"));
            p.put("credit_member", obj("id", f.getLongValue("credit_member_id"), "name", cm == null ? null : cm.get("name")));
            p.put("credit_member_id", f.getLongValue("credit_member_id"));
        }
        b.getJSONArray("payments").add(p);
        b.put("updated_at", now());
        JSONObject info = billingInfo(b);
        if (info.getFloatValue("unpaid") <= 0) {
            settle(b, r);
            info = billingInfo(b);
        }
        JSONObject out = new JSONObject(true);
        out.putAll(p);
        out.put("billing_info", info);
        if (member != null) {
            out.put("member", member);
        }
        return out;
    }

    /** Fully paid: the bill becomes a settled document and its tables are freed. */
    private void settle(JSONObject b, Req r) {
        b.put("status", 1);
        b.put("billed_at", now());
        b.put("settled_by_user_id", r.session == null ? 0 : r.session.account.userId);
        b.put("settled_by_user_name", operatorName(r));
        for (JSONObject o : billOrders(b)) {
            o.put("status", 1);
            long tid = o.getLongValue("table_id");
            JSONObject s = tableState.get(tid);
            if (s != null && s.getLongValue("bill_id") == b.getLongValue("id")) {
                b.putIfAbsent("table_id", tid);
                b.putIfAbsent("customers", s.get("customer_count"));
                b.putIfAbsent("manual_id", s.get("manual_id"));
                b.putIfAbsent("opened_at", s.get("opened_at"));
                free(tid);
            }
        }
    }

    private JSONObject pay(Req r) {
        JSONObject b = bill(r.f.getLongValue("bill_id"));
        return addPayment(b, r.f, r.f.getIntValue("payment_method_id"), r.f.getFloatValue("amount"), r);
    }

    private JSONObject rollback(JSONObject f) {
        JSONObject b = bill(f.getLongValue("bill_id"));
        Iterator<Object> it = b.getJSONArray("payments").iterator();
        while (it.hasNext()) {
            JSONObject p = (JSONObject) it.next();
            if (p.getLongValue("id") == f.getLongValue("id")) {
                if (p.getIntValue("payment_method_id") == 5 && p.get("member_id") != null) {
                    JSONObject m = coll("member").get(p.getString("member_id"));
                    if (m != null) {
                        m.put("balance", round(m.getFloatValue("balance") + p.getFloatValue("amount")));
                    }
                }
                it.remove();
            }
        }
        return obj("billing_info", billingInfo(b));
    }

    private JSONObject scanPay(Req r) {
        boolean wx = r.path.contains("wxpay");
        int method = wx ? 3 : 8;
        String trade = (wx ? "wx" : "ali") + nextId();
        float amount = r.f.getFloatValue("amount");
        JSONObject t = obj("out_trade_no", trade, "bill_id", r.f.getLongValue("id"), "amount", amount,
                "payment_method_id", method, "snack", r.path.startsWith("v3/fast_food_bill"), "auth_code", r.f.get("auth_code"));
        JSONObject out = obj("payment_method_id", method, "payment_method_name", payName(method), "bill_id", r.f.getLongValue("id"),
                "out_trade_no", trade);
        trades.put(trade, t);
        if (amount > server.scanNoPasswordLimit) {
            // above the no-password limit the customer confirms with a password, some time after the scan
            t.put("confirm_at", System.currentTimeMillis() + server.scanConfirmMs);
            throw new Fail(CloudServerStub.ENTERING_PASSWORD, "the customer is entering the password", obj("out_trade_no", trade));
        }
        out.put("billing_info", payTrade(t, r));
        return out;
    }

    /** Books a trade the customer has confirmed: a payment on the dinner bill, or the snack bill's paid state. */
    private JSONObject payTrade(JSONObject t, Req r) {
        t.remove("confirm_at");
        long billId = t.getLongValue("bill_id");
        if (t.getBooleanValue("snack")) {
            return obj("id", billId, "paid", t.get("amount"), "pay", t.get("amount"), "status", 1);
        }
        JSONObject paid = addPayment(bill(billId), r.f, t.getIntValue("payment_method_id"), t.getFloatValue("amount"), r);
        t.put("payment_id", paid.get("id"));
        for (Object p : bill(billId).getJSONArray("payments")) {
            if (((JSONObject) p).get("id").equals(paid.get("id"))) {
                ((JSONObject) p).put("auth_code", t.get("auth_code"));
            }
        }
        return paid.getJSONObject("billing_info");
    }

    private JSONObject scanQuery(Req r, boolean revoke) {
        JSONObject f = r.f;
        JSONObject t = trades.get(f.getString("out_trade_no"));
        if (t == null) {
            throw new Fail(FAIL, "no such trade");
        }
        JSONObject out = obj("payment_method_id", t.get("payment_method_id"), "payment_method_name",
                payName(t.getIntValue("payment_method_id")));
        boolean pending = t.containsKey("confirm_at");
        if (revoke) {
            trades.remove(f.getString("out_trade_no"));
        } else if (pending && System.currentTimeMillis() < t.getLongValue("confirm_at")) {
            throw new Fail(CloudServerStub.ENTERING_PASSWORD, "the customer is entering the password", obj("out_trade_no", t.get("out_trade_no")));
        } else if (pending) {
            out.put("billing_info", payTrade(t, r));
            return out;
        }
        if (t.getBooleanValue("snack")) {
            out.put("billing_info", obj("id", t.get("bill_id"), "paid", revoke ? 0 : t.get("amount"), "status", revoke ? 0 : 1));
            return out;
        }
        JSONObject b = bill(t.getLongValue("bill_id"));
        if (revoke && !pending && b.getIntValue("status") == 0) {
            rollback(obj("bill_id", b.get("id"), "id", t.get("payment_id")));
        }
        out.put("billing_info", billingInfo(b));
        return out;
    }

    private static boolean inRange(long at, JSONObject f) {
        long begin = f.getLongValue("begin");
        long end = f.getLongValue("end");
        return (begin <= 0 || at >= begin) && (end <= 0 || at <= end);
    }

    private JSONObject billDoc(JSONObject b) {
        long tid = b.getLongValue("table_id");
        JSONObject table = coll("table").get(String.valueOf(tid));
        return obj("id", b.get("id"), "shop_order_sn", b.get("sn"), "opened_at", b.get("opened_at"),
                "settled_by_user_id", b.get("settled_by_user_id"), "settled_by_user_name", b.get("settled_by_user_name"),
                "billed_at", b.get("billed_at"), "billing_info", billingInfo(b), "table", table);
    }

    /** Cashier summary: the dinner bills settled on the asked days (beginTime..endTime), one row per cashier. */
    private JSONObject cashierCollect(JSONObject f) {
        java.text.SimpleDateFormat days = new java.text.SimpleDateFormat("yyyy-MM-dd");
        Map<Long, JSONObject> rows = new LinkedHashMap<>();
        for (JSONObject b : bills.values()) {
            String day = days.format(new java.util.Date(b.getLongValue("billed_at")));
            if (b.getIntValue("status") != 1 || day.compareTo(f.getString("beginTime")) < 0
                    || day.compareTo(f.getString("endTime")) > 0) {
                continue;
            }
            long userId = b.getLongValue("settled_by_user_id");
            JSONObject row = rows.computeIfAbsent(userId, k -> obj("user_account", server.accounts.values().stream()
                            .filter(a -> a.userId == k).map(a -> a.phone).findFirst().orElse(null),
                    "name", b.get("settled_by_user_name"), "bill_count", 0, "pay", 0f, "proceeds", 0f, "erased", 0f,
                    "payments", new JSONArray()));
            JSONObject info = billingInfo(b);
            row.put("bill_count", row.getIntValue("bill_count") + 1);
            for (String k : new String[]{"pay", "proceeds", "erased"}) {
                row.put(k, round(row.getFloatValue(k) + info.getFloatValue(k)));
            }
            for (Object x : b.getJSONArray("payments")) {
                JSONObject p = (JSONObject) x;
                JSONObject way = null;
                for (Object y : row.getJSONArray("payments")) {
                    if (((JSONObject) y).getIntValue("id") == p.getIntValue("payment_method_id")) {
                        way = (JSONObject) y;
                    }
                }
                if (way == null) {
                    way = obj("id", p.getIntValue("payment_method_id"), "name", p.get("payment_method_name"), "proceeds", 0f);
                    row.getJSONArray("payments").add(way);
                }
                way.put("proceeds", round(way.getFloatValue("proceeds") + p.getFloatValue("proceeds")));
            }
        }
        JSONArray all = new JSONArray(new ArrayList<>(rows.values()));
        return obj("list", page(all, f), "count", all.size(), "is_business", 1);
    }

    /** A dinner bill for the reports (CloudReports): its billing_info, and its items each with its amount and discount. */
    JSONObject reportBill(JSONObject b) {
        JSONArray items = new JSONArray();
        for (JSONObject o : billOrders(b)) {
            for (Object x : o.getJSONArray("items")) {
                JSONObject it = ((JSONObject) x).clone();
                float sub = subtotal(it);
                it.put("amount", sub);
                it.put("discount", round(sub - sub * itemRate(b, it)));
                items.add(it);
            }
        }
        return obj("billing_info", billingInfo(b), "items", items);
    }

    private JSONObject billList(JSONObject f, boolean noInvoice) {
        JSONArray all = new JSONArray();
        String q = f.getString("query_string") != null ? f.getString("query_string") : f.getString("sn_filter");
        for (JSONObject b : bills.values()) {
            if (b.getIntValue("status") == 0 || !inRange(b.getLongValue("billed_at"), f)) {
                continue;
            }
            if (q != null && !q.isEmpty() && !String.valueOf(b.get("sn")).contains(q)) {
                continue;
            }
            if (noInvoice && (b.containsKey("invoice_id") || f.getLongValue("until_id") > 0 && b.getLongValue("id") >= f.getLongValue("until_id"))) {
                continue;
            }
            if (noInvoice) {
                JSONObject info = billingInfo(b);
                JSONObject table = coll("table").get(String.valueOf(b.getLongValue("table_id")));
                all.add(obj("id", b.get("id"), "sn", b.get("sn"), "table", table, "type", 0, "total", info.get("total"),
                        "proceeds", info.get("proceeds"), "time", b.get("billed_at")));
                continue;
            }
            all.add(billDoc(b));
        }
        return obj("bills", page(all, f), "count", all.size());
    }

    private JSONObject billDetails(long billId) {
        JSONObject b = bill(billId);
        return obj("billing_info", billingInfo(b), "manual_id", b.get("manual_id"), "payment_details", b.get("payments"),
                "orders", ordersOfBill(b), "settled_by_user_name", b.get("settled_by_user_name"), "customers", b.get("customers"));
    }

    private JSONObject reverseBill(Req r) {
        server.checkAuthUser(this, object(r.f.get("auth_user")), 11);
        JSONObject b = bill(r.f.getLongValue("id"));
        if (b.getIntValue("status") != 1) {
            throw new Fail(FAIL, "the bill is not settled");
        }
        List<Long> ids = new ArrayList<>();
        for (JSONObject o : billOrders(b)) {
            if (state(o.getLongValue("table_id")).getIntValue("status") == 1) {
                throw new Fail(FAIL, "the table is in use");
            }
            ids.add(o.getLongValue("id"));
        }
        b.put("status", 3);
        JSONObject nb = newBill(ids);
        for (JSONObject o : billOrders(nb)) {
            o.put("status", 0);
            o.put("reverse", 1);
            JSONObject s = state(o.getLongValue("table_id"));
            s.clear();
            s.put("status", 1);
            s.put("order_id", o.get("id"));
            s.put("bill_id", nb.get("id"));
            s.put("customer_count", b.get("customers"));
            s.put("manual_id", b.get("manual_id"));
            s.put("opened_at", b.get("opened_at"));
            s.put("user", operator(r));
        }
        return obj("billing_info", billingInfo(nb));
    }

    private JSONObject invoice(JSONObject f) {
        long iid = nextId();
        JSONArray billIds = array(f.get("bill_ids"));
        for (Object x : billIds) {
            JSONObject b = bills.get(Long.parseLong(String.valueOf(x)));
            if (b != null) {
                b.put("invoice_id", iid);
            }
        }
        JSONObject inv = obj("id", iid, "bill_id", billIds.isEmpty() ? 0 : billIds.get(0), "bill_ids", billIds,
                "amount", f.getFloatValue("amount"), "remark", f.get("remark"), "create_at", now(), "updated_at", now());
        coll("invoice").put(String.valueOf(iid), inv);
        return inv;
    }

    // ---------------------------------------------------------------- snack (fast food) bills

    private JSONObject snackUpload(JSONObject f) {
        JSONArray answer = new JSONArray();
        for (Object x : array(f.get("bills"))) {
            JSONObject bill = (JSONObject) x;
            JSONObject known = null;
            for (JSONObject s : coll("fast_food_bill").values()) {
                if (s.getLongValue("local_id") == bill.getLongValue("local_id") && bill.containsKey("local_id")) {
                    known = s;
                }
            }
            if (known == null) {
                long sid = nextId();
                known = new JSONObject(true);
                known.putAll(bill);
                known.put("id", sid);
                // a bill uploaded here was made on a pad (source 0), unless the upload names its source
                known.putIfAbsent("source", 0);
                coll("fast_food_bill").put(String.valueOf(sid), known);
                try {
                    snackSn = Math.max(snackSn, Integer.parseInt(String.valueOf(bill.get("sn")).replaceAll("\\D", "")));
                } catch (NumberFormatException ignored) {
                    // a running number that is not a number leaves the counter alone
                }
            } else {
                long keep = known.getLongValue("id");
                known.putAll(bill);
                known.put("id", keep);
            }
            known.put("updated_at", now());
            for (Object line : array(known.get("items"))) {
                // each stored line gets its own id, as a server gives
                if (((JSONObject) line).getLongValue("id") == 0) {
                    ((JSONObject) line).put("id", nextId());
                }
            }
            answer.add(obj("local_id", known.get("local_id"), "id", known.get("id")));
        }
        return obj("bills", answer);
    }

    private JSONObject snackRecord(long billId) {
        JSONObject b = coll("fast_food_bill").get(String.valueOf(billId));
        if (b == null) {
            throw new Fail(FAIL, "no such bill " + billId);
        }
        return b;
    }

    private JSONObject snack(long billId) {
        JSONObject out = new JSONObject(true);
        out.putAll(snackRecord(billId));
        return out;
    }

    private JSONObject snackList(JSONObject f) {
        JSONArray all = new JSONArray();
        String q = f.getString("query_string");
        for (JSONObject b : coll("fast_food_bill").values()) {
            if (!inRange(b.getLongValue("billed_at"), f)) {
                continue;
            }
            if (q != null && !q.isEmpty() && !(String.valueOf(b.get("sn")).contains(q) || String.valueOf(b.get("card_no")).contains(q))) {
                continue;
            }
            all.add(obj("id", b.get("id"), "status", b.get("status"), "billed_at", b.get("billed_at"), "sn", b.get("sn"),
                    "card_no", b.get("card_no"), "card_no_mode", b.get("card_no_mode"), "billing_info", b.get("billing_info"),
                    "user", b.get("user"), "source", b.get("source"), "shop_mp_order_id", b.get("shop_mp_order_id")));
        }
        return obj("count", all.size(), "bills", page(all, f));
    }

    private JSONObject snackRefund(Req r) {
        server.checkAuthUser(this, object(r.f.get("auth_user")), 12);
        JSONObject b = snackRecord(r.f.getLongValue("id"));
        if (b.getIntValue("status") == 2) {
            throw new Fail(FAIL, "the bill is already refunded");
        }
        b.put("status", 2);
        b.put("refund_at", now());
        b.put("updated_at", now());
        return snack(b.getLongValue("id"));
    }

    private JSONObject snackReturn(Req r) {
        server.checkAuthUser(this, object(r.f.get("auth_user")), 8);
        JSONObject b = snackRecord(r.f.getLongValue("id"));
        float back = returnQty(b, r.f)[1];
        JSONObject info = object(b.get("billing_info"));
        if (info != null) {
            info.put("returned_amount", round(info.getFloatValue("returned_amount") + back));
        }
        b.put("updated_at", now());
        return snack(b.getLongValue("id"));
    }

    /**
     * Returns portions of a bill's or order's items: each sent {id, returned_qty} adds to the item's
     * returned_qty. Answers {portions, amount} returned.
     */
    private static float[] returnQty(JSONObject doc, JSONObject f) {
        float[] back = new float[2];
        for (Object x : array(f.get("items"))) {
            JSONObject ret = (JSONObject) x;
            for (Object y : array(doc.get("items"))) {
                JSONObject it = (JSONObject) y;
                if (it.getLongValue("id") == ret.getLongValue("id") || it.getLongValue("local_id") == ret.getLongValue("id")) {
                    float q = ret.containsKey("returned_qty") ? ret.getFloatValue("returned_qty") : ret.getFloatValue("qty");
                    if (q <= 0 || q > it.getFloatValue("qty") - it.getFloatValue("returned_qty")) {
                        throw new Fail(FAIL, "return quantity out of range");
                    }
                    it.put("returned_qty", round(it.getFloatValue("returned_qty") + q));
                    it.put("reason_of_return", ret.containsKey("reason_of_return") ? ret.get("reason_of_return") : f.get("reason"));
                    back[0] += q;
                    back[1] += q * (it.containsKey("unit_price") ? it.getFloatValue("unit_price") : it.getFloatValue("price"));
                }
            }
        }
        return back;
    }

    private JSONObject snackSetting() {
        JSONObject out = document("v3/fast_food_setting", "get", new JSONObject());
        int start = Math.max(1, out.getIntValue("start_running_no"));
        out.put("fast_food_bill_next_sn_no", Math.max(start, snackSn + 1));
        return out;
    }

    // ---------------------------------------------------------------- takeout and mini-program orders

    private JSONObject since(String coll, String key, long since) {
        JSONArray out = new JSONArray();
        for (JSONObject o : coll(coll).values()) {
            if (o.getLongValue("updated_at") > since) {
                out.add(o);
            }
        }
        return obj(key, out, "settlement_day_began_at", dayBegin(), "timestamp", now());
    }

    private JSONObject takeoutOrder(long orderId) {
        JSONObject o = coll("delivery_order").get(String.valueOf(orderId));
        if (o == null) {
            throw new Fail(FAIL, "no such takeout order " + orderId);
        }
        return o;
    }

    private JSONObject takeout(Req r, String verb) {
        JSONObject o = takeoutOrder(r.f.getLongValue("id"));
        switch (verb) {
            case "accept":
                if (o.getIntValue("status") != 5) {
                    throw new Fail(FAIL, "the order is not waiting to be accepted");
                }
                o.put("status", 6);
                o.put("own", 1);
                o.put("accepted_by", operator(r));
                break;
            case "deliver":
                JSONObject man = coll("deliveryman").get(r.f.getString("deliveryman_id"));
                if (man == null) {
                    throw new Fail(FAIL, "no such deliveryman");
                }
                o.put("delivery_status", 1);
                o.put("deliveryman", man);
                o.put("delivery_time", now());
                break;
            case "arrived":
                o.put("delivery_status", 2);
                o.put("status", 4);
                o.put("cashier", operator(r));
                o.put("billed_at", now());
                o.put("paid_at", now());
                break;
            case "return_items":
                server.checkAuthUser(this, object(r.f.get("auth_user")), 8);
                float[] back = returnQty(o, r.f);
                o.put("returned_qty", round(o.getFloatValue("returned_qty") + back[0]));
                o.put("returned_amount", round(o.getFloatValue("returned_amount") + back[1]));
                o.put("returned_reason", r.f.get("reason"));
                o.put("returned_user", operator(r));
                o.put("returned_at", now());
                break;
            case "return":
            case "refund":
                server.checkAuthUser(this, object(r.f.get("auth_user")), 12);
                o.put("status", 3);
                o.put("returned_reason", r.f.get("reason"));
                o.put("returned_user", operator(r));
                o.put("returned_at", now());
                o.put("returned_amount", o.get("total"));
                break;
            default:
                break;
        }
        o.put("updated_at", now());
        return o.clone();
    }

    private JSONObject takeoutBills(JSONObject f) {
        JSONArray all = new JSONArray();
        String q = f.getString("query_string");
        for (JSONObject o : coll("delivery_order").values()) {
            int st = o.getIntValue("status");
            if ((st == 4 || st == 3 && o.containsKey("billed_at")) && inRange(o.getLongValue("billed_at"), f)
                    && (q == null || q.isEmpty() || String.valueOf(o.get("sn")).contains(q))) {
                all.add(o);
            }
        }
        return obj("bills", page(all, f), "count", all.size());
    }

    private JSONObject printable(JSONObject f) {
        JSONArray ok = new JSONArray();
        JSONArray blocked = new JSONArray();
        for (Object x : array(f.get("order_ids"))) {
            JSONObject o = coll("shop_mp_order").get(String.valueOf(x));
            if (o != null && !o.getBooleanValue("print_claimed")) {
                o.put("print_claimed", true);
                ok.add(x);
            } else {
                blocked.add(x);
            }
        }
        return obj("printable", ok, "blocked", blocked);
    }

    private JSONObject printFeedback(JSONObject f) {
        for (Object x : array(f.get("print_succeed"))) {
            JSONObject o = coll("shop_mp_order").get(String.valueOf(x));
            if (o != null) {
                // printed is completed, as the pad's MpSelfOrderBean.setToPrinted(true) makes it:
                // PRINT_SUCCESS and ORDER_COMPLETE
                o.put("print_status", 2);
                o.put("status", 4);
                o.put("updated_at", now());
            }
        }
        for (Object x : array(f.get("print_fail"))) {
            JSONObject o = coll("shop_mp_order").get(String.valueOf(x));
            if (o != null) {
                o.put("print_claimed", false);
                o.put("print_status", 3);
                o.put("updated_at", now());
            }
        }
        return obj("print_succeed", f.get("print_succeed"), "print_fail", f.get("print_fail"));
    }

    private JSONObject mpReturn(Req r) {
        server.checkAuthUser(this, object(r.f.get("auth_user")), 8);
        JSONObject o = coll("shop_mp_order").get(r.f.getString("id"));
        if (o == null) {
            throw new Fail(FAIL, "no such order");
        }
        float[] back = returnQty(o, r.f);
        o.put("returned_qty", round(o.getFloatValue("returned_qty") + back[0]));
        o.put("returned_amount", round(o.getFloatValue("returned_amount") + back[1]));
        o.put("returned_user", operator(r));
        o.put("updated_at", now());
        return o.clone();
    }

    /**
     * Phone (client) orders sent in through stub/client_order/create, each {table_id, customers, status
     * (0 new, 1 received, 2 ordered, 3 closed), customer, items}: the list groups them by table and status.
     */
    private JSONObject clientOrders() {
        Map<Long, JSONObject> tables = new LinkedHashMap<>();
        for (JSONObject o : coll("client_order").values()) {
            long tableId = o.getLongValue("table_id");
            JSONObject t = tables.computeIfAbsent(tableId, k -> {
                JSONObject rec = tableRecord(k);
                return obj("id", k, "sn", rec.get("sn"), "name", rec.get("name"), "customers", 0, "info", new JSONArray());
            });
            t.put("customers", Math.max(t.getIntValue("customers"), o.getIntValue("customers")));
            JSONObject info = null;
            for (Object x : t.getJSONArray("info")) {
                if (((JSONObject) x).getIntValue("status") == o.getIntValue("status")) {
                    info = (JSONObject) x;
                }
            }
            if (info == null) {
                info = obj("status", o.getIntValue("status"), "total", 0f, "order_count", 0, "dish_qty", 0f);
                t.getJSONArray("info").add(info);
            }
            info.put("order_count", info.getIntValue("order_count") + 1);
            for (Object y : array(o.get("items"))) {
                JSONObject it = (JSONObject) y;
                info.put("dish_qty", round(info.getFloatValue("dish_qty") + it.getFloatValue("qty")));
                // an item's price is its line amount (OrderItemBean.price), as the detail sums it
                info.put("total", round(info.getFloatValue("total") + it.getFloatValue("price")));
            }
        }
        return obj("tables", new JSONArray(new ArrayList<>(tables.values())));
    }

    private JSONObject clientOrderDetails(JSONObject f) {
        JSONArray out = new JSONArray();
        for (JSONObject o : coll("client_order").values()) {
            if (o.getLongValue("table_id") == f.getLongValue("table_id") && o.getIntValue("status") == f.getIntValue("status")) {
                out.add(o);
            }
        }
        return obj("table", tableView(f.getLongValue("table_id")), "client_orders", out);
    }

    /** Moves the sent client orders to a status; ordering them places their items on the sent table. */
    private JSONObject clientOrdersTo(Req r, int status) {
        JSONArray done = new JSONArray();
        JSONArray items = new JSONArray();
        for (Object x : array(r.f.get("client_orders"))) {
            JSONObject o = coll("client_order").get(((JSONObject) x).getString("id"));
            if (o == null) {
                throw new Fail(FAIL, "no such client order");
            }
            if (o.getIntValue("status") >= 2) {
                throw new Fail(FAIL, "the client order is already ordered or closed");
            }
            for (Object y : array(o.get("items"))) {
                JSONObject it = new JSONObject(true);
                it.putAll((JSONObject) y);
                it.remove("id");
                items.add(it);
            }
            o.put("status", status);
            o.put("updated_at", now());
            done.add(obj("id", o.get("id"), "status", status));
        }
        boolean edited = r.path.endsWith("edit_then_order");
        if (status == 2) {
            JSONObject f = new JSONObject(true);
            f.putAll(r.f);
            // edited first: the order screen sends the items as edited
            f.put("items", edited ? r.f.getJSONArray("items") : items);
            Req order = new Req(r.path, f, r.files);
            order.session = r.session;
            order.shop = r.shop;
            JSONObject made = createOrder(order);
            if (edited) {
                return made;
            }
        }
        return obj("client_orders", done);
    }

    // ---------------------------------------------------------------- members

    private JSONObject member(String memberId) {
        JSONObject m = memberId == null ? null : coll("member").get(memberId);
        if (m == null) {
            throw new Fail(FAIL, "no such member");
        }
        return m;
    }

    private JSONObject memberByCard(String cardOrPhone) {
        for (JSONObject m : coll("member").values()) {
            if (cardOrPhone != null && (cardOrPhone.equals(m.getString("card_code")) || cardOrPhone.equals(m.getString("phone")))) {
                return m;
            }
        }
        throw new Fail(FAIL, "no such member");
    }

    /** The member with its category's card type, discount way and name, as the server joins them. */
    private JSONObject withType(JSONObject m) {
        JSONObject out = m.clone();
        JSONObject type = m.getString("type_id") == null ? null : coll("member/type").get(m.getString("type_id"));
        if (type != null) {
            out.put("type", type.get("type"));
            out.put("way", type.get("way"));
            out.put("type_name", type.get("name"));
        }
        return out;
    }

    private void memberPassword(JSONObject m, String password) {
        String stored = m.getString("password");
        if (stored != null && !stored.isEmpty() && !stored.equals(password)) {
            throw new Fail(FAIL, "member password wrong");
        }
    }

    private void memberLog(JSONObject m, int operation, float money, int points, String billNo, Req r) {
        String key = String.valueOf(nextId());
        JSONObject op = operator(r);
        coll("member_log").put(key, obj("id", num(key), "member_id", m.get("id"), "operation", operation, "money", round(money),
                "points", points, "bill_number", billNo, "card_code", m.get("card_code"), "type_name", m.get("type_name"),
                "operated_at", now(), "operator_id", op.get("id"), "operator_name", op.get("name"),
                "balance", m.get("balance"), "total_points", m.get("points")));
    }

    private JSONArray memberLogs(String memberId, String only) {
        JSONArray out = new JSONArray();
        for (JSONObject l : coll("member_log").values()) {
            if (!String.valueOf(l.get("member_id")).equals(memberId)) {
                continue;
            }
            if (only == null && l.containsKey("operation")) {
                out.add(l);
            } else if (only != null && l.getIntValue("points") != 0) {
                JSONObject entry = l.clone();
                entry.put("operation", l.containsKey("points_operation") ? l.get("points_operation") : 2);
                out.add(entry);
            }
        }
        return out;
    }

    private JSONObject memberLogin(Req r) {
        JSONObject m;
        try {
            m = memberByCard(r.f.getString("card_phone"));
            memberPassword(m, r.f.getString("password"));
        } catch (Fail e) {
            throw new Fail(204009, "member card or password wrong");
        }
        JSONObject out = obj("member", withType(m), "amount", m.get("balance"), "payment_method_id", "5", "created_at", String.valueOf(now()));
        if (r.f.getLongValue("bill_id") > 0) {
            JSONObject b = bill(r.f.getLongValue("bill_id"));
            b.put("member_id", m.getString("id"));
            out.put("billing_info", billingInfo(b));
        }
        return out;
    }

    private JSONObject memberAccountLogin(JSONObject f) {
        JSONObject m = memberByCard(f.getString("account"));
        memberPassword(m, f.getString("password"));
        JSONObject out = new JSONObject(true);
        out.putAll(m);
        out.remove("password");
        // LoginMemberResponse.type is the card type object (MemberModelImpl reads type.id)
        out.put("type", m.getString("type_id") == null ? null : coll("member/type").get(m.getString("type_id")));
        return out;
    }

    private JSONObject memberSpend(Req r) {
        JSONObject m = member(r.f.getString("id"));
        float pay = r.f.getFloatValue("pay");
        if (m.getFloatValue("balance") < pay) {
            throw new Fail(FAIL, "member balance not enough");
        }
        m.put("balance", round(m.getFloatValue("balance") - pay));
        memberLog(m, 1, -pay, 0, r.f.getString("bill_sn"), r);
        JSONObject out = new JSONObject(true);
        out.putAll(m);
        out.remove("password");
        return out;
    }

    private JSONObject memberTake(Req r) {
        JSONObject m = member(r.f.getString("id"));
        float cash = r.f.getFloatValue("cash");
        if (cash <= 0 || m.getFloatValue("balance") < cash) {
            throw new Fail(FAIL, "member balance not enough");
        }
        m.put("balance", round(m.getFloatValue("balance") - cash));
        memberLog(m, 20, -cash, 0, null, r);
        coll("member_log").values().stream().reduce((a, b) -> b).ifPresent(l -> l.put("info", round(cash)));
        return obj("balance", m.get("balance"));
    }

    private JSONObject points(Req r) {
        JSONObject posted = object(r.f.get("point_detail"));
        JSONObject d = posted != null ? posted : CloudServerStub.ownFields(r.f);
        JSONObject m = member(d.containsKey("member_id") ? d.getString("member_id") : d.getString("id"));
        int pts = d.getIntValue("points");
        // operation 1 takes away (MemberPointsBean.OperationType.SUB_POINTS), anything else adds
        int delta = d.getIntValue("operation") == 1 ? -pts : pts;
        if (m.getIntValue("points") + delta < 0) {
            throw new Fail(FAIL, "not enough points");
        }
        m.put("points", m.getIntValue("points") + delta);
        memberLog(m, d.getIntValue("operation"), 0, delta, null, r);
        coll("member_log").values().stream().reduce((a, b) -> b).ifPresent(l -> {
            l.put("remark", d.get("remark"));
            l.put("points_operation", l.remove("operation"));
        });
        return obj("points", m.get("points"));
    }

    private JSONObject exchangeGift(Req r) {
        JSONObject m = member(r.f.getString("id"));
        JSONObject gift = coll("member/gift").get(r.f.getString("gift_id"));
        int cost = r.f.containsKey("deduction_points") ? r.f.getIntValue("deduction_points") : gift == null ? 0 : gift.getIntValue("points");
        if (m.getIntValue("points") < cost) {
            throw new Fail(FAIL, "not enough points");
        }
        m.put("points", m.getIntValue("points") - cost);
        memberLog(m, 3, 0, -cost, null, r);
        // a points-list entry (EXCHANGE), not a member-log operation
        coll("member_log").values().stream().reduce((a, b) -> b).ifPresent(l -> l.put("points_operation", l.remove("operation")));
        return obj("points", m.get("points"));
    }

    private JSONObject recharge(Req r) {
        JSONObject m = member(r.f.getString("member_id"));
        float recharge = r.f.getFloatValue("recharge");
        float income = r.f.getFloatValue("income");
        m.put("balance", round(m.getFloatValue("balance") + recharge));
        memberLog(m, 2, recharge, 0, null, r);
        long rid = nextId();
        JSONObject op = operator(r);
        int method = r.f.getIntValue("payment_method_id");
        JSONObject rec = obj("id", rid, "bill_number", "R" + rid, "member_id", m.get("id"), "income", income, "recharge", recharge,
                "payment_method_id", method, "payment_method_name", payName(method),
                "voucher_code", r.f.get("voucher_code"), "auth_code", r.f.get("auth_code"),
                "operator_id", op.get("id"), "operator_name", op.get("name"), "status", 1,
                "created_at", now(), "operated_at", now(), "updated_at", now());
        coll("member_recharge").put(String.valueOf(rid), rec);
        return rec.clone();
    }

    private JSONObject recharge(String rechargeId) {
        JSONObject rec = coll("member_recharge").get(rechargeId);
        if (rec == null) {
            throw new Fail(FAIL, "no such recharge");
        }
        return rec.clone();
    }

    private JSONObject reverseRecharge(Req r) {
        JSONObject rec = recharge(r.f.getString("id"));
        rec = coll("member_recharge").get(r.f.getString("id"));
        if (rec.getIntValue("status") != 1) {
            throw new Fail(FAIL, "the recharge is already reversed");
        }
        JSONObject m = member(rec.getString("member_id"));
        if (m.getFloatValue("balance") < rec.getFloatValue("recharge")) {
            throw new Fail(FAIL, "member balance not enough");
        }
        m.put("balance", round(m.getFloatValue("balance") - rec.getFloatValue("recharge")));
        memberLog(m, 5, -rec.getFloatValue("recharge"), 0, rec.getString("bill_number"), r);
        rec.put("status", 2);
        rec.put("updated_at", now());
        return rec.clone();
    }

    // ---------------------------------------------------------------- credit (on-account) payments

    private JSONArray creditRecords(String creditMemberId, boolean all) {
        JSONArray out = new JSONArray();
        for (JSONObject b : bills.values()) {
            for (Object x : b.getJSONArray("payments")) {
                JSONObject p = (JSONObject) x;
                if (p.getIntValue("payment_method_id") == 6 && String.valueOf(p.get("credit_member_id")).equals(creditMemberId)
                        && (all || !p.getBooleanValue("credit_settled"))) {
                    JSONObject rec = obj("id", p.get("id"), "bill_id", b.get("id"), "sn", b.get("sn"), "amount", p.get("amount"),
                            "created_at", p.get("created_at"), "settled", p.getBooleanValue("credit_settled"));
                    // the names CreditSettleDetailBean reads
                    rec.put("payment_id", p.get("id"));
                    rec.put("bill_sn", b.get("sn"));
                    rec.put("credit_amount", p.get("amount"));
                    rec.put("credited_at", p.get("created_at"));
                    rec.put("credit_member", p.get("credit_member"));
                    rec.put("cashier", p.get("cashier"));
                    out.add(rec);
                }
            }
        }
        return out;
    }

    private JSONObject creditList() {
        JSONArray out = new JSONArray();
        for (JSONObject cm : coll("credit/member").values()) {
            float amount = 0;
            for (Object x : creditRecords(cm.getString("id"), false)) {
                amount += ((JSONObject) x).getFloatValue("amount");
            }
            JSONObject row = new JSONObject(true);
            row.putAll(cm);
            row.put("credit_amount", round(amount));
            JSONObject type = cm.getString("type_id") == null ? null : coll("credit/type").get(cm.getString("type_id"));
            row.put("type", obj("id", cm.get("type_id"), "name", type == null ? null : type.get("name")));
            out.add(row);
        }
        return obj("credit_members", out);
    }

    /** The credit document report: each credit payment in the period, of the customers whose name holds the filter. */
    private JSONObject creditDocuments(JSONObject f) {
        JSONArray all = new JSONArray();
        String q = f.getString("query_filter");
        for (JSONObject b : bills.values()) {
            for (Object x : b.getJSONArray("payments")) {
                JSONObject p = (JSONObject) x;
                JSONObject cm = object(p.get("credit_member"));
                if (p.getIntValue("payment_method_id") != 6 || !inRange(p.getLongValue("created_at"), f)
                        || q != null && !q.isEmpty() && (cm == null || !String.valueOf(cm.get("name")).contains(q))) {
                    continue;
                }
                boolean settled = p.getBooleanValue("credit_settled");
                all.add(obj("credit_member", cm, "bill", obj("sn", b.get("sn"), "id", b.get("id")),
                        "user", p.get("cashier"), "credited_at", p.get("created_at"), "amount", p.get("amount"),
                        "settled_amount", settled ? p.get("amount") : null, "settled_at", p.get("credit_settled_at")));
            }
        }
        return obj("list", page(all, f), "count", all.size(), "is_business", 1);
    }

    private JSONObject creditSettle(JSONObject f) {
        JSONArray ids = array(f.get("payment_ids"));
        for (JSONObject b : bills.values()) {
            for (Object x : b.getJSONArray("payments")) {
                JSONObject p = (JSONObject) x;
                if (ids.contains(p.get("id")) || ids.contains(p.getIntValue("id")) || ids.contains(p.getString("id"))) {
                    p.put("credit_settled", true);
                    p.put("credit_settled_at", now());
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- business day and shift

    private JSONObject lastDay() {
        JSONObject last = null;
        for (JSONObject d : coll("business_hour").values()) {
            last = d;
        }
        return last;
    }

    private long dayBegin() {
        JSONObject d = lastDay();
        return d == null ? 0 : d.getLongValue("end");
    }

    private JSONObject businessDay(JSONObject d) {
        JSONObject day = d != null ? d : lastDay();
        if (day == null) {
            throw new Fail(CloudServerStub.NO_BUSINESS_DAY, "no business day settled yet", obj("server_timestamp", now()));
        }
        JSONObject out = new JSONObject(true);
        out.putAll(day);
        out.put("server_timestamp", now());
        return out;
    }

    private JSONObject settleDay(Req r) {
        long did = nextId();
        int start = Math.max(1, doc("v3/fast_food_setting").getIntValue("start_running_no"));
        snackSn = start - 1;
        JSONObject d = obj("id", did, "user_id", r.session == null ? 0 : r.session.account.userId, "date", r.f.get("date"),
                "begin", r.f.getLongValue("begin"), "end", r.f.getLongValue("end"), "date_begin_at", r.f.getLongValue("date_begin_at"),
                "fast_food_bill_next_sn_no", start, "created_at", now());
        coll("business_hour").put(String.valueOf(did), d);
        return businessDay(d);
    }

    private JSONObject reverseDay(JSONObject f) {
        JSONObject last = lastDay();
        if (last == null || f.containsKey("id") && last.getLongValue("id") != f.getLongValue("id")) {
            throw new Fail(FAIL, "only the last settled day can be reversed");
        }
        coll("business_hour").remove(last.getString("id"));
        JSONObject out = businessDay(null);
        out.put("fast_food_bill_next_sn_no", Math.max(1, snackSn + 1));
        return out;
    }

    private long shiftBegin() {
        long begin = dayBegin();
        for (JSONObject t : coll("takeoverclass").values()) {
            begin = Math.max(begin, t.getLongValue("end_time"));
        }
        return begin;
    }

    private JSONObject shift(Req r) {
        long begin = shiftBegin();
        Map<Integer, JSONObject> methods = new LinkedHashMap<>();
        float subtotal = 0;
        float offer = 0;
        float proceeds = 0;
        int billCount = 0;
        int customers = 0;
        java.util.Set<Long> tables = new java.util.HashSet<>();
        for (JSONObject b : bills.values()) {
            if (b.getIntValue("status") != 1 || b.getLongValue("billed_at") < begin) {
                continue;
            }
            JSONObject info = billingInfo(b);
            subtotal += info.getFloatValue("total");
            offer += info.getFloatValue("discount") + info.getFloatValue("offer") + info.getFloatValue("erased");
            billCount++;
            customers += b.getIntValue("customers");
            tables.add(b.getLongValue("table_id"));
            proceeds += sumPayments(methods, b.getJSONArray("payments"));
        }
        for (JSONObject b : coll("fast_food_bill").values()) {
            if (b.getIntValue("status") == 2 || b.getLongValue("billed_at") < begin) {
                continue;
            }
            JSONObject info = object(b.get("billing_info"));
            subtotal += info == null ? 0 : info.getFloatValue("total");
            offer += info == null ? 0 : info.getFloatValue("discount") + info.getFloatValue("offer");
            billCount++;
            proceeds += sumPayments(methods, array(b.get("payments")));
        }
        float recharge = 0;
        for (JSONObject rec : coll("member_recharge").values()) {
            if (rec.getIntValue("status") == 1 && rec.getLongValue("created_at") >= begin) {
                recharge += rec.getFloatValue("income");
            }
        }
        float petty = 0;
        for (JSONObject pc : coll("petty_cash").values()) {
            if (pc.getLongValue("created_at") >= begin) {
                petty += pc.getFloatValue("amount");
            }
        }
        return obj("begin_time", begin, "end_time", now(), "payment_methods", new JSONArray(new ArrayList<>(methods.values())),
                "user_id", r.session == null ? 0 : r.session.account.userId, "subtotal", round(subtotal), "proceeds", round(proceeds),
                "offer", round(offer), "fee", 0, "income", round(proceeds + recharge), "total", round(subtotal),
                "pay", round(subtotal - offer), "petty_cash", round(petty), "recharge", round(recharge),
                "bill_count", billCount, "bill_amount", round(subtotal - offer), "table_count", tables.size(),
                "customer_count", customers, "delivery_count", 0, "delivery_amount", 0, "revertible_cash", round(petty),
                "invoice_amount", 0);
    }

    /** Adds payments into per-method sums; returns what they took in (amount less change). */
    private float sumPayments(Map<Integer, JSONObject> methods, JSONArray payments) {
        float proceeds = 0;
        for (Object x : payments) {
            JSONObject p = (JSONObject) x;
            int mid = p.getIntValue("payment_method_id");
            JSONObject sum = methods.computeIfAbsent(mid, k -> obj("id", k, "name", payName(k), "amount", 0f, "count", 0));
            float got = p.getFloatValue("amount") - p.getFloatValue("change");
            sum.put("amount", round(sum.getFloatValue("amount") + got));
            sum.put("count", sum.getIntValue("count") + 1);
            proceeds += got;
        }
        return proceeds;
    }

    private JSONObject takeover(Req r) {
        long tid = nextId();
        long user = r.session == null ? 0 : r.session.account.userId;
        coll("takeoverclass").put(String.valueOf(tid), obj("id", tid, "user_id", user, "begin_time", shiftBegin(), "end_time", now()));
        for (JSONObject pc : coll("petty_cash").values()) {
            pc.put("handover", 1);
        }
        return obj("user_id", user);
    }

    private JSONObject pettyCash(Req r) {
        JSONObject rec = upsert("petty_cash", "id", obj("amount", r.f.getFloatValue("amount")), true, r);
        return rec.clone();
    }

    // ---------------------------------------------------------------- menus, sell-outs and the like

    private JSONObject sellout(Req r, String selloutId) {
        JSONObject own = CloudServerStub.ownFields(r.f);
        JSONObject rec;
        if (selloutId == null) {
            own.putIfAbsent("left_count", own.get("clear_count"));
            own.put("user", operator(r));
            JSONObject dish = coll("dishes").get(own.getString("dish_id"));
            if (dish != null) {
                own.put("name", dish.get("name"));
            }
            rec = upsert("sellout", "id", own, true, r);
        } else {
            rec = coll("sellout").get(selloutId);
            if (rec == null) {
                throw new Fail(FAIL, "no such sell-out");
            }
            rec.putAll(own);
            rec.put("user", operator(r));
        }
        return rec.clone();
    }

    private JSONObject sellouts() {
        long begin = 0;
        long end = 0;
        for (JSONObject so : coll("sellout").values()) {
            begin = begin == 0 ? so.getLongValue("begin") : Math.min(begin, so.getLongValue("begin"));
            end = Math.max(end, so.getLongValue("end"));
        }
        return obj("begin", begin, "end", end, "sellouts", list("sellout"));
    }

    private JSONObject dishProperties(JSONObject f) {
        String type = f.getString("type_id");
        JSONArray changed = new JSONArray();
        for (JSONObject d : coll("dishes").values()) {
            JSONObject cat = object(d.get("category"));
            String dType = d.getString("type_id") != null ? d.getString("type_id") : cat == null ? null : cat.getString("id");
            if (type != null && !type.isEmpty() && !type.equals(dType)) {
                continue;
            }
            for (String k : new String[]{"p_currentprice", "is_weight", "p_disable", "p_cbvisible", "p_tempdish", "p_discountable",
                    "is_deliverable"}) {
                if (f.containsKey(k) && f.getIntValue(k) >= 0) {
                    d.put(k, f.getIntValue(k));
                }
            }
            changed.add(d);
        }
        return obj("list", changed);
    }

    private JSONObject menuImage(JSONObject f) {
        JSONObject posted = object(f.get("dish"));
        String dishId = posted != null ? posted.getString("id") : f.getString("id");
        JSONObject d = coll("dishes").get(dishId);
        if (d == null) {
            throw new Fail(FAIL, "no such dish");
        }
        d.put("image_name", posted != null && posted.containsKey("image_name") ? posted.get("image_name") : f.get("image_name"));
        return obj("dish", obj("id", d.get("id"), "image_name", d.get("image_name")));
    }

    private JSONObject rank(String coll, JSONArray keys, String answerKey, Object categoryId) {
        int seq = 0;
        if (keys != null) {
            for (Object x : keys) {
                JSONObject k = (JSONObject) x;
                JSONObject rec = coll(coll).get(k.getString("id"));
                if (rec != null) {
                    rec.put("seqno", k.containsKey("seqno") ? k.getIntValue("seqno") : ++seq);
                }
            }
        }
        return obj(answerKey, keys, "category_id", categoryId);
    }

    private JSONObject mealSet(JSONObject f) {
        JSONObject d = coll("dishes").get(f.getString("dish_id"));
        if (d == null) {
            throw new Fail(FAIL, "no such dish");
        }
        d.put("meal", f.get("list"));
        d.put("updated_at", now());
        return obj("dish_id", f.get("dish_id"), "meal", f.get("list"), "updated_at", now(), "created_at", d.get("created_at"));
    }

    private JSONObject categoryLink(JSONObject f) {
        JSONObject own = CloudServerStub.ownFields(f);
        JSONObject found = null;
        for (JSONObject l : coll("categorylink").values()) {
            if (String.valueOf(l.get("category_id")).equals(own.getString("category_id"))
                    && String.valueOf(l.get("type")).equals(own.getString("type"))) {
                found = l;
            }
        }
        if (found != null) {
            found.putAll(own);
        } else {
            upsert("categorylink", "id", own, true, null);
        }
        return obj("list", list("categorylink"));
    }

    /**
     * One tea-seat record for each market, area and dish sent; the answer lists the shop's whole tea list
     * (the app replaces its local tea table with it).
     */
    private JSONObject teaSeats(Req r) {
        for (Object market : array(r.f.get("market_list"))) {
            for (Object area : array(r.f.get("table_list"))) {
                for (Object dish : array(r.f.get("list"))) {
                    JSONObject rec = new JSONObject(true);
                    rec.putAll(object(market));
                    rec.putAll(object(area));
                    rec.putAll(object(dish));
                    upsert("teaseat", "id", rec, true, r);
                }
            }
        }
        return obj("list", list("teaseat"));
    }

    /** Cook-way links: the cook ways listed (ids) become the cook ways of the dish sent, or of every dish of the category sent. */
    private JSONObject cookwayLink(JSONObject f) {
        JSONArray ways = new JSONArray();
        for (Object x : array(f.get("list"))) {
            JSONObject way = coll("cookway").get(object(x) == null ? String.valueOf(x) : object(x).getString("id"));
            if (way != null) {
                ways.add(way.clone());
            }
        }
        String dishId = f.getString("dish_id");
        String type = f.getString("type_id");
        int linked = 0;
        for (JSONObject d : coll("dishes").values()) {
            JSONObject cat = object(d.get("category"));
            String dType = d.getString("type_id") != null ? d.getString("type_id") : cat == null ? null : cat.getString("id");
            if (dishId != null ? dishId.equals(d.getString("id")) : type != null && type.equals(dType)) {
                d.put("cookways", ways.clone());
                d.put("updated_at", now());
                linked++;
            }
        }
        if (dishId != null && linked == 0) {
            throw new Fail(FAIL, "no such dish");
        }
        return null;
    }

    /** Paper sizes the app reads per ticket type: bill (0) and kitchen (2) PaperType 80/76/58 mm, label (3) LabelType 40x30. */
    private static final Map<Integer, int[]> PAPERS = Map.of(0, new int[]{0, 1, 2}, 2, new int[]{0, 1, 2}, 3, new int[]{0});

    /** A new shop's format content per ticket type: the app's own defaults (PrintFormatSetting.get*Format). */
    private static final Map<Integer, String> FORMAT_DEFAULTS = Map.of(
            0, "{print_logo:false,print_amount_type:[true,true,true,true,true],tail_info:['芒果餐饮','公司网站']}",
            2, "{dish_count_decimal_places:1,dish_text_size:0,tail_total_line:true,print_set_meal_name:true}",
            3, "{dish_text_size:0,has_logo:false}");

    private JSONArray savedFormats() {
        JSONArray saved = doc("v3/print_format").getJSONArray("print_format_settings");
        return saved == null ? new JSONArray() : saved;
    }

    /** The formats of one ticket type (all types when null): the saved ones, and a new shop's default for each paper size not saved. */
    private JSONArray printFormats(Integer type) {
        JSONArray out = new JSONArray();
        java.util.Set<Integer> types = new java.util.TreeSet<>(type == null ? PAPERS.keySet() : java.util.Set.of(type));
        for (Object x : savedFormats()) {
            if (type == null || ((JSONObject) x).getIntValue("type") == type) {
                out.add(x);
                types.add(((JSONObject) x).getIntValue("type"));
            }
        }
        for (int t : types) {
            for (int paper : PAPERS.getOrDefault(t, new int[0])) {
                boolean saved = false;
                for (Object x : out) {
                    saved |= ((JSONObject) x).getIntValue("type") == t && ((JSONObject) x).getIntValue("paper_type") == paper;
                }
                if (!saved) {
                    out.add(obj("type", t, "paper_type", paper, "content", JSON.parseObject(FORMAT_DEFAULTS.get(t)).toJSONString()));
                }
            }
        }
        return out;
    }

    /** The formats sent replace the saved ones of their ticket type; the answer is that type's formats. */
    private JSONObject setPrintFormats(JSONObject f) {
        int type = f.getIntValue("type");
        JSONArray saved = savedFormats();
        saved.removeIf(x -> ((JSONObject) x).getIntValue("type") == type);
        for (Object x : array(f.get("print_format_settings"))) {
            saved.add(x);
        }
        doc("v3/print_format").put("print_format_settings", saved);
        doc("v3/print_format").put("updated_at", now());
        return obj("print_format_settings", printFormats(type));
    }

    /**
     * The cookbook check: a cookbook both hold is synced both ways (action 3: the pad's changes go up, then
     * its pages are checked), one only the cloud holds comes down (1), one the cloud no longer holds goes (2).
     */
    private JSONArray cookbookActions(JSONArray padBooks) {
        JSONArray out = new JSONArray();
        java.util.Set<String> onPad = new java.util.HashSet<>();
        for (Object x : padBooks) {
            String id = object(x) == null ? String.valueOf(x) : object(x).getString("cookbook_id");
            onPad.add(id);
            if (!coll("cookbook").containsKey(id)) {
                out.add(obj("cookbook_id", id, "action", 2));
            }
        }
        for (JSONObject book : coll("cookbook").values()) {
            JSONObject answer = book.clone();
            answer.put("action", onPad.contains(book.getString("cookbook_id")) ? 3 : 1);
            out.add(answer);
        }
        return out;
    }

    /**
     * The page check of one cookbook: a page edited on the pad (local_modify 1) is asked for (action 3), a page
     * the cloud holds newer or only the cloud holds comes down (1, with its dishes), one the cloud no longer
     * holds goes (2); pages alike on both sides are not listed.
     */
    private JSONArray cookpageActions(JSONArray padPages, String cookbookId) {
        JSONArray out = new JSONArray();
        java.util.Set<String> onPad = new java.util.HashSet<>();
        for (Object x : padPages) {
            JSONObject page = object(x);
            if (page == null) {
                continue;
            }
            String id = page.getString("cookpage_id");
            onPad.add(id);
            JSONObject held = coll("cookpage").get(id);
            if (page.getIntValue("local_modify") == 1) {
                out.add(obj("cookbook_id", cookbookId, "cookpage_id", id, "action", 3));
            } else if (held == null) {
                out.add(obj("cookbook_id", cookbookId, "cookpage_id", id, "action", 2));
            } else if (held.getIntValue("version") > page.getIntValue("version")) {
                out.add(pageDown(held));
            }
        }
        for (JSONObject held : coll("cookpage").values()) {
            if (String.valueOf(cookbookId).equals(held.getString("cookbook_id")) && !onPad.contains(held.getString("cookpage_id"))) {
                out.add(pageDown(held));
            }
        }
        return out;
    }

    /** A held page as the pad reads it to take it (CookPageBean.parseCookPageFromJSON): action 1, its dishes as dishes_list. */
    private static JSONObject pageDown(JSONObject held) {
        JSONObject page = held.clone();
        page.put("action", 1);
        page.put("dishes_list", array(held.get("list")));
        return page;
    }

    private JSONArray missing(String coll, JSONArray known, String idKey, String cookbookId) {
        JSONArray out = new JSONArray();
        for (JSONObject rec : coll(coll).values()) {
            if (cookbookId != null && !cookbookId.equals(rec.getString("cookbook_id"))) {
                continue;
            }
            boolean have = false;
            if (known != null) {
                for (Object k : known) {
                    JSONObject ko = object(k);
                    String kid = ko == null ? String.valueOf(k) : ko.getString(idKey);
                    if (String.valueOf(rec.get(idKey)).equals(kid)) {
                        have = true;
                    }
                }
            }
            if (!have) {
                out.add(rec);
            }
        }
        return out;
    }

    private JSONObject printTaskModify(JSONObject f) {
        JSONArray out = new JSONArray();
        for (Object x : array(f.get("items"))) {
            JSONObject t = (JSONObject) x;
            JSONObject rec = coll("print_task").get(t.getString("id"));
            if (rec != null) {
                rec.putAll(t);
                out.add(rec);
            }
        }
        return obj("items", out);
    }
}
