// Stands in for the backend's Authorize and Common controllers: root-check policy, device and
// password credentials (AppCredentailNEW), login OTPs, profile verification, balances,
// notifications, user lookup by mobile and the SMS gateway (SMSes are written to the log).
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

import java.util.Iterator;

final class AuthorizeApi {
    private AuthorizeApi() {
    }

    static void register() {
        // Open: called before SetPassword hands out a token (Splash, MainActivity, Verify, SetPass).
        route("Authorize/CheckRootedDevice", true, AuthorizeApi::rootCheck);
        route("Authorize/AppCredentailNEW", true, AuthorizeApi::credentials);
        route("Authorize/GetOTP", true, AuthorizeApi::getOtp);
        route("Authorize/LoginByOTP", true, AuthorizeApi::loginByOtp);
        route("Authorize/UpdateVerifyTag", true, AuthorizeApi::verifyTag);
        route("Common/GetUserCodeByMobileNo", true, AuthorizeApi::userCode);
        // Signed-in only.
        route("Authorize/GetBalanceByUserCode", false, AuthorizeApi::balance);
        route("Authorize/GetAllNotifications", false, AuthorizeApi::notifications);
        route("Common/SendSMSACL", false, AuthorizeApi::sendSms);
    }

    /** ResponseData "true" tells the app to refuse rooted devices. */
    private static String rootCheck(BackendServer.Call c) throws Exception {
        JSONArray apps = store.seed.getJSONArray("rootCheckApps");
        boolean check = false;
        for (int i = 0; i < apps.length(); i++) check |= apps.getString(i).equalsIgnoreCase(c.s("AppName"));
        return ok(String.valueOf(check));
    }

    private static String credentials(BackendServer.Call c) throws Exception {
        String mobile = decrypt(c.s("MobileNumber"));
        JSONObject u = store.user(mobile);
        String action = c.s("ActionType");
        if ("CheckIMEI".equalsIgnoreCase(action)) {
            String imei = u == null ? "" : u.optString("IMEI");
            JSONObject row = new JSONObject();
            // "Invalid": no device bound yet (first sign-in); "Valid": compare the returned IMEI.
            row.put("Status", u == null ? "Invalid MobileNumber/UserName" : imei.isEmpty() ? "Invalid" : "Valid");
            row.put("PlayStoreAppVersion", older(c.s("AppVersion"), store.seed.getString("appVersion")) ? "FALSE" : "TRUE");
            row.put("IsForceUpdate", store.seed.optBoolean("forceUpdate") ? "YES" : "NO");
            row.put("AppVersion", store.seed.getString("appVersion"));
            row.put("Usertype", u == null ? "" : u.getString("UserTypeCode"));
            row.put("UserStatus", u == null ? "" : u.getBoolean("Active") ? "ACTIVE" : "INACTIVE");
            row.put("UserCode", encrypt(u == null ? "" : u.getString("UserCode")));
            row.put("FullName", u == null ? "" : u.getString("FullName"));
            row.put("BusinessName", u == null ? "" : u.opt("BusinessName"));
            row.put("NomineeDetail", u != null && u.has("Nominee") ? "1" : "0");
            row.put("IMEI", encrypt(imei));
            row.put("IsVerify", u == null ? "" : u.getString("IsVerify"));
            row.put("MobileNumber", encrypt(mobile));
            return ok(new JSONArray().put(row));
        }
        if ("SetPassword".equalsIgnoreCase(action)) {
            if (u == null || !"UTC0003".equals(u.getString("UserTypeCode")) || !u.getBoolean("Active"))
                return fail("Invalid MobileNumber/UserName");
            // A new device or password needs a fresh OTP sign-in (or the user's own token).
            if (!store.otpPassed.contains(mobile) && !mobile.equals(c.tokenMobile))
                return fail("Please sign in with OTP first");
            String password = decrypt(c.s("Password"));
            if (password.isEmpty()) return fail("Invalid Password");
            u.put("Password", password);
            u.put("IMEI", decrypt(c.s("IMEI")));
            store.otpPassed.remove(mobile);
            store.tokens.values().removeIf(mobile::equals);
            String token = BackendServer.newToken();
            store.tokens.put(token, mobile);
            c.note = "token for " + mobile;
            return envelope("00", "Password set successfully", new JSONArray().put(new JSONObject().put("AuthToken", token)));
        }
        return fail("Invalid ActionType");
    }

