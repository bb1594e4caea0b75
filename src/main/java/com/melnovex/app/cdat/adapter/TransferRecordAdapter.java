/*
 * Binds each Referral to a row that shows name, date, age, insurance type and referral disease.
 * Empty fields get a prefix plus placeholder text. The constructor starts with an empty list, and
 * the base class calls convert for each row it binds.
 */
package com.melnovex.app.cdat.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melnovex.app.cdat.R;
import com.melnovex.doctor.lib.base.OnItemClickListener;
import com.melnovex.doctor.lib.base.Utils;
import com.melnovex.doctor.lib.base.bean.entity.Referral;

import java.util.ArrayList;

/**
 * Lists referrals, starting empty. The showLabel value picks which fields fill the status, the advice
 * and the avatar.
 */
public class TransferRecordAdapter extends BaseQuickAdapter<Referral> {

    OnItemClickListener<Referral> onItemClickListener;
    /**
     * Fixed at construction. When true, the row reads the label getters and the avatar field. When
     * false, it reads the raw status and suggestion values and the photo field.
     */
    boolean showLabel;

    public TransferRecordAdapter(boolean showLabel) {
        super(R.layout.item_transfer_record, new ArrayList<Referral>());
        this.showLabel =showLabel;
    }

    public void setOnItemClickListener(OnItemClickListener<Referral> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final Referral item) {
        // Age gets its suffix only when present, so an empty age shows the placeholder alone
        // rather than placeholder plus suffix.
        holder.setText(R.id.tv_name,item.getPatientName())
                .setText(R.id.tv_date,item.getReferralDate())
                .setText(R.id.tv_age, TextUtils.isEmpty(item.getPatientAge())?"暂未填写":item.getPatientAge()+"岁")
                .setText(R.id.type, TextUtils.isEmpty(item.getMedicalType())?"医保类型：暂未填写":"医保类型："+item.getMedicalType())
                .setText(R.id.tv_suspect, TextUtils.isEmpty(item.getReferralDiagName())?"转诊疾病：暂未填写":"转诊疾病："+item.getReferralDiagName());

        SimpleDraweeView simpleDraweeView= holder.getView(R.id.sd_patient_pic);
        CheckBox cb_sex = holder.getView(R.id.iv_sex);

        Utils.setSex(cb_sex,item.getSex());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes both the bound item and the position read at click time. The listener is
                // called directly, so it must be set before any row is tapped.
                onItemClickListener.onItemClick(item,holder.getLayoutPosition());
            }
        });
        if (showLabel){
            // Unlike the advice line, the status has no empty-value fallback, so an empty label
            // shows only the prefix.
            holder.setText(R.id.tv_status,"转诊单状态："+item.getReferralStatusLabel());
            holder.setText(R.id.tv_advice, TextUtils.isEmpty(item.getReferralSuggestLabel())?"就诊建议：暂未填写":"就诊建议："+item.getReferralSuggestLabel());
            // The third argument is true only when the raw suggestion code equals "3". The other
            // branch uses the two-argument form and never passes this flag.
            Utils.setAvatar(simpleDraweeView,item.getAvatar(), TextUtils.equals("3",item.getReferralSuggest()));
        }else {
            holder.setText(R.id.tv_status,"转诊单状态："+item.getReferralStatus());
            holder.setText(R.id.tv_advice, TextUtils.isEmpty(item.getReferralSuggest())?"就诊建议：暂未填写":"就诊建议："+item.getReferralSuggest());
            Utils.setAvatar(simpleDraweeView,item.getPhoto());
        }
    }
}
