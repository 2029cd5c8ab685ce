/*
 * Tests that WeekManager's weeks run from Monday 00:00:00.000 to Sunday 23:59:59.999 local time
 * and that offsets of whole weeks land on the right Monday.
 */
package com.zaldavan.util;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

public class WeekManagerTest {
    /** A local time in June 2026; days past 30 run on into July. */
    static long june(int day, int hour, int minute, int second, int millis) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time first, so nothing set by getInstance is left over.
        calendar.clear();
        calendar.set(2026, Calendar.JUNE, day, hour, minute, second);
        calendar.set(Calendar.MILLISECOND, millis);
        return calendar.getTimeInMillis();
    }

    static void assertWeek(int monday, CSSWeek week) {
        assertEquals(june(monday, 0, 0, 0, 0), week.getStartTime());
        assertEquals(june(monday + 6, 23, 59, 59, 999), week.getEndTime());
    }

    @Test
    public void weeksRunFromMondayToSunday() {
        long wednesday = june(10, 12, 30, 0, 0);
        assertWeek(8, WeekManager.getWeek(wednesday));
        // Sunday morning still belongs to the week that began the Monday before.
        assertWeek(8, WeekManager.getWeek(june(14, 8, 0, 0, 0)));
        assertWeek(15, WeekManager.getNextWeek(wednesday));
        assertWeek(1, WeekManager.getLastWeek(wednesday));
        // Offsets move in whole weeks from Monday 8: 8 + 3 × 7 = 29 and 8 − 3 × 7 = −13, which the
        // lenient Calendar rolls into the neighbouring months.
        assertWeek(29, WeekManager.getWeekByIndex(wednesday, 3));
        assertWeek(-13, WeekManager.getWeekByIndex(wednesday, -3));
        for (int day = 0; day < 7; day++)
            assertEquals(day + 1, WeekManager.getWeekDay(june(8 + day, 9, 0, 0, 0)));
    }
}
