/*
 * Shows the signed-in user's registration profile, fetched once from the server, as a dimmed
 * read-only form that the user can unlock for editing. initialization binds every view, locks the
 * inputs and wires the listeners. When online it also calls GetProfileDetails, whose reply fills
 * the text fields, reveals the document, nominee and bank sections and starts one
 * DownLoadImageTask per image. Location fields chain together: a six-digit pin drives
 * GetAreaByPin, an area pick drives getPincodeService, and the shared isAreabypin flag decides
 * whether areas are offered as a list or the saved area is selected. Mobile, Aadhaar and PAN
 * watchers post duplicate checks through checkValidation.
 */
package com.lorvivio.app.electrician.fragments;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.lorvivio.app.electrician.Common.AppStatus;
import com.lorvivio.app.electrician.Common.EncryptionUtility;
import com.lorvivio.app.electrician.Common.ServiceHandler;
import com.lorvivio.app.electrician.HomeActivity;
import com.lorvivio.app.electrician.R;
import com.lorvivio.app.electrician.Services.Utility;
import com.lorvivio.app.electrician.alerts.MyAlertDialogFragment;
import com.lorvivio.app.electrician.models.Files;
import com.lorvivio.app.electrician.models.RegistrationMandatoryModel;
import com.lorvivio.app.electrician.preferences.AppPreferences;
import com.jsibbold.zoomage.ZoomageView;

import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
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
 * All form state lives in instance fields that several network callbacks write. The location codes
 * S_code, D_code, C_code and A_code are overwritten by GetProfileDetails, GetAreaByPin and the
 * dropdown listeners, so whichever of these ran last decides the codes that the next
 * getPincodeService call sends.
 */
public class ProfileTest extends Fragment implements View.OnClickListener
{
    private static final int IMAGE_PICK = 1;
    private static final int PERMISSION_REQUEST_CODE_NEW = 1;
    private static final int REQUEST_CAPTURE_IMAGE = 100;
    private static final String SAMPLE_CROPPED_IMAGE_NAME = "SampleCropImage";
    /**
     * Keys of the response envelope that checkValidation reads. The other callbacks in this class
     * read the same three key strings as literals, so a change to the envelope has to be made in
     * both places.
     */
    public static final String TAG_CODE = "ResponseCode";
    public static final String TAG_DATA = "ResponseData";
    public static final String TAG_MESSAGE = "ResponseMessage";
    private static String imageEncoded;
    // Aadhaar Validation
    private static boolean isValidAadhar;
    // Pan Validation
    private static boolean isValidPan;
    public static String selectedImagePath = "";

    /**
     * The inflated layout; initialization looks up every view from it, so it must be assigned
     * before initialization runs.
     */
    private View rootView;

    /**
     * Plain text inputs. initialization disables and unfocuses most of them, and setEnable turns
     * them back on once the user confirms editing.
     */
    private EditText Prof_textElectricianName, Prof_textOMobile, Prof_otpText, Prof_userStatusTxt, Prof_TextLorvivioId, Prof_edt_email, Prof_comAddress,
            Prof_parAddress, edt_Prof_branch_name, edt_Prof_pan_no, edt_Prof_adhar_no, Prof_driving_license_no, Prof_voter_id_no, edt_Prof_parent_mobile,
            Prof_textInsuranceStatus, Prof_DOB, Prof_aadhar_back, Prof_textAddress, Prof_textOwnerName, edt_Prof_gst_no, bank_status_txt,
            textAddress2, textCustID, textRegDate, textRegSource, textUserStatus;
    /**
     * Dropdown-capable inputs. The location ones get their suggestions from GetAreaByPin and
     * getPincodeService, and the nominee ones get theirs from the fixed lists built in
     * initialization.
     */
    private AutoCompleteTextView Prof_textUserType, textUserSubType, textUserType, Prof_textState, Prof_textDistrict, Prof_textCity, Prof_textArea, Prof_textPinCode,
            Prof_textParent, Prof_textFirm, Prof_auto_gst, Prof_nominee_relation, Prof_nominee_id_proof;
    private ImageButton Prof_btnuserType, Prof_btnParent, Prof_btnsubUserType, Prof_btnState, Prof_btnDistrict, Prof_btnCity, Prof_btnArea, Prof_btnReset, prof_btnPin,
            Prof_btnGST, Prof_btnfirmType, Prof_nominee_relation_btn, Prof_nominee_id_proof_btn, Prof_userStatusBtn;
    /**
     * Section containers whose visibility is switched. Most start GONE and are shown only when the
     * profile reply or a dropdown choice calls for them.
     */
    LinearLayout aadhar_lay, pan_lay, driving_lay, voter_lay, OTP_lay, aadhar_no_txt_lay, driving_no_txt_lay, voter_no_txt_lay, pan_no_txt_lay, nominee_driving_layout, nominee_voter_layout,
            nominee_aadhaar_layout, nominee_pan_layout, insurance_layout;
    private int day, month, year;
    /**
     * Date of birth after conversion to dd-MM-yyyy. If the server date fails to parse, the field
     * keeps its earlier value, which is null on the first load, and Prof_DOB is then given that
     * value.
     */
    String Prof_DobStr;
    private CheckBox insurance_checkbox;

    /**
     * StatesCode has to line up index by index with listStates, because the state item listener
     * finds the chosen name's position in listStates and reads the code at that same position.
     */
    String[] States, StatesCode, Pincodes;
    String D_code, S_code, C_code, A_code, Type, s_RetailerParentCode, s_UserSubTypeCode, s_StatusParentChild, BranchNAME = "";
    private Button btn_Prof_submit, dlImgfrontBtn, dlImgbackBtn, voterfrontBtn, voterBackBtn, adhaarfrontBtn, adhaarBackBtn, panBtn;
    private ImageView Prof_driving_img_front, Prof_driving_img_back, Prof_voter_img_front, Prof_voter_img_back, Prof_aadhar_image_front, Prof_aadhar_image_back, Prof_pan_Image;

    private String actionType = "";
    String mandatory;

    /**
     * s_Area and s_AreaCode are filled together by GetAreaByPin, one slot per returned row, so one
     * index names an area and its code. The area dropdown's position is used directly as that
     * index.
     */
    String[] s_Districts, s_DCodes, s_City, s_CityCode, s_Area, s_AreaCode;
    ArrayList<String> listStates, listDistrict, listCity, listArea;
    private Utility utility;
    String responseCodeReg, responseMsgReg, responseDataReg;
    String responseDataStr, data;

    /**
     * Area code saved in the profile. While isAreabypin is false, GetAreaByPin uses it to choose
     * which returned area name goes into the area field.
     */
    String AreaCode;
    /**
     * False while the screen restores saved data. The pin watcher sets it true when the pin field
     * becomes empty, and from then on a six-digit pin triggers GetAreaByPin with an area dropdown.
     * GetAreaByPin and getPincodeService set it false again, so a pin written back by code starts
     * no further lookup.
     */
    boolean isAreabypin = false;

    private Uri photoURI;

    private File photoFile;
    JSONObject JsonFinal, d_json;
    String docCode, docName, docNO, fileNameStr;
    File compresedFile;
    private String imageFilePath = "";
    /**
     * The zoom dialog currently open. It is kept here so the close icon's listener, created in
     * setZoomImage, can dismiss it. Each new zoom dialog replaces the reference.
     */
    private AlertDialog update_alert;
    String imageInDialog;

    /**
     * Root scroll view. Its alpha of 0.5 marks read-only mode, and showAlertEdit raises it to 1.0.
     */
    ScrollView Mainscr;

    private boolean is_pan_image = false, is_aadhar_image = false, is_gst_image = false, is_other_image = false, is_shop_image = false, is_owner_image = false;

    private Button chequeBtn;

    //Account detail
    LinearLayout bank_detail_layout, bank_status_lay, bank_acc_no_lay, bank_ifsc_lay, bank_name_lay, bank_add_lay, bank_acc_holder_lay, bank_cheque_img_lay;
    private CheckBox bank_detail_checkbox;
    private ImageView Prof_cheque_Image;
    /**
     * scanDocImageBank holds the cheque scan's file name from the reply. It is appended to the
     * document base address when the cheque image is downloaded.
     */
    String bankAccStr, bankIFSCStr, bankNameStr, bankAddStr, accHolderNameStr, scanDocImageBank;
    EditText acc_holder_name_txt, bank_acc_no_txt, bank_ifsc_code_txt, bank_name_txt, bank_address_acc_txt, bank_status;
    /**
     * Set true once the user confirms editing in showAlertEdit.
     */
    boolean isshowDropdown = false;
    JSONArray jsonFileArray = new JSONArray();
    String imageViewType = "";

    String image_driving_front_str = "", image_driving_back_str = "", image_voter_front_str = "", image_voter_back_str = "", image_aadhaar_front_str = "", image_aadhaar_back_str = "",
            image_pan_str = "", image_cheque_str = "";

    ArrayList<Files> file;
    ArrayList<RegistrationMandatoryModel> registrationMandatoryModels, mandatoryList;

    /**
     * Read from AppPreferences in initialization. It goes through EncryptionUtility.encrypt in the
     * profile request and is sent as plain text in every duplicate-check body.
     */
    private String UserCode = "";
    public String documentName = "documentName";
    public String documentNo = "documentNo";
    public String fileName = "fileName";
    public Boolean IsActive = false;
    String NAME_PATTERN = "^[a-zA-Z ]+$";
    String emailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";
    String ifscPattern = "[A-Z|a-z]{4}0[A-Z|a-z|0-9]{6}";
    ProgressDialog progress1 = null;
    String nom_driving_front_str = "", nom_driving_back_str = "", nom_voter_front_str = "", nom_voter_back_str = "", nom_aadhaar_front_str = "", nom_aadhaar_back_str = "",
            nom_pan_str = "";

    private ImageView iv_deleteShopImage, iv_deleteGstImage, iv_deleteOtherImage, iv_deleteAdharImage, iv_deletePanImage, ic_deleteOwnerImage;

    //nominee image
    ImageView nominee_driving_image_front, nominee_driving_image_back, nominee_voter_image_front, nominee_voter_image_back, nominee_aadhar_image_front, nominee_aadhar_image_back, nominee_pan_image;
    Button nominee_driving_front_btn, nominee_driving_back_btn, nominee_voter_front_btn, nominee_voter_back_btn, nominee_aadhar_front_btn, nominee_aadhar_back_btn, nominee_pan_btn, getOtpBtn;
    EditText nominee_name_txt, nominee_dob_txt, nominee_identity_proof_no_txt;

    //Defined Profile Details
    String elecName, elecNameStr, elecMobileNo, elecPhoneNo, elecEmailStr, elecBranchStr, elecComStr, elecParStr, elecPinCodeStr, elecAreaStr, elecCityStr, elecDistStr, elecStateStr, elecDOBStr,
            elecDrivingLicenceStr, elecVoterStr, elecAadhaarStr, elecPanStr, cardType, mobile, nomNameStr, nomRelationStr, nomDOBStr, nomIdentityStr, nomIdentityNoStr,
            nominee_pan_proof_str, nominee_aadhaar_proof_str, nominee_driving_proof_str, nominee_voter_proof_str, nominee_proof_str;

