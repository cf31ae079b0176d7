/*
 * Takes the app from its first screen to the home screen as a user would: it answers the overlay
 * and runtime permission requests and pages through the guide. launch and toHome are static so
 * helpers such as ShopSession reuse them, and toHome expects the activity launch returned. The run
 * test prints a text description of the home screen and of the first screen started over it, if
 * any.
 */
package com.dortevel.menu;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;

import com.dortevel.mango.R;
import com.dortevel.menu.ui.home.GuidanceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSettings;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the start command runs (see Start): the app from its launcher, the way a user starts it. The user's part is
 * only what a person does on the screens: allow the permissions asked for, page through the guide, press Enter.
 */
public class StartScreen extends AppTestBase {

    /** The guide pages the first start shows. */
    public static Activity launch() {
        Activity guidance = start(GuidanceActivity.class);
        // (an earlier test's late answer may have started a screen from the application meanwhile: passed over)
        Intent asked = nextStarted(guidance);
        // Every intent read here is consumed, so intents started before the overlay request are
        // gone for later nextStarted calls; null means the overlay was never asked for.
        while (asked != null && !Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(asked.getAction())) {
            asked = nextStarted(guidance);
        }
        if (asked != null) {
            // the user allows drawing over other apps in the system screen
            ShadowSettings.setCanDrawOverlays(true);
            shadowOf(guidance).receiveResult(asked, Activity.RESULT_OK, null);
            idle();
        }
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE};
        // The permission dialog is answered only when the guide actually requested permissions,
        // and the answer uses the guide's own request code.
        if (shadowOf(guidance).getLastRequestedPermission() != null) {
            // the user allows the permissions in the system dialog
            shadowOf(guidance.getApplication()).grantPermissions(storage);
            int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED,
                    PackageManager.PERMISSION_GRANTED};
            guidance.onRequestPermissionsResult(shadowOf(guidance).getLastRequestedPermission().requestCode,
                    storage, granted);
            idle();
        }
        return guidance;
    }

    /**
     * From the launcher to the home screen: on a first start the last guide page's Enter button; on later starts the
     * guide goes on to the home screen by itself.
     */
    public static Activity toHome(Activity guidance) {
        ViewPager pages = (ViewPager) guidance.findViewById(R.id.view_pager);
        // An adapter means the guide is showing its pages; jumping to the last page makes the
        // Enter button reachable before the click.
        if (pages.getAdapter() != null) {
            pages.setCurrentItem(pages.getAdapter().getCount() - 1);
            idle();
            click(guidance, R.id.tv_enter);
        }
        Intent[] home = new Intent[1];
        // The lambda stores the found intent in a one-element array because it cannot assign a
        // local variable. waitFor retries until an app screen is started.
        waitFor("the home screen", () -> (home[0] = startedScreen(guidance)) != null);
        // The activity is built from the intent's component class, so whatever screen the guide
        // started is returned, not necessarily HomeActivity.
        return Robolectric.buildActivity(intentClass(home[0]), home[0]).setup().get();
    }

    /** The next app screen the activity started, passing over system screens (intents with no component). */
    public static Intent startedScreen(Activity activity) {
        // Skipped system intents are consumed too, and null means no app screen has been started
        // yet.
        for (Intent intent = nextStarted(activity); intent != null; intent = nextStarted(activity)) {
            if (intent.getComponent() != null) {
                return intent;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static Class<? extends Activity> intentClass(Intent intent) {
        try {
            // Throws AssertionError when the component's class is not on the classpath; an intent
            // without a component fails with NullPointerException.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void run() {
        Activity home = toHome(launch());
        System.out.println("== " + home.getClass().getName());
        System.out.println(describe(home.getWindow().getDecorView()));
        // Only the first intent the home screen started is built and described.
        Intent over = nextStarted(home);
        if (over != null) {
            Activity dialog = Robolectric.buildActivity(intentClass(over), over).setup().get();
            System.out.println("== over it: " + dialog.getClass().getName());
            System.out.println(describe(dialog.getWindow().getDecorView()));
        }
    }
}
