/*
 * Shows each ReceiptDoctor as a row with name, department, title, hospital and avatar photo, and
 * reports a tapped row's adapter position to the listener set through setOnItemClickListener.
 */
package com.melnovex.app.cdat.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melnovex.app.cdat.R;
import com.melnovex.app.cdat.myinterface.OnItemClickListener;
import com.melnovex.doctor.lib.base.Utils;
import com.melnovex.doctor.lib.base.bean.entity.ReceiptDoctor;

import java.util.ArrayList;

public class DoctorAdapter extends BaseQuickAdapter<ReceiptDoctor> {
    /**
     * Read at click time, so it may be set after rows are bound.
     */
    OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public DoctorAdapter() {
        super(R.layout.item_doctor, new ArrayList<ReceiptDoctor>());
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, ReceiptDoctor receiptDoctor) {
        baseViewHolder.setText(R.id.tv_doctor_name, receiptDoctor.getName())
                .setText(R.id.tv_dept, receiptDoctor.getDeptName())
                .setText(R.id.tv_profession, receiptDoctor.getProfTitle())
                .setText(R.id.tv_hospital, receiptDoctor.getHospitalName());
        SimpleDraweeView simpleDraweeView = baseViewHolder.getView(R.id.sd_doctor);
        Utils.setAvatar(simpleDraweeView, receiptDoctor.getPhotoUrl());
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at click time and is RecyclerView.NO_POSITION (-1)
                // while the row's data change is still pending. The listener has no null check, so
                // it must be set before a tap.
                onItemClickListener.onItemClick(baseViewHolder.getAdapterPosition());
            }
        });
    }


}
