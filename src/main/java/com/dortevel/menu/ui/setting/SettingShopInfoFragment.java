/*
 * Shows and edits the shop's name, address, phone, manager account and four-level region of
 * country, province, city and region. When the view is created, the fields are filled from
 * ShopInfo straight away. Once the activity exists, the content is hidden while the setting
 * service fetches shop info, and on completion the fields are refilled from ShopInfo and shown
 * again. Tapping the region field opens an address selector, whose result replaces the four ids
 * and the region text. Tapping save checks the three text fields and sends them, with the ids, as
 * a modify request.
 */
package com.dortevel.menu.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.setting.AddressBean;
import com.dortevel.menu.dao.AddressDBHelper;
import com.dortevel.menu.dao.config.ShopInfo;
import com.dortevel.menu.model.cloud.others.GetShopInfoResponse;
import com.dortevel.menu.model.cloud.others.ModifyShopInfoRequest;
import com.dortevel.menu.model.cloud.others.ModifyShopInfoResponse;
import com.dortevel.menu.model.cloud.retrofit2.adapter.rxjava.NetworkSubscriber;
import com.dortevel.menu.service2.ResponseSubscriber;
import com.dortevel.menu.service2.SettingService;
import com.dortevel.menu.ui.ProgressFragment;

public class SettingShopInfoFragment extends ProgressFragment implements View.OnClickListener {

    private View rootView;

