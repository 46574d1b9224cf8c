/*
 * Lists the user's bank accounts and lets them open an account's uploaded document as a zoomable
 * image, or go to a screen that adds a new account. onCreateView inflates the layout, binds the
 * views through init and wires the click handlers. Each time the fragment resumes, init is run
 * again to empty the row lists, and GetBankAccountNos then posts the user code and fills parallel
 * arrays from the reply. Those arrays share one index, so a tapped row's position picks both its
 * account and its document file name. The list and the image panel swap visibility so that only
 * one of them shows, and imgClose returns to the list.
 */
package com.lorvivio.app.electrician.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.lorvivio.app.electrician.Common.AppStatus;
import com.lorvivio.app.electrician.Common.Common;
import com.lorvivio.app.electrician.Common.Imageloader;
import com.lorvivio.app.electrician.Common.ServiceHandler;
import com.lorvivio.app.electrician.HomeActivity;
import com.lorvivio.app.electrician.R;
import com.lorvivio.app.electrician.RetailersBankDetail;
import com.lorvivio.app.electrician.adapters.ListAdapter1;
import com.lorvivio.app.electrician.preferences.AppPreferences;
import com.jsibbold.zoomage.ZoomageView;
import com.squareup.picasso.Picasso;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields ending in 1 collect rows while the reply is parsed, and the arrays of the same name
 * without the suffix are copied from them once the reply is accepted. Index i means the same
 * account in every one of them.
 */
public class ViewBankDetails extends Fragment {
    ListView listBankDetails;
    URL uri;
    Bitmap[] bitmaps;
    ArrayList<String> bitmaps1, AccNos1, BankName1, IfscCOde1, images1, Status1;
    TextView RetBalance;
    String IMEI;
    /**
     * images[i] is the file name appended to the document URL when row i is tapped; it is "" when
     * that row had no s_FileName.
     */
    String[] AccNos, BankName, IfscCOde, images, Status;
    ProgressDialog progress = null;
    ListAdapter1 lAdapter;
    AlertDialog.Builder builder1;
    ImageView imgClose;
    ScaleGestureDetector scaleGDetector;
    ProgressDialog pr1 = null;
    ProgressBar imgP;
    private Matrix matrix = new Matrix();
    private ScaleGestureDetector scaleGestureDetector;
    ZoomageView zoomImage;
    String balance = null;
    float scale = 1f;
    ImageView ZoomImage;
    RelativeLayout LayoutImage;
    Button NewAdd;

