/*
 * Holds the request addresses for the V3 menu backend as string constants, grouped into nested
 * classes by feature area such as members, scan payments, menus, settings, reports, daily
 * business, printing and accounts. Every address except the web management one is built the same
 * way: SERVER_IP_PORT, then MENU_V3, then a relative path, joined with no separator added. Both
 * prefixes are copied from ServerConfig when ZimeURL and MenuV3 are first initialized. Each nested
 * class then builds its own strings once, on its own first use, so ServerConfig must already hold
 * its final values before any address here is read.
 */
package com.dortevel.menu.model.cloud;

import com.dortevel.menu.ServerConfig;

/**
 * MenuV3网络接口的URL地址集合.
 *
 */
@Deprecated
public class ZimeURL {

    /**
     * Copied from ServerConfig.serverHost once, when ZimeURL is initialized. It is public and not
     * final, so it can be reassigned, but only nested classes not yet initialized see the new
     * value, because each one concatenates it into its own final strings on first use. Example: if
     * Member has been read and SERVER_IP_PORT is then changed before Menu is touched, Member keeps
     * the old host and Menu gets the new one. A null here becomes the text "null" at the start of
     * each address.
     */
    public static String SERVER_IP_PORT = ServerConfig.serverHost;


    /**
     * 点餐v3接口URL地址
     */
    public static final class MenuV3 {

        /**
         * Path prefix placed between the host and each relative path, copied from
         * ServerConfig.menusV3Path when MenuV3 initializes. It must stay declared above the MenuV3
         * constants that use it, since reading it by simple name earlier in the same class is an
         * illegal forward reference. Like SERVER_IP_PORT it is mutable, and each nested class
         * captures it once.
         */
        public static String MENU_V3 = ServerConfig.menusV3Path;

        /**
         * The concatenation inserts no slash. With serverHost "A/" and menusV3Path "b/" this
         * becomes "A/b/v3/recovery/upload". A menusV3Path without its trailing slash would make
         * the segments run together as "bv3/recovery/upload".
         */
        public static final String UPLOAD_OFFLINE_URL = SERVER_IP_PORT + MENU_V3 + "v3/recovery/upload";

        /**
         * Built during the same MenuV3 initialization as UPLOAD_OFFLINE_URL, so both always carry
         * the same host and prefix.
         */
        public static final String UPLOAD_LOG_URL = SERVER_IP_PORT + MENU_V3 + "v3/log/upload";

        /**
         * Member endpoints. Most paths here start directly with "member/" rather than
         * "v3/member/", so they sit beside the v3 segment under MENU_V3 instead of inside it.
         * LOGIN_URL and SPEND_URL are the exceptions among the fields of this class itself.
         */
        public static final class Member {
            /**
             * Reading any Member field first initializes Member. That in turn initializes ZimeURL
             * and MenuV3 if they are not yet initialized, so all Member strings are fixed from the
             * prefix values present at that first read.
             */
            public static final String GET_MEMBER_LIST_URL = SERVER_IP_PORT + MENU_V3 + "member/list";

            public static final String ADD_MEMBER_URL = SERVER_IP_PORT + MENU_V3 + "member/add";

            public static final String UPDATE_MEMBER_URL = SERVER_IP_PORT + MENU_V3 + "member/modify";

            public static final String DELETE_MEMBER_LIST_URL = SERVER_IP_PORT + MENU_V3 + "member/del";

            public static final String GET_MEMBER_LOG_LIST_URL = SERVER_IP_PORT + MENU_V3 + "member/log";

            public static final String GET_CASH_URL = SERVER_IP_PORT + MENU_V3 + "member/take";

            public static final String SEARCH_MEMBER_URL = SERVER_IP_PORT + MENU_V3 + "member/search";

            /**
             * Uses "v3/member/login", while Member.Business.MEMBER_LOGIN_URL uses "member/login".
             * They are two different addresses, so choose by path rather than by the similar
             * names.
             */
            public static final String LOGIN_URL = SERVER_IP_PORT + MENU_V3 + "v3/member/login";

            public static final String SPEND_URL = SERVER_IP_PORT + MENU_V3 + "v3/member/spend";

            /**
             * Member category endpoints under "member/type/". Credit reuses these four field names
             * for "credit/type/" paths, so static imports of both classes would make the simple
             * names ambiguous; refer to them through their class names.
             */
            public static final class MemberCategory {
                public static final String ADD_MEMBER_CATEGORY_URL = SERVER_IP_PORT + MENU_V3 + "member/type/add";

                public static final String UPDATE_MEMBER_CATEGORY_URL = SERVER_IP_PORT + MENU_V3 + "member/type/modify";

                public static final String DELETE_MEMBER_CATEGORY_URL = SERVER_IP_PORT + MENU_V3 + "member/type/del";

                public static final String GET_MEMBER_CATEGORY_LIST_URL = SERVER_IP_PORT + MENU_V3 + "member/type/list";
            }

            /**
             * Get and set pair for member parameters under "member/param/". Both are built in the
             * same initialization, so they always share a host.
             */
            public static final class MemberParameter {
                public static final String GET_MEMBER_PARAMETER_URL = SERVER_IP_PORT + MENU_V3 + "member/param/get";

                public static final String SET_MEMBER_PARAMETER_URL = SERVER_IP_PORT + MENU_V3 + "member/param/set";
            }

            /**
             * Points endpoints. POINTS_EXCHANGE_GIFT_URL is grouped here, but its path is under
             * "member/gift/" like the Gift class, not under "member/point/".
             */
            public static final class Points {
                public static final String GET_POINTS_LIST_URL = SERVER_IP_PORT + MENU_V3 + "member/point/detail";

                public static final String ADD_SUB_POINTS_URL = SERVER_IP_PORT + MENU_V3 + "member/point/modify";

                public static final String POINTS_EXCHANGE_GIFT_URL = SERVER_IP_PORT + MENU_V3 + "member/gift/exchange";
            }

            /**
             * Gift endpoints. Together with Points.POINTS_EXCHANGE_GIFT_URL they are all the
             * "member/gift/" paths in this file.
             */
            public static final class Gift {

                public static final String GET_GIFT_LIST_URL = SERVER_IP_PORT + MENU_V3 + "member/gift/list";

                public static final String ADD_GIFT_URL = SERVER_IP_PORT + MENU_V3 + "member/gift/add";

                public static final String UPDATE_GIFT_URL = SERVER_IP_PORT + MENU_V3 + "member/gift/modify";

                public static final String DEL_GIFT_URL = SERVER_IP_PORT + MENU_V3 + "member/gift/del";

            }

            /**
             * Unlike most Member paths, recharge paths carry the "v3/" segment and spell the base
             * "member_recharge" with an underscore.
             */
            public static final class Recharge {

