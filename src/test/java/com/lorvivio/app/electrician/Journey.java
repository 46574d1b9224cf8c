package com.lorvivio.app.electrician;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/** Drives the app's own screens the way its user does, against the backend stand-in. */
final class Journey {

    static final String PASSWORD = "Spark2026";

    /**
     * The sign-in screens this test opened. Robolectric destroys no screen, so their banner timers
     * would keep posting to the main thread while the next test's application is being made.
     */
    private static final List<MainActivity> signIns = new ArrayList<>();

    private Journey() {
    }

    /** Runs the main looper, letting the stand-in's answers arrive, until the condition holds. */
    static void waitFor(BooleanSupplier condition) {
        // Fifteen-second deadline. Each pass first runs what has reached the main thread, then
        // checks, so a condition met on the last pass still passes.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked only after a failed condition. The 20 ms sleep then lets background threads
            // deliver the next answer.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the test as a failure rather than being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /** The next activity the app starts (waiting for it), opened as Android would. */
    static <T extends Activity> T next(Class<T> type) {
        // A one-slot array, because the lambda cannot assign a local. It keeps the intent taken
        // inside the condition.
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call of next takes the
        // following start.
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull(started[0].getComponent());
        if (!started[0].getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("started " + started[0].getComponent().getClassName() + ", not " + type.getName());
        }
        // Built from the started intent itself, so its extras reach the new screen.
        T screen = Robolectric.buildActivity(type, started[0]).setup().get();
        // A MainActivity reached this way is also tracked, so its timer is stopped after the test.
        if (screen instanceof MainActivity) {
            signIns.add((MainActivity) screen);
        }
        return screen;
    }

    /** Stops the banner timers of the sign-in screens opened; AppTestRunner calls it after each test. */
    static void stopSignIns() {
        for (MainActivity screen : signIns) {
            screen.timer.cancel();
        }
        // The list is static. Clearing it keeps the next test from cancelling screens of this one
        // again.
        signIns.clear();
    }

    /**
     * Waits for the app's AsyncTasks (run one after another on AsyncTask's serial executor) and runs
     * what they post to the main thread, until nothing more is posted; AppTestRunner calls it after
     * each test, so that no onPostExecute runs while the next test's application is being made.
     */
    static void finishBackgroundWork() throws InterruptedException {
        while (true) {
            CountDownLatch reached = new CountDownLatch(1);
            // A task queued on the serial executor runs only after every task queued before it.
            // The latch opening means those have finished.
            AsyncTask.SERIAL_EXECUTOR.execute(reached::countDown);
            assertTrue("timed out", reached.await(15, TimeUnit.SECONDS));
            // If nothing was posted, the work is done. Otherwise running the posts may queue more
            // tasks, so the loop checks again.
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static void tap(Activity screen, int id) {
        View view = screen.findViewById(id);
        // performClick returns true only when a click listener is set, so a view that ignores taps
        // fails here.
        assertTrue(view.performClick());
    }

    /** MainActivity with the phone-state permission the device check needs. */
    static MainActivity openSignIn() {
        // Granted before the activity is built, so they are in place while it sets up.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        signIns.add(screen);
        return screen;
    }

    /** Mobile number, device check and the OTP the stand-in sent, as typed on MainActivity. */
    static void enterOtp(MainActivity login, String mobile) {
        type(login, R.id.textMobile, mobile);
        tap(login, R.id.btnLogin);
        // The OTP row appears only once the backend has answered the login tap.
        waitFor(() -> login.findViewById(R.id.lnrOtp).getVisibility() == View.VISIBLE);
        type(login, R.id.textOTP, BackendServer.lastOtp(mobile));
        tap(login, R.id.btnSubmit);
    }

    /**
     * The device ID the app reads: Robolectric has no ANDROID_ID, and without one the app makes up
     * a new device ID each time, so a second sign-in would be told the number is on another device.
     */
    static void sameDevice() {
        // The same ID on every sign-in within a test, so repeat sign-ins match the first.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5a1e7c0ffee15e7d");
    }

    /** A verified electrician signs in by OTP, sets a password and picks the scheme at that row. */
    static HomeActivity signIn(String mobile, int schemeRow) {
        sameDevice();
        enterOtp(openSignIn(), mobile);
        SetPass setPass = next(SetPass.class);
        type(setPass, R.id.textPass, PASSWORD);
        type(setPass, R.id.textcnfPass, PASSWORD);
        tap(setPass, R.id.btnSavePass);
        Select_Scheme choose = next(Select_Scheme.class);
        ListView schemes = choose.findViewById(R.id.listSelectScheme);
        // The adapter must have more rows than schemeRow; row 0 needs at least one row.
        waitFor(() -> schemes.getAdapter() != null && schemes.getAdapter().getCount() > schemeRow);
        shadowOf(schemes).performItemClick(schemeRow);
        return next(HomeActivity.class);
    }
}
