/*
 * Builds report queries. Chained setters fill optional filters, toParts turns them into multipart
 * string parts after ShopRequest's parts, and execute() picks the endpoint from the report type
 * and posts through PostTask with ReportResponse as the reply class. getUrlSendEmail maps the same
 * report type to a mail-sending URL instead. The report type must be set before either lookup,
 * because both switch on it and a null enum in a switch throws NullPointerException.
 */
package com.dortevel.menu.model.cloud.report;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.ShopRequest;
import com.dortevel.menu.model.cloud.ZimeURL;
import com.dortevel.menu.ui.report.ReportUtil;

import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * 发送报表REST API ReportRequest.
 */
public class ReportRequest extends ShopRequest {

    /**
     * Chooses the endpoint in getUrl and getUrlSendEmail; it is not itself sent as a part.
     */
    private ReportUtil.ReportType report;
    private String beginTime;
    private String endTime;
    /**
     * offset and limit default to 0 and, unlike most filters, are always sent.
     */
    private int offset;
    private int limit;
    private String marketName;
    private String dishName;
    /**
     * -1 means no category filter; toParts sends it only when above zero.
     */
    private int dishCategory = -1;
    private String staff;
    private String queryFilter;
    /**
     * Boxed so that null can mean unset; toParts adds begin and end only when non-null, whereas
     * the beginTime and endTime strings are always added.
     */
    private Long begin;
    private Long end;

    /**
     * Leaves report unset; setReport must be called before execute(listener) or getUrlSendEmail.
     */
    public ReportRequest() {
    }

    /**
     * Every setter returns this so calls can be chained, e.g. new
     * ReportRequest().setReport(type).setBegin(b).setEnd(e).
     */
    public ReportRequest setReport(ReportUtil.ReportType report) {
        this.report = report;
        return this;
    }

    public ReportRequest setBeginTime(String beginTime) {
        this.beginTime = beginTime;
        return this;
    }

    public ReportRequest setEndTime(String endTime) {
        this.endTime = endTime;
        return this;
    }

    /**
     * Offset and limit are passed on as given with no range checks, e.g. a negative limit is sent
     * as is.
     */
    public ReportRequest setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    public ReportRequest setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    /**
     * Autoboxes into begin; no setter returns it to null once it is set.
     */
    public ReportRequest setBegin(long begin) {
        this.begin = begin;
        return this;
    }

    public ReportRequest setEnd(long end) {
        this.end = end;
        return this;
    }

    public ReportRequest setMarketName(String marketName) {
        this.marketName = marketName;
        return this;
    }

    /**
     * 菜品名称.
     */
    public ReportRequest setDishName(String dishName) {
        this.dishName = dishName;
        return this;
    }

    /**
     * Zero or negative values, such as the default -1, drop the dish_type part.
     */
    public ReportRequest setDishCategory(int dishCategory) {
        this.dishCategory = dishCategory;
        return this;
    }

    /**
     * 收银员名称/服务员姓名等 传参.
     */
    public ReportRequest setStaff(String staff) {
        this.staff = staff;
        return this;
    }

    public ReportRequest setQueryFilter(String queryFilter) {
        this.queryFilter = queryFilter;
        return this;
    }

    @Override
    protected List<Part> toParts() {
        List<Part> parts = super.toParts();
        // Always added even when beginTime or endTime was never set, so a null value reaches
        // toStringPart in that case.
        parts.add(toStringPart("beginTime", beginTime));
        parts.add(toStringPart("endTime", endTime));
        // Example: with only setReport(DISH_RETURN).setBegin(1000L), the list gets beginTime,
        // endTime, offset 0, limit 0 and begin, and no end or filter parts.
        parts.add(toStringPart("offset", offset));
        parts.add(toStringPart("limit", limit));

        // begin and end are checked separately, so a request can carry only one bound.
        if (begin != null) {
            parts.add(toStringPart("begin", begin));
        }

        if (end != null) {
            parts.add(toStringPart("end", end));
        }

        // Text filters go through TextUtils.isEmpty, so both null and "" omit the part.
        if (!TextUtils.isEmpty(marketName)) {
            parts.add(toStringPart("market_name", marketName));
        }

        if (!TextUtils.isEmpty(dishName)) {
            parts.add(toStringPart("dish_name", dishName));
        }

        if (dishCategory > 0) {
            parts.add(toStringPart("dish_type", dishCategory));
        }

        // The staff name is sent under the key filter, separate from queryFilter, which uses
        // query_filter.
        if (!TextUtils.isEmpty(staff)) {
            parts.add(toStringPart("filter", staff));
        }

        if (!TextUtils.isEmpty(queryFilter)) {
            parts.add(toStringPart("query_filter", queryFilter));
        }
        return parts;
    }

    /**
     * Resolves the endpoint from report and delegates to the two-argument execute.
     */
    public PostTask execute(PostTask.OnPostListener listener) {
        String url = getUrl();
        return execute(url, listener);
    }

