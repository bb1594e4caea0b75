/*
 * Binds the doctor screen's views from fragment_doctor: two radio buttons and their group, a list,
 * a swipe-refresh layout and a line view, and sets no listeners or data on them.
 */
package com.melnovex.app.cdat.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melnovex.app.cdat.R;
import com.melnovex.app.cdat.adapter.SubjectAdapter;
import com.melnovex.doctor.lib.base.bean.entity.Subject;
import com.pelveto.lib.base.RxLifeFragment;

import java.util.ArrayList;

public class DoctorFragment extends RxLifeFragment {
    RadioButton rbSubject;
    RadioButton rbTeam;
    RadioGroup rg;
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    private ArrayList<Subject> subjects;
    private SubjectAdapter subjectAdapter;
    private View line;
    private PopupWindow popupWindow;
    /**
     * Starts at -1, below every valid list position.
     */
    int lastPosition = -1;

    @Override
    protected int layout() {
        return R.layout.fragment_doctor;
    }

    /**
     * Runs once the view exists and only binds fields; the subject list, its adapter and the popup
     * stay null here.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rbSubject = view.findViewById(R.id.rb_subject);
        rbTeam = view.findViewById(R.id.rb_team);
        rg = view.findViewById(R.id.rg);
        recyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        line = view.findViewById(R.id.line);
    }
}