                public static final String CREATE_MEMBER_RECHARGE_URL = SERVER_IP_PORT + MENU_V3 + "v3/member_recharge/create";

                public static final String GET_MEMBER_RECHARGE_DETAIL_URL = SERVER_IP_PORT + MENU_V3 + "v3/member_recharge/details";

                public static final String REVERSE_MEMBER_RECHARGE = SERVER_IP_PORT + MENU_V3 + "v3/member_recharge/reverse";

            }

            /**
             * This is MenuV3.Member.Business, one of two classes named Business in this file, and
             * it is unrelated to MenuV3.Business further down. Importing the simple name picks one
             * of them, so the other must be fully qualified.
             */
            public static class Business {

                public static final String MEMBER_LOGIN_URL = SERVER_IP_PORT + MENU_V3 + "member/login";
            }

            /**
             * Credit endpoints. The first four reuse MemberCategory's field names, and the next
             * four reuse Member's GET_MEMBER_LIST_URL, ADD_MEMBER_URL, UPDATE_MEMBER_URL and
             * DELETE_MEMBER_LIST_URL, but all point at "credit/" paths. Only the enclosing class
             * name tells them apart.
             */
            public static class Credit {
                public static final String ADD_MEMBER_CATEGORY_URL = SERVER_IP_PORT + MENU_V3 + "credit/type/add";

                public static final String UPDATE_MEMBER_CATEGORY_URL = SERVER_IP_PORT + MENU_V3 + "credit/type/modify";

                public static final String DELETE_MEMBER_CATEGORY_URL = SERVER_IP_PORT + MENU_V3 + "credit/type/del";

                public static final String GET_MEMBER_CATEGORY_LIST_URL = SERVER_IP_PORT + MENU_V3 + "credit/type/list";

                public static final String GET_MEMBER_LIST_URL = SERVER_IP_PORT + MENU_V3 + "credit/member/list";

                public static final String ADD_MEMBER_URL = SERVER_IP_PORT + MENU_V3 + "credit/member/add";

                public static final String UPDATE_MEMBER_URL = SERVER_IP_PORT + MENU_V3 + "credit/member/modify";

                public static final String DELETE_MEMBER_LIST_URL = SERVER_IP_PORT + MENU_V3 + "credit/member/del";

                /**
                 * The settlement addresses switch to "v3/credit_info/", while the type and member
                 * addresses above stay outside the v3 segment. The credit document listing is kept
                 * separately as Report.CREDIT_DOC_DETAIL_URL.
                 */
                public static final String CREDIT_SETTLE_INFO_URL = SERVER_IP_PORT + MENU_V3 + "v3/credit_info/list";

                public static final String CREDIT_SETTLE_DETAIL_INFO_URL = SERVER_IP_PORT + MENU_V3 + "v3/credit_info/details";

                public static final String CREDIT_SETTLE_URL = SERVER_IP_PORT + MENU_V3 + "v3/credit_info/settle";
            }
        }

        /**
         * Scan payment endpoints. Wechat is the only nested class here.
         */
        public static final class ScanPay {
            /**
             * Table bills and fast food bills use parallel paths. The first group is under
             * "v3/bill/wxpay/" and the SNACK_ group under "v3/fast_food_bill/wxpay/", and each
             * group has micropay, query_order and reverse.
             */
            public static final class Wechat {
                // 获取微信支付二维码
                @Deprecated
                public static final String GET_WECHAT_PAY_QRCODE = SERVER_IP_PORT + MENU_V3 + "v3/bill/wxpay/qrcode";

                /**
                 * Table-bill micropay address, paired with INQUIRE_URL (query_order) and
                 * REVOKE_URL (reverse) under the same "v3/bill/wxpay/" base.
                 */
                public static final String SUMMIT_URL = SERVER_IP_PORT + MENU_V3 + "v3/bill/wxpay/micropay";

                public static final String INQUIRE_URL = SERVER_IP_PORT + MENU_V3 + "v3/bill/wxpay/query_order";

                public static final String REVOKE_URL = SERVER_IP_PORT + MENU_V3 + "v3/bill/wxpay/reverse";

                /**
                 * Fast food counterpart of SUMMIT_URL. Swapping the two sends the request to the
                 * other bill kind's route.
                 */
                public static final String SNACK_SUMMIT_URL = SERVER_IP_PORT + MENU_V3 + "v3/fast_food_bill/wxpay/micropay";

                public static final String SNACK_INQUIRE_URL = SERVER_IP_PORT + MENU_V3 + "v3/fast_food_bill/wxpay/query_order";

                public static final String SNACK_REVOKE_URL = SERVER_IP_PORT + MENU_V3 + "v3/fast_food_bill/wxpay/reverse";
            }

        }

        /**
         * Menu endpoints, spread across the bases "v3/cookbook/", "v3/cookpage/", "v3/cookpages/",
         * "v3/shop/" and "v3/seqno/".
         */
        public static final class Menu {
            public static final String UPLOAD_MENU_PAGE_URL = SERVER_IP_PORT + MENU_V3 + "v3/cookpage/upload";

            /**
             * Get and reset pair for the sequence number, both under "v3/seqno/".
             */
            public static final String DOWN_COOKPAGE_SEQ_URL = SERVER_IP_PORT + MENU_V3 + "v3/seqno/get";

            public static final String RESET_COOKPAGE_SEQ_URL = SERVER_IP_PORT + MENU_V3 + "v3/seqno/reset";

            /**
             * Page-level sync check under "v3/cookpage/prepare/sync". The cookbook-level
             * equivalent is COOKBOOK_SYNC_CHECK_URL.
             */
            public static final String COOKPAGE_SYNC_CHECK_URL = SERVER_IP_PORT + MENU_V3 + "v3/cookpage/prepare/sync";

            public static final String DOWNLOAD_PRIVATE_MENU_URL = SERVER_IP_PORT + MENU_V3 + "v3/shop/cookbooks";

            public static final String UPLOAD_MENU_URL = SERVER_IP_PORT + MENU_V3 + "v3/cookbook/upload";

            /**
             * Named DELETE_MENU_URL but routed to "v3/cookbook/disable", so search by path when
             * matching server routes.
             */
            public static final String DELETE_MENU_URL = SERVER_IP_PORT + MENU_V3 + "v3/cookbook/disable";

            public static final String UPDATE_DEFAULT_MENU_URL = SERVER_IP_PORT + MENU_V3 + "v3/shop/cookbook/current/set";

            public static final String DELETE_MENU_PAGE_URL = SERVER_IP_PORT + MENU_V3 + "v3/cookpage/delete";

