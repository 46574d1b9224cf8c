/*
 * Drives the signed-in home screen through the dashboard's three reports (accumulation, redemption
 * and secondary sales) and checks the figures each level shows against the seeded history. Each
 * test starts from dashboard() or Journey.signIn, then moves from screen to screen through
 * Journey.tap, Journey.next and Robolectric item clicks. Rows are read with row(), and the home
 * section currently shown is found with shown(). period() sets a CalenderGrid to a year or month
 * before its rows are read, and each drill-down level is checked on the way in and again after
 * back presses. One test also reads the local tables through DBhelper to check how the dashboard
 * download behaves with and without a network.
 */
package com.lorvivio.app.electrician;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorvivio.app.electrician.fragments.DashBoard;
import com.lorvivio.app.electrician.fragments.HomeFragment;
import com.lorvivio.app.electrician.fragments.Notification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The dashboard reports, on the history seeded for 9000001001 (2024 and the current month). */
@RunWith(AppTestRunner.class)
public class ReportsTest {

    /**
     * Returns whatever fragment sits in the home screen's frame_container, which is how the tests
     * tell the dashboard, home grid and notification sections apart.
     */
    static Fragment shown(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /**
     * The cast throws ClassCastException if the id names a view that is not a TextView.
     */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The texts of a list row's views, joined by "|". */
    static String row(ListView list, int position, int... ids) {
        // Asks the adapter for a freshly built row view rather than a laid-out child, so any
        // position can be read even when it is scrolled off screen.
        android.view.View view = list.getAdapter().getView(position, null, list);
        StringBuilder s = new StringBuilder();
        for (int id : ids) {
            // The separator goes before every text except the first, so two ids give "a|b" and a
            // single id gives the bare text, as in "0.0".
            s.append(s.length() == 0 ? "" : "|").append(((TextView) view.findViewById(id)).getText());
        }
        return s.toString();
    }

    /** Signed in, the grid's DASHBOARD tile: the day's download, then DashBoard. */
    static HomeActivity dashboard() {
        // Tile 0 of the home grid is the dashboard; the grid gets its adapter only after sign-in,
        // so the click waits for it.
        HomeActivity home = Journey.signIn("9000001001", 0);
        GridView grid = home.findViewById(R.id.gridIcon);
        Journey.waitFor(() -> grid.getAdapter() != null);
        shadowOf(grid).performItemClick(0);
        // The switch to DashBoard is waited for rather than assumed to happen right after the
        // click.
        Journey.waitFor(() -> shown(home) instanceof DashBoard);
        return home;
    }

    /** CalenderGrid turned back to a year, or to a month ("April") of that year. */
    static ListView period(CalenderGrid grid, String year, String month) {
        // Year mode first, then only backward steps, so the wanted year must be the one shown or
        // an earlier one.
        Journey.tap(grid, R.id.btnByYear);
        while (!text(grid, R.id.textPeriod).equals(year)) Journey.tap(grid, R.id.btnPrev);
        if (month != null) {
            // In month mode the starting month may already lie in the wanted year but before the
            // wanted month, which backward steps alone never reach; stepping forward out of the
            // year and then back fixes that, e.g. from January 2024 towards April it goes to
            // January 2025, then back through December down to April 2024.
            Journey.tap(grid, R.id.btnByMonth);
            while (text(grid, R.id.textPeriod).endsWith(year)) Journey.tap(grid, R.id.btnNext);
            while (!text(grid, R.id.textPeriod).equals(month + " " + year)) Journey.tap(grid, R.id.btnPrev);
        }
        // The same listCalender holds months in year mode and days in month mode, so callers index
        // months from 0 for January and days from 0 for the 1st.
        return grid.findViewById(R.id.listCalender);
    }

    @Test
    public void accumulationByMonthDivisionAndCategory() {
        HomeActivity home = dashboard();
        assertEquals("90.0", text(home, R.id.txtSumAcc));
        assertEquals("250.0", text(home, R.id.txtSumRed));
        assertEquals("900.0", text(home, R.id.txtSecSale));
        // Opens and leaves Secondary Sales first, checking that the HomeActivity reached by a back
        // press still opens a fresh CalenderGrid from its buttons.
        Journey.tap(home, R.id.btnSales);
        Journey.next(CalenderGrid.class).onBackPressed();
        Journey.tap(Journey.next(HomeActivity.class), R.id.btnAcc);
        CalenderGrid grid = Journey.next(CalenderGrid.class);
        assertEquals("Accumulation", text(grid, R.id.textCalTitle));
        ListView months = period(grid, "2024", null);
        // Month rows count from January, so 3 is April 2024 with 745.0, 4 is May with nothing and
        // 5 is June.
        assertEquals("April 2024|745.0", row(months, 3, R.id.textMonth, R.id.textPoints));
        assertEquals("0.0", row(months, 4, R.id.textPoints));
        assertEquals("200.0", row(months, 5, R.id.textPoints));
        shadowOf(months).performItemClick(3);

        CategoryList month = Journey.next(CategoryList.class);
        assertEquals("Accumulation of Month:-April 2024", text(month, R.id.textDatadate));
        ListView divisions = month.findViewById(R.id.listCategory);
        // April splits into four division rows; only the first three are checked by content.
        assertEquals(4, divisions.getCount());
        int[] cells = {R.id.txtGrpDate, R.id.txtGrpScheme, R.id.txtGrpPoints};
        assertEquals("HANDLING CHARGES|EPLUS|15", row(divisions, 0, cells));
        assertEquals("FANS|POWER PLUS|100", row(divisions, 1, cells));
        // SWITCHES carries 310, which its breakdown below splits as 250 + 60.
        assertEquals("SWITCHES|EPLUS|310", row(divisions, 2, cells));
        month.onBackPressed();
        // Goes back and opens June to check that the heading follows the clicked month.
        shadowOf(period(Journey.next(CalenderGrid.class), "2024", null)).performItemClick(5);
        assertEquals("Accumulation of Month:-June 2024", text(Journey.next(CategoryList.class), R.id.textDatadate));
        // divisions still refers to the April CategoryList's list, so this click opens April's
        // SWITCHES breakdown, as the heading asserts.
        shadowOf(divisions).performItemClick(2);

        DivBreak division = Journey.next(DivBreak.class);
        assertEquals("Categories of Div: SWITCHES of Month April 2024", text(division, R.id.txtdesc));
        ListView categories = division.findViewById(R.id.listBreak);
        assertEquals(2, categories.getCount());
        assertEquals("MODULAR SWITCH|250", row(categories, 0, R.id.txtCatName, R.id.txtCatValue));
        assertEquals("SWITCH PLATE|60", row(categories, 1, R.id.txtCatName, R.id.txtCatValue));
        division.onBackPressed();
        month = Journey.next(CategoryList.class);
        shadowOf((ListView) month.findViewById(R.id.listCategory)).performItemClick(0);
        division = Journey.next(DivBreak.class);
        // The first division row's heading has an empty name between "Div:" and "of", while its
        // breakdown still lists HANDLING with the row's 15 points.
        assertEquals("Categories of Div:  of Month April 2024", text(division, R.id.txtdesc));
        assertEquals("HANDLING|15", row(division.findViewById(R.id.listBreak), 0, R.id.txtCatName, R.id.txtCatValue));

        division.onBackPressed();
        Journey.next(CategoryList.class).onBackPressed();
        grid = Journey.next(CalenderGrid.class);
        // After both drill-down levels are closed, the calendar is still in year mode on 2024.
        assertEquals("2024", text(grid, R.id.textPeriod));
        // The home icon goes to HomeActivity with HomeFragment in the frame, not back to the
        // dashboard.
        Journey.tap(grid, R.id.imageHome);
        assertTrue(shown(Journey.next(HomeActivity.class)) instanceof HomeFragment);
    }

    @Test
    public void redemptionByDay() {
        Journey.tap(dashboard(), R.id.btnRedeem);
        CalenderGrid grid = Journey.next(CalenderGrid.class);
        assertEquals("Redemption", text(grid, R.id.textCalTitle));
        ListView months = period(grid, "2024", null);
        // Month rows 4 and 6 are May and July 2024, checked in one assertion.
        assertEquals("350.0|100.0", row(months, 4, R.id.textPoints) + "|" + row(months, 6, R.id.textPoints));
        ListView days = period(grid, "2024", "May");
        // Day rows start at the 1st, so position 1 is 2 May with its 350.0.
        assertEquals("02-05-2024|350.0", row(days, 1, R.id.textDate, R.id.textPoints));
        shadowOf(days).performItemClick(1);

        RedDetails day = Journey.next(RedDetails.class);
        assertEquals("Redemption of: 02-05-2024", text(day, R.id.redDate));
        // The day total 350.0 is the sum of the two voucher rows below, 100.0 + 250.0.
        assertEquals("Total Points:350.0", text(day, R.id.redGrpPoint));
        ListView rows = day.findViewById(R.id.RedDetailsList);
        int[] cells = {R.id.txtRedScheme, R.id.txtRedProducts, R.id.txtRedPoints};
        assertEquals(2, rows.getCount());
        assertEquals("EPLUS|SHOPPING VOUCHER 100|100.0", row(rows, 0, cells));
        assertEquals("POWER PLUS|FUEL VOUCHER 250|250.0", row(rows, 1, cells));
        // The notification icon leaves the detail screen for HomeActivity showing the Notification
        // fragment.
        Journey.tap(day, R.id.imageNotify);
        assertTrue(shown(Journey.next(HomeActivity.class)) instanceof Notification);
        day.onBackPressed();
        // Backing out of the day detail lands on the calendar still set to May 2024.
        assertEquals("May 2024", text(Journey.next(CalenderGrid.class), R.id.textPeriod));
    }

    @Test
    public void secondarySalesByDay() {
        HomeActivity home = dashboard();
        // Opening and leaving Redemption first checks that the Sales button works on the
        // HomeActivity reached by a back press.
        Journey.tap(home, R.id.btnRedeem);
        Journey.next(CalenderGrid.class).onBackPressed();
        Journey.tap(Journey.next(HomeActivity.class), R.id.btnSales);
        CalenderGrid grid = Journey.next(CalenderGrid.class);
        assertEquals("Secondary Sales", text(grid, R.id.textCalTitle));
        ListView days = period(grid, "2024", "April");
        // Position 21 is 22 April, since day rows count from the 1st.
        assertEquals("22-04-2024|6200.0", row(days, 21, R.id.textDate, R.id.textPoints));
        shadowOf(days).performItemClick(21);

        SalesDetails day = Journey.next(SalesDetails.class);
        assertEquals("Secondary sales of: 22-04-2024", text(day, R.id.txtSaleDate));
        // The day total 6200.0 equals 3200.0 + 3000.0 + 0.0 over the three rows, the last a
        // zero-valued handling line.
        assertEquals("Total Secondary Sales:6200.0", text(day, R.id.txtSdivision));
        ListView rows = day.findViewById(R.id.lstSales);
        int[] cells = {R.id.txtCatScheme, R.id.txtCatDiv, R.id.txtCatName, R.id.txtCatValue};
        assertEquals(3, rows.getCount());
        assertEquals("EPLUS|WIRES|HOUSE WIRE|3200.0", row(rows, 0, cells));
        assertEquals("POWER PLUS|FANS|CEILING FAN|3000.0", row(rows, 1, cells));
        assertEquals("EPLUS|HANDLING CHARGES|HANDLING|0.0", row(rows, 2, cells));
        day.onBackPressed();
        assertEquals("April 2024", text(Journey.next(CalenderGrid.class), R.id.textPeriod));
        // The day screen's icons are tapped after its back press, and each still opens
        // HomeActivity with the named fragment.
        Journey.tap(day, R.id.imageNotify);
        assertTrue(shown(Journey.next(HomeActivity.class)) instanceof Notification);
        Journey.tap(day, R.id.imageHome);
        assertTrue(shown(Journey.next(HomeActivity.class)) instanceof HomeFragment);
    }

    @Test
    public void dashboardNeedsTheNetworkAndDownloadsOnlyNewRowsOnceADay() {
        // Signs in without dashboard() so that the network can be switched off before the tile is
        // clicked.
        HomeActivity home = Journey.signIn("9000001001", 0);
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // The active network is kept so it can be restored; with none, the tile only raises an
        // alert and the home fragment stays.
        shadowOf(cm).setActiveNetworkInfo(null);
        GridView grid = home.findViewById(R.id.gridIcon);
        Journey.waitFor(() -> grid.getAdapter() != null);
        shadowOf(grid).performItemClick(0);
        assertEquals("NEED INTERNET CONNECTIVITY TO VIEW DASHBOARD!",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(shown(home) instanceof HomeFragment);

        shadowOf(cm).setActiveNetworkInfo(network);
        ListView drawer = home.findViewById(R.id.nav_list_drw);
        // Drawer entry 0 opens the dashboard the same way grid tile 0 does.
        shadowOf(drawer).performItemClick(0);
        Journey.waitFor(() -> shown(home) instanceof DashBoard);
        DBhelper tables = new DBhelper(home);
        String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
        // After the download, the last download date reads today in yyyy/MM/dd form.
        assertEquals(today, tables.SelectLastDate());
        assertEquals(745.0, tables.getAccuPointSum("2024-04"), 0);
        assertEquals(350.0, tables.getRedPointSum("2024-05"), 0);

        // An older download date is inserted and the dashboard reopened; the test waits until the
        // last date reads today again, and the unchanged sums show the repeat did not double
        // April's 745.0 or May's 350.0.
        tables.Insertn_Details_Date("2024/06/01", "");
        shadowOf(drawer).performItemClick(0);
        Journey.waitFor(() -> today.equals(tables.SelectLastDate()) && shown(home) instanceof DashBoard);
        assertEquals(745.0, tables.getAccuPointSum("2024-04"), 0);
        assertEquals(350.0, tables.getRedPointSum("2024-05"), 0);

        Fragment before = shown(home);
        // A third open on the same day needs no waiting: after the main looper is idled, a new
        // DashBoard instance has replaced the previous one.
        shadowOf(drawer).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(before, shown(home));
        assertTrue(shown(home) instanceof DashBoard);
    }

    @Test
    public void calendarColoursOnlyFiguresAndRefusesEmptyDays() {
        Journey.tap(dashboard(), R.id.btnAcc);
        CalenderGrid grid = Journey.next(CalenderGrid.class);
        ListView days = period(grid, "2024", "April");
        // ListView lays out only visible rows, so the list is scrolled to several first positions
        // and the looper idled before its children are inspected.
        for (int first : new int[] {9, 10, 21, 22, 23}) {
            days.setSelection(first);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < days.getChildCount(); i++) {
                TextView points = days.getChildAt(i).findViewById(R.id.textPoints);
                // Zero-point days get no background; days with figures get the one fixed
                // ColorDrawable colour.
                if (points.getText().toString().equals("0.0")) {
                    assertNull(points.getBackground());
                } else {
                    assertEquals(0xFF2E8F15, ((ColorDrawable) points.getBackground()).getColor());
                }
            }
        }
        // Position 0 is 1 April, a zero day: clicking it shows a toast and the calendar stays on
        // April 2024.
        shadowOf(days).performItemClick(0);
        assertEquals("NO RECORDS FOUND", ShadowToast.getTextOfLatestToast());
        assertEquals("April 2024", text(grid, R.id.textPeriod));
    }
}
