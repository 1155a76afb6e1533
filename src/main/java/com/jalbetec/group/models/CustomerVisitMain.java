/*
 * Pairs a count with a list of CustomerVisit entries. The list starts empty and is filled through
 * the reference that getListVisit returns, while totalData is set separately.
 */
package com.jalbetec.group.models;

import java.util.ArrayList;

public class CustomerVisitMain {
    private int totalData;
    private ArrayList<CustomerVisit> listVisit = new ArrayList<>();

    public CustomerVisitMain() {
    }

    public int getTotalData() {
        return totalData;
    }

    public void setTotalData(int totalData) {
        this.totalData = totalData;
    }

    public ArrayList<CustomerVisit> getListVisit() {
        return listVisit;
    }
}
