/*
 * Holds one day's attendance: a date string, a total-hours value and a detail list that callers
 * fill through the getter, since the list has no setter.
 */
package com.jalbetec.group.models;

import java.util.ArrayList;

public class AttendenceDay {
    String attendanceDate;
    private double totalHours;
    private ArrayList<AttendenceDetail> listAttendenceDetail=new ArrayList<AttendenceDetail>();

    public AttendenceDay() {
    }

    public double getTotalHours() {
        return totalHours;
    }

    public void setTotalHours(double totalHours) {
        this.totalHours = totalHours;
    }

    /**
     * An int argument such as 8 selects this overload and is widened to 8.0.
     */
    public void setTotalHours(int totalHours) {
        this.totalHours = totalHours;
    }

    public String getAttendanceDate() {
        return attendanceDate;
    }

    public void setAttendanceDate(String attendanceDate) {
        this.attendanceDate = attendanceDate;
    }

    public ArrayList<AttendenceDetail> getListAttendenceDetail() {
        return listAttendenceDetail;
    }

    /**
     * Empties the detail list in place and leaves the date and totalHours unchanged.
     */
    public void clear() {
        listAttendenceDetail.clear();
    }

}
