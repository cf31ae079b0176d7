/*
 * Shows a looping, auto-advancing image carousel on a secondary display. Each start rebuilds the
 * page views from SettingInfo.getDualImageUrls(), placing the real images between a copy of the
 * last image and a copy of the first. It then attaches a new adapter and the shared
 * PageChangeListener, and starts an Rx timer that moves the pager forward. PageChangeListener
 * keeps currentPosition on the next page and jumps from either copy to its real twin, while
 * PageSwitchAction and DelayTransformer drive the timer. onStop removes the listener and cancels
 * the timer, so start and stop must alternate.
 */
package com.dortevel.menu.ui.secondary;

import android.annotation.TargetApi;
import android.app.Presentation;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.dortevel.mango.R;
import com.dortevel.menu.dao.config.SettingInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * 副显广告轮播页
 */
@TargetApi(17)
public class AdvertisePresentation extends Presentation {

    /**
     * These package-private fields are read and written by PageChangeListener; pageViews holds the
     * wrapped page list and pageCount its size.
     */
    ViewPager viewPager;
    List<View> pageViews = new ArrayList<>();
    int pageCount;
    /**
     * Index of the next page the timer will show. It starts at 1, the first real image, because
     * index 0 is the copy of the last image.
     */
    int currentPosition = 1;
    private Subscription subscription;
    /**
     * A single listener per presentation lets onStop remove exactly the one that initAdapter
     * added.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);

    public AdvertisePresentation(Context outerContext, Display display,int theme) {
        super(outerContext, display, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.advertise_presentation);
        viewPager = (ViewPager) findViewById(R.id.vp_advertise_pages);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Order matters: the pages must exist before the adapter reads pageCount, and the adapter
        // must be set before the timer starts moving the pager.
        List<String> images = SettingInfo.getDualImageUrls();
        loadImages(images);
        initAdapter();
        startAutoScroll();
    }

    @Override
    protected void onStop() {
        super.onStop();
        viewPager.removeOnPageChangeListener(pageChangeListener);
        // Cancels the repeating timer that startAutoScroll stored.
        subscription.unsubscribe();
        subscription = null;
    }

    private void loadImages(List<String> images) {
        // Clearing first makes a restart rebuild the list rather than append to the old pages.
        pageViews.clear();
        // With URLs A, B, C the pages become C, A, B, C, A and pageCount is 5, so the real images
        // sit at indexes 1 to 3.
        if (images != null && images.size() > 0) {
            int size = images.size();
            // add last copy to first
            pageViews.add(createPageView(images.get(size - 1)));
            // create normal data
            for (int i = 0; i < size; i++) {
                ImageView img = createPageView(images.get(i));
                pageViews.add(img);
            }
            // add first copy to last
            pageViews.add(createPageView(images.get(0)));
        } else {
            // A null or empty URL list yields one default-image page with no wrap copies, so
            // pageCount is 1.
            pageViews.add(createPageView(""));
        }
        pageCount = pageViews.size();
    }

    public void startAutoScroll() {
        // just emits once and completes, and repeatWhen resubscribes after each completion once
        // delayTick has held it 3 s. This gives one tick at once, then one every 3 s, delivered on
        // the main thread where the pager may be touched.
        subscription = Observable.just(currentPosition)
                .repeatWhen(DelayTransformer.getInstance())
                .subscribeOn(Schedulers.computation())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(PageSwitchAction.of(this));
    }

    static Observable delayTick(Observable tick) {
        return tick.delay(3000, TimeUnit.MILLISECONDS);
    }

    /**
     * The emitted value is not used: the pager scrolls, animated, to the currentPosition field,
     * which the listener has already moved to the next page.
     */
    void setCurrentPage(Integer position) {
        viewPager.setCurrentItem(currentPosition, true);
    }

    /**
     * 创建副显单页
     */
    private ImageView createPageView(String url) {
        // Each page fills the pager and stretches its image to the page size.
        ImageView pageView = new ImageView(getContext());
        pageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // An empty URL loads the default image directly; otherwise the default serves as
        // placeholder while loading and as fallback on error.
        if (TextUtils.isEmpty(url)) {
            Picasso.with(getContext()).load(R.drawable.ic_dish_default_img).into(pageView);
        } else {
            Picasso.with(getContext()).load(url).placeholder(R.drawable.ic_dish_default_img).error(R.drawable.ic_dish_default_img).into(pageView);
        }
        return pageView;
    }

    private void initAdapter() {
        // A new adapter on each start matches the rebuilt pageViews.
        AdPagerAdapter viewPagerAdapter = new AdPagerAdapter();
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * 广告Adapter
     */
    public class AdPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are built in advance, so the adapter only attaches and detaches existing views
            // by position; each view is its own key, hence the identity check in isViewFromObject.
            View view = pageViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

}
