/*
 * Runs a Paytm redemption screen for a logged-in user, prefilled with the stored name and mobile
 * number. A tap on submit checks the amount against fixed limits and the stored scheme balance,
 * then chains asynchronous server calls: an account and device check (CheckImei), an OTP request
 * with a timed entry dialog (GetOTPMethod and GetOtp), the redemption post (payTMTransfer) and a
 * balance reload (RefereshBalance). Each step starts the next only from inside the previous call's
 * success callback, so the callbacks enforce the order. The balance reload writes the "sbalance"
 * preference that the amount check reads, and a successful redemption sets isRedeem and Redmessage
 * so the reload can show the outcome afterwards.
 */
package com.lorvivio.app.electrician.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Frg_Paytm extends Fragment {

    /**
     * Enterotp is bound only when GetOTPMethod builds the OTP dialog, and payTMTransfer reads it,
     * so a transfer can only be sent after that dialog exists.
     */
    EditText txtMobile, txtAmount, Enterotp;
    ArrayAdapter<String> adapter1;
    DBhelper dbh;
    TextView tLnr, sLnr;
    LinearLayout Lpoint, lBankName, lIfsc;
    String[] AccNos, BankName, IfscCOde, Status;
    ArrayList<String> AccNo1;
    /**
     * Limits the OTP dialog's life. Every button path cancels it so that its onFinish cannot later
     * close a dialog already handled and show the session-expired alert.
     */
    CountDownTimer otpTimer;
    /**
     * Comma-joined balances as last written by RefereshBalance: sBal holds the scheme named in the
     * "sname" preference and TotalBalance holds the total.
     */
    String sBal, TotalBalance;
    ImageButton Accountbtn;
    TextView textDateC, texttimeC, RetBalance, txtBankName, txtIfsc, txtTotalBalance, txtSchemeBalance, TextScheme, txtScheme;
    TextView CurrentDateTime;
    AutoCompleteTextView txtAccNo;
    ProgressDialog progress = null;
    String data = null;
    String balance = null;
    String balance1 = null;
    /**
     * Server message from the last redemption, kept so that RefereshBalance can show it once the
     * new balance has been loaded.
     */
    String Redmessage;
    String message;
    /**
     * Set by a successful redemption. While it is true, each successful balance reload ends with
     * the Redmessage alert.
     */
    boolean isRedeem = false;
    EditText editPointRedeem;
    public int counter;
    Button btnTransfer;
    String IMEI;
    TextView nameText;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frg_paytm, container, false);
        // init must run before the view is returned because it binds every widget field that the
        // click handler and the network callbacks write to later.
        init(view);
        return view;
    }

    void init(View view) {

        // The helper is bound to the host activity and holds the per-scheme balances that
        // RefereshBalance updates and reads back.
        dbh = new DBhelper(getActivity());

        tLnr = (TextView) view.findViewById(R.id.lnrT);
        txtScheme = (TextView) view.findViewById(R.id.textScheme);
        sLnr = (TextView) view.findViewById(R.id.lnrS);
        textDateC = (TextView) view.findViewById(R.id.textDateC1);
        texttimeC = (TextView) view.findViewById(R.id.texttimeC1);
        btnTransfer = (Button) view.findViewById(R.id.btnSubmit);
        txtMobile = (EditText) view.findViewById(R.id.txtMobile);
        txtAmount = (EditText) view.findViewById(R.id.txtAmount);
        nameText = (TextView) view.findViewById(R.id.txtName);
        // The name shown here is read back later and sent as beneficiaryName in the redemption
        // body.
        nameText.setText(AppPreferences.getInstance().get(getActivity(), "uname"));
        txtMobile.setText(AppPreferences.getInstance().get(getActivity(), "elemob"));

        // Checks run in order: blank, number pattern, range of 10 to 10000, stored scheme balance,
        // then connectivity. Only when all of them pass does the chain start with CheckImei.
        btnTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (txtAmount.getText().toString().length() == 0) {
                    txtAmount.setError("Can not be blank");
                } else if (!txtAmount.getText().toString().matches("\\d+\\.?\\d*|\\.\\d+")) {
                    txtAmount.setError("Enter Amount between 10.00 to 10000.00");
                } else {
                    double amt = Double.parseDouble(txtAmount.getText().toString());
                    // Amounts from 10 to 10000 inclusive pass; non-numeric text such as "." is
                    // turned away above.
                    if (amt < 10 || amt > 10000) {
                        txtAmount.setError("Enter Amount between 10.00 to 10000.00");
                    } else if (Double.parseDouble(AppPreferences.getInstance().get(getActivity(), "sbalance")) < amt) {
                        txtAmount.setError("Entered Amount should be Less than Scheme Balance");
                    } else {
                        // Check active Internet connection
                        if (AppStatus.getInstance(getActivity()).isOnline()) {

                            CheckImei();

                        }
                    }
                }
            }
        });

        // Balances are reloaded as soon as the screen is built, so the labels and the "sbalance"
        // value used by the amount check reflect the server.
        RefereshBalance();
    }


    //-----//-----------//--------------**GetOtp**------//-----------------//---------//

    void GetOtp() {

        try {

            // Asks the server to send an OTP to the stored mobile, which is encrypted first. Both
            // callbacks are empty, so GetOTPMethod's dialog waits for input whatever this request
            // returns.
            JSONObject jsonBodyObj = new JSONObject();
            jsonBodyObj.put("MobileNo", EncryptionUtility.encrypt(AppPreferences.getInstance().get(getActivity(), "elemob")));
            jsonBodyObj.put("ISRLM", "Y");
            jsonBodyObj.put("SOURCE", "MOVE");
            jsonBodyObj.put("Messege", "Paytm Transfer through Sample App");

            new ServiceHandler(getActivity()).StringRequest(Request.Method.POST, jsonBodyObj, "https://loyaltyservices.example/api/Authorize/GetOTP", true,

                    new ServiceHandler.VolleyCallback1() {
                        @Override
                        public void onSuccess(String result) {

                        }

                        @Override
                        public void onError(VolleyError result) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    //-----//-----------//-----**PayTM Transfer**--------//-----------------//---------//

    void payTMTransfer() {

        try {

            String data_Message = null;

            // The body is built as text. The typed amount fills ProductPrice, RedemmValue and
            // amount, and only amount is trimmed. The scheme code comes from the "scode"
            // preference and the OTP from the dialog. The mobile goes unencrypted here, unlike in
            // GetOtp and CheckImei.
            data_Message = "{" +
                    "\"reddet\":[" +
                    "{" +
                    "\"ProductCode\":\"REDP390042\"," +
                    "\"ProductName\":\"PAY TM\"," +
                    "\"ProductQuantity\":\"1\"," +
                    "\"ProductPrice\":\"" + txtAmount.getText().toString() + "\"" +
                    "}" +
                    "]," +
                    "\"RedeemType\":\"PayTMTransfer\"," +
                    "\"MobileNo\":\"" + AppPreferences.getInstance().get(getActivity(), "elemob") + "\"," +
                    "\"SchemeName\":\"" + AppPreferences.getInstance().get(getActivity(), "scode") + "\"," +
                    "\"OTP\":\"" + Enterotp.getText().toString() + "\"," +
                    "\"RedemmValue\":\"" + txtAmount.getText().toString() + "\"," +
                    "\"beneficiaryName\":\"" + nameText.getText().toString() + "\"," +
                    "\"beneficiaryPhoneNo\":\"" + AppPreferences.getInstance().get(getActivity(), "elemob") + "\"," +
                    "\"amount\":\"" + txtAmount.getText().toString().trim() + "\"," +
                    "\"comments\":\"Testing usage Paytm\"," +
                    "\"Source\":\"MOVE\"," +
                    "\"CreatedBy\":\"" + AppPreferences.getInstance().get(getActivity(), "elemob") + "\"" +
                    "}";

            // Parsing the built text throws JSONException if it is not valid JSON. The outer catch
            // only logs it, so no request is sent in that case.
            JSONObject jsonBodyObj = new JSONObject(data_Message);

            new ServiceHandler(getActivity()).StringRequest(Request.Method.POST, jsonBodyObj, "https://loyaltyservices.example/api/Transction/Redeemption", true,

                    new ServiceHandler.VolleyCallback1() {
                        @Override
                        public void onSuccess(String result1) {

                            // Cleared first so that, if parsing fails before ResponseMessage is
                            // read, the catch's alert does not repeat an earlier response's text.
                            message = null;

                            Log.d("DAta", result1.toString());

                            try {
                                // Removes every backslash and one leading and one trailing double
                                // quote. A reply sent as a quoted, escaped string such as
                                // "{\"ResponseCode\":\"00\"}" becomes {"ResponseCode":"00"} before
                                // parsing.
                                JSONObject json_data = new JSONObject(result1.toString().replaceAll("\\\\", "").replaceAll("\\\\", "").replaceAll("^\"|\"$", ""));
                                // The value is unused, but getString throws when ResponseData is
                                // missing, so such a reply goes to the catch and its alert.
                                json_data.getString("ResponseData");
                                String ResponseCode = json_data.getString("ResponseCode");
                                message = json_data.getString("ResponseMessage");
                                Redmessage = json_data.getString("ResponseMessage");
                                Log.d("DAta", result1.toString());

                                // "00" reloads balances and leaves the success alert to the
                                // reload. "01" shows the server's message, whose OK returns home.
                                // Any other code leaves the screen as it is.
                                if (ResponseCode.equalsIgnoreCase("00")) {

                                    isRedeem = true;
                                    RefereshBalance();

                                } else if (ResponseCode.equalsIgnoreCase("01")) {
                                    showAlert2(message);
                                }

                            } catch (JSONException e) {
                                Log.v("Message", e.getLocalizedMessage());
                                showAlert2(message);
                                e.printStackTrace();

                            }

                        }

                        @Override
                        public void onError(VolleyError result1) {

                            // An authorization failure logs the user out. Other network errors are
                            // dropped without a message.
                            if (result1 instanceof AuthFailureError) {
                                Common.logoutUser(getActivity());
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    //-----//-----------//----**Check IMEI Number**-----//-----------------//---------//

    void CheckImei() {

        try {
            // Sends the mobile and the stored IMEI, both encrypted, with an empty Password,
            // ActionType CheckIMEI, and the OS and app versions from preferences.
            String data_Message = "{\"MobileNumber\":\"" + EncryptionUtility.encrypt(AppPreferences.getInstance().get(getActivity(), "elemob")) + "\"," +
                    "\"Password\":\"\"," +
                    "\"IMEI\":\"" + EncryptionUtility.encrypt(AppPreferences.getInstance().get(getActivity(), "imei")) + "\"," +
                    "\"OSVersion\":\"" + AppPreferences.getInstance().get(getActivity(), "os_version") + "\"," +
                    "\"AppVersion\":\"" + AppPreferences.getInstance().get(getActivity(), "app_version") + "\"," +
                    "\"ActionType\":\"CheckIMEI\"," +
                    "\"AppName\":\"EPLUS\"," +
                    "\"DeviceType\":\"Android\"}";

            new ServiceHandler(getActivity()).StringRequest(Request.Method.POST, new JSONObject(data_Message), "https://loyaltyservices.example/api/Authorize/AppCredentailNEW", true, new ServiceHandler.VolleyCallback1() {

                @Override
                public void onSuccess(String result) {

                    JSONObject json_data = null;
                    try {
                        // Unlike the redemption reply, this reply is parsed as it arrives, with no
                        // unescaping.
                        json_data = new JSONObject(result.toString());
                        json_data.getString("ResponseData");
                        String ResponseCode = json_data.getString("ResponseCode");
                        String message = json_data.getString("ResponseMessage");

                        if (ResponseCode.equalsIgnoreCase("00")) {

                            // ResponseData is a JSON array carried as a string, so it is parsed a
                            // second time.
                            JSONArray jsonArray = new JSONArray(json_data.getString("ResponseData"));

                            String _VUSER_TYPE = "";
                            String _IMEINumber = null;
                            String _VSTATUS = null;
                            String _IsVerify = null;

                            // Only the last array entry's values are kept. With an empty array
                            // _VUSER_TYPE stays "", and the user is told they were not found.
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jsonObject = (JSONObject) jsonArray.get(i);

                                // The IMEI comes back encrypted and is decrypted before it is
                                // compared below with the plain value in preferences.
                                _IMEINumber = EncryptionUtility.decrypt((jsonObject.getString("IMEI")));

                                _VUSER_TYPE = (String) jsonObject.get("Usertype");
                                _VSTATUS = (String) jsonObject.get("UserStatus");
                                // String.valueOf accepts IsVerify whether it arrives as text or as
                                // another JSON type.
                                _IsVerify = String.valueOf(jsonObject.get("IsVerify"));
                            }

                            // This check must stay first. With an empty array _IMEINumber is still
                            // null, and the comparison below would throw.
                            if (_VUSER_TYPE.equals("")) {

                                Common.showAlertLogout(getActivity(), getString(R.string.user_not_found));
                            } else if (!_IMEINumber.equals(AppPreferences.getInstance().get(getActivity(), "imei"))) {

                                // A decrypted IMEI that differs from this device's stored value
                                // stops the transfer, and the alert's OK returns home.
                                showAlert1(getString(R.string.you_are_not_authorized));

                            } else if (_IMEINumber.equals(AppPreferences.getInstance().get(getActivity(), "imei"))) {

                                // Only type UTC0003 reaches the OTP step, and only when UserStatus
                                // is exactly "ACTIVE" (case-sensitive) and IsVerify is "Y" in any
                                // case. Every other type, including unknown ones, gets a logout
                                // alert with its own message.
                                switch (_VUSER_TYPE) {

                                    case "UTC0003":

                                        if (_VSTATUS.equals("ACTIVE")) {
                                            if (_IsVerify.equalsIgnoreCase("Y")) {

                                                GetOTPMethod();
                                            } else {
                                                // An active but unverified account is sent home with
                                                // a cleared task instead of being logged out.
                                                showAlertHome(getString(R.string.not_verify_acoount));
                                            }

                                        } else {
                                            Common.showAlertLogout(getActivity(), getString(R.string.your_current_status_inactive));
                                        }

                                        break;
                                    case "UTC0002":
                                        Common.showAlertLogout(getActivity(), "YOU ARE ALREADY REGISTERED RETAILER!");
                                        break;
                                    case "UTC0001":
                                        Common.showAlertLogout(getActivity(), getString(R.string.you_re_registered_dealer));
                                        break;
                                    case "UTC0070":
                                        Common.showAlertLogout(getActivity(), getString(R.string.reg_office));
                                        break;
                                    case "UTC0072":
                                        Common.showAlertLogout(getActivity(), getString(R.string.reg_ware));
                                        break;
                                    case "UTC0073":
                                        Common.showAlertLogout(getActivity(), getString(R.string.reg_head_office));
                                        break;
                                    case "UTC0074":
                                        Common.showAlertLogout(getActivity(), getString(R.string.reg_rl_dist));
                                        break;
                                    default:
                                        Common.showAlertLogout(getActivity(), getString(R.string.defualt));

                                }
                            }

                        } else {

                            // A reply other than "00" shows the server's message as a toast and
                            // ends the chain.
                            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                        }

                    } catch (Exception e) {
                        // Parse errors, missing keys and failed casts of Usertype or UserStatus
                        // all land here and are only logged, so the user sees nothing.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(VolleyError result) {
                    // Network errors are shown as raw text in a toast. Unlike the other calls, an
                    // authorization failure does not log out here.
                    Toast.makeText(getActivity(), result.toString(), Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //-----------//------------//----**Different Alert**----//-----------//------------//
    public void showAlert1(String msg) {
        // Builds a non-cancelable alert. Its OK starts HomeActivity with FLAG_ACTIVITY_CLEAR_TOP,
        // which drops the activities above an existing HomeActivity.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(msg).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int id) {
                dialog.dismiss();
                Intent i = new Intent(getActivity(), HomeActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });
        final AlertDialog alert = builder.create();
        // Skipped while the activity is finishing, so no dialog is attached to a window being torn
        // down.
        if (!getActivity().isFinishing()) {

            alert.show();
        }
    }

    public void showAlert2(String msg) {
        // Behaves the same as showAlert1. It is used for redemption results and for OTP expiry.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(msg).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int id) {
                dialog.dismiss();
                Intent i = new Intent(getActivity(), HomeActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });

        final AlertDialog alert = builder.create();
        if (!getActivity().isFinishing()) {
            alert.show();
        }
    }

    public void showAlertHome(String msg) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
        builder1.setMessage(msg);

        builder1.setCancelable(false);

        // OK starts HomeActivity with NEW_TASK and CLEAR_TASK, which replaces the whole task
        // rather than only the activities above Home. Unlike the other alerts, it has no finishing
        // check.
        builder1.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(getActivity(), HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);

            }
        });

        AlertDialog alert11 = builder1.create();
        alert11.show();

    }

    //--------------------//---------**GetOTP**----------//---------------------//
    public void GetOTPMethod() {
        // The OTP request is fired first, and the dialog is shown at once without waiting for the
        // reply.
        GetOtp();
        LayoutInflater li = LayoutInflater.from(getActivity());
        View promptsView = li.inflate(R.layout.otp_layout, null);

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        Button btn = (Button) promptsView.findViewById(R.id.btnReOtp);
        Enterotp = (EditText) promptsView.findViewById(R.id.enterOtp);
        TextView txtsf = (TextView) promptsView.findViewById(R.id.txtOtpSend);
        String text = AppPreferences.getInstance().get(getActivity(), "elemob");
        // Only the last two characters are shown, so a ten-digit number ending in 10 shows "10".
        // Math.max keeps a number shorter than two characters whole instead of throwing.
        final String last2digit = text.substring(Math.max(text.length() - 2, 0));
        alertDialogBuilder.setView(promptsView);
        final AlertDialog alertDialog = alertDialogBuilder.create();

        // Non-cancelable, so the dialog can only be left through its button or by the timer
        // running out.
        alertDialog.setCancelable(false);
        alertDialog.show();

        // Runs for 91 s with 1 s ticks. The label shows whole seconds left, so 45999 ms shows 45
        // and the count starts at about 90.
        otpTimer = new CountDownTimer(91000, 1000) {
            public void onTick(long millisUntilFinished) {
                txtsf.setText(getString(R.string.otp_send_to) + last2digit + "\n" + getString(R.string.session_will_expired) + " " + String.valueOf(millisUntilFinished / 1000) + " " + getString(R.string.seconds));
            }

            // On expiry the dialog closes, no redemption is sent, and the expired alert's OK
            // returns home.
            public void onFinish() {
                alertDialog.dismiss();
                otpTimer.cancel();

                showAlert2(getString(R.string.sesstion_has_expired));
            }
        }.start();
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any OTP shorter than five characters, empty included, is rejected here without
                // contacting the server. Both paths close the dialog and cancel the timer first.
                if (Enterotp.getText().toString().length() == 0 || Enterotp.getText().toString().length() < 5) {

                    alertDialog.dismiss();
                    otpTimer.cancel();
                    showAlert1(getString(R.string.wrong_otp));

                } else {

                    alertDialog.dismiss();
                    otpTimer.cancel();

                    // payTMTransfer reads Enterotp from this dialog, which is already dismissed
                    // but still holds the typed text.
                    payTMTransfer();

                }
            }
        });
    }


    //---------//-//--//--------**Referesh Balance**------//--------//--//------------//

    void RefereshBalance() {

        // Posts the stored "usercode". On success it writes each scheme's balance into DBhelper,
        // then reads back the current scheme's balance and the total for the labels and
        // preferences.
        JSONObject jsonBodyObj = new JSONObject();
        try {

            jsonBodyObj.put("UserCode", AppPreferences.getInstance().get(getActivity(), "usercode"));

            // The body passed is a new JSONObject parsed from jsonBodyObj's text.
            new ServiceHandler(getActivity()).StringRequest(Request.Method.POST,
                    new JSONObject(jsonBodyObj.toString()),
                    "https://loyaltyservices.example/api/Authorize/GetBalanceByUserCode",
                    true,

                    new ServiceHandler.VolleyCallback1() {
                        @Override
                        public void onSuccess(String result) {

                            JSONObject json_data = null;
                            try {
                                json_data = new JSONObject(result.toString());
                                String data1 = json_data.getString("ResponseData");
                                String ResponseCode = json_data.getString("ResponseCode");
                                String message = json_data.getString("ResponseMessage");

                                Log.d("DAta", data1);

                                if (ResponseCode.equalsIgnoreCase("00")) {

                                    // ResponseData is a JSON array of schemes carried as a string.
                                    JSONArray jsonArray = new JSONArray(json_data.getString("ResponseData"));

                                    String[] SchemeName = new String[jsonArray.length()];
                                    Double[] Dbal = new Double[jsonArray.length()];
                                    String[] SchemeCode = new String[jsonArray.length()];

                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);

                                        SchemeName[i] = (String) jsonObject.get("s_SchemePromName");

                                        SchemeCode[i] = (String) jsonObject.get("s_SchemePromCode");
                                        // The balance arrives either as a decimal or as a whole number
                                        try {
                                            Dbal[i] = (Double) (jsonObject.get("d_Balance"));
                                        } catch (Exception e) {
                                            // A whole number arrives as an Integer, so the Double
                                            // cast fails and the value is converted instead; 250
                                            // becomes 250.0.
                                            Dbal[i] = Double.parseDouble(String.valueOf((Integer) (jsonObject.get("d_Balance"))));
                                        }

                                        // Balances are keyed by scheme code and stored as text,
                                        // such as "250.0".
                                        dbh.UPDATE_Balance(SchemeCode[i], String.valueOf(Dbal[i]));

                                    }

                                    // Arrays.toString wraps its result in brackets. Stripping them
                                    // turns [250.0] into "250.0", the form that the amount check
                                    // parses.
                                    sBal = Arrays.toString(dbh.GetSchemesBalance(AppPreferences.getInstance().get(getActivity(), "sname"))).replaceAll("\\[", "").replaceAll("\\]", "");
                                    TotalBalance = Arrays.toString(dbh.GetTotalBalance()).replaceAll("\\[", "").replaceAll("\\]", "");

                                    tLnr.setText(TotalBalance);
                                    sLnr.setText(sBal);

                                    // The sync stamp uses the device clock: day, short month name
                                    // and four-digit year, plus 24-hour time.
                                    String synch_date = new SimpleDateFormat("dd MMM yyyy").format(new Date());
                                    String synch_time = new SimpleDateFormat("HH:mm:ss").format(new Date());


                                    AppPreferences.getInstance().set(getActivity(), "synchdate", synch_date);
                                    AppPreferences.getInstance().set(getActivity(), "stime", synch_time);

                                    AppPreferences.getInstance().set(getActivity(), "sbalance", sBal);
                                    AppPreferences.getInstance().set(getActivity(), "balance", TotalBalance);
                                    // The labels are read back from the preferences just written,
                                    // so they match the stored values.
                                    texttimeC.setText(AppPreferences.getInstance().get(getActivity(), "stime"));
                                    textDateC.setText(AppPreferences.getInstance().get(getActivity(), "synchdate"));
                                    txtScheme.setText(AppPreferences.getInstance().get(getActivity(), "sname"));

                                    // After a successful redemption the result alert appears only
                                    // now, once the new balance is stored. Its OK returns home.
                                    if (isRedeem) {
                                        showAlert2(Redmessage);
                                    }

                                } else {
                                    // A reply other than "00" leaves the labels and stored
                                    // balances unchanged and shows the server's message.
                                    Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                                }

                            } catch (JSONException e) {
                                Log.v("Message", e.getLocalizedMessage());
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onError(VolleyError result) {

                            // An authorization failure logs the user out. Other errors leave the
                            // previous balances on screen.
                            if (result instanceof AuthFailureError) {
                                Common.logoutUser(getActivity());
                            }

                        }

                    });
        } catch (JSONException e) {

            e.printStackTrace();
        }

    }

}
