/*
 * Shows a daily business analysis report as seven stacked tables on one scrolling screen.
 * parseList turns the JSON array into beans and requires at least three of them. It then builds a
 * ratio bean that compares the third-to-last and second-to-last beans, and inserts it just before
 * the last bean. appendData passes the whole list to one build method per table. Each method
 * returns a String grid: column 0 holds row labels, and bean k fills column k + 1.
 * formatPercentColumn rewrites the second-to-last column of every grid, which holds the inserted
 * ratio bean, as percentages.
 */
package com.dortevel.menu.ui.report.form;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.report.BusinessDailyAnalysisBean;
import com.dortevel.menu.bean.report.CashPayMethod;
import com.dortevel.menu.lib.utils.common.FileUtils;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.print.action.ActionType;
import com.dortevel.menu.ui.report.ReportBaseFragment;
import com.dortevel.menu.ui.report.ReportUtil;
import com.dortevel.menu.ui.report.adapter.ReportTableAdapter;
import com.dortevel.menu.ui.report.adapter.TableRowLayout;

import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;

/**
 * Title: 营业日报-营业分析
 */
public class BusinessDailyAnalysisFragment extends ReportBaseFragment<BusinessDailyAnalysisBean> {

    /**
     * Root of the inflated report layout. It is created in onCreateView but is only put on screen
     * in onActivityCreated, through setContentView.
     */
    private View contentView;
    /**
     * Scroll container wrapping all seven tables. It is hidden in the empty and network-failure
     * states and shown again once results are rendered.
     */
    private View tableScrollView;
    /**
     * One table per report section, each filled in appendData from its matching build method. All
     * seven get the same width array in initViews.
     */
    private TableRowLayout businessTypeStatTable, businessAnalysisTable, businessStatTable, departmentStatTable,
            businessSettlementTable, memberRechargeTable, discountStatTable;

    /**
     * Inflates the report layout into contentView and wires it up, but returns the base class's
     * own view. The content is handed over later, in onActivityCreated. initViews has to run here
     * so the table fields are set before onActivityCreated starts loading.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the view is attached later by setContentView, not by the
        // inflater.
        contentView = inflater.inflate(R.layout.report_form_business_daily_analysis, container, false);
        setShowScroll(true);
        setShowList(false);
        bindEmailButton(contentView);
        // The print button uses the same business daily analysis type that getReportType returns.
        bindPrintButton(contentView, ActionType.BUSINESS_DAILY_ANALYSIS);
        initViews(contentView);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Attaches the content inflated in onCreateView and only then calls updateTitle and loadData,
     * so the tables are already attached when loading starts.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentView(contentView);
        updateTitle(false);
        loadData(false);
    }

    /**
     * Looks up the scroll view and the seven tables. It fetches one width array from ReportUtil
     * for this report type and gives the same array to every table, so all sections share column
     * widths.
     */
    private void initViews(View rootView) {
        tableScrollView = rootView.findViewById(R.id.sv_report_table_data);
        businessTypeStatTable = (TableRowLayout) rootView.findViewById(R.id.tl_business_type_stat);
        businessAnalysisTable = (TableRowLayout) rootView.findViewById(R.id.tl_business_analysis);
        businessStatTable = (TableRowLayout) rootView.findViewById(R.id.tl_business_stat);
        departmentStatTable = (TableRowLayout) rootView.findViewById(R.id.tl_department_stat);
        businessSettlementTable = (TableRowLayout) rootView.findViewById(R.id.tl_business_settlement);
        memberRechargeTable = (TableRowLayout) rootView.findViewById(R.id.tl_member_recharge);
        discountStatTable = (TableRowLayout) rootView.findViewById(R.id.tl_discount_stat);
        int[] widths = ReportUtil.getColumnWidths(getResources(), ReportUtil.ReportType.BUSINESS_DAILY_ANALYSIS);
        businessTypeStatTable.setWidths(widths);
        businessAnalysisTable.setWidths(widths);
        businessStatTable.setWidths(widths);
        departmentStatTable.setWidths(widths);
        businessSettlementTable.setWidths(widths);
        memberRechargeTable.setWidths(widths);
        discountStatTable.setWidths(widths);
    }

    /**
     * The base class shows its failure state and the tables are hidden. Rows from an earlier
     * successful load stay in the tables but are not visible.
     */
    @Override
    protected void showNetFailed() {
        super.showNetFailed();
        tableScrollView.setVisibility(View.GONE);
    }

    /**
     * appendData calls this only after all seven tables have been rebuilt, so the scroll view
     * never shows a half-filled report.
     */
    @Override
    protected void showResultView() {
        super.showResultView();
        tableScrollView.setVisibility(View.VISIBLE);
    }

    /**
     * Same as the failure case. appendData also routes a null or empty result list here.
     */
    @Override
    protected void showEmpty() {
        super.showEmpty();
        tableScrollView.setVisibility(View.GONE);
    }

    /**
     * The same report type that initViews uses to look up column widths.
     */
    @Override
    protected ReportUtil.ReportType getReportType() {
        return ReportUtil.ReportType.BUSINESS_DAILY_ANALYSIS;
    }

