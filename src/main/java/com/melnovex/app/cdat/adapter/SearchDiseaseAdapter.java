/*
 * Abstract base for disease-search lists: fixes the row layout and an empty starting list, leaves
 * convert to subclasses, and holds one position-based click listener for them to call.
 */
package com.melnovex.app.cdat.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnovex.app.cdat.R;

import java.util.ArrayList;

public abstract class SearchDiseaseAdapter<T> extends BaseQuickAdapter<T> {


    public SearchDiseaseAdapter() {
        super(R.layout.item_search_diease, new ArrayList<T>());
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public OnItemClickListener onItemClicklistener;

    public void setOnItemClickListener(OnItemClickListener onItemClicklistener) {
        this.onItemClicklistener = onItemClicklistener;
    }
}
