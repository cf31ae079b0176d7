/*
 * Shows one image per page in a pager, taken from a list of drawable resource ids in list order.
 * Pages are inflated when the pager asks for them, removed when it discards them, and all rebuilt
 * on notifyDataSetChanged.
 */
package com.dortevel.menu.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dortevel.mango.R;

import java.util.ArrayList;

/**
 * 引导图adapter
 */
public class GuidanceViewPagerAdapter extends PagerAdapter {

    /**
     * 要显示的图片
     */
    private ArrayList<Integer> imageIds;
    private LayoutInflater inflater;

    private Context context;

    public GuidanceViewPagerAdapter(ArrayList<Integer> imageIds, Context context){
        this.imageIds = imageIds;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return imageIds.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.guidance_item, container, false);
        ImageView image = (ImageView) view.findViewById(R.id.image);
        // The resource is applied as the background, so it is stretched to the image view's bounds
        // rather than placed by a scale type.
        image.setBackgroundResource(imageIds.get(position));
        container.addView(view);
        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every data-set change rebuild all pages from imageIds.
        return POSITION_NONE;
    }
}
