/*
 * Collects a new bank account for the signed-in user and sends it to the server in two chained
 * requests. The cheque button opens a chooser. Its camera or gallery choice comes back through
 * onActivityResult, which turns the picture into a Base64 JPEG held in chequeImage and shows it in
 * imgCheque. Submit runs isValid and, only when online, calls uploadCheque to post that string.
 * Only a "00" reply to the upload leads to insertBankDetails, which sends the typed fields under
 * the same file name. Volley failures of both requests go through onRequestError, and a saved
 * account ends in showDoneAlert, whose OK closes the activity.
 */
package com.lorvivio.app.electrician;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.lorvivio.app.electrician.Common.AppStatus;
import com.lorvivio.app.electrician.Common.Common;
import com.lorvivio.app.electrician.Common.ServiceHandler;
import com.lorvivio.app.electrician.alerts.MyAlertDialogFragment;
import com.lorvivio.app.electrician.preferences.AppPreferences;
import com.lorvivio.app.electrician.squarecamera.CameraActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;

/**
 * Adds a bank account (started by ViewBankDetails): account number, IFSC, bank, holder name and a
 * photo of a cheque. The photo is uploaded first (UPLOAD_Image), then the account is saved
 * (InsertBank_Details) under that file name; the new account waits for approval, and the screen
 * closes back to the bank list.
 */
public class RetailersBankDetail extends AppCompatActivity {

    /**
     * These request codes keep the three callbacks apart. Codes 0 and 1 arrive in onActivityResult
     * and 2 in onRequestPermissionsResult, so each value must stay distinct.
     */
    private static final int REQUEST_CAMERA = 0;
    private static final int IMAGE_PICK = 1;
    private static final int REQUEST_CAMERA_PERMISSION = 2;
    /**
     * The pattern is four letters, a literal 0, then six letters or digits. Because matches()
     * needs the whole text to fit, "ABCD0123456" passes, while a twelfth character or a fifth
     * character other than 0 fails.
     */
    private static final String IFSC_PATTERN = "[A-Z|a-z]{4}0[A-Z|a-z|0-9]{6}";