    /**
     * Parses the JSON array and leaves a null or empty list untouched, so appendData can show the
     * empty state. Otherwise it requires three or more beans, derives privilege_total on each one,
     * and builds diffBean. diffBean holds lastTimeBean's values as a percentage of thisTimeBean's.
     * The method returns the list with diffBean inserted before the final bean. Every build method
     * depends on that shape.
     */
    @Override
    protected List<BusinessDailyAnalysisBean> parseList(String json) {
        List<BusinessDailyAnalysisBean> resultList = JsonUtils.parseArray(json, BusinessDailyAnalysisBean.class);
        if (resultList == null || resultList.size() == 0) {
            return resultList;
        }
        // resultList 至少应该包括3个数据
        if (resultList.size() < 3) {
            // The comparison reads the beans at size - 3 and size - 2. With fewer than three beans
            // no such pair exists, so the whole parse fails instead of producing a partial report.
            throw new RuntimeException("this result is wrong!");
        }
        // 总优惠的预处理
        for (BusinessDailyAnalysisBean item : resultList) {
            // privilege_total is the discount + offer sum shown in the dish table. It is set on
            // every bean before the ratios are computed, so diffBean can compare the sums as well.
            item.privilege_total = item.discount + item.offer;
        }
        // 计算比率
        BusinessDailyAnalysisBean thisTimeBean = resultList.get(resultList.size() - 2);
        BusinessDailyAnalysisBean lastTimeBean = resultList.get(resultList.size() - 3);
        BusinessDailyAnalysisBean diffBean = new BusinessDailyAnalysisBean();

        // 营业分类统计的比率
        diffBean.business_types = new ArrayList<BusinessDailyAnalysisBean.BusinessTypeItem>();
        // Each diffBean list walks lastTimeBean's list and reads thisTimeBean's list at the same
        // index. Both beans must therefore list the same entries in the same order, and
        // thisTimeBean's list must be at least as long. Otherwise get throws
        // IndexOutOfBoundsException. Labels such as bill_type, id and name are copied from
        // lastTimeBean.
        for (int i = 0; i < lastTimeBean.business_types.size(); i++) {
            BusinessDailyAnalysisBean.BusinessTypeItem businessTypeItem = new BusinessDailyAnalysisBean.BusinessTypeItem();
            businessTypeItem.bill_type = lastTimeBean.business_types.get(i).bill_type;
            businessTypeItem.total = calcPercent(lastTimeBean.business_types.get(i).total,
                    thisTimeBean.business_types.get(i).total);
            diffBean.business_types.add(businessTypeItem);
        }

        // 营业分析的比率
        diffBean.table_count = calcPercent(lastTimeBean.table_count, thisTimeBean.table_count);
        diffBean.bill_count = calcPercent(lastTimeBean.bill_count, thisTimeBean.bill_count);
        diffBean.reversed_bill_count = calcPercent(lastTimeBean.reversed_bill_count, thisTimeBean.reversed_bill_count);
        diffBean.customers = calcPercent(lastTimeBean.customers, thisTimeBean.customers);
        // These three averages get NaN rather than a ratio. NaN is the same marker calcPercent
        // returns for a zero divisor, so their ratio cells go through formatPercentColumn like any
        // other unusable ratio.
        diffBean.bill_avg_time = Float.NaN;
        diffBean.bill_avg_total = Float.NaN;
        diffBean.customer_avg_total = Float.NaN;
        diffBean.daily_avg_open_rate = calcPercent(lastTimeBean.daily_avg_open_rate, thisTimeBean.daily_avg_open_rate);
        diffBean.daily_avg_attendance_rate = calcPercent(lastTimeBean.daily_avg_attendance_rate,
                thisTimeBean.daily_avg_attendance_rate);
        diffBean.invoice_amount = calcPercent(lastTimeBean.invoice_amount, thisTimeBean.invoice_amount);
        diffBean.invoice_count = calcPercent(lastTimeBean.invoice_count, thisTimeBean.invoice_count);
        diffBean.supplement_bill_total = calcPercent(lastTimeBean.supplement_bill_total,
                thisTimeBean.supplement_bill_total);

        // 商品统计的比率
        diffBean.total = calcPercent(lastTimeBean.total, thisTimeBean.total);
        diffBean.dish_types = new ArrayList<BusinessDailyAnalysisBean.DishTypeItem>();
        // Dish types, like every other list here, take ids and names from lastTimeBean and pair
        // entries purely by position.
        for (int i = 0; i < lastTimeBean.dish_types.size(); i++) {
            BusinessDailyAnalysisBean.DishTypeItem dishTypeItem = new BusinessDailyAnalysisBean.DishTypeItem();
            dishTypeItem.id = lastTimeBean.dish_types.get(i).id;
            dishTypeItem.name = lastTimeBean.dish_types.get(i).name;
            dishTypeItem.total = calcPercent(lastTimeBean.dish_types.get(i).total, thisTimeBean.dish_types.get(i).total);
            diffBean.dish_types.add(dishTypeItem);
        }
        // Compares the discount + offer sums that were set on every bean by the loop above.
        diffBean.privilege_total = calcPercent(lastTimeBean.privilege_total, thisTimeBean.privilege_total);
        diffBean.discount = calcPercent(lastTimeBean.discount, thisTimeBean.discount);
        diffBean.offer = calcPercent(lastTimeBean.offer, thisTimeBean.offer);
        diffBean.base_pay = calcPercent(lastTimeBean.base_pay, thisTimeBean.base_pay);
        diffBean.fee = calcPercent(lastTimeBean.fee, thisTimeBean.fee);
        diffBean.delivery_fee = calcPercent(lastTimeBean.delivery_fee, thisTimeBean.delivery_fee);
        diffBean.baling_charges = calcPercent(lastTimeBean.baling_charges, thisTimeBean.baling_charges);
        diffBean.pay = calcPercent(lastTimeBean.pay, thisTimeBean.pay);
        diffBean.returned_amount = calcPercent(lastTimeBean.returned_amount, thisTimeBean.returned_amount);

        // 部门销售统计的比率
        diffBean.departments = new ArrayList<BusinessDailyAnalysisBean.DepartmentItem>();
        // Each department compares four amounts. lastItem and thisItem come from the same index,
        // so the departments must be in the same order in both beans.
        for (int i = 0; i < lastTimeBean.departments.size(); i++) {
            BusinessDailyAnalysisBean.DepartmentItem departmentItem = new BusinessDailyAnalysisBean.DepartmentItem();
            BusinessDailyAnalysisBean.DepartmentItem lastItem = lastTimeBean.departments.get(i);
            BusinessDailyAnalysisBean.DepartmentItem thisItem = thisTimeBean.departments.get(i);
            departmentItem.id = lastTimeBean.departments.get(i).id;
            departmentItem.name = lastTimeBean.departments.get(i).name;
            departmentItem.sales_price = calcPercent(lastItem.sales_price, thisItem.sales_price);
            departmentItem.proceeds = calcPercent(lastItem.proceeds, thisItem.proceeds);
            departmentItem.discount = calcPercent(lastItem.discount, thisItem.discount);
            departmentItem.presented_price = calcPercent(lastItem.presented_price, thisItem.presented_price);
            diffBean.departments.add(departmentItem);
        }
        // 付款方式统计的比率
        diffBean.paid = calcPercent(lastTimeBean.paid, thisTimeBean.paid);
        diffBean.proceeds = calcPercent(lastTimeBean.proceeds, thisTimeBean.proceeds);
        diffBean.payments = new ArrayList<CashPayMethod>();
        // Real and pseudo payment methods are compared as two separate lists. Each is paired by
        // index and keyed on lastTimeBean's id and name.
        for (int i = 0; i < lastTimeBean.payments.size(); i++) {
            CashPayMethod cashPayMethod = new CashPayMethod();
            cashPayMethod.id = lastTimeBean.payments.get(i).id;
            cashPayMethod.name = lastTimeBean.payments.get(i).name;
            cashPayMethod.proceeds = calcPercent(lastTimeBean.payments.get(i).proceeds, thisTimeBean.payments.get(i).proceeds);
            diffBean.payments.add(cashPayMethod);
        }
        diffBean.pseudo_proceeds = calcPercent(lastTimeBean.pseudo_proceeds, thisTimeBean.pseudo_proceeds);
        diffBean.pseudo_payments = new ArrayList<CashPayMethod>();
        for (int i = 0; i < lastTimeBean.pseudo_payments.size(); i++) {
            CashPayMethod cashPayMethod = new CashPayMethod();
            cashPayMethod.id = lastTimeBean.pseudo_payments.get(i).id;
            cashPayMethod.name = lastTimeBean.pseudo_payments.get(i).name;
            cashPayMethod.proceeds = calcPercent(lastTimeBean.pseudo_payments.get(i).proceeds, thisTimeBean.pseudo_payments.get(i).proceeds);
            diffBean.pseudo_payments.add(cashPayMethod);
        }
        // The erased amount gets NaN instead of a ratio, like the three averages in the analysis
        // section.
        diffBean.erased = Float.NaN;

        // 会员储值统计的比率
        diffBean.member_recharge_amount = calcPercent(lastTimeBean.member_recharge_amount, thisTimeBean.member_recharge_amount);
        diffBean.member_recharge_proceeds = calcPercent(lastTimeBean.member_recharge_proceeds, thisTimeBean.member_recharge_proceeds);
        diffBean.mp_member_recharge_amount = calcPercent(lastTimeBean.mp_member_recharge_amount, thisTimeBean.mp_member_recharge_amount);
        diffBean.mp_member_recharge_proceeds = calcPercent(lastTimeBean.mp_member_recharge_proceeds, thisTimeBean.mp_member_recharge_proceeds);

        // 折扣统计的比率
        diffBean.bill_discount_amount = calcPercent(lastTimeBean.bill_discount_amount, thisTimeBean.bill_discount_amount);
        diffBean.item_discount_amount = calcPercent(lastTimeBean.item_discount_amount, thisTimeBean.item_discount_amount);
        diffBean.plan_discount_amount = calcPercent(lastTimeBean.plan_discount_amount, thisTimeBean.plan_discount_amount);
        diffBean.discount_plans = new ArrayList<BusinessDailyAnalysisBean.DiscountPlanItem>();
        for (int i = 0; i < lastTimeBean.discount_plans.size(); i++) {
            BusinessDailyAnalysisBean.DiscountPlanItem discountPlanItem = new BusinessDailyAnalysisBean.DiscountPlanItem();
            discountPlanItem.id = lastTimeBean.discount_plans.get(i).id;
            discountPlanItem.name = lastTimeBean.discount_plans.get(i).name;
            // Discount plan amounts are paired by position, like the other lists. The plan count
            // comes from lastTimeBean.
            discountPlanItem.amount = calcPercent(lastTimeBean.discount_plans.get(i).amount, thisTimeBean.discount_plans.get(i).amount);
            diffBean.discount_plans.add(discountPlanItem);
        }
        diffBean.activity_discount_amount = calcPercent(lastTimeBean.activity_discount_amount, thisTimeBean.activity_discount_amount);

        // Inserting at size - 1 places diffBean right before the final bean, so [A, B, C] becomes
        // [A, B, diff, C]. The builders put bean k in column k + 1, so diff lands in the
        // second-to-last grid column, the one formatPercentColumn formats. Any list returned from
        // here holds at least four beans.
        resultList.add(resultList.size() - 1, diffBean);
        return resultList;
    }