            public static final String COOKBOOK_SYNC_CHECK_URL = SERVER_IP_PORT + MENU_V3 + "v3/cookbook/prepare/sync";

            public static final String RENAME_MENU_URL = SERVER_IP_PORT + MENU_V3 + "v3/cookbook/rename";

            public static final String EDIT_MENU_RECORD_URL = SERVER_IP_PORT + MENU_V3 + "v3/cookbook/editrecord/upload";

            public static final String DOWN_MENU_EDIT_RECORD_URL = SERVER_IP_PORT + MENU_V3 + "v3/cookbook/editrecord/get";

            /**
             * Uses the plural "cookpages", whereas the upload, delete and sync paths use the
             * singular "cookpage". The spelling has to match the server route exactly.
             */
            public static final String DOWNLOAD_MENU_PAGE_URL = SERVER_IP_PORT + MENU_V3 + "v3/cookpages/get";

        }

        /**
         * Settings endpoints, mostly in get/set pairs: business, authentication, shop info (whose
         * write path is "update") and mode (whose paths say "model"). GET_AD_IMAGES has no write
         * counterpart in this class.
         */
        public static final class Setting {

            public static final String GET_BUSINESS_SETTING_URL = SERVER_IP_PORT + MENU_V3 + "v3/settings/business/get";

            public static final String MODIFY_BUSINESS_SETTING_URL = SERVER_IP_PORT + MENU_V3 + "v3/settings/business/set";

            public static final String GET_AUTHENTICATION_URL = SERVER_IP_PORT + MENU_V3 + "v3/settings/authentication/get";

            public static final String MODIFY_AUTHENTICATION_URL = SERVER_IP_PORT + MENU_V3 + "v3/settings/authentication/set";

            public static final String GET_SHOP_INFO_URL = SERVER_IP_PORT + MENU_V3 + "v3/shop/info/get";

            public static final String MODIFY_SHOP_INFO_URL = SERVER_IP_PORT + MENU_V3 + "v3/shop/info/update";

            public static final String MODIFY_MODE_SETTING = SERVER_IP_PORT + MENU_V3 + "v3/settings/model/set";

            public static final String GET_MODE_SETTING = SERVER_IP_PORT + MENU_V3 + "v3/settings/model/get";

            public static final String GET_AD_IMAGES = SERVER_IP_PORT + MENU_V3 + "v3/ad_image/get";
        }

        /**
         * Bulk sync reads for settings and basic data, under "v3/sync/".
         */
        public static final class Sync {

            public static final String GET_SETTING_INFO_URL = SERVER_IP_PORT + MENU_V3 + "v3/sync/settings";

            public static final String GET_BASIC_DATA_INFO_URL = SERVER_IP_PORT + MENU_V3 + "v3/sync/basic_data";
        }


        /**
         * Report mailing endpoints. Each path here mirrors a Report path, with "v3/report/"
         * replaced by "v3/report_send_mail/", and most field names match their Report twin, so
         * moving between query and mailing usually means swapping the enclosing class. Report also
         * has entries with no twin here, such as the time slot, sales ranking, marketing, member
         * and credit document reports.
         */
        public static final class ReportSendEmail {
            public static final String DISH_SALES_DETAIL_URL = SERVER_IP_PORT + MENU_V3 + "v3/report_send_mail/sales_details";

            /**
             * The field name ends in RANK here but RANKED in Report, even though the path suffix
             * is the same. Shared code must map these names by hand.
             */
            public static final String DISH_SALES_STAT_RANK_URL = SERVER_IP_PORT + MENU_V3
                    + "v3/report_send_mail/dish_sales_statistics_ranking";

            /**
             * Variant of the ranking above whose path says "dish_and_details_" where that one says
             * "dish_".
             */
            public static final String DISH_SALES_STAT_RANK_DISMANTLE_DISHSET_URL = SERVER_IP_PORT + MENU_V3
                    + "v3/report_send_mail/dish_and_details_sales_statistics_ranking";

            public static final String DISH_SALES_CATEGORY_URL = SERVER_IP_PORT + MENU_V3 + "v3/report_send_mail/dish_type_sales";

            public static final String DISH_DISCOUNT_URL = SERVER_IP_PORT + MENU_V3 + "v3/report_send_mail/discount";

            public static final String DISH_RETURN_URL = SERVER_IP_PORT + MENU_V3 + "v3/report_send_mail/returned_items";

            public static final String PRESENTED_URL = SERVER_IP_PORT + MENU_V3 + "v3/report_send_mail/gift";

            public static final String BUSINESS_BILLING_URL = SERVER_IP_PORT + MENU_V3 + "v3/report_send_mail/statistics_bill";

            public static final String BUSINESS_DETAIL_URL = SERVER_IP_PORT + MENU_V3 + "v3/report_send_mail/business_details";

            public static final String BUSINESS_DAILY_ANALYSIS_URL = SERVER_IP_PORT + MENU_V3 + "v3/report_send_mail/business_analysis";

            public static final String BUSINESS_AVERAGE_INCOME_URL = SERVER_IP_PORT + MENU_V3 + "v3/report_send_mail/business_average_income";

            public static final String BUSINESS_ANALYSIS_URL = SERVER_IP_PORT + MENU_V3 + "v3/report_send_mail/operating_statistics";

            public static final String BUSINESS_BILL_DETAIL_URL = SERVER_IP_PORT + MENU_V3 + "v3/report_send_mail/bill_details";

            public static final String CASHIER_SUMMARY_URL = SERVER_IP_PORT + MENU_V3 + "v3/report_send_mail/cashier_collect";

            public static final String CASHIER_DETAIL_URL = SERVER_IP_PORT + MENU_V3 + "v3/report_send_mail/cashier_details";

            public static final String CASH_BUSINESS_SUMMARY_URL = SERVER_IP_PORT + MENU_V3 + "v3/report_send_mail/cashier_statistics";

            public static final String STAFF_SALES_DETAIL_URL = SERVER_IP_PORT + MENU_V3 + "v3/report_send_mail/employees_sales_details";

            public static final String STAFF_SALES_RANKED_URL = SERVER_IP_PORT + MENU_V3 + "v3/report_send_mail/employees_sales";

            public static final String STAFF_DISCOUNT_STAT_URL = SERVER_IP_PORT + MENU_V3 + "v3/report_send_mail/employees_discount_statistics";

        }


        /**
         * Report query endpoints, all under "v3/report/" except CREDIT_DOC_DETAIL_URL.
         */
        public static final class Report {
            public static final String DISH_SALES_DETAIL_URL = SERVER_IP_PORT + MENU_V3 + "v3/report/sales_details";

            public static final String DISH_SALES_CATEGORY_URL = SERVER_IP_PORT + MENU_V3 + "v3/report/dish_type_sales";

