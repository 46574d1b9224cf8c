/*
 * Start-up screen. onCreate loads the SQLCipher libraries, reads any saved password through
 * DBhelper.selectPass, and starts a thread that waits half a second before calling isDeviceRooted.
 * That method posts device details to the Check_Rooted_device endpoint. Only a "00" reply with
 * data "true" plus a positive CommonUtils.isRooted result shows a blocking dialog and closes the
 * app. Every other outcome, including parse and network errors, calls launchApplicationFlow. That
 * method opens CheckPass when a password was found and MainActivity otherwise.
 */
package com.lorvivio.app.electrician;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.internal.common.CommonUtils;
import com.lorvivio.app.electrician.Common.Common;
import com.lorvivio.app.electrician.Common.ServiceHandler;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONObject;

public class Splash extends AppCompatActivity{
    public static ProgressDialog progress;
    DBhelper dBhelper;
    /**
     * Stays null if selectPass throws. launchApplicationFlow uses null versus non-null here to
     * choose the next screen.
     */
    String pass= null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        try {
            // The SQLCipher native libraries must be loaded before any encrypted database is
            // opened, so this runs before DBhelper is created.
            SQLiteDatabase.loadLibs(this);
        }catch (Exception e){
            e.printStackTrace();
        }
        dBhelper=new DBhelper(this);

        try {
            pass = dBhelper.selectPass();
        }catch (Exception e){
            e.printStackTrace();
        }

        Thread timer=new Thread(){
            public void run(){
                try {
                    sleep(500);
                }catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // Placed in finally so the check still runs when the sleep is interrupted.
                    isDeviceRooted();
                }
            }
        };
        timer.start();
    }


    private void isDeviceRooted(){

        try{
            JSONObject jobj = new JSONObject();
            jobj.put("OSVersion",Build.VERSION.SDK_INT);
            jobj.put("DeviceType","Android");
            jobj.put("AppVersion","1.7");
            jobj.put("AppName","EPLUS");

            final ServiceHandler serviceHandler = new ServiceHandler(this);
            serviceHandler.StringRequest(Request.Method.POST,jobj,Common.Check_Rooted_device, false,new ServiceHandler.VolleyCallback1() {
                @Override
                public void onSuccess(String result) {
                    try{
                        JSONObject jobj = new JSONObject(result.toString());
                        String TAG_DATA = jobj.getString(Common.TAG_DATA);
                        String TAG_CODE = jobj.getString(Common.TAG_CODE);
                        jobj.getString(Common.TAG_MESSAGE);
                        // The server decides whether the local root test applies at all. Any other
                        // data value or code skips the test and continues start-up.
                        if(TAG_CODE.equalsIgnoreCase("00") && TAG_DATA.equals("true")){
                            if(CommonUtils.isRooted(Splash.this)){
                                final AlertDialog.Builder builder = new AlertDialog.Builder(Splash.this);
                                builder.setMessage("You can't access Eplus app. Your Mobile device is rooted!!!")
                                        .setCancelable(false)
                                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                                // finish closes the splash, and with it the only
                                                // route into the app from here.
                                                finish();
                                            }
                                        });
                                final AlertDialog alert = builder.create();
                                alert.show();
                            }else {
                                launchApplicationFlow();
                            }
                        }else {
                            launchApplicationFlow();
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                        // Any failure, whether parsing, a network error or building the request,
                        // falls through to the normal start-up, so a failing server never blocks
                        // the app.
                        launchApplicationFlow();
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    launchApplicationFlow();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            launchApplicationFlow();
        }
    }

    private void launchApplicationFlow(){
        // A saved password sends the user to CheckPass; without one, MainActivity starts the
        // first-time flow. Either way the splash finishes so Back does not return to it.
        if (pass != null) {
            startActivity(new Intent(this, CheckPass.class));
            finish();
        }else{
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }


}