    /**
     * Gives former as a percentage of latter, rounded to two decimals. For former 50 and latter
     * 200: 50 / 200 * 10000 = 2500, rounded to 2500, divided by 100 gives 25.0. A latter of 0
     * returns NaN instead of dividing. parseList passes the earlier bean as former.
     */
    private float calcPercent(float former, float latter) {
        return latter == 0 ? Float.NaN : Math.round(former / latter * 10000) / 100.f;
    }

    /**
     * Null or empty results only trigger the empty state. Otherwise each of the seven tables is
     * rebuilt the same way: build its grid, remove the old rows, then add one row per grid row.
     * Each row gets the section title in cell 0, and the grid row is shifted one cell right. After
     * all seven tables are filled, the result view is shown and the beans, including diffBean, are
     * added to the inherited data list.
     */
    @Override
    protected void appendData(List<BusinessDailyAnalysisBean> results) {
        if (results == null || results.size() == 0) {
            showEmpty();
        } else {
            // The merge columns passed for every row. Column 0 is the cell that receives the
            // section title on every row.
            final int[] MERGE_COLUMN = {0};

            {
                // 填充营业分类统计表
                String[][] businessTypeStat = buildBusinessTypeRows(results);
                // Clearing first makes a repeat call replace rows rather than append them.
                // getRow(i) below relies on row indexes restarting at 0.
                businessTypeStatTable.removeAllViews();
                for (int i = 0; i < businessTypeStat.length; i++) {
                    String[] rowValue = businessTypeStat[i];
                    businessTypeStatTable.addRowWithMerges(MERGE_COLUMN);
                    // getRow(i) returns the cells of the row just added. Cell 0 gets the section
                    // title and cell j gets rowValue[j - 1], so the row label lands in cell 1 and
                    // bean k's value in cell k + 2. The loop stops at the cell count
                    // TableRowLayout created, so the grid row must have at least that many entries
                    // minus one.
                    TableRowLayout.CellHolder[] cellHolderArrays = businessTypeStatTable.getRow(i);
                    cellHolderArrays[0].view.setText(getString(R.string.business_type_stat));
                    for (int j = 1; j < cellHolderArrays.length; j++) {
                        cellHolderArrays[j].view.setText(rowValue[j - 1]);
                    }
                }
            }

            {
                // 填充营业分析表
                String[][] businessAnalysis = buildAnalysisRows(results);
                businessAnalysisTable.removeAllViews();
                for (int i = 0; i < businessAnalysis.length; i++) {
                    String[] rowValue = businessAnalysis[i];
                    businessAnalysisTable.addRowWithMerges(MERGE_COLUMN);
                    TableRowLayout.CellHolder[] cellHolderArrays = businessAnalysisTable.getRow(i);
                    // The same fill pattern as the table above, with the analysis grid and its own
                    // section title.
                    cellHolderArrays[0].view.setText(getString(R.string.business_analysis));
                    for (int j = 1; j < cellHolderArrays.length; j++) {
                        cellHolderArrays[j].view.setText(rowValue[j - 1]);
                    }
                }
            }

            {
                // 填充营业统计表
                String[][] businessStat = buildDishRows(results);
                businessStatTable.removeAllViews();
                for (int i = 0; i < businessStat.length; i++) {
                    String[] rowValue = businessStat[i];
                    businessStatTable.addRowWithMerges(MERGE_COLUMN);
                    TableRowLayout.CellHolder[] cellHolderArrays = businessStatTable.getRow(i);
                    cellHolderArrays[0].view.setText(getString(R.string.business_stat));
                    for (int j = 1; j < cellHolderArrays.length; j++) {
                        cellHolderArrays[j].view.setText(rowValue[j - 1]);
                    }
                }
            }

            {
                // 填充部门销售统计
                String[][] departmentStat = buildDepartmentRows(results);
                departmentStatTable.removeAllViews();
                for (int i = 0; i < departmentStat.length; i++) {
                    String[] rowValue = departmentStat[i];
                    departmentStatTable.addRowWithMerges(MERGE_COLUMN);
                    TableRowLayout.CellHolder[] cellHolderArrays = departmentStatTable.getRow(i);
                    cellHolderArrays[0].view.setText(getString(R.string.department_stat));
                    for (int j = 1; j < cellHolderArrays.length; j++) {
                        cellHolderArrays[j].view.setText(rowValue[j - 1]);
                    }
                }
            }

            {
                // 填充营业结算表
                String[][] businessSettlements = buildPaymentRows(results);
                businessSettlementTable.removeAllViews();
                for (int i = 0; i < businessSettlements.length; i++) {
                    String[] rowValue = businessSettlements[i];
                    businessSettlementTable.addRowWithMerges(MERGE_COLUMN);
                    TableRowLayout.CellHolder[] cellHolderArrays = businessSettlementTable.getRow(i);
                    // The settlement grid mixes real and pseudo payment rows, but it is filled
                    // cell by cell exactly like the other sections.
                    cellHolderArrays[0].view.setText(getString(R.string.business_settlement));
                    for (int j = 1; j < cellHolderArrays.length; j++) {
                        cellHolderArrays[j].view.setText(rowValue[j - 1]);
                    }
                }
            }

            {
                // 填充会员储值统计表
                String[][] memberRechargeStat = buildMemberRechargeRows(results);
                memberRechargeTable.removeAllViews();
                for (int i = 0; i < memberRechargeStat.length; i++) {
                    String[] rowValue = memberRechargeStat[i];
                    memberRechargeTable.addRowWithMerges(MERGE_COLUMN);
                    TableRowLayout.CellHolder[] cellHolderArrays = memberRechargeTable.getRow(i);
                    cellHolderArrays[0].view.setText(getString(R.string.label_member_recharge));
                    for (int j = 1; j < cellHolderArrays.length; j++) {
                        cellHolderArrays[j].view.setText(rowValue[j - 1]);
                    }
                }
            }

            {
                // 填充折扣统计表
                String[][] discountStat = buildDiscountRows(results);
                discountStatTable.removeAllViews();
                for (int i = 0; i < discountStat.length; i++) {
                    String[] rowValue = discountStat[i];
                    discountStatTable.addRowWithMerges(MERGE_COLUMN);
                    TableRowLayout.CellHolder[] cellHolderArrays = discountStatTable.getRow(i);
                    cellHolderArrays[0].view.setText(getString(R.string.discount_stat));
                    for (int j = 1; j < cellHolderArrays.length; j++) {
                        cellHolderArrays[j].view.setText(rowValue[j - 1]);
                    }
                }
            }

            // Runs only after all seven tables are filled. The data list then receives the list
            // with diffBean included.
            showResultView();
            data.addAll(results);
        }
    }

