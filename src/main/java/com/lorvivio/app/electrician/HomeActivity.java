/*
 * Main screen after login: it hosts fragments in frame_container and builds a navigation drawer
 * whose row positions drive the item-click switch. Most drawer rows first set ClassName and call
 * CHECKNEWIMEI, which posts the stored mobile number and device id to the server. When the reply
 * shows a matching device and an active, verified user of the expected type, the callback routes
 * by ClassName to a fragment or activity. The Dashboard row uses a cache: if today's date matches
 * the last sync date in DBhelper, DashBoard opens at once; otherwise GetData downloads rows into
 * the parallel array fields and LoadDatabase writes them to DBhelper before showing DashBoard.
 * Public static flags read in onCreate pick the first fragment, and logout or a failed check
 * restarts CheckPass in a cleared task.
 */
package com.lorvivio.app.electrician;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.lorvivio.app.electrician.Common.AppStatus;
import com.lorvivio.app.electrician.Common.Common;
import com.lorvivio.app.electrician.Common.EncryptionUtility;
import com.lorvivio.app.electrician.Common.ServiceHandler;
import com.lorvivio.app.electrician.fragments.DashBoard;
import com.lorvivio.app.electrician.fragments.FrgScheme;
import com.lorvivio.app.electrician.fragments.HomeFragment;
import com.lorvivio.app.electrician.fragments.Notification;
import com.lorvivio.app.electrician.fragments.PriceList;
import com.lorvivio.app.electrician.fragments.ProfileTest;
import com.lorvivio.app.electrician.fragments.Trans_History;
import com.lorvivio.app.electrician.fragments.ViewBankDetails;
import com.lorvivio.app.electrician.preferences.AppPreferences;

