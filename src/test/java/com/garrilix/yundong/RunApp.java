/*
 * Starts the app as a launcher would, under Robolectric and against a StubServer, and prints the
 * visible texts. The server's address goes into the yundong.server property before the activity is
 * built, so ToolUtil.serverUrl sends the requests there. main runs this class through JUnit so it
 * can be started as a program.
 */
package com.garrilix.yundong;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrilix.yundong.server.StubServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start here: plays the host's part for the LAUNCHER activity in Robolectric, with the app-server
 * replacement (stubs/server) on a free 127.0.0.1 port, and prints what the screen shows.
 * mvn -q test-compile exec:java@run-app [-Dyundong.seed=other-users.json]
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    public static void main(String[] args) {
        // Exits with 1 if the test fails and 0 otherwise.
        boolean ok = JUnitCore.runClasses(RunApp.class).wasSuccessful();
        System.exit(ok ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        StubServer server = new StubServer(System.getProperty("yundong.seed", "stubs/server/users.json"));
        System.setProperty("yundong.server", server.start());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first activity in this package that answers MAIN with LAUNCHER; its class name is
        // copied into the intent that builds it.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher)
                .setup().get();
        // Three seconds of main-looper time let timed steps and posted work run before the screen
        // is printed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
        // Only the latest dialog is printed, and only while it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView());
        }
        server.stop();
    }

    private static void print(View view) {
        // Buttons extend TextView, so their labels print too, while hidden views are skipped; the
        // order is depth-first through the view tree.
        if (view instanceof TextView && view.isShown()) System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
