/*
 * Supplies the table layout for each report screen: a title resource, column titles, and either
 * pixel column widths or relative column weights, each chosen by a switch over ReportType. It also
 * holds number formatting helpers and a member status list for a spinner. Widths and titles for
 * the billing, business detail and cashier reports are built from fixed resource arrays plus one
 * extra column per pay way read from the database. The daily analysis report adds one column per
 * market the same way. Widths and titles splice these extra columns at matching positions, so
 * entry i of each describes the same column.
 */
package com.dortevel.menu.ui.report;

import android.content.res.Resources;

import com.dortevel.mango.R;
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.bean.basic.market.MarketBean;
import com.dortevel.menu.bean.basic.payment.PayWayBean;
import com.dortevel.menu.bean.member.MemberBean;
import com.dortevel.menu.dao.utils.MarketDBUtils;
import com.dortevel.menu.dao.utils.PayWayDBUtils;
import com.dortevel.menu.lib.utils.common.DensityUtils;
import com.dortevel.menu.support.view.text.SpinnerItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stateless holder of static helpers; every lookup that needs pay ways or markets queries the
 * database again on each call, so results reflect the tables at that moment.
 */
public class ReportUtil {


    /**
     * Each constant keys the switches below. getColumnWidths, getColumnWeights and getColumnTitles
     * have no case for CASH_ANALYSIS or MARKETING_WECHAT, getTitleResId has none for
     * MARKETING_WECHAT, and getReportUrl accepts only MARKETING_WECHAT. A new constant needs a
     * case in every switch meant to handle it, or it reaches the default and throws a
     * RuntimeException.
     */
    public static enum ReportType {
        /** 菜品销售明细 */
        DISH_SALES_DETAIL,
        /** 菜品销售统计(排行榜) */
        DISH_SALES_STAT_RANKED,

        /** 菜品销售统计(排行榜) */
        DISH_SALES_STAT_RANKED_DISMANTLE_DISHSET,
        /** 菜品类别销售统计 */
        DISH_SALES_CATEGORY,
        /** 菜品消费排名 */
        DISH_CONSUME_RANKED,
        /** 菜品折扣明细表 */
        DISH_DISCOUNT,
        /** 菜品退菜汇总表-按菜品 */
        DISH_RETURN,
        /** 菜品赠送汇总表-按菜品 */
        DISH_PRESENTED,

        /** 营业账单统计 */
        BUSINESS_BILLING,
        /** 营业明细报表 */
        BUSINESS_DETAIL,
        /**营业日报分析*/
        BUSINESS_DAILY_ANALYSIS,
        /**平均消费统计*/
        BUSINESS_AVERAGE_INCOME,
        /** 营业情况分析 */
        BUSINESS_ANALYSIS,
        /**营业事件明细*/
        BUSINESS_BILL_DETAIL,
        /** 营业时段分析 */
        BUSINESS_TIME_SLOT_ANALYSIS,
        /**交接班汇总*/
        CASHIER_SUMMARY,
        /**交接班明细*/
        CASHIER_DETAIL,
        /** 现金营业汇总表 */
        CASH_BUSINESS_SUMMARY,
        /** 现金供注销新增分析 */
        CASH_ANALYSIS,

        /** 服务员销售明细 */
        STAFF_SALES_DETAIL,
        /** 服务员销售排行 */
        STAFF_SALES_RANKED,
        /** 服务员折扣汇总 */
        STAFF_DISCOUNT_STAT,

        /** 会员充值明细表*/
        MEMBER_RECHARGE_RECORD,
        /** 会员充值汇总表*/
        MEMBER_RECHARGE_SUMMARY,
        /**  会员储值积分汇总*/
        MEMBER_BALANCE_POINTS,
        /**  会员消费明细*/
        MEMBER_CONSUME_RECORDS,
        /**  会员卡统计*/
        MEMBER_CARDS_STAT,
        /**预留金额*/
        MEMBER_RESERVED_AMOUNT,
        /**签单账单明细*/
        CREDIT_DOC_DETAIL,

