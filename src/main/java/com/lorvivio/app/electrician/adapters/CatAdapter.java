/*
 * Binds four parallel string arrays to cat_items rows, using one index per row across all four
 * arrays. getCount guards against null or uneven arrays, and getView reads the same position from
 * each array, inflating a row only when no recycled view is offered.
 */
package com.lorvivio.app.electrician.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvivio.app.electrician.R;

/**
 * Rows of scheme, division, category and value from four parallel arrays; the shortest array
 * sets the row count.
 */
public class CatAdapter extends BaseAdapter {

    private Activity context;
    private final String[] scheme;
    private final String[] division;
    private final String[] category;
    private final String[] value;

    public CatAdapter(Activity context, String[] scheme, String[] division, String[] category, String[] value) {
        this.context = context;
        this.scheme = scheme;
        this.division = division;
        this.category = category;
        this.value = value;
    }

    @Override
    public int getCount() {
        // Any missing array means no rows, so getView is never asked for an index into it.
        if (scheme == null || division == null || category == null || value == null) {
            return 0;
        }
        // For lengths 5, 5, 4 and 5 this gives 4, so every index used in getView is in range for
        // every array.
        return Math.min(Math.min(scheme.length, division.length), Math.min(category.length, value.length));
    }

    @Override
    public Object getItem(int position) {
        // getItem returns only the category text of the row.
        return category[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View row = view;
        if (row == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            row = inflater.inflate(R.layout.cat_items, parent, false);
        }
        ((TextView) row.findViewById(R.id.txtCatScheme)).setText(scheme[position]);
        // A null or blank division is labelled "HANDLING CHARGES" instead of leaving an empty
        // cell.
        String div = division[position];
        ((TextView) row.findViewById(R.id.txtCatDiv)).setText(div == null || div.trim().isEmpty() ? "HANDLING CHARGES" : div);
        ((TextView) row.findViewById(R.id.txtCatName)).setText(category[position]);
        ((TextView) row.findViewById(R.id.txtCatValue)).setText(value[position]);
        return row;
    }
}
