/*
 * Shows a scheme prompt whose layout and behavior come entirely from intent extras. init reads the
 * extras into fields and wires the close icon. ShowGifts then places either Frg_Scheme_Gift or
 * Frg_Coupons in frame_gift, or shows an alert when offline. A mandatory prompt hides the close
 * icon, and back presses are ignored throughout.
 */
package com.lorvivio.app.electrician;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvivio.app.electrician.Common.AppStatus;
import com.lorvivio.app.electrician.Common.Common;
import com.lorvivio.app.electrician.fragments.Frg_Coupons;
import com.lorvivio.app.electrician.fragments.Frg_Scheme_Gift;

public class LoginGift extends AppCompatActivity {


    ImageView closeImage;
    String rulNote = "";
    TextView schemeNote;
    /**
     * Each flag is parsed from a string extra with Boolean.parseBoolean, which gives true only for
     * "true" in any letter case. So "TRUE" gives true, while "yes" or a missing extra gives false.
     */
    boolean isDefaultLayout, isAfterLogin, isMendatory;
    String rulCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_gift);
        // init must run first because ShowGifts reads the fields it sets.
        init();
        ShowGifts();

    }

    private void init() {
        closeImage = findViewById(R.id.imgCross);
        schemeNote = findViewById(R.id.txtNote);

        isDefaultLayout = Boolean.parseBoolean(getIntent().getStringExtra("isDefaultLayout"));
        isAfterLogin = Boolean.parseBoolean(getIntent().getStringExtra("isAfterLogin"));
        isMendatory = Boolean.parseBoolean(getIntent().getStringExtra("isMendatory"));
        rulCode = getIntent().getStringExtra("rulCode");
        rulNote = getIntent().getStringExtra("rulNote");
        schemeNote.setText(rulNote);
        if (isMendatory) {
            closeImage.setVisibility(View.GONE);
        } else {
            closeImage.setVisibility(View.VISIBLE);
        }
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon is already hidden when the prompt is mandatory, but this check still
                // refuses dismissal with a toast if it is ever clicked.
                if (isMendatory) {
                    Toast.makeText(LoginGift.this, "PLEASE SUBMIT THE SLAB", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(LoginGift.this, HomeActivity.class));
                    // Finishing removes the prompt, so returning from HomeActivity does not show
                    // it again.
                    finish();
                }
            }
        });
    }

    private void ShowGifts() {
        if (isDefaultLayout) {
            // Both fragments get an empty first argument plus the rule code, the note and the
            // after-login flag.
            Frg_Scheme_Gift gift = new Frg_Scheme_Gift("", rulCode, rulNote, isAfterLogin);
            if (AppStatus.getInstance(this).isOnline()) {
                getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.frame_gift, gift).commit();
            } else {
                // When offline, the alert's OK goes home, so even a mandatory prompt lets the user
                // leave.
                Common.showAlertHome(this, getString(R.string.need_internet_connectivity_scheme_details1));
            }

        } else {
            if (AppStatus.getInstance(this).isOnline()) {
                getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.frame_gift, new Frg_Coupons("", rulCode, rulNote, isAfterLogin)).commit();
            } else {
                Common.showAlertHome(this, getString(R.string.need_internet_connectivity_scheme_details1));
            }
        }
    }

    /**
     * Left empty so back presses do nothing: neither the fragment back stack nor the activity
     * responds. The user leaves only through the close icon or the offline alert.
     */
    @Override
    public void onBackPressed() {

    }
}
