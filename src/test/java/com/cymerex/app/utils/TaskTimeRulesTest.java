package com.cymerex.app.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The rules the task and plan forms rest on: DateUtils' time comparison and the playset's weekday names. */
public class TaskTimeRulesTest {

    /** 1 end before start, 2 equal, 3 end after start, 0 unreadable; a time of day alone sits on 2020-01-01. */
    @Test
    public void timeCompareOrdersTimesOfDayAndDateTimes() {
        assertEquals(3, DateUtils.timeCompare("08:00:00", "08:00:01"));
        assertEquals(2, DateUtils.timeCompare("08:00:00", "08:00:00"));
        assertEquals(1, DateUtils.timeCompare("23:59:59", "00:00:00"));
        assertEquals(3, DateUtils.timeCompare("2030-03-01 00:00:00", "2030-03-01 23:59:59"));
        assertEquals(1, DateUtils.timeCompare("2030-03-02 00:00:00", "2030-03-01 23:59:59"));
        assertEquals(3, DateUtils.timeCompare("23:00:00", "2020-01-02 00:00:00"));
        assertEquals(0, DateUtils.timeCompare("", "08:00:00"));
        assertEquals(0, DateUtils.timeCompare(null, "08:00:00"));
    }

    /** Days 1-7 are Monday to Sunday; anything else has no name. */
    @Test
    public void playsetDaysHaveWeekdayNames() {
        String[] names = {"", "周一", "周二", "周三", "周四", "周五", "周六", "周日", ""};
        for (int day = 0; day <= 8; day++) {
            assertEquals(names[day], Utils.getWeek(day));
        }
    }
}
