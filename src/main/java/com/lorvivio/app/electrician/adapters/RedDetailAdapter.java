/*
 * Fills each list row from three parallel string arrays of scheme names, products and points, all
 * read at the same position. The products array is handed to ArrayAdapter, so its length sets the
 * row count, and the other two arrays must be at least that long. Each getView call inflates a new
 * row and ignores the view passed in.
 */
package com.lorvivio.app.electrician.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorvivio.app.electrician.R;

public class RedDetailAdapter extends ArrayAdapter {

    private Activity context;
    private final String[] Products;
    private final String[] points;
    private final String[] Scheme;
    public RedDetailAdapter(Activity context, String[] Schemes, String[] Products,String[] Points) {
        super(context, R.layout.red_det_layout,Products);
        this.context=context;
        this.Products=Products;
        this.points=Points;
        this.Scheme=Schemes;
    }



    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater=context.getLayoutInflater();
        // With a null root, the attach flag has no effect, and the layout params of the row's root
        // element are not applied.
        View listViewItem=inflater.inflate(R.layout.red_det_layout,null,true);

        TextView txtScheme=(TextView) listViewItem.findViewById(R.id.txtRedScheme);
        TextView txtProducts=(TextView) listViewItem.findViewById(R.id.txtRedProducts);
        TextView txtPoints=(TextView) listViewItem.findViewById(R.id.txtRedPoints);

        txtScheme.setText(Scheme[position]);
        txtProducts.setText(Products[position]);
        txtPoints.setText(points[position]);


        return listViewItem;
    }
}
