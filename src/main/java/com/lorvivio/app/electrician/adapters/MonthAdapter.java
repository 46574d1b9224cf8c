/*
 * Shows per-month rows of month, points and date from parallel lists. The points cell gets the
 * color at the same index when its value is positive. Row views are reused through convertView.
 */
package com.lorvivio.app.electrician.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvivio.app.electrician.R;

import java.util.ArrayList;

public class MonthAdapter extends ArrayAdapter {

    private Activity context;

  private  ArrayList<String> Months;
   private ArrayList<String>  Points ;
  private ArrayList<String> Dates ;
  /**
   * Holds color resource ids, which are passed to getColor, not color values.
   */
  private ArrayList<Integer> Colors;
    public MonthAdapter(Activity context,ArrayList<String> month,ArrayList<String> points,ArrayList<String> date,ArrayList<Integer> colors) {
        super(context, R.layout.by_month_layout, month);
        this.context = context;
        this.Months = month;
        this.Points=points;
        this.Dates=date;
        this.Colors = colors;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View listViewItem = convertView;
        if (listViewItem == null) {
            LayoutInflater inflater = context.getLayoutInflater();

            listViewItem = inflater.inflate(R.layout.by_month_layout, parent, false);
        }
        TextView textMonth = (TextView)listViewItem.findViewById(R.id.textMonth);
        TextView textPoints = (TextView)listViewItem.findViewById(R.id.textPoints);
        TextView textDate = (TextView)listViewItem.findViewById(R.id.textDate);
        RelativeLayout relativeLayout = listViewItem.findViewById(R.id.changeColor1);

        // If a list is shorter than Months, the exception is shown as a toast and the views keep
        // what they held, which for a reused row is the earlier row's text.
        try
        { textMonth.setText(Months.get(position));
            textPoints.setText(Points.get(position));
            textDate.setText(Dates.get(position));

        }
        catch (Exception e)
        {
            Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
        }
        // Parses the text now in the view: "12.5" gives a colored background, while "0" or "-3"
        // clears it. Non-numeric text throws NumberFormatException, which is not caught.
        if(Double.parseDouble(textPoints.getText().toString())>0)
        {
            textPoints.setBackgroundColor(context.getResources().getColor(Colors.get(position)));
        }
        else textPoints.setBackground(null);


        return listViewItem;
    }

}
