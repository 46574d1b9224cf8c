/*
 * Shows rows of pin, amount and status taken from three parallel lists at the same index, and
 * underlines statuses that contain "NOT IN SYSTEM". Recycled row views are reused, so each bind
 * resets the underline as well as the texts.
 */
package com.lorvivio.app.electrician.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvivio.app.electrician.R;

import java.util.ArrayList;

public class ListAdapterEle extends BaseAdapter {
    private Context mContext;
    private final ArrayList<String> pin;
    private final ArrayList<String> amt;
    private final ArrayList<String> status;

    public ListAdapterEle(Context c,ArrayList<String> pin,ArrayList<String> amt, ArrayList<String> st) {
        mContext = c;
        this.pin = pin;
       this.status = st;
       this.amt = amt;
    }


    @Override
    public int getCount() {
        // The row count follows status, so pin and amt need at least as many entries.
        return status.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows expose no item object, and every id is 0.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View grid;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        grid = convertView;
        if (grid == null) {
            grid = inflater.inflate(R.layout.ele_status, null);
        }
            TextView textPin = (TextView) grid.findViewById(R.id.textPin1);
            TextView txtAmt = (TextView) grid.findViewById(R.id.textAmt1);
            TextView textStatus = (TextView) grid.findViewById(R.id.textStatus1);


                    // The match is case-sensitive and can occur anywhere in the text. The if
                    // branch replaces all paint flags with just the underline flag, while the else
                    // branch clears only that bit, so a reused view loses an earlier underline.
                    if (status.get(position).contains("NOT IN SYSTEM"))
              textStatus.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            else textStatus.setPaintFlags(textStatus.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            textPin.setText(pin.get(position));
            txtAmt.setText(amt.get(position));
            textStatus.setText(status.get(position));

        return grid;
    }
}
