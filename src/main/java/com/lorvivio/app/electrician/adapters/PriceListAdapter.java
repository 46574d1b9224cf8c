/*
 * Lists brands in a RecyclerView, with a name and an image per PriceListModel. Each image address
 * is a fixed base plus the model's image name and is loaded with Glide. Tapping the image hands
 * that row's model to the OnRecyclerClickListener given to the constructor.
 */
package com.lorvivio.app.electrician.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lorvivio.app.electrician.R;
import com.lorvivio.app.electrician.models.PriceListModel;

import java.util.ArrayList;

public class PriceListAdapter extends RecyclerView.Adapter<PriceListAdapter.ViewHolder> {
    Context context;
    private ArrayList<PriceListModel> priceList;
    private OnRecyclerClickListener mOnClickListener;

    public PriceListAdapter(Context context, ArrayList<PriceListModel> priceList, OnRecyclerClickListener onRecyclerClickListener) {
        this.context = context;
        this.priceList = priceList;
        this.mOnClickListener = onRecyclerClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_price_list, parent, false);
        return new ViewHolder(view, mOnClickListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PriceListModel priceListModel = priceList.get(position);

        holder.titleText.setText(priceListModel.getBrandName());
        String img = priceListModel.getBrandImage();
        // For an image name "brand1.png", the loaded address is this base followed by
        // "brand1.png"; a null name makes the address end in "null".
        String url = "https://portal.example/CommanFiles/BrandImage/";
        String imgUrl = url + img;

        // Glide.with(context) ties the request to that context's lifecycle.
        Glide.with(context).load(imgUrl).into(holder.priceImageItem);
        holder.priceImageItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is looked up by the position captured when the row was bound, and the
                // listener receives the model object from priceList.
                mOnClickListener.onRecyclerClick(priceList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return priceList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView priceImageItem;
        public TextView titleText;
        OnRecyclerClickListener mCommunication;

        /**
         * The listener is kept on the holder as mCommunication, while the image click above uses
         * the adapter's mOnClickListener.
         */
        public ViewHolder(View itemView, OnRecyclerClickListener mCommunication) {
            super(itemView);
            priceImageItem = (ImageView) itemView.findViewById(R.id.image_price_itrem);
            titleText = (TextView) itemView.findViewById(R.id.price_item_text);
            this.mCommunication = mCommunication;
        }
    }

    /**
     * Callback for image taps, supplied through the adapter's constructor, which receives the
     * tapped row's model.
     */
    public interface OnRecyclerClickListener {
        void onRecyclerClick(PriceListModel pojoOfJsonArray);
    }
}
