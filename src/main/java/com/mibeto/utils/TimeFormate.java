/*
 * Formats, parses and compares date-time strings for display and validation, each method building
 * its own SimpleDateFormat in the default time zone. Parse failures are printed and turned into a
 * fallback result (null, 0, or a time counted from the epoch) instead of being thrown. The check
 * methods remove separators, turn the digits into long numbers and compare them, some against the
 * current time from getTime.
 */
package com.mibeto.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeFormate {

    /**
     * 当前时间
     *
     * @param style 0 第一种样式为0：HH:mm:ss
     *              1 第二种样式为1：yyyy-MM-dd HH:mm:ss;
     *              2 第三种样式为2：yyyyMMdd
     *              3 第三种样式为3：yyyyMMddHHmmss
     *              4 第四种样式为4：HHmmss
     *              5 第五种样式为5：yyyyMMddHHmm
     *              6 第六种样式为6"yyyy-MM-dd HH:mm"
     *              7 第七种样式为"MM-dd HH:mm"
     *              8 第八种样式为"yyyy-MM-dd"
     */
    public static String getTime(int style) {
        // A style outside 0 to 8 leaves formatter null, so the format call at the end throws
        // NullPointerException.
        SimpleDateFormat formatter = null;
        Date curDate = new Date(System.currentTimeMillis());

        if (style == 0) {
            formatter = new SimpleDateFormat("HH:mm:ss");
        } else if (style == 1) {
            formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        } else if (style == 2) {
            formatter = new SimpleDateFormat("yyyyMMdd");
        } else if (style == 3) {
            formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        } else if (style == 4) {
            formatter = new SimpleDateFormat("HHmmss");
        } else if (style == 5) {
            formatter = new SimpleDateFormat("yyyyMMddHHmm");
        } else if (style == 6) {
            formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        } else if (style == 7) {
            formatter = new SimpleDateFormat("MM-dd HH:mm");
        } else if (style == 8) {
            formatter = new SimpleDateFormat("yyyy-MM-dd");
        }
        return formatter.format(curDate);
    }

    /**
     * 格式化时间显示的格式
     */
    public static String formatTime(String time) {

        // Input must use slashes and include seconds; output uses dashes without seconds. A string
        // that fails to parse returns null.
        SimpleDateFormat sd = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        SimpleDateFormat sd2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date;
        String newTime = null;
        try {
            date = sd.parse(time);
            newTime = sd2.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return newTime;
    }

    /**
     * 格式化时间显示的格式(只显示小时分钟)
     */
    public static String formatHourTime(String time) {

        // Only the time of day is returned, but the input must still carry the full date and
        // seconds to parse; on failure the result is null.
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sd2 = new SimpleDateFormat("HH:mm");
        Date date;
        String newTime = null;
        try {
            date = sd.parse(time);
            newTime = sd2.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return newTime;
    }

    /**
     * 获取两个时间段的时间差（不足一天部分的分钟数）
     */
    public static int dateDiff(String startTime, String endTime) {

        int desTime = 0;
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long nd = 86400000;
        long nh = 3600000;
        long nm = 60000;
        long ns = 1000;
        long diff;
        try {
            // Example: times 1 day 2 h 5 min apart give diff 93,900,000 ms, so day 1, hour 2 and
            // min 5, and the result is 125, with whole days dropped. A parse failure returns 0. An
            // end before the start gives negative parts because / and % truncate toward zero.
            diff = sd.parse(endTime).getTime() - sd.parse(startTime).getTime();
            long day = diff / nd;
            long hour = diff % nd / nh;
            long min = diff % nd % nh / nm;
            long sec = diff % nd % nh % nm / ns;

            desTime = (int) (hour * 60 + min);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return desTime;
    }


    /**
     * 获取两个时间段的时间差
     *
     * @param type 1为小时 2为不足一小时部分的分钟 3为天 其他为不足一天部分的分钟数
     */
    public static int dateDiff(int type, String startTime, String endTime) {

        int desTime = 0;
        SimpleDateFormat sd;

        // Type 3 parses only the date part, so day counts whole calendar days between the two
        // dates.
        if (type == 3) {
            sd = new SimpleDateFormat("yyyy-MM-dd");
        } else {
            sd = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        }

        long nd = 86400000;
        long nh = 3600000;
        long nm = 60000;
        long ns = 1000;
        long diff;
        try {
            diff = sd.parse(endTime).getTime() - sd.parse(startTime).getTime();
            long day = diff / nd;
            long hour = diff % nd / nh;
            long min = diff % nd % nh / nm;
            long sec = diff % nd % nh % nm / ns;
            // With the 93,900,000 ms example, type 1 gives 26, type 2 gives 5 and any other type
            // gives 125.
            if (type == 1) {
                desTime = (int) (day * 24 + hour);
            } else if (type == 2) {
                desTime = (int) min;
            } else if (type == 3) {
                desTime = (int) day;
            } else {
                desTime = (int) (hour * 60 + min);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return desTime;
    }

    /**
     * 校验开始服务时间是否大于当前时间
     * true：大于 ；false：小于
     */
    public static boolean checkTime(String timeStr) {
        if (!TextUtils.isEmpty(timeStr)) {
            // Removing "-", ":" and " " turns a yyyy-MM-dd HH:mm value into 12 digits, the same
            // layout as getTime(5), so numeric order matches time order only for input of exactly
            // that form. Any other leftover character makes parseLong throw NumberFormatException.
            timeStr = timeStr.replace("-", "").replace(":", "").replace(" ", "");
        } else {
            return false;
        }

        long sTime = Long.parseLong(timeStr);
        long endTime = Long.parseLong(TimeFormate.getTime(5));
        // Strictly later: a time equal to the current minute returns false.
        return (sTime - endTime) > 0;
    }

    /**
     * 校验服务时间是否晚于当前时间
     * true：未过时 ；false：过时
     */
    public static boolean checkServiceTime(String timeStr) {
        if (!TextUtils.isEmpty(timeStr)) {
            // Expects yyyy/MM/dd HH:mm:ss, so the 14 stripped digits line up with getTime(3) and
            // are compared down to the second.
            timeStr = timeStr.replace("/", "").replace(":", "").replace(" ", "");
        } else {
            return false;
        }

        long sTime = Long.parseLong(timeStr);
        long endTime = Long.parseLong(TimeFormate.getTime(3));
        return (sTime - endTime) > 0;
    }

    /**
     * 校验结束时间是否大于开始时间
     * true：结束时间大于开始时间 ；false：结束时间小于开始时间
     */
    public static boolean checkTime(String startTime, String endTime) {

        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            startTime = startTime.replace("-", "").replace(":", "").replace(" ", "");
            endTime = endTime.replace("-", "").replace(":", "").replace(" ", "");
        } else {
            return false;
        }

        long sTime = Long.parseLong(startTime);
        long eTime = Long.parseLong(endTime);
        // Both strings are stripped the same way, so they only need to share one format with each
        // other; equal times return true.
        return (eTime - sTime) >= 0;
    }


    /**
     * 格式化时间显示的格式
     */
    public static String getStandardDate(String timeStr) {

        SimpleDateFormat sd = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        StringBuffer sb = new StringBuffer();
        long t = 0;
        try {
            // If parsing fails, t stays 0, so the difference is measured from the epoch and shows
            // a very large day count.
            t = sd.parse(timeStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long time = System.currentTimeMillis() - t;
        // second uses integer division and is truncated, while minute, hour and day divide by a
        // float and round up. For 90,000 ms this gives second 90, minute 2, hour 1 and day 1, so
        // the text is "2分钟前". For 30,000 ms the minute is 1 and the text is "30秒前".
        long second = (long) Math.ceil(time / 1000);//秒前
        long minute = (long) Math.ceil(time / 60 / 1000.0f);// 分钟前
        long hour = (long) Math.ceil(time / 60 / 60 / 1000.0f);// 小时
        long day = (long) Math.ceil(time / 24 / 60 / 60 / 1000.0f);// 天前

        // Each "- 1 > 0" test passes only when that unit, rounded up, exceeds 1. A time in the
        // future makes all four values zero or below and yields "刚刚".
        if (day - 1 > 0) {
            sb.append(day + "天");
        } else if (hour - 1 > 0) {
            if (hour >= 24) {
                sb.append("1天");
            } else {
                sb.append(hour + "小时");
            }
        } else if (minute - 1 > 0) {
            if (minute == 60) {
                sb.append("1小时");
            } else {
                sb.append(minute + "分钟");
            }
        } else if (second - 1 > 0) {
            if (second == 60) {
                sb.append("1分钟");
            } else {
                sb.append(second + "秒");
            }
        } else {
            sb.append("刚刚");
        }
        // Every result except "刚刚" gets the "前" suffix.
        if (!sb.toString().equals("刚刚")) {
            sb.append("前");
        }
        return sb.toString();
    }


    /**
     * 获取时间中的小时
     *
     * @return 0到23点
     */
    public static int getHour(String time) {
        // Stays 0 when the string fails to parse, the same value the midnight hour returns.
        int hour = 0;
        Calendar calendar = Calendar.getInstance();
        // The Calendar and the parser both use the default time zone, so the hour read back
        // matches the hour in the text.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date;
        try {
            date = dateFormat.parse(time);
            calendar.setTime(date);
            hour = calendar.get(Calendar.HOUR_OF_DAY);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return hour;
    }

}
