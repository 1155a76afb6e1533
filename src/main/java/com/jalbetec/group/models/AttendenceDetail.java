/*
 * Carries one attendance record: the start and end times as text, and a duration split into hour,
 * minute and second fields.
 */
package com.jalbetec.group.models;

public class AttendenceDetail {
    /**
     * Null until set, and stored exactly as given with no parsing.
     */
    private String attendStartTime;
    private String attendEndTime;
    /**
     * Defaults to 0. The three duration fields are set independently, and nothing here derives
     * them from the start and end strings.
     */
    private int hour;
    private int minute;
    private int second;

    public AttendenceDetail() {
    }

    public String getAttendStartTime() {
        return attendStartTime;
    }

    public void setAttendStartTime(String attendStartTime) {
        this.attendStartTime = attendStartTime;
    }

    public String getAttendEndTime() {
        return attendEndTime;
    }

    public void setAttendEndTime(String attendEndTime) {
        this.attendEndTime = attendEndTime;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }
}
