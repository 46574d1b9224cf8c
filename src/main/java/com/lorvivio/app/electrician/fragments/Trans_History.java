/*
 * Lets the user choose a date range and opens the matching transactions in a new screen.
 * onCreateView fills the two date fields and wires a date picker to each field and a check to the
 * View button. The date text fields are the only place the range is kept. parse reads them back
 * whenever a Date is needed, both for the order check and for the request body. GetHistory posts
 * the range and the user's identifiers, splits a successful response into parallel arrays, and
 * replaces the frame container with Trans_Details, pushing this screen onto the back stack.
 */
package com.lorvivio.app.electrician.fragments;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.lorvivio.app.electrician.Common.AppStatus;
import com.lorvivio.app.electrician.Common.Common;
import com.lorvivio.app.electrician.Common.ServiceHandler;
import com.lorvivio.app.electrician.HomeActivity;
import com.lorvivio.app.electrician.R;
import com.lorvivio.app.electrician.preferences.AppPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Transaction history: the user picks a date range (this month by default), the accumulation and
 * redemption rows of that range come from Common.Transaction_History, and Trans_Details shows them.
 */
public class Trans_History extends Fragment {

    /**
     * Format written to and read back from the date fields; parse turns text in any other form
     * into the current date.
     */
    private static final String SHOW_FORMAT = "dd/MM/yyyy";
    /**
     * Format the server receives for FromDate and ToDate, so a field showing 05/03/yyyy is sent as
     * yyyy-03-05.
     */
    private static final String SEND_FORMAT = "yyyy-MM-dd";

