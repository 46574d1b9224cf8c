/*
 * Keeps an app's local records in an encrypted SQLite database through SQLCipher: accumulation
 * rows in Test, redemption rows in Test1, scheme balances, notifications, popup messages,
 * credentials, and two small date tables. The data methods open the database with the key from
 * getPassphrase, run one insert, update, delete or query, and close it again on the normal path.
 * The report queries match a date column by substring and return flat String arrays. Queries that
 * share one table, WHERE clause and GROUP BY return arrays that line up index by index. Changing
 * the schema version runs onUpgrade, which drops every table and rebuilds the empty schema.
 */
package com.lorvivio.app.electrician;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.math.BigDecimal;
import java.util.ArrayList;

import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Extends the SQLCipher open helper, so getWritableDatabase and getReadableDatabase take a
 * passphrase. The helper calls onCreate, onUpgrade and onOpen from inside those open calls.
 */
public class DBhelper  extends SQLiteOpenHelper {


	// Database Name
	public static String DATABASE_NAME = "havellsdatabase.db";
	/**
	 * Rebuilt by each insert or update before use. cValues1 is used only by the two redemption
	 * inserts, and cValues by all other writes.
	 */
	private ContentValues cValues,cValues1;

	/**
	 * Shared handle that each data method overwrites with a fresh open and closes before
	 * returning. No method can rely on it being open when it is entered.
	 */
	private SQLiteDatabase dataBase = null;
	private Cursor cursor;
	public static String DB_PATH = "";
	private static DBhelper sInstance;
	/**
	 * Filled inside onCreate each time it runs and executed right after, so these hold nothing
	 * until the schema is first created or rebuilt.
	 */
	private static String CREATE_TABLE1,CREATE_TABLE2,CREATE_TABLE3,CREATE_TABLE4,CREATE_TABLE5;
	private static String CREATE_TABLE_Date,CREATE_TABLE_Scheme,CREATE_TABLE_Ndate;
	private static String CREATE_TABLE_Notification;
	private static String CREATE_TABLEmapB;

	 /**
	  * Test holds accumulation rows and Test1 holds redemption rows, judging by the columns each
	  * CREATE statement gives them. The remaining constants name the other seven tables.
	  */
	 public static final String Table_Demo="Test";
	 public static final String Table_Demo1="Test1";
	 public static final String Table_Date="tabledate";
	 public static final String Table_Notification_Date="notdate";
	 public static final String Table_Cred="credentials";
	 public static final String Table_POP="tablepop";
	 public static final String Table_Scheme="scheme";
	 public static final String Table_Notification="notification";
	 public static final String Table_Version ="tvesrion";
	
	 /**
	  * Several column constants share one text. COL_MOBILE, MOBILE and MOBILE1 are all "mobile",
	  * and ACCUM_POINTS and RED_POINTS are both "points". Each pair sits in different tables, so
	  * the names do not collide.
	  */
	 public static final String COL_MOBILE = "mobile";
	 public static final String COL_VERSION = "colver";
	 public static final String COL_PASS = "pass";
	 public static final String COL_APV = "app_version";
	 public static final String COL_OSV = "os_version";
	 public static final String COL_IMEI = "imei";
	 public static final String COL_DATE = "pass_date";
	 /**
	  * Used as the column name in both tabledate and notdate, alongside dcode in the first.
	  */
	 public static final String col_date = "date";
	 public static final String col_dcode = "dcode";
	 public static final String SCHEME_BALANCE = "sbalance";
	 public static final String SCHEME_CODE = "scode";
	 public static final String SCHEME_NAME = "sname";

	 /**
	  * Columns of the popup table tablepop, written by inserPop and read by getPopArrayByName.
	  */
	 public static final String p_NOTI_ID = "pid";
	 public static final String P_TITLE = "ptitle";
	 public static final String P_NOTI_MSG = "pmsg";
	 public static final String p_NOTI_DOC = "pdoc";
	 public static final String p_EX_DATE = "pdate";


	 /**
	  * Notification columns. id is plain text with no uniqueness, so the same id can be stored
	  * more than once.
	  */
	 public static final String col_NOTI_MSG = "notimsg";
	 public static final String col_NOTI_DATE = "notidate";
	 public static final String col_NOTI_STATUS = "notists";
	 public static final String col_NOTI_DOC = "notidoc";
	 public static final String col_NOTI_ID = "id";
	 public static final String RED_POINTS = "points";
	 public static final String RED_DATE = "red_date";
	 public static final String PK_RedID1 = "pk_redid";
	 public static final String MOBILE = "mobile";
	 public static final String PRODUCT = "product";

	 public static final String MOBILE1 = "mobile";
	 public static final String SchemeName = "scheme";
	 public static final String SchemeName1 = "scheme1";
	 public static final String ProductDivision1 = "pr_division";
	 public static final String ProductCategory1 = "pr_category";
	 public static final String PINS = "pins";
	 public static final String ACCUM_POINTS = "points";
	 public static final String AccDate1 = "accdate";
	 public static final String SalesValue1 = "sales_value";
	 public static final String PK_AccID1 = "pk_accid";
	 public static final String TotalPoints1 = "tpoints";
	 public static final String AvgSellprice1 = "avg_sellp";


