/*
 * Drives RegistrationNew against the stub BackendServer: the OTP that unlocks the form, location
 * filled from a pincode or from the dropdown chain, the ID documents each area requires, the order
 * of submit validations, the confirmation prompts, and what the server finally stores. Helpers
 * wrap Journey so that each type or tap first waits for any progress dialog to close. Dialogs are
 * consumed in order through the seen cursor: each says() or submit() checks the next non-progress
 * dialog after the one checked before it. Two shadows replace the camera and MediaStore image
 * insertion, so photo and gallery attachments end up as real image files.
 */
package com.lorvivio.app.electrician;

import static com.lorvivio.app.electrician.Journey.waitFor;
import static com.lorvivio.app.electrician.R.id.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvivio.app.electrician.preferences.AppPreferences;
import com.lorvivio.app.electrician.squarecamera.CameraActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaStore;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import stubs.backend.BackendServer;

/** A new electrician registers on RegistrationNew, then signs in by OTP and is sent to verification. */
@RunWith(AppTestRunner.class)
@Config(shadows = {RegistrationTest.PhotoCamera.class, RegistrationTest.Images.class})
public class RegistrationTest {

    // Index into ShadowDialog's shown list of the next dialog not yet consumed by dialog().
    private int seen;
    // Set by open() or by Journey.next; every helper reads it, so it must be assigned before any
    // of them runs.
    private RegistrationNew reg;

    @Before
    public void grant() {
        // Starts the cursor after whatever dialogs the list already holds, so dialogs from earlier
        // work are never matched.
        seen = ShadowDialog.getShownDialogs().size();
        // With these permissions granted, the camera and gallery flows never stop at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void newElectricianRegistersFromSignInAndIsSentToVerification() throws Exception {
        MainActivity login = Journey.openSignIn();
        Journey.type(login, textMobile, "9000000809");
        Journey.tap(login, btnLogin);
        // The negative button of the not-registered prompt is the one that leads to
        // RegistrationNew.
        button(says("YOU ARE NOT REGISTERED AS ELECTRICIAN.PLEASE REGISTER"), DialogInterface.BUTTON_NEGATIVE);
        reg = Journey.next(RegistrationNew.class);
        assertEquals("9000000809", text(Prof_textOMobile));
        verify("9000000809");
        type(Prof_textElectricianName, "RAMESH NAIK");
        type(Prof_comAddress, "8 SHIVAJINAGAR");
        date(prof_dob, 1991);
        type(Prof_textPinCode, "560001");
        AutoCompleteTextView area = reg.findViewById(Prof_textArea);
        // Pincode 560001 yields two areas, and typing "SHI" filters them down to one.
        waitFor(() -> area.isPopupShowing() && area.getAdapter().getCount() == 2);
        area.setText("SHI");
        waitFor(() -> area.getAdapter().getCount() == 1);
        pick(Prof_textArea, 0);
        // The branch is filled only after an area is chosen.
        waitFor(() -> text(edt_Prof_branch_name).equals("BENGALURU BRANCH"));
        type(edt_Prof_adhar_no, "808011112222");
        photograph(lay_Prof_adhar_front_btn);
        type(edt_Prof_pan_no, "PQRST0808A");
        fromGallery(lay_Prof_pan);
        // No nominee and no bank were entered, so submit asks for confirmation before sending.
        yes(submit("NOMINEE AND BANK DETAILS ARE NOT ADDED. DO YOU WANT TO SUBMIT?"));
        yes(says("YOUR REGISTRATION HAS BEEN SUBMITTED SUCCESSFULLY!"));
        MainActivity again = Journey.next(MainActivity.class);

        // The server keeps the area code, the name and "P" as the verification state.
        assertEquals("AR0102/RAMESH NAIK/P", kept("9000000809", "AreaCode") + "/" + kept("9000000809", "FullName")
                + "/" + kept("9000000809", "IsVerify"));
        JSONArray docs = new JSONArray(kept("9000000809", "Documents"));
        assertEquals(2, docs.length());
        // Documents are stored in entry order, Aadhaar first as DOC001 and PAN second as DOC002.
        assertEquals("DOC001 808011112222", docs.getJSONObject(0).getString("Code") + " " + docs.getJSONObject(0).getString("No"));
        assertEquals("DOC002 PQRST0808A", docs.getJSONObject(1).getString("Code") + " " + docs.getJSONObject(1).getString("No"));

        Journey.enterOtp(again, "9000000809");
        // btnmSub submits the OTP dialog, and the verification screen follows.
        dialog().findViewById(btnmSub).performClick();
        assertNotNull(Journey.next(Verify.class));
    }

