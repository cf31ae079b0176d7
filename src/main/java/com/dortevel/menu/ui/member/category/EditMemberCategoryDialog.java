/*
 * Builds a form for creating or editing one member category and sends it to the member API.
 * onCreate looks up the views, then initData either loads a clone of the cached category at the
 * intent's "position" extra or starts a new bean with defaults. Spinner and radio listeners write
 * each choice straight into the shared category field and switch the matching containers on or
 * off, while the text fields are read and range-checked only in onClickConfirm. A category with an
 * empty id goes to addCategory and any other to updateCategory; on success the cache is updated
 * and the activity finishes, and on failure it stays open showing the error.
 */
package com.dortevel.menu.ui.member.category;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.dortevel.mango.R;
import com.dortevel.menu.service2.MemberApi;
import com.dortevel.menu.di.component.ApiServiceBuilder;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.business.common.discount.DiscountPlanBean;
import com.dortevel.menu.bean.member.MemberCategoryBean;
import com.dortevel.menu.dao.utils.DiscountPlanDBUtils;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.NumberParser;
import com.dortevel.menu.model.cache.member.MemberCategoryCache;
import com.dortevel.menu.model.cloud.member.category.AddMemberCategoryResponse;
import com.dortevel.menu.model.cloud.member.category.UpdateMemberCategoryResponse;
import com.dortevel.menu.model.cloud.retrofit2.adapter.rxjava.NetworkSubscriber;
import com.dortevel.menu.support.view.text.SpinnerAdapter;
import com.dortevel.menu.support.view.text.SpinnerTextView;
import com.dortevel.menu.support.widget.ZimeRadioButton;
import com.dortevel.menu.ui.PopupActivity;

import java.util.List;

/**
 * 编辑会员类型
 *
 */
public class EditMemberCategoryDialog extends PopupActivity implements RadioGroup.OnCheckedChangeListener {
    // 服务
    private MemberApi memberCategoryService;

    //	仓库：
    private int categoryPosition = -1;            // 要编辑的会员类型位置
    /**
     * After initData returns this holds either the clone of the cached entry or a new bean; every
     * listener and onClickConfirm write into this one object.
     */
    private MemberCategoryBean category;        // 要编辑的会员类型

    //	视图：
    private EditText categoryNameEdit;            // 会员类型名称
    /**
     * Read only when the rechargeable card is checked, and accepted only in the range 0 to 100.
     */
    private EditText returnMoneyEdit;            // 现金回馈
    /**
     * Same rule as returnMoneyEdit: rechargeable cards only, 0 to 100.
     */
    private EditText baseMoneyEdit;                // 保底金额： 手工输入
    /**
     * Read only when the discount way is fixed, and accepted only from 1 to 100.
     */
    private EditText discountEdit;                // 优惠折扣： 手工输入
    /**
     * Zero is rejected only while the points radio is checked; otherwise the parsed value is still
     * stored.
     */
    private EditText pointsUnitEdit;            // 积分单位： 手工输入

    private ZimeRadioButton preferentialCardRadio;    // 优惠卡 RadioButton
    private ZimeRadioButton rechargeableCardRadio;    // 充值卡 RadioButton

    private ZimeRadioButton integrationRadio;    // 积分
    private ZimeRadioButton notIntegrationRadio;    // 不积分

