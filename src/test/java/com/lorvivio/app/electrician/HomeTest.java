/*
 * Checks what each home screen control leads to, against the backend that AppTestRunner starts.
 * Each test signs in through Journey and then usually builds fresh HomeActivity instances with
 * open, so no state is left over from earlier taps. after records the state before a tap, and
 * outcome then reports the first change it sees: a started activity, a shared text or opened
 * address, a new fragment in frame_container, or a newly shown dialog's message. Backend records
 * are changed through BackendServer, and offline removes the active network.
 */
package com.lorvivio.app.electrician;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorvivio.app.electrician.fragments.HomeFragment;
import com.lorvivio.app.electrician.preferences.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubs.backend.BackendServer;

/** The home screen's jobs: balances, flash messages, navigation, notifications, logout and sharing. */
@RunWith(AppTestRunner.class)
public class HomeTest {

    /**
     * Prompt raised after sign-in when the phone still holds unsent pins.
     */
    private static final String PINS = "YOU HAVE PENDING PINS TO ACCUMULATE,KINDLY SYNC ONLINE!";
    /**
     * Confirmation shared by Back and Logout.
     */
    private static final String EXIT = "DO YOU REALLY WANT TO EXIT!";
    /**
     * Store page opened by position 11 when the other app is not installed.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.lorvivio.trumplify";

    @Test
    public void homeShowsTheBalancesAndTheSyncButtonRefreshesThem() {
        HomeActivity first = Journey.signIn("9000000901", 0);
        // Overwrites the stored scheme balance so the home screen shows 1.5 before any sync; the
        // total of 86.5 equals 1.5 plus the other scheme's 85.0.
        new DBhelper(first).UPDATE_Balance("SCPM0022", "1.5");
        HomeActivity home = open();
        assertEquals("EPLUS", text(home, R.id.textScheme));
        assertEquals("1.5", text(home, R.id.snrT));
        assertEquals("86.5", text(home, R.id.lnrT));

        Journey.tap(home, R.id.syncBalance);
        Journey.waitFor(() -> text(home, R.id.snrT).equals("640.25"));
        // After sync the total is 640.25 + 85.0 = 725.25.
        assertEquals("725.25", text(home, R.id.lnrT));
        assertEquals(new SimpleDateFormat("dd MMM yyyy").format(new Date()), text(home, R.id.textDateC));
        assertFalse(text(home, R.id.texttimeC).isEmpty());

        Journey.tap(home, R.id.imageHyper);
        ListView schemes = ShadowDialog.getLatestDialog().findViewById(R.id.listScheme);
        assertEquals("EPLUS 640.25|POWER PLUS 85.0", rows(schemes, R.id.txtBalScheme, R.id.txtBalPoints));

        offline();
        Journey.tap(home, R.id.syncBalance);
        assertEquals("NEED INTERNET CONNECTIVITY TO REFRESH THE BALANCE!", message());
    }

    @Test
    public void returningSignInShowsTheFlashMessagesThenOffersThePendingPins() {
        HomeActivity home = Journey.signIn("9000000901", 0);
        // The pending pin and the local balance are set before signing in again, so that sign-in
        // has to offer the pins and refresh the balance back to 640.25.
        keepPendingPin(home);
        new DBhelper(home).UPDATE_Balance("SCPM0022", "1.5");
        HomeActivity again = signInAgain(home);
        Journey.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.listPop) != null);
        Dialog pop = ShadowDialog.getLatestDialog();
        ListView list = pop.findViewById(R.id.listPop);
        assertEquals("WELCOME 2099-12-31|NEW CATALOGUE 2099-12-31", rows(list, R.id.textPop, R.id.textDATEpop));
        assertEquals("640.25", text(again, R.id.snrT));
        // The second flash message has no file, so its file link is hidden; tapping the first
        // one's link opens its file address.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.textFilePop1).getVisibility());
        assertEquals("https://portal.example/NotificationUpload/flash1.png",
                after(again, () -> row(list, 0).findViewById(R.id.textFilePop1).performClick()));

        // Closing the flash list is what brings up the pending pin prompt.
        pop.findViewById(R.id.imgClosePop).performClick();
        assertEquals(PINS, message());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(".Eplus", nextStarted().getComponent().getShortClassName());
        assertFalse(CheckPass.isFirst);
    }

    @Test
    public void withoutFlashMessagesThePendingPinsAreStillOffered() {
        HomeActivity home = Journey.signIn("9000000901", 1);
        // Signed in with 1, the home screen shows the POWER PLUS scheme.
        assertEquals("POWER PLUS", text(home, R.id.textScheme));
        keepPendingPin(home);
        signInAgain(home);
        // The "NO POP UP" message can be covered by the pins prompt, so every dialog shown is
        // searched instead of only the latest.
        Journey.waitFor(() -> PINS.equals(message()));
        boolean noPopUp = false;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView m = d.findViewById(android.R.id.message);
            noPopUp |= m != null && m.getText().toString().equals("NO POP UP");
        }
        assertTrue(noPopUp);
    }

    @Test
    public void eachTileAndDrawerItemReachesItsScreen() {
        Journey.signIn("9000000902", 0);
        // Index i is both the grid tile and the drawer row that reaches screens[i].
        String[] screens = {"DashBoard", "ProfileTest", ".Eplus", ".Redemption", "FrgScheme", "ViewBankDetails",
                "Trans_History", "PriceList"};
        // Runs 0 to 7 through the tiles and 8 to 15 through the drawer, with a new HomeActivity
        // each time so an earlier fragment is not mistaken for the result.
        for (int i = 0; i < 16; i++) {
            final int item = i % 8;
            final boolean tile = i < 8;
            HomeActivity home = open();
            assertEquals(screens[item], after(home, () -> click(tile ? grid(home) : drawer(home), item)));
        }
        HomeActivity home = open();
        // Tile and drawer entries at position 8 ask different questions but lead to the same
        // Select_Scheme screen.
        assertEquals("DO YOU REALLY WANT TO SWITCH THE SCHEME!", after(home, () -> click(grid(home), 8)));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(".Select_Scheme", nextStarted().getComponent().getShortClassName());
        assertEquals("DO YOU REALLY WANT TO SELECT THE OTHER SCHEME!", after(home, () -> click(drawer(home), 8)));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(".Select_Scheme", nextStarted().getComponent().getShortClassName());
        assertEquals("Notification", after(home, () -> click(drawer(home), 12)));
        click(drawer(home), 13);
        Intent change = nextStarted();
        assertEquals(".CheckPass", change.getComponent().getShortClassName());
        assertEquals("CHANGE", change.getStringExtra("abc"));
    }

    @Test
    public void offlineEachItemSaysItNeedsTheInternet() {
        Journey.signIn("9000000902", 0);
        offline();
        // Words expected in each position's offline message; positions 2 and 4 are null because
        // Eplus opens offline and the scheme message comes from a string resource.
        String[] needs = {"VIEW DASHBOARD", "VIEW PROFILE", null, "PERFORM REDEMPTION", null, "VIEW/ADD BANK DETAILS",
                "VIEW TRANSACTION HISTORY", "VIEW PRICE LIST", "SELECT SCHEME", "GO AT SAMPARK WEB"};
        for (int i = 0; i < 20; i++) {
            final int item = i % 10;
            final boolean tile = i < 10;
            HomeActivity home = open();
            String seen = after(home, () -> click(tile ? grid(home) : drawer(home), item));
            String expected = item == 2 ? ".Eplus" : item == 4
                    ? home.getString(R.string.need_internet_connectivity_scheme_details1)
                    : "NEED INTERNET CONNECTIVITY TO " + needs[item] + "!";
            assertEquals(expected, seen);
        }
    }

    @Test
    public void deviceCheckRefusalsLogTheUserOut() throws Exception {
        String mobile = "9000000902";
        Journey.signIn(mobile, 0);
        String imei = AppPreferences.getInstance().get(RuntimeEnvironment.getApplication(), "imei");
        String call = " OR SALES PERSON ";
        // Each row holds the field, the value that causes the refusal, the value restored
        // afterwards, and the expected message; i / 2 runs each row once from the tile and once
        // from the drawer, always at position 1.
        Object[][] refusals = {
                {"IsVerify", "N", "Y", "YOUR PROFILE IS NOT YET VERIFIED.PLEASE CONTACT YOUR BRANCH" + call
                        + "TO VERIFY YOUR PROFILE OR FOR FURTHER INFORMATION CALL 18001234567!"},
                {"Active", false, true, "YOU ARE INACTIVE ELECTRICIAN.PLEASE CONTACT YOUR BRANCH" + call
                        + "FOR ACTIVATION OR FOR FURTHER INFORMATION CALL 18001234567!"},
                {"UserTypeCode", "UTC0002", "UTC0003", "YOU ARE ALREADY REGISTERED RETAILER!"},
                {"UserTypeCode", "UTC0001", "UTC0003", "YOU ARE ALREADY REGISTERED DEALER!"},
                {"IMEI", "358240059999990", imei, "YOU ARE NOT AUTHORIZED TO PERFORM THIS ACTIVITY ON THIS DEVICE"
                        + " AS MOBILE ALREADY REGISTERED ON ANOTHER DEVICE!"},
                {"MobileNo", "0000000902", mobile, "USER NOT FOUND. CONTACT BRANCH!"}};
        for (int i = 0; i < refusals.length * 2; i++) {
            Object[] r = refusals[i / 2];
            final boolean tile = i % 2 == 0;
            BackendServer.setUserField(mobile, (String) r[0], r[1]);
            HomeActivity home = open();
            assertEquals(r[3], after(home, () -> click(tile ? grid(home) : drawer(home), 1)));
            // The field is restored before confirming; a changed MobileNo moves the record under
            // the new number, so it is restored through that number.
            BackendServer.setUserField(r[0].equals("MobileNo") ? (String) r[1] : mobile, (String) r[0], r[2]);
            press(DialogInterface.BUTTON_POSITIVE);
            Intent out = nextStarted();
            assertEquals(".CheckPass", out.getComponent().getShortClassName());
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, out.getFlags());
        }
    }

    @Test
    public void bellListsTheNotificationsAndReadOnesStopCounting() throws Exception {
        HomeActivity home = Journey.signIn("9000000901", 0);
        // The badge stays hidden until notifications have loaded.
        assertEquals(View.GONE, home.findViewById(R.id.textCount).getVisibility());
        assertEquals("Notification", after(home, () -> Journey.tap(home, R.id.imageNotify)));
        ListView list = home.findViewById(R.id.listNotification);
        Journey.waitFor(() -> list.getAdapter() != null);
        assertEquals("DOUBLE POINTS ON MODULAR SWITCHES THIS MONTH|NEW PRICE LIST FOR WIRES IS AVAILABLE",
                rows(list, R.id.textNoti, 0));
        assertEquals("01/05/2024  09:30", text(row(list, 1), R.id.textnotdate));
        assertEquals("2", text(home, R.id.textCount));

        // Opening a notification marks it as read, which drops the badge from 2 to 1.
        assertEquals("DetailView", after(home, () -> click(list, 1)));
        assertEquals("NEW PRICE LIST FOR WIRES IS AVAILABLE", text(home, R.id.txtDetailMessage));
        assertEquals("1", text(home, R.id.textCount));
        assertEquals("https://portal.example/NotificationUpload/notice1.png",
                after(home, () -> Journey.tap(home, R.id.txtDetailAttachment)));

        // A new activity still shows one unread notification, so the read state is kept between
        // activities.
        HomeActivity later = open();
        assertEquals("Notification", after(later, () -> Journey.tap(later, R.id.imageNotify)));
        ListView synced = later.findViewById(R.id.listNotification);
        Journey.waitFor(() -> synced.getAdapter() != null);
        assertEquals(2, synced.getAdapter().getCount());
        assertEquals("1", text(later, R.id.textCount));

        // setSeedField returns the previous value; the finally block puts it back so the
        // notifications come back after this failure case.
        Object notifications = BackendServer.setSeedField("notifications", "down");
        try {
            HomeActivity failed = open();
            assertEquals("Notification", after(failed, () -> Journey.tap(failed, R.id.imageNotify)));
            ListView stored = failed.findViewById(R.id.listNotification);
            Journey.waitFor(() -> stored.getAdapter() != null);
            // When the fetch fails, the two notifications stored on the phone are still listed.
            assertEquals(2, stored.getAdapter().getCount());
        } finally {
            BackendServer.setSeedField("notifications", notifications);
        }

        offline();
        HomeActivity offline = open();
        assertEquals("Notification", after(offline, () -> Journey.tap(offline, R.id.imageNotify)));
        assertEquals(2, ((ListView) offline.findViewById(R.id.listNotification)).getAdapter().getCount());
        assertEquals("1", text(offline, R.id.textCount));
    }

    @Test
    public void backAndLogoutAskBeforeLeavingAndTheAppIsShared() {
        HomeActivity home = Journey.signIn("9000000902", 0);
        home.onBackPressed();
        assertEquals(EXIT, message());
        // Answering No starts nothing; Yes starts CheckPass.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertNull(nextStarted());
        home.onBackPressed();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(".CheckPass", nextStarted().getComponent().getShortClassName());
        Journey.tap(home, R.id.textLogout);
        assertEquals(EXIT, message());
        press(DialogInterface.BUTTON_POSITIVE);
        Intent out = nextStarted();
        assertEquals(".CheckPass", out.getComponent().getShortClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, out.getFlags());

        // The share text carries the app's own store link, built from its package name.
        String link = "https://play.google.com/store/apps/details?id=" + home.getPackageName();
        assertTrue(after(home, () -> click(grid(home), 10)).startsWith("Dear Lorvivio Electrician!"));
        assertTrue(after(home, () -> click(drawer(home), 10)).contains(link));
        // Grid and drawer entries at position 9 open different web addresses.
        assertEquals("https://partner-web.example", after(home, () -> click(grid(home), 9)));
        assertEquals("https://partner-portal.example", after(home, () -> click(drawer(home), 9)));
        assertEquals(STORE, after(home, () -> click(grid(home), 11)));
        assertEquals(STORE, after(home, () -> click(drawer(home), 11)));

        ComponentName other = new ComponentName("com.lorvivio.trumplify", "com.lorvivio.trumplify.Start");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Once a launcher activity exists for the other package, position 11 launches it instead
        // of opening the store page.
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(other);
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(other, launcher);
        assertEquals(".Start", after(home, () -> click(grid(home), 11)));
        assertEquals(".Start", after(home, () -> click(drawer(home), 11)));

        Journey.tap(home, R.id.imageNotify);
        // Back from the notification fragment restarts HomeActivity.
        home.onBackPressed();
        assertEquals(".HomeActivity", nextStarted().getComponent().getShortClassName());
    }

    @Test
    public void homeIconLeadsHomeFromTransactionDetails() {
        HomeActivity home = Journey.signIn("9000000902", 0);
        assertEquals("Trans_History", after(home, () -> click(grid(home), 6)));
        ((TextView) home.findViewById(R.id.txtHistoryFrom)).setText("01/07/2024");
        assertEquals("Trans_Details", after(home, () -> Journey.tap(home, R.id.btnHistoryView)));
        // The home icon restarts HomeActivity, and a new instance then shows HomeFragment rather
        // than returning to the transaction screens.
        assertEquals(".HomeActivity", after(home, () -> Journey.tap(home, R.id.imageHome)));
        HomeActivity again = open();
        assertTrue(again.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof HomeFragment);
    }

    /** A pin typed on Eplus and kept on the phone to be sent later. */
    private static void keepPendingPin(HomeActivity home) {
        // Tile 2 opens Eplus, where the pin is added but never submitted.
        click(grid(home), 2);
        Eplus eplus = Journey.next(Eplus.class);
        Journey.type(eplus, R.id.textPin, "1000000999");
        Journey.tap(eplus, R.id.btnAddPin);
    }

