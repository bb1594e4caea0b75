/*
 * Gives one pager page per Subject in titles, titled by its subject name, and picks the fragment
 * type by the referral flag. Each page is built from that subject's code and the shared
 * disease-selected listener.
 */
package com.melnovex.app.cdat.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melnovex.app.cdat.activity.SuspectedDiagnosisActivity;
import com.melnovex.app.cdat.fragment.Disease2Fragment;
import com.melnovex.app.cdat.fragment.DiseaseFragment;
import com.melnovex.doctor.lib.base.bean.entity.Subject;

import java.util.ArrayList;

public class DepartmentListPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Subject> titles;
    SuspectedDiagnosisActivity.OnDiseaseSelectedListener listener;
    String sign;
    String mainSymptom;
    boolean referral;

    public DepartmentListPagerAdapter(FragmentManager fm, String sign, String mainSymptom, ArrayList<Subject> titles, SuspectedDiagnosisActivity.OnDiseaseSelectedListener listener, boolean isReferral) {
        super(fm);
        this.sign = sign;
        this.mainSymptom = mainSymptom;
        this.titles = titles;
        this.listener = listener;
        this.referral = isReferral;
    }


    @Override
    public Fragment getItem(int position) {
        // With referral true the page is a Disease2Fragment that takes only the code and the
        // listener; otherwise it is a DiseaseFragment that also takes mainSymptom, sign and the
        // flag, which is then always false.
        return referral ? Disease2Fragment.newInstance(titles.get(position).getSubjectCode(), listener) : DiseaseFragment.newInstance(titles.get(position).getSubjectCode(), mainSymptom, sign, referral, listener);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position).getSubjectName();
    }

    public void setOnDiseaseSelectedListener(SuspectedDiagnosisActivity.OnDiseaseSelectedListener listener) {
        // Only getItem calls made after this receive the new listener.
        this.listener = listener;
    }
}
