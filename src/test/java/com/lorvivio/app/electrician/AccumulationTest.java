/*
 * Runs the pin accumulation journey against the backend that AppTestRunner starts. Each test signs
 * in, taps grid tile 2 to reach Eplus, adds pins, and submits them to EplusStatus. The tests check
 * the status counts, the filtered list and its row recycling, sharing, SMS, the offline pending
 * queue, input refusals, and the balance credited afterwards. The helpers wrap Journey steps so
 * that each test reads as the sequence of screens a user passes through.
 */
package com.lorvivio.app.electrician;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lorvivio.app.electrician.preferences.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class AccumulationTest {

    /**
     * Mobile number used by the first and the last tests; the other tests sign in with their own
     * numbers.
     */
    private static final String MOBILE = "9000000011";

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The grid's adapter can be set after sign-in returns, so the click waits until the adapter
     * exists.
     */
    private static Eplus openAccumulation(HomeActivity home) {
        GridView grid = home.findViewById(R.id.gridIcon);
        Journey.waitFor(() -> grid.getAdapter() != null);
        shadowOf(grid).performItemClick(2);
        return Journey.next(Eplus.class);
    }

    /**
     * Pins are typed and added one by one in the given order, so a repeated pin reaches the
     * duplicate check.
     */
    private static void add(Eplus eplus, String... pins) {
        for (String pin : pins) {
            Journey.type(eplus, R.id.textPin, pin);
            Journey.tap(eplus, R.id.btnAddPin);
        }
    }

    private static EplusStatus submit(Eplus eplus) {
        Journey.tap(eplus, R.id.btnSubmitPins);
        return Journey.next(EplusStatus.class);
    }

    /** The scheme balance the home screen shows once refreshed from the server. */
    private static double refreshedBalance(HomeActivity home) {
        // Clearing the text first lets waitFor tell the refreshed value apart from the old one.
        TextView shown = home.findViewById(R.id.snrT);
        shown.setText("");
        Journey.tap(home, R.id.syncBalance);
        Journey.waitFor(() -> !shown.getText().toString().isEmpty());
        return Double.parseDouble(shown.getText().toString());
    }

    /**
     * Presses Yes on the latest dialog, which must be an androidx AlertDialog.
     */
    private static void confirmDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Each row shown holds its own pin, and only NOT IN SYSTEM statuses are underlined. */
    private static void assertRowsShow(ListView list, String[] pins) {
        // Only the rows currently laid out are checked; the first visible position plus c maps
        // each row to its index in pins.
        for (int c = 0; c < list.getChildCount(); c++) {
            View row = list.getChildAt(c);
            TextView state = row.findViewById(R.id.textStatus1);
            assertEquals(pins[list.getFirstVisiblePosition() + c], ((TextView) row.findViewById(R.id.textPin1)).getText().toString());
            assertEquals(state.getText().toString().equals("NOT IN SYSTEM"), (state.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        }
    }

    @Test
    public void accumulatesPinsShowsEachStatusAndCreditsTheBalance() {
        HomeActivity home = Journey.signIn(MOBILE, 0);
        double before = refreshedBalance(home);
        Eplus eplus = openAccumulation(home);
        // Seven pins; the status counts below add up to this: 2 + 1 + 1 + 1 + 1 + 1 = 7.
        add(eplus, "1000000111", "1000000112", "1000000003", "1000000999", "1000000005", "1000000006", "1000000004");
        assertEquals("PENDING PINS: 7", text(eplus, R.id.textPinCount));

        EplusStatus status = submit(eplus);
        assertEquals("2", text(status, R.id.yPin1));
        assertEquals("1", text(status, R.id.cPin1));
        assertEquals("1", text(status, R.id.nPin1));
        assertEquals("1", text(status, R.id.iPin1));
        assertEquals("1", text(status, R.id.y1Pin1));
        assertEquals("1", text(status, R.id.xPin1));
        assertEquals("7", text(status, R.id.tPin1));
        // Total amount credited; the last line of this test expects the scheme balance to rise by
        // exactly 70.
        assertEquals("70.0", text(status, R.id.tAmt1));
        assertTrue(text(status, R.id.trnId1).startsWith("TRANSACTION ID: TRN"));
        // Submitting empties the phone's pending pin table for this mobile and scheme.
        assertEquals(0, new DataBaseHelper(status).getPinCount(MOBILE, "EPLUS"));

        Journey.tap(status, R.id.btnGoback);
        confirmDialog();
        Journey.next(Eplus.class);
        assertEquals(before + 70, refreshedBalance(Journey.next(HomeActivity.class)), 0.001);
    }

    @Test
    public void pinsEnteredOfflineStayPendingAndAreSentOnceOnline() {
        HomeActivity home = Journey.signIn("9000000012", 0);
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        Eplus eplus = openAccumulation(home);
        // The network is removed only after Eplus is open, so only the submit sees the device as
        // offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        add(eplus, "1000000113", "1000000114");
        Journey.tap(eplus, R.id.btnSubmitPins);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("NO INTERNET CONNECTIVITY"));
        assertEquals("PENDING PINS: 2", text(eplus, R.id.textPinCount));
        // Leaving Eplus keeps the two unsent pins stored on the phone.
        eplus.onBackPressed();

        HomeActivity back = Journey.next(HomeActivity.class);
        // Restores the original network info saved before going offline.
        shadowOf(cm).setActiveNetworkInfo(network);
        Eplus again = openAccumulation(back);
        assertEquals("PENDING PINS: 2", text(again, R.id.textPinCount));
        EplusStatus status = submit(again);
        assertEquals("2", text(status, R.id.yPin1));
        // The two pins that were queued offline credit 32.0 in total.
        assertEquals("32.0", text(status, R.id.tAmt1));
    }

    @Test
    public void statusScreenFiltersLooksUpTheTransactionSharesAndSendsSms() {
        Eplus eplus = openAccumulation(Journey.signIn("9000000013", 0));
        String[] pins = new String[16];
        pins[0] = "1000000003";
        pins[1] = "1000000005";
        for (int i = 2; i < pins.length; i++) {
            // Fills indexes 2 to 15 with pins 1000000900 to 1000000913 (1000000898 + i), giving 16
            // pins in all.
            pins[i] = String.valueOf(1000000898L + i);
        }
        add(eplus, pins);
        EplusStatus status = submit(eplus);
        View summary = status.findViewById(R.id.lnrSummary1);
        ListView list = status.findViewById(R.id.ststList1);

        // Tapping a count hides the summary and lists only the rows with that status; here there
        // is one row.
        Journey.tap(status, R.id.cPin1);
        Journey.waitFor(() -> list.getChildCount() > 0);
        assertEquals(View.GONE, summary.getVisibility());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("1000000003", ((TextView) list.getChildAt(0).findViewById(R.id.textPin1)).getText().toString());
        Journey.tap(status, R.id.btnGoback);
        assertEquals(View.VISIBLE, summary.getVisibility());
        Journey.tap(status, R.id.yPin1);
        // A status with a count of zero shows the toast "empty" instead of a list.
        assertEquals("empty", ShadowToast.getTextOfLatestToast());

        Journey.tap(status, R.id.nPin1);
        Journey.waitFor(() -> summary.getVisibility() == View.GONE && list.getChildCount() > 0);
        assertEquals(16, list.getAdapter().getCount());
        // Scrolls 12 steps of 100 pixels down and then up, checking after each step that recycled
        // rows keep their own pin and underline; the scroll ends at position 15 going down and
        // position 0 going up.
        for (int dy : new int[]{100, -100}) {
            for (int i = 0; i < 12; i++) {
                list.scrollListBy(dy);
                assertRowsShow(list, pins);
            }
            assertEquals(dy > 0 ? 15 : 0, dy > 0 ? list.getLastVisiblePosition() : list.getFirstVisiblePosition());
        }

        Journey.tap(status, R.id.imgShare1);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text lays out pin, status and points in columns separated by five spaces.
        assertTrue(shared.contains("1000000005     OTHER SCHEME PIN     0.0"));

        Journey.tap(status, R.id.btnSendSMSE);
        Journey.waitFor(() -> status.sendSMS);

        Journey.tap(status, R.id.btnSummary1);
        // With write permission denied, sharing the summary asks for read and write storage
        // permission together.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Journey.tap(status, R.id.imgShare1);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(status).getLastRequestedPermission().requestedPermissions);
        Journey.tap(status, R.id.btnGoback);
        confirmDialog();
        // After the back confirmation, Eplus is reopened with the "Home" extra set.
        assertEquals("Home", Journey.next(Eplus.class).getIntent().getStringExtra("Home"));
    }

    @Test
    public void emptyShortAndRepeatedPinsAreRefused() {
        // Eplus is built directly without signing in, so the mobile and scheme name it reads are
        // set in preferences first.
        Context app = RuntimeEnvironment.getApplication();
        AppPreferences.getInstance().set(app, "elemob", MOBILE);
        AppPreferences.getInstance().set(app, "sname", "EPLUS");
        Eplus eplus = Robolectric.buildActivity(Eplus.class).setup().get();
        EditText pin = eplus.findViewById(R.id.textPin);

        // Submitting with no pins added shows a toast; the add checks below report their errors on
        // the pin field instead.
        Journey.tap(eplus, R.id.btnSubmitPins);
        assertEquals("KINDLY ENTER PIN!", ShadowToast.getTextOfLatestToast());
        add(eplus, "");
        assertEquals("ENTER PIN!", pin.getError().toString());
        add(eplus, "100000011");
        assertEquals("ENTER 10 DIGIT PIN!", pin.getError().toString());
        add(eplus, "1000000111", "1000000111");
        assertEquals("PIN ALREADY ENTERED!", pin.getError().toString());
        // Of all the attempts above, only the first 1000000111 was accepted.
        assertEquals("PENDING PINS: 1", text(eplus, R.id.textPinCount));
    }
}
