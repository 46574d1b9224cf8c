/*
 * Lists the redemption options a user may pick and launches the chosen one. On creation it fills
 * the header from stored preferences, shows the notification badge and calls GetRedemtionOptions,
 * which posts the user's mobile number and shows or hides each tile by the RedType names returned.
 * Each tile click checks connectivity, then CheckRedemtionOptions fetches the same list again, so
 * availability is judged on fresh data before the static ClassName is set and FragmentActivity is
 * started. The btnPayTm option goes through GetBankAccountNos, which reads that button's
 * visibility as state to choose between an alert, opening the flow or toggling the tile.
 */
package com.lorvivio.app.electrician;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.lorvivio.app.electrician.Common.AppStatus;
import com.lorvivio.app.electrician.Common.Common;
import com.lorvivio.app.electrician.Common.ServiceHandler;
import com.lorvivio.app.electrician.preferences.AppPreferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Redemption extends AppCompatActivity {
    ImageView voucher,RechargeL,HomeImage,layBankTransfer,btnPayTm,imgSynch;
    /**
     * Static, so the values are shared beyond this instance; onCreate sets isFirst to true each
     * time the activity is created.
     */
    public static boolean isFirst,isRedeem;
    TextView BName, UserNo;
    DBhelper dbHelper1;
    /**
     * Set just before each FragmentActivity launch to "Top_Up", "Bank_Transfer", "Voucher" or
     * "Paytm"; the launched intents carry no extras, so this static field is the only value here
     * that marks which flow was chosen.
     */
    public static String ClassName;
    String[] AccNos;
    /**
     * Account numbers whose s_AccountStatus equals "Approved" ignoring case, appended by
     * GetBankAccountNos; a non-empty list makes the user count as bank-transfer eligible.
     */
    ArrayList<String> accNos=new ArrayList<>();
    /**
     * RedType names from the latest mapping response; both fetch methods replace it with a new
     * list before checking the response code, so a non-"00" response leaves it empty.
     */
    ArrayList<String> listRed=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redemption);
        isFirst = true;
        voucher = (ImageView) findViewById(R.id.lay_vou);
        RechargeL = (ImageView) findViewById(R.id.layRecharge);
        layBankTransfer=(ImageView) findViewById(R.id.layBankTransfer);
        btnPayTm=(ImageView) findViewById(R.id.layPayTm);
        imgSynch = (ImageView) findViewById(R.id.imageNotify);


        HomeImage = (ImageView) findViewById(R.id.imageHome);
        HomeImage.setVisibility(View.VISIBLE);
        HomeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Redemption.this, HomeActivity.class);
                // CLEAR_TOP brings an existing HomeActivity in this task forward and finishes the
                // activities above it, rather than stacking another copy on top.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });


        imgSynch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the static HomeActivity.isNoti flag before the launch; apart from that this
                // is the same CLEAR_TOP navigation as the home icon.
                HomeActivity.isNoti = true;
                Intent i = new Intent(Redemption.this, HomeActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });
        BName = (TextView) findViewById(R.id.textShopName);
        UserNo = (TextView) findViewById(R.id.textUserNo);
        BName.setText(AppPreferences.getInstance().get(Redemption.this, "uname"));
        UserNo.setText(AppPreferences.getInstance().get(Redemption.this, "elemob"));


        TextView txtCount = (TextView) findViewById(R.id.textCount);
        dbHelper1 = new DBhelper(Redemption.this);
        // CountNotification returns its count as a String; the badge is hidden only for exactly
        // "0" and otherwise shows the text as returned, e.g. "3".
        String count = dbHelper1.CountNotification();
        if (count.equals("0")) {
            txtCount.setVisibility(View.GONE);

        }
        else{
            txtCount.setVisibility(View.VISIBLE);
            txtCount.setText(count);
        }

        // The request is asynchronous, so tiles keep their layout visibility until the response
        // arrives; the click handlers do not rely on it because each fetches the list again.
        GetRedemtionOptions();
        // Tile codes passed to CheckRedemtionOptions are "0" top-up, "1" bank transfer, "2"
        // btnPayTm and "3" voucher.
        voucher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Like the other buttons, the voucher path checks connectivity before any request.
                if (AppStatus.getInstance(Redemption.this).isOnline()) {
                    CheckRedemtionOptions("3");
                } else {
                    showAlert("NEED INTERNET CONNECTIVITY TO REDEEM VOUCHER!");
                }
            }
        });
        btnPayTm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean IsConnected = AppStatus.getInstance(Redemption.this).isOnline();
                if(IsConnected) {
                    CheckRedemtionOptions("2");
                }
                else {
                    showAlert("NEED INTERNET CONNECTIVITY TO DO PAYTM TRANSFER!");
                }
            }
        });
        RechargeL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean IsConnected = AppStatus.getInstance(Redemption.this).isOnline();
                if (IsConnected) {
                    CheckRedemtionOptions("0");
                } else {
                    showAlert("NEED INTERNET CONNECTIVITY TO DO MOBILE TOPUP!");
                }
            }
        });
        layBankTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean IsConnected = AppStatus.getInstance(Redemption.this).isOnline();
                if (IsConnected) {
                    CheckRedemtionOptions("1");
                } else {
                    showAlert("NEED INTERNET CONNECTIVITY TO PERFORM BANK TRANSFER!");
                }
            }
        });
    }

    /**
     * Modal error that back or an outside touch cannot close; its only button, Exit, just
     * dismisses the dialog and leaves the activity open.
     */
    public void showAlert(String Message){
        AlertDialog.Builder builder = new AlertDialog.Builder(Redemption.this);
        builder.setTitle("Error Message");
        builder.setMessage(Message)
                .setCancelable(false)
                .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Posts a Select action for the stored usercode and collects approved accounts into accNos.
     * The outcome depends on btnPayTm's visibility at that moment: after a tile click it is
     * visible, so an approved account shows the bank-transfer-only alert and none opens the
     * "Paytm" flow; after onNewIntent it is gone, so an approved account removes "PAY TM" from
     * listRed and keeps the tile hidden, while none makes the tile visible.
     */
    void GetBankAccountNos() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionTypes", "Select");
            jsonObject.put("UserCode", AppPreferences.getInstance().get(this, "usercode"));
            ServiceHandler service = new ServiceHandler(this);
            service.StringRequest(Request.Method.POST, jsonObject, "https://rewards-api.example/api/EmployeeUser/GetBankDetails", true, new ServiceHandler.VolleyCallback1() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject obj = new JSONObject(result.toString());
                        // getString throws JSONException when a key is absent, and the catch below
                        // only logs it, so the user sees nothing; ResponseData comes back as JSON
                        // text whether the server sent an array or a string holding one, and new
                        // JSONArray parses it.
                        String Result = obj.getString("ResponseData");
                        String ResultCode = obj.getString("ResponseCode");
                        String ErrorMsg = obj.getString("ResponseMessage");
                        Log.d("DAta", Result);
                        // "00" is the success code; any other code shows the server's
                        // ResponseMessage as a long toast.
                        if (ResultCode.equalsIgnoreCase("00")) {
                            JSONArray jsonArray = new JSONArray(obj.getString("ResponseData"));
                            int length = jsonArray.length();
                            AccNos = new String[length];
                            for (int i = 0; i < length; i++) {
                                JSONObject c = (JSONObject) jsonArray.get(i);
                                // c.get throws JSONException for an entry without the key, which
                                // ends the whole loop in the catch.
                                String Status=String.valueOf(c.get("s_AccountStatus"));
                                if(Status.equalsIgnoreCase("Approved")){
                                    accNos.add(String.valueOf(c.get("s_BankAccountNo")));
                                }
                            }

                            // Example: two accounts, one "Approved" and one "Pending", leave
                            // accNos with size 1, so this branch runs.
                            if(accNos.size()>0) {

                                if (btnPayTm.getVisibility() == View.VISIBLE) {
                                    Common.showAlertHome(Redemption.this, "YOU ARE ELIGIBLE FOR BANK TRANSFER ONLY AS YOUR DBT IS APPROVED");
                                } else {
                                    listRed.remove("PAY TM");
                                    btnPayTm.setVisibility(View.GONE);
                                }
                            }
                            else{
                                if (btnPayTm.getVisibility() == View.VISIBLE) {
                                    Intent intent11 = new Intent(Redemption.this, FragmentActivity.class);
                                    ClassName = "Paytm";
                                    startActivity(intent11);
                                }
                                else{
                                    btnPayTm.setVisibility(View.VISIBLE);
                                }
                            }

                            // Checked after the btnPayTm handling, so a list of just ["PAY TM"]
                            // with an approved account becomes [] above and the no-options alert
                            // appears.
                            if(listRed.size()==0){
                                Common.showAlertHome(Redemption.this,"CURRENTLY THERE ARE NO REDEMPTION OPTION AVAILABLE");
                            }
                        } else {
                            Toast.makeText(Redemption.this, ErrorMsg, Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        Log.v("Message", e.getLocalizedMessage());
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(VolleyError result) {
                    // Only an authentication failure is handled, by logging the user out; other
                    // network errors pass silently here.
                    if (result instanceof AuthFailureError) {
                        Common.logoutUser(Redemption.this);
                    }
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets tile visibility from the mapping for the stored mobile number with Source "MOVE":
     * "Recharge" drives RechargeL, "Payment Transfer" layBankTransfer, "Voucher" voucher, and "PAY
     * TM" either hands off to GetBankAccountNos or hides btnPayTm. Names are matched exactly by
     * List.contains, so any difference in case or spacing hides a tile.
     */
    void GetRedemtionOptions() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("MobileNo", AppPreferences.getInstance().get(this, "elemob"));
            jsonObject.put("Source", "MOVE");

            ServiceHandler service = new ServiceHandler(this);
            service.StringRequest(Request.Method.POST, jsonObject, "https://rewards-api.example/api/AdminMaster/GetSalesOfficeRedTypeMapping", true, new ServiceHandler.VolleyCallback1() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject obj = new JSONObject(result.toString());
                        String Result = obj.getString("ResponseData");
                        String ResultCode = obj.getString("ResponseCode");
                        String ErrorMsg = obj.getString("ResponseMessage");
                        Log.d("DAta", Result);
                        listRed=new ArrayList<>();
                        if (ResultCode.equalsIgnoreCase("00")) {
                            JSONArray jsonArray = new JSONArray(obj.getString("ResponseData"));
                            // An empty array shows the home alert and leaves every tile at its
                            // previous visibility.
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject c = (JSONObject) jsonArray.get(i);
                                    listRed.add(String.valueOf(c.get("RedType")));
                                }

                                if (listRed.contains("Recharge")) {
                                    RechargeL.setVisibility(View.VISIBLE);
                                } else {
                                    RechargeL.setVisibility(View.GONE);
                                }
                                if (listRed.contains("Payment Transfer")) {
                                    layBankTransfer.setVisibility(View.VISIBLE);
                                } else {
                                    layBankTransfer.setVisibility(View.GONE);
                                }
                                if (listRed.contains("PAY TM")) {
                                    // btnPayTm's visibility is left to GetBankAccountNos, which
                                    // makes a second request before deciding.
                                    GetBankAccountNos();
                                } else {
                                    btnPayTm.setVisibility(View.GONE);
                                }

                                if (listRed.contains("Voucher")) {
                                    voucher.setVisibility(View.VISIBLE);
                                } else {
                                    voucher.setVisibility(View.GONE);
                                }


                            } else {
                                Common.showAlertHome(Redemption.this, "CURRENTLY THERE ARE NO REDEMPTION OPTION AVAILABLE");
                            }

                        } else {
                            Toast.makeText(Redemption.this, ErrorMsg, Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        Log.v("Message", e.getLocalizedMessage());
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(VolleyError result) {
                    if (result instanceof AuthFailureError) {
                        Common.logoutUser(Redemption.this);
                    }
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-fetches the option list and acts on one tile code only if that tile's RedType is still
     * present, otherwise showing showAlertDialog. The code is mapped to an int first; an unknown
     * code leaves option at -1, which matches no case, so nothing further happens. Example: "1"
     * with a list containing "Payment Transfer" sets ClassName to "Bank_Transfer" and starts
     * FragmentActivity.
     */
    void CheckRedemtionOptions(String opt) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("MobileNo", AppPreferences.getInstance().get(this, "elemob"));
            jsonObject.put("Source", "MOVE");

            ServiceHandler service = new ServiceHandler(this);
            service.StringRequest(Request.Method.POST, jsonObject, "https://rewards-api.example/api/AdminMaster/GetSalesOfficeRedTypeMapping", true, new ServiceHandler.VolleyCallback1() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject obj = new JSONObject(result.toString());
                        String Result = obj.getString("ResponseData");
                        String ResultCode = obj.getString("ResponseCode");
                        String ErrorMsg = obj.getString("ResponseMessage");
                        Log.d("DAta", Result);
                        listRed=new ArrayList<>();
                        if (ResultCode.equalsIgnoreCase("00")) {
                            JSONArray jsonArray = new JSONArray(obj.getString("ResponseData"));
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject c = (JSONObject) jsonArray.get(i);
                                    listRed.add(String.valueOf(c.get("RedType")));
                                }

                                int option=-1;
                                switch (opt) {
                                    case "0":
                                        option = 0;
                                        break;
                                    case "1":
                                        option = 1;
                                        break;
                                     case "2":
                                        option = 2;
                                        break;
                                    case "3":
                                        option = 3;
                                        break;
                                }
                                switch (option){
                                    case 0:
                                        if (listRed.contains("Recharge")) {
                                            Intent intent = new Intent(Redemption.this, FragmentActivity.class);
                                            ClassName = "Top_Up";
                                            startActivity(intent);
                                        } else {
                                            showAlertDialog("CURRENTLY THIS REDEMPTION OPTION IS NOT AVAILABLE");
                                        }
                                        break;
                                    case 1:

                                        if (listRed.contains("Payment Transfer")) {
                                            Intent intent1 = new Intent(Redemption.this, FragmentActivity.class);
                                            ClassName = "Bank_Transfer";
                                            startActivity(intent1);
                                        } else {
                                            showAlertDialog("CURRENTLY THIS REDEMPTION OPTION IS NOT AVAILABLE");
                                        }
                                        break;
                                    case 2:

                                        // No screen is opened directly; GetBankAccountNos decides,
                                        // and since the tile was just clicked btnPayTm is normally
                                        // visible at this point.
                                        if (listRed.contains("PAY TM")) {
                                            GetBankAccountNos();
                                        } else {
                                            showAlertDialog("CURRENTLY THIS REDEMPTION OPTION IS NOT AVAILABLE");
                                        }
                                        break;
                                    case 3:

                                        if (listRed.contains("Voucher")) {
                                            // Connectivity is checked again because the list
                                            // arrives asynchronously, some time after the
                                            // click-time check.
                                            boolean IsConnected = AppStatus.getInstance(Redemption.this).isOnline();
                                            if(IsConnected) {
                                                Intent intent2 = new Intent(Redemption.this, FragmentActivity.class);
                                                ClassName = "Voucher";
                                                startActivity(intent2);
                                            }
                                            else {
                                                showAlert("NEED INTERNET CONNECTIVITY TO REDEEM VOUCHER!");
                                            }
                                        } else {
                                            showAlertDialog("CURRENTLY THIS REDEMPTION OPTION IS NOT AVAILABLE");
                                        }
                                        break;


                                }


                            } else {
                                Common.showAlertHome(Redemption.this, "CURRENTLY THERE ARE NO REDEMPTION OPTION AVAILABLE");
                            }

                        } else {
                            Toast.makeText(Redemption.this, ErrorMsg, Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        Log.v("Message", e.getLocalizedMessage());
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(VolleyError result) {
                    // Unlike the other two requests, non-auth errors here are shown as a short
                    // toast with the error's text.
                    if (result instanceof AuthFailureError) {
                        Common.logoutUser(Redemption.this);
                    } else {
                        Toast.makeText(Redemption.this, result.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike showAlert, OK starts Redemption again instead of only dismissing, so the option list
     * is reloaded, either in a new instance or through onNewIntent depending on how the activity
     * is launched.
     */
    public void showAlertDialog(String Msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(Msg).setCancelable(false)
                .setNegativeButton(getString(R.string.ok), new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int id) {
                        startActivity(new Intent(Redemption.this,Redemption.class));

                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Toast.makeText(this, "done", Toast.LENGTH_SHORT).show();
        btnPayTm.setVisibility(View.GONE);
        GetRedemtionOptions();
    }

    @Override
    public void onBackPressed() {
        // Starts HomeActivity and finishes this one instead of calling super, so back lands on
        // home and Redemption leaves the stack.
        startActivity(new Intent(Redemption.this, HomeActivity.class));
        finish();
    }


}
