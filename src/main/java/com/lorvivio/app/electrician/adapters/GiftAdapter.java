/*
 * Lists gift slabs, each with an image, a gift name, slab text and a radio button, and lets the
 * user pick one. A radio tap stores the row index in pos and calls notifyDataSetChanged. On the
 * rebind, the row at pos is checked and copies its slab id into slabId, other rows are unchecked,
 * and every bind reports slabId to the GetSelectedSlabID listener. Tapping an image loaded from a
 * real path opens it in a zoom dialog.
 */
package com.lorvivio.app.electrician.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvivio.app.electrician.Common.Imageloader;
import com.lorvivio.app.electrician.R;
import com.lorvivio.app.electrician.interfaces.EnableSubmit;
import com.lorvivio.app.electrician.interfaces.GetSelectedSlabID;
import com.lorvivio.app.electrician.models.ModelScheme;
import com.jsibbold.zoomage.ZoomageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.CustomViewHolder> {

    /**
     * Index of the picked row, -1 until a radio is tapped.
     */
    private int pos = -1;
    private int lastCheckedPosition = -1;
    int enableCount;
    private AlertDialog update_alert;
    /**
     * Slab id of the picked row, empty until that row binds as checked; binding other rows leaves
     * it unchanged.
     */
    String slabId = "";
    Activity context;
    List<ModelScheme> GiftList;
    /**
     * When false, rows whose model is active are checked on bind whatever pos holds.
     */
    boolean isLoginDisplay;
    GetSelectedSlabID getSelectedSlabID;
    EnableSubmit enableSubmit;


    public GiftAdapter(Activity context, List<ModelScheme> giftlist, boolean isLoginDisplay) {
        this.context = context;
        this.GiftList = giftlist;
        this.isLoginDisplay = isLoginDisplay;
    }

    /**
     * Must be called before the first bind, because onBindViewHolder calls this listener with no
     * null check.
     */
    public void GetSelectedSlabID(GetSelectedSlabID getSelectedSlabID) {
        this.getSelectedSlabID = getSelectedSlabID;
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflating with no parent drops the root's layout attributes, so explicit params set full
        // width and content height.
        View view = layoutInflater.inflate(R.layout.gift_items, null, false);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final CustomViewHolder holder, final int position) {

        final String path = GiftList.get(position).getImage();

        // Null paths, the text "null" and empty paths go to Imageloader, with the view tagged with
        // the same value; any other path is fetched with Picasso.
        if (path != null && !path.equalsIgnoreCase("null") && !path.equalsIgnoreCase("")) {
            Picasso.get().load(GiftList.get(position).getImage()).into(holder.img);


        } else {
            Imageloader imageloader = new Imageloader(context);
            holder.img.setTag(GiftList.get(position).getImage());
            imageloader.DisplayImage(GiftList.get(position).getImage(), context, holder.img);
        }
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (path != null && !path.equalsIgnoreCase("null") && !path.equalsIgnoreCase(""))
                    setZoomImage(holder.img);
            }
        });
        holder.TextGift.setText(GiftList.get(position).getGift());
        holder.TextSlab.setText(GiftList.get(position).getSlab());
        // Each bind reports an empty id and then slabId, so the listener ends each bind holding
        // slabId. If rows 0 to 2 bind in order after row 1 is tapped, row 0 reports the old id,
        // row 1 stores and reports its own id, and row 2 reports that new id.
        getSelectedSlabID.GetSelectedSlabID("");
        // Eligibility only enables or disables the radio; both branches report slabId, and pos is
        // not cleared.
        if (!GiftList.get(position).isEligible()) {
            holder.rd.setEnabled(false);
            getSelectedSlabID.GetSelectedSlabID(slabId);
        } else {
            getSelectedSlabID.GetSelectedSlabID(slabId);
            holder.rd.setEnabled(true);
        }
        holder.rd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebinding every row is what unchecks the row that was picked before.
                lastCheckedPosition = position;
                pos = position;
                notifyDataSetChanged();
            }
        });
        if (pos == position) {
            holder.rd.setChecked(true);
            slabId = GiftList.get(position).getSlabId();
            getSelectedSlabID.GetSelectedSlabID(slabId);
        } else {
            getSelectedSlabID.GetSelectedSlabID(slabId);
            holder.rd.setChecked(false);
        }

        // Runs after the pos check, so it overrides an uncheck from that branch.
        if (GiftList.get(position).isActive() && !isLoginDisplay) {
            holder.rd.setChecked(true);
        }
    }

    @Override
    public int getItemCount() {
        return GiftList.size();
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        final TextView TextGift, TextSlab;
        ImageView img;
        RadioButton rd;

        CustomViewHolder(@NonNull View itemView) {
            super(itemView);
            rd = itemView.findViewById(R.id.radioGift);
            TextGift = (TextView) itemView.findViewById(R.id.txtGift);
            TextSlab = (TextView) itemView.findViewById(R.id.txtSlab);
            img = (ImageView) itemView.findViewById(R.id.imgGift);
        }
    }

    /**
     * Shows the tapped image's bitmap in a zoomable view inside a dialog, whose handle goes to
     * update_alert for the close button.
     */
    private void setZoomImage(ImageView imgMain) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View zoomLayout = layoutInflater.inflate(R.layout.dialog_zoom_image, null);
        builder.setView(zoomLayout);
        builder.setCancelable(false);
        ZoomageView modalImage = (ZoomageView) zoomLayout.findViewById(R.id.img_zoom);
        ImageView close = (ImageView) zoomLayout.findViewById(R.id.img_close);

        try {
            // A null or non-bitmap drawable throws here; the exception is swallowed and the dialog
            // opens without an image.
            BitmapDrawable drawable = (BitmapDrawable) imgMain.getDrawable();
            Bitmap bmp = drawable.getBitmap();
            modalImage.setImageBitmap(bmp);
        } catch (Exception e) {
        }
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    update_alert.dismiss();
                } catch (Exception e) {
                    Toast.makeText(context, "Error is" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Assigned before show, so update_alert holds this dialog by the time the close icon can
        // be tapped.
        update_alert = builder.create();
        update_alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        update_alert.show();
        update_alert.getWindow().setGravity(Gravity.CENTER);
        update_alert.setCanceledOnTouchOutside(true);
    }

}
