/*
 * Shows a QR code built from the scan code in the intent, together with the amount to pay, as a
 * centred popup titled for WeChat payment. Extras are read during onCreate, because initViews
 * calls initData. Once the window is attached the code is rendered, and if that works qrCodeShown
 * is set and waitForPayment starts a background thread; onDestroy clears the flag.
 */
package com.dortevel.menu.ui.member.recharge;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.bean.member.MemberBean;
import com.dortevel.menu.di.component.ApiServiceBuilder;
import com.dortevel.menu.lib.utils.common.AmountFormatUtils;
import com.dortevel.menu.service2.MemberApi;
import com.dortevel.menu.ui.PopupActivity;

/**
 * 微信支付充值
 *
 */
public class WeChatRechargeDialog extends PopupActivity {

    private ImageView qrCodeView;
    private TextView payAmountView;
    private TextView realPayAmountView;

    private float recharge;
    private float real;

    private MemberBean member;

    private String scanCode;
    private String billNumber;

    /**
     * Set only after the bitmap is rendered.
     */
    private boolean qrCodeShown;
    private MemberApi memberService;

    public static Intent newIntent(float recharge, float real, String scanCode, String billNumber, MemberBean
            member) {
        // Built against the application instance rather than a caller's context.
        Intent intent = new Intent(ZimeApp.getInstance(), WeChatRechargeDialog.class);
        intent.putExtra("recharge", recharge);
        intent.putExtra("real", real);
        intent.putExtra("scanCode", scanCode);
        intent.putExtra("billNumber", billNumber);
        intent.putExtra("member", member);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyPosition(new Position(PosGravity.Center));
        setContentView(R.layout.wechat_recharge_dialog);
        setTitle(R.string.pay_wechat);
        initViews();
        memberService = ApiServiceBuilder.builder().appComponent(getAppComponent())
                .activityModule(getActivityModule()).build().memberApi();
    }

    private void initViews() {
        payAmountView = (TextView) findViewById(R.id.tv_pay);
        realPayAmountView = (TextView) findViewById(R.id.tv_realPay);
        qrCodeView = (ImageView) findViewById(R.id.iv_scanCode);
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        // Missing float extras default to 0 and missing objects to null.
        recharge = intent.getFloatExtra("recharge", 0);
        real = intent.getFloatExtra("real", 0);
        scanCode = intent.getStringExtra("scanCode");
        billNumber = intent.getStringExtra("billNumber");
        member = (MemberBean) intent.getSerializableExtra("member");

        // Both labels show the actual sum as a raw float string, for example "20.0".
        String payTips = getText(R.string.head_amount_of_pay).toString() + " " + real;
        payAmountView.setText(payTips);
        String realPayTips = getText(R.string.head_amount_of_paid).toString() + " " + real;
        realPayAmountView.setText(realPayTips);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        showQrCode(scanCode, billNumber);
    }

    /**
     * 显示二维码并等待支付结果
     */
    private void showQrCode(String ScanCode, String billNumber) {
        // Renders a 256 by 256 bitmap; if it comes back null, the image stays empty and no wait is
        // started.
        Bitmap qrCodeBitmap = AmountFormatUtils.createQrCode(256, 256, ScanCode);
        if (qrCodeBitmap != null) {
            qrCodeShown = true;
            qrCodeView.setImageBitmap(qrCodeBitmap);
            waitForPayment(billNumber);
        }
    }

    /**
     * 等待支付
     */
    private void waitForPayment(String payNumber) {
        // Sleeps 3 * 1000 ms = 3 s on a thread of its own, not the UI thread that attaches the
        // window, but only while qrCodeShown is true.
        new Thread(() -> {
            try {

                if (qrCodeShown) {
                    Thread.sleep(3 * 1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // waitForPayment reads this flag only once, before it sleeps.
        qrCodeShown = false;
    }

}