    public ViewBankDetails() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        // attachToRoot is false because the fragment manager adds the returned view itself; init
        // binds the views here so the listeners below have targets.
        View v = inflater.inflate(R.layout.frg_bank_details, container, false);
        init(v);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reverses the row-click handler: it hides the image panel and shows the list and
                // the add button again.
                LayoutImage.setVisibility(View.GONE);
                listBankDetails.setVisibility(View.VISIBLE);
                NewAdd.setVisibility(View.VISIBLE);
            }
        });
        NewAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), RetailersBankDetail.class);
                startActivity(i);
            }
        });
        // position is the adapter row, which matches the index into images because both were
        // filled from the same filtered lists.
        listBankDetails.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view,
                                    final int position, long id) {
                try {
                    // Clears the previous account's image so it does not show while the new one
                    // loads.
                    zoomImage.setImageDrawable(null);
                    listBankDetails.setVisibility(View.GONE);
                    NewAdd.setVisibility(View.GONE);
                    LayoutImage.setVisibility(View.VISIBLE);
                    // Above API 28 (Android 9) Picasso loads the image; on 28 or below Imageloader
                    // does, with the URL also stored as the view's tag before DisplayImage runs.
                    if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.P)
                        Picasso.get().load("https://loyalty-services.example/LoyaltyBankDocument/" + images[position]).into(zoomImage);
                    else {
                        Imageloader imageloader = new Imageloader(getActivity());
                        zoomImage.setTag("https://loyalty-services.example/LoyaltyBankDocument/" + images[position]);
                        imageloader.DisplayImage("https://loyalty-services.example/LoyaltyBankDocument/" + images[position], getActivity(), zoomImage);
                    }
                } catch (Exception e) {
                    // On any exception, the row's own thumbnail from imageView3 is kept in
                    // bitmaps[position] and shown instead, and the exception text is toasted. This
                    // needs that thumbnail's drawable to be a BitmapDrawable.
                    ImageView icon = view.findViewById(R.id.imageView3);
                    bitmaps[position] = ((BitmapDrawable) icon.getDrawable()).getBitmap();
                    zoomImage.setImageBitmap(bitmaps[position]);
                    Toast.makeText(getActivity(), e.toString(),
                            Toast.LENGTH_SHORT).show();
                }

            }
        });
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetched on every return (an account added in RetailersBankDetail shows at once), only
        // when online; offline, the list stays empty and nothing is reported.
        init(getView());
        if (AppStatus.getInstance(getActivity()).isOnline())
            GetBankAccountNos();
    }

    /**
     * Replaces all six collecting lists with new empty ones, so each fetch starts from zero rows
     * and does not append to the previous fetch. It also sets HomeActivity's static header views:
     * the layout and home image shown, the drawer icon hidden.
     */
    public void init(View v) {
        HomeActivity.mlayout.setVisibility(View.VISIBLE);
        balance = AppPreferences.getInstance().get(getActivity(), "balance");
        IMEI = AppPreferences.getInstance().get(getActivity(), "imei");
        HomeActivity.HomeImage.setVisibility(View.VISIBLE);
        HomeActivity.imgDrawer.setVisibility(View.GONE);
        AccNos1 = new ArrayList<String>();
        IfscCOde1 = new ArrayList<String>();
        BankName1 = new ArrayList<String>();
        Status1 = new ArrayList<String>();
        bitmaps1 = new ArrayList<String>();
        images1 = new ArrayList<String>();
        imgClose = v.findViewById(R.id.imageClose);
        zoomImage = (ZoomageView) v.findViewById(R.id.imageZoom);
        listBankDetails = v.findViewById(R.id.listBankDetails);
        LayoutImage = v.findViewById(R.id.imageLayout);
        // Permits every operation on the calling thread, here the main thread, without StrictMode
        // penalties for the rest of the process.
        android.os.StrictMode.ThreadPolicy policy = new android.os.StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        android.os.StrictMode.setThreadPolicy(policy);
        NewAdd = v.findViewById(R.id.btnAddNew);
    }

    /**
     * Posts {"ActionTypes":"Select","UserCode":<stored usercode>} through ServiceHandler, and the
     * reply text arrives in onSuccess or the failure in onError.
     */
    void GetBankAccountNos() {
        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("ActionTypes", "Select");
            jsonBody.put("UserCode", AppPreferences.getInstance().get(getActivity(), "usercode"));
            Log.i("MobileNumber", jsonBody.toString());
            ServiceHandler vHandler = new ServiceHandler(getActivity());
            vHandler.StringRequest(Request.Method.POST, jsonBody, "https://loyalty-services.example/api/EmployeeUser/GetBankDetails", true, new ServiceHandler.VolleyCallback1() {
                @Override
                public void onSuccess(String result) {
                    // The reply can come back after the fragment has been detached, when
                    // getActivity() would be null and the views are no longer shown.
                    if (!isAdded()) {
                        return;
                    }
                    try {
                        JSONObject object = new JSONObject(result.toString());
                        // ResponseData holds a JSON array encoded as a string, so it is parsed a
                        // second time.
                        JSONArray ResponseData = new JSONArray(object.getString("ResponseData"));
                        int Responselength = ResponseData.length();
                        String[] statuses = new String[Responselength];
                        for (int i = 0; i < Responselength; i++) {
                            JSONObject obj = (JSONObject) ResponseData.get(i);
                            System.out.println("obj" + obj);
                            statuses[i] = (String) obj.get("s_AccountStatus");
                            // Only "Approved" and "Pending" rows are kept, matched
                            // case-sensitively. For example, rows Approved, Rejected, Pending give
                            // two entries, at positions 0 and 1.
                            if (statuses[i].equals("Approved") || statuses[i].equals("Pending")) {

                                Status1.add((String) obj.get("s_AccountStatus"));
                                AccNos1.add((String) obj.get("s_BankAccountNo"));
                                IfscCOde1.add((String) obj.get("s_IFSCCode"));
                                BankName1.add((String) obj.get("s_BankName"));
                                try {
                                    // A missing s_FileName adds "" so that images1 stays the same
                                    // length as the other lists.
                                    images1.add(obj.get("s_FileName").toString());
                                } catch (JSONException e) {
                                    images1.add("");
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Rows are gathered before ResponseCode is checked. With any code other
                        // than "00" (case-insensitive) they are not shown and ResponseMessage is
                        // toasted instead.
                        String Data = object.getString("ResponseData");
                        String Responsecode = object.getString("ResponseCode");
                        String Responsemessage = object.getString("ResponseMessage");
                        Log.d("DAta", Data);
                        if (Responsecode.equalsIgnoreCase("00") && Data != null) {
                            // Every array is sized to the number of kept rows. bitmaps gets one
                            // slot per row, filled only by the fallback in the row-click handler.
                            images = new String[Status1.size()];
                            bitmaps = new Bitmap[Status1.size()];
                            AccNos = new String[Status1.size()];
                            IfscCOde = new String[Status1.size()];
                            BankName = new String[Status1.size()];
                            Status = new String[Status1.size()];
                            bitmaps = new Bitmap[Status1.size()];
                            for (int i = 0; i < Status1.size(); i++) {
                                try {
                                    AccNos[i] = AccNos1.get(i);
                                    IfscCOde[i] = IfscCOde1.get(i);
                                    BankName[i] = BankName1.get(i);
                                    Status[i] = Status1.get(i);
                                    images[i] = images1.get(i);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // The adapter receives four of the arrays; images and bitmaps stay in
                            // the fragment and are read by position when a row is tapped.
                            lAdapter = new ListAdapter1(getActivity(), AccNos, IfscCOde, BankName, Status);
                            listBankDetails.setAdapter(lAdapter);
                        } else {
                            Toast.makeText(getActivity(), Responsemessage, Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        // Any JSONException, such as a missing key or a ResponseData that is not
                        // an array, ends here with the "Data Not Found" toast.
                        Toast.makeText(getActivity(), "Data Not Found", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(VolleyError result) {

                    // Only an authentication failure has an effect, which is to log the user out.
                    // Other errors leave the list as it is without a message.
                    if (result instanceof AuthFailureError) {
                        Common.logoutUser(getActivity());
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a dialog the user must answer. Ok starts HomeActivity with FLAG_ACTIVITY_CLEAR_TOP,
     * which closes any activities above an existing HomeActivity in the task.
     */
    public void showAlert1(String msg) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        Intent intent = new Intent(getActivity(), HomeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Downloads one bitmap from urls[0] off the UI thread and puts it into the given view. The
     * fragment's shared progress dialog shows during the download.
     */
    private class DownLoadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView imageView;

        public DownLoadImageTask(ImageView imageView) {
            this.imageView = imageView;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            // Stores the dialog in the fragment's progress field so onPostExecute can dismiss it.
            progress = new ProgressDialog(getActivity(), AlertDialog.THEME_TRADITIONAL);
            progress.setMessage("Loading...");
            progress.setCancelable(true);
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.show();
        }

        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap bitmap = null;
            try {
                // Any failure to open or decode the stream is caught and returns null, and
                // onPostExecute then sets that null on the view, leaving it blank.
                InputStream in = new java.net.URL(urldisplay).openStream();
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        /*
            onPostExecute(Result result)
                Runs on the UI thread after doInBackground(Params...).
         */
        protected void onPostExecute(Bitmap result) {
            if (progress != null)
                progress.dismiss();
            // Unlike the row-click path, this also hides HomeActivity's layout and drawer icon
            // while the image panel is shown.
            listBankDetails.setVisibility(View.GONE);
            NewAdd.setVisibility(View.GONE);
            HomeActivity.mlayout.setVisibility(View.GONE);
            HomeActivity.imgDrawer.setVisibility(View.GONE);
            LayoutImage.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(result);
        }
    }
}
