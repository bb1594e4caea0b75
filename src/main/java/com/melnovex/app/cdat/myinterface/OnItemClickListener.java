/*
 * A callback that reports only the clicked item's position in a list.
 */
package com.melnovex.app.cdat.myinterface;

public interface OnItemClickListener {
    void onItemClick(int position);
}
