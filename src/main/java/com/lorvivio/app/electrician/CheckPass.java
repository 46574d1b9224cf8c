/*
 * Checks a typed password against the one DBhelper holds, then either signs the user in or, in
 * change mode, validates and saves a new one. Sign-in stores the OS and app versions and sets
 * isFirst. When online it then asks the gift-confirmation service whether LoginGift or
 * HomeActivity comes next; offline it goes home at once. Expiry is counted in whole days from the
 * password date stored as dd/MM/yyyy, the same form savePassword writes. A changed password goes
 * to the server first, is written locally only after the server accepts it, and then the screen
 * restarts in sign-in mode.
 */
package com.lorvivio.app.electrician;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.lorvivio.app.electrician.Common.AppStatus;
import com.lorvivio.app.electrician.Common.Common;
import com.lorvivio.app.electrician.Common.EncryptionUtility;
import com.lorvivio.app.electrician.Common.ServiceHandler;
import com.lorvivio.app.electrician.preferences.AppPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sign-in of a returning user with the password SetPass stored. With extra "abc"="CHANGE" it
 * changes that password instead. A password older than 90 days (SetPass's policy) must be set
 * again in SetPass.
 */
public class CheckPass extends AppCompatActivity {

    /**
     * Set on a successful sign-in; HomeFragment then refreshes the balance and shows the flash
     * messages, and clears it.
     */
    public static boolean isFirst;

    /**
     * Age in whole days at which a stored password stops being accepted.
     */
    private static final long PASS_VALID_DAYS = 90;
    /**
     * Used both to parse the stored date in isExpired and to write it in savePassword, so the two
     * stay in one format.
     */
    private static final String DATE_FORMAT = "dd/MM/yyyy";

    TextView TitleText, MobileText;
    EditText Pass, NewPass, CnfPass;
    LinearLayout ChangeLayout;
    Button Login;
    DBhelper dBhelper;
    boolean isChange;
    /**
     * Sent as AppVersion and stored under Common.APP_VERSION on sign-in.
     */
    String versionName = "1.7";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_pass);
        dBhelper = new DBhelper(this);
        // Calling equals on the constant keeps a missing extra from throwing; any value other than
        // CHANGE means sign-in mode.
        isChange = "CHANGE".equals(getIntent().getStringExtra("abc"));

        TitleText = (TextView) findViewById(R.id.textCheckTitle);
        MobileText = (TextView) findViewById(R.id.textCheckMobile);
        Pass = (EditText) findViewById(R.id.textCheckPass);
        NewPass = (EditText) findViewById(R.id.textNewPass);
        CnfPass = (EditText) findViewById(R.id.textCnfNewPass);
        ChangeLayout = (LinearLayout) findViewById(R.id.lnrChangePass);
        Login = (Button) findViewById(R.id.btnCheckLogin);

        MobileText.setText(dBhelper.getMobileNumer());
        if (isChange) {
            TitleText.setText("CHANGE PASSWORD");
            // Change mode reuses the password field for the old password and shows the new and
            // confirm fields.
            Pass.setHint("OLD PASSWORD");
            ChangeLayout.setVisibility(View.VISIBLE);
            Login.setText("SAVE");
        }

        Login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isChange) {
                    changePassword();
                } else {
                    signIn();
                }
            }
        });
    }

    void signIn() {
        String pass = Pass.getText().toString();
        if (pass.isEmpty()) {
            Pass.setError("ENTER PASSWORD!");
            return;
        }
        // A wrong password clears the field so the next attempt starts empty.
        if (!pass.equals(dBhelper.getPassword())) {
            Pass.setText("");
            Pass.setError("WRONG PASSWORD!");
            return;
        }
        // Expiry is checked only after the password matched, so the expiry alert is reached only
        // with the right password.
        if (isExpired()) {
            showAlertSetPass("YOUR PASSWORD HAS EXPIRED. KINDLY SET A NEW PASSWORD!");
            return;
        }
        // Versions and isFirst are set before any network call, so they hold whichever screen
        // opens next.
        AppPreferences.getInstance().set(this, Common.OS_VERSION, dBhelper.getOSVersion());
        AppPreferences.getInstance().set(this, Common.APP_VERSION, versionName);
        isFirst = true;
        if (AppStatus.getInstance(this).isOnline()) {
            checkLoginGift();
        } else {
            goHome();
        }
    }

    boolean isExpired() {
        // With no stored date the password never expires.
        String passDate = dBhelper.SelectPassDate();
        if (passDate == null) {
            return false;
        }
        try {
            Date set = new SimpleDateFormat(DATE_FORMAT).parse(passDate);
            // Whole days since midnight of the stored date, rounded down by the long division: 89
            // days and 23 hours give 89 and pass, while a full 90 days give 90 and expire.
            long days = (System.currentTimeMillis() - set.getTime()) / (24L * 60 * 60 * 1000);
            return days >= PASS_VALID_DAYS;
        } catch (Exception e) {
            // A date that can't be parsed also counts as not expired.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Asks the server whether a scheme wants the user to pick a gift after sign-in; if so the
     * first such scheme opens LoginGift, otherwise (or on any failure) home opens.
     */
    void checkLoginGift() {
        try {
            JSONObject body = new JSONObject();
            body.put("MobileNo", AppPreferences.getInstance().get(this, "elemob"));
            body.put("UserCode", AppPreferences.getInstance().get(this, "usercode"));
            body.put("SchemeCode", AppPreferences.getInstance().get(this, "scode"));
            new ServiceHandler(this).StringRequest(Request.Method.POST, body, Common.GET_GIFT_CONFIRMATION, true, new ServiceHandler.VolleyCallback1() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject obj = new JSONObject(result);
                        // Only code "00" with at least one row opens LoginGift, and only the first
                        // row is used.
                        if (obj.getString(Common.TAG_CODE).equals("00")) {
                            JSONArray rows = new JSONArray(obj.getString(Common.TAG_DATA));
                            if (rows.length() > 0) {
                                JSONObject gift = rows.getJSONObject(0);
                                Intent intent = new Intent(CheckPass.this, LoginGift.class);
                                // Flags travel as the strings "true" or "false"; optBoolean gives
                                // false and optString gives an empty string for a missing field.
                                intent.putExtra("isDefaultLayout", String.valueOf(gift.optBoolean("IsDefaultLayout")));
                                intent.putExtra("isAfterLogin", "true");
                                intent.putExtra("isMendatory", String.valueOf(gift.optBoolean("IsMandatory")));
                                intent.putExtra("rulCode", gift.optString("RuleCode"));
                                intent.putExtra("rulNote", gift.optString("Notification"));
                                startActivity(intent);
                                finish();
                                // The return skips the goHome() below, which every other outcome
                                // reaches.
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    goHome();
                }

                @Override
                public void onError(VolleyError error) {
                    goHome();
                }
            });
        } catch (Exception e) {
            // Failing to build the request body also goes home.
            e.printStackTrace();
            goHome();
        }
    }

    void goHome() {
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    void changePassword() {
        final String newPass = NewPass.getText().toString();
        // Checks run in order and stop at the first failure: old password, policy, confirmation,
        // connectivity.
        if (!Pass.getText().toString().equals(dBhelper.getPassword())) {
            Pass.setText("");
            Pass.setError("WRONG PASSWORD!");
        } else if (newPass.length() < 8 || !newPass.matches("^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{8,12}$")) {
            // The policy allows 8 to 12 characters, letters and digits only, with at least one of
            // each: abc12345 passes, abcdefgh fails for lack of a digit, abc1234! fails for the
            // symbol.
            NewPass.setError("PLEASE SET PASSWORD AS PER POLICY MENTIONED BELOW");
        } else if (!newPass.equals(CnfPass.getText().toString())) {
            CnfPass.setError("PASSWORD DOES NOT MATCHES!");
        } else if (!AppStatus.getInstance(this).isOnline()) {
            Common.showAlert(this, "NEED INTERNET CONNECTIVITY TO CHANGE PASSWORD!");
        } else {
            savePassword(newPass);
        }
    }

    /**
     * Sets the new password on the server (AppCredentailNEW "SetPassword", as SetPass does) and
     * then in the local credentials row.
     */
    void savePassword(final String newPass) {
        try {
            final String mobile = dBhelper.getMobileNumer();
            JSONObject body = new JSONObject();
            // Mobile, password and IMEI go through EncryptionUtility; the other fields are sent
            // unchanged.
            body.put("MobileNumber", EncryptionUtility.encrypt(mobile));
            body.put("Password", EncryptionUtility.encrypt(newPass));
            body.put("IMEI", EncryptionUtility.encrypt(dBhelper.getIMEI()));
            body.put("OSVersion", String.valueOf(Build.VERSION.SDK_INT));
            body.put("AppVersion", versionName);
            body.put("ActionType", "SetPassword");
            body.put("AppName", "EPLUS");
            body.put("DeviceType", "Android");
            new ServiceHandler(this).StringRequest(Request.Method.POST, body, Common.App_Credentials, true, new ServiceHandler.VolleyCallback1() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject obj = new JSONObject(result);
                        // The success code is compared ignoring case here.
                        if (obj.getString(Common.TAG_CODE).equalsIgnoreCase("00")) {
                            JSONArray rows = new JSONArray(obj.getString(Common.TAG_DATA));
                            // Each non-empty AuthToken overwrites the stored one, so the last such
                            // row wins.
                            for (int i = 0; i < rows.length(); i++) {
                                String token = rows.getJSONObject(i).optString("AuthToken");
                                if (!token.isEmpty()) {
                                    AppPreferences.getInstance().set(CheckPass.this, "auth_token", token);
                                }
                            }
                            // The local password is replaced only after the server accepted it,
                            // and today's date restarts the 90-day count in isExpired.
                            dBhelper.UpdatePass(newPass, mobile, new SimpleDateFormat(DATE_FORMAT).format(new Date()));
                            showAlertSignIn("PASSWORD CHANGED SUCCESSFULLY. KINDLY SIGN IN WITH THE NEW PASSWORD.");
                        } else {
                            // A refusal shows the server's message and leaves the local password
                            // unchanged.
                            Toast.makeText(CheckPass.this, obj.getString(Common.TAG_MESSAGE), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    Toast.makeText(CheckPass.this, error.toString(), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void showAlertSetPass(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancellable: the only way on is OK, which opens SetPass and closes this screen.
        builder.setMessage(message).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                startActivity(new Intent(CheckPass.this, SetPass.class));
                finish();
            }
        });
        builder.create().show();
    }

    void showAlertSignIn(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Restarts this screen without the abc extra, so in sign-in mode, and the task
                // flags drop every screen beneath it, so going on needs the new password.
                Intent intent = new Intent(CheckPass.this, CheckPass.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
        builder.create().show();
    }

    @Override
    public void onBackPressed() {
        if (isChange) {
            // The drawer finished HomeActivity before opening this screen.
            goHome();
            return;
        }
        // In sign-in mode back asks first; Yes finishes the screen and No only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("DO YOU REALLY WANT TO EXIT?").setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }
}
