/*
 * Shows a list of image URI strings as swipeable, zoomable, full-screen pages in a ViewPager.
 * instantiateItem builds one PhotoDraweeView for a position, adds it to the container and returns
 * that same view as the page key, so isViewFromObject compares by identity and destroyItem removes
 * that view. Tapping any page ends the host activity with RESULT_OK.
 */
package com.dalvavan.mvp.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

import me.relex.photodraweeview.OnViewTapListener;
import me.relex.photodraweeview.PhotoDraweeView;

public class GalleryAdapter extends PagerAdapter {

    /**
     * Must be an Activity, because the tap handler casts it in order to finish the screen.
     */
    private Context context;
    /**
     * setData stores the caller's list itself, not a copy; it must not be null because getCount
     * reads its size.
     */
    private List<String> images = new ArrayList<>();

    public GalleryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    /**
     * Only swaps the list, so the pager shows the new images once the caller invokes
     * notifyDataSetChanged.
     */
    public void setData(List<String> data) {
        images = data;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Pages are always rebuilt when the data set changes
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        String uri = images.get(position);
        PhotoDraweeView photoDraweeView = new PhotoDraweeView(context);
        // Any tap on the picture closes the gallery, reporting RESULT_OK to whichever activity
        // started it.
        photoDraweeView.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                ((Activity) context).setResult(Activity.RESULT_OK);
                ((Activity) context).finish();
            }
        });
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        photoDraweeView.setLayoutParams(layoutParams);
        photoDraweeView.setPhotoUri(Uri.parse(uri));
        container.addView(photoDraweeView);
        return photoDraweeView;
    }
}
