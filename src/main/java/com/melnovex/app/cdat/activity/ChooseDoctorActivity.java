/*
 * Shows a tabbed pager for choosing a doctor for a transfer order. The SaveTransferOrder read from
 * the launching intent goes to the pager adapter and is also forwarded unchanged to the doctor
 * search screen. The header's right search icon opens that search screen.
 */
package com.melnovex.app.cdat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.melnovex.app.cdat.R;
import com.melnovex.app.cdat.adapter.ChooseDoctorMainAdapter;
import com.melnovex.doctor.lib.base.bean.entity.SaveTransferOrder;
import com.pelveto.lib.base.RxLifeActivity;
import com.pelveto.lib.base.widget.HeadBar;
import com.pelveto.lib.base.widget.PagerSlidingTabStrip;

public class ChooseDoctorActivity extends RxLifeActivity {


    ViewPager pager;
    PagerSlidingTabStrip tab;

    HeadBar headBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_main);
        pager = findViewById(R.id.viewPager);
        tab = findViewById(R.id.tab);
        headBar = findViewById(R.id.headBar);
        // Clears the right-hand text so only the search icon shows in that slot.
        headBar.setTvRight(null);
        headBar.setRightImage(R.mipmap.search_white);
        headBar.setTitle("选择医生");
        // getParcelableExtra returns null when the launcher sent no order, and that null would
        // reach the adapter and the search screen as-is.
        SaveTransferOrder saveTransferOrder = getIntent().getParcelableExtra("saveTransferOrder");
        ChooseDoctorMainAdapter mAdapter = new ChooseDoctorMainAdapter(getSupportFragmentManager(),saveTransferOrder);
        pager.setAdapter(mAdapter);
        // The tab strip is bound after the adapter is set so it can read the adapter's pages.
        tab.setViewPager(pager);

        headBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChooseDoctorActivity.this,SearchHospitalDoctorActivity.class);
                intent.putExtra("saveTransferOrder",saveTransferOrder);
                startActivity(intent);
            }
        });
    }
}