    /**
     * Endpoint used by getPincodeService, which posts the four location codes and receives the
     * pins of that area.
     */
    private String strPinUrl = "https://api.example/api/GEO/GetOtherDetailsByArea";
    /**
     * Endpoint used by checkValidation for mobile, Aadhaar and PAN duplicate checks.
     */
    private String strUserValidationUrl = "https://api.example/api/EmployeeUser/ChkAllDuplicate";
    LinearLayout nominee_insurance_lay, nominee_name_lay, nominee_id_proof_lay, nominee_id_proof_no_lay, nominee_relation_lay, nominee_dob_lay;
    private TextView tv_profileVerfied, tv_header1, tv_msg, tv_createdby, tv_lastActionDate, tv_verifiedby, tv_kamName, tv_userCStatus;

    /**
     * One calendar shared by both date pickers. Each picker writes its chosen date here and opens
     * on the date stored here, so the nominee picker starts at whatever date was last picked in
     * either picker.
     */
    private Calendar mcalendar;
    private ArrayList<String> listNomineeProof, listNomineeRelation;
    /**
     * nomineeDobStr holds the nominee date after conversion to dd-MM-yyyy and keeps its previous
     * value when parsing fails.
     */
    String nomineeRelation, nomineeDobStr, nomineeDocImageStr, nomineeDocBackImageStr;
    Switch tv_Prof_edit;

    private String ActionTypes = "Insert";

    String ImageDrivingFront = "", ImageDrivingBack = "", ImageVoterFront = "", ImageVoterBack = "", ImageAdharFront = "", ImageAdharBack = "", ImagePan = "";
    String NomImageDrivingFront = "", NomImageDrivingBack = "", NomImageVoterFront = "", NomImageVoterBack = "", NomImageAdharFront = "", NomImageAdharBack = "", NOmImagePan = "";
    String ImageCheque = "", ImageGst = "", ImageShop = "", ImageOwner = "", ImageOther = "";

