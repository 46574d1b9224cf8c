/*
 * Lists schemes in a RecyclerView, each row showing the name, start and end dates, and a status.
 * The status is coloured green when it reads "running" in any letter case and colorPrimary
 * otherwise. Tapping the download icon opens the attachment address in a viewing app when the
 * device is online, shows an alert when it is offline, and shows a toast when there is no usable
 * attachment. Taps on the name, status or either date go to the OnSchemeClick listener with the
 * row position.
 */
package com.lorvivio.app.electrician.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvivio.app.electrician.Common.AppStatus;
import com.lorvivio.app.electrician.R;
import com.lorvivio.app.electrician.interfaces.OnSchemeClick;
import com.lorvivio.app.electrician.models.GetScheme;

import java.util.List;

public class SchemeAdapter extends RecyclerView.Adapter<SchemeAdapter.CustomeviewHolder> {
    Context context;
    List<GetScheme> listScheme;
    /**
     * Set only through the OnSchemeClick method, never by the constructor.
     */
    OnSchemeClick onSchemeClick;

    public SchemeAdapter(Context context, List<GetScheme> listScheme){
        this.listScheme=listScheme;
        this.context=context;
    }

    /**
     * Call this before any row text can be tapped, because the four text listeners call the
     * listener without checking it first.
     */
    public void OnSchemeClick(OnSchemeClick onSchemeClick){
        this.onSchemeClick=onSchemeClick;
    }

    class CustomeviewHolder extends RecyclerView.ViewHolder{
        TextView Scheme,Status,Sdate,Edate;
        ImageView Attachement;

        public CustomeviewHolder(View itemView){
            super(itemView);
            Scheme=(TextView)itemView.findViewById(R.id.textScheme);
            Sdate=(TextView)itemView.findViewById(R.id.textSdate);
            Edate=(TextView)itemView.findViewById(R.id.txtEdate);
            Status=(TextView)itemView.findViewById(R.id.textStatus);
            Attachement=(ImageView)itemView.findViewById(R.id.imgDownload);
        }
    }



    @Override
    public CustomeviewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with no parent drops the root's XML layout params, so the next line sets full
        // width and content height.
        View view=LayoutInflater.from(context).inflate(R.layout.scheme_items,null,false);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new CustomeviewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CustomeviewHolder customeviewHolder, final int i) {

        customeviewHolder.Status.setText(listScheme.get(i).getStatus());
        customeviewHolder.Attachement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null attachment, an empty string, or the text "null" in any case all count as
                // having no attachment.
                if(listScheme.get(i).getAttachment()!= null && !listScheme.get(i).getAttachment().equalsIgnoreCase("") && !listScheme.get(i).getAttachment().equalsIgnoreCase("null")) {
                    // Connectivity is checked at tap time, not when the row is bound.
                    if (AppStatus.getInstance(context).isOnline()) {
                        // The attachment text is parsed as a URI unchanged, and ACTION_VIEW lets
                        // the system choose which app handles it.
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(listScheme.get(i).getAttachment()));
                        context.startActivity(browserIntent);
                    } else {
                        showAlert(context.getString(R.string.need_internet_connectivity_scheme_details));
                    }
                }else {
                    Toast.makeText(context,"No Attachment Found",Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The status must not be null here. The comparison ignores case, so "Running" also turns
        // green.
        if (listScheme.get(i).getStatus().equalsIgnoreCase("running")){
            customeviewHolder.Status.setTextColor(context.getResources().getColor(R.color.green));
        }else {
            customeviewHolder.Status.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        }
        customeviewHolder.Scheme.setText(listScheme.get(i).getSchemeName());
        customeviewHolder.Sdate.setText(listScheme.get(i).getSdate());
        customeviewHolder.Edate.setText(listScheme.get(i).getEdate());

        // The name, status and both date views all report the same bound position i to the
        // listener.
        customeviewHolder.Scheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSchemeClick.onSchemeClick(i);
            }
        });
        customeviewHolder.Status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSchemeClick.onSchemeClick(i);
            }
        });
        customeviewHolder.Edate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSchemeClick.onSchemeClick(i);
            }
        });
        customeviewHolder.Sdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSchemeClick.onSchemeClick(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listScheme.size();
    }

    /**
     * Because the dialog cannot be cancelled, back presses and outside taps leave it open, and
     * only the exit button dismisses it.
     */
    public void showAlert(String value){
        AlertDialog.Builder builder=new AlertDialog.Builder(context);
        builder.setTitle("Error Message");
        builder.setMessage(value)
                .setCancelable(false)
                .setNegativeButton(context.getString(R.string.exit), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

}
