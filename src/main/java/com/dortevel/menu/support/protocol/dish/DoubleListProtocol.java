/*
 * Lays list dishes out in two vertical columns separated by a one-pixel line, filling left and
 * right alternately. A plus footer sits in the next free slot, and dishes added later get a delete
 * button. createView builds the editable layout and stores the columns and footer view in fields.
 * layoutDishes and the delete handler then move views between those columns, so they need
 * createView to have run first. createAltView builds a separate display layout with its own local
 * columns, no footer and no delete buttons. Both builders first pad the list to three dishes with
 * template copies.
 */
package com.dortevel.menu.support.protocol.dish;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dortevel.mango.R;
import com.dortevel.menu.support.protocol.image.PlusElement;
import com.dortevel.menu.support.protocol.page.ListDishPage;

/**
 * 双排菜品
 */
public class DoubleListProtocol extends DishListProtocol {

    /**
     * Recreated by each createView; its width and height come from the template image.
     */
    public PlusElement footer;

    /**
     * Columns of the most recent createView; layoutDishes, moveFooter, balanceColumns and the
     * delete buttons all work on these.
     */
    private LinearLayout leftColumn;
    private LinearLayout rightColumn;

    private View footerView;

    public DoubleListProtocol(ListDishPage page) {
        super(page);
    }

    @Override
    public void layoutDishes(final Context context, final float scale) {
        try {
            DishProtocol dish = template.deepCopy();
            dishes.add(dish);

            LinearLayout dishView = createDishLayout(context, scale, dish);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (scaleDimension(this.template.width) * scale), LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = (int) (scaleDimension(this.verticalSpace) * scale);

            View itemView = wrapWithDelete(context, dishView, scale);
            // The dish set as the wrapper's tag is what the delete handler removes from dishes.
            itemView.setTag(dish);

            if (dishes.size() % 2 == 1) {
                leftColumn.addView(itemView, params);
            } else {
                rightColumn.addView(itemView, params);
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        moveFooter();
    }

    /**
     * Builds the image, sized by the template's image box, above the dish's editable view at the
     * template width; the sizes follow the template, not this dish.
     */
    public LinearLayout createDishLayout(Context context, float scale, DishProtocol dish) {
        LinearLayout dishView = new LinearLayout(context);
        dishView.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (scaleDimension(this.template.image.width) * scale), (int) (scaleDimension(this.template.image.height) * scale));
        dishView.addView(dish.image.createView(context, scale), params);
        LinearLayout.LayoutParams detailParams = new LinearLayout.LayoutParams((int) (scaleDimension(this.template.width) * scale), LinearLayout.LayoutParams.WRAP_CONTENT);
        dishView.addView(dish.createView(context, scale), detailParams);
        return dishView;
    }

    public LinearLayout createDishLayoutAlt(Context context, float scale, DishProtocol dish) {
        LinearLayout dishView = new LinearLayout(context);
        dishView.setOrientation(LinearLayout.VERTICAL);
        // The display image view is also kept in dish.view.
        dish.view = dish.image.createDisplayView(context, scale);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (scaleDimension(this.template.image.width) * scale), (int) (scaleDimension(this.template.image.height) * scale));
        dishView.addView(dish.view, params);
        LinearLayout.LayoutParams detailParams = new LinearLayout.LayoutParams((int) (scaleDimension(this.template.width) * scale), LinearLayout.LayoutParams.WRAP_CONTENT);
        dishView.addView(dish.createDetailView(context, scale), detailParams);
        return dishView;
    }

