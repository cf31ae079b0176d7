/*
 * Start-up screen that gates the app on permissions and shows a first-run guide. From Android M
 * on, it first sends the user to the overlay permission settings screen, then requests storage and
 * phone-state permissions through EasyPermissions; earlier versions skip both steps. Once
 * everything is held, setupPages shows a four-image guide whose last page offers an enter button.
 * If that button was used on an earlier run, setupPages instead opens HomeActivity after 300 ms.
 * Denied permissions lead to dialogs that retry, open the app settings page or finish the
 * activity.
 */
package com.dortevel.menu.ui.home;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.dao.config.SystemInfo;
import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.lib.utils.easypermissions.EasyPermissions;
import com.dortevel.menu.lib.utils.RxTransformers;
import com.dortevel.menu.service.init.InitAddressDataTask;
import com.dortevel.menu.service.init.InitTemplateTask;
import com.dortevel.menu.support.library.viewpagerindicator.CirclePageIndicator;
import com.dortevel.menu.ui.BaseActivity;
import com.dortevel.menu.ui.adapter.GuidanceViewPagerAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;

/**
 * 导航界面
 */
public class GuidanceActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks{

    /**
     * Request codes that tell the overlay settings result apart from the runtime permission result
     * in their callbacks.
     */
    private final static int REQUEST_OVERLAY_PERMISSION = 101;

    private final static int REQUEST_PERMISSIONS = 103;

    private ViewPager viewPager;

    private CirclePageIndicator pageIndicator;

    private TextView enterButton;

