/*
 * Renders triage conditions as checkable rows and keeps the check state apart from the data, in a
 * SparseArray keyed by row position. A tap only reports the position. The caller sets the state
 * through updateItem, which stores it and redraws, and convert reads it back on each bind.
 */
package com.melnovex.app.cdat.adapter;

import android.util.SparseArray;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnovex.app.cdat.R;
import com.melnovex.doctor.lib.base.bean.entity.TriageCondition;

import java.util.List;

public class TriageConditionAdapter extends BaseQuickAdapter<TriageCondition> {


    /**
     * Missing keys read as false, so every row starts unchecked. State follows the position, not
     * the condition, if the list changes order or size.
     */
    SparseArray<Boolean> sparseArray= new SparseArray<>();
    public OnItemClickListener onItemClickListener;


    public TriageConditionAdapter(List<TriageCondition> data) {
        super(R.layout.lay_triage_condition, data);
    }

    public interface OnItemClickListener{
        void onItemClick(int pos);
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, TriageCondition condition) {
        baseViewHolder.setText(R.id.tv_help_symptom,condition.getAccessorySymp());
        baseViewHolder.setText(R.id.tv_together,condition.getComplication());
        baseViewHolder.setText(R.id.tv_advice,condition.getTriageAdviseName());
        // The state is set on every bind because a recycled checkbox keeps whatever value its
        // previous row had.
        baseViewHolder.setChecked(R.id.cb_choose,sparseArray.get(baseViewHolder.getLayoutPosition(),false));
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(baseViewHolder.getLayoutPosition());
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void updateItem(int pos,boolean checked){
         sparseArray.put(pos,checked);
         // Redraws every row, not just pos, after storing the new value.
         notifyDataSetChanged();
    }

    public boolean getItemState(int pos){
        return sparseArray.get(pos,false);
    }
}
