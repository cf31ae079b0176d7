/*
 * Helpers that open menu-editor screens under Robolectric the way the app chains them. A caller
 * starts an activity for a result; openFor builds that activity from the caller's pending intent,
 * and returnResult removes that same intent and hands the activity's result back. openFor only
 * peeks, so it must run before returnResult.
 */
package com.dortevel.menu.ui.edit;

import android.app.Activity;
import android.content.Intent;

import com.dortevel.mango.R;

import org.robolectric.Robolectric;

import static com.dortevel.menu.AppTestBase.click;
import static com.dortevel.menu.AppTestBase.idle;
import static com.dortevel.menu.AppTestBase.type;
import static com.dortevel.menu.AppTestBase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Menu-editor screens opened as the app opens them, and a cookbook made through the add dialog. */
public final class MenuEditFixture {

    private MenuEditFixture() {
    }

    /**
     * Fails unless the intent targets exactly the requested class. It then runs setup, so the
     * activity comes back created, started and resumed.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static <T extends Activity> T openFor(Activity caller, Class<T> type) {
        return open(type, shadowOf(caller).peekNextStartedActivityForResult().intent);
    }

    static void returnResult(Activity caller, Activity dialog) {
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        // Delivers the result keyed by the original intent, as the framework would to
        // onActivityResult. idle then runs whatever the caller posts in response.
        shadowOf(caller).receiveResult(started, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        idle();
    }

    /** Creates a cookbook through the add dialog and gives its id. */
    static String addCookbook(String name) {
        // Built with no intent, so nothing here checks how a caller would launch the dialog.
        MenuAddDialog add = Robolectric.buildActivity(MenuAddDialog.class).setup().get();
        type(add, R.id.edit_menuName, name);
        click(add, R.id.confirm);
        // The dialog finishes only after the cookbook is sent, so the result intent is read once
        // it is finishing.
        waitFor("the cookbook", add::isFinishing);
        return shadowOf(add).getResultIntent().getStringExtra("menu_id");
    }
}
