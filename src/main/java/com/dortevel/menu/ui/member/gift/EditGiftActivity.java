/*
 * Collects a gift's name and points in a dialog-style window and hands the result back to the
 * caller. An "add" extra, true when missing, chooses between a fresh GiftBean and the serialized
 * "gift" extra used to prefill the form. On confirm, submit checks that both fields are non-empty,
 * writes them into that bean and returns it under "GiftBean" with RESULT_OK. An edited bean keeps
 * its id, so the caller can tell which gift to update.
 */
package com.dortevel.menu.ui.member.gift;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.member.GiftBean;
import com.dortevel.menu.lib.utils.common.DensityUtils;
import com.dortevel.menu.lib.utils.common.NumberParser;
import com.dortevel.menu.model.cache.member.GiftCache;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.member.gift.AddGiftRequest;
import com.dortevel.menu.model.cloud.member.gift.AddGiftResponse;
import com.dortevel.menu.model.cloud.member.gift.UpdateGiftRequest;
import com.dortevel.menu.ui.RightWrapDialog;

/**
 * 编辑礼物
 */
public class EditGiftActivity extends RightWrapDialog implements View.OnClickListener {

	private TextView titleTextView;
	private EditText nameEditText;// 名称输入框
	private EditText pointsEditText;// 积分数量输入框

	/**
	 * Filled in submit and returned whole, so fields the form does not show, such as id, pass
	 * through unchanged.
	 */
	private GiftBean gift;// 礼物实体bean
	private boolean isAddMode;// 是否为添加礼物模式

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		// Horizontal window offset of 150 dp, converted to pixels for this screen's density.
		layoutParams.x = DensityUtils.dipToPx(this, 150.0F);// 窗口向右偏移
		setContentView(R.layout.member_add_or_edit_gift_layout);
		// 点击屏幕外部不销毁该dialog
		setFinishOnTouchOutside(false);
		initViews();
	}

	private void initViews() {

		titleTextView = (TextView) findViewById(R.id.title_tv);
		nameEditText = (EditText) findViewById(R.id.name_ed);
		pointsEditText = (EditText) findViewById(R.id.points_ed);

		findViewById(R.id.confirm_tv).setOnClickListener(this);

		// 是否为添加模式
		isAddMode = getIntent().getBooleanExtra("add", true);

		if (isAddMode) {
			// 添加模式
			showAddTitle();
			gift = new GiftBean();
		} else {
			// 编辑模式, 获取礼物bean, 并显示出来
			gift = (GiftBean) getIntent().getSerializableExtra("gift");
			// Edit mode needs the "gift" extra; the title and both fields are filled from it.
			showGift(gift);
		}
	}

	private void showAddTitle() {
		titleTextView.setText(getResources().getString(R.string.member_gift_add));
	}

	private void showGift(GiftBean gift) {
		titleTextView.setText(getResources().getString(R.string.member_gift_edit));
		setTextAtEnd(nameEditText, gift.gift_name);
		// Points are shown as plain decimal text so that submit can parse them back.
		setTextAtEnd(pointsEditText, gift.points + "");
	}

	private void setTextAtEnd(EditText editText, String text) {
		editText.setText(text);
		// The cursor goes to the length of the trimmed text, which is the true end only when the
		// text has no leading or trailing spaces.
		editText.setSelection(editText.getText().toString().trim().length());// 光标移到文字末尾
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_iv: // 取消
			finish();
			break;

		case R.id.confirm_tv: // 确定
			submit();
			break;

		default:
			break;
		}
	}

	private void submit() {
		String name = nameEditText.getText().toString();
		String points = pointsEditText.getText().toString();

		// Name is checked first, so when both fields are empty only the name message shows.
		// Whitespace-only input is not empty for TextUtils.isEmpty and passes.
		if (TextUtils.isEmpty(name)) {
			showToast(getResources().getString(R.string.member_gift_name_not_empty));
		} else if (TextUtils.isEmpty(points)) {
			showToast(getResources().getString(R.string.member_gift_pionts_not_empty));
		} else {
			gift.gift_name = name;
			// The points text is only checked for emptiness here; turning it into a number is left
			// to NumberParser.parseInt.
			gift.points = NumberParser.parseInt(points);
			
			Intent data = new Intent();
			// The key "GiftBean" must match the one GiftManageActivity reads in onActivityResult.
			data.putExtra("GiftBean", gift);
			setResult(RESULT_OK, data);
			finish();
			
		}
	}
	
	/**
	 * 添加礼物
	 */
	private void addGift() {
		showMessage("正在添加礼物...");
		AddGiftRequest.execute(gift, new PostTask.OnPostListener() {

			@Override
			public void onSuccess(Response response) {
				if (response.isSuccess()) {
					dismissMessage();
					gift.id = ((AddGiftResponse)response).id;
					GiftCache.addGift(gift);
					finish();// 成功, 关闭窗口
				} else {
					hideMessageWithText(response.errorMsg);
				}
			}

			@Override
			public void onFail(ResponseError e) {
				hideMessageWithText(e.getMessage());
			}
		});
	}

	/**
	 * 更新礼物
	 */
	private void updateGift() {
		showMessage("正在更新礼物...");
		UpdateGiftRequest.execute(gift, new PostTask.OnPostListener() {

			@Override
			public void onSuccess(Response response) {
				if (response.isSuccess()) {
					dismissMessage();
					GiftCache.updateGift(gift);
					finish();// 成功, 关闭窗口
				} else {
					hideMessageWithText(response.errorMsg);
				}
			}

			@Override
			public void onFail(ResponseError e) {
				hideMessageWithText(e.getMessage());
			}
		});
	}
}
