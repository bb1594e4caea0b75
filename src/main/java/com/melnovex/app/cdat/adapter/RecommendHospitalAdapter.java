/*
 * Binds recommended hospitals into rows of name, department, address and photo, starting from an
 * empty list. Tapping a row hands the whole RecommendHospital to the OnChooseListener, so the
 * receiver gets the item itself rather than a position.
 */
package com.melnovex.app.cdat.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melnovex.app.cdat.R;
import com.melnovex.doctor.lib.base.Utils;
import com.melnovex.doctor.lib.base.bean.entity.RecommendHospital;

import java.util.ArrayList;

public class RecommendHospitalAdapter extends BaseQuickAdapter<RecommendHospital> {

    public RecommendHospitalAdapter() {
        super(R.layout.item_recommend_hospital, new ArrayList<RecommendHospital>());
    }

    @Override
    protected void convert(BaseViewHolder helper, final RecommendHospital hospital) {
        // The address is prefixed with the label 地址： (address), and the same view then gets a
        // location icon on its left.
        helper.setText(R.id.tv_hospital, hospital.getName())
                .setText(R.id.tv_dept, hospital.getDeptName())
                .setText(R.id.tv_address, "地址：" + hospital.getAddress());
        TextView address = helper.getView(R.id.tv_address);
        address.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.position, 0, 0, 0);
        SimpleDraweeView view = helper.getView(R.id.sd_patient_pic);
        Utils.setAvatar(view, hospital.getPhotoUrl());
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The hospital here is the one bound at bind time; rebinding the holder replaces
                // this listener with one for the new item.
                onChooseListener.onChoose(hospital);
            }
        });
    }

    public OnChooseListener onChooseListener;

    public void setOnChooseListener(OnChooseListener onChooseListener) {
        this.onChooseListener = onChooseListener;
    }

    public interface OnChooseListener {
        void onChoose(RecommendHospital hospital);
    }
}
