/*
 * Shows a two-column grid of redeemable products fetched from a remote service, together with the
 * user's scheme balances and the time of the last balance sync. onCreateView binds the views
 * through init, attaches the adapter to the still-empty productList, and then, when online, starts
 * GetData to fill that list asynchronously. RefereshBalance writes each scheme balance it receives
 * into the local DBhelper store, reads the scheme and total figures back from that store for
 * display, and saves them to AppPreferences. The cart button reads the cart JSON stored under
 * "tag_cart" and opens the Cart fragment only when that cart holds at least one item.
 */
package com.lorvivio.app.electrician.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvivio.app.electrician.Common.AppStatus;
import com.lorvivio.app.electrician.Common.Common;
import com.lorvivio.app.electrician.Common.ServiceHandler;
import com.lorvivio.app.electrician.DBhelper;
import com.lorvivio.app.electrician.MyCart;
import com.lorvivio.app.electrician.Product;
import com.lorvivio.app.electrician.R;
import com.lorvivio.app.electrician.Redemption;
import com.lorvivio.app.electrician.adapters.BalanceAdapter;
import com.lorvivio.app.electrician.adapters.ProductAdapter;
import com.lorvivio.app.electrician.preferences.AppPreferences;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Vouchers extends Fragment {
    View rootView;
    DBhelper dBhelper;
    Button ViewCart;
    /**
     * Starts as an empty list in init; each cart click replaces it with the stored cart, but only
     * when the stored string is non-empty, otherwise it keeps its previous contents.
     */
    List<MyCart> CART_LIST;
    ProductAdapter prAdapter;
    private List<Product>productList;
    RecyclerView Vgrid;
    TextView textDateC,texttimeC,tLnr,txtScheme,sLnr;
    String responseString;
    ImageView hyperImg;
    ArrayList<String>arr;
    ArrayList<String>arr1;
    AlertDialog.Builder builder1;
    String [] AllBalance,AllSchemes;
    BalanceAdapter cAdapter;
    /**
     * Both hold comma-separated values with the array brackets removed, built in RefereshBalance
     * and persisted as "sbalance" and "balance".
     */
    String sBal = "", TotalBalance = "";
    TextView[] tv,tv1;
    public String SCHEME_BAL = "";
    ProgressDialog progress = null,progress1=null;
    DBhelper dbh;
    String Status = "";
    public Vouchers() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reuses the fragment's existing view if there is one; otherwise inflates frg_voucher
        // without attaching it, because the fragment manager attaches the returned view itself.
        if (getView() != null) {
            rootView = getView();
        }else{
            rootView = inflater.inflate(R.layout.frg_voucher, container, false);
        }
        // init must run first: it creates productList and binds Vgrid, and both are used by the
        // adapter setup below.
        init(rootView);

        // The adapter holds the productList instance created in init, so GetData must add to that
        // list rather than replace it, or notifyDataSetChanged would show nothing.
        prAdapter = new ProductAdapter(getActivity(), productList);
        GridLayoutManager layoutManager=new GridLayoutManager(getActivity(),2);
        Vgrid.setLayoutManager(layoutManager);
        // The spacing is dpToPx(0), which is 0 px, so every offset computed by the decoration
        // comes out as zero.
        Vgrid.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(0), true));
        Vgrid.setItemAnimator(new DefaultItemAnimator());
        Vgrid.setAdapter(prAdapter);

        // GetData runs only when online; offline, the toast is shown and the grid stays empty.
        if(AppStatus.getInstance(getActivity()).isOnline()){
            GetData();

        }
        else{
            Toast.makeText(getActivity(),"PLEASE CHECK INERNET CONNECTION!",Toast.LENGTH_SHORT).show();
        }

        // The balance request is independent of GetData, so the two responses may arrive in either
        // order.
        if (prAdapter != null && AppStatus.getInstance(getActivity()).isOnline()) {
            RefereshBalance();
        }
        ViewCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is cleared on every click, including when the cart turns out to be
                // empty.
                Redemption.isFirst=false;
                Gson gson = new Gson();
                String strObject = AppPreferences.getInstance().get(getActivity(), "tag_cart");
                if (strObject != null && !strObject.isEmpty()) {
                    Type type = new TypeToken<List<MyCart>>(){}.getType();
                    CART_LIST = gson.fromJson(strObject, type);

                }
                // If nothing was ever saved under "tag_cart", CART_LIST is still the empty list
                // from init, so the click shows "EMPTY CART".
                if (CART_LIST.size() > 0) {
                    // Adds the transaction to the back stack so that Back returns to this grid.
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.frame_container1, new Cart()).addToBackStack(null).commit();
                }
                else{
                    Toast.makeText(getActivity(),"EMPTY CART",Toast.LENGTH_SHORT).show();
                }
            }
        });
        return rootView;
    }
    public void init(View view){
        dbh=new DBhelper(getActivity());
        ViewCart=(Button)view.findViewById(R.id.goCart);
        CART_LIST=new ArrayList<>();
        productList = new ArrayList<>();
        Vgrid = (RecyclerView) view.findViewById(R.id.gridVochers);
        tLnr=(TextView)view.findViewById(R.id.lnrT);
        txtScheme=(TextView)view.findViewById(R.id.textScheme);
        sLnr=(TextView)view.findViewById(R.id.lnrS);
        textDateC=(TextView)view.findViewById(R.id.textDateC1);
        texttimeC=(TextView)view.findViewById(R.id.texttimeC1);
        hyperImg=(ImageView)view.findViewById(R.id.imageHyper);
        arr=new ArrayList<>();
        arr1=new ArrayList<>();
        // Each click reads the scheme names and balances from dbh as two arrays and shows them
        // through BalanceAdapter in a new dialog.
        hyperImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                View subView = inflater.inflate(R.layout.scheme_layout, null);
                ListView schemelist = (ListView) subView.findViewById(R.id.listScheme);
                builder1 = new AlertDialog.Builder(getActivity());
                ArrayList<String> schemeBalances = new ArrayList<String>();
                AllBalance=dbh.GetAllBalance();
                AllSchemes=dbh.GetAllSchemes();
                // Indexes AllSchemes by the length of AllBalance, so both arrays must be at least
                // that long and in matching order.
                for (int i=0;i<AllBalance.length;i++) {
                    schemeBalances.add(AllSchemes[i]+":"+AllBalance[i]);
                }
                cAdapter = new BalanceAdapter(getActivity(),AllSchemes,AllBalance);
                schemelist.setAdapter(cAdapter);
                builder1.setView(subView);
                builder1.show();

            }
        });
    }
    /**
     * Converts density-independent pixels to whole pixels for the current screen; for example, 8
     * dp at density 2.0 gives 16 px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }
    /**
     * Divides one spacing value between neighbouring items so the gaps between columns match. With
     * spanCount 2, spacing 10 and includeEdge set, column 0 gets left 10 and right 5, and column 1
     * gets left 5 and right 10: both outer edges are 10, and the inner gap is 5 + 5 = 10.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets a top offset; because every item gets a bottom offset,
                // rows are separated by one spacing, with a spacing above the first row as well.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, the same example gives column 0 left 0 and right 5, and column 1
                // left 5 and right 0, so the outer edges are flush and the inner gap is still 10.
                // Integer division truncates when spacing isn't a multiple of spanCount.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Without edges, rows after the first get a top gap, and the first row sits flush
                // with the top.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * Sends a GET request whose query string carries the URL-encoded JSON query in its jsondata
     * parameter. The adapter is refreshed in the success callback, so this method returns before
     * any products are shown.
     */
    void GetData() {

        try {

            JSONObject jsonObj1 = new JSONObject();
             jsonObj1.put("Type", "SelectProductByCategory");
            jsonObj1.put("SubCategoryCode", "REDC000156");
            jsonObj1.put("s_UserCode", AppPreferences.getInstance().get(getActivity(), "usercode"));
            jsonObj1.put("s_EmployeeCode", "UM372881");
            jsonObj1.put("s_ProductCode", "Operation");

            ServiceHandler ss = new ServiceHandler(getActivity());
            ss.StringRequest(Request.Method.GET, "", "https://loyalty-services.example/api/Transction/getProductByCategory?jsondata=" + URLEncoder.encode(jsonObj1.toString()), true, new ServiceHandler.VolleyCallback1() {
                @Override
                public void onSuccess(String result) {

                    try {
                        JSONObject reader = new JSONObject(result);
                        JSONArray products = reader.getJSONArray("LSP_SelectProductByCategory_Result");
                        // Products are appended, not replaced, so calling this again without
                        // clearing productList duplicates the grid.
                        for (int i = 0; i < products.length(); i++) {
                            JSONObject product = products.getJSONObject(i);
                            // The last argument is the image URL, built by appending the
                            // ProductImage file name to a fixed path.
                            final Product item = new Product(product.getString("RedProductName"),product.getString("Image"),product.getString("RedProductCode"),"https://power-plus.example/CommanFiles/RedImages/"+product.getString("ProductImage"));
                            productList.add(item);
                        }
                        // A single refresh after the whole loop redraws the grid once rather than
                        // once per product.
                        prAdapter.notifyDataSetChanged();
                    }
                    catch(JSONException e){
                        e.printStackTrace();
                        Toast.makeText(getActivity(), e.toString() +"exception", Toast.LENGTH_LONG).show();
                    }catch (NullPointerException ne){
                        ne.printStackTrace();
                        Toast.makeText(getActivity(), "YOUR REQUEST IS IN PROCESS", Toast.LENGTH_LONG).show();
                    }
                }
                @Override
                public void onError(VolleyError error) {
                    // An authentication failure logs the user out; other errors are shown.
                    if (error instanceof AuthFailureError){
                        Common.logoutUser( getActivity());
                    } else {
                        Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_SHORT).show();
                    }
                }

            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the stored user code and, on success, updates each scheme balance in dbh before
     * reading back the display values.
     */
    void RefereshBalance() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("UserCode",  AppPreferences.getInstance().get(getActivity(), "usercode"));

            ServiceHandler ss = new ServiceHandler(getActivity());
            ss.StringRequest(Request.Method.POST, jsonObj, "https://loyalty-services.example/api/Authorize/GetBalanceByUserCode", true, new ServiceHandler.VolleyCallback1() {
                @Override
                public void onSuccess(String result) {
                    if (progress1 != null) {
                        progress1.dismiss();
                    }
                    try {
                        JSONObject mObj = new JSONObject(result.toString());
                        String data = mObj.getString("ResponseData");
                        String responseCode = mObj.getString("ResponseCode");
                        String responseMessage = mObj.getString("ResponseMessage");

                        Log.d("DAta", data);

                        // Only a ResponseCode of "00" (any case) counts as success; any other code
                        // shows ResponseMessage.
                        if (responseCode.equalsIgnoreCase("00")) {
                            // ResponseData arrives as a string, so it is parsed a second time as a
                            // JSON array.
                            JSONArray jsonArray = new JSONArray(mObj.getString("ResponseData"));
                            String[] sName = new String[jsonArray.length()];
                            Double[] sBalance = new Double[jsonArray.length()];
                            String[] sCode = new String[jsonArray.length()];
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject final_obj = (JSONObject) jsonArray.get(i);
                                sName[i] = (String) final_obj.get("s_SchemePromName");
                                sCode[i] = (String) final_obj.get("s_SchemePromCode");
                                // org.json returns a Double for a fractional number and an Integer
                                // for a whole one; the cast failure for a whole number falls back
                                // here, turning 150 into 150.0.
                                try {
                                    sBalance[i] = (Double) final_obj.get("d_Balance");
                                } catch (Exception e) {
                                    sBalance[i] =
                                            Double.parseDouble(String.valueOf((Integer) final_obj.get("d_Balance")));
                                }

                                // Stores the balance as text keyed by scheme code, for example
                                // "150.0".
                                dbh.UPDATE_Balance(sCode[i],String.valueOf(sBalance[i]));

                            }
                        // Arrays.toString gives "[120.5, 30.0]", and stripping the brackets leaves
                        // "120.5, 30.0". The scheme read here is the one saved under "sname".
                        sBal = Arrays.toString(dbh.GetSchemesBalance(AppPreferences.getInstance().get(getActivity(),"sname"))).replaceAll("\\[", "").replaceAll("\\]", "");
                            TotalBalance = Arrays.toString(dbh.GetTotalBalance()).replaceAll("\\[", "").replaceAll("\\]", "");
                            tLnr.setText(TotalBalance);
                            sLnr.setText(sBal);
                            // Date and time are formatted separately with the default locale and
                            // then saved, so they survive into later sessions.
                            String currentDate = new SimpleDateFormat("dd MMM yyyy").format(new Date());
                            String currentTime = new SimpleDateFormat("HH:mm:ss").format(new Date());

                            AppPreferences.getInstance().set(getActivity(),"synchdate", currentDate);
                            AppPreferences.getInstance().set(getActivity(),"stime", currentTime);
                            AppPreferences.getInstance().set(getActivity(),"sbalance", sBal);
                            AppPreferences.getInstance().set(getActivity(),"balance", TotalBalance);
                            // The labels are filled by reading the just-saved preferences back, so
                            // they show exactly what was persisted.
                            texttimeC.setText(AppPreferences.getInstance().get(getActivity(),"stime"));
                            textDateC.setText(AppPreferences.getInstance().get(getActivity(),"synchdate"));
                            txtScheme.setText(AppPreferences.getInstance().get(getActivity(),"sname"));

                        } else {
                            Toast.makeText(getActivity(), responseMessage, Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        Log.v("Message", e.getLocalizedMessage());
                        e.printStackTrace();
                    }
                }
                @Override
                public void onError(VolleyError error) {
                    // Errors other than authentication failures are ignored here, leaving the
                    // previous balance labels unchanged.
                    if (error instanceof AuthFailureError){
                        Common.logoutUser( getActivity());
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }
}
