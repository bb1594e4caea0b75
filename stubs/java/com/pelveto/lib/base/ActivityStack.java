// Stand-in for the maker's com.pelveto.lib.base.ActivityStack, written from the app's callers:
// keeps every live BaseActivity and finishes those of given classes.
package com.pelveto.lib.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActivityStack {

    private static final ActivityStack INSTANCE = new ActivityStack();

    private final List<Activity> mActivities = new ArrayList<>();

    public static ActivityStack instance() {
        return INSTANCE;
    }

    void push(Activity activity) {
        mActivities.add(activity);
    }

    void remove(Activity activity) {
        mActivities.remove(activity);
    }

    /** Finishes every live activity whose class is one of the given classes. */
    public void popOutAndFinishSpecifiedActivity(Class<?>... classes) {
        List<Class<?>> list = Arrays.asList(classes);
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (list.contains(activity.getClass())) {
                mActivities.remove(activity);
                activity.finish();
            }
        }
    }
}
