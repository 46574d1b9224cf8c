/*
 * Runs the login screen: it takes a mobile number, gets a device ID, asks the server whether that
 * number and device may log in, and then either requests an OTP, offers to move the account to
 * this device, or shows a blocking alert. CheckImei is the first server call. Its reply handler
 * decides the path from the record's Status, update flags, user type, verification state and
 * whether the stored device ID matches. That reply also fills the fields UserCode, uName, bName,
 * isVerified and imei, which CheckOtp later saves to preferences, so CheckImei must succeed before
 * OTP submit means anything. Phone-state permission can interrupt the Get OTP click; forOtp
 * carries the flow across to onRequestPermissionsResult. A Timer advances the banner slider, and
 * storage permissions gate creation of a folder on external storage.
 */
package com.lorvivio.app.electrician;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.lorvivio.app.electrician.Common.AppStatus;
import com.lorvivio.app.electrician.Common.Common;
import com.lorvivio.app.electrician.Common.EncryptionUtility;
import com.lorvivio.app.electrician.Common.ServiceHandler;
import com.lorvivio.app.electrician.adapters.SliderAdapter;
import com.lorvivio.app.electrician.preferences.AppPreferences;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

	/**
	 * Set to null at the start of each reply handler. Only CheckImei assigns it afterwards, with
	 * the raw ResponseData text; the other handlers read into a local of the same name.
	 */
	String data;
	/**
	 * Set when the Get OTP click had no device ID yet. onRequestPermissionsResult reads it after a
	 * phone-state grant to go on to number validation and CheckImei.
	 */
	boolean forOtp = false;
	/**
	 * Saved under "synchdate" by CheckOtp after a good OTP; no method here assigns it, so it keeps
	 * its initial value.
	 */
	String currentDateTimeString = "";
	/**
	 * Static, so the nominee detail read from the last CheckImei record stays reachable without an
	 * instance. It keeps whatever value was last written.
	 */
	static public String NominiDetail;
	/**
	 * PlaystoreVersion and isForceUpdate come from each CheckImei record and choose between the
	 * update dialogs and direct status handling. isVerified is read again in CheckOtp.
	 */
	String uName, isVerified, PlaystoreVersion, isForceUpdate;
	String bName = null;
	String status = "";
	/**
	 * Decrypted device ID that the server holds for the user. It is compared with imei to choose
	 * between a straight OTP request and the re-register prompt.
	 */
	String storedImei = "";
	TextView CallText;
	ImageView CallImage;
	ViewPager viewPager;
	List<Integer> SlideImages;

	EditText OtpText;
	EditText Mobile;
	Button About;
	Button GetOtp;
	Button Submit;
	LinearLayout OtpLayout;
	/**
	 * UserType and UserStatus start as "" and are overwritten from each reply record. UserCode may
	 * instead come from UserType(), which replaces it before GetOtp.
	 */
	String UserCode, UserType = "", UserStatus = "";
	/**
	 * Both are sent unencrypted with every CheckImei request.
	 */
	String Appversion, OSversion;

	SliderAdapter sAdapter;
	/**
	 * Request code shared by checkPermissionAccess_Phone_State and showDialog.
	 * onRequestPermissionsResult treats any result with this code as the phone-state answer.
	 */
	public static final int MY_PERMISSIONS_REQUEST_PHONE_STATE = 123;
	/**
	 * Holds only the builder that ShowProfileAlert creates.
	 */
	AlertDialog.Builder builder1;
	/**
	 * Null until a device ID is first obtained. The Get OTP click uses null to decide whether it
	 * must fetch the ID (and maybe ask permission) before CheckImei.
	 */
	String imei = null;
	Timer timer;
	/**
	 * Request codes 3 and 4 keep the storage results apart from the phone-state code 123.
	 */
	static final Integer WRITE_EXST = 0x3;
	static final Integer READ_EXST = 0x4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);
		CirclePageIndicator circlePageIndicator = findViewById(R.id.indicator);
		GetOtp = (Button) findViewById(R.id.btnLogin);
		Mobile = (EditText) findViewById(R.id.textMobile);
		OtpLayout = (LinearLayout) findViewById(R.id.lnrOtp);
		Submit = (Button) findViewById(R.id.btnSubmit);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		OtpText = (EditText) findViewById(R.id.textOTP);
		CallImage = (ImageView) findViewById(R.id.imageCall);
		CallText = (TextView) findViewById(R.id.textCall);
		About = (Button) findViewById(R.id.btnAbout);
		// Hard-coded app version sent to the server with CheckImei. The reply's
		// PlayStoreAppVersion flag decides whether an update dialog appears.
		Appversion = "1.7";
		OSversion = String.valueOf(Build.VERSION.SDK_INT);
		About.setPaintFlags(About.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		// If either storage permission is missing, both are requested; askForPermission skips any
		// already granted. The folder is then made later, in onRequestPermissionsResult, once both
		// are held.
		if (!(hasReadExternalPermission() && hasWriteExternalPermission())) {
			askForPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, WRITE_EXST);
			askForPermission(Manifest.permission.READ_EXTERNAL_STORAGE, READ_EXST);
		} else {
			createFolder();
		}

		About.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Opens the About page in an external viewer only when online; otherwise a
				// dismiss-only alert leaves the screen as it was.
				if (AppStatus.getInstance(MainActivity.this).isOnline()) {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse("https://partner-portal.example/Authorize/AboutSampark"));
					startActivity(intent);
				} else
					showAlertOTP("NEED INTERNET CONNECTIVITY TO VIEW ABOUT SAMPARK!");


			}


		});

		// The list order is the slide order. SliderTimer uses the list size to wrap back to the
		// first slide.
		SlideImages = new ArrayList<>();
		SlideImages.add(R.drawable.banner_1);
		SlideImages.add(R.drawable.banner_3);
		SlideImages.add(R.drawable.banner_4);
		SlideImages.add(R.drawable.banner_5);
		sAdapter = new SliderAdapter(this, SlideImages);

		timer = new Timer();
		// The timer is cancelled in onDestroy, so it fires only while this screen exists.
		timer.scheduleAtFixedRate(new SliderTimer(), 4000, 6000);

		viewPager.setAdapter(sAdapter);
		circlePageIndicator.setViewPager(viewPager);

		Submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (AppStatus.getInstance(MainActivity.this).isOnline()) {
					// Accepts an OTP of 1 to 5 characters. For example, "123456" (6 characters)
					// and an empty field are both rejected: the field is cleared and an error is
					// shown without a network call.
					if (OtpText.getText().toString().length() != 0 && OtpText.getText().toString().length() <= 5) {
						CheckOtp();
					} else {
						OtpText.setError("ENTER CORRECT OTP!");
						OtpText.setText("");
					}
				} else
					showAlertOTP("NEED INTERNET CONNECTIVITY TO SUBMIT OTP!");
			}
		});

		Mobile.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// matches() tests the whole text, so this fires only when the field holds exactly
				// "0". A first digit of 0 typed into an empty field is cleared at once, while "90"
				// is kept.
				if (Mobile.getText().toString().matches("^0")) {
					// Not allowed

					Mobile.setText("");
				}
			}
		});

		GetOtp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// With a device ID already known, the click only validates the number and calls
				// CheckImei. No permission check runs again.
				if (imei != null) {
					// First character as a string, or "" for an empty field, so charAt(0) is never
					// called on empty text.
					String begin = Mobile.getText().toString().length() != 0 ? (String.valueOf((Mobile.getText().toString()).charAt(0))) : "";
					// The number must have at least 10 characters and must not start with 0. For
					// example, "98765" fails on length and "0987654321" fails on the leading zero.
					if (Mobile.getText().toString().length() < 10 || begin.equals("0")) {
						Mobile.setError("Kindly Enter Valid Mobile Number!");
					} else {
						if (AppStatus.getInstance(MainActivity.this).isOnline()) {
							CheckImei();
						} else
							showAlertOTP("NEED INTERNET CONNECTIVITY TO PERFORM OTP!");
					}
				} else {


					// Set before the permission check. If a permission request starts instead, the
					// result callback sees this flag and finishes the same validation and
					// CheckImei.
					forOtp = true;
					// Returns false when READ_PHONE_STATE is not granted and has then already
					// started the request. This click then does nothing more, and the flow resumes
					// in onRequestPermissionsResult.
					if (checkPermissionAccess_Phone_State(MainActivity.this)) {

						TelephonyManager telephonyManager = (TelephonyManager) getSystemService(
								TELEPHONY_SERVICE);
						// Permission check
						if (ActivityCompat.checkSelfPermission(MainActivity.this,
								Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
							return;
						}
						// On Android 10 and later, ANDROID_ID is used. If it is null or empty, a
						// random value below 10^14 is zero-padded to 14 digits; for example,
						// nextDouble() = 0.000123 gives 12300000000, formatted as
						// "00012300000000". A new random value is drawn each time this branch
						// runs.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
							imei = Settings.Secure.getString(getContentResolver(),
									Settings.Secure.ANDROID_ID);
							if (imei == null || imei.equalsIgnoreCase("")) {
								Random r = new Random();
								long range = 100000000000000L;
								long number = (long) (r.nextDouble() * range);
								imei = String.format("%014d", number);
							}
						} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
							imei = telephonyManager.getDeviceId(0);
						else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
							imei = telephonyManager.getImei(0);
						else {   // Handles 4-5
							imei = telephonyManager.getDeviceId();
						}

						// The same length and leading-zero rule as the branch above, applied once
						// the device ID is set.
						String begin = Mobile.getText().toString().length() != 0 ? (String.valueOf((Mobile.getText().toString()).charAt(0))) : "";
						if (Mobile.getText().toString().length() < 10 || begin.equals("0")) {
							Mobile.setError("ENTER VALID MOBILE NUMBER");
						} else {
							if (AppStatus.getInstance(MainActivity.this).isOnline()) {
								CheckImei();
							} else
								showAlertOTP("NEED INTERNET CONNECTIVITY TO PERFORM OTP!");
						}


					}
				}
			}
		});
	}

	/**
	 * Posts the encrypted mobile number to the OTP endpoint. On success it locks the number field
	 * and shows the OTP entry row. Server errors are ignored, and exceptions from encryption or
	 * JSON building are only printed. It is reached only from the paths that accept an active,
	 * verified user.
	 */
	void GetOtp() {

		JSONObject jsonBody = new JSONObject();
		try {

			jsonBody.put("MobileNo", EncryptionUtility.encrypt(Mobile.getText().toString()));
			jsonBody.put("ISRLM", "Y");
			jsonBody.put("SOURCE", "MOVE");
			jsonBody.put("Messege", "BRIGHTWIRE APP LOGIN");

			ServiceHandler sh = new ServiceHandler(MainActivity.this);
			sh.StringRequest(Request.Method.POST, jsonBody,
					"https://loyalty-api.example/api/Authorize/GetOTP", true, new ServiceHandler.VolleyCallback1() {
						@Override
						public void onSuccess(String result) {
							// Locking the field keeps the number fixed, so CheckOtp sends the same
							// number the OTP went to. ShowProfileAlert unlocks it again with
							// setFocusableInTouchMode(true).
							Mobile.setFocusable(false);
							OtpLayout.setVisibility(View.VISIBLE);

						}

						@Override
						public void onError(VolleyError e) {

						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	/**
	 * Runs on the Timer's own thread. ViewPager may only be changed on the UI thread, hence the
	 * runOnUiThread hop.
	 */
	private class SliderTimer extends TimerTask {
		@Override
		public void run() {
			MainActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Steps forward and wraps after the last slide. With 4 images the pages go 0,
					// 1, 2, 3, then back to 0.
					if (viewPager.getCurrentItem() < SlideImages.size() - 1) {
						viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
					} else {
						viewPager.setCurrentItem(0);

					}
				}
			});


		}

	}

	/**
	 * Used when the number is not registered. The dialog can't be cancelled, so its only way out
	 * is OK, which opens RegistrationNew on top of this screen.
	 */
	public void showAlert(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
		builder.setTitle("Error Message");
		builder.setMessage(
				msg)
				.setCancelable(false).setNegativeButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, int id) {
						Intent intent = new Intent(MainActivity.this, RegistrationNew.class);
						startActivity(intent);
					}
				});

		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Used for final outcomes such as another user type, an inactive account or an unverified
	 * profile. OK closes this activity.
	 */
	public void showAlert1(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
		builder.setTitle("Error Message");
		builder.setMessage(
				msg)
				.setCancelable(false).setNegativeButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, int id) {
						finish();
					}
				});

		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Only dismisses itself, so the user can correct the input or connectivity and try again.
	 */
	public void showAlertOTP(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
		builder.setTitle("Error Message");
		builder.setMessage(msg).setCancelable(false).setNegativeButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});

		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Posts the encrypted number, an encrypted constant password, the encrypted device ID, the OS
	 * and app versions and fixed app and action labels. A reply code of "00" carries a JSON array
	 * of user records in ResponseData. Each record's Status, PlayStoreAppVersion and IsForceUpdate
	 * decide which dialog or call comes next.
	 */
	void CheckImei() {
		try {
			JSONObject jsonBody = new JSONObject();
			jsonBody.put("MobileNumber", EncryptionUtility.encrypt(Mobile.getText().toString().trim()));
			jsonBody.put("Password", EncryptionUtility.encrypt("xyz"));
			jsonBody.put("IMEI", EncryptionUtility.encrypt(imei));
			jsonBody.put("OSVersion", OSversion);
			jsonBody.put("AppVersion", Appversion);
			jsonBody.put("ActionType", "CheckIMEI");
			jsonBody.put("AppName", "EPLUS");
			jsonBody.put("DeviceType", "Android");

			ServiceHandler sh = new ServiceHandler(MainActivity.this);
			String URL = "https://loyalty-api.example/api/Authorize/AppCredentailNEW";
			sh.StringRequest(Request.Method.POST, jsonBody, URL, true, new ServiceHandler.VolleyCallback1() {
				@Override
				public void onSuccess(String result) {
					data = null;
					try {
						JSONObject c2 = new JSONObject(result);
						data = c2.getString("ResponseData");
						String ResponseCode = c2.getString("ResponseCode");
						String ResponseMessage = c2.getString("ResponseMessage");
						// Any code other than "00" shows the server's ResponseMessage as a toast
						// and stops there.
						if (ResponseCode.equalsIgnoreCase("00")) {
							JSONArray jArray = new JSONArray(c2.getString("ResponseData"));
							// Each record in the array is handled in turn, so several records can
							// open several dialogs. obj is captured by the CANCEL listener below
							// and read only when that button is tapped.
							for (int i = 0; i < jArray.length(); i++) {
								JSONObject obj = (JSONObject) jArray.get(i);
								status = (String) obj.get("Status");
								PlaystoreVersion = (String) obj.get("PlayStoreAppVersion");
								isForceUpdate = (String) obj.get("IsForceUpdate");
								// Any value other than "TRUE" (case ignored) means an update is
								// available and shows a dialog. "TRUE" skips the dialogs and goes
								// to the status handling further down.
								if (!PlaystoreVersion.equalsIgnoreCase("TRUE")) {
									// Forced update: the dialog can't be cancelled and has only
									// UPDATE, so login can't go on from this screen.
									if (isForceUpdate.equalsIgnoreCase("YES")) {
										androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(MainActivity.this);
										// define a string message
										builder.setMessage("NEW VERSION OF EPLUS IS AVAILABLE.KINDLY UPDATE!")
												// define a positive button
												.setCancelable(false).setPositiveButton("UPDATE",
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(final DialogInterface dialog, int id) {
														// Opens the store listing for this app's own package
														// name. The flags start it as a new task and
														// document that is kept out of history.
														Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName()));
														intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
														Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
														Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
														Intent.FLAG_ACTIVITY_NEW_TASK);
														startActivity(intent);


													}
												});

										// create alert dialog
										androidx.appcompat.app.AlertDialog alertDialog = builder.create();

										// show it
										alertDialog.show();
									} else {
										// Optional update: UPDATE opens the store, while CANCEL
										// runs the same status routing as the no-update path, only
										// inside the button listener.
										androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(MainActivity.this);
										// define a string message
										builder.setMessage("NEW VERSION OF EPLUS IS AVAILABLE.KINDLY UPDATE!")
												// define a positive button
												.setCancelable(false).setPositiveButton("UPDATE",
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(final DialogInterface dialog, int id) {
														Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName()));
														intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
																Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
																Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
																Intent.FLAG_ACTIVITY_NEW_TASK);
														startActivity(intent);
													}
												})
												// define a negative button
												.setNegativeButton("CANCEL",
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(final DialogInterface dialog, int id) {
																dialog.dismiss();
																// The same three-way split on Status as the
																// no-update path: unregistered number, "Invalid", or
																// anything else.
																if (status.equals("Invalid MobileNumber/UserName")) {
																	showAlert("YOU ARE NOT REGISTERED AS ELECTRICIAN.PLEASE REGISTER");
																	// The trimmed number is saved under "mobile_no_text"
																	// before the field is cleared, because clearing
																	// first would save an empty string.
																	AppPreferences.getInstance().setMobilePreferences(MainActivity.this, "mobile_no_text", Mobile.getText().toString().trim());
																	Mobile.setText("");
																} else if (status.equals("Invalid")) {
																	// Field reads are wrapped so one missing key stops
																	// the remaining reads and this step, so nothing is
																	// decided on values kept from an earlier reply.
																	try {
																		UserType = (String) obj.get("Usertype");
																		UserStatus = (String) obj.get("UserStatus");
																		UserCode = EncryptionUtility.decrypt(obj.getString("UserCode"));
																		uName = (String) obj.get("FullName");
																		bName = obj.isNull("BusinessName") ? "" : (String) obj.get("BusinessName");
																		NominiDetail = (String) obj.get("NomineeDetail");
																		storedImei = EncryptionUtility.decrypt(obj.getString("IMEI"));
																		isVerified = (String) obj.get("IsVerify");
																	} catch (Exception e) {
																		e.printStackTrace();
																		return;
																	}

																	// A user type that matches no case shows nothing
																	// and login stops silently.
																	switch (UserType) {

																		case "UTC0070":
																			showAlert1("YOU ARE ALREADY REGISTERED AS OFFICE!");
																			break;
																		case "UTC0003":
																			// Only verification codes Y, P or O (any case, via
																			// toUpperCase) count as verified. CheckOtp later
																			// sends P and O to the profile-verification alert
																			// instead of SetPass.
																			if (isVerified.toUpperCase().equals("Y") ||
																					isVerified.toUpperCase().equals("P") ||
																					isVerified.toUpperCase().equals("O")) {
																				if (UserStatus.equals("ACTIVE")) {
																					if (AppStatus.getInstance(MainActivity.this).isOnline()) {
																						// When offline, GetOtp is skipped and no message is
																						// shown.
																						GetOtp();
																					}
																				} else {
																					showAlert1("YOU ARE INACTIVE ELECTRICIAN.PLEASE CONTACT YOUR BRANCH OR SALES PERSON FOR ACTIVATION OR FOR FURTHER INFORMATION CALL 18005550100\n" +
																							"\n!");
																				}
																			} else {
																				showAlert1("YOUR PROFILE IS NOT YET VERIFIED.PLEASE CONTACT YOUR BRANCH OR SALES PERSON TO VERIFY YOUR PROFILE OR FOR FURTHER INFORMATION CALL 18005550100!");
																			}
																			break;
																		case "UTC0002":
																			showAlert1("YOU ARE ALREADY REGISTERED RETAILER!");
																			break;
																		case "UTC0001":
																			showAlert1("YOU ARE ALREADY REGISTERED DEALER!");

																			break;
																		case "UTC0072":
																			showAlert1("YOU ARE ALREADY REGISTERED AS WAREHOUSE !");
																			break;
																		case "UTC0073":
																			showAlert1("YOU ARE ALREADY REGISTERED AS HEAD OFFICE!");
																			break;
																		case "UTC0074":
																			showAlert1("YOU ARE ALREADY REGISTERED AS RURAL DISTRIBUTOR!");
																			break;
																	}
																} else {
																	try {
																		UserType = (String) obj.get("Usertype");
																		UserStatus = (String) obj.get("UserStatus");
																		UserCode = EncryptionUtility.decrypt(obj.getString("UserCode"));
																		uName = (String) obj.get("FullName");
																		bName = obj.isNull("BusinessName") ? "" : (String) obj.get("BusinessName");
																		NominiDetail = (String) obj.get("NomineeDetail");
																		storedImei = EncryptionUtility.decrypt(obj.getString("IMEI"));
																		isVerified = (String) obj.get("IsVerify");
																	} catch (Exception e) {
																		e.printStackTrace();
																		return;
																	}

																	// storedImei is the decrypted device ID the server has
																	// stored for this user. A match with this device's
																	// ID lets login go straight to the OTP request.
																	if (storedImei.equals(imei))

																	{

																		// The device ID matched, so an active, verified
																		// electrician goes straight to the OTP request.
																		// Other user types get their own final alert.
																		switch (UserType) {

																			case "UTC0070":
																				showAlert1("YOU ARE ALREADY REGISTERED AS OFFICE!");
																				break;
																			case "UTC0003":
																				if (isVerified.toUpperCase().equals("Y") ||
																						isVerified.toUpperCase().equals("P") ||
																						isVerified.toUpperCase().equals("O")) {
																					if (UserStatus.equals("ACTIVE")) {
																						if (AppStatus.getInstance(MainActivity.this).isOnline()) {
																							GetOtp();
																						}
																					} else {

																						showAlert1("YOU ARE INACTIVE ELECTRICIAN.PLEASE CONTACT YOUR BRANCH OR SALES PERSON FOR ACTIVATION OR FOR FURTHER INFORMATION CALL 18005550100!");
																					}
																				} else {
																					showAlert1("YOUR PROFILE IS NOT YET VERIFIED.PLEASE CONTACT YOUR BRANCH OR SALES PERSON TO VERIFY YOUR PROFILE OR FOR FURTHER INFORMATION CALL 18005550100!");
																				}
																				break;
																			case "UTC0002":
																				showAlert1("YOU ARE ALREADY REGISTERED RETAILER!");
																				break;

																			case "UTC0072":
																				showAlert1("YOU ARE ALREADY REGISTERED AS WAREHOUSE !");
																				break;
																			case "UTC0073":
																				showAlert1("YOU ARE ALREADY REGISTERED AS HEAD OFFICE!");
																				break;
																			case "UTC0074":
																				showAlert1("YOU ARE ALREADY REGISTERED AS RURAL DISTRIBUTOR!");
																				break;
																			case "UTC0001":
																				showAlert1("YOU ARE ALREADY REGISTERED DEALER!");

																				break;

																		}
																	} else if ((!storedImei.equals(imei)) && (storedImei != null)) {
																		// The device ID differs, so an active, verified
																		// electrician is asked through showAlert2 whether to
																		// move the account to this device, instead of
																		// getting an OTP.
																		switch (UserType) {

																			case "UTC0070":
																				showAlert1("YOU ARE ALREADY REGISTERED AS OFFICE!");
																				break;
																			case "UTC0003":
																				if (isVerified.toUpperCase().equals("Y") ||
																						isVerified.toUpperCase().equals("P") ||
																						isVerified.toUpperCase().equals("O")) {
																					if (UserStatus.equals("ACTIVE")) {
																						showAlert2("YOUR MOBILE NUMBER IS ALREADY REGISTERED ON ANOTHER DEVICE.IF WANTED TO REGISTER MOBILE NUMBER AGAIN ON THIS DEVICE PLEASE CLICK YES.THEN YOU ARE NOT AUTHORIZED TO PERFORM ANY ACTIVITY ON PREVIOUS DEVICE!");
																					} else {
																						showAlert1("YOU ARE INACTIVE ELECTRICIAN.PLEASE CONTACT YOUR BRANCH OR SALES PERSON FOR ACTIVATION OR FOR FURTHER INFORMATION CALL 18005550100!");
																					}
																				} else {
																					showAlert1("YOUR PROFILE IS NOT YET VERIFIED.PLEASE CONTACT YOUR BRANCH OR SALES PERSON TO VERIFY YOUR PROFILE OR FOR FURTHER INFORMATION CALL 18005550100!");

																				}
																				break;

																			case "UTC0002":
																				showAlert1("YOU ARE ALREADY REGISTERED RETAILER!");
																				break;
																			case "UTC0072":
																				showAlert1("YOU ARE ALREADY REGISTERED AS WAREHOUSE !");
																				break;
																			case "UTC0073":
																				showAlert1("YOU ARE ALREADY REGISTERED AS HEAD OFFICE!");
																				break;
																			case "UTC0074":
																				showAlert1("YOU ARE ALREADY REGISTERED AS RURAL DISTRIBUTOR!");
																				break;
																			case "UTC0001":
																				showAlert1("YOU ARE ALREADY REGISTERED DEALER!");
																		}
																	}
																}
															}
														});

										// create alert dialog
										androidx.appcompat.app.AlertDialog alertDialog = builder.create();

										// show it
										alertDialog.show();
									}


								} else {
									// Unregistered number: the trimmed number is saved for later,
									// the field is cleared, and OK on showAlert opens
									// RegistrationNew.
									if (status.equals("Invalid MobileNumber/UserName")) {
										showAlert("YOU ARE NOT REGISTERED AS ELECTRICIAN.PLEASE REGISTER");
										AppPreferences.getInstance().setMobilePreferences(MainActivity.this, "mobile_no_text", Mobile.getText().toString().trim());
										Mobile.setText("");
									} else if (status.equals("Invalid")) {
										// Unlike the CANCEL path, these reads are not wrapped. A
										// missing key throws and is caught by the handler's outer
										// catch, which also ends processing of any later records.
										UserType = (String) obj.get("Usertype");
										UserStatus = (String) obj.get("UserStatus");
										UserCode = EncryptionUtility.decrypt(obj.getString("UserCode"));
										uName = (String) obj.get("FullName");
										// A JSON null BusinessName becomes "", as on the other
										// paths, so bName is never null after login.
										if (obj.isNull("BusinessName")) {
											bName = "";
										} else {
											bName = (String) obj.get("BusinessName");
										}
										NominiDetail = (String) obj.get("NomineeDetail");
										storedImei = EncryptionUtility.decrypt(obj.getString("IMEI"));
										isVerified = (String) obj.get("IsVerify");
										// In the "Invalid" status path the stored device ID is not
										// compared. An active, verified electrician goes to GetOtp
										// whatever its value.
										switch (UserType) {

											case "UTC0070":
												showAlert1("YOU ARE ALREADY REGISTERED AS OFFICE!");
												break;
											case "UTC0003":
												if (isVerified.toUpperCase().equals("Y") ||
														isVerified.toUpperCase().equals("P") ||
														isVerified.toUpperCase().equals("O")) {
													if (UserStatus.equals("ACTIVE")) {
														if (AppStatus.getInstance(MainActivity.this).isOnline()) {
															GetOtp();
														}
													} else {
														showAlert1("YOU ARE INACTIVE ELECTRICIAN.PLEASE CONTACT YOUR BRANCH OR SALES PERSON FOR ACTIVATION OR FOR FURTHER INFORMATION CALL 18005550100!");
													}
												} else {
													showAlert1("YOUR PROFILE IS NOT YET VERIFIED.PLEASE CONTACT YOUR BRANCH OR SALES PERSON TO VERIFY YOUR PROFILE OR FOR FURTHER INFORMATION CALL 18005550100!");
												}
												break;
											case "UTC0002":
												showAlert1("YOU ARE ALREADY REGISTERED RETAILER!");
												break;
											case "UTC0072":
												showAlert1("YOU ARE ALREADY REGISTERED AS WAREHOUSE !");
												break;
											case "UTC0073":
												showAlert1("YOU ARE ALREADY REGISTERED AS HEAD OFFICE!");
												break;
											case "UTC0074":
												showAlert1("YOU ARE ALREADY REGISTERED AS RURAL DISTRIBUTOR!");
												break;
											case "UTC0001":
												showAlert1("YOU ARE ALREADY REGISTERED DEALER!");
												break;

										}
									} else {
										UserType = (String) obj.get("Usertype");
										UserStatus = (String) obj.get("UserStatus");
										UserCode = EncryptionUtility.decrypt(obj.getString("UserCode"));
										uName = (String) obj.get("FullName");
										bName = obj.isNull("BusinessName") ? "" : (String) obj.get("BusinessName");
										NominiDetail = (String) obj.get("NomineeDetail");
										storedImei = EncryptionUtility.decrypt(obj.getString("IMEI"));
										isVerified = (String) obj.get("IsVerify");
										// A matching device ID leads to the OTP request for an
										// active, verified electrician.
										if (storedImei.equals(imei))

										{

											switch (UserType) {

												case "UTC0070":
													showAlert1("YOU ARE ALREADY REGISTERED AS OFFICE!");
													break;
												case "UTC0003":
													if (isVerified.toUpperCase().equals("Y") ||
															isVerified.toUpperCase().equals("P") ||
															isVerified.toUpperCase().equals("O")) {
														if (UserStatus.equals("ACTIVE")) {
															if (AppStatus.getInstance(MainActivity.this).isOnline()) {
																GetOtp();
															}
														} else {
															showAlert1("YOU ARE INACTIVE ELECTRICIAN.PLEASE CONTACT YOUR BRANCH OR SALES PERSON FOR ACTIVATION OR FOR FURTHER INFORMATION CALL 18005550100!");
														}
													} else {
														showAlert1("YOUR PROFILE IS NOT YET VERIFIED.PLEASE CONTACT YOUR BRANCH OR SALES PERSON TO VERIFY YOUR PROFILE OR FOR FURTHER INFORMATION CALL 18005550100!");
													}
													break;
												case "UTC0002":
													showAlert1("YOU ARE ALREADY REGISTERED RETAILER!");
													break;

												case "UTC0072":
													showAlert1("YOU ARE ALREADY REGISTERED AS WAREHOUSE !");
													break;
												case "UTC0073":
													showAlert1("YOU ARE ALREADY REGISTERED AS HEAD OFFICE!");
													break;
												case "UTC0074":
													showAlert1("YOU ARE ALREADY REGISTERED AS RURAL DISTRIBUTOR!");
													break;
												case "UTC0001":
													showAlert1("YOU ARE ALREADY REGISTERED DEALER!");
													break;

											}
										} else if ((!storedImei.equals(imei)) && (storedImei != null)) {
											// A differing device ID leads to the re-register
											// prompt (showAlert2) rather than an OTP.
											switch (UserType) {

												case "UTC0070":
													showAlert1("YOU ARE ALREADY REGISTERED AS OFFICE!");
													break;
												case "UTC0003":
													if (isVerified.toUpperCase().equals("Y") ||
															isVerified.toUpperCase().equals("P") ||
															isVerified.toUpperCase().equals("O")) {
														if (UserStatus.equals("ACTIVE")) {
															showAlert2("YOUR MOBILE NUMBER IS ALREADY REGISTERED ON ANOTHER DEVICE.IF WANTED TO REGISTER MOBILE NUMBER AGAIN ON THIS DEVICE PLEASE CLICK YES.THEN YOU ARE NOT AUTHORIZED TO PERFORM ANY ACTIVITY ON PREVIOUS DEVICE!");
														} else {
															showAlert1("YOU ARE INACTIVE ELECTRICIAN.PLEASE CONTACT YOUR BRANCH OR SALES PERSON FOR ACTIVATION OR FOR FURTHER INFORMATION CALL 18005550100!");
														}
													} else {
														showAlert1("YOUR PROFILE IS NOT YET VERIFIED.PLEASE CONTACT YOUR BRANCH OR SALES PERSON TO VERIFY YOUR PROFILE OR FOR FURTHER INFORMATION CALL 18005550100!");

													}
													break;

												case "UTC0002":
													showAlert1("YOU ARE ALREADY REGISTERED RETAILER!");
													break;
												case "UTC0072":
													showAlert1("YOU ARE ALREADY REGISTERED AS WAREHOUSE !");
													break;
												case "UTC0073":
													showAlert1("YOU ARE ALREADY REGISTERED AS HEAD OFFICE!");
													break;
												case "UTC0074":
													showAlert1("YOU ARE ALREADY REGISTERED AS RURAL DISTRIBUTOR!");
													break;
												case "UTC0001":
													showAlert1("YOU ARE ALREADY REGISTERED DEALER!");

											}
										}
									}
								}
							}
						} else {
							// The server's own message is shown for every reply code other than
							// "00".
							Toast.makeText(getApplicationContext(), ResponseMessage, Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						// Parse errors, missing keys and decryption failures end here with only a
						// stack trace; the user sees no change.
						e.printStackTrace();
					}
				}

				@Override
				public void onError(VolleyError e) {
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Yes calls UserType(), which looks the number up again and can request an OTP. No closes the
	 * activity. The dialog can't be cancelled, so one of the two must be chosen.
	 */
	public void showAlert2(String msg) {

		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
		builder.setMessage(msg).setCancelable(false).setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, int id) {
						UserType();
					}
				}).setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, int id) {
						finish();
					}
				});

		AlertDialog alert = builder.create();
		alert.show();
	}


	/**
	 * Returns true at once below Android 6, where permissions are granted at install, or when
	 * READ_PHONE_STATE is already held. Otherwise it starts a request, through a rationale dialog
	 * when the system suggests one, and returns false, so the caller must wait for
	 * onRequestPermissionsResult.
	 */
	public boolean checkPermissionAccess_Phone_State(final Context context) {
		int currentAPIVersion = Build.VERSION.SDK_INT;
		if (currentAPIVersion >= Build.VERSION_CODES.M) {
			if (ContextCompat.checkSelfPermission(context,
					Manifest.permission.READ_PHONE_STATE)
					!= PackageManager.PERMISSION_GRANTED) {
				if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this,
						Manifest.permission.READ_PHONE_STATE)) {
					// The text "Phone_State" is joined with " permission is necessary" to form the
					// dialog message.
					showDialog("Phone_State", context,
							Manifest.permission.READ_PHONE_STATE);

				} else {
					// Uses request code 123, which onRequestPermissionsResult handles as the
					// phone-state grant.
					ActivityCompat
							.requestPermissions(
									MainActivity.this,
									new String[]{Manifest.permission.READ_PHONE_STATE},
									MY_PERMISSIONS_REQUEST_PHONE_STATE);
				}
				return false;
			} else {
				return true;
			}

		} else {
			return true;
		}
	}


	/**
	 * Whatever permission is passed, the request uses code 123, so its result is handled by the
	 * phone-state branch of onRequestPermissionsResult.
	 */
	public void showDialog(final String msg, final Context context,
						   final String permission) {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
		alertBuilder.setCancelable(false);
		alertBuilder.setTitle("Permission necessary");
		alertBuilder.setMessage(msg + " permission is necessary");
		alertBuilder.setPositiveButton(android.R.string.yes,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						ActivityCompat
								.requestPermissions(
										MainActivity.this,
										new String[]{permission},
										MY_PERMISSIONS_REQUEST_PHONE_STATE);
					}
				});
		AlertDialog alert = alertBuilder.create();
		alert.show();
	}


	/**
	 * Looks up the account by mobile number, sent unencrypted here, plus a fixed scheme code.
	 * Reply code "00" gives a single JSON object. An active electrician (UTC0003) goes on to
	 * GetOtp, and other known types get a final alert. Code "01" or any other code is treated as
	 * unregistered.
	 */
	void UserType() {
		JSONObject jsonBody = new JSONObject();
		try {

			jsonBody.put("MobileNo", Mobile.getText().toString());
			jsonBody.put("SchemeCode", "SCPM0022");
			ServiceHandler sh = new ServiceHandler(MainActivity.this);
			sh.StringRequest(Request.Method.POST, jsonBody,
					"https://loyalty-api.example/api/Common/GetUserCodeByMobileNo", true, new ServiceHandler.VolleyCallback1() {
						@Override
						public void onSuccess(String result) {
							data = null;
							try {
								JSONObject c2 = new JSONObject(result.toString());
								// A local variable hides the field, so the field data stays null
								// after this handler.
								String data = c2.getString("ResponseData");
								String ResponseCode = c2.getString("ResponseCode");
								String ResponseMessage = c2.getString("ResponseMessage");
								if (ResponseCode.equalsIgnoreCase("00")) {

									JSONObject jObject = new JSONObject(c2.getString("ResponseData"));
									String UserTypeCode = jObject.getString("s_UserTypeCode");
									String IsActive = jObject.getString("b_IsActive");
									// Replaces UserCode with this lookup's value, taken as is
									// without decrypt, unlike CheckImei. CheckOtp saves whichever
									// value was written last.
									UserCode = (String) jObject.get("s_UserCode");
									switch (UserTypeCode) {
										case "UTC0001":
											showAlert1("YOU ARE ALREADY REGISTERED AS DEALER!");
											break;
										case "UTC0002":
											showAlert1("YOU ARE ALREADY REGISTERED AS RETAILER!");
											break;
										case "UTC0070":
											showAlert1("YOU ARE ALREADY REGISTERED AS OFFICE!");
											break;
										case "UTC0072":
											showAlert1("YOU ARE ALREADY REGISTERED AS WAREHOUSE !");
											break;
										case "UTC0073":
											showAlert1("YOU ARE ALREADY REGISTERED AS HEAD OFFICE!");
											break;
										case "UTC0074":
											showAlert1("YOU ARE ALREADY REGISTERED AS RURAL DISTRIBUTOR!");
											break;
										case "UTC0003":
											// b_IsActive is compared as the text "true", so a JSON
											// boolean true, read via getString, also matches. A
											// type code that matches no case leaves the screen
											// unchanged.
											if (IsActive.equals("true")) {

												if (AppStatus.getInstance(MainActivity.this).isOnline()) {
													GetOtp();
												}

											} else {
												showAlert1("YOU ARE INACTIVE ELECTRICIAN.PLEASE CONTACT YOUR BRANCH OR SALES PERSON TO REGISTER OR FOR FURTHER INFORMATION CALL 18005550199!");
											}
											break;
									}

								} else if (ResponseCode.equalsIgnoreCase("01")) {
									showAlert("YOU ARE NOT REGISTERED AS ELECTRICIAN.PLEASE REGISTER");
									AppPreferences.getInstance().setMobilePreferences(MainActivity.this, "mobile_no_text", Mobile.getText().toString().trim());
									Mobile.setText("");
								} else {
									showAlert("YOU ARE NOT REGISTERED AS ELECTRICIAN.PLEASE REGISTER");
									AppPreferences.getInstance().setMobilePreferences(MainActivity.this, "mobile_no_text", Mobile.getText().toString().trim());
									Mobile.setText("");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onError(VolleyError e) {

							if (e instanceof AuthFailureError) {

								// Only an authentication failure logs the user out; any other
								// error is ignored.
								Common.logoutUser(MainActivity.this);

							}
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts the encrypted number and encrypted OTP for sign-in. An empty ResponseData array means
	 * a wrong OTP. Any other data saves the fields from the earlier replies and moves on to
	 * SetPass or to verification.
	 */
	void CheckOtp() {

		JSONObject jsonBody = new JSONObject();
		try {

			jsonBody.put("MobileNo", EncryptionUtility.encrypt(Mobile.getText().toString()));
			jsonBody.put("LoginType", "External");
			jsonBody.put("OTP", (EncryptionUtility.encrypt(OtpText.getText().toString())));
			jsonBody.put("actionType", "Sign In");
			jsonBody.put("Source", "MOVE");

			ServiceHandler sh = new ServiceHandler(MainActivity.this);
			String URL = "https://loyalty-api.example/api/Authorize/LoginByOTP";
			sh.StringRequest(Request.Method.POST, jsonBody, URL, true, new ServiceHandler.VolleyCallback1() {
				@Override
				public void onSuccess(String result) {
					data = null;
					try {
						// All double quotes and backslashes are removed before parsing, so a reply
						// that is a JSON string holding escaped JSON turns into an object. For
						// example, {\"ResponseData\":[]} becomes {ResponseData:[]}, and the
						// lenient parser accepts the unquoted keys. Quotes or backslashes inside
						// values are lost too.
						JSONObject c2 = new JSONObject(result.replace("\"", "").replaceAll("\\\\", ""));
						String data = c2.getString("ResponseData");
						String ResponseCode = c2.getString("ResponseCode");
						String ResponseMessage = c2.getString("ResponseMessage");
						// getString on an empty JSON array returns the text "[]", which marks a
						// rejected OTP. The field is cleared so the user can re-enter it.
						if (data.equalsIgnoreCase("[]")) {
							OtpText.setText("");
							Toast.makeText(MainActivity.this, "ENTERED OTP IS WRONG", Toast.LENGTH_LONG).show();

						} else {

							// These values come from the CheckImei reply, or from UserType() for
							// UserCode, that led to this OTP. Other screens can read them from
							// preferences under these keys.
							AppPreferences.getInstance().set(MainActivity.this, "elemob", Mobile.getText().toString());
							AppPreferences.getInstance().set(MainActivity.this, "synchdate", currentDateTimeString);
							AppPreferences.getInstance().set(MainActivity.this, "usercode", UserCode);
							AppPreferences.getInstance().set(MainActivity.this, "uname", uName);
							AppPreferences.getInstance().set(MainActivity.this, "bname", bName);
							AppPreferences.getInstance().set(MainActivity.this, "imei", imei);
							// isVerified comes from the CheckImei reply. P or O sends the user to
							// profile verification; any other value, here Y, opens SetPass.
							if (isVerified.toUpperCase().equalsIgnoreCase("P") ||
									isVerified.toUpperCase().equalsIgnoreCase("O")) {
								ShowProfileAlert();
							} else {

								// CLEAR_TOP with NEW_TASK, followed by finish(), keeps Back from
								// returning to this login screen.
								Intent intent = new Intent(MainActivity.this, SetPass.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								finish();
							}

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onError(VolleyError e) {
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {
		// Once both storage grants (codes 3 and 4) are held, the folder is created, as in onCreate.
		if ((requestCode == WRITE_EXST || requestCode == READ_EXST) && hasReadExternalPermission() && hasWriteExternalPermission()) {
			createFolder();
		}
		// Repeats the device-ID choice made in the Get OTP click handler, now that phone-state
		// permission may have been granted.
		if (requestCode == MY_PERMISSIONS_REQUEST_PHONE_STATE) {
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				TelephonyManager telephonyManager = (TelephonyManager) getSystemService(
						TELEPHONY_SERVICE);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					imei = Settings.Secure.getString(getContentResolver(),
							Settings.Secure.ANDROID_ID);
					if (imei == null || imei.equalsIgnoreCase("")) {
						Random r = new Random();
						long range = 100000000000000L;
						long number = (long) (r.nextDouble() * range);
						imei = String.format("%014d", number);
					}
				} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					// Permission check
					if (ActivityCompat.checkSelfPermission(MainActivity.this,
							Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
						return;
					}
					imei = telephonyManager.getDeviceId(0);
				} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
					imei = telephonyManager.getImei(0);

				else {   // Handles 4-5
					imei = telephonyManager.getDeviceId();
				}
				// Continues a Get OTP click that was paused for permission. Unlike the click
				// handler, it calls CheckImei here without checking connectivity.
				if (forOtp) {
					// The same number check as the GetOtp click handler.
					String begin = Mobile.getText().toString().length() != 0 ? (String.valueOf((Mobile.getText().toString()).charAt(0))) : "";
					if (Mobile.getText().toString().length() < 10 || begin.equals("0")) {
						Mobile.setError("ENTER VALID MOBILE NUMBER");
					} else {
						CheckImei();
					}
				}
			} else {
				// On denial, imei stays null and forOtp stays true, so the next Get OTP click asks
				// again.
				Toast.makeText(MainActivity.this,
						"Permission is necessary to proceed further",
						Toast.LENGTH_SHORT).show();

			}
		}
	}

	/**
	 * True only when WRITE_EXTERNAL_STORAGE is granted; onCreate and onRequestPermissionsResult
	 * use it with the read check to gate createFolder.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	private boolean hasWriteExternalPermission() {
		return (ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) && ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * True only when READ_EXTERNAL_STORAGE is granted.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	private boolean hasReadExternalPermission() {
		return ContextCompat.checkSelfPermission(this,
				Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this,
				Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
	}


	@Override
	protected void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}

	/**
	 * Back asks for confirmation. Yes finishes the activity and No just closes the dialog.
	 */
	@Override
	public void onBackPressed() {
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
		builder.setMessage("DO YOU REALLY WANT TO EXIT?")
				.setCancelable(false).setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, int id) {
						finish();
					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});

		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Requests the permission only when it isn't already granted. Both branches send the same
	 * request, with the caller's request code.
	 */
	private void askForPermission(String permission, Integer requestCode) {
		if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {

			if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
				ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);

			} else {

				ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
			}
		}
	}

	/**
	 * Makes a folder with a fixed name under the external storage root if it is missing. Any
	 * exception is only printed.
	 */
	public void createFolder() {
		try {
			String root = Environment.getExternalStorageDirectory().toString();
			File Folder = new File(root, "Eplus");
			if (!Folder.exists()) {
				Folder.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shown after a good OTP for a profile not yet self-verified. The dialog uses a custom layout
	 * and can't be cancelled, so its button is the only way on.
	 */
	public void ShowProfileAlert() {
		LayoutInflater li = LayoutInflater.from(MainActivity.this);
		View view = li.inflate(R.layout.verification_alert, null);
		TextView msg = (TextView) view.findViewById(R.id.textVmsg);
		Button sub = (Button) view.findViewById(R.id.btnmSub);
		String msgStr = "";
		msgStr = "1. DEAR ELECTRICIAN ! YOUR PROFILE DETAILS ARE NOT YET VERIFIED.\n\n2.  PLEASE SELF VERIFY YOUR PROFILE DETAILS AFTER CHECKING TO ACTIVATE YOUR ACCOUNT.\n\n3.  CLICK ON 'VERIFIED' TAB TO VERIFY YOUR PROFILE DETAILS.\n\n4.  ONCE VERIFIED YOU WILL BE REGISTERED IN BRIGHTWIRE EPLUS PROGRAM.\n\n5.  IN CASE OF ANY DISCREPENCY IN PROFILE DETAILS PLEASE CONTACT YOUR BRANCH OR SALES PERSON OR FOR FURTHER INFORMATION CALL 18005550100";


		msg.setText(msgStr);
		builder1 = new AlertDialog.Builder(MainActivity.this);
		AlertDialog dg = builder1.create();
		dg.setView(view);
		dg.setCancelable(false);

		dg.show();
		sub.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Resets the login form before opening Verify, because this activity isn't
				// finished. Coming back shows an empty, editable number field with the OTP row
				// hidden.
				dg.dismiss();
				OtpText.setText("");
				Mobile.setText("");
				Mobile.setFocusableInTouchMode(true);
				OtpLayout.setVisibility(View.GONE);

				Intent intent = new Intent(MainActivity.this, Verify.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});

	}
}
