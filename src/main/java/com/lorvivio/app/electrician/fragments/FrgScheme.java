/*
 * Shows a list of schemes that it loads from a POST request through ServiceHandler, in a
 * RecyclerView. Tapping a row opens a gift or coupon detail fragment, picked by the row's layout
 * flag, but only while AppStatus reports the device online. The list object is shared with the
 * adapter, and the network callback fills it after init has returned. It also hides HomeActivity's
 * static menu layout and shows the day before the device's current date.
 */
package com.lorvivio.app.electrician.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.lorvivio.app.electrician.Common.AppStatus;
import com.lorvivio.app.electrician.Common.Common;
import com.lorvivio.app.electrician.HomeActivity;
import com.lorvivio.app.electrician.R;
import com.lorvivio.app.electrician.Common.ServiceHandler;
import com.lorvivio.app.electrician.adapters.SchemeAdapter;
import com.lorvivio.app.electrician.interfaces.OnSchemeClick;
import com.lorvivio.app.electrician.models.GetScheme;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FrgScheme extends Fragment {
    /**
     * This same list instance is handed to SchemeAdapter, so rows appended in the response
     * callback show up once notifyDataSetChanged is called.
     */
    private List<GetScheme> listScheme;
    SchemeAdapter schemeAdapter;
    RecyclerView SchemeList;
    private String rulName,rulCode;
    /**
     * Passed unchanged to whichever detail fragment is opened; nothing in this class changes it
     * from false.
     */
    boolean isLoginDisplay =false;
    TextView dateText;
    boolean isDefaultLayout;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.scheme_result, container, false);
        init(rootView);

        return rootView;
    }

    /**
     * The list must exist before the adapter is built around it. The request fired here returns
     * asynchronously, so the click listener is in place before any row can exist.
     */
    void init(View rootView)
    {
        dateText = rootView.findViewById(R.id.txtdate);
        // Static HomeActivity state: this hides the shared menu and marks the app as away from the
        // home screen.
        HomeActivity.MenuLayout.setVisibility(View.GONE);
        HomeActivity.isOnHome=false;
        listScheme = new ArrayList<>();
        SchemeList= rootView.findViewById(R.id.recyScheme);
        schemeAdapter = new SchemeAdapter(getActivity(),listScheme );
        SchemeList.setLayoutManager(new LinearLayoutManager(getActivity()));
        SchemeList.setAdapter(schemeAdapter);
        GetSchemeDetails();

        Date today = Calendar.getInstance().getTime();
        SimpleDateFormat dfDate  = new SimpleDateFormat("dd-MM-yyyy");
        String todayString = dfDate.format(today);

        // Shows the prompt followed by yesterday in dd-MM-yyyy form.
        dateText.setText(getString(R.string.date_prompt1)+" "+getYesterdayDateString());


        schemeAdapter.OnSchemeClick(new OnSchemeClick() {
            @Override
            public void onSchemeClick(int position) {

              // The row's IsDefaultLayout value from the response picks the target. True opens
              // Frg_Scheme_Gift and false opens Frg_Coupons, each given the same name, rule code,
              // notification and isLoginDisplay.
              if(listScheme.get(position).isDefaultLayout())
              {
                  Frg_Scheme_Gift gift = new Frg_Scheme_Gift(listScheme.get(position).getSchemeName(), listScheme.get(position).getRulCode(),listScheme.get(position).getNotification(), isLoginDisplay);
                  // When offline, an alert is shown and no navigation happens.
                  if (AppStatus.getInstance(getActivity()).isOnline()) {
                      // Adding to the back stack lets Back return to this list instead of leaving
                      // the container.
                      FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(null)
                              .replace(R.id.frame_container, gift);
                      transaction.commit();
                  } else {
                      showAlert(getString(R.string.need_internet_connectivity_scheme_details1));
                  }
              }

              else {

                  if (AppStatus.getInstance(getActivity()).isOnline()) {
                      FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(null)
                              .replace(R.id.frame_container, new Frg_Coupons(listScheme.get(position).getSchemeName(), listScheme.get(position).getRulCode(),listScheme.get(position).getNotification(), isLoginDisplay));
                      transaction.commit();
                  } else {
                      showAlert(getString(R.string.need_internet_connectivity_scheme_details1));
                  }

              }
            }
        });
    }

    /**
     * The dialog is not cancelable, so only its single negative button closes it.
     */
    public void showAlert(String msg){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Error Message");
        builder.setMessage(msg)
                .setCancelable(false)
                .setNegativeButton(getString(R.string.exit), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }



    /**
     * Every filter field is sent empty, with the action type and page number "0", so the server
     * decides which rules to return.
     */
    private void GetSchemeDetails()
    {
        try {

            JSONObject  jsonBody = new JSONObject();
            jsonBody.put("MobileNo", "");
            jsonBody.put("ActionType", "GetEleRuleDetails");
            jsonBody.put("RuleName", "");
            jsonBody.put("RuleCode", "");
            jsonBody.put("FromDate", "");
            jsonBody.put("ToDate", "");
            jsonBody.put("EmpCode", "");
            jsonBody.put("Months", "");
            jsonBody.put("SalesOffice", "");
            jsonBody.put("Years", "");
            jsonBody.put("PageNumber", "0");
            Log.d("json1",jsonBody.toString());
            String url = "https://services.example/api/Report/GetschemeDetailsByMobile";
            ServiceHandler vollyService = new ServiceHandler(getContext());
            vollyService.StringRequest(Request.Method.POST,jsonBody, url, true, new ServiceHandler.VolleyCallback1() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject ja = new JSONObject(result.toString());

                        JSONArray jArray;
                        String ResponseData = ja.getString("ResponseData");
                        String ResponseCode = ja.getString("ResponseCode");
                        String ResponseMessage = ja.getString("ResponseMessage");
                        // Only response code "00" fills the list, and any other code leaves it
                        // empty without a message. ResponseData is itself a JSON array encoded as
                        // a string, so it is parsed a second time.
                        if (ResponseCode.equalsIgnoreCase("00")) {
                            jArray = new JSONArray(ja.getString("ResponseData"));
                            for(int i = 0; i < jArray.length(); i++){
                                JSONObject e1 = (JSONObject) jArray.get(i);

                                // String.valueOf turns a JSON null into the text "null". A missing
                                // key, or an IsDefaultLayout that is not a boolean, throws a
                                // JSONException, which ends parsing in the catch below.
                                GetScheme scheme = new GetScheme(String.valueOf(e1.get("RuleName")), String.valueOf(e1.get("RuleCode")),String.valueOf(e1.get("FromDate")),String.valueOf(e1.get("ToDate")),String.valueOf(e1.get("Head")),String.valueOf(e1.get("AttachmentPath")),String.valueOf(e1.get("Notification")),e1.getBoolean("IsDefaultLayout"));

                                // Rows are appended and the list is never cleared here, so each
                                // successful response adds to what is already shown.
                                listScheme.add(scheme);

                            }
                            // The adapter is refreshed once, after the whole array has been added.
                            schemeAdapter.notifyDataSetChanged();
                        }


                    }catch (JSONException e)
                    {e.printStackTrace();}
                }

                @Override
                public void onError(VolleyError error) {
                    // Only an authentication failure logs the user out through Common; other
                    // errors leave the list as it is.
                    if (error instanceof com.android.volley.AuthFailureError) {
                        Common.logoutUser(getActivity());
                    }
                }
            });
        }
        catch (JSONException e)
        {
        }
    }

    /**
     * Calendar.add rolls across month and year boundaries, so on the first day of a month this
     * returns the last day of the previous month.
     */
    private Date yesterday() {
        final Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        return cal.getTime();
    }

    /**
     * Formatted with the device's default locale and time zone.
     */
    private String getYesterdayDateString() {
        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        return dateFormat.format(yesterday());
    }

}