        // 营销管理
        /** 门店微信营销报表 */
        MARKETING_WECHAT
    }

    /**
     * Rounds through String.format using the device default locale, so the decimal separator
     * follows the user's locale; under an English locale 3.456f gives "3.46".
     */
    public static String formatTwoDecimals(Float f) {
        return String.format(Locale.getDefault(), "%.02f", f);
    }

    /**
     * Formats with a fixed count of decimals, then trims trailing zeros and a dangling point: with
     * 2 places, 10.5f gives "10.50" then "10.5", and 10f gives "10.00", then "10.", then "10".
     */
    public static String formatDecimal(Float f, int decimalPlacesCount) {
        // format float number with the given number of decimal places
        String formatString = String.format("%%.%df", decimalPlacesCount);
        // The pattern is built by escaping the percent sign as %%, so a count of 2 yields "%.2f",
        // which is then applied under the default locale.
        String s = String.format(Locale.getDefault(), formatString, f);

        // remove trailing 0 such as 10.00 -> 10.
        int index = s.length() - 1;
        while (s.charAt(index) == '0') {
            --index;
        }

        // remove . if necessary, such as 10. -> 10
        if (s.charAt(index) == '.') {
            --index;
        }

        // index points at the last character to keep, hence the +1 for substring's exclusive end.
        return s.substring(0, index + 1);
    }

    /**
     * Maps a report type to its title string resource one to one; the initial 0 is never returned,
     * because every case assigns an id and the default throws.
     */
    public static int getTitleResId(ReportType reportType) {
        int resId = 0;
        switch (reportType) {
            case DISH_SALES_DETAIL:
                resId = R.string.report_dish_sales_detail;
                break;
            case DISH_SALES_STAT_RANKED:
                resId = R.string.report_dish_sales_stat_rank;
                break;
            case DISH_SALES_STAT_RANKED_DISMANTLE_DISHSET:
                resId = R.string.report_dish_sales_stat_rank_dismantle_dishset;
                break;
            case DISH_SALES_CATEGORY:
                resId = R.string.report_dish_sales_category;
                break;
            case DISH_CONSUME_RANKED:
                resId = R.string.report_dish_consume_ranked;
                break;
            case DISH_DISCOUNT:
                resId = R.string.report_dish_discount;
                break;
            case DISH_RETURN:
                resId = R.string.report_dish_return;
                break;
            case DISH_PRESENTED:
                resId = R.string.report_dish_presented;
                break;
            case BUSINESS_BILLING:
                resId = R.string.report_business_billing;
                break;
            case BUSINESS_DETAIL:
                resId = R.string.report_business_detail;
                break;
            case BUSINESS_DAILY_ANALYSIS:
                resId = R.string.report_business_daily_analysis;
                break;
            case BUSINESS_AVERAGE_INCOME:
                resId = R.string.report_business_average_income;
                break;
            case BUSINESS_ANALYSIS:
                resId = R.string.report_business_analysis;
                break;
            case BUSINESS_BILL_DETAIL:
                resId = R.string.report_business_bill_detail;
                break;
            case BUSINESS_TIME_SLOT_ANALYSIS:
                resId = R.string.report_business_time_slot_analysis;
                break;
            case CASHIER_SUMMARY:
                resId = R.string.report_cashier_summary;
                break;
            case CASHIER_DETAIL:
                resId = R.string.report_cashier_details;
                break;
            case CASH_BUSINESS_SUMMARY:
                resId = R.string.report_business_summary;
                break;
            case CASH_ANALYSIS:
                resId = R.string.report_cash_analysis;
                break;
            case STAFF_SALES_DETAIL:
                resId = R.string.report_staff_sales_details;
                break;
            case STAFF_SALES_RANKED:
                resId = R.string.report_staff_sales_ranked;
                break;
            case STAFF_DISCOUNT_STAT:
                resId = R.string.report_staff_discount_stat;
                break;
            case MEMBER_RECHARGE_RECORD:
                resId = R.string.report_member_recharge_record;
                break;
            case MEMBER_RECHARGE_SUMMARY:
                resId = R.string.report_member_recharge_summary;
                break;
            case MEMBER_BALANCE_POINTS:
                resId = R.string.report_member_balance_points;
                break;
            case MEMBER_CONSUME_RECORDS:
                resId = R.string.report_member_consume_records;
                break;
            case MEMBER_CARDS_STAT:
                resId = R.string.report_member_cards_stat;
                break;
            case MEMBER_RESERVED_AMOUNT:
                resId = R.string.report_member_reserved_amount;
                break;
            case CREDIT_DOC_DETAIL:
                resId = R.string.report_credit_doc_detail;
                break;
            default:
                // Reached only for MARKETING_WECHAT, the one constant without a case here.
                throw new RuntimeException("this is impossible:" + reportType.toString());
        }
        return resId;
    }

