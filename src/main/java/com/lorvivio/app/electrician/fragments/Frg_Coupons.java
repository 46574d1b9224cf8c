/*
 * Runs the DMS form of a gift scheme in three network stages: the user's division results, the
 * scheme's product list, and the slabs of the product the user taps. Every server call goes
 * through request, which posts a body built by userBody and passes the rows of a "00" reply to a
 * Rows callback. The selected product and slab are kept as list positions that index both the
 * model lists and the list adapters. Every reload therefore clears both together and resets the
 * positions to -1 before the submit button can use them.
 */
package com.lorvivio.app.electrician.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.jsibbold.zoomage.ZoomageView;
import com.lorvivio.app.electrician.Common.AppStatus;
import com.lorvivio.app.electrician.Common.Common;
import com.lorvivio.app.electrician.Common.Imageloader;
import com.lorvivio.app.electrician.Common.ServiceHandler;
import com.lorvivio.app.electrician.HomeActivity;
import com.lorvivio.app.electrician.LoginGift;
import com.lorvivio.app.electrician.R;
import com.lorvivio.app.electrician.adapters.DetailAdapter;
import com.lorvivio.app.electrician.models.Coupons;
import com.lorvivio.app.electrician.models.DmsProducts;
import com.lorvivio.app.electrician.models.Eligible;
import com.lorvivio.app.electrician.preferences.AppPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A DMS scheme (IsDefaultLayout false): the user's eligibility per division (getSchemeResult) in
 * DetailAdapter, the scheme's DMS products (GetDmsProducts) and, for the chosen product, its slabs
 * as coupons (GetDmsSlab). The chosen product and slab are saved with InsertUpdateDMSGiftUser.
 * Opened from FrgScheme or from LoginGift, like Frg_Scheme_Gift.
 */
public class Frg_Coupons extends Fragment {

    /**
     * Read from the arguments in onCreateView, with "" when a key is absent.
     */
    String schemeName, rulCode, notification;
    boolean isLoginDisplay;
    /**
     * Filled by GetDivisions and shown by detailAdapter, which holds this same list instance.
     */
    final List<Eligible> divisions = new ArrayList<>();
    /**
     * products and productAdapter are filled in the same loop, so row i of the product list
     * matches products.get(i); slabs and slabAdapter follow the same rule.
     */
    final List<DmsProducts> products = new ArrayList<>();
    final List<Coupons> slabs = new ArrayList<>();
    DetailAdapter detailAdapter;
    ArrayAdapter<String> productAdapter, slabAdapter;
    ListView listProducts, listSlabs;
    Button btnSubmit;
    /**
     * -1 means nothing chosen; the submit button checks both before calling SubmitChoice.
     */
    int selectedProduct = -1, selectedSlab = -1;

    public Frg_Coupons() {
        // Required empty public constructor
    }

    /**
     * Values go into arguments rather than fields so they come back when the framework recreates
     * the fragment through the empty constructor.
     */
    public Frg_Coupons(String schemeName, String rulCode, String notification, boolean isLoginDisplay) {
        setArguments(Frg_Scheme_Gift.schemeArgs(schemeName, rulCode, notification, isLoginDisplay));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frg_coupons, container, false);
        // A fragment created without arguments gets an empty bundle, so every value takes its
        // default.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        schemeName = args.getString(Frg_Scheme_Gift.ARG_NAME, "");
        rulCode = args.getString(Frg_Scheme_Gift.ARG_CODE, "");
        notification = args.getString(Frg_Scheme_Gift.ARG_NOTE, "");
        isLoginDisplay = args.getBoolean(Frg_Scheme_Gift.ARG_LOGIN);
        // HomeActivity state is changed only when hosted there; in LoginGift only the header
        // adapts.
        if (getActivity() instanceof HomeActivity) {
            HomeActivity.isOnHome = false;
            ((HomeActivity) getActivity()).setVisibile(View.GONE, View.VISIBLE);
        }
        Frg_Scheme_Gift.showHeader(v, schemeName, notification, getActivity() instanceof LoginGift);

        RecyclerView recyDivision = v.findViewById(R.id.recyDivision);
        recyDivision.setLayoutManager(new LinearLayoutManager(getActivity()));
        detailAdapter = new DetailAdapter(getActivity(), divisions);
        recyDivision.setAdapter(detailAdapter);

