/*
 * Feeds a list in which each item is a ReportTable, a grid of TableCells grouped into TableRows
 * with a fixed column count. getView rebuilds a TableRowLayout for the item row by row, passing
 * each TableRow's widths array as the columns to merge with the row above. It then copies every
 * cell's text, colors and gravity into the matching TextView. Exactly one of weights or widths
 * reaches the constructor and is handed to every layout.
 */
package com.dortevel.menu.ui.report.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dortevel.mango.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ReportTableAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private int[] weights;
    private int[] widths;

    private List<ReportTable> tables;

    /**
     * Throws unless exactly one of weights and widths is non-null; the null one stays null, and
     * TableRowLayout derives widths from weights when needed.
     */
    public ReportTableAdapter(Context context, int[] weights, int[] widths) {
        if (weights == null && widths == null) {
            throw new RuntimeException("must set one: weights or widths");
        } else if (weights != null && widths != null) {
            throw new RuntimeException("must set one: weights or widths");
        }
        inflater = LayoutInflater.from(context);
        this.weights = weights;
        this.widths = widths;
        tables = new ArrayList<ReportTable>();
    }

    /**
     * Null tables are ignored. None of the add methods calls notifyDataSetChanged; only clear
     * does.
     */
    public void addTable(ReportTable table) {
        if (table != null) {
            tables.add(table);
        }
    }

    public void addTables(Collection<ReportTable> list) {
        tables.addAll(list);
    }

    /**
     * Appends to the last table, so it throws when no table has been added yet. ReportTable.addRow
     * also throws when the cell count differs from that table's columns.
     */
    public void addCell(TableRow row) {
        tables.get(getCount() - 1).addRow(row);
    }

    public void clear() {
        tables.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tables.size();
    }

    @Override
    public Object getItem(int position) {
        return getTable(position);
    }

    public ReportTable getTable(int position) {
        return tables.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TableRowLayout layout;
        ReportTable model = getTable(position);
        // Only freshly inflated views get their sizes and background set; recycled views carry
        // their TableRowLayout in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.report_table_item, parent, false);
            layout = (TableRowLayout) convertView.findViewById(R.id.tl_report_form);
            layout.setWeights(weights);
            layout.setWidths(widths);
            layout.setTextBackgroundColor(TableRowLayout.COLOR_WHITE);
            convertView.setTag(layout);
        } else {
            layout = (TableRowLayout) convertView.getTag();
        }

        // TableRowLayout.removeAllViews also clears its row list, so a recycled layout is rebuilt
        // entirely for this table.
        layout.removeAllViews();
        // 绘制布局
        int rowCount = model.getRowCount();
        for (int i = 0; i < rowCount; i++) {
            // The row's widths array holds column indices to merge: {0} makes column 0 of this row
            // extend the cell above.
            layout.addRowWithMerges(model.getRow(i).widths);
        }

        // 设置内容
        for (int i = 0; i < layout.getRowCount(); i++) {
            for (int j = 0; j < layout.getColumnCount(); j++) {
                // For a merged column this holder is the same one used by the row above, so the
                // TextView ends up showing the lowest merged row's cell text and colors.
                TableRowLayout.CellHolder view = layout.getRow(i)[j];
                TableCell cell = model.getCell(i, j);
                view.view.setTextColor(cell.textColor);
                view.view.setBackgroundColor(cell.backgroundColor);
                view.view.setText(cell.text);
                view.view.setGravity(cell.gravity);
            }
        }
        return convertView;
    }

    /**
     * The column count is fixed when the table is created, and addRow rejects rows of any other
     * length.
     */
    public static class ReportTable {
        private int columnCount = 0;
        private List<TableRow> rows = new ArrayList<TableRow>();

        public ReportTable(TableCell[] cells, int[] widths) {
            TableRow row = new TableRow(cells, widths);
            rows.add(row);
            columnCount = cells.length;
        }

        /**
         * A header-style first row with no merged columns.
         */
        public ReportTable(TableCell[] cells) {
            this(cells, new int[0]);
        }

        /**
         * Starts with no rows; rows are added later through addRow.
         */
        public ReportTable(int columnCount) {
            this.columnCount = columnCount;
        }

        public int getColumnCount() {
            return columnCount;
        }

        public int getRowCount() {
            return rows.size();
        }

        public TableCell getCell(int row, int column) {
            return rows.get(row).cells[column];
        }

        public TableRow getRow(int row) {
            return rows.get(row);
        }

        public void addRow(TableRow row) {
            if (columnCount == row.cells.length) {
                rows.add(row);
            } else {
                throw new RuntimeException("the length of cells is not equal column capacity!");
            }
        }
    }

    /**
     * widths holds column indices merged with the row above, not sizes.
     */
    public static class TableRow {
        public TableCell[] cells;
        public int[] widths;

        public TableRow(TableCell[] cells, int[] widths) {
            this.cells = cells;
            this.widths = widths;
        }
    }

    public static class TableCell {
        public String text;
        public int textColor = TableRowLayout.COLOR_TEXT_GRAY;
        public int backgroundColor = TableRowLayout.COLOR_WHITE;
        public int gravity = Gravity.CENTER;

        public TableCell(String text) {
            this.text = text;
        }

        public TableCell(String text, int textColor) {
            this.text = text;
            this.textColor = textColor;
        }

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }

        public void setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public void setGravity(int gravity) {
            this.gravity = gravity;
        }
    }

}