    public FrameLayout wrapWithDelete(final Context context, LinearLayout dishLayout, float scale) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (scaleDimension(this.template.width) * scale), FrameLayout.LayoutParams.WRAP_CONTENT);
        // Shifts the dish 3 scaled units down and away from the right edge, so the delete icon in
        // the top-right corner overlaps only the margin.
        int delta = scaleDimension(3);
        params.rightMargin = delta;
        params.topMargin = delta;

        final FrameLayout wrapper = new FrameLayout(context);
        wrapper.addView(dishLayout, params);

        ImageView deleteBtn = new ImageView(context);
        deleteBtn.setBackgroundResource(R.drawable.ic_delete);
        deleteBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Removes the wrapper from whichever column holds it and its dish from dishes; the
                // footer then flips columns and balanceColumns evens out the counts.
                if (leftColumn == wrapper.getParent()) {
                    leftColumn.removeView(wrapper);
                } else {
                    rightColumn.removeView(wrapper);
                }
                dishes.remove(wrapper.getTag());
                moveFooter();
                balanceColumns();
            }
        });
        FrameLayout.LayoutParams delParams = new FrameLayout.LayoutParams(scaleDimension(30), scaleDimension(30));
        delParams.gravity = Gravity.RIGHT | Gravity.TOP;
        wrapper.addView(deleteBtn, delParams);

        return wrapper;
    }

    @Override
    public View createView(Context context, float scale) {

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);

        // 双排中间的分割线
        View divider = new View(context);
        divider.setBackgroundColor(lineColor);
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
        // Half of horizontalSpace goes on each side of the divider, so the full gap falls between
        // the columns.
        dividerParams.leftMargin = (int) (scaleDimension(this.horizontalSpace) * scale) / 2;
        dividerParams.rightMargin = (int) (scaleDimension(this.horizontalSpace) * scale) / 2;

        leftColumn = new LinearLayout(context);
        rightColumn = new LinearLayout(context);
        leftColumn.setOrientation(LinearLayout.VERTICAL);
        rightColumn.setOrientation(LinearLayout.VERTICAL);
        layout.addView(leftColumn);
        layout.addView(divider, dividerParams);
        layout.addView(rightColumn);

        // A list with fewer than three dishes is padded before drawing, so at least three cells
        // appear.
        fillPlaceholders();

        for (int i = 0; i < dishes.size(); i++) {
            DishProtocol dish = dishes.get(i);

            LinearLayout dishView = createDishLayout(context, scale, dish);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (scaleDimension(this.template.width) * scale), LinearLayout.LayoutParams.WRAP_CONTENT);
            // Rows after the first pair get verticalSpace above them; indexes 0 and 1 sit flush at
            // the top.
            if (i > 1) {
                params.topMargin = (int) (scaleDimension(this.verticalSpace) * scale);
            }
            // Even indexes fill the left column and odd ones the right, so dish order reads across
            // and then down.
            if (i % 2 == 0) {
                leftColumn.addView(dishView, params);
            } else {
                rightColumn.addView(dishView, params);
            }
        }

        footer = new PlusElement(page);
        // Uses the template image size times scale, without scaleDimension, and doubles the
        // height.
        footer.width = (int) (this.template.image.width * scale);
        footer.height = (int) (this.template.image.height * scale) * 2;
        footer.marginLeft = 0;
        footer.marginTop = 0;

        LinearLayout.LayoutParams footerParams = footer.createLinearLayoutParams(scale);
        footerParams.topMargin = (int) (scaleDimension(this.verticalSpace) * scale);
        footerView = footer.createView(context, scale);
        // The footer goes where the next dish would. Three dishes leave the right column one
        // short, so it goes right; four leave the columns even, so it goes left.
        if (dishes.size() % 2 == 1) {
            rightColumn.addView(footerView, footerParams);
        } else {
            leftColumn.addView(footerView, footerParams);
        }

        return layout;
    }

    @Override
    public View createAltView(Context context, float scale) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);

        // 双排中间的分割线
        View divider = new View(context);
        divider.setBackgroundColor(lineColor);
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
        dividerParams.leftMargin = (int) (scaleDimension(this.horizontalSpace) * scale / 2.0F);
        dividerParams.rightMargin = (int) (scaleDimension(this.horizontalSpace) * scale / 2.0F);

        // Local columns, so the fields used by editing stay bound to the createView layout.
        LinearLayout leftColumn = new LinearLayout(context);
        LinearLayout rightColumn = new LinearLayout(context);
        leftColumn.setOrientation(LinearLayout.VERTICAL);
        rightColumn.setOrientation(LinearLayout.VERTICAL);
        layout.addView(leftColumn);
        layout.addView(divider, dividerParams);
        layout.addView(rightColumn);

        fillPlaceholders();

        for (int i = 0; i < dishes.size(); i++) {
            DishProtocol dish = dishes.get(i);
            LinearLayout dishView = createDishLayoutAlt(context, scale, dish);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (scaleDimension(this.template.width) * scale), LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i > 1) {
                params.topMargin = (int) (scaleDimension(this.verticalSpace) * scale);
            }
            if (i % 2 == 0) {
                leftColumn.addView(dishView, params);
            } else {
                rightColumn.addView(dishView, params);
            }
        }
        return layout;
    }

    /**
     * Moves the footer to the end of the other column. addView without params reuses the footer's
     * existing layout params, so its size and top margin survive the move.
     */
    private void moveFooter() {
        if (leftColumn == footerView.getParent()) {
            leftColumn.removeView(footerView);
            rightColumn.addView(footerView);
        } else {
            rightColumn.removeView(footerView);
            leftColumn.addView(footerView);
        }
    }

    /**
     * Makes at most one move per call: if a column has two or more children more than the other,
     * its second-to-last child moves to the end of the other column. Example: left holds d0 d2 d4
     * and right holds d1 d3 footer. Deleting d1 and flipping the footer gives left d0 d2 d4 footer
     * against right d3, so d4 moves right, leaving 3 against 2.
     */
    private void balanceColumns() {
        if (leftColumn.getChildCount() - rightColumn.getChildCount() > 1) {
            View balanceView = leftColumn.getChildAt(leftColumn.getChildCount() - 2);
            leftColumn.removeView(balanceView);
            rightColumn.addView(balanceView);
        } else if (rightColumn.getChildCount() - leftColumn.getChildCount() > 1) {
            View balanceView = rightColumn.getChildAt(rightColumn.getChildCount() - 2);
            rightColumn.removeView(balanceView);
            leftColumn.addView(balanceView);
        }
    }

    private void fillPlaceholders() {
        try {
            // Adds 3 minus size copies; a list already holding three or more dishes is left
            // untouched.
            for (int i = 3 - dishes.size(); i > 0; i--) {
                dishes.add(this.template.deepCopy());
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

}