	/**
	 * Each instance opens the same named file. Nothing is opened until the first
	 * getWritableDatabase or getReadableDatabase call.
	 */
	public DBhelper(Context context) {
		// Schema version 2. Raising it makes the helper call onUpgrade on the next open, which
		// wipes and recreates every table.
		super(context, DATABASE_NAME, null, 2);

	}


	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		db.execSQL("PRAGMA FOREIGN_KEYS=ON ");
	}


	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every column in all nine tables is declared text. Numbers written through ContentValues
		// are stored as text under TEXT affinity. The sum() queries work because SQLite converts
		// numeric-looking text when adding.
		CREATE_TABLE1="create table "+Table_Demo+" "+
				"("+PK_AccID1+" text,"+
				MOBILE1+" text,"+
				SchemeName+" text,"+
				ProductDivision1+" text,"+
				ProductCategory1+" text,"+
				PINS+" text,"+
				ACCUM_POINTS+" text,"+
				SalesValue1+" text,"+
				AccDate1+" text)";

		CREATE_TABLE2="create table "+Table_Demo1+"("+
				PK_RedID1+" text,"+
				MOBILE+" text,"+
				SchemeName1+" text,"+
				PRODUCT+" text,"+
				RED_POINTS+" text,"+
				RED_DATE + " text)";

		CREATE_TABLE3 = "create table " + Table_Version + "(" + COL_VERSION + " text)";
		CREATE_TABLE4 = "create table " + Table_Cred + "(" + COL_MOBILE + " text," + COL_PASS + " text," + COL_OSV + " text," + COL_APV + " text," + COL_IMEI + " text," + COL_DATE + " text)";
		CREATE_TABLE5 = "create table " + Table_POP + "(" + p_NOTI_ID + " text," + P_TITLE + " text," + P_NOTI_MSG + " text," + p_NOTI_DOC + " text," + p_EX_DATE + " text)";
		CREATE_TABLE_Date = "create table " + Table_Date + "(" + col_date + " text," + col_dcode + " text)";
		CREATE_TABLE_Ndate = "create table " + Table_Notification_Date + "(" + col_date + " text)";
		CREATE_TABLE_Scheme = "create table " + Table_Scheme + "(" + SCHEME_NAME + " text,"+SCHEME_BALANCE+" text,"+SCHEME_CODE +" text)";
		CREATE_TABLE_Notification= "create table " + Table_Notification + "(" + col_NOTI_ID + " text,"+col_NOTI_MSG+" text,"+col_NOTI_DATE+" text,"+col_NOTI_DOC +" text,"+col_NOTI_STATUS+" text)";
		// None of the CREATE statements declares a REFERENCES clause, so the nine tables can be
		// created in any order.
		db.execSQL(CREATE_TABLE1);
		db.execSQL(CREATE_TABLE2);
		db.execSQL(CREATE_TABLE3);
		db.execSQL(CREATE_TABLE4);
		db.execSQL(CREATE_TABLE_Date);
		db.execSQL(CREATE_TABLE_Scheme);
		db.execSQL(CREATE_TABLE_Notification);
		 db.execSQL(CREATE_TABLE_Ndate);
		db.execSQL(CREATE_TABLE5);
		// Goes to standard output rather than through Log, unlike inserPop.
		System.out.println("Table is created...........................!");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {



		// Drops all nine tables, so every stored row is lost on any upgrade, including credentials
		// and scheme balances. IF EXISTS lets the drop succeed when a table is already gone.
		db.execSQL( "DROP TABLE IF EXISTS "+Table_Demo);

		db.execSQL( "DROP TABLE IF EXISTS "+Table_Demo1);
		db.execSQL( "DROP TABLE IF EXISTS "+Table_Version);
		db.execSQL( "DROP TABLE IF EXISTS "+Table_Date);
		db.execSQL( "DROP TABLE IF EXISTS "+Table_Cred);
		db.execSQL( "DROP TABLE IF EXISTS "+Table_Scheme);
		db.execSQL( "DROP TABLE IF EXISTS "+Table_Notification);
		db.execSQL( "DROP TABLE IF EXISTS "+Table_Notification_Date);

		db.execSQL( "DROP TABLE IF EXISTS "+Table_POP);

		// Must come after all the drops: the CREATE statements have no IF NOT EXISTS, so a table
		// that was still present would make onCreate throw.
		onCreate(db);
	}

	/**
	 * Appends one popup row. No uniqueness is applied, so repeating a pid gives several rows;
	 * deleteAllPops clears the table.
	 */
	public void inserPop(String pid,String ptitle,String pmsg,String pdoc,String pdate){

		try{
			dataBase=this.getWritableDatabase(getPassphrase());
		}
		catch (SQLException sex){
			Exception ex1=new Exception("Error with DB Open");
		}

		cValues=new ContentValues();
		cValues.put(p_NOTI_ID,pid);
		cValues.put(P_TITLE,ptitle);
		cValues.put(P_NOTI_MSG,pmsg);
		cValues.put(p_NOTI_DOC,pdoc);
		cValues.put(p_EX_DATE,pdate);

		// The five arguments go into their matching columns; a null argument is stored as NULL.
		dataBase.insert(Table_POP, null, cValues);
		Log.d("INSERT DATA:","INSERT SUCCESSFULLY");
		dataBase.close();

	}

	/**
	 * Returns the value of one named column of tablepop for each row, in cursor order. name must
	 * match a column exactly. An unknown name makes getColumnIndex return -1, getString then
	 * throws, and the catch hands back the list built so far, which is empty on the first row.
	 */
	public ArrayList<String> getPopArrayByName(String name) {
		ArrayList<String> list = new ArrayList<>();
		dataBase=this.getWritableDatabase(getPassphrase());
		try{
			Cursor c = dataBase.rawQuery("select * from " + Table_POP, null);

			while (c.moveToNext()) {
				String data = c.getString(c.getColumnIndex(name));
				list.add(data);
			}
			c.close();
			dataBase.close();
		}
		catch (Exception e){
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Sums sales_value over Test rows whose accdate contains date and rounds to two places. For
	 * example, stored values "1.234" and "2" give 3.234, returned as 3.23.
	 */
	public Double getSaleSum(String date){
		dataBase=this.getWritableDatabase(getPassphrase());
		String query = "select round(sum("+SalesValue1+"),2) from "+Table_Demo+" where " + AccDate1+" like ?";
		Double sale=0.0;
		// LIKE with % on both sides is a substring match. A shorter argument matches more rows, %
		// or _ inside date act as wildcards, and ASCII letters match case-insensitively.
		Cursor cursor=dataBase.rawQuery(query,new String[]{"%"+date+"%"});
		// An aggregate without GROUP BY yields exactly one row, so this loop runs once. The 0.0
		// set above survives only if the cursor has no rows at all.
		while(cursor.moveToNext()){
			sale=cursor.getDouble(0);
		}
		cursor.close();
		dataBase.close();
		return sale;
	}

	/**
	 * Same shape as getSaleSum but over the points column of Test. Both read the same filter, so a
	 * sale total and a points total taken with the same date cover the same rows.
	 */
	public Double getAccuPointSum(String date){
		dataBase=this.getWritableDatabase(getPassphrase());
		String query = "select round(sum("+ACCUM_POINTS+"),2) from "+Table_Demo+" where " + AccDate1+" like ?";
		Double points=0.0;
		Cursor cursor=dataBase.rawQuery(query,new String[]{"%"+date+"%"});
		while(cursor.moveToNext()){
			points=cursor.getDouble(0);
		}
		cursor.close();
		dataBase.close();
		return points;
	}

	/**
	 * Redemption counterpart: sums points in Test1 filtered on red_date, rounded to two places.
	 */
	public Double getRedPointSum(String date){
		dataBase=this.getWritableDatabase(getPassphrase());
		String query = "select round(sum("+RED_POINTS+"),2) from "+Table_Demo1+" where " + RED_DATE+" like ?";
		Double points=0.0;
		Cursor cursor=dataBase.rawQuery(query,new String[]{"%"+date+"%"});
		while(cursor.moveToNext()){
			points=cursor.getDouble(0);
		}
		cursor.close();
		dataBase.close();
		return points;
	}

	/**
	 * Reads column 0 of select * on credentials. Positions follow the CREATE order: mobile 0, pass
	 * 1, os_version 2, app_version 3, imei 4, pass_date 5. Reordering that statement changes what
	 * this and the next three getters return. The loop keeps the last row visited, and the method
	 * returns "" when the table is empty or the query fails.
	 */
	public String getMobileNumer(){
		String mobile="";
		try{
			dataBase=this.getReadableDatabase(getPassphrase());
			String questionQuery="select * from "+Table_Cred;
			Cursor cursor=dataBase.rawQuery(questionQuery, null);
			while(cursor.moveToNext())
			{
				mobile=cursor.getString(0);
			}
			cursor.close();
			dataBase.close();
		}
		catch (Exception e){
			e.printStackTrace();
		}
		return mobile;
	}

	/**
	 * Position 1 is pass. Gives "" on an empty table, whereas selectPass reads the same column by
	 * name and gives null.
	 */
	public String getPassword(){
		String password="";
		try{
			dataBase=this.getReadableDatabase(getPassphrase());
			String questionQuery="select * from "+Table_Cred;
			Cursor cursor=dataBase.rawQuery(questionQuery, null);
			while(cursor.moveToNext())
			{
				password=cursor.getString(1);
			}
			cursor.close();
			dataBase.close();
		}
		catch (Exception e){
			e.printStackTrace();
		}
		return password;
	}
 /**
  * Position 2 is os_version; app_version at position 3 has no positional getter here.
  */
 public String getOSVersion(){
	 String osVersion="";
	 try{
		 dataBase=this.getReadableDatabase(getPassphrase());
		 String questionQuery="select * from "+Table_Cred;
		 Cursor cursor=dataBase.rawQuery(questionQuery, null);
		 while(cursor.moveToNext())
		 {
			 osVersion=cursor.getString(2);
		 }
		 cursor.close();
		 dataBase.close();
	 }
	 catch (Exception e){
		 e.printStackTrace();
	 }
	 return osVersion;
 }
	/**
	 * Position 4 is imei. Like the other getters, with several credential rows it reports the last
	 * one visited.
	 */
	public String getIMEI(){
		String imei="";
		try{
			dataBase=this.getReadableDatabase(getPassphrase());
			String questionQuery="select * from "+Table_Cred;
			Cursor cursor=dataBase.rawQuery(questionQuery, null);
			while(cursor.moveToNext())
			{
				imei=cursor.getString(4);
			}
			cursor.close();
			dataBase.close();
		}
		catch (Exception e){
			e.printStackTrace();
		}
		return imei;
	}
	/**
	 * Writes one accumulation row. percentage is stored in sales_value and points in the points
	 * column, and the two int arguments become text under the column affinity. A null percentage
	 * is stored as NULL, which sum() skips.
	 */
	public void inserRecordNew(int AccID,String mnumber, String scheme, String pr_division, String cat,int pins, double points, Double percentage,String pDate){

		try{
			dataBase=this.getWritableDatabase(getPassphrase());
		}
		catch (SQLException sex){
			Exception ex1=new Exception("Error with DB Open");
		}
		cValues=new ContentValues();
		cValues.put(PK_AccID1,AccID);
		cValues.put(MOBILE1,mnumber);
		cValues.put(SchemeName,scheme);
		cValues.put(ProductDivision1,pr_division);
		cValues.put(ProductCategory1,cat);
		cValues.put(PINS,pins);
		cValues.put(SalesValue1,percentage);
		cValues.put(ACCUM_POINTS, points);
		cValues.put(AccDate1,pDate);

		dataBase.insert(Table_Demo, null, cValues);
		dataBase.close();
	}
	/**
	 * Appends without checking for an existing name or code. A repeated name yields several rows,
	 * and GetSchemesCode and GetSchemesBalance then return one entry per copy.
	 */
	public void Insert_Schemes(String name,String balance,String code){

		try{
			dataBase=this.getWritableDatabase(getPassphrase());
		}
		catch (SQLException sex){
			Exception ex1=new Exception("Error with DB Open");
		}
		cValues=new ContentValues();
		cValues.put(SCHEME_NAME,name);
		cValues.put(SCHEME_BALANCE,balance);
		cValues.put(SCHEME_CODE,code);

		dataBase.insert(Table_Scheme, null, cValues);

		dataBase.close();
	}

	/**
	 * Appends a notification even when its id already exists. The SelectAll methods collapse
	 * duplicates per id, while UPDATE_Status and the two counts act on every copy.
	 */
	public void Insert_Notifications(String id,String message,String date,String doc,String status){

		try{
			dataBase=this.getWritableDatabase(getPassphrase());
		}
		catch (SQLException sex){
			Exception ex1=new Exception("Error with DB Open");
		}
		cValues=new ContentValues();
		cValues.put(col_NOTI_MSG,message);
		cValues.put(col_NOTI_DATE,date);
		cValues.put(col_NOTI_STATUS, status);
		cValues.put(col_NOTI_DOC,doc);
		cValues.put(col_NOTI_ID,id);

		dataBase.insert(Table_Notification, null, cValues);
		dataBase.close();
	}

	/**
	 * Sets the balance on every row whose scode equals scheme_code. When no row matches, nothing
	 * changes and no error is raised.
	 */
	public void UPDATE_Balance(String scheme_code,String balance)
	{
		try{
			dataBase=this.getWritableDatabase(getPassphrase());
		}
		catch (SQLException sex){
			Exception ex1=new Exception("Error with DB Open");
		}
		cValues = new ContentValues();
		cValues.put(SCHEME_BALANCE,balance);
		dataBase.update(Table_Scheme, cValues, SCHEME_CODE+" = ?", new String[]{scheme_code});
		dataBase.close();
	}

	/**
	 * Changes the status on every row with that id, so duplicated ids are all updated together.
	 * CountNotification sees the new status only if it is exactly 'unread'.
	 */
	public void UPDATE_Status(String id,String status)
	{
		try{
			dataBase=this.getWritableDatabase(getPassphrase());
		}
		catch (SQLException sex){
			Exception ex1=new Exception("Error with DB Open");
		}
		cValues = new ContentValues();
		cValues.put(col_NOTI_STATUS,status);
		dataBase.update(Table_Notification, cValues, col_NOTI_ID+" = ?", new String[]{id});
		dataBase.close();
	}
	/**
	 * Uses a local handle rather than the shared dataBase field and removes every popup row.
	 */
	public void deleteAllPops(){
		SQLiteDatabase delete=getWritableDatabase(getPassphrase());
		delete.execSQL("delete from " + Table_POP);
		delete.close();
	}
	/**
	 * Empties the scheme table, for example before Insert_Schemes repopulates it; balances are not
	 * kept.
	 */
	public void deleteAllSchemes(){
		SQLiteDatabase delete=getWritableDatabase(getPassphrase());
		delete.execSQL("delete from "+Table_Scheme);
		delete.close();
	}

	/**
	 * Package-private. Appends a credentials row rather than replacing one. The positional getters
	 * read the last row visited, so a second call here changes what they report, whereas
	 * UpdatePass edits in place.
	 */
	void Insertn_Details(String mobile,String pass,String os_ver,String app_ver,String imei,String pass_date){
		try{
			dataBase=getWritableDatabase(getPassphrase());
		}
		catch(SQLException e)
		{
			Exception ex1=new Exception("Error with DB Open");
		}
		cValues=new ContentValues();
		cValues.put(COL_MOBILE,mobile);
		cValues.put(COL_PASS,pass);
		cValues.put(COL_OSV,os_ver);
		cValues.put(COL_APV, app_ver);
		cValues.put(COL_IMEI,imei);
		cValues.put(COL_DATE,pass_date);

		dataBase.insert(Table_Cred, null, cValues);
		dataBase.close();
	}
	/**
	 * Updates pass and pass_date on rows whose mobile matches. String.valueOf on a null String
	 * yields the text "null", so a null mobile matches only a row whose mobile is that literal
	 * text.
	 */
	void UpdatePass(String pass,String mobile,String pass_date){
		try{
			dataBase=getWritableDatabase(getPassphrase());
		}
		catch(SQLException e)
		{
			Exception ex1=new Exception("Error with DB Open");
		}
		cValues=new ContentValues();
		cValues.put(COL_PASS,pass);
		cValues.put(COL_DATE,pass_date);
		dataBase.update(Table_Cred,cValues,COL_MOBILE+" = ?",new String[]{String.valueOf(mobile)});
		dataBase.close();
	}

	/**
	 * Appends to tabledate; SelectLastDate later returns the date of the last row its cursor
	 * visits.
	 */
	public void Insertn_Details_Date(String date,String dcode){
		try{
			dataBase=getWritableDatabase(getPassphrase());
		}
		catch(SQLException e)
		{
			Exception ex1=new Exception("Error with DB Open");
		}
		cValues=new ContentValues();
		// Stores the first argument in the date column and the second in dcode.
		cValues.put(col_date,date);
		cValues.put(col_dcode,dcode);
		dataBase.insert(Table_Date, null, cValues);
		dataBase.close();
	}
	/**
	 * Appends to notdate. Calling deleteNotDAte first keeps a single row, which
	 * SelectNotificationDateTime reads.
	 */
	public void Insertn_NotDate(String date){
		try{
			dataBase=getWritableDatabase(getPassphrase());
		}
		catch(SQLException e)
		{
			Exception ex1=new Exception("Error with DB Open");
		}
		cValues=new ContentValues();
		cValues.put(col_date,date);
		dataBase.insert(Table_Notification_Date, null, cValues);
		dataBase.close();
	}
	/**
	 * Deleting with null where and args removes every row of notdate; failures are only printed.
	 */
	public void deleteNotDAte(){
		try{
			dataBase=this.getWritableDatabase(getPassphrase());
			dataBase.delete(Table_Notification_Date, null, null);
			dataBase.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Counts notification rows whose status is exactly 'unread'; '=' compares text
	 * case-sensitively, and duplicated ids count once per copy. The count comes back as its text
	 * form, and "" means the query failed.
	 */
	public String CountNotification() {
		String return_value = "0";
		dataBase=this.getWritableDatabase(getPassphrase());
		try {
			return_value = "0";
			Cursor cursor = dataBase.rawQuery("SELECT count(" + col_NOTI_STATUS + ")" + " FROM " + Table_Notification +" WHERE "+ col_NOTI_STATUS +" = 'unread' ", null);
			// Verifying that cursor found something
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						return_value = cursor.getString(0);
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
			dataBase.close();
		} catch (Exception e) {
			return_value = "";
		}
		//return the selected value
		return return_value;
	}
	/**
	 * count(col) skips NULL values, so a row stored with a null status is left out of this total
	 * even though it is in the table.
	 */
	public String CountNotificationAll() {
		String return_value = "0";
		dataBase=this.getWritableDatabase(getPassphrase());
		try {
			return_value = "0";
			// One count over every stored notification; an empty table gives "0".
			Cursor cursor = dataBase.rawQuery("SELECT count(" + col_NOTI_STATUS + ")" + " FROM " + Table_Notification, null);
			// Verifying that cursor found something
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						return_value = cursor.getString(0);
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
			dataBase.close();
		} catch (Exception e) {
			return_value = "";
		}
		//return the selected value
		return return_value;
	}

	/**
	 * Returns the date from the last row visited in notdate, "" when the table is empty, or ""
	 * when the query fails.
	 */
	public String SelectNotificationDateTime() {
		String return_value = "";
		dataBase=this.getWritableDatabase(getPassphrase());
		try {
			Cursor cursor = dataBase.rawQuery("SELECT " + col_date + " FROM " + Table_Notification_Date, null);
			// Verifying that cursor found something
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						return_value = cursor.getString(0);
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
			dataBase.close();
		} catch (Exception e) {
			return_value = "";
		}
		//return the selected value
		return return_value;
	}


	/**
	 * Returns null both when tabledate is empty and when the query fails, so callers must test for
	 * null before use.
	 */
	public String SelectLastDate() {
		String return_value = null;
		dataBase=this.getWritableDatabase(getPassphrase());
		try {
			Cursor cursor = dataBase.rawQuery("SELECT " + col_date + " FROM " + Table_Date, null);
			// Verifying that cursor found something
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						return_value = cursor.getString(0);
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
			dataBase.close();
		} catch (Exception e) {
			return_value = null;
		}
		//return the selected value
		return return_value;
	}



	/**
	 * Reads pass_date from the last credentials row visited; null on an empty table or a failure.
	 */
	public String SelectPassDate() {
		String return_value = null;
		dataBase=this.getWritableDatabase(getPassphrase());
		try {
			Cursor cursor = dataBase.rawQuery("SELECT " + COL_DATE + " FROM " + Table_Cred, null);
			// Verifying that cursor found something
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						return_value = cursor.getString(0);
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
			dataBase.close();
		} catch (Exception e) {
			return_value = null;
		}
		//return the selected value
		return return_value;
	}


	/**
	 * Single redemption insert that also fills scheme1, which the batch inserRecord1 leaves empty.
	 */
	public void inserRecord1New(int pkredid,String mobile, String SchemeName, String prod,Double points,String date){

		dataBase=this.getWritableDatabase(getPassphrase());

		cValues1=new ContentValues();
		cValues1.put(PK_RedID1,pkredid);
		cValues1.put(MOBILE,mobile);
		cValues1.put(SchemeName1,SchemeName);
		cValues1.put(PRODUCT,prod);
		cValues1.put(RED_POINTS,points);
		cValues1.put(RED_DATE,date);

		dataBase.insert(Table_Demo1, null, cValues1);
		dataBase.close();
	}

	/**
	 * One ContentValues object is reused for every row; the scheme1 column is never set, so it
	 * stays null (SelectRedScheme and getRedSchemes read it as ""). The arrays are indexed by
	 * pkredid.length, so each of the others must be at least that long.
	 */
	public void inserRecord1(int[] pkredid,String[] mobile, String[] prod,Double[] points,String[] date){

		dataBase=this.getWritableDatabase(getPassphrase());
		// Every put below overwrites the same keys, so each inserted row carries only the values
		// at index i.
		cValues1 = new ContentValues();
		for(int i =0; i < pkredid.length; i++) {
			cValues1.put(PK_RedID1, pkredid[i]);
			cValues1.put(MOBILE, mobile[i]);
			cValues1.put(PRODUCT, prod[i]);
			cValues1.put(RED_POINTS, points[i]);
			cValues1.put(RED_DATE, date[i]);
			dataBase.insert(Table_Demo1, null, cValues1);
		}
		dataBase.close();
	}

	/**
	 * DISTINCT returns each id once. The query has no ORDER BY, so the array order is whatever
	 * SQLite returns and may differ from SelectAllNIDS.
	 */
	public String[] GETALLIDS() {
		String[] return_value = null;
		dataBase=this.getWritableDatabase(getPassphrase());
		try {
			// An empty array when the query finds no rows; a failure returns null instead.
			return_value = new String[]{};
			Cursor cursor = dataBase.rawQuery("SELECT distinct " + col_NOTI_ID + " FROM " + Table_Notification, null);

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					// getCount is the total row count, so the array is sized before the loop fills
					// it from index 0.
					return_value = new String[cursor.getCount()];
					int loop = 0;
					do {
						return_value[loop] = cursor.getString(0);
						loop++;
					} while (cursor.moveToNext());
				}

				cursor.close();
			}
			dataBase.close();

		} catch (Exception e) {
			return_value = null;
		}

		return return_value;
	}


	/**
	 * One message per notification id. GROUP BY collapses duplicate ids, and for a bare column
	 * SQLite takes the value from one row of the group without choosing which. ORDER BY compares
	 * the text ids, so ids "9" and "10" come out as "9" then "10".
	 */
	public String[] SelectAllNmsgs() {
		String[] return_value = null;
		dataBase=this.getWritableDatabase(getPassphrase());
		try {
			// With no rows, the one-element array set here is returned, so an empty table gives
			// length 1, not 0. A failure gives null.
			return_value = new String[]{"123"};
			Cursor cursor = dataBase.rawQuery("SELECT " + col_NOTI_MSG + " FROM " + Table_Notification+" group by "+col_NOTI_ID +" order by "+col_NOTI_ID+" desc", null);

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					return_value = new String[cursor.getCount()];
					int loop = 0;
					do {
						return_value[loop] = cursor.getString(0);
						loop++;
					} while (cursor.moveToNext());
				}

				cursor.close();
			}
			dataBase.close();

		} catch (Exception e) {
			return_value = null;
		}

		return return_value;
	}


	/**
	 * Same grouping and order as SelectAllNmsgs, SelectAllNSts, SelectAllNDates and SelectAllDoc.
	 * Index i in each refers to the same id, provided the table does not change between the calls.
	 */
	public String[] SelectAllNIDS() {
		String[] return_value = null;
		dataBase=this.getWritableDatabase(getPassphrase());
		try {
			return_value = new String[]{"123"};
			Cursor cursor = dataBase.rawQuery("SELECT " + col_NOTI_ID + " FROM " + Table_Notification+" group by "+col_NOTI_ID+" order by "+col_NOTI_ID+" desc", null);

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					return_value = new String[cursor.getCount()];
					int loop = 0;
					do {
						return_value[loop] = cursor.getString(0);
						loop++;
					} while (cursor.moveToNext());
				}

				cursor.close();
			}
			dataBase.close();

		} catch (Exception e) {
			return_value = null;
		}

		return return_value;
	}

	/**
	 * Status per id in the same order as SelectAllNIDS, using the same preset single-entry array
	 * when the table is empty.
	 */
	public String[] SelectAllNSts() {
		String[] return_value = null;
		dataBase=this.getWritableDatabase(getPassphrase());
		try {
			return_value = new String[]{"123"};
			Cursor cursor = dataBase.rawQuery("SELECT " + col_NOTI_STATUS + " FROM " + Table_Notification+" group by "+col_NOTI_ID+" order by "+col_NOTI_ID+" desc", null);

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					return_value = new String[cursor.getCount()];
					int loop = 0;
					do {
						return_value[loop] = cursor.getString(0);
						loop++;
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
			dataBase.close();

		} catch (Exception e) {
			return_value = null;
		}

		return return_value;
	}

	/**
	 * Date per id, aligned with SelectAllNIDS.
	 */
	public String[] SelectAllNDates() {
		String[] return_value = null;
		dataBase=this.getWritableDatabase(getPassphrase());
		try {
			return_value = new String[]{"123"};
			Cursor cursor = dataBase.rawQuery("SELECT " + col_NOTI_DATE + " FROM " + Table_Notification+" group by "+col_NOTI_ID+" order by "+col_NOTI_ID+" desc", null);

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					return_value = new String[cursor.getCount()];
					int loop = 0;
					do {
						// replaceAll removes every capital T, not only a separator, so "12T30"
						// becomes "1230". A NULL date makes this throw, and the whole method
						// returns null.
						return_value[loop] = cursor.getString(0).replaceAll("T", "");
						loop++;
					} while (cursor.moveToNext());
				}

				cursor.close();
			}
			dataBase.close();

		} catch (Exception e) {
			return_value = null;
		}

		return return_value;
	}

	/**
	 * Document per id, aligned with SelectAllNIDS. Here the array preset for an empty table holds
	 * a single "".
	 */
	public String[] SelectAllDoc() {
		String[] return_value = null;
		dataBase=this.getWritableDatabase(getPassphrase());
		try {
			return_value = new String[]{""};
			Cursor cursor = dataBase.rawQuery("SELECT " + col_NOTI_DOC + " FROM " + Table_Notification+" group by "+col_NOTI_ID+" order by "+col_NOTI_ID+" desc", null);

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					return_value = new String[cursor.getCount()];
					int loop = 0;
					do {
						return_value[loop] = cursor.getString(0);
						loop++;
					} while (cursor.moveToNext());
				}

				cursor.close();
			}
			dataBase.close();

		} catch (Exception e) {
			return_value = null;
		}

		return return_value;
	}


	/**
	 * Reads pass by column name and keeps the last row visited. Returns null when the table is
	 * empty or the query throws.
	 */
	public String selectPass() {
		String resultString = null;
		try {
			dataBase = getWritableDatabase(getPassphrase());
			String mQuery = "select pass from " + Table_Cred;
			Cursor cur = dataBase.rawQuery(mQuery, null);

			if (cur != null) {
				if (cur.moveToFirst()) {
					do {
						resultString = cur.getString(
								cur.getColumnIndex("pass"));

					} while (cur.moveToNext());

				}
				cur.close();
			}
			dataBase.close();

		} catch (Exception err) {
			return null;
		}
		return (resultString);
	}

	/**
	 * One sales total per (pr_division, scheme) group of matching Test rows. selectProduct_DIv,
	 * selectPr_cat, SelectAccScheme and SelectPoints1 use the same filter and grouping, so their
	 * arrays line up index by index with this one.
	 */
	public String[] SelectSecondarySales1(String date) {
		String[] result = null;
		try {
			dataBase = this.getWritableDatabase(getPassphrase());
			result = new String[]{"0.0"};
			String q="select sum("+SalesValue1+") from " + Table_Demo + " where " + AccDate1+" like ? group by "+ProductDivision1+","+SchemeName;
			Cursor cursor = dataBase.rawQuery(q, new String[]{"%"+date+"%"});

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					result = new String[cursor.getCount()];
					int loop = 0;
					do {
						// Routing the sum through Double and BigDecimal.valueOf before
						// toPlainString avoids exponent notation: a sum of 1.0E7 prints as
						// "10000000". A NULL group sum makes parseDouble throw, and the method
						// returns null.
						BigDecimal valueBigDecimal = BigDecimal.valueOf(Double
								.parseDouble(cursor.getString(0)));
						result[loop] = valueBigDecimal.toPlainString();
						loop++;
					} while (cursor.moveToNext());
				}

				cursor.close();
			}
			dataBase.close();

		} catch (Exception e) {
			result = null;
		}

		return result;
	}
	/**
	 * Rounded points total per (pr_division, scheme) group, aligned with SelectSecondarySales1.
	 * Rounded whole numbers come back with a decimal part, for example "3.0".
	 */
	public String[] SelectPoints1(String date) {
		String[] result = null;
		try {
			dataBase = this.getWritableDatabase(getPassphrase());
			result = new String[]{"0.0"};
			String q="select round(sum("+ACCUM_POINTS+"),2) from " + Table_Demo + " where " + AccDate1+" like ? group by "+ProductDivision1+","+SchemeName;
			Cursor cursor = dataBase.rawQuery(q, new String[]{"%"+date+"%"});

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					result = new String[cursor.getCount()];
					int loop = 0;
					do {
						result[loop] = cursor.getString(0);
						loop++;
					} while (cursor.moveToNext());
				}

				cursor.close();
			}
			dataBase.close();

		} catch (Exception e) {
			result = null;
		}

		return result;
	}
	/**
	 * Rounded redemption points per product, aligned with selectRedDivision and SelectRedScheme,
	 * which group Test1 the same way.
	 */
	public String[] SelectRedPoints1(String date) {
		String[] result = null;
		try {
			dataBase = this.getWritableDatabase(getPassphrase());
			result = new String[]{"0.0"};
			String q="select round(sum("+RED_POINTS+"),2) from " + Table_Demo1 + " where " + RED_DATE+" like ? group by "+PRODUCT;
			Cursor cursor = dataBase.rawQuery(q, new String[]{"%"+date+"%"});

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					result = new String[cursor.getCount()];
					int loop = 0;
					do {
						result[loop] = cursor.getString(0);
						loop++;
					} while (cursor.moveToNext());
				}

				cursor.close();
			}
			dataBase.close();

		} catch (Exception e) {
			result = null;
		}

		return result;
	}
	/**
	 * Returns pr_division values, one per (pr_division, scheme) group, the same query as
	 * selectProduct_DIv. The difference is in the fallbacks: a failure here returns a one-element
	 * array holding the exception text, not null.
	 */
	public String[] selectPr_cat(String date) {
		String[] return_value = null;
		try {
			dataBase=this.getWritableDatabase(getPassphrase());
			return_value = new String[]{"Handling Charges"};
			String q="select " + ProductDivision1 + " from " + Table_Demo + " where " + AccDate1+" like ? group by "+ProductDivision1+","+SchemeName;


			Cursor cursor = dataBase.rawQuery(q, new String[]{"%"+date+"%"});

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					return_value = new String[cursor.getCount()];
					int loop = 0;
					do {
						// Strips each exact occurrence of "T00:00:00"; other text is unchanged. A
						// NULL value makes this throw, which lands in the catch.
						return_value[loop] = cursor.getString(0).replaceAll("T00:00:00", "");
						loop++;
					} while (cursor.moveToNext());
				}

				cursor.close();
			}
			dataBase.close();

		} catch (Exception e) {
			return_value = new String[]{e.toString()};
		}

		return return_value;
	}

	/**
	 * Scheme name per (pr_division, scheme) group, aligned with SelectSecondarySales1 and
	 * SelectPoints1. Null on failure after printing the stack trace.
	 */
	public String[] SelectAccScheme(String date) {
		String[] return_value = null;
		try {
			dataBase=this.getWritableDatabase(getPassphrase());
			return_value = new String[]{"Empty"};
			String q="select " + SchemeName + " from " + Table_Demo + " where " + AccDate1+" like ? group by "+ProductDivision1+","+SchemeName;
			Cursor cursor = dataBase.rawQuery(q, new String[]{"%"+date+"%"});

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					return_value = new String[cursor.getCount()];
					int loop = 0;
					do {
						return_value[loop] = cursor.getString(0).replaceAll("T00:00:00", "");
						loop++;
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
			dataBase.close();
		} catch (Exception e) {
			e.printStackTrace();
			return_value = null;
		}
		return return_value;
	}
	/**
	 * No grouping, so one scheme name per matching Test row, repeats included.
	 */
	public String[] SelectSchemeByDate(String date){
		String[] return_value = null;
		try {
			dataBase=this.getWritableDatabase(getPassphrase());
			return_value = new String[]{"Empty"};
			String q="select " + SchemeName + " from " + Table_Demo + " where " + AccDate1+" like ?";
			Cursor cursor = dataBase.rawQuery(q, new String[]{"%"+date+"%"});

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					return_value = new String[cursor.getCount()];
					int loop = 0;
					do {
						return_value[loop] = cursor.getString(0).replaceAll("T00:00:00", "");
						loop++;
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
			dataBase.close();
		} catch (Exception e) {
			e.printStackTrace();
			return_value = null;
		}
		return return_value;
	}

	/**
	 * Filters on both division and scheme, then groups by pr_category. Because every row already
	 * has scheme equal to name, each entry is name itself, once per category: three categories
	 * give three copies. selectBreakPoints, selectBreakDiv and selectBreakCat use the same filter
	 * and grouping.
	 */
	public String[] SelectSSScheme(String date, String div, String name){
		String[] return_value = null;
		try {
			dataBase=this.getWritableDatabase(getPassphrase());
			return_value = new String[]{"Empty"};
			String q="select " + SchemeName + " from " + Table_Demo + " where " + AccDate1+" like ?"+" AND "+ProductDivision1+"=?"+" AND "+SchemeName+"=? group by "+ProductCategory1;
			// The three values bind to the three ? marks in order. String.valueOf turns a null div
			// or name into the text "null".
			Cursor cursor = dataBase.rawQuery(q, new String[]{"%"+date+"%", String.valueOf(div), String.valueOf(name)});

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					return_value = new String[cursor.getCount()];
					int loop = 0;
					do {
						return_value[loop] = cursor.getString(0).replaceAll("T00:00:00", "");
						loop++;
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
			dataBase.close();
		} catch (Exception e) {
			e.printStackTrace();
			return_value = null;
		}
		return return_value;
	}

	/**
	 * Same query and alignment as selectPr_cat. It differs on failure, where this method returns
	 * null.
	 */
	public String[] selectProduct_DIv(String date) {
		String[] return_value = null;
		try {
			dataBase=this.getWritableDatabase(getPassphrase());
			return_value = new String[]{"No Accumulation"};String q="select " + ProductDivision1 + " from " + Table_Demo + " where " + AccDate1+" like ? group by "+ProductDivision1+","+SchemeName;


			Cursor cursor = dataBase.rawQuery(q, new String[]{"%"+date+"%"});

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					return_value = new String[cursor.getCount()];
					int loop = 0;
					do {
						return_value[loop] = cursor.getString(0).replaceAll("T00:00:00", "");
						loop++;
					} while (cursor.moveToNext());
				}

				cursor.close();
			}
			dataBase.close();

		} catch (Exception e) {
			return_value = null;
		}

		return return_value;
	}

	/**
	 * One product per group of matching Test1 rows, aligned with SelectRedPoints1 and
	 * SelectRedScheme.
	 */
	public String[] selectRedDivision(String date) {
		String[] return_value = null;
		try {
			dataBase=this.getWritableDatabase(getPassphrase());
			return_value = new String[]{"No Redemption"};
			String q="select " + PRODUCT + " from " + Table_Demo1 + " where " + RED_DATE+" like ? group by "+PRODUCT;
			Cursor cursor = dataBase.rawQuery(q, new String[]{"%"+date+"%"});

			if (cursor != null && cursor.moveToFirst()) {
				return_value = new String[cursor.getCount()];
				int loop = 0;
				do {
					return_value[loop] = cursor.getString(0).replaceAll("T00:00:00", "");
					loop++;
				} while (cursor.moveToNext());
			}

			cursor.close();
			dataBase.close();

		} catch (Exception e) {
			e.printStackTrace();
			return_value = null;
		}



		return return_value;
	}

	/**
	 * scheme1 taken from one row of each product group, so the value shown for a product may come
	 * from any of its rows. NULL is turned into "" rather than throwing.
	 */
	public String[] SelectRedScheme(String date) {
		String[] return_value = null;
		try {
			dataBase=this.getWritableDatabase(getPassphrase());
			return_value = new String[]{"No Redemption"};
			String q="select " + SchemeName1 + " from " + Table_Demo1 + " where " + RED_DATE+" like ? group by "+PRODUCT;

			Cursor cursor = dataBase.rawQuery(q, new String[]{"%"+date+"%"});

			if (cursor != null && cursor.moveToFirst()) {
				return_value = new String[cursor.getCount()];
				int loop = 0;
				do {
					return_value[loop] = cursor.isNull(0) ? "" : cursor.getString(0).replaceAll("T00:00:00", "");
					loop++;
				} while (cursor.moveToNext());
			}

			cursor.close();
			dataBase.close();

		} catch (Exception e) {
			e.printStackTrace();
			return_value = null;
		}



		return return_value;
	}

	/**
	 * One division per matching Test row with no grouping. selectCat, selectDePoints and
	 * selectSSales run the same filter without grouping or ORDER BY.
	 */
	public String[] selectDiv(String date) {
		String[] return_value = null;
		try {
			dataBase=this.getWritableDatabase(getPassphrase());
			return_value = new String[]{"No Accumulation"};String q="select " + ProductDivision1 + " from " + Table_Demo + " where " + AccDate1+" like ?";

			Cursor cursor = dataBase.rawQuery(q, new String[]{"%"+date+"%"});

			if (cursor != null && cursor.moveToFirst()) {
				return_value = new String[cursor.getCount()];
				int loop = 0;
				do {
					return_value[loop] = cursor.getString(0).replaceAll("T00:00:00", "");
					loop++;
				} while (cursor.moveToNext());
			}

			cursor.close();
			dataBase.close();

		} catch (Exception e) {
			return_value = null;
		}

		return return_value;
	}

	/**
	 * scheme1 for each matching Test1 row; rows inserted through inserRecord1 have none and give
	 * "".
	 */
	public String[] getRedSchemes(String date) {
		String[] return_value = null;
		try {
			dataBase=this.getWritableDatabase(getPassphrase());
			return_value = new String[]{"No Accumulation"};String q="select " + SchemeName1 + " from " + Table_Demo1 + " where " + RED_DATE+" like ?";

			Cursor cursor = dataBase.rawQuery(q, new String[]{"%"+date+"%"});

			if (cursor != null && cursor.moveToFirst()) {
				return_value = new String[cursor.getCount()];
				int loop = 0;
				do {
					return_value[loop] = cursor.isNull(0) ? "" : cursor.getString(0).replaceAll("T00:00:00", "");
					loop++;
				} while (cursor.moveToNext());
			}

			cursor.close();
			dataBase.close();

		} catch (Exception e) {
			return_value = null;
		}

		return return_value;
	}

	/**
	 * Product for each matching Test1 row, ungrouped, in the same row-level form as getRedSchemes
	 * and getRedPoints.
	 */
	public String[] getRedProducts(String date) {
		String[] return_value = null;
		try {
			dataBase=this.getWritableDatabase(getPassphrase());
			return_value = new String[]{"No Accumulation"};String q="select " + PRODUCT + " from " + Table_Demo1 + " where " + RED_DATE+" like ?";

			Cursor cursor = dataBase.rawQuery(q, new String[]{"%"+date+"%"});

			if (cursor != null && cursor.moveToFirst()) {
				return_value = new String[cursor.getCount()];
				int loop = 0;
				do {
					return_value[loop] = cursor.getString(0).replaceAll("T00:00:00", "");
					loop++;
				} while (cursor.moveToNext());
			}

			cursor.close();
			dataBase.close();

		} catch (Exception e) {
			return_value = null;
		}

		return return_value;
	}

	/**
	 * Raw points text per matching redemption row. A NULL points value makes replaceAll throw, and
	 * the method returns null.
	 */
	public String[] getRedPoints(String date) {
		String[] return_value = null;
		try {
			dataBase=this.getWritableDatabase(getPassphrase());
			return_value = new String[]{"No Accumulation"};String q="select " + RED_POINTS + " from " + Table_Demo1 + " where " + RED_DATE+" like ?";

			Cursor cursor = dataBase.rawQuery(q, new String[]{"%"+date+"%"});

			if (cursor != null && cursor.moveToFirst()) {
				return_value = new String[cursor.getCount()];
				int loop = 0;
				do {
					return_value[loop] = cursor.getString(0).replaceAll("T00:00:00", "");
					loop++;
				} while (cursor.moveToNext());
			}

			cursor.close();
			dataBase.close();

		} catch (Exception e) {
			return_value = null;
		}

		return return_value;
	}

	/**
	 * Category per matching accumulation row, ungrouped.
	 */
	public String[] selectCat(String date) {
		String[] return_value = null;
		try {
			dataBase=this.getWritableDatabase(getPassphrase());
			return_value = new String[]{"No Accumulation"};String q="select " + ProductCategory1 + " from " + Table_Demo + " where " + AccDate1+" like ?";

			Cursor cursor = dataBase.rawQuery(q, new String[]{"%"+date+"%"});

			if (cursor != null && cursor.moveToFirst()) {
				return_value = new String[cursor.getCount()];
				int loop = 0;
				do {
					return_value[loop] = cursor.getString(0).replaceAll("T00:00:00", "");
					loop++;
				} while (cursor.moveToNext());
			}

			cursor.close();
			dataBase.close();

		} catch (Exception e) {
			return_value = null;
		}

		return return_value;
	}

	/**
	 * Raw points per matching accumulation row as stored text, unrounded.
	 */
	public String[] selectDePoints(String date) {
		String[] return_value = null;
		try {
			dataBase=this.getWritableDatabase(getPassphrase());
			return_value = new String[]{"No Accumulation"};String q="select " + ACCUM_POINTS + " from " + Table_Demo + " where " + AccDate1+" like ?";

			Cursor cursor = dataBase.rawQuery(q, new String[]{"%"+date+"%"});

			if (cursor != null && cursor.moveToFirst()) {
				return_value = new String[cursor.getCount()];
				int loop = 0;
				do {
					return_value[loop] = cursor.getString(0).replaceAll("T00:00:00", "");
					loop++;
				} while (cursor.moveToNext());
			}

			cursor.close();
			dataBase.close();

		} catch (Exception e) {
			return_value = null;
		}

		return return_value;
	}


	/**
	 * Raw sales_value per matching accumulation row, ungrouped.
	 */
	public String[] selectSSales(String date) {
		String[] return_value = null;
		try {
			dataBase=this.getWritableDatabase(getPassphrase());
			return_value = new String[]{"No Accumulation"};String q="select " + SalesValue1 + " from " + Table_Demo + " where " + AccDate1+" like ?";

			Cursor cursor = dataBase.rawQuery(q, new String[]{"%"+date+"%"});

			if (cursor != null && cursor.moveToFirst()) {
				return_value = new String[cursor.getCount()];
				int loop = 0;
				do {
					return_value[loop] = cursor.getString(0).replaceAll("T00:00:00", "");
					loop++;
				} while (cursor.moveToNext());
			}

			cursor.close();
			dataBase.close();

		} catch (Exception e) {
			return_value = null;
		}

		return return_value;
	}

	/**
	 * Unrounded points sum per category for one division and scheme, aligned with selectBreakCat.
	 * For example, stored points "2.5" and "1" in one category give "3.5".
	 */
	public String[] selectBreakPoints(String date,String div,String name) {
		String[] return_value = null;
		try {
			dataBase=this.getWritableDatabase(getPassphrase());
			return_value = new String[]{"No Accumulation"};String q="select sum(" + ACCUM_POINTS + ") from " + Table_Demo + " where " + AccDate1+" like ?" + " AND "+ProductDivision1+"=?"+" AND "+SchemeName+"=? group by "+ProductCategory1;

			Cursor cursor = dataBase.rawQuery(q, new String[]{"%"+date+"%", String.valueOf(div), String.valueOf(name)});

			if (cursor != null && cursor.moveToFirst()) {
				return_value = new String[cursor.getCount()];
				int loop = 0;
				do {
					return_value[loop] = cursor.getString(0).replaceAll("T00:00:00", "");
					loop++;
				} while (cursor.moveToNext());
			}

			cursor.close();
			dataBase.close();

		} catch (Exception e) {
			return_value = null;
		}

		return return_value;
	}

	/**
	 * Grouped by category but filtered to one division, so every entry equals div; the length
	 * equals the number of categories.
	 */
	public String[] selectBreakDiv(String date,String div,String name) {
		String[] return_value = null;
		try {
			dataBase=this.getWritableDatabase(getPassphrase());
			return_value = new String[]{"No Accumulation"};String q="select " + ProductDivision1 + " from " + Table_Demo + " where " + AccDate1+" like ?"+" AND "+ProductDivision1+"=?"+" AND "+SchemeName+"=? group by "+ProductCategory1;

			Cursor cursor = dataBase.rawQuery(q, new String[]{"%"+date+"%", String.valueOf(div), String.valueOf(name)});

			if (cursor != null && cursor.moveToFirst()) {
				return_value = new String[cursor.getCount()];
				int loop = 0;
				do {
					return_value[loop] = cursor.getString(0).replaceAll("T00:00:00", "");
					loop++;
				} while (cursor.moveToNext());
			}

			cursor.close();
			dataBase.close();

		} catch (Exception e) {
			return_value = null;
		}

		return return_value;
	}

	/**
	 * Package-private. Category names for one division and scheme, one per group, giving the
	 * labels for selectBreakPoints.
	 */
	String[] selectBreakCat(String date,String div,String name) {
		String[] return_value = null;
		try {
			dataBase=this.getWritableDatabase(getPassphrase());
			return_value = new String[]{"No Accumulation"};String q="select " + ProductCategory1 + " from " + Table_Demo + " where " + AccDate1+" like ?" +" AND "+ProductDivision1+"=?"+" AND "+SchemeName+"=? group by "+ProductCategory1;

			Cursor cursor = dataBase.rawQuery(q, new String[]{"%"+date+"%", String.valueOf(div), String.valueOf(name)});

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					return_value = new String[cursor.getCount()];
					int loop = 0;
					do {
					   	return_value[loop] = cursor.getString(0).replaceAll("T00:00:00", "");
						loop++;
					} while (cursor.moveToNext());
				}

				cursor.close();
			}
			dataBase.close();

		} catch (Exception e) {
			return_value = null;

		}

		return return_value;
	}
	/**
	 * Same filter as selectBreakCatSS and selectBreakSS but ungrouped, so there is one division
	 * entry per row, each equal to div.
	 */
	public String[] selectBreakSSDiv(String date,String div,String name) {
		String[] return_value = null;
		try {
			dataBase=this.getWritableDatabase(getPassphrase());
			return_value = new String[]{"No Accumulation"};String q="select " + ProductDivision1 + " from " + Table_Demo + " where " + AccDate1+" like ?"+" AND "+ProductDivision1+"=?"+" AND "+SchemeName+"=?";

			Cursor cursor = dataBase.rawQuery(q, new String[]{"%"+date+"%", String.valueOf(div), String.valueOf(name)});

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					return_value = new String[cursor.getCount()];
					int loop = 0;
					do {
						return_value[loop] = cursor.getString(0).replaceAll("T00:00:00", "");
						loop++;
					} while (cursor.moveToNext());
				}

				cursor.close();
			}
			dataBase.close();

		} catch (Exception e) {
			return_value = null;
		}

		return return_value;
	}

	/**
	 * Category per row for one division and scheme, ungrouped.
	 */
	public String[] selectBreakCatSS(String date,String div,String name) {
		String[] return_value = null;
		try {
			dataBase=this.getWritableDatabase(getPassphrase());
			return_value = new String[]{"No Accumulation"};String q="select " + ProductCategory1 + " from " + Table_Demo + " where " + AccDate1+" like ?" +" AND "+ProductDivision1+"=?"+" AND "+SchemeName+"=?";

			Cursor cursor = dataBase.rawQuery(q, new String[]{"%"+date+"%", String.valueOf(div), String.valueOf(name)});

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					return_value = new String[cursor.getCount()];
					int loop = 0;
					do {
						return_value[loop] = cursor.getString(0).replaceAll("T00:00:00", "");
						loop++;
					} while (cursor.moveToNext());
				}

				cursor.close();
			}
			dataBase.close();

		} catch (Exception e) {
			return_value = null;

		}

		return return_value;
	}

	/**
	 * All scheme names in table order. GetAllBalance reads the same table with no WHERE, so the
	 * two arrays have equal length when taken together.
	 */
	public String[] GetAllSchemes() {
		String[] return_value = null;
		try {
			dataBase=this.getWritableDatabase(getPassphrase());
			return_value = new String[]{"No Accumulation"};String q="select " + SCHEME_NAME+ " from " + Table_Scheme;

			Cursor cursor = dataBase.rawQuery(q, null);

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					return_value = new String[cursor.getCount()];
					int loop = 0;
					do {
						return_value[loop] = cursor.getString(0).replaceAll("T00:00:00", "");
						loop++;
					} while (cursor.moveToNext());
				}

				cursor.close();
			}
			dataBase.close();

		} catch (Exception e) {
			return_value = null;

		}

		return return_value;
	}


	/**
	 * Balance text per scheme row, stored as text and returned without numeric conversion.
	 */
	public String[] GetAllBalance() {
		String[] return_value = null;
		try {
			dataBase=this.getWritableDatabase(getPassphrase());
			return_value = new String[]{"No Accumulation"};String q="select " +SCHEME_BALANCE+ " from " + Table_Scheme;

			Cursor cursor = dataBase.rawQuery(q, null);

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					return_value = new String[cursor.getCount()];
					int loop = 0;
					do {
						return_value[loop] = cursor.getString(0).replaceAll("T00:00:00", "");
						loop++;
					} while (cursor.moveToNext());
				}

				cursor.close();
			}
			dataBase.close();

		} catch (Exception e) {
			return_value = null;

		}

		return return_value;
	}


	/**
	 * Exact, case-sensitive match on scheme name. Duplicated names give several codes, and an
	 * unknown name returns the one-element array set before the query.
	 */
	public String[] GetSchemesCode(String name) {
		String[] return_value = null;
		try {
			dataBase=this.getWritableDatabase(getPassphrase());
			return_value = new String[]{"No Accumulation"};String q="select " + SCHEME_CODE +" from "+Table_Scheme+" WHERE "+SCHEME_NAME+" =?";

			Cursor cursor = dataBase.rawQuery(q, new String[]{String.valueOf(name)});

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					return_value = new String[cursor.getCount()];
					int loop = 0;
					do {
						return_value[loop] = cursor.getString(0).replaceAll("T00:00:00", "");
						loop++;
					} while (cursor.moveToNext());
				}

				cursor.close();
			}
			dataBase.close();

		} catch (Exception e) {
			return_value = null;

		}

		return return_value;
	}

	/**
	 * Balance or balances for an exactly matching scheme name. When nothing matches, the array
	 * preset here is returned.
	 */
	public String[] GetSchemesBalance(String name) {
		String[] return_value = null;
		try {
			dataBase=this.getWritableDatabase(getPassphrase());
			return_value = new String[]{"0.0"};String q="select " + SCHEME_BALANCE+" from "+Table_Scheme+" WHERE "+SCHEME_NAME+" =?";

			Cursor cursor = dataBase.rawQuery(q, new String[]{String.valueOf(name)});

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					return_value = new String[cursor.getCount()];
					int loop = 0;
					do {
						return_value[loop] = cursor.getString(0).replaceAll("T00:00:00", "");
						loop++;
					} while (cursor.moveToNext());
				}

				cursor.close();
			}
			dataBase.close();

		} catch (Exception e) {
			return_value = null;

		}

		return return_value;
	}
	/**
	 * sum() adds the balance text numerically. For example, stored "10" and "2.5" give "12.5".
	 */
	public String[] GetTotalBalance() {
		String[] return_value = null;
		try {
			dataBase=this.getWritableDatabase(getPassphrase());
			// Starts as an empty array, so with no rows the caller gets length 0; sum over an
			// empty table still returns one NULL row, which is skipped.
			return_value = new String[]{};
			String q="select sum(" + SCHEME_BALANCE+ ") from " + Table_Scheme;

			Cursor cursor = dataBase.rawQuery(q, null);

			if (cursor != null) {
				if (cursor.moveToFirst() && !cursor.isNull(0)) {
					return_value = new String[cursor.getCount()];
					int loop = 0;
					do {
						return_value[loop] = cursor.getString(0).replaceAll("T00:00:00", "");
						loop++;
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
			dataBase.close();

		} catch (Exception e) {
			return_value = null;
		}
		return return_value;
	}
	/**
	 * Raw sales_value per row for one division and scheme, with no grouping or ordering.
	 */
	public String[] selectBreakSS(String date,String div,String name) {
		String[] return_value = null;
		try {
			dataBase=this.getWritableDatabase(getPassphrase());
			return_value = new String[]{"No Accumulation"};String q="select " + SalesValue1 + " from " + Table_Demo + " where " + AccDate1+" like ?" + " AND "+ProductDivision1+"=?"+" AND "+SchemeName+"=?";

			Cursor cursor = dataBase.rawQuery(q, new String[]{"%"+date+"%", String.valueOf(div), String.valueOf(name)});

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					return_value = new String[cursor.getCount()];
					int loop = 0;
					do {
						return_value[loop] = cursor.getString(0).replaceAll("T00:00:00", "");
						loop++;
					} while (cursor.moveToNext());
				}

				cursor.close();
			}
			dataBase.close();

		} catch (Exception e) {
			return_value = null;
		}

		return return_value;
	}

	// Passphrase for the encrypted database
	public String getPassphrase() {
		// Every open in this class passes this value, so it has to match the key the database file
		// was created with. A different value makes opening the existing file fail.
		return "password";
	}

}
