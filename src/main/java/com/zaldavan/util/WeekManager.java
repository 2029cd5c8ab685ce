/*
 * Computes Monday-to-Sunday week ranges in the default time zone as millisecond bounds wrapped in
 * CSSWeek, and gives a weekday number with Monday as 1 and Sunday as 7. getWeek and getCurrentWeek
 * anchor a moment to its week. The next, last and by-index methods take such a week, or first
 * anchor a raw time through getWeek, and then shift both bounds by whole weeks.
 */
package com.zaldavan.util;

import java.util.Calendar;
import java.util.Date;

public class WeekManager {

    /**
     * One week minus one millisecond, 604,799,999 ms, so a week runs from Monday 00:00:00.000 to
     * Sunday 23:59:59.999 inclusive; this value plus one is exactly 604,800,000 ms.
     */
    static final long WEEK_LEN = 7 * 24 * 60 * 60 * 1000 - 1;
    //得到当前的周,
    public static CSSWeek getCurrentWeek() {
        Calendar rightNow = Calendar.getInstance();
        int dofw = rightNow.get(Calendar.DAY_OF_WEEK);
        // True for Monday through Saturday: MONDAY is 2 and SATURDAY is 7, so only SUNDAY (1)
        // fails this test.
        if (dofw >= Calendar.MONDAY) {
            rightNow.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            rightNow.set(Calendar.HOUR_OF_DAY, 0);
            rightNow.set(Calendar.MINUTE, 0);
            rightNow.set(Calendar.SECOND, 0);
            rightNow.set(Calendar.MILLISECOND, 0);
            long startt = rightNow.getTime().getTime();
            long endt = startt + WEEK_LEN;
            return new CSSWeek(startt, endt);
        } else {
            // Sunday closes the week, so the range is anchored at the end of today and its start
            // is derived backwards, rather than moving the calendar to a Monday.
            rightNow.set(Calendar.HOUR_OF_DAY, 23);
            rightNow.set(Calendar.MINUTE, 59);
            rightNow.set(Calendar.SECOND, 59);
            rightNow.set(Calendar.MILLISECOND, 999);
            long endt = rightNow.getTime().getTime();
            long startt = endt - WEEK_LEN;
            return new CSSWeek(startt, endt);
        }
    }

    //得到指定时间所在的周，从星期一开始到星期天结束
    public static CSSWeek getWeek(long t) {
        // The same steps as getCurrentWeek, applied to t instead of the present moment.
        Calendar rightNow = Calendar.getInstance();
        rightNow.setTime(new Date(t));
        int dofw = rightNow.get(Calendar.DAY_OF_WEEK);
        if (dofw >= Calendar.MONDAY) {
            rightNow.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            rightNow.set(Calendar.HOUR_OF_DAY, 0);
            rightNow.set(Calendar.MINUTE, 0);
            rightNow.set(Calendar.SECOND, 0);
            rightNow.set(Calendar.MILLISECOND, 0);
            long startt = rightNow.getTime().getTime();
            long endt = startt + WEEK_LEN;
            return new CSSWeek(startt, endt);
        } else { //星期天
            rightNow.set(Calendar.HOUR_OF_DAY, 23);
            rightNow.set(Calendar.MINUTE, 59);
            rightNow.set(Calendar.SECOND, 59);
            rightNow.set(Calendar.MILLISECOND, 999);
            long endt = rightNow.getTime().getTime();
            long startt = endt - WEEK_LEN;
            return new CSSWeek(startt, endt);
        }
    }

    //得到当前是星期几
    public static int getCurrentWeekDay() {
        Calendar rightNow = Calendar.getInstance();
        int dofw = rightNow.get(Calendar.DAY_OF_WEEK);
        if (dofw >= Calendar.MONDAY) {
            // Monday (2) gives 1 and Saturday (7) gives 6; Sunday takes the else branch and gives
            // 7.
            return dofw - 1;
        } else {
            return 7;
        }
    }

    public static int getWeekDay(long t) {
        Calendar rightNow = Calendar.getInstance();
        rightNow.setTime(new Date(t));
        int dofw = rightNow.get(Calendar.DAY_OF_WEEK);
        if (dofw >= Calendar.MONDAY) {
            return dofw - 1;
        } else {
            return 7;
        }
    }

    //得到下一周
    public static CSSWeek getNextWeek(CSSWeek week) {
        // Both bounds move forward by WEEK_LEN + 1, which is 604,800,000 ms or exactly seven days.
        return new CSSWeek(week.getStartTime() + WEEK_LEN + 1, week.getEndTime() + WEEK_LEN + 1);
    }

    /**
     * Anchors t to its own week first, so every moment inside one week gives the same next week.
     */
    public static CSSWeek getNextWeek(long t) {
        return getNextWeek(getWeek(t));
    }

    //得到上一周
    public static CSSWeek getLastWeek(CSSWeek week) {
        return new CSSWeek(week.getStartTime() - WEEK_LEN - 1, week.getEndTime() - WEEK_LEN - 1);
    }

    public static CSSWeek getLastWeek(long t) {
        return getLastWeek(getWeek(t));
    }

    //得到指定的周
    public static CSSWeek getWeekByIndex(CSSWeek week, int index) {
        // The long literal makes the product long, so a large index does not overflow int; index 3
        // gives 1,814,400,000 ms, a negative index moves back, and 0 returns the same bounds.
        long sp = index * (7 * 24 * 60 * 60 * 1000L);
        return new CSSWeek(week.getStartTime() + sp, week.getEndTime() + sp);
    }

    public static CSSWeek getWeekByIndex(long t, int index) {
        return getWeekByIndex(getWeek(t), index);
    }

    public static void main(String[] args) {
        System.out.println(getCurrentWeek());
        System.out.println(getWeek(System.currentTimeMillis()));
        System.out.println("today is " + getCurrentWeekDay());
        System.out.println("next week is " + getNextWeek(System.currentTimeMillis()));
        System.out.println("next 3 week is " + getWeekByIndex(System.currentTimeMillis(), 3));
    }
}
