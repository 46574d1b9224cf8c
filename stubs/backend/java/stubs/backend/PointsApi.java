// Stands in for the backend's Transction, Dashboard and Report controllers: pin accumulation and its
// transaction lookup, redemptions (bank, PayTM, recharge, vouchers) against the scheme balances,
// the voucher catalogue, the dashboard history, flash messages, the transaction report, scheme
// details, gift slabs, DMS products/slabs and the users' gift choices. Every call needs a token.
package stubs.backend;

import static stubs.backend.BackendServer.envelope;
import static stubs.backend.BackendServer.fail;
import static stubs.backend.BackendServer.ok;
import static stubs.backend.BackendServer.route;
import static stubs.backend.BackendServer.store;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each handler registered on BackendServer reads the call's fields, checks them against the shared
 * in-memory store, and replies through ok, fail or envelope. Accumulation marks matched pins as
 * used, credits the scheme balance, and adds an ACC history row; it also files the per-pin
 * statuses under a new TRN number, which transactionPins later looks up. Redemption debits the
 * balance, adds a RED history row, and, for bank and PayTM transfers, consumes the stored OTP. The
 * dashboard, report and division handlers read these history rows. Gift-slab and DMS product
 * choices are written into the user's Gifts object under the rule code, where giftSlabs,
 * dmsProducts and pendingGifts read them back.
 */
final class PointsApi {
    private static final String IMAGES = "CommanFiles/RedImages/";

    private PointsApi() {
    }

    static void register() {
        route("Transction/Accumulation", false, PointsApi::accumulation);
        route("Transction/GetPinDetailSummeryMob", false, PointsApi::transactionPins);
        route("Transction/Redeemption", false, PointsApi::redemption);
        route("Transction/getProductByCategory", false, PointsApi::vouchers);
        route("Dashboard/GetDashboardDataForApi", false, PointsApi::dashboard);
        route("Dashboard/GetFlashMessage", false, PointsApi::flashMessages);
        route("Report/GetAccRedSaleReport", false, PointsApi::report);
        route("Report/GetschemeDetailsByMobile", false, PointsApi::schemes);
        route("Report/GetConfirmationGiftByMobile", false, PointsApi::pendingGifts);
        route("Report/GetUserSWBDivision", false, PointsApi::divisions);
        route("Report/GetSchemeGiftSlabUser", false, PointsApi::giftSlabs);
        route("Report/InsertUpdateGiftSlabUser", false, PointsApi::chooseGiftSlab);
        route("Report/GetDMSProducts", false, PointsApi::dmsProducts);
        route("Report/GetDMSSlab", false, PointsApi::dmsSlabs);
        route("Report/InsertUpdateDMSGiftUser", false, PointsApi::chooseDmsProduct);
    }

    /**
     * {MobileNo, SchemeCode, Pins: ["..."]} -> one row per pin: {s_PIN, s_Status (SUCCESS, CONSUMED,
     * NOT IN SYSTEM, OTHER SCHEME PIN, Expired, NOT PERMITTED), d_Points, d_Bonus, s_TransactionNo,
     * s_MobileNo}. SUCCESS pins are used up and credited to the scheme balance.
     */
    private static String accumulation(BackendServer.Call c) throws Exception {
        String mobile = c.s("MobileNo"), scheme = c.s("SchemeCode");
        JSONObject u = store.user(mobile);
        if (!Store.canTransact(u)) return fail("User is not an active verified electrician");
        JSONObject balances = u.getJSONObject("Balances");
        if (!balances.has(scheme)) return fail("User is not enrolled in the scheme");
        JSONArray pins = c.body.optJSONArray("Pins");
        if (pins == null || pins.length() == 0) return fail("No pins");
        String trn = "TRN" + store.next();
        JSONArray rows = new JSONArray(), summary = new JSONArray();
        for (int i = 0; i < pins.length(); i++) {
            String no = pins.optString(i).trim();
            JSONObject pin = Store.find(store.pins, "Pin", no);
            String status = pin == null ? "NOT IN SYSTEM" : !pin.getString("UsedBy").isEmpty() ? "CONSUMED"
                    : !pin.getString("Scheme").equals(scheme) ? "OTHER SCHEME PIN"
                    : pin.getString("Expiry").compareTo(Store.today()) < 0 ? "Expired"
                    : !pin.getBoolean("Permitted") ? "NOT PERMITTED" : "SUCCESS";
            double points = 0, bonus = 0;
            if ("SUCCESS".equals(status)) {
                points = pin.getDouble("Points");
                bonus = pin.getDouble("Bonus");
                pin.put("UsedBy", mobile);
                balances.put(scheme, Store.round(balances.getDouble(scheme) + points + bonus));
                store.addHistory("ACC", mobile, scheme, pin.getString("Division"), pin.getString("Category"), 1,
                        points + bonus, pin.getDouble("SalesValue"));
            }
            rows.put(new JSONObject().put("s_PIN", no).put("s_Status", status).put("d_Points", points)
                    .put("d_Bonus", bonus).put("s_TransactionNo", trn).put("s_MobileNo", mobile));
            summary.put(new JSONObject().put("s_PIN", no).put("s_Status", status));
        }
        store.transactions.put(trn, summary);
        c.note = trn;
        return ok(rows);
    }