    @Test
    public void registrationOtpUnlocksTheFormOnlyForANewMobile() {
        open("9000000801");
        // Before the OTP is verified the form is locked: name disabled and submit hidden.
        assertFalse(reg.findViewById(Prof_textElectricianName).isEnabled());
        assertFalse(shown(btn_Prof_submit));
        type(Prof_textOMobile, "90000");
        tap(get_otp_btn);
        says("PLEASE ENTER 10 DIGIT MOBILE NO");
        type(Prof_textOMobile, "9000000001");
        // A mobile that is already registered triggers a toast, not a dialog, so the wait polls
        // the toast; the field is then cleared.
        waitFor(() -> "Mobile No Already Exists".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(Prof_textOMobile));
        type(Prof_textOMobile, "9000000801");
        tap(get_otp_btn);
        says("OTP SEND SUCCESSFULLY");
        // Picks whichever of two codes differs from the real one, so the entry is always wrong.
        type(Prof_opt_txt, "12345".equals(BackendServer.lastOtp("9000000801")) ? "54321" : "12345");
        says("PLEASE ENTER A VALID OTP");
        assertEquals("", text(Prof_opt_txt));
        type(Prof_opt_txt, BackendServer.lastOtp("9000000801"));
        says("OTP VERIFIED SUCCESSFULLY");
        assertTrue(shown(btn_Prof_submit) && !shown(OTP_lay));
        assertTrue(reg.findViewById(Prof_textElectricianName).isEnabled());
    }

    @Test
    public void locationComesFromThePincodeOrTheDropdownsAndResets() {
        open("9000000802");
        verify("9000000802");
        type(Prof_textPinCode, "999999");
        // An unknown pincode is rejected with a toast and the field is cleared.
        waitFor(() -> "Please enter valid six digit pin number".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(Prof_textPinCode));
        CheckBox bank = reg.findViewById(bank_detail_checkbox);
        type(Prof_textPinCode, "560038");
        pick(Prof_textArea, 0);
        // An area under 560038 makes bank details mandatory, so the checkbox turns checked; the
        // reset below unchecks it.
        waitFor(() -> shown(Prof_btnPinreset) && bank.isChecked());
        tap(Prof_btnPinreset);
        assertFalse(bank.isChecked());
        type(Prof_textPinCode, "560001");
        pick(Prof_textArea, 1);
        assertEquals("SHIVAJINAGAR", text(Prof_textArea));
        // Under 560001 bank details are optional: the checkbox is enabled and tapping it shows the
        // bank layout.
        waitFor(() -> shown(Prof_btnPinreset) && shown(bank_detail_not_mand_text));
        assertEquals("KARNATAKA/BENGALURU URBAN/BENGALURU/BENGALURU BRANCH/560001", text(Prof_textState) + "/"
                + text(Prof_textDistrict) + "/" + text(Prof_textCity) + "/" + text(edt_Prof_branch_name)
                + "/" + text(Prof_textPinCode));
        assertTrue(bank.isEnabled());
        tap(bank_detail_checkbox);
        assertTrue(shown(bank_details_lay));

        // Reset clears state, district, city, area and pincode, and hides the document layouts.
        tap(Prof_btnPinreset);
        assertEquals("////", text(Prof_textState) + "/" + text(Prof_textDistrict) + "/"
                + text(Prof_textCity) + "/" + text(Prof_textArea) + "/" + text(Prof_textPinCode));
        assertFalse(shown(aadhar_layout));
        // Without a pincode the location is chosen as State, District, City, then Area, and the
        // area fills in the branch and pincode 411004.
        tap(Prof_textState);
        pick(Prof_textState, 1);
        tap(Prof_textDistrict);
        pick(Prof_textDistrict, 0);
        tap(Prof_textCity);
        pick(Prof_textCity, 0);
        tap(Prof_textArea);
        pick(Prof_textArea, 0);
        waitFor(() -> shown(voter_layout));
        assertEquals("MAHARASHTRA/PUNE/DECCAN/PUNE BRANCH/411004", text(Prof_textState) + "/"
                + text(Prof_textCity) + "/" + text(Prof_textArea) + "/" + text(edt_Prof_branch_name)
                + "/" + text(Prof_textPinCode));
        // Areas under 411004 ask for a voter ID but not for a PAN.
        assertFalse(shown(pan_layout));
    }

