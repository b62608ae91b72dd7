/*
 * Formats epoch milliseconds with a pattern, and counts calendar days between two dates in the
 * device's standard time zone.
 */
package cn.com.valrerix.gamemaster.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {
    public static String formatTime(final long time, final String pattern) {
        // Locale.US keeps month names and digits the same whatever the device locale is.
        SimpleDateFormat formater = new SimpleDateFormat(pattern, Locale.US);
        Date date = new Date(time);
        String str = null;
        try {
            str = formater.format(date);
        } catch (Exception e) {
        }
        return str;
    }

    /**
     * 计算两个日期之间的天数 日期相同时间不相同相减会有时差
     */
    public static long daysBetween(Date date1, Date date2) {
        // The raw offset moves UTC millis into local standard time, so dividing by 86400000 (ms
        // per day) splits days at local midnight. Example: at UTC+8, local 23:00 and the next
        // day's 01:00 give 1, and the result is positive when date1 is later.
        int rawOffset = Calendar.getInstance().getTimeZone().getRawOffset();
        long time1 = date1.getTime()
                        + rawOffset;
        long time2 = date2.getTime()
                        + rawOffset;
        return time1 / 86400000 - time2 / 86400000;
    }
}
