/*
 * Turns restaurant records into lists of PrintTask objects, one per target print scheme: dine-in
 * table orders, mobile self-service orders, snack documents, takeout orders, reports, shift
 * handovers, checkouts, member notes, scan-to-order confirmations and credit settlements. Each
 * public entry either dispatches on NoteType to a private builder or builds directly. Every path
 * gets a factory from PrintNoteFactory.create(type), casts it to the expected kind and asserts it
 * is non-null before producing printers. Bill-style notes go to every scheme from
 * PrintSchemeDBUtils.queryBill or to one configured scheme. Kitchen, production and label notes
 * first split items by scheme id and print each group to its own scheme, and several bill paths
 * merge equal items in the caller's list before formatting.
 */
package com.dortevel.menu.print.notetype;

import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.bean.basic.payment.PaymentBean;
import com.dortevel.menu.bean.basic.payment.PaymentSumBean;
import com.dortevel.menu.bean.basic.print.PrintSchemeBean;
import com.dortevel.menu.bean.business.common.shift.ShiftCheckInfoBean;
import com.dortevel.menu.bean.business.dinner.bill.BillInfoBean;
import com.dortevel.menu.bean.business.dinner.order.OrderInfoBean;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.bean.business.mobile.confirm.ClientOrderDetailItem;
import com.dortevel.menu.bean.business.mobile.selfhelp.MpSelfOrderBean;
import com.dortevel.menu.bean.business.mobile.selfhelp.MpSelfOrderItemBean;
import com.dortevel.menu.bean.business.snack.SnackLocalDocBean;
import com.dortevel.menu.bean.business.snack.SnackOrderDetailBean;
import com.dortevel.menu.bean.business.snack.SnackOrderItemBean;
import com.dortevel.menu.bean.business.takeout.TakeoutOrderBean;
import com.dortevel.menu.bean.member.CreditSettleDetailBean;
import com.dortevel.menu.bean.member.CreditSettleInfoBean;
import com.dortevel.menu.bean.member.MemberBean;
import com.dortevel.menu.bean.print.KitchenFormatBean;
import com.dortevel.menu.bean.report.BaseReportBean;
import com.dortevel.menu.dao.config.PrintFormatSetting;
import com.dortevel.menu.dao.config.SettingInfo;
import com.dortevel.menu.dao.config.TakeoutSetting;
import com.dortevel.menu.dao.utils.PrintSchemeDBUtils;
import com.dortevel.menu.lib.utils.common.DateUtils;
import com.dortevel.menu.print.builder.AbstractReceiptPrinter;
import com.dortevel.menu.print.builder.member.RechargeRecord;
import com.dortevel.menu.print.factory.CreditSettleFactory;
import com.dortevel.menu.print.factory.MemberFactory;
import com.dortevel.menu.print.factory.PrintNoteFactory;
import com.dortevel.menu.print.factory.ReportFactory;
import com.dortevel.menu.print.factory.ShiftFactory;
import com.dortevel.menu.print.factory.order.KitchenOrderFactory;
import com.dortevel.menu.print.factory.order.KitchenTransferFactory;
import com.dortevel.menu.print.factory.order.ReceptionBillFactory;
import com.dortevel.menu.print.factory.order.TableTotalFactory;
import com.dortevel.menu.print.c.phone.ClientOrderConfirmFactory;
import com.dortevel.menu.print.c.phone.PhoneOrderKitchenFactory;
import com.dortevel.menu.print.c.phone.PhoneOrderLabelFactory;
import com.dortevel.menu.print.c.phone.PhoneOrderReceptionFactory;
import com.dortevel.menu.print.c.snack.SnackCheckoutFactory;
import com.dortevel.menu.print.c.snack.SnackKitchenFactory;
import com.dortevel.menu.print.c.snack.SnackLabelFactory;
import com.dortevel.menu.print.c.takeout.TakeoutKitchenFactory;
import com.dortevel.menu.print.c.takeout.TakeoutLabelFactory;
import com.dortevel.menu.print.c.takeout.TakeoutReceptionFactory;
import com.dortevel.menu.print.task.PrintTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import junit.framework.Assert;

/**
 * 制单任务构造器
 */
public class NotePrintTaskBuilder {

