/*
 * Turns Unix times into display strings: a single time by pattern, a start–end range that writes
 * shared leading parts once, and a day plus month-name pair. It also gives a color that shows
 * whether now lies inside a range. The helpers take seconds and multiply by 1000 before calling
 * format(), which builds a new SimpleDateFormat on each call using the default locale and time
 * zone. Each constructor call overwrites the static instance, so getInstance returns the most
 * recently built one.
 */
package mobi.torlevio.util;

import android.graphics.Color;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class DateFormatter {
    private static DateFormatter instance;

    private Map<String,String> monthNames;

    public DateFormatter() {
        instance = this;
        monthNames = new MonthNames(this);
    }

    public String format(long timestamp, String format)
    {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        // A zero or negative input formats the current time instead, so a range whose end is 0
        // shows now as its end.
        if(timestamp>0)
            return dateFormat.format(new Date(timestamp));
        else
            return  dateFormat.format(new Date(System.currentTimeMillis()));
    }
    public String formatRange(long timeFrom, long timeTo)
    {
        String year1 = format(timeFrom * 1000l,"yyyy年");
        String month1 = format(timeFrom * 1000l,"MM月");
        String day1 = format(timeFrom * 1000l,"dd日");
        String time1 = format(timeFrom * 1000l,"HH:mm");

        String year2 = format(timeTo * 1000l,"yyyy年");
        String month2 = format(timeTo * 1000l,"MM月");
        String day2 = format(timeTo * 1000l,"dd日");
        String time2 = format(timeTo * 1000l,"HH:mm");

        // Components are compared from the year down. For example, 09:00 to 17:30 on one day gives
        // year, month and day once, then " 09:00 - 17:30". An equal start and end give a single
        // time with no dash.
        if(year1.equals(year2)){
            if(month1.equals(month2)) {
                if(day1.equals(day2)) {
                    if(time1.equals(time2)){
                        return year2 + month2 + day2 + time2;
                    } else {
                        return year1 + month1 + day1 + " " + time1 + " - " + time2;
                    }
                }else{
                    return year1 + month1 + " " + day1 + time1 + " - " + day2 + time2;
                }
            }else {
                return year1 + " "+month1 + day1 + time1 +" - " + month2 + day2 + time2;
            }
        } else{
            return year1 + month1 + day1 + time1 +" - " + year2 + month2 + day2 + time2;
        }

    }

    public String[] dayAndMonth(long timestamp)
    {
        String year = format(timestamp * 1000l,"yyyy");
        String month = format(timestamp * 1000l,"MM");
        // The day has no leading zero. The two-digit "MM" value is a MonthNames key, and the month
        // name is placed above the year.
        return new String[]{format(timestamp * 1000l,"d"), monthNames.get(month)+"\n"+year};
    }

    public int statusColor(long timeFrom,long timeTo)
    {
        long now = System.currentTimeMillis();
        // Both ends are inclusive; any other moment gives black.
        if(now>=(timeFrom*1000l) && now<=(timeTo*1000l)){
            return Color.parseColor("#1d6f00");
        } else{
            return Color.BLACK;
        }
    }

    /**
     * 获取单例
     */
    public static DateFormatter getInstance() {
        if(instance==null)
            instance=new DateFormatter();
        return instance;
    }
}
