/*
 * A form for registering a new shop, which has two pages in one window: the detail form and a
 * region picker list. The picker walks down from country to state, city and district using lists
 * from AddressDBHelper. It pushes each level it leaves onto a stack so that going back can restore
 * that level. A pick with no children ends the walk, fills AddressParams and returns to the form.
 * One bottom button means "back" in the picker and "create" on the form, and inAreaPage decides
 * which. Submitting validates the fields, sends a CreateShopRequest, and on success saves the
 * returned shop and user as the login and finishes with RESULT_OK.
 */
package com.dortevel.menu.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.account.ShopBean;
import com.dortevel.menu.bean.account.UserBean;
import com.dortevel.menu.bean.setting.AddressBean;
import com.dortevel.menu.dao.AddressDBHelper;
import com.dortevel.menu.lib.utils.common.FileUtils;
import com.dortevel.menu.lib.utils.schedulers.SchedulerTransformers;
import com.dortevel.menu.model.SessionModel;
import com.dortevel.menu.model.cloud.account.CreateShopRequest;
import com.dortevel.menu.model.cloud.account.CreateShopResponse;
import com.dortevel.menu.model.cloud.retrofit2.ZimeServer;
import com.dortevel.menu.model.cloud.retrofit2.adapter.rxjava.NetworkSubscriber;
import com.dortevel.menu.support.widget.AuthCodeButton;
import com.dortevel.menu.support.widget.EditPhoneLayout;
import com.dortevel.menu.ui.PopupActivity;
import com.dortevel.menu.ui.adapter.AddressListAdapter;

import java.util.List;
import java.util.Stack;

public class CreateShopDialog extends PopupActivity {
    /**
     * The four region ids are written when a leaf region is picked and detailAddress at submit
     * time; each leaf pick overwrites all four ids.
     */
    private AddressParams addressParams = new AddressParams();
    private EditText shopNameEdit;
    private EditPhoneLayout phoneLayout;
    private EditText passwordEdit;
    private EditText authCodeEdit;
    private AuthCodeButton authCodeButton;

    private View authLine;
    private LinearLayout authLayout;

    /**
     * Mirrors the own-shop checkbox through setAuthVisible and decides whether an auth code is
     * required and sent.
     */
    private boolean isOwn = false;
    /**
     * Chooses what the shared bottom button does in onBackClick: pop a picker level, or submit the
     * form.
     */
    private boolean inAreaPage = false;

    private View detailLayout;
    private ListView areaListView;
    private AddressListAdapter areaAdapter;
    /**
     * Holds the list shown at each level above the current one, so its size is the current depth
     * below the top-level list.
     */
    private Stack<List<AddressBean>> areaStack;
    private TextView areaText;
    private Animation slideOutLeft;
    private Animation slideInLeft;
    private Animation slideOutRight;
    private Animation slideInRight;
    /**
     * The region picked at each level; picking a higher level clears every level below it, so the
     * chain never mixes regions from different branches.
     */
    private AddressBean countryBean;
    private AddressBean stateBean;
    private AddressBean cityBean;
    private AddressBean districtBean;

    private EditText addressEdit;
    private Button createButton;

    public static Intent createIntent(Context context) {
        return new Intent(context, CreateShopDialog.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_create_shop);
        setTitle(R.string.title_account_create_shop);
        bindViews(getWindow().getDecorView());
        bindListeners(getWindow().getDecorView());
    }

