// Stands in for the loyalty backend's database: the seed (stubs/backend/seed.json) plus everything
// the app changes during the run (registrations, passwords, devices, tokens, OTPs, pins, balances,
// bank accounts, uploads, gift choices). Kept in memory; callers hold the Store.class lock.
package stubs.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

final class Store {
    final JSONObject seed;
    final JSONArray users, areas, pins, history, rules;
    /** mobile -> last OTP sent to it. */
    final Map<String, String> otps = new HashMap<>();
    /** AuthToken -> mobile of its user. */
    final Map<String, String> tokens = new HashMap<>();
    /** Mobiles that passed LoginByOTP and may now verify their profile and set a password. */
    final Set<String> otpPassed = new HashSet<>();
    /** Mobiles whose registration OTP was checked and may now register. */
    final Set<String> regVerified = new HashSet<>();
    /** Accumulation transaction number -> its pins with their statuses. */
    final Map<String, JSONArray> transactions = new HashMap<>();
    /** "ProfileDocument/name.png" etc. -> image bytes, seeded or uploaded. */
    final Map<String, byte[]> files = new HashMap<>();
    private int seq = 100;

    Store(String seedPath) throws Exception {
        seed = new JSONObject(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8));
        users = seed.getJSONArray("users");
        areas = seed.getJSONArray("areas");
        pins = seed.getJSONArray("pins");
        history = seed.getJSONArray("history");
        for (int i = 0; i < history.length(); i++) // "NOW": a row of the current month, dated at start
            if ("NOW".equals(history.getJSONObject(i).getString("Date"))) history.getJSONObject(i).put("Date", now());
        rules = seed.getJSONArray("rules");
        JSONArray f = seed.getJSONArray("files");
        for (int i = 0; i < f.length(); i++) files.put(f.getString(i), png(f.getString(i)));
    }

    static JSONObject find(JSONArray a, String key, String value) throws Exception {
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            if (o.optString(key).equalsIgnoreCase(value)) return o;
        }
        return null;
    }

    JSONObject user(String mobile) throws Exception {
        return mobile.isEmpty() ? null : find(users, "MobileNo", mobile);
    }

    JSONObject userByCode(String code) throws Exception {
        return code.isEmpty() ? null : find(users, "UserCode", code);
    }

    JSONObject area(JSONObject user) throws Exception {
        JSONObject a = find(areas, "AreaCode", user.optString("AreaCode"));
        return a != null ? a : new JSONObject();
    }

    JSONObject rule(String code) throws Exception {
        return find(rules, "RuleCode", code);
    }

    String schemeName(String code) throws Exception {
        JSONObject s = find(seed.getJSONArray("schemes"), "Code", code);
        return s == null ? code : s.getString("Name");
    }

    /** A registered electrician allowed to use the app: UTC0003, active, profile verified. */
    static boolean canTransact(JSONObject u) {
        return u != null && "UTC0003".equals(u.optString("UserTypeCode")) && u.optBoolean("Active")
                && "Y".equalsIgnoreCase(u.optString("IsVerify"));
    }

    int next() {
        return ++seq;
    }

    static String today() {
        return LocalDate.now().toString();
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
    }

    static double round(double d) {
        return Math.round(d * 100) / 100.0;
    }

    /** Points the user accumulated in a scheme between two ISO dates (inclusive). */
    double accumulated(String mobile, String scheme, String from, String to) throws Exception {
        double sum = 0;
        for (int i = 0; i < history.length(); i++) {
            JSONObject h = history.getJSONObject(i);
            String d = h.getString("Date").substring(0, 10);
            if ("ACC".equals(h.getString("Type")) && mobile.equals(h.getString("MobileNo"))
                    && scheme.equals(h.getString("SchemeCode")) && d.compareTo(from) >= 0 && d.compareTo(to) <= 0)
                sum += h.getDouble("Points");
        }
        return sum;
    }

    void addHistory(String type, String mobile, String scheme, String division, String category, int count,
                    double points, double sales) throws Exception {
        JSONObject h = new JSONObject();
        h.put("Id", next());
        h.put("Type", type);
        h.put("MobileNo", mobile);
        h.put("SchemeCode", scheme);
        h.put("Division", division);
        h.put("Category", category);
        h.put("Count", count);
        h.put("Points", round(points));
        h.put("SalesValue", sales);
        h.put("Date", now());
        history.put(h);
    }

    /** Stores an uploaded base64 image under dir ("ProfileDocument/" ...) and returns its file name. */
    String saveImage(String dir, String name, String base64) {
        files.put(dir + name, Base64.getMimeDecoder().decode(base64));
        return name;
    }

    /** Full URL of a served file, on the web host named in Common.Web_URL. */
    String url(String dir, String name) throws Exception {
        return name.isEmpty() ? "" : seed.getString("webUrl") + "/" + dir + name;
    }

    /** A small solid-colour PNG standing in for a seeded image. */
    private static byte[] png(String name) throws Exception {
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.6f, 0.9f);
        for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
