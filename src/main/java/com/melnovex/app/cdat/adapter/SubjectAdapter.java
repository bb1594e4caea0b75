/*
 * Shows subject names as a single-choice list: the row at lastPos is drawn in color_style and
 * every other row in color_33. The list starts with a 全部学科 (all subjects) entry at index 0, which
 * the initial lastPos of 0 selects. Taps go through selectItem, which refreshes the old and new
 * rows and then tells the listener, so a listener must be set before any tap.
 */
package com.melnovex.app.cdat.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnovex.app.cdat.R;
import com.melnovex.doctor.lib.base.bean.entity.SubjectDirection;

import java.util.ArrayList;

public class SubjectAdapter extends BaseQuickAdapter<SubjectDirection> {
    SparseArray<Boolean> sparseArray = new SparseArray<>();
    /**
     * Index of the highlighted row; it starts at 0, the 全部学科 entry.
     */
    int lastPos = 0;
    Context context;
    public SubjectAdapter(Context context) {
        super(R.layout.lay_textview, new ArrayList<SubjectDirection>());
        // Inserted at index 0 of the initial list and marked with true in its constructor.
        getData().add(0,new SubjectDirection("全部学科",true));
        this.context = context;
    }

    public void setOnItemClickListener(OnItemSelectListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    OnItemSelectListener onItemClickListener;

    public interface OnItemSelectListener {

        void onItemClick(int position);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SubjectDirection subject) {
        baseViewHolder.setText(R.id.tv_name, subject.getSubjectName());
        TextView tvName = baseViewHolder.getView(R.id.tv_name);
        // Captured at bind time, so a click passes the row's position as of its last bind.
        final int position = baseViewHolder.getLayoutPosition();
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectItem(position);
            }
        });
        // With lastPos 2, only the row bound at position 2 gets color_style; all others get
        // color_33.
        tvName.setTextColor(context.getResources().getColor(lastPos == position ? R.color.color_style : R.color.color_33));

    }

    /**
     * Calls the listener on every selection, including a repeat tap on the row that is already
     * selected.
     */
    public void selectItem(final int position) {
        if (lastPos != position) {
            // refresh the previously selected item before moving the selection
            notifyItemChanged(lastPos);
            lastPos = position;
            notifyItemChanged(position);
            onItemClickListener.onItemClick(position);
        }else {
            lastPos = position;
            notifyItemChanged(lastPos);
            notifyItemChanged(position);
            onItemClickListener.onItemClick(position);
        }
    }
}
