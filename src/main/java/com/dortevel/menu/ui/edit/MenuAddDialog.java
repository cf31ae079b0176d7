/*
 * Dialog-style screen that takes a cookbook name, builds a new cookbook record and uploads it. It
 * shows a loading layout during the request, and an error layout with back and retry buttons on
 * failure. On success it saves the record to the local database, makes it the cookbook in use, and
 * returns its id to the caller as the menu_id extra with RESULT_OK. The three layouts act as
 * states switched by onClick and the upload callbacks, and the loading layout's visibility decides
 * whether back or an outside touch may close the screen.
 */
package com.dortevel.menu.ui.edit;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.menu.CookBookBean;
import com.dortevel.menu.dao.config.Config;
import com.dortevel.menu.dao.config.CookBookInfo;
import com.dortevel.menu.dao.utils.CookBookDBUtils;
import com.dortevel.menu.lib.utils.common.ToastUtils;
import com.dortevel.menu.lib.utils.common.ViewClicks;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.menu.UploadCookBookRequest;
import com.dortevel.menu.ui.BaseActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 新增菜谱界面，输入菜谱名称，创建一个默认模板的菜谱
 *
 * Add a recipe interface, enter the recipe name, create a default template menu
 */
public class MenuAddDialog extends BaseActivity {
    private View menuAddLayout;
    private View loadingLayout;
    private View errorLayout;
    private EditText menuNameEdit;

    /**
     * Kept after confirm so that retry resends the same record with the same id.
     */
    private CookBookBean cookBook;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onTouchEvent to receive ACTION_OUTSIDE when the user touches outside the
        // dialog window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        setContentView(R.layout.menu_add_dialog);
        menuAddLayout = findViewById(R.id.menu_add_layout);
        loadingLayout = findViewById(R.id.loading_layout);
        errorLayout = findViewById(R.id.menu_add_error_layout);
        menuNameEdit = (EditText) findViewById(R.id.edit_menuName);
        // 限制输入的长度为0-32位，不并且不能输入特殊字符
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(32);
        // Strips every listed character from each inserted chunk. For example, pasting a/b:c
        // inserts abc.
        InputFilter specialStrInputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String regEx = "[/\\:*?<>\\u0024\\u003f@~|\"\n\t]"; // 包含非法字符:/ : * ? " < > | $ @ ~ \t \n
                Pattern p = Pattern.compile(regEx);
                Matcher m = p.matcher(source.toString());
                return m.replaceAll("");
            }
        };
        // Filters apply in array order, so the 32-character cap trims an insertion before the
        // listed characters are removed from what remains.
        menuNameEdit.setFilters(new InputFilter[]{lengthFilter, specialStrInputFilter});
    }

    /**
     * 点击窗口外部区域时关闭软键盘并退出
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An outside touch hides the keyboard in every case, but closes the dialog only when no
        // upload is in progress.
        if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
            ViewClicks.hideKeyboard(this, menuNameEdit);
            if (loadingLayout.getVisibility() != View.VISIBLE) {
                finish();
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        // While an upload runs, back only hides the keyboard and the screen stays open until the
        // request ends.
        if (loadingLayout.getVisibility() == View.VISIBLE) {
            ViewClicks.hideKeyboard(this, menuNameEdit);
        } else {
            ViewClicks.hideKeyboard(this, menuNameEdit);
            super.onBackPressed();
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // Back on the error layout returns to the name form and keeps the name already
            // entered.
            case R.id.back:
                ViewClicks.hideKeyboard(this, menuNameEdit);
                errorLayout.setVisibility(View.GONE);
                menuAddLayout.setVisibility(View.VISIBLE);
                break;

            case R.id.retry:
                // Retry resends the record built at the last confirm.
                ViewClicks.hideKeyboard(this, menuNameEdit);
                errorLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                uploadCookBook(cookBook);
                break;

            case R.id.confirm:
                String menuName = menuNameEdit.getText().toString().trim();
                // The name is trimmed first, so a whitespace-only name is rejected with a toast.
                if (!TextUtils.isEmpty(menuName)) {
                    // 上传并创建新菜谱
                    cookBook = new CookBookBean();
                    // Each confirm generates a new id. The type and template_id values are the
                    // same for every new cookbook.
                    cookBook.cookbook_id = Config.buildId();
                    cookBook.name = menuName;
                    cookBook.type = 2;
                    cookBook.template_id = "00001";

                    loadingLayout.setVisibility(View.VISIBLE);
                    menuAddLayout.setVisibility(View.GONE);

                    // upload it.
                    uploadCookBook(cookBook);
                    ViewClicks.hideKeyboard(this, menuNameEdit);
                } else {
                    ToastUtils.showShortToast(getString(R.string.please_enter_menu_name));
                }
                break;
        }
    }

    // upload cook book.
    private void uploadCookBook(final CookBookBean bean) {
        // Sets current on the record before every attempt, retries included.
        bean.current = 1;
        UploadCookBookRequest.execute(bean, new PostTask.OnPostListener() {
            @Override
            public void onFail(ResponseError error) {
                loadingLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(Response response) {
                // A response that reports failure is handled like a network failure: the loading
                // layout hides and the error layout shows.
                if (response.isSuccess()) {
                    // insert it into table.
                    CookBookDBUtils.updateOrInsertCookBook(dbHelper, bean);
                    // set it use for default
                    CookBookInfo.setUseCookBookID(bean.cookbook_id);
                    Intent intent = new Intent();
                    intent.putExtra("menu_id", bean.cookbook_id);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    loadingLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