    /** True when version a is a numbered version lower than b ("xyz" is not). */
    private static boolean older(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        try {
            for (int i = 0; i < Math.max(x.length, y.length); i++) {
                int p = i < x.length ? Integer.parseInt(x[i]) : 0, q = i < y.length ? Integer.parseInt(y[i]) : 0;
                if (p != q) return p < q;
            }
        } catch (NumberFormatException e) {
            return false;
        }
        return false;
    }

    private static String getOtp(BackendServer.Call c) throws Exception {
        String mobile = decrypt(c.s("MobileNo"));
        if (store.user(mobile) == null) return fail("Mobile number not registered");
        c.note = "otp " + BackendServer.newOtp(mobile) + " sent to " + mobile;
        return envelope("00", "OTP sent successfully", "");
    }

    /** The app strips every quote and backslash before parsing, so the messages hold no spaces. */
    private static String loginByOtp(BackendServer.Call c) throws Exception {
        String mobile = decrypt(c.s("MobileNo"));
        JSONObject u = store.user(mobile);
        String otp = store.otps.get(mobile);
        if (u == null || otp == null || !otp.equals(decrypt(c.s("OTP")))) return envelope("01", "InvalidOTP", "[]");
        store.otps.remove(mobile);
        store.otpPassed.add(mobile);
        return envelope("00", "Success", new JSONArray().put(new JSONObject()));
    }

    private static String verifyTag(BackendServer.Call c) throws Exception {
        String mobile = c.s("MobileNo");
        JSONObject u = store.user(mobile);
        if (u == null) return fail("User not found");
        if (!store.otpPassed.contains(mobile)) return fail("Please sign in with OTP first");
        u.put("IsVerify", "Y");
        return envelope("00", "Profile verified successfully", "Y");
    }

    private static String userCode(BackendServer.Call c) throws Exception {
        JSONObject u = store.user(c.s("MobileNo"));
        if (u == null) return fail("Mobile number not registered");
        JSONObject o = new JSONObject();
        o.put("s_UserTypeCode", u.getString("UserTypeCode"));
        o.put("b_IsActive", String.valueOf(u.getBoolean("Active")));
        o.put("s_UserCode", u.getString("UserCode"));
        return ok(o);
    }

    private static String balance(BackendServer.Call c) throws Exception {
        JSONObject u = store.userByCode(c.s("UserCode"));
        if (u == null) return fail("User not found");
        JSONObject balances = u.getJSONObject("Balances");
        JSONArray rows = new JSONArray();
        for (Iterator<String> it = balances.keys(); it.hasNext(); ) {
            String code = it.next();
            rows.put(new JSONObject().put("s_SchemePromName", store.schemeName(code))
                    .put("s_SchemePromCode", code).put("d_Balance", balances.getDouble(code)));
        }
        return ok(rows);
    }

    private static String notifications(BackendServer.Call c) throws Exception {
        if (!"Notification".equalsIgnoreCase(c.s("Types"))) return fail("Invalid Types");
        return ok(store.seed.getJSONArray("notifications"));
    }

    private static String sendSms(BackendServer.Call c) throws Exception {
        String mobile = c.s("mobileNumber");
        if (store.user(mobile) == null) return fail("Mobile number not registered");
        c.note = "sms to " + mobile + ": " + c.s("message").replace('\n', ' ');
        return envelope("00", "SMS sent successfully", "");
    }
}
