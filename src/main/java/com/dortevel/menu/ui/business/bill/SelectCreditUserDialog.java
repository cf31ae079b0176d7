/*
 * Shows the credit members from CreditMemberCache in a list, filters them by a case-insensitive
 * name match, and returns the tapped member under CREDIT_MEMBER_KEY with RESULT_OK. The adapter
 * wraps the members list itself, so filtering edits that list in place and then notifies the
 * adapter. A search runs when the search button is pressed, or on Send or Enter in the name field.
 */
package com.dortevel.menu.ui.business.bill;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.dao.orm.CreditMemberBean;
import com.dortevel.menu.lib.utils.common.DensityUtils;
import com.dortevel.menu.model.cache.member.CreditMemberCache;
import com.dortevel.menu.support.view.text.SpinnerAdapter;
import com.dortevel.menu.ui.PopupActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记账人
 */
public class SelectCreditUserDialog extends PopupActivity {
    public static final String CREDIT_MEMBER_KEY = "credit_member";

    // 会员名称输入框
    private EditText searchInput;
    // 会员列表适配器
    private SpinnerAdapter<CreditMemberBean> memberAdapter;
    // 会员列表
    private List<CreditMemberBean> members;

    /**
     * 获得使用该界面必须初始化的Intent
     */
    public static Intent createIntent() {
        // Built from the application context, so callers need no context of their own.
        return new Intent(ZimeApp.getInstance(), SelectCreditUserDialog.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bill_select_credit_dlg);
        setTitle(R.string.title_credit_user_list);

        setupViews();
    }

    private void setupViews() {
        searchInput = (EditText) findViewById(R.id.et_input_name);
        ListView memberListView = (ListView) findViewById(R.id.lv_credit);

        // The cache's members are copied into a separate list, so filtering removes entries only
        // from this dialog's list.
        members = new ArrayList<>();
        members.addAll(CreditMemberCache.getInstance().getMembers());
        memberAdapter = new SpinnerAdapter<>(this, members);
        memberAdapter.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        memberAdapter.setItemPadding(DensityUtils.dpToPx(this, 30), 0, 0, 0);
        memberListView.setAdapter(memberAdapter);

        memberListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from the adapter, so the position refers to the currently filtered list.
                CreditMemberBean member = memberAdapter.getItemAt(position);
                Intent intent = new Intent();
                intent.putExtra(CREDIT_MEMBER_KEY, member);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME actions can arrive with a null event, hence the null check before reading
                // its key code; returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) { // 搜索回车
                    filterMembers(searchInput.getText());
                    return true;
                }
                return false;
            }
        });

        findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterMembers(searchInput.getText());
            }
        });
    }

    private void filterMembers(CharSequence text) {
        // Reloads the full cache first so a broader search brings back members removed by an
        // earlier one.
        members.clear();
        members.addAll(CreditMemberCache.getInstance().getMembers());
        for (int i = 0; i < members.size(); i++) {
            if (members.get(i).getName().toUpperCase().contains(text.toString().toUpperCase())) {
                continue;
            }
            // Stepping i back re-checks the element that shifted into the removed slot, e.g. with
            // "am" the list Bob, Ben, Amy keeps only Amy; an empty search keeps everyone.
            members.remove(i--);
        }
        memberAdapter.notifyDataSetChanged();
    }
}