    /**
     * 正餐制单
     *
     * @param table        操作对象台位
     * @param orderInfo    操作所属订单
     * @param items        操作菜品
     * @param targetTables 关联台位集合(总单、加菜关联台位)
     */
    public static ArrayList<PrintTask> buildTableTasks(NoteType type, TableBean table, OrderInfoBean orderInfo, List<OrderItemBean> items,
                                                       List<TableBean> targetTables) {
        // The result stays null for any NoteType not named in the cases below, so an unsupported
        // type returns null, not an empty list.
        ArrayList<PrintTask> tasks = null;
        switch (type) {
            case RECEPTION_TABLE_TOTAL:     // 收银小票: 下单小票\ 退菜小票
            case RECEPTION_RETURN_DISH:
                // Reception totals and return-dish notes go to every bill scheme, and that builder
                // merges equal entries of items in place, so the caller's list is changed
                // afterwards.
                tasks = buildReceptionTableTasks(type, table, orderInfo, items, targetTables);
                break;
            case KITCHEN_SEND_ORDER:        // 厨打小票: 下单制单\ 加菜制单\ 叫菜制单\ 叫单制单\ 催菜制单\ 催单制单\ 退菜制单\ 退单制单\ 换菜制单\ 转菜制单\ 划菜制单\ 换台制单
            case KITCHEN_ADD_DISH:
            case KITCHEN_CALL_DISH:
            case KITCHEN_CALL_ORDER:
            case KITCHEN_URGE_DISH:
            case KITCHEN_URGE_ORDER:
            case KITCHEN_RETURN_DISH:
            case KITCHEN_RETURN_ORDER:
            case KITCHEN_CHANGE_DISH:
            case KITCHEN_TRANSFER_DISH:
            case KITCHEN_WAIT_DISH:
            case KITCHEN_CHANGE_TABLE:
            case PRODUCTION_SEND_ORDER:     // 生产制单: 下单制单\ 加菜制单\ 叫菜制单\ 叫单制单\ 退菜制单\ 退单制单\ 换菜制单\ 转菜制单\ 换台制单
            case PRODUCTION_ADD_DISH:
            case PRODUCTION_CALL_DISH:
            case PRODUCTION_CALL_ORDER:
            case PRODUCTION_RETURN_DISH:
            case PRODUCTION_RETURN_ORDER:
            case PRODUCTION_CHANGE_DISH:
            case PRODUCTION_TRANSFER_DISH:
            case PRODUCTION_CHANGE_TABLE:
                // Kitchen (cd) and production (cp) variants share one builder; inside it,
                // type.isKitchenNote() versus type.isProductionNote() decides which scheme each
                // item is grouped under.
                tasks = buildKitchenTableTasks(type, table, orderInfo, items, targetTables);
                break;
        }

        return tasks;
    }

    /**
     * 手机自助点餐制单
     *
     * @param selfOrderBean 手机自助点餐订单
     * @param sumItems      自助点餐菜品集合
     */
    public static ArrayList<PrintTask> buildMobileSelfOrderTasks(NoteType type, MpSelfOrderBean selfOrderBean, List<MpSelfOrderItemBean> sumItems) {
        // Same null-for-unlisted-type rule as the dine-in dispatcher; only the phone-order
        // reception, kitchen, production and label types listed here produce a list.
        ArrayList<PrintTask> tasks = null;
        switch (type) {
            case RECEPTION_PHONE_ORDER_SEND:    // 收银小票: 下单小票\ 退菜小票
            case RECEPTION_PHONE_ORDER_RETURN:
                // The reception path merges equal entries of sumItems in place, so a caller
                // reusing sumItems for another note type afterwards sees the merged, shorter list.
                tasks = buildMobileReceptionTasks(type, selfOrderBean, sumItems);
                break;
            case KITCHEN_PHONE_ORDER_SEND:      // 厨打小票: 下单制单\ 退菜制单
            case KITCHEN_PHONE_ORDER_RETURN:
            case PRODUCTION_PHONE_ORDER_SEND:   // 生产制单: 下单制单\ 退菜制单
            case PRODUCTION_PHONE_ORDER_RETURN:
                tasks = buildMobileKitchenTasks(type, selfOrderBean, sumItems);
                break;
            case LABEL_PHONE_ORDER_SEND:        // 标签小票: 下单小票
                // Only LABEL_PHONE_ORDER_SEND reaches the label builder, which groups items by
                // label scheme instead of kitchen or production scheme.
                tasks = buildMobileLabelTasks(type, selfOrderBean, sumItems);
                break;
        }

        return tasks;
    }

    /**
     * 快餐单制单
     *
     * @param localDocBean 快餐单
     */
    public static ArrayList<PrintTask> buildSnackTasks(NoteType type, SnackLocalDocBean localDocBean) {
        // Any snack NoteType outside these cases leaves the result null.
        ArrayList<PrintTask> tasks = null;
        switch (type) {
            case RECEPTION_SNACK_CHECKOUT: // 收银小票: 快餐结账小票\ 快餐事后结账
            case RECEPTION_SNACK_LATE_CHECKOUT:
                // Checkout and late checkout share one builder, which merges
                // localDocBean.order_detail.items in place on the document before printing.
                tasks = buildSnackReceptionTasks(type, localDocBean);
                break;
            case KITCHEN_SNACK_ORDER_SEND: // 厨打小票: 快餐下单制单\ 快餐退单制单
            case KITCHEN_SNACK_ORDER_RETURN:
            case PRODUCTION_SNACK_ORDER_SEND: // 生产制单: 快餐下单制单\ 快餐退单制单
            case PRODUCTION_SNACK_ORDER_RETURN:
                tasks = buildSnackKitchenTasks(type, localDocBean);
                break;
            case LABEL_SNACK_ORDER_SEND: // 标签小票: 快餐下单标签
                tasks = buildSnackLabelTasks(type, localDocBean);
                break;
        }

        return tasks;
    }