    /**
     * Inflates the layout, runs initialization and dims the scroll view to half opacity as the
     * read-only look. showAlertEdit restores full opacity when editing starts.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView =  inflater.inflate(R.layout.fragment_profile_test_new, container, false);
        // initialization has to run before setAlpha because Mainscr is only assigned inside it.
        // Calling setAlpha first would dereference a null field.
        initialization();
        Mainscr.setAlpha(0.5f);

        return rootView;
    }

    /**
     * Binds views, builds the fixed nominee choice lists, locks every input, attaches all
     * listeners and, if online, starts the profile request. The request is asynchronous, so every
     * watcher and listener registered later in this method is already in place when the reply
     * fills the fields.
     */
    private void initialization() {
        // The stored user code is read before anything that sends it. The next statement casts the
        // host activity to HomeActivity, so this fragment can only be attached to that activity;
        // any other host throws ClassCastException.
        UserCode = AppPreferences.getInstance().get(getActivity(), "usercode");
        ((HomeActivity) getActivity()).setVisibile(View.GONE, View.VISIBLE);
        // Lists and containers start empty. listStates, listDistrict and listCity are only
        // consulted by the state, district and city item listeners.
        registrationMandatoryModels = new ArrayList<>();
        listStates = new ArrayList<String>();
        listDistrict = new ArrayList<String>();
        listCity = new ArrayList<String>();
        listArea = new ArrayList<String>();
        file = new ArrayList<>();
        // JsonFinal and utility are created before any listener can fire. utility.checkInternet
        // gates both checkValidation and getPincodeService.
        JsonFinal = new JSONObject();
        utility = new Utility(getActivity());
        mcalendar = Calendar.getInstance();

        listNomineeRelation = new ArrayList<String>();
        listNomineeProof = new ArrayList<String>();
        // Eight fixed relation labels, shown by both the relation text field and its button
        // through a fresh ArrayAdapter on every tap.
        listNomineeRelation.add("FATHER");
        listNomineeRelation.add("MOTHER");
        listNomineeRelation.add("HUSBAND");
        listNomineeRelation.add("WIFE");
        listNomineeRelation.add("BROTHER");
        listNomineeRelation.add("SISTER");
        listNomineeRelation.add("SON");
        listNomineeRelation.add("DAUGHTER");

        // Four fixed proof labels. The nominee proof item listeners compare the chosen text
        // against these same words, ignoring case, to decide which nominee image section is shown,
        // so renaming one here requires the same change there.
        listNomineeProof.add("DRIVING LICENCE");
        listNomineeProof.add("VOTER ID");
        listNomineeProof.add("AADHAAR CARD");
        listNomineeProof.add("PAN CARD");

        // Mainscr is assigned here and dimmed in onCreateView right after this method returns.
        Mainscr = (ScrollView) rootView.findViewById(R.id.scrollMain);
        tv_Prof_edit = (Switch) rootView.findViewById(R.id.tv_Prof_edit);

        // The lookups below all cast the view found under each id. A layout whose view under one
        // of these ids has a different type fails here with ClassCastException.
        Prof_textElectricianName = (EditText) rootView.findViewById(R.id.Prof_textElectricianName);
        Prof_textOMobile = (EditText) rootView.findViewById(R.id.Prof_textOMobile);
        Prof_otpText = (EditText) rootView.findViewById(R.id.Prof_opt_txt);
        Prof_textUserType = (AutoCompleteTextView) rootView.findViewById(R.id.Prof_textUserType);
        Prof_btnuserType = rootView.findViewById(R.id.Prof_btnUserType);
        Prof_userStatusTxt = (EditText) rootView.findViewById(R.id.Prof_textUserStatus);
        Prof_TextLorvivioId = (EditText) rootView.findViewById(R.id.Prof_textLorvivioId);
        Prof_edt_email = (EditText) rootView.findViewById(R.id.Prof_edt_email);
        Prof_comAddress = (EditText) rootView.findViewById(R.id.Prof_comAddress);
        Prof_parAddress = (EditText) rootView.findViewById(R.id.parAddress);
        Prof_DOB=(EditText)rootView.findViewById(R.id.prof_dob);
        OTP_lay=(LinearLayout) rootView.findViewById(R.id.OTP_lay);


        // Writes the picked date into the shared mcalendar and shows it as dd-MM-yyyy. DatePicker
        // months start at 0, as Calendar.MONTH does, so they pass straight through: year 1990,
        // month 2, day 5 becomes "05-03-1990".
        DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
                mcalendar.set(Calendar.YEAR, selectedYear);
                mcalendar.set(Calendar.MONTH, selectedMonth);
                mcalendar.set(Calendar.DAY_OF_MONTH, selectedDay);

                String myFormat = "dd-MM-yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

                // Locale.US keeps the digits ASCII whatever the device language is.
                Prof_DOB.setText(sdf.format(mcalendar.getTime()));
            }
        };

        // The date of birth field opens a picker instead of taking typed text. The field is
        // disabled until setEnable runs, so taps only reach this listener after editing is
        // confirmed.
        Prof_DOB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first means the field stays empty if the picker is dismissed without a
                // choice, because onDateSet is not called then.
                Prof_DOB.setText("");
                // The picker opens on the date currently held in mcalendar: today on first use,
                // otherwise the last date picked in either picker.
                new DatePickerDialog(getActivity(), datePickerListener, mcalendar
                        .get(Calendar.YEAR), mcalendar.get(Calendar.MONTH),
                        mcalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });


        // Location fields. Their text and codes come from GetProfileDetails, GetAreaByPin and
        // getPincodeService rather than from typing.
        edt_Prof_branch_name = (EditText) rootView.findViewById(R.id.edt_Prof_branch_name);
        Prof_textState = (AutoCompleteTextView) rootView.findViewById(R.id.Prof_textState);
        Prof_textDistrict = (AutoCompleteTextView) rootView.findViewById(R.id.Prof_textDistrict);
        Prof_textCity = (AutoCompleteTextView) rootView.findViewById(R.id.Prof_textCity);
        Prof_textArea = (AutoCompleteTextView) rootView.findViewById(R.id.Prof_textArea);
        Prof_btnState = (ImageButton) rootView.findViewById(R.id.Prof_btnState);
        Prof_btnDistrict = (ImageButton) rootView.findViewById(R.id.Prof_btnDistrict);
        Prof_btnCity = (ImageButton) rootView.findViewById(R.id.Prof_btnCity);
        Prof_btnArea = (ImageButton) rootView.findViewById(R.id.Prof_btnArea);
        Prof_btnReset = (ImageButton) rootView.findViewById(R.id.Prof_btnPinreset);
        prof_btnPin = (ImageButton) rootView.findViewById(R.id.Prof_btnPinCOde);
        Prof_textPinCode = (AutoCompleteTextView) rootView.findViewById(R.id.Prof_textPinCode);

        //User Details ID No

        //Driving License
        driving_no_txt_lay = (LinearLayout) rootView.findViewById(R.id.dl_no_txt_lay);
        // ID number rows start hidden. GetProfileDetails shows a row only when the reply holds a
        // document of that type.
        driving_no_txt_lay.setVisibility(View.GONE);

        //Voter ID
        voter_no_txt_lay = (LinearLayout) rootView.findViewById(R.id.voter_id_no_txt_lay);
        voter_no_txt_lay.setVisibility(View.GONE);

        //Aadhaar
        aadhar_no_txt_lay = (LinearLayout) rootView.findViewById(R.id.aadhar_no_txt_lay);
        aadhar_no_txt_lay.setVisibility(View.GONE);

        //PAN Card
        pan_no_txt_lay = (LinearLayout) rootView.findViewById(R.id.pan_no_text_lay);
        pan_no_txt_lay.setVisibility(View.GONE);

        Prof_driving_license_no = (EditText) rootView.findViewById(R.id.edt_Prof_driving_license_no);
        Prof_voter_id_no = (EditText) rootView.findViewById(R.id.edt_Prof_voter_id_no);
        edt_Prof_adhar_no = (EditText) rootView.findViewById(R.id.edt_Prof_adhar_no);
        edt_Prof_pan_no = (EditText) rootView.findViewById(R.id.edt_Prof_pan_no);

        //Upload Doc
        driving_lay = rootView.findViewById(R.id.driving_layout);
        // Document image sections start hidden and are revealed by the same document codes as the
        // number rows above.
        driving_lay.setVisibility(View.GONE);
        voter_lay = rootView.findViewById(R.id.voter_layout);
        voter_lay.setVisibility(View.GONE);
        aadhar_lay = rootView.findViewById(R.id.aadhar_layout);
        aadhar_lay.setVisibility(View.GONE);
        pan_lay = rootView.findViewById(R.id.pan_layout);
        pan_lay.setVisibility(View.GONE);

        //Nominee
        insurance_checkbox = (CheckBox) rootView.findViewById(R.id.insurance_checkbox);
        // Nominee rows start hidden. GetProfileDetails shows the name, relation, status and date
        // rows only when NomineeName has text.
        insurance_layout = (LinearLayout) rootView.findViewById(R.id.insurance_lay);
        nominee_insurance_lay = (LinearLayout) rootView.findViewById(R.id.nominee_insurance_status_lay);
        nominee_insurance_lay.setVisibility(View.GONE);
        nominee_name_lay = (LinearLayout) rootView.findViewById(R.id.nominee_name_lay);
        nominee_name_lay.setVisibility(View.GONE);
        nominee_relation_lay = (LinearLayout) rootView.findViewById(R.id.nominee_ralation_lay);
        nominee_relation_lay.setVisibility(View.GONE);
        nominee_dob_lay = (LinearLayout) rootView.findViewById(R.id.nominee_dob_lay);
        nominee_dob_lay.setVisibility(View.GONE);
        nominee_id_proof_lay = (LinearLayout) rootView.findViewById(R.id.nominee_id_proof_lay);
        nominee_id_proof_lay.setVisibility(View.GONE);
        nominee_id_proof_no_lay = (LinearLayout) rootView.findViewById(R.id.nominee_id_proof_no_lay);
        nominee_id_proof_no_lay.setVisibility(View.GONE);

        // Nominee text inputs, filled from the reply when the nominee section is shown.
        Prof_textInsuranceStatus = (EditText) rootView.findViewById(R.id.Prof_nominee_isurance_status);
        nominee_name_txt = (EditText) rootView.findViewById(R.id.Prof_nominee_name);
        Prof_nominee_relation = (AutoCompleteTextView) rootView.findViewById(R.id.Prof_nominee_relation);
        Prof_nominee_relation_btn=(ImageButton)rootView.findViewById(R.id.Prof_nominee_relation_btn);
        nominee_dob_txt = (EditText) rootView.findViewById(R.id.Prof_nominee_DOB);

        // Second date listener, identical to the first except that it writes into the nominee date
        // field. It shares mcalendar with the first.
        DatePickerDialog.OnDateSetListener datePickerListener1 = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
                mcalendar.set(Calendar.YEAR, selectedYear);
                mcalendar.set(Calendar.MONTH, selectedMonth);
                mcalendar.set(Calendar.DAY_OF_MONTH, selectedDay);

                String myFormat = "dd-MM-yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

                nominee_dob_txt.setText(sdf.format(mcalendar.getTime()));
            }
        };

        // As with the date of birth, the nominee date field is cleared and then replaced by the
        // picker's choice.
        nominee_dob_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nominee_dob_txt.setText("");
                new DatePickerDialog(getActivity(), datePickerListener1, mcalendar
                        .get(Calendar.YEAR), mcalendar.get(Calendar.MONTH),
                        mcalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // The nominee proof type chosen here decides which of the four nominee image sections
        // below becomes visible.
        Prof_nominee_id_proof = (AutoCompleteTextView) rootView.findViewById(R.id.Prof_nominee_proof);
        Prof_nominee_id_proof_btn =(ImageButton) rootView.findViewById(R.id.Prof_nominee_proof_btn);
        nominee_identity_proof_no_txt = (EditText) rootView.findViewById(R.id.Prof_nominee_proof_no);

        //Nominee Image
        nominee_driving_layout = rootView.findViewById(R.id.nominee_driving_layout);
        nominee_driving_layout.setVisibility(View.GONE);
        nominee_voter_layout = rootView.findViewById(R.id.nominee_voter_layout);
        nominee_voter_layout.setVisibility(View.GONE);
        nominee_aadhaar_layout = rootView.findViewById(R.id.nominee_aadhar_layout);
        nominee_aadhaar_layout.setVisibility(View.GONE);
        nominee_pan_layout = rootView.findViewById(R.id.nominee_pan_layout);
        nominee_pan_layout.setVisibility(View.GONE);

        // Nominee image views. Each gets its own tap-to-zoom listener further down.
        nominee_driving_image_front = (ImageView) rootView.findViewById(R.id.img_nominee_driving_front);
        nominee_driving_image_back = (ImageView) rootView.findViewById(R.id.img_nominee_driving_back);
        nominee_voter_image_front = (ImageView) rootView.findViewById(R.id.img_nominee_voter_id_front);
        nominee_voter_image_back = (ImageView) rootView.findViewById(R.id.img_nominee_voter_id_back);
        nominee_aadhar_image_front = (ImageView) rootView.findViewById(R.id.img_nominee_aadhar_front);
        nominee_aadhar_image_back = (ImageView) rootView.findViewById(R.id.img_nominee_aadhar_back);
        nominee_pan_image = (ImageView) rootView.findViewById(R.id.img_nominee_pan);


        // Nominee image buttons. They start disabled and are enabled by setEnable.
        nominee_driving_front_btn = (Button) rootView.findViewById(R.id.lay_nominee_driving_front_btn);
        nominee_driving_back_btn = (Button) rootView.findViewById(R.id.lay_nominee_drving_back_btn);
        nominee_voter_front_btn = (Button) rootView.findViewById(R.id.lay_nominee_voter_id_front_btn);
        nominee_voter_back_btn = (Button) rootView.findViewById(R.id.lay_nominee_voter_id_back_btn);
        nominee_aadhar_front_btn = (Button) rootView.findViewById(R.id.lay_nominee_aadhar_front_btn);
        nominee_aadhar_back_btn = (Button) rootView.findViewById(R.id.lay_nominee_aadhar_back_btn);
        nominee_pan_btn = (Button) rootView.findViewById(R.id.lay_nominee_pan_btn);

        //Account Details
        bank_detail_checkbox = (CheckBox) rootView.findViewById(R.id.bank_detail_checkbox);
        // The bank checkbox stays visible while every bank row below is hidden. GetProfileDetails
        // ticks the box and shows the rows when the reply carries bank data or a rejected status.
        bank_detail_checkbox.setVisibility(View.VISIBLE);
        bank_detail_layout = rootView.findViewById(R.id.bank_details_lay);

        bank_status_lay = rootView.findViewById(R.id.bank_status);
        bank_status_lay.setVisibility(View.GONE);
        bank_acc_no_lay = rootView.findViewById(R.id.bank_acc__no_lay);
        bank_acc_no_lay.setVisibility(View.GONE);
        bank_ifsc_lay = rootView.findViewById(R.id.bank_ifsc_lay);
        bank_ifsc_lay.setVisibility(View.GONE);
        bank_name_lay = rootView.findViewById(R.id.bank_name_lay);
        bank_name_lay.setVisibility(View.GONE);
        bank_add_lay = rootView.findViewById(R.id.bank_add_lay);
        bank_add_lay.setVisibility(View.GONE);
        bank_acc_holder_lay = rootView.findViewById(R.id.bank_acc_holder_name_lay);
        bank_acc_holder_lay.setVisibility(View.GONE);
        bank_cheque_img_lay = rootView.findViewById(R.id.bank_cheque_img_lay);
        bank_cheque_img_lay.setVisibility(View.GONE);

        // Bank inputs, filled from the reply unless the account status is Reject.
        bank_status_txt = (EditText) rootView.findViewById(R.id.Prof_bank_status_txt);
        bank_acc_no_txt = (EditText) rootView.findViewById(R.id.Prof_bank_acc_no);
        bank_ifsc_code_txt = (EditText) rootView.findViewById(R.id.Prof_ifsc_code);
        bank_name_txt = (EditText) rootView.findViewById(R.id.Prof_bank_name);
        bank_address_acc_txt = (EditText) rootView.findViewById(R.id.Prof_bank_address);
        acc_holder_name_txt = (EditText) rootView.findViewById(R.id.Prof_account_name);
        chequeBtn = (Button) rootView.findViewById(R.id.lay_Prof_checque);
        Prof_cheque_Image = (ImageView) rootView.findViewById(R.id.img_Prof_cheque);
        // Submit button. showAlertEdit makes it visible when editing starts; this method leaves
        // its visibility as set by the layout.
        btn_Prof_submit = (Button) rootView.findViewById(R.id.btn_Prof_submit);

        // Own document image buttons. They are disabled below and enabled by setEnable.
        dlImgfrontBtn = (Button) rootView.findViewById(R.id.lay_Prof_driving_front_btn);
        dlImgbackBtn = (Button) rootView.findViewById(R.id.lay_Prof_drving_back_btn);
        voterfrontBtn = (Button) rootView.findViewById(R.id.lay_Prof_voder_id_front_btn);
        voterBackBtn = (Button) rootView.findViewById(R.id.lay_Prof_voter_id_back_btn);
        adhaarfrontBtn = (Button) rootView.findViewById(R.id.lay_Prof_adhar_front_btn);
        adhaarBackBtn = (Button) rootView.findViewById(R.id.lay_Prof_adhar_back_btn);
        panBtn = (Button) rootView.findViewById(R.id.lay_Prof_pan);

        // Own document image views. DownLoadImageTask fills them, and a tap opens the zoom dialog.
        Prof_driving_img_front = (ImageView) rootView.findViewById(R.id.img_prof_driving_front);
        Prof_driving_img_back = (ImageView) rootView.findViewById(R.id.img_prof_driving_back);
        Prof_voter_img_front = (ImageView) rootView.findViewById(R.id.img_Prof_voter_id_front);
        Prof_voter_img_back = (ImageView) rootView.findViewById(R.id.img_Prof_voter_id_back);
        Prof_aadhar_image_front = (ImageView) rootView.findViewById(R.id.img_Prof_aadhar_front);
        Prof_aadhar_image_back = (ImageView) rootView.findViewById(R.id.img_Prof_aadhar_back);
        Prof_pan_Image = (ImageView) rootView.findViewById(R.id.img_Prof_pan);

        // Read-only lock: each input gets setFocusable(false) and setEnabled(false). setEnable
        // reverses every pair in this block when the user confirms editing.
        Prof_textElectricianName.setFocusable(false);
        Prof_textElectricianName.setEnabled(false);
        Prof_textOMobile.setFocusable(false);
        Prof_textOMobile.setEnabled(false);
        Prof_edt_email.setFocusable(false);
        Prof_edt_email.setEnabled(false);
        Prof_textUserType.setFocusable(false);
        Prof_textUserType.setEnabled(false);
        Prof_btnuserType.setFocusable(false);
        Prof_btnuserType.setEnabled(false);
        Prof_userStatusTxt.setFocusable(false);
        Prof_userStatusTxt.setEnabled(false);
        Prof_TextLorvivioId.setFocusable(false);
        Prof_TextLorvivioId.setEnabled(false);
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

        // ID numbers are locked too. Locking does not stop code from calling setText on them, so
        // their watchers still fire when the profile reply fills them.
        Prof_driving_license_no.setFocusable(false);
        Prof_driving_license_no.setEnabled(false);
        Prof_voter_id_no.setFocusable(false);
        Prof_voter_id_no.setEnabled(false);
        edt_Prof_adhar_no.setFocusable(false);
        edt_Prof_adhar_no.setEnabled(false);
        edt_Prof_pan_no.setFocusable(false);
        edt_Prof_pan_no.setEnabled(false);

        //Driving
        dlImgfrontBtn.setFocusable(false);
        // Own document image buttons locked until editing.
        dlImgfrontBtn.setEnabled(false);
        dlImgbackBtn.setFocusable(false);
        dlImgbackBtn.setEnabled(false);
        voterfrontBtn.setFocusable(false);
        voterfrontBtn.setEnabled(false);
        voterBackBtn.setFocusable(false);
        voterBackBtn.setEnabled(false);
        adhaarfrontBtn.setFocusable(false);
        adhaarfrontBtn.setEnabled(false);
        adhaarBackBtn.setFocusable(false);
        adhaarBackBtn.setEnabled(false);
        panBtn.setFocusable(false);
        panBtn.setEnabled(false);

        // Nominee inputs and pickers locked until editing.
        insurance_checkbox.setFocusable(false);
        insurance_checkbox.setEnabled(false);
        Prof_textInsuranceStatus.setFocusable(false);
        Prof_textInsuranceStatus.setEnabled(false);
        nominee_name_txt.setFocusable(false);
        nominee_name_txt.setEnabled(false);
        Prof_nominee_relation.setFocusable(false);
        Prof_nominee_relation.setEnabled(false);
        Prof_nominee_relation_btn.setFocusable(false);
        Prof_nominee_relation_btn.setEnabled(false);
        nominee_dob_txt.setFocusable(false);
        nominee_dob_txt.setEnabled(false);
        Prof_nominee_id_proof.setFocusable(false);
        Prof_nominee_id_proof.setEnabled(false);
        Prof_nominee_id_proof_btn.setFocusable(false);
        Prof_nominee_id_proof_btn.setEnabled(false);
        nominee_identity_proof_no_txt.setFocusable(false);
        nominee_identity_proof_no_txt.setEnabled(false);

        // Nominee image buttons locked until editing.
        nominee_driving_front_btn.setFocusable(false);
        nominee_driving_front_btn.setEnabled(false);
        nominee_driving_back_btn.setFocusable(false);
        nominee_driving_back_btn.setEnabled(false);
        nominee_voter_front_btn.setFocusable(false);
        nominee_voter_front_btn.setEnabled(false);
        nominee_voter_back_btn.setFocusable(false);
        nominee_voter_back_btn.setEnabled(false);
        nominee_aadhar_front_btn.setFocusable(false);
        nominee_aadhar_front_btn.setEnabled(false);
        nominee_aadhar_back_btn.setFocusable(false);
        nominee_aadhar_back_btn.setEnabled(false);
        nominee_pan_btn.setFocusable(false);
        nominee_pan_btn.setEnabled(false);


        // Bank inputs and the cheque button locked until editing.
        bank_detail_checkbox.setFocusable(false);
        bank_detail_checkbox.setEnabled(false);
        bank_acc_no_txt.setFocusable(false);
        bank_acc_no_txt.setEnabled(false);
        bank_ifsc_code_txt.setFocusable(false);
        bank_ifsc_code_txt.setEnabled(false);
        bank_name_txt.setFocusable(false);
        bank_name_txt.setEnabled(false);
        bank_address_acc_txt.setFocusable(false);
        bank_address_acc_txt.setEnabled(false);
        acc_holder_name_txt.setFocusable(false);
        acc_holder_name_txt.setEnabled(false);
        chequeBtn.setFocusable(false);
        chequeBtn.setEnabled(false);

        // These views hand their clicks to this fragment's own onClick.
        insurance_checkbox.setOnClickListener(this);
        bank_detail_checkbox.setOnClickListener(this);

        // Location fields and their buttons are registered with this fragment as click handler;
        // the dropdowns themselves are driven by the item listeners and lookups below.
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
        //driving
        dlImgfrontBtn.setOnClickListener(this);
        // Document, cheque and nominee image buttons are also routed to this fragment's onClick.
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

        // Suppresses the text-selection menu on the location fields; see disableCopy.
        disableCopy(Prof_textState);
        disableCopy(Prof_textCity);
        disableCopy(Prof_textDistrict);
        disableCopy(Prof_textArea);
        disableCopy(Prof_textPinCode);

        // The profile is requested only when online. Offline, the form stays empty and dimmed.
        if(AppStatus.getInstance(getActivity()).isOnline()) {
            GetProfileDetails();
        }


        // Opens the zoom dialog only when the view already holds a drawable; otherwise a toast
        // says no image is attached. The same check repeats for every document, nominee and cheque
        // image below.
        Prof_driving_img_front.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getDrawable stays null until DownLoadImageTask sets a bitmap, so a tap before
                // the download finishes shows the toast.
                if (Prof_driving_img_front.getDrawable() != null){
                    imageInDialog = ImageDrivingFront;
                    setZoomImage(Prof_driving_img_front);
                }
                else {
                    Toast.makeText(getActivity(), R.string.no_image_attached, Toast.LENGTH_SHORT).show();
                }
            }
        });

        Prof_driving_img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Prof_driving_img_back.getDrawable() != null){
                    imageInDialog = ImageDrivingBack;
                    setZoomImage(Prof_driving_img_back);
                }
                else {
                    Toast.makeText(getActivity(), R.string.no_image_attached, Toast.LENGTH_SHORT).show();
                }
            }
        });

        Prof_voter_img_front.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Prof_voter_img_front.getDrawable() != null){
                    imageInDialog = ImageVoterFront;
                    setZoomImage(Prof_voter_img_front);
                }
                else {
                    Toast.makeText(getActivity(), R.string.no_image_attached, Toast.LENGTH_SHORT).show();
                }
            }
        });

        Prof_voter_img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Prof_voter_img_back.getDrawable() != null){
                    imageInDialog = ImageVoterBack;
                    setZoomImage(Prof_voter_img_back);
                }
                else {
                    Toast.makeText(getActivity(), R.string.no_image_attached, Toast.LENGTH_SHORT).show();
                }
            }
        });

        Prof_aadhar_image_front.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Prof_aadhar_image_front.getDrawable() != null){
                    imageInDialog = ImageAdharFront;
                    setZoomImage(Prof_aadhar_image_front);
                }
                else {
                    Toast.makeText(getActivity(), R.string.no_image_attached, Toast.LENGTH_SHORT).show();
                }
            }
        });

        Prof_aadhar_image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Prof_aadhar_image_back.getDrawable() != null){
                    imageInDialog = ImageAdharBack;
                    setZoomImage(Prof_aadhar_image_back);
                }
                else {
                    Toast.makeText(getActivity(), R.string.no_image_attached, Toast.LENGTH_SHORT).show();
                }
            }
        });

        Prof_pan_Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Prof_pan_Image.getDrawable() != null){
                    imageInDialog = ImagePan;
                    setZoomImage(Prof_pan_Image);
                }
                else {
                    Toast.makeText(getActivity(), R.string.no_image_attached, Toast.LENGTH_SHORT).show();
                }
            }
        });
        //Nominee Images
        nominee_driving_image_front.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nominee images follow the same check-then-zoom rule as the user's own document
                // images.
                if (nominee_driving_image_front.getDrawable() != null){
                    imageInDialog = NomImageDrivingFront;
                    setZoomImage(nominee_driving_image_front);
                }
                else {
                    Toast.makeText(getActivity(), R.string.no_image_attached, Toast.LENGTH_SHORT).show();
                }
            }
        });

        nominee_driving_image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nominee_driving_image_back.getDrawable() != null){
                    imageInDialog = NomImageDrivingBack;
                    setZoomImage(nominee_driving_image_back);
                }
                else {
                    Toast.makeText(getActivity(), R.string.no_image_attached, Toast.LENGTH_SHORT).show();
                }
            }
        });

        nominee_voter_image_front.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nominee_voter_image_front.getDrawable() != null){
                    imageInDialog = NomImageVoterFront;
                    setZoomImage(nominee_voter_image_front);
                }
                else {
                    Toast.makeText(getActivity(), R.string.no_image_attached, Toast.LENGTH_SHORT).show();
                }
            }
        });
        nominee_voter_image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nominee_voter_image_back.getDrawable() != null){
                    imageInDialog = NomImageVoterBack;
                    setZoomImage(nominee_voter_image_back);
                }
                else {
                    Toast.makeText(getActivity(), R.string.no_image_attached, Toast.LENGTH_SHORT).show();
                }
            }
        });
        nominee_aadhar_image_front.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nominee_aadhar_image_front.getDrawable() != null){
                    imageInDialog = NomImageAdharFront;
                    setZoomImage(nominee_aadhar_image_front);
                }
                else {
                    Toast.makeText(getActivity(), R.string.no_image_attached, Toast.LENGTH_SHORT).show();
                }
            }
        });
        nominee_aadhar_image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nominee_aadhar_image_back.getDrawable() != null){
                    imageInDialog = NomImageAdharBack;
                    setZoomImage(nominee_aadhar_image_back);
                }
                else {
                    Toast.makeText(getActivity(), R.string.no_image_attached, Toast.LENGTH_SHORT).show();
                }
            }
        });
        nominee_pan_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nominee_pan_image.getDrawable() != null){
                    imageInDialog = NOmImagePan;
                    setZoomImage(nominee_pan_image);
                }
                else {
                    Toast.makeText(getActivity(), R.string.no_image_attached, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The cheque image uses the same rule. It is filled only when the reply named a scan file.
        Prof_cheque_Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Prof_cheque_Image.getDrawable() != null){
                    imageInDialog = ImageCheque;
                    setZoomImage(Prof_cheque_Image);
                }
                else { Toast.makeText(getActivity(), R.string.no_image_attached, Toast.LENGTH_SHORT).show(); }
            }
        });

        // The switch reacts only when turned on while online, by asking for confirmation. Turning
        // it off while online does nothing. Any change while offline shows showAlert1, whose Exit
        // button turns the switch back off.
        tv_Prof_edit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {


            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (AppStatus.getInstance(getActivity()).isOnline())
                {
                    if(isChecked)
                    {
                        // Actual unlocking happens only if the user answers Yes in showAlertEdit;
                        // No turns the switch back off.
                        showAlertEdit();
                    }

                } else
                {

                    showAlert1(getString(R.string.need_internet_editprofile));

                }
            }
        });


        // Picking a pin from the dropdown built by getPincodeService swaps the search button for
        // the reset button. getPincodeService sets that same state itself when only one pin comes
        // back.
        Prof_textPinCode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                prof_btnPin.setVisibility(View.GONE);
                Prof_btnReset.setVisibility(View.VISIBLE);
            }
        });


        ActionTypes = "Edit User";

        // State pick: the code is looked up by the chosen text's position in listStates, so the
        // text must be an exact entry of that list.
        Prof_textState.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int m = listStates.indexOf(Prof_textState.getText().toString());
                S_code = StatesCode[m];
                Log.v("areacode", S_code);
                // Everything below state is cleared so that no district, city, pin, area or branch
                // from the old state stays on screen.
                Prof_textDistrict.setText("");
                Prof_textCity.setText("");
                Prof_textPinCode.setText("");
                Prof_textArea.setText("");
                edt_Prof_branch_name.setText("");
            }
        });


        // District pick: the code is read at the chosen text's position in listDistrict from
        // s_DCodes, and city, pin, area and branch are cleared.
        Prof_textDistrict.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int m = listDistrict.indexOf(Prof_textDistrict.getText().toString());
                D_code = s_DCodes[m];
                Prof_textCity.setText("");
                Prof_textPinCode.setText("");
                Prof_textArea.setText("");
                edt_Prof_branch_name.setText("");
            }
        });

        // City pick: the code is read at the chosen text's position in listCity from s_CityCode.
        // Only area and pin are cleared, so the branch name is kept, unlike the state and district
        // picks.
        Prof_textCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int m = listCity.indexOf(Prof_textCity.getText().toString());
                C_code = s_CityCode[m];
                Prof_textArea.setText("");
                Prof_textPinCode.setText("");

            }
        });

        // The pin watcher is what starts an area lookup from typing. It reacts only to the exact
        // lengths 6 and 0.
        Prof_textPinCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                // Exactly six characters start GetAreaByPin, but only while isAreabypin is true. A
                // pin written by code while restoring the profile, or by getPincodeService,
                // arrives with the flag false and so starts no second lookup. Example: the user
                // empties the field (the flag becomes true), types 123456, and the sixth digit
                // triggers the lookup.
                if (s.length() == 6) {
                    if (isAreabypin) {
                        GetAreaByPin();
                    }
                }
                // An empty field re-arms the lookup. GetAreaByPin empties the field itself when a
                // pin returns no areas, which re-arms it the same way.
                if (s.length() == 0) {
                    isAreabypin = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Area pick: position indexes the adapter built from s_Area, so the same index in
        // s_AreaCode gives the chosen area's code.
        Prof_textArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    A_code = s_AreaCode[position];
                    // Asks for the pins of the chosen area using the codes now held in S_code,
                    // D_code, C_code and A_code. Any exception, such as s_AreaCode not yet filled,
                    // is only printed.
                    getPincodeService();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


        // Mobile watcher: it strips a leading zero and posts a duplicate check once the number is
        // ten characters long.
        Prof_textOMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A leading zero empties the field at once. That setText fires this watcher again
                // with empty text, which matches neither check.
                if (Prof_textOMobile.getText().toString().startsWith("0")) {
                    Prof_textOMobile.setText("");
                }
                // At ten trimmed characters a duplicate check is posted. The profile reply fills
                // this field through setText too, so loading the screen also sends one check with
                // the saved number, and each later edit that keeps the length at ten sends
                // another.
                if( Prof_textOMobile.getText().toString().trim().length()==10) {
                    Map<String, String> paramsplace = new HashMap<>();
                    paramsplace.put("Type", "MobileNo");
                    paramsplace.put("DuplicateNo", Prof_textOMobile.getText().toString().trim());
                    paramsplace.put("UserCode", UserCode);
                    JSONObject jsonObjplace = new JSONObject(paramsplace);
                    // The body is a flat JSON object of Type, DuplicateNo and UserCode;
                    // checkValidation parses this string back into a JSONObject before posting.
                    String parms = jsonObjplace.toString();

                    checkValidation(parms, "MobileNo");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Aadhaar watcher: only the twelve-character case acts.
        edt_Prof_adhar_no.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // At exactly twelve trimmed characters the number is marked valid and sent for a
                // duplicate check. Nothing here checks that the characters are digits, and other
                // lengths leave isValidAadhar as it was.
                if (edt_Prof_adhar_no.getText().toString().trim().length() == 12) {
                    isValidAadhar = true;

                    Map<String, String> paramsplace = new HashMap<>();
                    paramsplace.put("Type", "AdharNo");
                    paramsplace.put("DuplicateNo", edt_Prof_adhar_no.getText().toString().trim());
                    paramsplace.put("UserCode", UserCode);
                    JSONObject jsonObjplace = new JSONObject(paramsplace);
                    String parms = jsonObjplace.toString();

                    checkValidation(parms, "AdharNo");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // PAN watcher: the format is checked locally before the server is asked.
        edt_Prof_pan_no.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only at ten trimmed characters is the format checked. The text is upper-cased
                // for checkPan, so "abcde1234f" passes as "ABCDE1234F".
                if (edt_Prof_pan_no.getText().toString().trim().length() == 10 ) {
                    // check Pan Card number if it is valid or not
                    isValidPan = checkPan(edt_Prof_pan_no.getText().toString().toUpperCase());
                    // A valid PAN is sent for a duplicate check as typed and trimmed, not
                    // upper-cased. An invalid one puts an error message on the field.
                    if (isValidPan) {

                        Map<String, String> paramsplace = new HashMap<>();
                        paramsplace.put("Type", "PanNo");
                        paramsplace.put("DuplicateNo", edt_Prof_pan_no.getText().toString().trim());
                        paramsplace.put("UserCode", UserCode);
                        JSONObject jsonObjplace = new JSONObject(paramsplace);
                        String parms = jsonObjplace.toString();

                        checkValidation(parms, "PanNo");

                    } else {
                        edt_Prof_pan_no.setError(getString(R.string.enter_valid_pan_number));
                    }


                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The relation field and its button both attach a fresh adapter over the fixed relation
        // list on every tap and open the list at once.
        Prof_nominee_relation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayAdapter adapter = new ArrayAdapter(getContext(), android.R.layout.select_dialog_item, listNomineeRelation);
                Prof_nominee_relation.setAdapter(adapter);
                Prof_nominee_relation.showDropDown();
            }
        });
        // Same behaviour as tapping the relation field itself.
        Prof_nominee_relation_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayAdapter adapter = new ArrayAdapter(getContext(), android.R.layout.select_dialog_item, listNomineeRelation);
                Prof_nominee_relation.setAdapter(adapter);
                Prof_nominee_relation.showDropDown();

            }
        });

