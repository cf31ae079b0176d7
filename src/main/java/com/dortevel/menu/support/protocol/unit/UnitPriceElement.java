/*
 * One price-and-unit entry of a dish slot: it holds a Price and a Linked parsed from the Price and
 * Name children of its XML node, builds a badge row from them, and outside edit and preview modes
 * turns a tap into adding the dish at this unit to OrderItemCart. buildView makes the plain row,
 * while buildOrderView adds the ripple effect, availability coloring and the click handler, and
 * updateStatus later recolors that same row. The static diancan flag is shared by every instance
 * and drops further taps while an add is in progress; animateToCart releases it when the flying
 * icon lands.
 */
package com.dortevel.menu.support.protocol.unit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.basic.dish.SoldOutDishBean;
import com.dortevel.menu.bean.basic.dish.UnitPriceBean;
import com.dortevel.menu.bean.business.dinner.order.OrderItemBean;
import com.dortevel.menu.dao.config.Global;
import com.dortevel.menu.lib.utils.common.AnimUtils;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.model.cache.OrderItemCart;
import com.dortevel.menu.model.cache.category.DishCache;
import com.dortevel.menu.model.cache.category.SoldOutDishCache;
import com.dortevel.menu.support.protocol.ViewProtocol;
import com.dortevel.menu.support.protocol.dish.DishProtocol;
import com.dortevel.menu.support.protocol.text.Linked;
import com.dortevel.menu.support.protocol.text.Price;
import com.dortevel.menu.support.widget.WaterRipplesView;
import com.dortevel.menu.ui.BaseActivity;
import com.dortevel.menu.ui.dialog.RepeatOrderDialog;
import com.dortevel.menu.ui.dialog.SoldOutAlertDialog;
import com.dortevel.menu.ui.sendorder.OrderActivity;
import com.dortevel.menu.ui.sendorder.dialog.EditDishSetDialog;

import java.util.Iterator;

import org.dom4j.Element;