    /**
     * 外卖小票制单(标签\ 厨打\ 小票)
     *
     * @param takeoutOrder 外卖订单
     */
    public static ArrayList<PrintTask> buildTakeoutTasks(NoteType type, TakeoutOrderBean takeoutOrder) {
        // Any takeout NoteType outside these cases leaves the result null.
        ArrayList<PrintTask> tasks = null;
        switch (type) {
            case RECEPTION_TAKEOUT_ORDER: // 收银小票: 外卖订单
                // The reception note goes to the single takeout scheme from settings, not to every
                // bill scheme.
                tasks = buildTakeoutReceptionTasks(type, takeoutOrder);
                break;
            case KITCHEN_TAKEOUT_ORDER_SEND: // 厨打小票: 外卖订单下单制单\ 外卖订单退单制单
            case KITCHEN_TAKEOUT_ORDER_RETURN:
            case PRODUCTION_TAKEOUT_ORDER_SEND: // 生产制单: 外卖订单下单制单\ 外卖订单退单制单
            case PRODUCTION_TAKEOUT_ORDER_RETURN:
                tasks = buildTakeoutKitchenTasks(type, takeoutOrder);
                break;
            case LABEL_TAKEOUT_ORDER_SEND: // 标签小票: 外卖单下单标签
                tasks = buildTakeoutLabelTasks(type, takeoutOrder);
                break;
        }

        return tasks;
    }

    /**
     * 报表
     *
     * @param title   报表标题
     * @param reports 报表数据
     */
    public static ArrayList<PrintTask> buildReportTasks(NoteType type, String title, String range, Boolean isMaster, List<BaseReportBean> reports) {
        // The cast assumes the factory for this type is a ReportFactory; any other factory class
        // throws ClassCastException before the null assertion is reached.
        ReportFactory factory = (ReportFactory) PrintNoteFactory.create(type);
        Assert.assertNotNull(factory);
        // One printer is built for all schemes; formatPages is then called once per bill scheme,
        // so each scheme gets text formatted for it from the same report data.
        AbstractReceiptPrinter printer = factory.createReportNote(title, range, isMaster, reports);
        Assert.assertNotNull(printer);

        ArrayList<PrintTask> tasks = new ArrayList<PrintTask>();
        // An empty scheme list yields an empty task list and nothing is printed.
        List<PrintSchemeBean> printSchemeBeans = PrintSchemeDBUtils.queryBill(ZimeApp.getDbHelper());
        for (PrintSchemeBean printSchemeBean : printSchemeBeans) {
            String content = printer.formatPages(printSchemeBean);
            // Unlike the paths that call printer.createTask, this builds the task directly from
            // scheme, type and the already formatted text.
            tasks.add(new PrintTask(printSchemeBean, type, content));
        }

        return tasks;
    }

    /**
     * 交接班制单任务
     *
     * @param shiftCheck 交接班统计
     * @param payments   支付方式流水
     */
    public static ArrayList<PrintTask> buildShiftCheckTasks(NoteType type, ShiftCheckInfoBean shiftCheck, ArrayList<PaymentSumBean> payments) {
        // Same pattern as the report builder: one shift printer, formatted separately for each
        // bill scheme.
        ShiftFactory factory = (ShiftFactory) PrintNoteFactory.create(type);
        Assert.assertNotNull(factory);
        AbstractReceiptPrinter printer = factory.createShiftNote(shiftCheck, payments);
        Assert.assertNotNull(printer);

        ArrayList<PrintTask> tasks = new ArrayList<PrintTask>();
        List<PrintSchemeBean> printSchemes = PrintSchemeDBUtils.queryBill(ZimeApp.getDbHelper());
        for (PrintSchemeBean scheme : printSchemes) {
            String content = printer.formatPages(scheme);
            tasks.add(new PrintTask(scheme, type, content));
        }

        return tasks;
    }

    /**
     * 结账小票
     *
     * @param table    结账所属台位对象
     * @param orderBean 订单
     * @param items    结账订单菜品
     * @param billBean  账单
     * @param payments 账单支付方式
     */
    public static ArrayList<PrintTask> buildCheckoutTasks(NoteType type, TableBean table, OrderInfoBean orderBean,
                                                          List<OrderItemBean> items, BillInfoBean billBean,
                                                          List<PaymentBean> payments, List<TableBean> tables) {
        // The checkout printer is created inside the loop, one per bill scheme, whereas report and
        // shift notes reuse a single printer across schemes.
        ReceptionBillFactory factory = (ReceptionBillFactory) PrintNoteFactory.create(type);
        Assert.assertNotNull(factory);

        // Merging runs once before the loop, so every scheme receives the same merged list, and
        // the caller's items list is replaced with the merged entries.
        mergeOrderItems(items);
        ArrayList<PrintTask> tasks = new ArrayList<PrintTask>();
        List<PrintSchemeBean> printSchemes = PrintSchemeDBUtils.queryBill(ZimeApp.getDbHelper());
        for (PrintSchemeBean scheme : printSchemes) {
            // Null entries in the scheme list are skipped rather than passed to createTask.
            if (scheme != null) {
                AbstractReceiptPrinter printer = factory.createReceptionNote(table, orderBean, items, billBean, payments, tables);
                Assert.assertNotNull(printer);
                tasks.add(printer.createTask(type, scheme));
            }
        }

        return tasks;
    }

