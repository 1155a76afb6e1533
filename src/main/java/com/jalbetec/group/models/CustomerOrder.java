/*
 * Holds one order as seen from a customer: the employee and bp party tied to it, plus the order
 * id, times, totals, remarks and status. It is a mutable bean that is built empty and filled
 * through setters, and unlike Customer it is not Serializable.
 */
package com.jalbetec.group.models;

public class CustomerOrder {
    /**
     * Every field starts null, so a getter called before its setter returns null.
     */
    private String custCode;
    private String empCode;
    private String empName;
    private String empEmail;
    private String empMobile;
    private String bpCode;
    private String bpName;
    private String bpEmail;
    private String bpMobile;
    private String orderId;
    private String orderDatetime;
    private String completedDateTime;
    /**
     * Quantity and amount are kept as strings, so any arithmetic needs parsing by the caller, and
     * as text "10" sorts before "9".
     */
    private String orderTotalQty;
    private String orderTotalAmount;
    private String orderRemarks;
    private String orderStatus;

    public CustomerOrder() {
    }

    public void setCustCode(String custCode) {
        this.custCode = custCode;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    /**
     * Only empName, bpName, orderId, orderDatetime and orderTotalQty can be read back through this
     * class; the other fields have setters alone.
     */
    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public void setEmpEmail(String empEmail) {
        this.empEmail = empEmail;
    }

    public void setEmpMobile(String empMobile) {
        this.empMobile = empMobile;
    }

    public void setBpCode(String bpCode) {
        this.bpCode = bpCode;
    }

    public String getBpName() {
        return bpName;
    }

    public void setBpName(String bpName) {
        this.bpName = bpName;
    }

    public void setBpEmail(String bpEmail) {
        this.bpEmail = bpEmail;
    }

    public void setBpMobile(String bpMobile) {
        this.bpMobile = bpMobile;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderDatetime() {
        return orderDatetime;
    }

    /**
     * The date-time is stored as given, and no format is checked here.
     */
    public void setOrderDatetime(String orderDatetime) {
        this.orderDatetime = orderDatetime;
    }

    public void setCompletedDateTime(String completedDateTime) {
        this.completedDateTime = completedDateTime;
    }

    public String getOrderTotalQty() {
        return orderTotalQty;
    }

    public void setOrderTotalQty(String orderTotalQty) {
        this.orderTotalQty = orderTotalQty;
    }

    public void setOrderTotalAmount(String orderTotalAmount) {
        this.orderTotalAmount = orderTotalAmount;
    }

    public void setOrderRemarks(String orderRemarks) {
        this.orderRemarks = orderRemarks;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }
}
