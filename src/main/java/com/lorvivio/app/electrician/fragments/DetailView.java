/*
 * Shows one notification's header, date and text from the static fields of Notification, and
 * switches HomeActivity's shared flags and views to the detail state. An attachment link appears
 * only when the notification names a document. A tap on it opens the document in an outside viewer
 * if the device is online.
 */
package com.lorvivio.app.electrician.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.lorvivio.app.electrician.Common.AppStatus;
import com.lorvivio.app.electrician.HomeActivity;
import com.lorvivio.app.electrician.R;

/**
 * The full text of the notification tapped in Notification, read from its public statics, with
 * the link to its attachment (the NotificationUpload folder, as PopAdapter opens it).
 */
public class DetailView extends Fragment {

    /**
     * Base address to which the document file name is appended.
     */
    static final String ATTACHMENT_URL = "https://portal.example/NotificationUpload/";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frg_detail_view, container, false);
        // Notification clears this flag when the list shows again.
        HomeActivity.isDetailview = true;
        // The detail screen is not the home screen, so the home flag is cleared while the home
        // image and layout are made visible.
        HomeActivity.isOnHome = false;
        HomeActivity.HomeImage.setVisibility(View.VISIBLE);
        HomeActivity.mlayout.setVisibility(View.VISIBLE);

        TextView header = v.findViewById(R.id.txtDetailHeader);
        TextView date = v.findViewById(R.id.txtDetailDate);
        TextView details = v.findViewById(R.id.txtDetailMessage);
        TextView attachment = v.findViewById(R.id.txtDetailAttachment);

        // An empty header falls back to the title "NOTIFICATION".
        header.setText(Notification.Header.isEmpty() ? "NOTIFICATION" : Notification.Header);
        date.setText(Notification.Ndate);
        details.setText(Notification.details);
        // A null document is treated as empty, and trimming stops a value made only of spaces from
        // showing the link.
        final String document = Notification.Document == null ? "" : Notification.Document.trim();
        // The text "null", in any letter case, also counts as no document.
        if (document.isEmpty() || document.equalsIgnoreCase("null")) {
            attachment.setVisibility(View.GONE);
        } else {
            attachment.setVisibility(View.VISIBLE);
            attachment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Online status is checked at tap time, not when the screen opens.
                    if (AppStatus.getInstance(getActivity()).isOnline()) {
                        // ACTION_VIEW lets the system choose an app for the address, e.g. a
                        // document "a.pdf" opens the base address followed by "a.pdf".
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ATTACHMENT_URL + document)));
                    } else {
                        Toast.makeText(getActivity(), "NEED INTERNET CONNECTIVITY TO VIEW/DOWNLOAD ATTACHMENT", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        return v;
    }
}