    /**
     * 拆单\转台制单任务
     *
     * @param table       拆单\转台所属台位
     * @param orderInfoBean 拆单\转台所属原订单
     * @param items       拆单涉及的菜品\转台原订单菜品
     * @param targetTable 转台目标台位
     */
    public static ArrayList<PrintTask> buildTableDishTasks(NoteType type, TableBean table, OrderInfoBean orderInfoBean, List<OrderItemBean> items, TableBean targetTable) {
        // Split and table-transfer notes follow the kitchen grouping path but call
        // createTransferNote with a single target table instead of fanning out over several.
        KitchenTransferFactory factory = (KitchenTransferFactory) PrintNoteFactory.create(type);
        Assert.assertNotNull(factory);

        ArrayList<PrintTask> tasks = new ArrayList<PrintTask>();
        // Starts as an empty map so a type that is neither kitchen nor production yields an empty
        // task list rather than failing on a null map.
        HashMap<String, List<OrderItemBean>> schemeItems = new HashMap<String, List<OrderItemBean>>();
        if (type.isKitchenNote()) {
            // Keys are print scheme ids as strings and values are the items each scheme should
            // print; for example {"3": [a, b], "5": [c]} gives two notes.
            schemeItems = NoteTypeCdCpGrouper.groupByCdScheme(type, items);
        } else if (type.isProductionNote()) {
            schemeItems = NoteTypeCdCpGrouper.groupByCpScheme(type, items);
        }
        // Iteration follows HashMap key order, so the order of tasks is not tied to item order or
        // scheme id order.
        for (String id : schemeItems.keySet()) {
            // An id with no matching scheme returns null, and that group of items is dropped
            // without producing a task.
            PrintSchemeBean scheme = PrintSchemeDBUtils.queryById(id);
            if (scheme != null) {
                // The kitchen layout is looked up per scheme from its printer's paperType, so each
                // note is formatted for the printer it goes to.
                KitchenFormatBean format = PrintFormatSetting.getKitchenFormat(scheme.printer.paperType);
                List<OrderItemBean> noteItems = schemeItems.get(id);
                AbstractReceiptPrinter printer = factory.createTransferNote(table, format, orderInfoBean, noteItems, targetTable);
                Assert.assertNotNull(printer);
                tasks.add(printer.createTask(type, scheme));
            }
        }

        return tasks;
    }

    /**
     * 收银小票制单任务: 下单小票\ 总单\ 退菜制单小票
     *
     * @param table    操作对象台位
     * @param orderBean 操作所属订单
     * @param items    操作菜品
     * @param tables   合并总单 (关联台位集合)
     */
    private static ArrayList<PrintTask> buildReceptionTableTasks(NoteType type, TableBean table, OrderInfoBean orderBean, List<OrderItemBean> items, List<TableBean> tables) {
        TableTotalFactory factory = (TableTotalFactory) PrintNoteFactory.create(type);
        Assert.assertNotNull(factory);

        // Merging happens once before the scheme loop; the caller's items list is rewritten and
        // shared by every note built here.
        mergeOrderItems(items);
        ArrayList<PrintTask> tasks = new ArrayList<PrintTask>();
        List<PrintSchemeBean> schemes = PrintSchemeDBUtils.queryBill(ZimeApp.getDbHelper());
        for (PrintSchemeBean scheme : schemes) {
            if (scheme != null) {
                // Only total notes with a non-empty related-table list fan out: two bill schemes
                // and three related tables give six tasks, each headed by one related table but
                // carrying the same orderBean and merged items. Otherwise each scheme gets one
                // note for the operated table.
                if (tables != null && tables.size() > 0 && type.isTotalNote()) {
                    for (TableBean otherTable : tables) {
                        AbstractReceiptPrinter printer = factory.createTableTotalNote(otherTable, orderBean, items);
                        tasks.add(printer.createTask(type, scheme));
                    }
                } else {
                    AbstractReceiptPrinter printer = factory.createTableTotalNote(table, orderBean, items);
                    tasks.add(printer.createTask(type, scheme));
                }
            }
        }

        return tasks;
    }

    /**
     * 手机自助点餐制单: 下单制单小票\ 退菜制单小票
     *
     * @param selfOrderBean 手机自助点餐订单
     * @param sumItems      手机点餐菜品集合
     */
    private static ArrayList<PrintTask> buildMobileReceptionTasks(NoteType type, MpSelfOrderBean selfOrderBean, List<MpSelfOrderItemBean> sumItems) {
        PhoneOrderReceptionFactory factory = (PhoneOrderReceptionFactory) PrintNoteFactory.create(type);
        Assert.assertNotNull(factory);

        // sumItems is merged in place before the printer sees it, so repeated entries of the same
        // dish print as one line with summed qty.
        mergeMobileItems(sumItems);
        ArrayList<PrintTask> tasks = new ArrayList<PrintTask>();
        // Mobile reception notes use the one scheme from settings instead of queryBill; a null
        // setting returns an empty list.
        PrintSchemeBean printScheme = SettingInfo.getMobileOrderPrintScheme();
        if (printScheme != null) {
            AbstractReceiptPrinter printer = factory.createNote(selfOrderBean, sumItems);
            Assert.assertNotNull(printer);
            tasks.add(printer.createTask(type, printScheme));
        }

        return tasks;
    }

