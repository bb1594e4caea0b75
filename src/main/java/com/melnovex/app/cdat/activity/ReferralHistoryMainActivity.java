/*
 * Shows referral history as a paged set of tabs, with the tab strip bound to the pager and a
 * search icon in the head bar that opens the history search screen. The optional "flag" extra
 * chooses which page is shown first.
 */
package com.melnovex.app.cdat.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.melnovex.app.cdat.R;
import com.melnovex.app.cdat.adapter.ReferralHistoryMainAdapter;
import com.pelveto.lib.base.RxLifeActivity;
import com.pelveto.lib.base.widget.HeadBar;
import com.pelveto.lib.base.widget.PagerSlidingTabStrip;

/**
 * 转诊历史
 */
public class ReferralHistoryMainActivity extends RxLifeActivity {
    ViewPager pager;

    PagerSlidingTabStrip tab;

    HeadBar headBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_main);
        String flag = getIntent().getStringExtra("flag");
        pager = findViewById(R.id.viewPager);
        tab = findViewById(R.id.tab);
        headBar = findViewById(R.id.headBar);
        // The right-side text is removed and replaced by the search image, so the right side acts
        // as a search button.
        headBar.setTvRight(null);
        headBar.setRightImage(R.mipmap.search_white);
        headBar.setTitle("转诊历史");


        ReferralHistoryMainAdapter mAdapter = new ReferralHistoryMainAdapter(getSupportFragmentManager());

        pager.setAdapter(mAdapter);


        // The pager needs its adapter before the tab strip is bound to it, since the strip reads
        // its pages from the pager.
        tab.setViewPager(pager);

        headBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(SearchReferralHistoryActivity.class);
            }
        });

        // "out" opens the third page (index 2) and "1" the second (index 1). Anything else,
        // including a missing flag, keeps the first page. The literal comes first, so a null flag
        // cannot throw.
        if ("out".equals(flag)) {
            pager.setCurrentItem(2);
        } else if ("1".equals(flag)) {
            pager.setCurrentItem(1);
        }
    }

}
