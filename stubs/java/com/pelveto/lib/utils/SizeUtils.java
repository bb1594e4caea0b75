// Stand-in for the maker's com.pelveto.lib.utils.SizeUtils, written from the app's callers.
package com.pelveto.lib.utils;

import android.content.Context;

public class SizeUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
