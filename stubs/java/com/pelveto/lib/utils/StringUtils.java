// Stand-in for the maker's com.pelveto.lib.utils.StringUtils, written from the app's callers.
package com.pelveto.lib.utils;

import java.util.List;

public class StringUtils {

    /** Joins the items with the separator between them: ["a","b"] and "&&&" give "a&&&b". */
    public static String convertList2String(List<String> list, String separator) {
        StringBuilder sb = new StringBuilder();
        for (String s : list) {
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(s);
        }
        return sb.toString();
    }
}
