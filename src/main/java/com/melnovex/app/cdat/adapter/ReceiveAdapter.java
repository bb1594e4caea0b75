/*
 * Binds each WaitReception as a patient row with name, medical type, age, referral disease, date,
 * treatment type, avatar and sex, and reports taps with the record and its layout position. The
 * type passed to the constructor chooses the mode. With "receive" the row shows an action label
 * chosen by referral status; with any other type it shows the status label in a history view.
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
import com.melnovex.doctor.lib.base.bean.entity.WaitReception;

import java.util.ArrayList;

public class ReceiveAdapter extends BaseQuickAdapter<WaitReception> {
    /**
     * Only the exact value "receive" selects the action mode; any other value, null included,
     * gives the history layout.
     */
    private String type;
    OnItemClickListener<WaitReception> onItemClickListener;

    public ReceiveAdapter(String type) {
        super(R.layout.item_receive_record, new ArrayList<WaitReception>());
        this.type = type;
    }

    public void setOnItemClickListener(OnItemClickListener<WaitReception> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final WaitReception waitReception) {
        // An empty or null field shows the placeholder 暂未填写, keeping the 医保类型： and 转诊疾病： prefixes
        // where they apply, while the date is set as it is.
        baseViewHolder.setText(R.id.tv_name, TextUtils.isEmpty(waitReception.getPatientName()) ? "暂未填写" : waitReception.getPatientName())
                .setText(R.id.type, TextUtils.isEmpty(waitReception.getMedicalType()) ? "医保类型：暂未填写" : "医保类型：" + waitReception.getMedicalType())
                .setText(R.id.tv_age, TextUtils.isEmpty(waitReception.getPatientAge()) ? "暂未填写" : waitReception.getPatientAge() + "岁")
                .setText(R.id.tv_suspect, TextUtils.isEmpty(waitReception.getReferralDiagName()) ? "转诊疾病：暂未填写" : "转诊疾病：" + waitReception.getReferralDiagName())
                .setText(R.id.tv_date, waitReception.getUpdateDate());
        TextView tvAdvice = baseViewHolder.getView(R.id.tv_advice);
        // An empty treatment type shows the 暂未填写 placeholder, so a recycled row keeps no earlier
        // record's type.
        if (!TextUtils.isEmpty(waitReception.getTreatmentType())) {
            // A non-empty type is shown through the label from Utils.getTreatmentTypeLabel.
            tvAdvice.setText("就诊类型：" + (waitReception.getTreatmentType() == null ? "暂未填写" : Utils.getTreatmentTypeLabel(waitReception.getTreatmentType())));
        } else {
            tvAdvice.setText("就诊类型：暂未填写");
        }
        SimpleDraweeView simpleDraweeView = baseViewHolder.getView(R.id.sd_patient_pic);
        // The third argument is true only when receptionSuggest equals "3"; TextUtils.equals
        // treats a null value as not equal.
        Utils.setAvatar(simpleDraweeView, waitReception.getAvatar(), TextUtils.equals("3", waitReception.getReceptionSuggest()));
        CheckBox check = baseViewHolder.getView(R.id.iv_sex);
        Utils.setSex(check, waitReception.getSex());

        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time. The listener has no null check, so it must
                // be set first.
                onItemClickListener.onItemClick(waitReception, baseViewHolder.getLayoutPosition());
            }
        });
        TextView tvHistorySee = baseViewHolder.getView(R.id.tv_histroy_see);
        TextView tvSee = baseViewHolder.getView(R.id.tv_see);
        if ("receive".equals(type)) {
            // INVISIBLE hides the history label but keeps its space in the layout.
            tvHistorySee.setVisibility(View.INVISIBLE);
            // A missing status is switched on as "null". Codes not listed hide tvSee, as it may
            // hold an earlier record's action.
            switch (String.valueOf(waitReception.getReferralStatus())) {
                // Codes 01 and 04 always show an action, 接诊 and 预约 respectively.
                case "01":
                    tvSee.setVisibility(View.VISIBLE);
                    Utils.setText(tvSee, "接诊");
                    break;
                case "02":
                    // Example: status "02" with referralMold "1" and isReferral "0" shows 回转, and
                    // any other mold or isReferral value hides the action.
                    if (TextUtils.equals("1", waitReception.getReferralMold())) {
                        if (TextUtils.equals("0", waitReception.getIsReferral())) {
                            Utils.setText(tvSee, "回转");
                            tvSee.setVisibility(View.VISIBLE);
                        } else {
                            tvSee.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        tvSee.setVisibility(View.INVISIBLE);
                    }
                    break;
                case "04":
                    tvSee.setVisibility(View.VISIBLE);
                    Utils.setText(tvSee, "预约");
                    break;
                case "06":
                    tvSee.setVisibility(View.INVISIBLE);
                    break;
                case "07":
                    tvSee.setVisibility(View.INVISIBLE);
                    break;
                default:
                    tvSee.setVisibility(View.INVISIBLE);
                    break;
            }
        } else {//历史记录
            // Each mode sets the visibility of both views, so a recycled row never keeps the other
            // mode's state.
            tvSee.setVisibility(View.INVISIBLE);
            tvHistorySee.setVisibility(View.VISIBLE);
            Utils.setText(tvHistorySee, waitReception.getReferralStatusLabel());
        }
    }
}
