/*
 * Shows advertisement images in a ViewPager, one page per AdvertisementListModel. instantiateItem
 * inflates a pager_list page, has Picasso load that ad's image URL into it, adds the page to the
 * container and returns the page view itself as the page's key object. isViewFromObject matches
 * pages by identity against that key, and destroyItem removes the same view. The page count is
 * read from the list's size on each getCount call.
 */
package com.pelritor.theniexpress.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.pelritor.theniexpress.API.Model.AdvertisementListModel;
import com.pelritor.theniexpress.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BannerPagerAdapter extends PagerAdapter {

    private ArrayList<AdvertisementListModel> advertisementListModels;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Holds the URL of the page instantiated most recently; each instantiateItem call overwrites
     * it.
     */
    String strimagepath;

    public BannerPagerAdapter(Context context, ArrayList<AdvertisementListModel> advertisementListModels) {
        this.context = context;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.advertisementListModels = advertisementListModels;
    }

    @Override
    public int getCount() {
        return advertisementListModels.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // attachToRoot is false because the page is added to the container explicitly further
        // down.
        View itemView = inflater.inflate(R.layout.pager_list, container, false);
        ImageView largeImg = itemView.findViewById(R.id.large_image);

        strimagepath = advertisementListModels.get(position).getImgURL();
        Picasso.with(context).load(strimagepath).into(largeImg);

        container.addView(itemView);
        // The inflated view doubles as the key object, so isViewFromObject and destroyItem can
        // work with it directly.
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
