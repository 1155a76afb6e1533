/*
 * Holds a summary for the period from fromDate to toDate. It covers counts of attendance, orders,
 * visits and leave, the order amount and quantity, return invoice and amount totals, and an app
 * version. Every value is a plain field with a getter and setter, and nothing is derived or
 * checked here.
 */
package com.jalbetec.group.models;

public class Summary {
    /**
     * Both period bounds are text; this class neither checks that fromDate comes before toDate nor
     * that either one is set.
     */
    private String fromDate;
    private String toDate;
    private String totalAttendance;
    private String totalOrder;
    /**
     * The order amount is the only numeric total here, a double. The quantity and return amount
     * stay strings and must be parsed before any arithmetic: adding "3" and "2" as strings gives
     * "32", not 5.
     */
    private double totalOrderAmount;
    private String totalOrderQuantity;
    private String totalVisit;
    private String totalLeave;
    private String return_total_invoice;
    private String return_total_amt;
    private String appVersion;

    public Summary() {
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public String getTotalAttendance() {
        return totalAttendance;
    }

    public void setTotalAttendance(String totalAttendance) {
        this.totalAttendance = totalAttendance;
    }

    public String getTotalOrder() {
        return totalOrder;
    }

    public void setTotalOrder(String totalOrder) {
        this.totalOrder = totalOrder;
    }

    public double getTotalOrderAmount() {
        return totalOrderAmount;
    }

    public void setTotalOrderAmount(double totalOrderAmount) {
        this.totalOrderAmount = totalOrderAmount;
    }

    public String getTotalOrderQuantity() {
        return totalOrderQuantity;
    }

    public void setTotalOrderQuantity(String totalOrderQuantity) {
        this.totalOrderQuantity = totalOrderQuantity;
    }

    public String getTotalVisit() {
        return totalVisit;
    }

    public void setTotalVisit(String totalVisit) {
        this.totalVisit = totalVisit;
    }

    public String getTotalLeave() {
        return totalLeave;
    }

    public void setTotalLeave(String totalLeave) {
        this.totalLeave = totalLeave;
    }

    public String getReturn_total_invoice() {
        return return_total_invoice;
    }

    public void setReturn_total_invoice(String return_total_invoice) {
        this.return_total_invoice = return_total_invoice;
    }

    public String getReturn_total_amt() {
        return return_total_amt;
    }

    public void setReturn_total_amt(String return_total_amt) {
        this.return_total_amt = return_total_amt;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
