/*
 * Loads the signed-in user's registration profile into a read-only form, shows the uploaded
 * document images, and lets the user confirm the profile to activate the account. onCreate calls
 * initialization, which binds and disables the form's views, fixes the nominee option lists, wires
 * the zoom handlers and, when online, calls GetProfileDetails. That request fills the fields,
 * calls GetAreaByPin to turn the saved pin code into state, district, city, branch and area names,
 * and starts one DownLoadImageTask for each recognised document or cheque scan. The verify button
 * calls VerifyProfile, whose success dialog opens SetPass; the cancel button closes the screen.
 */
package com.lorvivio.app.electrician;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.lorvivio.app.electrician.Common.AppStatus;
import com.lorvivio.app.electrician.Common.EncryptionUtility;
import com.lorvivio.app.electrician.Common.ServiceHandler;
import com.lorvivio.app.electrician.models.Files;
import com.lorvivio.app.electrician.models.RegistrationMandatoryModel;
import com.lorvivio.app.electrician.preferences.AppPreferences;
import com.jsibbold.zoomage.ZoomageView;

import im.delight.android.webview.AdvancedWebView;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Verify extends AppCompatActivity implements View.OnClickListener{

    /**
     * Verify and cancel buttons, looked up in onCreate after initialization rather than inside it.
     */
    Button Yes,NO;
    ScrollView Mainscr;
    /**
     * Terms checkbox; it is shown, and required before verifying, only when
     * MainActivity.NominiDetail is something other than "0".
     */
    CheckBox checkBox;

    String s_StatusParentChild;
    JSONObject JsonFinal ;

    public static final String Balance= "balance";

    //Tags used in the JSON String
    public static final String TAG_CODE= "ResponseCode";
    public static final String TAG_MESSAGE= "ResponseMessage";
    public static final String TAG_DATA = "ResponseData";
    /**
     * Preference key under which initialization reads the stored user code that GetProfileDetails
     * encrypts and sends.
     */
    public static final String USER_CODE="usercode";

    /**
     * Values copied into imageInDialog by the click handlers of the matching profile images just
     * before the zoom dialog opens.
     */
    String ImageDrivingFront = "", ImageDrivingBack = "", ImageVoterFront = "", ImageVoterBack = "", ImageAdharFront = "", ImageAdharBack = "", ImagePan = "";
    /**
     * Counterparts of the fields above for the nominee images, copied into imageInDialog the same
     * way by the nominee image click handlers.
     */
    String NomImageDrivingFront = "", NomImageDrivingBack = "", NomImageVoterFront = "", NomImageVoterBack = "", NomImageAdharFront = "", NomImageAdharBack = "",NOmImagePan="";
    String ImageCheque = "", ImageGst = "", ImageShop = "", ImageOwner = "", ImageOther = "";

    private AutoCompleteTextView Prof_textCity, Prof_textState, Prof_textDistrict, Prof_textArea, Prof_textPinCode;
    private ImageButton Prof_btnCity, Prof_btnState, Prof_btnDistrict, Prof_btnArea, Prof_btnReset;
    private ImageButton prof_btnPin;
    private ImageButton Prof_userStatusBtn;
    private Button adhaarBackBtn,adhaarfrontBtn,dlImgbackBtn, panBtn,dlImgfrontBtn, chequeBtn,  voterfrontBtn,voterBackBtn;
    Button btn_Prof_submit;
    EditText acc_holder_name_txt;
    EditText bank_name_txt;
    EditText bank_acc_no_txt;
    EditText bank_ifsc_code_txt;
    EditText bank_address_acc_txt;
    private EditText bank_status_txt;
    LinearLayout bank_detail_layout;
    private CheckBox bank_detail_checkbox;
    private ImageView Prof_cheque_Image;
    LinearLayout bank_status_lay,bank_acc_no_lay,bank_ifsc_lay,bank_name_lay,bank_add_lay,bank_acc_holder_lay,bank_cheque_img_lay;

    private EditText Prof_textAddress;

    LinearLayout driving_no_txt_lay,voter_no_txt_lay,aadhar_no_txt_lay,pan_no_txt_lay,driving_lay,voter_lay,aadhar_lay,pan_lay;
    LinearLayout nominee_insurance_lay,nominee_relation_lay,nominee_name_lay,nominee_dob_lay,nominee_id_proof_lay,nominee_id_proof_no_lay,nominee_driving_layout,nominee_voter_layout,nominee_aadhaar_layout,nominee_pan_layout;
    LinearLayout OTP_lay,insurance_layout;
    private ImageView Prof_driving_img_back, Prof_driving_img_front;
    private ImageView Prof_voter_img_front, Prof_voter_img_back;
    private ImageView Prof_aadhar_image_front, Prof_aadhar_image_back;
    private ImageView Prof_pan_Image;

    private EditText Prof_otpText,Prof_textElectricianName,edt_Prof_gst_no,Prof_textOMobile,Prof_userStatusTxt,Prof_TextLorvivioId;
    EditText nominee_name_txt,nominee_dob_txt,nominee_identity_proof_no_txt;
    private EditText  Prof_DOB,Prof_driving_license_no,Prof_voter_id_no,edt_Prof_adhar_no,edt_Prof_pan_no,Prof_textInsuranceStatus,Prof_edt_email,edt_Prof_parent_mobile, textRegSource, textCustID;
    private EditText edt_Prof_branch_name, Prof_comAddress, Prof_parAddress, textRegDate, textUserStatus;
    private EditText textAddress2, Prof_aadhar_back, Prof_textOwnerName;
    private AutoCompleteTextView  textUserSubType, textUserType;
    private ImageButton  Prof_btnuserType,Prof_nominee_relation_btn,Prof_nominee_id_proof_btn;
    Switch tv_Prof_edit;
    private AutoCompleteTextView Prof_auto_gst, Prof_textFirm ,Prof_textParent;
    private AutoCompleteTextView Prof_textUserType,Prof_nominee_relation,Prof_nominee_id_proof;
    private ImageButton Prof_btnfirmType, Prof_btnGST,Prof_btnsubUserType, Prof_btnParent;
    private Calendar mcalendar;
    /**
     * State, district, city and area codes: GetProfileDetails first sets them from the saved
     * profile, then GetAreaByPin overwrites them with the codes of the last row its response
     * returns.
     */
    String C_code, D_code, S_code, A_code;
    /**
     * Set by each image click handler to the string field that belongs to the tapped image, right
     * before setZoomImage runs.
     */
    String imageInDialog;
    /**
     * The zoom dialog currently built by setZoomImage; its close icon dismisses whatever dialog
     * this field holds at the moment of the tap, and each new zoom replaces it.
     */
    private AlertDialog update_alert;
    /**
     * AreaCode is the saved area code that GetAreaByPin looks for among the returned area codes;
     * the two date strings hold the dd-MM-yyyy forms of the user and nominee birth dates, and the
     * last two hold server file names.
     */
    String AreaCode,Prof_DobStr,nomineeDobStr,nomineeDocImageStr,nomineeDocBackImageStr,scanDocImageBank;
    /**
     * Scratch values of the document loop in GetProfileDetails; each iteration overwrites all
     * four, so after the loop they hold the last document's values.
     */
    String docCode,docNO,docName,fileNameStr;

    ArrayList<Files> file;
    ArrayList<RegistrationMandatoryModel> registrationMandatoryModels;
    private ArrayList<String> listNomineeRelation,listNomineeProof;

    private String ActionTypes = "Insert";
    AdvancedWebView mWebView;
    Button nominee_driving_front_btn,nominee_driving_back_btn,nominee_voter_front_btn,nominee_voter_back_btn,nominee_aadhar_front_btn,nominee_aadhar_back_btn,nominee_pan_btn;
    ImageView nominee_driving_image_front,nominee_driving_image_back,nominee_voter_image_front,nominee_voter_image_back,nominee_aadhar_image_front,nominee_aadhar_image_back,nominee_pan_image;
    private CheckBox insurance_checkbox;
    private String UserCode = "";
    ArrayList<String> listDistrict;
    ArrayList<String> listCity;
    ArrayList<String> listArea;
    ArrayList<String> listStates;
    /**
     * Parallel arrays filled by GetAreaByPin: index i of s_Area is the area name whose code sits
     * at index i of s_AreaCode.
     */
    String[] s_Area,s_AreaCode;
    String s_UserSubTypeCode,s_RetailerParentCode;
    /**
     * Chooses how GetAreaByPin handles the area list: true shows all returned areas in a
     * drop-down, false selects the one matching AreaCode; it is reset to false after each lookup
     * that returns rows.
     */
    boolean isAreabypin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         setContentView(R.layout.activity_verify);
        // initialization has to run first because it assigns Mainscr, which the next line uses;
        // with the order swapped that line would throw a NullPointerException.
        initialization();
        // Draws the whole profile scroll view at half opacity while the verify and cancel buttons
        // stay at full strength.
        Mainscr.setAlpha(0.5f);

        Yes=(Button)findViewById(R.id.btnVerfy);
        NO=(Button)findViewById(R.id.btnvCancel);
        checkBox = (CheckBox) findViewById(R.id.check);
        // A value of "0" hides the terms checkbox, and the verify handler below then skips the
        // checkbox test; any other value shows it.
        if(MainActivity.NominiDetail.equalsIgnoreCase("0")){
            checkBox.setVisibility(View.GONE);
        }else {
            checkBox.setVisibility(View.VISIBLE);
            }
        Yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Connectivity is checked on each tap, so offline taps only show a toast and no
                // request is sent.
                boolean isConnected = AppStatus.getInstance(Verify.this).isOnline();
                if (isConnected) {

                    // The flag is read again at click time, mirroring the choice made in onCreate:
                    // "0" verifies straight away, otherwise the checkbox must be ticked.
                    if(MainActivity.NominiDetail.equalsIgnoreCase("0")){
                        VerifyProfile();
                    }else{
                    if (checkBox.isChecked()) {

                        VerifyProfile();
                    } else {

                        // An unticked checkbox shows a dismiss-only dialog and sends nothing,
                        // leaving the user on this screen.
                        showAlert1("Please confirm terms and condition by checking the check box");

                    }
                }
                } else {
                    Toast.makeText(Verify.this, "Kindly Check Interenet Connection", Toast.LENGTH_SHORT).show();
                }

            }
        });
        NO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the screen without contacting the server.
                finish();
            }
        });
    }

    /**
     * Binds all form views, hides the optional document, nominee and bank sections, disables the
     * fields so the profile cannot be edited, wires the image zoom handlers, and starts the
     * profile download when the device is online.
     */
    private void initialization() {

        // The stored user code is the only input GetProfileDetails needs; it is read once here and
        // kept in UserCode.
        UserCode = AppPreferences.getInstance().get(this, USER_CODE);
        registrationMandatoryModels = new ArrayList<>();
        listStates = new ArrayList<>();
        listDistrict = new ArrayList<>();
        listCity = new ArrayList<>();
        listArea = new ArrayList<>();
        file = new ArrayList<>();
        JsonFinal = new JSONObject();
        // A single Calendar backs both date pickers, so a date chosen in one becomes the starting
        // date of the other.
        mcalendar = Calendar.getInstance();

        listNomineeRelation = new ArrayList<>();
        listNomineeProof = new ArrayList<>();

        // Nominee relation choices: a fixed list of eight entries, kept in this order.
        listNomineeRelation.add("FATHER");
        listNomineeRelation.add("MOTHER");
        listNomineeRelation.add("HUSBAND");
        listNomineeRelation.add("WIFE");
        listNomineeRelation.add("BROTHER");
        listNomineeRelation.add("SISTER");
        listNomineeRelation.add("SON");
        listNomineeRelation.add("DAUGHTER");

        // Nominee identity proof choices: a fixed list of four document types.
        listNomineeProof.add("DRIVING LICENCE");
        listNomineeProof.add("VOTER ID");
        listNomineeProof.add("AADHAAR CARD");
        listNomineeProof.add("PAN CARD");

        // Must be assigned here, because onCreate calls setAlpha on it right after this method
        // returns.
        Mainscr = findViewById(R.id.scrollMain);

        tv_Prof_edit = findViewById(R.id.tv_Prof_edit);

        Prof_textElectricianName = findViewById(R.id.Prof_textElectricianName);
        Prof_textOMobile = findViewById(R.id.Prof_textOMobile);
        Prof_otpText = findViewById(R.id.Prof_opt_txt);
        Prof_textUserType = findViewById(R.id.Prof_textUserType);
        Prof_btnuserType = findViewById(R.id.Prof_btnUserType);
        Prof_userStatusTxt = findViewById(R.id.Prof_textUserStatus);
        Prof_TextLorvivioId = findViewById(R.id.Prof_textLorvivioId);
        Prof_edt_email = findViewById(R.id.Prof_edt_email);
        Prof_comAddress = findViewById(R.id.Prof_comAddress);
        Prof_parAddress = findViewById(R.id.parAddress);
        Prof_DOB = findViewById(R.id.prof_dob);
        OTP_lay = findViewById(R.id.OTP_lay);
        // Writes the picked date as dd-MM-yyyy. Calendar months start at zero, so picking year
        // 1990, month 2, day 5 stores March and shows 05-03-1990.
        final DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int selectedYear, int selectedMonth,
                                  int selectedDay) {
                mcalendar.set(Calendar.YEAR, selectedYear);
                mcalendar.set(Calendar.MONTH, selectedMonth);
                mcalendar.set(Calendar.DAY_OF_MONTH, selectedDay);
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                Prof_DOB.setText(sdf.format(mcalendar.getTime()));
            }
        };
        // The field is cleared before the picker opens at the calendar's current date, so
        // dismissing the picker without choosing leaves the field empty.
        Prof_DOB.setOnClickListener(view -> {
            Prof_DOB.setText("");
            new DatePickerDialog(Verify.this, datePickerListener,
                    mcalendar.get(Calendar.YEAR),
                    mcalendar.get(Calendar.MONTH),
                    mcalendar.get(Calendar.DAY_OF_MONTH)).show();

        });
        edt_Prof_branch_name = findViewById(R.id.edt_Prof_branch_name);
        Prof_textState = findViewById(R.id.Prof_textState);
        Prof_textDistrict = findViewById(R.id.Prof_textDistrict);
        Prof_textCity = findViewById(R.id.Prof_textCity);
        Prof_textArea = findViewById(R.id.Prof_textArea);
        Prof_btnState = findViewById(R.id.Prof_btnState);
        Prof_btnDistrict = findViewById(R.id.Prof_btnDistrict);
        Prof_btnCity = findViewById(R.id.Prof_btnCity);
        Prof_btnArea = findViewById(R.id.Prof_btnArea);
        Prof_btnReset = findViewById(R.id.Prof_btnPinreset);
        prof_btnPin = findViewById(R.id.Prof_btnPinCOde);
        Prof_textPinCode = findViewById(R.id.Prof_textPinCode);

        // Each document's number row and image row start hidden; GetProfileDetails shows a pair
        // only when the profile contains a document code mapped to it.
        driving_no_txt_lay = (LinearLayout) findViewById(R.id.dl_no_txt_lay);
        driving_no_txt_lay.setVisibility(View.GONE);
        voter_no_txt_lay = (LinearLayout) findViewById(R.id.voter_id_no_txt_lay);
        voter_no_txt_lay.setVisibility(View.GONE);
        aadhar_no_txt_lay = (LinearLayout) findViewById(R.id.aadhar_no_txt_lay);
        aadhar_no_txt_lay.setVisibility(View.GONE);
        pan_no_txt_lay = (LinearLayout) findViewById(R.id.pan_no_text_lay);
        pan_no_txt_lay.setVisibility(View.GONE);
        Prof_driving_license_no = (EditText) findViewById(R.id.edt_Prof_driving_license_no);
        Prof_voter_id_no = (EditText) findViewById(R.id.edt_Prof_voter_id_no);
        edt_Prof_adhar_no = (EditText) findViewById(R.id.edt_Prof_adhar_no);
        edt_Prof_pan_no = (EditText) findViewById(R.id.edt_Prof_pan_no);

        driving_lay = (LinearLayout) findViewById(R.id.driving_layout);
        driving_lay.setVisibility(View.GONE);
        voter_lay = (LinearLayout) findViewById(R.id.voter_layout);
        voter_lay.setVisibility(View.GONE);
        aadhar_lay = (LinearLayout) findViewById(R.id.aadhar_layout);
        aadhar_lay.setVisibility(View.GONE);
        pan_lay = (LinearLayout) findViewById(R.id.pan_layout);
        pan_lay.setVisibility(View.GONE);

        insurance_checkbox = (CheckBox) findViewById(R.id.insurance_checkbox);
        insurance_layout = (LinearLayout) findViewById(R.id.insurance_lay);

        // All nominee rows start hidden and are shown by GetProfileDetails only when the profile
        // carries a nominee name.
        nominee_insurance_lay = findViewById(R.id.nominee_insurance_status_lay);
        nominee_insurance_lay.setVisibility(View.GONE);

        nominee_name_lay = (LinearLayout) findViewById(R.id.nominee_name_lay);
        nominee_name_lay.setVisibility(View.GONE);
        nominee_relation_lay = (LinearLayout) findViewById(R.id.nominee_ralation_lay);
        nominee_relation_lay.setVisibility(View.GONE);
        nominee_dob_lay = (LinearLayout) findViewById(R.id.nominee_dob_lay);
        nominee_dob_lay.setVisibility(View.GONE);
        nominee_id_proof_lay = (LinearLayout) findViewById(R.id.nominee_id_proof_lay);
        nominee_id_proof_lay.setVisibility(View.GONE);
        nominee_id_proof_no_lay = (LinearLayout) findViewById(R.id.nominee_id_proof_no_lay);
        nominee_id_proof_no_lay.setVisibility(View.GONE);
        Prof_textInsuranceStatus = (EditText) findViewById(R.id.Prof_nominee_isurance_status);
        nominee_name_txt = (EditText) findViewById(R.id.Prof_nominee_name);
        Prof_nominee_relation = (AutoCompleteTextView) findViewById(R.id.Prof_nominee_relation);
        Prof_nominee_relation_btn = (ImageButton) findViewById(R.id.Prof_nominee_relation_btn);
        nominee_dob_txt = (EditText) findViewById(R.id.Prof_nominee_DOB);
        // Same dd-MM-yyyy formatting as the user birth date picker, writing into the nominee date
        // field and moving the shared calendar.
        final DatePickerDialog.OnDateSetListener datePickerListener1 = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int selectedYear, int selectedMonth,
                                  int selectedDay) {
                mcalendar.set(Calendar.YEAR, selectedYear);
                mcalendar.set(Calendar.MONTH, selectedMonth);
                mcalendar.set(Calendar.DAY_OF_MONTH, selectedDay);
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                nominee_dob_txt.setText(sdf.format(mcalendar.getTime()));
            }
        };
        // Clears the nominee date and opens the picker at the shared calendar's date; a cancelled
        // picker leaves the field empty.
        nominee_dob_txt.setOnClickListener(view -> {
            nominee_dob_txt.setText("");
            new DatePickerDialog(Verify.this, datePickerListener1,
                    mcalendar.get(Calendar.YEAR),
                    mcalendar.get(Calendar.MONTH),
                    mcalendar.get(Calendar.DAY_OF_MONTH)).show();

        });
        Prof_nominee_id_proof = (AutoCompleteTextView) findViewById(R.id.Prof_nominee_proof);
        Prof_nominee_id_proof_btn = (ImageButton)findViewById(R.id.Prof_nominee_proof_btn);
        nominee_identity_proof_no_txt = (EditText) findViewById(R.id.Prof_nominee_proof_no);

        nominee_driving_layout = findViewById(R.id.nominee_driving_layout);
        nominee_driving_layout.setVisibility(View.GONE);
        nominee_voter_layout = findViewById(R.id.nominee_voter_layout);
        nominee_voter_layout.setVisibility(View.GONE);

        nominee_aadhaar_layout = findViewById(R.id.nominee_aadhar_layout);
        nominee_aadhaar_layout.setVisibility(View.GONE);
        nominee_pan_layout = findViewById(R.id.nominee_pan_layout);
        nominee_pan_layout.setVisibility(View.GONE);

        nominee_driving_image_front = findViewById(R.id.img_nominee_driving_front);
        nominee_driving_image_back= findViewById(R.id.img_nominee_driving_back);
        nominee_voter_image_front = findViewById(R.id.img_nominee_voter_id_front);
        nominee_voter_image_back = findViewById(R.id.img_nominee_voter_id_back);
        nominee_aadhar_image_front = findViewById(R.id.img_nominee_aadhar_front);
        nominee_aadhar_image_back = findViewById(R.id.img_nominee_aadhar_back);
        nominee_pan_image = findViewById(R.id.img_nominee_pan);

        nominee_driving_front_btn = findViewById(R.id.lay_nominee_driving_front_btn);
        nominee_driving_back_btn = findViewById(R.id.lay_nominee_drving_back_btn);
        nominee_voter_front_btn = findViewById(R.id.lay_nominee_voter_id_front_btn);
        nominee_voter_back_btn = findViewById(R.id.lay_nominee_voter_id_back_btn);
        nominee_aadhar_front_btn = findViewById(R.id.lay_nominee_aadhar_front_btn);
        nominee_aadhar_back_btn = findViewById(R.id.lay_nominee_aadhar_back_btn);
        nominee_pan_btn = findViewById( R.id.lay_nominee_pan_btn);

        // The bank checkbox itself stays visible while its detail rows start hidden;
        // GetProfileDetails ticks it and reveals them when an account number exists.
        bank_detail_checkbox = (CheckBox) findViewById(R.id.bank_detail_checkbox);
        bank_detail_checkbox.setVisibility(View.VISIBLE);
        bank_detail_layout = (LinearLayout) findViewById(R.id.bank_details_lay);
        bank_status_lay = (LinearLayout) findViewById(R.id.bank_status);
        bank_status_lay.setVisibility(View.GONE);
        bank_acc_no_lay = (LinearLayout) findViewById(R.id.bank_acc__no_lay);
        bank_acc_no_lay.setVisibility(View.GONE);
        bank_ifsc_lay = (LinearLayout) findViewById(R.id.bank_ifsc_lay);
        bank_ifsc_lay.setVisibility(View.GONE);
        bank_name_lay = (LinearLayout) findViewById(R.id.bank_name_lay);
        bank_name_lay.setVisibility(View.GONE);
        bank_add_lay = (LinearLayout) findViewById(R.id.bank_add_lay);
        bank_add_lay.setVisibility(View.GONE);
        bank_acc_holder_lay = (LinearLayout) findViewById(R.id.bank_acc_holder_name_lay);
        bank_acc_holder_lay.setVisibility(View.GONE);
        bank_cheque_img_lay = (LinearLayout) findViewById(R.id.bank_cheque_img_lay);
        bank_cheque_img_lay.setVisibility(View.GONE);

        bank_status_txt = (EditText) findViewById(R.id.Prof_bank_status_txt);
        bank_acc_no_txt = (EditText) findViewById(R.id.Prof_bank_acc_no);
        bank_ifsc_code_txt = (EditText) findViewById(R.id.Prof_ifsc_code);
        bank_name_txt = (EditText) findViewById(R.id.Prof_bank_name);
        bank_address_acc_txt = (EditText) findViewById(R.id.Prof_bank_address);
        acc_holder_name_txt = (EditText) findViewById(R.id.Prof_account_name);

        chequeBtn = (Button) findViewById(R.id.lay_Prof_checque);
        Prof_cheque_Image = (ImageView) findViewById(R.id.img_Prof_cheque);

        btn_Prof_submit = (Button) findViewById(R.id.btn_Prof_submit);

        dlImgfrontBtn = (Button) findViewById(R.id.lay_Prof_driving_front_btn);
        dlImgbackBtn = (Button) findViewById(R.id.lay_Prof_drving_back_btn);
        voterfrontBtn = (Button) findViewById(R.id.lay_Prof_voder_id_front_btn);
        voterBackBtn = (Button) findViewById(R.id.lay_Prof_voter_id_back_btn);
        adhaarfrontBtn = (Button) findViewById(R.id.lay_Prof_adhar_front_btn);
        adhaarBackBtn = (Button) findViewById(R.id.lay_Prof_adhar_back_btn);
        panBtn = (Button) findViewById(R.id.lay_Prof_pan);
        Prof_driving_img_front = (ImageView) findViewById(R.id.img_prof_driving_front);
        Prof_driving_img_back = (ImageView) findViewById(R.id.img_prof_driving_back);
        Prof_voter_img_front = (ImageView) findViewById(R.id.img_Prof_voter_id_front);
        Prof_voter_img_back = (ImageView) findViewById(R.id.img_Prof_voter_id_back);
        Prof_aadhar_image_front= (ImageView) findViewById(R.id.img_Prof_aadhar_front);
        Prof_aadhar_image_back = (ImageView) findViewById(R.id.img_Prof_aadhar_back);
        Prof_pan_Image = (ImageView) findViewById(R.id.img_Prof_pan);
        // Each field, button and checkbox below is made non-focusable and disabled, so the screen
        // shows the profile without letting the user change it.
        Prof_textElectricianName.setFocusable(false);Prof_textElectricianName.setEnabled(false);
        Prof_textOMobile.setFocusable(false);Prof_textOMobile.setEnabled(false);
        Prof_edt_email.setFocusable(false);Prof_edt_email.setEnabled(false);
        Prof_textUserType.setFocusable(false);Prof_textUserType.setEnabled(false);
        Prof_btnuserType.setFocusable(false);Prof_btnuserType.setEnabled(false);
        Prof_userStatusTxt.setFocusable(false);Prof_userStatusTxt.setEnabled(false);
        Prof_TextLorvivioId.setFocusable(false);Prof_TextLorvivioId.setEnabled(false);
        Prof_edt_email.setFocusable(false);Prof_edt_email.setEnabled(false);
        Prof_comAddress.setFocusable(false);Prof_comAddress.setEnabled(false);
        Prof_parAddress.setFocusable(false);Prof_parAddress.setEnabled(false);
        Prof_DOB.setFocusable(false);Prof_DOB.setEnabled(false);
        Prof_textPinCode.setFocusable(false);Prof_textPinCode.setEnabled(false);
        Prof_btnReset.setFocusable(false);Prof_btnReset.setEnabled(false);
        Prof_textArea.setFocusable(false);Prof_textArea.setEnabled(false);
        Prof_textCity.setFocusable(false);Prof_textCity.setEnabled(false);
        Prof_textDistrict.setFocusable(false);Prof_textDistrict.setEnabled(false);
        Prof_textState.setFocusable(false);Prof_textState.setEnabled(false);
        Prof_btnArea.setFocusable(false);Prof_btnArea.setEnabled(false);
        Prof_btnCity.setFocusable(false);Prof_btnCity.setEnabled(false);
        Prof_btnDistrict.setFocusable(false);Prof_btnDistrict.setEnabled(false);
        Prof_btnState.setFocusable(false);Prof_btnState.setEnabled(false);
        edt_Prof_branch_name.setFocusable(false);edt_Prof_branch_name.setEnabled(false);
        Prof_driving_license_no.setFocusable(false);Prof_driving_license_no.setEnabled(false);
        Prof_voter_id_no.setFocusable(false);Prof_voter_id_no.setEnabled(false);
         edt_Prof_adhar_no.setFocusable(false);edt_Prof_adhar_no.setEnabled(false);
         edt_Prof_pan_no.setFocusable(false);edt_Prof_pan_no.setEnabled(false);
        dlImgfrontBtn.setFocusable(false);dlImgfrontBtn.setEnabled(false);
        dlImgbackBtn.setFocusable(false);dlImgbackBtn.setEnabled(false);
        voterfrontBtn.setFocusable(false);voterfrontBtn.setEnabled(false);
        voterBackBtn.setFocusable(false);voterBackBtn.setEnabled(false);
        adhaarfrontBtn.setFocusable(false);adhaarfrontBtn.setEnabled(false);
        adhaarBackBtn.setFocusable(false);adhaarBackBtn.setEnabled(false);
        panBtn.setFocusable(false);panBtn.setEnabled(false);
        insurance_checkbox.setFocusable(false);insurance_checkbox.setEnabled(false);
        Prof_textInsuranceStatus.setFocusable(false);Prof_textInsuranceStatus.setEnabled(false);
        nominee_name_txt.setFocusable(false);nominee_name_txt.setEnabled(false);
        Prof_nominee_relation.setFocusable(false);Prof_nominee_relation.setEnabled(false);
        Prof_nominee_relation_btn.setFocusable(false);Prof_nominee_relation_btn.setEnabled(false);
        nominee_dob_txt.setFocusable(false);nominee_dob_txt.setEnabled(false);
        Prof_nominee_id_proof.setFocusable(false);Prof_nominee_id_proof.setEnabled(false);
        Prof_nominee_id_proof_btn.setFocusable(false);Prof_nominee_id_proof_btn.setEnabled(false);
        nominee_identity_proof_no_txt.setFocusable(false);nominee_identity_proof_no_txt.setEnabled(false);
        nominee_driving_front_btn.setFocusable(false);nominee_driving_front_btn.setEnabled(false);
        nominee_driving_back_btn.setFocusable(false);nominee_driving_back_btn.setEnabled(false);
        nominee_voter_front_btn.setFocusable(false);nominee_voter_front_btn.setEnabled(false);
        nominee_voter_back_btn.setFocusable(false);nominee_voter_back_btn.setEnabled(false);
        nominee_aadhar_front_btn.setFocusable(false);nominee_aadhar_front_btn.setEnabled(false);
        nominee_aadhar_back_btn.setFocusable(false);nominee_aadhar_back_btn.setEnabled(false);
        nominee_pan_btn.setFocusable(false);nominee_pan_btn.setEnabled(false);
        bank_detail_checkbox.setFocusable(false);bank_detail_checkbox.setEnabled(false);
        bank_acc_no_txt.setFocusable(false);bank_acc_no_txt.setEnabled(false);
        bank_ifsc_code_txt.setFocusable(false);bank_ifsc_code_txt.setEnabled(false);
        bank_name_txt.setFocusable(false);bank_name_txt.setEnabled(false);
        bank_address_acc_txt.setFocusable(false);bank_address_acc_txt.setEnabled(false);
        acc_holder_name_txt.setFocusable(false);acc_holder_name_txt.setEnabled(false);
        chequeBtn.setFocusable(false);chequeBtn.setEnabled(false);

        // A tapped image opens the zoom dialog only if the view already holds a drawable, which
        // happens once its download has delivered; an empty view shows a toast instead.
        Prof_driving_img_front.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Prof_driving_img_front.getDrawable() != null) {
                    imageInDialog = ImageDrivingFront;
                    setZoomImage(Prof_driving_img_front);
                } else {
                    Toast.makeText(Verify.this, R.string.no_image_attached, Toast.LENGTH_SHORT).show();
                }
            }
        });
        Prof_driving_img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Prof_driving_img_back.getDrawable() != null) {
                    imageInDialog = ImageDrivingBack;
                    setZoomImage(Prof_driving_img_back);

                } else {
                    Toast.makeText(Verify.this, R.string.no_image_attached, Toast.LENGTH_SHORT).show();
                }
            }
        });
        Prof_voter_img_front.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Prof_voter_img_front.getDrawable() != null) {
                    imageInDialog = ImageVoterFront;
                    setZoomImage(Prof_voter_img_front);
                } else {
                    Toast.makeText(Verify.this, R.string.no_image_attached, Toast.LENGTH_SHORT).show();
                }
            }
        });
        Prof_voter_img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Prof_voter_img_back.getDrawable() != null) {
                    imageInDialog = ImageVoterBack;

                    setZoomImage(Prof_voter_img_back);
                } else {
                    Toast.makeText(Verify.this, R.string.no_image_attached, Toast.LENGTH_SHORT).show();
                }
            }
        });
        Prof_aadhar_image_front.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Prof_aadhar_image_front.getDrawable() != null) {
                    imageInDialog = ImageAdharFront;
                    setZoomImage(Prof_aadhar_image_front);
                } else {
                    Toast.makeText(Verify.this, R.string.no_image_attached, Toast.LENGTH_SHORT).show();
                }
            }
        });
        Prof_aadhar_image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Prof_aadhar_image_back.getDrawable() != null) {
                    imageInDialog = ImageAdharBack;
                    setZoomImage(Prof_aadhar_image_back);
                } else {
                    Toast.makeText(Verify.this, R.string.no_image_attached, Toast.LENGTH_SHORT).show();
                }
            }
        });
        Prof_pan_Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Prof_pan_Image.getDrawable() != null) {
                    imageInDialog = ImagePan;
                    setZoomImage(Prof_pan_Image);
                } else {
                    Toast.makeText(Verify.this, R.string.no_image_attached, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The nominee image views follow the same pattern: zoom when a drawable is present, toast
        // otherwise.
        nominee_driving_image_front.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nominee_driving_image_front.getDrawable() != null) {
                    imageInDialog = NomImageDrivingFront;
                    setZoomImage(nominee_driving_image_front);
                } else {
                    Toast.makeText(Verify.this, R.string.no_image_attached, Toast.LENGTH_SHORT).show();
                }
            }
        });
        nominee_driving_image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nominee_driving_image_back.getDrawable() != null) {
                    imageInDialog = NomImageDrivingBack;
                    setZoomImage(nominee_driving_image_back);

                } else {
                    Toast.makeText(Verify.this, R.string.no_image_attached, Toast.LENGTH_SHORT).show();
                }
            }
        });
        nominee_voter_image_front.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nominee_voter_image_front.getDrawable() != null) {
                    imageInDialog = NomImageVoterFront;
                    setZoomImage(nominee_voter_image_front);
                } else {
                    Toast.makeText(Verify.this, R.string.no_image_attached, Toast.LENGTH_SHORT).show();
                }
            }
        });
        nominee_voter_image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nominee_voter_image_back.getDrawable() != null) {
                    imageInDialog = NomImageVoterBack;

                    setZoomImage(nominee_voter_image_back);
                } else {
                    Toast.makeText(Verify.this, R.string.no_image_attached, Toast.LENGTH_SHORT).show();
                }
            }
        });
        nominee_aadhar_image_front.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nominee_aadhar_image_front.getDrawable() != null) {
                    imageInDialog = NomImageAdharFront;
                    setZoomImage(nominee_aadhar_image_front);
                } else {
                    Toast.makeText(Verify.this, R.string.no_image_attached, Toast.LENGTH_SHORT).show();
                }
            }
        });
        nominee_aadhar_image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nominee_aadhar_image_back.getDrawable() != null) {
                    imageInDialog = NomImageAdharBack;
                    setZoomImage(nominee_aadhar_image_back);
                } else {
                    Toast.makeText(Verify.this, R.string.no_image_attached, Toast.LENGTH_SHORT).show();
                }
            }
        });
        nominee_pan_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nominee_pan_image.getDrawable() != null) {
                    imageInDialog = NOmImagePan;
                    setZoomImage(nominee_pan_image);
                } else {
                    Toast.makeText(Verify.this, R.string.no_image_attached, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The cancelled cheque scan view zooms the same way once GetProfileDetails has loaded the
        // scan into it.
        Prof_cheque_Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Prof_cheque_Image.getDrawable() != null) {
                    imageInDialog = ImageCheque;
                    setZoomImage(Prof_cheque_Image);
                } else {
                    Toast.makeText(Verify.this, R.string.no_image_attached, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // These views route their clicks to this activity's own onClick(View) at the end of the
        // class.
        insurance_checkbox.setOnClickListener(this);
        bank_detail_checkbox.setOnClickListener(this);


        Prof_textState.setOnClickListener(this);
        Prof_textDistrict.setOnClickListener(this);
        Prof_textCity.setOnClickListener(this);
        Prof_textArea.setOnClickListener(this);
        Prof_textPinCode.setOnClickListener(this);
        prof_btnPin.setOnClickListener(this);
        Prof_textState.setOnClickListener(this);
        Prof_textDistrict.setOnClickListener(this);
        Prof_textCity.setOnClickListener(this);
        Prof_textArea.setOnClickListener(this);

        Prof_btnReset.setOnClickListener(this);
        Prof_btnState.setOnClickListener(this);
        Prof_btnDistrict.setOnClickListener(this);
        Prof_btnCity.setOnClickListener(this);
        Prof_btnArea.setOnClickListener(this);
        prof_btnPin.setOnClickListener(this);


        dlImgfrontBtn.setOnClickListener(this);
        dlImgbackBtn.setOnClickListener(this);
        voterfrontBtn.setOnClickListener(this);
        voterBackBtn.setOnClickListener(this);
        adhaarfrontBtn.setOnClickListener(this);
        adhaarBackBtn.setOnClickListener(this);
        panBtn.setOnClickListener(this);
        chequeBtn.setOnClickListener(this);

        nominee_driving_front_btn.setOnClickListener(this);
        nominee_driving_back_btn.setOnClickListener(this);
        nominee_voter_front_btn.setOnClickListener(this);
        nominee_voter_back_btn.setOnClickListener(this);
        nominee_aadhar_front_btn.setOnClickListener(this);
        nominee_aadhar_back_btn.setOnClickListener(this);
        nominee_pan_btn.setOnClickListener(this);
        // Turns off the text selection action mode on the location fields, so their contents
        // cannot be selected for copying.
        disableCopy(Prof_textState);
        disableCopy(Prof_textCity);
        disableCopy(Prof_textDistrict);
        disableCopy(Prof_textArea);
        disableCopy(Prof_textPinCode);

        // The profile request is sent only when online; offline, the form stays empty and
        // disabled.
        if (AppStatus.getInstance(this).isOnline()) {
            GetProfileDetails();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs the framework's handling first, then hands the same request code, result code and
     * intent to mWebView.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        mWebView.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Posts the pin code from the pin field and, on a "00" response, fills state, district, city
     * and branch from the returned rows, then either selects the saved area or offers the area
     * list depending on isAreabypin.
     */
    void GetAreaByPin()
    {
        JSONObject jsonObject1= new JSONObject();
        try {
            // The pin is sent as typed; a failure while building the body returns before any
            // request is queued.
            jsonObject1.put("Pincode", Prof_textPinCode.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        new ServiceHandler(Verify.this).StringRequest(Request.Method.POST, jsonObject1, "https://services.example/api/GEO/GetAllDetailsByPindoc",true, new ServiceHandler.VolleyCallback1() {
            @Override
            public void onSuccess(String response) {

                JSONObject jsonObj = null;
                try {
                    // The area field is cleared before parsing, so a lookup that finds no matching
                    // area code leaves it empty rather than showing a stale name.
                    Prof_textArea.setText("");
                    Log.d("data:", response);

                    jsonObj = new JSONObject(response);
                    String data = jsonObj.getString("ResponseData");
                    String code = jsonObj.getString("ResponseCode");
                    String message = jsonObj.getString("ResponseMessage");


                    Log.d("DAta", data);
                    // "00" is the success code; any other code shows the server's message as a
                    // toast and changes nothing else apart from the area cleared above.
                    if (code.equalsIgnoreCase("00")) {

                        JSONArray jsonArray = new JSONArray(jsonObj.getString("ResponseData"));
                        Log.d("scode", jsonArray.toString());
                        String sname=null,district=null,city=null,citycode=null,bname=null;
                        // An empty result array is treated as an invalid pin: a toast is shown and
                        // the pin field is cleared.
                        if (jsonArray.length() != 0) {
                            s_Area= new String[jsonArray.length()];
                            s_AreaCode= new String[jsonArray.length()];
                            // Every row overwrites the name and code variables, so state,
                            // district, city, branch and codes come from the last row, while each
                            // row's area name and code are kept. With three rows, both arrays get
                            // length 3 and the state shown is row 2's.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                                sname = (String) jsonObject.get("s_StateName");
                                s_Area[i]=(String)jsonObject.get("s_AreaName");
                                s_AreaCode[i] = (String) jsonObject.get("s_AreaCode");
                                s_Area[i] = (String) jsonObject.get("s_AreaName");
                                district = (String) jsonObject.get("s_DistrictName");
                                city = (String) jsonObject.get("s_CityName");
                                citycode= (String) jsonObject.get("s_CityCode");
                                bname = (String) jsonObject.get("s_BranchName");
                                S_code = (String) jsonObject.get("s_StateCode");
                                D_code = (String) jsonObject.get("s_DistrictCode");
                                C_code = (String) jsonObject.get("s_CityCode");
                                A_code = (String) jsonObject.get("s_AreaCode");
                            }

                            Prof_textState.setText(sname);
                            Prof_textCity.setText(city);

                            Prof_textDistrict.setText(district);
                            C_code=citycode;
                            edt_Prof_branch_name.setText(bname);

                            // After a successful lookup the pin field can no longer take focus, by
                            // key or by touch.
                            Prof_textPinCode.setFocusable(false);
                            Prof_textPinCode.setFocusableInTouchMode(false);

                            // With the flag set, the area field gets a drop-down of all returned
                            // area names and opens it immediately.
                            if(isAreabypin){
                                ArrayAdapter adapter= new ArrayAdapter(Verify.this,R.layout.drop_item,s_Area);
                                Prof_textArea.setAdapter(adapter);
                                Prof_textArea.showDropDown();
                            }else{
                                // Select the area name that matches the saved area code
                                for(int i=0;i<s_AreaCode.length;i++){
                                    // AreaCode is null until GetProfileDetails sets it, and
                                    // equalsIgnoreCase returns false for null, so nothing is
                                    // selected then. If several codes match, the last match's name
                                    // stays in the field.
                                    if(s_AreaCode[i].equalsIgnoreCase(AreaCode)){
                                        Prof_textArea.setText(s_Area[i]);
                                    }
                                }
                            }

                            // Resetting here means the next lookup selects the saved area unless
                            // the flag is set again before it runs.
                            isAreabypin=false;

                        } else {

                            Toast.makeText(Verify.this, "Please enter valid six digit pin number", Toast.LENGTH_LONG).show();
                            Prof_textPinCode.setText("");

                        }
                    } else {
                        Toast.makeText(Verify.this, message, Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    Log.v("Message", e.getLocalizedMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Network or server errors reach the user as a toast holding the VolleyError text.
                Toast.makeText(Verify.this, error.toString(), Toast.LENGTH_SHORT).show();

            }
        });
    }
    /**
     * Asks the server for the profile record of UserCode and copies it into the form: basic
     * details and birth date, location via GetAreaByPin, document numbers and images, nominee
     * details and bank details, in that order.
     */
    void GetProfileDetails() {

        JSONObject jsonObject = new JSONObject();
        try {
            // The user code is encrypted before sending; the broad catch means a failure in
            // encryption or JSON building also returns before any request is made.
            jsonObject.put("UserCode", EncryptionUtility.encrypt(UserCode));
            jsonObject.put("ActionTypes", "Edit");
            jsonObject.put("Source","MOVE");

            Log.v("JsonString", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        new ServiceHandler(this).StringRequest(Request.Method.POST,jsonObject, "https://services.example/api/EmployeeUser/EditUserRegistration", true, new ServiceHandler.VolleyCallback1() {
            @Override
            public void onSuccess(String result) {
                Log.v("view Profile Details", result);
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    String code = jsonObject.getString(TAG_CODE);
                    String message = jsonObject.getString(TAG_MESSAGE);
                    String data = jsonObject.getString(TAG_DATA);

                    // Only a "00" code fills the form; any other code leaves it as initialization
                    // left it, with no message shown.
                    if(code.equalsIgnoreCase("00")) {
                        JSONObject jData = new JSONObject(data);
                        Log.v("responseData", jData.toString());

                        Prof_textElectricianName.setText(jData.getString("s_FullName"));
                        // The mobile number arrives encrypted and is decrypted just for display.
                        Prof_textOMobile.setText(EncryptionUtility.decrypt(jData.getString("s_MobileNo")));

                        // Only the user type code "UTC0003" shows ELECTRICIAN; any other code
                        // leaves the type field blank.
                        if(jData.getString("s_UserTypeCode").equalsIgnoreCase("UTC0003")){
                            Prof_textUserType.setText("Electrician".toUpperCase());
                        } else {
                            Prof_textUserType.setText("");
                        }
                        Prof_userStatusTxt.setText(jData.getString("s_UserCurrentStatus"));
                        Prof_TextLorvivioId.setText(jData.getString("s_MdmCode"));
                        Prof_edt_email.setText(jData.getString("s_EmailID"));
                        Prof_comAddress.setText(jData.getString("s_ShopAddress1"));
                        Prof_parAddress.setText(jData.getString("s_ShopAddress2"));
                        // The server date is read as dd/MM/yyyy and shown as dd-MM-yyyy, so
                        // "05/03/1990" becomes "05-03-1990". If parsing fails, Prof_DobStr keeps
                        // whatever it held before.
                        String dob = jData.getString("d_DOB");
                        try {
                            DateFormat usrFormat = new SimpleDateFormat("dd/MM/yyyy");
                            DateFormat sendFormat = new SimpleDateFormat("dd-MM-yyyy");
                            Date date = usrFormat.parse(dob);
                            Prof_DobStr = sendFormat.format(date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        Prof_DOB.setText(Prof_DobStr);
                        // The pin must be in its field before GetAreaByPin runs, since that method
                        // reads the field to build its request body.
                        Prof_textPinCode.setText(jData.getString("PinCode"));

                        // These codes and AreaCode are set before GetAreaByPin is called, so its
                        // response can match AreaCode; the other three codes are replaced by the
                        // response's own codes once it arrives.
                        S_code= (String) jData.get("StateCode");
                        C_code= (String) jData.get("CityCode");
                        D_code = (String) jData.get("DistrictCode");
                        AreaCode= (String) jData.get("AreaCode");
                        // The state field shows the raw state code until GetAreaByPin's response
                        // replaces it with the state name.
                        Prof_textState.setText(jData.getString("StateCode"));

                        edt_Prof_branch_name.setText(jData.getString("BranchName"));
                        // The location lookup is asynchronous, so the rest of this method,
                        // document images included, carries on without waiting for it.
                        GetAreaByPin();

                        // Each document entry holds a master code, a number and a file name; each
                        // code checked below is mapped to one image view, and codes not listed are
                        // skipped.
                        JSONArray jsonArray = new JSONArray(jData.getString("Documents"));

                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject document = (JSONObject) jsonArray.get(i);
                            docCode = document.getString("s_DocumnetMasterCode");
                            docName = document.getString("s_DocumentName");
                            docNO = document.getString("s_DocumnetNo");
                            fileNameStr = document.getString("s_FileName");

                            // Front and back codes of one document share a number field and a pair
                            // of rows, so both reveal the same rows and whichever entry comes
                            // later sets the number shown. This code loads into the driving
                            // licence front view.
                            if(docCode.equalsIgnoreCase("DOC077")){
                                driving_no_txt_lay.setVisibility(View.VISIBLE);
                                driving_lay.setVisibility(View.VISIBLE);
                                Prof_driving_license_no.setText(docNO);
                                try {
                                    DownLoadImageTask downLoadImageTask= new DownLoadImageTask(Prof_driving_img_front);
                                    // Building a URL first checks the joined address; a malformed
                                    // one is logged and skipped, and the file name is appended
                                    // without encoding. Each task writes only into the view it was
                                    // given.
                                    downLoadImageTask.execute(String.valueOf(new URL("https://documents.example/ProfileDocument/" + fileNameStr)));
                                } catch (MalformedURLException e) {
                                    e.printStackTrace();
                                }


                            }
                            // Back image of the driving licence pair; it shows the same rows and
                            // number field as the front code above.
                            if(docCode.equalsIgnoreCase("DOC083")){
                                driving_no_txt_lay.setVisibility(View.VISIBLE);
                                driving_lay.setVisibility(View.VISIBLE);
                                Prof_driving_license_no.setText(docNO);
                                try {
                                    DownLoadImageTask downLoadImageTask= new DownLoadImageTask(Prof_driving_img_back);
                                    downLoadImageTask.execute(String.valueOf(new URL("https://documents.example/ProfileDocument/" + fileNameStr)));
                                } catch (MalformedURLException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Voter card pair: this code loads the front view and the next one the
                            // back, both writing into the voter number field.
                            if(docCode.equalsIgnoreCase("DOC078")){
                                voter_no_txt_lay.setVisibility(View.VISIBLE);
                                voter_lay.setVisibility(View.VISIBLE);
                                Prof_voter_id_no.setText(docNO);
                                try {
                                    DownLoadImageTask downLoadImageTask= new DownLoadImageTask(Prof_voter_img_front);
                                    downLoadImageTask.execute(String.valueOf(new URL("https://documents.example/ProfileDocument/" + fileNameStr)));
                                } catch (MalformedURLException e) {
                                    e.printStackTrace();
                                }
                            }
                            if(docCode.equalsIgnoreCase("DOC082")){
                                voter_no_txt_lay.setVisibility(View.VISIBLE);
                                voter_lay.setVisibility(View.VISIBLE);
                                Prof_voter_id_no.setText(docNO);
                                try {
                                    DownLoadImageTask downLoadImageTask= new DownLoadImageTask(Prof_voter_img_back);
                                    downLoadImageTask.execute(String.valueOf(new URL("https://documents.example/ProfileDocument/" + fileNameStr)));
                                } catch (MalformedURLException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Aadhaar pair: this code fills the front view and the next one the
                            // back, sharing the Aadhaar number field.
                            if(docCode.equalsIgnoreCase("DOC001")){
                                aadhar_no_txt_lay.setVisibility(View.VISIBLE);
                                aadhar_lay.setVisibility(View.VISIBLE);
                                edt_Prof_adhar_no.setText(docNO);
                                try {
                                    DownLoadImageTask downLoadImageTask= new DownLoadImageTask(Prof_aadhar_image_front);
                                    downLoadImageTask.execute(String.valueOf(new URL("https://documents.example/ProfileDocument/" + fileNameStr)));
                                } catch (MalformedURLException e) {
                                    e.printStackTrace();
                                }

                            }
                            if(docCode.equalsIgnoreCase("DOC081"))
                            {
                                aadhar_no_txt_lay.setVisibility(View.VISIBLE);
                                aadhar_lay.setVisibility(View.VISIBLE);
                                edt_Prof_adhar_no.setText(docNO);
                                try {
                                    DownLoadImageTask downLoadImageTask= new DownLoadImageTask(Prof_aadhar_image_back);
                                    downLoadImageTask.execute(String.valueOf(new URL("https://documents.example/ProfileDocument/" + fileNameStr)));
                                } catch (MalformedURLException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The PAN card has a single code, number field and image view, with no
                            // back side.
                            if(docCode.equalsIgnoreCase("DOC002"))
                            {
                                pan_no_txt_lay.setVisibility(View.VISIBLE);
                                pan_lay.setVisibility(View.VISIBLE);
                                edt_Prof_pan_no.setText(docNO);
                                try {
                                    DownLoadImageTask downLoadImageTask= new DownLoadImageTask(Prof_pan_Image);
                                    downLoadImageTask.execute(String.valueOf(new URL("https://documents.example/ProfileDocument/" + fileNameStr)));
                                } catch (MalformedURLException e) {
                                    e.printStackTrace();
                                }
                            }

                        }



                        String name=jData.getString("NomineeName");
                        // getString turns a JSON null into the text "null", which also passes this
                        // length test, so the checks inside decide field by field.
                        if(jData.getString("NomineeName").length()>0){
                            // JSONObject.NULL.equals(null) is true, so this style of test skips a
                            // JSON null while any real string passes. A missing key makes get
                            // throw instead, which ends the filling at the catch below.
                            if(!jData.get("NomineeName").equals(null)){
                                insurance_checkbox.setChecked(true);
                                nominee_insurance_lay.setVisibility(View .VISIBLE);
                                nominee_name_lay.setVisibility(View.VISIBLE);
                                nominee_relation_lay.setVisibility(View.VISIBLE);
                                nominee_dob_lay.setVisibility(View.VISIBLE);
                                // The identity proof rows stay hidden here even though their
                                // fields are filled a few lines later.
                                nominee_id_proof_lay.setVisibility(View.GONE);
                                nominee_id_proof_no_lay.setVisibility(View.GONE);


                                nominee_name_txt.setText(jData.getString("NomineeName"));

                            }

                            if(!jData.get("NomineeStatus").equals(null)){
                                String status=jData.getString("NomineeStatus");
                                // "P" shows PENDING and "A" shows APPROVED; any other status
                                // leaves the field unchanged.
                                if(status.equalsIgnoreCase("P")){
                                    Prof_textInsuranceStatus.setText("Pending".toUpperCase());
                                }else  if(status.equalsIgnoreCase("A")){
                                    Prof_textInsuranceStatus.setText("Approved".toUpperCase());
                                }

                            }
                            if(!jData.get("NomineeRelationType").equals(null)){
                                Prof_nominee_relation.setText(jData.getString("NomineeRelationType"));
                            }
                            if(!jData.get("NomineeDob").equals(null)){
                                String dob1 = jData.getString("NomineeDob");
                                try {
                                    // The nominee date arrives as an ISO-style timestamp, so
                                    // "1990-03-05T00:00:00" is shown as "05-03-1990"; if parsing
                                    // fails, nomineeDobStr keeps its earlier value.
                                    DateFormat usrFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                                    DateFormat sendFormat = new SimpleDateFormat("dd-MM-yyyy");
                                    Date date = usrFormat.parse(dob1);
                                    nomineeDobStr = sendFormat.format(date);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                nominee_dob_txt.setText(nomineeDobStr);
                            }
                            if(!jData.get("NomineeDocumentType").equals(null)){
                                Prof_nominee_id_proof.setText(jData.getString("NomineeDocumentType"));
                            }
                            if(!jData.get("NomineeDocumentNo").equals(null)){
                                nominee_identity_proof_no_txt.setText(jData.getString("NomineeDocumentNo"));
                            }
                            // The nominee image file names are only stored in fields; this method
                            // starts no download for them.
                            if(!jData.get("NomineeDocImage").equals(null)){
                                nomineeDocImageStr = jData.getString("NomineeDocImage");

                            }if(!jData.get("NomineeDocBackImage").equals(null)){
                                nomineeDocBackImageStr = jData.getString("NomineeDocBackImage");
                            }

                        }

                        // Bank rows are revealed and filled when the account number text is
                        // non-empty; as with the nominee block, each field below is skipped when
                        // its value is a JSON null.
                        if(jData.getString("EleBankAccountNo").length()>0){
                            if(!jData.get("EleBankAccountNo").equals(null)){
                                bank_detail_checkbox.setChecked(true);
                                bank_status_lay.setVisibility(View.VISIBLE);
                                bank_acc_no_lay.setVisibility(View.VISIBLE);
                                bank_ifsc_lay.setVisibility(View.VISIBLE);
                                bank_name_lay.setVisibility(View.VISIBLE);
                                bank_add_lay.setVisibility(View.VISIBLE);
                                bank_acc_holder_lay.setVisibility(View.VISIBLE);
                                bank_cheque_img_lay.setVisibility(View.VISIBLE);
                                bank_acc_no_txt.setText(jData.getString("EleBankAccountNo"));

                            }

                            if(!jData.get("s_AccountStatus").equals(null)){
                                // The account status is shown in upper case.
                                bank_status_txt.setText(jData.getString("s_AccountStatus").toUpperCase());
                            }
                            if(!jData.get("EleIFSCCode").equals(null)){
                                bank_ifsc_code_txt.setText(jData.getString("EleIFSCCode"));
                            }
                            if(!jData.get("EleBankName").equals(null)){
                                bank_name_txt.setText(jData.getString("EleBankName"));
                            }
                            if(!jData.get("EleBankAddress").equals(null)){
                                bank_address_acc_txt.setText(jData.getString("EleBankAddress"));
                            }

                            if(!jData.get("AccountHolderName").equals(null)){
                                acc_holder_name_txt.setText(jData.getString("AccountHolderName"));
                            }
                            // getString gives the text "null" for a JSON null too, so both are
                            // skipped.
                            if(!jData.getString("ScanDocument").equals("null")){

                                scanDocImageBank = jData.getString("ScanDocument");
                            }
                            // A non-empty scan file name starts one download into the cheque image
                            // view, using the same address pattern as the documents.
                            if(scanDocImageBank.length()>0){
                                try {
                                    DownLoadImageTask downLoadImageTask= new DownLoadImageTask(Prof_cheque_Image);
                                    downLoadImageTask.execute(String.valueOf(new URL("https://documents.example/ProfileDocument/" + scanDocImageBank)));
                                } catch (MalformedURLException e) {
                                    e.printStackTrace();
                                }
                            }

                        }

                    }

                } catch (Exception e) {
                    Log.v("Message", e.getLocalizedMessage());
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(VolleyError error) {
                // Request failures are logged and shown as a toast; the form stays empty.
                Log.v("errorSub", error.toString());
                Toast.makeText(Verify.this, error.toString(), Toast.LENGTH_SHORT).show();

            }
        });
    }
    /**
     * Sends the mobile number stored under the preference key "elemob" to mark the profile as
     * verified; a "00" reply opens the success dialog, any other code shows the server's message.
     */
    void VerifyProfile() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("MobileNo", (AppPreferences.getInstance().get(Verify.this, "elemob")));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // The request is sent only after onCreate's click handler has passed its connectivity and
        // checkbox tests.
        new ServiceHandler(this).StringRequest(Request.Method.POST, jsonObject, "https://services.example/api/Authorize/UpdateVerifyTag", true, new ServiceHandler.VolleyCallback1() {
            @Override
            public void onSuccess(String result) {

                JSONObject jsonObj = null;
                try {
                    jsonObj = new JSONObject(result.toString());
                    String data = jsonObj.getString(TAG_DATA);
                    String code = jsonObj.getString(TAG_CODE);
                    String message = jsonObj.getString(TAG_MESSAGE);
                    // Success shows a dialog that cannot be dismissed except through its OK
                    // button, which moves on to SetPass.
                    if (code.equalsIgnoreCase("00")) {
                        showAlert("Congratulations! Your Electrician Account has been activated and you are now eligible to avail Voltline Schemes & Other Services.For further Information Call 18000000000");

                    }else
                        Toast.makeText(Verify.this, message, Toast.LENGTH_LONG).show();

                } catch (JSONException e) {
                    // An unreadable reply is only logged, so the user stays on this screen with no
                    // message.
                    Log.v("Message", e.getLocalizedMessage());
                    e.printStackTrace();
                }
            }

            // Network errors are logged and shown; the user stays on this screen.
            @Override
            public void onError(VolleyError error1) {
                Log.v("Error VerifyProfile", error1.toString());
                Toast.makeText(Verify.this, error1.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows a dialog that cannot be cancelled; its only button starts SetPass with NEW_TASK and
     * CLEAR_TOP and then finishes this activity.
     */
    public void showAlert(String text1) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(Verify.this);
        builder.setTitle("MESSEGE");
        builder.setMessage(text1)
                .setCancelable(false)
                .setNegativeButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // SetPass is started before finish, so the new screen is already
                                // launched by the time this one closes.
                                Intent intentForgot = new Intent(Verify.this,SetPass.class);
                                intentForgot.addFlags(
                                        Intent.FLAG_ACTIVITY_NEW_TASK);
                                intentForgot.addFlags(
                                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intentForgot);
                                finish();


                            }
                        });
        android.app.AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * Dismiss-only notice used when the terms checkbox is required but unticked; the user stays on
     * this screen.
     */
    public void showAlert1(String text1) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(Verify.this);
        builder.setTitle("Alert Message");
        builder.setMessage(text1)
                .setCancelable(false)
                .setNegativeButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
        android.app.AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Opens a dialog with a zoomable copy of the bitmap shown in img, with a close icon. The
     * caller has already checked that img holds a drawable.
     */
    private void setZoomImage(ImageView img) {

        LayoutInflater layoutInflater = null;
        ImageView close_dialog;

        AlertDialog.Builder zoomDialogBuilder = new AlertDialog.Builder(Verify.this);
        layoutInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View dialog_zoom_image = layoutInflater.inflate(R.layout.dialog_zoom_image, null);
        zoomDialogBuilder.setView(dialog_zoom_image);
        zoomDialogBuilder.setCancelable(false);
        ZoomageView image_pth_zoom = (ZoomageView) dialog_zoom_image.findViewById(R.id.img_zoom);
        close_dialog = (ImageView) dialog_zoom_image.findViewById(R.id.img_close);

        try {
            // The cast expects a BitmapDrawable; any other drawable, or one without a bitmap, is
            // ignored and the zoom view stays empty.
            image_pth_zoom.setImageBitmap(((BitmapDrawable)img.getDrawable()).getBitmap());
        } catch (Exception ignored) {

        }

        // The listener reads update_alert when tapped, and by then it holds the dialog created
        // below, since creation and show happen before any tap is possible.
        close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    update_alert.dismiss();
                } catch (Exception io) {
                    Toast.makeText(Verify.this, "Error is" + io.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        update_alert = zoomDialogBuilder.create();
        // The window can be styled only after create, so the dialog itself gets a transparent
        // background and only the inflated layout shows.
        update_alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        update_alert.show();
        update_alert.getWindow().setGravity(Gravity.CENTER);
        // setCanceledOnTouchOutside(true) also makes the dialog cancelable, overriding
        // setCancelable(false) above, so an outside tap or the back key closes it too.
        update_alert.setCanceledOnTouchOutside(true);

    }

    /**
     * Returning false from onCreateActionMode stops the selection action mode from starting, so no
     * copy or paste menu appears for the given field.
     */
    void disableCopy(AutoCompleteTextView text){

        text.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });
    }

    /**
     * Fetches one image off the main thread and puts the result into the ImageView given to its
     * constructor; GetProfileDetails creates a new task for each image, since an AsyncTask
     * instance can run only once.
     */
    private class DownLoadImageTask extends AsyncTask<String,Void, Bitmap> {

        ImageView imageView;

        public DownLoadImageTask(ImageView imageView){
            this.imageView = imageView;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Only the first URL argument is used. The stream is closed by try-with-resources, and any
         * network or decoding failure is logged and yields a null bitmap.
         */
        protected Bitmap doInBackground(String...urls){
            String urlOfImage = urls[0];
            Bitmap bitmap = null;
            try{
                try (InputStream is = new URL(urlOfImage).openStream()) {

                /*
                    decodeStream(InputStream is)
                        Decode an input stream into a bitmap. If the input stream is null, or
                        cannot be used to decode a bitmap, the function returns null. The stream's
                        position will be where ever it was after the encoded data was read.

                    Parameters
                        is InputStream : The input stream that holds the raw data
                                        to be decoded into a bitmap.
                    Returns
                        Bitmap : The decoded bitmap, or null if the image data
                                could not be decoded.
                 */
                bitmap = BitmapFactory.decodeStream(is);
                }
            }catch(Exception e){ // Catch the download exception
                e.printStackTrace();
            }
            return bitmap;
        }

        /**
         * Runs on the main thread and sets the result even when it is null.
         */
        protected void onPostExecute(Bitmap result){
            imageView.setImageBitmap(result);
        }
    }

    /**
     * Returning true after loadUrl makes the same WebView load each link itself instead of handing
     * it to another app.
     */
    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * Receives the clicks of the views that initialization registers with this activity as their
     * listener.
     */
    @Override
    public void onClick(View v) {

    }
}
