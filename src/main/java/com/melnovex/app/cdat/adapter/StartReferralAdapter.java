/*
 * Lists patients for starting a referral: each row shows name, age, sex, phone and avatar, with
 * the action label fixed to 转诊 (referral). A tap anywhere on the row reports its layout position
 * to the OnTriageListener, which callers set through setOnTriageListener before rows are tapped.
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

public class StartReferralAdapter extends BaseQuickAdapter<Patient> {
    public StartReferralAdapter() {
        super(R.layout.item_patient, new ArrayList<Patient>());
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final Patient patient) {
        baseViewHolder.setText(R.id.tv_name, patient.getName())
                .setText(R.id.tv_age, patient.getAge() + "岁")
                .setText(R.id.tv_triga, "转诊");
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from getLayoutPosition when the click happens, not captured
                // at bind.
                onTriageListener.onTriageClick(baseViewHolder.getLayoutPosition());
            }
        });

        CheckBox cbsex = baseViewHolder.getView(R.id.iv_sex);
        Utils.setSex(cbsex, patient.getSex());
        TextView tvPhone = baseViewHolder.getView(R.id.tv_telephone);
        Utils.setText(tvPhone, patient.getPhone());

        SimpleDraweeView draweeView = baseViewHolder.getView(R.id.sd_patient_pic);
        Utils.setAvatar(draweeView, patient.getAvatar());
    }

    public OnAvatarListener onAvaterListener;

    public void setOnAvatarListener(OnAvatarListener onAvaterListener) {
        this.onAvaterListener = onAvaterListener;
    }

    public interface OnAvatarListener {
        void onAvatarClick(int position);
    }

    public OnTriageListener onTriageListener;

    public void setOnTriageListener(OnTriageListener onTriageListener) {
        this.onTriageListener = onTriageListener;
    }

    public interface OnTriageListener {
        void onTriageClick(int position);
    }
}
