/*
 * Shows one delivery scheme as text: minimum order, delivery fee, distance and a free shipping
 * threshold label. setValue keeps the bean for getValue and writes the fields into the inflated
 * text views. create builds the view in code and fills it in one step.
 */
package com.dortevel.menu.support.widget.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.business.takeout.setting.DeliverySchemeBean;
import com.dortevel.menu.lib.utils.autolayout.AutoLinearLayout;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ResourceUtils;

public class DeliverySchemeView extends AutoLinearLayout {

    private DeliverySchemeBean bean;
    private TextView minSubtotalView;
    private TextView deliveryFeeView;
    private TextView distanceView;
    private TextView fullFreeView;

    public DeliverySchemeView(Context context) {
        super(context);
        initView(context);
    }

    public DeliverySchemeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DeliverySchemeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates straight into this layout, so the four text views are its descendants and can be
     * found with findViewById.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.takeout_setting_delivery_scheme, this);
        minSubtotalView = (TextView) findViewById(R.id.tv_start_delivery_price);
        deliveryFeeView = (TextView) findViewById(R.id.tv_delivery_fee);
        distanceView = (TextView) findViewById(R.id.tv_distance);
        fullFreeView = (TextView) findViewById(R.id.tv_full_free);
    }

    /**
     * bean must not be null, because its fields are read directly.
     */
    public void setValue(DeliverySchemeBean bean) {
        this.bean = bean;

        // Each of these values is converted by MoneyFormatter.toDisplayValue and then turned into
        // a string.
        minSubtotalView.setText(String.valueOf(MoneyFormatter.toDisplayValue(bean.min_subtotal)));
        deliveryFeeView.setText(String.valueOf(MoneyFormatter.toDisplayValue(bean.delivery_fee)));
        distanceView.setText(String.valueOf(MoneyFormatter.toDisplayValue(bean.distance)));

        // When free() is false the label is cleared, so a view reused for another bean shows no
        // old threshold.
        if (bean.free()) {
            // free_subtotal goes into the formatted label as String.valueOf of the bean field.
            String full_free = ResourceUtils.getFormattedString(R.string.label_full_free_shipping, String.valueOf(bean.free_subtotal));
            fullFreeView.setText(full_free);
        } else {
            fullFreeView.setText("");
        }
    }

    public DeliverySchemeBean getValue() {
        return bean;
    }

    /**
     * Uses the one-argument constructor, so no XML attributes or style apply.
     */
    public static DeliverySchemeView create(Context context, DeliverySchemeBean bean) {
        DeliverySchemeView view = new DeliverySchemeView(context);

        view.setValue(bean);

        return view;
    }

}
