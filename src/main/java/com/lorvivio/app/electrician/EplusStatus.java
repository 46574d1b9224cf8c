/*
 * Shows the outcome of one batch of pin accumulations. It reads parallel string arrays of status,
 * pin, amount, handling charge, bonus and transaction id from the launching intent, counts the
 * pins under each status, and fills the summary counts and point totals. Tapping a count copies
 * the matching rows into the shared lists Lpin, Lamt and Lsts and shows them in the status panel,
 * except the not-in-system count, which asks a remote service for the transaction's pins instead.
 * The summary and status panels swap visibility, and every back path either returns to the summary
 * or confirms leaving. The summary can be sent by SMS or shared as a screenshot or as plain text.
 */
package com.lorvivio.app.electrician;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.lorvivio.app.electrician.Common.AppStatus;
import com.lorvivio.app.electrician.Common.Common;
import com.lorvivio.app.electrician.Common.ServiceHandler;
import com.lorvivio.app.electrician.adapters.ListAdapterEle;
import com.lorvivio.app.electrician.preferences.AppPreferences;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state lives in instance fields that onCreate sets up. Every listener and SendSMS depend on
 * the counts, arrays and SendMsg prepared there, so none of them may run before onCreate finishes.
 */
public class EplusStatus extends AppCompatActivity {
    TextView BName;
    TextView UserNo;
    ListView listPin;
    TextView txtY, txtN, txtC, txtBalance,TransactionId,txtI,Tpins, ViewText;
    /**
     * These counters are each filled once by the status tally in onCreate: Ycount counts SUCCESS,
     * Ccount counts CONSUMED, Ncount counts NOT IN SYSTEM and Icount counts OTHER SCHEME PIN. They
     * start at zero as int fields.
     */
    int Ycount,Ccount,Ncount,Icount;
    String DateTime;
    TextView AccDateTime,AccDateTime1;
    RelativeLayout Lstatus;
    LinearLayout Lsumary, lTable;
    Button Vsumary, GoBack, SendSMS;

    ImageView imgSynch,Shareimg;

    ArrayList<String> pinS, staS, amtS;

    /**
     * Parallel lists that back the status list view. Each filter handler clears all three and then
     * appends the same index from status, pin and Amt, so position i in every list describes one
     * pin. The adapter is handed these same list objects.
     */
    ArrayList<String> Lsts, Lpin, Lamt;
    ListAdapterEle lstAdapter;
    /**
     * Count of statuses equal to NOT PERMITTED, shown in txtY1.
     */
    int Y1count;
    TextView txtX;
    /**
     * Count of statuses equal to Expired, in that exact mixed case, shown in txtX.
     */
    int Xcount;
    /**
     * Filled from the server reply in ViewDetailsByTrans_No. Both arrays are reallocated to the
     * reply's array length on each successful call.
     */
    String[] Pin_No, Pin_Status;
    TextView txtAmt, txtMno,TotAmt;
    /**
     * Sum of every amount that parses as a double. An entry that fails to parse is logged and left
     * out of the sum.
     */
    double Asum = 0;
    long sum2 = 0;
    /**
     * The SMS text, built once at the end of onCreate from the count views and totals. SendSMS
     * posts it as it stands, so later taps on this screen do not change it.
     */
    String SendMsg;
    /**
     * Set to true only when the SMS service replies with response code 00.
     */
    boolean sendSMS = false;
    /**
     * Filled from the "balance" preference in onCreate. It goes into SendMsg as the total balance.
     */
    String balance = null;
    String TabNumber, StoreMobile;
    /**
     * Sum1 is the total of all handling charges. Totalbonus is the total of all bonus values.
     */
    double Sum1 = 0;
    DBhelper dbHelper1;
    /**
     * Preference key used to read TabNumber.
     */
    public static final String Tab_No = "tabNo";
    AlertDialog.Builder builder1;
    TextView txtY1;
    /**
     * Each flag holds "true" or "false" for the status currently being examined in the tally loop.
     * They are compared as strings to decide which counter to raise.
     */
    String expiredFlag,notPermittedFlag,consumedFlag,successFlag,otherSchemeFlag,notInSystemFlag;
    Double Totalbonus=0.0;
    String pEarned;//Points earned
    /**
     * ActionType and PinDetails are set by the ViewText click and by taps on NOT IN SYSTEM rows.
     * They hold either the transaction id text or the tapped row's pin.
     */
    String ActionType="", PinDetails="";
    ImageView HomeImage;
    /**
     * Request code passed along with the storage permission request.
     */
    public static int REQUEST_READ_EXTERNAL_STORAGE=110;
    int[] sum;

