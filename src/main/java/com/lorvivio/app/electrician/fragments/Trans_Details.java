/*
 * Lists transactions passed in as five parallel string arrays in the fragment arguments, and shows
 * two point totals, one for rows typed "ACC" and one for rows typed "RED". init flags HomeActivity
 * as showing transactions and changes its view visibility before binding views. onCreateView then
 * sums and formats the totals and hands the arrays to TransAdapter.
 */
package com.lorvivio.app.electrician.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorvivio.app.electrician.DBhelper;
import com.lorvivio.app.electrician.HomeActivity;
import com.lorvivio.app.electrician.R;
import com.lorvivio.app.electrician.adapters.TransAdapter;

public class Trans_Details extends Fragment
{


    ListView TransactionDetailsList;
    TextView txtAcc,txtRed;
    ImageView imgHome,imgSynch;
    TransAdapter tAdapter;
    DBhelper dbHelper1;
    /**
     * Only redSum has an initializer, but onCreateView resets both before summing.
     */
    double accSum,redSum=0.0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.frg_trns_details, container, false);
        init(rootView);

        // The arguments must hold these keys. The loop reads dataPoints at every index of
        // dataType, so dataPoints must be at least as long.
        String []dataDate = getArguments().getStringArray("dataDate");
        String []dataType = getArguments().getStringArray("dataType");
        String []dataProducts = getArguments().getStringArray("dataProducts");
        String []dataPoints = getArguments().getStringArray("dataPoints");
        String []sname = getArguments().getStringArray("sname");


        // Only types exactly "ACC" or "RED" are summed; other types still appear in the list but
        // not in either total. The totals start again each time the view is made.
        accSum = redSum = 0.0;
        for(int i =0;i<dataType.length;i++){
            if(dataType[i].equals("ACC")){
                // Each point string must parse as a number, or NumberFormatException ends view
                // creation.
                accSum+=Double.parseDouble(dataPoints[i]);
            }


            if(dataType[i].equals("RED")){
                redSum+=Double.parseDouble(dataPoints[i]);
            }



        }
        // Two decimals are always shown: points 10 and 2.5 typed "ACC" give ":\t12.50".
        txtAcc.setText(":\t" + String.format("%.2f", accSum));
        txtRed.setText(":\t" + String.format("%.2f", redSum));
        tAdapter =new TransAdapter(getActivity(), dataDate, sname,dataType, dataProducts,dataPoints);
        TransactionDetailsList.setAdapter(tAdapter);



        return rootView;
    }

    public void init(View view){
        HomeActivity.isTransaction =true;
        ((HomeActivity) getActivity()).setVisibile(View.GONE,View.VISIBLE);
        TransactionDetailsList=(ListView)view.findViewById(R.id.listTransDetails);
        txtAcc=(TextView)view.findViewById(R.id.sumAcc);
        txtRed=(TextView)view.findViewById(R.id.sumRed);

        imgSynch=(ImageView)view.findViewById(R.id.imageNotify);
    }
}
