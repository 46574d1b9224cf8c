package com.lorvivio.app.electrician;

import org.robolectric.Robolectric;
import com.squareup.picasso.PicassoProvider;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvivio.app.electrician.fragments.PriceList;
import com.lorvivio.app.electrician.fragments.Price_List_Web;
import com.lorvivio.app.electrician.fragments.ProfileTest;
import com.lorvivio.app.electrician.fragments.Trans_Details;
import com.lorvivio.app.electrician.fragments.Trans_History;
import com.lorvivio.app.electrician.fragments.ViewBankDetails;
import com.lorvivio.app.electrician.fragments.profile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

import stubs.backend.BackendServer;

@RunWith(AppTestRunner.class)
public class ProfileJobsTest {

    static final String MOBILE = "9000001401";
    /**
     * Holds the active network that online(false) takes away, so that online(true) can put it
     * back. Calling online(true) before any online(false) installs null, which leaves the device
     * offline.
     */
    static NetworkInfo network;

    /** Picasso's provider comes from its AAR manifest, which Robolectric installs only when asked. */
    @Before
    public void picasso() {
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Trans_Details leaves this flag set (the next HomeActivity opens on the history). */
    @Before
    @After
    public void homeFirst() {
        HomeActivity.isTransaction = false;
    }

    /**
     * The fragment now in the home screen's frame container, or null if none has been added yet.
     */
    static Fragment shown(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /**
     * Clicks the grid cell at that position, passing the position as the item id as well. It then
     * waits because the fragment transaction and its view creation run later on the main looper.
     * The tests use 1 for the profile, 5 for bank details, 6 for history and 7 for the price list.
     */
    static <T extends Fragment> T open(HomeActivity home, int gridItem, Class<T> type) {
        GridView grid = home.findViewById(R.id.gridIcon);
        grid.performItemClick(null, gridItem, gridItem);
        Journey.waitFor(() -> type.isInstance(shown(home)) && shown(home).getView() != null);
        return type.cast(shown(home));
    }

    /**
     * Fails with a ClassCastException if the id is not a TextView, or with a NullPointerException
     * if the id is not under root.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Runs every task that is due now on the main looper without moving the clock, unlike shows().
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Going offline saves the current network before clearing it. Calling online(false) twice in a
     * row saves null the second time, so a later online(true) stays offline.
     */
    static void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!on) {
            network = cm.getActiveNetworkInfo();
        }
        shadowOf(cm).setActiveNetworkInfo(on ? network : null);
    }

