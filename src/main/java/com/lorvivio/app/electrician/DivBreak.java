/*
 * Shows one division's category breakdown for a month. The division, date and scheme arrive as
 * intent extras, DBhelper turns them into string arrays, and CatAdapter renders them in the
 * ListView. The static DashBoard.SSales flag decides whether the last column holds secondary sales
 * or points. The header repeats the stored user name, mobile number and unread-notification count.
 * The home and notification icons reopen HomeActivity after setting its static flags, while back
 * and up both start CategoryList with the month and group dates.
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

import com.lorvivio.app.electrician.adapters.CatAdapter;
import com.lorvivio.app.electrician.fragments.DashBoard;
import com.lorvivio.app.electrician.preferences.AppPreferences;

public class DivBreak extends AppCompatActivity {

    ImageView HomeImage,imgSynch;
    ListView BreakList;

    /**
     * Arrays handed to CatAdapter. ss is filled only in secondary-sales mode and points only in
     * the other mode, so the unused one stays null.
     */
    String[] div,ss,cat,points,Acc,Scheme;
    CatAdapter catAdapter;
    /**
     * dbHelper1 serves only the notification count, and dBhelper serves the breakdown queries.
     */
    DBhelper dBhelper,dbHelper1;
    TextView textBalance;
    /**
     * Filters read from the launching intent: MonthDate comes from the "date1" extra and GroupDate
     * from "div_date".
     */
    String GroupDate,GroupDiv,MonthDate,divScheme;
    TextView textDescription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_div_break);
        TextView bname = (TextView) findViewById(R.id.textShopName);
        TextView mob = (TextView) findViewById(R.id.textUserNo);
        bname.setText(AppPreferences.getInstance().get(this, "uname"));
        mob.setText(AppPreferences.getInstance().get(this, "elemob"));
        HomeImage =(ImageView)findViewById(R.id.imageHome);
        HomeImage.setVisibility(View.VISIBLE);
        HomeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the static HomeActivity.isCalendar flag before HomeActivity starts, so
                // that activity is created with it false.
                HomeActivity.isCalendar=false;
                Intent i=new Intent(DivBreak.this,HomeActivity.class);
                startActivity(i);
            }
        });

        textDescription = (TextView) findViewById(R.id.txtdesc);
        TextView countView = (TextView) findViewById(R.id.textCount);
        dbHelper1 = new DBhelper(this);
        String countInfo = dbHelper1.CountNotification();
        // CountNotification returns text. Exactly "0" hides the badge, and any other value is
        // shown as returned.
        if (countInfo.equals("0")) {
            countView.setVisibility(View.GONE);
        } else {
            countView.setVisibility(View.VISIBLE);
            countView.setText(countInfo);
        }
        imgSynch=(ImageView)findViewById(R.id.imageNotify);
        imgSynch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeActivity.isNoti=true;
                Intent i=new Intent(DivBreak.this,HomeActivity.class);
                startActivity(i);
            }
        });
        dBhelper=new DBhelper(this);
        BreakList=(ListView)findViewById(R.id.listBreak);

        // The "div" extra must be present, since equals is called on it. "HANDLING CHARGES"
        // becomes an empty division, so the queries filter with "" and the header reads
        // "Categories of Div:  of Month " followed by MonthDate.
        if(getIntent().getStringExtra("div").equals("HANDLING CHARGES")){
            GroupDiv="";
        }else {
            GroupDiv = getIntent().getStringExtra("div");
        }
        GroupDate = getIntent().getStringExtra("div_date");
        MonthDate = getIntent().getStringExtra("date1");
        divScheme=getIntent().getStringExtra("scheme");
        textDescription.setText("Categories of Div: " + GroupDiv + " of Month " + MonthDate);
        // The stored color must be a string that Color.parseColor accepts, such as "#RRGGBB", or
        // it throws IllegalArgumentException.
        textDescription.setTextColor(Color.parseColor(AppPreferences.getInstance().getColorPreference(this, "color")));

        // Both branches take the scheme column from SelectSSScheme. Secondary-sales mode also
        // retitles the column header and fills the last column from selectBreakSS instead of
        // selectBreakPoints.
        if(DashBoard.SSales){
            TextView Ctext=(TextView)findViewById(R.id.Ctext);
            Ctext.setText("Secondary Sales");

            Scheme=dBhelper.SelectSSScheme(GroupDate,GroupDiv,divScheme);
            div=dBhelper.selectBreakSSDiv(GroupDate,GroupDiv,divScheme);
            cat=dBhelper.selectBreakCatSS(GroupDate,GroupDiv,divScheme);
            ss=dBhelper.selectBreakSS(GroupDate,GroupDiv,divScheme);
            catAdapter=new CatAdapter(this,Scheme,div,cat,ss);
            BreakList.setAdapter(catAdapter);
        }else {
            Scheme=dBhelper.SelectSSScheme(GroupDate,GroupDiv,divScheme);
            div=dBhelper.selectBreakDiv(GroupDate,GroupDiv,divScheme);
            cat=dBhelper.selectBreakCat(GroupDate,GroupDiv,divScheme);
            points=dBhelper.selectBreakPoints(GroupDate,GroupDiv,divScheme);
            catAdapter=new CatAdapter(this,Scheme,div,cat,points);
            BreakList.setAdapter(catAdapter);
        }

    }

    @Override
    public void onBackPressed() {
        // Starts CategoryList afresh instead of calling super, so this activity stays on the back
        // stack. The extras go out under different keys than they came in: MonthDate is sent as
        // "date" and GroupDate as "date1".
        Intent i = new Intent(this, CategoryList.class);
        i.putExtra("date", MonthDate);
        i.putExtra("date1", GroupDate);
        startActivity(i);
        overridePendingTransition(R.anim.right_to_left, R.anim.right_to_left);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar up arrow repeats the back navigation exactly.
            case android.R.id.home:
                Intent i = new Intent(this, CategoryList.class);
                i.putExtra("date", MonthDate);
                i.putExtra("date1", GroupDate);
                startActivity(i);
                overridePendingTransition(R.anim.right_to_left, R.anim.right_to_left);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
