/*
 * Holds one item record: codes, name, unit, MRP, category, division and segment fields, and
 * vehicle details. Every field is a string except the int localidd. It is Serializable so a whole
 * record can pass between components as one object. Beyond that it has only getters and setters,
 * with no parsing, defaults or checks, so unset fields read as null.
 */
package com.jalbetec.group.models;

import java.io.Serializable;

public class SampleBean implements Serializable {
    /**
     * Fixed at 1 so serialized copies stay readable across builds while the fields stay
     * compatible. Retyping a field without changing this makes older copies fail when read.
     */
    private static final long serialVersionUID = 1L;
    private int localidd;
    private String item_id;
    private String item_code;
    private String item_name;
    private String item_unit;
    /**
     * The MRP is text, so any arithmetic or formatting must parse it first; an empty or
     * non-numeric value is not caught here.
     */
    private String item_mrp;
    private String item_category;
    private String item_devision;
    private String item_vehicles;
    /**
     * Separate from item_devision: each has its own setter, and nothing here copies one into the
     * other.
     */
    private String division;
    private String control_code;
    private String segment;
    private String vehicle_brand;
    private String category_id;

    public SampleBean() {
    }

    public void setLocalidd(int localidd) {
        this.localidd = localidd;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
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

    public String getItem_mrp() {
        return item_mrp;
    }

    public void setItem_mrp(String item_mrp) {
        this.item_mrp = item_mrp;
    }

    public String getItem_category() {
        return item_category;
    }

    public void setItem_category(String item_category) {
        this.item_category = item_category;
    }

    public String getItem_devision() {
        return item_devision;
    }

    public void setItem_devision(String item_devision) {
        this.item_devision = item_devision;
    }

    public String getItem_vehicles() {
        return item_vehicles;
    }

    public void setItem_vehicles(String item_vehicles) {
        this.item_vehicles = item_vehicles;
    }

    public String getDivision() {
        return division;
    }

    public void setDivision(String division) {
        this.division = division;
    }

    public String getControl_code() {
        return control_code;
    }

    public void setControl_code(String control_code) {
        this.control_code = control_code;
    }

    public String getSegment() {
        return segment;
    }

    public void setSegment(String segment) {
        this.segment = segment;
    }

    public String getVehicle_brand() {
        return vehicle_brand;
    }

    public void setVehicle_brand(String vehicle_brand) {
        this.vehicle_brand = vehicle_brand;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }
}
