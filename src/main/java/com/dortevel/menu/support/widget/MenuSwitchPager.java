/*
 * Wraps a ViewPager between previous and next arrow buttons, with each supplied view as one page.
 * Row and column counts come from XML attributes, and the row count also fixes the pager
 * container's height at construction. setViews copies the page list and attaches the adapter and
 * page listener. From then on, onPageSelected keeps currentPage in step and switches each arrow
 * between an active look with a click listener and a grey look without one.
 */
package com.dortevel.menu.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dortevel.mango.R;
import com.dortevel.menu.MenuR;
import com.dortevel.menu.lib.utils.autolayout.AutoFrameLayout;
import com.dortevel.menu.lib.utils.autolayout.utils.AutoLayoutUtils;

import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;

/**
 * 这是一个自定义的组合控件,包含了一个ViewPager和两个控制ViewPager的箭头
 */
public class MenuSwitchPager extends AutoFrameLayout {

    /**
     * 每页的宫格行数
     */
    private final int row;
    /**
     * 每页的宫格列数
     */
    private int column;
    /**
     * 每页的宫格数
     */
    private int pageSize;
    /**
     * 总的页数
     */
    private int pageCount;
    /**
     * 与ViewPager绑定的集合对象
     */
    private List<View> views = new ArrayList<>();
    /**
     * 当前页的下标
     */
    private int currentPage = 0;
    /**
     * ViewPager对象
     */
    private ViewPager pager;

    /**
     * Grey and unclickable on the first page; otherwise it is clickable through
     * arrowClickListener.
     */
    private ImageView previousButton;
    private ImageView nextButton;

    /**
     * Steps currentPage first and then moves the pager; the pager's onPageSelected then reassigns
     * currentPage from the real position and refreshes both arrows.
     */
    private OnClickListener arrowClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_previous:
                    // These bounds keep currentPage between 0 and pageCount - 1; for example, with
                    // 3 pages a next click on page 2 does nothing.
                    if (currentPage > 0) {
                        pager.setCurrentItem(--currentPage);
                    }
                    break;
                case R.id.iv_next:
                    if (currentPage < pageCount - 1) {
                        pager.setCurrentItem(++currentPage);
                    }
                    break;
                default:
            }
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Runs for swipes as well as arrow clicks, so currentPage tracks the page on screen.
            currentPage = position;
            if (currentPage <= 0) {
                previousButton.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.very_light_gray));
                previousButton.setImageResource(R.drawable.ic_left_slide_unclickable);
                previousButton.setOnClickListener(null);
            } else {
                previousButton.setBackgroundResource(R.drawable.bg_white_to_blue_selector);
                previousButton.setImageResource(R.drawable.ic_left_slide);
                previousButton.setOnClickListener(arrowClickListener);
            }

            // With a single page both this and the previous check hold, so both arrows turn grey.
            if (currentPage >= pageCount - 1) {
                nextButton.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.very_light_gray));
                nextButton.setImageResource(R.drawable.ic_right_slide_unclickable);
                nextButton.setOnClickListener(null);
            } else {
                nextButton.setBackgroundResource(R.drawable.bg_white_to_blue_selector);
                nextButton.setImageResource(R.drawable.ic_right_slide);
                nextButton.setOnClickListener(arrowClickListener);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public MenuSwitchPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 0 is read as the row count and index 1 as the column count, each defaulting to 1.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, MenuR.ViewStyleables.MenuSwitchPager);

        column = typedArray.getInteger(1, 1);
        row = typedArray.getInteger(0, 1);
        // For example, 3 columns by 2 rows gives 6 cells per page; the value is only stored here
        // and returned by getPageSize.
        pageSize = column * row;

        // Must run after row is assigned, because getParentViewHeight uses row to size the
        // container.
        initViews(context);

        typedArray.recycle();
    }

    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.snack_menu_indicator, this);
        view.findViewById(R.id.parent_viewpager).setLayoutParams(new AutoFrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                getParentViewHeight()));

        pager = (ViewPager) view.findViewById(R.id.vp_menu_indicator);
        previousButton = (ImageView) view.findViewById(R.id.iv_previous);
        nextButton = (ImageView) view.findViewById(R.id.iv_next);
    }

    /**
     * 初始化数据及控件
     */
    private void setupPager() {
        // The adapter reads pageCount and views when the pager asks, so setViews fills both before
        // calling this.
        ViewsAdapter adapter = new ViewsAdapter();
        pager.setAdapter(adapter);
        // Assumes the first page is showing: previous disabled, next enabled; setViews then
        // disables next when there is only one page.
        nextButton.setOnClickListener(arrowClickListener);
        previousButton.setOnClickListener(null);

        pager.addOnPageChangeListener(pageChangeListener);
    }

    public void setViews(List<View> views) {
        // A null list fails this junit assertion with AssertionFailedError.
        Assert.assertNotNull(views);
        // Each supplied view is one page, so pageCount equals the list size.
        pageCount = views.size();
        // The copy matters when the caller passes the list from getViews: without it, clearing
        // this.views would empty the source before addAll.
        List<View> newViews = new ArrayList<>(views);
        this.views.clear();
        this.views.addAll(newViews);
        setupPager();

        /**
         * 总页数<2,则表示不存在下一页
        */
        if (pageCount < 2) {
            nextButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.very_light_gray));
            nextButton.setImageResource(R.drawable.ic_right_slide_unclickable);
            nextButton.setOnClickListener(null);
        }
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getColumn() {
        return column;
    }

    public int getRow() {
        return row;
    }

    /**
     * Returns the internal list itself, so changes made through it alter the adapter's pages.
     */
    public List<View> getViews() {
        return views;
    }


    /**
     * 获取父视图的高度
     *
     * @return 高度
     */
    private int getParentViewHeight() {
        // Height is 51 units per row plus 1, scaled by AutoLayoutUtils; for example, 2 rows give
        // 103 before scaling.
        int dimension = 51;
        return AutoLayoutUtils.scaleHeight(this.row * dimension + 1);
    }

    class ViewsAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // An identity check works because instantiateItem returns the page view itself as the
            // key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are the supplied views themselves, added to the container as they are.
            View view = views.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes by position from views, so that index must still hold the same view.
            container.removeView(views.get(position));
        }
    }
}
