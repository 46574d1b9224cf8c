// Stands in for the backend's EmployeeUser, GEO and AdminMaster controllers: registration (with its
// OTP and duplicate checks), the profile, bank accounts and their uploads, the pincode geography,
// mandatory identity documents, redemption types per sales office and the brand price lists.
package stubs.backend;

import static stubs.backend.BackendServer.decrypt;
import static stubs.backend.BackendServer.encrypt;
import static stubs.backend.BackendServer.envelope;
import static stubs.backend.BackendServer.fail;
import static stubs.backend.BackendServer.ok;
import static stubs.backend.BackendServer.route;
import static stubs.backend.BackendServer.store;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class EmployeeApi {
    private EmployeeApi() {
    }

    static void register() {
        // Open: used by RegistrationNew and Verify before sign-in (and by the profile after it).
        route("EmployeeUser/GetMobileOtp", true, EmployeeApi::registrationOtp);
        route("EmployeeUser/chkRegisterOtp", true, EmployeeApi::checkRegistrationOtp);
        route("EmployeeUser/InsertUpdateUserSFARegistration", true, EmployeeApi::registration);
        route("EmployeeUser/ChkAllDuplicate", true, EmployeeApi::duplicate);
        route("EmployeeUser/EditUserRegistration", true, EmployeeApi::profile);
        route("GEO/GetAllDetailsByPindoc", true, EmployeeApi::areasByPin);
        route("GEO/GetUserDropdownCode", true, EmployeeApi::dropdown);
        route("GEO/GetOtherDetailsByArea", true, EmployeeApi::pinsByArea);
        route("AdminMaster/GetRegistrationFieldMandatory", true, EmployeeApi::mandatory);
        // Signed-in only.
        route("EmployeeUser/GetBankDetails", false, EmployeeApi::bankDetails);
        route("EmployeeUser/InsertUpdateUserBankDetailsNew", false, EmployeeApi::addBank);
        route("EmployeeUser/BankRegistrationUploadFile", false, EmployeeApi::uploadBankFile);
        route("AdminMaster/GetSalesOfficeRedTypeMapping", false, EmployeeApi::redemptionTypes);
        route("AdminMaster/GetBrandPriceListCatalog", false, EmployeeApi::priceList);
    }

    /** GET ?mobileNumber=enc&source&UserType; the app does not read the reply. */
    private static String registrationOtp(BackendServer.Call c) {
        String mobile = decrypt(c.query.getOrDefault("mobileNumber", ""));
        if (!mobile.matches("\\d{10}")) return "\"Invalid mobile number\"";
        c.note = "otp " + BackendServer.newOtp(mobile) + " sent to " + mobile;
        return "\"Success\"";
    }

    /** GET ?mobileNo=enc&otp=enc&source; the reply is the JSON string "Success" or a failure text. */
    private static String checkRegistrationOtp(BackendServer.Call c) {
        String mobile = decrypt(c.query.getOrDefault("mobileNo", ""));
        String otp = store.otps.get(mobile);
        if (otp == null || !otp.equals(decrypt(c.query.getOrDefault("otp", "")))) return "\"Invalid OTP\"";
        store.otps.remove(mobile);
        store.regVerified.add(mobile);
        return "\"Success\"";
    }

    private static String registration(BackendServer.Call c) throws Exception {
        String mobile = c.s("MobileNo");
        if (!"Insert".equalsIgnoreCase(c.s("ActionTypes"))) return fail("Invalid ActionTypes");
        if (!store.regVerified.contains(mobile)) return fail("Mobile number is not verified by OTP");
        if (store.user(mobile) != null) return fail("Mobile No Already Exists");
        JSONObject area = Store.find(store.areas, "AreaCode", c.s("Area"));
        if (area == null || !area.getString("PinCode").equals(c.s("Pincode"))) return fail("Invalid Pincode or Area");
        String account = c.s("EleBankAccNo");
        // Not "01": RegistrationNew shows this message itself and would show it again as a "01" failure.
        if (!account.isEmpty() && bankOwner(account) != null) return envelope("02", "Bank Account No Already Exist", "");
        if (c.s("FullName").isEmpty()) return fail("Full Name is required");

        String code = "EU" + store.next();
        JSONObject u = new JSONObject();
        u.put("UserCode", code).put("MobileNo", mobile).put("FullName", c.s("FullName")).put("BusinessName", "");
        u.put("UserTypeCode", c.s("UserTypeCode")).put("Active", "Active".equalsIgnoreCase(c.s("Status")));
        u.put("IsVerify", "P").put("IMEI", "").put("Email", c.s("EmailId"));
        u.put("DOB", c.s("DateOfBirth").replace('-', '/')).put("ShopAddress1", c.s("ShopAddress1"));
        u.put("ShopAddress2", c.s("ResdAddress1")).put("AreaCode", area.getString("AreaCode"));
        u.put("MdmCode", "MDM" + (100000 + store.next())).put("UserCurrentStatus", c.s("UserCurrentStatus"));
        JSONArray docs = new JSONArray();
        JSONArray files = c.body.optJSONArray("files");
        for (int i = 0; files != null && i < files.length(); i++) {
            JSONObject f = files.getJSONObject(i);
            String doc = f.optString("documentName");
            docs.put(new JSONObject().put("Code", doc).put("No", f.optString("documentNo"))
                    .put("File", store.saveImage("ProfileDocument/", code + "_" + doc + ".jpg", f.optString("fileName"))));
        }
        u.put("Documents", docs);
        if (!c.s("NomineeName").isEmpty()) {
            JSONObject n = new JSONObject();
            n.put("Name", c.s("NomineeName")).put("Relation", c.s("NomineeRelationType"));
            n.put("Dob", isoDate(c.s("NomineeDOB"))).put("DocType", c.s("NomineeDocumentType"));
            n.put("DocNo", c.s("NomineeDocumentNo")).put("Status", "P");
            n.put("DocImage", c.s("NomineeDocImage").isEmpty() ? ""
                    : store.saveImage("ProfileDocument/", code + "_NOMINEE1.jpg", c.s("NomineeDocImage")));
            n.put("DocBackImage", c.s("NomineeDocBackImage").isEmpty() ? ""
                    : store.saveImage("ProfileDocument/", code + "_NOMINEE2.jpg", c.s("NomineeDocBackImage")));
            u.put("Nominee", n);
        }
        JSONArray bank = new JSONArray();
        if (!account.isEmpty()) {
            String file = "";
            if (!c.s("ScanDocument").isEmpty()) {
                file = store.saveImage("ProfileDocument/", code + "_CHEQUE.jpg", c.s("ScanDocument"));
                store.saveImage("LoyaltyBankDocument/", file, c.s("ScanDocument"));
            }
            bank.put(account(account, c.s("EleIFSCCode"), c.s("EleBankName"), c.s("EleBankAddress"),
                    c.s("NomeOf_AccHolder"), file));
        }
        u.put("Bank", bank);
        JSONObject balances = new JSONObject();
        JSONArray schemes = store.seed.getJSONArray("schemes");
        for (int i = 0; i < schemes.length(); i++) balances.put(schemes.getJSONObject(i).getString("Code"), 0);
        u.put("Balances", balances).put("Gifts", new JSONObject());
        store.users.put(u);
        store.regVerified.remove(mobile);
        c.note = "registered " + mobile + " as " + code;
        return envelope("00", "Record insert sucessfully.", code);
    }

    private static JSONObject account(String no, String ifsc, String name, String address, String holder, String file)
            throws Exception {
        return new JSONObject().put("AccountNo", no).put("IFSC", ifsc).put("BankName", name).put("BankAddress", address)
                .put("HolderName", holder).put("Status", "Pending").put("File", file);
    }

    private static JSONObject bankOwner(String account) throws Exception {
        for (int i = 0; i < store.users.length(); i++) {
            JSONObject u = store.users.getJSONObject(i);
            if (Store.find(u.getJSONArray("Bank"), "AccountNo", account) != null) return u;
        }
        return null;
    }

    /** "dd-MM-yyyy" -> "yyyy-MM-ddT00:00:00" (the form the profile returns); anything else is kept. */
    private static String isoDate(String d) {
        String[] p = d.split("[-/]");
        return p.length == 3 && p[2].length() == 4 ? p[2] + "-" + p[1] + "-" + p[0] + "T00:00:00" : d;
    }

    private static final Map<String, String[]> DUPLICATE_DOCS = new LinkedHashMap<>();

    static {
        DUPLICATE_DOCS.put("AdharNo", new String[]{"Adhar No Already Exists", "DOC001", "DOC081"});
        DUPLICATE_DOCS.put("PanNo", new String[]{"Pan No Already Exists", "DOC002"});
        DUPLICATE_DOCS.put("DrivingLicense", new String[]{"DrivingLicense Already Exists", "DOC077", "DOC083"});
        DUPLICATE_DOCS.put("VoterId", new String[]{"VoterId Already Exists", "DOC078", "DOC082"});
    }

    /** ResponseMessage "Success" means the check ran; ResponseData says whether another user has the number. */
    private static String duplicate(BackendServer.Call c) throws Exception {
        String type = c.s("Type"), no = c.s("DuplicateNo"), self = c.s("UserCode");
        if ("MobileNo".equals(type)) {
            JSONObject u = store.user(no);
            return ok(u != null && !u.getString("UserCode").equals(self) ? "Mobile No Already Exists" : "Not Exists");
        }
        String[] spec = DUPLICATE_DOCS.get(type);
        if (spec == null) return fail("Invalid Type");
        for (int i = 0; i < store.users.length(); i++) {
            JSONObject u = store.users.getJSONObject(i);
            JSONArray docs = u.getJSONArray("Documents");
            for (int j = 0; j < docs.length() && !u.getString("UserCode").equals(self); j++) {
                JSONObject d = docs.getJSONObject(j);
                for (int k = 1; k < spec.length; k++)
                    if (d.getString("Code").equals(spec[k]) && d.getString("No").equalsIgnoreCase(no)) return ok(spec[0]);
            }
        }
        return ok("Not Exists");
    }

    private static String profile(BackendServer.Call c) throws Exception {
        JSONObject u = store.userByCode(decrypt(c.s("UserCode")));
        if (!"Edit".equalsIgnoreCase(c.s("ActionTypes"))) return fail("Invalid ActionTypes");
        if (u == null) return envelope("01", "User not found", "[]");
        JSONObject area = store.area(u);
        JSONObject p = new JSONObject();
        p.put("s_FullName", u.getString("FullName")).put("s_ShopName", u.optString("BusinessName"));
        p.put("s_MobileNo", encrypt(u.getString("MobileNo"))).put("s_UserTypeCode", u.getString("UserTypeCode"));
        p.put("s_UserCurrentStatus", u.optString("UserCurrentStatus", "Approved"));
        p.put("b_IsActive", String.valueOf(u.getBoolean("Active"))).put("s_MdmCode", u.getString("MdmCode"));
        p.put("s_EmailID", u.getString("Email")).put("s_ShopAddress1", u.getString("ShopAddress1"));
        p.put("s_ShopAddress2", u.getString("ShopAddress2")).put("d_DOB", u.getString("DOB"));
        p.put("PinCode", area.optString("PinCode")).put("StateCode", area.optString("StateCode"));
        p.put("CityCode", area.optString("CityCode")).put("DistrictCode", area.optString("DistrictCode"));
        p.put("AreaCode", area.optString("AreaCode")).put("BranchName", area.optString("Branch"));
        JSONArray docs = new JSONArray();
        JSONArray own = u.getJSONArray("Documents");
        for (int i = 0; i < own.length(); i++) {
            JSONObject d = own.getJSONObject(i);
            docs.put(new JSONObject().put("s_DocumnetMasterCode", d.getString("Code"))
                    .put("s_DocumentName", d.getString("Code")).put("s_DocumnetNo", d.getString("No"))
                    .put("s_FileName", d.getString("File")));
        }
        p.put("Documents", docs.toString());
        JSONObject n = u.optJSONObject("Nominee");
        if (n == null) n = new JSONObject();
        p.put("NomineeName", n.optString("Name")).put("NomineeStatus", n.optString("Status"));
        p.put("NomineeRelationType", n.optString("Relation")).put("NomineeDob", n.optString("Dob"));
        p.put("NomineeDocumentType", n.optString("DocType")).put("NomineeDocumentNo", n.optString("DocNo"));
        p.put("NomineeDocImage", n.optString("DocImage")).put("NomineeDocBackImage", n.optString("DocBackImage"));
        JSONArray bank = u.getJSONArray("Bank");
        JSONObject b = bank.length() == 0 ? new JSONObject() : bank.getJSONObject(bank.length() - 1);
        p.put("EleBankAccountNo", b.optString("AccountNo")).put("s_AccountStatus", b.optString("Status"));
        p.put("EleIFSCCode", b.optString("IFSC")).put("EleBankName", b.optString("BankName"));
        p.put("EleBankAddress", b.optString("BankAddress")).put("AccountHolderName", b.optString("HolderName"));
        p.put("ScanDocument", b.optString("File"));
        return ok(p);
    }

    private static String bankDetails(BackendServer.Call c) throws Exception {
        JSONObject u = store.userByCode(c.s("UserCode"));
        if (u == null) return fail("User not found");
        JSONArray bank = u.getJSONArray("Bank"), rows = new JSONArray();
        for (int i = 0; i < bank.length(); i++) {
            JSONObject b = bank.getJSONObject(i);
            rows.put(new JSONObject().put("s_AccountStatus", b.getString("Status"))
                    .put("s_BankAccountNo", b.getString("AccountNo")).put("s_IFSCCode", b.getString("IFSC"))
                    .put("s_BankName", b.getString("BankName")).put("s_FileName", b.getString("File")));
        }
        return ok(rows);
    }

    /** {UserCode, s_BankAccountNo, s_IFSCCode, s_BankName, s_AccountHolderName, s_FileName}: a new account, Pending. */
    private static String addBank(BackendServer.Call c) throws Exception {
        JSONObject u = store.userByCode(c.s("UserCode"));
        if (u == null) return fail("User not found");
        String no = c.s("s_BankAccountNo");
        if (no.isEmpty() || c.s("s_IFSCCode").isEmpty()) return fail("Account No and IFSC Code are required");
        if (bankOwner(no) != null) return fail("Bank Account No Already Exist");
        u.getJSONArray("Bank").put(account(no, c.s("s_IFSCCode"), c.s("s_BankName"), "",
                c.s("s_AccountHolderName"), c.s("s_FileName")));
        return envelope("00", "Bank details submitted for approval", no);
    }

    /** {UserCode, FileName, FileContent (base64 image)}: stores it under LoyaltyBankDocument/FileName. */
    private static String uploadBankFile(BackendServer.Call c) throws Exception {
        if (store.userByCode(c.s("UserCode")) == null) return fail("User not found");
        if (c.s("FileContent").isEmpty() || c.s("FileName").isEmpty()) return fail("No file");
        return ok(store.saveImage("LoyaltyBankDocument/", c.s("FileName"), c.s("FileContent")));
    }

    private static String areasByPin(BackendServer.Call c) throws Exception {
        JSONArray rows = new JSONArray();
        for (int i = 0; i < store.areas.length(); i++) {
            JSONObject a = store.areas.getJSONObject(i);
            if (!a.getString("PinCode").equals(c.s("Pincode"))) continue;
            rows.put(new JSONObject().put("s_StateName", a.getString("StateName")).put("s_StateCode", a.getString("StateCode"))
                    .put("s_DistrictName", a.getString("DistrictName")).put("s_DistrictCode", a.getString("DistrictCode"))
                    .put("s_CityName", a.getString("CityName")).put("s_CityCode", a.getString("CityCode"))
                    .put("s_AreaName", a.getString("AreaName")).put("s_AreaCode", a.getString("AreaCode"))
                    .put("s_BranchName", a.getString("Branch")));
        }
        return ok(rows);
    }

    /** A bare array of {Names, codes} (no envelope), one level of the geography. */
    private static String dropdown(BackendServer.Call c) throws Exception {
        String level, filterKey = null, filter = "";
        switch (c.s("ActionTypes")) {
            case "State": level = "State"; break;
            case "DistrictByStateCode": level = "District"; filterKey = "StateCode"; filter = c.s("State"); break;
            case "CityByDistrict": level = "City"; filterKey = "DistrictCode"; filter = c.s("District"); break;
            case "AreaByCity": level = "Area"; filterKey = "CityCode"; filter = c.s("City"); break;
            default: return "[]";
        }
        Map<String, String> seen = new LinkedHashMap<>();
        for (int i = 0; i < store.areas.length(); i++) {
            JSONObject a = store.areas.getJSONObject(i);
            if (filterKey == null || a.getString(filterKey).equals(filter))
                seen.put(a.getString(level + "Code"), a.getString(level + "Name"));
        }
        JSONArray rows = new JSONArray();
        for (Map.Entry<String, String> e : seen.entrySet())
            rows.put(new JSONObject().put("Names", e.getValue()).put("codes", e.getKey()));
        return rows.toString();
    }

    /** The pincodes (and branch) under the most specific of the given Area/City/District/State codes. */
    private static String pinsByArea(BackendServer.Call c) throws Exception {
        String[][] levels = {{"Area", "AreaCode"}, {"City", "CityCode"}, {"District", "DistrictCode"}, {"State", "StateCode"}};
        Map<String, String> pins = new LinkedHashMap<>();
        for (String[] l : levels) {
            if (c.s(l[0]).isEmpty()) continue;
            for (int i = 0; i < store.areas.length(); i++) {
                JSONObject a = store.areas.getJSONObject(i);
                if (a.getString(l[1]).equals(c.s(l[0]))) pins.put(a.getString("PinCode"), a.getString("Branch"));
            }
            break;
        }
        JSONArray rows = new JSONArray();
        for (Map.Entry<String, String> e : pins.entrySet())
            rows.put(new JSONObject().put("s_PinCode", e.getKey()).put("s_BranchName", e.getValue()));
        return ok(rows);
    }

    /** Identity documents of the pincode's areas; a card is mandatory if any of its areas makes it so. */
    private static String mandatory(BackendServer.Call c) throws Exception {
        Map<String, Boolean> cards = new LinkedHashMap<>();
        for (int i = 0; i < store.areas.length(); i++) {
            JSONObject a = store.areas.getJSONObject(i);
            if (!a.getString("PinCode").equals(c.s("PinCode"))) continue;
            JSONObject docs = a.getJSONObject("Docs");
            for (Iterator<String> it = docs.keys(); it.hasNext(); ) {
                String card = it.next();
                cards.put(card, docs.getBoolean(card) || cards.getOrDefault(card, false));
            }
        }
        JSONArray rows = new JSONArray();
        for (Map.Entry<String, Boolean> e : cards.entrySet())
            rows.put(new JSONObject().put("CardType", e.getKey()).put("IsMandatory", e.getValue().booleanValue()));
        return ok(rows);
    }

    private static String redemptionTypes(BackendServer.Call c) throws Exception {
        JSONObject u = store.user(c.s("MobileNo"));
        if (u == null) return fail("User not found");
        JSONArray rows = new JSONArray();
        for (String t : types(u)) rows.put(new JSONObject().put("RedType", t));
        return ok(rows);
    }

    /** The redemption types of the user's sales office (through the area's branch). */
    static List<String> types(JSONObject u) throws Exception {
        List<String> list = new ArrayList<>();
        JSONArray a = store.seed.getJSONObject("redemptionTypes").optJSONArray(store.area(u).optString("SalesOffice"));
        for (int i = 0; a != null && i < a.length(); i++) list.add(a.getString(i));
        return list;
    }

    private static String priceList(BackendServer.Call c) throws Exception {
        if (!"GetPriceList".equalsIgnoreCase(c.s("ActionTypes"))) return fail("Invalid ActionTypes");
        JSONArray brands = store.seed.getJSONArray("brands");
        List<JSONObject> active = new ArrayList<>();
        for (int i = 0; i < brands.length(); i++)
            if ("Active".equals(brands.getJSONObject(i).getString("Status"))) active.add(brands.getJSONObject(i));
        active.sort((x, y) -> Integer.compare(x.optInt("SequenceNo"), y.optInt("SequenceNo")));
        return ok(new JSONArray(active));
    }
}
