/*
 * Shows one total per month of a year, or one per day of a month, for whichever of accumulation,
 * redemption or secondary sales DashBoard's flags select, and opens the detail screen for a tapped
 * row. onCreate reads the mode, restores the period, wires the buttons and calls load(). load()
 * rebuilds five parallel lists row by row and hands four of them to MonthAdapter, and open() later
 * reads the tapped row back from the same lists by index. Each total comes from DBhelper through
 * total(), keyed as yyyy-MM for a month or yyyy-MM-dd for a day. The static flags outlive the
 * activity; btnYear and btnMonth are cleared again by leave().
 */
package com.lorvivio.app.electrician;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvivio.app.electrician.adapters.MonthAdapter;
import com.lorvivio.app.electrician.fragments.DashBoard;
import com.lorvivio.app.electrician.preferences.AppPreferences;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Month-by-month (year view) or day-by-day (month view) totals of accumulation, redemption or
 * secondary sales from the dashboard tables. A month opens CategoryList, a day opens SalesDetails
 * or, for redemption, RedDetails.
 */
public class CalenderGrid extends AppCompatActivity {

    /**
     * Which view to show; CategoryList sets btnYear and forward on its way back, SalesDetails and
     * RedDetails set btnMonth.
     */
    public static boolean btnYear, btnMonth, forward;

