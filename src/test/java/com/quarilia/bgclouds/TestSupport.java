/*
 * Test helpers that run the app's own API classes against the backend replacement. server starts
 * one backend for the whole run and points BGCloudsApp's API URL at it on every call.
 * registerDevice and logInNewUser then create state through that backend and copy the results into
 * BGCloudsApp's static fields and preferences. nextStarted, texts and pull drive or inspect the
 * UI. Everything that waits goes through waitFor, which runs queued main-looper work between
 * checks.
 */
package com.quarilia.bgclouds;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import com.quarilia.bgclouds.model.DeviceInfo;
import com.quarilia.bgclouds.user.AccountApi;
import com.quarilia.bgclouds.user.DeviceApi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** Starts the backend replacement for a test, points the app at it and waits on the main looper. */
public final class TestSupport {

    private static BackendServer server;

    /** The backend replacement on a free loopback port, with the app's server setting pointed at it. */
    public static BackendServer server() throws IOException {
        if (server == null) {
            // Port 0 takes any free port, and the instance is kept, so later calls in the same run
            // reuse the same backend.
            server = BackendServer.start(0);
        }
        // Set on every call so the API URL points at this backend even if other code changed it
        // after the server started.
        BGCloudsApp.apiConfig.setServerUrl("http://" + server.getHost());
        return server;
    }

    /** Registers the device, as the welcome screen does before signed calls. */
    public static void registerDevice(String id) {
        Map device = new DeviceApi().registerDevice(new DeviceInfo("b", "m", "Android", "15", "4.7", "320x470",
                "1.0", id, "id", "1.0", "A"));
        BGCloudsApp.getAppConfig().putString("SIGNATURE", (String) device.get("SIGNATURE"));
    }

    /** Registers the device and a fresh phone (password 123456) with its SMS code and logs it in as AtyLogin does. */
    public static String logInNewUser() {
        registerDevice("test-user");
        // The number is 139 plus eight digits taken from microseconds. A nanoTime of
        // 123456789012345 gives 123456789012, which modulo 100000000 is 56789012, so the phone is
        // 13956789012. %08d pads smaller values, so 42 becomes 13900000042.
        String phone = String.format("139%08d", System.nanoTime() / 1000 % 100000000);
        AccountApi account = new AccountApi();
        // The CODE field of the requestCode reply goes straight into registerUser, and the same
        // password is then used to log in.
        account.registerUser(phone, "123456", (String) account.requestCode(phone, "1").get("CODE"));
        Map login = account.login(phone, "123456");
        BGCloudsApp.loginAccount = phone;
        BGCloudsApp.loginPassword = "123456";
        BGCloudsApp.nickName = (String) login.get("NICK_NAME");
        BGCloudsApp.getUserDataPrefs().putString("TOKEN", (String) login.get("TOKEN"));
        return phone;
    }

    /** Waits for an activity started from the application context (e.g. the installer) and returns its intent. */
    public static Intent nextStartedByApp() throws Exception {
        return nextStarted(null);
    }

    /** Waits for the activity to start another one and returns its intent. */
    public static Intent nextStarted(final Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // A null activity reads the application's queue, which holds starts made through
                // the application context. getNextStartedActivity removes the intent it returns,
                // so each call yields the next start.
                next[0] = activity == null
                        ? shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()
                        : shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** The visible TextViews under the view, in layout order. */
    public static List<TextView> texts(View view) {
        List<TextView> found = new ArrayList<TextView>();
        // An invisible or gone view is skipped together with its whole subtree; the order is
        // depth-first, parent before children.
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                found.add((TextView) view);
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    found.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return found;
    }

    /** Drags a finger down from the top of the view, or up from its bottom, as a pull to refresh. */
    public static void pull(View view, boolean down) {
        long time = SystemClock.uptimeMillis();
        // The drag starts 5px inside the edge and moves 300px in ten 30px steps. Pulling down goes
        // through 5, 35, ... 305; pulling up on an 800px view goes from 795 to 495. Every event
        // shares one time and x = 100.
        int from = down ? 5 : view.getHeight() - 5;
        int to = down ? from + 300 : from - 300;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, from, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 100, from + (to - from) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 100, to, 0));
    }

    /** Runs the main looper until the condition holds, failing after twenty seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The condition is checked before each idle, so a condition that is already true costs no
        // looper work. Otherwise queued main-thread tasks run, then a 10ms sleep lets background
        // threads progress. This repeats until the 20000ms deadline, which throws AssertionError
        // and fails the test.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
