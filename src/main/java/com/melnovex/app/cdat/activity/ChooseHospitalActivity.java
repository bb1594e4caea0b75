/*
 * Shows a tabbed pager for choosing a hospital for a transfer order. The SaveTransferOrder from
 * the launching intent goes to the pager adapter and is also passed to the hospital search screen
 * when the header's right button is tapped.
 */
package com.melnovex.app.cdat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.melnovex.app.cdat.R;
import com.melnovex.app.cdat.adapter.ChooseHospitalAdapter;
import com.melnovex.doctor.lib.base.bean.entity.SaveTransferOrder;
import com.pelveto.lib.base.RxLifeActivity;
import com.pelveto.lib.base.widget.HeadBar;
import com.pelveto.lib.base.widget.PagerSlidingTabStrip;

public class ChooseHospitalActivity extends RxLifeActivity {

  ViewPager viewPager;

  PagerSlidingTabStrip tab;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_choose_hospital);
    viewPager = findViewById(R.id.viewPager);
    tab = findViewById(R.id.tab);
    HeadBar headBar = findView(R.id.headBar);
    // Declared final so the anonymous click listener below can capture it.
    final SaveTransferOrder saveTransferOrder = getIntent().getParcelableExtra("saveTransferOrder");
    headBar.setRightClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        startActivity(
            new Intent(ChooseHospitalActivity.this, SearchHospitalActivity.class).putExtra(
                "saveTransferOrder", saveTransferOrder));
      }
    });
    // The adapter receives the same order instance the search button forwards, so both paths carry
    // identical order data.
    viewPager.setAdapter(
        new ChooseHospitalAdapter(getSupportFragmentManager(), saveTransferOrder));
    tab.setViewPager(viewPager);
  }
}
