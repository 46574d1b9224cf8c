/*
 * Binds two parallel arrays to list rows. The superclass gets schemes, so the row count is the
 * number of schemes, and getView fills each balance_items row with the scheme name and the balance
 * at the same index.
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
 * One row per scheme: its name and its balance, from two parallel arrays.
 */
public class BalanceAdapter extends ArrayAdapter<String> {

    private Activity context;
    private final String[] schemes;
    private final String[] balances;

    public BalanceAdapter(Activity context, String[] schemes, String[] balances) {
        super(context, R.layout.balance_items, schemes);
        this.context = context;
        this.schemes = schemes;
        this.balances = balances;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View row = view;
        // A recycled row is reused as it is, and only a missing one is inflated. Passing parent
        // with false applies its layout params without attaching the row.
        if (row == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            row = inflater.inflate(R.layout.balance_items, parent, false);
        }
        TextView txtScheme = (TextView) row.findViewById(R.id.txtBalScheme);
        TextView txtBalance = (TextView) row.findViewById(R.id.txtBalPoints);
        txtScheme.setText(schemes[position]);
        // If balances is null or shorter than schemes, the row shows a blank balance instead of
        // failing.
        txtBalance.setText(balances != null && position < balances.length ? balances[position] : "");
        return row;
    }
}
