/*
 * Robolectric tests that drive the electrician app's sign-in journey end to end against the
 * BackendServer stub. They cover Splash routing, mobile-number and OTP sign-in, moving a number to
 * this device, profile verification, setting, expiring and changing the password, scheme choice
 * and the gift screen. Each test builds activities, often through Journey, and waits on the main
 * looper for the stub's asynchronous answers. It then checks views, the newest showing alert
 * dialog, started intents, AppPreferences, the local DBhelper database and fields the stub
 * recorded. Started intents are taken from the shadow application's queue one at a time, in order,
 * so helpers consume them as they check. Tests that change stub settings restore them in finally
 * blocks.
 */
package com.lorvivio.app.electrician;

import com.squareup.picasso.PicassoProvider;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lorvivio.app.electrician.preferences.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;

import stubs.backend.BackendServer;

@RunWith(AppTestRunner.class)
public class SignInTest {

    /**
     * Error text that both SetPass and the change-password screen put on the new-password field
     * when a candidate breaks the policy.
     */
    private static final String POLICY = "PLEASE SET PASSWORD AS PER POLICY MENTIONED BELOW";
    /**
     * Differs from Journey.PASSWORD, so a check on the server or the local database shows which
     * password was saved.
     */
    private static final String NEW_PASSWORD = "Volt2027x";

    /**
     * Runs before every test, so each starts from the state Journey.sameDevice() sets up.
     */
    @Before
    public void sameDevice() {
        Journey.sameDevice();
    }

    @Test
    public void startOpensSignInUnlessTheServerRefusesARootedDevice() throws Exception {
        // With no build tags set, Splash opens MainActivity, the OTP sign-in screen.
        Robolectric.buildActivity(Splash.class).setup();
        assertEquals(MainActivity.class.getName(), started());

        // The test-keys tag marks the build as rooted. With the stub's root check on, Splash shows
        // a refusal dialog instead of routing.
        ShadowBuild.setTags("test-keys");
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Journey.waitFor(() -> "You can't access Eplus app. Your Mobile device is rooted!!!".equals(message()));
        // The positive button finishes Splash. The null from the started-activity queue shows
        // nothing was launched.
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // With the server's root check off, the same rooted tags still lead to sign-in. The
        // finally block turns the check back on so later tests see the default.
        BackendServer.setRootCheck(false);
        try {
            Robolectric.buildActivity(Splash.class).setup();
            assertEquals(MainActivity.class.getName(), started());
        } finally {
            BackendServer.setRootCheck(true);
        }
    }

    @Test
    public void startWithADatabaseThatCannotOpenGoesToOtpSignIn() {
        // The database file is created by hand at version 3 before Splash runs, so DBhelper finds
        // a file it cannot open. Splash then falls back to OTP sign-in.
        File file = RuntimeEnvironment.getApplication().getDatabasePath(DBhelper.DATABASE_NAME);
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.setVersion(3);
        db.close();
        Robolectric.buildActivity(Splash.class).setup();
        assertEquals(MainActivity.class.getName(), started());
    }

    @Test
    public void verifiedElectricianSignsInByOtpAndReachesHome() throws Exception {
        // The second argument chooses the scheme; index 1 gives a different scheme in
        // theChosenSchemeIsTheOneHomeShows.
        HomeActivity home = Journey.signIn("9000000001", 0);
        // The scheme name fills in asynchronously, so the test waits before reading preferences
        // and the shop name.
        Journey.waitFor(() -> !text(home, R.id.textScheme).isEmpty());
        assertEquals("EPLUS", AppPreferences.getInstance().get(home, "sname"));
        assertEquals("EU0001", AppPreferences.getInstance().get(home, "usercode"));
        assertEquals("RAVI KUMAR", text(home, R.id.textShopName));
        // Signing in makes the stub record this device's id against the number.
        assertEquals("5a1e7c0ffee15e7d", BackendServer.userField("9000000001", "IMEI"));
    }

