/*
 * Builds the three tabs of the referral history pager, each a ReferralHistoryFragment told its
 * status code through arguments; titles and status codes line up by index, and the tab count comes
 * from the length of title.
 */
package com.melnovex.app.cdat.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melnovex.app.cdat.fragment.ReferralHistoryFragment;

public class ReferralHistoryMainAdapter extends FragmentPagerAdapter {
    private ReferralHistoryFragment referralHistoryFragment;
    String[] title={"待确认", " 待就诊","已就诊"};

    /**
     * Position 0 maps to "04" under 待确认 (to be confirmed), position 1 to "01" and position 2 to
     * "02".
     */
    String[] status={"04","01","02"};
    public ReferralHistoryMainAdapter(FragmentManager fm) {
        super(fm);

    }

    @Override
    public Fragment getItem(int position) {

            // FragmentPagerAdapter calls getItem only when no fragment for that position is
            // already in the FragmentManager, so a new fragment is made just in that case.
            referralHistoryFragment = new ReferralHistoryFragment();

            Bundle bundle = new Bundle();
            bundle.putString("status", status[position]);
            referralHistoryFragment.setArguments(bundle);

        return referralHistoryFragment;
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
