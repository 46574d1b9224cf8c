/*
 * Shows bank accounts in a list, one row per entry of acc1, with the IFSC code, bank name and
 * status taken from parallel arrays at the same index.
 */
package com.lorvivio.app.electrician.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvivio.app.electrician.R;

public class ListAdapter1 extends ArrayAdapter<String> {

    private Activity mContext;
    /**
     * acc1 sets the row count through the superclass, so ifsc1, bank and status1 must each be at
     * least as long, or getView throws ArrayIndexOutOfBoundsException.
     */
    private final String acc1[];
    private final String status1[];
    private final String bank[];
    private final String ifsc1[];

    /**
     * Arguments come in the order account, IFSC, bank, status, which differs from the order the
     * fields are declared in.
     */
    public ListAdapter1(Activity mContext, String[] acc1,String ifsc[],String bank[],String status1[]) {
        super(mContext, R.layout.bank_details,acc1);
        this.mContext = mContext;
        this.acc1 = acc1;
        this.status1 = status1;
        this.ifsc1 = ifsc;
        this.bank = bank;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = mContext.getLayoutInflater();
        // A new row is inflated on every call; convertView is not reused.
        View rowView = inflater.inflate(R.layout.bank_details, null, true);
        TextView textAccount = (TextView) rowView.findViewById(R.id.textAccount);
        TextView textIFC = (TextView) rowView.findViewById(R.id.textIfsc);
        TextView textBank = (TextView) rowView.findViewById(R.id.txtBankName);
        TextView textStatus = (TextView) rowView.findViewById(R.id.textStatus);
        ImageView imageView = (ImageView) rowView.findViewById(R.id.imageView3);
        textAccount.setText(acc1[position]);
        textIFC.setText(ifsc1[position]);
        textBank.setText(bank[position]);
        textStatus.setText(status1[position]);

        return rowView;

    }

}