    @Test
    public void documentsFollowTheAreaAndAreCheckedAsTyped() {
        open("9000000803");
        verify("9000000803");
        type(Prof_textPinCode, "560038");
        // 560038 requires every document and bank details, so the bank checkbox is disabled
        // instead of being optional.
        waitFor(() -> shown(driving_layout));
        assertTrue(shown(aadhar_layout) && shown(pan_layout) && shown(voter_layout)
                && shown(bank_details_lay) && shown(bank_detail_mand_text));
        assertEquals("AADHAAR NO (MANDATORY)/PAN NO (MANDATORY)/Voter ID Number", hint(edt_Prof_adhar_no) + "/"
                + hint(edt_Prof_pan_no) + "/" + hint(edt_Prof_voter_id_no));
        assertFalse(reg.findViewById(bank_detail_checkbox).isEnabled());

        // Each number already held by another user is rejected as soon as it is typed, and each
        // field ends up empty.
        type(edt_Prof_adhar_no, "234523452345");
        says("Adhar No Already Exists");
        // A digit in the tenth place fails the PAN format before the server check runs.
        type(edt_Prof_pan_no, "ABCDE12345");
        says("PLEASE ENTER 10 DIGIT VALID PAN NO");
        type(edt_Prof_pan_no, "ABCDE1234F");
        says("Pan No Already Exists");
        type(edt_Prof_voter_id_no, "VOT1234567");
        says("VoterId Already Exists");
        assertEquals("", text(edt_Prof_adhar_no) + text(edt_Prof_pan_no) + text(edt_Prof_voter_id_no));

        photograph(lay_Prof_adhar_front_btn);
        fromGallery(lay_Prof_adhar_back_btn);
        fromGallery(lay_Prof_pan);
        // Each attachment, from camera or gallery, appears as a thumbnail.
        for (int id : new int[]{img_Prof_aadhar_front, img_Prof_aadhar_back, img_Prof_pan}) {
            assertNotNull(((ImageView) reg.findViewById(id)).getDrawable());
        }
    }

