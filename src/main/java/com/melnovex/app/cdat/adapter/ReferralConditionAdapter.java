/*
 * Lists referral conditions, each row showing the condition text and a visit-advice line, starting
 * from an empty list. Taps report the condition and the row's layout position to the
 * OnItemClickListener the caller sets.
 */
package com.melnovex.app.cdat.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnovex.app.cdat.R;
import com.melnovex.doctor.lib.base.OnItemClickListener;
import com.melnovex.doctor.lib.base.Utils;
import com.melnovex.doctor.lib.base.bean.entity.ReferralCondition;

import java.util.ArrayList;

public class ReferralConditionAdapter extends BaseQuickAdapter<ReferralCondition> {

    public ReferralConditionAdapter() {
        super(R.layout.lay_transfer_condition, new ArrayList<ReferralCondition>());
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ReferralCondition referralCondition) {
        helper.setText(R.id.tv_transfer_condition, referralCondition.getRefCond());
        TextView tvAdvice = helper.getView(R.id.tv_advice);
        // The advice name follows the prefix 就诊建议 (visit advice) and is written through
        // Utils.setText rather than the holder helper.
        Utils.setText(tvAdvice, "就诊建议: " + referralCondition.getRefAdviseName());
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getLayoutPosition is read on click, giving the row's position in the current
                // layout.
                onItemClickListener.onItemClick(referralCondition, helper.getLayoutPosition());
            }
        });
    }

    public OnItemClickListener<ReferralCondition> onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener<ReferralCondition> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