    private void bindViews(View view) {
        authLine = view.findViewById(R.id.cshop_auth_line);
        authLayout = (LinearLayout) view.findViewById(R.id.cshop_auth_llayout);
        shopNameEdit = (EditText) view.findViewById(R.id.et_shop_name);
        areaText = (TextView) view.findViewById(R.id.tv_area);
        addressEdit = (EditText) view.findViewById(R.id.et_address);
        phoneLayout = (EditPhoneLayout) view.findViewById(R.id.el_phone_input);
        passwordEdit = (EditText) view.findViewById(R.id.et_password);
        authCodeEdit = (EditText) view.findViewById(R.id.et_auth);
        authCodeButton = (AuthCodeButton) view.findViewById(R.id.auth_btn);

        detailLayout = view.findViewById(R.id.cshop_detail_llayout);
        areaListView = (ListView) view.findViewById(R.id.lv_cshop_area);
        createButton = (Button) view.findViewById(R.id.btn_create);

        slideInLeft = AnimationUtils.loadAnimation(this,R.anim.slide_in_left);
        slideOutLeft = AnimationUtils.loadAnimation(this, R.anim.slide_out_left);
        slideInRight = AnimationUtils.loadAnimation(this,R.anim.slide_in_right);
        slideOutRight = AnimationUtils.loadAnimation(this,R.anim.slide_out_right);

        // Parent id 0 yields the top-level list that the picker starts from.
        List<AddressBean> addresses = AddressDBHelper.getInstance(this).getAddressList(0);
        areaAdapter = new AddressListAdapter(this,addresses);
        areaListView.setAdapter(areaAdapter);
        areaStack = new Stack<List<AddressBean>>();
    }

    private void bindListeners(View view) {
        CheckBox isown_cb = (CheckBox) view.findViewById(R.id.isown_cb);
        isown_cb.setOnCheckedChangeListener(CreateShopDialogOwnCheckedListener.create(this));

        areaText.setOnClickListener(CreateShopDialogAreaPickerClickListener.create(this));

        areaListView.setOnItemClickListener(CreateShopDialogAreaItemClickListener.create(this));

        phoneLayout.setPhone(this, 86, "");

        authCodeButton.setOnClickListener(new AuthCodeButton.AuthCodeParamsProvider() {
            @Override
            public int getAuthType() {
                // The value reported as the auth type is the phone country code, falling back to
                // 86 when none is set.
                Integer phoneCode = phoneLayout.getCountryCode();
                if(phoneCode==null) return 86;
                else return phoneCode;
            }
            @Override
            public String getPhoneNumber() {
                return phoneLayout.getPhoneNumber().toString();
            }
        });

        // This button does not always create: it is routed to onBackClick, which pops a level in
        // the picker and submits only on the form page.
        createButton.setOnClickListener(CreateShopDialogBackClickListener.create(this));
    }

    /**
     * A checked box marks the shop as the caller's own. This hides the auth code widgets, and
     * submitCreateShop then skips the auth code check.
     */
    void onOwnChanged(CompoundButton buttonView, boolean isChecked) {
        setAuthVisible(isChecked);
    }

    /**
     * The adapter and stack are not reset, so reopening the picker after a pick shows the last
     * level that was visited, and back still walks up from there.
     */
    void showAreaPicker(View view) {
        switchPage(true);
    }