    public static ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eplus_status);
        // The lists are created before any listener is attached, because every filter handler
        // clears them on its first use.
        pinS = new ArrayList<String>();
        staS = new ArrayList<String>();
        amtS = new ArrayList<String>();

        Lsts = new ArrayList<String>();
        Lpin = new ArrayList<String>();
        Lamt = new ArrayList<String>();

        ViewText=(TextView)findViewById(R.id.textView1);
        Shareimg=(ImageView)findViewById(R.id.imgShare1);
        Lstatus = (RelativeLayout) findViewById(R.id.lnrStatus1);
        Lsumary = (LinearLayout) findViewById(R.id.lnrSummary1);
        Vsumary = (Button) findViewById(R.id.btnSummary1);
        txtBalance = (TextView) findViewById(R.id.textBalance1);
        TransactionId= (TextView) findViewById(R.id.trnId1);
        GoBack=(Button)findViewById(R.id.btnGoback);
        txtBalance.setText(balance);
        SendSMS = (Button) findViewById(R.id.btnSendSMSE);

        AccDateTime=(TextView)findViewById(R.id.EAccDate);
        AccDateTime1=(TextView)findViewById(R.id.EAccDate1);
        // Eplus.date is a static value read directly from the Eplus class. It is shown on both the
        // summary panel and the status panel.
        AccDateTime.setText("Accumulation Date: " +Eplus.date );
        AccDateTime1.setText("Accumulation Date: " +Eplus.date );

        TextView NotificatioCount=(TextView)findViewById(R.id.textCount);
        NotificatioCount.setVisibility(View.GONE);
        dbHelper1 = new DBhelper(EplusStatus.this);
        // CountNotification returns the count as text. Only the exact string "0" hides the badge;
        // any other value, such as "3", is shown as is.
        String countNotify=dbHelper1.CountNotification();
        if(countNotify.equals("0")){
            NotificatioCount.setVisibility(View.GONE);
        }else {
            NotificatioCount.setVisibility(View.VISIBLE);
            NotificatioCount.setText(countNotify);
        }
        imgSynch = (ImageView)findViewById(R.id.imageNotify);
        // The notification icon asks for confirmation. On Yes it sets HomeActivity.isNoti and
        // starts HomeActivity. This activity is not finished here, so it stays on the back stack.
        imgSynch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(EplusStatus.this);
                builder.setMessage("Pls Send SMS/Store the Accumulation Status for your Records,\nOnce Go Back Sync Data can’t be Viewed. Click yes to go back.")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                HomeActivity.isNoti=true;
                                Intent home = new Intent(EplusStatus.this, HomeActivity.class);
                                startActivity(home);
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                androidx.appcompat.app.AlertDialog alert = builder.create();
                alert.show();
            }
        });

        HomeImage = (ImageView) findViewById(R.id.imageHome);
        HomeImage.setVisibility(View.VISIBLE);
        // The home icon asks for the same confirmation and then starts Eplus, without the "Home"
        // extra that GoBack adds.
        HomeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(EplusStatus.this);
                builder.setMessage("Pls Send SMS/Store the Accumulation Status for your Records,\nOnce Go Back Sync Data can’t be Viewed. Click yes to go back!")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent home = new Intent(EplusStatus.this, Eplus.class);
                                startActivity(home);
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                androidx.appcompat.app.AlertDialog alert = builder.create();
                alert.show();
            }
        });

		// These preferences are read after the dialogs are wired. StoreMobile feeds the title, and
		// balance feeds SendMsg at the end of onCreate.
		balance = AppPreferences.getInstance().get(this, "balance");
        StoreMobile = AppPreferences.getInstance().get(this, "elemob");
        TabNumber = AppPreferences.getInstance().get(this, Tab_No);

        String s1 = "Eplus Status (User:-"+StoreMobile+")";

        // Wrapping the text in small tags makes Html.fromHtml render the title at a reduced size.
        setTitle( Html.fromHtml("<small>" + s1 + "</small>")  );
        BName = (TextView) findViewById(R.id.textShopName);
        UserNo = (TextView) findViewById(R.id.textUserNo);
        BName.setText(AppPreferences.getInstance().get(this, "uname"));
        UserNo.setText(AppPreferences.getInstance().get(this, "elemob"));

        // The screen opens on the summary panel, with the status list and its summary button
        // hidden. The back paths test this state to choose between leaving and returning to the
        // summary.
        Vsumary.setVisibility(View.GONE);
        Lstatus.setVisibility(View.GONE);
        Lsumary.setVisibility(View.VISIBLE);

        SendSMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               SendSMS();
            }
        });

        // Returns from the filtered status list to the summary panel. GoBack triggers it through
        // performClick.
        Vsumary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Vsumary.setVisibility(View.GONE);
                Lstatus.setVisibility(View.GONE);
                Lsumary.setVisibility(View.VISIBLE);
            }
        });

        // Records the transaction-id action and the current txtBalance text, which is the
        // transaction id once the trn loop has run.
        ViewText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionType="GetPinDetailsByTranNo";
                PinDetails=txtBalance.getText().toString();
            }
        });

        // On the summary panel, GoBack confirms and then starts Eplus with the "Home" extra. On
        // the status panel, it clicks Vsumary, which switches back to the summary without a
        // dialog.
        GoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Lsumary.getVisibility()==View.VISIBLE) {
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(EplusStatus.this);
                    builder.setMessage("Pls Send SMS/Store the Accumulation Status for your Records,\nOnce Go Back Sync Data can’t be Viewed. Click yes to go home!")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    Intent home = new Intent(EplusStatus.this, Eplus.class);
                                    home.putExtra("Home", "Home");
                                    startActivity(home);
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    androidx.appcompat.app.AlertDialog alert = builder.create();
                    alert.show();
                }else {
                    Vsumary.performClick();
                }


            }
        });

        txtY = (TextView) findViewById(R.id.yPin1);
        txtN = (TextView) findViewById(R.id.nPin1);
        txtC = (TextView) findViewById(R.id.cPin1);
        txtI  =(TextView)findViewById(R.id.iPin1);
        Tpins=(TextView)findViewById(R.id.tPin1);
        TotAmt=(TextView)findViewById(R.id.tAmt1);
        txtY1  =(TextView)findViewById(R.id.y1Pin1);
        txtX  =(TextView)findViewById(R.id.xPin1);

        Intent showEplusStatus = getIntent();
        // The filter handlers and the text share read pin and Amt with indices taken from status,
        // so the launcher must supply arrays at least as long as status. Every extra read here is
        // used without a null check.
        final String[] status = showEplusStatus.getStringArrayExtra("datastatus");

        final String[] pin = showEplusStatus.getStringArrayExtra("dataPin");
        final String[] Amt = showEplusStatus.getStringArrayExtra("dataAmt");
        showEplusStatus.getStringArrayExtra("dataMobile");
        final String[] hcharges = showEplusStatus.getStringArrayExtra("hcharges");
        final String[] bonus = showEplusStatus.getStringArrayExtra("bonus");
        final String[] trn = showEplusStatus.getStringArrayExtra("trn");

        // The bonus values are summed without a try block, so every entry must parse as a double.
        // For example, bonus {"5","2.5"} gives Totalbonus 7.5.
        for(int i =0; i<bonus.length;i++) {
            Totalbonus=Totalbonus+ Double.parseDouble(bonus[i]);
        }

        // Each amount is parsed on its own, so one bad entry does not stop the others. For
        // example, {"10","x","20"} gives Asum 30.0, with the "x" entry logged and skipped.
        for(int i=0; i<Amt.length; i++){
            try{
                Asum+=Double.parseDouble(String.valueOf(Amt[i]));;

            }catch(Exception e){
                e.printStackTrace();
            }
        }

        // Every pass writes trn[0], so both views end up showing the first transaction id. If trn
        // is empty they keep their earlier text. ViewDetailsByTrans_No later sends this txtBalance
        // text to the server as PinDetail.
        for(int i=0; i<trn.length; i++){
            txtBalance.setText(trn[0]);
            TransactionId.setText("TRANSACTION ID: "+trn[0]);
        }
        // Handling charges are summed into Sum1. Like the bonus loop, this has no guard against
        // non-numeric entries.
        for(int i=0; i<hcharges.length; i++)
        {
            Sum1 +=Double.parseDouble(hcharges[i]);
        }

        listPin=(ListView)findViewById(R.id.ststList1);

        // Asking the parent not to intercept touches lets the list scroll inside a scrolling
        // parent. Returning false leaves the list's own scrolling and click handling intact.
        listPin.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        // Only rows whose status text is exactly NOT IN SYSTEM react to a tap. They record the
        // row's pin in PinDetails.
        listPin.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                TextView txtStatus = (TextView) view.findViewById(R.id.textStatus1);
                TextView txtPin = (TextView) view.findViewById(R.id.textPin1);

                if(txtStatus.getText().toString().equals("NOT IN SYSTEM")){
                    ActionType="GetPinDetailsByPinNo";
                    PinDetails=txtPin.getText().toString();
                }

            }
        });

        StringBuilder pinText = new StringBuilder();
        StringBuilder statusText = new StringBuilder();
        StringBuilder AmtValue=new StringBuilder();
        for (int i = 0; i <pin.length; i++) {
            pinText.append(pin[i]);
            pinText.append('\t');
            pinText.append('\t');

        }

        for (int i = 0; i <Amt.length; i++) {
            AmtValue.append(Amt[i]);
            AmtValue.append('\n');
            AmtValue.append('\t');

        }

        // Statuses are compared exactly and case-sensitively. A status matching none of the six
        // raises no counter, but it still counts toward the total shown in Tpins. For example,
        // {"SUCCESS","CONSUMED","SUCCESS","XYZ"} gives Ycount 2, Ccount 1 and a total of 4.
        for (int i = 0; i <status.length; i++) {
            statusText.append(status[i]);
            statusText.append('\t');
            statusText.append('\t');

            consumedFlag=String.valueOf(status[i].equals("CONSUMED"));
            successFlag=String.valueOf(status[i].equals("SUCCESS"));
            notInSystemFlag=String.valueOf(status[i].equals("NOT IN SYSTEM"));
            otherSchemeFlag=String.valueOf(status[i].equals("OTHER SCHEME PIN"));
            notPermittedFlag=String.valueOf(status[i].equals("NOT PERMITTED"));
            expiredFlag=String.valueOf(status[i].equals("Expired"));
            if(consumedFlag.equals("true")){
                Ccount++;
            }
            if(successFlag.equals("true")){
                Ycount++;
            }
            if(notInSystemFlag.equals("true")){
                Ncount++;
            }

            if(otherSchemeFlag.equals("true")){
                Icount++;
            }

            if(notPermittedFlag.equals("true")){
                Y1count++;
            }
            if(expiredFlag.equals("true")){
                Xcount++;
            }
        }

        // SUCCESS filter: it copies every SUCCESS row with a non-empty pin into the three lists.
        // Each empty pin shows an "empty" toast and is skipped. If nothing was collected, a toast
        // appears and the summary stays. Otherwise the panels switch and a new adapter is set on
        // the list.
        txtY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Lsts.clear();
                Lpin.clear();
                Lamt.clear();
                for(int i=0;i<status.length;i++){
                    if(status[i].equals("SUCCESS")){
                        if(pin[i].length()==0){
                            Toast.makeText(EplusStatus.this,"empty",Toast.LENGTH_SHORT).show();
                        }else{
                            Lsts.add(status[i]);
                            Lpin.add(pin[i]);
                            Lamt.add(Amt[i]);
                        }
                    }
                }

                if(Lsts.size()==0){
                    Toast.makeText(EplusStatus.this,"empty",Toast.LENGTH_SHORT).show();
                }else {
                    Lsumary.setVisibility(View.GONE);
                    Vsumary.setVisibility(View.VISIBLE);
                    Lstatus.setVisibility(View.VISIBLE);

                    lstAdapter = new ListAdapterEle(EplusStatus.this,Lpin,Lamt,Lsts);
                    listPin.setAdapter(lstAdapter);
                    lstAdapter.notifyDataSetChanged();
                }
            }
        });

        // Same flow as the SUCCESS filter, but it keeps rows whose status is CONSUMED.
        txtC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Lsts.clear();
                Lpin.clear();
                Lamt.clear();

                for(int i=0;i<status.length;i++){
                    if(status[i].equals("CONSUMED")){
                        if(pin[i].length()==0){
                            Toast.makeText(EplusStatus.this,"empty",Toast.LENGTH_SHORT).show();
                        }else {
                            Lsts.add(status[i]);
                            Lpin.add(pin[i]);
                            Lamt.add(Amt[i]);
                        }
                    }
                }

                if(Lsts.size()==0){
                    Toast.makeText(EplusStatus.this,"empty",Toast.LENGTH_SHORT).show();
                }else {
                    Lsumary.setVisibility(View.GONE);
                    Vsumary.setVisibility(View.VISIBLE);
                    Lstatus.setVisibility(View.VISIBLE);

                    lstAdapter = new ListAdapterEle(EplusStatus.this,Lpin,Lamt,Lsts);
                    listPin.setAdapter(lstAdapter);
                    lstAdapter.notifyDataSetChanged();
                }
            }
        });

        // This handler does not filter the local arrays. It checks the count text at click time;
        // "0" only shows a toast. Otherwise it needs a connection, as reported by AppStatus,
        // before querying the server. The lists are cleared first because ViewDetailsByTrans_No
        // appends to them.
        txtN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Lsts.clear();
                Lpin.clear();
                Lamt.clear();
                if(txtN.getText().toString().equals("0")){
                    Toast.makeText(EplusStatus.this,"empty",Toast.LENGTH_SHORT).show();
                }else {
                    if (AppStatus.getInstance(EplusStatus.this).isOnline()) {
                        ViewDetailsByTrans_No();
                    }else {
                        showAlertI("NEED INTERNET CONNECTIVITY TO CHECK ACTUAL PIN STATUS!");
                    }

                }
            }
        });

        // Same flow as the SUCCESS filter, keeping rows whose status is OTHER SCHEME PIN.
        txtI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Lsts.clear();
                Lpin.clear();
                Lamt.clear();
                for(int i=0;i<status.length;i++){
                    if(status[i].equals("OTHER SCHEME PIN")){
                        if(pin[i].length()==0){
                            Toast.makeText(EplusStatus.this,"empty",Toast.LENGTH_SHORT).show();
                        }else {
                            Lsts.add(status[i]);
                            Lpin.add(pin[i]);
                            Lamt.add(Amt[i]);
                        }
                    }
                }

                if(Lsts.size()==0){
                    Toast.makeText(EplusStatus.this,"empty",Toast.LENGTH_SHORT).show();
                }else {
                    Lsumary.setVisibility(View.GONE);
                    Vsumary.setVisibility(View.VISIBLE);
                    Lstatus.setVisibility(View.VISIBLE);

                    lstAdapter = new ListAdapterEle(EplusStatus.this,Lpin,Lamt,Lsts);
                    listPin.setAdapter(lstAdapter);
                    lstAdapter.notifyDataSetChanged();
                }
            }
        });

        // Same flow as the SUCCESS filter, keeping rows whose status is NOT PERMITTED.
        txtY1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Lsts.clear();
                Lpin.clear();
                Lamt.clear();
                for(int i=0;i<status.length;i++){
                    if(status[i].equals("NOT PERMITTED")){
                        if(pin[i].length()==0){
                            Toast.makeText(EplusStatus.this,"empty",Toast.LENGTH_SHORT).show();
                        }else {
                            Lsts.add(status[i]);
                            Lpin.add(pin[i]);
                            Lamt.add(Amt[i]);
                        }
                    }
                }

                if(Lsts.size()==0){
                    Toast.makeText(EplusStatus.this,"empty",Toast.LENGTH_SHORT).show();
                }else {
                    Lsumary.setVisibility(View.GONE);
                    Vsumary.setVisibility(View.VISIBLE);
                    Lstatus.setVisibility(View.VISIBLE);

                    lstAdapter = new ListAdapterEle(EplusStatus.this,Lpin,Lamt,Lsts);
                    listPin.setAdapter(lstAdapter);
                    lstAdapter.notifyDataSetChanged();
                }
            }
        });

        // Same flow as the SUCCESS filter, keeping rows whose status is exactly Expired.
        txtX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Lsts.clear();
                Lpin.clear();
                Lamt.clear();
                for(int i=0;i<status.length;i++){
                    if(status[i].equals("Expired")){
                        if(pin[i].length()==0){
                            Toast.makeText(EplusStatus.this,"empty",Toast.LENGTH_SHORT).show();
                        }else {
                            Lsts.add(status[i]);
                            Lpin.add(pin[i]);
                            Lamt.add(Amt[i]);
                        }
                    }
                }

                if(Lsts.size()==0){
                    Toast.makeText(EplusStatus.this,"empty",Toast.LENGTH_SHORT).show();
                }else {
                    Lsumary.setVisibility(View.GONE);
                    Vsumary.setVisibility(View.VISIBLE);
                    Lstatus.setVisibility(View.VISIBLE);

                    lstAdapter = new ListAdapterEle(EplusStatus.this,Lpin,Lamt,Lsts);
                    listPin.setAdapter(lstAdapter);
                    lstAdapter.notifyDataSetChanged();
                }
                }

        });

        // The counts are written after the listeners are attached. This is still before any click
        // can arrive, so the NOT IN SYSTEM handler reads the final Ncount text.
        txtY.setText(String.valueOf(Ycount));
        txtC.setText(String.valueOf(Ccount));
        txtN.setText(String.valueOf(Ncount));
        txtI.setText(String.valueOf(Icount));
        txtY1.setText(String.valueOf(Y1count));
        txtX.setText(String.valueOf(Xcount));
        // The total is the length of the status array, so it includes statuses that match no
        // counter.
        Tpins.setText(String.valueOf(status.length));
        // setPaintFlags replaces all of the view's paint flags with the underline flag alone,
        // marking the counts as tappable.
        txtY.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        txtC.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        txtN.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        txtI.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        txtY1.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        txtX.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        // With the summary visible, a screenshot is shared. Otherwise every pin in the batch is
        // shared as text, not just the filtered rows, one "pin     status     amt" entry each.
        // Arrays.toString joins the entries with ", " and the brackets are stripped. Any failure
        // leads to a storage permission request.
        Shareimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Lsumary.getVisibility() == View.VISIBLE) {
                    shareImage();
                } else {
                    try {
                        int len=pin.length;
                        String[] pinstr=new String[len];

                        for(int i=0;i<pin.length;i++){
                            pinstr[i]=pin[i]+"     "+status[i]+"     "+Amt[i];
                        }

                        // For example, entries "A1     SUCCESS     10" and "B2     CONSUMED     5"
                        // become "A1     SUCCESS     10, B2     CONSUMED     5" once the brackets
                        // are removed.
                        String message=Arrays.toString(pinstr).replaceAll("\\[","").replaceAll("\\]","");
                        Intent intent=new Intent("android.intent.action.SEND");
                        intent.setType("text/plain");
                        intent.putExtra("android.intent.extra.SUBJECT","EPLUS");
                        String sAux="           PIN                          STATUS                   AMT    \n";

                        intent.putExtra("android.intent.extra.TEXT", sAux+message);
                        startActivity(Intent.createChooser(intent, "choose one"));
                    } catch (Exception e) {
                        requestExtStoragePermission();
                        e.printStackTrace();
                    }
                }
            }
        });

        // Points earned are the amount sum plus the bonus sum. For example, Asum 30.0 and
        // Totalbonus 7.5 give "37.5".
        pEarned=String.valueOf(Asum + Totalbonus);//Points earned

        try{
            TotAmt.setText(String.valueOf(Asum + Totalbonus));
        }catch(Exception e){
            TotAmt.setText("some error");
        }
        DateFormat formatter;
        // HH is the 24-hour clock, so 14:05:09 prints as 14:05:09. The fixed pattern uses the
        // default locale.
        formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        // Lenient mode only affects parsing. This formatter is used only to format the current
        // time.
        formatter.setLenient(false);

        Date today = new Date();

        DateTime = formatter.format(today);

        // The counts are read back from the text views just set, so SendMsg matches what the
        // screen shows at creation. The scheme name and scheme balance come from the "sname" and
        // "sbalance" preferences.
        SendMsg = "Accumulation Status " + AppPreferences.getInstance().get(this, "sname") + "(App.) " + DateTime + " Total points Earned: " + pEarned +"(" +Asum + "+" + Totalbonus + " Bonus Points )" + "Scheme Balance " + AppPreferences.getInstance().get(this, "sbalance")+" Points (Total Balance:"+balance + " Points)"+" Total Coupon" + Tpins.getText().toString()
                + " Successful:" + txtY.getText().toString() + " Already Consumed: " + txtC.getText().toString() + " Unsuccesful Pin: " + txtN.getText().toString()
                + " Other Scheme Pin : " + txtI.getText().toString() + " Period Laps for EPLUS Scheme : " + txtX.getText().toString() + " Not Permitted as Distribution Product Pin: " + txtY1.getText().toString()
                +"Check Unscusseful Pin Status through WEB/App. for "+ TransactionId.getText().toString();

    }

    /**
     * The hardware back button follows the same two-panel rule as GoBack. From the summary it
     * confirms and opens Eplus with no extra; from the status list it restores the summary panel
     * directly.
     */
    public void onBackPressed() {

        if(Lsumary.getVisibility()==View.VISIBLE) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(EplusStatus.this);
            builder.setMessage("Pls Send SMS/Store the Accumulation Status for your Records,\nOnce Go Back Sync Data can’t be Viewed. Click yes to go back!")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent home = new Intent(EplusStatus.this, Eplus.class);
                            startActivity(home);
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            androidx.appcompat.app.AlertDialog alert = builder.create();
            alert.show();
        }else {
            Lsumary.setVisibility(View.VISIBLE);
            Vsumary.setVisibility(View.GONE);
            Lstatus.setVisibility(View.GONE);
        }
    }

    /**
     * The action bar's up arrow applies the same rule as back. In both branches the item is still
     * passed to the superclass afterwards.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        final int Id = item.getItemId();
        if(Id == android.R.id.home){

            if(Lsumary.getVisibility()==View.VISIBLE) {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(EplusStatus.this);
                builder.setMessage("Pls Send SMS/Store the Accumulation Status for your Records,\nOnce Go Back Sync Data can’t be Viewed. Click yes to go back!")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent home = new Intent(EplusStatus.this, Eplus.class);
                                startActivity(home);
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                androidx.appcompat.app.AlertDialog alert = builder.create();
                alert.show();
            }else {
                Lsumary.setVisibility(View.VISIBLE);
                Vsumary.setVisibility(View.GONE);
                Lstatus.setVisibility(View.GONE);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called after a share fails. This asks for read and write permission when either is
     * missing; the screenshot file and its media store copy need write. If both are already
     * granted, it just shows a toast.
     */
    private void requestExtStoragePermission(){
        if(ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED){
            // Permission not granted yet
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_READ_EXTERNAL_STORAGE);
        }else {
            Toast.makeText(this,"Requested Permission Denied.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Inserts the bitmap into the shared images collection under the title "Title" and returns the
     * content URI from the returned string. insertImage returns null when the insert fails, and
     * Uri.parse then throws; shareImage's catch turns that into a permission request.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
         inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Posts the mobile number, SendMsg, message type, content type, scheme code and source as a
     * JSON body through ServiceHandler. The reply must carry ResponseData, ResponseCode and
     * ResponseMessage; if any is missing, getString throws and the exception is only logged.
     */
    void SendSMS() {
        String url = "https://loyalty.example/api/Common/SendSMSACL";

        JSONObject params = new JSONObject();
        try {
            params.put("mobileNumber", AppPreferences.getInstance().get(this, "elemob"));
            params.put("message", SendMsg);
            params.put("MsgType", "SMS");
            params.put("MsgContentType", "Accumulation");
            params.put("SchemeCode", AppPreferences.getInstance().get(this, "scode"));
            params.put("Source", "MOVE");

            new ServiceHandler(this).StringRequest(Request.Method.POST, params, url, true, new ServiceHandler.VolleyCallback1() {
                @Override
                public void onSuccess(String data) {
                    try {
                        JSONObject resultJson = new JSONObject(data.toString());
                        String ResponseData = resultJson.getString("ResponseData");
                        String ResponseCode = resultJson.getString("ResponseCode");
                        String ResponseMessage = resultJson.getString("ResponseMessage");

                        Log.d("DAta", ResponseData);

                        // Code 00 only sets the sendSMS field. Any other code shows the server's
                        // ResponseMessage as a long toast.
                        if (ResponseCode.equalsIgnoreCase("00")) {
                            sendSMS = true;

                        } else {
                            Toast.makeText(getApplicationContext(),ResponseMessage, Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        Log.v("Message", e.getLocalizedMessage());
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    // An authentication failure logs the user out through Common.logoutUser. No
                    // other error type is handled here.
                    if (error instanceof AuthFailureError)
                        Common.logoutUser(EplusStatus.this);

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Asks the server for the pins of the transaction whose id is held in txtBalance. The reply's
     * pins become status rows with an amount of "0" and are shown in the status panel. The rows
     * are appended, so the caller must clear the lists first, as the NOT IN SYSTEM handler does.
     */
    void ViewDetailsByTrans_No() {
        String url = "https://loyalty.example/api/Transction/GetPinDetailSummeryMob";

        JSONObject params = new JSONObject();
        try {
            params.put("ActionType", "GetPinDetailsByTranNo");
            params.put("PinDetail", txtBalance.getText().toString());

            new ServiceHandler(this).StringRequest(Request.Method.POST, params, url, true, new ServiceHandler.VolleyCallback1() {
                @Override
                public void onSuccess(String data) {
                    try {
                        JSONObject resultJson = new JSONObject(data.toString());
                        String ResponseData = resultJson.getString("ResponseData");
                        String ResponseCode = resultJson.getString("ResponseCode");

                        Log.d("DAta", ResponseData);

                        if (ResponseCode.equalsIgnoreCase("00")) {
                            // ResponseData holds the array as a JSON string, so it is parsed a
                            // second time. Each element supplies s_PIN and s_Status; a reply
                            // holding two objects produces two rows.
                            JSONArray jsonArray = new JSONArray(resultJson.getString("ResponseData"));

                            Pin_No = new String[jsonArray.length()];
                            Pin_Status = new String[jsonArray.length()];

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject explrObject = (JSONObject) jsonArray.get(i);

                                Pin_No[i] = (String) explrObject.get("s_PIN");
                                Pin_Status[i] = (String) explrObject.get("s_Status");

                                Lsts.add(Pin_Status[i]);
                                Lpin.add(Pin_No[i]);
                                Lamt.add("0");
                            }

                            // An empty array leaves the lists empty and only shows a toast, so the
                            // summary panel stays visible.
                            if(Lsts.size()==0){
                                Toast.makeText(EplusStatus.this,"empty",Toast.LENGTH_SHORT).show();
                            }else {
                                Lsumary.setVisibility(View.GONE);
                                Vsumary.setVisibility(View.VISIBLE);
                                Lstatus.setVisibility(View.VISIBLE);

                                lstAdapter = new ListAdapterEle(EplusStatus.this,Lpin,Lamt,Lsts);
                                listPin.setAdapter(lstAdapter);
                                lstAdapter.notifyDataSetChanged();
                            }

                        } else if (ResponseCode.equalsIgnoreCase("01")) {
                            Toast.makeText(EplusStatus.this, "user not found", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(EplusStatus.this, "user not registered", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        Log.v("Message", e.getLocalizedMessage());
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    if (error instanceof AuthFailureError)
                        Common.logoutUser(EplusStatus.this);

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Shows a platform AlertDialog that cannot be cancelled by touching outside it. Its single ok
     * button dismisses it.
     */
    public void showAlertI(String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();;
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Captures the window's root view as a bitmap and writes it as a JPEG to external storage, in
     * a file named from the current date's string form. It then inserts the bitmap into the media
     * store and offers the resulting URI to a share chooser. If the capture fails, bitmap stays
     * null and the share step fails into its catch, which requests storage permission.
     */
    public void shareImage(){

        String mPath;

        Date now = new Date();
        android.text.format.DateFormat.format("yyyy-MM-dd_hh:mm:ss", now);

        Bitmap bitmap=null;
        try {
            // image file on external storage, named after the current date
            mPath = Environment.getExternalStorageDirectory().toString() + "/" + now + ".jpg";

            // create bitmap screen capture
            View v1 = getWindow().getDecorView().getRootView();
            // The cache is copied with createBitmap before it is disabled, because disabling the
            // drawing cache releases it.
            v1.setDrawingCacheEnabled(true);
            bitmap = Bitmap.createBitmap(v1.getDrawingCache());
            v1.setDrawingCacheEnabled(false);

            File imageFile = new File(mPath);

            // JPEG quality 100 asks the encoder for its highest quality setting.
            FileOutputStream outputStream = new FileOutputStream(imageFile);
            int quality = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            outputStream.flush();
            outputStream.close();

        } catch (Throwable e) {
            // capture or file handling may fail
            e.printStackTrace();
        }

        try {
            Uri uri = getImageUri(getApplicationContext(), bitmap);
            // The text sent along with the image is the capture time in Date's default string
            // form.
            String stringMessage = String.valueOf(now);
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, stringMessage);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            // The read-URI flag lets the receiving app open the media store content URI.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(shareIntent, "Share using"));
        }catch (Exception e){
            requestExtStoragePermission();
            e.printStackTrace();
        }
    }

}