    TextView TitleText, PeriodText;
    ListView CalList;
    DBhelper dBhelper;
    /**
     * Exactly one mode holds: redemption, secondary sales, or accumulation when both flags are
     * false.
     */
    boolean redeem, secondarySales;
    /**
     * month runs 1 to 12, one more than Calendar.MONTH.
     */
    int year, month;
    int colorRes;
    /**
     * Parallel lists: entry i of each belongs to list row i, and load() clears and refills all
     * five together so they always keep one length.
     */
    ArrayList<String> labels = new ArrayList<>();
    ArrayList<String> points = new ArrayList<>();
    /**
     * dates holds the form shown on screen, keys the form DBhelper is queried with.
     */
    ArrayList<String> dates = new ArrayList<>();
    ArrayList<String> keys = new ArrayList<>();
    ArrayList<Integer> colors = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calender_grid);
        dBhelper = new DBhelper(this);

        // DashBoard's tiles set the mode; redemption wins, as in CategoryList.
        redeem = DashBoard.red;
        secondarySales = !redeem && DashBoard.SSales;
        colorRes = redeem ? R.color.colorPrimary : secondarySales ? R.color.colorAccent : R.color.green;

        ((TextView) findViewById(R.id.textShopName)).setText(AppPreferences.getInstance().get(this, "uname"));
        ((TextView) findViewById(R.id.textUserNo)).setText(AppPreferences.getInstance().get(this, "elemob"));
        TextView countText = (TextView) findViewById(R.id.textCount);
        String count = dBhelper.CountNotification();
        // CountNotification answers with a string, so the badge hides only on the exact text "0".
        if (count.equals("0")) {
            countText.setVisibility(View.GONE);
        } else {
            countText.setVisibility(View.VISIBLE);
            countText.setText(count);
        }
        ((ImageView) findViewById(R.id.imageHome)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The home icon clears isCalendar while the back key sets it; that flag is the
                // only difference between the two ways out.
                HomeActivity.isCalendar = false;
                leave();
            }
        });
        ((ImageView) findViewById(R.id.imageNotify)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeActivity.isNoti = true;
                leave();
            }
        });

        TitleText = (TextView) findViewById(R.id.textCalTitle);
        PeriodText = (TextView) findViewById(R.id.textPeriod);
        CalList = (ListView) findViewById(R.id.listCalender);
        TitleText.setText(redeem ? "Redemption" : secondarySales ? "Secondary Sales" : "Accumulation");
        // Any failure reading or parsing the stored colour, such as a missing or malformed
        // preference, falls back to the mode's colour resource.
        try {
            TitleText.setTextColor(Color.parseColor(AppPreferences.getInstance().getColorPreference(this, "color")));
        } catch (Exception e) {
            TitleText.setTextColor(getResources().getColor(colorRes));
        }

        // restorePeriod() must run first because it reads btnMonth and forward as the previous
        // screen left them; with no month view pending, the year view is the default. load()
        // itself tests only btnMonth.
        restorePeriod();
        if (!btnMonth) {
            btnYear = true;
        }

        ((Button) findViewById(R.id.btnByYear)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button sets both flags together so exactly one of them is true.
                btnYear = true;
                btnMonth = false;
                load();
            }
        });
        ((Button) findViewById(R.id.btnByMonth)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnYear = false;
                btnMonth = true;
                load();
            }
        });
        ((Button) findViewById(R.id.btnPrev)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One month back in the month view, one year back in the year view.
                step(-1);
            }
        });
        ((Button) findViewById(R.id.btnNext)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                step(1);
            }
        });
        CalList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                open(position);
            }
        });
        load();
    }

    /**
     * Back from a day's details the month shown before comes back ("grpdate" or the statics
     * RedDetails and SalesDetails fill); back from CategoryList, the year of its month.
     */
    void restorePeriod() {
        // Defaults to the current month; the branches below override it in order of precedence,
        // and only the first that applies is used.
        Calendar now = Calendar.getInstance();
        year = now.get(Calendar.YEAR);
        month = now.get(Calendar.MONTH) + 1;
        try {
            String grpDate = getIntent().getStringExtra("grpdate");
            // A grpdate key is yyyy-MM-dd, so characters 0-3 give the year and 5-6 the month, and
            // the length check keeps substring(5, 7) in range.
            if (SalesDetails.retDate && grpDate != null && grpDate.length() >= 7) {
                year = Integer.parseInt(grpDate.substring(0, 4));
                month = Integer.parseInt(grpDate.substring(5, 7));
            } else if (btnMonth && SalesDetails.year != null && SalesDetails.month != null) {
                year = Integer.parseInt(SalesDetails.year);
                month = Integer.parseInt(SalesDetails.month);
            } else if (forward && CategoryList.date != null && CategoryList.date.length() >= 4) {
                // Coming from CategoryList only the year is taken; month keeps the current month.
                year = Integer.parseInt(CategoryList.date.substring(0, 4));
            }
        } catch (NumberFormatException e) {
            // If the year parses but the month doesn't, the new year stays paired with the current
            // month.
            e.printStackTrace();
        }
        // Both flags are consumed here, even after a parse failure, so a later fresh visit doesn't
        // restore an old period.
        SalesDetails.retDate = false;
        forward = false;
    }

    void step(int by) {
        // month wraps across years: month 1 stepped by -1 becomes 0, so it is set to 12 and the
        // year drops by one; 12 stepped by 1 becomes 13, so it becomes 1 of the next year. The
        // wrap handles steps of one, the only ones the buttons send.
        if (btnMonth) {
            month += by;
            if (month < 1) {
                month = 12;
                year--;
            } else if (month > 12) {
                month = 1;
                year++;
            }
        } else {
            year += by;
        }
        load();
    }

    /**
     * Picks the DBhelper sum for the mode; key is a month (yyyy-MM) or a day (yyyy-MM-dd).
     */
    double total(String key) {
        if (redeem) {
            return dBhelper.getRedPointSum(key);
        }
        return secondarySales ? dBhelper.getSaleSum(key) : dBhelper.getAccuPointSum(key);
    }

    void load() {
        labels.clear();
        points.clear();
        dates.clear();
        keys.clear();
        colors.clear();
        // English month names start with January at index 0, hence month - 1.
        String[] monthNames = new DateFormatSymbols(Locale.ENGLISH).getMonths();
        if (btnMonth) {
            PeriodText.setText(monthNames[month - 1] + " " + year);
            Calendar day = Calendar.getInstance();
            // clear() drops the current time-of-day fields so only the date set next counts;
            // getActualMaximum then gives the length of that month, for example 29 for February in
            // a leap year.
            day.clear();
            day.set(year, month - 1, 1);
            int days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
            // getWeekdays() is indexed by Calendar.DAY_OF_WEEK values (1 for Sunday to 7 for
            // Saturday), so the value read from the calendar indexes it directly.
            String[] weekDays = new DateFormatSymbols(Locale.ENGLISH).getWeekdays();
            for (int d = 1; d <= days; d++) {
                day.set(Calendar.DAY_OF_MONTH, d);
                // Locale.US keeps ASCII digits whatever the device locale; day 5 of month 3 gives
                // the key yyyy-03-05 and the shown date 05-03-yyyy.
                String key = String.format(Locale.US, "%04d-%02d-%02d", year, month, d);
                add(weekDays[day.get(Calendar.DAY_OF_WEEK)],
                        String.format(Locale.US, "%02d-%02d-%04d", d, month, year), key);
            }
        } else {
            PeriodText.setText(String.valueOf(year));
            // Each add() runs one DBhelper query, so the year view runs 12 and the month view up
            // to 31; month rows are shown as MM-yyyy and keyed as yyyy-MM.
            for (int m = 1; m <= 12; m++) {
                add(monthNames[m - 1] + " " + year, String.format(Locale.US, "%02d-%04d", m, year),
                        String.format(Locale.US, "%04d-%02d", year, m));
            }
        }
        // A new adapter is built on every load, after all five lists are complete.
        CalList.setAdapter(new MonthAdapter(this, labels, points, dates, colors));
    }

    private void add(String label, String shownDate, String key) {
        labels.add(label);
        // The total is kept as String.valueOf(double), for example "0.0", and open() parses it
        // back.
        points.add(String.valueOf(total(key)));
        dates.add(shownDate);
        keys.add(key);
        colors.add(colorRes);
    }

    void open(int position) {
        // A zero total, such as "0.0" parsing to 0, has nothing to show, so only a toast appears
        // and no screen opens.
        if (Double.parseDouble(points.get(position)) == 0) {
            Toast.makeText(this, "NO RECORDS FOUND", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent;
        if (btnMonth) {
            intent = new Intent(this, redeem ? RedDetails.class : SalesDetails.class);
            intent.putExtra("grpdate", keys.get(position));
            intent.putExtra("GroupPoint", points.get(position));
            intent.putExtra("fDate", dates.get(position));
            intent.putExtra("Gdate", labels.get(position));
            // Day rows run in order from index 0, so position + 1 is the day of the month.
            intent.putExtra("int", String.valueOf(position));
            intent.putExtra("year", String.valueOf(year));
            intent.putExtra("month", String.valueOf(month));
            intent.putExtra("days", String.valueOf(position + 1));
        } else {
            // The year view opens CategoryList with the month's label and its yyyy-MM key.
            btnYear = true;
            intent = new Intent(this, CategoryList.class);
            intent.putExtra("date", labels.get(position));
            intent.putExtra("date1", keys.get(position));
        }
        startActivity(intent);
        // The detail screens start this screen again on their way back.
        finish();
    }

    void leave() {
        // Clearing both flags makes the next visit open in the year view.
        btnYear = false;
        btnMonth = false;
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back sets isCalendar before going home, unlike the home icon.
        HomeActivity.isCalendar = true;
        leave();
    }
}
