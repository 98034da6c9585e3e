/*
 * Maps the two-digit month strings "01" to "12", as produced by the "MM" pattern, to Chinese month
 * names, all filled in the constructor.
 */
package mobi.torlevio.util;

import java.util.HashMap;

class MonthNames extends HashMap<String, String> {
    final DateFormatter owner;

    MonthNames(DateFormatter owner) {
        this.owner = owner;
        put("01", "一月");
        put("02", "二月");
        put("03", "三月");
        put("04", "四月");
        put("05", "五月");
        put("06", "六月");
        put("07", "七月");
        put("08", "八月");
        put("09", "九月");
        put("10", "十月");
        put("11", "十一月");
        put("12", "十二月");
    }
}
