/*
 * Exercises the scheme screens reached from the home grid: the scheme list, the gift-slab choice,
 * the coupon product and slab choice, and the mandatory gift shown at a returning sign-in. Tests
 * drive HomeActivity or LoginGift through Journey and Robolectric shadows, and they read
 * RecyclerView rows only after scrolling them into place with row(). Dialogs are awaited with
 * nextAlert(), which passes over progress dialogs and the previous alert. Started activities come
 * from the application's queue, so drainStarted() empties it before any step whose next started
 * intent is checked. The @Before hook registers Picasso's content provider ahead of every test.
 */
package com.lorvivio.app.electrician;

import org.junit.Before;
import com.squareup.picasso.PicassoProvider;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvivio.app.electrician.fragments.FrgScheme;
import com.lorvivio.app.electrician.fragments.Frg_Coupons;
import com.lorvivio.app.electrician.fragments.Frg_Scheme_Gift;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(AppTestRunner.class)
public class SchemeGiftTest {

    @Before
    public void picassoProvider() {
        // The provider Picasso's own manifest declares (GiftAdapter loads the slab images with Picasso).
        Robolectric.setupContentProvider(PicassoProvider.class, "com.lorvivio.app.electrician.com.squareup.picasso");
    }

    /**
     * HomeActivity hosts its sections in frame_container and LoginGift in frame_gift; the tests
     * pass whichever frame the host uses.
     */
    static Fragment shown(FragmentActivity host, int frame) {
        return host.getSupportFragmentManager().findFragmentById(frame);
    }

    /** Signs in, taps SCHEME DETAILS on the home grid and waits for the scheme rows. */
    static RecyclerView openSchemes(HomeActivity home) {
        GridView grid = home.findViewById(R.id.gridIcon);
        Journey.waitFor(() -> grid.getAdapter() != null);
        // Tile 4 of the home grid is the scheme list; the click waits for the grid's adapter
        // first.
        shadowOf(grid).performItemClick(4);
        Journey.waitFor(() -> shown(home, R.id.frame_container) instanceof FrgScheme);
        RecyclerView list = shown(home, R.id.frame_container).getView().findViewById(R.id.recyScheme);
        // Waits for at least two bound rows, so the scheme download has reached the list before
        // any row is read.
        Journey.waitFor(() -> list.getChildCount() > 1);
        return list;
    }

