/*
 * Carries one leave record as plain fields with getters and setters and no logic of its own.
 * Dates, times and the reason stay as the text they were set with, and nothing is parsed, checked
 * or defaulted. Being Serializable lets a whole record pass through Java serialization as one
 * object, for example inside an Android Bundle.
 */
package com.jalbetec.group.models;

import java.io.Serializable;

public class Leave implements Serializable {
    /**
     * Kept at 1 so an older serialized record still reads back after a build whose fields stay
     * compatible; change it only when old copies must fail to load.
     */
    private static final long serialVersionUID = 1L;
    private String leaveId;
    private String leaveTypeId;
    private String leaveType;
    private String leaveDate;
    private int leaveSession;
    private String leaveReason;
    private String requestDateTime;
    private String approvedDateTime;
    private int isApproved;

    public Leave() {
    }

    public void setLeaveId(String leaveId) {
        this.leaveId = leaveId;
    }

    public String getLeaveTypeId() {
        return leaveTypeId;
    }

    public void setLeaveTypeId(String leaveTypeId) {
        this.leaveTypeId = leaveTypeId;
    }

    public String getLeaveType() {
        return leaveType;
    }

    public void setLeaveType(String leaveType) {
        this.leaveType = leaveType;
    }

    public String getLeaveDate() {
        return leaveDate;
    }

    public void setLeaveDate(String leaveDate) {
        this.leaveDate = leaveDate;
    }

    public int getLeaveSession() {
        return leaveSession;
    }

    public void setLeaveSession(int leaveSession) {
        this.leaveSession = leaveSession;
    }

    public String getLeaveReason() {
        return leaveReason;
    }

    public void setLeaveReason(String leaveReason) {
        this.leaveReason = leaveReason;
    }

    public void setRequestDateTime(String requestDateTime) {
        this.requestDateTime = requestDateTime;
    }

    public void setApprovedDateTime(String approvedDateTime) {
        this.approvedDateTime = approvedDateTime;
    }

    public int getIsApproved() {
        return isApproved;
    }

    public void setIsApproved(int isApproved) {
        this.isApproved = isApproved;
    }
}
