/*
 * Shows one selectable dish inside a package group, with plus and minus buttons, and keeps the
 * group's combos list and the item's qty in step with each click. inflate wires both buttons
 * through RxView click streams. The filter objects call checkEditable, which drops the click and
 * shows a toast when sentLocked. The action objects then call onPlusClicked or onSubClicked. bind
 * must run after inflate to choose the group and item. Every change reports a signed unit-price
 * delta to the price-change callback, which must be set before the first click.
 */
package com.dortevel.menu.mvp.view.tableorder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.basic.dish.PkgDish;
import com.dortevel.menu.bean.basic.dish.UnitBean;
import com.dortevel.menu.bean.business.dinner.order.OrderGroup;
import com.dortevel.menu.bean.business.dinner.order.OrderPkgDish;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.model.cache.category.DishCache;
import com.dortevel.menu.mvp.view.InflatableView;
import com.dortevel.menu.mvp.view.ValueCallback;

/**
 * 套餐各组项中的套餐子项
 */
public class PkgOptionItemView implements InflatableView {
  private TextView nameView;
  private TextView soldOutView;
  private TextView unitPriceView;
  private TextView qtyView;
  private ImageButton subButton;

  /**
   * Set by bind. combos holds the dishes chosen so far, and items holds the selectable ones.
   */
  private OrderGroup orderGroup;
  private PkgDish pkgDish;

  /**
   * Fixed at construction; when true, every plus or minus click is refused.
   */
  private boolean sentLocked;
  private View rootView;

  // Callback
  private ValueCallback<Float> priceChangeCallback;

  public PkgOptionItemView(boolean sentLocked) {
    this.sentLocked = sentLocked;
  }

  @Override
  public void inflate(LayoutInflater inflater, ViewGroup container) {
    rootView = inflater.inflate(R.layout.widget_dishet_group_opt_pkg, container, false);
    // find views
    nameView = (TextView) rootView.findViewById(R.id.tv_dish_name);
    soldOutView = (TextView) rootView.findViewById(R.id.tv_flag_sold_out);
    unitPriceView = (TextView) rootView.findViewById(R.id.tv_unit_price);
    qtyView = (TextView) rootView.findViewById(R.id.tv_qty);
    ImageButton plusButton = (ImageButton) rootView.findViewById(R.id.ibtn_plus);
    subButton = (ImageButton) rootView.findViewById(R.id.ibtn_sub);

    // The filter runs before the action, so a refused click never reaches the handlers.
    RxView.clicks(plusButton)
        .filter(PlusClickFilter.create(this))
        .subscribe(PlusClickAction.create(this));
    RxView.clicks(subButton)
        .filter(SubClickFilter.create(this))
        .subscribe(SubClickAction.create(this));
  }

  /**
   * Handle plus click action.
   */
  final Boolean isPlusEnabled(Void param) {
    return checkEditable();
  }

  final void onPlusClicked(Void param) {
    // Check whether the dish sets' type is over limit or not.
    if (orderGroup.limited_qty > 0 && (getTotalQty() + 1 > orderGroup.limited_qty)) {
      ToastUtils.showShortToast(ResourceUtils.getFormattedString(R.string.toast_dishset_optional_cant_over_limit,
          orderGroup.name, MoneyFormatter.format(orderGroup.limited_qty)));
    } else {
      // On the first unit, a new combo entry with qty 1 is added and the minus button and count
      // appear. Later units increment the entry with the same id instead.
      if ((int)pkgDish.qty == 0) { // item is not on bill
        subButton.setVisibility(View.VISIBLE);
        qtyView.setVisibility(View.VISIBLE);
        OrderPkgDish orderChildDish = new OrderPkgDish(pkgDish);
        orderChildDish.qty = 1.0f;
        orderGroup.combos.add(orderChildDish);
      } else {
        for (OrderPkgDish sonDish : orderGroup.combos) {
          if (sonDish.id == pkgDish.id) {
            sonDish.qty++;
            break;
          }
        }
      }
      // The item's own count is raised in both branches, so it stays equal to its combo entry's
      // qty.
      pkgDish.qty = pkgDish.qty + 1.0f;
      qtyView.setText(String.valueOf((int) pkgDish.qty));
      // A positive delta of one unit price is reported, so the listener can add it to a running
      // total.
      priceChangeCallback.accept(pkgDish.unit_price);
    }
  }

  final Boolean isSubEnabled(Void param) {
    return checkEditable();
  }

  void onSubClicked(Void param) {
    // Zero quantity is a no-op and reports no price change.
    if (((int) pkgDish.qty) == 0) {
      return;
    }
    pkgDish.qty = pkgDish.qty - 1.0f;
    // When the count drops to zero, the combo entry is removed and the controls are hidden. The
    // loop stops right after the removal, so it never continues over the list it just changed.
    if ((int) pkgDish.qty == 0) {
      subButton.setVisibility(View.INVISIBLE);
      qtyView.setVisibility(View.INVISIBLE);
      for (OrderPkgDish sonDish : orderGroup.combos) {
        if (sonDish.id == pkgDish.id) {
          orderGroup.combos.remove(sonDish);
          break;
        }
      }
    } else {
      for (OrderPkgDish sonDish : orderGroup.combos) {
        if (sonDish.id == pkgDish.id) {
          sonDish.qty--;
          break;
        }
      }
    }
    qtyView.setText(((int) pkgDish.qty) + "");
    // The negated unit price undoes the amount added by one plus click.
    priceChangeCallback.accept(-pkgDish.unit_price);
  }

  /**
   * Shared by both filters; it shows the toast as a side effect whenever it refuses.
   */
  private boolean checkEditable() {
    if (sentLocked) {
      ToastUtils.showShortToast(R.string.toast_optional_dish_cannot_be_changed_if_sent);
      return false;
    }
    return true;
  }

  @Override
  public View getView() {
    return rootView;
  }

  /**
   * Uses the views, so it must follow inflate. The dish and unit are looked up from DishCache to
   * get the name and unit name.
   */
  public void bind(OrderGroup group, int itemPosition) {
    orderGroup = group;
    pkgDish = group.items.get(itemPosition);
    DishBean dishBean = DishCache.getDishById(pkgDish.dish_id);
    UnitBean unit = dishBean.getUnitById(pkgDish.unit_id);
    nameView.setText(dishBean.name);
    // The text is the money_rmb string followed by format_unit_price, filled with the formatted
    // price and the unit name.
    String unitPrice = ResourceUtils.getString(R.string.money_rmb) +
        ResourceUtils.getFormattedString(R.string.format_unit_price,
            MoneyFormatter.format(pkgDish.unit_price), unit.name);
    unitPriceView.setText(unitPrice);
    qtyView.setText(((int) pkgDish.qty) +"");

    // The minus button and count show only for a positive count, matching what the click handlers
    // set.
    if ((int) pkgDish.qty > 0) {
      subButton.setVisibility(View.VISIBLE);
      qtyView.setVisibility(View.VISIBLE);
    } else {
      subButton.setVisibility(View.INVISIBLE);
      qtyView.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * 当前分组中已经选择的数量
   *
   * @return 已经选择数量
   */
  private float getTotalQty() {
    // Sums qty over every combo entry in the group; onPlusClicked compares this total with
    // limited_qty.
    float totalQty = 0;
    for (OrderPkgDish sonDish : orderGroup.combos) {
      totalQty += sonDish.qty;
    }
    return totalQty;
  }

  public void setPriceChangeCallback(ValueCallback<Float> callback) {
    priceChangeCallback = callback;
  }
}
