/*
 * Pairs a count with a list of AttendenceDay entries. The list starts empty and is filled through
 * the reference that getListAttendence returns, while totalData is set separately.
 */
package com.jalbetec.group.models;

import java.util.ArrayList;

public class Attendence {
    private int totalData;
    private ArrayList<AttendenceDay> listAttendence = new ArrayList<>();

    public Attendence() {
    }

    public int getTotalData() {
        return totalData;
    }

    public void setTotalData(int totalData) {
        this.totalData = totalData;
    }

    public ArrayList<AttendenceDay> getListAttendence() {
        return listAttendence;
    }
}
