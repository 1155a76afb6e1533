/*
 * Holds one selected item row: its code, name and unit, the entered quantity and rate, an amount,
 * and a chosen reason as an id plus text. There are plain getters and setters only, and nothing is
 * validated or computed here.
 */
package com.jalbetec.group.models;

public class MaterialItemSelectBean {
    private int rowid;
    private String item_code;
    private String item_name;
    private String item_unit;
    // empty until entered: the quantity and rate dialogs prefill from these
    private String item_qty = "";
    private String item_rate = "";
    /**
     * Stored on its own as a double and never derived from item_qty and item_rate here. Quantity
     * "4" at rate "12.5" gives 50.0 only if a caller multiplies them and calls setItem_amount, so
     * code that changes either value must set the amount again.
     */
    private double item_amount;
    /**
     * Set together with reason so that the id and the shown text name the same reason; this class
     * does not keep the two in step.
     */
    private String reason_id;
    private String reason;

    public MaterialItemSelectBean() {
    }

    public int getRowid() {
        return rowid;
    }

    public void setRowid(int rowid) {
        this.rowid = rowid;
    }

    public String getItem_code() {
        return item_code;
    }

    public void setItem_code(String item_code) {
        this.item_code = item_code;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getItem_unit() {
        return item_unit;
    }

    public void setItem_unit(String item_unit) {
        this.item_unit = item_unit;
    }

    public String getItem_qty() {
        return item_qty;
    }

    public void setItem_qty(String item_qty) {
        this.item_qty = item_qty;
    }

    public String getItem_rate() {
        return item_rate;
    }

    public void setItem_rate(String item_rate) {
        this.item_rate = item_rate;
    }

    public double getItem_amount() {
        return item_amount;
    }

    public void setItem_amount(double item_amount) {
        this.item_amount = item_amount;
    }

    public String getReason_id() {
        return reason_id;
    }

    public void setReason_id(String reason_id) {
        this.reason_id = reason_id;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
