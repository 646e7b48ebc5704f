/*
 * Robolectric tests of sign-in and account screens: owner login, a stored login on restart, shop
 * registration, password reset with a picture code, and password change. Each test types into
 * fields and clicks through the base-class helpers. It then checks the started activity, a toast
 * or dialog message, and the account or application records left in the server's store.
 * waitForDialogMessage is the shared way to read a dialog produced by an asynchronous answer.
 */
package com.pelvezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.pelvezo.app.base.PelveZoApplication;
import com.pelvezo.app.login.LoginActivity;
import com.pelvezo.app.login.password.ChangePasswordActivity;
import com.pelvezo.app.login.password.ForgetPasswordActivity;
import com.pelvezo.app.main.view.HomeActivity;
import com.pelvezo.app.register.ShopRegisterActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import orderhost.Store;

public class LoginTest extends AppTestBase {

    @Test
    public void ownerLogsInBindsThePushIdAndReachesHome() throws Exception {
        Intent home = login(OWNER, OWNER_PASSWORD);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // A non-empty jgid on the stored account shows that login bound a push id.
        assertFalse(Store.str(Store.find(server.store.accounts, "username", OWNER), "jgid").isEmpty());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        type(login, R.id.login_account_et, OWNER);
        type(login, R.id.login_password_et, "000000");
        click(login, R.id.login_login_btn);
        // The message is read from the dialog that appears after the request returns, and must be
        // the server's text.
        assertEquals("用户名或密码错误", waitForDialogMessage());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aStoredLoginHidesTheFormAndGoesStraightHome() throws Exception {
        login(OWNER, OWNER_PASSWORD);
        // a new start of the app loads the saved login
        PelveZoApplication app = (PelveZoApplication) RuntimeEnvironment.getApplication();
        // Running the application's onCreate again reloads the saved login as a new process start
        // would.
        app.onCreate();
        LoginActivity again = launch(LoginActivity.class, new Intent());
        // INVISIBLE, not GONE: the form is hidden but still takes its place in the layout.
        assertEquals(View.INVISIBLE, again.findViewById(R.id.login_phone_container).getVisibility());
        // The stored login completes asynchronously, so waitForStarted polls for Home to be
        // started.
        assertEquals(HomeActivity.class.getName(), waitForStarted(again).getComponent().getClassName());
    }

    @Test
    public void leavingDuringTheStoredLoginsPushBindDropsItsLateAnswer() throws Exception {
        login(OWNER, OWNER_PASSWORD);
        PelveZoApplication app = (PelveZoApplication) RuntimeEnvironment.getApplication();
        app.onCreate();
        // a callback that throws on the main looper ends the app; here it fails the test
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler before = main.getUncaughtExceptionHandler();
        main.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                throw new AssertionError("the app crashed", e);
            }
        });
        try {
            // the stand-in answers the bind only after the screen is gone
            synchronized (server.store) {
                // The first login screen goes through pause, stop and destroy while the store's
                // monitor is held. Its pending work therefore meets a destroyed activity.
                controller(LoginActivity.class, new Intent()).pause().stop().destroy();
            }
            LoginActivity again = launch(LoginActivity.class, new Intent());
            assertEquals(HomeActivity.class.getName(), waitForStarted(again).getComponent().getClassName());
            // Besides reaching Home, the second screen must not show an error toast caused by the
            // first screen's late answer.
            assertFalse(ShadowToast.showedToast("Error"));
        } finally {
            main.setUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void registerAShopChecksTheFieldsAndSubmits() throws Exception {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        click(login, R.id.shop_register_link);
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(ShopRegisterActivity.class.getName(), intent.getComponent().getClassName());
        ShopRegisterActivity register = launch(ShopRegisterActivity.class, intent);
        // Submitting the empty form yields the city message, so city is the first field checked.
        click(register, R.id.shop_register_submit);
        assertEquals("请填写城市", ShadowToast.getTextOfLatestToast());
        type(register, R.id.shop_register_city, "成都");
        type(register, R.id.shop_register_contract, "张三");
        type(register, R.id.shop_register_phone, "13912345678");
        click(register, R.id.shop_register_submit);
        // Only after the success toast does the screen finish and the first stored shop
        // application carry the typed contact name.
        waitForToast("提交成功");
        assertTrue(register.isFinishing());
        assertEquals("张三", Store.str(server.store.shopApplications.get(0), "name"));
    }

    @Test
    public void forgetThePasswordWithThePictureCode() throws Exception {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        click(login, R.id.forget_password_link);
        final ForgetPasswordActivity forget = launch(ForgetPasswordActivity.class, shadowOf(login).getNextStartedActivity());
        waitFor("the picture code", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return forget.findViewById(R.id.indentifyImg).getBackground() instanceof android.graphics.drawable.BitmapDrawable;
            }
        });
        // Takes one value of the issued picture codes; the map is expected to hold one code at
        // this point.
        String code = server.store.imageCodes.values().iterator().next();
        type(forget, R.id.froget_password_phonenum, OWNER);
        // Types a value sure to differ from the issued code. For example, if the code is "0000" it
        // types "1111", otherwise "0000". This forces the mismatch path.
        type(forget, R.id.indentifyMsg, code.equals("0000") ? "1111" : "0000");
        click(forget, R.id.froget_password_btn);
        assertEquals("验证码错误", waitForDialogMessage());

        // Tapping the image requests a new code. The wait passes only once the store holds a code
        // again, and that code is then typed.
        click(forget, R.id.indentifyImg);
        waitFor("a new code", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !server.store.imageCodes.isEmpty();
            }
        });
        type(forget, R.id.indentifyMsg, server.store.imageCodes.values().iterator().next());
        click(forget, R.id.froget_password_btn);
        waitForToast("已发送短信到" + OWNER);
        assertEquals(LoginActivity.class.getName(), shadowOf(forget).getNextStartedActivity().getComponent().getClassName());
        // The code sent by SMS becomes the account's password, and logging in with it reaches
        // Home.
        String sent = server.store.lastCode(OWNER);
        assertEquals(sent, Store.str(Store.find(server.store.accounts, "username", OWNER), "password"));
        assertEquals(HomeActivity.class.getName(), login(OWNER, sent).getComponent().getClassName());
    }

    @Test
    public void changeThePasswordFromHome() throws Exception {
        HomeActivity home = launch(HomeActivity.class, login(OWNER, OWNER_PASSWORD));
        click(home, R.id.toolbar_button);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ChangePasswordActivity.class.getName(), intent.getComponent().getClassName());
        ChangePasswordActivity change = launch(ChangePasswordActivity.class, intent);
        // A wrong old password must be rejected even when the two new entries match.
        type(change, R.id.old_password, "999999");
        type(change, R.id.new_password, "abcdef");
        type(change, R.id.new_password_again, "abcdef");
        click(change, R.id.change_password_btn);
        assertEquals("原密码错误", waitForDialogMessage());

        // Only the old password is retyped; the new password fields keep "abcdef" from the first
        // attempt.
        type(change, R.id.old_password, OWNER_PASSWORD);
        click(change, R.id.change_password_btn);
        assertEquals("密码修改成功", waitForDialogMessage());
        // The success dialog's OK button finishes the screen once posted work has run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(change.isFinishing());
        assertEquals("abcdef", Store.str(Store.find(server.store.accounts, "username", OWNER), "password"));
    }

    /**
     * Remembers the dialog that was latest before waiting, and accepts only a different dialog
     * that is showing. The dialog must therefore appear during the wait. One already shown when
     * this is called counts as the old one and times the wait out.
     */
    private static String waitForDialogMessage() throws Exception {
        final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        waitFor("a dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                return dialog != null && dialog != before && dialog.isShowing();
            }
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        return shadowOf(dialog).getMessage().toString();
    }
}
