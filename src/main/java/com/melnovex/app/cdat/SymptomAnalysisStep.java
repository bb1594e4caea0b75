/*
 * Callbacks that let the symptom-analysis steps go back to step one or two, or forward using a
 * supplied FragmentTransaction.
 */
package com.melnovex.app.cdat;

import android.support.v4.app.FragmentTransaction;

/**
 * 症状分析步骤联动接口
 */

public interface SymptomAnalysisStep {

    void backToStep1();

    void backToStep2();

    void toStep2(FragmentTransaction transaction);

    void toStep3(FragmentTransaction transaction,boolean isWest);



}
