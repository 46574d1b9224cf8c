/*
 * Loads a scheme's gift slabs from the server, shows them in GiftAdapter and posts the one the
 * user selects. The adapter reports the selection back through GetSelectedSlabID, and the submit
 * button is enabled only when a load finds at least one eligible slab. Several static helpers are
 * shared with Frg_Coupons: the argument bundle and its keys, the header, and the confirmation
 * dialog with its follow-up. That follow-up asks the server for the next pending scheme in
 * LoginGift, and otherwise reloads the fragment that submitted.
 */
package com.lorvivio.app.electrician.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.lorvivio.app.electrician.Common.AppStatus;
import com.lorvivio.app.electrician.Common.Common;
import com.lorvivio.app.electrician.Common.ServiceHandler;
import com.lorvivio.app.electrician.HomeActivity;
import com.lorvivio.app.electrician.LoginGift;
import com.lorvivio.app.electrician.R;
import com.lorvivio.app.electrician.adapters.GiftAdapter;
import com.lorvivio.app.electrician.interfaces.EnableSubmit;
import com.lorvivio.app.electrician.interfaces.GetSelectedSlabID;
import com.lorvivio.app.electrician.models.ModelScheme;
import com.lorvivio.app.electrician.preferences.AppPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A scheme's gift slabs (GetGiftSlab) in GiftAdapter; the user picks one eligible slab and submits
 * it (SubmitGiftSlab). Opened from FrgScheme (in HomeActivity) or from LoginGift after sign-in; in
 * LoginGift a submitted choice closes the prompt (the next pending scheme, or home).
 */
public class Frg_Scheme_Gift extends Fragment implements GetSelectedSlabID, EnableSubmit {

    /**
     * Argument keys, also read by Frg_Coupons, so both fragments take the same bundle from
     * schemeArgs.
     */
    static final String ARG_NAME = "schemeName";
    static final String ARG_CODE = "rulCode";
    static final String ARG_NOTE = "notification";
    static final String ARG_LOGIN = "isLoginDisplay";

    String schemeName, rulCode, notification;
    boolean isLoginDisplay;
    /**
     * Empty until GiftAdapter reports a choice; every reload sets it back to "".
     */
    String selectedSlab = "";
    List<ModelScheme> slabs = new ArrayList<>();
    GiftAdapter giftAdapter;
    RecyclerView recyGift;
    Button btnSubmit;

    public Frg_Scheme_Gift() {
        // Required empty public constructor
    }

    public Frg_Scheme_Gift(String schemeName, String rulCode, String notification, boolean isLoginDisplay) {
        setArguments(schemeArgs(schemeName, rulCode, notification, isLoginDisplay));
    }

    /**
     * Stores all four values in one bundle; the boolean is read back with getBoolean, which gives
     * false when absent.
     */
    static Bundle schemeArgs(String schemeName, String rulCode, String notification, boolean isLoginDisplay) {
        Bundle args = new Bundle();
        args.putString(ARG_NAME, schemeName);
        args.putString(ARG_CODE, rulCode);
        args.putString(ARG_NOTE, notification);
        args.putBoolean(ARG_LOGIN, isLoginDisplay);
        return args;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frg_scheme_gift, container, false);
        // Without arguments every string falls back to "" and isLoginDisplay to false.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        schemeName = args.getString(ARG_NAME, "");
        rulCode = args.getString(ARG_CODE, "");
        notification = args.getString(ARG_NOTE, "");
        isLoginDisplay = args.getBoolean(ARG_LOGIN);
        if (getActivity() instanceof HomeActivity) {
            HomeActivity.isOnHome = false;
            ((HomeActivity) getActivity()).setVisibile(View.GONE, View.VISIBLE);
        }
        showHeader(v, schemeName, notification, getActivity() instanceof LoginGift);