    @Override
    protected ReportTableAdapter.ReportTable buildStatisticsRow(List<BusinessDailyAnalysisBean> results, int dataSize) {
        // Returns null: this report draws its own tables in appendData and supplies no statistics
        // row.
        return null;
    }

    /**
     * 构造营业分析数据表
     *
     * @param results 要填充的实体数据
     * @return 一个设置好的 String[][]
     */
    public String[][] buildAnalysisRows(List<BusinessDailyAnalysisBean> results) {
        // Eleven fixed rows, and one label column plus one column per bean. Four beans give an 11
        // x 5 grid, with the ratio column at index 3.
        String[][] businessAnalysis = new String[11][results.size() + 1];
        // 将营业分析所有项添加至表格
        businessAnalysis[0][0] = getString(R.string.table_count);
        businessAnalysis[1][0] = getString(R.string.billed_count);
        businessAnalysis[2][0] = getString(R.string.reversed_bill_count);
        businessAnalysis[3][0] = getString(R.string.bill_sn_range);
        businessAnalysis[4][0] = getString(R.string.customers);
        businessAnalysis[5][0] = getString(R.string.bill_avg_time);
        businessAnalysis[6][0] = getString(R.string.bill_avg_total);
        businessAnalysis[7][0] = getString(R.string.customer_avg_total);
        businessAnalysis[8][0] = getString(R.string.invoice_amount);
        businessAnalysis[9][0] = getString(R.string.invoice_count);
        businessAnalysis[10][0] = getString(R.string.supplement_bill);

        // 解析数据中的值，并填充至表格中
        for (int i = 1; i < businessAnalysis[0].length; i++) {
            BusinessDailyAnalysisBean value = results.get(i - 1);

            // 比率列按小数格式显示，其余列取整
            if (i == businessAnalysis[0].length - 2) {
                // In the ratio column, count rows keep two decimals because they hold percentages
                // such as 25.0. Every other column casts the counts to int, which drops any
                // fraction, so 12.9 prints as 12.
                businessAnalysis[0][i] = ReportUtil.formatTwoDecimals(value.table_count);
                businessAnalysis[1][i] = ReportUtil.formatTwoDecimals(value.bill_count);
                businessAnalysis[2][i] = ReportUtil.formatTwoDecimals(value.reversed_bill_count);
                businessAnalysis[4][i] = ReportUtil.formatTwoDecimals(value.customers);
                businessAnalysis[5][i] = ReportUtil.formatTwoDecimals(value.bill_avg_time);
                businessAnalysis[9][i] = ReportUtil.formatTwoDecimals(value.invoice_count);
            } else {
                businessAnalysis[0][i] = String.valueOf((int) value.table_count);
                businessAnalysis[1][i] = String.valueOf((int) value.bill_count);
                businessAnalysis[2][i] = String.valueOf((int) value.reversed_bill_count);
                businessAnalysis[4][i] = String.valueOf((int) value.customers);
                businessAnalysis[5][i] = String.valueOf((int) value.bill_avg_time);
                businessAnalysis[9][i] = String.valueOf((int) value.invoice_count);
            }
            // bill_sn_range is copied as is. The money rows below always use two decimals, ratio
            // column included.
            businessAnalysis[3][i] = value.bill_sn_range;
            businessAnalysis[6][i] = ReportUtil.formatTwoDecimals(value.bill_avg_total);
            businessAnalysis[7][i] = ReportUtil.formatTwoDecimals(value.customer_avg_total);
            businessAnalysis[8][i] = ReportUtil.formatTwoDecimals(value.invoice_amount);
            businessAnalysis[10][i] = ReportUtil.formatTwoDecimals(value.supplement_bill_total);
        }

        // Runs after every column is filled, so the ratio column's numbers get their "%" suffix,
        // and anything non-numeric is cleared.
        formatPercentColumn(businessAnalysis);

        return businessAnalysis;
    }


