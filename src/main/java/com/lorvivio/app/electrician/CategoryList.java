/*
 * Shows one month's per-scheme breakdown in one of three modes picked from static flags:
 * redemption when DashBoard.red is set, secondary sales when DashBoard.SSales is set, otherwise
 * accumulation. onCreate fills the header from AppPreferences and a notification badge from
 * DBhelper. Only if CalenderGrid.btnYear is true does it load three parallel arrays for the month
 * held in date and hand them to CategoryAdapter. Row clicks outside redemption mode open DivBreak
 * with the row's text and both incoming dates. Back and the up button both set
 * CalenderGrid.forward and btnYear to true before starting CalenderGrid.
 */
package com.lorvivio.app.electrician;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvivio.app.electrician.adapters.CatAdapter;
import com.lorvivio.app.electrician.adapters.CategoryAdapter;
import com.lorvivio.app.electrician.fragments.DashBoard;
import com.lorvivio.app.electrician.preferences.AppPreferences;

import java.text.DecimalFormat;

public class CategoryList extends AppCompatActivity {
	public static boolean btnbyYear;
	public static boolean btnbyMonth;
	/**
	 * Static, so they hold the values of the most recently created instance (CalenderGrid reads
	 * date); the click listener takes this screen's own from its intent.
	 */
	public static String date;
	public static String Gdate;
	ImageView HomeImage, imgSynch;
	String[] Cat;
	String[] detailsPoints;
	TextView AccGrp,textBalance;
	DBhelper dbHelper,dbHelper1;
	CategoryAdapter cAdapter;
	CatAdapter nAdapter;
	ListView DetailList,CatList;
	String[] Date;
	String grpDate;
	LinearLayout LDetail,GroupLayout;
	String[] points ;
	String[] Scheme ;
	String[] Products;
	String []SecondarySales;
	TextView TextType,DateText;
	String[] Div;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category_list);
		TextView textShopName=(TextView)findViewById(R.id.textShopName);
		TextView textUserNo=(TextView)findViewById(R.id.textUserNo);
		textShopName.setText(AppPreferences.getInstance().get(CategoryList.this, "uname"));
		textUserNo.setText(AppPreferences.getInstance().get(CategoryList.this,"elemob"));
		TextView textCount=(TextView)findViewById(R.id.textCount);
		dbHelper1 = new DBhelper(this);
		// CountNotification yields the count as a string; exactly "0" hides the badge, and any
		// other value is shown as is.
		String count=dbHelper1.CountNotification();
		if(count.equals("0"))
		{
			textCount.setVisibility(View.GONE);
		}
		else
		{
			textCount.setVisibility(View.VISIBLE);
			textCount.setText(count);
		}
		imgSynch=(ImageView)findViewById(R.id.imageNotify);
		imgSynch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Static flag set before startActivity, so it already holds when HomeActivity is
				// created; the home button below sets HomeActivity.isCalendar instead.
				HomeActivity.isNoti=true;
				Intent i1=new Intent(CategoryList.this,HomeActivity.class);
				startActivity(i1);
			}
		});

		HomeImage=(ImageView)findViewById(R.id.imageHome);
		HomeImage.setVisibility(View.VISIBLE);
		HomeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                HomeActivity.isCalendar=false;
				Intent i1=new Intent(CategoryList.this,HomeActivity.class);
				startActivity(i1);
			}
		});
		AccGrp=(TextView)findViewById(R.id.txtGrpAcc);
		TextType=(TextView)findViewById(R.id.txtType);
		CatList=(ListView)findViewById(R.id.listCategory);
		DateText=(TextView)findViewById(R.id.textDatadate);
		LDetail=(LinearLayout)findViewById(R.id.detailLayout);
		GroupLayout=(LinearLayout)findViewById(R.id.grpLayout);
		LDetail.setVisibility(View.GONE);
		GroupLayout.setVisibility(View.VISIBLE);
		// The "date" extra is only shown in the header text, while the "date1" extra goes into
		// date and is the argument to every DBhelper query below.
		Gdate = getIntent().getStringExtra("date");
		date = getIntent().getStringExtra("date1");
		dbHelper = new DBhelper(this);
		// The stored color string must parse with Color.parseColor, which throws
		// IllegalArgumentException on an unknown value.
		DateText.setTextColor(Color.parseColor(AppPreferences.getInstance().getColorPreference(CategoryList.this,"color")));
		CatList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// In redemption mode the listener is still attached but a tap does nothing.
				if(!DashBoard.red)
				{
					TextView txtGrpCat=(TextView)view.findViewById(R.id.txtGrpDate);
					TextView txtScheme=(TextView)view.findViewById(R.id.txtGrpScheme);
					Intent intent=new Intent(CategoryList.this,DivBreak.class);
					intent.putExtra("div", txtGrpCat.getText().toString());
					// The extras are swapped on the way out: this screen's "date1" goes out as
					// "div_date" and its "date" goes out as "date1".
					intent.putExtra("div_date", getIntent().getStringExtra("date1"));
					intent.putExtra("date1", getIntent().getStringExtra("date"));
					intent.putExtra("scheme", txtScheme.getText().toString());
					startActivity(intent);
					overridePendingTransition(R.anim.left_to_right, R.anim.left_to_right);
				}
			}
		});
		// Checked first, so redemption wins if both DashBoard.red and DashBoard.SSales are set.
		if(DashBoard.red)
		{
			DateText.setText("Redemption of Month:- "+Gdate);
			// When CalenderGrid.btnYear is false no adapter is set and the list stays empty,
			// though the header text is still shown.
			if(CalenderGrid.btnYear)
			{
				Scheme =dbHelper.SelectRedScheme(date);
				Products=dbHelper.selectRedDivision(date);
				points = dbHelper.SelectRedPoints1(date);
				cAdapter=new CategoryAdapter(CategoryList.this, Scheme, Products,points);
				CatList.setAdapter(cAdapter);
			}
		}
		else if(DashBoard.SSales)
		{
			DateText.setText("Secondary Sales of Month:-"+Gdate);
			TextType.setText("Total SecondarySales");
			if(CalenderGrid.btnYear)
			{
				Scheme =dbHelper.SelectAccScheme(date);
				Products=dbHelper.selectProduct_DIv(date);
				// Secondary sales differs from accumulation only in the product and value queries;
				// both use SelectAccScheme for schemes.
				SecondarySales = dbHelper.SelectSecondarySales1(date);
				cAdapter=new CategoryAdapter(CategoryList.this, Scheme, Products,SecondarySales);
				CatList.setAdapter(cAdapter);
			}
		}
		else {
			DateText.setText("Accumulation of Month:-"+Gdate);
			if(CalenderGrid.btnYear)
			{
				Scheme =dbHelper.SelectAccScheme(date);
				Products=dbHelper.selectPr_cat(date);
				points = dbHelper.SelectPoints1(date);
				cAdapter=new CategoryAdapter(CategoryList.this, Scheme, Products,points);
				CatList.setAdapter(cAdapter);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// super is not called, so this activity is not finished; a new CalenderGrid is started on
		// top with forward and btnYear forced true.
		CalenderGrid.forward=true;
		CalenderGrid.btnYear=true;
		Intent intent=new Intent(CategoryList.this,CalenderGrid.class);
		startActivity(intent);
		overridePendingTransition(R.anim.right_to_left,
				 R.anim.right_to_left);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){

			case android.R.id.home:
				CalenderGrid.forward=true;
				CalenderGrid.btnYear=true;
				Intent intent=new Intent(CategoryList.this,CalenderGrid.class);
				startActivity(intent);
				overridePendingTransition(R.anim.right_to_left,
						R.anim.right_to_left);
				return true;
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Formats a numeric string with grouping and exactly two decimals, e.g. "1234567.5" becomes
	 * "1,234,567.50" and "5" becomes "5.00". It rounds with DecimalFormat's default half-even mode
	 * and uses the default locale's separators. Non-numeric input throws NumberFormatException and
	 * null throws NullPointerException from Double.parseDouble.
	 */
	public static String currencyFormat(String amount) {
		DecimalFormat formatter = new DecimalFormat("###,###,##0.00");
		return formatter.format(Double.parseDouble(amount));
	}

}