    private static String transactionPins(BackendServer.Call c) throws Exception {
        if (!"GetPinDetailsByTranNo".equals(c.s("ActionType"))) return fail("Invalid ActionType");
        JSONArray pins = store.transactions.get(c.s("PinDetail"));
        return pins == null ? fail("Transaction not found") : ok(pins);
    }

    /**
     * RedeemType YesBankTransfer / PayTMTransfer (need the OTP from GetOTP), Recharge, or Details
     * (vouchers: reddet lines priced from the catalogue). The app strips backslashes and quotes from
     * the reply, so ResponseData is a plain transaction number.
     */
    private static String redemption(BackendServer.Call c) throws Exception {
        String type = c.s("RedeemType"), mobile = c.s("MobileNo"), scheme = c.s("SchemeName");
        JSONObject u = store.user(mobile);
        if (!Store.canTransact(u)) return fail("User is not an active verified electrician");
        String option = "YesBankTransfer".equals(type) ? "Payment Transfer" : "PayTMTransfer".equals(type) ? "PAY TM"
                : "Recharge".equals(type) ? "Recharge" : "Details".equals(type) ? "Voucher" : null;
        if (option == null) return fail("Invalid RedeemType");
        if (!EmployeeApi.types(u).contains(option)) return fail("This redemption option is not available for you");
        JSONObject balances = u.getJSONObject("Balances");
        if (!balances.has(scheme)) return fail("User is not enrolled in the scheme");
        JSONArray lines = c.body.optJSONArray("reddet");
        double value = 0;
        String product;
        if ("Details".equals(type)) {
            StringBuilder names = new StringBuilder();
            for (int i = 0; lines != null && i < lines.length(); i++) {
                JSONObject line = lines.getJSONObject(i);
                JSONObject item = voucher(line.optString("ProductCode"));
                int qty = line.optInt("ProductQuantity", 0);
                if (item == null || qty <= 0) return fail("Invalid product " + line.optString("ProductCode"));
                value += qty * item.getDouble("Points");
                names.append(names.length() == 0 ? "" : ", ").append(item.getString("RedProductName"));
            }
            if (value <= 0) return fail("No products");
            product = names.toString();
        } else {
            try {
                value = Double.parseDouble(c.s("RedemmValue"));
            } catch (NumberFormatException e) {
                value = 0;
            }
            if (value <= 0) return fail("Invalid amount");
            product = "Recharge".equals(type) ? "MOBILE TOPUP " + c.s("OperatorName")
                    : lines != null && lines.length() > 0 ? lines.getJSONObject(0).optString("ProductName") : type;
        }
        if (!"Recharge".equals(type) && !"Details".equals(type)) {
            String otp = store.otps.get(mobile);
            if (otp == null || !otp.equals(c.s("OTP"))) return fail("Invalid OTP");
            if ("YesBankTransfer".equals(type)) {
                JSONObject acc = Store.find(u.getJSONArray("Bank"), "AccountNo", c.s("AccountNo"));
                if (acc == null || !"Approved".equals(acc.getString("Status"))) return fail("Bank account is not approved");
            }
        }
        if (value > balances.getDouble(scheme)) return fail("Insufficient balance");
        if (!"Recharge".equals(type) && !"Details".equals(type)) store.otps.remove(mobile);
        balances.put(scheme, Store.round(balances.getDouble(scheme) - value));
        store.addHistory("RED", mobile, scheme, product, "", 1, value, 0);
        String trn = "RDN" + store.next();
        c.note = trn;
        return envelope("00", "Redemption of " + Store.round(value) + " points is successful. Transaction No " + trn, trn);
    }

    private static JSONObject voucher(String code) throws Exception {
        JSONObject all = store.seed.getJSONObject("vouchers");
        for (java.util.Iterator<String> it = all.keys(); it.hasNext(); ) {
            JSONObject v = Store.find(all.getJSONArray(it.next()), "RedProductCode", code);
            if (v != null) return v;
        }
        return null;
    }

