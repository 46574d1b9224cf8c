/*
 * Hosts a single redemption screen in frame_container1. The fragment is picked from the static
 * Redemption.ClassName, only on first creation and only while online; offline, a toast appears
 * instead. The header repeats the stored user name, mobile number and unread-notification count.
 * The home icon reopens HomeActivity only when online, while the notification icon always does,
 * each after setting the static HomeActivity.isNoti flag.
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
import com.lorvivio.app.electrician.fragments.BankTransfer;
import com.lorvivio.app.electrician.fragments.Frg_Paytm;
import com.lorvivio.app.electrician.fragments.Top_Up;
import com.lorvivio.app.electrician.fragments.Vouchers;
import com.lorvivio.app.electrician.preferences.AppPreferences;

public class FragmentActivity extends AppCompatActivity {

    /**
     * HomeImage and imgSynch are the header icons; dbHelper1 only supplies the notification count.
     */
    ImageView HomeImage,imgSynch;
    DBhelper dbHelper1;
    TextView BName,UserNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        HomeImage=(ImageView)findViewById(R.id.imageHome);
        imgSynch=(ImageView)findViewById(R.id.imageNotify);
        BName=(TextView)findViewById(R.id.textShopName);
        UserNo=(TextView)findViewById(R.id.textUserNo);
        BName.setText(AppPreferences.getInstance().get(this,"uname"));
        UserNo.setText(AppPreferences.getInstance().get(this,"elemob"));
        HomeImage.setVisibility(View.VISIBLE);
        HomeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isNoti is cleared before the online check, so it is reset even when the device
                // is offline and no activity starts.
                HomeActivity.isNoti = false;
                if (AppStatus.getInstance(FragmentActivity.this).isOnline()) {
                    Intent i = new Intent(FragmentActivity.this, HomeActivity.class);
                    startActivity(i);
                }

            }
        });
        imgSynch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeActivity.isNoti = true;
                Intent i = new Intent(FragmentActivity.this, HomeActivity.class);
                startActivity(i);
            }
        });
        if (savedInstanceState == null) {
            // Redemption.ClassName is read as a static string and must be non-null here. This
            // first pass maps only "Voucher" to Vouchers and everything else to Top_Up. For
            // example, "Paytm" first commits Top_Up, which the switch below then replaces with
            // Frg_Paytm.
            if(Redemption.ClassName.equals("Voucher")){
                if (AppStatus.getInstance(this).isOnline()) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_container1, new Vouchers()).commit();
                }else{
                    // Offline, nothing is committed here, and the block below returns early, so
                    // the container stays empty.
                    Toast.makeText(this,"CHECK INTERNET CONNECTION",Toast.LENGTH_SHORT).show();
                }
            }else {
                if (AppStatus.getInstance(this).isOnline()) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_container1, new Top_Up()).commit();
                } else {
                    Toast.makeText(this,"CHECK INTERNET CONNECTION",Toast.LENGTH_SHORT).show();
                }
            }
        }
            // The badge is hidden when CountNotification returns exactly "0"; any other text is
            // shown as returned.
            TextView countView=(TextView)findViewById(R.id.textCount);
        dbHelper1=new DBhelper(this);
        String countInfo=dbHelper1.CountNotification();
        if(countInfo.equals("0")){
            countView.setVisibility(View.GONE);
        }else{
            countView.setVisibility(View.VISIBLE);
            countView.setText(countInfo);
        }

        // Like the block above, this runs only on first creation and online, so a restored
        // fragment stays and offline none is shown. Its commit replaces whatever the block above
        // added, so the final fragment comes from this mapping. Unknown names fall back to Top_Up.
        if (savedInstanceState != null || !AppStatus.getInstance(this).isOnline()) {
            return;
        }
        // A switch on a String compares with equals, so matching is case-sensitive: "paytm" falls
        // to the default.
        switch (Redemption.ClassName) {
            case "Bank_Transfer":
                // Each case uses replace, so the container holds one fragment after the commit.
                getSupportFragmentManager().beginTransaction().replace(R.id.frame_container1, new BankTransfer()).commit();
                break;
            case "Voucher":
                getSupportFragmentManager().beginTransaction().replace(R.id.frame_container1, new Vouchers()).commit();
                break;
            case "Paytm":
                getSupportFragmentManager().beginTransaction().replace(R.id.frame_container1, new Frg_Paytm()).commit();
                break;
            default:
                getSupportFragmentManager().beginTransaction().replace(R.id.frame_container1, new Top_Up()).commit();
                break;
        }
        }
}