    /**
     * 生成正餐制单：厨打制单\生产制单
     *
     * @param type         NoteType
     * @param table        操作对象台位
     * @param orderInfoBean 操作所属订单
     * @param items        操作菜品
     * @param targetTables 加菜关联台位集合
     * @return PrintTask ArrayList
     */
    private static ArrayList<PrintTask> buildKitchenTableTasks(NoteType type, TableBean table, OrderInfoBean orderInfoBean, List<OrderItemBean> items, List<TableBean> targetTables) {
        KitchenOrderFactory factory = (KitchenOrderFactory) PrintNoteFactory.create(type);
        Assert.assertNotNull(factory);

        ArrayList<PrintTask> tasks = new ArrayList<PrintTask>();
        // Starts empty so a type that is neither kitchen nor production produces no tasks.
        HashMap<String, List<OrderItemBean>> schemeItems = new HashMap<String, List<OrderItemBean>>();
        if (type.isKitchenNote()) {
            // Kitchen notes group by cd scheme and production notes by cp scheme; each key is a
            // scheme id string.
            schemeItems = NoteTypeCdCpGrouper.groupByCdScheme(type, items);
        } else if (type.isProductionNote()) {
            schemeItems = NoteTypeCdCpGrouper.groupByCpScheme(type, items);
        }
        for (String id : schemeItems.keySet()) {
            PrintSchemeBean scheme = PrintSchemeDBUtils.queryById(id);
            if (scheme != null) {
                KitchenFormatBean format = PrintFormatSetting.getKitchenFormat(scheme.printer.paperType);
                List<OrderItemBean> noteItems = schemeItems.get(id);
                // Add-dish notes with related tables repeat each scheme's group once per target
                // table, and the operated table gets no note of its own: groups {"3": [a, b], "5":
                // [c]} and two target tables produce four tasks.
                if (targetTables != null && targetTables.size() > 0 && type.isAddDishNote()) {
                    for (TableBean targetTable : targetTables) {
                        AbstractReceiptPrinter printer = factory.createKitchenNote(targetTable, format, orderInfoBean, noteItems);
                        Assert.assertNotNull(printer);
                        tasks.add(printer.createTask(type, scheme));
                    }
                } else {
                    // Every other case prints one note per scheme group, headed by the operated
                    // table.
                    AbstractReceiptPrinter printer = factory.createKitchenNote(table, format, orderInfoBean, noteItems);
                    Assert.assertNotNull(printer);
                    tasks.add(printer.createTask(type, scheme));
                }
            }
        }

        return tasks;
    }

    /**
     * 手机自助点餐制单：厨打制单\生产制单
     *
     * @param selfOrderBean 手机自助点餐订单
     * @param items         手机点餐菜品集合
     */
    private static ArrayList<PrintTask> buildMobileKitchenTasks(NoteType type, MpSelfOrderBean selfOrderBean, List<MpSelfOrderItemBean> items) {
        PhoneOrderKitchenFactory factory = (PhoneOrderKitchenFactory) PrintNoteFactory.create(type);
        Assert.assertNotNull(factory);

        ArrayList<PrintTask> tasks = new ArrayList<PrintTask>();
        HashMap<String, List<MpSelfOrderItemBean>> schemeItems = new HashMap<String, List<MpSelfOrderItemBean>>();
        if (type.isKitchenNote()) {
            // Phone orders have their own grouper; as with dine-in, the type's kitchen or
            // production flag picks cd or cp scheme grouping.
            schemeItems = MpSelfOrderPrintGrouper.groupSelfOrderByCdScheme(items);
        } else if (type.isProductionNote()) {
            schemeItems = MpSelfOrderPrintGrouper.groupSelfOrderByCpScheme(items);
        }
        for (String id : schemeItems.keySet()) {
            PrintSchemeBean scheme = PrintSchemeDBUtils.queryById(id);
            if (scheme != null) {
                KitchenFormatBean format = PrintFormatSetting.getKitchenFormat(scheme.printer.paperType);
                List<MpSelfOrderItemBean> printItems = schemeItems.get(id);
                // Each note receives the result of a separate clone() call rather than the shared
                // selfOrderBean, so one note's printer works on its own order object.
                AbstractReceiptPrinter printer = factory.createNote(format, selfOrderBean.clone(), printItems);
                Assert.assertNotNull(printer);
                tasks.add(printer.createTask(type, scheme));
            }
        }

        return tasks;
    }

    /**
     * 手机自助点餐标签制单
     *
     * @param selfOrderBean 手机自助点餐订单
     * @param items         手机点餐菜品集合
     */
    private static ArrayList<PrintTask> buildMobileLabelTasks(NoteType type, MpSelfOrderBean selfOrderBean, List<MpSelfOrderItemBean> items) {
        PhoneOrderLabelFactory factory = (PhoneOrderLabelFactory) PrintNoteFactory.create(type);
        Assert.assertNotNull(factory);

        ArrayList<PrintTask> tasks = new ArrayList<PrintTask>();
        // Labels are grouped only by label scheme, with no kitchen or production branch.
        HashMap<String, List<MpSelfOrderItemBean>> schemeItems = MpSelfOrderPrintGrouper.groupSelfOrderByLabelScheme(items);
        for (String id : schemeItems.keySet()) {
            PrintSchemeBean scheme = PrintSchemeDBUtils.queryById(id);
            if (scheme != null) {
                List<MpSelfOrderItemBean> printItems = schemeItems.get(id);
                // Label layout comes from the printer's labelType rather than paperType, and each
                // note again gets its own clone() of the order.
                AbstractReceiptPrinter printer = factory.createNote(PrintFormatSetting.getLabelFormat(scheme.printer.labelType), selfOrderBean.clone(), printItems);
                tasks.add(printer.createTask(type, scheme));
            }
        }

        return tasks;
    }

