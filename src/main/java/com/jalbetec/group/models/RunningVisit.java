/*
 * Tracks a visit in progress: the visited Customer, the visit id, start and end times, discussion
 * text and an int completion flag.
 */
package com.jalbetec.group.models;

public class RunningVisit {
    /**
     * Created with the instance and has no setter, so callers fill and read it through getCustomer
     * and it is never null.
     */
    private Customer customer=new Customer();
    /**
     * Start, end and discussion are plain Strings, null until set.
     */
    private String visiId;
   private String visitStartTime;

    /**
     * An int starting at 0, unlike the String flag in CustomerVisit, so values copied between the
     * two must be converted.
     */
    private int isCompleted;
    private String visitDiscussion;

    public String getVisitEndTime() {
        return visitEndTime;
    }

    public void setVisitEndTime(String visitEndTime) {
        this.visitEndTime = visitEndTime;
    }

    private String visitEndTime;

    public String getVisitDiscussion() {
        return visitDiscussion;
    }

    public void setVisitDiscussion(String visitDiscussion) {
        this.visitDiscussion = visitDiscussion;
    }

    public RunningVisit() {
    }

    public int getIsCompleted() {
        return isCompleted;
    }

    public void setIsCompleted(int isCompleted) {
        this.isCompleted = isCompleted;
    }

    public String getVisitStartTime() {
        return visitStartTime;
    }

    public void setVisitStartTime(String visitStartTime) {
        this.visitStartTime = visitStartTime;
    }

    public String getVisiId() {
        return visiId;
    }

    public void setVisiId(String visiId) {
        this.visiId = visiId;
    }

    public Customer getCustomer() {
        return customer;
    }


}
