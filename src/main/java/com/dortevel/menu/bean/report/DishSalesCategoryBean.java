/*
 * Holds one dish category's sales figures plus its per-dish detail rows, and turns both levels
 * into rows of the same eleven columns. Each amount column is followed by its rate column with "%"
 * added, so category and dish rows line up under shared headers. The category row starts with
 * type_name, and each dish row starts with dish_name pushed right by leading spaces, so dishes
 * read as nested under their category.
 */
package com.dortevel.menu.bean.report;

import com.dortevel.menu.ui.report.ReportUtil;

import java.util.List;

/**
 * 分类销售统计
 *
 */
public class DishSalesCategoryBean extends BaseReportBean {
    // 类别名称
    public String type_name;
    // 类别
    public int dish_type;
    // 销售数量
    public float sales_qty;
    // 销售金额
    public float sales_amount;
    // 赠送金额
    public float presented_amount;
    // 折扣金额
    public float discount_amount;
    // 净销售（实收）
    public float pay;
    // 销售比率（%）
    public float sales_rate;
    // 赠送比率（%）
    public float presented_rate;
    // 折扣比率（%）
    public float discount_rate;
    // 净销售比率（%）
    public float pay_rate;
    // 销售金额比率（%）
    public float sales_amount_rate;
    // 菜品销售详细
    public List<DishSalesCategoryDetailBean> detail_list;

    /**
     * 菜品销售的详细信息
     */
    public class DishSalesCategoryDetailBean extends BaseReportBean {
        // 菜品名称
        public String dish_name;
        // 菜品标识
        public String dish_id;
        // 销售数量
        public float sales_qty;
        // 销售金额
        public float sales_amount;
        // 赠送金额
        public float presented_amount;
        // 折扣金额
        public float discount_amount;
        // 净销售（实收）
        public float pay;
        // 销售比率（%）
        public float sales_rate;
        // 赠送比率（%）
        public float presented_rate;
        // 折扣比率（%）
        public float discount_rate;
        // 净销售比率（%）
        public float pay_rate;
        // 销售金额比率（%）
        public float sales_amount_rate;

        /**
         * The column order here must stay the same as in the outer toArray, or dish rows will no
         * longer line up with category rows.
         */
        @Override
        public String[] toArray() {
            // Seven leading spaces indent the dish under its category; a null dish_name shows as
            // "null" after the spaces.
            return new String[]{
                    "       " +dish_name,
                    ReportUtil.formatTwoDecimals(sales_qty),
                    ReportUtil.formatTwoDecimals(sales_rate) + "%",
                    ReportUtil.formatTwoDecimals(sales_amount),
                    ReportUtil.formatTwoDecimals(sales_amount_rate) + "%",
                    ReportUtil.formatTwoDecimals(presented_amount),
                    ReportUtil.formatTwoDecimals(presented_rate) + "%",
                    ReportUtil.formatTwoDecimals(discount_amount),
                    ReportUtil.formatTwoDecimals(discount_rate) + "%",
                    ReportUtil.formatTwoDecimals(pay),
                    ReportUtil.formatTwoDecimals(pay_rate) + "%"
            };
        }
    }

    /**
     * dish_type and detail_list are not part of this row; each detail bean makes its own row.
     */
    @Override
    public String[] toArray() {
        // The order is quantity, sales rate, sales amount, amount rate, then gift, discount and
        // net pay, each followed by its rate. Rates print as stored, so 12.5 shows as "12.50%".
        return new String[]{
                type_name,
                ReportUtil.formatTwoDecimals(sales_qty),
                ReportUtil.formatTwoDecimals(sales_rate) + "%",
                ReportUtil.formatTwoDecimals(sales_amount),
                ReportUtil.formatTwoDecimals(sales_amount_rate) + "%",
                ReportUtil.formatTwoDecimals(presented_amount),
                ReportUtil.formatTwoDecimals(presented_rate) + "%",
                ReportUtil.formatTwoDecimals(discount_amount),
                ReportUtil.formatTwoDecimals(discount_rate) + "%",
                ReportUtil.formatTwoDecimals(pay),
                ReportUtil.formatTwoDecimals(pay_rate) + "%"
        };
    }
}
