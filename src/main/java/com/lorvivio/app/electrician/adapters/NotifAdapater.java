/*
 * Shows notifications with an id, message, status, attached file name and reformatted date, all
 * read from parallel arrays at the row index. Each call inflates a fresh row, then shades it by
 * whether its status reads "unread".
 */
package com.lorvivio.app.electrician.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvivio.app.electrician.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NotifAdapater extends ArrayAdapter {

    private Activity context;

    /**
     * Notification sets the row count through the superclass, so ID, Status, File and date must be
     * at least as long.
     */
    private final String Notification[];
    private final String ID[];

    private final String Status[];
    private final String File[];
    private final String date[];


    /**
     * Arguments come as id, message, status, file, date, which is not the field order.
     */
    public NotifAdapater(Activity context,
                         String[] ID,
                         String[] Notification,
                         String status[],
                         String file[],
                         String[] date) {

        super(context, R.layout.notification_items, Notification);
        this.context = context;
        this.Notification = Notification;
        this.ID = ID;
        this.Status = status;
        this.File = file;
        this.date = date;

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();

        View listViewItem = inflater.inflate(R.layout.notification_items, null, true);

        TextView textIDN = (TextView) listViewItem.findViewById(R.id.textID);
        TextView textmsg = (TextView) listViewItem.findViewById(R.id.textNoti);
        TextView textstatus = (TextView) listViewItem.findViewById(R.id.textStutas);
        TextView textDoc = (TextView) listViewItem.findViewById(R.id.textDoc);
        TextView textDate = (TextView) listViewItem.findViewById(R.id.textnotdate);
        LinearLayout linearLayout = (LinearLayout) listViewItem.findViewById(R.id.notiLayout);
        textmsg.setText(Notification[position]);


        // The date string starts with "yyyy-MM-dd" followed by the time
        String dateTime=date[position];
        // Expects at least 16 characters: for "2021-03-04 10:30:00", datePart gives "2021-03-04"
        // and timePart gives "10:30". A shorter string throws StringIndexOutOfBoundsException.
        String datePart = dateTime.substring(0, 10);
        String timePart = dateTime.substring(11, 16);

        // Parsing is lenient by default, so an out-of-range field rolls over; for example,
        // "2021-13-04" parses as 4 January 2022.
        SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat targetFormat = new SimpleDateFormat("dd/MM/yyyy");
        try {
            // The parsed Date carries only day, month and year from datePart; the time shown comes
            // from timePart unchanged.
            Date date1 = originalFormat.parse(datePart);

            // The example shows "04/03/2021  10:30"; on a parse failure the date view keeps its
            // layout text.
            String formattedDate = targetFormat.format(date1)+ "  " + timePart;
            textDate.setText(formattedDate);

        } catch (ParseException e) {

            // On failure only the stack trace is printed, and binding goes on with the remaining
            // fields.
            e.printStackTrace();
        }


        textIDN.setText(ID[position]);

        textstatus.setText(Status[position]);
        textDoc.setText(File[position]);
        textmsg.setText(Notification[position]);
        // Compares the text just set from Status, exactly and case-sensitively, so "Unread" gets
        // the white background.
        if (textstatus.getText().toString().equals("unread"))
            linearLayout.setBackgroundColor(context.getResources().getColor(R.color.colorRead));
        else
            linearLayout.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));

        return listViewItem;
    }
}
