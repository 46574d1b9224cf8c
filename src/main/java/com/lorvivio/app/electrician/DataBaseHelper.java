/*
 * Stores the electrician app's tab logins, master accumulation records, individual pin rows and
 * bank details in one SQLCipher-encrypted SQLite file, with insert, query, update and delete
 * helpers over the four tables. The constructor first moves the database file from external to
 * private storage, then hands its absolute path to the helper. Nearly every helper calls open,
 * which puts a writable handle into the shared db field, and closes that handle when done, so no
 * connection is kept between calls. Pin rows point at their master row through the TR_ID column.
 * The SMS_CODE value 'otp' and the STATUS value 'Completed' decide which list or JSON batch a
 * master row ends up in.
 */
package com.lorvivio.app.electrician;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Log;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends the SQLCipher SQLiteOpenHelper, so the schema is built in onCreate and every
 * getWritableDatabase call needs the passphrase to decrypt the file.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 2;
    // Database Name
    private static final String DATABASE_NAME =
            "havellsdatabase.db";
    public static boolean isShow = true;
    public static final String MyPREFERENCES = "MyPrefs" ;
    // table name
    public static final String TAB_DETAILS = "tbl_tab_login";
    public static final String MASTER_DETAILS = "tbl_master_accumulations";
    public static final String RETAILERS_DETAILS = "tbl_retailers_accumulation";
    public static final String BANK_DETAILS = "tbl_bank_details";

    public static final String KEY_ID = "PIN_ID";
    public static final String KEY_TIME = "PIN_ID";
    public static final String KEY_PIN_NO = "PIN_NUMBER";
    public static final String KEY_SMS = "SMS_CODE";
    public static final String KEY_DATE = "DATE";
    /**
     * Static, so it is shared by all instances; getCompleteList1 overwrites it for every grouped
     * row it reads.
     */
    public static String lastGroupDate;
    /**
     * Same column name as COL_ID. In the retailers table TR_ID is not a key of its own: it holds
     * the master row id passed as mid to addPinNumber.
     */
    public static final String KEY_REF = "TR_ID";
    public static final String KEY_SCHEME = "scheme";
    public static final String ELE_MOB = "elemob";
    public static final String KEY_TAB = "TAB_NUMBER";
    public static final String KEY_PASSWORD = "PASSWORD";
    public static final String KEY_ELECMOB = "ELECMOB_NUMBER";

    public static final String TAB_ID = "TAB_ID";
    public static final String TAB_NUMBER = "TAB_NUMBER";
    public static final String COL_ID = "TR_ID";
    public static final String STATUS = "STATUS";
    public static final String REMARK = "REMARK";
    public static final String RET_ENVLP = "RET_ENVELOPE_NUMBER";
    public static final String ELEC_ENVLP = "ELEC_ENVELOPE_NUMBER";
    public static final String TOTAL_COUPAN = "TOTAL_COUPAN";
    public static final String COUNT = "PIN_COUNT";
    public static final String DATE = "DATE";
    public static final String SMS = "SMS_CODE";
    public static final String KEY_elemob = "elemob_NUMBER";
    public static final String ELEC_MOBILE = "ELEC_MOB_NUMBER";
    public static final String Balance = "balance";
    public static final String SCHEME_NAME = "sname";

    public static final String BANK_ID = "BANK_DETAIL_ID";
    public static final String USER_MOBILE = "USER_MOBILE_NUMBER";
    public static final String BANK_AC = "BANK_AC_NUMBER";
    public static final String BANK_IFSC = "BANK_IFSC_CODE";
    public static final String BANK_NAME = "BANK_NAME";
    public static final String BANK_ADD = "BANK_ADDRESS";
    public static final String NAME = "Ac_HOLDER_NAME";
    public static final String AADHAR_NO = "AADHAR_NUMBER";
    public static final String PAN_NO = "PAN_NUMBER";
    public static final String CHEQUE = "BLANK_CHEQUE";
    public String bankDetail;



    TextView RetBalance;
   /**
    * Filled by getPinValues. It is a field and is never cleared, so each call appends the current
    * rows after those added by earlier calls on the same instance.
    */
   JSONArray jDetailArray = new JSONArray();
    /**
     * Filled by getMasterValues, and it grows across calls the same way jDetailArray does.
     */
    JSONArray jMasterArray = new JSONArray();
    JSONObject jDetail;
    /**
     * Set by getImagePath and kept between calls.
     */
    public String path;
    JSONObject jMaster;
    JSONObject jBank;
    /**
     * Holds the result of the latest getMasterLastId call and keeps its old value when that query
     * yields no row.
     */
    public int lastId;
    JSONObject jOuterDetailObject = new JSONObject();
    JSONObject jOuterMasterObject = new JSONObject();
    JSONObject jOuterBankObject = new JSONObject();

    JSONArray jBankArray = new JSONArray();
    SharedPreferences sharedpreferences;
    private String pinsData;
    /**
     * The handle every method uses. open replaces it and each method closes it again, so it is
     * only usable between those two calls.
     */
    private SQLiteDatabase db;
    String balance=null ;

    //Create table sql query
    String CREATE_TAB_DETAILS= "CREATE TABLE " + TAB_DETAILS + "("
            + TAB_ID + " INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL " + ","
            + TAB_NUMBER + " TEXT "+ "," + KEY_PASSWORD + " TEXT " + ")";

    /**
     * Column order matters here: getDataList, getDataList1 and getCompleteList read by position,
     * as 0 TR_ID, 1 elemob, 2 ELEC_MOB_NUMBER, 3 PIN_COUNT, 4 DATE, 5 SMS_CODE, 6 TAB_NUMBER, 7
     * STATUS, 8 and 9 the envelope numbers, 10 TOTAL_COUPAN and 11 REMARK. Adding or moving a
     * column shifts what they read.
     */
    String CREATE_MASTER_DETAILS= "CREATE TABLE " + MASTER_DETAILS + "("
            + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL " +","+ ELE_MOB + " TEXT " +","+ ELEC_MOBILE + " TEXT "
            +","+ COUNT + " TEXT " + "," + DATE + " TEXT " +","+ SMS + " TEXT " +","+ TAB_NUMBER + " TEXT " + "," + STATUS + " TEXT " + "," +RET_ENVLP + " TEXT " + "," +ELEC_ENVLP + " TEXT "
            +","+TOTAL_COUPAN + " TEXT " +","+REMARK+ " TEXT " + ")";

    /**
     * One row per pin. PIN_ID is the row's own key, and TR_ID holds the id of the master row the
     * pin belongs to.
     */
    String CREATE_RETAILERS_DETAILS= "CREATE TABLE " + RETAILERS_DETAILS + "("
            + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL " +","+ KEY_elemob + " TEXT " +","+ KEY_ELECMOB + " TEXT " +","+ KEY_SCHEME + " TEXT " +","+ KEY_PIN_NO + " TEXT " + "," +
            KEY_DATE + " TEXT " +","+ KEY_SMS + " TEXT "+ "," + KEY_REF + " INTEGER "+ ")";


    /**
     * CHEQUE stores the text passed as blankCheque to addBankDetails, which getImagePath later
     * returns.
     */
    String CREATE_BANK_DETAILS= "CREATE TABLE " + BANK_DETAILS + "("
            + BANK_ID + " INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL " +","+ USER_MOBILE + " TEXT " +","+ BANK_AC + " TEXT " +","+ BANK_IFSC + " TEXT " +","+ BANK_NAME + " TEXT " +","+ BANK_ADD + " TEXT "+ "," + NAME + " TEXT "
            + "," + AADHAR_NO + " TEXT " + ","+ PAN_NO + " TEXT "  +","
            + CHEQUE + " TEXT " + ")";
    /**
     * Constructor
     *
     * @param context to be used to create an instance of the database
     */
    public DataBaseHelper(Context context)
    {
        // An absolute path is passed, so the file lives in the app's private files directory
        // rather than the default databases folder.
        super(context,privatePath(context), null, DATABASE_VERSION);

    }

    /**
     * The database file in the app's private files folder. A file that an earlier version kept in
     * the external files folder is copied here once and then removed, so its rows are kept.
     */
    private static String privatePath(Context context) {
        // The private copy is the one that gets opened; the external one is only read for the
        // one-time move.
        File path = new File(context.getFilesDir(), DATABASE_NAME);
        File old = new File(context.getExternalFilesDir(null), DATABASE_NAME);
        // The copy runs only while the private file is missing. Once it exists, a later launch
        // never overwrites it, even if the external file is still there.
        if (old.exists() && !path.exists()) {
            try (InputStream in = new FileInputStream(old); OutputStream out = new FileOutputStream(path)) {
                byte[] buffer = new byte[8192];
                // read returns -1 at end of stream, which ends the loop. Each chunk of up to 8192
                // bytes is written exactly as far as it was filled.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                // Reached only after the whole copy finished without an exception, so a failed
                // copy leaves the source in place.
                old.delete();
            } catch (IOException e) {
                // Removes a partial copy. The private file is then absent again, and the next
                // construction retries the move from the untouched external file.
                path.delete();
                e.printStackTrace();
            }
        }
        return path.getAbsolutePath();
    }

    /**
     * Open the database for future use
     */
    public DataBaseHelper open() throws SQLException
    {
        // On a new or older file, getWritableDatabase runs onCreate or onUpgrade the first time it
        // opens it. The returned handle replaces whatever db held before.
        db = getWritableDatabase(getPassphrase());
        return this;
    }

    // passphrase of the encrypted database
    public String getPassphrase() {
        return "password";
    }


    /**
     * onCreate method is call by the os if the database doesn't exists
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Called for a database that has no version yet. The CREATE strings are instance fields,
        // so they are already built when the helper calls this.
        Log.v("TAG","ONCREATE");
        db.execSQL( CREATE_TAB_DETAILS);
        db.execSQL( CREATE_MASTER_DETAILS);
        db.execSQL( CREATE_RETAILERS_DETAILS);
        db.execSQL( CREATE_BANK_DETAILS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.v("TAG","onUpgrade");
        // Every older version is handled the same way: all four tables are dropped and rebuilt
        // empty, so stored logins, records, pins and bank rows are lost on upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + TAB_DETAILS);
        db.execSQL("DROP TABLE IF EXISTS " + MASTER_DETAILS);
        db.execSQL("DROP TABLE IF EXISTS " + RETAILERS_DETAILS);
        db.execSQL("DROP TABLE IF EXISTS " + BANK_DETAILS);
        onCreate(db);

    }

    /**
     * KEY_TAB holds the same column name as TAB_NUMBER, so this fills the pair that getSingleEntry
     * and getSingleEntryCheckTab look up. Duplicate tab numbers are not rejected, and each call
     * adds a row.
     */
    public void addTabDetail(String TAB, String PASSWORD)
    {
        open();
        ContentValues values = new ContentValues();
        values.put(KEY_TAB,TAB );
        values.put(KEY_PASSWORD, PASSWORD);

        db.insert(TAB_DETAILS, null, values);
        db.close();
    }
    /**
     * Adds one master record. count is an int, but it is stored into the TEXT column PIN_COUNT.
     * The new row's TR_ID is what getMasterLastId reports right after, because AUTOINCREMENT ids
     * only grow.
     */
    public void addMasterDetails(String elemobNo,String ElecMob,int count,String date,String smsCode,String tabNumber,String Status,String retailerEnvNo,String ElectEnvNo , String total_coupan,String remark)
    {
        open();
        ContentValues values = new ContentValues();
        values.put(ELE_MOB,elemobNo );
        values.put(ELEC_MOBILE,ElecMob );
        values.put(COUNT,count);
        values.put(DATE,date);
        values.put(SMS,smsCode);
        values.put(KEY_TAB,tabNumber);
        values.put(STATUS,Status);
        values.put(RET_ENVLP,retailerEnvNo);
        values.put(ELEC_ENVLP,ElectEnvNo);
        values.put(TOTAL_COUPAN,total_coupan);
        values.put(REMARK,remark);
        // insert returns the new TR_ID, or -1 when the row could not be written; only the log
        // records it.
        long tId=db.insert(MASTER_DETAILS, null, values);
        Log.i("Insert",""+tId);
        db.close();
    }
    /**
     * Adds one pin row. The first mobile goes to elemob_NUMBER, which the lookup methods filter
     * on, and the second to ELECMOB_NUMBER, which some of them compare with 'NA'.
     */
    public void addPinNumber(String elemobNo,String EleMobNo,String scheme,String pinno,String date,String smsCode,int mid)
    {
        open();
        ContentValues values = new ContentValues();
        values.put(KEY_elemob,elemobNo );
        values.put(KEY_ELECMOB,EleMobNo );

        values.put(KEY_SCHEME,scheme);
        values.put(KEY_PIN_NO,pinno);
        values.put(KEY_DATE,date);
        values.put(KEY_SMS,smsCode);
        // mid ties this pin to a master row. It is stored in TR_ID, the column that
        // deleteDetailData, deleteDetailRow, updateDetailSMSCode and getAllPinsOnlnByID filter on.
        values.put(KEY_REF,mid);
        long tId = db.insert(RETAILERS_DETAILS, null, values);
        Log.i("Insert",""+tId);
        db.close();
    }

    public int getPinCount(String elemobNo,String scheme)
    {
        open();
        // Filters on elemob_NUMBER, the first mobile passed to addPinNumber.
        String selectQuery = "SELECT " + KEY_PIN_NO + " FROM " + RETAILERS_DETAILS + " WHERE " + KEY_elemob+ " = ?" + " AND " + KEY_SCHEME + " = ?";
        // String.valueOf leaves a string as it is and turns null into the text "null", so a null
        // argument only matches rows holding that text. The count is the cursor's row count: three
        // stored pins for one mobile and scheme give 3, and none give 0.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(elemobNo), String.valueOf(scheme)});
        int count = cursor.getCount();
        cursor.close();
        db.close();
        return count;

    }

    public void deleteAllPins(String elemobNo,String scheme)
    {
        open();
        // The bound values follow the placeholders in order, scheme first and then the mobile.
        String deleteQuery = "delete from "+ RETAILERS_DETAILS+" WHERE "+KEY_SCHEME+" = ?"+" AND "+KEY_elemob+"=?";
        db.execSQL(deleteQuery, new Object[]{String.valueOf(scheme), String.valueOf(elemobNo)});
        db.close();
    }

    public void deleteSelectedPin(String scheme,String pin)
    {
        open();
        // Not limited to one mobile: the same pin under the same scheme is removed for every
        // mobile that stored it.
        String deleteQuery = "delete from "+ RETAILERS_DETAILS+" WHERE "+KEY_SCHEME+" = ?"+" AND "+KEY_PIN_NO+"=?";
        db.execSQL(deleteQuery, new Object[]{String.valueOf(scheme), String.valueOf(pin)});
        db.close();
    }

    public void deleteAllEpluskPins(String elemobNo)
    {
        open();
        // Rows whose ELECMOB_NUMBER is NULL are kept, because NULL != 'NA' is not true in SQL.
        // Only rows holding a value other than 'NA' are deleted.
        String deleteQuery = "delete from "+ RETAILERS_DETAILS+" WHERE "+KEY_ELECMOB+" != 'NA'"+" AND "+KEY_elemob+"=?";
        db.execSQL(deleteQuery, new Object[]{String.valueOf(elemobNo)});
        db.close();
    }


    /**
     * Returns the pins for one mobile and scheme in row order. The result is an empty array when
     * nothing matches and null if anything throws.
     */
    public String[] GetPins(String elemobNo,String scheme){
        try {
            open();
            // Select All Query
            String[] data = {} ;
            String selectQuery = "SELECT " + KEY_PIN_NO + " FROM " + RETAILERS_DETAILS + " WHERE "+KEY_elemob+" = ?"+" AND "+KEY_SCHEME+" = ?";
            Log.d("query",selectQuery);
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(elemobNo), String.valueOf(scheme)});

            // looping through all rows and adding to list
            if (cursor != null && cursor.moveToFirst()) {
                data = new String[cursor.getCount()];
                int counter = 0;
                do {
                    String s = cursor.getString(0);
                    // Strips the midnight time suffix wherever it occurs, so "ABC123T00:00:00"
                    // becomes "ABC123". A NULL pin makes replaceAll throw, and the catch then
                    // returns null instead of an array.
                    s =s.replaceAll("T00:00:00", "");
                    data[counter++] = s;
                } while (cursor.moveToNext());
            }
            cursor.close();
            // closing connection
            db.close();
            // returning pins
            return data;
        }
        catch (Exception e){
            return null;
        }

    }

    /**
     * Works like GetPins, but filters by mobile alone and picks the same rows that
     * deleteAllEpluskPins removes: those whose ELECMOB_NUMBER is set to something other than 'NA'.
     */
    public String[] GetElePins(String MobNumber){
        try {
            open();
            // Select All Query
            String[] data = {} ;
            String selectQuery = "SELECT " + KEY_PIN_NO + " FROM " + RETAILERS_DETAILS + " WHERE "+KEY_ELECMOB+" != 'NA'"+" AND "+KEY_elemob+"=?";
            Log.d("query",selectQuery);
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(MobNumber)});

            // looping through all rows and adding to list
            if (cursor != null && cursor.moveToFirst()) {
                data = new String[cursor.getCount()];
                int counter = 0;
                do {
                    String s = cursor.getString(0);
                    s =s.replaceAll("T00:00:00", "");
                    data[counter++] = s;
                } while (cursor.moveToNext());
            }
            cursor.close();
            // closing connection
            db.close();
            // returning pins
            return data;
        }
        catch (Exception e){
            return null;
        }

    }

    /**
     * Each call adds a new row, even for a mobile that is already stored. Rows are removed one at
     * a time by their BANK_DETAIL_ID through deleteBankDetailRow.
     */
    public void addBankDetails(String mobNo,String AccNo,String ifscCode,String bankName,String bankAddress,String name,String aadharNo, String panNo, String blankCheque)
    {
        open();
        ContentValues values = new ContentValues();
        values.put(USER_MOBILE,mobNo);
        values.put(BANK_AC,AccNo);
        values.put(BANK_IFSC,ifscCode);
        values.put(BANK_NAME,bankName);
        values.put(BANK_ADD,bankAddress);
        values.put(NAME,name);
        values.put(AADHAR_NO,aadharNo);
        values.put(PAN_NO,panNo);
        values.put(CHEQUE,blankCheque);
        long bid = db.insert(BANK_DETAILS, null, values);
        Log.i("Insert",""+bid);
        db.close();
    }

    /**
     * Returns "NOT EXIST" when no row has both values. Otherwise it returns the stored password,
     * which equals the Password argument because the query matched on it.
     */
    public String getSingleEntry(String tab,String Password)
    {
        open();
        String password = null;
        Cursor cursor = db.query(TAB_DETAILS,null," "+TAB_NUMBER+"=? AND "+KEY_PASSWORD+"=?",new String[]{tab,Password}, null, null, null);
        if((cursor.getCount()) < 1)
        {
            cursor.close();
            return "NOT EXIST";
        }
        cursor.moveToFirst();
        password = cursor.getString(cursor.getColumnIndex(KEY_PASSWORD));
        cursor.close();
        db.close();
        return  password;
    }

    public String getSingleEntryCheckTab(String tabNumber)
    {
        open();
        String tabNum = null;
        Cursor cursor = db.query(TAB_DETAILS,null," "+TAB_NUMBER+"=?",new String[]{tabNumber}, null, null, null);
        if((cursor.getCount()) < 1)
        {
            cursor.close();
            // Returns the same "NOT EXIST" sentinel as getSingleEntry when the tab number is
            // unknown.
            return "NOT EXIST";
        }
        cursor.moveToFirst();
        tabNum = cursor.getString(cursor.getColumnIndex(TAB_NUMBER));
        Log.d("TabNumber",tabNum);
        cursor.close();
        db.close();
        return  tabNum;
    }

    /**
     * TableName is placed into the SQL text as given, so it must be one of the table name
     * constants. The result is the number of rows, 0 for an empty table.
     */
    public int getCount(String TableName){
        open();
        int count = 0;
        String selectQuery = "SELECT * FROM" +" "+ TableName ;
        Cursor cursor = db.rawQuery(selectQuery, null);
        count = cursor.getCount();
        cursor.close();
        db.close();
        return count;
    }

    /**
     * Gives the same result as getCount(TAB_DETAILS), the number of stored tab logins.
     */
    public int getCount1(){
        open();
        int count = 0;
        String selectQuery = "SELECT * FROM " + TAB_DETAILS;
        Cursor cursor = db.rawQuery(selectQuery, null);
        count = cursor.getCount();
        cursor.close();
        db.close();
        return count;
    }

    /**
     * Nothing is read from the query: the cursor is closed as soon as rawQuery returns it, and
     * only the log line follows.
     */
    public void getRecord()
    {
        open();
        String selectQuery = "SELECT * FROM tbl_retailers_accumulation";
        db.rawQuery(selectQuery, null).close();

        db.close();
        Log.d("Inserted Record", "SELECT * FROM tbl_retailers_accumulation");
    }


    /**
     * Removes every row but keeps the table. With AUTOINCREMENT keys SQLite keeps counting from
     * the highest id already used, so new rows do not restart at 1.
     */
    public void makeTableListEmpty(String TableName)
    {
        open();
        String deleteQuery = " DELETE FROM " + TableName;
        db.execSQL(deleteQuery);

        db.close();
    }


    public void getMasterValues(){
        open();
        try {
            // Selects pending rows that are not 'Completed' and not marked 'otp'. Rows whose
            // STATUS or SMS_CODE is NULL are left out too, since a comparison with NULL is not
            // true.
            String readMasterDataQry = "SELECT  * FROM "+MASTER_DETAILS +" where STATUS != 'Completed' AND SMS_CODE !='otp'";
            Cursor cursorDetails = db.rawQuery(readMasterDataQry, null);



            //if there are no records in the database nothing is collected.
            if (cursorDetails.getCount() == 0) {
                cursorDetails.close();
            }
            //if records are found in database set create json array consisting records.
            else {
                // Each master row becomes one JSON object, with every column read as a string
                // under the JSON key it is given here.
                while (cursorDetails.moveToNext()) {
                    jMaster = new JSONObject();
                    jMaster.put("elemobileNumber", cursorDetails.getString(cursorDetails.getColumnIndex(ELE_MOB)));
                    jMaster.put("ELECTMobileNumber", cursorDetails.getString(cursorDetails.getColumnIndex(ELEC_MOBILE)));
                    jMaster.put("Tabnumber", cursorDetails.getString(cursorDetails.getColumnIndex(KEY_TAB)));
                    jMaster.put("smsCode", cursorDetails.getString(cursorDetails.getColumnIndex(SMS)));
                    jMaster.put("TotalPincount", cursorDetails.getString(cursorDetails.getColumnIndex(COUNT)));
                    jMaster.put("PkmasterID", cursorDetails.getString(cursorDetails.getColumnIndex(COL_ID)));
                    jMaster.put("RETEnvelopNumber", cursorDetails.getString(cursorDetails.getColumnIndex(RET_ENVLP)));
                    jMaster.put("ELECEnvelopNumber", cursorDetails.getString(cursorDetails.getColumnIndex(ELEC_ENVLP)));
                    jMaster.put("TotalNoOfCoupon", cursorDetails.getString(cursorDetails.getColumnIndex(TOTAL_COUPAN)));
                    jMasterArray.put(jMaster);
                }
                cursorDetails.close();

                Log.d("", "ALL the data in the DB" + jMasterArray.toString());
                // The array sits under the key varName. put replaces an earlier value for that
                // key, but the array itself keeps growing across calls.
                jOuterMasterObject.put("varName", jMasterArray);
                Log.i("MasterJsonData",jOuterMasterObject.toString());
                int num = jMasterArray.length();

                cursorDetails.moveToFirst();

            }

        } catch (Throwable t) {

            // Any failure, such as a JSON error or a missing column, is only logged, and the
            // method still reaches db.close below.
            Log.d("", "request fail" + t.toString());

        }
        db.close();
    }

    public void getPinValues(){
        open();
        try {
            // Reads every pin row whose SMS_CODE is not 'otp'. This is the counterpart of
            // getAllPinsOnln, and NULL codes fall into neither.
            String readDetailDataQry = "SELECT  * FROM " + RETAILERS_DETAILS+ " WHERE "+SMS+" !='otp' ";
            Cursor cursorDetails = db.rawQuery(readDetailDataQry, null);
            //if there are no records in the database an empty entry is added.
            if (cursorDetails.getCount() == 0) {
                cursorDetails.close();
                // With no rows, an empty string is appended as a placeholder and the outer object
                // is not updated.
                jDetailArray.put("");


            }
            //if records are found in database set create json array consisting records.
            else {
                while (cursorDetails.moveToNext()) {
                    jDetail = new JSONObject();
                    jDetail.put("Id", cursorDetails.getString(cursorDetails.getColumnIndex(KEY_ID)));
                    jDetail.put("elemobileNumber", cursorDetails.getString(cursorDetails.getColumnIndex(KEY_elemob)));
                    jDetail.put("EleMobileNumber", cursorDetails.getString(cursorDetails.getColumnIndex(KEY_ELECMOB)));
                    // Pin rows carry no tab number, so an empty value is sent in that field.
                    jDetail.put("Tabnumber", "");
                    jDetail.put("smsCode", cursorDetails.getString(cursorDetails.getColumnIndex(SMS)));
                    jDetail.put("Pin", cursorDetails.getString(cursorDetails.getColumnIndex(KEY_PIN_NO)));
                    // FkmasterID is TR_ID, the master row this pin was stored under.
                    jDetail.put("FkmasterID", cursorDetails.getString(cursorDetails.getColumnIndex(KEY_REF)));

                    jDetailArray.put(jDetail);
                }
                cursorDetails.close();

                Log.d("", "ALL the data in the DB" + jDetailArray.toString());
                jOuterDetailObject.put("varName", jDetailArray);
                String jsondata = jOuterDetailObject.toString();
                int num = jDetailArray.length();
                cursorDetails.moveToFirst();

            }

        } catch (Throwable t) {

            Log.d("", "request fail" + t.toString());

        }
        db.close();
    }
    public int getMasterLastId(){
        open();
        // MAX returns a single row, so the ORDER BY has nothing to reorder. The value is stored in
        // lastId as well as returned.
        Cursor cursor = db.rawQuery("SELECT MAX("+ COL_ID+") FROM "+MASTER_DETAILS +" order by "+COL_ID+" DESC", null);

        if (cursor != null && cursor.moveToFirst()) {
            lastId = cursor.getInt(0); //The 0 is the column index, we only have 1 column, so the index is 0
        }
        db.close();
        return lastId;
    }

    public void getPinDetail(){
        open();
        String pinId = null;
        String masterId = null;
        String elemob = null;
        String pinNumber = null;
        String dateOfTxn = null;
        String smsCode = null;
        Cursor pindetail = db.rawQuery("SELECT * FROM tbl_retailers_accumulation", null);

        // the values are read row by row and not kept
        if (pindetail.getCount() > 0) {
            while (pindetail.moveToNext()){
                pinId  = String.valueOf(pindetail.getInt(pindetail.getColumnIndex(KEY_ID)));
                masterId  = String.valueOf(pindetail.getInt(pindetail.getColumnIndex(KEY_REF)));
                elemob = pindetail.getString(pindetail.getColumnIndex(KEY_elemob));
                pinNumber = pindetail.getString(pindetail.getColumnIndex(KEY_PIN_NO));
                // DATE and SMS hold the same column names as KEY_DATE and KEY_SMS, so these read
                // the retailers table's own columns.
                dateOfTxn = pindetail.getString(pindetail.getColumnIndex(DATE));
                smsCode = pindetail.getString(pindetail.getColumnIndex(SMS));
            }

        }
        pindetail.close();

        db.close();
    }


    /**
     * KEY_DATE and DATE name the same column, so this overwrites the master row's DATE, and refNo
     * is matched against the master key TR_ID. A status of 'Completed' moves the row from
     * getDataList into getCompleteList and getCompleteList1.
     */
    public void updateMasterData(String refNo,String status,String date){
        open();
        ContentValues updateValues = new ContentValues();
        updateValues.put(STATUS,status);
        updateValues.put(KEY_DATE,date);
        db.update(MASTER_DETAILS, updateValues, COL_ID+"=?", new String[]{String.valueOf(refNo)});
        db.close();
    }



    /**
     * Only REMARK changes; the new value shows up as column 11 in the list methods.
     */
    public void updateMasterRemark(String refNo,String remark){
        open();
        ContentValues updateValues = new ContentValues();
        updateValues.put(REMARK,remark);
        db.update(MASTER_DETAILS, updateValues, COL_ID+"=?", new String[]{String.valueOf(refNo)});
        db.close();
    }

    /**
     * In the retailers table TR_ID is the master reference, so this removes every pin stored for
     * master row refNo, not a single pin.
     */
    public void deleteDetailData(String refNo){
        open();
        db.delete(RETAILERS_DETAILS,COL_ID+"=?", new String[]{String.valueOf(refNo)});
        db.close();
    }
    /**
     * Lists pending master rows marked 'otp', newest first by TR_ID. A null value lists all of
     * them; otherwise only rows whose elemob equals value, passed as a bound argument.
     */
    public List<DataProvider> getDataList1(String value){
        String selectQuery ;
        String[] args = null;
        if (value == null){
            selectQuery = "SELECT * FROM "+MASTER_DETAILS +" where STATUS != 'Completed'"+" AND "+SMS+" ='"+"otp"+"' order by "+COL_ID+" DESC  ";

        } else {
            selectQuery = "SELECT * FROM "+MASTER_DETAILS +" where STATUS != 'Completed'"+" AND "+SMS+" ='"+"otp"+"'"+" AND "+ELE_MOB+" = ?"+" order by "+COL_ID+" DESC  ";
            args = new String[]{value};
        }

        open();
        Cursor cursor = db.rawQuery(selectQuery,args);
        List<DataProvider> dataList = new ArrayList<DataProvider>();
        // DATE at index 4 and the envelope and coupon columns at 8 to 10 are not copied into the
        // DataProvider.
        if (cursor.moveToFirst()){
            do {
                DataProvider employeeData = new DataProvider();
                employeeData.setMaster_id(cursor.getString(0));
                employeeData.setelemobile(cursor.getString(1));
                employeeData.setElecMobile(cursor.getString(2));
                employeeData.setPinCount(cursor.getString(3));
                employeeData.setSmsCode(cursor.getString(5));
                employeeData.setTabNumber(cursor.getString(6));
                employeeData.setStatus(cursor.getString(7));
                employeeData.setRemark(cursor.getString(11));
                dataList.add(employeeData);
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return dataList;
    }
    /**
     * Same as getDataList1, but for rows whose SMS_CODE is not 'otp'. Together the two split the
     * pending master rows, except rows with a NULL SMS_CODE, which neither returns.
     */
    public List<DataProvider> getDataList(String value){
        String selectQuery ;
        String[] args = null;
        if (value == null){
            selectQuery = "SELECT * FROM "+MASTER_DETAILS +" where STATUS != 'Completed'"+" AND "+SMS+" != '"+"otp"+"' order by "+COL_ID+" DESC  ";

        } else {
            selectQuery = "SELECT * FROM "+MASTER_DETAILS +" where STATUS != 'Completed'"+" AND "+SMS+" != '"+"otp"+"'"+" AND "+ELE_MOB+" =?"+" order by "+COL_ID+" DESC  ";
            args = new String[]{value};
        }

        open();
        Cursor cursor = db.rawQuery(selectQuery,args);
        List<DataProvider> dataList = new ArrayList<DataProvider>();
        if (cursor.moveToFirst()){
            do {
                DataProvider employeeData = new DataProvider();
                employeeData.setMaster_id(cursor.getString(0));
                employeeData.setelemobile(cursor.getString(1));
                employeeData.setElecMobile(cursor.getString(2));
                employeeData.setPinCount(cursor.getString(3));
                employeeData.setSmsCode(cursor.getString(5));
                employeeData.setTabNumber(cursor.getString(6));
                employeeData.setStatus(cursor.getString(7));
                employeeData.setRemark(cursor.getString(11));
                dataList.add(employeeData);
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return dataList;
    }

    /**
     * Has no ORDER BY, so rows come back in whatever order SQLite scans them, each read by the
     * fixed column positions of the master table.
     */
    public List<DataProvider> getCompleteList(){
        open();
        String selectQuery = "SELECT * FROM "+MASTER_DETAILS +" where STATUS = 'Completed'  ";
        open();
        Cursor cursor = db.rawQuery(selectQuery,null);
        List<DataProvider> dataList = new ArrayList<DataProvider>();
        if (cursor.moveToFirst()){
            do {
                DataProvider employeeData = new DataProvider();
                employeeData.setMaster_id(cursor.getString(0));
                employeeData.setelemobile(cursor.getString(1));
                employeeData.setElecMobile(cursor.getString(2));
                employeeData.setPinCount(cursor.getString(3));
                employeeData.setSmsCode(cursor.getString(5));
                employeeData.setTabNumber(cursor.getString(6));
                employeeData.setStatus(cursor.getString(7));
                employeeData.setRemark(cursor.getString(11));
                dataList.add(employeeData);
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return dataList;
    }

    public List<DataProvider> getCompleteList1(){
        open();
        // Groups completed rows by SMS_CODE, both mobiles, tab number and DATE, and reads columns
        // by name instead of position because the select list differs from the table layout.
        String selectQuery = "SELECT "+COL_ID+","+ELE_MOB+","+ELEC_MOBILE+",SUM("+COUNT+") AS PIN_COUNT1,"+DATE+","+SMS+","+KEY_TAB+","+STATUS+","+REMARK+" FROM "+MASTER_DETAILS +" where STATUS = 'Completed'"+"GROUP BY "+SMS+","+ELE_MOB+","+ELEC_MOBILE+","+KEY_TAB+","+DATE;
        open();
        String selectQuery1 = "SELECT SUM("+COUNT+") FROM "+MASTER_DETAILS +" where STATUS = 'Completed'"+"GROUP BY "+SMS+","+ELE_MOB+","+ELEC_MOBILE+","+KEY_TAB+","+DATE;

        Cursor cursor = db.rawQuery(selectQuery,null);

        Cursor cursor1 = db.rawQuery(selectQuery1,null);

        List<DataProvider> dataList = new ArrayList<DataProvider>();
        if (cursor.moveToFirst()){
            do {
                DataProvider employeeData = new DataProvider();
                employeeData.setMaster_id(cursor.getString(cursor.getColumnIndex(COL_ID)));
                employeeData.setelemobile(cursor.getString(cursor.getColumnIndex(ELE_MOB)));
                employeeData.setElecMobile(cursor.getString(cursor.getColumnIndex(ELEC_MOBILE)));
                // PIN_COUNT1 is the sum for the group. For example, two completed rows with the
                // same code, mobiles, tab and date and counts 3 and 5 give one entry with a total
                // of 8. TR_ID, STATUS and REMARK are not grouped, so SQLite takes each of them
                // from one row of the group.
                employeeData.setPinCount(cursor.getString(cursor.getColumnIndex("PIN_COUNT1")));
                // The static lastGroupDate is overwritten on every row, so after the loop it holds the
                // date of the last group read.
                lastGroupDate = cursor.getString(cursor.getColumnIndex(KEY_DATE));

                employeeData.setDate(cursor.getString(cursor.getColumnIndex(KEY_DATE)));
                employeeData.setSmsCode(cursor.getString(cursor.getColumnIndex(SMS)));
                employeeData.setTabNumber(cursor.getString(cursor.getColumnIndex(KEY_TAB)));
                employeeData.setStatus(cursor.getString(cursor.getColumnIndex(STATUS)));
                employeeData.setRemark(cursor.getString(cursor.getColumnIndex(REMARK)));
                dataList.add(employeeData);
            }while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return dataList;
    }

    /**
     * Only the master row is removed. Its pins stay until deleteDetailRow or deleteDetailData is
     * called with the same id.
     */
    public void deleteMasterRow(String Id){
        open();
        String  query = "DELETE FROM "+ MASTER_DETAILS +" where "+COL_ID+"= ?";
        db.execSQL(query, new Object[]{String.valueOf(Id)});
        db.close();
    }


    /**
     * Matches on the retailers table's TR_ID, so it removes all pins of master row Id, exactly as
     * deleteDetailData does.
     */
    public void deleteDetailRow(String Id){
        open();
        String  query = "DELETE FROM "+ RETAILERS_DETAILS +" where "+COL_ID+"= ?";
        db.execSQL(query, new Object[]{String.valueOf(Id)});
        db.close();
    }


    /**
     * Queries the pins of master row Id, but closes the cursor without reading it, so nothing
     * comes back to the caller.
     */
    public void SelectPins(String Id){
        open();
        String  query = "SELECT PIN_NUMBER FROM "+ RETAILERS_DETAILS +" where "+COL_ID+"= ?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(Id)});
        cursor.close();
        db.close();
    }




    /**
     * Empties the login table, after which getSingleEntry and getSingleEntryCheckTab answer "NOT
     * EXIST" for every tab.
     */
    public void deletetab(){
        open();
        String  query = "DELETE FROM " + TAB_DETAILS;
        db.execSQL(query);
        db.close();
    }

    /**
     * Setting SMS_CODE to or from 'otp' moves the row between getDataList1 and getDataList and
     * into or out of getMasterValues. A status of 'Completed' takes it out of all three.
     */
    public void updateMasterSMSCode(String id,String value,String status){
        open();
        ContentValues Values = new ContentValues();
        Values.put(SMS,value);
        Values.put(STATUS,status);
        db.update(MASTER_DETAILS, Values, COL_ID+"=?", new String[]{String.valueOf(id)});

        db.close();
    }

    /**
     * id is a master TR_ID, so every pin of that master row gets the new code. Setting 'otp' moves
     * those pins from getPinValues to getAllPinsOnln.
     */
    public void updateDetailSMSCode(String id,String value){
        open();
        ContentValues Values = new ContentValues();
        Values.put(SMS,value);
        db.update(RETAILERS_DETAILS, Values, COL_ID+"=?", new String[]{String.valueOf(id)});

        db.close();
    }


    /**
     * Deletes by BANK_DETAIL_ID, the key assigned when addBankDetails inserted the row.
     */
    public void deleteBankDetailRow(String Id){
        open();
        String  query = "DELETE FROM "+ BANK_DETAILS +" where "+BANK_ID+"= ?";
        db.execSQL(query, new Object[]{String.valueOf(Id)});
        db.close();
    }

    /**
     * Returns BLANK_CHEQUE of the bank row. When no row matches, path is not assigned, so the
     * previous call's value comes back, or null on the first call.
     */
    public String getImagePath(String Id){
        open();
        String  query = "SELECT "+CHEQUE +" FROM "+ BANK_DETAILS +" where "+BANK_ID+"= ?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(Id)});
        if (cursor != null && cursor.moveToNext()) {
            path = cursor.getString(cursor.getColumnIndex(CHEQUE));
            Log.d("ImagePath",path);
        }

        db.close();
        return path;
    }

    /**
     * Unlike GetPins, values are returned as stored, without removing T00:00:00. The result is an
     * empty array for an empty table and null on an exception.
     */
    public String[] getAllPins(){
          open();
        try {
            // Select All Query
            String[] data = {};
            String selectQuery = "SELECT " + KEY_PIN_NO + " FROM " + RETAILERS_DETAILS;
            Cursor cursor = db.rawQuery(selectQuery, null);

            // looping through all rows and adding to list
            if (cursor != null && cursor.moveToFirst()) {
                data = new String[cursor.getCount()];
                int counter = 0;
                do {
                    data[counter++] = cursor.getString(0);
                } while (cursor.moveToNext());
            }
            cursor.close();
            // closing connection
            db.close();
            // returning pins
            return data;
        }
        catch (Exception e){
        return null;
    }

    }

    /**
     * Returns every pin marked 'otp', whatever master row or mobile it belongs to, in the same
     * array form as getAllPins.
     */
    public String[] getAllPinsOnln(){
        open();
        try {
            // Select All Query
            String[] data = {};
            String selectQuery = "SELECT " + KEY_PIN_NO + " FROM " + RETAILERS_DETAILS+ " WHERE "+SMS+" = 'otp'";
            Cursor cursor = db.rawQuery(selectQuery, null);

            // looping through all rows and adding to list
            if (cursor != null && cursor.moveToFirst()) {
                data = new String[cursor.getCount()];
                int counter = 0;
                do {
                    data[counter++] = cursor.getString(0);
                } while (cursor.moveToNext());
            }
            cursor.close();
            // closing connection
            db.close();
            // returning pins
            return data;
        }
        catch (Exception e){
            return null;
        }

    }

    /**
     * Id is a master TR_ID, so this returns every pin stored under that master row, whatever its
     * SMS_CODE.
     */
    public String[] getAllPinsOnlnByID(String Id){
        open();
        try {
            // Select All Query
            String[] data = {};
            String selectQuery = "SELECT " + KEY_PIN_NO + " FROM " + RETAILERS_DETAILS+" where "+COL_ID+"= ?";
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(Id)});

            // looping through all rows and adding to list
            if (cursor != null && cursor.moveToFirst()) {
                data = new String[cursor.getCount()];
                int counter = 0;
                do {
                    data[counter++] = cursor.getString(0);
                } while (cursor.moveToNext());
            }
            cursor.close();
            // closing connection
            db.close();
            // returning pins
            return data;
        }
        catch (Exception e){
            return null;
        }

    }

}