    /** The text of the app's message dialog (MyAlertDialogFragment), closed after reading. */
    static String said(FragmentActivity screen) {
        // The dialog fragment is found by its tag, so the app has to have committed it before the
        // text can be read.
        Journey.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("dialogMessageType") != null);
        DialogFragment alert = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("dialogMessageType");
        // Lets the dialog be created and shown, so getDialog() and its message view exist.
        idle();
        String message = text(alert.getDialog().getWindow().getDecorView(), android.R.id.message);
        // The dialog is dismissed and the looper idled so the fragment is really removed.
        // Otherwise the next said() would find this old dialog under the same tag and return its
        // text.
        alert.dismissAllowingStateLoss();
        idle();
        return message;
    }

    /** Picasso delivers its images in timed batches, so the clock moves on while waiting. */
    static void shows(ImageView image) {
        Journey.waitFor(() -> {
            // Each poll moves the looper clock 100 ms, while waitFor sleeps 20 ms of real time
            // between polls, so the 15-second limit is counted in real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return image.getDrawable() != null;
        });
    }

    /**
     * The month is zero-based, as DatePicker uses it, so 5 means the sixth month.
     */
    static void pickDate(HomeActivity home, int id, int year, int month, int day) {
        Journey.tap(home, id);
        // Expects the tap to have opened the date picker as the newest dialog; any other dialog
        // makes the cast fail.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        // Pressing OK hands the date to the screen's listener, and idling runs whatever that
        // listener posts.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void profileShowsTheUserAndZoomsADocument() {
        HomeActivity home = Journey.signIn(MOBILE, 0);
        View profile = open(home, 1, ProfileTest.class).getView();
        Journey.waitFor(() -> !text(profile, R.id.Prof_textElectricianName).isEmpty());
        assertEquals("DEEPAK RAO", text(profile, R.id.Prof_textElectricianName));
        assertEquals(MOBILE, text(profile, R.id.Prof_textOMobile));
        assertEquals("ELECTRICIAN", text(profile, R.id.Prof_textUserType));
        assertEquals("02-11-1987", text(profile, R.id.prof_dob));
        assertEquals("456745674567", text(profile, R.id.edt_Prof_adhar_no));
        assertEquals("FGHIJ5678K", text(profile, R.id.edt_Prof_pan_no));
        ImageView front = profile.findViewById(R.id.img_Prof_aadhar_front);
        ImageView back = profile.findViewById(R.id.img_Prof_aadhar_back);
        ImageView pan = profile.findViewById(R.id.img_Prof_pan);
        // Waits for all three document images, because tapping one before it has loaded would open
        // an empty zoom.
        Journey.waitFor(() -> front.getDrawable() != null && back.getDrawable() != null && pan.getDrawable() != null);
        // Tapping a document opens a dialog whose img_zoom view must show a picture.
        assertTrue(back.performClick());
        ImageView zoom = ShadowDialog.getLatestDialog().findViewById(R.id.img_zoom);
        assertNotNull(zoom.getDrawable());

        // Also checks the older profile fragment. commitNow makes its view exist at once, but the
        // PAN and phone values still arrive later.
        profile older = new profile();
        home.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, older).commitNow();
        Journey.waitFor(() -> !text(older.getView(), R.id.textPan).isEmpty());
        assertEquals("FGHIJ5678K", text(older.getView(), R.id.textPan));
        assertEquals(MOBILE, text(older.getView(), R.id.textPN0_));
    }

    @Test
    public void profileWithoutANetworkOrAnImageSaysSo() {
        HomeActivity home = Journey.signIn(MOBILE, 0);
        View profile = open(home, 1, ProfileTest.class).getView();
        Journey.waitFor(() -> !text(profile, R.id.Prof_textElectricianName).isEmpty());
        // No driving licence image is set for this user, so tapping it gives a toast instead of a
        // zoom.
        assertTrue(profile.findViewById(R.id.img_prof_driving_front).performClick());
        assertEquals("NO IMAGE ATTACHED", ShadowToast.getTextOfLatestToast());
        online(false);
        profile.findViewById(R.id.tv_Prof_edit).performClick();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("NEED INTERNET CONNECTIVITY TO EDIT PROFILE!", text(alert.getWindow().getDecorView(), android.R.id.message));
        // The submit button stays hidden, which shows that edit mode was refused while offline.
        assertEquals(View.GONE, profile.findViewById(R.id.btn_Prof_submit).getVisibility());
    }

    @Test
    public void bankAccountsListedAndANewOneAdded() throws Exception {
        HomeActivity home = Journey.signIn(MOBILE, 0);
        // A second home screen is built with the bank list in it. Its request opens a progress
        // dialog, and the screen is then destroyed before the answer comes. The test goes on only
        // if that dialog still stops showing and the late answer raises no exception on the main
        // looper.
        ActivityController<HomeActivity> left = Robolectric.buildActivity(HomeActivity.class).setup();
        left.get().getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new ViewBankDetails()).commitNow();
        ProgressDialog asking = (ProgressDialog) ShadowDialog.getLatestDialog();
        left.pause().stop().destroy();
        Journey.waitFor(() -> !asking.isShowing());
        open(home, 5, ViewBankDetails.class);
        ListView list = home.findViewById(R.id.listBankDetails);
        Journey.waitFor(() -> list.getAdapter() != null);
        ListAdapter rows = list.getAdapter();
        assertEquals(2, rows.getCount());
        View pending = rows.getView(1, null, list);
        assertEquals("60700011112222", text(pending, R.id.textAccount));
        assertEquals("UTIB0000777", text(pending, R.id.textIfsc));
        assertEquals("AXIS BANK", text(pending, R.id.txtBankName));
        assertEquals("Pending", text(pending, R.id.textStatus));
        assertEquals("Approved", text(rows.getView(0, null, list), R.id.textStatus));
        // Tapping the pending row gives no toast; it opens imageLayout, where Picasso loads the
        // cheque image.
        shadowOf(list).performItemClick(1);
        assertNull(ShadowToast.getTextOfLatestToast());
        ImageView cheque = home.findViewById(R.id.imageZoom);
        shows(cheque);
        assertEquals(View.VISIBLE, home.findViewById(R.id.imageLayout).getVisibility());
        Journey.tap(home, R.id.imageClose);

        // The ActivityController that Robolectric keeps on the shadow is read by reflection. This
        // lets the test pause and stop the home screen while the add screen covers it, then
        // restart it, as Android would.
        ActivityController<HomeActivity> homeScreen = ReflectionHelpers.getField(shadowOf(home), "controller");
        Journey.tap(home, R.id.btnAddNew);
        RetailersBankDetail add = Journey.next(RetailersBankDetail.class);
        homeScreen.pause().stop();
        Journey.type(add, R.id.editBankAccNo, "77700011112222");
        Journey.type(add, R.id.editBankIfsc, "HDFC0000999");
        Journey.type(add, R.id.editBankName, "HDFC BANK");
        Journey.type(add, R.id.editAccHolderName, "DEEPAK RAO");
        attachCheque(add);
        Journey.tap(add, R.id.btnBankSubmit);
        // ProgressDialog is a subclass of AlertDialog, so it is excluded; otherwise the wait could
        // end on the submit progress dialog instead of the result.
        Journey.waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) && ShadowDialog.getLatestDialog().isShowing());
        android.app.AlertDialog done = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Bank details submitted for approval", text(done.getWindow().getDecorView(), android.R.id.message));
        // Pressing OK on the result must finish the add screen.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(add.isFinishing());
        // Brings the home screen back into the foreground after the add screen has finished.
        homeScreen.restart().resume();

        String kept = String.valueOf(BackendServer.userField(MOBILE, "Bank"));
        assertTrue(kept, kept.contains("\"AccountNo\":\"77700011112222\"") && kept.contains("\"IFSC\":\"HDFC0000999\""));
        // Waits until the list shows the new account as a third, pending row.
        Journey.waitFor(() -> list.getAdapter().getCount() == 3);
        View added = list.getAdapter().getView(2, null, list);
        assertEquals("77700011112222", text(added, R.id.textAccount));
        assertEquals("Pending", text(added, R.id.textStatus));
        shadowOf(list).performItemClick(2);
        shows(cheque);
    }

    /** The user picks a cheque photo from the gallery. */
    static void attachCheque(RetailersBankDetail add) {
        Journey.tap(add, R.id.btnBankCheque);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.txtGallery).performClick());
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/14");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect here.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(add.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        assertNotNull(((ImageView) add.findViewById(R.id.imgBankCheque)).getDrawable());
    }

    @Test
    public void newBankAccountFieldsAreChecked() {
        HomeActivity home = Journey.signIn(MOBILE, 0);
        open(home, 5, ViewBankDetails.class);
        Journey.tap(home, R.id.btnAddNew);
        RetailersBankDetail add = Journey.next(RetailersBankDetail.class);
        // Each row corrects the error the row before it caused and breaks the next field, so each
        // submit must report that one message. HDFC00009 is nine characters long. HDFC1000999
        // differs from the valid HDFC0000999 only in its fifth character. RAVI KUMAR is not the
        // profile name DEEPAK RAO. The last row has every field valid but no cheque.
        String[][] cases = {
                {"1234567", "HDFC0000999", "HDFC BANK", "DEEPAK RAO", "PLEASE ENTER VALID BANK A/C NO"},
                {"88800011112222", "HDFC00009", "HDFC BANK", "DEEPAK RAO", "IFSC CODE SHOULD BE 11 CHARACTERS"},
                {"88800011112222", "HDFC1000999", "HDFC BANK", "DEEPAK RAO", "INVALID IFSC CODE FORMAT"},
                {"88800011112222", "HDFC0000999", "", "DEEPAK RAO", "BANK NAME SHOULD NOT BE EMPTY"},
                {"88800011112222", "HDFC0000999", "HDFC BANK", "RAVI KUMAR", "CHEQUE NAME SHOULD BE SAME AS MENTIONED IN IDENTITY PROOF DOCUMENT"},
                {"88800011112222", "HDFC0000999", "HDFC BANK", "DEEPAK RAO", "PLEASE ATTACH CHEQUE IMAGE"},
        };
        for (String[] c : cases) {
            Journey.type(add, R.id.editBankAccNo, c[0]);
            Journey.type(add, R.id.editBankIfsc, c[1]);
            Journey.type(add, R.id.editBankName, c[2]);
            Journey.type(add, R.id.editAccHolderName, c[3]);
            Journey.tap(add, R.id.btnBankSubmit);
            assertEquals(c[4], said(add));
        }
        attachCheque(add);
        Journey.type(add, R.id.editBankAccNo, "30200011112222");
        Journey.tap(add, R.id.btnBankSubmit);
        assertEquals("Bank Account No Already Exist", said(add));
        assertFalse(add.isFinishing());
    }

    @Test
    public void transactionHistoryShowsRowsAndTotals() {
        HomeActivity home = Journey.signIn(MOBILE, 0);
        open(home, 6, Trans_History.class);
        pickDate(home, R.id.txtHistoryFrom, 2024, 5, 1);
        Journey.tap(home, R.id.btnHistoryView);
        Journey.waitFor(() -> shown(home) instanceof Trans_Details && shown(home).getView() != null);
        ListView list = home.findViewById(R.id.listTransDetails);
        ListAdapter rows = list.getAdapter();
        // Three rows come back for the picked range. The first row is an accrual of 200.0 points,
        // and the third is a redemption whose product is a voucher.
        assertEquals(3, rows.getCount());
        View first = rows.getView(0, null, list);
        assertEquals("03/06/24", text(first, R.id.txtTdate));
        assertEquals("ACC", text(first, R.id.txtType));
        assertEquals("WIRES", text(first, R.id.txtProduct));
        assertEquals("200.0", text(first, R.id.txtPoints));
        assertEquals("EPLUS", text(first, R.id.txtTsceme));
        assertEquals("FUEL VOUCHER 250", text(rows.getView(2, null, list), R.id.txtProduct));
        // Both totals are shown as a colon, a tab and the sum with two decimals.
        assertEquals(":\t300.00", text(home.getWindow().getDecorView(), R.id.sumAcc));
        assertEquals(":\t250.00", text(home.getWindow().getDecorView(), R.id.sumRed));
    }

    @Test
    public void transactionHistoryRangeIsChecked() {
        HomeActivity home = Journey.signIn(MOBILE, 0);
        open(home, 6, Trans_History.class);
        // Only the To date is set, to a day before the From date the screen starts with, so
        // viewing is refused with a toast and no request is sent.
        pickDate(home, R.id.txtHistoryTo, 2024, 0, 1);
        Journey.tap(home, R.id.btnHistoryView);
        assertEquals("FROM DATE SHOULD NOT BE AFTER TO DATE!", ShadowToast.getTextOfLatestToast());
        pickDate(home, R.id.txtHistoryFrom, 2023, 0, 1);
        Journey.tap(home, R.id.btnHistoryView);
        Journey.waitFor(() -> "NO TRANSACTION FOUND!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(home) instanceof Trans_History);
    }

    @Test
    public void priceListOpensABrandPage() {
        Journey.signIn(MOBILE, 0);
        // The price list is opened on a home screen built directly after sign-in, not on the one
        // that sign-in returns.
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = screen.get();
        open(home, 7, PriceList.class);
        RecyclerView brands = home.findViewById(R.id.recyclerView);
        // Waits for two laid-out children as well as two adapter items, because getChildAt needs
        // the item views to exist.
        Journey.waitFor(() -> brands.getAdapter().getItemCount() == 2 && brands.getChildCount() == 2);
        View second = brands.getChildAt(1);
        assertEquals("BRIGHTWIRE", text(second, R.id.price_item_text));
        ImageView logo = second.findViewById(R.id.image_price_itrem);
        Journey.waitFor(() -> logo.getDrawable() != null);
        // Offline, tapping a brand logo gives the connectivity alert instead of opening the page.
        online(false);
        assertTrue(logo.performClick());
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("NEED INTERNET CONNECTIVITY TO VIEW/DOWNLAOD PRICE LIST'", text(alert.getWindow().getDecorView(), android.R.id.message));
        alert.dismiss();
        online(true);
        assertTrue(logo.performClick());
        Journey.waitFor(() -> shown(home) instanceof Price_List_Web && shown(home).getView() != null);
        assertEquals("https://web-portal.example/CommanFiles/PriceList/brightwire.pdf",
                shadowOf((WebView) home.findViewById(R.id.webView)).getLastLoadedUrl());
        // Recreating the activity with the web fragment shown must complete without an exception.
        screen.recreate();
    }
}
