/*
 * Fetches the user's schemes with their balances, stores them in DBhelper's scheme table and lists
 * them through BalanceAdapter. When online, getSchemes replaces the table with the server's rows
 * and then rereads it; when offline, the list comes straight from the table. showSchemes keeps the
 * arrays behind the list in the schemes and balances fields. A tap uses the same position to save
 * the name, code and balance in AppPreferences, then opens HomeActivity and finishes.
 */
package com.lorvivio.app.electrician;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.lorvivio.app.electrician.Common.AppStatus;
import com.lorvivio.app.electrician.Common.Common;
import com.lorvivio.app.electrician.Common.ServiceHandler;
import com.lorvivio.app.electrician.adapters.BalanceAdapter;
import com.lorvivio.app.electrician.preferences.AppPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the user's schemes with their balances (GetBalanceByUserCode), keeps them in DBhelper's
 * scheme table and makes the tapped one the current scheme ("sname"/"scode") before home opens.
 */
public class Select_Scheme extends AppCompatActivity {

    ListView SchemeList;
    TextView InfoText;
    DBhelper dBhelper;
    /**
     * Both arrays start empty so a tap before any load has nothing to index. They must stay
     * parallel, because one position indexes both.
     */
    String[] schemes = new String[0];
    String[] balances = new String[0];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_scheme);
        dBhelper = new DBhelper(this);
        SchemeList = (ListView) findViewById(R.id.listSelectScheme);
        InfoText = (TextView) findViewById(R.id.textSchemeInfo);
        SchemeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectScheme(position);
            }
        });
        if (AppStatus.getInstance(this).isOnline()) {
            getSchemes();
        } else {
            // Offline, the schemes stored by the last visit can still be chosen.
            InfoText.setText("NEED INTERNET CONNECTIVITY TO REFRESH SCHEMES!");
            showSchemes(dBhelper.GetAllSchemes(), dBhelper.GetAllBalance());
        }
    }

    void getSchemes() {
        try {
            JSONObject body = new JSONObject();
            // The user code is read under the key "usercode".
            body.put("UserCode", AppPreferences.getInstance().get(this, "usercode"));
            new ServiceHandler(this).StringRequest(Request.Method.POST, body, Common.GetBalanceUserCode, true, new ServiceHandler.VolleyCallback1() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject obj = new JSONObject(result);
                        if (obj.getString(Common.TAG_CODE).equalsIgnoreCase("00")) {
                            JSONArray rows = new JSONArray(obj.getString(Common.TAG_DATA));
                            // The table is cleared first, so after the loop it holds only this
                            // reply's schemes.
                            dBhelper.deleteAllSchemes();
                            for (int i = 0; i < rows.length(); i++) {
                                JSONObject row = rows.getJSONObject(i);
                                dBhelper.Insert_Schemes(row.getString("s_SchemePromName"),
                                        String.valueOf(row.optDouble("d_Balance", 0)), row.getString("s_SchemePromCode"));
                            }
                            // The list is reread from the table rather than built from rows, so
                            // the online and offline displays share one path.
                            showSchemes(dBhelper.GetAllSchemes(), dBhelper.GetAllBalance());
                        } else {
                            // On any code other than "00", the server's message is shown and the
                            // list keeps what it showed before.
                            InfoText.setText(obj.getString(Common.TAG_MESSAGE));
                        }
                    } catch (Exception e) {
                        // Parse or database errors are only logged, and the list is left
                        // unchanged.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    if (error instanceof AuthFailureError) {
                        Common.logoutUser(Select_Scheme.this);
                    } else {
                        Toast.makeText(Select_Scheme.this, error.toString(), Toast.LENGTH_LONG).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * DBhelper returns {"No Accumulation"} for an empty table; that placeholder is not a scheme.
     */
    void showSchemes(String[] names, String[] bals) {
        // The first name's code is looked up to detect the placeholder DBhelper returns for an
        // empty table.
        String[] firstCode = names == null || names.length == 0 ? null : dBhelper.GetSchemesCode(names[0]);
        // Null arrays, or no code for the first name, also count as empty. Every empty case clears
        // both arrays, so a tap can never select the placeholder.
        if (bals == null || firstCode == null || firstCode.length == 0 || "No Accumulation".equals(firstCode[0])) {
            names = new String[0];
            bals = new String[0];
            InfoText.setText("NO SCHEME FOUND!");
        }
        schemes = names;
        balances = bals;
        // The adapter gets the same arrays that selectScheme later indexes by position.
        SchemeList.setAdapter(new BalanceAdapter(this, schemes, balances));
    }

    void selectScheme(int position) {
        String name = schemes[position];
        // The code is looked up again by name. If none is found, the tap is ignored and nothing is
        // saved.
        String[] codes = dBhelper.GetSchemesCode(name);
        if (codes == null || codes.length == 0) {
            return;
        }
        AppPreferences.getInstance().set(this, "sname", name);
        AppPreferences.getInstance().set(this, "scode", codes[0]);
        AppPreferences.getInstance().set(this, "sbalance", balances[position]);
        // finish() removes this screen, so pressing back in HomeActivity does not return here.
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }
}