    /**
     * 快餐收银小票(快餐结账小票\ 快餐事后结账小票)
     *
     * @param localDocBean 结账操作快餐单
     */
    private static ArrayList<PrintTask> buildSnackReceptionTasks(NoteType type, SnackLocalDocBean localDocBean) {
        SnackCheckoutFactory factory = (SnackCheckoutFactory) PrintNoteFactory.create(type);
        Assert.assertNotNull(factory);

        // The merge writes into localDocBean.order_detail.items, so the snack document passed in
        // is changed, not just the printed copy.
        mergeSnackItems(localDocBean.order_detail.items);
        ArrayList<PrintTask> tasks = new ArrayList<PrintTask>();
        List<PrintSchemeBean> printSchemes = PrintSchemeDBUtils.queryBill(ZimeApp.getDbHelper());
        for (PrintSchemeBean scheme : printSchemes) {
            if (scheme != null) {
                // Each bill scheme gets its own printer built from the whole merged order_detail
                // and the bill_detail.
                AbstractReceiptPrinter printer = factory.createNote(localDocBean.order_detail, localDocBean.bill_detail);
                Assert.assertNotNull(printer);
                tasks.add(printer.createTask(type, scheme));
            }
        }

        return tasks;
    }

    /**
     * 快餐制单制单(快餐下单制单\ 快餐退单制单)
     *
     * @param snackLocalDoc 快餐下单\退单操作快餐单
     */
    private static ArrayList<PrintTask> buildSnackKitchenTasks(NoteType type, SnackLocalDocBean snackLocalDoc) {
        SnackKitchenFactory factory = (SnackKitchenFactory) PrintNoteFactory.create(type);
        Assert.assertNotNull(factory);

        ArrayList<PrintTask> tasks = new ArrayList<PrintTask>();
        // Values are SnackOrderDetailBean objects rather than item lists; each is passed whole to
        // the factory as that scheme's note content.
        HashMap<String, SnackOrderDetailBean> schemeItems = new HashMap<String, SnackOrderDetailBean>();
        if (type.isKitchenNote()) {
            // Kitchen notes split by cd scheme and production notes by cp scheme; any other type
            // leaves the map empty and returns no tasks.
            schemeItems = SnackNoteSplitter.splitByCdScheme(snackLocalDoc.order_detail);
        } else if (type.isProductionNote()) {
            schemeItems = SnackNoteSplitter.splitByCpScheme(snackLocalDoc.order_detail);
        }
        for (String id : schemeItems.keySet()) {
            PrintSchemeBean scheme = PrintSchemeDBUtils.queryById(id);
            if (scheme != null) {
                KitchenFormatBean format = PrintFormatSetting.getKitchenFormat(scheme.printer.paperType);
                SnackOrderDetailBean noteItems = schemeItems.get(id);
                // The document's bill_detail is passed unchanged to every scheme's note, while the
                // order detail differs per scheme.
                AbstractReceiptPrinter printer = factory.createNote(format, noteItems, snackLocalDoc.bill_detail);
                Assert.assertNotNull(printer);
                tasks.add(printer.createTask(type, scheme));
            }
        }

        return tasks;
    }

    /**
     * 快餐下单制单标签制单
     *
     * @param snackLocalDoc 快餐下单制单
     */
    private static ArrayList<PrintTask> buildSnackLabelTasks(NoteType type, SnackLocalDocBean snackLocalDoc) {
        SnackLabelFactory factory = (SnackLabelFactory) PrintNoteFactory.create(type);
        Assert.assertNotNull(factory);

        ArrayList<PrintTask> tasks = new ArrayList<PrintTask>();
        // Snack labels are split by label scheme only, and each scheme's label format is chosen
        // from its printer's labelType.
        HashMap<String, SnackOrderDetailBean> schemeItems = SnackNoteSplitter.splitByLabelScheme(snackLocalDoc.order_detail);
        for (String id : schemeItems.keySet()) {
            PrintSchemeBean scheme = PrintSchemeDBUtils.queryById(id);
            if (scheme != null) {
                SnackOrderDetailBean noteItems = schemeItems.get(id);
                AbstractReceiptPrinter printer = factory.createNote(PrintFormatSetting.getLabelFormat(scheme.printer.labelType), noteItems, snackLocalDoc.bill_detail);
                Assert.assertNotNull(printer);
                tasks.add(printer.createTask(type, scheme));
            }
        }

        return tasks;
    }

    /**
     * 外卖收银小票制单
     *
     * @param orderBean 外卖订单
     */
    private static ArrayList<PrintTask> buildTakeoutReceptionTasks(NoteType type, TakeoutOrderBean orderBean) {
        TakeoutReceptionFactory factory = (TakeoutReceptionFactory) PrintNoteFactory.create(type);
        Assert.assertNotNull(factory);
        ArrayList<PrintTask> tasks = new ArrayList<PrintTask>();

        // String.valueOf turns the configured takeout scheme id into the String key queryById
        // takes; no matching scheme means an empty list.
        PrintSchemeBean scheme = PrintSchemeDBUtils.queryById(String.valueOf(TakeoutSetting.getTakeoutPrintScheme()));
        if (scheme != null) {
            AbstractReceiptPrinter printer = factory.createNote(orderBean);
            Assert.assertNotNull(printer);
            tasks.add(printer.createTask(type, scheme));
        }

        return tasks;
    }

