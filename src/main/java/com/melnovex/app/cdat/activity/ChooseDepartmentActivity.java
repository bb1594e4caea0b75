/*
 * Lets the user pick a subject from a flow of text chips and returns the choice to the caller
 * through setResult. The list starts with a local "全部" entry at index 0. initData then appends the
 * subjects from Server.service().querySubject() and creates one chip per entry, tagging each chip
 * with its Subject. Clicking any chip returns that Subject as the "subject" extra with RESULT_OK
 * and finishes.
 */
package com.melnovex.app.cdat.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnovex.app.cdat.R;
import com.melnovex.doctor.lib.base.bean.entity.Subject;
import com.melnovex.doctor.lib.base.server.Server;
import com.pelveto.lib.base.RxLifeActivity;
import com.pelveto.lib.base.widget.FlowLayout;
import com.pelveto.lib.base.widget.HeadBar;
import com.pelveto.lib.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseDepartmentActivity extends RxLifeActivity implements View.OnClickListener {

    FlowLayout fl;
    private ArrayList<Subject> subjects;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_department);
        fl = findViewById(R.id.fl);
        initHeadBar();
        subjects=new ArrayList<>();
        subjects.add(0,new Subject("全部"));
        initData();
    }

    /** 为状态栏留出顶部边距。SDK要求在19及以上。 */
    private void initHeadBar() {
        // The right-button back handler is also registered only inside this branch, so below API
        // 19 the head bar gets no such listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            HeadBar headBar = findView(R.id.headBar);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) headBar.getLayoutParams();
            // getStatusBarHeight comes from the base class; this margin pushes the head bar below
            // the status bar.
            params.topMargin = getStatusBarHeight();
            headBar.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChooseDepartmentActivity.this.onBackPressed();
                }
            });
        }
    }

    protected boolean translucentStatusBar() {
        return true;
    }
    @Override
    protected void onStart() {
        super.onStart();
        StatusBarUtils.fitStatusBarColor(this);
    }
    private void initData(){
        subscribe(Server.service().querySubject().subscribe(new RespSubscriber<List<Subject>>(this) {
            @Override
            protected void onSuccess(List<Subject> data) {
                // Server data is appended after the "全部" entry, so the loop also builds a chip for
                // it: three server subjects produce four chips.
                subjects.addAll(data);
                for (int i = 0; i < subjects.size(); i++) {
                    // Inflating with a null parent means layout attributes on the item's root are
                    // not applied as layout params.
                    TextView view = (TextView) LayoutInflater.from(ChooseDepartmentActivity.this.getApplicationContext()).inflate(R.layout.lay_textview_item, null);
                    Subject subject = subjects.get(i);
                    view.setText(subject.getSubjectName());
                    // The tag carries the Subject so onClick can return it without keeping a
                    // separate index.
                    view.setTag(subject);
                    view.setOnClickListener(ChooseDepartmentActivity.this);
                    fl.addView(view);
                }
            }
        }));
    }
    @Override
    public void onClick(View v) {
        Intent intent=new Intent();
        // Choosing "全部" returns the Subject built only from that name, not one from the server.
        intent.putExtra("subject", (Subject) v.getTag());
        setResult(RESULT_OK, intent);
        finish();
    }
}