    /**
     * 构造商品统计表
     *
     * @param results 要填充的实体数据
     * @return 一个设置好的 String[][]
     */
    public String[][] buildDishRows(List<BusinessDailyAnalysisBean> results) {
        // 根据商品总金额中商品分类的个数，计算商品统计表的行数
        int dish_rows = results.get(0).dish_types.size() + 10;
        // The 10 covers the total row plus the nine fixed rows after the dish types. With three
        // dish types there are 13 rows: total at 0, types at 1 to 3, privilege_total at 4 (13 -
        // 9), and returned amount at 12 (13 - 1).
        String[][] businessStat = new String[dish_rows][results.size() + 1];
        for (int i = 0; i < businessStat.length; i++) {
            businessStat[i] = new String[results.size() + 1];
        }
        // 先解析并添加分类统计数据
        businessStat[0][0] = getString(R.string.dish_total_amount);
        for (int i = 0; i < dish_rows - 10; i++) {
            // Dish type labels and the dish type count come from the first bean. Every bean must
            // have at least that many dish types, in the same order.
            businessStat[i + 1][0] = "--" + results.get(0).dish_types.get(i).name;
        }

        // 再添加其他的数据信息
        businessStat[dish_rows - 9][0] = getString(R.string.total_offer);
        businessStat[dish_rows - 8][0] = getString(R.string.total_discount_amount);
        businessStat[dish_rows - 7][0] = getString(R.string.total_present_amount);
        businessStat[dish_rows - 6][0] = getString(R.string.total_dish_pay);
        businessStat[dish_rows - 5][0] = getString(R.string.fee);
        businessStat[dish_rows - 4][0] = getString(R.string.label_delivery_fee);
        businessStat[dish_rows - 3][0] = getString(R.string.label_baling_charge);
        businessStat[dish_rows - 2][0] = getString(R.string.total_pay);
        businessStat[dish_rows - 1][0] = getString(R.string.total_returned);

        // 将解析出来的商品总金额的值添加至表格
        for (int i = 1; i < businessStat[0].length; i++) {
            BusinessDailyAnalysisBean value = results.get(i - 1);

            // total uses String.valueOf rather than formatTwoDecimals, so it shows Java's float
            // text: 1234.5f prints as 1234.5, not with two fixed decimals.
            businessStat[0][i] = String.valueOf(value.total);
            // 将解析出来的分类统计的值添加至表格
            for (int j = 0; j < dish_rows - 10; j++) {
                businessStat[j + 1][i] = ReportUtil.formatTwoDecimals(value.dish_types.get(j).total);
            }
            // The row labelled total_offer shows privilege_total, the sum set in parseList. The
            // next two rows show discount and offer on their own.
            businessStat[dish_rows - 9][i] = ReportUtil.formatTwoDecimals(value.privilege_total);
            businessStat[dish_rows - 8][i] = ReportUtil.formatTwoDecimals(value.discount);
            businessStat[dish_rows - 7][i] = ReportUtil.formatTwoDecimals(value.offer);
            businessStat[dish_rows - 6][i] = ReportUtil.formatTwoDecimals(value.base_pay);
            businessStat[dish_rows - 5][i] = ReportUtil.formatTwoDecimals(value.fee);
            businessStat[dish_rows - 4][i] = ReportUtil.formatTwoDecimals(value.delivery_fee);
            businessStat[dish_rows - 3][i] = ReportUtil.formatTwoDecimals(value.baling_charges);
            businessStat[dish_rows - 2][i] = ReportUtil.formatTwoDecimals(value.pay);
            businessStat[dish_rows - 1][i] = ReportUtil.formatTwoDecimals(value.returned_amount);
        }

        formatPercentColumn(businessStat);

        return businessStat;
    }

