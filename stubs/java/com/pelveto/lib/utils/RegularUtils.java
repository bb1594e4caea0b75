// Stand-in for the maker's com.pelveto.lib.utils.RegularUtils, written from the app's callers.
package com.pelveto.lib.utils;

public class RegularUtils {

    private static final String ID_18 = "[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[0-9Xx]";
    private static final String ID_15 = "[1-9]\\d{7}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}";
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /** Chinese resident ID: 18 digits with a valid check digit, or the old 15-digit form. */
    public static boolean isIDCard(String id) {
        if (id == null) {
            return false;
        }
        if (id.matches(ID_15)) {
            return true;
        }
        if (!id.matches(ID_18)) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        return Character.toUpperCase(id.charAt(17)) == CHECK_CODES.charAt(sum % 11);
    }
}
