/*
 * Stores string settings in three Android SharedPreferences files (a general one, a mobile one and
 * a colour one) through a lazily created singleton. Every write passes both key and value through
 * EncryptionUtility.encrypt1 before saving. Every read encrypts the requested key the same way,
 * fetches the stored string and runs it through EncryptionUtility.decrypt1, so entries must be
 * written and read through this class to match. Get and set methods print and swallow exceptions,
 * and a failed read returns an empty string. The public string constants are key and file names
 * that callers pass in.
 */
package com.lorvivio.app.electrician.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorvivio.app.electrician.Common.EncryptionUtility;

public class AppPreferences {
    public static final String TAG_CART = "tag_cart";
    // SharedPreferences file name
    private static final String MyPREFERENCES = "MyPrefs" ;
    /**
     * File used only by the colour methods, so clearColorPreference can wipe it without touching
     * the other two files.
     */
    private static final String MyPREFERENCES1 = "MyPrefs1" ;
    /**
     * Used here as the file name for the mobile methods, while most of the remaining constants are
     * key names passed to get and set.
     */
    public static final String MOBILE_PREFERENCES = "Mobile" ;
    public static final String Name = "nameKey";
    public static final String USER_CODE = "usercode";
    public static final String AUTH_TOKEN = "auth_token";
    public static final String MOBILE_NO_TEXT = "mobile_no_text";
    public static final String Tab_No = "tabNo";
    public static final String DateKey = "datekey";
    public static final String EMP_ID = "empid";
    public static final String MODE = "mode";
    public static final String USER_NAME = "uname";
    public static final String USER_CATEGORY = "ucat";
    public static final String B_NAME = "bname";
    public static final String Mo_IMEI = "imei";
    public static final String SYNC_DATE_TIME = "sdatetime";
    public static final String SYNC_DATE = "synchdate";
    public static final String SYNC_TIME = "stime";
    public static final String LAST_DATE = "lDate";
    public static final String Balance = "balance";
    public static final String COLOR ="color";
    public static final String ELE_MOB ="elemob";
    public static final String SCHEME_CODE ="scode";
    public static final String SCHEME_NAME ="sname";
    public static final String SCHEME_BALANCE ="sbalance";
    /**
     * Created lazily in getInstance. It holds no state, because every method takes its Context and
     * reopens the file.
     */
    private static AppPreferences theInstance=null;

    private AppPreferences()
    {

    }
    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static AppPreferences getInstance(){
        if(theInstance==null)
            theInstance=new AppPreferences();
        return theInstance;
    }
    
    public String getMobilePreferences(Context context, String  key){
        String result="";
        try {
            // getSharedPreferences opens or creates the file named by MOBILE_PREFERENCES in
            // private mode.
            SharedPreferences sharedpreferences = context.getSharedPreferences(MOBILE_PREFERENCES, Context.MODE_PRIVATE);
            // The key is encrypted before lookup because the set methods store entries under
            // encrypted keys, so a lookup only hits when encrypt1 gives the same output for the
            // same key each time. A missing key passes an empty string to decrypt1, and the result
            // is whatever decrypt1 returns for that.
            if(sharedpreferences!=null)
                result= EncryptionUtility.decrypt1(sharedpreferences.getString(EncryptionUtility.encrypt1(key), ""));
        } catch (Exception e) {
            // Any failure, including one thrown inside decrypt1, leaves result as the empty string
            // it was set to before the try.
            e.printStackTrace();
        }
        return result;
    }
    
    public void setMobilePreferences(Context context, String key, String value){
        SharedPreferences sharedpreferences;
        try {
            sharedpreferences = context.getSharedPreferences(MOBILE_PREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedpreferences.edit();
            // Both key and value are encrypted, matching how getMobilePreferences looks them up
            // and decodes them.
            editor.putString(EncryptionUtility.encrypt1(key), EncryptionUtility.encrypt1(value));
            // apply() updates the in-memory copy at once and writes to disk asynchronously, so a
            // get right after this returns the new value.
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    
    /**
     * Same lookup as getMobilePreferences but against the MyPrefs file, so a key written with
     * set() is not seen by getMobilePreferences, and the reverse holds too.
     */
    public  String get(Context context, String key){
        String result="";
        try {
            SharedPreferences sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            if(sharedpreferences!=null)
                result= EncryptionUtility.decrypt1(sharedpreferences.getString(EncryptionUtility.encrypt1(key), ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * Counterpart of get(). It writes the encrypted key and value to the MyPrefs file.
     */
    public void set(Context context, String key, String value){
        SharedPreferences sharedpreferences;
        try {
            sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString(EncryptionUtility.encrypt1(key), EncryptionUtility.encrypt1(value));
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Reads from MyPrefs1, the file that clearColorPreference empties.
     */
    public String getColorPreference(Context context, String key){
        String result="";
        try {
            SharedPreferences sharedpreferences = context.getSharedPreferences(MyPREFERENCES1, Context.MODE_PRIVATE);
            if(sharedpreferences!=null)
                result= EncryptionUtility.decrypt1(sharedpreferences.getString(EncryptionUtility.encrypt1(key), ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * Writes the encrypted pair to MyPrefs1, so only getColorPreference reads it back.
     */
    public void setColorPreference(Context context, String key, String value){
        SharedPreferences sharedpreferences;
        try {
            sharedpreferences = context.getSharedPreferences(MyPREFERENCES1, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString(EncryptionUtility.encrypt1(key), EncryptionUtility.encrypt1(value));
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Unlike the other methods it has no try/catch, so an exception from getSharedPreferences or
     * edit reaches the caller. clear() removes every entry in MyPrefs1 and leaves the other two
     * files intact.
     */
    public void clearColorPreference(Context context){
        SharedPreferences sharedpreferences;
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES1, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.clear();
        editor.apply();
    }
}
