/*
 * Lists one row per division for a month, with the matching scheme and value taken from side
 * arrays at the same position. The ArrayAdapter base holds the divisions, so the division array
 * sets the row count. The item helper fills in blanks where the other arrays are shorter or
 * missing.
 */
package com.lorvivio.app.electrician.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorvivio.app.electrician.R;

/**
 * One month's totals per division and scheme. A blank division is shown as "HANDLING CHARGES",
 * which DivBreak maps back to the blank division.
 */
public class CategoryAdapter extends ArrayAdapter<String> {

    private Activity context;
    private final String[] schemes;
    private final String[] divisions;
    private final String[] values;

    public CategoryAdapter(Activity context, String[] schemes, String[] divisions, String[] values) {
        // A null division array becomes an empty one, giving zero rows.
        super(context, R.layout.category_items, divisions == null ? new String[0] : divisions);
        this.context = context;
        this.schemes = schemes;
        this.divisions = divisions;
        this.values = values;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View row = view;
        if (row == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            row = inflater.inflate(R.layout.category_items, parent, false);
        }
        // The view named txtGrpDate holds the division text.
        TextView txtDiv = (TextView) row.findViewById(R.id.txtGrpDate);
        TextView txtScheme = (TextView) row.findViewById(R.id.txtGrpScheme);
        TextView txtValue = (TextView) row.findViewById(R.id.txtGrpPoints);
        String div = divisions[position];
        txtDiv.setText(div == null || div.trim().isEmpty() ? "HANDLING CHARGES" : div);
        txtScheme.setText(item(schemes, position));
        txtValue.setText(item(values, position));
        return row;
    }

    private static String item(String[] array, int position) {
        // Returns "" when the array is null or too short, e.g. three divisions but two values
        // leave the third row's value blank.
        return array != null && position < array.length ? array[position] : "";
    }
}
