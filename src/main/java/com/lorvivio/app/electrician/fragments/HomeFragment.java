/*
 * Runs the home screen. It shows the selected scheme's point balance and the total balance from
 * the local database, plus a twelve-icon grid that routes to the app's features. Most grid taps
 * first record a destination in ClassName and call CHECKNEWIMEI. The asynchronous reply checks the
 * device id, user type, status and verification, then dispatches on that shared field.
 * RefereshBalance writes server balances into the database and reads the totals back. When
 * CheckPass.isFirst is set, ViewNotifications follows, and LoadDatabase1 shows the stored pop-up
 * messages before the pending-pin prompt. The dashboard path runs GetData, which fills parallel
 * array fields, then LoadDatabase, which writes them to the database and opens DashBoard.
 */
package com.lorvivio.app.electrician.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.lorvivio.app.electrician.CheckPass;
import com.lorvivio.app.electrician.Common.AppStatus;
import com.lorvivio.app.electrician.Common.Common;
import com.lorvivio.app.electrician.Common.EncryptionUtility;
import com.lorvivio.app.electrician.Common.ServiceHandler;
import com.lorvivio.app.electrician.DBhelper;
import com.lorvivio.app.electrician.DataBaseHelper;
import com.lorvivio.app.electrician.Eplus;
import com.lorvivio.app.electrician.HomeActivity;
import com.lorvivio.app.electrician.R;
import com.lorvivio.app.electrician.Redemption;
import com.lorvivio.app.electrician.Select_Scheme;
import com.lorvivio.app.electrician.adapters.BalanceAdapter;
import com.lorvivio.app.electrician.adapters.PopAdapter;
import com.lorvivio.app.electrician.preferences.AppPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {
    /**
     * init assigns each helper its own DBhelper instance. dbHelper1 handles dashboard records and
     * the last-sync date, dbh handles balances and pop-up messages, and dBhelper feeds the
     * scheme-balance dialog.
     */
    DBhelper dBhelper,dbHelper1,dbh;
    GridView IconsGrid;
    PopAdapter pAdapter;
    /**
     * cAdapter is rebuilt every time the scheme-balance dialog is opened from hyperImg.
     */
    BalanceAdapter cAdapter; ImageView hyperImg;
    TextView txtTotalBalance,txtSchemeBalance,TextScheme;

    TextView CurrentDateTime;
    /**
     * isVerified is overwritten from the "IsVerify" field on each device-check reply and is
     * compared case-insensitively against "Y".
     */
    String balance = null, balance1 = null,isVerified;
    /**
     * Both AsyncTasks share progress, and each onPreExecute replaces it. GetData's error branches
     * dismiss whichever dialog was created last, if any.
     */
    ProgressDialog progress = null;
    /**
     * date is sent as StartDate by loyaltyPoints. lastSynchDate is set by GetData just before its
     * request is built.
     */
    public String date = "",lastSynchDate;
    /**
     * PK_AccID and the arrays through AccDate are parallel: index i in every array describes the
     * same server record. They start as one-element placeholders, and GetData reallocates them all
     * to the response length before LoadDatabase reads them.
     */
    Fragment fragment = null;int[] PK_AccID = {0};
    String[] Mobile_No = {null};
    String[] S_type = {null};
    String[] ProductDivision = {null};
    String[] ProductCategory = {null};
    int[] Pins = {0};
    double[] Accu_Point = {0};
    Double[] SalesValue = {null};
    Double[] TotalPoints = {null};
    int[] SalesQty = {0};
    String[] AccDate = {null};

    /**
     * Mobile1, Rproduct, Rpoints, Rdate and Pk_RedID are passed together to dbHelper1.inserRecord1
     * at the end of every LoadDatabase run. This class never reallocates them, so they keep their
     * one-element initial values.
     */
    String[] Mobile1 = {null};
    String[] Rproduct = {null};
    Double[] Rpoints = {null};
    String[] Rdate = {null};
    String[] S_Name = {null};
    int[] Pk_RedID = {0};
    LinearLayout bLnr,sLnr;
    TextView tLnr;
    TextView[] tv,tv1;
    /**
     * builder1 is shared by the scheme-balance dialog and the pop-up message dialog; each use
     * replaces it with a new builder.
     */
    AlertDialog.Builder builder1; Button imgSync;
    ArrayList<String> arr,arr1;TextView Cdate,Ctime;
    /**
     * These statics hold comma-separated text made from Arrays.toString with the brackets
     * stripped. For example, {"120.0"} becomes "[120.0]" and then "120.0". RefereshBalance also
     * saves them under the "sbalance" and "balance" preferences.
     */
    public static String sBal="",TotalBalance="";

    /**
     * The two arrays are filled together when hyperImg is tapped and are paired by index: scheme i
     * has balance i.
     */
    String[] AllBalance,AllSchemes;
    /**
     * ClassName is set by a grid tap before CHECKNEWIMEI and is read only when the asynchronous
     * reply arrives. If two taps happen before a reply, the later tap's value decides where both
     * replies lead.
     */
    String ClassName="";
    /**
     * Filled from the device check response; deviceId holds the decrypted device identifier that is
     * compared with the stored "imei" preference.
     */
    public static String deviceId,mobileNumber,appVersion;
    public static boolean isFromDetail;

    /**
     * The order of steps matters. Views are wired first, then cached local balances and the saved
     * sync time and date are shown without any network call. Only when CheckPass.isFirst or
     * Redemption.isRedeem is set is a server refresh attempted, or the offline fallback used.
     */
    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frg_home, container, false);

        // init must run first: SchemeBalance writes into tLnr and txtSchemeBalance and reads dbh,
        // and init assigns all three.
        init(view);
        SchemeBalance();
        // These three preferences are written by RefereshBalance after a successful refresh.
        // Before the first refresh they show whatever AppPreferences returns for a missing key.
        TextScheme.setText(AppPreferences.getInstance().get(getActivity(),"sname"));
        Ctime.setText(AppPreferences.getInstance().get(getActivity(),"stime"));
        Cdate.setText(AppPreferences.getInstance().get(getActivity(),"synchdate"));


        LoadIconGrid();
        // Online, the refresh may chain into ViewNotifications when isFirst is set. Offline, the
        // local balances are shown again and showPrompt checks for pending pins.
        if (CheckPass.isFirst || Redemption.isRedeem) {
            if (AppStatus.getInstance(getActivity()).isOnline()) {
                RefereshBalance();
            } else {
                SchemeBalance();
                showPrompt();
            }
        }

        // Grid positions follow the order of iconLabels in LoadIconGrid; reordering that list without
        // changing these cases sends taps to the wrong action.
        IconsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The home flag is cleared on every tap, including taps that end in a connectivity
                // alert or a dismissed dialog.
                HomeActivity.isOnHome= false;
                switch (position) {
                    case 0:
                        ClassName="Dashboard";

                        // The stored last-sync date uses the same yyyy/MM/dd pattern that GetData
                        // and LoadDatabase write. So when the stored value equals today's
                        // formatted string, DashBoard opens straight from local data with no
                        // network request.
                        String s= dbHelper1.SelectLastDate();
                        dbHelper1.close();
                        SimpleDateFormat fmt = new SimpleDateFormat("yyyy/MM/dd");
                        String today = fmt.format(new Date());
                        if (today.equals(s)) {


                            FragmentManager fm = getActivity().getSupportFragmentManager();
                            fm.beginTransaction().replace(R.id.frame_container, new DashBoard()).addToBackStack(null).commit();



                        }
                        else
                        {
                            if (AppStatus.getInstance(getActivity()).isOnline())
                            {
                                // When no sync has happened today, the device check runs first. If
                                // it passes with ClassName "Dashboard", its reply calls GetData to
                                // download new records.
                                CHECKNEWIMEI();
                            }
                            else
                            {
                                showAlert("NEED INTERNET CONNECTIVITY TO VIEW DASHBOARD!");
                            }
                        }

                        break;
                    case 1:
                        ClassName="Profile";

                        // Profile needs connectivity and a passing device check. CHECKNEWIMEI's
                        // reply then opens ProfileTest.
                        if (AppStatus.getInstance(getActivity()).isOnline())
                        {
                            CHECKNEWIMEI();

                        }
                        else
                        {
                            showAlert("NEED INTERNET CONNECTIVITY TO VIEW PROFILE!");
                        }


                        break;
                    case 2:
ClassName="Eplus";

                        // Eplus opens at once, with no connectivity test and no device check. The
                        // Eplus branch inside CHECKNEWIMEI is reached only if ClassName still
                        // reads "Eplus" when a later reply arrives.
                        HomeActivity.isOnHome= false;

                        Intent intent=new Intent(getActivity(),Eplus.class);
                        startActivity(intent);

                        break;
                    case 3:
                        ClassName="Redemption";

// Redemption opens the Redemption activity only after the device check passes.
if (AppStatus.getInstance(getActivity()).isOnline())
{
    CHECKNEWIMEI();
} else {
    showAlert("NEED INTERNET CONNECTIVITY TO PERFORM REDEMPTION!");
}


                        break;

                    case 4:
                        // Scheme details open FrgScheme after the device check. The offline
                        // message comes from a string resource rather than a literal.
                        ClassName="Scheme_Details";

                        if (AppStatus.getInstance(getActivity()).isOnline())
                        {
                            CHECKNEWIMEI();

                        }
                        else
                        {
                            showAlert(getString(R.string.need_internet_connectivity_scheme_details1));
                        }

                        break;
                    case 5: //ViewBankDetails
                        // Bank details are shown through ViewBankDetails once the device check's
                        // reply confirms the device and user.
                        ClassName="Bank_Details";

                        if (AppStatus.getInstance(getActivity()).isOnline())
                        {
                            CHECKNEWIMEI();

                        }
                        else
                        {
                            showAlert("NEED INTERNET CONNECTIVITY TO VIEW/ADD BANK DETAILS!");
                        }

                        break;
                    case 6:
                        // Transaction history needs connectivity only; it skips the device check
                        // and opens Trans_History directly.
                        ClassName="Transaction";
if (AppStatus.getInstance(getActivity()).isOnline()){
    HomeActivity.isOnHome= false;
    FragmentManager fm = getActivity().getSupportFragmentManager();
    fm.beginTransaction().replace(R.id.frame_container, new Trans_History()).addToBackStack(null).commit();
}
else {
    showAlert("NEED INTERNET CONNECTIVITY TO VIEW TRANSACTION HISTORY!");
}


                        break;
                    case 7:
                        // The price list also skips the device check and needs only connectivity.
                        ClassName="PriceList";

                        if (AppStatus.getInstance(getActivity()).isOnline()){
                            HomeActivity.isOnHome= false;

                            FragmentManager fm = getActivity().getSupportFragmentManager();
                            fm.beginTransaction().replace(R.id.frame_container, new PriceList()).addToBackStack(null).commit();
                        }
                        else {
                            showAlert("NEED INTERNET CONNECTIVITY TO VIEW PRICE LIST!");
                        }

                        break;


                    case 8:
                        // Switching scheme goes through the device check and then the SelectScheme
                        // confirmation dialog.
                        ClassName="Scheme";
                        if (AppStatus.getInstance(getActivity()).isOnline())
                        {
                            CHECKNEWIMEI();

                        }
                        else
                        {
                            showAlert("NEED INTERNET CONNECTIVITY TO SELECT SCHEME!");
                        }

                        break;




                    case 9:
                    // This case does not set ClassName, so the field keeps the value from the
                    // previous tap; nothing here reads it.
                    if (AppStatus.getInstance(getActivity()).isOnline()) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://partner-web.example"));
                        startActivity(browserIntent);
                    } else {
                        showAlert("NEED INTERNET CONNECTIVITY TO GO AT SAMPARK WEB!");
                    }


                    break;


                    case 10:
                        try {

                            // Any exception while building or starting the share chooser is
                            // swallowed, so the tap simply does nothing.
                            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                            sharingIntent.setType("text/plain");
                            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "SAMPARK");
                            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Dear Lorvivio Electrician!" + "\t" + "click below link to download Eplus app"+"\nAndroid:\thttps://play.google.com/store/apps/details?id="+getActivity().getPackageName()+"\n\nIOS:\t https://itunes.apple.com/in/app/eplus/id1257644761");
                            startActivity(Intent.createChooser(sharingIntent, "choose one"));
                        } catch (Exception e) {

                        }
                        break;
                    case 11:
                        try {
                            // If launching the other installed app fails for any reason, the catch
                            // opens that app's store listing instead. A failure there is caught
                            // once more and the same listing is tried again.
                            Intent intent1 = getActivity().getPackageManager().getLaunchIntentForPackage("com.lorvivio.trumplify");
                            startActivity(intent1);
                        } catch (Exception e) {
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.lorvivio.trumplify")));

                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.lorvivio.trumplify")));

                            }

                        }
                        break;

                }
            }

        });
        imgSync.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {


                if (AppStatus.getInstance(getActivity()).isOnline()) {


                    RefereshBalance();

                } else {
                    showAlert("NEED INTERNET CONNECTIVITY TO REFRESH THE BALANCE!");
                }
            }
        });

        // Opens a dialog listing every scheme with its locally stored balance. It reads the
        // database directly and needs no connectivity.
        hyperImg.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {


                View v=LayoutInflater.from(getActivity()).inflate(R.layout.scheme_layout, null);
                ListView listView=v.findViewById(R.id.listScheme);
                builder1=new AlertDialog.Builder(getActivity());

                List<String> ischeme=new ArrayList<>();
                // The loop runs over AllBalance's length and indexes AllSchemes with the same i,
                // so AllSchemes must have at least as many entries. BalanceAdapter receives both
                // arrays directly; the ischeme list is built alongside them.
                AllBalance=dBhelper.GetAllBalance();
                AllSchemes=dBhelper.GetAllSchemes();
               for (int i=0;i<AllBalance.length;i++)
                ischeme.add(AllSchemes[i]+":"+AllBalance[i]);

               cAdapter= new BalanceAdapter(getActivity(),AllSchemes,AllBalance);
                listView.setAdapter(cAdapter);

                builder1.setView(v);
                builder1.show();



             }
        });


        return view;
    }


    /**
     * Resets the HomeActivity mode flags and marks home as the visible screen; setVisibile shows
     * the drawer icon and hides the home icon.
     */
    public void init(View view) {
       HomeActivity.isCalendar=false;
        HomeActivity.isNoti=false;
        HomeActivity.isTransaction=false;
        ((HomeActivity)getActivity()).setVisibile(View.VISIBLE,View.GONE);
        arr=new ArrayList<String>();
        arr1=new ArrayList<String>();
HomeActivity.isOnHome=true;

// Each DBhelper field gets its own instance. Closing one, as grid case 0 does with dbHelper1,
// leaves the other two unaffected.
dbHelper1 = new DBhelper(getActivity());
dbh = new DBhelper(getActivity());
        dBhelper = new DBhelper(getActivity());

        IconsGrid = view.findViewById(R.id.gridIcon);
        tLnr=view.findViewById(R.id.lnrT);
        sLnr=view.findViewById(R.id.lnrS);
        hyperImg=view.findViewById(R.id.imageHyper);

        txtSchemeBalance=view.findViewById(R.id.snrT);
        Cdate=view.findViewById(R.id.textDateC);
        Ctime=view.findViewById(R.id.texttimeC);
        TextScheme=view.findViewById(R.id.textScheme);
        imgSync=view.findViewById(R.id.syncBalance);

    }

    /**
     * Builds the twelve label and icon pairs shown in the grid. The index of each pair is the
     * position the grid click handler switches on.
     */
    void LoadIconGrid() {

String[] iconLabels={"DASHBOARD","PROFILE","ACCUMULATION","REDEMPTION","SCHEME DETAILS",
        "BANK DETAILS","TRANSACTION HISTORY","PRICE LIST","SWITCH SCHEME",
       "SAMPARK WEB","SHARE APP","LORVIVIO PROFOLIO"

};
int[] iconImages={R.drawable.dashboard,R.drawable.user_profile,R.drawable.accumulate,R.drawable.reddeem,R.drawable.scheme_details,R.drawable.bank_detail,R.drawable.transactionhistory,R.drawable.price_list,R.drawable.select_scheme,R.drawable.sampark_web,R.drawable.share_app,R.drawable.lorvivio_profolio};

        List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();
        // The bound of 12 must match the length of both iconLabels and iconImages; a shorter array
        // throws here.
        for (int i=0;i<12;i++)
        {
            HashMap<String, String> hm = new HashMap<String, String>();
            hm.put("txt", iconLabels[i]);
            // The drawable id is stored as a decimal string. SimpleAdapter parses such a string
            // back to a resource id when it binds an ImageView.
            hm.put("icons", Integer.toString(iconImages[i]));
            aList.add(hm);
        }

        String[] from = {"txt", "icons"};
        int[] to = {R.id.textIconName, R.id.itemIcon};

        // from and to are matched by position: "txt" goes to textIconName and "icons" goes to
        // itemIcon in each icon_layout cell.
        SimpleAdapter simpleAdapter = new SimpleAdapter(getActivity(), aList, R.layout.icon_layout, from, to);
        IconsGrid.setAdapter(simpleAdapter);
    }
    /**
     * POSTs the stored "usercode" and, on ResponseCode "00", writes each scheme's balance to the
     * local database keyed by scheme code. It then reads the selected-scheme and total balances
     * back, updates the views, and saves the sync date, time and balance strings to preferences.
     * Any other code shows ResponseMessage as a toast. An AuthFailureError logs the user out;
     * other errors are ignored.
     */
    void  RefereshBalance()
    {
        JSONObject parameters = new JSONObject();
        try
        {
            parameters.put("UserCode", AppPreferences.getInstance().get(getActivity(),"usercode"));
            ServiceHandler sh=new ServiceHandler(getActivity());
            sh.StringRequest(Request.Method.POST, parameters, "https://loyalty-services.example/api/Authorize/GetBalanceByUserCode",true, new ServiceHandler.VolleyCallback1() {
                @Override
                public void onSuccess(String result) {

                    try {
                        JSONObject obj = new JSONObject(result.toString());
                        String response = obj.getString("ResponseData");
                        String code = obj.getString("ResponseCode");
                        String message=obj.getString("ResponseMessage");
                        Log.d("DAta",response);


                        if (code.equalsIgnoreCase("00"))
                        {

                            // ResponseData is parsed twice: once above as a string for logging,
                            // and again here as the array of per-scheme entries.
                            JSONArray jsonArray = new JSONArray(obj.getString("ResponseData"));
                            String sname[]=new String[jsonArray.length()];
                            Double balance[]=new Double[jsonArray.length()];
                            String stype[]=new String[jsonArray.length()];
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject json = (JSONObject) jsonArray.get(i);

                                sname[i]= (String) json.get("s_SchemePromName");
                                stype[i]= (String) json.get("s_SchemePromCode");

                                 // org.json returns a whole number such as 150 as Integer and
                                 // 150.5 as Double. The Double cast fails for the Integer case,
                                 // and the catch converts it: 150 becomes "150", then 150.0.
                                 try {
                                     balance[i] = (Double) json.get("d_Balance");
                                 } catch (Exception e) {
                                     balance[i] = Double.valueOf(String.valueOf((Integer) json.get("d_Balance")));

                                 }
                                // The balance is stored as text from String.valueOf(Double), so
                                // 150 is written as "150.0".
                                dbh.UPDATE_Balance(stype[i],String.valueOf(balance[i]));




                            }
                            // The balance strings are read back only after every scheme has been
                            // updated, so the displayed values reflect the whole response.
                            sBal=Arrays.toString(dbh.GetSchemesBalance(AppPreferences.getInstance().get(getActivity(),"sname"))).replaceAll("\\[","").replaceAll("\\]","");
                            TotalBalance=Arrays.toString(dbh.GetTotalBalance()).replaceAll("\\[","").replaceAll("\\]","");
tLnr.setText(TotalBalance);
                            txtSchemeBalance.setText(sBal);
                            // The "synchdate" preference uses dd MMM yyyy for display only. It is
                            // separate from the yyyy/MM/dd date that dbHelper1 stores for the
                            // dashboard check.
                            SimpleDateFormat fmt = new SimpleDateFormat("dd MMM yyyy");
                            String date = fmt.format(new Date());

                            SimpleDateFormat fmt1 = new SimpleDateFormat("HH:mm:ss");
                            String time = fmt1.format(new Date());
                            AppPreferences.getInstance().set(getActivity(),"synchdate",date);
                            AppPreferences.getInstance().set(getActivity(),"stime",time);
                            AppPreferences.getInstance().set(getActivity(),"sbalance",sBal);
                            AppPreferences.getInstance().set(getActivity(),"balance",TotalBalance);

                            TextScheme.setText(AppPreferences.getInstance().get(getActivity(),"sname"));
                            Ctime.setText(AppPreferences.getInstance().get(getActivity(),"stime"));
                            Cdate.setText(AppPreferences.getInstance().get(getActivity(),"synchdate"));
                            // Clearing isRedeem stops the next onCreateView from refreshing again
                            // until Redemption sets it.
                            Redemption.isRedeem=false;
// Pop-up messages are fetched only on the first entry; ViewNotifications clears isFirst once it
// gets any successful reply.
if (CheckPass.isFirst)
ViewNotifications();

                        } else {
                            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        Log.v("Message", e.getLocalizedMessage());

                        e.printStackTrace();
                    }


                }

                @Override
                public void onError(VolleyError volleyError) {

                    if (volleyError instanceof AuthFailureError) {
                        Common.logoutUser(getActivity());
                    }
                }
            });

        } catch (JSONException e)

        {
            e.printStackTrace();
        }
    }
    /**
     * POSTs the stored "usercode" and "scode" to fetch flash messages. It stores them through dbh
     * and hands display to LoadDatabase1. The dialog's close button, or the empty-reply path, then
     * leads to showPrompt.
     */
    void  ViewNotifications()
    {
        JSONObject parameters = new JSONObject();
        try
        {
            parameters.put("UserCode", AppPreferences.getInstance().get(getActivity(),"usercode"));
            parameters.put("SchemeCode", AppPreferences.getInstance().get(getActivity(),"scode"));

            ServiceHandler sh=new ServiceHandler(getActivity());
            sh.StringRequest(Request.Method.POST, parameters, "https://loyalty-services.example/api/Dashboard/GetFlashMessage",true, new ServiceHandler.VolleyCallback1() {
                @Override
                public void onSuccess(String result) {
                    // isFirst is cleared and the stored pop-ups are deleted before parsing. So a
                    // reply with an error code or bad JSON still removes the previous messages and
                    // prevents another fetch.
                    CheckPass.isFirst=false;
                    dbh.deleteAllPops();
                    try {
                        JSONObject obj = new JSONObject(result);
                        String response = obj.getString("ResponseData");
                        String code = obj.getString("ResponseCode");
                        String message=obj.getString("ResponseMessage");
                        Log.d("DAta",response);

                        // The empty check runs before the code check. An empty array shows the "NO
                        // POP UP" alert and the pending-pin prompt together, whatever ResponseCode
                        // says.
                        if (response.toString().equals("[]")) {
                            showAlert("NO POP UP");
                            showPrompt();

                        }
                        else if (code.equalsIgnoreCase("00"))
                        {

                            JSONArray jsonArray = new JSONArray(obj.getString("ResponseData"));
                            String title[]=new String[jsonArray.length()];
                            String msg[]=new String[jsonArray.length()];
                            String fpath[]=new String[jsonArray.length()];
                            String date[]=new String[jsonArray.length()];

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json = (JSONObject) jsonArray.get(i);
                                title[i] = json.getString("s_Titile");
                                msg[i] = json.getString("s_TextMessage");
                                fpath[i] = json.getString("s_AttachementPath");
                                // Only a midnight time suffix is removed, leaving just the date
                                // part. Any other time of day is kept in full.
                                date[i] = json.getString("d_Todate").replaceAll("T00:00:00","");

                                // The row id is the array position as text, "0", "1" and so on, so
                                // the ids restart at "0" after each delete and reload.
                                dbh.inserPop(String.valueOf(i),title[i],msg[i],fpath[i],date[i]);

                            }
                            // LoadDatabase1 reads the rows back from the database rather than
                            // using these arrays, so the pop-up list shows what was stored.
                            new LoadDatabase1().execute();

                        } else {
                            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        Log.v("Message", e.getLocalizedMessage());

                        e.printStackTrace();
                    }


                }

                @Override
                public void onError(VolleyError volleyError) {

                    if (volleyError instanceof AuthFailureError) {
                        Common.logoutUser(getActivity());
                    }

                }
            });

        } catch (JSONException e)

        {
            e.printStackTrace();
        }
    }
    /**
     * Shows a non-cancelable dialog whose only button, "Exit", just dismisses it. The user stays
     * on the current screen.
     */
    public void showAlert(String message) {
        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        builder.setTitle("Error Message");
        builder.setMessage(message);
        builder.setCancelable(false).setNegativeButton("Exit", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                dialog.dismiss();

            }
        });
        final android.app.AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The request is built as a JSON string holding the encrypted "elemob" and "imei" preferences,
     * an encrypted fixed password field and literal app and device fields. The encrypted values
     * are pasted in raw, so they must contain no quote or backslash for new JSONObject(json) to
     * parse. The reply decides between logout dialogs, the device-mismatch dialog, and dispatch on
     * ClassName.
     */
    void CHECKNEWIMEI(){
        try
        {
            String json="{\"MobileNumber\":\""+EncryptionUtility.encrypt(AppPreferences.getInstance().get(getActivity(), "elemob"))
                    +"\",\"Password\":\""+EncryptionUtility.encrypt("xyz")+"\",\"IMEI\":\""+EncryptionUtility.encrypt(AppPreferences.getInstance().get(getActivity(),"imei"))+"\",\"OSVersion\":\"xyz\",\"AppVersion\":\"xyz\",\"ActionType\":\"CheckIMEI\",\"AppName\":\"EPLUS\",\"DeviceType\":\"Android\"}";
            ServiceHandler sh = new ServiceHandler(getActivity());
            sh.StringRequest(Request.Method.POST, new JSONObject(json), "https://loyalty-services.example/api/Authorize/AppCredentailNEW",true, new ServiceHandler.VolleyCallback1() {
                @Override
                public void onSuccess(final String result) {
                    try {
                        JSONObject obj = new JSONObject(result.toString());
                        String response = obj.getString("ResponseData");
                        String code = obj.getString("ResponseCode");
                        String message = obj.getString("ResponseMessage");
                        if (code.equalsIgnoreCase("00")) {
                            JSONArray jsonArray1 = new JSONArray(obj.getString("ResponseData"));

                            String usertype=null,userstatus=null;
                            // Each element overwrites the static fields and the locals, so with
                            // several entries the last one decides the checks below.
                            for (int i = 0; i < jsonArray1.length(); i++)
                            {

                                JSONObject json = (JSONObject) jsonArray1.get(i);
                                System.out.println("objnew"+json);
                                // The decrypted device id is compared below with the raw "imei"
                                // preference, which was encrypted only for the request.
                                deviceId= EncryptionUtility.decrypt(json.getString("IMEI"));
                                mobileNumber= EncryptionUtility.decrypt(json.getString("MobileNumber"));
                              appVersion= (String) json.get("AppVersion");
                              usertype=(String) json.get("Usertype");
                              userstatus=(String) json.get("UserStatus");
                              isVerified= (String) json.get("IsVerify");

                            }
                            // If ResponseData is an empty array, usertype stays null and this
                            // equals call throws. The broad catch below swallows it, so the tap
                            // shows nothing.
                            if (usertype.equals("")) {
                                showAlertLogout("USER NOT FOUND. CONTACT BRANCH!");
                            } else if (!deviceId.equals(AppPreferences.getInstance().get(getActivity(),"imei")))
                            {
                                showAlert1("YOU ARE NOT AUTHORIZED TO PERFORM THIS ACTIVITY ON THIS DEVICE AS MOBILE ALREADY REGISTERED ON ANOTHER DEVICE!");
                            }
                            else if(deviceId.equals(AppPreferences.getInstance().get(getActivity(),"imei")))
                            {
                               // From the messages in these branches, UTC0003 is the only type
                               // allowed through. UTC0002 and UTC0001 get logout dialogs, and any
                               // other type falls through with no dialog or navigation.
                               if (usertype.equals("UTC0003"))
                               {
                                  if (userstatus.equals("ACTIVE"))
                                  {
                                      // The verification flag is matched case-insensitively, so
                                      // "y" and "Y" both pass.
                                      if (isVerified.toUpperCase().equals("Y")) {
                                          if (ClassName.equals("Dashboard"))
                                          {

                                              HomeActivity.isOnHome= false;
// Connectivity is checked again because this reply can arrive well after the tap.
if (AppStatus.getInstance(getActivity()).isOnline()){


    GetData();

}



                                          }
                                          else if (ClassName.equals("Bank_Details"))
                                          {
                                              FragmentManager fm = getActivity().getSupportFragmentManager();
                                              fm.beginTransaction().replace(R.id.frame_container, new ViewBankDetails()).addToBackStack(null).commit();
                                          }
                                          else if (ClassName.equals("Profile"))
                                          {
                                              HomeActivity.isOnHome= false;
                                              FragmentManager fm = getActivity().getSupportFragmentManager();
                                              fm.beginTransaction().replace(R.id.frame_container, new ProfileTest()).addToBackStack(null).commit();
                                          }
                                          else if (ClassName.equals("Redemption"))
                                          {
                                              HomeActivity.isOnHome= false;

                                              Intent i= new Intent(getActivity(), Redemption.class);
                                              startActivity(i);
                                          } else if (ClassName.equals("Scheme_Details")) {
                                              FragmentManager fm = getActivity().getSupportFragmentManager();
                                              // addToBackStack is called before replace here;
                                              // FragmentTransaction's builder calls can be made in
                                              // either order before commit.
                                              fm.beginTransaction().addToBackStack(null).replace(R.id.frame_container, new FrgScheme()).commit();
                                          }
                                          else if (ClassName.equals("Eplus")) {
                                              Intent i= new Intent(getActivity(), Eplus.class);
                                              startActivity(i);
                                          }
                                          else if (ClassName.equals("Transaction")) {
                                              HomeActivity.isOnHome= false;
                                              FragmentManager fm = getActivity().getSupportFragmentManager();
                                              fm.beginTransaction().replace(R.id.frame_container, new Trans_History()).addToBackStack(null).commit();
                                          }
                                          else if (ClassName.equals("Notification")) {
                                              HomeActivity.isOnHome= false;
                                              FragmentManager fm = getActivity().getSupportFragmentManager();
                                              fm.beginTransaction().replace(R.id.frame_container, new Notification()).addToBackStack(null).commit();
                                          }
                                          else if (ClassName.equals("Scheme")) {
                                              // The scheme switch asks for confirmation first;
                                              // only "Yes" leaves this screen.
                                              SelectScheme();
                                          }
                                          else if (ClassName.equals("BANK DETAILS")) {
                                              FragmentManager fm = getActivity().getSupportFragmentManager();
                                              fm.beginTransaction().replace(R.id.frame_container, new ViewBankDetails()).commit();
                                          }

                                      }
                                      else
                                      {
                                          showAlertLogout("YOUR PROFILE IS NOT YET VERIFIED.PLEASE CONTACT YOUR BRANCH OR SALES PERSON TO VERIFY YOUR PROFILE OR FOR FURTHER INFORMATION CALL 18001234567!");

                                      }

                                  }
                                  else
                                  {
                                      showAlertLogout("YOU ARE INACTIVE ELECTRICIAN.PLEASE CONTACT YOUR BRANCH OR SALES PERSON FOR ACTIVATION OR FOR FURTHER INFORMATION CALL 18001234567!");

                                  }
                               }
                               else if (usertype.equals("UTC0002")) {
                                   showAlertLogout("YOU ARE ALREADY REGISTERED RETAILER!");
                               }
                               else if (usertype.equals("UTC0001")) {
                                   showAlertLogout("YOU ARE ALREADY REGISTERED DEALER!");
                               }




                            }

                        } else {
                            // A non-"00" code shows ResponseMessage. An auth failure in onError
                            // below logs the user out, and other network errors are ignored.
                            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(VolleyError volleyError) {

                    if (volleyError instanceof AuthFailureError) {
                        Common.logoutUser(getActivity());
                    }
                }
            });
        } catch (Exception e) {

            e.printStackTrace();
        }



    }
    /**
     * The OK button restarts CheckPass as a new task and clears the back stack, so the user cannot
     * return to home with Back.
     */
    public void showAlert1(String message) {
        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());

        builder.setMessage(message).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent(getActivity(), CheckPass.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        final android.app.AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * Used when the user must leave the app's signed-in flow. Like showAlert1, it clears the task
     * and opens CheckPass, but it clears no preferences itself.
     */
    public void showAlertLogout(String message) {
        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());

        builder.setMessage(message).setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                Intent intent = new Intent(getActivity(), CheckPass.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);


            }
        });
        final android.app.AlertDialog alert = builder.create();
        alert.show();


    }

    /**
     * Reads the balance of the scheme named in the "sname" preference and the total from dbh, then
     * strips Arrays.toString's brackets. For example, a single entry {"250.0"} becomes "250.0",
     * and two entries become "10.0, 20.0".
     */
    public void SchemeBalance()
    {
        sBal=Arrays.toString(dbh.GetSchemesBalance(AppPreferences.getInstance().get(getActivity(),"sname"))).replaceAll("\\[","").replaceAll("\\]","");
        TotalBalance=Arrays.toString(dbh.GetTotalBalance()).replaceAll("\\[","").replaceAll("\\]","");
        tLnr.setText(TotalBalance);
        txtSchemeBalance.setText(sBal);
    }
    /**
     * Downloads dashboard records changed since the last sync and either opens DashBoard directly
     * or starts LoadDatabase to store them first. The last-sync date comes from dbHelper1, and an
     * empty string is sent when none exists.
     */
    void GetData(){

        if (dbHelper1.SelectLastDate() == null) {
            lastSynchDate = "";
        }

        else {
            lastSynchDate = dbHelper1.SelectLastDate();
        }

        JSONObject parameters = new JSONObject();
        try
        {
            parameters.put("MobileNo", AppPreferences.getInstance().get(getActivity(),"elemob"));

            parameters.put("fromdate", lastSynchDate);

            ServiceHandler sh=new ServiceHandler(getActivity());
            sh.StringRequest(Request.Method.POST, parameters, "https://loyalty-services.example/api/Dashboard/GetDashboardDataForApi",true, new ServiceHandler.VolleyCallback1() {
                @Override
                public void onSuccess(String result) {


                    try {
                        // "\\\\" in Java source is two backslash characters, so each such pair is
                        // removed from the raw reply before parsing.
                        JSONObject obj = new JSONObject(result.replace("\\\\", ""));
                        String code = obj.getString("ResponseCode");
                        if (code.equals("00")) {
                            // ResponseData is an object, not an array; the records sit under its
                            // "listaccredtempdata" key.
                            JSONObject jresponse = new JSONObject(obj.getString("ResponseData"));
                            JSONArray jsonArray = new JSONArray(jresponse.getString("listaccredtempdata"));
                            if (jsonArray.length() != 0) {

                                int n = jsonArray.length();
                                // All arrays are reallocated to n together, which keeps
                                // LoadDatabase's index pairing valid. TotalPoints and SalesQty are
                                // allocated but not filled here, so they hold nulls and zeros.
                                S_type = new String[n];
                                PK_AccID = new int[n];
                                Mobile_No = new String[n];
                                ProductDivision = new String[n];
                                ProductCategory = new String[n];
                                Pins = new int[n];
                                Accu_Point = new double[n];
                                SalesValue = new Double[n];
                                TotalPoints = new Double[n];
                                SalesQty = new int[n];
                                AccDate = new String[n];
                                S_Name = new String[n];
                                for (int i = 0; i < n; i++) {

                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    // If any field in this block fails to parse, the four numeric
                                    // fields for that record are reset to zero. Strings read
                                    // before the failure keep their values, and those after it
                                    // stay null.
                                    try {
                                        S_type[i] = jsonObject.getString("s_Type");
                                        PK_AccID[i] = Integer.parseInt(jsonObject.getString("Pk_AccRedID"));
                                        Mobile_No[i] = jsonObject.getString("s_MobileNo");
                                        ProductDivision[i] = jsonObject.getString("s_skuCategoryName");
                                        ProductCategory[i] = jsonObject.getString("s_skuSubCategoryName");
                                        Pins[i] = Integer.parseInt(jsonObject.getString("n_Count"));
                                        Accu_Point[i] = Double.parseDouble(jsonObject.getString("d_Points"));
                                        SalesValue[i] = Double.parseDouble(jsonObject.getString("d_SalesValue"));
                                        S_Name[i] = jsonObject.getString("s_SchemePromName");
                                    } catch (Exception e) {

                                        SalesValue[i] = 0.0;
                                        Accu_Point[i] = 0.0;
                                        Pins[i] = 0;
                                        PK_AccID[i] = 0;

                                    }
                                    // AccDate is read outside the inner try, so a record missing
                                    // d_AccRedDate throws JSONException out of the loop and
                                    // reaches the toast below.
                                    AccDate[i] = jsonObject.getString("d_AccRedDate");
                                }

                            }
                            String records = jsonArray.toString();

                            // With no new records, today's yyyy/MM/dd date is stored as the last
                            // sync and DashBoard opens from existing local data. That makes the
                            // next tap today skip the network as well.
                            if (records.equals("[]")) {

                                SimpleDateFormat fmt1 = new SimpleDateFormat("yyyy/MM/dd");
                                String today = fmt1.format(new Date());
                                dbHelper1.Insertn_Details_Date(today, "");

                                FragmentManager fm = getActivity().getSupportFragmentManager();
                                fm.beginTransaction().replace(R.id.frame_container, new DashBoard()).addToBackStack(null).commit();
                            } else {

                                new LoadDatabase().execute();


                            }


                        } else if (code.equals("1")) {
                            // progress is set only by the AsyncTasks, so it is null if neither has
                            // run yet.
                            if (progress != null) progress.dismiss();

                            Toast.makeText(getActivity(), "Data not found", Toast.LENGTH_LONG).show();

                        } else {
                            if (progress != null) progress.dismiss();
                            Toast.makeText(getActivity(), "check mobile no", Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), e.toString() + "exception", Toast.LENGTH_LONG).show();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "YOUR REQUEST IS IN PROCESS", Toast.LENGTH_LONG).show();
                    }


                }

                @Override
                public void onError(VolleyError volleyError) {

                    if (volleyError instanceof AuthFailureError) {
                        Common.logoutUser(getActivity());
                    }

                }
            });

        } catch (JSONException e)

        {
            e.printStackTrace();
        }


    }
    /**
     * Stores GetData's parallel arrays in the local database on a background thread, then opens
     * DashBoard. Call execute only after GetData has filled the arrays, and do not change them
     * while the task runs.
     */
    class LoadDatabase extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the UI thread, so the progress dialog appears before any
            // database work starts.
            super.onPreExecute();
            // Show a progress dialog while the database is being filled.
            progress = new ProgressDialog(getActivity());
            progress.show();
            progress.setMessage("Synchronising Database...");
            progress.setCancelable(false);
        }

        protected String doInBackground(String... args) {


            // Accumulation records ("ACC") are written first through inserRecordNew. Redemption
            // records ("RED") follow in a second pass, and any other type is skipped.
            for (int i = 0; i < S_type.length; i++) {
                if (S_type[i].equals("ACC")) {
                    dbHelper1.inserRecordNew(PK_AccID[i], Mobile_No[i], S_Name[i], ProductDivision[i], ProductCategory[i],
                            Pins[i], Accu_Point[i], SalesValue[i], AccDate[i]);
                }
            }

            for (int i = 0; i < S_type.length; i++) {
                if (S_type[i].equals("RED")) {

                    // For redemption rows, ProductDivision and Accu_Point are passed in the
                    // product and points positions of inserRecord1New.
                    dbHelper1.inserRecord1New(PK_AccID[i], Mobile_No[i], S_Name[i], ProductDivision[i], Accu_Point[i], AccDate[i]);


                }
            }
            // Today's date is written after all rows so that grid case 0 treats today as synced
            // only once the inserts have finished.
            dbHelper1.inserRecord1(Pk_RedID, Mobile1, Rproduct, Rpoints, Rdate);
            SimpleDateFormat fmt1 = new SimpleDateFormat("yyyy/MM/dd");
            String date = fmt1.format(new Date());
            dbHelper1.Insertn_Details_Date(date, "");
            return null;
        }

        /**
         * onPostExecute runs on the UI thread, where dismissing the dialog and committing the
         * fragment transaction are allowed.
         */
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);


            if (progress != null) {
                progress.dismiss();
            }



            FragmentManager fm = getActivity().getSupportFragmentManager();
            fm.beginTransaction().replace(R.id.frame_container, new DashBoard()).addToBackStack(null).commit();





        }

    }
    /**
     * Asks the user to sync if the local DataBaseHelper holds pending pins for the stored mobile
     * number and scheme. A count of zero shows nothing, and any exception from the count is only
     * printed.
     */
    public void showPrompt()
    {
        DataBaseHelper dbH;
        dbH = new DataBaseHelper(getActivity());
        try {
            if (dbH.getPinCount(AppPreferences.getInstance().get(getActivity(),"elemob"),AppPreferences.getInstance().get(getActivity(),"sname"))>0) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
                dialogBuilder.setMessage("YOU HAVE PENDING PINS TO ACCUMULATE,KINDLY SYNC ONLINE!")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Both buttons clear isFirst, so the first-entry flow will not
                                // fetch pop-ups again even if the user declines.
                                CheckPass.isFirst=false;

                                // OK opens Eplus only when online; offline it shows an alert and
                                // stays here.
                                if (AppStatus.getInstance(getActivity()).isOnline())
                                {
                                    Intent intent=new Intent(getActivity(),Eplus.class);
                                    startActivity(intent);




                                }
                                else {
                                    showAlert("NEED INTERNET CONNECTIVITY TO SYNC PENDING PINS!");
                                }

                            }
                        });


                dialogBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                       CheckPass.isFirst=false;
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog = dialogBuilder.create();

                alertDialog.show();



            }
        } catch (Exception e){e.printStackTrace();}
    }
    /**
     * POSTs a loyalty-points query with StartDate taken from the date field. For each returned
     * entry with a non-empty FileUpload, it opens a view intent on the document's address. An
     * empty array, or an entry without a file, only shows a toast.
     */
    void loyaltyPoints()
    {
        try {
            JSONObject object = new JSONObject();
            object.put("ActionType","GetLoyaltyPoint");
            object.put("Types","LoyaltyPoints");
            object.put("StartDate",date);
            ServiceHandler sh=new ServiceHandler(getActivity());

            sh.StringRequest(Request.Method.POST,object,"https://loyalty-services.example/api/Authorize/GetAllNotifications", true, new ServiceHandler.VolleyCallback1() {
                @Override
                public void onSuccess(final String result) {
                    try {
                        JSONObject obj = new JSONObject(result.toString());
                        Log.d("Json",result.toString());

                        String response = obj.getString("ResponseData");
                        String code = obj.getString("ResponseCode");
                        String message=obj.getString("ResponseMessage");
                        Log.d("DAta",response);
                        // As in ViewNotifications, the empty-array test runs before the code
                        // check, so "[]" always gives the no-details toast.
                        if (response.equals("[]")) {
                            Toast.makeText(getActivity(), "NO DETAILS AVAILABLE", Toast.LENGTH_LONG).show();

                        } else if (code.equalsIgnoreCase("00")) {
                            JSONArray jsonArray1 = new JSONArray(obj.getString("ResponseData"));
                            // Each entry with a document starts its own view intent, so several
                            // documents open one after another.
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                JSONObject jsonObject = jsonArray1.getJSONObject(i);
                                String doc = jsonObject.getString("FileUpload");

                                        if (doc.equals(""))
                                        {
                                            Toast.makeText(getActivity(), "NO DETAILS AVAILABLE", Toast.LENGTH_SHORT).show();
                                        }
                                        else
                                        {


                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            intent.setData(Uri.parse("https://partner-web.example/NotificationUpload/" + doc));
                                            startActivity(intent);
                                        }



                            }
                        } else {
                            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        Log.v("Message", e.getLocalizedMessage());

                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(VolleyError volleyError) {

                    if (volleyError instanceof AuthFailureError) {
                        Common.logoutUser(getActivity());
                    }
                }
            });

        } catch (JSONException e)

        {
            e.printStackTrace();
        }
    }
    /**
     * Asks for confirmation before switching scheme. "Yes" starts Select_Scheme as a new task with
     * the back stack cleared, and "No" only dismisses the dialog.
     */
    public void SelectScheme() {
        // This dialog uses the androidx AlertDialog builder, while the other dialogs in this class
        // use the platform one.
        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());

        builder.setMessage("DO YOU REALLY WANT TO SWITCH THE SCHEME!").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent(getActivity(), Select_Scheme.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);


            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {


                dialog.dismiss();
            }
        });
        final androidx.appcompat.app.AlertDialog alert = builder.create();
        alert.show();


    }
    /**
     * Reads the stored pop-up messages off the UI thread and shows them in a list dialog. The
     * lists start empty and are replaced in doInBackground.
     */
    class LoadDatabase1 extends AsyncTask<String, String, String> {

ArrayList<String> TITLE=new ArrayList<String>();
        ArrayList<String> MSGS=new ArrayList<String>();
        ArrayList<String> DOC=new ArrayList<String>();
        ArrayList<String> DATE=new ArrayList<String>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Show a progress dialog while the pop-up messages are read.
            progress = new ProgressDialog(getActivity());
            progress.show();
            progress.setMessage("Synchronising Database...");
            progress.setCancelable(false);
        }

        protected String doInBackground(String... args) {

// The four lists are read column by column from the rows ViewNotifications stored. PopAdapter
// pairs them by index, so they must come back in the same row order.
TITLE=dbh.getPopArrayByName("ptitle");
MSGS=dbh.getPopArrayByName("pmsg");
DOC=dbh.getPopArrayByName("pdoc");
DATE=dbh.getPopArrayByName("pdate");

            return null;

        }

        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);


            if (progress != null) {
                progress.dismiss();
            }

            View v=LayoutInflater.from(getActivity()).inflate(R.layout.pop_layout, null);
            ListView list=(ListView)v.findViewById(R.id.listPop);
            ImageView imgclose=(ImageView)v.findViewById(R.id.imgClosePop);

            pAdapter=new PopAdapter(getActivity(),TITLE,MSGS,DOC,DATE);
            list.setAdapter(pAdapter);


            // The dialog is created first and its view set on the dialog itself rather than on the
            // builder.
            builder1=new AlertDialog.Builder(getActivity());
            AlertDialog dg=builder1.create();
            dg.setView(v);
            dg.show();
            // isFirst is cleared again here, so reopening the fragment will not repeat the pop-up
            // fetch.
            CheckPass.isFirst=false;
            imgclose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)

                {dg.dismiss();
                    // Closing the pop-up list chains into the pending-pin prompt, so on first
                    // entry the pin reminder appears after the messages.
                    showPrompt();

                }
            });

        }

    }
}