    private SpinnerTextView preferentialTypeSpinner;    // 减免类型
    private SpinnerTextView scopeSpinner;                // 消费积分范围
    /**
     * Its items are the plan list loaded in initData, so a selected position indexes that same
     * list.
     */
    private SpinnerTextView<DiscountPlanBean> discountPlanSpinner;    // 优惠方案
    private LinearLayout rechargeableContainer;                    // 充值卡操作
    private LinearLayout discountContainer;                        // 优惠折扣
    private LinearLayout fixedDiscountContainer;                    // 固定打折
    private LinearLayout pointsContainer;                        // 积分操作

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyPosition(new Position(PosGravity.RightBottom));
        setContentView(R.layout.add_member_category_dialog);
        // initViews must run first, because initData writes into the views it looks up.
        initViews();
        initData();
        // The service is built after the form is filled; it is used only once the user confirms.
        memberCategoryService = ApiServiceBuilder.builder()
                .applicationComponent(getAppComponent())
                .activityModule(getActivityModule())
                .build()
                .memberApi();
    }


    /**
     * Looks up each view once. Both radio groups use this activity as listener, and
     * onCheckedChanged tells them apart by group id. The listeners are attached here, before
     * initData checks the starting buttons.
     */
    private void initViews() {
        categoryNameEdit = (EditText) findViewById(R.id.et_category_name);
        returnMoneyEdit = (EditText) findViewById(R.id.et_rechargeable_card_payment_cash_back);
        baseMoneyEdit = (EditText) findViewById(R.id.et_rechargeable_card_guaranteed_amount);
        discountEdit = (EditText) findViewById(R.id.et_preferential_discount);
        pointsUnitEdit = (EditText) findViewById(R.id.et_points_unit);

        ((RadioGroup) findViewById(R.id.rg_card_type)).setOnCheckedChangeListener(this);
        preferentialCardRadio = (ZimeRadioButton) findViewById(R.id.iv_preferential_card);
        rechargeableCardRadio = (ZimeRadioButton) findViewById(R.id.iv_rechargeable_card);

        ((RadioGroup) findViewById(R.id.rg_integration)).setOnCheckedChangeListener(this);
        integrationRadio = (ZimeRadioButton) findViewById(R.id.rb_inregration);
        notIntegrationRadio = (ZimeRadioButton) findViewById(R.id.rb_not_integration);

        preferentialTypeSpinner = (SpinnerTextView) findViewById(R.id.tv_select_preferential_type);
        scopeSpinner = (SpinnerTextView) findViewById(R.id.tv_consumption_integration_range);
        discountPlanSpinner = (SpinnerTextView<DiscountPlanBean>) findViewById(R.id.tv_select_discount_plan);
        rechargeableContainer = (LinearLayout) findViewById(R.id.ll_rechargeable_card_operation_container);
        discountContainer = (LinearLayout) findViewById(R.id.ll_preferential_discount_container);
        fixedDiscountContainer = (LinearLayout) findViewById(R.id.ll_fixed_discount_container);
        pointsContainer = (LinearLayout) findViewById(R.id.ll_points_operation_container);
    }


    /**
     * Fills the three spinners, then chooses edit or add from the "position" extra and shows the
     * matching values or defaults.
     */
    private void initData() {
        // These arrays are the same resources the spinners load, so an index into them matches a
        // spinner position when stored values are mapped back to text.
        String[] preferentialType = getResources().getStringArray(R.array.preferential_type);
        String[] consumptionPointsLimit = getResources().getStringArray(R.array.consumption_points_limit);
        // 优惠方案列表
        final List<DiscountPlanBean> list = DiscountPlanDBUtils.queryAllDiscountPlan(dbHelper);

        // 当前优惠类型列表
        preferentialTypeSpinner.setItemsFromResource(
                R.array.preferential_type, new SpinnerTextView.ItemSelectedListener() {
                    @Override
                    public void onItemSelected(SpinnerAdapter parent, int position) {
                        // The single plan list is shared with the other listeners, so positions
                        // and the default plan stay consistent.
                        onPreferentialTypeChanged(list, parent, position);
                    }
                });

        // 适用范围列表
        scopeSpinner.setItemsFromResource(R.array.consumption_points_limit,
                new SpinnerTextView.ItemSelectedListener() {
                    @Override
                    public void onItemSelected(SpinnerAdapter parent, int position) {
                        onScopeSelected(parent, position);
                    }
                });

        // 优惠方案列表
        discountPlanSpinner.setItems(list, new SpinnerTextView.ItemSelectedListener() {
            @Override
            public void onItemSelected(SpinnerAdapter parent, int position) {
                onDiscountPlanSelected(list, parent, position);
            }
        });

        // -1 means no position was passed, which selects the add path below.
        categoryPosition = getIntent().getIntExtra("position", -1);
        if (categoryPosition != -1) {
            // The form edits the object returned by clone(); the cache entry at this position is
            // replaced by it only after a successful update.
            category = MemberCategoryCache.getCategoryAt(categoryPosition).clone();
        }

        if (category != null) { // 编辑
            setTitle(R.string.edit_member_category);
            categoryNameEdit.setText(category.name);
            returnMoneyEdit.setText(MoneyFormatter.format(category.return_money));
            baseMoneyEdit.setText(MoneyFormatter.format(category.base_money));
            // The points unit is shown through MoneyFormatter as well.
            pointsUnitEdit.setText(MoneyFormatter.format(category.unit));

            // If type matches neither constant, no card radio is checked and the rechargeable
            // container keeps its layout visibility.
            if (category.type == MemberCategoryBean.CardType.PREFERENTIAL_CARD) {
                preferentialCardRadio.setChecked(true);
                rechargeableContainer.setVisibility(View.GONE);
            } else if (category.type == MemberCategoryBean.CardType.RECHARGEABLE_CARD) {
                rechargeableCardRadio.setChecked(true);
                rechargeableContainer.setVisibility(View.VISIBLE);
            }

            showContainersForWay(category.way);
            // (way + 2) % 3 inverts the (position + 1) % 3 used in onPreferentialTypeChanged: way
            // 0 shows item 2, way 1 item 0, way 2 item 1.
            preferentialTypeSpinner.setText(preferentialType[(category.way + 2) % 3]);
            if (category.way == MemberCategoryBean.DISCOUNT_FIXED) {
                discountEdit.setText(String.valueOf(category.discount));
            } else if (category.way == MemberCategoryBean.DISCOUNT_PLAN) {
                discountPlanSpinner.setText(category.discount_plan.name);
            }

            if (category.is_redeemable_points) {
                integrationRadio.setChecked(true);
                pointsContainer.setVisibility(View.VISIBLE);
            } else {
                notIntegrationRadio.setChecked(true);
                pointsContainer.setVisibility(View.GONE);
            }
            // Index 0 stands for AMOUNT_PAID and index 1 for EXPENDITURE, the same mapping
            // onScopeSelected uses.
            if (category.scope == MemberCategoryBean.AMOUNT_PAID) {
                scopeSpinner.setText(consumptionPointsLimit[0]);
            } else if (category.scope == MemberCategoryBean.EXPENDITURE) {
                scopeSpinner.setText(consumptionPointsLimit[1]);
            }
        } else {
            // Add path: a new bean has no id, which later sends it to addCategory.
            category = new MemberCategoryBean(); // 添加
            setTitle(R.string.add_member_category);
            integrationRadio.setChecked(true); // 默认积分
            preferentialCardRadio.setChecked(true);
            // Type and scope are written to the bean as well as shown, so saving without touching
            // these controls stores what the form displays.
            category.type = MemberCategoryBean.CardType.PREFERENTIAL_CARD;
            // 当前优惠类型默认第一项
            preferentialTypeSpinner.setText(preferentialType[0]);
            // 可积分范围默认第一项
            scopeSpinner.setText(consumptionPointsLimit[0]);
            category.scope = MemberCategoryBean.AMOUNT_PAID;
            // The first plan is preselected only when at least one exists; with an empty list
            // discount_plan keeps the bean's own value.
            if (list.size() > 0) {
                DiscountPlanBean plan = list.get(0);
                category.discount_plan = plan;
                discountPlanSpinner.setText(plan.name);
            }

            // The starting discount "100" lies inside the 1 to 100 range accepted on confirm.
            discountEdit.setText("100");
            returnMoneyEdit.setText("0");
            baseMoneyEdit.setText("0");
            // 默认积分
            category.is_redeemable_points = true;
        }
    }

    /**
     * 当前优惠类型更新事件处理
     *
     * @param position position 转换为 way
     */
    final void onPreferentialTypeChanged(List<DiscountPlanBean> list, SpinnerAdapter parent, int position) {
        // Maps a spinner position to a way value: position 0 gives 1, position 1 gives 2, position
        // 2 gives 0.
        int way = (position + 1) % 3;
        showContainersForWay(way);

        category.way = way;
        // A plan is filled in only when none is set yet, so switching type back and forth keeps a
        // plan the user already picked.
        if (category.discount_plan == null && list.size() > 0) {
            DiscountPlanBean plan = list.get(0);
            category.discount_plan = plan;
            discountPlanSpinner.setText(plan.name);
        }
    }

    private void onScopeSelected(SpinnerAdapter parent, int position) {
        // Any position other than 0 maps to EXPENDITURE.
        category.scope = position == 0 ? MemberCategoryBean.AMOUNT_PAID : MemberCategoryBean.EXPENDITURE;
    }

    /**
     * 当前优惠方案更新事件处理
     */
    final void onDiscountPlanSelected(List<DiscountPlanBean> list, SpinnerAdapter parent, int position) {
        // position indexes the list given to the spinner in initData, so both refer to the same
        // plan.
        category.discount_plan = list.get(position);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Both radio groups share this listener; the group id decides which field changes.
        switch (group.getId()) {
            case R.id.rg_card_type:
                // Any checked id other than the preferential card counts as rechargeable.
                if (R.id.iv_preferential_card == checkedId) {
                    rechargeableContainer.setVisibility(View.GONE);
                    category.type = MemberCategoryBean.CardType.PREFERENTIAL_CARD;
                } else {
                    rechargeableContainer.setVisibility(View.VISIBLE);
                    // The rechargeable container holds the cash-back and base-amount fields that
                    // onClickConfirm checks for this card type.
                    category.type = MemberCategoryBean.CardType.RECHARGEABLE_CARD;
                }
                break;
            case R.id.rg_integration:
                if (R.id.rb_inregration == checkedId) {
                    pointsContainer.setVisibility(View.VISIBLE);
                    // The points container holds the unit field that must be non-zero while points
                    // are on.
                    category.is_redeemable_points = true;
                } else {
                    pointsContainer.setVisibility(View.GONE);
                    category.is_redeemable_points = false;
                }
                break;
        }
    }

    /**
     * 创建更新
     */
    public void onClickConfirm(View v) {
        // Checks run in order and the first failure shows its hint and returns, leaving the bean
        // partly updated but nothing sent.
        if (TextUtils.isEmpty(categoryNameEdit.getText().toString())) {
            showToastResource(R.string.input_category_name_hint);
            return;
        }

        category.name = categoryNameEdit.getText().toString();

        // Money fields are checked and stored only for rechargeable cards; for a preferential card
        // the bean keeps its earlier values.
        if (rechargeableCardRadio.isChecked()) { // 充值卡
            float return_money = NumberParser.toFloat(returnMoneyEdit.getText().toString());
            // For example "150" is rejected with the too-large hint, while "0" and "100" are
            // accepted.
            if (return_money < 0 || return_money > 100) {
                showToastResource(R.string.return_money_is_too_large_hint);
                return;
            }
            category.return_money = return_money;

            float base_money = NumberParser.toFloat(baseMoneyEdit.getText().toString());
            if (base_money < 0 || base_money > 100) {
                showToastResource(R.string.base_money_is_too_large_hint);
                return;
            }
            category.base_money = base_money;
        }

        // 固定打折输入
        if (category.way == MemberCategoryBean.DISCOUNT_FIXED) {
            int dis_count = NumberParser.toInt(discountEdit.getText().toString());
            if ((dis_count <= 0 && category.way == MemberCategoryBean.DISCOUNT_FIXED)
                    || dis_count > 100) {
                showToastResource(R.string.discount_is_too_large_hint);
                return;
            }
            category.discount = dis_count;
        }

        // The unit is stored even when points are off; only a zero unit with points on stops the
        // save.
        float points_unit = NumberParser.toFloat(pointsUnitEdit.getText().toString());
        if (integrationRadio.isChecked() && points_unit == 0) {
            showToastResource(R.string.input_points_unit_hint);
        } else {
            category.unit = points_unit;

            // An empty id marks a category not yet on the server.
            if (TextUtils.isEmpty(category.id)) {
                addCategory(category);
            } else {
                updateCategory(category);
            }
        }
    }

    /**
     * 更新会员类型
     */
    private void updateCategory(MemberCategoryBean category) {
        // The progress message stays until the request reports success or failure.
        showMessageResource(R.string.sending_request);
        memberCategoryService.updateMemberCategory(category)
                .subscribe(new NetworkSubscriber() {
                    @Override
                    public void onResponse(Object response) {
                        onUpdateSuccess((UpdateMemberCategoryResponse) response);
                    }

                    public void onUpdateSuccess(UpdateMemberCategoryResponse response) {
                        showMessageStickyResource(R.string.request_success);
                        // Uses the field and categoryPosition, so the cached entry at the edited
                        // index is replaced by the edited clone.
                        MemberCategoryCache.setCategory(categoryPosition, EditMemberCategoryDialog.this.category);
                        finish();
                    }

                    @Override
                    public void onFailure(ResponseError error) {
                        // On failure the dialog stays open, so the user can correct the form and
                        // confirm again.
                        hideMessageWithText(error.getMessage());
                    }
                });
    }

    /**
     * 添加会员类型
     */
    private void addCategory(final MemberCategoryBean bean) {
        showMessageResource(R.string.sending_request);
        memberCategoryService.addMemberCategory(bean)
                .subscribe(new NetworkSubscriber() {
                    @Override
                    public void onResponse(Object response) {
                        onAddSuccess((AddMemberCategoryResponse) response);
                    }

                    public void onAddSuccess(AddMemberCategoryResponse response) {
                        // The id from the server is set before caching, so later edits of this
                        // entry take the update path.
                        bean.id = response.id;
                        MemberCategoryCache.addCategory(bean);
                        showMessageStickyResource(R.string.request_success);
                        finish();
                    }

                    @Override
                    public void onFailure(ResponseError error) {
                        hideMessageWithText(error.getMessage());
                    }
                });
    }

    /**
     * Shows or hides the discount containers for a way value; any other value leaves visibility
     * unchanged. DISCOUNT_NONE hides only the outer container, leaving the inner ones as they
     * were.
     */
    private void showContainersForWay(int way) {
        switch (way) {
            case MemberCategoryBean.DISCOUNT_NONE:
                discountContainer.setVisibility(View.GONE);
                break;
            case MemberCategoryBean.DISCOUNT_FIXED:
                discountContainer.setVisibility(View.VISIBLE);
                fixedDiscountContainer.setVisibility(View.VISIBLE);
                discountPlanSpinner.setVisibility(View.GONE);
                break;
            case MemberCategoryBean.DISCOUNT_PLAN:
                discountContainer.setVisibility(View.VISIBLE);
                fixedDiscountContainer.setVisibility(View.GONE);
                discountPlanSpinner.setVisibility(View.VISIBLE);
                break;
        }
    }
}