    /**
     * 外卖单下单\退单制单生产
     *
     * @param takeoutOrder 外卖下单\退单
     */
    private static ArrayList<PrintTask> buildTakeoutKitchenTasks(NoteType type, TakeoutOrderBean takeoutOrder) {
        TakeoutKitchenFactory factory = (TakeoutKitchenFactory) PrintNoteFactory.create(type);
        Assert.assertNotNull(factory);

        ArrayList<PrintTask> tasks = new ArrayList<PrintTask>();
        // Starts empty so takeout types that are neither kitchen nor production return an empty
        // list.
        HashMap<String, TakeoutOrderBean> schemeItems = new HashMap<String, TakeoutOrderBean>();
        if (type.isKitchenNote()) {
            // Kitchen notes split by cd scheme and production notes by cp scheme; each value is a
            // TakeoutOrderBean passed whole to the factory.
            schemeItems = TakeoutNoteSplitter.splitByCdScheme(takeoutOrder);
        } else if (type.isProductionNote()) {
            schemeItems = TakeoutNoteSplitter.splitByCpScheme(takeoutOrder);
        }
        for (String id : schemeItems.keySet()) {
            PrintSchemeBean scheme = PrintSchemeDBUtils.queryById(id);
            if (scheme != null) {
                KitchenFormatBean format = PrintFormatSetting.getKitchenFormat(scheme.printer.paperType);
                TakeoutOrderBean noteItems = schemeItems.get(id);
                // The format depends on the scheme's paperType, and the order bean is the
                // per-scheme split, not the full takeoutOrder.
                AbstractReceiptPrinter printer = factory.createNote(format, noteItems);
                Assert.assertNotNull(printer);
                tasks.add(printer.createTask(type, scheme));
            }
        }

        return tasks;
    }

    /**
     * 外卖单下单制单标签制单
     *
     * @param takeoutOrder 外卖订单
     */
    private static ArrayList<PrintTask> buildTakeoutLabelTasks(NoteType type, TakeoutOrderBean takeoutOrder) {
        TakeoutLabelFactory factory = (TakeoutLabelFactory) PrintNoteFactory.create(type);
        Assert.assertNotNull(factory);

        ArrayList<PrintTask> tasks = new ArrayList<PrintTask>();
        // Takeout labels are split by label scheme only, and the label format follows each
        // printer's labelType.
        HashMap<String, TakeoutOrderBean> schemeItems = TakeoutNoteSplitter.splitByLabelScheme(takeoutOrder);
        for (String id : schemeItems.keySet()) {
            PrintSchemeBean scheme = PrintSchemeDBUtils.queryById(id);
            if (scheme != null) {
                TakeoutOrderBean noteItems = schemeItems.get(id);
                AbstractReceiptPrinter printer = factory.createNote(PrintFormatSetting.getLabelFormat(scheme.printer.labelType), noteItems);
                Assert.assertNotNull(printer);
                tasks.add(printer.createTask(type, scheme));
            }
        }

        return tasks;
    }

    /**
     * 会员小票制单
     *
     * @param memberBean       会员资料
     * @param shopName         店铺名称
     * @param username         操作人员
     * @param rechargeMdAmount 充值需要赠送积分金额
     */
    public static ArrayList<PrintTask> buildMemberTasks(NoteType type, MemberBean memberBean, String shopName, String username, RechargeRecord rechargeMdAmount) {
        // Same one-printer, many-schemes pattern as reports: the member note is built once and
        // formatted for every bill scheme.
        MemberFactory factory = (MemberFactory) PrintNoteFactory.create(type);
        Assert.assertNotNull(factory);

        // rechargeMdAmount is a RechargeRecord despite its name and is handed to the factory
        // unchanged.
        AbstractReceiptPrinter printer = factory.createMemberNote(memberBean, shopName, username, rechargeMdAmount);
        Assert.assertNotNull(printer);

        ArrayList<PrintTask> tasks = new ArrayList<PrintTask>();
        List<PrintSchemeBean> printSchemeBeans = PrintSchemeDBUtils.queryBill(ZimeApp.getDbHelper());
        for (PrintSchemeBean printSchemeBean : printSchemeBeans) {
            String content = printer.formatPages(printSchemeBean);
            tasks.add(new PrintTask(printSchemeBean, type, content));
        }

        return tasks;
    }