        recyGift = v.findViewById(R.id.recyGift);
        recyGift.setLayoutManager(new LinearLayoutManager(getActivity()));
        btnSubmit = v.findViewById(R.id.btnGiftSubmit);
        // Disabled until a load finds an eligible slab, so nothing can be submitted before the
        // slabs arrive.
        btnSubmit.setEnabled(false);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button can be enabled while no slab has been picked yet, so the choice is
                // checked here as well.
                if (selectedSlab == null || selectedSlab.isEmpty()) {
                    Toast.makeText(getActivity(), "PLEASE SELECT A GIFT SLAB!", Toast.LENGTH_SHORT).show();
                } else if (AppStatus.getInstance(getActivity()).isOnline()) {
                    SubmitSlab();
                } else {
                    Common.showAlert(getActivity(), getString(R.string.need_internet_connectivity_scheme_details1));
                }
            }
        });
        GetSlabs();
        return v;
    }

    /** Scheme name and note; LoginGift shows the note itself. */
    static void showHeader(View v, String schemeName, String notification, boolean inLoginGift) {
        TextView name = v.findViewById(R.id.txtGiftScheme);
        TextView note = v.findViewById(R.id.txtGiftNote);
        name.setText(schemeName);
        // A null or empty name hides the name view instead of leaving a blank line.
        name.setVisibility(schemeName == null || schemeName.isEmpty() ? View.GONE : View.VISIBLE);
        note.setText(notification);
        // The note is hidden in LoginGift, when it is null or empty, and when it is the text
        // "null".
        note.setVisibility(inLoginGift || notification == null || notification.isEmpty()
                || notification.equals("null") ? View.GONE : View.VISIBLE);
    }

    @Override
    public void GetSelectedSlabID(String SlabID) {
        // Called by GiftAdapter with the picked slab's id, which SubmitSlab then posts as SlabId.
        selectedSlab = SlabID;
    }

    @Override
    public void EnableSubmit(boolean isEnable) {
        // Also called after each load with the eligibility result.
        btnSubmit.setEnabled(isEnable);
    }

    JSONObject userBody() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("RuleCode", rulCode);
        body.put("UserCode", AppPreferences.getInstance().get(getActivity(), "usercode"));
        body.put("MobileNo", AppPreferences.getInstance().get(getActivity(), "elemob"));
        return body;
    }

    void GetSlabs() {
        try {
            new ServiceHandler(getActivity()).StringRequest(Request.Method.POST, userBody(), Common.GetGiftSlab, true, new ServiceHandler.VolleyCallback1() {
                @Override
                public void onSuccess(String result) {
                    // A reply that arrives after the fragment is detached is dropped.
                    if (!isAdded()) {
                        return;
                    }
                    try {
                        JSONObject obj = new JSONObject(result);
                        if (!obj.getString("ResponseCode").equals("00")) {
                            Toast.makeText(getActivity(), obj.getString("ResponseMessage"), Toast.LENGTH_LONG).show();
                            return;
                        }
                        // ResponseData must be JSON array text; anything else throws and shows
                        // "Data Not Found".
                        JSONArray rows = new JSONArray(obj.getString("ResponseData"));
                        slabs.clear();
                        selectedSlab = "";
                        boolean anyEligible = false;
                        for (int i = 0; i < rows.length(); i++) {
                            JSONObject row = rows.getJSONObject(i);
                            // SlabId is required; the other fields default to "" or false when
                            // absent.
                            ModelScheme slab = new ModelScheme(row.optString("Slab"), row.optString("Gift"),
                                    row.optString("Image"), row.getString("SlabId"),
                                    row.optBoolean("IsActive"), row.optBoolean("IsEligible"));
                            // For example slabs with IsEligible false, true and false give true,
                            // so submit is enabled; all false keeps it disabled.
                            anyEligible |= slab.isEligible();
                            slabs.add(slab);
                        }
                        // A fresh adapter forgets the previous selection.
                        giftAdapter = new GiftAdapter(getActivity(), slabs, isLoginDisplay);
                        // Registers this fragment as the receiver of the adapter's slab choice.
                        giftAdapter.GetSelectedSlabID(Frg_Scheme_Gift.this);
                        recyGift.setAdapter(giftAdapter);
                        EnableSubmit(anyEligible);
                        if (slabs.isEmpty()) {
                            Toast.makeText(getActivity(), "NO GIFT SLAB FOUND!", Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "Data Not Found", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    // Only an authentication failure is handled, by logging the user out.
                    if (error instanceof AuthFailureError) {
                        Common.logoutUser(getActivity());
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    void SubmitSlab() {
        try {
            JSONObject body = userBody();
            // selectedSlab is non-empty here, since the click handler checks it first.
            body.put("SlabId", selectedSlab);
            body.put("CreatedBy", AppPreferences.getInstance().get(getActivity(), "elemob"));
            body.put("Source", Common.Source);
            new ServiceHandler(getActivity()).StringRequest(Request.Method.POST, body, Common.SubmitGiftSlab, true, new ServiceHandler.VolleyCallback1() {
                @Override
                public void onSuccess(String result) {
                    if (!isAdded()) {
                        return;
                    }
                    try {
                        JSONObject obj = new JSONObject(result);
                        String message = obj.getString("ResponseMessage");
                        // A non-"00" reply shows its message in an alert and leaves the screen as
                        // it is, so the user can pick again.
                        if (obj.getString("ResponseCode").equals("00")) {
                            showSubmitted(Frg_Scheme_Gift.this, rulCode, message);
                        } else {
                            Common.showAlert(getActivity(), message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "Data Not Found", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(VolleyError error) {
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
     * The server's confirmation of a saved choice. In LoginGift, OK moves on (next pending scheme
     * or home); elsewhere it reloads the screen so the saved choice shows.
     */
    static void showSubmitted(final Fragment fragment, final String rulCode, String message) {
        // The activity is captured now, while the fragment is attached, for use when OK is
        // pressed.
        final Activity activity = fragment.getActivity();
        // The dialog is not cancelable, so back or an outside tap cannot skip the follow-up that
        // OK runs.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // LoginGift is checked first, so in that activity either fragment type
                        // moves on instead of reloading.
                        if (activity instanceof LoginGift) {
                            nextAfterLogin(activity, rulCode);
                        } else if (fragment instanceof Frg_Scheme_Gift) {
                            ((Frg_Scheme_Gift) fragment).GetSlabs();
                        } else if (fragment instanceof Frg_Coupons) {
                            ((Frg_Coupons) fragment).GetProducts();
                        }
                    }
                })
                .show();
    }

    /**
     * Asks GET_GIFT_CONFIRMATION (as CheckPass does) which schemes still wait for a gift choice:
     * another one opens a new LoginGift, none opens home; the current LoginGift closes either way.
     */
    static void nextAfterLogin(final Activity activity, final String doneRulCode) {
        try {
            // The body uses the scheme code saved in preferences under "scode", not the rule code
            // just submitted.
            JSONObject body = new JSONObject();
            body.put("MobileNo", AppPreferences.getInstance().get(activity, "elemob"));
            body.put("UserCode", AppPreferences.getInstance().get(activity, "usercode"));
            body.put("SchemeCode", AppPreferences.getInstance().get(activity, "scode"));
            new ServiceHandler(activity).StringRequest(Request.Method.POST, body, Common.GET_GIFT_CONFIRMATION, true, new ServiceHandler.VolleyCallback1() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject obj = new JSONObject(result);
                        if (obj.getString("ResponseCode").equals("00")) {
                            JSONArray rows = new JSONArray(obj.getString("ResponseData"));
                            for (int i = 0; i < rows.length(); i++) {
                                JSONObject gift = rows.getJSONObject(i);
                                // The scheme just submitted may still be listed, so its rule code
                                // is skipped and the first other row is the one opened.
                                if (gift.optString("RuleCode").equals(doneRulCode)) {
                                    continue;
                                }
                                Intent intent = new Intent(activity, LoginGift.class);
                                // Extras are passed as the strings "true" or "false"; a missing
                                // flag gives "false".
                                intent.putExtra("isDefaultLayout", String.valueOf(gift.optBoolean("IsDefaultLayout")));
                                intent.putExtra("isAfterLogin", "true");
                                intent.putExtra("isMendatory", String.valueOf(gift.optBoolean("IsMandatory")));
                                intent.putExtra("rulCode", gift.optString("RuleCode"));
                                intent.putExtra("rulNote", gift.optString("Notification"));
                                activity.startActivity(intent);
                                // The current LoginGift is finished so back does not return to the
                                // scheme just done.
                                activity.finish();
                                return;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Reached when the code is not "00", when no other scheme is listed, or when
                    // the reply does not parse; each of these leads home.
                    goHome(activity);
                }

                @Override
                public void onError(VolleyError error) {
                    // An authentication failure logs the user out; any other network error still
                    // leads home, so the prompt is not left open.
                    if (error instanceof AuthFailureError) {
                        Common.logoutUser(activity);
                    } else {
                        goHome(activity);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            // A failure while building the body also leads home.
            goHome(activity);
        }
    }

    static void goHome(Activity activity) {
        // finish removes the prompt from the back stack, so back from home does not reopen it.
        activity.startActivity(new Intent(activity, HomeActivity.class));
        activity.finish();
    }
}