    EditText editAccount, editIfsc, editBankName, editHolder;
    ImageView imgCheque;
    Button btnCheque, btnSubmit;
    /**
     * Holds the Base64 JPEG of the picked cheque. It stays empty until onActivityResult reads a
     * picture, and isValid refuses to submit while it is empty.
     */
    String chequeImage = "";
    /**
     * Kept as a field so the option listeners, built before the dialog is shown, can cancel it.
     */
    AlertDialog chooser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retailers_bank_detail);
        editAccount = findViewById(R.id.editBankAccNo);
        editIfsc = findViewById(R.id.editBankIfsc);
        editBankName = findViewById(R.id.editBankName);
        editHolder = findViewById(R.id.editAccHolderName);
        imgCheque = findViewById(R.id.imgBankCheque);
        btnCheque = findViewById(R.id.btnBankCheque);
        btnSubmit = findViewById(R.id.btnBankSubmit);

        btnCheque.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImageSelectDialog();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each failed check has already shown its own alert, so the click just stops here.
                if (!isValid()) {
                    return;
                }
                // The upload starts only when AppStatus reports the device online; otherwise
                // nothing is sent.
                if (AppStatus.getInstance(RetailersBankDetail.this).isOnline()) {
                    uploadCheque();
                } else {
                    showDialogAlert("NEED INTERNET CONNECTIVITY TO ADD BANK DETAILS!");
                }
            }
        });
    }

    /** The bank checks of RegistrationNew.isItemValid, field by field. */
    boolean isValid() {
        String acc = editAccount.getText().toString();
        String ifsc = editIfsc.getText().toString();
        String bank = editBankName.getText().toString();
        String holder = editHolder.getText().toString();
        // The account number must be 9 to 25 characters and must not start with a space. Trailing
        // spaces still count toward the length, because trimming happens only when the value is
        // sent.
        if (acc.isEmpty() || acc.startsWith(" ") || acc.length() < 9 || acc.length() > 25) {
            showDialogAlert("PLEASE ENTER VALID BANK A/C NO");
            return false;
        }
        // Any value of 11 or more characters passes this check. The pattern below then rejects
        // anything longer, since matches() needs exactly 11 characters.
        if (ifsc.isEmpty() || ifsc.startsWith(" ") || ifsc.length() < 11) {
            showDialogAlert("IFSC CODE SHOULD BE 11 CHARACTERS");
            return false;
        }
        if (!ifsc.matches(IFSC_PATTERN)) {
            showDialogAlert("INVALID IFSC CODE FORMAT");
            return false;
        }
        if (bank.isEmpty() || bank.startsWith(" ")) {
            showDialogAlert("BANK NAME SHOULD NOT BE EMPTY");
            return false;
        }
        // When a user name is stored, the holder must equal it, ignoring case and outer spaces.
        // When the stored name is blank, any holder that is not empty and does not start with a
        // space passes.
        String userName = AppPreferences.getInstance().get(this, AppPreferences.USER_NAME).trim();
        if (holder.isEmpty() || holder.startsWith(" ")
                || (!userName.isEmpty() && !holder.trim().equalsIgnoreCase(userName))) {
            showDialogAlert("CHEQUE NAME SHOULD BE SAME AS MENTIONED IN IDENTITY PROOF DOCUMENT");
            return false;
        }
        // onActivityResult sets the preview and the encoded string together, so if either is
        // missing no picture has been read.
        if (imgCheque.getDrawable() == null || chequeImage.isEmpty()) {
            showDialogAlert("PLEASE ATTACH CHEQUE IMAGE");
            return false;
        }
        return true;
    }

    void uploadCheque() {
        final String userCode = AppPreferences.getInstance().get(this, AppPreferences.USER_CODE);
        // The same name goes into both requests, which ties the uploaded file to the account
        // record. For example, user code U1 at 5000 ms gives "U1_CHEQUE_5000.jpg".
        final String fileName = userCode + "_CHEQUE_" + System.currentTimeMillis() + ".jpg";
        try {
            JSONObject body = new JSONObject();
            body.put("UserCode", userCode);
            body.put("FileName", fileName);
            body.put("FileContent", chequeImage);
            new ServiceHandler(this).StringRequest(Request.Method.POST, body, Common.UPLOAD_Image, true, new ServiceHandler.VolleyCallback1() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject obj = new JSONObject(result);
                        // Only code "00" continues to insertBankDetails. Any other code shows the
                        // server's message, and no account is saved.
                        if (obj.getString(Common.TAG_CODE).equals("00")) {
                            insertBankDetails(fileName);
                        } else {
                            showDialogAlert(obj.getString(Common.TAG_MESSAGE));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A reply that is not JSON, or lacks the code or message key, ends here.
                        showDialogAlert("SERVER ISSUE, PLEASE TRY AGAIN LATER!");
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    onRequestError(error);
                }
            });
        } catch (JSONException e) {
            // If the body cannot be built, no request is sent and no alert is shown.
            e.printStackTrace();
        }
    }

    void insertBankDetails(String fileName) {
        try {
            JSONObject body = new JSONObject();
            // The body carries the "Insert" action and the uploaded file name in s_FileName. Text
            // fields are trimmed, and the IFSC is upper-cased, so lower-case input that passed the
            // pattern is sent in capitals.
            body.put("ActionTypes", "Insert");
            body.put("UserCode", AppPreferences.getInstance().get(this, AppPreferences.USER_CODE));
            body.put("s_BankAccountNo", editAccount.getText().toString().trim());
            body.put("s_IFSCCode", editIfsc.getText().toString().trim().toUpperCase());
            body.put("s_BankName", editBankName.getText().toString().trim());
            body.put("s_AccountHolderName", editHolder.getText().toString().trim());
            body.put("s_FileName", fileName);
            // CreatedBy carries the stored ELE_MOB value rather than the user code.
            body.put("CreatedBy", AppPreferences.getInstance().get(this, AppPreferences.ELE_MOB));
            body.put("Source", Common.Source);
            new ServiceHandler(this).StringRequest(Request.Method.POST, body, Common.InsertBank_Details, true, new ServiceHandler.VolleyCallback1() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject obj = new JSONObject(result);
                        if (obj.getString(Common.TAG_CODE).equals("00")) {
                            // Success uses showDoneAlert instead of showDialogAlert, because only
                            // that dialog closes the screen.
                            showDoneAlert(obj.getString(Common.TAG_MESSAGE));
                        } else {
                            showDialogAlert(obj.getString(Common.TAG_MESSAGE));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showDialogAlert("SERVER ISSUE, PLEASE TRY AGAIN LATER!");
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    onRequestError(error);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    void onRequestError(VolleyError error) {
        // Both requests share this handler. An AuthFailureError is passed to Common.logoutUser,
        // and every other Volley failure gets the generic server alert.
        if (error instanceof AuthFailureError) {
            Common.logoutUser(this);
        } else {
            showDialogAlert("SERVER ISSUE, PLEASE TRY AGAIN LATER!");
        }
    }

    /** Confirms the saved account; OK returns to the bank list. */
    void showDoneAlert(String message) {
        // The dialog cannot be cancelled, so back or an outside tap cannot close it; only OK
        // dismisses it and calls finish().
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .show();
    }

    public void showDialogAlert(String alert) {
        // Every alert goes through MyAlertDialogFragment under the single tag "dialogMessageType".
        MyAlertDialogFragment.newInstance(alert).show(getSupportFragmentManager(), "dialogMessageType");
    }

    void showImageSelectDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_profile_pic, null);
        chooser = new AlertDialog.Builder(this).setView(view).create();
        ((TextView) view.findViewById(R.id.txtPhoto)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chooser closes before either action starts.
                chooser.cancel();
                // If camera permission is already held, the camera opens at once. Otherwise the
                // system's answer comes to onRequestPermissionsResult under
                // REQUEST_CAMERA_PERMISSION.
                if (ContextCompat.checkSelfPermission(RetailersBankDetail.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    launchCamera();
                } else {
                    ActivityCompat.requestPermissions(RetailersBankDetail.this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
                }
            }
        });
        ((TextView) view.findViewById(R.id.txtGallery)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooser.cancel();
                // Picks from the shared images collection; the result returns with the IMAGE_PICK
                // code.
                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, IMAGE_PICK);
            }
        });
        chooser.show();
    }

    void launchCamera() {
        // The result returns to onActivityResult with the REQUEST_CAMERA code.
        startActivityForResult(new Intent(this, CameraActivity.class), REQUEST_CAMERA);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // An empty grantResults, as when the request is interrupted, counts as refused.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchCamera();
            } else {
                Toast.makeText(this, "Unable to get Permission", Toast.LENGTH_LONG).show();
            }
        }
    }

    /** Camera and gallery both hand back a content Uri of the picture. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, results without a Uri and other request codes are ignored, so any
        // earlier picture stays in place.
        if (resultCode != RESULT_OK || data == null || data.getData() == null
                || (requestCode != REQUEST_CAMERA && requestCode != IMAGE_PICK)) {
            return;
        }
        Uri uri = data.getData();
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Compressing at JPEG quality 40 keeps the upload string smaller than the full bitmap
            // would be.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 40, out);
            // NO_WRAP yields one unbroken Base64 line that can go straight into the JSON
            // FileContent field.
            chequeImage = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
            imgCheque.setImageBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "UNABLE TO READ THE PICTURE", Toast.LENGTH_SHORT).show();
        }
    }
}
