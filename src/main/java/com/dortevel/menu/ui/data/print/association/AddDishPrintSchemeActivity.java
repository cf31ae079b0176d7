/*
 * Lets the user bind one dish to print schemes of three kinds and uploads the binding: up to three
 * kitchen-ticket schemes, up to two production schemes and one label scheme, each kind switched on
 * or off by its own radio group. onCreate loads the dish and its stored DishPrintBean, or a
 * default with every type 0, then refreshViews mirrors that bean into the radio groups and text
 * fields. Tapping a scheme field opens one shared popup list whose adapter and click listener are
 * swapped per field, and the chosen listener writes the scheme id into printBean. Save runs
 * validatePrintBean, sends printBean with AddDishPrintRequest and, when the server reports
 * success, stores it in the local database and DishPrintCache before finishing with RESULT_OK.
 */
package com.dortevel.menu.ui.data.print.association;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.bean.basic.print.DishPrintBean;
import com.dortevel.menu.bean.basic.print.PrintSchemeBean;
import com.dortevel.menu.dao.utils.DishDBUtils;
import com.dortevel.menu.dao.utils.DishPrintDBUtils;
import com.dortevel.menu.dao.utils.PrintSchemeDBUtils;
import com.dortevel.menu.lib.utils.common.DensityUtils;
import com.dortevel.menu.lib.utils.common.ResourceUtils;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.model.cache.print.DishPrintCache;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.basic.print.association.AddDishPrintRequest;
import com.dortevel.menu.ui.RightBottomDialog;

import java.util.ArrayList;

/**
 * Listens to all three radio groups itself; onCheckedChanged tells them apart by the group's id.
 */
public class AddDishPrintSchemeActivity extends RightBottomDialog implements RadioGroup.OnCheckedChangeListener {
    private RadioGroup cdTypeGroup, cpTypeGroup, labelTypeGroup;
    /**厨单**/
    private TextView[] kitchenViews = new TextView[3];
    /**
     * Id i here gives the view stored in kitchenViews[i] and the slot i passed to
     * setKitchenScheme; onClick maps the same ids to indices 0 to 2.
     */
    private int[] kitchenViewIds = new int[]{R.id.cd_one, R.id.cd_two, R.id.cd_three};
    /**
     * Filled by createKitchenListeners; listener i writes kitchen slot i, so its order must match
     * kitchenViewIds.
     */
    private AdapterView.OnItemClickListener[] kitchenListeners = new AdapterView.OnItemClickListener[3];
    /**厨贴**/
    private TextView[] produceViews = new TextView[2];
    /**
     * Same scheme as the kitchen ids, with two production slots, 0 and 1.
     */
    private int[] produceViewIds = new int[]{R.id.cp_one, R.id.cp_two};
    /**
     * Filled by createProduceListeners; listener i writes production slot i.
     */
    private AdapterView.OnItemClickListener[] produceListeners = new AdapterView.OnItemClickListener[2];
    /**标签**/
    private TextView labelView;

    /**
     * One popup serves every scheme field; showSchemeDropDown swaps its list's adapter and
     * listener before each showing, so only one field's list can be open at a time.
     */
    private PopupWindow schemePopup;
    private ListView popupList;
    /**
     * Each scheme list holds the database schemes with a null at position 0, which the adapter
     * shows as "nothing" and the listeners treat as clearing the slot.
     */
    private ArrayList<PrintSchemeBean> kitchenSchemes;
    private ArrayList<PrintSchemeBean> produceSchemes;
    private ArrayList<PrintSchemeBean> labelSchemes;
    private SchemeAdapter kitchenAdapter, produceAdapter, labelAdapter;

