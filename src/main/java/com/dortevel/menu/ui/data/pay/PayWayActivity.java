/*
 * Screen that places PayWayFragment into the container of an inflated layout under a top bar
 * titled with the cashier-way string, and returns that inflated view as its content.
 */
package com.dortevel.menu.ui.data.pay;

import android.view.LayoutInflater;
import android.view.View;

import com.dortevel.mango.R;
import com.dortevel.menu.ui.TopbackActivity;

/**
 * [管理]支付方式
 *
 * @ClassName: PayWayActivity
 */
public class PayWayActivity extends TopbackActivity {

    @Override
    protected View createContent() {
        View view = LayoutInflater.from(this).inflate(R.layout.basic_module_container, null);
        setTitleRes(R.string.cashier_way);
        replaceFragment(R.id.container, new PayWayFragment());
        return view;
    }
}
