/*
 * Supplies three pager tabs, each a ReceiveFragment told which status code to list through its
 * arguments; titles and status codes line up by index.
 */
package com.melnovex.app.cdat.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melnovex.app.cdat.fragment.ReceiveFragment;

public class ReceiveMainAdapter extends FragmentPagerAdapter {

    String[] title = {"待确认", " 待就诊", "已就诊"};
    private ReceiveFragment receiveFragment;
    /**
     * Indexed in step with title: position 1 gives the tab titled 待就诊 (awaiting visit) and the
     * status string "01".
     */
    String[] status = {"04", "01", "02"};

    public ReceiveMainAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on each call and handed its status in a Bundle under the key
        // "status"; the field keeps only the last one built.
        receiveFragment = new ReceiveFragment();
        Bundle bundle = new Bundle();
        bundle.putString("status", status[position]);
        receiveFragment.setArguments(bundle);
        return receiveFragment;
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
