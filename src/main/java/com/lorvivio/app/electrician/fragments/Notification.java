/*
 * Shows the user's notifications, always drawing the list from the local DBhelper database. When
 * the device is online, init posts a request to the notification service. Each returned entry
 * whose id is not already stored is saved as unread, the fetch time is recorded, and the list is
 * then redrawn from the database. When offline, or when the response is empty, has a non-"00"
 * code, cannot be parsed or fails with a non-auth error, the list is drawn from the database
 * directly. Tapping a row marks it read, refreshes the unread badge on HomeActivity, copies the
 * row's text into static fields and replaces this fragment with DetailView.
 */
package com.lorvivio.app.electrician.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.lorvivio.app.electrician.Common.AppStatus;
import com.lorvivio.app.electrician.Common.Common;
import com.lorvivio.app.electrician.Common.ServiceHandler;
import com.lorvivio.app.electrician.DBhelper;
import com.lorvivio.app.electrician.HomeActivity;
import com.lorvivio.app.electrician.R;
import com.lorvivio.app.electrician.adapters.NotifAdapater;
import com.lorvivio.app.electrician.preferences.AppPreferences;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Notification extends Fragment {
    DBhelper dBhelper;
    ProgressDialog progress = null;
    NotifAdapater notifAdapater;
    ListView NotificationList;
    /**
     * Parallel arrays filled by showStoredNotifications, where index i of each one describes the
     * same notification passed to the adapter; the click handler relies on that alignment.
     */
    String[] Nmsgs, id, Status, File,dates;
    LinearLayout lnNo, lnYes;
    /**
     * Static fields hold the values of the last tapped notification, so they are shared across
     * every instance and survive after this fragment is replaced.
     */
    public static String Header = "";
    public static String details = "";
    public static String Document = "";
    public static String Ndate = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_notification, container, false);
        init(view);
        NotificationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView textID = view.findViewById(R.id.textID);
                TextView textStatus = view.findViewById(R.id.textStutas);
                TextView textNoti = view.findViewById(R.id.textNoti);
                TextView textDoc = view.findViewById(R.id.textDoc);
                TextView textNDate = view.findViewById(R.id.textnotdate);
                LinearLayout line = view.findViewById(R.id.notiLayout);
                Ndate=textNDate.getText().toString();
                Document = textDoc.getText().toString();
                details = textNoti.getText().toString();
                // The message is taken from Nmsgs at the clicked position, replacing the TextView
                // value read just above; this matches the row only while Nmsgs is the array the
                // current adapter was built with.
                details=Nmsgs[position];
                // The row's id comes from its textID view; the status change persists, so the row
                // stays read when the list is rebuilt from the database.
                dBhelper.UPDATE_Status(textID.getText().toString(), "read");

                // The tapped row is recolored in place instead of rebuilding the adapter, so the
                // list shows the read state at once.
                line.setBackgroundColor(getActivity().getResources().getColor(R.color.colorWhite));

                // The badge is refreshed right after the status update, so its count already
                // excludes the row just read; a count of "0" hides it.
                String Count = dBhelper.CountNotification();
                if (Count.equals("0")) {
                    HomeActivity.CountNot.setVisibility(View.GONE);
                } else {
                    HomeActivity.CountNot.setVisibility(View.VISIBLE);
                    HomeActivity.CountNot.setText(Count);
                }
                // Because the replace is added to the back stack, Back recreates this fragment's
                // view, and init runs again, fetching or reloading the list.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new DetailView()).addToBackStack(null).commit();

            }
        });
        return view;
    }

    public void init(View view) {
        // init runs on every view creation and resets HomeActivity's static flags and visible
        // views for this screen before any data is loaded.
        HomeActivity.isNoti = false;
        HomeActivity.HomeImage.setVisibility(View.VISIBLE);
        HomeActivity.isDetailview = false;
        HomeActivity.mlayout.setVisibility(View.VISIBLE);
        dBhelper = new DBhelper(getActivity());
        lnYes = view.findViewById(R.id.layoutNot);
        lnNo = view.findViewById(R.id.layEmpty);
        NotificationList = view.findViewById(R.id.listNotification);
        // Connectivity decides the path: online goes through the service, which ends in
        // showStoredNotifications; offline draws from the database at once.
        if (AppStatus.getInstance(getActivity()).isOnline()) {
          GetNotifications();
        } else {
            showStoredNotifications();
        }
    }
    void GetNotifications(){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ActionType", "GetAll");
            jsonObject.put("Types", "Notification");
            jsonObject.put("StartDate","");
            // The user code comes from the stored preferences under the key "usercode".
            jsonObject.put("UserCode", AppPreferences.getInstance().get(getActivity(), "usercode"));
            ServiceHandler serviceHandler = new ServiceHandler(getActivity());
            // The request is asynchronous, so the list stays empty until one of the callbacks
            // below calls showStoredNotifications.
            serviceHandler.StringRequest(Request.Method.POST, jsonObject, "https://services.example/api/Authorize/GetAllNotifications", true, new ServiceHandler.VolleyCallback1() {
                @Override
                public void onSuccess(String Response) {
                    try {
                        JSONObject jsonObject = new JSONObject(Response.toString());
                        String resData = jsonObject.getString("ResponseData");
                        String resCode = jsonObject.getString("ResponseCode");
                        String resMsg = jsonObject.getString("ResponseMessage");
                        Log.d("DAta", resData);
                        // This is a raw string comparison, so only the exact text "[]" takes this
                        // branch; an empty array written with whitespace goes through parsing and
                        // inserts nothing.
                        if(resData.equals("[]")){
                            showStoredNotifications();
                        }else {
                            // Only response code "00" is treated as success; other codes show the
                            // stored notifications.
                            if (resCode.equalsIgnoreCase("00")) {
                                JSONArray jsonarray = new JSONArray(jsonObject.getString("ResponseData"));
                                String rid[] = new String[jsonarray.length()];
                                String rmsg[] = new String[jsonarray.length()];
                                String rsts[] = new String[jsonarray.length()];
                                String rDate[] = new String[jsonarray.length()];
                                String rdoc[] = new String[jsonarray.length()];
                                for (int i = 0; i < jsonarray.length(); i++) {
                                    JSONObject jobj = (JSONObject) jsonarray.get(i);
                                    // Id is read as an integer and kept as its decimal string, the
                                    // same form that is compared with the stored ids below.
                                    rid[i] = String.valueOf((int) jobj.get("Id"));
                                    rmsg[i] = (String) jobj.get("NotificationMsg");
                                    // Every fetched entry starts as unread, but only new ids are
                                    // inserted, so rows already marked read keep that status.
                                    rsts[i] = "unread";
                                    rDate[i] = (String) jobj.get("NotificationDate");
                                    // A missing FileUpload key throws a JSONException, and a JSON
                                    // null fails the String cast; either way the entry is stored
                                    // with an empty document.
                                    try {
                                        rdoc[i] = (String) jobj.get("FileUpload");
                                    } catch (Exception e) {
                                        rdoc[i] = "";
                                    }
                                    // The stored ids are re-read on every iteration, so an id
                                    // repeated in the same response is inserted once. For example,
                                    // if id 7 appears twice, the second pass finds 7 already
                                    // stored and skips it. A null result is treated as an empty
                                    // table.
                                    String storedIds[] = dBhelper.GETALLIDS();
                                    if (storedIds == null) {
                                        dBhelper.Insert_Notifications(rid[i], rmsg[i], rDate[i], rdoc[i], rsts[i]);
                                    } else {
                                        if (!Arrays.asList(storedIds).contains(rid[i])) {
                                            dBhelper.Insert_Notifications(rid[i], rmsg[i], rDate[i], rdoc[i], rsts[i]);
                                        }
                                    }
                                }
                                // Any earlier fetch timestamp is removed, and the current time is
                                // stored in "yyyy-MM-dd HH:mm:ss" form, so the table holds only
                                // the latest successful fetch.
                                dBhelper.deleteNotDAte();

                                Calendar cal = Calendar.getInstance();
                                System.out.println("Current time =&gt; " + cal.getTime());
                                SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                String formatted = format1.format(cal.getTime());
                                dBhelper.Insertn_NotDate(formatted);
                                Date currentTime = Calendar.getInstance().getTime();
                                System.out.println("Current time => " + currentTime);
                                SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                                String formattedDate = df.format(currentTime);
                                // The same moment is also saved to preferences under "lDate", but
                                // in "dd/MM/yyyy" form, which differs from the database format
                                // above.
                                AppPreferences.getInstance().set(getActivity(), "lDate", formattedDate);


                                // The list is redrawn from the database, so it shows the newly
                                // inserted entries together with all older stored ones.
                                showStoredNotifications();
                            } else {
                                showStoredNotifications();
                            }
                        }
                    } catch (JSONException e) {
                        Log.v("Message", e.getLocalizedMessage());
                        e.printStackTrace();
                        // If the response cannot be parsed, the app falls back to the stored list,
                        // as it does when offline.
                        showStoredNotifications();
                    }

                }

                @Override
                public void onError(VolleyError error) {
                    // Only an authorization failure logs the user out; on other network errors the
                    // stored notifications are shown, as offline.
                    if (error instanceof AuthFailureError) {
                        Common.logoutUser(getActivity());
                    } else {
                        showStoredNotifications();
                    }
                }
            });
        }catch (JSONException e){
            // If the request body cannot be built, no request is sent and the list is never drawn.
            e.printStackTrace();
        }
    }

    /**
     * The list, empty-state layout and badge from the notifications stored locally, as offline.
     */
    void showStoredNotifications() {
        // The five arrays come from separate queries; the adapter and the click handler assume
        // they return rows in the same order.
        Nmsgs = dBhelper.SelectAllNmsgs();
        id = dBhelper.SelectAllNIDS();
        Status = dBhelper.SelectAllNSts();
        File=dBhelper.SelectAllDoc();
        dates=dBhelper.SelectAllNDates();
        notifAdapater = new NotifAdapater(getActivity(), id, Nmsgs, Status,File,dates);
        NotificationList.setAdapter(notifAdapater);
        // The empty-state layout depends on the total stored count, not on the unread count, so a
        // list of only read items still shows the list.
        String AllNot = dBhelper.CountNotificationAll();
        if (AllNot.equals("0")) {
            lnYes.setVisibility(View.GONE);
            lnNo.setVisibility(View.VISIBLE);
        } else {
            lnYes.setVisibility(View.VISIBLE);
            lnNo.setVisibility(View.GONE);
        }
        // The unread badge is updated from CountNotification, which is the same logic the click
        // handler uses.
        String Count = dBhelper.CountNotification();
        if (Count.equals("0")) {
            HomeActivity.CountNot.setVisibility(View.GONE);
        } else {
            HomeActivity.CountNot.setVisibility(View.VISIBLE);
            HomeActivity.CountNot.setText(Count);
        }
    }
}
