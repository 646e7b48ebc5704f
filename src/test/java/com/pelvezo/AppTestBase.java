package com.pelvezo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelvezo.app.login.LoginActivity;
import com.pelvezo.app.main.view.HomeActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import orderhost.OrderHostServer;
import orderhost.Store;

/**
 * Runs the app under Robolectric against the backend stand-in, started fresh for every test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    public static final String OWNER = "13800138000";
    public static final String OWNER_PASSWORD = "123456";
    public static final String WAITER = "13800138001";
    public static final String WAITER_PASSWORD = "654321";

    protected OrderHostServer server;

    @Before
    public void startBackend() throws Exception {
        server = OrderHostServer.startFresh();
    }

    /** Runs the main looper until condition holds (the app's requests answer on other threads). */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Waits until the activity starts another one, and returns that intent. */
    public static Intent waitForStarted(final Activity activity) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor("an activity started from " + activity.getClass().getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(activity).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    /** Waits for a toast with this text; then forgets the toasts shown, so a later wait needs a new one. */
    public static void waitForToast(final String text) throws Exception {
        waitFor("toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        });
        ShadowToast.reset();
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return controller(type, intent).get();
    }

    public static <T extends Activity> ActivityController<T> controller(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        assertTrue(view.performClick());
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens Home with a login's intent and waits until it has loaded the shop and its tables. */
    public ActivityController<HomeActivity> openHome(Intent intent) throws Exception {
        final ActivityController<HomeActivity> home = controller(HomeActivity.class, intent);
        waitFor("Home's shop and tables", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(home.get(), R.id.home_shop_name).equals(Store.str(server.store.shop, "shop_name"))
                        && ReflectionHelpers.getField(home.get(), "mAllTableInfo") != null;
            }
        });
        return home;
    }

    /** Logs in from the app's start and returns the intent that opens the home screen. */
    public Intent login(String phone, String password) throws Exception {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        type(login, R.id.login_account_et, phone);
        type(login, R.id.login_password_et, password);
        click(login, R.id.login_login_btn);
        return waitForStarted(login);
    }
}
