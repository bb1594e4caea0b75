// Stand-in for Android-PickerView's WheelTime (only the app's isMorning), written from the app's callers.
package com.bigkoo.pickerview.view;

import java.util.Calendar;
import java.util.Date;

public class WheelTime {

    /** A 上午 pick comes back at 00:00, a 下午 pick at 12:00. */
    public static boolean isMorning(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.HOUR_OF_DAY) < 12;
    }
}
