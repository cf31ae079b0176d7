/*
 * A GridLayout that builds a table of TextViews one row at a time and keeps each row's
 * CellHolders, so a column can be merged vertically with the cell above. Column widths come from a
 * widths array or, on the first added row, are derived from weights as shares of the screen width.
 * removeAllViews clears the row list as well, keeping it in step with the child views.
 */
package com.dortevel.menu.ui.report.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.dortevel.menu.lib.utils.common.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class TableRowLayout extends GridLayout {
    public static final int COLOR_TEXT_GRAY = 0xFF666666;
    public static final int COLOR_HEADER_BACKGROUND = 0xFFEBEBEB;
    public static final int COLOR_WHITE = 0xFFFFFFFF;
    /**
     * Pixel placeholders that the constructors replace with density-scaled 1dp and 10dp.
     */
    private int cellMargin = 1;
    private int cellPadding = 10;
    private int textColor = COLOR_TEXT_GRAY;
    private int textBackgroundColor = COLOR_WHITE;
    private int[] weights;
    private int[] widths;

    /**
     * One array per added row, each of length widths.length. Merged entries point to the holder
     * first created in a row above.
     */
    private List<CellHolder[]> rows = new ArrayList<CellHolder[]>();

    public TableRowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDimens();
    }

    public TableRowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDimens();
    }

    public TableRowLayout(Context context) {
        super(context);
        initDimens();
    }

    private void initDimens() {
        cellMargin = DensityUtils.dpToPx(getContext(), 1.0F);
        cellPadding = DensityUtils.dpToPx(getContext(), 10.0F);
    }

    public void setWeights(int[] weights) {
        this.weights = weights;
    }

    public void setWidths(int[] widths) {
        this.widths = widths;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextBackgroundColor(int textBackgroundColor) {
        this.textBackgroundColor = textBackgroundColor;
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        rows.clear();
    }

    public void addRow() {
        addRowWithMerges(new int[0]);
    }

    /**
     * Each index in mergeColumn must lie within 0..widths.length-1 or the array write throws; null
     * means no merges.
     */
    public void addRowWithMerges(int[] mergeColumn) {
        ensureWidths();
        int length = widths.length;
        CellHolder[] cells = new CellHolder[length];
        boolean[] columns = new boolean[length];
        if (mergeColumn != null) {
            for (int column : mergeColumn) {
                columns[column] = true;
            }
        }
        for (int i = 0; i < length; i++) {
            // Index of the last existing row, or -1 for the first row. On the first row merge
            // requests are ignored and cells go to grid row 0.
            int currentRow = rows.size() - 1;
            int currentColumn = i;
            CellHolder holder = null;
            // 如果要合并行，就取上一行对应列的单元格增加一行合并数
            if (columns[currentColumn] && currentRow >= 0) {
                // Grows the existing cell's row span by one and reuses its holder. A cell starting
                // at row 2 with length 1 becomes spec(2, 2), covering rows 2 and 3.
                holder = rows.get(currentRow)[i];
                GridLayout.LayoutParams lp = (LayoutParams) holder.view.getLayoutParams();
                lp.rowSpec = spec(holder.rowSpan.start, holder.rowSpan.length() + 1);
                holder.rowSpan.end++;
                lp.setGravity(Gravity.FILL);
            } else {
                TextView textView = new TextView(getContext());
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(textColor);
                textView.setBackgroundColor(textBackgroundColor);
                textView.setTextSize(16);
                GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
                lp.columnSpec = spec(currentColumn);
                // Each new cell occupies a single grid slot: column i of the row just after the
                // last one.
                lp.rowSpec = spec(currentRow + 1);
                lp.width = widths[currentColumn];
                lp.setGravity(Gravity.FILL);
                // A margin of one cellMargin leaves a line between cells; the first row gets no
                // top margin and the first column no left margin.
                if (currentRow >= 0) {
                    lp.topMargin = cellMargin;
                }
                if (currentColumn > 0) {
                    lp.leftMargin = cellMargin;
                    textView.setPadding(0, cellPadding, 0, cellPadding);
                } else {
                    lp.leftMargin = 0;
                    textView.setPadding(0, cellPadding, 0, cellPadding);
                }
                textView.setLayoutParams(lp);
                addView(textView);
                // ++currentRow records the new row's index as the span start, with length 1.
                holder = new CellHolder(textView,
                        new CellSpan(currentColumn, 1),
                        new CellSpan(++currentRow, 1));
            }
            cells[i] = holder;
        }
        rows.add(cells);
    }

    /**
     * Widths are derived at most once and then kept. For example, weights {1,2,1} on a 1080-pixel
     * screen give a sum of 4 and widths {270,540,270}. The int cast truncates, so a few pixels may
     * stay unused.
     */
    private void ensureWidths() {
        if (widths == null) {
            if (weights != null) {
                float sum = 0f;
                for (int i : weights) {
                    sum += i;
                }
                widths = new int[weights.length];
                int width = DensityUtils.getScreenWidth(getContext());
                for (int i = 0; i < widths.length; i++) {
                    widths[i] = (int) (weights[i] / sum * width);
                }
            } else {
                throw new RuntimeException("must set one: weights or widths");
            }
        }
    }

    public static class CellHolder {
        public TextView view;
        CellSpan rowSpan;
        CellSpan columnSpan;
        public CellHolder(TextView v, CellSpan columnSpan, CellSpan rowSpan) {
            view = v;
            this.columnSpan = columnSpan;
            this.rowSpan = rowSpan;
        }
    }

    /**
     * Half-open range from start to end; length is end minus start.
     */
    public static class CellSpan {
        int start;
        int end;

        public CellSpan(int start, int len) {
            this.start = start;
            this.end = start + len;
        }
        public int length() {
            return end - start;
        }
    }

    /**
     * Returns the internal array for that row index, so changes to it affect the layout's rows.
     */
    public CellHolder[] getRow(int start) {
        return rows.get(start);
    }
}
