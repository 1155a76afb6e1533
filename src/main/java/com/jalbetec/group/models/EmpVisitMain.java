/*
 * Pairs a list of EmpVisit entries with a separate totalData count. The count is set on its own
 * and is never derived from or checked against the list size.
 */
package com.jalbetec.group.models;

import java.util.ArrayList;

public class EmpVisitMain {

    private int totalData;
    private ArrayList<EmpVisit> listVisit = new ArrayList<>();

    public int getTotalData() {
        return totalData;
    }

    public ArrayList<EmpVisit> getListVisit() {
        return listVisit;
    }

    public void setListVisit(ArrayList<EmpVisit> listVisit) {
        this.listVisit = listVisit;
    }

    public void setTotalData(int totalData) {
        this.totalData = totalData;
    }

    public EmpVisitMain() {
    }
}
