/*
 * Shows service packages, writing each package's detail text into the name view of its row.
 */
package com.melnovex.app.cdat.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnovex.app.cdat.R;
import com.melnovex.doctor.lib.base.bean.entity.ServicePackage;

import java.util.List;

public class ServicePackageAdapter extends BaseQuickAdapter<ServicePackage> {

    /**
     * Takes its data list from the caller, unlike the adapters here that start from an empty list.
     */
    public ServicePackageAdapter( List<ServicePackage> data) {
        super(R.layout.item_service, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ServicePackage servicePackage) {
        baseViewHolder.setText(R.id.tv_service_name, servicePackage.getSvpackageDetail());
    }
}