    /**
     * Converts each dp value to pixels in place, using the application instance as context, and
     * returns the same array it was given rather than a copy.
     */
    private static int[] toPixelWidths(int[] widths) {
        int length = widths.length;
        for (int i = 0; i < length; ++i) {
            widths[i] = DensityUtils.dpToPx(ZimeApp.getInstance(), widths[i]);
        }
        return widths;
    }

    /**
     * return value should be pixels not dp.
     */
    public static int[] getColumnWidths(Resources resources, ReportType reportType) {
        // Fixed-width report types get a dp array from resources converted to pixels; the types
        // left null here are laid out by getColumnWeights. For every type that both switches
        // handle, exactly one of the two methods returns a non-null array.
        int[] widths = null;
        switch (reportType) {
            case DISH_SALES_DETAIL:
                widths = toPixelWidths(resources.getIntArray(R.array.widths_dish_sales_detail));
                break;
            // Left null: this type gets its layout from weights.
            case DISH_SALES_STAT_RANKED:
                break;
            case DISH_SALES_STAT_RANKED_DISMANTLE_DISHSET:
                break;
            case DISH_SALES_CATEGORY:
                widths = toPixelWidths(resources.getIntArray(R.array.widths_dish_sales_category));
                break;
            case DISH_CONSUME_RANKED:
                break;
            case DISH_DISCOUNT:
                break;
            case DISH_RETURN:
                widths = toPixelWidths(resources.getIntArray(R.array.widths_dish_return));
                break;
            case DISH_PRESENTED:
                widths = toPixelWidths(resources.getIntArray(R.array.widths_dish_presented));
                break;
            // Pay-way columns go before the last four resource columns. With a 10-entry array and
            // 3 pay ways, insertIndex is 6, the result has 13 entries, and pay ways sit at
            // positions 6 to 8. The splice happens in dp before the single pixel conversion, so
            // each 120 per pay way is scaled too.
            case BUSINESS_BILLING: {
                int[] allWidths = resources.getIntArray(R.array.widths_business_bill);
                widths = toPixelWidths(insertPayWayWidths(allWidths, allWidths.length - 4));
                break;
            }
            // Pay-way columns go just before the last resource column, the same split point
            // getColumnTitles uses for this type.
            case BUSINESS_DETAIL: {
                int[] allWidths = resources.getIntArray(R.array.widths_business_detail);
                widths = toPixelWidths(insertPayWayWidths(allWidths, allWidths.length - 1));
                break;
            }
            // Fixed widths are converted to pixels first, so the remaining-width arithmetic below
            // works in screen pixels. Market columns are then spliced in after the first two fixed
            // columns.
            case BUSINESS_DAILY_ANALYSIS: {
                int[] allWidths = resources.getIntArray(R.array.widths_business_daily_analysis);
                allWidths = toPixelWidths(allWidths);
                List<MarketBean> markets = getMarkets();
                // This minimum is in pixels, since it never passes through toPixelWidths.
                int marketColumnWidth = 100;
                // Screen width minus the sum of all fixed columns is the space left over for
                // market columns.
                float remainWidth = DensityUtils.getScreenWidth(ZimeApp.getInstance());
                for (int aWidth : allWidths) {
                    remainWidth -= aWidth;
                }
                // market columns share the remaining screen width, at least 100 each
                if (remainWidth > marketColumnWidth * markets.size()) {
                    // Example: on a 1280-pixel screen with fixed columns summing to 880 and 2
                    // markets, 400 exceeds 200, so each market column gets 200. With 5 markets,
                    // 400 does not exceed 500, so each stays at 100 and the table grows wider than
                    // the screen.
                    marketColumnWidth = (int) (remainWidth / markets.size());
                }
                // Resulting order: fixed columns 0 and 1, then one column per market, then fixed
                // columns 2 onward, shifted right by the market count.
                widths = new int[allWidths.length + markets.size()];
                widths[0] = allWidths[0];
                widths[1] = allWidths[1];
                for (int i = 0; i < markets.size(); ++i) {
                    widths[i + 2] = marketColumnWidth;
                }
                // i - markets.size() walks allWidths from index 2; with 2 markets, widths[4] takes
                // allWidths[2].
                for (int i = 2 + markets.size(); i < widths.length; ++i) {
                    widths[i] = allWidths[i - markets.size()];
                }
                break;
            }
            case BUSINESS_AVERAGE_INCOME:
                widths = toPixelWidths(resources.getIntArray(R.array.widths_business_average_income));
                break;
            case BUSINESS_ANALYSIS:
                break;
            case BUSINESS_BILL_DETAIL:
                widths = toPixelWidths(resources.getIntArray(R.array.widths_business_bill_detail));
                break;
            case BUSINESS_TIME_SLOT_ANALYSIS:
                break;
            // Both cashier reports insert pay-way columns before the last resource column, as
            // BUSINESS_DETAIL does.
            case CASHIER_SUMMARY: {
                int[] allWidths = resources.getIntArray(R.array.widths_cashier_summary);
                widths = toPixelWidths(insertPayWayWidths(allWidths, allWidths.length - 1));
                break;
            }
            case CASHIER_DETAIL: {
                int[] allWidths = resources.getIntArray(R.array.widths_cashier_details);
                widths = toPixelWidths(insertPayWayWidths(allWidths, allWidths.length - 1));
                break;
            }
            case CASH_BUSINESS_SUMMARY:
                break;
            case STAFF_SALES_DETAIL:
                widths = toPixelWidths(resources.getIntArray(R.array.widths_staff_sales_details));
                break;
            case STAFF_SALES_RANKED:
                widths = toPixelWidths(resources.getIntArray(R.array.widths_staff_sales_ranked));
                break;
            case STAFF_DISCOUNT_STAT:
                widths = toPixelWidths(resources.getIntArray(R.array.widths_staff_discount_stat));
                break;

            case MEMBER_RECHARGE_RECORD:
                widths = toPixelWidths(resources.getIntArray(R.array.widths_member_recharge_record));
                break;
            case MEMBER_RECHARGE_SUMMARY:
                break;
            case MEMBER_BALANCE_POINTS:
                break;
            case MEMBER_CONSUME_RECORDS:
                widths = toPixelWidths(resources.getIntArray(R.array.widths_member_consume));
                break;
            case MEMBER_CARDS_STAT:
                break;
            case MEMBER_RESERVED_AMOUNT:
                break;
            case CREDIT_DOC_DETAIL:
                break;
            // Reached for CASH_ANALYSIS and MARKETING_WECHAT, which have no case here.
            default:
                throw new RuntimeException("this is impossible:" + reportType.toString());
        }
        // Null for weight-based types, so a caller must check the result before using it.
        return widths;
    }