    private EditText etRestaurantName;
    private EditText etCountry;
    private EditText etAddress;
    private EditText etPhone;
    private TextView tvAccount;
    private AddressDBHelper addressDbHelper;
    /**
     * Matched in onActivityResult to recognise the address selector's reply.
     */
    private static final int REQUEST_CODE_ADDRESS = 1101;
    /**
     * Region level ids: -1 means a level is unset, and buildAddressText skips it. They are loaded
     * from ShopInfo and replaced by the selector's result.
     */
    private int countryId = -1;
    private int provinceId = -1;
    private int cityId = -1;
    private int regionId = -1;
    private SettingService shopInfoApi;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The helper must exist before showShopInfo runs, because buildAddressText looks region
        // names up through it.
        addressDbHelper = AddressDBHelper.getInstance(getActivity());
        rootView = inflater.inflate(R.layout.setting_shop_info, container, false);
        bindViews(rootView);
        showShopInfo();
        shopInfoApi = getRepository().getSettingService();
        // The inflated layout is not returned here; it stays in rootView until onActivityCreated
        // passes it to setContentView.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentView(rootView);
        // Hides the content while the request runs; completion and error below both show it again.
        setContentShown(false);
        shopInfoApi.getShopInfo().compose(this.<GetShopInfoResponse>bindToLifecycle()).subscribe(new ResponseSubscriber<GetShopInfoResponse>() {
            @Override
            public void onNext(GetShopInfoResponse response) {
                super.onNext(response);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // On completion the fields are refilled from ShopInfo, not from the response
                // passed to onNext.
                SettingShopInfoFragment.this.showShopInfo();
                setContentShown(true);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                setContentShown(true);
                // On failure the content is shown together with the empty state and the error
                // message.
                setEmptyShown(true);
                showError(e.getMessage());
            }
        });
    }

    private void bindViews(View rootView) {
        etRestaurantName = (EditText) rootView.findViewById(R.id.restaurant_name);
        etCountry = (EditText) rootView.findViewById(R.id.country);
        etAddress = (EditText) rootView.findViewById(R.id.address);
        tvAccount = (TextView) rootView.findViewById(R.id.account);
        etPhone = (EditText) rootView.findViewById(R.id.et_phone_number);
        TextView tvSave = (TextView) rootView.findViewById(R.id.save);
        tvSave.setOnClickListener(this);
        // TYPE_NULL stops the keyboard from editing this field, so its text comes only from
        // ShopInfo or the selector. A click opens the selector instead.
        etCountry.setInputType(InputType.TYPE_NULL);
        etCountry.setOnClickListener(this);
    }


    private void showShopInfo() {
        // The ids are loaded first because buildAddressText reads these fields.
        countryId = ShopInfo.getCountryID();
        provinceId = ShopInfo.getProvinceID();
        cityId = ShopInfo.getCityID();
        regionId = ShopInfo.getRegionID();

        // For example, with a country and a province set and city and region at -1, the text is
        // those two names joined with no separator.
        String countryStr = buildAddressText();
        etCountry.setText(countryStr);
        tvAccount.setText(ShopInfo.getManager());
        setEditTextValue(etRestaurantName, ShopInfo.getShopName());
        setEditTextValue(etAddress, ShopInfo.getAddress());
        setEditTextValue(etPhone, ShopInfo.getPhone());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.save://保存

                // Values are trimmed, so a field holding only spaces counts as empty and is
                // rejected.
                final String shopName = etRestaurantName.getText().toString().trim();
                final String shopAddress = etAddress.getText().toString().trim();
                final String phone = etPhone.getText().toString().trim();
                // Checks run in the order name, address, phone; the first empty one shows its
                // prompt, and break leaves the switch without sending anything.
                if (TextUtils.isEmpty(shopName)) {
                    showToastRes(R.string.input_restaurant_name);
                    break;
                }

                if (TextUtils.isEmpty(shopAddress)) {
                    showToastRes(R.string.input_restaurant_address);
                    break;
                }

                if (TextUtils.isEmpty(phone)) {
                    showToastRes(R.string.input_restaurant_phone_number);
                    break;
                }
                showMessageRes(R.string.saving_shop_info);
                // The ids go out as they stand, so unset levels are sent as -1.
                ModifyShopInfoRequest request = new ModifyShopInfoRequest(shopName, shopAddress, phone, countryId, provinceId, cityId, regionId);
                // Success only dismisses the loading message shown above; a failure passes the
                // error message to showTitle.
                shopInfoApi.modifyShopInfo(request).subscribe(new NetworkSubscriber<ModifyShopInfoResponse>() {
                    @Override
                    public void onResponse(ModifyShopInfoResponse response) {
                        dismissLoading();
                    }

                    @Override
                    public void onFailure(ResponseError e) {
                        showTitle(e.getMessage());
                    }
                });

                break;

            case R.id.country:
                Intent intent = new Intent(getActivity(), SettingAddressSelectorDialog.class);
                startActivityForResult(intent, REQUEST_CODE_ADDRESS);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result leaves the ids and the region text unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_ADDRESS:
                // The displayed text comes from the selector's address extra rather than from
                // buildAddressText. A missing id extra falls back to -1, which marks that level
                // unset.
                String countryStr = data.getStringExtra("address");
                countryId = data.getIntExtra("country", -1);
                provinceId = data.getIntExtra("province", -1);
                cityId = data.getIntExtra("city", -1);
                regionId = data.getIntExtra("region", -1);
                etCountry.setText(countryStr);
                break;
        }
    }

    /**
     * Appends, in the order country, province, city, region, the Chinese name of each set level. A
     * level at -1, or one with no database row, adds nothing.
     */
    private String buildAddressText() {
        String country = "";
        AddressBean bean;
        if (countryId != -1) {
            bean = addressDbHelper.getAddressInfo(countryId);
            if (bean != null) {
                country += bean.region_name_cn;
            }
        }
        if (provinceId != -1) {
            bean = addressDbHelper.getAddressInfo(provinceId);
            if (bean != null) {
                country += bean.region_name_cn;
            }
        }
        if (cityId != -1) {
            bean = addressDbHelper.getAddressInfo(cityId);
            if (bean != null) {
                country += bean.region_name_cn;
            }
        }
        if (regionId != -1) {
            bean = addressDbHelper.getAddressInfo(regionId);
            if (bean != null) {
                country += bean.region_name_cn;
            }
        }
        return country;
    }

    //插入EditText数据
    private void setEditTextValue(EditText editText, String value) {
        editText.setText(value);
        Editable etext = editText.getText();
        // The cursor goes to the trimmed length, which is the end unless the text has edge spaces;
        // for example, "Cafe " (length 5) puts the cursor at 4.
        int position = etext.toString().trim().length();
        Selection.setSelection(etext, position);
    }
}
