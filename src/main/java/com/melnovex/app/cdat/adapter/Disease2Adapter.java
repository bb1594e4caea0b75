/*
 * Lists Disease2 items by ill name as single-choice rows. lastPos marks the picked row and convert
 * sets the selected state on it. A tap calls selectItem and then passes the disease to the
 * OnDiseaseSelectedListener given in the constructor, and reset clears the pick from outside.
 */
package com.melnovex.app.cdat.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnovex.app.cdat.R;
import com.melnovex.app.cdat.activity.SuspectedDiagnosisActivity;
import com.melnovex.doctor.lib.base.bean.entity.Disease2;

import java.util.ArrayList;

public class Disease2Adapter extends BaseQuickAdapter<Disease2> {
    public OnItemClickListener onItemClickListener;
    SuspectedDiagnosisActivity.OnDiseaseSelectedListener<Disease2> listener;
    /**
     * -1 means no row is picked.
     */
    private int lastPos = -1;


    public Disease2Adapter(SuspectedDiagnosisActivity.OnDiseaseSelectedListener<Disease2> listener) {
        super(R.layout.item_diease2, new ArrayList<Disease2>());
        this.listener = listener;
    }

    private void selectItem(int position) {
        if (lastPos != position) {
            // notifyItemChanged only schedules a rebind, so setting lastPos after it still lets
            // convert see the new pick.
            Disease2Adapter.this.notifyItemChanged(position);
            if (lastPos != -1) {
                Disease2Adapter.this.notifyItemChanged(lastPos);
            }
            lastPos = position;
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final Disease2 disease) {
        baseViewHolder.setText(R.id.cb_check, disease.getIllName());
        baseViewHolder.itemView.setSelected(lastPos == baseViewHolder.getLayoutPosition());
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectItem(baseViewHolder.getLayoutPosition());
                // Called on every tap, including a tap on the row already picked, and needs a
                // non-null listener.
                listener.onDiseaseSelected(disease);
            }
        });
    }


    public void reset() {
        int previousPos = lastPos;
        lastPos = -1;
        // Redraws only the previously picked row, which now binds as unselected.
        Disease2Adapter.this.notifyItemChanged(previousPos);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