        listProducts = v.findViewById(R.id.listDmsProducts);
        listSlabs = v.findViewById(R.id.listDmsSlabs);
        productAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_single_choice, new ArrayList<String>());
        slabAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_single_choice, new ArrayList<String>());
        listProducts.setAdapter(productAdapter);
        listSlabs.setAdapter(slabAdapter);
        listProducts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a product replaces the slab list, so GetSlabs also drops any earlier
                // slab choice.
                selectedProduct = position;
                GetSlabs(products.get(position).getPrCode());
            }
        });
        listSlabs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedSlab = position;
                // The row is selected in every case; only slabs whose entry reports isView also
                // open the picture dialog.
                if (slabs.get(position).isView()) {
                    showCoupon(slabs.get(position));
                }
            }
        });

        btnSubmit = v.findViewById(R.id.btnCouponSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run as product, then slab, then connectivity, so the first missing piece
                // is the one named.
                if (selectedProduct < 0) {
                    Toast.makeText(getActivity(), "PLEASE SELECT A PRODUCT!", Toast.LENGTH_SHORT).show();
                } else if (selectedSlab < 0) {
                    Toast.makeText(getActivity(), "PLEASE SELECT A SLAB!", Toast.LENGTH_SHORT).show();
                } else if (AppStatus.getInstance(getActivity()).isOnline()) {
                    SubmitChoice();
                } else {
                    Common.showAlert(getActivity(), getString(R.string.need_internet_connectivity_scheme_details1));
                }
            }
        });
        // The division and product requests start together and may finish in either order; each
        // fills only its own list.
        GetDivisions();
        GetProducts();
        return v;
    }

    /**
     * Every request starts from the rule code plus the user code and mobile number from
     * preferences; callers add their own keys to the returned object.
     */
    JSONObject userBody() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("RuleCode", rulCode);
        body.put("UserCode", AppPreferences.getInstance().get(getActivity(), "usercode"));
        body.put("MobileNo", AppPreferences.getInstance().get(getActivity(), "elemob"));
        return body;
    }

    /** Posts body to url and hands the "00" rows to rows; other codes show their message. */
    void request(String url, JSONObject body, final Rows rows) {
        new ServiceHandler(getActivity()).StringRequest(Request.Method.POST, body, url, true, new ServiceHandler.VolleyCallback1() {
            @Override
            public void onSuccess(String result) {
                // A reply that arrives after the fragment is detached is dropped, since
                // getActivity would then return null.
                if (!isAdded()) {
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.getString("ResponseCode").equals("00")) {
                        String data = obj.optString("ResponseData").trim();
                        // ResponseData that is not JSON array text, such as an empty string,
                        // becomes an empty array, so the callback still runs and SubmitChoice
                        // still receives the message.
                        rows.onRows(data.startsWith("[") ? new JSONArray(data) : new JSONArray(), obj.optString("ResponseMessage"));
                    } else {
                        Toast.makeText(getActivity(), obj.getString("ResponseMessage"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // A JSONException from parsing or from the callback itself lands here and
                    // shows "Data Not Found".
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Data Not Found", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Only an authentication failure is acted on, by logging the user out; other
                // errors change nothing on screen.
                if (error instanceof AuthFailureError) {
                    Common.logoutUser(getActivity());
                }
            }
        });
    }

    /**
     * Callback for the rows of a successful reply; it may throw JSONException, which request
     * catches.
     */
    interface Rows {
        void onRows(JSONArray rows, String message) throws JSONException;
    }

    void GetDivisions() {
        try {
            request(Common.getSchemeResult, userBody(), new Rows() {
                @Override
                public void onRows(JSONArray rows, String message) throws JSONException {
                    // Cleared inside the callback, so the old rows stay visible until the new ones
                    // arrive.
                    divisions.clear();
                    for (int i = 0; i < rows.length(); i++) {
                        JSONObject row = rows.getJSONObject(i);
                        // DivisionName is required, and a row without it throws and ends the loop;
                        // String.valueOf of a missing ST20 or SWB gives the text "null".
                        divisions.add(new Eligible(row.getString("DivisionName"), row.optString("DivisionCode"),
                                String.valueOf(row.opt("ST20")), String.valueOf(row.opt("SWB"))));
                    }
                    detailAdapter.notifyDataSetChanged();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    void GetProducts() {
        try {
            request(Common.GetDmsProducts, userBody(), new Rows() {
                @Override
                public void onRows(JSONArray rows, String message) throws JSONException {
                    // A reload resets the whole chain: products, slabs, both selections and the
                    // checked rows of both lists, since old positions would point into the new
                    // lists.
                    products.clear();
                    productAdapter.clear();
                    slabs.clear();
                    slabAdapter.clear();
                    selectedProduct = -1;
                    selectedSlab = -1;
                    listProducts.clearChoices();
                    listSlabs.clearChoices();
                    for (int i = 0; i < rows.length(); i++) {
                        JSONObject row = rows.getJSONObject(i);
                        // ProductCode is required; the other fields default to "" when absent.
                        DmsProducts product = new DmsProducts(row.getString("ProductCode"), row.optString("ProductImage"),
                                row.optString("ProductName"), row.optString("ProductCategory"),
                                row.optString("Branch"), row.optString("Status"));
                        products.add(product);
                        // For example name "Fan", category "Home" and status "New" give "Fan
                        // (Home) - New"; an empty status drops the dash part.
                        String label = product.getPrName() + " (" + product.getPrCategory() + ")";
                        if (!product.getPrStatus().isEmpty()) {
                            label += " - " + product.getPrStatus();
                        }
                        productAdapter.add(label);
                    }
                    // Runs after every successful reply, so an empty scheme shows the notice each
                    // time the products reload.
                    if (products.isEmpty()) {
                        Toast.makeText(getActivity(), "NO PRODUCT FOUND!", Toast.LENGTH_LONG).show();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    void GetSlabs(String productCode) {
        try {
            JSONObject body = userBody();
            // Adds the tapped product's code to the common body.
            body.put("ProductCode", productCode);
            // Cleared before the request rather than in the callback, so no slab of the previous
            // product can be picked while the new ones load.
            slabs.clear();
            slabAdapter.clear();
            selectedSlab = -1;
            listSlabs.clearChoices();
            request(Common.GetDmsSlab, body, new Rows() {
                @Override
                public void onRows(JSONArray rows, String message) throws JSONException {
                    for (int i = 0; i < rows.length(); i++) {
                        JSONObject row = rows.getJSONObject(i);
                        String image = row.optString("Image");
                        // Empty or "null" image text marks a slab with no picture; the stock
                        // gallery icon is passed along as its fallback resource.
                        boolean hasImage = !image.isEmpty() && !image.equalsIgnoreCase("null");
                        slabs.add(new Coupons(image, hasImage, row.getString("Slab"), android.R.drawable.ic_menu_gallery));
                        // Slab is required; a row without it throws before anything is added for
                        // that row.
                        slabAdapter.add(row.getString("Slab"));
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    void SubmitChoice() {
        try {
            JSONObject body = userBody();
            // Both positions were checked against -1 in the click handler; they index the lists as
            // they stood at the last reload.
            body.put("ProductCode", products.get(selectedProduct).getPrCode());
            body.put("SlabName", slabs.get(selectedSlab).getImgName());
            body.put("CreatedBy", AppPreferences.getInstance().get(getActivity(), "elemob"));
            // The source comes from Common.Source, as in the other submit call.
            body.put("Source", Common.Source);
            request(Common.InsertUpdateDMSGiftUser, body, new Rows() {
                @Override
                public void onRows(JSONArray rows, String message) {
                    // The reply rows are unused; only the message goes to the confirmation dialog.
                    Frg_Scheme_Gift.showSubmitted(Frg_Coupons.this, rulCode, message);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** The slab's coupon picture, full size. */
    void showCoupon(Coupons coupon) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_zoom_image, null);
        ZoomageView zoom = view.findViewById(R.id.img_zoom);
        ImageView close = view.findViewById(R.id.img_close);
        // The resource image is set first; Imageloader then displays the coupon's path in the same
        // view.
        zoom.setImageResource(coupon.getImage());
        new Imageloader(getActivity()).DisplayImage(coupon.getImgPath(), getActivity(), zoom);
        // The dialog has no buttons of its own, so the close image in the layout is the only way
        // to dismiss it.
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(view).create();
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