    /** GET ?jsondata={Type, SubCategoryCode, ...}; the reply has no envelope. */
    private static String vouchers(BackendServer.Call c) throws Exception {
        JSONObject q = new JSONObject(c.query.getOrDefault("jsondata", "{}"));
        JSONArray items = store.seed.getJSONObject("vouchers").optJSONArray(q.optString("SubCategoryCode"));
        JSONArray rows = new JSONArray();
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject v = items.getJSONObject(i);
            rows.put(new JSONObject().put("RedProductCode", v.getString("RedProductCode"))
                    .put("RedProductName", v.getString("RedProductName"))
                    .put("Image", String.valueOf(v.getInt("Points"))).put("ProductImage", v.getString("ProductImage")));
        }
        return new JSONObject().put("LSP_SelectProductByCategory_Result", rows).toString();
    }

    /** {MobileNo, fromdate "yyyy/MM/dd" or ""} -> the accumulations and redemptions since that day. */
    private static String dashboard(BackendServer.Call c) throws Exception {
        String mobile = c.s("MobileNo"), from = c.s("fromdate").replace('/', '-');
        if (store.user(mobile) == null) return fail("Mobile number not registered");
        JSONArray rows = new JSONArray();
        for (int i = 0; i < store.history.length(); i++) {
            JSONObject h = store.history.getJSONObject(i);
            if (!mobile.equals(h.getString("MobileNo")) || h.getString("Date").substring(0, 10).compareTo(from) < 0) continue;
            rows.put(new JSONObject().put("s_Type", h.getString("Type")).put("Pk_AccRedID", String.valueOf(h.getInt("Id")))
                    .put("s_MobileNo", mobile).put("s_skuCategoryName", h.getString("Division"))
                    .put("s_skuSubCategoryName", h.getString("Category")).put("n_Count", String.valueOf(h.getInt("Count")))
                    .put("d_Points", String.valueOf(h.getDouble("Points")))
                    .put("d_SalesValue", String.valueOf(h.getDouble("SalesValue")))
                    .put("s_SchemePromName", store.schemeName(h.getString("SchemeCode")))
                    .put("d_AccRedDate", h.getString("Date")));
        }
        // listaccredtempdata is a real array inside the ResponseData text: the app strips "\\" before parsing.
        return ok(new JSONObject().put("listaccredtempdata", rows));
    }

    private static String flashMessages(BackendServer.Call c) throws Exception {
        if (store.userByCode(c.s("UserCode")) == null) return fail("User not found");
        JSONArray all = store.seed.getJSONArray("flashMessages"), rows = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject f = all.getJSONObject(i);
            if (f.getString("ToDate").compareTo(Store.today()) < 0
                    || !c.s("SchemeCode").isEmpty() && !f.getString("SchemeCode").equals(c.s("SchemeCode"))) continue;
            rows.put(new JSONObject().put("s_Titile", f.getString("Title")).put("s_TextMessage", f.getString("Text"))
                    .put("s_AttachementPath", f.getString("Attachment")).put("d_Todate", f.getString("ToDate") + "T00:00:00"));
        }
        return ok(rows);
    }

    /** {MobileNo, FromDate, ToDate ("yyyy-MM-dd", "" = open)} -> {d_AccRedDate, s_Type, s_skuCategoryName, d_Points, s_SchemePromName}. */
    private static String report(BackendServer.Call c) throws Exception {
        String mobile = c.s("MobileNo"), from = c.s("FromDate"), to = c.s("ToDate").isEmpty() ? "9999" : c.s("ToDate");
        if (store.user(mobile) == null) return fail("Mobile number not registered");
        JSONArray rows = new JSONArray();
        for (int i = 0; i < store.history.length(); i++) {
            JSONObject h = store.history.getJSONObject(i);
            String d = h.getString("Date").substring(0, 10);
            if (!mobile.equals(h.getString("MobileNo")) || d.compareTo(from) < 0 || d.compareTo(to) > 0) continue;
            rows.put(new JSONObject().put("d_AccRedDate", h.getString("Date")).put("s_Type", h.getString("Type"))
                    .put("s_skuCategoryName", h.getString("Division")).put("d_Points", h.getDouble("Points"))
                    .put("s_SchemePromName", store.schemeName(h.getString("SchemeCode"))));
        }
        return ok(rows);
    }

    private static String head(JSONObject r) throws Exception {
        String today = Store.today();
        return r.getString("ToDate").compareTo(today) < 0 ? "Closed"
                : r.getString("FromDate").compareTo(today) > 0 ? "Upcoming" : "Running";
    }

    private static String schemes(BackendServer.Call c) throws Exception {
        if (!"GetEleRuleDetails".equals(c.s("ActionType"))) return fail("Invalid ActionType");
        JSONArray rows = new JSONArray();
        for (int i = 0; i < store.rules.length(); i++) {
            JSONObject r = store.rules.getJSONObject(i);
            rows.put(new JSONObject().put("RuleName", r.getString("RuleName")).put("RuleCode", r.getString("RuleCode"))
                    .put("FromDate", r.getString("FromDate")).put("ToDate", r.getString("ToDate")).put("Head", head(r))
                    .put("AttachmentPath", store.url("NotificationUpload/", r.getString("Attachment")))
                    .put("Notification", r.getString("Notification")).put("IsDefaultLayout", r.getBoolean("IsDefaultLayout")));
        }
        return ok(rows);
    }

    /** The user and the running rule of a {MobileNo, RuleCode} request, or null. */
    private static JSONObject[] userRule(BackendServer.Call c) throws Exception {
        JSONObject u = store.user(c.s("MobileNo")), r = store.rule(c.s("RuleCode"));
        return u == null || r == null ? null : new JSONObject[]{u, r};
    }

    private static double rulePoints(JSONObject u, JSONObject r) throws Exception {
        return store.accumulated(u.getString("MobileNo"), r.getString("SchemeCode"), r.getString("FromDate"), r.getString("ToDate"));
    }

    /** {MobileNo} -> running rules of the user's schemes (a rule with "Mobiles" only for those) without a gift choice yet: {RuleCode, Notification, IsDefaultLayout, IsMandatory}. */
    private static String pendingGifts(BackendServer.Call c) throws Exception {
        JSONObject u = store.user(c.s("MobileNo"));
        if (u == null) return fail("Mobile number not registered");
        JSONArray rows = new JSONArray();
        for (int i = 0; i < store.rules.length(); i++) {
            JSONObject r = store.rules.getJSONObject(i);
            if (!"Running".equals(head(r)) || u.getJSONObject("Gifts").has(r.getString("RuleCode"))
                    || !u.getJSONObject("Balances").has(r.getString("SchemeCode"))
                    || r.has("Mobiles") && !r.getJSONArray("Mobiles").toString().contains("\"" + u.getString("MobileNo") + "\"")) continue;
            rows.put(new JSONObject().put("RuleCode", r.getString("RuleCode"))
                    .put("Notification", r.getString("Notification")).put("IsDefaultLayout", r.getBoolean("IsDefaultLayout"))
                    .put("IsMandatory", r.getBoolean("IsMandatory")));
        }
        return ok(rows);
    }

    /** {MobileNo, RuleCode} -> {DivisionName, DivisionCode, ST20, SWB ("true"/"false")}: SWB = bought in the division, ST20 = reached its points. */
    private static String divisions(BackendServer.Call c) throws Exception {
        JSONObject[] ur = userRule(c);
        if (ur == null) return fail("User or scheme not found");
        JSONArray divs = ur[1].optJSONArray("Divisions"), rows = new JSONArray();
        for (int i = 0; divs != null && i < divs.length(); i++) {
            JSONObject d = divs.getJSONObject(i);
            double pts = 0;
            boolean bought = false;
            for (int j = 0; j < store.history.length(); j++) {
                JSONObject h = store.history.getJSONObject(j);
                if ("ACC".equals(h.getString("Type")) && h.getString("MobileNo").equals(ur[0].getString("MobileNo"))
                        && h.getString("Division").equals(d.getString("DivisionName"))) {
                    pts += h.getDouble("Points");
                    bought = true;
                }
            }
            rows.put(new JSONObject().put("DivisionName", d.getString("DivisionName")).put("DivisionCode", d.getString("DivisionCode"))
                    .put("ST20", String.valueOf(pts >= d.getDouble("St20Points"))).put("SWB", String.valueOf(bought)));
        }
        return ok(rows);
    }

    /** {MobileNo, RuleCode} -> {SlabId, Slab, Gift, Image (URL), IsActive (the user's choice), IsEligible}. */
    private static String giftSlabs(BackendServer.Call c) throws Exception {
        JSONObject[] ur = userRule(c);
        if (ur == null) return fail("User or scheme not found");
        double pts = rulePoints(ur[0], ur[1]);
        String chosen = ur[0].getJSONObject("Gifts").optString(ur[1].getString("RuleCode"));
        JSONArray slabs = ur[1].getJSONArray("Slabs"), rows = new JSONArray();
        for (int i = 0; i < slabs.length(); i++) {
            JSONObject s = slabs.getJSONObject(i);
            rows.put(new JSONObject().put("SlabId", s.getString("SlabId")).put("Slab", s.getString("Slab"))
                    .put("Gift", s.getString("Gift")).put("Image", store.url(IMAGES, s.getString("Image")))
                    .put("IsActive", s.getString("SlabId").equals(chosen)).put("IsEligible", pts >= s.getDouble("Points")));
        }
        return ok(rows);
    }

    /** {MobileNo, RuleCode, SlabId}: records the user's gift slab if the rule runs and the slab is reached. */
    private static String chooseGiftSlab(BackendServer.Call c) throws Exception {
        JSONObject[] ur = userRule(c);
        if (ur == null) return fail("User or scheme not found");
        if (!"Running".equals(head(ur[1]))) return fail("Scheme is not running");
        JSONObject slab = Store.find(ur[1].getJSONArray("Slabs"), "SlabId", c.s("SlabId"));
        if (slab == null) return fail("Invalid slab");
        if (rulePoints(ur[0], ur[1]) < slab.getDouble("Points")) return fail("You are not eligible for this slab");
        ur[0].getJSONObject("Gifts").put(ur[1].getString("RuleCode"), slab.getString("SlabId"));
        return envelope("00", "Your gift " + slab.getString("Gift") + " is confirmed", slab.getString("SlabId"));
    }

    /** {MobileNo, RuleCode} -> products of the user's branch: {ProductCode, ProductImage (URL), ProductName, ProductCategory, Branch, Status ("Selected" or "")}. */
    private static String dmsProducts(BackendServer.Call c) throws Exception {
        JSONObject[] ur = userRule(c);
        if (ur == null) return fail("User or scheme not found");
        String branch = store.area(ur[0]).optString("Branch");
        String chosen = ur[0].getJSONObject("Gifts").optString(ur[1].getString("RuleCode"));
        JSONArray products = ur[1].optJSONArray("Products"), rows = new JSONArray();
        for (int i = 0; products != null && i < products.length(); i++) {
            JSONObject p = products.getJSONObject(i);
            if (!p.getString("Branch").equals(branch)) continue;
            rows.put(new JSONObject().put("ProductCode", p.getString("ProductCode"))
                    .put("ProductImage", store.url(IMAGES, p.getString("ProductImage")))
                    .put("ProductName", p.getString("ProductName")).put("ProductCategory", p.getString("ProductCategory"))
                    .put("Branch", branch).put("Status", p.getString("ProductCode").equals(chosen) ? "Selected" : ""));
        }
        return ok(rows);
    }

    /** {MobileNo, RuleCode} -> {Slab, Image (URL)}. */
    private static String dmsSlabs(BackendServer.Call c) throws Exception {
        JSONObject[] ur = userRule(c);
        if (ur == null) return fail("User or scheme not found");
        JSONArray slabs = ur[1].getJSONArray("Slabs"), rows = new JSONArray();
        for (int i = 0; i < slabs.length(); i++) {
            JSONObject s = slabs.getJSONObject(i);
            rows.put(new JSONObject().put("Slab", s.getString("Slab")).put("Image", store.url(IMAGES, s.getString("Image"))));
        }
        return ok(rows);
    }

    /** {MobileNo, RuleCode, ProductCode}: records the product choice if offered at the user's branch and a slab is reached. */
    private static String chooseDmsProduct(BackendServer.Call c) throws Exception {
        JSONObject[] ur = userRule(c);
        if (ur == null) return fail("User or scheme not found");
        if (!"Running".equals(head(ur[1]))) return fail("Scheme is not running");
        JSONArray products = ur[1].optJSONArray("Products");
        JSONObject p = products == null ? null : Store.find(products, "ProductCode", c.s("ProductCode"));
        if (p == null || !p.getString("Branch").equals(store.area(ur[0]).optString("Branch"))) return fail("Invalid product");
        double min = Double.MAX_VALUE;
        JSONArray slabs = ur[1].getJSONArray("Slabs");
        for (int i = 0; i < slabs.length(); i++) min = Math.min(min, slabs.getJSONObject(i).getDouble("Points"));
        if (rulePoints(ur[0], ur[1]) < min) return fail("You are not eligible for this offer");
        ur[0].getJSONObject("Gifts").put(ur[1].getString("RuleCode"), p.getString("ProductCode"));
        return envelope("00", "Your choice " + p.getString("ProductName") + " is saved", p.getString("ProductCode"));
    }
}
