/*
 * Hosts adding a new member or viewing and editing an existing one; EXTRA_EDIT_TYPE chooses which,
 * and add is the default. The editable state lives in a MemberInfoFragment that holds the working
 * MemberBean. The activity forwards NFC card reads to that fragment and feeds it the results of
 * the sub-dialogs it starts for withdrawal, invalidation, card reissue and password setting.
 * Saving asks the fragment to validate and fill the bean, then posts an add or update request. On
 * success it finishes with the bean under EXTRA_MEMBER.
 */
package com.dortevel.menu.ui.member.add;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.member.MemberBean;
import com.dortevel.menu.bean.member.MemberCardOperationBean;
import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.lib.utils.common.NumberParser;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.member.AddMemberRequest;
import com.dortevel.menu.model.cloud.member.AddMemberResponse;
import com.dortevel.menu.model.cloud.member.UpdateMemberRequest;
import com.dortevel.menu.support.view.text.SpinnerAdapter;
import com.dortevel.menu.support.view.text.SpinnerTextView;
import com.dortevel.menu.support.widget.DialogTitleBar;
import com.dortevel.menu.ui.ZimeNFCActivity;
import com.dortevel.menu.ui.data.market.DeleteMarketConfirmDialog;

import java.util.ArrayList;

public class MemberEditDialog extends ZimeNFCActivity {
	public final static int TYPE_ADD = 0;
	public final static int TYPE_EDIT = 1;
	public static final String EXTRA_EDIT_TYPE = "memberEditType";
	public static final String EXTRA_MEMBER = "memberBean";
	/**
	 * Request codes matched in onActivityResult. Each sub-dialog needs its own value;
	 * MemberInfoFragment starts its own requests with 10 to 12 as well.
	 */
	private final static int REQUEST_CASH_WITHDRAWAL = 10;// 取现请求
	private final static int REQUEST_INVALID = 11;// 失效请求
	private final static int REQUEST_CARD_REISSUE = 12;// 换卡请求
	private final static int REQUEST_SET_PASSWORD = 101;// 密码设置

	private View memberDetailsView;// 会员详细版块
	private View memberLogView;// 会员日志版块
	private MemberInfoFragment memberInfoFragment;// 会员信息界面
	private SpinnerTextView operationSpinner;// 会员操作下拉框
	/**
	 * Set to 1 only when SetPassWordDialog returns RESULT_OK. saveMember copies it into
	 * is_reset_pwd.
	 */
	private int resetPasswordFlag;// 密码重置符 0：未重置，1：已重置
	private int editType;// 编辑类型
	/**
	 * Stays null until a password is set. saveMember copies it into the bean unchanged, so a save
	 * without setting one sends null.
	 */
	private String password;// 密码
	/**
	 * Null in add mode. In edit mode it is the bean from the intent, and the operation handlers
	 * read its name, phone, balance and card_code.
	 */
	private MemberBean member;// 会员

	@Override
	public void onCardRead(String code) {
		LogUtils.logDebug("readcard:" + code);
		// swiped is true, so the fragment always overwrites the card field even if it already has
		// text. memberInfoFragment exists from initViews onward.
		memberInfoFragment.onCardRead(code, true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 弹出框位置
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM | Gravity.END);
		setContentView(R.layout.member_edit_dialog);
		// 初始化数据
		Intent intent = getIntent();
		// When the extra is missing, this falls back to TYPE_ADD, and member stays null.
		editType = intent.getIntExtra(EXTRA_EDIT_TYPE, TYPE_ADD);
		if (editType == MemberEditDialog.TYPE_EDIT) {
			member = (MemberBean) intent.getSerializableExtra(EXTRA_MEMBER);
		}
		initViews();
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		// 标题bar初始化
		DialogTitleBar titleBar = (DialogTitleBar) findViewById(R.id.dialog_title_bar);
		// Closing finishes without setResult, so the caller gets RESULT_CANCELED.
		titleBar.setOnCloseListener(this::finishOnClose);
		memberDetailsView = findViewById(R.id.v_member_details);
		memberLogView = findViewById(R.id.v_member_log);
		TextView tvMemberDetails = (TextView) findViewById(R.id.tv_member_details);
		TextView tvMemberLogs = (TextView) findViewById(R.id.tv_member_logs);
		Button resetPswButton = (Button) findViewById(R.id.btn_reset_psw);
		operationSpinner = (SpinnerTextView) findViewById(R.id.btn_more_operation);
		// Runs before the mode branch, so memberInfoFragment exists before any click, card read or
		// result. In add mode the null member makes the fragment create a fresh bean.
		showMemberDetails();
		if (editType == MemberEditDialog.TYPE_ADD) {
			titleBar.setTitle(R.string.member_add);
			tvMemberDetails.setEnabled(false);
			tvMemberDetails.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
			tvMemberDetails.setPadding(20, 0, 0, 0);
			/**
			 * 隐藏这个选项~
			 */
			memberDetailsView.setVisibility(View.GONE);
			memberLogView.setVisibility(View.GONE);
			// INVISIBLE, unlike the GONE calls around it, keeps the tab's space in the layout.
			tvMemberLogs.setVisibility(View.INVISIBLE);
			operationSpinner.setVisibility(View.GONE);
			resetPswButton.setText(R.string.set_password);
		} else {
			titleBar.setTitle(R.string.member_details_title);
			// 显示会员操作
			showOperations();
		}
	}

