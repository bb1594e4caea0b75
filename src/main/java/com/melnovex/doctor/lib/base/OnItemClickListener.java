/*
 * A click callback that passes both the clicked item and its position.
 */
package com.melnovex.doctor.lib.base;

public interface OnItemClickListener<T> {
    void onItemClick(T item, int position);
}
