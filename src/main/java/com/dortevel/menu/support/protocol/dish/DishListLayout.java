/*
 * Lays out a page's dishes as two vertical columns split by a one-pixel line in lineColor. The
 * left column holds dish images and the right column holds each dish's own view, one row per entry
 * of the inherited dishes list. createView builds the editing form, with a PlusElement under the
 * columns, and stores its columns in fields. layoutDishes later appends a new template copy to
 * those stored columns, wrapped with a delete button that removes it again. createAltView builds a
 * display form from createDisplayView and createDetailView into local columns and records each
 * image view on its dish. Both create methods first pad the list to three dishes through padItems.
 */
package com.dortevel.menu.support.protocol.dish;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dortevel.mango.R;
import com.dortevel.menu.support.protocol.page.ListDishPage;
import com.dortevel.menu.support.protocol.image.PlusElement;

/**
 * 图片列表协议
 */
public class DishListLayout extends DishListProtocol {

    /**
     * Both columns are recreated by createView; createAltView builds columns of its own, so
     * layoutDishes and the delete buttons write into the editable pair. createView must therefore
     * run before layoutDishes.
     */
    private LinearLayout itemColumn;
    private LinearLayout secondColumn;

    public DishListLayout(ListDishPage template) {
        super(template);
    }

    /**
     * Appends one row. A deep copy of the template is added to dishes, its image goes into the
     * left column inside a delete-button wrapper, and its own view goes into the right column.
     * Both params carry the vertical gap as top margin because the new row follows the existing
     * ones. The left cell uses the image width and the right cell template.width; both use the
     * image height so the rows line up. If deepCopy throws, the stack trace is printed and nothing
     * is added.
     */
    @Override
    public void layoutDishes(final Context context, final float scale) {
        LinearLayout.LayoutParams firstParam = new LinearLayout.LayoutParams(
                (int) (scaleDimension(template.image.width) * scale),
                (int) (scaleDimension(template.image.height) * scale));
        LinearLayout.LayoutParams secondParam = new LinearLayout.LayoutParams(
                (int) (scaleDimension(template.width) * scale),
                (int) (scaleDimension(template.image.height) * scale));
        firstParam.topMargin = (int) (scaleDimension(verticalSpace) * scale);
        secondParam.topMargin = (int) (scaleDimension(verticalSpace) * scale);

        try {
            DishProtocol dish = template.deepCopy();
            dishes.add(dish);
            View imageView = dish.image.createView(context, scale);
            // The dish is stored as the image view's tag so the delete button can find which list
            // entry to remove.
            imageView.setTag(dish);
            View secondView = dish.createView(context, scale);
            itemColumn.addView(wrapWithDeleteButton(context, imageView, secondView, scale), firstParam);
            secondColumn.addView(secondView, secondParam);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps itemView in a FrameLayout with a delete icon of scaleDimension(30) pinned to its
     * top-end corner. The image gets a top and right margin of scaleDimension(3), without the
     * scale factor, so the icon overlaps its corner. A click removes the wrapper from the left
     * column, secondView from the right column, and the tag of itemView from dishes. itemView must
     * therefore carry its dish as tag, as layoutDishes sets it.
     */
    public FrameLayout wrapWithDeleteButton(final Context context, final View itemView,
                                            final View secondView, float scale) {
        FrameLayout.LayoutParams imageLP = new FrameLayout.LayoutParams(
                (int) (scaleDimension(template.image.width) * scale),
                (int) (scaleDimension(template.image.height) * scale));
        imageLP.rightMargin = scaleDimension(3);
        imageLP.topMargin = scaleDimension(3);
        final FrameLayout wrapperLayout = new FrameLayout(context);
        wrapperLayout.addView(itemView, imageLP);
        ImageView deleteButton = new ImageView(context);
        deleteButton.setBackgroundResource(R.drawable.ic_delete);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemColumn.removeView(wrapperLayout);
                secondColumn.removeView(secondView);
                dishes.remove(itemView.getTag());
            }
        });
        FrameLayout.LayoutParams buttonParam = new FrameLayout.LayoutParams(
                scaleDimension(30), scaleDimension(30));
        buttonParam.gravity = Gravity.TOP | Gravity.END;
        wrapperLayout.addView(deleteButton, buttonParam);
        return wrapperLayout;
    }

    /**
     * Builds the editing form: a vertical root holding the horizontal column pair and, below it,
     * the add element. The columns are created fresh and stored in the fields, replacing any
     * earlier pair, so later layoutDishes calls and delete buttons act on this form.
     */
    @Override
    public View createView(Context context, float scale) {
        LinearLayout layoutRoot = new LinearLayout(context);
        layoutRoot.setOrientation(LinearLayout.VERTICAL);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layoutRoot.addView(layout);

        // 用于分隔图片和名称栏的竖线
        LinearLayout.LayoutParams vLineParam = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
        // The scaled gap is split evenly around the line and truncated to int before halving, e.g.
        // a scaled gap of 15.6 gives 15 / 2 = 7 pixels on each side.
        vLineParam.leftMargin = (int) (scaleDimension(horizontalSpace) * scale) / 2;
        vLineParam.rightMargin = (int) (scaleDimension(horizontalSpace) * scale) / 2;
        View vLine = new View(context);
        vLine.setBackgroundColor(lineColor);

        itemColumn = new LinearLayout(context);
        secondColumn = new LinearLayout(context);
        itemColumn.setOrientation(LinearLayout.VERTICAL);
        secondColumn.setOrientation(LinearLayout.VERTICAL);

        layout.addView(itemColumn);
        layout.addView(vLine, vLineParam);
        layout.addView(secondColumn);

        // Padding runs before the loops so the rows built below cover at least three dishes.
        padItems();

        LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(
                (int) (scaleDimension(template.image.width) * scale),
                (int) (scaleDimension(template.image.height) * scale));
        for (int i = 0; i < dishes.size(); i++) {
            if (i != 0) {
                itemParam.topMargin = (int) (scaleDimension(verticalSpace) * scale);
            }
            View itemView = dishes.get(i).image.createView(context, scale);
            itemColumn.addView(itemView, itemParam);
        }

        LinearLayout.LayoutParams columnParam = new LinearLayout.LayoutParams(
                (int) (scaleDimension(template.width) * scale),
                (int) (scaleDimension(template.image.height) * scale));
        for (int i = 0; i < dishes.size(); i++) {
            if (i != 0) {
                columnParam.topMargin = (int) (scaleDimension(verticalSpace) * scale);
            }
            View columnView = dishes.get(i).createView(context, scale);
            secondColumn.addView(columnView, columnParam);
        }

        // The add element spans both columns. The raw image and column widths are summed and
        // multiplied by scale, without scaleDimension, and its top margin is 20 × scale, e.g. 10
        // at scale 0.5.
        PlusElement plusElement = new PlusElement(page);
        plusElement.width = (int) ((template.image.width + template.width) * scale);
        plusElement.height = (int) (template.image.height * scale);
        plusElement.marginLeft = 0;
        plusElement.marginTop = (int) (20 * scale);

        layoutRoot.addView(plusElement.createView(context, scale), plusElement.createLinearLayoutParams(scale));

        return layoutRoot;
    }

    /**
     * Builds the display form with no add element and no delete buttons. Its columns are locals
     * that shadow the fields, so layoutDishes, which uses the fields, cannot append to this form.
     */
    @Override
    public View createAltView(Context context, float scale) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);

        // 用于分隔图片和名称栏的竖线
        View vLine = new View(context);
        vLine.setBackgroundColor(lineColor);
        LinearLayout.LayoutParams vLineParam = new LinearLayout.LayoutParams(
                1, LinearLayout.LayoutParams.MATCH_PARENT);
        // Halving in float and then truncating gives the same pixels as createView's integer
        // halving for non-negative sizes, e.g. 15.6 → 7.8 → 7.
        vLineParam.leftMargin = (int) (scaleDimension(horizontalSpace) * scale / 2.0F);
        vLineParam.rightMargin = (int) (scaleDimension(horizontalSpace) * scale / 2.0F);

        LinearLayout itemColumn = new LinearLayout(context);
        LinearLayout secondColumn = new LinearLayout(context);
        itemColumn.setOrientation(LinearLayout.VERTICAL);
        secondColumn.setOrientation(LinearLayout.VERTICAL);

        root.addView(itemColumn);
        root.addView(vLine, vLineParam);
        root.addView(secondColumn);

        padItems();

        LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(
                (int) (scaleDimension(template.image.width) * scale),
                (int) (scaleDimension(template.image.height) * scale));
        for (int i = 0; i < dishes.size(); i++) {
            if (i != 0) {
                itemParam.topMargin = (int) (scaleDimension(verticalSpace) * scale);
            }
            DishProtocol item = dishes.get(i);
            item.view = item.image.createDisplayView(context, scale);
            itemColumn.addView(item.view, itemParam);
        }

        LinearLayout.LayoutParams columnParam = new LinearLayout.LayoutParams(
                (int) (scaleDimension(template.width) * scale),
                (int) (scaleDimension(template.image.height) * scale));
        for (int i = 0; i < dishes.size(); i++) {
            if (i != 0) {
                columnParam.topMargin = (int) (scaleDimension(verticalSpace) * scale);
            }
            View columnView = dishes.get(i).createDetailView(context, scale);
            secondColumn.addView(columnView, columnParam);
        }

        return root;
    }

    /**
     * 确保有三个dish对象
     */
    private void padItems() {
        try {
            // Counts the missing entries. With two dishes rest is 1 and one copy is added; with
            // three or more it is zero or negative and the loop does not run. The post-decrement
            // tests the old value, so rest 2 runs twice (2 > 0, 1 > 0) and stops at 0.
            int rest = 3 - dishes.size();
            while (rest-- > 0) {
                DishProtocol dish = template.deepCopy();
                dishes.add(dish);
            }
        } catch (CloneNotSupportedException e) {
            // A failed copy ends padding early, leaving fewer than three dishes.
            e.printStackTrace();
        }
    }
}
