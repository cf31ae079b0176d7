/*
 * Hosts the production screen. onCreate builds the title bar, places ProductionFragment in the
 * container and starts the order dispatcher's server for the current shop, and onDestroy stops
 * that server. The status bar listens only between onStart and onStop, so its registration stays
 * paired with the activity being visible.
 */
package com.dortevel.menu.ui.production;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dortevel.mango.R;
import com.dortevel.menu.dao.config.ShopInfo;
import com.dortevel.menu.service2.ProductionOrderDispatcher;
import com.dortevel.menu.support.widget.StatusBar;
import com.dortevel.menu.support.widget.TitleBar;
import com.dortevel.menu.ui.BaseActivity;

public class ProductionActivity extends BaseActivity {

    private ProductionOrderDispatcher productionManager;
    private StatusBar statusBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.production_main);

        statusBar = ((StatusBar) findViewById(R.id.status_bar));

        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.production);
        titleBar.setSettingVisible(true);
        titleBar.setBackListener(ProductionActivityBackClickListener.create(this));
        titleBar.setOnSettingClickListener(ProductionActivitySettingClickListener.create(this));
        replaceFragment(R.id.fl_container, ProductionFragment.newInstance());
        // Kept in a field because onDestroy must stop the same dispatcher that is started here.
        productionManager = getAppComponent().getProductionOrderDispatcher();
        productionManager.startServer(ShopInfo.getShopID());
    }

    void onBackClicked(View view) {
        finish();
    }

    void onSettingClicked(View view) {
        // Opens settings as a plain activity, and no result is read back here even though
        // ProductionSettingActivity sets one.
        startActivity(new Intent(this, ProductionSettingActivity.class));
    }

    @Override
    protected void onStart() {
        super.onStart();
        statusBar.register();
    }

    @Override
    protected void onStop() {
        super.onStop();
        statusBar.unregister();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        productionManager.stopServer();
    }
}
