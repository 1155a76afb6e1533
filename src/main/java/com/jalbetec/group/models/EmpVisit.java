/*
 * Holds one visit by an employee to a customer: ids, the customer's contact details, the
 * discussion text, a completion flag, and start and end times. It is Serializable and built empty,
 * and every field is a String that starts null.
 */
package com.jalbetec.group.models;

import java.io.Serializable;

public class EmpVisit implements Serializable {
    private static final long serialVersionUID = 1L;
    private String visitId;
    private String empCode;
    private String custCode;
    private String custName;
    private String custAddress;
    private String custEmail;
    private String custMobile;
    private String visitDiscussion;
    /**
     * The completion flag is text rather than a boolean, and it has a setter but no getter in this
     * class.
     */
    private String isCompleted;
    /**
     * Start and end times are stored as given, with no parsing and no check that the end follows
     * the start.
     */
    private String visitStartTime;
    private String visitEndTime;

    public EmpVisit() {
    }

    /**
     * visitId, empCode, custCode and custAddress can be set but have no getters here.
     */
    public void setVisitId(String visitId) {
        this.visitId = visitId;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public void setCustCode(String custCode) {
        this.custCode = custCode;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public void setCustAddress(String custAddress) {
        this.custAddress = custAddress;
    }

    public String getCustEmail() {
        return custEmail;
    }

    public void setCustEmail(String custEmail) {
        this.custEmail = custEmail;
    }

    public String getCustMobile() {
        return custMobile;
    }

    public void setCustMobile(String custMobile) {
        this.custMobile = custMobile;
    }

    public String getVisitDiscussion() {
        return visitDiscussion;
    }

    public void setVisitDiscussion(String visitDiscussion) {
        this.visitDiscussion = visitDiscussion;
    }

    public void setIsCompleted(String isCompleted) {
        this.isCompleted = isCompleted;
    }

    public String getVisitStartTime() {
        return visitStartTime;
    }

    public void setVisitStartTime(String visitStartTime) {
        this.visitStartTime = visitStartTime;
    }

    public String getVisitEndTime() {
        return visitEndTime;
    }

    public void setVisitEndTime(String visitEndTime) {
        this.visitEndTime = visitEndTime;
    }
}
