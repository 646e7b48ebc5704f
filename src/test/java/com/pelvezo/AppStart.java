/*
 * Launches the activity the manifest marks as launcher, runs its pending main-thread work once,
 * and prints its visible text views as an indented tree. The start method does the launching, and
 * print walks the view hierarchy depth-first from the window's decor view.
 */
package com.pelvezo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import orderhost.OrderHostServer;

/**
 * The app's start (README): Robolectric is the host. Starts the backend stand-in, points the
 * proxy setting at it, launches the manifest's launcher activity and prints what its screen
 * shows. Not part of the test run; run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // A fresh server per run, so the screen shows the store's starting data; its port is
        // printed for reference.
        OrderHostServer server = OrderHostServer.startFresh();
        System.out.println("backend stand-in on 127.0.0.1:" + server.port());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher class is resolved by name from the launch intent's component, so the
        // manifest must declare a launcher activity or launch is null.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // A single idle runs only work already posted; answers still in flight on other threads
        // are not waited for, so the dump shows whatever has arrived by then.
        ShadowLooper.idleMainLooper();
        System.out.println("== " + launcher.getSimpleName() + " ==");
        print(activity.getWindow().getDecorView(), "");
    }

    static void print(View view, String indent) {
        // Hidden or gone views are skipped with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Views without an id (a non-positive id) print an empty name instead of a resource
            // entry name.
            String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
            String hint = text.getHint() == null ? "" : " (" + text.getHint() + ")";
            System.out.println(indent + view.getClass().getSimpleName() + " " + id + ": " + text.getText() + hint);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level of nesting adds two spaces of indent.
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
