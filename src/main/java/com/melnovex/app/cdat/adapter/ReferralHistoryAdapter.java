/*
 * Binds referral records into rows showing patient name, insurance type, age, referred disease,
 * date, visit type, avatar and sex, filling empty text fields with the placeholder 暂未填写 (not yet
 * filled in). Each row also decides whether the action button shows the label 撤销 (revoke), which
 * happens only for status "04". Taps pass the referral and its layout position to the listener
 * given by setOnItemClickListener.
 */
package com.melnovex.app.cdat.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melnovex.app.cdat.R;
import com.melnovex.doctor.lib.base.OnItemClickListener;
import com.melnovex.doctor.lib.base.Utils;
import com.melnovex.doctor.lib.base.bean.entity.Referral;

import java.util.ArrayList;

public class ReferralHistoryAdapter extends BaseQuickAdapter<Referral> {

    public ReferralHistoryAdapter() {
        super(R.layout.item_receive_record, new ArrayList<Referral>());
    }

    public void setOnItemClickListener(OnItemClickListener<Referral> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    OnItemClickListener<Referral> onItemClickListener;

    @Override
    protected void convert(final BaseViewHolder helper, final Referral referral) {
        // TextUtils.isEmpty treats null and "" alike, so both get the placeholder; an age of "45"
        // shows as 45岁, while an empty one shows only 暂未填写 with no 岁 suffix.
        helper.setText(R.id.tv_name, TextUtils.isEmpty(referral.getPatientName()) ? "暂未填写" : referral.getPatientName())
                .setText(R.id.type, TextUtils.isEmpty(referral.getMedicalType())?"医保类型：暂未填写":"医保类型："+referral.getMedicalType())
                .setText(R.id.tv_age, TextUtils.isEmpty(referral.getPatientAge()) ? "暂未填写" : referral.getPatientAge() + "岁")
                .setText(R.id.tv_suspect, TextUtils.isEmpty(referral.getReferralDiagName()) ? "转诊疾病：暂未填写" : "转诊疾病：" +referral.getReferralDiagName())
                .setText(R.id.tv_date, referral.getReferralDate());

        TextView tvAdvice = helper.getView(R.id.tv_advice);
        // Made visible on every bind; an empty treatment type shows the 暂未填写 placeholder, so a
        // recycled row keeps no earlier referral's type.
        tvAdvice.setVisibility(View.VISIBLE);
        // A non-empty type is shown as the label Utils.getTreatmentTypeLabel returns, after the
        // 就诊类型 (visit type) prefix.
        if (!TextUtils.isEmpty(referral.getTreatmentType())){
            tvAdvice.setText("就诊类型："+Utils.getTreatmentTypeLabel(referral.getTreatmentType()));
        } else {
            tvAdvice.setText("就诊类型：暂未填写");
        }
        SimpleDraweeView draweeView = helper.getView(R.id.sd_patient_pic);

        // The third argument is true only when the referral suggestion equals the string "3";
        // TextUtils.equals gives false for null.
        Utils.setAvatar(draweeView, referral.getAvatar(), TextUtils.equals("3", referral.getReferralSuggest()));

        CheckBox cb_sex = helper.getView(R.id.iv_sex);

        Utils.setSex(cb_sex, referral.getSex());

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(referral, helper.getLayoutPosition());
            }
        });

        TextView tvHistorySee = helper.getView(R.id.tv_histroy_see);

        TextView tvSee = helper.getView(R.id.tv_see);

        // The history-view label is hidden on every row but keeps its space, since INVISIBLE
        // rather than GONE is used.
        tvHistorySee.setVisibility(View.INVISIBLE);

        // Both branches set visibility, so a recycled row that showed 撤销 for a status-04 referral
        // hides it for any other status.
        if ("04".equals(referral.getReferralStatus())) {
            tvSee.setVisibility(View.VISIBLE);
            Utils.setText(tvSee, "撤销");
        }else {
            tvSee.setVisibility(View.INVISIBLE);
        }

    }

}