    @Test
    public void nomineeAndBankDetailsAreSubmittedWithTheirPhotos() throws Exception {
        open("9000000804");
        verify("9000000804");
        type(Prof_textElectricianName, "MEENA RAO");
        type(Prof_comAddress, "7 INDIRANAGAR");
        // A 1950 birth date hides the insurance checkbox, while 1990 shows it.
        date(prof_dob, 1950);
        assertFalse(shown(insurance_checkbox));
        date(prof_dob, 1990);
        tap(insurance_checkbox);
        assertTrue(shown(insurance_lay));
        type(Prof_nominee_name, "ARUN RAO");
        tap(Prof_nominee_relation);
        // Relation row 2 is HUSBAND and proof row 2 is AADHAAR CARD, as the stored nominee shows
        // below.
        pick(Prof_nominee_relation, 2);
        date(Prof_nominee_DOB, 1988);
        tap(Prof_nominee_proof);
        pick(Prof_nominee_proof, 2);
        assertTrue(shown(nominee_aadhar_layout));
        type(Prof_nominee_proof_no, "890189018901");
        fromGallery(lay_nominee_aadhar_front_btn);
        fromGallery(lay_nominee_aadhar_back_btn);

        type(Prof_textPinCode, "560038");
        pick(Prof_textArea, 0);
        waitFor(() -> shown(bank_details_lay));
        type(edt_Prof_adhar_no, "808022223333");
        fromGallery(lay_Prof_adhar_front_btn);
        type(edt_Prof_pan_no, "UVWXY0808B");
        fromGallery(lay_Prof_pan);
        type(Prof_bank_acc_no, "50100012345678");
        type(Prof_ifsc_code, "SBIN0001234");
        type(Prof_bank_name, "STATE BANK");
        type(Prof_bank_address, "INDIRANAGAR");
        type(Prof_account_name, "Meena Rao");
        fromGallery(lay_Prof_checque);
        yes(submit("DO YOU WANT TO SUBMIT YOUR DETAILS?"));
        // The duplicate account number is reported only after the confirmation is accepted; the
        // form stays open for a new number.
        says("Bank Account No Already Exist");
        type(Prof_bank_acc_no, "50100098765432");
        yes(submit("DO YOU WANT TO SUBMIT YOUR DETAILS?"));
        yes(says("YOUR REGISTRATION HAS BEEN SUBMITTED SUCCESSFULLY!"));
        Dialog pending = dialog();
        // A new bank account adds a second dialog saying it is pending, shown after the success
        // dialog.
        assertTrue(message(pending).startsWith("DEAR ELECTRICIAN! YOUR BANK A/C NO.50100098765432 IS PENDING"));
        yes(pending);
        Journey.next(MainActivity.class);

        JSONObject nominee = new JSONObject(kept("9000000804", "Nominee"));
        assertEquals("ARUN RAO/HUSBAND/AADHAAR CARD/890189018901", nominee.getString("Name") + "/"
                + nominee.getString("Relation") + "/" + nominee.getString("DocType") + "/" + nominee.getString("DocNo"));
        // Both nominee Aadhaar images are uploaded, and the cheque image becomes the account's
        // File.
        assertFalse(nominee.getString("DocImage").isEmpty() || nominee.getString("DocBackImage").isEmpty());
        JSONObject account = new JSONArray(kept("9000000804", "Bank")).getJSONObject(0);
        assertEquals("50100098765432/SBIN0001234/Pending", account.getString("AccountNo") + "/"
                + account.getString("IFSC") + "/" + account.getString("Status"));
        assertFalse(account.getString("File").isEmpty());
        assertEquals(2, new JSONArray(kept("9000000804", "Documents")).length());
    }

