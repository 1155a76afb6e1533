/*
 * Pairs a count with a list of CustomerOrder entries. The list starts empty and is filled through
 * the reference that getListOrder returns, while totalData is set separately.
 */
package com.jalbetec.group.models;

import java.util.ArrayList;

public class CustomerOrderMain {
    private int totalData;
    private ArrayList<CustomerOrder> listOrder = new ArrayList<>();

    public CustomerOrderMain() {
    }

    public int getTotalData() {
        return totalData;
    }

    public void setTotalData(int totalData) {
        this.totalData = totalData;
    }

    public ArrayList<CustomerOrder> getListOrder() {
        return listOrder;
    }
}
