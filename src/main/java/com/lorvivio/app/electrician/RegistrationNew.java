/*
 * Registers an electrician from an Android screen in stages. A one-time password sent to the typed
 * mobile number must be verified first, and only then does the rest of the form unlock. The
 * address then comes either from a six-digit pin code or from picking state, district, city and
 * area in turn. Each pin code also asks the server which identity cards and bank details apply
 * there and which are mandatory, and that answer decides which document sections appear and what
 * the validators enforce. On submit, three validators run in order, a confirmation dialog picks an
 * alert type from the nominee and bank checkboxes, and submitProfile builds one JSON body that
 * userRegistration posts.
 */
package com.lorvivio.app.electrician;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.lorvivio.app.electrician.Common.EncryptionUtility;
import com.lorvivio.app.electrician.Common.ServiceHandler;
import com.lorvivio.app.electrician.Services.Utility;
import com.lorvivio.app.electrician.alerts.MyAlertDialogFragment;
import com.lorvivio.app.electrician.models.Files;
import com.lorvivio.app.electrician.models.RegistrationMandatoryModel;
import com.lorvivio.app.electrician.preferences.AppPreferences;
import com.lorvivio.app.electrician.squarecamera.CameraActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so the geo fields, the document upload buttons, both checkboxes
 * and the OTP button all route into the one switch in onClick. Pickers, dropdown items, text
 * watchers and the submit and cancel buttons use their own anonymous listeners instead. Views are
 * looked up and wired in initialization, and most fields stay disabled until CheckOtp accepts the
 * OTP.
 */
public class RegistrationNew extends AppCompatActivity implements View.OnClickListener {

    //Electrician Personal Detail
    private TextView tv_header1, tv_msg;
    /**
     * field_layout is drawn at half opacity until CheckOtp succeeds and raises it to full; OTP_lay
     * holds the OTP entry row and is hidden at that same moment.
     */
    LinearLayout field_layout, OTP_lay;
    private EditText textCustID, Prof_textElectricianName, textUserStatus,
            Prof_otpText,Prof_edt_email,Prof_comAddress, Prof_parAddress, Prof_driving_license_no, Prof_voter_id_no, edt_Prof_adhar_no,
            edt_Prof_pan_no, Prof_textOMobile, Prof_textAddress, Prof_textOwnerName, Prof_aadhar_back;
    private AutoCompleteTextView Prof_auto_gst, Prof_textParent, Prof_textFirm, Prof_textState, Prof_textDistrict, Prof_textArea, Prof_textCity, Prof_textPinCode, textUserType, textUserSubType;
    private EditText textAddress2, Prof_DOB, textRegDate, edt_Prof_branch_name, edt_Prof_gst_no, edt_Prof_parent_mobile;
    private EditText textRegSource;
    private String actionType = "", imageFilePath = "";

    private Button btn_Prof_submit, btnCancel;
    private ImageButton Prof_btnState, prof_btnPin, Prof_btnDistrict, Prof_btnCity, Prof_btnArea, Prof_btnReset, Prof_btnfirmType, Prof_btnParent, Prof_btnuserType, Prof_btnsubUserType, Prof_btnGST, Prof_nominee_relation_btn, Prof_nominee_id_proof_btn;
    private ImageView iv_deletePanImage, iv_deleteAdharImage, Prof_pan_Image, Prof_aadhar_image_front, Prof_aadhar_image_back,
            iv_deleteGstImage, iv_deleteShopImage, Prof_voter_img_front, Prof_voter_img_back, Prof_driving_img_front, Prof_driving_img_back, Prof_cheque_Image;
    private ImageView ic_deleteOwnerImage, iv_deleteOtherImage;
    ImageView nominee_pan_image, nominee_driving_image_front, nominee_driving_image_back, nominee_voter_image_front, nominee_voter_image_back, nominee_aadhar_image_front, nominee_aadhar_image_back;
    private Utility utility;
    private AlertDialog dialog;
    private TextView tv_kamName, tv_createdby, tv_lastActionDate, tv_profileVerfied, tv_userCStatus, tv_verifiedby;
    private Bitmap bitmap;
    String imageViewType = "";
    private boolean is_pan_image = false, is_aadhar_image = false, is_gst_image = false, is_other_image = false, is_shop_image = false, is_owner_image = false;
    String date;
    String data;
    String mobile;
    private int day, month, year;
    public static String selectedImagePath = "";
    //Constants Background Task
    public static final String MainPP_SP = "MainPP_data";
    /**
     * Keys of the wrapper object that most server replies use: ResponseData holds the payload,
     * often a JSON array serialized as a string, ResponseCode a status such as "00" or "01", and
     * ResponseMessage text that some handlers compare verbatim.
     */
    public static final String TAG_DATA = "ResponseData";
    public static final String TAG_CODE = "ResponseCode";
    public static final String TAG_MESSAGE = "ResponseMessage";
    /**
     * Preferences that checkPermission1 uses to remember that the camera and storage permissions
     * were requested once, which lets it tell a first request apart from a permanent refusal.
     */
    private SharedPreferences permissionStatus;
    private Uri photoURI;
    /**
     * Rebuilt at the start of every submitProfile call; it holds one object per attached document
     * photo of the electrician and is sent under the "files" key of the registration body.
     */
    JSONArray jsonFileArray = new JSONArray();
    /**
     * Arms the pin code lookup. While it is true, reaching six digits in the pin field starts
     * GetAreaByPin. It is set true whenever the field becomes empty, and set false once a lookup
     * reply has been applied, so pin text written by the code itself does not start another
     * lookup.
     */
    boolean isAreabypin = true;
    /**
     * Request body for GetAllGeo; each geo case in onClick replaces it with a new object naming
     * the ActionTypes and the parent code just before calling GetAllGeo.
     */
    JSONObject d_json;
    /**
     * True once six digits have been entered in the pin field; tapping the area field then shows
     * the s_Area names from the pin lookup without a network call. GetAllGeo clears it when a city
     * list arrives, so areas are fetched by city from then on.
     */
    boolean isAreaListByPin = false;
    /**
     * Holds the electrician's last chosen birth date, so reopening the picker starts on that date
     * instead of today.
     */
    private Calendar mcalendar;
    /**
     * Branch name taken from the last row of the pin code list reply; getPincodeService writes it
     * into the read-only branch field.
     */
    String BranchNAME = "";
    /**
     * Pin codes for the chosen state, district, city and area, filled by getPincodeService. It is
     * null until that first reply, which is why the pin field tap catches an exception and the pin
     * button checks for null before building an adapter.
     */
    String[] Pincodes;
    /**
     * Display names for the geo dropdowns. Each list is cleared before its fetch and filled in the
     * same loop as the matching code array, so a name's index in the list is its code's index in
     * the array.
     */
    ArrayList<String> listStates;
    ArrayList<String> listDistrict;
    ArrayList<String> listArea;
    ArrayList<String> listCity;
    /**
     * Parallel name and code arrays, each sized to the GetAllGeo reply that fills it;
     * StatesCode[i] is the code of States[i], and the same holds for the district and area pairs.
     */
    String[] States;
    String[] StatesCode;
    String[] s_Districts, s_DCodes;
    String[] s_Area;
    String[] s_AreaCode;
    /**
     * Fixed choices for the nominee relation and nominee identity proof dropdowns, filled in
     * initialization.
     */
    private ArrayList<String> listNomineeRelation,listNomineeProof;
    /**
     * Separate calendar for the nominee's birth date, so the two date pickers each reopen on their
     * own last choice.
     */
    private Calendar nomCalendar;
    private AutoCompleteTextView Prof_nominee_relation,Prof_nominee_id_proof;
    EditText nominee_name_txt,nominee_dob_txt,nominee_identity_proof_no_txt;
    LinearLayout nominee_driving_layout,nominee_voter_layout,nominee_aadhaar_layout,nominee_pan_layout,insurance_layout;
    Button nominee_driving_front_btn,nominee_driving_back_btn,nominee_voter_front_btn,nominee_voter_back_btn,nominee_aadhar_front_btn,nominee_aadhar_back_btn,nominee_pan_btn;
    LinearLayout driving_lay,driving_no_txt_lay,voter_lay,voter_no_txt_lay,aadhar_lay,aadhar_no_txt_lay,pan_lay,pan_no_txt_lay;
    private CheckBox insurance_checkbox,bank_detail_checkbox;

    LinearLayout bank_detail_layout;
    TextView bank_detail_mand_txt,bank_detail_not_mand_txt;
    EditText bank_acc_no_txt,bank_ifsc_code_txt,bank_name_txt,bank_address_acc_txt,acc_holder_name_txt;

    private Button chequeBtn,dlImgfrontBtn,dlImgbackBtn,voterfrontBtn,voterBackBtn,adhaarfrontBtn,adhaarBackBtn,panBtn;
    /**
     * Codes of the chosen state, district, area and city. The lookups set them, each lower level's
     * request sends its parent code, and submitProfile sends all four in the registration body.
     */
    String S_code, D_code, A_code, C_code;
    /**
     * Raw fields of the last registration reply, parsed in userRegistration and compared there to
     * choose the dialogs.
     */
    String responseDataReg,responseMsgReg,responseCodeReg;

    String responseDataStr; //to store response data in string
    String cardType; //get card type from server
    String mandatory; //get status of the cardType
    /**
     * Models parsed from the current mandatory-fields reply; the list is cleared at the start of
     * each reply before it is refilled.
     */
    ArrayList<RegistrationMandatoryModel> registrationMandatoryModels;
    /**
     * Card rules from the last GetRegistrationFieldMandatory reply, read by isImageValid. While
     * this list is empty, isImageValid enforces no card rules at all and passes.
     */
    ArrayList<RegistrationMandatoryModel> mandatoryList=new ArrayList<>(); //mandatory card model containing cardType and status
    ArrayList<Files> file;

    /**
     * Created once in initialization and reused by every submitProfile call; put replaces any
     * earlier value stored under the same key.
     */
    JSONObject JsonFinal; // to store the complete json data in it
    Button getOtpBtn;

    /**
     * Key names for each entry of the files array. Each string's value equals its field name, so
     * the server receives documentName, documentNo and fileName.
     */
    public String documentName = "documentName",documentNo="documentNo",fileName="fileName";

    /**
     * Logged-in user code read from preferences; it is sent with every duplicate check.
     */
    private String UserCode = "";
    /**
     * Endpoint that returns pin codes and branch names for a state, district, city and area;
     * getPincodeService posts to it.
     */
    private String strPinUrl = "https://service.example/api/GEO/GetOtherDetailsByArea";
    /**
     * Endpoint that reports whether a mobile, Aadhaar, PAN, voter ID or driving licence number is
     * already registered; checkValidation posts to it.
     */
    private String strUserValidationUrl = "https://service.example/api/EmployeeUser/ChkAllDuplicate";
    String AreaCode;
    /**
     * Sent as the IsActive flag in every registration body.
     */
    public Boolean IsActive = false;
    /**
     * Values copied from the form by submitProfile just before it builds the body; several are
     * assigned only when their field has text and otherwise keep what they held before.
     */
    String elecName,elecMobileNo,elecPhoneNo,elecEmailStr,elecDOBStr,elecNameStr,elecComStr,elecParStr,elecPinCodeStr,elecAreaStr,
            elecCityStr,elecDistStr,elecStateStr,elecBranchStr,elecAadhaarStr,elecVoterStr,elecPanStr,elecDrivingLicenceStr;
    String bankAccStr,bankIFSCStr,bankNameStr,bankAddStr,accHolderNameStr;
    /**
     * Base64 JPEG strings of the electrician's document photos, empty until a photo is chosen;
     * submitProfile adds a files entry only for the non-empty ones.
     */
    String image_driving_front_str="",image_driving_back_str="",image_voter_front_str="",image_voter_back_str="",image_aadhaar_front_str="",image_aadhaar_back_str="",image_pan_str="";
    String image_cheque_str="";
    String nominee_proof_str;
    String nominee_driving_proof_str,nominee_voter_proof_str,nominee_aadhaar_proof_str,nominee_pan_proof_str;
    String nomineeRelation;
    String nomNameStr,nomRelationStr,nomDOBStr,nomIdentityStr,nomIdentityNoStr;
    /**
     * Base64 strings of the nominee's document photos, filled by setNomineeImage and sent as
     * NomineeDocImage and NomineeDocBackImage for the chosen proof type.
     */
    String nom_driving_front_str="",nom_driving_back_str="",nom_voter_front_str="",nom_voter_back_str="",nom_aadhaar_front_str="",nom_aadhaar_back_str="",nom_pan_str="";
    /**
     * Result of getAge. Because it is kept as a field, a birth date that fails to parse makes
     * getAge return the previous value.
     */
    int age=0;

    /**
     * Letters and spaces only: "AB CD" matches, while "AB2" and "A.B" do not. Used for both the
     * electrician's and the nominee's names.
     */
    String NAME_PATTERN="^[a-zA-Z ]+$";
    String emailPattern ="[a-zA-Z0-9._-]+@[a-zA-Z]+\\.+[a-zA-Z]+";
    String emailPattern1 = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    String mobile_pattern = "[1-9]{1}[0-9]{9}";
    /**
     * Eleven characters: four letters, a literal 0, then six letters or digits, as in
     * "ABCD0123456"; isItemValid applies it to the bank code.
     */
    String ifscPattern="[A-Z|a-z]{4}0[A-Z|a-z|0-9]{6}";
    /**
     * Five capital letters, four digits, one capital letter, as in "ABCDE1234F"; any match is
     * exactly ten characters long.
     */
    String PAN_PATTERN = "[A-Z]{5}[0-9]{4}[A-Z]{1}";
    /**
     * Last result of checkPan; the PAN text watcher also writes it.
     */
    private static boolean isValidPan;
    private static String imageEncoded;
    private static boolean isValidAadhar;
    ProgressDialog progress1=null;
    ProgressDialog progressdialog;
    /**
     * Sent as ActionTypes in the registration body.
     */
    private String ActionTypes="Insert";
    Boolean mandCheck=false;
    /**
     * Number of identity cards (Aadhaar, PAN, voter, driving; bank is not counted) that the last
     * mandatory-fields reply marked mandatory. When it is zero, validationNominee requires at
     * least one identity number to be typed.
     */
    int mandCount=0;

    /**
     * Camera and both storage permissions, checked and requested together by checkPermission1;
     * onRequestPermissionsResult reads them by index 0 to 2.
     */
    String[] permissionsRequired = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Request code that checkPermission1 uses and onRequestPermissionsResult handles; the other
     * permission request codes in this class get no handling there beyond the superclass call.
     */
    private static final int PERMISSION_CALLBACK_CONSTANT = 100;
    /**
     * Request code for the app settings screen opened by checkPermission1.
     */
    private static final int REQUEST_PERMISSION_SETTING = 101;
    /**
     * Set when checkPermission1 sends the user to the app settings screen.
     */
    private boolean sentToSettings = false;

    /**
     * callCamera goes ahead only while Pick is 1.
     */
    int img=1,Pick=1;
    boolean isGallaryCalled = false;
    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123;
    private static final int REQUEST_CAMERA_PERMISSION = 1;
    private static final String SAMPLE_CROPPED_IMAGE_NAME = "SampleCropImage";
    private String currentPhotoPath;
    private static final int REQUEST_CAPTURE_IMAGE = 100;
    /**
     * Request code of gallery picks. onActivityResult does not test it; it treats any other
     * successful result that carries data as a picked image.
     */
    private static final int IMAGE_PICK = 1;
    /**
     * Request code of the in-app camera; onActivityResult sends results with this code down the
     * path that reads a file path from the returned URI.
     */
    private static final int REQUEST_CAMERA = 0;
    private static final int PICK_FROM_GALLERY = 300;
    private static final int REQUEST = 112;

    public static final int R_PERM = 2822;
    private static final int PERMISSION_REQUEST_CODE_NEW = 1;
    File compresedFile;
    private File photoFile;

    // which document image the next camera/gallery result belongs to
    private boolean aad_img_fro = false, aad_img_back = false, vot_img_fro = false, vot_img_back = false,
            dri_img_fro = false, dri_img_back = false, pan_img = false, chq_img = false;

    /**
     * Builds the screen: inflates the layout, wires every view through initialization, pre-fills
     * the mobile number and dims the form until the OTP is verified. On API 23 and later it asks
     * for camera and external-storage write permission together if either is missing. That reply
     * arrives under REQUEST, which onRequestPermissionsResult does not act on.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_registration_new);
            // initialization must run after setContentView because it looks up every view by id.
            initialization();
            // The mobile text watcher is already attached by now, so a stored ten-digit number set
            // here immediately starts the duplicate mobile check, and a stored number starting
            // with 0 is wiped by that watcher.
            String mob = AppPreferences.getInstance().getMobilePreferences(this, "mobile_no_text");
            Prof_textOMobile.setText(mob);
            // Half opacity marks the form as locked; CheckOtp restores full opacity once the OTP
            // is accepted.
            field_layout.setAlpha((float) 0.5);
            permissionStatus = getSharedPreferences("permissionStatus",MODE_PRIVATE);
            HashMap<String, ?> Mp_SP = (HashMap<String, ?>) getSharedPreferences(MainPP_SP, MODE_PRIVATE).getAll();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Log.d("TAG", "@@@ IN IF Build.VERSION.SDK_INT >= 23");
                String[] Permissions;
                Permissions = new String[]
                        {
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        };
                // hasPermissions returns false as soon as one of the two permissions is not
                // granted, so one missing permission is enough to prompt for both.
                if (!hasPermissions(this, Permissions)) {
                    Log.d("TAG", "@@@ IN IF hasPermissions");
                    ActivityCompat.requestPermissions(this, Permissions, REQUEST);
                } else {
                    Log.d("TAG", "@@@ IN ELSE hasPermissions");
                }
            } else {
                Log.d("TAG", "@@@ IN ELSE  Build.VERSION.SDK_INT >= 23");
            }
        }



    /**
     * Creates the working lists and the request body, looks up every view, attaches listeners, and
     * then disables the form fields so that only the mobile number and the OTP button are usable
     * until CheckOtp succeeds. It also defines the date pickers, the geo dropdown item handlers,
     * the duplicate-check text watchers, the nominee dropdowns, and the submit and cancel flows.
     */
    private void initialization() {

        registrationMandatoryModels=new ArrayList<>();
        listStates = new ArrayList<>();
        listDistrict = new ArrayList<>();
        listCity = new ArrayList<>();
        listArea = new ArrayList<>();
        file= new ArrayList<>();
        JsonFinal = new JSONObject();

        // UserCode is read once here and sent with every duplicate check.
        UserCode = AppPreferences.getInstance().get(this, "usercode");
        utility = new Utility(this);
        mcalendar = Calendar.getInstance();
        nomCalendar = Calendar.getInstance();
        //nominee relation and id proof lists
        listNomineeRelation = new ArrayList<>();
        listNomineeProof = new ArrayList<>();
        date = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());

