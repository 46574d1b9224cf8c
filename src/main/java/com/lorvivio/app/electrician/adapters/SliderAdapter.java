/*
 * Supplies ViewPager pages, each showing one drawable resource from the list of ids, with one page
 * per id. instantiateItem inflates item_slider, sets the drawable, adds the page to the pager and
 * returns the page view itself as the key. Because of that, isViewFromObject compares by identity
 * and destroyItem removes the object it is given as a View.
 */
package com.lorvivio.app.electrician.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorvivio.app.electrician.R;

import java.util.List;

public class SliderAdapter extends PagerAdapter {

        /**
         * Drawable resource ids in page order.
         */
        private List<Integer> Images;
        private Context context;

        public SliderAdapter(Context context, List<Integer> Images) {
            this.context = context;
            this.Images=Images;
        }

        @Override
        public int getCount() {
            return Images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            View imageLayout = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.item_slider, null);

            final ImageView imageView = (ImageView) imageLayout
                    .findViewById(R.id.imageSlide);

            // The resource id at this position is resolved to a drawable each time the page is
            // created.
            imageView.setImageDrawable(context.getResources().getDrawable(Images.get(position)));

            ((ViewPager) view).addView(imageLayout, 0);

            return imageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
}
