/*
 * Hosts the start-referral screen, which shows a StartReferralFragment in R.id.fl_triga with an
 * upDown argument of "1" or "2". When the login doctor's hospital type is "1", the header shows a
 * single title and the screen loads one fragment with upDown "1". Any other type gets a two-tab
 * header whose left and right buttons both go through onClick, which sets upDown and swaps in a
 * new fragment. Tapping the header's right text opens ReferralHistoryMainActivity.
 */
package com.melnovex.app.cdat.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melnovex.app.cdat.R;
import com.melnovex.app.cdat.fragment.StartReferralFragment;
import com.melnovex.doctor.lib.base.Utils;
import com.pelveto.lib.base.RxLifeActivity;
import com.pelveto.lib.base.widget.HeadBar;

/**
 * 发起转诊主页
 */
public class StartReferralMainActivity extends RxLifeActivity implements View.OnClickListener {

    HeadBar headBar;

    /**
     * Direction value handed to each fragment: "1" for the left tab or single mode, and "2" for
     * the right tab. onClick keeps the previous value for any other view id.
     */
    String upDown = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        headBar = findView(R.id.headBar);
        headBar.showRightText(true);
        headBar.setTvRight("历史");
        headBar.setRightTextColor(Color.WHITE);

        String hospitalType = Utils.getLoginDoctor().getHospitalType();
        // The constant is the receiver of equals, so a null hospital type does not throw and takes
        // the tab branch.
        if ("1".equals(hospitalType)) {
            headBar.setTitle("向上转诊");
            upDown = "1";
            StartReferralFragment startReferralFragment = new StartReferralFragment();
            Bundle bundle = new Bundle();
            bundle.putString("upDown", upDown);
            startReferralFragment.setArguments(bundle);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fl_triga, startReferralFragment).commit();
        } else {
            // The cast only works if setCenterLayout returns a RadioGroup for lay_head_tab;
            // otherwise a ClassCastException is thrown here.
            RadioGroup tabGroup = (RadioGroup) headBar.setCenterLayout(R.layout.lay_head_tab);
            RadioButton rbLeft = tabGroup.findViewById(R.id.rb_left);
            RadioButton rbRight = tabGroup.findViewById(R.id.rb_right);
            rbLeft.setText("向上转诊");
            rbRight.setText("向下转诊");
            rbLeft.setOnClickListener(this);
            rbRight.setOnClickListener(this);
            // performClick runs the listener set just above, so onClick sets upDown to "1" and
            // loads the first fragment, and this branch needs no transaction of its own.
            rbLeft.performClick();

        }

        headBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StartReferralMainActivity.this, ReferralHistoryMainActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.rb_left) {
            upDown = "1";
        } else if (id == R.id.rb_right) {
            upDown = "2";
        }
        // A new fragment is built on every tab click, and replace removes the one already in
        // fl_triga, so fragment state is not kept when switching tabs.
        StartReferralFragment startReferralFragment = new StartReferralFragment();
        Bundle bundle = new Bundle();
        bundle.putString("upDown", upDown);
        startReferralFragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fl_triga, startReferralFragment).commit();

    }

}
