/*
 * Drives each redemption route of the app against the stub BackendServer: bank transfer, Paytm,
 * mobile top-up and vouchers, plus the refusals shown offline or without an approved bank account.
 * Each test signs a seeded mobile in, opens Redemption from the home grid and then checks field
 * errors, toasts, alert text and the balance shown in lnrS. The helpers share one rule: settle()
 * waits until no ProgressDialog is showing, and alert() reads only after that, so every assertion
 * sees the answer to the last request. OTPs come from BackendServer.lastOtp, and freshOtp waits
 * for a code that differs from the previous one, so a resent code is never confused with the old
 * one.
 */
package com.lorvivio.app.electrician;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lorvivio.app.electrician.preferences.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

/**
 * The mobile number picks the seeded user each test acts as; the starting balances asserted below
 * (3000.0, 900.0, 700.0) are those the stub returns for these users.
 */
@RunWith(AppTestRunner.class)
public class RedemptionTest {

    /** Signs in, taps REDEMPTION on the home grid (after the device check) and waits for its options. */
    private static Redemption openRedemption(String mobile) {
        HomeActivity home = Journey.signIn(mobile, 0);
        GridView grid = home.findViewById(R.id.gridIcon);
        // The grid's adapter is set after sign-in completes, so clicking before it exists would
        // hit an empty grid.
        Journey.waitFor(() -> grid.getAdapter() != null);
        // Position and id are both 3, the REDEMPTION tile.
        grid.performItemClick(null, 3, 3);
        Redemption screen = Journey.next(Redemption.class);
        // Waits for the options request so the visibility of each redemption route is final before
        // the caller reads it.
        settle();
        return screen;
    }

