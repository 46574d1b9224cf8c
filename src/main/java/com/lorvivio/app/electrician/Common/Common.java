/*
 * Holds the server endpoint addresses, the JSON keys used in requests and responses, the
 * preference keys, and a few static helpers shared by the app's screens. Most endpoint constants
 * are built by joining a path to Base_URL, and a few portal addresses are built from Web_URL, when
 * the class is initialised. The helpers either show a modal alert dialog or restart navigation.
 * One dialog returns the user to HomeActivity. Another, like logoutUser, clears the task and opens
 * CheckPass. The last only dismisses itself.
 */
package com.lorvivio.app.electrician.Common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.lorvivio.app.electrician.CheckPass;
import com.lorvivio.app.electrician.HomeActivity;
import com.lorvivio.app.electrician.R;

/**
 * Every member is static, so callers reach these values and helpers through the class name, with
 * no instance state shared between them.
 */
public class Common {
    //Base URL
    public static final String Base_URL = "https://backend-api.example/api";

    // Web portal URL
    public static final String Web_URL = "https://web-portal.example";


    //Source
    public static final String Source = "MOVE";

    /*-------------------------------------SERVER REQUEST URL----------------------------------*/
    public static final String GET_OTP_REGISTRATION = Base_URL + "/EmployeeUser/GetMobileOtp?";
    /**
     * Like GET_OTP_REGISTRATION, this ends with "?", so the caller adds the query parameters
     * straight after it; most other endpoints here carry no query part.
     */
    public static final String CheckOtp_Registration = Base_URL + "/EmployeeUser/chkRegisterOtp?";
    public static final String NewUserRegistration = Base_URL + "/EmployeeUser/InsertUpdateUserSFARegistration";
    public static final String UserCheckValidation = Base_URL+ "/EmployeeUser/ChkAllDuplicate";
    public static final String AbouTSampark=Web_URL+"/Authorize/AboutSampark";
    public static final String AreaByPin =Base_URL+"/GEO/GetAllDetailsByPindoc";
    public static final String GetRegistrationFieldMandatory=Base_URL+ "/AdminMaster/GetRegistrationFieldMandatory ";
    public static final String PinAccumulation = Base_URL+ "/Transction/Accumulation";
    public static final String PinDetailByTranNo = Base_URL + "/Transction/GetPinDetailSummeryMob";
    public static final String InsertBank_Details = Base_URL + "/EmployeeUser/InsertUpdateUserBankDetailsNew";
    public static final String App_Credentials = Base_URL+"/Authorize/AppCredentailNEW";
    public static final String GET_OTP = Base_URL+"/Authorize/GetOTP";
    public static final String LoginOtp = Base_URL+"/Authorize/LoginbyOTP";
    public static final String Check_Rooted_device= Base_URL+"/Authorize/CheckRootedDevice";
    public static final String CheckOtp = Base_URL + "/Authorize/LoginByOTP";
    public static final String GetBalanceUserCode= Base_URL +"/Authorize/GetBalanceByUserCode";
    public static final String Bank_Transfer = Base_URL + "/Transction/Redeemption";
    public static final String Transaction_History = Base_URL + "/Report/GetAccRedSaleReport";
    public static final String DashBoard = Base_URL + "/Dashboard/GetDashboardDataForApi";
    public static final String Get_redeem_option=Base_URL +"/AdminMaster/GetSalesOfficeRedTypeMapping";
    public static final String Get_Bank_Details=Base_URL +"/EmployeeUser/GetBankDetails";
    public static final String GetProfile_Details =Base_URL +"/EmployeeUser/EditUserRegistration";
    public static final String Verify_profile=Base_URL
            +"/Authorize/UpdateVerifyTag";
    public static final String UPLOAD_Image=Base_URL
            +"/EmployeeUser/BankRegistrationUploadFile";
    // Served from the API host, outside the /api path
    public static final String ViewChequeImage="https://backend-api.example"
            +"/LoyaltyBankDocument/";
    public static final String GeoLocation=Base_URL
            +"/GEO/GetUserDropdownCode";
    public static final String Pricelist=Base_URL
            +"/AdminMaster/GetBrandPriceListCatalog";
    /**
     * Ends with a slash, as Price_Web_URL does, so a file name can be joined directly to form the
     * full address of an image.
     */
    public static final String profileImagePath=Web_URL
            +"/ProfileDocument/";
    public static final String Price_Web_URL=Web_URL+"/CommanFiles/BrandImage/";
    public static final String GetPinDropCode=Base_URL + "/GEO/GetOtherDetailsByArea";
    public static final String GetNotifications=Base_URL +"/Authorize/GetAllNotifications";
    public static final String GetSchemeDetails=Base_URL +"/Report/GetschemeDetailsByMobile";
    public static final String GET_GIFT_CONFIRMATION=Base_URL +"/Report/GetConfirmationGiftByMobile";
    public static final String GetUserStatus=Base_URL + "/Common/GetUserCodeByMobileNo";
    public static final String getSchemeResult = Base_URL + "/Report/GetUserSWBDivision";
    /**
     * Ends in the jsondata query key, so whatever text is appended to it becomes that parameter's
     * value.
     */
    public static final String Vouchers=Base_URL+ "/Transction/getProductByCategory?jsondata=";
    public static final String GetDmsProducts=Base_URL+"/Report/GetDMSProducts";
    public static final String GetDmsSlab=Base_URL+"/Report/GetDMSSlab";
    public static final String InsertUpdateDMSGiftUser=Base_URL+"/Report/InsertUpdateDMSGiftUser";
    public static final String GetGiftSlab=Base_URL+"/Report/GetSchemeGiftSlabUser";
    public static final String SubmitGiftSlab=Base_URL+"/Report/InsertUpdateGiftSlabUser";
    public static final String Get_POP_UP = Base_URL +"/Dashboard/GetFlashMessage";
    public static final String Send_SMS = Base_URL +"/Common/SendSMSACL";