        //array for nominee relation and nominee proof
        listNomineeRelation.add("FATHER");
        listNomineeRelation.add("MOTHER");
        listNomineeRelation.add("HUSBAND");
        listNomineeRelation.add("WIFE");
        listNomineeRelation.add("BROTHER");
        listNomineeRelation.add("SISTER");
        listNomineeRelation.add("SON");
        listNomineeRelation.add("DAUGHTER");

        // These four strings are compared with equalsIgnoreCase in both nominee proof listeners,
        // in validationNominee and in submitProfile, so renaming one here means changing all of
        // them.
        listNomineeProof.add("DRIVING LICENCE");
        listNomineeProof.add("VOTER ID");
        listNomineeProof.add("AADHAAR CARD");
        listNomineeProof.add("PAN CARD");

        field_layout=(LinearLayout)findViewById(R.id.layout_fields);
        Prof_textElectricianName=(EditText)findViewById(R.id.Prof_textElectricianName);
        Prof_textOMobile=(EditText)findViewById(R.id.Prof_textOMobile);
        getOtpBtn=(Button) findViewById(R.id.get_otp_btn);
        Prof_otpText=(EditText)findViewById(R.id.Prof_opt_txt);
        Prof_edt_email=(EditText) findViewById(R.id.Prof_edt_email);
        Prof_comAddress=(EditText)findViewById(R.id.Prof_comAddress);
        Prof_parAddress=(EditText)findViewById(R.id.parAddress);
        Prof_DOB=(EditText)findViewById(R.id.prof_dob);
        OTP_lay=(LinearLayout)findViewById(R.id.OTP_lay);

        //prof_dob
        final DatePickerDialog.OnDateSetListener datePickerListener
                = new DatePickerDialog.OnDateSetListener() {
            // Writes the chosen date into the DOB field as dd-MM-yyyy, then offers the insurance
            // checkbox, unchecked, only when getAge gives 60 or less. For example, a birthday
            // three days after today's date in the year sixty years back gives 60 minus 1, which
            // is 59, so the box appears; a year difference of 61 hides it.
            public void onDateSet(DatePicker view, int selectedYear,
                                  int selectedMonth, int selectedDay) {

                mcalendar.set(Calendar.YEAR, selectedYear);
                mcalendar.set(Calendar.MONTH, selectedMonth);
                mcalendar.set(Calendar.DAY_OF_MONTH, selectedDay);
                SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                Prof_DOB.setText(format.format(mcalendar.getTime()));
                if (getAge(Prof_DOB.getText().toString().trim()) <= 60) {
                    insurance_checkbox.setVisibility(View.VISIBLE);
                    insurance_checkbox.setChecked(false);
                } else {
                    insurance_checkbox.setVisibility(View.GONE);
                }
                Date cdate = new Date();
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-mm-yyyy");
                String date = dateFormat.format(cdate);


            }

        };

        // Opening the picker first clears the DOB and the nominee name, relation and birth date,
        // and hides the insurance checkbox and section. Changing the birth date therefore forces
        // the nominee details to be entered again, and the checkbox comes back only through the
        // date listener.
        Prof_DOB.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Prof_DOB.setText("");
                nominee_name_txt.setText("");
                Prof_nominee_relation.setText("");
                nominee_dob_txt.setText("");
                insurance_checkbox.setVisibility(View.GONE);
                insurance_layout.setVisibility(View.GONE);


                DatePickerDialog datePickerDialog1 =
                        new DatePickerDialog(RegistrationNew.this,
                                datePickerListener,
                                mcalendar.get(Calendar.YEAR),
                                mcalendar.get(Calendar.MONTH),
                                mcalendar.get(Calendar.DAY_OF_MONTH));

                DatePicker datePic = datePickerDialog1.getDatePicker();
                // latest selectable birth date is about 18 years back
                double now = new Date().getTime();
                long maxDate = (long) (now - 5.676479998755841E11);
                // Later dates are greyed out in the picker, so getAge never receives a future date
                // from this field.
                datePic.setMaxDate(maxDate);
                datePickerDialog1.show();
            }
        });

        // The branch name is filled by the pin lookups and stays disabled even after the OTP
        // unlocks the other fields.
        edt_Prof_branch_name=(EditText)findViewById(R.id.edt_Prof_branch_name);

        Prof_textState = (AutoCompleteTextView) findViewById(R.id.Prof_textState);
        Prof_textDistrict = (AutoCompleteTextView) findViewById(R.id.Prof_textDistrict);
        Prof_textCity = (AutoCompleteTextView) findViewById(R.id.Prof_textCity);
        Prof_textArea = (AutoCompleteTextView) findViewById(R.id.Prof_textArea);
        Prof_btnState = (ImageButton) findViewById(R.id.Prof_btnState);
        Prof_btnDistrict = (ImageButton) findViewById(R.id.Prof_btnDistrict);
        Prof_btnCity = (ImageButton) findViewById(R.id.Prof_btnCity);
        Prof_btnArea = (ImageButton) findViewById(R.id.Prof_btnArea);
        Prof_btnReset = (ImageButton) findViewById(R.id.Prof_btnPinreset);
        prof_btnPin = (ImageButton) findViewById(R.id.Prof_btnPinCOde);
        Prof_textPinCode = (AutoCompleteTextView) findViewById(R.id.Prof_textPinCode);
        // Every identity document section starts hidden; GetRegistrationFieldMandatory shows the
        // ones the server lists for the entered pin code.
        driving_no_txt_lay=findViewById(R.id.dl_no_txt_lay);
        driving_no_txt_lay.setVisibility(View.GONE);
        voter_no_txt_lay=findViewById(R.id.voter_id_no_txt_lay);
        voter_no_txt_lay.setVisibility(View.GONE);
        aadhar_no_txt_lay=findViewById(R.id.aadhar_no_txt_lay);
        aadhar_no_txt_lay.setVisibility(View.GONE);
        pan_no_txt_lay=findViewById(R.id.pan_no_text_lay);
        pan_no_txt_lay.setVisibility(View.GONE);
        Prof_driving_license_no=(EditText)findViewById(R.id.edt_Prof_driving_license_no);
        Prof_voter_id_no=(EditText)findViewById(R.id.edt_Prof_voter_id_no);
        edt_Prof_adhar_no=(EditText)findViewById(R.id.edt_Prof_adhar_no);
        edt_Prof_pan_no=(EditText)findViewById(R.id.edt_Prof_pan_no);
        driving_lay=findViewById(R.id.driving_layout);
        driving_lay.setVisibility(View.GONE);
        voter_lay=findViewById(R.id.voter_layout);
        voter_lay.setVisibility(View.GONE);
        aadhar_lay=findViewById(R.id.aadhar_layout);
        aadhar_lay.setVisibility(View.GONE);
        pan_lay=findViewById(R.id.pan_layout);
        pan_lay.setVisibility(View.GONE);

        // The insurance (nominee) checkbox and its section start hidden; the DOB listener shows
        // the checkbox for ages up to 60.
        insurance_checkbox=findViewById(R.id.insurance_checkbox);
        insurance_checkbox.setVisibility(View.GONE);
        insurance_layout=findViewById(R.id.insurance_lay);
        insurance_layout.setVisibility(View.GONE);
        nominee_name_txt =(EditText)findViewById(R.id.Prof_nominee_name);
        Prof_nominee_relation =(AutoCompleteTextView)findViewById(R.id.Prof_nominee_relation);
        Prof_nominee_relation_btn=findViewById(R.id.Prof_nominee_relation_btn);
        nominee_dob_txt =(EditText)findViewById(R.id.Prof_nominee_DOB);



        // Writes the nominee's chosen date into nominee_dob_txt as dd-MM-yyyy through nomCalendar,
        // independent of the electrician's calendar.
        final DatePickerDialog.OnDateSetListener datePickerListener1= new DatePickerDialog.OnDateSetListener() {
            // when dialog box is closed, below method will be called.
            public void onDateSet(DatePicker view, int selectedYear,
                                  int selectedMonth, int selectedDay) {

                nomCalendar.set(Calendar.YEAR, selectedYear);
                nomCalendar.set(Calendar.MONTH, selectedMonth);
                nomCalendar.set(Calendar.DAY_OF_MONTH, selectedDay);
                SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy",Locale.US);
                nominee_dob_txt.setText(format.format(nomCalendar.getTime()));

            }

        };
        // Clears the old value and opens the picker capped at today, with no lower age limit for
        // the nominee.
        nominee_dob_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nominee_dob_txt.setText("");
                DatePickerDialog datePickerDialog1 =
                        new DatePickerDialog(RegistrationNew.this,
                                datePickerListener1,

                                nomCalendar.get(Calendar.YEAR),
                                nomCalendar.get(Calendar.MONTH),
                                nomCalendar.get(Calendar.DAY_OF_MONTH));
                DatePicker datePic = datePickerDialog1.getDatePicker();
                datePic.setMaxDate(System.currentTimeMillis());
                datePickerDialog1.show();
            }
        });

        // One number field serves whichever nominee proof type is chosen; validationNominee and
        // submitProfile read it for all four types.
        Prof_nominee_id_proof=findViewById(R.id.Prof_nominee_proof);
        Prof_nominee_id_proof_btn=findViewById(R.id.Prof_nominee_proof_btn);
        nominee_identity_proof_no_txt=findViewById(R.id.Prof_nominee_proof_no);
        //get image layout
        nominee_driving_layout=findViewById(R.id.nominee_driving_layout);
        // Only one nominee image section is shown at a time; the proof dropdown listeners switch
        // between them.
        nominee_driving_layout.setVisibility(View.GONE);
        nominee_voter_layout=findViewById(R.id.nominee_voter_layout);
        nominee_voter_layout.setVisibility(View.GONE);
        nominee_aadhaar_layout=findViewById(R.id.nominee_aadhar_layout);
        nominee_aadhaar_layout.setVisibility(View.GONE);
        nominee_pan_layout=findViewById(R.id.nominee_pan_layout);
        nominee_pan_layout.setVisibility(View.GONE);
        //images
        nominee_driving_image_front=findViewById(R.id.img_nominee_driving_front);
        nominee_driving_image_back=findViewById(R.id.img_nominee_driving_back);
        nominee_voter_image_front=findViewById(R.id.img_nominee_voter_id_front);
        nominee_voter_image_back=findViewById(R.id.img_nominee_voter_id_back);
        nominee_aadhar_image_front=findViewById(R.id.img_nominee_aadhar_front);
        nominee_aadhar_image_back=findViewById(R.id.img_nominee_aadhar_back);
        nominee_pan_image=findViewById(R.id.img_nominee_pan);
        //upload button
        nominee_driving_front_btn=findViewById(R.id.lay_nominee_driving_front_btn);
        nominee_driving_back_btn=findViewById(R.id.lay_nominee_drving_back_btn);
        nominee_voter_front_btn=findViewById(R.id.lay_nominee_voter_id_front_btn);
        nominee_voter_back_btn=findViewById(R.id.lay_nominee_voter_id_back_btn);
        nominee_aadhar_front_btn=findViewById(R.id.lay_nominee_aadhar_front_btn);
        nominee_aadhar_back_btn=findViewById(R.id.lay_nominee_aadhar_back_btn);
        nominee_pan_btn=findViewById(R.id.lay_nominee_pan_btn);

        // Cancel and Submit stay hidden until CheckOtp shows them.
        btnCancel=findViewById(R.id.btn_Prof_cancel);
        btnCancel.setVisibility(View.GONE);

        //Bank Detail
        bank_detail_checkbox=findViewById(R.id.bank_detail_checkbox);
        // The bank section, checkbox and both hint texts stay hidden until the mandatory-fields
        // reply contains a BANK entry.
        bank_detail_checkbox.setVisibility(View.GONE);
        bank_detail_layout=findViewById(R.id.bank_details_lay);
        bank_detail_layout.setVisibility(View.GONE);
        bank_detail_mand_txt=findViewById(R.id.bank_detail_mand_text);
        bank_detail_mand_txt.setVisibility(View.GONE);
        bank_detail_not_mand_txt=findViewById(R.id.bank_detail_not_mand_text);
        bank_detail_not_mand_txt.setVisibility(View.GONE);

        // Bank text fields are checked by isItemValid and sent only while the bank checkbox is
        // ticked.
        bank_acc_no_txt=findViewById(R.id.Prof_bank_acc_no);
        bank_ifsc_code_txt=findViewById(R.id.Prof_ifsc_code);
        bank_name_txt=findViewById(R.id.Prof_bank_name);
        bank_address_acc_txt=findViewById(R.id.Prof_bank_address);
        acc_holder_name_txt=findViewById(R.id.Prof_account_name);

        // submit button
        chequeBtn=findViewById(R.id.lay_Prof_checque);
        // The cheque preview's drawable is what isItemValid inspects to decide whether a cheque
        // photo is attached.
        Prof_cheque_Image=findViewById(R.id.img_Prof_cheque);
        btn_Prof_submit=findViewById(R.id.btn_Prof_submit);
        // Submit is hidden until CheckOtp shows it.
        btn_Prof_submit.setVisibility(View.GONE);

        dlImgfrontBtn=findViewById(R.id.lay_Prof_driving_front_btn);
        dlImgbackBtn=findViewById(R.id.lay_Prof_drving_back_btn);
        voterfrontBtn=findViewById(R.id.lay_Prof_voder_id_front_btn);
        voterBackBtn=findViewById(R.id.lay_Prof_voter_id_back_btn);
        adhaarfrontBtn=findViewById(R.id.lay_Prof_adhar_front_btn);
        adhaarBackBtn=findViewById(R.id.lay_Prof_adhar_back_btn);
        panBtn=findViewById(R.id.lay_Prof_pan);
        //set images
        Prof_driving_img_front=findViewById(R.id.img_prof_driving_front);
        // The validators test these previews with getDrawable, so an image view holding a drawable
        // is the record that a photo is attached; the Base64 strings are what gets uploaded.
        Prof_driving_img_back=findViewById(R.id.img_prof_driving_back);
        Prof_voter_img_front=findViewById(R.id.img_Prof_voter_id_front);
        Prof_voter_img_back=findViewById(R.id.img_Prof_voter_id_back);
        Prof_aadhar_image_front=findViewById(R.id.img_Prof_aadhar_front);
        Prof_aadhar_image_back=findViewById(R.id.img_Prof_aadhar_back);
        Prof_pan_Image=findViewById(R.id.img_Prof_pan);

        //Click Listner
        getOtpBtn.setOnClickListener(this);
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
        //image
        Prof_driving_img_front.setOnClickListener(this);
        Prof_driving_img_back.setOnClickListener(this);
        Prof_voter_img_front.setOnClickListener(this);
        Prof_voter_img_back.setOnClickListener(this);
        Prof_aadhar_image_front.setOnClickListener(this);
        Prof_aadhar_image_back.setOnClickListener(this);
        Prof_pan_Image.setOnClickListener(this);

        //Disable Fields
        Prof_otpText.setFocusable(false);
        Prof_otpText.setEnabled(false);
        Prof_textElectricianName.setFocusable(false);
        Prof_textElectricianName.setEnabled(false);
        Prof_edt_email.setFocusable(false);
        Prof_edt_email.setEnabled(false);
        Prof_comAddress.setFocusable(false);
        Prof_comAddress.setEnabled(false);
        Prof_parAddress.setFocusable(false);
        Prof_parAddress.setEnabled(false);
        Prof_DOB.setFocusable(false);
        Prof_DOB.setEnabled(false);
        Prof_textPinCode.setFocusable(false);
        Prof_textPinCode.setEnabled(false);
        Prof_btnReset.setFocusable(false);
        Prof_btnReset.setEnabled(false);
        Prof_textArea.setFocusable(false);
        Prof_textArea.setEnabled(false);
        Prof_textCity.setFocusable(false);
        Prof_textCity.setEnabled(false);
        Prof_textDistrict.setFocusable(false);
        Prof_textDistrict.setEnabled(false);
        Prof_textState.setFocusable(false);
        Prof_textState.setEnabled(false);
        Prof_btnArea.setFocusable(false);
        Prof_btnArea.setEnabled(false);
        Prof_btnCity.setFocusable(false);
        Prof_btnCity.setEnabled(false);
        Prof_btnDistrict.setFocusable(false);
        Prof_btnDistrict.setEnabled(false);
        Prof_btnState.setFocusable(false);
        Prof_btnState.setEnabled(false);
        edt_Prof_branch_name.setFocusable(false);
        edt_Prof_branch_name.setEnabled(false);
        edt_Prof_branch_name.setEnabled(false);

        insurance_checkbox.setFocusable(false);
        insurance_checkbox.setEnabled(false);

        bank_detail_checkbox.setFocusable(false);
        bank_detail_checkbox.setEnabled(false);
        // AutoCompleteTextView arguments resolve to the more specific disableCopy overload, which
        // only blocks the copy and paste menu. The plain EditText arguments below use the other
        // overload, which also switches their input type to visible-password text.
        disableCopy(Prof_textState);
        disableCopy(Prof_textCity);
       disableCopy(Prof_textDistrict);
        disableCopy(Prof_textArea);
        disableCopy(Prof_DOB);
        disableCopy(Prof_textOMobile);
        disableCopy(Prof_textElectricianName);
        disableCopy(Prof_textPinCode);
        disableCopy(Prof_voter_id_no);
        disableCopy(Prof_driving_license_no);

        // Runs when a pin code is picked from the list getPincodeService built. That method has
        // already cleared isAreabypin, so the text watcher starts no area lookup; this listener
        // fetches the card rules itself and swaps the pin button for the reset button.
        Prof_textPinCode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                GetRegistrationFieldMandatory();
                prof_btnPin.setVisibility(View.GONE);
                Prof_btnReset.setVisibility(View.VISIBLE);
            }
        });


            ActionTypes = "Insert";

        // Prof_textState OnClick
        Prof_textState.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Finds the picked name in listStates and uses that index into StatesCode, which
                // GetAllGeo fills in the same loop. The lower fields are cleared so that a
                // district, city, area or branch belonging to an earlier state is not kept.
                int pos = listStates.indexOf(Prof_textState.getText().toString());
                S_code = StatesCode[pos];
                Log.v("areacode", S_code);
                Prof_textDistrict.setText("");
                Prof_textCity.setText("");
                Prof_textPinCode.setText("");
                Prof_textArea.setText("");
                edt_Prof_branch_name.setText("");


            }
        });

        // Prof_textDistrict OnClick
        Prof_textDistrict.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Same index lookup for districts through listDistrict and s_DCodes; it clears the
                // city, pin code, area and branch below it.
                int pos = listDistrict.indexOf(Prof_textDistrict.getText().toString());
                D_code = s_DCodes[pos];
                Prof_textCity.setText("");
                Prof_textPinCode.setText("");
                Prof_textArea.setText("");
                edt_Prof_branch_name.setText("");
            }
        });

        // Prof_textCity OnClick
        Prof_textCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Same index lookup for cities through listCity and s_CityCode; the area and pin
                // code are cleared so both are picked again for the new city.
                int pos = listCity.indexOf(Prof_textCity.getText().toString());
                C_code = s_CityCode[pos];
                Prof_textArea.setText("");
                Prof_textPinCode.setText("");
            }
        });

        // Drives the pin code route. Every change to the field, whether typed or set by code,
        // passes through this watcher.
        Prof_textPinCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // An empty field re-arms the lookup, so after Reset or after an unknown pin is
                // cleared, the next six digits start a fresh lookup.
                if (charSequence.length()==0){
                    isAreabypin=true;
                }
                // Six characters mark a complete pin. Typing 12345 does nothing; the sixth digit
                // making 123456 starts the lookups if the flag is armed.
                if (Prof_textPinCode.getText().toString().trim().length() == 6) {

                        isAreaListByPin = true;

                    if (isAreabypin) {

                        isByPinCode = true;
                        // Hides every document section before the requests, so sections from the
                        // previous pin code do not linger while the new card rules load.
                        driving_lay.setVisibility(View.GONE);
                        driving_no_txt_lay.setVisibility(View.GONE);
                        voter_lay.setVisibility(View.GONE);
                        voter_no_txt_lay.setVisibility(View.GONE);
                        aadhar_lay.setVisibility(View.GONE);
                        aadhar_no_txt_lay.setVisibility(View.GONE);
                        pan_lay.setVisibility(View.GONE);
                        pan_no_txt_lay.setVisibility(View.GONE);
                        // The area lookup and the card-rules request run concurrently; their
                        // replies can arrive in either order and each touches different views.
                        GetAreaByPin();
                        GetRegistrationFieldMandatory();

                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        Prof_textArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A blank pin code means the user came down from state to area, so
                // getPincodeService should offer the pin list. A filled one means the area came
                // from the pin lookup.
                if (Prof_textPinCode.getText().toString().isEmpty()) {
                    isByState = true;
                    isByPinCode = false;
                }
                if (!Prof_textPinCode.getText().toString().isEmpty()) {
                    isByState = false;
                    isByPinCode = true;
                }
                try {
                    // Looks the picked area name up in s_Area and takes the code at the same
                    // index. An unknown name gives index -1, whose exception is caught and logged,
                    // and then no pin request is made.
                    A_code = s_AreaCode[java.util.Arrays.asList(s_Area).indexOf(Prof_textArea.getText().toString())];
                    getPincodeService();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Prof_textOMobile OnChange
        Prof_textOMobile.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            // Runs on every change. A leading 0 is wiped, which re-enters this watcher with empty
            // text.
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (Prof_textOMobile.getText().toString().startsWith("0")) {
                    Prof_textOMobile.setText("");
                }

                // Exactly ten characters send a duplicate check of type MobileNo; checkValidation
                // clears the field if the number is already registered.
                if (Prof_textOMobile.getText().toString().trim().length() == 10)
                {
                    // The map becomes a JSON string here, and checkValidation parses it back into
                    // an object before posting it.
                    String Duplicate_Type = "MobileNo";
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("Type", Duplicate_Type);
                    map.put("DuplicateNo", Prof_textOMobile.getText().toString().trim());
                    map.put("UserCode", UserCode);
                    JSONObject parameters = new JSONObject(map);
                    checkValidation(parameters.toString(),Duplicate_Type);
                }
            }
        });

        Prof_driving_license_no.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // A complete licence number is fifteen characters; only at that exact length is a
                // DrivingLicense duplicate check sent.
                if (Prof_driving_license_no.getText().toString().trim().length() == 15){
                    isValidAadhar = true;
                    String Duplicate_Type = "DrivingLicense";
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("Type", Duplicate_Type);
                    map.put("DuplicateNo", Prof_driving_license_no.getText().toString().trim());
                    map.put("UserCode", UserCode);
                    JSONObject parameters = new JSONObject(map);
                    checkValidation(parameters.toString(),Duplicate_Type);
                }
            }
        });

        Prof_voter_id_no.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Exactly ten characters send a VoterId duplicate check.
                if (Prof_voter_id_no.getText().toString().trim().length() == 10){
                    isValidAadhar = true;
                    String Duplicate_Type = "VoterId";
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("Type", Duplicate_Type);
                    map.put("DuplicateNo", Prof_voter_id_no.getText().toString().trim());
                    map.put("UserCode", UserCode);
                    JSONObject parameters = new JSONObject(map);
                    checkValidation(parameters.toString(),Duplicate_Type);
                }
            }
        });

        edt_Prof_adhar_no.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Exactly twelve characters send an AdharNo duplicate check; the type string must
                // match the one checkValidation compares against.
                if (edt_Prof_adhar_no.getText().toString().trim().length() == 12){
                    isValidAadhar = true;
                    String Duplicate_Type = "AdharNo";
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("Type", Duplicate_Type);
                    map.put("DuplicateNo", edt_Prof_adhar_no.getText().toString().trim());
                    map.put("UserCode", UserCode);
                    JSONObject parameters = new JSONObject(map);
                    checkValidation(parameters.toString(),Duplicate_Type);
                }
            }
        });
        Prof_otpText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // The fifth character submits the OTP through CheckOtp. A rejected OTP clears the
                // field, so the user types all five digits again.
                if (Prof_otpText.getText().toString().trim().length() == 5){
                   CheckOtp();
                }
            }
        });

        edt_Prof_pan_no.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // At ten characters the upper-cased text is tested with checkPan; "abcde1234f"
                // passes here, while the duplicate check below sends the text as typed.
                // validateform later tests the pattern without upper-casing. A failing value shows
                // the invalid-PAN dialog and makes no server call.
                if (edt_Prof_pan_no.getText().toString().trim().length() == 10){

                    isValidPan = checkPan(edt_Prof_pan_no.getText().toString().toUpperCase());
                    if (isValidPan) {

                        String Duplicate_Type = "PanNo";
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("Type", Duplicate_Type);
                        map.put("DuplicateNo", edt_Prof_pan_no.getText().toString().trim());
                        map.put("UserCode", UserCode);
                        JSONObject parameters = new JSONObject(map);
                        checkValidation(parameters.toString(),Duplicate_Type);

                    } else {
                        showDialogAlert(getString(R.string.enter_valid_pan_number).toUpperCase());
                    }

                }
            }
        });