    /**
     * Returns raw relative weights from resources for report types whose columns share the
     * available width proportionally, and null for width-based types. No pixel conversion and no
     * pay-way or market splicing happens here, so these column counts are fixed by the resource
     * arrays alone.
     */
    public static int[] getColumnWeights(Resources resources, ReportType reportType) {
        int[] weights = null;
        switch (reportType) {
            case DISH_SALES_DETAIL:
                break;
            case DISH_SALES_STAT_RANKED:
                weights = resources.getIntArray(R.array.weights_dish_sales_rank);
                break;
            case DISH_SALES_STAT_RANKED_DISMANTLE_DISHSET:
                weights = resources.getIntArray(R.array.weights_dish_sales_rank_dismantle_dishset);
                break;
            case DISH_SALES_CATEGORY:
                break;
            case DISH_CONSUME_RANKED:
                weights = resources.getIntArray(R.array.weights_dish_consume_ranked);
                break;
            case DISH_DISCOUNT:
                weights = resources.getIntArray(R.array.weights_dish_discount);
                break;
            case DISH_RETURN:
                break;
            case DISH_PRESENTED:
                break;
            case BUSINESS_BILLING:
                break;
            case BUSINESS_DETAIL:
                break;
            case BUSINESS_DAILY_ANALYSIS:
                break;
            case BUSINESS_AVERAGE_INCOME:
                break;
            case BUSINESS_ANALYSIS:
                weights = resources.getIntArray(R.array.weights_business_analysis);
                break;
            case BUSINESS_BILL_DETAIL:
                break;
            case BUSINESS_TIME_SLOT_ANALYSIS:
                weights = resources.getIntArray(R.array.weights_business_time_slot_analysis);
                break;
            case CASHIER_SUMMARY:
                break;
            case CASHIER_DETAIL:
                break;
            case CASH_BUSINESS_SUMMARY:
                weights = resources.getIntArray(R.array.weights_business_summary);
                break;
            case STAFF_SALES_DETAIL:
                break;
            case STAFF_SALES_RANKED:
                break;
            case STAFF_DISCOUNT_STAT:
                break;
            case MEMBER_RECHARGE_RECORD:
                break;
            case MEMBER_RECHARGE_SUMMARY:
                weights = resources.getIntArray(R.array.weights_member_recharge_summary);
                break;
            case MEMBER_BALANCE_POINTS:
                weights = resources.getIntArray(R.array.weights_member_points);
                break;
            case MEMBER_CONSUME_RECORDS:
                break;
            case MEMBER_CARDS_STAT:
                weights = resources.getIntArray(R.array.weights_member_cards);
                break;
            case MEMBER_RESERVED_AMOUNT:
                weights = resources.getIntArray(R.array.weights_member_reserved_amount);
                break;
            case CREDIT_DOC_DETAIL:
                weights = resources.getIntArray(R.array.weights_credit_doc_detail);
                break;
            default:
                throw new RuntimeException("this is impossible:" + reportType.toString());
        }
        return weights;
    }

