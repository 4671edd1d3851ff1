package com.ixvato.photopiclens.customview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView that shows footer views after the items, each on a row of its own across the whole
 * width. The items keep their positions, so item clicks report the adapter's own positions.
 * The column count must come from setNumColumns (not auto_fit).
 */
public class GridViewWithHeaderAndFooter extends GridView {
    private final List<FooterCell> footers = new ArrayList<FooterCell>();
    // Not initialised here: GridView's constructor already sets it through setNumColumns.
    private int columns;

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addFooterView(View view) {
        FooterCell cell = new FooterCell(getContext());
        cell.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        footers.add(cell);
        requestLayout();
    }

    @Override
    public void setNumColumns(int numColumns) {
        columns = numColumns;
        super.setNumColumns(numColumns);
    }

    private int columnCount() {
        return Math.max(1, columns);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new FooterAdapter(adapter));
    }

    /** A footer's cell, measured as wide as the grid so it spans the row it starts. */
    private class FooterCell extends FrameLayout {
        FooterCell(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth() - GridViewWithHeaderAndFooter.this.getPaddingLeft() - GridViewWithHeaderAndFooter.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /**
     * An empty cell as tall as reference. GridView places each row below its last cell, so the
     * cells that end a row must be as tall as the row.
     */
    private static class Filler extends View {
        View reference;

        Filler(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), reference == null ? 0 : reference.getMeasuredHeight());
        }
    }

    /**
     * The items, then fillers to the end of their last row, then for each footer a row of the
     * footer cell and fillers. For 7 items in 5 columns and one footer: 7 items, 3 fillers, the
     * footer and 4 fillers, 15 cells.
     */
    private class FooterAdapter extends BaseAdapter {
        private final ListAdapter adapter;
        private View lastItemView;

        FooterAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        private int paddedCount() {
            int count = adapter.getCount();
            return count + (columnCount() - count % columnCount()) % columnCount();
        }

        @Override
        public int getCount() {
            return paddedCount() + footers.size() * columnCount();
        }

        @Override
        public Object getItem(int position) {
            return position < adapter.getCount() ? adapter.getItem(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position < adapter.getCount() ? adapter.getItemId(position) : -1;
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return position < adapter.getCount() && adapter.isEnabled(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount() + 1;
        }

        /** Items keep their types, fillers take the last one, footers are never recycled. */
        @Override
        public int getItemViewType(int position) {
            if (position < adapter.getCount()) return adapter.getItemViewType(position);
            int footerPosition = position - paddedCount();
            if (footerPosition >= 0 && footerPosition % columnCount() == 0) return IGNORE_ITEM_VIEW_TYPE;
            return adapter.getViewTypeCount();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < adapter.getCount()) {
                View view = adapter.getView(position, convertView, parent);
                if (position == adapter.getCount() - 1) lastItemView = view;
                return view;
            }
            int footerPosition = position - paddedCount();
            if (footerPosition >= 0 && footerPosition % columnCount() == 0) return footers.get(footerPosition / columnCount());
            Filler filler = convertView instanceof Filler ? (Filler) convertView : new Filler(parent.getContext());
            filler.reference = footerPosition < 0 ? lastItemView : footers.get(footerPosition / columnCount());
            return filler;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }
    }
}