//nominee relation spinner
        Prof_nominee_relation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds an adapter from the fixed relation list and opens it
                // immediately, rather than waiting for typed characters to trigger suggestions.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(RegistrationNew.this,
                        R.layout.drop_item, listNomineeRelation);
                Prof_nominee_relation.setAdapter(adapter);
                Prof_nominee_relation.showDropDown();
            }
        }); Prof_nominee_relation_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(RegistrationNew.this,
                        android.R.layout.select_dialog_item, listNomineeRelation);
                Prof_nominee_relation.setAdapter(adapter);
                Prof_nominee_relation.showDropDown();
            }
        });

        //nominee proof spinner
        Prof_nominee_id_proof.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the previous choice, opens the four proof types, and attaches a fresh
                // item listener on every tap, replacing the one set before.
                Prof_nominee_id_proof.setText("");
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(RegistrationNew.this,
                        android.R.layout.select_dialog_item, listNomineeProof);
                Prof_nominee_id_proof.setAdapter(adapter);
                Prof_nominee_id_proof.showDropDown();
                Prof_nominee_id_proof.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        nominee_proof_str=Prof_nominee_id_proof.getText().toString().trim();
                        Log.v("selectproof",nominee_proof_str);
                        // Shows only the image section of the chosen proof. Images already
                        // attached in other sections stay in their views, and validationNominee
                        // then asks for the proof number because of them.
                        if (nominee_proof_str.equalsIgnoreCase("DRIVING LICENCE"))
                        {
                            nominee_driving_layout.setVisibility(View.VISIBLE);
                            nominee_voter_layout.setVisibility(View.GONE);
                            nominee_aadhaar_layout.setVisibility(View.GONE);
                            nominee_pan_layout.setVisibility(View.GONE);

                        }
                        else if (nominee_proof_str.equalsIgnoreCase("VOTER ID"))
                        {
                            nominee_driving_layout.setVisibility(View.GONE);
                            nominee_voter_layout.setVisibility(View.VISIBLE);
                            nominee_aadhaar_layout.setVisibility(View.GONE);
                            nominee_pan_layout.setVisibility(View.GONE);
                        }
                        else
                            if (nominee_proof_str.equalsIgnoreCase("AADHAAR CARD"))
                        {
                            nominee_driving_layout.setVisibility(View.GONE);
                            nominee_voter_layout.setVisibility(View.GONE);
                            nominee_aadhaar_layout.setVisibility(View.VISIBLE);
                            nominee_pan_layout.setVisibility(View.GONE);
                        }
                        else
                            if (nominee_proof_str.equalsIgnoreCase("PAN CARD"))
                        {
                            nominee_driving_layout.setVisibility(View.GONE);
                            nominee_voter_layout.setVisibility(View.GONE);
                            nominee_aadhaar_layout.setVisibility(View.GONE);
                            nominee_pan_layout.setVisibility(View.VISIBLE);
                        }

                    }
                });

            }
        });

        // Behaves the same as tapping the proof field itself.
        Prof_nominee_id_proof_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Prof_nominee_id_proof.setText("");
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(RegistrationNew.this,
                        android.R.layout.select_dialog_item, listNomineeProof);
                Prof_nominee_id_proof.setAdapter(adapter);
                Prof_nominee_id_proof.showDropDown();
                Prof_nominee_id_proof.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        nominee_proof_str = Prof_nominee_id_proof.getText().toString().trim();
                        Log.v("selectproof", nominee_proof_str);
                        if (nominee_proof_str.equalsIgnoreCase("DRIVING LICENCE")) {
                            nominee_driving_layout.setVisibility(View.VISIBLE);
                            nominee_voter_layout.setVisibility(View.GONE);
                            nominee_aadhaar_layout.setVisibility(View.GONE);
                            nominee_pan_layout.setVisibility(View.GONE);

                        } else if (nominee_proof_str.equalsIgnoreCase("VOTER ID")) {
                            nominee_driving_layout.setVisibility(View.GONE);
                            nominee_voter_layout.setVisibility(View.VISIBLE);
                            nominee_aadhaar_layout.setVisibility(View.GONE);
                            nominee_pan_layout.setVisibility(View.GONE);
                        } else if (nominee_proof_str.equalsIgnoreCase("AADHAAR CARD")) {
                            nominee_driving_layout.setVisibility(View.GONE);
                            nominee_voter_layout.setVisibility(View.GONE);
                            nominee_aadhaar_layout.setVisibility(View.VISIBLE);
                            nominee_pan_layout.setVisibility(View.GONE);
                        } else if (nominee_proof_str.equalsIgnoreCase("PAN CARD")) {
                            nominee_driving_layout.setVisibility(View.GONE);
                            nominee_voter_layout.setVisibility(View.GONE);
                            nominee_aadhaar_layout.setVisibility(View.GONE);
                            nominee_pan_layout.setVisibility(View.VISIBLE);
                        }
                        else if (Prof_nominee_id_proof.getText().toString().trim()== null)
                        {

                            nominee_driving_layout.setVisibility(View.GONE);
                            nominee_voter_layout.setVisibility(View.GONE);
                            nominee_aadhaar_layout.setVisibility(View.GONE);
                            nominee_pan_layout.setVisibility(View.GONE);
                        }


                    }
                });

            }
        });

        btn_Prof_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The three checks run left to right and stop at the first failure, so only one
                // error dialog appears. isImageValid also runs the bank checks when the card rules
                // include BANK.
                if (validateform() && validationNominee() && isImageValid()) {

                    // No nominee but with bank details: confirming sends alert type "BANK", which
                    // in userRegistration adds the bank-pending message after success.
                    if (!insurance_checkbox.isChecked() && bank_detail_checkbox.isChecked()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(RegistrationNew.this);
                        builder.setTitle("Voltara Alert!");
                        builder.setMessage(R.string.nominee_not_checked);
                        builder.setCancelable(false);
                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            submitProfile("BANK");
                            }
                        });

                        // "No" only closes the dialog and keeps every entry, so the user can edit
                        // and submit again.
                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });

                        AlertDialog alert = builder.create();
                        alert.show();

                    } else if (insurance_checkbox.isChecked() && !bank_detail_checkbox.isChecked()) {
                        // Nominee without bank details: alert type "NOMINEE", which gets only the
                        // plain success dialog.
                        AlertDialog.Builder builder = new AlertDialog.Builder(RegistrationNew.this);
                        builder.setTitle("Voltara Alert!");
                        builder.setMessage(R.string.bank_details_not_checked);
                        builder.setCancelable(false);
                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                               submitProfile("NOMINEE");

                            }
                        });

                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.cancel();
                            }
                        });

                        AlertDialog alert = builder.create();
                        alert.show();
                    } else if (!insurance_checkbox.isChecked() && !bank_detail_checkbox.isChecked()) {

                        // Neither section: alert type "NOMINEE & BANK", which userRegistration
                        // treats like NOMINEE with the plain success dialog.
                        AlertDialog.Builder builder = new AlertDialog.Builder(RegistrationNew.this);
                        builder.setTitle("Voltara Alert!");
                        builder.setMessage(R.string.nom_bank_details_not_checked);
                        builder.setCancelable(false);
                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                submitProfile("NOMINEE & BANK");

                            }
                        });

                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.cancel();
                            }
                        });

                        AlertDialog alert = builder.create();
                        alert.show();
                    } else {

                        // Both nominee and bank details: alert type "BOTH", which also gets the
                        // bank-pending message after success.
                        AlertDialog.Builder builder = new AlertDialog.Builder(RegistrationNew.this);
                        builder.setTitle("Voltara Alert!");
                        builder.setMessage(R.string.nom_bank_details_checked);
                        builder.setCancelable(false);
                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                submitProfile("BOTH");

                            }
                        });

                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.cancel();
                            }
                        });

                        AlertDialog alert = builder.create();
                        alert.show();

                    }
                }
            }
        });
        // Same exit confirmation as the Back button.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(RegistrationNew.this);
                builder.setTitle("Message");
                builder.setMessage("DO YOU REALLY WANT TO EXIT");
                builder.setCancelable(true);
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RegistrationNew.this.finish();
                    }
                });

                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                AlertDialog alert = builder.create();
                alert.show();
            }
        });

    }

    /**
     * Dispatches clicks by view id. Geo cases set Type and d_json before GetAllGeo, because the
     * reply handler reads Type to pick which arrays and dropdown to fill. Document cases record
     * which image is wanted before checkPermission1 can open the picker.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.Prof_textState:
                isByState = true;
                Type = "State";
                // Cleared before the fetch so the list and the new StatesCode array stay
                // index-aligned.
                listStates.clear();
                try {
                    d_json = new JSONObject();
                    d_json.put("ActionTypes", "State");
                } catch (JSONException e) {

                    e.printStackTrace();
                }
                // Both branches fetch; when the field already has text, the old list is also shown
                // at once while the reply is pending, and the reply then shows the new one.
                if (Prof_textState.length() == 0) {
                    GetAllGeo();
                } else {
                    GetAllGeo();
                    Prof_textState.showDropDown();
                }
                break;

            // Same as tapping the state field.
            case R.id.Prof_btnState:
                isByState = true;
                Type = "State";
                listStates.clear();
                try {

                    d_json = new JSONObject();
                    d_json.put("ActionTypes", "State");
                } catch (JSONException e) {

                    e.printStackTrace();
                }
                if (Prof_textState.length() == 0) {
                    GetAllGeo();
                } else {
                    GetAllGeo();
                    Prof_textState.showDropDown();
                }
                break;

            // Districts are requested for S_code. Before any state is chosen S_code is null, and
            // JSONObject.put with a null value leaves the State key out of the body.
            case R.id.Prof_textDistrict:
                Type = "District";
                listDistrict.clear();
                try {
                    d_json = new JSONObject();
                    d_json.put("ActionTypes", "DistrictByStateCode");
                    d_json.put("State", S_code);
                } catch (JSONException e) {

                    e.printStackTrace();
                }
                GetAllGeo();
                break;

            // Same as tapping the district field.
            case R.id.Prof_btnDistrict:
                Type = "District";
                listDistrict.clear();
                try {

                    d_json = new JSONObject();
                    d_json.put("ActionTypes", "DistrictByStateCode");
                    d_json.put("State", S_code);
                } catch (JSONException e) {

                    e.printStackTrace();
                }
                GetAllGeo();
                break;

            // Cities are requested for D_code, with the same null rule as the district case.
            case R.id.Prof_textCity:
                Type = "City";
                listCity.clear();
                try {

                    d_json = new JSONObject();
                    d_json.put("ActionTypes", "CityByDistrict");
                    d_json.put("District", D_code);
                } catch (JSONException e) {

                    e.printStackTrace();
                }
                GetAllGeo();
                break;

            // Same as tapping the city field.
            case R.id.Prof_btnCity:
                Type = "City";
                listCity.clear();
                try {

                    d_json = new JSONObject();
                    d_json.put("ActionTypes", "CityByDistrict");
                    d_json.put("District", D_code);
                } catch (JSONException e) {

                    e.printStackTrace();
                }
                GetAllGeo();
                break;

            case R.id.Prof_textArea:
                // After a pin lookup the area names are already in s_Area, so the list is shown
                // locally; otherwise areas are fetched for C_code.
                if (isAreaListByPin) {
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(RegistrationNew.this,
                            R.layout.drop_item, s_Area);
                    Prof_textArea.setAdapter(adapter);
                    Prof_textArea.showDropDown();
                } else {
                    Type = "Area";
                    listArea.clear();
                    try {

                        d_json = new JSONObject();
                        d_json.put("ActionTypes", "AreaByCity");
                        d_json.put("City", C_code);
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                    GetAllGeo();
                }
                break;

            // Same as tapping the area field.
            case R.id.Prof_btnArea:
                if (isAreaListByPin) {
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(RegistrationNew.this,
                            R.layout.drop_item, s_Area);
                    Prof_textArea.setAdapter(adapter);
                    Prof_textArea.showDropDown();
                } else {
                    Type = "Area";
                    listArea.clear();
                    try {

                        d_json = new JSONObject();
                        d_json.put("ActionTypes", "AreaByCity");
                        d_json.put("City", C_code);
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                    GetAllGeo();
                }
                break;

            case R.id.Prof_textPinCode:
                // Before getPincodeService has replied, Pincodes is null and building the adapter
                // throws; the catch leaves the field unchanged.
                try {
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(RegistrationNew.this,
                            R.layout.drop_item, Pincodes);
                    Prof_textPinCode.setAdapter(adapter);
                    Prof_textPinCode.showDropDown();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.Prof_btnPinCOde:
                // Guards the same not-yet-loaded case with a null check instead of a catch.
                if (Pincodes != null) {
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(RegistrationNew.this,
                            android.R.layout.simple_dropdown_item_1line, Pincodes);
                    Prof_textPinCode.setAdapter(adapter);
                    Prof_textPinCode.showDropDown();
                }

                break;

            // Returns the address block to its starting state: the pin field becomes typeable
            // again, the bank and document sections are hidden with the bank box unticked, and all
            // four codes and the geo names are cleared. Emptying the pin text makes the watcher
            // re-arm isAreabypin, so the next six digits start a fresh lookup.
            case R.id.Prof_btnPinreset:

                Prof_textPinCode.setFocusable(true);
                Prof_textPinCode.setFocusableInTouchMode(true);

                bank_detail_checkbox.setChecked(false);
                bank_detail_checkbox.setVisibility(View.GONE);
                bank_detail_mand_txt.setVisibility(View.GONE);
                bank_detail_not_mand_txt.setVisibility(View.GONE);
                bank_detail_layout.setVisibility(View.GONE);

                driving_lay.setVisibility(View.GONE);
                driving_no_txt_lay.setVisibility(View.GONE);
                voter_lay.setVisibility(View.GONE);
                voter_no_txt_lay.setVisibility(View.GONE);
                aadhar_lay.setVisibility(View.GONE);
                aadhar_no_txt_lay.setVisibility(View.GONE);
                pan_lay.setVisibility(View.GONE);
                pan_no_txt_lay.setVisibility(View.GONE);

                S_code = "";
                D_code = "";
                C_code = "";
                A_code = "";
                Prof_textState.setText("");
                Prof_textDistrict.setText("");
                Prof_textCity.setText("");
                Prof_textPinCode.setText("");
                Prof_textArea.setText("");
                edt_Prof_branch_name.setText("");

                Prof_textPinCode.setText("");

                break;
            case R.id.get_otp_btn:
               elecName=Prof_textElectricianName.getText().toString().trim();
                elecMobileNo=Prof_textOMobile.getText().toString().trim();
               // Only the lower bound is checked here; the mobile watcher has already run the
               // duplicate check at ten characters.
               if (elecMobileNo.length()<10){
                   showDialogAlert("Please Enter 10 Digit Mobile No".toUpperCase());
               }else {
                   GetOtp();
               }

                break;
            case R.id.insurance_checkbox:

                // Unticking clears the nominee name, relation and birth date and hides the
                // section. The proof type, number and images stay, but submitProfile sends nominee
                // data only while the box is ticked.
                if (((CheckBox) v).isChecked()) {
                    insurance_layout.setVisibility(View.VISIBLE);
                } else {
                    nominee_name_txt.setText("");
                    Prof_nominee_relation.setText("");
                    nominee_dob_txt.setText("");
                    insurance_layout.setVisibility(View.GONE);
                }
                break;

            case R.id.bank_detail_checkbox:
                // Unticking clears the bank text fields and the cheque preview. image_cheque_str
                // keeps its last value, but submitProfile sends it only while the box is ticked.
                if (((CheckBox) v).isChecked()) {
                    bank_detail_layout.setVisibility(View.VISIBLE);

                } else {
                    bank_acc_no_txt.setText("");
                    bank_ifsc_code_txt.setText("");
                    bank_name_txt.setText("");
                    bank_address_acc_txt.setText("");
                    acc_holder_name_txt.setText("");
                    Prof_cheque_Image.setImageDrawable(null);
                    bank_detail_layout.setVisibility(View.GONE);
                }
                break;
            // Each own-document button names its target in imageViewType and sets exactly one of
            // the eight flags. onActivityResult fills the view of the one true flag and then
            // clears it, so a photo lands where the last tapped button points.
            case R.id.lay_Prof_driving_front_btn:
                imageViewType = "img_driving_front";
                    aad_img_fro = false;
                    aad_img_back = false;
                    vot_img_fro = false;
                    vot_img_back = false;
                    dri_img_fro = true;
                    dri_img_back = false;
                    pan_img = false;
                    chq_img = false;
                    checkPermission1();
            break;
            case R.id.lay_Prof_drving_back_btn:
                imageViewType = "img_driving_back";
                aad_img_fro = false;
                aad_img_back = false;
                vot_img_fro = false;
                vot_img_back = false;
                dri_img_fro = false;
                dri_img_back = true;
                pan_img = false;
                chq_img = false;
                checkPermission1();
                break;
            case R.id.lay_Prof_voder_id_front_btn:
                imageViewType = "img_voter_front";
                aad_img_fro = false;
                aad_img_back = false;
                vot_img_fro = true;
                vot_img_back = false;
                dri_img_fro = false;
                dri_img_back = false;
                pan_img = false;
                chq_img = false;
                checkPermission1();
                break;
            case R.id.lay_Prof_voter_id_back_btn:
                imageViewType = "img_voter_back";
                aad_img_fro = false;
                aad_img_back = false;
                vot_img_fro = false;
                vot_img_back = true;
                dri_img_fro = false;
                dri_img_back = false;
                pan_img = false;
                chq_img = false;
                checkPermission1();
                break;
            case R.id.lay_Prof_adhar_front_btn:
                imageViewType = "img_aadhaar_front";
                aad_img_fro = true;
                aad_img_back = false;
                vot_img_fro = false;
                vot_img_back = false;
                dri_img_fro = false;
                dri_img_back = false;
                pan_img = false;
                chq_img = false;
                checkPermission1();
                break;
            case R.id.lay_Prof_adhar_back_btn:
                imageViewType = "img_aadhaar_back";
                aad_img_fro = false;
                aad_img_back = true;
                vot_img_fro = false;
                vot_img_back = false;
                dri_img_fro = false;
                dri_img_back = false;
                pan_img = false;
                chq_img = false;
                checkPermission1();
                break;
            case R.id.lay_Prof_pan:

                imageViewType = "img_pan";
                aad_img_fro = false;
                aad_img_back = false;
                vot_img_fro = false;
                vot_img_back = false;
                dri_img_fro = false;
                dri_img_back = false;
                pan_img = true;
                chq_img = false;
                checkPermission1();
                break;
            case R.id.lay_Prof_checque:

                imageViewType = "img_checque";
                aad_img_fro = false;
                aad_img_back = false;
                vot_img_fro = false;
                vot_img_back = false;
                dri_img_fro = false;
                dri_img_back = false;
                pan_img =false;
                chq_img = true;
                checkPermission1();
                break;
            // Nominee buttons set only imageViewType. onActivityResult checks the img_nominee
            // prefix before any flag, so flags left over from an earlier own-document tap are
            // ignored for these.
            case R.id.lay_nominee_driving_front_btn:
                imageViewType = "img_nominee_driving_front";
                checkPermission1();
                break;
            case R.id.lay_nominee_drving_back_btn:
                imageViewType = "img_nominee_driving_back";
                checkPermission1();
                break;
            case R.id.lay_nominee_voter_id_front_btn:
                imageViewType = "img_nominee_voter_front";
                checkPermission1();
                break;
            case R.id.lay_nominee_voter_id_back_btn:
                imageViewType = "img_nominee_voter_back";
                checkPermission1();
                break;
            case R.id.lay_nominee_aadhar_front_btn:
                imageViewType = "img_nominee_aadhaar_front";
                checkPermission1();
                break;
            case R.id.lay_nominee_aadhar_back_btn:
                imageViewType = "img_nominee_aadhaar_back";
                checkPermission1();
                break;
            case R.id.lay_nominee_pan_btn:
                imageViewType = "img_nominee_pan";
                checkPermission1();
                break;

            default:

                break;
        }
    }

    /**
     * Checks the personal, address and optional identity fields in a fixed order and returns false
     * at the first problem, after showing its message. It also stores the trimmed name in
     * elecName, which isItemValid later compares with the account holder name, so it must run
     * before isItemValid.
     */
    private boolean validateform() {
        elecName=Prof_textElectricianName.getText().toString().trim();

        if (elecName.isEmpty() ) {
            showDialogAlert("Please Enter Your Full Name".toUpperCase());
            return false;
        }
        if (elecName.startsWith(" ")){
            showDialogAlert("Please Enter Your Full Name".toUpperCase());
            return false;
        }
        // Only letters and spaces pass; "AB CD" passes and "AB-CD" fails.
        if (!elecName.matches(NAME_PATTERN))
        {
            showDialogAlert("Please Enter Valid Name".toUpperCase());
            return false;
        }

        // The current address is required; the permanent address is optional and is checked
        // nowhere.
        if (Prof_comAddress.getText().toString().trim().isEmpty()){
            showDialogAlert("Please enter Current address".toUpperCase());
            return false;
        }
        if (Prof_comAddress.getText().toString().trim().startsWith(" ")){
            showDialogAlert("Please enter Current address".toUpperCase());
            return false;
        }

        // Only emptiness is checked here; area, city, district and state below are likewise
        // checked only for emptiness, in that order.
        if (Prof_textPinCode.getText().toString().trim().isEmpty()) {
            showDialogAlert("PLEASE ENTER 6 DIGIT VALID PINCODE".toUpperCase());
            return false;
        }

        if (Prof_textArea.getText().toString().trim().isEmpty()) {
            showDialogAlert("Please Select Area".toUpperCase());
            return false;

        }
        if (Prof_textCity.getText().toString().trim().isEmpty()) {
            showDialogAlert("Please Select City".toUpperCase());
            return false;

        }
        if (Prof_textDistrict.getText().toString().trim().isEmpty()) {
            showDialogAlert("Please Select District".toUpperCase());
            return false;

        }
        if (Prof_textState.getText().toString().trim().isEmpty()) {
            showDialogAlert("Please Select State".toUpperCase());
            return false;

        }

        // For each identity card, a typed number needs its front image and its full length, and an
        // attached front or back image without a number needs the number; back images are not
        // required here. For example, Aadhaar "1234" with a front image fails the twelve-digit
        // check, and without an image it fails the image check first.
        if (edt_Prof_adhar_no.getText().toString().trim().length()>0)
        {
            if (Prof_aadhar_image_front.getDrawable() == null){
                showDialogAlert("PLEASE ATTACH AADHAAR FRONT IMAGE");
                return false;
            }
            if (edt_Prof_adhar_no.getText().toString().trim().length() < 12) {
                showDialogAlert("PLEASE ENTER 12 DIGIT AADHAAR NO");
                return false;
            }
        }
        else if (Prof_aadhar_image_front.getDrawable() !=null || Prof_aadhar_image_back.getDrawable() != null )
        {
            if(edt_Prof_adhar_no.getText().toString().trim().isEmpty()){
                showDialogAlert("PLEASE ENTER AADHAAR NO");
                return false;
            }
        }

        if (edt_Prof_pan_no.getText().toString().trim().length()>0)
        {
            // The pattern is tested on the trimmed text as typed, without upper-casing, so
            // lower-case letters fail here even though the PAN watcher accepted them.
            if (edt_Prof_pan_no.getText().toString().trim().matches(PAN_PATTERN))
            {
                if (Prof_pan_Image.getDrawable() == null) {
                    showDialogAlert("PLEASE ATTACH PAN IMAGE");
                    return false;
                }

                if (edt_Prof_pan_no.getText().toString().trim().length() < 10) {
                    showDialogAlert("PLEASE ENTER 10 DIGIT PAN NO");
                    return false;
                }
            }else {
                showDialogAlert(getString(R.string.enter_valid_pan_number).toUpperCase());
                return false;
            }

        }
        else if (Prof_pan_Image.getDrawable() !=null )
        {
            if(edt_Prof_pan_no.getText().toString().trim().isEmpty()){
                showDialogAlert("PLEASE ENTER PAN NO");
                return false;
            }
        }

        // Voter ID follows the Aadhaar rules, with ten characters as the length.
        if (Prof_voter_id_no.getText().toString().trim().length()>0)
        {
            if (Prof_voter_img_front.getDrawable() == null){
                showDialogAlert("PLEASE ATTACH VOTER ID FRONT IMAGE");
                return false;
            }
            if (Prof_voter_id_no.getText().toString().trim().length() < 10) {
                showDialogAlert("PLEASE ENTER 10 DIGIT VOTER ID NO");
                return false;
            }
        }
        else if (Prof_voter_img_front.getDrawable() !=null || Prof_voter_img_back.getDrawable() != null )
        {
            if(Prof_voter_id_no.getText().toString().trim().isEmpty()){
                showDialogAlert("PLEASE ENTER VOTER ID NO");
                return false;
            }
        }
        // Driving licence follows the same rules, with fifteen characters as the length.
        if (Prof_driving_license_no.getText().toString().trim().length()>0)
        {
            if(Prof_driving_img_front.getDrawable() == null){
                showDialogAlert("PLEASE ATTACH DRIVING LICENCE FRONT IMAGE");
                return false;
            }
            if (Prof_driving_license_no.getText().toString().trim().length() < 15) {
                showDialogAlert("PLEASE ENTER 15 DIGIT DRIVING LICENCE NO");
                return false;
            }

        }
        else if (Prof_driving_img_front.getDrawable() !=null || Prof_driving_img_back.getDrawable() != null )
        {
            if(Prof_driving_license_no.getText().toString().trim().isEmpty()){
                showDialogAlert("PLEASE ENTER DRIVING LICENCE NO");
                return false;
            }
        }

        if (Prof_edt_email.getText().toString().length()>0){
            if (!Prof_edt_email.getText().toString().trim().matches(emailPattern1)) {
                showDialogAlert("PLEASE ENTER VALID EMAIL".toUpperCase());
                return false;
            }
            if(Prof_edt_email.getText().toString().trim().startsWith(" ")){
                showDialogAlert("PLEASE ENTER VALID EMAIL".toUpperCase());
                return false;
            }

        }
        return true;
    }


    /**
     * Checks that some identity is given, that the birth date is set and, only while the insurance
     * box is ticked, the nominee's details and proof images. Returns false at the first failure
     * after showing its message.
     */
    private boolean validationNominee() {
        Log.v("vallidationNom called", "called");
        // When the card rules made no identity card mandatory, including before any rules arrive,
        // at least one of the four identity numbers is required. When some card is mandatory,
        // isImageValid enforces that card instead.
        if (mandCount==0 && edt_Prof_adhar_no.getText().toString().trim().isEmpty() &&
                edt_Prof_pan_no.getText().toString().trim().isEmpty() &&
                Prof_voter_id_no.getText().toString().trim().isEmpty() &&
                Prof_driving_license_no.getText().toString().trim().isEmpty()){
            showDialogAlert("Please Enter any one of the Identity proof no.".toUpperCase());
            return false;
        }
        // The electrician's birth date is required whether or not the nominee section is used.
        if (Prof_DOB.getText().toString().trim().isEmpty()) {
            showDialogAlert("PLEASE ENTER DATE OF BIRTH".toUpperCase());
            return false;
        }
        if(insurance_checkbox.isChecked())
        {
            nomineeRelation=Prof_nominee_relation.getText().toString();


            if(nominee_name_txt.getText().toString().trim().isEmpty())
            {

                showDialogAlert("PLEASE ENTER NOMINEE NAME".toUpperCase());
                return false;
            }
            if(nominee_name_txt.getText().toString().trim().startsWith(" ")){
                showDialogAlert("PLEASE ENTER NOMINEE NAME".toUpperCase());
                return false;
            }
            if(!nominee_name_txt.getText().toString().trim().matches(NAME_PATTERN)){
                showDialogAlert("Please enter valid nominee name".toUpperCase());
                return false;
            }


            if(nomineeRelation.isEmpty())
            {
                showDialogAlert("PLEASE SELECT NOMINEE RELATION");
                return false;
            }
            if(nominee_dob_txt.getText().toString().trim().isEmpty())
            {
                showDialogAlert("PLEASE ENTER NOMINEE DATE OF BIRTH".toUpperCase());
                return false;
            }
            // Choosing a proof type requires its number; the single number field serves whichever
            // type is chosen.
            if (Prof_nominee_id_proof.getText().toString().trim().length()>0) {
                if (nominee_identity_proof_no_txt.getText().toString().trim().isEmpty()) {
                    showDialogAlert("Please enter the Nominee Id Proof no.".toUpperCase());
                    return false;
                }
            }



            // For the chosen type, front and back images are both required (PAN has one image).
            // For a type not chosen, an image left in its view still demands the number; for
            // example, with the proof field empty and a driving front image still attached, the
            // check fails with the driving licence message.
            if (Prof_nominee_id_proof.getText().toString().equalsIgnoreCase("DRIVING LICENCE")) {


                    if (nominee_driving_image_front.getDrawable() == null) {
                        showDialogAlert("Please attach the Nominee Driving Image Front");
                        return false;
                    }
                    if (nominee_driving_image_back.getDrawable() == null) {
                        showDialogAlert("Please attach the Nominee Driving Image Back");
                        return false;
                    }
                }
            else {
                if (nominee_driving_image_front.getDrawable() != null || nominee_driving_image_back.getDrawable() != null){
                    if (nominee_identity_proof_no_txt.getText().toString().trim().isEmpty()){
                        showDialogAlert("Please Enter Nominee Driving Licence No.");
                        return false;
                    }
                }
                }


            if (Prof_nominee_id_proof.getText().toString().equalsIgnoreCase("VOTER ID")) {

                    if (nominee_voter_image_front.getDrawable() == null) {
                        showDialogAlert("Please attach the Nominee Voter Image Front");
                        return false;
                    }
                    if (nominee_voter_image_back.getDrawable() == null) {
                        showDialogAlert("Please attach the Nominee Voter Image Back");
                        return false;
                    }
                }
            else {

                    if (nominee_voter_image_front.getDrawable() != null || nominee_voter_image_back.getDrawable() != null){
                        if (nominee_identity_proof_no_txt.getText().toString().trim().isEmpty()){
                            showDialogAlert("Please Enter Nominee Voter ID No.");
                            return false;
                        }
                    }
            }
            if (Prof_nominee_id_proof.getText().toString().equalsIgnoreCase("AADHAAR CARD")) {

                    if (nominee_aadhar_image_front.getDrawable() == null) {
                        showDialogAlert("Please attach the Nominee Aadhaar Image Front");
                        return false;
                    }
                    if (nominee_aadhar_image_back.getDrawable() == null) {
                        showDialogAlert("Please attach the Nominee Aadhaar Image Back");
                        return false;
                    }
                }
            else {
                if (nominee_aadhar_image_front.getDrawable() != null || nominee_aadhar_image_back.getDrawable() != null){

                    if (nominee_identity_proof_no_txt.getText().toString().trim().isEmpty()){
                        showDialogAlert("Please Enter Nominee Aadhaar No.");
                        return false;
                    }
                }
                }

            if (Prof_nominee_id_proof.getText().toString().equalsIgnoreCase("PAN CARD")) {

                    if (nominee_pan_image.getDrawable() == null) {
                        showDialogAlert("Please attach the Nominee Pan Image");
                        return false;
                    }
                }else {
                    if (nominee_pan_image.getDrawable() != null && nominee_identity_proof_no_txt.getText().toString().trim().isEmpty()){
                        showDialogAlert("Please Enter Nominee Pan No.");
                        return false;
                    }
               }




        }

        return true;
    }

    /**
     * Bank checks, applied only while the bank box is ticked; returns false at the first failure.
     * The account number is measured untrimmed and must be 9 to 25 characters long, so 8 digits
     * fail and 12 pass.
     */
    private boolean isItemValid() {
        Log.v("isitemCalled", "called");
        if (bank_detail_checkbox.isChecked()) {
            if (bank_acc_no_txt.getText().toString().isEmpty()) {
                showDialogAlert(getString(R.string.enter_10_20_bank_ac_number).toUpperCase());
                return false;
            }
            if (bank_acc_no_txt.getText().toString().startsWith(" ")){
                showDialogAlert(getString(R.string.enter_10_20_bank_ac_number).toUpperCase());
                return false;
            }
            if (bank_acc_no_txt.getText().length() < 9 || bank_acc_no_txt.getText().length() > 25) {
                showDialogAlert(getString(R.string.enter_10_20_bank_ac_number).toUpperCase());
                return false;
            }

            if (bank_ifsc_code_txt.getText().toString().isEmpty()) {
                showDialogAlert(getString(R.string.ifsc_code_should_11).toUpperCase());
                return false;
            }

            if (bank_ifsc_code_txt.getText().toString().startsWith(" ")){
                showDialogAlert(getString(R.string.ifsc_code_should_11).toUpperCase());
                return false;
            }
            // An eleven-character code that breaks ifscPattern gets the format message, and a
            // shorter one gets the length message. "ABCD0123456" passes; "ABCD1123456" fails the
            // format because its fifth character is not 0.
            if (!bank_ifsc_code_txt.getText().toString().matches(ifscPattern) && bank_ifsc_code_txt.getText().toString().length()==11) {
                showDialogAlert(getString(R.string.invalid_ifsc_format).toUpperCase());
                return false;
            }
            if(bank_ifsc_code_txt.getText().toString().length()<11){
                showDialogAlert(getString(R.string.ifsc_code_should_11).toUpperCase());
                return false;
            }
            if (bank_name_txt.getText().toString().isEmpty()) {
                showDialogAlert(getString(R.string.bank_name_not_empty).toUpperCase());
                return false;
            }
            if (bank_name_txt.getText().toString().startsWith(" ")){
                showDialogAlert(getString(R.string.bank_name_not_empty).toUpperCase());
                return false;
            }

            if (bank_address_acc_txt.getText().toString().isEmpty()) {
                showDialogAlert(getString(R.string.bank_address_not_empty).toUpperCase());
                return false;
            }
            if (bank_address_acc_txt.getText().toString().startsWith(" ")){
                showDialogAlert(getString(R.string.bank_address_not_empty).toUpperCase());
                return false;
            }

            if (acc_holder_name_txt.getText().toString().isEmpty()) {
                showDialogAlert("CHEQUE NAME SHOULD BE SAME AS MENTIONED IN IDENTITY PROOF DOCUMENT".toUpperCase());
                return false;
            }
            if (acc_holder_name_txt.getText().toString().startsWith(" ")){
                showDialogAlert("CHEQUE NAME SHOULD BE SAME AS MENTIONED IN IDENTITY PROOF DOCUMENT".toUpperCase());
                return false;
            }


            // The account holder must equal the electrician's name, ignoring case; elecName comes
            // from validateform, which the submit handler runs first.
            if (!acc_holder_name_txt.getText().toString().trim().equalsIgnoreCase(elecName)) {
                showDialogAlert("CHEQUE NAME SHOULD BE SAME AS MENTIONED IN IDENTITY PROOF DOCUMENT".toUpperCase());
                return false;
            }
            if (Prof_cheque_Image.getDrawable() == null) {
                showDialogAlert("PLEASE ATTACH CHEQUE IMAGE");
                return false;
            }

        }

        return true;
    }

    /**
     * Walks the card rules from the last mandatory-fields reply. For each card marked mandatory it
     * requires the number, its full length and the front image; BANK goes through isItemValid when
     * mandatory or when its box is ticked. Card types are matched against the server's names
     * ignoring case, unknown types are skipped, and an empty list passes.
     */
    public boolean isImageValid() {
        Log.v("isImageCalled", "called");
        for (int i = 0; i < mandatoryList.size(); i++) {
            RegistrationMandatoryModel cardDetail = mandatoryList.get(i);
            if (cardDetail.getCardType().equalsIgnoreCase("AADHAR")) {


                if (cardDetail.getMandatory()) {
                    if (edt_Prof_adhar_no.getText().toString().trim().isEmpty()) {
                        showDialogAlert("Please enter aadhaar no".toUpperCase());
                        return false;
                    }
                    if (edt_Prof_adhar_no.getText().toString().trim().length() < 12) {
                        showDialogAlert("PLEASE ENTER 12 DIGIT VALID AADHAAR NO".toUpperCase());
                        return false;
                    }
                    if (Prof_aadhar_image_front.getDrawable() == null) {
                        showDialogAlert("PLEASE ATTACH AADHAAR FRONT IMAGE".toUpperCase());
                        return false;
                    }

                }
            } else if (cardDetail.getCardType().equalsIgnoreCase("PAN")) {


                if (cardDetail.getMandatory()) {
                    if (edt_Prof_pan_no.getText().toString().trim().isEmpty()) {
                        showDialogAlert("Please enter pan no".toUpperCase());
                        return false;
                    }
                    if (edt_Prof_pan_no.getText().toString().trim().length() < 10) {
                        showDialogAlert("PLEASE ENTER 10 DIGIT VALID PAN NO".toUpperCase());
                        return false;
                    }
                    if (Prof_pan_Image.getDrawable() == null) {
                        showDialogAlert("PLEASE ATTACH PAN IMAGE".toUpperCase());
                        return false;
                    }

                }
            } else if (cardDetail.getCardType().equalsIgnoreCase("BANK")) {

                // A ticked box makes the bank checks apply even when the server lists bank details
                // as optional.
                if (cardDetail.getMandatory() || bank_detail_checkbox.isChecked()) {
                    if (!isItemValid()) {
                        return false;
                    }
                }
            } else if (cardDetail.getCardType().equalsIgnoreCase("VOTER")) {


                if (cardDetail.getMandatory()) {
                    if (Prof_voter_id_no.getText().toString().trim().isEmpty()) {
                        showDialogAlert("Please enter voter Id no".toUpperCase());
                        return false;
                    }
                    if (Prof_voter_id_no.getText().toString().trim().length() < 10) {
                        showDialogAlert("PLEASE ENTER 10 DIGIT VOTER ID NO");
                        return false;
                    }
                    if (Prof_voter_img_front.getDrawable() == null) {
                        showDialogAlert("PLEASE ATTACH VOTER ID FRONT IMAGE".toUpperCase());
                        return false;
                    }

                }

            } else if (cardDetail.getCardType().equalsIgnoreCase("DRIVING")) {


                if (cardDetail.getMandatory()) {
                    if (Prof_driving_license_no.getText().toString().trim().isEmpty()) {
                        showDialogAlert("Please enter driving licence no".toUpperCase());
                        return false;
                    }
                    if (Prof_driving_license_no.getText().toString().trim().length() < 15) {
                        showDialogAlert("PLEASE ENTER 15 DIGIT DRIVING LICENCE NO");
                        return false;
                    }
                    if (Prof_driving_img_front.getDrawable() == null){
                        showDialogAlert("PLEASE ATTACH DRIVING LICENCE FRONT IMAGE".toUpperCase());
                        return false;
                    }

                }
            }
        }

        return true;
    }



    /**
     * Asks the server to send an OTP to the typed mobile number. The number is encrypted with
     * EncryptionUtility and URL-encoded into the query with a fixed source and user type. Any
     * successful reply counts as sent, since the body is not read, and the OTP field becomes
     * editable; errors are shown as a toast with the Volley error text.
     */
    void GetOtp(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("MobileNo", Prof_textOMobile.getText().toString());
            jsonObject.put("UserType", "Electrician");
            jsonObject.put("SOURCE","MOVE");

            Log.v("JSONURL", jsonObject.toString());
            String url_intent = "https://service.example/api/EmployeeUser/GetMobileOtp?"+ "mobileNumber=" + URLEncoder.encode(EncryptionUtility.encrypt(Prof_textOMobile.getText().toString().trim()), "UTF-8")+
                    "&source=" + URLEncoder.encode("MOVE", "UTF-8")+"&UserType="+URLEncoder.encode("Electrician", "UTF-8");

            new ServiceHandler(this).StringRequest(Request.Method.GET, "", url_intent,true, new ServiceHandler.VolleyCallback1() {
                @Override
                public void onSuccess(String result) {
                    showDialogAlert("OTP SEND SUCCESSFULLY") ;
                    Prof_otpText.setFocusable(true);
                    Prof_otpText.setEnabled(true);
                    Prof_otpText.setFocusableInTouchMode(true);

                }
                @Override
                public void onError(VolleyError error) {
                    Log.v("errorOTP",error.toString());
                    Toast.makeText(RegistrationNew.this,error.toString(),Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends the encrypted mobile number and OTP in the query. The reply body, with quotes
     * stripped, must read "Success" in any letter case to unlock the form.
     */
    void CheckOtp(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("MobileNo", Prof_textOMobile.getText().toString());
            jsonObject.put("UserType", "Electrician");
            jsonObject.put("SOURCE","MOVE");

            String url_intent = "https://service.example/api/EmployeeUser/chkRegisterOtp?" + "mobileNo=" + URLEncoder.encode(EncryptionUtility.encrypt(Prof_textOMobile.getText().toString().trim()), "UTF-8") +
                    "&otp=" + URLEncoder.encode(EncryptionUtility.encrypt(Prof_otpText.getText().toString().trim()), "UTF-8") +
                    "&source=" + URLEncoder.encode("MOVE", "UTF-8");

            new ServiceHandler(this).StringRequest(Request.Method.GET, "", url_intent, true, new ServiceHandler.VolleyCallback1() {
                @Override
                public void onSuccess(String result) {
                    // Removing the quotes lets a reply that is a JSON string literal compare equal
                    // to the bare word.
                    String CheckOtp = result.replace("\"", "");
                    if (CheckOtp.equalsIgnoreCase("Success")) {
                        showDialogAlert("OTP VERIFIED SUCCESSFULLY");
                        // Success raises the form to full opacity, hides the OTP block, enables
                        // the personal and address fields and the geo buttons, keeps the branch
                        // field disabled, and shows Submit and Cancel.
                        field_layout.setAlpha(1);
                        OTP_lay.setVisibility(View.GONE);
                        Prof_textElectricianName.setFocusable(true);
                        Prof_textElectricianName.setEnabled(true);
                        Prof_textElectricianName.setFocusableInTouchMode(true);
                        Prof_edt_email.setFocusable(true);
                        Prof_edt_email.setEnabled(true);
                        Prof_edt_email.setFocusableInTouchMode(true);
                        Prof_comAddress.setFocusable(true);
                        Prof_comAddress.setEnabled(true);
                        Prof_comAddress.setFocusableInTouchMode(true);
                        Prof_parAddress.setFocusable(true);
                        Prof_parAddress.setEnabled(true);
                        Prof_parAddress.setFocusableInTouchMode(true);
                        // DOB is enabled but stays non-focusable, so a tap opens the picker and
                        // typing is not possible.
                        Prof_DOB.setEnabled(true);
                        Prof_textPinCode.setFocusable(true);
                        Prof_textPinCode.setEnabled(true);
                        Prof_textPinCode.setFocusableInTouchMode(true);
                        Prof_btnReset.setFocusable(true);
                        Prof_btnReset.setEnabled(true);
                        Prof_btnReset.setFocusableInTouchMode(true);
                        Prof_textArea.setFocusable(true);
                        Prof_textArea.setEnabled(true);
                        Prof_textArea.setFocusableInTouchMode(true);
                        Prof_textCity.setFocusable(true);
                        Prof_textCity.setEnabled(true);
                        Prof_textCity.setFocusableInTouchMode(true);
                        Prof_textDistrict.setFocusable(true);
                        Prof_textDistrict.setEnabled(true);
                        Prof_textDistrict.setFocusableInTouchMode(true);
                        Prof_textState.setFocusable(true);
                        Prof_textState.setEnabled(true);
                        Prof_textState.setFocusableInTouchMode(true);
                        Prof_btnArea.setFocusable(true);
                        Prof_btnArea.setEnabled(true);
                        Prof_btnArea.setFocusableInTouchMode(true);
                        Prof_btnCity.setFocusable(true);
                        Prof_btnCity.setEnabled(true);
                        Prof_btnCity.setFocusableInTouchMode(true);
                        Prof_btnDistrict.setFocusable(true);
                        Prof_btnDistrict.setEnabled(true);
                        Prof_btnDistrict.setFocusableInTouchMode(true);
                        Prof_btnState.setFocusable(true);
                        Prof_btnState.setEnabled(true);
                        Prof_btnState.setFocusableInTouchMode(true);
                        edt_Prof_branch_name.setFocusable(false);
                        edt_Prof_branch_name.setEnabled(false);
                        edt_Prof_branch_name.setFocusableInTouchMode(false);
                        Prof_textElectricianName.setFocusable(true);
                        Prof_textElectricianName.setEnabled(true);
                        // The verified mobile number stays enabled but non-focusable, so it cannot
                        // be retyped after verification.
                        Prof_textOMobile.setFocusable(false);
                        Prof_textOMobile.setEnabled(true);
                        insurance_checkbox.setFocusable(true);
                        insurance_checkbox.setEnabled(true);

                        bank_detail_checkbox.setFocusable(true);
                        bank_detail_checkbox.setEnabled(true);
                        btn_Prof_submit.setVisibility(View.VISIBLE);
                        btnCancel.setVisibility(View.VISIBLE);

                    } else {
                        // Failure Message
                        Prof_otpText.setText("");
                        // Clearing the field fires the OTP watcher with an empty value, which
                        // sends no request.
                        showDialogAlert("PLEASE ENTER A VALID OTP".toUpperCase());
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    Toast.makeText(RegistrationNew.this, error.toString(), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Asks which cards apply to the current pin code. The reply's ResponseData is a JSON array of
     * CardType and IsMandatory pairs, and each listed type shows its section; mandatory ones get a
     * required hint and are counted in mandCount. For example, PAN mandatory plus BANK optional
     * leaves mandCount at 1, shows PAN with its hint and an enabled bank checkbox with the
     * optional text, and leaves Aadhaar, voter and driving hidden.
     */
    void GetRegistrationFieldMandatory(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("PinCode", Prof_textPinCode.getText().toString());

            // Hiding the four identity sections first means a new pin code starts with none shown
            // until its reply arrives.
            driving_lay.setVisibility(View.GONE);
            driving_no_txt_lay.setVisibility(View.GONE);
            voter_lay.setVisibility(View.GONE);
            voter_no_txt_lay.setVisibility(View.GONE);
            aadhar_lay.setVisibility(View.GONE);
            aadhar_no_txt_lay.setVisibility(View.GONE);
            pan_lay.setVisibility(View.GONE);
            pan_no_txt_lay.setVisibility(View.GONE);

            new ServiceHandler(this).StringRequest(Request.Method.POST, jsonObject,"https://service.example/api/AdminMaster/GetRegistrationFieldMandatory ",true, new ServiceHandler.VolleyCallback1() {
                @Override
                public void onSuccess(String result) {
                    try {
                        // Clearing the models and the count for each reply keeps a second pin code
                        // from adding to the first one's rules.
                        registrationMandatoryModels.clear();
                        mandCount = 0;
                        JSONObject jsonObject = new JSONObject(result);
                        Log.v("Mandatory:", jsonObject.toString());
                        responseDataStr=jsonObject.getString(TAG_DATA);
                        JSONArray cardtypearray = new JSONArray(responseDataStr);
                        Log.v("cardtypearrary", cardtypearray.toString());

                        for (int i = 0; i < cardtypearray.length(); i++) {
                            JSONObject cardtypeObject = (JSONObject) cardtypearray.get(i);
                            Log.v("cardtypeob", cardtypeObject.toString());
                            RegistrationMandatoryModel model=new RegistrationMandatoryModel();
                            cardType = cardtypeObject.getString("CardType");
                            mandatory=cardtypeObject.getString("IsMandatory");
                            model.setCardType(cardType);
                            // getBoolean throws JSONException when IsMandatory is not a boolean;
                            // the catch then drops the rest of the array.
                            model.setMandatory(cardtypeObject.getBoolean("IsMandatory"));
                            registrationMandatoryModels.add(model);
                            mandatoryList=new ArrayList<>();
                            // mandatoryList now refers to the same list object as
                            // registrationMandatoryModels, so the clear at the start of the next
                            // reply empties it too.
                            mandatoryList=registrationMandatoryModels;
                            // Each card type has a mandatory and an optional branch; both show the
                            // section, and only the mandatory one counts it and sets the required
                            // hint.
                            if (cardType.equalsIgnoreCase("AADHAR")&& cardtypeObject.getBoolean("IsMandatory")==true)
                            {
                                mandCount++;
                                edt_Prof_adhar_no.setHint(R.string.hint_aadhaar_required);
                                aadhar_lay.setVisibility(View.VISIBLE);
                                aadhar_no_txt_lay.setVisibility(View.VISIBLE);
                            }
                                 if (cardType.equalsIgnoreCase("AADHAR")&&
                                    cardtypeObject.getBoolean("IsMandatory")==false)
                                {

                                    aadhar_lay.setVisibility(View.VISIBLE);
                                    aadhar_no_txt_lay.setVisibility(View.VISIBLE);

                                }

                                if (cardType.equalsIgnoreCase("BANK")&& cardtypeObject.getBoolean("IsMandatory")==true)
                                {
                                    // Mandatory bank details: the box is shown, ticked and
                                    // disabled so the section cannot be skipped, and isImageValid
                                    // then runs the bank checks.
                                    bank_detail_checkbox.setVisibility(View.VISIBLE);
                                    bank_detail_layout.setVisibility(View.VISIBLE);
                                    bank_detail_checkbox.setChecked(true);
                                    bank_detail_checkbox.setFocusable(false);
                                    bank_detail_checkbox.setEnabled(false);

                                    bank_detail_mand_txt.setVisibility(View.VISIBLE);
                                    bank_detail_not_mand_txt.setVisibility(View.GONE);
                                }
                                if (cardType.equalsIgnoreCase("BANK")&& cardtypeObject.getBoolean("IsMandatory")==false)
                                {
                                    // Optional bank details: the box is shown and enabled but its
                                    // ticked state is not changed here, and the section stays as
                                    // it was.
                                    bank_detail_checkbox.setVisibility(View.VISIBLE);
                                    bank_detail_checkbox.setEnabled(true);
                                    bank_detail_mand_txt.setVisibility(View.GONE);
                                    bank_detail_not_mand_txt.setVisibility(View.VISIBLE);
                                }
                                if (cardType.equalsIgnoreCase("PAN")&& cardtypeObject.getBoolean("IsMandatory")==true)
                                {
                                    mandCount++;
                                    edt_Prof_pan_no.setHint(R.string.hint_pan_required);
                                    pan_lay.setVisibility(View.VISIBLE);
                                    pan_no_txt_lay.setVisibility(View.VISIBLE);
                                }

                                if (cardType.equalsIgnoreCase("PAN")&& cardtypeObject.getBoolean("IsMandatory")==false)
                                {
                                    pan_lay.setVisibility(View.VISIBLE);
                                    pan_no_txt_lay.setVisibility(View.VISIBLE);
                                }
                                if (cardType.equalsIgnoreCase("VOTER")&& cardtypeObject.getBoolean("IsMandatory")==true)
                                {
                                    mandCount++;
                                    Prof_voter_id_no.setHint(R.string.hint_voter_required);
                                    voter_lay.setVisibility(View.VISIBLE);
                                    voter_no_txt_lay.setVisibility(View.VISIBLE);
                                }

                                if (cardType.equalsIgnoreCase("VOTER")&& cardtypeObject.getBoolean("IsMandatory")==false)
                                {
                                    voter_lay.setVisibility(View.VISIBLE);
                                    voter_no_txt_lay.setVisibility(View.VISIBLE);
                                }
                                if (cardType.equalsIgnoreCase("DRIVING")&& cardtypeObject.getBoolean("IsMandatory")==true)
                                {
                                    mandCount++;
                                    Prof_driving_license_no.setHint(R.string.hint_driving_required);
                                    driving_lay.setVisibility(View.VISIBLE);
                                    driving_no_txt_lay.setVisibility(View.VISIBLE);
                                }
                                if (cardType.equalsIgnoreCase("DRIVING")&& cardtypeObject.getBoolean("IsMandatory")==false)
                                {
                                    driving_lay.setVisibility(View.VISIBLE);
                                    driving_no_txt_lay.setVisibility(View.VISIBLE);
                                }

                            }

                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    Toast.makeText(RegistrationNew.this, error.toString(), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {

            e.printStackTrace();
        }

    }


    /**
     * Collects the form into JsonFinal and posts it through userRegistration with the alert type
     * chosen in the confirmation dialog. Own document photos go into the files array, one entry
     * per non-empty Base64 string, but only for sections the current card rules show. Nominee and
     * bank fields are added only while their boxes are ticked. It performs no checks itself; the
     * validators run before it.
     */
    public void submitProfile(String alert) {
        jsonFileArray = new JSONArray();

        Files file1 = new Files();
        Files file2 = new Files();
        Files file3 = new Files();
        Files file4 = new Files();
        Files file5 = new Files();
        Files file6 = new Files();
        Files file7 = new Files();

        elecNameStr = Prof_textElectricianName.getText().toString().trim();
        elecPhoneNo = Prof_textOMobile.getText().toString().trim();
        // When the field is empty, elecEmailStr keeps whatever it held before, which is null if
        // never set, and JSONObject.put with null leaves the EmailId key out.
        if (Prof_edt_email.getText().toString().trim().length() >0){
            elecEmailStr = Prof_edt_email.getText().toString().trim();
        }

         elecComStr= Prof_comAddress.getText().toString().trim();
        if (Prof_parAddress.getText().toString().trim().length()>0) {
            elecParStr = Prof_parAddress.getText().toString().trim();
        }
        if (Prof_DOB.getText().toString().trim().length()>0) {
            elecDOBStr = Prof_DOB.getText().toString().trim();
        }
        elecPinCodeStr = Prof_textPinCode.getText().toString().trim();
        elecAreaStr = Prof_textArea.getText().toString().trim();
        elecCityStr = Prof_textCity.getText().toString().trim();
        elecDistStr = Prof_textDistrict.getText().toString().trim();
        elecStateStr = Prof_textState.getText().toString().trim();
        elecBranchStr = edt_Prof_branch_name.getText().toString().trim();

        if (Prof_driving_license_no.getText().toString().trim().length()>0) {
            elecDrivingLicenceStr = Prof_driving_license_no.getText().toString().trim();
        }
        if (Prof_voter_id_no.getText().toString().trim().length()>0) {
            elecVoterStr = Prof_driving_license_no.getText().toString().trim();
        }
        if (edt_Prof_adhar_no.getText().toString().trim().length()>0) {
            elecAadhaarStr = Prof_driving_license_no.getText().toString().trim();
        }
        if (edt_Prof_pan_no.getText().toString().trim().length()>0) {
            elecPanStr = Prof_driving_license_no.getText().toString().trim();
        }

        // Tying the entries to section visibility means photos from a section hidden after a pin
        // change are not uploaded.
        if (driving_lay.getVisibility()==View.VISIBLE) {
            if (image_driving_front_str.length()>0) {
                try {
                    JSONObject jsonDriving_front = new JSONObject();
                    // Each entry carries a document code, the typed number and the Base64 photo,
                    // under the three key names held in documentName, documentNo and fileName.
                    jsonDriving_front.put(documentName, "DOC077");
                    jsonDriving_front.put(documentNo, Prof_driving_license_no.getText().toString().trim());
                    jsonDriving_front.put(fileName, image_driving_front_str);
                    jsonFileArray.put(jsonDriving_front);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (image_driving_back_str.length()>0) {
                try {
                    JSONObject jsonDriving_back = new JSONObject();

                    jsonDriving_back.put(documentName, "DOC083");
                    jsonDriving_back.put(documentNo, Prof_driving_license_no.getText().toString().trim());
                    jsonDriving_back.put(fileName, image_driving_back_str);

                    jsonFileArray.put(jsonDriving_back);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        if (voter_lay.getVisibility()==View.VISIBLE) {

            if (image_voter_front_str.length()>0) {
                try {
                    JSONObject jsonVoter_Front = new JSONObject();

                    jsonVoter_Front.put(documentName, "DOC078");
                    jsonVoter_Front.put(documentNo, Prof_voter_id_no.getText().toString().trim());
                    jsonVoter_Front.put(fileName, image_voter_front_str);

                    jsonFileArray.put(jsonVoter_Front);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (image_voter_back_str.length()>0) {
                try {
                    JSONObject jsonVoter_back = new JSONObject();

                    jsonVoter_back.put(documentName, "DOC082");
                    jsonVoter_back.put(documentNo, Prof_voter_id_no.getText().toString().trim());
                    jsonVoter_back.put(fileName, image_voter_back_str);

                    jsonFileArray.put(jsonVoter_back);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Aadhaar front and back photos follow the same rule as the driving licence above, both
        // carrying the Aadhaar number.
        if (aadhar_lay.getVisibility() ==View.VISIBLE)
        {
            if (image_aadhaar_front_str.length()>0) {
                try {
                    JSONObject jsonAdhaar_Front = new JSONObject();

                    jsonAdhaar_Front.put(documentName, "DOC001");
                    jsonAdhaar_Front.put(documentNo, edt_Prof_adhar_no.getText().toString().trim());
                    jsonAdhaar_Front.put(fileName, image_aadhaar_front_str);

                    jsonFileArray.put(jsonAdhaar_Front);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (image_aadhaar_back_str.length()>0) {
                try {
                    JSONObject jsonAdhaar_BAck = new JSONObject();

                    jsonAdhaar_BAck.put(documentName, "DOC081");
                    jsonAdhaar_BAck.put(documentNo, edt_Prof_adhar_no.getText().toString().trim());
                    jsonAdhaar_BAck.put(fileName, image_aadhaar_back_str);

                    jsonFileArray.put(jsonAdhaar_BAck);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // PAN has a single photo entry.
        if (pan_lay.getVisibility() == View.VISIBLE){
            if (image_pan_str.length()>0) {
                try {
                    JSONObject jsonPan = new JSONObject();

                    jsonPan.put(documentName, "DOC002");
                    jsonPan.put(documentNo, edt_Prof_pan_no.getText().toString().trim());
                    jsonPan.put(fileName, image_pan_str);

                    jsonFileArray.put(jsonPan);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        nomNameStr=nominee_name_txt.getText().toString().trim();
        nomRelationStr=Prof_nominee_relation.getText().toString().trim();
        nomDOBStr=nominee_dob_txt.getText().toString().trim();

        // The nominee proof type and number keep their last non-empty values when the fields are
        // empty.
        if (Prof_nominee_id_proof.getText().toString().trim().length()>0){
             nomIdentityStr=Prof_nominee_id_proof.getText().toString().trim();
        }
        if (nominee_identity_proof_no_txt.getText().toString().trim().length()>0) {
            nomIdentityNoStr = nominee_identity_proof_no_txt.getText().toString().trim();
        }
        bankAccStr=bank_acc_no_txt.getText().toString().trim();
        bankIFSCStr=bank_ifsc_code_txt.getText().toString().trim();
        bankNameStr=bank_name_txt.getText().toString().trim();
        bankAddStr=bank_address_acc_txt.getText().toString().trim();
        accHolderNameStr=acc_holder_name_txt.getText().toString().trim();

        try {
            // ActionTypes and the fixed source, section, status, user type and user type code are
            // sent with every submission.
            JsonFinal.put("ActionTypes", ActionTypes);
            JsonFinal.put("CreatedSource","MOVE");
            // The mobile number is sent both as CreatedBy and as MobileNo.
            JsonFinal.put("CreatedBy",elecPhoneNo);
            JsonFinal.put("EmailId",elecEmailStr);
            JsonFinal.put("DateOfBirth",elecDOBStr );
            JsonFinal.put("IsActive", IsActive);
            JsonFinal.put("FullName", elecNameStr);
            JsonFinal.put("MobileNo", elecPhoneNo);
            JsonFinal.put("Pincode", elecPinCodeStr);
            JsonFinal.put("SectionName","Registration");
            JsonFinal.put("ShopAddress1",elecComStr);
            // The residential address key is added only when that field has text.
            if (!Prof_parAddress.getText().toString().trim().isEmpty()) {
                JsonFinal.put("ResdAddress1", elecParStr);
            }
            JsonFinal.put("Status", "Active");
            JsonFinal.put("UserCurrentStatus", "Approved");
            JsonFinal.put("UserType", "User");
            JsonFinal.put("UserTypeCode", "UTC0003");
            // The four geo codes come from the pin or state lookups rather than from the displayed
            // names.
            JsonFinal.put("State", S_code);
            JsonFinal.put("District", D_code);
            JsonFinal.put("Area", A_code);
            JsonFinal.put("City", C_code);
            if (insurance_checkbox.isChecked()) {
                JsonFinal.put("NomineeName", nomNameStr);
                JsonFinal.put("NomineeRelationType", nomRelationStr);
                JsonFinal.put("NomineeDOB", nomDOBStr);
                // Nominee document fields are sent only when a proof type is chosen; PAN sends
                // only a front image.
                if (!Prof_nominee_id_proof.getText().toString().trim().isEmpty()) {
                    JsonFinal.put("NomineeDocumentType", nomIdentityStr);
                    JsonFinal.put("NomineeDocumentNo", nomIdentityNoStr);
                    nominee_proof_str = Prof_nominee_id_proof.getText().toString().trim();
                    if (nominee_proof_str.equalsIgnoreCase("DRIVING LICENCE")) {
                        JsonFinal.put("NomineeDocImage", nom_driving_front_str);
                        JsonFinal.put("NomineeDocBackImage", nom_driving_back_str);
                    } else if (nominee_proof_str.equalsIgnoreCase("VOTER ID")) {
                        JsonFinal.put("NomineeDocImage", nom_voter_front_str);
                        JsonFinal.put("NomineeDocBackImage", nom_voter_back_str);
                    } else if (nominee_proof_str.equalsIgnoreCase("AADHAAR CARD")) {
                        JsonFinal.put("NomineeDocImage", nom_aadhaar_front_str);
                        JsonFinal.put("NomineeDocBackImage", nom_aadhaar_back_str);
                    } else if (nominee_proof_str.equalsIgnoreCase("PAN CARD")) {
                        JsonFinal.put("NomineeDocImage", nom_pan_str);
                    }
                }

            }
            if (bank_detail_checkbox.isChecked()) {
                JsonFinal.put("EleBankAccNo", bankAccStr);
                JsonFinal.put("EleIFSCCode", bankIFSCStr);
                JsonFinal.put("EleBankName", bankNameStr);
                JsonFinal.put("EleBankAddress", bankAddStr);
                JsonFinal.put("NomeOf_AccHolder", accHolderNameStr);
                JsonFinal.put("ScanDocument", image_cheque_str);
            }
            // The files value is replaced on every submit with the array rebuilt above.
            JsonFinal.put("files", jsonFileArray);

            Log.v("JSONFINAL",JsonFinal.toString());
            userRegistration(JsonFinal,alert);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void userRegistration(JSONObject subJson,String alertType) {

        // Posts only when Utility reports a connection; otherwise it returns without any message.
        // The three checks on the reply are independent ifs, so one reply can open more than one
        // dialog.
        if (utility.checkInternet()) {
            try {
                new ServiceHandler(this).StringRequest(Request.Method.POST, subJson, "https://service.example/api/EmployeeUser/InsertUpdateUserSFARegistration", true, new ServiceHandler.VolleyCallback1() {
                    @Override
                    public void onSuccess(String result) {
                        Log.v("subFinal", result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            responseCodeReg = jsonObject.getString(TAG_CODE);
                            responseMsgReg = jsonObject.getString(TAG_MESSAGE);
                            responseDataReg = jsonObject.getString(TAG_DATA);

                            // The duplicate bank account text must match the server's message
                            // exactly apart from letter case.
                            if (responseMsgReg.equalsIgnoreCase("Bank Account No Already Exist")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(RegistrationNew.this);
                                builder.setMessage(responseMsgReg)
                                        .setCancelable(false)
                                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {

                                                dialog.dismiss();

                                            }
                                        }).setTitle("Voltara Alert!");
                                AlertDialog alert = builder.create();
                                alert.show();
                            }


                            // Success is recognised by this exact message text, not by the
                            // response code. The message and data are saved to preferences before
                            // the dialogs open.
                            if (responseMsgReg.equalsIgnoreCase("Record insert sucessfully.")) {

                                AppPreferences.getInstance().set(RegistrationNew.this, "Response_Msg_Reg", responseMsgReg);
                                AppPreferences.getInstance().set(RegistrationNew.this, "Response_Data__code_Reg", responseDataReg);
                                // For BANK and BOTH, closing the success dialog opens a second one
                                // showing the typed account number as pending verification, and
                                // only closing that one leaves the screen.
                                if (alertType.equalsIgnoreCase("BANK")) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(RegistrationNew.this);
                                    builder.setTitle("Voltara Alert!");
                                    builder.setMessage(getString(R.string.registration_successfull_message))
                                            .setCancelable(false)
                                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    String alertMsg="DEAR ELECTRICIAN! YOUR BANK A/C NO."
                                                            + bank_acc_no_txt.getText().toString() + " IS PENDING FOR REGISTRATION(APP.) UNDER VOLTARA EPLUS SCHEME. " +
                                                            "UPON VERIFICATION OF BANK DETAILS BY VOLTARA, YOU WILL RECEIVE AN SMS FOR SUCCESSFUL REGISTRATION.FOR STATUS UPDATE CALL 18005550100";

                                                    AlertDialog.Builder builder3 = new AlertDialog.Builder(RegistrationNew.this);
                                                    builder3.setTitle("Voltara Alert!");
                                                    builder3.setMessage(alertMsg)
                                                            .setCancelable(false)
                                                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int id) {

                                                                    Intent intent = new Intent(RegistrationNew.this, MainActivity.class);
                                                                    // NEW_TASK together with CLEAR_TASK starts
                                                                    // MainActivity in a fresh task, so Back does not
                                                                    // return to the submitted form.
                                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                                    startActivity(intent);

                                                                }
                                                            });
                                                    AlertDialog alert3 = builder3.create();
                                                    alert3.show();
                                                }
                                            });
                                    AlertDialog alert = builder.create();
                                    alert.show();
                                }else if (alertType.equalsIgnoreCase("BOTH")){
                                    AlertDialog.Builder builder = new AlertDialog.Builder(RegistrationNew.this);
                                    builder.setTitle("Voltara Alert!");
                                    builder.setMessage(getString(R.string.registration_successfull_message))
                                            .setCancelable(false)
                                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    String alertMsg="DEAR ELECTRICIAN! YOUR BANK A/C NO."
                                                            + bank_acc_no_txt.getText().toString() + " IS PENDING FOR REGISTRATION(APP.) UNDER VOLTARA EPLUS SCHEME. " +
                                                            "UPON VERIFICATION OF BANK DETAILS BY VOLTARA, YOU WILL RECEIVE AN SMS FOR SUCCESSFUL REGISTRATION.FOR STATUS UPDATE CALL 18005550100";

                                                    AlertDialog.Builder builder3 = new AlertDialog.Builder(RegistrationNew.this);
                                                    builder3.setTitle("Voltara Alert!");
                                                    builder3.setMessage(alertMsg)
                                                            .setCancelable(false)
                                                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int id) {

                                                                    Intent intent = new Intent(RegistrationNew.this, MainActivity.class);
                                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                                    startActivity(intent);

                                                                }
                                                            });
                                                    AlertDialog alert3 = builder3.create();
                                                    alert3.show();
                                                }
                                            });
                                    AlertDialog alert = builder.create();
                                    alert.show();
                                }else {
                                    // NOMINEE and NOMINEE & BANK get only the success dialog
                                    // before MainActivity opens.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(RegistrationNew.this);
                                    builder.setTitle("Voltara Alert!");
                                    builder.setMessage(getString(R.string.registration_successfull_message))
                                            .setCancelable(false)
                                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {


                                                    Intent intent = new Intent(RegistrationNew.this, MainActivity.class);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                    startActivity(intent);
                                                }
                                            });
                                    AlertDialog alert = builder.create();
                                    alert.show();
                                }

                            }
                            // Response code 01 shows the server message in a dismissable dialog
                            // and leaves the form as filled.
                            if (responseCodeReg.equalsIgnoreCase("01")) {

                                AlertDialog.Builder builder = new AlertDialog.Builder(RegistrationNew.this);
                                builder.setMessage(responseMsgReg)
                                        .setCancelable(false)
                                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {

                                                dialog.dismiss();

                                            }
                                        }).setTitle("Voltara Alert!");
                                AlertDialog alert = builder.create();
                                alert.show();

                            }

                        } catch (JSONException e) {
                            Log.v("Message", e.getLocalizedMessage());
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(VolleyError error) {
                        Log.v("errorSub", error.toString());
                        Toast.makeText(RegistrationNew.this, error.toString(), Toast.LENGTH_SHORT).show();
                    }

                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    //GetAreaByPin
    void GetAreaByPin() {
        // Looks up the typed pin code. A reply with code 00 and a non-empty array fills s_Area and
        // s_AreaCode with one entry per row, and sets the state, district and city names, all four
        // codes and the branch from the rows; because the loop overwrites them, the last row wins.
        // For example, three rows for one city give three area choices, with A_code preset to the
        // third row's area until one is picked.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Pincode", Prof_textPinCode.getText().toString());

            new ServiceHandler(this).StringRequest(Request.Method.POST, jsonObject, "https://service.example/api/GEO/GetAllDetailsByPindoc", true, new ServiceHandler.VolleyCallback1() {
                @Override
                public void onSuccess(String result) {
                    try {
                        // Clears any area from a previous pin before the new list is applied.
                        Prof_textArea.setText("");

                        Log.d("data:", result);
                        JSONObject jsonObject = new JSONObject(result);
                        String ResponseData = jsonObject.getString("ResponseData");
                        String ResponseCode = jsonObject.getString("ResponseCode");
                        String ResponseMessage = jsonObject.getString("ResponseMessage");
                        Log.d("DAta", ResponseData);
                        if (ResponseCode.equalsIgnoreCase("00")) {
                            JSONArray ja = new JSONArray(jsonObject.getString("ResponseData"));
                            Log.d("scode", ja.toString());
                            if (ja.length() != 0) {

                                s_Area = new String[ja.length()];
                                s_AreaCode = new String[ja.length()];
                                String StateName = null, DistrictName = null, CityName = null, CityCode = null, s_ArName = null, s_BranchName = null;
                                // Names and codes go into the two arrays at the same index, which
                                // the area item listener relies on to map a picked name to its
                                // code.
                                for (int i = 0; i < ja.length(); i++) {
                                    JSONObject obj = (JSONObject) ja.get(i);
                                    StateName = (String) obj.get("s_StateName");
                                    s_Area[i] = (String) obj.get("s_AreaName");
                                    s_AreaCode[i] = (String) obj.get("s_AreaCode");
                                    s_ArName = (String) obj.get("s_AreaName");
                                    DistrictName = (String) obj.get("s_DistrictName");
                                    CityName = (String) obj.get("s_CityName");
                                    CityCode = (String) obj.get("s_CityCode");
                                    s_BranchName = (String) obj.get("s_BranchName");
                                    S_code = (String) obj.get("s_StateCode");
                                    D_code = (String) obj.get("s_DistrictCode");
                                    C_code = (String) obj.get("s_CityCode");
                                    A_code=(String) obj.get("s_AreaCode");


                                }
                                Prof_textState.setText(StateName);
                                Prof_textCity.setText(CityName);
                                Prof_textDistrict.setText(DistrictName);
                                C_code = CityCode;
                                edt_Prof_branch_name.setText(s_BranchName);


                                // Locking the pin field keeps its text stable after a successful
                                // lookup; Reset makes it focusable again.
                                Prof_textPinCode.setFocusable(false);
                                Prof_textPinCode.setFocusableInTouchMode(false);


                                // Lookups started by the text watcher arrive here with isAreabypin
                                // true, so the area list opens for a choice.
                                if (isAreabypin) {
                                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(RegistrationNew.this,
                                            R.layout.drop_item, s_Area);
                                    Prof_textArea.setAdapter(adapter);
                                    Prof_textArea.showDropDown();
                                } else {

                                    for (int i = 0; i < s_AreaCode.length; i++) {
                                        if (s_AreaCode[i].equalsIgnoreCase(AreaCode)) {
                                            Prof_textArea.setText(s_Area[i]);
                                        }

                                    }
                                }

                                // Disarms the watcher so that pin text set later by
                                // getPincodeService does not start another lookup.
                                isAreabypin = false;


                            } else {
                                // An empty array means the pin is unknown; clearing the field
                                // re-arms the lookup through the watcher.
                                Toast.makeText(RegistrationNew.this, "Please enter valid six digit pin number", Toast.LENGTH_LONG).show();
                                Prof_textPinCode.setText("");
                            }

                        } else {
                            // Any code other than 00 shows the server message and changes nothing
                            // else.
                            Toast.makeText(RegistrationNew.this, ResponseMessage, Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        Log.v("Message", e.getLocalizedMessage());
                        e.printStackTrace();
                    }
                }
                @Override
                public void onError(VolleyError error) {
                    Toast.makeText(RegistrationNew.this, error.toString(), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {

            e.printStackTrace();
        }
    }

    /**
     * Tell getPincodeService how to treat its reply; the area item listener sets one and clears
     * the other depending on whether the pin field is empty.
     */
    boolean isByPinCode = false, isByState = false;
    /**
     * Asks for the pin codes of the chosen state, district, city and area when Utility reports a
     * connection. A single pin is written into the locked pin field on either route; with several,
     * the state route opens the list and the pin route leaves the field alone. Then the branch
     * name is shown, and if the field holds six characters the card rules are fetched.
     */
    private void getPincodeService() {
        if (utility.checkInternet()) {
            try {

                ServiceHandler serviceHandler = new ServiceHandler(this);
                JSONObject params = new JSONObject();
                params.put("State", S_code);
                params.put("District", D_code);
                params.put("City", C_code);
                params.put("Area", A_code);
                Log.d("parms pin", "" + params.toString());
                serviceHandler.jsonRequest(Request.Method.POST, new JSONObject(params.toString()), strPinUrl, false, new ServiceHandler.VolleyJsonCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            JSONObject jsonResponse = new JSONObject(response.toString());
                            JSONArray ja = new JSONArray(jsonResponse.getString("ResponseData"));
                            Log.d("pin json", ja.toString());
                            Pincodes = new String[ja.length()];
                            for (int i = 0; i < ja.length(); i++) {
                                JSONObject obj = (JSONObject) ja.get(i);
                                Pincodes[i] = obj.getString("s_PinCode");
                                BranchNAME = obj.getString("s_BranchName");
                                // Clearing isAreabypin before any pin is written keeps the text
                                // watcher from starting a pin lookup when the field is filled
                                // below.
                                isAreabypin = false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        if (isByPinCode) {
                            // An area with a single pin code, say 123456, fills the field with it;
                            // the watcher sees six digits but stays disarmed, and the length check
                            // at the end fetches the card rules.
                            if (Pincodes.length == 1) {
                                Prof_textPinCode.setFocusable(false);
                                Prof_textPinCode.setFocusableInTouchMode(false);
                                prof_btnPin.setVisibility(View.GONE);
                                Prof_btnReset.setVisibility(View.VISIBLE);
                                Prof_textPinCode.setText(Pincodes[0]);
                                isByPinCode = false;

                            }
                        }
                        // On the state route with several pins, the reset button is swapped for
                        // the pin button and the list opens so the user can choose.
                        if (isByState) {
                            if (Pincodes.length == 1) {
                                Prof_textPinCode.setFocusable(false);
                                Prof_textPinCode.setFocusableInTouchMode(false);
                                prof_btnPin.setVisibility(View.GONE);
                                Prof_btnReset.setVisibility(View.VISIBLE);
                                Prof_textPinCode.setText(Pincodes[0]);
                                isByState = false;
                            } else {
                                prof_btnPin.setVisibility(View.VISIBLE);
                                Prof_btnReset.setVisibility(View.GONE);
                                Prof_textPinCode.setFocusable(false);
                                Prof_textPinCode.setFocusableInTouchMode(false);
                                ArrayAdapter<String> adapter = new ArrayAdapter<String>(RegistrationNew.this,
                                        R.layout.drop_item, Pincodes);
                                Prof_textPinCode.setAdapter(adapter);
                                Prof_textPinCode.showDropDown();
                                isByState = false;
                            }

                        }
                        edt_Prof_branch_name.setText(BranchNAME);
                        // With several pin codes the field may still be empty here; the card rules
                        // are then fetched when a pin is picked from the list.
                        if (Prof_textPinCode.getText().toString().trim().length() == 6) {
                            GetRegistrationFieldMandatory();
                        }

                    }


                });
            }catch (Exception e) {
                Log.d("error", e.toString());
                e.printStackTrace();
            }

        }
    }

    /**
     * Tells the GetAllGeo reply handler which level it is filling. onClick sets it just before
     * each request and the handler reads it only when the reply arrives, so it must not change
     * between a request and its reply.
     */
    String Type;
    String[] s_City;
    String[] s_CityCode;

    /**
     * Posts d_json and expects a bare JSON array of objects with Names and codes, unlike the
     * wrapped replies of the other endpoints. It sizes the current Type's arrays to the reply,
     * fills them and the cleared list in one loop, then sets an adapter on the matching field and
     * opens its dropdown. For example, a District reply with two rows makes s_Districts and
     * s_DCodes length 2 and adds both names to listDistrict.
     */
    void GetAllGeo() {

        new ServiceHandler(this).StringRequest(Request.Method.POST, d_json, "https://service.example/api/GEO/GetUserDropdownCode", true, new ServiceHandler.VolleyCallback1() {

            @Override
            public void onSuccess(String result) {
                try {
                    Log.d("data:", result);
                    JSONArray ja = new JSONArray(result);
                    System.out.println("ja" + ja);
                    if (Type.equals("State")) {
                        States = new String[ja.length()];
                        StatesCode = new String[ja.length()];
                    } else if (Type.equals("District")) {
                        s_Districts = new String[ja.length()];
                        s_DCodes = new String[ja.length()];
                    } else if (Type.equals("City")) {
                        s_City = new String[ja.length()];
                        s_CityCode = new String[ja.length()];
                    } else if (Type.equals("Area")) {
                        s_Area = new String[ja.length()];
                        s_AreaCode = new String[ja.length()];
                    }
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject obj = (JSONObject) ja.get(i);
                        // An unknown Type leaves key at -1, which matches no case, so nothing is
                        // stored.
                        int key = -1;
                        switch (Type) {
                            case "State":
                                key = 0;
                                break;
                            case "District":
                                key = 1;
                                break;
                            case "City":
                                key = 2;
                                break;
                            case "Area":
                                key = 3;
                                break;
                        }
                        switch (key) {
                            case 0:
                                listStates.add((String) obj.get("Names"));
                                States[i] = (String) obj.get("Names");
                                StatesCode[i] = (String) obj.get("codes");
                                break;
                            case 1:
                                listDistrict.add((String) obj.get("Names"));
                                s_Districts[i] = (String) obj.get("Names");
                                s_DCodes[i] = (String) obj.get("codes");
                                break;
                            case 2:
                                listCity.add((String) obj.get("Names"));
                                s_City[i] = (String) obj.get("Names");
                                s_CityCode[i] = (String) obj.get("codes");
                                break;
                            case 3:
                                listArea.add((String) obj.get("Names"));
                                s_Area[i] = (String) obj.get("Names");
                                s_AreaCode[i] = (String) obj.get("codes");
                                break;
                        }
                    }
                    int key = -1;
                    switch (Type) {
                        case "State":
                            key = 0;
                            break;
                        case "District":
                            key = 1;
                            break;
                        case "City":
                            key = 2;
                            break;
                        case "Area":
                            key = 3;
                            break;
                    }
                    switch (key) {
                        case 0:
                            ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(RegistrationNew.this,
                                    R.layout.drop_item, States);
                            Prof_textState.setAdapter(adapter1);
                            Prof_textState.showDropDown();
                            break;
                        case 1:
                            ArrayAdapter<String> adapterDis = new ArrayAdapter<String>(RegistrationNew.this,
                                    R.layout.drop_item, s_Districts);
                            Prof_textDistrict.setAdapter(adapterDis);
                            Prof_textDistrict.showDropDown();
                            break;
                        case 2:
                            ArrayAdapter<String> adapterCity = new ArrayAdapter<String>(RegistrationNew.this,
                                    R.layout.drop_item, s_City);
                            Prof_textCity.setAdapter(adapterCity);
                            Prof_textCity.showDropDown();
                            // A fresh city list means areas must now be fetched by city rather
                            // than taken from an earlier pin lookup.
                            isAreaListByPin = false;
                            break;
                        case 3:
                            ArrayAdapter<String> adapterarea = new ArrayAdapter<String>(RegistrationNew.this,
                                    R.layout.drop_item, s_Area);
                            Prof_textArea.setAdapter(adapterarea);
                            Prof_textArea.showDropDown();
                            break;
                    }
                } catch (JSONException e) {
                    Log.v("Message", e.getLocalizedMessage());
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(VolleyError error) {
                Toast.makeText(RegistrationNew.this, error.toString(), Toast.LENGTH_SHORT).show();
            }
        });


    }

    //check duplicate value for mobile, aadhar, pan, voter, driving
    private void checkValidation(String parm,String validationType) {

        // Posts one duplicate check when Utility reports a connection. Only a reply whose
        // ResponseMessage is "success" is examined, and only when ResponseData equals the type's
        // exact "Already Exists" text is the field cleared and focused; any other data leaves the
        // field as typed. For example, type PanNo with data "Pan No Already Exists" shows that
        // text and empties the PAN field.
        if (utility.checkInternet()) {
            try {
                ServiceHandler serviceHandler = new ServiceHandler(this);
                JSONObject subJson = new JSONObject(parm);
                serviceHandler.jsonRequest(Request.Method.POST, subJson, strUserValidationUrl, true, new ServiceHandler.VolleyJsonCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        System.out.println("Json response" + response);

                        try {
                            if (response != null) {
                                String ResponseCode = response.getString("ResponseCode");
                                String ResponseMessage = response.getString("ResponseMessage");
                                String ResponseData = response.getString("ResponseData");

                                boolean dataCheck=ResponseData.equals("Mobile No Already Exists");

                                // Mobile duplicates are reported as a toast, while the other four
                                // types use the alert dialog.
                                if (ResponseMessage.equalsIgnoreCase("success")) {

                                    Log.v("ResposeCheck",response.toString());
                                    if (validationType.equalsIgnoreCase("AdharNo")) {
                                        if (ResponseData.equalsIgnoreCase("Adhar No Already Exists")){
                                            showDialogAlert(ResponseData);
                                            edt_Prof_adhar_no.setText("");
                                            edt_Prof_adhar_no.requestFocus();
                                        }

                                    }else if (validationType.equalsIgnoreCase("PanNo")) {
                                        if (ResponseData.equalsIgnoreCase("Pan No Already Exists")){
                                            showDialogAlert(ResponseData);
                                            edt_Prof_pan_no.setText("");
                                            edt_Prof_pan_no.requestFocus();
                                        }
                                    }
                                    else if (validationType.equalsIgnoreCase("DrivingLicense")) {
                                        if (ResponseData.equalsIgnoreCase("DrivingLicense Already Exists")){
                                            showDialogAlert(ResponseData);
                                            Prof_driving_license_no.setText("");
                                            Prof_driving_license_no.requestFocus();
                                        }
                                    }
                                    else if (validationType.equalsIgnoreCase("VoterId")) {
                                        if (ResponseData.equalsIgnoreCase("VoterId Already Exists")){
                                            showDialogAlert(ResponseData);
                                            Prof_voter_id_no.setText("");
                                            Prof_voter_id_no.requestFocus();
                                        }
                                    }else if (validationType.equalsIgnoreCase("MobileNo")) {
                                        if (ResponseData.equalsIgnoreCase("Mobile No Already Exists")){
                                            Toast.makeText(RegistrationNew.this,ResponseData,Toast.LENGTH_LONG).show();
                                            // Emptying the field re-enters its watcher with a
                                            // short length, so no new check is sent.
                                            Prof_textOMobile.setText("");
                                            Prof_textOMobile.requestFocus();
                                        }
                                    }
                                }
                            } else {
                                // A null reply object is reported as a server issue.
                                Toast.makeText(RegistrationNew.this, R.string.server_issue, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }



    /**
     * Returns whether the whole string matches PAN_PATTERN, also storing the result in the static
     * isValidPan; "ABCDE1234F" gives true and "ABCD1234F" gives false.
     */
    private boolean checkPan(String pan) {
        Pattern pattern;
        Matcher matcher;
        pattern = Pattern.compile(PAN_PATTERN);
        matcher = pattern.matcher(pan);
        isValidPan = matcher.matches();
        if (isValidPan) {
            Log.i("Matching", "Yes");
        }
        return isValidPan;

    }

    //Call Camera
    private boolean checkPermission() {
        int write = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int cam = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        return cam == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {

        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            Toast.makeText(this, "Please allow the Permission", Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE_NEW);
        }
    }
    /**
     * Returns true below API 23 or when the context or the list is null; otherwise returns false
     * as soon as one permission is not granted.
     */
    private static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }

        return true;
    }

    private void selectImage(final Context context) {
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Choose your picture");

        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    File path = RegistrationNew.this.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    try {
                        File file = File.createTempFile("photo", ".jpg", path);
                        currentPhotoPath = file.getAbsolutePath();
                        Uri photoFile = FileProvider.getUriForFile(RegistrationNew.this, "com.lorvivio.app.electrician.fileprovider", file);
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoFile);
                        startActivityForResult(intent,REQUEST_CAMERA);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (options[item].equals("Choose from Gallery")) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.putExtra("return-data", true);
                    startActivityForResult(intent, IMAGE_PICK);

                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }
    /**
     * Parses a dd-MM-yyyy string and returns whole years: the year difference, minus one if this
     * year's birthday has not come yet. A year difference of 30 with a birth month after the
     * current month gives 29, and the same month with a later birth day also gives 29. A future
     * date throws IllegalArgumentException, which is not caught here; a parse failure returns the
     * previous age.
     */
    private int getAge(String DOB) {
        Date dateOfBirth = null;
        try {
            dateOfBirth = new SimpleDateFormat("dd-MM-yyyy").parse(DOB);
            Calendar dob = Calendar.getInstance();
            Calendar today = Calendar.getInstance();
            dob.setTime(dateOfBirth);

            if (dob.after(today)) { throw new IllegalArgumentException("Can't be born in the future"); }
            age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
            int month1 = today.get(Calendar.MONTH);
            int month2 = dob.get(Calendar.MONTH);
            if (month2 > month1) {
                age--;
            } else if (month1 == month2) {
                int day1 = today.get(Calendar.DAY_OF_MONTH);
                int day2 = dob.get(Calendar.DAY_OF_MONTH);
                if (day2 > day1) {
                    age--;
                }
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
       return age;

    }

    /**
     * Compresses the bitmap as JPEG at quality 40 and returns it as Base64. The DEFAULT flag wraps
     * lines, so the string contains line breaks, and the value is also kept in the static
     * imageEncoded.
     */
    public static String encodeTobase64(Bitmap bitmap) {

        // convert bitmap To String using base64
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
        byte[] b = baos.toByteArray();
        imageEncoded = Base64.encodeToString(b, Base64.DEFAULT);
        Log.d("Image Log Encoded:", imageEncoded);
        return imageEncoded;
    }
    public static Bitmap decodeBase64(String input) {
        byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
    }


    /**
     * Shows a fresh MyAlertDialogFragment for the message under one tag; the validators and most
     * handlers report through this.
     */
    public void showDialogAlert(String alert) {
        androidx.fragment.app.FragmentManager fm = getSupportFragmentManager();

        MyAlertDialogFragment dialogMessage = MyAlertDialogFragment.newInstance(alert);

        dialogMessage.show(fm, "dialogMessageType");
    }

    /**
     * Asks before leaving so a stray Back press does not lose the entered form; Yes finishes the
     * activity without saving anything.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(RegistrationNew.this);
        builder.setTitle("Message");
        builder.setMessage("DO YOU REALLY WANT TO EXIT");
        builder.setCancelable(true);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                RegistrationNew.this.finish();
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Returning false from onCreateActionMode stops the text selection menu from appearing, so the
     * field offers no copy, cut or paste.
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
     * Gate for picking a document photo. When the camera and both storage permissions are held, it
     * opens the camera or gallery dialog. Otherwise it requests them, or, when they were asked for
     * before and the system would no longer show the prompt, opens the app's settings page; after
     * any missing-permission path it records that a request was made.
     */
    private void checkPermission1() {

        if (ActivityCompat.checkSelfPermission(this, permissionsRequired[0]) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, permissionsRequired[1]) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, permissionsRequired[2]) != PackageManager.PERMISSION_GRANTED) {
            // shouldShowRequestPermissionRationale is false both before the first request and
            // after a permanent refusal; the stored flag tells these two cases apart.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[0])
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[1])
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[2])) {
                ActivityCompat.requestPermissions(this, permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
            } else if (permissionStatus.getBoolean(permissionsRequired[0], false)) {
                //Permission was asked before and can no longer be requested, redirect to Settings
                sentToSettings = true;
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                Toast.makeText(getBaseContext(), "Go to Permissions to Grant  Camera and Storage", Toast.LENGTH_LONG).show();
            } else {

                //just request the permission
                ActivityCompat.requestPermissions(this, permissionsRequired, PERMISSION_CALLBACK_CONSTANT);
            }

            // The flag is stored after every missing-permission path, so the next refusal without
            // a rationale goes to settings instead of prompting.
            SharedPreferences.Editor editor = permissionStatus.edit();
            editor.putBoolean(permissionsRequired[0], true);
            editor.commit();
        } else {
            showImageSelectDialog1();
        }
    }
    /**
     * Handles only the request code from checkPermission1. A grant of all three opens the picker
     * dialog; a denial that can still be prompted requests again at once; otherwise a toast
     * reports the failure.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_CALLBACK_CONSTANT) {
            //check if all permissions are granted
            boolean allgranted = false;
            // The loop ends true only when every result is granted; an empty result array leaves
            // it false.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    allgranted = true;
                } else {
                    allgranted = false;
                    break;
                }
            }

            if (allgranted) {

                showImageSelectDialog1();
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[0])
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[1])
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, permissionsRequired[2])) {
                ActivityCompat.requestPermissions(this, permissionsRequired, PERMISSION_CALLBACK_CONSTANT);

            } else {
                Toast.makeText(getBaseContext(), "Unable to get Permission", Toast.LENGTH_LONG).show();
            }
        }
    }


    private void showImageSelectDialog() {

        if (checkPermissionREAD_EXTERNAL_STORAGE(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LayoutInflater inflater = getLayoutInflater();
            @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.dialog_profile_pic, null);
            builder.setView(view);
            dialog = builder.create();
            TextView txtPhoto = (TextView) view.findViewById(R.id.txtPhoto);
            txtPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callCamera();
                    dialog.cancel();
                }
            });

            TextView txtGallery = (TextView) view.findViewById(R.id.txtGallery);
            txtGallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callGallery();
                    dialog.cancel();
                }
            });

            dialog.show();
        }
    }
    /**
     * Offers camera or gallery through a custom layout; each choice starts its activity and then
     * cancels the dialog, which is kept in the dialog field so the click handlers can reach it.
     */
    private void showImageSelectDialog1() {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LayoutInflater inflater = getLayoutInflater();
            @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.dialog_profile_pic, null);
            builder.setView(view);
            dialog = builder.create();
            TextView txtPhoto = (TextView) view.findViewById(R.id.txtPhoto);
            txtPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callCamera();
                    dialog.cancel();
                }
            });

            TextView txtGallery = (TextView) view.findViewById(R.id.txtGallery);
            txtGallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callGallery();
                    dialog.cancel();
                }
            });

            dialog.show();


    }

    public boolean checkPermissionREAD_EXTERNAL_STORAGE(
            final Context context) {
        int currentAPIVersion = Build.VERSION.SDK_INT;
        if (currentAPIVersion >= android.os.Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    showDialog(getString(R.string.external_storage), context,
                            Manifest.permission.READ_EXTERNAL_STORAGE);
                } else {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                }
                return false;
            } else {
                return true;
            }

        } else {
            return true;
        }
    }
    public void showDialog(final String msg, final Context context,
                           final String permission) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        alertBuilder.setCancelable(true);
        alertBuilder.setTitle(getString(R.string.permission_necessary));
        alertBuilder.setMessage(msg + getString(R.string.permission_necessary));
        alertBuilder.setPositiveButton(android.R.string.yes,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(RegistrationNew.this,
                                new String[]{permission},
                                MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                    }
                });
        AlertDialog alert = alertBuilder.create();
        alert.show();
    }
    /**
     * Sets img to 1 and goes through the camera permission check, which launches the in-app camera
     * when permission is already held.
     */
    public void callCamera()
    {
        if(Pick==1)
        {
            img=1;
            //calling intent for camera permission
            requestForCameraPermission();

        }
    }

    /**
     * Opens the system picker on external images. The result arrives in onActivityResult's second
     * branch, which keys on a successful result with data rather than on IMAGE_PICK.
     */
    public void callGallery() {
        isGallaryCalled =true;
        Intent i = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        i.putExtra("return-data", true);
        startActivityForResult(i, IMAGE_PICK);

    }

    /**
     * Launches the camera when CAMERA is granted; otherwise it shows a rationale dialog or
     * requests directly with REQUEST_CAMERA_PERMISSION. A grant does not launch the camera by
     * itself, since onRequestPermissionsResult does not act on that code, so the user taps again.
     */
    public void requestForCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                showPermissionRationaleDialog("Test", Manifest.permission.CAMERA);
            } else {
                requestForPermission(Manifest.permission.CAMERA);
            }
        } else {
            launch();
        }
    }

    /**
     * OK requests the given permission; Cancel only closes the dialog.
     */
    private void showPermissionRationaleDialog(String message, final String permission) {
        new androidx.appcompat.app.AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestForPermission(permission);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create()
                .show();
    }


    private void requestForPermission(final String permission) {

        ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_CAMERA_PERMISSION);
    }
    /**
     * Starts the in-app square camera and expects its result under REQUEST_CAMERA, with the image
     * URI in the returned data.
     */
    private void launch() {
        Intent imageCaptureIntent = new Intent(this, CameraActivity.class);
        startActivityForResult(imageCaptureIntent, REQUEST_CAMERA);
    }

    /**
     * Turns a returned picture into a preview and a Base64 string. Camera results resolve the URI
     * to a file path through the media DATA column, decode the file and save a copy through
     * Utility.saveimagetosdcard; other successful results carrying data are loaded through
     * MediaStore. Nominee targets are chosen by the imageViewType prefix, and own documents by the
     * first true flag, which is then cleared.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==RESULT_OK && requestCode == REQUEST_CAMERA)
        {
            Uri uri = data.getData();
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver()
                    .query(uri, projection, null, null, null);
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(projection[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();

            int EXIF = Utility.getExifOrientation(picturePath);
            Log.e("ORIENT",""+EXIF);
            Matrix mat = new Matrix();
            mat.postRotate(EXIF);
            bitmap = BitmapFactory.decodeFile(picturePath);
            int h = bitmap.getHeight(); // original height
            int w = bitmap.getWidth();
            bitmap = Bitmap.createScaledBitmap(bitmap,w,h,true);

            // The copy is written before the preview is routed, so it is saved even when no target
            // flag is set.
            Utility.saveimagetosdcard(RegistrationNew.this,bitmap);
            // Nominee targets are tested first, so own-document flags left set cannot capture a
            // nominee photo.
            if (imageViewType.startsWith("img_nominee")) {
                setNomineeImage(bitmap);
            } else if (aad_img_fro){
                Prof_aadhar_image_front.setImageBitmap(bitmap);
                image_aadhaar_front_str = encodeTobase64(bitmap);
                Log.v("BASE64 URL",image_aadhaar_front_str);
                aad_img_fro = false;
            }
            else if (aad_img_back){
                Prof_aadhar_image_back.setImageBitmap(bitmap);
                image_aadhaar_back_str = encodeTobase64(bitmap);
                aad_img_back = false;
            }
            else if (vot_img_fro){
                Prof_voter_img_front.setImageBitmap(bitmap);
                image_voter_front_str = encodeTobase64(bitmap);
                vot_img_fro = false;
            }
            else if (vot_img_back){
                Prof_voter_img_back.setImageBitmap(bitmap);
                image_voter_back_str = encodeTobase64(bitmap);
                vot_img_back = false;
            }
            else if (dri_img_fro){
                Prof_driving_img_front.setImageBitmap(bitmap);
                image_driving_front_str = encodeTobase64(bitmap);
                dri_img_fro = false;
            }
            else if (dri_img_back){
                Prof_driving_img_back.setImageBitmap(bitmap);
                 image_driving_back_str = encodeTobase64(bitmap);
                dri_img_back = false;
            }
            else if (pan_img){
                Prof_pan_Image.setImageBitmap(bitmap);
                image_pan_str = encodeTobase64(bitmap);
                pan_img = false;
            }
            else if (chq_img){
                Prof_cheque_Image.setImageBitmap(bitmap);
                image_cheque_str = encodeTobase64(bitmap);
                chq_img = false;
            }

        }
        else if (resultCode == RESULT_OK && data != null) {

            Uri uri = data.getData();
            Bitmap bitmap = null;
            try {
                // A failed load shows the exception text and returns before any view or string
                // changes.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            } catch (Exception e) {
                Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
                return;
            }

             // Same routing as the camera branch; since each flag is cleared after use, a result
             // with no pending target updates nothing.
             if (imageViewType.startsWith("img_nominee")) {
                setNomineeImage(bitmap);
            } else if (aad_img_fro){
                Prof_aadhar_image_front.setImageBitmap(bitmap);
                image_aadhaar_front_str = encodeTobase64(bitmap);
                 Log.v("BASE64 URL",image_aadhaar_front_str);
                aad_img_fro = false;
            }
            else if (aad_img_back){
                Prof_aadhar_image_back.setImageBitmap(bitmap);
                image_aadhaar_back_str = encodeTobase64(bitmap);
                aad_img_back = false;
            }
            else if (vot_img_fro){
                Prof_voter_img_front.setImageBitmap(bitmap);
                image_voter_front_str = encodeTobase64(bitmap);
                vot_img_fro = false;
            }
            else if (vot_img_back){
                Prof_voter_img_back.setImageBitmap(bitmap);
                image_voter_back_str = encodeTobase64(bitmap);
                vot_img_back = false;
            }
            else if (dri_img_fro){
                Prof_driving_img_front.setImageBitmap(bitmap);
                image_driving_front_str = encodeTobase64(bitmap);
                dri_img_fro = false;
            }
            else if (dri_img_back){
                Prof_driving_img_back.setImageBitmap(bitmap);
                image_driving_back_str = encodeTobase64(bitmap);
                dri_img_back = false;
            }
            else if (pan_img){
                Prof_pan_Image.setImageBitmap(bitmap);
                image_pan_str = encodeTobase64(bitmap);
                pan_img = false;
            }
            else if (chq_img){
                Prof_cheque_Image.setImageBitmap(bitmap);
                image_cheque_str = encodeTobase64(bitmap);
                chq_img = false;
            }
        }

    }

    /**
     * Encodes the bitmap once, then stores the preview and the string in the slot named by
     * imageViewType; a value with no matching case changes nothing.
     */
    private void setNomineeImage(Bitmap bitmap) {
        String image = encodeTobase64(bitmap);
        switch (imageViewType) {
            case "img_nominee_driving_front": nominee_driving_image_front.setImageBitmap(bitmap); nom_driving_front_str = image; break;
            case "img_nominee_driving_back": nominee_driving_image_back.setImageBitmap(bitmap); nom_driving_back_str = image; break;
            case "img_nominee_voter_front": nominee_voter_image_front.setImageBitmap(bitmap); nom_voter_front_str = image; break;
            case "img_nominee_voter_back": nominee_voter_image_back.setImageBitmap(bitmap); nom_voter_back_str = image; break;
            case "img_nominee_aadhaar_front": nominee_aadhar_image_front.setImageBitmap(bitmap); nom_aadhaar_front_str = image; break;
            case "img_nominee_aadhaar_back": nominee_aadhar_image_back.setImageBitmap(bitmap); nom_aadhaar_back_str = image; break;
            case "img_nominee_pan": nominee_pan_image.setImageBitmap(bitmap); nom_pan_str = image; break;
        }
    }

    /**
     * Blocks the copy and paste menu like the AutoCompleteTextView overload, and also replaces the
     * field's input type with visible-password text, overriding any type set in the layout.
     */
    void disableCopy(EditText text){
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
        text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
    }
}
