package com.lorvivio.app.electrician.Common;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Loads an image URL into a view off the main thread (Glide); no URL shows the placeholder. */
public class Imageloader {

    private static final int PLACEHOLDER = android.R.drawable.ic_menu_gallery;

    private final Context context;

    public Imageloader(Context context) {
        this.context = context;
    }

    /**
     * A non-null context argument is preferred over the one given at construction.
     */
    public void DisplayImage(String url, Context context, ImageView imageView) {
        // A blank URL sets the placeholder without Glide. The placeholder also shows while loading
        // and on failure.
        if (url == null || url.trim().isEmpty()) {
            imageView.setImageResource(PLACEHOLDER);
            return;
        }
        Glide.with(context != null ? context : this.context)
                .load(url)
                .placeholder(PLACEHOLDER)
                .error(PLACEHOLDER)
                .into(imageView);
    }
}
