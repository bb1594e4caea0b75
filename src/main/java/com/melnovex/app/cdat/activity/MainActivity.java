/*
 * Main screen with two header tabs, start triage and triage records. Each tab click swaps a new
 * fragment into fl_triga. The "flag" extra, true by default, picks which tab opens first.
 * FinishTriageActivity sends false to land on the records tab.
 */
package com.melnovex.app.cdat.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.melnovex.app.cdat.R;
import com.melnovex.app.cdat.fragment.StartTriageFragment;
import com.melnovex.app.cdat.fragment.TriageRecordFragment;
import com.pelveto.lib.base.BaseActivity;
import com.pelveto.lib.base.widget.HeadBar;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    HeadBar headBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        headBar = findView(R.id.headBar);
        // setCenterLayout's returned view is cast directly, so the root of lay_head_tab must be a
        // RadioGroup.
        RadioGroup radioGroup = (RadioGroup) headBar.setCenterLayout(R.layout.lay_head_tab);
        View rb_left = radioGroup.findViewById(R.id.rb_left);
        View rb_right = radioGroup.findViewById(R.id.rb_right);
        rb_left.setOnClickListener(this);
        rb_right.setOnClickListener(this);
        boolean flag = getIntent().getBooleanExtra("flag", true);
        // performClick runs onClick, so the first fragment is loaded the same way a tap would load
        // it.
        if (flag) {
            rb_left.performClick();
        } else {
            rb_right.performClick();
        }
    }

    @Override
    public void onClick(View v) {
        Fragment fragment = null;
        switch (v.getId()) {
            case R.id.rb_left:
                // The header's right-hand text is shown only on the start triage tab and hidden on
                // the records tab.
                headBar.showRightText(true);
                fragment = new StartTriageFragment();
                break;
            case R.id.rb_right:
                headBar.showRightText(false);
                fragment = new TriageRecordFragment();
                break;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Each click builds a new fragment instance, which replaces whatever fl_triga holds.
        // commit schedules the change rather than running it at once.
        fragmentTransaction.replace(R.id.fl_triga, fragment).commit();
    }
}