public class UnitPriceElement extends ViewProtocol {
    // 单位ID
    public int unitId;
    public Price priceView;
    public Linked nameView;
    public TextView priceText;
    public TextView nameText;
    public DishProtocol dishSlot;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.duplicate();
    }

    public UnitPriceElement(DishProtocol dishSlot) {
        this.dishSlot = dishSlot;
    }

    /**
     * 数据绑定
     */
    public void bind(UnitPriceBean unitPrice) {
        unitId = unitPrice.id;

        nameView.setText(unitPrice.name);
        priceView.setValue(unitPrice.price);

        // Runs only when a text view exists and the name is non-empty, overwriting it with a
        // slash-prefixed name, so "bowl" shows as "/bowl".
        if (nameView.textView != null && !TextUtils.isEmpty(unitPrice.name))
            nameView.textView.setText("/" + unitPrice.name);
    }

    /**
     * 转换为数据Bean
     */
    public UnitPriceBean toBean() {
        // Rebuilds the bean from what the views now hold; the price is parsed only when its text
        // is non-empty, so "12.5" gives 12.5f, while non-numeric text makes Float.parseFloat throw
        // NumberFormatException.
        UnitPriceBean unitBean = new UnitPriceBean(unitId);
        unitBean.name = nameView.text;

        if (!TextUtils.isEmpty(priceView.text))
            unitBean.price = Float.parseFloat(priceView.text);

        return unitBean;
    }

    private View rootView;

    /**
     * show and hide do nothing until buildView or buildOrderView has created rootView; hide uses
     * GONE, so the row also gives up its layout space.
     */
    public void show() {
        if (rootView != null)
            rootView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        if (rootView != null)
            rootView.setVisibility(View.GONE);
    }

    /**
     * 复制控件
     */
    public UnitPriceElement duplicate() throws CloneNotSupportedException {
        // duplicate, copy and clone all end here. The superclass copy is taken first, then
        // priceView and nameView are replaced by their copyPrice and copyLinked results; both must
        // be non-null, which fromXml does not ensure when the node lacks a Price or Name child.
        UnitPriceElement unitprice = (UnitPriceElement) super.copy();

        unitprice.priceView = priceView.copyPrice();
        unitprice.nameView = nameView.copyLinked();

        return unitprice;
    }

    /**
     * 从XML数建立对象
     */
    @SuppressWarnings("unchecked")
    public static UnitPriceElement fromXml(Context context, Element itemNode,
                                           DishProtocol dishSlot) {
        UnitPriceElement unitprice = new UnitPriceElement(dishSlot);
        unitprice.parseAttributes(itemNode);
        // Only children named Price and Name are used and others are skipped; if one appears
        // twice, the later one wins.
        Iterator<Element> iter = itemNode.elementIterator();

        while (iter.hasNext()) {
            Element node = iter.next();
            if (node.getName().equals("Price")) {
                unitprice.priceView = Price.create(context, node);
            } else if (node.getName().equals("Name")) {
                unitprice.nameView = Linked.parseLinked(node);
            }
        }
        return unitprice;
    }

    /**
     * Set from ViewClicks.getScale each time buildView runs and shared by all instances.
     */
    static int scale = 0;

    /**
     * Shared by every instance: true means a tap may start an add. The click handler sets it
     * false, and it returns to true after a set-menu dish is added, when the dish is missing from
     * DishCache, or when animateToCart's flight finishes.
     */
    static boolean diancan = true;

    /**
     * 根据当前点菜的状态显示/隐藏水波，显示单位菜品背景颜色
     */
    public void updateStatus() {
        // 如果是编辑模式或预览模式
        if (Global.isEditMenu || Global.isPreviewMenu) {
            // Edit and preview modes only stop the ripple. updateStatus reads ripplesView,
            // priceText and nameText, and only buildOrderView assigns ripplesView, so it must run
            // after buildOrderView.
            ripplesView.stop();
        } else {
            // 如果是点菜模式
            // 如果不是（没有选择菜品 || 菜品售完 || 菜品下架）
            if (!(TextUtils.isEmpty(dishSlot.dishId) // 没有绑定菜品
                    || isSoldOut(dishSlot.dishId) // 售完
                    || !DishCache.isDishOnMenu(dishSlot.dishId) // 下架
            )) {
                // 如果当前菜品没加入购物车
                OrderItemBean orderItem = OrderItemBean.toOrderItem(dishSlot,
                        this);
                // Available dish: green badge with a running ripple while this dish-and-unit pair
                // is not in the cart, red badge without ripple once it is.
                if (!OrderItemCart.containsItem(orderItem)
                        && DishCache.isDishOnMenu(dishSlot.dishId)) {
                    priceText.setBackgroundResource(R.drawable.bg_green_circle);
                    ripplesView.start(); // 开始水波
                } else {
                    // 已存在购物车的菜品或变为下架的菜品
                    priceText.setBackgroundResource(R.drawable.bg_red_circle);
                    ripplesView.stop();
                }
            } else {
                // No dish bound, sold out or off the menu: gray badge, gray name, no ripple.
                priceText.setBackgroundResource(R.drawable.bg_gray_circle);
                nameText.setTextColor(nameText.getResources().getColor(android.R.color.darker_gray));
                ripplesView.stop();
            }
        }
    }

    /**
     * 创建控件
     */
    public View buildView(final Context context, float ratio) {
        scale = ViewClicks.getScale(context);
        // rootView is replaced on each build, so show and hide act on the most recent row.
        rootView = LayoutInflater.from(context).inflate(R.layout.unit, null);

        View shadow = rootView.findViewById(R.id.additional);
        LinearLayout unitLayout = (LinearLayout) rootView
                .findViewById(R.id.unit);

        // Row height is 50 scaled units times ratio; e.g. if scaleDimension(50) is 100 and ratio
        // is 0.8, the shadow and the row are 80 pixels tall.
        int h = (int) (scaleDimension(50) * ratio);
        // 设置为适应屏幕的高度
        shadow.getLayoutParams().height = h;
        unitLayout.getLayoutParams().height = h;

        priceText = priceView.buildTextView(context, ratio);
        nameText = (TextView) nameView.createTextView(context, ratio);

        // An empty name clears the text; a name already starting with "/" is left as
        // createTextView produced it; otherwise "bowl" becomes "/bowl" and is bottom-aligned.
        if (TextUtils.isEmpty(nameView.text)) {
            nameText.setText("");
        } else {
            if (!nameView.text.startsWith("/")) {
                String name = "/" + nameView.text;
                nameText.setText(String.valueOf(name));
                nameText.setGravity(Gravity.BOTTOM);
            }
        }

        // Price badge is a square of 47 scaled units times ratio, while its left margin and the
        // name's right margin are scaled units not multiplied by ratio.
        LinearLayout.LayoutParams price_params = new LinearLayout.LayoutParams(
                (int) (scaleDimension(47) * ratio), (int) (scaleDimension(47) * ratio));
        price_params.leftMargin = scaleDimension(3);
        unitLayout.addView(priceText, price_params);

        // 适配
        LinearLayout.LayoutParams unit_params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        unit_params.rightMargin = scaleDimension(3);
        unitLayout.addView(nameText, unit_params);

        return rootView;
    }

    /**
     * A cached sold-out record that has not ended counts when either count truncates to 0. For
     * example, left_count 0.5 becomes 0, so the dish is sold out. With no record, the dish is
     * never sold out.
     */
    private boolean isSoldOut(String dishId) {
        SoldOutDishBean soldOutDish = SoldOutDishCache
                .getSoldOutDish(dishSlot.dishId);
        if (soldOutDish != null && soldOutDish.end > System.currentTimeMillis()) {
            int remainNumber = (int) soldOutDish.left_count;
            int maxSaleNumber = (int) soldOutDish.clear_count;
            if (remainNumber == 0 || maxSaleNumber == 0)
                return true;
        }
        return false;
    }

    private WaterRipplesView ripplesView;

    /**
     * 创建控件
     */
    public View buildOrderView(final Context context, final float ratio) {
        rootView = LayoutInflater.from(context).inflate(R.layout.unit, null);
        View shadow = rootView.findViewById(R.id.additional);
        LinearLayout unitLayout = (LinearLayout) rootView
                .findViewById(R.id.unit);

        ripplesView = (WaterRipplesView) rootView
                .findViewById(R.id.water_ripples);
        ripplesView.setRatio(1);

        // Order rows are taller than buildView's, at 70 scaled units times ratio, and the ripple
        // view is sized to match the row.
        int h = (int) (scaleDimension(70) * ratio);

        // 设置为适应屏幕的高度
        FrameLayout.LayoutParams unitLayoutParams = ((FrameLayout.LayoutParams) unitLayout
                .getLayoutParams());
        unitLayoutParams.leftMargin = (int) (scaleDimension(9) * ratio);

        shadow.getLayoutParams().height = h;
        unitLayout.getLayoutParams().height = h;
        ripplesView.getLayoutParams().height = h;

        priceText = priceView.buildTextView(context, ratio);
        nameText = (TextView) nameView.createTextView(context, ratio);

        if (TextUtils.isEmpty(nameView.text)) {
            nameText.setText("");
        } else {
            if (!nameView.text.startsWith("/")) {
                String name = "/" + nameView.text;
                nameText.setText(String.valueOf(name));
                nameText.setGravity(Gravity.BOTTOM);
            }
        }

        // 如果当前菜品没有选择
        if (TextUtils.isEmpty(dishSlot.dishId)
                || isSoldOut(dishSlot.dishId)
                || !DishCache.isDishOnMenu(dishSlot.dishId)) {
            // Availability is judged once here from the slot's dish: gray when unbound, sold out
            // or off the menu, otherwise red if the pair is already in the cart and green if not.
            priceText.setBackgroundResource(R.drawable.bg_gray_circle);
            nameText.setTextColor(Color.parseColor("#ffaaaaaa"));
        } else {
            OrderItemBean orderItem = OrderItemBean.toOrderItem(dishSlot, this);
            if (OrderItemCart.containsItem(orderItem))
                priceText.setBackgroundResource(R.drawable.bg_red_circle);
            else
                priceText.setBackgroundResource(R.drawable.bg_green_circle);
        }

        LinearLayout.LayoutParams price_params = new LinearLayout.LayoutParams(
                (int) (scaleDimension(48) * ratio), (int) (scaleDimension(48) * ratio));
        price_params.leftMargin = scaleDimension(2);
        unitLayout.addView(priceText, price_params);

        LinearLayout.LayoutParams unit_params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        unit_params.rightMargin = scaleDimension(3);
        unitLayout.addView(nameText, unit_params);

        // Ripples are not started here, only stopped; updateStatus starts them for available
        // dishes that are not yet in the cart.
        if (Global.isEditMenu || Global.isPreviewMenu)
            ripplesView.stop();
        else {
            // 点菜模式
            if (TextUtils.isEmpty(dishSlot.dishId)
                    || isSoldOut(dishSlot.dishId)
                    || !DishCache.isDishOnMenu(dishSlot.dishId)) {
                ripplesView.stop();
            } else {
                OrderItemBean orderItem = OrderItemBean.toOrderItem(dishSlot,
                        this);
                if (OrderItemCart.containsItem(orderItem))
                    ripplesView.stop();

                // The listener is attached only in ordering mode for a dish that was available at
                // build time, so other rows stay untappable until rebuilt.
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OrderItemBean orderItem = OrderItemBean.toOrderItem(
                                dishSlot, UnitPriceElement.this);
                        // Tap order matters: an already ordered pair opens RepeatOrderDialog even
                        // while another add is in progress; next, a false diancan drops the tap;
                        // then sold-out is rechecked at tap time, since it may have changed after
                        // the view was built.
                        if (OrderItemCart.containsItem(orderItem)) {
                            Intent intent = new Intent(context,
                                    RepeatOrderDialog.class);
                            context.startActivity(intent);
                            return;
                        }
                        if (!diancan)
                            return;

                        if (isSoldOut(dishSlot.dishId)) {
                            Intent intent = new Intent(context,
                                    SoldOutAlertDialog.class);
                            context.startActivity(intent);
                            return;
                        }
                        // From here the add is in progress: ripple off, badge red and diancan
                        // false, all before the dish lookup.
                        ripplesView.stop();
                        diancan = false;
                        priceText.setBackgroundResource(R.drawable.bg_red_circle);
                        DishBean selectedDish = DishCache
                                .getDishById(dishSlot.dishId);
                        if (selectedDish != null) {
                            // Set-menu dishes are added to the cart at once and the index addItem
                            // returns is passed to EditDishSetDialog; context must be a
                            // BaseActivity for the cast. Other dishes reach the cart only when
                            // animateToCart's flight ends.
                            if (selectedDish.type == DishBean.DISHSET) {
                                int index = OrderItemCart
                                        .addItem(OrderItemBean.toOrderItem(
                                                dishSlot, UnitPriceElement.this));
                                dishSlot.page.refresh();
                                diancan = true;
                                Intent intent = EditDishSetDialog.createIntent(
                                        context, index);
                                intent.putExtra("IS_FROM_MENU",
                                        true);
                                ((BaseActivity) context).startActivityForResult(
                                        intent,
                                        OrderActivity.REQUEST_REFRESH);
                            } else
                                animateToCart(context, ratio);
                        } else {
                            // Dish missing from DishCache: nothing is added and only the tap lock
                            // is released, leaving the badge red.
                            diancan = true;
                        }
                    }
                });
            }
        }

        return rootView;
    }

    // 飞行动画到购物车的动画函数
    private void animateToCart(final Context context, float ratio) {
        // 动画开始的起点坐标
        int loc[] = new int[2];
        // The flying icon starts over the price badge at the same size, its screen coordinates
        // used as margins when it is added to the page through addDishView.
        priceText.getLocationOnScreen(loc);

        // 飞点图标的尺寸
        int width = priceText.getWidth();
        int height = priceText.getHeight();

        final ImageView fLyView = new ImageView(context);
        fLyView.setImageResource(R.drawable.apple);
        FrameLayout.LayoutParams img_params = new FrameLayout.LayoutParams(
                width, height);
        img_params.leftMargin = loc[0];
        img_params.topMargin = loc[1];

        dishSlot.page.addDishView(fLyView, img_params);

        // Arc toward the fixed point (980, 720): height1 is the smaller of half the horizontal gap
        // and the start's y. Example: start (180, 400) gives height1 = min(400, 400) = 400,
        // distance1 = sqrt(800² + 720²) ≈ 1076.3, and time = 600 × 1076.3 / 1024 ≈ 630.
        final int height1 = Math.min((980 - loc[0]) / 2, loc[1]);
        final double distance1 = Math
                .sqrt((980 - loc[0]) * (980 - loc[0]) + (720 - loc[1]
                        + height1)
                        * (720 - loc[1] + height1));

        AnimUtils.Callback fly = new AnimUtils.Callback() {

            @Override
            public void onFinish() {

                // On landing the icon is removed and diancan released before the item is added and
                // the page refreshed; touchHandler, if present, then gets message 2.
                dishSlot.page.removeDishView(fLyView);
                diancan = true;

                OrderItemCart.addItem(OrderItemBean.toOrderItem(dishSlot,
                        UnitPriceElement.this));

                dishSlot.page.refresh();
                if (dishSlot.page.touchHandler != null)
                    dishSlot.page.touchHandler.sendEmptyMessage(2);
            }
        };
        int time = (int) (600 * distance1 / 1024);
        // Short flights are held to at least 300: start (960, 700) gives height1 10, distance1 =
        // sqrt(20² + 30²) ≈ 36.1 and a raw time of 21, raised to 300.
        time = time < 300 ? 300 : time;
        AnimUtils.fly(fLyView, time, height1, loc[0], loc[1],
                scaleDimension(980), scaleDimension(720), fly);
    }

    /**
     * 数据复制
     */
    @Override
    public ViewProtocol copy() throws CloneNotSupportedException {
        return duplicate();
    }
}
