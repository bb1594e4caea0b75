/*
 * Lists hospital names as rows that can be picked one at a time, marks the picked row with the
 * selected state, and passes its hospital to an OnItemSelectedListener. lastPos holds the picked
 * row. A tap on the name text calls selectItem, which schedules rebinds so that convert redraws
 * both the old and the new row.
 */
package com.melnovex.app.cdat.adapter;

import android.util.SparseBooleanArray;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnovex.app.cdat.R;
import com.melnovex.doctor.lib.base.bean.entity.Hospital;

import java.util.ArrayList;
import java.util.List;

public class AllHospitalAdapter extends BaseQuickAdapter<Hospital> {
    SparseBooleanArray states = new SparseBooleanArray();
    OnItemSelectedListener onItemSelectedListener;
    public List<String> data;
    /**
     * Starts at 0, so the first row shows as selected before any tap.
     */
    int lastPos = 0;

    private boolean mFirstBind = true;

    public AllHospitalAdapter() {
        super(R.layout.item_text, new ArrayList<Hospital>());
    }

    public boolean getItemState(int position) {
        return states.get(position, false);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Hospital hospital) {
        helper.setText(R.id.tv_text, hospital.getName())
                .setOnClickListener(R.id.tv_text, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectItem(helper.getLayoutPosition());
                        onItemSelectedListener.onItemSelected(hospital);
                    }
                });
        helper.itemView.setSelected(lastPos == helper.getLayoutPosition());
        // Runs once per adapter, on the first row bound, and fires a click on that row's view.
        if (mFirstBind) {
            helper.itemView.performClick();
            mFirstBind = false;
        }
    }


    private void selectItem(int position) {
        // A tap on the row already picked schedules no rebind, but the listener is still called.
        if (lastPos != position) {
            AllHospitalAdapter.this.notifyItemChanged(position);
            AllHospitalAdapter.this.notifyItemChanged(lastPos);
            lastPos = position;
        }
    }


    public interface OnItemSelectedListener {
        void onItemSelected(Hospital hospital);
    }
}