            public static final String DISH_SALES_STAT_RANKED_URL = SERVER_IP_PORT + MENU_V3 + "v3/report/dish_sales_statistics_ranking";

            public static final String DISH_SALES_STAT_RANKED_DISMANTLE_DISHSET_URL = SERVER_IP_PORT + MENU_V3 + "v3/report/dish_and_details_sales_statistics_ranking";

            public static final String DISH_DISCOUNT_URL = SERVER_IP_PORT + MENU_V3 + "v3/report/discount";

            /**
             * Routed to "v3/report/sales_ranking", a separate address from
             * DISH_SALES_STAT_RANKED_URL's "dish_sales_statistics_ranking". It has no mailing
             * twin.
             */
            public static final String DISH_CONSUME_RANKED_URL = SERVER_IP_PORT + MENU_V3 + "v3/report/sales_ranking";

            public static final String DISH_RETURN_URL = SERVER_IP_PORT + MENU_V3 + "v3/report/returned_items";

            public static final String PRESENTED_URL = SERVER_IP_PORT + MENU_V3 + "v3/report/gift";

            public static final String BUSINESS_BILLING_URL = SERVER_IP_PORT + MENU_V3 + "v3/report/statistics_bill";

            public static final String BUSINESS_DETAIL_URL = SERVER_IP_PORT + MENU_V3 + "v3/report/business_details";

            public static final String BUSINESS_DAILY_ANALYSIS_URL = SERVER_IP_PORT + MENU_V3 + "v3/report/business_analysis";

            public static final String BUSINESS_AVERAGE_INCOME_URL = SERVER_IP_PORT + MENU_V3 + "v3/report/business_average_income";

            public static final String BUSINESS_ANALYSIS_URL = SERVER_IP_PORT + MENU_V3 + "v3/report/operating_statistics";

            public static final String BUSINESS_BILL_DETAIL_URL = SERVER_IP_PORT + MENU_V3 + "v3/report/bill_details";

            /**
             * Exists only in Report; ReportSendEmail defines no time slot address.
             */
            public static final String BUSINESS_TIME_SLOT_ANALYSIS_URL = SERVER_IP_PORT + MENU_V3 + "v3/report/time_period_business_analysis";

            public static final String CASHIER_SUMMARY_URL = SERVER_IP_PORT + MENU_V3 + "v3/report/cashier_collect";

            public static final String CASHIER_DETAIL_URL = SERVER_IP_PORT + MENU_V3 + "v3/report/cashier_details";

            public static final String CASH_BUSINESS_SUMMARY_URL = SERVER_IP_PORT + MENU_V3 + "v3/report/cashier_statistics";

            public static final String STAFF_SALES_DETAIL_URL = SERVER_IP_PORT + MENU_V3 + "v3/report/employees_sales_details";

            public static final String STAFF_SALES_RANKED_URL = SERVER_IP_PORT + MENU_V3 + "v3/report/employees_sales";

            public static final String STAFF_DISCOUNT_STAT_URL = SERVER_IP_PORT + MENU_V3 + "v3/report/employees_discount_statistics";

            /**
             * This and the member record entries below have no ReportSendEmail counterpart, and
             * their field names drop the _URL suffix.
             */
            public static final String MARKETING_WECHAT = SERVER_IP_PORT + MENU_V3 + "v3/report/wechat_client_statistics";

            public static final String MEMBER_RECHARGE_RECORD = SERVER_IP_PORT + MENU_V3 + "v3/report/member_recharge";

            public static final String MEMBER_CONSUME_RECORD = SERVER_IP_PORT + MENU_V3 + "v3/report/member_consumption";

            /**
             * The only Report entry outside "v3/report/". It resolves to MENU_V3 followed by
             * "credit/document/list", beside the non-v3 credit paths in Member.Credit.
             */
            public static final String CREDIT_DOC_DETAIL_URL = SERVER_IP_PORT + MENU_V3 + "credit/document/list";

        }

        /**
         * Department endpoints. Many sibling classes below reuse short names such as GET_URL and
         * ADD_URL, so call sites must keep the class qualifier to reach the right path.
         */
        public static final class Department {
            public static final String GET_URL = SERVER_IP_PORT + MENU_V3 + "v3/department/get";
            public static final String ADD_URL = SERVER_IP_PORT + MENU_V3 + "v3/department/add";
            /**
             * Shortened to MOD_URL and DEL_URL here, while the sibling classes use MODIFY_URL and
             * DELETE_URL.
             */
            public static final String MOD_URL = SERVER_IP_PORT + MENU_V3 + "v3/department/modify";
            public static final String DEL_URL = SERVER_IP_PORT + MENU_V3 + "v3/department/del";
        }

        /**
         * Dish-to-cook-way linking, under "v3/cookway/" beside CookWay's own paths: "batchlink"
         * for BATCH_URL and "modifylink" for SINGLE_URL.
         */
        public static final class DishLink {
            public static final String BATCH_URL = SERVER_IP_PORT + MENU_V3 + "v3/cookway/batchlink";
            public static final String SINGLE_URL = SERVER_IP_PORT + MENU_V3 + "v3/cookway/modifylink";
        }

        public static final class CookWay {
            public static final String GET_URL = SERVER_IP_PORT + MENU_V3 + "v3/cookway/get";
            public static final String ADD_URL = SERVER_IP_PORT + MENU_V3 + "v3/cookway/add";
            public static final String MODIFY_URL = SERVER_IP_PORT + MENU_V3 + "v3/cookway/modify";
            public static final String DELETE_URL = SERVER_IP_PORT + MENU_V3 + "v3/cookway/del";
        }

        /**
         * Cook way types use the joined segment "cookwaytype", not a subpath of "cookway".
         */
        public static final class CookWayType {
            public static final String GET_URL = SERVER_IP_PORT + MENU_V3 + "v3/cookwaytype/get";
            public static final String ADD_URL = SERVER_IP_PORT + MENU_V3 + "v3/cookwaytype/add";
            public static final String MODIFY_URL = SERVER_IP_PORT + MENU_V3 + "v3/cookwaytype/modify";
            public static final String DELETE_URL = SERVER_IP_PORT + MENU_V3 + "v3/cookwaytype/del";
        }

        /**
         * Dish unit get, add, modify and delete, under "v3/dishunit/".
         */
        public static final class DishUnit {
            public static final String GET_URL = SERVER_IP_PORT + MENU_V3 + "v3/dishunit/get";
            public static final String ADD_URL = SERVER_IP_PORT + MENU_V3 + "v3/dishunit/add";
            public static final String MODIFY_URL = SERVER_IP_PORT + MENU_V3 + "v3/dishunit/modify";
            public static final String DELETE_URL = SERVER_IP_PORT + MENU_V3 + "v3/dishunit/del";
        }

