/*
 * Shows the detail rows behind one calendar date group, in one of two modes picked by the static
 * DashBoard.SSales flag. Both modes take the group key from the "grpdate" extra, load scheme,
 * division and category arrays plus either secondary-sales or points values from DBhelper, and
 * hand them to CatAdapter side by side. Back and the toolbar up arrow return to CalenderGrid with
 * the same group key and set static flags for it.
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

public class SalesDetails extends AppCompatActivity {
    TextView txtdate, saleGrp;
    ListView SalesList;
    CatAdapter catAdapter;
    String Gdate, GroupDate, GrpPoint, Gdate1, position;
    /**
     * Public statics: retDate is set on each return to CalenderGrid, and month, year and days are
     * copied from the launch extras in onCreate.
     */
    public static boolean retDate;
    public static String month, year, days;
    String[] sales, Acc, cat, div, Scheme;
    DBhelper dBhelper;
    DBhelper dbHelper1;

    ImageView HomeImage, imgSynch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_details);
        dBhelper = new DBhelper(SalesDetails.this);
        TextView tname = (TextView) findViewById(R.id.textShopName);
        TextView tno = (TextView) findViewById(R.id.textUserNo);
        tname.setText(AppPreferences.getInstance().get(SalesDetails.this, "bname"));
        tno.setText(AppPreferences.getInstance().get(SalesDetails.this, "elemob"));
        HomeImage = (ImageView) findViewById(R.id.imageHome);
        HomeImage.setVisibility(View.VISIBLE);
        HomeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the static HomeActivity.isCalendar flag before going home.
                HomeActivity.isCalendar = false;
                Intent i = new Intent(SalesDetails.this, HomeActivity.class);
                startActivity(i);
            }
        });
        TextView txtCount = (TextView) findViewById(R.id.textCount);
        dbHelper1 = new DBhelper(SalesDetails.this);
        String count = dbHelper1.CountNotification();
        if (count.equals("0")) {
            txtCount.setVisibility(View.GONE);

        }
        else{
            txtCount.setVisibility(View.VISIBLE);
            txtCount.setText(count);
        }

        imgSynch = (ImageView) findViewById(R.id.imageNotify);

        imgSynch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeActivity.isNoti = true;

                Intent i = new Intent(SalesDetails.this, HomeActivity.class);
                startActivity(i);
            }
        });

        txtdate = (TextView) findViewById(R.id.txtSaleDate);
        saleGrp = (TextView) findViewById(R.id.txtSdivision);
        SalesList = (ListView) findViewById(R.id.lstSales);
        GroupDate = getIntent().getStringExtra("grpdate");
        GrpPoint = getIntent().getStringExtra("GroupPoint");
        Gdate1 = getIntent().getStringExtra("fDate");
        Gdate = getIntent().getStringExtra("Gdate");
        position = getIntent().getStringExtra("int");
        year = getIntent().getStringExtra("year");
        month = getIntent().getStringExtra("month");
        days = getIntent().getStringExtra("days");
        // Color.parseColor throws IllegalArgumentException if the stored color preference is not a
        // parseable color string, which would stop onCreate.
        txtdate.setTextColor(Color.parseColor(AppPreferences.getInstance().getColorPreference(SalesDetails.this, "color")));
        saleGrp.setTextColor(Color.parseColor(AppPreferences.getInstance().getColorPreference(SalesDetails.this, "color")));
        // In sales mode the fourth column comes from selectSSales; otherwise the Ctext heading
        // becomes "points" and it comes from selectDePoints. Both modes query by GroupDate, so a
        // launch without a "grpdate" extra passes null to every DBhelper call.
        if (DashBoard.SSales) {
            txtdate.setText("Secondary sales of: " + Gdate1);
            saleGrp.setText("Total Secondary Sales:" + GrpPoint);
            Scheme = dBhelper.SelectSchemeByDate(GroupDate);
            div = dBhelper.selectDiv(GroupDate);
            cat = dBhelper.selectCat(GroupDate);
            sales = dBhelper.selectSSales(GroupDate);


            catAdapter = new CatAdapter(SalesDetails.this, Scheme, div, cat, sales);
            SalesList.setAdapter(catAdapter);

        } else {
            TextView t = (TextView) findViewById(R.id.Ctext);
            t.setText("points");
            txtdate.setText("Accumulation of: " + Gdate1);
            saleGrp.setText("Total points:" + GrpPoint);
            Scheme = dBhelper.SelectSchemeByDate(GroupDate);
            div = dBhelper.selectDiv(GroupDate);
            cat = dBhelper.selectCat(GroupDate);
            Acc = dBhelper.selectDePoints(GroupDate);
            catAdapter = new CatAdapter(SalesDetails.this, Scheme, div, cat, Acc);
            SalesList.setAdapter(catAdapter);
            catAdapter.notifyDataSetChanged();

        }



    }

    @Override
    public void onBackPressed() {
        // super is not called, so this activity is not finished here; btnMonth is assigned after
        // startActivity yet still before CalenderGrid is created, because the launch completes
        // only after this callback returns.
        Intent i = new Intent(SalesDetails.this, CalenderGrid.class);
        i.putExtra("grpdate", GroupDate);
        retDate = true;
        startActivity(i);
        CalenderGrid.btnMonth = true;


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                Intent i = new Intent(SalesDetails.this, CalenderGrid.class);
                i.putExtra("grpdate", GroupDate);
                retDate = true;
                startActivity(i);
                // right_to_left is used for both the enter and the exit animation.
                overridePendingTransition(R.anim.right_to_left,R.anim.right_to_left);
                CalenderGrid.btnMonth=true;
                return true;
        }
        return (super.onOptionsItemSelected(item));
    }
}
