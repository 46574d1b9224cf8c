/*
 * Shows this month's secondary sales, accumulation and redemption totals from the local database,
 * and opens CalenderGrid in one of three modes. Before launching, each button writes a title under
 * "nameKey" and a colour under "color" to the colour preferences and sets the static red and
 * SSales flags that mark the chosen mode. init must run first: it finds the views and also adjusts
 * HomeActivity's visible views and its isCalendar flag.
 */
package com.lorvivio.app.electrician.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorvivio.app.electrician.CalenderGrid;
import com.lorvivio.app.electrician.DBhelper;
import com.lorvivio.app.electrician.HomeActivity;
import com.lorvivio.app.electrician.R;
import com.lorvivio.app.electrician.preferences.AppPreferences;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DashBoard extends Fragment {
    TextView txtSale,txtAcc,txtRed,UserBalnce,TextBalance, TextNote;
    double saleSum,AccSum,Redsum;
    String date,Tabnumber,StoreMobile;
    LinearLayout Accumulation,Redeemption,SecondarySales;
    String accColor="#2e8f15", redColor = "#075c6b",ssColor = "#c13c0c";
    DBhelper dBhelper;
    /**
     * Static mode flags: Redemption sets red, Secondary Sales sets SSales, and Accumulation clears
     * both.
     */
    public static boolean red=false,SSales=false;
    /**
     * Total balance followed by the last sync date in parentheses on a new line, built from the
     * "balance" and "synchdate" preferences saved by the Cart balance refresh.
     */
    public static String balance ;

    boolean doubleBackToExitPressedOnce=false;
    public static final String Balance = "balance";
    public DashBoard() {


    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.frg_dash_board, container, false);
        init(v);
        balance=AppPreferences.getInstance().get(getActivity(), "balance")+"\n("+AppPreferences.getInstance().get(getActivity(), "synchdate")+")";
        dBhelper = new DBhelper(getActivity());
        Calendar calendar = Calendar.getInstance();
        String tYear=String.valueOf(calendar.get(Calendar.YEAR));
        String tMonth=String.valueOf(calendar.get(Calendar.MONTH)+1);
        String tDate=String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)-1);
        // The sums are labelled as valid up to yesterday, formatted as dd-MM-yyyy.
        TextNote.setText("* FIGURE UP TO "+getYesterdayDateString());
        final String Mob=AppPreferences.getInstance().get(getActivity(), "elemob");

        // The "yyyy-MM" key for the current month is passed to each DBhelper sum query, so only
        // this month's records are totalled.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        date = sdf.format(new Date());
        saleSum = dBhelper.getSaleSum(date);
        txtSale.setText(String.valueOf(saleSum));
        AccSum =dBhelper.getAccuPointSum(date);
        txtAcc.setText(String.valueOf(AccSum));
        Redsum =dBhelper.getRedPointSum(date);
        txtRed.setText(String.valueOf(Redsum));
        Redeemption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CalenderGrid.class);
                // Only the Redemption launch adds the "Redeem" extra; the other two buttons start
                // CalenderGrid without extras.
                intent.putExtra("Redeem", "Redeem");
                AppPreferences.getInstance().setColorPreference(getActivity(), "nameKey", "Redemption");
                AppPreferences.getInstance().setColorPreference(getActivity(), "color",  redColor);
                red=true;
               startActivity(intent);
            }
        });
        Accumulation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(getActivity(), CalenderGrid.class);
                AppPreferences.getInstance().setColorPreference(getActivity(), "nameKey", "Accumulation");
                AppPreferences.getInstance().setColorPreference(getActivity(), "color",  accColor);
                startActivity(i);
                red=SSales=false;
            }
        });
        SecondarySales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                SSales=true;
                red=false;
                Intent i=new Intent(getActivity(), CalenderGrid.class);
                AppPreferences.getInstance().setColorPreference(getActivity(), "nameKey", "Secondary Sales");
                AppPreferences.getInstance().setColorPreference(getActivity(), "color",  ssColor);
                startActivity(i);
            }
        });
        return v;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button returns to HomeActivity with CLEAR_TOP; other items go to the
        // default handling.
        switch(item.getItemId()){
            case android.R.id.home:
                Intent i=new Intent(getActivity(),HomeActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    private Date yesterday() {
        // Calendar.add rolls across month and year boundaries, e.g. on the first of a month it
        // gives the last day of the previous month.
        final Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        return cal.getTime();
    }
    private String getYesterdayDateString() {
        DateFormat f = new SimpleDateFormat("dd-MM-yyyy");
        return f.format(yesterday());
    }

    /**
     * Casts the host to HomeActivity, so this fragment must be shown inside HomeActivity; it also
     * resets HomeActivity.isCalendar to false.
     */
    public void init(View v) {

        ((HomeActivity) getActivity()).setVisibile(View.GONE, View.VISIBLE);
        HomeActivity.isCalendar = false;
        TextNote=(TextView) v.findViewById(R.id.textNote);
        txtSale=(TextView) v.findViewById(R.id.txtSecSale);
        txtAcc=(TextView) v.findViewById(R.id.txtSumAcc);
        txtRed=(TextView) v.findViewById(R.id.txtSumRed);
        Accumulation=(LinearLayout) v.findViewById(R.id.btnAcc);
        Redeemption=(LinearLayout) v.findViewById(R.id.btnRedeem);
        SecondarySales=(LinearLayout) v.findViewById(R.id.btnSales);
    }

}