    @Test
    public void submitNamesEachWrongOrMissingField() {
        open("9000000805");
        verify("9000000805");
        // Submit reports only the first failing rule, so each check() supplies one field and
        // expects the next rule's message; the sequence records the order of the rules.
        submit("PLEASE ENTER YOUR FULL NAME");
        check(Prof_textElectricianName, "RAJ 2", "PLEASE ENTER VALID NAME");
        check(Prof_textElectricianName, "RAJ KUMAR", "PLEASE ENTER CURRENT ADDRESS");
        check(Prof_comAddress, "5 INDIRANAGAR", "PLEASE ENTER 6 DIGIT VALID PINCODE");
        type(Prof_textPinCode, "560038");
        waitFor(() -> ((AutoCompleteTextView) reg.findViewById(Prof_textArea)).isPopupShowing());
        submit("PLEASE SELECT AREA");
        tap(Prof_textArea);
        pick(Prof_textArea, 0);
        waitFor(() -> shown(Prof_btnPinreset));
        check(Prof_textCity, "", "PLEASE SELECT CITY");
        type(Prof_textCity, "BENGALURU");
        check(Prof_textDistrict, "", "PLEASE SELECT DISTRICT");
        type(Prof_textDistrict, "BENGALURU URBAN");
        check(Prof_textState, "", "PLEASE SELECT STATE");
        type(Prof_textState, "KARNATAKA");
        // With no front image, an Aadhaar of the wrong length asks for the image first and only
        // then for 12 digits.
        check(edt_Prof_adhar_no, "12345", "PLEASE ATTACH AADHAAR FRONT IMAGE");
        fromGallery(lay_Prof_adhar_front_btn);
        submit("PLEASE ENTER 12 DIGIT AADHAAR NO");
        check(edt_Prof_adhar_no, "", "PLEASE ENTER AADHAAR NO");
        type(edt_Prof_adhar_no, "111122223333");
        check(edt_Prof_voter_id_no, "VOT", "PLEASE ATTACH VOTER ID FRONT IMAGE");
        fromGallery(lay_Prof_voder_id_front_btn);
        // The voter ID "VOT" is judged before the driving licence, so its length message appears
        // here.
        check(edt_Prof_driving_license_no, "KA01", "PLEASE ENTER 10 DIGIT VOTER ID NO");
        check(edt_Prof_voter_id_no, "ABC7654321", "PLEASE ATTACH DRIVING LICENCE FRONT IMAGE");
        fromGallery(lay_Prof_driving_front_btn);
        check(edt_Prof_driving_license_no, "", "PLEASE ENTER DRIVING LICENCE NO");
        type(edt_Prof_driving_license_no, "KA0120110054321");
        check(Prof_edt_email, "raj@", "PLEASE ENTER VALID EMAIL");
        check(Prof_edt_email, "raj@mail.example", "PLEASE ENTER DATE OF BIRTH");
        date(prof_dob, 1985);
        // Ticking insurance adds the nominee rules to the sequence.
        tap(insurance_checkbox);
        submit("PLEASE ENTER NOMINEE NAME");
        check(Prof_nominee_name, "SITA 9", "PLEASE ENTER VALID NOMINEE NAME");
        check(Prof_nominee_name, "SITA KUMAR", "PLEASE SELECT NOMINEE RELATION");
        tap(Prof_nominee_relation_btn);
        pick(Prof_nominee_relation, 3);
        submit("PLEASE ENTER NOMINEE DATE OF BIRTH");
        date(Prof_nominee_DOB, 1987);
        tap(Prof_nominee_proof_btn);
        // Proof row 0 is the driving licence, which needs both front and back images.
        pick(Prof_nominee_proof, 0);
        submit("PLEASE ENTER THE NOMINEE ID PROOF NO.");
        check(Prof_nominee_proof_no, "KA0219990012345", "Please attach the Nominee Driving Image Front");
        fromGallery(lay_nominee_driving_front_btn);
        submit("Please attach the Nominee Driving Image Back");
        fromGallery(lay_nominee_drving_back_btn);
        submit("PLEASE ENTER PAN NO");
        check(edt_Prof_pan_no, "ABC", "PLEASE ENTER 10 DIGIT VALID PAN NO");
        check(edt_Prof_pan_no, "ABCDE1111F", "PLEASE ATTACH PAN IMAGE");
        fromGallery(lay_Prof_pan);
        submit("PLEASE ENTER VALID BANK A/C NO");
        // A 12-digit account number passes; the IFSC is then checked for length and then for
        // format.
        check(Prof_bank_acc_no, "123456789012", "IFSC CODE SHOULD BE 11 CHARACTERS");
        check(Prof_ifsc_code, "SBIN1234567", "INVALID IFSC CODE FORMAT");
        check(Prof_ifsc_code, "SBIN0001234", "BANK NAME SHOULD NOT BE EMPTY");
        check(Prof_bank_name, "STATE BANK", "BANK ADDRESS SHOULD NOT BE EMPTY");
        check(Prof_bank_address, "INDIRANAGAR", "CHEQUE NAME SHOULD BE SAME AS MENTIONED IN IDENTITY PROOF DOCUMENT");
        // "RAJ K" is rejected while "raj kumar" matches "RAJ KUMAR", so the name comparison
        // ignores case.
        check(Prof_account_name, "RAJ K", "CHEQUE NAME SHOULD BE SAME AS MENTIONED IN IDENTITY PROOF DOCUMENT");
        check(Prof_account_name, "raj kumar", "PLEASE ATTACH CHEQUE IMAGE");
        fromGallery(lay_Prof_checque);
        submit("DO YOU WANT TO SUBMIT YOUR DETAILS?");
    }