//-------------------Nominee ID Proof--------------------------

        Prof_nominee_id_proof.setOnClickListener(new View.OnClickListener() {
            // Each tap clears the chosen proof type, reattaches the adapter, opens the list and
            // replaces the item listener, so only one selection listener is active at a time.
            @Override
            public void onClick(View v) {

                Prof_nominee_id_proof.setText("");
                ArrayAdapter adapter = new ArrayAdapter(getContext(), android.R.layout.select_dialog_item, listNomineeProof);
                Prof_nominee_id_proof.setAdapter(adapter);
                Prof_nominee_id_proof.showDropDown();
                Prof_nominee_id_proof.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        // The chosen label decides which one of the four nominee image sections is
                        // visible, and the other three are hidden. A label matching none of the
                        // four leaves the sections as they were.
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
                    }
                });
            }

        });

        // The button repeats the text-field behaviour above: it clears the type, opens the list
        // and installs the same visibility switch.
        Prof_nominee_id_proof_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Prof_nominee_id_proof.setText("");
                ArrayAdapter adapter = new ArrayAdapter(getContext(), android.R.layout.select_dialog_item, listNomineeProof);
                Prof_nominee_id_proof.setAdapter(adapter);
                Prof_nominee_id_proof.showDropDown();
                Prof_nominee_id_proof.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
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
                        else if (Prof_nominee_id_proof.getText().toString().trim() == null ) {
                            nominee_driving_layout.setVisibility(View.GONE);
                            nominee_voter_layout.setVisibility(View.GONE);
                            nominee_aadhaar_layout.setVisibility(View.GONE);
                            nominee_pan_layout.setVisibility(View.GONE);
                        }
                    }
                });
            }

        });
    }





    /**
     * Posts a duplicate check for a mobile, Aadhaar or PAN value. The second parameter names which
     * field is being checked. When the server reports the value
     * already exists, that field is cleared and focused.
     */
    private void checkValidation(final String parms, final String duplicateType) {

        // Without a connection, as reported by utility.checkInternet, nothing is sent and no
        // message is shown.
        if (utility.checkInternet()) {
            try {

                // The parms string is parsed back into a JSONObject for the POST body. A parse
                // failure lands in the outer catch and is only printed.
                new ServiceHandler(getContext()).jsonRequest(Request.Method.POST, new JSONObject(parms), strUserValidationUrl, true, new ServiceHandler.VolleyJsonCallback() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        System.out.println("Json response" + result);

                        try {
                            if (result != null) {
                                // getString throws if any of the three keys is missing. The catch
                                // below swallows that, so a malformed reply changes nothing on
                                // screen.
                                String responseCode = result.getString(TAG_CODE);
                                String responseMessage = result.getString(TAG_MESSAGE);
                                String responseData = result.getString(TAG_DATA);
                                boolean isNumberexist = responseData.equals("Mobile No Already Exists") ? true : false;
                                // The data is inspected only when the reply's message is
                                // "success", ignoring case. The data text is then compared with a
                                // fixed sentence for each field type, and only an exact match,
                                // ignoring case, clears and refocuses the field.
                                if (responseMessage.equalsIgnoreCase("success")) {
                                    if (duplicateType.equalsIgnoreCase("AdharNo")) {
                                        if (responseData.equalsIgnoreCase("Adhar No Already Exists")) {
                                            // Aadhaar and PAN duplicates are reported through
                                            // showDialogAlert, while a mobile duplicate further
                                            // down uses a long toast.
                                            showDialogAlert(responseData);
                                            edt_Prof_adhar_no.setText("");
                                            edt_Prof_adhar_no.requestFocus();
                                        }
                                    } else if (duplicateType.equalsIgnoreCase("PanNo")) {
                                        if (responseData.equalsIgnoreCase("Pan No Already Exists")) {
                                            showDialogAlert(responseData);
                                            edt_Prof_pan_no.setText("");
                                            edt_Prof_pan_no.requestFocus();
                                        }
                                    } else if(duplicateType.equalsIgnoreCase("MobileNo")){
                                        if (responseData.equalsIgnoreCase("Mobile No Already Exists")) {
                                            Toast.makeText(getContext(),responseData,Toast.LENGTH_LONG).show();
                                            // Clearing the mobile field fires its watcher with
                                            // empty text, which posts nothing further.
                                            Prof_textOMobile.setText("");
                                            Prof_textOMobile.requestFocus();
                                        }
                                    }

                                }

                            } else {
                                // A null reply object is reported as a server issue toast.
                                Toast.makeText(getContext(), R.string.server_issue, Toast.LENGTH_SHORT).show();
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
     * Accepts exactly five upper-case letters, four digits and one upper-case letter. "ABCDE1234F"
     * matches, while "ABCD12345F" fails at the fifth character. matches() requires the whole
     * string to fit, so extra or missing characters fail. Besides returning the result, it also
     * writes the static isValidPan.
     */
    private boolean checkPan(String pan) {
        // create a Pattern object for pan number and match with the current pattern;
        Pattern p = Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]{1}");
        Matcher m = p.matcher(pan);

        // if pattern matched
        if (m.matches()) {
            isValidPan = true;
            Log.i("Matching", "Yes");
        } else {
            isValidPan = false;
        }

        return isValidPan;
    }


    /**
     * Posts the pin field's text and turns the reply into area choices. For a "00" reply with
     * rows, every row goes into s_Area and s_AreaCode, while state, district, city, branch and the
     * four codes are overwritten on each pass, so the last row decides them. Example: three rows
     * give three area names, and the state and city shown come from the third row.
     */
    void GetAreaByPin() {
        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("Pincode", Prof_textPinCode.getText().toString());
            new ServiceHandler(getActivity()).StringRequest(Request.Method.POST, jsonObject1, "https://api.example/api/GEO/GetAllDetailsByPindoc", true, new ServiceHandler.VolleyCallback1() {


                @Override
                public void onSuccess(String result) {
                    try {
                        // The area field is emptied before anything else, so an old area never
                        // stays next to a new pin, even when the reply turns out to be an error.
                        Prof_textArea.setText("");
                        Log.d("data:", result);
                        JSONObject jsonObject = new JSONObject(result);
                        String data = jsonObject.getString("ResponseData");


                        String respCode = jsonObject.getString("ResponseCode");
                        String respMesg = jsonObject.getString("ResponseMessage");

                        Log.d("DAta", data);
                        if (respCode.equalsIgnoreCase("00")) {
                            // ResponseData is read again as a JSON array here. Text that is not an
                            // array throws and is caught below, which only logs it.
                            JSONArray array = new JSONArray(jsonObject.getString("ResponseData"));
                            Log.d("scode", array.toString());

                            if (array.length() != 0) {
                                s_Area = new String[array.length()];
                                s_AreaCode = new String[array.length()];
                                String areaname = null, city = null, distname = null, cityCode = null, branchName = null, statename = null;
                                for (int k = 0; k < array.length(); k++) {
                                    JSONObject areaResult = (JSONObject) array.get(k);
                                    statename = (String) areaResult.get("s_StateName");
                                    s_Area[k] = (String) areaResult.get("s_AreaName");
                                    s_AreaCode[k] = (String) areaResult.get("s_AreaCode");

                                    areaname = (String) areaResult.get("s_AreaName");
                                    distname = (String) areaResult.get("s_DistrictName");
                                    city = (String) areaResult.get("s_CityName");
                                    cityCode = (String) areaResult.get("s_CityCode");
                                    branchName = (String) areaResult.get("s_BranchName");
                                    S_code = (String) areaResult.get("s_StateCode");
                                    D_code = (String) areaResult.get("s_DistrictCode");
                                    C_code = (String) areaResult.get("s_CityCode");
                                    A_code = (String) areaResult.get("s_AreaCode");


                                }
                                Prof_textState.setText(statename);
                                Prof_textCity.setText(city);
                                Prof_textDistrict.setText(distname);
                                C_code = cityCode;
                                edt_Prof_branch_name.setText(branchName);
                                // After a successful lookup the pin field stops taking focus, so
                                // it can no longer be typed into directly.
                                Prof_textPinCode.setFocusable(false);
                                Prof_textPinCode.setFocusableInTouchMode(false);
                                // While editing (flag true) all returned areas are offered in a
                                // dropdown. While restoring the profile (flag false) the area
                                // whose code equals the saved AreaCode, ignoring case, is written
                                // into the field; if none matches, the field stays empty.
                                if (isAreabypin) {
                                    ArrayAdapter adapter = new ArrayAdapter(getContext(), R.layout.drop_item, s_Area);
                                    Prof_textArea.setAdapter(adapter);
                                    Prof_textArea.showDropDown();
                                } else {
                                    for (int k=0;k<s_AreaCode.length;k++)
                                    {
                                        if (s_AreaCode[k].equalsIgnoreCase(AreaCode))
                                        {
                                            Prof_textArea.setText(s_Area[k]);
                                        }
                                    }

                                }

                                // Clearing the flag keeps later pin changes made by code from
                                // starting another lookup until the pin field is emptied again.
                                isAreabypin = false;
                            } else {
                                // An empty row list rejects the pin. Clearing the field also sets
                                // isAreabypin true through the watcher, ready for the next six
                                // digits.
                                Toast.makeText(getContext(), "Please enter valid six digit pin number", Toast.LENGTH_LONG).show();
                                Prof_textPinCode.setText("");

                            }

                        } else {
                            // A response code other than "00" shows the server's own message and
                            // leaves the location fields untouched, apart from the area already
                            // cleared.
                            Toast.makeText(getContext(), respMesg, Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        Log.v("Message", e.getLocalizedMessage());
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(VolleyError result) {
                    // Network or server errors appear as the VolleyError's text in a short toast.
                    Toast.makeText(getContext(), result.toString(), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the current state, district, city and area codes and collects the pins the server
     * returns. One pin is written straight into the pin field with the reset button shown. Any
     * other count shows the search button and a dropdown of the pins, which is empty when none
     * came back.
     */
    private void getPincodeService() {

        if (utility.checkInternet()) {
            try {
                ServiceHandler serviceHandler = new ServiceHandler(getContext());
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("State", S_code);
                jsonObject.put("District", D_code);
                jsonObject.put("City", C_code);
                jsonObject.put("Area", A_code);
                Log.d("parms pin", jsonObject.toString());
                // The body is copied through its string form into a new JSONObject before sending.
                JSONObject jsonRequest = new JSONObject(jsonObject.toString());
                serviceHandler.jsonRequest(Request.Method.POST, jsonRequest, strPinUrl, false, new ServiceHandler.VolleyJsonCallback() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        try {

                            JSONObject jsonObject = new JSONObject(result.toString());

                            JSONArray array = new JSONArray(jsonObject.getString("ResponseData"));

                            Log.d("pin json", array.toString());

                            Pincodes = new String[array.length()];


                            for (int j = 0; j < array.length(); j++) {
                                JSONObject jsonObject11 = (JSONObject) array.get(j);
                                Pincodes[j] = jsonObject11.getString("s_PinCode");
                                BranchNAME = jsonObject11.getString("s_BranchName");
                                // The flag is cleared inside the loop, so with an empty reply it
                                // keeps whatever value it had.
                                isAreabypin = false;

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            // Returning early on a parse error keeps a partly filled or stale
                            // Pincodes array from being shown below.
                            return;
                        }

                        // A single pin needs no choice. Setting it fires the pin watcher, but
                        // isAreabypin was just cleared, so no area lookup follows.
                        if (Pincodes.length == 1) {
                            Prof_textPinCode.setFocusable(false);
                            Prof_textPinCode.setFocusableInTouchMode(false);
                            prof_btnPin.setVisibility(View.GONE);
                            Prof_btnReset.setVisibility(View.VISIBLE);
                            Prof_textPinCode.setText(Pincodes[0]);
                        } else {
                            prof_btnPin.setVisibility(View.VISIBLE);
                            Prof_btnReset.setVisibility(View.GONE);
                            Prof_textPinCode.setFocusable(false);
                            Prof_textPinCode.setFocusableInTouchMode(false);
                            // With several pins the user picks one from the dropdown, and the pin
                            // item listener then swaps in the reset button.
                            ArrayAdapter adapter = new ArrayAdapter(getContext(), android.R.layout.simple_dropdown_item_1line, Pincodes);
                            Prof_textPinCode.setAdapter(adapter);
                            Prof_textPinCode.showDropDown();

                        }

                    }
                });

            } catch (Exception e) {
                Log.d("error", e.toString());
                e.printStackTrace();
            }
        }

    }


    /**
     * Requests the saved registration for UserCode and, on a "00" reply, fills every section of
     * the form. Order matters here: the location codes and AreaCode are stored before GetAreaByPin
     * runs, because that lookup, with isAreabypin still false, selects the saved area by AreaCode.
     * Any exception while handling the reply is logged and leaves the form filled only as far as
     * it got.
     */
    void GetProfileDetails() {
        JSONObject jsonBody = new JSONObject();
        try {

            // The user code goes through EncryptionUtility.encrypt, and the mobile number in the
            // reply goes through EncryptionUtility.decrypt before display.
            jsonBody.put("UserCode", EncryptionUtility.encrypt(UserCode));
            jsonBody.put("ActionTypes", "Edit");
            jsonBody.put("Source", "MOVE");

            Log.v("JsonString", jsonBody.toString());
            new ServiceHandler(getContext()).StringRequest(Request.Method.POST, jsonBody, "https://api.example/api/EmployeeUser/EditUserRegistration", true, new ServiceHandler.VolleyCallback1() {


                @Override
                public void onSuccess(String result) {
                    Log.v("view Profile Details", result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String respCode = jsonObject.getString("ResponseCode");
                        String respMesg = jsonObject.getString("ResponseMessage");
                        String data = jsonObject.getString("ResponseData");

                        if (respCode.equalsIgnoreCase("00")) {
                            JSONObject dataObj = new JSONObject(data);
                            Log.v("responseData", dataObj.toString());

                            Prof_textElectricianName.setText(dataObj.getString("s_FullName"));

                            // Setting the mobile text fires the mobile watcher, so a ten-character
                            // saved number also sends one duplicate check.
                            Prof_textOMobile.setText(EncryptionUtility.decrypt(dataObj.getString("s_MobileNo")));

                            // Only the type code UTC0003 sets a label, which reads ELECTRICIAN;
                            // any other code leaves the field empty.
                            if(dataObj.getString("s_UserTypeCode").equalsIgnoreCase("UTC0003")){
                                Prof_textUserType.setText("Electrician".toUpperCase());
                            }
                            Prof_userStatusTxt.setText(dataObj.getString("s_UserCurrentStatus"));
                            Prof_TextLorvivioId.setText(dataObj.getString("s_MdmCode"));
                            Prof_edt_email.setText(dataObj.getString("s_EmailID"));
                            Prof_comAddress.setText(dataObj.getString("s_ShopAddress1"));
                            Prof_parAddress.setText(dataObj.getString("s_ShopAddress2"));
                            // Converts the date of birth from dd/MM/yyyy to dd-MM-yyyy:
                            // "05/03/1990" becomes "05-03-1990". SimpleDateFormat parses leniently
                            // by default, so "31/02/1990" rolls over to "03-03-1990" instead of
                            // failing. Text that does not parse at all leaves Prof_DobStr
                            // unchanged.
                            String dobInputStr  = dataObj.getString("d_DOB");
                            try {
                                DateFormat srcDf = new SimpleDateFormat("dd/MM/yyyy");
                                // parse the date string into Date object
                                DateFormat destDf = new SimpleDateFormat("dd-MM-yyyy");
                                // format the date into another format
                                Date date = srcDf.parse(dobInputStr);
                                Prof_DobStr = destDf.format(date);

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            Prof_DOB.setText(Prof_DobStr);

                            // Filling the pin fires the pin watcher, but isAreabypin is still
                            // false, so the explicit GetAreaByPin call below is the only lookup.
                            Prof_textPinCode.setText(dataObj.getString("PinCode"));



                            // Codes are stored before the lookup so that getPincodeService and
                            // GetAreaByPin's saved-area match start from the profile's values.
                            // GetAreaByPin later overwrites them with its last returned row.
                            S_code = (String) dataObj.get("StateCode");
                            C_code = (String) dataObj.get("CityCode");
                            D_code = (String) dataObj.get("DistrictCode");
                            AreaCode = (String) dataObj.get("AreaCode");


                            Prof_textState.setText(dataObj.getString("StateCode"));
                            edt_Prof_branch_name.setText(dataObj.getString("BranchName"));
                            // Runs the area lookup in restore mode. It fills state, district, city
                            // and branch from the pin and picks the saved area by AreaCode.
                            GetAreaByPin();

                            // Documents arrives as a JSON array in string form. Each entry's
                            // document code decides which number field and image view it fills.
                            JSONArray document=new JSONArray(dataObj.getString("Documents"));


                            for (int n = 0; n < document.length(); n++) {
                                JSONObject jsonObject1 = (JSONObject) document.get(n);

                                docCode=jsonObject1.getString("s_DocumnetMasterCode");
                                docName = jsonObject1.getString("s_DocumentName");
                                docNO = jsonObject1.getString("s_DocumnetNo");
                                fileNameStr = jsonObject1.getString("s_FileName");

                                // DOC077 fills the driving licence number and the front image,
                                // DOC083 the same number and the back image. The codes below
                                // follow the same front/back pairing for voter ID (DOC078, DOC082)
                                // and Aadhaar (DOC001, DOC081), while DOC002 fills the single PAN
                                // image. When both sides carry a number, the later entry's number
                                // stays in the field.
                                if (docCode.equalsIgnoreCase("DOC077")) {
                                    driving_no_txt_lay.setVisibility(View.VISIBLE);
                                    driving_lay.setVisibility(View.VISIBLE);
                                    Prof_driving_license_no.setText(docNO);


                                    try {
                                        // Each image is fetched by its own AsyncTask from the
                                        // document base address plus s_FileName, and the view
                                        // stays empty until onPostExecute runs. Building a URL
                                        // only checks the address's form, and a malformed one is
                                        // printed and skipped.
                                        DownLoadImageTask downLoadImageTask1 = new DownLoadImageTask((Prof_driving_img_front));
                                        downLoadImageTask1.execute(String.valueOf(new URL("https://documents.example/ProfileDocument/" + fileNameStr)));
                                    } catch (MalformedURLException r) {
                                        r.printStackTrace();
                                    }

                                }

                                if (docCode.equalsIgnoreCase("DOC083")) {
                                    driving_no_txt_lay.setVisibility(View.VISIBLE);
                                    driving_lay.setVisibility(View.VISIBLE);
                                    Prof_driving_license_no.setText(docNO);
                                    try {
                                        DownLoadImageTask downLoadImageTask2 = new DownLoadImageTask((Prof_driving_img_back));
                                        downLoadImageTask2.execute(String.valueOf(new URL("https://documents.example/ProfileDocument/"+ fileNameStr)));
                                    } catch (MalformedURLException r) {
                                        r.printStackTrace();
                                    }

                                }
                                if (docCode.equalsIgnoreCase("DOC078")) {
                                    voter_no_txt_lay.setVisibility(View.VISIBLE);
                                    voter_lay.setVisibility(View.VISIBLE);
                                    Prof_voter_id_no.setText(docNO);
                                    try {
                                        DownLoadImageTask downLoadImageTask3 = new DownLoadImageTask((Prof_voter_img_front));
                                        downLoadImageTask3.execute(String.valueOf(new URL("https://documents.example/ProfileDocument/" + fileNameStr)));
                                    } catch (MalformedURLException r) {
                                        r.printStackTrace();
                                    }

                                }

                                if (docCode.equalsIgnoreCase("DOC082")) {
                                    voter_no_txt_lay.setVisibility(View.VISIBLE);
                                    voter_lay.setVisibility(View.VISIBLE);
                                    Prof_voter_id_no.setText(docNO);
                                    try {
                                        DownLoadImageTask downLoadImageTask3 = new DownLoadImageTask((Prof_voter_img_back));
                                        downLoadImageTask3.execute(String.valueOf(new URL("https://documents.example/ProfileDocument/" + fileNameStr)));
                                    } catch (MalformedURLException r) {
                                        r.printStackTrace();
                                    }

                                }

                                if (docCode.equalsIgnoreCase("DOC001")) {
                                    aadhar_no_txt_lay.setVisibility(View.VISIBLE);
                                    aadhar_lay.setVisibility(View.VISIBLE);
                                    // Filling the Aadhaar number fires its watcher, so a
                                    // twelve-character number also sends a duplicate check during
                                    // loading.
                                    edt_Prof_adhar_no.setText(docNO);
                                    try {
                                        DownLoadImageTask downLoadImageTask4 = new DownLoadImageTask((Prof_aadhar_image_front));
                                        downLoadImageTask4.execute(String.valueOf(new URL("https://documents.example/ProfileDocument/" + fileNameStr)));
                                    } catch (MalformedURLException r) {
                                        r.printStackTrace();
                                    }

                                }

                                if (docCode.equalsIgnoreCase("DOC081")) {
                                    aadhar_no_txt_lay.setVisibility(View.VISIBLE);
                                    aadhar_lay.setVisibility(View.VISIBLE);
                                    edt_Prof_adhar_no.setText(docNO);

                                    try {
                                        DownLoadImageTask downLoadImageTask4 = new DownLoadImageTask((Prof_aadhar_image_back));
                                        downLoadImageTask4.execute(String.valueOf(new URL("https://documents.example/ProfileDocument/" + fileNameStr)));
                                    } catch (MalformedURLException r) {
                                        r.printStackTrace();
                                    }

                                }

                                if (docCode.equalsIgnoreCase("DOC002")) {
                                    pan_no_txt_lay.setVisibility(View.VISIBLE);
                                    pan_lay.setVisibility(View.VISIBLE);
                                    // Filling the PAN number fires its watcher as well, so a
                                    // well-formed saved PAN is checked against duplicates during
                                    // loading.
                                    edt_Prof_pan_no.setText(docNO);
                                    try {
                                        DownLoadImageTask downLoadImageTask5 = new DownLoadImageTask((Prof_pan_Image));
                                        downLoadImageTask5.execute(String.valueOf(new URL("https://documents.example/ProfileDocument/" + fileNameStr)));
                                    } catch (MalformedURLException r) {
                                        r.printStackTrace();
                                    }

                                }
                            }

                            // The nominee block runs only when NomineeName has text. Inside it,
                            // each nominee value is copied unless the JSON value is null. The
                            // proof type and number are filled, but their rows stay hidden.
                            if (dataObj.getString("NomineeName").length() >0) {
                                if (!dataObj.get("NomineeName").equals(null)) {
                                    insurance_checkbox.setChecked(true);
                                    nominee_insurance_lay.setVisibility(View.VISIBLE);
                                    nominee_name_lay.setVisibility(View.VISIBLE);
                                    nominee_relation_lay.setVisibility(View.VISIBLE);
                                    nominee_dob_lay.setVisibility(View.VISIBLE);
                                    nominee_id_proof_lay.setVisibility(View.GONE);
                                    nominee_id_proof_no_lay.setVisibility(View.GONE);
                                    nominee_name_txt.setText(dataObj.getString("NomineeName"));
                                }
                                if (!dataObj.get("NomineeStatus").equals(null)) {
                                    String nomineeStatus = dataObj.getString("NomineeStatus");
                                    // Status letters map to display words: P gives PENDING, A
                                    // gives APPROVED and R gives REJECT. Any other letter leaves
                                    // the field as it was.
                                    if (nomineeStatus.equalsIgnoreCase("P")) {
                                        Prof_textInsuranceStatus.setText("Pending".toUpperCase());
                                    } else if (nomineeStatus.equalsIgnoreCase("A")) {
                                        Prof_textInsuranceStatus.setText("Approved".toUpperCase());
                                    } else if (nomineeStatus.equalsIgnoreCase("R")) {
                                        Prof_textInsuranceStatus.setText("Reject".toUpperCase());
                                    }
                                }
                                if (!dataObj.get("NomineeRelationType").equals(null)) {
                                    Prof_nominee_relation.setText(dataObj.getString("NomineeRelationType"));
                                }
                                if (!dataObj.get("NomineeDob").equals(null)) {
                                    // The nominee date arrives with a time part:
                                    // "1990-03-05T00:00:00" becomes "05-03-1990". On a parse
                                    // failure nomineeDobStr keeps its previous value, and that
                                    // value is shown.
                                    String nomineeDobInputStr = dataObj.getString("NomineeDob");
                                    try {
                                        DateFormat srcDf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                                        // parse the date string into Date object
                                        DateFormat destDf = new SimpleDateFormat("dd-MM-yyyy");
                                        // format the date into another format
                                        Date date = srcDf.parse(nomineeDobInputStr);
                                        nomineeDobStr = destDf.format(date);

                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    nominee_dob_txt.setText(nomineeDobStr);
                                }
                                if (!dataObj.get("NomineeDocumentType").equals(null)) {
                                    Prof_nominee_id_proof.setText(dataObj.getString("NomineeDocumentType"));
                                }
                                if (!dataObj.get("NomineeDocumentNo").equals(null)) {
                                    nominee_identity_proof_no_txt.setText(dataObj.getString("NomineeDocumentNo"));
                                }
                                if (!dataObj.get("NomineeDocImage").equals("null")) {
                                    nomineeDocImageStr = dataObj.getString("NomineeDocImage");
                                }
                                if (!dataObj.get("NomineeDocBackImage").equals("null")) {
                                    nomineeDocBackImageStr = dataObj.getString("NomineeDocBackImage");
                                }

                            }

                            // Account Details
                            if (!dataObj.getString("s_AccountStatus").equalsIgnoreCase("Reject")) {
                                if (!dataObj.get("EleBankAccountNo").equals(null)) {
                                    bank_detail_checkbox.setChecked(true);
                                    bank_status_lay.setVisibility(View.VISIBLE);
                                    bank_acc_no_lay.setVisibility(View.VISIBLE);
                                    bank_ifsc_lay.setVisibility(View.VISIBLE);
                                    bank_name_lay.setVisibility(View.VISIBLE);
                                    bank_add_lay.setVisibility(View.VISIBLE);
                                    bank_acc_holder_lay.setVisibility(View.VISIBLE);
                                    bank_cheque_img_lay.setVisibility(View.VISIBLE);

                                    bank_acc_no_txt.setText(dataObj.getString("EleBankAccountNo"));
                                }
                                if (!dataObj.get("s_AccountStatus").equals(null)) {
                                    // The status is shown upper-cased, so "Approved" appears as
                                    // "APPROVED".
                                    bank_status_txt.setText(dataObj.getString("s_AccountStatus").toUpperCase());
                                }
                                if (!dataObj.get("EleIFSCCode").equals(null)) {
                                    bank_ifsc_code_txt.setText(dataObj.getString("EleIFSCCode"));
                                }
                                if (!dataObj.get("EleBankName").equals(null)) {
                                    bank_name_txt.setText(dataObj.getString("EleBankName"));
                                }
                                if (!dataObj.get("EleBankAddress").equals(null)) {
                                    bank_address_acc_txt.setText(dataObj.getString("EleBankAddress"));
                                }
                                if (!dataObj.get("AccountHolderName").equals(null)) {
                                    acc_holder_name_txt.setText(dataObj.getString("AccountHolderName"));
                                }
                                if (!dataObj.getString("ScanDocument").equals("null")) {
                                    scanDocImageBank = dataObj.getString("ScanDocument");
                                }
                                if (scanDocImageBank.length()>0) {
                                    try
                                    {
                                        // The cheque scan is fetched like the document images,
                                        // from the same base address plus the stored scan file
                                        // name.
                                        DownLoadImageTask downLoadImageTaskBank = new DownLoadImageTask((Prof_cheque_Image));
                                        downLoadImageTaskBank.execute(String.valueOf(new URL("https://documents.example/ProfileDocument/"
                                                +scanDocImageBank)));
                                    } catch (MalformedURLException r) {
                                        r.printStackTrace();
                                    }
                                }
                            } else
                                {
                                // Rejected branch: the rows and checkbox are shown, but no field
                                // text and no cheque image are set.
                                bank_detail_checkbox.setChecked(true);
                                bank_status_lay.setVisibility(View.VISIBLE);
                                bank_acc_no_lay.setVisibility(View.VISIBLE);
                                bank_ifsc_lay.setVisibility(View.VISIBLE);
                                bank_name_lay.setVisibility(View.VISIBLE);
                                bank_add_lay.setVisibility(View.VISIBLE);
                                bank_acc_holder_lay.setVisibility(View.VISIBLE);
                                bank_cheque_img_lay.setVisibility(View.VISIBLE);
                            }

                        }

                    } catch (Exception e) {

                        Log.v("Message", e.getLocalizedMessage());
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(VolleyError result) {
                    // Request failures are logged and shown as the VolleyError's text in a toast.
                    // The form then stays empty and dimmed.
                    Log.v("errorSub", result.toString());
                    Toast.makeText(getContext(), result.toString(), Toast.LENGTH_SHORT).show();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();

        }
    }





    /**
     * A message dialog that cannot be cancelled, with a single Exit button. The button turns the
     * edit switch back off before closing.
     */
    public void showAlert1(String message1)
    {
        android.app.AlertDialog.Builder builder1 = new android.app.AlertDialog.Builder(getActivity());
        builder1.setTitle("Message");
        builder1.setMessage(message1).setCancelable(false)
                .setNegativeButton(getString(R.string.exit), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        tv_Prof_edit.setChecked(false);
                        dialog.dismiss();


                    }
                });

        android.app.AlertDialog alert11 = builder1.create();
        alert11.show();
    }



    /**
     * Confirms entering edit mode. Yes sets isshowDropdown, unlocks the inputs through setEnable,
     * restores full opacity, hides the switch and shows the submit button, so the switch cannot be
     * used again on this screen. No turns the switch off, which the switch listener ignores while
     * online.
     */
    public void showAlertEdit()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.want_edit_profile).setCancelable(false)
                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        isshowDropdown = true;
                        setEnable();
                        Mainscr.setAlpha(1.0f);
                        tv_Prof_edit.setVisibility(View.GONE);
                        btn_Prof_submit.setVisibility(View.VISIBLE);
                    }
                }).setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id) {
                tv_Prof_edit.setChecked(false);
                dialog.dismiss();
            }
        });
        AlertDialog alert11 = builder.create();
        alert11.show();
    }







    /**
     * Reverses the locking done in initialization for every input, button and checkbox, and
     * enables the nominee and cheque image views. Once the mobile, Aadhaar and PAN fields are
     * enabled the user can type in them, and their watchers send duplicate checks as they reach
     * their trigger lengths.
     */
    public void setEnable()
    {
        Prof_textElectricianName.setFocusable(true);
        Prof_textElectricianName.setEnabled(true);
        // Name, mobile, email and the user type field are also made focusable in touch mode, so a
        // tap can give them keyboard focus.
        Prof_textElectricianName.setFocusableInTouchMode(true);

        Prof_textOMobile.setFocusable(true);
        Prof_textOMobile.setEnabled(true);
        Prof_textOMobile.setFocusableInTouchMode(true);

        Prof_edt_email.setFocusable(true);
        Prof_edt_email.setEnabled(true);
        Prof_edt_email.setFocusableInTouchMode(true);


        Prof_textUserType.setFocusable(true);
        Prof_textUserType.setEnabled(true);
        Prof_textUserType.setFocusableInTouchMode(true);
        Prof_btnuserType.setFocusable(true);
        Prof_btnuserType.setEnabled(true);

        Prof_userStatusTxt.setFocusable(true);
        Prof_userStatusTxt.setEnabled(true);

        Prof_TextLorvivioId.setFocusable(true);
        Prof_TextLorvivioId.setEnabled(true);


        Prof_edt_email.setFocusable(true);
        Prof_edt_email.setEnabled(true);

        Prof_comAddress.setFocusable(true);
        Prof_comAddress.setEnabled(true);

        Prof_parAddress.setFocusable(true);
        Prof_parAddress.setEnabled(true);


        Prof_DOB.setFocusable(true);
        Prof_DOB.setEnabled(true);

        // Enabling the pin field lets the user empty it, which re-arms the pin lookup through its
        // watcher.
        Prof_textPinCode.setFocusable(true);
        Prof_textPinCode.setEnabled(true);

        Prof_btnReset.setFocusable(true);
        Prof_btnReset.setEnabled(true);

        Prof_textArea.setFocusable(true);
        Prof_textArea.setEnabled(true);

        Prof_textCity.setFocusable(true);
        Prof_textCity.setEnabled(true);

        Prof_textDistrict.setFocusable(true);
        Prof_textDistrict.setEnabled(true);

        Prof_textState.setFocusable(true);
        Prof_textState.setEnabled(true);

        Prof_btnArea.setFocusable(true);
        Prof_btnArea.setEnabled(true);

        Prof_btnCity.setFocusable(true);
        Prof_btnCity.setEnabled(true);

        Prof_btnDistrict.setFocusable(true);
        Prof_btnDistrict.setEnabled(true);

        Prof_btnState.setFocusable(true);
        Prof_btnState.setEnabled(true);

        edt_Prof_branch_name.setFocusable(true);
        edt_Prof_branch_name.setEnabled(true);

        Prof_driving_license_no.setFocusable(true);
        Prof_driving_license_no.setEnabled(true);


        Prof_voter_id_no.setFocusable(true);
        Prof_voter_id_no.setEnabled(true);

        edt_Prof_adhar_no.setFocusable(true);
        edt_Prof_adhar_no.setEnabled(true);

        edt_Prof_pan_no.setFocusable(true);
        edt_Prof_pan_no.setEnabled(true);

        dlImgfrontBtn.setFocusable(true);
        dlImgfrontBtn.setEnabled(true);
        dlImgbackBtn.setFocusable(true);
        dlImgbackBtn.setEnabled(true);
        voterfrontBtn.setFocusable(true);
        voterfrontBtn.setEnabled(true);
        voterBackBtn.setFocusable(true);
        voterBackBtn.setEnabled(true);
        adhaarfrontBtn.setFocusable(true);
        adhaarfrontBtn.setEnabled(true);
        adhaarBackBtn.setFocusable(true);
        adhaarBackBtn.setEnabled(true);
        panBtn.setFocusable(true);
        panBtn.setEnabled(true);

        insurance_checkbox.setFocusable(true);
        insurance_checkbox.setEnabled(true);

        Prof_textInsuranceStatus.setFocusable(true);
        Prof_textInsuranceStatus.setEnabled(true);

        nominee_name_txt.setFocusable(true);
        nominee_name_txt.setEnabled(true);


        Prof_nominee_relation.setFocusable(true);
        Prof_nominee_relation.setEnabled(true);
        Prof_nominee_relation_btn.setFocusable(true);
        Prof_nominee_relation_btn.setEnabled(true);


        nominee_dob_txt.setFocusable(true);
        nominee_dob_txt.setEnabled(true);

        Prof_nominee_id_proof.setFocusable(true);
        Prof_nominee_id_proof.setEnabled(true);
        Prof_nominee_id_proof_btn.setFocusable(true);
        Prof_nominee_id_proof_btn.setEnabled(true);




        nominee_identity_proof_no_txt.setFocusable(true);
        nominee_identity_proof_no_txt.setEnabled(true);

        // Nominee image views are enabled alongside their buttons. Their zoom listeners are
        // already attached from initialization.
        nominee_driving_image_front.setFocusable(true);
        nominee_driving_image_front.setEnabled(true);
        nominee_driving_image_back.setFocusable(true);
        nominee_driving_image_back.setEnabled(true);
        nominee_voter_image_front.setFocusable(true);
        nominee_voter_image_front.setEnabled(true);
        nominee_voter_image_back.setFocusable(true);
        nominee_voter_image_back.setEnabled(true);
        nominee_aadhar_image_front.setFocusable(true);
        nominee_aadhar_image_front.setEnabled(true);
        nominee_aadhar_image_back.setFocusable(true);
        nominee_aadhar_image_back.setEnabled(true);
        nominee_pan_image.setFocusable(true);
        nominee_pan_image.setEnabled(true);


        nominee_driving_front_btn.setFocusable(true);
        nominee_driving_front_btn.setEnabled(true);
        nominee_driving_back_btn.setFocusable(true);
        nominee_driving_back_btn.setEnabled(true);
        nominee_voter_front_btn.setFocusable(true);
        nominee_voter_front_btn.setEnabled(true);
        nominee_voter_back_btn.setFocusable(true);
        nominee_voter_back_btn.setEnabled(true);
        nominee_aadhar_front_btn.setFocusable(true);
        nominee_aadhar_front_btn.setEnabled(true);
        nominee_aadhar_back_btn.setFocusable(true);
        nominee_aadhar_back_btn.setEnabled(true);
        nominee_pan_btn.setFocusable(true);
        nominee_pan_btn.setEnabled(true);

        bank_detail_checkbox.setFocusable(true);
        bank_detail_checkbox.setEnabled(true);
        bank_acc_no_txt.setFocusable(true);
        bank_acc_no_txt.setEnabled(true);
        bank_ifsc_code_txt.setFocusable(true);
        bank_ifsc_code_txt.setEnabled(true);
        bank_name_txt.setFocusable(true);
        bank_name_txt.setEnabled(true);
        bank_address_acc_txt.setFocusable(true);
        bank_address_acc_txt.setEnabled(true);
        acc_holder_name_txt.setFocusable(true);
        acc_holder_name_txt.setEnabled(true);
        // Cheque image and button are unlocked last, together with the bank inputs above.
        Prof_cheque_Image.setFocusable(true);
        Prof_cheque_Image.setEnabled(true);
        chequeBtn.setFocusable(true);
        chequeBtn.setEnabled(true);

    }

    /**
     * Shows the message in MyAlertDialogFragment under the tag "dialogMessageType", using the
     * activity's support FragmentManager. getActivity() must not be null, so the fragment has to
     * be attached when a late network reply calls this.
     */
    public void showDialogAlert(String message)
    {
        MyAlertDialogFragment myAlertDialogFragment = MyAlertDialogFragment.newInstance(message);
        FragmentManager fm = getActivity().getSupportFragmentManager();
        myAlertDialogFragment.show(fm, "dialogMessageType");
    }

    /**
     * Builds a dialog around a ZoomageView that shows the bitmap of the tapped image. Only a
     * BitmapDrawable can be shown: any other drawable type makes the cast fail, the exception is
     * ignored, and the dialog opens without an image.
     */
    private void setZoomImage(ImageView imageview){
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.dialog_zoom_image, null);
        builder.setView(dialogLayout);
        // Cancelling with the back key is turned off here, while setCanceledOnTouchOutside at the
        // end lets a tap outside close it.
        builder.setCancelable(false);

        final ZoomageView imageView_zoom = (ZoomageView) dialogLayout.findViewById(R.id.img_zoom);
        final ImageView img_close = dialogLayout.findViewById(R.id.img_close);

        try{
            BitmapDrawable drawable = (BitmapDrawable) imageview.getDrawable();
            final Bitmap bitmap = drawable.getBitmap();

            imageView_zoom.setImageBitmap(bitmap);
        }catch (Exception e){

        }

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // update_alert points to the newest zoom dialog, which is the one this close
                    // icon belongs to while only one is open.
                    update_alert.dismiss();
                } catch (Exception e) {
                    // A failed dismiss shows the error text in a toast instead of propagating.
                    Toast.makeText(getContext(), "Error is" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });




        update_alert = builder.create();
        // The window background is made transparent before showing, so only the inflated layout is
        // drawn. The created dialog already has a window, which is why getWindow is called on it
        // here.
        update_alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        update_alert.show();

        // center the dialog on screen
        Window window = update_alert.getWindow();

        // Gravity is applied after show, once the window is attached.
        window.setGravity(Gravity.CENTER);
        // Touching outside the dialog also closes it.
        update_alert.setCanceledOnTouchOutside(true);
    }


    /**
     * Returning false from onCreateActionMode cancels the text-selection action mode, so a
     * long-press on these fields shows no copy, cut or paste menu. The other callbacks are never
     * reached once creation is refused.
     */
    void disableCopy(AutoCompleteTextView autoCompleteTextView)
    {
        autoCompleteTextView.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode actionMode) {
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    //    DownLoad Image Task
    private class DownLoadImageTask extends AsyncTask<String, Void, Bitmap> {
        /**
         * The target view is fixed at construction. Each task fills exactly one view, and
         * AsyncTask lets an instance execute only once, so every image needs a new task.
         */
        ImageView imageView;

        public DownLoadImageTask(ImageView imageView) {
            this.imageView = imageView;
        }

        /*
                before making http calls
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs on a background thread. The result goes to onPostExecute on the main thread, which
         * is why the view is only touched there.
         */
        @Override
        protected Bitmap doInBackground(String... urls) {
            // Only the first URL argument is used. The bitmap stays null on any failure, such as a
            // missing file, a network error or a stream BitmapFactory cannot decode, and
            // onPostExecute then passes that null to the view.
            String urlOfImage = urls[0];
            Bitmap bitmap = null;
            try {
                // The stream is closed after decoding. Any failure leaves the result null.
                try (InputStream is = new URL(urlOfImage).openStream()) {
                /*
                        decodeStream(InputStream is) creates Bitmap
                        from InputStream and returns the Bitmap.
                 */
                bitmap = BitmapFactory.decodeStream(is);
                }
            } catch (Exception e) { // Catch the download exception
                e.printStackTrace();
            }
            return bitmap;
        }

        /*
                Called when the http request is completed.
                param result The bitmap returned by doInBackground
         */
        @Override
        protected void onPostExecute(Bitmap result) {
            /*
                 Set the imageView  image from Internet
                that is now available as a Bitmap.
             */
            imageView.setImageBitmap(result);
        }
    }

}
