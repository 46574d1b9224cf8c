/*
 * Shows a list of brand price lists fetched from the catalog service in a RecyclerView. init
 * builds an empty model list and binds the adapter to it, then starts the request. The response
 * callback appends one PriceListModel per returned entry and notifies the adapter. Tapping an item
 * opens its price-list URL in Price_List_Web when online, or shows an alert when offline;
 * connectivity is checked at tap time, not at load time.
 */
package com.lorvivio.app.electrician.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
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
import com.lorvivio.app.electrician.adapters.PriceListAdapter;
import com.lorvivio.app.electrician.models.PriceListModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PriceList extends Fragment {
    RecyclerView recyclerView;
    PriceListAdapter priceListAdapter;
    ArrayList<PriceListModel> priceListModels;
    String Urlcrabtree = "http://www.brand-one.example/en/download.html";
    String Urlstandard = "http://www.brand-two.example/en/brochures-price-list.html";
    String Urlhavells = "https://www.brand-three.example/en/experience-zone/brochures-and-price-lists.html";

    public static final String Tab_No = "tabNo";
    public static final String Ret_Mobile = "retmob";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_pricelist, container, false);
        init(view);
        return view;
    }

    public void init(View view) {
        ((HomeActivity) getActivity()).setVisibile(View.GONE, View.VISIBLE);
        // The click listener is handed to the adapter, which calls it with the tapped row's model.
        PriceListAdapter.OnRecyclerClickListener onClickListener = new PriceListAdapter.OnRecyclerClickListener() {
            @Override
            public void onRecyclerClick(PriceListModel item) {
                // Connectivity is checked at each tap, so the list loaded earlier stays usable
                // offline, but pages cannot be opened.
                if (AppStatus.getInstance(getActivity()).isOnline()) {
                    // The item's URL is passed to Price_List_Web, which stores it in its
                    // arguments. The transaction goes on the back stack, so Back returns to this
                    // list.
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new Price_List_Web(item.getPriceListURL())).addToBackStack(null).commit();

                } else {
                    showAlert("NEED INTERNET CONNECTIVITY TO VIEW/DOWNLAOD PRICE LIST'");
                }
            }
        };
        // The adapter keeps this same list instance, so entries appended later in the response
        // callback appear after notifyDataSetChanged.
        priceListModels = new ArrayList<>();
        priceListAdapter = new PriceListAdapter(getContext(), priceListModels, onClickListener);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(priceListAdapter);
        // The request starts only after the adapter is attached, so the list is empty until the
        // response arrives.
        getPricItem();


    }

    void getPricItem() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The request asks for the price-list catalog, with the source field fixed to "MOVE".
            jsonObject.put("ActionTypes", "GetPriceList");
            jsonObject.put("Source", "MOVE");
            ServiceHandler serviceHandler = new ServiceHandler(getContext());
            serviceHandler.StringRequest(Request.Method.POST, jsonObject, "https://services.example/api/AdminMaster/GetBrandPriceListCatalog", true, new ServiceHandler.VolleyCallback1() {
                @Override
                public void onSuccess(String Response) {
                    try {
                        JSONObject jsonObject = new JSONObject(Response);
                        String resCode = jsonObject.getString("ResponseCode");
                        String resMsg = jsonObject.getString("ResponseMessage");
                        // Only response code "00" adds items. Any other code leaves the list empty
                        // and shows no message, although the adapter is still refreshed below.
                        if (resCode.equalsIgnoreCase("00")) {
                            JSONArray jsonArray= new JSONArray(jsonObject.getString("ResponseData"));
                            // A successful response with an empty array shows the home alert
                            // instead of an empty list.
                            if(jsonArray.length()!=0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject priceListVO = jsonArray.getJSONObject(i);
                                    PriceListModel priceListModel = new PriceListModel();
                                    // getString and getInt throw if a field is missing. Models
                                    // added before the failing entry stay in the list, but the
                                    // exception skips the refresh below, so they are not shown
                                    // until the adapter is next notified.
                                    priceListModel.setBrandCode(priceListVO.getString("BrandCode"));
                                    priceListModel.setBrandImage(priceListVO.getString("BrandImage"));
                                    priceListModel.setBrandImagePath(priceListVO.getString("BrandImagePath"));
                                    priceListModel.setBrandName(priceListVO.getString("BrandName"));
                                    priceListModel.setSequenceNo(priceListVO.getInt("SequenceNo"));
                                    priceListModel.setPriceListURL(priceListVO.getString("PriceListURL"));
                                    priceListModel.setStatus(priceListVO.getString("Status"));
                                    // Items are appended in response order; SequenceNo is stored
                                    // on the model, but nothing here sorts by it.
                                    priceListModels.add(priceListModel);
                                }
                            }
                            else{
                                Common.showAlertHome(getActivity(), "PRICELIST NOT AVAILABLE");
                            }
                        }

                            // These lines run for every parsed response, whatever its code, unless
                            // a JSONException was thrown first.
                            recyclerView.setAdapter(priceListAdapter);
                            priceListAdapter.notifyDataSetChanged();

                    } catch (JSONException e) {
                        Log.v("Message", e.getLocalizedMessage());
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    // Only an authorization failure is handled, by logging the user out; other
                    // errors leave the list empty with no message.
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
     * The dialog cannot be cancelled by Back or an outside touch; only its OK button closes it.
     */
    public void showAlert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Error Message");
        builder.setMessage(message).setCancelable(false).setNegativeButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }
}