    /** Logs out through the exit dialog and signs in again with the password, on CheckPass. */
    private static HomeActivity signInAgain(HomeActivity home) {
        Journey.tap(home, R.id.textLogout);
        press(DialogInterface.BUTTON_POSITIVE);
        CheckPass pass = Journey.next(CheckPass.class);
        Journey.type(pass, R.id.textCheckPass, Journey.PASSWORD);
        Journey.tap(pass, R.id.btnCheckLogin);
        return Journey.next(HomeActivity.class);
    }

    /**
     * What a tap leads to: the activity started, the page or shared text sent out, the fragment now
     * shown or the message of the dialog now open.
     */
    private static String after(HomeActivity home, Runnable tap) {
        // Drains the started-activity queue so only intents caused by this tap are seen.
        while (nextStarted() != null) {
        }
        // The dialog and fragment from before the tap are kept so outcome reports only what
        // changed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        tap.run();
        String[] seen = new String[1];
        // The one-element array lets the lambda keep the value that ended the wait.
        Journey.waitFor(() -> (seen[0] = outcome(home, dialog, shown)) != null);
        return seen[0];
    }

    /**
     * Checks started intents first: a chooser gives its shared text, an explicit component gives
     * its short class name, and anything else gives its data address.
     */
    private static String outcome(HomeActivity home, Dialog dialog, Fragment shown) {
        Intent started = nextStarted();
        if (started != null) {
            if (Intent.ACTION_CHOOSER.equals(started.getAction())) {
                return ((Intent) started.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
            }
            return started.getComponent() != null ? started.getComponent().getShortClassName() : started.getDataString();
        }
        Fragment now = home.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        if (now != shown) {
            return now.getClass().getSimpleName();
        }
        Dialog open = ShadowDialog.getLatestDialog();
        // Progress dialogs are skipped because they appear before the actual result does.
        return open != null && open != dialog && open.isShowing() && !(open instanceof ProgressDialog) ? message() : null;
    }

    private static HomeActivity open() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private static GridView grid(HomeActivity home) {
        return home.findViewById(R.id.gridIcon);
    }

    private static ListView drawer(HomeActivity home) {
        return home.findViewById(R.id.nav_list_drw);
    }

    private static void click(AdapterView<?> list, int position) {
        // getView builds the clicked row on demand, and the position doubles as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Each row's two texts, "a b|c d" (the second left out for id 0). */
    private static String rows(ListView list, int first, int second) {
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = row(list, i);
            all.append(i == 0 ? "" : "|").append(text(row, first)).append(second == 0 ? "" : " " + text(row, second));
        }
        return all.toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String message() {
        Dialog latest = ShadowDialog.getLatestDialog();
        // Null when there is no dialog or the dialog has no standard message view.
        TextView message = latest == null ? null : latest.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    private static void press(int which) {
        Dialog latest = ShadowDialog.getLatestDialog();
        // The app shows both androidx and framework AlertDialogs, so the button is fetched through
        // whichever type this one is.
        Button button = latest instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) latest).getButton(which)
                : ((android.app.AlertDialog) latest).getButton(which);
        assertTrue(button.performClick());
        // Runs the work the click posted to the main thread before the test continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void offline() {
        // With no active network info, the app's connectivity checks see the device as offline.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }
}