        /**
         * Dish endpoints draw on several bases: "v3/dishes/", singular "v3/dish/rank" and
         * "v3/meal/set". BATCH_LINK_CATEGORY_DEPARTMENT_URL is kept in this class even though its
         * path is under "v3/category/".
         */
        public static final class Dish {
            public static final String GET_URL = SERVER_IP_PORT + MENU_V3 + "v3/dishes/get";
            public static final String ADD_URL = SERVER_IP_PORT + MENU_V3 + "v3/dishes/add";
            /**
             * Set meal creation goes to "v3/meal/set", not to the dishes add path.
             */
            public static final String ADD_DISH_SET_URL = SERVER_IP_PORT + MENU_V3 + "v3/meal/set";
            public static final String MODIFY_URL = SERVER_IP_PORT + MENU_V3 + "v3/dishes/modify";
            public static final String RANK_URL = SERVER_IP_PORT + MENU_V3 + "v3/dish/rank";
            public static final String DELETE_URL = SERVER_IP_PORT + MENU_V3 + "v3/dishes/del";
            public static final String BATCH_MODIFY_PROPERTY_URL = SERVER_IP_PORT + MENU_V3 + "v3/dishes/property/set";
            public static final String BATCH_LINK_CATEGORY_DEPARTMENT_URL = SERVER_IP_PORT + MENU_V3
                    + "v3/category/set_departments";
        }

        /**
         * Category endpoints, including ranking. Dish.BATCH_LINK_CATEGORY_DEPARTMENT_URL is the
         * other address under "v3/category/".
         */
        public static final class Category {
            public static final String GET_URL = SERVER_IP_PORT + MENU_V3 + "v3/category/get";
            public static final String ADD_URL = SERVER_IP_PORT + MENU_V3 + "v3/category/add";
            public static final String MODIFY_URL = SERVER_IP_PORT + MENU_V3 + "v3/category/modify";
            public static final String DELETE_URL = SERVER_IP_PORT + MENU_V3 + "v3/category/del";
            public static final String RANK_URL = SERVER_IP_PORT + MENU_V3 + "v3/category/rank";
        }


        /**
         * MenuV3.Business holds daily operation endpoints and nested classes for takeout, fast
         * food, MpSelfHelpOrder, outside and client orders, bills, orders, tables and invoicing.
         * It is a different class from Member.Business.
         */
        public static final class Business {
            public static final String PETTY_CASH_CREATE_URL = SERVER_IP_PORT + MENU_V3 + "v3/petty_cash/create";
            public static final String PETTY_CASH_QUERY_URL = SERVER_IP_PORT + MENU_V3 + "v3/petty_cash/history";

            /**
             * Pay ways use two bases: "v3/paytype/" for status, and "v3/payment_method/" for add,
             * edit and delete. The full list, Bill.GET_PAY_METHOD_LIST_URL, also sits under
             * "payment_method".
             */
            public static final String MODIFY_PAY_WAY_STATUS_URL = SERVER_IP_PORT + MENU_V3 + "v3/paytype/modify";
            public static final String GET_PAY_WAY_STATUS_URL = SERVER_IP_PORT + MENU_V3 + "v3/paytype/status/get";

            public static final String ADD_PAY_WAY_URL = SERVER_IP_PORT + MENU_V3 + "v3/payment_method/add";
            public static final String MODIFY_PAY_WAY_URL = SERVER_IP_PORT + MENU_V3 + "v3/payment_method/edit";
            public static final String DELETE_PAY_WAY_URL = SERVER_IP_PORT + MENU_V3 + "v3/payment_method/del";

            /**
             * Get/set pair under "v3/wx/".
             */
            public static final String MODIFY_WX_CONFIG_URL = SERVER_IP_PORT + MENU_V3 + "v3/wx/set";

            public static final String GET_WX_CONFIG_URL = SERVER_IP_PORT + MENU_V3 + "v3/wx/get";

            /**
             * Sold-out entries use "v3/sellout/" with create, edit, list and delete. Three of the
             * field names carry a BUSINESS_ prefix and the list one starts with GET_.
             */
            public static final String BUSINESS_SOLD_OUT_DISH_SET_URL = SERVER_IP_PORT + MENU_V3 + "v3/sellout/create";
            public static final String BUSINESS_SOLD_OUT_DISH_EDIT_URL = SERVER_IP_PORT + MENU_V3 + "v3/sellout/edit";

            public static final String GET_SOLD_OUT_DISH_URL = SERVER_IP_PORT + MENU_V3 + "v3/sellout/list";
            public static final String BUSINESS_SOLD_OUT_DISH_DELETE_URL = SERVER_IP_PORT + MENU_V3 + "v3/sellout/delete";

            /**
             * Bill list and details under "v3/bill/". BUSINESS_REVERSE_BILL_URL and several Bill
             * addresses share this base.
             */
            public static final String BUSINESS_PAPER_LIST_QUERY_URL = SERVER_IP_PORT + MENU_V3 + "v3/bill/list";
            public static final String BUSINESS_PAPER_INFO_QUERY_URL = SERVER_IP_PORT + MENU_V3 + "v3/bill/details";

            public static final String BUSINESS_REVERSE_BILL_URL = SERVER_IP_PORT + MENU_V3 + "v3/bill/reverse";

            /**
             * Set, get and "return_set" all sit under "v3/business_hour/".
             * ADVERSE_BUSINESS_DAY_URL is the return_set one.
             */
            public static final String BUSINESS_DAY_SETTTLE_URL = SERVER_IP_PORT + MENU_V3 + "v3/business_hour/set";

            public static final String BUSINESS_DAY_GET_URL = SERVER_IP_PORT + MENU_V3 + "v3/business_hour/get";

            public static final String ADVERSE_BUSINESS_DAY_URL = SERVER_IP_PORT + MENU_V3 + "v3/business_hour/return_set";

            /**
             * Shift info is read from "v3/shift_work/get", but BUSINESS_SHIFT_CHECKING_SET_URL
             * writes to "v3/takeoverclass/set", a different base.
             */
            public static final String BUSINESS_SHIFT_INFO_GET_URL = SERVER_IP_PORT + MENU_V3 + "v3/shift_work/get";

            public static final String BUSINESS_SHIFT_CHECKING_SET_URL = SERVER_IP_PORT + MENU_V3 + "v3/takeoverclass/set";

            public static final String GET_MOBILE_SETTING = SERVER_IP_PORT + MENU_V3 + "v3/mobile_setting/get";
            public static final String MOD_MOBILE_SETTING = SERVER_IP_PORT + MENU_V3 + "v3/mobile_setting/set";

