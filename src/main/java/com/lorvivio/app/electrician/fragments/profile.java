/*
 * Shows the user's registration profile in fields that start read-only and are filled from a
 * remote service each time the view is created. init binds the fields and turns off their focus;
 * the Edit button later turns touch focus back on so they can be typed into. GetProfileDetails
 * posts the encrypted user code and, on success, parses ResponseData as a nested JSON object. It
 * fills the fields from that object, decrypts the mobile number, and takes the PAN from a nested
 * documents array.
 */
package com.lorvivio.app.electrician.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.method.KeyListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.lorvivio.app.electrician.Common.EncryptionUtility;
import com.lorvivio.app.electrician.Common.ServiceHandler;
import com.lorvivio.app.electrician.HomeActivity;
import com.lorvivio.app.electrician.R;
import com.lorvivio.app.electrician.preferences.AppPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

public class profile extends Fragment implements View.OnClickListener {
   AutoCompleteTextView CityAuto, AreaAuto, StateAuto, ParentChAuto,DistrictAuto,userTypeAuto;
   EditText FName,OName,Ustatus,CId,Omobile,BName,PinCode,PanNo,Email,Pmobile,AadharNo,Adress;
   Button Edit;
    public static ProgressDialog progress;
   boolean isStateClick = false,isDiStrictClick;
   boolean isTypeClick =false;
    private KeyListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_profile, container, false);
        init(view);
        // Each tap installs a new two-item adapter and opens the dropdown right away, without
        // waiting for typed input.
        userTypeAuto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String [] items={"xyz","abc"};
                ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line,items);
                userTypeAuto.setAdapter(adapter);
                userTypeAuto.showDropDown();
            }
        });
        // setFocusableInTouchMode(true) also makes a view focusable, which undoes the
        // setFocusable(false) calls in init for these fields.
        Edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FName.setFocusableInTouchMode(true);
                OName.setFocusableInTouchMode(true);
                FName.setFocusableInTouchMode(true);
                OName.setFocusableInTouchMode(true);
                userTypeAuto.setKeyListener(listener);
                StateAuto.setFocusableInTouchMode(true);
                CityAuto.setFocusableInTouchMode(true);
                AreaAuto.setFocusableInTouchMode(true);
                DistrictAuto.setFocusableInTouchMode(true);
                ParentChAuto.setFocusableInTouchMode(true);
                Ustatus.setFocusableInTouchMode(true);
                CId.setFocusableInTouchMode(true);
                Omobile.setFocusableInTouchMode(true);
                Adress.setFocusableInTouchMode(true);
                BName.setFocusableInTouchMode(true);
                PinCode.setFocusableInTouchMode(true);
                AadharNo.setFocusableInTouchMode(true);
                PanNo.setFocusableInTouchMode(true);
                Email.setFocusableInTouchMode(true);
                Pmobile.setFocusableInTouchMode(true);
            }
        });
        // Runs on every view creation, so the profile is fetched again whenever the fragment's
        // view is recreated.
        GetProfileDetails();
        return view;
    }
    public void init(View view){
        // Relies on HomeActivity having already assigned its static HomeImage; while it is null,
        // this line throws.
        HomeActivity.HomeImage.setVisibility(View.VISIBLE);
        Edit=(Button)view.findViewById(R.id.btnEdit);
        userTypeAuto = (AutoCompleteTextView)view.findViewById(R.id.textType);
        StateAuto = (AutoCompleteTextView) view.findViewById(R.id.textState);
        CityAuto = (AutoCompleteTextView)view.findViewById(R.id.textCity);
        AreaAuto = (AutoCompleteTextView)view.findViewById(R.id.textArea);
        DistrictAuto = (AutoCompleteTextView)view.findViewById(R.id.textDistrict);
        ParentChAuto = (AutoCompleteTextView)view.findViewById(R.id.textParent);
        FName=(EditText)view.findViewById(R.id.textFirmName);
        OName=(EditText)view.findViewById(R.id.textOwnerName);
        Ustatus=(EditText)view.findViewById(R.id.textSTATUS);
        CId=(EditText)view.findViewById(R.id.textid);
        Omobile=(EditText)view.findViewById(R.id.textOMobile);
        Adress=(EditText)view.findViewById(R.id.textAddress);
        BName=(EditText)view.findViewById(R.id.textBranch);
        PinCode=(EditText)view.findViewById(R.id.textPinCode);
        AadharNo=(EditText)view.findViewById(R.id.textAadhar);
        PanNo=(EditText)view.findViewById(R.id.textPan);
        Email=(EditText)view.findViewById(R.id.textEmail);
        Pmobile=(EditText)view.findViewById(R.id.textPN0_) ;
        // Keeps the fields from taking keyboard focus until Edit is pressed; userTypeAuto is not
        // included and stays focusable.
        FName.setFocusable(false);
        OName.setFocusable(false);
        StateAuto.setFocusable(false);
        CityAuto.setFocusable(false);
        AreaAuto.setFocusable(false);
        DistrictAuto.setFocusable(false);
        ParentChAuto.setFocusable(false);
        Ustatus.setFocusable(false);
        CId.setFocusable(false);
        Omobile.setFocusable(false);
        Adress.setFocusable(false);
        BName.setFocusable(false);
        PinCode.setFocusable(false);
        AadharNo.setFocusable(false);
        PanNo.setFocusable(false);
        Email.setFocusable(false);
        Pmobile.setFocusable(false);


    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The success callback fills the fields in order; a failure partway through leaves the earlier
     * fields filled and the later ones unchanged.
     */
    void GetProfileDetails() {

        try {

            JSONObject jsonObj = new JSONObject();
            // The user code is encrypted with EncryptionUtility before sending, and the mobile
            // number is decrypted from the reply with the same utility.
            jsonObj.put("UserCode", EncryptionUtility.encrypt(AppPreferences.getInstance().get(getActivity(), "usercode")));
            jsonObj.put("ActionTypes", "Edit");
            jsonObj.put("Source", "MOVE");

            ServiceHandler ss = new ServiceHandler(getActivity());
            ss.StringRequest(Request.Method.POST, jsonObj, "https://loyalty-services.example/api/EmployeeUser/EditUserRegistration", true, new ServiceHandler.VolleyCallback1() {
                @Override
                public void onSuccess(String result) {

                    try {
                        JSONObject mObj = new JSONObject(result.toString());
                        String data = mObj.getString("ResponseData");
                        String responseCode = mObj.getString("ResponseCode");
                        String responseMessage = mObj.getString("ResponseMessage");
                        Log.d("DAta", data);
                        // An empty-array ResponseData skips the update entirely, and no message is
                        // shown, even when the response code is not "00".
                        if (!data.equals("[]")) {
                            if (responseCode.equalsIgnoreCase("00")) {
                                // The String cast requires ResponseData to be a JSON string
                                // containing an object; anything else throws into the generic
                                // catch below.
                                JSONObject profileObj = new JSONObject((String) mObj.get("ResponseData"));
                                FName.setText((String) profileObj.get("s_ShopName"));// Setting Business Name FROM JSON
                                OName.setText((String) profileObj.get("s_FullName"));
                                // Each (String) cast requires that field to be a JSON string; a
                                // boolean or number throws, and the fields after it are not
                                // filled.
                                Ustatus.setText((String) profileObj.get("b_IsActive"));
                                CId.setText((String) profileObj.get("s_FullName"));
                                Omobile.setText(EncryptionUtility.decrypt(profileObj.getString("s_MobileNo")));
                                BName.setText((String) profileObj.get("BranchName"));
                                PinCode.setText((String) profileObj.get("PinCode"));
                                // Documents is also a string holding a JSON array. If several
                                // entries match the code, the last one wins; if none match, PanNo
                                // keeps its current text.
                                JSONArray docs = new JSONArray(profileObj.getString("Documents"));
                                for (int d = 0; d < docs.length(); d++) {
                                    if (docs.getJSONObject(d).getString("s_DocumnetMasterCode").equalsIgnoreCase("DOC002")) {
                                        PanNo.setText(docs.getJSONObject(d).getString("s_DocumnetNo"));
                                    }
                                }
                                Email.setText((String) profileObj.get("s_EmailID"));
                                // Copies the decrypted owner mobile number already shown in
                                // Omobile into the second phone field.
                                Pmobile.setText(Omobile.getText());

                                userTypeAuto.setText("xyz");
                            } else {
                                Toast.makeText(getActivity(), responseMessage, Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (Exception e) {
                        Log.v("Message", e.getLocalizedMessage());
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(VolleyError error) {
                    Log.v("Error EditProfile", error.toString());
                    Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



}
