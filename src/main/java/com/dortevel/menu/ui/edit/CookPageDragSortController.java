/*
 * Lets a user drag-reorder cook pages, but only pages of type 4, and keeps the dragged copy within
 * the rows of its own category. The drag list first calls startDragPosition to choose the row. It
 * then calls onCreateFloatView, which snapshots the row into a reused ImageView and stores the
 * category bounds, and onDragFloatView on every move to clamp the copy to those bounds. Finally
 * onDestroyFloatView releases the snapshot. Removal is switched off for the whole drag.
 */
package com.dortevel.menu.ui.edit;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.menu.CookPageBean;
import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.support.library.dslv.DragSortController;
import com.dortevel.menu.support.library.dslv.DragSortListView;
import com.dortevel.menu.ui.adapter.CookPageGridAdapter;

public class CookPageDragSortController extends DragSortController {
	DragSortListView listView;
	/**
	 * srcPosition and lastPosition are the list positions of the start and end of the dragged
	 * row's category; onCreateFloatView sets them and onDragFloatView reads them.
	 */
	private int srcPosition;
    private int lastPosition;
	private CookPageGridAdapter adapter;
	/**
	 * Position of the dragged row, kept so that onDragFloatView can tell whether it lies strictly
	 * inside its category.
	 */
	private int floatPosition;
	private Bitmap floatBitmap;
	private ImageView floatView;
	
	public CookPageDragSortController(DragSortListView dslv, CookPageGridAdapter adapter) {
		super(dslv, R.id.item, 2, 0, R.id.delete);
		this.listView = dslv;
		this.adapter = adapter;
	}

	@Override
	public int startDragPosition(MotionEvent ev) {
		LogUtils.logDebug("startDragPosition");
		// Rows whose view type is 0, rows with no item and pages of any type other than 4 all
		// return -1, which refuses the drag.
		int pos = super.dragHandleHitPosition(ev);
		int type = adapter.getItemViewType(pos);
		if(type == 0) {
			return -1;
		}
		Object o = adapter.getItem(pos);
		if(o == null){
			return -1;
		}
		
		// 只有类型为 4 的页面可以拖动
		return ((CookPageBean)o).type == 4 ? pos : -1;
	}
	
	@Override
	public View onCreateFloatView(int position) {
		LogUtils.logDebug("onCreateFloatView:"+position);
		floatPosition = position;
		int first = listView.getFirstVisiblePosition();
		// The child index is counted from the first visible row and shifted past any header views,
		// so the touched row must be on screen here.
		View v = listView.getChildAt(position - first + listView.getHeaderViewsCount());

        srcPosition = adapter.getCategoryPosition(position);
        lastPosition = adapter.getCategoryEnd(position);

		// A copy is needed because turning the drawing cache off again discards the cached bitmap
		// that getDrawingCache returned.
		v.setDrawingCacheEnabled(true);
		// Create a copy of the drawing cache
		floatBitmap = Bitmap.createBitmap(v.getDrawingCache());
		v.setDrawingCacheEnabled(false);
		// The ImageView is created once and reused for later drags; only its bitmap and size
		// change.
		if(floatView == null){
			floatView = new ImageView(listView.getContext());
		}
		floatView.setPadding(0, 0, 0, 0);
		floatView.setImageBitmap(floatBitmap);
		floatView.setLayoutParams(new ViewGroup.LayoutParams(v.getWidth(), v.getHeight()));
		adapter.setEditMode(true);
		adapter.notifyDataSetChanged();
		// Stays off until onDestroyFloatView turns it back on.
		setRemoveEnabled(false);
		return floatView;
	}

	@Override
	public void onDragFloatView(View view, Point size, Point touch) {
		LogUtils.logDebug("onDragFloatView");
		final int first = listView.getFirstVisiblePosition();
        final int divHeight = listView.getDividerHeight();

        // Unlike onCreateFloatView, these child indexes do not add the header count; getChildAt
        // gives null when the row is off screen, and the null checks then skip that bound.
        final View sv = listView.getChildAt(srcPosition - first);
        final View lv = listView.getChildAt(lastPosition - first);

        // 将浮动视图限制在所属分类的范围内
            if (lastPosition - srcPosition <= 2) {
                if (sv != null) {
                    size.y = sv.getBottom() + divHeight;
                }
            } else {

            if (sv != null) {
            	LogUtils.logDebug("mPos "+floatPosition + " : "+srcPosition + " : "+lastPosition);
                // Both bounds apply only when the dragged row lies strictly between the category's
                // first and last positions.
                if (floatPosition > srcPosition && floatPosition < lastPosition) {
                    // Lower bound example: sv bottom 300, divider 2, float height 140 gives 300 +
                    // 2 + 20 = 322, so y is raised to at least 322.
                    final int edge = sv.getBottom() + divHeight + view.getHeight() / 7;
                    LogUtils.logDebug("cur "+sv.getBottom()+":"+divHeight);
                    if (size.y < edge) {
                        size.y = edge;
                    }
                }
            }

            if (lv != null) {
            	LogUtils.logDebug("mPos "+floatPosition + " : "+srcPosition + " : "+lastPosition);
                if (floatPosition > srcPosition && floatPosition < lastPosition) {
                    // Upper bound example: lv top 900 with the same values gives 900 - 2 - 140 -
                    // 20 = 738, so y stays within 322 to 738.
                    final int edge = lv.getTop() - divHeight - view.getHeight()  - view.getHeight() / 7;
                    LogUtils.logDebug("next "+size.y);
                    LogUtils.logDebug("next "+lv.getTop() + ":" + divHeight + ":" + view.getHeight() + ":" + edge);
                    if (size.y > edge) {
                        size.y = edge;
                    }
                }
            }
         }
	}

	@Override
	public void onDestroyFloatView(View view) {
		LogUtils.logDebug("onDestroyFloatView");
		setRemoveEnabled(true);
		((ImageView)view).setImageDrawable(null);
		floatBitmap.recycle();
		floatBitmap = null;
	}

}