            /**
             * Takeout endpoints on four bases: settings under "v3/delivery_setting/", order steps
             * under "v3/delivery_order/", bills under "v3/delivery_bill/" and delivery staff under
             * "v3/deliveryman/".
             */
            public static final class Takeout {
                public static final String BUSINESS_SETTING_SET = SERVER_IP_PORT + MENU_V3 + "v3/delivery_setting/set";

                public static final String BUSINESS_SETTING_GET = SERVER_IP_PORT + MENU_V3 + "v3/delivery_setting/get";

                public static final String ORDER_LIST = SERVER_IP_PORT + MENU_V3 + "v3/delivery_order/list";

                public static final String ACCEPT_ORDER = SERVER_IP_PORT + MENU_V3 + "v3/delivery_order/accept";

                public static final String DELIVER_ORDER = SERVER_IP_PORT + MENU_V3 + "v3/delivery_order/deliver";

                public static final String ARRIVED_ORDER = SERVER_IP_PORT + MENU_V3 + "v3/delivery_order/arrived";

                /**
                 * Takeout documents come from "delivery_bill", not "delivery_order". GET_DOC_LIST
                 * and GET_DOC_DETAIL share names with Snack's fields, which point at
                 * "fast_food_bill".
                 */
                public static final String GET_DOC_LIST = SERVER_IP_PORT + MENU_V3 + "v3/delivery_bill/list";

                public static final String GET_DOC_DETAIL = SERVER_IP_PORT + MENU_V3 + "v3/delivery_bill/details";

                public static final String REFUND_BILL = SERVER_IP_PORT + MENU_V3 + "v3/delivery_bill/refund";

                /**
                 * Item return and whole-order return are separate addresses: "return_items" here
                 * and "return" below.
                 */
                public static final String RETURN_DISHES = SERVER_IP_PORT + MENU_V3 + "v3/delivery_order/return_items";

                public static final String RETURN_ORDER = SERVER_IP_PORT + MENU_V3 + "v3/delivery_order/return";

                public static final String DELIVERY_STAFF_GET = SERVER_IP_PORT + MENU_V3 + "v3/deliveryman/list";
                public static final String DELIVERY_STAFF_ADD = SERVER_IP_PORT + MENU_V3 + "v3/deliveryman/add";
                public static final String DELIVERY_STAFF_DELETE = SERVER_IP_PORT + MENU_V3 + "v3/deliveryman/delete";
                public static final String DELIVERY_STAFF_UPDATE = SERVER_IP_PORT + MENU_V3 + "v3/deliveryman/update";
            }

            /**
             * Fast food documents and settings, under "v3/fast_food_bill/" and
             * "v3/fast_food_setting/". The scan payment side is the SNACK_ addresses in
             * ScanPay.Wechat.
             */
            public static final class Snack {
                public static final String UPLOAD_SNACK_DOC = SERVER_IP_PORT + MENU_V3 + "v3/fast_food_bill/upload";

                public static final String GET_DOC_LIST = SERVER_IP_PORT + MENU_V3 + "v3/fast_food_bill/list";

                public static final String GET_DOC_DETAIL = SERVER_IP_PORT + MENU_V3 + "v3/fast_food_bill/details";

                public static final String REFUND_BILL = SERVER_IP_PORT + MENU_V3 + "v3/fast_food_bill/refund";

                public static final String GET_SNACK_SETTING = SERVER_IP_PORT + MENU_V3 + "v3/fast_food_setting/get";

                public static final String SET_SNACK_SETTING = SERVER_IP_PORT + MENU_V3 + "v3/fast_food_setting/set";
            }

            /**
             * Endpoints under "v3/shop_mp_order/". APPLY_PRINTING maps to "query_printable" and
             * PUT_PRINTING_RESULT to "feedback_printable", so the field names do not follow the
             * path words.
             */
            public static final class MpSelfHelpOrder {
                public static final String LIST = SERVER_IP_PORT + MENU_V3 + "v3/shop_mp_order/list";
                public static final String APPLY_PRINTING = SERVER_IP_PORT + MENU_V3 + "v3/shop_mp_order/query_printable";
                public static final String PUT_PRINTING_RESULT = SERVER_IP_PORT + MENU_V3 + "v3/shop_mp_order/feedback_printable";
                public static final String RETURN_ITEMS = SERVER_IP_PORT + MENU_V3 + "v3/shop_mp_order/return_items";
            }

            /**
             * OutsideOrder and ClientOrder share the field names LIST, DETAIL, ORDER, CANCEL,
             * REJECT and EDIT_THEN_ORDER. They point at "v3/reserved_client_order/" and
             * "v3/client_order/" respectively, so the class qualifier chooses the route.
             */
            public static final class OutsideOrder {
                public static final String LIST = SERVER_IP_PORT + MENU_V3 + "v3/reserved_client_order/list";
                public static final String DETAIL = SERVER_IP_PORT + MENU_V3 + "v3/reserved_client_order/details";
                public static final String ORDER = SERVER_IP_PORT + MENU_V3 + "v3/reserved_client_order/order";
                public static final String CANCEL = SERVER_IP_PORT + MENU_V3 + "v3/reserved_client_order/cancel";
                public static final String REJECT = SERVER_IP_PORT + MENU_V3 + "v3/reserved_client_order/reject";
                public static final String EDIT_THEN_ORDER = SERVER_IP_PORT + MENU_V3 + "v3/reserved_client_order/edit_then_order";
            }

            public static final class ClientOrder {
                public static final String LIST = SERVER_IP_PORT + MENU_V3 + "v3/client_order/list";
                public static final String DETAIL = SERVER_IP_PORT + MENU_V3 + "v3/client_order/details";
                /**
                 * The field is named RECEIVE but maps to the path "receipt". ClientOrder has this
                 * entry; OutsideOrder does not.
                 */
                public static final String RECEIVE = SERVER_IP_PORT + MENU_V3 + "v3/client_order/receipt";
                public static final String EDIT_THEN_ORDER = SERVER_IP_PORT + MENU_V3 + "v3/client_order/edit_then_order";
                public static final String ORDER = SERVER_IP_PORT + MENU_V3 + "v3/client_order/order";
                public static final String CANCEL = SERVER_IP_PORT + MENU_V3 + "v3/client_order/cancel";
                public static final String REJECT = SERVER_IP_PORT + MENU_V3 + "v3/client_order/reject";
            }

            /**
             * Bill settlement endpoints on three bases: billing info from "v3/order/", the payment
             * method list from "v3/payment_method/", and the rest from "v3/bill/".
             */
            public static final class Bill {
                public static final String BILL_INFO_URL = SERVER_IP_PORT + MENU_V3 + "v3/order/billing_info";

