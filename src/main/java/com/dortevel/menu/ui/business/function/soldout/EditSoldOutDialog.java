/*
 * Adds, edits or deletes one dish's sold-out entry in a dialog-style screen. The launching intent
 * supplies the is_add flag and the dish. The form shows the dish name, unit and user, a count
 * field mirrored into the left-count label, and start and end times picked through
 * SelectDateActivity2. Save checks for empty fields and for an end after the start, then sends a
 * set request when adding and an edit request otherwise; delete sends a delete request. Every
 * success raises SoldOutActivity.needReload and closes the screen, and set and edit also put a
 * bean built from the response into SoldOutDishCache.
 */
package com.dortevel.menu.ui.business.function.soldout;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.basic.dish.SoldOutDishBean;
import com.dortevel.menu.lib.utils.common.DateUtils;
import com.dortevel.menu.model.cache.category.SoldOutDishCache;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.function.SoldOutDishDeleteRequest;
import com.dortevel.menu.model.cloud.function.SoldOutDishDeleteResponse;
import com.dortevel.menu.model.cloud.function.SoldOutDishEditRequest;
import com.dortevel.menu.model.cloud.function.SoldOutDishEditResponse;
import com.dortevel.menu.model.cloud.function.SoldOutDishSetRequest;
import com.dortevel.menu.model.cloud.function.SoldOutDishSetResponse;
import com.dortevel.menu.support.widget.DialogTitleBar;
import com.dortevel.menu.ui.BaseActivity;
import com.dortevel.menu.ui.business.function.SelectDateActivity2;

/**
 * 编辑估清类型界面
 */
public class EditSoldOutDialog extends BaseActivity implements View.OnClickListener {
    /**
     * Times are written to and parsed back from the labels in this one minute-precision pattern,
     * so save parses the same format the labels show.
     */
    private static final String dateFormat = "yyyy/MM/dd HH:mm";
    /**
     * Request codes that tell onActivityResult whether a picked time goes to the start label or
     * the end label.
     */
    private static final int START_TIME_REQUEST = 2;
    private static final int END_TIME_REQUEST = 3;
    /**
     * 剩余份数
     */
    private TextView leftCountText;
    /**
     * 菜品单位
     */
    private TextView unitText;
    /**
     * 菜品名称
     */
    private TextView dishNameText;
    /**
     * 估清人
     */
    private TextView soldOutPeopleText;
    /**
     * 估清开始时间
     */
    private TextView startTimeText;
    /**
     * 估清结束时间
     */
    private TextView endTimeText;
    /**
     * 估清数量
     */
    private EditText clearCountEdit;

    /**
     * 判断是添加还是编辑估清
     */
    private boolean isAdd = false;

    /**
     * 估清的菜品
     */
    private SoldOutDishBean dish = new SoldOutDishBean();


