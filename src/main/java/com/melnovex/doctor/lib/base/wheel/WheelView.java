/*
 * Shows an AbstractWheelTextAdapter's items as a ListView by wrapping it in a BaseAdapter that
 * takes row views from the wheel adapter and colors the background of the current index. A tap or
 * setCurrentItem moves that index and asks the list to rebind its rows, so the highlight follows
 * the selection.
 */
package com.melnovex.doctor.lib.base.wheel;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

/**
 * A plain vertical list of the adapter's items; tapping an item makes it the current one.
 */
public class WheelView extends ListView {
    private static final int CURRENT_COLOR = Color.parseColor("#E0E0E0");
    private AbstractWheelTextAdapter viewAdapter;
    private int currentItem;

    public WheelView(Context context) {
        super(context);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setCurrentItem(position);
            }
        });
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        viewAdapter = adapter;
        // Every new adapter starts with index 0 as the current item, even when the adapter has no
        // items.
        currentItem = 0;
        setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return viewAdapter.getItemsCount();
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = viewAdapter.getItem(position, convertView, parent);
                // The background is set on every bind, not only on the current row, so a recycled
                // view never keeps the highlight of the row it showed before.
                view.setBackgroundColor(position == currentItem ? CURRENT_COLOR : Color.TRANSPARENT);
                return view;
            }
        });
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * The index is not range-checked, so one outside the list simply leaves no row highlighted;
     * getAdapter() is null until setViewAdapter has run, so this needs an adapter first.
     */
    public void setCurrentItem(int index) {
        currentItem = index;
        ((BaseAdapter) getAdapter()).notifyDataSetChanged();
    }
}
