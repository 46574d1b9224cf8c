/*
 * Checks the app's two SQLite helpers directly, with no screens: DBhelper's scheme balances,
 * notification counts and redemption records, and DataBaseHelper's tab login and pending pins,
 * including which folder the pin database file lives in. Each test builds its helper on the
 * Robolectric application and expects the tables to start empty.
 */
package com.lorvivio.app.electrician;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The local tables that the balance, notification and pending-pin counts rest on. */
@RunWith(AppTestRunner.class)
public class LocalDatabaseTest {

    @Test
    public void totalBalanceAddsEveryScheme() {
        DBhelper db = new DBhelper(RuntimeEnvironment.getApplication());
        db.Insert_Schemes("WINTER", "150.5", "S1");
        db.Insert_Schemes("SUMMER", "49.5", "S2");
        // This replaces S2's balance rather than adding to it: 49.5 becomes 100, so the total is
        // 150.5 + 100 = 250.5, where adding would give 300.
        db.UPDATE_Balance("S2", "100");
        assertArrayEquals(new String[]{"250.5"}, db.GetTotalBalance());
        // With no scheme rows left, the total comes back as an empty array, not as a zero.
        db.deleteAllSchemes();
        assertArrayEquals(new String[]{}, db.GetTotalBalance());
    }

    @Test
    public void onlyUnreadNotificationsCount() {
        DBhelper db = new DBhelper(RuntimeEnvironment.getApplication());
        db.Insert_Notifications("1", "first", "2026-12-01", "", "unread");
        db.Insert_Notifications("2", "second", "2026-12-02", "", "unread");
        db.Insert_Notifications("3", "third", "2026-12-03", "", "read");
        assertEquals("2", db.CountNotification());
        assertEquals("3", db.CountNotificationAll());
        // Marking one unread row as read drops the unread count from 2 to 1.
        db.UPDATE_Status("1", "read");
        assertEquals("1", db.CountNotification());
    }

    @Test
    public void redemptionsStoredWithoutASchemeStillList() {
        DBhelper db = new DBhelper(RuntimeEnvironment.getApplication());
        // The redemption row has a mobile, a product, points and a date but no scheme; both scheme
        // lookups for that month must still return one blank entry rather than fail.
        db.inserRecord1(new int[]{7}, new String[]{"9000000001"}, new String[]{"FANS"}, new Double[]{50.0},
                new String[]{"2024/05/02"});
        assertArrayEquals(new String[]{""}, db.SelectRedScheme("2024/05"));
        assertArrayEquals(new String[]{""}, db.getRedSchemes("2024/05"));
    }

    @Test
    public void tabLoginIsFoundByNumberAndPassword() {
        DataBaseHelper db = new DataBaseHelper(RuntimeEnvironment.getApplication());
        db.addTabDetail("TAB7", "Spark2026");
        assertEquals("Spark2026", db.getSingleEntry("TAB7", "Spark2026"));
        // A wrong password gives the NOT EXIST marker instead of the stored value.
        assertEquals("NOT EXIST", db.getSingleEntry("TAB7", "Volt2027"));
    }

    @Test
    public void pinsAreKeptInThePrivateFolderAndMovedThereFromTheExternalOne() {
        Context app = RuntimeEnvironment.getApplication();
        // Adding a pin creates the database file in the app's private files folder, not in the
        // external one.
        new DataBaseHelper(app).addPinNumber("9000000001", "9000000001", "WINTER", "1111", "2026-12-12", "", 1);
        File inside = new File(app.getFilesDir(), DBhelper.DATABASE_NAME);
        File outside = new File(app.getExternalFilesDir(null), DBhelper.DATABASE_NAME);
        assertTrue(inside.exists());
        assertFalse(outside.exists());
        // Once the file is moved outside by hand, opening a new helper must bring it back inside;
        // the count of 1 shows the pin row came with it.
        assertTrue(inside.renameTo(outside));
        assertEquals(1, new DataBaseHelper(app).getPinCount("9000000001", "WINTER"));
        assertTrue(inside.exists());
        assertFalse(outside.exists());
    }

    @Test
    public void pendingPinsCountByMobileAndScheme() {
        DataBaseHelper db = new DataBaseHelper(RuntimeEnvironment.getApplication());
        db.addPinNumber("9000000001", "9000000001", "WINTER", "1111", "2026-12-12", "", 1);
        db.addPinNumber("9000000001", "9000000001", "WINTER", "2222", "2026-12-12", "", 1);
        db.addPinNumber("9000000001", "9000000001", "SUMMER", "3333", "2026-12-12", "", 1);
        db.addPinNumber("9000000002", "9000000002", "WINTER", "4444", "2026-12-12", "", 2);
        // Only rows that match both the mobile and the scheme are counted, so the SUMMER row and
        // the other mobile's WINTER row are left out, giving 2.
        assertEquals(2, db.getPinCount("9000000001", "WINTER"));
        db.deleteSelectedPin("WINTER", "1111");
        assertEquals(1, db.getPinCount("9000000001", "WINTER"));
        // The test asks only that reading all the rows back completes without an exception.
        db.getRecord();
    }
}
