/*
 * Base for wheel item sources: a subclass supplies the item count and the text for each index, and
 * getItem turns that text into a row view, inflating the item layout only when no view is handed
 * in for reuse.
 */
package com.melnovex.doctor.lib.base.wheel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Items of a WheelView: the item layout's root is a TextView showing getItemText(index).
 */
public abstract class AbstractWheelTextAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;

    protected AbstractWheelTextAdapter(Context context, int itemResource) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.inflater = LayoutInflater.from(context);
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    /**
     * Reuses convertView when one is given and otherwise inflates without attaching to parent;
     * either way the text is set on every call, and a layout whose root is not a TextView fails
     * the cast here.
     */
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(itemResourceId, parent, false);
        }
        ((TextView) convertView).setText(getItemText(index));
        return convertView;
    }
}
