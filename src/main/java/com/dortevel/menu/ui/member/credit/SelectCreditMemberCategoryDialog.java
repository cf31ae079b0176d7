/*
 * Shows a popup list of credit member categories, placed at the right centre of the screen. When
 * the user taps a category, its id goes back to the calling activity as a string extra with
 * RESULT_OK. onCreate sets the position, layout and title, then calls initViews, which finds the
 * list view, attaches the adapter and installs the click handler.
 */
package com.dortevel.menu.ui.member.credit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dortevel.mango.R;
import com.dortevel.menu.dao.orm.CreditMemberCategoryBean;
import com.dortevel.menu.ui.PopupActivity;
import com.dortevel.menu.ui.member.adapter.SelectCreditMemberCategoryAdapter;

public class SelectCreditMemberCategoryDialog extends PopupActivity {

	/**
	 * The value stored under this key is the chosen category's id as text, not its list position.
	 */
	public static final String EXTRA_MEMBER_CATEGORY_POSITION = "memberCategorySelectPosition";
	SelectCreditMemberCategoryAdapter adapter;
	private ListView listView;

	public static Intent createIntent(Context context) {
		return new Intent(context, SelectCreditMemberCategoryDialog.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		applyPosition(new Position(PosGravity.RightCenter, 40, 0));
		setContentView(R.layout.list_dialog);

		setTitleResWithSize(R.string.please_select_credit_type, 20);

		initViews();
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.lv);
		adapter = new SelectCreditMemberCategoryAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The cast assumes that every adapter item is a CreditMemberCategoryBean.
				CreditMemberCategoryBean item = (CreditMemberCategoryBean) adapter.getItem(position);
				// Concatenating with an empty string turns the id into its text form. Receivers
				// must parse it back if they need a number.
				finishWithResult(item.getId() + "");
			}
		});
	}

	private void finishWithResult(String type) {
		Intent data = new Intent();
		data.putExtra(EXTRA_MEMBER_CATEGORY_POSITION, type);
		// The result and its extra are set before finish, which is what lets the caller receive
		// them.
		setResult(RESULT_OK, data);
		finish();
	}
}
