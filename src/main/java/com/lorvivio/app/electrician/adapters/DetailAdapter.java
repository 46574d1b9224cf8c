/*
 * Fills a RecyclerView with one row per Eligible entry: a division name, two read-only checkboxes
 * for the SWB and ST20 flags, and a colored border around the SWB area. onCreateViewHolder
 * inflates the row and the ViewHolder caches its views once. onBindViewHolder then reads the entry
 * at the given position from the shared list and sets the text, the checks and the border from the
 * entry's two string flags.
 */
package com.lorvivio.app.electrician.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvivio.app.electrician.R;
import com.lorvivio.app.electrician.models.Eligible;

import java.util.List;

public class DetailAdapter extends RecyclerView.Adapter<DetailAdapter.ViewHolder> {
/**
 * Read on every bind and on every count, so the row count follows this list's current size.
 */
List<Eligible> eligibleList;
    Context context;
    public DetailAdapter(Context context,List<Eligible> eligiblelist) {
        this.eligibleList = eligiblelist;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row take its layout params from the
        // RecyclerView without being attached, since the RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scheme_details, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Flags are compared as text, so any value other than "true" or "false" (case ignored)
        // leaves the border untouched; a null flag throws here.
        Eligible eligible = eligibleList.get(position);
        holder.divName.setText(eligible.getDivName());
        holder.swbValue.setChecked(eligible.getSwbValue().equalsIgnoreCase("true"));
        holder.st20Value.setChecked(eligible.getSt20Value().equalsIgnoreCase("true"));
        // Border rule: SWB "false" gives yellow whatever ST20 holds; SWB and ST20 both "true" give
        // red; SWB "true" with ST20 "false" gives green.
        if (eligible.getSwbValue().equalsIgnoreCase("false"))
        {
            holder.swbLay.setBackground(context.getResources().getDrawable(R.drawable.border_yellow));
        }
        if (eligible.getSt20Value().equalsIgnoreCase("true") && eligible.getSwbValue().equalsIgnoreCase("true"))
        {
            holder.swbLay.setBackground(context.getResources().getDrawable(R.drawable.border_red));
        }
        if (eligible.getSt20Value().equalsIgnoreCase("false") && eligible.getSwbValue().equalsIgnoreCase("true"))
        {
            holder.swbLay.setBackground(context.getResources().getDrawable(R.drawable.border_green));
        }
        // With clicks turned off, both checkboxes are display only, so the shown state comes from
        // the flags rather than from touches.
        holder.swbValue.setClickable(false);
        holder.st20Value.setClickable(false);
    }

    @Override
    public int getItemCount() {
        return eligibleList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView divName;
        CheckBox st20Value, swbValue;
        LinearLayout swbLay;

        public ViewHolder(View itemView) {
            super(itemView);
            divName = itemView.findViewById(R.id.txtDiv);
            st20Value = itemView.findViewById(R.id.txtst20);
            swbValue = itemView.findViewById(R.id.txtSwb);
            swbLay = itemView.findViewById(R.id.lnrSWB);
        }
    }
}
