/*
 * Holds chart data: a list of VisitGraph points, a list of OrderGraph points and four maxima for
 * visits, orders, quantity and amount. The maxima are stored as given and are never computed from
 * the lists, so callers must keep them consistent whenever they replace either list.
 */
package com.jalbetec.group.models;

import java.util.ArrayList;

public class Graph {
    /**
     * All four maxima are ints that start at 0 until set.
     */
    private int maxVisit;
    private int maxOrder;
    private int maxQty;
    private int maxAmt;
    /**
     * Both lists start empty, and the setters replace them with the caller's reference.
     */
    private ArrayList<VisitGraph> listVisiGraph= new ArrayList<>();
    private ArrayList<OrderGraph> listOrderGraph= new ArrayList<>();

    public int getMaxVisit() {
        return maxVisit;
    }

    public void setMaxVisit(int maxVisit) {
        this.maxVisit = maxVisit;
    }

    public int getMaxOrder() {
        return maxOrder;
    }

    public void setMaxOrder(int maxOrder) {
        this.maxOrder = maxOrder;
    }

    public int getMaxQty() {
        return maxQty;
    }

    public void setMaxQty(int maxQty) {
        this.maxQty = maxQty;
    }

    public int getMaxAmt() {
        return maxAmt;
    }

    public void setMaxAmt(int maxAmt) {
        this.maxAmt = maxAmt;
    }

    public void setListOrderGraph(ArrayList<OrderGraph> listOrderGraph) {
        this.listOrderGraph = listOrderGraph;
    }

    public void setListVisiGraph(ArrayList<VisitGraph> listVisiGraph) {
        this.listVisiGraph = listVisiGraph;
    }

    public ArrayList<OrderGraph> getListOrderGraph() {
        return listOrderGraph;
    }

    public ArrayList<VisitGraph> getListVisiGraph() {
        return listVisiGraph;
    }
}
