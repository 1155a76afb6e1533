/*
 * One point of an order chart: the orderOn text with the order count, total quantity and total
 * amount for it. All three totals are ints that start at 0, and orderOn is null until set.
 */
package com.jalbetec.group.models;

public class OrderGraph {
    private int totalOrder;
    private String orderOn;
    private int totalOrderQty;
    private int totalOrderAmt;

    public String getOrderOn() {
        return orderOn;
    }

    public void setOrderOn(String orderOn) {
        this.orderOn = orderOn;
    }

    public int getTotalOrder() {
        return totalOrder;
    }

    public void setTotalOrder(int totalOrder) {
        this.totalOrder = totalOrder;
    }

    public int getTotalOrderQty() {
        return totalOrderQty;
    }

    public void setTotalOrderQty(int totalOrderQty) {
        this.totalOrderQty = totalOrderQty;
    }

    public int getTotalOrderAmt() {
        return totalOrderAmt;
    }

    public void setTotalOrderAmt(int totalOrderAmt) {
        this.totalOrderAmt = totalOrderAmt;
    }

}
