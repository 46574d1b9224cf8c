/*
 * Lists the redemptions for one date. The "grpdate" extra keys three DBhelper queries whose
 * scheme, product and points arrays feed RedDetailAdapter, while "fDate" and "GroupPoint" only
 * fill the header text. It also copies the year, month and days extras into static SalesDetails
 * fields, which keep their values after this screen closes. The home and notification icons reopen
 * HomeActivity after setting its static flags, and back and up both start CalenderGrid with
 * CalenderGrid.btnMonth set to true.
 */
package com.lorvivio.app.electrician;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvivio.app.electrician.adapters.RedDetailAdapter;
import com.lorvivio.app.electrician.preferences.AppPreferences;

public class RedDetails extends AppCompatActivity {

    ListView lstRedDetails;
    DBhelper dBhelper;
    String position;
    ImageView HomeImage,imgSynch;
    RedDetailAdapter rAdapter;
    TextView txtdate,saleGrp,txtBalance;

    String GroupDate,div1,Gdate1,GrpPoint,div_date;
    String[] redPoints,cat,redProducts,sales,div,Scheme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_details);
        TextView bname = (TextView) findViewById(R.id.textShopName);
        TextView mob = (TextView) findViewById(R.id.textUserNo);
        bname.setText(AppPreferences.getInstance().get(this, "bname"));
        mob.setText(AppPreferences.getInstance().get(this, "elemob"));
        HomeImage =(ImageView)findViewById(R.id.imageHome);
        HomeImage.setVisibility(View.VISIBLE);
        HomeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the static HomeActivity.isCalendar flag to false before HomeActivity
                // starts.
                HomeActivity.isCalendar=false;
                HomeImage.setVisibility(View.VISIBLE);
                Intent i=new Intent(RedDetails.this,HomeActivity.class);
                startActivity(i);
            }
        });
        imgSynch=(ImageView)findViewById(R.id.imageNotify);
        imgSynch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeActivity.isNoti=true;
                Intent i=new Intent(RedDetails.this,HomeActivity.class);
                startActivity(i);
            }
        });
        lstRedDetails=(ListView)findViewById(R.id.RedDetailsList);
        dBhelper=new DBhelper(this);

        txtdate=(TextView) findViewById(R.id.redDate);
        saleGrp=(TextView) findViewById(R.id.redGrpPoint);

        GroupDate=getIntent().getStringExtra("grpdate");
        GrpPoint= getIntent().getStringExtra("GroupPoint");
        Gdate1=getIntent().getStringExtra("fDate");
        position=getIntent().getStringExtra("int");
        txtdate.setText("Redemption of: " +Gdate1);
        // String concatenation renders a missing extra as "null", giving for example "Total
        // Points:null".
        saleGrp.setText("Total Points:"+GrpPoint);
        // The stored color must parse with Color.parseColor, or both calls throw
        // IllegalArgumentException.
        saleGrp.setTextColor(Color.parseColor(AppPreferences.getInstance().getColorPreference(this, "color")));
        txtdate.setTextColor(Color.parseColor(AppPreferences.getInstance().getColorPreference(this, "color")));
        // These static fields keep their values after this activity ends, and each is overwritten
        // with null when its extra is absent.
        SalesDetails.year=getIntent().getStringExtra("year");
        SalesDetails.month=getIntent().getStringExtra("month");
        SalesDetails.days=getIntent().getStringExtra("days");

        // All three lookups are keyed only by GroupDate, so their arrays come from the same date
        // filter.
        Scheme=dBhelper.getRedSchemes(GroupDate);
        redProducts=dBhelper.getRedProducts(GroupDate);
        redPoints=dBhelper.getRedPoints(GroupDate);
        rAdapter=new RedDetailAdapter(this,Scheme,redProducts,redPoints);
        lstRedDetails.setAdapter(rAdapter);


    }

    @Override
    public void onBackPressed() {
        Intent i=new Intent(this,CalenderGrid.class);
        // The flag is set before startActivity, so it is already true when CalenderGrid is
        // created. super is not called, so this activity stays on the back stack.
        CalenderGrid.btnMonth=true;
        startActivity(i);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();
        switch (id)
        {
            // Up navigation mirrors back navigation.
            case android.R.id.home:
                Intent i=new Intent(this,CalenderGrid.class);
                CalenderGrid.btnMonth=true;
                startActivity(i);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
