package com.raltano.snp.rmscustomerservices.app.dashboard;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.raltano.snp.rmscustomerservices.R;

/**
 * Each page is its inflated slide view, and that same view is the key object handed back to the
 * page-matching and removal methods.
 */
public class DashboardSliderAdapter extends PagerAdapter {
    private String[] imageUrls;
    private Context context;
    private LayoutInflater inflater;

    public DashboardSliderAdapter(Context ctx, String[] imgUrls) {
        this.context = ctx;
        this.imageUrls = imgUrls;
        inflater = LayoutInflater.from(context);
    }

    // Number of slides
    @Override
    public int getCount() {
        // An empty array gives zero slides.
        return imageUrls.length;
    }

    // Whether the page view belongs to the given key object
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Comparing the view with the key works only because the creation method returns the view
        // it added.
        return view.equals(object);
    }

    // Creates the slide for a position and loads its image
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.dashboard_slide_layout, container, false);
        assert view != null;
        ImageView imageView = (ImageView) view.findViewById(R.id.dash_img_slider_view);
        // position indexes imageUrls directly, so it must stay below imageUrls.length.
        Picasso.with(context).load(imageUrls[position])
                .into(imageView);
        // Index 0 puts each new slide first among the container's children.
        container.addView(view, 0);
        return view;
    }


    // Removes a slide's view from the container
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    // No state is saved
    @Override
    public Parcelable saveState() {
        return null;
    }

    // No state is restored
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }
}
