/*
 * Pairs a count with a list of EmpOrder entries. The list starts empty and is filled through the
 * reference that getListOrder returns, while totalData is set separately.
 */
package com.jalbetec.group.models;

import java.util.ArrayList;

public class EmpOrderMain {
    private int totalData;
    private ArrayList<EmpOrder> listOrder = new ArrayList<>();

    public EmpOrderMain() {
    }

    public int getTotalData() {
        return totalData;
    }

    public void setTotalData(int totalData) {
        this.totalData = totalData;
    }

    public ArrayList<EmpOrder> getListOrder() {
        return listOrder;
    }
}
