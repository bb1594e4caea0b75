// Stand-in for the app's times-square fork class CalendarPickerView2: times-square 1.6.5's CalendarPickerView as it is.
package com.squareup.timessquare;

import android.content.Context;
import android.util.AttributeSet;

public class CalendarPickerView2 extends CalendarPickerView {

    public CalendarPickerView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
