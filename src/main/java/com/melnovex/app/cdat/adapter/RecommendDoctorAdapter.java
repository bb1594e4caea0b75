/*
 * Binds recommended doctors into rows showing avatar, name, department with title, workplace
 * hospital and sex, starting from an empty list that callers fill through the base adapter. A tap
 * on a row passes the doctor and its adapter position to the listener set through
 * setOnItemClickListener, so that listener needs to be set before rows are tapped.
 */
package com.melnovex.app.cdat.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melnovex.app.cdat.R;
import com.melnovex.doctor.lib.base.OnItemClickListener;
import com.melnovex.doctor.lib.base.Utils;
import com.melnovex.doctor.lib.base.bean.entity.RecommendDoctor;

import java.util.ArrayList;

public class RecommendDoctorAdapter extends BaseQuickAdapter<RecommendDoctor> {

    public RecommendDoctorAdapter() {
        super(R.layout.item_choose_doctor, new ArrayList<RecommendDoctor>());
    }

    @Override
    protected void convert(final BaseViewHolder helper, final RecommendDoctor doctor) {
        SimpleDraweeView sd = helper.getView(R.id.sd_patient_pic);
        Utils.setAvatar(sd, doctor.getHeadPic(), true);
        helper.setText(R.id.tv_name, doctor.getRealName());
        TextView tvDept = helper.getView(R.id.tv_dept);
        // Department and title share one line separated by a full-width bar, for example a
        // department name, then ｜, then a title name, with an icon drawn on the left.
        tvDept.setText(doctor.getDeptid1Name() + "｜" + doctor.getTitleName());
        tvDept.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.gangwei, 0, 0, 0);
        TextView tvHospital = helper.getView(R.id.tv_hospital);
        tvHospital.setText(doctor.getUserHspWorkName());
        tvHospital.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.yiyuan, 0, 0, 0);
        CheckBox cbSex = helper.getView(R.id.iv_sex);
        // The boolean passed for sex is true only when the sex code equals 1.
        Utils.setSex(cbSex, 1 == doctor.getSex());
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition is read at click time, so it reflects any moves since the row
                // was bound.
                onItemClickListener.onItemClick(doctor, helper.getAdapterPosition());
            }
        });
    }

    OnItemClickListener<RecommendDoctor> onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener<RecommendDoctor> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