    /**
     * Starts the task and returns it so callers can keep a handle; passing an explicit url
     * bypasses getUrl, letting a caller reuse these parts for any endpoint.
     */
    public PostTask execute(String url, PostTask.OnPostListener listener) {
        PostTask task = new PostTask(url, this, ReportResponse.class, listener);
        task.execute();
        return task;
    }

    /**
     * 获取报表URL.
     */
    private String getUrl() {
        String url = null;
        // Each listed report type maps to one Report URL constant; MEMBER_RECHARGE_SUMMARY,
        // MEMBER_BALANCE_POINTS, MEMBER_CARDS_STAT and MEMBER_RESERVED_AMOUNT leave url null, and
        // that null is returned and passed on by execute(listener).
        switch (report) {
            case DISH_SALES_DETAIL:
                url = ZimeURL.MenuV3.Report.DISH_SALES_DETAIL_URL;
                break;
            case DISH_SALES_STAT_RANKED:
                url = ZimeURL.MenuV3.Report.DISH_SALES_STAT_RANKED_URL;
                break;
            case DISH_SALES_STAT_RANKED_DISMANTLE_DISHSET:
                url = ZimeURL.MenuV3.Report.DISH_SALES_STAT_RANKED_DISMANTLE_DISHSET_URL;
                break;
            case DISH_SALES_CATEGORY:
                url = ZimeURL.MenuV3.Report.DISH_SALES_CATEGORY_URL;
                break;
            case DISH_DISCOUNT:
                url = ZimeURL.MenuV3.Report.DISH_DISCOUNT_URL;
                break;
            case DISH_CONSUME_RANKED:
                url = ZimeURL.MenuV3.Report.DISH_CONSUME_RANKED_URL;
                break;
            case DISH_RETURN:
                url = ZimeURL.MenuV3.Report.DISH_RETURN_URL;
                break;
            case DISH_PRESENTED:
                // DISH_PRESENTED uses the constant PRESENTED_URL, without the DISH_ prefix.
                url = ZimeURL.MenuV3.Report.PRESENTED_URL;
                break;
            case BUSINESS_BILLING:
                url = ZimeURL.MenuV3.Report.BUSINESS_BILLING_URL;
                break;
            case BUSINESS_DETAIL:
                url = ZimeURL.MenuV3.Report.BUSINESS_DETAIL_URL;
                break;
            case BUSINESS_DAILY_ANALYSIS:
                url = ZimeURL.MenuV3.Report.BUSINESS_DAILY_ANALYSIS_URL;
                break;
            case BUSINESS_AVERAGE_INCOME:
                url = ZimeURL.MenuV3.Report.BUSINESS_AVERAGE_INCOME_URL;
                break;
            case BUSINESS_ANALYSIS:
                url = ZimeURL.MenuV3.Report.BUSINESS_ANALYSIS_URL;
                break;
            case BUSINESS_BILL_DETAIL:
                url = ZimeURL.MenuV3.Report.BUSINESS_BILL_DETAIL_URL;
                break;
            case BUSINESS_TIME_SLOT_ANALYSIS:
                url = ZimeURL.MenuV3.Report.BUSINESS_TIME_SLOT_ANALYSIS_URL;
                break;
            case CASHIER_SUMMARY:
                url = ZimeURL.MenuV3.Report.CASHIER_SUMMARY_URL;
                break;
            case CASHIER_DETAIL:
                url = ZimeURL.MenuV3.Report.CASHIER_DETAIL_URL;
                break;
            case CASH_BUSINESS_SUMMARY:
                url = ZimeURL.MenuV3.Report.CASH_BUSINESS_SUMMARY_URL;
                break;
            case STAFF_SALES_DETAIL:
                url = ZimeURL.MenuV3.Report.STAFF_SALES_DETAIL_URL;
                break;
            case STAFF_SALES_RANKED:
                url = ZimeURL.MenuV3.Report.STAFF_SALES_RANKED_URL;
                break;
            case STAFF_DISCOUNT_STAT:
                url = ZimeURL.MenuV3.Report.STAFF_DISCOUNT_STAT_URL;
                break;
            case MEMBER_RECHARGE_RECORD:
                // The two member record constants have no _URL suffix in their names.
                url = ZimeURL.MenuV3.Report.MEMBER_RECHARGE_RECORD;
                break;
            case MEMBER_RECHARGE_SUMMARY:
                break;
            case MEMBER_BALANCE_POINTS:
                break;
            case MEMBER_CONSUME_RECORDS:
                url = ZimeURL.MenuV3.Report.MEMBER_CONSUME_RECORD;
                break;
            case MEMBER_CARDS_STAT:
                break;
            case MEMBER_RESERVED_AMOUNT:
                break;
            case CREDIT_DOC_DETAIL:
                url = ZimeURL.MenuV3.Report.CREDIT_DOC_DETAIL_URL;
                break;
            // Reached only by a report type not listed in the switch, e.g. a constant added to
            // ReportType without a case here.
            default:
                throw new RuntimeException("this is impossible");
        }
        return url;
    }