    /**
     * 构造部门销售统计数据表
     *
     * @param results 要填充的实体数据
     * @return 一个设置好的 String[][]
     */
    public String[][] buildDepartmentRows(List<BusinessDailyAnalysisBean> results) {
        // 根据部门的个数，计算部门销售的行数
        int department_rows = results.get(0).departments.size() * 5;
        // Five rows per department: a name row, then four amount rows. With two departments there
        // are 10 rows; department 1's name sits at row 5 and its amounts at rows 6 to 9, and i / 5
        // maps a row back to the department index.
        String[][] departmentStat = new String[department_rows][results.size() + 1];
        // 根据部门的个数，先将部门名称添加至部门销售统计表
        for (int i = 0; i < department_rows; i += 5) {
            // Only column 0 is written on the name row. Its data cells stay null because the fill
            // loop below only writes rows i + 1 to i + 4.
            departmentStat[i][0] = results.get(0).departments.get(i / 5).name;
            departmentStat[i + 1][0] = getString(R.string.total_sales_price);
            departmentStat[i + 2][0] = getString(R.string.total_proceeds);
            departmentStat[i + 3][0] = getString(R.string.total_discount_amount);
            departmentStat[i + 4][0] = getString(R.string.total_present_amount);
        }

        for (int i = 0; i < department_rows; i += 5) {
            for (int j = 1; j < departmentStat[0].length; j++) {
                // Row block i / 5 and column j - 1 pick the department and the bean. This assumes
                // every bean lists its departments in the first bean's order.
                BusinessDailyAnalysisBean.DepartmentItem departStat = results.get(j - 1).departments.get(i / 5);
                departmentStat[i + 1][j] = ReportUtil.formatTwoDecimals(departStat.sales_price);
                departmentStat[i + 2][j] = ReportUtil.formatTwoDecimals(departStat.proceeds);
                departmentStat[i + 3][j] = ReportUtil.formatTwoDecimals(departStat.discount);
                departmentStat[i + 4][j] = ReportUtil.formatTwoDecimals(departStat.presented_price);
            }
        }

        formatPercentColumn(departmentStat);
        return departmentStat;
    }