    /**
     * 扫码点餐单
     *
     * @param table      扫码下单所属台位
     * @param order      扫码下单订单
     * @param orderItems 扫码下单菜品
     */
    public static ArrayList<PrintTask> buildMobileConfirmTasks(NoteType type, TableBean table, OrderInfoBean order, List<ClientOrderDetailItem> orderItems) {
        // The printer is built before the scheme check, so the factory runs even when no mobile
        // print scheme is configured.
        ClientOrderConfirmFactory factory = (ClientOrderConfirmFactory) PrintNoteFactory.create(type);
        Assert.assertNotNull(factory);

        AbstractReceiptPrinter printer = factory.createNote(table, orderItems);
        Assert.assertNotNull(printer);

        ArrayList<PrintTask> tasks = new ArrayList<>();
        // Uses the same configured mobile-order scheme as phone reception notes; null leaves the
        // list empty.
        PrintSchemeBean presentPrinter = SettingInfo.getMobileOrderPrintScheme();
        if (presentPrinter != null) {
            String content = printer.formatPages(presentPrinter);
            PrintTask sumTask = new PrintTask(presentPrinter, type, content);
            // The task is stamped with the order's sn as bill_id, the table's id and name, and the
            // current time via DateUtils.formatDateTime as action_time; the other direct new
            // PrintTask(...) paths in this class do not set these fields.
            sumTask.bill_id = order.sn;
            sumTask.table_id = table.id;
            sumTask.table_name = table.name;
            sumTask.action_time = DateUtils.formatDateTime(System.currentTimeMillis());

            tasks.add(sumTask);
        }

        return tasks;
    }

    /**
     * 员工信息还款制单
     *
     * @param creditSettleInfo   还款信息
     * @param creditSettleDetail 还款明细
     */
    public static ArrayList<PrintTask> buildCreditSettleTasks(NoteType type, CreditSettleInfoBean creditSettleInfo, List<CreditSettleDetailBean> creditSettleDetail, Map<Integer, Boolean> paymentIdFlagMap) {
        // Credit settlement notes follow the report pattern; paymentIdFlagMap is handed to the
        // factory unchanged.
        CreditSettleFactory factory = (CreditSettleFactory) PrintNoteFactory.create(type);
        Assert.assertNotNull(factory);

        AbstractReceiptPrinter printer = factory.createCreditSettleNote(creditSettleInfo, creditSettleDetail, paymentIdFlagMap);
        Assert.assertNotNull(printer);

        ArrayList<PrintTask> tasks = new ArrayList<PrintTask>();
        // Each bill scheme gets the same settlement content formatted by formatPages for that
        // scheme.
        List<PrintSchemeBean> printSchemeBeans = PrintSchemeDBUtils.queryBill(ZimeApp.getDbHelper());
        for (PrintSchemeBean printSchemeBean : printSchemeBeans) {
            String content = printer.formatPages(printSchemeBean);
            tasks.add(new PrintTask(printSchemeBean, type, content));
        }

        return tasks;
    }

    /**
     * 相同菜品明细合并
     *
     * @param items 制单菜品集合, 合并结果写回此集合
     */
    private static void mergeOrderItems(List<OrderItemBean> items) {
        // Builds the merged list by checking every kept entry for each input item, so cost grows
        // with the number of items times the number of distinct ones.
        List<OrderItemBean> itemTmp = new ArrayList<OrderItemBean>();
        for (OrderItemBean item : items) {
            boolean isFound = false;
            for (OrderItemBean tmp : itemTmp) {
                // Equality is whatever OrderItemBean.equals defines; a match adds qty and
                // returned_qty into the earlier kept bean, which is the caller's own object and is
                // changed in place.
                if (tmp.equals(item)) {
                    tmp.qty += item.qty;
                    tmp.returned_qty += item.returned_qty;
                    isFound = true;
                }
            }
            // Only an item with no equal earlier entry is kept, so first occurrences keep their
            // original order: [A qty 1, B qty 2, A' qty 3] with A equal to A' becomes [A qty 4, B
            // qty 2].
            if (!isFound) {
                itemTmp.add(item);
            }
        }
        // Clearing and refilling the same list writes the result back to the caller; an empty list
        // stays empty, and a null list throws NullPointerException at the for loop.
        items.clear();
        items.addAll(itemTmp);
    }

    /**
     * 手机自助点餐中相同菜品明细合并
     */
    private static void mergeMobileItems(List<MpSelfOrderItemBean> items) {
        // Same merge as for dine-in items, but only qty is summed for phone self-order items.
        List<MpSelfOrderItemBean> tmpItems = new ArrayList<>();
        for (MpSelfOrderItemBean item : items) {
            boolean isFound = false;
            for (MpSelfOrderItemBean temp : tmpItems) {
                // A match adds qty into the first equal bean kept, changing the caller's item
                // object.
                if (temp.equals(item)) {
                    temp.qty += item.qty;
                    isFound = true;
                }
            }
            if (!isFound) {
                tmpItems.add(item);
            }
        }
        // The merged entries replace the contents of the caller's list, keeping first-occurrence
        // order.
        items.clear();
        items.addAll(tmpItems);
    }

    /**
     * 相同菜品明细合并
     *
     * @param items 制单菜品集合, 合并结果写回此集合
     */
    private static void mergeSnackItems(List<SnackOrderItemBean> items) {
        // Snack merge sums only qty into the first equal item, with equality defined by
        // SnackOrderItemBean.equals.
        List<SnackOrderItemBean> itemTmp = new ArrayList<SnackOrderItemBean>();
        for (SnackOrderItemBean item : items) {
            boolean isFound = false;
            for (SnackOrderItemBean tmp : itemTmp) {
                if (tmp.equals(item)) {
                    tmp.qty += item.qty;
                    isFound = true;
                }
            }
            if (!isFound) {
                itemTmp.add(item);
            }
        }

        // Results are written back into order_detail.items itself, so the snack document holds the
        // merged list afterwards.
        items.clear();
        items.addAll(itemTmp);
    }

}
