/*
 * Pairs a separately set count with a Leave list that starts empty and is filled through
 * getLeaveList; totalData is not tied to the list's size.
 */
package com.jalbetec.group.models;

import java.util.ArrayList;

public class LeaveMain {
    private int totalData;
    private ArrayList<Leave> leaveList = new ArrayList<>();

    public LeaveMain() {
    }

    public int getTotalData() {
        return totalData;
    }

    public void setTotalData(int totalData) {
        this.totalData = totalData;
    }

    public ArrayList<Leave> getLeaveList() {
        return leaveList;
    }
}
