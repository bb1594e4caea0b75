/*
 * Shows each department's name as a white row of the item_text layout, and reports a tapped row's
 * department and current layout position to the listener given through setOnItemClickListener.
 */
package com.melnovex.app.cdat.adapter;

import android.graphics.Color;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnovex.app.cdat.R;
import com.melnovex.doctor.lib.base.OnItemClickListener;
import com.melnovex.doctor.lib.base.bean.entity.Dept;

import java.util.ArrayList;

public class AllDeptAdapter extends BaseQuickAdapter<Dept> {

    OnItemClickListener<Dept> mOnItemClickListener;

    public AllDeptAdapter() {
        super(R.layout.item_text, new ArrayList<Dept>());
    }

    @Override
    protected void convert(final BaseViewHolder helper, final Dept dept) {
        helper.setText(R.id.tv_text, dept.getDeptName())
                .setBackgroundColor(R.id.tv_text, Color.WHITE);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not at bind time, so it stays right after
                // rows move. The listener has no null check, so it must be set before any tap.
                mOnItemClickListener.onItemClick(dept, helper.getLayoutPosition());
            }
        });

    }

    public void setOnItemClickListener(OnItemClickListener<Dept> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
