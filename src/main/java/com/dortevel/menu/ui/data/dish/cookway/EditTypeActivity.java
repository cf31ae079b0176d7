/*
 * Asks for a cook-way type name and returns it to the caller in the "name" extra with RESULT_OK. A
 * null "type" extra means a new type; a bean means an edit and fills the field with its name. On
 * OK, empty names and names already used by another cached type are refused with a toast, and the
 * window stays open.
 */
package com.dortevel.menu.ui.data.dish.cookway;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dortevel.mango.R;
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.bean.basic.dish.CookWayTypeBean;
import com.dortevel.menu.model.cache.category.CookWayTypeCache;
import com.dortevel.menu.ui.PopupActivity;

/**
 * 做法类型输入框
 */
public class EditTypeActivity extends PopupActivity {

    private EditText editNameEt;
    private CookWayTypeBean editingType;

    /**
     * A null type is allowed and selects add mode.
     */
    public static Intent createIntent(CookWayTypeBean type) {
        Intent intent = new Intent(ZimeApp.getInstance(), EditTypeActivity.class);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyPosition(new Position(PosGravity.RightCenter, 50, 0));
        setContentView(R.layout.widget_edit_dialog);
        initViews();
    }

    private void initViews() {
        editNameEt = (EditText) findViewById(R.id.widget_name_et);
        // 准备数据：如果是编辑
        editingType = (CookWayTypeBean) getIntent().getSerializableExtra("type");
        if (editingType == null) {// 新增
            setTitle(R.string.title_cookway_type_add);
            // In add mode, the fresh bean serves only as the other side of the id comparison in
            // the duplicate check.
            editingType = new CookWayTypeBean();
        } else {
            setTitle(R.string.title_cookway_type_edit);
            editNameEt.setText(editingType.name);
        }
        findViewById(R.id.widget_ok_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String newName = editNameEt.getText().toString();
                // TextUtils.isEmpty only refuses a zero-length name, so a name made of spaces
                // passes this check.
                if (!TextUtils.isEmpty(newName)) {
                    // 判断名字是否已存在
                    for (CookWayTypeBean type : CookWayTypeCache.getCookWayTypes()) {
                        // The match is exact and case-sensitive; the id check lets an edited type
                        // keep its own name, so pressing OK without changing anything succeeds.
                        if (type.name.equals(newName) && type.id!=editingType.id) {
                            showToastResource(R.string.toast_cookway_type_is_exist);
                            return;
                        }
                    }
                    // Only the name goes back; the caller already knows whether this was an add or
                    // which type was being edited.
                    Intent cacheData = new Intent();
                    cacheData.putExtra("name", newName);
                    setResult(RESULT_OK, cacheData);
                    finish();
                } else {
                    showToastResource(R.string.toast_cookway_type_not_allowed_empty);
                }
            }
        });
    }
}