    final void onAreaItemClick(AdapterView parent, View view, int position, long item_id) {
        AddressBean item = (AddressBean)areaAdapter.getItem(position);
        // region_type 0 to 3 picks the level to set; any other value leaves all four unchanged.
        switch (item.region_type){
            case 0: countryBean = item; stateBean = null; cityBean = null; districtBean = null;break;
            case 1: stateBean = item; cityBean = null; districtBean = null;break;
            case 2: cityBean = item; districtBean = null;break;
            case 3: districtBean = item;break;
        }
        // Names are joined with no separator; for example, country "A" then state "B" gives "AB".
        String areaStr = "";
        if(countryBean != null){
            areaStr += countryBean.region_name_cn;
        }
        if(stateBean != null){
            areaStr += stateBean.region_name_cn;
        }
        if(cityBean != null){
            areaStr += cityBean.region_name_cn;
        }
        if(districtBean != null){
            areaStr += districtBean.region_name_cn;
        }
        // A region with children opens one level deeper; a region without children is a leaf that
        // completes the pick.
        List<AddressBean> addressBeans = AddressDBHelper.getInstance(this).getAddressList(item._id);
        if(addressBeans.size()>0){
            // The current list is pushed before it is replaced so that onBackClick can restore it.
            areaStack.push(areaAdapter.getAddresses());
            areaAdapter.setAddresses(addressBeans);
            areaListView.setAnimation(slideInRight);
            areaListView.getAnimation().start();
            setTitleText(getResources().getString(R.string.country_or_area) + "|" + areaStr);
        }else{
            // The phone code is looked up by country id and state name, and an empty name is used
            // when no state was picked.
            addressParams.countryId = countryBean._id;
            Integer phone_code;

            if(stateBean != null){
                addressParams.stateId = stateBean._id;
                phone_code = AddressDBHelper.getInstance(this).getPhoneCode(countryBean._id, stateBean.region_name_cn);
            }else{
                addressParams.stateId = null;
                phone_code = AddressDBHelper.getInstance(this).getPhoneCode(countryBean._id, "");
            }
            addressParams.cityId = cityBean != null ? cityBean._id : null;
            addressParams.districtId = districtBean != null ? districtBean._id : null;
            switchPage(false);
            areaText.setText(areaStr);
            // Fills the country code only when none is set yet, so a code the user already chose
            // is kept.
            if(phoneLayout.getCountryCode() == null){
                phoneLayout.setCountryCode(phone_code);
            }
        }
    }

    void onBackClick(View view) {
        if(inAreaPage){
            // An empty stack means the picker is at its top level, so back leaves the picker
            // instead of popping a level.
            if(areaStack.size() == 0){
                switchPage(false);
            }else{
                areaListView.setAnimation(slideOutRight);
                areaListView.getAnimation().start();
                List<AddressBean> addresses = areaStack.pop();
                areaAdapter.setAddresses(addresses);
            }
        }else{
            submitCreateShop();
        }
    }

    /**
     * true hides the auth widgets and also sets isOwn, so the view and the flag cannot disagree.
     */
    private void setAuthVisible(boolean isHidden){
        if(isHidden){
            authCodeButton.setVisibility(View.GONE);
            authLine.setVisibility(View.GONE);
            authLayout.setVisibility(View.GONE);
        }else{
            authCodeButton.setVisibility(View.VISIBLE);
            authLine.setVisibility(View.VISIBLE);
            authLayout.setVisibility(View.VISIBLE);
        }
        isOwn = isHidden;
    }

    /**
     * Besides sliding the pages, this swaps the title and the button label so the shared button
     * reads "back" in the picker and "create" on the form.
     */
    private void switchPage(boolean toAreaPage){
        if(toAreaPage){
            detailLayout.setAnimation(slideOutLeft);
            detailLayout.getAnimation().start();
            detailLayout.setVisibility(View.GONE);
            areaListView.setAnimation(slideInRight);
            areaListView.getAnimation().start();
            areaListView.setVisibility(View.VISIBLE);

            setTitle(R.string.country_or_area);
            createButton.setText(R.string.back);

            inAreaPage = true;
        } else {
            areaListView.setAnimation(slideOutRight);
            areaListView.getAnimation().start();
            areaListView.setVisibility(View.GONE);
            detailLayout.setAnimation(slideInLeft);
            detailLayout.getAnimation().start();
            detailLayout.setVisibility(View.VISIBLE);

            setTitle(R.string.title_account_create_shop);
            createButton.setText(R.string.create);

            inAreaPage = false;
        }
    }

