/*
 * Collects ten-character PINs, keeps them in DataBaseHelper under the user's mobile and scheme
 * name, and submits all pending ones to the pin accumulation service. The list on screen is
 * reloaded from the database after every add or delete. A submit writes a Pending master row and
 * reads back its id. The server's answer then either records its message on that row, or marks it
 * Completed, deletes the pins and passes per-pin result arrays to EplusStatus. The static date is
 * set when the screen opens and again on each submit.
 */
package com.lorvivio.app.electrician;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * PIN accumulation. Entered pins are kept in DataBaseHelper per mobile and scheme until the server
 * accepts them (Common.PinAccumulation); offline they stay pending. The result opens EplusStatus.
 */
public class Eplus extends AppCompatActivity {

    /**
     * Accumulation date shown by EplusStatus.
     */
    public static String date;

    EditText PinText;
    Button AddPin, ClearPins, SubmitPins;
    ListView PinList;
    TextView CountText;
    DataBaseHelper dataBaseHelper;
    /**
     * mobile and the scheme name (not the code the server gets) key the stored pins.
     */
    String mobile, scheme;
    /**
     * pins is the adapter's own list, so clearing and refilling it and then calling
     * notifyDataSetChanged updates the screen.
     */
    ArrayList<String> pins = new ArrayList<>();
    ArrayAdapter<String> pinAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EplusStatus's "go home" route arrives here with "Home"="Home".
        if ("Home".equals(getIntent().getStringExtra("Home"))) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
            // Returning before setContentView sets up no view for this pass-through.
            return;
        }
        setContentView(R.layout.activity_eplus);
        mobile = AppPreferences.getInstance().get(this, "elemob");
        scheme = AppPreferences.getInstance().get(this, "sname");
        // Set on open so EplusStatus has a value even before any submit; accumulate() sets it
        // again.
        date = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());

        ((TextView) findViewById(R.id.textShopName)).setText(AppPreferences.getInstance().get(this, "uname"));
        ((TextView) findViewById(R.id.textUserNo)).setText(mobile);
        ((TextView) findViewById(R.id.textEplusScheme)).setText("SCHEME: " + scheme);
        TextView countNotify = (TextView) findViewById(R.id.textCount);
        // The badge hides only when CountNotification returns the text "0".
        String count = new DBhelper(this).CountNotification();
        if (count.equals("0")) {
            countNotify.setVisibility(View.GONE);
        } else {
            countNotify.setVisibility(View.VISIBLE);
            countNotify.setText(count);
        }
        ((ImageView) findViewById(R.id.imageHome)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goHome();
            }
        });
        ((ImageView) findViewById(R.id.imageNotify)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The notification icon sets isNoti before going home; the home icon doesn't.
                HomeActivity.isNoti = true;
                goHome();
            }
        });

        PinText = (EditText) findViewById(R.id.textPin);
        AddPin = (Button) findViewById(R.id.btnAddPin);
        ClearPins = (Button) findViewById(R.id.btnClearPins);
        SubmitPins = (Button) findViewById(R.id.btnSubmitPins);
        PinList = (ListView) findViewById(R.id.listPins);
        CountText = (TextView) findViewById(R.id.textPinCount);
        dataBaseHelper = new DataBaseHelper(this);
        pinAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, pins);
        PinList.setAdapter(pinAdapter);
        // Loaded after the adapter is attached, so pins left pending from an earlier visit show at
        // once.
        loadPins();

        AddPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPin();
            }
        });
        PinList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped pin is read before the dialog opens; Yes deletes it by scheme and pin
                // and reloads the list.
                final String pin = pins.get(position);
                confirm("DO YOU WANT TO DELETE PIN " + pin + "?", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dataBaseHelper.deleteSelectedPin(scheme, pin);
                        loadPins();
                    }
                });
            }
        });
        ClearPins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to clear, so no dialog.
                if (pins.isEmpty()) {
                    return;
                }
                confirm("DO YOU WANT TO DELETE ALL PENDING PINS?", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dataBaseHelper.deleteAllPins(mobile, scheme);
                        loadPins();
                    }
                });
            }
        });
        SubmitPins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order: nothing to send, then offline (the pins stay in the database for a later
                // try), then submit.
                if (pins.isEmpty()) {
                    Toast.makeText(Eplus.this, "KINDLY ENTER PIN!", Toast.LENGTH_SHORT).show();
                } else if (!AppStatus.getInstance(Eplus.this).isOnline()) {
                    Common.showAlert(Eplus.this, "NO INTERNET CONNECTIVITY! YOUR PINS ARE SAVED AS PENDING, KINDLY SYNC WHEN ONLINE.");
                } else {
                    accumulate();
                }
            }
        });
    }

    void loadPins() {
        pins.clear();
        String[] stored = dataBaseHelper.GetPins(mobile, scheme);
        // A null answer from GetPins leaves the list empty.
        if (stored != null) {
            for (String pin : stored) {
                pins.add(pin);
            }
        }
        pinAdapter.notifyDataSetChanged();
        CountText.setText("PENDING PINS: " + pins.size());
    }

    void addPin() {
        String pin = PinText.getText().toString().trim();
        // Checks stop at the first failure: empty, length other than 10 after trimming, or already
        // in the list.
        if (pin.isEmpty()) {
            PinText.setError("ENTER PIN!");
        } else if (pin.length() != 10) {
            PinText.setError("ENTER 10 DIGIT PIN!");
        } else if (pins.contains(pin)) {
            // Duplicates are found in the in-memory list, which holds the stored pins for this
            // mobile and scheme.
            PinText.setError("PIN ALREADY ENTERED!");
        } else {
            // "NA": entered on this app, not on a retailer's tab.
            dataBaseHelper.addPinNumber(mobile, "NA", scheme, pin,
                    new SimpleDateFormat("dd/MM/yyyy").format(new Date()), "APP", 0);
            // The field clears and the list reloads only after a successful add.
            PinText.setText("");
            loadPins();
        }
    }

    /**
     * Records the attempt as a pending master row, sends the pins and, once the server accepts
     * them, completes the master row, drops the pins and shows the per-pin result.
     */
    void accumulate() {
        // A fresh timestamp per submit, used for both the new master row and its completion.
        date = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
        // Earlier attempts that never completed are replaced; their pins are still pending and
        // are sent again now.
        for (DataProvider old : dataBaseHelper.getDataList(mobile)) {
            dataBaseHelper.deleteMasterRow(old.getMaster_id());
        }
        // count is fixed before the request and recorded on the master row as well as sent as
        // PinCount.
        final int count = pins.size();
        dataBaseHelper.addMasterDetails(mobile, "NA", count, date, "APP",
                AppPreferences.getInstance().get(this, "tabNo"), "Pending", "", "", String.valueOf(count), "");
        // The id of the row just inserted, so the later updates reach this attempt's row.
        final String masterId = String.valueOf(dataBaseHelper.getMasterLastId());
        try {
            JSONObject body = new JSONObject();
            body.put("MobileNo", mobile);
            body.put("UserCode", AppPreferences.getInstance().get(this, "usercode"));
            body.put("SchemeCode", AppPreferences.getInstance().get(this, "scode"));
            body.put("PinCount", count);
            JSONArray pinArray = new JSONArray();
            // Every pending pin goes in this one request.
            for (String pin : pins) {
                pinArray.put(pin);
            }
            body.put("Pins", pinArray);
            body.put("Source", Common.Source);
            new ServiceHandler(this).StringRequest(Request.Method.POST, body, Common.PinAccumulation, true, new ServiceHandler.VolleyCallback1() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject obj = new JSONObject(result);
                        // A refusal keeps the row Pending with the server's message as its remark,
                        // and the pins stay for another try.
                        if (!obj.getString(Common.TAG_CODE).equals("00")) {
                            dataBaseHelper.updateMasterRemark(masterId, obj.getString(Common.TAG_MESSAGE));
                            Toast.makeText(Eplus.this, obj.getString(Common.TAG_MESSAGE), Toast.LENGTH_LONG).show();
                            return;
                        }
                        // One row per pin; missing numbers default to 0 and show as "0.0", and a
                        // missing mobile defaults to the user's own.
                        JSONArray rows = new JSONArray(obj.getString(Common.TAG_DATA));
                        int n = rows.length();
                        String[] status = new String[n], pin = new String[n], amt = new String[n],
                                mob = new String[n], hcharges = new String[n], bonus = new String[n], trn = new String[n];
                        for (int i = 0; i < n; i++) {
                            JSONObject row = rows.getJSONObject(i);
                            status[i] = row.optString("s_Status");
                            pin[i] = row.optString("s_PIN");
                            amt[i] = String.valueOf(row.optDouble("d_Points", 0));
                            mob[i] = row.optString("s_MobileNo", mobile);
                            hcharges[i] = String.valueOf(row.optDouble("d_HandlingCharges", 0));
                            bonus[i] = String.valueOf(row.optDouble("d_Bonus", 0));
                            trn[i] = row.optString("s_TransactionNo");
                        }
                        // Marks the row Completed and stores the first transaction number as its
                        // remark (empty when no rows came back), then drops the pins the server
                        // has accepted.
                        dataBaseHelper.updateMasterData(masterId, "Completed", date);
                        dataBaseHelper.updateMasterRemark(masterId, n > 0 ? trn[0] : "");
                        dataBaseHelper.deleteAllPins(mobile, scheme);

                        // Seven String arrays of equal length n go to EplusStatus, index i
                        // describing one pin.
                        Intent intent = new Intent(Eplus.this, EplusStatus.class);
                        intent.putExtra("datastatus", status);
                        intent.putExtra("dataPin", pin);
                        intent.putExtra("dataAmt", amt);
                        intent.putExtra("dataMobile", mob);
                        intent.putExtra("hcharges", hcharges);
                        intent.putExtra("bonus", bonus);
                        intent.putExtra("trn", trn);
                        startActivity(intent);
                        finish();
                    } catch (Exception e) {
                        // An exception before updateMasterData leaves the row Pending and the pins
                        // stored.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    // An authorisation failure logs the user out; any other failure leaves the row
                    // Pending and the pins in the database.
                    if (error instanceof AuthFailureError) {
                        Common.logoutUser(Eplus.this);
                    } else {
                        Toast.makeText(Eplus.this, "YOUR PINS ARE SAVED AS PENDING, KINDLY TRY AGAIN!", Toast.LENGTH_LONG).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Not cancellable: Yes runs onYes and No only closes the dialog.
     */
    void confirm(String message, DialogInterface.OnClickListener onYes) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message).setCancelable(false)
                .setPositiveButton("Yes", onYes)
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    void goHome() {
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        goHome();
    }
}