    /**
     * Returns the header text of every column and is non-null for each handled type. For the
     * spliced reports it must give the same count and order as getColumnWidths, since both insert
     * pay ways or markets at the same index.
     */
    public static String[] getColumnTitles(Resources resources, ReportType reportType) {
        String[] titles = null;
        switch (reportType) {
            case DISH_SALES_DETAIL:
                titles = resources.getStringArray(R.array.dish_sales_detail);
                break;
            case DISH_SALES_STAT_RANKED:
                titles = resources.getStringArray(R.array.dish_sales_stat_rank);
                break;
            case DISH_SALES_STAT_RANKED_DISMANTLE_DISHSET:
                titles = resources.getStringArray(R.array.dish_sales_stat_rank_dish_dismantle_dishset);
                break;
            case DISH_SALES_CATEGORY:
                titles = resources.getStringArray(R.array.dish_sales_category);
                break;
            case DISH_CONSUME_RANKED:
                titles = resources.getStringArray(R.array.dish_consume_ranked);
                break;
            case DISH_DISCOUNT:
                titles = resources.getStringArray(R.array.dish_discount);
                break;
            case DISH_RETURN:
                titles = resources.getStringArray(R.array.dish_return);
                break;
            case DISH_PRESENTED:
                titles = resources.getStringArray(R.array.dish_presented);
                break;
            // Same split point as the widths: pay-way names go before the last four resource
            // titles.
            case BUSINESS_BILLING: {
                String[] allTitles = resources.getStringArray(R.array.business_bill);
                titles = insertPayWayTitles(allTitles, allTitles.length - 4);
                break;
            }
            case BUSINESS_DETAIL: {
                String[] allTitles = resources.getStringArray(R.array.business_detail);
                titles = insertPayWayTitles(allTitles, allTitles.length - 1);
                break;
            }
            // Market names fill positions 2 onward in query order, matching the widths built for
            // this type; the remaining resource titles follow, shifted right by the market count.
            case BUSINESS_DAILY_ANALYSIS: {
                String[] allTitles = resources.getStringArray(R.array.business_daily_analysis);
                List<MarketBean> markets = getMarkets();
                titles = new String[allTitles.length + markets.size()];
                titles[0] = allTitles[0];
                titles[1] = allTitles[1];
                for (int i = 0; i < markets.size(); ++i) {
                    titles[i + 2] = markets.get(i).name;
                }
                for (int i = 2 + markets.size(); i < titles.length; ++i) {
                    titles[i] = allTitles[i - markets.size()];
                }
                break;
            }
            case BUSINESS_AVERAGE_INCOME:
                titles = resources.getStringArray(R.array.business_average_income);
                break;
            case BUSINESS_ANALYSIS:
                titles = resources.getStringArray(R.array.business_analysis);
                break;
            case BUSINESS_BILL_DETAIL:
                titles = resources.getStringArray(R.array.business_bill_detail);
                break;
            case BUSINESS_TIME_SLOT_ANALYSIS:
                titles = resources.getStringArray(R.array.business_time_slot_analysis);
                break;
            case CASHIER_SUMMARY: {
                String[] allTitles = resources.getStringArray(R.array.cashier_summary);
                titles = insertPayWayTitles(allTitles, allTitles.length - 1);
                break;
            }
            case CASHIER_DETAIL: {
                String[] allTitles = resources.getStringArray(R.array.cashier_details);
                titles = insertPayWayTitles(allTitles, allTitles.length - 1);
                break;
            }
            case CASH_BUSINESS_SUMMARY:
                titles = resources.getStringArray(R.array.business_summary);
                break;
            case STAFF_SALES_DETAIL:
                titles = resources.getStringArray(R.array.staff_sales_details);
                break;
            case STAFF_SALES_RANKED:
                titles = resources.getStringArray(R.array.staff_sales_ranked);
                break;
            case STAFF_DISCOUNT_STAT:
                titles = resources.getStringArray(R.array.staff_discount_stat);
                break;
            case MEMBER_RECHARGE_RECORD:
                titles = resources.getStringArray(R.array.member_recharge_record);
                break;
            case MEMBER_RECHARGE_SUMMARY:
                titles = resources.getStringArray(R.array.member_recharge_summary);
                break;
            case MEMBER_BALANCE_POINTS:
                titles = resources.getStringArray(R.array.member_points);
                break;
            case MEMBER_CONSUME_RECORDS:
                titles = resources.getStringArray(R.array.member_consume);
                break;
            case MEMBER_CARDS_STAT:
                titles = resources.getStringArray(R.array.member_cards);
                break;
            case MEMBER_RESERVED_AMOUNT:
                titles = resources.getStringArray(R.array.member_reserved_amount);
                break;
            case CREDIT_DOC_DETAIL:
                titles = resources.getStringArray(R.array.credit_doc_detail);
                break;
            default:
                throw new RuntimeException("this is impossible:" + reportType.toString());
        }
        return titles;
    }

