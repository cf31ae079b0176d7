/*
 * Shows the member received under the "memberBean" extra as read-only labels, takes a new card
 * number from the user and returns the same bean with its card fields changed. onCreate positions
 * and inflates the popup, then initViews fills the labels through formatLabelValue and keeps the
 * input and read-card views for onClick. On confirm, the entry is checked first; only then is the
 * bean changed and sent back with RESULT_OK under the same key.
 */
package com.dortevel.menu.ui.member.add;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.member.MemberBean;
import com.dortevel.menu.ui.PopupActivity;

/**
 * 
 * @ClassName: CardReissueDialog
 * @Description:  会员卡重新发行
 *
 */
public class CardReissueDialog extends PopupActivity {

	private TextView tvReadCard;// 读卡
	private EditText etNewCardNumber;// 新卡编号
	/**
	 * Read from the intent in initViews. onClick changes this bean in place, so it must be loaded
	 * before any click arrives.
	 */
	private MemberBean member;// 会员

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		applyPosition(new Position(PosGravity.RightCenter));
		setContentView(R.layout.card_reissue_dialog);
		setTitle(R.string.member_card_reissue);
		initViews();
	}

	/**
	 * 
	 * @Title: initViews
	 * @Description: 初始化数据
	 */
	private void initViews() {
		TextView tvMemberPhoneNumber = (TextView) findViewById(R.id.tv_member_phone_number);
		TextView tvName = (TextView) findViewById(R.id.tv_member_name);
		TextView tvMemberBalance = (TextView) findViewById(R.id.tv_member_balance);
		TextView tvMemberOldPoints = (TextView) findViewById(R.id.tv_member_old_points);
		TextView tvOldCardNumberOut = (TextView) findViewById(R.id.tv_old_card_number_out);

		Intent intent = getIntent();
		// Nothing checks for null here. The caller must put a MemberBean under "memberBean", or
		// the label code below throws NullPointerException.
		member = (MemberBean) intent.getSerializableExtra("memberBean");

		tvMemberPhoneNumber.setText(formatLabelValue(
				R.string.member_phone_number_colon, member.phone));
		tvName.setText(formatLabelValue(R.string.member_name_colon,
				member.name));
		tvMemberBalance.setText(formatLabelValue(
				R.string.member_balance_colon, member.balance + ""));
		tvMemberOldPoints.setText(formatLabelValue(
				R.string.member_points_colon, member.points + ""));
		tvOldCardNumberOut.setText(formatLabelValue(
				R.string.old_card_number_out_colon, member.card_code));

		etNewCardNumber = (EditText) findViewById(R.id.et_new_card_number_out);
		tvReadCard = (TextView) findViewById(R.id.tv_read_card);
	}
	
	/**
	 * 
	 * @Title: formatLabelValue
	 * @Description: 格式会员信息
	 * @param label 会员信息标签
	 * @param value 内容
	 * @return String 会员信息内容
	 */
	private String formatLabelValue(int label, String value) {
		// Null or empty values become "" so the concatenation below never prints "null". For
		// example, a null name gives the name label followed by the four separator characters and
		// nothing else.
		if (TextUtils.isEmpty(value)) {
			value = "";
		}
		return getString(label) + "\r\r\r\r" + value;
	}

	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			// The text is used exactly as typed, without trimming. So " 123" and "123" count as
			// different card numbers in the check against the old card.
			String newCardNumber = etNewCardNumber.getText().toString();
			if (TextUtils.isEmpty(newCardNumber)) {
				showToastResource(R.string.input_card_number_out_hint);
				return;
			}
			
			if (TextUtils.equals(newCardNumber, member.card_code)) {
				showToastResource(R.string.cannot_use_old_card);
				return;
			}
			
			// The bean is changed only after both checks pass. card_info takes whatever text the
			// read-card view shows at that moment.
			member.card_code = newCardNumber;
			member.card_info = tvReadCard.getText().toString();
			Intent intent = new Intent();
			// The key matches the one read in initViews, which is also
			// MemberEditDialog.EXTRA_MEMBER, so the caller can read the result with its own
			// constant.
			intent.putExtra("memberBean",member);
			setResult(RESULT_OK,intent);
			finish();
			break;
		default:
			break;
		}
	}
	
}