    /**
     * 构造营业结算表
     *
     * @param results 要填充的实体数据
     * @return 一个设置好的 String[][]
     */
    public String[][] buildPaymentRows(List<BusinessDailyAnalysisBean> results) {
        // 根据结算方式的个数，计算营业结算表的行数
        int payment_rows = results.get(0).payments.size() + results.get(0).pseudo_payments.size() + 4;
        // The 4 covers paid, proceeds, the virtual total and the erase-zero row. With 2 real and 1
        // pseudo payment method: paid at 0, proceeds at 1, methods at 2 and 3, virtual total at 4,
        // pseudo method at 5, erase zero at 6.
        String[][] businessSettlements = new String[payment_rows][results.size() + 1];
        for (int i = 0; i < businessSettlements.length; i++) {
            businessSettlements[i] = new String[results.size() + 1];
        }

        // 添加非虚拟数据
        businessSettlements[0][0] = getString(R.string.daily_paid_amount);
        businessSettlements[1][0] = getString(R.string.proceeds_amount);
        for (int i = 0; i < results.get(0).payments.size(); i++) {
            businessSettlements[i + 2][0] = "--" + results.get(0).payments.get(i).name;
        }
        // 添加虚拟数据
        businessSettlements[results.get(0).payments.size() + 2][0] = getString(R.string.virtual_amount);
        // Pseudo method rows start right after the virtual total row, at payments.size() + 3.
        for (int i = 0; i < results.get(0).pseudo_payments.size(); i++) {
            businessSettlements[i + results.get(0).payments.size() + 3][0] = "--" + results.get(0).pseudo_payments.get(i).name;
        }
        // The erase-zero row is always the last row, at index payment_rows - 1.
        businessSettlements[results.get(0).payments.size() + 3 + results.get(0).pseudo_payments.size()][0] = getString(R.string.erase_zero);

        // 根据解析出来的数据，填充结算表的项所对应的数据
        for (int i = 1; i < businessSettlements[0].length; i++) {
            BusinessDailyAnalysisBean value = results.get(i - 1);

            businessSettlements[0][i] = ReportUtil.formatTwoDecimals(value.paid);
            businessSettlements[1][i] = ReportUtil.formatTwoDecimals(value.proceeds);
            // 将非虚拟结算方式的值添加至表格
            for (int j = 0; j < results.get(0).payments.size(); j++) {
                // Loop bounds come from the first bean, while values come from each bean's own
                // lists at the same positions.
                businessSettlements[j + 2][i] = ReportUtil.formatTwoDecimals(value.payments.get(j).proceeds);
            }
            // 将虚拟数据和虚拟结算方式的值添加至表格
            businessSettlements[results.get(0).payments.size() + 2][i] = ReportUtil.formatTwoDecimals(value.pseudo_proceeds);
            for (int j = 0; j < results.get(0).pseudo_payments.size(); j++) {
                businessSettlements[j + results.get(0).payments.size() + 3][i] = ReportUtil.formatTwoDecimals(value.pseudo_payments.get(j).proceeds);
            }
            // 将抹零的值添加至表格
            businessSettlements[results.get(0).payments.size() + results.get(0).pseudo_payments.size() + 3][i] = ReportUtil.formatTwoDecimals(value.erased);
        }
        formatPercentColumn(businessSettlements);
        return businessSettlements;
    }

    /**
     * 构造会员储值统计数据表
     *
     * @param results 要填充的实体数据
     * @return 一个设置好的 String[][]
     */
    private String[][] buildMemberRechargeRows(List<BusinessDailyAnalysisBean> results) {
        // 会员储值统计表固定为4行
        String[][] memberRechargeStat = new String[4][results.size() + 1];
        // 添加第一列中所有项的名称
        memberRechargeStat[0][0] = getString(R.string.recharge_amount);
        memberRechargeStat[1][0] = getString(R.string.recharge_paid_amount);
        memberRechargeStat[2][0] = getString(R.string.mp_recharge_amount);
        memberRechargeStat[3][0] = getString(R.string.mp_recharge_paid_amount);

        // 解析数据中的值，并填充至表格中
        for (int i = 1; i < memberRechargeStat[0].length; i++) {
            // The member recharge table always has four rows, whatever the beans contain.
            BusinessDailyAnalysisBean value = results.get(i - 1);
            memberRechargeStat[0][i] = ReportUtil.formatTwoDecimals(value.member_recharge_amount);
            memberRechargeStat[1][i] = ReportUtil.formatTwoDecimals(value.member_recharge_proceeds);
            memberRechargeStat[2][i] = ReportUtil.formatTwoDecimals(value.mp_member_recharge_amount);
            memberRechargeStat[3][i] = ReportUtil.formatTwoDecimals(value.mp_member_recharge_proceeds);
        }

        formatPercentColumn(memberRechargeStat);
        return memberRechargeStat;
    }

