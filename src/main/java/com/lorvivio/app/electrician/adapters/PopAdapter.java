/*
 * Shows pop-up notices with a title, message, attached file name and date from parallel lists at
 * the same index. A "VIEW MORE" link appears only when the row has a file name. The link and the
 * image both open the file, addressed by appending its name to URL, in an external viewer through
 * ACTION_VIEW, but only when AppStatus reports the device online. Otherwise, or when there is no
 * file, a toast is shown.
 */
package com.lorvivio.app.electrician.adapters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvivio.app.electrician.Common.AppStatus;
import com.lorvivio.app.electrician.R;

import java.util.ArrayList;

public class PopAdapter extends ArrayAdapter {
    /**
     * Base address that each file name is appended to with no separator, so it has to keep its
     * trailing slash.
     */
    public String URL ="https://portal.example/NotificationUpload/";

    private Activity context;

    /**
     * Title sets the row count through the superclass, so Msg, File and Date need at least as many
     * entries.
     */
    private final ArrayList<String> Title;
    private final ArrayList<String> Msg;
    private final ArrayList<String> File;
    private final ArrayList<String> Date;

    public PopAdapter(Activity context,ArrayList<String> title,ArrayList<String> msg,ArrayList<String> file,ArrayList<String> date) {
        super(context, R.layout.pop_items,title);
        this.context = context;
        this.Title =title;
        this.Msg=msg;
        this.File=file;
        this.Date=date;

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();

        // A fresh row is inflated on every call, so the click listeners below are attached to new
        // views each time.
        View listViewItem = inflater.inflate(R.layout.pop_items, null, true);

        TextView textTitle = (TextView)listViewItem.findViewById(R.id.textPop);
        TextView textMsg = (TextView)listViewItem.findViewById(R.id.msgPop);
        final TextView TEXTDOC = (TextView)listViewItem.findViewById(R.id.textFilePop);
        TextView textView = (TextView)listViewItem.findViewById(R.id.textFilePop1);

        TextView texttDate = (TextView)listViewItem.findViewById(R.id.textDATEpop);
        ImageView imageView = (ImageView)listViewItem.findViewById(R.id.imgPop);
        textTitle.setText(Title.get(position));
        textMsg.setText(Msg.get(position));

        TEXTDOC.setText(File.get(position));
        textView.setText("VIEW MORE");
        // True only for a non-empty name; a null entry throws NullPointerException. The image
        // stays visible in both branches.
        if(File.get(position).length() > 0 && !File.get(position).equals(""))
        {   textView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
        }

        else
        {
            textView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
        }

        texttDate.setText(Date.get(position));

      textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Connectivity is checked at click time, not when the row is bound.
                if (AppStatus.getInstance(context).isOnline()) {
                    // The file name is read back from TEXTDOC at click time, so it is the name
                    // this row was bound with.
                    if(TEXTDOC.getText().toString().equals(""))
                      Toast.makeText(context, "NO ATTACHMENT FOUND", Toast.LENGTH_SHORT).show();
                    else
                    {
                        Log.d("Attachment",TEXTDOC.getText().toString());
                       // For a name "a.pdf", the intent data is URL followed by "a.pdf"; the
                       // system picks the app that opens it.
                       Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(   URL+TEXTDOC.getText().toString() ));
                       context.startActivity(intent);

                    }
                }
                else
                {
                    Toast.makeText(context, "NEED INTERNT CONNECTIVITY TO VIEW/DOWNLOD ATTACHEMENT", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Same checks and intent as the link above, without the log line.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (AppStatus.getInstance(context).isOnline()) {
                    if(TEXTDOC.getText().toString().equals(""))
                        Toast.makeText(context, "NO ATTACHMENT FOUND", Toast.LENGTH_SHORT).show();
                    else
                    {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(   URL+TEXTDOC.getText().toString() ));
                        context.startActivity(intent);

                    }
                }
                else
                {
                    Toast.makeText(context, "NEED INTERNT CONNECTIVITY TO VIEW/DOWNLOD ATTACHEMENT", Toast.LENGTH_SHORT).show();
                }

            }
        });

        return listViewItem;
    }

}