    @Test
    public void submitAsksAboutMissingNomineeOrBankAndFollowsANewPincode() {
        open("9000000806");
        verify("9000000806");
        type(Prof_textElectricianName, "VIJAY JOSHI");
        type(Prof_comAddress, "2 DECCAN ROAD");
        date(prof_dob, 1980);
        type(Prof_textPinCode, "560001");
        pick(Prof_textArea, 0);
        waitFor(() -> shown(Prof_btnPinreset));
        tap(Prof_btnPinreset);
        type(Prof_textPinCode, "411004");
        pick(Prof_textArea, 0);
        waitFor(() -> shown(voter_layout));
        // Areas under 411004 need at least one ID number, and a voter ID with its front image is
        // enough.
        submit("PLEASE ENTER ANY ONE OF THE IDENTITY PROOF NO.");
        type(edt_Prof_voter_id_no, "MHV1234567");
        fromGallery(lay_Prof_voder_id_front_btn);
        // Answering no on each prompt keeps the form open, so the same screen can go on to the
        // next case.
        no(submit("NOMINEE AND BANK DETAILS ARE NOT ADDED. DO YOU WANT TO SUBMIT?"));
        tap(bank_detail_checkbox);
        submit("PLEASE ENTER VALID BANK A/C NO");
        type(Prof_bank_acc_no, "30100055550001");
        type(Prof_ifsc_code, "MAHB0000123");
        type(Prof_bank_name, "MAHARASHTRA BANK");
        type(Prof_bank_address, "DECCAN");
        type(Prof_account_name, "VIJAY JOSHI");
        fromGallery(lay_Prof_checque);
        // Bank details alone produce the nominee prompt; the swap below to nominee alone produces
        // the bank prompt.
        no(submit("NOMINEE DETAILS ARE NOT ADDED. DO YOU WANT TO SUBMIT?"));
        tap(bank_detail_checkbox);
        tap(insurance_checkbox);
        type(Prof_nominee_name, "ASHA JOSHI");
        tap(Prof_nominee_relation);
        pick(Prof_nominee_relation, 3);
        date(Prof_nominee_DOB, 1982);
        no(submit("BANK DETAILS ARE NOT ADDED. DO YOU WANT TO SUBMIT?"));
    }

    /** RegistrationNew as MainActivity's prompt leaves it: the typed mobile kept under "mobile_no_text". */
    private void open(String mobile) {
        // Must be stored before the activity is built, because RegistrationNew reads the mobile
        // while it is created.
        AppPreferences.getInstance().setMobilePreferences(RuntimeEnvironment.getApplication(), "mobile_no_text", mobile);
        reg = Robolectric.buildActivity(RegistrationNew.class).setup().get();
    }

    private void verify(String mobile) {
        tap(get_otp_btn);
        says("OTP SEND SUCCESSFULLY");
        // The real code is read from the stub, so the form unlocks.
        type(Prof_opt_txt, BackendServer.lastOtp(mobile));
        says("OTP VERIFIED SUCCESSFULLY");
    }

    /** The user acts once the app's modal "Please wait..." is gone. */
    private static void quiet() {
        // Checks isShowing because ShadowDialog also lists dialogs that were dismissed.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    private void type(int id, String text) {
        quiet();
        Journey.type(reg, id, text);
    }

    private void tap(int id) {
        quiet();
        Journey.tap(reg, id);
    }

    private String text(int id) {
        return ((TextView) reg.findViewById(id)).getText().toString();
    }

    private String hint(int id) {
        return ((EditText) reg.findViewById(id)).getHint().toString();
    }

    private boolean shown(int id) {
        return reg.findViewById(id).getVisibility() == View.VISIBLE;
    }

    // Types the value and then expects the message that submit raises next.
    private void check(int id, String text, String message) {
        type(id, text);
        submit(message);
    }

    private Dialog submit(String message) {
        tap(btn_Prof_submit);
        return says(message);
    }

    /** The next dialog shown (progress dialogs aside), waiting for it. */
    private Dialog dialog() {
        // A one-element array lets the lambda hand the found dialog out.
        Dialog[] next = new Dialog[1];
        waitFor(() -> {
            List<Dialog> all = ShadowDialog.getShownDialogs();
            // Progress dialogs are skipped by moving the cursor past them.
            while (seen < all.size() && all.get(seen) instanceof ProgressDialog) {
                seen++;
            }
            // The assignment inside the condition captures the dialog; the null test only turns it
            // into a boolean.
            return seen < all.size() && (next[0] = all.get(seen)) != null;
        });
        // Moves the cursor past the returned dialog, so the next call waits for a newer one.
        seen++;
        return next[0];
    }

