/*
 * Feeds a ViewPager one ImageView page per URL in the list, inflating row_banner for each
 * position, loading the picture through RowAdapter.loadImage and removing the page again when the
 * pager drops it. The inflated view also serves as the page key, which is why isViewFromObject
 * compares by identity.
 */
package com.talnevex.beautysky.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.talnevex.beautysky.R;
import com.talnevex.beautysky.dialogs.ZoomImageDialog;

import java.util.ArrayList;

/**
 * Pages of images; a tap on one opens it zoomable. The context must be an Activity.
 */
public class SlidingBannerAdapter extends PagerAdapter {

    Context context;
    ArrayList<String> imageUrls;

    public SlidingBannerAdapter(Context context, ArrayList<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity matching works because instantiateItem returns the very view it added to the
        // container.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final String imageUrl = imageUrls.get(position);
        // attachToRoot is false so the page is attached exactly once, by the explicit addView
        // below; attaching here as well would add it twice.
        ImageView imgBanner = (ImageView) LayoutInflater.from(context).inflate(R.layout.row_banner, container, false);
        RowAdapter.loadImage(context, imageUrl, imgBanner);
        imgBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ZoomImageDialog((Activity) context, imageUrl).show();
            }
        });
        container.addView(imgBanner);
        return imgBanner;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
