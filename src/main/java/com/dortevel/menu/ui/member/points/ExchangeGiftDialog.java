/*
 * Trades a member's points for a gift. The member comes in under "memberBean". Tapping the gift
 * field opens SelectGiftDialog with the member's balance, and the gift it returns under EXTRA_GIFT
 * is remembered and its point cost shown. On confirm, the cost is subtracted from the member
 * before the exchange is posted and added back if the request fails, so after a success the
 * returned member already holds the reduced balance.
 */
package com.dortevel.menu.ui.member.points;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.member.ExchangeGiftBean;
import com.dortevel.menu.bean.member.GiftBean;
import com.dortevel.menu.bean.member.MemberBean;
import com.dortevel.menu.model.cloud.PostTask;
import com.dortevel.menu.model.cloud.Response;
import com.dortevel.menu.model.cloud.member.points.ExchangeGiftRequest;
import com.dortevel.menu.ui.PopupActivity;

/**
 * 兑换礼物
 */
public class ExchangeGiftDialog extends PopupActivity {
    /**
     * Keys shared with SelectGiftDialog, which reads EXTRA_POINTS from its intent and returns the
     * chosen gift under EXTRA_GIFT.
     */
    public static final String EXTRA_POINTS = "points";
    public static final String EXTRA_GIFT = "gift";
    private static final int REQUEST_SELECT_GIFT = 1;

    private TextView pointsValueView;
    private TextView giftNameView;
    private EditText remarkEdit;

    private MemberBean member;
    /**
     * Null until a gift is picked; submit refuses to send anything while it is null.
     */
    private GiftBean selectedGift;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyPosition(new Position(PosGravity.Center));
        setContentView(R.layout.exchange_gift_dialog);
        setTitle(R.string.exchange_gift);
        initViews();
    }

    private void initViews() {
        TextView phoneTv = (TextView) findViewById(R.id.tv_member_phone_number);
        TextView nameTv = (TextView) findViewById(R.id.tv_member_name);
        TextView cardTv = (TextView) findViewById(R.id.tv_card_number_out);
        TextView pointsTv = (TextView) findViewById(R.id.tv_member_old_points);

        member = (MemberBean) getIntent()
                .getSerializableExtra("memberBean");
        phoneTv.setText(formatLine(R.string.member_phone_number_colon, member.phone));
        nameTv.setText(formatLine(R.string.member_name_colon, member.name));
        cardTv.setText(formatLine(R.string.card_number_out_colon, member.card_code));
        pointsTv.setText(formatLine(R.string.member_old_points_colon, member.points + ""));

        pointsValueView = (TextView) findViewById(R.id.tv_Charge_reduced_points_value);
        // Shows a cost of 0 until a gift is chosen.
        showPoints(0);
        giftNameView = (TextView) findViewById(R.id.tv_select_gifts);
        remarkEdit = (EditText) findViewById(R.id.et_remark);
    }

    private String formatLine(int nameRes, String value) {
        value = TextUtils.isEmpty(value) ? "" : value;
        return getString(nameRes) + "\r\r\r\r" + value;
    }

    private void showPoints(int points) {
        pointsValueView.setText(formatLine(R.string.reduced_points_value, points + ""));
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                submit();
                break;

            case R.id.tv_select_gifts:
                selectGift();
                break;
        }
    }

    private void selectGift() {
        Intent intent = new Intent(this, SelectGiftDialog.class);
        // Passes the member's full current balance to the gift list, which receives it as an int
        // extra.
        intent.putExtra(EXTRA_POINTS, member.points);
        startActivityForResult(intent, REQUEST_SELECT_GIFT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancelled selection, keeps the previous gift and the cost
        // already displayed.
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case REQUEST_SELECT_GIFT:
                    selectedGift = (GiftBean) data.getSerializableExtra(EXTRA_GIFT);
                    showPoints(selectedGift.points);
                    giftNameView.setText(selectedGift.gift_name);
                    break;
            }
        }
    }

    private void submit(){
        if(selectedGift == null){
            showToast("请选择礼物");
            return;
        }
        // For example, 500 points and a 200-point gift leave 300 on the member while the request
        // runs, and the exchange bean is built after this subtraction.
        member.points -= selectedGift.points;
        ExchangeGiftBean bean = ExchangeGiftBean.getExchangeGiftBean(member, selectedGift, remarkEdit.getText().toString());
        submitExchange(bean);
    }

    private void submitExchange(ExchangeGiftBean bean){
        showMessage("正在兑换礼物...");
        // Captured before the call so that both failure paths add back exactly the amount taken,
        // for example returning 300 to 500.
        final int cost = selectedGift.points;
        ExchangeGiftRequest.execute(bean, new PostTask.OnPostListener() {

            @Override
            public void onSuccess(Response response) {
                if(response.isSuccess()){
                    dismissMessage();
                    returnResult();
                } else {
                    // Restoring here and in onFail undoes the subtraction made in submit, so a
                    // retry starts from the original balance.
                    member.points += cost;
                    hideMessageWithText(response.errorMsg);
                }
            }

            @Override
            public void onFail(ResponseError error) {
                member.points += cost;
                hideMessageWithText(error.getMessage());
            }
        });
    }

    private void returnResult(){
        Intent intent = new Intent();
        intent.putExtra("memberBean", member);
        setResult(RESULT_OK, intent);
        finish();
    }
}