    /**
     * Only the web-based marketing report is served by URL; any other type throws here.
     */
    public static String getReportUrl(ReportType reportType) {
        switch (reportType) {
            case MARKETING_WECHAT:
                String url;
                // the build flavor is fixed to "production"
                if ("production".equals("production")) {
                    url = "http://report.example/sadmin/Report.html";
                } else if ("production".equals("public_test")) {
                    url = "http://report.example/sadmin-test/Report.html";
                } else {
                    url = "http://10.10.25.147/sadmin/Report.html";
                }
                return url;
            default:
                throw new RuntimeException("this is impossible:" + reportType.toString());
        }
    }

    /**
     * Returns a new array with one 120-dp column per pay way spliced in at insertIndex, leaving
     * the input untouched. Example: widths {a,b,c,d}, insertIndex 3 and 2 pay ways give
     * {a,b,c,120,120,d}. insertIndex must lie between 0 and widths.length.
     */
    private static int[] insertPayWayWidths(int[] widths, int insertIndex) {
        List<PayWayBean> allPayWays = getPayWays();
        int[] allWidths = new int[widths.length + allPayWays.size()];
        // Copying everything first does no harm, because the two loops below overwrite every slot
        // from insertIndex onward.
        for (int i = 0; i < widths.length; ++i) {
            allWidths[i] = widths[i];
        }
        for (int i = insertIndex; i < insertIndex + allPayWays.size(); ++i) {
            allWidths[i] = 120;
        }

        // The loop runs widths.length - insertIndex times, once for each original column that
        // moves right by the pay-way count.
        for (int i = 0; i < allWidths.length - (allPayWays.size() + insertIndex); ++i) {
            allWidths[allPayWays.size() + insertIndex + i] = widths[insertIndex + i];
        }
        return allWidths;
    }