import it.neokree.materialnavigationdrawer.util.MaterialDrawerLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends AppCompatActivity {
    /**
     * These static view references are reassigned on every onCreate, so they point at the views of
     * the HomeActivity instance created most recently, not at any particular instance.
     */
    public static ImageView HomeImage;
    public static LinearLayout MenuLayout;
    public static ImageView imgDrawer;
    public static ImageView imgSynch;
    public static TextView CountNot;
    public static ImageView ImageClose;
    public static boolean ismenu = false;
    public static View mlayout;
    /**
     * HomeImage's click handler and onBackPressed read this flag. In this class it is only ever
     * set to false, whenever a drawer row or the notification icon moves away from the home
     * content.
     */
    public static boolean isOnHome;
    /**
     * onCreate reads isNoti, isCalendar and isTransaction in that order, and the first true one
     * picks the starting fragment. Because they are public static, they can be set before a new
     * HomeActivity is started.
     */
    public static boolean isNoti = false;
    public static boolean isCalendar = false;
    public static boolean isDetailview = false;
    public static boolean isTransaction = false;
    public static Toolbar mToolBar;
    /**
     * loyaltyPoints sends this value as StartDate.
     */
    String date = "";
    TextView Dname, Dmobile, LogoutText, BName, UserNo;
    /**
     * The arrays from here down are one-element placeholders until GetData replaces them. Each
     * array is then sized to the number of downloaded rows, and index i in every array describes
     * the same row; LoadDatabase walks them using S_type.length.
     */
    String[] AccDate = new String[]{null};
    /**
     * LoadDatabase.onPreExecute creates this dialog. GetData's non-success branches and
     * onPostExecute dismiss it, and they null-check it because it may never have been created.
     */
    ProgressDialog progress = null;
    int[] PK_AccID = new int[]{0};
    String[] Mobile_No = new String[]{null};
    String[] S_type = new String[]{null};
    String[] ProductDivision = new String[]{null};
    String[] ProductCategory = new String[]{null};
    int Pins[] = new int[]{0};
    double[] Accu_Point = new double[]{0};
    Double[] SalesValue = new Double[]{null};
    Double[] TotalPoints = new Double[]{null};
    int[] SalesQty = new int[]{0};
    /**
     * Mobile1, Rproduct, Rpoints, Rdate and Pk_RedID are handed to inserRecord1 in LoadDatabase
     * exactly as they stand. GetData does not reassign them.
     */
    String[] Mobile1 = new String[]{null};
    String[] Rproduct = new String[]{null};
    Double[] Rpoints = new Double[]{null};
    String[] Rdate = new String[]{null};
    String[] S_Name = new String[]{null};
    int[] Pk_RedID = new int[]{0};
    /**
     * The drawer click sets this field before CHECKNEWIMEI. The asynchronous success callback
     * reads it only when the reply arrives, so it routes by whichever row was clicked last by
     * then.
     */
    String ClassName;
    /**
     * Filled from the IsVerify field of the last element of CHECKNEWIMEI's ResponseData array.
     */
    String isVerified;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    /**
     * Created in onCreate and shared by the Dashboard row, GetData and LoadDatabase for the
     * last-sync date and the cached rows.
     */
    DBhelper dbHelper1;
    /**
     * Holds the date GetData read from SelectLastDate; it is sent as fromdate so the server can
     * limit the rows it returns.
     */
    String lastSynchDate;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);


        // Every lookup below must run after setContentView. Otherwise findViewById returns null
        // and the listeners that follow would throw.
        mDrawerList = (ListView) findViewById(R.id.nav_list_drw);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout_bmi);
        MenuLayout = findViewById(R.id.common);
        mToolBar = (Toolbar) findViewById(R.id.toolbar_common);
        HomeImage = (ImageView) findViewById(R.id.imageHome);
        imgSynch = (ImageView) findViewById(R.id.imageNotify);
        CountNot = (TextView) findViewById(R.id.textCount);
        imgDrawer = (ImageView) findViewById(R.id.image_drawer);
        Dname = (TextView) findViewById(R.id.dName);
        Dmobile = (TextView) findViewById(R.id.dMobile);
        LogoutText = (TextView) findViewById(R.id.textLogout);
        BName = (TextView) findViewById(R.id.textShopName);
        UserNo = (TextView) findViewById(R.id.textUserNo);
        // The drawer header comes from AppPreferences: BName shows "uname", Dname shows "bname",
        // and "elemob" fills both UserNo and Dmobile.
        BName.setText(AppPreferences.getInstance().get(HomeActivity.this, "uname"));
        Dname.setText(AppPreferences.getInstance().get(HomeActivity.this, "bname"));
        UserNo.setText(AppPreferences.getInstance().get(HomeActivity.this, "elemob"));
        Dmobile.setText(AppPreferences.getInstance().get(HomeActivity.this, "elemob"));

        // Logout asks for confirmation. The dialog is not cancelable, so only Yes or No closes it.
        // Yes starts CheckPass with NEW_TASK and CLEAR_TASK, which removes this activity and
        // everything else in the task, so Back cannot return here.
        LogoutText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
                builder.setMessage("DO YOU REALLY WANT TO EXIT!")
                        .setCancelable(false)

                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int id) {
                                Intent i = new Intent(HomeActivity.this, CheckPass.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(i);
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.dismiss();
                            }
                        });
                final AlertDialog alert = builder.create();
                alert.show();
            }
        });


        // mlayout is static, so it is replaced on every onCreate like the other static view
        // fields.
        mlayout = findViewById(R.id.xyz123);

        // LoadDrawer needs mDrawerList to be found already, which is why it runs after the lookups
        // above.
        LoadDrawer();


        // The home icon does nothing when already home. Otherwise it clears isTransaction and
        // starts a fresh HomeActivity on top. That instance's onCreate shows HomeFragment unless
        // isNoti or isCalendar is still set.
        HomeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isOnHome) {
                    isTransaction = false;
                    Intent intent = new Intent(HomeActivity.this, HomeActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.left_to_right, R.anim.left_to_right);
                }
            }
        });

        // The notification icon shows the Notification fragment with no online or server check. It
        // adds the fragment to the back stack and marks the screen as not home.
        imgSynch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isOnHome = false;
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.frame_container, new Notification())
                        .addToBackStack(null)
                        .commit();
            }
        });


        // The cast requires the drawer_layout_bmi view to be a MaterialDrawerLayout; mDrawerLayout
        // holds the same view typed as a plain DrawerLayout. Each tap toggles the drawer: it
        // closes if open, otherwise it opens.
        imgDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MaterialDrawerLayout drawerLayout = (MaterialDrawerLayout) findViewById(R.id.drawer_layout_bmi);
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                } else {
                    drawerLayout.openDrawer(Gravity.LEFT);
                }
            }
        });
        // CountNotification returns the count as text. Exactly "0" hides the badge, and any other
        // string is shown in it unchanged.
        dbHelper1 = new DBhelper(HomeActivity.this);
        String count = dbHelper1.CountNotification();
        if (count.equals("0")) {
            CountNot.setVisibility(View.GONE);
        } else {
            CountNot.setVisibility(View.VISIBLE);
            CountNot.setText(count);
        }


        // Only the Notification start is added to the back stack. The other three starts replace
        // the container without a back-stack entry, so they act as the root content.
        if (isNoti) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frame_container, new Notification())
                    .addToBackStack(null)
                    .commit();
        } else if (isCalendar) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frame_container, new DashBoard())
                    .commit();
        } else if (isTransaction) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frame_container, new Trans_History())
                    .commit();
        } else {

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frame_container, new HomeFragment())
                    .commit();
        }


        // Set ListView ItemClickListener
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Every row first marks the screen as not home and closes the drawer, so the
                // drawer never stays open over the new content.
                isOnHome = false;
                mDrawerLayout.closeDrawers();

                // Positions must stay in the same order as the labels and icons in LoadDrawer,
                // because this switch goes by index alone.
                switch (position) {
                    // Dashboard compares today's date, formatted yyyy/MM/dd, with the stored last
                    // sync date by exact string equality. The stored value must therefore use the
                    // same pattern that GetData and LoadDatabase write; any other text triggers a
                    // full refetch through CHECKNEWIMEI and GetData.
                    case 0: // Dashboard
                        ClassName = "Dashboard";
                        String lastDate = dbHelper1.SelectLastDate();
                        dbHelper1.close();
                        String newDate = new SimpleDateFormat("yyyy/MM/dd").format(new Date());

                        if (newDate.equals(lastDate)) {
                            getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.frame_container, new DashBoard())
                                    .addToBackStack(null)
                                    .commit();
                        } else {
                            boolean isOnlineDashboard = AppStatus.getInstance(HomeActivity.this).isOnline();
                            if (isOnlineDashboard) {
                                CHECKNEWIMEI();
                            } else {
                                showAlert("NEED INTERNET CONNECTIVITY TO VIEW DASHBOARD!");
                            }
                        }
                        break;
                    // Profile needs a connection. CHECKNEWIMEI then verifies the user and, on
                    // success, shows ProfileTest.
                    case 1: // Profile

                        ClassName = "Profile";
                        boolean isOnlineProfile = AppStatus.getInstance(HomeActivity.this).isOnline();
                        if (isOnlineProfile) {
                            CHECKNEWIMEI();
                        } else {
                            showAlert("NEED INTERNET CONNECTIVITY TO VIEW PROFILE!");
                        }
                        break;
                    // Accumulation opens Eplus directly, with no connectivity or server check. The
                    // ClassName it sets is not read on this path.
                    case 2: // Accumulate

                        ClassName = "Eplus";
                        Intent AccumIntent = new Intent(HomeActivity.this, Eplus.class);
                        startActivity(AccumIntent);
                        break;
                    // Redemption is gated by connectivity and CHECKNEWIMEI, whose success branch
                    // starts the Redemption activity.
                    case 3: // Redemption

                        ClassName = "Redemption";
                        boolean isOnline = AppStatus.getInstance(HomeActivity.this).isOnline();
                        if (isOnline) {
                            CHECKNEWIMEI();
                        } else {
                            showAlert("NEED INTERNET CONNECTIVITY TO PERFORM REDEMPTION!");
                        }
                        break;
                    // Unlike the other rows, this offline message comes from a string resource.
                    case 4: // Scheme Deatails
                        ClassName = "Scheme_Details";
                        boolean isOnlineScheme = AppStatus.getInstance(HomeActivity.this).isOnline();
                        if (isOnlineScheme) {
                            CHECKNEWIMEI();
                        } else {
                            showAlert(getString(R.string.need_internet_connectivity_scheme_details1));
                        }
                        break;
                    // Bank Details, once verified, shows ViewBankDetails.
                    case 5: // Bank Details
                        ClassName = "Bank_Details";
                        boolean isOnlineBank = AppStatus.getInstance(HomeActivity.this).isOnline();
                        if (isOnlineBank) {
                            CHECKNEWIMEI();
                        } else {
                            showAlert("NEED INTERNET CONNECTIVITY TO VIEW/ADD BANK DETAILS!");
                        }
                        break;
                    // Transaction History checks only connectivity and skips the server check
                    // before showing Trans_History.
                    case 6: // Transaction History

                        ClassName = "Transaction";
                        boolean isOnlineHistory = AppStatus.getInstance(HomeActivity.this).isOnline();
                        if (isOnlineHistory) {
                            getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.frame_container, new Trans_History())
                                    .addToBackStack(null)
                                    .commit();
                        } else {
                            showAlert("NEED INTERNET CONNECTIVITY TO VIEW TRANSACTION HISTORY!");
                        }

                        break;
                    // Price List likewise checks only connectivity before showing PriceList.
                    case 7: // Price List
                        ClassName = "PriceList";
                        boolean isOnlinePrice = AppStatus.getInstance(HomeActivity.this).isOnline();
                        if (isOnlinePrice) {
                            isOnHome = false;
                            getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.frame_container, new PriceList())
                                    .addToBackStack(null)
                                    .commit();
                        } else {
                            showAlert("NEED INTERNET CONNECTIVITY TO VIEW PRICE LIST!");
                        }

                        break;
                    // Select Scheme runs CHECKNEWIMEI, and its success branch calls SelectScheme,
                    // which asks for confirmation before leaving.
                    case 8: // Select Scheme
                        ClassName = "Scheme";
                        boolean isOnlineSelect = AppStatus.getInstance(HomeActivity.this).isOnline();
                        if (isOnlineSelect) {

                            CHECKNEWIMEI();

                        } else {
                            showAlert("NEED INTERNET CONNECTIVITY TO SELECT SCHEME!");
                        }
                        break;
                    // This row leaves ClassName unchanged and hands a fixed web address to
                    // whatever app handles ACTION_VIEW.
                    case 9: // Sampark Web
                        boolean isOnlineWeb = AppStatus.getInstance(HomeActivity.this).isOnline();
                        if (isOnlineWeb) {
                            String url = "https://partner-portal.example";
                            Uri weburi = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, weburi);
                            startActivity(intent);
                        } else {
                            showAlert("NEED INTERNET CONNECTIVITY TO GO AT SAMPARK WEB!");
                        }
                        break;
                    // Share builds a plain-text message and lets the user pick the target app. Any
                    // exception is caught and ignored, so a failure simply does nothing.
                    case 10: // Share
                        try {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("text/plain");
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "SAMPARK");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "Dear Voltra Electrician!"+"\t"+"click below link to download Eplus app"+"\n"+"Android:"+"\t"+"https://play.google.com/store/apps/details?id=" + getPackageName() +"\n\n"+"IOS:"+"\t"+" https://itunes.apple.com/in/app/eplus/id1257644761");
                            startActivity(Intent.createChooser(shareIntent, "choose one"));
                        } catch (Exception e) {
                        }

                        break;

                    // When the package is not installed, getLaunchIntentForPackage returns null
                    // and startActivity throws. The catch then opens that package's store listing
                    // instead.
                    case 11:
                        try {
                            Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.lorvivio.trumplify");
                            startActivity(launchIntent);
                        } catch (Exception e) {
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.lorvivio.trumplify")));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.lorvivio.trumplify")));
                            }

                        }
                        break;

                    // Notification is shown directly, even though CHECKNEWIMEI also has a
                    // Notification branch.
                    case 12:
                        ClassName = "Notification";
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.frame_container, new Notification())
                                .addToBackStack(null)
                                .commit();

                        break;
                    // Change Password starts CheckPass with "abc" set to "CHANGE", which CheckPass
                    // can read to tell this case from a logout. CLEAR_TOP plus finish() means no
                    // HomeActivity stays behind it.
                    case 13:
                        // Change Password

                        Intent intent = new Intent(HomeActivity.this, CheckPass.class);
                        intent.putExtra("abc", "CHANGE");
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        HomeActivity.this.finish();
                        break;
                    default:
                        break;
                }
            }
        });
    }


    /**
     * super.onBackPressed is never called, so the fragment back stack is not popped here. An open
     * drawer is closed first. On home, Back asks to exit the same way Logout does. Anywhere else,
     * it starts a new HomeActivity whose onCreate picks the start fragment from the static flags.
     */
    @Override
    public void onBackPressed() {

        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        } else {

            if (isOnHome) {

                AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
                builder.setMessage("DO YOU REALLY WANT TO EXIT!")
                        .setCancelable(false)

                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int id) {
                                Intent i = new Intent(HomeActivity.this, CheckPass.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(i);
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.dismiss();
                            }
                        });
                final AlertDialog alert = builder.create();
                alert.show();
            } else {
                startActivity(new Intent(HomeActivity.this, HomeActivity.class));
            }

        }
    }

    /**
     * Builds the 14 drawer rows. web and imageId must have the same length and order: the loop
     * runs to web.length, so a shorter imageId throws ArrayIndexOutOfBoundsException, and a
     * reordered list no longer matches the click switch.
     */
    void LoadDrawer() {
        String[] web = {
                "DASHBOARD",
                "USER PROFILE",
                "ACCUMULATION",
                "REDEMPTION",
                "SCHEME DETAILS",
                "BANK DETAILS",
                "TRANSACTION HISTORY",
                "PRICE LIST",
                "SELECT SCHEME",
                "SAMPARK WEB",
                "SHARE APP",
                "VOLTRA PROFOLIO",
                "NOTIFICATION",
                "CHANGE PASSWORD"};
        int[] imageId = {
                R.drawable.sdashboard,
                R.drawable.suser_profile,
                R.drawable.s_accumulate,
                R.drawable.sredeem,
                R.drawable.s_scheme_d,
                R.drawable.bankdetails,
                R.drawable.stransactionhistory,
                R.drawable.sprice_list,
                R.drawable.sselectcheme,
                R.drawable.ssamparkweb,
                R.drawable.sshare_app,
                R.drawable.s_lorvivio_profolio,
                R.drawable.snotification,
                R.drawable.passchange
        };
        List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < web.length; i++) {
            HashMap<String, String> hm = new HashMap<String, String>();
            hm.put("txt", web[i]);
            // The icon is stored as the decimal text of its resource id. SimpleAdapter, binding a
            // String to an ImageView, parses it back into an int and sets it as the image
            // resource.
            hm.put("icons", Integer.toString(imageId[i]));
            aList.add(hm);
        }
        // Keys used in Hashmap
        String[] from = {"txt", "icons"};
        // Ids of views in drawer_list
        int[] to = {R.id.textListItem, R.id.drwListImage};
        // Instantiating an adapter to store each items
        final SimpleAdapter adapter = new SimpleAdapter(this, aList, R.layout.drawer_list, from, to);
        // Setting the adapter to the listView
        mDrawerList.setAdapter(adapter);
    }

    /**
     * Asks the server whether this user may act on this device, then routes by ClassName. The
     * request body is built as JSON text, with the mobile number, password and device id each
     * passed through EncryptionUtility.encrypt. Any exception while building or sending is only
     * printed, so the click then does nothing.
     */
    void CHECKNEWIMEI() {

        try {
            JSONObject jsonObject = new JSONObject("{\"MobileNumber\":\"" + EncryptionUtility.encrypt(AppPreferences.getInstance().get(HomeActivity.this, "elemob")) + "\",\"Password\":\"" + EncryptionUtility.encrypt("xyz") + "\",\"IMEI\":\"" + EncryptionUtility.encrypt(AppPreferences.getInstance().get(HomeActivity.this, "imei")) + "\",\"OSVersion\":\"xyz\",\"AppVersion\":\"xyz\",\"ActionType\":\"CheckIMEI\",\"AppName\":\"EPLUS\",\"DeviceType\":\"Android\"}");

            ServiceHandler serviceHandler = new ServiceHandler(HomeActivity.this);
            // StringRequest runs asynchronously. Everything below happens in the callbacks after
            // the reply, not before CHECKNEWIMEI returns.
            serviceHandler.StringRequest(Request.Method.POST, jsonObject, "https://loyalty-services.example/api/Authorize/AppCredentailNEW", true, new ServiceHandler.VolleyCallback1() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject_response = new JSONObject(result.toString());
                        // The result is discarded, but getString throws JSONException when
                        // ResponseData is missing. The catch below swallows that, and no dialog
                        // appears.
                        jsonObject_response.getString("ResponseData");
                        String decryptedImei = "";
                        String v_RegType = "";
                        String UserStatus = null;
                        String ResponseCode = jsonObject_response.getString("ResponseCode");
                        String ResponseMessage = jsonObject_response.getString("ResponseMessage");
                        // Only code "00", in any letter case, is processed. Any other code shows
                        // the server's ResponseMessage as a toast.
                        if (ResponseCode.equalsIgnoreCase("00")) {
                            JSONArray localUser_data = new JSONArray(jsonObject_response.getString("ResponseData"));

                            // Each element overwrites the same four locals, so only the last
                            // element decides. With two user rows, the second row's IMEI, type,
                            // status and verification are the ones checked.
                            for (int k = 0; k < localUser_data.length(); k++) {
                                JSONObject is_user_data = (JSONObject) localUser_data.get(k);
                                decryptedImei = EncryptionUtility.decrypt(is_user_data.getString("IMEI"));
                                // These casts assume string values. A non-string value throws
                                // ClassCastException, which the catch below only prints.
                                v_RegType = (String) is_user_data.get("Usertype");
                                UserStatus = (String) is_user_data.get("UserStatus");
                                isVerified = (String) is_user_data.get("IsVerify");
                            }
                            // An empty ResponseData array leaves v_RegType "", so the user is
                            // told they were not found.
                            if (v_RegType.equals("")) {
                                showAlertLogout("USER NOT FOUND. CONTACT BRANCH!");
                            } else if (!decryptedImei.equals(AppPreferences.getInstance().get(HomeActivity.this, "imei"))) {
                                showAlert1("YOU ARE NOT AUTHORIZED TO PERFORM THIS ACTIVITY ON THIS DEVICE AS MOBILE ALREADY REGISTERED ON ANOTHER DEVICE!");
                            } else if (decryptedImei.equals(AppPreferences.getInstance().get(HomeActivity.this, "imei"))) {
                                // Only UTC0003 continues. UTC0002 and UTC0001 get logout dialogs,
                                // and any other type code produces no dialog at all.
                                if (v_RegType.equals("UTC0003")) {
                                    // UserStatus must be exactly "ACTIVE". isVerified is
                                    // upper-cased first, so "y" and "Y" both pass.
                                    if (UserStatus.equals("ACTIVE")) {
                                        if (isVerified.toUpperCase().equals("Y")) {
                                            // Connectivity is checked again for Dashboard because
                                            // time has passed since the click; offline at this
                                            // point means nothing happens.
                                            if (ClassName.equals("Dashboard")) {
                                                isOnHome = false;
                                                boolean isOnline = AppStatus.getInstance(HomeActivity.this).isOnline();
                                                if (isOnline) {
                                                    GetData();
                                                }
                                            } else if (ClassName.equals("Profile")) {
                                                getSupportFragmentManager().beginTransaction()
                                                        .replace(R.id.frame_container, new ProfileTest())
                                                        .addToBackStack(null)
                                                        .commit();
                                            } else if (ClassName.equals("Redemption")) {
                                                Intent intendRed = new Intent(HomeActivity.this, Redemption.class);
                                                startActivity(intendRed);
                                            } else if (ClassName.equals("Scheme_Details")) {
                                                getSupportFragmentManager().beginTransaction()
                                                        .addToBackStack(null)
                                                        .replace(R.id.frame_container, new FrgScheme())
                                                        .commit();
                                            } else if (ClassName.equals("Bank_Details")) {
                                                getSupportFragmentManager().beginTransaction()
                                                        .replace(R.id.frame_container, new ViewBankDetails())
                                                        .addToBackStack(null)
                                                        .commit();
                                            } else if (ClassName.equals("Eplus")) {
                                                Intent intentEplus = new Intent(HomeActivity.this, Eplus.class);
                                                startActivity(intentEplus);
                                            } else if (ClassName.equals("Transaction")) {
                                                getSupportFragmentManager().beginTransaction()
                                                        .replace(R.id.frame_container, new Trans_History())
                                                        .addToBackStack(null)
                                                        .commit();
                                            } else if (ClassName.equals("Notification")) {
                                                getSupportFragmentManager().beginTransaction()
                                                        .replace(R.id.frame_container, new Notification())
                                                        .addToBackStack(null)
                                                        .commit();
                                            } else if (ClassName.equals("Scheme")) {
                                                SelectScheme();
                                            }
                                        } else {
                                            showAlertLogout("YOUR PROFILE IS NOT YET VERIFIED.PLEASE CONTACT YOUR BRANCH OR SALES PERSON TO VERIFY YOUR PROFILE OR FOR FURTHER INFORMATION CALL 18001234567!");
                                        }
                                    } else {
                                        showAlertLogout("YOU ARE INACTIVE ELECTRICIAN.PLEASE CONTACT YOUR BRANCH OR SALES PERSON FOR ACTIVATION OR FOR FURTHER INFORMATION CALL 18001234567!");
                                    }
                                } else if (v_RegType.equals("UTC0002")) {
                                    showAlertLogout("YOU ARE ALREADY REGISTERED RETAILER!");
                                } else if (v_RegType.equals("UTC0001")) {
                                    showAlertLogout("YOU ARE ALREADY REGISTERED DEALER!");
                                }
                            }
                        } else {
                            Toast.makeText(HomeActivity.this, ResponseMessage, Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(VolleyError result) {
                    // Network failures show the VolleyError's text as a short toast, and no
                    // routing happens.
                    Toast.makeText(HomeActivity.this, result.toString(), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Uses the platform AlertDialog, not the AppCompat one. The single Exit button only dismisses,
     * so the user stays on the current screen.
     */
    public void showAlert(String msg) {

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
                HomeActivity.this);
        builder.setTitle("Error Message");
        builder.setMessage(msg)
                .setCancelable(false)
                .setNegativeButton("Exit",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.dismiss();
                            }

                        });

        final android.app.AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Not cancelable, so the user must press Ok. Ok restarts CheckPass with NEW_TASK and
     * CLEAR_TASK, ending this activity and its task.
     */
    public void showAlertLogout(String msg) {

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
                HomeActivity.this);
        builder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int id) {

                                Intent i = new Intent(HomeActivity.this, CheckPass.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(i);


                            }

                        });
        final android.app.AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Behaves like showAlertLogout apart from the button text: OK returns to CheckPass in a
     * cleared task.
     */
    public void showAlert1(String msg) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
                HomeActivity.this);
        builder.setMessage(msg)
                .setCancelable(false)


                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int id) {

                                Intent i = new Intent(HomeActivity.this, CheckPass.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(i);

                            }

                        });


        final android.app.AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Counts stored pins for the "elemob" and "sname" preferences and prompts only when the count
     * is above zero. Any exception from the count is printed and no dialog appears.
     */
    public void showPrompt() {

        DataBaseHelper databaseHelper = new DataBaseHelper(HomeActivity.this);
        try {
            int pins = databaseHelper.getPinCount(AppPreferences.getInstance().get(HomeActivity.this, "elemob"), AppPreferences.getInstance().get(HomeActivity.this, "sname"));
            if (pins > 0) {

                // This builder is not made non-cancelable. Dismissing with Back or an outside tap
                // runs neither listener, so CheckPass.isFirst keeps its old value in that case.
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(HomeActivity.this);
                builder.setMessage("YOU HAVE PENDING PINS TO ACCUMULATE,KINDLY SYNC ONLINE!")

                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int id) {

                                // Both buttons clear CheckPass.isFirst. OK also opens Eplus to
                                // sync, or shows an error when offline.
                                CheckPass.isFirst = false;
                                boolean isConnected = AppStatus.getInstance(HomeActivity.this).isOnline();
                                if (isConnected) {
                                    Intent i = new Intent(HomeActivity.this, Eplus.class);
                                    startActivity(i);
                                } else {
                                    showAlert("NEED INTERNET CONNECTIVITY TO SYNC PENDING PINS!");
                                }
                            }
                        })
                        .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int id) {
                                CheckPass.isFirst = false;
                                dialog.dismiss();
                            }
                        });
                final android.app.AlertDialog alert = builder.create();
                alert.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the s_result layout in a dialog with a message, a Download button and a Cancel button.
     * setCancelable(false) means only Cancel closes it.
     */
    public void ShowPop(String msg) {

        final android.app.AlertDialog dialog;
        LayoutInflater inflater1 = LayoutInflater.from(HomeActivity.this);
        View promptView1 = inflater1.inflate(
                R.layout.s_result, null);

        final TextView tvMsg = (TextView) promptView1
                .findViewById(R.id.textSmessege);
        final Button btnDownload = (Button) promptView1
                .findViewById(R.id.textDownload);
        final Button btnCancel = (Button) promptView1
                .findViewById(R.id.textCANCEL);

        tvMsg.setText(msg);
        android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(HomeActivity.this);
        alert.setView(promptView1);
        dialog = alert.create();
        dialog.setCancelable(false);
        dialog.show();


        // Download opens a fixed file address in a viewer when online. It does not dismiss the
        // dialog, so the dialog is still there on return.
        btnDownload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean isOnline = AppStatus.getInstance(HomeActivity.this).isOnline();
                if (isOnline) {
                    String url = "https://partner-portal.example/NotificationUpload/3878170_Announcement.jpg";
                    Uri weburi = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, weburi);
                    startActivity(intent);
                } else {
                    showAlert("NEED INTERNET CONNECTIVITY TO DOWNLOAD SCHEME DETAIL!");
                }


            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();


            }
        });
    }


    /**
     * Posts a GetLoyaltyPoint request with date as StartDate. For every returned row it starts a
     * separate view intent for that row's FileUpload name appended to a fixed base address, so
     * three rows open three viewers.
     */
    void loyaltyPoints() {
        try {
            final JSONObject jo = new JSONObject();
            jo.put("ActionType", "GetLoyaltyPoint");
            jo.put("Types", "LoyaltyPoints");
            jo.put("StartDate", date);
            ServiceHandler sh = new ServiceHandler(HomeActivity.this);
            sh.StringRequest(Request.Method.POST, jo, "https://loyalty-services.example/api/Authorize/GetAllNotifications", true, new ServiceHandler.VolleyCallback1() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result.toString());
                        Log.d("Json", result.toString());
                        String data = jsonObject.getString("ResponseData");
                        String code = jsonObject.getString("ResponseCode");
                        String Msg = jsonObject.getString("ResponseMessage");
                        System.out.println("jo" + jsonObject);
                        Log.d("DAta", data);
                        // The raw ResponseData text is compared before the response code. An exact
                        // "[]" shows an empty toast whatever the code is, while "[ ]" or another
                        // spacing would fall through to the code test.
                        if (data.equals("[]")) {
                            Toast.makeText(HomeActivity.this, "", Toast.LENGTH_LONG).show();
                        } else if (code.equalsIgnoreCase("00")) {
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("ResponseData"));

                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                System.out.println("jo" + jsonObject1);
                                String message = jsonObject1.getString("FileUpload");
                                Intent in1 = new Intent(Intent.ACTION_VIEW);
                                in1.setData(Uri.parse("https://partner-portal.example/NotificationUpload/" + message));
                                startActivity(in1);


                            }
                        } else {
                            Toast.makeText(HomeActivity.this, Msg, Toast.LENGTH_LONG).show();

                        }
                    } catch (JSONException e) {
                        Log.v("Message", e.getLocalizedMessage());
                        e.printStackTrace();
                    }


                }

                @Override
                public void onError(VolleyError result) {
                    // Only an AuthFailureError reacts, by logging the user out through
                    // Common.logoutUser. Other network errors are silent.
                    if (result instanceof AuthFailureError) {
                        Common.logoutUser(HomeActivity.this);
                    }
                }
            });
            Log.d("jsonmy", jo.toString());
        } catch (
                JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for confirmation. Yes starts Select_Scheme in a cleared task, ending HomeActivity; No
     * only dismisses the dialog.
     */
    public void SelectScheme() {

        AlertDialog.Builder builder = new AlertDialog.Builder(
                HomeActivity.this);
        builder.setMessage("DO YOU REALLY WANT TO SELECT THE OTHER SCHEME!")
                .setCancelable(false)

                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        Intent i = new Intent(HomeActivity.this, Select_Scheme.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.dismiss();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Downloads this user's accumulation and redemption rows, caches them through LoadDatabase,
     * then opens DashBoard. It sends the last sync date as "fromdate" ("" when there is none).
     */
    void GetData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("MobileNo", AppPreferences.getInstance().get(HomeActivity.this, "elemob"));
            lastSynchDate = dbHelper1.SelectLastDate();
            jsonObject.put("fromdate", lastSynchDate == null ? "" : lastSynchDate);
            ServiceHandler serviceHandler = new ServiceHandler(HomeActivity.this);
            serviceHandler.StringRequest(Request.Method.POST, jsonObject, "https://loyalty-services.example/api/Dashboard/GetDashboardDataForApi", true, new ServiceHandler.VolleyCallback1() {
                @Override
                public void onSuccess(String result) {

                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String code = jsonObject.getString("ResponseCode");
                        // Only "00" is a success. ResponseData and listaccredtempdata are read
                        // with getString and parsed again, which works whether the server sends
                        // nested JSON or JSON encoded as a string, because getString on a nested
                        // value returns its JSON text.
                        if (code.equals("00")) {
                            JSONObject jsonObject1 = new JSONObject(jsonObject.getString("ResponseData"));
                            JSONArray jsonArray = new JSONArray(jsonObject1.getString("listaccredtempdata"));
                            // The arrays are reallocated only for a non-empty list. An empty list
                            // keeps the old arrays, which is harmless because the empty branch
                            // below does not start LoadDatabase.
                            if (jsonArray.length() != 0) {
                                int dynamic_len = jsonArray.length();
                                S_type = new String[dynamic_len];
                                PK_AccID = new int[dynamic_len];
                                Mobile_No = new String[dynamic_len];
                                ProductDivision = new String[dynamic_len];
                                ProductCategory = new String[dynamic_len];
                                Pins = new int[dynamic_len];
                                Accu_Point = new double[dynamic_len];
                                SalesValue = new Double[dynamic_len];
                                TotalPoints = new Double[dynamic_len];
                                SalesQty = new int[dynamic_len];
                                AccDate = new String[dynamic_len];
                                S_Name = new String[dynamic_len];
                                for (int i = 0; i < dynamic_len; i++) {
                                    JSONObject row = jsonArray.getJSONObject(i);
                                    // When one field of a row is missing or unparseable, the catch
                                    // zeroes the four numeric fields, while strings stay as far as
                                    // they were filled. For example, if d_SalesValue is missing,
                                    // S_type to Accu_Point are already set, then SalesValue,
                                    // Accu_Point, Pins and PK_AccID become 0 and S_Name stays
                                    // null.
                                    try {
                                        S_type[i] = row.getString("s_Type");
                                        PK_AccID[i] = Integer.parseInt(row.getString("Pk_AccRedID"));
                                        Mobile_No[i] = row.getString("s_MobileNo");
                                        ProductDivision[i] = row.getString("s_skuCategoryName");
                                        ProductCategory[i] = row.getString("s_skuSubCategoryName");
                                        Pins[i] = Integer.parseInt(row.getString("n_Count"));
                                        Accu_Point[i] = Double.parseDouble(row.getString("d_Points"));
                                        SalesValue[i] = Double.parseDouble(row.getString("d_SalesValue"));
                                        S_Name[i] = row.getString("s_SchemePromName");
                                    } catch (Exception e) {
                                        SalesValue[i] = 0.0;
                                        Accu_Point[i] = 0.0;
                                        Pins[i] = 0;
                                        PK_AccID[i] = 0;
                                    }
                                    // This read is outside the per-row try. A row with no
                                    // d_AccRedDate throws to the outer catch, which aborts the
                                    // whole sync with an exception toast.
                                    AccDate[i] = row.getString("d_AccRedDate");
                                }
                            }
                            // An empty list still records today as the last sync date. The next
                            // Dashboard click on the same day then skips the server and opens
                            // DashBoard from the cache.
                            if (jsonArray.toString().equals("[]")) {


                                String finalDate = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
                                dbHelper1.Insertn_Details_Date(finalDate, "");
                                getSupportFragmentManager().beginTransaction()
                                        .replace(R.id.frame_container, new DashBoard())
                                        .addToBackStack(null)
                                        .commit();

                            } else {
                                // A non-empty list is written by LoadDatabase, which stores the
                                // date and opens DashBoard only after the inserts.
                                new LoadDatabase().execute();
                            }
                        } else if (code.equals("1")) {
                            if (progress != null) {
                                progress.dismiss();
                            }

                            Toast.makeText(HomeActivity.this, "Data not found", Toast.LENGTH_LONG).show();
                        } else {
                            if (progress != null) {
                                progress.dismiss();
                            }
                            Toast.makeText(HomeActivity.this, "check mobile no", Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(HomeActivity.this, e.toString() + "exception", Toast.LENGTH_LONG).show();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        Toast.makeText(HomeActivity.this, "YOUR REQUEST IS IN PROCESS", Toast.LENGTH_LONG).show();
                    }

                }

                @Override
                public void onError(VolleyError result) {
                    // As in loyaltyPoints, only authentication failures log out. Other errors
                    // leave the screen unchanged.
                    if (result instanceof AuthFailureError) {
                        Common.logoutUser(HomeActivity.this);
                    }


                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes View visibility constants such as View.VISIBLE or View.GONE: the first for the drawer
     * icon, the second for the home icon.
     */
    public void setVisibile(int MenuV, int HomeV) {
        imgDrawer.setVisibility(MenuV);
        HomeImage.setVisibility(HomeV);
    }


    /**
     * onPreExecute and onPostExecute run on the UI thread, and doInBackground runs off it. It
     * reads the outer array fields, so GetData must have filled them before execute, which it does
     * just before starting the task.
     */
    class LoadDatabase extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // setCancelable(false) keeps the user from dismissing the dialog while rows are
            // written. The dialog is assigned to the shared progress field so GetData's branches
            // can dismiss it too.
            progress = new ProgressDialog(HomeActivity.this);
            progress.show();
            progress.setMessage("Synchronising Database...");
            progress.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... strings) {

            // There are two passes: rows typed "ACC" go to inserRecordNew with all fields, then
            // rows typed "RED" go to inserRecord1New with fewer fields. Rows of any other type are
            // skipped.
            for (int i = 0; i < S_type.length; i++) {
                if (S_type[i].equals("ACC")) {
                    dbHelper1.inserRecordNew(PK_AccID[i], Mobile_No[i], S_Name[i], ProductDivision[i], ProductCategory[i], Pins[i], Accu_Point[i], SalesValue[i], AccDate[i]);
                }
            }

            for (int i = 0; i < S_type.length; i++) {
                if (S_type[i].equals("RED")) {
                    dbHelper1.inserRecord1New(PK_AccID[i], Mobile_No[i], S_Name[i], ProductDivision[i], Accu_Point[i], AccDate[i]);
                }
            }
            dbHelper1.inserRecord1(Pk_RedID, Mobile1, Rproduct, Rpoints, Rdate);
            // The sync date is written only after both insert passes finish. If the task stops
            // earlier, the old date stays and the next Dashboard click refetches.
            String currentDate = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
            dbHelper1.Insertn_Details_Date(currentDate, "");
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Dismisses the dialog from onPreExecute before replacing the content with DashBoard,
            // which is added to the back stack.
            if (progress != null) {
                progress.dismiss();
            }

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frame_container, new DashBoard())
                    .addToBackStack(null)
                    .commit();
        }
    }



}
