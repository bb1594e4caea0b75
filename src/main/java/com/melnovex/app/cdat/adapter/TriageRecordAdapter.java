/*
 * Binds Triage records to rows. Name, insurance type, age and suspected diagnosis fall back to
 * placeholder text when empty, while the date is shown unchanged. The constructor's showLabel flag
 * chooses between the label suggestion with the avatar and the raw suggestion with the photo. Taps
 * are reported as a layout position through the adapter's own listener interface rather than the
 * shared library one.
 */
package com.melnovex.app.cdat.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melnovex.app.cdat.R;
import com.melnovex.doctor.lib.base.Utils;
import com.melnovex.doctor.lib.base.bean.entity.Triage;

import java.util.ArrayList;

public class TriageRecordAdapter extends BaseQuickAdapter<Triage> {

    OnItemClickListener onItemClickListener;
    boolean showLabel;

    public TriageRecordAdapter(boolean showLabel) {
        super(R.layout.item_triage_record, new ArrayList<Triage>());
        this.showLabel = showLabel;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Only the position is delivered, so receivers must map it back to a Triage themselves.
     */
    public interface OnItemClickListener{
        void onItemClick(int pos);
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, Triage triage) {

        // The patient name gets the same placeholder as the age when empty, unlike the referral
        // list, which shows its name without a fallback.
        baseViewHolder.setText(R.id.tv_name, TextUtils.isEmpty(triage.getPatientName()) ?"暂未填写":triage.getPatientName())
                .setText(R.id.type, TextUtils.isEmpty(triage.getMedicalType()) ?"医保类型：暂未填写":"医保类型："+triage.getMedicalType())
                .setText(R.id.tv_age,TextUtils.isEmpty(triage.getPatientAge()) ?"暂未填写":triage.getPatientAge()+"岁")
                .setText(R.id.tv_suspect,TextUtils.isEmpty(triage.getSuspectedDiag())? "疑似诊断：暂未填写":"疑似诊断："+triage.getSuspectedDiag())
                .setText(R.id.tv_date,triage.getTriageDate());
        // In both branches the suggestion falls back to a placeholder when empty. Only the source
        // getter and the image field differ.
        if (showLabel){
            baseViewHolder.setText(R.id.tv_advice,TextUtils.isEmpty(triage.getTriageSuggestLabel()) ? "就诊建议：暂未填写" :"就诊建议："+ triage.getTriageSuggestLabel());
            SimpleDraweeView simpleDraweeView= baseViewHolder.getView(R.id.sd_patient_pic);
            Utils.setAvatar(simpleDraweeView,triage.getAvatar());
        }else {
            baseViewHolder.setText(R.id.tv_advice,TextUtils.isEmpty(triage.getTriageSuggest())? "就诊建议：暂未填写":"就诊建议："+ triage.getTriageSuggest());
            SimpleDraweeView simpleDraweeView= baseViewHolder.getView(R.id.sd_patient_pic);
            Utils.setAvatar(simpleDraweeView,triage.getPhoto());
        }

        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time so it stays current after rebinding. The
                // listener is called directly, so it must be set before any row is tapped.
                onItemClickListener.onItemClick(baseViewHolder.getLayoutPosition());
            }
        });


        CheckBox checkBox= baseViewHolder.getView(R.id.iv_sex);
        // Sex display is handed to the shared Utils helper, the same call the referral list uses.
        Utils.setSex(checkBox,triage.getSex());
    }
}