    /**
     * Each kind of request reuses one listener instance held for the life of the screen.
     */
    private SetListener setListener = new SetListener();
    private EditListener editListener = new EditListener();
    private DeleteListener deleteListener = new DeleteListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touching outside the dialog does not close it.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.edit_sold_out_dialog);
        // isAdd must be read before initViews, which picks the title and the delete button's
        // visibility from it. loadDish runs after initViews because it writes into the bound
        // views.
        isAdd = getIntent().getBooleanExtra("is_add", false);
        initViews();
        loadDish();
    }

    private void initViews() {
        leftCountText = (TextView) findViewById(R.id.tv_dinner_count);
        unitText = (TextView) findViewById(R.id.unit);
        dishNameText = (TextView) findViewById(R.id.dish_name);
        soldOutPeopleText = (TextView) findViewById(R.id.sold_out_people);
        findViewById(R.id.save).setOnClickListener(this);
        startTimeText = (TextView) findViewById(R.id.start_time);
        startTimeText.setOnClickListener(this);
        endTimeText = (TextView) findViewById(R.id.end_time);
        endTimeText.setOnClickListener(this);

        TextView deleteText = (TextView) findViewById(R.id.delete);
        deleteText.setOnClickListener(this);

        DialogTitleBar dialogTitleBar = (DialogTitleBar) findViewById(R.id.title_bar);
        dialogTitleBar.setOnCloseListener(EditSoldOutDialogClickListener.create(this));

        // add and edit a sold out type ui is different
        if (isAdd) {
            dialogTitleBar.setTitle(R.string.add_sold_out);
            deleteText.setVisibility(View.GONE);
        } else {
            dialogTitleBar.setTitle(R.string.edit_sold_out);
            deleteText.setVisibility(View.VISIBLE);
            deleteText.setText(R.string.delete);
        }

        clearCountEdit = (EditText) findViewById(R.id.clear_count);
        clearCountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The left count follows whatever is typed in the clear count field and shows 0
                // when the field is empty; typing 12 shows 12.
                if (TextUtils.isEmpty(clearCountEdit.getText().toString())) {
                    leftCountText.setText("0");
                } else {
                    leftCountText.setText(clearCountEdit.getText());
                }
            }
        });


    }

    /**
     * Finishes the screen without sending any request.
     */
    void onCloseClicked(View v) {
        finish();
    }

    /**
     * add or edit sold out add date to ui
     */
    private void loadDish() {
        // Replaces the default empty bean with the intent's dish; if the extra is missing, the
        // form fields stay as laid out.
        dish = (SoldOutDishBean) getIntent().getSerializableExtra("sold_out_dish");
        if (dish != null) {
            if (!isAdd) {
                // Editing shows the stored counts and time range. Adding starts with empty fields,
                // the start time set to now and no end time, so save requires an end time to be
                // picked first.
                clearCountEdit.setText(String.format("%s", dish.clear_count));
                leftCountText.setText(String.format("%s", dish.left_count));

                startTimeText.setText(
                        DateUtils.formatTime(dateFormat, dish.begin));
                endTimeText.setText(DateUtils.formatTime(dateFormat, dish.end));
            } else {
                endTimeText.setText("");
                clearCountEdit.setText("");
                leftCountText.setText("");
                startTimeText.setText(DateUtils.formatTime(dateFormat, System.currentTimeMillis()));
            }
            // The name, unit and sold-out user's name are shown in both modes.
            soldOutPeopleText.setText(dish.user.name);
            dishNameText.setText(dish.name);
            unitText.setText(dish.unit);
        }
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.delete: // delete button
                // Delete sends both the entry id and the dish id of the dish passed in.
                SoldOutDishDeleteRequest.execute(this, dish.id, dish.dish_id, deleteListener);
                break;
            case R.id.save: {
                // press save button: check whether any of the inputs is empty
                if (TextUtils.isEmpty(clearCountEdit.getText().toString())) {
                    showToastResource(R.string.sold_out_number_can_not_be_empty);
                } else if (TextUtils.isEmpty(startTimeText.getText().toString())) {
                    showToastResource(R.string.begin_time_can_not_be_empty);
                } else if (TextUtils.isEmpty(endTimeText.getText().toString())) {
                    showToastResource(R.string.end_time_can_not_be_empty);
                } else {
                    // The count is parsed as a float from the field text; an empty field never
                    // reaches this line because of the check above.
                    float count = Float.parseFloat(clearCountEdit.getText().toString());
                    long firstTime = DateUtils.parseTime(dateFormat, startTimeText.getText().toString());
                    long secondTime = DateUtils.parseTime(dateFormat, endTimeText.getText().toString());
                    // if the end time is not after the start time
                    if (firstTime >= secondTime) {
                        showToastResource(R.string.toast_end_time_should_be_later_than_start_time);

                    } else {
                        if (isAdd) {
                            // add sold out
                            showMessageResource(R.string.sending_request);
                            // Adding sends the dish id with the count and time range.
                            SoldOutDishSetRequest.execute(this, dish.dish_id, count,
                                    firstTime, secondTime, setListener);
                        } else {
                            // edit sold out
                            showMessageResource(R.string.sending_request);
                            // Editing also sends the entry id, and the parsed count fills both
                            // count arguments.
                            SoldOutDishEditRequest.execute(this, dish.id, dish.dish_id, firstTime, secondTime,
                                    count, count, editListener);
                        }


                    }
                }
                break;
            }
            case R.id.start_time:
                String startTime = startTimeText.getText().toString();
                intent = new Intent(EditSoldOutDialog.this, SelectDateActivity2.class);
                intent.putExtra("time", startTime);
                startActivityForResult(intent, START_TIME_REQUEST);
                break;
            case R.id.end_time:
                String endTime = endTimeText.getText().toString();
                intent = new Intent(EditSoldOutDialog.this, SelectDateActivity2.class);
                intent.putExtra("time", endTime);
                startActivityForResult(intent, END_TIME_REQUEST);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result changes a label; a cancelled picker leaves the label as it was.
        if (resultCode == RESULT_OK) {
            String outData = null;
            if (data != null) {
                // The picker returns its chosen time under newdata. A null intent sets the label
                // to empty text, which save then reports as missing.
                outData = data.getStringExtra("newdata");
            }
            if (requestCode == START_TIME_REQUEST) {
                startTimeText.setText(outData);
            }
            if (requestCode == END_TIME_REQUEST) {
                endTimeText.setText(outData);
            }
        }
    }

    /**
     * 添加估清
     */
    class SetListener implements PostTask.OnPostListener {
        @Override
        public void onFail(ResponseError error) {
            hideMessageWithText(error.getMessage());
        }

        @Override
        public void onSuccess(Response response) {
            // The cached bean takes the dish id, time range and user from the response, and only
            // the name from the local dish.
            SoldOutDishSetResponse setResponse = (SoldOutDishSetResponse) response;

            if (setResponse.isSuccess()) {
                // Raises the static needReload flag on SoldOutActivity before this screen closes.
                SoldOutActivity.needReload = true;
                showMessageStickyResource(R.string.add_sold_out_success);
                SoldOutDishBean bean = new SoldOutDishBean();
                bean.dish_id = setResponse.dish_id;
                bean.begin = setResponse.begin;
                bean.end = setResponse.end;
                bean.user = setResponse.user;
                bean.name = dish.name;
                SoldOutDishCache.putSoldOutDish(bean);
                EditSoldOutDialog.this.finish();
            } else {
                hideMessageWithText(response.getMessage());
            }
        }
    }

    /**
     * 删除估清
     */
    class DeleteListener implements PostTask.OnPostListener {
        @Override
        public void onFail(ResponseError error) {
            hideMessageWithText(error.getMessage());
        }

        @Override
        public void onSuccess(Response response) {
            SoldOutDishDeleteResponse deleteResponse = (SoldOutDishDeleteResponse) response;

            // A successful delete only raises the reload flag and closes; unlike set and edit, it
            // puts nothing into SoldOutDishCache.
            if (deleteResponse.isSuccess()) {
                SoldOutActivity.needReload = true;
                EditSoldOutDialog.this.finish();
            } else {
                hideMessageWithText(response.getMessage());
            }
        }
    }

    /**
     * 编辑估清
     */
    class EditListener implements PostTask.OnPostListener {
        @Override
        public void onFail(ResponseError error) {
            hideMessageWithText(error.getMessage());
        }

        @Override
        public void onSuccess(Response response) {
            SoldOutDishEditResponse editResponse = (SoldOutDishEditResponse) response;
            if (editResponse.isSuccess()) {
                SoldOutActivity.needReload = true;
                // As in SetListener, everything but the name comes from the server response.
                SoldOutDishBean bean = new SoldOutDishBean();
                bean.dish_id = editResponse.dish_id;
                bean.begin = editResponse.begin;
                bean.end = editResponse.end;
                bean.user = editResponse.user;
                bean.name = "" + dish.name;
                SoldOutDishCache.putSoldOutDish(bean);
                EditSoldOutDialog.this.finish();

            } else {
                // A refused edit keeps the dialog open and shows the server message.
                hideMessageWithText(response.getMessage());
            }
        }
    }
}
