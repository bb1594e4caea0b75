/*
 * Hosts the reception home screen: a ViewPager filled by ReceiveMainAdapter, with a tab strip
 * bound to it and a header button that opens the reception history list. An optional "index" extra
 * picks the starting page.
 */
package com.melnovex.app.cdat.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.melnovex.app.cdat.R;
import com.melnovex.app.cdat.adapter.ReceiveMainAdapter;
import com.pelveto.lib.base.RxLifeActivity;
import com.pelveto.lib.base.widget.HeadBar;
import com.pelveto.lib.base.widget.PagerSlidingTabStrip;

/**
 * 接诊首页
 *
 */
public class ReceiveMainActivity extends RxLifeActivity {
    ViewPager pager;
    PagerSlidingTabStrip tab;
    HeadBar headBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_main);

        pager =findViewById(R.id.viewPager);
        tab = findViewById(R.id.tab);
        headBar = findViewById(R.id.headBar);

        headBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(ReceiveHistoryActivity.class);
            }
        });
        ReceiveMainAdapter mAdapter = new ReceiveMainAdapter(getSupportFragmentManager());
        pager.setAdapter(mAdapter);
        // Bound after setAdapter, so the pager already has its adapter when the strip attaches.
        tab.setViewPager(pager);

        // Only "1" and "2" move the pager; "0", a missing or empty extra, or any other value
        // leaves it on page 0, the ViewPager default.
        String index = getIntent().getStringExtra("index");
        if (!TextUtils.isEmpty(index)){
            switch (index){
                case "0":
                    break;
                case "1":
                    pager.setCurrentItem(1);
                    break;
                case "2":
                    pager.setCurrentItem(2);
                    break;
            }
        }
    }
}
