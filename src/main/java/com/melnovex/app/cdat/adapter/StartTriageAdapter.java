/*
 * Lists patients for starting triage, binding name, age, avatar, sex and phone into each row, with
 * a constructor flag deciding whether the triage label appears. Clicks report the row's layout
 * position through OnItemClickListener, but only rows bound while a listener is set get a click
 * handler, so the listener should be set before data is shown.
 */
package com.melnovex.app.cdat.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melnovex.app.cdat.R;
import com.melnovex.doctor.lib.base.Utils;
import com.melnovex.doctor.lib.base.bean.entity.Patient;

import java.util.ArrayList;

/**
 * When hideTriageLabel is true the triage label is hidden on every row.
 */
public class StartTriageAdapter extends BaseQuickAdapter<Patient> {
    /**
     * Set once in the constructor and read by convert on every bind.
     */
    private final boolean hideTriageLabel;


    public StartTriageAdapter(boolean hideTriageLabel) {
        super(R.layout.item_patient, new ArrayList<Patient>());
        this.hideTriageLabel=hideTriageLabel;
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final Patient patient) {
        // Because the flag cannot change, every row of one adapter takes the same branch.
        if (hideTriageLabel){
            baseViewHolder.getView(R.id.tv_triga).setVisibility(View.GONE);
        }else {
            baseViewHolder.getView(R.id.tv_triga).setVisibility(View.VISIBLE);
        }

        // The 岁 suffix is appended to the age, so 8 shows as 8岁.
        baseViewHolder.setText(R.id.tv_name, patient.getName())
                .setText(R.id.tv_age, patient.getAge() + "岁");


        SimpleDraweeView draweeView = baseViewHolder.getView(R.id.sd_patient_pic);
        Utils.setAvatar(draweeView, patient.getAvatar());
        // Without a listener at bind time the row gets no click handler, and it stays without one
        // until it is bound again, for example after notifyDataSetChanged.
        if (onItemClickListener != null) {
            baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(baseViewHolder.getLayoutPosition());
                }
            });
        }

        CheckBox cbsex = baseViewHolder.getView(R.id.iv_sex);

        Utils.setSex(cbsex, patient.getSex());
        TextView tvPhone = baseViewHolder.getView(R.id.tv_telephone);
        Utils.setText(tvPhone, patient.getPhone());
    }

    public OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnAvaterListener {
        void onAvaterClick(int position);
    }

    public interface OnTriageListener {
        void onTriageClick(int position);
    }
}