    /**
     * Checked as one set: storage read and write plus phone state. A grant is only acted on when
     * all three are held.
     */
    private String[] requiredPermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guidance);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        enterButton = (TextView) findViewById(R.id.tv_enter);
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the guide as seen, so on later launches setupPages goes straight to
                // HomeActivity.
                SystemInfo.setStartActivity("GuidanceActivity",true);
                Intent intent = new Intent(getContext(), HomeActivity.class);
                startActivity(intent);
                finish();
            }
        });
        // A false result means a permission request is pending. Only the first guide image is
        // shown as background until a permission callback sets up the pages.
        if (!checkPermissions()){
            FrameLayout parentLayout = (FrameLayout) findViewById(R.id.fl_parent);
            parentLayout.setBackgroundResource(R.drawable.guidance_1);
        }
    }

    @Override
    protected void onDestroy() {
        // Pager children are removed before the base class teardown.
        if (viewPager !=null){
            viewPager.removeAllViews();
        }
        super.onDestroy();
    }

    private void setupPages(){
        // This is the flag the enter button sets. On the first run it is unset, so the pager is
        // built instead.
        if (SystemInfo.isStartActivity("GuidanceActivity")){// 非第一次进入该界面时，300毫秒后直接导航到首页
            Observable.timer(300, TimeUnit.MILLISECONDS)
                    .compose(RxTransformers.io())
                    .subscribe(this::navigateToHome);
        }else {
            ArrayList<Integer> mImageRes = new ArrayList<>();
            mImageRes.add(R.drawable.guidance_1);
            mImageRes.add(R.drawable.guidance_2);
            mImageRes.add(R.drawable.guidance_3);
            mImageRes.add(R.drawable.guidance_4);
            final GuidanceViewPagerAdapter adapter = new GuidanceViewPagerAdapter(mImageRes, this);
            viewPager.setAdapter(adapter);
            pageIndicator.setViewPager(viewPager);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    pageIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                    pageIndicator.onPageSelected(position);
                    // With four images the last index is 3. Reaching it swaps the dot indicator
                    // for the enter button, and moving back swaps them again.
                    if (position==adapter.getCount()-1){
                        enterButton.setVisibility(View.VISIBLE);
                        pageIndicator.setVisibility(View.GONE);
                    }else {
                        pageIndicator.setVisibility(View.VISIBLE);
                        enterButton.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    pageIndicator.onPageScrollStateChanged(state);
                }
            });
        }

    }

    /**
     * 进入主页面
     */
    void navigateToHome(Long aLong){
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    /**
     * 权限已具备时显示引导页并返回true，正在申请权限时返回false
     */
    private boolean checkPermissions(){
        // && binds tighter than ||, so below M neither request method runs. From M on, the overlay
        // request is tried first; if it opens the settings screen it returns true, and the &&
        // skips the storage request until onActivityResult. Pages are set up here only when both
        // requests report nothing to ask.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || !requestOverlayPermission() && !requestStoragePermissions()) {
            setupPages();
            return true;
        }
        return false;
    }

    /**
     * Returns true only when it has launched the system screen for the overlay permission. The
     * answer arrives in onActivityResult under REQUEST_OVERLAY_PERMISSION.
     */
    @TargetApi(23)
    private boolean requestOverlayPermission() {
        if (!Settings.canDrawOverlays(this)) {
            LogUtils.logDebug("request overlay permission");
            startActivityForResult(
                    new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getPackageName())), REQUEST_OVERLAY_PERMISSION);
            return true;
        }
        return false;
    }

    /**
     * Returns true when at least one of requiredPermissions is missing and a request has been
     * started. The outcome returns through onRequestPermissionsResult.
     */
    @TargetApi(23)
    private boolean requestStoragePermissions(){
        if (!EasyPermissions.hasPermissions(this, requiredPermissions)){
            EasyPermissions.requestPermissions(this, getString(R.string.need_protected_permissions), REQUEST_PERMISSIONS, requiredPermissions);
            return true;
        }else {
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (requestCode == REQUEST_OVERLAY_PERMISSION) {
                // If the overlay permission is still missing after the settings screen, a dialog
                // lets the user reopen that screen or finish. Nothing else proceeds until the
                // permission is granted.
                if (!Settings.canDrawOverlays(this)) {
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.get_permissions)
                            .setMessage(R.string.need_overlay_permission)
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                                    startActivityForResult(intent, REQUEST_OVERLAY_PERMISSION);
                                }
                            })
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            })
                            .create()
                            .show();
                } else {
                    // Once overlay is granted, the flow moves on to the runtime permissions, and
                    // the pages are set up at once if those are already held.
                    if (!requestStoragePermissions()){
                        setupPages();
                    }
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions with this activity as the callback target, which
        // leads to onPermissionsGranted or onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        LogUtils.logDebug("onPermissionsGranted:" + requestCode + ":" + perms.size());
        // The callback can report only part of the request, so the full set is checked again. The
        // template and address init tasks start only once all are held, just before the pages are
        // set up.
        if (EasyPermissions.hasPermissions(this, requiredPermissions)){
            new InitTemplateTask(this).start();
            new InitAddressDataTask(this).start();
            setupPages();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, final List<String> deniedPermissions) {
        LogUtils.logDebug("onPermissionsDenied:" + requestCode + ":" + deniedPermissions.size());

        // Denials under other request codes are ignored.
        if (requestCode == REQUEST_PERMISSIONS) {
            Iterator<String> iterator = deniedPermissions.iterator();
            while (iterator.hasNext()){
                String permission = iterator.next();
                // shouldShowRequestPermissionRationale returns false when the system will no
                // longer show the prompt, for example after "don't ask again". The dialog then
                // offers the app details settings page, and the activity finishes whichever button
                // is pressed. The return means only one such dialog appears.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this,permission)){
                    new AlertDialog.Builder(this)
                            .setMessage(R.string.need_protected_permissions)
                            .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                                    startActivity(intent);
                                    finish();
                                }
                            })
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            })
                            .create()
                            .show();
                    return;
                }
            }
            // Reached only when every denied permission can still be prompted. This dialog offers
            // to request just the denied ones again under the same request code, or to finish.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.get_permissions)
                    .setMessage(R.string.need_protected_permissions)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String[] deniedPermissionArray = new String[deniedPermissions.size()];
                            for (int i=0;i<deniedPermissions.size();i++){
                                deniedPermissionArray[i] = deniedPermissions.get(i);
                            }
                            EasyPermissions.requestPermissions(GuidanceActivity.this, getString(R.string.need_protected_permissions),
                                    REQUEST_PERMISSIONS,deniedPermissionArray);
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .create()
                    .show();
        }
    }

}