    /**
     * Checks run in this order: shop name, area, country code, phone, password, then the auth code
     * when the shop is not the caller's own. The first failure shows a toast and returns without
     * sending anything.
     */
    private void submitCreateShop() {
        final String shop_name = shopNameEdit.getText().toString();
        if(TextUtils.isEmpty(shop_name)){
            showToastResource(R.string.toast_shop_name_cant_empty);
            return;
        }
        // The area text is only filled by a leaf pick, so this also ensures AddressParams holds a
        // country id.
        if(areaText.getText().length() == 0){
            showToastResource(R.string.toast_country_or_area_cant_empty);
            return;
        }

        final Integer countryCode = phoneLayout.getCountryCode();
        if(countryCode==null){
            showToastResource(R.string.toast_country_code_cant_empty);
            return;
        }
        final String phone = phoneLayout.getPhoneNumber().toString();
        if(!FileUtils.isMobileNumber(phone)){
            showToastResource(R.string.toast_mobile_format_error);
            return;
        }
        final String password = passwordEdit.getText().toString();
        if(!FileUtils.isValidPassword(password)){
            showToastResource(R.string.toast_password_format_error);
            return;
        }

        // The detail address is optional and is sent even when empty.
        addressParams.detailAddress = addressEdit.getText().toString();

        CreateShopRequest request = new CreateShopRequest();
        request.setShopName(shop_name)
                .setAddress(addressParams)
                .setPhone(countryCode, phone)
                .setPassword(password)
                .setIsOwn(isOwn);
        // The auth code is checked after the request is built but before anything is sent, so a
        // missing code still stops the submit.
        if(!isOwn){
            final String auth_code = authCodeEdit.getText().toString();
            if(TextUtils.isEmpty(auth_code)){
                showToastResource(R.string.toast_auth_code_cant_empty);
                return;
            }
            else request.setAuthCode(auth_code);
        }

        showMessageResource(R.string.net_in_commit);
        ZimeServer.getAccount()
                .createShop(request)
                .compose(SchedulerTransformers.<CreateShopResponse>io())
                .subscribe(new NetworkSubscriber<CreateShopResponse>() {

                    @Override
                    public void onResponse(CreateShopResponse response) {
                        handleCreateShopResponse(response);
                    }

                    public void handleCreateShopResponse(CreateShopResponse response){
                        // Flattens the permission objects into an array of their ids.
                        int[] permissions = new int[response.permissions.size()];
                        for(int i=0; i<response.permissions.size(); i++){
                            permissions[i] = response.permissions.get(i).id;
                        }
                        // The shop name comes from the form, while the id, token and pad number
                        // come from the response.
                        ShopBean shopBean = new ShopBean(response.shop_id, shop_name, response.accessToken, permissions, response.pad_number);
                        // The new user is saved under the localized admin name, together with the
                        // password typed in the form.
                        String userName = getResources().getString(R.string.admin);
                        UserBean userBean = new UserBean(countryCode, phone, userName, password, response.user_id);
                        SessionModel.getInstance().saveLoginInfo(shopBean, userBean);
                        dismissMessage();
                        // RESULT_OK tells the caller that a shop was created and the login saved.
                        CreateShopDialog.this.setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(ResponseError e) {
                        // On failure the form stays filled and open so the user can correct it and
                        // submit again.
                        dismissMessage();
                        showToast(e.getMessage());
                    }
                });
    }

    // Entry points used by the listener classes created in bindListeners
    static void dispatchAreaClick(CreateShopDialog dialog, View view) {
        // Forwarded to showAreaPicker.
        dialog.showAreaPicker(view);
    }

    static void dispatchOwnChanged(CreateShopDialog dialog, CompoundButton buttonView, boolean isChecked) {
        // Forwarded to onOwnChanged.
        dialog.onOwnChanged(buttonView, isChecked);
    }

    static void dispatchCreateClick(CreateShopDialog dialog, View view) {
        // The create button goes through onBackClick, so on the picker page it acts as back.
        dialog.onBackClick(view);
    }

    /**
     * A null id means that level was not part of the picked region.
     */
    public static class AddressParams{
        public Integer countryId;
        public Integer stateId;
        public Integer cityId;
        public Integer districtId;
        public String detailAddress;
    }
}
