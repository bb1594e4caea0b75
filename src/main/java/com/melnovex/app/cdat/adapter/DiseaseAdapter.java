/*
 * Lists Disease items by suspected-diagnosis name as single-choice rows. The picked row is kept in
 * currentPos and marked selected in convert, and each tapped disease goes to the listener from the
 * constructor. reset clears the pick.
 */
package com.melnovex.app.cdat.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnovex.app.cdat.R;
import com.melnovex.app.cdat.activity.SuspectedDiagnosisActivity;
import com.melnovex.doctor.lib.base.bean.entity.Disease;

import java.util.ArrayList;

public class DiseaseAdapter extends BaseQuickAdapter<Disease> {
    public OnItemClickListener onItemClickListener;
    SuspectedDiagnosisActivity.OnDiseaseSelectedListener listener;
    /**
     * -1 stands for no row picked, and reset sets it back to -1.
     */
    private int currentPos = -1;


    public DiseaseAdapter(SuspectedDiagnosisActivity.OnDiseaseSelectedListener listener) {
        super(R.layout.item_diease, new ArrayList<Disease>());
        this.listener = listener;
    }

    private void selectItem(int position) {
        if (currentPos != position) {
            // Example: with currentPos 3, a tap on row 5 sets currentPos to 5 and redraws rows 5
            // and 3; from -1, only the tapped row is redrawn.
            int lastPos = currentPos;
            currentPos = position;
            DiseaseAdapter.this.notifyItemChanged(currentPos);
            if (lastPos != -1) {
                DiseaseAdapter.this.notifyItemChanged(lastPos);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final Disease disease) {
        baseViewHolder.setText(R.id.cb_check, disease.getSusptDiagnsName());
        baseViewHolder.itemView.setSelected(currentPos == baseViewHolder.getLayoutPosition());
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectItem(baseViewHolder.getLayoutPosition());
                // Runs on every tap, even a repeat tap on the picked row, and the listener must
                // not be null.
                listener.onDiseaseSelected(disease);
            }
        });
    }


    public void reset() {
        int lastPos = currentPos;
        currentPos = -1;
        DiseaseAdapter.this.notifyItemChanged(lastPos);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
