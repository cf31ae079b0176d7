/*
 * Dialog for the "set customer menu" operation on the cookbook named by "cookbook_id", with an
 * optional cookbook from "resetCookbook_id" loaded from the database. If that reset cookbook
 * exists, a set-default request is sent for it; otherwise the used-cookbook ID is cleared at once.
 * The visibility of the navigation, loading and error layouts serves as the dialog's state.
 * Outside touches and back presses are ignored while a request is loading. A failure shows the
 * error layout with a retry button, and success returns RESULT_OK with OPERATE_RELOAD.
 */
package com.dortevel.menu.ui.edit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.menu.CookBookBean;
import com.dortevel.menu.dao.config.CookBookInfo;
import com.dortevel.menu.dao.utils.CookBookDBUtils;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.menu.SetDefaultCookBookRequest;
import com.dortevel.menu.ui.BaseActivity;

public class DemoMenuOperateDialog extends BaseActivity {

	private CookBookBean cookBook;
	private CookBookBean resetCookBook;

	private TextView menuNameView;

	// operate view
	private View navigationLayout;
	private View loadingLayout;

	private View errorLayout;
	private TextView titleView;
	private TextView hintView;

	/**
	 * Records which operation last ran so retry can repeat it; 1 is the only value assigned in
	 * this class.
	 */
	private int operateType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This flag lets touches outside the dialog window reach onTouchEvent, which then closes
		// the dialog.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

		setContentView(R.layout.demo_menu_operate_dialog);
		initView();

		String cookBookId = getIntent().getStringExtra("cookbook_id");
		String resetCookbookId = getIntent().getStringExtra("resetCookbook_id");

		cookBook = CookBookDBUtils.getCookBookById(dbHelper, cookBookId);
		if (!TextUtils.isEmpty(resetCookbookId)) {
			resetCookBook = CookBookDBUtils.getCookBookById(dbHelper, resetCookbookId);
		}

		menuNameView.setText(cookBook.name);

	}

	private void initView() {
		navigationLayout = findViewById(R.id.navigation_layout);
		loadingLayout = findViewById(R.id.menu_loading_layout);

		errorLayout = findViewById(R.id.menu_operate_error_layout);

		titleView = (TextView) findViewById(R.id.title);
		hintView = (TextView) findViewById(R.id.hint);

		menuNameView = (TextView) findViewById(R.id.menuName);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The dialog only closes when neither the loading nor the error layout is showing, so a
		// pending request or a visible error is not dismissed by a stray touch.
		if (loadingLayout.getVisibility() != View.VISIBLE && errorLayout.getVisibility() != View.VISIBLE) {
			finish();
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onBackPressed() {
		// Back is swallowed while loading so the activity stays open to receive the request's
		// callback.
		if (loadingLayout.getVisibility() != View.VISIBLE) {
			super.onBackPressed();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			if (operateType == 2) {
				errorLayout.setVisibility(View.GONE);
			} else {
				errorLayout.setVisibility(View.GONE);
				navigationLayout.setVisibility(View.VISIBLE);
			}

			break;
		case R.id.setCustomerMenu:
			operateType = 1;

			// Without a reset cookbook no request is made: the used ID is cleared locally and the
			// caller is told to reload.
			if (resetCookBook != null) {
				navigationLayout.setVisibility(View.GONE);
				loadingLayout.setVisibility(View.VISIBLE);
				setDefaultCookBook(resetCookBook, 1);
			} else {
				Intent intent = new Intent();
				// The empty ID is the same value the success path stores for any type other than
				// 0.
				CookBookInfo.setUseCookBookID("");
				intent.putExtra("operate", SelectMenuActivity.OPERATE_RELOAD);
				setResult(RESULT_OK, intent);
				finish();
			}

			break;
		case R.id.retry:
			loadingLayout.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);

			switch (operateType) {
			case 1:
				// Retry re-sends the request with the same resetCookBook object and type as the
				// first attempt.
				setDefaultCookBook(resetCookBook, 1);
				break;

			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * On success, type 0 records the cookbook's ID as the one in use, and any other type, such as
	 * the 1 passed here, clears it. A failed call (onFail) and a response whose isSuccess is false
	 * both show the same error layout with the "setting failed" title.
	 */
	private void setDefaultCookBook(final CookBookBean cookbook, final int type) {
		SetDefaultCookBookRequest.execute(cookbook, type, new PostTask.OnPostListener() {

			@Override
			public void onFail(ResponseError error) {
				titleView.setText(R.string.setting_failed);
				errorLayout.setVisibility(View.VISIBLE);
				loadingLayout.setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(Response response) {
				if (response.isSuccess()) {
					Intent intent = new Intent();
					if (type == 0) {
						CookBookInfo.setUseCookBookID(cookbook.cookbook_id);
					} else {
						CookBookInfo.setUseCookBookID("");
					}
					intent.putExtra("operate", SelectMenuActivity.OPERATE_RELOAD);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					titleView.setText(R.string.setting_failed);
					errorLayout.setVisibility(View.VISIBLE);
					loadingLayout.setVisibility(View.GONE);
				}

			}
		});
	}

}