                public static final String GET_PAY_METHOD_LIST_URL = SERVER_IP_PORT + MENU_V3 + "v3/payment_method/get_all";

                public static final String GET_PAYMENT_LIST_URL = SERVER_IP_PORT + MENU_V3 + "v3/bill/payments";

                public static final String DISCOUNT_BILL_URL = SERVER_IP_PORT + MENU_V3 + "v3/bill/discount";

                public static final String DISCOUNT_PLAN_URL = SERVER_IP_PORT + MENU_V3 + "v3/bill/discount_plan";

                public static final String DISCOUNT_DISHES_URL = SERVER_IP_PORT + MENU_V3 + "v3/bill/discount_items";

                public static final String MEMBER_BILL_URL = SERVER_IP_PORT + MENU_V3 + "v3/bill/use_member_price";

                public static final String PAY_BILL_URL = SERVER_IP_PORT + MENU_V3 + "v3/bill/pay";

                public static final String ROLL_BACK_PAYMENT_URL = SERVER_IP_PORT + MENU_V3 + "v3/bill/rollback_payment";

                /**
                 * Bill-level lock under "v3/bill/". Order.ORDER_LOCK_URL is a separate order-level
                 * lock with its own unlock address.
                 */
                public static final String BILL_LOCK_URL = SERVER_IP_PORT + MENU_V3 + "v3/bill/lock";
            }

            /**
             * Order endpoints split between "v3/order/" and "v3/order_item/". Call, urge and
             * return exist on both bases, so SERVING_DISH_URL and SERVING_ORDER_URL both end in
             * "call" but differ in their middle segment.
             */
            public static final class Order {
                public static final String CREATE_ORDER_URL = SERVER_IP_PORT + MENU_V3 + "v3/order/create";

                public static final String GET_ORDER_DETAILS_URL = SERVER_IP_PORT + MENU_V3 + "v3/order/details";

                public static final String WEIGHT_CONFIRM_URL = SERVER_IP_PORT + MENU_V3 + "v3/order_item/weigh";

                public static final String SERVING_DISH_URL = SERVER_IP_PORT + MENU_V3 + "v3/order_item/call";

                public static final String SERVING_ORDER_URL = SERVER_IP_PORT + MENU_V3 + "v3/order/call";

                public static final String URGE_DISH_URL = SERVER_IP_PORT + MENU_V3 + "v3/order_item/urge";

                public static final String URGE_ORDER_URL = SERVER_IP_PORT + MENU_V3 + "v3/order/urge";

                public static final String PRESENT_DISH_URL = SERVER_IP_PORT + MENU_V3 + "v3/order_item/present";

                public static final String CANCEL_PRESENT_URL = SERVER_IP_PORT + MENU_V3 + "v3/order_item/cancel_present";

                public static final String RETURN_DISH_URL = SERVER_IP_PORT + MENU_V3 + "v3/order_item/return";

                public static final String RETURN_BILL_URL = SERVER_IP_PORT + MENU_V3 + "v3/order/return";

                /**
                 * Routed to "v3/order_item/return_cover_charge"; the field name and path use
                 * different words.
                 */
                public static final String RETURN_TEA_URL = SERVER_IP_PORT + MENU_V3 + "v3/order_item/return_cover_charge";

                /**
                 * Routed to "v3/order_item/change".
                 */
                public static final String CHANGE_DISHSET_URL = SERVER_IP_PORT + MENU_V3 + "v3/order_item/change";

                public static final String TRANSFER_DISH_URL = SERVER_IP_PORT + MENU_V3 + "v3/order_item/transfer";

                public static final String ORDER_LOCK_URL = SERVER_IP_PORT + MENU_V3 + "v3/order/lock";

                public static final String UNLOCK_ORDER_URL = SERVER_IP_PORT + MENU_V3 + "v3/order/unlock";
            }

            /**
             * MenuV3.Business.Table holds table actions under "v3/table/". MenuV3.Table further
             * down defines other addresses on the same "v3/table/" base plus "v3/tabletype/", so
             * the two classes are told apart only by their enclosing class.
             */
            public static final class Table {

                public static final String OPEN_TABLE_URL = SERVER_IP_PORT + MENU_V3 + "v3/table/open";

                public static final String CLOSE_TABLE_URL = SERVER_IP_PORT + MENU_V3 + "v3/table/close";

                public static final String TRANSFER_TABLE_URL = SERVER_IP_PORT + MENU_V3 + "v3/table/transfer";

                public static final String CHANGE_TABLE_INFO_URL = SERVER_IP_PORT + MENU_V3 + "v3/table/edit";

                /**
                 * Maps to "v3/table/list", not to a separate refresh route.
                 */
                public static final String REFRESH_TABLE_URL = SERVER_IP_PORT + MENU_V3 + "v3/table/list";

                public static final String MERGE_TABLE_URL = SERVER_IP_PORT + MENU_V3 + "v3/table/merge";
            }

            /**
             * Invoicing addresses: listing bills from "v3/bill/list_no_invoice_ones" and batch
             * creation at "v3/invoice/batch_create".
             */
            public static final class Function {
                public static final String INVOICE_SELECT_BILLS_URL = SERVER_IP_PORT + MENU_V3 + "v3/bill/list_no_invoice_ones";
                public static final String INVOICE_BATCH_CREATE_URL = SERVER_IP_PORT + MENU_V3 + "v3/invoice/batch_create";
            }
        }

        /**
         * Print task add, modify and list, under "v3/print_task/".
         */
        public static final class PrintTask {
            public static final String ADD_PRINT_TASK = SERVER_IP_PORT + MENU_V3 + "v3/print_task/add";

            public static final String UPDATE_PRINT_TASK = SERVER_IP_PORT + MENU_V3 + "v3/print_task/modify";

            public static final String GET_PRINT_TASK_LIST = SERVER_IP_PORT + MENU_V3 + "v3/print_task/list";
        }

        /**
         * Both fields use "v3/categorylink/", even though their names mention dish printing.
         */
        public static final class PrintLink {

            public static final String ADD_DISH_PRINT_URL = SERVER_IP_PORT + MENU_V3 + "v3/categorylink/set";

            public static final String GET_ADD_DISH_PRINT_URL = SERVER_IP_PORT + MENU_V3 + "v3/categorylink/get";
        }

        /**
         * Print scheme add, modify, delete and get, under "v3/printscheme/".
         */
        public static final class PrintScheme {
            public static final String ADD_URL = SERVER_IP_PORT + MENU_V3 + "v3/printscheme/add";
            public static final String MODIFY_URL = SERVER_IP_PORT + MENU_V3 + "v3/printscheme/modify";
            public static final String DELETE_URL = SERVER_IP_PORT + MENU_V3 + "v3/printscheme/del";
            public static final String GET_URL = SERVER_IP_PORT + MENU_V3 + "v3/printscheme/get";
        }