    @Test
    public void signInTellsEachKindOfUserWhatToDo() {
        MainActivity login = Journey.openSignIn();
        // An empty number and a nine-digit number get two different error texts on the same field.
        Journey.tap(login, R.id.btnLogin);
        assertEquals("ENTER VALID MOBILE NUMBER", error(login, R.id.textMobile));
        Journey.type(login, R.id.textMobile, "900000000");
        Journey.tap(login, R.id.btnLogin);
        assertEquals("Kindly Enter Valid Mobile Number!", error(login, R.id.textMobile));

        // The negative button on the unregistered-number dialog opens RegistrationNew. The typed
        // number is kept in mobile preferences so that screen can use it.
        login = refused("9000000009", "YOU ARE NOT REGISTERED AS ELECTRICIAN.PLEASE REGISTER");
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(RegistrationNew.class.getName(), started());
        assertEquals("9000000009", AppPreferences.getInstance().getMobilePreferences(login, "mobile_no_text"));

        // Unverified and inactive numbers only show their message; the test presses nothing.
        refused("9000000003", "YOUR PROFILE IS NOT YET VERIFIED.PLEASE CONTACT YOUR BRANCH OR SALES PERSON TO VERIFY YOUR PROFILE OR FOR FURTHER INFORMATION CALL 18005550100!");
        refused("9000000004", "YOU ARE INACTIVE ELECTRICIAN.PLEASE CONTACT YOUR BRANCH OR SALES PERSON FOR ACTIVATION OR FOR FURTHER INFORMATION CALL 18005550100!");
        // For a number already registered as a retailer, the negative button finishes the sign-in
        // screen.
        login = refused("9000000005", "YOU ARE ALREADY REGISTERED RETAILER!");
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(login.isFinishing());

        MainActivity otp = Journey.openSignIn();
        Journey.type(otp, R.id.textMobile, "9000000701");
        Journey.tap(otp, R.id.btnLogin);
        // The OTP panel becomes visible only after the stub answers, so the test waits for it.
        Journey.waitFor(() -> otp.findViewById(R.id.lnrOtp).getVisibility() == View.VISIBLE);
        // Submitting an empty OTP sets a field error without a server call.
        Journey.tap(otp, R.id.btnSubmit);
        assertEquals("ENTER CORRECT OTP!", error(otp, R.id.textOTP));
        // Picks whichever of two codes differs from the one the stub sent. If 12345 was sent,
        // 54321 is typed; otherwise 12345 is typed.
        Journey.type(otp, R.id.textOTP, BackendServer.lastOtp("9000000701").equals("12345") ? "54321" : "12345");
        Journey.tap(otp, R.id.btnSubmit);
        Journey.waitFor(() -> "ENTERED OTP IS WRONG".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong OTP clears the field and starts no activity.
        assertEquals("", text(otp, R.id.textOTP));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aNumberBoundToAnotherDeviceMovesToThisOne() throws Exception {
        // The refusal dialog here offers to move the number; the positive button sends a new OTP
        // for this device.
        MainActivity login = refused("9000000704", "YOUR MOBILE NUMBER IS ALREADY REGISTERED ON ANOTHER DEVICE.IF WANTED TO REGISTER MOBILE NUMBER AGAIN ON THIS DEVICE PLEASE CLICK YES.THEN YOU ARE NOT AUTHORIZED TO PERFORM ANY ACTIVITY ON PREVIOUS DEVICE!");
        press(DialogInterface.BUTTON_POSITIVE);
        Journey.waitFor(() -> login.findViewById(R.id.lnrOtp).getVisibility() == View.VISIBLE);
        Journey.type(login, R.id.textOTP, BackendServer.lastOtp("9000000704"));
        Journey.tap(login, R.id.btnSubmit);
        SetPass setPass = Journey.next(SetPass.class);
        Journey.type(setPass, R.id.textPass, Journey.PASSWORD);
        Journey.type(setPass, R.id.textcnfPass, Journey.PASSWORD);
        Journey.tap(setPass, R.id.btnSavePass);
        Journey.next(Select_Scheme.class);
        // After the password is set and a scheme is chosen, the stub holds this device's id for
        // the number, the same value as a fresh sign-in.
        assertEquals("5a1e7c0ffee15e7d", BackendServer.userField("9000000704", "IMEI"));
    }

    @Test
    public void signInScreenSlidesItsBannersAndLinksAbout() throws Exception {
        MainActivity login = Journey.openSignIn();
        ViewPager banners = login.findViewById(R.id.viewPager);
        // Four banner pages, and the pager moves to page 1 on its own while the screen is live.
        assertEquals(4, banners.getAdapter().getCount());
        assertEquals(View.VISIBLE, login.findViewById(R.id.indicator).getVisibility());
        Journey.waitFor(() -> banners.getCurrentItem() == 1);
        // About opens a VIEW intent for the portal page rather than an activity of the app.
        Journey.tap(login, R.id.btnAbout);
        Intent about = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, about.getAction());
        assertEquals("https://partner-portal.example/Authorize/AboutSampark", about.getDataString());

        // A second screen is destroyed straight after setup. The loop then idles the main looper
        // for about 4.6 seconds of real time in 50 ms steps, and its pager must still be on page
        // 0. This shows the slide no longer runs once the screen is gone.
        ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class).setup();
        ViewPager stopped = closed.get().findViewById(R.id.viewPager);
        closed.pause().stop().destroy();
        long end = System.currentTimeMillis() + 4600;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(0, stopped.getCurrentItem());
    }

