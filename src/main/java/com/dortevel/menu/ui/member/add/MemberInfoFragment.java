/*
 * A form for one member's fields, backed by a MemberBean it holds and hands out through getMember.
 * In edit mode the bean comes from the arguments and is shown in the views; in add mode populate
 * replaces it with a new empty bean during onCreateView. The gender toggles and the category,
 * birthday and expiration pickers write into the bean as soon as their results arrive. The text
 * fields are copied in only when validateInput passes. The host calls setBalance, setStatus,
 * applyCardInfo and onCardRead to change the same bean and views.
 */
package com.dortevel.menu.ui.member.add;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.member.MemberBean;
import com.dortevel.menu.bean.member.MemberCategoryBean;
import com.dortevel.menu.lib.utils.common.DateUtils;
import com.dortevel.menu.lib.utils.common.FileUtils;
import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.model.cache.member.MemberCategoryCache;
import com.dortevel.menu.ui.BaseActivity;
import com.dortevel.menu.ui.BaseFragment;

import java.util.Date;

public class MemberInfoFragment extends BaseFragment implements
		View.OnClickListener {

	/**
	 * The single working bean. Every picker result, setter and validateInput changes it in place.
	 */
	private MemberBean member;// 会员信息
	/**
	 * Compared in onActivityResult. They are started through this fragment's own
	 * startActivityForResult, so the results arrive here.
	 */
	public static final int REQUEST_CATEGORY = 10;// 请求会员信息类型
	public static final int REQUEST_BIRTHDAY = 11;// 请求生日
	public static final int REQUEST_EXPIRATION = 12;// 请求有效期
	private int editType;// 编辑类型
	private BaseActivity activity;
	private LinearLayout cardOutInfoContainer;// 卡号信息容器
	private TextView tvSelectMemberCategory;// 选择会员分类
	private TextView tvSelectBirthday;// 选择生日
	private TextView tvSelectPeriodOfValidity;// 选择有效期
	private EditText etPersonName;// 姓名输入
	private EditText etPhoneNumber;// 电话号码输入
	private EditText etCardNumberOut;// 卡编号输入
	private EditText etCardRemark;// 卡备注输入
	private ImageView ivSir;// 男性
	private ImageView ivLady;// 女性
	private TextView tvCardInfo;// 卡信息
	private TextView tvCurrentAmount;// 账号余额
	private TextView tvCurrentPoints;// 积分信息
	private TextView tvMemberDetails;// 会员信息详细
	private ScrollView svContainer;

	/**
	 * 界面初始化
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		if (arguments != null) {
			// Bundle.getInt returns 0, which is TYPE_ADD, when the key is absent.
			editType = arguments.getInt("editType");
			member = (MemberBean) arguments
					.getSerializable(MemberEditDialog.EXTRA_MEMBER);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The host must extend BaseActivity. This reference is used for toasts and as the context
		// for the picker intents.
		activity = (BaseActivity) getActivity();
		View contentView = ViewClicks.inflate(activity, R.layout.member_info_fragment,
				null);
		bindViews(contentView);

		return contentView;
	}

	private void bindViews(View contentView) {
		// *********绑定按键********************
		svContainer = (ScrollView) contentView.findViewById(R.id.sv_container);
		tvSelectMemberCategory = (TextView) contentView
				.findViewById(R.id.tv_select_member_category);
		tvSelectBirthday = (TextView) contentView
				.findViewById(R.id.tv_select_birthday);
		tvSelectPeriodOfValidity = (TextView) contentView
				.findViewById(R.id.tv_select_period_of_validity);
		tvSelectMemberCategory.setOnClickListener(this);
		tvSelectBirthday.setOnClickListener(this);
		tvSelectPeriodOfValidity.setOnClickListener(this);
		// *********输入文本框********************
		etPhoneNumber = (EditText) contentView
				.findViewById(R.id.et_phone_number);
		etPersonName = (EditText) contentView.findViewById(R.id.et_person_name);
		etCardRemark = (EditText) contentView.findViewById(R.id.et_card_remark);
		etCardNumberOut = (EditText) contentView
				.findViewById(R.id.et_card_number_out);
		ivSir = (ImageView) contentView.findViewById(R.id.iv_sir);
		ivLady = (ImageView) contentView.findViewById(R.id.iv_lady);
		ivSir.setOnClickListener(this);
		ivLady.setOnClickListener(this);
		// *********详细信息********************
		tvCurrentAmount = (TextView) contentView
				.findViewById(R.id.tv_current_amount);
		tvCurrentPoints = (TextView) contentView
				.findViewById(R.id.tv_current_points);
		tvCardInfo = (TextView) contentView.findViewById(R.id.tv_card_info);
		tvMemberDetails = (TextView) contentView
				.findViewById(R.id.tv_member_details);
		cardOutInfoContainer = (LinearLayout) contentView
				.findViewById(R.id.ll_card_out_info_container);
		// Runs last because populate writes into every view found above.
		populate();
	}

	private void populate() {
		if (editType == MemberEditDialog.TYPE_ADD) {
			// In add mode any member passed in the arguments is discarded in favour of an empty
			// bean.
			member = new MemberBean();
			tvMemberDetails.setVisibility(View.VISIBLE);
			cardOutInfoContainer.setVisibility(View.GONE);
			tvCardInfo.setText(R.string.read_card);
		} else {
			tvMemberDetails.setVisibility(View.GONE);
			cardOutInfoContainer.setVisibility(View.VISIBLE);
			// A null or empty card_code shows the read-card prompt; otherwise the card-bound label
			// is shown.
			if (TextUtils.isEmpty(member.card_code)) {
				tvCardInfo.setText(R.string.read_card);
			} else {
				tvCardInfo.setText(R.string.card_info_bound);
			}
			String balanceText = getString(R.string.current_amount)
					+ "     " + member.balance;
			tvCurrentAmount.setText(balanceText);
			String pointsText = getString(R.string.current_points)
					+ "   " + member.points;
			tvCurrentPoints.setText(pointsText);

			// The category name is looked up in MemberCategoryCache by the bean's type_id.
			tvSelectMemberCategory.setText(MemberCategoryCache.getCategoryById(
					member.type_id).name);
			tvSelectBirthday.setText(member.formatBirthday());
			etPhoneNumber.setText(member.phone);
			etPersonName.setText(member.name);
			etCardRemark.setText(member.remark);
			etCardNumberOut.setText(member.card_code);
			tvSelectPeriodOfValidity.setText(member.formatExpiration());
		}
		// 卡编号编辑设置：触摸时滚动到底部
		etCardNumberOut
				.setOnTouchListener(this::scrollToBottom);
		// 性别
		if (member.gender == 0) {
			ivSir.setSelected(true);
		} else {
			ivLady.setSelected(true);
		}
	}
	
	private boolean scrollToBottom(View view, MotionEvent event) {
		svContainer.fullScroll(ScrollView.FOCUS_DOWN);
		return false;
	}

	/**
	 * 点击响应
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_select_member_category:
			chooseCategory();
			break;
		case R.id.iv_sir:
			// Tapping the icon that is already selected returns early. Otherwise the two icons
			// swap and gender becomes 0 for sir or 1 for lady.
			if (ivSir.isSelected()) {
				return;
			}
			ivSir.setSelected(true);
			ivLady.setSelected(false);
			member.gender = 0;
			break;
		case R.id.iv_lady:
			if (ivLady.isSelected()) {
				return;
			}
			ivLady.setSelected(true);
			ivSir.setSelected(false);
			member.gender = 1;
			break;
		case R.id.tv_select_birthday:
			chooseBirthday();
			break;
		case R.id.tv_select_period_of_validity:
			chooseExpiration();
			break;
		}
	}

	/**
	 * 设置余额
	 * 
	 * @param balance
	 */
	public void setBalance(float balance) {
		member.balance = balance;
		// For example, a balance of 69.5 shows as the current-amount label followed directly by
		// 69.5.
		tvCurrentAmount.setText(String.valueOf(getString(R.string.current_amount) + balance));
	}

	/**
	 * 设置状态
	 * 
	 * @param status
	 */
	public void setStatus(int status) {
		// Only the bean changes; no view shows the status.
		member.status = status;
	}

	/**
	 * 读卡设置卡号
	 * 
	 * @param cardNumber
	 * @param swiped
	 */
	public void onCardRead(String cardNumber, boolean swiped) {
		LogUtils.logDebug("readcard:" + swiped);
		// A read with swiped false is ignored when the field already has text. A read with swiped
		// true always overwrites it, which is what MemberEditDialog.onCardRead passes.
		if (!swiped && !TextUtils.isEmpty(etCardNumberOut.getText().toString())) {
			LogUtils.logWarn("readcard:ignored");
			return;
		}
		etCardNumberOut.setText(cardNumber);
		tvCardInfo.setText(R.string.staff_read_card_hint);
	}

	/**
	 * 
	 * @Title: applyCardInfo 
	 * @Description:  应用会员卡信息
	 * @param modifiedMember
	 */
	public void applyCardInfo(MemberBean modifiedMember) {
		// Only the two card fields are taken over. An empty card_info shows the read-card prompt
		// instead of the info text.
		member.card_code = modifiedMember.card_code;
		member.card_info = modifiedMember.card_info;

		etCardNumberOut.setText(modifiedMember.card_code);
		if (TextUtils.isEmpty(modifiedMember.card_info)) {
			tvCardInfo.setText(R.string.read_card);
		} else {
			tvCardInfo.setText(modifiedMember.card_info);
		}
	}

	/**
	 * 回调
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == BaseActivity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CATEGORY:// 会员分类
				// The position defaults to -1 when the extra is missing.
				int position = data.getIntExtra(
						"memberCategorySelectPosition", -1);
				MemberCategoryBean selectedMemberCategoryBean = MemberCategoryCache
						.getCategoryAt(position);
				// The check uses the bean's current balance. For example, with a balance of 20 a
				// preferential-card category is refused and neither the label nor type_id changes;
				// with a balance of exactly 0 it is accepted.
				if (selectedMemberCategoryBean.type == MemberCategoryBean.CardType.PREFERENTIAL_CARD
						&& member.balance != 0) {// 类型为0且余额不为0时不可更换
					activity.showToastResource(R.string.can_not_change_member_card_type_hint);
					return;
				}
				tvSelectMemberCategory.setText(selectedMemberCategoryBean.name);
				member.type_id = selectedMemberCategoryBean.id;
				break;
			case REQUEST_BIRTHDAY:// 请求生日
				Date birthday = (Date) data
						.getSerializableExtra("date");
				// The chosen date is shown as yyyy-MM-dd and stored on the bean as the Date object
				// itself.
				String birthdayStr = DateUtils.formatTime(
						"yyyy-MM-dd", birthday.getTime());
				tvSelectBirthday.setText(birthdayStr);
				member.birthday = birthday;
				break;
			case REQUEST_EXPIRATION:// 请求有效期
				Date expiration = (Date) data
						.getSerializableExtra("date");
				String expirationStr = DateUtils.formatTime(
						"yyyy-MM-dd", expiration.getTime());
				tvSelectPeriodOfValidity.setText(expirationStr);
				member.expiration = expiration;
				break;
			}
		}
	}

	/**
	 * 选择会员类别
	 */
	private void chooseCategory() {
		Intent intent = new Intent(activity, SelectMemberCategoryDialog.class);
		startActivityForResult(intent, REQUEST_CATEGORY);
	}

	/**
	 * 选择生日日期
	 */
	private void chooseBirthday() {
		Intent intent = new Intent(activity, SelectDateDialog.class);
		startActivityForResult(intent, REQUEST_BIRTHDAY);
	}

	/**
	 * 选择有效期
	 */
	private void chooseExpiration() {
		// Unlike chooseBirthday, this picker intent is built with SelectDateDialog.createIntent.
		Intent intent = SelectDateDialog.createIntent(activity, 1);
		startActivityForResult(intent, REQUEST_EXPIRATION);
	}

	public MemberBean getMember() {
		// Returns the live bean, not a copy. Changes the caller makes show up in this form's
		// state, and the other way round.
		return member;
	}

	/**
	 * 校验注册时的输入信息
	 * 
	 * @return 如果校验通过返回true,并将用户输入赋值给member的相应字段，否则返回false
	 */
	public boolean validateInput() {
		// The texts are read untrimmed, so spaces count toward emptiness and length.
		String phone = etPhoneNumber.getText().toString();
		String name = etPersonName.getText().toString();
		String remark = etCardRemark.getText().toString();
		String codeOut = etCardNumberOut.getText().toString();
		// The checks run in order: category, then phone present, phone format, name present and
		// name length. The first failure shows its toast and returns false before any field is
		// written.
		if (TextUtils.isEmpty(member.type_id)) {
			activity.showToastResource(R.string.select_member_category_hint);
			return false;
		}
		if (TextUtils.isEmpty(phone)) {
			activity.showToastResource(R.string.input_phone_number_hint);
			return false;
		}
		if (FileUtils.isMobileNumber(phone) == false) {
			activity.showToastResource(R.string.toast_invalid_mobile_phone_number);
			return false;
		}
		if (TextUtils.isEmpty(name)) {
			activity.showToastResource(R.string.input_member_name_hint);
			return false;
		}
		// A one-character name such as "A" is rejected; two characters pass.
		if (name.length() < 2) {
			activity.showToastResource(R.string.input_member_name_correct_hint);
			return false;
		}
		// Reached only when every check has passed. The card number and remark are never checked,
		// so either may be empty.
		member.phone = phone;
		member.name = name;
		member.remark = remark;
		member.card_code = codeOut;
		return true;
	}
}