    /**
     * Title counterpart of insertPayWayWidths: pay-way names, in database order, go at
     * insertIndex, and the original titles from insertIndex on follow them. The two arrays line up
     * column for column only while the pay-way list is the same in both calls.
     */
    private static String[] insertPayWayTitles(String[] titles, int insertIndex) {
        List<PayWayBean> allPayWays = getPayWays();
        String[] allTitles = new String[titles.length + allPayWays.size()];
        for (int i = 0; i < titles.length; ++i) {
            allTitles[i] = titles[i];
        }
        for (int i = 0; i < allPayWays.size(); ++i) {
            allTitles[insertIndex + i] = allPayWays.get(i).name;
        }

        for (int i = 0; i < titles.length - insertIndex; ++i) {
            allTitles[allPayWays.size() + insertIndex + i] = titles[insertIndex + i];
        }
        return allTitles;
    }

    /**
     * Reads all pay ways from the app database on each call; the two splice helpers each call this
     * on their own.
     */
    public static List<PayWayBean> getPayWays() {
        return PayWayDBUtils.queryAllPayWayBean(ZimeApp.getDbHelper());
    }

    /**
     * Reads all markets from the app database on each call; the daily analysis widths and titles
     * query it separately.
     */
    public static List<MarketBean> getMarkets() {
        return MarketDBUtils.queryAllMarket(ZimeApp.getDbHelper());
    }
    /**
     * Builds a new list on each call with three member statuses in a fixed order (normal,
     * disabled, loss reporting), each named through MemberBean.Status.getStatusName, for use as
     * spinner choices.
     */
    public static List<StatusItem> getMemberStatusItems() {
        List<StatusItem> items = new ArrayList<>();
        items.add(new StatusItem(MemberBean.Status.NORMAL, MemberBean.Status.getStatusName(MemberBean.Status.NORMAL)));
        items.add(new StatusItem(MemberBean.Status.DISABLED, MemberBean.Status.getStatusName(MemberBean.Status.DISABLED)));
        items.add(new StatusItem(MemberBean.Status.LOSS_REPORTING, MemberBean.Status.getStatusName(MemberBean.Status.LOSS_REPORTING)));
        return items;
    }
    /**
     * Pairs a member status code with its display name; the spinner shows statusName, while the
     * final statusCode identifies the chosen status.
     */
    public static class StatusItem implements SpinnerItem {
        public final int statusCode;
        public String statusName;
        public  StatusItem(int statusCode, String statusName) {
            this.statusCode = statusCode;
            this.statusName = statusName;
        }

        @Override
        public String toSpinnerName() {
            return statusName;
        }
    }
}
