/*
 * Serializable record of one customer visit by an employee: the employee's code, name and contact
 * details, the customer code, visit id, start and end times, discussion text and a completion
 * flag. Every field is a String that starts null, so callers must check for null before parsing
 * the times or comparing the flag.
 */
package com.jalbetec.group.models;

import java.io.Serializable;

public class CustomerVisit implements Serializable {
    /**
     * Fixed value, so serialized instances stay loadable while the fields remain compatible;
     * changing it makes forms written earlier fail to load.
     */
    private static final long serialVersionUID = 1L;
    private String empCode;
    private String custCode;
    private String visitDiscussion;
    private String empName;
    private String empEmail;
    private String empMobile;
    /**
     * Held as text, so callers set and compare whatever values mark completion as strings.
     */
    private String isCompleted;
    private String visitEndTime;
    private String visitStartTime;
    private String visitId;

    public CustomerVisit() {
    }

    public String getVisitStartTime() {
        return visitStartTime;
    }

    public void setVisitStartTime(String visitStartTime) {
        this.visitStartTime = visitStartTime;
    }

    public String getVisitId() {
        return visitId;
    }

    public void setVisitId(String visitId) {
        this.visitId = visitId;
    }

    public String getVisitDiscussion() {
        return visitDiscussion;
    }

    public void setVisitDiscussion(String visitDiscussion) {
        this.visitDiscussion = visitDiscussion;
    }

    public String getVisitEndTime() {
        return visitEndTime;
    }

    public void setVisitEndTime(String visitEndTime) {
        this.visitEndTime = visitEndTime;
    }

    public String getEmpCode() {
        return empCode;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public String getCustCode() {
        return custCode;
    }

    public void setCustCode(String custCode) {
        this.custCode = custCode;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getEmpEmail() {
        return empEmail;
    }

    public void setEmpEmail(String empEmail) {
        this.empEmail = empEmail;
    }

    public String getEmpMobile() {
        return empMobile;
    }

    public void setEmpMobile(String empMobile) {
        this.empMobile = empMobile;
    }

    public String getIsCompleted() {
        return isCompleted;
    }

    public void setIsCompleted(String isCompleted) {
        this.isCompleted = isCompleted;
    }

}
