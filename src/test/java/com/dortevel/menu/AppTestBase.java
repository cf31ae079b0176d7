/*
 * Gives every Robolectric test the starting state of a freshly started app process. It clears or
 * rebuilds the app's static singletons, points the server settings at the shared cloud stub, then
 * creates the application and runs pending main-looper work. Subclasses drive screens with start,
 * click and type, wait for background work with waitFor, and inspect results with describe or
 * nextStarted. The order in startApp matters: lazy singletons are cleared and ServerConfig is set
 * before getApplication creates the app, and eager singletons are rebuilt only after that.
 */
package com.dortevel.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortevel.menu.stub.CloudServerStub;
import com.dortevel.menu.stub.NetPrinterStub;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the real ZimeApp (from the manifest) against the cloud stand-in on a free loopback port. The application is
 * created lazily, so ServerConfig points at the stand-in before ZimeApp.onCreate and before ZimeURL is first used.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public abstract class AppTestBase {

    /**
     * The shared stub instance, fetched again in each startApp.
     */
    protected CloudServerStub cloud;
    /**
     * Set in startApp from the lazily created application; the cast requires the manifest's
     * application class to be ZimeApp.
     */
    protected ZimeApp app;
    /** The test's network printer, if it started one; stopped after the test. */
    protected NetPrinterStub printer;

    /**
     * The app's process-wide singletons. On a device each process starts with none of them; Robolectric runs every
     * test in one class loader, so each test starts them anew, as a new process would. The lazy ones are made again
     * on first use; the eager ones (made when their class loads, and whose constructors need the application) are
     * made again once the application is there.
     */
    private static final String[] LAZY_SINGLETONS = {
            "com.dortevel.menu.dao.MenuDBHelper", "com.dortevel.menu.dao.AddressDBHelper",
            "com.dortevel.menu.model.cache.member.CreditMemberCache",
            "com.dortevel.menu.support.view.ProgressDialogManager",
            "com.dortevel.menu.print.monitor.PrintCommandListener", "com.dortevel.menu.print.service.PrintService",
            "com.dortevel.menu.print.service.PrintServiceStarter", "com.dortevel.menu.print.service.PrintTaskService",
            "de.greenrobot.event.EventBus",
    };
    private static final String[] EAGER_SINGLETONS = {
            "com.dortevel.menu.model.cache.TableOrderCache", "com.dortevel.menu.service.OrderPollingManager",
            "com.dortevel.menu.support.util.CrashHandler", "com.dortevel.menu.support.theme.ThemeManager",
    };

    /**
     * Each name is resolved with Class.forName, so a renamed or removed class makes startApp fail
     * with ClassNotFoundException.
     */
    private static void renewAll(String[] names, boolean eager) throws Exception {
        for (String name : names) {
            renew(Class.forName(name), eager);
        }
    }

    /** Sets the class's singleton field (in the class or a holder class inside it) to null or a new instance. */
    private static void renew(Class<?> type, boolean eager) throws Exception {
        // A singleton may sit in a nested holder class or in the type itself, so both are
        // searched, and every static field whose declared type is the class is reset.
        java.util.List<Class<?>> holders = new java.util.ArrayList<>(java.util.Arrays.asList(type.getDeclaredClasses()));
        holders.add(type);
        for (Class<?> holder : holders) {
            for (Field field : holder.getDeclaredFields()) {
                // Matching is on the exact field type, so a field declared as an interface or
                // supertype is left untouched.
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    Object fresh = null;
                    // Eager types get a new instance from their no-argument constructor, made
                    // accessible because it may be private; lazy types get null.
                    if (eager) {
                        Constructor<?> constructor = type.getDeclaredConstructor();
                        constructor.setAccessible(true);
                        fresh = constructor.newInstance();
                    }
                    field.setAccessible(true);
                    // The field is static, so the target object is null; a static final field
                    // would make set throw IllegalAccessException.
                    field.set(null, fresh);
                }
            }
        }
    }

    @Before
    public void startApp() throws Exception {
        // Cleared first so nothing from the previous test survives into this test's application
        // startup.
        renewAll(LAZY_SINGLETONS, false);
        cloud = CloudServerStub.shared();
        ServerConfig.serverHost = cloud.getServerHost();
        ServerConfig.menusV3Path = CloudServerStub.MENUS_V3_PATH;
        // The broadcast host is set to loopback, so whatever the app sends there stays on this
        // machine.
        ServerConfig.broadcastHost = "127.0.0.1";
        // This first access creates the application, which runs ZimeApp.onCreate against the
        // settings above.
        app = (ZimeApp) RuntimeEnvironment.getApplication();
        // Only now can these be rebuilt, because their constructors need the application created
        // on the line above.
        renewAll(EAGER_SINGLETONS, true);
        // A crash on a thread (here, or one left from an earlier test) is printed instead of reaching the app's
        // CrashHandler, whose restart would end the whole test JVM.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> error.printStackTrace());
        // a new process has seen no tap yet
        com.dortevel.menu.lib.utils.common.ViewClicks.reset(app);
        // Runs any main-looper work posted during startup, so each test begins from a settled
        // state.
        idle();
    }

    @After
    public void stopPrinter() throws Exception {
        // Tests that start no printer leave this null, and the check keeps stopPrinter from
        // failing for them.
        if (printer != null) {
            printer.stop();
        }
    }

    /** Runs what is queued on the main looper. */
    public static void idle() {
        // This does not wait for other threads; use waitFor when background work must finish
        // first.
        ShadowLooper.idleMainLooper();
    }

    /** Lets background work (network, executors) finish, running the main looper meanwhile, until the condition holds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The limit is a fixed 15 seconds of wall-clock time; a condition still false after that
        // fails the test with the given description.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Main-looper tasks run between checks because background results can be delivered
            // there; without this, a condition set by a posted callback would never become true.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The loop polls every 20 ms, so a full 15-second wait checks the condition about
                // 750 times.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // If the test thread is interrupted, the wait ends as a test failure rather than a
                // silent return.
                throw new AssertionError(e);
            }
        }
        // One last pass runs work that was posted just as the condition became true.
        idle();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        // Robolectric's setup drives create, start, postCreate, resume and visible in that order,
        // so the returned activity is already on screen.
        return Robolectric.buildActivity(type).setup().get();
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Works like the method above, except that the activity sees the given intent from
        // getIntent.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** The activity the given one started last (and takes it off the list), or null. */
    public static Intent nextStarted(Activity activity) {
        // Each call removes what it returns, so asserting twice on the same start fails the second
        // time.
        return shadowOf(activity).getNextStartedActivity();
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // A missing id fails with its resource name, which is clearer than a NullPointerException
        // from performClick.
        if (view == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        }
        // performClick runs the listener at once, and idle then runs anything the listener posted.
        view.performClick();
        idle();
    }

    /**
     * Sets the text directly, so no key events or input method are involved; a view that is not a
     * TextView throws ClassCastException.
     */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The screen as text: each view's class, id and text, indented by depth. */
    public static String describe(View view) {
        StringBuilder out = new StringBuilder();
        describe(view, 0, out);
        return out.toString();
    }

    private static void describe(View view, int depth, StringBuilder out) {
        // Views that are INVISIBLE or GONE are left out together with their children, so the
        // output shows only what is on screen.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Indent is two spaces per level, so a view three levels down starts with six spaces.
        for (int i = 0; i < depth; i++) {
            out.append("  ");
        }
        out.append(view.getClass().getSimpleName());
        // Only positive ids are looked up, so NO_ID, which is -1, is skipped.
        if (view.getId() > 0) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // an id made in code has no name
            }
        }
        // Empty text is left out, so empty fields don't add a pair of quotes.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited in drawing order, each one level deeper than its parent.
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), depth + 1, out);
            }
        }
    }
}
