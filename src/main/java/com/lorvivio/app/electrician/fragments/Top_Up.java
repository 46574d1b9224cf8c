/*
 * Lets the signed-in user pay a mobile top-up out of a scheme balance, and shows the current
 * balances. When the view is made and the device is online, RefereshBalance pulls balances from
 * the server into DBhelper and the preferences. The Recharge button checks the operator and amount
 * against the stored "sbalance" preference. CHECKNEWIMEI then asks the server whether this user
 * and device may redeem, and only a passing answer calls Recharge. A redemption answered with code
 * "00" or "01" runs RefereshBalance again, and because isRecharge is now set, that refresh ends by
 * showing the server's message. Each network step starts the next one from its ServiceHandler
 * success callback.
 */
package com.lorvivio.app.electrician.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.lorvivio.app.electrician.CheckPass;
import com.lorvivio.app.electrician.Common.AppStatus;
import com.lorvivio.app.electrician.Common.Common;
import com.lorvivio.app.electrician.Common.EncryptionUtility;
import com.lorvivio.app.electrician.Common.ServiceHandler;
import com.lorvivio.app.electrician.DBhelper;
import com.lorvivio.app.electrician.HomeActivity;
import com.lorvivio.app.electrician.R;
import com.lorvivio.app.electrician.adapters.BalanceAdapter;
import com.lorvivio.app.electrician.preferences.AppPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Top_Up extends Fragment{

    EditText EditNumber,EditAmount;
    AutoCompleteTextView EditOperator;
    TextView txtScheme,textDateC,texttimeC,tLnr,sLnr;
    /**
     * Balance text for the scheme named in the "sname" preference, taken from the last refresh
     * with the array brackets removed. It is also saved as "sbalance", which the Recharge button
     * parses.
     */
    String sBal="";
    /**
     * Sum of all scheme balances from DBhelper, in the same bracket-free text form, shown in tLnr
     * after a refresh.
     */
    String TotalBalance="";
    Button Recharge;
    ImageView hyperImg;
    BalanceAdapter cAdapter;
    DBhelper dbh;
    android.app.AlertDialog.Builder builder1;
    ArrayList<String> arr;
    ArrayList<String> arr1;

    /**
     * Filled from the database each time the scheme dialog opens. Entry i here pairs with entry i
     * of AllSchemes.
     */
    String AllBalance[];
    String AllSchemes[];
    /**
     * Becomes true once an operator is picked from the dropdown. Nothing in this class sets it
     * back to false.
     */
    boolean isSelected=false;
    TextView tv[];
    TextView tv1[];
    /**
     * Copied from HomeFragment.sBal in init and shown in both balance labels until a refresh
     * replaces them.
     */
    public String SCHEME_BAL="";
    ProgressDialog progress = null;
    /**
     * Set by a parsed redemption response. After that, every later successful refresh ends in
     * showAlert2.
     */
    boolean isRecharge=false;
    /**
     * Server message from the last redemption, shown by showAlert2 once the balance refresh after
     * it completes.
     */
    String rechargeMessage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.frg_top, container, false);
        init(rootView);

        // Offline, no refresh is made, so the labels keep the HomeFragment value and the date and
        // time fields stay as laid out.
        if(AppStatus.getInstance(getActivity()).isOnline()){
            RefereshBalance();

        }

        Recharge.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(AppStatus.getInstance(getActivity()).isOnline()){


                    if(isSelected){
                        double amt=0;
                        double balance=0;
                        try {
                            // Both the typed amount and the stored balance must parse as numbers.
                            // An empty amount, or a stored balance such as "250.0, 100.0" from
                            // several schemes, throws NumberFormatException and lands in the catch
                            // below.
                            amt=Double.parseDouble(EditAmount.getText().toString());
                            balance= Double.parseDouble(AppPreferences.getInstance().get(getActivity(),"sbalance"));
                            // The balance check runs before the range check. With a balance of
                            // 800, an amount of 1500 gets the balance message, 5 gets the range
                            // message, and 200 goes on to CHECKNEWIMEI.
                            if(amt>balance){
                                Toast.makeText(getActivity(), "Amount should be less than balance", Toast.LENGTH_SHORT).show();

                            }else if(amt<10 || amt>1000){
                                Toast.makeText(getActivity(), "Amount should be betwwen 10 to 1000", Toast.LENGTH_SHORT).show();
                            }else{
                                CHECKNEWIMEI();
                            }
                        } catch (NumberFormatException e) {
                            Toast.makeText(getActivity(), "Amount field Can not be empty!", Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(getActivity(), "Please Select operator!", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    showAlert("NEED INTERNET CONNECTIVITY TO DO MOBILE TOPUP!");
                }
            }
        });
        // Only prefills the field. Recharge sends the "elemob" preference itself, not what is
        // typed here.
        EditNumber.setText(AppPreferences.getInstance().get(getActivity(), "elemob"));

        hyperImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final View yourCustomView = LayoutInflater.from(getActivity()).inflate(R.layout.scheme_layout, null);
                ListView listS=(ListView)yourCustomView.findViewById(R.id.listScheme);
                builder1 = new android.app.AlertDialog.Builder(getActivity());
                final ArrayList<String> StringARRData = new ArrayList<String>();
                // Both arrays come from DBhelper. The loop below reads AllSchemes at every index
                // of AllBalance, so AllSchemes must be at least as long.
                AllBalance= dbh.GetAllBalance();
                AllSchemes= dbh.GetAllSchemes();

                for (int i = 0; i < AllBalance.length; i++) {
                    StringARRData.add(AllSchemes[i] + ":" + AllBalance[i]);

                }
                // BalanceAdapter gets the two parallel arrays directly to draw the scheme and
                // balance rows in the dialog.
                cAdapter = new BalanceAdapter(getActivity(), AllSchemes, AllBalance);
                listS.setAdapter(cAdapter);
                builder1.setView(yourCustomView);
                builder1.show();
            }
        });
        EditOperator.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,int position, long row) {
                isSelected = true;
            }

        });
        // Each tap puts a fresh adapter with the fixed operator names on the field and opens the
        // dropdown. The chosen text is later sent as OperatorName.
        EditOperator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String[] arr = new String[] { "BSNL","AIRTEL","VODAFONE","AIRCEL","IDEA","DOCOMO","RELIANCE CDMA",
                        "RELIANCE GSM", "MTS", "TELENOR","MTNL","TATA WALKY","Tata INDICOM","T24" };
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                        android.R.layout.simple_dropdown_item_1line,arr);
                EditOperator.setAdapter(adapter);
                EditOperator.showDropDown();
            }
        });
        return rootView;
    }

    /**
     * Must run before any listener uses dbh or the views. onCreateView calls it straight after
     * inflating.
     */
    public void init(View view){
        dbh = new DBhelper(getActivity());
        EditOperator=(AutoCompleteTextView)view.findViewById(R.id.textOperator);
        EditAmount=(EditText)view.findViewById(R.id.textAmount);
        EditNumber=(EditText)view.findViewById(R.id.textNumber);
        Recharge=(Button)view.findViewById(R.id.btnRecharge);
        txtScheme=(TextView)view.findViewById(R.id.textScheme);
        textDateC=(TextView)view.findViewById(R.id.textDateC);
        texttimeC=(TextView)view.findViewById(R.id.texttimeC);
        hyperImg=(ImageView)view.findViewById(R.id.imageHyper);
        tLnr=(TextView)view.findViewById(R.id.lnrT);
        sLnr=(TextView)view.findViewById(R.id.lnrS);


        // At first both labels show the same HomeFragment value. After a refresh, tLnr holds the
        // total and sLnr the scheme balance.
        SCHEME_BAL = HomeFragment.sBal;
        tLnr.setText(SCHEME_BAL);


        sLnr.setText(SCHEME_BAL);

        arr=new ArrayList<>();
        arr1=new ArrayList<>();

    }

    /**
     * Checks with the server that the stored mobile number and device IMEI belong to a verified,
     * active user of the type that may redeem, and calls Recharge only in that case.
     */
    void CHECKNEWIMEI(){
        try{


            JSONObject jsonparam=null;
            // The mobile number and IMEI from the preferences are encrypted before being placed
            // into the JSON text. A JSONException while parsing it is caught by the outer catch,
            // and then no request is sent.
            String requestJson="{\"MobileNumber\":"+"\""+ EncryptionUtility.encrypt(AppPreferences.getInstance().get(getActivity(), "elemob"))+"\","+"\"Password\":"+"\""+EncryptionUtility.encrypt("xyz")+"\","+"\"IMEI\":"+"\""+EncryptionUtility.encrypt(AppPreferences.getInstance().get(getActivity(), "imei"))+"\","+"\"OSVersion\":"+"\""+ "xyz"+"\","+"\"AppVersion\":"+"\""+"xyz"+"\","+"\"ActionType\":"+"\""+"CheckIMEI"+"\","+"\"AppName\":"+"\""+"EPLUS"+"\","+"\"DeviceType\":\"Android\"}";
            jsonparam=new JSONObject(requestJson);

           ServiceHandler
                   volleyPost =new ServiceHandler(getContext());
                   volleyPost.StringRequest(Request.Method.POST, jsonparam, "https://rewards-api.example/api/Authorize/AppCredentailNEW", true, new ServiceHandler.VolleyCallback1() {

            @Override
            public void onSuccess(String response) {
                try{
                    JSONObject jObj = new JSONObject(response.toString());
                    String response_data = jObj.getString("ResponseData");
                    String response_code = jObj.getString("ResponseCode");
                    String response_message = jObj.getString("ResponseMessage");
                    // Only code "00" goes on to read the user rows. Any other code just toasts the
                    // server message.
                    if (response_code.equalsIgnoreCase("00")) {
                        JSONArray jArr = new JSONArray(jObj.getString("ResponseData"));
                        String Usertype = "";
                        String IMEI=null;
                        String UserStatus=null;
                        String verify=null;
                        // When the array holds several rows, each pass overwrites the values, so
                        // the last row decides the checks below.
                        for(int i=0;i<jArr.length();i++){
                            JSONObject objnew = (JSONObject) jArr.get(i);
                            System.out.println("objnew"+objnew);
                            IMEI=EncryptionUtility.decrypt(objnew.getString("IMEI"));
                            Usertype = (String) objnew.get("Usertype");
                            UserStatus = (String) objnew.get("UserStatus");
                            verify=(String)objnew.get("IsVerify");

                        }

                        // If the array is empty Usertype stays "", and the user is told they
                        // were not found.
                        if(Usertype.equals("")){
                            showAlertLogout("USER NOT FOUND. CONTACT BRANCH!");
                        }else if(!IMEI.equals(AppPreferences.getInstance().get(getActivity(), "imei"))){
                            showAlert1( "YOU ARE NOT AUTHORIZED TO PERFORM THIS ACTIVITY ON THIS DEVICE AS MOBILE ALREADY REGISTERED ON ANOTHER DEVICE!");


                        }else if(IMEI.equals(AppPreferences.getInstance().get(getActivity(), "imei"))){

                            // Only "UTC0003" can reach Recharge. The other two listed types get a
                            // dialog that leads to CheckPass, and an unlisted type matches no case
                            // and shows nothing.
                            switch (Usertype){
                                case "UTC0001":

                                    showAlertLogout("YOU ARE ALREADY REGISTERED DEALER!");


                                    break;
                                case "UTC0002":

                                    showAlertLogout("YOU ARE ALREADY REGISTERED RETAILER!");

                                    break;
                                case "UTC0003":

                                    // Both checks must pass: status exactly "ACTIVE", and IsVerify
                                    // equal to "Y" in either case. Otherwise a logout dialog
                                    // explains which check failed.
                                    if(UserStatus.equals("ACTIVE")){

                                        if(verify.toUpperCase().equals("Y")){

                                        // Connectivity is checked again because this callback runs
                                        // after a network round trip.
                                        if(AppStatus.getInstance(getActivity()).isOnline()){
                                            Recharge();
                                        }else{
                                            Toast.makeText(getActivity(), "NEED INTERNET CONNECTIVITY TO DO MOBILE TOPUP! ", Toast.LENGTH_SHORT).show();
                                        }
                                    }else{
                                            showAlertLogout("YOU ARE NOT VERIFIED ELECTRICIAN. PLEASE CONTACT TO BRANCH!");
                                    }

                                    }else{
                                        showAlertLogout("YOU ARE NOT REGISTERED ELECTRICIAN.PLEASE CONTACT YOUR BRANCH OR SALES PERSON TO REGISTER OR FOR FURTHER INFORMATION CALL 18005550123!");
                                    }
                                   break;
                            }

                        }

                    } else {
                        Toast.makeText(getActivity(), response_message, Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e){e.printStackTrace();}

            }

            @Override
            public void onError(VolleyError error) {
                // Any request failure, including an auth failure, only shows the error text here.
                Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_SHORT).show();
            }
        });


        }catch (Exception e){e.printStackTrace();}

    }
    /**
     * Posts a one-item redemption whose price and value both equal the amount field, read again at
     * send time. The operator comes from the field, and the number, scheme code, user code and
     * balance come from the preferences.
     */
    void Recharge(){
        try {
            JSONObject jsonparam=null;
            // JSONObject.quote wraps and escapes each inserted value, so a typed amount such as
            // 200 is sent as the string "200".
            String requestJson="{\"reddet\": [{\"ProductCode\": \"REDP00243\",\"ProductQuantity\": \"1\",\"ProductPrice\":"+JSONObject.quote(EditAmount.getText().toString())+"}],\"RedeemType\": \"Recharge\",\"RechargeType\": \"Mobile Topup\",\"OperatorName\":"+JSONObject.quote(EditOperator.getText().toString())+","+"\"MobileNo\":"+JSONObject.quote(AppPreferences.getInstance().get(getActivity(), "elemob"))+","+"\"SchemeName\":"+JSONObject.quote(AppPreferences.getInstance().get(getActivity(), "scode"))+","+"\"ParentCategoryCode\": \"REDC000004\",\"RedemmValue\":"+JSONObject.quote(EditAmount.getText().toString())+","+"\"TotalQuantity\": \"0.0\",\"CreatedBy\":"+JSONObject.quote(AppPreferences.getInstance().get(getActivity(), "usercode"))+","+"\"balance\":"+JSONObject.quote(AppPreferences.getInstance().get(getActivity(), "sbalance"))+","+"\"UserTypeCode\": \"UTC0003\",\"Source\": \"MOVE\"}";

            jsonparam=new JSONObject(requestJson);

        ServiceHandler
          volleyPost =new ServiceHandler(getContext());
                  volleyPost.StringRequest(Request.Method.POST, jsonparam, "https://rewards-api.example/api/Transction/Redeemption", true, new ServiceHandler.VolleyCallback1() {
            @Override
            public void onSuccess(String response) {

                // Cleared first, so if parsing fails before ResponseMessage is read, showAlert2 in
                // the catch gets null.
                rechargeMessage = null;
                Log.d("DAta",response.toString());
                try {
                    Log.d("result Recharge",response.replaceAll("\\\\",""));
                    // The response arrives as an escaped, quoted JSON string
                    String unescaped = (response.replaceAll("\\\\", ""));

                    // Strips one leading and one trailing quote. For example, a body of
                    // "{\"ResponseCode\":\"00\"}" (outer quotes included) loses its backslashes
                    // above and its outer quotes here, leaving {"ResponseCode":"00"}. Backslashes
                    // inside message values are removed too.
                    JSONObject jObj = new JSONObject(unescaped.replaceAll("^\"|\"$", ""));
                    String response_data = jObj.getString("ResponseData");
                    String response_code = jObj.getString("ResponseCode");
                    rechargeMessage = jObj.getString("ResponseMessage");
                    Log.d("DAta", response.toString());

                    // Set for any response that parsed, before the code is checked. Only "00" and
                    // "01" go on to a refresh, and it is that refresh that shows the message.
                    isRecharge =true;
                    if (response_code.equalsIgnoreCase("00")) {
                        RefereshBalance();

                    }else if(response_code.equalsIgnoreCase("01")){
                        RefereshBalance();
                    }

                } catch (JSONException e) {
                    Log.v("Message", e.getLocalizedMessage());
                    // On a parse failure the message is shown at once, since no refresh will
                    // follow.
                    showAlert2(rechargeMessage);
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(VolleyError error) {
                // Only an auth failure is handled, by logging the user out. Other errors pass
                // without notice.
                if (error instanceof AuthFailureError)
                    Common.logoutUser(getActivity()
                    );
            }
        });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The dialog can't be cancelled. OK returns to HomeActivity with CLEAR_TOP. It isn't shown
     * when the activity is already finishing.
     */
    public void showAlert2(String txt){
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setMessage(txt).setCancelable(false).setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        Intent resetApp = new Intent(getActivity(), HomeActivity.class);
                        resetApp.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(resetApp);
                    }
                });
        AlertDialog alert11 = dialog.create();
        if (!getActivity().isFinishing()) {
            alert11.show();
        }
    }
    /**
     * Posts the stored user code. On "00" it writes each scheme's balance into the database by
     * scheme code, then reads the current scheme's balance and the total back from the database to
     * fill the labels and preferences.
     */
    void RefereshBalance(){
        JSONObject jsonparam=new JSONObject();
        try {
            jsonparam.put("UserCode",AppPreferences.getInstance().get(getActivity(),"usercode"));
            ServiceHandler
                    volleyPost =new ServiceHandler(getContext());
            volleyPost.StringRequest(Request.Method.POST, jsonparam, "https://rewards-api.example/api/Authorize/GetBalanceByUserCode", true, new ServiceHandler.VolleyCallback1() {
                @Override
                public void onSuccess(String response) {


                    try {
                        JSONObject jObj = new JSONObject(response.toString());
                        String response_data = jObj.getString("ResponseData");
                        String response_code = jObj.getString("ResponseCode");
                        String response_message = jObj.getString("ResponseMessage");
                        Log.d("DAta", response_data);

                        if (response_code.equalsIgnoreCase("00")) {

                            JSONArray jArr = new JSONArray(jObj.getString("ResponseData"));
                            // Three parallel arrays sized to the response rows. Index i in each
                            // describes the same scheme.
                            String r_balance_who[] = new String[jArr.length()];
                            Double r_balance[] = new Double[jArr.length()];
                            String r_balance_code[] = new String[jArr.length()];


                            for (int i = 0; i < jArr.length(); i++) {
                                JSONObject objnew = (JSONObject) jArr.get(i);
                                r_balance_who[i] = (String) objnew.get("s_SchemePromName");
                                r_balance_code[i] = (String) objnew.get("s_SchemePromCode");
                                // d_Balance may arrive as a Double or an Integer. An Integer fails
                                // the Double cast and is converted instead: 250 becomes "250",
                                // then 250.0.
                                try{
                                    r_balance[i] = (Double) objnew.get("d_Balance");
                                }catch (Exception e){
                                    r_balance[i] =Double.parseDouble(String.valueOf((Integer) objnew.get("d_Balance")));

                                }

                                // The value is stored as String.valueOf of the Double, so 250 is
                                // saved as "250.0".
                                dbh.UPDATE_Balance(r_balance_code[i],String.valueOf(r_balance[i]));

                            }

                            // Arrays.toString gives "[250.0]" for one entry, and the brackets are
                            // stripped to "250.0". Two entries give "250.0, 100.0".
                            sBal= Arrays.toString(dbh.GetSchemesBalance(AppPreferences.getInstance().get(getActivity(), "sname"))).replaceAll("\\[", "").replaceAll("\\]","");

                            TotalBalance= Arrays.toString(dbh.GetTotalBalance()).replaceAll("\\[", "").replaceAll("\\]","");

                            tLnr.setText(TotalBalance);
                            sLnr.setText(sBal);

                            // The sync date and time are saved to the preferences first, and the
                            // labels below read them back from there.
                            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
                            String formattedDate = sdf.format(new Date());
                            SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm:ss");
                            String formattedTime = sdf1.format(new Date());
                            AppPreferences.getInstance().set(getActivity(), "synchdate", formattedDate);
                            AppPreferences.getInstance().set(getActivity(), "stime", formattedTime);
                            AppPreferences.getInstance().set(getActivity(), "sbalance", sBal);
                            AppPreferences.getInstance().set(getActivity(), "balance", TotalBalance);
                            texttimeC.setText(AppPreferences.getInstance().get(getActivity(), "stime"));
                            textDateC.setText(AppPreferences.getInstance().get(getActivity(), "synchdate"));
                            txtScheme.setText(AppPreferences.getInstance().get(getActivity(), "sname"));
                            // True only after a redemption has been parsed. It ends the refresh
                            // with the redemption message and the return to HomeActivity.
                            if(isRecharge){
                                showAlert2(rechargeMessage);
                            }
                        } else {
                            Toast.makeText(getActivity(), response_message, Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        Log.v("Message", e.getLocalizedMessage());
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(VolleyError error) {
                    if (error instanceof AuthFailureError)
                        Common.logoutUser(getActivity());
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The Exit button only dismisses the dialog, so the user stays on this screen.
     */
    public void showAlert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder( getActivity());
        builder.setTitle("Error Message");
        builder.setMessage(message).setCancelable(false)
                .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * The dialog can't be cancelled. OK opens CheckPass as a new task and clears the current one.
     */
    public void showAlert1(String msg){
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setMessage(msg).setCancelable(false).setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent resetApp = new Intent(getActivity(), CheckPass.class);
                        resetApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(resetApp);
                    }
                });
        AlertDialog alert11 = dialog.create();
        alert11.show();
    }

    /**
     * Behaves as showAlert1 does, apart from the button label: OK opens CheckPass in a new task
     * that clears the current one.
     */
    public void showAlertLogout(String txt){
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setMessage(txt).setCancelable(false).setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent resetApp = new Intent(getActivity(), CheckPass.class);
                        resetApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(resetApp);
                    }
                });
        AlertDialog alert11 = dialog.create();
        alert11.show();
    }
}
