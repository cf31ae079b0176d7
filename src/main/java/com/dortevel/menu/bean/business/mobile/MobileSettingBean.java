/*
 * Carries the mobile ordering settings exchanged as JSON through fastjson. Most flags are booleans
 * hidden from fastjson at the field and reach JSON only through getter and setter pairs with their
 * own names, which turn them into 0 and 1. hashCode serializes the whole bean with JsonUtils, so
 * it changes whenever any value written to JSON changes, created_at and updated_at included.
 */
package com.dortevel.menu.bean.business.mobile;

import android.support.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.dortevel.menu.bean.basic.print.PrintSchemeBean;
import com.dortevel.menu.lib.utils.common.JsonUtils;

import java.io.Serializable;
import java.util.Set;

public class MobileSettingBean implements Serializable {

    public static final int MODE_CONFIRM_ORDER = 0;
    public static final int MODE_SELF_HELP_ORDER = 1;

    /**
     * 点餐配置.
     */
    public MpOrderSettingBean weixin_order_config;
    public int mode;

    /**
     * Hidden at the field so that only the print_mobile_bill accessors carry this flag; every
     * field marked this way works the same.
     */
    @JSONField(serialize = false, deserialize = false)
    public boolean enable_print_mobile_bill;

    /**
     * 打印小票的打印方案.
     */
    @Nullable
    @JSONField(serialize = false, deserialize = false)
    public PrintSchemeBean print_scheme;

    /**
     * 确定下单后是否立即执行打印.
     */
    @JSONField(serialize = false, deserialize = false)
    public boolean print_at_accepted_confirm_order;

    /**
     * 是否收到用户确定下单后进行提醒.
     */
    @JSONField(serialize = false, deserialize = false)
    public boolean remind_at_received_confirm_order;

    @JSONField(serialize = false, deserialize = false)
    public Set<Long> related_tables;
    @JSONField(serialize = false, deserialize = false)
    public boolean related_all_tables;

    @JSONField(serialize = false, deserialize = false)
    public boolean auto_accept_snack_confirm_order;

    public long created_at;
    public long updated_at;

    /**
     * 根据JSON内容计算hashCode
     */
    @Override
    public int hashCode() {
        // Costs a full JSON serialization per call; two beans whose JSON text matches get the same
        // hash.
        return JsonUtils.toJson(this).hashCode();
    }


    /**
     * 是否打印餐台的预结单（本地打印）.
     */
    @JSONField(name = "print_mobile_bill")
    public int  getEnable_print_mobile_bill() {
        return enable_print_mobile_bill? 1: 0;
    }
    @JSONField(name = "print_mobile_bill")
    public void setEnable_print_mobile_bill(int value) {
        // Only exactly 1 reads as true; 0, 2 or -1 all give false. The other int setters here
        // follow the same rule.
        this.enable_print_mobile_bill = value==1;
    }

    /**
     * 本地桌边打印预结单的 打印方案.
     */
    @JSONField(name = "print_scheme_local")
    public PrintSchemeBean getPrint_scheme() {
        return print_scheme;
    }
    @JSONField(name = "print_scheme_local")
    public void setPrint_scheme(PrintSchemeBean print_scheme) {
        this.print_scheme = print_scheme;
    }

    /**
     * 确定下单后是否自动打印餐单（本地打印）.
     */
    @JSONField(name = "auto_print_order")
    public int  isPrint_at_accepted_confirm_order() {
        return print_at_accepted_confirm_order? 1: 0;
    }
    @JSONField(name = "auto_print_order")
    public void setPrint_at_accepted_confirm_order(int value) {
        this.print_at_accepted_confirm_order = value==1;
    }


    /**
     * 是否收到用户确定下单后进行提醒.
     */
    @JSONField(name = "accept_mobile_order")
    public boolean isRemind_at_received_confirm_order() {
        // This getter returns a boolean, so true or false is written under accept_mobile_order,
        // while the setter takes an int where only 1 means true.
        return remind_at_received_confirm_order;
    }
    @JSONField(name = "accept_mobile_order")
    public void setRemind_at_received_confirm_order(int value) {
        this.remind_at_received_confirm_order = value==1;
    }


    /**
     * 关联餐台列表.
     */
    @JSONField(name = "related_local_table_ids")
    public Set<Long> getRelated_tables() {
        // Returns the held set itself, so changes made to it change this bean.
        return related_tables;
    }
    @JSONField(name = "related_local_table_ids")
    public void setRelated_tables(Set<Long> related_tables) {
        this.related_tables = related_tables;
    }


    /**
     * 是否关联全部餐台.
     */
    @JSONField(name = "related_all_table")
    public int isAssociated_all_tables() {
        return related_all_tables ? 1: 0;
    }
    @JSONField(name = "related_all_table")
    public void setRelated_all_tables(int value) {
        this.related_all_tables = value==1;
    }


    /**
     * 快餐下单是否自动接单.
     */
    @JSONField(name = "fast_food_auto_accept")
    public int isAuto_accept_snack_confirm_order() {
        return auto_accept_snack_confirm_order? 1: 0;
    }
    @JSONField(name = "fast_food_auto_accept")
    public void setAuto_accept_snack_confirm_order(int value) {
        this.auto_accept_snack_confirm_order = value == 1;
    }




}