    @Test
    public void aBusinessNameTheServerSendsAsNullStillLeadsToTheOtp() throws Exception {
        // The stub sends this number's business name as null, and the OTP panel still appears.
        MainActivity login = Journey.openSignIn();
        Journey.type(login, R.id.textMobile, "9000000705");
        Journey.tap(login, R.id.btnLogin);
        Journey.waitFor(() -> login.findViewById(R.id.lnrOtp).getVisibility() == View.VISIBLE);

        // setSeedField returns the old value so the finally block can put it back.
        Object current = BackendServer.setSeedField("appVersion", "1.8");
        try {
            MainActivity update = Journey.openSignIn();
            Journey.type(update, R.id.textMobile, "9000000705");
            Journey.tap(update, R.id.btnLogin);
            // The changed app version makes sign-in show an appcompat AlertDialog. That type does
            // not extend android.app.AlertDialog, so alert() cannot find it; the test casts the
            // latest dialog directly.
            Journey.waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
            ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            // Pressing the negative button dismisses the prompt and the OTP flow goes on.
            Journey.waitFor(() -> update.findViewById(R.id.lnrOtp).getVisibility() == View.VISIBLE);
        } finally {
            BackendServer.setSeedField("appVersion", current);
        }
    }

    @Test
    public void unverifiedElectricianConfirmsTheProfileThenSetsAPassword() throws Exception {
        MainActivity login = Journey.openSignIn();
        Journey.enterOtp(login, "9000000702");
        // The unverified-profile prompt uses a custom layout. The test waits until that layout's
        // btnmSub button exists, not just any alert.
        Journey.waitFor(() -> alert() != null && alert().findViewById(R.id.btnmSub) != null);
        assertTrue(text(alert().findViewById(R.id.textVmsg)).contains("YOUR PROFILE DETAILS ARE NOT YET VERIFIED"));
        alert().findViewById(R.id.btnmSub).performClick();
        // Confirming keeps the sign-in screen open and starts Verify on top.
        assertFalse(login.isFinishing());
        Verify verify = Journey.next(Verify.class);
        Journey.waitFor(() -> text(verify, R.id.Prof_textElectricianName).equals("PRIYA IYER"));
        // The stored number is shown in edt_Prof_adhar_no, which is disabled. The image wait
        // covers its asynchronous load.
        assertEquals("567856785678", text(verify, R.id.edt_Prof_adhar_no));
        assertFalse(verify.findViewById(R.id.edt_Prof_adhar_no).isEnabled());
        Journey.waitFor(() -> ((ImageView) verify.findViewById(R.id.img_Prof_aadhar_front)).getDrawable() != null);

        // Without the box checked, Verify shows a prompt and the stub's IsVerify stays "P". Once
        // the box is checked, it becomes "Y".
        Journey.tap(verify, R.id.btnVerfy);
        assertEquals("Please confirm terms and condition by checking the check box", message());
        assertEquals("P", BackendServer.userField("9000000702", "IsVerify"));
        ((CheckBox) verify.findViewById(R.id.check)).setChecked(true);
        Journey.tap(verify, R.id.btnVerfy);
        Journey.waitFor(() -> message().startsWith("Congratulations! Your Electrician Account has been activated"));
        assertEquals("Y", BackendServer.userField("9000000702", "IsVerify"));
        press(DialogInterface.BUTTON_NEGATIVE);
        SetPass setPass = Journey.next(SetPass.class);

        // Back on SetPass asks for confirmation. The positive button restarts MainActivity with
        // exactly CLEAR_TOP and NEW_TASK; assertEquals on getFlags rules out any other flag.
        setPass.onBackPressed();
        press(DialogInterface.BUTTON_POSITIVE);
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, back.getFlags());
    }

    @Test
    public void setPassChecksItsPolicyAndKeepsTheCredentials() throws Exception {
        Journey.enterOtp(Journey.openSignIn(), "9000000703");
        SetPass setPass = Journey.next(SetPass.class);
        // The policy text on screen begins with the length rule.
        assertTrue(text(setPass, R.id.textPassPolicy).startsWith("•\tSHOULD BE 8 - 12 CHARACTERS."));
        // Each candidate breaks one rule: too short at seven characters, letters only, digits
        // only, or a space. Passing it as the assertion message names the one that failed.
        for (String bad : new String[]{"Spark26", "Sparkling", "20262026", "Spark 2026"}) {
            Journey.type(setPass, R.id.textPass, bad);
            Journey.type(setPass, R.id.textcnfPass, bad);
            Journey.tap(setPass, R.id.btnSavePass);
            assertEquals(bad, POLICY, error(setPass, R.id.textPass));
        }
        // Thirteen characters are typed and the field keeps the first twelve, so input is capped
        // at the policy maximum.
        Journey.type(setPass, R.id.textPass, "Spark20261234");
        assertEquals("Spark2026123", text(setPass, R.id.textPass));
        // The confirmation differs only in its last character. The mismatch error goes on the
        // confirm field and nothing is started.
        Journey.type(setPass, R.id.textcnfPass, "Spark2026124");
        Journey.tap(setPass, R.id.btnSavePass);
        assertEquals("PASSWORD DOES NOT MATCHES!", error(setPass, R.id.textcnfPass));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        Journey.type(setPass, R.id.textPass, Journey.PASSWORD);
        Journey.type(setPass, R.id.textcnfPass, Journey.PASSWORD);
        Journey.tap(setPass, R.id.btnSavePass);
        Journey.next(Select_Scheme.class);
        // A saved password lands in three places: the stub, the local DBhelper table with today's
        // date in dd/MM/yyyy, and an auth token in preferences.
        assertEquals(Journey.PASSWORD, BackendServer.userField("9000000703", "Password"));
        DBhelper db = new DBhelper(setPass);
        assertEquals("9000000703", db.getMobileNumer());
        assertEquals(Journey.PASSWORD, db.getPassword());
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date()), db.SelectPassDate());
        assertFalse(AppPreferences.getInstance().get(setPass, "auth_token").isEmpty());
    }

    @Test
    public void theChosenSchemeIsTheOneHomeShows() {
        // Scheme index 1 sets the home scheme name, its two totals and the scheme code preference.
        HomeActivity home = Journey.signIn("9000000701", 1);
        assertEquals("POWER PLUS", text(home, R.id.textScheme));
        assertEquals("95.0", text(home, R.id.snrT));
        assertEquals("505.5", text(home, R.id.lnrT));
        assertEquals("SCPM0031", AppPreferences.getInstance().get(home, "scode"));
    }

    @Test
    public void returningElectricianSignsInWithTheStoredPassword() {
        // Writes a local balance for a scheme before the app is reopened. The later wait checks
        // that home shows 410.5 in snrT after a password sign-in.
        new DBhelper(Journey.signIn("9000000701", 0)).UPDATE_Balance("SCPM0022", "1.5");
        // With a stored password, Splash opens CheckPass with the mobile number already filled in.
        CheckPass check = reopen();
        assertEquals("9000000701", text(check, R.id.textCheckMobile));
        Journey.tap(check, R.id.btnCheckLogin);
        // An empty password and a wrong password give different errors, and a wrong one also
        // clears the field.
        assertEquals("ENTER PASSWORD!", error(check, R.id.textCheckPass));
        Journey.type(check, R.id.textCheckPass, "Spark2025");
        Journey.tap(check, R.id.btnCheckLogin);
        assertEquals("WRONG PASSWORD!", error(check, R.id.textCheckPass));
        assertEquals("", text(check, R.id.textCheckPass));
        Journey.type(check, R.id.textCheckPass, Journey.PASSWORD);
        Journey.tap(check, R.id.btnCheckLogin);
        HomeActivity home = Journey.next(HomeActivity.class);
        Journey.waitFor(() -> text(home, R.id.snrT).equals("410.5"));
    }

    @Test
    public void anExpiredPasswordIsSetAgain() throws Exception {
        Journey.signIn("9000000701", 0);
        DBhelper db = new DBhelper(RuntimeEnvironment.getApplication());
        // Moves the stored password date back 90 days. 90 × 24 × 60 × 60 × 1000 = 7,776,000,000
        // ms, beyond int range, so the leading 90L keeps the product in long.
        db.UpdatePass(Journey.PASSWORD, "9000000701", new SimpleDateFormat("dd/MM/yyyy")
                .format(new java.util.Date(System.currentTimeMillis() - 90L * 24 * 60 * 60 * 1000)));
        CheckPass check = reopen();
        Journey.type(check, R.id.textCheckPass, Journey.PASSWORD);
        Journey.tap(check, R.id.btnCheckLogin);
        // An expired password is refused with a dialog even though it is correct. Its positive
        // button leads to SetPass, and the new password is saved on both the stub and the device.
        assertEquals("YOUR PASSWORD HAS EXPIRED. KINDLY SET A NEW PASSWORD!", message());
        press(DialogInterface.BUTTON_POSITIVE);
        SetPass setPass = Journey.next(SetPass.class);
        Journey.type(setPass, R.id.textPass, NEW_PASSWORD);
        Journey.type(setPass, R.id.textcnfPass, NEW_PASSWORD);
        Journey.tap(setPass, R.id.btnSavePass);
        Journey.next(Select_Scheme.class);
        assertEquals(NEW_PASSWORD, BackendServer.userField("9000000701", "Password"));
        assertEquals(NEW_PASSWORD, db.getPassword());
    }

    @Test
    public void passwordIsChangedFromTheDrawer() throws Exception {
        HomeActivity home = Journey.signIn("9000000701", 0);
        ListView drawer = home.findViewById(R.id.nav_list_drw);
        // Builds the row view at drawer position 13 and clicks it, which opens CheckPass in change
        // mode and finishes home.
        drawer.performItemClick(drawer.getAdapter().getView(13, null, drawer), 13, 13);
        assertTrue(home.isFinishing());
        CheckPass change = Journey.next(CheckPass.class);
        assertEquals("CHANGE PASSWORD", text(change, R.id.textCheckTitle));
        assertEquals(View.VISIBLE, change.findViewById(R.id.lnrChangePass).getVisibility());

        // The change form checks in order: old password, then the new password's policy, then the
        // match with the confirmation. Each failure stops before the next check.
        Journey.type(change, R.id.textCheckPass, "Spark2025");
        Journey.tap(change, R.id.btnCheckLogin);
        assertEquals("WRONG PASSWORD!", error(change, R.id.textCheckPass));
        Journey.type(change, R.id.textCheckPass, Journey.PASSWORD);
        Journey.type(change, R.id.textNewPass, "Voltage");
        Journey.tap(change, R.id.btnCheckLogin);
        assertEquals(POLICY, error(change, R.id.textNewPass));
        Journey.type(change, R.id.textNewPass, NEW_PASSWORD);
        Journey.type(change, R.id.textCnfNewPass, "Volt2027y");
        Journey.tap(change, R.id.btnCheckLogin);
        assertEquals("PASSWORD DOES NOT MATCHES!", error(change, R.id.textCnfNewPass));
        Journey.type(change, R.id.textCnfNewPass, NEW_PASSWORD);
        Journey.tap(change, R.id.btnCheckLogin);
        // The stub already holds the new password when the success dialog shows. Its positive
        // button returns to CheckPass in sign-in mode.
        Journey.waitFor(() -> "PASSWORD CHANGED SUCCESSFULLY. KINDLY SIGN IN WITH THE NEW PASSWORD.".equals(message()));
        assertEquals(NEW_PASSWORD, BackendServer.userField("9000000701", "Password"));
        press(DialogInterface.BUTTON_POSITIVE);

        CheckPass check = Journey.next(CheckPass.class);
        assertEquals("SIGN IN", text(check, R.id.textCheckTitle));
        Journey.type(check, R.id.textCheckPass, NEW_PASSWORD);
        Journey.tap(check, R.id.btnCheckLogin);
        Journey.next(HomeActivity.class);
    }

    @Test
    public void aSchemeAskingForAGiftIsShownAfterSignIn() {
        // Registers PicassoProvider by hand under the app-prefixed authority, so Picasso has a
        // context when the gift screen loads images.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.lorvivio.app.electrician.com.squareup.picasso");
        // Signing in with this number and scheme 0 leads a later password sign-in to LoginGift
        // before home.
        Journey.signIn("9000000703", 0);
        CheckPass check = reopen();
        Journey.type(check, R.id.textCheckPass, Journey.PASSWORD);
        Journey.tap(check, R.id.btnCheckLogin);
        LoginGift gift = Journey.next(LoginGift.class);
        assertEquals("CHOOSE YOUR GIFT SLAB", text(gift, R.id.txtNote));
        assertNotNull(gift.getSupportFragmentManager().findFragmentById(R.id.frame_gift));
        assertEquals(View.VISIBLE, gift.findViewById(R.id.imgCross).getVisibility());
        // The cross closes the gift screen and opens home.
        Journey.tap(gift, R.id.imgCross);
        Journey.next(HomeActivity.class);
    }

    /** The app opened again: Splash finds the stored password and opens CheckPass. */
    private static CheckPass reopen() {
        // Empties the started-activity queue first so Journey.next sees the intent Splash starts
        // now. The loop body is empty on purpose; each test call removes one intent.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        Robolectric.buildActivity(Splash.class).setup();
        return Journey.next(CheckPass.class);
    }

    /** A number the device check refuses: the dialog shows this message and no OTP is sent. */
    private static MainActivity refused(String mobile, String expected) {
        MainActivity login = Journey.openSignIn();
        Journey.type(login, R.id.textMobile, mobile);
        Journey.tap(login, R.id.btnLogin);
        Journey.waitFor(() -> expected.equals(message()));
        // The OTP panel stays hidden, so no OTP step is offered.
        assertEquals(View.GONE, login.findViewById(R.id.lnrOtp).getVisibility());
        return login;
    }

    private static void press(int button) {
        alert().getButton(button).performClick();
        // Idling runs the click handler's posted work before the caller checks screens or the
        // intent queue.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String started() {
        // A one-slot array lets the lambda keep the intent it polled. Each poll takes the intent
        // off the queue, so it cannot be read again afterward.
        Intent[] next = new Intent[1];
        Journey.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0].getComponent().getClassName();
    }

    /** The alert dialog now open (not a progress dialog), or null. */
    private static AlertDialog alert() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Scans newest first and skips ProgressDialog, which extends AlertDialog, so the newest
        // alert is returned even while a progress dialog shows.
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing()) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    private static String message() {
        AlertDialog open = alert();
        // Returns an empty string, never null, when no alert or message is showing. Wait
        // predicates can then call equals or startsWith before the dialog appears.
        return open == null || shadowOf(open).getMessage() == null ? "" : shadowOf(open).getMessage().toString();
    }

    private static String text(android.app.Activity screen, int id) {
        return text(screen.findViewById(id));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static String error(android.app.Activity screen, int id) {
        // Null means no error is set on the field. assertEquals against a message then fails with
        // a readable difference.
        CharSequence error = ((EditText) screen.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }
}
