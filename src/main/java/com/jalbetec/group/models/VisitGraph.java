/*
 * Pairs a visitOn string with a visit count. The count reads 0 until setTotalVisit is called, and
 * nothing here checks either value.
 */
package com.jalbetec.group.models;

public class VisitGraph {
    private String visitOn;
    private int totalVisit;

    public VisitGraph() {
    }

    public String getVisitOn() {
        return visitOn;
    }

    public void setVisitOn(String visitOn) {
        this.visitOn = visitOn;
    }

    public int getTotalVisit() {
        return totalVisit;
    }

    public void setTotalVisit(int totalVisit) {
        this.totalVisit = totalVisit;
    }
}