    /**
     * The binding being edited; radio changes and popup picks change it in place, and it is what
     * gets validated, sent and saved.
     */
    private DishPrintBean printBean;
    /**
     * closeWindows sets RESULT_OK before finishing only when this is true.
     */
    private boolean resultSet = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basic_dish_print_add_scheme_layout);
        // Keeps a touch outside the dialog window from finishing the activity, so edits are left
        // through closeWindows or save rather than by a stray tap.
        setFinishOnTouchOutside(false);

        cdTypeGroup = (RadioGroup) findViewById(R.id.cd_type);
        for (int i=0 ; i<3; i++) {
            kitchenViews[i] = (TextView) findViewById(kitchenViewIds[i]);
        }
        cpTypeGroup = (RadioGroup) findViewById(R.id.cp_type);
        for (int i=0; i<2; i++) {
            produceViews[i] = (TextView) findViewById(produceViewIds[i]);
        }
        labelTypeGroup = (RadioGroup) findViewById(R.id.label_print_type);
        labelView = (TextView) findViewById(R.id.label);
        // Listeners are set before refreshViews runs, so its check calls already reach
        // onCheckedChanged, which rewrites the bean's types with the values they already hold.
        cdTypeGroup.setOnCheckedChangeListener(this);
        cpTypeGroup.setOnCheckedChangeListener(this);
        labelTypeGroup.setOnCheckedChangeListener(this);

        // The dish id arrives as the "dishId" intent extra; the dish must exist, since its fields
        // are read directly.
        String dishId = getIntent().getStringExtra("dishId");
        DishBean dishBean = DishDBUtils.queryDishById(dbHelper, dishId);
        printBean = DishPrintDBUtils.queryByDishId(dbHelper, dishBean.id);
        // No stored binding yet: start from a bean for this dish with kitchen, production and
        // label printing all off (type 0), which refreshViews shows as every field cleared and
        // disabled.
        if (printBean == null) {
            printBean = new DishPrintBean();
            printBean.dish_id = dishBean.id;
            printBean.cd_print_type = 0;
            printBean.cp_print_type = 0;
            printBean.label_print_type = 0;
        }
        refreshViews(printBean);
        ((TextView) findViewById(R.id.dish_name)).setText(dishBean.name);

        // Inserting null at index 0 shifts every stored scheme down one position: stored schemes
        // [A, B] become [null, A, B], so list position 0 means none and position 2 means B.
        kitchenSchemes = PrintSchemeDBUtils.queryAllKitchen();
        kitchenSchemes.add(0, null);
        produceSchemes = PrintSchemeDBUtils.queryAllProduce();
        produceSchemes.add(0, null);
        labelSchemes = PrintSchemeDBUtils.queryAllLabel();
        labelSchemes.add(0, null);

        // Each adapter is shared by all fields of its kind; the per-field listener set in
        // showSchemeDropDown decides which slot a pick goes to.
        kitchenAdapter = new SchemeAdapter(kitchenSchemes);
        produceAdapter = new SchemeAdapter(produceSchemes);
        labelAdapter = new SchemeAdapter(labelSchemes);
        // The popup and listeners must exist before any click reaches onClick, which reads
        // schemePopup.isShowing() and passes the listener arrays.
        initPopup();
        createKitchenListeners();
        createProduceListeners();

    }


    /**
     * Disabling the fields keeps their dropdowns from opening while kitchen printing is off.
     */
    private void setKitchenEnabled(boolean enabled) {
        for (int i=0 ; i<3; i++) {
            kitchenViews[i].setEnabled(enabled);
        }
    }

    private void setProduceEnabled(boolean enabled) {
        for (int i=0; i<2; i++) {
            produceViews[i].setEnabled(enabled);
        }
    }

    private void setLabelEnabled(boolean enabled) {
        labelView.setEnabled(enabled);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each branch maps the "one" radio to type 1 and the "zero" radio to type 0, leaves the
        // type unchanged for any other id, then redraws all three sections from the bean. Turning
        // a kind off only clears the shown names; its scheme ids stay in the bean, so switching
        // back on shows them again.
        switch (group.getId()) {
            case R.id.cd_type:
                if (checkedId == R.id.cd_type_one) {
                    printBean.cd_print_type = 1;
                } else if (checkedId == R.id.cd_type_zero) {
                    printBean.cd_print_type = 0;
                }
                refreshViews(printBean);
                break;
            case R.id.cp_type:
                if (checkedId == R.id.cp_type_one) {
                    printBean.cp_print_type = 1;
                } else if (checkedId == R.id.cp_type_zero) {
                    printBean.cp_print_type = 0;
                }
                refreshViews(printBean);
                break;
            case R.id.label_print_type:
                if (checkedId == R.id.label_type_one) {
                    printBean.label_print_type = 1;
                } else if (checkedId == R.id.label_type_zero) {
                    printBean.label_print_type = 0;
                }
                refreshViews(printBean);
                break;
        }
    }

    public void closeWindows(View view) {
        // Both branches finish; RESULT_OK is set first only when resultSet is true.
        if (resultSet) {
            setResult(RESULT_OK);
            finish();
        } else {
            finish();
        }
    }

    public void onClick(View view) {
        // Each scheme field toggles the shared popup: if it is already showing, whichever field
        // opened it, the tap only dismisses it, so a second tap is needed to open it for another
        // field.
        switch (view.getId()) {
            case R.id.cd_one:
                if (schemePopup.isShowing()) {
                    schemePopup.dismiss();
                } else {
                    showSchemeDropDown(kitchenViews[0], kitchenListeners[0], kitchenAdapter);
                }
                break;
            case R.id.cd_two:
                if (schemePopup.isShowing()) {
                    schemePopup.dismiss();
                } else {
                    showSchemeDropDown(kitchenViews[1], kitchenListeners[1], kitchenAdapter);
                }
                break;
            case R.id.cd_three:
                if (schemePopup.isShowing()) {
                    schemePopup.dismiss();
                } else {
                    showSchemeDropDown(kitchenViews[2], kitchenListeners[2], kitchenAdapter);
                }
                break;
            case R.id.cp_one:
                if (schemePopup.isShowing()) {
                    schemePopup.dismiss();
                } else {
                    showSchemeDropDown(produceViews[0], produceListeners[0], produceAdapter);
                }
                break;
            case R.id.cp_two:
                if (schemePopup.isShowing()) {
                    schemePopup.dismiss();
                } else {
                    showSchemeDropDown(produceViews[1], produceListeners[1], produceAdapter);
                }
                break;
            case R.id.label:
                if (schemePopup.isShowing()) {
                    schemePopup.dismiss();
                } else {
                    showSchemeDropDown(labelView, labelClickListener, labelAdapter);
                }
                break;
            case R.id.save:
                // 检验
                if (validatePrintBean(printBean)) {
                    showProgressDialog(R.string.sending_request);
                    // printBean is sent as it stands, including scheme ids of kinds switched off;
                    // those are blanked only locally, in saveDishPrint, afterwards.
                    AddDishPrintRequest.execute(printBean, new PostTask.OnPostListener() {
                        @Override
                        public void onFail(ResponseError error) {
                            // The request error's message is appended to the localized failure
                            // text.
                            showErrorMessage(ResourceUtils.getString(R.string.failed_to_link_print_scheme) + error.getMessage());
                        }

                        @Override
                        public void onSuccess(Response response) {
                            // A delivered response can still report failure; only success reaches
                            // the local save and finish.
                            if (response.isSuccess()) {
                                // With the same bean as both arguments the copies in saveDishPrint
                                // change nothing; what remains is blanking the scheme ids of kinds
                                // whose type is not 1 and giving the bean a time-based id if it
                                // has none, before it is stored and cached.
                                saveDishPrint(printBean, printBean);
                                dismissProgressDialog();
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                showErrorMessage(ResourceUtils.getString(R.string.failed_to_link_print_scheme) + response.errorMsg);
                            }
                        }
                    });
                }
                break;
        }
    }

    /**
     * Handles picks in the label list; the position indexes labelSchemes directly, so position 0,
     * the null entry, stores an empty id and clears the field.
     */
    AdapterView.OnItemClickListener labelClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            PrintSchemeBean bean = labelSchemes.get(i);
            if (bean == null) {
                printBean.label_scheme_1 = "";
                labelView.setText("");
            } else {
                printBean.label_scheme_1 = bean.id;
                labelView.setText(bean.name);
            }
            schemePopup.dismiss();
        }
    };


    /**
     * Backs the shared popup list for one scheme list, rendering a null entry with the "nothing"
     * string.
     */
    class SchemeAdapter extends BaseAdapter {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        private ArrayList<PrintSchemeBean> schemes;

        public SchemeAdapter(ArrayList<PrintSchemeBean> schemes) {
            this.schemes = schemes;
        }

        /**
         * performItemClick reads this at click time, so even rows built while another field's
         * listener was set report to the field that opened the popup last.
         */
        private AdapterView.OnItemClickListener itemClickListener;

        public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        @Override
        public int getCount() {
            return schemes.size();
        }

        @Override
        public Object getItem(int i) {
            return schemes.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the row id.
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Reuses a recycled row and its ViewHolder when the list offers one, inflating only
            // for new rows.
            if (view == null) {
                view = inflater.inflate(R.layout.basic_setting_down_select_list_item, viewGroup, false);
                holder = new ViewHolder();
                holder.nameView = (TextView) view.findViewById(R.id.tv_name);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            PrintSchemeBean bean = schemes.get(i);
            if (bean == null) {
                holder.nameView.setText(R.string.nothing);
            } else {
                holder.nameView.setText(bean.name);
            }

            // Rows get a plain click listener instead of the list's item-click mechanism; while no
            // listener is set, rows built here get none.
            if (itemClickListener != null) {
                view.setOnClickListener(clicked -> performItemClick(i, clicked));
            }
            return view;
        }
        final void performItemClick(int position, View view) {
            // The AdapterView argument is null; every listener here uses only the position, which
            // is also passed as the id.
            itemClickListener.onItemClick(null, view, position, position);
        }
        class ViewHolder {
            TextView nameView;
        }
    }

    /**
     * Listener and adapter are set before showing so the rows and their clicks belong to the
     * anchor field; the popup opens 1dp below the anchor.
     */
    private void showSchemeDropDown(View anchor, AdapterView.OnItemClickListener listener, SchemeAdapter adapter) {
        adapter.setItemClickListener(listener);
        popupList.setAdapter(adapter);
        schemePopup.showAsDropDown(anchor, 0, DensityUtils.dpToPx(getContext(), 1.0F));
    }

    /**
     * Each listener captures its slot in finallI, because the callback's own i is the list
     * position. Example: listener 1 picking position 2 of [null, A, B] stores B's id in kitchen
     * slot 1 and shows B's name in the second kitchen field.
     */
    private void createKitchenListeners() {
        for (int i=0; i<3; i++) {
            final int finallI = i;
            kitchenListeners[finallI] = new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The null at position 0 yields an empty id and name, which clears the slot.
                    PrintSchemeBean bean = kitchenSchemes.get(i);
                    String schemeId = bean == null ? "" : bean.id;
                    String schemeName = bean == null ? "" : bean.name;
                    printBean.setKitchenScheme(finallI, schemeId);
                    kitchenViews[finallI].setText(schemeName);
                    schemePopup.dismiss();
                }
            };
        }
    }

    /**
     * Works as the kitchen listeners do, with two slots; finalI selects the production slot while
     * the callback's i is the list position.
     */
    private void createProduceListeners() {
        for (int i=0; i<2; i++) {
            final int finalI = i;
            produceListeners[finalI] = new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    PrintSchemeBean bean = produceSchemes.get(i);
                    String schemeId = bean == null ? "" : bean.id;
                    String schemeName = bean == null ? "" : bean.name;
                    printBean.setProductionScheme(finalI, schemeId);
                    produceViews[finalI].setText(schemeName);
                    schemePopup.dismiss();
                }
            };
        }
    }

    /**
     * Checks kitchen, then production, then label, and toasts only the first problem found. A
     * negative type is rejected; type 1 needs at least one non-empty scheme id for that kind; any
     * other type passes without looking at scheme ids. Example: kitchen type 1 with only
     * cd_scheme_3 set passes the kitchen checks.
     */
    private boolean validatePrintBean(DishPrintBean printBean) {
        boolean valid = false;
        if (printBean.cd_print_type < 0) {
            ToastUtils.showShortToast(getString(R.string.bind_print_scheme_error_hint_one));
        } else if (printBean.cd_print_type == 1
                && TextUtils.isEmpty(printBean.cd_scheme_1)
                && TextUtils.isEmpty(printBean.cd_scheme_2)
                && TextUtils.isEmpty(printBean.cd_scheme_3)) {
            ToastUtils.showShortToast(getString(R.string.bind_print_scheme_error_hint_two));
        } else if (printBean.cp_print_type < 0) {
            ToastUtils.showShortToast(getString(R.string.bind_print_scheme_error_hint_three));
        } else if (printBean.cp_print_type == 1
                && TextUtils.isEmpty(printBean.cp_scheme_1)
                && TextUtils.isEmpty(printBean.cp_scheme_2)) {
            ToastUtils.showShortToast(getString(R.string.bind_print_scheme_error_hint_four));
        } else if (printBean.label_print_type < 0) {
            ToastUtils.showShortToast("请选择标签方式！");
        } else if (printBean.label_print_type == 1
                && TextUtils.isEmpty(printBean.label_scheme_1)) {
            ToastUtils.showShortToast("请选择标签方案！");
        } else {
            valid = true;
        }
        return valid;
    }


    /**
     * For each kind of type 1 the "one" radio is checked, each stored scheme id is looked up, its
     * name shown and the fields enabled; otherwise the "zero" radio is checked and the fields are
     * cleared and disabled. The parameter and the field are the same object at every call in this
     * class.
     */
    private void refreshViews(DishPrintBean printBean) {
        if (printBean.cd_print_type == 1) {
            // RadioGroup.check does nothing when the id is already checked, so the nested
            // onCheckedChanged call it can trigger ends after one round instead of recursing.
            cdTypeGroup.check(R.id.cd_type_one);
            for (int i=0; i<3; i++) {
                String id = this.printBean.getKitchenScheme(i);
                if (!TextUtils.isEmpty(id)) {
                    // A stored id whose scheme is gone from the database or has an empty name is
                    // erased from the bean, so validation then sees that slot as empty.
                    PrintSchemeBean scheme = PrintSchemeDBUtils.queryById(id);
                    if (scheme != null && !TextUtils.isEmpty(scheme.name)) {
                        kitchenViews[i].setText(scheme.name);
                    } else {
                        kitchenViews[i].setText("");
                        this.printBean.setKitchenScheme(i, "");
                    }
                } else {
                    kitchenViews[i].setText("");
                }
            }
            setKitchenEnabled(true);
        } else {
            cdTypeGroup.check(R.id.cd_type_zero);
            for (int i=0; i<3; i++) {
                kitchenViews[i].setText("");
            }
            setKitchenEnabled(false);
        }

        // Same steps for the two production slots.
        if (printBean.cp_print_type == 1) {
            cpTypeGroup.check(R.id.cp_type_one);
            for (int i=0; i<2; i++) {
                String id = this.printBean.getProductionScheme(i);
                if (!TextUtils.isEmpty(id)) {
                    PrintSchemeBean scheme = PrintSchemeDBUtils.queryById(id);
                    if (scheme != null && !TextUtils.isEmpty(scheme.name)) {
                        produceViews[i].setText(scheme.name);
                    } else {
                        produceViews[i].setText("");
                        this.printBean.setProductionScheme(i, "");
                    }
                } else {
                    produceViews[i].setText("");
                }
            }
            setProduceEnabled(true);
        } else {
            cpTypeGroup.check(R.id.cp_type_zero);
            for (int i=0; i<2; i++) {
                produceViews[i].setText("");
            }
            setProduceEnabled(false);
        }

        // Same steps for the single label slot, using the bean's label_scheme_1 directly.
        if (printBean.label_print_type == 1) {
            labelTypeGroup.check(R.id.label_type_one);
            if (!TextUtils.isEmpty(printBean.label_scheme_1)) {
                PrintSchemeBean scheme = PrintSchemeDBUtils.queryById(printBean.label_scheme_1);
                if (scheme != null && !TextUtils.isEmpty(scheme.name)) {
                    labelView.setText(scheme.name);
                } else {
                    labelView.setText("");
                    printBean.label_scheme_1 = "";
                }
            } else {
                labelView.setText("");
            }
            setLabelEnabled(true);
        } else {
            labelTypeGroup.check(R.id.label_type_zero);
            labelView.setText("");
            setLabelEnabled(false);
        }
    }

    /**
     * Copies serverPrint's fields into localPrint, keeping a kind's scheme ids only when its type
     * is 1 and blanking them otherwise, then stores the result in the database and the in-memory
     * cache.
     */
    private void saveDishPrint(DishPrintBean localPrint, DishPrintBean serverPrint) {
        localPrint.id = serverPrint.id;
        localPrint.dish_id = serverPrint.dish_id;
        localPrint.cd_print_type = serverPrint.cd_print_type;
        if (localPrint.cd_print_type == 1) {
            localPrint.cd_scheme_1 = serverPrint.cd_scheme_1;
            localPrint.cd_scheme_2 = serverPrint.cd_scheme_2;
            localPrint.cd_scheme_3 = serverPrint.cd_scheme_3;
        } else {
            localPrint.cd_scheme_1 = "";
            localPrint.cd_scheme_2 = "";
            localPrint.cd_scheme_3 = "";
        }
        localPrint.cp_print_type = serverPrint.cp_print_type;
        if (localPrint.cp_print_type == 1) {
            localPrint.cp_scheme_1 = serverPrint.cp_scheme_1;
            localPrint.cp_scheme_2 = serverPrint.cp_scheme_2;
        } else {
            localPrint.cp_scheme_1 = "";
            localPrint.cp_scheme_2 = "";
        }
        localPrint.label_print_type = serverPrint.label_print_type;
        if (localPrint.label_print_type == 1) {
            localPrint.label_scheme_1 = serverPrint.label_scheme_1;
        } else {
            localPrint.label_scheme_1 = "";
        }
        // 没有id时用当前时间生成
        if (TextUtils.isEmpty(localPrint.id)) {
            localPrint.id = "" + System.currentTimeMillis();
        }
        // The database row and DishPrintCache both receive this same bean object.
        DishPrintDBUtils.insertOrUpdate(dbHelper, localPrint);
        DishPrintCache.add(localPrint);
    }


    /**
     * 初始化列表弹出框
     */
    private void initPopup() {
        // Built once; a later call leaves the existing popup and list untouched.
        if (schemePopup == null) {
            popupList = new ListView(this);
            popupList.setBackgroundResource(R.drawable.bg_pop_list_gray);
            popupList.setDivider(new ColorDrawable(Color.parseColor("#cccccc"))); // 列表项分隔线
            popupList.setDividerHeight(DensityUtils.dpToPx(this, 1.0F));

            int leftPadding = DensityUtils.dpToPx(this, 1.0F);
            int topPadding = DensityUtils.dpToPx(this, 5.0F);
            int rightPadding = DensityUtils.dpToPx(this, 1.0F);
            int bottomPadding = DensityUtils.dpToPx(this, 5.0F);
            popupList.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);

            // Fixed 262dp width, with the height wrapping the list.
            schemePopup = new PopupWindow(popupList, DensityUtils.dpToPx(this, 262.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
            // A fully transparent window background leaves the list's own drawable as the visible
            // frame.
            schemePopup.setBackgroundDrawable(new ColorDrawable(0X00000000));
            schemePopup.update();
        }
    }





}
