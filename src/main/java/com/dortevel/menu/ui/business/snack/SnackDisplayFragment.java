/*
 * Shows snack dish categories and dishes, and turns a tapped or searched dish into a
 * SnackOrderItemBean passed to the item callback. Package dishes open an exchange dialog, a single
 * dish with several units opens a unit dialog, and a variable-price unit then opens a price
 * dialog; a single dish with one fixed-price unit is emitted at once. Small listener classes carry
 * each dialog and its context back into the package-private methods below. setItemCallback must
 * run before any dish is chosen, as no path checks for null.
 */
package com.dortevel.menu.ui.business.snack;

import android.view.View;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.CategoryBean;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.basic.dish.UnitPriceBean;
import com.dortevel.menu.bean.business.BusinessType;
import com.dortevel.menu.bean.business.snack.SnackOrderItemBean;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.mvp.BasePresenterFragment;
import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.mvp.vus.snack.PriceModifyView;
import com.dortevel.menu.mvp.vus.snack.SelectUnitPriceView;
import com.dortevel.menu.mvp.vus.snack.SnackDishDisplayView;
import com.dortevel.menu.mvp.vus.snack.SnackExchangeView;
import com.dortevel.menu.service2.MenuDataSource;
import com.dortevel.menu.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SnackDisplayFragment extends BasePresenterFragment<SnackDishDisplayView> {
    private ValueCallback<SnackOrderItemBean> itemCallback;
    private MenuDataSource dishManager;

    private List<CategoryBean> categories = new ArrayList<>();
    /**
     * Dishes currently shown; view positions index into it, and both category selection and search
     * replace it.
     */
    private List<DishBean> dishes = new ArrayList<>();

    public void setItemCallback(ValueCallback<SnackOrderItemBean> callback) {
        itemCallback = callback;
    }

    @Override protected Class<SnackDishDisplayView> getPresenterClass() {
        return SnackDishDisplayView.class;
    }

    @Override protected void onPresenterViewDestroyed() {
        super.onPresenterViewDestroyed();
    }

    /**
     * loadCategories runs first because it sets dishManager, which the listener's search and
     * category callbacks use.
     */
    @Override protected void onPresenterCreated() {
        super.onPresenterCreated();
        // 加载分类
        loadCategories();
        bindPresenterListener();
    }

    private void loadCategories() {
        dishManager = getRepository().getMenuDataSource();
        dishManager.setBusinessType(BusinessType.SNACK);
        categories = dishManager.getCategories();
        presenter.showCategories(categories);

        // With no categories nothing is selected and dishes stays empty.
        if (categories.size() > 0) {
            selectCategory(0);
        }
    }

    private void bindPresenterListener() {
        presenter.setListener(new SnackDishDisplayView.SearchListener() {
            @Override public void onCategorySelected(int position) {
                selectCategory(position);
            }

            @Override public void onDishSelected(int dishPosition) {
                // Ignores a position beyond the current list, which a search can shrink.
                if (dishPosition >= dishes.size()) {
                    return;
                }
                DishBean dish = dishes.get(dishPosition);

                // 判断是否能够把dish作为快餐加入订单
                if (!dish.isSingle() && dish.units.size() > 1) {
                    ToastUtils.showShortToast(R.string.toast_mealset_cannot_have_multi_unit);
                    return;
                }

                // 快餐菜品销售方式
                if (dish.type != DishBean.SINGLE) {
                    showPkgDishDialog(dish);
                } else {
                    // 快餐菜品单菜特征
                    if (dish.units.size() > 1) {
                        // 有多个销售单位
                        showUnitDialog(dish);
                    } else {
                        // 只有一个销售单位
                        if (dish.is_price_variable == 1) {
                            // 价格可改
                            showPriceDialog(dish, dish.getDefaultUnit().clone());
                        } else {
                            SnackOrderItemBean item = SnackOrderItemBean.toOrderItem(dish, dish.getDefaultUnit().clone());
                            itemCallback.accept(item);
                        }
                    }
                }
            }

            @Override public void onSearchTextChanged(String text) {
                if (presenter != null) {
                    // Taps and a submitted search then index into the search results, not the
                    // category list.
                    dishes = dishManager.searchDishes(text);
                    presenter.showDishes(dishes);
                }
            }

            @Override public void onSearchSubmitted() {
                // 只有在搜索到一个商品的时候才能直接点餐
                if (dishes.size() == 1) {
                    onDishSelected(0);
                }
            }
        });
    }

    private void selectCategory(int position) {
        CategoryBean category = categories.get(position);
        dishes = dishManager.getDishesByCategory(category.id);
        presenter.showDishes(dishes);
    }

    // 改价前参数
    private void showPriceDialog(DishBean dish, UnitPriceBean unitPrice) {
        PriceModifyView view = new PriceModifyView((BaseActivity) getActivity());
        view.create();

        view.showDish(dish, unitPrice);
        // The listener carries this same unitPrice, so onPriceConfirmed writes the entered price
        // into the object shown here.
        view.bindConfirm(PriceInputConfirmListener.create(this, unitPrice, view, dish));
        view.show();
    }

    final void onPriceConfirmed(UnitPriceBean unitPrice, PriceModifyView view, DishBean dish, View v) {
        try {
            // If readPrice throws NumberFormatException, price is left as it was, the dialog stays
            // open and nothing is emitted, so the user can retry.
            unitPrice.price = view.readPrice();
        } catch (NumberFormatException e) {
            ToastUtils.showShortToast(R.string.toast_input_legal_price);
            return;
        }

        // 点击确定后，改价弹出隐藏
        view.dismiss();
        // Built after the price field was replaced, so the item carries the entered price.
        SnackOrderItemBean item = SnackOrderItemBean.toOrderItem(dish, unitPrice);
        itemCallback.accept(item);
    }

    private void showUnitDialog(DishBean dish) {
        SelectUnitPriceView view = new SelectUnitPriceView((BaseActivity) getActivity());
        view.create();

        view.setDish(dish);
        view.setOnUnitSelectedListener(UnitSelectListener.create(this, view, dish));
        view.show();
    }

    /**
     * Closes the unit dialog before any price dialog opens; position indexes dish.units directly.
     */
    void onUnitSelected(SelectUnitPriceView view, DishBean dish, int position) {
        // 点击单位后，隐藏单位弹出框
        view.dismiss();

        UnitPriceBean unitPrice = dish.units.get(position).clone();
        // 有了确定的销售单位，然后再获取销售价格
        if (dish.is_price_variable == 1) {
            // 价格可改
            showPriceDialog(dish, unitPrice);
        } else {
            SnackOrderItemBean item = SnackOrderItemBean.toOrderItem(dish, unitPrice);
            itemCallback.accept(item);
        }
    }

    private void showPkgDishDialog(DishBean dish) {
        // Package dishes start from their first unit; an empty unit list throws here.
        SnackOrderItemBean item = SnackOrderItemBean.toOrderItem(dish, dish.units.get(0));

        SnackExchangeView view = new SnackExchangeView((BaseActivity) getActivity());
        view.create();

        // 更新套配规格
        view.setItem(item);
        view.setOnCloseListener(OrderDialogDismissListener.create(view));
        // Confirm emits the item the dialog passes back, not the local item, then dismisses; close
        // only dismisses.
        view.setOnConfirmListener(AddOrderItemListener.create(this, view));
        view.show();
    }

    /**
     * Static so the close listener needs no fragment; the Void value is unused.
     */
    static void dismissDialog(SnackExchangeView view, Void aVoid) {
        view.dismiss();
    }

    void addOrderItemAndDismiss(SnackExchangeView view, SnackOrderItemBean item) {
        // 把一个菜品作为套餐添加到订单中
        itemCallback.accept(item);
        view.dismiss();
    }

    /**
     * Only asks the presenter to refresh; dishes and categories here stay the same.
     */
    public void clearSelection() {
        presenter.refreshDishes();
    }

}
