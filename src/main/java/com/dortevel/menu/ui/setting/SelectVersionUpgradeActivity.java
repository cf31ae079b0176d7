/*
 * Asks whether to install a newer app version, showing the version name and release notes taken
 * from the launching intent. Callers build that intent with the static intent factory, and
 * showVersionInfo reads the same keys back. Confirm starts the download service with the APK URL
 * and version code, opens the download progress dialog and closes this screen. Cancel only closes
 * it. Touching outside does not dismiss it.
 */
package com.dortevel.menu.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.ZimeApp;
import com.dortevel.menu.service.DownloadApkService;
import com.dortevel.menu.ui.BaseActivity;

/**
 * 发现新版本，是否升级
 */
public class SelectVersionUpgradeActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleView;
    private TextView contentView;
    private int versionCode;
    private String apkUrl;
    /**
     * These keys link the intent factory to showVersionInfo. If a key is renamed on one side only,
     * the version code falls back to -1 and the strings come back null.
     */
    private static final String versionCodeKey = "version_code";
    private static final String versionNameKey = "version_name";
    private static final String apkUrlKey = "apk_url";
    private static final String introKey = "intro";

    /**
     * 请使用该方法返回Intent，则必须传入以下参数，否则无法正常使用：
     *
     * @param version_code 版本号
     * @param name         版本名字
     * @param apkUrl       Apk更新地址
     * @param intro        更新说明
     */
    public static Intent intent(int version_code, String name, String apkUrl,
                                String intro) {
        Intent intent = new Intent(ZimeApp.getInstance(), SelectVersionUpgradeActivity.class);
        intent.putExtra(versionCodeKey, version_code);
        intent.putExtra(versionNameKey, name);
        intent.putExtra(apkUrlKey, apkUrl);
        intent.putExtra(introKey, intro);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sel_version_upgrade);
        setFinishOnTouchOutside(false);
        // Must run before showVersionInfo, which writes into the views found here.
        initViews();
        showVersionInfo();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_context);
        // Lets long release notes scroll inside the text view instead of being cut off.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());

        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    private void showVersionInfo() {

        // -1 marks a missing version code. It is passed unchanged to the download service on
        // confirm.
        versionCode = getIntent().getIntExtra(versionCodeKey, -1);

        String version_name = getIntent().getStringExtra(versionNameKey);
        apkUrl = getIntent().getStringExtra(apkUrlKey);
        String intro = getIntent().getStringExtra(introKey);
        titleView.setText(version_name);
        contentView.setText(intro);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // 开启下载Apk服务
                Intent startService = new Intent(this, DownloadApkService.class);
                startService.setAction("com.dortevel.mango.DOWNLOAD_APP");
                startService.putExtra("URL", apkUrl);
                startService.putExtra("version_code", versionCode);
                startService(startService);
                startActivity(DownloadApkDialog.newIntent());
                finish();
                break;
            case R.id.tv_cancel:
                finish();
                break;
        }
    }
}
