/*
 * Backs a two-page pager for choosing a hospital: page 0 gets the recommended-hospital fragment
 * and page 1 the all-hospitals fragment, both built from the shared SaveTransferOrder, while the
 * page count and titles come from the titles array.
 */
package com.melnovex.app.cdat.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melnovex.app.cdat.fragment.AllHospitalFragment;
import com.melnovex.app.cdat.fragment.RecommendHospitalFragment;
import com.melnovex.doctor.lib.base.bean.entity.SaveTransferOrder;

public class ChooseHospitalAdapter extends FragmentPagerAdapter {
    String[] titles = {"推荐医院", "全部医院"};
    SaveTransferOrder saveTransferOrder;

    public ChooseHospitalAdapter(FragmentManager fm, SaveTransferOrder saveTransferOrder) {
        super(fm);
        this.saveTransferOrder = saveTransferOrder;
    }

    @Override
    public Fragment getItem(int position) {
        //判断跳转的不同页面
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = RecommendHospitalFragment.newInstance(saveTransferOrder);
                break;
            case 1:
                fragment = AllHospitalFragment.newInstance(saveTransferOrder);
                break;
        }
        // Null only for positions outside 0 and 1, which a getCount of 2 keeps the pager from
        // asking for.
        return fragment;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
