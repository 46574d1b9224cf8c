/*
 * Shows the redemption cart saved in preferences, keeps its total up to date, and submits it to
 * the server after local and server-side checks. When the view is created, the stored cart is
 * bound to a CartAdapter and a balance refresh runs in the background, writing scheme balances to
 * the local database, preferences and header labels. Pressing Redeem checks the total against
 * fixed limits and the stored scheme balance, serializes each line into RedArray, then calls
 * CHECKNEWIMEI, whose server reply decides whether RedeemCart runs. The alert helpers end each
 * flow by clearing the stored cart or restarting at CheckPass, HomeActivity or Redemption.
 */
package com.lorvivio.app.electrician.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvivio.app.electrician.CheckPass;
import com.lorvivio.app.electrician.Common.AppStatus;
import com.lorvivio.app.electrician.Common.Common;
import com.lorvivio.app.electrician.Common.EncryptionUtility;
import com.lorvivio.app.electrician.Common.ServiceHandler;
import com.lorvivio.app.electrician.DBhelper;
import com.lorvivio.app.electrician.HomeActivity;
import com.lorvivio.app.electrician.MyCart;
import com.lorvivio.app.electrician.R;
import com.lorvivio.app.electrician.Redemption;
import com.lorvivio.app.electrician.adapters.CartAdapter;
import com.lorvivio.app.electrician.preferences.AppPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Cart extends Fragment
{
	/**
	 * Public and static, so it always refers to the label of the most recently created Cart view;
	 * its text is parsed as a double by the Redeem handler, so it must hold a plain number.
	 */
	public static TextView Total;
	List<MyCart> LIStnew;
	ListView CartLIst;
	TextView txtScheme,sLnr,tLnr,textDateC,texttimeC;
	Button RedBtn;
	CartAdapter cAdapter;
	/**
	 * Bracket-stripped strings built from DBhelper arrays in RefereshBalance, for the selected
	 * scheme's balance and for the total across schemes.
	 */
	String sBal="",TotalBalance="";
	ProgressDialog progress1=null;
	DBhelper dbh;
	String pCode,pName,pQuan,pPrice;
	public static ProgressDialog progress;
	/**
	 * One JSON object string per cart line, built on each Redeem press; RedeemCart embeds the
	 * list's toString() as the "reddet" array.
	 */
	ArrayList<String> RedArray;
	JSONObject jsonRedDe;
	/**
	 * Last ResponseMessage from the redemption call; message is reset to null before each parse,
	 * so a parse failure before the message is read passes null to showAlert2.
	 */
	String Redmessage;
	String message;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frg_cart, container, false);
		init(v);
		// Replaces the empty list created in init with the cart saved as JSON under "tag_cart";
		// the adapter, the observer and the Redeem handler all read this same list object.
		LIStnew = new Gson().fromJson(
				AppPreferences.getInstance().get(getActivity(), "tag_cart"),
				new TypeToken<List<MyCart>>(){}.getType());

		cAdapter = new CartAdapter(getActivity(),LIStnew);
		CartLIst.setAdapter(cAdapter);
		if (cAdapter!=null)
		{
			// Asynchronous request; the scheme, balance and sync labels are filled in later by its
			// callback, not before this method returns.
			RefereshBalance();
		}
		// Recomputes the total whenever the adapter reports a change by summing each line's
		// Tprice, e.g. lines "150" and "250.5" give 400.5.
		cAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				double totalCal = 0;
				for(int i=0;i<LIStnew.size();i++)
				{
					totalCal+=Double.parseDouble(LIStnew.get(i).getTprice());
				}
				Total.setText(String.valueOf(totalCal));
			}
		});
		RedBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (AppStatus.getInstance(getActivity()).isOnline())
				{
					// Accepts totals from 10 to 1000 inclusive; e.g. 5 or 1200 are rejected while
					// 10 and 1000 pass.
					if(Double.parseDouble(Total.getText().toString())>1000||Double.parseDouble(Total.getText().toString())<10)
					{
						Toast.makeText(getActivity(), "Amount should between 10 and 1000", Toast.LENGTH_SHORT).show();
					}
					else if(Double.parseDouble(Total.getText().toString()) > Double.parseDouble(AppPreferences.getInstance().get(getActivity(),"sbalance"))){
						Toast.makeText(getActivity(), "Amount should be less than balance", Toast.LENGTH_SHORT).show();
					}
					else
					{
						// A single JSONObject is reused for all lines; every key is overwritten on
						// each pass and toString() captures a snapshot before the next line, so
						// each entry carries only its own line.
						jsonRedDe = new JSONObject();
						RedArray.clear();
						for (int i =0 ;i<LIStnew.size();i++)
						{
							try {

								jsonRedDe.put("ProductCode",LIStnew.get(i).getCode());
								jsonRedDe.put("ProductName",LIStnew.get(i).getName());
								// The same scheme code, from the "scode" preference, goes into
								// every line.
								jsonRedDe.put("SchemeCode",AppPreferences.getInstance().get(getActivity(),"scode"));
								jsonRedDe.put("ProductQuantity",LIStnew.get(i).getQuantity());
								jsonRedDe.put("ProductPrice",LIStnew.get(i).getPrice());
							} catch (JSONException e)
							{
								e.printStackTrace();
							}
							// RedArray is cleared above, so pressing Redeem again after a rejected
							// attempt sends each line once.
							RedArray.add(jsonRedDe.toString());
						}
						// The IMEI check runs asynchronously and may end in RedeemCart, which
						// reads RedArray, so the array must be complete before this call.
						CHECKNEWIMEI();
					}
				}
				else
				{
					Toast.makeText(getActivity(), "NEED INTERNET CONNECTIVITY TO REDEEM THE VOUVHERS!", Toast.LENGTH_LONG).show();
				}
			}
		});
		return v;
	}
	/**
	 * Must run before anything else in onCreateView because the adapter, the Redeem listener and
	 * the balance callback all use the views and helpers assigned here.
	 */
	public void init(View v)
	{
		dbh=new DBhelper(getActivity());
		RedBtn=(Button) v.findViewById(R.id.btnRedeem);
		LIStnew=new ArrayList<MyCart>();
		Total=(TextView) v.findViewById(R.id.textTotal);
		CartLIst=(ListView) v.findViewById(R.id.listCart);
		txtScheme=(TextView) v.findViewById(R.id.textScheme);
		sLnr=(TextView) v.findViewById(R.id.lnrS);
		tLnr=(TextView) v.findViewById(R.id.lnrT);
		textDateC=(TextView) v.findViewById(R.id.textDateC1);
		texttimeC=(TextView) v.findViewById(R.id.texttimeC1);
		RedArray = new ArrayList<>();
	}
	/**
	 * Asks the server whether this mobile number is bound to the stored IMEI; only an active,
	 * verified UTC0003 user reaches RedeemCart.
	 */
	void CHECKNEWIMEI() {
		try {
			// Mobile number, password and IMEI are encrypted with EncryptionUtility; the mobile
			// number and IMEI come from the "elemob" and "imei" preferences.
			String JSONSTR = "{\"MobileNumber\":\"" + EncryptionUtility.encrypt( AppPreferences.getInstance().get(getActivity(),"elemob")) + "\",\"Password\":\""+EncryptionUtility.encrypt("xyz")+"\",\"IMEI\":\"" +EncryptionUtility.encrypt(AppPreferences.getInstance().get(getActivity(),"imei")) +"\",\"OSVersion\":\"xyz\",\"AppVersion\":\"xyz\",\"ActionType\":\""+"CheckIMEI"+"\",\"AppName\":\""+"EPLUS"+"\",\"DeviceType\":\""+"Android"+"\"}";

			Log.i("Json",JSONSTR);
			JSONObject obj = new JSONObject(JSONSTR);
			ServiceHandler serviceHandler = new ServiceHandler(getActivity());
			serviceHandler.StringRequest(Request.Method.POST, obj,
					"https://loyalty.example/api/Authorize/AppCredentailNEW", true,
					new ServiceHandler.VolleyCallback1() {
						@Override
						public void onSuccess(String result)
						{
							try {
								JSONObject obj = new JSONObject(result.toString());
								String strRes = obj.getString("ResponseData");
								String code=obj.getString("ResponseCode");
								String message=obj.getString("ResponseMessage");

								// "00" means the lookup succeeded; any other code only shows the
								// server's message in a toast.
								if (code.equalsIgnoreCase("00")) {

									// ResponseData is itself a JSON array string, so it is parsed
									// a second time.
									JSONArray jsonArray = new JSONArray(obj.getString("ResponseData"));

									String userStatus = null,usertype = "",mobileNo = null,appVer,imeiNumber = null,verify = null;
									// When several records come back, only the last one's values
									// survive the loop; with an empty array usertype stays "" and
									// the user is told they were not found.
									for(int i = 0; i < jsonArray.length(); i++) {
										JSONObject elements = (JSONObject) jsonArray.get(i);
										// The server returns the IMEI encrypted; it is decrypted
										// so it can be compared with the plain value stored under
										// "imei".
										imeiNumber = EncryptionUtility.decrypt(elements.getString("IMEI"));
										mobileNo = (String) elements.get("MobileNumber");
										appVer = (String) elements.get("AppVersion");
										usertype = (String) elements.get("Usertype");
										userStatus = (String) elements.get("UserStatus");
										verify=(String)elements.get("IsVerify");

									}

									if(usertype.equals("")){
										showAlertLogout("USER NOT FOUND. CONTACT BRANCH!");
									}
									else if(!imeiNumber.equals(AppPreferences.getInstance().get(getActivity(),"imei"))){
										showAlert1("YOU ARE NOT AUTHORIZED TO PERFORM THIS ACTIVITY ON THIS DEVICE AS MOBILE ALREADY REGISTERED ON ANOTHER DEVICE!");
									}
									else{
										if(imeiNumber.equals(AppPreferences.getInstance().get(getActivity(),"imei")))
										{
											// UTC0002 and UTC0001 users are shown a role message
											// and sent to CheckPass; any other type falls through
											// with no alert and no redemption.
											switch (usertype)
											{
												case "UTC0003":
													if(userStatus.equals("ACTIVE"))
													{
														if(verify.toUpperCase().equals("Y"))
														{
															RedeemCart();
														}
														else
														{
															showAlertLogout("YOUR PROFILE IS NOT YET VERIFIED.PLEASE CONTACT YOUR BRANCH OR SALES PERSON TO VERIFY YOUR PROFILE OR FOR FURTHER INFORMATION CALL 18000000000!");
														}

													}
													else
													{
														showAlertLogout("YOU ARE INACTIVE ELECTRICIAN.PLEASE CONTACT YOUR BRANCH OR SALES PERSON FOR ACTIVATION OR FOR FURTHER INFORMATION CALL 18000000000!");

													}
													break;

												case "UTC0002":

													showAlertLogout("YOU ARE ALREADY REGISTERED RETAILER!");
													break;
												case "UTC0001":

													showAlertLogout("YOU ARE ALREADY REGISTERED DEALER!");
													break;
												default:
													break;
											}
										}
									}
								}
								else {
									Toast.makeText(getActivity(),message, Toast.LENGTH_LONG).show();

								}

							}catch (Exception e){
								e.printStackTrace();
							}
						}

						@Override
						public void onError(VolleyError error) {
							Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_SHORT).show();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void showAlert1(String message) {
		// Not cancelable, so the only way out is OK, which starts CheckPass in a cleared task and
		// drops the current back stack.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(message).setCancelable(false)
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent i=new Intent(getActivity(),CheckPass.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(i);
			}
		});

		final AlertDialog alert = builder.create();
		alert.show();
	}
	void RedeemCart()
	{
		try {

			// RedArray.toString() yields "[{...}, {...}]", a valid JSON array because every
			// element is already a JSON object string; OTP and bank fields are sent empty.
			String JSONSTR = "{\"reddet\":" + RedArray + ",\"RedeemType\":\"" + "Details" + "\",\"MobileNo\":\"" + AppPreferences.getInstance().get(getActivity(),"elemob") + "\",\"SchemeName\":\"" + AppPreferences.getInstance().get(getActivity(),"scode") + "\",\"OTP\":\"" + "" + "\",\"RedemmValue\":\"" + "" + "\",\"AccountNo\":\"" + "" + "\",\"BankName\":\"" + "" + "\",\"IFSCCode\":\"" + "" + "\",\"Source\":\"" + "MOVE" + "\",\"CreatedBy\":\"" + AppPreferences.getInstance().get(getActivity(),"elemob") + "\"}";
			final JSONObject obj = new JSONObject(JSONSTR);
			ServiceHandler serviceHandler = new ServiceHandler(getActivity());
			serviceHandler.StringRequest(Request.Method.POST, obj, "https://loyalty.example/api/Transction/Redeemption", true, new ServiceHandler.VolleyCallback1() {
				@Override
				public void onSuccess(String result)
				{
					message = null;
					Log.d("DAta", result.toString());
					try {
						// strip escaping backslashes and surrounding quotes from the response
						JSONObject obj = new JSONObject(result.replaceAll("\\\\", "").replaceAll("^\"|\"$", ""));
						String strRes = obj.getString("ResponseData");
						String code = obj.getString("ResponseCode");
						message = obj.getString("ResponseMessage");
						Redmessage = obj.getString("ResponseMessage");
						Log.d("DAta", result.toString());
						// "00" sets Redemption.isRedeem and goes home through showAlert; "01"
						// shows the message the same way; any other code shows nothing.
						if (code.equalsIgnoreCase("00")) {

							Redemption.isRedeem = true;
							showAlert(Redmessage);

						}
						else if(code.equalsIgnoreCase("01")){
							showAlert(message);
						}

					} catch (JSONException e) {
						Log.v("Message", e.getLocalizedMessage());
						showAlert2(message);
						e.printStackTrace();
					}


				}

				@Override
				public void onError(VolleyError error)
				{
					// Only authentication failures are handled, by logging the user out; other
					// network errors are ignored.
					if(error instanceof AuthFailureError) {
						Common.logoutUser(getActivity());
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public void showAlert2(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(message).setCancelable(false)
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Clears both the saved cart and the adapter's static list so the next Cart screen
				// starts empty, then reopens Redemption with CLEAR_TOP.
				AppPreferences.getInstance().set(getActivity(), "tag_cart", null);
				CartAdapter.cartList.clear();
				Intent i=new Intent(getActivity(), Redemption.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});

		final AlertDialog alert = builder.create();
		// Showing a dialog for a finishing activity would fail, so the alert is skipped in that
		// case.
		if(!getActivity().isFinishing()){
			alert.show();
		}
	}

	public void showAlertLogout(String message) {
		// Identical in behaviour to showAlert1: OK restarts at CheckPass in a cleared task.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(message).setCancelable(false)
		.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent i=new Intent(getActivity(),CheckPass.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(i);
			}
		});
		final AlertDialog alert = builder.create();
		alert.show();
	}

	public void showAlert(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(message).setCancelable(false)
		.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Clears the saved cart and the adapter's static list before starting HomeActivity
				// in a fresh task.
				AppPreferences.getInstance().set(getActivity(), "tag_cart", null);
				CartAdapter.cartList.clear();
				Intent i=new Intent(getActivity(),HomeActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(i);
			}
		});

		final AlertDialog alert = builder.create();
		alert.show();
	}
	void RefereshBalance()
	{
		try {
			// The only input is the "usercode" preference; the response lists every scheme with
			// its balance.
			JSONObject json=new JSONObject();
			json.put("UserCode", AppPreferences.getInstance().get(getActivity(), "usercode"));

			ServiceHandler serviceHandler=new ServiceHandler(getActivity());
			serviceHandler.StringRequest(Request.Method.POST, json,"https://loyalty.example/api/Authorize/GetBalanceByUserCode",true,new ServiceHandler.VolleyCallback1()
			{

				@Override
				public void onSuccess(String result) {
					// The response can arrive after the fragment is detached, when getActivity()
					// would no longer give a usable context and the views are gone.
					if (!isAdded()) {
						return;
					}
					try{
						JSONObject obj = new JSONObject(result.toString());
						final String strRes = obj.getString("ResponseData");
						String code=obj.getString("ResponseCode");
						String message=obj.getString("ResponseMessage");
						Log.d("DAta", strRes);

						if (code.equalsIgnoreCase("00"))
						{
							JSONArray jsonArray = new JSONArray(obj.getString("ResponseData"));
							String[] SchemesArray = new String[jsonArray.length()];
							Double[] BalanceArray = new Double[jsonArray.length()];
							String[] SchemeCodesArray = new String[jsonArray.length()];

							for(int i = 0; i < jsonArray.length(); i++) {
								JSONObject elements = (JSONObject) jsonArray.get(i);
								SchemesArray[i] = (String) elements.get("s_SchemePromName");
								SchemeCodesArray[i] = (String) elements.get("s_SchemePromCode");
								try{
									// d_Balance arrives as a Double or, for whole numbers, as an
									// Integer; the failed cast falls through to the Integer path,
									// e.g. 250 becomes 250.0.
									BalanceArray[i] = (Double) elements.get("d_Balance");
								}
								catch (Exception e){
									BalanceArray[i] = Double.parseDouble(String.valueOf( (Integer) elements.get("d_Balance")));
								}
								// Each scheme's balance is written to the local database first, so
								// the reads below see the values just received.
								dbh.UPDATE_Balance(SchemeCodesArray[i], String.valueOf(BalanceArray[i]));

							}
							// Arrays.toString gives "[500.0]", stripped to "500.0"; with several
							// values the result is "500.0, 20.0".
							sBal=Arrays.toString(dbh.GetSchemesBalance(AppPreferences.getInstance().get(getActivity(), "sname"))).replaceAll("\\[", "").replaceAll("\\]","");
							TotalBalance=Arrays.toString(dbh.GetTotalBalance()).replaceAll("\\[", "").replaceAll("\\]","");
							tLnr.setText(TotalBalance);
							sLnr.setText(sBal);
							// Date and time of this sync are stored in preferences and then shown;
							// DashBoard reads the same "synchdate" key.
							String DateBalance = new SimpleDateFormat("dd MMM yyyy").format(new Date());
							String TimeBalance = new SimpleDateFormat("HH:mm:ss").format(new Date());
							AppPreferences.getInstance().set(getActivity(), "synchdate", DateBalance);
							AppPreferences.getInstance().set(getActivity(), "stime", TimeBalance);

							// "sbalance" is the value the Redeem handler compares the cart total
							// against.
							AppPreferences.getInstance().set(getActivity(), "sbalance", sBal);
							AppPreferences.getInstance().set(getActivity(), "balance", TotalBalance);

							texttimeC.setText(AppPreferences.getInstance().get(getActivity(), "stime"));
							textDateC.setText(AppPreferences.getInstance().get(getActivity(), "synchdate"));
							txtScheme.setText(AppPreferences.getInstance().get(getActivity(), "sname"));


						}
						else if (code.equalsIgnoreCase("01"))
						{
							Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
						}
						else
						{
							Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
						}

					}catch(JSONException e){
						Log.v("Message", e.getLocalizedMessage());
						e.printStackTrace();
					}

				}
				@Override
				public void onError(VolleyError error) {
					if(error instanceof AuthFailureError){
						Common.logoutUser(getActivity());
					}
				}
			});
		} catch (JSONException e){
			e.printStackTrace();
		}
	}

	
}