    /*-------------------------------SERVER JSON TAGS---------------------------------*/
    public static final String MOBILE_NO = "MobileNo";
    /**
     * The string values, not the constant names, are what appear as keys in the server JSON, so
     * they must match the server's field names exactly.
     */
    public static final String PAN_NO = "PanNo";
    public static final String GST_NO = "GstNo";
    public static final String ADHAR_NO = "AdharNo";
    public static final String DRIVING_LICENCE_NO = "DrivingLicense";
    public static final String VOTER_NO = "VoterId";

    /**
     * SetPass and Splash read these three keys from every response they parse, and both treat a
     * ResponseCode of "00" as success.
     */
    public static final String TAG_CODE = "ResponseCode";
    public static final String TAG_DATA = "ResponseData";
    public static final String TAG_MESSAGE = "ResponseMessage";

    /*----------------------------PREFERENCES TAGS--------------------------------*/
    public static final String APP_VERSION = "app_version";
    public static final String OS_VERSION = "os_version";

    // For Image Save
    public static final String APP_IMAGE_FOLDER = "EPLUS";


    /*----------------------------PUBLIC METHODS------------------------------*/
    public static void logoutUser(Context context) {
        // The method takes a plain Context, so NEW_TASK is needed for startActivity to work
        // outside an Activity. CLEAR_TASK removes every activity already in the task, so Back
        // cannot return to screens opened before logout.
        Intent intent = new Intent(context, CheckPass.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
    /**
     * The dialog cannot be cancelled, so OK is the only way out. OK starts HomeActivity without
     * clearing flags and finishes the calling Activity, which is why an Activity, not a Context,
     * is required.
     */
    public static void showAlertHome(final Activity cont, String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(cont);

        builder.setMessage(message).setCancelable(false).setPositiveButton("OK",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(cont, HomeActivity.class);
                cont.startActivity(intent);
                cont.finish();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * Same modal dialog as showAlertHome, but OK behaves like logoutUser. The caller is not
     * finished by hand because CLEAR_TASK already removes it together with the rest of the task.
     */
    public static void showAlertLogout(final Activity cont, String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(cont);

        builder.setMessage(message).setCancelable(false).setPositiveButton("OK",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(cont, CheckPass.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                cont.startActivity(intent);
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Informational dialog whose OK button only dismisses it. The button label comes from
     * R.string.ok instead of the literal used by the two dialogs above.
     */
    public static void showAlert(final Activity cont, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(cont);

        builder.setMessage(message).setCancelable(false).setPositiveButton(
                cont.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }



}
