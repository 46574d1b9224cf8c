/*
 * Shows the user's scheme balances, lets them pick an approved bank account and moves an amount
 * from the scheme balance to that account. Control runs as a chain of callbacks: onCreateView
 * starts RefereshBalance, whose success loads the accounts through GetBankAccountNos. The transfer
 * button validates the amount and calls CheckImeinew, which checks the device and the user's
 * status before GetOTPMethod asks for an OTP and BankTransferReedem submits the transfer. A
 * successful transfer sets isRedeem and calls RefereshBalance again, which then shows the server's
 * message (Redmessage) instead of reloading accounts. The amount check relies on RefereshBalance
 * having stored "sbalance" in preferences, and BankTransferReedem relies on GetOTPMethod having
 * set Enterotp.
 */
package com.lorvivio.app.electrician.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.lorvivio.app.electrician.CheckPass;
import com.lorvivio.app.electrician.Common.AppStatus;
import com.lorvivio.app.electrician.Common.Common;
import com.lorvivio.app.electrician.Common.EncryptionUtility;
import com.lorvivio.app.electrician.Common.ServiceHandler;
import com.lorvivio.app.electrician.DBhelper;
import com.lorvivio.app.electrician.HomeActivity;
import com.lorvivio.app.electrician.R;
import com.lorvivio.app.electrician.preferences.AppPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankTransfer extends Fragment {
    TextView texttimeC,textDateC;
    EditText editPointRedeem;
    public static ProgressDialog progress;
    Button btnTransfer;
    DBhelper dbh;
    EditText Enterotp;
    /**
     * Preference key whose value is sent as SchemeName in the redemption request built by
     * BankTransferReedem.
     */
    public static final String SCHEME_CODE = "scode";
    /**
     * Must stay equal to the "stime" literal that RefereshBalance writes, because the sync-time
     * view is read back through this constant.
     */
    public static final String SYNC_TIME = "stime";
    ImageButton Accountbtn;
    /**
     * message holds the last redemption response's text for the error alerts; Redmessage keeps the
     * same text for the success alert that RefereshBalance shows after a completed transfer.
     */
    String data = null, message,Redmessage;
    AutoCompleteTextView txtAccNo;
    LinearLayout Lpoint;
    TextView tLnr, sLnr, txtScheme, txtBankName, txtIfsc;
    ProgressDialog progress1 = null;
    /**
     * Parallel arrays indexed by position in the GetBankDetails response. Only "Approved" rows get
     * account, IFSC and bank name; other rows stay null. isVerified is the IsVerify flag taken
     * from the last row of the CheckIMEI response.
     */
    String AccNos[], BankName[], IfscCOde[], Status[],isVerified;
    String sBal = "", TotalBalance = "", balance = null, balance1 = null, IMEI;
    /**
     * Set to true only after a redemption returns code "00". While it is true, RefereshBalance
     * shows the redemption alert instead of fetching bank accounts again.
     */
    boolean isRedeem = false;
    LinearLayout lBankName, lIfsc;
    /**
     * Approved account numbers in server order, used as the dropdown's data. It is created empty
     * in init and filled asynchronously by GetBankAccountNos.
     */
    ArrayList<String> AccNo1;
    ArrayAdapter<String> adapter1;
    /**
     * Countdown for the OTP dialog. It is cancelled in every path that closes that dialog, so it
     * cannot fire onFinish after a choice has been made.
     */
    CountDownTimer otpTimer;
    public int counter;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views must be bound by init before RefereshBalance runs, because its success callback
        // writes into them.
        View view = inflater.inflate(R.layout.frg_bank_transfer, container, false);
        init(view);
        RefereshBalance();
        Accountbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter is rebuilt on every tap, so the dropdown shows whatever AccNo1 holds
                // by then, including accounts added after the view was created.
                adapter1 = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, AccNo1);
                txtAccNo.setAdapter(adapter1);
                txtAccNo.showDropDown();
            }
        });


        btnTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: empty text, then the numeric pattern, which accepts "25",
                // "25." and ".5" and rejects "-5", "1.2.3" and "abc". Only text that passes both
                // reaches Double.parseDouble below, so parsing cannot throw on the typed amount.
                if (editPointRedeem.getText().toString().length() == 0) {
                    editPointRedeem.setError("Can not be blank");
                }
                else if (!editPointRedeem.getText().toString().matches("\\d+\\.?\\d*|\\.\\d+")) {
                    editPointRedeem.setError("ENTER AMOUNT BETWEEN 10.00 to 5000.00!");
                }
                else{
                    // Empty and non-numeric text is caught above. The scheme balance read from
                    // preferences is the value stored by RefereshBalance.
                    Double Rvalue = Double.parseDouble(editPointRedeem.getText().toString());
                    Double Sbalance = Double.parseDouble(AppPreferences.getInstance().get(getActivity(), "sbalance"));

                    // The balance check comes before the range check. With a scheme balance of
                    // 300, entering 500 shows the "Less than Scheme Balance" error, not the range
                    // error. Entering 7.5 against that balance fails the lower bound of 10.
                    if (Sbalance < Rvalue){
                        editPointRedeem.setError("Enter Amount should be Less than Scheme Balance");
                    }else if(Rvalue<10){
                        editPointRedeem.setError("ENTER AMOUNT BETWEEN 10.00 to 5000.00!");
                    }
                    else if(Rvalue>5000){
                        editPointRedeem.setError("ENTER AMOUNT BETWEEN 10.00 to 5000.00!");
                    }
                    else {
                        // Only the device and user check runs here; the OTP and the transfer
                        // follow from its callback.
                        if (AppStatus.getInstance(getActivity()).isOnline()){
                            CheckImeinew();
                        }else {
                            Toast.makeText(getActivity(),"NEED INTERNET CONNECTIVITY TO PERFORM BANK TRANSFER!",Toast.LENGTH_LONG).show();
                        }
                    }


                }


            }
        });
        // Same behaviour as the account button, so tapping the field itself also opens the full
        // list.
        txtAccNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adapter1 = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, AccNo1);
                txtAccNo.setAdapter(adapter1);
                txtAccNo.showDropDown();
            }
        });
        txtAccNo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing the amount forces it to be entered again for the newly selected
                // account.
                editPointRedeem.setText("");
                String item = (String) parent.getItemAtPosition(position);
                // Maps the chosen text back to its server position. If the response was [pending
                // A, approved B], AccNos is [null, B] and AccNo1 is [B]; picking B gives index 1,
                // so BankName[1] and IfscCOde[1] are shown.
                List list = Arrays.asList((AccNos));
                int i = list.indexOf(item);
                lIfsc.setVisibility(View.VISIBLE);
                lBankName.setVisibility(View.VISIBLE);
                Lpoint.setVisibility(View.VISIBLE);
                btnTransfer.setVisibility(View.VISIBLE);
                txtBankName.setText(String.valueOf(BankName[i]));
                txtIfsc.setText(String.valueOf(IfscCOde[i]));
            }
        });

        return view;
    }


    public void init(View view) {
        // Uses static views owned by HomeActivity; the host must be that activity with those
        // fields already set.
        HomeActivity.mlayout.setVisibility(View.VISIBLE);
        dbh = new DBhelper(getActivity());
        AccNo1 = new ArrayList<>();
        tLnr = (TextView) view.findViewById(R.id.lnrT);
        txtScheme = (TextView) view.findViewById(R.id.textScheme);
        sLnr = (TextView) view.findViewById(R.id.lnrS);
        textDateC = (TextView) view.findViewById(R.id.textDateC1);
        texttimeC = (TextView) view.findViewById(R.id.texttimeC1);
        txtAccNo = (AutoCompleteTextView) view.findViewById(R.id.dr);
        lBankName = (LinearLayout) view.findViewById(R.id.lnrbankName);
        lIfsc = (LinearLayout) view.findViewById(R.id.lnrIfsc);
        Lpoint = (LinearLayout) view.findViewById(R.id.liner123);
        editPointRedeem = (EditText) view.findViewById(R.id.editPoints);
        btnTransfer = (Button) view.findViewById(R.id.btnTransfer);
        Accountbtn = (ImageButton) view.findViewById(R.id.btnAccount);
        txtBankName = (TextView) view.findViewById(R.id.txtbankName);
        txtIfsc = (TextView) view.findViewById(R.id.txtIfsc);
        editPointRedeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the drawer image while the amount is being edited. The keyboard listener
                // below and the Done handler bring it back.
                HomeActivity.imgDrawer.setVisibility(View.GONE);
            }
        });
        editPointRedeem.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editPointRedeem.setOnEditorActionListener(new DoneOnEditorActionListener());

        // Ties the drawer image to the keyboard: it is hidden while the keyboard is open and shown
        // again when the keyboard closes.
        KeyboardVisibilityEvent.setEventListener(
                getActivity(),
                new KeyboardVisibilityEventListener() {
                    @Override
                    public void onVisibilityChanged(boolean isOpen) {
                        if (isOpen) {
                            HomeActivity.imgDrawer.setVisibility(View.GONE);
                        } else {
                            HomeActivity.imgDrawer.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }


    /**
     * Handles only the Done action: it hides the keyboard and restores the drawer image, returning
     * true to consume the event. Other actions return false and keep their default handling.
     */
    class DoneOnEditorActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                HomeActivity.imgDrawer.setVisibility(View.VISIBLE);
                return true;
            }
            return false;
        }
    }

    /**
     * Loads the user's bank accounts and fills the parallel arrays and AccNo1. It is reached only
     * from RefereshBalance's success path while no redemption has completed.
     */
    void GetBankAccountNos() {
        try {
            JSONObject mainObject = new JSONObject();
            mainObject.put("ActionTypes", "Select");
            mainObject.put("UserCode", AppPreferences.getInstance().get(getActivity(), "usercode"));
            Log.i("MobileNumber", mainObject.toString());
            JSONObject parentObj = new JSONObject(mainObject.toString());
            String url = "https://loyaltyservices.example/api/EmployeeUser/GetBankDetails";
            ServiceHandler serviceHandler = new ServiceHandler(getContext());
            serviceHandler.StringRequest(Request.Method.POST, parentObj, url, true, new ServiceHandler.VolleyCallback1() {
                @Override
                public void onSuccess(String res) {
                    Log.e("Im in c", "");
                    try {
                        JSONObject reader = new JSONObject(res.toString());
                        String data = reader.getString("ResponseData");
                        String code = reader.getString("ResponseCode");
                        String msg = reader.getString("ResponseMessage");
                        Log.d("DAta", data);
                        // On any code other than "00" the server's message is shown as a toast and
                        // the arrays are left unchanged.
                        if (code.equalsIgnoreCase("00")) {
                            JSONArray jsonArray = new JSONArray(reader.getString("ResponseData"));
                             AccNos = new String[jsonArray.length()];
                             IfscCOde = new String[jsonArray.length()];
                             BankName = new String[jsonArray.length()];
                             Status = new String[jsonArray.length()];

                            for (int p = 0; p < jsonArray.length(); p++) {
                                JSONObject jsonObject1 = (JSONObject) jsonArray.get(p);
                                // A status other than exactly "Approved" (case-sensitive) leaves
                                // that row's entries null and keeps it out of the dropdown.
                                Status[p] = (String) jsonObject1.get("s_AccountStatus");


                                if (Status[p].equals("Approved")) {
                                    AccNos[p] = (String) jsonObject1.get("s_BankAccountNo");
                                    IfscCOde[p] = (String) jsonObject1.get("s_IFSCCode");
                                    BankName[p] = (String) jsonObject1.get("s_BankName");

                                }
                                if (Status[p].equals("Approved")){
                                    AccNo1.add(AccNos[p]);
                                }
                            }
                            // With no approved account the alert sends the user back to
                            // HomeActivity, so the transfer screen is never usable in that state.
                            if (AccNo1.size()==0){
                                showAlert1("YOU EITHER HAVEN'T ADDED THE BANK DETAILS YET OR YOUR BANK DETAILS ARE UNDER APPROVAL PROCESS PLEASE ADD THE BANK DETAILS OR CHECK THE STATUS FROM BANK DETAILS TAB!");
                            }else {
                                Toast.makeText(getActivity(), "Select Account No.", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        Log.v("Message", e.getLocalizedMessage());
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    // An authentication failure logs the user out; other network errors are
                    // ignored, leaving the account list empty.
                    if(error instanceof AuthFailureError){
                        Common.logoutUser(getActivity());
                    }

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server to send an OTP to the stored mobile number, which is sent encrypted.
     */
    void GetOtp() {

        String url = "https://loyaltyservices.example/api/Authorize/GetOTP";
        JSONObject parentObj = new JSONObject();
        try {
            parentObj.put("MobileNo", EncryptionUtility.encrypt(AppPreferences.getInstance().get(getActivity(), "elemob")));
            parentObj.put("ISRLM", "Y");
            parentObj.put("SOURCE", "MOVE");
            parentObj.put("Messege", "Bank Transfer through Sample App");
            ServiceHandler serviceHandler = new ServiceHandler(getActivity());
            // Both callbacks are empty, so the result of this request changes nothing on screen.
            // GetOTPMethod opens the entry dialog straight after calling this method.
            serviceHandler.StringRequest(Request.Method.POST, parentObj, url, true, new ServiceHandler.VolleyCallback1() {
                @Override
                public void onSuccess(String res) {
                }

                @Override
                public void onError(VolleyError error) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Submits the transfer with the entered amount, the OTP, the selected account and its bank
     * details. It needs Enterotp, which is set only in GetOTPMethod, and is called only from that
     * dialog's OK button.
     */
    void BankTransferReedem() {
        try {
           // The request is assembled as text. The typed values (amount, OTP and account number)
           // go through jsonEscape, so a quote or backslash in them cannot end the JSON string
           // early. The amount is sent both as ProductPrice and as RedemmValue.
           String requestJson= "{\"reddet\":[{\"ProductCode\":\"REDP00319\",\"ProductName\":\"Yes Bank\",\"ProductQuantity\":\"1\",\"ProductPrice\":\""+jsonEscape(editPointRedeem.getText().toString())+"\"}],\"RedeemType\":\"YesBankTransfer\",\"MobileNo\":\""+AppPreferences.getInstance().get(getActivity(), "elemob")+"\",\"SchemeName\":\""+AppPreferences.getInstance().get(getActivity(), SCHEME_CODE)+"\",\"OTP\":\""+jsonEscape(Enterotp.getText().toString())+"\",\"RedemmValue\":\""+jsonEscape(editPointRedeem.getText().toString())+"\",\"AccountNo\":\""+jsonEscape(txtAccNo.getText().toString())+"\",\"BankName\":\""+txtBankName.getText().toString()+"\",\"IFSCCode\":\""+txtIfsc.getText().toString()+"\",\"Source\":\"MOVe\",\"CreatedBy\":\""+AppPreferences.getInstance().get(getActivity(), "elemob")+"\"}";

            Log.i("MobileNumber", requestJson);
            // Parsing the assembled text here raises JSONException before any request is sent if
            // the result is not valid JSON.
            JSONObject parentObj = new JSONObject(requestJson);
            String url = "https://loyaltyservices.example/api/Transction/Redeemption";
            ServiceHandler serviceHandler = new ServiceHandler(getActivity());
            serviceHandler.StringRequest(Request.Method.POST, parentObj, url, true, new ServiceHandler.VolleyCallback1() {
                @Override
                public void onSuccess(String res) {
                    // Cleared first so the catch below never shows a message left over from an
                    // earlier response.
                    message = null;
                    Log.d("DAta", res.toString());
                    try {
                        // the response may arrive as an escaped, quoted JSON string
                        JSONObject reader = new JSONObject(res.toString().replaceAll("\\\\","").replaceAll("^\"|\"$", ""));
                        String data = reader.getString("ResponseData");
                        String code = reader.getString("ResponseCode");
                         message = reader.getString("ResponseMessage");
                        Redmessage=reader.getString("ResponseMessage");
                        Log.d("DAta", res.toString());
                        // On success the balance refresh, not this callback, shows Redmessage, so
                        // the alert appears only after the new balances are stored. Offline, only
                        // a toast is shown and no success alert appears.
                        if (code.equalsIgnoreCase("00")) {
                            isRedeem = true;
                            if (AppStatus.getInstance(getActivity()).isOnline()){
                                RefereshBalance();
                            }else {
                                Toast.makeText(getActivity(),"NEED INTERNET CONNECTIVITY TO REFERSH THE BALANCE!",Toast.LENGTH_SHORT).show();
                            }


                        }
                        else if (code.equalsIgnoreCase("01")){
                            // Code "01" shows the server's reason and returns to HomeActivity; any
                            // other code produces no visible result.
                            showAlert2(message);
                        }
                    } catch (JSONException e) {
                        // Shows whatever message was read before the failure, which is null if
                        // ResponseMessage was never reached.
                        Log.v("Message", e.getLocalizedMessage());
                        showAlert2(message);

                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    if(error instanceof AuthFailureError){
                        Common.logoutUser(getActivity());
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // escapes a value for use inside a quoted JSON string
    static String jsonEscape(String value) {
        // JSONObject.quote wraps the escaped text in quotes, and the substring drops them. For
        // example, a"b becomes a\"b, and an empty value gives an empty result.
        String quoted = JSONObject.quote(value);
        return quoted.substring(1, quoted.length() - 1);
    }

    /**
     * Gate before the OTP step: it checks that the account is registered on this device and that
     * the user's type, status and verification allow a transfer. Only the UTC0003 case, when
     * active and verified, continues to GetOTPMethod.
     */
    void CheckImeinew() {
        String url = "https://loyaltyservices.example/api/Authorize/AppCredentailNEW";
        try {
            JSONObject mainObject = new JSONObject();
            // The mobile number and IMEI come from preferences and are encrypted before sending.
            // The server's IMEI is decrypted below for comparison.
            mainObject.put("MobileNumber", EncryptionUtility.encrypt(AppPreferences.getInstance().get(getActivity(), "elemob")));
            mainObject.put("Password", EncryptionUtility.encrypt("xyz"));
            mainObject.put("IMEI", EncryptionUtility.encrypt(AppPreferences.getInstance().get(getActivity(), "imei")));
            mainObject.put("OSVersion", "xyz");
            mainObject.put("AppVersion", "xyz");
            mainObject.put("ActionType", "CheckIMEI");
            mainObject.put("DeviceType", "Android");
            mainObject.put("AppName", "EPLUS");
            JSONObject parentObj = new JSONObject(mainObject.toString());
            ServiceHandler serviceHandler = new ServiceHandler(getActivity());
            serviceHandler.StringRequest(Request.Method.POST, parentObj, url, true, new ServiceHandler.VolleyCallback1() {
                @Override
                public void onSuccess(String res) {
                    String IMEI = null;
                    String UserType = "";
                    String status = null;


                    try {
                        JSONObject reader = new JSONObject(res.toString());
                        String data = reader.getString("ResponseData");
                        String code = reader.getString("ResponseCode");
                        String msg = reader.getString("ResponseMessage");


                        if (code.equalsIgnoreCase("00")) {
                            JSONArray jsonArray = new JSONArray(reader.getString("ResponseData"));

                            // Each row overwrites the previous values, so with several rows the
                            // last one decides every check below.
                            for (int p = 0; p < jsonArray.length(); p++) {
                                JSONObject jsonObject1 = (JSONObject) jsonArray.get(p);
                                IMEI = EncryptionUtility.decrypt(jsonObject1.getString("IMEI"));
                                UserType = (String) jsonObject1.get("Usertype");
                                status = (String) jsonObject1.get("UserStatus");
                                isVerified= (String) jsonObject1.get("IsVerify");
                            }

                            // UserType stays "" when the array is empty, so the user is told
                            // they were not found.
                            if (UserType.equals("")) {
                                showAlertLogout("USER NOT FOUND. CONTACT BRANCH!");
                            }
                            else if (!IMEI.equals(AppPreferences.getInstance().get(getActivity(), "imei"))) {
                                // An IMEI that differs from this device's stored one sends the
                                // user back to HomeActivity without logging out.
                                showAlert1("YOU ARE NOT AUTHORIZED TO PERFORM THIS ACTIVITY ON THIS DEVICE AS MOBILE ALREADY REGISTERED ON ANOTHER DEVICE!");
                            } else if (IMEI.equals(AppPreferences.getInstance().get(getActivity(), "imei"))) {
                                // UTC0001 and UTC0002 log the user out with the matching "already
                                // registered" message. A type not listed here does nothing, so the
                                // transfer silently stops.
                                switch (UserType) {
                                    case "UTC0001":

                                    {
                                        showAlertLogout("YOU ARE ALREADY REGISTERED DEALER!");

                                        break;
                                    }
                                    case "UTC0002": {
                                        showAlertLogout("YOU ARE ALREADY REGISTERED RETAILER!");

                                        break;
                                    }
                                    case "UTC0003":

                                    {
                                        // Status must equal "ACTIVE" exactly; anything else logs
                                        // the user out with the inactive message.
                                        if (status.equals("ACTIVE")) {

                                            // Upper-casing first means both "y" and "Y" count as
                                            // verified.
                                            if (isVerified.toUpperCase().equals("Y"))
                                            {
                                                if (AppStatus.getInstance(getActivity()).isOnline()) {
                                                    GetOTPMethod();
                                                } else {
                                                    Toast.makeText(getActivity(), "NEED INTERNET CONNECTIVITY TO PERFORM BANK TRANSFER!", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                            else {
                                                showAlertLogout("YOUR PROFILE IS NOT YET VERIFIED.PLEASE CONTACT YOUR BRANCH OR SALES PERSON TO VERIFY YOUR PROFILE OR FOR FURTHER INFORMATION CALL 18000000000!");
                                            }
                                        }
                                        else {
                                            showAlertLogout("YOU ARE INACTIVE ELECTRICIAN.PLEASE CONTACT YOUR BRANCH OR SALES PERSON FOR ACTIVATION OR FOR FURTHER INFORMATION CALL 18000000000!");

                                        }

                                        break;
                                    }
                                }
                            }


                        } else {
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                        }

                    } catch (Exception e) {

                        // Any failure here, including JSON errors or a failed decryption, is only
                        // printed, and the transfer stops with no message.
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(VolleyError error) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Modal alert whose OK button returns to HomeActivity with FLAG_ACTIVITY_CLEAR_TOP. It is used
     * for refusals that end the transfer flow.
     */
    public void showAlert1(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                Intent mainIntent = new Intent(getActivity(), HomeActivity.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mainIntent);
            }
        });
        AlertDialog alert = builder.create();
        // Skips showing when the activity is finishing, because a dialog cannot be shown on a
        // window that is going away.
        if (!getActivity().isFinishing()) {
            alert.show();
        }
    }


    /**
     * Behaves the same as showAlert1. It is used for server messages, the redemption result and
     * OTP session expiry.
     */
    public void showAlert2(String message) {
        AlertDialog.Builder builder2 = new AlertDialog.Builder(getActivity());
        builder2.setMessage(message).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                Intent mainIntent = new Intent(getActivity(), HomeActivity.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mainIntent);
            }
        });
        AlertDialog alert2 = builder2.create();
        if (!getActivity().isFinishing()) {
            alert2.show();
        }



    }


    /**
     * Alert whose Ok button opens CheckPass. Unlike the other alerts it has no finishing check
     * before show().
     */
    public void showAlertLogout(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent mainIntent = new Intent(getActivity(), CheckPass.class);
                        // NEW_TASK together with CLEAR_TASK removes the whole back stack, so Back
                        // cannot return to this screen.
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(mainIntent);
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Requests an OTP, then shows a non-cancellable entry dialog with a countdown. Whichever ends
     * first, the countdown or the OK button, closes the dialog and decides the next step.
     */
    public void GetOTPMethod(){
        GetOtp();
        final LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        final View promptsView = layoutInflater.inflate(R.layout.otp_layout, null);
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        final Button btnOK = (Button) promptsView.findViewById(R.id.btnReOtp);
        // Stored in the field because BankTransferReedem reads the entered OTP from it after this
        // dialog closes.
        Enterotp = (EditText) promptsView.findViewById(R.id.enterOtp);
        final TextView txtOtp = (TextView) promptsView.findViewById(R.id.txtOtpSend);
        String mobileno = AppPreferences.getInstance().get(getActivity(), "elemob");
        // Keeps only the last two characters for the masked display. "12345" shows as "45", and a
        // value shorter than two characters is shown whole because Math.max stops the start at 0.
        String last2digit = mobileno.substring(Math.max(mobileno.length() - 2, 0));

        alertDialogBuilder.setView(promptsView);
        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();
        // 91000 ms counting in 1000 ms steps. The tick text uses integer division, so 45300 ms
        // remaining shows as 45.
        otpTimer = new CountDownTimer(91000, 1000) {
            public void onTick(long l) {
                txtOtp.setText("OTP HAS SEND TO: ********" + last2digit + "\nSESSION WILL EXPIRED IN " + String.valueOf(l / 1000) + " SECONDS");
            }

            @Override
            public void onFinish() {
                // On expiry the dialog closes and showAlert2 returns the user to HomeActivity, so
                // a new attempt starts the flow again.
                alertDialog.dismiss();
                otpTimer.cancel();
                showAlert2("SESSION HAS EXPIRED,PLEASE TRY AGAIN!");
            }

        }.start();
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any entry shorter than five characters, including an empty one, is rejected
                // without contacting the server. "1234" fails and "12345" goes on to the transfer.
                if (Enterotp.getText().toString().length() == 0 || Enterotp.getText().toString().length() < 5) {
                    alertDialog.dismiss();
                    otpTimer.cancel();
                    showAlert1("YOU HAVE ENTERED WRONG OTP!");
                }
                else{
                    alertDialog.dismiss();
                    otpTimer.cancel();
                    // The dialog and timer are already stopped here, so going offline at this
                    // point ends the attempt with only a toast.
                    if (AppStatus.getInstance(getActivity()).isOnline()) {

                        BankTransferReedem();
                    } else {
                        Toast.makeText(getActivity(),"NEED INTERNET CONNECTIVITY  TO PERFORM BANK TRANSFER!",Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
    }

    /**
     * Fetches per-scheme balances, writes them to the local database, stores the scheme and total
     * balances and the sync date and time in preferences, and updates the views. It then continues
     * the flow: it shows the redemption result if a transfer just succeeded, otherwise it loads
     * the bank accounts.
     */
    void RefereshBalance() {
        JSONObject mainObject = new JSONObject();
        try {
            mainObject.put("UserCode", AppPreferences.getInstance().get(getActivity(), "usercode"));
            JSONObject parentObj = new JSONObject(mainObject.toString());
            String url = "https://loyaltyservices.example/api/Authorize/GetBalanceByUserCode";
            ServiceHandler serviceHandler = new ServiceHandler(getActivity());
            serviceHandler.StringRequest(Request.Method.POST, parentObj, url, true, new ServiceHandler.VolleyCallback1() {
                @Override
                public void onSuccess(String res) {

                    try {
                        JSONObject reader = new JSONObject(res.toString());
                        String data = reader.getString("ResponseData");
                        String code = reader.getString("ResponseCode");
                        String msg = reader.getString("ResponseMessage");
                        Log.d("DAta", data);
                        if (code.equalsIgnoreCase("00")) {

                            // Three arrays, one entry per scheme row, filled in the same loop
                            // pass.
                            JSONArray jsonArray = new JSONArray(reader.getString("ResponseData"));
                            String[] SchemeName = new String[jsonArray.length()];
                            Double[] d_Balance = new Double[jsonArray.length()];
                            String[] SchemeCode = new String[jsonArray.length()];

                            for (int p = 0; p < jsonArray.length(); p++) {
                                JSONObject jsonObject1 = (JSONObject) jsonArray.get(p);
                                SchemeName[p] = (String) jsonObject1.get("s_SchemePromName");
                                SchemeCode[p] = (String) jsonObject1.get("s_SchemePromCode");
                                try {
                                    // If the cast fails, the fallback reads the value as an int.
                                    // For example, 250 becomes "250" and then 250.0.
                                    d_Balance[p] = (Double) jsonObject1.get("d_Balance");
                                } catch (Exception e1) {
                                    // whole-number balances arrive as Integer
                                    d_Balance[p] = Double.parseDouble(String.valueOf((int) (jsonObject1.get("d_Balance"))));
                                }

                                // Every scheme's update happens before the GetSchemesBalance and
                                // GetTotalBalance reads below.
                                dbh.UPDATE_Balance(SchemeCode[p], String.valueOf(d_Balance[p]));

                            }
                            // Arrays.toString gives "[120.5]" and stripping the brackets leaves
                            // "120.5". That plain-number form is what the transfer button later
                            // parses from "sbalance".
                            sBal = Arrays.toString(dbh.GetSchemesBalance(AppPreferences.getInstance().get(getActivity(), "sname"))).replaceAll("\\[", "").replaceAll("\\]", "");
                            TotalBalance = Arrays.toString(dbh.GetTotalBalance()).replaceAll("\\[", "").replaceAll("\\]", "");
                            tLnr.setText(TotalBalance);
                            sLnr.setText(sBal);
                            SimpleDateFormat dateFormatC = new SimpleDateFormat("dd MMM yyyy");

                            Date curDate = new Date();
                            String DateToStrC = dateFormatC.format(curDate);

                            // Current time
                            SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss");
                            Date date = new Date();
                            String curTime = sdf2.format(date);
                            // These keys are read elsewhere: "sbalance" by the amount check, and
                            // "synchdate" and "stime" by the views just below.
                            AppPreferences.getInstance().set(getActivity(), "synchdate", DateToStrC);
                            AppPreferences.getInstance().set(getActivity(), "stime", curTime);
                            AppPreferences.getInstance().set(getActivity(), "sbalance", sBal);
                            AppPreferences.getInstance().set(getActivity(), "balance", TotalBalance);
                            texttimeC.setText(AppPreferences.getInstance().get(getActivity(), SYNC_TIME));
                            textDateC.setText(AppPreferences.getInstance().get(getActivity(), "synchdate"));
                            txtScheme.setText(AppPreferences.getInstance().get(getActivity(), "sname"));


                            // After a completed transfer the server's redemption message is shown,
                            // and its OK button returns to HomeActivity, so accounts are not
                            // reloaded.
                            if (isRedeem){
                                showAlert2(Redmessage);
                            }else {
                                // The check avoids loading accounts when the fragment is no longer
                                // attached to an activity.
                                if(getActivity() != null) {
                                    GetBankAccountNos();
                                }
                            }
                        } else {
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        Log.v("Message", e.getLocalizedMessage());
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    // As with the other requests, only an authentication failure gets a reaction:
                    // the user is logged out.
                    if(error instanceof AuthFailureError){
                        Common.logoutUser(getActivity());
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
