/*
 * Renders transaction rows from five parallel string arrays read at the same position: date,
 * scheme name, type, product and points. The date array goes to ArrayAdapter, so its length sets
 * the row count. Each row's date has its time suffix removed and is reformatted from yyyy-MM-dd to
 * dd/MM/yy. Types "ACC" and "RED" colour the type and points text red and blue. Every call
 * inflates a new row, so no colour carries over between rows.
 */
package com.lorvivio.app.electrician.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorvivio.app.electrician.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class TransAdapter extends ArrayAdapter<String> {
    private Activity mContext;
    private final String[] date1;
    private final String[] type1;
    private final String[] points1;
    private final String[] product1;
    private final String[] Sname1;

    public TransAdapter(Activity context, String[] date1, String[] Snames1, String[] type1, String[] product1, String[] points1) {
        super(context, R.layout.tr_details, date1);
        this.mContext = context;
        this.date1 = date1;
        this.type1 = type1;
        this.product1 = product1;
        this.points1 = points1;
        this.Sname1 = Snames1;

    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = mContext.getLayoutInflater();
        View listViewItem = inflater.inflate(R.layout.tr_details, null, true);

        TextView tdate = (TextView) listViewItem.findViewById(R.id.txtTdate);
        TextView ttype = (TextView) listViewItem.findViewById(R.id.txtType);
        TextView tproduct = (TextView) listViewItem.findViewById(R.id.txtProduct);
        TextView tPoints = (TextView) listViewItem.findViewById(R.id.txtPoints);
        TextView ts = (TextView) listViewItem.findViewById(R.id.txtTsceme);

        // Only the midnight suffix is removed. Parsing also stops after the date part, because
        // SimpleDateFormat.parse ignores trailing text.
        String modify = date1[position].replaceAll("T00:00:00", "");

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd/MM/yy");
        try {
            tdate.setText(simpleDateFormat1.format(simpleDateFormat.parse(modify)));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Type matching is exact and case-sensitive. Any other type keeps the layout's default
        // colours.
        if (type1[position].equals("ACC")) {
            ttype.setTextColor(Color.RED);
            tPoints.setTextColor(Color.RED);
        }
        if (type1[position].equals("RED")) {
            ttype.setTextColor(Color.BLUE);
            tPoints.setTextColor(Color.BLUE);
        }


        ttype.setText(type1[position]);
        tproduct.setText(product1[position]);
        tPoints.setText(points1[position]);
        ts.setText(Sname1[position]);
        return listViewItem;
    }
}