    static View row(RecyclerView list, int position) {
        // RecyclerView binds holders only for rows in view, so the row is scrolled to and waited
        // for; tests fetch a row again after a click rather than keep an old view that may since
        // have been rebound.
        list.scrollToPosition(position);
        Journey.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static AlertDialog nextAlert(Dialog previous) {
        // Waits for a showing dialog that differs from previous and is not a ProgressDialog, so
        // the spinner of a running request and an alert already handled are both passed over.
        Journey.waitFor(() -> ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static void drainStarted() {
        // getNextStartedActivity removes the intent it returns, so the empty loop discards every
        // intent queued so far.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    static String nextScreen() {
        // A one-slot array lets the lambda hand back the intent it pulled, which is gone from the
        // queue once read.
        Intent[] started = new Intent[1];
        Journey.waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0].getComponent().getClassName();
    }

    /** The returning sign-in: CheckPass with the password set at the first sign-in. */
    static LoginGift signInAgainToLoginGift(String mobile) {
        // The screens started by Journey.signIn are discarded and CheckPass is built directly;
        // entering Journey.PASSWORD then leads to LoginGift.
        Journey.signIn(mobile, 0);
        drainStarted();
        CheckPass check = Robolectric.buildActivity(CheckPass.class).setup().get();
        Journey.type(check, R.id.textCheckPass, Journey.PASSWORD);
        Journey.tap(check, R.id.btnCheckLogin);
        return Journey.next(LoginGift.class);
    }

    @Test
    public void schemeListShowsDatesStatusAndOpensTheAttachment() {
        HomeActivity home = Journey.signIn("9000000001", 0);
        RecyclerView list = openSchemes(home);
        View frag = shown(home, R.id.frame_container).getView();
        // 86400000 ms is one day, so the heading must carry yesterday's date in dd-MM-yyyy.
        String yesterday = new SimpleDateFormat("dd-MM-yyyy").format(new Date(System.currentTimeMillis() - 86400000L));
        assertEquals("DATA AS ON " + yesterday, text(frag, R.id.txtdate));
        assertEquals(4, list.getAdapter().getItemCount());
        View gold = row(list, 0);
        assertEquals("EPLUS GOLD GIFT", text(gold, R.id.textScheme));
        assertEquals("2024-01-01", text(gold, R.id.textSdate));
        assertEquals("2099-12-31", text(gold, R.id.txtEdate));
        assertEquals("Running", text(gold, R.id.textStatus));
        // A running scheme's status is coloured R.color.green, while the closed row below gets
        // colorPrimary.
        assertEquals(home.getColor(R.color.green), ((TextView) gold.findViewById(R.id.textStatus)).getCurrentTextColor());

        // The queue is emptied so that the next started intent is the one the download icon fires.
        drainStarted();
        gold.findViewById(R.id.imgDownload).performClick();
        Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        // The attachment opens as an ACTION_VIEW intent whose data ends with the uploaded rule
        // file; the data string doubles as the failure message.
        assertTrue(viewer.getDataString(), viewer.getDataString().endsWith("/NotificationUpload/rule001.png"));
        // Row 1 has no attachment, so its icon shows a toast instead of starting a viewer.
        row(list, 1).findViewById(R.id.imgDownload).performClick();
        assertEquals("No Attachment Found", ShadowToast.getTextOfLatestToast());

        View closed = row(list, 2);
        assertEquals("MONSOON OFFER 2021", text(closed, R.id.textScheme));
        assertEquals("Closed", text(closed, R.id.textStatus));
        assertEquals(home.getColor(R.color.colorPrimary), ((TextView) closed.findViewById(R.id.textStatus)).getCurrentTextColor());
    }

    @Test
    public void giftSlabIsChosenSubmittedAndKept() {
        HomeActivity home = Journey.signIn("9000001301", 0);
        // Clicking row 0's scheme name opens the gift-slab fragment for that scheme in the same
        // frame.
        row(openSchemes(home), 0).findViewById(R.id.textScheme).performClick();
        Journey.waitFor(() -> shown(home, R.id.frame_container) instanceof Frg_Scheme_Gift);
        View frag = shown(home, R.id.frame_container).getView();
        RecyclerView slabs = frag.findViewById(R.id.recyGift);
        Journey.waitFor(() -> slabs.getAdapter() != null && slabs.getChildCount() > 0);
        assertEquals("EPLUS GOLD GIFT", text(frag, R.id.txtGiftScheme));
        assertEquals("CHOOSE YOUR GIFT SLAB", text(frag, R.id.txtGiftNote));
        assertEquals(3, slabs.getAdapter().getItemCount());
        assertEquals("TOOL KIT", text(row(slabs, 1), R.id.txtGift));
        assertEquals("1000 POINTS", text(row(slabs, 1), R.id.txtSlab));
        // Row 2's radio button is disabled, so that slab cannot be chosen.
        assertFalse(row(slabs, 2).findViewById(R.id.radioGift).isEnabled());

        Journey.tap(home, R.id.btnGiftSubmit);
        assertEquals("PLEASE SELECT A GIFT SLAB!", ShadowToast.getTextOfLatestToast());

        row(slabs, 1).findViewById(R.id.radioGift).performClick();
        // The checked state is read from a freshly fetched row view after the click.
        Journey.waitFor(() -> ((RadioButton) row(slabs, 1).findViewById(R.id.radioGift)).isChecked());
        // Choosing row 1 leaves row 0 unchecked, as a single choice.
        assertFalse(((RadioButton) row(slabs, 0).findViewById(R.id.radioGift)).isChecked());
        // The latest dialog is remembered so that nextAlert ignores it and waits for the
        // confirmation.
        Dialog before = ShadowDialog.getLatestDialog();
        Journey.tap(home, R.id.btnGiftSubmit);
        AlertDialog done = nextAlert(before);
        assertEquals("Your gift TOOL KIT is confirmed", message(done));
        RecyclerView.Adapter<?> old = slabs.getAdapter();
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming replaces the adapter with a reloaded one; row 1 still checked there shows the
        // chosen slab was kept.
        Journey.waitFor(() -> slabs.getAdapter() != old && slabs.getChildCount() > 0);
        assertTrue(((RadioButton) row(slabs, 1).findViewById(R.id.radioGift)).isChecked());
        assertFalse(((RadioButton) row(slabs, 0).findViewById(R.id.radioGift)).isChecked());
    }

    @Test
    public void couponsShowDivisionsAndSaveTheProductChoice() {
        HomeActivity home = Journey.signIn("9000001301", 0);
        // Row 1 of the scheme list opens the coupon fragment instead of the gift slabs.
        row(openSchemes(home), 1).findViewById(R.id.textScheme).performClick();
        Journey.waitFor(() -> shown(home, R.id.frame_container) instanceof Frg_Coupons);
        View frag = shown(home, R.id.frame_container).getView();
        RecyclerView divisions = frag.findViewById(R.id.recyDivision);
        ListView products = frag.findViewById(R.id.listDmsProducts);
        ListView slabs = frag.findViewById(R.id.listDmsSlabs);
        // Both lists are waited for: exactly five divisions and at least one product.
        Journey.waitFor(() -> divisions.getAdapter().getItemCount() == 5 && products.getAdapter().getCount() > 0);
        // Each entry names a division and the expected ticks of its txtst20 and txtSwb boxes; the
        // division name serves as the assertion message.
        String[][] ticks = {{"SWITCHES", "true", "true"}, {"WIRES", "false", "true"}, {"FANS", "false", "false"}, {"LIGHTING", "false", "false"}, {"PIPES", "false", "false"}};
        // Both boxes ticked gives border_red, only txtSwb gives border_green and neither gives
        // border_yellow, checked by the resource the background was created from.
        int[] borders = {R.drawable.border_red, R.drawable.border_green, R.drawable.border_yellow, R.drawable.border_yellow, R.drawable.border_yellow};
        for (int i = 0; i < ticks.length; i++) {
            View div = row(divisions, i);
            assertEquals(ticks[i][0], text(div, R.id.txtDiv));
            assertEquals(ticks[i][0], Boolean.parseBoolean(ticks[i][1]), ((CheckBox) div.findViewById(R.id.txtst20)).isChecked());
            assertEquals(ticks[i][0], Boolean.parseBoolean(ticks[i][2]), ((CheckBox) div.findViewById(R.id.txtSwb)).isChecked());
            assertEquals(ticks[i][0], borders[i], shadowOf(div.findViewById(R.id.lnrSWB).getBackground()).getCreatedFromResId());
        }
        assertEquals(2, products.getAdapter().getCount());
        assertEquals("EXHAUST FAN (FANS)", products.getAdapter().getItem(1));

        // Submit checks the product first and the slab second, each with its own toast.
        Journey.tap(home, R.id.btnCouponSubmit);
        assertEquals("PLEASE SELECT A PRODUCT!", ShadowToast.getTextOfLatestToast());
        shadowOf(products).performItemClick(1);
        // Choosing EXHAUST FAN fills the slab list with two entries.
        Journey.waitFor(() -> slabs.getAdapter().getCount() == 2);
        assertEquals("COUPON 500", slabs.getAdapter().getItem(1));
        Journey.tap(home, R.id.btnCouponSubmit);
        assertEquals("PLEASE SELECT A SLAB!", ShadowToast.getTextOfLatestToast());

        Dialog before = ShadowDialog.getLatestDialog();
        // Choosing a slab opens a coupon dialog, which is closed with its img_close view before
        // submitting.
        shadowOf(slabs).performItemClick(1);
        Dialog coupon = nextAlert(before);
        coupon.findViewById(R.id.img_close).performClick();
        Journey.tap(home, R.id.btnCouponSubmit);
        // nextAlert(coupon) passes over the closed coupon dialog to the save confirmation.
        AlertDialog done = nextAlert(coupon);
        assertEquals("Your choice EXHAUST FAN is saved", message(done));
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After OK the product list reloads with " - Selected" added to the saved product only,
        // while the other product keeps its plain label.
        Journey.waitFor(() -> "EXHAUST FAN (FANS) - Selected".equals(products.getAdapter().getItem(1)));
        assertEquals("LED BULB PACK (LIGHTING)", products.getAdapter().getItem(0));
    }

    @Test
    public void mandatoryLoginGiftKeepsTheUserUntilChosenButLetsThemLeaveOffline() {
        LoginGift gift = signInAgainToLoginGift("9000001302");
        // LoginGift's own views are searched from android.R.id.content.
        assertEquals("SELECT YOUR LOYALTY GIFT TO CONTINUE", text(gift.findViewById(android.R.id.content), R.id.txtNote));
        assertEquals(View.GONE, gift.findViewById(R.id.imgCross).getVisibility());
        // The cross is hidden, and even a direct tap on it only shows a toast.
        Journey.tap(gift, R.id.imgCross);
        assertEquals("PLEASE SUBMIT THE SLAB", ShadowToast.getTextOfLatestToast());
        // A back press does not finish the screen while no slab has been submitted.
        gift.onBackPressed();
        assertFalse(gift.isFinishing());

        Journey.waitFor(() -> shown(gift, R.id.frame_gift) instanceof Frg_Scheme_Gift);
        View frag = shown(gift, R.id.frame_gift).getView();
        assertEquals(View.GONE, frag.findViewById(R.id.txtGiftNote).getVisibility());
        RecyclerView slabs = frag.findViewById(R.id.recyGift);
        // Exactly two slab rows are bound here.
        Journey.waitFor(() -> slabs.getChildCount() == 2);
        assertEquals("TOOL BAG", text(row(slabs, 1), R.id.txtGift));
        Journey.tap(gift, R.id.btnGiftSubmit);
        assertEquals("PLEASE SELECT A GIFT SLAB!", ShadowToast.getTextOfLatestToast());
        assertFalse(gift.isFinishing());

        ConnectivityManager cm = (ConnectivityManager) gift.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // A second LoginGift built from the same intent with no network shows a NEED INTERNET
        // CONNECTIVITY alert and attaches no gift fragment.
        LoginGift offline = Robolectric.buildActivity(LoginGift.class, gift.getIntent()).setup().get();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(message(alert).startsWith("NEED INTERNET CONNECTIVITY"));
        assertNull(shown(offline, R.id.frame_gift));
        // OK on that alert starts HomeActivity and finishes the offline screen, so the user can
        // leave without choosing a gift.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(HomeActivity.class.getName(), nextScreen());
        assertTrue(offline.isFinishing());
        // The network is restored before the first LoginGift submits.
        shadowOf(cm).setActiveNetworkInfo(network);

        row(slabs, 1).findViewById(R.id.radioGift).performClick();
        Journey.waitFor(() -> ((RadioButton) row(slabs, 1).findViewById(R.id.radioGift)).isChecked());
        Journey.tap(gift, R.id.btnGiftSubmit);
        // The offline alert is the latest dialog, so it is the one nextAlert passes over.
        AlertDialog done = nextAlert(alert);
        assertEquals("Your gift TOOL BAG is confirmed", message(done));
        // Confirming the gift starts HomeActivity and finishes LoginGift.
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(HomeActivity.class.getName(), nextScreen());
        assertTrue(gift.isFinishing());
    }
}