    /**
     * These views hold the selected range as text; no Date field mirrors them.
     */
    TextView txtFrom, txtTo;
    Button btnView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frg_trans_history, container, false);
        // Back from Trans_Details restarts HomeActivity on this screen (isTransaction); clearing it
        // here lets the next Back reach home.
        HomeActivity.isTransaction = false;
        HomeActivity.isOnHome = false;
        ((HomeActivity) getActivity()).setVisibile(View.GONE, View.VISIBLE);
        txtFrom = v.findViewById(R.id.txtHistoryFrom);
        txtTo = v.findViewById(R.id.txtHistoryTo);
        btnView = v.findViewById(R.id.btnHistoryView);

        // One calendar serves both defaults, so To must be formatted before the day is moved; on
        // the 15th of a month the range becomes the 1st to the 15th.
        Calendar cal = Calendar.getInstance();
        txtTo.setText(new SimpleDateFormat(SHOW_FORMAT).format(cal.getTime()));
        cal.set(Calendar.DAY_OF_MONTH, 1);
        txtFrom.setText(new SimpleDateFormat(SHOW_FORMAT).format(cal.getTime()));

        // Each picker opens on the date its field currently shows.
        txtFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickDate(txtFrom);
            }
        });
        txtTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickDate(txtTo);
            }
        });
        btnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // after is strict, so equal From and To dates pass; unreadable text becomes the
                // current time instead of failing.
                if (parse(txtFrom).after(parse(txtTo))) {
                    Toast.makeText(getActivity(), "FROM DATE SHOULD NOT BE AFTER TO DATE!", Toast.LENGTH_SHORT).show();
                } else if (AppStatus.getInstance(getActivity()).isOnline()) {
                    GetHistory();
                } else {
                    showAlert("NEED INTERNET CONNECTIVITY TO VIEW TRANSACTION HISTORY!");
                }
            }
        });
        return v;
    }

    /**
     * The listener captures target, so one method serves both fields and writes the picked date
     * back into the field that was tapped.
     */
    void pickDate(final TextView target) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(parse(target));
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                Calendar picked = Calendar.getInstance();
                // The picker's month is zero-based like Calendar's, so it is passed unchanged; the
                // time of day stays at now, but only the date part is formatted.
                picked.set(year, month, day);
                target.setText(new SimpleDateFormat(SHOW_FORMAT).format(picked.getTime()));
            }
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        // Blocks future dates; From can still end up later than To, which the View button checks.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    /**
     * Returns the field's date at midnight, or the current date and time when the text does not
     * match SHOW_FORMAT.
     */
    Date parse(TextView view) {
        try {
            return new SimpleDateFormat(SHOW_FORMAT).parse(view.getText().toString());
        } catch (ParseException e) {
            return new Date();
        }
    }

    void GetHistory() {
        try {
            SimpleDateFormat send = new SimpleDateFormat(SEND_FORMAT);
            JSONObject body = new JSONObject();
            // User code and mobile come from the "usercode" and "elemob" preference keys.
            body.put("UserCode", AppPreferences.getInstance().get(getActivity(), "usercode"));
            body.put("MobileNo", AppPreferences.getInstance().get(getActivity(), "elemob"));
            body.put("FromDate", send.format(parse(txtFrom)));
            body.put("ToDate", send.format(parse(txtTo)));
            new ServiceHandler(getActivity()).StringRequest(Request.Method.POST, body, Common.Transaction_History, true, new ServiceHandler.VolleyCallback1() {
                @Override
                public void onSuccess(String result) {
                    // The reply can arrive after the fragment has left its activity; getActivity
                    // would then be null, so the reply is dropped.
                    if (!isAdded()) {
                        return;
                    }
                    try {
                        JSONObject obj = new JSONObject(result);
                        String code = obj.getString("ResponseCode");
                        // Any code other than "00" shows the server's own ResponseMessage and
                        // keeps this screen.
                        if (!code.equals("00")) {
                            Toast.makeText(getActivity(), obj.getString("ResponseMessage"), Toast.LENGTH_LONG).show();
                            return;
                        }
                        // getString turns a JSON array value into its text too, so this parse
                        // works whether ResponseData comes as an array or as a string holding one.
                        JSONArray rows = new JSONArray(obj.getString("ResponseData"));
                        if (rows.length() == 0) {
                            Toast.makeText(getActivity(), "NO TRANSACTION FOUND!", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Parallel arrays: index i of every array describes row i of the response.
                        String[] dataDate = new String[rows.length()];
                        String[] dataType = new String[rows.length()];
                        String[] dataProducts = new String[rows.length()];
                        String[] dataPoints = new String[rows.length()];
                        String[] sname = new String[rows.length()];
                        for (int i = 0; i < rows.length(); i++) {
                            JSONObject row = rows.getJSONObject(i);
                            // Date, type and points are required: a missing one throws, lands in
                            // the catch, and the whole list is replaced by "Data Not Found".
                            dataDate[i] = row.getString("d_AccRedDate");
                            dataType[i] = row.getString("s_Type");
                            // Category and scheme name are optional; optString gives an empty
                            // string when either is absent.
                            dataProducts[i] = row.optString("s_skuCategoryName");
                            // Points pass through a double, so a value of 70 is shown as "70.0".
                            dataPoints[i] = String.valueOf(row.getDouble("d_Points"));
                            sname[i] = row.optString("s_SchemePromName");
                        }
                        Bundle args = new Bundle();
                        args.putStringArray("dataDate", dataDate);
                        args.putStringArray("dataType", dataType);
                        args.putStringArray("dataProducts", dataProducts);
                        args.putStringArray("dataPoints", dataPoints);
                        args.putStringArray("sname", sname);
                        Trans_Details details = new Trans_Details();
                        details.setArguments(args);
                        // addToBackStack lets Back return to this range screen with its dates
                        // still set.
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .replace(R.id.frame_container, details).addToBackStack(null).commit();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "Data Not Found", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    // An authentication failure logs the user out through Common.logoutUser.
                    if (error instanceof AuthFailureError) {
                        Common.logoutUser(getActivity());
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Non-cancelable, so the user must press Exit; the null listener only closes the dialog.
     */
    public void showAlert(String msg) {
        new AlertDialog.Builder(getActivity())
                .setTitle("Error Message")
                .setMessage(msg)
                .setCancelable(false)
                .setNegativeButton("Exit", null)
                .show();
    }
}