    private static String message(Dialog d) {
        // Reads the standard message view; this works only for dialogs that have
        // android.R.id.message.
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    private Dialog says(String message) {
        Dialog d = dialog();
        assertEquals(message, message(d));
        return d;
    }

    private static void button(Dialog d, int which) {
        ((AlertDialog) d).getButton(which).performClick();
        // Runs the main-looper work that the click posted before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void yes(Dialog d) {
        button(d, DialogInterface.BUTTON_POSITIVE);
    }

    private static void no(Dialog d) {
        button(d, DialogInterface.BUTTON_NEGATIVE);
    }

    private static String kept(String mobile, String field) throws Exception {
        // String.valueOf turns a missing field into "null" instead of throwing.
        return String.valueOf(BackendServer.userField(mobile, field));
    }

    private void date(int field, int year) {
        tap(field);
        DatePickerDialog d = (DatePickerDialog) dialog();
        // Month 5 is June, since DatePicker months start at zero; only the year matters to the
        // checks.
        d.updateDate(year, 5, 15);
        // The positive button is what makes DatePickerDialog pass the date to its listener.
        yes(d);
    }

    /** Taps a row of the dropdown the field shows, as its list does (the row's text, then the item listener). */
    private void pick(int field, int row) {
        AutoCompleteTextView box = reg.findViewById(field);
        quiet();
        // The dropdown must be open with at least row + 1 items.
        waitFor(() -> box.isPopupShowing() && box.getAdapter().getCount() > row);
        box.setText(box.getAdapter().getItem(row).toString(), false);
        // Some fields have no item listener, and then setting the text is the whole pick.
        if (box.getOnItemClickListener() != null) {
            box.getOnItemClickListener().onItemClick(null, null, row, row);
        }
        // Closing the popup means a later wait sees a newly opened dropdown rather than this one.
        box.dismissDropDown();
    }

    /** The activity started for a result, also taken off the application's list. */
    private Intent startedForResult(int requestCode) {
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        IntentForResult started = shadowOf(reg).getNextStartedActivityForResult();
        // Request code 1 is the gallery pick and 0 is the camera, as fromGallery and photograph
        // expect.
        assertEquals(requestCode, started.requestCode);
        return started.intent;
    }

    private void fromGallery(int button) {
        tap(button);
        dialog().findViewById(txtGallery).performClick();
        Intent pick = startedForResult(1);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Every gallery pick returns the same media content Uri.
        shadowOf(reg).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/3")));
    }

    private void photograph(int button) {
        tap(button);
        dialog().findViewById(txtPhoto).performClick();
        Intent shot = startedForResult(0);
        // CameraActivity is built from the very intent the form sent; capturing goes through the
        // PhotoCamera shadow, and its result is handed back to the form.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, shot).setup().get();
        Journey.tap(camera, btnCapture);
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        shadowOf(reg).receiveResult(shot, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
    }

    /** MediaStore keeps a copy of the image file (the real one re-encodes it, which needs native graphics). */
    @Implements(MediaStore.Images.Media.class)
    public static class Images extends ShadowMediaStore.ShadowImages.ShadowMedia {
        @Implementation
        protected static String insertImage(ContentResolver cr, String path, String name, String description) throws IOException {
            // Inserts a row first, so the resolver assigns a file path, read back from the DATA
            // column.
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            Uri uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try (Cursor row = cr.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                row.moveToFirst();
                File copy = new File(row.getString(0));
                // The parent folder may not exist yet, and Files.copy needs it.
                copy.getParentFile().mkdirs();
                Files.copy(new File(path).toPath(), copy.toPath());
            }
            // The content Uri of the new row is returned, as the real call does.
            return uri.toString();
        }
    }

    /** The camera hands over a real JPEG (Robolectric's hands over no bytes). */
    @Implements(Camera.class)
    public static class PhotoCamera extends ShadowCamera {
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                // Encodes a blank 64 × 48 RGB image as JPEG; only the jpeg callback is called,
                // with a null Camera.
                ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", out);
            } catch (IOException e) {
                // An encoding failure becomes an AssertionError, so the capture fails loudly
                // instead of passing no bytes.
                throw new AssertionError(e);
            }
            jpeg.onPictureTaken(out.toByteArray(), null);
        }
    }
}
