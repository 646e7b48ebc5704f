/*
 * Checks that the package's launcher intent targets LoginActivity, and that the screen, after
 * setup() runs its create, start and resume steps, shows account and password EditTexts, a visible
 * phone container and a login button labelled 登录. It uses the plain Robolectric runner and not the
 * shared test base.
 */
package com.pelvezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.pelvezo.app.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherIntentOpensTheLoginForm() throws Exception {
        // Gives null when the package has no launcher activity, which fails the next line with a
        // NullPointerException.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.pelvezo");
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertTrue(activity.findViewById(R.id.login_account_et) instanceof EditText);
        assertTrue(activity.findViewById(R.id.login_password_et) instanceof EditText);
        Button login = (Button) activity.findViewById(R.id.login_login_btn);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_phone_container).getVisibility());
        assertEquals("登录", login.getText().toString());
    }
}
