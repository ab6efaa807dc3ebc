/*
 * Turns expiry dates written as "yyyy-MM-dd" into remaining-time values, and formats durations and
 * timestamps. The three expiry methods share one path: parseDate yields the day's local midnight,
 * values below 1000000000000L are scaled from seconds, and the result is compared with
 * System.currentTimeMillis(). They differ in the cut-off, which is the end of the expiry day for
 * formatRemainingDays and getRemainingMillis and its start for formatRemainingTime. They also
 * differ in the value for unparsable input: null, 0 and "" respectively.
 */
package app.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {


    /**
     * MILLIS_PER_MINUTE is 60 000 and MILLIS_PER_HOUR is 3 600 000; all are ints, so in sums with
     * longs they widen without loss.
     */
    public static final int MILLIS_PER_SECOND = 1000;
    public static final int MILLIS_PER_MINUTE = 60 * MILLIS_PER_SECOND;
    public static final int MILLIS_PER_HOUR = 60 * MILLIS_PER_MINUTE;
    /**
     * 24 × 3 600 000 = 86 400 000, which fits in an int; multiplying it by 25 or more in int
     * arithmetic overflows.
     */
    public static final int MILLIS_PER_DAY = 24 * MILLIS_PER_HOUR;

    private DateUtils() {
    }

    /**
     * 格式化剩余天数
     * @param expireTimeMs 到期日期字符串，格式为 yyyy-MM-dd
     * @return 返回剩余天数的字符串，例如 "7天"。如果日期无法解析或已过期，则返回 null
     */
    public static String formatRemainingDays(String expireTimeMs) {

        // parseDate accepts any text that starts with a yyyy-MM-dd date and returns that day's
        // local midnight.
        Date expireTime = parseDate(expireTimeMs);

        if (expireTime == null) {
            return null;
        }


        long expireTimeMs1 = expireTime.getTime();
        if(expireTimeMs1 < 1000000000000L) {
            // 时间戳小于 1000000000000L，判断是秒，需要转换为毫秒
            expireTimeMs1 *= 1000;
        }

        long currentTimeMs = System.currentTimeMillis(); // 当前时间戳（毫秒）

        // 到期日当天结束前仍算未过期，否则返回 null
        if (expireTimeMs1 + MILLIS_PER_DAY <= currentTimeMs ||  expireTimeMs1 + MILLIS_PER_DAY <= 0 ) {
            return null;
        }

        // Counts calendar days, not elapsed 24-hour spans, so any expiry on today's date gives 0.
        int dayDifference = getDayDifference(expireTime);

        if (dayDifference < 0) {
            return null;
        }



        // Today's date gives "0天", tomorrow's gives "1天".
        return dayDifference + "天";
    }


    /**
     * Returns 0 for both an unparsable string and an expired date, never null.
     */
    public static Long getRemainingMillis(String expireTimeMs) {

        // Same parse, scaling and end-of-day cut-off as formatRemainingDays; only the failure
        // value and the result type differ.
        Date expireTime = parseDate(expireTimeMs);

        if (expireTime == null) {
            return 0L;
        }

        long expireTimeMs1 = expireTime.getTime();
        if(expireTimeMs1 < 1000000000000L) {
            expireTimeMs1 *= 1000;
        }

        long currentTimeMs = System.currentTimeMillis();

        if (expireTimeMs1 + MILLIS_PER_DAY <= currentTimeMs ||  expireTimeMs1 + MILLIS_PER_DAY <= 0 ) {
            return 0L;
        }

        // Time left runs to the end of the expiry day: one hour after that day's midnight, this
        // yields 86 400 000 − 3 600 000 = 82 800 000.
        long remainingDays = expireTimeMs1 + MILLIS_PER_DAY - currentTimeMs; // 剩余毫秒数

        // After the check the value is at least 1, so 0 always means unparsable or expired.
        return remainingDays;

    }


    /**
     * 格式化剩余时间
     * @param expiredAt 到期日期字符串，格式为 yyyy-MM-dd
     * @return 剩余时间的字符串；日期无法解析时返回空字符串，已过期时返回 null
     */
    public static String formatRemainingTime(String expiredAt) {


        Date expireTime = parseDate(expiredAt);

        if (expireTime == null) {
            return "";
        }


        long expireTimeMs = expireTime.getTime();

        if(expireTimeMs < 1000000000000L) {
            // 时间戳小于 1000000000000L，判断是秒，需要转换为毫秒
            expireTimeMs *= 1000;
        }


        long currentTimeMs = System.currentTimeMillis(); // 当前时间戳（毫秒）

        // Unlike formatRemainingDays, expiry here is the midnight that starts the given day, with
        // no extra day added.
        if (expireTimeMs <= currentTimeMs ||  expireTimeMs <= 0 ) {
            return null;
        }


        // Positive here, e.g. a midnight 26 hours ahead leaves 93 600 000 ms.
        long remainingMs = expireTimeMs - currentTimeMs; // 剩余毫秒数

        // Each unit is the remainder of the next larger one: 93 600 000 ms gives 1 day, and the 7
        // 200 000 ms left give 2 hours, 0 minutes and 0 seconds. The divisors are int products
        // that fit, 86 400 000 at most.
        long remainingDays = remainingMs / (1000 * 60 * 60 * 24); // 计算剩余天数
        long remainingHours = (remainingMs % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60); // 计算剩余小时数
        long remainingMinutes = (remainingMs % (1000 * 60 * 60)) / (1000 * 60); // 计算剩余分钟数
        long remainingSeconds = (remainingMs % (1000 * 60)) / 1000; // 计算剩余秒数

        // Only the largest nonzero unit is shown: 90 000 000 ms gives "1天" and drops the extra
        // hour.
        if (remainingDays > 0) { // 如果有剩余天数，直接返回天数
            return remainingDays + "天";
        } else if (remainingHours > 0) { // 如果有剩余小时数，返回小时数
            // Used when less than a day is left, e.g. 7 260 000 ms gives "2小时" and drops the extra
            // minute.
            return remainingHours + "小时";
        } else if (remainingMinutes > 0) { // 如果有剩余分钟数，返回分钟数
            return remainingMinutes + "分钟";
        } else if (remainingSeconds > 0) { // 如果有剩余秒数，返回秒数
            return remainingSeconds + "秒";
        } else {
            // Reached only when 1 to 999 ms are left, which gives "0天 0:0:0".
            return remainingDays +"天" + " "+ remainingHours +":" + remainingMinutes +":" +  remainingSeconds;
        }
    }


    /**
     * 获取当前日期与给定日期之间的天数差
     * @param date 目标日期
     * @return 天数差
     */
    public static int getDayDifference(Date date){

        // Adds 365 or 366 for each year from year1 up to year2, then the day-of-year difference.
        // From day 365 of a common year to day 2 of the next year gives 365 + (2 − 365) = 2.
        int d = 0;
        // Both calendars use the default time zone, so day numbers follow the local date.
        Calendar cal1 = Calendar.getInstance();
        // The reference is now, so the result drops by one at each local midnight.
        Date d1 = new Date();
        cal1.setTime(d1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date);
        //获取day1，和day2在一年中的日期
        int day1 = cal1.get(Calendar.DAY_OF_YEAR);
        int day2 = cal2.get(Calendar.DAY_OF_YEAR);

        int year1 = cal1.get(Calendar.YEAR);
        int year2 = cal2.get(Calendar.YEAR);

        if(year1 != year2) {
            //不同年
            int timeDistance = 0;
            // Counts whole years from year1 up to but not including year2: going from a leap year
            // to the next year adds 366.
            for (int i = year1; i < year2; i++) {
                // Gregorian rule: divisible by 4 but not by 100, or divisible by 400.
                if(i%4 == 0 && i%100 != 0 || i%400 == 0) {   // 闰年
                    timeDistance += 366;
                } else { // 不是闰年
                    timeDistance += 365;
                }
            }
            //获取两个时间的天数差
            d = timeDistance + (day2 - day1);
        } else {
            // Same year: plain day-of-year subtraction, e.g. day 45 minus day 40 gives 5.
            d = (day2 - day1);
            System.out.println("判断day2 - day1 : " + d);
        }

        return d;
    }



    public static Date parseDate(String date)  {
        // A fresh formatter per call, since SimpleDateFormat is not thread-safe; it is lenient by
        // default, so out-of-range fields roll over instead of failing.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date parsedDate = null;
        try {
            // DateFormat.parse(String) needs only a leading match, so "yyyy-MM-dd HH:mm:ss" text
            // parses to that day's midnight and the time is ignored.
            parsedDate = simpleDateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            simpleDateFormat.applyPattern("yyyy-MM-dd");
            try {
                parsedDate = simpleDateFormat.parse(date);
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
        }

        // Null when neither attempt parses; each public caller above checks for it.
        return parsedDate;
    }


    public static void checkNotInFuture(String date) throws Exception {
        // Needs the full "yyyy-MM-dd HH:mm:ss" form; other input throws ParseException. A time
        // equal to now passes.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date dateObject = dateFormat.parse(date); // 将字符串转换为 Date 对象
        long timestampInSeconds = dateObject.getTime();

        if(timestampInSeconds < 1000000000000L) {
            // 时间戳小于 1000000000000L，判断是秒，需要转换为毫秒
            timestampInSeconds *= 1000;
        }

        long currentTimeMillis = System.currentTimeMillis();

        // Only a strictly later time throws; one second ahead of now is enough.
        if (timestampInSeconds > currentTimeMillis) {
            throw new Exception("over time");
        }
    }

    /**
     * 毫秒转 时分秒 eg  10:12:34
     * @param milliseconds 毫秒数
     * @return 超过一天时返回天数，否则返回时分秒
     */
    public static String formatDuration(long milliseconds) {

        // Successive remainders split the value: 45 296 000 ms gives 0 days, 12 hours, 34 minutes
        // and 56 seconds, so the result is "12:34:56".
        long remainingDays = milliseconds / MILLIS_PER_DAY; // 计算剩余天数
        long remainingHours = (milliseconds % MILLIS_PER_DAY) / MILLIS_PER_HOUR; // 计算剩余小时数
        long remainingMinutes = (milliseconds % MILLIS_PER_HOUR) / MILLIS_PER_MINUTE; // 计算剩余分钟数
        long remainingSeconds = (milliseconds % MILLIS_PER_MINUTE) / MILLIS_PER_SECOND; // 计算剩余秒数

        StringBuilder builder = new StringBuilder();

        // One or more whole days switch to the day form, e.g. 129 600 000 ms (36 hours) gives "1天".
        if (remainingDays >= 1) {
            builder.append(remainingDays).append("天");
            return builder.toString();
        }

        // Each field is zero-padded to two digits: 3 723 000 ms gives "01:02:03".
        if (remainingHours < 10) {
            builder.append("0");
        }
        builder.append(remainingHours);
        builder.append(":");

        if (remainingMinutes < 10) {
            builder.append("0");
        }
        builder.append(remainingMinutes);
        builder.append(":");

        if (remainingSeconds < 10) {
            builder.append("0");
        }
        builder.append(remainingSeconds);

        return builder.toString();
    }

    /**
     * Formats a timestamp given in seconds (IM messages) or milliseconds: values below
     * 1000000000000L are taken as seconds, as in formatRemainingDays.
     */
    public static String formatTimestamp(long timestamp, DateFormat format) {
        // MILLIS_PER_SECOND widens to long against timestamp, so the product is a long; e.g. 5
        // becomes 5 000 ms. The output follows the given format's pattern and time zone.
        return format.format(new Date(timestamp < 1000000000000L ? timestamp * MILLIS_PER_SECOND : timestamp));
    }

    public static String formatNow(DateFormat format) {
        // Reads the clock at each call and formats it with the caller's DateFormat.
        return format.format(new Date());
    }
}