	/**
	 * 点击关闭事件
	 * 
	 * @param view
	 */
	private void finishOnClose(View view) {
		finish();
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_save:
			saveMember();
			break;
		case R.id.tv_member_details:
			showMemberDetails();
			break;
		case R.id.tv_member_logs:
			showMemberLogs();
			break;
		case R.id.btn_reset_psw:
			openSetPassword();
			break;
		}
	}

	/**
	 * 打开密码设置
	 */
	private void openSetPassword() {
		Intent intent = new Intent(this, SetPassWordDialog.class);
		startActivityForResult(intent, REQUEST_SET_PASSWORD);

	}

	/**
	 * 保存会员
	 */
	private void saveMember() {
		if (memberInfoFragment.validateInput()) {
			// This is the fragment's bean, which validateInput has just filled from the text
			// fields. The local name hides the member field.
			MemberBean member = memberInfoFragment.getMember();
			member.password = password;
			member.is_reset_pwd = resetPasswordFlag;
			saveMember(member);
		}
	}

	/**
	 * 显示会员详细信息
	 */
	private void showMemberDetails() {
		memberDetailsView.setVisibility(View.VISIBLE);
		memberLogView.setVisibility(View.GONE);
		// A new fragment is built from this activity's member field each time. Input typed into
		// the previous fragment's views is not carried over.
		memberInfoFragment = new MemberInfoFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("editType", editType);
		bundle.putSerializable(EXTRA_MEMBER, member);
		memberInfoFragment.setArguments(bundle);
		switchFragment(memberInfoFragment);
	}

	/**
	 * 显示会员日志
	 */
	private void showMemberLogs() {
		memberDetailsView.setVisibility(View.GONE);
		memberLogView.setVisibility(View.VISIBLE);
		Fragment fragment = MemberLogsFragment.newInstance(member);
		switchFragment(fragment);
	}

	/**
	 * activity回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored, so cancelled sub-dialogs change nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CASH_WITHDRAWAL:// 现金提取
				// The new balance is this activity's balance minus the returned amount; for
				// example, 100 - 30.5 gives 69.5. Unlike the other cases, the dialog then finishes
				// at once and returns the fragment's bean without a save request.
				float cashAmount = NumberParser.toFloat(data
						.getStringExtra(CashWithdrawalDialog.CRASH_EXTRA));
				memberInfoFragment.setBalance(member.balance - cashAmount);
				finishWithResult(memberInfoFragment.getMember());
				break;
			case REQUEST_INVALID:// 会员失效
				// Only the fragment's bean changes. The status is sent to the server on the next
				// save.
				memberInfoFragment.setStatus(MemberBean.Status.DISABLED);
				break;
			case REQUEST_CARD_REISSUE:// 会员卡补发
				MemberBean modifiedMember = (MemberBean) data
						.getSerializableExtra(EXTRA_MEMBER);
				// Only card_code and card_info are copied from the returned bean. Other fields the
				// user edited in the fragment are kept.
				memberInfoFragment.applyCardInfo(modifiedMember);
				break;
			case REQUEST_SET_PASSWORD:
				resetPasswordFlag = 1;
				// The key "password" must match the extra that SetPassWordDialog returns.
				this.password = data.getStringExtra("password");
				break;
			}
		}
	}

	/**
	 * 现金提取
	 */
	private void openCashWithdrawal() {
		Intent intent = new Intent(this, CashWithdrawalDialog.class);
		intent.putExtra(CashWithdrawalDialog.MEMBER_EXTRA, member);
		startActivityForResult(intent, REQUEST_CASH_WITHDRAWAL);
	}

	/**
	 * 会员卡恢复
	 */
	private void restoreCard() {
		// Restoring needs no confirmation; it only changes the local status, which the next save
		// sends.
		memberInfoFragment.setStatus(MemberBean.Status.NORMAL);
	}

	/**
	 * 会员失效
	 */
	private void invalidateMember() {
		// The confirmation text is the confirm label and name, a newline, then the phone label and
		// phone.
		StringBuffer content = new StringBuffer();
		content.append(
				getText(R.string.confirm_invalid_member_colon).toString())
				.append(member.name)
				.append("\n")
				.append(getText(R.string.member_phone_number_colon).toString())
				.append(member.phone);

		// The status becomes DISABLED only when the confirm dialog returns RESULT_OK under
		// REQUEST_INVALID.
		startActivityForResult(DeleteMarketConfirmDialog.createIntent(this,
				getText(R.string.invalid_member).toString(), content
						.toString()), REQUEST_INVALID);
	}

	/**
	 * 会员卡补办
	 */
	private void reissueCard() {
		Intent intent = new Intent(this, CardReissueDialog.class);
		intent.putExtra(EXTRA_MEMBER, member);
		startActivityForResult(intent, REQUEST_CARD_REISSUE);
	}

	/**
	 * 挂失
	 */
	private void reportLoss() {
		// A member with no card number, null or empty, has no card to report lost, so the status
		// is left unchanged.
		if (TextUtils.isEmpty(member.card_code)) {
			showToastResource(R.string.can_not_loss_reporting_hint);
			return;
		}
		memberInfoFragment.setStatus(MemberBean.Status.LOSS_REPORTING);
	}

	/**
	 * 显示操作列表
	 */
	private void showOperations() {
		// MemberCardOperationBean.getList builds the list from the member. operationListener then
		// dispatches on each entry's id.
		ArrayList<MemberCardOperationBean> operations = MemberCardOperationBean
				.getList(member);
		operationSpinner.setPopup(true);
		operationSpinner.setUpdateText(false);
		operationSpinner.setItems(operations, operationListener);
	}

	/**
	 * 操作选择
	 */
	private SpinnerTextView.ItemSelectedListener operationListener = new SpinnerTextView.ItemSelectedListener() {

		@Override
		public void onItemSelected(SpinnerAdapter<?> adapter, int position) {
			// The item is read from the spinner's current selection, not from the adapter and
			// position passed in. Ids 0 to 4 map to withdrawal, restore, invalidate, reissue and
			// report loss; any other id does nothing.
			MemberCardOperationBean opBean = (MemberCardOperationBean) operationSpinner
					.getSelectedItem();
			switch (opBean.id) {
			case 0:
				openCashWithdrawal();
				break;
			case 1:
				restoreCard();
				break;
			case 2:
				invalidateMember();
				break;
			case 3:
				reissueCard();
				break;
			case 4:
				reportLoss();
				break;
			}
		}
	};

	private void switchFragment(Fragment targetFragment) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// replace removes whatever is in the container. The class name tag lets each fragment type
		// be found by that name.
		ft.replace(R.id.fl_fragment_container, targetFragment, targetFragment
				.getClass().getName());
		// commit schedules the transaction instead of running it immediately, so the new
		// fragment's views are not created on return.
		ft.commit();
	}

	/**
	 * 完成并返回结果
	 */
	private void finishWithResult(MemberBean member) {
		Intent intent = new Intent();
		intent.putExtra(EXTRA_MEMBER, member);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * 错误提示
	 * 
	 * @param text
	 */
	private void showError(String text) {
		// Replaces the progress message started by addMember or updateMember with the error text.
		hideMessageWithText(text);
	}

	/**
	 * 添加或更新会员
	 * 
	 * @param member
	 */
	private void saveMember(MemberBean member) {
		if (editType == TYPE_ADD) {
			addMember(member);
		} else {
			updateMember(member);
		}
	}

	/**
	 * 更新会员
	 * 
	 * @param member
	 */
	private void updateMember(final MemberBean member) {
		// The progress message stays up until one of the callbacks dismisses it or replaces it
		// with an error.
		showMessageResource(R.string.net_in_mod);
		UpdateMemberRequest.execute(member, new PostTask.OnPostListener() {

			@Override
			public void onSuccess(Response response) {
				if (response.isSuccess()) {
					dismissMessage();
					// Returns the bean that was sent, which is the fragment's bean, after the
					// server accepted it.
					finishWithResult(member);
					return;
				}
				showError(response.errorMsg);
			}

			@Override
			public void onFail(ResponseError error) {
				showError(error.getMessage());
			}

		});
	}

	/**
	 * 添加会员
	 * 
	 * @param member
	 */
	private void addMember(final MemberBean member) {
		showMessageResource(R.string.net_in_add);
		AddMemberRequest.execute(member, new PostTask.OnPostListener() {

			@Override
			public void onSuccess(Response response) {
				if (response.isSuccess()) {
					dismissMessage();
					// The reply is cast to AddMemberResponse. Its id is stored on the bean so the
					// caller receives the server-assigned id.
					member.id = ((AddMemberResponse) response).id;
					finishWithResult(member);
				} else {
					showError(response.errorMsg);
				}
			}

			@Override
			public void onFail(ResponseError error) {
				showError(error.getMessage());
			}

		});
	}
}