    /** Lets every pending request of the app answer (no progress dialog left showing). */
    private static void settle() {
        // ShadowDialog lists every dialog ever shown, so isShowing() is what tells a still-open
        // progress dialog from a dismissed one.
        Journey.waitFor(() -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    private static AlertDialog alert() {
        settle();
        // Scans from newest to oldest so the latest showing alert wins over older ones still on
        // screen.
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog d = ShadowDialog.getShownDialogs().get(i);
            // ProgressDialog extends AlertDialog, so it must be excluded explicitly.
            if (d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing()) {
                return (AlertDialog) d;
            }
        }
        throw new AssertionError("no dialog");
    }

    private static String alertText() {
        // String.valueOf turns a missing message into "null", so the startsWith checks fail with a
        // readable text instead of throwing.
        return String.valueOf(shadowOf(alert()).getMessage());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static CharSequence error(Activity screen, int id) {
        return ((EditText) screen.findViewById(id)).getError();
    }

    /** Picks a row of an AutoCompleteTextView's drop-down, as its popup row click does. */
    private static void pick(AutoCompleteTextView view, int row) {
        // A throwaway ListView with the same adapter stands in for the popup's list, so a listener
        // that reads the row through its parent finds the right item.
        ListView popup = new ListView(view.getContext());
        popup.setAdapter(view.getAdapter());
        // Passing false sets the text without filtering again, as the popup does before it calls
        // the listener.
        view.setText(String.valueOf(view.getAdapter().getItem(row)), false);
        view.getOnItemClickListener().onItemClick(popup, null, row, row);
    }

    /** Types into the open OTP dialog and submits it. */
    private static void enterOtp(String otp) {
        // alert() settles first, so the OTP dialog must already be the newest showing alert.
        AlertDialog dialog = alert();
        ((EditText) dialog.findViewById(R.id.enterOtp)).setText(otp);
        // performClick returns true only when the button has a click listener, so this also
        // asserts that submit is wired.
        assertTrue(dialog.findViewById(R.id.btnReOtp).performClick());
        settle();
    }

    private static String freshOtp(String mobile, String before) {
        // With before null, any code counts as fresh; otherwise the wait lasts until the server
        // has issued a new code for this mobile.
        Journey.waitFor(() -> BackendServer.lastOtp(mobile) != null && !BackendServer.lastOtp(mobile).equals(before));
        return BackendServer.lastOtp(mobile);
    }

    @Test
    public void bankTransferAsksForTheOtpAndRefreshesTheBalance() {
        String mobile = "9000001201";
        Redemption redemption = openRedemption(mobile);
        // This user has an approved bank account, so bank transfer is offered and Paytm is hidden.
        assertEquals(View.VISIBLE, redemption.findViewById(R.id.layBankTransfer).getVisibility());
        assertEquals(View.GONE, redemption.findViewById(R.id.layPayTm).getVisibility());
        Journey.tap(redemption, R.id.layBankTransfer);
        FragmentActivity bank = Journey.next(FragmentActivity.class);
        settle();
        assertEquals("3000.0", text(bank, R.id.lnrS));
        Journey.tap(bank, R.id.btnAccount);
        AutoCompleteTextView accounts = bank.findViewById(R.id.dr);
        // The user has two accounts; picking row 1 fills the bank name and reveals the transfer
        // button.
        assertEquals(2, accounts.getAdapter().getCount());
        pick(accounts, 1);
        assertEquals("SBI 002", text(bank, R.id.txtbankName));
        assertEquals(View.VISIBLE, bank.findViewById(R.id.btnTransfer).getVisibility());

        // "." is not a number and gets the same range message as an out-of-range amount.
        Journey.type(bank, R.id.editPoints, ".");
        Journey.tap(bank, R.id.btnTransfer);
        assertEquals("ENTER AMOUNT BETWEEN 10.00 to 5000.00!", error(bank, R.id.editPoints));
        // 3500 lies within 10 to 5000 but exceeds the 3000.0 balance, so the balance message
        // appears instead of the range one.
        Journey.type(bank, R.id.editPoints, "3500");
        Journey.tap(bank, R.id.btnTransfer);
        assertEquals("Enter Amount should be Less than Scheme Balance", error(bank, R.id.editPoints));
        Journey.type(bank, R.id.editPoints, "5");
        Journey.tap(bank, R.id.btnTransfer);
        assertEquals("ENTER AMOUNT BETWEEN 10.00 to 5000.00!", error(bank, R.id.editPoints));

        Journey.type(bank, R.id.editPoints, "200");
        Journey.tap(bank, R.id.btnTransfer);
        String otp = freshOtp(mobile, null);
        // A three-character code draws a different message than the five-digit wrong code below,
        // so both rejection paths are covered.
        enterOtp("123");
        assertEquals("YOU HAVE ENTERED WRONG OTP!", alertText());
        Journey.tap(bank, R.id.btnTransfer);
        otp = freshOtp(mobile, otp);
        // Picks a five-digit code that is guaranteed to differ from the real one.
        enterOtp(otp.equals("99999") ? "11111" : "99999");
        assertEquals("Invalid OTP", alertText());
        Journey.tap(bank, R.id.btnTransfer);
        enterOtp(freshOtp(mobile, otp));
        assertTrue(alertText(), alertText().startsWith("Redemption of 200.0 points is successful"));
        // 3000.0 minus the 200 redeemed gives 2800.0, refreshed on the same screen.
        assertEquals("2800.0", text(bank, R.id.lnrS));
    }

    @Test
    public void payTmTransferForAUserWithoutApprovedBankAccount() {
        String mobile = "9000001202";
        Redemption redemption = openRedemption(mobile);
        // 9000001202 has no approved bank account, so Paytm is offered instead.
        assertEquals(View.VISIBLE, redemption.findViewById(R.id.layPayTm).getVisibility());
        Journey.tap(redemption, R.id.layPayTm);
        FragmentActivity paytm = Journey.next(FragmentActivity.class);
        settle();
        assertEquals("PAYTM REDEEMER", text(paytm, R.id.txtName));
        assertEquals(mobile, text(paytm, R.id.txtMobile));
        assertEquals("900.0", text(paytm, R.id.lnrS));
        Journey.type(paytm, R.id.txtAmount, "5");
        Journey.tap(paytm, R.id.btnSubmit);
        assertEquals("Enter Amount between 10.00 to 10000.00", error(paytm, R.id.txtAmount));
        // 1000 is inside 10 to 10000 but above the 900.0 balance; 150 later leaves 900.0 - 150 =
        // 750.0.
        Journey.type(paytm, R.id.txtAmount, "1000");
        Journey.tap(paytm, R.id.btnSubmit);
        assertEquals("Entered Amount should be Less than Scheme Balance", error(paytm, R.id.txtAmount));
        Journey.type(paytm, R.id.txtAmount, "150");
        Journey.tap(paytm, R.id.btnSubmit);
        enterOtp(freshOtp(mobile, null));
        assertTrue(alertText(), alertText().startsWith("Redemption of 150.0 points is successful"));
        assertEquals("750.0", text(paytm, R.id.lnrS));
    }

    @Test
    public void topUpFromTheSchemeBalance() {
        Redemption redemption = openRedemption("9000001203");
        Journey.tap(redemption, R.id.layRecharge);
        FragmentActivity topUp = Journey.next(FragmentActivity.class);
        settle();
        assertEquals("EPLUS", text(topUp, R.id.textScheme));
        assertEquals("700.0", text(topUp, R.id.lnrS));
        Journey.tap(topUp, R.id.imageHyper);
        // The imageHyper tap opens a scheme list with two entries.
        assertEquals(2, ((ListView) alert().findViewById(R.id.listScheme)).getAdapter().getCount());
        Journey.type(topUp, R.id.textAmount, "100");
        Journey.tap(topUp, R.id.btnRecharge);
        // The operator is checked before the amount: 100 is valid, yet the toast asks for an
        // operator.
        assertEquals("Please Select operator!", ShadowToast.getTextOfLatestToast());
        Journey.tap(topUp, R.id.textOperator);
        pick(topUp.findViewById(R.id.textOperator), 1);
        // 800 exceeds the 700.0 balance, 5 is under the minimum of 10, and 100 finally leaves
        // 700.0 - 100 = 600.0.
        Journey.type(topUp, R.id.textAmount, "800");
        Journey.tap(topUp, R.id.btnRecharge);
        assertEquals("Amount should be less than balance", ShadowToast.getTextOfLatestToast());
        Journey.type(topUp, R.id.textAmount, "5");
        Journey.tap(topUp, R.id.btnRecharge);
        assertEquals("Amount should be betwwen 10 to 1000", ShadowToast.getTextOfLatestToast());
        Journey.type(topUp, R.id.textAmount, "100");
        Journey.tap(topUp, R.id.btnRecharge);
        assertTrue(alertText(), alertText().startsWith("Redemption of 100.0 points is successful"));
        assertEquals("600.0", text(topUp, R.id.lnrS));

        // A second screen built from the same intent shows that the typed amount "250" survives
        // recreate().
        ActivityController<FragmentActivity> turned = Robolectric.buildActivity(FragmentActivity.class, topUp.getIntent()).setup();
        settle();
        Journey.type(turned.get(), R.id.textAmount, "250");
        turned.recreate();
        settle();
        assertEquals("250", text(turned.get(), R.id.textAmount));
        // With the active network cleared, a newly created top-up screen adds no fragment to
        // frame_container1 and toasts instead.
        shadowOf((ConnectivityManager) topUp.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        FragmentActivity offline = Robolectric.buildActivity(FragmentActivity.class, topUp.getIntent()).setup().get();
        assertNull(offline.getSupportFragmentManager().findFragmentById(R.id.frame_container1));
        assertEquals("CHECK INTERNET CONNECTION", ShadowToast.getTextOfLatestToast());
    }

    /** The voucher screen reached from Redemption, its products laid out. */
    private static FragmentActivity openVouchers(Redemption redemption) {
        Journey.tap(redemption, R.id.lay_vou);
        FragmentActivity vouchers = Journey.next(FragmentActivity.class);
        settle();
        RecyclerView grid = vouchers.findViewById(R.id.gridVochers);
        // A RecyclerView creates its child views only during layout, so without this measure and
        // layout pass getChildAt would return null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1000, 2000);
        return vouchers;
    }

    private static void tapLine(ListView cart, int line, int button) {
        // The row view is built fresh from the adapter rather than taken from the list, so its
        // button can be clicked without laying the ListView out.
        assertTrue(cart.getAdapter().getView(line, null, cart).findViewById(button).performClick());
    }

    @Test
    public void vouchersGoThroughTheCart() throws Exception {
        Redemption redemption = openRedemption("9000001204");
        FragmentActivity vouchers = openVouchers(redemption);
        RecyclerView grid = vouchers.findViewById(R.id.gridVochers);
        assertEquals(2, grid.getAdapter().getItemCount());
        View first = grid.getChildAt(0), second = grid.getChildAt(1);
        assertEquals("SHOPPING VOUCHER 100", ((TextView) first.findViewById(R.id.title1)).getText().toString());
        // The second product's thumbnail arrives later, so the test waits for its drawable.
        Journey.waitFor(() -> ((ImageView) second.findViewById(R.id.thumbnail)).getDrawable() != null);
        Journey.tap(vouchers, R.id.goCart);
        assertEquals("EMPTY CART", ShadowToast.getTextOfLatestToast());
        // The first voucher is added twice and the second once; the stored first entry totals
        // 200.0, and the cart total of 450.0 gives the second voucher a price of 250.
        assertTrue(first.findViewById(R.id.btnAdd).performClick());
        assertTrue(first.findViewById(R.id.btnAdd).performClick());
        assertTrue(second.findViewById(R.id.btnAdd).performClick());
        assertEquals("ADDED SUCCESFULLY", ShadowToast.getTextOfLatestToast());
        // The cart is kept as JSON under "tag_cart" and read back here as MyCart[].
        MyCart[] stored = new Gson().fromJson(AppPreferences.getInstance().get(vouchers, "tag_cart"), MyCart[].class);
        assertEquals("200.0", stored[0].getTprice());

        Journey.tap(vouchers, R.id.goCart);
        settle();
        ListView cart = vouchers.findViewById(R.id.listCart);
        assertEquals(2, cart.getAdapter().getCount());
        assertEquals("2", ((MyCart) cart.getAdapter().getItem(0)).getQuantity());
        assertEquals("450.0", text(vouchers, R.id.textTotal));
        Journey.tap(vouchers, R.id.btnRedeem);
        // At 450 the range check passes and the balance check fails; at 1200 below, the range
        // message shows instead, so the range is checked first.
        assertEquals("Amount should be less than balance", ShadowToast.getTextOfLatestToast());
        tapLine(cart, 1, R.id.btnCartPlus);
        tapLine(cart, 1, R.id.btnCartPlus);
        tapLine(cart, 1, R.id.btnCartPlus);
        // Three more of the second voucher: 200 + 4 × 250 = 1200.0.
        assertEquals("1200.0", text(vouchers, R.id.textTotal));
        Journey.tap(vouchers, R.id.btnRedeem);
        assertEquals("Amount should between 10 and 1000", ShadowToast.getTextOfLatestToast());
        tapLine(cart, 1, R.id.btnCartRemove);
        tapLine(cart, 0, R.id.btnCartMinus);
        assertEquals(1, cart.getAdapter().getCount());
        assertEquals("100.0", text(vouchers, R.id.textTotal));
        ConnectivityManager network = (ConnectivityManager) vouchers.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current NetworkInfo so connectivity can be restored after the offline check.
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        Journey.tap(vouchers, R.id.btnRedeem);
        assertEquals("NEED INTERNET CONNECTIVITY TO REDEEM THE VOUVHERS!", ShadowToast.getTextOfLatestToast());
        shadowOf(network).setActiveNetworkInfo(online);
        // One redeem runs while the stub's appVersion seed is null; the finally block puts back
        // the previous value even if the tap throws.
        Object version = BackendServer.setSeedField("appVersion", null);
        try {
            Journey.tap(vouchers, R.id.btnRedeem);
            settle();
        } finally {
            BackendServer.setSeedField("appVersion", version);
        }
        Journey.tap(vouchers, R.id.btnRedeem);
        assertTrue(alertText(), alertText().startsWith("Redemption of 100.0 points is successful"));
        // The positive button leads back to HomeActivity.
        assertTrue(alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick());

        HomeActivity home = Journey.next(HomeActivity.class);
        GridView homeGrid = home.findViewById(R.id.gridIcon);
        homeGrid.performItemClick(null, 3, 3);
        FragmentActivity again = openVouchers(Journey.next(Redemption.class));
        // After redeeming 100 the balance reads 300.0, and the empty-cart toast shows the cart was
        // cleared once redemption succeeded.
        assertEquals("300.0", text(again, R.id.lnrS));
        Journey.tap(again, R.id.goCart);
        assertEquals("EMPTY CART", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusalsWithoutApprovedAccountAndOffline() {
        Redemption redemption = openRedemption("9000001202");
        Journey.tap(redemption, R.id.layBankTransfer);
        Journey.next(FragmentActivity.class);
        // Without an approved account, bank transfer opens its screen but an alert explains the
        // refusal.
        assertTrue(alertText().startsWith("YOU EITHER HAVEN'T ADDED THE BANK DETAILS YET"));

        ConnectivityManager network = (ConnectivityManager) redemption.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline, each of the four routes refuses with its own alert and opens no screen.
        shadowOf(network).setActiveNetworkInfo(null);
        Journey.tap(redemption, R.id.layBankTransfer);
        assertEquals("NEED INTERNET CONNECTIVITY TO PERFORM BANK TRANSFER!", alertText());
        Journey.tap(redemption, R.id.layRecharge);
        assertEquals("NEED INTERNET CONNECTIVITY TO DO MOBILE TOPUP!", alertText());
        Journey.tap(redemption, R.id.layPayTm);
        assertEquals("NEED INTERNET CONNECTIVITY TO DO PAYTM TRANSFER!", alertText());
        Journey.tap(redemption, R.id.lay_vou);
        assertEquals("NEED INTERNET CONNECTIVITY TO REDEEM VOUCHER!", alertText());
    }
}