        /**
         * Under "v3/teaseat/", the add address maps to "set", not "add".
         */
        public static final class Tea {
            public static final String ADD_URL = SERVER_IP_PORT + MENU_V3 + "v3/teaseat/set";
            public static final String DELETE_URL = SERVER_IP_PORT + MENU_V3 + "v3/teaseat/del";
            public static final String GET_URL = SERVER_IP_PORT + MENU_V3 + "v3/teaseat/get";
        }

        /**
         * Discount plan add, modify, delete and get, under "v3/discountplan/".
         * Bill.DISCOUNT_PLAN_URL is a different address, on the "v3/bill/" base.
         */
        public static final class DiscountPlan {
            public static final String ADD_URL = SERVER_IP_PORT + MENU_V3 + "v3/discountplan/add";
            public static final String MODIFY_URL = SERVER_IP_PORT + MENU_V3 + "v3/discountplan/modify";
            public static final String DELETE_URL = SERVER_IP_PORT + MENU_V3 + "v3/discountplan/del";
            public static final String GET_URL = SERVER_IP_PORT + MENU_V3 + "v3/discountplan/get";
        }

        /**
         * Staff entries use the path word "employee", not "staff".
         */
        public static final class Staff {
            public static final String ADD_URL = SERVER_IP_PORT + MENU_V3 + "v3/employee/add";
            public static final String MODIFY_URL = SERVER_IP_PORT + MENU_V3 + "v3/employee/modify";
            public static final String DELETE_URL = SERVER_IP_PORT + MENU_V3 + "v3/employee/del";
            public static final String GET_URL = SERVER_IP_PORT + MENU_V3 + "v3/employee/get";
        }

        /**
         * Market add, modify, delete and get, under "v3/market/".
         */
        public static final class Market {
            public static final String ADD_URL = SERVER_IP_PORT + MENU_V3 + "v3/market/add";
            public static final String MODIFY_URL = SERVER_IP_PORT + MENU_V3 + "v3/market/modify";
            public static final String DELETE_URL = SERVER_IP_PORT + MENU_V3 + "v3/market/del";
            public static final String GET_URL = SERVER_IP_PORT + MENU_V3 + "v3/market/get";
        }

        /**
         * MenuV3.Table sets up areas under "v3/tabletype/" and tables under "v3/table/" (add,
         * batchadd, modify, del and get). The table actions in Business.Table share the
         * "v3/table/" base, so check the path before reusing a field.
         */
        public static final class Table {
            public static final String ADD_TABLE_AREA_URL = SERVER_IP_PORT + MENU_V3 + "v3/tabletype/add";
            public static final String MODIFY_TABLE_AREA_URL = SERVER_IP_PORT + MENU_V3 + "v3/tabletype/modify";
            public static final String DELETE_TABLE_AREA_URL = SERVER_IP_PORT + MENU_V3 + "v3/tabletype/del";
            public static final String ADD_TABLE_URL = SERVER_IP_PORT + MENU_V3 + "v3/table/add";
            public static final String BATCH_ADD_TABLE_URL = SERVER_IP_PORT + MENU_V3 + "v3/table/batchadd";
            public static final String MODIFY_TABLE_URL = SERVER_IP_PORT + MENU_V3 + "v3/table/modify";
            public static final String DELETE_TABLE_URL = SERVER_IP_PORT + MENU_V3 + "v3/table/del";
            public static final String GET_AREA_AND_TABLE_URL = SERVER_IP_PORT + MENU_V3 + "v3/table/get";
        }

        /**
         * Account endpoints, mostly under "v3/account/", with shop selection, shop creation and
         * the verify code on their own bases.
         */
        public static final class ACCOUNT {

            public static final String LOGIN_URL = SERVER_IP_PORT + MENU_V3 + "v3/account/login";

            /**
             * The logout path word is "exit".
             */
            public static final String LOGOUT_URL = SERVER_IP_PORT + MENU_V3 + "v3/account/exit";

            public static final String SELECT_SHOP_URL = SERVER_IP_PORT + MENU_V3 + "v3/loginshop/select";

            public static final String AUTH_CODE_URL = SERVER_IP_PORT + MENU_V3 + "v3/verifycode/get";

            public static final String CREATE_SHOP_URL = SERVER_IP_PORT + MENU_V3 + "v3/shop/create";

            /**
             * PWD_FIRST_SET_URL maps to "resetpwd" and PWD_REST_URL maps to "forgetpwd". The names
             * do not follow the path words, so match by path.
             */
            public static final String PWD_FIRST_SET_URL = SERVER_IP_PORT + MENU_V3 + "v3/account/resetpwd";

            public static final String PWD_REST_URL = SERVER_IP_PORT + MENU_V3 + "v3/account/forgetpwd";

            public static final String PWD_MOD_URL = SERVER_IP_PORT + MENU_V3 + "v3/account/modifypwd";

            public static final String ACCOUNT_VERIFY_URL = SERVER_IP_PORT + MENU_V3 + "v3/account/check";

            /**
             * Card check is under "v3/account/card/check", one segment deeper than
             * ACCOUNT_VERIFY_URL's "v3/account/check".
             */
            public static final String SWIPE_CARD_VERIFY_URL = SERVER_IP_PORT + MENU_V3 + "v3/account/card/check";
        }

        /**
         * Single feedback upload address, under "v3/feedback/".
         */
        public static final class FEEDBACK {
            public static final String FEED_BACK_SET_URL = SERVER_IP_PORT + MENU_V3 + "v3/feedback/upload";
        }

        /**
         * Single version-upgrade address, under "v3/app/version/".
         */
        public static final class UPGRADE {
            public static final String DETECT_VERSION_URL = SERVER_IP_PORT + MENU_V3 + "v3/app/version/upgrade";
        }

        /**
         * Single address under "v3/clientid/", for saving a client id.
         */
        public static final class PUSH {
            public static final String REGISTER_CLIENTID_URL = SERVER_IP_PORT + MENU_V3 + "v3/clientid/save";
        }

        /**
         * Web management address. It is the only constant here built without SERVER_IP_PORT or
         * MENU_V3.
         */
        public static final class WebUrl {
            /**
             * Joined from ServerConfig.webManageHost and webManagePath with no separator when
             * WebUrl first initializes. Reassigning SERVER_IP_PORT or MENU_V3 has no effect on it,
             * and a null part becomes the text "null".
             */
            public static final String WEB_MANAGE_SYS_URL = ServerConfig.webManageHost + ServerConfig.webManagePath;
        }
    }
}
