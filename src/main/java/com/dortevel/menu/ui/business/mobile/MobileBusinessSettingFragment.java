/*
 * Edits the mobile ordering settings in place on one MobileSettingBean that it shares with the
 * host MobileSettingActivity. If the host has no bean yet, the fragment fetches one through
 * SelfHelpApi, hands it to the listener first and then binds it to the widgets; otherwise it binds
 * the host's bean straight away. Each switch, radio button, picker and checkbox writes its value
 * back into that same bean, so the host sees every edit without a separate save step here. Table
 * associations go out to AssociateTableDialog and come back through onActivityResult, where the
 * ids are stored in the bean and the table names shown.
 */
package com.dortevel.menu.ui.business.mobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.basic.print.PrintSchemeBean;
import com.dortevel.menu.bean.business.dinner.table.TableBean;
import com.dortevel.menu.bean.business.mobile.MobileSettingBean;
import com.dortevel.menu.bean.business.mobile.MpOrderSettingBean;
import com.dortevel.menu.dao.utils.TableDBUtils;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.mvp.view.ValueCallback;
import com.dortevel.menu.mvp.vus.dialog.PickItemDialog;
import com.dortevel.menu.service2.ResponseSubscriber;
import com.dortevel.menu.service2.SelfHelpApi;
import com.dortevel.menu.support.widget.SettingSwitchView;
import com.dortevel.menu.ui.ProgressFragment;
import com.dortevel.menu.ui.setting.AssociateTableDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class MobileBusinessSettingFragment extends ProgressFragment {

    /**
     * Request code that ties the AssociateTableDialog launch in showAssociateTableDialog to its
     * result in onActivityResult.
     */
    private static final int REQUEST_SELECT_TABLES = 101;

    private View contentView;

    private SettingSwitchView enableMobileNotePrint;// 打印点餐单

    private TextView printSchemeText;   // 打印方案

    private LinearLayout dinnerSettings;// 正餐设置

    private SettingSwitchView phoneOrdersRemind;

    private SettingSwitchView printNoteAutomatically;

    private RadioButton selfHelpOrderButton;

    private RadioButton confirmOrderButton;

    private LinearLayout tableRelateLayout;

    private TextView relatedTablesText;

    private CheckBox associateAllCheckBox;

    private LinearLayout snackSettings;

    private SettingSwitchView autoAcceptSnackSwitch;

    /**
     * Shared with the host activity and changed directly by the listeners below; it stays null
     * until it is taken from the host in onAttach or loaded in loadSetting.
     */
    private MobileSettingBean setting;

    private List<PrintSchemeBean> printSchemes;

    private SelfHelpApi service;

    private ValueCallback<MobileSettingBean> listener;

    /**
     * Table id to table for the current association; rebuilt from the bean's ids in bindSetting,
     * replaced by the dialog result, and passed into the dialog's intent when it is opened.
     */
    private HashMap<Long, TableBean> selectedTables = new HashMap<>();

    public MobileBusinessSettingFragment() {
    }

    /**
     * 设置点餐宝数据回调方法
     */
    public void setListener(ValueCallback<MobileSettingBean> callback) {
        // Called with the freshly loaded bean in loadSetting before it is bound; the host uses it
        // to record the state it later compares against on close.
        listener = callback;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Takes the host's bean reference, so edits made here land in the host's field; the cast
        // means this fragment can only be attached to a MobileSettingActivity.
        setting = ((MobileSettingActivity) activity).setting;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated here but the base class's view is returned; it is installed with
        // setContentView in onActivityCreated. Views are bound and services fetched now, so
        // loadSetting in onActivityCreated finds service set.
        contentView = inflater.inflate(R.layout.mobile_setting_business_fragment, container, false);
        bindViews(contentView);
        initServices();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentView(contentView);

        // A null bean means the host has nothing loaded yet, so the content stays hidden until
        // loadSetting's subscriber shows it on completion or error.
        if (setting == null) {
            setContentShown(false);
            loadSetting();
        } else {
            setContentShown(true);
            bindSetting(setting);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with data for this request replaces the selection: related_tables becomes the
        // returned map's key set and the all-tables flag is turned off.
        switch (requestCode) {
            case REQUEST_SELECT_TABLES:
                if (data != null) {
                    selectedTables = (HashMap<Long, TableBean>) data.getSerializableExtra("SELECTED_TABLES");
                    setting.related_all_tables = false;
                    setting.related_tables = selectedTables.keySet();
                    // Unchecks without firing onRelateAllChanged and swaps its listener; from then
                    // on toggles also refresh the text.
                    setRelateAllChecked(false);
                    updateRelatedTablesText(false, selectedTables);
                }
                break;
        }
    }

    private void initServices() {
        service = getRepository().getSelfHelpApi();
        // Bill print schemes are read once here, so the picker lists the schemes present when the
        // view was created.
        printSchemes = getRepository().getPrintSchemeRepository().getAllBillPrintSchemes();
    }

    private void bindViews(final View root) {
        enableMobileNotePrint = root.findViewById(R.id.ssv_enable_mobile_note_print);
        printSchemeText = root.findViewById(R.id.tv_selected_print_scheme);
        dinnerSettings = root.findViewById(R.id.ll_settings_dinner);
        phoneOrdersRemind = root.findViewById(R.id.switch_phone_orders_remind);
        printNoteAutomatically = root.findViewById(R.id.switch_print_note_automatically);
        RadioGroup modeGroup = root.findViewById(R.id.rg_order_mode);
        selfHelpOrderButton = root.findViewById(R.id.rb_self_help_order);
        confirmOrderButton = root.findViewById(R.id.rb_confirm_order);
        tableRelateLayout = root.findViewById(R.id.ll_table_relate);
        relatedTablesText = root.findViewById(R.id.tv_related_tables);
        associateAllCheckBox = root.findViewById(R.id.cb_associate_all);
        Button selectTableBtn = root.findViewById(R.id.btn_select_table);
        snackSettings = root.findViewById(R.id.ll_settings_snack);
        autoAcceptSnackSwitch = root.findViewById(R.id.switch_auto_accept_snack_confirm_order);

        // 是否点餐后打印
        enableMobileNotePrint.setCheckedListener(new SettingSwitchView.CheckedListener() {
            @Override
            public void onSwitchChanged(SettingSwitchView switchView, boolean checked) {
                setting.enable_print_mobile_bill = checked;
                // The print scheme row is visible only while printing after ordering is switched
                // on.
                if (checked) {
                    root.findViewById(R.id.ll_print_scheme).setVisibility(View.VISIBLE);
                } else {
                    root.findViewById(R.id.ll_print_scheme).setVisibility(View.GONE);
                }
            }
        });

        // Each click on the scheme row opens a new picker dialog filled with printSchemes.
        ViewClicks.clicks(root.findViewById(R.id.ll_print_scheme))
                .subscribe(v -> showPrintSchemePicker(v));
        modeGroup.setOnCheckedChangeListener((radioGroup, checkedId) -> onModeChanged(radioGroup, checkedId));
        // This first listener only stores the flag and leaves the table text as it is.
        associateAllCheckBox.setOnCheckedChangeListener((compoundButton, related_all_tables) -> onRelateAllChanged(compoundButton, related_all_tables));
        ViewClicks.clicks(selectTableBtn)
                .subscribe(v -> showAssociateTableDialog(v));

        phoneOrdersRemind.setCheckedListener(new SettingSwitchView.CheckedListener() {
            @Override
            public void onSwitchChanged(SettingSwitchView switchView, boolean checked) {
                setting.remind_at_received_confirm_order = checked;
            }
        });

        printNoteAutomatically.setCheckedListener(new SettingSwitchView.CheckedListener() {
            @Override
            public void onSwitchChanged(SettingSwitchView switchView, boolean checked) {
                setting.print_at_accepted_confirm_order = checked;
            }
        });

        autoAcceptSnackSwitch.setCheckedListener(new SettingSwitchView.CheckedListener() {
            @Override
            public void onSwitchChanged(SettingSwitchView switchView, boolean checked) {
                setting.auto_accept_snack_confirm_order = checked;
            }
        });
    }

    private void showPrintSchemePicker(Void v) {
        PickItemDialog<PrintSchemeBean> dialog = new PickItemDialog<>(activity);
        dialog.create();
        dialog.setTitle(R.string.label_takeout_select_print_scheme);
        dialog.setItems(printSchemes);
        dialog.setOnItemSelectListener(item -> onPrintSchemeSelected(dialog, item));
        dialog.show();
    }

    /**
     * Stores the chosen scheme object in the bean, shows its name and closes the picker that
     * produced it.
     */
    private void onPrintSchemeSelected(PickItemDialog dialog, PrintSchemeBean item) {
        setting.print_scheme = item;
        printSchemeText.setText(item.name);
        dialog.dismiss();
    }


    /**
     * Self-help mode hides the two confirm-order switches and shows table association;
     * confirm-order mode does the reverse. Any other checked id leaves the bean and the views
     * unchanged.
     */
    private void onModeChanged(RadioGroup radioGroup, int checkedId) {
        if (checkedId == selfHelpOrderButton.getId()) {
            setting.mode = MobileSettingBean.MODE_SELF_HELP_ORDER;
            phoneOrdersRemind.setVisibility(View.GONE);
            printNoteAutomatically.setVisibility(View.GONE);
            tableRelateLayout.setVisibility(View.VISIBLE);
        } else if (checkedId == confirmOrderButton.getId()) {
            setting.mode = MobileSettingBean.MODE_CONFIRM_ORDER;
            phoneOrdersRemind.setVisibility(View.VISIBLE);
            printNoteAutomatically.setVisibility(View.VISIBLE);
            tableRelateLayout.setVisibility(View.GONE);
        }
    }

    final void onRelateAllChanged(CompoundButton compoundButton, boolean related_all_tables) {
        setting.related_all_tables = related_all_tables;
    }

    private void showAssociateTableDialog(Void v) {
        // Opens the table dialog with the current all-tables state and selection; its answer
        // arrives in onActivityResult under REQUEST_SELECT_TABLES.
        startActivityForResult(AssociateTableDialog.createIntent(getActivity(), associateAllCheckBox.isChecked(), selectedTables), REQUEST_SELECT_TABLES);
    }

    private void bindSetting(MobileSettingBean setting) {
        // With the dinner business type on in weixin_order_config, eat_in_mode 3 shows the dinner
        // panel and any other mode shows the snack panel; with it off, both panels are hidden.
        if (setting.weixin_order_config.business_types.get(MpOrderSettingBean.TYPE_DINNER)) {
            if (setting.weixin_order_config.eat_in_mode == 3) {
                dinnerSettings.setVisibility(View.VISIBLE);
                snackSettings.setVisibility(View.GONE);
            } else {
                dinnerSettings.setVisibility(View.GONE);
                snackSettings.setVisibility(View.VISIBLE);
            }
        } else {
            dinnerSettings.setVisibility(View.GONE);
            snackSettings.setVisibility(View.GONE);
        }

        enableMobileNotePrint.setChecked(setting.enable_print_mobile_bill);
        // With no scheme in the bean the label keeps the text it already has.
        if (setting.print_scheme != null) {
            printSchemeText.setText(setting.print_scheme.name);
        }
        phoneOrdersRemind.setChecked(setting.remind_at_received_confirm_order);
        printNoteAutomatically.setChecked(setting.print_at_accepted_confirm_order);

        // Checking a radio button here also fires onModeChanged through the group's listener; a
        // mode matching neither constant checks nothing and leaves visibility as it was.
        switch (setting.mode) {
            case MobileSettingBean.MODE_SELF_HELP_ORDER:
                selfHelpOrderButton.setChecked(true);
                phoneOrdersRemind.setVisibility(View.GONE);
                printNoteAutomatically.setVisibility(View.GONE);
                tableRelateLayout.setVisibility(View.VISIBLE);
                break;

            case MobileSettingBean.MODE_CONFIRM_ORDER:
                confirmOrderButton.setChecked(true);
                phoneOrdersRemind.setVisibility(View.VISIBLE);
                printNoteAutomatically.setVisibility(View.VISIBLE);
                tableRelateLayout.setVisibility(View.GONE);
                break;
        }

        // setChecked fires whichever listener is on the checkbox, writing the same flag back into
        // the bean. The ids are then resolved against the local table database, so the label lists
        // only tables found there.
        associateAllCheckBox.setChecked(setting.related_all_tables);
        selectedTables = resolveTables(setting.related_tables);
        updateRelatedTablesText(setting.related_all_tables, selectedTables);

        autoAcceptSnackSwitch.setChecked(setting.auto_accept_snack_confirm_order);
    }

    private void loadSetting() {
        // bindToLifecycle ties the request to the fragment's lifecycle. onNext passes the bean to
        // the listener before storing and binding it, so the host records it as loaded before the
        // user can edit it.
        service.getMobileSetting().compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<MobileSettingBean>() {
                    @Override
                    public void onNext(MobileSettingBean value) {
                        super.onNext(value);
                        if (listener != null) {
                            listener.accept(value);
                        }
                        setting = value;
                        bindSetting(value);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        setContentShown(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On failure the bean stays null; the empty view and the error message are
                        // shown and the content is revealed anyway.
                        setEmptyShown(true);
                        showError(e.getMessage());
                        setContentShown(true);
                    }
                });
    }

    private void setRelateAllChecked(boolean checked) {
        // Clearing the listener first keeps this programmatic setChecked from reaching the old
        // listener.
        associateAllCheckBox.setOnCheckedChangeListener(null);
        associateAllCheckBox.setChecked(checked);
        associateAllCheckBox.setOnCheckedChangeListener((compoundButton, related_all_tables) -> onRelateAllToggled(compoundButton, related_all_tables));
    }

    private void onRelateAllToggled(CompoundButton compoundButton, boolean isChecked) {
        setting.related_all_tables = isChecked;
        updateRelatedTablesText(isChecked, selectedTables);
    }

    /**
     * Keeps only ids that match a table in the local database. Example: ids {1, 2, 9} with local
     * tables 1, 2 and 3 give a map of tables 1 and 2, and id 9 is dropped; an empty set gives an
     * empty map.
     */
    private HashMap<Long, TableBean> resolveTables(Set<Long> relatedTables) {
        HashMap<Long, TableBean> resolvedTables = new HashMap<>();
        List<TableBean> allTables = TableDBUtils.queryAllTable(dbHelper);
        HashMap<Long, TableBean> allTableIds = new HashMap<Long, TableBean>();
        for (TableBean tableBean : allTables) {
            allTableIds.put(tableBean.id, tableBean);
        }

        for (Long id : relatedTables) {
            TableBean tableBean = allTableIds.get(id);
            if (tableBean != null) {
                resolvedTables.put(id, tableBean);
            }
        }
        return resolvedTables;
    }

    private void updateRelatedTablesText(boolean related_all_tables, HashMap<Long, TableBean> selectedTables) {
        // All tables selected clears the label; otherwise each name is followed by a comma, in the
        // map's iteration order, so tables A and B give "A,B,". An empty selection also gives an
        // empty label.
        if (related_all_tables) {
            relatedTablesText.setText("");
        } else {
            StringBuilder relateTableNames = new StringBuilder();
            for (TableBean tableBean : selectedTables.values()) {
                relateTableNames.append(tableBean.name).append(",");
            }
            relatedTablesText.setText(relateTableNames.toString());
        }
    }

}