    /**
     * 获取发送邮件URL.
     */
    @JSONField(deserialize = false, serialize = false)
    public String getUrlSendEmail() {
        // The JSONField annotation keeps fastjson from treating this getter as a property.
        // DISH_CONSUME_RANKED and BUSINESS_TIME_SLOT_ANALYSIS have no send-mail URL and return
        // null.
        String url = null;
        // Mirrors getUrl but reads ReportSendEmail constants; MEMBER_RECHARGE_RECORD,
        // MEMBER_CONSUME_RECORDS and CREDIT_DOC_DETAIL have report URLs yet no mail URL.
        switch (report) {
            case DISH_SALES_DETAIL:
                url = ZimeURL.MenuV3.ReportSendEmail.DISH_SALES_DETAIL_URL;
                break;
            case DISH_SALES_STAT_RANKED:
                // The two ranked-sales mail constants use RANK rather than the RANKED spelling of
                // the report types.
                url = ZimeURL.MenuV3.ReportSendEmail.DISH_SALES_STAT_RANK_URL;
                break;
            case DISH_SALES_STAT_RANKED_DISMANTLE_DISHSET:
                url = ZimeURL.MenuV3.ReportSendEmail.DISH_SALES_STAT_RANK_DISMANTLE_DISHSET_URL;
                break;
            case DISH_SALES_CATEGORY:
                url = ZimeURL.MenuV3.ReportSendEmail.DISH_SALES_CATEGORY_URL;
                break;
            case DISH_DISCOUNT:
                url = ZimeURL.MenuV3.ReportSendEmail.DISH_DISCOUNT_URL;
                break;
            case DISH_RETURN:
                url = ZimeURL.MenuV3.ReportSendEmail.DISH_RETURN_URL;
                break;
            case DISH_PRESENTED:
                url = ZimeURL.MenuV3.ReportSendEmail.PRESENTED_URL;
                break;
            case BUSINESS_BILLING:
                url = ZimeURL.MenuV3.ReportSendEmail.BUSINESS_BILLING_URL;
                break;
            case BUSINESS_DETAIL:
                url = ZimeURL.MenuV3.ReportSendEmail.BUSINESS_DETAIL_URL;
                break;
            case BUSINESS_DAILY_ANALYSIS:
                url = ZimeURL.MenuV3.ReportSendEmail.BUSINESS_DAILY_ANALYSIS_URL;
                break;
            case BUSINESS_AVERAGE_INCOME:
                url = ZimeURL.MenuV3.ReportSendEmail.BUSINESS_AVERAGE_INCOME_URL;
                break;
            case BUSINESS_ANALYSIS:
                url = ZimeURL.MenuV3.ReportSendEmail.BUSINESS_ANALYSIS_URL;
                break;
            case BUSINESS_BILL_DETAIL:
                url = ZimeURL.MenuV3.ReportSendEmail.BUSINESS_BILL_DETAIL_URL;
                break;
            case CASHIER_SUMMARY:
                url = ZimeURL.MenuV3.ReportSendEmail.CASHIER_SUMMARY_URL;
                break;
            case CASHIER_DETAIL:
                url = ZimeURL.MenuV3.ReportSendEmail.CASHIER_DETAIL_URL;
                break;
            case CASH_BUSINESS_SUMMARY:
                url = ZimeURL.MenuV3.ReportSendEmail.CASH_BUSINESS_SUMMARY_URL;
                break;
            case STAFF_SALES_DETAIL:
                url = ZimeURL.MenuV3.ReportSendEmail.STAFF_SALES_DETAIL_URL;
                break;
            case STAFF_SALES_RANKED:
                url = ZimeURL.MenuV3.ReportSendEmail.STAFF_SALES_RANKED_URL;
                break;
            case STAFF_DISCOUNT_STAT:
                url = ZimeURL.MenuV3.ReportSendEmail.STAFF_DISCOUNT_STAT_URL;
                break;
            // These nine types fall through to one break and return null.
            case DISH_CONSUME_RANKED:
            case BUSINESS_TIME_SLOT_ANALYSIS:
            case MEMBER_RECHARGE_RECORD:
            case MEMBER_RECHARGE_SUMMARY:
            case MEMBER_BALANCE_POINTS:
            case MEMBER_CONSUME_RECORDS:
            case MEMBER_CARDS_STAT:
            case MEMBER_RESERVED_AMOUNT:
            case CREDIT_DOC_DETAIL:
                break;
            // Same guard as in getUrl for an unlisted type.
            default:
                throw new RuntimeException("this is impossible");
        }
        return url;
    }
}
