/*
 * Takes a cash withdrawal from a member's balance and reports the amount back to the caller.
 * loadMember reads the member from MEMBER_EXTRA and shows its balance. On confirm, the typed
 * amount is checked against that balance and posted with GetCashRequest while a progress message
 * is shown. A successful server reply finishes with RESULT_OK and the amount string under
 * CRASH_EXTRA; a failed reply or a network error replaces the progress message with the error
 * text.
 */
package com.dortevel.menu.ui.member.add;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.member.MemberBean;
import com.dortevel.menu.lib.utils.common.NumberParser;
import com.dortevel.menu.lib.utils.common.NumberUtils;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.member.GetCashRequest;
import com.dortevel.menu.ui.PopupActivity;

public class CashWithdrawalDialog extends PopupActivity {

	private EditText etInput;
	private TextView tvCurrentBalance;

	private MemberBean member;//会员信息
	private float cashAmount;
	/**
	 * A copy of member.balance taken in loadMember. It is the upper limit the confirm check
	 * allows.
	 */
	private float balance;// 当前余额

	public static final String MEMBER_EXTRA = "member";
	/**
	 * Key for the result. Its value is the amount text as the user typed it (trimmed), not a
	 * number.
	 */
	public static final String CRASH_EXTRA = "crash";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		applyPosition(new Position(PosGravity.RightBottom));
		setContentView(R.layout.cash_withdrawal_dialog);
		setTitle(R.string.member_cash_withdrawal);
		bindViews();
		// This must run after bindViews, because it writes into views bound there.
		loadMember();
	}

	private void bindViews() {
		etInput = (EditText) findViewById(R.id.et_input);
		tvCurrentBalance = (TextView) findViewById(R.id.tv_current_balance);
	}

	private void loadMember() {
		Intent intent = getIntent();
		member = (MemberBean) intent.getSerializableExtra(MEMBER_EXTRA);
		balance = member.balance;
		String balanceValue = getText(R.string.current_balance_colon)
				.toString() + balance;
		tvCurrentBalance.setText(balanceValue);
		// Starts with an empty input and the cursor placed in it.
		setTextAtEnd(etInput, "");
	}

	public void onClick(android.view.View v) {
		switch (v.getId()) {
		case R.id.tv_confirm:// 确定
			String amount = etInput.getText().toString().trim();
			Float value = NumberUtils.parseFloat(amount);
			
			// A null from NumberUtils.parseFloat counts as unparseable. The negated comparison
			// also rejects NaN, because any comparison with NaN is false. With a balance of 50,
			// "50" passes and "60" shows the hint.
			if (TextUtils.isEmpty(amount) || value == null || !(value <= balance)) {
				showToastResource(R.string.input_money_hint);
				return;
			}
			
			submitWithdrawal(amount);
			break;
		case R.id.iv_close:
			finish();
			break;
		}
	}
	
	/**
	 * 
	 * @Title: submitWithdrawal
	 * @Description: 提交取现
	 * @param amount 取现金额
	 */
	private void submitWithdrawal(final String amount){
		showMessage("正在取现...");
		// The amount is parsed again with NumberParser. The current time in milliseconds is sent
		// as a string as the third argument.
		GetCashRequest.execute(member.id, NumberParser.toFloat(amount),
				String.valueOf(System.currentTimeMillis()),
				new PostTask.OnPostListener() {

					@Override
					public void onSuccess(Response response) {
						// onSuccess only means a reply arrived; isSuccess decides whether the
						// withdrawal went through. The dialog stays open on failure, so the user
						// can retry.
						if(response.isSuccess()){
							dismissMessage();
							returnResult(amount);
						}else{
							hideMessageWithText(response.errorMsg);
						}
					}

					@Override
					public void onFail(ResponseError error) {
						hideMessageWithText(error.getMessage());
					}

				});
	
	}
	
	/**
	 * 
	 * @Title: returnResult
	 * @Description: 返回结果
	 * @param amount 取现金额
	 */
	private void returnResult(String amount) {
		Intent intent = new Intent();
		// The caller parses this string with NumberParser.toFloat and subtracts the result from
		// the balance it holds.
		intent.putExtra(CRASH_EXTRA, amount);
		setResult(RESULT_OK, intent);
		finish();
	}

	public void setTextAtEnd(EditText editText, String text) {
		editText.setText(text);
		// Placing the selection at the text length puts the cursor after any text that was set.
		editText.setSelection(editText.length());
	}

}
