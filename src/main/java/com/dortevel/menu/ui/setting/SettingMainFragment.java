/*
 * Drives the settings screen's side navigation, where six entries each swap a different settings
 * fragment into child_container and set the host activity's title. selectedView records the
 * current entry, so tapping it again does nothing, and that entry keeps its selected state for
 * styling. onThemeChanged picks a starting entry when none is selected and restyles the bar. Under
 * the dark (offline) theme every entry except the mode entry becomes unclickable, which keeps the
 * mode settings reachable.
 */
package com.dortevel.menu.ui.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dortevel.mango.R;
import com.dortevel.menu.support.theme.ThemeListener;
import com.dortevel.menu.support.theme.ThemeMode;
import com.dortevel.menu.ui.BaseFragment;
import com.dortevel.menu.ui.TopbackActivity;

public class SettingMainFragment extends BaseFragment implements View.OnClickListener, ThemeListener {
    /**
     * All six navigation entries share this fragment as their click listener, and onClick tells
     * them apart by view id.
     */
    private View basicInfoView;
    private View businessView;
    private View authenticationView;
    private View aboutView;
    private View modelView;
    private View shopInfoView;

    private LinearLayout navigationLayout;
    /**
     * The entry currently shown, or null before the first selection; onThemeChanged uses null to
     * decide whether to make a default choice.
     */
    private View selectedView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.setting_main_layout, container, false);
        navigationLayout = (LinearLayout) rootView.findViewById(R.id.navigation_layout);
        basicInfoView = rootView.findViewById(R.id.ll_basic_info);
        businessView = rootView.findViewById(R.id.ll_business);
        modelView = rootView.findViewById(R.id.ll_model);
        authenticationView = rootView.findViewById(R.id.ll_authentication);
        shopInfoView = rootView.findViewById(R.id.ll_shop_info);
        aboutView = rootView.findViewById(R.id.ll_about);

        basicInfoView.setOnClickListener(this);
        businessView.setOnClickListener(this);
        modelView.setOnClickListener(this);
        authenticationView.setOnClickListener(this);
        shopInfoView.setOnClickListener(this);
        aboutView.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Tapping the selected entry again is ignored, so its child fragment is not recreated and
        // keeps its state.
        if (v != selectedView) {
            // Only one entry is selected at a time: the old one is cleared before the new one is
            // marked.
            if (selectedView != null) selectedView.setSelected(false);
            selectedView = v;
            selectedView.setSelected(true);
            switch (v.getId()) {
                case R.id.ll_basic_info: // 基础资料
                    replaceChildFragment(new SettingDataFragment());
                    showTitle(R.string.setting_function_two_title);
                    break;
                case R.id.ll_business: // 业务设置
                    replaceChildFragment(new SettingBusinessFragment());
                    showTitle(R.string.subtitle_business_setting);
                    break;
                case R.id.ll_authentication: // 云端认证
                    replaceChildFragment(new SettingAuthenticationFragment());
                    showTitle(R.string.title_delivery_staff);
                    break;
                case R.id.ll_shop_info: // 店家信息
                    replaceChildFragment(new SettingShopInfoFragment());
                    showTitle(R.string.setting_function_six_title);
                    break;
                case R.id.ll_about: // 关于
                    replaceChildFragment(new AboutFragment());
                    showTitle(R.string.setting_function_seven_title);
                    break;
                case R.id.ll_model:
                    replaceChildFragment(new SettingModeFragment());
                    showTitle(R.string.setting_function_four_title);
                    break;
            }
        }
    }

    /**
     * Assumes the host is a TopbackActivity, as SettingMainActivity is; any other host makes this
     * cast throw ClassCastException.
     */
    private void showTitle(int resId) {
        ((TopbackActivity) getActivity()).setTitleRes(resId);
    }

    /**
     * Each switch creates a new fragment instance, so a child screen always starts fresh. commit
     * schedules the transaction rather than running it at once.
     */
    private void replaceChildFragment(Fragment fragment) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.child_container, fragment);
        ft.commit();
    }

    @Override
    public void onThemeChanged(int theme) {
        if (theme == ThemeMode.DARK) { // 离线主题
            // With no entry selected yet, the offline theme opens the mode entry, and onClick both
            // marks it selected and shows SettingModeFragment. An entry that is already selected
            // stays selected even though it becomes unclickable below.
            if (selectedView == null) onClick(modelView);
            // modelView is left clickable so the mode switches, including the offline switch, can
            // still be reached.
            basicInfoView.setClickable(false);
            businessView.setClickable(false);
            authenticationView.setClickable(false);
            shopInfoView.setClickable(false);
            aboutView.setClickable(false);
            navigationLayout.setBackgroundColor(getResources().getColor(R.color.dark_blue));
            navigationLayout.setDividerDrawable(getResources().getDrawable(R.drawable
                    .shape_navigation_divider_offline));
            basicInfoView.setBackgroundResource(R.drawable.skin_navigation_item_bg_blue);
            businessView.setBackgroundResource(R.drawable.skin_navigation_item_bg_blue);
            modelView.setBackgroundResource(R.drawable.skin_navigation_item_bg_blue);
            authenticationView.setBackgroundResource(R.drawable.skin_navigation_item_bg_blue);
            shopInfoView.setBackgroundResource(R.drawable.skin_navigation_item_bg_blue);
            aboutView.setBackgroundResource(R.drawable.skin_navigation_item_bg_blue);
        } else { // 默认主题
            // With nothing selected, the default theme opens basic data. It also makes the five
            // entries that the offline branch disabled clickable again.
            if (selectedView == null) onClick(basicInfoView);
            basicInfoView.setClickable(true);
            businessView.setClickable(true);
            authenticationView.setClickable(true);
            shopInfoView.setClickable(true);
            aboutView.setClickable(true);
            navigationLayout.setBackgroundColor(getResources().getColor(R.color.dark_green));
            navigationLayout.setDividerDrawable
                    (getResources().getDrawable(R.drawable.shape_navigation_divider));
            basicInfoView.setBackgroundResource(R.drawable.navigation_item_bg_green);
            businessView.setBackgroundResource(R.drawable.navigation_item_bg_green);
            modelView.setBackgroundResource(R.drawable.navigation_item_bg_green);
            authenticationView.setBackgroundResource(R.drawable.navigation_item_bg_green);
            shopInfoView.setBackgroundResource(R.drawable.navigation_item_bg_green);
            aboutView.setBackgroundResource(R.drawable.navigation_item_bg_green);
        }
    }
}
