/*
 * Lets the user choose an app password. The save button passes through three checks in order:
 * isValidPass, a match between the two fields, and connectivity. SetPASSword then posts the
 * encrypted mobile number, password and IMEI, with OS and app version, to the App_Credentials
 * endpoint. On a "00" reply it stores the returned auth token in AppPreferences, hands the
 * credentials and today's date to DBhelper, and moves on to Select_Scheme. Otherwise it shows the
 * server's message. Back asks for confirmation before returning to MainActivity.
 */
package com.lorvivio.app.electrician;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Views and helpers are bound once in onCreate, and the click handlers and the response callback
 * read these fields later.
 */
public class SetPass extends AppCompatActivity{

    AutoCompleteTextView SchemeText;
    Button SavePass;
    TextView PolicyText;
    EditText Pass,CnfPass;
    ImageView showBtn1,showBtn2;
    String versionName;
    int OSversion;
    DBhelper dBhelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pass);
        Pass=(EditText)findViewById(R.id.textPass);
        CnfPass=(EditText)findViewById(R.id.textcnfPass);
        showBtn1=findViewById(R.id.show_btn1);
        showBtn2=findViewById(R.id.show_btn2);

        showBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowHidePass(showBtn1);
            }
        });
        showBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowHidePass(showBtn2);
            }
        });

        PolicyText=(TextView)findViewById(R.id.textPassPolicy);
        // The text shown here must agree with isValidPass: 8 to 12 characters, at least one letter
        // and one digit. The 90-day line is only displayed; nothing in this class enforces it.
        PolicyText.setText("•\tSHOULD BE 8 - 12 CHARACTERS.\n" +
                "•\tONE NUMERICAL CHARACTER COMPULSORY (0-9).\n" +
                "•\tONE ALPHABET CHARACTER COMPULSORY (A-Z, a-z).\n" +
                "•\tPASSWORD EXPIRES IN 90 DAYS.\n");
        SchemeText=(AutoCompleteTextView)findViewById(R.id.textSchemes);
        SavePass=(Button)findViewById(R.id.btnSavePass);
        // Sent as AppVersion and stored locally. Splash sends the same literal "1.7", so the two
        // have to change together.
        versionName="1.7";
        OSversion = Build.VERSION.SDK_INT;
        dBhelper=new DBhelper(this);
        SavePass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A failed policy check has already set its error inside isValidPass, which is why
                // this outer if has no else branch. The connectivity check runs last, only after
                // both local checks pass.
                if(isValidPass(Pass.getText().toString())) {
                    if (Pass.getText().toString().equals(CnfPass.getText().toString())) {
                        if (AppStatus.getInstance(SetPass.this).isOnline()) {
                            SetPASSword();
                        } else {
                            showAlertI("NEED INTERNET CONNECTIVITY TO SAVE PASSWORD!");
                        }
                    } else {
                        CnfPass.setError("PASSWORD DOES NOT MATCHES!");
                    }
                }
            }

        });

    }

    /**
     * The mobile number and IMEI are read from the AppPreferences keys "elemob" and "imei". They
     * and the password go through EncryptionUtility.encrypt, while OS version, app version,
     * action, app name and device type are sent as plain text.
     */
    void SetPASSword() {
        try {
            String val = "{\"MobileNumber\":\"" + EncryptionUtility.encrypt(AppPreferences.getInstance().get(SetPass.this,
                    "elemob")) + "\",\"Password\":\"" + EncryptionUtility.encrypt(Pass.getText()
                    .toString()) + "\",\"IMEI\":\"" + EncryptionUtility.encrypt(AppPreferences.getInstance()
                    .get(SetPass.this, "imei")) + "\",\"OSVersion\":\"" + OSversion + "\",\"AppVersion\":\"" +
                    versionName + "\",\"ActionType\":\"SetPassword\",\"AppName\":\"EPLUS\",\"DeviceType\":" +"\"Android\"}";

            ServiceHandler servicehandler = new ServiceHandler(this);

            // The outcome is handled only in the callbacks below; this method does nothing after
            // making the call.
            servicehandler.StringRequest(Request.Method.POST, new JSONObject(val), Common.App_Credentials, true, new ServiceHandler.VolleyCallback1() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jobj = new JSONObject(result.toString());
                        jobj.optString(Common.TAG_DATA);
                        String TAG_CODE = jobj.getString("ResponseCode");
                        String TAG_MESSAGE = jobj.getString("ResponseMessage");
                        // Any code other than "00" shows ResponseMessage as a toast and leaves the
                        // user on this screen to try again.
                        if (TAG_CODE.equalsIgnoreCase("00")) {
                            JSONArray logdata = new JSONArray(jobj.getString(Common.TAG_DATA));
                            String auth_token = "";

                            // The token is written once per array element, so with several rows
                            // the last row's AuthToken is what stays saved. An empty array saves
                            // nothing, and a row without AuthToken saves an empty string, which is
                            // optString's default.
                            for (int i = 0; i < logdata.length(); i++) {

                                JSONObject json2 = (JSONObject) logdata.get(i);
                                auth_token = json2.optString("AuthToken");

                                AppPreferences.getInstance().set(SetPass.this, "auth_token", auth_token);

                            }

                            Calendar cal = Calendar.getInstance();
                            // Day and month are zero-padded and the year has four digits, so the
                            // stored date always has the form dd/MM/yyyy.
                            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                            String date = sdf.format(cal.getTime());

                            // Stores the password as typed, not the encrypted form, along with the
                            // same mobile number, IMEI, OS level and version. Splash later calls
                            // selectPass on DBhelper to decide whether to open CheckPass.
                            dBhelper.Insertn_Details(AppPreferences.getInstance().get(SetPass.this, "elemob"),
                                    Pass.getText().toString(), String.valueOf(OSversion), versionName,
                                    AppPreferences.getInstance().get(SetPass.this, "imei"), date);

                            // The activity finishes after starting Select_Scheme, so Back from
                            // there does not come back to this form.
                            Intent i = new Intent(SetPass.this, Select_Scheme.class);
                            startActivity(i);
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), TAG_MESSAGE, Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        // A malformed response is only logged; the user gets no message and stays
                        // on this screen.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    // Network and server failures show the raw VolleyError text as a toast.
                    Toast.makeText(SetPass.this, error.toString(), Toast.LENGTH_LONG).show();
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Both eye buttons share this method, and the clicked view's id picks the field. Each field's
     * current transformation decides the direction. If it is the password mask, the field switches
     * to visible text and the hide icon. Otherwise the mask and the show icon come back.
     */
    public void ShowHidePass(View view){
        if(view.getId()==R.id.show_btn1){
            if(Pass.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())){
                showBtn1.setImageResource(R.drawable.eye_hide_icon1);
                //Show Password
                Pass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            else{
                showBtn1.setImageResource(R.drawable.eye_show_icon1);
                //Hide Password
                Pass.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }
        if(view.getId()==R.id.show_btn2){
            if(CnfPass.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())){
                showBtn2.setImageResource(R.drawable.eye_hide_icon1);
                //Show Password
                CnfPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            else{
                showBtn2.setImageResource(R.drawable.eye_show_icon1);
                //Hide Password
                CnfPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }
    }
    /**
     * The length test gives the same error the regex would. The regex then allows only 8 to 12
     * ASCII letters and digits with at least one of each. For example, "abcd1234" passes, while
     * "abcdefgh" (no digit), "abcd_1234" (underscore) and "abcdefgh12345" (13 characters) fail.
     * The error is always set on Pass, whatever string is passed in.
     */
    boolean isValidPass(String pass){
        if(pass.length()<8){
            Pass.setError("PLEASE SET PASSWORD AS PER POLICY MENTIONED BELOW");
            return false;
        }else if(!pass.matches("^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{8,12}$")){
            Pass.setError("PLEASE SET PASSWORD AS PER POLICY MENTIONED BELOW");
            return false;
        }else{
            return true;
        }
    }

    /**
     * Unlike the other dialogs, this one has a title, and its only button is a negative button
     * that cancels the dialog.
     */
    public void showAlertI(String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Error Message");

        builder.setMessage(message).setCancelable(false)
                .setNegativeButton("OK",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * super is not called, so Back never closes this screen directly; only the Yes choice in
     * showAlert2 leaves it.
     */
    @Override
    public void onBackPressed() {
        showAlert2("DO YOU REALLY WANT TO EXIT");
    }

    public void showAlert2(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage(message).setCancelable(false).setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(SetPass.this, MainActivity.class);
                        // CLEAR_TOP removes the activities above an existing MainActivity in the
                        // task, if one is there, before it is shown.
                        intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        startActivity(intent);
                        finish();
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();

            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }



}
