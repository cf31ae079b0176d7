/*
 * Shows a dish's default unit price with its unit and takes a new price from an on-screen keypad.
 * inflate must run before showDish and bindConfirm, since it binds the views they use. Unlike the
 * count dialog, confirming parses nothing here: bindConfirm passes the callback to
 * PriceModifyConfirmClickListener, and onConfirm forwards a view to a callback only when
 * ViewClicks.isFastClick reports false. The price itself is read separately through readPrice.
 */
package com.dortevel.menu.mvp.vus.snack;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.basic.dish.UnitPriceBean;
import com.dortevel.menu.lib.utils.common.MoneyFormatter;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.mvp.view.BaseOverlayView;
import com.dortevel.menu.mvp.view.OverlayHost;
import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.support.view.NumberLayout;
import com.dortevel.menu.support.widget.DialogTitleBar;

public class PriceModifyView extends BaseOverlayView {


    private TextView dishNameView;
    private TextView defaultPriceView;
    private EditText priceInput;
    private TextView unit1View;
    private TextView unit2View;
    private Button confirmButton;

    public PriceModifyView(OverlayHost host) {
        super(host);
    }

    @Override
    public void inflate(LayoutInflater inflater, ViewGroup root) {

        View self = inflater.inflate(R.layout.snack_modify_price, root);

        DialogTitleBar titleBar = (DialogTitleBar) self.findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.title_modify_price);
        titleBar.setOnCloseListener(PriceModifyCloseListener.create(this));

        dishNameView = (TextView) self.findViewById(R.id.tv_dish_name);
        defaultPriceView = (TextView) self.findViewById(R.id.tv_default_price);
        priceInput = (EditText) self.findViewById(R.id.et_modify_price);
        unit1View = (TextView) self.findViewById(R.id.tv_unit1);
        unit2View = (TextView) self.findViewById(R.id.tv_unit2);

        NumberLayout numberLayout = (NumberLayout) self.findViewById(R.id.number_layout);
        numberLayout.disableSoftInput(priceInput);

        confirmButton = (Button) self.findViewById(R.id.btn_confirm);

    }

    void onClose(View v) {
        dismiss();
    }

    public void showDish(DishBean dish, UnitPriceBean unitPrice) {
        dishNameView.setText(dish.name);
        defaultPriceView.setText(MoneyFormatter.format(unitPrice.price));
        // For a unit named bowl, both labels read the yuan string, a slash, then bowl.
        String unit = ResourceUtils.getString(R.string.yuan) + "/" + unitPrice.name;
        unit1View.setText(unit);
        unit2View.setText(unit);
    }

    public void bindConfirm(ValueCallback<View> callback) {
        confirmButton.setOnClickListener(PriceModifyConfirmClickListener.create(callback));
    }

    static void onConfirm(ValueCallback callback, View view) {
        // When ViewClicks.isFastClick reports true the click is dropped and the callback is not
        // called.
        if (!ViewClicks.isFastClick()) {
            callback.accept(view);
        }
    }

    /**
     * Parses the current text on each call with no range check. Empty or non-numeric text throws
     * NumberFormatException, which the caller must catch, and a parsed result is never null.
     */
    public Float readPrice() throws NumberFormatException {
        return Float.parseFloat(priceInput.getText().toString());
    }
}