    /**
     * 构造折扣统计数据表
     *
     * @param results 要填充的实体数据
     * @return 一个设置好的 String[][]
     */
    private String[][] buildDiscountRows(List<BusinessDailyAnalysisBean> results) {
        // 根据折扣方案的个数，计算折扣统计表的行数
        String[][] discountStat = new String[results.get(0).discount_plans.size() + 4][results.size() + 1];
        // 添加第一列中所有项的名称
        discountStat[0][0] = getString(R.string.bill_pay_discount_all);
        discountStat[1][0] = getString(R.string.bill_pay_discount_dish);
        discountStat[2][0] = getString(R.string.discount_plan);

        // 添加折扣方案的项目
        for (int i = 3; i < discountStat.length - 1; i++) {
            // Plan rows run from 3 to length - 2, and the activity discount takes the last row.
            // With two plans there are 6 rows: plans at 3 and 4, activity at 5. i - 3 maps a row
            // back to its plan index.
            BusinessDailyAnalysisBean.DiscountPlanItem discountPlanItem = results.get(0).discount_plans.get(i - 3);
            discountStat[i][0] = "--" + discountPlanItem.name;
        }
        discountStat[discountStat.length - 1][0] = getString(R.string.bill_activity_discount);

        // 解析数据中的值，并填充至表格中
        for (int i = 1; i < discountStat[0].length; i++) {
            BusinessDailyAnalysisBean value = results.get(i - 1);
            discountStat[0][i] = ReportUtil.formatTwoDecimals(value.bill_discount_amount);
            discountStat[1][i] = ReportUtil.formatTwoDecimals(value.item_discount_amount);
            discountStat[2][i] = ReportUtil.formatTwoDecimals(value.plan_discount_amount);
            discountStat[discountStat.length - 1][i] = ReportUtil.formatTwoDecimals(value.activity_discount_amount);
        }

        // 添加折扣方案对应的值
        for (int i = 1; i < discountStat[0].length; i++) {
            // A second pass fills the plan rows. Each bean's discount_plans must follow the first
            // bean's order and be at least as long.
            BusinessDailyAnalysisBean value = results.get(i - 1);
            for (int j = 3; j < discountStat.length - 1; j++) {
                BusinessDailyAnalysisBean.DiscountPlanItem discountPlanItem = value.discount_plans.get(j - 3);
                discountStat[j][i] = ReportUtil.formatTwoDecimals(discountPlanItem.amount);
            }
        }
        formatPercentColumn(discountStat);
        return discountStat;
    }

    /**
     * 构造营业类型统计数据表
     *
     * @param results 要填充的实体数据
     * @return 一个设置好的 String[][]
     */
    private String[][] buildBusinessTypeRows(List<BusinessDailyAnalysisBean> results) {
        // 根据营业类型统计的数目作为表格的行数
        List<BusinessDailyAnalysisBean.BusinessTypeItem> typeTotals = results.get(0).business_types;
        // The row count is the first bean's business type count, with no fixed rows. Zero types
        // give an empty grid: formatPercentColumn returns early on it and appendData adds no rows
        // to this table.
        String[][] businessTypeStat = new String[typeTotals.size()][results.size() + 1];

        // 添加第一列中所有项的名称
        for (int i = 0; i < businessTypeStat.length; i++) {
            // Row labels come from bill_type.getName() of the first bean's entries.
            businessTypeStat[i][0] = typeTotals.get(i).bill_type.getName();
        }

        // 解析元素中的值，并填充至表格中
        for (int i = 1; i < results.size() + 1; i++) {
            for (int j = 0; j < businessTypeStat.length; j++) {
                // j picks the same business type position in every bean.
                float business_total = results.get(i - 1).business_types.get(j).total;
                businessTypeStat[j][i] = ReportUtil.formatTwoDecimals(business_total);
            }
        }

        formatPercentColumn(businessTypeStat);
        return businessTypeStat;
    }

    // 倒数第二列为比率列：有效值追加 "%"，否则清空
    private void formatPercentColumn(String[][] rows) {
        // Every grid has a label column plus one column per bean. Because parseList leaves four or
        // more beans, colCount is at least 5 and column colCount - 2 is diffBean's. An empty grid
        // returns before rows[0] is read.
        int rowCount = rows.length;
        if (rowCount == 0) {
            return;
        }
        int colCount = rows[0].length;
        // With two or fewer columns, colCount - 2 would be the label column. junit's Assert throws
        // AssertionFailedError instead.
        Assert.assertTrue(colCount > 2);
        for (int i = 0; i < rowCount; i++) {
            // A cell that FileUtils.isNumeric accepts gets a "%" suffix, so "25.00" becomes
            // "25.00%". Any other text in that column, including null cells such as department
            // name rows, is replaced with an empty string.
            if (FileUtils.isNumeric(rows[i][colCount - 2])) {
                rows[i][colCount - 2] = rows[i][colCount - 2] + "%";
            } else {
                rows[i][colCount - 2] = "";
            }
        }
    }
}
