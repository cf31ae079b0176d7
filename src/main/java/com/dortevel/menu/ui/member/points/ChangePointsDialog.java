/*
 * Adds points to, or removes points from, one member. The member arrives as a serialized
 * MemberBean under "memberBean" and is shown in four info lines, and two icons act as a toggle
 * between charge and reduce, with charge preselected. On confirm, submit checks the amount, works
 * out the new balance and posts a PointsOperationBean. Only a successful reply writes that balance
 * into the member, which is then returned to the caller under the same key with RESULT_OK.
 */
package com.dortevel.menu.ui.member.points;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.member.MemberBean;
import com.dortevel.menu.bean.member.MemberPointsBean;
import com.dortevel.menu.bean.member.PointsOperationBean;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.member.points.AddSubPointsRequest;
import com.dortevel.menu.ui.PopupActivity;

/**
 * 处理积分
 */
public class ChangePointsDialog extends PopupActivity {

    private ImageView chargeIcon;
    private ImageView reduceIcon;
    private EditText pointsEdit;
    private EditText remarkEdit;

    private MemberBean member;
    /**
     * Assigned by submit on each confirm, from the parsed field text, before the range checks run.
     */
    private int inputPoints;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyPosition(new Position(PosGravity.Center));
        setContentView(R.layout.change_points_dialog);
        setTitle(R.string.handle_Charge_reduced_points);
        initViews();
    }

    private void initViews() {
        TextView phoneTv = (TextView) findViewById(R.id.tv_member_phone_number);
        TextView nameTv = (TextView) findViewById(R.id.tv_member_name);
        TextView cardTv = (TextView) findViewById(R.id.tv_card_number_out);
        TextView pointsTv = (TextView) findViewById(R.id.tv_member_old_points);

        chargeIcon = (ImageView) findViewById(R.id.iv_charge_points);
        reduceIcon = (ImageView) findViewById(R.id.iv_reduced_points);
        // Charge starts selected and onClick swaps the two, so exactly one icon is selected and
        // submit can treat "charge not selected" as reduce.
        chargeIcon.setSelected(true);
        pointsEdit = (EditText) findViewById(R.id.et_Charge_reduced_points_value);
        remarkEdit = (EditText) findViewById(R.id.et_remark);

        // 会员信息
        member = (MemberBean) getIntent()
                .getSerializableExtra("memberBean");
        phoneTv.setText(formatLine(R.string.member_phone_number_colon, member.phone));
        nameTv.setText(formatLine(R.string.member_name_colon, member.name));
        cardTv.setText(formatLine(R.string.card_number_out_colon, member.card_code));
        // Appending "" gives the decimal text of the balance, so a balance of 0 shows as "0"
        // rather than an empty value.
        pointsTv.setText(formatLine(R.string.member_old_points_colon, member.points + ""));

    }

    /**
     * Joins the label from resources and the value with a fixed separator. A null or empty value
     * becomes "", so a missing phone or card number shows just the label.
     */
    private String formatLine(int nameRes, String value) {
        value = TextUtils.isEmpty(value) ? "" : value;
        return getString(nameRes) + "\r\r\r\r" + value;
    }

    /**
     * Dispatches by view id. Tapping the icon that is already selected changes nothing, while
     * tapping the other one selects it and clears the first.
     */
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_confirm:
                submit();
                break;

            case R.id.iv_charge_points:
                if(!chargeIcon.isSelected()){
                    chargeIcon.setSelected(true);
                    reduceIcon.setSelected(false);
                }
                break;

            case R.id.iv_reduced_points:
                if(!reduceIcon.isSelected()){
                    reduceIcon.setSelected(true);
                    chargeIcon.setSelected(false);
                }
                break;
        }
    }

    private void submit() {
        String points = pointsEdit.getText().toString();
        // Empty text shows a toast and nothing is sent.
        if(TextUtils.isEmpty(points)){
            showToastResource(R.string.toast_input_member_point);
            return;
        }
        int oldPoints = member.points;
        inputPoints = Integer.parseInt(points);
        int newPoints;
        int type;
        if(chargeIcon.isSelected()){
            // A single recharge above 10000 is refused, while 10000 itself passes; for example, 40
            // old points plus 10000 gives 10040.
            if(inputPoints > 10000){
                showToastResource(R.string.recharge_points_out_of_range);
                return;
            }
            newPoints = oldPoints + inputPoints;
            type = MemberPointsBean.OperationType.RECHARGE;
        } else {
            // A reduction may not exceed the current balance. With 120 points, taking 30 leaves
            // 90, taking 120 leaves 0, and taking 121 is refused with a toast.
            if(inputPoints > oldPoints){
                showToastResource(R.string.toast_sub_member_point_too_bigger);
                return;
            }
            newPoints = oldPoints - inputPoints;
            type = MemberPointsBean.OperationType.SUB_POINTS;
        }
        String remark = remarkEdit.getText().toString();
        // The request carries the operation type and the entered amount, not the new balance;
        // newPoints only updates the local copy after success.
        PointsOperationBean bean = PointsOperationBean.getPointsOperationBean(member, type, inputPoints, remark);
        submitPoints(bean, newPoints);
    }

    private void returnResult(){
        Intent intent = new Intent();
        intent.putExtra("memberBean", member);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void submitPoints(PointsOperationBean bean, final int newPoints){
        showMessageResource(R.string.toast_modifying_member_point);
        AddSubPointsRequest.execute(bean, new PostTask.OnPostListener() {

            @Override
            public void onSuccess(Response response) {
                if(response.isSuccess()){
                    dismissMessage();
                    // The balance changes on the local member only after the server reports
                    // success, so a failure leaves the member bean as it was and the dialog open.
                    member.points = newPoints;
                    returnResult();
                } else {
                    // A reply that reports failure shows its errorMsg, while onFail shows the
                    // ResponseError message instead.
                    hideMessageWithText(response.errorMsg);
                }
            }

            @Override
            public void onFail(ResponseError error) {
                hideMessageWithText(error.getMessage());
            }
        });
    }

}
