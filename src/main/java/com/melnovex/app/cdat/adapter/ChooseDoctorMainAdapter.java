/*
 * Backs a two-page pager for choosing a doctor. Page 0 holds the recommended-doctor fragment and
 * page 1 the all-doctors fragment, both built from the same SaveTransferOrder, with titles taken
 * from the title array.
 */
package com.melnovex.app.cdat.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melnovex.app.cdat.fragment.ChooseAllDoctorFragment;
import com.melnovex.app.cdat.fragment.ChooseRecommendDoctorFragment;
import com.melnovex.doctor.lib.base.bean.entity.SaveTransferOrder;

public class ChooseDoctorMainAdapter extends FragmentPagerAdapter {
    String[] title = {"推荐医生", "全部医生"};
    /**
     * Shared across getItem calls; getCount keeps positions to 0 and 1, and each of these
     * overwrites the field before it is returned.
     */
    Fragment fragment;
    SaveTransferOrder saveTransferOrder;

    public ChooseDoctorMainAdapter(FragmentManager fm, SaveTransferOrder saveTransferOrder) {
        super(fm);
        this.saveTransferOrder = saveTransferOrder;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                fragment = ChooseRecommendDoctorFragment.newInstance(saveTransferOrder);
                break;
            case 1:
                fragment = ChooseAllDoctorFragment.newInstance(saveTransferOrder);
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return title.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return title[position];
    }
}
